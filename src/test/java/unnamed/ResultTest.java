package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The mission result after a stage's end counts the hostages rescued on the way, 10000 each,
 * into the total.
 */
public class ResultTest {

    @Test
    public void theResultCountsTheRescuedHostages() throws Exception {
        GameCanvas game = PlayTest.startMission(0, 0);
        game.units[0].setState(4);
        game.units[1].setState(4);
        int score = game.stageState.score;
        game.boss.lockFlag = 1;
        game.player.walkedOut = 1;
        GameTest.waitFor("the mission result's total", () -> GameTest.ready(7) && GameTest.get(GameCanvas.class, "resultPhase") == 0);
        assertEquals(2, GameTest.get(GameCanvas.class, "bonusTick"));
        assertEquals(score + 20000, GameTest.get(GameCanvas.class, "scoreBase"));
    }
}
