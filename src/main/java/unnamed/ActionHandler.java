/*
 * Confirmation dialog that, when closed with result 1, has FriendRequestPage ignore its current
 * request.
 */
package unnamed;

final class ActionHandler extends ConfirmDialog {

    ActionHandler(FriendRequestPage page) {
        this.requestPage = page;
    }

    public final void onClosed() {
        if (result == 1) {
            FriendRequestPage.ignoreRequest(requestPage, FriendRequestPage.currentRequest);
        }
    }

    private FriendRequestPage requestPage;
}
