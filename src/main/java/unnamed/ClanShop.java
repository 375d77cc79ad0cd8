package unnamed;

import java.util.Vector;

/**
 * The clan shop of the side panel: its level and slot count (message -103) and the rows it shows,
 * taken from ClanItem.items. defaultNames names the palette-colour icons (iconId below 0).
 */
public final class ClanShop {
	public static byte level;
	public static byte slots;
	public static String[] defaultNames;
	public Vector rows = new Vector();

	/**
	 * Rows are a snapshot of ClanItem.items; later additions show only after the next refresh.
	 */
	public final void refresh() {
		rows.removeAllElements();
		for (int i = 0; i < ClanItem.items.size(); i++) {
			rows.addElement(ClanItem.items.elementAt(i));
		}
	}
}
