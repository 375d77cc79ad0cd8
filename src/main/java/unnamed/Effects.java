package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Clouds drifting left across the sky of a backdrop. Each spawn adds one at a random place in the
 * upper half of the screen; paint moves and draws them, and a cloud that has left on the left
 * comes back at the right edge.
 */
public final class Effects
{
	private static Image cloudImage;
	// Each entry is {x, y, speed}.
	private static Vector clouds = new Vector();

	public static void reset()
	{
		clouds.removeAllElements();
	}

	public static void spawn()
	{
		if (cloudImage == null)
		{
			cloudImage = MainCanvas.loadImageWithFallback("/bg/cl2.png");
		}
		// Random x across the screen, y from 10 down to mid-screen, speed 1 to 3.
		clouds.addElement(new int[]{MathUtil.random(0, GameScreen.screenWidth), MathUtil.random(10, GameScreen.screenHeight / 2), MathUtil.random(1, 3)});
	}

	public static void paint(Graphics g)
	{
		// Until spawn has loaded the image, clouds are neither moved nor drawn.
		if (cloudImage == null)
		{
			return;
		}
		for (int i = 0; i < clouds.size(); i++)
		{
			int[] cloud = (int[]) clouds.elementAt(i);
			cloud[0] -= cloud[2];
			// Wraps only once fully off screen: with a 50-pixel-wide cloud, once x drops below
			// -50.
			if (cloud[0] < -cloudImage.getWidth())
			{
				cloud[0] = GameScreen.screenWidth;
			}
			g.drawImage(cloudImage, cloud[0], cloud[1], 0);
		}
	}
}
