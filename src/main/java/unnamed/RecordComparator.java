package unnamed;

/**
 * Orders by firstKey, breaking ties with secondKey.
 */
final class RecordComparator implements Comparer {
    public final int compare(Object o1, Object o2) {
        SortEntry r1 = (SortEntry) o1;
        SortEntry r2 = (SortEntry) o2;
        int i = r1.firstKey().compareTo(r2.firstKey());
        if (i == 0) {
            i = r1.secondKey().compareTo(r2.secondKey());
        }
        return i;
    }
}
