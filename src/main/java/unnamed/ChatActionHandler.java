package unnamed;

final class ChatActionHandler extends ConfirmDialog {
    private ClockScreen screen;

    ChatActionHandler(ClockScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClosed() {
        // Only on a confirmed result (1) and when the server deleted the message.
        if (this.result == 1 && ChatManager.deleteMessage(ClockScreen.message.id)) {
            MessageScreen.removeMessage(ClockScreen.message);
            ChatManager.navigator.pendingState = 6;
        }
    }
}
