package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The last step of the first stage: the boss comes on, falls to the hero's shots and the stage
 * ends with the mission result.
 */
public class BossTest {

    @Test
    public void theBossCanBeBeatenAndTheStageEnds() throws Exception {
        GameCanvas game = PlayTest.startMission(0, 3);
        assertEquals(3, game.player2.getStep());
        GameTest.waitFor("the boss", () -> game.effectHandler.active == 1);
        game.effectHandler.energy = 256;
        Emulator.display().keyPressed('2');
        for (long end = System.currentTimeMillis() + 30000; game.effectHandler.lockFlag == 0 && System.currentTimeMillis() < end; ) {
            Emulator.press(GameTest.FIRE, 200);
            Thread.sleep(80);
        }
        Emulator.display().keyReleased('2');
        assertEquals(1, game.effectHandler.lockFlag);
        GameTest.waitFor("the mission result", () -> GameTest.state() == 7);
    }
}
