package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Community.*;

import java.util.Vector;

import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;

/**
 * A challenge between two players of the stand-in, with the community opened over a game's
 * MIDlet: one sends it from the ranking, the other accepts it and is back in the game with it
 * running.
 */
public class ChallengeTest {

    @Test
    public void aChallengeSentFromTheRankingIsAcceptedByTheOtherPlayer() throws Exception {
        StandIn.start();
        MIDlet midlet = Emulator.start("unnamed.HostMidlet");
        AppFacade.openCommunity(midlet);
        waitFor(MainPage.class);
        key(FIRE);
        waitFor(RankingScreen.class);
        key(FIRE);
        waitFor(ChallengeMenuScreen.class);
        // The first FIRE on the ranking opens the challenge menu for the row it takes, here u1005.
        assertEquals("u1005", Challenge.opponentId);
        key(RIGHT);
        key(FIRE);
        key(DOWN);
        key(FIRE);
        waitFor(RankingScreen.class);

        StandIn.signIn("u1005");
        key(BACK);
        waitFor(MainPage.class);
        keys(DOWN, 2);
        key(FIRE);
        Vector texts = texts(waitFor(SettingsScreen.class));
        assertTrue(texts.contains("\u963f\u660e \u5411\u4f60\u53d1\u8d77\u6311\u6218"));
        // The id is read before accepting, because afterwards the server's list is empty, as the
        // last assert checks.
        String id = ((StringBundle) ChatManager.fetchChallenges(1, 10).elementAt(0)).key;
        key(FIRE);
        idle();
        texts = texts(ChatManager.page);
        assertTrue(texts.contains("12\u5c0f\u65f6\u5185\u8d85\u8fc712000\u5206"));
        assertTrue(texts.contains("\u6c5f\u82cf \u5357\u4eac"));
        assertFalse(AppFacade.isChallengeRunning());
        key(FIRE);
        confirm(RefreshActionHandler.class);
        assertTrue(Emulator.display().getCurrent() instanceof Form);
        assertTrue(AppFacade.isChallengeRunning());
        assertEquals(id, AppFacade.getChallengeId());
        assertEquals(0, ChatManager.fetchChallenges(1, 10).size());
        StandIn.stop();
    }
}
