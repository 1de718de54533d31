package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A text box with an optional prefix label before it; the text is set from outside (the editor),
 * and FIRE on the field goes to the Form's listener.
 */
public class InputField extends Label {
    public String prefix;
    public int labelWidth;
    public int fieldWidth;

    public InputField(String prefix, Font font, int width) {
        this.prefix = prefix;
        this.font = font;
        text = "";
        if (prefix != null) {
            labelWidth = font.stringWidth(prefix);
        }
        height = font.getHeight() + 4;
        setWidth(width);
    }

    /**
     * A box of several lines, with no prefix.
     */
    public InputField(int width, int height) {
        font = UiStyle.smallFont;
        text = "";
        fieldWidth = width;
        this.width = width;
        this.height = height;
    }

    public void setWidth(int w) {
        fieldWidth = w;
        width = labelWidth + 5 + w;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void paintContent(Graphics g) {
        g.setFont(font);
        g.setColor(0);
        if (prefix != null) {
            g.drawString(prefix, x, y + 2, Graphics.LEFT | Graphics.TOP);
        }
        int left = x + width - fieldWidth;
        g.setColor(0x989898);
        g.drawRect(left + 1, y + 1, fieldWidth - 3, height - 3);
        g.setColor(0);
        // A one-line box shows the start of its text, cut at the box; a taller one wraps it.
        String[] lines = height < 2 * font.getHeight() ? new String[] {text} : StringUtil.split(text, font, fieldWidth - 4);
        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();
        g.clipRect(left + 2, y, fieldWidth - 4, height);
        for (int i = 0; i < lines.length && (i + 1) * font.getHeight() < height; i++) {
            g.drawString(lines[i], left + 2, y + 2 + i * font.getHeight(), Graphics.LEFT | Graphics.TOP);
        }
        g.setClip(cx, cy, cw, ch);
    }
}
