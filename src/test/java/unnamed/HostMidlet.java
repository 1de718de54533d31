package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

/**
 * Stands for the game's MIDlet over which the community opens: it only shows a form.
 */
public class HostMidlet extends MIDlet {
    public void startApp() {
        Display.getDisplay(this).setCurrent(new Form("game"));
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }
}
