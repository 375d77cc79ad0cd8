package unnamed;

/**
 * One option of an item: which stat and by how much. Stat 15 is the time left in hours, 16 a socket
 * (value = the gem's template id, 0 empty), 17 an extra value.
 */
public final class ItemEffect {
	public int stat;
	public int value;

	public ItemEffect() {
	}

	public ItemEffect(int stat, int value) {
		this.stat = stat;
		this.value = value;
	}
}
