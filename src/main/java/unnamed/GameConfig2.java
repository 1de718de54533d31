/*
 * Static settings: debugging off, version text "0" and version code 0.
 */
package unnamed;

public final class GameConfig2 {
    public static boolean debugEnabled = false;

    public static String versionText;

    public static int versionCode;

    static {
        versionText = "0";
        versionCode = 0;
    }
}
