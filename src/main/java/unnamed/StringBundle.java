/*
 * Plain holder of five strings; key, label and value start null, note and extra empty.
 */
package unnamed;

public final class StringBundle {
	public String key, label, value, note = "", extra = "";
}
