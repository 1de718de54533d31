/*
 * Draws an icon list item over a solid background fill in one fixed color.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class Backdrop extends IconListItem
{
	Backdrop(int y, int width)
	{
		super(y, width);
	}
	public final void paint(Graphics g)
	{
		this.fillBackground(g, 15527148);
		super.paint(g);
	}
}
