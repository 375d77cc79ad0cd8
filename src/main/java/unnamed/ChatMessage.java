package unnamed;

/**
 * A chat line. id is the sender's id; -1 sends the line to the background layer, -9999 marks the
 * header row of the chat list.
 */
public final class ChatMessage {
	/**
	 * Keep -1 and -9999 apart from every real sender id.
	 */
	public int id;
	public String sender;
	public String text;
}
