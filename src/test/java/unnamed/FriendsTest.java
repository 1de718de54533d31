package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Community.*;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The friends page of the community client alone (MainMidlet) against the server stand-in, by
 * keys: each test starts on the main page and goes back to it.
 */
public class FriendsTest {

    @BeforeClass
    public static void start() throws Exception {
        StandIn.start();
        Emulator.start("unnamed.MainMidlet");
    }

    @AfterClass
    public static void stop() throws Exception {
        StandIn.stop();
    }

    /**
     * Expects the client on the main page; the fifth entry opens FriendListScreen, returned once
     * its loading has ended.
     */
    private static MenuScreen openFriends() throws InterruptedException {
        waitFor(MainPage.class);
        keys(DOWN, 4);
        key(FIRE);
        return waitFor(FriendListScreen.class);
    }

    /** Opens the friends page, searches the players by nickname and returns the results page. */
    private static SearchResultScreen searchByNickname(String nickname) throws InterruptedException {
        // UP then FIRE on the friends page opens the search page; DOWN then FIRE there opens the
        // nickname entry as a TextBox.
        openFriends();
        key(UP);
        key(FIRE);
        waitFor(SearchScreen.class);
        key(DOWN);
        key(FIRE);
        TextBox box = (TextBox) Emulator.display().getCurrent();
        box.setString(nickname);
        // OK is handed straight to the navigator's commandAction, and the loop waits up to two
        // seconds (40 times 50 ms) for the TextBox to leave the display.
        ChatManager.navigator.commandAction(new Command("OK", Command.OK, 0), box);
        for (int i = 0; i < 40 && Emulator.display().getCurrent() == box; i++) {
            Thread.sleep(50);
        }
        // DOWN then FIRE on the search page runs the search with the nickname now in the form.
        key(DOWN);
        key(FIRE);
        return (SearchResultScreen) waitFor(SearchResultScreen.class);
    }

    @Test
    public void removingAFriendTakesItOffTheServerList() throws Exception {
        assertTrue(texts(openFriends()).contains("\u5927\u5218"));
        // DOWN, RIGHT and FIRE pick the delete action on a friend's row, and confirm accepts the
        // DeleteActionHandler dialog. The name leaves the page at once; reopening the friends page
        // fetches the list again, so its absence there shows the server's list changed while the
        // other friend stays.
        key(DOWN);
        key(RIGHT);
        key(FIRE);
        confirm(DeleteActionHandler.class);
        assertFalse(texts(ChatManager.page).contains("\u5927\u5218"));
        key(BACK);
        Vector texts = texts(openFriends());
        assertFalse(texts.contains("\u5927\u5218"));
        assertTrue(texts.contains("\u5c0f\u7ea2"));
        key(BACK);
        waitFor(MainPage.class);
    }

    @Test
    public void aMessageSentFromTheFriendsPageReachesTheFriend() throws Exception {
        openFriends();
        // FIRE on the selected friend opens the chat page, and FIRE there opens the text entry.
        key(FIRE);
        waitFor(ChatScreen.class);
        key(FIRE);
        TextBox box = (TextBox) Emulator.display().getCurrent();
        box.setString("\u4eca\u665a\u6253\u4e00\u5c40");
        ChatManager.navigator.commandAction(new Command("OK", Command.OK, 0), box);
        for (int i = 0; i < 40 && Emulator.display().getCurrent() == box; i++) {
            Thread.sleep(50);
        }
        // DOWN then FIRE sends the typed text and goes back to the friend list.
        key(DOWN);
        key(FIRE);
        waitFor(FriendListScreen.class);
        // Reads the recipient's messages as u1002, then restores u1001 before asserting. The first
        // message must come from u1001 with the text just sent.
        StandIn.signIn("u1002");
        ChatManager.initSession();
        Message m = (Message) ChatManager.fetchMessages(1, 10).elementAt(0);
        StandIn.signIn("u1001");
        ChatManager.initSession();
        assertEquals("u1001", m.fromId);
        assertEquals("\u4eca\u665a\u6253\u4e00\u5c40", m.content);
        key(BACK);
        waitFor(MainPage.class);
    }

    @Test
    public void acceptingAndRefusingRequests() throws Exception {
        openFriends();
        // UP, RIGHT and FIRE open the friend-request page, which lists each requester with the
        // request text.
        key(UP);
        key(RIGHT);
        key(FIRE);
        Vector texts = texts(waitFor(FriendRequestPage.class));
        assertTrue(texts.contains("\u8001\u738b \u60f3\u6dfb\u52a0\u4f60\u4e3a\u597d\u53cb"));
        // FIRE accepts the first request; after the reload that request is gone and the next one
        // is still listed.
        key(FIRE);
        idle();
        texts = texts(ChatManager.page);
        assertFalse(texts.contains("\u8001\u738b \u60f3\u6dfb\u52a0\u4f60\u4e3a\u597d\u53cb"));
        assertTrue(texts.contains("\u5c0f\u7f8e \u60f3\u6dfb\u52a0\u4f60\u4e3a\u597d\u53cb"));
        // RIGHT then FIRE picks refuse on the remaining request, which needs the ActionHandler
        // confirm dialog before it leaves the page.
        key(RIGHT);
        key(FIRE);
        confirm(ActionHandler.class);
        assertFalse(texts(ChatManager.page).contains("\u5c0f\u7f8e \u60f3\u6dfb\u52a0\u4f60\u4e3a\u597d\u53cb"));
        key(BACK);
        // Back on the friend list, the accepted requester is now a friend and the refused one is
        // not.
        texts = texts(waitFor(FriendListScreen.class));
        assertTrue(texts.contains("\u8001\u738b"));
        assertFalse(texts.contains("\u5c0f\u7f8e"));
        key(BACK);
        waitFor(MainPage.class);
    }

    @Test
    public void searchingByNicknameAndAddingSendsARequest() throws Exception {
        Vector texts = texts(searchByNickname("\u5c0f\u9752"));
        assertTrue(texts.contains("\u5c0f\u9752"));
        assertFalse(texts.contains("\u5c0f\u7ea2"));
        // FIRE on the found player sends a friend request. As u1012, the first pending request
        // must then come from u1001.
        key(FIRE);
        idle();
        StandIn.signIn("u1012");
        ChatManager.initSession();
        Vector requests = ChatManager.fetchFriendRequests(1, 10);
        StandIn.signIn("u1001");
        ChatManager.initSession();
        assertEquals("u1001", ((Contact) requests.elementAt(0)).id);
        key(BACK);
        waitFor(SearchScreen.class);
        key(BACK);
        waitFor(FriendListScreen.class);
        key(BACK);
        waitFor(MainPage.class);
    }

    @Test
    public void theRowOfAnEmptyResultIsNeitherAPlayerNorThePager() throws Exception {
        SearchResultScreen page = searchByNickname("\u65e0\u6b64\u4eba");
        // An empty result shows a single placeholder row instead of players.
        assertTrue(texts(page).contains("\u6682\u65e0\u8bb0\u5f55"));
        // what the list hands its listener when FIRE takes the row
        page.handleEvent(page.resultForm, 0);
        // The page must still be the same object: the placeholder row neither opens a player page
        // nor turns to another results page.
        idle();
        assertEquals(page, ChatManager.page);
        key(BACK);
        waitFor(SearchScreen.class);
        key(BACK);
        waitFor(FriendListScreen.class);
        key(BACK);
        waitFor(MainPage.class);
    }

    @Test
    public void viewingAPlayersActivityFromTheResults() throws Exception {
        openFriends();
        key(UP);
        key(FIRE);
        waitFor(SearchScreen.class);
        // Unlike searchByNickname, no nickname is typed here; two DOWNs and FIRE run the search,
        // and the results include the expected player.
        keys(DOWN, 2);
        key(FIRE);
        assertTrue(texts(waitFor(SearchResultScreen.class)).contains("\u5c0f\u7ea2"));
        // RIGHT then FIRE on that row opens the player's activity page.
        key(RIGHT);
        key(FIRE);
        Vector texts = texts(waitFor(PlayerActivityPage.class));
        assertTrue(texts.contains("\u5c0f\u7ea2"));
        // The activity lines are matched in the joined string of all texts, not as whole entries:
        // one is a chat line by the player, the other an achievement the player unlocked.
        assertTrue(texts.toString().indexOf("\u5c0f\u7ea2\u8bf4: \u8fd9\u5173\u7684\u9996\u9886\u592a\u96be\u4e86") >= 0);
        assertTrue(texts.toString().indexOf("\u5c0f\u7ea2\u89e3\u9501\u4e86\u6210\u5c31\u767e\u6b65\u7a7f\u6768") >= 0);
        key(BACK);
        waitFor(SearchResultScreen.class);
        key(BACK);
        waitFor(SearchScreen.class);
        key(BACK);
        waitFor(FriendListScreen.class);
        key(BACK);
        waitFor(MainPage.class);
    }
}
