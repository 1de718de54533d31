/*
 * A list row that draws an icon at the left with a TextBlock beside it, both centered vertically.
 * The row height is the taller of the two plus padding above and below, and it is recomputed on
 * setIcon and setLabel. setLabel reads the icon's width, so an icon must be set first.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class IconListItem extends Label {

    private Image icon;

    public TextBlock label;

    private int iconLeft = 9;

    public int gap = 9;

    private int rightPadding = 4;

    public IconListItem() {}

    private int padding = 3;

    public boolean highlighted;

    public IconListItem(int y, int width) {
        this.y = y;
        this.width = width;
    }

    public final void setIcon(Image image) {
        icon = image;
        updateLayout();
    }

    public final void setLabel(TextBlock label) {
        this.label = label;
        updateLayout();
        // The label starts after the icon and gap; for example, a 16-pixel icon gives left 9 + 16
        // + 9 = 34, and the label width becomes width - 34 - 4.
        int left = iconLeft + icon.getWidth() + gap;
        label.setAvailableHeight(height);
        label.setBounds(left, y + ((height - label.textHeight) >> 1), width
                - left - rightPadding, height);
    }

    private void updateLayout() {
        int labelHeight = 0;
        if (label != null) {
            labelHeight = label.height;
        }
        int iconHeight = 0;
        if (icon != null) {
            iconHeight = icon.getHeight();
        }
        if (labelHeight > iconHeight) {
            // For example, a 20-pixel label beside a 16-pixel icon gives a height of 20 + 3 + 3 =
            // 26.
            height = labelHeight + padding + padding;
        } else {
            height = iconHeight + padding + padding;
        }
    }

    public void paint(Graphics g) {
        if (highlighted) {
            // The highlight frame sits 2 pixels outside the icon on every side.
            int dy = (height - icon.getHeight()) >> 1;
            StringUtil.drawRect(g, 0x989898, iconLeft - 2, y + dy - 2,
                    icon.getWidth() + 4, icon.getHeight() + 4);
        }
        super.paint(g);
        int dy = (height - icon.getHeight()) >> 1;
        g.drawImage(icon, iconLeft, y + dy, 0);
        // The label's y is recomputed on each paint, so the label stays centered after the row's y
        // changes.
        label.y = y + ((height - label.textHeight) >> 1);
        label.paint(g);
    }

}
