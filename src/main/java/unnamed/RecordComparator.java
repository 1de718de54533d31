/*
 * Casts both arguments to SortEntry, so other types throw ClassCastException; the sign comes from
 * the key and value compareTo results.
 */
package unnamed;

/**
 * Orders by key, breaking ties with value.
 */
final class RecordComparator implements Comparer {
    public final int compare(Object o1, Object o2) {
        SortEntry r1 = (SortEntry) o1;
        SortEntry r2 = (SortEntry) o2;
        int i = r1.getKey().compareTo(r2.getKey());
        if (i == 0) {
            i = r1.getValue().compareTo(r2.getValue());
        }
        return i;
    }
}
