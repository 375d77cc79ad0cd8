package unnamed;

import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;

/**
 * Static helpers: integer trigonometry on degrees (sin/cos scaled by 1024), random numbers,
 * rectangle tests, string splitting, the debug log and the server address setting.
 */
public final class MathUtil {
	public static final int anchorFlags = Graphics.HCENTER | Graphics.VCENTER;
	public static final int anchorBottomLeft = Graphics.BOTTOM | Graphics.LEFT;
	public static final int anchorBottomRight = Graphics.BOTTOM | Graphics.RIGHT;
	public static final int anchorTopRight = Graphics.TOP | Graphics.RIGHT;
	private static Random random = new Random();

	/** Seeds the random numbers with the start time. */
	public static void init() {
		random.setSeed(System.currentTimeMillis());
	}

	/** The server as "host:port" from the system property "server" (e.g. -Dserver=127.0.0.1:8888), or null. */
	public static String getServerAddress() {
		return System.getProperty("server");
	}

	public static int abs(int n) {
		return n < 0 ? -n : n;
	}

	public static int sin(int degrees) {
		// Scaled by 1024 and truncated toward zero: sin(30) gives 511, not 512.
		return (int) (Math.sin(Math.toRadians(degrees)) * 1024);
	}

	public static int cos(int degrees) {
		return (int) (Math.cos(Math.toRadians(degrees)) * 1024);
	}

	public static int normalizeAngle(int degrees) {
		// Java's % keeps the sign of the dividend, so 360 is added and % taken again: -90 gives
		// 270, and 725 gives 5.
		return (degrees % 360 + 360) % 360;
	}

	/** Direction of (dx, dy) in degrees 0..359; CLDC has no atan, so atan is approximated on 0..1. */
	public static int angle(int dx, int dy) {
		int ax = abs(dx), ay = abs(dy);
		if (ax == 0 && ay == 0) {
			return 0;
		}
		// The smaller side over the larger keeps r in 0..1, where the polynomial fits atan. For
		// example, (10, 5) gives r = 0.5 and 26 degrees.
		double r = ax > ay ? (double) ay / ax : (double) ax / ay;
		int a = (int) (Math.toDegrees(0.7853981633974483 * r - r * (r - 1) * (0.2447 + 0.0663 * r)) + 0.5);
		// The first-octant angle is mirrored over 45 degrees for steep vectors, over 90 for
		// negative dx, and over 180 for negative dy.
		if (ay > ax) {
			a = 90 - a;
		}
		if (dx < 0) {
			a = 180 - a;
		}
		if (dy < 0) {
			a = 360 - a;
		}
		// 360 - 0 yields 360, so the result is brought back into 0..359.
		return normalizeAngle(a);
	}

	/** A random number from min up to, not including, max. */
	public static int random(int min, int max) {
		// max must be greater than min, because nextInt throws for a bound of zero or less.
		return min + random.nextInt(max - min);
	}

	/** A random number from 0 up to, not including, n. */
	public static int random(int n) {
		return random.nextInt(n);
	}

	public static boolean inRect(int px, int py, int x, int y, int w, int h) {
		// Edges are inclusive: the point x + w is inside, so the area is w + 1 pixels wide.
		return px >= x && px <= x + w && py >= y && py <= y + h;
	}

	public static boolean rectsOverlap(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		// Also inclusive, so rectangles that only touch at an edge count as overlapping.
		return x1 <= x2 + w2 && x2 <= x1 + w1 && y1 <= y2 + h2 && y2 <= y1 + h1;
	}

	public static boolean isOpaque(int argb) {
		// The unsigned shift stops alpha 0x80..0xFF from sign-extending. Any nonzero alpha counts
		// as opaque.
		return (argb >>> 24) != 0;
	}

	/** Splits s at every sep, starting at index start. */
	public static String[] split(String s, String sep, int start) {
		Vector parts = new Vector();
		int end;
		// Adjacent or trailing separators yield empty strings: split("a,,b", ",", 0) gives "a",
		// "", "b".
		while ((end = s.indexOf(sep, start)) != -1) {
			parts.addElement(s.substring(start, end));
			start = end + sep.length();
		}
		parts.addElement(s.substring(start));
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}

	public static void log(String message) {
		System.out.println(message);
	}

	/** The hook every no-argument debug call goes to; the debug build's output is not kept. */
	public static void flush() {
	}
}
