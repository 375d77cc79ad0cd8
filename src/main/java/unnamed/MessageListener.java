package unnamed;

/** Receives what Connection reports: the session opened, could not open, or closed, and every message. */
public interface MessageListener {
	void onConnectOK();

	/**
	 * onConnectionFail is for a session that never opened; onDisconnected is for one that closed.
	 */
	void onConnectionFail();

	void onDisconnected();

	void handleMessage(Packet packet);
}
