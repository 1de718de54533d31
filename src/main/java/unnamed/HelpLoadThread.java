/*
 * Background thread that builds and shows a PlayerActivityPage, reports any Exception through
 * ChatManager.errorMessage, and then always hides the loading indicator.
 */
package unnamed;

final class HelpLoadThread extends Thread {
    private ChatManager owner;

    HelpLoadThread(ChatManager owner) {
        this.owner = owner;
    }

    public final void run() {
        try {
            ChatManager.showPage(new PlayerActivityPage());
        } catch (Exception e) {
            ChatManager.showMessage(ChatManager.errorMessage);
            e.printStackTrace();
        }
        ChatManager.hideLoading();
    }
}
