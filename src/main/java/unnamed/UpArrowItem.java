/*
 * Up-arrow image button, built with 0 as its first argument, that draws a one-pixel focus border.
 * drawRect covers width plus one pixels, which is why width and height are reduced by one.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class UpArrowItem extends ImageItem	//up arrow
{
	UpArrowItem(Image image)
	{
		super(0, image);
	}

	public final void drawBorder(Graphics g, int c)
	{
		g.setColor(c);
		g.drawRect(x, y, width - 1, height-1);
	}
}
