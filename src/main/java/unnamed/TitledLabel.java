package unnamed;

import javax.microedition.lcdui.Graphics;

final class TitledLabel extends Label {

    TitledLabel(MenuScreen owner, String text, int textX) {
        super(3749173, text);
        this.owner = owner;
        this.textX = textX;
    }

    public final void paint(Graphics g) {
        paintTitle(g);
    }

    /**
     * The band spans owner.width, not the label width, and the text sits at textX, centred in
     * height.
     */
    public final void paintTitle(Graphics g) {
        g.setColor(0xB8B8B8);
        g.fillRect(0, y, owner.width, height);
        g.setColor(3749173);
        g.drawString(text, textX, y + (height - g.getFont().getHeight() >> 1), Graphics.LEFT | Graphics.TOP);
    }

    private MenuScreen owner;
    private final int textX;
}
