/*
 * Integer absolute value plus fixed-point constants with 4096 as one; abs(Integer.MIN_VALUE)
 * overflows and stays negative.
 */
package unnamed;

public final class MathUtil
{
    private static int fixedPointOne;
    private static int fixedPointPi;
    private static int[] expTable;
    
    public static int abs(final int number) {
        return (number < 0) ? (-number) : number;
    }
    
    static {
        MathUtil.fixedPointOne = 4096;
        MathUtil.fixedPointPi = 12868;
        MathUtil.expTable = new int[] { MathUtil.fixedPointOne, 11134, 30266, 82270, 223636 };
    }
}
