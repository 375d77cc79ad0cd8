package unnamed;

/**
 * A row of the room list (message -28): a board (roomId, boardId), a group header (roomId -1) or the
 * "create area" row of a group (boardId -1).
 */
public final class Label {
	public String text;
	/**
	 * roomId and boardId together name a board. Either one being -1 changes the kind of row, as
	 * described above.
	 */
	public byte roomId;
	public byte boardId;
	public byte mapId;
	public String playerCount;
	public int money;
	public int group;
	// icon frame of the row in MenuScreen.drawLabelRows (counted from the bottom of /gui/icon.png); the -28 reader does not set it
	public int count;
}
