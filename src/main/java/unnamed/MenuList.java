package unnamed;

import java.util.Vector;

/** A named list (menu entries, pools of objects); the name only tells lists apart. */
public class MenuList extends Vector {
	/**
	 * Only tells lists apart; it plays no part in the contents.
	 */
	public String name;

	public MenuList(String name) {
		this.name = name;
	}
}
