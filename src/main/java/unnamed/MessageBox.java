/*
 * Shows a popup of wrapped text with up to three buttons, and makes itself the active dialog when
 * registered. setMessage picks side margins from the screen width and wraps the message to fit
 * between them. It sizes the box from the line count and, on touch screens, places the buttons in
 * a row near the bottom. paint draws either a box with centred text plus the inherited button
 * painting, or a full-screen view with backdrop, logo, spinner and the text below them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MessageBox extends BattleState {
    private String[] lines;
    public boolean fullScreen;
    private int textHeight;
    
    private int margin = 25;
    
    /**
     * Sprite id drawn at the box's left edge; -1 means no icon.
     */
    private static int iconIndex;

    public MessageBox() {
        if (MainCanvas.screenWidth <= 176) {
            margin = 10;
        }
        if (MainCanvas.screenWidth > 320) {
            margin = 80;
        }
    }

    public final void register() {
        // The scroll menu is switched off so that it does not take input while this dialog is up.
        if (MainCanvas.scrollMenu != null && MainCanvas.scrollMenu.active) {
            MainCanvas.scrollMenu.active = false;
        }
        MainCanvas.activeDialog = this;
    }

    public final void setMessage(String message, MenuItem leftButton, MenuItem middleButton, MenuItem rightButton) {
        // The items title is swapped for a random tip, or the call is ignored while
        // AccountManager.idleCounter is positive, keeping the previous content.
        if (message.equals(Strings.getItemsTitle())) {
            if (AccountManager.idleCounter > 0) {
                return;
            }
            TipScreen.pickRandomMessage();
            message = TipScreen.messages[TipScreen.messageIndex];
        }
        MessageBox.iconIndex = -1;
        margin = 25;
        if (MainCanvas.screenWidth <= 176) {
            margin = 10;
        }
        if (MainCanvas.screenWidth > 320) {
            margin = 80;
        }
        // Wrap width is the screen minus both margins and 20 px; a 240-wide screen gets margin 25
        // and 170 px lines.
        lines = Fonts.font.wrap(message, MainCanvas.screenWidth - ((margin << 1) + 20));
        super.primary = leftButton;
        super.secondary = middleButton;
        super.tertiary = rightButton;
        textHeight = 80;
        // Fewer than five lines keep a fixed 80 px box, while more grow it to fit, such as 6 lines
        // of 12 px giving 112.
        if (lines.length >= 5) {
            textHeight = lines.length * Fonts.font.height + 40;
        }
        if (MainCanvas.hasPointerEvents) {
            if (leftButton != null) {
                // All buttons sit 50 px above the bottom: the left one 81 px left of centre, the
                // middle 38 px left and the right one 5 px right.
                leftButton.x = MainCanvas.screenWidth / 2 - 76 - 5;
                leftButton.y = MainCanvas.screenHeight - 50;
            }
            if (rightButton != null) {
                super.tertiary.x = MainCanvas.screenWidth / 2 + 5;
                super.tertiary.y = MainCanvas.screenHeight - 50;
            }
            if (middleButton != null) {
                super.secondary.x = MainCanvas.screenWidth / 2 - 38;
                super.secondary.y = MainCanvas.screenHeight - 50;
            }
        }
        fullScreen = false;
    }

    @Override
    public final void paint(Graphics graphics) {
        // A full-screen box stays hidden for its first 20 frames after MainCanvas.popupOpenedTick,
        // except on the AccountManager screen.
        if (fullScreen && MainCanvas.currentScreen != AccountManager.instance && MainCanvas.frameCounter - MainCanvas.popupOpenedTick < 20) {
            return;
        }
        int y = MainCanvas.screenHeight - textHeight - 38;
        int w = MainCanvas.screenWidth - (margin << 1);
        GameScreen.drawAltPopup(graphics, margin, y, w, textHeight);
        if (MessageBox.iconIndex != -1) {
            ImageCache.drawSprite(graphics, MessageBox.iconIndex, margin + 14, y, 0, MathUtil.anchorFlags, false);
        }
        // Centres the text block in the box using line heights only; the 5 px gaps between lines
        // are not counted.
        y = y + (textHeight - lines.length * Fonts.font.height) / 2 - 4;
        if (!fullScreen) {
            for (int i = 0; i < lines.length; ++i) {
                Fonts.font.drawString(graphics, lines[i], MainCanvas.halfWidth, y, 2);
                y += Fonts.font.height + 5;
            }
            super.paint(graphics);
            return;
        }
        Background.drawBackdrop(graphics);
        // Cancels any translation already applied, such as the camera's, so the full-screen view
        // draws in screen coordinates.
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        graphics.drawImage(BattleScreen.logoImage, MainCanvas.halfWidth, MainCanvas.halfHeight - 30, 3);
        MainCanvas.drawSpinner(MainCanvas.halfWidth, MainCanvas.halfHeight + 40, graphics);
        y = MainCanvas.halfHeight + 60;
        for (int i = 0; i < lines.length; ++i) {
            Fonts.drawString(graphics, lines[i], MainCanvas.halfWidth, y);
            y += Fonts.font.height + 5;
        }
    }

    @Override
    public final void update() {
        super.update();
    }
}
