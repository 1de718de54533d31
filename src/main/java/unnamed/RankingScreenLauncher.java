/*
 * Background thread that builds and shows a RankingScreen, restoring the previous page if that
 * throws, then hides the loading indicator.
 */
package unnamed;

final class RankingScreenLauncher extends Thread
{
	private ChatManager owner;
	RankingScreenLauncher(ChatManager owner) { this.owner = owner; }

	public final void run()
	{
		try
		{
			ChatManager.showPage(new RankingScreen());
		}
		catch(Exception e)
		{
			ChatManager.restorePage(ChatManager.previousPage);
			e.printStackTrace();
		}
		ChatManager.hideLoading();
	}
}
