/*
 * Confirmation dialog that, when closed with result 1, has SettingsScreen confirm the change for
 * its screen.
 */
package unnamed;

final class RefreshActionHandler extends ConfirmDialog {

    RefreshActionHandler(SettingsScreen settingsScreen) {
        this.screen = settingsScreen;
    }

    public final void onClosed() {
        if (result == 1) {
            SettingsScreen.confirmChange(screen);
        }
    }

    private SettingsScreen screen;
}
