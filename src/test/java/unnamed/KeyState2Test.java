/*
 * Checks KeyState2's static latch: press and release record raw key codes, update turns them into
 * this frame's pressed and held actions, and isPressed and isHeld test action masks. clear runs
 * before each test because that state is static.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class KeyState2Test {

    @Before
    public void clear() {
        KeyState2.clear();
    }

    @Test
    public void pressIsSeenForOneUpdateAndHeldUntilReleased() {
        KeyState2.press(-5);
        KeyState2.update();
        assertTrue(KeyState2.isPressed(2112));
        assertTrue(KeyState2.isHeld(64));
        KeyState2.update();
        assertFalse(KeyState2.isPressed(64));
        assertTrue(KeyState2.isHeld(64));
        KeyState2.release(-5);
        KeyState2.update();
        assertFalse(KeyState2.isHeld(64));
        assertFalse(KeyState2.isPressed(-1));
    }

    @Test
    public void tapBetweenUpdatesCountsAsPressedButNotHeld() {
        // A tap between updates still counts as pressed once; 99 maps to no action, so even the
        // mask -1 finds nothing.
        KeyState2.press(53);
        KeyState2.release(53);
        KeyState2.update();
        assertTrue(KeyState2.isPressed(2048));
        assertFalse(KeyState2.isHeld(2048));
        KeyState2.press(99);
        KeyState2.update();
        assertFalse(KeyState2.isPressed(-1));
    }
}
