package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The effects that play once where the server puts them; each is dropped when it has played.
 */
public final class Pool {
	public static Vector items = new Vector();

	public static void add(Object effect) {
		items.addElement(effect);
	}

	public static void update() {
		// Walking backwards keeps a removal from shifting elements that have not been visited yet.
		for (int i = items.size() - 1; i >= 0; i--) {
			// Every element must be an EffectFactory. update returns true once the effect has
			// finished playing.
			if (((EffectFactory) items.elementAt(i)).update()) {
				items.removeElementAt(i);
			}
		}
	}

	public static void render(Graphics g) {
		for (int i = 0; i < items.size(); i++) {
			((EffectFactory) items.elementAt(i)).paint(g);
		}
	}
}
