/*
 * Runs all tests on one MainMidlet started once for the class, so each test waits for the main
 * page first and must leave the client there. The tests check the signed-in user and the main
 * page's entries, and a FIRE press with no hold time. They also check the ranking's score order
 * and its second page leading to the challenge menu, and the achievement lists with a friend's
 * achievements.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Community.*;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The community client alone (MainMidlet) against the server stand-in: each test starts on the
 * main page, works by keys and goes back to it.
 */
public class CommunityTest {

    @BeforeClass
    public static void start() throws Exception {
        StandIn.start();
        Emulator.start("unnamed.MainMidlet");
    }

    @AfterClass
    public static void stop() throws Exception {
        StandIn.stop();
    }

    @Test
    public void signInSetsTheUserAndTheMainPageListsTheSixEntries() throws Exception {
        Vector texts = texts(waitFor(MainPage.class));
        assertEquals("u1001", ChatManager.currentUser.id);
        assertTrue(texts.contains("\u963f\u660e"));
        for (int i = 0; i < MenuScreen.menuItems.length; i++) {
            assertTrue(texts.contains(MenuScreen.menuItems[i]));
        }
    }

    @Test
    public void aKeyTappedWithinOneFrameIsTaken() throws Exception {
        waitFor(MainPage.class);
        // A hold of zero sends press and release back to back, so the ranking opens only if the
        // page keeps a key that was already released before its next frame.
        Emulator.press(((Canvas) Emulator.display().getCurrent()).getKeyCode(FIRE), 0);
        waitFor(RankingScreen.class);
        key(BACK);
        waitFor(MainPage.class);
    }

    @Test
    public void rankingShowsThePlayersInScoreOrderAndPages() throws Exception {
        waitFor(MainPage.class);
        key(FIRE);
        Vector texts = texts(waitFor(RankingScreen.class));
        // The order expected in topList, highest score first; only its first six rows are checked,
        // and the texts show the same order on screen.
        String[] order = {"\u963f\u6770", "\u77f3\u5934", "\u5c0f\u7ea2", "\u963f\u5f3a", "\u963f\u660e", "\u8001\u674e"};
        for (int i = 0; i < order.length; i++) {
            assertEquals(order[i], ((Contact) RankingScreen.topList.elementAt(i)).name);
        }
        assertTrue(texts.indexOf("\u963f\u6770") < texts.indexOf("\u77f3\u5934"));
        assertTrue(texts.contains("\u603b\u6392\u884c:5"));
        assertFalse(texts.contains("\u5c0f\u9752"));
        // Ten DOWN presses take the selection to the bottom of the first page, where RIGHT and
        // FIRE turn to the second. That page shows 2/2, lists a player missing from page one and
        // no longer the top player.
        keys(DOWN, 10);
        key(RIGHT);
        key(FIRE);
        idle();
        texts = texts(ChatManager.page);
        assertTrue(texts.contains("\u5c0f\u9752"));
        assertTrue(texts.contains("2/2"));
        assertFalse(texts.contains("\u963f\u6770"));
        // FIRE on the selected row of page two opens the challenge menu against that row's player,
        // u1009.
        key(FIRE);
        waitFor(ChallengeMenuScreen.class);
        assertEquals("u1009", Challenge.opponentId);
        key(BACK);
        waitFor(RankingScreen.class);
        key(BACK);
        waitFor(MainPage.class);
    }

    @Test
    public void achievementsShowUnlockedThenLockedAndAFriendsOpen() throws Exception {
        waitFor(MainPage.class);
        key(DOWN);
        key(FIRE);
        Vector texts = texts(waitFor(AchievementScreen.class));
        // unlocked: 初出茅庐, 救援专家; locked after them: 百步穿杨, 终结者
        assertTrue(texts.indexOf("\u6551\u63f4\u4e13\u5bb6") < texts.indexOf("\u767e\u6b65\u7a7f\u6768"));
        assertTrue(texts.indexOf("\u521d\u51fa\u8305\u5e90") < texts.indexOf("\u7ec8\u7ed3\u8005"));
        assertEquals(2, AchievementScreen.ownedAchievements.size());
        assertEquals(3, AchievementScreen.lockedAchievements.size());
        // RIGHT reloads the page (idle waits out the loading) to show a friend's name, and FIRE on
        // it opens that friend's achievement page.
        key(RIGHT);
        idle();
        texts = texts(ChatManager.page);
        assertTrue(texts.contains("\u5c0f\u7ea2"));
        key(FIRE);
        texts = texts(waitFor(FriendAchieveScreen.class));
        // 小红 unlocked 百步穿杨, not 救援专家
        assertTrue(texts.contains("\u767e\u6b65\u7a7f\u6768"));
        assertFalse(texts.contains("\u6551\u63f4\u4e13\u5bb6"));
        key(BACK);
        waitFor(AchievementScreen.class);
        key(BACK);
        waitFor(MainPage.class);
    }
}
