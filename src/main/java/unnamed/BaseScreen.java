package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import engine.base.AppState;

/**
 * A community page (not the engine screen): the controller updates the page on top each frame and
 * paints it with paint, then paintContent. The page's update handles keys for the one widget that
 * has focus itself.
 */
public abstract class BaseScreen {
    public int x;
    public int y;
    public int width;
    public int height;
    public int layoutX;
    public int layoutY;
    public int layoutWidth;
    public int layoutHeight;
    public int leftOption;
    public int rightOption;
    public byte layoutMode;
    public Font font = UiStyle.smallFont;
    public Vector widgets = new Vector();

    public BaseScreen() {
        width = AppState.screenWidth;
        height = AppState.screenHeight;
    }

    /**
     * 0 is the whole screen, 1 a small box in the middle, 4 a taller box for longer text.
     */
    public void setLayoutMode(byte mode) {
        layoutMode = mode;
        int w = AppState.screenWidth;
        int h = AppState.screenHeight;
        if (mode == 0) {
            x = 0;
            y = 0;
            width = w;
            height = h;
        } else {
            width = w * 2 / 3;
            height = mode == 4 ? h / 2 : h / 3;
            x = (w - width) / 2;
            y = (h - height) / 2;
        }
    }

    public void update() {
    }

    public void paint(Graphics g) {
    }

    public void paintContent(Graphics g) {
        for (int i = 0; i < widgets.size(); i++) {
            g.setFont(font);
            ((Widget) widgets.elementAt(i)).paint(g);
        }
    }
}
