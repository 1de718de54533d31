/*
 * MIDlet that builds one AppState canvas in its constructor, shows it on start and switches the
 * display between it and other displayables. commandAction serves a log form whose back command
 * returns to the canvas and whose clear command empties it.
 */
package engine.base;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

import unnamed.StringUtil;

public class MyMidlet extends MIDlet implements CommandListener {

    public static MyMidlet instance;
    public AppState canvas;
    public Display display;

    public MyMidlet() {
        instance = this;
        display = Display.getDisplay(this);
        canvas = new AppState(this);
    }

    public void startApp() {
        Display.getDisplay(this).setCurrent(canvas);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    /**
     * Full-screen mode is applied again each time the canvas is shown.
     */
    public final void showGameCanvas() {
        Display.getDisplay(this).setCurrent(canvas);
        canvas.setFullScreenMode(true);
    }

    public final void showDisplayable(Displayable d) {
        Display.getDisplay(this).setCurrent(d);
    }

    public void commandAction(Command c, Displayable d) {
        StringUtil.log(" commandAction     " + d);
        // Commands from any other displayable are logged and otherwise ignored.
        if (d == logForm) {
            if (c == backCommand) {
                showGameCanvas();
            } else if (c == clearCommand) {
                // The form is built lazily with both commands and this listener before being
                // cleared; each command is created once and then reused.
                if (logForm == null) {
                    logForm = new Form("LOG", null);
                    logForm.addCommand(clearCommand == null ? (clearCommand = new Command("\u6e05\u9664", Command.OK, 0)) : clearCommand);
                    logForm.addCommand(backCommand == null ? (backCommand = new Command("\u8fd4\u56de", Command.BACK, 0)) : backCommand);
                    logForm.setCommandListener(this);
                }
                logForm.deleteAll();
            }
        }
    }
    
    private Form logForm;
    private Command clearCommand;
    private Command backCommand;
}
