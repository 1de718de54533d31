/*
 * Reloads the message page in the background. Clearing the cache makes loadMessages fetch
 * MessageScreen's current pageNo; the old list widget is removed, a rebuilt one is added with
 * focus, and the loading indicator is hidden.
 */
package unnamed;

final class MessageReloadThread extends Thread
{
    private MessageScreen owner;
    
    MessageReloadThread(final MessageScreen owner) {
        this.owner = owner;
    }
    
    public final void run() {
        MessageScreen.messages = null;
        MessageScreen.reloadMessages();
        MessageScreen.removeListItem(this.owner);
        MessageScreen.rebuildList(this.owner);
        this.owner.addWidget(this.owner.listView);
        this.owner.topBar.label.focused = false;
        this.owner.listView.focused = true;
        this.owner.listView.refresh();
        ChatManager.hideLoading();
    }
}
