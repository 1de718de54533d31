package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * Static entry points that pass each call on to ChatManager.
 */
public final class AppFacade
{
    public static void startApp(final MIDlet midlet) {
        ChatManager.startApp(midlet);
    }
    
    public static void stopApp(final MIDlet midlet) {
        ChatManager.stopApp(midlet);
    }
    
    public static boolean uploadScore(final int score) {
        return ChatManager.uploadScore(score);
    }
    
    public static boolean uploadChallengeScore(final String challenge, final int score) {
        return ChatManager.uploadChallengeScore(challenge, score);
    }
    
    public static boolean isChallengeRunning() {
        return ChatManager.isChallengeRunning();
    }
    
    public static void endChallenge() {
        ChatManager.endChallenge();
    }
    
    public static String getChallengeId() {
        return ChatManager.getChallengeId();
    }
    
    public static void flush() {
        ChatManager.flush();
    }
    
    public static void submit(final String s, final int n, final String s2, final String s3, final String s4) {
        ChatManager.submit(s, n, s2, s3, s4);
    }
    
    /**
     * The arguments are ignored and fixed codes are always passed on instead.
     */
    public static void notifyError(final int n, final int n2) {
        ChatManager.notifyError(-6, -7);
    }
    
    /**
     * Counts as connected whenever a current user is set.
     */
    public static boolean hasConnection() {
        if (ChatManager.currentUser != null) {
            return true;
        }
        return false;
    }
    
    public static boolean isReady() {
        return ChatManager.ready;
    }
}
