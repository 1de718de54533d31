/*
 * Shows the signed-in user's achievements under a header with their avatar and name, with a
 * two-option row that switches between the user's own list and a friends list. Achievements are
 * fetched once into static caches shared by every instance, and split into owned and locked
 * entries. The friends list is built from its own static cache: on first use FriendLoadThread
 * fetches it in the background, and after that handleEvent rebuilds it directly. Only one of the
 * two lists sits in widgets at a time, and update feeds input to the list that matches the
 * selected option.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import engine.base.AppState;

public final class AchievementScreen extends MenuScreen
{
    /**
     * Own list: owned achievements first, then locked ones. It is swapped in and out of widgets by
     * handleEvent and FriendLoadThread, which is why it is public.
     */
    public Form myList;
    /**
     * Stays null until buildFriendList first runs, and is replaced by a new Form on each rebuild.
     */
    public Form friendList;
    /**
     * Filled together with lockedAchievements in the constructor; a null in either one makes the
     * next screen fetch both again.
     */
    public static Vector ownedAchievements;
    public static Vector lockedAchievements;
    /**
     * Holds Contact objects, not Achievement objects. It is null until FriendLoadThread stores a
     * successful fetch.
     */
    public static Vector friendAchievements;
    private IconListItem header;
    private Form tabs;
    private Image starIcon;
    private Image openLockIcon;
    /**
     * Running top edge for the next block. It starts at layoutY, then moves past the header and
     * the 25-pixel option row, so both lists start below them.
     */
    private int listY;
    
    public AchievementScreen() {
        this.starIcon = StringUtil.loadImage("/res/star.png");
        this.openLockIcon = StringUtil.loadImage("/res/lock-open.png");
        // Fetches only if either cache is missing, then splits the results into unlocked (owned)
        // and locked lists.
        if (AchievementScreen.lockedAchievements == null || AchievementScreen.ownedAchievements == null) {
            final Vector all = ChatManager.fetchAchievements();
            int size;
            int j;
            Achievement achievement;
            // The loop's init clause creates both vectors before filling them, so a refetch
            // replaces the old contents rather than appending to them.
            for (size = all.size(), AchievementScreen.lockedAchievements = new Vector(), AchievementScreen.ownedAchievements = new Vector(), j = 0; j < size; ++j) {
                achievement = (Achievement) all.elementAt(j);
                if (!achievement.unlocked) {
                    AchievementScreen.lockedAchievements.addElement(achievement);
                }
                else {
                    AchievementScreen.ownedAchievements.addElement(achievement);
                }
            }
        }
        this.font = UiStyle.smallFont;
        this.listY = this.layoutY;
        this.header = new AchievementTabBar(this.listY, this.width);
        this.addWidget(this.header);
        this.header.setIcon(StringUtil.loadImage(ChatManager.avatarPath));
        final TextBlock textBlock = new TextBlock();
        textBlock.font = UiStyle.defaultFont;
        textBlock.paddingLeft = 20;
        textBlock.addText(ChatManager.currentUser.name, 4158986);
        this.header.setLabel(textBlock);
        this.listY += this.header.height;
        (this.tabs = this.createOptionRow("\u6211\u7684\u6210\u5c31", "\u597d\u53cb\u6210\u5c31", 25, this.listY)).listener = this;
        // The row starts unfocused so the list takes input first; update focuses it only on
        // actions 5 or 2.
        this.tabs.focused = false;
        this.listY += 25;
        this.buildMyList();
        this.addWidget(this.myList);
        this.myList.focused = true;
        this.myList.refresh();
    }
    
    /**
     * Builds a fresh Form each call, one IconListItem per achievement, with owned entries before
     * locked ones.
     */
    private void buildMyList() {
        (this.myList = new Form()).setMaxWidth(this.width);
        this.myList.focused = false;
        // The height is whatever layout space is left below the header and option row. Example:
        // layoutY 20, header height 40 and the 25-pixel row give listY 85; with layoutHeight 300
        // the list is 300 - 65 = 235 tall.
        this.myList.setBounds(0, this.listY, this.width, this.layoutHeight - (this.listY - this.layoutY));
        for (int size = AchievementScreen.ownedAchievements.size(), i = 0; i < size; ++i) {
            final Achievement achievement = (Achievement) AchievementScreen.ownedAchievements.elementAt(i);
            final IconListItem iconListItem = new IconListItem();
            iconListItem.highlighted = true;
            iconListItem.setIcon(AchieveHeader.achieveIcon);
            iconListItem.width = this.myList.width;
            final TextBlock textBlock = new TextBlock();
            // The margin scales with the screen width, so a 240-pixel screen gives 6.
            textBlock.margin = (byte)(this.width / 40);
            textBlock.paddingTop = 2;
            textBlock.paddingLeft = 2;
            textBlock.font = UiStyle.smallFont;
            textBlock.bordered = false;
            iconListItem.setLabel(textBlock);
            // addText returns the item it added, and only that item's font is switched to bold, so
            // the name stands out from the smaller text after it.
            textBlock.addText(achievement.name, 0).font = UiStyle.boldSmallFont;
            // Owned rows add a star with the points, the wrapped description, and an open-lock
            // icon with the formatted unlock time.
            textBlock.addItem(new ImageItem(0, this.starIcon));
            textBlock.appendText("" + achievement.points, 0);
            StringUtil.addWrappedText(textBlock, achievement.description, textBlock.width, 0);
            textBlock.addItem(new ImageItem(0, this.openLockIcon));
            textBlock.appendText(StringUtil.formatTime(achievement.unlockTime), 0);
            textBlock.focused = false;
            textBlock.select(0);
            iconListItem.setLabel(textBlock);
            this.myList.addItem(iconListItem);
            iconListItem.setLabel(textBlock);
        }
        // Locked rows get the lock image and only the name and wrapped description, with no points
        // or time.
        for (int size = AchievementScreen.lockedAchievements.size(), j = 0; j < size; ++j) {
            final Achievement achievement = (Achievement) AchievementScreen.lockedAchievements.elementAt(j);
            final IconListItem iconListItem = new IconListItem();
            iconListItem.highlighted = true;
            iconListItem.setIcon(AchieveHeader.lockImage);
            iconListItem.width = this.myList.width;
            final TextBlock textBlock = new TextBlock();
            textBlock.margin = (byte)(this.width / 40);
            textBlock.paddingTop = 2;
            textBlock.paddingLeft = 2;
            textBlock.font = UiStyle.smallFont;
            textBlock.bordered = false;
            iconListItem.setLabel(textBlock);
            textBlock.addText(achievement.name, 0).font = UiStyle.boldSmallFont;
            StringUtil.addWrappedText(textBlock, achievement.description, textBlock.width, 0);
            iconListItem.setLabel(textBlock);
            this.myList.addItem(iconListItem);
            iconListItem.setLabel(textBlock);
            textBlock.focused = false;
            textBlock.select(0);
        }
    }
    
    /**
     * One row per friend, showing the name and a star with the points. This screen is set as
     * listener so a chosen row reaches handleEvent. Callers run it only once friendAchievements is
     * non-null: handleEvent checks for null first, and FriendLoadThread returns before rebuilding
     * when the fetch fails.
     */
    private void buildFriendList() {
        (this.friendList = new Form()).listener = this;
        this.friendList.setMaxWidth(this.width);
        this.friendList.focused = false;
        this.friendList.setBounds(0, this.listY, this.width, this.layoutHeight - (this.listY - this.layoutY));
        final int size = AchievementScreen.friendAchievements.size();
        System.out.println("..........num:" + size);
        for (int i = 0; i < size; ++i) {
            final Contact contact = (Contact) AchievementScreen.friendAchievements.elementAt(i);
            final IconListItem iconListItem = new IconListItem();
            iconListItem.highlighted = true;
            iconListItem.setIcon(AchieveHeader.achieveIcon);
            iconListItem.width = this.friendList.width;
            final TextBlock textBlock = new TextBlock();
            textBlock.margin = (byte)(this.width / 40);
            textBlock.paddingTop = 2;
            textBlock.paddingLeft = 2;
            textBlock.font = UiStyle.smallFont;
            textBlock.bordered = false;
            iconListItem.setLabel(textBlock);
            textBlock.addText(contact.name, 0).font = UiStyle.boldSmallFont;
            System.out.println(contact.name);
            textBlock.addItem(new ImageItem(0, this.starIcon));
            textBlock.appendText("" + contact.points, 0);
            iconListItem.setLabel(textBlock);
            this.friendList.addItem(iconListItem);
            iconListItem.setLabel(textBlock);
            textBlock.focused = false;
            textBlock.select(0);
        }
        // An empty result still gets one placeholder row so the list is not blank; handleEvent
        // ignores choices while the cache is empty.
        if (size == 0) {
            this.friendList.addItem(StringUtil.createEmptyItem(this.friendList.width, (byte)(this.width / 40)));
        }
    }
    
    /**
     * super.update runs first. The option row is updated only on actions 5 or 2, which also focus
     * it. Then the list chosen by the row's selected index gets the input, and finally actions 98
     * and 99 are handled.
     */
    public final void update() {
        super.update();
        if (AppState.pressedAction == 5 || AppState.pressedAction == 2) {
            this.tabs.focused = true;
            this.tabs.update();
        }
        // The list is chosen by the option index, not by which list sits in widgets.
        if (this.tabs.selectedIndex == 0) {
            this.myList.update();
        }
        else {
            this.friendList.update();
        }
        if (AppState.pressedAction == 98) {
            ChatManager.navigator.pendingState = 0;
        }
        else if (AppState.pressedAction == 99) {
            ChatManager.goBack();
        }
    }
    
    /**
     * Handles choices from the option row and from the friends list. Choosing the first option
     * puts the own list back, and choosing the second either starts a background fetch or rebuilds
     * from the cache.
     */
    public final void handleEvent(final Object source, final int index) {
        super.handleEvent(source, index);
        if (source == this.tabs) {
            if (this.tabs.selectedIndex == 0) {
                // Removing before adding keeps exactly one list in widgets; Vector.removeElement
                // just returns false when the list is not there.
                this.widgets.removeElement(this.friendList);
                this.widgets.addElement(this.myList);
                this.friendList.focused = false;
                this.myList.focused = true;
            }
            else if (AchievementScreen.friendAchievements == null) {
                // First visit to the friends option: the loading indicator is shown, and
                // FriendLoadThread fetches the data, swaps the lists and hides the indicator.
                ChatManager.showLoading();
                new FriendLoadThread(this).start();
            }
            else {
                // With the cache present, the list is rebuilt from it on every visit rather than
                // reusing the previous Form.
                this.buildFriendList();
                this.widgets.removeElement(this.myList);
                this.widgets.addElement(this.friendList);
                this.friendList.focused = true;
                this.myList.focused = false;
                this.friendList.listener = this;
                this.friendList.refresh();
            }
            // Every choice in the option row hands input back to the lists.
            this.tabs.focused = false;
        }
        else if (source == this.friendList && AchievementScreen.friendAchievements.size() > 0) {
            System.out.println("......1");
            // The list index is used directly as the friend index; an empty list's placeholder
            // row has no friend to match, so it opens nothing.
            final Contact contact = (Contact) AchievementScreen.friendAchievements.elementAt(this.friendList.selectedIndex);
            // The friend's id and name are left in FriendAchieveScreen's static fields before the
            // navigator is asked for state 10.
            FriendAchieveScreen.friendId = contact.id;
            FriendAchieveScreen.friendName = contact.name;
            System.out.println("......user");
            ChatManager.navigator.pendingState = 10;
        }
    }
    
    /**
     * Static access that lets FriendLoadThread rebuild the private friends list.
     */
    static void refreshFriends(final AchievementScreen achievementScreen) {
        achievementScreen.buildFriendList();
    }
}
