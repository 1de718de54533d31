/*
 * Shows one page of friend requests from ChatManager as a focusable list where each row offers 同意
 * and 拒绝, followed by a pager row or, when empty, a single hint row. Choosing 同意 calls ChatManager
 * at once; choosing 拒绝 opens a confirmation dialog whose outcome comes back through ignoreRequest.
 * Both paths, and the pager, end in closeAndReload, which drops the list and starts
 * ActionRunnerThread. Paging state is static, so a new instance resumes at the last page shown.
 */
package unnamed;

import engine.base.AppState;
import java.util.Vector;

public final class FriendRequestPage extends MenuScreen
{
	
    private Form requestList;
    /**
     * Page asked for on the next fetch; after each fetch it takes the page ChatManager reports,
     * not the one requested.
     */
    private static int pageIndex = 1;
    private static int pageSize = 10;
    private static int pageCount = 0;
    private static int currentPage = 0;
    public static Contact currentRequest = null;
    private static Vector requests;
    /**
     * Height of the title row; the list starts this far below layoutY.
     */
    private int rowOffset = 25;

    public FriendRequestPage()
    {
    	createTextItem("好友请求", rowOffset, this.layoutY, 10);
        buildList();
    }
    
    public final void buildList()
    {
        requests = ChatManager.fetchFriendRequests(pageIndex, pageSize);
        pageCount = ChatManager.totalPages;
        pageIndex = currentPage = ChatManager.currentPage;
        requestList = new FocusNavPanel();
        requestList.setMaxWidth(width);
        requestList.cyclic = true;
        // Height is what remains under the title minus one small-font line, e.g. layoutHeight 300,
        // rowOffset 25 and font height 14 give 261.
        requestList.setBounds(layoutX, layoutY + rowOffset, width, (layoutHeight - rowOffset) - UiStyle.smallFont.getHeight());
        for(int i = 0; i < requests.size(); i++)
        {
            Contact contact = (Contact)requests.elementAt(i);
            IconListItem item;
            (item = new IconListItem()).highlighted = true;
            item.width = requestList.width;
            item.setIcon(AchieveHeader.headSmallImage);
            TextBlock block;
            (block = new TextBlock()).margin = (byte)(width / 12);
            block.paddingTop = 2;
            block.paddingLeft = 2;
            block.font = UiStyle.smallFont;
            block.bordered = false;
            item.setLabel(block);
            block.addText((new StringBuffer(String.valueOf(contact.name))).append(" 想添加你为好友").toString(), 0).font = UiStyle.smallFont;
            // Selectable 0 is 同意 and selectable 1 is 拒绝; handleEvent tells them apart only by that
            // index.
            block.selectables.addElement(block.addText("同意", 4158986));
            Label rejectLabel = new Label(4158986, "拒绝", block.font);
            block.appendItem(rejectLabel);
            rejectLabel.x += 10;
            block.selectables.addElement(block.items.lastElement());
            block.focused = false;
            // Each row starts with 同意 selected.
            block.select(0);
            item.setLabel(block);
            requestList.addItem(item);
            item.setLabel(block);
        }

        if(requests.size() == 0)
            requestList.addItem(StringUtil.createEmptyItem(requestList.width, (byte)(width / 40)));
        else
            StringUtil.addPager(requestList, width, pageCount, currentPage);
        addWidget(requestList);
        requestList.refresh();
        requestList.focused = true;
    }
    
    private void closeAndReload()
    {
        // The list is removed before the thread starts, so it is no longer shown while the reload
        // runs.
        widgets.removeElement(requestList);
        ChatManager.showLoading();
        (new ActionRunnerThread(this)).start();
    }

    public final void update()
    {
        super.update();
        if(AppState.pressedAction == 98)
            ChatManager.navigator.pendingState = 5;
        else
        if(AppState.pressedAction == 99)
            ChatManager.goBack();
        // Uses non-short-circuit &: a press of action 1 on the first row while focused returns
        // without passing it to the list; otherwise the list is focused and updated.
        if(requestList.focused & (requestList.selectedIndex == 0) & (AppState.pressedAction == 1))
        {
            requestList.selectedIndex = 0;
            requestList.focused = true;
            return;
        } else
        {
            requestList.focused = true;
            requestList.update();
            return;
        }
    }
    
    public final void handleEvent(Object src, int param)
    {
        super.handleEvent(src, param);
        // an empty page holds only its hint row, which is neither a request nor the pager
        if(src == requestList && requestList.items.size() > 1)
        {
            Label label = requestList.getSelected();
            // the last row holds the page navigation
            if(requestList.selectedIndex == requestList.items.size() - 1)
            {
                // The selected pager entry is compared with 上一页; any other entry counts as next
                // page.
                if(((Label)((ItemRenderer)label).content.selectables.elementAt(((ItemRenderer)label).content.selectedIndex)).text.equals("上一页"))
                {
                    System.out.println("...prePage");
                    pageIndex--;
                    closeAndReload();
                    return;
                } else
                {
                    System.out.println("...nextPage");
                    pageIndex++;
                    closeAndReload();
                    return;
                }
            }
            IconListItem item = (IconListItem)requestList.getSelected();
            // Request rows come first and in the same order as requests, so the row index also
            // indexes the vector.
            currentRequest = (Contact)requests.elementAt(requestList.selectedIndex);
            if(item.label.selectedIndex == 0)
            {
                ChatManager.acceptFriendRequest(currentRequest.id);
                closeAndReload();
                return;
            }
            ActionHandler dialog;
            (dialog = new ActionHandler(this)).showDialog("确认忽略?");
            // Kept in dialog slot 1 while confirmation is pending; ignoreRequest then does the
            // ignore and the reload.
            ChatManager.dialogs[1] = dialog;
        }
    }

    static void ignoreRequest(FriendRequestPage page, Contact contact)
    {
        ChatManager.ignoreFriendRequest(contact.id);
        page.closeAndReload();
    }
}
