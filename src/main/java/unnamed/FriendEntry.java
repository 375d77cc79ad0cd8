/*
 * Holds one entry's id, name and level as plain public fields, with level a signed byte.
 */
package unnamed;

public final class FriendEntry {
	public int id;
	public String name;
	public byte level;
}
