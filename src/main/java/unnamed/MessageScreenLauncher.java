/*
 * Builds and shows a MessageScreen off the calling thread. On any exception it goes back to
 * ChatManager.previousPage; loading is hidden afterwards in every case.
 */
package unnamed;

final class MessageScreenLauncher extends Thread
{
	private ChatManager owner;
	MessageScreenLauncher(ChatManager owner) { this.owner = owner; }

	public final void run()
	{
		try
		{
			ChatManager.showPage(new MessageScreen());
		}
		catch(Exception e)
		{
			ChatManager.restorePage(ChatManager.previousPage);
			e.printStackTrace();
		}
		ChatManager.hideLoading();
	}
}
