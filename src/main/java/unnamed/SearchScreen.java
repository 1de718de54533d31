package unnamed;

import engine.base.AppState;

/**
 * Search screen: a phone input, a nickname input and a search button in one non-wrapping form;
 * the soft keys are handled in update.
 */
public final class SearchScreen extends MenuScreen {

    private Form list;

    public InputField phoneField;

    public InputField nicknameField;

    private Button searchButton;

    public SearchScreen() {
        createTextItem("搜索", 25, layoutY, 10);
        list = new Form();
        list.setBounds(layoutX, layoutY + 25, layoutWidth, layoutHeight - 25);
        list.bordered = false;
        list.paddingLeft = 6;
        list.rowSpacing = 8;
        font = UiStyle.smallFont;
        // The inputs take four fifths of the form width, e.g. a 200-pixel form gives 160.
        int inputWidth = (this.list.width << 2) / 5;
        phoneField = new InputField("手机号码：", font, inputWidth);
        // The phone input is sized to fit an 11-digit sample string.
        phoneField.setWidth(font.stringWidth("12332123432"));
        nicknameField = new InputField("昵称：", font, inputWidth);
        // line the nickname input up with the phone input
        nicknameField.labelWidth = phoneField.labelWidth;
        // Sized to fit eight full-width characters, so a nickname of up to eight CJK characters
        // shows without clipping.
        nicknameField.setWidth(font.stringWidth("啊啊啊啊啊啊啊啊"));
        searchButton = new Button("搜索", font);
        list.addItem(phoneField);
        list.addItem(nicknameField);
        list.addItem(searchButton);
        // The selection starts on the first row, the phone field.
        list.select(0);
        addWidget(list);
    }

    /**
     * Rows 0 and 1 open the editor of the phone number and of the nickname; row 2 starts the
     * thread that takes both as the search terms.
     */
    public final void handleEvent(Object source, int code) {
        super.handleEvent(source, code);
        if (source == this.list) {
            switch (code) {
            case 0:
                ChatManager.openEditor(3);
                break;
            case 1:
                ChatManager.openEditor(6);
                break;
            case 2:
                ChatManager.showLoading();
                new ScoreSaveThread(this).start();
                break;
            }
        }
    }

    public final void update() {
        super.update();
        // Action 98 goes back to screen code 5; 99 leaves the community.
        if (AppState.pressedAction == 98) {
            ChatManager.navigator.pendingState = 5;
        } else if (AppState.pressedAction == 99) {
            ChatManager.goBack();
        }
        list.update();
    }

}
