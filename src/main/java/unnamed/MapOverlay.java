package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A debris image tinted for one terrain tile id.
 */
public final class MapOverlay
{
	/**
	 * The terrain tile id this tinted image was made for.
	 */
	public int id;
	public Image image;

	public MapOverlay(int id, Image image)
	{
		this.id = id;
		this.image = image;
	}
}
