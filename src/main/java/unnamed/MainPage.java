/*
 * The community main page: the signed-in player's profile and the six entries of
 * MenuScreen.menuItems, which lead to the screen codes 1 to 6. Its paint draws only the inherited
 * background and left button.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class MainPage extends MenuScreen
{
	private Form menu;

	MainPage()
	{
		AchieveHeader header = new AchieveHeader(layoutY, width);
		addWidget(header);
		menu = new Form();
		menu.font = UiStyle.defaultFont;
		menu.paddingLeft = 25;
		menu.paddingTop = 8;
		menu.rowSpacing = 8;
		menu.setBounds(layoutX, layoutY + header.height, layoutWidth, layoutHeight - header.height);
		for (int i = 0; i < menuItems.length; i++)
			menu.addItem(new Label(0, menuItems[i], UiStyle.defaultFont));
		menu.listener = this;
		menu.focused = true;
		menu.select(0);
		addWidget(menu);
	}

	public final void paint(Graphics g)
	{
		paintBackground(g);
		paintLeftButton(g);
	}

	public final void update()
	{
		super.update();
		menu.update();
	}

	public final void handleEvent(Object source, int code)
	{
		if (source == menu)
			ChatManager.navigator.pendingState = menu.selectedIndex + 1;
	}
}
