/*
 * Plain holder of five strings; title and url start null, others empty.
 */
package unnamed;

public final class ConnectionInfo {	
	public String author = "", description = "", extra = "", title, url;
}
