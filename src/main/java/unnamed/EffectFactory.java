package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

/**
 * An effect drawn from the data the server sends for its id (message -112), played once at (x, y).
 */
public final class EffectFactory {
	/**
	 * Keyed by String.valueOf of the short id, so every lookup must pass the id as a short.
	 */
	private static Hashtable data = new Hashtable();
	private EffectLoader effect;
	private int x;
	private int y;
	private int frame;

	public EffectFactory(int effectId, int x, int y) {
		// The id is narrowed to a short, so ids above 32767 wrap around.
		effect = getData((short) effectId);
		this.x = x;
		this.y = y;
	}

	// The data of an effect id, made empty the first time; message -112 fills it.
	public static EffectLoader getData(short id) {
		EffectLoader effectData = (EffectLoader) data.get(String.valueOf(id));
		if (effectData == null) {
			effectData = new EffectLoader();
			data.put(String.valueOf(id), effectData);
		}
		return effectData;
	}

	// Advances one frame; true once every frame has been shown.
	public final boolean update() {
		// The frame counts up before the check: with frameCount 3, the third call returns true,
		// and with empty data (frameCount 0) the first call does.
		return ++frame >= effect.frameCount;
	}

	public final void paint(Graphics g) {
		// Nothing is drawn until message -112 has supplied the image.
		if (effect.image != null) {
			effect.draw(g, frame, x, y, 0);
		}
	}
}
