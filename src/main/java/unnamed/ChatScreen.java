/*
 * Builds a text-entry screen whose prompt and send target depend on the static chatMode. Mode 9
 * writes to a contact, 17 replies to the message selected in MessageScreen, and 42 posts to the
 * chat. Callers set chatMode, and recipient for mode 9, plus nextScreenCode before constructing
 * it. The form's items are indexed 0 input, 1 send and 2 reset, and both handleEvent and update
 * branch on that index. A successful send hands control back by setting
 * ChatManager.navigator.pendingState to nextScreenCode.
 */
package unnamed;

import engine.base.AppState;

public final class ChatScreen extends MenuScreen {

    private Form form;
    public InputField input;
    private Button sendButton;
    private Button resetButton;
    /**
     * Read once in the constructor and again on every event. With any value other than 9, 17 or 42
     * the label is empty, and a valid send does nothing.
     */
    public static int chatMode = 0;
    public static Contact recipient;
    public static int nextScreenCode;

    public ChatScreen() {
        font = UiStyle.smallFont;
        String labelText = "";
        int labelY;
        int formY;
        labelY = layoutY + 6;
        if (chatMode == 9) {
            // recipient must be non-null in mode 9, or building the prompt throws
            // NullPointerException.
            labelText = new StringBuffer("你想对").append(recipient.name).append("讲:").toString();
        } else if (chatMode == 17) {
            labelText = "回复:";
        } else if (chatMode == 42) {
            labelText = "我说:";
        }
        Label inputLabel = new Label(labelText);
        inputLabel.align = 0;
        inputLabel.x = layoutX + 6;
        inputLabel.y = labelY;
        inputLabel.height = font.getHeight();
        inputLabel.font = font;
        inputLabel.width = font.stringWidth(inputLabel.text);
        addWidget(inputLabel);
        // The form starts one text line plus 6 pixels below the label. For example, with layoutY
        // 20 and font height 12, labelY is 26 and formY is 44.
        formY = labelY + font.getHeight() + 6;
        form = new Form();
        form.paddingLeft = 6;
        form.rowSpacing = 6;
        form.bordered = false;
        // Height runs from formY to the bottom of the layout area. With the numbers above, that is
        // layoutHeight minus 24.
        form.setBounds(0, formY, layoutWidth, layoutHeight - formY + layoutY);
        form.setMaxWidth(width);
        form.cyclic = true;
        // The input box takes half the layout height. It is added first, so it gets index 0.
        input = new InputField(form.width, layoutHeight >> 1);
        input.x = layoutX;
        input.y = formY;
        form.addItem(input);
        sendButton = new Button("发送", font);
        form.addItem(sendButton);
        resetButton = new Button("重置", font);
        form.appendItem(resetButton);
        // The reset button is placed 20 pixels right of the send button.
        resetButton.x = layoutX + sendButton.width + 20;
        // Focus starts on the input field.
        form.select(0);
        addWidget(form);
    }

    public final void handleEvent(Object sender, int index) {
        super.handleEvent(sender, index);
        if (sender == form) {
            if (form.selectedIndex == 0) {
                // Activating the input copies its text into ChatManager.editText before the
                // mode-specific editor code (11, 13 or 14) is opened.
                ChatManager.editText = input.text;
                if (chatMode == 9) {
                    ChatManager.openEditor(11);
                } else if (chatMode == 17) {
                    ChatManager.openEditor(13);
                } else if (chatMode == 42) {
                    ChatManager.openEditor(14);
                }
            } else if (form.selectedIndex == 1) {
                // A disabled send button swallows the press. Each mode clears this flag before
                // sending, so repeated presses do not send twice.
                if (!sendButton.enabled) {
                    return;
                } else if (this.input.text == null || "".equals(this.input.text.trim())) {
                    ChatManager.showMessage("不能为空!");
                    return;
                } else if (StringUtil.hasSpecialChars(this.input.text)) {
                    ChatManager.showMessage("含有特殊字符");
                    return;
                } else if (chatMode == 9) {
                    AppState.statusText = "sending...begin";
                    sendButton.enabled = false;
                    ChatManager.sendMessage(recipient.id, StringUtil.sanitize(this.input.text));
                    AppState.statusText = "sending...end";
                    ChatManager.navigator.pendingState = nextScreenCode;
                } else if (chatMode == 17) {
                    AppState.statusText = "sending...begin";
                    sendButton.enabled = false;
                    // A reply is addressed by the selected message's id rather than by a contact
                    // id.
                    ChatManager.sendMessage(MessageScreen.selectedMessage.id, StringUtil.sanitize(this.input.text));
                    AppState.statusText = "sending...end";
                    ChatManager.navigator.pendingState = nextScreenCode;
                } else if (chatMode == 42) {
                    AppState.statusText = "sending...begin";
                    sendButton.enabled = false;
                    ChatManager.sendChat(StringUtil.sanitize(this.input.text));
                    AppState.statusText = "sending...end";
                    ChatManager.navigator.pendingState = nextScreenCode;
                }
            } else if (form.selectedIndex == 2) {
                input.setText("");
            }
        }
    }

    public final void update() {
        super.update();
        // Actions 98 and 99 leave the screen, forward or back. They are checked before any focus
        // handling.
        if (AppState.pressedAction == 98) {
            ChatManager.navigator.pendingState = nextScreenCode;
        } else if (AppState.pressedAction == 99) {
            ChatManager.goBack();
        }
        if (form.focused) {
            // While send is focused, action 1 moves to the input and 5 moves to reset. Action 8
            // goes to the form, and any other action is dropped.
            if (form.selectedIndex == 1) {
                switch (AppState.pressedAction) {
                    case 1:
                        form.select(0);
                        return;
                    case 5:
                        form.select(2);
                        return;
                    case 8:
                        form.update();
                }
                return;
            } else if (form.selectedIndex == 2) {
                switch (AppState.pressedAction) {
                    case 1:
                        form.select(0);
                        return;
                    case 2:
                        form.select(1);
                        return;
                    case 8:
                        this.form.update();
                        break;
                }
                return;
            }
            // Only the input item reaches here. The form gets the full update and keeps focus.
            form.update();
            form.focused = true;
        }
    }
}
