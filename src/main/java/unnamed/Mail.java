package unnamed;

/**
 * A row of the clan shop list (message -12).
 */
public final class Mail {
	/**
	 * A byte id, so at most 256 distinct rows (-128..127).
	 */
	public byte id;
	public String name;
	public int goldPrice;
	public int gemPrice;
	public byte level;
	public byte type;
}
