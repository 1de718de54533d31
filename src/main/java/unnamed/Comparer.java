package unnamed;

/**
 * Orders two objects: negative, zero or positive.
 */
public interface Comparer {
	int compare(Object a, Object b);
}
