/*
 * Mutable record of an entity's position, size, timing and animation fields, plus a 10 by 6 table
 * of shorts. Every field starts at zero except enabled, which starts at 1.
 */
package unnamed;

final class Monster
{
    int   state;
    int   startPosition;
    int   y;
    int   endPosition;
    int   height;
    int   param;
    int   timer;
    int   actionIndex;
    int   type;
    int   interval;
    int   enabled;
    int   side;
    short actionTable[][];
    /**
     * Used only as the constructor's loop counter.
     */
    private int rowIndex;

    Monster()
    {
        state = 0;
        startPosition = 0;
        y = 0;
        endPosition = 0;
        type = 0;
        enabled = 1;
        side = 0;
        actionTable = new short[10][6];
        for (rowIndex = 0; rowIndex < 10; rowIndex++)
        {
            actionTable[rowIndex][0] = 0;
            actionTable[rowIndex][1] = 0;
            actionTable[rowIndex][2] = 0;
            actionTable[rowIndex][3] = 0;
            actionTable[rowIndex][4] = 0;
            actionTable[rowIndex][5] = 0;
        }
    }

    /**
     * Counts the timer down by one per call. The state moves to 2 once the timer reaches zero or
     * below; while time remains, state 0 moves to 1 and any other state is kept. With timer 3, the
     * calls return 1, 1, 2. A fresh monster has timer 0, so its first call already returns 2.
     */
    final int advance()
    {
        timer--;
        if (timer <= 0)
        {
            state = 2;
        }
        else if (state == 0)
        {
            state = 1;
        }
        return state;
    }
}
