/*
 * Reloads the search results on its own thread. The old resultForm is removed before rebuildList
 * replaces the field, then the new one is added, focused and refreshed.
 */
package unnamed;

final class PageLoadThread extends Thread {

    PageLoadThread(SearchResultScreen screen) {
        this.owner = screen;
    }

    public final void run() {
        SearchResultScreen.reloadResults();
        owner.widgets.removeElement(owner.resultForm);
        SearchResultScreen.rebuildList(owner);
        owner.addWidget(owner.resultForm);
        owner.resultForm.focused = true;
        owner.resultForm.refresh();
        ChatManager.hideLoading();
    }

    private SearchResultScreen owner;
}
