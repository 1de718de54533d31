/*
 * Label row that wraps a TextBlock, sizes its own height from the block plus vertical padding, and
 * keeps the text vertically centred each time it paints.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ItemRenderer extends Label {
    public TextBlock content;
    private int leftMargin = 9;
    private int rightMargin = 4;
    private int verticalPad = 3;

    /**
     * Height is the block's height plus 3 above and 3 below. For a block 20 high, height is 26, so
     * 14-high text sits at y+6. Text width is the row width minus 9 on the left and 4 on the
     * right.
     */
    public final void attach(TextBlock tb) {
        this.content = tb;
        this.height = (this.content != null ? this.content.height : 0) + this.verticalPad + this.verticalPad;
        int margin = this.leftMargin;
        tb.setAvailableHeight(this.height);
        tb.setBounds(margin, this.y + (this.height - tb.textHeight >> 1), this.width - margin - this.rightMargin, this.height);
    }

    public final void paintContent(Graphics g) {
        super.paintContent(g);
        // Keep the text vertically centred within the row
        this.content.y = this.y + (this.height - this.content.textHeight >> 1);
        this.content.paint(g);
    }
}
