package unnamed;

import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts a MIDlet in MicroEmulator without a window, inside the test JVM, as the README's
 * headless command does, and presses its keys. Surefire gives each test class its own JVM.
 */
final class Emulator {

    static MIDlet start(String midletClass) throws InterruptedException {
        final String[] args = {"--resizableDevice", "240", "320", "--rms", "memory", "--appclassloader", "system", midletClass};
        Thread thread = new Thread(new Runnable() {
            public void run() {
                Headless.main(args);
            }
        });
        thread.setDaemon(true);
        thread.start();
        for (int i = 0; i < 200; i++) {
            MIDlet midlet = MIDletBridge.getCurrentMIDlet();
            if (midlet != null && midlet.getClass().getName().equals(midletClass) && display() != null && display().getCurrent() != null) {
                return midlet;
            }
            Thread.sleep(50);
        }
        throw new IllegalStateException(midletClass + " did not start");
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess() == null ? null : MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Presses and releases a key, holding it for the given time. */
    static void press(int keyCode, long holdMillis) throws InterruptedException {
        display().keyPressed(keyCode);
        Thread.sleep(holdMillis);
        display().keyReleased(keyCode);
    }
}
