/*
 * A menu screen with a 25-pixel title bar. Its layout area starts below the bar, paint draws a
 * white bordered body under three coloured bands, and its update releases dialog slot 1 on closing
 * actions.
 */
package unnamed;

import engine.base.AppState;
import javax.microedition.lcdui.Graphics;

public final class TitledPanel extends MenuScreen {

    public TitledPanel() {
        setLayoutMode((byte) 1);
        layoutX = x;
        // The offset of 25 equals the painted bands of 12, 11 and 2 pixels, so content starts just
        // below them.
        layoutY = y + 25;
        layoutWidth = width;
        layoutHeight = height - 25;
    }

    public final void paint(Graphics graphics) {
        int gy;
        graphics.setFont(UiStyle.smallFont);
        graphics.setClip(x, this.y, width, height);
        graphics.setColor(0xffffff);
        graphics.fillRect(x, this.y, width, height);
        graphics.setColor(0);
        // The border is drawn one pixel in from the far edges so it stays inside the clip.
        graphics.drawRect(x, this.y, width - 1, height - 1);
        gy = this.y;
        graphics.setColor(0x686666);
        graphics.fillRect(x, gy, width, 12);
        gy += 12;
        graphics.setColor(0x262425);
        graphics.fillRect(x, gy, width, 11);
        gy += 11;
        graphics.setColor(0x3F770A);
        graphics.fillRect(x, gy, width, 2);
    }

    public final void update() {
        super.update();
        // Actions 8, 98 and 99 free dialog slot 1.
        if (AppState.pressedAction == 8 || AppState.pressedAction == 99 || AppState.pressedAction == 98) {
            ChatManager.dialogs[1] = null;
        }
    }

    public final void paintContent(Graphics graphics) {
        super.paintContent(graphics);
    }
}
