package unnamed;

final class RemoveItemThread extends Thread 
{
    private CommentsPage owner;

    RemoveItemThread(CommentsPage page)
    {
    	owner = page;
    }

    /**
     * Reloads and rebuilds the list of own comments, then moves focus from the comment list to it.
     */
    public final void run()
    {
        CommentsPage.reloadMyComments(owner);
        owner.widgets.removeElement(owner.myCommentList);
        CommentsPage.rebuildMyComments(owner);
        owner.addWidget(owner.myCommentList);
        owner.myCommentList.focused = true;
        owner.commentList.focused = false;
        owner.myCommentList.refresh();
        ChatManager.hideLoading();
    }
    
}
