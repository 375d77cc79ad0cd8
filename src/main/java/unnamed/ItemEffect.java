package unnamed;

/**
 * One option of an item: which stat and by how much. Stat 15 is the time left in hours, 16 a socket
 * (value = the gem's template id, 0 empty), 17 the durability (Item.durability).
 */
public final class ItemEffect {
	public ItemType stat;
	public int value;
	// Difference to the equipped item's same stat (MenuScreen's comparison); temporary marks an
	// entry added only to show a stat the item lacks.
	public int delta;
	public boolean temporary;

	/**
	 * Leaves stat null; label and deltaLabel need it set first.
	 */
	public ItemEffect() {
	}

	public ItemEffect(int stat, int value) {
		// stat is an index into BattleScreen.itemTypes; an index outside it throws.
		this.stat = BattleScreen.itemTypes[stat];
		this.value = value;
	}

	// The stat's name with its value; "" for a stat the server sends without a name.
	public String label() {
		// A stat named "X" with value 12 gives "X: 12".
		return stat.name.equals("") ? "" : new StringBuffer(stat.name).append(": ").append(value).toString();
	}

	// The stat's name with the difference instead of the value.
	public String deltaLabel() {
		// Same format as label, but delta can be negative: "X: -3".
		return stat.name.equals("") ? "" : new StringBuffer(stat.name).append(": ").append(delta).toString();
	}
}
