package unnamed;

/**
 * Id of the screen the game is on; Bounds disconnects instead of showing the save screen when it
 * is 5 once all map images have arrived.
 */
public final class ScreenManager
{
	/**
	 * One value for the whole game; 5 is the id Bounds checks.
	 */
	public static int currentScreenId;
}
