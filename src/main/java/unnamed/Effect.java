/*
 * Shows short-lived battle visual effects (smoke, bursts, status icons, beams and lightning), each
 * picked by a numeric type. Each constructor adds the new instance to BattleScreen.effects, and
 * the object stays there until its own update or paint removes it. Images and sprites are loaded
 * lazily into static fields the first time a type needs them, then shared by every later instance
 * of that type. update advances a frame counter and applies each type's end rule, and paint draws
 * the current frame at a type-specific offset. Types 3, 4 and 5 follow a unit in UnitManager.units
 * through targetIndex, while type 17 builds a random lightning path once at construction.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Effect
{
    /**
     * Each image stays null until the first effect of its type is built, then is reused by every
     * later effect.
     */
    public static Image burstImage;
    public static Image teleportImage;
    public static Image waterBurstImage;
    public static Image rainImage;
    public static Image bombImage;
    public static Image electricImage;
    public static Image poisonImage;
    public static Image freezeImage;
    public static Image dreadImage;
    private static Image smokeImage;
    public static Image effectSheetImage;
    public static Image buffImage;
    public static Image spareImage;
    /**
     * Each sprite wraps one of the cached images with a fixed frame size and is created only once,
     * on demand; electricSprite serves both type 8 and type 9.
     */
    public static Sprite effSprite;
    public static Sprite buffSprite;
    public static Sprite burstSprite;
    public static Sprite teleportSprite;
    public static Sprite waterSprite;
    public static Sprite rainSprite;
    public static Sprite bombSprite;
    public static Sprite electricSprite;
    public static Sprite poisonSprite;
    public static Sprite freezeSprite;
    public static Sprite dreadSprite;
    private static Sprite smokeSprite;
    /**
     * Points at one of the shared static sprites, or stays null for types that no constructor
     * gives a sprite.
     */
    private Sprite sprite;
    /**
     * For types 3, 4 and 5, update overwrites this position from the target unit on every tick.
     */
    private int posX;
    private int posY;
    /**
     * Used only by type 5: the icon rises until posY drops below this line.
     */
    private int endY;
    /**
     * Used only by type 12: the diameter of the growing circle, increased on each paint.
     */
    private int radius;
    /**
     * Counts updates since the last frame step; frame advances once this exceeds frameDelay.
     */
    private int frameTick;
    private int frame;
    /**
     * Index into UnitManager.units for the unit a type 3, 4 or 5 effect follows.
     */
    private byte targetIndex;
    /**
     * For type 4, a value of 4 or 34 selects the buff sprite and ties the effect to invisibility,
     * and 3 ties it to the unit's active flag.
     */
    private byte param;
    private byte type;
    /**
     * Icon passed to ImageCache.drawSprite by types 4 and 5.
     */
    private short iconId;
    private int frameDelay;
    /**
     * Lifetime counter for type 16, raised once per update.
     */
    private int counter;
    /**
     * End point of the type 16 beam, or the aim point of the type 17 bolt.
     */
    private int targetX;
    private int targetY;
    /**
     * Where the type 17 bolt ends, 30 pixels past the target along the same direction.
     */
    private int boltEndX;
    private int boltEndY;
    /**
     * Type 17 lives for maxCount updates, and tick counts them.
     */
    private int maxCount;
    private int tick;
    /**
     * Main bolt path; subPointList holds the branches, separated by points whose x is -1.
     */
    private MenuList pointList;
    private MenuList subPointList;
    
    /**
     * Builds a frame-animated effect at (x, y), loading the image and sprite for its type on first
     * use.
     */
    public Effect(final int x, final int y, byte type) {
        this.frame = 0;
        this.frameDelay = 1;
        this.posX = x;
        this.posY = y;
        // In low detail mode, types 7, 8 and 9 are replaced by the plain smoke of type 0, so their
        // heavier images are never loaded.
        if (Background.lowDetail) {
            if (type == 8 || type == 9 || type == 7) {
                type = 0;
            }
        }
        this.type = type;
        // The image must be cached here before the second switch builds a sprite from it; a sprite
        // built on a still-null image would break every later effect of that type.
        switch (this.type) {
            case 0: {
                if (Effect.smokeImage == null) {
                    Effect.smokeImage = MainCanvas.loadResourceImage("/eff/khoi.png");
                    break;
                }
                break;
            }
            case 13: {
                if (Effect.burstImage == null) {
                    Effect.burstImage = MainCanvas.loadResourceImage("/eff/ex3.png");
                    break;
                }
                break;
            }
            case 1: {
                if (Effect.teleportImage == null) {
                    Effect.teleportImage = MainCanvas.loadResourceImage("/eff/teleport_eff.png");
                    break;
                }
                break;
            }
            case 2: {
                if (Effect.waterBurstImage == null) {
                    Effect.waterBurstImage = MainCanvas.loadResourceImage("/eff/waterBum.png");
                    break;
                }
                break;
            }
            case 6: {
                if (Effect.rainImage == null) {
                    Effect.rainImage = MainCanvas.loadResourceImage("/eff/mua.png");
                    break;
                }
                break;
            }
            case 9: {
                if (Effect.electricImage == null) {
                    Effect.electricImage = MainCanvas.loadResourceImage("/eff/electric.png");
                    break;
                }
                break;
            }
            case 8: {
                if (Effect.electricImage == null) {
                    Effect.electricImage = MainCanvas.loadResourceImage("/eff/electric.png");
                    break;
                }
                break;
            }
            case 10: {
                if (Effect.poisonImage == null) {
                    Effect.poisonImage = MainCanvas.loadResourceImage("/eff/poison-attack.png");
                    break;
                }
                break;
            }
            case 15: {
                if (Effect.dreadImage == null) {
                    Effect.dreadImage = MainCanvas.loadResourceImage("/eff/khoidoc.png");
                    break;
                }
                break;
            }
            case 14: {
                if (Effect.freezeImage == null) {
                    Effect.freezeImage = MainCanvas.loadResourceImage("/eff/freeze.png");
                    break;
                }
                break;
            }
            case 7: {
                if (Effect.bombImage == null) {
                    Effect.bombImage = MainCanvas.loadResourceImage("/eff/bomnguyentu.png");
                    break;
                }
                break;
            }
        }
        // Frame width and height differ per sheet. Types with no case in either switch, such as 12
        // and 16, keep sprite null.
        switch (this.type) {
            case 0: {
                if (Effect.smokeSprite == null) {
                    Effect.smokeSprite = new Sprite(Effect.smokeImage, 27, 27);
                }
                this.sprite = Effect.smokeSprite;
                break;
            }
            case 1: {
                if (Effect.teleportSprite == null) {
                    Effect.teleportSprite = new Sprite(Effect.teleportImage, 32, 32);
                }
                this.sprite = Effect.teleportSprite;
                break;
            }
            case 13: {
                if (Effect.burstSprite == null) {
                    Effect.burstSprite = new Sprite(Effect.burstImage, 59, 64);
                }
                this.sprite = Effect.burstSprite;
                break;
            }
            case 2: {
                if (Effect.waterSprite == null) {
                    Effect.waterSprite = new Sprite(Effect.waterBurstImage, 32, 48);
                }
                this.sprite = Effect.waterSprite;
                break;
            }
            case 6: {
                if (Effect.rainSprite == null) {
                    Effect.rainSprite = new Sprite(Effect.rainImage, 13, 7);
                }
                this.sprite = Effect.rainSprite;
                break;
            }
            case 9: {
                if (Effect.electricSprite == null) {
                    Effect.electricSprite = new Sprite(Effect.electricImage, 59, 64);
                }
                this.sprite = Effect.electricSprite;
                break;
            }
            case 8: {
                if (Effect.electricSprite == null) {
                    Effect.electricSprite = new Sprite(Effect.electricImage, 59, 64);
                }
                this.sprite = Effect.electricSprite;
                break;
            }
            case 10: {
                if (Effect.poisonSprite == null) {
                    Effect.poisonSprite = new Sprite(Effect.poisonImage, 12, 12);
                }
                this.sprite = Effect.poisonSprite;
                break;
            }
            case 15: {
                if (Effect.dreadSprite == null) {
                    Effect.dreadSprite = new Sprite(Effect.dreadImage, 32, 32);
                }
                this.sprite = Effect.dreadSprite;
                break;
            }
            case 14: {
                if (Effect.freezeSprite == null) {
                    Effect.freezeSprite = new Sprite(Effect.freezeImage, 40, 40);
                }
                this.sprite = Effect.freezeSprite;
                break;
            }
            case 7: {
                if (Effect.bombSprite == null) {
                    Effect.bombSprite = new Sprite(Effect.bombImage, 48, 62);
                }
                this.sprite = Effect.bombSprite;
                break;
            }
        }
        // Registration is done here, so callers only construct the effect and must not add it
        // again.
        BattleScreen.effects.addElement(this);
    }
    
    /**
     * Builds an effect tied to the unit at targetIndex, as used by types 3, 4 and 5, with param
     * and iconId selecting the look.
     */
    public Effect(final int posX1, final int posY, final byte type, final byte targetIndex, final byte param, final short iconId) {
        this.frame = 0;
        this.frameDelay = 1;
        this.posX = posX1;
        this.posY = posY;
        this.iconId = iconId;
        this.type = type;
        this.param = param;
        this.targetIndex = targetIndex;
        // Type 3 draws from the shared 40x40 sheet of Eff.png.
        if (type == 3) {
            if (Effect.effectSheetImage == null) {
                Effect.effectSheetImage = MainCanvas.loadResourceImage("/eff/Eff.png");
            }
            if (Effect.effSprite == null) {
                Effect.effSprite = new Sprite(Effect.effectSheetImage, 40, 40);
            }
            this.sprite = Effect.effSprite;
        }
        else if (type == 5) {
            this.posY -= 24;
            this.endY = this.posY - 50;
        }
        // For param 4 or 34 the buff sprite replaces whatever sprite the type chose above,
        // whatever the type is.
        if (param == 4 || param == 34) {
            if (Effect.buffImage == null) {
                Effect.buffImage = MainCanvas.loadResourceImage("/eff/tangHinhEffect.png");
            }
            if (Effect.buffSprite == null) {
                Effect.buffSprite = new Sprite(Effect.buffImage, 24, 32);
            }
            this.sprite = Effect.buffSprite;
        }
        BattleScreen.effects.addElement(this);
    }
    
    /**
     * Builds a line effect from (posX, posY) toward (targetX, targetY): type 16 just keeps both
     * ends, while type 17 precomputes a lightning path.
     */
    public Effect(final int posX, final int posY, final int targetX, final int targetY, final byte type) {
        this.frame = 0;
        this.frameDelay = 1;
        this.posX = posX;
        this.posY = posY;
        this.targetX = targetX;
        this.targetY = targetY;
        this.type = type;
        if (type == 17) {
            this.pointList = new MenuList("vec eff thor");
            this.subPointList = new MenuList("vec sub eff thor");
            this.maxCount = 10;
            // The division by 1000 shows that MathUtil.cos and sin return thousandths. For a
            // target 100 pixels straight across, stepCount is 130, so the bolt ends 130 pixels
            // out, past the target.
            final int degrees = MathUtil.angle(targetX - posX, targetY - posY);
            final int stepCount = MathUtil.abs(distance(posX, posY, targetX, targetY)) + 30;
            this.boltEndX = posX + MathUtil.cos(degrees) * stepCount / 1000;
            this.boltEndY = posY + MathUtil.sin(degrees) * stepCount / 1000;
            this.buildPath(posX, posY, this.boltEndX, this.boltEndY);
        }
        BattleScreen.effects.addElement(this);
    }
    
    /**
     * Euclidean distance, truncated to whole pixels by the int cast.
     */
    private static int distance(final int x1, final int y1, final int x2, final int y2) {
        return (int)Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
    }
    
    // Builds a jagged lightning path with side branches; point coordinates are scaled by 1000.
    // In the branch list an x of -1 marks the end of a branch.
    private void buildPath(final int startX, final int startY, final int endX, final int endY) {
        // Running sum of how far each segment's angle has turned from the straight line; it keeps
        // the zigzag from wandering off to one side.
        int drift = 0;
        // About one segment per 15 pixels plus a small random extra: a 150 pixel bolt gets 10
        // segments plus up to the extra.
        final int segments = distance(startX, startY, endX, endY) / 15 + MathUtil.random(3);
        // Chooses at random which parity of segment turns to the minus side, so that bolts do not
        // all zigzag the same way.
        final int side = MathUtil.random(2);
        final int baseAngle = MathUtil.angle(endX - startX, endY - startY);
        for (int i = 0; i < segments; ++i) {
            final Point point = new Point();
            if (i == 0) {
                point.x = startX * 1000;
                point.y = startY * 1000;
            }
            else {
                final Point previous = (Point)this.pointList.elementAt(i - 1);
                final int step = 20 + MathUtil.random(10);
                // Stops building once the previous point is within 25 pixels of the end, or on the
                // last segment. The end point made here is not stored, because the method returns
                // before adding it.
                if (distance(previous.x / 1000, previous.y / 1000, endX, endY) < 25 || i == segments - 1) {
                    point.x = endX * 1000;
                    point.y = endY * 1000;
                    return;
                }
                int nextAngle;
                // Once the turns add up to more than 50 either way, the next turn goes the
                // opposite way to pull the path back toward the straight line.
                if (MathUtil.abs(drift) > 50) {
                    if (drift > 0) {
                        nextAngle = baseAngle - MathUtil.random(5, 50);
                    }
                    else {
                        nextAngle = baseAngle + MathUtil.random(5, 50);
                    }
                }
                else if (i % 2 == side) {
                    nextAngle = baseAngle - MathUtil.random(5, 50);
                }
                else {
                    nextAngle = baseAngle + MathUtil.random(5, 50);
                }
                // Example: with baseAngle 0 and nextAngle -30, drift falls by 30; a second turn of
                // -30 brings it to -60, forcing the next turn to be positive.
                drift += nextAngle - baseAngle;
                final int normalized = MathUtil.normalizeAngle(nextAngle);
                // The previous point is in thousandths of a pixel and cos times step is too, so
                // the sum stays in the same scale.
                point.x = previous.x + MathUtil.cos(normalized) * step;
                point.y = previous.y + MathUtil.sin(normalized) * step;
                // Most segment points start a branch; the first point never does, since it is
                // placed in the other arm of the if.
                if (MathUtil.random(6) < 5) {
                    // The branch begins at the main path point itself, so its first drawn segment
                    // joins the bolt.
                    this.subPointList.addElement(point);
                    new Point();
                    Point branchPoint = point;
                    for (int branchLength = MathUtil.random(3, 7), j = 0; j < branchLength; ++j) {
                        final int branchStep = 5 + MathUtil.random(3);
                        int branchAngle;
                        // Branch steps zigzag by 10 to 40 around the segment's direction, each 5
                        // or more pixels long.
                        if (j % 2 == side) {
                            branchAngle = normalized - MathUtil.random(10, 40);
                        }
                        else {
                            branchAngle = normalized + MathUtil.random(10, 40);
                        }
                        final int normalizedBranch = MathUtil.normalizeAngle(branchAngle);
                        final Point next = new Point();
                        next.x = branchPoint.x + MathUtil.cos(normalizedBranch) * branchStep;
                        next.y = branchPoint.y + MathUtil.sin(normalizedBranch) * branchStep;
                        this.subPointList.addElement(next);
                        branchPoint = next;
                    }
                    // The last branch point is marked with x -1 and added again; paint skips any
                    // segment touching a -1 x, so separate branches are never joined by a line.
                    branchPoint.x = -1;
                    this.subPointList.addElement(branchPoint);
                }
            }
            this.pointList.addElement(point);
        }
    }
    
    /**
     * Moves each effect one tick on: applies its type's end or follow rule, then advances the
     * animation frame.
     */
    public final void update() {
        // While the game screen is in its ready-blink phase, no effect moves, ends or changes
        // frame.
        if (!GameScreen.isReadyBlinking()) {
            switch (this.type) {
                case 0: {
                    if (this.frame == 6) {
                        BattleScreen.effects.removeElement(this);
                        return;
                    }
                    break;
                }
                case 10: {
                    if (this.frame == 3) {
                        BattleScreen.effects.removeElement(this);
                        return;
                    }
                    break;
                }
                case 11:
                case 13: {
                    if (this.frame == 5) {
                        BattleScreen.effects.removeElement(this);
                        return;
                    }
                    break;
                }
                case 1: {
                    if (this.frame == 4) {
                        BattleScreen.effects.removeElement(this);
                        return;
                    }
                    break;
                }
                case 2: {
                    if (this.frame == 4) {
                        BattleScreen.effects.removeElement(this);
                        return;
                    }
                    break;
                }
                // Unlike the other cases this falls through to the frame step after removal, which
                // changes nothing that is drawn since the effect is no longer in the list.
                case 6: {
                    if (this.frame == 2) {
                        BattleScreen.effects.removeElement(this);
                        break;
                    }
                    break;
                }
                // Follows the unit 13 pixels above its position. If the unit slot is null the
                // effect is left as is and never removed here, and for params other than 3, 4 and
                // 34 update never removes it at all.
                case 4: {
                    if (UnitManager.units[this.targetIndex] != null) {
                        this.posX = UnitManager.units[this.targetIndex].posX;
                        this.posY = UnitManager.units[this.targetIndex].posY - 13;
                        if (this.param == 4 || this.param == 34) {
                            if (!UnitManager.units[this.targetIndex].invisible) {
                                BattleScreen.effects.removeElement(this);
                                return;
                            }
                            // The buff look loops frames 0 to 3 until the invisibility ends.
                            if (this.frame == 4) {
                                this.frame = 0;
                            }
                            break;
                        }
                        else if (this.param == 3 && !UnitManager.units[this.targetIndex].active) {
                            BattleScreen.effects.removeElement(this);
                            return;
                        }
                        break;
                    }
                    break;
                }
                case 3: {
                    if (UnitManager.units[this.targetIndex] != null) {
                        this.posX = UnitManager.units[this.targetIndex].posX;
                        this.posY = UnitManager.units[this.targetIndex].posY;
                    }
                    if (this.frame == 4) {
                        BattleScreen.effects.removeElement(this);
                        return;
                    }
                    break;
                }
                case 8: {
                    // Types 8 and 9 step every third update, so their frames 0 to 6 take about 21
                    // updates in all.
                    this.frameDelay = 2;
                    if (this.frame == 7) {
                        BattleScreen.effects.removeElement(this);
                        return;
                    }
                    break;
                }
                case 9: {
                    this.frameDelay = 2;
                    if (this.frame == 7) {
                        BattleScreen.effects.removeElement(this);
                        return;
                    }
                    break;
                }
                // Example: built at y 100, the icon starts at 76 with endY 26; it rises one pixel
                // per update and is removed on the 51st, when posY reaches 25.
                case 5: {
                    this.posX = UnitManager.units[this.targetIndex].posX;
                    --this.posY;
                    if (this.posY < this.endY) {
                        BattleScreen.effects.removeElement(this);
                        return;
                    }
                    break;
                }
                case 7: {
                    if (this.frame == 3) {
                        BattleScreen.effects.removeElement(this);
                        return;
                    }
                    // The delay is set after the frame check, so the first step, from frame 0 to
                    // 1, still uses the default delay of 1.
                    this.frameDelay = 3;
                    break;
                }
                // Removed on the 41st update, when counter reaches 41; paint uses the counter to
                // thin the beam before then.
                case 16: {
                    ++this.counter;
                    if (this.counter > 40) {
                        this.counter = 0;
                        BattleScreen.effects.removeElement(this);
                        break;
                    }
                    break;
                }
                // With maxCount 10 the bolt lasts ten updates; paint uses tick to make it flicker.
                case 17: {
                    ++this.tick;
                    if (this.tick >= this.maxCount) {
                        BattleScreen.effects.removeElement(this);
                        break;
                    }
                    break;
                }
                case 15: {
                    this.frameDelay = 2;
                    if (this.frame == 4) {
                        BattleScreen.effects.removeElement(this);
                        break;
                    }
                    break;
                }
                case 14: {
                    this.frameDelay = 2;
                    if (this.frame == 4) {
                        BattleScreen.effects.removeElement(this);
                        break;
                    }
                    break;
                }
            }
            // A frame lasts frameDelay + 1 updates. With the default delay of 1, type 0 reaches
            // frame 6 after 12 updates and is removed on the 13th, so frames 0 to 5 are each shown
            // for two updates.
            ++this.frameTick;
            if (this.frameTick > this.frameDelay) {
                ++this.frame;
                this.frameTick = 0;
            }
        }
    }
    
    /**
     * Draws the effect for its type. Type 12 both grows and ends here rather than in update, so it
     * keeps going even while update is paused.
     */
    public final void paint(final Graphics graphics) {
        switch (this.type) {
            case 0:
            case 1:
            case 3:
            case 9:
            case 8:
            case 11: {
                // These types share one placement: the current frame is drawn 12 pixels above the
                // anchor point.
                this.sprite.draw(this.frame, this.posX, this.posY - 12, 0, 3, graphics);
                break;
            }
            case 2: {
                this.sprite.draw(this.frame, this.posX, this.posY + 6, 0, 33, graphics);
                break;
            }
            case 5: {
                ImageCache.drawSprite(graphics, this.iconId, this.posX - 8, this.posY, 0, 0, true);
                break;
            }
            case 6: {
                this.sprite.draw(this.frame, this.posX, this.posY - 5, 0, 3, graphics);
                break;
            }
            case 7: {
                this.sprite.draw(this.frame, this.posX, this.posY - 12, 0, 3, graphics);
                break;
            }
            // Filled white circle centred on the anchor, whose diameter grows by 60 per paint. It
            // is drawn with diameters 0, 60 and so on up to 960, and is removed on the 17th paint,
            // when the diameter reaches 1020.
            case 12: {
                graphics.setColor(16777215);
                graphics.fillArc(this.posX - this.radius / 2, this.posY - this.radius / 2, this.radius, this.radius, 0, 360);
                this.radius += 60;
                if (this.radius > 1000) {
                    this.posX = 0;
                    this.radius = 0;
                    BattleScreen.effects.removeElement(this);
                    return;
                }
                break;
            }
            case 10: {
                this.sprite.draw(this.frame, this.posX, this.posY - 6, 0, 3, graphics);
                break;
            }
            case 17: {
                // The bolt is drawn only when tick mod 5 is 0, 1 or 3, so over ticks 0 to 9 it
                // shows on 0, 1, 3, 5, 6 and 8 and flickers.
                if (this.tick % 5 < 2 || this.tick % 5 == 3) {
                    for (int i = 1; i < this.pointList.size(); ++i) {
                        final Point point = (Point)this.pointList.elementAt(i - 1);
                        final Point point2 = (Point)this.pointList.elementAt(i);
                        // Each main segment is drawn as a band: three lines in one color at
                        // offsets -1, +1 and +2, then a core line in a second color at offset 0.
                        graphics.setColor(-985352);
                        graphics.drawLine(point.x / 1000, point.y / 1000 - 1, point2.x / 1000, point2.y / 1000 - 1);
                        graphics.drawLine(point.x / 1000, point.y / 1000 + 1, point2.x / 1000, point2.y / 1000 + 1);
                        graphics.drawLine(point.x / 1000, point.y / 1000 + 2, point2.x / 1000, point2.y / 1000 + 2);
                        graphics.setColor(-5708810);
                        graphics.drawLine(point.x / 1000, point.y / 1000, point2.x / 1000, point2.y / 1000);
                    }
                    // Branch segments are two pixels thick, and any pair with a -1 marker is
                    // skipped so branches stay separate.
                    for (int j = 1; j < this.subPointList.size(); ++j) {
                        final Point point3 = (Point)this.subPointList.elementAt(j - 1);
                        final Point point4 = (Point)this.subPointList.elementAt(j);
                        if (point4.x != -1 && point3.x != -1) {
                            graphics.setColor(-985352);
                            graphics.drawLine(point3.x / 1000, point3.y / 1000, point4.x / 1000, point4.y / 1000);
                            graphics.drawLine(point3.x / 1000, point3.y / 1000 + 1, point4.x / 1000, point4.y / 1000 + 1);
                        }
                    }
                    break;
                }
                break;
            }
            case 15: {
                this.sprite.draw(this.frame, this.posX, this.posY - 12, 0, 3, graphics);
                break;
            }
            case 14: {
                this.sprite.draw(this.frame, this.posX, this.posY - 12, 0, 3, graphics);
                break;
            }
            case 4: {
                if (UnitManager.units[this.targetIndex] == null) {
                    break;
                }
                // Non-buff status icons blink over the unit only while it is not invisible, shown 7
                // of every 10 frames.
                if (this.param != 4 && this.param != 34) {
                    // MainCanvas.frameCounter mod 10 above 2 shows the icon 7 frames out of 10.
                    if (!UnitManager.units[this.targetIndex].invisible && MainCanvas.frameCounter % 10 > 2) {
                        ImageCache.drawSprite(graphics, this.iconId, this.posX - 29, this.posY - 47, 0, 0, true);
                        break;
                    }
                    break;
                }
                else if (UnitManager.units[this.targetIndex].flipped == UnitManager.units[BattleScreen.myIndex].flipped || this.targetIndex == BattleScreen.myIndex) {
                    this.sprite.draw(this.frame, this.posX, this.posY - 2, 0, 3, graphics);
                    if (MainCanvas.frameCounter % 10 > 2) {
                        ImageCache.drawSprite(graphics, this.iconId, this.posX - 8, this.posY - 37, 0, 0, true);
                        break;
                    }
                    break;
                }
                else {
                    break;
                }
            }
            case 16: {
                // The beam thins as counter rises: both white lines show below 35, one white line
                // from 35 to 39, and the colored lines drop out one at 25 and the other at 30.
                if (this.counter < 40) {
                    graphics.setColor(16777215);
                    if (this.counter < 35) {
                        graphics.drawLine(this.posX, this.posY - 1, this.targetX, this.targetY - 1);
                    }
                    graphics.drawLine(this.posX, this.posY + 2, this.targetX, this.targetY + 2);
                }
                if (this.counter < 30) {
                    graphics.setColor(16737792);
                    if (this.counter < 25) {
                        graphics.drawLine(this.posX, this.posY, this.targetX, this.targetY);
                    }
                    graphics.drawLine(this.posX, this.posY + 1, this.targetX, this.targetY + 1);
                    break;
                }
                break;
            }
            // Nine copies of the burst are drawn: one at the centre, four on the diagonals 10
            // pixels out, and four on the axes 20 pixels out.
            case 13: {
                this.sprite.draw(this.frame, this.posX, this.posY - 12, 0, 3, graphics);
                this.sprite.draw(this.frame, this.posX + 10, this.posY - 12 + 10, 0, 3, graphics);
                this.sprite.draw(this.frame, this.posX - 10, this.posY - 12 + 10, 0, 3, graphics);
                this.sprite.draw(this.frame, this.posX + 10, this.posY - 12 - 10, 0, 3, graphics);
                this.sprite.draw(this.frame, this.posX - 10, this.posY - 12 - 10, 0, 3, graphics);
                this.sprite.draw(this.frame, this.posX, this.posY - 12 + 20, 0, 3, graphics);
                this.sprite.draw(this.frame, this.posX, this.posY - 12 - 20, 0, 3, graphics);
                this.sprite.draw(this.frame, this.posX + 20, this.posY - 12, 0, 3, graphics);
                this.sprite.draw(this.frame, this.posX - 20, this.posY - 12, 0, 3, graphics);
                break;
            }
        }
    }
}
