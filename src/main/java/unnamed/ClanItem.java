package unnamed;

import java.util.Vector;

/**
 * An item of the clan shop (message -103), kept once per icon id in items.
 */
public final class ClanItem {
	public static Vector items = new Vector();
	public short iconId;
	public String name;
	public int price;
	public int time;

	/**
	 * Appends as given; one item per icon id holds only if the caller checks contains first.
	 */
	public static void add(ClanItem item) {
		items.addElement(item);
	}

	public static boolean contains(int iconId) {
		return find(iconId) != null;
	}

	/**
	 * Linear search; the first match wins and null means no item has that icon id.
	 */
	public static ClanItem find(int iconId) {
		for (int i = 0; i < items.size(); i++) {
			ClanItem item = (ClanItem) items.elementAt(i);
			if (item.iconId == iconId) {
				return item;
			}
		}
		return null;
	}
}
