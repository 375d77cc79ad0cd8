package unnamed;

/**
 * A world-map spark. Velocities are fixed point with 10 fractional bits.
 */
public final class Spark
{
	/**
	 * 1024 stands for one whole unit, so a velocity of 512 is a half.
	 */
	public static int scale = 1024;
	public int x;
	public int y;
	public int vx;
	public int vy;
	public int life;
	public boolean dead;
	public int screenX;
	public int screenY;
}
