/*
 * Reloads the secondary list on its own thread. The old secondaryList leaves widgets before
 * rebuilding, then the current one is added back, focused and refreshed.
 */
package unnamed;

final class RemoveSecondaryItemThread extends Thread {

    RemoveSecondaryItemThread(DualListScreen screen) {
        this.owner = screen;
    }

    public final void run() {
        DualListScreen.reloadSecondary(owner);
        owner.widgets.removeElement(owner.secondaryList);
        DualListScreen.rebuildSecondary(owner);
        owner.addWidget(owner.secondaryList);
        owner.secondaryList.focused = true;
        owner.secondaryList.refresh();
        ChatManager.hideLoading();
    }

    private DualListScreen owner;
}
