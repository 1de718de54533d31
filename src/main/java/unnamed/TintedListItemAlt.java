/*
 * Same as TintedListItem: fills a light grey 0xececec background, then paints as IconListItem.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class TintedListItemAlt extends IconListItem
{

    TintedListItemAlt(int y, int width)
    {
        super(y, width);
    }

    public final void paint(Graphics g)
    {
        fillBackground(g, 0xececec);
        super.paint(g);
    }
    
}
