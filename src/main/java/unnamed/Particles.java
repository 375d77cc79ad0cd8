package unnamed;

/**
 * A row of background ambience sprites (Background sets BattleScreen.leftSprites and
 * rightSprites): count sprites of the given type.
 */
public final class Particles
{
	public byte type;
	public int count;

	public Particles(byte type, int count)
	{
		this.type = type;
		this.count = count;
	}
}
