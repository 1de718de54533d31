/*
 * The constructor fetches the current page of friends before laying out the title, the link row
 * and the list. Focus moves to the list with down from the links and back with up on the first
 * row. The friends, the page number and the chosen friend are static, so they outlive the screen
 * and are there for the delete dialog and the chat screen. Paging does not rebuild in place: it
 * changes pageIndex and requests screen code 5 again.
 */
package unnamed;

import java.util.Vector;

import engine.base.AppState;

/**
 * The friends page (screen code 5, built by FriendScreenLauncher): the links 搜索好友 (code 7) and
 * 好友请求 (FriendRequestPage, through OptionLoadThread), then the friends a page at a time, each
 * with 发消息 (ChatScreen mode 9) and 删除 (DeleteActionHandler). Row i of friendList is friends i.
 */
public final class FriendListScreen extends MenuScreen {
    /**
     * Replaced by each loadFriends call; row i of friendList is index i.
     */
    public static Vector friends;
    public static Contact selectedFriend;
    /**
     * Static, so the page persists between visits; it starts at 1.
     */
    private static int pageIndex = 1;
    private static int pageSize = 10;
    private static int pageCount;
    public Form friendList;
    private TextBlock links;
    private int listY;

    public FriendListScreen() {
        // Runs first because showFriends, at the end of the constructor, reads friends.
        loadFriends();
        font = UiStyle.smallFont;
        createTextItem("\u597d\u53cb", 25, layoutY, 10);
        links = new TextBlock();
        links.font = font;
        links.paddingLeft = 6;
        links.selectables.addElement(links.addText("\u641c\u7d22\u597d\u53cb", 4158986));
        links.selectables.addElement(links.appendText("\u597d\u53cb\u8bf7\u6c42", 4158986));
        ((Label) links.items.lastElement()).x += 10;
        // The box is as high as the links plus 4 pixels, and listY below starts the list right
        // under it.
        links.setBounds(layoutX, layoutY + 25, layoutWidth, links.height + 4);
        links.focused = false;
        addWidget(links);
        listY = layoutY + 25 + links.height + 4;
        showFriends(friends);
    }

    /** Fetches the page of friends; the server's page number replaces the one asked for. */
    public static void loadFriends() {
        friends = ChatManager.fetchFriends(pageIndex, pageSize);
        pageCount = ChatManager.totalPages;
        pageIndex = ChatManager.currentPage;
    }

    /** Puts a new list of the friends given in place of the one shown. */
    public void showFriends(Vector list) {
        // Removes the list currently shown before building its replacement.
        widgets.removeElement(friendList);
        friendList = new FocusNavPanel();
        friendList.setMaxWidth(width);
        // Cyclic, but update takes up on row 0 for the links, so wrapping only happens when moving
        // down past the last row.
        friendList.cyclic = true;
        friendList.setBounds(0, listY, width, layoutHeight - (listY - layoutY));
        for (int i = 0; i < list.size(); i++) {
            IconListItem item = new IconListItem();
            item.highlighted = true;
            item.width = friendList.width;
            item.setIcon(AchieveHeader.headSmallImage);
            TextBlock block = new TextBlock();
            // The margin scales with the page width: 240 pixels gives 20.
            block.margin = (byte) (width / 12);
            block.paddingTop = 2;
            block.paddingLeft = 2;
            block.font = UiStyle.smallFont;
            block.bordered = false;
            item.setLabel(block);
            block.addText(((Contact) list.elementAt(i)).name, 0);
            // Each row's block has two selectables: 0 sends a message and 1 deletes; handleEvent
            // reads this index.
            block.selectables.addElement(block.addText("\u53d1\u6d88\u606f", 4158986));
            block.selectables.addElement(block.appendText("\u5220\u9664", 4158986));
            ((Label) block.items.lastElement()).x += 10;
            block.focused = false;
            block.select(0);
            item.setLabel(block);
            friendList.addItem(item);
        }
        // With no friends a placeholder replaces the pager, so a pager row exists only when
        // friends is non-empty.
        if (list.size() == 0) {
            friendList.addItem(StringUtil.createEmptyItem(friendList.width, (byte) (width / 40)));
        } else {
            StringUtil.addPager(friendList, width, pageCount, pageIndex);
        }
        addWidget(friendList);
        friendList.focused = true;
        friendList.select(0);
    }

    public final void update() {
        super.update();
        if (AppState.pressedAction == 98) {
            ChatManager.navigator.pendingState = 0;
        } else if (AppState.pressedAction == 99) {
            ChatManager.goBack();
        } else if (links.focused) {
            if (AppState.pressedAction == 6) {
                links.focused = false;
                friendList.focused = true;
                friendList.select(0);
            } else {
                links.update();
            }
        } else if (AppState.pressedAction == 1 && friendList.selectedIndex == 0) {
            friendList.focused = false;
            links.focused = true;
        } else {
            friendList.update();
        }
    }

    public final void handleEvent(Object source, int index) {
        super.handleEvent(source, index);
        if (source == links) {
            if (index == 0) {
                ChatManager.navigator.pendingState = 7;
            } else {
                ChatManager.showLoading();
                new OptionLoadThread(ChatManager.navigator).start();
            }
        } else if (source == friendList && friendList.selectedIndex < friends.size()) {
            selectedFriend = (Contact) friends.elementAt(friendList.selectedIndex);
            // The row's own selection picks the action: 0 opens the chat, which returns to screen
            // 5; any other index asks to confirm deletion.
            if (((IconListItem) friendList.getSelected()).label.selectedIndex == 0) {
                ChatScreen.recipient = selectedFriend;
                ChatScreen.nextScreenCode = 5;
                ChatManager.navigator.pendingState = 9;
            } else {
                DeleteActionHandler dialog = new DeleteActionHandler(this);
                dialog.showDialog("\u786e\u8ba4\u5220\u9664?");
                // The dialog goes in slot 1 of ChatManager.dialogs.
                ChatManager.dialogs[1] = dialog;
            }
        } else if (source == friendList && friends.size() > 0) {
            ItemRenderer pager = (ItemRenderer) friendList.getSelected();
            // The step is -1 when the pager label equals the string tested, else +1. For example,
            // page 2 becomes 1 or 3; loadFriends later replaces it with the server's page number.
            pageIndex += pager.content.getSelected().text.equals("\u4e0a\u4e00\u9875") ? -1 : 1;
            ChatManager.navigator.pendingState = 5;
        }
    }
}
