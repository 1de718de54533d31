package unnamed;

/**
 * Holds pressed and released flags for three keys; the constructor ignores its four arguments and
 * only resets them.
 */
public final class KeyState {
	private boolean [] pressed;
	private boolean[] released;
	
	public KeyState(int sk_select, int sk_left, int sk_up, int sk_right) {
		reset();
	}
	
	public final void reset() {
		pressed = new boolean[3];
		released = new boolean[3];
		for(int i = 0 ; i < 3 ; i++) {
			pressed[i] = false;
			released[i] = false;
		}
	}
}
