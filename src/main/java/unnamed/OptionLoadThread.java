/*
 * Background thread that shows a new FriendRequestPage, reports any Exception with
 * ChatManager.errorMessage, and hides the loading indicator once it has finished either way.
 */
package unnamed;

final class OptionLoadThread extends Thread {
    private ChatManager owner;

    OptionLoadThread(ChatManager owner) {
        this.owner = owner;
    }

    public final void run() {
        try {
            ChatManager.showPage(new FriendRequestPage());
        } catch (Exception e) {
            ChatManager.showMessage(ChatManager.errorMessage);
            e.printStackTrace();
        }
        ChatManager.hideLoading();
    }
}
