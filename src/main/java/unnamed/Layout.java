package unnamed;

import java.io.DataInputStream;
import javax.microedition.lcdui.Image;

/**
 * A world-map layer of 24-pixel tiles (WorldScreen.mainMap, the ground, and itemMap, the
 * decorations). Both layers share the map size. Cell values are 1-based tile numbers; 0 is empty.
 */
public final class Layout
{
	public static Image tileImage;
	public static Image[] itemImages;
	/**
	 * These are static, so both layers share one size. Loading either layer resets them for both.
	 */
	public static int width;
	public static int height;
	/**
	 * The row length of cells in tiles. It always equals width, and a cell's index is row * stride
	 * + column.
	 */
	public static int stride;
	public static int worldWidth;
	public static int worldHeight;
	public int[] cells;

	/**
	 * Reads /map/name: width and height in tiles (one byte each), then one byte per cell, row by
	 * row.
	 */
	public final void load(String name)
	{
		try
		{
			DataInputStream in = new DataInputStream(Preferences.openResource("/map/" + name));
			width = in.readUnsignedByte();
			height = in.readUnsignedByte();
			stride = width;
			// Pixel size at 24 px per tile: a 40 x 20 tile map is 960 x 480 px.
			worldWidth = width * 24;
			worldHeight = height * 24;
			cells = new int[width * height];
			for (int i = 0; i < cells.length; i++)
			{
				cells[i] = in.readUnsignedByte();
			}
			in.close();
		}
		catch (Exception e)
		{
			// A load failure is only printed and never reaches the caller.
			e.printStackTrace();
		}
	}

	/**
	 * Flags of the tile under the pixel (x, y): 4 when a tile is there (ground to stand on), 0 for
	 * an empty cell or a point outside the map.
	 */
	public final int getTileFlags(int x, int y)
	{
		// The bounds test comes first so that x / 24 and y / 24 always index inside cells. A
		// cleared layer reads as empty.
		if (cells == null || x < 0 || y < 0 || x >= worldWidth || y >= worldHeight)
		{
			return 0;
		}
		return cells[y / 24 * stride + x / 24] != 0 ? 4 : 0;
	}

	/**
	 * A walker whose feet are at (x, y) is blocked outside the map or by a tile at body height.
	 */
	public final boolean isBlocked(int x, int y)
	{
		// Only the left and right edges block, so above and below the map stay open. y - 1 tests
		// the pixel just above the feet.
		return x < 0 || x >= worldWidth || (getTileFlags(x, y - 1) & 4) != 0;
	}

	public final void clear()
	{
		cells = null;
	}
}
