/*
 * Rebuilds a ListPage's list for its current page index off the input thread. The old widget is
 * removed first because rebuild replaces owner.list; the new list is then added and the loading
 * indicator hidden.
 */
package unnamed;

final class ListRefreshThread extends Thread
{
	private ListPage owner;

	ListRefreshThread(ListPage owner) { this.owner = owner; }

	public final void run()
	{
		owner.widgets.removeElement(owner.list);
		ListPage.rebuild(owner);
		owner.addWidget(owner.list);
		ChatManager.hideLoading();
	}
}
