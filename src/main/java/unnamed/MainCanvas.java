/*
 * MainCanvas is the game's one full-screen canvas and the hub of shared static state. The
 * constructor applies saved preferences, clears all record stores once, measures the screen and
 * loads the shared images and menus. Each update() call runs one frame. It ages the counters and
 * updates the popup widgets. Control then goes to the first of the active dialog, the scroll menu
 * or the side panel, then to the current screen's input handling and update, and paint() draws the
 * same layers from bottom to top. The key and pointer callbacks only record flags in static
 * fields, which update() and the screens read on later frames, and onAction() runs the codes
 * carried by the MenuItems built here.
 */
package unnamed;

import selnoVo.MyMidlet;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Also the ActionHandler for every MenuItem this class builds with `instance` or `this` as target,
 * so their action codes come back through onAction.
 */
public final class MainCanvas
extends BaseGameCanvas
implements ActionHandler {

    /**
     * Read only in paint: the hint is drawn on gameScreen, and on titleScreen only while the side
     * panel is not active.
     */
    public static boolean showAgeHint;
	public static RegistrationScreen infoScreen;
	/**
	 * Assigned in the constructor; the static show* methods pass it as the handler of the
	 * MenuItems they create, so they need the canvas to exist first.
	 */
	public static MainCanvas instance;
	/**
	 * Incremented once per update and set back to 0 once it passes 100000000. drawSpinner reads
	 * its parity, and showTimedPopup copies it into popupOpenedTick.
	 */
	public static int frameCounter;
	// Set by shot 45 when it starts.
	public static boolean shotEffectActive;
	public static int shotEffectTick;
	public static int screenWidth;
	public static int screenHeight;
	public static int halfHeight;
	public static int halfWidth;
	/**
	 * Must be non-null before the first update or paint. update calls its update unconditionally,
	 * and paint and KeyPressed cast it to GameScreen.
	 */
	public static GameScreen currentScreen;
	public static Renderer renderer;
	public static BattleScreen menuScreen;
	public static Config saveScreen;
	public static HomeScreen gameScreen;
	public static CharacterSelectScreen loadingScreen;
	public static InputDialog inputDialog;
	public static ScrollMenu scrollMenu;
	public static MessageBox dialogManager;
	/**
	 * When non-null it receives every key in KeyPressed and paints above the scroll menu. The
	 * show* methods set it to dialogManager; closeDialog and several onAction codes set it back to
	 * null.
	 */
	public static BattleState activeDialog;
	public static MenuScreen sidePanel;
	/**
	 * Optional second panel beside sidePanel. When null, the side-panel branch of update gives all
	 * input to sidePanel alone.
	 */
	public static MenuScreen sideItem;
	/**
	 * Widgets updated every frame and painted last. paint skips the BackgroundLayer among them,
	 * which paintBackgroundLayer draws only above the side panel.
	 */
	public static MenuList popupList;
	public static BackgroundLayer backgroundLayer;
    /**
     * update lowers it by one per frame until it reaches 0.
     */
    public static int menuTimer;
    public boolean cameraUnlocked;
    /**
     * Fourteen slots indexed by the logical key numbers that KeyPressed assigns. A slot is set on
     * press and is not cleared on release, only by clearKeyHeld or by code that consumes it, such
     * as slot 5 in update.
     */
    public static boolean[] keyHeld;
	/**
	 * Set on release for every logical key except slots 2, 4, 6 and 8; nothing in this class
	 * clears it.
	 */
	public static boolean[] keyReleasedFlags;
	/**
	 * True from press to release of the mapped key; clearKeyFlags resets all fourteen.
	 */
	public static boolean[] keyPressedFlags;
    public static int pointerX;
    public static int pointerY;
    /**
     * Press position, kept through the drag. onDrag measures the 10-pixel tap threshold from it,
     * and the side-panel code uses it to check that a tap began in the gap between the panels.
     */
    public static int pointerDownX;
    private static int pointerDownY;
    public static boolean pointerPressed;
    /**
     * Set on press and left set after release; only a drag of 10 or more pixels outside the side
     * panel, or resetPointerState, clears it. isPointerInRect accepts it as a live touch.
     */
    public static boolean tapPending;
    public static boolean hasPointerEvents;
    /**
     * Set by onRelease and cleared by the next onPress, resetPointerState or clearKeyHeld.
     */
    public static boolean pointerReleased;
    public static boolean pointerHeld;
    /**
     * Five frames of the busy animation chosen by drawSpinner; frame 0's height also places the
     * caption above it.
     */
    private static Image spinnerFrame0;
    private static Image spinnerFrame1;
    private static Image spinnerFrame2;
    private static Image spinnerFrame3;
    private static Image spinnerFrame4;
    /**
     * Filled by loadPartData: one PartSet per record in the part data.
     */
    public static PartSet[] levelParts;
    public static boolean redrawPending;
    public static WorldScreen titleScreen;
    /**
     * When set, update counts exitTicks up each frame and calls AppFlow.signal when the count
     * equals exitTimeout. The test is equality, so the counter has to reach that exact value.
     */
    public static boolean exitPending;
    public static int exitTicks;
    /**
     * In the side-panel branch it decides whether sideItem or sidePanel takes the first
     * processInput call.
     */
    public static boolean useAltControl;
    public static int exitTimeout;
    public static Image ageHintImage;
    private static boolean keysEnabled;
    public static boolean keyActivity;
    /**
     * Set by showPopupAndLock; update clears it once AccountManager.loginDone is true while a
     * dialog is active.
     */
    private static boolean needPopupClose;
    public static int popupOpenedTick;
    /**
     * Page number in the top-up guide: showTopupDialog resets it to 0 and each action 9001 shows
     * one page and advances it.
     */
    public static int currencyIndex;
    /**
     * 0 selects goldCardCodes and goldCardPrompt and any other value the gem arrays; the same byte
     * goes into the card packet.
     */
    private static byte cardType;
    public static String[] goldCardCodes;
    public static String[] gemCardCodes;
    public static String goldCardPrompt;
    public static String gemCardPrompt;
    /**
     * Advanced every other frame and set back to 0 at 1000. Since 1000 is a multiple of 5, the
     * frame sequence runs on without a jump at the wrap.
     */
    private static int spinnerStep;

    static {
        dialogManager = new MessageBox();
        popupList = new MenuList("currPopup");
        // Fourteen slots cover logical keys 0 to 13, which the key switches use; clearKeyHeld and
        // clearKeyFlags loop over the same fixed 14.
        keyHeld = new boolean[14];
        keyReleasedFlags = new boolean[14];
        keyPressedFlags = new boolean[14];
        pointerHeld = false;
        keysEnabled = true;
    }

    /**
     * The steps run in order: preferences first, then screen size via initCanvasSize, then images
     * and menus, because Background.layerX below reads GameScreen.screenWidth, which
     * initCanvasSize sets.
     */
    public MainCanvas() {
        // One-time wipe: while preference "3.7.1" is not 1, every record store is deleted. The
        // flag is saved afterwards even if a deletion threw, so the wipe is not repeated on the
        // next start.
        if (Preferences.getInt("3.7.1") != 1) {
            try {
                String[] lstName = RecordStore.listRecordStores();
                int i = 0;
                while (i < lstName.length) {
                    if (lstName[i] != null) {
                        MathUtil.log("name = " + lstName[i]);
                        RecordStore.deleteRecordStore(lstName[i]);
                    }
                    ++i;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            Preferences.saveInt("3.7.1", 1);
        }
        System.currentTimeMillis();
        // A stored value of 1 selects low-detail backgrounds; any other value, including a missing
        // one, keeps full detail.
        Background.lowDetail = Preferences.getInt("graphic") == 1;
        final int dragSetting = Preferences.getInt("drag");
        // The touch aim is shown for every drag setting except 1 and -1.
        Actor.showTouchAim = dragSetting != 1 && dragSetting != -1;
        try {
            // Guide settings are read in a fixed order: a boolean, three shorts, a byte. If a read
            // fails, the fields read before it keep their new values and the rest keep their old
            // ones. A null record throws in the ByteArrayInputStream constructor and is swallowed
            // by the same catch.
            final DataInputStream guide = new DataInputStream(new ByteArrayInputStream(Preferences.getBytes("cangocSet")));
            Actor.showGuide = guide.readBoolean();
            Actor.guideWind = guide.readShort();
            Actor.guideGravity = guide.readShort();
            Actor.guideLength = guide.readShort();
            Actor.guideStyle = guide.readByte();
        }
        catch (Exception e) {
        }
        // Chat is shown unless "drawchat" is stored as 1.
        BattleScreen.chatVisible = Preferences.getInt("drawchat") != 1;
        MainCanvas.instance = this;
        // Both branches measure the screen; only the button height differs, 26 with touch input
        // and 20 without.
        if (this.hasPointerEvents()) {
            MainCanvas.hasPointerEvents = true;
            this.initCanvasSize();
            GameScreen.buttonHeight = 26;
        }
        else {
            MainCanvas.hasPointerEvents = false;
            this.initCanvasSize();
        }
        if (!MainCanvas.hasPointerEvents) {
            GameScreen.buttonHeight = 20;
        }
        MainCanvas.scrollMenu = new ScrollMenu();
        MainCanvas.sidePanel = new MenuScreen();
        ResourceLoader.load();
        GameScreen.loadImages();
        Effect.spareImage = loadResourceImage("/eff/dongbang.png");
        if (BattleScreen.blackImage == null) {
            BattleScreen.blackImage = loadResourceImage("/gui2/black.png");
        }
        MainCanvas.spinnerFrame0 = loadResourceImage("/gui2/busy0.png");
        MainCanvas.spinnerFrame1 = loadResourceImage("/gui2/busy1.png");
        MainCanvas.spinnerFrame2 = loadResourceImage("/gui2/busy2.png");
        MainCanvas.spinnerFrame3 = loadResourceImage("/gui2/busy3.png");
        MainCanvas.spinnerFrame4 = loadResourceImage("/gui2/busy4.png");
        MainCanvas.ageHintImage = loadResourceImage("/gui2/12.png");
        GameInit.initMenus();
        Actor.loadFireFrames();
        // Layer x positions are offsets from the screen centre. For a 240-pixel width the centre
        // is 120, giving {80, 160, 20, 40, 0}.
        Background.layerX = new int[]{GameScreen.screenWidth / 2 - 40, GameScreen.screenWidth / 2 + 40, GameScreen.screenWidth / 2 - 100, GameScreen.screenWidth / 2 - 80, GameScreen.screenWidth / 2 - 120};
        Background.layerY = new int[]{130, 100, 150, 140, 80};
        // Sound is flagged on when "dissound" is stored as 1.
        AppFlow.active = Preferences.getInt("dissound") == 1;
    }

    /**
     * Translating by the negative of the current translation returns the origin to 0,0 before the
     * clip is reset to the full screen.
     */
    public static void resetClip(final Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
    }

    /**
     * With null input it reads the "dataLevel" record instead. Format: a signed byte count, then
     * per level a UTF name, an int experience threshold and a short icon id. The three arrays are
     * replaced before reading, so a truncated stream leaves later entries null or 0, and a
     * negative count throws. Every exception is swallowed.
     */
    public static void loadLevelData(final byte[] data) {
        try {
            DataInputStream dis;
            if (data == null) {
                dis = new DataInputStream(new ByteArrayInputStream(Preferences.getBytes("dataLevel")));
            }
            else {
                dis = new DataInputStream(new ByteArrayInputStream(data));
            }
            byte lvlCount = dis.readByte();
            MathUtil.log("lent ex= " + lvlCount);
            Actor.levelNames = new String[lvlCount];
            Actor.levelThresholds = new int[lvlCount];
            Actor.levelIcons = new short[lvlCount];
            int i = 0;
            while(i < lvlCount) {
                Actor.levelNames[i] = dis.readUTF();
                Actor.levelThresholds[i] = dis.readInt();
                Actor.levelIcons[i] = dis.readShort();
                MathUtil.log("level img= " + Actor.levelIcons[i] + " ,exp To Level=" + Actor.levelThresholds[i]);
	            ++i;
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * With null input it reads the "dataPart" record. Format: a short count of sets, then per set
     * a type byte. The PartSet built from that type fixes how many entries follow, each a short
     * image id and two signed byte offsets. Errors are printed and the sets read so far remain.
     */
    public static void loadPartData(final byte[] data) {
        DataInputStream dis = null;
        try {
            if (data == null) {
                dis = new DataInputStream(new ByteArrayInputStream(Preferences.getBytes("dataPart")));
            }
            else {
                dis = new DataInputStream(new ByteArrayInputStream(data));
            }
            short sum = dis.readShort();
            MainCanvas.levelParts = new PartSet[sum];
            MathUtil.log("sum= " + sum);
            for (int i = 0; i < sum; ++i) {
                byte type = dis.readByte();
                MainCanvas.levelParts[i] = new PartSet(type);
                for (int j = 0, max = MainCanvas.levelParts[i].entries.length; j < max; ++j) {
                    MainCanvas.levelParts[i].entries[j] = new LevelPartEntry();
                    MainCanvas.levelParts[i].entries[j].imageId = dis.readShort();
                    MainCanvas.levelParts[i].entries[j].offsetX = dis.readByte();
                    MainCanvas.levelParts[i].entries[j].offsetY = dis.readByte();
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            // If building the stream failed, dis is still null and this close throws
            // NullPointerException, which the inner catch prints.
            try {
                dis.close();
            }
            catch (Exception ex2) {
                ex2.printStackTrace();
            }
        }
    }

    /**
     * Looks for the bundled resource under "/x1" first. It returns null when the resource is
     * missing and no matching record exists, or when the record's bytes fail to decode.
     */
    public static Image loadImageWithFallback(final String name) {
        final String fileName = "/x1" + name;
        try {
            return Image.createImage(fileName);
        }
        catch (IOException e) {
            // not bundled: fall back to the image stored in RMS under the file's base name
            try {
                // The record key is the last path segment of the resource name, with the part from
                // the first dot onward removed.
                final String[] split = MathUtil.split(MathUtil.split(fileName, ".", 0)[0], "/", 0);
                final String rmsName = split[split.length - 1];
                MathUtil.log("rms Path= " + rmsName);
                final byte[] data = Preferences.getBytes(rmsName);
                if (data == null) {
                    return null;
                }
                return Image.createImage(data, 0, data.length);
            }
            catch (Exception e2) {
                return null;
            }
        }
    }

    /**
     * Uses the path exactly as given, without the "/x1" prefix, and returns null if the resource
     * cannot be read.
     */
    public static Image loadRawImage(final String path) {
        try {
            return Image.createImage(path);
        }
        catch (IOException e) {
            MathUtil.log("path load = " + path);
            return null;
        }
    }

    /**
     * Same "/x1" prefix as loadImageWithFallback but with no record-store fallback, so a missing
     * file gives null to the caller.
     */
    public static Image loadResourceImage(final String name) {
        final String path = "/x1" + name;
        try {
            return Image.createImage(path);
        }
        catch (IOException e) {
            MathUtil.log("path load = " + path);
            return null;
        }
    }

    /**
     * Full-screen mode is switched on before getWidth and getHeight so the stored size covers the
     * whole display. The size is copied to GameScreen as well, then the Renderer and the title
     * WorldScreen are created, which come after it.
     */
    private void initCanvasSize() {
        this.setFullScreenMode(true);
        MainCanvas.screenWidth = this.getWidth();
        MainCanvas.screenHeight = this.getHeight();
        GameScreen.screenWidth = MainCanvas.screenWidth;
        GameScreen.screenHeight = MainCanvas.screenHeight;
        MainCanvas.halfHeight = MainCanvas.screenHeight / 2;
        MainCanvas.halfWidth = MainCanvas.screenWidth / 2;
        MainCanvas.renderer = new Renderer();
        MainCanvas.titleScreen = new WorldScreen();
        MainCanvas.renderer.show();
        Background.loadBackground(6);
    }

    /**
     * Builds the screens not made in the constructor. The ButtonRenderer and MessageScreen objects
     * are not stored; only what their constructors do matters.
     */
    public static void initScreens() {
        MainCanvas.backgroundLayer = new BackgroundLayer();
        MainCanvas.saveScreen = new Config();
        MainCanvas.inputDialog = new InputDialog();
        MainCanvas.gameScreen = new HomeScreen();
        BattleScreen.terrain = new Bounds();
        new ButtonRenderer();
        new MessageScreen();
    }

    /**
     * One frame of logic. The whole body sits inside a try, so an exception abandons the rest of
     * this frame after a stack trace, and the next frame starts normally.
     */
    public final void update() {
        try {
        ImageCache.trimCache();
        // The wrap keeps the counter well below int overflow.
        if (++MainCanvas.frameCounter > 100000000) {
            MainCanvas.frameCounter = 0;
        }
        if (MainCanvas.menuTimer > 0) {
            --MainCanvas.menuTimer;
        }
        int i = 0;
        // Popups are updated every frame, whichever layer has input.
        for (int max = MainCanvas.popupList.size(); i < max; ++i) {
            ((Widget) MainCanvas.popupList.elementAt(i)).update();
        }
        // Only one of the dialog, scroll menu or side panel is processed in this block, chosen in
        // that order.
        if (MainCanvas.activeDialog != null) {
            if (MainCanvas.needPopupClose && AccountManager.loginDone) {
                MainCanvas.needPopupClose = false;
            }
            MainCanvas.activeDialog.update();
        }
        else if (MainCanvas.scrollMenu.active) {
            final ScrollMenu scrollMenu = MainCanvas.scrollMenu;
            try {
            // Fling inertia: velocity is in hundredths of a pixel. Starting at 1500, the menu
            // moves 15 px and velocity falls to 1350, and so on, until it drops below 100 and is
            // zeroed. scrollBase jumps to scrollX only when no clamp applied.
            if (scrollMenu.velocity != 0 && !scrollMenu.dragging) {
                ScrollMenu.scrollX += scrollMenu.velocity / 100;
                if (ScrollMenu.scrollX < 0) {
                    ScrollMenu.scrollX = 0;
                }
                else if (ScrollMenu.scrollX > ScrollMenu.maxScroll) {
                    ScrollMenu.scrollX = ScrollMenu.maxScroll;
                }
                else {
                    ScrollMenu.scrollBase = ScrollMenu.scrollX;
                }
                scrollMenu.velocity = scrollMenu.velocity * 9 / 10;
                if (scrollMenu.velocity < 100 && scrollMenu.velocity > -100) {
                    scrollMenu.velocity = 0;
                }
            }
            // Eases scrollBase toward scrollX by a quarter of the gap, carrying the sub-pixel
            // remainder in the low 4 bits of fadeLimit. With a gap of 10 and remainder 0: 40 gives
            // +2 and keeps 8; gap 8: 32+8 gives +2 and keeps 8; gap 6: 24+8 gives +2 and keeps 0.
            if (ScrollMenu.scrollBase != ScrollMenu.scrollX && !scrollMenu.dragging) {
                scrollMenu.fadeStep = ScrollMenu.scrollX - ScrollMenu.scrollBase << 2;
                scrollMenu.fadeLimit += scrollMenu.fadeStep;
                ScrollMenu.scrollBase += scrollMenu.fadeLimit >> 4;
                scrollMenu.fadeLimit &= 0xF;
            }
            // Opening slide: each item above its resting position moves up half its remaining
            // distance, at least 1 px. pendingShift grows by one per frame, so item j starts
            // moving only once it exceeds j, which staggers the items. At 40 px away, an item
            // moves 20, then 10, then 5.
            if (!scrollMenu.snapping) {
                ++scrollMenu.pendingShift;
                for (int j = 0; j < ScrollMenu.itemOffsets.length; ++j) {
                    if (ScrollMenu.itemOffsets[j] > scrollMenu.originY) {
                        int n = ScrollMenu.itemOffsets[j] - scrollMenu.originY >> 1;
                        if (n <= 0) {
                            n = 1;
                        }
                        if (scrollMenu.pendingShift > j) {
                            ScrollMenu.itemOffsets[j] -= n;
                        }
                    }
                }
                // The animation ends when the last item reaches originY; resetting pendingShift
                // stops the stagger counter.
                if (ScrollMenu.itemOffsets[ScrollMenu.itemOffsets.length - 1] <= scrollMenu.originY) {
                    scrollMenu.pendingShift = 0;
                }
            }
            else {
                // Closing slide: items still on screen move down half their distance to the bottom
                // edge plus 2. At 20 px from the bottom an item moves 12.
                ++scrollMenu.pendingShift;
                for (int k = 0; k < ScrollMenu.itemOffsets.length; ++k) {
                    if (ScrollMenu.itemOffsets[k] < MainCanvas.screenHeight) {
                        int n2 = (MainCanvas.screenHeight - ScrollMenu.itemOffsets[k] >> 1) + 2;
                        if (n2 <= 0) {
                            n2 = 1;
                        }
                        if (scrollMenu.pendingShift > k) {
                            ScrollMenu.itemOffsets[k] += n2;
                        }
                    }
                }
                // Once the last item is past the bottom, the menu is switched off and the side
                // panel's scrollbar dropped. The selected item runs only if the menu closed after
                // a choice (wasShown) and not through closing.
                if (ScrollMenu.itemOffsets[ScrollMenu.itemOffsets.length - 1] >= MainCanvas.screenHeight) {
                    scrollMenu.pendingShift = 0;
                    scrollMenu.snapping = false;
                    scrollMenu.active = false;
                    MainCanvas.sidePanel.scrollbar = null;
                    if (!scrollMenu.closing && scrollMenu.wasShown && scrollMenu.selected >= 0) {
                        final MenuItem menuItem = (MenuItem)scrollMenu.items.elementAt(scrollMenu.selected);
                        if (menuItem != null) {
                            menuItem.perform();
                        }
                    }
                }
            }
            if (ScrollMenu.swipeLimit != 0) {
                // Halves toward 0 each frame. A right shift of -1 stays -1, so without the clamp a
                // negative value would never settle at 0.
                ScrollMenu.swipeLimit >>= 1;
                if (ScrollMenu.swipeLimit < 0) {
                    ScrollMenu.swipeLimit = 0;
                }
            }
            // command counts frames before the chosen item runs. At 0, an unchecked item starts
            // the closing slide and runs once it finishes; a checked item runs at once and the
            // menu stays open.
            if (!scrollMenu.isScrolledOut() && scrollMenu.command > 0) {
                --scrollMenu.command;
                if (scrollMenu.command == 0) {
                    if (!scrollMenu.itemChecked[scrollMenu.selected]) {
                        scrollMenu.snapping = true;
                        scrollMenu.wasShown = true;
                    }
                    else if (scrollMenu.selected >= 0) {
                        final MenuItem element = (MenuItem)scrollMenu.items.elementAt(scrollMenu.selected);
                        if (element != null) {
                            element.perform();
                        }
                    }
                }
            }
            }
            catch (Exception ex) {
            }
        }
        else if (MainCanvas.sidePanel.active) {
            // sidePanel updates every frame; its input goes through sideItem when one exists,
            // otherwise straight to the panel.
            final MenuScreen sidePanel = MainCanvas.sidePanel;
            final MenuScreen sideItem = MainCanvas.sideItem;
            sidePanel.update();
            if (sideItem != null) {
                if (MainCanvas.useAltControl) {
                    sideItem.processInput();
                }
                else {
                    sidePanel.processInput();
                }
                if (sideItem.active) {
                    sideItem.update();
                    // A press inside sideItem gives it a second input pass this frame.
                    if (isPointerInRect(sideItem.listX, sideItem.index, sideItem.panelWidth, sideItem.panelHeight)) {
                        sideItem.processInput();
                    }
                    else if (isPointerInRect(sidePanel.listX + sidePanel.panelWidth, sidePanel.index, MainCanvas.screenWidth - (sidePanel.panelWidth << 1), sidePanel.panelHeight) && MainCanvas.pointerReleased) {
                        sidePanel.processInput();
                        sideItem.processInput();
                        if (MainCanvas.pointerDownX > sidePanel.listX + sidePanel.panelWidth && MainCanvas.pointerDownX < sideItem.listX) {
                            if (sidePanel.expanded) {
                                sidePanel.exitSelectMode();
                            }
                            else {
                                sidePanel.hide();
                            }
                        }
                    }
                }
            }
            else {
                // Without sideItem, a release to the right of the panel closes it, but only while
                // no session wait is showing. On tab 24 the server is sent action 3 before the
                // panel hides.
                sidePanel.processInput();
                if (isPointerInRect(sidePanel.listX + sidePanel.panelWidth, sidePanel.index, MainCanvas.screenWidth - sidePanel.panelWidth, sidePanel.panelHeight) && MainCanvas.pointerReleased && !FrameTimer.sessionReady) {
                    if (sidePanel.expanded) {
                        sidePanel.exitSelectMode();
                    }
                    else {
                        if (sidePanel.currentTab == 24) {
                            NetClient.getInstance().sendAction((byte)3, -1, (byte) -1, -1);
                        }
                        sidePanel.hide();
                    }
                }
            }
        }
        // Positions the message box each frame, centred horizontally with padding = screenWidth/2
        // - width/2 - 1, so 69 for a 100-wide box on 240. It sits above the open scroll menu;
        // otherwise it sits 5 px from the bottom, or 20 px up with a 5-px text shift when the
        // screen has any soft button.
        if (MainCanvas.currentScreen != null && MessageBox2.current != null) {
            final MessageBox2 current = MessageBox2.current;
            if (MainCanvas.scrollMenu.active) {
                current.index = 0;
                current.padding = MainCanvas.screenWidth / 2 - current.width / 2 - 1;
                current.posY = MainCanvas.scrollMenu.originY - current.height;
            }
            else {
                current.index = 0;
                if (MainCanvas.currentScreen.rightButton == null && MainCanvas.currentScreen.leftButton == null && MainCanvas.currentScreen.centerButton == null) {
                    current.padding = MainCanvas.screenWidth / 2 - current.width / 2 - 1;
                    current.posY = MainCanvas.screenHeight - 5 - current.height;
                }
                else {
                    current.index = 5;
                    current.padding = MainCanvas.screenWidth / 2 - current.width / 2 - 1;
                    current.posY = MainCanvas.screenHeight - 20 - current.height;
                }
            }
            // lifetime and lastKey count down to 0; offsetY counts down to 1, which slides the
            // text up as paint adds it to each line's y.
            if (current.lifetime > 0) {
                --current.lifetime;
            }
            if (MessageBox2.lastKey > 0) {
                --MessageBox2.lastKey;
            }
            if (current.offsetY > 1) {
                --current.offsetY;
            }
            if (!MainCanvas.scrollMenu.active) {
                final MessageBox2 instance = MessageBox2.current;
                // The centre key or centre button is consumed here: the held flag and button focus
                // are cleared so the screen does not act on the same press.
                if (MainCanvas.keyHeld[5] || GameScreen.isButtonPressed(((GameScreen) MainCanvas.currentScreen).centerButton)) {
                    MainCanvas.keyHeld[5] = false;
                    GameScreen.focusedButton = -1;
                }
            }
        }
        // sessionTimeout counts down once per frame; FrameTimer.reset runs only on the frame it
        // reaches 0, and 0 means no timeout is running.
        if (FrameTimer.sessionTimeout > 0 && --FrameTimer.sessionTimeout == 0) {
            FrameTimer.reset();
        }
        // Second dispatch: the scroll menu or the dialog takes the frame first. Otherwise the
        // screen handles input only when no session wait is pending and the side panel is closed.
        if (MainCanvas.scrollMenu.active) {
            MainCanvas.scrollMenu.update();
        }
        else if (MainCanvas.activeDialog != null) {
            MainCanvas.activeDialog.update();
        }
        else if (!FrameTimer.sessionReady) {
            // Holding logical keys 12 and 13 together sends packet -4 on every frame they stay
            // held.
            if (MainCanvas.keyHeld[12] && MainCanvas.keyHeld[13]) {
                final NetClient netClient = NetClient.getInstance();
                final Packet packet = new Packet((byte) -4);
                netClient.connection.send(packet);
                packet.close();
            }
            if (!MainCanvas.sidePanel.active) {
                MainCanvas.currentScreen.handleInput();
            }
        }
        // The current screen is updated every frame, even beneath a dialog or menu.
        MainCanvas.currentScreen.update();
        // Cleared once the frame has run; KeyReleased sets it again.
        MainCanvas.keyActivity = false;
        if (MainCanvas.exitPending && ++MainCanvas.exitTicks == MainCanvas.exitTimeout) {
            MainCanvas.exitTicks = 0;
            MainCanvas.exitPending = false;
            AppFlow.signal();
        }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws only the first BackgroundLayer in popupList. paint's last loop skips BackgroundLayer
     * entries, so this is the only place it is drawn.
     */
    public static void paintBackgroundLayer(final Graphics g) {
        for (int i = 0, max = MainCanvas.popupList.size(); i < max; ++i) {
            final Object elementAt = MainCanvas.popupList.elementAt(i);
            if (elementAt instanceof BackgroundLayer) {
                ((Widget)elementAt).paint(g);
                break;
            }
        }
    }

    protected final void paint(final Graphics g) {
        // Drawing order is bottom to top. An exception while painting the screen is swallowed so
        // the overlays below still draw.
        try {
        ((GameScreen) MainCanvas.currentScreen).paint(g);
        }
        catch (Exception ex) {}
        final MenuScreen sidePanel = MainCanvas.sidePanel;
        final MenuScreen sideItem = MainCanvas.sideItem;
        if (sidePanel.active) {
            sidePanel.paint(g);
            if (sideItem != null && sideItem.active) {
                sideItem.paint(g);
            }
            paintBackgroundLayer(g);
        }
        if (MessageBox2.current != null) {
            final MessageBox2 current = MessageBox2.current;
            resetClip(g);
            final int padding = current.padding;
            final int boxY = current.posY;
            final int boxWidth = current.width + 2;
            final int height = current.height;
            // The box is drawn only when both padding and posY are positive, so a box as wide as
            // the screen or taller than its slot is skipped.
            if (padding > 0 && boxY > 0) {
                MenuScreen.drawFrame(g, padding, boxY, boxWidth, height);
                if (MessageBox2.resultCode != -1) {
                    ImageCache.drawSprite(g, MessageBox2.resultCode, current.padding + 14, current.posY, 0, MathUtil.anchorFlags, false);
                }
                // Text rows are 12 px apart. A line starting with "--" becomes a 1-px black rule
                // inset 10 px on each side.
                int fontIndex = -1;
                Fonts fonts;
                if (current.lines != null) {
                    for (int i = 0; i < current.lines.length; ++i) {
                        if (current.lines[i].startsWith("--")) {
                            g.setColor(0);
                            g.fillRect(padding + 10, current.posY + current.offsetY + i * 12 + 6, boxWidth - 20, 1);
                        }
                        else {
                            fonts = Fonts.fontDefault;
                            int anchor = 2;
                            String buf = current.lines[i];
                            int intValue;
                            // "|font|text" or "|font|anchor|text"; the font carries over to following lines
                            if (current.lines[i].startsWith("|")) {
                                // A prefixed line with any other field count keeps the whole raw
                                // line as its text.
                                final String[] split = MathUtil.split(current.lines[i], "|", 0);
                                if (split.length == 3) {
                                    buf = split[2];
                                }
                                if (split.length == 4) {
                                    buf = split[3];
                                    anchor = Integer.parseInt(split[2]);
                                }
                                intValue = Integer.parseInt(split[1]);
                                fontIndex = intValue;
                            }
                            else {
                                intValue = fontIndex;
                            }
                            // Font indices 6 and anything unlisted keep the default font chosen
                            // above.
                            switch (intValue) {
                                case -1: {
                                    fonts = Fonts.fontDefault;
                                    break;
                                }
                                case 0: {
                                    fonts = Fonts.fontSmall;
                                    break;
                                }
                                case 1: {
                                    fonts = Fonts.fontMedium;
                                    break;
                                }
                                case 2: {
                                    fonts = Fonts.fontLarge;
                                    break;
                                }
                                case 3: {
                                    fonts = Fonts.fontHeading;
                                    break;
                                }
                                case 4: {
                                    fonts = Fonts.fontAccent;
                                    break;
                                }
                                case 5: {
                                    fonts = Fonts.fontHighlight;
                                    break;
                                }
                                case 7: {
                                    fonts = Fonts.fontCaption;
                                    break;
                                }
                            }
                            // Only anchor 2, centred on the box, and anchor 1, at the right edge
                            // minus 5, are drawn; a line with any other anchor value draws
                            // nothing.
                            if (anchor == 2) {
                                fonts.drawString(g, buf, current.padding + current.width / 2, current.posY + current.offsetY + i * 12 - current.index + 12, anchor);
                            }
                            if (anchor == 1) {
                                fonts.drawString(g, buf, current.padding + current.width - 5, current.posY + current.offsetY + i * 12 - current.index + 12, anchor);
                            }
                        }
                    }
                }
            }
        }
        final Graphics fontGraphics = g;
        // The session banner needs at least 20 frames since FrameTimer.savedState, a ready
        // session, and no open dialog. With an active session it also needs the timeout at 4990 or
        // below.
        if (MainCanvas.frameCounter - FrameTimer.savedState >= 20 && FrameTimer.sessionReady && (!FrameTimer.sessionActive || FrameTimer.sessionTimeout <= 4990) && MainCanvas.activeDialog == null) {
            GameScreen.drawPopup(fontGraphics, MainCanvas.halfWidth - 75, 10, 150, 55);
            if (FrameTimer.sessionActive) {
                // The spinner sits 10 px left of the name's start, measured in fontTitle, with the
                // name itself drawn in fontBanner.
                final int spinnerX = MainCanvas.halfWidth - Fonts.fontTitle.getWidth(FrameTimer.sessionName) / 2 - 10;
                drawSpinner(spinnerX, 38, fontGraphics);
                Fonts.fontBanner.drawString(fontGraphics, FrameTimer.sessionName, MainCanvas.halfWidth + 5, 31, 2);
            }
            else {
                Fonts.fontTitle.drawString(fontGraphics, FrameTimer.sessionName, MainCanvas.halfWidth, 31, 2);
            }
        }
        // A dialog replaces the scroll menu in this layer; the menu is drawn only when no dialog
        // is open.
        if (MainCanvas.activeDialog != null) {
            MainCanvas.activeDialog.paint(g);
        }
        else if (MainCanvas.scrollMenu.active) {
            final ScrollMenu menu = MainCanvas.scrollMenu;
            resetClip(g);
            // Shifting by -scrollBase scrolls the whole row sideways. Item k sits at originX +
            // k*itemWidth, at the height update animates in itemOffsets[k], and the selected item
            // uses the second frame image.
            g.translate(-ScrollMenu.scrollBase, 0);
            for (int k = 0; k < menu.items.size(); ++k) {
                if (k == menu.selected) {
                    g.drawImage(ScrollMenu.menuFrame1, menu.originX + k * menu.itemWidth + 1, ScrollMenu.itemOffsets[k] + 1, 0);
                }
                else {
                    g.drawImage(ScrollMenu.menuFrame0, menu.originX + k * menu.itemWidth + 1, ScrollMenu.itemOffsets[k] + 1, 0);
                }
                String[] array = ((MenuItem)menu.items.elementAt(k)).lines;
                if (array == null) {
                    // Items with no lines array are drawn as a single line made from their label.
                    array = new String[] { ((MenuItem)menu.items.elementAt(k)).label };
                }
                // Text is centred vertically in 14-px rows: with itemHeight 50 and two lines, (50
                // - 28) >> 1 = 11, so the first row starts 12 px below the item top.
                final int top = ScrollMenu.itemOffsets[k] + (menu.itemHeight - array.length * 14 >> 1) + 1;
                for (int line = 0; line < array.length; ++line) {
                    // centred text drawn glyph by glyph; characters missing from the font use the first glyph
                    final Fonts font = Fonts.fontSmall;
                    // Each line starts at the item's centre minus half its measured width.
                    final String text = array[line];
                    final int lineY = top + line * 14;
                    final int length = text.length();
                    int charX = menu.originX + k * menu.itemWidth + menu.itemWidth / 2 - (font.getWidth(text) >> 1);
                    for (int pos = 0; pos < length; ++pos) {
                        int glyph = font.charset.indexOf(text.charAt(pos));
                        if (glyph == -1) {
                            glyph = 0;
                        }
                        if (glyph >= 0) {
                            g.drawRegion(font.image, font.glyphs[glyph][0], font.glyphs[glyph][1], font.glyphs[glyph][2], font.glyphs[glyph][3], 0, charX, lineY, 20);
                        }
                        charX += font.glyphs[glyph][2] + font.spacing;
                    }
                }
            }
            // The translation is undone so the layers after this one are not shifted.
            g.translate(-g.getTranslateX(), -g.getTranslateY());
        }
        // The clip is reset to a fixed 1000 by 1000 area from the origin for the hint and popups.
        g.setClip(0, 0, 1000, 1000);
        // On gameScreen the hint image goes top left. On titleScreen it goes bottom left with
        // three lines of text, and only while the side panel is not active.
        if (MainCanvas.currentScreen == MainCanvas.gameScreen) {
            if (MainCanvas.showAgeHint) {
                g.drawImage(MainCanvas.ageHintImage, 5, 7, 0);
            }
        }
        else {
            final MenuScreen panel = sidePanel;
            if (MainCanvas.currentScreen == MainCanvas.titleScreen && MainCanvas.showAgeHint && (panel == null || (panel != null && !panel.active))) {
                g.drawImage(MainCanvas.ageHintImage, 2, MainCanvas.screenHeight - 70, 0);
                Fonts.fontHint.drawString(g, "D\u00e0nh cho ng\u01b0\u1eddi ch\u01a1i tr\u00ean 12 tu\u1ed5i.", 23, MainCanvas.screenHeight - 70, 0);
                Fonts.fontHint.drawString(g, "Ch\u01a1i qu\u00e1 180 ph\u00fat m\u1ed7i ng\u00e0y ", 23, MainCanvas.screenHeight - 60, 0);
                Fonts.fontHint.drawString(g, "s\u1ebd h\u1ea1i s\u1ee9c kh\u1ecfe.", 23, MainCanvas.screenHeight - 50, 0);
            }
        }
        final Object currentScreen = MainCanvas.currentScreen;
        // Popups are drawn on top on every screen except menuScreen and titleScreen.
        if (currentScreen != MainCanvas.menuScreen && currentScreen != MainCanvas.titleScreen) {
            for (int index = 0; index < MainCanvas.popupList.size(); ++index) {
                final Object elementAt2 = MainCanvas.popupList.elementAt(index);
                if (!(elementAt2 instanceof BackgroundLayer)) {
                    ((Widget)elementAt2).paint(g);
                }
            }
        }
    }

    /**
     * An open dialog takes the key alone. Otherwise the screen's onKey sees it first, then the raw
     * code is mapped to a logical slot whose press and held flags are set. Digit keys arrive as
     * their character codes (48 is '0'), and several device codes share a slot; -1 and -38 both
     * give slot 2. Unmapped codes set nothing.
     */
    protected final void KeyPressed(final int keyCode) {
        MainCanvas.keyActivity = false;
        if (MainCanvas.activeDialog != null) {
            MainCanvas.activeDialog.handleKey(keyCode);
            return;
        }
        ((GameScreen) MainCanvas.currentScreen).onKey(keyCode);
        switch (keyCode) {
            case -1:
            case -38: {
                MainCanvas.keyPressedFlags[2] = true;
                MainCanvas.keyHeld[2] = true;
                return;
            }
            case 35: {
                MainCanvas.keyPressedFlags[11] = true;
                MainCanvas.keyHeld[11] = true;
                return;
            }
            case 42: {
                MainCanvas.keyPressedFlags[10] = true;
                MainCanvas.keyHeld[10] = true;
                return;
            }
            case -39:
            case -2: {
                MainCanvas.keyPressedFlags[8] = true;
                MainCanvas.keyHeld[8] = true;
                return;
            }
            case 57: {
                MainCanvas.keyPressedFlags[9] = true;
                MainCanvas.keyHeld[9] = true;
                return;
            }
            case -21:
            case -6: {
                MainCanvas.keyPressedFlags[12] = true;
                MainCanvas.keyHeld[12] = true;
                return;
            }
            case 55: {
                MainCanvas.keyPressedFlags[7] = true;
                MainCanvas.keyHeld[7] = true;
                return;
            }
            case -22:
            case -7: {
                MainCanvas.keyPressedFlags[13] = true;
                MainCanvas.keyHeld[13] = true;
                return;
            }
            case 48: {
                MainCanvas.keyPressedFlags[0] = true;
                MainCanvas.keyHeld[0] = true;
                return;
            }
            case 49: {
                // The '1' and '3' keys count only on the battle screen and while keysEnabled is
                // set.
                if (MainCanvas.currentScreen == BattleScreen.instance && MainCanvas.keysEnabled) {
                    MainCanvas.keyPressedFlags[1] = true;
                    MainCanvas.keyHeld[1] = true;
                    return;
                }
                return;
            }
            case 51: {
                if (MainCanvas.currentScreen == BattleScreen.instance && MainCanvas.keysEnabled) {
                    MainCanvas.keyPressedFlags[3] = true;
                    MainCanvas.keyHeld[3] = true;
                    return;
                }
                return;
            }
            case -5:
            case 10: {
                MainCanvas.keyPressedFlags[5] = true;
                MainCanvas.keyHeld[5] = true;
                return;
            }
            case -4: {
                MainCanvas.keyPressedFlags[6] = true;
                MainCanvas.keyHeld[6] = true;
                return;
            }
            case -3: {
                MainCanvas.keyPressedFlags[4] = true;
                MainCanvas.keyHeld[4] = true;
                return;
            }
        }
    }

    /**
     * Clears the slot's pressed flag and, except for slots 2, 4, 6 and 8, sets its released flag.
     * keyHeld is left set here.
     */
    public final void KeyReleased(final int keyCode) {
        MainCanvas.keyActivity = true;
        switch (keyCode) {
            case -1:
            case -38: {
                MainCanvas.keyPressedFlags[2] = false;
                return;
            }
            case 35: {
                MainCanvas.keyPressedFlags[11] = false;
                MainCanvas.keyReleasedFlags[11] = true;
                return;
            }
            case 42: {
                MainCanvas.keyPressedFlags[10] = false;
                MainCanvas.keyReleasedFlags[10] = true;
                return;
            }
            case -39:
            case -2: {
                MainCanvas.keyPressedFlags[8] = false;
                return;
            }
            case 57: {
                MainCanvas.keyPressedFlags[9] = false;
                MainCanvas.keyReleasedFlags[9] = true;
                return;
            }
            case -21:
            case -6: {
                MainCanvas.keyPressedFlags[12] = false;
                MainCanvas.keyReleasedFlags[12] = true;
                return;
            }
            case 55: {
                MainCanvas.keyPressedFlags[7] = false;
                MainCanvas.keyReleasedFlags[7] = true;
                return;
            }
            case -22:
            case -7: {
                MainCanvas.keyPressedFlags[13] = false;
                MainCanvas.keyReleasedFlags[13] = true;
                return;
            }
            case 48: {
                MainCanvas.keyPressedFlags[0] = false;
                MainCanvas.keyReleasedFlags[0] = true;
                return;
            }
            case 49: {
                if (MainCanvas.currentScreen == BattleScreen.instance && MainCanvas.keysEnabled) {
                    MainCanvas.keyPressedFlags[1] = false;
                    MainCanvas.keyReleasedFlags[1] = true;
                    return;
                }
                return;
            }
            case 51: {
                if (MainCanvas.currentScreen == BattleScreen.instance && MainCanvas.keysEnabled) {
                    MainCanvas.keyPressedFlags[3] = false;
                    MainCanvas.keyReleasedFlags[3] = true;
                    return;
                }
                return;
            }
            case -5:
            case 10: {
                MainCanvas.keyPressedFlags[5] = false;
                MainCanvas.keyReleasedFlags[5] = true;
                return;
            }
            case -4: {
                MainCanvas.keyPressedFlags[6] = false;
                return;
            }
            case -3: {
                MainCanvas.keyPressedFlags[4] = false;
                return;
            }
        }
    }

    /**
     * Needs a touch down or a pending tap. Edges are inclusive, so x 10 with width 20 accepts
     * pointer x from 10 to 30.
     */
    public static boolean isPointerInRect(final int x, final int y, final int width, final int height) {
        if (!MainCanvas.pointerPressed && !MainCanvas.tapPending) {
            return false;
        }
        return MainCanvas.pointerX >= x && MainCanvas.pointerX <= x + width && MainCanvas.pointerY >= y && MainCanvas.pointerY <= y + height;
    }

    /**
     * Like isPointerInRect but accepts a press or a release instead of a pending tap.
     */
    public static boolean isPointerInRectActive(final int x, final int y, final int width, final int height) {
        return (MainCanvas.pointerPressed || MainCanvas.pointerReleased) && MainCanvas.pointerX >= x && MainCanvas.pointerX <= x + width && MainCanvas.pointerY >= y && MainCanvas.pointerY <= y + height;
    }

    /**
     * The OK button carries action 1000, which onAction handles by closing the dialog.
     */
    public static void showMessage(final String s) {
        MessageBox2.current = null;
        MainCanvas.dialogManager.setMessage(s, null, new MenuItem("OK", instance, 1000, null), null);
        MainCanvas.activeDialog = MainCanvas.dialogManager;
    }

    /**
     * The caller's item is reused and relabelled "OK". A message equal to the skip label, while
     * the side panel is not active, becomes a timed popup instead.
     */
    public static void showConfirm(final String s, final MenuItem menuItem) {
        MessageBox2.current = null;
        if (s.equals(Strings.labelSkip()) && !MainCanvas.sidePanel.active) {
            showTimedPopup(s);
            return;
        }
        menuItem.label = "OK";
        MainCanvas.dialogManager.setMessage(s, null, menuItem, null);
        MainCanvas.activeDialog = MainCanvas.dialogManager;
    }

    /**
     * Starts the card top-up flow. It resets the guide page, stores the card type and shows the
     * title for 100000 frames. It then opens a menu whose items carry actions 9001 (guide), 9002
     * (card form) and 9004 (back), clears any pending session and leaves select mode.
     */
    public static void showTopupDialog(final byte cardType) {
        MainCanvas.currencyIndex = 0;
        MainCanvas.cardType = cardType;
        MessageBox2.show("N\u1ea1p " + ((MainCanvas.cardType == 0) ? "v\u00e0ng" : "ng\u1ecdc") + " t\u1eeb th\u1ebb c\u00e0o", 100000);
        final MenuList popupList = new MenuList("menu");
        popupList.addElement(new MenuItem("H\u01b0\u1edbng d\u1eabn", MainCanvas.instance, 9001, null));
        popupList.addElement(new MenuItem("N\u1ea1p th\u1ebb", MainCanvas.instance, 9002, null));
        popupList.addElement(new MenuItem(Strings.labelBack(), MainCanvas.instance, 9004, null));
        MainCanvas.scrollMenu.open(popupList);
        if (FrameTimer.sessionReady) {
            FrameTimer.reset();
        }
        if (MainCanvas.sidePanel.expanded) {
            MainCanvas.sidePanel.exitSelectMode();
        }
    }

    /**
     * Sets up left and right buttons with no centre button. The scroll menu is switched off by
     * flag alone, so no closing slide runs and its selection does not fire.
     */
    public static void showDialogWithButtons(final String s, final MenuItem menuItem, final MenuItem menuItem2) {
        MessageBox2.current = null;
        MainCanvas.dialogManager.setMessage(s, menuItem, null, menuItem2);
        MainCanvas.activeDialog = MainCanvas.dialogManager;
        if (MainCanvas.scrollMenu.active) {
            MainCanvas.scrollMenu.active = false;
        }
    }

    public static void showTextPopup(final String s) {
        MessageBox2.current = null;
        showTimedPopup(s);
    }

    /**
     * A message with no buttons in full-screen mode. popupOpenedTick records the frame it opened.
     */
    public static void showTimedPopup(final String s) {
        MessageBox2.current = null;
        MainCanvas.popupOpenedTick = MainCanvas.frameCounter;
        MainCanvas.dialogManager.setMessage(s, null, null, null);
        MainCanvas.dialogManager.fullScreen = true;
        MainCanvas.activeDialog = MainCanvas.dialogManager;
    }

    /**
     * needPopupClose stays set until update sees a finished login while the dialog is open.
     */
    public static void showPopupAndLock(final String s) {
        MessageBox2.current = null;
        showTimedPopup(s);
        MainCanvas.needPopupClose = true;
    }

    public static void closeDialog() {
        MainCanvas.activeDialog = null;
    }

    /**
     * Also zeroes the title screen's last tap time when that screen exists.
     */
    public static void resetPointerState() {
        MainCanvas.tapPending = false;
        MainCanvas.pointerPressed = false;
        MainCanvas.pointerHeld = false;
        MainCanvas.pointerReleased = false;
        if (MainCanvas.titleScreen != null) {
            MainCanvas.titleScreen.lastTapTime = 0L;
        }
    }

    /**
     * Also drops a pending pointer release along with the key flags.
     */
    public static void clearKeyHeld() {
        for (int i = 0; i < 14; ++i) {
            MainCanvas.keyHeld[i] = false;
        }
        MainCanvas.pointerReleased = false;
    }

    public static void clearKeyFlags() {
        for (int i = 0; i < 14; ++i) {
            MainCanvas.keyPressedFlags[i] = false;
        }
    }

    /**
     * Action codes not listed below are ignored.
     */
    public final void onAction(final int action, final Object data) {
        if (action == 1000) {
            MainCanvas.activeDialog = null;
            return;
        }
        else if (action == 1001) {
            MainCanvas.activeDialog = null;
            return;
        }
        else if (action == 8882) {
            MainCanvas.activeDialog = null;
            return;
        }
        else if (action == 8885) {
            MyMidlet.destroyMidlet();
            return;
        }
        else if (action == 9001) {
            // shows the top-up guide one page at a time
            final String[] array = ((MainCanvas.cardType == 0) ? MainCanvas.goldCardCodes : MainCanvas.gemCardCodes);
            // Each call shows one page and advances currencyIndex. The last page gets a finish
            // button (1000) and earlier pages a next button (9001) that comes back here. With
            // three pages: Next, Next, Finish. A page equal to the skip label, while the side
            // panel is not active, shows as a timed popup.
            if (array != null) {
                if (MainCanvas.currencyIndex < array.length) {
                    final String text = array[MainCanvas.currencyIndex];
                    MenuItem nextItem;
                    if (MainCanvas.currencyIndex == array.length - 1) {
                        nextItem = new MenuItem(Strings.labelFinish(), this, 1000, null);
                    }
                    else {
                        nextItem = new MenuItem(Strings.labelNext(), this, 9001, null);
                    }
                    MessageBox2.current = null;
                    if (text.equals(Strings.labelSkip()) && !MainCanvas.sidePanel.active) {
                        showTimedPopup(text);
                    }
                    else {
                        MainCanvas.dialogManager.setMessage(text, null, nextItem, null);
                        MainCanvas.activeDialog = MainCanvas.dialogManager;
                    }
                    ++MainCanvas.currencyIndex;
                }
                MessageBox2.current = null;
            }
            return;
        }
        else if (action == 9002) {
            // Builds the two-field card form. optionPanel (input mode 3) sits 30 px above
            // textPanel (mode 1), shares its x, width and length limit, and starts with focus. The
            // confirm item carries 9003 and is labelled "OK"; the back item carries 1000. With
            // touch input the two sit side by side 40 px below the text field.
            final InputDialog instance = MainCanvas.inputDialog = new InputDialog();
            final String s = (MainCanvas.cardType == 0) ? MainCanvas.goldCardPrompt : MainCanvas.gemCardPrompt;
            final MenuItem cancelItem = new MenuItem("N\u1ea1p " + ((MainCanvas.cardType == 0) ? "v\u00e0ng" : "ng\u1ecdc"), this, 9003, null);
            final MenuItem cancelItem2 = new MenuItem(Strings.labelBack(), this, 1000, null);
            instance.textPanel.label = "M\u00e3 th\u1ebb";
            instance.textPanel.setText("");
            instance.textPanel.inputMode = 1;
            instance.optionPanel = new AccountInfo();
            instance.optionPanel.label = "S\u1ed1 seri";
            instance.optionPanel.inputMode = 3;
            instance.optionPanel.x = instance.textPanel.x;
            instance.optionPanel.width = instance.textPanel.width;
            instance.optionPanel.maxLength = instance.textPanel.maxLength;
            instance.optionPanel.y = instance.textPanel.y - 30;
            instance.optionPanel.focused = true;
            instance.textPanel.focused = false;
            instance.optionPanel.command.x = MainCanvas.screenWidth / 2 + 5;
            instance.optionPanel.command.y = instance.textPanel.y + 40;
            if (!MainCanvas.hasPointerEvents) {
                instance.tertiary = instance.optionPanel.command;
            }
            if (cancelItem2.label.equals("")) {
                cancelItem2.label = Strings.labelBack();
            }
            instance.lines = Fonts.fontNote.wrap(s, MainCanvas.screenWidth - 40);
            if (MainCanvas.hasPointerEvents) {
                cancelItem.x = MainCanvas.screenWidth / 2 - 80;
                cancelItem.y = instance.textPanel.y + 40;
                cancelItem2.x = MainCanvas.screenWidth / 2 + 5;
                cancelItem2.y = cancelItem.y;
            }
            instance.confirmButton = cancelItem2;
            instance.secondary = cancelItem;
            instance.secondary.label = "OK";
            MainCanvas.inputDialog.activate();
            MessageBox2.current = null;
            return;
        }
        else if (action == 9003) {
            // The empty field gets focus, textPanel checked first. Only when both are filled is
            // the dialog closed and packet -62 sent, holding the optionPanel text, the textPanel
            // text and the card type byte in that order. A write error is printed and the packet
            // is still sent.
            final AccountInfo primaryField = MainCanvas.inputDialog.textPanel;
            if (primaryField.text.equals("")) {
                MainCanvas.inputDialog.textPanel.focused = true;
                MainCanvas.inputDialog.optionPanel.focused = false;
            }
            else {
                final AccountInfo secondaryField = MainCanvas.inputDialog.optionPanel;
                if (secondaryField.text.equals("")) {
                    MainCanvas.inputDialog.optionPanel.focused = true;
                    MainCanvas.inputDialog.textPanel.focused = false;
                }
                else {
                    MainCanvas.activeDialog = null;
                    final NetClient netClient = NetClient.getInstance();
                    final String serial = MainCanvas.inputDialog.optionPanel.text;
                    final String code = MainCanvas.inputDialog.textPanel.text;
                    final byte cardType = MainCanvas.cardType;
                    final Packet packet = new Packet((byte) -62);
                    try {
                        packet.out.writeUTF(serial);
                        packet.out.writeUTF(code);
                        packet.out.writeByte(cardType);
                        System.out.println((cardType == 0) ? "Nap vang" : "Nap ngoc");
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    netClient.connection.send(packet);
                    packet.close();
                }
            }
            MessageBox2.current = null;
            return;
        }
        else if (action == 9004) {
            // Only clears the message box.
            MessageBox2.current = null;
            return;
        }
        else {
            // data is a String array and nothing happens unless the camera unit has an npc. The
            // current scroll-menu selection is kept. With more than one element, elements 1 onward
            // form a submenu whose items carry that index. Otherwise command (0, index, 0) is sent
            // at once.
            if (action == 88820) {
                final String[] array2 = (String[])data;
                if (UnitManager.getCameraUnit().npc == null) {
                    return;
                }
                final Integer selectedIndex = new Integer(MainCanvas.scrollMenu.selected);
                if (array2.length > 1) {
                    MenuList popupList = new MenuList("vSub");
                    for (int k = 0; k < array2.length - 1; ++k) {
                        popupList.addElement(new MenuItem(array2[k + 1], MainCanvas.instance, 88821, selectedIndex));
                    }
                    MainCanvas.scrollMenu.open(popupList);
                    return;
                }
                MessageBox2.show("", 100000);
                NetClient.getInstance().sendCommand(0, selectedIndex.intValue(), 0);
                return;
            }
            if (action == 88821) {
                // Sends the parent index with the submenu choice: for {"A","B","C"} chosen at
                // index 2, picking "C" sends (0, 2, 1).
                final int parentIndex = (Integer)data;
                MessageBox2.show("", 100000);
                NetClient.getInstance().sendCommand(0, parentIndex, MainCanvas.scrollMenu.selected);
            }
        }
    }

    /**
     * Moving 10 or more px on either axis from the press point cancels the tap, except while the
     * side panel is open. From (100,100) a drag to (108,111) cancels, since dy is 11.
     */
    public final void onDrag(final int x, final int y) {
        if (!MainCanvas.sidePanel.active && (MathUtil.abs(x - MainCanvas.pointerDownX) >= 10 || MathUtil.abs(y - MainCanvas.pointerDownY) >= 10)) {
            MainCanvas.tapPending = false;
        }
        MainCanvas.pointerX = x;
        MainCanvas.pointerY = y;
    }

    /**
     * A new press clears the previous release, marks the touch as held and as a possible tap, and
     * records its start point.
     */
    public final void onPress(final int x, final int y) {
        MainCanvas.pointerReleased = false;
        MainCanvas.pointerHeld = true;
        MainCanvas.pointerPressed = true;
        MainCanvas.tapPending = true;
        MainCanvas.pointerDownX = x;
        MainCanvas.pointerDownY = y;
        MainCanvas.pointerX = x;
        MainCanvas.pointerY = y;
    }

    /**
     * tapPending and pointerHeld are left set, so a short touch still counts as a tap on the next
     * frame; button focus is dropped.
     */
    public final void onRelease(final int x, final int y) {
        MainCanvas.pointerPressed = false;
        MainCanvas.pointerReleased = true;
        GameScreen.focusedButton = -1;
        MainCanvas.pointerX = x;
        MainCanvas.pointerY = y;
    }

    /**
     * The frame is taken before spinnerStep advances, and spinnerStep moves only on even
     * frameCounter values. Anchor 3 combines the horizontal and vertical centre flags, so x and y
     * give the image centre.
     */
    public static void drawSpinner(final int x, final int y, final Graphics graphics) {
        final int frame = MainCanvas.spinnerStep % 5;
        if (MainCanvas.frameCounter % 2 == 0) {
            ++MainCanvas.spinnerStep;
        }
        if (MainCanvas.spinnerStep == 1000) {
            MainCanvas.spinnerStep = 0;
        }
        if (frame == 0) {
            graphics.drawImage(MainCanvas.spinnerFrame0, x, y, 3);
        }
        else if (frame == 1) {
            graphics.drawImage(MainCanvas.spinnerFrame1, x, y, 3);
        }
        else if (frame == 2) {
            graphics.drawImage(MainCanvas.spinnerFrame2, x, y, 3);
        }
        else if (frame == 3) {
            graphics.drawImage(MainCanvas.spinnerFrame3, x, y, 3);
        }
        else if (frame == 4) {
            graphics.drawImage(MainCanvas.spinnerFrame4, x, y, 3);
        }
        // The caption's y is the spinner centre minus frame 0's full height minus 10.
        Fonts.drawString(graphics, "http://gameportal.example", x, y - MainCanvas.spinnerFrame0.getHeight() - 10);
    }
}
