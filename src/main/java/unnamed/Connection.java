package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * The socket session with the game server. Each message, both ways, is framed as: byte id, int length
 * of the payload, then the payload (big-endian, as DataOutputStream writes). connect() opens the
 * socket, tells chatHandler onConnectOK (or onConnectionFail) and starts the reader thread, which hands
 * every received message to chatHandler.handleMessage and reports onDisconnected when the server
 * closes the session (not after disconnect()).
 */
public class Connection implements Runnable {
	private static Connection instance;
	public boolean connected;
	public MessageListener chatHandler;
	private StreamConnection socket;
	private DataInputStream in;
	private DataOutputStream out;

	public static Connection getInstance() {
		if (instance == null) {
			instance = new Connection();
		}
		return instance;
	}

	public void connect(String host, int port) {
		try {
			// The -Dserver setting wins over the server picked from the list.
			this.socket = (StreamConnection) Connector.open("socket://" + (MathUtil.getServerAddress() != null ? MathUtil.getServerAddress() : host + ":" + port));
			this.in = this.socket.openDataInputStream();
			this.out = this.socket.openDataOutputStream();
			// Set only once both streams are open.
			this.connected = true;
		} catch (Exception e) {
			// Closes whatever did open before reporting the failure; no reader thread starts.
			this.disconnect();
			this.chatHandler.onConnectionFail();
			return;
		}
		// onConnectOK comes before the reader thread starts, so no message reaches the handler
		// first.
		this.chatHandler.onConnectOK();
		new Thread(this).start();
	}

	public void run() {
		// A copy of this session's stream: after disconnect() or a new connect(), this.in differs,
		// and the check below keeps that case from reporting onDisconnected.
		DataInputStream in = this.in;
		try {
			while (true) {
				byte id = in.readByte();
				// The server's length sizes the buffer; a negative one throws and ends the session
				// like a closed socket.
				byte[] data = new byte[in.readInt()];
				in.readFully(data);
				this.chatHandler.handleMessage(new Packet(id, data));
			}
		} catch (Exception e) {
		}
		if (this.connected && in == this.in) {
			this.disconnect();
			this.chatHandler.onDisconnected();
		}
	}

	/**
	 * Synchronized so frames sent from different threads never interleave.
	 */
	public synchronized void send(Packet packet) {
		try {
			byte[] data = packet.getData();
			this.out.writeByte(packet.id);
			this.out.writeInt(data.length);
			this.out.write(data);
			this.out.flush();
		} catch (Exception e) {
			// A failed send is only logged; the session stays marked connected.
			MathUtil.log("send " + packet.id + ": " + e);
		}
	}

	public void disconnect() {
		// Cleared first, so a reader thread ending because of this close does not report
		// onDisconnected.
		this.connected = false;
		try {
			if (this.socket != null) {
				this.in.close();
				this.out.close();
				this.socket.close();
			}
		} catch (Exception e) {
		}
		this.in = null;
		this.out = null;
		this.socket = null;
	}
}
