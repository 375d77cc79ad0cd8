package unnamed;

/**
 * Shop state kept across a match start. Nothing is kept in this build, so reset has nothing to
 * clear.
 */
public final class ShopManager
{
	private static ShopManager instance;

	/**
	 * Created on first use and kept for the rest of the run.
	 */
	public static ShopManager getInstance()
	{
		if (instance == null)
		{
			instance = new ShopManager();
		}
		return instance;
	}

	public final void reset()
	{
	}
}
