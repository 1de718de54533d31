/*
 * Background thread that shows a new MainPage, shows ChatManager.errorMessage if building it
 * throws an Exception, and then hides the loading indicator in either case.
 */
package unnamed;

final class MenuLoadThread extends Thread {
    private ChatManager owner;

    MenuLoadThread(ChatManager owner) {
        this.owner = owner;
    }

    public final void run() {
        try {
            ChatManager.showPage(new MainPage());
        } catch (Exception e) {
            ChatManager.showMessage(ChatManager.errorMessage);
            e.printStackTrace();
        }
        ChatManager.hideLoading();
    }
}
