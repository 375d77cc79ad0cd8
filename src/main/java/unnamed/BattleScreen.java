/*
 * Runs one battle at a time. Each frame, update advances the units, the shot, effects, riders, the
 * camera and the clocks, and turns impact marks into effects; paint draws the world under the
 * camera translation and then a screen-fixed HUD. Nearly all state is static, so other code feeds
 * it through small setters and through the chat, info, bonus and time-bomb calls, while resetState
 * and clearResources empty it between battles. startBattle has to run before update or paint,
 * because it creates the turn manager, turn timer and camera they use. showResult counts down the
 * frames until the board screen is shown.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The battle: holds the map, the effect manager, the turn order, the turn clock, the camera, the
 * shooter's bullets and the battle HUD, and drives them every frame while it is the current
 * screen. The single object is MainCanvas.menuScreen, also reachable as instance.
 */
public final class BattleScreen extends GameScreen implements ActionHandler {
    /**
     * Set by the constructor. The static helpers that touch instance fields check it for null
     * first.
     */
    public static BattleScreen instance;

    public static Bounds terrain;
    public static EffectManager actionMenu;
    public static UnitManager turnManager;
    public static TurnTimer turnTimer;
    public static Camera cameraController;
    /**
     * Replaced by a new InputState in startBattle and clearResources, so no shot carries over
     * between battles.
     */
    public static InputState shot = new InputState();
    public static Vector effects = new Vector();
    /**
     * Bombs are found by id for explosion or defusal, and paint draws each one with its percent.
     */
    public static Vector timeBombs = new Vector();
    /**
     * Instance lists of Rider objects, updated back to front and painted in index order.
     */
    public Vector markers = new Vector();
    public Vector airPlanes = new Vector();
    public static Particles leftSprites;
    public static Particles rightSprites;

    // Index of the local player's unit.
    public static int myIndex;
    public static String phaseMessage = "";
    public static int windX;
    public static int windY;
    public static int state;
    public static int direction;
    public static int directionPhase;
    public static int mode;
    public static int modeValue;
    public static int element;
    public static int deathX;
    public static int deathY;
    public static boolean paused;
    public static boolean canControl;
    public static boolean autoControl;
    public static boolean autoAim;
    public static boolean inputBlocked;
    /**
     * -1 means no button is selected; resetState puts it back to -1.
     */
    public static int selectedButton = -1;
    public static int[][] buttonRects;
    public static int selectionIndex;
    /**
     * Frames the local player has spent on its turn. Above 100 the fire-button hint blinks.
     */
    public static int hintTimer;
    public static boolean showLabels;
    public static boolean spritesHidden;
    public static boolean showLevelIcon;
    /**
     * Moves the HUD's first text line down from y = 20.
     */
    public static int bannerOffset;

    // Marks left by shots on impact; the next update puts the matching effect there.
    public static boolean trailFlag;
    public static boolean impactMarked;
    public static int impactX;
    public static int impactY;
    public static boolean sparkMarked;
    public static int sparkX;
    public static int sparkY;
    public static boolean blastMarked;
    public static int blastX;
    public static int blastY;
    public static boolean flameMarked;
    public static int flameX;
    public static int flameY;

    public static MenuList chatList = new MenuList("chatList");
    public static Vector messages = new Vector();
    public static boolean chatVisible;
    public static MenuList scriptList;
    public static boolean flagged;
    public static int changedSlot;
    /**
     * Frames since the oldest chat or feed line last expired, or since the last addChat.
     */
    private static int chatTimer;
    private static String infoText;
    private static int infoColor;
    /**
     * Frames left for the info line, set by showInfo.
     */
    private static int infoTimer;
    private static String bonusText;
    private static int bonusX;
    private static int bonusY;
    /**
     * Frames the floating bonus text stays: 40 from showBonus, while bonusY moves up 1 px each
     * frame.
     */
    private static int bonusTimer;

    public static boolean waitingForRoom;
    public static boolean trainingMode;
    public static boolean forceRefresh;
    public static boolean exitPending;
    public static boolean logoutPending;
    public static boolean closePending;
    public static int dataVersion;
    public static int mapVersion;
    public static int itemVersion;
    public static int bigVersion;
    public static int serverDataVersion;
    public static int serverMapVersion;
    public static int serverItemVersion;
    public static int serverBigVersion;
    public static boolean dataLoaded;
    public static boolean mapLoaded;
    public static boolean itemsLoaded;
    public static ItemType[] itemTypes;
    public static byte[] itemCounts = new byte[8];
    public static int[] effectIndexes;
    public static int[] effectValues;

    public int turnCount;
    public String titleText;
    public boolean refreshNeeded;
    public int cameraShift;
    public boolean locked;
    public boolean currentPower;
    /**
     * Frames the title text stays after a refresh, counted down in update.
     */
    private int titleTimer;
    /**
     * Frames until the result gives way to the board screen; 0 means none is pending.
     */
    private int resultTimer;
    /**
     * Present only in training mode. A step of -1 stops both its update and its paint.
     */
    private TrainingGuide guide;

    public static Image blackImage;
    public static Image logoImage;
    public static Image focusImage;
    public static Image[] cursorImages;
    public static Image cornerTL;
    public static Image cornerTR;
    public static Image cornerBL;
    public static Image cornerBR;
    public static Image turnMarker;
    public static Image sightImage;
    public static Image reverseSightImage;
    public static Image touchAimImage;
    public static Image hpFrameImage;
    public static Image hpFillImage;
    public static Image poisonFillImage;
    public static Image trailImage;
    public static Image chatImage;
    public static Image btnImage;
    public static Image btnFocusImage;
    public static Image barFrameLeft;
    public static Image barFrameMiddle;
    public static Image barFrameRight;
    public static Image barFillLeft;
    public static Image barFillMiddle;
    public static Image barFillRight;
    public static Image levelBarLeft;
    public static Image levelBarMiddle;
    public static Image levelBarRight;
    public static Image avengerBarLeft;
    public static Image avengerBarMiddle;
    public static Image avengerBarRight;

    static {
        logoImage = MainCanvas.loadResourceImage("/gui/lg.png");
        focusImage = MainCanvas.loadResourceImage("/gui2/focus.png");
        cursorImages = new Image[]{MainCanvas.loadResourceImage("/gui2/cursor0.png"), MainCanvas.loadResourceImage("/gui2/cursor1.png")};
        cornerTL = MainCanvas.loadResourceImage("/gui2/corner0.png");
        cornerTR = MainCanvas.loadResourceImage("/gui2/corner1.png");
        cornerBL = MainCanvas.loadResourceImage("/gui2/corner2.png");
        cornerBR = MainCanvas.loadResourceImage("/gui2/corner3.png");
        turnMarker = MainCanvas.loadResourceImage("/gui2/arrow.png");
        sightImage = MainCanvas.loadResourceImage("/gui2/sight0.png");
        reverseSightImage = MainCanvas.loadResourceImage("/gui2/sight1.png");
        touchAimImage = MainCanvas.loadResourceImage("/gui2/touchaim.png");
        hpFrameImage = MainCanvas.loadResourceImage("/gui2/hp0.png");
        hpFillImage = MainCanvas.loadResourceImage("/gui2/hp1.png");
        poisonFillImage = MainCanvas.loadResourceImage("/gui2/hp2.png");
        trailImage = MainCanvas.loadResourceImage("/mb/trail.png");
        chatImage = MainCanvas.loadResourceImage("/gui2/chat.png");
        btnImage = MainCanvas.loadResourceImage("/gui2/button0.png");
        btnFocusImage = MainCanvas.loadResourceImage("/gui2/button1.png");
        barFrameLeft = MainCanvas.loadResourceImage("/gui2/bar0left.png");
        barFrameMiddle = MainCanvas.loadResourceImage("/gui2/bar0mid.png");
        barFrameRight = MainCanvas.loadResourceImage("/gui2/bar0right.png");
        barFillLeft = MainCanvas.loadResourceImage("/gui2/bar1left.png");
        barFillMiddle = MainCanvas.loadResourceImage("/gui2/bar1mid.png");
        barFillRight = MainCanvas.loadResourceImage("/gui2/bar1right.png");
        levelBarLeft = MainCanvas.loadResourceImage("/gui2/bar2left.png");
        levelBarMiddle = MainCanvas.loadResourceImage("/gui2/bar2mid.png");
        levelBarRight = MainCanvas.loadResourceImage("/gui2/bar2right.png");
        avengerBarLeft = MainCanvas.loadResourceImage("/gui2/bar3left.png");
        avengerBarMiddle = MainCanvas.loadResourceImage("/gui2/bar3mid.png");
        avengerBarRight = MainCanvas.loadResourceImage("/gui2/bar3right.png");
    }

    public BattleScreen() {
        instance = this;
    }

    /**
     * Slots whose x is -1 are empty. Every other slot's unit is placed at its start point with
     * its hit points; the local unit is the only one not driven from the network.
     */
    public final void startBattle(byte turn, short[] x, short[] y, short[] maxHp, short[] hp, short[] realHp) {
        // Clearing first keeps the previous battle's effects, bombs, chat and markers out of this
        // one.
        resetState();
        // Drops a * released before the battle, so update does not open the aim menu on its first
        // frame.
        MainCanvas.keyReleasedFlags[10] = false;
        turnManager = new UnitManager();
        turnTimer = new TurnTimer();
        cameraController = new Camera();
        shot = new InputState();
        // The length of x decides how many slots are read, so UnitManager.units needs at least
        // x.length entries. A null unit is skipped like an empty slot.
        for (int i = 0; i < x.length; i++) {
            Actor unit = UnitManager.units[i];
            if (x[i] != -1 && unit != null) {
                unit.initState(x[i], y[i], i != myIndex, unit.facing, maxHp[i], 1000);
                // initState gets the maximum hit points; the current value is then set from hp.
                unit.hp = hp[i];
            }
        }
        UnitManager.currentPlayer = turn;
        // The camera starts on the unit whose turn it is, the same index stored as currentPlayer.
        cameraController.focusOn(turn);
        if (trainingMode) {
            guide = new TrainingGuide();
        }
        show();
    }

    /**
     * The result and the rewards stay on screen as the phase message until the board screen takes
     * over.
     */
    public final void showResult(byte winTeam, short exp, int money, short cup, short[] values) {
        // Teams are the even and the odd slots.
        phaseMessage = new StringBuffer(myIndex % 2 == winTeam ? "Th\u1eafng" : "Thua").append("  exp +").append(exp)
                .append("  +").append(Preferences.formatMoney(money)).append("  cup +").append(cup).toString();
        // Without control, a * release no longer opens the aim menu; the turn clock is also
        // hidden.
        canControl = false;
        turnTimer.visible = false;
        // About three seconds at 25 frames a second, then the board takes over.
        resultTimer = 75;
    }

    /**
     * Empties both rider lists, the effects, the bombs and Bounds, and swaps in a fresh shot.
     * Unlike resetState, it leaves chat, the flags and the turn count alone.
     */
    public final void clearResources() {
        markers.removeAllElements();
        airPlanes.removeAllElements();
        effects.removeAllElements();
        timeBombs.removeAllElements();
        Bounds.clearAll();
        shot = new InputState();
        guide = null;
    }

    public final void leave() {
        clearResources();
        // Leaving also releases a camera held by holdCamera and drops the pan made with keys 1 and
        // 3.
        locked = false;
        cameraShift = 0;
    }

    /**
     * Static so it can run before any battle object exists; the instance-field part is skipped
     * while instance is null.
     */
    public static void resetState() {
        phaseMessage = "";
        paused = false;
        canControl = false;
        inputBlocked = false;
        selectedButton = -1;
        windX = windY = 0;
        trailFlag = impactMarked = sparkMarked = blastMarked = flameMarked = false;
        effects.removeAllElements();
        timeBombs.removeAllElements();
        messages.removeAllElements();
        chatList.removeAllElements();
        infoTimer = bonusTimer = 0;
        if (instance != null) {
            instance.turnCount = 0;
            instance.locked = false;
            instance.markers.removeAllElements();
            instance.airPlanes.removeAllElements();
        }
    }

    /**
     * Leaving the battle for the world map: the battle's lists are emptied so nothing of it is
     * drawn there.
     */
    public static void initWorld() {
        resetState();
        // Setting Camera.mode to 0 also clears the 9 that key panning leaves.
        Camera.mode = 0;
    }

    public static boolean hasPendingExit() {
        return exitPending || logoutPending || closePending;
    }

    public static void addChat(int playerId, String text) {
        // playerId -1, or an id with no known name, adds the text without a "name: " prefix.
        String name = playerId == -1 ? null : UnitManager.getNameById(playerId);
        chatList.addElement(name == null ? text : new StringBuffer(name).append(": ").append(text).toString());
        // Restarting chatTimer gives the oldest line a full 100 frames before it is dropped.
        chatTimer = 0;
    }

    public static void showInfo(String text, int color, int time) {
        infoText = text;
        infoColor = color;
        infoTimer = time;
    }

    public static void showBonus(int money, int playerId) {
        Actor unit = UnitManager.findUnitById(playerId);
        // An unknown id shows nothing. Otherwise the text starts 60 px above the unit and lasts 40
        // frames.
        if (unit != null) {
            bonusText = new StringBuffer("+").append(money).toString();
            bonusX = unit.posX;
            bonusY = unit.posY - 60;
            bonusTimer = 40;
        }
    }

    // The quick-item slots changed, so the HUD is rebuilt on the next update.
    public static void refreshEquipment() {
        if (instance != null) {
            instance.refreshNeeded = true;
        }
    }

    public static void setTurn(byte count) {
        if (instance != null) {
            instance.turnCount = count;
        }
    }

    public static void setWind(int x, int y) {
        windX = x;
        windY = y;
    }

    public static void setDirection(int dir, int phase) {
        direction = dir;
        directionPhase = phase;
    }

    public static void setMode(int value, int newMode) {
        mode = newMode;
        modeValue = value;
    }

    public static void setState(byte value) {
        state = value;
    }

    public static void setElement(byte value) {
        element = value;
    }

    // A hit point or exp change restarts the wait before the turn is handed on.
    public static void notifyTurn() {
        MainCanvas.exitTicks = 0;
    }

    public static void holdCamera() {
        if (instance != null) {
            instance.locked = true;
        }
    }

    public static void releaseCamera() {
        if (instance != null) {
            instance.locked = false;
        }
        // cameraController is used without a check, so this needs startBattle to have run. The
        // camera then goes back to the unit whose turn it is.
        cameraController.focusOn(UnitManager.currentPlayer);
    }

    public static void addTimeBomb(TimeBomb bomb) {
        timeBombs.addElement(bomb);
    }

    /**
     * Takes out the first bomb with this id, or returns null so the callers add no effect.
     */
    private static TimeBomb removeBomb(int id) {
        for (int i = 0; i < timeBombs.size(); i++) {
            TimeBomb bomb = (TimeBomb) timeBombs.elementAt(i);
            if (bomb.id == id) {
                timeBombs.removeElementAt(i);
                return bomb;
            }
        }
        return null;
    }

    public static void explodeBomb(int id) {
        TimeBomb bomb = removeBomb(id);
        if (bomb != null) {
            // Effect type 7, the same type that a blast mark produces in update.
            new Effect(bomb.x, bomb.y, (byte) 7);
        }
    }

    public final void defuseBomb(int id) {
        TimeBomb bomb = removeBomb(id);
        if (bomb != null) {
            new Effect(bomb.x, bomb.y, (byte) 0);
        }
    }

    // The left soft key opens the battle's side panel (bag and settings).
    public final void handleInput() {
        if (MainCanvas.keyHeld[12]) {
            MainCanvas.sidePanel.initBattleMenu();
            MainCanvas.sidePanel.resetLayout();
            // Clearing the keys and returning before super.handleInput keeps the press away from
            // the normal handler.
            GameScreen.clearKeys();
            return;
        }
        super.handleInput();
    }

    /**
     * 1019 fires a plain shot and drops the special the menu offered; 15000 (disguise), 15002
     * (target), 15004 (clone) and 15005 (thunder) fire with that special kept armed.
     */
    public final void onAction(int action, Object data) {
        Actor me = UnitManager.units[myIndex];
        if (action == 1019) {
            // A plain shot clears all four special flags before the meter update below.
            me.disguiseMode = me.targetMode = me.cloneMode = me.thunderMode = false;
        }
        if (action == 1019 || action == 15000 || action == 15002 || action == 15004 || action == 15005) {
            // All five actions refresh the charge meter and reset the selection to its first
            // entry.
            me.updateChargeMeter();
            selectionIndex = 0;
        }
        // The side panel's last row (1005) ends the battle screen, then leaves the board as the board's own leave does.
        if (action == 1005) {
            leave();
            MainCanvas.saveScreen.onAction(2, null);
        }
    }

    public final void update() {
        if (paused) {
            // While paused, the camera stays on the death point and no turn processing, panning or
            // touch aiming happens.
            cameraController.touchAt(deathX, deathY);
        } else if (!inputBlocked) {
            // Keys 1 and 3 pan the view while the camera is not held by a scripted event.
            if (!locked && (MainCanvas.keyPressedFlags[1] || MainCanvas.keyPressedFlags[3])) {
                Camera.mode = 9;
                // The pan is ten pixels for each frame the key is down, summed in cameraShift;
                // three frames on key 1 give -30.
                Camera.pendingDx = MainCanvas.keyPressedFlags[1] ? -10 : 10;
                cameraShift += Camera.pendingDx;
            }
            // The keys under the open side panel work the panel only.
            if (!MainCanvas.sidePanel.active) {
                UnitManager.processTurn();
            }
            Actor me = UnitManager.units[myIndex];
            // Touch aiming: a charge from the fire button takes its force from the held pointer.
            if (Actor.showTouchAim && MainCanvas.pointerPressed && me.chargingFire && UnitManager.isCurrentPlayerLocal()) {
                // The pointer is in screen coordinates, so the camera offset turns it into a map
                // position.
                Actor.touchAimX = MainCanvas.pointerX + Camera.cameraX;
                Actor.touchAimY = MainCanvas.pointerY + Camera.cameraY;
                me.updateDistanceState();
            }
        }
        // A short * on the local player's turn, while the player has control, opens the aim guide menu;
        // a * at any other time is dropped.
        if (MainCanvas.keyReleasedFlags[10]) {
            // The flag is cleared whether or not the menu opens, so each release is acted on at
            // most once.
            MainCanvas.keyReleasedFlags[10] = false;
            if (!paused && !inputBlocked && canControl && UnitManager.isCurrentPlayerLocal() && !MainCanvas.scrollMenu.active
                    && !MainCanvas.sidePanel.active && MainCanvas.activeDialog == null) {
                ConfigForm.showMenu();
            }
        }
        // The battle units (units), not the lobby's (spawnedUnits).
        for (int i = 0; i < UnitManager.units.length; i++) {
            if (UnitManager.units[i] != null) {
                UnitManager.units[i].updateLogic();
            }
        }
        Bounds.refreshImages();
        shot.update();
        actionMenu.updateEffects();
        // These lists are walked back to front, so if an element removes itself during its update,
        // the lower indices still to be visited stay valid.
        for (int i = effects.size() - 1; i >= 0; i--) {
            ((Effect) effects.elementAt(i)).update();
        }
        for (int i = markers.size() - 1; i >= 0; i--) {
            ((Rider) markers.elementAt(i)).update();
        }
        for (int i = airPlanes.size() - 1; i >= 0; i--) {
            ((Rider) airPlanes.elementAt(i)).update();
        }
        // Each kind of mark yields at most one effect per frame, in the order flame, spark,
        // impact, blast. Two marks of one kind before an update leave only the later position.
        if (flameMarked) {
            flameMarked = false;
            new Effect(flameX, flameY, (byte) 15);
        }
        if (sparkMarked) {
            sparkMarked = false;
            new Effect(sparkX, sparkY, (byte) 14);
        }
        if (impactMarked) {
            impactMarked = false;
            new Effect(impactX, impactY, (byte) 13);
        }
        if (blastMarked) {
            blastMarked = false;
            new Effect(blastX, blastY, (byte) 7);
        }
        Background.moveFog();
        cameraController.update();
        if (guide != null && guide.step != -1) {
            guide.update();
        }
        // The turn clock counts whole seconds.
        long now = System.currentTimeMillis();
        // lastTime jumps to now instead of adding 1000, so lateness is not carried over: a 1300 ms
        // gap counts one second and the next second starts from now. countdown stops at 0.
        if (now - turnTimer.lastTime >= 1000L) {
            turnTimer.lastTime = now;
            if (turnTimer.countdown > 0) {
                --turnTimer.countdown;
            }
        }
        if (refreshNeeded) {
            refreshNeeded = false;
            // Starts the 40-frame display of titleText.
            titleTimer = 40;
        }
        if (titleTimer > 0) {
            --titleTimer;
        }
        // The 75 set by showResult reaches 0 on the 75th update after it. Only then is the battle
        // cleared and the board screen shown.
        if (resultTimer > 0 && --resultTimer == 0) {
            leave();
            MainCanvas.saveScreen.show();
        }
        if (UnitManager.isCurrentPlayerLocal()) {
            // Any frame off the local turn restarts the idle count.
            ++hintTimer;
        } else {
            hintTimer = 0;
        }
        // Each chat and kill-feed line stays about 100 frames, the oldest leaving first.
        if (++chatTimer > 100) {
            chatTimer = 0;
            if (chatList.size() > 0) {
                chatList.removeElementAt(0);
            }
            if (messages.size() > 0) {
                messages.removeElementAt(0);
            }
        }
        if (infoTimer > 0) {
            --infoTimer;
        }
        if (bonusTimer > 0) {
            --bonusTimer;
            --bonusY;
        }
    }

    public final void paint(Graphics g) {
        Background.render(g);
        // Everything up to the translation reset below is drawn in map coordinates under the
        // camera offset.
        Camera.applyTranslation(g);
        Bounds.paintSprites(g);
        for (int i = 0; i < timeBombs.size(); i++) {
            TimeBomb bomb = (TimeBomb) timeBombs.elementAt(i);
            // Anchor 3 centres the image on the bomb; the percent is drawn 20 px above it.
            g.drawImage(Effect.bombImage, bomb.x, bomb.y, 3);
            Fonts.regular.drawString(g, new StringBuffer().append(bomb.percent).append("%").toString(), bomb.x, bomb.y - 20, 2);
        }
        for (int i = 0; i < markers.size(); i++) {
            ((Rider) markers.elementAt(i)).paint(g);
        }
        for (int i = 0; i < UnitManager.units.length; i++) {
            if (UnitManager.units[i] != null) {
                UnitManager.units[i].paint(g);
            }
        }
        // The local unit's aim guide and aim HUD appear only on its turn.
        if (UnitManager.isCurrentPlayerLocal()) {
            UnitManager.units[myIndex].drawGuide(g);
            UnitManager.units[myIndex].drawAimHud(g);
        }
        if (UnitManager.getCurrentUnit() != null) {
            g.drawImage(turnMarker, UnitManager.getCurrentUnit().posX, UnitManager.getCurrentUnit().posY - 60, 3);
        }
        shot.draw(g);
        for (int i = 0; i < effects.size(); i++) {
            ((Effect) effects.elementAt(i)).paint(g);
        }
        actionMenu.renderEffects(g);
        for (int i = 0; i < airPlanes.size(); i++) {
            ((Rider) airPlanes.elementAt(i)).paint(g);
        }
        if (bonusTimer > 0) {
            Fonts.regular.drawString(g, bonusText, bonusX, bonusY, 2);
        }
        Background.drawFogNear(g);
        turnTimer.paint(g);
        turnManager.renderTargetMarkers(g);
        // Translating by minus the current offset puts the origin back at the screen corner, so
        // the HUD stays fixed.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        paintHud(g);
        if (guide != null && guide.step != -1) {
            guide.paint(g);
        }
        // GameScreen's own drawing comes last, on top of the battle.
        super.paint(g);
    }

    private void paintHud(Graphics g) {
        // Text lines stack 12 px apart from here: info, then chat when visible, then messages.
        // With bannerOffset 0, one info line and two chat lines, the messages start at y = 56.
        int y = 20 + bannerOffset;
        if (titleTimer > 0 && titleText != null) {
            Fonts.regular.drawString(g, titleText, MainCanvas.halfWidth, MainCanvas.halfHeight - 40, 2);
        }
        if (!phaseMessage.equals("")) {
            // blackImage is centred behind the message as its backdrop.
            g.drawImage(blackImage, MainCanvas.halfWidth, MainCanvas.halfHeight, 3);
            Fonts.regular.drawString(g, phaseMessage, MainCanvas.halfWidth, MainCanvas.halfHeight, 2);
        }
        if (infoTimer > 0) {
            g.setColor(infoColor);
            Fonts.regular.drawString(g, infoText, MainCanvas.halfWidth, y, 2);
            y += 12;
        }
        if (chatVisible) {
            for (int i = 0; i < chatList.size(); i++, y += 12) {
                g.drawImage(chatImage, 2, y, 0);
                Fonts.regular.drawString(g, (String) chatList.elementAt(i), 4, y, 0);
            }
        }
        for (int i = 0; i < messages.size(); i++, y += 12) {
            Fonts.regular.drawString(g, (String) messages.elementAt(i), 4, y, 0);
        }
        // The fire button blinks when the local player has been idle on its turn for 100 frames.
        if (hintTimer > 100 && UnitManager.isCurrentPlayerLocal() && MainCanvas.frameCounter % 10 > 5) {
            // Shown near the bottom-right corner on 4 of every 10 frames, when frameCounter % 10
            // is 6 to 9.
            g.drawImage(focusImage, GameScreen.screenWidth - 20, GameScreen.screenHeight - 17, 3);
        }
    }

    /** Left cap, the middle piece tiled and cut to fit, then the right cap ending at x + width. */
    public static void drawBarFrame(Image left, Image middle, Image right, int x, int y, int width, Graphics g) {
        // Example: x = 0, width 30, 5 px caps and an 8 px middle give end = 25 and middle pieces
        // at 5, 13 and 21, the last cut to 4 px. The caps are drawn after the middle, over any
        // overlap.
        int end = x + width - right.getWidth();
        for (int i = x + left.getWidth(); i < end; i += middle.getWidth()) {
            g.drawRegion(middle, 0, 0, Math.min(middle.getWidth(), end - i), middle.getHeight(), 0, i, y, 0);
        }
        g.drawImage(left, x, y, 0);
        g.drawImage(right, end, y, 0);
    }

    // The full fill of a 50 px bar; callers clip it to the value shown.
    public static void drawBarFill(Image left, Image middle, Image right, int x, int y, Graphics g) {
        drawBarFrame(left, middle, right, x, y, 50, g);
    }

    // value is a percentage of width.
    public static void drawProgressBar(Image left, Image middle, Image right, int x, int y, int width, int value, Graphics g) {
        if (value > 0) {
            // Integer scaling: width 80 at value 25 draws 20 px, and a value of 0 or less draws
            // nothing.
            drawBarFrame(left, middle, right, x, y, width * value / 100, g);
        }
    }
}
