/*
 * Background thread that shows a FriendAchieveScreen, reports any Exception through
 * ChatManager.errorMessage, and hides the loading indicator when it has finished either way.
 */
package unnamed;

final class ScoreLoadThread extends Thread {
    private ChatManager owner;

    ScoreLoadThread(ChatManager owner) {
        this.owner = owner;
    }

    public final void run() {
        try {
            ChatManager.showPage(new FriendAchieveScreen());
        } catch (Exception e) {
            ChatManager.showMessage(ChatManager.errorMessage);
            e.printStackTrace();
        }
        ChatManager.hideLoading();
    }
}
