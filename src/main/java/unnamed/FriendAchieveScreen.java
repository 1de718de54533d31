/*
 * Lists the achievements that friendId has unlocked. The constructor fetches the friend's
 * achievements, keeps the unlocked ones, and lays out three parts: a header with the current
 * user's avatar and name, a title line naming friendName, and a scroll panel. The panel gets one
 * icon row per kept achievement, or a single empty-state item when there are none. update handles
 * the two back actions and then passes input to the panel.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import engine.base.AppState;

public final class FriendAchieveScreen extends MenuScreen {

    private Form list;

    private Vector unlockedAchievements;

    private IconListItem header;

    public static String friendId;

    public static String friendName;

    /**
     * Lists only the unlocked achievements of the friend friendId; set friendId and friendName
     * before building.
     */
    public FriendAchieveScreen() {
    	System.out.println("...........friend achieve init 1");
        unlockedAchievements = new Vector();
        // count and the rows below come from the filtered vector only; for example, 5 fetched
        // entries with 2 unlocked give 2 rows.
        Vector achieves = ChatManager.fetchUserAchievements(friendId);
        int count = achieves.size();
        for (int i = 0; i < count; i++) {
            Achievement achieve = (Achievement) achieves.elementAt(i);
            if (achieve.unlocked) {
                unlockedAchievements.addElement(achieve);
            }
        }

    	System.out.println("...........friend achieve init 2");
        font = UiStyle.smallFont;
        list = new ScrollPanel();
        list.setMaxWidth(width);
        list.focused = false;
        // The header sits at layoutY, and its height decides where the title line and panel start.
        header = new AchievementTabBar(layoutY, width);
        addWidget(header);
        header.setIcon(StringUtil.loadImage(ChatManager.avatarPath)); // 用户头像
        TextBlock label = new TextBlock();
        label.font = UiStyle.smallFont;
        label.paddingLeft = 20;
        label.appendText(ChatManager.currentUser.name, 0x3f760a);
        header.setLabel(label);

        // dy tracks the next free y: the bottom of the header, then 25 pixels further down for the
        // title line.
        int dy = layoutY + header.height;

        createTextItem("好友" + friendName + "的成就", 25, dy, 6);
        dy += 25;

        // The panel fills what is left of the layout area; for example, layoutY 20 with a 40-pixel
        // header gives dy 85, and a layoutHeight of 280 leaves 280 - 65 = 215.
        list.setBounds(0, dy, width, layoutHeight - (dy - layoutY));

        Image starIcon = StringUtil.loadImage("/res/star.png");
        Image openLockIcon = StringUtil.loadImage("/res/lock-open.png");
        count = unlockedAchievements.size();
        for (int i = 0; i < count; i++) {
        	System.out.println(".................1");
            Achievement achieve = (Achievement) unlockedAchievements.elementAt(i);
            IconListItem item = new IconListItem();
            item.highlighted = true;
            item.setIcon(AchieveHeader.achieveIcon);
            item.width = this.list.width;
            label = new TextBlock();
            // The margin scales with screen width, so a width of 240 gives 6.
            label.margin = (byte) (width / 40);
            label.paddingTop = 2;
            label.paddingLeft = 2;
            label.font = UiStyle.smallFont;
            label.bordered = false;
            item.setLabel(label);
            Label lb = label.addText(achieve.name, 0);
            lb.font = UiStyle.boldSmallFont;

            // Each row reads: name, star with points, description, open-lock icon with the unlock time.
            label.addItem(new ImageItem(0, starIcon));
            label.appendText(achieve.points + "", 0);
            System.out.println(".................2");
            // The description is wrapped to the label's current width, so it goes onto as many
            // lines as it needs.
            StringUtil.addWrappedText(label, achieve.description, label.width, 0);

            label.addItem(new ImageItem(0, openLockIcon));
            label.appendText(StringUtil.formatTime(achieve.unlockTime), 0);
            label.focused = false;
            label.select(0);
            item.setLabel(label);
            list.addItem(item);
            item.setLabel(label);
        }

        // This count is the unlocked total, so the empty-state item appears only when the friend
        // has none unlocked.
        if (count == 0) {
            list.addItem(StringUtil.createEmptyItem(this.list.width, (byte) (width / 40)));
        }

        addWidget(list);
        // The panel takes focus only after all rows are added and it is placed on the screen;
        // refresh then lays out the final contents.
        list.focused = true;
        list.refresh();
    }

    public final void update() {
        super.update();
        // Action 98 goes back to screen code 2; 99 leaves the community.
        if (AppState.pressedAction == 98) {
            ChatManager.navigator.pendingState = 2;
        } else if (AppState.pressedAction == 99) {
            ChatManager.goBack();
        }
        list.update();
    }

}
