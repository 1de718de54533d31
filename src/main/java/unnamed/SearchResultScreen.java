package unnamed;

import java.util.Vector;

import engine.base.AppState;

/**
 * Paged search results: each row offers add-friend and view, and a pager row follows the results.
 */
public final class SearchResultScreen extends MenuScreen {

    /**
     * Fetches synchronously, using the static search parameters and pageIndex; setSearchParams
     * must come first.
     */
    public SearchResultScreen() {
        createTextItem("搜索结果", headerHeight, bodyY, 10);
        fetchResults();
        buildList();
        addWidget(resultForm);
        resultForm.focused = true;
        resultForm.select(0);
    }

    private void buildList() {
        resultForm = new FocusNavPanel();
        resultForm.setMaxWidth(pageWidth);
        resultForm.showScrollBar = true;
        resultForm.setBounds(bodyX, bodyY + headerHeight, bodyWidth, bodyHeight - headerHeight);
        for (int i = 0; i < results.size(); i++) {
            Contact contact = (Contact) results.elementAt(i);
            IconListItem item = new IconListItem();
            item.highlighted = true;
            item.width = resultForm.itemWidth;
            item.setIcon(AchieveHeader.icon);
            TextBlock content = new TextBlock();
            // Indent is pageWidth / 12, e.g. 240 gives 20.
            content.indent = (byte) (pageWidth / 12);
            content.lineSpacing = 2;
            content.itemSpacing = 2;
            content.font = UiStyle.smallFont;
            content.drawBorder = false;
            item.setLabel(content);
            content.addLabel(contact.name, 0);
            // Row focus order is add-friend 0 and view 1; handleEvent branches on this index.
            content.focusItems.addElement(content.addLabel("\u6dfb\u52a0\u597d\u53cb", 4158986));
            Label viewLabel = new Label(4158986, "\u67e5\u770b", content.font);
            content.addInline(viewLabel);
            viewLabel.x += 10;
            content.focusItems.addElement(content.items.lastElement());
            content.focused = false;
            content.select(0);
            item.setLabel(content);
            resultForm.addItem(item);
            item.setLabel(content);
        }
        // An empty result shows a placeholder row instead of a pager; with pageWidth 240, the byte
        // passed is 6.
        if (results.size() == 0) {
            resultForm.addItem(StringUtil.createEmptyItem(resultForm.itemWidth, (byte) (pageWidth / 40)));
        } else {
            // The pager is added after all results, so row indices below it match indices into
            // results.
            StringUtil.addPager(resultForm, pageWidth, resultCount, resultPage);
        }
    }

    public final void update() {
        super.update();
        if (AppState.pressedAction == 98) {
            ChatManager.navigator.pendingState = 7;
        } else if (AppState.pressedAction == 99) {
            ChatManager.goBack();
        }
        if (resultForm.focused) {
            // Up (1) on the first row wraps the selection to the last row.
            switch (AppState.heldAction) {
                case 1:
                    if (resultForm.selectedIndex == 0) {
                        resultForm.selectedIndex = (short) (resultForm.items.size() - 1);
                    }
                    break;
            }
        }
        // Focus is forced back on every frame.
        resultForm.focused = true;
        resultForm.update();
    }

    public final void handleEvent(Object source, int action) {
        super.handleEvent(source, action);
        if (source == resultForm) {
            Label item = resultForm.getSelectedItem();
            // The last row is treated as the pager: a focused label equal to the fixed text steps
            // pageIndex back, and anything else steps it forward.
            if (resultForm.selectedIndex == resultForm.items.size() - 1) {
                ItemRenderer li = (ItemRenderer) item;
                if (((Label) li.content.focusItems.elementAt(li.content.selectedIndex)).text.equals("\u4e0a\u4e00\u9875")) {
                    System.out.println("...prePage");
                    pageIndex--;
                } else {
                    System.out.println("...nextPage");
                    pageIndex++;
                }
                loadNextPage();
                return;
            }
            if (((IconListItem) resultForm.getSelectedItem()).label.selectedIndex == 0) {
                // The row index is used directly as the index into results.
                ChatManager.addFriend(((Contact) results.elementAt(resultForm.selectedIndex)).id);
            } else {
                PlayerActivityPage.requestUrl = ((Contact) results.elementAt(resultForm.selectedIndex)).id;
                PlayerActivityPage.headerText = ((Contact) results.elementAt(resultForm.selectedIndex)).name;
                ChatManager.navigator.pendingState = 54;
            }
        }
    }

    /**
     * The page loads on another thread behind the loading display.
     */
    private void loadNextPage() {
        ChatManager.showLoading();
        new PageLoadThread(this).start();
    }

    private static void fetchResults() {
        results = ChatManager.searchUsers(searchKeyword, searchRegion, pageIndex, pageSize);
        resultCount = ChatManager.totalPages;
        // Both take ChatManager.currentPage, so the next page step starts from the page actually
        // returned.
        pageIndex = resultPage = ChatManager.currentPage;
    }

    public static void setSearchParams(String keyword, String region) {
        searchKeyword = keyword;
        searchRegion = region;
    }

    static void reloadResults() {
        fetchResults();
    }

    static void rebuildList(SearchResultScreen screen) {
        screen.buildList();
    }

    /**
     * Static, so the page and search terms outlive the screen, and a new screen opens on the last
     * page viewed.
     */
    private static int pageIndex = 1;
    private static int pageSize = 10;
    private static String searchKeyword;
    private static String searchRegion;
    private static int resultCount;
    private static int resultPage;
    public Form resultForm;
    private static Vector results;
    private int headerHeight = 25;


}
