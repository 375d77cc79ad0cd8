package unnamed;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Sends one SMS (the charge message) on its own thread, then fires ok if it went out, fail if not.
 */
public final class SmsSender implements Runnable {
	private String text;
	private String address;
	private MenuItem ok;
	private MenuItem fail;

	public SmsSender(String text, String address, MenuItem ok, MenuItem fail) {
		this.text = text;
		this.address = address;
		this.ok = ok;
		this.fail = fail;
	}

	public final void run() {
		try {
			MessageConnection connection = (MessageConnection) Connector.open(address);
			try {
				TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
				message.setPayloadText(text);
				connection.send(message);
			} finally {
				// Runs even when send throws, so the connection is closed either way.
				connection.close();
			}
		} catch (Exception e) {
			fail.perform();
			return;
		}
		ok.perform();
	}
}
