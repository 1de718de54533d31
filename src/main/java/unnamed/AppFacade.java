package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * Static entry points that pass each call on to Settings.
 */
public final class AppFacade
{
    public static void startApp(final MIDlet midlet) {
        Settings.startApp(midlet);
    }
    
    public static void stopApp(final MIDlet midlet) {
        Settings.stopApp(midlet);
    }
    
    public static boolean hasFlag(final int i) {
        return Settings.hasFlag(i);
    }
    
    public static boolean verify(final String s, final int i) {
        return Settings.verify(s, i);
    }
    
    public static boolean isConnected() {
        return Settings.isConnected();
    }
    
    public static void refresh() {
        Settings.refresh();
    }
    
    public static String getStatus() {
        return Settings.getStatus();
    }
    
    public static void flush() {
        Settings.flush();
    }
    
    public static void submit(final String s, final int n, final String s2, final String s3, final String s4) {
        Settings.submit(s, n, s2, s3, s4);
    }
    
    /**
     * The arguments are ignored and fixed codes are always passed on instead.
     */
    public static void notifyError(final int n, final int n2) {
        Settings.notifyError(-6, -7);
    }
    
    /**
     * Counts as connected whenever a current user is set.
     */
    public static boolean hasConnection() {
        if (Settings.currentUser != null) {
            return true;
        }
        return false;
    }
    
    public static boolean isReady() {
        return Settings.ready;
    }
}
