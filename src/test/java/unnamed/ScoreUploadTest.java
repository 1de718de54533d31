package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A finished mission's score goes up from the result screen and the community ranking shows it.
 * The stage's end is made as the play field makes it after a boss: the boss's lockFlag and the
 * hero's walk-out flag walkedOut, upon which the play frame sweeps to the result screen.
 */
public class ScoreUploadTest {

    @Test
    public void aFinishedMissionUploadsItsScoreWhichTheRankingShows() throws Exception {
        StandIn.start();
        ChatManager.initSession();
        playToTheResult(50000);
        GameTest.waitFor("the upload", () -> GameLauncher.isUploadDone());
        assertEquals("\u5206\u6570\u4e0a\u4f20\u6210\u529f!", GameLauncher.getUploadStatus());
        int score = GameTest.get(GameCanvas.class, "scoreBase");
        assertTrue(score >= 50000);
        Contact first = (Contact) ChatManager.fetchTopList(1, 10).elementAt(1);
        assertEquals("u1001", first.id);
        assertEquals(score, first.score);
        leaveTheResult();
        StandIn.stop();
    }

    /** From the start of the game to the result screen of a mission of the first stage ended with the score given. */
    static GameCanvas playToTheResult(int score) throws Exception {
        GameTest.startToTheMenu();
        GameTest.select(0);
        settle("the difficulty page", () -> GameTest.get(GameCanvas.class, "menuPage") == 2);
        Emulator.press(GameTest.FIRE, 100);
        settle("the stage select", () -> GameTest.state() == 3);
        Emulator.press(GameTest.FIRE, 100);
        settle("the character select", () -> GameTest.state() == 4);
        Emulator.press(GameTest.FIRE, 100);
        GameTest.waitFor("the loading screen's prompt", () -> GameTest.state() == 9 && GameTest.get(GameCanvas.class, "loadingPhase") == 2);
        Emulator.press(GameTest.FIRE, 100);
        GameCanvas game = Device.getActiveScreen();
        GameTest.waitFor("the play field", () -> GameTest.state() == 2 && game.player.autoWalkIn == 0);
        game.stageState.score = score;
        game.boss.lockFlag = 1;
        game.player.walkedOut = 1;
        GameTest.waitFor("the result screen's upload", () -> GameTest.state() == 7 && GameTest.field(GameCanvas.class, "resultShown").getBoolean(null));
        return game;
    }

    /** OK on the finished result screen goes on to the stage select and ends the upload's challenge. */
    static void leaveTheResult() throws Exception {
        Thread.sleep(300);
        Emulator.press(GameTest.FIRE, 250);
        GameTest.waitFor("the stage select", () -> GameTest.state() == 3);
    }

    static void settle(String what, GameTest.Check check) throws Exception {
        GameTest.waitFor(what, check);
        Thread.sleep(300);
        GameTest.waitFor(what, () -> check.ok() && GameTest.get(GameCanvas.class, "transitionMode") == -1);
    }
}
