/*
 * Base screen for the community menus: a white page framed by 25-pixel title and soft-key bars.
 * paintBackground draws the colour bands, the title icon and the title text; paint adds the two
 * soft-key labels picked from options by leftOption and rightOption. addWidget makes the screen
 * the listener of each widget, so widget events reach handleEvent, which subclasses override. The
 * static block loads the title icon that paintBackground needs and fills menuItems.
 */
package unnamed;

import engine.base.AppState;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuScreen extends BaseScreen implements Callback
{
    public String[] options;
    private static Image titleIcon;
    /** The entries of the community main page; entry i leads to screen code i + 1. */
    public static String[] menuItems;
    
    /**
     * Content sits between the two 25-pixel bars, hence y 25 and height minus 50; leftOption and
     * rightOption index options.
     */
    public MenuScreen() {
        this.options = new String[] { "返回游戏", "返回上一级" };
        this.layoutX = 0;
        this.layoutY = 25;
        this.layoutWidth = super.width;
        this.layoutHeight = super.height - 25 - 25;
        this.leftOption = 0;
        this.rightOption = 1;
    }
    
    public void paint(final Graphics graphics) {
        this.paintBackground(graphics);
        // This is the top of the bottom bar, where the soft-key labels are centred.
        final int height = this.height - 25;
        graphics.setColor(16777215);
        // Centres text in the 25-pixel bottom bar; the second option is anchored at its right, 9
        // pixels from the right edge.
        graphics.drawString(this.options[this.leftOption], 9, height + (25 - graphics.getFont().getHeight() >> 1), Graphics.LEFT | Graphics.TOP);
        graphics.drawString(this.options[this.rightOption], this.width - 9, height + (25 - graphics.getFont().getHeight() >> 1), Graphics.RIGHT | Graphics.TOP);
    }
    
    /**
     * Draws just the left label, placed exactly as in paint.
     */
    protected final void paintLeftButton(final Graphics graphics) {
        final int bandY = this.height - 25;
        graphics.setColor(16777215);
        graphics.drawString(this.options[this.leftOption], 9, bandY + (25 - graphics.getFont().getHeight() >> 1), Graphics.LEFT | Graphics.TOP);
    }
    
    /**
     * The top bands stack 12 + 11 + 2 = 25 pixels down from y; the bottom bands mirror them
     * upward, e.g. y 0 and height 320 put them at 309, 297 and 295.
     */
    protected final void paintBackground(final Graphics graphics) {
        graphics.setClip(super.x, super.y, super.width, super.height);
        graphics.setColor(16777215);
        graphics.fillRect(super.x, super.y, super.width, super.height);
        int bandY = super.y;
        graphics.setColor(6841958);
        graphics.fillRect(super.x, bandY, super.width, 12);
        bandY += 12;
        graphics.setColor(2499621);
        graphics.fillRect(super.x, bandY, super.width, 11);
        bandY += 11;
        graphics.setColor(4159242);
        graphics.fillRect(super.x, bandY, super.width, 2);
        // The icon is drawn at 0,0 rather than at the screen origin; the title starts 7 pixels
        // past it, centred in 25 pixels, e.g. font height 13 gives y 6.
        graphics.drawImage(MenuScreen.titleIcon, 0, 0, Graphics.LEFT | Graphics.TOP);
        int titleX = 0 + MenuScreen.titleIcon.getWidth();
        titleX += 7;
        graphics.setColor(16777215);
        graphics.setFont(UiStyle.smallFont);
        graphics.drawString("移动游戏圈圈", titleX, 25 - graphics.getFont().getHeight() >> 1, Graphics.LEFT | Graphics.TOP);
        int bottomBandY = super.y + super.height - 11;
        graphics.setColor(2499621);
        graphics.fillRect(super.x, bottomBandY, super.width, 11);
        bottomBandY -= 12;
        graphics.setColor(6841958);
        graphics.fillRect(super.x, bottomBandY, super.width, 12);
        bottomBandY -= 2;
        graphics.setColor(4159242);
        graphics.fillRect(super.x, bottomBandY, super.width, 2);
    }
    
    public void handleEvent(final Object source, final int index) {
    }
    
    public void update() {
        super.update();
        // The left soft key (99) leaves the community.
        if (AppState.pressedAction == 99) {
            ChatManager.goBack();
        }
    }
    
    /**
     * Setting the listener here is what lets dialogs such as ConfirmDialog receive their widget's
     * events.
     */
    public final void addWidget(final Widget widget) {
        widget.listener = this;
        super.widgets.addElement(widget);
    }
    
    /**
     * Builds a TitledLabel owned by this screen, places it at x, y, and registers it; textX goes
     * to the label's constructor.
     */
    public final Label createTextItem(final String text, final int x, final int y, final int textX) {
        final Label label = new TitledLabel(this, text, textX);
        label.x = x;
        label.y = y;
        this.addWidget(label);
        return label;
    }
    
    /**
     * Builds a 25-pixel-high row whose first label starts at x 10; the second follows it with 4
     * extra pixels of gap.
     */
    public final Form createOptionRow(final String firstText, final String secondText, final int rowHeight, final int y) {
        final Form form = new ScrollableListScreen();
        form.font = UiStyle.smallFont;
        form.setBounds(0, y, super.width, 25);
        form.cyclic = false;
        // The form uses smallFont while its labels take this screen's font.
        final Label label = new FocusHighlightLabel(firstText, this.font);
        form.addItem(label);
        label.x = 10;
        final Label label2 = new ReadyHighlightLabel(secondText, this.font);
        form.appendItem(label2);
        label2.x += 4;
        form.focused = true;
        // Focus starts on the first label.
        form.select(0);
        this.addWidget(form);
        return form;
    }
    
    static {
        // Entry order fixes the screen codes: the first entry leads to code 1.
        menuItems = new String[] { "排名", "成就", "挑战", "评论", "好友", "消息" };
        // Loaded once at class load; paintBackground reads its width to place the title.
        MenuScreen.titleIcon = StringUtil.loadImage("/res/title_icon.png");
    }
}
