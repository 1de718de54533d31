/*
 * Reloads ContentPage data through static calls, rebuilds the owner's lists, adds
 * ContentPage.currentList, gives focus to primaryList alone and ends with ChatManager.hideLoading.
 */
package unnamed;

final class ReloadThread extends Thread 
{
    private ContentPage owner;

    ReloadThread(ContentPage page)
    {
    	owner = page;
    }

    public final void run()
    {
        ContentPage.loadData();
        ContentPage.buildLists(owner);
        owner.addWidget(ContentPage.currentList);
        owner.tertiaryList.focused = false;
        owner.secondaryList.focused = false;
        owner.primaryList.focused = true;
        owner.primaryList.refresh();
        ChatManager.hideLoading();
    }
    
}
