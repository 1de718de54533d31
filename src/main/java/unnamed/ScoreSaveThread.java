/*
 * On its own thread, passes the host's trimmed nickname and phone texts, null read as empty, to
 * SearchResultScreen, then sets navigator pendingState 8 and hides loading.
 */
package unnamed;

final class ScoreSaveThread extends Thread
{
	private SearchScreen host;
	ScoreSaveThread(SearchScreen host)
	{
		this.host = host;
	}
	public final void run()
	{
		String nickname;
		nickname = (this.host.nicknameField.text != null) ? this.host.nicknameField.text.trim() : "";
		SearchResultScreen.setSearchParams(nickname,
		                           this.host.phoneField.text == null ? "" : this.host.phoneField.text.trim());
		ChatManager.navigator.pendingState = 8;
		ChatManager.hideLoading();
	}
}
