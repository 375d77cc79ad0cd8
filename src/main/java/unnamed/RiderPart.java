package unnamed;

/**
 * The trail hanging under a Rider: a rope at partX from restY (top) down to curY.
 */
public final class RiderPart
{
	public int partX;
	public int restY;
	public int curY;

	/**
	 * owner is not kept; only the three positions are stored.
	 */
	public RiderPart(Rider owner, int x, int restY, int curY)
	{
		partX = x;
		this.restY = restY;
		this.curY = curY;
	}
}
