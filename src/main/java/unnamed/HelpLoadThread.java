package unnamed;

/**
 * Opens the activity page off the UI thread; loading is hidden even on failure.
 */
final class HelpLoadThread extends Thread {
    private ChatManager game;

    HelpLoadThread(ChatManager game) {
        this.game = game;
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
