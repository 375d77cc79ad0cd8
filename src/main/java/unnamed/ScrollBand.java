/*
 * Draws a vertical column of animated tiles at a fixed x. The image and sprite sheet are loaded
 * once and shared by all instances. Adjacent tiles start one frame apart, and each tile cycles
 * frames 0 to 2, so the column ripples. updateBand advances the tiles and drops the band from
 * InputState.tornados once depth turns negative.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScrollBand
{
    public int posX;
    public int depth;
    private static Sprite sheet = null;
    private static Image image;
    private int count;
    private int[] frames;
    private int spacing = 20;

    public ScrollBand(int x)
    {
        if (image == null)
            image = MainCanvas.loadResourceImage("/eff/locxoay.png");

        posX = x - 10;
        depth = 3;
        // Covers the screen plus two spare tiles; a screen height of 320 gives 16 + 2 = 18 tiles.
        count = MainCanvas.screenHeight / spacing + 2;
        frames = new int[count];

        if (sheet == null)
            sheet = new Sprite(image, 40, 32);

        for (int idx = 0; idx < count; ++idx)
            frames[idx] = 0 + idx % 3;
    }

    public final void renderBand(Graphics g)
    {
        if (sheet != null)
        {
            for (int y = 0; y < count; ++y)
            {
                // Tiles stack upward from the screen bottom offset by Camera.cameraY, spacing
                // pixels apart.
                sheet.draw(frames[y], posX, MainCanvas.screenHeight + Camera.cameraY - y * spacing, 0, 3, g);
            }
        }
    }

    public final void updateBand()
    {
        // The band removes itself from InputState.tornados when depth goes negative, but is still
        // updated for this tick.
        if (depth < 0)
            InputState.tornados.removeElement(this);

        // Frames advance only on even MainCanvas frame counts, so the animation runs at half rate.
        if (MainCanvas.frameCounter % 2 == 0)
        {
            for (int i = 0; i < count; ++i)
            {
                ++frames[i];

                if (frames[i] > 2)
                    frames[i] = 0;
            }
        }
    }
}
