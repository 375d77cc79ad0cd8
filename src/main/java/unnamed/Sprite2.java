/*
 * Holds one small image for ImageCache together with the data trimCache uses to evict it. When
 * drawn on the menu screen, hovered records whether the point lies within 50 px of the camera's
 * view. Every 1500th frame a draw sets animFrame equal to an incremented tickCount, which cancels
 * the ageing trimCache adds.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Sprite2 {
    public Image image;
    public int index;
    public int tickCount;
    public int animFrame;
    boolean hovered;

    public Sprite2(final Image image, final int index) {
        this.image = image;
        this.index = index;
        tickCount = 0;
        animFrame = 0;
    }

    public final void draw(final Graphics graphics, final int transform, final float x, final float y, final int anchor) {
        graphics.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), transform, (int)x, (int)y, anchor);
        if (MainCanvas.currentScreen == MainCanvas.menuScreen) {
            if (MathUtil.inRect((int)x, (int)y, Camera.cameraX - 50, Camera.cameraY - 50, MainCanvas.screenWidth + 100, MainCanvas.screenHeight + 100)) {
                hovered = true;
            } else {
                hovered = false;
            }
        } else {
            hovered = false;
        }
        if (MainCanvas.frameCounter % 1500 == 0) {
            animFrame = ++tickCount;
        }
    }
}
