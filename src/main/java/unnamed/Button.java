package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A framed text; FIRE on it reaches the Form's listener. A disabled button is drawn grey, and its
 * screen ignores it.
 */
public class Button extends Label {
    public boolean enabled = true;

    public Button(String text, Font font) {
        super(0, text, font);
        width += 8;
        height += 4;
    }

    public static Button create(String text, Font font) {
        return new Button(text, font);
    }

    public void paintContent(Graphics g) {
        g.setColor(enabled ? 0 : 0x989898);
        g.setFont(font);
        g.drawString(text, x + 4, y + 2, Graphics.LEFT | Graphics.TOP);
        g.setColor(0x989898);
        g.drawRect(x + 1, y + 1, width - 3, height - 3);
    }
}
