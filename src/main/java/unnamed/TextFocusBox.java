/*
 * Icon list item whose focus border stops five pixels short of its right edge.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class TextFocusBox extends IconListItem
{
	public final void drawBorder(Graphics g, int c)
	{
		g.setColor(c);
		g.drawRect(x, y, width - 6, height - 1);
	}
}
