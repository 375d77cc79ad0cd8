package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One message: its id and its payload. An outgoing packet collects its payload in out, and
 * Connection.send frames it; an incoming one reads its payload alone through input (== reader()),
 * backed by a byte array so that reset() goes back to the start and available() is exact.
 */
public class Packet {
	public byte id;
	public DataOutputStream out;
	public DataInputStream input;
	private ByteArrayOutputStream buffer;

	public Packet(byte id) {
		this.id = id;
		this.buffer = new ByteArrayOutputStream();
		this.out = new DataOutputStream(this.buffer);
	}

	public Packet(byte id, byte[] data) {
		this.id = id;
		// An incoming packet has no out. input reads only this message's payload.
		this.input = new DataInputStream(new ByteArrayInputStream(data));
	}

	public DataInputStream reader() {
		return this.input;
	}

	/**
	 * Only for outgoing packets, because an incoming packet has no buffer.
	 */
	public byte[] getData() {
		return this.buffer.toByteArray();
	}

	/**
	 * Closes whichever stream this packet has. Errors while closing are ignored.
	 */
	public void close() {
		try {
			if (this.out != null) {
				this.out.close();
			}
			if (this.input != null) {
				this.input.close();
			}
		} catch (IOException e) {
		}
	}

	/** A block: int length, then that many bytes. */
	public static byte[] readBlock(DataInputStream in) throws IOException {
		// The length is a signed int. A negative length throws NegativeArraySizeException, and a
		// stream shorter than the length makes readFully throw EOFException.
		byte[] data = new byte[in.readInt()];
		in.readFully(data);
		return data;
	}
}
