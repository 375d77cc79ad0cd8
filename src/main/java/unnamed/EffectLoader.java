package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Animation data of an effect: rectangles cut from image, and frames made of placed rectangles.
 * Layout: byte rectCount, per rect short x, y, width, height; byte frameCount, per frame byte
 * partCount and per part byte rect, short dx, short dy (top-left of the part relative to the
 * effect's position when facing right).
 */
public final class EffectLoader {
	public Image image;
	public int frameCount;
	private short[][] rects;
	private short[][][] frames;

	public final void load(byte[] data) throws IOException {
		load(new DataInputStream(new ByteArrayInputStream(data)));
	}

	public final void load(DataInputStream in) throws IOException {
		// Counts are unsigned bytes, so up to 255 rectangles, frames and parts each.
		rects = new short[in.readUnsignedByte()][4];
		for (int i = 0; i < rects.length; i++) {
			for (int k = 0; k < 4; k++) {
				rects[i][k] = in.readShort();
			}
		}
		frames = new short[in.readUnsignedByte()][][];
		for (int i = 0; i < frames.length; i++) {
			frames[i] = new short[in.readUnsignedByte()][3];
			for (int j = 0; j < frames[i].length; j++) {
				// Also unsigned, so a part may use any of 255 rectangles.
				frames[i][j][0] = (short) in.readUnsignedByte();
				frames[i][j][1] = in.readShort();
				frames[i][j][2] = in.readShort();
			}
		}
		frameCount = frames.length;
	}

	// flip 0 faces right; 1 mirrors the frame around x (facing left).
	public final void draw(Graphics g, int frame, int x, int y, int flip) {
		short[][] parts = frames[frame];
		for (int i = 0; i < parts.length; i++) {
			short[] r = rects[parts[i][0]];
			if (flip == 0) {
				// Anchor 20 is TOP | LEFT: the offset places the part's top-left corner.
				g.drawRegion(image, r[0], r[1], r[2], r[3], 0, x + parts[i][1], y + parts[i][2], 20);
			} else {
				// Transform 2 mirrors the region, and the offset is mirrored around x: with x 100,
				// dx 5 and width 10, the part covers 105 to 115 facing right and 85 to 95 facing
				// left.
				g.drawRegion(image, r[0], r[1], r[2], r[3], 2, x - parts[i][1] - r[2], y + parts[i][2], 20);
			}
		}
	}
}
