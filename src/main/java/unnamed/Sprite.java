package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A sheet of equal frames, numbered row by row from the top left.
 */
public final class Sprite {
    private Image image;
    private int frameWidth;
    private int frameHeight;

    public Sprite(final Image image, final int frameWidth, final int frameHeight) {
        this.image = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
    }

    public final void draw(final int frame, final int x, final int y, final int transform, final int anchor, final Graphics g) {
        // Integer division, so a partial column on the right is ignored, and the row count below
        // drops a partial row too.
        final int cols = image.getWidth() / frameWidth;
        // Frame numbers past the last frame wrap around to the start of the sheet.
        final int f = frame % (cols * (image.getHeight() / frameHeight));
        // Frame f is read from column f % cols and row f / cols. A 64-pixel-wide sheet of 16-pixel
        // frames has cols 4, so frame 6 comes from (32, 16).
        g.drawRegion(image, f % cols * frameWidth, f / cols * frameHeight, frameWidth, frameHeight, transform, x, y, anchor);
    }

    /**
     * The floats are cut toward zero and drawn with no transform.
     */
    public final void draw(final int frame, final float x, final float y, final int anchor, final Graphics g) {
        draw(frame, (int)x, (int)y, 0, anchor, g);
    }
}
