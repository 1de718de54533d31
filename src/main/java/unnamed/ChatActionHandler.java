package unnamed;

final class ChatActionHandler extends ConfirmDialog {
    private ClockScreen chat;

    ChatActionHandler(ClockScreen chat) {
        this.chat = chat;
    }

    @Override
    public final void onClosed() {
        // Only on a confirmed result (1) and when the game id is set in ChatManager.
        if (this.result == 1 && ChatManager.isSet(ClockScreen.gameInfo.id)) {
            MessageScreen.removeListItem(ClockScreen.gameInfo);
            ChatManager.navigator.pendingState = 6;
        }
    }
}
