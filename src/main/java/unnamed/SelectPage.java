/*
 * Menu page that paints its background and the right option label. It sends key code 98 back to
 * the previous page instead of the default menu handling.
 */
package unnamed;

import engine.base.AppState;

import javax.microedition.lcdui.Graphics;

final class SelectPage extends MenuScreen
{
	public final void paint(Graphics g)
	{
		paintBackground(g);

		int bh  = 25;
		int by  = height - bh;
		g.setColor(0xFFFFFF);
		// The label is right-aligned 9 pixels from the edge and centred in the 25-pixel bottom
		// bar. The shift binds after the subtraction, so height 320 with a 15-pixel font gives y =
		// 295 + 5 = 300.
		g.drawString(
			options[rightOption],
			width - 9,
			by + (bh - g.getFont().getHeight() >> 1),
			Graphics.TOP | Graphics.RIGHT
			);
	}

	public final void update()
	{
		if (AppState.pressedAction == 98)
		{
			ChatManager.goBack();
			return;
		}
		super.update();
	}
}
