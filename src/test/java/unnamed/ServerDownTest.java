package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.Community.*;

import org.junit.Test;

/**
 * The server goes away after sign-in: a page or a list page that cannot load shows the error text
 * over the page that was up, which stays usable.
 */
public class ServerDownTest {

    @Test
    public void whatCannotLoadShowsTheErrorAndThePageStaysUsable() throws Exception {
        StandIn.start();
        Emulator.start("unnamed.MainMidlet");
        waitFor(MainPage.class);
        key(FIRE);
        MenuScreen ranking = waitFor(RankingScreen.class);
        StandIn.stop();
        keys(DOWN, 10);
        key(RIGHT);
        key(FIRE);
        idle();
        assertEquals(ranking, ChatManager.page);
        assertTrue(texts(ChatManager.dialogs[1]).contains("\u7f51\u7edc\u5f02\u5e38"));
        key(FIRE);
        assertNull(ChatManager.dialogs[1]);
        key(BACK);
        MenuScreen main = waitFor(MainPage.class);
        key(FIRE);
        idle();
        assertEquals(main, ChatManager.page);
        assertTrue(texts(ChatManager.dialogs[1]).contains("\u7f51\u7edc\u5f02\u5e38"));
        key(FIRE);
        assertNull(ChatManager.dialogs[1]);
        key(DOWN);
        assertEquals(1, ((Form) main.widgets.elementAt(1)).selectedIndex);
    }
}
