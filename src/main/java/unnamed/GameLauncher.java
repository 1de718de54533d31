/*
 * Passes control between the game MIDlet and the community platform through AppFacade. setMidlet
 * must be called first, because the launch methods use the stored MIDlet to reach the Display.
 * Each entry point loads the network settings from /net.dat when no user is signed in. It then
 * opens a platform screen, polls the display until that screen has appeared and gone again, clears
 * key state, and puts the game canvas back. A score upload runs on its own ConnectTask thread, and
 * the volatile state fields, written through the two package setters, are read by getUploadStatus
 * and isUploadDone.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public final class GameLauncher {

    private static MIDlet midlet;

    public static void setMidlet(MIDlet midlet) {
        GameLauncher.midlet = midlet;
    }

    /**
     * Only while no user is signed in: reads /net.dat as UTF-8 text "ptt|gateway|game|user" and
     * submits it. The first field must be an integer, or parseInt throws.
     */
    private static void loadNetConfig() {
        if(!AppFacade.isSignedIn()){
            String configContent = null;
            try {
                InputStream inputStream = GameLauncher.class.getResourceAsStream("/net.dat");
                // The buffer is sized from available(), and a single read call fills it.
                byte[] data = new byte[inputStream.available()];

                inputStream.read(data);
                inputStream.close();
                configContent = new String(data, "UTF-8");
                System.out.println(""+configContent);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // four fields separated by '|'
            int index = configContent.indexOf("|");
            String pttCode = configContent.substring(0, index);
            configContent = configContent.substring(index + 1);
            index = configContent.indexOf("|");
            String gatewayUrl = configContent.substring(0, index);
            configContent = configContent.substring(index + 1);

            index = configContent.indexOf("|");
            String gameCode = configContent.substring(0, index);
            String userCode = configContent.substring(index + 1);

            AppFacade.setNetConfig(gatewayUrl, Integer.parseInt(pttCode), gameCode, userCode, "/icon.png");
            AppFacade.setSoftKeys(-6, -7);
        }    	
    }

    public static void launch() {
    	loadNetConfig();
        AppFacade.openCommunity(midlet);
        
        Displayable d = null;
        // Waits, checking every 100 ms, until the platform's own displayable has replaced the game
        // canvas.
        do {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            d = Display.getDisplay(midlet).getCurrent();
        } while (d == null || d == Device.getCanvas());
        
        // Then waits until the canvas is current again, which happens when the community screen
        // has closed.
        while (Display.getDisplay(midlet).getCurrent() != Device.getCanvas()) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        KeyState2.clear();
        
        Display.getDisplay(midlet).setCurrent(Device.getCanvas());
    }

    public static void launchMoreGames() {
        loadNetConfig();
        System.out.println("goto more game");
        AppFacade.openGameList(midlet);
        Displayable d = null;
        // Unlike launch, this first wait loop checks again without sleeping.
        do {
            d = Display.getDisplay(midlet).getCurrent();
        } while (d == null || d == Device.getCanvas());

        // Waits until the displayable seen first is no longer current, instead of waiting for the
        // canvas to return.
        while (Display.getDisplay(midlet).getCurrent() == d) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        KeyState2.clear();
        
        Display.getDisplay(midlet).setCurrent(Device.getCanvas());
    }

    /**
     * Checks in this order: fail, running, done, and otherwise the waiting text, which also covers
     * UPLOAD_UNKNOWN. For a finished upload, the wording depends on whether a challenge is running
     * and on uploadOk.
     */
    public static String getUploadStatus() {
        if (uploadState == UPLOAD_FAIL) {
            return "网络异常";
        }
        if (uploadState == UPLOAD_RUNNING) {
            return "上传中...";
        }
        if (uploadState == UPLOAD_DONE) {
            String status = "分数上传";
            if (AppFacade.isChallengeRunning()) {
                status = "挑战分数上传";
            }
            status += (uploadOk ? "成功!" : "失败!");
            return status;
        }
        return "等待上传...";
    }
    
    public static void endChallenge() {
        AppFacade.endChallenge();
    }
    
    public static void submitScore(int score) {
        loadNetConfig();
        // Both fields are reset before the thread starts, so isUploadDone stays false until the
        // state is set to DONE or FAIL.
        uploadOk = false;
        uploadState = UPLOAD_UNKNOWN;
        new Thread(new ConnectTask(score)).start();
    }

    /**
     * A failed upload also counts as finished.
     */
    public static boolean isUploadDone() {
        return (uploadState == UPLOAD_DONE || uploadState == UPLOAD_FAIL);
    }

    /**
     * Volatile because the upload thread writes these fields while the game thread reads them.
     */
    private static volatile boolean uploadOk = false;

    private static volatile int uploadState = GameLauncher.UPLOAD_UNKNOWN;

    private static final int UPLOAD_UNKNOWN = 0;
    private static final int UPLOAD_RUNNING = 1;
    private static final int UPLOAD_FAIL = 2;
    private static final int UPLOAD_DONE = 3;

    static void setUploadState(int uploadState) {
        GameLauncher.uploadState = uploadState;
    }

    static void setUploadOk(boolean uploadOk) {
        GameLauncher.uploadOk = uploadOk;
    }
    
}
