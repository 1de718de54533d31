package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The last step of each stage: its boss comes on, falls to the hero's shots and the stage ends
 * with the mission result; the stage played after it has no boss.
 */
public class BossTest {

    /**
     * The keys that reach each boss: up-fire under the pods, down-fire in a jump from the ledge
     * over the turret, and up-fire walking in under the fort.
     */
    private static final int[][] KEYS = {{'2', GameTest.FIRE}, {'1', '8', GameTest.FIRE}, {GameTest.RIGHT, '2', GameTest.FIRE}};

    @Test
    public void eachBossCanBeBeatenAndItsStageEnds() throws Exception {
        beat(PlayTest.startMission(0, 3), 0);
        for (int stage = 1; stage < 3; stage++) {
            toTheStageSelect();
            beat(PlayTest.chooseStep(0, 3), stage);
        }
        toTheStageSelect();
        PlayTest.load(0, 0);
        GameTest.waitFor("the play field", () -> GameTest.state() == 2);
        assertEquals(0, Device.getActiveScreen().boss.active);
    }

    /** The result moves on to the stage select. */
    private static void toTheStageSelect() throws Exception {
        for (long end = System.currentTimeMillis() + 30000; GameTest.state() != 3 && System.currentTimeMillis() < end; Thread.sleep(300)) {
            Emulator.press(GameTest.FIRE, 100);
        }
    }

    private static void beat(GameCanvas game, int stage) throws Exception {
        assertEquals(stage * 10, game.stageState.getStage());
        assertEquals(3, game.stageState.getStep());
        GameTest.waitFor("the boss", () -> game.boss.active == 1);
        for (long end = System.currentTimeMillis() + 30000; game.boss.lockFlag == 0 && System.currentTimeMillis() < end; Thread.sleep(200)) {
            // Low energy for each form (the fort's second comes on with its own).
            if (game.boss.energy > 256) {
                game.boss.energy = 256;
            }
            for (int key : KEYS[stage]) {
                Emulator.display().keyPressed(key);
                Thread.sleep(60);
            }
            Thread.sleep(150);
            for (int key : KEYS[stage]) {
                Emulator.display().keyReleased(key);
            }
        }
        assertEquals(1, game.boss.lockFlag);
        assertEquals("the boss falls when its energy is gone", 0, game.boss.energy);
        GameTest.waitFor("the mission result", () -> GameTest.state() == 7);
    }
}
