/*
 * Background thread that shows the already built owner.listPage and then hides the loading
 * indicator.
 */
package unnamed;

final class ListPageStarter extends Thread
{
	private ChatManager owner;

	ListPageStarter(ChatManager owner) { this.owner = owner; }

	public final void run()
	{
		ChatManager.showPage(owner.listPage);
		ChatManager.hideLoading();
	}
}
