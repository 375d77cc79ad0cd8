package unnamed;

import java.util.Hashtable;

/**
 * A Hashtable with a name, like MenuList for vectors.
 */
public final class StringMap extends Hashtable
{
	public String name;

	/**
	 * name plays no part in the table's keys, hashing or equality.
	 */
	public StringMap(String name)
	{
		this.name = name;
	}
}
