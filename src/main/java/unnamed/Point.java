package unnamed;

/**
 * A mutable point in pixels.
 */
public final class Point
{
	public int x;
	public int y;
	// Where a path to this point starts (potion beams).
	public int startX;
	public int startY;

	/**
	 * startX and startY stay 0 unless the four-argument constructor sets them.
	 */
	public Point()
	{
	}

	public Point(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	public Point(int startX, int startY, int x, int y)
	{
		this.startX = startX;
		this.startY = startY;
		this.x = x;
		this.y = y;
	}
}
