/*
 * Runs the lobby screen shown after login: a singleton that holds a scrolling menu of up to three
 * levels (main menu, a category submenu, then match modes or settings), paints the player's stats
 * panel and character, and turns selections into network requests, side panels and dialogs. Keys
 * and pointer input change the selection; the per-frame update eases the scroll offsets toward
 * their targets and dispatches a tapped item after a short delay. The label tables and the mode
 * constants are static and are filled by initMenus, which has to run before the first instance is
 * built, because showMenu and onSelect compare against those constants. Command ids from soft keys
 * and dialogs come back through onAction, which also runs a three-step password-change dialog
 * chain.
 */
package unnamed;

import selnoVo.MyMidlet;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import garteria.microedition.media.player;

/**
 * Obtained through getInstance; because it implements ActionHandler, every MenuItem created with
 * this as its handler sends its command id to onAction.
 */
public final class GameInit extends GameScreen implements ActionHandler
{
    /**
     * Row highlighted within the current level; up and down keys wrap it within the itemSlots
     * length, and a pointer tap sets it from the tapped row just before onSelect runs.
     */
    public int selectedIndex = 0;
    /**
     * These stay zero until initMenus sets them to 1 through 5, and they serve as both main-menu
     * positions and indexes into menuItems.
     */
    public static byte MODE_ONE;
    private static byte MODE_TWO;
    private static byte MODE_THREE;
    private static byte MODE_FOUR;
    private static byte MODE_FIVE;
    /**
     * Host opened through platformRequest by command 1006.
     */
    private static String serverHost = "wap.game.example";
    /**
     * Pointer-side menu state: per-level labels, the selected row stored for each level, item
     * geometry, drag and fling fields.
     */
    private MenuState scrollMenu = new MenuState();
    /**
     * Row area height from updateMenuHeight, held to an upper limit that depends on the screen.
     */
    private int menuHeight;
    public static Image stoneImage = MainCanvas.loadResourceImage("/gui2/stone.png");
    private static Image kdIcon;
    public static Image kdaIcon;
    public static Image avengerImage;
    public static Image itemImage;
    /**
     * Label tables: slots 0 to 3 are the submenus opened from main-menu entries 0 to 3, slot 6 is
     * the match-size list and slot 8 is the settings list; the other slots remain null.
     */
    public static String[][] menuItems = new String[9][];
    /**
     * Depth of the open level: 0 main, 1 submenu, 2 third level; onSelect also handles 3.
     */
    public static int currentMenu;
    /**
     * Main-menu entry that opened the submenu; it picks the table for levels 1 and 2 and the
     * branch in onSelect.
     */
    private static int currentSubMenu;
    public static boolean visible;
    public static String[] mainMenuItems = {""};
    /**
     * Only the length is read: it is the row count for key wrapping, scroll limits and
     * visibleCount.
     */
    private static int[] itemSlots;
    private MenuItem menuLevelCmd;
    private MenuItem menuSelectCmd;
    /**
     * Pixel height of one row: 32 with pointer input, 20 with keys only.
     */
    private int itemSpacing;
    private int visibleCount;
    public static GameInit instance;
    public static boolean dialogOpen = false;
    /**
     * scrollTarget comes from clampScroll; update moves scrollPos toward it with scrollSpeed and
     * scrollForce.
     */
    private int scrollTarget;
    private int scrollPos;
    private int scrollSpeed;
    private int scrollForce;
    /**
     * Holds the current, new and confirmation texts gathered across commands 1007, 1008 and 1011;
     * accountLabels gives the prompt shown at each step.
     */
    private String[] accountNames = new String[3];
    final String[] accountLabels = {Strings.accountCurrentLabel(), Strings.accountNewLabel(), Strings.accountConfirmLabel()};

    /**
     * Loads only fields that are still null, so repeated calls leave images already in memory
     * alone; after releaseImages, the three cleared images load again while itemImage is kept.
     */
    public static void loadImages3()
    {
        if(kdIcon == null)
            kdIcon = MainCanvas.loadResourceImage("/kd.png");
        if(kdaIcon == null)
            kdaIcon = MainCanvas.loadResourceImage("/kda.png");
        if(avengerImage == null)
            avengerImage = MainCanvas.loadResourceImage("/gui2/avenger.png");
        if(itemImage == null)
            itemImage = MainCanvas.loadResourceImage("/item/2.png");
    }

    public static void releaseImages()
    {
        kdIcon = null;
        kdaIcon = null;
        avengerImage = null;
    }

    /**
     * Sets the mode constants, then fills the label tables, so slot MODE_ONE becomes slot 1 and
     * MODE_THREE slot 3, matching the main-menu positions of their entries.
     */
    public static void initMenus()
    {
        GameInit.MODE_ONE = (byte)1;
        MODE_TWO = (byte)2;
        MODE_THREE = (byte)3;
        MODE_FOUR = (byte)4;
        MODE_FIVE = (byte)5;
        mainMenuItems = (new String[] {
            Strings.battleMenuLabel(), Strings.rechargeMenuLabel(), Strings.communityMenuLabel(), "Di\u1EC5n \u0111\u00E0n", Strings.accountMenuLabel(), Strings.logoutMenuLabel()
        });
        menuItems[0] = (new String[] {
            "Chi\u1EBFn \u0111\u1EA5u", "C\u0103n c\u1EE9", Strings.missionLabel(), Strings.equipmentLabel(), "Gh\u00E9p ng\u1ECDc", Strings.challengeLabel()
        });
        menuItems[MODE_TWO] = (new String[] {
            Strings.tutorialLabel(), Strings.optionsLabel(), "X\u1EBFp h\u1EA1ng", "Bi\u1EC7t \u0111\u1ED9i", "Th\u00E0nh t\u00EDch"
        });
        menuItems[MODE_THREE] = (new String[] {
            "Di\u1EC5n \u0111\u00E0n", Strings.settingsLabel()
        });
        menuItems[GameInit.MODE_ONE] = (new String[] {
            Strings.shopLabel(), Strings.specialShopLabel()
        });
        menuItems[6] = (new String[] {
            Strings.quickPlayLabel(), "1 VS 1", "2 VS 2", "3 VS 3", "4 VS 4"
        });
        Preferences.getInt("sound");
        // Sound counts as on only when the stored "dissound" value is exactly 1; the settings
        // label below picks its text from this flag.
        AppFlow.active = Preferences.getInt("dissound") == 1;
        // The graphics label takes entry 1 of graphicsLevels when Background.lowDetail is set,
        // otherwise entry 0.
        menuItems[8] = (new String[] {
            (new StringBuffer("\u0110\u1ED3 h\u1ECDa: ")).append(Strings.graphicsLevels()[Background.lowDetail ? 1 : 0]).toString(), (new StringBuffer(String.valueOf(AppFlow.active ? "B\u1EADt" : "T\u1EAFt"))).append(" \u00E2m thanh").toString()
        });
    }

    /**
     * Opens the main menu at row 0 before itemSpacing and the soft-key commands exist; with
     * spacing still zero, clampScroll leaves scrollTarget at 0, and the right button is assigned
     * again further down.
     */
    public GameInit()
    {
        GameScreen.screenWidth = MainCanvas.screenWidth;
        GameScreen.screenHeight = MainCanvas.screenHeight;
        currentMenu = 0;
        currentSubMenu = 0;
        showMenu(currentMenu, currentSubMenu);
        menuLevelCmd = new MenuItem(Strings.backLabel(), this, 1000, null);
        menuSelectCmd = new MenuItem(Strings.exitLabel(), this, 1001, null);
        // Without pointer input, the left and center soft keys both send 1002 (select) and the
        // right key sends 1001 (logout prompt); showMenu later swaps the right key for back on
        // level 1.
        if(!MainCanvas.hasPointerEvents)
        {
            leftButton = new MenuItem(Strings.selectLabel(), this, 1002, null);
            super.centerButton = new MenuItem("", this, 1002, null);
            rightButton = menuSelectCmd;
        }
        if(MainCanvas.hasPointerEvents)
            itemSpacing = 32;
        else
            itemSpacing = 20;
        // these builds show the forum entry without the settings entry
        if(AppFlow.initialValue == AppFlow.two || AppFlow.initialValue == AppFlow.three)
            menuItems[MODE_THREE] = (new String[] {
                "Di\u1EC5n \u0111\u00E0n"
            });
        else
            menuItems[MODE_THREE] = (new String[] {
                "Di\u1EC5n \u0111\u00E0n", Strings.settingsLabel()
            });
    }

    /**
     * Hands the forum page to the platform through the MIDlet; any exception is swallowed, so a
     * failed request leaves the lobby unchanged.
     */
    public static void openHomepage()
    {
        try
        {
            ((player)MyMidlet.instance).platformRequest("http://forum.game.example/");
            return;
        }
        catch(Exception exception) { }
    }

    /**
     * Needs itemSlots set by showMenu first; it fixes how many rows fit and derives menuHeight
     * from that count.
     */
    private void updateMenuHeight()
    {
        // Keypad example: halfHeight 160 and spacing 20 give 140 / 20 = 7 rows.
        visibleCount = (MainCanvas.halfHeight - 20) / itemSpacing;
        if(MainCanvas.hasPointerEvents)
            visibleCount = (MainCanvas.screenHeight - GameScreen.buttonHeight - 10) / itemSpacing;
        if(visibleCount >= itemSlots.length)
            visibleCount = itemSlots.length;
        // Six rows at spacing 20 give 6 * 20 + 35 = 155, which the keypad limit below brings down
        // to 154.
        menuHeight = visibleCount * itemSpacing + 35;
        if(menuHeight > (MainCanvas.hasPointerEvents ? (MainCanvas.screenHeight - GameScreen.buttonHeight) + 15 : 154))
            menuHeight = MainCanvas.hasPointerEvents ? (MainCanvas.screenHeight - GameScreen.buttonHeight) + 15 : 154;
    }

    /**
     * Lazily builds the single shared instance; the first call runs the constructor, which reads
     * the menu tables.
     */
    public static GameInit getInstance()
    {
        if(instance == null)
            instance = new GameInit();
        return instance;
    }

    /**
     * Resets the world for the lobby: clears spawned units, camera, menu depth and chat, swaps
     * item images for lobby icons, shows the tip screen and asks the server for base data;
     * scrollMenu's labels are not reloaded here.
     */
    public final void show()
    {
        for(int i = 0; i < UnitManager.spawnedUnits.length; i++)
            if(UnitManager.spawnedUnits[i] != null)
                UnitManager.spawnedUnits[i] = null;

        Camera.cameraY = 0;
        Camera.cameraX = 0;
        currentMenu = 0;
        currentSubMenu = 0;
        MenuScreen.unloadItemImages();
        loadImages3();
        // The account manager reference is dropped and fetched again; when one comes back, its
        // user field is lined up with the password field's x.
        AccountManager.instance = null;
        if(AccountManager.getInstance() != null)
            AccountManager.getInstance().userField.x = AccountManager.getInstance().passField.x;
        BattleScreen.chatList.removeAllElements();
        Actor.current.facing = 2;
        dialogOpen = false;
        UnitManager.clearUnits();
        TipScreen.getInstance().show();
        NetClient.getInstance().requestBase();
    }

    /**
     * Sizes itemSlots from the table the level will show, then sets selection and scroll for
     * levels 0 and 1, then loads labels into scrollMenu. For level 1, index becomes
     * currentSubMenu: showMenu(1, 2) gives five slots and the table at slot 2. Level 2 picks its
     * table through currentSubMenu (0 means the match-size table, MODE_THREE the settings table).
     * Any other level keeps the previous itemSlots.
     */
    public final void showMenu(int menu, int index)
    {
        MathUtil.log((new StringBuffer("1 leve= ")).append(menu).append(" select= ").append(index).toString());
        if(menu == 0)
            itemSlots = new int[mainMenuItems.length];
        else if(menu == 1)
            itemSlots = new int[menuItems[index].length];
        else if(menu == 2)
            if(currentSubMenu == 0)
                itemSlots = new int[menuItems[6].length];
            else
            if(currentSubMenu == MODE_THREE)
                itemSlots = new int[menuItems[8].length];
            else
                itemSlots = new int[menuItems[index].length];
        // Set before the label loading below, which uses currentMenu as the scrollMenu level.
        GameInit.currentMenu = menu;
        for(int i = 0; i < itemSlots.length; i++)
            itemSlots[i] = MainCanvas.screenWidth >> 1;

        // On the main menu, index is the row to highlight, and the scroll follows it.
        if(menu == 0)
        {
            selectedIndex = index;
            clampScroll(index, itemSlots.length);
            if(!MainCanvas.hasPointerEvents)
                rightButton = menuSelectCmd;
        } else
        if(menu == 1)
        {
            currentSubMenu = index;
            selectedIndex = 0;
            // Clears the pointer menu's stored row for this level, so the submenu opens on its
            // first row.
            scrollMenu.levels[GameInit.currentMenu] = 0;
            // With index 0 the target always ends at 0: it starts at 0, and a negative limit is
            // raised back to 0.
            clampScroll(0, itemSlots.length + 2);
            if(!MainCanvas.hasPointerEvents)
                rightButton = menuLevelCmd;
        }
        if(GameInit.currentMenu == 1)
            scrollMenu.setItems(GameInit.currentMenu, menuItems[currentSubMenu]);
        if(GameInit.currentMenu == 0)
            scrollMenu.setItems(GameInit.currentMenu, mainMenuItems);
        // Level 2 leaves selectedIndex and scrollTarget as they were on level 1.
        if(GameInit.currentMenu == 2)
            if(currentSubMenu == 0)
                scrollMenu.setItems(GameInit.currentMenu, menuItems[6]);
            else
            if(currentSubMenu == MODE_THREE)
            {
                scrollMenu.setItems(GameInit.currentMenu, menuItems[8]);
                // Rebuilds both settings labels from stored preferences and overwrites what
                // setItems just loaded: graphics takes its first text when "graphic" is 1, sound
                // follows "dissound". After a graphics change that awaits a restart, the label
                // shows the saved choice.
                boolean flag = Preferences.getInt("graphic") == 1;
                MathUtil.log((new StringBuffer("last  grap= ")).append(flag).append("+++++++++++++++++++++++++++++++++++++++++++++++++++++").toString());
                updateMenuHeight();
                scrollMenu.labels[2][0] = (new StringBuffer("\u0110\u1ED3 h\u1ECDa: ")).append(flag ? "Th\u1EA5p" : "Cao").toString();
                AppFlow.active = Preferences.getInt("dissound") == 1;
                scrollMenu.labels[2][1] = (new StringBuffer(String.valueOf(AppFlow.active ? "B\u1EADt" : "T\u1EAFt"))).append(" \u00E2m thanh").toString();
            }
    }

    /**
     * Runs every frame: eases the key-driven scroll, applies fling inertia, eases the pointer
     * menu's scroll and item positions, dispatches a pending tap, then runs the parent update.
     */
    public final void update()
    {
        Camera.cameraX++;
        // ease the scroll offset toward its target
        if(scrollPos != scrollTarget)
        {
            // A quarter of the gap, in sixteenths: target 40 from 0 adds 160 to speed, moves 10 px
            // and keeps the remaining 0; the next frame moves 7 and keeps 8.
            scrollForce = (scrollTarget - scrollPos) << 2;
            scrollSpeed += scrollForce;
            scrollPos += scrollSpeed >> 4;
            // With an arithmetic shift and a low-bit mask, the split stays exact for negative
            // speed too: -20 moves -2 and keeps 12, and -2 * 16 + 12 = -20.
            scrollSpeed &= 0xf;
        }
        BattleScreen.actionMenu.updateEffects();
        Actor.current.updateAI();
        MenuState menu = scrollMenu;
        // Fling inertia while the pointer is up: position moves velocity / 100 per frame, clamped
        // to 0..maxScroll, and velocity shrinks by a tenth each frame until its magnitude falls
        // under 100. A fling of -1000 moves -10, then -9, then -8, and so on.
        if(menu.velocity != 0 && !menu.dragging)
        {
            MenuState.scrollPos += menu.velocity / 100;
            if(MenuState.scrollPos < 0)
                MenuState.scrollPos = 0;
            else
            if(MenuState.scrollPos > MenuState.maxScroll)
                MenuState.scrollPos = MenuState.maxScroll;
            else
                MenuState.displayScroll = MenuState.scrollPos;
            menu.velocity = menu.velocity * 9 / 10;
            if(menu.velocity < 100 && menu.velocity > -100)
                menu.velocity = 0;
        }
        // The displayed offset chases scrollPos with the same quarter-gap easing, except during a
        // drag, which moves it directly.
        if(MenuState.displayScroll != MenuState.scrollPos && !menu.dragging)
        {
            MenuState.scrollDelta = (MenuState.scrollPos - MenuState.displayScroll) << 2;
            MenuState.scrollVel += MenuState.scrollDelta;
            MenuState.displayScroll += MenuState.scrollVel >> 4;
            MenuState.scrollVel &= 0xf;
        }
        // Each item's drawn position eases toward its target in the same way.
        for(int i = 0; i < menu.itemCount; i++)
            if(MenuState.itemDisplay[i] != MenuState.itemTarget[i])
            {
                MenuState.itemDelta[i] = (MenuState.itemTarget[i] - MenuState.itemDisplay[i]) << 2;
                MenuState.itemVel[i] += MenuState.itemDelta[i];
                MenuState.itemDisplay[i] += MenuState.itemVel[i] >> 4;
                MenuState.itemVel[i] &= 0xf;
            }

        // a tapped item is selected once the snap delay has run out
        if(menu.snapTicks > 0)
        {
            // A row marked -1 means the tap was cancelled by a hold or a move, so nothing is
            // dispatched.
            menu.snapTicks--;
            if(menu.snapTicks == 0 && menu.levels[MenuState.curLevel] != -1)
            {
                MathUtil.flush();
                // Tapping a shallower level first drops the labels of every deeper level and makes
                // the tapped level the last one, so onSelect opens its child cleanly.
                if(MenuState.curLevel < menu.lastLevel)
                {
                    for(int i = MenuState.curLevel + 1; i <= menu.lastLevel; i++)
                        menu.labels[i] = null;

                    menu.lastLevel = MenuState.curLevel;
                    menu.refresh();
                    getInstance();
                    currentMenu = MenuState.curLevel;
                    getInstance().selectedIndex = menu.levels[MenuState.curLevel];
                    getInstance().onSelect();
                } else
                {
                    getInstance();
                    currentMenu = MenuState.curLevel;
                    getInstance().selectedIndex = menu.levels[MenuState.curLevel];
                    getInstance().onSelect();
                }
            }
        }
        super.update();
    }

    /**
     * Opens the equipment side panel in two layouts: wide screens (more than two bar widths) also
     * build a second MenuScreen beside it; narrow screens size the panel by its selected tab. Both
     * layouts first clear every slot item and mark every inventory item unequipped.
     */
    public static void startLevel()
    {
        if(MainCanvas.screenWidth > 2 * MenuScreen.barWidth)
        {
            MenuScreen sidePanel = MainCanvas.sidePanel;
            sidePanel.currentTab = 19;
            sidePanel.setLayout(0);
            sidePanel.itemCount = 4;
            sidePanel.layout();
            for(int i = 0; i < Actor.slotItems.length; i++)
                Actor.slotItems[i] = null;

            for(int i = 0; i < Actor.inventory.length; i++)
                if(Actor.inventory[i] != null)
                    Actor.inventory[i].equipped = false;

            MainCanvas.sidePanel.resetLayout();
            MainCanvas.sideItem = new MenuScreen();
            MainCanvas.sideItem.showSubMenu();
            MainCanvas.sideItem.resetLayout();
        } else
        {
            MenuScreen sidePanel = MainCanvas.sidePanel;
            sidePanel.currentTab = 20;
            sidePanel.setLayout(0);
            if(sidePanel.selectedTab == 0)
                sidePanel.itemCount = 4;
            else
                sidePanel.itemCount = 7 + Actor.inventory.length;
            sidePanel.layout();
            for(int i = 0; i < Actor.slotItems.length; i++)
                Actor.slotItems[i] = null;

            for(int i = 0; i < Actor.inventory.length; i++)
                if(Actor.inventory[i] != null)
                    Actor.inventory[i].equipped = false;

            MainCanvas.sidePanel.resetLayout();
        }
    }

    private void openMap()
    {
        // Below level index 2, cached maps and map images are cleared and a type-28 request with
        // mode 1 is sent; otherwise the match-size list opens as level 2.
        if(MyMidlet.config.levelIndex < 2)
        {
            System.out.println("CLEAR MAP");
            Bounds.maps.removeAllElements();
            Bounds.mapImage.removeAllElements();
            sendMenuRequest((byte)1);
        } else
        {
            showMenu(2, selectedIndex);
        }
        Config.exitRequested = false;
    }

    /**
     * Dispatches on level, submenu and row. Main-menu rows 0 to 3 open the submenu whose table
     * index equals the row; MODE_FOUR opens an account popup handled by AccountManager; MODE_FIVE
     * disconnects and returns to the account screen in register mode. The closing updateMenuHeight
     * keeps visibleCount in step with the itemSlots that showMenu may have replaced.
     */
    public final void onSelect()
    {
        MathUtil.log((new StringBuffer("currMenu= ")).append(currentMenu).append("select= ").append(selectedIndex).toString());
        if(currentMenu == 0)
        {
            if(selectedIndex == 0)
            {
                showMenu(1, selectedIndex);
            } else
            if(selectedIndex == MODE_ONE)
            {
                showMenu(1, selectedIndex);
            } else
            if(selectedIndex == MODE_TWO)
            {
                showMenu(1, selectedIndex);
            } else
            if(selectedIndex == MODE_THREE)
            {
                showMenu(1, selectedIndex);
            } else
            if(selectedIndex == MODE_FOUR)
            {
                AccountManager instance = AccountManager.getInstance();
                // The popup offers command pairs 3000/3001 or 3003/3002, chosen by whether
                // auto-login is on.
                if(instance.autoLogin)
                {
                    MenuList menuList = new MenuList("do show menu account");
                    menuList.addElement(new MenuItem(Strings.accountInfoLabel(), instance, 3000, null));
                    menuList.addElement(new MenuItem(Strings.disableAutoLoginLabel(), instance, 3001, null));
                    MainCanvas.scrollMenu.open(menuList);
                } else
                {
                    MenuList menuList = new MenuList("do show menu account 2");
                    menuList.addElement(new MenuItem(Strings.accountInfoLabel(), instance, 3003, null));
                    menuList.addElement(new MenuItem(Strings.enableAutoLoginLabel(), instance, 3002, null));
                    MainCanvas.scrollMenu.open(menuList);
                }
            } else
            if(selectedIndex == MODE_FIVE)
            {
                Connection.getInstance().disconnect();
                AccountManager.getInstance().enterRegisterMode();
                AccountManager.getInstance().show();
            }
        } else
        if(currentMenu == 1)
        {
            if(currentSubMenu == 0)
            {
                switch(selectedIndex)
                {
                default:
                    break;

                case 0:
                    openMap();
                    break;

                case 1:
                    // Base data is requested only while AccountManager.loggingOut is set;
                    // otherwise a fixed message is shown instead.
                    if(AccountManager.loggingOut)
                    {
                        NetClient.getInstance().requestBase();
                        break;
                    }
                    MainCanvas.showMessage("Ch\u01B0a t\u1EA3i d\u1EEF li\u1EC7u xong!");
                    break;

                case 2:
                    NetClient.getInstance().requestMissions();
                    FrameTimer.start();
                    break;

                case 3:
                    // Same split between wide and narrow screens as startLevel, but it opens the
                    // basic or skill menu without clearing equipment.
                    if(MainCanvas.screenWidth > 2 * MenuScreen.barWidth)
                    {
                        MainCanvas.sidePanel.showBasicMenu();
                        MainCanvas.sidePanel.resetLayout();
                        MainCanvas.sideItem = new MenuScreen();
                        MainCanvas.sideItem.showSubMenu();
                        MainCanvas.sideItem.resetLayout();
                    } else
                    {
                        MainCanvas.sidePanel.showSkillMenu();
                        MainCanvas.sidePanel.resetLayout();
                    }
                    break;

                case 4:
                    startLevel();
                    break;

                case 5:
                    // Flags are raised before the challenge request goes out, so the battle screen
                    // already waits for a room when the reply comes.
                    Config.exitRequested = false;
                    dialogOpen = true;
                    BattleScreen.waitingForRoom = true;
                    NetClient.getInstance().requestChallenge();
                    BattleScreen.chatList.removeAllElements();
                    MainCanvas.showTextPopup(Strings.pleaseWait());
                    break;
                }
            } else
            if(currentSubMenu == MODE_ONE)
            {
                switch(selectedIndex)
                {
                case 0:
                    FrameTimer.start();
                    NetClient.getInstance().requestShop();
                    break;

                case 1:
                    FrameTimer.start();
                    NetClient.getInstance().requestSpecialShop();
                    break;

                case 2:
                    // Top-up rows act only when the shop table holds four entries; the table built
                    // by initMenus holds two.
                    if(menuItems[MODE_ONE].length == 4)
                        MainCanvas.showTopupDialog((byte)0);
                    break;

                case 3:
                    if(menuItems[MODE_ONE].length == 4)
                        MainCanvas.showTopupDialog((byte)1);
                    break;
                }
            } else
            if(currentSubMenu == MODE_TWO)
            {
                switch(selectedIndex)
                {
                case 0:
                    requestTutorial();
                    break;

                case 1:
                    MainCanvas.sidePanel.showOptions();
                    MainCanvas.sidePanel.resetLayout();
                    break;

                case 2:
                    NetClient.getInstance().requestRanking();
                    FrameTimer.start();
                    break;

                case 3:
                    MainCanvas.sidePanel.enterMainScreen();
                    MainCanvas.sidePanel.resetLayout();
                    break;

                case 4:
                    NetClient.getInstance().requestAchievements();
                    FrameTimer.start();
                    break;
                }
            } else
            if(currentSubMenu == MODE_THREE)
            {
                // When the table has been cut to one entry, rows beyond 0 are ignored; row 1
                // otherwise opens the settings list as level 2.
                if(menuItems[MODE_THREE].length == 1 && selectedIndex > 0)
                    return;
                switch(selectedIndex)
                {
                case 0:
                    openHomepage();
                    break;

                case 1:
                    showMenu(2, selectedIndex);
                    break;

                case 2:
                    MainCanvas.showMessage("Vui l\u00F2ng th\u1EED l\u1EA1i sau 5 gi\u00E2y");
                    break;
                }
            }
        } else
        if(currentMenu == 2)
        {
            if(currentSubMenu == 0)
            {
                // Match sizes: row 0 sends a quick-play find-match, and rows 1 to 4 send a type-28
                // request whose mode is the row, so the third size label sends mode 2; map images
                // are cleared first in both cases.
                UnitManager.clearUnits();
                if(selectedIndex == 0)
                {
                    Bounds.mapImage.removeAllElements();
                    NetClient.getInstance().sendFindMatch((byte)0, (byte)-1, null);
                    FrameTimer.start();
                } else
                {
                    Bounds.mapImage.removeAllElements();
                    sendMenuRequest((byte)selectedIndex);
                }
                BattleScreen.waitingForRoom = false;
            } else
            if(currentSubMenu == MODE_THREE)
            {
                switch(selectedIndex)
                {
                case 0:
                    // Flips the stored graphics choice: stored 0 gives flag true, which saves 1
                    // and also sets "effect" to 1; stored 1 saves 0.
                    boolean flag = Preferences.getInt("graphic") != 1;
                    scrollMenu.labels[2][0] = (new StringBuffer("\u0110\u1ED3 h\u1ECDa: ")).append(flag ? "Th\u1EA5p" : "Cao").toString();
                    if(flag)
                        Preferences.saveInt("effect", 1);
                    Preferences.saveInt("graphic", flag ? 1 : 0);
                    // The confirm's command 9999 destroys the MIDlet, so the new graphics setting
                    // applies on the next start.
                    MainCanvas.showConfirm("Vui l\u00F2ng kh\u1EDFi \u0111\u1ED9ng l\u1EA1i game \u0111\u1EC3 thay \u0111\u1ED5i c\u1EA5u h\u00ECnh", new MenuItem(Strings.okLabel(), this, 9999, null));
                    break;

                case 1:
                    // Toggles sound in memory, relabels the row and stores 1 or 0 under
                    // "dissound".
                    AppFlow.active = !AppFlow.active;
                    scrollMenu.labels[2][1] = (new StringBuffer(String.valueOf(AppFlow.active ? "B\u1EADt" : "T\u1EAFt"))).append(" \u00E2m thanh").toString();
                    Preferences.saveInt("dissound", AppFlow.active ? 1 : 0);
                    break;
                }
            }
        } else
        if(currentMenu == 3)
        {
            // Row index minus one is sent as the mode, so row 3 sends 2 and row 0 sends -1.
            if(currentSubMenu == 0)
                sendMenuRequest((byte)(selectedIndex - 1));
            BattleScreen.waitingForRoom = false;
        }
        // Runs after every branch that did not return early.
        updateMenuHeight();
    }

    public static void sendRequest(byte type)
    {
        MainCanvas.showTopupDialog(type);
    }

    /**
     * Sets Config.dirtyFlag only for mode 5 and clears it for any other mode, then sends a type-28
     * packet carrying the mode as a single byte and closes it.
     */
    public static void sendMenuRequest(byte mode)
    {
        if(mode == 5)
            Config.dirtyFlag = true;
        else
            Config.dirtyFlag = false;
        NetClient client = NetClient.getInstance();
        byte value = mode;
        NetClient sender = client;
        Packet packet = new Packet((byte)28);
        try
        {
            // A write failure is ignored and the packet is still sent.
            packet.out.writeByte(value);
        }
        catch(IOException ioexception) { }
        sender.connection.send(packet);
        packet.close();
    }

    public static void requestTutorial()
    {
        NetClient.getInstance().requestTutorial((byte)0, -1);
        FrameTimer.start();
    }

    /**
     * Draws a 50 px bar frame, then clips the fill to levelPercent / 2 px, so 64 percent shows 32
     * px; the clip is reset before returning.
     */
    public static void drawTopBar(Graphics graphics, int x, int y)
    {
        int levelProgress = MyMidlet.config.levelPercent;
        BattleScreen.drawBarFrame(BattleScreen.barFrameLeft, BattleScreen.barFrameMiddle, BattleScreen.barFrameRight, x, y, 50, graphics);
        graphics.setClip(x, y, levelProgress >> 1, 7);
        BattleScreen.drawBarFill(BattleScreen.levelBarLeft, BattleScreen.levelBarMiddle, BattleScreen.levelBarRight, x, y, graphics);
        MainCanvas.resetClip(graphics);
    }

    public static void drawBottomBar(Graphics graphics, int x, int y)
    {
        // Same bar as the level bar, filled from maxEnergy halved, so a value of 100 fills all 50
        // px.
        int l = MyMidlet.config.maxEnergy;
        BattleScreen.drawBarFrame(BattleScreen.barFrameLeft, BattleScreen.barFrameMiddle, BattleScreen.barFrameRight, x, y, 50, graphics);
        graphics.setClip(x, y, l >> 1, 7);
        BattleScreen.drawBarFill(BattleScreen.avengerBarLeft, BattleScreen.avengerBarMiddle, BattleScreen.avengerBarRight, x, y, graphics);
        MainCanvas.resetClip(graphics);
    }

    /**
     * Paints the background, then, when no dialog is open, the stats panel, the character, the
     * parent screen, the chat badge and the menu. Screens taller than 220 px draw the background
     * layer under everything; shorter screens draw it last, on top.
     */
    public final void paint(Graphics graphics)
    {
        Background.render(graphics);
        // Undoes any translation left by the background renderer, so the coordinates below are
        // absolute.
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        if(!MainCanvas.sidePanel.active && MainCanvas.screenHeight > 220)
            MainCanvas.paintBackgroundLayer(graphics);
        if(MainCanvas.activeDialog == null)
        {
            // Panel sits 90 px from the right edge, or 82 px on screens narrower than 200.
            int panelX = MainCanvas.screenWidth - 90;
            if(MainCanvas.screenWidth < 200)
                panelX = MainCanvas.screenWidth - 82;
            Actor actor = MyMidlet.config;
            // Panel height follows the menu: its top is 63 px above the first item's y.
            int panelY = scrollMenu.itemY[0] - 63;
            GameScreen.drawPopup(graphics, panelX, panelY + 20, 80, 149);
            Fonts.titleFont.drawString(graphics, MyMidlet.config.nameTag, panelX + 40, panelY + 26, 2);
            Fonts.levelFont.drawString(graphics, actor.levelText, panelX + 50, panelY + 40, 2);
            ImageCache.drawSprite(graphics, actor.levelIcon, panelX + 5, panelY + 45, 0, 0, false);
            drawTopBar(graphics, panelX + 25, panelY + 55);
            graphics.drawImage(avengerImage, panelX + 4, panelY + 61, 0);
            drawBottomBar(graphics, panelX + 25, panelY + 68);
            Fonts valueFont = Fonts.valueFont;
            Fonts shadowFont = Fonts.valueShadowFont;
            int rowY = panelY + 81;
            // Each stat row is an icon at panelX + 6 with text 21 px to its right, and rows step
            // 17 px apart: cups, score, gold, gems, then counter over its maximum.
            graphics.drawRegion(itemImage, 0, 0, 16, 16, 0, panelX + 6, rowY, 0);
            valueFont.drawString(graphics, String.valueOf(actor.cups),
                    panelX + 27, rowY + 2, 0, shadowFont);
            rowY += 17;
            graphics.drawImage(kdaIcon, panelX + 6, rowY, 0);
            valueFont.drawString(graphics, actor.scoreText, panelX + 27, rowY + 2, 0, shadowFont);
            rowY += 17;
            graphics.drawImage(MenuScreen.moneyIcon, panelX + 6, rowY, 0);
            valueFont.drawString(graphics, MyMidlet.config.goldText, panelX + 27, rowY + 2, 0, shadowFont);
            rowY += 17;
            graphics.drawImage(MenuScreen.diamondIcon, panelX + 6, rowY, 0);
            valueFont.drawString(graphics, MyMidlet.config.gemsText, panelX + 27, rowY + 2, 0, shadowFont);
            rowY += 17;
            graphics.drawImage(MenuScreen.cursorFlashImage, panelX + 6, rowY, 0);
            valueFont.drawString(graphics, new StringBuffer(String.valueOf(Actor.counter)).append("/").append(Actor.counterMax).toString(), panelX + 27, rowY + 2, 0, shadowFont);
            // Short but wide screens put the character near the center; every other screen puts it
            // 180 px below the panel top.
            if(MainCanvas.screenHeight <= 220  && MainCanvas.screenWidth > 220)
            {
                Actor.current.posX = MainCanvas.halfWidth + 8;
                Actor.current.posY = MainCanvas.halfHeight + 10;
            } else
            {
                Actor.current.posX = panelX + 40;
                Actor.current.posY = panelY + 180;
            }
            if(!Actor.current.isFlyer())
                graphics.drawImage(GameInit.stoneImage, Actor.current.posX, Actor.current.posY + 29, 17);
            Actor.current.drawBodyLowered(graphics, Actor.current.posX, Actor.current.posY + 29);
            Actor.current.drawHpBarAt(graphics, Actor.current.posX + 24, Actor.current.posY + 3);
            super.paint(graphics);
            if(MainCanvas.sidePanel.chatIndex > 0 && !MainCanvas.sidePanel.active)
            {
                // Anchor 24 is RIGHT | TOP, so the chat icon ends 5 px from the right edge, with
                // the count to its left.
                graphics.drawImage(BattleScreen.chatImage, MainCanvas.screenWidth - 5, 5, 24);
                Fonts.titleFont.drawString(graphics, String.valueOf(MainCanvas.sidePanel.chatIndex), MainCanvas.screenWidth - 28, 7, 1, Fonts.titleShadowFont);
            }
            // The menu is hidden while the side panel is open.
            if(!MainCanvas.sidePanel.active)
                scrollMenu.paint(graphics);
            if(MainCanvas.screenHeight <= 220)
                MainCanvas.paintBackgroundLayer(graphics);
        }
    }

    /**
     * Ignores all menu input while the side panel is open, but always clears keys at the end so
     * presses do not carry over into the next frame.
     */
    public final void handleInput()
    {
        if(!MainCanvas.sidePanel.active)
        {
            super.handleInput();
            boolean flag = false;
            // Held-key slots 2 and 8 move the selection back and forward, are consumed here, and
            // wrap: with six rows, going back from 0 lands on 5.
            if(MainCanvas.keyHeld[2])
            {
                MainCanvas.keyHeld[2] = false;
                flag = true;
                selectedIndex = selectedIndex - 1 >= 0 ? selectedIndex - 1 : itemSlots.length - 1;
                scrollMenu.levels[currentMenu] = selectedIndex;
            } else
            if(MainCanvas.keyHeld[8])
            {
                flag = true;
                MainCanvas.keyHeld[8] = false;
                selectedIndex = selectedIndex + 1 <= itemSlots.length - 1 ? selectedIndex + 1 : 0;
                scrollMenu.levels[currentMenu] = selectedIndex;
            }
            // Moves the key scroll target only when the selection changed.
            if(flag)
                clampScroll(selectedIndex, itemSlots.length);
            if(MainCanvas.hasPointerEvents)
            {
                MenuState menu = scrollMenu;
                // a release outside the menu collapses it back to the main menu
                if(MainCanvas.pointerReleased && !MainCanvas.isPointerInRect(menu.boundsX, menu.boundsY, menu.boundsW, menu.boundsH) && !menu.dragging)
                {
                    // Collapses every level and reloads the main menu, and resets drag state so
                    // the next press starts a new gesture.
                    for(int i = 0; i < menu.itemCount; i++)
                        menu.labels[i] = null;

                    menu.setItems(0, mainMenuItems);
                    menu.dragStart = 0;
                    menu.dragTicks = 0;
                    menu.dragging = false;
                    MainCanvas.resetPointerState();
                } else
                {
                    if(MainCanvas.pointerPressed)
                    {
                        // A press inside the menu starts a drag: the history is filled with the
                        // current x so the first delta is zero, and wasMoving records whether the
                        // press stopped a fling, which keeps that press from counting as a tap.
                        if(!menu.dragging && MainCanvas.isPointerInRect(menu.boundsX, menu.boundsY, menu.boundsW, menu.boundsH))
                        {
                            for(int i = 0; i < menu.history.length; i++)
                                menu.history[i] = MainCanvas.pointerX;

                            menu.dragStart = MainCanvas.pointerX;
                            menu.dragging = true;
                            menu.wasMoving = menu.velocity != 0;
                            menu.velocity = 0;
                        } else
                        if(menu.dragging)
                        {
                            menu.dragTicks++;
                            // holding still long enough cancels the tap
                            if(menu.dragTicks > (GameScreen.isReady() ? 10 : 5) && menu.dragStart == MainCanvas.pointerX && !menu.wasMoving)
                            {
                                // -1000 puts dragStart far off screen, so the release test below
                                // cannot treat this press as a tap.
                                menu.dragStart = -1000;
                                menu.levels[MenuState.curLevel] = -1;
                            }
                            // Any horizontal movement over a live item cancels the deepest level's
                            // selection, turning the gesture into a scroll.
                            int delta = MainCanvas.pointerX - menu.history[0];
                            for(int k = 0; k < menu.itemCount; k++)
                            {
                                if(MainCanvas.isPointerInRect(menu.itemX[k] - MenuState.displayScroll, menu.itemY[k] + 10, menu.itemW[k], menu.itemH[k]) && delta != 0 && menu.levels[k] != -1)
                                {
                                    menu.levels[menu.lastLevel] = -1;
                                    break;
                                }
                            }

                            // Shifts the x history so history[0] holds the last sample and
                            // history[2] the oldest, for the fling estimate.
                            for(int j = menu.history.length - 1; j > 0; j--)
                                menu.history[j] = menu.history[j - 1];

                            menu.history[0] = MainCanvas.pointerX;
                            // Scrolling is horizontal: levels sit side by side at itemX minus
                            // displayScroll, and scrollPos is kept in range while the displayed
                            // offset may overshoot.
                            MenuState.scrollPos -= delta;
                            if(MenuState.scrollPos < 0)
                                MenuState.scrollPos = 0;
                            if(MenuState.scrollPos > MenuState.maxScroll)
                                MenuState.scrollPos = MenuState.maxScroll;
                            // drag at half speed past either end
                            if(MenuState.displayScroll < 0 || MenuState.displayScroll > MenuState.maxScroll)
                                delta /= 2;
                            MenuState.displayScroll -= delta;
                        }
                    }
                    if(MainCanvas.pointerReleased && menu.dragging)
                    {
                        int delta = MainCanvas.pointerX - menu.history[0];
                        MainCanvas.pointerReleased = false;
                        // A tap needs under 20 px since the last sample, under 20 px since the
                        // press, and no fling stopped by the press.
                        if(MathUtil.abs(delta) < 20 && MathUtil.abs(MainCanvas.pointerX - menu.dragStart) < 20 && !menu.wasMoving)
                        {
                            menu.velocity = 0;
                            MenuState.scrollPos = MenuState.displayScroll;
                            for(int k = 0; k < menu.itemCount; k++)
                                if(MainCanvas.isPointerInRect(menu.itemX[k] - MenuState.displayScroll, menu.itemY[k] + 10, menu.itemW[k], menu.itemH[k]))
                                {
                                    // The row is the offset below the item's content top in 26 px
                                    // steps: item y 40 and pointer y 105 give (105 - 50) / 26 = 2.
                                    menu.levels[k] = (MainCanvas.pointerY - (menu.itemY[k] + 10)) / 26;
                                    MenuState.curLevel = k;
                                }

                            menu.dragStart = -1000;
                            menu.dragTicks = 0;
                            // Ten frames of delay before update dispatches the tap, unless a later
                            // hold or move marks the row -1 first.
                            menu.snapTicks = 10;
                        } else
                        if(menu.levels[menu.lastLevel] != -1 && menu.dragTicks > 5)
                        {
                            // A long press that kept its selection dispatches on the next frame.
                            menu.dragTicks = 0;
                            menu.snapTicks = 1;
                        } else
                        if(menu.levels[menu.lastLevel] == -1 && !menu.wasMoving)
                        {
                            // An overscrolled release snaps back to the nearest end instead of
                            // flinging.
                            if(MenuState.displayScroll < 0)
                            {
                                MenuState.scrollPos = 0;
                            } else
                            if(MenuState.displayScroll > MenuState.maxScroll)
                            {
                                MenuState.scrollPos = MenuState.maxScroll;
                            } else
                            {
                                // fling from the last three pointer moves
                                int swipe = (MainCanvas.pointerX - menu.history[0]) + (menu.history[0] - menu.history[1]) + (menu.history[1] - menu.history[2]);
                                // The three differences add up to pointerX minus history[2]; a sum
                                // over 10 px gives velocity -1000, under -10 gives 1000, and
                                // anything in between gives no fling, so the content moves with
                                // the finger.
                                int fling;
                                if (swipe > 10)
                                    fling = 10;
                                else if (swipe < -10)
                                    fling = -10;
                                else
                                    fling = 0;

                                menu.velocity = -fling * 100;
                            }
                        }
                        // The release is consumed here, so the outside-release branch cannot also
                        // fire on it.
                        menu.dragging = false;
                        menu.dragTicks = 0;
                        MainCanvas.pointerReleased = false;
                    }
                    MainCanvas.resetPointerState();
                    MainCanvas.clearKeyHeld();
                }
                // A tap in the 30 px square at the top right, while the side panel is closed,
                // opens the options panel.
                if(MainCanvas.sidePanel.actionMenu.size() >= 0 && !MainCanvas.sidePanel.active && MainCanvas.isPointerInRect(MainCanvas.screenWidth - 30, 0, 30, 30) && MainCanvas.tapPending)
                {
                    MainCanvas.tapPending = false;
                    MainCanvas.sidePanel.showOptions();
                    MainCanvas.sidePanel.resetLayout();
                }
            }
        }
        GameScreen.clearKeys();
    }

    /**
     * Sets the key scroll target to row i's offset, adding 10 px on touch screens for any row but
     * 0, limited so the last visibleCount rows of j still fill the view, and never below 0.
     * Spacing 20, 6 visible and 9 rows: row 8 wants 160 but the limit is 180 - 120 = 60; row 2
     * gives 40.
     */
    private void clampScroll(int i, int j)
    {
        scrollTarget = i * itemSpacing;
        if(MainCanvas.hasPointerEvents && i != 0)
            scrollTarget += 10;
        int k = visibleCount * itemSpacing;
        if(scrollTarget > j * itemSpacing - k)
            scrollTarget = (j * itemSpacing - k) - 0;
        if(scrollTarget < 0)
            scrollTarget = 0;
    }

    /**
     * Every check below runs one after another, so exactly one handler acts for a known id and
     * unknown ids do nothing.
     */
    public final void onAction(int cmd, Object data)
    {
        if(cmd == 1000)
        {
            // Back: clears the stored row for this level and shows the parent level, never going
            // above 0, with the same submenu index.
            scrollMenu.levels[currentMenu] = 0;
            int i = currentMenu - 1;
            if(i < 0)
                i = 0;
            showMenu(i, currentSubMenu);
        }
        if(cmd == 1001)
        {
            // Logout prompt: yes sends 1003, which returns to the account screen, and no sends
            // 1004, which closes the dialog.
            MainCanvas.dialogManager.setMessage(Strings.logoutQuestion(), new MenuItem(Strings.yesLabel(), this, 1003, null), new MenuItem("", this, 1003, null), new MenuItem(Strings.noLabel(), this, 1004, null));
            MainCanvas.dialogManager.register();
        }
        if(cmd == 1002)
            onSelect();
        if(cmd == 1003)
        {
            MainCanvas.activeDialog = null;
            MainCanvas.redrawPending = true;
            AccountManager.getInstance().show();
        }
        if(cmd == 1004)
            MainCanvas.closeDialog();
        // Both 1005 and 1006 hand a request to the platform and then end the MIDlet; any exception
        // skips the rest without a message.
        if(cmd == 1005)
        {
            try
            {
                ((player)MyMidlet.instance).platformRequest(null);
                ((player)MyMidlet.instance).notifyDestroyed();
            }
            catch(Exception exception) { }
        }
        if(cmd == 1006)
        {
            String url = serverHost;
            try
            {
                ((player)MyMidlet.instance).platformRequest(url);
                ((player)MyMidlet.instance).notifyDestroyed();
            }
            catch(Exception exception1) { }
        }
        if(cmd == 1008)
        {
            // Second step of the password chain: an empty entry shows a warning whose OK (1010)
            // only clears the active dialog, and returns without moving on.
            if(MainCanvas.inputDialog.textPanel.text.equals(""))
            {
                MainCanvas.showConfirm(Strings.emptyNewWarning(), new MenuItem("", this, 1010, null));
                return;
            }
            // Keeps the new text and asks for confirmation; OK sends 1011 and cancel sends 1012.
            accountNames[1] = MainCanvas.inputDialog.textPanel.text;
            MainCanvas.inputDialog = new InputDialog();
            MainCanvas.inputDialog.show(accountLabels[2], new MenuItem("", this, 1011, null),  new MenuItem(Strings.cancelLabel(), this, 1012, null), 2);
            MainCanvas.inputDialog.activate();
            if(MainCanvas.hasPointerEvents)
                MainCanvas.inputDialog.textPanel.open();
        }
        if(cmd == 1009)
            MainCanvas.closeDialog();
        if(cmd == 1010)
            MainCanvas.activeDialog = null;
        // First step: the prompt labels are reset, then a non-empty current text is stored and the
        // prompt for the new text follows.
        if(cmd == 1007)
        {
            if(MainCanvas.inputDialog.textPanel.text.equals(""))
            {
                MainCanvas.showConfirm(Strings.emptyCurrentWarning(), new MenuItem("", this, 1010, null));
                return;
            }
            accountLabels[0] = Strings.accountCurrentLabel();
            accountLabels[1] = Strings.accountNewLabel();
            accountLabels[2] = Strings.accountConfirmLabel();
            accountNames[0] = MainCanvas.inputDialog.textPanel.text;
            MainCanvas.inputDialog = new InputDialog();
            MainCanvas.inputDialog.show(accountLabels[1], new MenuItem("", this, 1008, null),  new MenuItem(Strings.cancelLabel(), this, 1009, null), 2);
            MainCanvas.inputDialog.activate();
            if(MainCanvas.hasPointerEvents)
                MainCanvas.inputDialog.textPanel.open();
        }
        // Last step: the confirmation must equal the new text; otherwise a mismatch message is
        // shown and nothing is sent.
        if(cmd == 1011)
            if(MainCanvas.inputDialog.textPanel.text.equals(""))
            {
                MainCanvas.showConfirm(Strings.emptyConfirmWarning(), new MenuItem("", this, 1010, null));
                return;
            } else
            {
                accountNames[2] = MainCanvas.inputDialog.textPanel.text;
                if(accountNames[2].equals(accountNames[1]))
                {
                    NetClient client = NetClient.getInstance();
                    String s = accountNames[0];
                    String s2 = accountNames[1];
                    String s3 = s;
                    NetClient sender = client;
                    // Type-81 packet with the current text first, then the new one, each as
                    // modified UTF-8 through writeUTF; a write failure is ignored and the packet
                    // is still sent.
                    Packet packet = new Packet((byte)81);
                    try
                    {
                        packet.out.writeUTF(s3);
                        packet.out.writeUTF(s2);
                    }
                    catch(Exception exception) { }
                    sender.connection.send(packet);
                    MainCanvas.closeDialog();
                    MainCanvas.showMessage(Strings.pleaseWait());
                } else
                {
                    MainCanvas.showMessage(Strings.mismatchWarning());
                }
            }
        if(cmd == 1012)
            MainCanvas.closeDialog();
        // Sent by the restart prompt after a graphics change.
        if(cmd == 9999)
            MyMidlet.destroyMidlet();
        if(cmd == 999)
            MainCanvas.closeDialog();
    }
}
