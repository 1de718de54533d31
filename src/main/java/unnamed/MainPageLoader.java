/*
 * Background thread that makes sure a session exists, loads the main data and only then builds the
 * MainPage into owner.mainPage. If no session can be made, it hides the loading indicator instead.
 */
package unnamed;

final class MainPageLoader extends Thread
{
	private ChatManager owner;
    MainPageLoader(ChatManager owner) { this.owner = owner; }

	public final void run()
	{
		if(ChatManager.session==null)
			ChatManager.initSession();
		if(ChatManager.session != null)
		{
			ChatManager.loadMainData();
			System.out.println("before new CM_Base_Main_Page");
			owner.mainPage = new MainPage();
			System.out.println("after new CM_Base_Main_Page");
		}
		else
		{
			ChatManager.hideLoading();
		}
	}
}
