package unnamed;

/**
 * Kinetic scroll state of a list area: offsets ease toward targets, velocity is in hundredths of
 * a pixel per frame, history keeps the last pointer y values (newest first).
 */
public final class ScrollState {
    public int left;
    public int top;
    public int width;
    public int height;
    public int itemHeight;
    public int columns;
    public int maxScroll;
    public int offsetX;
    public int offsetY;
    public int targetX;
    public int targetY;
    public int velocity;
    public int velocityX;
    public int velocityY;
    public int springX;
    public int springY;
    public int holdFrames;
    public int lastTouch;
    public int snapIndex = -1;
    public int[] history = new int[3];
    public boolean vertical;
    public boolean dragging;
    public boolean hadMomentum;
    public boolean pagePending;

    /**
     * Scrolls just enough that the row starting at pixelTop lies inside the visible height.
     */
    public final void focusOn(final int pixelTop) {
        // If the row is above the view, its top becomes the view's top.
        if (pixelTop < targetY) {
            targetY = pixelTop;
        }
        else if (pixelTop + itemHeight > targetY + height) {
            // If the row is below the view, its bottom meets the view's bottom: pixelTop 120,
            // itemHeight 20 and height 100 give targetY 40.
            targetY = pixelTop + itemHeight - height;
        }
        if (targetY > maxScroll) {
            targetY = maxScroll;
        }
        // This runs after the maxScroll clamp, so a negative maxScroll (content shorter than the
        // view) still ends at 0.
        if (targetY < 0) {
            targetY = 0;
        }
    }
}
