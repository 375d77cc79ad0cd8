/*
 * Modal text-entry dialog drawn near the bottom of the screen: a wrapped prompt above an editable
 * text panel, plus an optional second panel. The constructor sizes and centres the text panel
 * once. show must run before paint, because it fills lines and places the cancel and confirm items
 * in the inherited soft-key slots. Each update chooses which item the tertiary slot holds. When an
 * option panel is set, keys 2 and 8 move focus between the two panels, and handleKey forwards keys
 * to whichever panel has focus.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class InputDialog extends BattleState {

    public String[] lines;
    public AccountInfo textPanel;
    public AccountInfo optionPanel;
    /**
     * 15 pixels of extra room at the bottom on touch devices, 0 otherwise.
     */
    private int bottomOffset = 0;
    public MenuItem confirmButton;

    public InputDialog() {
        bottomOffset = (MainCanvas.hasPointerEvents ? 15 : 0);
        textPanel = new AccountInfo();
        // Width is the screen width minus 70, capped at 300, then centred; the subtraction binds
        // before >> 1. A 240-pixel screen gives width 170 at x 35, and a 480-pixel screen gives
        // width 300 at x 90.
        textPanel.width = MainCanvas.screenWidth - 70;
        if (textPanel.width > 300) {
            textPanel.width = 300;
        }
        textPanel.x = MainCanvas.screenWidth - textPanel.width >> 1;
        textPanel.y = MainCanvas.screenHeight - GameScreen.hudHeight - 58 - bottomOffset;
        textPanel.height = GameScreen.hudHeight + 2;
        textPanel.focused = true;
        textPanel.command.x = MainCanvas.screenWidth / 2 + 5;
        textPanel.command.y = textPanel.y + 40;
        // Without pointer input, the panel's own command takes the tertiary slot from the start.
        if (!MainCanvas.hasPointerEvents) {
            tertiary = textPanel.command;
        }
    }

    public final void show(final String _text, final MenuItem cancel, final MenuItem confirm, final int _type) {
        // Clears any option panel and earlier text, so a reused dialog starts empty.
        optionPanel = null;
        textPanel.label = "";
        textPanel.setText("");
        // _type is the panel's input mode: 0 text, 1 digits, 2 password.
        textPanel.inputMode = _type;
        if (confirm.label.equals("")) {
            confirm.label = Strings.getDefaultLabel();
        }
        lines = Fonts.textFont.wrap(_text, MainCanvas.screenWidth - 40);
        // On touch screens, cancel and confirm sit side by side 40 pixels below the text panel's
        // top, one on each side of the centre.
        if (MainCanvas.hasPointerEvents) {
            cancel.x = MainCanvas.screenWidth / 2 - 80;
            cancel.y = InputDialog.this.textPanel.y + 40;
            confirm.x = MainCanvas.screenWidth / 2 + 5;
            confirm.y = cancel.y;
        }
        this.confirmButton = confirm;
        secondary = cancel;
        secondary.label = "OK";
    }

    public final void paint(final Graphics g) {
        GameScreen.drawAltPopup(g, textPanel.x - 10, MainCanvas.screenHeight - 105 - bottomOffset - ((optionPanel != null) ? 30 : 0), textPanel.width + 20, ((MainCanvas.hasPointerEvents ? 85 : 65) + ((optionPanel != null) ? 30 : 0)));
        // The prompt is centred around a fixed row by backing up half the line count. For example,
        // 3 lines of height 12 on a 320-pixel screen start at 320 - 95 - 12 = 213, and 30 pixels
        // higher when an option panel is shown.
        int _y = MainCanvas.screenHeight - 45 - 50 - (lines.length >> 1) * Fonts.textFont.height - ((optionPanel != null) ? 30 : 0);
        for (int i = 0; i < lines.length; ++i) {
            Fonts.dialogFont.drawString(g, lines[i], MainCanvas.halfWidth, _y - bottomOffset, 2);
            _y += Fonts.textFont.height;
        }
        if (optionPanel != null) {
            optionPanel.paint(g);
        }
        textPanel.paint(g);
        super.paint(g);
    }

    @Override
    public final void handleKey(final int _key) {
        if (textPanel.focused) {
            textPanel.handleKey(_key);
        }
        if (optionPanel != null && optionPanel.focused) {
            optionPanel.handleKey(_key);
        }
        super.handleKey(_key);
    }

    public final void update() {
        // An empty panel offers confirmButton in the tertiary slot; once text is typed, the
        // panel's own command replaces it.
        if (textPanel.text.equals("")) {
            tertiary = confirmButton;
        } else {
            tertiary = textPanel.command;
        }
        if (optionPanel != null) {
            // Each press of key 2 or 8 is consumed by clearing its flag before focus swaps between
            // the panels, so at most one swap happens per frame.
            if (MainCanvas.keyHeld[2]) {
                MainCanvas.keyHeld[2] = false;
                textPanel.focused = !textPanel.focused;
                optionPanel.focused = !optionPanel.focused;
            } else if (MainCanvas.keyHeld[8]) {
                MainCanvas.keyHeld[8] = false;
                textPanel.focused = !textPanel.focused;
                optionPanel.focused = !optionPanel.focused;
            }
            optionPanel.update();
        }
        textPanel.update();
        super.update();
    }

    public final void activate() {
        MainCanvas.activeDialog = this;
    }
}
