/*
 * Top bar of the message screen: an IconListItem that fills a fixed background colour before the
 * inherited drawing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class MessageHeader extends IconListItem
{
    MessageHeader(final int y, final int width) {
        super(y, width);
    }
    
    public final void paint(final Graphics graphics) {
        this.fillBackground(graphics, 15527148);
        super.paint(graphics);
    }
}
