package unnamed;

/**
 * A time bomb on the battle field (message 109): where it lies, its power, how far its fuse has
 * burnt (percent), its state, and whether a touch has taken it (collected).
 */
public final class TimeBomb {
	public byte id;
	public int x;
	public int y;
	public byte power;
	public byte percent;
	public byte state;
	public boolean collected;

	/**
	 * percent, state and collected start at Java's defaults, zero and false, until set.
	 */
	public TimeBomb(byte id, int x, int y, byte power) {
		this.id = id;
		this.x = x;
		this.y = y;
		this.power = power;
	}
}
