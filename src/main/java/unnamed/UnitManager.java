/*
 * Keeps two static tables of Actor objects and drives them each frame: `units`, indexed by battle
 * player slot, and `spawnedUnits`, whose slot `WorldScreen.screenFlag` is the camera unit.
 * processTurn reads the MainCanvas key and pointer flags and steers the local unit's aim, walking,
 * charging and firing, and it sends the final position through NetClient when a move stops.
 * updateMovement applies gravity to spawned units, steers networked ones toward their target and
 * steps others toward a sent destination. setNextPlayer hands the turn to a slot and resets that
 * unit's turn state, and the setter methods near the end take positions from elsewhere.
 * `currentPlayer` compared with `BattleScreen.myIndex` decides whether local input applies, and
 * the static arrays must be assigned before any method that loops over them runs.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class UnitManager {
    /**
     * Length of the arrays that allocateArrays creates (100 by default). Changing it later does
     * not resize arrays that already exist.
     */
    public static int unitCapacity = 100;
    /**
     * Battle units indexed by player slot, and null marks an empty slot. `currentPlayer` and
     * `BattleScreen.myIndex` are indexes into this array, and no method here checks them against
     * its bounds.
     */
    public static Actor[] units;
    /**
     * World-screen actors. Index `WorldScreen.screenFlag` is the camera unit that getCameraUnit
     * returns.
     */
    public static Actor[] spawnedUnits;
    /**
     * slotFlags, slotCounters and slotValues are created zero-filled with length unitCapacity by
     * allocateArrays.
     */
    public static int[] slotFlags;
    public static int[] slotCounters;
    public static int[] slotValues;
    /**
     * Slot in `units` whose turn it is. setNextPlayer writes it, and processTurn and
     * isCurrentPlayerLocal compare it with the local slot.
     */
    public static byte currentPlayer;

    /**
     * Position snapshot written by saveUnitPositions, with -1 marking an empty slot. Its length is
     * unitCapacity, so `units` must not be longer than that.
     */
    private static short[] savedX;
    private static short[] savedY;

    public int reserved;
    public static int pendingAction;
    public static int counter;

    /**
     * Ping-pong cycle of marker rows 0,1,2,1. frameIndex walks it once per renderTargetMarkers
     * call, and each value picks a 9-pixel-high row of the target image.
     */
    private int[] animFrames = {0, 1, 2, 1};
    private int frameIndex;
    /**
     * Loaded once when the class initialises and shared by every instance.
     */
    private static Image targetImage = MainCanvas.loadResourceImage("/gui2/target.png");
    public int moveDelay;
    /**
     * Counts 0..5 and advances only on even frame numbers in updateMovement, so one full cycle
     * takes 12 frames.
     */
    public static int animTick;
    /**
     * Latches after the first turn title so that later repeated turns of the local player get the
     * next-turn title instead.
     */
    public boolean firstTurnDone;

    public UnitManager() {
        this.frameIndex = 0;
    }

    /**
     * Creates new zero-filled arrays each time it is called, which discards any earlier snapshot.
     * It must run before saveUnitPositions.
     */
    public static void allocateArrays() {
        slotFlags    = new int[unitCapacity];
        slotCounters = new int[unitCapacity];
        slotValues   = new int[unitCapacity];
        savedX       = new short[unitCapacity];
        savedY       = new short[unitCapacity];
    }

    /**
     * Empties every slot but keeps the array and its length. It also resets Config.mode to 0.
     */
    public static void clearUnits() {
        for (int i = 0; i < units.length; i++) {
            units[i] = null;
        }
        Config.mode = 0;
    }

    /**
     * Linear scan that returns the first match. A missing id gives the empty string, the same
     * result as a unit whose name is empty.
     */
    public static String getNameById(int playerId) {
        for (int i = 0; i < units.length; i++) {
            if (units[i] != null && units[i].userId == playerId) return units[i].nameTag;
        }
        return "";
    }

    /**
     * Coordinates are cast to short, so values outside the short range wrap. Empty slots store -1,
     * which cannot be told apart from a unit standing at -1,-1.
     */
    public static void saveUnitPositions() {
        for (int i = 0; i < units.length; i++) {
            if (units[i] != null) {
                savedX[i] = (short) units[i].posX;
                savedY[i] = (short) units[i].posY;
            } else {
                savedX[i] = -1;
                savedY[i] = -1;
            }
        }
    }

    /**
     * Returns the first slot whose unit has this id, or -1 when none does.
     */
    public static int indexOfId(int id) {
        for (int i = 0; i < units.length; i++) {
            Actor unit;
            if ((unit = units[i]) != null && unit.userId == id) return i;
        }
        return -1;
    }

    /**
     * Both branches give the slot's content, so the result is null for an empty slot. A
     * `currentPlayer` outside the array throws instead.
     */
    public static Actor getCurrentUnit() {
        return units[currentPlayer] != null ? units[currentPlayer] : null;
    }

    /**
     * Local player's unit, which may be null. The index is not bounds-checked.
     */
    public static Actor getActiveUnit() {
        return units[BattleScreen.myIndex];
    }

    /**
     * Catches the exception so that an out-of-range index, or any other exception from the access,
     * gives null instead of propagating.
     */
    public static Actor getUnitAt(int index) {
        try { return units[index]; } catch (Exception e) { return null; }
    }

    public static Actor getSpawnedUnit(int index) {
        try { return spawnedUnits[index]; } catch (Exception e) { return null; }
    }

    /**
     * Same scan as indexOfId, but it returns the actor itself, or null when no unit has the id.
     */
    public static Actor findUnitById(int id) {
        for (int i = 0; i < units.length; i++) {
            if (units[i] != null && units[i].userId == id) return units[i];
        }
        return null;
    }

    /**
     * Runs once per frame for the local unit. It returns early when there is no local unit, a shot
     * was already sent, a dialog is open or Camera.mode is 0. A networked or inactive unit is
     * handled only while BattleScreen.autoControl is on.
     */
    public static void processTurn() {
        Actor unit = units[BattleScreen.myIndex];
        if (getActiveUnit() == null || Actor.shotSent) return;
        if (MainCanvas.activeDialog != null) return;
        if (Camera.mode == 0) return;
        if (unit.networked || !unit.active) {
            if (!BattleScreen.autoControl) return;
        }

        // Keyboard steering applies only on the local player's turn and never in state 5. The
        // keyActivity and pointer blocks further down still run on other players' turns.
        if (unit.state != 5 && currentPlayer == BattleScreen.myIndex) {
            // Three cases follow. A unit that is not a flyer aims with keys 2/8 and walks with
            // 4/6. A thrusting flyer moves freely in four directions. A flyer that is not
            // thrusting moves sideways and aims.
            if (!unit.isFlyer()) {
                // Airborne input
                if (MainCanvas.keyPressedFlags[2] && !unit.falling
                        && !MainCanvas.keyPressedFlags[4] && !MainCanvas.keyPressedFlags[6]) {
                    // holdTicks counts frames the aim key has been held, and it is reset when key
                    // 2 or 8 is released.
                    unit.holdTicks++;
                    if (unit.facing == 0) unit.angleUp();
                    else unit.angleDown();
                }
                if (MainCanvas.keyPressedFlags[8] && !unit.falling
                        && !MainCanvas.keyPressedFlags[4] && !MainCanvas.keyPressedFlags[6]) {
                    unit.holdTicks++;
                    if (unit.facing == 0) unit.angleDown();
                    else unit.angleUp();
                }
                // A move needs exactly one horizontal key and no fire or aim key, so pressing 4
                // and 6 together does nothing. Key 4 moves toward direction 2 and key 6 toward
                // direction 0.
                if (!unit.falling && MainCanvas.keyPressedFlags[4] && !MainCanvas.keyPressedFlags[6]
                        && !MainCanvas.keyPressedFlags[5]
                        && !MainCanvas.keyPressedFlags[2] && !MainCanvas.keyPressedFlags[8]) {
                    // Marks a key-driven move so that the keyActivity or pointer-release handling
                    // below ends it and sends the final position.
                    unit.moveKeyHeld = true;
                    if (!unit.isFlyer()) {
                        unit.walk(2);
                    } else {
                        unit.moveFree(2);
                        unit.state = 0;
                    }
                }
                if (!unit.falling && MainCanvas.keyPressedFlags[6] && !MainCanvas.keyPressedFlags[4]
                        && !MainCanvas.keyPressedFlags[5]
                        && !MainCanvas.keyPressedFlags[2] && !MainCanvas.keyPressedFlags[8]) {
                    unit.moveKeyHeld = true;
                    if (!unit.isFlyer()) {
                        unit.walk(0);
                    } else {
                        unit.moveFree(0);
                        unit.state = 0;
                    }
                }
            } else if (unit.thrusting) {
                // Grounded walking
                unit.moveCharged = false;
                // A thrusting flyer maps 2/8 to directions 1/3 and 4/6 to directions 2/0. Opposite
                // keys cancel each other, and 4/6 are ignored while fire (5) is held.
                unit.touchMoving = false;
                if (MainCanvas.keyPressedFlags[2] && !MainCanvas.keyPressedFlags[8]) {
                    unit.moveFree(1);
                }
                if (MainCanvas.keyPressedFlags[8] && !MainCanvas.keyPressedFlags[2]) {
                    unit.moveFree(3);
                }
                if (MainCanvas.keyPressedFlags[4] && !MainCanvas.keyPressedFlags[6]
                        && !MainCanvas.keyPressedFlags[5]) {
                    unit.moveFree(2);
                }
                if (MainCanvas.keyPressedFlags[6] && !MainCanvas.keyPressedFlags[4]
                        && !MainCanvas.keyPressedFlags[5]) {
                    unit.moveFree(0);
                }
            } else {
                // Grounded standing
                if (MainCanvas.keyPressedFlags[4] && !MainCanvas.keyPressedFlags[6]
                        && !MainCanvas.keyPressedFlags[5]
                        && !MainCanvas.keyPressedFlags[2] && !MainCanvas.keyPressedFlags[8]) {
                    unit.moveFree(2);
                }
                if (MainCanvas.keyPressedFlags[6] && !MainCanvas.keyPressedFlags[4]
                        && !MainCanvas.keyPressedFlags[5]
                        && !MainCanvas.keyPressedFlags[2] && !MainCanvas.keyPressedFlags[8]) {
                    unit.moveFree(0);
                }
                if (MainCanvas.keyPressedFlags[2] && !MainCanvas.keyPressedFlags[4]
                        && !MainCanvas.keyPressedFlags[6]) {
                    // Unlike the walking branch, this aim step does not check `falling`.
                    unit.holdTicks++;
                    if (unit.facing == 0) unit.angleUp();
                    else unit.angleDown();
                }
                if (MainCanvas.keyPressedFlags[8] && !MainCanvas.keyPressedFlags[4]
                        && !MainCanvas.keyPressedFlags[6]) {
                    unit.holdTicks++;
                    if (unit.facing == 0) unit.angleDown();
                    else unit.angleUp();
                }
            }

            // Releasing either aim key restarts the hold count, so the next press starts again
            // from 1.
            if (MainCanvas.keyReleasedFlags[2] || MainCanvas.keyReleasedFlags[8]) {
                unit.holdTicks = 0;
            }

            // Fire key with no direction key held
            if (!MainCanvas.keyPressedFlags[4] && !MainCanvas.keyPressedFlags[6]
                    && !MainCanvas.keyPressedFlags[2] && !MainCanvas.keyPressedFlags[8]
                    && (!MainCanvas.hasPointerEvents || !MainCanvas.keyActivity)) {
                if (unit.isFlyer()) {
                    if (!unit.thrusting && !Actor.menuOpened && MainCanvas.keyPressedFlags[5]
                            && !MainCanvas.keyPressedFlags[4] && !MainCanvas.keyPressedFlags[6]) {
                        unit.updateChargeMeter();
                        // Every charge start resets BattleScreen.selectionIndex to 0.
                        BattleScreen.selectionIndex = 0;
                    }
                    // On key devices, pressing fire while thrusting ends thrusting and consumes
                    // the press. Because of that, the charge check above (which needs
                    // not-thrusting) does not see the same press on the next frame.
                    if (unit.thrusting && !MainCanvas.hasPointerEvents && MainCanvas.keyHeld[5]) {
                        unit.thrusting = false;
                        MainCanvas.keyHeld[5] = false;
                        MainCanvas.keyPressedFlags[5] = false;
                    }
                } else {
                    if (!Actor.menuOpened && MainCanvas.keyPressedFlags[5] && !unit.falling
                            && !MainCanvas.keyPressedFlags[4] && !MainCanvas.keyPressedFlags[6]
                            && !MainCanvas.keyPressedFlags[2] && !MainCanvas.keyPressedFlags[8]) {
                        unit.updateChargeMeter();
                        BattleScreen.selectionIndex = 0;
                    }
                }
            }

            // Released-key movement stop
            if (unit.state == 1) {
                if (!unit.isFlyer()
                        && (!MainCanvas.hasPointerEvents
                        && (!MainCanvas.keyPressedFlags[4] && unit.facing == 2
                        || !MainCanvas.keyPressedFlags[6] && unit.facing == 0)
                        || MainCanvas.hasPointerEvents && MainCanvas.pointerReleased
                        && !MainCanvas.pointerPressed)) {
                    MathUtil.flush();
                    unit.state = 0;
                    if (!unit.isAimFrame()) {
                        unit.spriteFrame = 7;
                    } else {
                        unit.updateAimFrame();
                    }
                    // Sends the position only when X changed since the last send and the pointer
                    // is not down. lastSentX is updated either way, so the same position is not
                    // sent twice.
                    if (unit.lastSentX != unit.posX && !MainCanvas.pointerPressed) {
                        NetClient.getInstance().sendMove((short) unit.posX, (short) unit.posY);
                    }
                    unit.lastSentX = (short) unit.posX;
                }
                // Flyers stop the same way on key devices, but also only when no vertical key is
                // held.
                if (unit.isFlyer() && !MainCanvas.hasPointerEvents
                        && (!MainCanvas.keyPressedFlags[4] && unit.facing == 2
                        && !MainCanvas.keyPressedFlags[2] && !MainCanvas.keyPressedFlags[8]
                        || !MainCanvas.keyPressedFlags[6] && unit.facing == 0
                        && !MainCanvas.keyPressedFlags[2] && !MainCanvas.keyPressedFlags[8])) {
                    unit.state = 0;
                    if (!unit.isAimFrame()) {
                        unit.spriteFrame = 7;
                    } else {
                        unit.updateAimFrame();
                    }
                    // Sends when either coordinate changed, and only while moveUsed is still below
                    // maxMove.
                    if (unit.lastSentX != unit.posX || unit.lastSentY != unit.posY) {
                        if (!MainCanvas.pointerPressed && unit.moveUsed < unit.maxMove) {
                            NetClient.getInstance().sendMove((short) unit.posX, (short) unit.posY);
                        }
                    }
                    unit.lastSentX = (short) unit.posX;
                    unit.lastSentY = (short) unit.posY;
                }
            }

            // Clears a stale held state for 2/8 once neither key reads as pressed. A thrusting
            // flyer keeps it, because it uses 2/8 to move vertically.
            if (!unit.isFlyer()) {
                if ((MainCanvas.keyHeld[2] || MainCanvas.keyHeld[8])
                        && !MainCanvas.keyPressedFlags[2] && !MainCanvas.keyPressedFlags[8]) {
                    MainCanvas.clearKeyHeld();
                    unit.holdTicks = 0;
                }
            } else if (!unit.thrusting && (MainCanvas.keyHeld[2] || MainCanvas.keyHeld[8])
                    && !MainCanvas.keyPressedFlags[2] && !MainCanvas.keyPressedFlags[8]) {
                MainCanvas.clearKeyHeld();
                unit.holdTicks = 0;
            }
        }

        // Action key and movement key handling
        if (MainCanvas.keyActivity) {
            if (unit.moveKeyHeld) {
                unit.state = 0;
                unit.moveKeyHeld = false;
                unit.updateAimFrame();
                if (unit.lastSentX != unit.posX && !MainCanvas.pointerPressed) {
                    NetClient.getInstance().sendMove((short) unit.posX, (short) unit.posY);
                }
                unit.lastSentX = (short) unit.posX;
            }
            if (unit.chargingFire) {
                unit.chargingFire = false;
                unit.releaseCharge();
            }
            MainCanvas.keyActivity = false;
        }

        // Any pointer release clears the on-screen button highlight and restarts the touch hold
        // counter.
        if (MainCanvas.pointerReleased) {
            BattleScreen.selectedButton = -1;
            unit.touchHoldTicks = 0;
        }
        // Pointer released handling
        if (MainCanvas.pointerReleased && (unit.chargingFire || unit.specialAim
                || unit.moveKeyHeld || Actor.cancelPending)) {
            Actor.cancelPending = false;
            unit.specialAim = false;
            if (unit.chargingFire) {
                unit.chargingFire = false;
                // With touch aiming, the shot goes only with a force above zero (both forces for a
                // dual-force shot).
                if (!Actor.showTouchAim || (unit.dualForce
                        ? !(unit.force <= 0.0f) && !(unit.force2 <= 0.0f)
                        : !(unit.force <= 0.0f))) {
                    unit.releaseCharge();
                }
            }
            if (unit.moveKeyHeld) {
                unit.state = 0;
                unit.moveKeyHeld = false;
                unit.updateAimFrame();
                if (unit.lastSentX != unit.posX && !MainCanvas.pointerPressed) {
                    // Unlike the keyActivity path, the pointer path sends only while moveUsed is
                    // below maxMove.
                    if (unit.moveUsed < unit.maxMove) {
                        NetClient.getInstance().sendMove((short) unit.posX, (short) unit.posY);
                    }
                }
                unit.lastSentX = (short) unit.posX;
            }
            MainCanvas.pointerReleased = false;
        }

        // Pointer UI
        if (MainCanvas.hasPointerEvents && Camera.mode != 0 && isCurrentPlayerLocal()) {
            if (MainCanvas.pointerPressed) {
                unit.touchHoldTicks++;
                // The hold count equals 1 only on the first frame of a press, so dragging onto the
                // fire button later does not start a charge.
                if (unit.touchHoldTicks == 1 && MainCanvas.isPointerInRect(
                        GameScreen.screenWidth - 40, GameScreen.screenHeight - 34, 40, 34)) {
                    unit.chargingFire = true;
                    BattleScreen.selectedButton = 4;
                }
                // The move buttons are tested only while the pointer is inside the bottom 50-pixel
                // strip. Pressing elsewhere in that strip clears touchMoving.
                if (MainCanvas.isPointerInRect(0, MainCanvas.screenHeight - 50,
                        MainCanvas.screenWidth, 50) && isCurrentPlayerLocal()) {
                    if (MainCanvas.isPointerInRect(0, GameScreen.screenHeight - 34, 35, 34)) {
                        unit.touchMoving = true;
                        unit.moveKeyHeld = true;
                        BattleScreen.selectedButton = 5;
                        if (!unit.isFlyer()) unit.walk(2);
                        else unit.moveFree(2);
                    } else if (MainCanvas.isPointerInRect(35, GameScreen.screenHeight - 34, 35, 34)) {
                        unit.touchMoving = true;
                        unit.moveKeyHeld = true;
                        BattleScreen.selectedButton = 6;
                        if (!unit.isFlyer()) unit.walk(0);
                        else unit.moveFree(0);
                    } else {
                        unit.touchMoving = false;
                    }
                }
            }
            // While the pointer stays on the fire button the meter updates every frame. If a
            // charge is active and the pointer is elsewhere, the press is turned into a release by
            // setting pointerReleased and tapPending and clearing pointerPressed.
            if (MainCanvas.pointerPressed && !unit.specialAim && !Actor.menuOpened
                    && isCurrentPlayerLocal() && !Actor.showTouchAim) {
                if (unit.isFlyer()) {
                    if (MainCanvas.isPointerInRect(GameScreen.screenWidth - 40,
                            GameScreen.screenHeight - 34, 40, 34)) {
                        unit.updateChargeMeter();
                        BattleScreen.selectionIndex = 0;
                        return;
                    }
                    if (unit.chargingFire) {
                        unit.chargingFire = false;
                        MainCanvas.pointerReleased = true;
                        MainCanvas.tapPending = true;
                        MainCanvas.pointerPressed = false;
                        return;
                    }
                } else {
                    if (MainCanvas.isPointerInRect(GameScreen.screenWidth - 40,
                            GameScreen.screenHeight - 34, 40, 34) && !unit.falling) {
                        unit.updateChargeMeter();
                        BattleScreen.selectionIndex = 0;
                        return;
                    }
                    if (unit.chargingFire) {
                        unit.chargingFire = false;
                        MainCanvas.pointerReleased = true;
                        MainCanvas.tapPending = true;
                        MainCanvas.pointerPressed = false;
                    }
                }
            }
        }
    }

    /**
     * Runs updateAI on every non-null battle unit in slot order.
     */
    public static void tickAllUnits() {
        for (int i = 0; i < units.length; i++) {
            if (units[i] != null) units[i].updateAI();
        }
    }

    /**
     * Per-frame update of every spawned unit: cooldown, AI, gravity, networked steering and
     * stepping toward a sent destination, in that order.
     */
    public static void updateMovement() {
        if (MainCanvas.frameCounter % 2 == 0) {
            if (++UnitManager.animTick > 5) UnitManager.animTick = 0;
        }

        for (int i = 0; i < spawnedUnits.length; i++) {
            if (spawnedUnits[i] == null) continue;
            Actor unit;
            unit = spawnedUnits[i];
            // Cooldown drops by one per frame down to 0. While it is positive it also shortens the
            // fall step below.
            if (unit.cooldown > 0) unit.cooldown--;

            // Only units in state 0 run their AI here.
            switch (unit.state) {
                case 0:
                    unit.updateAI();
                    break;
                default:
                    break;
            }

            // fallSpeed grows by 1 per frame up to 20. Because falling is cleared after the step
            // in both branches, each time falling is set produces a single step.
            if (unit.falling) {
                unit.fallSpeed++;
                if (unit.fallSpeed > 20) unit.fallSpeed = 20;
                int nextY = unit.posY + unit.fallSpeed - unit.cooldown;
                // When bit 4 is set at the landing tile, Y snaps down to a multiple of 24. For
                // example, nextY 100 becomes 100 - 100 % 24 = 96. A negative nextY snaps upward,
                // because Java's % keeps the dividend's sign.
                if ((WorldScreen.mainMap.getTileFlags(unit.posX, nextY) & 4) > 0) {
                    nextY = nextY - nextY % 24;
                    unit.posY = nextY;
                    unit.state = 0;
                    unit.fallSpeed = 0;
                    unit.falling = false;
                    unit.lastSentY = (short) unit.posY;
                } else {
                    unit.posY = nextY;
                }
                unit.falling = false;
            }

            // Networked units that are not flyers or in boss mode follow targetX/targetY. Arrival
            // needs an exact match on the ground, or a match within 2 pixels while flying.
            if (unit.networked && !unit.isFlyer() && !unit.bossMode) {
                if ((MathUtil.abs(unit.targetX - unit.posX) == 0 && !unit.flying
                        || MathUtil.abs(unit.posX - unit.targetX) <= 2 && unit.flying)
                        && (MathUtil.abs(unit.targetY - unit.posY) == 0 && !unit.flying
                        || MathUtil.abs(unit.targetY - unit.posY) <= 2 && unit.flying)
                        && (unit.waitingArrival || unit.state == 1 || unit.state == 0)) {
                    unit.state = 0;
                    unit.updateAI();
                }
                // Within 6 pixels the unit snaps to the target and faces it, where facing 2 means
                // the target lies at smaller X. For example, posX 100 with targetX 104 gives
                // facing 0 and posX 104. Farther away, moveAuto steps toward it unless the unit is
                // falling.
                if (Math.abs(unit.targetX - unit.posX) < 6) {
                    if (unit.targetX < unit.posX) unit.facing = 2;
                    else unit.facing = 0;
                    unit.posX = unit.targetX;
                    unit.state = 0;
                    unit.setPosition(unit.posX, unit.posY);
                } else if (unit.targetX < unit.posX && !unit.falling) {
                    unit.moveAuto(2);
                } else if (unit.targetX > unit.posX && !unit.falling) {
                    unit.moveAuto(0);
                }
                // Y is not stepped; it jumps to targetY once X has arrived and the unit stands in
                // state 0.
                if (unit.targetX == unit.posX && unit.targetY != unit.posY
                        && unit.state == 0 && !unit.falling) {
                    unit.posY = unit.targetY;
                }
            }

            // Step toward the walk destination
            if (unit.state == 1 || unit.returning) {
                if (!unit.isFlyer()) {
                    if ((MathUtil.abs(unit.posX - unit.sentX) == 0 && !unit.flying
                            || MathUtil.abs(unit.posX - unit.sentX) <= 2 && unit.flying)
                            && (MathUtil.abs(unit.posY - unit.sentY) == 0 && !unit.flying
                            || MathUtil.abs(unit.posY - unit.sentY) <= 2 && unit.flying)) {
                        // A unit that is not a flyer leaves state 1 only when it reached the
                        // destination while waitingArrival was set.
                        if (unit.waitingArrival) {
                            unit.waitingArrival = false;
                            unit.state = 0;
                            MathUtil.flush();
                        }
                    }
                } else {
                    // Since && binds tighter than ||, a networked unit always takes this path. A
                    // local unit takes it only on a pointer device, with no pending action 5 or 6,
                    // no touch move and no direction key.
                    if (MainCanvas.hasPointerEvents
                            && WorldScreen.pendingAction != 5
                            && WorldScreen.pendingAction != 6
                            && !unit.touchMoving
                            && !MainCanvas.keyPressedFlags[2]
                            && !MainCanvas.keyPressedFlags[4]
                            && !MainCanvas.keyPressedFlags[6]
                            && !MainCanvas.keyPressedFlags[8]
                            || unit.networked) {
                        if (unit.premium) {
                            // For a premium unit, each step also retargets the camera unit's
                            // selectedSlot to the nearest target.
                            getCameraUnit().selectedSlot = WorldScreen.selectNearestTarget();
                        }
                        // The step is fixed at 6 each frame. The X step works on smoothX and snaps
                        // once within one step. For example, smoothX 100 and sentX 115 go to 106,
                        // then 112, then 115.
                        unit.moveSpeed = 6;
                        float step = unit.moveSpeed;
                        unit.moveCharged = false;
                        if (Math.abs(unit.sentX - unit.smoothX) <= step) {
                            unit.smoothX = unit.sentX;
                        } else if (unit.sentX - unit.smoothX > step) {
                            unit.smoothX = (int)(unit.smoothX + step);
                            unit.turnTo(0);
                            unit.thrusting = true;
                        } else if (unit.sentX - unit.smoothX < step) {
                            unit.smoothX = (int)(unit.smoothX - step);
                            unit.turnTo(2);
                            unit.thrusting = true;
                        }
                        // Y uses the same 6-pixel step directly on posY, and targetY follows posY.
                        if (Math.abs(unit.sentY - unit.posY) <= step) {
                            unit.posY = unit.sentY;
                            unit.targetY = unit.posY;
                        } else if (unit.sentY - unit.posY > step) {
                            unit.posY = (int)(unit.posY + step);
                            unit.targetY = unit.posY;
                            unit.turnTo(unit.facing);
                            unit.thrusting = true;
                        } else if (unit.sentY - unit.posY < step) {
                            unit.turnTo(unit.facing);
                            unit.targetY = unit.posY;
                            unit.posY = (int)(unit.posY - step);
                            unit.thrusting = true;
                        }
                        // Syncs the target and last-sent fields to the new position, so the
                        // networked snap and the stop logic see no pending difference.
                        unit.posX = unit.smoothX;
                        unit.targetX = unit.posX;
                        unit.lastSentX = (short) unit.posX;
                        unit.targetY = unit.posY;
                        unit.lastSentY = (short) unit.posY;
                        // On exact arrival the unit returns to state 0, unless it is disabled. A
                        // premium unit also reports the camera unit's destination.
                        if (unit.posX == unit.sentX && unit.posY == unit.sentY && !unit.disabled) {
                            unit.sentX = unit.posX;
                            unit.sentY = unit.posY;
                            if (unit.premium) {
                                NetClient.getInstance().sendDestination(
                                        (int) (short) getCameraUnit().sentX,
                                        (int) (short) getCameraUnit().sentY);
                            }
                            unit.state = 0;
                        }
                    }
                }
            }
        }
    }

    /**
     * Paints spawned units that are not premium first, then the camera unit, so the camera unit is
     * always drawn last. HP bars sit 17 pixels left of and 67 pixels above the unit's position.
     */
    public static void renderUnits(Graphics graphics) {
        for (int i = 0; i < spawnedUnits.length; i++) {
            if (spawnedUnits[i] == null || spawnedUnits[i].premium) continue;
            spawnedUnits[i].paint(graphics);
            if (BattleScreen.showLabels) {
                spawnedUnits[i].drawHpBarAt(graphics,
                        spawnedUnits[i].posX - 17, spawnedUnits[i].posY - 67);
            }
        }
        if (getCameraUnit() != null) {
            getCameraUnit().paint(graphics);
            if (BattleScreen.showLabels) {
                getCameraUnit().drawHpBarAt(graphics,
                        getCameraUnit().posX - 17, getCameraUnit().posY - 67);
            }
        }
    }

    /**
     * Returns the first spawned slot holding this id, or -1.
     */
    public static int indexOfSpawned(int id) {
        for (int i = 0; i < spawnedUnits.length; i++) {
            Actor unit;
            if ((unit = spawnedUnits[i]) != null && unit.userId == id) return i;
        }
        return -1;
    }

    /**
     * An index past the end gives null instead of throwing. A negative screenFlag still throws.
     */
    public static Actor getCameraUnit() {
        return WorldScreen.screenFlag >= spawnedUnits.length
                ? null : spawnedUnits[WorldScreen.screenFlag];
    }

    /**
     * Same scan as indexOfSpawned, but it returns the actor, or null.
     */
    public static Actor findSpawnedById(int id) {
        for (int i = 0; i < spawnedUnits.length; i++) {
            if (spawnedUnits[i] != null && spawnedUnits[i].userId == id) return spawnedUnits[i];
        }
        return null;
    }

    // Draws a blinking marker at the screen edge for each unit outside the visible area.
    public final void renderTargetMarkers(Graphics g) {
        // frameIndex wraps after 3, so successive calls draw rows 0,1,2,1,0 and so on.
        frameIndex++;
        if (frameIndex > animFrames.length - 1) frameIndex = 0;

        for (int i = 0; i < units.length; i++) {
            // Units in state 5 and removed units get no marker.
            if (units[i] == null || units[i].state == 5 || units[i].removed) continue;
            boolean offScreen = true;
            int px = units[i].posX;
            // The marker is placed 17 pixels above the unit's position.
            int py = units[i].posY - 17;

            // Clamp to screen edges and decide if off-screen
            if (px < Camera.cameraX + 5) {
                px = Camera.cameraX + 5;
            } else if (px > Camera.cameraX + GameScreen.screenWidth - 10) {
                px = Camera.cameraX + GameScreen.screenWidth - 10;
            } else if (py > Camera.cameraY + 20 && py < Camera.cameraY + GameScreen.screenHeight - 30) {
                offScreen = false;
            }
            if (py < Camera.cameraY + 20) {
                py = Camera.cameraY + 20;
            } else if (py > Camera.cameraY + GameScreen.screenHeight - 30) {
                py = Camera.cameraY + GameScreen.screenHeight - 30;
            } else if (px > Camera.cameraX + 5 && px < Camera.cameraX + GameScreen.screenWidth - 10) {
                offScreen = false;
            }

            if (!offScreen) continue;

            // Draws a 9x9 cell from row 9*frame with no transform. Anchor 3 is HCENTER|VCENTER, so
            // the cell is centred on px,py.
            g.drawRegion(targetImage, 0, 9 * animFrames[frameIndex], 9, 9, 0, px, py, 3);
        }
    }

    public static boolean isCurrentPlayerLocal() {
        if (currentPlayer == BattleScreen.myIndex) return true;
        return false;
    }

    // Hands the turn to the given player and places its unit at the given position.
    public final void setNextPlayer(byte nextPlayerId, int spawnX, int spawnY) {
        // Clearing shotSent lets processTurn accept input again. These first three steps run even
        // when the rest is skipped.
        Actor.shotSent = false;
        moveDelay = 100;
        MathUtil.flush();

        // The == test compares string references, not contents. When it fails or the slot is
        // empty, currentPlayer is left unchanged.
        if (BattleScreen.phaseMessage == "" && units[nextPlayerId] != null) {
            units[nextPlayerId].active = true;
            if (units[nextPlayerId].state != 8) {
                units[nextPlayerId].state = 0;
                units[nextPlayerId].updateAimFrame();
            }
            // Resets the turn's move budget, item choice, charge and both forces, then places the
            // unit at the given spawn point.
            units[nextPlayerId].moveUsed = 0.0f;
            units[nextPlayerId].pendingItem = -1;
            units[nextPlayerId].usingItem = false;
            units[nextPlayerId].chargingFire = false;
            units[nextPlayerId].state = 0;
            units[nextPlayerId].force = 0.0f;
            units[nextPlayerId].force2 = 0.0f;
            units[nextPlayerId].usingItem = false;
            units[nextPlayerId].posX = spawnX;
            units[nextPlayerId].posY = spawnY;
            units[nextPlayerId].turnTo(units[nextPlayerId].facing);

            // Decides which processTurn branch a flyer starts in: not thrusting on pointer
            // devices, thrusting on key devices.
            if (MainCanvas.hasPointerEvents) {
                units[nextPlayerId].thrusting = false;
            } else {
                units[nextPlayerId].thrusting = true;
            }

            if (units[BattleScreen.myIndex] != null) {
                units[BattleScreen.myIndex].readyToFire = false;
            }
            if (units[nextPlayerId].readyToFire) {
                units[nextPlayerId].readyToFire = false;
            }

            // Every unit's wasMoved is cleared, and marked is cleared except in state 5. Only the
            // local unit sends its placement, and only once, because netSent latches.
            for (int i = 0; i < units.length; i++) {
                if (units[i] == null) continue;
                units[i].wasMoved = false;
                if (units[i].state != 5) units[i].marked = false;
                InputState.boomCount = 0;
                if (i != BattleScreen.myIndex) continue;
                if (!units[i].netSent) {
                    NetClient.getInstance().sendPlace(
                            (short) units[i].posX, (short) units[i].posY);
                    units[i].netSent = true;
                }
            }

            TurnTimer turnTimer = BattleScreen.turnTimer;
            // Restarts the countdown from the timer's x field and shows the timer.
            turnTimer.countdown = turnTimer.x;
            MathUtil.flush();
            turnTimer.visible = true;

            // If the turn stays with the local player, the title is the first-turn title once and
            // the next-turn title after that. Example: myIndex 2, currentPlayer 2, nextPlayerId 2
            // shows the first-turn title on the first call and the next-turn title on the second.
            // Handing the turn to the local player from another slot always shows the first-turn
            // title.
            if (currentPlayer == nextPlayerId && currentPlayer == BattleScreen.myIndex) {
                if (firstTurnDone) {
                    MainCanvas.menuScreen.titleText = Strings.nextTurnTitle();
                } else {
                    MainCanvas.menuScreen.titleText = Strings.firstTurnTitle();
                    firstTurnDone = true;
                }
                MainCanvas.menuScreen.refreshNeeded = true;
                currentPlayer = nextPlayerId;
            } else {
                currentPlayer = nextPlayerId;
                if (isCurrentPlayerLocal()) {
                    MainCanvas.menuScreen.titleText = Strings.firstTurnTitle();
                    MainCanvas.menuScreen.refreshNeeded = true;
                }
            }

            BattleScreen.cameraController.focusOn(nextPlayerId);

            // On a local turn, control is enabled but the unit's move, item, attack and end
            // permissions all start cleared.
            if (isCurrentPlayerLocal()) {
                BattleScreen.canControl = true;
                ((Actor) units[nextPlayerId]).canMove = false;
                units[nextPlayerId].canUseItem = false;
                units[nextPlayerId].canAttack = false;
                units[nextPlayerId].canEnd = false;
            } else {
                BattleScreen.canControl = false;
            }

            MathUtil.flush();
            if (MainCanvas.scrollMenu.active) {
                MainCanvas.scrollMenu.active = false;
            }
        }
    }

    /**
     * Gives a battle unit a destination and starts its arrival wait from 0. The slot must hold a
     * unit.
     */
    public static void setTargetPosition(int playerId, short x0, short y0) {
        MathUtil.flush();
        units[playerId].targetX = x0;
        units[playerId].targetY = y0;
        units[playerId].waitingArrival = true;
        units[playerId].waitTicks = 0;
    }

    /**
     * Sets the targetX/targetY and waitingArrival that updateMovement's networked branch steers
     * toward.
     */
    public static void setSpawnedTarget(int playerId, short x0, short y0) {
        spawnedUnits[playerId].targetX = x0;
        spawnedUnits[playerId].targetY = y0;
        spawnedUnits[playerId].waitingArrival = true;
        spawnedUnits[playerId].waitTicks = 0;
    }

    /**
     * Stores the current position as home and the given point as the return point. Facing becomes
     * 2 when the return point lies at larger X, otherwise 0.
     */
    public static void setUnitWalkTarget(int playerId, short x0, short y0) {
        units[playerId].returning = true;
        units[playerId].returnX = x0;
        units[playerId].returnY = y0;
        units[playerId].homeX = units[playerId].posX;
        units[playerId].homeY = units[playerId].posY;
        if (units[playerId].returnX > units[playerId].homeX) {
            units[playerId].facing = 2;
        } else {
            units[playerId].facing = 0;
        }
    }

    /**
     * Moves the unit and sets its target and last-sent fields to the same point, so no steering or
     * resend follows the jump.
     */
    public static void teleportUnit(int playerId, short x0, short y0) {
        units[playerId].posX = x0;
        units[playerId].posY = y0;
        units[playerId].targetX = x0;
        units[playerId].lastSentX = x0;
        units[playerId].targetY = y0;
        units[playerId].lastSentY = y0;
    }

    // Clears active flags and flips living units whose side matches the given flag.
    public static void refreshUnits(boolean swapTeams) {
        // Every unit loses its active flag. Among units with hp above 0, enterCooldown runs on
        // those whose flipped equals swapTeams, for example only flipped units when swapTeams is
        // true.
        for (int i = 0; i < units.length; i++) {
            if (units[i] == null) continue;
            units[i].active = false;
            if (units[i].hp <= 0) continue;
            if (units[i].flipped && swapTeams) {
                units[i].enterCooldown();
            } else if (!units[i].flipped && !swapTeams) {
                units[i].enterCooldown();
            }
            if (i != BattleScreen.myIndex) continue;
            MathUtil.flush();
        }
    }

    /**
     * Same pass as refreshUnits without the cooldown step: every present unit loses its active
     * flag.
     */
    public static void resetActiveFlags() {
        for (int i = 0; i < units.length; i++) {
            if (units[i] == null) continue;
            units[i].active = false;
            if (i != BattleScreen.myIndex) continue;
            MathUtil.flush();
        }
    }
}
