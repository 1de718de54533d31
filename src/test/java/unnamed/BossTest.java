package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The last step of each stage: its boss comes on, falls to the hero's shots and the stage ends
 * with the mission result.
 */
public class BossTest {

    @Test
    public void eachBossCanBeBeatenAndItsStageEnds() throws Exception {
        beat(PlayTest.startMission(0, 3), 0);
        for (int stage = 1; stage < 3; stage++) {
            // the result moves on to the stage select, which shows the next stage
            for (long end = System.currentTimeMillis() + 30000; GameTest.state() != 3 && System.currentTimeMillis() < end; Thread.sleep(300)) {
                Emulator.press(GameTest.FIRE, 100);
            }
            beat(PlayTest.chooseStep(0, 3), stage);
        }
    }

    private static void beat(GameCanvas game, int stage) throws Exception {
        assertEquals(stage * 10, game.player2.getStage());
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
