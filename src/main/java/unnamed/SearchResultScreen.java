/*
 * Shows one page of user search results. fetchResults pulls a page for the static keyword, region
 * and page index, and buildList turns it into a cyclic list with one row per contact plus a final
 * pager row. handleEvent acts on the chosen row: the pager changes the page and reloads on a
 * PageLoadThread, while a contact row adds a friend or opens the player's activity page. Search
 * state is static, so setSearchParams must run before construction.
 */
package unnamed;

import java.util.Vector;

import engine.base.AppState;

public final class SearchResultScreen extends MenuScreen {

    public SearchResultScreen() {
        createTextItem("搜索结果", headerHeight, layoutY, 10);
        // Fetching runs in the constructor, on the calling thread, before the list is built.
        fetchResults();
        buildList();
        addWidget(resultForm);
        resultForm.focused = true;
        resultForm.select(0);
    }

    private void buildList() {
        resultForm = new FocusNavPanel();
        resultForm.setMaxWidth(width);
        resultForm.cyclic = true;
        resultForm.setBounds(layoutX, layoutY + headerHeight, layoutWidth, layoutHeight - headerHeight);
        // Rows go in results order, so for a contact row selectedIndex is also its index in
        // results.
        for (int i = 0; i < results.size(); i++) {
            Contact contact = (Contact) results.elementAt(i);
            IconListItem item = new IconListItem();
            item.highlighted = true;
            item.width = resultForm.width;
            item.setIcon(AchieveHeader.headSmallImage);
            TextBlock content = new TextBlock();
            // Indent is width / 12, e.g. 240 gives 20.
            content.margin = (byte) (width / 12);
            content.paddingTop = 2;
            content.paddingLeft = 2;
            content.font = UiStyle.smallFont;
            content.bordered = false;
            item.setLabel(content);
            // The name is plain text; only the add and view labels are selectable, at indices 0
            // and 1, which handleEvent reads.
            content.addText(contact.name, 0);
            content.selectables.addElement(content.addText("\u6dfb\u52a0\u597d\u53cb", 4158986));
            Label viewLabel = new Label(4158986, "\u67e5\u770b", content.font);
            content.appendItem(viewLabel);
            viewLabel.x += 10;
            content.selectables.addElement(content.items.lastElement());
            content.focused = false;
            content.select(0);
            item.setLabel(content);
            resultForm.addItem(item);
            item.setLabel(content);
        }
        // An empty result shows a placeholder row instead of a pager; with width 240, the byte
        // passed is 6.
        if (results.size() == 0) {
            resultForm.addItem(StringUtil.createEmptyItem(resultForm.width, (byte) (width / 40)));
        } else {
            // When there are results, the pager row is last, which handleEvent relies on.
            StringUtil.addPager(resultForm, width, pageCount, currentPage);
        }
    }

    public final void update() {
        super.update();
        // Right soft key queues screen 7; left goes back.
        if (AppState.pressedAction == 98) {
            ChatManager.navigator.pendingState = 7;
        } else if (AppState.pressedAction == 99) {
            ChatManager.goBack();
        }
        // Focus is forced back on every frame; Up (1) on the first row wraps to the last row, as
        // the list is cyclic.
        resultForm.focused = true;
        resultForm.update();
    }

    public final void handleEvent(Object source, int action) {
        super.handleEvent(source, action);
        // an empty result holds only its placeholder row, which is neither a player nor the pager
        if (source == resultForm && resultForm.items.size() > 1) {
            Label item = resultForm.getSelected();
            // The last row is the pager: its selected label's text is compared with a fixed string
            // to pick the page step, -1 on a match and +1 otherwise.
            if (resultForm.selectedIndex == resultForm.items.size() - 1) {
                ItemRenderer pager = (ItemRenderer) item;
                if (((Label) pager.content.selectables.elementAt(pager.content.selectedIndex)).text.equals("\u4e0a\u4e00\u9875")) {
                    System.out.println("...prePage");
                    pageIndex--;
                } else {
                    System.out.println("...nextPage");
                    pageIndex++;
                }
                loadNextPage();
                return;
            }
            // Selectable 0 adds the contact as a friend; the other passes the contact's id and
            // name to PlayerActivityPage and queues screen 54.
            if (((IconListItem) resultForm.getSelected()).label.selectedIndex == 0) {
                ChatManager.addFriend(((Contact) results.elementAt(resultForm.selectedIndex)).id);
            } else {
                PlayerActivityPage.playerId = ((Contact) results.elementAt(resultForm.selectedIndex)).id;
                PlayerActivityPage.headerText = ((Contact) results.elementAt(resultForm.selectedIndex)).name;
                ChatManager.navigator.pendingState = 54;
            }
        }
    }

    private void loadNextPage() {
        ChatManager.showLoading();
        new PageLoadThread(this).start();
    }

    private static void fetchResults() {
        // pageIndex and currentPage are then both set from ChatManager.currentPage, so the next
        // step starts from the page actually returned.
        results = ChatManager.searchUsers(searchKeyword, searchRegion, pageIndex, pageSize);
        pageCount = ChatManager.totalPages;
        pageIndex = currentPage = ChatManager.currentPage;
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

    private static int pageIndex = 1;
    private static int pageSize = 10;
    private static String searchKeyword;
    private static String searchRegion;
    private static int pageCount;
    private static int currentPage;
    public Form resultForm;
    private static Vector results;
    private int headerHeight = 25;


}
