/*
 * Handles the commands of a native TextBox editing an AccountInfo. OK copies the typed text into
 * the field and fires the optional callback. Unless silent is set, it then returns to the
 * full-screen game canvas and marks the field for redraw.
 */
package unnamed;

import selnoVo.MyMidlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import garteria.microedition.media.canvas;

final class TextBoxCallbackListener implements CommandListener {
    private AccountInfo owner;
    private final TextBox textBox;
    private final MenuItem callback;
    /**
     * When true, the native editor's display is left as is, and the field is not flagged for
     * redraw.
     */
    private final boolean silent;

    TextBoxCallbackListener(AccountInfo owner, TextBox textBox, MenuItem callback, boolean silent) {
        this.owner = owner;
        this.textBox = textBox;
        this.callback = callback;
        this.silent = silent;
    }

    public final void commandAction(Command c, Displayable d) {
        if (c.getLabel().equals(Strings.okLabel())) {
            this.owner.setText(this.textBox.getString());
            if (this.callback != null) {
                this.callback.perform();
            }
        }

        if (!this.silent) {
            BaseGameCanvas.showDisplay(MyMidlet.instance);
            ((canvas)MainCanvas.instance).setFullScreenMode(true);
            this.owner.needsRedraw = true;
        }
    }
}
