/*
 * Builds and shows an AchievementScreen off the calling thread, falling back to
 * ChatManager.previousPage on any exception; loading is hidden in both outcomes.
 */
package unnamed;

final class AchievementScreenLauncher extends Thread
{
	private ChatManager owner;
	AchievementScreenLauncher(ChatManager owner) { this.owner = owner; }

	public final void run()
	{
		try
		{
			ChatManager.showPage(new AchievementScreen());
		}
		catch(Exception e)
		{
			ChatManager.restorePage(ChatManager.previousPage);
			e.printStackTrace();
		}
		ChatManager.hideLoading();
	}
}
