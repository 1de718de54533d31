package unnamed;

import java.util.Vector;

import engine.base.AppState;

/**
 * The challenges sent to the player (screen code 3, built by SettingsScreenLauncher), a page at a
 * time in listPanel. Choosing one loads the challenger into detailPanel (SwapItemsThread); its
 * 接受挑战 asks RefreshActionHandler, and confirmChange makes it the running challenge and goes back
 * to the game. A challenge is a StringBundle: key id, label and value the challenger's id and
 * name, note the score to beat, extra the hours.
 */
public final class SettingsScreen extends MenuScreen {
    private static int pageIndex = 1;
    private static int pageSize = 10;
    private static int pageCount;
    private static Vector challenges;
    private static StringBundle selected;
    private static Contact challenger;
    public Form listPanel;
    public Form detailPanel;

    public SettingsScreen() {
        challenges = ChatManager.fetchChallenges(pageIndex, pageSize);
        pageCount = ChatManager.totalPages;
        pageIndex = ChatManager.currentPage;
        font = UiStyle.smallFont;
        createTextItem("\u6311\u6218", 25, layoutY, 10);
        listPanel = new FocusNavPanel();
        listPanel.setMaxWidth(width);
        listPanel.cyclic = true;
        listPanel.setBounds(0, layoutY + 25, width, layoutHeight - 25);
        for (int i = 0; i < challenges.size(); i++) {
            StringBundle c = (StringBundle) challenges.elementAt(i);
            IconListItem item = new IconListItem();
            item.highlighted = true;
            item.width = listPanel.width;
            item.setIcon(AchieveHeader.headSmallImage);
            TextBlock block = new TextBlock();
            block.margin = (byte) (width / 12);
            block.paddingTop = 2;
            block.paddingLeft = 2;
            block.font = UiStyle.smallFont;
            block.bordered = false;
            item.setLabel(block);
            block.addText(c.value + " \u5411\u4f60\u53d1\u8d77\u6311\u6218", 0);
            block.selectables.addElement(block.addText("\u67e5\u770b", 4158986));
            block.focused = false;
            block.select(0);
            item.setLabel(block);
            listPanel.addItem(item);
        }
        if (challenges.size() == 0) {
            listPanel.addItem(StringUtil.createEmptyItem(listPanel.width, (byte) (width / 40)));
        } else {
            StringUtil.addPager(listPanel, width, pageCount, pageIndex);
        }
        addWidget(listPanel);
        listPanel.focused = true;
        listPanel.select(0);
    }

    /** Fetches the chosen challenger's profile; without it the detail shows the challenge alone. */
    static void loadDetail(SettingsScreen s) {
        challenger = ChatManager.fetchPlayer(selected.label);
        if (challenger == null) {
            ChatManager.showMessage(ChatManager.errorMessage);
        }
    }

    static void buildDetail(SettingsScreen s) {
        TextBlock detail = new TextBlock();
        detail.font = UiStyle.smallFont;
        detail.setBounds(s.layoutX + 10, s.layoutY + 30, s.layoutWidth - 20, s.layoutHeight - 30);
        detail.addText(selected.value + " \u5411\u4f60\u53d1\u8d77\u6311\u6218", 4158986);
        detail.addText(selected.extra + "\u5c0f\u65f6\u5185\u8d85\u8fc7" + selected.note + "\u5206", 0);
        if (challenger != null) {
            detail.addText(challenger.province + " " + challenger.city, 0);
            detail.addText("\u6700\u9ad8\u5206:" + challenger.score, 0);
            StringUtil.addWrappedText(detail, challenger.motto, detail.width, 0);
        }
        detail.selectables.addElement(detail.addText("\u63a5\u53d7\u6311\u6218", 4158986));
        detail.select(0);
        detail.listener = s;
        s.detailPanel = detail;
    }

    /** Accepting makes the challenge the one the game plays; a refused one reloads the list. */
    static void confirmChange(SettingsScreen s) {
        if (ChatManager.acceptChallenge(selected.key)) {
            ChatManager.dialogs[1] = null;
            ChatManager.goBack();
        } else {
            ChatManager.navigator.pendingState = 3;
        }
    }

    public final void update() {
        super.update();
        if (AppState.pressedAction == 98 && detailPanel != null && detailPanel.focused) {
            widgets.removeElement(detailPanel);
            addWidget(listPanel);
            detailPanel.focused = false;
            listPanel.focused = true;
        } else if (AppState.pressedAction == 98) {
            ChatManager.navigator.pendingState = 0;
        } else if (AppState.pressedAction == 99) {
            ChatManager.goBack();
        } else if (listPanel.focused) {
            listPanel.update();
        } else {
            detailPanel.update();
        }
    }

    public final void handleEvent(Object source, int index) {
        super.handleEvent(source, index);
        if (source == listPanel && listPanel.selectedIndex < challenges.size()) {
            selected = (StringBundle) challenges.elementAt(listPanel.selectedIndex);
            ChatManager.showLoading();
            new SwapItemsThread(this).start();
        } else if (source == listPanel && challenges.size() > 0) {
            ItemRenderer pager = (ItemRenderer) listPanel.getSelected();
            pageIndex += pager.content.getSelected().text.equals("\u4e0a\u4e00\u9875") ? -1 : 1;
            ChatManager.navigator.pendingState = 3;
        } else if (source == detailPanel) {
            RefreshActionHandler dialog = new RefreshActionHandler(this);
            dialog.showDialog("\u786e\u8ba4\u63a5\u53d7\u6311\u6218?");
            ChatManager.dialogs[1] = dialog;
        }
    }
}
