package engine.base;

import javax.microedition.lcdui.Graphics;

/**
 * A screen whose tick applies queued states through openScreen and whose paint goes to drawContent.
 */
public abstract class BaseScreen extends Widget {

    public final void tick() {
        super.tick();
    }

    public final void applyState(int state) {
        openScreen(state);
    }

    public abstract void openScreen(int state);

    public final void paint(Graphics g) {
        // A screen with stateValue -1 draws nothing and prints a warning instead.
        if (stateValue == -1) {
            System.out.println("  myscreen  尚未初始化  !!!!");
            return;
        }
        drawContent(g);
    }

    public abstract void drawContent(Graphics g);
    public static int pendingValue = 0;
    /**
     * Copied from AppState when the screen is built, so a later sizeChanged does not reach
     * existing screens.
     */
    public int width = AppState.screenWidth;
    public int height = AppState.screenHeight;
    public static int defaultGap = 10;
}
