package teldetec.microedition.lcdui;

/**
 * Canvas of the mod layer: holding the screenshot key (jiekey) for at least the response time
 * (wait, in milliseconds) saves a picture of the screen, holding the set key (setkey) opens the key
 * settings; every other key is handed on to KeyPressed, KeyReleased and KeyRepeated.
 */
public abstract class Canvas extends javax.microedition.lcdui.Canvas {
    /**
     * Read on every key event; the screenshot and settings keys never reach KeyPressed or
     * KeyReleased.
     */
    public static int jiekey;
    public static int setkey;
    public static long wait;
    private long pressedAt;

    protected void keyPressed(int key) {
        if (key == jiekey || key == setkey) {
            // Both special keys share this one press time, so the hold is measured from whichever
            // was pressed last.
            pressedAt = System.currentTimeMillis();
        } else {
            KeyPressed(key);
        }
    }

    protected void keyReleased(int key) {
        if (key == jiekey || key == setkey) {
            // With wait at 0 or below, every release of either key acts at once.
            if (System.currentTimeMillis() - pressedAt >= wait) {
                if (key == jiekey) {
                    ScreenCapture.capture(this);
                } else {
                    new KeySettingsForm(this);
                }
            }
        } else {
            KeyReleased(key);
        }
    }

    protected void keyRepeated(int key) {
        // Repeats are forwarded for every key, the screenshot and settings keys included.
        KeyRepeated(key);
    }

    protected void KeyPressed(int key) {
    }

    protected void KeyReleased(int key) {
    }

    protected void KeyRepeated(int key) {
    }

    protected abstract void paint(javax.microedition.lcdui.Graphics g);
}
