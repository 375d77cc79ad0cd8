package unnamed;

import java.util.Hashtable;

/**
 * The item templates by id (the key is the id as a string).
 */
public final class ItemTable {
	public static Hashtable templates = new Hashtable();

	public static void add(ItemTemplate template) {
		// Keyed by the decimal id string, so lookups must pass String.valueOf(id). A repeated id
		// replaces the earlier template.
		templates.put(String.valueOf(template.id), template);
	}

	public static ItemTemplate get(String key) {
		return (ItemTemplate) templates.get(key);
	}
}
