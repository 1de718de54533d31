package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Same grey-background list item as TintedListItem.
 */
final class TintedListItemAlt extends IconListItem
{

    TintedListItemAlt(int x, int y)
    {
        super(x, y);
    }

    public final void paint(Graphics g)
    {
        // Background first so the item content draws over it.
        fillBackground(g, 0xececec);
        super.paint(g);
    }
    
}
