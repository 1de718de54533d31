package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A challenge accepted in the community is scored by the next mission, whose result screen then
 * ends it.
 */
public class ChallengeScoreTest {

    @Test
    public void anAcceptedChallengeMakesTheNextScoreAChallengeScore() throws Exception {
        StandIn.start();
        ChatManager.initSession();
        // Needs at least one challenge in the reply, or elementAt(0) throws.
        String id = ((StringBundle) ChatManager.fetchChallenges(1, 10).elementAt(0)).key;
        ChatManager.acceptChallenge(id);
        ScoreUploadTest.playToTheResult(30000);
        GameTest.waitFor("the upload", () -> GameLauncher.isUploadDone());
        assertEquals("\u6311\u6218\u5206\u6570\u4e0a\u4f20\u6210\u529f!", GameLauncher.getUploadStatus());
        assertEquals(GameTest.get(GameCanvas.class, "scoreBase"), ChatManager.fetchPlayer("u1001").score);
        ScoreUploadTest.leaveTheResult();
        // The challenge ends only after the result screen is left.
        GameTest.waitFor("the challenge's end", () -> !AppFacade.isChallengeRunning());
        StandIn.stop();
    }
}
