package unnamed;

/**
 * Refetches the top rankings and rebuilds the top panel. Clearing topList first makes the load do
 * a real fetch, and focus moves to the top panel; a failed fetch shows the error and leaves the
 * panel as it was.
 */
final class SwitchThread extends Thread
{
    private RankingScreen owner;
    
    SwitchThread(final RankingScreen owner) {
        this.owner = owner;
    }
    
    public final void run() {
        try {
            RankingScreen.topList = null;
            RankingScreen.reloadTopList();
            this.owner.widgets.removeElement(this.owner.topPanel);
            RankingScreen.rebuildTopPanel(this.owner);
            this.owner.addWidget(this.owner.topPanel);
            this.owner.topPanel.listener = this.owner;
            if (this.owner.friendPanel != null) {
                this.owner.friendPanel.focused = false;
            }
            this.owner.topPanel.focused = true;
            this.owner.topPanel.refresh();
        }
        catch (Exception ex) {
            ChatManager.showMessage(ChatManager.errorMessage);
        }
        ChatManager.hideLoading();
    }
}
