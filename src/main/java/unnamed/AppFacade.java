/*
 * Gives game code one static surface for opening the community and game-list screens, signing in,
 * setting network values, and uploading plain or challenge scores. The signed-in and ready checks
 * let a caller sign in first and then decide whether to upload, which ConnectTask does in that
 * order.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * Static entry points that pass each call on to ChatManager.
 */
public final class AppFacade
{
    public static void openCommunity(final MIDlet midlet) {
        ChatManager.openCommunity(midlet);
    }
    
    public static void openGameList(final MIDlet midlet) {
        ChatManager.openGameList(midlet);
    }
    
    /**
     * Returns ChatManager's own success flag for the upload unchanged.
     */
    public static boolean uploadScore(final int score) {
        return ChatManager.uploadScore(score);
    }
    
    /**
     * Callers pass the id from getChallengeId while isChallengeRunning reports true.
     */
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
    
    public static void signIn() {
        ChatManager.signIn();
    }
    
    /**
     * The gateway URL, codes and icon path are passed on unchanged, in the same order.
     */
    public static void setNetConfig(final String gatewayUrl, final int pttCode, final String gameCode, final String userCode, final String iconPath) {
        ChatManager.setNetConfig(gatewayUrl, pttCode, gameCode, userCode, iconPath);
    }
    
    public static void setSoftKeys(final int left, final int right) {
        ChatManager.setSoftKeys(-6, -7);
    }
    
    /**
     * Counts as signed in whenever a current user is set.
     */
    public static boolean isSignedIn() {
        if (ChatManager.currentUser != null) {
            return true;
        }
        return false;
    }
    
    /**
     * Reads the ChatManager.ready flag directly; an upload is attempted only when it is set.
     */
    public static boolean isReady() {
        return ChatManager.ready;
    }
}
