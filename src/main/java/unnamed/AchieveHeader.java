/*
 * Shows the signed-in user's avatar and name as a header row. If ChatManager.currentUser is null,
 * a filled-in placeholder contact is used instead, and if the avatar path gives no image, the
 * bundled head image is used. The constructor sets the icon before building the label, so the row
 * is sized from both, and paint fills a light gray background before the inherited icon and label
 * drawing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AchieveHeader extends IconListItem {

	private static Image headImage = StringUtil.loadImage("/res/head.png");

    public static Image headSmallImage = StringUtil.loadImage("/res/head_s.png");

	public static Image achieveIcon = StringUtil.loadImage("/res/achieve_icon.png");

	public static Image unreadMsgImage = StringUtil.loadImage("/res/unreadMsg.png");

    /**
     * A grayscale copy of the lock image, made once when the class loads.
     */
    public static Image lockImage = StringUtil.grayscale(StringUtil.loadImage("/res/lock.png"));

	public Contact profile;

    private Image avatar;

    public AchieveHeader(int y, int width) {
        super(y, width);
        if (ChatManager.currentUser == null) {
            profile = new Contact();
            profile.name = "叮当";
            profile.province = "江苏";
            profile.city = "南京";
            profile.motto = "开心";
        } else {
            profile = ChatManager.currentUser;
        }

        // When loadImage gives null for this path, the fallback just below puts headImage in its
        // place.
        avatar = StringUtil.loadImage(ChatManager.avatarPath);
        if (avatar == null) {
            avatar = headImage;
        }

        setIcon(avatar);
        buildLabel();
    }

    /**
     * setLabel is called once before any text is added, so the empty block gets its bounds from
     * the row. It is called again after refresh, so the row height and label position are
     * recomputed from the finished text.
     */
    public final TextBlock buildLabel() {
        TextBlock label = new TextBlock();
        label.font = UiStyle.smallFont;
        setLabel(label);
        
        label.paddingLeft = 10;
        Label item = label.appendText(profile.name, 0x3f760a);
        // focusable "(修改)" entry placed right after the name
        Label modifyItem = new Label(0x3f760a, "(修改)");
        // Placed by hand because it is added to items and selectables directly instead of through
        // appendText.
        modifyItem.x = item.x + item.width;
        modifyItem.y = item.y;
        modifyItem.height = item.height;
        modifyItem.width = label.font.stringWidth("(修改)");
        label.items.addElement(modifyItem);
        label.selectables.addElement(modifyItem);
        label.focused = false;
        label.refresh();
        setLabel(label);
        return label;
    }

    public final void paint(Graphics g) {
        fillBackground(g, 0xececec);
        super.paint(g);
    }

}
