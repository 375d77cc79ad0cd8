package unnamed;

/**
 * One game item: a template with its count, upgrade level, options and prices (shop, bag, body, box).
 */
public final class Item {
	public ItemTemplate template;
	public ItemEffect[] options;
	public int goldPrice;
	public int gemPrice;
	public String goldText;
	public String gemText;
	public int quantity;
	public int durability;
	public byte upgrade;
	public int slot;
	// Icon ids of the gems set in the sockets; socketCount counts all sockets, empty ones too.
	public MenuList socketNames;
	/**
	 * Empty sockets are socketCount minus the gems in socketNames: 3 sockets with 1 gem leave 2
	 * empty.
	 */
	public int socketCount;
	public boolean hasExpiry;
	public int expiryDays;
	public int expiryHours;
	public boolean equipped;
	public int inventoryIndex;
}
