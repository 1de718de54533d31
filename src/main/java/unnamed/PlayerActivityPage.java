/*
 * Shows a player's activity feed one page at a time: a header with the avatar and headerText, a
 * 25-pixel title row, then a focusable list of wrapped activity messages. playerId and headerText
 * are static and read during construction, so they must be set first. The list ends with a pager
 * row, or holds just a hint row when empty; choosing a pager entry changes pageNumber and starts
 * PageSwitchThread, which calls reloadEntries and rebuildList. Paging state is static and carries
 * over to the next instance.
 */
package unnamed;

import engine.base.AppState;
import java.util.Vector;

/**
 * Paged feed of player activity for playerId; headerText must be set before construction.
 */
public final class PlayerActivityPage extends MenuScreen
{
	
    private static int pageNumber = 1;
    private static int pageSize = 10;
    private static int pageCount;
    private static int currentPage;
    public Form list;
    private Vector entries;
    private IconListItem header;
    /**
     * Running y position during layout; after construction it is the top of the list.
     */
    private int listY;
    public static String playerId;
    public static String headerText;
    
    public PlayerActivityPage()
    {
        // Entries are loaded before any layout, so buildList has data to place.
        loadEntries();
        font = UiStyle.smallFont;
        listY = layoutY;
        header = new Backdrop(listY, width);
        addWidget(header);
        header.setIcon(StringUtil.loadImage(ChatManager.avatarPath));
        TextBlock block;
        (block = new TextBlock()).font = UiStyle.smallFont;
        block.paddingLeft = 20;
        block.addText(headerText, 4158986);
        header.setLabel(block);
        listY += header.height;
        createTextItem("玩家动态", 25, listY, 6);
        listY += 25;
        buildList();
        addWidget(list);
        list.focused = true;
        list.refresh();
    }
    
    private void buildList()
    {
        list = new FocusNavPanel();
        list.setMaxWidth(width);
        list.cyclic = true;
        list.focused = false;
        // Height fills the rest of the layout area below header and title; e.g. layoutY 20 and a
        // header 40 high give listY 85, and layoutHeight 300 then gives 235.
        list.setBounds(0, listY, width, layoutHeight - (listY - layoutY));
        int size = entries.size();
        for(int i = 0; i < size; i++)
        {
            ActivityEntry entry = (ActivityEntry)entries.elementAt(i);
            IconListItem item;
            (item = new IconListItem()).highlighted = true;
            item.width = list.width;
            item.setIcon(AchieveHeader.headSmallImage);
            TextBlock block;
            (block = new TextBlock()).margin = (byte)(width / 40);
            block.paddingTop = 2;
            block.paddingLeft = 2;
            block.font = UiStyle.smallFont;
            block.bordered = false;
            item.setLabel(block);
            StringUtil.addWrappedText(block, entry.message, block.width, 0);
            item.setLabel(block);
            list.addItem(item);
            item.setLabel(block);
        }

        if(size == 0)
            list.addItem(StringUtil.createEmptyItem(list.width, (byte)(width / 40)));
        else
            StringUtil.addPager(list, width, pageCount, currentPage);
    }

    private void loadEntries()
    {
        entries = ChatManager.fetchPlayerActivities(playerId, pageNumber, pageSize);
        pageCount = ChatManager.totalPages;
        // pageNumber is replaced by the page ChatManager reports after the fetch.
        pageNumber = currentPage = ChatManager.currentPage;
    }

    private void reloadPage()
    {
        ChatManager.showLoading();
        (new PageSwitchThread(this)).start();
    }
    
    public final void update()
    {
        super.update();
        if(AppState.pressedAction == 98)
            ChatManager.navigator.pendingState = 8;
        else
        if(AppState.pressedAction == 99)
            ChatManager.goBack();
        list.update();
        // Focus is forced back after every update.
        list.focused = true;
    }
    
    public final void handleEvent(Object src, int param)
    {
        super.handleEvent(src, param);
        // an empty page holds only its hint row, which is not the pager
        if(src == list && list.items.size() > 1)
        {
            Label label = list.getSelected();
            // the last row holds the page navigation
            if(list.selectedIndex == list.items.size() - 1)
                if(((Label)((ItemRenderer)label).content.selectables.elementAt(((ItemRenderer)label).content.selectedIndex)).text.equals("上一页"))
                {
                    System.out.println("...prePage");
                    pageNumber--;
                    reloadPage();
                } else
                {
                    System.out.println("...nextPage");
                    pageNumber++;
                    reloadPage();
                }
        }
    }

    /**
     * Static bridges let PageSwitchThread run the private loading and building steps.
     */
    static void reloadEntries(PlayerActivityPage instance)
    {
        instance.loadEntries();
    }

    static void rebuildList(PlayerActivityPage instance)
    {
        instance.buildList();
    }
    
}
