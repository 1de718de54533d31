/*
 * Background thread that opens a SettingsScreen. It restores the previous page when building or
 * showing fails and always hides the loading indicator last.
 */
package unnamed;

final class SettingsScreenLauncher extends Thread
{
	private ChatManager owner;
	SettingsScreenLauncher(ChatManager owner) { this.owner = owner; }

	public final void run()
	{
		try
		{
			ChatManager.showPage(new SettingsScreen());
		}
		catch(Exception e)
		{
			ChatManager.restorePage(ChatManager.previousPage);
			e.printStackTrace();
		}
		ChatManager.hideLoading();
	}
}
