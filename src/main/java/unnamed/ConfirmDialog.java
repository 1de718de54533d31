/*
 * A two-button confirm dialog drawn on a white, bordered panel inside the MenuScreen frame.
 * showDialog builds a TextBlock holding the message, a confirm button and a cancel button, and
 * registers it as a widget so its events come back to handleEvent. Picking a button stores result
 * 1 for confirm or 2 for cancel, runs the onClosed hook, then frees ChatManager.dialogs slot 1.
 * showDialog must run before update or handleEvent, since dialog stays null until then.
 */
package unnamed;

import engine.base.AppState;
import javax.microedition.lcdui.Graphics;

public class ConfirmDialog extends MenuScreen
{
    private TextBlock dialog;
    public int result;
    public String confirmText;
    public String cancelText;
    
    /**
     * result 0 means no choice has been made yet; the constructor also blocks its calling thread
     * for 600 ms, printing and ignoring any interruption.
     */
    public ConfirmDialog() {
        this.result = 0;
        this.confirmText = "确定";
        this.cancelText = "取消";
        this.setLayoutMode((byte)1);
        this.layoutX = super.x;
        this.layoutY = super.y;
        this.layoutWidth = super.width;
        this.layoutHeight = super.height;
        try {
            Thread.sleep(600L);
        }
        catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Text wider than 10/11 of the current layout width switches to layout mode 4, otherwise mode
     * 1; e.g. layoutWidth 220 gives maxWidth 200, and the message wraps to that width.
     */
    public final void showDialog(final String text) {
        final int maxWidth = this.layoutWidth * 10 / 11;
        if (UiStyle.smallFont.stringWidth(text) > maxWidth) {
            this.setLayoutMode((byte)4);
        }
        else {
            this.setLayoutMode((byte)1);
        }
        this.layoutX = super.x;
        this.layoutY = super.y;
        this.layoutWidth = super.width;
        this.layoutHeight = super.height;
        this.dialog = TextBlock.createWithFont(text, maxWidth, UiStyle.smallFont);
        this.dialog.font = UiStyle.smallFont;
        final Button confirmButton = Button.create(this.confirmText, UiStyle.smallFont);
        this.dialog.addItem(confirmButton);
        // Each button is also put in the selectables list so selectedIndex indexes it: 0 confirms, 1
        // cancels.
        this.dialog.selectables.addElement(this.dialog.items.lastElement());
        final Label cancelButton = Button.create(this.cancelText, UiStyle.smallFont);
        this.dialog.appendItem(cancelButton);
        // appendItem has already placed the cancel button after the confirm button; this adds 10
        // more pixels of gap.
        cancelButton.x += 10;
        this.dialog.selectables.addElement(this.dialog.items.lastElement());
        this.dialog.focused = true;
        this.dialog.selectedIndex = 0;
        this.addWidget(this.dialog);
        // Shift binds looser than plus, so x is (layoutX + layoutWidth) / 4; e.g. layoutX 0 and
        // width 240 put the block at x 60.
        this.dialog.setBounds(this.layoutX + this.layoutWidth >> 2, this.layoutY + 20, this.layoutWidth, this.layoutHeight);
    }
    
    /**
     * Only the panel is drawn here; colour is left black for content drawn after it.
     */
    public final void paint(final Graphics graphics) {
        graphics.setClip(super.x, super.y, super.width, super.height);
        graphics.setColor(16777215);
        graphics.fillRect(super.x, super.y, super.width, super.height);
        graphics.setColor(4158986);
        graphics.drawRect(super.x, super.y, super.width - 1, super.height - 1);
        graphics.setColor(0);
    }
    
    public final void update() {
        super.update();
        this.dialog.update();
        // Actions 8, 99 and 98 free dialog slot 1 without setting result.
        if (AppState.pressedAction == 8 || AppState.pressedAction == 99 || AppState.pressedAction == 98) {
            ChatManager.dialogs[1] = null;
        }
    }
    
    /**
     * Only events from the dialog count; selectedIndex 0 yields result 1 and any other index
     * yields 2, and onClosed sees result before the slot is freed.
     */
    public final void handleEvent(final Object source, final int index) {
        if (source == this.dialog) {
            if (this.dialog.selectedIndex == 0) {
                this.result = 1;
            }
            else {
                this.result = 2;
            }
            this.onClosed();
            ChatManager.dialogs[1] = null;
        }
    }
    
    /**
     * Empty hook for subclasses to act on result once a button is picked.
     */
    public void onClosed() {
    }
    
    public final void paintContent(final Graphics graphics) {
        super.paintContent(graphics);
    }
}
