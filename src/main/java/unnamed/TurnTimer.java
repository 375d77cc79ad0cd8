package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TurnTimer
{
	public int x;
	public int countdown;
	public long startTime;
	public long lastTime;
	public boolean visible = true;

	public TurnTimer()
	{
		startTime = System.currentTimeMillis();
		lastTime = startTime;
	}	// End constructor TurnTimer

	/**
	 * paint method
	 */
	public final void paint(Graphics g)
	{

		if(visible)
		{
			// Drawn only on the menu screen.
			if(MainCanvas.currentScreen == MainCanvas.menuScreen)
			{
				if(countdown > 10
					|| ! UnitManager.isCurrentPlayerLocal())
				{
					Fonts.bigFont.drawString(g,
						Integer.toString(countdown),

						Camera.cameraX + MainCanvas.halfWidth,
						Camera.cameraY + 40,
						2,
						Fonts.fontStyle);
				}
				else
				{
					// Blink the last seconds of the local player's turn
					if(MainCanvas.frameCounter % 10 > 5)
					{
						Fonts.smallFont.drawString(g,
							Integer.toString(countdown),

							Camera.cameraX + MainCanvas.halfWidth,
							Camera.cameraY + 40,
							2,
							Fonts.fontStyle);
					}	// End if statement

				}	// End if statement

			}	// End if statement

		}	// End if statement

	}	// End method paint

}	// End class TurnTimer
