package unnamed;

/**
 * Asks before MessageScreen deletes the selected message; only confirm (result 1) deletes it.
 */
final class OwnerAction extends ConfirmDialog {

    private MessageScreen screen;

    OwnerAction(MessageScreen screen) {
        this.screen = screen;
    }

    public final void onClosed() {
        if (result == 1) {
            MessageScreen.deleteSelected(screen);
        }
    }
}
