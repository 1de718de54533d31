package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A rectangle of a community page that paints itself and may take the frame's key; a Form reports
 * its events to listener.
 */
public abstract class Widget {
    public int x;
    public int y;
    public int width;
    public int height;
    public Callback listener;

    public void update() {
    }

    public abstract void paint(Graphics g);
}
