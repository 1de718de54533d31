package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A mission started from the main menu as a player starts it: difficulty, stage, character and
 * the loading screen lead to the play field, where the keys walk, fire and throw grenades.
 */
public class PlayTest {

    static GameCanvas game;

    @BeforeClass
    public static void startAMission() throws Exception {
        game = startMission(1, 0);
    }

    /** From the start of the MIDlet to the play field of the first stage at step, with a character. */
    static GameCanvas startMission(int character, int step) throws Exception {
        GameTest.startToTheMenu();
        GameTest.select(0);
        settle("the difficulty page", () -> GameTest.get(GameCanvas.class, "menuPage") == 2);
        Emulator.press(GameTest.FIRE, 100);
        return chooseStep(character, step);
    }

    /** From the stage select: the step of the stage it shows, the character, and the loading. */
    static GameCanvas chooseStep(int character, int step) throws Exception {
        load(character, step);
        GameTest.waitFor("the play field", () -> GameTest.state() == 2 && Device.getActiveScreen().player.autoWalkIn == 0);
        return Device.getActiveScreen();
    }

    /** From the stage select to the end of the loading screen. */
    static void load(int character, int step) throws Exception {
        settle("the stage select", () -> GameTest.state() == 3);
        GameTest.set("startStep", step);
        Emulator.press(GameTest.FIRE, 100);
        settle("the character select", () -> GameTest.state() == 4);
        for (int i = 0; i < character; i++) {
            Emulator.press(GameTest.DOWN, 100);
            Thread.sleep(300);
        }
        Emulator.press(GameTest.FIRE, 100);
        settle("the loading screen's prompt", () -> GameTest.state() == 9 && GameTest.get(GameCanvas.class, "loadingPhase") == 2);
        Emulator.press(GameTest.FIRE, 100);
    }

    /** Waits for a screen and for its opening sweep to end, so that it takes keys. */
    static void settle(String what, GameTest.Check check) throws Exception {
        GameTest.waitFor(what, check);
        Thread.sleep(300);
        GameTest.waitFor(what, () -> check.ok() && GameTest.get(GameCanvas.class, "transitionMode") == -1);
    }

    @Test
    public void startingAMissionReachesThePlayFieldOfTheChosenStageAndCharacter() throws Exception {
        assertEquals(0, game.stageState.getStage());
        assertEquals(1, game.player.stage);
        assertEquals(240, game.tileMap.columns);
        assertTrue(game.tileMap.objectCount > 0);
        GameTest.waitFor("the end of the mission message", () -> "".equals(GameTest.field(GameCanvas.class, "statusText").get(game)));
    }

    @Test
    public void keysWalkFireAndThrowAGrenade() throws Exception {
        int x = game.player.posX + game.tileMap.totalScrollPixels;
        Emulator.press(GameTest.RIGHT, 600);
        assertTrue(game.player.posX + game.tileMap.totalScrollPixels > x);
        int shots = shots(0);
        Emulator.press(GameTest.FIRE, 200);
        GameTest.waitFor("a shot", () -> shots(0) > shots || game.stageState.score > 0);
        int grenades = game.stageState.bombCount;
        Emulator.press('0', 200);
        GameTest.waitFor("a grenade", () -> game.stageState.bombCount == grenades - 1);
    }

    static int shots(int type) {
        int n = 0;
        for (int i = 0; i < 30; i++) {
            if (game.sprites[i].type == type) {
                n++;
            }
        }
        return n;
    }
}
