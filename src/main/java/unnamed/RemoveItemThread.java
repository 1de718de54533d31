package unnamed;

final class RemoveItemThread extends Thread 
{
    private CommentsPage owner;

    RemoveItemThread(CommentsPage page)
    {
    	owner = page;
    }

    /**
     * Reloads and rebuilds the detail list, then moves focus from the comment list to it.
     */
    public final void run()
    {
        CommentsPage.reloadDetails(owner);
        owner.widgets.removeElement(owner.detailList);
        CommentsPage.rebuildDetails(owner);
        owner.addWidget(owner.detailList);
        owner.detailList.focused = true;
        owner.commentList.focused = false;
        owner.detailList.refresh();
        ChatManager.hideLoading();
    }
    
}
