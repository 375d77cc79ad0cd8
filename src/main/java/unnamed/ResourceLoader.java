package unnamed;

import javax.microedition.lcdui.Image;

/**
 * One piece of destructible terrain: a map tile, or a web or trap left by a shot. Its pixels are
 * kept in rgbData so shots can carve holes; Bounds.refreshImages rebuilds the image when dirty.
 */
public final class ResourceLoader
{
	public static Image WEB;
	public static Image TRAP;

	public int id;
	public int x;
	public int y;
	public int width;
	public int height;
	public int index;
	public Image image;
	public int[] rgbData;
	public boolean dirty;
	// Only active pieces take damage.
	public boolean active;

	/**
	 * Without an image, width, height and rgbData stay unset, so getPixel and onTouch need
	 * setImage to have run first.
	 */
	public ResourceLoader(int id, int x, int y, Image img, boolean active)
	{
		this.id = id;
		this.x = x;
		this.y = y;
		this.active = active;
		if (img != null)
			setImage(img);
	}

	/**
	 * Images shared by the web and trap pieces.
	 */
	public static void load()
	{
		WEB = MainCanvas.loadResourceImage("/item/web.png");
	}

	/**
	 * Replaces rgbData with a fresh copy of img's pixels, row by row with stride width, so any
	 * holes carved before are lost.
	 */
	public final void setImage(Image img)
	{
		image = img;
		width = img.getWidth();
		height = img.getHeight();
		rgbData = new int[width * height];
		img.getRGB(rgbData, 0, width, 0, 0, width, height);
	}

	/**
	 * ARGB at (dx, dy) from the top left.
	 */
	public final int getPixel(int dx, int dy)
	{
		// dx must lie in [0, width) and dy in [0, height); nothing else checks the index.
		return rgbData[dy * width + dx];
	}

	/**
	 * Clears the pixels inside the hole's ellipse centred on (px, py), in map coordinates.
	 */
	public final void onTouch(int px, int py, byte holeType)
	{
		int rx = getWidth(holeType) / 2;
		int ry = getHeight(holeType) / 2;
		// The loop bounds clip the hole's square to the piece and turn map coordinates into local
		// ones: with x = 100, px = 110 and rx = 20, i runs from 0 up to min(width, 30).
		for (int j = Math.max(0, py - ry - y); j < Math.min(height, py + ry - y); j++)
		{
			for (int i = Math.max(0, px - rx - x); i < Math.min(width, px + rx - x); i++)
			{
				int dx = i + x - px;
				int dy = j + y - py;
				// This is (dx/rx)² + (dy/ry)² <= 1 multiplied through by rx²·ry² to stay in
				// integers; for the 40 by 40 hole it is a circle of radius 20, with rx²·ry² =
				// 160000.
				if (dx * dx * ry * ry + dy * dy * rx * rx <= rx * rx * ry * ry)
				{
					// Zero is a fully transparent ARGB pixel, and dirty asks Bounds.refreshImages
					// to rebuild the image.
					rgbData[j * width + i] = 0;
					dirty = true;
				}
			}
		}
	}

	// The per-shot hole sizes are not in these sources, so every shot digs the same hole.
	public static int getWidth(byte holeType)
	{
		return 40;
	}

	public static int getHeight(byte holeType)
	{
		return 40;
	}
}
