package unnamed;

/**
 * Static helpers of the community client.
 */
public final class StringUtil {

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }

    public static void log(String text) {
        System.out.println(text);
    }
}
