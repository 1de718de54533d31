package unnamed;

/**
 * Score upload task. Upload state 1 means running, 3 means done and 2 means not ready. Connected
 * sessions send a verified status; others send the score.
 */
final class ConnectTask implements Runnable
{
    private final int score;
    
    ConnectTask(final int score) {
        this.score = score;
    }
    
    public final void run() {
        if (!AppFacade.isSignedIn()) {
            AppFacade.signIn();
        }
        if (AppFacade.isReady()) {
            GameLauncher.setUploadState(1);
            if (AppFacade.isChallengeRunning()) {
                GameLauncher.setUploadOk(AppFacade.uploadChallengeScore(AppFacade.getChallengeId(), this.score));
            }
            else {
                GameLauncher.setUploadOk(AppFacade.uploadScore(this.score));
            }
            GameLauncher.setUploadState(3);
        }
        else {
            GameLauncher.setUploadState(2);
        }
    }
}
