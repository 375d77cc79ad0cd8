package unnamed;

/** What ChatCommandHandler hands on to the game for the session and the messages it does not handle alone. */
public interface GameCallback {
	/**
	 * The session callbacks: connected, failed to connect, and a session the server closed.
	 */
	void onConnectOK();

	void onConnectionFail();

	void onDisconnected();

	void onLoginSuccess();

	void onLoginFail(String reason);

	void onChatFrom(ChatMessage message);

	void onServerInfo(String text, int playerId);

	void onServerAlert(String text);

	void onKicked(int playerId, String text);

	/**
	 * ready is the player's new state on the board, not a toggle.
	 */
	void onReady(int playerId, boolean ready);

	void onFriendList(MenuList friends);

	void onAddFriendResult(byte result);

	void onSearchResult(MenuList found);

	void onAlert(String text);

	void onNotice(String text);

	void onPlayerStatus(int playerId, byte status);

	void onPlayerInfo(String text, String url, byte kind);
}
