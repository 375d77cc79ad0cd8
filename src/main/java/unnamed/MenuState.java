package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Scroll model of the main menu: up to three columns side by side (main menu, submenu, sub-submenu),
 * rows 26 px high. levels[k] is the selected row of column k (-1 none), labels[k] its texts. The
 * statics hold the horizontal scroll and each column's x easing (display toward target, in
 * sixteenths).
 */
public final class MenuState {
    public static int curLevel;
    public static int scrollPos;
    public static int displayScroll;
    public static int scrollVel;
    public static int scrollDelta;
    public static int maxScroll;
    public static int[] itemDisplay = new int[3];
    public static int[] itemTarget = new int[3];
    public static int[] itemVel = new int[3];
    public static int[] itemDelta = new int[3];
    public int velocity;
    public int dragStart;
    public int dragTicks;
    public int snapTicks;
    public int lastLevel;
    public int itemCount;
    public int boundsX;
    public int boundsY;
    public int boundsW;
    public int boundsH;
    public int[] itemX = new int[3];
    public int[] itemY = new int[3];
    public int[] itemW = new int[3];
    public int[] itemH = new int[3];
    public int[] history = new int[3];
    public int[] levels = new int[3];
    public String[][] labels = new String[3][];
    public boolean dragging;
    public boolean wasMoving;

    /**
     * Shows items as column level, which becomes the deepest one; a new column slides out from the
     * one before it.
     */
    public final void setItems(final int level, final String[] items) {
        labels[level] = items;
        lastLevel = level;
        refresh();
        if (level > 0) {
            // Set after refresh so the parent's x is current. The easing then slides the column
            // out from there toward itemTarget.
            itemDisplay[level] = itemX[level - 1];
        }
    }

    /**
     * Lays out the columns up to lastLevel from the left edge; the 90 px at the right are left to
     * the status panel.
     */
    public final void refresh() {
        // Columns past lastLevel keep their old labels but are neither laid out nor painted.
        itemCount = lastLevel + 1;
        int x = 5;
        boundsH = 0;
        for (int k = 0; k < itemCount; ++k) {
            itemX[k] = x;
            itemY[k] = 70;
            itemW[k] = 80;
            // A column with no labels takes no height. A column of 4 rows is 104 px tall.
            itemH[k] = (labels[k] == null) ? 0 : labels[k].length * 26;
            itemTarget[k] = x;
            // boundsH ends as the tallest column plus a 10 px margin.
            if (itemH[k] + 10 > boundsH) {
                boundsH = itemH[k] + 10;
            }
            // Columns are 80 px wide with 5 px gaps, so x runs 5, 90, 175 and ends at 260 after
            // three columns.
            x += itemW[k] + 5;
        }
        boundsX = 0;
        boundsY = 70;
        boundsW = MainCanvas.screenWidth - 90;
        // The scroll range is how far the columns overrun the visible width. Three columns on a
        // 240 px screen give 260 - 150 = 110, and the value is clamped to 0 when everything fits.
        maxScroll = x - boundsW;
        if (maxScroll < 0) {
            maxScroll = 0;
        }
    }

    public final void paint(final Graphics g) {
        for (int k = 0; k < itemCount; ++k) {
            if (labels[k] == null) {
                continue;
            }
            // Each column is drawn at its eased x, shifted left by the horizontal scroll.
            final int x = itemDisplay[k] - displayScroll;
            // The frame reaches 4 px beyond the column on each side.
            GameScreen.drawPopup(g, x - 4, itemY[k] - 4, itemW[k] + 8, itemH[k] + 28);
            for (int r = 0; r < labels[k].length; ++r) {
                final int y = itemY[k] + 10 + r * 26;
                // Only the selected row gets the 24 px highlight. A selection of -1 matches no
                // row.
                if (r == levels[k]) {
                    g.setColor(0xFFA000);
                    g.fillRect(x, y, itemW[k], 24);
                }
                // The text is centred in the column, 6 px below the top of the row.
                Fonts.textFont.drawString(g, labels[k][r], x + itemW[k] / 2, y + 6, 2);
            }
        }
    }
}
