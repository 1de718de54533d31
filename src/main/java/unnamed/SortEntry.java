/*
 * Key-value pair that also acts as a Comparer, ordering entries by key and then by value, both as
 * plain string comparison.
 */
package unnamed;

public final class SortEntry implements Comparer
{
	private String key;
	private String value;

	public final String getKey() { return key; }
	public final void setKey(String key) { this.key = key; }
	public final String getValue() { return value; }
	public final void setValue(String value) { this.value = value; }

	public final int compare(Object a, Object b)
	{
		SortEntry entryA = (SortEntry) a;
		SortEntry entryB = (SortEntry) b;
		// Values compare as text, not numbers: with equal keys, values "2" and "10" give a
		// positive result because '2' sorts after '1'. A null key or value in either entry throws
		// NullPointerException.
		return entryA.key.compareTo(entryB.key) == 0 ? entryA.value.compareTo(entryB.value) : entryA.key.compareTo(entryB.key);
	}
}
