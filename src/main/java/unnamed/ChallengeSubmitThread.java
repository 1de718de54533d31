package unnamed;

/**
 * Sends the challenge chosen on a ChallengeMenuScreen to Challenge.opponentId, then goes back to
 * the ranking; a refused challenge shows the server's text.
 */
final class ChallengeSubmitThread extends Thread {
    private ChallengeMenuScreen owner;

    ChallengeSubmitThread(ChallengeMenuScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        if (ChatManager.sendChallenge(Challenge.opponentId, owner.durationField.text, ChallengeMenuScreen.getDurationMax(owner))) {
            ChatManager.navigator.pendingState = 1;
        } else {
            ChatManager.showMessage(ChatManager.errorMessage);
        }
        ChatManager.hideLoading();
    }
}
