/*
 * Shows one message: a header names the speaker and a focused TextBlock holds messageSource.note.
 * messageSource and messageMode are static and must be set before construction.
 */
package unnamed;

import engine.base.AppState;

public final class MessageScreen2 extends MenuScreen {

    public MessageScreen2() {
        int speakerNameY = layoutY;
        String speakerName = "";
        // Mode 0 uses messageSource.value, or the current user's name when that is null; mode 1
        // uses a fixed label; any other mode gives an empty name.
        if (messageMode == 0) {
            speakerName = (messageSource.value == null ? ChatManager.currentUser.name : messageSource.value);
        } else if (messageMode == 1) {
            speakerName = "\u6211";
        }
        createTextItem(new StringBuffer(String.valueOf(speakerName)).append("\u8bf4:").toString(), 25, speakerNameY,
                10);
        // Wrapped to 10/11 of layoutWidth, e.g. 220 gives 200.
        body = TextBlock.createDefault(messageSource.note, layoutWidth * 10 / 11, 0);
        body.font = UiStyle.smallFont;
        body.setBounds(layoutX, layoutY + 25, layoutWidth, layoutHeight);
        addWidget(body);
        body.focused = true;
        body.selectedIndex = 0;
    }

    public static StringBundle messageSource;
    public static int messageMode;
    private TextBlock body;

    public final void update() {
        super.update();
        // Right soft key queues screen 4.
        if (AppState.pressedAction == 98) {
            ChatManager.navigator.pendingState = 4;
        } else if (AppState.pressedAction == 99) {
            ChatManager.goBack();
        }
    }
}
