package unnamed;

/**
 * Score upload task. Upload state 1 means running, 3 means done and 2 means not ready. Connected
 * sessions send a verified status; others send the flag check for the menu index.
 */
final class ConnectTask implements Runnable
{
    private final int menuIndex;
    
    ConnectTask(final int menuIndex) {
        this.menuIndex = menuIndex;
    }
    
    public final void run() {
        if (!AppFacade.hasConnection()) {
            AppFacade.flush();
        }
        if (AppFacade.isReady()) {
            GameLauncher.setUploadState(1);
            if (AppFacade.isConnected()) {
                GameLauncher.submitScore(AppFacade.verify(AppFacade.getStatus(), this.menuIndex));
            }
            else {
                GameLauncher.submitScore(AppFacade.hasFlag(this.menuIndex));
            }
            GameLauncher.setUploadState(3);
        }
        else {
            GameLauncher.setUploadState(2);
        }
    }
}
