/*
 * Creates a GameCanvas bound to this MIDlet; checkLicense clears KeyState2 once code 2113 is seen,
 * consuming it.
 */
package unnamed;

import com.calvotor.mobile.framework.MFMain;

public class Main extends MFMain {
    public final GameCanvas createGame() {
        return new GameCanvas(this);
    }
    
    public final boolean checkLicense() {
        if (KeyState2.isPressed(2113)) {
            KeyState2.clear();
            return true;
        }
        return false;
    }
}
