/*
 * Label that fills a band behind itself only while it is its container's selected item, green if
 * the container has focus and white otherwise. It then draws its text centred vertically, so
 * height 20 and font height 14 give an offset of 3.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class FocusHighlightLabel extends Label {

    FocusHighlightLabel(String text, Font font) {
        super(0, text, font);
    }

    public final void paint(Graphics g) {
        if (container.getSelected() == this) {
            if (container.focused) {
                g.setColor(0x3F760A);
            } else {
                g.setColor(0xFFFFFF);
            }
            g.fillRect(x - 2, y + 1, width + 2 + 2, height - 1);
        }
        g.setColor(0x000000);
        g.drawString(text, x, y + (height - g.getFont().getHeight() >> 1), Graphics.LEFT | Graphics.TOP);
    }
}
