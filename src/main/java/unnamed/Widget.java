/*
 * Base for popups: subclasses paint, and register appends the widget to MainCanvas.popupList.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Widget {
    public abstract void paint(Graphics graphics);

    public void update() {
    }

    public void register() {
        MainCanvas.popupList.addElement(this);
    }
}
