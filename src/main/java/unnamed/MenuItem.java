package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A soft-key command or on-screen button: a label and the action it hands to its handler. A
 * button placed on screen has x/y and a size (by default one soft-key button).
 */
public class MenuItem {
	public static final int cornerStyle = 1;
	public String label;
	public String[] lines;
	public ActionHandler handler;
	public int action;
	public Object data;
	public int x, y, anchor, style, count;
	/**
	 * Defaults to the size of one soft-key button. Set width to place a wider button.
	 */
	public int width = GameScreen.buttonWidth;
	public int height = GameScreen.buttonHeight;
	public boolean selected, highlighted, centerButton;

	public MenuItem(String label, ActionHandler handler, int action, Object data) {
		this.label = label;
		this.handler = handler;
		this.action = action;
		this.data = data;
	}

	public MenuItem(String label) {
		this.label = label;
	}

	public MenuItem(String label, int x, int y) {
		this.label = label;
		this.x = x;
		this.y = y;
	}

	public void perform() {
		if (handler != null) {
			handler.onAction(action, data);
		}
	}

	/** True when the pointer was released on the drawn button; a pointer over it selects it. */
	public boolean isPressed() {
		// The hit area is always GameScreen.buttonHeight tall, whatever height holds.
		selected = MainCanvas.isPointerInRectActive(x, y, width, GameScreen.buttonHeight);
		// Being over the button only selects it. A press also needs a pending tap whose pointer
		// has been released.
		return selected && MainCanvas.tapPending && MainCanvas.pointerReleased;
	}

	public void paint(Graphics g) {
		if (selected) {
			drawButton(GameScreen.btnLeftSelected, GameScreen.btnMidSelected, GameScreen.btnRightSelected, x, y, width, g);
		} else {
			drawButton(GameScreen.btnLeft, GameScreen.btnMid, GameScreen.btnRight, x, y, width, g);
		}
		Fonts.textFont.drawString(g, label, x + width / 2, y + 7, 2);
	}

	/** Draws a button width pixels wide: the left and right caps with the middle tiled between. */
	public static void drawButton(Image left, Image middle, Image right, int x, int y, int width, Graphics g) {
		// If width is narrower than both caps, no middle tile is drawn and the caps overlap.
		int end = x + width - right.getWidth();
		// Middle tiles run from the end of the left cap up to the right cap. The last tile may
		// extend under the right cap.
		for (int i = x + left.getWidth(); i < end; i += middle.getWidth()) {
			g.drawImage(middle, i, y, 0);
		}
		// The caps are drawn after the middle so they cover any middle tile that runs past end.
		g.drawImage(left, x, y, 0);
		g.drawImage(right, end, y, 0);
	}
}
