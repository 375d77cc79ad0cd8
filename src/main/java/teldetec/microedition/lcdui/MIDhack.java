package teldetec.microedition.lcdui;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Base of the mod layer's MIDlets: keeps the running MIDlet and its display for the mod's forms and
 * loads the saved key settings when the MIDlet is made.
 */
public abstract class MIDhack extends MIDlet {
    public static MIDlet midlet;
    public static Display display;

    public MIDhack() {
        // Every construction overwrites these statics, so the mod forms follow the MIDlet made
        // last.
        midlet = this;
        display = Display.getDisplay(this);
        // Runs after midlet and display are set.
        KeySettingsForm.loadSettings();
    }
}
