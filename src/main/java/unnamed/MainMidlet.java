/*
 * Resets ChatManager flags, makes a ChatManager the canvas's screen and starts the frame loop on
 * the canvas the superclass constructor built.
 */
package unnamed;

import engine.base.AppState;
import engine.base.MyMidlet;

public class MainMidlet extends MyMidlet {

    public MainMidlet() {
        ChatManager.initialized = false;
        ChatManager.firstLaunch = true;
        chatManager = new ChatManager();
        AppState.setScreen(chatManager);
        ChatManager.midlet = this;
        new Thread(super.canvas).start();
    }

    private ChatManager chatManager;
}
