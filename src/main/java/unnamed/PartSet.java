package unnamed;

/**
 * One equipment part's sprite frames, read from the "dataPart" record. The type is the part's
 * column in Actor.partOffsets (0 head, 1 body, 2 legs, 3 weapon, 4 mask, 5 back, 6 the last),
 * and the entry count is the highest frame index that column uses, plus one.
 */
public final class PartSet
{
	/**
	 * Frame counts for part types 0..6; body, for example, has 10. A type outside 0..6 throws.
	 */
	private static final byte[] SIZES = {4, 10, 10, 7, 2, 1, 1};
	public LevelPartEntry[] entries;

	public PartSet(byte type)
	{
		// Entries start as null until the frames are read.
		entries = new LevelPartEntry[SIZES[type]];
	}
}
