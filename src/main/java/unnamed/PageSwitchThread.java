/*
 * Background page switch for PlayerActivityPage: reloads entries, replaces the list widget with a
 * rebuilt, focused one, refreshes it, then calls ChatManager.hideLoading.
 */
package unnamed;

final class PageSwitchThread extends Thread 
{
	
    private PlayerActivityPage owner;

    PageSwitchThread(PlayerActivityPage playeractivitypage)
    {
    	owner = playeractivitypage;
    }

    public final void run()
    {
        PlayerActivityPage.reloadEntries(owner);
        owner.widgets.removeElement(owner.list);
        PlayerActivityPage.rebuildList(owner);
        owner.addWidget(owner.list);
        owner.list.focused = true;
        owner.list.refresh();
        ChatManager.hideLoading();
    }
    
}
