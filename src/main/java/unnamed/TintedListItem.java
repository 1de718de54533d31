/*
 * IconListItem that fills its background with light grey 0xececec before the inherited painting
 * draws over it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class TintedListItem extends IconListItem
{

    TintedListItem(int y, int width)
    {
        super(y, width);
    }

    public final void paint(Graphics g)
    {
        fillBackground(g, 0xececec);
        super.paint(g);
    }
    
}
