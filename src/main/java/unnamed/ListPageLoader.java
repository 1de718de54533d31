/*
 * Background thread that makes sure a chat session exists, then builds the list page into
 * owner.listPage, or hides the loading indicator when no session could be made.
 */
package unnamed;

final class ListPageLoader extends Thread
{
    private ChatManager owner;
    ListPageLoader(ChatManager owner) { this.owner = owner; }

	public final void run()
	{
		if (ChatManager.session == null)
			ChatManager.initSession();
		if(ChatManager.session != null)
		{
			owner.listPage = new ListPage();
		}
		else
		{
			ChatManager.hideLoading();
		}
	}
}
