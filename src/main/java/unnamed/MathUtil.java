package unnamed;

public final class MathUtil
{
    private static int maxSize;
    private static int limit;
    private static int[] table;
    
    /**
     * Negating Integer.MIN_VALUE overflows and returns it unchanged, so the result can still be
     * negative.
     */
    public static int abs(final int number) {
        return (number < 0) ? (-number) : number;
    }
    
    static {
        MathUtil.maxSize = 4096;
        MathUtil.limit = 12868;
        MathUtil.table = new int[] { MathUtil.maxSize, 11134, 30266, 82270, 223636 };
    }
}
