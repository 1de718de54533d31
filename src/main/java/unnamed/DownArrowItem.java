/*
 * Down-arrow image button whose focus outline fits inside its bounds, since drawRect spans one
 * pixel more than the size it is given.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class DownArrowItem extends ImageItem //down arrow
{
	DownArrowItem(Image image)
	{
		super(0, image);
	}
	public final void drawBorder(Graphics g, int c)
	{
		g.setColor(c);
		g.drawRect(x, y, width - 1, height-1);
	}
}
