/*
 * Receives a notification as a source object plus an integer code.
 */
package unnamed;

public interface Callback {
	void handleEvent(Object source, int code);
}
