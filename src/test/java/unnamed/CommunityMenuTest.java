package unnamed;

import static org.junit.Assert.assertTrue;
import static unnamed.Community.*;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import engine.base.AppState;

/**
 * The main menu's 游戏乐园 opens the community over the game and its 返回游戏 gives the game back;
 * 精品推荐 opens the featured games and 返回 gives the game back. The game, paused meanwhile, goes
 * on with OK.
 */
public class CommunityMenuTest {

    @BeforeClass
    public static void start() throws Exception {
        StandIn.start();
        ChatManager.initSession();
        GameTest.startToTheMenu();
    }

    @AfterClass
    public static void stop() throws Exception {
        StandIn.stop();
    }

    @Test
    public void theCommunityOpensAndGivesTheGameBack() throws Exception {
        GameTest.select(1);
        waitFor(MainPage.class);
        assertTrue(Emulator.display().getCurrent() instanceof AppState);
        key(FIRE);
        waitFor(RankingScreen.class);
        key(-6);
        backToTheMenu();
    }

    @Test
    public void theFeaturedGamesOpenAndGiveTheGameBack() throws Exception {
        GameTest.select(2);
        waitFor(ListPage.class);
        key(BACK);
        backToTheMenu();
    }

    static void backToTheMenu() throws Exception {
        GameTest.waitFor("the game canvas", () -> Emulator.display().getCurrent() == Device.getCanvas());
        Thread.sleep(300);
        Emulator.press(GameTest.FIRE, 250);
        GameTest.atMenu();
    }
}
