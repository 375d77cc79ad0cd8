/*
 * Runs the overworld screen of the game: it draws the tile map, an optional item layer, NPCs,
 * spawned units, spark effects and a fixed HUD, advances their animation on each update, and turns
 * taps and keys into target selection, camera panning, chat input and menu actions. initGame loads
 * the shared map layers and images that paint later reads. The constructor prepares UnitManager's
 * unit array and the BattleScreen button positions that the HUD highlight indexes by
 * pendingAction. onEnter opens a 3x3 chest grid overlay; while it is open, handleInput deals only
 * with the grid, and chests reveal over several calls until action 32 closes it. onAction is the
 * one dispatcher for the numeric codes carried by the menu items this screen creates; most codes
 * send a packet through NetClient or switch dialogs, and state is shared through static fields
 * such as npcList, pendingAction and UnitManager.spawnedUnits.
 */
package unnamed;

import selnoVo.MyMidlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * MenuItems built here are given this screen, an action code and optional data, and onAction
 * branches on that code.
 */
public final class WorldScreen extends GameScreen implements ActionHandler {

    /**
     * Tile layer loaded in initGame. paint reads cell y*stride+x and subtracts one to get the
     * tile's row in the vertical strip tileImage, so a cell value of 0 draws nothing.
     */
    public static Layout mainMap;
    /**
     * Created only when Background.lowDetail is false; otherwise it stays null and paint skips the
     * item layer.
     */
    public static Layout itemMap;
    /**
     * Fixed pool of 100 spark slots where null means free. A spark marked dead is nulled on the
     * next update pass, so it is still painted once more.
     */
    private Spark[] effects;
    private Camera camera;
    public static UnitManager charManager;
    /**
     * Read nowhere in this class.
     */
    public static MenuList chatList = new MenuList("chatList");
    /**
     * NpcEntry objects in display order. Target cycling, tap hit tests, nearest-target search and
     * painting all walk this list.
     */
    public static MenuList npcList = new MenuList("vNpc");
    /**
     * Counts down by one per update to zero. sendMessageTo restarts it at cooldownLimit (140) only
     * when it has already reached zero, so a message sent while it runs does not extend it.
     */
    private static int cooldown;
    private static int cooldownLimit = 140;
    public static byte screenMode;
    public static byte screenFlag;
    private static Image chestImage;
    private static Sprite chestSprite;
    /**
     * Updates counted since the pointer was released during a manual camera pan (mode 9); past 25
     * it resets and calls Camera.requestShake.
     */
    private int idleTicks;
    /**
     * Pointer position the next pan delta is measured from; it is rebased after every accepted
     * step.
     */
    private int dragAnchorX;
    private int dragAnchorY;
    /**
     * Cycles 0..5, advancing on every second frame.
     */
    private int animTick;
    
    /**
     * Time of the first tap of a possible double tap. 0 means no first tap is waiting.
     */
    public long lastTapTime;
    /**
     * Camera position saved at the first tap, so the second tap is turned into world coordinates
     * with the camera where it was on the first.
     */
    private int tapOffsetX;
    private int tapOffsetY;
    /**
     * Counts updates while the move cursor is shown: it hides the cursor after 8 and, via running
     * % 2, picks which of two cursor frames to draw.
     */
    private int running;
    private boolean gridOpen;
    private boolean slotPicked;
    private boolean gridReady;
    private int gridTimer;
    /**
     * Centre button under the chest grid. On key-only devices it first carries action 33, which
     * opens the selected chest, then is swapped for action 32, which closes the grid. Pointer
     * devices get action 32 at once.
     */
    private MenuItem popupMenu;
    /**
     * Items shown in slots whose state is 2. It is null until onEnter allocates it.
     */
    private Item[] slotItems;
    /**
     * Set to 50 by each cursor key and lowered by one per grid input call; while positive, the
     * selected chest wiggles on key-only devices.
     */
    private int cursorDelay;
    /**
     * Maps slotAge 0..5 to a chest frame: ages 0-1 show frame 0, 2-3 frame 1 and 4-5 frame 2.
     */
    private static int[] slotFrames;
    /**
     * Grid index row*3+col in 0..8; onEnter sets it to -1 on pointer devices so nothing is
     * preselected.
     */
    public int selectedSlot;
    /**
     * Per-slot phase: 0 idle, 1 opening (its age advances) and 2 opened (its item is drawn).
     */
    private int[] slotState;
    private int[] slotAge;
    /**
     * Counts updates while a highlight is shown; after 11 it clears pendingAction. It is not reset
     * when pendingAction changes.
     */
    private int statusTimer;
    /**
     * Row of BattleScreen.buttonRects where paint draws the focus highlight, or -1 for none. The
     * values 4, 5 and 6 also make handleInput stop right after the unit's own input handling.
     */
    public static int pendingAction;

    public WorldScreen() {
        // Sized 9 here so paint can index them before onEnter allocates fresh arrays.
        this.slotState = new int[9];
        this.slotAge = new int[9];
        charManager = new UnitManager();
        // allocateArrays runs first, then spawnedUnits is sized to unitCapacity. The loops in
        // selectNextTarget and handleInput index slots 0..99, so the capacity must be at least
        // 100.
        UnitManager.allocateArrays();
        UnitManager.spawnedUnits = new Actor[UnitManager.unitCapacity];
        this.effects = new Spark[100];
        // The static camera mode is set before the Camera is built and the first shake is
        // requested.
        Camera.mode = 1;
        this.camera = new Camera();
        Camera.requestShake();
        // Screen-relative button anchors, computed once from the current screen size. paint reads
        // [pendingAction][0] and [1], so only rows 0 to 11 can serve as highlight positions; row
        // 3, (13, 9), is the one the main-menu strip selects.
        BattleScreen.buttonRects = new int[][]{
            {GameScreen.screenWidth - 58, 12},
            {GameScreen.screenWidth - 14, 10},
            {GameScreen.screenWidth - 16, 12},
            {13, 9},
            {GameScreen.screenWidth - 19, GameScreen.screenHeight - 17},
            {17, GameScreen.screenHeight - 17},
            {49, GameScreen.screenHeight - 17},
            {GameScreen.screenWidth - 58, 12},
            {GameScreen.screenWidth - 20, GameScreen.screenHeight - 53},
            {GameScreen.screenWidth - 50, GameScreen.screenHeight - 40},
            {GameScreen.screenWidth - 17, 12},
            {29, 130},
            new int[0],
            new int[0],
            new int[0],
            new int[0],
            new int[0]
        };
    }

    public static void initGame() {
        MathUtil.log("Init game RPG");
        // Loaded on every call, unlike tileImage below, which is kept once loaded.
        Background.loadBackground(15);
        BattleScreen.actionMenu = new EffectManager();
        if (Layout.tileImage == null) {
            Layout.tileImage = MainCanvas.loadResourceImage("/map/t0.png");
        }
        // In full detail, image i holds file i+1.png, so the 27 slots cover files 1 to 27; paint
        // indexes this array with the remapped item tile minus one.
        if (!Background.lowDetail && Layout.itemImages == null) {
            Layout.itemImages = new Image[27];
            for (int i = 0; i < Layout.itemImages.length; i++) {
                Layout.itemImages[i] = MainCanvas.loadResourceImage(new StringBuffer("/itemrpg/").append(i + 1).append(".png").toString());
            }
        }
        // Both layers are replaced on every call, so calling initGame again reloads the maps from
        // their resources.
        mainMap = new Layout();
        mainMap.load("map0");
        if (!Background.lowDetail) {
            itemMap = new Layout();
            itemMap.load("itemmap0");
        }
    }

    /**
     * Advances the camera unit's target one step through all NPCs in list order, then through live
     * spawned units by index, and wraps back to the first NPC. id is the current target (an npcId
     * or a unit index). It returns the new id, or -1 when there is nothing to pick.
     */
    public static int selectNextTarget(int id) {
        Actor self = UnitManager.getCameraUnit();
        // With no slot selected and NPCs present, dropping the unit link sends the search down the
        // NPC path instead of the unit path.
        if (self.selectedSlot == -1 && npcList.size() > 0) {
            self.linkedTank = null;
        }
        // Already on a unit: take the next slot after id that is occupied, not self and not in
        // state 5. For example, id 3 with units in slots 2 and 7 picks 7; if none is found, it
        // wraps to the first NPC.
        if (self.linkedTank != null) {
            for (int i = 0; i < 100; i++) {
                if (i > id && UnitManager.spawnedUnits[i] != null && UnitManager.spawnedUnits[i] != self && UnitManager.spawnedUnits[i].state != 5) {
                    self.linkedTank = UnitManager.spawnedUnits[i];
                    self.npc = null;
                    return i;
                }
            }
            if (npcList.size() > 0) {
                NpcEntry npc = (NpcEntry) npcList.elementAt(0);
                self.npc = npc;
                self.linkedTank = null;
                return npc.npcId;
            }
            return -1;
        }
        if (npcList.size() == 0) {
            return -1;
        }
        // With no current target, or only one NPC, the first NPC is chosen.
        if (id == -1 || npcList.size() == 1) {
            NpcEntry npc = (NpcEntry) npcList.elementAt(0);
            self.npc = npc;
            self.linkedTank = null;
            return npc.npcId;
        }
        // Finds where the current NPC sits in the list. An id that is not found leaves idx at 0,
        // so the second NPC is picked next.
        int idx = 0;
        for (int i = 0; i < npcList.size(); i++) {
            NpcEntry npc = (NpcEntry) npcList.elementAt(i);
            if (npc.npcId == id) {
                idx = i;
                break;
            }
        }
        // The last NPC is current, so the cycle moves on to the first live unit counted from slot
        // 0.
        if (idx == npcList.size() - 1) {
            for (int i = 0; i < 100; i++) {
                if (UnitManager.spawnedUnits[i] != null && UnitManager.spawnedUnits[i] != self && UnitManager.spawnedUnits[i].state != 5) {
                    self.linkedTank = UnitManager.spawnedUnits[i];
                    self.npc = null;
                    return i;
                }
            }
            if (npcList.size() > 0) {
                NpcEntry npc = (NpcEntry) npcList.elementAt(0);
                self.npc = npc;
                self.linkedTank = null;
                return npc.npcId;
            }
            return -1;
        }
        // Returns the NPC at position idx+1.
        for (int i = 0; i < npcList.size(); i++) {
            if (i > idx) {
                NpcEntry npc = (NpcEntry) npcList.elementAt(i);
                self.npc = npc;
                self.linkedTank = null;
                return npc.npcId;
            }
        }
        return -1;
    }

    /**
     * Targets the NPC closest to the camera unit by straight-line distance and returns its npcId,
     * or clears both targets and returns -1 when the list holds no non-null entry. count seeds the
     * minimum from the first non-null entry, and ties keep the earlier entry. Example: self at
     * (0,0) with NPCs at (30,40), distance 50, and (6,8), distance 10, selects the second.
     */
    public static int selectNearestTarget() {
        Actor self = UnitManager.getCameraUnit();
        int count = 0;
        int minDist = 0;
        int bestIdx = 0;
        for (int i = 0; i < npcList.size(); i++) {
            NpcEntry npc = (NpcEntry) npcList.elementAt(i);
            if (npc != null) {
                count++;
                int dist = (int) Math.abs(Math.sqrt((self.posX - npc.x) * (self.posX - npc.x) + (self.posY - npc.y) * (self.posY - npc.y)));
                if (count == 1) {
                    minDist = dist;
                    bestIdx = i;
                } else if (dist < minDist) {
                    minDist = dist;
                    bestIdx = i;
                }
            }
        }
        if (count > 0) {
            self.npc = (NpcEntry) npcList.elementAt(bestIdx);
            self.linkedTank = null;
            return ((NpcEntry) npcList.elementAt(bestIdx)).npcId;
        }
        self.linkedTank = null;
        self.npc = null;
        return -1;
    }

    @Override
    public final void handleInput() {
        // Without a camera unit, no input is handled at all.
        Actor self = UnitManager.getCameraUnit();
        if (self == null) {
            return;
        }
        // While the chest grid is open, this branch handles grid input only and always returns, so
        // world taps, panning and menus are ignored.
        if (this.gridOpen) {
            this.cursorDelay--;
            if (this.cursorDelay < 0) {
                this.cursorDelay = 0;
            }
            // On pointer devices the centre button is polled directly; other devices pass input to
            // GameScreen's handling.
            if (MainCanvas.hasPointerEvents) {
                if (this.popupMenu != null && this.popupMenu.isPressed()) {
                    this.popupMenu.perform();
                }
            } else {
                super.handleInput();
            }
            // gridReady turns on once the first picked chest finishes opening. About 30 calls
            // later, each further call starts the next idle slot in index order, so the remaining
            // chests reveal one after another. gridTimer is held at 31 so it stays past the
            // threshold.
            if (this.gridReady) {
                this.gridTimer++;
                if (this.gridTimer > 30) {
                    this.gridTimer = 31;
                    for (int i = 0; i < 9; i++) {
                        if (this.slotState[i] == 0) {
                            this.slotState[i] = 1;
                            break;
                        }
                    }
                }
            }
            // A slot in state 1 ages by one per call. Starting from 0, the sixth call takes it to
            // 6, which is clamped back to 5 and moves the slot to state 2, keeping slotAge inside
            // slotFrames.
            for (int i = 0; i < 9; i++) {
                if (this.slotState[i] == 1) {
                    this.slotAge[i]++;
                    if (this.slotAge[i] > 5) {
                        this.slotAge[i] = 5;
                        this.slotState[i] = 2;
                        this.gridReady = true;
                    }
                }
            }
            // Cursor keys work only until a chest is picked. Keys 2 and 8 move one row and wrap in
            // the same column (slot 1 up gives -2+9 = 7). Keys 4 and 6 step by one and wrap across
            // the whole grid (slot 0 left gives 8). Each flag is cleared so that one press moves
            // one step.
            if (!this.slotPicked) {
                if (MainCanvas.keyHeld[2]) {
                    this.cursorDelay = 50;
                    this.selectedSlot -= 3;
                    if (this.selectedSlot < 0) {
                        this.selectedSlot += 9;
                    }
                    MainCanvas.keyHeld[2] = false;
                }
                if (MainCanvas.keyHeld[8]) {
                    this.cursorDelay = 50;
                    this.selectedSlot += 3;
                    if (this.selectedSlot > 8) {
                        this.selectedSlot -= 9;
                    }
                    MainCanvas.keyHeld[8] = false;
                }
                if (MainCanvas.keyHeld[4]) {
                    this.cursorDelay = 50;
                    this.selectedSlot--;
                    if (this.selectedSlot < 0) {
                        this.selectedSlot = 8;
                    }
                    MainCanvas.keyHeld[4] = false;
                }
                if (MainCanvas.keyHeld[6]) {
                    this.cursorDelay = 50;
                    this.selectedSlot++;
                    if (this.selectedSlot > 8) {
                        this.selectedSlot = 0;
                    }
                    MainCanvas.keyHeld[6] = false;
                }
                // The grid is 96x96, three 32 px cells each way, centred on the screen. row << 5
                // is the row's pixel offset, row*32.
                int startX = (GameScreen.screenWidth - 96) >> 1;
                int startY = (GameScreen.screenHeight - 96) >> 1;
                for (int row = 0; row < 3; row++) {
                    int cellX = startX;
                    for (int col = 0; col < 3; col++) {
                        // Needs a release that is also a pending tap inside the cell. It starts
                        // that chest opening, sends the visit request, starts FrameTimer and sets
                        // slotPicked so no second chest can be picked.
                        if (MainCanvas.pointerReleased && MainCanvas.isPointerInRect(cellX, startY + (row << 5), 32, 32) && MainCanvas.tapPending) {
                            this.selectedSlot = col + row * 3;
                            this.slotState[this.selectedSlot] = 1;
                            MainCanvas.tapPending = false;
                            MainCanvas.pointerReleased = false;
                            NetClient.getInstance().sendVisit();
                            FrameTimer.start();
                            this.slotPicked = true;
                            return;
                        }
                        cellX += 32;
                    }
                }
            }
            return;
        }

        // HUD hot spots are tested before world taps, and each one consumes the release. In order
        // they are: the unread-chat badge at the top right (only when the count is above 0), the
        // 26x66 strip at the left edge that opens the main menu and highlights row 3, and the
        // 35x20 corner at the top right that opens chat input with OK as action 1 and cancel as
        // action 4.
        if (MainCanvas.pointerReleased) {
            if (MainCanvas.sidePanel.chatIndex > 0 && !MainCanvas.sidePanel.active
                    && MainCanvas.isPointerInRect(MainCanvas.screenWidth - 30, 20, 30, 30) && MainCanvas.tapPending) {
                MainCanvas.tapPending = false;
                MainCanvas.sidePanel.showOptions();
                MainCanvas.sidePanel.resetLayout();
                MainCanvas.pointerReleased = false;
                return;
            }
            if (MainCanvas.isPointerInRect(0, 0, 26, 66) && !MainCanvas.sidePanel.active) {
                MainCanvas.sidePanel.initMainMenu();
                MainCanvas.sidePanel.resetLayout();
                pendingAction = 3;
                MainCanvas.pointerReleased = false;
                return;
            }
            if (MainCanvas.isPointerInRect(GameScreen.screenWidth - 35, 0, 35, 20)) {
                if (MainCanvas.activeDialog == null) {
                    MainCanvas.inputDialog.show("Chat",
                            new MenuItem(Strings.ok(), this, 1, null),
                            new MenuItem(Strings.cancel(), this, 4, null), 0);
                    MainCanvas.inputDialog.activate();
                    if (MainCanvas.hasPointerEvents) {
                        MainCanvas.inputDialog.textPanel.open();
                    }
                    pendingAction = 1;
                }
                MainCanvas.pointerReleased = false;
                return;
            }
        }

        // The NPC loop runs first, then the unit loop runs regardless, so a unit whose box also
        // holds the point replaces an NPC target. Boxes are 20 px wide and centred on x, and run
        // 40 px up from y. Screen taps plus the camera offset give world coordinates.
        if (MainCanvas.tapPending) {
            for (int i = 0; i < npcList.size(); i++) {
                NpcEntry npc = (NpcEntry) npcList.elementAt(i);
                boolean hit = MathUtil.inRect(MainCanvas.pointerX + Camera.cameraX, MainCanvas.pointerY + Camera.cameraY, npc.x - 10, npc.y - 40, 20, 40);
                if (hit) {
                    self.linkedTank = null;
                    self.npc = npc;
                    self.selectedSlot = npc.npcId;
                }
                if (hit) {
                    MainCanvas.tapPending = false;
                    break;
                }
            }
            for (int i = 0; i < 100; i++) {
                if (UnitManager.spawnedUnits[i] != null && !UnitManager.spawnedUnits[i].removed) {
                    Actor u = UnitManager.spawnedUnits[i];
                    boolean hit = MathUtil.inRect(MainCanvas.pointerX + Camera.cameraX, MainCanvas.pointerY + Camera.cameraY, u.posX - 10, u.posY - 40, 20, 40);
                    if (hit) {
                        self.npc = null;
                        self.linkedTank = u;
                        self.selectedSlot = u.teamId;
                    }
                    if (hit) {
                        MainCanvas.tapPending = false;
                        break;
                    }
                }
            }
        }

        // The camera unit handles its own input first; while pendingAction is 4, 5 or 6, nothing
        // after that runs this call.
        self.handleInput();
        if (pendingAction == 5 || pendingAction == 6 || pendingAction == 4) {
            return;
        }

        // Drag panning on pointer devices applies only while the unit is not being moved. A press
        // sets the anchor. Each held step under 50 px on both axes moves the camera the opposite
        // way and rebases the anchor, while a bigger jump is ignored as a non-drag.
        if (MainCanvas.hasPointerEvents) {
            if (self.touchMoving || self.moveKeyHeld) {
                return;
            }
            if (MainCanvas.pointerHeld) {
                MainCanvas.pointerHeld = false;
                this.dragAnchorX = MainCanvas.pointerX;
                this.dragAnchorY = MainCanvas.pointerY;
            }
            if (MainCanvas.pointerPressed) {
                int dx = MainCanvas.pointerX - this.dragAnchorX;
                int dy = MainCanvas.pointerY - this.dragAnchorY;
                if (Math.abs(dx) < 50 && Math.abs(dy) < 50) {
                    this.idleTicks = 0;
                    Camera.mode = 9;
                    this.dragAnchorX = MainCanvas.pointerX;
                    this.dragAnchorY = MainCanvas.pointerY;
                    Camera.pendingDx -= dx;
                    Camera.pendingDy -= dy;
                }
            }
            // Mode 9 marks manual panning. After 26 idle updates without a press, requestShake is
            // called.
            if (Camera.mode == 9 && !MainCanvas.pointerPressed) {
                this.idleTicks++;
                if (this.idleTicks > 25) {
                    this.idleTicks = 0;
                    Camera.requestShake();
                }
            }
            // A flying unit takes a tap as a move order to that world point, shows the cursor for
            // 8 updates and enters state 1. A disabled unit still consumes the tap.
            if (self.isFlyer() && MainCanvas.pointerReleased && MainCanvas.tapPending) {
                if (!self.disabled) {
                    self.sentX = MainCanvas.pointerX + Camera.cameraX;
                    self.sentY = MainCanvas.pointerY + Camera.cameraY;
                    self.showCursor = true;
                    self.state = 1;
                    self.waitingArrival = true;
                    Camera.requestShake();
                }
                MainCanvas.pointerReleased = false;
            }
        }

        // Double tap. A first tap older than 300 ms is dropped here, so a later release starts a
        // new first tap: with a first tap at 1000 ms, a release at 1250 ms counts as the second
        // tap, while at 1400 ms the stamp is already 0 and the release is recorded as a new first
        // tap.
        if (MainCanvas.activeDialog == null && self != null) {
            long now = System.currentTimeMillis();
            if (this.lastTapTime != 0L && now - this.lastTapTime > 300L) {
                this.lastTapTime = 0L;
                MainCanvas.pointerHeld = false;
                MainCanvas.pointerX = MainCanvas.pointerY;
                MainCanvas.tapPending = false;
            }
            if (MainCanvas.pointerReleased) {
                // a second tap within 300 ms selects the unit or NPC under it
                if (now - this.lastTapTime < 300L) {
                    this.lastTapTime = 0L;
                    int tx = MainCanvas.pointerX + this.tapOffsetX;
                    int ty = MainCanvas.pointerY + this.tapOffsetY;
                    // Every unit and then every NPC under the point is tested, and each hit
                    // reopens the interaction menu, so the last hit in scan order ends up as the
                    // target. Here selectedSlot holds the unit's array index, while a single tap
                    // stores teamId.
                    for (int i = 0; i < UnitManager.spawnedUnits.length; i++) {
                        if (UnitManager.spawnedUnits[i] != null && MathUtil.inRect(tx, ty, UnitManager.spawnedUnits[i].posX - 10, UnitManager.spawnedUnits[i].posY - 40, 20, 40)) {
                            self.linkedTank = UnitManager.spawnedUnits[i];
                            self.npc = null;
                            self.selectedSlot = i;
                            Actor.openInteractionMenu();
                        }
                    }
                    for (int i = 0; i < npcList.size(); i++) {
                        NpcEntry npc = (NpcEntry) npcList.elementAt(i);
                        if (npc != null && MathUtil.inRect(tx, ty, npc.x - 10, npc.y - 40, 20, 40)) {
                            self.linkedTank = null;
                            self.npc = npc;
                            self.selectedSlot = npc.npcId;
                            Actor.openInteractionMenu();
                        }
                    }
                } else {
                    this.lastTapTime = now;
                    this.tapOffsetX = Camera.cameraX;
                    this.tapOffsetY = Camera.cameraY;
                }
                MainCanvas.pointerReleased = false;
            }
        }

        // Key 12 opens the main menu and clears all keys without passing them to GameScreen.
        if (MainCanvas.keyHeld[12]) {
            MainCanvas.sidePanel.initMainMenu();
            MainCanvas.sidePanel.resetLayout();
            GameScreen.clearKeys();
            return;
        }
        super.handleInput();
    }

    @Override
    public final void update() {
        Background.moveFog();
        Background.scrollFog();
        // Each NPC steps its animation frame once per update.
        for (int i = 0; i < npcList.size(); i++) {
            ((NpcEntry) npcList.elementAt(i)).updateFrame();
        }
        // A highlight other than 4 lasts 11 updates and is then cleared; 4 stays until something
        // else changes pendingAction.
        if (pendingAction != -1 && pendingAction != 4) {
            this.statusTimer++;
            if (this.statusTimer > 10) {
                this.statusTimer = 0;
                pendingAction = -1;
            }
        }
        Actor self = UnitManager.getCameraUnit();
        // The move cursor stays up for 8 updates; each of those updates also clears specialAim.
        if (self.showCursor) {
            self.specialAim = false;
            this.running++;
            if (this.running > 7) {
                this.running = 0;
                self.showCursor = false;
            }
        }
        if (cooldown > 0) {
            cooldown--;
        }
        if (MainCanvas.frameCounter % 2 == 0) {
            this.animTick++;
            if (this.animTick > 5) {
                this.animTick = 0;
            }
        }
        Spark spark;
        // A spark whose life reaches 0 is marked dead here and freed on the next pass.
        for (int i = 0; i < this.effects.length; i++) {
            if (this.effects[i] != null) {
                if (this.effects[i].dead) {
                    this.effects[i] = null;
                } else {
                    spark = this.effects[i];
                    if (spark.life <= 0) {
                        spark.dead = true;
                    } else {
                        // positions are fixed point with 10 fractional bits
                        spark.x += spark.vx >> 10;
                        // Only the low 10 bits of velocity remain after the whole part is added.
                        // For example, vx 2560 moves x by 2 and leaves 512, which adds 0 from then
                        // on; vx -2560 moves x by -3 and also leaves 512.
                        spark.vx &= 0x3ff;
                        spark.y += spark.vy >> 10;
                        spark.vy &= 0x3ff;
                        if (spark.life > 0) {
                            spark.life--;
                        }
                    }
                }
            }
        }
        // Units move before effects, pool and camera update. The camera is then clamped so its
        // position stays between 24 and worldWidth-24 horizontally and between 0 and
        // worldHeight-24 vertically.
        UnitManager.updateMovement();
        BattleScreen.actionMenu.updateEffects();
        Pool.update();
        this.camera.update();
        Camera.clampToBounds(24, Layout.worldWidth - 24, 0, Layout.worldHeight - 24);
    }

    /**
     * Opens the chest grid with all nine slots idle and a new empty item array. The centre button
     * sits centred, 110 px below the grid's top edge. Key devices keep the previous selectedSlot
     * so the cursor starts where it was.
     */
    public final void onEnter() {
        if (!MainCanvas.hasPointerEvents) {
            this.popupMenu = new MenuItem("M\u1edf", this, 33, null);
        } else {
            this.popupMenu = new MenuItem("\u0110\u00f3ng", this, 32, null);
        }
        this.popupMenu.centerButton = true;
        this.popupMenu.x = MainCanvas.screenWidth / 2 - GameScreen.buttonWidth / 2;
        this.popupMenu.y = ((GameScreen.screenHeight - 96) >> 1) + 110;
        this.gridOpen = true;
        this.slotPicked = false;
        this.gridReady = false;
        this.gridTimer = 0;
        this.slotState = new int[9];
        this.slotAge = new int[9];
        this.slotItems = new Item[9];
        if (MainCanvas.hasPointerEvents) {
            this.selectedSlot = -1;
        }
        super.centerButton = this.popupMenu;
    }

    /**
     * Copies exactly the first 9 entries. items needs at least 9 elements, and onEnter must have
     * run first, since slotItems is null before that.
     */
    public final void setSlotItems(Item[] items) {
        for (int i = 0; i < 9; i++) {
            this.slotItems[i] = items[i];
        }
    }

    @Override
    public final void paint(Graphics g) {
        // Clears to black and draws the background; the background layer is skipped while the side
        // panel is up.
        g.setColor(0);
        g.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        Background.render(g);
        if (!MainCanvas.sidePanel.active) {
            MainCanvas.paintBackgroundLayer(g);
        }
        // From here until the translation reset below, drawing uses world coordinates.
        Camera.applyTranslation(g);
        if (mainMap != null) {
            Layout map = mainMap;
            if (mainMap.cells != null) {
                try {
                    // Cell (x, y) draws its tile at (x*24, y*24), taken from the tile's 24 px row
                    // of the strip. Any exception ends the layer for this frame instead of
                    // stopping the paint.
                    for (int x = 0; x < Layout.width; x++) {
                        for (int y = 0; y < Layout.height; y++) {
                            int tile = map.cells[y * Layout.stride + x] - 1;
                            if (tile != -1) {
                                g.drawRegion(Layout.tileImage, 0, tile * 24, 24, 24,
                                        0, x * 24, y * 24, 0);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        // Cell value v gives tile v-1, and only v of 2 or more is drawn. tile++ restores v, then
        // values 10, 11, 12 and 13 are remapped to 27, 9, 7 and 10. For example, cell 5 draws
        // itemImages[4] and cell 10 draws itemImages[26]. Anchor 36 is BOTTOM|LEFT at the cell's
        // lower edge, so taller items rise above their cell.
        if (!Background.lowDetail && itemMap != null) {
            Layout items = itemMap;
            try {
                for (int x = 0; x < Layout.width; x++) {
                    for (int y = 0; y < Layout.height; y++) {
                        int tile = items.cells[y * Layout.stride + x] - 1;
                        if (tile != -1 && tile - 1 >= 0) {
                            tile++;
                            switch (tile) {
                                case 10:
                                    tile = 27;
                                    break;
                                case 11:
                                    tile = 9;
                                    break;
                                case 12:
                                    tile = 7;
                                    break;
                                case 13:
                                    tile = 10;
                            }
                            g.drawImage(Layout.itemImages[tile - 1], x * 24, y * 24 + 24, 36);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        if (npcList.size() > 0) {
            for (int i = 0; i < npcList.size(); i++) {
                NpcEntry npc = (NpcEntry) npcList.elementAt(i);
                if (npc != null) {
                    npc.paint(g);
                }
            }
        }
        Spark effect;
        // Each live spark is drawn as a short white line starting at its position, using
        // MathUtil's cos and sin of 0 scaled by 5 and shifted down 10 bits.
        for (int i = 0; i < this.effects.length; i++) {
            if (this.effects[i] != null) {
                effect = this.effects[i];
                effect.screenX = effect.x + (0 / Spark.scale);
                effect.screenY = effect.y + (0 / Spark.scale);
                int tx = effect.screenX + ((5 * MathUtil.cos(0)) >> 10);
                int ty = effect.screenY + ((5 * MathUtil.sin(0)) >> 10);
                g.setColor(0xffffff);
                g.drawLine(effect.screenX, effect.screenY, tx, ty);
            }
        }
        // Units are drawn after map, NPCs and sparks, so they appear on top of them.
        UnitManager.renderUnits(g);
        Actor self = UnitManager.getCameraUnit();
        // The move cursor is drawn at the sent target, centred by anchor 3 (HCENTER|VCENTER), and
        // alternates frames with running.
        if (self != null && self.showCursor) {
            g.drawImage(BattleScreen.cursorImages[this.running % 2],
                    self.sentX, self.sentY, 3);
        }
        // Popups are painted in world space, except BackgroundLayer entries.
        for (int i = 0; i < MainCanvas.popupList.size(); i++) {
            if (!(MainCanvas.popupList.elementAt(i) instanceof BackgroundLayer)) {
                ((Widget) MainCanvas.popupList.elementAt(i)).paint(g);
            }
        }
        Pool.render(g);
        BattleScreen.actionMenu.renderEffects(g);
        // Undoes the camera translation and resets the clip, so the HUD below is drawn at fixed
        // screen positions.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        Fonts font = Fonts.fontA;
        Fonts boldFont = Fonts.fontB;
        int cx = MainCanvas.halfWidth;
        // Gold and gem counters sit either side of the horizontal centre.
        g.drawImage(MenuScreen.moneyIcon, cx - 50, 2, 0);
        font.drawString(g, MyMidlet.config.goldText, cx - 28, 4, 0, boldFont);
        g.drawImage(MenuScreen.diamondIcon, cx + 40, 2, 0);
        font.drawString(g, MyMidlet.config.gemsText, cx + 62, 4, 0, boldFont);
        // Pointer devices draw all four corner images. Key devices with a local current player
        // draw a 35x20 piece of the top-left image, mirrored and rotated 180 degrees (transform
        // 1), at the bottom-left.
        if (MainCanvas.hasPointerEvents) {
            g.drawImage(BattleScreen.cornerBL, 0, GameScreen.screenHeight, MathUtil.anchorBottomLeft);
            g.drawImage(BattleScreen.cornerBR, GameScreen.screenWidth, GameScreen.screenHeight, MathUtil.anchorBottomRight);
            g.drawImage(BattleScreen.cornerTR, GameScreen.screenWidth, 0, MathUtil.anchorTopRight);
            g.drawImage(BattleScreen.cornerTL, 0, 0, 0);
        } else if (UnitManager.isCurrentPlayerLocal()) {
            g.drawRegion(BattleScreen.cornerTL, 0, 0, 35, 20, 1, 0, GameScreen.screenHeight - 20, 0);
        }
        // The focus highlight appears on pointer devices only, and only when the camera mode is
        // not 0.
        if (MainCanvas.hasPointerEvents && pendingAction != -1 && Camera.mode != 0) {
            g.drawImage(BattleScreen.focusImage,
                    BattleScreen.buttonRects[pendingAction][0],
                    BattleScreen.buttonRects[pendingAction][1], 3);
        }
        // Unread chat count badge, shown while the side panel is hidden.
        if (MainCanvas.sidePanel.chatIndex > 0 && !MainCanvas.sidePanel.active) {
            g.drawImage(BattleScreen.chatImage, MainCanvas.screenWidth - 5, 25, 24);
            Fonts.fontLarge.drawString(g, String.valueOf(MainCanvas.sidePanel.chatIndex),
                    MainCanvas.screenWidth - 28, 27, 1, Fonts.fontSmall);
        }
        if (this.gridOpen) {
            // The frame is 106x106, a little larger than the 96 px grid.
            int sx = (GameScreen.screenWidth - 96) >> 1;
            int sy = (GameScreen.screenHeight - 96) >> 1;
            int startX = sx;
            GameScreen.drawAltPopup(g, sx - 3, sy + 1, 106, 106);
            for (int row = 0; row < 3; row++) {
                int cellX = startX;
                for (int col = 0; col < 3; col++) {
                    int idx = col + row * 3;
                    int shakeX = 0;
                    // A chest wiggles by -1, 0 or +1 px with frameCounter % 3 while opening, or on
                    // key devices while the cursor has recently moved.
                    if (this.slotState[idx] == 1 || !MainCanvas.hasPointerEvents && this.cursorDelay > 0 && this.selectedSlot == idx) {
                        if (MainCanvas.frameCounter % 3 == 0) {
                            shakeX = 0;
                        } else if (MainCanvas.frameCounter % 3 == 1) {
                            shakeX = 1;
                        } else {
                            shakeX = -1;
                        }
                    }
                    chestSprite.draw(slotFrames[this.slotAge[idx]], cellX + shakeX, sy + (row << 5), 0, 0, g);
                    // The focus marker on the selected cell shows on 2 of every 5 frames, when
                    // frameCounter % 5 is 3 or 4.
                    if (idx == this.selectedSlot && MainCanvas.frameCounter % 5 > 2) {
                        g.drawImage(BattleScreen.focusImage, cellX + 1 + 15, sy + (row << 5) + 5 + 15, 3);
                    }
                    Item slot;
                    // An opened slot shows its item icon centred in the cell, plus a count when
                    // quantity is above 1; the font depends on AppFlow.initialValue.
                    if (this.slotState[idx] == 2 && (slot = this.slotItems[idx]) != null) {
                        ImageCache.drawSprite(g, slot.template.iconId, cellX + 16, sy + (row << 5) + 16, 0, 3, true);
                        if (this.slotItems[idx].quantity > 1) {
                            if (AppFlow.initialValue == AppFlow.three) {
                                Fonts.fontTitle.drawString(g, String.valueOf(this.slotItems[idx].quantity),
                                        cellX + 22, sy + (row << 5) + 30, 2);
                            } else {
                                Fonts.fontA.drawString(g, String.valueOf(this.slotItems[idx].quantity),
                                        cellX + 22, sy + (row << 5) + 30, 2, Fonts.fontBold);
                            }
                        }
                    }
                    cellX += 32;
                }
            }
            this.popupMenu.paint(g);
        }
    }

    /**
     * Shows a MessageBox3 bubble over the spawned unit with that id. An id of -1 or one with no
     * unit skips the bubble, but the cooldown rule still applies.
     */
    public static void sendMessageTo(int unitId, String text) {
        Actor target;
        if (unitId != -1 && (target = UnitManager.getSpawnedUnit(unitId)) != null) {
            new MessageBox3().showAt(target, text);
        }
        if (cooldown == 0) {
            cooldown = cooldownLimit;
        }
    }

    @Override
    public final void onKey(int keyCode) {
        // A key other than 10 that Config does not block, pressed while no menu, panel or dialog
        // is open and the camera mode is not 0, opens the chat dialog and forwards the key as its
        // first input. super.onKey is called in every case.
        if (!MainCanvas.scrollMenu.active && !MainCanvas.sidePanel.active && keyCode != 10 && MainCanvas.activeDialog == null && Camera.mode != 0 && MainCanvas.activeDialog == null && !Config.isBlocked(keyCode)) {
            MainCanvas.inputDialog.textPanel.focused = true;
            MainCanvas.inputDialog.show("Chat",
                    new MenuItem(Strings.ok(), this, 1, null),
                    new MenuItem(Strings.cancel(), this, 4, null), 0);
            MainCanvas.inputDialog.activate();
            MainCanvas.inputDialog.handleKey(keyCode);
            if (MainCanvas.hasPointerEvents) {
                MainCanvas.inputDialog.textPanel.open();
            }
        }
        super.onKey(keyCode);
    }

    /**
     * Places the camera 40 px ahead of the camera unit by facing. For example, posX 500, halfWidth
     * 120 and facing 2 give cameraX 340, so the unit is drawn at x 160, right of centre. Screens
     * under 200 px tall lift the camera a further 40 px, drawing the unit lower.
     */
    @Override
    public final void show() {
        Config.inputBlocked = false;
        MainCanvas.closeDialog();
        Actor self = UnitManager.getCameraUnit();
        if (self.facing == 2) {
            Camera.cameraX = self.posX - 40 - MainCanvas.halfWidth;
        } else {
            Camera.cameraX = self.posX + 40 - MainCanvas.halfWidth;
        }
        Camera.cameraY = self.posY - MainCanvas.halfHeight - (MainCanvas.screenHeight < 200 ? 40 : 0);
        Camera.requestShake();
        super.show();
        Bounds.clearAll();
        // Leaving an open menu screen also resets BattleScreen state.
        if (MainCanvas.menuScreen != null) {
            BattleScreen.resetState();
            MainCanvas.menuScreen.leave();
        }
        ImageCache.clearSmallCache();
    }

    /**
     * Asks a yes/no question labelled with the unit's nameTag; yes carries the unit as data to
     * action 11114.
     */
    public final void showPlayerMenu(int unitId) {
        Actor target = UnitManager.findSpawnedById(unitId);
        if (target != null) {
            MainCanvas.showDialogWithButtons(
                    new StringBuffer(String.valueOf(target.nameTag)).append(Strings.colon).toString(),
                    new MenuItem(Strings.yes(), this, 11114, target),
                    new MenuItem(Strings.no(), this, 4, target));
        }
    }

    /**
     * Codes are tested one after another, not as else-if. Each branch handles one code, and most
     * network branches write a packet of type -98 whose first byte picks the subcommand.
     */
    public final void onAction(int action, Object data) {
        // Non-empty chat text goes out as subcommand 3 with the UTF text. The text "dis" is still
        // sent and then also closes the connection.
        if (action == 1) {
            String text = MainCanvas.inputDialog.textPanel.text;
            if (!text.equals("")) {
                NetClient client = NetClient.getInstance();
                Packet msg = null;
                try {
                    msg = new Packet((byte) -98);
                    msg.out.writeByte(3);
                    msg.out.writeUTF(text);
                    client.connection.send(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    msg.close();
                }
            }
            if (text.equals("dis")) {
                Connection.getInstance().disconnect();
            }
            MainCanvas.closeDialog();
        }
        // Asks for confirmation only while the player is still among the spawned units; yes leads
        // to action 3, which sends subcommand 5.
        if (action == 2) {
            Actor player = (Actor) data;
            if (UnitManager.indexOfSpawned(player.userId) != -1) {
                MainCanvas.showDialogWithButtons(
                        new StringBuffer("Ng\u01b0\u1eddi ch\u01a1i ").append(player.nameTag).append(" mu\u1ed1n c\u00e2n b\u1ea1n").toString(),
                        new MenuItem(Strings.yes(), this, 3, null),
                        new MenuItem(Strings.no(), this, 4, null));
            }
        }
        if (action == 3) {
            NetClient client = NetClient.getInstance();
            Packet msg = null;
            try {
                msg = new Packet((byte) -98);
                msg.out.writeByte(5);
                client.connection.send(msg);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                msg.close();
            }
            MainCanvas.closeDialog();
        }
        if (action == 4) {
            MainCanvas.closeDialog();
        }
        if (action == 5) {
            MainCanvas.sidePanel.hide();
            MainCanvas.closeDialog();
        }
        // Actions 6 and 11113 send the same type-0 action for the player's user id; 6 also closes
        // the dialog.
        if (action == 6) {
            Actor player = (Actor) data;
            if (player != null) {
                NetClient.getInstance().sendAction((byte) 0, player.userId, (byte) -1, -1);
            }
            MainCanvas.closeDialog();
        }
        // Sends subcommand 4 with the player's index in the spawned array as a byte; nothing is
        // sent when the player is not spawned.
        if (action == 7) {
            int idx = UnitManager.indexOfSpawned(((Actor) data).userId);
            if (idx != -1) {
                NetClient client = NetClient.getInstance();
                Packet msg = null;
                try {
                    msg = new Packet((byte) -98);
                    msg.out.writeByte(4);
                    msg.out.writeByte((byte) idx);
                    client.connection.send(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    msg.close();
                }
            }
            MainCanvas.closeDialog();
        }
        Actor target;
        if (action == 11113) {
            target = (Actor) data;
            if (target != null) {
                NetClient.getInstance().sendAction((byte) 0, target.userId, (byte) -1, -1);
            }
        }
        if (action == 11114) {
            MainCanvas.closeDialog();
            target = (Actor) data;
            if (target == null) {
                return;
            }
            NetClient.getInstance().sendAction((byte) 1, target.userId, (byte) -1, -1);
        }
        // The chosen row of the scroll menu, minus one, is sent as the slot for subcommand 12.
        if (action == 8) {
            NetClient client = NetClient.getInstance();
            byte slot = (byte) (MainCanvas.scrollMenu.selected - 1);
            MathUtil.flush();
            Packet msg = null;
            try {
                msg = new Packet((byte) -98);
                msg.out.writeByte(12);
                msg.out.writeByte(slot);
                client.connection.send(msg);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                msg.close();
            }
            MessageBox2.current = null;
        }
        // Sends packet type -126 holding the target's user id as an int. data must be a non-null
        // Actor here.
        if (action == 9) {
            Actor target2 = (Actor) data;
            NetClient client = NetClient.getInstance();
            int targetId = target2.userId;
            Packet msg = null;
            try {
                msg = new Packet((byte) -126);
                msg.out.writeInt(targetId);
                client.connection.send(msg);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                msg.close();
            }
        }
        if (action == 10) {
            target = (Actor) data;
            if (target != null) {
                NetClient.getInstance().sendIntCommand((byte) 1, target.userId);
            }
            FrameTimer.start();
        }
        if (action == 11) {
            MessageBox2.current = null;
            FrameTimer.start();
            NetClient.getInstance().sendRetire();
        }
        if (action == 12) {
            MessageBox2.current = null;
            FrameTimer.start();
            NetClient.getInstance().sendLeave();
        }
        // Actions 13 and 14 open top-up with argument 0 and 1, but only when the MODE_ONE menu has
        // four entries.
        if (action == 13) {
            MessageBox2.current = null;
            if (GameInit.menuItems[GameInit.MODE_ONE].length == 4) {
                MainCanvas.showTopupDialog((byte) 0);
            }
        }
        if (action == 14) {
            MessageBox2.current = null;
            if (GameInit.menuItems[GameInit.MODE_ONE].length == 4) {
                MainCanvas.showTopupDialog((byte) 1);
            }
        }
        if (action == 15) {
            MessageBox2.current = null;
            MainCanvas.sidePanel.enterMainScreen();
            MainCanvas.sidePanel.resetLayout();
        }
        if (action == 16) {
            MessageBox2.current = null;
            NetClient.getInstance().requestFriends();
        }
        if (action == 17) {
            MessageBox2.current = null;
            NetClient.getInstance().requestRanking();
            FrameTimer.start();
        }
        if (action == 18) {
            MessageBox2.current = null;
            NetClient.getInstance().requestAchievements();
            FrameTimer.start();
        }
        // All five mode rows report action 23, which tells them apart by scrollMenu.selected: row
        // 0 searches any mode and rows 1 to 4 request that mode.
        if (action == 19) {
            MenuList menu = new MenuList("menu");
            menu.addElement(new MenuItem(Strings.anyMode(), this, 23, null));
            menu.addElement(new MenuItem("1 VS 1", this, 23, null));
            menu.addElement(new MenuItem("2 VS 2", this, 23, null));
            menu.addElement(new MenuItem("3 VS 3", this, 23, null));
            menu.addElement(new MenuItem("4 VS 4", this, 23, null));
            MainCanvas.scrollMenu.open(menu);
        }
        // Starting is refused while any equipped item has durability 0 or less, or while a
        // special-type unit has no energy left; otherwise shop state is reset, a loading popup
        // shows and the start request is sent.
        if (action == 20) {
            MessageBox2.current = null;
            if (hasDamagedItem()) {
                MainCanvas.showMessage("C\u1ea7n s\u1eeda chym tr\u01b0\u1edbc khi n\u1ec7n !");
            } else if (UnitManager.getCameraUnit().specialType != 0 && MyMidlet.config.maxEnergy <= 0) {
                MainCanvas.showMessage("N\u0103ng l\u01b0\u1ee3ng avenger h\u1ebft cmnr!");
            } else {
                ShopManager.getInstance().reset();
                Config.inputBlocked = false;
                GameInit.dialogOpen = true;
                BattleScreen.forceRefresh = true;
                BattleScreen.chatList.removeAllElements();
                MainCanvas.showTextPopup(Strings.loading());
                NetClient.getInstance().sendStart();
            }
        }
        if (action == 21) {
            MessageBox2.current = null;
            GameInit.visible = true;
            NetClient.getInstance().sendCapture();
            FrameTimer.start();
        }
        if (action == 22) {
            MessageBox2.current = null;
            GameInit.startLevel();
        }
        if (action == 23) {
            MainCanvas.sidePanel.hide();
            MainCanvas.closeDialog();
            MessageBox2.current = null;
            if (hasDamagedItem()) {
                MainCanvas.showMessage("C\u1ea7n s\u1eeda chym tr\u01b0\u1edbc khi n\u1ec7n !");
            } else if (UnitManager.getCameraUnit().specialType != 0 && MyMidlet.config.maxEnergy <= 0) {
                MainCanvas.showMessage("N\u0103ng l\u01b0\u1ee3ng avenger h\u1ebft cmnr!");
            } else {
                int mode = MainCanvas.scrollMenu.selected;
                if (mode == 0) {
                    Bounds.maps.removeAllElements();
                    NetClient.getInstance().sendFindMatch((byte) 0, (byte) -1, null);
                    FrameTimer.start();
                } else {
                    Bounds.mapImage.removeAllElements();
                    Bounds.maps.removeAllElements();
                    GameInit.sendMenuRequest((byte) mode);
                }
            }
        }
        if (action == 26) {
            GameInit.openHomepage();
        }
        // Toggles AppFlow.active and stores it as 1 or 0 under "dissound".
        if (action == 27) {
            AppFlow.active = !AppFlow.active;
            Preferences.saveInt("dissound", AppFlow.active ? 1 : 0);
        }
        // Flips the stored "graphic" flag: 1 becomes 0, anything else becomes 1. Turning it on
        // also stores "effect" as 1. The confirmation's OK runs action 29, which destroys the
        // MIDlet.
        if (action == 28) {
            boolean newVal = Preferences.getInt("graphic") == 1 ? false : true;
            if (newVal) {
                Preferences.saveInt("effect", 1);
            }
            Preferences.saveInt("graphic", newVal ? 1 : 0);
            MainCanvas.showConfirm("Vui l\u00f2ng kh\u1edfi \u0111\u1ed9ng l\u1ea1i game \u0111\u1ec3 thay \u0111\u1ed5i c\u1ea5u h\u00ecnh",
                    new MenuItem(Strings.ok(), this, 29, null));
        }
        if (action == 29) {
            MyMidlet.destroyMidlet();
        }
        if (action == 30) {
            MessageBox2.current = null;
            NetClient client = NetClient.getInstance();
            Packet msg = null;
            try {
                msg = new Packet((byte) -98);
                msg.out.writeByte(16);
                client.connection.send(msg);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                msg.close();
            }
        }
        // Closes the connection, then logs the account out and saves it.
        if (action == 31) {
            MessageBox2.current = null;
            Connection.getInstance().disconnect();
            AccountManager.getInstance().logout();
            AccountManager.getInstance().save();
        }
        // Closes the chest grid and removes its centre button.
        if (action == 32) {
            this.gridOpen = false;
            super.centerButton = null;
        }
        // Opens the selected chest the same way a tap does. On key devices the button is rebuilt
        // as the close action 32.
        if (action == 33) {
            this.slotState[this.selectedSlot] = 1;
            NetClient.getInstance().sendVisit();
            FrameTimer.start();
            this.slotPicked = true;
            if (!MainCanvas.hasPointerEvents) {
                this.popupMenu = new MenuItem("\u0110\u00f3ng", this, 32, null);
                this.popupMenu.centerButton = true;
                this.popupMenu.x = MainCanvas.screenWidth / 2 - GameScreen.buttonWidth / 2;
                this.popupMenu.y = ((GameScreen.screenHeight - 96) >> 1) + 110;
            }
            super.centerButton = this.popupMenu;
        }
    }

    /**
     * Returns true if any non-null entry in Actor.equippedItems has durability of 0 or below.
     */
    private static boolean hasDamagedItem() {
        for (int i = 0; i < Actor.equippedItems.length; i++) {
            if (Actor.equippedItems[i] != null && Actor.equippedItems[i].durability <= 0) {
                return true;
            }
        }
        return false;
    }

    static {
        // Six frame entries, one for each slotAge value 0..5. pendingAction starts at -1, so no
        // highlight shows. The chest image is cut into 32x32 frames when the class loads.
        slotFrames = new int[]{0, 0, 1, 1, 2, 2};
        pendingAction = -1;
        chestImage = MainCanvas.loadResourceImage("/gui2/chest.png");
        chestSprite = new Sprite(chestImage, 32, 32);
    }
}
