package unnamed;

import engine.base.AppState;
import javax.microedition.lcdui.Graphics;

public final class TitledPanel extends MenuScreen {

    public TitledPanel() {
        // The top 25 pixels of the panel are the title bar, so content starts below it.
        setKind((byte) 1);
        contentX = panelX;
        contentY = panelY + 25;
        contentWidth = panelWidth;
        contentHeight = panelHeight - 25;
    }

    public final void paint(Graphics graphics) {
        int gy;
        graphics.setFont(UiStyle.smallFont);
        graphics.setClip(panelX, this.panelY, panelWidth, panelHeight);
        graphics.setColor(0xffffff);
        graphics.fillRect(panelX, this.panelY, panelWidth, panelHeight);
        graphics.setColor(0);
        graphics.drawRect(panelX, this.panelY, panelWidth - 1, panelHeight - 1);
        // Title bar bands: 12 px, then 11 px, then a 2 px stripe, filling the 25-pixel header.
        gy = this.panelY;
        graphics.setColor(0x686666);
        graphics.fillRect(panelX, gy, panelWidth, 12);
        gy += 12;
        graphics.setColor(0x262425);
        graphics.fillRect(panelX, gy, panelWidth, 11);
        gy += 11;
        graphics.setColor(0x3F770A);
        graphics.fillRect(panelX, gy, panelWidth, 2);
    }

    public final void update() {
        super.update();
        // Drops the cached panel on screen codes 8, 98 or 99 so it is rebuilt next time.
        if (AppState.screenCode == 8 || AppState.screenCode == 99 || AppState.screenCode == 98) {
            ChatManager.dialogs[1] = null;
        }
    }

    public final void paint2(Graphics graphics) {
        super.paint2(graphics);
    }
}
