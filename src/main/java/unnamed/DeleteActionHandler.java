/*
 * Confirmation dialog for deleting the selected friend. On result 1 and a successful removeFriend,
 * it drops the entry from the friends vector and from the list at the same index, and reloads and
 * redraws the list when it empties.
 */
package unnamed;

final class DeleteActionHandler extends ConfirmDialog {

    DeleteActionHandler(FriendListScreen screen) {
        this.screen = screen;
    }

    public final void onClosed() {
        if (result == 1) {
            if (ChatManager.removeFriend(FriendListScreen.selectedFriend.id)) {
                FriendListScreen.friends.removeElementAt(screen.friendList.selectedIndex);
                screen.friendList.removeSelected();
                if (FriendListScreen.friends.size() == 0) {
                    FriendListScreen.loadFriends();
                    screen.showFriends(FriendListScreen.friends);
                }
            }
        }
    }

    private FriendListScreen screen;
}
