package unnamed;

/**
 * The game's sound cues: a unit moves, a board ends, back to the menu. The game ships no sounds,
 * so these do nothing.
 */
public final class Sound {
	public static void playMove() {
	}

	public static void playEnd() {
	}

	public static void stopAll() {
	}

	// The settings list's sound switch: the same stored flag as the title screen's (action 27).
	public static void toggleMusic() {
		// Passes null as the second argument, so action 27 must accept a null.
		MainCanvas.titleScreen.onAction(27, null);
	}

	// No sound is played, so there is no player whose volume Actor.volume could set.
	public static void applyVolume() {
	}
}
