package unnamed;

/**
 * One map file as sent by the server: its id, name, raw data and the background it uses.
 */
public final class Boss
{
	public byte id;
	public byte[] data;
	public String name;
	public short backgroundId;
	// Set from the server's list of maps the player may pick.
	public boolean unlocked;

	/**
	 * The map starts locked: unlocked keeps its default false until something sets it.
	 */
	public Boss(byte[] data, byte id, String name, short backgroundId, byte area)
	{
		this.data = data;
		this.id = id;
		this.name = name;
		this.backgroundId = backgroundId;
	}
}
