package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import engine.base.AppState;
import engine.base.BaseScreen;

/**
 * Controller of the community: the engine screen that turns a screen code into a page, ticks and
 * paints that page with its dialog and loading overlay, and makes the server calls. A request is
 * an HTTP GET to the gateway of /net.dat; the reply is text, one record a line, fields split by
 * '|', whose first line is 0 or an error code with its text.
 */
public final class ChatManager extends BaseScreen implements CommandListener {

    public static boolean initialized;
    public static boolean firstLaunch;
    public static MIDlet midlet;
    /** The one controller; screens queue the next screen code in its pendingState. */
    public static ChatManager navigator;
    public MainPage mainPage;
    public ListPage listPage;
    public static MenuScreen page;
    public static MenuScreen previousPage;
    /** Slot 1 holds the modal dialog or message box, null when none is up. */
    public static MenuScreen[] dialogs = new MenuScreen[2];
    public static boolean loading;
    public static String errorMessage;
    public static String session;
    public static Contact currentUser;
    public static boolean ready;
    public static String avatarPath = "/icon.png";
    public static int totalPages;
    public static int currentPage;
    private static String gateway;
    private static int ptt;
    private static String gameCode;
    private static String userCode;
    public static String challengeId;
    private static Displayable returnTo;
    /** The text a screen hands to the editor. */
    public static String editText;
    private static int editField;
    private static Displayable editReturn;

    public ChatManager() {
        navigator = this;
        page = null;
        previousPage = null;
        dialogs[1] = null;
        loading = false;
        pendingState = 0;
    }

    public void openScreen(int code) {
        previousPage = page;
        showLoading();
        switch (code) {
        case 0:
            new MainPageLoader(this).start();
            break;
        case 1:
            new RankingScreenLauncher(this).start();
            break;
        case 2:
            new AchievementScreenLauncher(this).start();
            break;
        case 4:
            showPage(new CommentsPage());
            new CommentReloadThread((CommentsPage) page).start();
            break;
        case 6:
            new MessageScreenLauncher(this).start();
            break;
        case 9:
        case 17:
        case 42:
            ChatScreen.chatMode = code;
            showPage(new ChatScreen());
            hideLoading();
            break;
        case 16:
            showPage(new ClockScreen());
            hideLoading();
            break;
        case 10:
            new ScoreLoadThread(this).start();
            break;
        case 32:
            showPage(new ChallengeMenuScreen());
            hideLoading();
            break;
        case 3:
            new SettingsScreenLauncher(this).start();
            break;
        case 5:
            new FriendScreenLauncher(this).start();
            break;
        case 7:
            showPage(new SearchScreen());
            hideLoading();
            break;
        case 8:
            new Thread() {
                public void run() {
                    try {
                        showPage(new SearchResultScreen());
                    } catch (Exception e) {
                        restorePage(previousPage);
                    }
                    hideLoading();
                }
            }.start();
            break;
        case 54:
            new HelpLoadThread(this).start();
            break;
        default:
            hideLoading();
        }
    }

    /**
     * Only the top of the page stack takes keys: the dialog if one is up, else the page; nothing
     * while loading.
     */
    public void update() {
        if (mainPage != null) {
            showPage(mainPage);
            mainPage = null;
            hideLoading();
        }
        if (loading) {
            return;
        }
        if (dialogs[1] != null) {
            dialogs[1].update();
        } else if (page != null) {
            page.update();
        } else if (AppState.pressedAction == 8) {
            pendingState = 0;
        } else if (AppState.pressedAction == 99) {
            goBack();
        }
    }

    public void drawContent(Graphics g) {
        // The controller is built before its canvas shows, when the size is not yet the screen's.
        width = AppState.screenWidth;
        height = AppState.screenHeight;
        g.setClip(0, 0, width, height);
        MenuScreen p = page;
        if (p != null) {
            p.paint(g);
            p.paintContent(g);
        } else {
            g.setColor(0xffffff);
            g.fillRect(0, 0, width, height);
        }
        MenuScreen d = dialogs[1];
        if (d != null) {
            d.paint(g);
            d.paintContent(g);
        }
        if (loading) {
            g.setClip(0, 0, width, height);
            g.setColor(0x262425);
            g.fillRect(width / 2 - 50, height / 2 - 15, 100, 30);
            g.setColor(0xffffff);
            g.drawString("\u52a0\u8f7d\u4e2d...", width / 2, height / 2 - 8, Graphics.HCENTER | Graphics.TOP);
        }
    }

    public static void showPage(MenuScreen p) {
        page = p;
    }

    /** Puts back the page that was up before a failed build and tells why. */
    public static void restorePage(MenuScreen p) {
        page = p;
        showMessage(errorMessage);
    }

    public static void showLoading() {
        loading = true;
    }

    public static void hideLoading() {
        loading = false;
    }

    public static void showMessage(String text) {
        if (text == null) {
            return;
        }
        TitledPanel panel = new TitledPanel();
        TextBlock block = TextBlock.createWithFont(text, panel.layoutWidth - 10, UiStyle.smallFont);
        block.setBounds(panel.layoutX + 5, panel.layoutY + 5, panel.layoutWidth - 10, panel.layoutHeight - 10);
        panel.addWidget(block);
        dialogs[1] = panel;
    }

    /**
     * Leaves the community (left soft key): back to the screen that opened it, or out of the
     * MIDlet that runs it alone. A key that closes a dialog does not leave.
     */
    public static void goBack() {
        if (dialogs[1] != null) {
            return;
        }
        if (returnTo != null) {
            AppState.stopped = true;
            Display.getDisplay(midlet).setCurrent(returnTo);
        } else if (midlet != null) {
            midlet.notifyDestroyed();
        }
    }

    /** Opens the community on its own canvas over the game's MIDlet. */
    public static void openCommunity(MIDlet m) {
        open(m, 0);
    }

    /** Opens the featured-games list on the community canvas over the game's MIDlet. */
    public static void openGameList(MIDlet m) {
        final ChatManager owner = open(m, -1);
        showLoading();
        new Thread() {
            public void run() {
                new ListPageLoader(owner).run();
                if (owner.listPage != null) {
                    new ListPageStarter(owner).run();
                }
            }
        }.start();
    }

    /** The first screen code is queued before the frame thread starts. */
    private static ChatManager open(MIDlet m, int state) {
        midlet = m;
        returnTo = Display.getDisplay(m).getCurrent();
        AppState canvas = new AppState(m);
        ChatManager owner = new ChatManager();
        owner.pendingState = state;
        AppState.setScreen(owner);
        AppState.stopped = false;
        Display.getDisplay(m).setCurrent(canvas);
        new Thread(canvas).start();
        return owner;
    }

    /** Takes the settings of /net.dat. */
    public static void setNetConfig(String gatewayUrl, int pttCode, String game, String user, String iconPath) {
        gateway = gatewayUrl;
        ptt = pttCode;
        gameCode = game;
        userCode = user;
        avatarPath = iconPath;
    }

    public static void setSoftKeys(int left, int right) {
        AppState.softLeftKey = left;
        AppState.softRightKey = right;
    }

    /** Reads /net.dat, "ptt|gateway|game|user", as GameLauncher does. */
    private static void loadNetConfig() {
        try {
            InputStream in = ChatManager.class.getResourceAsStream("/net.dat");
            byte[] data = new byte[in.available()];
            in.read(data);
            in.close();
            String[] f = fields(new String(data, "UTF-8").trim());
            setNetConfig(f[1], Integer.parseInt(f[0]), f[2], f[3], avatarPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Signs the user of /net.dat in: sets session, currentUser and ready. */
    public static void initSession() {
        if (gateway == null) {
            loadNetConfig();
        }
        Vector r = request("login", "&uid=" + encode(userCode), false);
        if (r == null || r.size() < 2) {
            ready = false;
            showMessage(errorMessage);
            return;
        }
        session = ((String[]) r.elementAt(0))[0];
        currentUser = contact((String[]) r.elementAt(1));
        ready = true;
    }

    public static void signIn() {
        initSession();
    }

    /** Refreshes the signed-in user's profile for the main page. */
    public static void loadMainData() {
        Vector r = request("main", "", false);
        if (r != null && r.size() > 0) {
            currentUser = contact((String[]) r.elementAt(0));
        }
    }

    public static Vector fetchTopList(int pageNo, int size) {
        return contacts(request("top", paging(pageNo, size), true));
    }

    public static Vector fetchFriendList(int pageNo, int size) {
        return contacts(request("franks", paging(pageNo, size), true));
    }

    public static Vector fetchFriendAchievements() {
        return contacts(request("fach", "", false));
    }

    public static Vector fetchAchievements() {
        return achievements(request("ach", "", false));
    }

    public static Vector fetchUserAchievements(String userId) {
        return achievements(request("uach", "&fid=" + encode(userId), false));
    }

    public static Vector getGameList() {
        Vector r = listed(request("games", "", false));
        Vector list = new Vector();
        for (int i = 0; i < r.size(); i++) {
            String[] f = (String[]) r.elementAt(i);
            GameEntry game = new GameEntry();
            game.name = f[0];
            game.priceType = f[1];
            game.iconPath = f[2];
            game.downloadUrl = f[3];
            list.addElement(game);
        }
        return list;
    }

    public static Image downloadImage(String url) throws Exception {
        byte[] data = download(url);
        return Image.createImage(data, 0, data.length);
    }

    /** Uploads a score of a plain game. */
    public static boolean uploadScore(int score) {
        return request("score", "&score=" + score, false) != null;
    }

    /** Uploads the score of the running challenge. */
    public static boolean uploadChallengeScore(String challenge, int score) {
        return request("cscore", "&cid=" + encode(challenge) + "&score=" + score, false) != null;
    }

    public static Vector fetchFriendRequests(int pageNo, int size) {
        return contacts(listed(request("freqs", paging(pageNo, size), true)));
    }

    public static boolean acceptFriendRequest(String userId) {
        return request("faccept", "&fid=" + encode(userId), false) != null;
    }

    public static boolean ignoreFriendRequest(String userId) {
        return request("fignore", "&fid=" + encode(userId), false) != null;
    }

    /** Sends the player a friend request. */
    public static boolean addFriend(String userId) {
        return request("fadd", "&fid=" + encode(userId), false) != null;
    }

    public static boolean removeFriend(String userId) {
        return request("fdel", "&fid=" + encode(userId), false) != null;
    }

    public static Vector searchUsers(String nickname, String phone, int pageNo, int size) {
        return contacts(listed(request("search", "&nick=" + encode(nickname) + "&phone=" + encode(phone) + paging(pageNo, size), true)));
    }

    public static Vector fetchPlayerActivities(String userId, int pageNo, int size) {
        Vector r = listed(request("acts", "&tid=" + encode(userId) + paging(pageNo, size), true));
        Vector list = new Vector();
        for (int i = 0; i < r.size(); i++) {
            ActivityEntry entry = new ActivityEntry();
            entry.message = ((String[]) r.elementAt(i))[0];
            list.addElement(entry);
        }
        return list;
    }

    /** A message line: id|title|time in ms|text|unread (1) or read (0)|sender id. */
    public static Vector fetchMessages(int pageNo, int size) {
        Vector r = listed(request("msgs", paging(pageNo, size), true));
        Vector list = new Vector();
        for (int i = 0; i < r.size(); i++) {
            String[] f = (String[]) r.elementAt(i);
            Message m = new Message();
            m.id = f[0];
            m.title = f[1];
            m.time = f[2];
            m.content = f[3];
            m.status = Integer.parseInt(f[4]);
            m.fromId = f[5];
            list.addElement(m);
        }
        return list;
    }

    /**
     * Everyone's comments on the game, or the user's own: key is the id, value the author, extra
     * the time in ms, note the text.
     */
    public static Vector fetchComments(boolean mine, int pageNo, int size) {
        Vector r = request("comments", "&mine=" + (mine ? 1 : 0) + paging(pageNo, size), true);
        if (r == null) {
            return null;
        }
        Vector list = new Vector();
        for (int i = 0; i < r.size(); i++) {
            String[] f = (String[]) r.elementAt(i);
            StringBundle c = new StringBundle();
            c.key = f[0];
            c.value = f[1];
            c.extra = f[2];
            c.note = f[3];
            list.addElement(c);
        }
        return list;
    }

    /** Changes the user's name. */
    public static boolean rename(String name) {
        if (request("rename", "&name=" + encode(name), false) == null) {
            return false;
        }
        currentUser.name = name;
        return true;
    }

    /**
     * Opens the phone's text editor for a field: 1 the user's name, 3 the search phone number, 6
     * the search nickname, 11, 13 and 14 the text of the chat screen (handed over in editText).
     */
    public static void openEditor(int field) {
        editField = field;
        String text = editText;
        if (field == 1) {
            text = currentUser.name;
        } else if (field == 3) {
            text = ((SearchScreen) page).phoneField.text;
        } else if (field == 6) {
            text = ((SearchScreen) page).nicknameField.text;
        }
        TextBox box = new TextBox(null, text, field == 3 ? 11 : 100, field == 3 ? TextField.PHONENUMBER : TextField.ANY);
        box.addCommand(new Command("\u786e\u5b9a", Command.OK, 0));
        box.addCommand(new Command("\u53d6\u6d88", Command.BACK, 0));
        box.setCommandListener(navigator);
        editReturn = Display.getDisplay(midlet).getCurrent();
        Display.getDisplay(midlet).setCurrent(box);
    }

    /** OK puts the editor's text into its field; both commands go back to the community. */
    public void commandAction(Command c, Displayable d) {
        if (c.getCommandType() == Command.OK) {
            String text = ((TextBox) d).getString();
            if (editField == 1) {
                if (rename(text)) {
                    pendingState = 6;
                } else {
                    showMessage(errorMessage);
                }
            } else if (editField == 3) {
                ((SearchScreen) page).phoneField.text = text;
            } else if (editField == 6) {
                ((SearchScreen) page).nicknameField.text = text;
            } else {
                ((ChatScreen) page).input.setText(text);
            }
        }
        Display.getDisplay(midlet).setCurrent(editReturn);
    }

    public static boolean deleteMessage(String messageId) {
        return request("msgdel", "&id=" + encode(messageId), false) != null;
    }

    /** Sends a message to a player, or a reply when to is the id of a message. */
    public static boolean sendMessage(String to, String text) {
        return request("msgsend", "&to=" + encode(to) + "&text=" + encode(text), false) != null;
    }

    /** Posts a comment on the game. */
    public static boolean sendChat(String text) {
        return request("say", "&text=" + encode(text), false) != null;
    }

    /** Challenges a player to beat the user's best score within the hours given. */
    public static boolean sendChallenge(String to, String hours, int count) {
        return request("chal", "&to=" + encode(to) + "&hours=" + encode(hours) + "&n=" + count, false) != null;
    }

    public static Vector fetchFriends(int pageNo, int size) {
        return contacts(request("friends", paging(pageNo, size), true));
    }

    /** A player's profile line. */
    public static Contact fetchPlayer(String userId) {
        Vector r = request("player", "&fid=" + encode(userId), false);
        return r == null ? null : contact((String[]) r.elementAt(0));
    }

    /**
     * The challenges sent to the user, a line id|challenger id|challenger name|score|hours: key
     * is the id, label and value the challenger, note the score to beat, extra the hours.
     */
    public static Vector fetchChallenges(int pageNo, int size) {
        Vector r = request("chals", paging(pageNo, size), true);
        if (r == null) {
            return null;
        }
        Vector list = new Vector();
        for (int i = 0; i < r.size(); i++) {
            String[] f = (String[]) r.elementAt(i);
            StringBundle c = new StringBundle();
            c.key = f[0];
            c.label = f[1];
            c.value = f[2];
            c.note = f[3];
            c.extra = f[4];
            list.addElement(c);
        }
        return list;
    }

    /** Accepts a challenge; it is then the running one that isChallengeRunning and getChallengeId report. */
    public static boolean acceptChallenge(String id) {
        if (request("chalaccept", "&cid=" + encode(id), false) == null) {
            return false;
        }
        challengeId = id;
        return true;
    }

    public static boolean isChallengeRunning() {
        return challengeId != null;
    }

    public static String getChallengeId() {
        return challengeId;
    }

    /** Ends the running challenge once its score is shown. */
    public static void endChallenge() {
        challengeId = null;
    }

    private static String paging(int pageNo, int size) {
        return "&page=" + pageNo + "&size=" + size;
    }

    private static String encode(String value) {
        return UrlEncoder.encode(value == null ? "" : value, "UTF-8");
    }

    /**
     * Sends one call; a paged reply sets totalPages and currentPage from its second line. Returns
     * the records as String[] fields, or null with errorMessage set.
     */
    private static Vector request(String cmd, String params, boolean paged) {
        String text;
        try {
            text = new String(download(gateway + "?cmd=" + cmd + "&ptt=" + ptt + "&gid=" + encode(gameCode)
                    + "&sid=" + encode(session) + params), "UTF-8");
        } catch (Exception e) {
            errorMessage = "\u7f51\u7edc\u5f02\u5e38";
            return null;
        }
        Vector records = new Vector();
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            if (end > start) {
                records.addElement(fields(text.substring(start, end)));
            }
            start = end + 1;
        }
        String[] status = (String[]) records.elementAt(0);
        records.removeElementAt(0);
        if (!status[0].equals("0")) {
            errorMessage = status.length > 1 ? status[1] : status[0];
            return null;
        }
        if (paged) {
            String[] pager = (String[]) records.elementAt(0);
            records.removeElementAt(0);
            totalPages = Integer.parseInt(pager[0]);
            currentPage = Integer.parseInt(pager[1]);
        }
        return records;
    }

    /**
     * A list the server did not give, as the ranking's paging takes it: the error shows, the
     * loading display goes and the calling thread ends here, before its screen uses the list.
     */
    private static Vector listed(Vector r) {
        if (r == null) {
            showMessage(errorMessage);
            hideLoading();
            throw new RuntimeException(errorMessage);
        }
        return r;
    }

    private static byte[] download(String url) throws Exception {
        HttpConnection c = (HttpConnection) Connector.open(url);
        try {
            InputStream in = c.openInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[512];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toByteArray();
        } finally {
            c.close();
        }
    }

    private static String[] fields(String line) {
        Vector v = new Vector();
        int start = 0;
        int end;
        while ((end = line.indexOf('|', start)) >= 0) {
            v.addElement(line.substring(start, end));
            start = end + 1;
        }
        v.addElement(line.substring(start));
        String[] f = new String[v.size()];
        v.copyInto(f);
        return f;
    }

    /** A contact line: id|name|rank|score|points|province|city|motto. */
    private static Contact contact(String[] f) {
        Contact c = new Contact();
        c.id = f[0];
        c.name = f[1];
        c.rank = Integer.parseInt(f[2]);
        c.score = Integer.parseInt(f[3]);
        c.points = Integer.parseInt(f[4]);
        c.province = f[5];
        c.city = f[6];
        c.motto = f[7];
        return c;
    }

    private static Vector contacts(Vector r) {
        if (r == null) {
            return null;
        }
        Vector list = new Vector();
        for (int i = 0; i < r.size(); i++) {
            list.addElement(contact((String[]) r.elementAt(i)));
        }
        return list;
    }

    /** An achievement line: name|points|description|unlocked (1 or 0)|unlock time in ms. */
    private static Vector achievements(Vector r) {
        if (r == null) {
            return null;
        }
        Vector list = new Vector();
        for (int i = 0; i < r.size(); i++) {
            String[] f = (String[]) r.elementAt(i);
            Achievement a = new Achievement();
            a.name = f[0];
            a.points = Integer.parseInt(f[1]);
            a.description = f[2];
            a.unlocked = f[3].equals("1");
            a.unlockTime = f[4];
            list.addElement(a);
        }
        return list;
    }
}
