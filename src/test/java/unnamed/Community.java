package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * Drives the community client in the emulator: presses keys on its canvas, waits for pages and
 * reads the texts a page shows.
 */
final class Community {

    /** Presses a game key (Canvas.UP, FIRE, ...) or a soft key (-6 left, -7 right). */
    static void key(int action) throws InterruptedException {
        int code = action < 0 ? action : ((Canvas) Emulator.display().getCurrent()).getKeyCode(action);
        Emulator.press(code, 150);
        Thread.sleep(150);
    }

    static void keys(int action, int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            key(action);
        }
    }

    /** Waits until the page of the given class is up with no loading overlay, and returns it. */
    static MenuScreen waitFor(Class type) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            MenuScreen page = ChatManager.page;
            if (type.isInstance(page) && !ChatManager.loading) {
                return page;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getName() + " but " + ChatManager.page);
    }

    static void idle() throws InterruptedException {
        for (int i = 0; i < 200 && ChatManager.loading; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(200);
    }

    /** Waits for the confirm dialog of the given class and confirms it. */
    static void confirm(Class type) throws InterruptedException {
        for (int i = 0; i < 40 && !type.isInstance(ChatManager.dialogs[1]); i++) {
            Thread.sleep(50);
        }
        if (!type.isInstance(ChatManager.dialogs[1])) {
            throw new AssertionError("no " + type.getName() + " but " + ChatManager.dialogs[1]);
        }
        key(FIRE);
        idle();
    }

    /** All texts of the page's widgets, rows and text blocks, in order. */
    static Vector texts(BaseScreen page) {
        Vector out = new Vector();
        for (int i = 0; i < page.widgets.size(); i++) {
            collect(page.widgets.elementAt(i), out);
        }
        return out;
    }

    private static void collect(Object w, Vector out) {
        if (w instanceof Form) {
            Vector items = ((Form) w).items;
            for (int i = 0; i < items.size(); i++) {
                collect(items.elementAt(i), out);
            }
        } else if (w instanceof IconListItem) {
            collect(((IconListItem) w).label, out);
        } else if (w instanceof ItemRenderer) {
            collect(((ItemRenderer) w).content, out);
        } else if (w instanceof Label && ((Label) w).text != null) {
            out.addElement(((Label) w).text);
        }
    }

    static final int UP = Canvas.UP;
    static final int DOWN = Canvas.DOWN;
    static final int LEFT = Canvas.LEFT;
    static final int RIGHT = Canvas.RIGHT;
    static final int FIRE = Canvas.FIRE;
    static final int BACK = -7;
}
