/*
 * Builds and shows a FriendAchieveScreen on its own thread. Any exception restores
 * ChatManager.previousPage, and the loading indicator is hidden in both cases.
 */
package unnamed;

final class ProfileScreenLauncher extends Thread
{
	private ChatManager owner;
	ProfileScreenLauncher(ChatManager owner) { this.owner = owner; }

	public final void run()
	{
		try
		{
			ChatManager.showPage(new FriendAchieveScreen());
		}
		catch(Exception e)
		{
			ChatManager.restorePage(ChatManager.previousPage);
			e.printStackTrace();
		}
		ChatManager.hideLoading();
	}
}
