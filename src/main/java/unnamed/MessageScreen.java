/*
 * Shows one page of inbox messages under a header with the user's avatar and name plus an edit
 * link. loadMessages fills a static cache for the page in pageNo and keeps unread ids in a local
 * store through StringUtil, so a message stays unread across fetches until it is opened. Each row
 * carries selectable actions, and handleEvent turns the chosen one into a navigation request, a
 * delete confirmation, or, on the pager row, a page change that reloads on MessageReloadThread.
 * update moves focus between the header's edit link and the list.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import engine.base.AppState;

public final class MessageScreen extends MenuScreen
{
    /**
     * Page asked for on the next fetch. It starts at 1, is stepped by the pager, and is then
     * overwritten with the page the server reports.
     */
    private static int pageNo = 1;
    private static int pageSize = 10;
    /**
     * pageCount and currentPage are copied from ChatManager after each fetch and only feed the
     * pager row.
     */
    private static int pageCount;
    private static int currentPage;
    public Form listView;
    /**
     * Static page cache, where null means the next loadMessages fetches again. Row i of the list
     * shows element i, so removals must hit both the cache and the list.
     */
    public static Vector messages;
    /**
     * Cleared at the start of each handleEvent and set when a message row is acted on;
     * deleteSelected works on it.
     */
    public static Message selectedMessage = null;
    public IconListItem topBar;
    /**
     * Status value meaning unread; opening a message sets its status to 0.
     */
    private static int STATUS_UNREAD = 1;
    /**
     * Maps a message id to a local record number: deleteMessageById casts the looked-up value to
     * Integer and deletes that record. It is reloaded after every save or delete so the numbers
     * stay current.
     */
    private static Hashtable messageIndex;
    private int yOffset;

    public MessageScreen() {
        // The cache must be loaded before buildList reads its size.
        loadMessages();
        this.font = UiStyle.smallFont;
        this.yOffset = this.layoutY;
        this.topBar = new MessageHeader(this.yOffset, this.width);
        this.addWidget(this.topBar);
        this.topBar.setIcon(StringUtil.loadImage(ChatManager.avatarPath));
        this.buildEditHint();
        this.yOffset += this.topBar.height;
        // The title row is 25 pixels tall, which matches the step added to yOffset next.
        this.createTextItem("\u4fe1\u606f", 25, this.yOffset, 6);
        this.yOffset += 25;
        this.buildList();
        this.addWidget(this.listView);
        this.listView.focused = true;
        this.listView.refresh();
    }
    
    /**
     * Puts the user's name in the header and places a second label by hand right after it, on the
     * same row with the same height and a width measured in the block's font. That label is added
     * to both items and selectables so it can take focus; while the header label is focused,
     * action 8 opens the editor.
     */
    public final void buildEditHint() {
        final TextBlock textBlock = new TextBlock();
        textBlock.font = UiStyle.smallFont;
        textBlock.paddingLeft = 15;
        final Label label = textBlock.addText(ChatManager.currentUser.name, 4158986);
        final Label label2 = new Label(4158986, "(\u4fee\u6539)");
        label2.x = label.x + label.width;
        label2.y = label.y;
        label2.height = label.height;
        label2.width = textBlock.font.stringWidth("(\u4fee\u6539)");
        textBlock.items.addElement(label2);
        textBlock.selectables.addElement(label2);
        textBlock.focused = false;
        textBlock.refresh();
        this.topBar.setLabel(textBlock);
    }
    
    /**
     * Builds a fresh cyclic list with one ItemRenderer per cached message. The row's selectables
     * are added in a fixed order that handleEvent relies on: unread rows get three and read rows
     * get two, each appended 10 pixels after the previous one. A non-empty page gets the pager as
     * its last row.
     */
    private void buildList() {
        (this.listView = new FocusNavPanel()).setMaxWidth(this.width);
        this.listView.cyclic = true;
        this.listView.focused = false;
        this.listView.setBounds(0, this.yOffset, this.width, this.layoutHeight - (this.yOffset - this.layoutY));
        final int size = MessageScreen.messages.size();
        for (int i = 0; i < size; ++i) {
            final Message message = (Message) MessageScreen.messages.elementAt(i);
            final ItemRenderer renderer = new ItemRenderer();
            renderer.width = this.listView.width;
            final TextBlock textBlock = new TextBlock();
            // Margin scales with the screen width; for example, a 320-pixel screen gives 8.
            textBlock.margin = (byte)(this.width / 40);
            textBlock.paddingTop = 2;
            textBlock.paddingLeft = 2;
            textBlock.font = UiStyle.smallFont;
            textBlock.bordered = false;
            renderer.attach(textBlock);
            Label label;
            if (message.status == MessageScreen.STATUS_UNREAD) {
                textBlock.addText(message.title, 4158986);
                textBlock.addText("\u65f6\u95f4:" + StringUtil.formatTime(message.time), 0);
                textBlock.appendItem(new ImageItem(0, AchieveHeader.unreadMsgImage));
                // The content is cut to three quarters of the screen width, so a 240-pixel screen
                // gives 180 pixels.
                textBlock.addText(StringUtil.truncateText(message.content, this.width * 3 / 4, textBlock.font), 0);
                // addText returns the label it just added, and that label becomes the row's first
                // selectable.
                textBlock.selectables.addElement(textBlock.addText("\u67e5\u770b", 4158986));
                textBlock.appendItem(label = new Label(4158986, "\u56de\u590d", textBlock.font));
                label.x += 10;
                // items.lastElement is the label appended just before, which is how it becomes a
                // selectable.
                textBlock.selectables.addElement(textBlock.items.lastElement());
                textBlock.appendItem(label = new Label(4158986, "\u5220\u9664", textBlock.font));
                label.x += 10;
                textBlock.selectables.addElement(textBlock.items.lastElement());
            }
            else {
                textBlock.addText(message.title, 4158986);
                textBlock.addText("\u65f6\u95f4:" + StringUtil.formatTime(message.time), 0);
                textBlock.addText(StringUtil.truncateText(message.content, this.width * 3 / 4, textBlock.font), 0);
                textBlock.selectables.addElement(textBlock.addText("\u67e5\u770b", 4158986));
                textBlock.appendItem(label = new Label(4158986, "\u5220\u9664", textBlock.font));
                label.x += 10;
                textBlock.selectables.addElement(textBlock.items.lastElement());
            }
            textBlock.focused = false;
            textBlock.select(0);
            renderer.attach(textBlock);
            this.listView.addItem(renderer);
            renderer.attach(textBlock);
        }
        // The placeholder and the pager never appear together, so the last row is the pager
        // whenever any message is shown.
        if (size == 0) {
            this.listView.addItem(StringUtil.createEmptyItem(this.listView.width, (byte)(this.width / 40)));
        }
        else {
            StringUtil.addPager(this.listView, this.width, MessageScreen.pageCount, MessageScreen.currentPage);
        }
    }
    
    /**
     * Does nothing while the cache is set. Otherwise it fetches pageNo, copies the server's paging
     * back into the statics, and merges local unread ids into each message's status.
     */
    private static void loadMessages() {
        if (MessageScreen.messages == null) {
            MessageScreen.messages = ChatManager.fetchMessages(MessageScreen.pageNo, MessageScreen.pageSize);
            pageCount = ChatManager.totalPages;
            currentPage = ChatManager.currentPage;
            // pageNo follows the page the server reports, so the next pager step starts from the
            // page actually shown.
            MessageScreen.pageNo = ChatManager.currentPage;
            final Vector messages = MessageScreen.messages;
            AppState.statusText = "handleMsgs...1";
            System.out.println("......handleMsgs..........1");
            MessageScreen.messageIndex = StringUtil.loadUnreadIds();
            System.out.println("......handleMsgs..........2:" + MessageScreen.messageIndex.size());
            // Unread messages are remembered locally so they stay unread until opened
            for (int size = messages.size(), i = 0; i < size; ++i) {
                final Message message = (Message) messages.elementAt(i);
                if (message.status == MessageScreen.STATUS_UNREAD) {
                    System.out.println("write...1:" + message.id);
                    StringUtil.saveUnreadId(message.id);
                    System.out.println("write...2");
                }
                else if (MessageScreen.messageIndex.containsKey(message.id)) {
                    System.out.println("xiugai chng unread:" + MessageScreen.messageIndex.size());
                    message.status = MessageScreen.STATUS_UNREAD;
                }
            }
            // Reloaded so that ids saved in the loop above have record numbers for
            // deleteMessageById.
            MessageScreen.messageIndex = StringUtil.loadUnreadIds();
            AppState.statusText = "handleMsgs...2";
        }
    }
    
    /**
     * After super.update, actions 98 and 99 are handled first. While the header label is focused,
     * only actions 8 and 6 do anything and the list gets no input.
     */
    public final void update() {
        super.update();
        if (AppState.pressedAction == 98) {
            ChatManager.navigator.pendingState = 0;
        }
        else if (AppState.pressedAction == 99) {
            ChatManager.goBack();
        }
        if (this.topBar.label.focused) {
            switch (AppState.pressedAction) {
                case 8: {
                    ChatManager.openEditor(1);
                    return;
                }
                case 6: {
                    this.topBar.label.focused = false;
                    this.listView.focused = true;
                    // Action 6 moves focus from the header label down to the first row.
                    this.listView.select(0);
                    return;
                }
                default: {
                    return;
                }
            }
        }
        // Action 1 on the first row moves focus up to the header label. The row's content is
        // unfocused and deselected and the list selection is cleared, so no row stays highlighted.
        if (this.listView.selectedIndex == 0 && AppState.pressedAction == 1) {
            this.listView.focused = false;
            final ItemRenderer selected = (ItemRenderer)this.listView.getSelected();
            selected.content.focused = false;
            selected.content.select(-1);
            this.topBar.label.focused = true;
            this.listView.select(-1);
            this.topBar.label.selectedIndex = 0;
        }
        else if (this.listView.selectedIndex != this.listView.items.size() - 1 || AppState.pressedAction != 6) {
            this.listView.update();
        }
    }
    
    public final void handleEvent(final Object source, final int index) {
        super.handleEvent(source, index);
        // Cleared first so that a non-message choice never leaves an older message for
        // deleteSelected.
        MessageScreen.selectedMessage = null;
        // an empty page holds only its placeholder row, which is neither a message nor the pager
        if (source == this.listView && this.listView.items.size() > 1) {
            final Label label = this.listView.getSelected();
            // The last row is the pager. If the chosen label's text matches the one string
            // compared here, pageNo goes down; any other pager label moves it up, and the page is
            // then refetched.
            if (this.listView.selectedIndex == this.listView.items.size() - 1) {
                if (((Label)((ItemRenderer)label).content.selectables.elementAt(((ItemRenderer)label).content.selectedIndex)).text.equals("\u4e0a\u4e00\u9875")) {
                    System.out.println("...prePage");
                    --MessageScreen.pageNo;
                    this.reloadAndReturn();
                }
                else {
                    System.out.println("...nextPage");
                    ++MessageScreen.pageNo;
                    this.reloadAndReturn();
                }
            }
            else if (label instanceof ItemRenderer) {
                final ItemRenderer itemRenderer = (ItemRenderer)this.listView.getSelected();
                // The row index doubles as the message index, because rows were added in cache
                // order and the pager comes after them.
                MessageScreen.selectedMessage = (Message) MessageScreen.messages.elementAt(this.listView.selectedIndex);
                if (MessageScreen.selectedMessage.status == MessageScreen.STATUS_UNREAD) {
                    // On unread rows, choice 0 marks the message read and opens it through state
                    // 16, and choice 1 marks it read and goes to state 17; any other choice asks
                    // to delete. Marking read drops the local unread record first, so a later
                    // fetch does not restore the unread status.
                    if (itemRenderer.content.selectedIndex == 0) {
                        deleteMessageById(MessageScreen.selectedMessage.id);
                        MessageScreen.selectedMessage.status = 0;
                        ClockScreen.message = MessageScreen.selectedMessage;
                        ClockScreen.backScreenCode = 6;
                        ChatManager.navigator.pendingState = 16;
                    }
                    else if (itemRenderer.content.selectedIndex == 1) {
                        deleteMessageById(MessageScreen.selectedMessage.id);
                        MessageScreen.selectedMessage.status = 0;
                        ChatScreen.nextScreenCode = 6;
                        ChatManager.navigator.pendingState = 17;
                    }
                    else {
                        this.confirmDelete();
                    }
                }
                else if (itemRenderer.content.selectedIndex == 0) {
                    ClockScreen.message = MessageScreen.selectedMessage;
                    ClockScreen.backScreenCode = 6;
                    ChatManager.navigator.pendingState = 16;
                }
                else if (itemRenderer.content.selectedIndex == 1) {
                    this.confirmDelete();
                }
            }
        }
    }
    
    private void reloadAndReturn() {
        ChatManager.showLoading();
        new MessageReloadThread(this).start();
    }
    
    /**
     * The id must be in messageIndex; a missing id gives null, and intValue then throws
     * NullPointerException. The index is reloaded afterwards so the removed record is no longer
     * listed.
     */
    private static void deleteMessageById(final String id) {
        StringUtil.deleteRecord(((Integer) MessageScreen.messageIndex.get(id)).intValue());
        MessageScreen.messageIndex = StringUtil.loadUnreadIds();
    }
    
    private void confirmDelete() {
        final OwnerAction ownerAction = new OwnerAction(this);
        ownerAction.showDialog("\u786e\u8ba4\u5220\u9664?");
        // The dialog is kept in ChatManager.dialogs; the deletion itself happens in
        // deleteSelected.
        ChatManager.dialogs[1] = ownerAction;
    }
    
    /**
     * Removes only the first cached message with the same id and leaves the list widget alone;
     * with no cache it returns at once.
     */
    public static void removeMessage(final Message targetMessage) {
        if (MessageScreen.messages == null) {
            return;
        }
        for (int size = MessageScreen.messages.size(), i = 0; i < size; ++i) {
            final String id = ((Message) MessageScreen.messages.elementAt(i)).id;
            if (targetMessage.id.equals(id)) {
                MessageScreen.messages.removeElementAt(i);
                break;
            }
        }
    }
    
    /**
     * Static access for MessageReloadThread to the private helpers, used in the order clear cache,
     * load, remove the old list, rebuild.
     */
    static void reloadMessages() {
        loadMessages();
    }
    
    static void removeListItem(final MessageScreen messageScreen) {
        messageScreen.widgets.removeElement(messageScreen.listView);
    }
    
    static void rebuildList(final MessageScreen messageScreen) {
        messageScreen.buildList();
    }
    
    /**
     * Local cleanup runs only after ChatManager.deleteMessage reports success, and an unread
     * message also loses its local record. The empty-page check runs whether or not the delete
     * worked, and reloads the same pageNo.
     */
    static void deleteSelected(final MessageScreen messageScreen) {
        if (MessageScreen.selectedMessage.status == MessageScreen.STATUS_UNREAD) {
            if (ChatManager.deleteMessage(MessageScreen.selectedMessage.id)) {
                deleteMessageById(MessageScreen.selectedMessage.id);
                MessageScreen.messages.removeElement(MessageScreen.selectedMessage);
                messageScreen.listView.removeSelected();
            }
        }
        else if (ChatManager.deleteMessage(MessageScreen.selectedMessage.id)) {
            MessageScreen.messages.removeElement(MessageScreen.selectedMessage);
            messageScreen.listView.removeSelected();
        }
        if (MessageScreen.messages.size() == 0) {
            messageScreen.reloadAndReturn();
        }
    }
}
