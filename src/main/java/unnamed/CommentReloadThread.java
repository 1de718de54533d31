/*
 * Refreshes a CommentsPage off the calling thread: reload comments, replace the comment list
 * widget with a rebuilt one, focus it over myCommentList, refresh it, then call
 * ChatManager.hideLoading.
 */
package unnamed;

final class CommentReloadThread extends Thread 
{
	
    private CommentsPage owner;

    CommentReloadThread(CommentsPage page)
    {
    	owner = page;
    }

    public final void run()
    {
        CommentsPage.reloadComments(owner);
        // Removed before the rebuild so the page does not keep the old list beside the one added
        // after it.
        owner.widgets.removeElement(owner.commentList);
        CommentsPage.rebuildComments(owner);
        System.out.println("reload_Comments .....1");
        owner.addWidget(owner.commentList);
        System.out.println("reload_Comments .....2");
        // Focus moves from the list of own comments back to the comment list.
        owner.commentList.focused = true;
        if(owner.myCommentList != null)
            owner.myCommentList.focused = false;
        owner.commentList.refresh();
        ChatManager.hideLoading();
    }
    
}
