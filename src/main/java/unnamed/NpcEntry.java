package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A world-map NPC standing with its feet at (x, y). Its image /npc/template.png holds frames
 * frames of frameW x frameH side by side; each frame shows for speed ticks.
 */
public final class NpcEntry
{
	public int npcId;
	public int x;
	public int y;
	public byte template;
	public int facing;
	private int frames;
	private int frameW;
	private int frameH;
	private int speed;
	private int frame;
	private int tick;
	private Image image;

	public NpcEntry(int id, short x, short y, byte template, short frames, short frameW, short frameH, short speed)
	{
		npcId = id;
		this.x = x;
		this.y = y;
		this.template = template;
		this.frames = frames;
		this.frameW = frameW;
		this.frameH = frameH;
		this.speed = speed;
		// Loaded once here. While image is null, paint draws nothing.
		image = MainCanvas.loadResourceImage(new StringBuffer("/npc/").append(template).append(".png").toString());
	}

	public final void updateFrame()
	{
		// The frame advances every speed ticks, so speed 3 with 4 frames loops every 12 ticks. A
		// speed of 1 or less advances on every tick.
		if (++tick >= speed)
		{
			tick = 0;
			// With frames of 0 or 1, frame stays 0.
			if (++frame >= frames)
			{
				frame = 0;
			}
		}
	}

	/**
	 * Facing 2 draws the frame mirrored. Anchor 33 is HCENTER | BOTTOM.
	 */
	public final void paint(Graphics g)
	{
		if (image != null)
		{
			// The source x is frame * frameW: frame 2 of 32 px frames starts at x 64. facing is
			// passed as the transform.
			g.drawRegion(image, frame * frameW, 0, frameW, frameH, facing, x, y, 33);
		}
	}
}
