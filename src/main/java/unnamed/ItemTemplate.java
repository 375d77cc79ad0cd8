package unnamed;

/**
 * An entry of the item table the server sends (message -32): what an item is, before any count or options.
 */
public final class ItemTemplate {
	/**
	 * This is the table key: ItemTable stores the template under String.valueOf(id), so ids must
	 * be unique.
	 */
	public short id;
	public byte type;
	public String name;
	public String model;
	public byte levelReq;
	public short iconId;
	public short partId;

	public ItemTemplate(short id, byte type, String name, String model, byte levelReq, short iconId, short partId) {
		this.id = id;
		this.type = type;
		this.name = name;
		this.model = model;
		this.levelReq = levelReq;
		this.iconId = iconId;
		this.partId = partId;
	}
}
