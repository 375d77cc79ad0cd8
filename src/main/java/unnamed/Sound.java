package unnamed;

/**
 * The game's sound cues: a unit moves, a board ends, back to the menu. The game plays no sound (see
 * decisions: sound statics stay silent), so these do nothing.
 */
public final class Sound {
	public static void playMove() {
	}

	public static void playEnd() {
	}

	public static void stopAll() {
	}
}
