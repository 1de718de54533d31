/*
 * Holds small static helpers for in-place array work. shuffle permutes an Object array through a
 * shuffled index table, using one shared Random seeded with the clock at class load. reverse
 * mirrors an int array. clamp limits an int to 0..100.
 */
package unnamed;

import java.util.Random;

public final class ArrayUtils {
    /**
     * Shared by every shuffle call and seeded once, so two runs started in the same millisecond
     * produce the same sequence.
     */
    private static final Random random = new Random(System.currentTimeMillis());

    /**
     * Modifies and returns the same array. A zero-length array skips both loops, so the modulo by
     * zero is never reached.
     */
    public static Object[] shuffle(Object[] array) {
        int len = array.length;
        int[] indices = new int[len];
        for (int i = 0; i < len; i++) {
            indices[i] = i;
        }
        for (int i = 0; i < len; i++) {
            // The remainder's magnitude is below len, so Math.abs keeps j in 0..len-1 even when
            // nextInt is negative.
            int j = Math.abs(random.nextInt() % len);
            int temp = indices[i];
            indices[i] = indices[j];
            indices[j] = temp;
        }
        // Elements are gathered into a copy first because writing array[i] directly would
        // overwrite entries that later indices still need to read.
        Object[] shuffled = new Object[array.length];
        for (int i = 0; i < array.length; i++) {
            shuffled[i] = array[indices[i]];
        }
        for (int i = 0; i < array.length; i++) {
            array[i] = shuffled[i];
        }
        return array;
    }

    // Clamps to 0..100; min and max are not used.
    public static int clamp(int value, int min, int max) {
        int result = value;
        if (result < 0) {
            result = 0;
        }
        if (result > 100) {
            result = 100;
        }
        return result;
    }

    public static final void reverse(int[] array) {
        int temp = 0;
        // Only the first half is walked, and each pass swaps a mirrored pair. For [1,2,3], i=0
        // swaps 1 and 3, giving [3,2,1], and the middle element stays put.
        for (int i = 0; i < array.length / 2; i++) {
            temp = array[i];
            array[i] = array[array.length - 1 - i];
            array[array.length - 1 - i] = temp;
        }
    }
}
