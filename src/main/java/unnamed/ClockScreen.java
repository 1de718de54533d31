/*
 * Builds its text block once, from the static message, so message must be set before construction.
 * The block holds the title, the time, the wrapped content and one line with two links. Action 98
 * queues backScreenCode and 99 goes back. FIRE on a link reaches handleEvent, which either passes
 * the message and return code to the reply screen through static fields or opens the delete
 * confirmation.
 */
package unnamed;

import engine.base.AppState;

/**
 * One message (screen code 16): title, time and text, with 回复 (reply, code 17) and 删除; the right
 * soft key goes back to the screen code in backScreenCode.
 */
public final class ClockScreen extends MenuScreen {
    public static Message message;
    public static int backScreenCode;
    private TextBlock body;

    public ClockScreen() {
        createTextItem("\u4fe1\u606f", 25, layoutY, 10);
        body = new TextBlock();
        body.font = UiStyle.smallFont;
        body.setBounds(layoutX + 10, layoutY + 30, layoutWidth - 20, layoutHeight - 30);
        body.addText(message.title, 4158986);
        body.addText("\u65f6\u95f4:" + StringUtil.formatTime(message.time), 0);
        StringUtil.addWrappedText(body, message.content, body.width, 0);
        body.selectables.addElement(body.addText("\u56de\u590d", 4158986));
        Label delete = body.appendText("\u5220\u9664", 4158986);
        // appendText left a 2-pixel gap after the reply link; this widens it to 12.
        delete.x += 10;
        body.selectables.addElement(delete);
        body.focused = true;
        // Reply is selectable 0 and delete is 1, the order handleEvent tests.
        body.select(0);
        addWidget(body);
    }

    public final void update() {
        super.update();
        if (AppState.pressedAction == 98) {
            ChatManager.navigator.pendingState = backScreenCode;
        } else if (AppState.pressedAction == 99) {
            ChatManager.goBack();
        }
        body.update();
    }

    public final void handleEvent(Object source, int index) {
        super.handleEvent(source, index);
        if (source == body) {
            if (index == 0) {
                MessageScreen.selectedMessage = message;
                // The reply screen will return to the same screen this one goes back to.
                ChatScreen.nextScreenCode = backScreenCode;
                ChatManager.navigator.pendingState = 17;
            } else {
                ChatActionHandler dialog = new ChatActionHandler(this);
                dialog.showDialog("\u786e\u8ba4\u5220\u9664?");
                ChatManager.dialogs[1] = dialog;
            }
        }
    }
}
