package standin;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A stand-in for the game's server, for running the client without it. It knows no game rules: it
 * listens on 127.0.0.1, speaks the client's framing (unnamed.Connection: byte id, int payload length,
 * payload), logs one line per message it gets ("<id> <length> <payload in hex>"), and answers each request id with
 * the replies written for it in a reply file, in the file's order.
 *
 * Usage: java standin.GameServer <port> <reply file> [log file]   (no log file: stdout)
 *
 * Reply file, one reply per line, '#' starts a comment line:
 *   <request id> -> <reply id> <field> <field> ...
 * Fields are written in order: B:<byte> S:<short> I:<int> Z:<true|false> U:<UTF string>; a U string
 * holding spaces goes in double quotes (U:"two words"). Fields between { and } form a block, sent as its
 * int length then its bytes (as Packet.readBlock reads it). Several lines with the same request id send
 * several replies. In place of the id, a line may name a whole request as the log writes it
 * ("<id> <length> <hex>"): that request then gets those replies only.
 */
public class GameServer {
	static final Pattern FIELD = Pattern.compile("\\{|\\}|([BSIUZ]):(\"([^\"]*)\"|\\S*)");
	static final Map<String, List<String>> replies = new HashMap<String, List<String>>();
	static PrintStream log = System.out;

	public static void main(String[] args) throws IOException {
		BufferedReader reader = new BufferedReader(new FileReader(args[1]));
		for (String line; (line = reader.readLine()) != null;) {
			line = line.trim();
			if (line.length() == 0 || line.startsWith("#")) {
				continue;
			}
			int arrow = line.indexOf("->");
			String request = line.substring(0, arrow).trim();
			if (!replies.containsKey(request)) {
				replies.put(request, new ArrayList<String>());
			}
			replies.get(request).add(line.substring(arrow + 2).trim());
		}
		reader.close();
		if (args.length > 2) {
			log = new PrintStream(new FileOutputStream(args[2], true), true);
		}
		ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getByName("127.0.0.1"));
		while (true) {
			final Socket client = server.accept();
			new Thread() {
				public void run() {
					serve(client);
				}
			}.start();
		}
	}

	static void serve(Socket client) {
		try {
			DataInputStream in = new DataInputStream(client.getInputStream());
			DataOutputStream out = new DataOutputStream(client.getOutputStream());
			while (true) {
				byte id = in.readByte();
				byte[] payload = new byte[in.readInt()];
				in.readFully(payload);
				StringBuffer line = new StringBuffer(id + " " + payload.length);
				for (int i = 0; i < payload.length; i++) {
					line.append(i == 0 ? " " : "").append(Integer.toHexString(0x100 | payload[i] & 0xff).substring(1));
				}
				log.println(line);
				List<String> list = replies.containsKey(line.toString()) ? replies.get(line.toString()) : replies.get(String.valueOf(id));
				for (int i = 0; list != null && i < list.size(); i++) {
					send(out, list.get(i));
				}
			}
		} catch (IOException e) {
		}
		try {
			client.close();
		} catch (IOException e) {
		}
	}

	/** Writes one framed reply: "<reply id> <field> ...". */
	static synchronized void send(DataOutputStream out, String reply) throws IOException {
		String[] head = reply.split("\\s+", 2);
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		DataOutputStream body = new DataOutputStream(buffer);
		List<ByteArrayOutputStream> blocks = new ArrayList<ByteArrayOutputStream>();
		Matcher m = FIELD.matcher(head.length > 1 ? head[1] : "");
		while (m.find()) {
			String value = m.group(3) != null ? m.group(3) : m.group(2);
			if (m.group().equals("{")) {
				blocks.add(buffer);
				body = new DataOutputStream(buffer = new ByteArrayOutputStream());
				continue;
			}
			if (m.group().equals("}")) {
				ByteArrayOutputStream block = buffer;
				body = new DataOutputStream(buffer = blocks.remove(blocks.size() - 1));
				body.writeInt(block.size());
				block.writeTo(body);
				continue;
			}
			switch (m.group(1).charAt(0)) {
			case 'B':
				body.writeByte(Integer.parseInt(value));
				break;
			case 'S':
				body.writeShort(Integer.parseInt(value));
				break;
			case 'I':
				body.writeInt(Integer.parseInt(value));
				break;
			case 'Z':
				body.writeBoolean(Boolean.valueOf(value).booleanValue());
				break;
			default:
				body.writeUTF(value);
			}
		}
		out.writeByte(Integer.parseInt(head[0]));
		out.writeInt(buffer.size());
		buffer.writeTo(out);
		out.flush();
	}
}
