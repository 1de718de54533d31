/*
 * Screen that shows the current user's header, a two-tab row and one of two scrolling panels: the
 * overall ranking or the friend ranking. Both lists and their paging state live in static fields,
 * so they outlive any one screen. The constructor loads the top list before building anything,
 * because the header reads self and the top panel reads topList. The friend list is fetched lazily
 * when its tab is first chosen. Pager and challenge selections arrive in handleEvent, and update
 * moves key focus between the tab row and the visible panel.
 */
package unnamed;

import engine.base.AppState;
import java.util.Vector;

public final class RankingScreen extends MenuScreen {
    /**
     * Paging state shared by all instances. The *Page field is the page requested next. The
     * *PageCount and *CurrentPage fields are copied from ChatManager after a fetch and feed the
     * pager row.
     */
    private static int top10Page = 1;
    private static int top10PageSize = 10;
    private static int top10PageCount = 0;
    private static int top10CurrentPage = 0;
    private static int friendPage = 1;
    private static int friendPageSize = 10;
    private static int friendPageCount = 0;
    private static int friendCurrentPage = 0;
    /**
     * Null until fetched. loadTopList and loadFriends only fetch while their list is null.
     */
    public static Vector topList;
    public static Vector friends;
    private IconListItem header;
    private Form tabs;
    public Form topPanel;
    public Form friendPanel;
    /**
     * Set only when the fetched top list begins with the current user. The header shows score and
     * rank only when it is non-null.
     */
    public static Contact self;
    /**
     * Running y cursor. It starts at layoutY, grows by the header height and then by 25 for the
     * tab row, and whatever remains below it goes to the panels.
     */
    private int contentY = 0;

    public RankingScreen() {
        // Must run first, since the header below reads self and buildTopPanel reads topList.
        loadTopList();
        this.font = UiStyle.smallFont;
        this.contentY = this.layoutY;
        TextBlock label;
        this.header = new MessageFooter(this.contentY, this.width);
        this.addWidget(this.header);
        this.header.setIcon(StringUtil.loadImage(ChatManager.avatarPath));
        label = new TextBlock();
        label.font = UiStyle.smallFont;
        label.paddingLeft = 2;
        label.addText(ChatManager.currentUser.name, 4158986);
        if (self != null) {
            label.addText(new StringBuffer("\u5206\u6570:").append(self.score).toString(), 0);
            label.addText(new StringBuffer("\u603B\u6392\u884C:").append(self.rank).toString(), 0);
        }
        this.header.setLabel(label);
        this.contentY += this.header.height;
        this.tabs = createOptionRow("\u603B\u6392\u540D", "\u597D\u53CB\u6392\u540D", 25, this.contentY);
        this.tabs.listener = this;
        this.tabs.focused = false;
        // Matches the 25-pixel height passed for the tab row.
        this.contentY += 25;
        // Runs after contentY has moved past the tabs, so the panel starts directly under them.
        buildTopPanel();
        this.addWidget(this.topPanel);
        this.topPanel.listener = this;
        this.topPanel.focused = true;
        // The screen opens with focus on the top panel's first row, not on the tabs.
        this.topPanel.select(0);
    }

    private void buildFriendPanel() {
        this.friendPanel = new FocusNavPanel();
        this.friendPanel.setMaxWidth(this.width);
        this.friendPanel.cyclic = true;
        this.friendPanel.focused = false;
        this.friendPanel.listener = this;
        // Panel height is the layout height minus the space already used. With layoutY 20,
        // layoutHeight 300 and contentY 85, it is 300 - 65 = 235.
        this.friendPanel.setBounds(0, this.contentY, this.width, this.layoutHeight - (this.contentY - this.layoutY));

        // friends must already be loaded. handleEvent only calls this once friends is non-null.
        int count = friends.size();
        for (int i = 0; i < count; i++) {
            Contact contact = (Contact) friends.elementAt(i);
            IconListItem item = new IconListItem();
            item.highlighted = true;
            item.width = this.friendPanel.width;
            item.setIcon(AchieveHeader.headSmallImage);
            TextBlock tb = new TextBlock();
            // Indent scales with screen width; width 240 gives a margin of 20.
            tb.margin = (byte) (this.width / 12);
            tb.paddingTop = 2;
            tb.paddingLeft = 2;
            tb.font = UiStyle.smallFont;
            tb.bordered = false;
            item.setLabel(tb);
            tb.addText(contact.name, 0);
            tb.appendText(new StringBuffer("\u6392\u540D:").append(contact.rank).toString(), 0);
            tb.addText(new StringBuffer("\u6700\u9AD8\u5206:").append(contact.score).toString(), 0);
            tb.addText("\u53D1\u8D77\u6311\u6218", 4158986);
            // The last text added becomes the block's only selectable entry, which is what a row
            // selection acts on.
            tb.selectables.addElement(tb.items.lastElement());
            item.setLabel(tb);
            this.friendPanel.addItem(item);
            item.setLabel(tb);
        }
        // An empty list gets a placeholder row. Otherwise the pager is appended as the last item,
        // which is why handleEvent treats the last index as the pager.
        if (count == 0) {
            this.friendPanel.addItem(StringUtil.createEmptyItem(this.friendPanel.width, (byte) (this.width / 40)));
        } else {
            StringUtil.addPager(this.friendPanel, this.width, friendPageCount, friendCurrentPage);
        }
    }

    private void buildTopPanel() {
        this.topPanel = new FocusNavPanel();
        this.topPanel.setMaxWidth(this.width);
        this.topPanel.cyclic = true;
        this.topPanel.focused = false;
        this.topPanel.listener = this;
        this.topPanel.setBounds(0, this.contentY, this.width, this.layoutHeight - (this.contentY - this.layoutY));

        int count = topList.size();
        for (int i = 0; i < count; i++) {
            Contact contact = (Contact) topList.elementAt(i);
            IconListItem item = new IconListItem();
            item.highlighted = true;
            item.width = this.topPanel.width;
            item.setIcon(AchieveHeader.headSmallImage);
            TextBlock tb = new TextBlock();
            tb.margin = (byte) (this.width / 12);
            tb.paddingTop = 2;
            tb.paddingLeft = 2;
            tb.font = UiStyle.smallFont;
            tb.bordered = false;
            item.setLabel(tb);
            // Entries without a name are shown as numbered guests
            if (contact.name == null || contact.name.length() == 0) {
                // The generated name is written back into the shared Contact, so later rebuilds
                // see it as already named.
                contact.name = new StringBuffer("\u6E38\u5BA2").append(i).toString();
            }
            tb.addText(contact.name, 0);
            tb.appendText(new StringBuffer("\u6392\u540D:").append(contact.rank).toString(), 0);
            tb.addText(new StringBuffer("\u6700\u9AD8\u5206:").append(contact.score).toString(), 0);
            tb.addText("\u53D1\u8D77\u6311\u6218", 4158986);
            tb.selectables.addElement(tb.items.lastElement());
            item.setLabel(tb);
            this.topPanel.addItem(item);
            item.setLabel(tb);
        }
        if (count == 0) {
            this.topPanel.addItem(StringUtil.createEmptyItem(this.topPanel.width, (byte) (this.width / 40)));
        } else {
            StringUtil.addPager(this.topPanel, this.width, top10PageCount, top10CurrentPage);
        }
    }

    // Loads the top list; the current user's own entry, if first, is kept apart as self.
    private static void loadTopList() {
        // Also refetches whenever self is still null. If the user never heads the list, every call
        // fetches again.
        if (topList == null || self == null) {
            topList = ChatManager.fetchTopList(top10Page, top10PageSize);
            top10CurrentPage = ChatManager.currentPage;
            top10PageCount = ChatManager.totalPages;
            // The requested page is replaced by the page the server reports, so later increments
            // and decrements start from that value.
            top10Page = ChatManager.currentPage;
            if (topList.size() > 0) {
                Contact first = (Contact) topList.elementAt(0);
                if (first.id.equals(ChatManager.currentUser.id)) {
                    self = first;
                    // Removing the user's entry shifts the rest down, so panel index i still
                    // matches topList index i.
                    topList.removeElementAt(0);
                }
            }
        }
    }

    public final void handleEvent(Object source, int action) {
        super.handleEvent(source, action);

        if (source == this.tabs) {
            System.out.println("tab...");
            // Tab 0 swaps the top panel into the widget list and gives it focus with no row
            // selected.
            if (this.tabs.selectedIndex == 0) {
                if (this.friendPanel != null) {
                    this.widgets.removeElement(this.friendPanel);
                }
                this.widgets.addElement(this.topPanel);
                if (this.friendPanel != null) {
                    this.friendPanel.focused = false;
                }
                this.topPanel.focused = true;
                this.topPanel.select(-1);
            } else {
                // On first use of the friend tab, the list is fetched on a DeleteThread behind the
                // loading indicator. Nothing is built here because the list is not ready yet.
                if (friends == null) {
                    ChatManager.showLoading();
                    new DeleteThread(this).start();
                    return;
                }
                // Rebuilt every time the tab is chosen, replacing the previous panel object.
                buildFriendPanel();
                this.widgets.removeElement(this.topPanel);
                this.widgets.addElement(this.friendPanel);
                this.friendPanel.focused = true;
                this.topPanel.focused = false;
                this.friendPanel.select(-1);
            }
        } else if (source == this.friendPanel) {
            Label selected = this.friendPanel.getSelected();
            // The last item is the pager row. Its chosen child is picked by the text block's own
            // selectedIndex.
            if (this.friendPanel.selectedIndex == this.friendPanel.items.size() - 1) {
                ItemRenderer renderer = (ItemRenderer) selected;
                TextBlock tb = renderer.content;
                Label child = (Label) tb.selectables.elementAt(tb.selectedIndex);
                // Matching this fixed caption moves one page back; any other pager child moves one
                // page forward. Either way the reload runs on a worker thread.
                if (child.text.equals("\u4E0A\u4E00\u9875")) {
                    System.out.println("...prePage friends");
                    friendPage--;
                    startFriendLoad();
                } else {
                    System.out.println("...nextPage friends");
                    friendPage++;
                    startFriendLoad();
                }
            } else if (selected instanceof IconListItem) {
                // Panel rows were added in list order, so the selected index picks the matching
                // Contact whose id becomes the challenge target.
                Challenge.opponentId = ((Contact) friends.elementAt(this.friendPanel.selectedIndex)).id;
                ChatManager.navigator.pendingState = 32;
            }
        } else if (source == this.topPanel) {
            Label selected = this.topPanel.getSelected();
            if (this.topPanel.selectedIndex == this.topPanel.items.size() - 1) {
                ItemRenderer renderer = (ItemRenderer) selected;
                TextBlock tb = renderer.content;
                Label child = (Label) tb.selectables.elementAt(tb.selectedIndex);
                if (child.text.equals("\u4E0A\u4E00\u9875")) {
                    System.out.println("...prePage top10");
                    top10Page--;
                    startTop10Load();
                } else {
                    System.out.println("...nextPage top10");
                    top10Page++;
                    startTop10Load();
                }
            } else if (selected instanceof IconListItem) {
                Challenge.opponentId = ((Contact) topList.elementAt(this.topPanel.selectedIndex)).id;
                ChatManager.navigator.pendingState = 32;
            }
        }
    }

    /**
     * The caller has already changed top10Page; this only shows loading and hands the fetch to a
     * SwitchThread.
     */
    private void startTop10Load() {
        ChatManager.showLoading();
        new SwitchThread(this).start();
    }

    /**
     * Same pattern as startTop10Load for friends: friendPage is already adjusted, and a
     * RefreshThread does the work.
     */
    private void startFriendLoad() {
        ChatManager.showLoading();
        new RefreshThread(this).start();
    }

    public final void update() {
        super.update();
        if (this.tabs.focused) {
            // Actions 2 and 5 go to the tab row itself. Action 6 moves focus down into the panel
            // that matches the selected tab, starting at its first row.
            switch (AppState.pressedAction) {
            case 2:
            case 5:
                this.tabs.update();
                break;
            case 6:
                if (this.tabs.selectedIndex == 0) {
                    this.tabs.focused = false;
                    this.topPanel.focused = true;
                    this.topPanel.select(0);
                } else if (this.tabs.selectedIndex == 1) {
                    this.tabs.focused = false;
                    this.friendPanel.focused = true;
                    this.friendPanel.select(0);
                }
                break;
            }
        } else if (this.topPanel.focused) {
            // Action 1 on the first row hands focus back to the tabs. The row's inner label is
            // deselected first so its highlight does not remain.
            if (AppState.pressedAction == 1 && this.topPanel.selectedIndex == 0) {
                if (this.topPanel.getSelected() instanceof IconListItem) {
                    IconListItem item = (IconListItem) this.topPanel.getSelected();
                    item.label.focused = false;
                    item.label.select(-1);
                }
                this.tabs.focused = true;
                this.topPanel.focused = false;
                this.topPanel.select(-1);
            } else {
                this.topPanel.update();
            }
        } else if (this.friendPanel.focused) {
            if (AppState.pressedAction == 1 && this.friendPanel.selectedIndex == 0) {
                System.out.println("..............friendList.hasFocus");
                if (this.friendPanel.getSelected() instanceof IconListItem) {
                    IconListItem item = (IconListItem) this.friendPanel.getSelected();
                    item.label.focused = false;
                    item.label.select(-1);
                }
                this.tabs.focused = true;
                this.friendPanel.focused = false;
                this.friendPanel.select(-1);
            } else {
                this.friendPanel.update();
            }
        }

        // Checked after the focus handling, whichever widget holds focus.
        if (AppState.pressedAction == 98) {
            ChatManager.navigator.pendingState = 0;
        } else if (AppState.pressedAction == 99) {
            ChatManager.goBack();
        }
    }

    // Loads the friend list; the current user's own entry, if first, is dropped.
    static void loadFriends(RankingScreen screen) {
        // A fetch happens only while friends is null; otherwise the call keeps the list it already
        // has.
        if (friends == null) {
            friends = ChatManager.fetchFriendList(friendPage, friendPageSize);
            friendPageCount = ChatManager.totalPages;
            // friendPage and friendCurrentPage both receive currentPage.
            friendPage = friendCurrentPage = ChatManager.currentPage;
            if (friends.size() > 0 && ((Contact) friends.elementAt(0)).id.equals(ChatManager.currentUser.id)) {
                friends.removeElementAt(0);
            }
        }
    }

    /**
     * Only replaces the friendPanel field. Adding it to widgets and focusing it are not done here.
     */
    static void rebuildFriendPanel(RankingScreen screen) {
        screen.buildFriendPanel();
    }

    /**
     * Follows the same null checks as loadTopList, so it fetches only while topList or self is
     * null.
     */
    static void reloadTopList() {
        loadTopList();
    }

    /**
     * Builds a new topPanel from the current topList at the current contentY, replacing the field
     * without adding it to widgets.
     */
    static void rebuildTopPanel(RankingScreen screen) {
        screen.buildTopPanel();
    }
}
