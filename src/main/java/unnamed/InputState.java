/*
 * Runs one unit's volleys of shots. spawnBullet turns a weapon type into Bullet objects built from
 * the start rows in xPositions and yPositions. update is called once per tick: it moves live
 * bullets, paces burst weapons with a countdown, starts a new volley once the previous one has no
 * bullets left and shots remain, and plays scripted effects (a fighter sweep, a laser, tornado
 * bands, a potion trail). The static trigger methods raise flags that the next update consumes.
 * draw renders the bullets and those effects. removeBullet records explosion slots and, once a
 * volley is spent, calls reset and sends the recorded directions as packet 79.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class InputState {

    /**
     * Loaded once when the class initialises; draw paints it at chargeX and chargeY while
     * chargeActive is set.
     */
    private static Image fighterImage = MainCanvas.loadResourceImage("/gui/fighter.png");
    /**
     * Live bullets of this instance. update advances every element, draw renders them, and
     * removeBullet takes them out. Element 0, or element camIndex when a volley starts, is what
     * the camera follows.
     */
    public MenuList bullets = new MenuList("bullets");
    /**
     * Volleys still to fire. update starts a volley only while this is above zero, and decrements
     * it once per volley.
     */
    public byte shotsRemaining = 0;
    public int targetX;
    public int targetY;
    /**
     * Shared by every instance; draw turns it into the cos and sin offsets of the type 49 arc.
     */
    public static int angle;
    /**
     * Selects both the branch in spawnBullet and the bullet count and pacing that update sets when
     * a volley starts.
     */
    public byte weaponType;
    /**
     * Index into UnitManager.units of the owning unit; it is passed to every Bullet built here.
     */
    public byte slot;
    /**
     * shotDelay counts down once per tick while a paced burst runs, and each time it reaches zero
     * it is reloaded from shotDelayReset. Both start at -1, and only paced weapon types set
     * shotDelayReset.
     */
    private byte shotDelay = -1, shotDelayReset = -1;

    /**
     * Spawns left in a paced burst, copied from bulletCount when a volley starts. For example,
     * weapon 11 at level 0 starts at 5: the opening spawn plus one spawn every 10 ticks takes it
     * 5→4→3→2→1, giving 5 bullets before ready returns.
     */
    int burstCount = 1;
    /**
     * Counts unpaused ticks of an active laser: the camera moves at 10, the type 15 shot fires at
     * 20, and draw shows the beam on ticks 6 to 19.
     */
    private int laserTicks = 0;
    /**
     * Counts ticks after triggerBurst; the type 24 shot spawns at 20.
     */
    private int meleeTicks = 0;

    /**
     * True when no paced burst is in progress. Only in this state can update start a new volley.
     */
    private boolean ready = true;
    public static boolean firing = false;

    /**
     * The fighter sweep runs while chargeActive is set; chargeFired makes sure the sweep spawns
     * its type 3 shot only once.
     */
    private static boolean chargeActive;
    private static boolean chargeFired;

    /**
     * Set by beginLaser and cleared by update after 20 unpaused ticks.
     */
    private static boolean laserActive;

    /**
     * Refreshed by every update to whether tornados holds any band; draw and reset read it instead
     * of checking the list.
     */
    public static boolean hasTornados;
    /**
     * When set, the next update spawns a type 18 shot and has the camera follow bullet 0.
     */
    static boolean pendingMelee;

    /**
     * The four pending flags are set by setAim, triggerBurst, triggerFlash and triggerSpecial.
     * Each is consumed by the next update that is not in the returning phase.
     */
    private static boolean pendingAim;
    private static boolean pendingBurst;
    private static boolean pendingFlash;
    private static boolean pendingSpecial;

    /**
     * Bullets still expected in the current volley. removeBullet decrements it, and the volley
     * ends once it is zero or less and no shots remain.
     */
    public int bulletCount;
    /**
     * Capacity of the four explosion slot arrays, which boomCount indexes.
     */
    private static int maxSlots = 20;
    /**
     * Slots recorded since the current volley started. It is reset to 0 when a volley starts, and
     * it becomes the count byte of packet 79.
     */
    public static int boomCount = 0;

    /**
     * Explosion positions per slot; -1 marks a removal that showed no explosion.
     */
    private static int[] slotX = new int[maxSlots];
    private static int[] slotY = new int[maxSlots];

    /**
     * Per-slot values sent in packet 79; like the positions, they are -1 for a slot without an
     * explosion.
     */
    private static int[] slotDirX = new int[maxSlots];
    private static int[] slotDirY = new int[maxSlots];

    /**
     * Pixels the fighter moves each tick, halved while GameScreen.isReady() is true. A weapon 4
     * volley also uses it as the fighter's y.
     */
    private static int chargeSpeed = 20;

    public static int chargeX, chargeY;
    /**
     * Column and lower end of the laser beam, stored by beginLaser.
     */
    private static int laserX, laserY;

    /**
     * ScrollBand objects that update advances and draw renders every frame; reset lowers each
     * one's depth.
     */
    public static MenuList tornados = new MenuList("vTornado");

    /**
     * Set when the volley of the local player's unit ends; while it is set, update starts no new
     * volley.
     */
    public static boolean finished = false;
    /**
     * Stored by setAim. They only decide whether the camera follows the spawned shot: both must be
     * above -500.
     */
    private static int aimX, aimY;
    /**
     * Incremented per volley and wrapped to 0 when it equals the decremented shotsRemaining. For
     * example, with 2 shots left after a volley and cycleIndex reaching 2, it becomes 0.
     */
    public int cycleIndex;

    /**
     * Copied into targetX and targetY on every removal while weaponType is 19.
     */
    public static int homeX, homeY;
    public static int lastIndex;
    /**
     * While set, every third frame consumes one Point from laserPotions. It clears itself once the
     * list is empty.
     */
    public static boolean potionActive;
    public static MenuList laserPotions = new MenuList("laserPotion");
    /**
     * Each row holds one shot's start data passed to Bullet; positionIndex is the next unused
     * row.
     */
    public short[][] xPositions;
    public short[][] yPositions;
    /**
     * Per-row deltas, read only by type 48 shots.
     */
    public short[][] xDeltas;
    public short[][] yDeltas;

    /**
     * Next unused row for the shot types that consume rows; multi-shot types advance it by their
     * count, for example by 7 for type 2 at level 1. Other types read fixed rows and leave it
     * alone.
     */
    public int positionIndex = 0;

    public static byte bulletType;
    // Number of paths in the last shot message.
    public static int fireCount;
    public static boolean tracking;
    /**
     * Chooses the counts for weapon types 1, 2, 10 and 11.
     */
    public byte level;
    /**
     * Read here only by a log line.
     */
    public int bulletId;
    /**
     * While set, update skips all bullet work and counts returnTimer up; after 36 such ticks the
     * flag clears.
     */
    public static boolean returning;

    int returnTimer;
    /**
     * Set by reset. While it is set, a type 18 request spawns nothing.
     */
    public boolean exhausted;

    /**
     * The constructor clears the static firing flag, which affects every instance.
     */
    public InputState() {
        firing = false;
        bulletCount = 0;
        shotsRemaining = 0;
    }

    /**
     * Appends one or more Bullets for the given type. When the owner is an EffectActor of kind 1
     * or 2, a type 60 or 59 shot replaces the requested one. Most types use row positionIndex and
     * advance it; others read fixed rows such as 0, 1, or 1 to N, and leave positionIndex
     * unchanged.
     */
    private void spawnBullet(byte type) {
        MathUtil.log("New bull: " + type);

        // Once every row has been used, the volley is reset and nothing spawns, so the row reads
        // below stay in range for types that use one row.
        if (positionIndex == xPositions.length) {
            MathUtil.log("A");
            reset();
            return;
        }
        MathUtil.log("B");
        // The owner's kind overrides the requested type, and each branch consumes exactly one row.
        if (UnitManager.units[slot] != null && UnitManager.units[slot] instanceof EffectActor) {
            if (((EffectActor) UnitManager.units[slot]).kind == 2) {
                bullets.addElement(new Bullet((byte) 59, xPositions[positionIndex], yPositions[positionIndex], slot, (byte) 0));
                positionIndex++;
                return;
            } else if (((EffectActor) UnitManager.units[slot]).kind == 1) {
                bullets.addElement(new Bullet((byte) 60, xPositions[positionIndex], yPositions[positionIndex], slot, (byte) 0));
                positionIndex++;
                return;
            }
        }

        switch (type) {
            case 0:
            case 49:
                bullets.addElement(new Bullet(type, xPositions[positionIndex], yPositions[positionIndex], slot, (byte) 0));
                positionIndex++;
                return;
            case 1:
                MathUtil.log("dong 1 xPaint lent= " + xPositions.length + " bIndex= " + positionIndex);
                bullets.addElement(new Bullet(type, xPositions[positionIndex], yPositions[positionIndex], slot, (byte) 0));
                positionIndex++;
                return;
            case 2:
                // Reads 3 consecutive rows at level 0 and 7 otherwise, then skips past them;
                // update sets bulletCount to the same figure.
                int total = level == 0 ? 3 : 7;

                for (int i = 0; i < total; i++) {
                    bullets.addElement(new Bullet(type, xPositions[i + positionIndex], yPositions[i + positionIndex], slot, (byte) 0));
                }

                positionIndex += total;
                return;
            case 3:
                // Uses row 1 and turns off BattleScreen.autoAim. update spawns this type when the
                // fighter sweep reaches its target.
                bullets.addElement(new Bullet(type, xPositions[1], yPositions[1], slot));
                BattleScreen.autoAim = false;
                return;
            case 4:
                bullets.addElement(new Bullet(type, xPositions[0], yPositions[0], slot));
                return;
            case 5:
            case 36:
                bullets.addElement(new Bullet(type, xPositions[0], yPositions[0], slot));
                return;
            case 6:
                // Rows 0 to 2 give three shots without moving positionIndex; update expects 3
                // bullets and follows bullet 1.
                for (int i = 0; i < 3; i++) {
                    bullets.addElement(new Bullet(type, xPositions[i], yPositions[i], slot, (byte) 0));
                }
                return;
            case 7:
            case 31:
                bullets.addElement(new Bullet(type, xPositions[0], yPositions[0], slot));
                return;
            case 8:
                bullets.addElement(new Bullet(type, xPositions[0], yPositions[0], slot));
                return;
            case 9:
                for (int i = 0; i < 4; i++) {
                    bullets.addElement(new Bullet(type, xPositions[i + positionIndex], yPositions[i + positionIndex], slot, (byte) 0));
                }

                positionIndex += 4;
                return;
            case 10:
                bullets.addElement(new Bullet(type, xPositions[positionIndex], yPositions[positionIndex], slot, (byte) 0));
                positionIndex++;
                return;
            case 11:
                MathUtil.log("ID BULLET= " + bulletId + " @@@@@ bIndex=" + positionIndex + " //// xP len=" + xPositions.length + " , " + yPositions.length);

                bullets.addElement(new Bullet(type, xPositions[positionIndex], yPositions[positionIndex], slot, (byte) 0));
                positionIndex++;
                return;
            case 12:
                // Rows 1 to 6 give six shots; aimAt requests this type directly.
                for (int i = 1; i <= 6; i++) {
                    bullets.addElement(new Bullet(type, xPositions[i], yPositions[i], slot));
                }

                return;
            case 13:
            case 17:
                bullets.addElement(new Bullet(type, xPositions[positionIndex], yPositions[positionIndex], slot, (byte) 0));
                positionIndex++;

                return;
            case 14:
            case 40:
                bullets.addElement(new Bullet(type, xPositions[0], yPositions[0], slot));
                return;
            case 15:
                bullets.addElement(new Bullet(type, xPositions[1], yPositions[1], slot));
                return;
            case 16:
                bullets.addElement(new Bullet((byte) 16, xPositions[0], yPositions[0], slot));
                return;
            case 18:
                // Three consecutive rows are consumed, unless reset has already marked the volley
                // exhausted.
                if (!exhausted) {
                    for (int i = 0; i < 3; i++) {
                        bullets.addElement(new Bullet(type, xPositions[positionIndex], yPositions[positionIndex], slot, (byte) 0));
                        positionIndex++;
                    }

                    return;
                }

                return;
            case 19:
                bullets.addElement(new Bullet(type, xPositions[positionIndex], yPositions[positionIndex], slot, (byte) 0));
                positionIndex++;
                return;
            case 20:
                // The extra bullet raises bulletCount so that its later removal is counted.
                bullets.addElement(new Bullet(type, xPositions[positionIndex], yPositions[positionIndex], slot));
                bulletCount++;
                positionIndex++;
                return;
            case 21:
                bullets.addElement(new Bullet(type, xPositions[positionIndex], yPositions[positionIndex], slot, (byte) 0));
                positionIndex++;
                return;
            case 22:
                // Reads the current row but does not advance positionIndex.
                bullets.addElement(new Bullet(type, xPositions[positionIndex], yPositions[positionIndex], slot));
                return;
            case 23:
                bullets.addElement(new Bullet(type, xPositions[0], yPositions[0], slot));
                return;
            case 24:
                // Rows 1 to 7 give seven shots; update spawns this type 20 ticks after
                // triggerBurst.
                for (int i = 1; i <= 7; i++) {
                    bullets.addElement(new Bullet(type, xPositions[i], yPositions[i], slot));
                }
                return;
            case 25:
                bullets.addElement(new Bullet(type, xPositions[0], yPositions[0], slot));
                return;
            case 26:
                bullets.addElement(new Bullet(type, xPositions[0], yPositions[0], slot));
                return;
            case 27:
                // Rows 1 to 4 give four shots; update spawns this type after triggerFlash.
                for (int i = 1; i <= 4; i++) {
                    bullets.addElement(new Bullet(type, xPositions[i], yPositions[i], slot));
                }
                return;
            case 28:
                bullets.addElement(new Bullet(type, xPositions[0], yPositions[0], slot));
                return;
            case 29:
                // Rows 1 to 13 give thirteen shots; update spawns this type after triggerSpecial.
                for (int i = 1; i <= 13; i++) {
                    bullets.addElement(new Bullet(type, xPositions[i], yPositions[i], slot));
                }
                return;
            case 30:
                bullets.addElement(new Bullet(type, xPositions[0], yPositions[0], slot));
                return;
            case 32:
            case 34:
            case 35:
            case 37:
            case 41:
            case 42:
            case 45:
            case 50:
            case 51:
            case 52:
            case 54:
            case 55:
            case 57:
            case 58:
                bullets.addElement(new Bullet(type, xPositions[positionIndex], yPositions[positionIndex], slot));
                positionIndex++;
                return;
            case 33:
            case 44:
            case 47:
                bullets.addElement(new Bullet(type, xPositions[positionIndex], yPositions[positionIndex], slot));
                positionIndex++;
                return;
            case 43:
                bullets.addElement(new Bullet(type, xPositions[positionIndex], yPositions[positionIndex], slot));
                positionIndex++;
                return;
            case 48:
                // The only type that also passes the row's x and y deltas to Bullet.
                bullets.addElement(new Bullet(type, xPositions[positionIndex], yPositions[positionIndex], slot, xDeltas[positionIndex], yDeltas[positionIndex]));
                positionIndex++;
                return;
            case 56:
                // Three consecutive rows, then positionIndex skips all three.
                for (int i = 0; i < 3; i++) {
                    bullets.addElement(new Bullet(type, xPositions[i + positionIndex], yPositions[i + positionIndex], slot));
                }

                positionIndex += 3;
                return;
            default:
                return;
        }
    }

    /**
     * One game tick. Outside the returning phase it advances the bullets, paces or starts a
     * volley, then steps each scripted effect in a fixed order. Within that phase it only counts
     * down toward recoil.
     */
    public final void update() {
        if (!returning) {
            int i = 0;
            // The size is read again on every pass, so the loop follows any change the list
            // undergoes during bullet updates.
            while (i < bullets.size()) {
                ((Bullet) bullets.elementAt(i)).update();
                i++;
            }

            // A paced burst is running. It spawns on a timer, or, when tracking is set, whenever
            // the next row is in range.
            if (!ready) {
                if (!tracking) {
                    shotDelay--;
                    // Spawns when the countdown hits zero, then reloads it. The burst ends once
                    // burstCount falls to 1, because the volley's opening spawn already used one
                    // count.
                    if (shotDelay == 0 && burstCount > 0) {
                        spawnBullet(weaponType);
                        shotDelay = shotDelayReset;
                        burstCount--;
                        if (burstCount <= 1) {
                            ready = true;
                            burstCount = 1;
                        }
                    }
                } else {
                    // Spawns whenever the next row's x lies within 50 pixels of the owner. With
                    // posX 200, an x of 240 spawns and an x of 260 waits.
                    Actor u = UnitManager.units[slot];

                    if (xPositions[positionIndex][0] <= u.posX + 50
                            && xPositions[positionIndex][0] >= u.posX - 50) {
                        spawnBullet(weaponType);
                        burstCount--;

                        if (burstCount <= 1) {
                            burstCount = 1;
                            ready = true;
                        }
                    }
                }
            } else {
                // A new volley starts only when no bullets are alive, none are expected, shots
                // remain, and the local player's volley has not finished.
                if (bullets.size() == 0
                        && bulletCount <= 0
                        && shotsRemaining > 0
                        && !InputState.finished) {

                    MathUtil.log("CReateBullet nShoot: " + shotsRemaining);
                    ready = true;
                    boomCount = 0;

                    // Clears every explosion slot so that packet 79 carries only this volley's
                    // values.
                    for (i = 0; i < maxSlots; i++) {
                        slotX[i] = -1;
                        slotY[i] = -1;
                        slotDirX[i] = -1;
                        slotDirY[i] = -1;
                    }

                    MathUtil.log("CReateBullet after nShoot: " + shotsRemaining);
                    // The first spawn happens before the per-type counts below are set; paced
                    // types then fire the rest through the ready branch.
                    spawnBullet(weaponType);
                    // Index of the bullet the camera follows; types 2 and 6 use bullet 1.
                    int camIndex = 0;

                    switch (weaponType) {
                        case 0:
                        case 32:
                        case 40:
                        case 41:
                        case 48:
                        case 49:
                            bulletCount = 1;
                            break;
                        // Fires one shot every 10 ticks. Level 0 gives 2 bullets in all and other
                        // levels 6, the opening spawn included.
                        case 1:
                            shotDelayReset = 10;
                            ready = false;
                            bulletCount = level == 0 ? 2 : 6;
                            break;
                        case 2:
                            camIndex = 1;

                            if (level == 0) {
                                bulletCount = 3;
                            }

                            if (level == 1) {
                                bulletCount = 7;
                            }

                            break;
                        // Rearms the sweep: the fighter is placed at x 400 and y chargeSpeed, with
                        // both flags cleared. It then falls into case 59 and expects 2 bullets.
                        case 4:
                            chargeActive = false;
                            chargeFired = false;

                            chargeX = 400;
                            chargeY = chargeSpeed;
                            // falls through
                        case 59:
                            bulletCount = 2;
                            break;
                        case 5:
                        case 36:
                            bulletCount = 1;
                            break;
                        case 6:
                            camIndex = 1;
                            bulletCount = 3;
                            break;
                        case 7:
                        case 31:
                            bulletCount = 1;
                            break;
                        case 8:
                            bulletCount = 1;
                            break;
                        case 9:
                            bulletCount = 4;
                            break;
                        // Only levels 0 and 1 set up a paced burst of 3 shots, 10 ticks apart.
                        case 10:
                            if (level == 0 || level == 1) {
                                shotDelayReset = 10;
                                ready = false;
                                bulletCount = 3;
                            }
                            break;
                        case 11:
                            shotDelayReset = 10;
                            ready = false;
                            bulletCount = level == 0 ? 5 : 10;
                            break;
                        case 13:
                            bulletCount = 1;
                            break;
                        case 14:
                            bulletCount = 2;
                            break;
                        case 16:
                            bulletCount = 7;
                            break;
                        case 17:
                            bulletCount = 1;
                            break;
                        case 19:
                            bulletCount = 1;
                            break;
                        case 21:
                            bulletCount = 1;
                            break;
                        case 22:
                            bulletCount = 1;
                            break;
                        case 23:
                            bulletCount = 8;
                            break;
                        case 25:
                            bulletCount = 1;
                            break;
                        case 26:
                            bulletCount = 5;
                            break;
                        case 28:
                            bulletCount = 14;
                            break;
                        case 30:
                            bulletCount = 1;
                            break;
                        case 33:
                            shotDelayReset = 5;
                            ready = false;
                            bulletCount = 5;
                            break;
                        // Both 34 and 35 end with one bullet expected.
                        case 34:
                            bulletCount = 1;
                            // falls through
                        case 35:
                            bulletCount = 1;
                            break;
                        case 37:
                            shotDelayReset = 5;
                            ready = false;
                            bulletCount = 4;
                            break;
                        case 42:
                            bulletCount = 1;
                            break;
                        case 43:
                            shotDelayReset = 11;
                            ready = false;
                            bulletCount = 10;
                            break;
                        case 44:
                            shotDelayReset = 3;
                            ready = false;
                            bulletCount = 15;
                            break;
                        case 45:
                            bulletCount = 1;
                            break;
                        case 47:
                            shotDelayReset = 2;
                            ready = false;
                            bulletCount = 5;
                            break;
                        case 50:
                            bulletCount = 1;
                            break;
                        case 51:
                            bulletCount = 1;
                            break;
                        case 52:
                            bulletCount = 1;
                            break;
                        case 54:
                            bulletCount = 1;
                            break;
                        case 55:
                            bulletCount = 1;
                            break;
                        case 56:
                            bulletCount = 3;
                            break;
                        case 57:
                            bulletCount = 1;
                            break;
                        case 58:
                            bulletCount = 1;
                            break;
                        default:
                            break;
                    }

                    // The camera follows the chosen bullet for every type except 43.
                    if (weaponType != 43) {
                        BattleScreen.cameraController.followTarget((Bullet) bullets.elementAt(camIndex));
                    }

                    // The burst counter and delay are reloaded for this volley, then one shot is
                    // counted as used.
                    burstCount = bulletCount;
                    shotDelay = shotDelayReset;
                    shotsRemaining--;
                    cycleIndex++;

                    if (cycleIndex == shotsRemaining) {
                        cycleIndex = 0;
                    }
                }
            }

            // The fighter moves right each tick and fires type 3 once x comes within 165 of
            // targetX. For example, beginCharge(600, y) starts x at 200; with targetX 500 and
            // speed 20, it fires on the seventh tick at x 340, and the sweep ends at
            // Bounds.mapWidth.
            if (chargeActive) {
                chargeX += GameScreen.isReady() ? chargeSpeed / 2 : chargeSpeed;
                if (!chargeFired) {
                    if (chargeX >= targetX - 165) {
                        spawnBullet((byte) 3);
                        BattleScreen.cameraController.followTarget((Bullet) bullets.elementAt(0));
                        chargeFired = true;
                    }
                }

                if (chargeX >= Bounds.mapWidth) {
                    chargeActive = false;
                }
            }

            // The laser clock pauses while GameScreen.isReadyBlinking() is true.
            if (laserActive && !GameScreen.isReadyBlinking()) {
                laserTicks++;
                if (laserTicks == 10) {
                    BattleScreen.cameraController.touchAt(laserX, 100);
                }

                if (laserTicks == 20) {
                    laserTicks = 0;
                    laserActive = false;

                    spawnBullet((byte) 15);
                    Camera camera = BattleScreen.cameraController;
                    Bullet first = (Bullet) bullets.elementAt(0);
                    // The camera only switches target when it is not held in mode 9
                    if (MainCanvas.menuScreen.locked || Camera.mode != 9) {
                        Camera.mode = 6;
                        camera.target = first;
                    }
                }
            }

            // Bands advance only while the list holds any, and hasTornados records the result for
            // draw and reset.
            if (tornados.size() != 0) {
                hasTornados = true;

                for (i = 0; i < tornados.size(); i++) {
                    ((ScrollBand) tornados.elementAt(i)).updateBand();
                }
            } else {
                hasTornados = false;
            }

            // The pending flags below each fire once and are cleared before spawning, so each
            // trigger gives one shot.
            if (pendingMelee) {
                pendingMelee = false;
                spawnBullet((byte) 18);

                BattleScreen.cameraController.followTarget((Bullet) bullets.elementAt(0));
            }

            if (pendingAim) {
                pendingAim = false;
                spawnBullet((byte) 20);

                // The camera follows the newest bullet only if setAim gave coordinates above -500.
                if (aimX > -500 && aimY > -500) {
                    BattleScreen.cameraController.followTarget((Bullet) bullets.elementAt(bullets.size() - 1));
                }
            }

            // Waits 20 ticks, then spawns type 24 and hands the camera to bullet 0 in mode 7,
            // under the same lock condition as the laser.
            if (pendingBurst) {
                meleeTicks++;
                if (meleeTicks == 20) {
                    meleeTicks = 0;
                    pendingBurst = false;

                    spawnBullet((byte) 24);
                    Camera camera = BattleScreen.cameraController;
                    Bullet first = (Bullet) bullets.elementAt(0);
                    if (MainCanvas.menuScreen.locked || Camera.mode != 9) {
                        Camera.mode = 7;
                        camera.target = first;
                    }
                }
            }

            if (pendingFlash) {
                pendingFlash = false;

                spawnBullet((byte) 27);
                BattleScreen.cameraController.followTarget((Bullet) bullets.elementAt(0));
            }

            // Unlike the other triggers, this one uses followSprite rather than followTarget.
            if (pendingSpecial) {
                pendingSpecial = false;

                spawnBullet((byte) 29);
                BattleScreen.cameraController.followSprite((Bullet) bullets.elementAt(0));
            }

            // Every third frame, one Point yields a line effect from its start to its end and
            // three type 9 Effects. One sits at the point, one within ±35 x and ±10 y of it, and
            // one within ±30 x and ±10 y of the second.
            if (potionActive && MainCanvas.frameCounter % 3 == 0) {
                if (laserPotions.size() != 0) {
                    Point wp = (Point) laserPotions.elementAt(0);
                    BattleScreen.actionMenu.addEffect(wp.startX, wp.startY, wp.x, wp.y, 1);

                    i = wp.x + MathUtil.random(-35, 35);
                    int j = wp.y + MathUtil.random(-10, 10);
                    new Effect(wp.x, wp.y, (byte) 9);
                    new Effect(i, j, (byte) 9);
                    new Effect(i + MathUtil.random(-30, 30), j + MathUtil.random(-10, 10), (byte) 9);

                    // Each Point is consumed once; an empty list clears potionActive on the next
                    // third frame.
                    laserPotions.removeElement(wp);
                } else {
                    potionActive = false;
                }
            }
        } else {
            // After 36 ticks returning ends, and the current unit's recoil starts unless
            // Background.lowDetail is set.
            returnTimer++;
            if (returnTimer > 35) {
                returning = false;
                returnTimer = 0;

                if (!Background.lowDetail) {
                    UnitManager.getCurrentUnit().recoilActive = true;
                }
            }
        }
    }

    /**
     * Paints each bullet whose owner is not shooting, subject to the owner's special type and the
     * current unit's item state. It then paints the fighter, the laser beam and the tornado bands
     * on top.
     */
    public final void draw(Graphics g) {
        for (int i = 0; i < bullets.size(); i++) {
            Bullet b = (Bullet) bullets.elementAt(i);
            if (!UnitManager.units[b.ownerIndex].shooting) {
                // A bullet is shown when its owner's specialType is not 2. Otherwise the owner
                // must be using an item while the current unit is not using one or has a
                // pendingItem outside {100, 0, 33, 32, 10, 3}.
                if (UnitManager.units[b.ownerIndex].specialType != 2
                        || ((!UnitManager.getCurrentUnit().usingItem
                        || UnitManager.getCurrentUnit().pendingItem != 100
                        && UnitManager.getCurrentUnit().pendingItem != 0
                        && UnitManager.getCurrentUnit().pendingItem != 33
                        && UnitManager.getCurrentUnit().pendingItem != 32
                        && UnitManager.getCurrentUnit().pendingItem != 10
                        && UnitManager.getCurrentUnit().pendingItem != 3)
                        && UnitManager.units[b.ownerIndex].usingItem)) {
                    // Bullets whose owner is moving, and type 31 shots, draw nothing at all here.
                    if (!b.ownerMoving && b.shotType != 31) {
                        // hitCounter is raised and wrapped at 5 each frame. It selects a 32 by 32
                        // frame of Bullet.noImage at y = 32 * hitCounter, from 0 to 128.
                        if (b.reachedTarget) {
                            b.hitCounter++;

                            if (b.hitCounter == 5) {
                                b.hitCounter = 0;
                            }

                            g.drawRegion(Bullet.noImage, 0, 32 * b.hitCounter, 32, 32, 0, b.curX, b.curY, Graphics.VCENTER | Graphics.HCENTER);
                        }

                        // Ground shots take the image of the owner's weapon part, and others take
                        // b.img1. For owners whose specialType is neither 0 nor 9, the hasKhien
                        // and type 4 checks below can draw something else and skip to the next
                        // bullet.
                        Image img = null;
                        if (UnitManager.units[b.ownerIndex].specialType != 0 && UnitManager.units[b.ownerIndex].specialType != 9) {
                            // Each continue skips the rest of this bullet's drawing, including the
                            // column and the type 49 steering.
                            if (b.hasKhien) {
                                if (!UnitManager.units[b.ownerIndex].usingItem) {
                                    b.draw(g);
                                    continue;
                                }
                                if (UnitManager.units[b.ownerIndex].itemFinished) {
                                    b.draw(g);
                                    continue;
                                }
                            }

                            if (UnitManager.units[b.ownerIndex].specialType == 4 && !UnitManager.units[b.ownerIndex].weaponDrawn) {
                                if (!UnitManager.units[b.ownerIndex].usingItem) {
                                    Bullet.lokiShieldAnim.draw(b.lokiFrame, b.curX, b.curY, 0, 3, g);
                                    continue;
                                }
                                if (UnitManager.units[b.ownerIndex].itemFinished) {
                                    Bullet.lokiShieldAnim.draw(b.lokiFrame, b.curX, b.curY, 0, 3, g);
                                    continue;
                                }
                            }

                            if (b.isGroundShot()) {
                                if (Weapon.get(UnitManager.units[b.ownerIndex].weaponPart) != null) {
                                    img = Weapon.get(UnitManager.units[b.ownerIndex].weaponPart).image;
                                }
                            } else {
                                img = b.img1;
                            }
                        } else {
                            if (b.isGroundShot()) {
                                if (Weapon.get(UnitManager.units[b.ownerIndex].weaponPart) != null) {
                                    img = Weapon.get(UnitManager.units[b.ownerIndex].weaponPart).image;
                                }
                            } else {
                                img = b.img1;
                            }
                        }

                        // With a null image, nothing is painted here for this bullet's body.
                        if (img != null) {
                            if (!b.animated) {
                                if (!b.aimsAtTarget && !b.rotateShot) {
                                    g.drawImage(img, b.curX, b.curY, Graphics.VCENTER | Graphics.HCENTER);
                                } else {
                                    BaseGameCanvas.drawRotated(img, b.rotation, g, b.curX, b.curY);
                                }
                            } else {
                                // The image is a vertical strip of flyFrame frames. For a height
                                // of 96 with flyFrame 3 and frame 2, the source is y 64 and height
                                // 32, and hitState is passed as the transform.
                                g.drawRegion(img, 0, (img.getHeight() * b.frame) / b.flyFrame, img.getWidth(), img.getHeight() / b.flyFrame,
                                        b.hitState, b.curX, b.curY, Graphics.VCENTER | Graphics.HCENTER);
                            }
                        }

                        // Bullets that cannot fall get a column from y -500 to 20 below the
                        // bullet, so curY 100 gives a height of 620. The column loses layers as
                        // fallTicks rises: four below 15, three at 15 and 16, two from 17 to 19,
                        // one strip from 20 to 22, and none after that.
                        if (!b.canFall) {
                            if (b.fallTicks < 15) {
                                g.setColor(16771821);
                                int bx = b.curX - 10;
                                g.fillRect(bx, -500, 20, (b.curY + 20) - (-500));
                                g.setColor(16756407);
                                g.fillRect(bx + 2, -500, 16, (b.curY + 20) - (-500));
                                g.setColor(16737907);
                                g.fillRect(bx + 5, -500, 10, (b.curY + 20) - (-500));
                                g.setColor(15745615);
                                g.fillRect(bx + 8, -500, 4, (b.curY + 20) - (-500));
                            }

                            if (b.fallTicks >= 15 && b.fallTicks < 17) {
                                g.setColor(16771821);
                                int bx = b.curX - 10;
                                g.fillRect(bx + 3, -500, 14, (b.curY + 20) - (-500));
                                g.setColor(16737907);
                                g.fillRect(bx + 5, -500, 10, (b.curY + 20) - (-500));
                                g.setColor(15745615);
                                g.fillRect(bx + 8, -500, 4, (b.curY + 20) - (-500));
                            }

                            if (b.fallTicks >= 17 && b.fallTicks < 20) {
                                g.setColor(16771821);
                                int bx = b.curX - 10;
                                g.fillRect(bx + 6, -500, 8, (b.curY + 20) - (-500));
                                g.setColor(15745615);
                                g.fillRect(bx + 8, -500, 4, (b.curY + 20) - (-500));
                            }

                            if (b.fallTicks >= 20 && b.fallTicks < 23) {
                                g.setColor(16771821);
                                int bx = b.curX - 10;
                                g.fillRect(bx + 8, -500, 4, (b.curY + 20) - (-500));
                            }
                        }

                        // Type 49 is steered each frame by Bullet.selectedX and selectedY. They
                        // move the start offset until the shot is land-marked, and the end offset
                        // after that.
                        if (b.shotType == 49) {
                            if (b.hasTriedDrawing) {

                                MathUtil.log("dx lazser = " + Bullet.selectedX + " dy lazer= " + Bullet.selectedY);

                                if (!b.landMarked) {
                                    b.startX += Bullet.selectedX;
                                    b.startY += Bullet.selectedY;

                                    BattleScreen.cameraController.touchAt((int) b.xS[0] + b.startX, (int) b.yP[0] + b.startY);
                                    // Once the start point rises above landY, the start offsets
                                    // are snapped so that the first path point lands exactly on
                                    // (landX, landY), and the shot is marked.
                                    if ((int) (b.yP[0] + b.startY) < b.landY) {
                                        b.startY = b.landY - (int) b.yP[0];
                                        b.startX = b.landX - (int) b.xS[0];
                                        b.landMarked = true;
                                    }
                                } else {
                                    b.endX += Bullet.selectedX;
                                    b.endY += Bullet.selectedY;

                                    BattleScreen.cameraController.touchAt(b.landX + b.endX, b.landY - b.endY);
                                    // When the end point reaches the y of the last path point, the
                                    // bullet is placed there and explodes.
                                    if ((int) (b.landY - b.endY) >= b.yP[b.yP.length - 1]) {
                                        b.curX = (int) b.xS[b.xS.length - 1];
                                        b.curY = (int) b.yP[b.yP.length - 1];
                                        b.explode();
                                    }
                                }

                                // arcAngle grows or shrinks by 2 per frame. Its direction flips
                                // every 2 frames, but only while GameScreen.isReadyBlinking() is
                                // false.
                                if (b.wingFlip) {
                                    b.arcAngle += 2;
                                } else {
                                    b.arcAngle -= 2;
                                }
                                b.arcStep = 2;

                                // Both arc points start from the current point. Before marking
                                // that is the first path point plus the start offset; after
                                // marking it is the land point plus the end offset, with y
                                // negated. Each is then shifted by cos and sin of angle times
                                // arcAngle, divided by 512 with >> 9.
                                b.arcX2b = (b.landMarked ? (b.landX) : (int) b.xS[0]) + (b.landMarked ? b.endX : b.startX);
                                b.arcY2b = (b.landMarked ? (b.landY) : (int) b.yP[0]) + (b.landMarked ? (-b.endY) : b.startY);
                                b.arcX2b += (MathUtil.cos(MathUtil.normalizeAngle(angle)) * b.arcAngle) >> 9;
                                b.arcY2b -= (MathUtil.sin(MathUtil.normalizeAngle(angle)) * b.arcAngle) >> 9;

                                b.arcX3 = (b.landMarked ? (b.landX) : (int) b.xS[0]) + (b.landMarked ? b.endX : b.startX);
                                b.arcY3 = (b.landMarked ? (b.landY) : (int) b.yP[0]) + (b.landMarked ? (-b.endY) : b.startY);
                                b.arcX3 -= (MathUtil.cos(MathUtil.normalizeAngle(angle)) * b.arcAngle) >> 9;
                                b.arcY3 -= (MathUtil.sin(MathUtil.normalizeAngle(angle)) * b.arcAngle) >> 9;

                                // Only the second arc point gets a type 7 effect from the action
                                // menu.
                                BattleScreen.actionMenu.addEffectAt(b.arcX3, b.arcY3, (byte) 7);
                                if (!GameScreen.isReadyBlinking()) {
                                    b.arcTick++;
                                    if (b.arcTick == 2) {
                                        b.arcTick = 0;
                                        b.wingFlip = !b.wingFlip;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        if (chargeActive) {
            // frameCounter % 3 bobs the fighter by 0 to 2 pixels vertically.
            g.drawImage(fighterImage, chargeX, chargeY + (MainCanvas.frameCounter % 3), Graphics.VCENTER | Graphics.HCENTER);
        }

        if (laserActive) {
            // The beam is 4 pixels wide and runs from y -100 down to laserY, visible on ticks 6 to
            // 19.
            if (laserTicks > 5 && laserTicks < 20) {
                g.setColor(16771821);
                g.fillRect(laserX - 2, -100, 4, laserY + 100);
            }
        }

        if (hasTornados) {
            for (int i = 0; i < tornados.size(); i++) {
                ((ScrollBand) tornados.elementAt(i)).renderBand(g);
            }
        }
    }

    /**
     * Removes one bullet and retargets the camera to the first one left. It records an explosion
     * slot for non-special shots, adjusts targets, and counts the volley down. When the volley is
     * spent it resets, signals AppFlow and broadcasts the slot values.
     */
    public final void removeBullet(Bullet bullet, boolean showExplosions, int x, int y, int dx, int dy, byte owner) {
        bullets.removeElement(bullet);
        // Types 19 and 43 never take the camera here; type 29 is tracked with followSprite.
        if (bullets.size() > 0) {
            Bullet b = (Bullet) bullets.elementAt(0);
            if (b.shotType != 19 && b.shotType != 43) {
                if (b.shotType == 29) {
                    BattleScreen.cameraController.followSprite(b);
                } else {
                    BattleScreen.cameraController.followTarget(b);
                }
            }
        }

        // Special shots record no explosion slot, except for weapon type 14
        if (!Bullet.isSpecialType(bullet.shotType) || weaponType == 14) {
            // The slot index is taken before the increment, so slots fill from 0 in removal order.
            int bIndex = boomCount;
            boomCount++;

            if (showExplosions) {
                slotX[bIndex] = x;
                slotY[bIndex] = y;
                slotDirX[bIndex] = dx;
                slotDirY[bIndex] = dy;
            } else {
                slotX[bIndex] = -1;
                slotY[bIndex] = -1;
                slotDirX[bIndex] = -1;
                slotDirY[bIndex] = -1;
            }
        }

        // A special shot that exploded moves the target to its point. One that did not sets
        // bulletCount to 1, so the decrement below ends the volley.
        if (Bullet.isSpecialType(bullet.shotType)) {
            if (showExplosions) {
                targetX = x;
                targetY = y;
            } else {
                bulletCount = 1;
            }
        }

        if (weaponType == 19) {
            targetX = homeX;
            targetY = homeY;
        }

        bulletCount--;

        // Both counters are clamped to zero, and finished is set only when the owner is the local
        // player.
        if (bulletCount <= 0 && shotsRemaining <= 0) {
            bulletCount = 0;
            shotsRemaining = 0;

            if (owner == BattleScreen.myIndex) {
                finished = true;
            }

            if (shotsRemaining == 0) {
                // After reset, an owner that is an EffectActor returns to state 0.
                reset();

                if (UnitManager.units[owner] != null) {
                    if (UnitManager.units[owner] instanceof EffectActor) {
                        UnitManager.units[owner].state = 0;
                    }
                }
            }

            AppFlow.signal();

            // Send the explosion directions of this volley
            NetClient client = NetClient.getInstance();
            // Packet 79 holds the slot count as a byte, followed by that many slotDirX and
            // slotDirY integer pairs.
            byte count = (byte) boomCount;
            Packet packet = new Packet((byte) 79);
            try {
                packet.out.writeByte(count);
                for (int k = 0; k < count; k++) {
                    MathUtil.flush();
                    packet.out.writeInt(slotDirX[k]);
                    packet.out.writeInt(slotDirY[k]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            client.connection.send(packet);
            packet.close();
        }

        MathUtil.log("REMOVE " + bullets.size() + " nBull= " + bulletCount + " nBoom= " + boomCount);
    }

    /**
     * Drops every band; update then clears hasTornados on its next tick.
     */
    public static void clearTornados() {
        tornados.removeAllElements();
    }

    /**
     * Ends the current volley: counters go to zero, exhausted blocks further type 18 shots, each
     * band's depth drops by one, and MainCanvas is told to exit with its tick counter restarted.
     */
    void reset() {
        firing = false;
        bulletCount = 0;
        shotsRemaining = 0;
        exhausted = true;

        Actor.resultShown = false;

        if (hasTornados) {
            for (int i = 0; i < tornados.size(); i++) {
                ((ScrollBand) tornados.elementAt(i)).depth--;
            }
        }

        MainCanvas.exitPending = true;
        MainCanvas.exitTicks = 0;

        Actor.tutorialShown = true;
    }

    /**
     * Starts the fighter sweep 400 pixels left of and 320 above the given point. The camera is
     * moved 180 left of it and auto aim is turned off. A weapon 4 volley start clears
     * chargeActive, so a sweep runs only if this call comes after that.
     */
    public static void beginCharge(int startX, int startY) {
        chargeActive = true;

        chargeX = startX - 400;
        chargeY = startY - 320;
        BattleScreen.cameraController.touchAt(startX - 180, startY - 320);
        BattleScreen.autoAim = false;
    }

    /**
     * Starts the laser countdown at the given column and depth; update fires type 15 after 20
     * unpaused ticks.
     */
    public static void beginLaser(int targetX, int targetY) {
        laserActive = true;

        laserX = targetX;
        laserY = targetY;
        BattleScreen.cameraController.touchAt(targetX, targetY);
    }

    /**
     * Adds one band built from targetX; update and draw pick it up on their next pass.
     */
    public static void addTornado(int targetX, int targetY) {
        tornados.addElement(new ScrollBand(targetX));
    }

    /**
     * Stores the aim point and asks the next update for a type 20 shot.
     */
    public static void setAim(int targetX, int targetY) {
        pendingAim = true;
        aimX = targetX;
        aimY = targetY;
    }

    /**
     * Stores a target 500 pixels above the given y and immediately spawns the six-shot type 12
     * from rows 1 to 6.
     */
    public final void aimAt(int targetX, int targetY) {
        this.targetX = targetX;
        this.targetY = targetY - 500;

        spawnBullet((byte) 12);
    }

    /**
     * The next update spawns type 27 and follows bullet 0.
     */
    public static void triggerFlash() {
        pendingFlash = true;
    }

    /**
     * Starts the 20-tick wait that update counts down before spawning type 24.
     */
    public static void triggerBurst() {
        pendingBurst = true;
    }

    /**
     * The next update spawns type 29 and follows it with followSprite.
     */
    public static void triggerSpecial() {
        pendingSpecial = true;
    }
}
