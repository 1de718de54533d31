/*
 * Paged download list of games. Each page shows a fixed number of entries, two or four depending
 * on the initial screen width, taken from a game list that is fetched once and cached in a static
 * field. buildList makes a Form for pageIndex, with an up arrow first on every page but the
 * first and a down arrow last on every page but the final one. update maps keys either to opening
 * the selected entry's download link or to paging. Paging rebuilds the list on a ListRefreshThread
 * behind the loading indicator.
 */
package unnamed;

import java.util.Vector;

import engine.base.AppState;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ListPage extends MenuScreen
{
	/**
	 * Public so ListRefreshThread can remove and re-add it around a rebuild; every rebuild
	 * replaces it.
	 */
	public Form list;
	private ImageItem upButton;
	private ImageItem downButton;
	private int pageIndex;
	private int entriesPerPage;
	private int pageCount;
	private Font titleFont = UiStyle.plainFont;
	/**
	 * The priceType value that selects the first price label.
	 */
	private static String freeMarker = "0";
	/**
	 * Static, so the game list is fetched only for the first ListPage and later instances reuse
	 * it, together with any icons already stored on its entries.
	 */
	private static Vector games = null;
	/**
	 * Extra vertical space under the title, used only on the first page.
	 */
	private int gap = 12;

	public ListPage()
	{
		pageIndex = 0;
		options[0] = "\u4e0b\u8f7d";
		options[1] = "\u8fd4\u56de";

		System.out.println("...1");
		downButton = new DownArrowItem(StringUtil.loadImage("/res/down.png"));
		upButton = new UpArrowItem(StringUtil.loadImage("/res/up.png"));
		System.out.println("...2");
		// Wide screens (initial width over 280) show four entries per page.
		entriesPerPage = AppState.screenWidth > 280 ? 4 : 2;

		if(ChatManager.session == null)
			ChatManager.initSession();
		if(games==null)
			games = ChatManager.getGameList();
		// Ceiling division: 5 entries at 2 per page give 3 pages.
		pageCount = games.size() % entriesPerPage != 0 ? games.size() / entriesPerPage + 1 : games.size() / entriesPerPage;

		buildList();
		addWidget(list);
	}

	private void buildList()
	{
		list = new Form();
		// Content wider than 240 is capped at 240 and placed 40 pixels in.
		int listX = layoutWidth > 240 ? 40 : layoutX;
		int listWidth = layoutWidth > 240 ? 240 : layoutWidth;
		// Only the first page keeps the gap under the title.
		if(pageIndex==0)
			list.setBounds(listX, layoutY + titleFont.getHeight()+gap, listWidth, layoutHeight -titleFont.getHeight()-gap);
		else
			list.setBounds(listX, layoutY + titleFont.getHeight(), listWidth, layoutHeight -titleFont.getHeight());
		System.out.println("fontHeight:"+titleFont.getHeight());
		list.bordered = false;
		list.paddingTop = 0;
		list.paddingBottom = 0;
		list.rowSpacing = 0;

		System.out.println("....1");
		if(pageIndex!=0)
		{
			// On later pages the up arrow takes index 0, which openSelected offsets by one.
			list.addItem(upButton);
		}

		// Row height is the viewport minus room for two arrows and 30 pixels, split across the
		// entries: (300 - 40 - 30) / 2 + 1 = 116 for a 300-pixel viewport and 20-pixel arrows.
		int rowHeight = (list.areaHeight - (upButton.height << 1) - 12 - 18) / entriesPerPage + 1;
		// Icons get 60 percent of the width left after padding and 24 pixels: (240 - 24) * 6 / 10
		// = 129 with no padding.
		int iconWidth = (listWidth - list.paddingLeft - list.paddingRight -2*12)*6/10;

		System.out.println(".....2");
		int begin = pageIndex * entriesPerPage;
		// The range stops at the end of the list, so the final page may hold fewer entries: with 5
		// entries at 2 per page, page 2 covers only index 4.
		int end = (pageIndex + 1) * entriesPerPage <= games.size() ? (pageIndex + 1) * entriesPerPage : games.size();

		System.out.println("....................................begin:"+begin+" cnt:"+end+" pageIndex"+pageIndex);
		while(begin < end)
		{
			System.out.println("beginIndex\uff1a"+begin);
			GameEntry entry = (GameEntry)games.elementAt(begin);
			System.out.println("...for in 1");
			TextFocusBox item = new TextFocusBox();
			item.highlighted = true;
			item.width = list.width;
			item.gap = 0;
			System.out.println("...for in 2");
			// An icon is fetched once and kept on its entry, so a rebuilt page does not download
			// it again. A failed download leaves it null, and the blank logo is shown instead.
			if (entry.icon == null)
			{
				try
				{
					entry.icon = ChatManager.downloadImage(entry.iconPath);
				}
				catch(Exception e) {}
			}

			if (entry.icon != null)
				item.setIcon(StringUtil.scaleImage(entry.icon, iconWidth, rowHeight));
			else
				item.setIcon(StringUtil.scaleImage(StringUtil.loadImage("/res/blankLogo.png"), iconWidth, rowHeight));
			System.out.println("...for in 3");
			TextBlock block = new TextBlock();
			block.font = UiStyle.smallFont;
			item.setLabel(block);

			block.bordered = false;
			block.paddingTop = 1;
			block.paddingBottom = 0;
			block.paddingLeft = 0;
			block.paddingRight = 2;
			block.addText(entry.name, 0, UiStyle.smallFont);
			// A priceType equal to freeMarker picks the first label; any other value picks the
			// second.
			block.addText((entry.priceType.equals(freeMarker)) ? "\u514d\u8d39" : "\u6536\u8d39", 0, UiStyle.smallFont);
			System.out.println(begin);
			item.setLabel(block);
			list.addItem(item);
			item.setLabel(block);
			begin++;
		}
		// The down arrow is added only before the last page, so the next-page branch in update
		// cannot move past pageCount - 1.
		if (pageIndex < pageCount - 1)
		{
			list.addItem(downButton);
		}
		list.refresh();
		System.out.println("listSize:"+list.items.size());
	}

	public final void handleEvent(Object sender, int code)
	{
		super.handleEvent(sender, code);
		// Any event from the list opens the selected entry.
		if (sender == list)
		{
			System.out.println("....menuAction");
			openSelected();
		}
	}

	private void openSelected()
	{
		int index;

		// Later pages start with the up arrow, so the list index is one past the entry: page 1 at
		// 2 per page with selected index 2 gives entry 1*2 + 2 - 1 = 3.
		if (pageIndex == 0)
			index = pageIndex * entriesPerPage + list.selectedIndex;
		else
			index = pageIndex * entriesPerPage + list.selectedIndex - 1;

		GameEntry entry = (GameEntry) games.elementAt(index);

		System.out.println("+++++list selIndex:"+index);

		// Opens the entry's download URL through the MIDlet.
		StringUtil.openLink(ChatManager.midlet, entry.downloadUrl);
	}

	public final void update()
	{
		// Key 98 goes back, 99 opens a focused entry, and 8 opens an entry or pages by arrow; any
		// other key goes to the list to move the selection.
		if (AppState.pressedAction == 98)
		{
			ChatManager.goBack();
		}
		else if (AppState.pressedAction == 99)
		{
			System.out.println("leftKey:"+list.selectedIndex);
			if (list.getSelected() instanceof IconListItem)
			{
				openSelected();
			}
		}
		else if(AppState.pressedAction==8)
		{
			if (list.getSelected() instanceof IconListItem)
			{
				openSelected();
			}
			else if (list.getSelected() instanceof ImageItem)
			{
				// Index 0 is the up arrow and the last index is the down arrow; the decrement is
				// clamped at page 0.
				if(list.selectedIndex==0)
				{
					if(pageIndex-1>=0)
						pageIndex -= 1;
					else
						pageIndex = 0;

					reloadPage();
				}
				else if(list.selectedIndex==list.items.size()-1)
				{
					System.out.println("..........next page");
					pageIndex += 1;
					reloadPage();
				}
			}
		}
		else
		{
			list.update();
		}

		try
		{
			// Every update sleeps 50 ms, which throttles key handling on the calling thread.
			Thread.sleep(50L);
		}
		catch(InterruptedException e)
		{
			e.printStackTrace();
		}
	}

	private void reloadPage()
	{
		// Loading is shown first, and ListRefreshThread hides it once the new list is in place.
		ChatManager.showLoading();
		new ListRefreshThread(this).start();
	}

	public final void paint(Graphics g)
	{
		super.paint(g);

		// The colour is restored after the title, but the font is left set to titleFont.
		int color = g.getColor();
		g.setColor(0x000000);
		g.setFont(titleFont);
		g.drawString("\u7cbe\u54c1\u6e38\u620f", width/2, 25, Graphics.HCENTER | Graphics.TOP);

		g.setColor(color);
	}

	/**
	 * Lets ListRefreshThread reach the private buildList.
	 */
	static void rebuild(ListPage page)
	{
		page.buildList();
	}
}
