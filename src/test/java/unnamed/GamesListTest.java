/*
 * Starts the StandIn server and HostMidlet, opens the featured-games list over it with
 * ChatManager.openGameList, checks which titles the first page lists, pages on with keys, and
 * expects BACK to bring the host's Form back. Community supplies the key, text and wait helpers.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Community.*;

import java.util.Vector;

import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;

/**
 * The featured-games list that openGameList opens over a running MIDlet pages by keys and gives the
 * MIDlet's screen back on 返回.
 */
public class GamesListTest {

    @Test
    public void theGamesListPagesAndGoesBack() throws Exception {
        StandIn.start();
        MIDlet midlet = Emulator.start("unnamed.HostMidlet");
        ChatManager.openGameList(midlet);
        Vector texts = texts(waitFor(ListPage.class));
        assertTrue(texts.contains("\u96f7\u9706\u7a81\u51fb"));
        assertTrue(texts.contains("\u57ce\u5e02\u8d5b\u8f66"));
        assertFalse(texts.contains("\u529f\u592b\u5c0f\u5b50"));
        // Two DOWNs reach the page control and FIRE turns the page; idle lets the next page load
        // before its texts are read.
        keys(DOWN, 2);
        key(FIRE);
        idle();
        texts = texts(ChatManager.page);
        assertTrue(texts.contains("\u529f\u592b\u5c0f\u5b50"));
        assertFalse(texts.contains("\u96f7\u9706\u7a81\u51fb"));
        key(BACK);
        assertTrue(Emulator.display().getCurrent() instanceof Form);
        StandIn.stop();
    }
}
