/*
 * Holds an item type's id and name as plain public fields.
 */
package unnamed;

public final class ItemType {
	public int id;
	public String name;
}
