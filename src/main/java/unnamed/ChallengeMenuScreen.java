/*
 * Screen for starting a challenge: a TextBlock holds a duration picker, made of previous and next
 * arrows around an input field, plus confirm and cancel labels. Registration order fixes the
 * selectable indices handleEvent uses: 0 previous, 1 next, 2 confirm, 3 cancel. Confirming shows
 * the loading indicator and hands submission to ChallengeSubmitThread.
 */
package unnamed;

import engine.base.AppState;

public final class ChallengeMenuScreen extends MenuScreen {

    public ChallengeMenuScreen() {
        createTextItem("发起挑战", 25, layoutY, 10);
        menuForm = new TextBlock();
        menuForm.setBounds(layoutX, layoutY + 25, layoutWidth, layoutHeight - 8);
        menuForm.bordered = false;
        menuForm.paddingLeft = 6;
        menuForm.rowSpacing = 8;
        font = UiStyle.smallFont;
        // Four fifths of the width, e.g. 200 gives 160; the duration box then gets a quarter of
        // that, 40.
        int contentWidth = (menuForm.width << 2) / 5;
        Label timeLabel = new Label(0, "\u6301\u7eed\u65f6\u95f4\uff1a", UiStyle.plainFont);
        menuForm.addItem(timeLabel);
        menuForm.appendText(prevArrow, 4158986, UiStyle.defaultFont);
        menuForm.selectables.addElement(menuForm.items.lastElement());
        durationField = new InputField(null, font, contentWidth >> 2);
        durationField.text = durationOptions[durationIndex];
        menuForm.appendItem(durationField);
        menuForm.appendText(nextArrow, 4158986, UiStyle.defaultFont);
        menuForm.selectables.addElement(menuForm.items.lastElement());
        menuForm.appendText("\u5c0f\u65f6", 0x0, UiStyle.plainFont);
        Label confirmLabel = new Label(4158986, "\u786e\u5b9a", menuForm.font);
        menuForm.addItem(confirmLabel);
        menuForm.selectables.addElement(menuForm.items.lastElement());
        Label cancelLabel = new Label(4158986, "\u53d6\u6d88", menuForm.font);
        menuForm.appendItem(cancelLabel);
        // Shifts cancel 10 pixels right of where appendItem placed it, so it stands apart from
        // confirm.
        cancelLabel.x += 10;
        menuForm.selectables.addElement(menuForm.items.lastElement());
        addWidget(menuForm);
        menuForm.select(0);
        addWidget(menuForm);
        menuForm.focused = true;
    }

    public final void handleEvent(Object source, int action) {
        super.handleEvent(source, action);
        if (source == menuForm) {
            // The arrows move durationIndex within 0 to 3, so the field shows 6, 12, 24 or 48;
            // pressing past either end leaves it unchanged.
            if (menuForm.selectedIndex == 0) {
                if (durationIndex - 1 >= 0) {
                    durationIndex--;
                    durationField.text = durationOptions[durationIndex];
                }
            } else if (menuForm.selectedIndex == 1) {
                if (durationIndex + 1 <= durationOptions.length - 1) {
                    durationIndex++;
                    durationField.text = durationOptions[durationIndex];
                }
            } else if (menuForm.selectedIndex == 2) {
                // A confirm press within one second of the last accepted one is dropped; with
                // presses at 5000 and 5600 ms the second is ignored. lastActionTime starts at 0,
                // so the first press passes.
                if (System.currentTimeMillis() - lastActionTime < 1000L) {
                    return;
                }
                lastActionTime = System.currentTimeMillis();
                ChatManager.showLoading();
                new ChallengeSubmitThread(this).start();
            } else if (menuForm.selectedIndex == 3) {
                // Cancel queues screen 1 on the navigator, which applies it at its next tick.
                ChatManager.navigator.pendingState = 1;
            }
        }
    }
    
    public static String durationText;
    private TextBlock menuForm;
    public InputField durationField;
    private String nextArrow = "\uFF1E";
    private String prevArrow = "\uFF1C";
    private String[] durationOptions = { "6", "12", "24", "48" };
    private int durationIndex = 0;
    private int durationMax = 1;
    private long lastActionTime = 0L;

    public final void update() {
        super.update();
        // Right soft key (98) goes to screen 1, and left soft key (99) leaves the community.
        if (AppState.pressedAction == 98) {
            ChatManager.navigator.pendingState = 1;
        } else if (AppState.pressedAction == 99) {
            ChatManager.goBack();
        } else if (menuForm.selectedIndex <= 1 && AppState.pressedAction == 6) {
            menuForm.selectedIndex = 2;
            menuForm.refresh();
        } else if (menuForm.selectedIndex > 1 && AppState.pressedAction == 1) {
            menuForm.selectedIndex = 1;
            menuForm.refresh();
        }
        menuForm.update();
    }

    /**
     * Static accessor for durationMax, which the shown code leaves at 1.
     */
    static int getDurationMax(ChallengeMenuScreen screen) {
        return screen.durationMax;
    }
}
