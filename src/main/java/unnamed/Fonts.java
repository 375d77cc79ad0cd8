package unnamed;

import java.io.DataInputStream;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Bitmap font: glyphs cut from one image by the glyph table (x, y, width, height per character
 * of charset), drawn glyph by glyph. A character missing from charset uses glyph 0. Anchors:
 * 0 left, 1 right, 2 and 3 centre; y is the top of the text.
 */
public final class Fonts {
	// Dark text for the light panels, white text for dark bars and selected rows.
	public static Fonts plain = new Fonts("normal", 0x000000), plainInverse = new Fonts("normal", 0xFFFFFF),
			highlight = new Fonts("normal", 0xFFF000), dim = new Fonts("normal", 0x808080),
			redFont = new Fonts("normal", 0xE00000), greenFont = new Fonts("normal", 0x00C000),
			currency = new Fonts("normal", 0xFFC000), small = new Fonts("small", 0x000000),
			smallInverse = new Fonts("small", 0xFFFFFF), bold = new Fonts("bold", 0xFFFFFF),
			boldInverse = new Fonts("bold", 0x000000), boldDim = new Fonts("bold", 0x808080);
	// The names the screens use, each one of the fonts above.
	public static Fonts regular = plain, plainFont = plain, normalFont = plain, bodyFont = plain, labelFont = plain,
			defaultFont = plain, fontDefault = plain, dialogFont = plain, nameFont = plain, valueFont = plain,
			levelFont = plain, fontA = plain, medium = plain, fontMedium = plain, tagFont1 = plain, fontNormal = plain,
			fontItem = plain, fontDesc = plain, fontLabel = plain, lineFont = plain, infoFont = plain,
			firstStyleFont = plain, instance = plain, metrics = plain, measureFont = plain, wrapper = plain,
			textWrapper = plain, outline = plain, outlineFont = plain, textColor = plain, nameColor = plain,
			damageColor = plain, labelStyle = plain, fontStyle = plain, titleShadowFont = plain,
			valueShadowFont = plain;
	/**
	 * The aliases share one instance each, so changing one Fonts object changes every name that
	 * points to it.
	 */
	public static Fonts font = plainInverse, textFont = plainInverse, selectedFont = plainInverse,
			fontSelected = plainInverse, fontDescSelected = plainInverse, statSelectedFont = plainInverse,
			fontB = plainInverse, fontCenter = plainInverse;
	public static Fonts highlightFont = highlight, fontHighlight = highlight, notice = highlight,
			fontAccent = highlight, tagFont4 = highlight, tagFont5 = highlight, number = highlight;
	public static Fonts dimFont = dim, fontHint = dim, fontNote = dim, versionFont = dim, subtitleFont = dim,
			secondStyleFont = dim;
	public static Fonts lossFont = redFont, alertFont = redFont, warnFont = redFont;
	public static Fonts gainFont = greenFont, bonusFont = greenFont;
	public static Fonts priceFont = currency;
	public static Fonts smallFont = small, fontSmall = small, tiny = small, fontCaption = small, tagFont7 = small,
			fontCount = small, fontBadge = small, compact = small, thirdStyleFont = small;
	public static Fonts smallSelectedFont = smallInverse, selectedSmallFont = smallInverse;
	public static Fonts boldFont = bold, fontBold = bold, title = bold, titleFont = bold, fontTitle = bold,
			heading = bold, fontHeading = bold, bannerFont = bold, fontBanner = bold, bigFont = bold,
			fontLarge = bold, tagFont2 = bold, selectedTabFont = bold;

	public Image image;
	public String charset;
	public int[][] glyphs;
	public int spacing;
	public int height;

	/**
	 * Reads /font/NAME.dat (writeUTF charset, byte height, byte spacing, then one byte width per
	 * character of charset) and /font/NAME.png, whose glyphs stand in one row in charset order, and
	 * colours every glyph pixel with color, keeping its alpha.
	 */
	public Fonts(String name, int color) {
		try {
			DataInputStream in = new DataInputStream(Preferences.openResource("/font/" + name + ".dat"));
			charset = in.readUTF();
			height = in.readByte();
			spacing = in.readByte();
			glyphs = new int[charset.length()][];
			// Each glyph starts where the last one ends: widths 5, 3 and 4 give x 0, 5 and 8.
			for (int i = 0, x = 0; i < glyphs.length; x += glyphs[i++][2]) {
				// The width is a signed byte, so it must stay at 127 or less.
				glyphs[i] = new int[] {x, 0, in.readByte(), height};
			}
			in.close();
			Image sheet = Image.createImage("/font/" + name + ".png");
			int w = sheet.getWidth(), h = sheet.getHeight();
			int[] rgb = new int[w * h];
			sheet.getRGB(rgb, 0, w, 0, 0, w, h);
			for (int i = 0; i < rgb.length; i++) {
				// Keeps each pixel's alpha and replaces its colour, so the sheet's own colours do
				// not matter.
				rgb[i] = rgb[i] & 0xFF000000 | color;
			}
			image = Image.createRGBImage(rgb, w, h, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getWidth(String s) {
		int width = 0;
		for (int i = 0; i < s.length(); i++) {
			// A character missing from charset is measured as glyph 0, just as it is drawn.
			int glyph = charset.indexOf(s.charAt(i));
			// Spacing is added after every character, the last one too: widths 5 and 3 with
			// spacing 1 give 10.
			width += glyphs[glyph == -1 ? 0 : glyph][2] + spacing;
		}
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void drawString(Graphics g, String s, int x, int y, int anchor) {
		if (anchor == 1) {
			// Anchor 1 ends the text at x.
			x -= getWidth(s);
		} else if (anchor >= 2) {
			// Any anchor from 2 up centres the text; half the width is rounded down.
			x -= getWidth(s) / 2;
		}
		for (int i = 0; i < s.length(); i++) {
			int glyph = charset.indexOf(s.charAt(i));
			if (glyph == -1) {
				glyph = 0;
			}
			// Anchor 20 is TOP | LEFT.
			g.drawRegion(image, glyphs[glyph][0], glyphs[glyph][1], glyphs[glyph][2], glyphs[glyph][3], 0, x, y, 20);
			x += glyphs[glyph][2] + spacing;
		}
	}

	/** Draws the text over a one-pixel border of the text in the border font (none if null). */
	public void drawString(Graphics g, String s, int x, int y, int anchor, Fonts border) {
		if (border != null) {
			// The border copies are drawn first, so the text itself lies on top.
			border.drawString(g, s, x - 1, y, anchor);
			border.drawString(g, s, x + 1, y, anchor);
			border.drawString(g, s, x, y - 1, anchor);
			border.drawString(g, s, x, y + 1, anchor);
		}
		drawString(g, s, x, y, anchor);
	}

	/** Draws the text centred at x in the default font. */
	public static void drawString(Graphics g, String s, int x, int y) {
		// The default font is plainInverse, white text.
		font.drawString(g, s, x, y, 2);
	}

	/** Breaks the text into lines no wider than maxWidth, at spaces and at every '\n'. */
	public String[] wrap(String s, int maxWidth) {
		Vector lines = new Vector();
		String[] paragraphs = MathUtil.split(s, "\n", 0);
		for (int p = 0; p < paragraphs.length; p++) {
			String[] words = MathUtil.split(paragraphs[p], " ", 0);
			// A single word wider than maxWidth is kept whole on its own line.
			String line = words[0];
			for (int i = 1; i < words.length; i++) {
				if (getWidth(line + " " + words[i]) > maxWidth) {
					lines.addElement(line);
					line = words[i];
				} else {
					line = line + " " + words[i];
				}
			}
			// The last line of each paragraph is always added, so an empty paragraph gives an
			// empty line.
			lines.addElement(line);
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	/** Draws the text wrapped to width, centred at width / 2 from y 44 (the second line of the panel's header band), as many lines as fit in height. */
	public static void drawWrapped(Graphics g, String s, int width, int height, Fonts font) {
		String[] lines = font.wrap(s, width);
		// Only lines that fit completely in height are drawn; the rest are dropped.
		for (int i = 0; i < lines.length && (i + 1) * font.height <= height; i++) {
			font.drawString(g, lines[i], width / 2, 44 + i * font.height, 2);
		}
	}

	public static String replace(String s, String find, String with) {
		StringBuffer result = new StringBuffer();
		int start = 0, end;
		// find must not be empty. Matches are replaced left to right without overlap: "aaa" with
		// "aa" replaced by "b" gives "ba".
		while ((end = s.indexOf(find, start)) != -1) {
			result.append(s.substring(start, end)).append(with);
			start = end + find.length();
		}
		return result.append(s.substring(start)).toString();
	}
}
