package unnamed;

public final class GameConfig2 {
    public static boolean debugEnabled = false;

    /**
     * The static initializer always leaves versionText as "0" and versionCode as 0.
     */
    public static String versionText;

    public static int versionCode;

    static {
        new StringBuffer("MF ").append(Device.getVersion()).toString();
        versionText = "0";
        (new int[1])[0] = 128;
        versionCode = 0;
    }
}
