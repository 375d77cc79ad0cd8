package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws the three soft-key buttons. A button with its own x and y draws itself there; the others
 * take the left, centre and right slots of the bottom bar, highlighted while focused.
 */
public final class ButtonRenderer {
    public static int buttonMargin = 2;

    public static void drawButtons(final Graphics g, final MenuItem left, final MenuItem center, final MenuItem right) {
        drawButton(g, left, 0, 0);
        // Minus binds tighter than >>, so this is (screenWidth - buttonWidth) / 2: 240 wide with
        // 80-wide buttons gives 80.
        drawButton(g, center, 1, MainCanvas.screenWidth - GameScreen.buttonWidth >> 1);
        drawButton(g, right, 2, MainCanvas.screenWidth - GameScreen.buttonWidth);
    }

    private static void drawButton(final Graphics g, final MenuItem item, final int slot, final int x) {
        if (item == null) {
            return;
        }
        // Both x and y must be non-zero to place itself; an item with either at 0 takes its
        // bottom-bar slot.
        if (item.x != 0 && item.y != 0) {
            item.paint(g);
            return;
        }
        // The bar sits buttonMargin pixels above the bottom edge.
        final int y = MainCanvas.screenHeight - GameScreen.buttonHeight - buttonMargin;
        if (GameScreen.focusedButton == slot) {
            MenuItem.drawButton(GameScreen.btnLeftSelected, GameScreen.btnMidSelected, GameScreen.btnRightSelected, x, y, GameScreen.buttonWidth, g);
        }
        else {
            MenuItem.drawButton(GameScreen.btnLeft, GameScreen.btnMid, GameScreen.btnRight, x, y, GameScreen.buttonWidth, g);
        }
        // The label is centred on the button, 7 pixels below its top.
        Fonts.textFont.drawString(g, item.label, x + GameScreen.buttonWidth / 2, y + 7, 2);
    }
}
