/*
 * Models one projectile that moves along precomputed x/y path arrays, advancing one path point per
 * update, and resolves its impact. The constructors call shot(). shot() stores the path and loads
 * the shared static images for the shot type. It also sets per-instance behaviour flags from the
 * type, the shot level and the owner's specialType, and doubles the path resolution when
 * GameScreen.isReady() holds. Each frame the caller runs update(), which moves the bullet and adds
 * trail effects. At the last path point, update() calls explode(), which applies hit, terrain and
 * marker effects. A bullet that leaves the map margins goes straight to
 * BattleScreen.shot.removeBullet. The static image and Sprite caches are shared by every instance
 * until releaseImages() clears them, and later shots reload them on demand.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Per-instance state covers position, path progress, effect flags and counters, while the images
 * and Sprites are static caches shared across all bullets.
 */
public final class Bullet {
    /**
     * Current position, copied from xS/yP at pathIndex on each update that runs while the owner is
     * not shooting.
     */
    int curX;
    int curY;
    /**
     * Assigned only just before removeBullet when the bullet leaves the map margins, and passed to
     * removeBullet together with curX/curY.
     */
    private int pX;
    private int pY;
    /**
     * Inner pair of swinging effect points, recomputed on each updateArc call.
     */
    private int arcX1;
    private int arcX2;
    private int arcY1;
    private int arcY2;
    /**
     * Counts updates for type 15 while canFall is false: the bullet explodes at counts 5 and 8 and
     * is removed at 26.
     */
    int fallTicks;
    /**
     * Set by updateDirection to 0 when the bullet is right of the current unit's posX and to 2
     * otherwise. Type 37 sets it to 1 once its y grows between updates.
     */
    int hitState = 0;
    /**
     * Type 26 only: set at the end of the path when InputState.fireCount is not 1, which makes
     * explode call InputState.triggerFlash.
     */
    private boolean detonated = false;
    /**
     * Type 17 only: set when the timed counter matches InputState.bulletType, which makes explode
     * set InputState.pendingMelee. Cleared again by resetFlags.
     */
    private boolean armed = false;
    /**
     * Type 28 only: once set, updateTimer counts 20 updates and then explodes.
     */
    private boolean timerRunning = false;
    /**
     * Index into UnitManager.units of the unit that fired this bullet. Nearly every method reads
     * that slot, so it must stay non-null while the bullet lives.
     */
    byte ownerIndex;
    /**
     * When set, rotation follows the direction of travel between consecutive updates instead of
     * spinning.
     */
    boolean aimsAtTarget = false;
    /**
     * When set and aimsAtTarget is false, rotation spins by 18 degrees per update in the owner's
     * facing direction.
     */
    boolean rotateShot = false;
    /**
     * When set, update calls updateDirection on every step, so hitState tracks which side of the
     * current unit the bullet is on.
     */
    private boolean splitsOnHit = false;
    Image img1 = null;
    /**
     * Shared Sprite used by types 44, 47 and 48. When it is set, img1 is not queried in shot().
     */
    private Sprite pEffect1 = null;
    int frame = 0;
    /**
     * Counter used by tickSmoke to space trail effects four updates apart.
     */
    private int smokeTimer = 0;
    /**
     * Adds effect 0 every fourth update through tickSmoke.
     */
    private boolean isTracking = false;
    /**
     * Scatters effect 19 within 3 px of the bullet each update when not in low detail. A second
     * spark goes at the midpoint when the bullet jumps 10 px or more along an axis.
     */
    private boolean dropsSparks = false;
    /**
     * Adds effect 21 at a random offset of up to 7 px around the bullet each update, plus one at
     * the midpoint of large jumps.
     */
    private boolean isGlowing = false;
    /**
     * Adds effect 1 every fourth update through tickSmoke.
     */
    private boolean smokeTrail = false;
    boolean animated = false;
    /**
     * Set for types 14 and 40, which call updateArc with mode 0 and mode 1 respectively.
     */
    private boolean pullingUp = false;
    /**
     * One-shot explode request for type 15. It starts true, so the first update explodes, and
     * fallTicks sets it again at counts 5 and 8.
     */
    private boolean explodeNow = false;
    /**
     * False only for type 15, which enables the fallTicks countdown in update.
     */
    boolean canFall = true;
    private boolean blinking = false;
    /**
     * Set when the owner has specialType 4 and has not drawn its weapon. lokiFrame then cycles
     * 0..3.
     */
    private boolean isLoki = false;
    /**
     * Set when the owner has specialType 5. shot() loads khienImg, which draw() renders.
     */
    boolean hasKhien = false;
    /**
     * Frame value that update resets to 0 in the generic animation branch.
     */
    int flyFrame;
    /**
     * Static landing selection read by type 49. When both are non-zero, the bullet holds near the
     * path end instead of exploding.
     */
    public static int selectedX;
    public static int selectedY;
    /**
     * Scales debris velocity ranges (10 / 3 = 3 in integer division) and sets the falling fuse for
     * type 30 (10 << 1 = 20 updates).
     */
    private int fuseTimer = 10;
    /**
     * Set when the bullet's position equals Actor.windX/windY exactly.
     */
    boolean reachedTarget;
    int stepCount = 0;
    private static Image chatlongImg;
    private static Image balloonBullImg;
    private static Image laserImg;
    private static Image bombImg;
    private static Image webImg;
    private static Image specialBulletImg;
    private static Image grenadeImg;
    private static Image trungvangImg;
    private static Image chuotBullImg;
    private static Image thienthachImg;
    private static Image daodatImg;
    private static Image rocketImg;
    private static Image missileImg;
    private static Image khoangImg;
    private static Image axitImg;
    private static Image daodat2Img;
    static Image noImage = MainCanvas.loadResourceImage("/eff/no.png");
    private static Image arrowImg;
    private static Image bongbong2Img;
    private static Image danruaImg;
    public byte shotType;
    /**
     * Path x coordinates. yP must have the same length, since both are indexed by pathIndex.
     */
    public short[] xS;
    public short[] yP;
    /**
     * Index of the next path point. It only grows, by one per in-bounds update, and holds at the
     * last index.
     */
    public int pathIndex = 0;
    /**
     * Waypoints built by somethingSpecial, filled only for type 48.
     */
    private MenuList positions;
    private static Image khienImg;
    private static Image lokiImage;
    static Sprite lokiShieldAnim;
    /**
     * Landing point. shot() sets it to the highest path point for type 49, and update overwrites
     * it while the bullet is held near the path end.
     */
    int landX;
    int landY;
    boolean landMarked;
    /**
     * Counts held updates for type 49 up to 20, or 10 at the lower frame rate, then sets
     * hasTriedDrawing and restarts.
     */
    private int landCounter;
    int startX;
    int startY;
    int endX;
    int endY;
    /**
     * Set only for type 22, which recomputes landAngle from a look-ahead point.
     */
    private boolean tracksPath;
    private int landAngle;
    private static Sprite balloonAnim;
    private static Sprite laserAnim;
    private static Sprite axitAnim;
    /**
     * Hit-box origin used in explode: the actor's posX - 10 and posY - 35.
     */
    private int cameraBounceA;
    private int cameraBounceB;
    boolean wingFlip = false;
    int arcAngle = 0;
    int arcTick = 0;
    /**
     * Swing step is 4 on the first updateArc call, then 2 for every later call.
     */
    int arcStep = 4;
    int arcX2b;
    int arcY2b;
    int arcX3;
    int arcY3;
    /**
     * Single counter shared by updateFlying, updateTimer, updateFalling and the timed types 17/19.
     * Each type uses only one of these paths, so their counts do not mix.
     */
    private int frameCounter = 0;
    private int angDiff;
    private int augOffX;
    private short augOffY;
    /**
     * Limit in degrees for landAngle: the result stays within 0..40 or at 320 and above.
     */
    private int brakeAngle = 40;
    private int waypointIndex;
    /**
     * Base animation frame for type 48. It grows by 4 for each waypoint reached.
     */
    private int gameFlagA;
    int hitCounter;
    boolean hasTriedDrawing;
    int lokiFrame;
    private int spinAngle;
    private boolean handleHit = false;
    private int stepFrame;
    private int targetIndex;
    /**
     * Id source for web and trap objects created in explode. It starts at 200 and is
     * post-incremented per object.
     */
    public static int nextObjectId = 200;
    boolean ownerMoving = false;
    /**
     * Rotation in degrees, either derived from the travel direction or accumulated by spinning.
     */
    int rotation;

    // release cached images to save memory
    public static void releaseImages() {
        chatlongImg = null;
        balloonBullImg = null;
        laserImg = null;
        bombImg = null;
        webImg = null;
        specialBulletImg = null;
        grenadeImg = null;
        trungvangImg = null;
        chuotBullImg = null;
        thienthachImg = null;
        daodatImg = null;
        rocketImg = null;
        missileImg = null;
        khoangImg = null;
        arrowImg = null;
        axitImg = null;
        daodat2Img = null;
        balloonAnim = null;
        laserAnim = null;
        axitAnim = null;
        khienImg = null;
        lokiImage = null;
        lokiShieldAnim = null;
    }

    /**
     * Delegates to shot() with the same path arrays and owner index.
     */
    public Bullet(byte shotType, short[] stt, short[] shotX, byte shotIdx) {

        shot(shotType, stt, shotX, shotIdx);

    }

    /**
     * Delegates to shot() with the first four arguments.
     */
    public Bullet(byte shotType, short[] stt, short[] shotX, byte shotIdx, byte shotX_) {

        shot(shotType, stt, shotX, shotIdx);

    }

    /**
     * Runs shot() first, then somethingSpecial(), so positions exists before update reads it for
     * type 48.
     */
    public Bullet(byte shotType, short[] stt, short[] stt_, byte shotIdx, short[] dX_, short[] dY_) {

        shot(shotType, stt, stt_, shotIdx);
        somethingSpecial(dX_, dY_);

    }

    /**
     * Precondition: both path arrays are non-empty, units[ownerIndex] and BattleScreen.shot exist,
     * and so does the current actor.
     */
    private void shot(byte shotType, short[] stt, short[] stt_, byte shotIdx) {
        // The path arrays are kept by reference, and the start position is the first path point.
        MathUtil.log(">> type shot " + shotType);
        this.shotType = shotType;
        this.ownerIndex = shotIdx;
        this.xS = stt;
        this.yP = stt_;
        curX = xS[0];
        curY = yP[0];
        MathUtil.log("type = " + shotType);
        // Shot level 0 or 1 selects variant flags in the second switch and the kind of muzzle
        // effect below.
        byte cShot = BattleScreen.shot.level;
        // load only the images this shot type needs
        switch (shotType) {
            case 3:
            case 43:
                if (bombImg == null) {
                    bombImg = MainCanvas.loadResourceImage("/item/bomb.png");
                }
                break;
            case 4:
            case 5:
            case 16:
            case 36:
                if (specialBulletImg == null) {
                    specialBulletImg = MainCanvas.loadResourceImage("/item/specialbullet.png");
                }
                break;
            case 6:
            case 7:
            case 12:
            case 31:
                if (grenadeImg == null) {
                    grenadeImg = MainCanvas.loadResourceImage("/item/grenade.png");
                }
                break;
            case 8:
            case 56:
                if (webImg == null) {
                    webImg = MainCanvas.loadResourceImage("/item/web.png");
                }
                break;
            case 20:
                if (trungvangImg == null) {
                    trungvangImg = MainCanvas.loadResourceImage("/item/trungvang.png");
                }
                break;
            case 22:
                if (chuotBullImg == null) {
                    chuotBullImg = MainCanvas.loadResourceImage("/item/chuotBull.png");
                }
                break;
            case 24:
                if (thienthachImg == null) {
                    thienthachImg = MainCanvas.loadResourceImage("/item/thienthach.png");
                }
                break;
            case 25:
                if (daodatImg == null) {
                    daodatImg = MainCanvas.loadResourceImage("/item/daodat.png");
                }
                break;
            case 26:
            case 27:
            case 29:
            case 33:
                if (rocketImg == null) {
                    rocketImg = MainCanvas.loadResourceImage("/item/rocket2.png");
                }
                break;
            case 28:
                if (missileImg == null) {
                    missileImg = MainCanvas.loadResourceImage("/item/13Missile.png");
                }
                break;
            case 30:
                if (khoangImg == null) {
                    khoangImg = MainCanvas.loadResourceImage("/item/khoang.png");
                }
                break;
            case 37:
                if (arrowImg == null) {
                    arrowImg = MainCanvas.loadResourceImage("/eff/muiten.png");
                }
                break;
            case 44:
                if (laserImg == null) {
                    laserImg = MainCanvas.loadResourceImage("/item/laser.png");
                }
                break;
            case 47:
                if (axitImg == null) {
                    axitImg = MainCanvas.loadResourceImage("/item/axit.png");
                }
                break;
            case 48:
                if (balloonBullImg == null) {
                    balloonBullImg = MainCanvas.loadResourceImage("/item/balloonBull.png");
                }
                break;
            case 52:
                if (daodat2Img == null) {
                    daodat2Img = MainCanvas.loadResourceImage("/item/daodat2.png");
                }
                break;
            case 55:
                if (chatlongImg == null) {
                    chatlongImg = MainCanvas.loadResourceImage("/item/chatlong.png");
                }
                break;
            case 59:
                if (bongbong2Img == null) {
                    bongbong2Img = MainCanvas.loadResourceImage("/item/bongbong2.png");
                }
                break;
            case 60:
                if (danruaImg == null) {
                    danruaImg = MainCanvas.loadResourceImage("/item/danrua.png");
                }
                break;
            default:
                break;
        }
        // Shot types that share an image in the first switch can still differ here. For example,
        // types 6/12 only spin, while 7/31 spin and also leave an effect-0 trail.
        switch (shotType) {
            case 0:
                if (cShot == 0) {
                    dropsSparks = true;
                }
                if (cShot == 1) {
                    isGlowing = true;
                }
                // An owner with specialType 3 turns a type 0 shot into a spinning one without
                // sparks.
                if (UnitManager.units[ownerIndex].specialType == 3) {
                    rotateShot = true;
                    dropsSparks = false;
                }
                break;
            case 1:
                aimsAtTarget = true;
                if (cShot == 0) {
                    isTracking = true;
                }
                if (cShot == 1) {
                    isGlowing = true;
                }
                break;
            case 2:
                if (cShot == 0) {
                    animated = true;
                }
                if (cShot == 1) {
                    animated = true;
                }
                flyFrame = 2;
                break;
            case 3:
                img1 = bombImg;
                animated = true;
                smokeTrail = true;
                flyFrame = 2;
                break;
            case 4:
            case 16:
                img1 = specialBulletImg;
                isTracking = true;
                animated = true;
                flyFrame = 2;
                break;
            case 5:
            case 36:
                img1 = specialBulletImg;
                animated = true;
                isTracking = true;
                flyFrame = 2;
                break;
            case 6:
            case 12:
                img1 = grenadeImg;
                rotateShot = true;
                break;
            case 7:
            case 31:
                img1 = grenadeImg;
                rotateShot = true;
                isTracking = true;
                break;
            case 8:
            case 56:
                img1 = webImg;
                isTracking = true;
                animated = true;
                flyFrame = 2;
                break;
            case 9:
                rotateShot = true;
                // curX already holds xS[0] here, so hitState reflects the launch point relative to
                // the current unit.
                updateDirection();
                if (cShot == 1) {
                    isGlowing = true;
                }
                if (UnitManager.units[ownerIndex].specialType == 7) {
                    aimsAtTarget = true;
                }
                break;
            case 10:
                if (cShot == 0) {
                    aimsAtTarget = true;
                }
                if (cShot == 1) {
                    aimsAtTarget = true;
                    isGlowing = true;
                }
                break;
            case 11:
                if (cShot == 0) {
                    smokeTrail = true;
                    rotateShot = true;
                }
                if (cShot == 1) {
                    rotateShot = true;
                    isGlowing = true;
                }
                break;
            case 13:
                blinking = true;
                break;
            case 14:
            case 40:
                pullingUp = true;
                break;
            case 15:
                explodeNow = true;
                canFall = false;
                break;
            case 17:
            case 18:
                if (cShot == 0) {
                    rotateShot = true;
                }
                if (cShot == 1) {
                    isGlowing = true;
                    rotateShot = true;
                }
                splitsOnHit = true;
                break;
            case 19:
                if (cShot == 1) {
                    dropsSparks = true;
                }
                aimsAtTarget = true;
                break;
            case 20:
                if (cShot == 0) {
                    img1 = trungvangImg;
                }
                if (cShot == 1) {
                    img1 = trungvangImg;
                }
                isGlowing = true;
                animated = true;
                flyFrame = 2;
                break;
            case 21:
                if (cShot == 0) {
                    rotateShot = true;
                }
                if (cShot == 1) {
                    rotateShot = true;
                    isGlowing = true;
                }
                break;
            case 22:
                tracksPath = true;
                img1 = chuotBullImg;
                animated = true;
                flyFrame = 2;
                splitsOnHit = true;
                break;
            case 23:
                animated = true;
                aimsAtTarget = true;
                break;
            case 24:
                img1 = thienthachImg;
                animated = true;
                flyFrame = 2;
                break;
            case 25:
                img1 = daodatImg;
                animated = true;
                flyFrame = 3;
                break;
            case 26:
            case 27:
            case 33:
                img1 = rocketImg;
                aimsAtTarget = true;
                isTracking = true;
                break;
            case 28:
                img1 = missileImg;
                animated = true;
                flyFrame = 2;
                break;
            case 29:
                img1 = rocketImg;
                aimsAtTarget = true;
                break;
            case 30:
                img1 = khoangImg;
                animated = true;
                flyFrame = 3;
                break;
            case 32:
            case 41:
                img1 = null;
                isTracking = true;
                break;
            case 34:
                blinking = true;
                break;
            case 37:
                img1 = arrowImg;
                animated = true;
                flyFrame = 2;
                break;
            case 43:
                img1 = bombImg;
                animated = true;
                smokeTrail = true;
                flyFrame = 2;
                break;
            case 44:
                if (laserAnim == null) {
                    // The Sprite is built once with 19x19 frames and shared by all later type 44
                    // bullets. laserImg must already be loaded by the first switch.
                    laserAnim = new Sprite(laserImg, 19, 19);
                }
                this.pEffect1 = laserAnim;
                aimsAtTarget = true;
                break;
            case 47:
                if (axitAnim == null) {
                    axitAnim = new Sprite(axitImg, 15, 15);
                }
                this.pEffect1 = axitAnim;
                aimsAtTarget = true;
                break;
            case 48:
                if (balloonAnim == null) {
                    balloonAnim = new Sprite(balloonBullImg, 14, 14);
                }
                this.pEffect1 = balloonAnim;
                break;
            case 49:
                if (!Background.lowDetail) {
                    dropsSparks = true;
                }
                break;
            case 51:
            case 53:
                dropsSparks = true;
                break;
            case 52:
                img1 = daodat2Img;
                animated = true;
                flyFrame = 2;
                break;
            case 54:
                aimsAtTarget = true;
                break;
            case 55:
                img1 = chatlongImg;
                animated = true;
                flyFrame = 4;
                break;
            case 57:
                blinking = true;
                break;
            case 58:
                dropsSparks = true;
                break;
            case 59:
                img1 = bongbong2Img;
                animated = true;
                flyFrame = 2;
                break;
            case 60:
                img1 = danruaImg;
                animated = true;
                flyFrame = 4;
                break;
            default:
                break;
        }

        // The width and height results are discarded.
        if (pEffect1 == null && img1 != null) {
            img1.getWidth();
            img1.getHeight();
        }
        // An owner with specialType 8 suppresses sparks for every shot type, overriding the flags
        // set above.
        if (UnitManager.units[ownerIndex].specialType == 8) {
            dropsSparks = false;
        }

        // Type 49 lands at the highest path point (smallest y). For y = {300, 250, 260}, the
        // landing point is (x[1], 250). It is published through Actor.rewardA/rewardB with
        // rewardPending set.
        if (shotType == 49) {
            landX = findMinYPoint(stt, stt_)[0];
            landY = findMinYPoint(stt, stt_)[1];

            Actor.rewardA = landX;
            Actor.rewardB = landY;
            Actor.rewardPending = true;
        }

        // Shake is reset for the launch. explode sets it back to 2.
        Camera.shakeType = 0;
        // These types explode during construction, before any update runs, using the start
        // position.
        if (this.shotType == 31 || this.shotType == 32 || this.shotType == 35) {
            explode();
        }
        // While the current unit is in state 13, its swing range becomes -5..5. Type 36 also sends
        // that unit toward the path's final x.
        if (UnitManager.getCurrentUnit().state == 13) {
            UnitManager.getCurrentUnit().swingMin = -5;
            UnitManager.getCurrentUnit().swingMax = 5;
            if (this.shotType == 36) {
                UnitManager.getCurrentUnit().moveMode = 1;
                UnitManager.getCurrentUnit().sentX = this.xS[this.xS.length - 1];
                ownerMoving = true;
            }
        }
        // Launch effect at the first path point. Level 1 uses new Effect except for types 11 and
        // 18. Other levels use addEffectAt except for types 42 and 47.
        if (BattleScreen.shot.level == 1) {
            if (this.shotType != 11 && this.shotType != 18) {
                new Effect(this.xS[0], this.yP[0], (byte) 0);
            }
        } else if (this.shotType != 42 && this.shotType != 47) {
            BattleScreen.actionMenu.addEffectAt(this.xS[0], this.yP[0], (byte) 0);
        }
        if (this.shotType == 45) {
            MainCanvas.shotEffectActive = true;
            MainCanvas.shotEffectTick = 0;
        }
        // at high frame rate insert midpoints so the path takes twice as many frames
        if (GameScreen.isReady()) {
            short[] sX = new short[this.xS.length << 1];
            short[] sY = new short[this.yP.length << 1];
            for (int i = 0; i < sX.length; i++) {
                if (i == 0) {
                    sX[i] = this.xS[0];
                    sY[i] = this.yP[0];
                } else if (i == sX.length - 1) {
                    sX[i] = this.xS[this.xS.length - 1];
                    sY[i] = this.yP[this.yP.length - 1];
                } else if (i % 2 != 0) {
                    sX[i] = (short) ((this.xS[(i + 1) / 2] + this.xS[(i + 1) / 2 - 1]) / 2);
                    sY[i] = (short) ((this.yP[(i + 1) / 2] + this.yP[(i + 1) / 2 - 1]) / 2);
                } else {
                    sX[i] = this.xS[i / 2];
                    sY[i] = this.yP[i / 2];
                }
            }
            // Replaces the path with fresh arrays, so the caller's arrays are no longer referenced
            // after doubling.
            this.xS = new short[sX.length];
            this.yP = new short[sY.length];
            for (int i = 0; i < sX.length; i++) {
                this.xS[i] = sX[i];
                this.yP[i] = sY[i];
            }
        }
        isLoki = false;
        hasKhien = false;
        // The flags are reset first, so only the owner's current specialType decides them.
        if (UnitManager.units[ownerIndex].specialType == 4 && !UnitManager.units[ownerIndex].weaponDrawn) {
            isLoki = true;
            if (lokiImage == null) {
                lokiImage = MainCanvas.loadResourceImage("/eff/loki.png");
            }
            if (lokiShieldAnim == null) {
                lokiShieldAnim = new Sprite(lokiImage, 32, 32);
            }
        }
        if (UnitManager.units[ownerIndex].specialType == 5) {
            hasKhien = true;
            if (khienImg == null) {
                khienImg = MainCanvas.loadResourceImage("/item/khien.png");
            }
        }
        // Effect 16 runs from 15 px in front of the owner (15 px right when facing 0, left
        // otherwise) and 12 px up, to the path end. With an item in use, it fires only for power
        // shots.
        if (UnitManager.units[ownerIndex].specialType == 8) {
            if (!UnitManager.units[ownerIndex].usingItem) {
                new Effect(UnitManager.units[ownerIndex].posX + (UnitManager.units[ownerIndex].facing == 0 ? 15 : -15), UnitManager.units[ownerIndex].posY - 12,
                        this.xS[this.xS.length - 1], this.yP[this.yP.length - 1], (byte) 16);
            } else {
                if (UnitManager.units[ownerIndex].isPowerShot) {
                    new Effect(UnitManager.units[ownerIndex].posX + (UnitManager.units[ownerIndex].facing == 0 ? 15 : -15), UnitManager.units[ownerIndex].posY - 12,
                            this.xS[this.xS.length - 1], this.yP[this.yP.length - 1], (byte) 16);
                }
            }
        }
    }

    // waypoints of the balloon shot
    private void somethingSpecial(short[] dX_, short[] dY_) {
        // The list is created for every shot type but filled only for type 48. Each waypoint must
        // equal a path point exactly to be consumed in update.
        positions = new MenuList("postion");
        if (shotType == 48) {
            for (int i = 0; i < dX_.length; i++) {
                positions.addElement(new Point(dX_[i], dY_[i]));
            }
        }

        MathUtil.log("POSTION LENGHT= " + positions.size());
    }

    /**
     * Makes two passes: the first finds the smallest y, the second returns the first point with
     * that y, so ties resolve to the earliest index. An empty yPoints array fails at the first
     * read.
     */
    private static int[] findMinYPoint(short[] xPoints, short[] yPoints) {
        short ry = yPoints[0];
        for (int i = 1; i < yPoints.length; i++) {
            if (yPoints[i] < ry) {
                ry = yPoints[i];
            }
        }
        short rx = ry;
        for (int i = 0; i < yPoints.length; i++) {
            if (yPoints[i] == rx) {
                return new int[]{xPoints[i], yPoints[i]};
            }
        }
        return null;
    }

    /**
     * Compares against the current unit, not the owner: 0 when strictly to its right, 2 when at or
     * left of its posX.
     */
    private void updateDirection() {
        if (curX > UnitManager.getCurrentUnit().posX) {
            hitState = 0;
            return;
        }
        hitState = 2;
    }

    // two (or four) effect points swinging around the bullet along the aim angle
    private void updateArc(int mode) {
        // arcAngle moves by arcStep in the direction given by wingFlip, so the points swing back
        // and forth around the bullet.
        if (wingFlip) {
            arcAngle += arcStep;
        } else {
            arcAngle -= arcStep;
        }
        arcStep = 2;
        // The first point is offset along the aim angle from InputState.angle, scaled by arcAngle
        // and shifted right by 10. The second point is its mirror through the bullet.
        arcX1 = curX + (MathUtil.cos(MathUtil.normalizeAngle(InputState.angle)) * arcAngle >> 10);
        arcY1 = curY - (MathUtil.sin(MathUtil.normalizeAngle(InputState.angle)) * arcAngle >> 10);

        arcX2 = curX - (MathUtil.cos(MathUtil.normalizeAngle(InputState.angle)) * arcAngle >> 10);
        arcY2 = curY - -(MathUtil.sin(MathUtil.normalizeAngle(InputState.angle)) * arcAngle >> 10);

        BattleScreen.actionMenu.addEffectAt(arcX1, arcY1, (byte) (mode == 0 ? 7 : 13));
        BattleScreen.actionMenu.addEffectAt(arcX2, arcY2, (byte) (mode == 0 ? 7 : 13));

        // Mode 1 adds an outer pair shifted by 9 instead of 10, which places it twice as far out
        // along the same line.
        if (mode == 1) {
            arcX2b = curX + (MathUtil.cos(MathUtil.normalizeAngle(InputState.angle)) * arcAngle >> 9);
            arcY2b = curY - (MathUtil.sin(MathUtil.normalizeAngle(InputState.angle)) * arcAngle >> 9);

            arcX3 = curX - (MathUtil.cos(MathUtil.normalizeAngle(InputState.angle)) * arcAngle >> 9);
            arcY3 = curY - -(MathUtil.sin(MathUtil.normalizeAngle(InputState.angle)) * arcAngle >> 9);

            BattleScreen.actionMenu.addEffectAt(arcX2b, arcY2b, (byte) 7);
            BattleScreen.actionMenu.addEffectAt(arcX3, arcY3, (byte) 7);
        }

        // Direction flips after every 3 unpaused calls. With steps of 2, arcAngle moves about 6
        // units each way between flips.
        if (!GameScreen.isReadyBlinking()) {
            arcTick++;
            if (arcTick == 3) {
                arcTick = 0;
                wingFlip = !wingFlip;
            }
        }
    }

    /**
     * Used by type 25. Each update that finds terrain at the bullet throws debris with an x speed
     * of random(7) and a y speed from random(-11, -8), and damages terrain.
     */
    private void updateFlying() {
        frameCounter++;
        if (BattleScreen.terrain.hitTest(curX, curY)) {
            BattleScreen.actionMenu.addCappedEffect(curX, curY, MathUtil.random(4 + fuseTimer / 3), MathUtil.random(-8 - fuseTimer / 3, -5 - fuseTimer / 3), (byte) 2);
            BattleScreen.terrain.handleTouch(curX, curY, shotType);
        }

        // Explodes when the bullet leaves the map sideways or downward, or rises above y 100.
        if (curX < 0 || curX > Bounds.mapWidth || curY > Bounds.mapHeight || curY < 100) {
            explode();
        }
    }

    /**
     * Counts from the moment timerRunning is set and explodes on the 20th call. The counter then
     * restarts at 0.
     */
    private void updateTimer() {
        if (timerRunning) {
            frameCounter++;
            if (frameCounter == 20) {
                frameCounter = 0;
                explode();
            }
        }
    }

    /**
     * Type 30 drops 2 px per unpaused update and digs 5 px above the contact point. Because of the
     * exact equality test, it explodes when the shared counter reaches 20.
     */
    private void updateFalling() {
        if (!GameScreen.isReadyBlinking()) {
            curY += 2;
            if (BattleScreen.terrain.hitTest(curX, curY)) {
                BattleScreen.terrain.handleTouch(curX, curY - 5, shotType);
                drawTrail();
            }
            frameCounter++;
            if (frameCounter == fuseTimer << 1) {
                explode();
            }
        }
    }

    /**
     * Restores the single-bullet count for types 26 and 17 and clears their detonation flags. It
     * runs before removal or at the path end, so an escaped bullet does not keep a multi-bullet
     * count.
     */
    private void resetFlags() {
        if (shotType == 26) {
            detonated = false;
            BattleScreen.shot.bulletCount = 1;
        }
        if (shotType == 17) {
            armed = false;
            BattleScreen.shot.bulletCount = 1;
        }
    }

    public final void update() {
        // The animation frame cycles 0, 1, 2, 3 regardless of the owner's shooting state.
        if (isLoki) {
            lokiFrame++;
            if (lokiFrame > 3) {
                lokiFrame = 0;
            }
        }
        // Nothing moves while the owner is still in its shooting state, so the bullet waits at its
        // current point.
        if (!UnitManager.units[ownerIndex].shooting) {

            // The previous position drives facing, rotation, balloon direction and midpoint
            // effects further down.
            int curX_ = curX;
            int curY_ = curY;

            curX = xS[pathIndex];
            curY = yP[pathIndex];
            if (UnitManager.units[ownerIndex].specialType == 5) {
                // The angle goes 45, 90, ..., 360, then 405 exceeds 360 and resets to 0.
                spinAngle += 45;
                if (spinAngle > 360) {
                    spinAngle = 0;
                }
                if (shotType == 21) {
                    // Each non-owner unit whose 24x36 box, standing on its position, contains the
                    // bullet is marked once and gets effect 8. explode clears all marks.
                    for (int i = 0; i < UnitManager.units.length; i++) {
                        if (UnitManager.units[i] != null && i != ownerIndex && !((Actor) UnitManager.units[i]).marked
                                && MathUtil.inRect(curX, curY, UnitManager.units[i].posX - 12, UnitManager.units[i].posY - 36, 24, 36)) {
                            ((Actor) UnitManager.units[i]).marked = true;
                            new Effect(curX, curY, (byte) 8);
                        }
                    }
                }
            }

            // the owner rides along with the shot
            if (UnitManager.units[ownerIndex].specialType == 2 && (UnitManager.getCurrentUnit().usingItem && (UnitManager.getCurrentUnit().pendingItem == 100 || UnitManager.getCurrentUnit().pendingItem == 0
                    || UnitManager.getCurrentUnit().pendingItem == 33 || UnitManager.getCurrentUnit().pendingItem == 32
                    || UnitManager.getCurrentUnit().pendingItem == 10 || UnitManager.getCurrentUnit().pendingItem == 3) || !UnitManager.units[ownerIndex].usingItem)) {
                UnitManager.units[ownerIndex].posX = curX;
                UnitManager.units[ownerIndex].posY = curY;

                UnitManager.units[ownerIndex].targetX = curX;
                UnitManager.units[ownerIndex].targetY = curY;
                // Facing is left unchanged at the final point and on purely vertical moves. It is
                // 0 for rightward motion and 2 for leftward.
                if (pathIndex < xS.length - 1) {
                    if (curX_ < curX) {
                        UnitManager.units[ownerIndex].facing = 0;
                    } else if (curX_ > curX) {
                        UnitManager.units[ownerIndex].facing = 2;
                    }
                }

                // displayFrame 5 is used while y stays the same or grows, and 4 while y shrinks.
                if (curY_ <= curY) {
                    UnitManager.units[ownerIndex].displayFrame = 5;
                } else {
                    UnitManager.units[ownerIndex].displayFrame = 4;
                }
            }
            if (shotType == 37 && curY_ < this.curY) {
                hitState = 1;
            }
            // With a selection, type 49 parks at index length - 4 (doubled path) or length - 2. It
            // returns before pathIndex++, so it stays there while landCounter cycles. It explodes
            // at that point if its x lies off the map. Without a selection, it explodes at the
            // final point.
            if (shotType == 49) {
                if (selectedX != 0 && selectedY != 0) {
                    if (pathIndex == xS.length - (GameScreen.isReady() ? 4 : 2)) {
                        landX = xS[pathIndex];
                        landY = yP[pathIndex];
                        if (landX < 0 || landX > Bounds.mapWidth) {
                            explode();
                        }
                        landCounter++;
                        if (landCounter == (GameScreen.isReady() ? 20 : 10)) {
                            landCounter = 0;
                            hasTriedDrawing = true;
                        }
                        return;
                    }
                } else if (pathIndex == xS.length - 1) {
                    explode();
                    return;
                }
            }

            if (!Background.lowDetail && dropsSparks) {
                BattleScreen.actionMenu.addEffectAt(curX + MathUtil.random(-3, 3), curY + MathUtil.random(-3, 3), (byte) 19);
            }
            // Type 36 never sits on index 0, so its first visible step is the second path point.
            if (shotType == 36 && pathIndex <= 0) {
                pathIndex = 1;
            }
            // Clamps an index past the end. Every type except 28 explodes here, while type 28
            // starts its 20-update timer instead.
            if (pathIndex > xS.length - 1) {
                pathIndex = xS.length - 1;
                if (shotType == 27) {
                    new Effect(curX, curY, (byte) 0);
                }

                resetFlags();

                curX = xS[pathIndex];
                curY = yP[pathIndex];

                if (shotType != 28) {
                    explode();
                }

                if (shotType == 28) {
                    timerRunning = true;
                    animated = true;
                }
            }

            if (isTracking) {
                tickSmoke((byte) 0);
            }
            if (smokeTrail) {
                tickSmoke((byte) 1);
            }
            if (isGlowing) {
                int ox = MathUtil.random(-7, 7);
                int oy = MathUtil.random(-7, 7);
                BattleScreen.actionMenu.addEffectAt(curX + ox, curY + oy, (byte) 21);
            }

            // The comparison is exact, so a path that steps over the point without landing on it
            // never sets reachedTarget.
            if (curX == Actor.windX && curY == Actor.windY) {
                new Effect(curX, curY, (byte) 0);
                reachedTarget = true;
            }
            // When the bullet lands exactly on the next waypoint, the frame offset depends on
            // travel direction: directionBetween results 0 or 1 give 3, anything else gives 1.
            // gameFlagA then advances by 4.
            if (shotType == 48 && waypointIndex < positions.size()) {
                Point wp = (Point) positions.elementAt(waypointIndex);
                int posX = wp.x;
                int posY = wp.y;
                int dirFrame;
                int start = Effect2.directionBetween(curX_, curY_, curX, curY);
                if (start != 0 && start != 1) {
                    dirFrame = 1;
                } else {
                    dirFrame = 3;
                }
                if (curX == posX && curY == posY) {
                    stepFrame = 0;
                    targetIndex = dirFrame;
                    handleHit = true;
                    waypointIndex++;
                    gameFlagA += 4;
                }
            }
            // balloon
            if (handleHit) {
                // For three updates the frame is gameFlagA + targetIndex, then it falls back to
                // gameFlagA. For example, on the first waypoint with targetIndex 3, the frame is 7
                // for three updates and then 4.
                frame = 0 + targetIndex + gameFlagA;
                hitCounter++;
                if (hitCounter == 3) {
                    hitCounter = 0;
                    handleHit = false;
                    frame = gameFlagA;
                }
                MathUtil.log("CURR FRAME= " + frame);
            }

            // Large jumps, 10 px or more on either axis (common on the doubled path near launch),
            // get an extra spark at the midpoint so the trail has no gaps.
            if (dropsSparks && (Math.abs(curX - curX_) >= 10 || Math.abs(curY - curY_) >= 10)) {
                BattleScreen.actionMenu.addEffectAt((curX + curX_) / 2 + MathUtil.random(-3, 3), (curY + curY_) / 2 + MathUtil.random(-3, 3), (byte) 19);
            }

            if (isGlowing) {
                int ox = MathUtil.random(-7, 7);
                int oy = MathUtil.random(-7, 7);
                if (Math.abs(curX - curX_) >= 10 || Math.abs(curY - curY_) >= 10) {
                    BattleScreen.actionMenu.addEffectAt((curX + curX_) / 2 + ox, (curY + curY_) / 2 + oy, (byte) 21);
                }
            }
            // Counts unpaused updates and compares with InputState.bulletType for equality. A count that
            // steps past bulletType never triggers. Both actions need InputState.fireCount above 1.
            if (isTimedType(shotType) && !GameScreen.isReadyBlinking()) {
                frameCounter++;
                MathUtil.log("TIME COUNT= " + frameCounter + " FORCE2= " + InputState.bulletType);
                if (InputState.fireCount > 1) {
                    if (frameCounter == InputState.bulletType && shotType == 17) {
                        armed = true;
                        BattleScreen.shot.bulletCount += 3;
                        explode();
                    }
                    if (frameCounter == InputState.bulletType && shotType == 19) {
                        InputState.setAim(curX, curY);
                    }
                }
            }

            // Each call adds two or four swinging effects around the bullet.
            if (pullingUp) {
                if (shotType == 14) {
                    updateArc(0);
                }
                if (shotType == 40) {
                    updateArc(1);
                }
            }
            // Type 25 digs through terrain along its whole path and checks map bounds in
            // updateFlying.
            if (shotType == 25) {
                updateFlying();
            }
            // Type 52 throws the same debris as type 25 on terrain contact but has no bounds check
            // of its own.
            if (shotType == 52 && BattleScreen.terrain.hitTest(curX, curY)) {
                BattleScreen.actionMenu.addCappedEffect(curX, curY, MathUtil.random(4 + fuseTimer / 3), MathUtil.random(-8 - fuseTimer / 3, -5 - fuseTimer / 3), (byte) 2);
                BattleScreen.terrain.handleTouch(curX, curY, shotType);
            }
            if (shotType == 28) {
                updateTimer();
            }
            if (shotType == 30) {
                updateFalling();
            }

            if (blinking) {
                BattleScreen.actionMenu.addEffectAt(curX, curY, (byte) 1);
            }
            // angle of the path two steps ahead, clamped to the brake angle
            if (tracksPath) {
                // The look-ahead point is two path steps ahead, so the last three indices are
                // skipped. augOffX only advances once the bullet reaches the previous look-ahead x
                // within 1 px. The direction of that test depends on whether the path started left
                // or right of the owner.
                if (pathIndex >= 0 && pathIndex < xS.length - 3) {
                    boolean isError1 = true;
                    if (xS[0] <= UnitManager.units[ownerIndex].posX) {

                        if (augOffX == 0 || curX <= augOffX + 1) {
                            augOffX = xS[pathIndex + 2];
                        } else {
                            isError1 = false;
                        }
                    } else {
                        if (augOffX == 0 || curX >= augOffX - 1) {
                            augOffX = xS[pathIndex + 2];
                        } else {
                            isError1 = false;
                        }
                    }
                    if (isError1) {
                        augOffY = yP[pathIndex + 2];

                        boolean isError2 = false;
                        // The angle is taken with the vector sign chosen by which side of the
                        // owner the path leaves. It is then clamped to at most brakeAngle upward
                        // or at least 360 - brakeAngle downward. With 40, the result stays within
                        // 0..40 or 320..359. An angle of exactly 270 keeps the previous landAngle.
                        if (xS[1] < UnitManager.units[ownerIndex].posX) {
                            angDiff = MathUtil.angle(curX - augOffX, curY - augOffY);

                            if (augOffY < curY && angDiff > brakeAngle) {
                                angDiff = brakeAngle;
                            } else if (augOffY > curY && angDiff < 360 - brakeAngle) {
                                angDiff = 360 - brakeAngle;
                            } else if (angDiff == 270) {
                                isError2 = true;
                            }
                        } else if (xS[1] > UnitManager.units[ownerIndex].posX) {
                            angDiff = MathUtil.angle(augOffX - curX, augOffY - curY);

                            if (augOffY > curY && angDiff > brakeAngle) {
                                angDiff = brakeAngle;
                            } else if (augOffY < curY && angDiff < 360 - brakeAngle) {
                                angDiff = 360 - brakeAngle;
                            } else if (angDiff == 270) {
                                isError2 = true;
                            }
                        }
                        if (!isError2) {
                            MathUtil.log("angle land= " + landAngle);
                            landAngle = angDiff;
                        }
                    }
                }
            }

            if (aimsAtTarget) {
                // rotation comes from the step just taken. A zero-length step gives whatever
                // MathUtil.angle returns for (0, 0).
                frame = 0;
                rotation = MathUtil.angle(curX - curX_, curY - curY_);
                if (shotType == 44 && frame > 7) {
                    frame = 15 - frame;
                }
            } else if (rotateShot) {
                // The spin direction follows the owner's facing. Each direction wraps back to 0
                // once it passes ±360.
                if (UnitManager.units[ownerIndex].facing == 0) {
                    rotation += 18;
                    if (rotation > 360) {
                        rotation = 0;
                    }
                } else {
                    rotation -= 18;
                    if (rotation < -360) {
                        rotation = 0;
                    }
                }
            }

            if (splitsOnHit) {
                updateDirection();
            }

            if (animated) {
                // Type 59 reads MainCanvas.frameCounter % 4: values 0 and 1 give frame 1, values 2
                // and 3 give frame 0.
                if (shotType == 59) {
                    this.frame = MainCanvas.frameCounter % 4 > 1 ? 0 : 1;
                } else if (shotType == 60) {
                    this.frame++;
                    if (this.frame > 3) {
                        this.frame = 0;
                    }
                } else {
                    // The divisor doubles to 4 on the doubled path, so the two-frame flicker keeps
                    // the same on-screen rate.
                    this.frame = UnitManager.animTick / (GameScreen.isReady() ? 4 : 2) % 2;
                    if (this.frame == this.flyFrame) {
                        this.frame = 0;
                    }
                }
            }

            // Sets the global trail flag on every update. It is cleared only when a bullet leaves
            // the map margins.
            if (shotType == 4 && !Background.lowDetail) {
                BattleScreen.trailFlag = true;
            }
            if (shotType == 23 || shotType == 54) {
                BattleScreen.actionMenu.addEffectAt(curX - MathUtil.random(5), curY - MathUtil.random(5), (byte) 11);
                BattleScreen.actionMenu.addEffectAt(curX + MathUtil.random(5), curY + MathUtil.random(5), (byte) 11);
                BattleScreen.actionMenu.addEffectAt(curX + MathUtil.random(5), curY - MathUtil.random(5), (byte) 11);
            }
            if (shotType == 15) {

                // Trace: explodeNow starts true, so explode runs at fallTicks 1, again at 5 and 8,
                // and the bullet is removed at 26. explode skips removeBullet for type 15, which
                // is what lets it blast several times.
                if (!canFall) {
                    fallTicks++;
                    if (fallTicks == 26) {
                        BattleScreen.shot.removeBullet(this, true, curX, curY, pX, pY, ownerIndex);
                        return;
                    }
                    if (fallTicks == 5 || fallTicks == 8) {
                        explodeNow = true;
                    }
                }

                if (explodeNow) {
                    explodeNow = false;
                    explode();
                }
            }
            // The margin is 100 px past the left and right edges, or 500 for type 19, and 100 px
            // below the map, with no upper limit. Inside the margins, the bullet advances one
            // point per update and explodes at the last one.
            int mOut = shotType != 19 ? 100 : 500;
            if (curX >= -mOut && curX <= Bounds.mapWidth + mOut && curY <= Bounds.mapHeight + 100) {
                if (pathIndex < xS.length - 1) {
                    pathIndex++;
                    return;
                }
                // Type 26 becomes a four-bullet shot when InputState.fireCount is not 1, and stays
                // at one otherwise.
                if (shotType == 26) {
                    if (InputState.fireCount != 1) {
                        detonated = true;
                        BattleScreen.shot.bulletCount = 4;
                    } else {
                        BattleScreen.shot.bulletCount = 1;
                    }
                }

                explode();
            } else {
                if (BattleScreen.trailFlag) {
                    BattleScreen.trailFlag = false;
                }

                // Outside the margins the bullet is removed with false and no explosion, after
                // resetFlags restores the bullet count.
                pX = curX;
                pY = curY;

                resetFlags();
                BattleScreen.shot.removeBullet(this, false, curX, curY, pX, pY, ownerIndex);
            }
        }
    }

    // debris thrown up from the impact point
    private void drawTrail() {
        // Low detail skips all debris. Otherwise the pattern depends on type: 8 particles for
        // types 1/9 and type 2, 6 for types 10/11, and 12 for every other type. Particle kinds 2
        // and 3 are thrown left and right with upward y speeds.
        if (!Background.lowDetail) {
            if (shotType == 1 || shotType == 9) {
                BattleScreen.actionMenu.addCappedEffect(curX, curY, MathUtil.random(-5, -2), MathUtil.random(-15, -10), (byte) 2);
                BattleScreen.actionMenu.addCappedEffect(curX, curY, MathUtil.random(-4, -1), MathUtil.random(-15, -10), (byte) 3);
                BattleScreen.actionMenu.addCappedEffect(curX, curY, MathUtil.random(-5, -2), MathUtil.random(-15, -10), (byte) 2);
                BattleScreen.actionMenu.addCappedEffect(curX, curY, MathUtil.random(-4, -1), MathUtil.random(-15, -10), (byte) 3);

                BattleScreen.actionMenu.addCappedEffect(curX, curY, MathUtil.random(2, 5), MathUtil.random(-15, -10), (byte) 2);
                BattleScreen.actionMenu.addCappedEffect(curX, curY, MathUtil.random(1, 4), MathUtil.random(-15, -10), (byte) 3);
                BattleScreen.actionMenu.addCappedEffect(curX, curY, MathUtil.random(2, 5), MathUtil.random(-15, -10), (byte) 2);
                BattleScreen.actionMenu.addCappedEffect(curX, curY, MathUtil.random(1, 4), MathUtil.random(-15, -10), (byte) 3);
                return;
            }
            if (shotType == 2) {
                BattleScreen.actionMenu.addCappedEffect(curX, curY, MathUtil.random(-15, -10), MathUtil.random(-10, -8), (byte) 3);
                BattleScreen.actionMenu.addCappedEffect(curX, curY, MathUtil.random(-12, -8), MathUtil.random(-10, -8), (byte) 2);
                BattleScreen.actionMenu.addCappedEffect(curX, curY, MathUtil.random(-15, -10), MathUtil.random(-10, -8), (byte) 3);

                BattleScreen.actionMenu.addCappedEffect(curX, curY, MathUtil.random(4, 6), MathUtil.random(-10, -8), (byte) 2);
                BattleScreen.actionMenu.addCappedEffect(curX, curY, MathUtil.random(8, 12), MathUtil.random(-10, -8), (byte) 2);
                BattleScreen.actionMenu.addCappedEffect(curX, curY, MathUtil.random(5, 8), MathUtil.random(-10, -8), (byte) 3);
                BattleScreen.actionMenu.addCappedEffect(curX, curY, MathUtil.random(-10, -5), MathUtil.random(-10, -8), (byte) 3);
                BattleScreen.actionMenu.addCappedEffect(curX, curY, MathUtil.random(-6, -4), MathUtil.random(-10, -8), (byte) 2);
                return;
            }

            if (shotType == 10 || shotType == 11) {
                BattleScreen.actionMenu.addCappedEffect(curX, curY, MathUtil.random(-3, -1), MathUtil.random(-20, -15), (byte) 2);
                BattleScreen.actionMenu.addCappedEffect(curX, curY, MathUtil.random(-2, -1), MathUtil.random(-20, -15), (byte) 3);

                BattleScreen.actionMenu.addCappedEffect(curX, curY, MathUtil.random(1, 3), MathUtil.random(-20, -15), (byte) 2);
                BattleScreen.actionMenu.addCappedEffect(curX, curY, MathUtil.random(1, 2), MathUtil.random(-20, -15), (byte) 3);

                BattleScreen.actionMenu.addCappedEffect(curX, curY, MathUtil.random(1, 3), MathUtil.random(-20, -15), (byte) 2);
                BattleScreen.actionMenu.addCappedEffect(curX, curY, MathUtil.random(1, 2), MathUtil.random(-20, -15), (byte) 3);
                return;
            }

            BattleScreen.actionMenu.addCappedEffect(curX, curY, MathUtil.random(-10, -4), MathUtil.random(-20, -15), (byte) 2);
            BattleScreen.actionMenu.addCappedEffect(curX, curY, MathUtil.random(-5, -2), MathUtil.random(-15, -10), (byte) 2);
            BattleScreen.actionMenu.addCappedEffect(curX, curY, MathUtil.random(-4, -1), MathUtil.random(-15, -10), (byte) 3);
            BattleScreen.actionMenu.addCappedEffect(curX, curY, MathUtil.random(-10, -4), MathUtil.random(-20, -15), (byte) 2);
            BattleScreen.actionMenu.addCappedEffect(curX, curY, MathUtil.random(-5, -2), MathUtil.random(-15, -10), (byte) 2);
            BattleScreen.actionMenu.addCappedEffect(curX, curY, MathUtil.random(-4, -1), MathUtil.random(-15, -10), (byte) 3);

            BattleScreen.actionMenu.addCappedEffect(curX, curY, MathUtil.random(4, 10), MathUtil.random(-20, -15), (byte) 2);
            BattleScreen.actionMenu.addCappedEffect(curX, curY, MathUtil.random(2, 5), MathUtil.random(-15, -10), (byte) 2);
            BattleScreen.actionMenu.addCappedEffect(curX, curY, MathUtil.random(1, 4), MathUtil.random(-15, -10), (byte) 3);
            BattleScreen.actionMenu.addCappedEffect(curX, curY, MathUtil.random(4, 10), MathUtil.random(-20, -15), (byte) 2);
            BattleScreen.actionMenu.addCappedEffect(curX, curY, MathUtil.random(2, 5), MathUtil.random(-15, -10), (byte) 2);
            BattleScreen.actionMenu.addCappedEffect(curX, curY, MathUtil.random(1, 4), MathUtil.random(-15, -10), (byte) 3);
            return;
        }
    }

    /**
     * Runs the owner-specific effects first, then the direct-hit check, then the per-type impact,
     * and finally removal. Callers rely on removal happening here, except for type 15.
     */
    void explode() {
        // The owner homes on the impact point for type 21 when its specialType is 5.
        if (this.shotType == 21 && UnitManager.units[ownerIndex].specialType == 5) {
            Actor owner = UnitManager.units[ownerIndex];
            owner.homingX = curX;
            owner.homingY = curY;
            owner.homing = true;
        }
        // An owner with specialType 2 that is not using an item lands at the impact point with
        // displayFrame 0.
        if (UnitManager.units[ownerIndex].specialType == 2 && !UnitManager.units[ownerIndex].usingItem) {
            UnitManager.units[ownerIndex].posX = curX;
            UnitManager.units[ownerIndex].posY = curY;
            UnitManager.units[ownerIndex].displayFrame = 0;
        }

        // Clears the marks that type 21 set on other units during flight, so the next shot starts
        // unmarked.
        for (int i = 0; i < UnitManager.units.length; i++) {
            if (UnitManager.units[i] != null && i != ownerIndex && ((Actor) UnitManager.units[i]).marked) {
                ((Actor) UnitManager.units[i]).marked = false;
            }
        }

        // Effect 17 drops from the camera's top edge at the path's final x to the path end. When
        // an item is in use, it fires only for power shots.
        if (UnitManager.units[ownerIndex].specialType == 3) {
            if (UnitManager.units[ownerIndex].usingItem) {
                if (UnitManager.units[ownerIndex].isPowerShot) {
                    new Effect(xS[xS.length - 1], Camera.cameraY, xS[xS.length - 1], yP[yP.length - 1], (byte) 17);
                }
            } else {
                new Effect(xS[xS.length - 1], Camera.cameraY, xS[xS.length - 1], yP[yP.length - 1], (byte) 17);
            }
        }
        Camera.shakeType = 2;
        // stays 1 when no actor was hit directly
        int aug = 1;
        // Direct-hit test, skipped for types 6, 5, 22 and 30. For a plain actor at (100, 200), the
        // box has origin (85, 160) and size 30x45. EffectActors use a larger 50x65 box starting 10
        // px further out. Only the first unit hit enters cooldown.
        if (shotType != 6 && shotType != 5 && shotType != 22 && shotType != 30) {
            for (int i = 0; i < UnitManager.units.length; i++) {
                if (UnitManager.units[i] != null) {
                    cameraBounceA = UnitManager.units[i].posX - 10;
                    cameraBounceB = UnitManager.units[i].posY - 35;
                    if (UnitManager.units[i] instanceof EffectActor) {
                        if (MathUtil.inRect(curX, curY, cameraBounceA - 15, cameraBounceB - 15, 50, 65)) {
                            aug = 0;
                            Actor target = UnitManager.units[i];
                            target.enterCooldown();
                            break;
                        }
                    } else if (MathUtil.inRect(curX, curY, cameraBounceA - 5, cameraBounceB - 5, 30, 45)) {
                        aug = 0;
                        Actor target = UnitManager.units[i];
                        target.enterCooldown();
                        break;
                    }
                }
            }
        }

        // Types handled in the branches before the final else skip the generic terrain damage,
        // except 17 and 26, which call handleTouch themselves. Type 53 does nothing in this chain.
        if (shotType == 34) {
            new Effect(curX, curY, (byte) 1);
        } else if (shotType == 4) {
            InputState.beginCharge(curX, curY);
        } else if (shotType == 14) {
            InputState.beginLaser(curX, curY);
        } else if (shotType == 13) {
            InputState.addTornado(curX, curY);
        } else if (shotType == 23) {
            InputState.triggerBurst();
        } else if (shotType == 16) {
            new Effect(curX, curY, (byte) 0);
            BattleScreen.shot.aimAt(curX, curY);
        } else if (shotType == 17) {
            if (armed) {
                InputState shooter = BattleScreen.shot;
                InputState.pendingMelee = true;
                MathUtil.angle(shooter.targetX - curX, shooter.targetY - curY);
            }
            new Effect(curX, curY, (byte) 0);
            BattleScreen.terrain.handleTouch(curX, curY, shotType);
        } else if (shotType == 26) {
            MathUtil.log("VY= 0");
            if (detonated) {
                InputState.triggerFlash();
            }
            new Effect(curX, curY, (byte) 0);
            BattleScreen.terrain.handleTouch(curX, curY, shotType);
        } else if (shotType == 28) {
            InputState.triggerSpecial();
            new Effect(curX, curY, (byte) 0);
        } else if (shotType == 30) {
            new Effect(curX, curY, (byte) 1);
        } else if (shotType == 5 || shotType == 36) {
            // Teleports the owner to the impact point, flags it to fall and prevents another
            // teleport.
            UnitManager.teleportUnit(ownerIndex, (short) curX, (short) curY);
            UnitManager.units[ownerIndex].pendingFall = true;
            UnitManager.units[ownerIndex].canTeleport = false;

            new Effect(curX, curY, (byte) 1);
        } else if (shotType == 8 || shotType == 56) {
            // The object takes the next id and the current size of Bounds.maps as its index before
            // being added. The offsets place its image around the impact point.
            ResourceLoader web = new ResourceLoader(nextObjectId++, curX - 21, curY - 20, ResourceLoader.WEB, true);
            web.index = Bounds.maps.size();
            Bounds.addSprite(web);
            new Effect(curX, curY, (byte) 1);
        } else if (shotType == 61) {
            ResourceLoader trap = new ResourceLoader(nextObjectId++, curX - 15, curY - 37, ResourceLoader.TRAP, true);
            trap.index = Bounds.maps.size();
            Bounds.addSprite(trap);
            new Effect(curX, curY, (byte) 1);
        } else if (shotType == 57) {
            new Effect(curX, curY, (byte) 1);
        } else if (shotType != 53) {
            if (shotType == 47) {
                new Effect(curX, curY, (byte) 10);
                BattleScreen.terrain.handleTouch(curX, curY, shotType);
            } else {
                // Some owner and type combinations damage terrain with another type's shape: type
                // 1 from a specialType 1 owner uses 47, and type 0 from a specialType 2 owner uses
                // 6.
                if (shotType == 1 && UnitManager.units[ownerIndex].specialType == 1) {
                    BattleScreen.terrain.handleTouch(curX, curY, (byte) 47);
                } else if (shotType == 0 && UnitManager.units[ownerIndex].specialType == 2) {
                    BattleScreen.terrain.handleTouch(curX, curY, (byte) 6);
                } else {
                    BattleScreen.terrain.handleTouch(curX, curY, shotType);
                }

                // Hides the current unit only for types 31 and 32.
                if ((shotType == 0 || shotType == 7 || shotType == 3 || shotType == 31 || shotType == 32)
                        && (shotType == 31 || shotType == 32)) {
                    ((Actor) UnitManager.getCurrentUnit()).visible = false;
                }

                // Type 31 makes three blasts 30 px apart, with the side ones 5 px lower, plus
                // three debris pieces.
                if (shotType == 31) {
                    new Effect(curX - 30, curY + 5, (byte) 0);
                    new Effect(curX, curY, (byte) 0);
                    new Effect(curX + 30, curY + 5, (byte) 0);

                    BattleScreen.actionMenu.addEffectAt(curX - 30, curY + 5, (byte) 4);
                    BattleScreen.actionMenu.addEffectAt(curX, curY, (byte) 4);
                    BattleScreen.actionMenu.addEffectAt(curX + 30, curY + 5, (byte) 4);

                    BattleScreen.actionMenu.addCappedEffect(curX, curY, MathUtil.random(4 + fuseTimer / 3), MathUtil.random(-8 - fuseTimer / 3, -5 - fuseTimer / 3), (byte) 3);
                    BattleScreen.actionMenu.addCappedEffect(curX, curY, MathUtil.random(3 + fuseTimer / 3), MathUtil.random(-8 - fuseTimer / 3, -4 - fuseTimer / 3), (byte) 3);
                    BattleScreen.actionMenu.addCappedEffect(curX, curY, MathUtil.random(2 + fuseTimer / 3), MathUtil.random(-8 - fuseTimer / 3, -4 - fuseTimer / 3), (byte) 3);
                }

                // Debris is thrown only when no unit was hit directly.
                if (aug != 0) {
                    drawTrail();
                }

                if (shotType == 3) {
                    new Effect(curX - 30, curY + 5, (byte) 0);
                    new Effect(curX, curY, (byte) 0);
                    new Effect(curX + 30, curY + 5, (byte) 0);

                    BattleScreen.actionMenu.addEffectAt(curX - 30, curY + 5, (byte) 4);
                    BattleScreen.actionMenu.addEffectAt(curX, curY, (byte) 4);
                    BattleScreen.actionMenu.addEffectAt(curX + 30, curY + 5, (byte) 4);
                } else if (shotType == 15) {
                    new Effect(curX, curY + 20, (byte) 0);
                    BattleScreen.actionMenu.addEffectAt(curX, curY, (byte) 4);
                } else if (shotType != 13) {
                    if (shotType == 19) {
                        BattleScreen.actionMenu.addCappedEffect(curX, curY, MathUtil.random(4 + fuseTimer / 3), MathUtil.random(-8 - fuseTimer / 3, -5 - fuseTimer / 3), (byte) 10);
                    } else if (shotType == 22) {
                        new Effect(curX - 30, curY + 5, (byte) 0);
                        new Effect(curX, curY, (byte) 0);
                        new Effect(curX + 30, curY + 5, (byte) 0);

                        BattleScreen.actionMenu.addCappedEffect(curX, curY, MathUtil.random(4 + fuseTimer / 3), MathUtil.random(-8 - fuseTimer / 3, -5 - fuseTimer / 3), (byte) 9);
                    } else if (shotType == 35) {
                        new Effect(curX - 15, curY + 15, (byte) 0);
                        new Effect(curX + 15, curY + 15, (byte) 0);
                    } else if (shotType == 37) {
                        // Records the impact in BattleScreen marker fields for later handling
                        // there.
                        BattleScreen.impactMarked = true;
                        BattleScreen.impactX = curX;
                        BattleScreen.impactY = curY;
                    } else if (shotType == 40) {
                        BattleScreen.impactMarked = true;
                        BattleScreen.impactX = curX;
                        BattleScreen.impactY = curY;
                    } else if (shotType == 54) {
                        BattleScreen.sparkMarked = true;
                        BattleScreen.sparkX = curX;
                        BattleScreen.sparkY = curY;
                    } else if (shotType == 50) {
                        BattleScreen.blastMarked = true;
                        BattleScreen.blastX = curX;
                        BattleScreen.blastY = curY;
                        Camera.shakeType = 2;
                    } else if (shotType == 55) {
                        BattleScreen.flameMarked = true;
                        BattleScreen.flameX = curX;
                        BattleScreen.flameY = curY;
                    } else if (shotType == 55) {
                        new Effect(curX, curY, (byte) 15);
                    } else if (shotType == 54) {
                        new Effect(curX, curY, (byte) 14);
                    } else if (shotType == 42) {
                        // For each unit in state 16 whose subState is not 5, queues a line from
                        // that unit to the impact point and activates potion handling.
                        for (int i = 0; i < UnitManager.units.length; i++) {
                            Actor actor = UnitManager.units[i];
                            if (actor != null && actor.state == 16 && actor.subState != 5) {
                                InputState.laserPotions.addElement(new Point(actor.posX, actor.posY, this.curX, this.curY));
                            }
                        }
                        InputState.potionActive = true;
                    } else if (shotType == 45) {
                        BattleScreen.actionMenu.addEffect(UnitManager.units[ownerIndex].posX, UnitManager.units[ownerIndex].posY, curX, curY, 0);
                        BattleScreen.impactMarked = true;
                        BattleScreen.impactX = curX;
                        BattleScreen.impactY = curY;
                    } else if (shotType == 43) {
                        new Effect(curX, curY, (byte) 7);
                    } else if (shotType == 44) {
                        new Effect(curX, curY, (byte) 9);
                    } else if (shotType == 48) {
                        new Effect(curX, curY, (byte) 7);
                    } else if (shotType == 51) {
                        new Effect(curX, curY, (byte) 12);
                    } else if (shotType != 53) {
                        // Type 60 spawns a type 55 bullet at the impact point with a one-point
                        // path. Its own shot() runs at once, and on the doubled path that single
                        // point becomes two identical points.
                        if (shotType == 60) {
                            if (UnitManager.units[ownerIndex] != null) {
                                short[] sX = {(short) curX};
                                short[] sY = {(short) curY};
                                BattleScreen.shot.bullets.addElement(new Bullet((byte) 55, sX, sY, ownerIndex));
                            }
                        } else if (BattleScreen.shot.level == 0) {
                            if (shotType == 49) {
                                new Effect(curX, curY, (byte) 9);
                            } else {
                                new Effect(curX, curY, (byte) 0);
                            }
                        } else {
                            if (shotType == 0) {
                                new Effect(curX, curY, (byte) 0);
                                new Effect(curX - 35, curY, (byte) 0);
                                new Effect(curX + 35, curY, (byte) 0);
                            } else if (shotType == 10) {
                                new Effect(curX, curY, (byte) 7);
                            } else if (shotType == 49) {
                                // Type 49 at level 1 queues three lines from random x positions
                                // across the visible screen, at y 0, down to the impact point.
                                for (int mX = 0; mX < 3; mX++) {
                                    InputState.laserPotions.addElement(new Point(MathUtil.random(Camera.cameraX, MainCanvas.screenWidth + Camera.cameraX), 0, curX, curY));
                                }
                                InputState.potionActive = true;
                                new Effect(curX, curY, (byte) 0);
                            } else if (shotType != 20 && shotType != 9) {
                                new Effect(curX, curY, (byte) 0);
                                BattleScreen.actionMenu.addEffectAt(curX, curY, (byte) 4);
                            } else {
                                new Effect(curX, curY, (byte) 7);
                            }

                            Camera.shakeType = 2;
                        }
                    }
                }

                if (InputState.hasTornados) {
                    Vector tornados = InputState.tornados;
                    for (int i = 0; i < tornados.size(); i++) {
                        ScrollBand tornado = (ScrollBand) tornados.elementAt(i);
                        if (curX < tornado.posX + 10) {
                            // nothing is done for tornados left of the impact
                        }
                    }
                }
            }
        }

        // Type 15 is removed by update at fallTicks 26 instead of here, so it can explode several
        // times.
        if (shotType != 15) {
            BattleScreen.shot.removeBullet(this, true, curX, curY, pX, pY, ownerIndex);
        }

        // Unit positions are saved at most once per shot, because the flag is cleared right after
        // saving.
        if (Actor.shotFired) {
            UnitManager.saveUnitPositions();
            Actor.shotFired = false;
        }
    }

    public static boolean isSpecialType(int type) {
        // Membership test for types 4, 14, 16, 23 and 28.
        return type == 4 || type == 14 || type == 16 || type == 23 || type == 28;
    }

    /**
     * Types 17 and 19 are checked against InputState.bulletType every update.
     */
    public static boolean isTimedType(int type) {
        return type == 17 || type == 19;
    }

    // spawns a trail effect every fourth call
    private void tickSmoke(byte effectType) {
        // Fires on the 4th, 8th, 12th call and so on, because the counter resets to 0 after
        // exceeding 3.
        smokeTimer++;
        if (smokeTimer > 3) {
            BattleScreen.actionMenu.addEffectAt(curX, curY, effectType);
            smokeTimer = 0;
        }
    }

    boolean isGroundShot() {
        // Membership test over eleven shot types, with no state other than shotType.
        return shotType == 0 || shotType == 11 || shotType == 1 || shotType == 2
                || shotType == 10 || shotType == 9 || shotType == 19
                || shotType == 17 || shotType == 21 || shotType == 49
                || shotType == 18;
    }

    void draw(Graphics g) {
        // khienImg is loaded in shot() only for owners with specialType 5, which also sets
        // hasKhien.
        g.drawImage(khienImg, curX, curY, Graphics.VCENTER | Graphics.HCENTER);
    }

    // walks the line from (x0, y0) to (x1, y1) and returns the first point that hits terrain
    public static int[] findTerrainHit(int x0, int y0, int x1, int y1) {
        // Integer line stepping: the longer axis advances every iteration, and the shorter one
        // advances when the error accumulator reaches the longer length. Trace (0, 0) to (4, 2):
        // it checks (0,0), (1,1), (2,1), (3,2), (4,2). Both endpoints are tested, and it returns
        // null when none of them hits terrain.
        int dx = x1 - x0;
        int dy = y1 - y0;
        int dix = 0, diy = 0, dax = 0, day = 0;

        if (dx < 0) { dix = -1; dax = -1; }
        else if (dx > 0) { dix = 1; dax = 1; }

        if (dy < 0) { day = -1; }
        else if (dy > 0) { day = 1; }

        int longest = Math.abs(dx);
        int shortest = Math.abs(dy);

        // Equal or steeper deltas step mainly along y. Then dax is zeroed and diy carries the y
        // direction for straight steps. For a zero-length line, only the start point is tested.
        if (!(longest > shortest)) {
            longest = Math.abs(dy);
            shortest = Math.abs(dx);
            if (dy < 0) { diy = -1; }
            else if (dy > 0) { diy = 1; }
            dax = 0;
        }

        // Starting the accumulator at half the longest length centres the rounding, so diagonal
        // steps fall midway along each run.
        int numerator = longest >> 1;
        int x = x0, y = y0;
        for (int i = 0; i <= longest; i++) {

            if (BattleScreen.terrain.hitTest(x, y)) {
                return new int[]{x, y};
            }

            numerator += shortest;
            if (!(numerator < longest)) {
                numerator -= longest;
                x += dix;
                y += day;
            } else {
                x += dax;
                y += diy;
            }
        }
        return null;
    }
}
