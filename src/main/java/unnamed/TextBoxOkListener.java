/*
 * Handles the native TextBox commands for an AccountInfo. An OK command copies the typed text into
 * the field, and every command returns to the game canvas in full screen.
 */
package unnamed;

import selnoVo.MyMidlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import garteria.microedition.media.canvas;

final class TextBoxOkListener implements CommandListener {
    private AccountInfo owner;
    private final TextBox textBox;

    TextBoxOkListener(AccountInfo owner, TextBox textBox) {
        this.owner = owner;
        this.textBox = textBox;
    }

    public final void commandAction(Command c, Displayable d) {
        if (c.getLabel().equals(Strings.okLabel())) {
            this.owner.setText(this.textBox.getString());
        }

        BaseGameCanvas.showDisplay(MyMidlet.instance);
        ((canvas)MainCanvas.instance).setFullScreenMode(true);
        // Set on every command, so the field repaints even when its text was left unchanged.
        this.owner.needsRedraw = true;
    }
}
