/*
 * The constructor lays out only the tab row; both comment lists stay null until a background
 * thread has run the static reload and rebuild helpers. Those helpers swap in the fetched Vector
 * and a freshly built Form. Focus moves between the tab row and the list of the selected tab. The
 * page numbers are static, so they outlast any one page object. Row 0 of each list is the post
 * row, so comment i is shown at row i + 1, and handleEvent subtracts 1 before indexing the Vector.
 */
package unnamed;

import java.util.Vector;

import engine.base.AppState;

/**
 * The game's comments (screen code 4): everyone's and the user's own on two tabs, paged. Row 0 of
 * each list is 我说, which opens ChatScreen (code 42) to post one; a comment opens in
 * MessageScreen2. The lists are fetched and built by CommentReloadThread and RemoveItemThread.
 */
public final class CommentsPage extends MenuScreen {
    public Form commentList;
    public Form myCommentList;
    private Form tabs;
    private int listY;
    private Vector comments = new Vector();
    private Vector myComments = new Vector();
    private int commentPages;
    private int myCommentPages;
    /**
     * Static, so the page reached survives a new CommentsPage; each reload overwrites it with the
     * page number the server reports.
     */
    private static int commentPage = 1;
    private static int myCommentPage = 1;
    private static final int PAGE_SIZE = 8;

    public CommentsPage() {
        font = UiStyle.smallFont;
        listY = layoutY;
        tabs = createOptionRow("\u5168\u90e8\u8bc4\u8bba", "\u6211\u7684\u8bc4\u8bba", 25, listY);
        tabs.listener = this;
        tabs.focused = false;
        // The lists start 25 pixels lower, just below the tab row.
        listY += 25;
    }

    /** A failed fetch shows the error and keeps the list shown before. */
    static void reloadComments(CommentsPage p) {
        // The first argument picks the list: false here for everyone's comments, true in
        // reloadMyComments for the user's own.
        Vector v = ChatManager.fetchComments(false, commentPage, PAGE_SIZE);
        if (v == null) {
            ChatManager.showMessage(ChatManager.errorMessage);
            return;
        }
        p.comments = v;
        // totalPages and currentPage are read from ChatManager right after the fetch, so they
        // describe this fetch.
        p.commentPages = ChatManager.totalPages;
        commentPage = ChatManager.currentPage;
    }

    static void rebuildComments(CommentsPage p) {
        // Builds a new Form each call rather than editing the one already shown.
        p.commentList = p.buildList(p.comments, p.commentPages, commentPage);
    }

    static void reloadMyComments(CommentsPage p) {
        Vector v = ChatManager.fetchComments(true, myCommentPage, PAGE_SIZE);
        if (v == null) {
            ChatManager.showMessage(ChatManager.errorMessage);
            return;
        }
        p.myComments = v;
        p.myCommentPages = ChatManager.totalPages;
        myCommentPage = ChatManager.currentPage;
    }

    static void rebuildMyComments(CommentsPage p) {
        p.myCommentList = p.buildList(p.myComments, p.myCommentPages, myCommentPage);
    }

    private Form buildList(Vector list, int pages, int pageNo) {
        Form form = new FocusNavPanel();
        form.setMaxWidth(width);
        form.focused = false;
        form.listener = this;
        // The list takes what is left of the layout below listY. For example, layoutY 30, listY 55
        // and layoutHeight 200 give a list 175 high.
        form.setBounds(0, listY, width, layoutHeight - (listY - layoutY));
        TextBlock say = new TextBlock();
        say.font = UiStyle.smallFont;
        // The post row is selectable 0 of its block; handleEvent treats list row 0 as this row.
        say.selectables.addElement(say.addText("\u6211\u8bf4", 4158986));
        form.addItem(row(say));
        for (int i = 0; i < list.size(); i++) {
            StringBundle c = (StringBundle) list.elementAt(i);
            TextBlock block = new TextBlock();
            block.font = UiStyle.smallFont;
            block.addText(c.value, 4158986);
            // The time goes on the title's line, 10 pixels further right than appendText's 2-pixel
            // gap.
            block.appendText(StringUtil.formatTime(c.extra), 0).x += 10;
            // The note is cut to fit three quarters of the page width.
            block.addText(StringUtil.truncateText(c.note, width * 3 / 4, block.font), 0);
            form.addItem(row(block));
        }
        // An empty list gets a placeholder row instead of a pager, which is why the pager test in
        // handleEvent also checks v.size() > 0.
        if (list.size() == 0) {
            form.addItem(StringUtil.createEmptyItem(form.width, (byte) (width / 40)));
        } else {
            StringUtil.addPager(form, width, pages, pageNo);
        }
        return form;
    }

    private ItemRenderer row(TextBlock block) {
        ItemRenderer row = new ItemRenderer();
        row.width = width;
        row.attach(block);
        return row;
    }

    private Form shownList() {
        // Tab 0 shows everyone's comments and tab 1 the user's; either list may still be null.
        return tabs.selectedIndex == 0 ? commentList : myCommentList;
    }

    public final void update() {
        super.update();
        if (AppState.pressedAction == 98) {
            ChatManager.navigator.pendingState = 0;
            return;
        } else if (AppState.pressedAction == 99) {
            ChatManager.goBack();
            return;
        }
        // While the shown list is still null, only the tab-row keys and the two page actions do
        // anything.
        Form list = shownList();
        if (tabs.focused) {
            // Actions 2 and 5 go to the tab row. Down (6) moves focus into the list only once that
            // list exists.
            if (AppState.pressedAction == 2 || AppState.pressedAction == 5) {
                tabs.update();
            } else if (AppState.pressedAction == 6 && list != null) {
                tabs.focused = false;
                list.focused = true;
                list.select(0);
            }
        } else if (list == null) {
            return;
        } else if (AppState.pressedAction == 1 && list.selectedIndex == 0) {
            tabs.focused = true;
            list.focused = false;
        } else {
            list.update();
        }
    }

    public final void handleEvent(Object source, int index) {
        super.handleEvent(source, index);
        if (source == tabs) {
            Form shown = shownList();
            Form hidden = shown == commentList ? myCommentList : commentList;
            // Both lists are removed so that only the one for the newly selected tab is added
            // back.
            widgets.removeElement(hidden);
            widgets.removeElement(shown);
            tabs.focused = false;
            // That tab's list is not built yet: a loading indicator is shown and RemoveItemThread
            // is started, and the list is not added here.
            if (shown == null) {
                ChatManager.showLoading();
                new RemoveItemThread(this).start();
                return;
            }
            addWidget(shown);
            shown.focused = true;
            shown.select(0);
        } else if (source == commentList || source == myCommentList) {
            Form list = (Form) source;
            Vector v = list == commentList ? comments : myComments;
            if (list.selectedIndex == 0) {
                // Screen code 4 is this page, so ChatScreen returns here after posting.
                ChatScreen.nextScreenCode = 4;
                ChatManager.navigator.pendingState = 42;
            } else if (list.selectedIndex == list.items.size() - 1 && v.size() > 0) {
                ItemRenderer pager = (ItemRenderer) list.getSelected();
                // The step is -1 when the pager's selected label equals the string tested, else
                // +1. For example, page 3 becomes 2 or 4 before the thread fetches it.
                int step = pager.content.getSelected().text.equals("\u4e0a\u4e00\u9875") ? -1 : 1;
                ChatManager.showLoading();
                if (list == commentList) {
                    commentPage += step;
                    new CommentReloadThread(this).start();
                } else {
                    myCommentPage += step;
                    new RemoveItemThread(this).start();
                }
            } else if (list.selectedIndex - 1 < v.size()) {
                MessageScreen2.messageSource = (StringBundle) v.elementAt(list.selectedIndex - 1);
                MessageScreen2.messageMode = list == commentList ? 0 : 1;
                ChatManager.showPage(new MessageScreen2());
            }
        }
    }
}
