/*
 * Mutable record of an entity's position, size, timing and animation fields, plus a 10 by 6 table
 * of shorts. Every field starts at zero except lives, which starts at 1.
 */
package unnamed;

final class Monster
{
    int   state;
    int   posX;
    int   posY;
    int   width;
    int   height;
    int   speed;
    int   timer;
    int   frame;
    int   mode;
    int   delay;
    int   lives;
    int   flags;
    short table[][];
    /**
     * Used only as the constructor's loop counter.
     */
    private int rowIndex;

    Monster()
    {
        state = 0;
        posX = 0;
        posY = 0;
        width = 0;
        mode = 0;
        lives = 1;
        flags = 0;
        table = new short[10][6];
        for (rowIndex = 0; rowIndex < 10; rowIndex++)
        {
            table[rowIndex][0] = 0;
            table[rowIndex][1] = 0;
            table[rowIndex][2] = 0;
            table[rowIndex][3] = 0;
            table[rowIndex][4] = 0;
            table[rowIndex][5] = 0;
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
