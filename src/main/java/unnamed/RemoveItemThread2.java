/*
 * Reloads the primary list on its own thread. The old primaryList leaves widgets before
 * rebuilding, then the current one is added, focused and refreshed.
 */
package unnamed;

final class RemoveItemThread2 extends Thread {

    RemoveItemThread2(DualListScreen screen) {
        this.owner = screen;
    }

    public final void run() {
        DualListScreen.reloadPrimary(owner);
        owner.widgets.removeElement(owner.primaryList);
        DualListScreen.rebuildPrimary(owner);
        owner.addWidget(owner.primaryList);
        owner.primaryList.focused = true;
        owner.primaryList.refresh();
        ChatManager.hideLoading();
    }

    private DualListScreen owner;
}
