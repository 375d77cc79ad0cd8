package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * One particle of EffectManager: position and velocity in world pixels, moved and removed by
 * EffectManager.updateEffects and drawn by renderEffects.
 */
public final class Effect2 {
    public static Image arrowImage;
    // Tinted rock debris per tile id, refilled by Bounds.handleTouch: vLandL1 for the still
    // debris (type 2), vLandL2 for the tumbling one (type 3).
    public static Vector vLandL1 = new Vector();
    public static Vector vLandL2 = new Vector();
    private static Image rockImage1;
    private static Image rockImage2;
    // Sheets shared by type, with the same type numbers and images as Effect (type 0 is the same
    // smoke in both: Bullet spawns either one at the muzzle); other types use the general sheet.
    private static Sprite[] sheets = new Sprite[23];
    public float x;
    public float y;
    public float velX;
    public float velY;
    public int type;
    public int frame;
    public int counter;
    public int frameTick;
    public int lifeTicks;
    public int count;
    public int limit;
    public int alpha;
    public int angle;
    public int speed;
    public int maxTicks;
    public int colorIndex;
    public int startX;
    public int startY;
    public int[] xs;
    public int[] ys;
    public boolean landed;
    public boolean finished;
    public boolean active;
    public Sprite sprite;
    public Image spawnImage;

    public Effect2(float x, float y, byte type) {
        this.x = x;
        this.y = y;
        this.type = type;
        // These types get no sprite; they draw from xs and ys.
        if (type == 4 || type == 5 || type == 18) {
            // A small cloud of points rising together until they pass 40 pixels above the start.
            count = 5;
            xs = new int[count];
            ys = new int[count];
            for (int i = 0; i < count; i++) {
                // Each point starts within 8 pixels of (x, y) on both axes.
                xs[i] = (int) x + MathUtil.random(-8, 8);
                ys[i] = (int) y + MathUtil.random(-8, 8);
            }
            velY = -1.0F;
            // Example: started at y 200, the cloud ends once it rises past y 160.
            limit = (int) y - 40;
        } else {
            sprite = sheet(type);
        }
    }

    public Effect2(int x, int y, int velX, int velY, byte type) {
        this.x = x;
        this.y = y;
        this.velX = velX;
        this.velY = velY;
        this.type = type;
        if (type == 2) {
            // The most recently added tinted debris image wins; the plain rock only when none is
            // tinted.
            spawnImage = vLandL1.size() > 0 ? ((MapOverlay) vLandL1.lastElement()).image : rock1();
        } else if (type == 3) {
            Image img = vLandL2.size() > 0 ? ((MapOverlay) vLandL2.lastElement()).image : rock2();
            // The tumbling rock holds 4 frames stacked vertically.
            sprite = new Sprite(img, img.getWidth(), img.getHeight() / 4);
        } else if (type == 20) {
            // Loaded once and shared by every arrow; this type gets no sprite.
            if (arrowImage == null) arrowImage = MainCanvas.loadResourceImage("/eff/muiten.png");
        } else {
            sprite = sheet(type);
        }
    }

    /**
     * A beam from (startX, startY) to (x, y) that narrows by one line per frame; colorIndex 0 is
     * red and 1 is green.
     */
    public Effect2(int startX, int startY, int x, int y, int colorIndex) {
        this.type = 16;
        this.startX = startX;
        this.startY = startY;
        this.x = x;
        this.y = y;
        this.colorIndex = colorIndex;
        maxTicks = 8;
        active = true;
    }

    public final void nextFrame() {
        frame++;
    }

    /**
     * Whether tinted still debris (type 2) already exists for this tile id.
     */
    public static boolean hasOverlay1(int id) {
        return hasOverlay(vLandL1, id);
    }

    /**
     * Whether tinted tumbling debris (type 3) already exists for this tile id.
     */
    public static boolean hasOverlay2(int id) {
        return hasOverlay(vLandL2, id);
    }

    private static boolean hasOverlay(Vector list, int id) {
        for (int i = 0; i < list.size(); i++) {
            if (((MapOverlay) list.elementAt(i)).id == id) return true;
        }
        return false;
    }

    /**
     * Direction of the step from (x0, y0) to (x1, y1): 0 right, 1 left, 2 down, 3 up, whichever
     * axis moves more.
     */
    public static int directionBetween(int x0, int y0, int x1, int y1) {
        int dx = x1 - x0;
        int dy = y1 - y0;
        // A tie goes to the horizontal axis: a step of (3, -3) gives 0, right.
        if (Math.abs(dx) >= Math.abs(dy)) return dx >= 0 ? 0 : 1;
        return dy >= 0 ? 2 : 3;
    }

    private static Image rock1() {
        if (rockImage1 == null) rockImage1 = MainCanvas.loadResourceImage("/eff/rock1.png");
        return rockImage1;
    }

    private static Image rock2() {
        if (rockImage2 == null) rockImage2 = MainCanvas.loadResourceImage("/eff/rock2.png");
        return rockImage2;
    }

    private static Sprite sheet(int type) {
        // Types from 23 up get no sprite.
        if (type >= sheets.length) return null;
        // Each sheet is loaded on first use and then shared by every effect of that type.
        if (sheets[type] == null) {
            switch (type) {
                case 0: sheets[type] = new Sprite(MainCanvas.loadResourceImage("/eff/khoi.png"), 27, 27); break;
                case 1: sheets[type] = new Sprite(MainCanvas.loadResourceImage("/eff/teleport_eff.png"), 32, 32); break;
                case 6: sheets[type] = new Sprite(MainCanvas.loadResourceImage("/eff/mua.png"), 13, 7); break;
                case 7: sheets[type] = new Sprite(MainCanvas.loadResourceImage("/eff/bomnguyentu.png"), 48, 62); break;
                // Types 8 and 9 use the same electric image and frame size.
                case 8:
                case 9: sheets[type] = new Sprite(MainCanvas.loadResourceImage("/eff/electric.png"), 59, 64); break;
                case 10: sheets[type] = new Sprite(MainCanvas.loadResourceImage("/eff/poison-attack.png"), 12, 12); break;
                case 13: sheets[type] = new Sprite(MainCanvas.loadResourceImage("/eff/ex3.png"), 59, 64); break;
                case 14: sheets[type] = new Sprite(MainCanvas.loadResourceImage("/eff/freeze.png"), 40, 40); break;
                case 15: sheets[type] = new Sprite(MainCanvas.loadResourceImage("/eff/khoidoc.png"), 32, 32); break;
                // Every other type below 23 cuts 40 by 40 frames from the general sheet.
                default: sheets[type] = new Sprite(MainCanvas.loadResourceImage("/eff/Eff.png"), 40, 40); break;
            }
        }
        return sheets[type];
    }
}
