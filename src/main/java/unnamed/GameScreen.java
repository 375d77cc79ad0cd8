/*
 * Base for the game's screens. It holds static screen metrics, the three soft buttons each screen
 * sets, and the shared popup and button images. MainCanvas.currentScreen is the one screen being
 * driven: show() clears input state before registering this screen, and subclasses call
 * super.show(), super.update() and super.paint() after their own work. loadImages must run before
 * any draw helper, since those helpers draw the static images directly. handleInput and
 * isButtonPressed turn held keys 5, 12 and 13, or taps on the bottom soft-key slots, into
 * perform() on the center, left or right button.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class GameScreen {
    /**
     * Screen size in pixels, used for layout, header tiling and the full-screen clip in paint.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static int hudHeight;
    public MenuItem leftButton;
    public MenuItem centerButton;
    public MenuItem rightButton;
    /**
     * Size of each soft-key hit slot along the bottom edge; isButtonPressed adds 10 px to the
     * height.
     */
    public static int buttonWidth = 76;
    public static int buttonHeight = 25;

    /**
     * Tiled along the bottom strip by drawHeader.
     */
    private static Image schoolRoofImg;
    /**
     * Frame pieces of the standard popup, placed on a 22 px grid by drawPopup and drawSmallPopup.
     * The alt set below is used only by drawAltPopup.
     */
    private static Image popupTopLeft;
    private static Image popupTop;
    private static Image popupTopRight;
    private static Image popupLeft;
    private static Image popupRight;
    private static Image popupBottomRight;
    private static Image popupBottom;
    private static Image popupBottomLeft;
    private static Image altPopupTopLeft;
    private static Image altPopupTop;
    private static Image altPopupTopRight;
    private static Image altPopupLeft;
    private static Image altPopupRight;
    private static Image altPopupBottomRight;
    private static Image altPopupBottom;
    private static Image altPopupBottomLeft;

    /**
     * Left cap, middle and right cap of a row button, in normal and selected form, drawn by
     * MenuItem.drawButton.
     */
    public static Image btnLeft;
    public static Image btnRight;
    public static Image btnMid;
    public static Image btnLeftSelected;
    public static Image btnRightSelected;
    public static Image btnMidSelected;

    // 0 = left, 1 = center, 2 = right, -1 = none
    public static int focusedButton = -1;

    /**
     * Loads every shared image from the jar. One try block wraps all the loads, so a failure stops
     * the rest and leaves the later fields null.
     */
    public static void loadImages() {
        try {
            MainCanvas.loadResourceImage("/cup.png");
            schoolRoofImg = MainCanvas.loadResourceImage("/gui2/cmd.png");
            popupTopLeft = MainCanvas.loadResourceImage("/gui2/popup00.png");
            popupTop = MainCanvas.loadResourceImage("/gui2/popup01.png");
            popupTopRight = MainCanvas.loadResourceImage("/gui2/popup02.png");
            popupLeft = MainCanvas.loadResourceImage("/gui2/popup03.png");
            popupRight = MainCanvas.loadResourceImage("/gui2/popup04.png");
            popupBottomRight = MainCanvas.loadResourceImage("/gui2/popup05.png");
            popupBottom = MainCanvas.loadResourceImage("/gui2/popup06.png");
            popupBottomLeft = MainCanvas.loadResourceImage("/gui2/popup07.png");
            altPopupTopLeft = MainCanvas.loadResourceImage("/gui2/popup10.png");
            altPopupTop = MainCanvas.loadResourceImage("/gui2/popup11.png");
            altPopupTopRight = MainCanvas.loadResourceImage("/gui2/popup12.png");
            altPopupLeft = MainCanvas.loadResourceImage("/gui2/popup13.png");
            altPopupRight = MainCanvas.loadResourceImage("/gui2/popup14.png");
            altPopupBottomRight = MainCanvas.loadResourceImage("/gui2/popup15.png");
            altPopupBottom = MainCanvas.loadResourceImage("/gui2/popup16.png");
            altPopupBottomLeft = MainCanvas.loadResourceImage("/gui2/popup17.png");
            btnLeft = MainCanvas.loadResourceImage("/gui2/btn0left.png");
            btnMid = MainCanvas.loadResourceImage("/gui2/btn0mid.png");
            btnRight = MainCanvas.loadResourceImage("/gui2/btn0right.png");
            btnLeftSelected = MainCanvas.loadResourceImage("/gui2/btn1left.png");
            btnMidSelected = MainCanvas.loadResourceImage("/gui2/btn1mid.png");
            btnRightSelected = MainCanvas.loadResourceImage("/gui2/btn1right.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void drawHeader(Graphics graphics) {
        // Tiles the image every 50 px along the bottom 20 px. width / 50 + 1 tiles cover the
        // remainder; for example, 240 px gives 5 tiles reaching 250.
        for (int i = 0; i < screenWidth / 50 + 1; i++) {
            graphics.drawImage(schoolRoofImg, i * 50, screenHeight - 20, 0);
        }
    }

    public void paint(Graphics graphics) {
        // Resets translation and clip to the full screen, so soft buttons land in absolute
        // coordinates whatever the subclass left behind.
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        graphics.setClip(0, 0, screenWidth, screenHeight);
        // Soft buttons are hidden while a dialog is open or the scroll menu is active.
        if (MainCanvas.activeDialog == null && !MainCanvas.scrollMenu.active) {
            ButtonRenderer.drawButtons(graphics, leftButton, centerButton, rightButton);
        }
    }

    public void update() {
    }

    public final boolean isActive() {
        return MainCanvas.currentScreen == this;
    }

    /**
     * Each slot fires when its key flag is held or isButtonPressed reports a tap. The hit test
     * uses the current screen's button, while perform() runs on this instance's. Clearing the key
     * flag and pointerReleased makes one input fire once, and focusedButton is reset.
     */
    public void handleInput() {
        if (MainCanvas.keyHeld[5] || isButtonPressed(((GameScreen) MainCanvas.currentScreen).centerButton)) {
            MainCanvas.keyHeld[5] = false;
            focusedButton = -1;
            MainCanvas.pointerReleased = false;
            if (centerButton != null) {
                centerButton.perform();
            }
        }

        if (MainCanvas.keyHeld[12] || isButtonPressed(MainCanvas.currentScreen.leftButton)) {
            MainCanvas.keyHeld[12] = false;
            focusedButton = -1;
            MainCanvas.pointerReleased = false;
            if (leftButton != null) {
                leftButton.perform();
            }
        }

        if (MainCanvas.keyHeld[13] || isButtonPressed(MainCanvas.currentScreen.rightButton)) {
            MainCanvas.keyHeld[13] = false;
            focusedButton = -1;
            MainCanvas.pointerReleased = false;
            if (rightButton != null) {
                rightButton.perform();
            }
        }
    }

    /**
     * Clears both the held and the pressed flag of every key by chained assignment.
     */
    public static void clearKeys() {
        for (int i = 0; i < MainCanvas.keyHeld.length; i++) {
            MainCanvas.keyHeld[i] = MainCanvas.keyPressedFlags[i] = false;
        }
    }

    /**
     * Input left over from the previous screen is dropped before this one becomes current, so it
     * cannot trigger this screen's buttons.
     */
    public void show() {
        clearKeys();
        MainCanvas.resetPointerState();
        MainCanvas.currentScreen = this;
    }

    public void onKey(int i) {
    }

    /**
     * A button with nonzero x and y does its own hit test. A button with x or y at zero is treated
     * as a soft key and matched by slot: left at x 0, center at (width - 76) >> 1, right at width
     * - 76, all starting at height - 30 with a height of 35. Example: a 240x320 screen puts the
     * center slot at x 82, y 290.
     */
    public static boolean isButtonPressed(MenuItem button) {
        if (button == null) {
            return false;
        } else if (button.x != 0 && button.y != 0) {
            return button.isPressed();
        } else {
            // With a dialog open, its primary, secondary and tertiary buttons take the left,
            // center and right slots. activeDialog is cast to BattleState to reach the last two.
            if (MainCanvas.activeDialog != null) {
                if (((BattleState) MainCanvas.activeDialog).secondary != null &&
                        MainCanvas.isPointerInRectActive(MainCanvas.screenWidth - buttonWidth >> 1,
                                MainCanvas.screenHeight - buttonHeight - 5, buttonWidth, buttonHeight + 10)) {
                    // Hovering over a slot sets focusedButton even without a tap; returning true
                    // also needs tapPending and pointerReleased.
                    focusedButton = 1;
                    if (button == ((BattleState) MainCanvas.activeDialog).secondary &&
                            MainCanvas.tapPending && MainCanvas.pointerReleased) {
                        return true;
                    }
                }

                if (MainCanvas.activeDialog.primary != null &&
                        MainCanvas.isPointerInRectActive(0, MainCanvas.screenHeight - buttonHeight - 5, buttonWidth, buttonHeight + 10)) {
                    focusedButton = 0;
                    if (button == MainCanvas.activeDialog.primary && MainCanvas.tapPending && MainCanvas.pointerReleased) {
                        return true;
                    }
                }

                if (((BattleState) MainCanvas.activeDialog).tertiary != null &&
                        MainCanvas.isPointerInRectActive(MainCanvas.screenWidth - buttonWidth,
                                MainCanvas.screenHeight - buttonHeight - 5, buttonWidth, buttonHeight + 10)) {
                    focusedButton = 2;
                    if (button == ((BattleState) MainCanvas.activeDialog).tertiary && MainCanvas.tapPending && MainCanvas.pointerReleased) {
                        return true;
                    }
                }
            } else {
                // Without a dialog, the button must be the current screen's own left, right or
                // center button to match that slot.
                if (button == MainCanvas.currentScreen.leftButton &&
                        MainCanvas.isPointerInRectActive(0, MainCanvas.screenHeight - buttonHeight - 5, buttonWidth, buttonHeight + 10)) {
                    focusedButton = 0;
                    if (MainCanvas.tapPending && MainCanvas.pointerReleased) {
                        return true;
                    }
                }

                if (button == MainCanvas.currentScreen.rightButton &&
                        MainCanvas.isPointerInRectActive(MainCanvas.screenWidth - buttonWidth,
                                MainCanvas.screenHeight - buttonHeight - 5, buttonWidth, buttonHeight + 10)) {
                    focusedButton = 2;
                    if (MainCanvas.tapPending && MainCanvas.pointerReleased) {
                        return true;
                    }
                }

                if (button == ((GameScreen) MainCanvas.currentScreen).centerButton &&
                        MainCanvas.isPointerInRectActive(MainCanvas.screenWidth - buttonWidth >> 1,
                                MainCanvas.screenHeight - buttonHeight - 5, buttonWidth, buttonHeight + 10)) {
                    focusedButton = 1;
                    if (MainCanvas.tapPending && MainCanvas.pointerReleased) {
                        return true;
                    }
                }
            }

            return false;
        }
    }

    /**
     * Draws a frame of fixed 96 px width on a 22 px grid, with a height that follows the line
     * count.
     */
    public static void drawSmallPopup(Graphics graphics, int x, int y, int lines) {
        int contentY = y + 22;
        // popup grows 26 px per text line
        int height = lines * 26 + 20;
        // Example: 2 lines give a height of 72 and 72 / 22 - 1 = 2 side tiles.
        int sideTiles = height / 22 - 1;
        graphics.drawImage(popupTopLeft, x, y, 0);

        int i;
        // Three edge tiles cover x + 22 to x + 88, and the right corners at x + 74 overlap the
        // last one to close the 96 px width.
        for (i = 0; i < 3; i++) {
            graphics.drawImage(popupTop, x + 22 + i * 22, contentY - 22, 0);
            graphics.drawImage(popupBottom, x + 22 + i * 22, contentY + height - 44, 0);
        }

        graphics.drawImage(popupTopRight, x + 96 - 22, contentY - 22, 0);

        for (i = 0; i < sideTiles; i++) {
            // The last side tile is pinned just above the bottom corners, so the sides meet them
            // at any height; earlier tiles step down 22 px.
            if (i == sideTiles - 1) {
                graphics.drawImage(popupLeft, x, contentY + height - 44 - 22, 0);
                graphics.drawImage(popupRight, x + 96 - 22, contentY + height - 44 - 22, 0);
            } else {
                graphics.drawImage(popupLeft, x, contentY + i * 22, 0);
                graphics.drawImage(popupRight, x + 96 - 22, contentY + i * 22, 0);
            }
        }

        graphics.drawImage(popupBottomLeft, x, contentY + height - 44, 0);
        graphics.drawImage(popupBottomRight, x + 96 - 22, contentY + height - 44, 0);
        // Interior fill, 52 px wide (96 minus two 22 px borders) and height - 44 tall.
        graphics.setColor(3211033);
        graphics.fillRect(x + 22, contentY, 52, height - 44);
    }

    /**
     * Draws a width x height frame of 22 px tiles around a solid interior. Edge tiles start at x +
     * 22, and one more is pinned at x + width - 44, so top and bottom end flush with the right
     * corner when width is not a multiple of 22. Example: width 176 gives tilesX 7, six loop tiles
     * from x + 22 to x + 132, and the pinned one again at x + 132.
     */
    public static void drawPopup(Graphics graphics, int x, int y, int width, int height) {
        int contentY = y + 22;
        int tilesX = width / 22 - 1;
        int tilesY = height / 22 - 1;
        graphics.drawImage(popupTopLeft, x, y, 0);

        int i;
        for (i = 0; i < tilesX - 1; i++) {
            graphics.drawImage(popupTop, x + 22 + i * 22, contentY - 22, 0);
            graphics.drawImage(popupBottom, x + 22 + i * 22, contentY + height - 44, 0);
        }

        graphics.drawImage(popupTop, x + width - 44, contentY - 22, 0);
        graphics.drawImage(popupBottom, x + width - 44, contentY + height - 44, 0);
        graphics.drawImage(popupTopRight, x + width - 22, contentY - 22, 0);

        // Side tiles step down from contentY. The last one is pinned at y + height - 44, directly
        // above the bottom corners.
        for (i = 0; i < tilesY; i++) {
            if (i == tilesY - 1) {
                graphics.drawImage(popupLeft, x, contentY + height - 44 - 22, 0);
                graphics.drawImage(popupRight, x + width - 22, contentY + height - 44 - 22, 0);
            } else {
                graphics.drawImage(popupLeft, x, contentY + i * 22, 0);
                graphics.drawImage(popupRight, x + width - 22, contentY + i * 22, 0);
            }
        }

        graphics.drawImage(popupBottomLeft, x, contentY + height - 44, 0);
        graphics.drawImage(popupBottomRight, x + width - 22, contentY + height - 44, 0);
        graphics.setColor(3211033);
        // Fills the interior inside the 22 px border on every side.
        graphics.fillRect(x + 22, contentY, width - 44, height - 44);
    }

    /**
     * Same layout as drawPopup, using the alternate tile set and a different fill colour.
     */
    public static void drawAltPopup(Graphics graphics, int x, int y, int width, int height) {
        int contentY = y + 22;
        int tilesX = width / 22 - 1;
        int tilesY = height / 22 - 1;
        graphics.drawImage(altPopupTopLeft, x, y, 0);

        int i;
        for (i = 0; i < tilesX - 1; i++) {
            graphics.drawImage(altPopupTop, x + 22 + i * 22, contentY - 22, 0);
            graphics.drawImage(altPopupBottom, x + 22 + i * 22, contentY + height - 44, 0);
        }

        graphics.drawImage(altPopupTop, x + width - 44, contentY - 22, 0);
        graphics.drawImage(altPopupBottom, x + width - 44, contentY + height - 44, 0);
        graphics.drawImage(altPopupTopRight, x + width - 22, contentY - 22, 0);

        for (i = 0; i < tilesY; i++) {
            if (i == tilesY - 1) {
                graphics.drawImage(altPopupLeft, x, contentY + height - 44 - 22, 0);
                graphics.drawImage(altPopupRight, x + width - 22, contentY + height - 44 - 22, 0);
            } else {
                graphics.drawImage(altPopupLeft, x, contentY + i * 22, 0);
                graphics.drawImage(altPopupRight, x + width - 22, contentY + i * 22, 0);
            }
        }

        graphics.drawImage(altPopupBottomLeft, x, contentY + height - 44, 0);
        graphics.drawImage(altPopupBottomRight, x + width - 22, contentY + height - 44, 0);
        graphics.setColor(15335354);
        graphics.fillRect(x + 22, contentY, width - 44, height - 44);
    }

    /**
     * True once BaseGameCanvas.itemHeight reaches 48.
     */
    public static boolean isReady() {
        return BaseGameCanvas.itemHeight >= 48;
    }

    /**
     * Same test, but true only on even frames, so anything drawn on it blinks every other frame.
     */
    public static boolean isReadyBlinking() {
        return BaseGameCanvas.itemHeight >= 48 && MainCanvas.frameCounter % 2 == 0;
    }
}
