package unnamed;

import static org.junit.Assert.assertTrue;
import static unnamed.Community.*;

import org.junit.Test;

/**
 * The server goes away after sign-in: the game's 精品推荐 shows the network error, the loading
 * display goes, and 返回游戏 gives the game back.
 */
public class FeaturedGamesServerDownTest {

    @Test
    public void theFeaturedGamesShowTheErrorAndGiveTheGameBack() throws Exception {
        StandIn.start();
        ChatManager.initSession();
        GameTest.startToTheMenu();
        StandIn.stop();
        GameTest.select(2);
        GameTest.waitFor("the error", () -> ChatManager.dialogs[1] != null && !ChatManager.loading);
        assertTrue(texts(ChatManager.dialogs[1]).contains("\u7f51\u7edc\u5f02\u5e38"));
        keys(-6, 2);
        CommunityMenuTest.backToTheMenu();
    }
}
