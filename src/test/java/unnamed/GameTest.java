/*
 * Boots the game MIDlet in the Emulator once, presses keys with Emulator.press, and watches
 * progress by reading GameCanvas and GameIntro fields of Device.getActiveScreen() through
 * reflection. All tests share that one running MIDlet, so startToTheMenu leaves it on the main
 * menu and every test must end with atMenu() for the next one to start there. waitFor polls a
 * Check every 20 ms and fails after 30 seconds, naming the screen state it got stuck in.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.calvotor.mobile.framework.MFMain;

/**
 * The game MIDlet started as the README starts it, driven by key presses from the start to the
 * main menu and from there through the settings, help and about screens.
 */
public class GameTest {

    /**
     * Key codes handed to Emulator.press; PlayTest and the other game tests reuse them.
     */
    static final int FIRE = -5, RIGHT_SOFT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;

    /**
     * Screen states seen on the way to the title, in order and without repeats; the first test
     * expects exactly 130, 0, 132.
     */
    static final List<Integer> states = new ArrayList<Integer>();
    static boolean soundPromptShown;

    @BeforeClass
    public static void startToTheMenu() throws Exception {
        Emulator.start("unnamed.Main");
        waitFor("the sound prompt", () -> get(GameIntro.class, "phase") == 2);
        soundPromptShown = true;
        Emulator.press(FIRE, 100);
        // Polls for up to 30 seconds until the title state 132, recording a state only while
        // GameIntro's state is 0 and only when it differs from the last one recorded. The loop
        // ends as soon as 132 shows, before it is recorded, so the line after it adds it; a
        // timeout throws nothing here and surfaces instead as a wrong list in the first test.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end && state() != 132; Thread.sleep(20)) {
            if (get(GameIntro.class, "state") == 0 && (states.isEmpty() || states.get(states.size() - 1) != state())) {
                states.add(state());
            }
        }
        states.add(state());
        // FIRE on the title opens the main menu.
        Emulator.press(FIRE, 100);
        atMenu();
    }

    @Test
    public void soundPromptLeadsThroughLogoAndTitleToTheMenu() throws Exception {
        assertTrue(soundPromptShown);
        // FIRE at the sound prompt is what leaves sound enabled.
        assertTrue(SoundManager.isEnabled());
        assertEquals("[130, 0, 132]", states.toString());
        // Seven menu labels, the same bound select uses for its cursor loop.
        assertEquals(7, ((String[]) field(GameCanvas.class, "menuItemLabels").get(Device.getActiveScreen())).length);
    }

    @Test
    public void settingsAreSavedAndReadBackAtTheNextStart() throws Exception {
        select(4);
        waitFor("the settings", () -> ready(6));
        // Volume steps through 0 to 4 and wraps, so from 4 one FIRE gives (4 + 1) % 5 = 0.
        int volume = get(GameCanvas.class, "volumeLevel");
        Emulator.press(FIRE, 100);
        waitFor("the new volume", () -> get(GameCanvas.class, "volumeLevel") == (volume + 1) % 5);
        // DOWN moves to the vibration row; the pause lets the cursor move before FIRE turns
        // vibration off, which assumes it was on.
        Emulator.press(DOWN, 100);
        Thread.sleep(300);
        Emulator.press(FIRE, 100);
        waitFor("vibration off", () -> get(GameCanvas.class, "vibrationOn") == 0);
        // The settings record is 1024 bytes, with the volume in byte 0 and the vibration flag in
        // byte 4.
        byte[] record = Device.getRecord("ms1");
        assertEquals(1024, record.length);
        assertEquals((volume + 1) % 5, record[0]);
        assertEquals(0, record[4]);

        // The next start: a new game screen goes through the intro, clearState and the boot loader again.
        set("volumeLevel", 0);
        set("vibrationOn", 1);
        set("loadIndex", 0);
        // Zeroing the static settings first means the values read after the restart can only come
        // from the saved record; writing nextScreen directly hands the Device a fresh GameCanvas
        // as if the MIDlet started again.
        Field next = field(Device.class, "nextScreen");
        next.set(null, new GameCanvas(MFMain.getInstance()));
        waitFor("the restart", () -> get(GameIntro.class, "phase") == 2);
        assertEquals((volume + 1) % 5, get(GameCanvas.class, "volumeLevel"));
        assertEquals(0, get(GameCanvas.class, "vibrationOn"));
        // The right soft key answers the repeated sound prompt, after which the title must appear
        // again.
        Emulator.press(RIGHT_SOFT, 100);
        waitFor("the title", () -> state() == 132);
        Emulator.press(FIRE, 100);
        atMenu();
    }

    @Test
    public void helpPagesTurnAndScroll() throws Exception {
        select(5);
        // Help is state 5 and shows once infoScreenState is 0.
        waitFor("the help", () -> ready(5) && get(GameCanvas.class, "infoScreenState") == 0);
        Emulator.press(RIGHT, 100);
        waitFor("page 2", () -> get(GameCanvas.class, "helpPage") == 1);
        // Holding DOWN for 1500 ms must move helpScroll off 0; LEFT then goes back a page and
        // resets the scroll to the top.
        Emulator.press(DOWN, 1500);
        assertTrue(get(GameCanvas.class, "helpScroll") > 0);
        Emulator.press(LEFT, 100);
        waitFor("page 1 from the top", () -> get(GameCanvas.class, "helpPage") == 0 && get(GameCanvas.class, "helpScroll") == 0);
        Emulator.press(RIGHT_SOFT, 100);
        atMenu();
    }

    @Test
    public void aboutTextScrolls() throws Exception {
        select(6);
        // About is state 8 and scrolls through the same helpScroll field as help.
        waitFor("the about page", () -> ready(8) && get(GameCanvas.class, "infoScreenState") == 0);
        Emulator.press(DOWN, 1500);
        assertTrue(get(GameCanvas.class, "helpScroll") > 0);
        Emulator.press(RIGHT_SOFT, 100);
        atMenu();
    }

    @Test
    public void hidingTheCanvasPausesTheGameUntilOk() throws Exception {
        ((GameCanvas2) Device.getCanvas()).hideNotify();
        assertTrue(Device.isGamePaused());
        // hideNotify pauses at once; the screen state stays 1, the menu, through the 300 ms wait,
        // and FIRE resumes.
        assertEquals(1, get(GameCanvas.class, "pausedFlag"));
        Thread.sleep(300);
        assertEquals(1, state());
        Emulator.press(FIRE, 100);
        waitFor("the game again", () -> !Device.isGamePaused());
        atMenu();
    }

    /** Moves the main menu cursor to a row and opens it. */
    static void select(int row) throws Exception {
        // Presses DOWN at most 7 times, once per menu item, stopping when the cursor reaches the
        // row; the 150 ms pause gives each press time to register before menuCursor is read again.
        // If the row is never reached, FIRE still opens whatever row the cursor is on.
        for (int i = 0; i < 7 && get(GameCanvas.class, "menuCursor") != row; i++) {
            Emulator.press(DOWN, 100);
            Thread.sleep(150);
        }
        Emulator.press(FIRE, 100);
    }

    static void atMenu() throws Exception {
        // The main menu is state 1 with menuPage 0; PlayTest waits for menuPage 2 as the
        // difficulty page.
        waitFor("the main menu", () -> ready(1) && get(GameCanvas.class, "menuPage") == 0);
    }

    /** The screen is set up and its opening sweep has ended. */
    static boolean ready(int state) {
        // busy 0 and transitionMode -1 together mean no set-up and no sweep is running, so keys
        // will be taken.
        return state() == state && get(GameCanvas.class, "busy") == 0 && get(GameCanvas.class, "transitionMode") == -1;
    }

    static int state() {
        return get(GameCanvas.class, "currentState");
    }

    /**
     * Lets lambdas throw the checked exceptions of reflection.
     */
    interface Check {
        boolean ok() throws Exception;
    }

    static void waitFor(String what, Check check) throws Exception {
        // The check runs before the deadline test, so a condition that turns true right at 30
        // seconds still passes.
        for (long end = System.currentTimeMillis() + 30000; !check.ok(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no " + what + " (state " + state() + ")");
            }
        }
    }

    static Field field(Class<?> c, String name) throws Exception {
        // getDeclaredField finds only fields declared on c itself, so callers must name the
        // declaring class, GameIntro or GameCanvas.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    static int get(Class<?> c, String name) {
        try {
            // Reads from the active screen object, which reflection ignores for static fields;
            // reflection errors become unchecked so state() and the checks can call this anywhere.
            return field(c, name).getInt(Device.getActiveScreen());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(String name, int value) throws Exception {
        // A null target works only for static fields, so set reaches only GameCanvas's static
        // ones.
        field(GameCanvas.class, name).setInt(null, value);
    }
}
