/*
 * Full-screen canvas that draws nothing itself. paint only hands the platform Graphics to the
 * shared Painter: on the first call it creates one sized 240 by 320, and afterwards it swaps in
 * the new Graphics object whenever the platform passes a different one. Key presses and releases
 * go to Device, pointer events and showNotify do nothing, and hideNotify calls Device.pauseGame.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

final class GameCanvas2 extends Canvas
{
    protected final void paint(Graphics g)
    {
        if (Device.getGraphics() == null)
        {
            Device.setGraphics(Painter.create(g, GameConfig3.screenWidth, GameConfig3.screenHeight));
        }
        else if (Device.getGraphics().graphics != g)
        {
            Device.getGraphics().graphics = g;
        }
    }

    public final void hideNotify()
    {
        Device.pauseGame();
    }

    public final void showNotify() {}

    public final void keyPressed(int keyCode)
    {
        Device.notifyKeyDown(keyCode);
    }

    public final void keyReleased(int keyCode)
    {
        Device.notifyKeyUp(keyCode);
    }
    public final void pointerPressed(int x, int y) {}
    public final void pointerReleased(int x, int y) {}
	public final void pointerDragged(int x, int y) {}
}
