/*
 * A popup text box that wraps its message to a 60-pixel width and is placed above a point, or kept
 * above an Actor on each update. It counts down 90 updates and then removes itself from
 * MainCanvas.popupList.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MessageBox3 extends Widget
{
	private static Image frameImage = BattleScreen.chatImage;
	private int lifetime;
	private int textX;
	private int textY;
	private int boxX;
	private int boxY;
	private int boxHeight;
	/**
	 * Text is wrapped to 10 pixels less than this width.
	 */
	private int boxWidth=60;
	private String[] lines;

	private Actor target;
	private boolean followTarget;

	public final void show(int type, int x, int y, String message)
	{
		followTarget = false;
		switch(type)
		{
		default:
			lines = Fonts.textWrapper.wrap(message, boxWidth-10);
			// For example, three lines give a height of 34.
			boxHeight = 10*lines.length+4;
			textX = x - 2;
			textY = y - 4;
			// For example, x 100 gives textX 98 and boxX 68; the box sits fully above textY.
			boxX = textX-boxWidth/2;
			boxY = textY-boxHeight;

			// Keep the box inside the screen
			while(boxX<10) boxX++;
			while(boxX+boxWidth>MainCanvas.screenWidth-10) boxX--;
		}
		lifetime = 90;
		register();
	}	// End method show

	public final void showAt(Actor target, String message)
	{
		this.target = target;
		followTarget = true;

		lines = Fonts.textWrapper.wrap(message, boxWidth-10);
		boxHeight = 10*lines.length+4;

		textX = boxX - 2;
		textY = boxY - 4;
		boxX = textX-boxWidth/2;
		boxY = textY-boxHeight;

		lifetime = 90;
		register();
	}

	/**
	 * When following, the box is rebuilt from the target each update. For example, posY 200 gives
	 * boxY 160, then textY 156, then a box top of 156 minus the height.
	 */
	public final void update()
	{
		if(followTarget)
		{
			if(target!=null){
			boxX = target.posX;
			boxY = target.posY - 40;
			textX = boxX - 2;
			textY = boxY - 4;
			boxX = textX-(boxWidth>>1);
			boxY = textY-boxHeight;
			}
		}

		if(lifetime > 0)
		{
			lifetime--;
			if(lifetime == 0)
			{
				// Removed on the update where the count reaches zero.
				MainCanvas.popupList.removeElement(this);
			}	// End if statement

		}	// End if statement

	}	// End method update

	/**
	 * Skips drawing when following a null target. The fill is padded 5 pixels on each side, then
	 * edged with 1-pixel lines.
	 */
	public final void paint(Graphics g)
	{
		if(followTarget){
			if(target==null){
				return;
			}
		}

		//Draw frame
		g.setColor(0xFF0181);
		g.fillRect(boxX-5, boxY-5, boxWidth+10, boxHeight+10);
		g.setColor(0);
		int frameX = boxX-5;
		int frameY = boxY-5;
		int frameW = boxWidth+10;
		int frameH = boxHeight+10;
		g.fillRect(frameX, frameY, 1, frameH);
		g.fillRect(frameX+frameW, frameY, 1, frameH);
		g.fillRect(frameX, frameY, frameW, 1);
		g.fillRect(frameX, frameY+frameH, frameW+1, 1);

		g.drawImage(frameImage,textX,textY+5,0);

		int y=boxY+2;
		for(int i=0; i<lines.length; i++)
		{
			Fonts.textFont.drawString(g, lines[i],
				boxX+boxWidth/2,
				y,
				2);
			y += 10;
		}	// End for statement
	}	// End method paint
}	// End class MessageBox3
