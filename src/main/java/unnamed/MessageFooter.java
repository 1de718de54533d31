/*
 * List row that fills a fixed background colour and then draws the inherited IconListItem content
 * over it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class MessageFooter extends IconListItem
{
    MessageFooter(final int y, final int width) {
        super(y, width);
    }
    
    public final void paint(final Graphics graphics) {
        this.fillBackground(graphics, 15527148);
        super.paint(graphics);
    }
}
