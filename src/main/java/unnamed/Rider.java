/*
 * A vehicle sprite drawn from frames loaded when the class loads, which moves left by speed each
 * update and alternates two animation frames. State 1, from the no-argument constructor, is a
 * bike. State 0 also lowers a RiderPart trail, moving its curY 5 pixels per update until it snaps
 * to restY, and paint draws the trail between those two values.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Rider
{
	public int x;
	public int y;
	public int width;
	public int speed;

	public static Image bodyFrame0;
	public static Image bodyFrame1;
	public static Image bodyFrame2;
	public static Image bodyFrame3;
	public static Image bikeImage;
	public static Image riderImage;
	public static Image extraImage;
	private int delay;
	private RiderPart trail;

	static
	{
		try
		{
			bodyFrame0 = MainCanvas.loadResourceImage("/mb/mb00.png");
			bodyFrame1 = MainCanvas.loadResourceImage("/mb/mb01.png");
			bodyFrame2 = MainCanvas.loadResourceImage("/mb/mb02.png");
			bodyFrame3 = MainCanvas.loadResourceImage("/mb/mb03.png");
			bikeImage = MainCanvas.loadResourceImage("/mb/mb10.png");
			riderImage = MainCanvas.loadResourceImage("/mb/mb11.png");
		}	// End try statement
		catch(Exception e)
		{
            e.printStackTrace();

		}	// End catch statement
	}

	int state;

	int animFrame;

	private int frameCount;

	private int animTick;

	int mode =0;

	/**
	 * Always state 1, two frames, width 59, speed 10.
	 */
	public Rider()
	{
		state = 1;
		mode =0;
		frameCount = 1;

			frameCount = 2;
			width = 59;
			speed = 10;

	}	// End constructor Rider

	/**
	 * Places the trail at the current active unit's x, so that unit must exist when this runs.
	 */
	public Rider(int y)
	{
		state = 0;
		mode =0;
		frameCount = 1;

		switch(state)
		{
			case 0:
				frameCount = 2;
				width = 64;
				speed = 1;
					break;
		}	// End switch statement

		int unitX = UnitManager.getActiveUnit().posX;

		int ux=UnitManager.getActiveUnit().posX;

		trail = new RiderPart(
			this,
			unitX,
			y - 108,
			y);

	}	// End constructor Rider

	/**
	 * While delay is above zero, the whole update, animation included, is skipped. Case 0 has no
	 * break, so it falls through and x also moves by speed.
	 */
	public final void update()
	{
		if(delay>0){
			delay--;
			return;
		}
		else{
			switch(state)
			{
			case 0:
				trail.partX = x + 30;
				if(!MainCanvas.menuScreen.currentPower)
					if(trail.curY - 5 < trail.restY)
					{
						// Snaps once within 5 pixels and slows to speed 3. While
						// menuScreen.currentPower is set, the trail stays still but x keeps
						// moving.
						trail.curY = trail.restY;
						speed=3;

						if (Camera.mode != 0 && Camera.mode != 9 && speed == 0)
						{
							BattleScreen.cameraController.focusOn(UnitManager.currentPlayer);
						}
					}
					else
					{
						trail.curY -= 5;
					}	// End if statement

			default:
				x-=speed;
			}	// End switch statement
		}

		if(state==2)
		{
			animTick++;

			if(animTick > 8)
			{
				animTick = 0;
			}	// End if statement

		}	// End if statement

		// animFrame cycles from 0 to frameCount - 1; with two frames it alternates 0 and 1.
		if(frameCount != 1)
		{
			animFrame++;

			if(animFrame > frameCount - 1)
			{
				animFrame = 0;
			}	// End if statement

		}	// End if statement

	}	// End method update

	public final void paint(Graphics g)
	{
		int intY;
		switch(state)
		{
		case 0:
			if(trail.restY != trail.curY)
			{
				intY=trail.curY - trail.restY;
				int initY = ( trail.restY ) + 0;

				// Trail is drawn in 20 pixel pieces, then the remainder
				if( intY >= 20)
				{
					// For example, a gap of 47 draws two 20-pixel pieces at 20-pixel steps, then a
					// 7-pixel high, 1-pixel wide region.
					for(int i = 0; i < intY  / 20; i++)
					{
						g.drawImage(BattleScreen.trailImage, trail.partX, initY, 0);
						initY += 20;
					}	// End for statement

				}	// End if statement
				intY=intY%20;

				g.drawRegion(BattleScreen.trailImage,
					 0,
					 0,
					 1,
					 intY,
					 0,
					 trail.partX,
					 initY,
					 0 );
			}	// End if statement

			g.drawRegion(bodyFrame0, 0, 0, 43, 48, 0, x, y,
					 0);

			g.drawRegion( (animFrame == 0 ? bodyFrame1 : bodyFrame2),
					 0,
					 0,
					 32,
					 31,
					 0,
					 x + 32, y + 1, 0);

			// The transform is 0 or 2, and 2 is Sprite.TRANS_MIRROR, so alternate frames are
			// mirrored.
			g.drawRegion(bodyFrame3,
					 0,
					 0, 64,
					 15,
					 (animFrame == 0? 0:2),
					 x - 5,
					 y - 4,
					 0);
			break;
		case 1:

			g.drawRegion(bikeImage,
					 0,
					 0,
					 59,
					 47,
					 0,
					 x,
					 y,
					 0);

			g.drawRegion(riderImage,
					 0,
					 0,
					 15,
					 32,
					 (animFrame==0?0:2),
					 x-3,
					 y+11,
					 0);
			break;

		case 2:
			g.drawRegion(null,
					 64 * 0,
					 0,
					 64,
					 48,
					 0,
					 x,
					 this.y,
					 0);

		}	// End switch statement

	}	// End method paint

}	// End class Rider
