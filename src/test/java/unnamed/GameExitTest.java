package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

/**
 * Leaving the game: the exit prompt of the main menu, then the closing page, whose OK key opens
 * the game channel's page and ends the MIDlet.
 */
public class GameExitTest {

    @Test
    public void exitPromptEndsTheMidletAndLeavesTheLink() throws Exception {
        GameTest.startToTheMenu();
        Emulator.press(GameTest.RIGHT_SOFT, 100);
        GameTest.waitFor("the exit prompt", () -> GameTest.get(GameCanvas.class, "menuPage") == 1);
        Emulator.press(GameTest.UP, 100);
        GameTest.waitFor("yes", () -> GameTest.get(GameCanvas.class, "exitChoice") == 0);
        Emulator.press(GameTest.FIRE, 100);
        GameTest.waitFor("the closing page", () -> GameTest.get(GameIntro.class, "subState") == 1);
        assertFalse(Device.isExitRequested());
        Thread.sleep(300);
        // the MIDlet ends on this key, before it could be released
        Emulator.display().keyPressed(GameTest.FIRE);
        Field url = GameTest.field(Device.class, "pendingUrl");
        GameTest.waitFor("the end of the game loop", () -> !gameLoopRuns());
        assertTrue(Device.isExitRequested());
        assertEquals("http://portal.example/go/more", url.get(null));
    }

    static boolean gameLoopRuns() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement e : stack) {
                if (e.getClassName().equals(GameLoop.class.getName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
