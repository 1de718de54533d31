/*
 * Starts the StandIn server and MainMidlet once for the whole class and drives the community pages
 * with the Community key helpers. The tests share the server's data and the running MIDlet, so
 * each opens an entry of the main page by DOWN count and goes BACK to it at the end; a deleted
 * message, a new name and a posted comment stay for later tests. ChatManager.dialogs[1] holds the
 * open dialog and is null when none is up.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Community.*;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Messages, the chat screen and comments in MainMidlet against the server stand-in, by keys; each
 * test starts on the main page and goes back to it.
 */
public class MessagesAndCommentsTest {

    @BeforeClass
    public static void start() throws Exception {
        StandIn.start();
        Emulator.start("unnamed.MainMidlet");
    }

    @AfterClass
    public static void stop() throws Exception {
        StandIn.stop();
    }

    private static void open(int entry) throws InterruptedException {
        waitFor(MainPage.class);
        // Entry 5 is the messages page and entry 3 the comments page.
        keys(DOWN, entry);
        key(FIRE);
    }

    /** Types into the phone's editor, which FIRE on the chat field opened, and takes it with OK. */
    private static void edit(String text) throws InterruptedException {
        key(FIRE);
        TextBox box = (TextBox) Emulator.display().getCurrent();
        box.setString(text);
        // The OK command goes to ChatManager.navigator directly rather than by a key; the 300 ms
        // pause lets the text reach the screen's input.
        ChatManager.navigator.commandAction(new Command("OK", Command.OK, 0), box);
        Thread.sleep(300);
    }

    /** A confirm dialog takes 600 ms to build. */
    private static MenuScreen dialog() throws InterruptedException {
        // Polls up to 40 times 50 ms, two seconds in all, and returns null if no dialog appears.
        for (int i = 0; i < 40 && ChatManager.dialogs[1] == null; i++) {
            Thread.sleep(50);
        }
        return ChatManager.dialogs[1];
    }

    private static int count(Vector texts, String text) {
        int n = 0;
        for (int i = 0; i < texts.size(); i++) {
            n += text.equals(texts.elementAt(i)) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void aMessageIsReadRepliedToAndDeletedAndLosesItsUnreadMark() throws Exception {
        open(5);
        Vector texts = texts(waitFor(MessageScreen.class));
        // 挑战 (read) first, then 问候 (unread): only an unread row offers 回复
        assertTrue(texts.indexOf("\u6311\u6218") < texts.indexOf("\u95ee\u5019"));
        assertEquals(1, count(texts, "\u56de\u590d"));
        // Opening the unread message and coming back removes its reply link and empties the saved
        // unread ids.
        key(DOWN);
        key(FIRE);
        waitFor(ClockScreen.class);
        assertEquals("\u95ee\u5019", ClockScreen.message.title);
        key(BACK);
        texts = texts(waitFor(MessageScreen.class));
        assertEquals(0, count(texts, "\u56de\u590d"));
        assertTrue(StringUtil.loadUnreadIds().isEmpty());

        key(DOWN);
        key(FIRE);
        waitFor(ClockScreen.class);
        key(FIRE);
        // FIRE on the open message starts a reply chat, mode 17; DOWN and FIRE send it and return
        // to the list with no dialog left.
        ChatScreen chat = (ChatScreen) waitFor(ChatScreen.class);
        assertEquals(17, ChatScreen.chatMode);
        edit("\u597d\u554a");
        assertEquals("\u597d\u554a", chat.input.text);
        key(DOWN);
        key(FIRE);
        waitFor(MessageScreen.class);
        assertNull(ChatManager.dialogs[1]);

        // RIGHT moves to the first row's delete link; its confirm dialog is an OwnerAction, and
        // FIRE on it removes that message only.
        key(RIGHT);
        key(FIRE);
        assertTrue(dialog() instanceof OwnerAction);
        key(FIRE);
        texts = texts(waitFor(MessageScreen.class));
        assertFalse(texts.contains("\u6311\u6218"));
        assertTrue(texts.contains("\u95ee\u5019"));
        key(BACK);
    }

    @Test
    public void theHeadersEditLinkRenamesThePlayer() throws Exception {
        open(5);
        waitFor(MessageScreen.class);
        // UP moves from the list to the header's edit link, whose new text becomes
        // ChatManager.currentUser.name.
        key(UP);
        edit("\u5c0f\u660e");
        Vector texts = texts(waitFor(MessageScreen.class));
        assertEquals("\u5c0f\u660e", ChatManager.currentUser.name);
        assertTrue(texts.contains("\u5c0f\u660e"));
        key(BACK);
    }

    @Test
    public void aPostedCommentIsListedReadAndAmongMine() throws Exception {
        open(3);
        CommentsPage page = (CommentsPage) waitFor(CommentsPage.class);
        assertTrue(texts(page).contains("\u8fd9\u5173\u7684\u9996\u9886\u592a\u96be\u4e86"));
        // FIRE on the comments page starts a comment chat, mode 42; the sent comment is listed,
        // opens in MessageScreen2 with its note, and after UP and RIGHT shows in the player's own
        // list without the comment that was there before.
        key(FIRE);
        waitFor(ChatScreen.class);
        assertEquals(42, ChatScreen.chatMode);
        edit("\u5f88\u597d\u73a9");
        key(DOWN);
        key(FIRE);
        page = (CommentsPage) waitFor(CommentsPage.class);
        assertTrue(texts(page).contains("\u5f88\u597d\u73a9"));
        key(DOWN);
        key(FIRE);
        waitFor(MessageScreen2.class);
        assertEquals("\u5f88\u597d\u73a9", MessageScreen2.messageSource.note);
        key(BACK);
        page = (CommentsPage) waitFor(CommentsPage.class);
        key(UP);
        key(RIGHT);
        idle();
        Vector mine = texts(page);
        assertTrue(mine.contains("\u5f88\u597d\u73a9"));
        assertFalse(mine.contains("\u8fd9\u5173\u7684\u9996\u9886\u592a\u96be\u4e86"));
        key(BACK);
    }

    @Test
    public void anEmptyTextIsRefusedAndTheChatScreenStays() throws Exception {
        open(3);
        waitFor(CommentsPage.class);
        key(FIRE);
        ChatScreen chat = (ChatScreen) waitFor(ChatScreen.class);
        // Sending with nothing typed raises a TitledPanel dialog and leaves the same chat screen
        // up; FIRE closes the dialog and two BACKs return to the main page.
        key(DOWN);
        key(FIRE);
        assertTrue(dialog() instanceof TitledPanel);
        assertSame(chat, ChatManager.page);
        key(FIRE);
        assertNull(ChatManager.dialogs[1]);
        key(BACK);
        waitFor(CommentsPage.class);
        key(BACK);
    }
}
