/*
 * Full-screen canvas that runs a fixed-rate frame loop on whatever thread calls run. Each frame
 * latches the last key press, turns it into action codes in public static fields, ticks the
 * current screen, repaints it and sleeps out the rest of the frame. Key and pointer callbacks only
 * store values, and the loop reads and clears them once per frame, so each input reaches one tick.
 * All state is static and shared by every instance.
 */
package engine.base;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import unnamed.StringUtil;

public final class AppState extends Canvas implements Runnable {

    public static short screenWidth;
    public static short screenHeight;
    /**
     * Frame period in milliseconds; 100 gives about ten frames a second.
     */
    private static int frameMillis = 100;
    private static BaseScreen currentScreen;
    /**
     * Soft-key codes are checked before getGameAction, so the left key maps to 99 and the right
     * key to 98.
     */
    public static int softLeftKey = -6;
    public static int softRightKey = -7;
    public static short initialHeight;
    public static String statusText = null;
    public static boolean paused;
    public static boolean stopped;
    public static long frameStartTime;
    public static long frameElapsed;
    public static int frameCount = 0;
    public static int pressedAction;
    public static int heldAction;
    public static int rawAction;
    public static int currentAction;
    private static boolean pointerDown;
    private static int pointerX;
    private static int pointerY;
    private static boolean dragging;
    private static int dragX;
    private static int dragY;
    private static int keyCode;
    private static int lastKeyCode;
    public static short keyHoldFrames;

    /**
     * Clearing the latched key on hide and on show stops a press caught around the switch from
     * firing afterwards; paused also stops painting.
     */
    public final void hideNotify() {
        paused = true;
        currentAction = 0;
        lastKeyCode = 0;
        keyCode = 0;
    }

    public final void showNotify() {
        paused = false;
        currentAction = 0;
        lastKeyCode = 0;
        keyCode = 0;
    }

    public AppState(MIDlet mid) {
        try {
            // getGameAction throws IllegalArgumentException for a code it does not know, so these
            // probes ignore any exception.
            getGameAction(-6);
        } catch (Exception e) {
        }
        try {
            getGameAction(6);
        } catch (Exception e) {
        }
        // The height from before the full-screen switch is kept so sizeChanged can tell whether
        // the switch had taken effect when the size was read.
        initialHeight = (short) getHeight();
        setFullScreenMode(true);
        screenWidth = (short) getWidth();
        screenHeight = (short) getHeight();
    }

    public final void run() {
        while (!stopped) {
            frameCount++;
            // Any exception in a frame is swallowed, so only stopped ends the loop.
            try {
                frameStartTime = System.currentTimeMillis();
                pressedAction = 0;
                heldAction = 0;
                rawAction = 0;
                currentAction = 0;
                // pressedAction is set only when keyCode differs from lastKeyCode, and heldAction
                // below is filled only when pressedAction is.
                if (lastKeyCode != keyCode) {
                    lastKeyCode = keyCode;
                    pressedAction = mapGameKey(keyCode);
                    keyHoldFrames = 0;
                } else {
                    if (keyCode != 0) {
                        keyHoldFrames++;
                    } else {
                        keyHoldFrames = 0;
                    }
                }

                currentAction = mapGameKey(keyCode);
                rawAction = mapKey(keyCode);
                if (pressedAction != 0) {
                    heldAction = mapKey(keyCode);
                } else {
                    heldAction = 0;
                }
                // Clearing both codes consumes the press, so it drives only this frame's tick.
                lastKeyCode = 0;
                keyCode = 0;
                if (currentScreen != null) {
                    currentScreen.tick();
                }
                if (pointerDown) {
                    pointerDown = false;
                }
                if (!paused) {
                    repaint();
                    serviceRepaints();
                }
                // The frame is padded to frameMillis: one that took 30 ms sleeps 70, and one over
                // 100 ms does not sleep. frameElapsed is measured again so it includes the sleep.
                if ((frameElapsed = System.currentTimeMillis() - frameStartTime) < frameMillis) {
                    StringUtil.sleep(frameMillis - frameElapsed);
                }
                frameElapsed = System.currentTimeMillis() - frameStartTime;
            } catch (Exception e) {
            }
        }
    }

    public static void setScreen(BaseScreen screen) {
        currentScreen = screen;
    }

    protected final void sizeChanged(int w, int h) {
        super.sizeChanged(w, h);
        // Size is taken only while screenHeight still equals the pre-full-screen height. For
        // example, with 300 before the switch and still 300 after it, sizeChanged(240, 320)
        // updates both values and later calls change nothing.
        if (initialHeight == screenHeight) {
            screenHeight = (short) h;
            screenWidth = (short) w;
        }
    }

    public final void paint(Graphics g) {
        if (paused) {
            return;
        }
        if (currentScreen == null) {
            return;
        }
        currentScreen.paint(g);
    }

    public final void keyPressed(int keyCode) {
        // Only the raw code is stored; the next frame maps it, and a second press before then
        // replaces the first.
        this.keyCode = keyCode;
    }

    private int mapKey(int keyCode) {
        if (keyCode == 0) {
            return 0;
        }
        if (keyCode == softRightKey) {
            return 98;
        }
        if (keyCode == softLeftKey) {
            return 99;
        }
        return getGameAction(keyCode);
    }

    /**
     * Releasing a key other than the latched one leaves the latch in place, and so does releasing
     * a press the frame loop has not yet taken (lastKeyCode), so a key pressed and released within
     * one frame still counts.
     */
    public final void keyReleased(int keyCode) {
        if (keyCode == this.keyCode && keyCode == lastKeyCode) {
            this.keyCode = 0;
            lastKeyCode = 0;
        }
    }

    private int mapGameKey(int keyCode) {
        if (keyCode == 0) {
            return 0;
        }
        if (keyCode == softRightKey) {
            return 98;
        }
        if (keyCode == softLeftKey) {
            return 99;
        }
        return getGameAction(keyCode);
    }

    /**
     * Repeats are ignored, so holding a key gives one press.
     */
    public final void keyRepeated(int keyCode) {
    }

    protected final void pointerPressed(int x, int y) {
        pointerDown = true;
        pointerX = x;
        pointerY = y;
    }

    protected final void pointerReleased(int x, int y) {
        pointerDown = false;
        dragging = false;
    }

    protected final void pointerDragged(int x, int y) {
        if (!dragging) {
            dragging = true;
        }
        dragX = x;
        dragY = y;
    }
}
