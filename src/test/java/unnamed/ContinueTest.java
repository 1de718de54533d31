package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Losing the last life on the play field: the game-over message, the continue prompt, a
 * continue taken and one refused, which ends the game on the mission result.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ContinueTest {

    static GameCanvas game;

    @BeforeClass
    public static void startAMission() throws Exception {
        game = PlayTest.startMission(0, 0);
    }

    /** Enemy shots land on the hero while he has one life left, until he falls. */
    static void loseTheLastLife() throws Exception {
        game.stageState.lives = 1;
        for (long end = System.currentTimeMillis() + 20000; game.stageState.lives > 0 && System.currentTimeMillis() < end; Thread.sleep(300)) {
            game.spawnProjectile(10, game.player.posX + game.tileMap.totalScrollPixels, game.player.posY - 2560, 0, 0, 0, 0);
        }
        assertEquals(0, game.stageState.lives);
        GameTest.waitFor("the continue prompt", () -> GameTest.get(GameCanvas.class, "pauseScreen") == 2
                && GameTest.get(GameCanvas.class, "transitionMode") == -1);
    }

    @Test
    public void a_theLastLifeLostOffersAContinueThatRefillsTheLives() throws Exception {
        loseTheLastLife();
        assertEquals(1, game.stageState.outOfLives);
        Emulator.press(GameTest.FIRE, 250);
        GameTest.waitFor("the play field again", () -> GameTest.get(GameCanvas.class, "pauseScreen") == 0
                && GameTest.get(GameCanvas.class, "transitionMode") == -1);
        assertEquals(3, game.stageState.lives);
        assertEquals(0, game.stageState.outOfLives);
        assertEquals(0, game.player.stopped);
    }

    @Test
    public void b_refusingTheContinueEndsTheGameOnTheMissionResult() throws Exception {
        loseTheLastLife();
        Emulator.press(GameTest.DOWN, 250);
        Thread.sleep(300);
        Emulator.press(GameTest.FIRE, 250);
        GameTest.waitFor("the mission result", () -> GameTest.ready(7));
        assertEquals(0, game.stageState.lives);
    }
}
