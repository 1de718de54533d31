/*
 * Loads the friends ranking in the background, rebuilds the friend panel, and swaps it in place of
 * the top panel with focus and no row selected. Any exception shows the error message instead, and
 * the loading indicator is hidden in both cases.
 */
package unnamed;

final class DeleteThread extends Thread
{
    private RankingScreen owner;
    
    DeleteThread(final RankingScreen owner) {
        this.owner = owner;
    }
    
    public final void run() {
        try {
            RankingScreen.loadFriends(this.owner);
            RankingScreen.rebuildFriendPanel(this.owner);
            this.owner.widgets.removeElement(this.owner.topPanel);
            this.owner.widgets.addElement(this.owner.friendPanel);
            this.owner.friendPanel.focused = true;
            this.owner.topPanel.focused = false;
            this.owner.friendPanel.select(-1);
        }
        catch (Exception ex) {
            ChatManager.showMessage(ChatManager.errorMessage);
        }
        ChatManager.hideLoading();
    }
}
