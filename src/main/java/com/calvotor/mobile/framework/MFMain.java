/*
 * Base MIDlet that keeps its first started instance in a static field, hands it to GameLauncher
 * and starts the game through Device. The null check makes any later startApp call, as on resume,
 * do nothing. Pause and destroy go to Device, and checkLicense reports whether KeyState2 sees code
 * 2113 pressed.
 */
package com.calvotor.mobile.framework;

import javax.microedition.midlet.MIDlet;

import unnamed.Device;
import unnamed.GameCanvas;
import unnamed.GameLauncher;
import unnamed.KeyState2;

public abstract class MFMain extends MIDlet {
    public abstract GameCanvas createGame();

    private static MFMain instance;

    public static final MFMain getInstance() {
        return instance;
    }

    public final void destroyApp(boolean unconditional) {
        Device.requestExit();
        System.gc();
    }

    public final void pauseApp() {
        Device.pauseGame();
    }

    public final void startApp() {
        if (instance == null) {
            instance = this;
            GameLauncher.setMidlet(this);
            Device.startGame();
        }
    }

    public boolean checkLicense() {
        if (KeyState2.isPressed(2113)) {
            return true;
        }
        return false;
    }
}
