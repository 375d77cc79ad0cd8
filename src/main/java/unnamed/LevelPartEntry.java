package unnamed;

/**
 * One frame of a PartSet: the sprite id and its offset from the part's anchor.
 */
public final class LevelPartEntry
{
	public short imageId;
	/**
	 * These are signed bytes, so offsets range from -128 to 127 pixels from the anchor.
	 */
	public byte offsetX;
	public byte offsetY;
}
