package unnamed;

/**
 * An invitation to a board (message 78), kept as the data of its accept button.
 */
public final class Invitation {
	/**
	 * Room and board together pick the board to join.
	 */
	public byte roomId;
	public byte boardId;
	public String boardName;
}
