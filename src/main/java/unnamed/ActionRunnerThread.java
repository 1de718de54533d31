/*
 * Builds the request list on its own thread, then hides the loading indicator.
 */
package unnamed;

final class ActionRunnerThread extends Thread {

    ActionRunnerThread(FriendRequestPage screen) {
        this.owner = screen;
    }

    public final void run() {
        owner.buildList();
        ChatManager.hideLoading();
    }

    private FriendRequestPage owner;
}
