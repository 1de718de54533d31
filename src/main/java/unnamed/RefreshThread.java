package unnamed;

/**
 * Clears the friends list so that it is fetched again, rebuilds the friend panel, gives it focus
 * and hides the loading indicator; a failed fetch shows the error and leaves the panel as it was.
 */
final class RefreshThread extends Thread
{
    private RankingScreen owner;
    
    RefreshThread(final RankingScreen owner) {
        this.owner = owner;
    }
    
    public final void run() {
        try {
            RankingScreen.friends = null;
            RankingScreen.loadFriends(this.owner);
            this.owner.widgets.removeElement(this.owner.friendPanel);
            RankingScreen.rebuildFriendPanel(this.owner);
            this.owner.addWidget(this.owner.friendPanel);
            this.owner.friendPanel.focused = true;
            this.owner.topPanel.focused = false;
            this.owner.friendPanel.refresh();
        }
        catch (Exception ex) {
            ChatManager.showMessage(ChatManager.errorMessage);
        }
        ChatManager.hideLoading();
    }
}
