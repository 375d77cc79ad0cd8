package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The bullet image the server sent for one gun id, and the kind of bullet that gun fires.
 */
public final class Weapon
{
	public static Vector images = new Vector();
	// Images requested and not yet received.
	public static int pending;

	public short id;
	public Image image;
	public byte bulletKind;

	public Weapon(short id, Image image, byte bulletKind)
	{
		this.id = id;
		this.image = image;
		this.bulletKind = bulletKind;
	}

	/**
	 * Linear scan: the first Weapon with a matching id wins, and null means none was found. An int
	 * outside short's range can never match.
	 */
	public static Weapon get(int id)
	{
		for (int i = 0; i < images.size(); i++)
		{
			Weapon w = (Weapon) images.elementAt(i);
			if (w.id == id)
				return w;
		}
		return null;
	}

	/**
	 * Takes a short, so it matches exactly the ids that Weapon can store.
	 */
	public static boolean has(short id)
	{
		return get(id) != null;
	}
}
