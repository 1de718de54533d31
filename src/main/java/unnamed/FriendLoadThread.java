/*
 * Fetches friend achievements in the background into AchievementScreen's shared cache and takes
 * out the current user's own entry. It then rebuilds the friends list and swaps it in for the own
 * list with focus. The loading indicator is hidden both after a failed fetch and after the swap.
 */
package unnamed;

final class FriendLoadThread extends Thread
{
    private AchievementScreen owner;
    
    FriendLoadThread(final AchievementScreen owner) {
        this.owner = owner;
    }
    
    public final void run() {
        // When the cache is already filled the fetch is skipped and only the rebuild and swap run.
        if (AchievementScreen.friendAchievements == null) {
            AchievementScreen.friendAchievements = ChatManager.fetchFriendAchievements();
            System.out.println(".................1");
            // A failed fetch stays null: the error is shown and the own list stays.
            if (AchievementScreen.friendAchievements == null) {
                ChatManager.showMessage(ChatManager.errorMessage);
                ChatManager.hideLoading();
                return;
            }
            if (AchievementScreen.friendAchievements != null) {
                // the current user is not listed among the friends
                for (int size = AchievementScreen.friendAchievements.size(), i = 0; i < size; ++i) {
                    if (((Contact) AchievementScreen.friendAchievements.elementAt(i)).id.equals(ChatManager.currentUser.id)) {
                        AchievementScreen.friendAchievements.removeElementAt(i);
                        // Stopping at the first match removes only one entry and ends the loop
                        // before the shifted indexes or the stale size can matter.
                        break;
                    }
                }
            }
            System.out.println(".................2");
        }
        // The rebuild must come before the swap, since friendList is still null or holds old
        // contents until then.
        AchievementScreen.refreshFriends(this.owner);
        this.owner.widgets.removeElement(this.owner.myList);
        this.owner.widgets.addElement(this.owner.friendList);
        this.owner.friendList.focused = true;
        this.owner.myList.focused = false;
        this.owner.friendList.listener = this.owner;
        this.owner.friendList.refresh();
        ChatManager.hideLoading();
    }
}
