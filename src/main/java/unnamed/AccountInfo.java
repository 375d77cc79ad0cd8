/*
 * A text field drawn on the canvas with its own delete command. While focused, handleKey types
 * into it and cycles through a key's letters when the same key repeats within 15 frames of
 * MainCanvas.frameCounter. Key -8 and the command both delete through onAction. update opens a
 * native TextBox when a tap is released inside the field, and paint draws the field with password
 * masking and a blinking cursor.
 */
package unnamed;

import selnoVo.MyMidlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * Text field drawn on the canvas (account name, password, form entries). Keys type into it
 * multi-tap style; open() edits it in a native TextBox. inputMode: 0 text, 1 digits, 2 password.
 */
public final class AccountInfo implements ActionHandler {
    /**
     * Characters for each key, indexed by key code minus 48; a fresh press adds the first one.
     */
    private static final String[] KEY_CHARS = {"0", ".,?!1", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9"};
    public int x;
    public int y;
    public int width;
    public int height;
    public boolean focused;
    public boolean needsRedraw;
    public String text = "";
    public String label;
    public int inputMode;
    public int maxLength;
    public MenuItem command;
    private int lastKey = -1;
    private int lastKeyFrame;
    private int tapIndex;

    public AccountInfo() {
        command = new MenuItem(Strings.deleteLabel(), this, 0, null);
    }

    public final void setText(final String s) {
        text = (s == null) ? "" : s;
    }

    public final void handleKey(final int key) {
        if (!focused) {
            return;
        }
        if (key == -8) {
            onAction(0, null);
            return;
        }
        if (key < 48 || key > 57) {
            return;
        }
        final String chars = (inputMode == 1) ? String.valueOf((char) key) : KEY_CHARS[key - 48];
        // Multi-tap example: pressing 2 twice within 15 frames on empty text adds 'a' and then
        // replaces it with 'b'. After 'c' and '2' it wraps back to 'a', because tapIndex is taken
        // modulo the string's length. Digit mode has one character per key, so its presses append
        // instead of cycling.
        if (key == lastKey && MainCanvas.frameCounter - lastKeyFrame < 15 && chars.length() > 1 && text.length() > 0) {
            // the same key again soon: replace the last character with the next one on the key
            tapIndex = (tapIndex + 1) % chars.length();
            text = text.substring(0, text.length() - 1) + chars.charAt(tapIndex);
        }
        else if (maxLength <= 0 || text.length() < maxLength) {
            tapIndex = 0;
            text += chars.charAt(0);
        }
        lastKey = key;
        lastKeyFrame = MainCanvas.frameCounter;
    }

    public final void onAction(final int action, final Object data) {
        if (text.length() > 0) {
            text = text.substring(0, text.length() - 1);
        }
        // lastKey -1 ends any multi-tap run, so the next press appends instead of replacing a
        // character.
        lastKey = -1;
    }

    public final void open() {
        final TextBox textBox = openTextBox();
        textBox.setCommandListener(new TextBoxOkListener(this, textBox));
    }

    /**
     * Like open(), but OK also performs callback; a silent box does not switch back to the canvas
     * (the callback shows what comes next).
     */
    public final void open(final boolean silent, final MenuItem callback) {
        final TextBox textBox = openTextBox();
        textBox.setCommandListener(new TextBoxCallbackListener(this, textBox, callback, silent));
    }

    private TextBox openTextBox() {
        // An unlimited field still gets a TextBox capacity of 100. inputMode picks NUMERIC,
        // PASSWORD or ANY.
        final TextBox textBox = new TextBox(label, text, (maxLength > 0) ? maxLength : 100, (inputMode == 1) ? TextField.NUMERIC : ((inputMode == 2) ? TextField.PASSWORD : TextField.ANY));
        textBox.addCommand(new Command(Strings.okLabel(), Command.OK, 1));
        textBox.addCommand(new Command(Strings.cancelLabel(), Command.CANCEL, 2));
        Display.getDisplay(MyMidlet.instance).setCurrent(textBox);
        return textBox;
    }

    public final void update() {
        if (MainCanvas.hasPointerEvents && MainCanvas.tapPending && MainCanvas.pointerReleased && MainCanvas.isPointerInRectActive(x, y, width, height)) {
            // Clearing tapPending consumes the tap, so one tap opens the box only once.
            MainCanvas.tapPending = false;
            open();
        }
    }

    public final void paint(final Graphics g) {
        g.setColor(focused ? 0xFFFFFF : 0xD0D0D0);
        g.fillRect(x, y, width, height);
        g.setColor(focused ? 0xFF8000 : 0x404040);
        g.drawRect(x, y, width, height);
        String shown = text;
        if (inputMode == 2) {
            shown = "";
            for (int i = 0; i < text.length(); ++i) {
                shown += "*";
            }
        }
        if (shown.length() == 0 && label != null && !focused) {
            Fonts.textFont.drawString(g, label, x + 4, y + (height >> 1) - 6, 0);
        }
        else {
            // The cursor bar shows for 8 frames and hides for 8, following frameCounter / 8 % 2.
            Fonts.textFont.drawString(g, (focused && MainCanvas.frameCounter / 8 % 2 == 0) ? shown + "|" : shown, x + 4, y + (height >> 1) - 6, 0);
        }
    }
}
