/*
 * Loads and builds the settings detail on its own thread, then shows it in place of listPanel.
 * detailPanel is removed before being added so it appears once, and focus moves to it.
 */
package unnamed;

final class SwapItemsThread extends Thread {

    SwapItemsThread(SettingsScreen screen) {
        this.owner = screen;
    }

    public final void run() {
        SettingsScreen.loadDetail(owner);
        SettingsScreen.buildDetail(owner);
        owner.widgets.removeElement(owner.detailPanel);
        owner.widgets.removeElement(owner.listPanel);
        owner.widgets.addElement(owner.detailPanel);
        owner.listPanel.focused = false;
        owner.detailPanel.focused = true;
        ChatManager.hideLoading();
    }

    private SettingsScreen owner;
}
