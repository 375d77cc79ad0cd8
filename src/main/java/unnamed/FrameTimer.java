package unnamed;

public final class FrameTimer
{
	public String name;

	public String[] items;
	public int score;

	public int distance;
	public int timeLeft;
	public int coins;
	public byte lives;
	public byte level;
	public byte stage;

	public static boolean sessionActive;
	public static String sessionName;
	private static String sessionToken;
	public static int sessionTimeout;
	public static boolean sessionReady;
	public static int savedState;

	/**
	 * start sets up the session from the stored session name
	 *
	 */
	public static void start()
	{
		String name;

		savedState = MainCanvas.frameCounter;
		name = Strings.loadSessionName();

		if(name != null)
		{

			sessionActive = true;
			sessionName = name;
			sessionToken = null;
			sessionTimeout = 1000;

		}	// End if statement

		sessionReady = true;

	}	// End method start

	public static void reset()
	{
		// Left as an empty string rather than null.
		sessionName = "";
		sessionToken = null;
		sessionReady = false;
		sessionTimeout = 0;
		sessionActive = false;
	}	// End method reset

}	// End class FrameTimer
