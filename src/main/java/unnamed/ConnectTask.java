package unnamed;

/**
 * Score upload task. Upload state 1 means running, 3 means done and 2 means not ready. While a
 * challenge runs the score goes up as the challenge's score; otherwise as a plain score.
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
