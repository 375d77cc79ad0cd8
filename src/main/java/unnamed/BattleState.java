/*
 * Abstract base for battle states that draws up to three soft buttons and turns key codes into
 * shared input flags on MainCanvas. handleKey records a key press into a pressed/held slot, and
 * update later checks those slots, or a pointer press on a button, to run the matching MenuItem.
 * update then clears every flag, so each press is handled in at most one update.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class BattleState
{
	/**
	 * Run when slot 12 is held or the pointer presses this button; when null, there is no button
	 * and the slot is ignored.
	 */
	public MenuItem primary;
	public MenuItem secondary;
	public MenuItem tertiary;

	public void paint(Graphics g)
	{
		// Undo any translation left from earlier drawing, so the buttons are drawn in screen
		// coordinates over the whole screen.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
		ButtonRenderer.drawButtons(g, primary, secondary, tertiary);
	}	// End method paint

	public void handleKey(int code)
	{
		// Two device codes map to each slot, and both the pressed flag and the held flag are set;
		// any other code is ignored.
		switch(code)
		{
				case - 1:
				case - 38:
						MainCanvas.keyPressedFlags[2] = true;
						MainCanvas.keyHeld[2] = true;
					break;
				case - 2:
				case - 39:
						MainCanvas.keyPressedFlags[8] = true;
						MainCanvas.keyHeld[8] = true;
					break;
				case - 7:
				case - 22:
						MainCanvas.keyPressedFlags[13] = true;
						MainCanvas.keyHeld[13] = true;
					break;
				case - 6:
				case - 21:
						MainCanvas.keyPressedFlags[12] = true;
						MainCanvas.keyHeld[12] = true;
					break;
				case 10:
				case - 5:
						MainCanvas.keyPressedFlags[5] = true;
						MainCanvas.keyHeld[5] = true;
					break;
		}	// End switch statement

	}	// End method handleKey

	/**
	 * The buttons are checked in order: secondary, primary, tertiary. Held flags are not cleared
	 * between these checks, so one update can run more than one button.
	 */
	public void update()
	{
		// Secondary button handling
		if(secondary != null
				&& ( MainCanvas.keyHeld[5]
				|| GameScreen.isButtonPressed(secondary) ) )
		{
			// The press is used up before perform runs, so the action already sees the input and
			// focus cleared.
			MainCanvas.keyHeld[5] = false;
			MainCanvas.tapPending = false;

			GameScreen.focusedButton = - 1;
			MainCanvas.pointerHeld = false;

			if(secondary != null)
			{
				secondary.perform();

			}	// End if statement

			GameScreen.focusedButton = - 1;

		}	// End if statement

		// Primary button handling
		if(primary != null
				&& ( MainCanvas.keyHeld[12]
				|| GameScreen.isButtonPressed(primary) ) )
		{
			MainCanvas.keyHeld[12] = false;
			MainCanvas.tapPending = false;

			GameScreen.focusedButton = - 1;
			MainCanvas.pointerHeld = false;

			if(primary != null)
			{
				primary.perform();

			}	// End if statement

			GameScreen.focusedButton = - 1;

		}	// End if statement

		// Tertiary button handling
		if(tertiary != null
				&& ( MainCanvas.keyHeld[13]
				|| GameScreen.isButtonPressed(tertiary) ) )
		{
			MainCanvas.keyHeld[13] = false;
			MainCanvas.tapPending = false;
			MainCanvas.pointerHeld = false;

			GameScreen.focusedButton = - 1;

			if(tertiary != null)
			{
				tertiary.perform();

			}	// End if statement

			GameScreen.focusedButton = - 1;

		}	// End if statement

		// Presses that no button used are dropped here rather than kept for the next update.
		MainCanvas.clearKeyHeld();
		MainCanvas.clearKeyFlags();

	}	// End method update

}	// End class BattleState
