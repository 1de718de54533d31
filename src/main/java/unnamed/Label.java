package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * One item of a Form, or a widget of a page: a text in a font and colour. Inside a Form, x and y
 * are relative to the Form's content.
 */
public class Label extends Widget {
    public String text;
    public Font font;
    public int color;
    public int align;
    public Form container;

    public Label() {
    }

    public Label(String text) {
        this.text = text;
    }

    /**
     * A title row: small font, 25 pixels high like the page bars.
     */
    public Label(int color, String text) {
        this(color, text, UiStyle.smallFont);
        height = 25;
    }

    public Label(int color, String text, Font font) {
        this.color = color;
        this.text = text;
        this.font = font;
        width = font.stringWidth(text);
        height = font.getHeight();
    }

    /**
     * The selected item of a focused Form gets a border.
     */
    public void paint(Graphics g) {
        if (container != null && container.focused && container.getSelected() == this) {
            drawBorder(g, 0x3F760A);
        }
        paintContent(g);
    }

    public void paintContent(Graphics g) {
        if (text == null) {
            return;
        }
        if (font != null) {
            g.setFont(font);
        }
        g.setColor(color);
        g.drawString(text, x, y + (height - g.getFont().getHeight() >> 1), Graphics.LEFT | Graphics.TOP);
    }

    public void drawBorder(Graphics g, int c) {
        g.setColor(c);
        g.drawRect(x, y, width - 1, height - 1);
    }

    public void fillBackground(Graphics g, int c) {
        g.setColor(c);
        g.fillRect(x, y, width, height);
    }
}
