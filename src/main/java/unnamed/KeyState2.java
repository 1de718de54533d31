/*
 * Tracks key state across frames with static bit masks. press and release, fed by key events, set
 * bits in held and released through toMask; update, run once per frame, computes pressedEdge as
 * keys held now but not on the previous frame, then drops released keys. isPressed tests that
 * one-frame edge and isHeld tests the keys still down. A key pressed and released between two
 * updates still appears in pressedEdge for one frame but is not held afterwards.
 */
package unnamed;

public final class KeyState2
{
    private static int held;
    private static int released;
    private static int pressedEdge;
    private static int current;
    private static int previous;
    
    /**
     * Drops all held, released and edge bits, including presses not yet seen by update.
     */
    public static final void clear() {
        KeyState2.held = 0;
        KeyState2.released = 0;
        KeyState2.pressedEdge = 0;
        KeyState2.current = 0;
        KeyState2.previous = 0;
    }
    
    /**
     * True only on the frame after the key went down, as set by update.
     */
    public static final boolean isPressed(final int keyMask) {
        return (KeyState2.pressedEdge & keyMask) != 0x0;
    }
    
    public static final boolean isHeld(final int keyMask) {
        return (KeyState2.current & keyMask) != 0x0;
    }
    
    protected static final void update() {
        // A bit is in the edge only if held now and not in previous, the held set left by the last
        // update.
        KeyState2.pressedEdge = (KeyState2.current = KeyState2.held) & ~KeyState2.previous;
        KeyState2.previous = KeyState2.current;
        // Released keys are removed only after the edge is taken, so a quick tap still counts as
        // one press.
        final int stillHeld = KeyState2.held & ~KeyState2.released;
        KeyState2.current = stillHeld;
        KeyState2.previous = stillHeld;
        KeyState2.held = stillHeld;
        KeyState2.released = 0;
    }
    
    protected static final void press(final int keyCode) {
        KeyState2.held |= toMask(keyCode);
    }
    
    protected static final void release(final int keyCode) {
        KeyState2.released |= toMask(keyCode);
    }
    
    // Maps a device key code to its bit in the key masks
    private static final int toMask(final int keyCode) {
        // Each key gets one bit: the negative codes take 1 to 64, ASCII '1' to '9' take 128 to
        // 32768, then '*', '0' and '#'; e.g. '5' (53) gives 2048, and unknown codes give 0 so they
        // are ignored.
        switch (keyCode) {
            case -1: {
                return 4;
            }
            case -2: {
                return 8;
            }
            case -3: {
                return 16;
            }
            case -4: {
                return 32;
            }
            case -5: {
                return 64;
            }
            case -6: {
                return 1;
            }
            case -7: {
                return 2;
            }
            case 49: {
                return 128;
            }
            case 50: {
                return 256;
            }
            case 51: {
                return 512;
            }
            case 52: {
                return 1024;
            }
            case 53: {
                return 2048;
            }
            case 54: {
                return 4096;
            }
            case 55: {
                return 8192;
            }
            case 56: {
                return 16384;
            }
            case 57: {
                return 32768;
            }
            case 42: {
                return 65536;
            }
            case 48: {
                return 131072;
            }
            case 35: {
                return 262144;
            }
            default: {
                return 0;
            }
        }
    }
    
    static {
        KeyState2.held = 0;
        KeyState2.released = 0;
        KeyState2.pressedEdge = 0;
        KeyState2.current = 0;
        KeyState2.previous = 0;
    }
}
