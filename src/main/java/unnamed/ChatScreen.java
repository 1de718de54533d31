package unnamed;

import engine.base.AppState;

public final class ChatScreen extends MenuScreen {

    private Form form;
    public TextField input;
    private Button sendButton;
    private Button resetButton;
    public static int chatMode = 0;
    public static Contact recipient;
    public static int nextScreenCode;

    /**
     * The label text depends on chatMode, set before construction; mode 9 needs recipient to be
     * non-null.
     */
    public ChatScreen() {
        font = UiStyle.smallFont;
        String inputLabel = "";
        int labelY;
        int formY;
        labelY = contentY + 6;
        if (chatMode == 9) {
            inputLabel = new StringBuffer("你想对").append(recipient.name).append("讲:").toString();
        } else if (chatMode == 17) {
            inputLabel = "回复:";
        } else if (chatMode == 42) {
            inputLabel = "我说:";
        }
        Label inputLabelObj = new Label(inputLabel);
        inputLabelObj.align = 0;
        inputLabelObj.x = contentX + 6;
        inputLabelObj.y = labelY;
        inputLabelObj.height = font.getHeight();
        inputLabelObj.font = font;
        inputLabelObj.width = font.stringWidth(inputLabelObj.text);
        addWidget(inputLabelObj);
        formY = labelY + font.getHeight() + 6;
        form = new Form();
        form.gapX = 6;
        form.gapY = 6;
        form.wrapping = false;
        // The form height runs from formY to the bottom of the content area.
        form.setBounds(0, formY, contentWidth, contentHeight - formY + contentY);
        form.setGap(panelWidth);
        form.autoScroll = true;
        input = new TextField(form.width, contentHeight >> 1);
        input.x = contentX;
        input.y = formY;
        form.addWidget(input);
        sendButton = new Button("发送", font);
        form.addWidget(sendButton);
        resetButton = new Button("重置", font);
        form.addLast(resetButton);
        // Moves the reset button beside the send button, with a 20-pixel gap.
        resetButton.x = contentX + sendButton.width + 20;
        form.select(0);
        addWidget(form);
    }

    /**
     * Form index 0 is the text field, 1 send, 2 reset.
     */
    public final void handleEvent(Object sender, int index) {
        super.handleEvent(sender, index);
        if (sender == form) {
            if (form.selected == 0) {
                // Saves the typed text before leaving for the editor screen of the current mode.
                Preferences.savedText = input.text;
                if (chatMode == 9) {
                    ChatManager.getNavigator().goTo((byte) 11);
                } else if (chatMode == 17) {
                    ChatManager.getNavigator().goTo((byte) 13);
                } else if (chatMode == 42) {
                    ChatManager.getNavigator().goTo((byte) 14);
                }
            } else if (form.selected == 1) {
                // Send is disabled after the first send, so a repeat press is ignored.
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
            } else if (form.selected == 2) {
                input.setText("");
            }
        }
    }

    public final void update() {
        super.update();
        if (AppState.command == 98) {
            ChatManager.navigator.pendingState = nextScreenCode;
        } else if (AppState.command == 99) {
            ChatManager.goBack();
        }
        // On the send or reset button, commands 1, 2 and 5 move the selection and 8 activates it;
        // otherwise the form is committed and kept ready.
        if (form.ready) {
            if (form.selected == 1) {
                switch (AppState.command) {
                    case 1:
                        form.select(0);
                        return;
                    case 5:
                        form.select(2);
                        return;
                    case 8:
                        form.commit();
                }
                return;
            } else if (form.selected == 2) {
                switch (AppState.command) {
                    case 1:
                        form.select(0);
                        return;
                    case 2:
                        form.select(1);
                        return;
                    case 8:
                        this.form.commit();
                        break;
                }
                return;
            }
            form.commit();
            form.ready = true;
        }
    }
}
