/*
 * Background thread that builds and shows the friends page. If building or showing it throws, the
 * previous page is restored; the loading indicator is hidden either way.
 */
package unnamed;

final class FriendScreenLauncher extends Thread
{
	private ChatManager owner;
	FriendScreenLauncher(ChatManager owner) { this.owner = owner; }

	public final void run()
	{
		try
		{
			ChatManager.showPage(new FriendListScreen());
		}
		catch(Exception e)
		{
			ChatManager.restorePage(ChatManager.previousPage);
			e.printStackTrace();
		}
		ChatManager.hideLoading();
	}
}
