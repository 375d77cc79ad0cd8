/*
 * Runs a side panel that slides in from a screen edge and shows one of about thirty list screens,
 * chosen by currentTab. These include shop pages, bag and chest, gem attaching, chat, rooms,
 * friends, rankings, the team screens, trading, servers and profiles. A show or init method sets
 * currentTab, calls setLayout to size the panel and allocate the per-tab arrays, sets itemCount
 * and calls layout. Each frame, processInput turns keys and gestures into tab, row and button
 * choices, and update eases the slide, scroll and detail height. After a row opens, update builds
 * its buttons and detail text, and paint draws everything.
 */
package unnamed;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import selnoVo.MyMidlet;

// Tabbed side panel menu used for the bag, chest, equipment, gem and team screens.
public final class MenuScreen implements ActionHandler {
	/**
	 * While false, processInput ignores all input. resetLayout sets it, and update clears it once
	 * a left-side panel has finished sliding off screen.
	 */
	public boolean active;
	/**
	 * Horizontal origin of the panel's own drawing: 0 on the left side and panelX - 2 on the right
	 * side. paint translates by it after undoing scrollX, and pointer hit tests add it to button
	 * positions.
	 */
	public int listX;
	public int index;
	/**
	 * Set from barWidth in setLayout, so 176 pixels. The tab gap, the header tabs and the map
	 * screen's button spacing are all derived from it.
	 */
	public int panelWidth;
	/**
	 * Full screen height, set in setLayout. listHeight is this minus 81, which leaves the header
	 * and title strips above panelY 60 and the footer band at the bottom.
	 */
	public int panelHeight;
	/**
	 * Height of one list row. It is 24 in almost every screen and 50 for the achievement list set
	 * by showUpgradeMenu. Before any expansion shift, row i starts at panelY + i * rowHeight, and
	 * the same formula turns a tap's y back into a row.
	 */
	private int rowHeight;
	/**
	 * Width of one header tab, chosen in setLayout: 35 when the tab set has more than four
	 * entries, 42 otherwise. The header also switches to the narrow tab images in the same case.
	 */
	private int tabWidth;
	/**
	 * Target vertical scroll of the list in pixels. Key moves, drags and the keep-in-view step set
	 * it within 0 to maxScroll, and update eases scrollOffset toward it a quarter of the distance
	 * per frame.
	 */
	public int cursorX;
	/**
	 * Vertical scroll actually drawn; rows are painted after translate(0, -scrollOffset). During a
	 * drag it can go below 0 or above maxScroll. An overshoot of more than 50 pixels is what
	 * update uses to request the previous or next page.
	 */
	public int scrollOffset;
	/**
	 * Fraction carry for easing scrollOffset. update adds the scaled step, moves by the carry
	 * divided by 16 and keeps the low four bits for the next frame.
	 */
	private int scrollMin;
	/**
	 * Per-frame easing step for the scroll, the remaining distance times 4, which update adds to
	 * scrollMin.
	 */
	private int scrollTarget;
	/**
	 * Largest valid scroll, itemCount * rowHeight - listHeight floored at 0. It is computed by
	 * layout and updateMenuOptions, and nearly every path that collapses a row clamps cursorX to
	 * it.
	 */
	private int maxScroll;
	/**
	 * Last drawn scroll offset of each tab in the current set. update stores scrollOffset here
	 * every frame and layout restores it, so switching back to a tab returns to where it was. The
	 * array is allocated by setLayout with one slot per tab.
	 */
	private int[] scrollPositions;
	/**
	 * Horizontal slide target. It is 0 for a shown left panel and screenWidth - panelWidth for a
	 * right panel. After hide it becomes listWidth, so the panel glides back out.
	 */
	private int cursorIndex;
	/**
	 * Current horizontal slide. update eases it toward cursorIndex and paint translates by its
	 * negative. The corner card button is drawn only when it equals cursorIndex, that is, once a
	 * slide has finished.
	 */
	private int scrollX;
	private static Image iconImage = MainCanvas.loadResourceImage("/gui/icon.png");
	public static Image statBarImage = MainCanvas.loadResourceImage("/gui/stat.png");
	/**
	 * Selects which screen the panel shows. It indexes tabLabels and savedTabs and drives the
	 * switches in processInput, update, paint, drawHeaderTitle and drawPanel. It must be set
	 * before setLayout runs, because setLayout reads the label set and remembered tab for it.
	 */
	public int currentTab;
	/**
	 * Index of the highlighted header tab within currentTabs. Most screens pick their row source
	 * and renderer by it, and setupMenu clamps it to the number of shop pages.
	 */
	public int selectedTab;
	/**
	 * Equal space left before, between and after the header tabs. Header drawing and the tab tap
	 * test both step by tabGap + tabWidth, so the two always agree on where each tab sits.
	 */
	private int tabGap;
	// remembered selected tab for each tab set, -1 when none
	private int[] savedTabs;
	/**
	 * Label pairs of the current set, taken from tabLabels[currentTab] by setLayout. Each pair is
	 * drawn on two lines unless its second string is empty, in which case the single line is
	 * centred vertically.
	 */
	private String[][] currentTabs;
	/**
	 * Choice indexes for the first row of the team screen's first tab. prepareItemList builds one
	 * entry per itemLabels column, and processInput wraps lastSelected over its length when left
	 * or right is pressed on that row.
	 */
	private int[] indexes;
	/**
	 * Used as the tab labels of sets 0 and 1, the shop screens. In those sets the last tab lists
	 * equipment and bag rows instead of a shop page when no second panel is open.
	 */
	public String[][] categoryLabels = {{"V\u1eadt", "ph\u1ea9m"}, {"Trang", "b\u1ecb"}, {"\u0110\u1eb7c", "bi\u1ec7t"},
			{"Bi\u1ec7t", "\u0111\u1ed9i"}};
	/**
	 * Page count of each shop tab. A value above 1 turns on the page part of the title, the pull
	 * hints and the page requests made by wrap-around and overscroll.
	 */
	public int[] itemCounts;
	/**
	 * Zero-based current page of each shop tab. The title prints levelCounts + 1 out of
	 * itemCounts, and paging wraps from the first page to the last and from the last back to page
	 * 0.
	 */
	public int[] levelCounts;
	/**
	 * Label set 5: chest, bag and a third tab holding the equipment plus bag rows.
	 */
	private static String[][] storageTabs = {{"R\u01b0\u01a1ng", "\u0110\u1ed3"}, {"Ba l\u00f4", ""}, {"H\u00e0nh", "Trang"}};
	/**
	 * Label set 2: chest first, then the bag.
	 */
	private static String[][] chestBagTabs = {{"R\u01b0\u01a1ng", "\u0110\u1ed3"}, {"Ba l\u00f4", ""}};
	/**
	 * Label set 16: the bag first, then a list of settings rows drawn from actionNames.
	 */
	private static String[][] bagFunctionTabs = {{"Ba l\u00f4", ""}, {"Ch\u1ee9c", "N\u0103ng"}};
	/**
	 * Label set 23, the main menu: equipment plus bag, bag, chest and the settings list, in that
	 * order.
	 */
	private static String[][] equipmentTabs = {{"Trang", "b\u1ecb"}, {"Ba l\u00f4", ""}, {"R\u01b0\u01a1ng", "\u0110\u1ed3"},
			{"Ch\u1ee9c", "N\u0103ng"}};
	/**
	 * A single blank pair for screens that draw a centred title instead of tabs.
	 */
	private String[][] emptyLabels = {{"", ""}};
	/**
	 * Label set 19: gem attaching slots and gem socket slots. Set 20 adds a third tab that lists
	 * the equipment and bag rows.
	 */
	private String[][] gemLabels = {{"\u0110\u00ednh", "ng\u1ecdc"}, {"Nh\u1eadp", "ng\u1ecdc"}};
	private String[][] gemLuggageLabels = {{"\u0110\u00ednh", "ng\u1ecdc"}, {"Nh\u1eadp", "ng\u1ecdc"}, {"H\u00e0nh", "Trang"}};
	public String[][] dynamicLabels;
	// tab labels for each tab set, indexed by currentTab
	public String[][][] tabLabels = {categoryLabels, categoryLabels, MenuScreen.chestBagTabs, emptyLabels, emptyLabels,
			MenuScreen.storageTabs, emptyLabels, emptyLabels, emptyLabels, emptyLabels, emptyLabels, emptyLabels,
			emptyLabels, emptyLabels, emptyLabels, emptyLabels, MenuScreen.bagFunctionTabs, emptyLabels, emptyLabels,
			gemLabels, gemLuggageLabels, dynamicLabels, emptyLabels, MenuScreen.equipmentTabs,
			MenuScreen.groupTabLabels, emptyLabels, emptyLabels, emptyLabels, emptyLabels, emptyLabels};
	/**
	 * Strip of 15-pixel durability frames, drawn at the right end of item rows in the bag and
	 * trade lists.
	 */
	private static Image bannerImage;
	/**
	 * Number of rows in the current list. layout, scrolling, wrap-around and every row renderer
	 * loop over it, so each screen sets it before calling layout.
	 */
	public int itemCount;
	// remembered selected item for each tab of the current set
	private int[] savedSelections;
	/**
	 * Item whose row is open. The shop and team-shop buttons read it when pressed, and the member
	 * detail sets it to null.
	 */
	private Item selectedItem;
	/**
	 * Team entry of the open row or of the member list being viewed. Code 4004 puts its name into
	 * the join prompt.
	 */
	private ClanInfo itemSlot;
	/**
	 * Teams listed while the player has none. Row i + 2 shows entry i, because rows 0 and 1 are
	 * the choice row and the header row.
	 */
	public ClanInfo[] itemSlots;
	/**
	 * Teams listed on the team screen's second tab, one per row.
	 */
	public ClanInfo[] equipSlots;
	/**
	 * Member list of a team being viewed. Whenever both lists are set, this one is used in
	 * preference to altItemList.
	 */
	public MenuList inventoryList;
	/**
	 * The player's own team members. Its size decides how many choice columns the team screen
	 * offers and whether leaving needs a confirmation.
	 */
	public MenuList altItemList;
	/**
	 * Shop entries for the team screen's third tab, one per row; while null that tab shows a
	 * loading notice.
	 */
	public Item[] equippedItems;
	/**
	 * Support items for the team screen's fourth tab; while null the tab shows a purchase hint
	 * instead of rows.
	 */
	public Item[] lentPanels;
	/**
	 * Small card button in a screen corner. Its code 1009 re-runs layout, and resetLayout places
	 * it.
	 */
	private MenuItem cardView;
	/**
	 * Shared images. The constructor loads each one only while it is still null, so every later
	 * instance reuses the same objects.
	 */
	private static Image emptySlotImage;
	private static Image selectedSlotImage;
	private static Image lockedSlotImage;
	private static Image itemImage;
	private static Image itemFrameImage;
	private static Image activeTabImage;
	private static Image frameIcon;
	private static Image itemEquipImage;
	private static Image frameImage;
	public static Image moneyIcon;
	public static Image diamondIcon;
	private static Image headerIcon;
	public static Image cursorFlashImage;
	private static Image cursorImage;
	private static Image socketImage;
	/**
	 * Zero-based page of the team list being shown; the header prints infoRow + 1 out of
	 * infoRowCount.
	 */
	public byte infoRow;
	/**
	 * Number of team list pages. A value above 1 turns on paging by key wrap-around, by overscroll
	 * in update and the pull hints in drawEquipped.
	 */
	public byte infoRowCount;
	/**
	 * Panel width in pixels, set to 176 in the static block. Every row fill uses it as its width.
	 */
	public static int barWidth;
	/**
	 * Half of barWidth. The achievement rows use panelX + defaultHeight as their centre line for
	 * names, bars and reward lines.
	 */
	private static int defaultHeight;
	// 0 = panel on the left side, 1 = panel on the right side
	private int side = 0;
	/**
	 * Left edge of the list area: 2 on the left side, screenWidth - listWidth on the right side.
	 */
	private int panelX;
	/**
	 * Top of the list area, 60, below the 30-pixel tab strip and the 28-pixel title strip.
	 */
	private int panelY;
	/**
	 * List area width, panelWidth - 4, which is 172.
	 */
	public int listWidth;
	/**
	 * List area height, panelHeight - 81, used for clipping, maxScroll and centring a chosen row.
	 */
	private int listHeight;
	public MessageBox2 scrollbar;
	/**
	 * Highlighted row, or -1 when none. Touch devices start at -1 and key devices at 0. A tap
	 * below the last row gives -1.
	 */
	private int selectedIndex;
	/**
	 * Column chosen inside the selected row: a choice in the team screen's first row or a button
	 * of a team message. -1 means none, and key moves reset it to 0.
	 */
	private int lastSelected;
	/**
	 * When true, moving up past the first row leaves no row selected. On key devices the tab keys
	 * also stop switching header tabs, so left and right can pick a column inside the row instead.
	 */
	private boolean allowNone;
	/**
	 * Team screen first-tab modes. canInvite shows the team list, showDetails the member list and
	 * hasSubList the message history. enterMenu and the row-0 choices set one of them, and the
	 * drawing and detail code test them in that order.
	 */
	public boolean canInvite;
	public boolean hasSubList;
	public boolean showDetails;
	private int pressX;
	private int pressY;
	/**
	 * Last three pointer y samples, newest first. Their differences give the drag step and the
	 * fling speed.
	 */
	private int[] recentPositions = new int[3];
	/**
	 * True from a press inside the list until the release. While it is set, the scroll and slide
	 * easing in update pause so the list follows the finger exactly.
	 */
	private boolean dragging;
	/**
	 * Whether the list was still flinging when this press began. Such a press only stops the
	 * fling; it does not select a row by holding or tapping.
	 */
	private boolean hadMomentum;
	/**
	 * Frames left until update builds the open row's buttons and detail. It is set to 1 so the
	 * build runs in the very next update, after the selection has settled.
	 */
	private int cycleCounter;
	/**
	 * Fling speed in hundredths of a pixel per frame. update adds one hundredth of it to cursorX
	 * and decays it by a tenth each frame.
	 */
	private int flingVelocity;
	private MessageItem currentCard;
	private String[][] itemLabels;
	/**
	 * Status text centred in the team list when only the two fixed rows exist.
	 */
	public String statusLine = "";
	/**
	 * Text of the team screen's header row.
	 */
	public String searchText = "";
	public int chatIndex;
	/**
	 * Frames the pointer has been held during a drag. More than 5 frames without vertical movement
	 * counts as a hold and selects the row under the finger.
	 */
	private int moveDelta;
	private int moveVelocity;
	/**
	 * Armed by each new press and cleared after one page request. A single pull past an end
	 * therefore asks for only one page, however long it is held.
	 */
	private boolean canTurnPage;
	public static String[] rankNames;
	/**
	 * One flag per bet tier in screen 27. A set flag draws the marker icon on that row, and code
	 * 1201 sends the inverse of the flag.
	 */
	public boolean[] tabEnabled = new boolean[4];
	/**
	 * Set when the shown item has an upgrade level. drawPanel then starts the detail 10 pixels
	 * lower, matching the 10 pixels showMessage added to selectedHeight.
	 */
	private boolean hasBonus;
	/**
	 * Gap between action buttons, computed by drawPanel and reused by the hit tests in
	 * handleInput. Taps are therefore tested against the positions of the last drawn frame.
	 */
	private int dragStart;
	/**
	 * Top y of the action buttons, stored by drawPanel for the same hit tests.
	 */
	private int listBaseY;
	/**
	 * Highlighted action button. Keys wrap it over menuItems. On touch devices it is -1 except
	 * while a finger rests on a button.
	 */
	private int selectedAction;
	/**
	 * Current extra height of the open row. update eases it toward targetDetailHeight, and every
	 * renderer pushes the rows after the selected one down by it.
	 */
	private int detailHeight;
	/**
	 * Height the open row's detail should reach, set by showMessage or the map case to
	 * selectedHeight - (rowHeight - 1). It is 0 whenever no row is open.
	 */
	private int targetDetailHeight;
	/**
	 * Messages of the chat screen in stored order. initChat puts a placeholder world-chat entry at
	 * index 0 when the list is empty.
	 */
	public MenuList actionMenu = new MenuList("");
	/**
	 * Labels of the six stat rows in screen 7. Their order matches amounts, levels, quantities,
	 * statBonuses and cachedImages.
	 */
	private String[] statNames = {"Sinh l\u1ef1c", "Ph\u00f2ng th\u1ee7", "T\u1ea5n c\u00f4ng", "May m\u1eafn",
			"\u0110\u1ed3ng \u0111\u1ed9i", "T\u1ed1c \u0111\u1ed9"};
	/**
	 * Stat row icons loaded by loadItemImages. They are released when the stat screen finishes
	 * sliding off.
	 */
	public static Image[] cachedImages;
	/**
	 * Player shown by the profile screen 28.
	 */
	private Actor selectedActor;
	/**
	 * Quantity used by the buy codes: 1, 10 or 50, set by codes 1020 to 1022. It is also the
	 * number printed in screen 7's title.
	 */
	private int buyQuantity;
	/**
	 * Points still to spend in screen 7, taken from the player's skill points. Code 1060 spends
	 * one, and at 0 the row only shows a notice.
	 */
	private int quantityStep;
	/**
	 * Displayed stat values of screen 7. They are copied from quantities when the screen opens and
	 * raised locally as points are spent.
	 */
	private int[] amounts;
	/**
	 * Points spent on each stat during this visit, shown as a plus value. They are cleared only
	 * when the screen opens from an inactive panel.
	 */
	private int[] statBonuses = new int[6];
	/**
	 * Set by hide. While set, processInput ignores input; the next update clears it and sets the
	 * slide target that moves the panel out.
	 */
	private boolean resetScroll;
	/**
	 * True while the selected row shows its detail panel and action buttons.
	 */
	public boolean expanded;
	/**
	 * Scaled step of the detail-height easing, the remaining difference times 4.
	 */
	private int detailStep;
	/**
	 * Fraction carry of the detail-height easing; only its low four bits are kept between frames.
	 */
	private int detailRemainder;
	/**
	 * Set while the room-number dialog chain started by code 1094 is open; code 1027 clears it
	 * when the dialog is closed.
	 */
	public boolean animating;
	/**
	 * Reset to -1 by resetLayout and counted down on touch devices by update while positive.
	 */
	private int pendingSelect;
	/**
	 * First wrapped line of each chat message, built by initChat and drawn as the second line of
	 * its row.
	 */
	private String[] chatLines;
	/**
	 * Action buttons of the open row. They are rebuilt every time a row opens, and drawPanel and
	 * handleInput both iterate over them.
	 */
	private MenuList menuItems;
	/**
	 * Each menuItems label wrapped to 36 pixels, one entry per button, filled by buildMenuLabels.
	 */
	private String[][] detailRows;
	/**
	 * Shop mode set by setCategory. 1 offers quantities 1, 10 and 50 for single-currency items,
	 * and 0 offers a single buy.
	 */
	private byte commandCode;
	/**
	 * Name picker dialog. While it animates it receives all input and updates and is drawn over
	 * the panel.
	 */
	public LevelPicker dialog;
	/**
	 * These four flags choose which code row 0 of the nine-row settings list sends; the first one
	 * that is set wins.
	 */
	boolean hasBuyTab = false;
	boolean hasSellTab = false;
	boolean hasGiftTab = false;
	boolean hasBoostTab = false;
	/**
	 * Rows of the string list screens. initMainMenu and initBattleMenu replace it, and its length
	 * picks the settings layout in update.
	 */
	static String[] actionNames;
	/**
	 * Achievement entries for screen 22, one per 50-pixel row.
	 */
	public MenuList inventoryItems;
	/**
	 * Friends for screen 9 or top players for screen 10.
	 */
	public MenuList friendList;
	/**
	 * Room list entries for screen 8. An entry with roomId -1 is a group heading that the up and
	 * down keys step over.
	 */
	public MenuList descLabel;
	private ClanMember popup;
	private MenuList detailList;
	/**
	 * Wrapped detail lines of the open row, in the markup that drawPanel reads: a leading |font|
	 * or |font|align| part, or -- for a rule.
	 */
	private String[] chatHeaders;
	/**
	 * Full height of the open row: the row itself, 12 pixels per detail line and 33 more when
	 * there are buttons.
	 */
	private int selectedHeight;
	/**
	 * Detail text width. barWidth is set in the static block before any instance exists, so this
	 * is 174.
	 */
	private int contentWidth = MenuScreen.barWidth - 2;
	/**
	 * Server id of each shop tab, sent with its page requests.
	 */
	public int[] itemIds;
	/**
	 * Base values of the six stats, copied into amounts when screen 7 opens.
	 */
	public short[] quantities = new short[6];
	/**
	 * Increase per spent point for each stat, shown in brackets and added to the amount by code
	 * 1063.
	 */
	public byte[] levels = new byte[6];
	private boolean pressed;
	/**
	 * On the team screen's second tab, true while a chosen team's members are listed instead of
	 * the team list.
	 */
	public boolean hasSelectedPet;
	public static String currencyName;
	/**
	 * Colours of the left block of server rows, indexed by levelTable.
	 */
	private int[] colorPalette = {43520, 14743570, 14155776};
	/**
	 * Server table for screen 25, compared with HomeScreen.selectedServer on selection; -1 hides a
	 * row's numbers. levelTable gives each row's colour index, and costTable and rewardTable the
	 * two numbers printed after it.
	 */
	public static int[] statTable;
	public static int[] levelTable;
	public static int[] costTable;
	public static int[] rewardTable;
	/**
	 * Items this player offers in the trade.
	 */
	public MenuList myTradeList = new MenuList("vMyGD");
	/**
	 * Items the other side offers in the trade.
	 */
	public MenuList friendTradeList = new MenuList("vFriendGD");
	/**
	 * Trade lock, toggled by the second-to-last trade row. While set, no items or gold can be
	 * added, and the rows change colour.
	 */
	private boolean confirmPending;
	/**
	 * The trade footer shows one of two texts by this flag. The final row opens its confirm dialog
	 * only while it is set.
	 */
	public boolean editing;
	/**
	 * Set by code 7002 after the final confirmation; the lock row then only clears it.
	 */
	private boolean hideDetails;
	private static String[][] groupTabLabels;
	/**
	 * Gold this player offers in the trade, stored by code 7003 and shown in the total row of the
	 * own list.
	 */
	private int maxNameWidth;
	/**
	 * Total shown in the total row of the other side's list.
	 */
	public int openedPanel;
	private boolean dirty;
	public static final int TAB_BOSS = 17;
	public static final int TAB_BUY_ITEMS = 22;
	/**
	 * Squad offers listed in screen 15.
	 */
	private MenuList choiceList;
	private int slideDelta;
	private int slideRemainder;
	/**
	 * In screen 22, set when the selected entry's reward is not ready. Its button is then drawn
	 * locked and ignores taps and keys.
	 */
	private boolean entryLocked;
	public ClanShop clanShop;
	// the board entered last (message 76 or an accepted invitation), for the waiting room
	public static byte boardId;
	/**
	 * Name of that board, stored together with boardId by setBoardTitle.
	 */
	public static String boardTitle;

	static {
		(new String[1][])[0] = new String[]{"Khu", "V\u1ef1c"};
		(new String[1][])[0] = new String[]{"B\u1ea3n", "\u0111\u1ed3"};
		// Shared image and sizes. barWidth must be set here before any instance is built, because
		// contentWidth copies it during construction.
		bannerImage = MainCanvas.loadResourceImage("/gui2/22.png");
		barWidth = 176;
		defaultHeight = 88;
		// Four bet-tier labels, one per row of screen 27 and one per tabEnabled flag.
		rankNames = new String[]{"0", "100-1000", "1000-10000", "10000-50000"};
		actionNames = new String[]{"", "Ch\u1ecdn chi\u1ebfn tr\u01b0\u1eddng", "Ch\u1ecdn ti\u1ec1n c\u01b0\u1ee3c",
				"Tho\u00e1t"};
		// Tab labels of the trade set 24; resetPage installs them again in tabLabels.
		groupTabLabels = new String[][]{Strings.groupNames, Strings.subNames, Strings.extraNames};
	}

	/**
	 * Clears the remembered tabs, creates the corner card button and loads any shared image that
	 * is not loaded yet.
	 */
	public MenuScreen() {
		this.initSavedTabs();

		// Code 1009 makes the card button re-run layout for the current list.
		this.cardView = new MenuItem("", this, 1009, null);

		// load icon images if not already loaded
		if (emptySlotImage == null) {
			emptySlotImage = MainCanvas.loadResourceImage("/gui2/tabshop0.png");
		}

		if (selectedSlotImage == null) {
			selectedSlotImage = MainCanvas.loadResourceImage("/gui2/tabshop1.png");
		}

		if (lockedSlotImage == null) {
			lockedSlotImage = MainCanvas.loadResourceImage("/gui2/tabshop2.png");
		}

		if (activeTabImage == null) {
			activeTabImage = MainCanvas.loadResourceImage("/gui2/tabshops0.png");
		}

		if (frameIcon == null) {
			frameIcon = MainCanvas.loadResourceImage("/gui2/tabshops1.png");
		}

		if (itemImage == null) {
			itemImage = MainCanvas.loadResourceImage("/gui2/it.png");
		}

		if (itemEquipImage == null) {
			itemEquipImage = MainCanvas.loadResourceImage("/gui2/itequip.png");
		}

		if (itemFrameImage == null) {
			itemFrameImage = MainCanvas.loadResourceImage("/gui2/itf.png");
		}

		if (frameImage == null) {
			frameImage = MainCanvas.loadResourceImage("/gui2/bd3.png");
		}

		if (moneyIcon == null) {
			moneyIcon = MainCanvas.loadResourceImage("/imgMoney.png");
		}

		if (diamondIcon == null) {
			diamondIcon = MainCanvas.loadResourceImage("/imgDiamond.png");
		}

		if (headerIcon == null) {
			headerIcon = MainCanvas.loadResourceImage("/gui2/loa.png");
		}

		if (cursorFlashImage == null) {
			cursorFlashImage = MainCanvas.loadResourceImage("/gui2/bua0.png");
		}

		if (cursorImage == null) {
			cursorImage = MainCanvas.loadResourceImage("/gui2/bua1.png");
		}

		if (socketImage == null) {
			socketImage = MainCanvas.loadResourceImage("/gui2/socket.png");
		}
	}

	// clears the remembered tab selection of every tab set
	private void initSavedTabs() {
		// Sized to the number of tab sets, so every currentTab value has a slot.
		this.savedTabs = new int[tabLabels.length];
		for (int i = 0; i < this.savedTabs.length; i++) {
			this.savedTabs[i] = -1;
		}
	}

	// resets panel geometry, tab data and scroll state for the given side
	public void setLayout(int mode) {
		// Restore this set's remembered tab; -1 means none has been chosen yet, so the first tab
		// is used.
		selectedTab = 0;
		if (this.savedTabs[currentTab] != -1) {
			selectedTab = this.savedTabs[currentTab];
		}
		panelWidth = barWidth;
		panelHeight = MainCanvas.screenHeight;
		index = 0;
		rowHeight = 24;
		this.side = mode;
		if (this.side == 0) {
			panelX = 2;
			panelY = 60;
			listWidth = panelWidth - 4;
			listHeight = panelHeight - 81;
			// Starting the slide at listWidth with target 0 makes the left panel glide in over the
			// following frames.
			scrollX = listWidth;
			cursorIndex = 0;
			listX = 0;
		} else if (this.side == 1) {
			listWidth = panelWidth - 4;
			panelX = MainCanvas.screenWidth - listWidth;
			panelY = 60;
			listHeight = panelHeight - 81;
			listX = panelX - 2;
			// The slide starts far past the screen and eases toward screenWidth - panelWidth.
			scrollX = -(MainCanvas.screenWidth + panelWidth);
			cursorIndex = MainCanvas.screenWidth - panelWidth;
		}

		currentTabs = tabLabels[currentTab];
		if (currentTabs.length > 4) {
			tabWidth = 35;
		} else {
			tabWidth = 42;
		}
		// Example: two tabs of 42 give (176 - 84) / 3 = 30 pixels of gap, three give (176 - 126) /
		// 4 = 12, and four give (176 - 168) / 5 = 1.
		tabGap = (panelWidth - currentTabs.length * tabWidth) / (currentTabs.length + 1);
		savedSelections = new int[currentTabs.length];
		scrollPositions = new int[currentTabs.length];
		for (int i = 0; i < currentTabs.length; i++) {
			// Touch devices start each tab with no row chosen, key devices on row 0.
			savedSelections[i] = MainCanvas.hasPointerEvents ? -1 : 0;
		}

		// Outside the gem screens 19 and 20, any chosen attaching slots are emptied and their bag
		// items lose the equipped mark, so a half-built attachment does not carry over to another
		// screen.
		if (currentTab != 19 && currentTab != 20) {
			if (Actor.equipped[0] != null) {
				Actor.inventory[Actor.equipped[0].slot].equipped = false;
				Actor.equipped[0] = null;
			}

			if (Actor.equipped[1] != null) {
				Actor.inventory[Actor.equipped[1].slot].equipped = false;
				Actor.equipped[1] = null;
			}

			if (Actor.equipped[2] != null) {
				Actor.inventory[Actor.equipped[2].slot].equipped = false;
				Actor.equipped[2] = null;
			}

			if (Actor.equipped[3] != null) {
				Actor.inventory[Actor.equipped[3].slot].equipped = false;
				Actor.equipped[3] = null;
			}
		}
	}

	/**
	 * Readies the panel for display. It resets the open-row height and the buy quantity, places
	 * the card button (a fixed spot on touch devices, the bottom-right corner otherwise) and
	 * reactivates input.
	 */
	public final void resetLayout() {
		selectedHeight = rowHeight;
		pendingSelect = -1;
		buyQuantity = 1;
		if (MainCanvas.hasPointerEvents) {
			cardView.x = 156;
			cardView.y = 3;
		} else {
			cardView.x = MainCanvas.screenWidth - 19;
			cardView.y = MainCanvas.screenHeight - 19;
		}
		active = true;
		resetScroll = false;
	}

	// handles key and pointer input for tab switching and the current tab
	public final void processInput() {
		// Nothing is handled while sliding out, while inactive or while FrameTimer.sessionReady is
		// set.
		if (resetScroll || !this.active || FrameTimer.sessionReady) {
			return;
		}

		// An animating dialog takes the input, and the frame's key state is cleared so nothing
		// reaches the list underneath.
		if (dialog != null && dialog.animating) {
			dialog.handleInput();

			MainCanvas.clearKeyHeld();
			MainCanvas.clearKeyFlags();
			return;
		}

		// keyHeld[13] backs out one level: it closes an open row if there is one, otherwise the
		// whole panel.
		if (MainCanvas.keyHeld[13]) {
			if (expanded) {
				exitSelectMode();
			} else {
				hide();
			}

			MainCanvas.clearKeyHeld();
			return;
		}
		// keyHeld[12] or keyHeld[5] opens the selected row. cycleCounter 1 lets the next update
		// build its buttons and detail.
		if ((MainCanvas.keyHeld[12] || MainCanvas.keyHeld[5]) && !expanded && selectedIndex != -1) {
			expanded = true;
			cycleCounter = 1;
			targetDetailHeight = 0;
			detailHeight = 0;
			selectedAction = 0;
			MainCanvas.clearKeyHeld();
		}

		// The condition reduces to: touch devices always, key devices only while allowNone is
		// false.
		if (!MainCanvas.hasPointerEvents && !allowNone || MainCanvas.hasPointerEvents) {
			MenuScreen screen = this;
			int prevIndex = this.selectedTab;

			if (!expanded) {
				if (MainCanvas.keyHeld[6]) {
					this.selectedTab++;
					if (this.selectedTab >= currentTabs.length) {
						// With a second panel open, moving past the last tab stays on it and sets
						// MainCanvas.useAltControl instead of wrapping to the first tab.
						if (MainCanvas.sideItem != null) {
							this.selectedTab = currentTabs.length - 1;
							MainCanvas.useAltControl = true;
						} else {
							this.selectedTab = 0;
						}

					}
					// Restore the row last chosen on the new tab and remember the tab for this
					// set.
					selectedIndex = savedSelections[this.selectedTab];
					this.savedTabs[currentTab] = this.selectedTab;
					MainCanvas.keyHeld[6] = false;
				}
				if (MainCanvas.keyHeld[4]) {
					this.selectedTab--;
					if (this.selectedTab < 0) {
						this.selectedTab = currentTabs.length - 1;
					}
					// Moving back toward the first tab clears useAltControl again.
					if (MainCanvas.useAltControl) {
						MainCanvas.useAltControl = false;
					}
					selectedIndex = savedSelections[this.selectedTab];
					this.savedTabs[currentTab] = this.selectedTab;
					MainCanvas.keyHeld[4] = false;
				}
			}

			// pointer tap on one of the tab headers
			if (MainCanvas.pointerReleased) {
				int row2 = 0;
				for (int row = 0; row < screen.currentTabs.length; row++) {
					row2 += screen.tabGap;
					// Tab hit area: the top strip from y 2, 25 pixels tall, at x row * tabWidth +
					// (row + 1) * tabGap. Example with tabGap 30 and tabWidth 42: tab 0 covers x
					// 30 to 72 and tab 1 covers x 102 to 144.
					if (MainCanvas.isPointerInRect(row * screen.tabWidth + row2, 2, screen.tabWidth, 25)) {
						screen.selectedTab = row;
						screen.savedTabs[screen.currentTab] = row;
						MainCanvas.pointerReleased = false;
						screen.selectedIndex = screen.savedSelections[screen.selectedTab];
						break;
					}
				}
			}

			// tab changed: load the content of the new tab
			if (prevIndex != screen.selectedTab) {
				// Reload the list for the new tab. Each case sets itemCount and calls layout,
				// directly or through a setup method.
				switch (screen.currentTab) {
					case 0: {
						// Setting cursorIndex to the current scrollX stops any slide in progress
						// at its present position.
						int tmp = screen.scrollX;
						screen.setupMenu();
						screen.cursorIndex = tmp;
						screen.scrollX = tmp;
						break;
					}
					case 1: {
						int tmp = screen.scrollX;

						screen.setupMenu();
						screen.cursorIndex = tmp;
						screen.scrollX = tmp;
						break;
					}
					case 2:
						if (screen.selectedTab == 0) {
							screen.setupSubItems();
						} else {
							screen.itemCount = Actor.quickItems.length;
							screen.layout();
						}
						break;

					case 5:
						screen.setupAllItems();
						break;

					case 16:
						if (screen.selectedTab == 0) {
							screen.itemCount = Actor.quickItems.length;
						} else {
							screen.itemCount = MenuScreen.actionNames.length;
						}

						screen.layout();
						break;

					case 18:
						screen.setupStageList();
						break;

					case 19:
						if (screen.selectedTab == 0) {
							screen.itemCount = Actor.equipped.length;
						} else {
							screen.itemCount = Actor.slotItems.length;
						}
						screen.layout();
						break;

					case 20:
						if (screen.selectedTab == 0) {
							screen.itemCount = Actor.equipped.length;
						} else if (screen.selectedTab == 1) {
							screen.itemCount = Actor.slotItems.length;
						} else {
							screen.setupItems();
						}
						screen.layout();
						break;

					// Team screen tabs: 0 messages or team choice, 1 team list, 2 shop, 3 support
					// items.
					case 21:
						screen.hasSelectedPet = false;

						if (screen.selectedTab == 0) {
							screen.enterMenu();
						}

						if (screen.selectedTab == 1) {
							screen.refreshSkillList();
						}
						if (screen.selectedTab == 2) {
							screen.resetSelection();
						}
						if (screen.selectedTab == 3) {
							screen.allowNone = false;
							screen.itemCount = 0;
							if (screen.lentPanels != null) {
								screen.itemCount = screen.lentPanels.length;

								MathUtil.flush();
								screen.lastSelected = -1;
								screen.selectedIndex = -1;
								screen.layout();
								screen.cursorX = 0;
								screen.scrollOffset = 0;
							}
						}
						break;

					case 23:
						if (screen.selectedTab == 0) {
							screen.setupItems();
						} else if (screen.selectedTab == 1) {
							screen.itemCount = Actor.quickItems.length;
						} else if (screen.selectedTab == 2) {
							screen.itemCount = Actor.boxItems.length;
						} else {
							screen.itemCount = MenuScreen.actionNames.length;
						}
						screen.layout();
						break;

					// Trade screen: the first tab is the bag on the main panel and the other
					// side's offer on the second panel; tabs 1 and 2 are the own and the other
					// side's lists.
					case 24:
						if (screen.selectedTab == 0) {
							if (screen.equals(MainCanvas.sidePanel)) {
								screen.setupItems();
							} else if (screen.equals(MainCanvas.sideItem)) {
								screen.setListMode(false);
							}
						}

						if (screen.selectedTab == 1) {
							screen.setListMode(true);
						}
						if (screen.selectedTab == 2) {
							screen.setListMode(false);
						}
						break;

					default:
						break;
				}

				// Every tab change restores the remembered row, closes any open row and clears
				// pointer and key state, so the same press is not handled again by the new tab.
				screen.selectedIndex = screen.savedSelections[screen.selectedTab];

				if (screen.expanded) {
					screen.expanded = false;
					screen.targetDetailHeight = 0;
					screen.detailHeight = 0;

					if (screen.cursorX > screen.maxScroll) {
						screen.cursorX = screen.maxScroll;
					}
				}

				MainCanvas.clearKeyFlags();
				MainCanvas.clearKeyHeld();
				MainCanvas.resetPointerState();
			}
		}

		// handleInput runs for every screen. On the team screen's first tab, left and right then
		// also pick a column inside the chosen row.
		switch (currentTab) {
			case 21:
				handleInput();
				if (this.selectedTab == 0) {
					if (selectedIndex == -1) {
						lastSelected = -1;
						return;
					}

					// On row 0 the column wraps over the indexes choices; on a message row with
					// buttons it wraps over that message's details.
					if (indexes != null) {
						if (MainCanvas.keyHeld[4]) {
							currentCard = this.getSelectedCard();
							lastSelected--;
							if (this.selectedIndex == 0) {
								if (lastSelected < 0) {
									lastSelected = indexes.length - 1;
								}
							}
							if (this.selectedIndex > 1 && hasSubList && currentCard.details != null) {
								if (lastSelected < 0) {
									lastSelected = currentCard.details.length - 1;
								}
							}
							MainCanvas.keyHeld[4] = false;
						} else if (MainCanvas.keyHeld[6]) {
							currentCard = this.getSelectedCard();
							lastSelected++;
							if (this.selectedIndex == 0) {
								if (lastSelected > indexes.length - 1) {
									lastSelected = 0;
								}
							}
							if (this.selectedIndex > 1 && hasSubList && currentCard.details != null) {
								if (lastSelected > currentCard.details.length - 1) {
									lastSelected = 0;
								}
							}
							MainCanvas.keyHeld[6] = false;
						}
					}
					return;
				}
				break;
			default:
				handleInput();
				break;
		}

	}

	// message for the selected row; rows 0 and 1 are not messages
	private MessageItem getSelectedCard() {
		if (selectedIndex < 2) {
			return null;
		}
		// Rows 0 and 1 are not messages, so row 2 maps to message 0. The largest valid row is the
		// message count + 1.
		if (selectedIndex > MessageItem.recentMessages.size() + 1) {
			return null;
		}
		return (MessageItem) MessageItem.recentMessages.elementAt(selectedIndex - 2);
	}

	/**
	 * Maps a tap's x to a column of the chosen team row, so that lastSelected matches the button
	 * drawn under the finger.
	 */
	private void updateSelectionFromPointer() {
		if (selectedTab == 0 && currentTab == 21) {
			if (selectedIndex == -1) {
				return;
			}

			int cy = 0;
			if (selectedIndex == 0) {
				// Uses the same centring as drawTabbedList. Example: panelX 2, listWidth 172 and
				// two choices of 42 give cy = 2 + 86 - 42 = 46, and a tap at x 100 gives (100 -
				// 46) / 42 = column 1.
				cy = panelX + listWidth / 2 - itemLabels.length * tabWidth / 2;
				lastSelected = (MainCanvas.pointerX - cy) / tabWidth;
			} else {
				currentCard = this.getSelectedCard();
				if (currentCard != null) {
					if (currentCard.details != null) {
						// Message buttons are 40 pixels wide and right-aligned 2 pixels from the
						// list edge, as drawTabbedList draws them.
						cy = panelX + listWidth - 2 - currentCard.details.length * 40;
						lastSelected = (MainCanvas.pointerX - cy) / 40;
					}
					// displayMode 2 messages keep a single-row height when tapped.
					if (currentCard.displayMode == 2) {
						MathUtil.flush();
						selectedHeight = rowHeight;
					}
				}
			}

			// Integer division rounds toward zero, so taps up to one button left of cy would come
			// out as column 0; this check makes them -1.
			if (MainCanvas.pointerX < cy) {
				lastSelected = -1;
			}
		}
	}

	// collapses an expanded row back to its resting state
	public final void exitSelectMode() {
		// The profile screens 28 and 29 have no closed state, so backing out of them closes the
		// panel.
		if (currentTab != 28 && currentTab != 29) {
			MainCanvas.pointerReleased = false;
			expanded = false;

			// Clamp the scroll target, which may have been set for the taller open row.
			if (cursorX > maxScroll) {
				cursorX = maxScroll;
			}
			targetDetailHeight = 0;
			detailHeight = 0;
			return;
		}
		MainCanvas.pointerReleased = false;
		hide();
	}

	/**
	 * After a key move in the team screen's first tab, decides how left and right behave on the
	 * new row. Row 0 gets one choice per itemLabels column, row 1 and team rows get none, and
	 * other rows get a single column.
	 */
	private void prepareItemList() {
		if (currentTab == 21 && selectedTab == 0) {
			allowNone = false;
			MathUtil.flush();

			if (selectedIndex == 0) {
				indexes = new int[itemLabels.length];
				int i = 0;
				while (i < indexes.length) {
					// Fills 0, 1, 2 and so on: the array index is taken before i is incremented.
					indexes[i] = i++;
				}
				allowNone = true;
				return;
			}
			if (selectedIndex == 1) {
				allowNone = false;
				return;
			}
			if (canInvite) {
				return;
			}
			if (selectedIndex > 0) {
				indexes = new int[1];
				allowNone = true;
			}
		}
	}


	
	/**
	 * Turns keyHeld[2] and keyHeld[8] moves and pointer gestures into row selection, scrolling,
	 * flings and taps on the open row's buttons. The labelled block goes first, so that running a
	 * button can skip the remaining button checks for that frame.
	 */
	private void handleInput() {
		boolean moved = false;
		int index;
		// action bar of the expanded row: keys cycle the highlighted action, taps run it
		actionCheck:
		if(expanded) {
			// Screen 22 ignores the buttons while its entry is locked.
			if(expanded && selectedIndex != -1 && menuItems != null && menuItems.size() != 0 && (currentTab != TAB_BUY_ITEMS || !entryLocked)) {
				if(MainCanvas.keyHeld[6]) {
					selectedAction++;
					if(selectedAction >= menuItems.size()) {
						selectedAction = 0;
					}
					MainCanvas.keyHeld[6] = false;
				}
	
				if(MainCanvas.keyHeld[4]) {
					selectedAction--;
					if(selectedAction < 0) {
						selectedAction = menuItems.size() - 1;
					}
					MainCanvas.keyHeld[4] = false;
				}
	
				// Run the highlighted button; -1, the touch state, is treated as the first button.
				if(MainCanvas.keyHeld[12] || MainCanvas.keyHeld[5]) {
					if(selectedAction == -1) {
						selectedAction = 0;
					}
					((MenuItem)menuItems.elementAt(selectedAction)).perform();
				}
	
				if(MainCanvas.pointerReleased) {
					index = menuItems.size();
					// Buttons start at listX + dragStart and step dragStart + 42. Example with two
					// buttons across 176 pixels: dragStart = (176 - 84) / 3 = 30, so the buttons
					// sit at listX + 30 and listX + 102, each 42 by 24.
					int offset = listX + dragStart;
					for(int i = 0; i < index; ++i) {
						int yOffset = listBaseY;
						// The profile screens draw without the list scroll, so only the other
						// screens subtract scrollOffset from the button y.
						if(currentTab != 28 && currentTab != 29) {
							yOffset -= scrollOffset;
						}
	
						if(MainCanvas.isPointerInRect(offset, yOffset, 42, 24)) {
							((MenuItem)menuItems.elementAt(i)).perform();
							MainCanvas.pointerReleased = false;
							MainCanvas.clearKeyFlags();
							MainCanvas.clearKeyHeld();
							MainCanvas.resetPointerState();
							break actionCheck;
						}
						offset += dragStart + 42;
					}
	
					// A tap elsewhere in the panel closes the open row and drops the selection.
					if(MainCanvas.isPointerInRect(listX, 0, panelWidth, panelHeight) && expanded) {
						expanded = false;
						if(cursorX > maxScroll) {
							cursorX = maxScroll;
						}
						selectedIndex = -1;
						targetDetailHeight = 0;
						detailHeight = 0;
						dragging = false;
						MainCanvas.pointerReleased = false;
						MainCanvas.clearKeyFlags();
						MainCanvas.clearKeyHeld();
						MainCanvas.resetPointerState();
					}
				}
	
				// While the finger is down, highlight the button under it. Leaving the block here
				// also skips the touch reset just below.
				if(MainCanvas.pointerPressed) {
					index = menuItems.size();
					int offset = listX + dragStart;
					for(int i = 0; i < index; ++i) {
						if(MainCanvas.isPointerInRect(offset, listBaseY - cursorX, 42, 24)) {
							selectedAction = i;
							break actionCheck;
						}
						offset += dragStart + 42;
					}
				}
	
				// On touch devices no button stays highlighted between presses.
				if(MainCanvas.hasPointerEvents) {
					selectedAction = -1;
				}
			}
		}
        // keyHeld[2] moves up the list. Screen 0 has its own branch so that wrap-around can
        // request shop pages.
        if(MainCanvas.keyHeld[2]) {
        	moved = true;
        	if(currentTab != 0) {
        		selectedIndex--;
        		// Headings in the room list are stepped over.
        		if(selectedIndex > 0 && currentTab == 8 && ((Label)descLabel.elementAt(selectedIndex)).roomId == -1) {
        			selectedIndex--;
	            }
        		if(selectedIndex < 0) {
        			selectedIndex = itemCount - 1;
        			// wrapping past the first row switches to the previous page
        			if(currentTab == 21 && selectedTab == 2 && infoRowCount > 1) {
        				// From the first page, the previous page is the last one.
        				if(infoRow <= 0) {
        					NetClient.getInstance().requestPage((byte)(infoRowCount - 1));
        				} else {
        					NetClient.getInstance().requestPage((byte)(infoRow - 1));
        				}

   						MainCanvas.keyHeld[2] = false;
						return;
        			}
        			
        			// With allowNone, wrapping up leaves nothing selected instead of jumping to
        			// the last row.
        			if(allowNone) {
        				selectedIndex = -1;
        			}
        		}
        	} else {
        		// On an open first row the up key does not move the selection.
        		if(!expanded || selectedIndex != 0) {
        			selectedIndex--;
        		}
        		if(selectedIndex < 0) {
        			// A shop tab with several pages asks for the previous page instead of
        			// wrapping. Page 0 asks for the last page, itemCounts - 1.
        			if(selectedTab < Actor.itemGrid.length && equals(MainCanvas.sidePanel) && itemCounts[selectedTab] > 1) {
        				if(levelCounts[selectedTab] <= 0) {
        					NetClient.getInstance().requestTabPage((byte)itemIds[selectedTab], (byte)(itemCounts[selectedTab] - 1));
        				} else {
        					NetClient.getInstance().requestTabPage((byte)itemIds[selectedTab], (byte)(levelCounts[selectedTab] - 1));
        				}

						MainCanvas.keyHeld[2] = false;
						return;
        			}
        			
        			selectedIndex = itemCount - 1;
        			if(allowNone) {
        				selectedIndex = -1;
        			}
        		}
        	}

			// Any key move remembers the row, resets the column and closes the detail panel.
			savedSelections[selectedTab] = selectedIndex;
			lastSelected = 0;
			expanded = false;
			selectedHeight = rowHeight;
			if(cursorX > maxScroll) {
				cursorX = maxScroll;
			}

			targetDetailHeight = 0;
			detailHeight = 0;
			selectedHeight = rowHeight;
			prepareItemList();
			MainCanvas.keyHeld[2] = false;
		} else if(MainCanvas.keyHeld[8]) {
        	moved = true;
        	if(currentTab != 0) {
        		selectedIndex++;
        		// keyHeld[8] moves down. Headings are stepped over here too, except when the next
        		// entry is the last one.
        		if(currentTab == 8 && selectedIndex < descLabel.size() - 1 && ((Label)descLabel.elementAt(selectedIndex)).roomId == -1) {
        			selectedIndex++;
	            }
        		if(selectedIndex > itemCount - 1) {
        			// wrapping past the last row switches to the next page
        			if(currentTab == 21 && selectedTab == 2 && infoRowCount > 1) {
        				// From the last page, the next page is page 0.
        				if(infoRow >= infoRowCount - 1) {
        					NetClient.getInstance().requestPage((byte)0);
        				} else {
        					NetClient.getInstance().requestPage((byte)(infoRow + 1));
        				}
            			
						MainCanvas.keyHeld[8] = false;
						return;
        			}
        			
        			selectedIndex = 0;
        		}
        	} else {
        		if(!expanded || selectedIndex != itemCount - 1) {
        			selectedIndex++;
        		}
        		if(selectedIndex > itemCount - 1) {
        			if(selectedTab < Actor.itemGrid.length && equals(MainCanvas.sidePanel) && itemCounts[selectedTab] > 1) {
        				// Mirror of the up branch: moving past the last page asks for page 0.
        				if(levelCounts[selectedTab] >= itemCounts[selectedTab] - 1) {
        					NetClient.getInstance().requestTabPage((byte)itemIds[selectedTab], (byte)0);
        				} else {
        					NetClient.getInstance().requestTabPage((byte)itemIds[selectedTab], (byte)(levelCounts[selectedTab] + 1));
        				}
        				
                		MainCanvas.keyHeld[8] = false;
						return;
					}
        			selectedIndex = 0;
        		}
        	}

			savedSelections[selectedTab] = selectedIndex;
			lastSelected = 0;
			expanded = false;
			selectedHeight = rowHeight;
			if(cursorX > maxScroll) {
				cursorX = maxScroll;
			}

			targetDetailHeight = 0;
			detailHeight = 0;
			prepareItemList();
			MainCanvas.keyHeld[8] = false;
		}

		// Centre the chosen row. Example: row 10 with rowHeight 24 and listHeight 239 gives 240 -
		// 119 = 121, which is then clamped to 0 to maxScroll.
		if(moved) {
			cursorX = selectedIndex * rowHeight - listHeight / 2;
			if(cursorX > maxScroll) {
				cursorX = maxScroll;
			}

			if(cursorX < 0) {
				cursorX = 0;
			}

			// At the first row the drawn scroll jumps at once instead of easing.
			if(selectedIndex == itemCount || selectedIndex == 0) {
				scrollOffset = cursorX;
			}
		}

		if(MainCanvas.pointerPressed) {
			dirty = false;
			// A press inside the list starts a drag. The samples are seeded with the current y so
			// the first step is 0.
			if(!dragging && MainCanvas.isPointerInRect(panelX, panelY, listWidth, listHeight)) {
				for(index = 0; index < recentPositions.length; ++index) {
					recentPositions[index] = MainCanvas.pointerY;
				}

				pressY = MainCanvas.pointerY;
				dragging = true;
				canTurnPage = true;
				// A press during a fling only stops it; hadMomentum blocks hold and tap selection
				// for this press.
				hadMomentum = flingVelocity != 0;
				flingVelocity = 0;
			} else if(dragging && !expanded) {
    			moveDelta++;
				int deltaY;
				// holding still on a row selects it
				if(moveDelta > 5 && pressY == MainCanvas.pointerY && !hadMomentum) {
					// Row under the finger is (cursorX + pointerY - panelY) / rowHeight. Example:
					// cursorX 48, pointerY 110 and panelY 60 give 98 / 24 = row 4.
					selectedIndex = (cursorX + MainCanvas.pointerY - panelY) / rowHeight;
					if(selectedIndex >= itemCount) {
						selectedIndex = -1;
					}

					updateSelectionFromPointer();
					targetDetailHeight = 0;
					detailHeight = 0;
					if(cursorX > maxScroll) {
						cursorX = maxScroll;
					}

					expanded = false;
				}

				// Any movement since the last sample cancels a selection made by holding.
				if((deltaY = MainCanvas.pointerY - recentPositions[0]) != 0) {
					if(selectedIndex != -1) {
						selectedIndex = -1;
						lastSelected = -1;
					}
				}

				for(index = recentPositions.length - 1; index > 0; --index) {
					recentPositions[index] = recentPositions[index - 1];
				}

				recentPositions[0] = MainCanvas.pointerY;
				// cursorX follows the finger within 0 to maxScroll, while scrollOffset follows
				// without limits, so the list can be pulled past its ends.
				cursorX -= deltaY;
				if(cursorX < 0) {
					cursorX = 0;
				}

				if(cursorX > maxScroll) {
					cursorX = maxScroll;
				}

				// Past an end, the list moves half as far as the finger, which gives the pull a
				// resistance.
				if(scrollOffset < 0 || scrollOffset > maxScroll) {
					deltaY /= 2;
				}

				scrollOffset -= deltaY;
			}
		}

		// On release, movement under 20 pixels both since the last sample and since the press
		// counts as a tap.
		if(MainCanvas.pointerReleased && dragging) {
			index = MainCanvas.pointerY - recentPositions[0];
			MainCanvas.pointerReleased = false;
			if(MathUtil.abs(index) < 20 && MathUtil.abs(MainCanvas.pointerY - pressY) < 20) {
				flingVelocity = 0;
				// Stop the easing at the current drawn offset, and move pressY far away so the
				// hold test cannot fire again.
				cursorX = scrollOffset;
				pressY = -1000;
				if(!expanded) {
					// Tap on a closed list: select the row under the finger and mark it open;
					// cycleCounter 1 builds its buttons in the next update. A tap below the last
					// row selects nothing.
					selectedIndex = (cursorX + MainCanvas.pointerY - panelY) / rowHeight;
					expanded = true;
					if(selectedIndex >= itemCount) {
						selectedIndex = -1;
						expanded = false;
						if(cursorX > maxScroll) {
							cursorX = maxScroll;
						}
						targetDetailHeight = 0;
						detailHeight = 0;
					}

					updateSelectionFromPointer();
					moveDelta = 0;
					cycleCounter = 1;
					targetDetailHeight = 0;
					detailHeight = 0;
				} else {
					// Tap on an open list: run the button under the finger, otherwise close the
					// row. Screen 22 ignores taps while its entry is locked.
					if(currentTab == TAB_BUY_ITEMS) {
						if(!entryLocked && menuItems != null) {
							index = menuItems.size();
							int offset = listX + dragStart;
							for(int i = 0; i < index; ++i) {
								if(MainCanvas.isPointerInRect(offset, listBaseY - cursorX, 42, 24)) {
									((MenuItem)menuItems.elementAt(i)).perform();
									MainCanvas.pointerReleased = false;
									MainCanvas.clearKeyFlags();
									MainCanvas.clearKeyHeld();
									MainCanvas.resetPointerState();
									dragging = false;
									moveDelta = 0;
									MainCanvas.pointerReleased = false;
									return;
								}
								offset += dragStart + 42;
							}
						}
					} else if(menuItems != null) {
						index = menuItems.size();
						int countItems = listX + dragStart;
						for(int i = 0; i < index; ++i) {
							if(MainCanvas.isPointerInRect(countItems, listBaseY - cursorX, 42, 24)) {
								((MenuItem)menuItems.elementAt(i)).perform();
			    				MainCanvas.pointerReleased = false;
			    				MainCanvas.clearKeyFlags();
			    				MainCanvas.clearKeyHeld();
			    				MainCanvas.resetPointerState();
								dragging = false;
								moveDelta = 0;
								MainCanvas.pointerReleased = false;
								return;
			                }
							countItems += dragStart + 42;
			            }
					}
					selectedIndex = -1;
			        expanded = false;
			        if(cursorX > maxScroll) {
			        	cursorX = maxScroll;
			        }
			        targetDetailHeight = 0;
			        detailHeight = 0;
            	}
			} else if(selectedIndex != -1 && moveDelta > 5) {
				dirty = true;
				moveDelta = 0;
				cycleCounter = 1;
				targetDetailHeight = 0;
				detailHeight = 0;
			} else if(selectedIndex == -1 && !hadMomentum) {
				dirty = true;
				if(scrollOffset < 0) {
					cursorX = 0;
				} else if(scrollOffset > maxScroll) {
					cursorX = maxScroll;
				} else {
					// fling speed from the last few pointer samples
					int deltaY = MainCanvas.pointerY - recentPositions[0] + (recentPositions[0] - recentPositions[1]) + (recentPositions[1] - recentPositions[2]);
					int step;
					// The sum equals pointerY - recentPositions[2]. Anything beyond 10 pixels
					// becomes a fixed step of 10. Example: a finger moving up 30 pixels over the
					// samples gives -30, step -10 and flingVelocity 1000, which scrolls 10 pixels
					// per frame at first.
					if(deltaY > 10) {
						step = 10;
					} else if(deltaY < -10) {
						step = -10;
					} else {
						step = 0;
					}
					flingVelocity = -step * 100;
				}
			}
			dragging = false;
			moveDelta = 0;
			MainCanvas.pointerReleased = false;
		}

		}


	
    /**
     * Sizes the team screen's third tab to its shop entries; with no entries the list is empty.
     */
    public final void resetSelection() {
        itemCount = 0;
        if(equippedItems != null) {
        	itemCount = equippedItems.length;
        	MathUtil.flush();
        	selectedIndex = MainCanvas.hasPointerEvents ? -1 : 0;
		}
        
		selectedIndex = MainCanvas.hasPointerEvents ? -1 : 0;
		layout();
    }



	/**
	 * Recomputes maxScroll, restores this tab's saved scroll clamped to the valid range, and
	 * clears selection and expansion. It needs scrollPositions from setLayout and a selectedTab
	 * inside it. Example: 20 rows of 24 in a 239-pixel list give maxScroll 241.
	 */
	public void layout() {
		maxScroll = itemCount * rowHeight - listHeight;
		if(maxScroll < 0) {
			maxScroll = 0;
		}

		cursorX = scrollOffset = scrollPositions[selectedTab];
		if(scrollOffset < 0) {
			cursorX = 0;
			scrollOffset = 0;
		}

		if(scrollOffset > maxScroll) {
			scrollOffset = cursorX = maxScroll;
		}
		selectedIndex = MainCanvas.hasPointerEvents ? -1 : 0;
		MathUtil.flush();
		expanded = false;
		targetDetailHeight = 0;
		detailHeight = 0;
        if(cursorX > maxScroll) {
        	cursorX = maxScroll;
        }
	}



	/**
	 * Shop screens. The last tab shows 7 equipment rows plus the bag when no second panel is open;
	 * other tabs show the page stored in Actor.itemGrid for that tab.
	 */
	public final void setupMenu() {
		allowNone = false;
		rowHeight = 24;
		if(selectedTab == currentTabs.length - 1 && MainCanvas.sideItem == null) {
			itemCount = Actor.inventory.length + 7;
		} else {
			// Keeps selectedTab inside itemGrid, so the page lookup below stays in range.
			if(selectedTab > Actor.itemGrid.length - 1) {
				selectedTab = Actor.itemGrid.length - 1;
			}
			itemCount = Actor.itemGrid[selectedTab].length;
		}
		if(MainCanvas.hasPointerEvents) {
			selectedIndex = -1;
		} else {
			selectedIndex = 0;
		}
		cursorX = 0;
		scrollOffset = 0;
		layout();
	}



    /**
     * Seven equipment rows followed by one row per bag slot.
     */
    private void setupItems() {
        itemCount = 7 + Actor.inventory.length;
        layout();
    }



	/**
	 * The first tab counts the chest, any other the bag.
	 */
	private void setupSubItems() {
		if(selectedTab == 0) {
			itemCount = Actor.boxItems.length;
		} else {
			itemCount = Actor.quickItems.length;
		}
		layout();
	}



    /**
     * Chest, bag, or equipment plus bag, by tab.
     */
    private void setupAllItems() {
        if(selectedTab == 0) {
            itemCount = Actor.boxItems.length;
        } else if(selectedTab == 1) {
            itemCount = Actor.quickItems.length;
        } else {
    		itemCount = 7 + Actor.inventory.length;
        }
        layout();
    }



	/**
	 * Builds the chat screen. It makes sure a first world-chat row exists, sizes the list, and
	 * keeps the first wrapped line of each message for display.
	 */
	public final void initChat() {
		chatIndex = 0;

		if(actionMenu.size() == 0) {
			ChatMessage chat = new ChatMessage();
			// Marker id of the world-chat row. Row 0 is drawn with a header icon, and its button
			// opens a world chat rather than a reply.
			chat.id = -9999;
			chat.sender = "Chat th\u1EBF gi\u1EDBi";
			chat.text = "";
			actionMenu.addElement(chat);
		}

		itemCount = actionMenu.size();
		layout();

		if(actionMenu.size() > 0) {
			chatLines = new String[actionMenu.size()];
			for(int i = 0; i < actionMenu.size(); ++i) {
				String[] text;
				if(i == 0) {
					text = new String[]{""};
				} else {
					// Only the first line of the wrapped text, within barWidth - 10 = 166 pixels,
					// appears in the row.
					text = Fonts.wrapper.wrap(((ChatMessage) actionMenu.elementAt(i)).text, barWidth - 10);
				}

				chatLines[i] = text[0];
			}
		}
	}



    /**
     * Draws the whole panel in panel coordinates. The slide offset and listX are applied once, and
     * then the screen's title, the footer with gold and gems, the header tabs and the row renderer
     * chosen by currentTab are drawn.
     */
    public final void paint(Graphics graphics) {
        // Undo any translation left by earlier drawing, so the offsets below are absolute.
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        graphics.translate(-this.scrollX, 0);
        graphics.translate(this.listX, 0);
        graphics.setClip(-1000, -1000, 2000, 2000);
        final int bottom = this.panelHeight;
        final int width = this.panelWidth;
        final int left= this.listX;
        // Three nested fills, each one pixel smaller, give a two-pixel border.
        graphics.setColor(16498);
        graphics.fillRect(left, 0, width, bottom);
        graphics.setColor(29357);
        graphics.fillRect(left + 1, 1, width - 2, bottom - 2);
        graphics.setColor(7852020);
        graphics.fillRect(left + 2, 2, width - 4, bottom - 4);    

        // Title strip from y 30, 28 pixels tall, between the header tabs and the list at y 60.
        graphics.setColor(40416);
        graphics.fillRect(this.listX + 1, 30, this.panelWidth - 2, 28);

        switch (this.currentTab) {
            case 0:
            case 1:
                if (this.selectedTab <= Actor.itemGrid.length - 1) {
                    String title = "Ch\u1ecdn m\u1ed9t v\u1eadt ph\u1ea9m";
                    // Shop tabs with more than one page add the page position to the title.
                    if (this.itemCounts[this.selectedTab] > 1) {
                        title = String.valueOf(title) + " (Trang " + (this.levelCounts[this.selectedTab] + 1) + "/" + this.itemCounts[this.selectedTab] + ")";
                    }
                    Fonts.regular.drawString(graphics, title, this.listX + (this.panelWidth >> 1), 38, 2);
                    break;
                }
                Fonts.regular.drawString(graphics, "Trang b\u1ecb", this.listX + (this.panelWidth >> 1), 38, 2);
                break;
            case 2:
            case 4:
            case 5:
                Fonts.regular.drawString(graphics, "Ch\u1ecdn m\u1ed9t v\u1eadt ph\u1ea9m", this.listX + (this.panelWidth >> 1), 38, 2);
                break;
            case 7:
                Fonts.regular.drawString(graphics, "Ch\u1ecdn ti\u1ec1m n\u0103ng", this.listX + (this.panelWidth >> 1), 38, 2);
                break;
            case 8:
                Fonts.regular.drawString(graphics, "Ch\u1ecdn ph\u00f2ng \u0111\u1ec3 ch\u01a1i", this.listX + (this.panelWidth >> 1), 38, 2);
                break;
            case 9:
                if (this.friendList.size() == 0) {
                    Fonts.regular.drawString(graphics, "Ch\u01b0a c\u00f3 b\u1ea1n b\u00e8", this.listX + (this.panelWidth >> 1), 38, 2);
                    break;
                }
                Fonts.regular.drawString(graphics, "Ch\u1ecdn ng\u01b0\u1eddi ch\u01a1i", this.listX + (this.panelWidth >> 1), 38, 2);
                break;
            case 10:
                Fonts.regular.drawString(graphics, "Ch\u1ecdn ng\u01b0\u1eddi ch\u01a1i", this.listX + (this.panelWidth >> 1), 38, 2);
                break;
            case 11:
                Fonts.regular.drawString(graphics, "Ch\u1ecdn nhi\u1ec7m v\u1ee5", this.listX + (this.panelWidth >> 1), 38, 2);
                break;
            case 12:
                Fonts.regular.drawString(graphics, "Ch\u1ecdn \u0111\u1ed9i", this.listX + (this.panelWidth >> 1), 38, 2);
                break;
            case 13:
                Fonts.regular.drawString(graphics, "Ch\u1ecdn th\u00e0nh vi\u00ean", this.panelWidth >> 1, 38, 2);
                break;
            case 14:
                Fonts.regular.drawString(graphics, "Ch\u1ecdn m\u1ec7nh gi\u00e1", this.listX + (this.panelWidth >> 1), 38, 2);
                break;
            case 16:
                if (this.selectedTab == 0) {
                    Fonts.regular.drawString(graphics, "Ch\u1ecdn m\u1ed9t v\u1eadt ph\u1ea9m", this.listX + (this.panelWidth >> 1), 38, 2);
                }
                if (this.selectedTab == 1) {
                    Fonts.regular.drawString(graphics, String.valueOf(Strings.rangeLabel()) + " " + MainCanvas.saveScreen.rangeFrom + "-" + MainCanvas.saveScreen.rangeTo, this.listX + (this.panelWidth >> 1), 38, 2);
                    break;
                }
                break;
            case TAB_BOSS:
            case 26:
                Fonts.regular.drawString(graphics, "Ch\u1ecdn b\u1ea3n \u0111\u1ed3 chi\u1ebfn \u0111\u1ea5u", this.listX + (this.panelWidth >> 1), 38, 2);
                break;
            case 18:
                Fonts.regular.drawString(graphics, "B\u1ea3ng x\u1ebfp h\u1ea1ng", this.listX + (this.panelWidth >> 1), 38, 2);
                break;
            case 21:
                // First team tab: a hint without a team. The message view shows the team's name
                // and slogan, the member view its level, points and member count, and a message
                // view with a row open shows that message's header.
                if (this.selectedTab == 0) {
                    if (Actor.current.clan == null) {
                        Fonts.highlight.drawString(graphics, Strings.noTeamText(), this.listWidth / 2, 36, 2);
                    } else if (!this.hasSubList) {
                        if (!this.showDetails) {
                            final ClanInfo card = Actor.current.clan;
                            if (Actor.current.clan != null) {
                                Fonts.highlight.drawString(graphics, card.name, this.panelWidth / 2, 32, 2);
                                Fonts.drawWrapped(graphics, card.slogan, this.listWidth - 5, this.rowHeight, Fonts.regular);
                            }
                        } else {
                            final ClanInfo card = Actor.current.clan;
                            Fonts.highlight.drawString(graphics, card.name, 5, 32, 0);
                            Fonts.regular.drawString(graphics, String.valueOf(Strings.levelLabel()) + " " + card.level, this.panelWidth - 5, 32, 1);
                            Fonts.regular.drawString(graphics, String.valueOf(Strings.pointsLabel()) + ": " + card.exp, 5, 44, 0);
                            Fonts.number.drawString(graphics, String.valueOf(card.memberCount) + "/" + card.maxMembers, this.panelWidth - 5, 44, 1);
                        }
                    } else if (this.selectedIndex >= 2 && this.selectedIndex <= this.itemCount - 1) {
                        ((MessageItem) MessageItem.recentMessages.elementAt(this.selectedIndex - 2)).paint(graphics, 5, 32, true);
                    }
                }
                if (this.selectedTab == 1) {
                    if (!this.hasSelectedPet) {
                        Fonts.highlight.drawString(graphics, Strings.emptySlotText(), this.panelWidth / 2, 37, 2);
                    } else {
                        final ClanInfo itemSlot = this.itemSlot;
                        Fonts.highlight.drawString(graphics, itemSlot.name, 5, 32, 0);
                        Fonts.regular.drawString(graphics, String.valueOf(Strings.pointsLabel()) + ": " + itemSlot.exp, 5, 44, 0);
                        Fonts.number.drawString(graphics, String.valueOf(itemSlot.memberCount) + "/" + itemSlot.maxMembers, this.panelWidth - 5, 44, 1);
                    }
                }
                if (this.selectedTab == 2) {
                    Fonts.highlight.drawString(graphics, Actor.current.clan.name, 5, 32, 0);
                    Fonts.regular.drawString(graphics, String.valueOf(Strings.levelLabel()) + ": " + Actor.current.clan.level, 5, 44, 0);
                    Fonts.number.drawString(graphics, String.valueOf(Strings.pageLabel()) + " " + (this.infoRow + 1) + "/" + this.infoRowCount, this.panelWidth - 5, 44, 1);
                }
                if (this.selectedTab == 3) {
                    if (this.lentPanels == null) {
                        Fonts.highlight.drawString(graphics, "V\u1eadt ph\u1ea9m h\u1ed7 tr\u1ee3 \u0111\u1ed9i", 5, 32, 0);
                        Fonts.regular.drawString(graphics, "Vui l\u00f2ng mua t\u1ea1i c\u1eeda h\u00e0ng", 5, 44, 0);
                        break;
                    }
                    Fonts.highlight.drawString(graphics, "V\u1eadt ph\u1ea9m h\u1ed7 tr\u1ee3 \u0111ang d\u00f9ng", this.panelWidth / 2, 35, 2);
                    break;
                }
                break;
            case TAB_BUY_ITEMS:
                Fonts.regular.drawString(graphics, "Ho\u00e0n th\u00e0nh nhi\u1ec7m v\u1ee5 \u0111\u1ec3 nh\u1eadn th\u01b0\u1edfng", this.listX + (this.panelWidth >> 1), 38, 2);
                break;
            case 23:
                if (this.selectedTab == 3) {
                    Fonts.regular.drawString(graphics, String.valueOf(Strings.modeLabel()) + " " + WorldScreen.screenMode, this.listX + (this.panelWidth >> 1), 38, 2);
                }
                break;
            case 24:
                if ((this.selectedTab == 0 || this.selectedTab == 1) && equals(MainCanvas.sidePanel)) {
                    Fonts.number.drawString(graphics, String.valueOf(Strings.moveHint) + ", " + Strings.selectHint, this.listX + (MenuScreen.barWidth >> 1), 32, 2, Fonts.plain);
                    Fonts.number.drawString(graphics, String.valueOf(Strings.menuHint) + ", " + Strings.backHint, this.listX + (MenuScreen.barWidth >> 1), 43, 2, Fonts.plain);
                    break;
                }
                break;
            case 25:
                if (this.selectedTab == 0) {
                    Fonts.regular.drawString(graphics, "Ch\u1ecdn khu v\u1ef1c", this.listX + (this.panelWidth >> 1), 38, 2);
                    break;
                }
                break;
            case 27:
                Fonts.regular.drawString(graphics, "Ch\u1ecdn ti\u1ec1n c\u01b0\u1ee3c", this.listX + (this.panelWidth >> 1), 38, 2);
                break;
            case 28:
                if (this.selectedActor != null) {
                    Fonts.regular.drawString(graphics, this.selectedActor.nameTag, this.listX + (this.panelWidth >> 1), 38, 2);
                    break;
                }
                break;
            case 29:
                Fonts.regular.drawString(graphics, MyMidlet.config.nameTag, this.listX + (this.panelWidth >> 1), 38, 2);
                break;
        }
        // Footer band, the bottom 20 pixels: gold icon near x 21 and gem icon near x 110, each
        // followed by the amount.
        graphics.setColor(218230);
        graphics.fillRect(this.listX + 1, bottom - 20, this.panelWidth - 2, 19);
        graphics.drawImage(MenuScreen.moneyIcon, this.listX + 21, bottom - 10, 3);
        graphics.drawImage(MenuScreen.diamondIcon, this.listX + 110, bottom - 11, 3);
        Fonts.currency.drawString(graphics, MyMidlet.config.goldText, this.listX + 34, bottom - Fonts.currency.getHeight() / 2 - 10, 0);
        Fonts.currency.drawString(graphics, MyMidlet.config.gemsText, this.listX + 123, bottom - Fonts.currency.getHeight() / 2 - 10, 0);

        // The header tabs are drawn after the title strip.
        this.drawHeaderTitle(graphics);
        // Exceptions thrown by a row renderer are caught here, so the card button and dialog below
        // are still drawn that frame.
        try {
            switch (this.currentTab) {
                case 0:
                case 1:
                    // When the selected tab is one past the shop pages, the equipment and bag rows
                    // are shown instead of a shop page.
                    if (this.selectedTab == Actor.itemGrid.length) {
                        this.drawInventoryRows(graphics);
                        break;
                    }
                    this.drawCategoryRows(graphics);
                    break;
                case 2:
                    if (this.selectedTab == 0) {
                        this.drawEquipRows(graphics);
                        break;
                    }
                    this.drawBagRows(graphics);
                    break;
                case 4:
                    this.drawInventoryRows(graphics);
                    break;
                case 5:
                    if (this.selectedTab == 0) {
                        this.drawEquipRows(graphics);
                        break;
                    }
                    if (this.selectedTab == 1) {
                        this.drawBagRows(graphics);
                        break;
                    }
                    if (this.selectedTab == 2) {
                        this.drawInventoryRows(graphics);
                        break;
                    }
                    break;
                case 6:
                    this.drawQueueRows(graphics);
                    break;
                case 7:
                    this.drawStatRows(graphics);
                    break;
                case 8:
                    this.drawLabelRows(graphics);
                    break;
                case 9:
                case 10:
                    this.drawFriendRows(graphics);
                    break;
                case 15:
                    this.drawEntryRows(graphics);
                    break;
                case 16:
                    if (this.selectedTab == 0) {
                        this.drawBagRows(graphics);
                        break;
                    }
                    this.drawStringRows(graphics);
                    break;
                case TAB_BOSS:
                    this.drawMonsterList(graphics);
                    break;
                case 18:
                    this.drawCardRows(graphics);
                    break;
                case 19:
                    if (this.selectedTab == 0) {
                        this.drawSkillSlotRows(graphics);
                    }
                    if (this.selectedTab == 1) {
                        this.drawEquipment(graphics);
                        break;
                    }
                    break;
                case 20:
                    if (this.selectedTab == 0) {
                        this.drawSkillSlotRows(graphics);
                    }
                    if (this.selectedTab == 1) {
                        this.drawEquipment(graphics);
                    }
                    if (this.selectedTab == 2) {
                        this.drawInventoryRows(graphics);
                        break;
                    }
                    break;
                case 21:
                    if (this.selectedTab == 0) {
                        if (this.itemLabels == null) {
                            this.drawShop(graphics);
                        } else {
                            this.drawTabbedList(graphics);
                        }
                    }
                    if (this.selectedTab == 1) {
                        this.drawShop(graphics);
                    }
                    if (this.selectedTab == 2) {
                        this.drawEquipped(graphics);
                    }
                    if (this.selectedTab == 3) {
                        this.paintItemList(graphics);
                        break;
                    }
                    break;
                case TAB_BUY_ITEMS:
                    this.drawItemRows(graphics);
                    break;
                case 23:
                    if (this.selectedTab == 0) {
                        this.drawInventoryRows(graphics);
                    } else if (this.selectedTab == 1) {
                        this.drawBagRows(graphics);
                    } else if (this.selectedTab == 2) {
                        this.drawEquipRows(graphics);
                    } else {
                        this.drawStringRows(graphics);
                    }
                    break;
                case 24:
                    if (this.selectedTab == 0) {
                        if (this.equals(MainCanvas.sidePanel)) {
                            this.drawInventoryRows(graphics);
                        } else {
                            this.drawList(graphics, false);
                        }
                    }
                    if (this.selectedTab == 1) {
                        this.drawList(graphics, true);
                    }
                    if (this.selectedTab == 2) {
                        this.drawList(graphics, false);
                    }
                    break;
                case 25:
                    this.drawSlotRows(graphics);
                    break;
                case 26:
                    this.drawBossList(graphics);
                    break;
                case 27:
                    this.drawRowLabels(graphics);
                    break;
                case 28:
                    if (this.selectedActor != null) {
                        final Actor item = this.selectedActor;
                        final int x = this.panelX;
                        final int y = this.panelY;
                        // Profile of another player: full body, name, level, online state icon,
                        // rank sprite and team badge, with the detail panel starting 50 pixels
                        // below the top.
                        final int rowSpan = this.rowHeight - 1;
                        final int textX = this.panelX + 32;
                        final int rowTop = this.panelY;
                        final Fonts plainFont = Fonts.plain;
                        graphics.setColor(11657202);
                        graphics.fillRect(2 + this.listX, rowTop, MenuScreen.barWidth - 4, bottom - rowTop);
                        item.animFrame = 0;
                        item.drawBody(graphics, x + 15, y + 45);
                        Fonts.heading.drawString(graphics, item.nameTag, textX + 25, rowTop + 1, 0);
                        plainFont.drawString(graphics, item.levelText, textX + 15, rowTop + 12, 0);
                        // The state picks one 7-by-7 cell of statBarImage: y 0, 14 and 7 for
                        // states 0, 1 and 2.
                        if (item.status == 0) {
                            graphics.drawRegion(MenuScreen.statBarImage, 0, 0, 7, 7, 0, x + 32 + 5, rowTop + 3, 0);
                        }
                        if (item.status == 1) {
                            graphics.drawRegion(MenuScreen.statBarImage, 0, 14, 7, 7, 0, x + 32 + 5, rowTop + 3, 0);
                        }
                        if (item.status == 2) {
                            graphics.drawRegion(MenuScreen.statBarImage, 0, 7, 7, 7, 0, x + 32 + 5, rowTop + 3, 0);
                        }
                        ImageCache.drawSprite(graphics, item.levelIcon, this.listWidth - 10, rowTop + rowSpan / 2, 0, 3, true);
                        if (item.clan != null && item.clan.id != 0) {
                            item.drawHpBarAt(graphics, this.listWidth - 28, rowTop + rowSpan / 2);
                        }
                        this.drawPanel(graphics, 2 + this.listX, rowTop + 50);
                        break;
                    }
                    break;
                case 29:
                    // Own profile: title, rank sprite, two bars, then five value rows 17 pixels
                    // apart for cups, score, gold, gems and a counter over its maximum.
                    final int infoX = this.panelX + 42;
                    final Actor player = MyMidlet.config;
                    final int infoY = this.panelY - 30;
                    final Fonts titleFont = Fonts.regular;
                    final int titleX = infoX + 50;
                    final int titleY = infoY + 40;
                    final int anchor = 2;
                    titleFont.drawString(graphics, player.title, titleX, titleY, anchor);
                    ImageCache.drawSprite(graphics, player.levelIcon, infoX + 5, infoY + 45, 0, 0, false);
                    GameInit.drawTopBar(graphics, infoX + 25, infoY + 55);
                    graphics.drawImage(GameInit.avengerImage, infoX + 4, infoY + 61, 0);
                    GameInit.drawBottomBar(graphics, infoX + 25, infoY + 68);
                    final Fonts valueFont = Fonts.number;
                    final Fonts borderFont = Fonts.plain;
                    final int rankY = infoY + 81;
                    graphics.drawRegion(GameInit.itemImage, 0, 0, 16, 16, 0, infoX + 6, rankY, 0);
                    valueFont.drawString(graphics, String.valueOf(player.cups), infoX + 27, rankY + 2, 0, borderFont);
                    final int scoreY = rankY + 17;
                    graphics.drawImage(GameInit.kdaIcon, infoX + 6, scoreY, 0);
                    valueFont.drawString(graphics, player.scoreText, infoX + 27, scoreY + 2, 0, borderFont);
                    final int coinsY = scoreY + 17;
                    graphics.drawImage(MenuScreen.moneyIcon, infoX + 6, coinsY, 0);
                    valueFont.drawString(graphics, MyMidlet.config.goldText, infoX + 27, coinsY + 2, 0, borderFont);
                    final int goldY = coinsY + 17;
                    graphics.drawImage(MenuScreen.diamondIcon, infoX + 6, goldY, 0);
                    valueFont.drawString(graphics, MyMidlet.config.gemsText, infoX + 27, goldY + 2, 0, borderFont);
                    final int counterY = goldY + 17;
                    graphics.drawImage(MenuScreen.cursorFlashImage, infoX + 6, counterY, 0);
                    valueFont.drawString(graphics, String.valueOf(Actor.counter) + "/" + Actor.counterMax, infoX + 27, counterY + 2, 0, borderFont);
                    break;
            }
        } catch (Exception ex) {
        }
        // Reset the clip before the card button and dialog, which draw outside the list area.
        MainCanvas.resetClip(graphics);
        // The card button appears only once the slide has finished.
        if (this.scrollX == this.cursorIndex) {
            this.cardView.paint(graphics);
        }
        if (this.dialog != null && this.dialog.animating) {
            this.dialog.render(graphics);
        }
    }



    // Draws the team support items; the selected row is expanded and followed by its detail panel.
    private void paintItemList(final Graphics graphics) {
        // Clip to the list area; with no items, a centred notice replaces the rows.
        graphics.setClip(this.panelX, this.panelY, this.listWidth, this.listHeight);
        if (this.itemCount == 0) {
            final Fonts noticeFont = Fonts.notice;
            final String message = "Ch\u01b0a c\u00f3 item \u0111\u1ed9i";
            final int centerX = this.panelX + this.listWidth / 2;
            final int centerY = this.panelY + this.listHeight / 2;
            final Fonts mediumFont = Fonts.medium;
            noticeFont.drawString(graphics, message, centerX, centerY - mediumFont.height / 2, 2);
            return;
        }
        graphics.translate(0, -this.scrollOffset);
        graphics.setColor(0);
        for (int i = 0; i < this.itemCount; ++i) {
            final int rowX = this.panelX;
            final int iconTop = this.panelY + i * this.rowHeight;
            final int rowSpan = this.rowHeight - 1;
            final int textX = this.panelX + 32;
            final int textTop = this.panelY + i * this.rowHeight;
            int fillHeight = this.rowHeight - 1;
            Fonts font = Fonts.plain;
            if (i == this.selectedIndex) {
                fillHeight = this.selectedHeight;
                font = Fonts.highlight;
                // The selected row gets a clip tall enough for the row plus detailHeight, so its
                // expanded content is cut at that height.
                graphics.setClip(2 + this.listX, textTop, this.listWidth, rowSpan + this.detailHeight);
            }
            int iconY = iconTop;
            int textY = textTop;
            // Rows after the selected one are pushed down by detailHeight to make room for the
            // expanded row.
            if (i > this.selectedIndex) {
                iconY = iconTop + this.detailHeight;
                textY = textTop + this.detailHeight;
            }
            graphics.setColor((i == this.selectedIndex) ? 24725 : 11657202);
            graphics.fillRect(2 + this.listX, textY, MenuScreen.barWidth, fillHeight);
            if (this.lentPanels != null) {
                // Stackable items, with quantity above 1, move the icon 5 pixels left.
                ImageCache.drawSprite(graphics, this.lentPanels[i].template.iconId, rowX + 16 - ((this.lentPanels[i].quantity > 1) ? 5 : 0), iconY + rowSpan / 2, 0, 3, true);
                // Type 5 items indent their text by 7 pixels.
                final int textIndent = (this.lentPanels[i].template.type != 5) ? 0 : 7;
                final StringBuffer label = new StringBuffer(String.valueOf(this.lentPanels[i].template.name));
                final String plusText = (this.lentPanels[i].upgrade > 0) ? (" +" + this.lentPanels[i].upgrade) : "";
                font.drawString(graphics, label.append(plusText).toString(), textX + textIndent, textY, 0);
                if (this.lentPanels[i].options != null) {
                    // The second line shows the label of option 1.
                    font.drawString(graphics, this.lentPanels[i].options[1].label(), textX + textIndent, textY + 11, 0);
                }
            }
            if (i == this.selectedIndex) {
                // After the detail panel, translation and clip are rebuilt the same way paint set
                // them, so the following rows still draw in list coordinates inside the list clip.
                this.drawPanel(graphics, 2 + this.listX, textY + this.rowHeight - 1);
                graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
                graphics.translate(-this.scrollX, 0);
                graphics.translate(this.listX, 0);
                graphics.setClip(-1000, -1000, 2000, 2000);
                graphics.setClip(this.panelX, this.panelY, this.listWidth, this.listHeight);
                graphics.translate(0, -this.scrollOffset);
            }
        }
    }



    /**
     * Team shop rows from equippedItems. Pull hints show when there are several pages, and a
     * loading notice shows while the entries are missing.
     */
    private void drawEquipped(Graphics g) {
        g.setClip(this.panelX, this.panelY, this.listWidth, this.listHeight);
        // Pull hints shown when the list is dragged past its ends
        if (this.infoRowCount > 1 && MainCanvas.hasPointerEvents) {
            if (this.scrollOffset < -50) {
                MainCanvas.drawSpinner(this.panelX + (this.listWidth / 2), this.panelY + 30, g);
            } else if (this.scrollOffset < 0) {
                Fonts.normalFont.drawString(g, Strings.hintUp(), this.panelX + (this.listWidth / 2), this.panelY + 15, 2);
            } else if (this.maxScroll >= 0) {
                if (this.scrollOffset > this.maxScroll + 50) {
                    MainCanvas.drawSpinner(this.panelX + (this.listWidth / 2), (this.panelY + this.listHeight) - 30, g);
                } else if (this.scrollOffset > this.maxScroll) {
                    Fonts.normalFont.drawString(g, Strings.hintDown(), this.panelX + (this.listWidth / 2), (this.panelY + this.listHeight) - 25, 2);
                }
            }
        }
        g.translate(0, -this.scrollOffset);
        g.setColor(0);
        if (this.equippedItems == null) {
            Fonts.titleFont.drawString(g, Strings.loadingText(), this.panelX + (this.listWidth / 2), (this.panelY + (this.listHeight / 2)) - (Fonts.metrics.height / 2), 2);
            return;
        }
        for (int j = 0; j < this.itemCount; j++) {
            int colState = this.panelX;
            int deltaX = this.panelY + (j * this.rowHeight);
            int sliderX = this.rowHeight - 1;
            int textX = this.panelX + 28;
            int deltaY = this.panelY + (j * this.rowHeight);
            int allowScroll = this.listWidth - 28;
            int screenHeight = this.rowHeight - 1;
            Fonts useFont = Fonts.normalFont;
            if (j == this.selectedIndex) {
                screenHeight = this.selectedHeight;
                useFont = Fonts.selectedFont;
                g.setClip(2 + this.listX, deltaY, this.listWidth, sliderX + this.detailHeight);
            }
            if (j > this.selectedIndex) {
                deltaX += this.detailHeight;
                deltaY += this.detailHeight;
            }
            g.setColor(j == this.selectedIndex ? 24725 : 11657202);
            g.fillRect(2 + this.listX, deltaY, barWidth, screenHeight);
            if (j < this.equippedItems.length) {
                Item cardActor = equippedItems[j];
                if (cardActor != null && cardActor.template != null) {
                    ImageCache.drawSprite(g, cardActor.template.iconId, (colState + 14) - (cardActor.quantity > 1 ? 8 : 0), (deltaX + (sliderX / 2)), 0, 3, true);
                    int rankOffset = this.equippedItems[j].template.type != 5 ? 0 : 7;
                    useFont.drawString(g, this.equippedItems[j].template.name + (this.equippedItems[j].upgrade > 0 ? " +" + this.equippedItems[j].upgrade : ""), textX + rankOffset, deltaY, 0);
                    if (this.equippedItems[j].options != null) {
                        useFont.drawString(g, this.equippedItems[j].options[1].label(), textX + rankOffset, deltaY + 11, 0);
                    }
                    // The gold price goes on the first line. A gem price as well appears on a
                    // second line only for the selected row. With no gold price, the gem price
                    // takes the first line.
                    if (cardActor.goldPrice > 0) {
                        Fonts.selectedFont.drawString(g, cardActor.goldText, (textX + allowScroll) - 22, deltaY + 7, 1, Fonts.normalFont);
                        g.drawImage(moneyIcon, (textX + allowScroll) - 19, deltaY + 5, 0);
                        if (cardActor.gemPrice > 0 && this.selectedIndex == j) {
                            Fonts.selectedFont.drawString(g, cardActor.gemText, (textX + allowScroll) - 22, deltaY + 22, 1, Fonts.normalFont);
                            g.drawImage(diamondIcon, (textX + allowScroll) - 19, deltaY + 21, 0);
                        }
                    } else if (cardActor.gemPrice > 0) {
                        Fonts.selectedFont.drawString(g, cardActor.gemText, (textX + allowScroll) - 22, deltaY + 7, 1, Fonts.normalFont);
                        g.drawImage(diamondIcon, (textX + allowScroll) - 19, deltaY + 6, 0);
                    }
                    if (j == this.selectedIndex) {
                        drawPanel(g, 2 + this.listX, deltaY + this.rowHeight - 1);
                        resetTransform(g);
                        g.translate(-this.scrollX, 0);
                        g.translate(this.listX, 0);
                        g.setClip(-1000, -1000, 2000, 2000);
                        g.setClip(this.panelX, this.panelY, this.listWidth, this.listHeight);
                        g.translate(0, -this.scrollOffset);
                    }
                }
            }
        }
    }



    /**
     * Team screen's second tab: the team list from equipSlots, or the members of the chosen team
     * while hasSelectedPet. A loading notice shows while the needed list is absent or empty.
     */
    private void drawShop(Graphics g) {
        g.setClip(this.panelX, this.panelY, this.listWidth, this.listHeight);
        g.translate(-this.scrollX, -this.scrollOffset);
        g.setColor(0);
        if ((this.equipSlots == null && !this.hasSelectedPet) || (this.equipSlots != null && this.equipSlots.length == 0) || (this.inventoryList == null && this.hasSelectedPet)) {
            Fonts.titleFont.drawString(g, Strings.loadingText(), this.panelX + (this.listWidth / 2), (this.panelY + (this.listHeight / 2)) - (Fonts.metrics.height / 2), 2);
            return;
        }
        for (int k = 0; k < this.itemCount; k++) {
            int colState2 = this.panelX;
            int deltaX2 = this.panelY + (k * this.rowHeight);
            int textX2 = this.rowHeight - 1;
            int textX1 = this.panelX + 24;
            int deltaY2 = this.panelY + (k * this.rowHeight);
            int allowScroll2 = this.listWidth - 24;
            int screenHeight2 = this.rowHeight - 1;
            // Only rows inside the visible panel are drawn
            if (deltaY2 - this.scrollOffset <= this.panelY + this.listHeight && deltaY2 - this.scrollOffset >= this.panelY - this.rowHeight) {
                Fonts useFont2 = Fonts.normalFont;
                Fonts dimFont = Fonts.smallFont;
                if (k == this.selectedIndex) {
                    screenHeight2 = this.selectedHeight;
                    useFont2 = Fonts.selectedFont;
                    dimFont = Fonts.smallSelectedFont;
                    g.setClip(2 + this.listX, deltaY2, this.listWidth, textX2 + this.detailHeight);
                }
                if (k > this.selectedIndex) {
                    deltaX2 += this.detailHeight;
                    deltaY2 += this.detailHeight;
                }
                // The player's own team row and the first three rows get their own fill colours;
                // the member view uses only the selected and plain colours.
                int rowColor;
                if (k == this.selectedIndex) {
                    rowColor = 24725;
                } else if (Actor.current.clan != null && this.equipSlots[k].id == Actor.current.clan.id) {
                    rowColor = 5373951;
                } else if (k < 3) {
                    rowColor = 16759377;
                } else {
                    rowColor = 11657202;
                }
                if (this.hasSelectedPet) {
                    if (k == this.selectedIndex) {
                        rowColor = 24725;
                    } else {
                        rowColor = 11657202;
                    }
                }
                g.setColor(rowColor);
                g.fillRect(2 + this.listX, deltaY2, barWidth, screenHeight2);
                if (!this.hasSelectedPet) {
                    if (this.equipSlots != null) {
                        if (this.equipSlots.length == 0) {
                            continue;
                        }
                        if (this.equipSlots[k].iconId >= 0) {
                            ImageCache.drawSprite(g, this.equipSlots[k].iconId, colState2 + 12, (deltaX2 + (textX2 / 2)), 0, 3, true);
                        } else {
                            // Negative icon ids are drawn as a color swatch
                            g.setColor(0);
                            if (LevelPicker.colorPalette[-this.equipSlots[k].iconId] == 0) {
                                g.setColor(16777215);
                            }
                            g.fillRect((((colState2 + 12) - 7) - 1), ((deltaY2 - 1) + 8), 14, 8);
                            g.setColor(LevelPicker.colorPalette[-this.equipSlots[k].iconId]);
                            g.fillRect((colState2 + 12) - 7, deltaY2 + 8, 12, 6);
                        }
                        dimFont.drawString(g, new StringBuffer().append(this.equipSlots[k].level).append(".").append(this.equipSlots[k].name).toString(), textX1 + 5, deltaY2, 0);
                        useFont2.drawString(g, new StringBuffer().append(this.equipSlots[k].shortSlogan).append("...").toString(), textX1 + 5, deltaY2 + 11, 0);
                        // Right side of the second line: the team's level and a percentage.
                        useFont2.drawString(g, new StringBuffer().append(Strings.unitSuffix()).append(" ").append(this.equipSlots[k].level).append("+").append(this.equipSlots[k].percent).append("%").toString(), (textX1 + allowScroll2) - 5, deltaY2 + 11, 1);
                    }
                } else {
                    // inventoryList is used when present, otherwise altItemList.
                    ClanMember row = this.inventoryList != null ? (ClanMember) this.inventoryList.elementAt(k) : (ClanMember) this.altItemList.elementAt(k);
                    // Draws a base part from entry 59 and then the member's head part, both at the
                    // first pose offset.
                    PartSet part0 = MainCanvas.levelParts[59];
                    ImageCache.drawSprite(g, part0.entries[Actor.partOffsets[0][0][0]].imageId, colState2 + part0.entries[Actor.partOffsets[0][0][0]].offsetX, ((deltaX2 + 3) + part0.entries[Actor.partOffsets[0][0][0]].offsetY), 0, 0, true);
                    PartSet part = MainCanvas.levelParts[row.head];
                    ImageCache.drawSprite(g, part.entries[Actor.partOffsets[0][0][0]].imageId, colState2 + part.entries[Actor.partOffsets[0][0][0]].offsetX, ((deltaX2 + 3) + part.entries[Actor.partOffsets[0][0][0]].offsetY), 0, 0, true);
                    Fonts font = Fonts.smallFont;
                    // Roles 0, 1 and 2 each have a font, and any role uses the highlight font when
                    // selected.
                    if (row.role == 0) {
                        font = k != this.selectedIndex ? Fonts.dimFont : Fonts.highlightFont;
                    } else if (row.role == 1) {
                        font = k != this.selectedIndex ? Fonts.warnFont : Fonts.highlightFont;
                    } else if (row.role == 2) {
                        font = k != this.selectedIndex ? Fonts.alertFont : Fonts.highlightFont;
                    }
                    font.drawString(g, row.name, textX1 + 5, deltaY2, 0);
                    useFont2.drawString(g, row.joinTime, textX1 + 5, deltaY2 + 11, 0);
                    useFont2.drawString(g, new StringBuffer().append(row.contribution).append(" ").append(Strings.unitSuffix2()).toString(), (textX1 + allowScroll2) - 3, deltaY2, 1);
                }
                if (k == this.selectedIndex) {
                    drawPanel(g, 2 + this.listX, deltaY2 + this.rowHeight - 1);
                    resetTransform(g);
                    g.translate(-this.scrollX, 0);
                    g.translate(this.listX, 0);
                    g.setClip(-1000, -1000, 2000, 2000);
                    g.setClip(this.panelX, this.panelY, this.listWidth, this.listHeight);
                    g.translate(0, -this.scrollOffset);
                }
            }
        }
    }



    /**
     * Team screen's first tab. Row 0 holds the choice buttons and row 1 the header text. Rows from
     * 2 list teams, members or messages, depending on canInvite, showDetails and hasSubList.
     */
    private void drawTabbedList(Graphics g) {
        try {
            g.setClip(this.panelX, this.panelY, this.listWidth, this.listHeight);
            g.translate(-this.scrollX, -this.scrollOffset);
            g.setColor(0);
            // Left edge of the centred choice buttons; updateSelectionFromPointer uses the same
            // formula for taps.
            int temp = (this.panelX + (this.listWidth / 2)) - (((this.itemLabels.length * this.tabWidth) / 2));
            // Only the tab row and the header row exist: show the status message
            if (this.itemCount == 2) {
                Fonts.titleFont.drawString(g, this.statusLine, this.panelX + (this.listWidth / 2), (this.panelY + 24 + (this.listHeight / 2)) - (Fonts.metrics.height / 2), 2);
                // With a single message, help lines are centred below the status text, 12 pixels
                // apart.
                if (this.hasSubList && this.altItemList.size() == 1) {
                    for (int findScroll = 0; findScroll < Strings.helpLines().length; findScroll++) {
                        Fonts.smallFont.drawString(g, Strings.helpLines()[findScroll], this.panelX + (this.listWidth / 2), ((this.panelY + 24 + (this.listHeight / 2)) - (((Strings.helpLines().length * 12) / 2))) + (findScroll * 12), 2);
                    }
                }
            }
            for (int canAppend = 0; canAppend < this.itemCount; canAppend++) {
                int deltaX3 = this.panelX;
                int deltaY3 = this.panelY + (canAppend * this.rowHeight);
                int screenHeight3 = this.rowHeight - 1;
                int textX3 = this.panelX + 24;
                int deltaY4 = this.panelY + (canAppend * this.rowHeight);
                int allowScroll3 = this.listWidth - 24;
                int screenHeight4 = this.rowHeight - 1;
                if (deltaY4 - this.scrollOffset <= this.panelY + this.listHeight && deltaY4 - this.scrollOffset >= this.panelY - this.rowHeight) {
                    // Row 0 holds the tabs
                    if (canAppend == 0) {
                        for (int column = 0; column < this.itemLabels.length; column++) {
                            g.setColor(column == this.lastSelected && canAppend == this.selectedIndex ? 24725 : 11657202);
                            g.fillRect(temp + (column * this.tabWidth), deltaY4, this.tabWidth - 1, 23);
                            for (int line = 0; line < this.itemLabels[column].length; line++) {
                                (column == this.lastSelected && canAppend == this.selectedIndex ? Fonts.selectedTabFont : Fonts.normalFont)
                                        .drawString(g, this.itemLabels[column][line], temp + (column * this.tabWidth) + (this.tabWidth / 2), this.panelY + (line * 11), 2);
                            }
                        }
                        continue;
                    }
                    if (canAppend == 1) {
                        g.setColor(canAppend == this.selectedIndex ? 24725 : 11657202);
                        g.fillRect(this.panelX, deltaY4, this.listWidth, screenHeight4);
                        if (this.searchText != null) {
                            (canAppend == this.selectedIndex ? Fonts.highlightFont : Fonts.smallFont).drawString(g, this.searchText, this.panelX + 5, deltaY4 + 6, 0);
                        }
                        if (this.showDetails) {
                            (canAppend == this.selectedIndex ? Fonts.highlightFont : Fonts.smallFont).drawString(g, Strings.unitSuffix2(), (this.panelX + this.listWidth) - 5, deltaY4 + 6, 1);
                        }
                    } else {
                        Fonts font2 = Fonts.normalFont;
                        if (canAppend == this.selectedIndex) {
                            screenHeight4 = this.selectedHeight;
                            font2 = Fonts.selectedFont;
                            g.setClip(2 + this.listX, deltaY4, this.listWidth, screenHeight3 + this.detailHeight);
                        }
                        if (canAppend > this.selectedIndex) {
                            deltaY3 += this.detailHeight;
                            deltaY4 += this.detailHeight;
                        }
                        g.setColor(canAppend == this.selectedIndex ? 24725 : 11657202);
                        g.fillRect(2 + this.listX, deltaY4, barWidth, screenHeight4);
                        if (this.canInvite) {
                            if (this.itemSlots != null) {
                                if (this.itemSlots.length == 0) {
                                    continue;
                                }
                                // Entries are indexed row - 2 because of the two fixed rows.
                                if (this.itemSlots[canAppend - 2] != null) {
                                    if (this.itemSlots[canAppend - 2].iconId >= 0) {
                                        ImageCache.drawSprite(g, this.itemSlots[canAppend - 2].iconId, deltaX3 + 12, deltaY3 + (screenHeight3 / 2), 0, 3, true);
                                    } else {
                                        g.setColor(0);
                                        if (LevelPicker.colorPalette[-this.itemSlots[canAppend - 2].iconId] == 0) {
                                            g.setColor(16777215);
                                        }
                                        g.fillRect((((deltaX3 + 12) - 7) - 1), ((deltaY4 - 1) + 8), 14, 8);
                                        g.setColor(LevelPicker.colorPalette[-this.itemSlots[canAppend - 2].iconId]);
                                        g.fillRect((deltaX3 + 12) - 7, deltaY4 + 8, 12, 6);
                                    }
                                    font2.drawString(g, this.itemSlots[canAppend - 2].name, textX3 + 5, deltaY4, 0);
                                    font2.drawString(g, this.itemSlots[canAppend - 2].slogan, textX3 + 5, deltaY4 + 11, 0);
                                    font2.drawString(g, new StringBuffer().append(this.itemSlots[canAppend - 2].memberCount).append("/").append(this.itemSlots[canAppend - 2].maxMembers).toString(), (textX3 + allowScroll3) - 5, deltaY4, 1);
                                }
                            }
                        } else if (this.showDetails) {
                            ClanMember row2 = this.inventoryList != null ? (ClanMember) this.inventoryList.elementAt(canAppend - 2) : (ClanMember) this.altItemList.elementAt(canAppend - 2);
                            PartSet part2 = MainCanvas.levelParts[59];
                            ImageCache.drawSprite(g, part2.entries[Actor.partOffsets[0][0][0]].imageId, deltaX3 + part2.entries[Actor.partOffsets[0][0][0]].offsetX, ((deltaY3 + 3) + part2.entries[Actor.partOffsets[0][0][0]].offsetY), 0, 0, true);
                            PartSet part1 = MainCanvas.levelParts[row2.head];
                            ImageCache.drawSprite(g, part1.entries[Actor.partOffsets[0][0][0]].imageId, deltaX3 + part1.entries[Actor.partOffsets[0][0][0]].offsetX, ((deltaY3 + 3) + part1.entries[Actor.partOffsets[0][0][0]].offsetY), 0, 0, true);
                            Fonts font3 = Fonts.smallFont;
                            if (row2.role == 0) {
                                font3 = canAppend != this.selectedIndex ? Fonts.dimFont : Fonts.highlightFont;
                            } else if (row2.role == 1) {
                                font3 = canAppend != this.selectedIndex ? Fonts.warnFont : Fonts.highlightFont;
                            } else if (row2.role == 2) {
                                font3 = canAppend != this.selectedIndex ? Fonts.alertFont : Fonts.highlightFont;
                            }
                            font3.drawString(g, row2.name, textX3 + 5, deltaY4, 0);
                            font2.drawString(g, row2.joinTime, textX3 + 5, deltaY4 + 11, 0);
                            font2.drawString(g, Preferences.formatMoney(row2.contribution), (textX3 + allowScroll3) - 3, deltaY4, 1);
                        } else if (this.hasSubList && MessageItem.recentMessages.size() != 0) {
                            MessageItem msg = (MessageItem) MessageItem.recentMessages.elementAt(canAppend - 2);
                            msg.paint(g, deltaX3, deltaY3, canAppend == this.selectedIndex);
                            if (msg.details != null) {
                                // Buttons are right-aligned, 40 pixels each
                                int startX2 = ((this.panelX + this.listWidth) - 2) - (msg.details.length * 40);
                                // The button at lastSelected on the selected row uses the focus
                                // image.
                                for (int dict = 0; dict < msg.details.length; dict++) {
                                    if (canAppend == this.selectedIndex) {
                                        if (dict == this.lastSelected) {
                                            g.drawImage(BattleScreen.btnFocusImage, startX2 + (dict * 40) + 20, deltaY4 + (screenHeight4 / 2), 3);
                                            Fonts.normalFont.drawString(g, msg.details[dict], startX2 + (dict * 40) + 20, deltaY4 + 6, 2);
                                        } else {
                                            g.drawImage(BattleScreen.btnImage, startX2 + (dict * 40) + 20, deltaY4 + (screenHeight4 / 2), 3);
                                            Fonts.normalFont.drawString(g, msg.details[dict], startX2 + (dict * 40) + 20, deltaY4 + 6, 2);
                                        }
                                    } else {
                                        g.drawImage(BattleScreen.btnImage, startX2 + (dict * 40) + 20, deltaY4 + (screenHeight4 / 2), 3);
                                        Fonts.normalFont.drawString(g, msg.details[dict], startX2 + (dict * 40) + 20, deltaY4 + 6, 2);
                                    }
                                }
                            }
                        }
                        if (canAppend == this.selectedIndex) {
                            drawPanel(g, 2 + this.listX, deltaY4 + this.rowHeight - 1);
                            resetTransform(g);
                            g.translate(-this.scrollX, 0);
                            g.translate(this.listX, 0);
                            g.setClip(-1000, -1000, 2000, 2000);
                            g.setClip(this.panelX, this.panelY, this.listWidth, this.listHeight);
                            g.translate(0, -this.scrollOffset);
                        }
                    }
                }
            }
            // Leaves the translation at the origin for the drawing that follows.
            resetTransform(g);
            return;
        } catch (Exception e) {
            return;
        }
    }



    /**
     * Returns the translation to the origin by subtracting the current translation.
     */
    private static void resetTransform(Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
    }



    /**
     * Gem socket slots from Actor.slotItems: one row per slot with icon, name with upgrade level
     * and a quantity badge. The selected row gets its sockets and detail through drawItemEffects.
     */
    private void drawEquipment(Graphics g) {
        g.setClip(this.panelX, this.panelY, this.listWidth, this.listHeight);
        g.translate(0, -this.scrollOffset);
        g.setColor(0);
        // The loop covers every slot regardless of itemCount.
        for (int i = 0; i < Actor.slotItems.length; i++) {
            int colState = this.panelX;
            int deltaX = this.panelY + (i * this.rowHeight);
            int sliderX = this.rowHeight - 1;
            int textX = this.panelX + 32;
            int deltaY = this.panelY + (i * this.rowHeight);
            int screenHeight = this.rowHeight - 1;
            Fonts useFont = Fonts.normalFont;
            if (i == this.selectedIndex) {
                screenHeight = this.selectedHeight;
                useFont = Fonts.highlightFont;
                g.setClip(2 + this.listX, deltaY, this.listWidth, sliderX + this.detailHeight);
            }
            if (i > this.selectedIndex) {
                deltaX += this.detailHeight;
                deltaY += this.detailHeight;
            }
            g.setColor(i == this.selectedIndex ? 24725 : 11657202);
            g.fillRect(2 + this.listX, deltaY, barWidth, screenHeight);
            if (Actor.slotItems[i] != null) {
                ImageCache.drawSprite(g, Actor.slotItems[i].template.iconId, colState + 16, deltaX + (sliderX / 2), 0, 3, true);
                useFont.drawString(g, Actor.slotItems[i].template.name + (Actor.slotItems[i].upgrade > 0 ? " +" + Actor.slotItems[i].upgrade : ""), textX + 5 + (Actor.slotItems[i].template.type == 5 ? 7 : 0), deltaY + 5, 0);
                if (Actor.slotItems[i].quantity > 1) {
                    Fonts.selectedFont.drawString(g, String.valueOf(Actor.slotItems[i].quantity), colState + 21, deltaX + 10, 0, Fonts.normalFont);
                }
            }
            if (i == this.selectedIndex) {
                drawItemEffects(g, deltaY, Actor.slotItems[i]);
            }
        }
    }



    /**
     * Map list of screen 17; the count of boss entries is recomputed for every row.
     */
    private void drawMonsterList(Graphics g) {
        g.setClip(this.panelX, this.panelY, this.listWidth, this.listHeight);
        g.translate(0, -this.scrollOffset);
        g.setColor(0);
        for (int i = 0; i < this.itemCount; i++) {
            int sliderX = this.rowHeight - 1;
            int deltaY = this.panelY + (i * this.rowHeight);
            int screenHeight = this.rowHeight - 1;
            Fonts useFont = Fonts.normalFont;
            if (i == this.selectedIndex) {
                screenHeight = this.selectedHeight;
                useFont = Fonts.selectedFont;
                g.setClip(2 + this.listX, deltaY, this.listWidth, sliderX + this.detailHeight);
            }
            if (i > this.selectedIndex) {
                deltaY += this.detailHeight;
            }
            g.setColor(i == this.selectedIndex ? 24725 : 11657202);
            g.fillRect(2 + this.listX, deltaY, barWidth, screenHeight);
            int totalBoss = 0;
            for (int mstId = 0; mstId < Bounds.list.size(); mstId++) {
                if (((Monster) Bounds.list.elementAt(mstId)).name.startsWith("Boss")) {
                    totalBoss++;
                }
            }
            // In mode 4 only the boss entries at the end of the list are shown
            Monster mstInfo = (Monster) Bounds.list.elementAt(Config.mode != 4 ? i : (Bounds.list.size() - totalBoss) + i);
            useFont.drawString(g, mstInfo.name, this.panelX + 5, deltaY + 5, 0);
            // Right side: level and count, each followed by m.
            useFont.drawString(g, new StringBuffer().append(mstInfo.level).append("m x").append(mstInfo.count).append("m").toString(), (this.panelX + this.listWidth) - 5, deltaY + 5, 1);
            if (i == this.selectedIndex) {
                drawPanel(g, 2 + this.listX, deltaY + this.rowHeight - 1);
                resetTransform(g);
                g.translate(-this.scrollX, 0);
                g.translate(this.listX, 0);
                g.setClip(-1000, -1000, 2000, 2000);
                g.setClip(this.panelX, this.panelY, this.listWidth, this.listHeight);
                g.translate(0, -this.scrollOffset);
            }
        }
    }



    /**
     * Screen 26: every map entry, with the marker icon on defeated ones. No detail panel is drawn
     * here, but rows after the selected one still move down by detailHeight.
     */
    private void drawBossList(Graphics g) {
        g.setClip(this.panelX, this.panelY, this.listWidth, this.listHeight);
        g.translate(0, -this.scrollOffset);
        g.setColor(0);
        for (int i = 0; i < this.itemCount; i++) {
            int deltaX = this.panelX;
            int deltaY = this.panelY + (i * this.rowHeight);
            int deltaY2 = this.panelY + (i * this.rowHeight);
            int screenHeight = this.rowHeight - 1;
            Fonts useFont = Fonts.normalFont;
            if (i == this.selectedIndex) {
                useFont = Fonts.selectedFont;
            }
            if (i > this.selectedIndex) {
                deltaY += this.detailHeight;
                deltaY2 += this.detailHeight;
            }
            g.setColor(i == this.selectedIndex ? 24725 : 11657202);
            g.fillRect(2 + this.listX, deltaY2, barWidth, screenHeight);
            // The result of this scan is not used
            for (int mstId = 0; mstId < Bounds.list.size(); mstId++) {
                ((Monster) Bounds.list.elementAt(mstId)).name.startsWith("Boss");
            }
            Monster mstInfo = (Monster) Bounds.list.elementAt(i);
            if (mstInfo.defeated) {
                g.drawRegion(iconImage, 0, 0, 12, 14, 0, deltaX + 10, deltaY + 11, 3);
            }
            useFont.drawString(g, mstInfo.name, this.panelX + 20, deltaY2 + 5, 0);
            useFont.drawString(g, new StringBuffer().append(mstInfo.level).append("m x").append(mstInfo.count).append("m").toString(), (this.panelX + this.listWidth) - 5, deltaY2 + 5, 1);
        }
    }



    /**
     * Screen 27: one row per bet tier from rankNames, with the marker icon when the tier's
     * tabEnabled flag is set.
     */
    private void drawRowLabels(Graphics g) {
        g.setClip(this.panelX, this.panelY, this.listWidth, this.listHeight);
        g.translate(0, -this.scrollOffset);
        g.setColor(0);
        for (int i = 0; i < this.itemCount; i++) {
            int deltaX = this.panelX;
            int deltaY = this.panelY + (i * this.rowHeight);
            int deltaY2 = this.panelY + (i * this.rowHeight);
            int screenHeight = this.rowHeight - 1;
            Fonts useFont = Fonts.normalFont;
            if (i == this.selectedIndex) {
                useFont = Fonts.selectedFont;
            }
            if (i > this.selectedIndex) {
                deltaY += this.detailHeight;
                deltaY2 += this.detailHeight;
            }
            g.setColor(i == this.selectedIndex ? 24725 : 11657202);
            g.fillRect(2 + this.listX, deltaY2, barWidth, screenHeight);
            // The result of this scan is not used
            for (int bsId = 0; bsId < Bounds.list.size(); bsId++) {
                ((Monster) Bounds.list.elementAt(bsId)).name.startsWith("Boss");
            }
            if (this.tabEnabled[i]) {
                g.drawRegion(iconImage, 0, 0, 12, 14, 0, deltaX + 10, deltaY + 11, 3);
            }
            useFont.drawString(g, rankNames[i], this.panelX + 20, deltaY2 + 5, 0);
        }
    }



    // ---- detail panel drawn under the selected row ----
    private void drawPanel(Graphics graphics, int left, int top) {
        // The bonus shift is applied before the expanded check, matching the 10 pixels showMessage
        // added to selectedHeight.
        if (hasBonus) top += 10;
        if (!this.expanded) return;
        switch (this.currentTab) {
            case 11:
                return;
            // Map screen: a 100 by 50 framed picture of the selected map, then the buttons 62
            // pixels below the panel top.
            case TAB_BOSS: {
                int k = 0;
                for (int i = 0; i < Bounds.list.size(); i++) {
                    if (((Monster) Bounds.list.elementAt(i)).name.startsWith("Boss"))
                        k++;
                }
                // Same row-to-entry mapping as drawMonsterList for mode 4.
                Monster b = (Monster) Bounds.list.elementAt(Config.mode != 4 ? this.selectedIndex : Bounds.list.size() - k + this.selectedIndex);
                drawFrame(graphics, left + (this.panelWidth >> 1) - 50, top, 100, 50);
                graphics.setClip(left + (this.panelWidth >> 1) - 48, top + 2, 96, 46);
                ImageCache.drawSprite(graphics, b.iconId, left + (this.panelWidth >> 1), top + 25, 0, 3, false);
                // Restore the list clip. The clip is given in translated coordinates, so
                // scrollOffset is added back.
                graphics.setClip(this.panelX, this.panelY + this.scrollOffset, this.listWidth, this.listHeight);
                this.listBaseY = top + 62;
                int n;
                if (this.menuItems == null || (n = this.menuItems.size()) == 0) return;
                // Even spacing across the panel width. Example: one button gives (176 - 42) / 2 =
                // 67, so it sits at x 67.
                this.dragStart = (this.panelWidth - n * 42) / (n + 1);
                int x = this.dragStart;
                for (int i = 0; i < n; ++i) {
                    if (i == this.selectedAction)
                        graphics.drawImage(selectedSlotImage, x, this.listBaseY, 0);
                    else
                        graphics.drawImage(emptySlotImage, x, this.listBaseY, 0);
                    // Multi-line labels use 10-pixel lines from the button top; a single line is
                    // drawn at +8.
                    if (this.detailRows[i].length != 1) {
                        for (int j = 0; j < this.detailRows[i].length; ++j)
                            Fonts.defaultFont.drawString(graphics, this.detailRows[i][j], x + 21, this.listBaseY + j * 10 + 2, 2);
                    } else {
                        Fonts.defaultFont.drawString(graphics, this.detailRows[i][0], x + 21, this.listBaseY + 8, 2);
                    }
                    x += this.dragStart + 42;
                }
                return;
            }
            default: {
                // No detail text means no panel. A panel whose left or top is not positive is not
                // drawn either.
                if (this.chatHeaders == null) return;
                // Width of the button area: 2 + contentWidth, 176 pixels.
                int divX = 2 + contentWidth;
                if (left <= 0 || top <= 0) return;
                int lastRow = -1;
                for (int i = 0; i < this.chatHeaders.length; ++i) {
                    // A line starting with -- is drawn as a one-pixel white rule across the panel,
                    // centred in its 12-pixel line.
                    if (this.chatHeaders[i].startsWith("--")) {
                        graphics.setColor(16777215);
                        graphics.fillRect(left + 10, top + 3 + i * 12 + 6, divX - 20, 1);
                        continue;
                    }
                    Fonts f = Fonts.defaultFont;
                    int align = 2;
                    String text = this.chatHeaders[i];
                    // "|font|text" or "|font|align|text" selects font and alignment
                    if (this.chatHeaders[i].startsWith("|")) {
                        // Split on the bar: three parts give font and text, four give font,
                        // alignment and text.
                        String[] parts = MathUtil.split(this.chatHeaders[i], "|", 0);
                        if (parts.length == 3) text = parts[2];
                        if (parts.length == 4) {
                            text  = parts[3];
                            align = Integer.parseInt(parts[2]);
                        }
                        // The font code carries over to later lines without markup; codes with no
                        // case keep the default font.
                        lastRow = Integer.parseInt(parts[1]);
                    }
                    switch (lastRow) {
                        case -1: f = Fonts.defaultFont;   break;
                        case  0: f = Fonts.highlightFont; break;
                        case  1: f = Fonts.tagFont1;      break;
                        case  2: f = Fonts.tagFont2;      break;
                        case  3: f = Fonts.selectedFont;  break;
                        case  4: f = Fonts.tagFont4;      break;
                        case  5: f = Fonts.tagFont5;      break;
                        case  7: f = Fonts.tagFont7;      break;
                    }
                    // Alignment 2 centres, 1 right-aligns 10 pixels from the panel's right, and
                    // anything else left-aligns 10 pixels in.
                    if (align == 2)
                        f.drawString(graphics, text, left + this.contentWidth / 2, top + 3 + i * 12, align);
                    else if (align == 1)
                        f.drawString(graphics, text, left + this.contentWidth - 10, top + 3 + i * 12, align);
                    else
                        f.drawString(graphics, text, left + 10, top + 3 + i * 12, align);
                }
                // Buttons start 8 pixels below the last text line, and handleInput tests taps at
                // this y.
                this.listBaseY = top + this.chatHeaders.length * 12 + 8;
                int n = this.menuItems.size();
                this.dragStart = (divX - n * 42) / (n + 1);
                int x = left + this.dragStart;
                for (int i = 0; i < n; ++i) {
                    // In screen 22, a locked entry shows every button with the locked image.
                    if (this.currentTab == TAB_BUY_ITEMS) {
                        if (this.entryLocked)
                            graphics.drawImage(lockedSlotImage, x, this.listBaseY, 0);
                        else if (i == this.selectedAction)
                            graphics.drawImage(selectedSlotImage, x, this.listBaseY, 0);
                        else
                            graphics.drawImage(emptySlotImage, x, this.listBaseY, 0);
                    } else if (i == this.selectedAction) {
                        graphics.drawImage(selectedSlotImage, x, this.listBaseY, 0);
                    } else {
                        graphics.drawImage(emptySlotImage, x, this.listBaseY, 0);
                    }
                    if (this.detailRows[i].length != 1) {
                        for (int j = 0; j < this.detailRows[i].length; ++j)
                            Fonts.defaultFont.drawString(graphics, this.detailRows[i][j], x + 21, this.listBaseY + j * 10 + 2, 2);
                    } else {
                        Fonts.defaultFont.drawString(graphics, this.detailRows[i][0], x + 21, this.listBaseY + 8, 2);
                    }
                    x += this.dragStart + 42;
                }
                return;
            }
        }
    }



    // ---- list row renderer: category type ----
    private void drawCategoryRows(Graphics graphics) {
        // Shop page rows for screens 0 and 1. On the main panel with several pages, pulling past
        // an end shows a hint, and past 50 pixels a spinner while update requests the page.
        graphics.setClip(this.panelX, this.panelY, this.listWidth, this.listHeight);
        if (this.equals(MainCanvas.sidePanel) && this.itemCounts[this.selectedTab] > 1 && MainCanvas.hasPointerEvents) {
            if (this.scrollOffset < -50) {
                MainCanvas.drawSpinner(this.panelX + this.listWidth / 2, this.panelY + 30, graphics);
            } else if (this.scrollOffset < 0) {
                Fonts.plainFont.drawString(graphics, Strings.pullDownHint(),
                    this.panelX + this.listWidth / 2, this.panelY + 15, 2);
            } else if (this.maxScroll >= 0) {
                if (this.scrollOffset > this.maxScroll + 50) {
                    MainCanvas.drawSpinner(this.panelX + this.listWidth / 2,
                        this.panelY + this.listHeight - 30, graphics);
                } else if (this.scrollOffset > this.maxScroll) {
                    Fonts.plainFont.drawString(graphics, Strings.pullUpHint(),
                        this.panelX + this.listWidth / 2,
                        this.panelY + this.listHeight - 25, 2);
                }
            }
        }
        graphics.translate(0, -this.scrollOffset);
        graphics.setColor(0);

        // An empty or missing page draws no rows.
        if (Actor.itemGrid[this.selectedTab] == null || Actor.itemGrid[this.selectedTab].length == 0) return;

        for (int i = 0; i < this.itemCount; ++i) {
            int x = this.panelX;
            int y = this.panelY + i * this.rowHeight;
            int h = this.rowHeight - 1;
            int clipX = this.panelX + 28;
            int clipY = this.panelY + i * this.rowHeight;
            int clipW = this.listWidth - 28;
            int clipH = this.rowHeight - 1;
            Fonts normalFont   = Fonts.plainFont;

            if (i == this.selectedIndex) {
                clipH = this.selectedHeight;
                normalFont = Fonts.selectedFont;
                // The selected row's clip is extended by detailHeight so that its expanded detail
                // panel can draw below the row. Rows after it are pushed down by the same amount.
                graphics.setClip(2 + this.listX, clipY, this.listWidth, h + this.detailHeight);
            }
            // This shift makes room for the expanded panel and must use the same detailHeight that
            // was added to the clip above.
            if (i > this.selectedIndex) {
                y  += this.detailHeight;
                clipY += this.detailHeight;
            }
            graphics.setColor(i == this.selectedIndex ? 0x6095 : 0xB1DFF2);
            graphics.fillRect(2 + this.listX, clipY, barWidth, clipH);

            if (i < Actor.itemGrid[this.selectedTab].length) {
                Item itm = Actor.itemGrid[this.selectedTab][i];
                if (itm != null && itm.template != null) {
                    // Type 5 items shift the icon 5 pixels right and the text 12 pixels right.
                    ImageCache.drawSprite(graphics, itm.template.iconId,
                        x + 14 + (itm.template.type == 5 ? 5 : 0), y + h / 2, 0, 3, true);
                    int shopItemTextOffset = 0;
                    if (itm.template.type == 5) shopItemTextOffset = 7;
                    normalFont.drawString(graphics, itm.template.name,
                        clipX + 5 + shopItemTextOffset + (itm.template.type == 5 ? 5 : 0), clipY + 5, 0);
                    // The quantity badge shows for any positive quantity here, while the bag lists
                    // show it only above 1.
                    if (itm.quantity > 0) {
                        Fonts.selectedFont.drawString(graphics, String.valueOf(itm.quantity), x + 23, y + 10, 0, Fonts.plainFont);
                    }
                    if (itm.goldPrice > 0) {
                        Fonts.selectedFont.drawString(graphics, itm.goldText, clipX + clipW - 22, clipY + 7, 1, Fonts.plainFont);
                        graphics.drawImage(moneyIcon, clipX + clipW - 19, clipY + 5, 0);
                        if (itm.gemPrice > 0 && this.selectedIndex == i) {
                            Fonts.selectedFont.drawString(graphics, itm.gemText, clipX + clipW - 22, clipY + 22, 1, Fonts.plainFont);
                            graphics.drawImage(diamondIcon, clipX + clipW - 19, clipY + 21, 0);
                        }
                    } else if (itm.gemPrice > 0) {
                        Fonts.selectedFont.drawString(graphics, itm.gemText, clipX + clipW - 22, clipY + 7, 1, Fonts.plainFont);
                        graphics.drawImage(diamondIcon, clipX + clipW - 19, clipY + 6, 0);
                    }
                    if (i == this.selectedIndex) {
                        this.drawPanel(graphics, 2 + this.listX, clipY + this.rowHeight - 1);
                        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
                        graphics.translate(-this.scrollX, 0);
                        graphics.translate(this.listX, 0);
                        graphics.setClip(-1000, -1000, 2000, 2000);
                        graphics.setClip(this.panelX, this.panelY, this.listWidth, this.listHeight);
                        graphics.translate(0, -this.scrollOffset);
                    }
                }
            }
        }
    }



    // ---- blinking marker for items with a time limit ----
    private static void drawCursor(Graphics graphics, int x, int y) {
        // Switches image every 6 frames: the first image for frames 0 to 5 of each 12, and the
        // other, shifted 10 left and 8 down, for frames 6 to 11.
        if (MainCanvas.frameCounter % 12 < 6) {
            graphics.drawImage(cursorImage, x, y, 0);
        } else {
            graphics.drawImage(cursorFlashImage, x - 10, y + 8, 0);
        }
    }



    // ---- list row renderer: inventory type ----
    private void drawInventoryRows(Graphics graphics) {
        // Equipment plus bag rows, used by several screens.
        graphics.setClip(this.panelX, this.panelY, this.listWidth, this.listHeight);
        graphics.translate(0, -this.scrollOffset);
        graphics.setColor(0);

        for (int i = 0; i < this.itemCount; ++i) {
            int x = this.panelX;
            int y = this.panelY + i * this.rowHeight;
            int h = this.rowHeight - 1;
            int clipX = this.panelX + 32;
            int clipY = this.panelY + i * this.rowHeight;
            int clipH = this.rowHeight - 1;
            Fonts normalFont   = Fonts.plainFont;

            if (i == this.selectedIndex) {
                clipH = this.selectedHeight;
                normalFont = Fonts.selectedFont;
                graphics.setClip(2 + this.listX, clipY, this.listWidth, h + this.detailHeight);
            }
            // the first 7 rows are equipped items, the rest come from the bag
            Item slotItem;
            if (i < 7) {
                // Rows past the end of the equipped array stay empty.
                slotItem = (i > Actor.equippedItems.length - 1) ? null : Actor.equippedItems[i];
            } else {
                slotItem = Actor.inventory[i - 7];
            }
            if (i > this.selectedIndex) {
                y  += this.detailHeight;
                clipY += this.detailHeight;
            }
            // Equipment rows get their own colour, and equipped bag items another.
            int rowColor = 0xB1DFF2;
            if (i == this.selectedIndex) {
                rowColor = 0x6095;
            } else if (i < 7) {
                rowColor = 0xD9ECFF;
            } else if (Actor.inventory[i - 7] != null) {
                if (Actor.inventory[i - 7].equipped) {
                    rowColor = 0xFFAA33;
                } else if (MainCanvas.sidePanel != null && (MainCanvas.sidePanel.currentTab == 19 || MainCanvas.sidePanel.currentTab == 20)
                        && Actor.inventory[i - 7].equipped) {
                    rowColor = 0x88D5FF;
                }
            }
            graphics.setColor(rowColor);
            graphics.fillRect(2 + this.listX, clipY, barWidth, clipH);

            if (slotItem != null && slotItem.template != null) {
                // Type 5 icons shift 5 pixels right, types 10 and 12 shift 5 pixels left.
                ImageCache.drawSprite(graphics, slotItem.template.iconId,
                    x + 16 + (slotItem.template.type == 5 ? 5 : 0)
                        + (slotItem.template.type != 10 && slotItem.template.type != 12 ? 0 : -5),
                    y + h / 2, 0, 3, true);

                // Time-limited items show the blinking marker and the remaining time as days then
                // hours, each part only when positive.
                if (slotItem.hasExpiry) {
                    drawCursor(graphics, this.listX + this.listWidth - 13, y + 2);
                    if (i == this.selectedIndex) {
                        Fonts.highlightFont.drawString(graphics,
                            (slotItem.expiryDays > 0 ? slotItem.expiryDays + "n" : "") + (slotItem.expiryHours > 0 ? slotItem.expiryHours + "g" : ""),
                            this.listX + this.listWidth - 24, clipY + 5, 1);
                    } else {
                        Fonts.plainFont.drawString(graphics,
                            (slotItem.expiryDays > 0 ? slotItem.expiryDays + "n" : "") + (slotItem.expiryHours > 0 ? slotItem.expiryHours + "g" : ""),
                            this.listX + this.listWidth - 24, clipY + 5, 1);
                    }
                }
            }

            if (slotItem != null && slotItem.template != null) {
                int shopItemTextOffset = 0;
                if (slotItem.template.type == 5) shopItemTextOffset = 7;
                normalFont.drawString(graphics,
                    slotItem.template.name + (slotItem.upgrade > 0 ? " +" + slotItem.upgrade : ""),
                    clipX + 5 + shopItemTextOffset + (slotItem.template.type == 5 ? 5 : 0), clipY + 5, 0);

                if (slotItem.quantity > 1) {
                    Fonts.selectedFont.drawString(graphics, String.valueOf(slotItem.quantity), x + 23, y + 10, 0, Fonts.plainFont);
                }
                // Durability picks one of five 15-pixel frames: 100 gives frame 0, 50 gives frame
                // 3, and anything below 40 ends at frame 4. Anchor 40 is BOTTOM | RIGHT.
                int gemRow = 5 - slotItem.durability / 20;
                if (gemRow == 5) gemRow = 4;
                graphics.drawRegion(bannerImage, 0, gemRow * 15, 15, 15, 0,
                    this.panelX + this.listWidth + 3, clipY + clipH + 3, 40);
            }
            if (i == this.selectedIndex) {
                this.drawItemEffects(graphics, clipY, slotItem);
            }
        }
    }



    // ---- list row renderer: mail type ----
    private void drawEntryRows(Graphics graphics) {
        // Screen 15 squad offers from choiceList: the name, and the gold price or else the gem
        // price.
        graphics.setClip(this.panelX, this.panelY, this.listWidth, this.listHeight);
        graphics.translate(0, -this.scrollOffset);
        graphics.setColor(0);

        for (int i = 0; i < this.itemCount; ++i) {
            int h = this.rowHeight - 1;
            int clipX = this.panelX + 28;
            int clipY = this.panelY + i * this.rowHeight;
            int clipW = this.listWidth - 28;
            int clipH = this.rowHeight - 1;
            Fonts normalFont   = Fonts.plainFont;

            if (i == this.selectedIndex) {
                clipH = this.selectedHeight;
                normalFont = Fonts.selectedFont;
                graphics.setClip(2 + this.listX, clipY, this.listWidth, h + this.detailHeight);
            }
            if (i > this.selectedIndex) {
                clipY += this.detailHeight;
            }
            graphics.setColor(i == this.selectedIndex ? 0x6095 : 0xB1DFF2);
            graphics.fillRect(2 + this.listX, clipY, barWidth, clipH);

            Mail mail = (Mail) this.choiceList.elementAt(i);
            normalFont.drawString(graphics, mail.name, this.panelX + 5, clipY + 5, 0);

            if (mail.goldPrice > 0) {
                Fonts.priceFont.drawString(graphics, String.valueOf(mail.goldPrice), clipX + clipW - 22, clipY + 7, 1);
                graphics.drawImage(moneyIcon, clipX + clipW - 19, clipY + 5, 0);
            } else if (mail.gemPrice > 0) {
                Fonts.priceFont.drawString(graphics, String.valueOf(mail.gemPrice), clipX + clipW - 22, clipY + 7, 1);
                graphics.drawImage(diamondIcon, clipX + clipW - 19, clipY + 6, 0);
            }
            if (i == this.selectedIndex) {
                this.drawPanel(graphics, 2 + this.listX, clipY + this.rowHeight - 1);
                graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
                graphics.translate(-this.scrollX, 0);
                graphics.translate(this.listX, 0);
                graphics.setClip(-1000, -1000, 2000, 2000);
                graphics.setClip(this.panelX, this.panelY, this.listWidth, this.listHeight);
                graphics.translate(0, -this.scrollOffset);
            }
        }
    }



    // ---- list row renderer: friend list ----
    private void drawQueueRows(Graphics graphics) {
        graphics.setClip(this.panelX, this.panelY, this.listWidth, this.listHeight);
        graphics.translate(0, -this.scrollOffset);
        // Chat messages from actionMenu; nothing is drawn when it is empty.
        if (this.actionMenu.size() == 0) return;

        for (int i = 0; i < this.actionMenu.size(); ++i) {
            int x = this.panelX;
            int y = this.panelY + i * this.rowHeight;
            int h = this.rowHeight - 1;
            int clipY = this.panelY + i * this.rowHeight;
            int clipH = this.rowHeight - 1;
            Fonts normalFont   = Fonts.plainFont;

            if (i == this.selectedIndex) {
                clipH = this.selectedHeight;
                normalFont = Fonts.highlightFont;
                graphics.setClip(2 + this.listX, clipY, this.listWidth, h + this.detailHeight);
            }
            if (i > this.selectedIndex) {
                y  += this.detailHeight;
                clipY += this.detailHeight;
            }
            graphics.setColor(i == this.selectedIndex ? 0x6095 : 0xB1DFF2);
            graphics.fillRect(2 + this.listX, clipY, barWidth, clipH);

            if (this.actionMenu.size() > 0) {
                // Row 0 is the world-chat row. It shows the header icon and the fixed text 10 with
                // the diamond icon on the right, and its texts start 30 pixels in.
                if (i == 0) {
                    graphics.drawImage(headerIcon, x + 2, y + 2, 0);
                    Fonts.selectedFont.drawString(graphics, "10", this.panelX + barWidth - 30, y + 5, 0, Fonts.plainFont);
                    graphics.drawImage(diamondIcon, this.panelX + barWidth - 21, y + 6, 0);
                }
                normalFont.drawString(graphics, ((ChatMessage) this.actionMenu.elementAt(i)).sender,
                    x + (i == 0 ? 30 : 5), clipY + (i == 0 ? 5 : 1), 0);

                // second line is hidden while this row's panel is open
                if (i != this.selectedIndex || !this.expanded) {
                    normalFont.drawString(graphics, this.chatLines[i],
                        x + (i == 0 ? 30 : 5), clipY + 11, 0);
                }
            }
            if (i == this.selectedIndex) {
                this.drawPanel(graphics, 2 + this.listX, clipY + this.rowHeight - 1);
                graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
                graphics.translate(-this.scrollX, 0);
                graphics.translate(this.listX, 0);
                graphics.setClip(-1000, -1000, 2000, 2000);
                graphics.setClip(this.panelX, this.panelY, this.listWidth, this.listHeight);
                graphics.translate(0, -this.scrollOffset);
            }
        }
    }



    // ---- item image loader ----
    public static void loadItemImages() {
        // Loads six icons, /item/0.png to /item/5.png, once; they match the six stat rows.
        if (cachedImages == null) {
            cachedImages = new Image[6];
            for (int i = 0; i < cachedImages.length; ++i) {
                cachedImages[i] = MainCanvas.loadResourceImage("/item/" + i + ".png");
            }
        }
    }



    public static void unloadItemImages() {
        cachedImages = null;
    }



    // ---- list row renderer: stats tab ----
    private void drawStatRows(Graphics graphics) {
        // Screen 7: six rows with icon, stat name, value with its per-point increase in brackets,
        // and the points added this visit.
        graphics.setClip(this.panelX, this.panelY, this.listWidth, this.listHeight);
        graphics.translate(0, -this.scrollOffset);
        for (int i = 0; i < this.statNames.length; ++i) {
            int x = this.panelX;
            int y = this.panelY + i * this.rowHeight;
            int h = this.rowHeight - 1;
            int clipX = this.panelX + 32;
            int clipY = this.panelY + i * this.rowHeight;
            int clipH = this.rowHeight - 1;
            Fonts normalFont   = Fonts.plainFont;
            Fonts normalFont2   = Fonts.plainFont;

            if (i == this.selectedIndex) {
                clipH = this.selectedHeight;
                normalFont = Fonts.statSelectedFont;
                normalFont2 = Fonts.statSelectedFont;
                graphics.setClip(2 + this.listX, clipY, this.listWidth, h + this.detailHeight);
            }
            if (i > this.selectedIndex) {
                y  += this.detailHeight;
                clipY += this.detailHeight;
            }
            graphics.setColor(i == this.selectedIndex ? 0x6095 : 0xB1DFF2);
            graphics.fillRect(2 + this.listX, clipY, barWidth, clipH);

            if (cachedImages != null && cachedImages[i] != null) {
                graphics.drawImage(cachedImages[i], x + 15, y + 11, Graphics.HCENTER | Graphics.VCENTER);
            }
            normalFont.drawString(graphics, this.statNames[i], clipX + 5, clipY + 5, 0);

            // Example: amount 30 with increase 2 shows 30 (+2).
            normalFont2.drawString(graphics,
                this.amounts[i] + (this.levels[i] > 0 ? " (+" + this.levels[i] + ")" : ""),
                this.panelWidth - 5, clipY + 5, 1);

            if (this.statBonuses[i] > 0) {
                Fonts.bonusFont.drawString(graphics, "+" + this.statBonuses[i], clipX + 56, clipY + 5, 0);
            }
            if (i == this.selectedIndex) {
                this.drawPanel(graphics, 2 + this.listX, clipY + this.rowHeight - 1);
                graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
                graphics.translate(-this.scrollX, 0);
                graphics.translate(this.listX, 0);
                graphics.setClip(-1000, -1000, 2000, 2000);
                graphics.setClip(this.panelX, this.panelY, this.listWidth, this.listHeight);
                graphics.translate(0, -this.scrollOffset);
            }
        }
    }



    private void drawLabelRows(final Graphics graphics) {
        // Only rows in view are drawn. Example: scrollOffset 100, listHeight 239 and rowHeight 24
        // give rows 4 up to but not including 15, clamped to the list size.
        int first = this.scrollOffset / this.rowHeight;
        int last = (this.scrollOffset + this.listHeight) / this.rowHeight + 1;
        if (first < 0) {
            first = 0;
        }

        if (last > this.descLabel.size()) {
            last = this.descLabel.size();
        }

        graphics.setClip(this.panelX, this.panelY, this.listWidth, this.listHeight);
        graphics.translate(0, -this.scrollOffset);

        for(int row = first; row < last; ++row) {
            Label entry = (Label)this.descLabel.elementAt(row);
            int left = this.panelX;
            int iconY = this.panelY + row * this.rowHeight;
            int rowSpan = this.rowHeight - 1;
            int textX = this.panelX + 32;
            int rowY = this.panelY + row * this.rowHeight;
            int barHeight = this.rowHeight - 1;
            Fonts font = Fonts.fontNormal;
            if (row == this.selectedIndex) {
                barHeight = this.selectedHeight;
                font = Fonts.fontHighlight;
                graphics.setClip(2 + this.listX, rowY, this.listWidth, rowSpan + this.detailHeight);
            }

            if (row > this.selectedIndex) {
                iconY += this.detailHeight;
                rowY += this.detailHeight;
            }

            graphics.setColor(row == this.selectedIndex && entry.roomId != -1 ? 24725 : 11657202);
            graphics.fillRect(2 + this.listX, rowY, barWidth, barHeight);
            // Headings, with roomId -1, show small text only; the first row is always drawn as a
            // room.
            if (entry.roomId == -1 && row != 0) {
                Fonts.fontSmall.drawString(graphics, entry.text, this.panelX + 5, rowY + 5, 0);
            } else {
                try {
                    // Picks a 14-pixel frame counted from the end of the icon strip. If the frame
                    // falls outside the image, drawRegion throws and the first frame is drawn
                    // instead.
                    int frame = iconImage.getHeight() / 14 - entry.count;
                    graphics.drawRegion(iconImage, 0, 14 * (frame - 1), 12, 14, 0, left + 10, iconY + 11, 3);
                } catch (Exception e) {
                        graphics.drawRegion(iconImage, 0, 0 * entry.count, 12, 14, 0, left + 10, iconY + 11, 3);
                }

                Fonts.fontLabel.drawString(graphics, entry.playerCount, left + 21, rowY + 5, 0);
                font.drawString(graphics, entry.text, textX + 8, rowY + 5, 0);
                if (entry.roomId != -1) {
                    Fonts.fontCount.drawString(graphics, String.valueOf(entry.money), this.panelX + this.listWidth - 5, rowY + 5, 1, Fonts.fontNormal);
                }
            }

            if (row == this.selectedIndex) {
                drawPanel(graphics, 2 + this.listX, rowY + this.rowHeight - 1);
                graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
                graphics.translate(-this.scrollX, 0);
                graphics.translate(this.listX, 0);
                graphics.setClip(-1000, -1000, 2000, 2000);
                graphics.setClip(this.panelX, this.panelY, this.listWidth, this.listHeight);
                graphics.translate(0, -this.scrollOffset);
            }
        }

    }



    /**
     * Screen 18 rankings from Actor.actorGrid for the selected tab: rank and name, level, extra
     * info, online state, rank sprite and team badge.
     */
    private void drawCardRows(final Graphics graphics) {
        graphics.setClip(this.panelX, this.panelY, this.listWidth, this.listHeight);
        graphics.translate(0, -this.scrollOffset);

        for(int row = 0; row < Actor.actorGrid[this.selectedTab].length; ++row) {
            Actor card = Actor.actorGrid[this.selectedTab][row];
            int left = this.panelX;
            int iconY = this.panelY + row * this.rowHeight;
            int rowSpan = this.rowHeight - 1;
            int textX = this.panelX + 32;
            int rowY = this.panelY + row * this.rowHeight;
            int textWidth = this.listWidth - 32;
            int barHeight = this.rowHeight - 1;
            Fonts font = Fonts.fontNormal;
            if (row == this.selectedIndex) {
                barHeight = this.selectedHeight;
                font = Fonts.fontHighlight;
                graphics.setClip(2 + this.listX, rowY, this.listWidth, rowSpan + this.detailHeight);
            }

            if (row > this.selectedIndex) {
                iconY += this.detailHeight;
                rowY += this.detailHeight;
            }

            int color;
            // The player's own row and the top three rows get their own colours.
            if (row == this.selectedIndex) {
                color = 24725;
            } else if (card.userId == MyMidlet.config.userId) {
                color = 5373951;
            } else if (row < 3) {
                color = 16759377;
            } else {
                color = 11657202;
            }

            graphics.setColor(color);
            graphics.fillRect(2 + this.listX, rowY, barWidth, barHeight);
            // The open row shows the full body, other rows only the head.
            if (row == this.selectedIndex && this.expanded) {
                card.animFrame = 0;
                card.drawBody(graphics, left + 15, iconY + 35);
            } else {
                card.drawHead(graphics, (float)(left + 15), (float)(iconY + 11));
            }

            Fonts nameFont = row != this.selectedIndex ? Fonts.fontDesc : Fonts.fontDescSelected;
            nameFont.drawString(graphics, "" + card.rank + ". " + card.nameTag, textX + 15, rowY + 1, 0);
            // A team badge needs room, so the info text moves 15 pixels further left.
            int valueOffset = 25;
            if (card.clan != null && card.clan.iconId != 0) {
                valueOffset = 40;
            }

            font.drawString(graphics, card.topInfo, textX + textWidth - valueOffset, rowY + 12, 1);
            font.drawString(graphics, card.levelText, textX + 5, rowY + 12, 0);
            if (card.state == 0) {
                graphics.drawRegion(statBarImage, 0, 0, 7, 7, 0, left + 32 + 5, rowY + 3, 0);
            }

            if (card.state == 1) {
                graphics.drawRegion(statBarImage, 0, 14, 7, 7, 0, left + 32 + 5, rowY + 3, 0);
            }

            if (card.state == 2) {
                graphics.drawRegion(statBarImage, 0, 7, 7, 7, 0, left + 32 + 5, rowY + 3, 0);
            }

            ImageCache.drawSprite(graphics, card.levelIcon, this.listWidth - 10, rowY + rowSpan / 2, 0, 3, true);
            if (card.clan != null && card.clan.iconId != 0) {
                card.drawHpBarAt(graphics, this.listWidth - 28, rowY + rowSpan / 2);
            }

            if (row == this.selectedIndex) {
                drawPanel(graphics, 2 + this.listX, rowY + this.rowHeight - 1);
                graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
                graphics.translate(-this.scrollX, 0);
                graphics.translate(this.listX, 0);
                graphics.setClip(-1000, -1000, 2000, 2000);
                graphics.setClip(this.panelX, this.panelY, this.listWidth, this.listHeight);
                graphics.translate(0, -this.scrollOffset);
            }
        }

    }



    /**
     * Screens 9 and 10 from friendList; with no entries a two-line hint is centred instead.
     */
    private void drawFriendRows(final Graphics graphics) {
        graphics.setClip(this.panelX, this.panelY, this.listWidth, this.listHeight);
        graphics.translate(0, -this.scrollOffset);
        if (this.friendList.size() == 0) {
            Fonts.fontNormal.drawString(graphics, "Bạn có thể kết bạn bằng cách chọn", this.panelX + this.listWidth / 2, this.panelY + this.listHeight / 2 - 10, 2);
            Fonts.fontNormal.drawString(graphics, "menu Kết bạn trong phòng chờ", this.panelX + this.listWidth / 2, this.panelY + this.listHeight / 2 + 10, 2);
        } else {
            for(int row = 0; row < this.itemCount; ++row) {
                Actor card = (Actor)this.friendList.elementAt(row);
                int left = this.panelX;
                int iconY = this.panelY + row * this.rowHeight;
                int rowSpan = this.rowHeight - 1;
                int textX = this.panelX + 32;
                int rowY = this.panelY + row * this.rowHeight;
                int barHeight = this.rowHeight - 1;
                Fonts font = Fonts.fontNormal;
                if (row == this.selectedIndex) {
                    barHeight = this.selectedHeight;
                    font = Fonts.fontHighlight;
                    graphics.setClip(2 + this.listX, rowY, this.listWidth, rowSpan + this.detailHeight);
                }

                if (row > this.selectedIndex) {
                    iconY += this.detailHeight;
                    rowY += this.detailHeight;
                }

                graphics.setColor(row == this.selectedIndex ? 24725 : 11657202);
                graphics.fillRect(2 + this.listX, rowY, barWidth, barHeight);
                if (row == this.selectedIndex && this.expanded) {
                    card.animFrame = 0;
                    card.drawBody(graphics, left + 15, iconY + 35);
                } else {
                    card.drawHead(graphics, (float)left + 15.0F, (float)iconY + 11.0F);
                }

                Fonts nameFont = row != this.selectedIndex ? Fonts.fontDesc : Fonts.fontDescSelected;
                nameFont.drawString(graphics, card.nameTag, textX + 15, rowY + 1, 0);
                font.drawString(graphics, card.levelText, textX + 5, rowY + 12, 0);
                if (card.state == 0) {
                    graphics.drawRegion(statBarImage, 0, 0, 7, 7, 0, left + 32 + 5, rowY + 3, 0);
                }

                if (card.state == 1) {
                    graphics.drawRegion(statBarImage, 0, 14, 7, 7, 0, left + 32 + 5, rowY + 3, 0);
                }

                if (card.state == 2) {
                    graphics.drawRegion(statBarImage, 0, 7, 7, 7, 0, left + 32 + 5, rowY + 3, 0);
                }

                ImageCache.drawSprite(graphics, card.levelIcon, this.listWidth - 10, rowY + rowSpan / 2, 0, 3, true);
                if (card.clan != null && card.clan.iconId != 0) {
                    card.drawHpBarAt(graphics, this.listWidth - 28, rowY + rowSpan / 2);
                }

                if (row == this.selectedIndex) {
                    drawPanel(graphics, 2 + this.listX, rowY + this.rowHeight - 1);
                    graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
                    graphics.translate(-this.scrollX, 0);
                    graphics.translate(this.listX, 0);
                    graphics.setClip(-1000, -1000, 2000, 2000);
                    graphics.setClip(this.panelX, this.panelY, this.listWidth, this.listHeight);
                    graphics.translate(0, -this.scrollOffset);
                }
            }

        }
    }



    /**
     * Chest rows from Actor.boxItems.
     */
    private void drawEquipRows(final Graphics graphics) {
        graphics.setClip(this.panelX, this.panelY, this.listWidth, this.listHeight);
        graphics.translate(0, -this.scrollOffset);
        graphics.setColor(0);

        for(int row = 0; row < this.itemCount; ++row) {
            int left = this.panelX;
            int iconY = this.panelY + row * this.rowHeight;
            int rowSpan = this.rowHeight - 1;
            int textX = this.panelX + 32;
            int rowY = this.panelY + row * this.rowHeight;
            int barHeight = this.rowHeight - 1;
            Fonts font = Fonts.fontNormal;
            if (row == this.selectedIndex) {
                barHeight = this.selectedHeight;
                font = Fonts.fontSelected;
                graphics.setClip(2 + this.listX, rowY, this.listWidth, rowSpan + this.detailHeight);
            }

            if (row > this.selectedIndex) {
                iconY += this.detailHeight;
                rowY += this.detailHeight;
            }

            graphics.setColor(row == this.selectedIndex ? 24725 : 11657202);
            graphics.fillRect(2 + this.listX, rowY, barWidth, barHeight);
            if (Actor.boxItems[row] != null) {
                int iconX = left + 16 + (Actor.boxItems[row].template.type == 5 ? 5 : 0) + (Actor.boxItems[row].template.type != 10 && Actor.boxItems[row].template.type != 12 ? 0 : -5);
                int iconCenterY = iconY + rowSpan / 2;
                ImageCache.drawSprite(graphics, Actor.boxItems[row].template.iconId, iconX, iconCenterY, 0, 3, true);
                int labelShift = Actor.boxItems[row].template.type == 5 ? 7 : 0;
                font.drawString(graphics, Actor.boxItems[row].template.name + (Actor.boxItems[row].upgrade > 0 ? " +" + Actor.boxItems[row].upgrade : ""), textX + 5 + labelShift + (Actor.boxItems[row].template.type == 5 ? 5 : 0), rowY + 5, 0);
                if (Actor.boxItems[row].quantity > 1) {
                    Fonts.fontCount.drawString(graphics, String.valueOf(Actor.boxItems[row].quantity), left + 23, iconY + 10, 0, Fonts.fontNormal);
                }
            }

            if (row == this.selectedIndex) {
                this.drawItemEffects(graphics, rowY, Actor.boxItems[row]);
            }
        }

    }



    /**
     * One centred label per row from actionNames.
     */
    private void drawStringRows(final Graphics graphics) {
        graphics.setClip(this.panelX, this.panelY, this.listWidth, this.listHeight);
        graphics.translate(0, -this.scrollOffset);
        graphics.setColor(0);
        if (actionNames.length != 0) {
            for(int row = 0; row < this.itemCount; ++row) {
                int rowSpan = rowHeight - 1;
                int rowY = this.panelY + row * rowHeight;
                int barHeight = rowHeight - 1;
                Fonts font = Fonts.fontItem;
                if (row == this.selectedIndex) {
                    barHeight = this.selectedHeight;
                    font = Fonts.fontSelected;
                    graphics.setClip(2 + this.listX, rowY, this.listWidth, rowSpan + this.detailHeight);
                }

                if (row > this.selectedIndex) {
                    rowY += this.detailHeight;
                }

                graphics.setColor(row == this.selectedIndex ? 24725 : 11657202);
                graphics.fillRect(2 + this.listX, rowY, barWidth, barHeight);
                font.drawString(graphics, actionNames[row], this.panelX + (this.listWidth >> 1), rowY + 5, 2);
                if (row == this.selectedIndex) {
                    drawPanel(graphics, 2 + this.listX, rowY + rowHeight - 1);
                    graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
                    graphics.translate(-this.scrollX, 0);
                    graphics.translate(this.listX, 0);
                    graphics.setClip(-1000, -1000, 2000, 2000);
                    graphics.setClip(this.panelX, this.panelY, this.listWidth, this.listHeight);
                    graphics.translate(0, -this.scrollOffset);
                }
            }

        }
    }



    /**
     * Bag rows from Actor.quickItems inside a try block that catches drawing errors; a bag of
     * length 0 shows a fixed message.
     */
    private void drawBagRows(final Graphics graphics) {
        try {
            graphics.setClip(this.panelX, this.panelY, this.listWidth, this.listHeight);
            graphics.translate(0, -this.scrollOffset);
            graphics.setColor(0);
            if (Actor.quickItems.length == 0) {
                Fonts.fontNormal.drawString(graphics, "Balô bị hỏng cmnr!", this.panelX + 5, this.panelY + 5, 0);
                return;
            }

            for(int row = 0; row < this.itemCount; ++row) {
                int left = this.panelX;
                int iconY = this.panelY + row * this.rowHeight;
                int rowSpan = this.rowHeight - 1;
                int textX = this.panelX + 32;
                int rowY = this.panelY + row * this.rowHeight;
                int barHeight = this.rowHeight - 1;
                Fonts font = Fonts.fontNormal;
                if (row == this.selectedIndex) {
                    barHeight = this.selectedHeight;
                    font = Fonts.fontSelected;
                    graphics.setClip(2 + this.listX, rowY, this.listWidth, rowSpan + this.detailHeight);
                }

                if (row > this.selectedIndex) {
                    iconY += this.detailHeight;
                    rowY += this.detailHeight;
                }

                graphics.setColor(row == this.selectedIndex ? 24725 : 11657202);
                graphics.fillRect(2 + this.listX, rowY, barWidth, barHeight);
                if (Actor.quickItems[row] != null) {
                    int iconX = left + 16 + (Actor.quickItems[row].template.type == 5 ? 5 : 0) + (Actor.quickItems[row].template.type != 10 && Actor.quickItems[row].template.type != 12 ? 0 : -5);
                    int iconCenterY = iconY + rowSpan / 2;
                    ImageCache.drawSprite(graphics, Actor.quickItems[row].template.iconId, iconX, iconCenterY, 0, 3, true);
                    int labelShift = Actor.quickItems[row].template.type == 5 ? 7 : 0;
                    font.drawString(graphics, Actor.quickItems[row].template.name + (Actor.quickItems[row].upgrade > 0 ? " +" + Actor.quickItems[row].upgrade : ""), textX + 5 + labelShift + (Actor.quickItems[row].template.type == 5 ? 5 : 0), rowY + 5, 0);
                    if (Actor.quickItems[row].quantity > 1) {
                        Fonts.fontBadge.drawString(graphics, String.valueOf(Actor.quickItems[row].quantity), left + 23, iconY + 10, 0);
                    }
                }

                if (row == this.selectedIndex) {
                    this.drawItemEffects(graphics, rowY, Actor.quickItems[row]);
                }
            }

        } catch (Exception e) {
        }
    }



    /**
     * Gem attaching slots from Actor.equipped: slot 0 holds the item and slots 1 to 3 the gems, as
     * filled by code 1097.
     */
    private void drawSkillSlotRows(final Graphics graphics) {
        graphics.setClip(this.panelX, this.panelY, this.listWidth, this.listHeight);
        graphics.translate(0, -this.scrollOffset);
        graphics.setColor(0);

        for(int row = 0; row < this.itemCount; ++row) {
            int left = this.panelX;
            int iconY = this.panelY + row * this.rowHeight;
            int rowSpan = this.rowHeight - 1;
            int textX = this.panelX + 32;
            int rowY = this.panelY + row * this.rowHeight;
            int barHeight = this.rowHeight - 1;
            Fonts font = Fonts.fontNormal;
            if (row == this.selectedIndex) {
                barHeight = this.selectedHeight;
                font = Fonts.fontSelected;
                graphics.setClip(2 + this.listX, rowY, this.listWidth, rowSpan + this.detailHeight);
            }

            if (row > this.selectedIndex) {
                iconY += this.detailHeight;
                rowY += this.detailHeight;
            }

            graphics.setColor(row == this.selectedIndex ? 24725 : 11657202);
            graphics.fillRect(2 + this.listX, rowY, barWidth, barHeight);
            if (Actor.equipped[row] != null) {
                ImageCache.drawSprite(graphics, Actor.equipped[row].template.iconId, left + 16, iconY + rowSpan / 2, 0, 3, true);
                int labelShift = Actor.equipped[row].template.type == 5 ? 7 : 0;
                font.drawString(graphics, Actor.equipped[row].template.name + (Actor.equipped[row].upgrade > 0 ? " +" + Actor.equipped[row].upgrade : ""), textX + 5 + labelShift, rowY + 5, 0);
            }

            if (row == this.selectedIndex) {
                this.drawItemEffects(graphics, rowY, Actor.equipped[row]);
            }
        }

    }



    /**
     * For the open row of an item with sockets, draws each socket 14 pixels apart from listX + 45.
     * A filled socket shows a gem sprite whose id is parsed from socketNames; an empty one shows
     * the socket image. Then it draws the detail panel and restores the list transform and clip.
     */
    private void drawItemEffects(final Graphics graphics, final int y, final Item item) {
        int slotX = this.listX + 45;
        if (this.expanded && item != null && item.socketCount > 0) {
            for(int slot = 0; slot < item.socketCount; ++slot) {
                if (slot < item.socketNames.size()) {
                    ImageCache.drawSprite(graphics, Integer.parseInt(item.socketNames.elementAt(slot).toString()), slotX, y + 18, 0, 0, true);
                } else {
                    graphics.drawImage(socketImage, slotX, y + 18, 0);
                }

                slotX += 14;
            }
        }

        // Runs for every selected row, open or not; drawPanel itself returns when not expanded.
        drawPanel(graphics, 2 + this.listX, y + rowHeight - 1);
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        graphics.translate(-this.scrollX, 0);
        graphics.translate(this.listX, 0);
        graphics.setClip(this.panelX, this.panelY, this.listWidth, this.listHeight);
        graphics.translate(0, -this.scrollOffset);
    }



    /**
     * Fills the top 30 pixels and draws either the tab row or a single centred title for the
     * screen.
     */
    private void drawHeaderTitle(final Graphics graphics) {
        graphics.setColor(14434);
        graphics.fillRect(this.listX + 1, 0, panelWidth - 2, 30);
       
        switch(this.currentTab) {
        case 0:
        case 1:
        case 2:
        case 5:
        case 16:
        case 18:
        case 19:
        case 20:
        case 21:
        case 23:
        case 24:
            int tabX = this.tabGap;

            for(int tab = 0; tab < currentTabs.length; ++tab) {
                graphics.setColor(tab == this.selectedTab ? 6805896 : 16773296);
                // The selected tab flashes: its highlight image shows on 6 of every 8 frames.
                if (tab == this.selectedTab && MainCanvas.frameCounter % 8 > 1) {
                    if (currentTabs.length > 4) {
                        graphics.drawImage(MenuScreen.frameIcon, tabX, 2, 0);
                    } else {
                        graphics.drawImage(MenuScreen.selectedSlotImage, tabX, 2, 0);
                    }
                } else if (currentTabs.length > 4) {
                    graphics.drawImage(MenuScreen.activeTabImage, tabX, 2, 0);
                } else {
                    graphics.drawImage(MenuScreen.emptySlotImage, tabX, 2, 0);
                }

                Fonts font = Fonts.fontCenter;
                if (!currentTabs[tab][1].equals("")) {
                    font.drawString(graphics, currentTabs[tab][0], tabX + this.tabWidth / 2, 4, 2);
                    font.drawString(graphics, currentTabs[tab][1], tabX + this.tabWidth / 2, 15, 2);
                } else {
                    font.drawString(graphics, currentTabs[tab][0], tabX + this.tabWidth / 2, 10, 2);
                }

                // Tab x steps by tabGap + tabWidth, matching the tap test in processInput.
                tabX = tabX + this.tabGap + this.tabWidth;
            }

            return;
        case 4:
        	Fonts.fontTitle.drawString(graphics, "Hành trang", this.listX + (barWidth>>1), 10, 2);
            return;
        case 6:
            Fonts.fontTitle.drawString(graphics, Strings.tabTitle(), this.listX + (barWidth>>1), 10, 2);
            return;
        case 7:
            Fonts.fontTitle.drawString(graphics, "Tiềm năng: " + this.buyQuantity + " điểm", this.listX + (barWidth>>1), 10, 2);
            return;
        case 8:
            Fonts.fontTitle.drawString(graphics, "Danh sách phòng", this.listX + (barWidth>>1), 10, 2);
            return;
        case 9:
            Fonts.fontTitle.drawString(graphics, "Bạn bè", this.listX + (barWidth>>1), 10, 2);
            return;
        case 10:
            Fonts.fontTitle.drawString(graphics, "Bảng xếp hạng", this.listX + (barWidth>>1), 10, 2);
            return;
        case 11:
            Fonts.fontTitle.drawString(graphics, "Nhiệm vụ", this.listX + (barWidth>>1), 10, 2);
            return;
        case 13:
            return;
        case 14:
            Fonts.fontTitle.drawString(graphics, "Nạp tiền", this.listX + (barWidth>>1), 10, 2);
            return;
        case 15:
            Fonts.fontTitle.drawString(graphics, "Biệt đội", this.listX + (barWidth>>1), 10, 2);
            return;
        case TAB_BOSS:
        	Fonts.fontTitle.drawString(graphics, "Chọn map", this.listX + (barWidth>>1), 10, 2);
        	return;
        case TAB_BUY_ITEMS:
            Fonts.fontTitle.drawString(graphics, "Thành tích", this.listX + (barWidth>>1), 10, 2);
            return;
        case 25:
            Fonts.fontTitle.drawString(graphics, Strings.modeTitle() + " " + WorldScreen.screenMode, this.listX + (barWidth>>1), 10, 2);
            break;
        case 26:
            Fonts.fontTitle.drawString(graphics, "Chọn chiến trường", this.listX + (barWidth>>1), 10, 2);
            return;
        case 27:
            Fonts.fontTitle.drawString(graphics, "Tiền cược", this.listX + (barWidth>>1), 10, 2);
            return;
        case 28:
        case 29:
            Fonts.fontTitle.drawString(graphics, "Thông tin cá nhân", this.listX + (barWidth>>1), 10, 2);
            return;
        default:
            break;
        }
    }


    
    /**
     * Box with rounded corners: a black body, a white inset, and the corner image placed with
     * transforms 0, 2 (mirror), 6 (rotate 270) and 3 (rotate 180).
     */
    public static void drawFrame(final Graphics graphics, final int x, final int y, final int width, final int height) {
        graphics.setColor(0);
        graphics.fillRect(x + 6, y, width - 14 + 1, height);
        graphics.fillRect(x, y + 6, width, height - 12 + 1);
        graphics.setColor(16777215);
        graphics.fillRect(x + 6, y + 1, width - 12, height - 2);
        graphics.fillRect(x + 1, y + 6, width - 2, height - 12);
        graphics.drawRegion(MenuScreen.frameImage, 0, 0, 7, 6, 0, x, y, 0);
        graphics.drawRegion(MenuScreen.frameImage, 0, 0, 7, 6, 2, x + width - 7, y, 0);
        graphics.drawRegion(MenuScreen.frameImage, 0, 0, 7, 6, 6, x, y + height - 7, 0);
        graphics.drawRegion(MenuScreen.frameImage, 0, 0, 7, 6, 3, x + width - 7, y + height - 6, 0);
 	}


    
    /**
     * Closes the panel. It clears the second-panel link and drag state and sets resetScroll so
     * update slides it out. On the team screen's second tab with a team's members shown, it
     * returns to the team list instead.
     */
    public final void hide() {
        if (MainCanvas.currentScreen instanceof Config) {
            MainCanvas.saveScreen.modified = false;
        }
        
        if (this == MainCanvas.sideItem) {
            MainCanvas.sideItem = null;
        }
        
        MainCanvas.resetPointerState();
        this.pressY = 0;
        this.pressX = 0;
        this.dragging = false;
        if (this.currentTab == 21 && this.selectedTab == 1 && this.hasSelectedPet) {
            this.hasSelectedPet = false;
            this.refreshSkillList();
            this.cursorX = 0;
            this.scrollOffset = 0;
            this.selectedIndex = MainCanvas.hasPointerEvents ? -1 : 0;
        } else {
            this.allowNone = false;
            this.resetScroll = true;
        }
	}



    /**
     * Per-frame step. It eases detail height, slide and scroll, requests pages on overscroll and
     * applies flings. After a row is chosen, it builds that row's buttons and detail text for the
     * current screen.
     */
    public final void update() {
        // eased scrolling of the info panel
        if (selectedIndex == -1) {
            targetDetailHeight = 0;
            detailHeight = 0;
        } else if (expanded && detailHeight != targetDetailHeight) {
            // Moves a quarter of the remaining distance per frame, with a fractional carry.
            // Example: 100 pixels to go gives step 400, a move of 25 and carry 0; 3 pixels to go
            // moves 0 and then 1 over two frames.
            detailStep = targetDetailHeight - detailHeight << 2;
            detailRemainder += detailStep;
            detailHeight += detailRemainder >> 4;
            detailRemainder &= 0xf;
        }
        if (MainCanvas.hasPointerEvents && pendingSelect > 0) {
            pendingSelect--;
        }
        // dragging past either end of the list turns the page
        if (infoRowCount > 1 && canTurnPage && !FrameTimer.sessionReady) {
            // Same wrap as the key paging: from page 0 back to the last page, and from the last
            // page forward to page 0.
            if (scrollOffset < -50) {
                canTurnPage = false;
                if (infoRow <= 0) {
                    NetClient.getInstance().requestPage((byte) (infoRowCount - 1));
                } else {
                    NetClient.getInstance().requestPage((byte) (infoRow - 1));
                }
            } else if (scrollOffset > maxScroll + 50) {
                canTurnPage = false;
                if (infoRow >= infoRowCount - 1) {
                    NetClient.getInstance().requestPage((byte) 0);
                } else {
                    NetClient.getInstance().requestPage((byte) (infoRow + 1));
                }
            }
        }
        // The shop's version for screen 0 on the main panel, using the tab's page count and
        // current page.
        if (currentTab == 0 && canTurnPage && equals(MainCanvas.sidePanel) && selectedTab < Actor.itemGrid.length
                && itemCounts[selectedTab] > 1 && !FrameTimer.sessionReady && itemCounts[selectedTab] > 1) {
            if (scrollOffset < -50) {
                canTurnPage = false;
                if (levelCounts[selectedTab] <= 0) {
                    NetClient.getInstance().requestTabPage((byte) itemIds[selectedTab],
                            (byte) (itemCounts[selectedTab] - 1));
                } else {
                    NetClient.getInstance().requestTabPage((byte) itemIds[selectedTab],
                            (byte) (levelCounts[selectedTab] - 1));
                }
            } else if (scrollOffset > maxScroll + 50) {
                canTurnPage = false;
                if (levelCounts[selectedTab] >= itemCounts[selectedTab] - 1) {
                    NetClient.getInstance().requestTabPage((byte) itemIds[selectedTab], (byte) 0);
                } else {
                    NetClient.getInstance().requestTabPage((byte) itemIds[selectedTab],
                            (byte) (levelCounts[selectedTab] + 1));
                }
            }
        }
        if (scrollX != cursorIndex && !dragging) {
            // Moves about half the remaining slide each frame, and snaps once within 10 pixels.
            slideDelta = cursorIndex - scrollX << 2;
            slideRemainder += slideDelta;
            scrollX += slideRemainder >> 3;
            slideRemainder &= 0xf;
        }
        if (Math.abs(cursorIndex - scrollX) < 10) {
            scrollX = cursorIndex;
        }
        // The slide-out starts here, with target listWidth.
        if (resetScroll) {
            resetScroll = false;
            cursorIndex = listWidth;
        }
        // A left panel that has slid out becomes inactive, and the stat screen also drops its
        // icons.
        if (cursorIndex >= listWidth - 10 && scrollX >= listWidth - 10 && side == 0) {
            active = false;
            if (currentTab == 7) {
                cachedImages = null;
            }
        }
        // Example: flingVelocity -1000 moves 10, 9, 8 and so on pixels per frame and stops after
        // about 22 frames and roughly 80 pixels, once the speed falls under 100. scrollOffset
        // follows directly only while inside the range.
        if (flingVelocity != 0 && !dragging) {
            cursorX += flingVelocity / 100;
            if (cursorX < 0) {
                cursorX = 0;
            } else if (cursorX > maxScroll) {
                cursorX = maxScroll;
            } else {
                scrollOffset = cursorX;
            }
            flingVelocity = flingVelocity * 9 / 10;
            if (flingVelocity < 100 && flingVelocity > -100) {
                flingVelocity = 0;
            }
        }
        // Same quarter-step easing as the detail height.
        if (scrollOffset != cursorX && !dragging) {
            scrollTarget = cursorX - scrollOffset << 2;
            scrollMin += scrollTarget;
            scrollOffset += scrollMin >> 4;
            scrollMin &= 0xf;
        }
        // Remember this tab's scroll so layout can restore it.
        scrollPositions[selectedTab] = scrollOffset;
        // The profile screen always shows its single row open.
        if (currentTab == 28) {
            expanded = true;
            selectedIndex = 0;
            return;
        }
        if (!FrameTimer.sessionReady) {
            if (dialog != null && dialog.animating) {
                dialog.update();
                return;
            }
            // When the counter reaches 0, the selected row's buttons and detail are built once.
            if (cycleCounter > 0) {
                cycleCounter--;
                if (cycleCounter == 0) {
                    savedSelections[selectedTab] = selectedIndex;
                    MathUtil.flush();
                    switch (currentTab) {
                        case 0:
                        case 1:
                            if (selectedTab == Actor.itemGrid.length) {
                                openEquipMenu();
                                break;
                            }
                            if (selectedIndex != -1 && selectedIndex < itemCount) {
                                // Shop row: items with both prices offer a buy in each currency.
                                // Other items offer quantities in mode 1 or a single buy in mode
                                // 0.
                                menuItems = new MenuList("cmd do fire shop");
                                selectedItem = Actor.itemGrid[selectedTab][selectedIndex];
                                if (commandCode == 1 && selectedItem != null) {
                                    if (selectedItem.goldPrice > 0 && selectedItem.gemPrice > 0) {
                                        menuItems.addElement(new MenuItem(new StringBuffer(String.valueOf(Strings.buyLabel()))
                                                .append(" ").append(Strings.gemLabel()).toString(), this, 1101,
                                                selectedItem));
                                        menuItems.addElement(new MenuItem(new StringBuffer(String.valueOf(Strings.buyLabel()))
                                                .append(" ").append(Strings.goldLabel()).toString(), this, 1102,
                                                selectedItem));
                                    } else {
                                        menuItems.addElement(new MenuItem(new StringBuffer(String.valueOf(Strings.buyLabel()))
                                                .append(" 1").toString(), this, 1020, selectedItem));
                                        menuItems.addElement(new MenuItem(new StringBuffer(String.valueOf(Strings.buyLabel()))
                                                .append(" 10").toString(), this, 1021, selectedItem));
                                        menuItems.addElement(new MenuItem(new StringBuffer(String.valueOf(Strings.buyLabel()))
                                                .append(" 50").toString(), this, 1022, selectedItem));
                                    }
                                }
                                if (commandCode == 0 && selectedItem != null) {
                                    if (selectedItem.goldPrice > 0 && selectedItem.gemPrice > 0) {
                                        menuItems.addElement(new MenuItem(new StringBuffer(String.valueOf(Strings.buyLabel()))
                                                .append(" ").append(Strings.gemLabel()).toString(), this, 1101,
                                                selectedItem));
                                        menuItems.addElement(new MenuItem(new StringBuffer(String.valueOf(Strings.buyLabel()))
                                                .append(" ").append(Strings.goldLabel()).toString(), this, 1102,
                                                selectedItem));
                                    } else {
                                        menuItems.addElement(new MenuItem(Strings.buyLabel(), this, 1020, selectedItem));
                                    }
                                }
                                if (selectedItem != null) {
                                    showItemInfo(selectedItem);
                                }
                            }
                            break;
                        case 2:
                            if (selectedTab == 0) {
                                openStorageMenu();
                                break;
                            }
                            if (selectedTab == 1) {
                                openBagMenu();
                            }
                            break;
                        case 4:
                            openEquipMenu();
                            break;
                        case 5:
                            if (selectedTab == 0) {
                                openStorageMenu();
                                break;
                            }
                            if (selectedTab == 1) {
                                openBagMenu();
                                break;
                            }
                            openEquipMenu();
                            break;
                        case 6:
                            // Chat row: message rows can be deleted, all deleted, answered, or the
                            // sender asked as a friend unless the sender is ADMIN. The world-chat
                            // row offers a chat button.
                            if (selectedIndex != -1) {
                                ChatMessage mail = (ChatMessage) actionMenu.elementAt(selectedIndex);
                                menuItems = new MenuList("cmd do fire mail");
                                if (selectedIndex > 0) {
                                    menuItems.addElement(new MenuItem(Strings.deleteLabel(), this, 1030, null));
                                    menuItems.addElement(new MenuItem(Strings.deleteAllLabel(), this, 1031, null));
                                    menuItems.addElement(new MenuItem(Strings.replyLabel(), this, 1032, mail));
                                    if (!mail.sender.equals("ADMIN")) {
                                        menuItems.addElement(new MenuItem(Strings.friendRequestLabel(), this, 1033, mail));
                                    }
                                } else {
                                    menuItems.addElement(new MenuItem("Chat", this, 1035, null));
                                }
                                // The message text becomes the detail, with font 0 and alignment
                                // 1.
                                showMessage(new StringBuffer("|0|1|").append(mail.text).toString(), null);
                            }
                            break;
                        case 7:
                            if (selectedIndex != -1 && selectedIndex < itemCount) {
                                // Without points, a notice is shown and the row does not open.
                                if (quantityStep <= 0) {
                                    MainCanvas.showMessage("B\u1ea1n h\u00e3y ti\u1ebfp t\u1ee5c chi\u1ebfn \u0111\u1ea5u \u0111\u1ec3 c\u00f3 th\u00eam \u0111i\u1ec3m ti\u1ec1m n\u0103ng.");
                                    break;
                                }
                                menuItems = new MenuList("cmd dofire level");
                                if (quantityStep > 0) {
                                    menuItems.addElement(new MenuItem("T\u0103ng", this, 1060, null));
                                }
                                if (quantityStep > 0) {
                                    showMessage("", null);
                                }
                            }
                            break;
                        case 8:
                            // Room list: row 0 asks for a room number. A room row either searches
                            // its group (no board) or joins its board, and it remembers the room
                            // and group.
                            BattleScreen.waitingForRoom = false;
                            expanded = false;
                            if (cursorX > maxScroll) {
                                cursorX = maxScroll;
                            }
                            targetDetailHeight = 0;
                            detailHeight = 0;
                            if (selectedIndex != -1) {
                                if (selectedIndex == 0) {
                                    onAction(1094, null);
                                    break;
                                }
                                Label room;
                                if ((room = (Label) descLabel.elementAt(selectedIndex)).roomId != -1) {
                                    if (room.boardId == -1) {
                                        NetClient.getInstance().sendFindMatch((byte) 1, (byte) room.group, null);
                                    }
                                    Config.roomId = room.roomId;
                                    Config.areaId = room.group;
                                    if (room.boardId != -1) {
                                        NetClient.getInstance().joinBoard(room.roomId, room.boardId, "");
                                    }
                                    FrameTimer.start();
                                }
                            }
                            break;
                        case 9:
                            if (selectedIndex != -1) {
                                menuItems = new MenuList("cmd do fire friend");
                                Actor friend = (Actor) friendList.elementAt(selectedIndex);
                                menuItems.addElement(new MenuItem("Chat", this, 1073, friend));
                                menuItems.addElement(new MenuItem(Strings.removeFriendLabel(), this, 1070, friend));
                                Actor friendInfo = (Actor) friendList.elementAt(selectedIndex);
                                showMessage(new StringBuffer("|1|").append(friendInfo.nameTag).toString(), null);
                            }
                            break;
                        case 10:
                            if (selectedIndex != -1) {
                                menuItems = new MenuList("cmd do fire top player");
                                Actor topPlayer = (Actor) friendList.elementAt(selectedIndex);
                                menuItems.addElement(new MenuItem("T\u00e1n g\u1eabu", this, 1073, topPlayer));
                                menuItems.addElement(new MenuItem(Strings.addFriendLabel(), this, 1037, topPlayer));
                                showMessage("", null);
                            }
                            break;
                        case 14:
                            if (selectedIndex != -1) {
                                // Row 3 uses a different button label; both labels send 1084.
                                menuItems = new MenuList("command fire money");
                                if (selectedIndex == 3) {
                                    menuItems.addElement(new MenuItem("\u0110\u1ed5i", this, 1084, null));
                                } else {
                                    menuItems.addElement(new MenuItem("N\u1ea1p ti\u1ec1n", this, 1084, null));
                                }
                                showMessage("", null);
                            }
                            break;
                        case 15:
                            if (selectedIndex != -1) {
                                menuItems = new MenuList("cmd do fire biet doi");
                                Mail squad;
                                // A gold price of -1 means the gem price applies. The detail lists
                                // the name, duration, a rule and the level required.
                                if ((squad = (Mail) choiceList.elementAt(selectedIndex)).goldPrice != -1) {
                                    menuItems.addElement(new MenuItem(Strings.buyLabel(), this, 1090, squad));
                                } else if (squad.gemPrice != -1) {
                                    menuItems.addElement(new MenuItem(Strings.buyLabel(), this, 1091, squad));
                                }
                                String text = new StringBuffer(String.valueOf("")).append("|0|1|").append(squad.name)
                                        .toString();
                                String textWithTime = new StringBuffer(String.valueOf(text)).append("\n|0|1|Th\u1eddi gian: ")
                                        .append(squad.type).append(" gi\u1edd").toString();
                                String textWithLine = new StringBuffer(String.valueOf(textWithTime)).append("\n--").toString();
                                showMessage(new StringBuffer(String.valueOf(textWithLine))
                                        .append("\n|3|C\u1ea5p \u0111\u1ed9 y\u00eau c\u1ea7u: ").append(squad.level)
                                        .toString(), null);
                            }
                            break;
                        case 16:
                            if (selectedTab == 0) {
                                openBagMenu();
                                break;
                            }
                            if (selectedIndex != -1 && selectedIndex < itemCount) {
                                // Eight labels means the battle settings from initBattleMenu. Any
                                // other length uses the nine-row order, where row 0 is the extra
                                // function entry and the rest shift down by one.
                                if (actionNames.length == 8) {
                                    switch (selectedIndex) {
                                        case 0:
                                            Actor.showNames = !Actor.showNames;
                                            layout();
                                            break;
                                        case 1:
                                            Sound.toggleMusic();
                                            layout();
                                            break;
                                        case 2:
                                            MainCanvas.menuScreen.onAction(1003, null);
                                            expanded = false;
                                            if (cursorX > maxScroll) {
                                                cursorX = maxScroll;
                                            }
                                            targetDetailHeight = 0;
                                            detailHeight = 0;
                                            layout();
                                            break;
                                        case 3:
                                            Actor.showTouchAim = !Actor.showTouchAim;
                                            // The stored flag is the inverse of showTouchAim: 1
                                            // when touch aiming is off.
                                            Preferences.saveInt("drag", !Actor.showTouchAim ? 1 : 0);
                                            expanded = false;
                                            if (cursorX > maxScroll) {
                                                cursorX = maxScroll;
                                            }
                                            targetDetailHeight = 0;
                                            detailHeight = 0;
                                            layout();
                                            break;
                                        case 4:
                                            BattleScreen.chatVisible = !BattleScreen.chatVisible;
                                            Preferences.saveInt("drawchat", !BattleScreen.chatVisible ? 1 : 0);
                                            exitSelectMode();
                                            layout();
                                            break;
                                        case 5:
                                            // Volume is kept between 1 and 10.
                                            if (++Actor.volume > 10) {
                                                Actor.volume = 10;
                                            }
                                            layout();
                                            Sound.applyVolume();
                                            break;
                                        case 6:
                                            if (--Actor.volume <= 0) {
                                                Actor.volume = 1;
                                            }
                                            layout();
                                            Sound.applyVolume();
                                            break;
                                        case 7:
                                            MainCanvas.menuScreen.onAction(1005, null);
                                            hide();
                                            expanded = false;
                                            if (cursorX > maxScroll) {
                                                cursorX = maxScroll;
                                            }
                                            targetDetailHeight = 0;
                                            detailHeight = 0;
                                            layout();
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                }
                                switch (selectedIndex) {
                                    case 0:
                                        if (hasBuyTab) {
                                            MainCanvas.menuScreen.onAction(15000, GameInit.menuItems);
                                        } else if (hasSellTab) {
                                            MainCanvas.menuScreen.onAction(15002, GameInit.menuItems);
                                        } else if (hasGiftTab) {
                                            MainCanvas.menuScreen.onAction(15004, GameInit.menuItems);
                                        } else if (hasBoostTab) {
                                            MainCanvas.menuScreen.onAction(15005, GameInit.menuItems);
                                        }
                                        expanded = false;
                                        if (cursorX > maxScroll) {
                                            cursorX = maxScroll;
                                        }
                                        targetDetailHeight = 0;
                                        detailHeight = 0;
                                        layout();
                                        break;
                                    case 1:
                                        Actor.showNames = !Actor.showNames;
                                        layout();
                                        break;
                                    case 2:
                                        Sound.toggleMusic();
                                        layout();
                                        break;
                                    case 3:
                                        MainCanvas.menuScreen.onAction(1003, null);
                                        expanded = false;
                                        if (cursorX > maxScroll) {
                                            cursorX = maxScroll;
                                        }
                                        targetDetailHeight = 0;
                                        detailHeight = 0;
                                        layout();
                                        break;
                                    case 4:
                                        Actor.showTouchAim = !Actor.showTouchAim;
                                        Preferences.saveInt("drag", !Actor.showTouchAim ? 1 : 0);
                                        expanded = false;
                                        if (cursorX > maxScroll) {
                                            cursorX = maxScroll;
                                        }
                                        targetDetailHeight = 0;
                                        detailHeight = 0;
                                        layout();
                                        break;
                                    case 5:
                                        BattleScreen.chatVisible = !BattleScreen.chatVisible;
                                        Preferences.saveInt("drawchat", !BattleScreen.chatVisible ? 1 : 0);
                                        exitSelectMode();
                                        layout();
                                        break;
                                    case 6:
                                        if (++Actor.volume > 10) {
                                            Actor.volume = 10;
                                        }
                                        layout();
                                        Sound.applyVolume();
                                        break;
                                    case 7:
                                        if (--Actor.volume <= 0) {
                                            Actor.volume = 1;
                                        }
                                        layout();
                                        Sound.applyVolume();
                                        break;
                                    case 8:
                                        MainCanvas.menuScreen.onAction(1005, null);
                                        expanded = false;
                                        if (cursorX > maxScroll) {
                                            cursorX = maxScroll;
                                        }
                                        targetDetailHeight = 0;
                                        detailHeight = 0;
                                        layout();
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        // Map row: one OK button. The height 54 + 33 + rowHeight = 111 fits the
                        // 50-pixel picture and the buttons drawn by drawPanel, and the target is
                        // 111 - 23 = 88.
                        case TAB_BOSS:
                            if (selectedIndex != -1) {
                                menuItems = new MenuList("cmd do fire map");
                                menuItems.addElement(new MenuItem(Strings.okLabel(), this, 1092, null));
                                chatHeaders = null;
                                buildMenuLabels();
                                selectedHeight = 54 + (menuItems.size() > 0 ? 33 : 0) + rowHeight;
                                detailHeight = 0;
                                targetDetailHeight = selectedHeight - (rowHeight - 1);
                            }
                            break;
                        // Ranking row: chat or add friend.
                        case 18:
                            if (selectedIndex != -1) {
                                menuItems = new MenuList("cmd do fire top player");
                                Actor player = Actor.actorGrid[selectedTab][selectedIndex];
                                menuItems.addElement(new MenuItem("T\u00e1n g\u1eabu", this, 1073, player));
                                menuItems.addElement(new MenuItem(Strings.addFriendLabel(), this, 1037, player));
                                showMessage("", null);
                            }
                            break;
                        // Gem screens: tab 0 the attaching slots, tab 1 the socket slots, and tab
                        // 2 (screen 20 only) the bag.
                        case 19:
                            if (selectedTab == 0) {
                                openAttachGemMenu();
                            }
                            if (selectedTab == 1) {
                                openGemSocketMenu();
                            }
                            break;
                        case 20:
                            if (selectedTab == 0) {
                                openAttachGemMenu();
                            }
                            if (selectedTab == 1) {
                                openGemSocketMenu();
                            }
                            if (selectedTab == 2) {
                                openEquipMenu();
                            }
                            break;
                        case 21:
                            {
                                MathUtil.flush();
                                if (selectedTab == 0) {
                                    // First team tab without a team. Row 0's chosen column opens
                                    // team creation, or sends a join request while members are
                                    // shown. Row 1 refreshes the team list, and other rows show a
                                    // team or a member.
                                    if (Actor.current.clan == null) {
                                        if (selectedIndex == 0) {
                                            MathUtil.flush();
                                            exitSelectMode();
                                            selectedIndex = -1;
                                            if (MainCanvas.sidePanel.showDetails) {
                                                if (lastSelected == 0) {
                                                    onAction(4004, itemSlot);
                                                }
                                            } else if (lastSelected == 0) {
                                                // Name entry; its OK button, code 2006, sends the
                                                // entered name.
                                                MainCanvas.inputDialog.show(Strings.newGuildLabel(),
                                                        new MenuItem(Strings.okLabel(), this, 2006,
                                                                MainCanvas.inputDialog.textPanel.text),
                                                        new MenuItem(Strings.cancelLabel(), this, 2005, null), 0);
                                                MainCanvas.inputDialog.textPanel.focused = true;
                                                MainCanvas.inputDialog.update();
                                                if (MainCanvas.hasPointerEvents) {
                                                    MainCanvas.inputDialog.textPanel.open();
                                                }
                                            } else if (lastSelected == 1) {
                                                FrameTimer.start();
                                                MainCanvas.showDialogWithButtons(Strings.createGuildConfirmLabel(),
                                                        new MenuItem(Strings.yesLabel(), this, 6002, null),
                                                        new MenuItem(Strings.noLabel(), this, 6003, null));
                                            }
                                        } else if (selectedIndex != -1) {
                                            if (selectedIndex == 1) {
                                                if (canInvite) {
                                                    NetClient.getInstance().sendGuildMessage("");
                                                    exitSelectMode();
                                                    FrameTimer.start();
                                                }
                                            } else if (canInvite) {
                                                itemSlot = getSelectedSkill();
                                                if (itemSlot != null) {
                                                    menuItems = new MenuList("");
                                                    menuItems.addElement(new MenuItem(Strings.joinLabel(), this, 4004, itemSlot));
                                                    menuItems.addElement(new MenuItem(Strings.viewLabel(), this, 4001, itemSlot));
                                                    showContactInfo(itemSlot);
                                                }
                                            } else if (showDetails) {
                                                popup = getSelectedMember();
                                                if (popup != null) {
                                                    menuItems = new MenuList("");
                                                    menuItems.addElement(new MenuItem(Strings.cancelLabel(), this, 8000, itemSlot));
                                                    showItemInfo(popup);
                                                }
                                            }
                                        }
                                    } else if (selectedIndex == 0) {
                                        MathUtil.flush();
                                        exitSelectMode();
                                        if (hasSubList) {
                                            MathUtil.flush();
                                            if (lastSelected == 0) {
                                                if (altItemList.size() > 1) {
                                                    MainCanvas.inputDialog.show(Strings.guildNoticeLabel(),
                                                            new MenuItem(Strings.okLabel(), this, 2007, null),
                                                            new MenuItem(Strings.cancelLabel(), this, 2005, null), 0);
                                                    MainCanvas.inputDialog.textPanel.focused = true;
                                                    MainCanvas.inputDialog.update();
                                                    if (MainCanvas.hasPointerEvents) {
                                                        MainCanvas.inputDialog.textPanel.open();
                                                    }
                                                } else {
                                                    inventoryList = null;
                                                    canInvite = false;
                                                    showDetails = true;
                                                    hasSubList = false;
                                                    itemCount = altItemList.size() + 2;
                                                    updateMenuOptions();
                                                }
                                            }
                                            if (lastSelected == 1) {
                                                inventoryList = null;
                                                canInvite = false;
                                                showDetails = true;
                                                hasSubList = false;
                                                itemCount = altItemList.size() + 2;
                                                updateMenuOptions();
                                            }
                                        } else if (showDetails) {
                                            MathUtil.flush();
                                            if (lastSelected == 0) {
                                                canInvite = false;
                                                showDetails = false;
                                                hasSubList = true;
                                                itemCount = MessageItem.recentMessages.size() + 2;
                                                updateMenuOptions();
                                            }
                                            if (lastSelected == 1) {
                                                if (altItemList.size() > 1) {
                                                    MainCanvas.showDialogWithButtons("B\u1ea1n c\u00f3 mu\u1ed1n r\u1eddi \u0111\u1ed9i kh\u00f4ng?",
                                                            new MenuItem(Strings.yesLabel(), this, 1202, null),
                                                            new MenuItem(Strings.noLabel(), this, 1026, null));
                                                } else {
                                                    onAction(1202, null);
                                                }
                                            }
                                            if (lastSelected == 2) {
                                                if (altItemList.size() > 1) {
                                                    onAction(1202, null);
                                                } else {
                                                    NetClient.getInstance().sendGuildRequest((byte) 3, (short) -1, null, (byte) 0);
                                                }
                                            }
                                            if (lastSelected == 3) {
                                                NetClient.getInstance().sendGuildRequest((byte) 3, (short) -1, null, (byte) 0);
                                            }
                                        }
                                    } else if (selectedIndex == 1) {
                                        if (canInvite) {
                                            NetClient.getInstance().sendGuildMessage("");
                                        }
                                    } else if (canInvite) {
                                        itemSlot = getSelectedSkill();
                                        if (itemSlot != null) {
                                            menuItems = new MenuList("");
                                            menuItems.addElement(new MenuItem(Strings.viewLabel(), this, 4001, itemSlot));
                                            showContactInfo(getSelectedSkill());
                                        }
                                    } else if (showDetails) {
                                        MathUtil.flush();
                                        popup = getSelectedMember();
                                        if (popup != null) {
                                            menuItems = new MenuList("");
                                            MathUtil.flush();
                                            if (inventoryList != null) {
                                                menuItems.addElement(new MenuItem(Strings.cancelLabel(), this, 8000, null));
                                                MathUtil.flush();
                                            } else if (altItemList != null) {
                                                MathUtil.flush();
                                                MathUtil.flush();
                                                // Member buttons depend on ranks. The member or
                                                // clanRole 2 gets the close button. clanRole below 2
                                                // may act on others by their role, and clanRole 0
                                                // may also demote and kick. A clanRole lower than
                                                // the member's allows handing over leadership.
                                                if (Actor.current.userId == popup.id || Actor.current.clanRole == 2) {
                                                    menuItems.addElement(new MenuItem(Strings.cancelLabel(), this, 8000, popup));
                                                }
                                                if (Actor.current.clanRole < 2 && Actor.current.userId != popup.id) {
                                                    if (popup.role == 0 || popup.role == 1) {
                                                        menuItems.addElement(new MenuItem(Strings.cancelLabel(), this, 8000, popup));
                                                    }
                                                    if (popup.role == 2) {
                                                        MathUtil.flush();
                                                        menuItems.addElement(new MenuItem(Strings.upPositionLabel(), this, 5002, popup));
                                                    }
                                                    if (Actor.current.clanRole == 0) {
                                                        menuItems.addElement(new MenuItem(Strings.downPositionLabel(), this, 5001, popup));
                                                        if (popup.role == 1) {
                                                            menuItems.addElement(new MenuItem(Strings.kickLabel(), this, 5003, popup));
                                                        }
                                                    }
                                                }
                                                if (Actor.current.clanRole < popup.role) {
                                                    menuItems.addElement(new MenuItem(Strings.transferMasterLabel(), this, 5004, popup));
                                                }
                                            }
                                            showItemInfo(popup);
                                        }
                                    } else if (hasSubList) {
                                        currentCard = getSelectedCard();
                                        if (currentCard != null) {
                                            MathUtil.flush();
                                            // Plain messages show their text. Two-button messages
                                            // answer 1 for the first column and 0 for the second.
                                            if (currentCard.displayMode == 0) {
                                                menuItems = new MenuList("");
                                                menuItems.addElement(new MenuItem(Strings.cancelLabel(), this, 8000, currentCard));
                                                if (currentCard.details == null) {
                                                    showCardInfo(currentCard);
                                                }
                                            } else if (currentCard.displayMode == 2 && currentCard.details != null) {
                                                if (lastSelected == 0) {
                                                    NetClient.getInstance().answerGuildMessage(currentCard.msgId, (byte) 1);
                                                    exitSelectMode();
                                                    selectedIndex = -1;
                                                } else if (lastSelected == 1) {
                                                    NetClient.getInstance().answerGuildMessage(currentCard.msgId, (byte) 0);
                                                    exitSelectMode();
                                                    selectedIndex = -1;
                                                }
                                            }
                                        }
                                    }
                                    prepareItemList();
                                }
                                // Second tab: a team row shows its info with view and close
                                // buttons, a member row only its info.
                                if (selectedTab == 1 && selectedIndex != -1 && selectedIndex < itemCount) {
                                    if (!hasSelectedPet) {
                                        itemSlot = selectedIndex < 0 ? null : selectedIndex > equipSlots.length - 1 ? null : equipSlots[selectedIndex];
                                        if (itemSlot != null) {
                                            menuItems = new MenuList("");
                                            menuItems.addElement(new MenuItem(Strings.viewLabel(), this, 4001, itemSlot));
                                            menuItems.addElement(new MenuItem(Strings.cancelLabel(), this, 8000, null));
                                            showContactInfo(itemSlot);
                                        }
                                    } else {
                                        popup = selectedIndex < 0 ? null
                                                : selectedIndex > (inventoryList != null ? inventoryList : altItemList).size() - 1 ? null
                                                : inventoryList != null ? (ClanMember) inventoryList.elementAt(selectedIndex)
                                                : (ClanMember) altItemList.elementAt(selectedIndex);
                                        menuItems = new MenuList("");
                                        menuItems.addElement(new MenuItem(Strings.cancelLabel(), this, 8000, null));
                                        showItemInfo(popup);
                                    }
                                }
                                if (selectedTab == 2) {
                                    MathUtil.flush();
                                    if (selectedIndex != -1 && selectedIndex < itemCount) {
                                        // Third tab: code 6000 is offered when there is a gold
                                        // price and 6001 when there is a gem price.
                                        menuItems = new MenuList("cmd do fire shop");
                                        selectedItem = equippedItems[selectedIndex];
                                        if (selectedItem != null) {
                                            if (selectedItem.goldPrice > 0) {
                                                menuItems.addElement(new MenuItem(new StringBuffer(String.valueOf(Strings.buyLabel()))
                                                        .append(" ").append(Strings.gemLabel()).toString(), this, 6000,
                                                        selectedItem));
                                            }
                                            if (selectedItem.gemPrice > 0) {
                                                menuItems.addElement(new MenuItem(new StringBuffer(String.valueOf(Strings.buyLabel()))
                                                        .append(" ").append(Strings.goldLabel()).toString(), this, 6001,
                                                        selectedItem));
                                            }
                                        }
                                        showItemInfo(selectedItem);
                                    }
                                }
                                if (selectedTab == 3 && selectedIndex != -1 && selectedIndex < itemCount) {
                                    menuItems = new MenuList("cmd do fire shop");
                                    selectedItem = lentPanels[selectedIndex];
                                    if (selectedItem != null) {
                                        menuItems.addElement(new MenuItem(Strings.cancelLabel(), this, 8000, selectedItem));
                                    }
                                    showItemInfo(selectedItem);
                                }
                                break;
                            }
                        case TAB_BUY_ITEMS:
                            {
                                // Achievement rows: stage 1 can be received, and stage 0 shows the
                                // same button locked.
                                MathUtil.flush();
                                FrameTimer notice;
                                if (selectedIndex != -1 && selectedIndex < itemCount
                                        && (notice = (FrameTimer) inventoryItems.elementAt(selectedIndex)) != null) {
                                    if (notice.stage == 1) {
                                        menuItems = new MenuList("");
                                        menuItems.addElement(new MenuItem(Strings.receiveLabel(), this, 70001, notice));
                                        entryLocked = false;
                                        showMessage("", null);
                                        break;
                                    }
                                    if (notice.stage == 0) {
                                        entryLocked = true;
                                        menuItems = new MenuList("");
                                        menuItems.addElement(new MenuItem(Strings.receiveLabel(), this, 70001, notice));
                                        showMessage("", null);
                                    }
                                }
                                break;
                            }
                        case 23:
                            if (selectedTab == 0) {
                                openEquipMenu();
                                break;
                            }
                            if (selectedTab == 1) {
                                openBagMenu();
                                break;
                            }
                            if (selectedTab == 2) {
                                openStorageMenu();
                                break;
                            }
                            if (selectedIndex != -1 && selectedIndex < itemCount) {
                                // Main menu rows 0 to 8: messages, own profile (screen 29), icon
                                // toggle, three server requests, settings sub-menu, chat toggle
                                // and quitting.
                                switch (selectedIndex) {
                                    case 0:
                                        showOptions();
                                        break;
                                    case 1:
                                        currentTab = 29;
                                        setLayout(0);
                                        itemCount = 0;
                                        break;
                                    case 2:
                                        BattleScreen.showLevelIcon = !BattleScreen.showLevelIcon;
                                        expanded = false;
                                        if (cursorX > maxScroll) {
                                            cursorX = maxScroll;
                                        }
                                        targetDetailHeight = 0;
                                        detailHeight = 0;
                                        layout();
                                        break;
                                    case 3:
                                        NetClient.getInstance().sendStatA();
                                        break;
                                    case 4:
                                        NetClient.getInstance().sendStatB();
                                        break;
                                    case 5:
                                        NetClient.getInstance().sendStatC();
                                        break;
                                    case 6:
                                        {
                                            int highGraphics = Preferences.getInt("graphic") == 1 ? 1 : 0;
                                            MenuList settingsMenu;
                                            (settingsMenu = new MenuList("menu rpg"))
                                                    .addElement(new MenuItem(highGraphics != 0 ? "\u0110\u1ed3 h\u1ecda cao"
                                                    : "\u0110\u1ed3 h\u1ecda th\u1ea5p", MainCanvas.titleScreen, 28, null));
                                            if (AppFlow.initialValue != AppFlow.three) {
                                                settingsMenu.addElement(new MenuItem(AppFlow.active ? "T\u1eaft \u00e2m thanh"
                                                        : "B\u1eadt \u00e2m thanh", MainCanvas.titleScreen, 27, null));
                                            }
                                            settingsMenu.addElement(new MenuItem("Di\u1ec5n \u0111\u00e0n", MainCanvas.titleScreen, 26, null));
                                            MainCanvas.scrollMenu.open(settingsMenu);
                                            exitSelectMode();
                                            break;
                                        }
                                    case 7:
                                        BattleScreen.chatVisible = !BattleScreen.chatVisible;
                                        Preferences.saveInt("drawchat", !BattleScreen.chatVisible ? 1 : 0);
                                        exitSelectMode();
                                        layout();
                                        break;
                                    case 8:
                                        MyMidlet.destroyMidlet();
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        case 24:
                            handleSelect();
                            break;
                        case 25:
                            if (selectedIndex != -1 && selectedIndex < itemCount) {
                                // Selecting a different server shows a notice and sends the
                                // switch; the list is re-laid out in either case.
                                if (statTable[selectedIndex] != HomeScreen.selectedServer) {
                                    MainCanvas.showTextPopup(Strings.switchingServerLabel());
                                    NetClient.getInstance().selectServer(selectedIndex);
                                }
                                MainCanvas.sidePanel.layout();
                            }
                            break;
                        case 26:
                            if (selectedIndex != -1) {
                                onAction(1200, null);
                            }
                            break;
                        case 27:
                            if (selectedIndex != -1) {
                                onAction(1201, null);
                            }
                            break;
                        default:
                            break;
                    }
                    // keep the selected row inside the visible area
                    if (selectedIndex != -1 && expanded) {
                        if (selectedIndex * rowHeight + selectedHeight > scrollOffset + listHeight) {
                            cursorX = scrollOffset + (selectedIndex * rowHeight + selectedHeight - scrollOffset - listHeight);
                        }
                        if (selectedIndex * rowHeight < scrollOffset) {
                            cursorX = scrollOffset + (selectedIndex * rowHeight - scrollOffset);
                        }
                    }
                }
            }
        }
    }



    /**
     * Socket slot row with an item: code 2002 sends the sockets and code 2003 clears this slot.
     */
    private void openGemSocketMenu() {
        if (this.selectedIndex != -1 && this.selectedIndex < this.itemCount
                && Actor.slotItems[this.selectedIndex] != null) {
            this.menuItems = new MenuList("");
            this.menuItems.addElement(new MenuItem("Nh\u1eadp ng\u1ecdc", this, 2002, null));
            this.menuItems.addElement(new MenuItem("H\u1ee7y nh\u1eadp", this, 2003, null));
            showSkillDetail(Actor.slotItems[this.selectedIndex]);
        }
    }



    /**
     * Chest row: a take-out button that sends request 0 with the row.
     */
    private void openStorageMenu() {
        if (this.selectedIndex != -1 && this.selectedIndex < this.itemCount
                && Actor.boxItems[this.selectedIndex] != null) {
            this.menuItems = new MenuList("cmd do fire inventory");
            this.menuItems.addElement(new MenuItem("L\u1ea5y ra", this, 1053, null));
            showSkillDetail(Actor.boxItems[this.selectedIndex]);
        }
    }



    /**
     * Bag row: use it (1057) during a battle, otherwise delete it (1056).
     */
    private void openBagMenu() {
        if (this.selectedIndex != -1 && this.selectedIndex < this.itemCount && Actor.quickItems[this.selectedIndex] != null) {
            this.menuItems = new MenuList("cmd do fire balo");
            if (MainCanvas.currentScreen instanceof BattleScreen) {
                this.menuItems.addElement(new MenuItem("S\u1eed d\u1ee5ng", this, 1057, null));
            } else {
                this.menuItems.addElement(new MenuItem("X\u00f3a", this, 1056, null));
            }
            showSkillDetail(Actor.quickItems[this.selectedIndex]);
        }
    }



    /**
     * Attaching slot row: code 1098 sends the attachment and code 1099 empties this slot.
     */
    private void openAttachGemMenu() {
        if (this.selectedIndex != -1 && this.selectedIndex < this.itemCount
                && Actor.equipped[this.selectedIndex] != null) {
            this.menuItems = new MenuList("");
            this.menuItems.addElement(new MenuItem("\u0110\u00ednh ng\u1ecdc", this, 1098, null));
            this.menuItems.addElement(new MenuItem("H\u1ee7y \u0111\u00ednh", this, 1099, null));
            showSkillDetail(Actor.equipped[this.selectedIndex]);
        }
    }



    /**
     * Wraps each button label to 36 pixels so it fits a 42-pixel button; drawPanel reads one entry
     * per button.
     */
    private void buildMenuLabels() {
        detailRows = new String[menuItems.size()][];
        for (int row = 0; row < menuItems.size(); ++row) {
            MenuItem entry = (MenuItem) menuItems.elementAt(row);
            detailRows[row] = Fonts.bodyFont.wrap(entry.label, 36);
        }
    }



    /**
     * Menu for equipment or bag rows. Rows 0 to 6 are worn items, with unequip (1050) and use
     * (1093). Higher rows are bag slot selectedIndex - 7, and their buttons depend on which screen
     * the main panel shows.
     */
    private void openEquipMenu() {
        if (this.selectedIndex != -1 && this.selectedIndex < this.itemCount) {
            if (this.selectedIndex < 7) {
                if (Actor.equippedItems[this.selectedIndex] != null) {
                    this.menuItems = new MenuList("cmd o fire my equip");
                    this.menuItems.addElement(new MenuItem("Th\u00e1o ra", this, 1050, null));
                    this.menuItems.addElement(new MenuItem("S\u1eed d\u1ee5ng", this, 1093, null));
                    Item item = Actor.equippedItems[this.selectedIndex];
                    String text = "";
                    if (item.options != null) {
                        for (int idx = 0; idx < item.options.length; ++idx) {
                            String part;
                            // Stat ids 15, 16 and 17 are left out of the detail.
                            if (item.options[idx].stat.id != 15
                                    && item.options[idx].stat.id != 16
                                    && item.options[idx].stat.id != 17) {
                                part = item.options[idx].label();
                                if (!part.equals("")) {
                                    if (idx == 0) {
                                        text = new StringBuffer(String.valueOf(text)).append("|0|").append(0)
                                                .append("|").append(part).toString();
                                    } else {
                                        text = new StringBuffer(String.valueOf(text)).append("\n|0|").append(0)
                                                .append("|").append(part).toString();
                                    }
                                }
                            }
                        }
                    }
                    String withLevel = new StringBuffer(String.valueOf(text))
                            .append("\n|0|").append(0).append("|")
                            .append("C\u1ea5p \u0111\u1ed9 y\u00eau c\u1ea7u: ").append(item.template.levelReq)
                            .toString();
                    String withDash = new StringBuffer(String.valueOf(withLevel)).append("\n")
                            .append("--").toString();
                    showMessage(new StringBuffer(String.valueOf(withDash)).append("\n|3|")
                            .append(item.template.model).toString(), item);
                }
            } else if (Actor.inventory[this.selectedIndex - 7] != null) {
                this.menuItems = new MenuList("cmd do fire my equip");
                // In the gem screens: equip, use or attach for items not yet picked, detach for
                // items already in a slot, and attach when sockets are free or the item is itself
                // a gem (type 12).
                if (MainCanvas.sidePanel != null && (MainCanvas.sidePanel.currentTab == 19
                        || MainCanvas.sidePanel.currentTab == 20)) {
                    Item item;
                    if (!(item = Actor.inventory[this.selectedIndex - 7]).equipped) {
                        if (item.template.type != 12) {
                            this.menuItems.addElement(new MenuItem("Trang b\u1ecb", this, 1051, null));
                        }
                        if (item.template.type != 12 && item.template.type != 14 && item.template.type != 15) {
                            this.menuItems.addElement(new MenuItem("S\u1eed d\u1ee5ng", this, 1059, null));
                        } else {
                            this.menuItems.addElement(new MenuItem("Nh\u1eadp ng\u1ecdc", this, 2000, item));
                        }
                    }
                    if (item == Actor.equipped[0]) {
                        this.menuItems.addElement(new MenuItem("H\u1ee7y \u0111\u00ednh", this, 1100, item));
                    } else if (item == Actor.equipped[1]) {
                        this.menuItems.addElement(new MenuItem("H\u1ee7y \u0111\u00ednh", this, 1100, item));
                    } else if (item == Actor.equipped[2]) {
                        this.menuItems.addElement(new MenuItem("H\u1ee7y \u0111\u00ednh", this, 1100, item));
                    } else if (item == Actor.equipped[3]) {
                        this.menuItems.addElement(new MenuItem("H\u1ee7y \u0111\u00ednh", this, 1100, item));
                    } else if (!item.hasExpiry && item.template.type != 10) {
                        if (!item.equipped) {
                            if (item.socketCount - item.socketNames.size() > 0 || item.template.type == 12) {
                                this.menuItems.addElement(new MenuItem("\u0110\u00ednh ng\u1ecdc", this, 1097, Actor.inventory[this.selectedIndex - 7]));
                            }
                        } else {
                            this.menuItems.addElement(new MenuItem("\u0110\u00f3ng", this, 2001, null));
                        }
                    }
                } else if (MainCanvas.sidePanel != null && MainCanvas.sidePanel.currentTab == 24) {
                    this.menuItems.addElement(new MenuItem(Strings.tooltip, this, 7000, Actor.inventory[this.selectedIndex - 7]));
                } else {
                    Item item;
                    // Elsewhere: type 10 may go into the bag, type 5 may be worn or put in the
                    // bag, and other types worn. Any item may go to the chest, and the shop
                    // screens offer selling instead of use.
                    if ((item = Actor.inventory[this.selectedIndex - 7]).template.type == 10) {
                        // countItemsOfType gives -1 for ids other than 220 and 221, so for those
                        // the limit of 2 always passes and only hasExpiry matters. Ids 220 and 221
                        // may go in only while fewer than two are in the bag.
                        if ((!item.hasExpiry || item.template.id == 220 || item.template.id == 221)
                                && countItemsOfType(item.template.id) < 2) {
                            this.menuItems.addElement(new MenuItem("C\u1ea5t v\u00e0o bal\u00f4", this, 1054, null));
                        }
                    } else if (item.template.type == 5) {
                        this.menuItems.addElement(new MenuItem("Trang b\u1ecb", this, 1051, null));
                        if ((!item.hasExpiry || item.template.id == 220 || item.template.id == 221)
                                && countItemsOfType(item.template.id) < 2) {
                            this.menuItems.addElement(new MenuItem("C\u1ea5t v\u00e0o bal\u00f4", this, 1054, null));
                        }
                    } else {
                        this.menuItems.addElement(new MenuItem("Trang b\u1ecb", this, 1051, null));
                    }
                    this.menuItems.addElement(new MenuItem("C\u1ea5t v\u00e0o r\u01b0\u01a1ng", this, 1052, null));
                    if (MainCanvas.sidePanel.currentTab != 1 && MainCanvas.sidePanel.currentTab != 0) {
                        this.menuItems.addElement(new MenuItem("S\u1eed d\u1ee5ng", this, 1059, null));
                    } else {
                        this.menuItems.addElement(new MenuItem("B\u00e1n", this, 1058, null));
                    }
                }
                showSkillDetail(Actor.inventory[this.selectedIndex - 7]);
            }
        }
    }



    // Counts bag items with id 220 or 221; any other id gives -1.
    private static int countItemsOfType(int id) {
        if (id != 220 && id != 221) {
            return -1;
        } else {
            int count220 = 0;
            int count221 = 0;
            for (int k = 0; k < Actor.quickItems.length; ++k) {
                if (Actor.quickItems[k] != null) {
                    if (Actor.quickItems[k].template.id == 220) {
                        ++count220;
                    }
                    if (Actor.quickItems[k].template.id == 221) {
                        ++count221;
                    }
                }
            }
            if (id == 220) {
                return count220;
            } else if (id == 221) {
                return count221;
            } else {
                return -1;
            }
        }
    }



    /**
     * The shop page item at the selected row, or null with nothing selected.
     */
    private Item getSelectedItem() {
        if (selectedIndex == -1) {
            return null;
        } else {
            return Actor.itemGrid[selectedTab][selectedIndex];
        }
    }



    /**
     * Builds an item's detail text, comparing each stat with the worn item of the same type. It
     * rewrites item.options: temporary entries left from an earlier comparison are removed, then
     * applySkillCombo adds fresh ones.
     */
    private void showItemInfo(Item item) {

        String text = "";
        if (item.options != null) {

            ItemEffect[] filtered = copyStats(item.options);

            for (int idx = 0; idx < item.options.length; ++idx) {
                if (item.options[idx].temporary) {
                    filtered = removeStat(filtered, item.options[idx]);
                }
            }

            item.options = copyStats(filtered);

            boolean comboApplied = MenuScreen.applySkillCombo(item);

            for (int idx = 0; idx < item.options.length; ++idx) {

                if (item.options[idx].stat.id != 15
                        && item.options[idx].stat.id != 16
                        && item.options[idx].stat.id != 17) {

                    String sica;
                    if (!comboApplied) {
                        if (!(sica = item.options[idx].label()).equals("")) {
                            if (idx != 0) {
                                text = new StringBuffer(String.valueOf(text)).append("\n").toString();
                            }
                            text = new StringBuffer(String.valueOf(text)).append("|0|").append(0).append("|")
                                    .append(sica).toString();
                        }
                    } else {

                        if (item.options[idx].temporary) {
                            sica = item.options[idx].deltaLabel();
                        } else if (item.options[idx].delta != 0) {
                            // Example: a value of 12 against 10 worn gives delta 2, shown as the
                            // label with (+2) in font 1.
                            sica = new StringBuffer(String.valueOf(item.options[idx].label())).append(" (")
                                    .append(item.options[idx].delta > 0 ? "+" : "")
                                    .append(item.options[idx].delta).append(")").toString();
                        } else {
                            sica = item.options[idx].label();
                        }
                        if (!sica.equals("")) {
                            if (idx != 0) {
                                text = new StringBuffer(String.valueOf(text)).append("\n").toString();
                            }
                            // Colour code: 1 for a raised value, 7 for a lowered one, 0 otherwise
                            if (item.options[idx].delta > 0) {
                                text = new StringBuffer(String.valueOf(text)).append("|1|").append(0).append("|")
                                        .append(sica).toString();
                            } else if (item.options[idx].delta < 0) {
                                text = new StringBuffer(String.valueOf(text)).append("|7|").append(0).append("|")
                                        .append(sica).toString();
                            } else {
                                text = new StringBuffer(String.valueOf(text)).append("|0|").append(0).append("|")
                                        .append(sica).toString();
                            }
                        }
                    }
                }
            }
        }

        // Every item detail ends with the level requirement, a rule line and the model text in
        // font 3.
        String withLevel = new StringBuffer(String.valueOf(text)).append("\n|0|").append(0).append("|")
                .append("C\u1ea5p \u0111\u1ed9 y\u00eau c\u1ea7u: ").append(item.template.levelReq).toString();
        String withDash = new StringBuffer(String.valueOf(withLevel)).append("\n").append("--").toString();
        showMessage(new StringBuffer(String.valueOf(withDash)).append("\n|3|").append(item.template.model).toString(), item);
    }



	/**
	 * Handles the numeric codes carried by this panel's buttons and dialogs. Each code is a
	 * separate if block. Unless a block returns early, cleanup runs at the end so the triggering
	 * press is not handled again.
	 */
	public final void onAction(int n, Object data) {
		MathUtil.flush();
		if (n == 7000) {
			// Trade offer: refused while locked, and refused twice for the same slot. Stacks ask
			// for a quantity (7004); single items are copied and sent at once.
			if (this.confirmPending) {
				MainCanvas.showMessage(Strings.msgNoFreeSlot);
				return;
			}
			Item selectedItem = (Item) data;
			for (int i = 0; i < MainCanvas.sidePanel.myTradeList.size(); i++) {
				if (((Item) MainCanvas.sidePanel.myTradeList.elementAt(i)).slot == selectedItem.slot) {
					MainCanvas.showMessage(Strings.msgAlreadyOwned);
					return;
				}
			}
			if (selectedItem.quantity > 1) {
				MainCanvas.inputDialog.show(Strings.msgQuantityPrompt, new MenuItem(Strings.labelOk(), this, 7004, null), new MenuItem(Strings.labelCancel(), this, 7005, null), 1);
				MainCanvas.inputDialog.textPanel.focused = true;
				MainCanvas.inputDialog.activate();
				if (MainCanvas.hasPointerEvents) {
					MainCanvas.inputDialog.textPanel.open();
				}
				return;
			}
			Item copy = new Item();
			copy.template = selectedItem.template;
			copy.options = selectedItem.options;
			copy.slot = selectedItem.slot;
			MainCanvas.sidePanel.myTradeList.addElement(copy);
			NetClient.getInstance().sendAction((byte) 2, -1, (byte) copy.slot, copy.quantity);
			this.exitSelectMode();
		}
		if (n == 7001) {
			Item selectedItem = (Item) data;
			MainCanvas.sidePanel.myTradeList.removeElement(selectedItem);
			if (MainCanvas.sidePanel.selectedTab == 1) {
				MainCanvas.sidePanel.setListMode(true);
			}
			NetClient.getInstance().sendAction((byte) 4, -1, (byte) selectedItem.slot, -1);
		}
		// Final trade step confirmed.
		if (n == 7002) {
			this.hideDetails = true;
			MainCanvas.closeDialog();
			NetClient.getInstance().sendAction((byte) 7, -1, (byte) -1, -1);
			this.layout();
		}
		// Gold offer: the text must parse and must not exceed the player's gold; the amount is
		// stored for the total row and sent.
		if (n == 7003) {
			int value;
			try {
				value = Integer.parseInt(MainCanvas.inputDialog.textPanel.text);
			} catch (Exception ex) {
				MainCanvas.showMessage(Strings.msgInvalidNumber);
				MainCanvas.closeDialog();
				MainCanvas.inputDialog.textPanel.setText("");
				return;
			}
			if (value > MyMidlet.config.gold) {
				MainCanvas.showMessage(Strings.msgAmountTooLarge);
				MainCanvas.closeDialog();
				MainCanvas.inputDialog.textPanel.setText("");
				return;
			}
			this.maxNameWidth = value;
			NetClient.getInstance().sendAction((byte) 2, -1, (byte) -1, value);
			MainCanvas.closeDialog();
			MainCanvas.inputDialog.textPanel.setText("");
			this.exitSelectMode();
		}
		if (n == 7004) {
			// selection indexes from 7 on address the bag items
			if (this.selectedIndex == -1 || this.selectedIndex < 7) {
				return;
			}
			if (Actor.inventory[this.selectedIndex - 7] == null) {
				return;
			}
			Item binItem = Actor.inventory[this.selectedIndex - 7];
			int value;
			try {
				value = Integer.parseInt(MainCanvas.inputDialog.textPanel.text);
			} catch (Exception ex) {
				MainCanvas.showMessage(Strings.msgInvalidQuantity);
				MainCanvas.closeDialog();
				MainCanvas.inputDialog.textPanel.setText("");
				return;
			}
			// The quantity must be from 1 to the stack size.
			if (value <= 0 || value > binItem.quantity) {
				MainCanvas.showMessage(Strings.msgInvalidQuantity);
				MainCanvas.closeDialog();
				MainCanvas.inputDialog.textPanel.setText("");
				return;
			}
			Item copy2 = new Item();
			copy2.template = binItem.template;
			copy2.quantity = value;
			copy2.slot = binItem.slot;
			copy2.options = binItem.options;
			MainCanvas.sidePanel.myTradeList.addElement(copy2);
			System.out.println(new StringBuffer("quantity ").append(copy2.slot).append(" ,so luong=").append(copy2.quantity).toString());
			NetClient.getInstance().sendAction((byte) 2, -1, (byte) copy2.slot, copy2.quantity);
			MainCanvas.closeDialog();
			MainCanvas.inputDialog.textPanel.setText("");
			this.exitSelectMode();
		}
		if (n == 7005) {
			MainCanvas.closeDialog();
			this.exitSelectMode();
		}
		// Team creation confirmed: asks for a name. Code 1006 stores it in the name picker and
		// sends request 1.
		if (n == 6002) {
			MainCanvas.inputDialog.show(Strings.titleBuy(), new MenuItem("", this, 1006, null), new MenuItem("", this, 1007, null), 0);
			MainCanvas.inputDialog.activate();
			if (MainCanvas.hasPointerEvents) {
				MainCanvas.inputDialog.textPanel.open();
			}
		}
		if (n == 6003) {
			FrameTimer.reset();
			MainCanvas.closeDialog();
		}
		if (n == 6000) {
			MathUtil.flush();
			NetClient.getInstance().sendItemRequest((byte) 0, this.selectedItem.template.id, (byte) 1);
			this.exitSelectMode();
		}
		if (n == 6001) {
			NetClient.getInstance().sendItemRequest((byte) 1, this.selectedItem.template.id, (byte) 1);
			this.exitSelectMode();
		}
		if (n == 8000) {
			this.exitSelectMode();
		}
		// Member rank buttons send the member's id with 0 (5001), 1 (5002), 2 (5003) or -1 (5004).
		if (n == 5001) {
			ClanMember slotItem = (ClanMember) data;
			NetClient.getInstance().send(slotItem.id, (byte) 0);
			this.exitSelectMode();
		}
		if (n == 5002) {
			ClanMember slotItem = (ClanMember) data;
			NetClient.getInstance().send(slotItem.id, (byte) 1);
			this.exitSelectMode();
		}
		if (n == 5003) {
			ClanMember slotItem = (ClanMember) data;
			NetClient.getInstance().send(slotItem.id, (byte) 2);
			this.exitSelectMode();
		}
		if (n == 5004) {
			ClanMember slotItem = (ClanMember) data;
			NetClient.getInstance().send(slotItem.id, (byte) -1);
			this.exitSelectMode();
		}
		if (n == 4000) {
			ClanInfo cardItem = (ClanInfo) data;
			if (cardItem != null) {
				MainCanvas.closeDialog();
				this.expanded = false;
				this.exitSelectMode();
				NetClient.getInstance().send(2, null, cardItem.id);
			}
		}
		if (n == 4001) {
			ClanInfo cardItem = (ClanInfo) data;
			if (cardItem != null) {
				FrameTimer.start();
				this.statusLine = Strings.msgSuccess();
				NetClient.getInstance().send(cardItem.id);
			}
			this.exitSelectMode();
		}
		// Asks to confirm joining itemSlot; 4000 sends the join and 4005 closes.
		if (n == 4004) {
			MainCanvas.showDialogWithButtons(new StringBuffer(String.valueOf(Strings.labelSendRequest())).append(this.itemSlot.name).toString(), new MenuItem(Strings.labelAccept(), this, 4000, itemSlot), new MenuItem(Strings.labelCancel(), this, 4005, itemSlot));
		}
		if (n == 4005) {
			MainCanvas.closeDialog();
			this.exitSelectMode();
		}
		if (n == 2007) {
			String text = MainCanvas.inputDialog.textPanel.text;
			if (text == null || text == "") {
				return;
			}
			FrameTimer.start();
			NetClient.getInstance().send(0, text, -1);
			MainCanvas.closeDialog();
		}
		if (n == 2006) {
			String text = MainCanvas.inputDialog.textPanel.text;
			if (text == null || text == "") {
				return;
			}
			FrameTimer.start();
			MainCanvas.closeDialog();
			NetClient.getInstance().sendGuildMessage(text);
		}
		if (n == 2004) {
			if (MainCanvas.inputDialog.textPanel.text == "") {
				MainCanvas.showMessage(Strings.msgEnterMessage());
			} else {
				String text = MainCanvas.inputDialog.textPanel.text;
				if (text == null || text == "") {
					return;
				}
				byte b = -1;
				NetClient.getInstance().sendGuildRequest((byte) 4, Actor.current.clan.iconId, text, b);
				MainCanvas.closeDialog();
			}
		}
		if (n == 2005) {
			MainCanvas.closeDialog();
		}
		// 2002 sends all socket slots. 2003 clears the selected slot and unmarks the first bag
		// item with the same template.
		if (n == 2002) {
			NetClient.getInstance().send(Actor.slotItems);
			this.expanded = false;
			if (this.cursorX > this.maxScroll) {
				this.cursorX = this.maxScroll;
			}
			this.detailHeight = 0;
			this.targetDetailHeight = 0;
		}
		if (n == 2003) {
			Item slotItem;
			if (this.selectedIndex == -1) {
				return;
			}
			for (int n2 = 0; n2 < Actor.inventory.length; ++n2) {
				if ((slotItem = Actor.inventory[n2]) != null && slotItem.template.id == Actor.slotItems[this.selectedIndex].template.id) {
					slotItem.equipped = false;
					break;
				}
			}
			Actor.slotItems[this.selectedIndex] = null;
			this.expanded = false;
			if (this.cursorX > this.maxScroll) {
				this.cursorX = this.maxScroll;
			}
			this.detailHeight = 0;
			this.targetDetailHeight = 0;
		}
		if (n == 2001) {
			this.expanded = false;
			if (this.cursorX > this.maxScroll) {
				this.cursorX = this.maxScroll;
			}
			this.detailHeight = 0;
			this.targetDetailHeight = 0;
		}
		// Puts the item in the first free socket slot; when all are taken, nothing is placed.
		if (n == 2000) {
			Item slotItem = (Item) data;
			for (int n2 = 0; n2 < Actor.slotItems.length; ++n2) {
				if (Actor.slotItems[n2] == null) {
					Actor.slotItems[n2] = slotItem;
					Actor.slotItems[n2].equipped = true;
					break;
				}
			}
			this.expanded = false;
			if (this.cursorX > this.maxScroll) {
				this.cursorX = this.maxScroll;
			}
			this.detailHeight = 0;
			this.targetDetailHeight = 0;
		}
		if (n == 1000) {
			MainCanvas.saveScreen.onAction(1013, null);
		}
		if (n == 1001) {
			this.dispatchSkillUse(this.selectedItem, 1);
		}
		if (n == 1002) {
			MainCanvas.closeDialog();
		}
		if (n == 1003) {
			this.dispatchSkillUse(this.getSelectedItem(), this.buyQuantity);
		}
		if (n == 1004) {
			this.dispatchSkillUse(this.getSelectedItem(), this.buyQuantity);
		}
		if (n == 1006) {
			if (MainCanvas.inputDialog.textPanel.text == "") {
				MainCanvas.showMessage(Strings.msgEnterName());
			} else {
				if (this.dialog == null) {
					this.dialog = new LevelPicker();
				}
				this.dialog.playerName = MainCanvas.inputDialog.textPanel.text;
				NetClient.getInstance().sendGuildRequest((byte) 1, (short) -1, null, (byte) 0);
			}
			MainCanvas.closeDialog();
			FrameTimer.reset();
		}
		if (n == 1007) {
			MainCanvas.closeDialog();
			FrameTimer.reset();
		}
		if (n == 1009) {
			this.layout();
		}
		// Quantity buttons set buyQuantity and then go through the price check of 1028.
		if (n == 1020) {
			this.buyQuantity = 1;
			this.onAction(1028, data);
		}
		if (n == 1021) {
			this.buyQuantity = 10;
			this.onAction(1028, data);
		}
		if (n == 1022) {
			this.buyQuantity = 50;
			this.onAction(1028, data);
		}
		if (n == 1026) {
			MainCanvas.closeDialog();
		}
		if (n == 1027) {
			this.animating = false;
			MainCanvas.closeDialog();
		}
		// Example: a gold price of 150 with quantity 10 asks to confirm 1500 gold. An item with
		// neither price is requested at once. Accepting runs 1029.
		if (n == 1028) {
			MainCanvas.closeDialog();
			String price = "";
			Item selectedItem = (Item) data;
			if (selectedItem.goldPrice > 0) {
				price = new StringBuffer(String.valueOf(selectedItem.goldPrice * this.buyQuantity)).append(" ").append(Strings.unitGold()).toString();
			} else if (selectedItem.gemPrice > 0) {
				price = new StringBuffer(String.valueOf(selectedItem.gemPrice * this.buyQuantity)).append(" ").append(Strings.unitGem()).toString();
			}
			if (price.equals("")) {
				NetClient.getInstance().sendItemRequest((byte) 0, selectedItem.template.id, (byte) this.buyQuantity);
			} else {
				String itemDesc = (this.buyQuantity > 1) ? new StringBuffer(String.valueOf(this.buyQuantity)).append(" v\u1eadt ph\u1ea9m ").append(selectedItem.template.name).toString() : new StringBuffer("v\u1eadt ph\u1ea9m ").append(selectedItem.template.name).toString();
				MainCanvas.showDialogWithButtons(new StringBuffer(String.valueOf(Strings.msgPrefix())).append(itemDesc).append(Strings.msgMiddle()).append(price).append(Strings.msgSuffix()).toString(), new MenuItem(Strings.labelAccept(), this, 1029, data), new MenuItem(Strings.labelCancel(), this, 1026, null));
			}
		}
		if (n == 1101) {
			MainCanvas.closeDialog();
			Item selectedItem = (Item) data;
			NetClient.getInstance().sendItemRequest((byte) 0, selectedItem.template.id, (byte) 1);
		}
		if (n == 1102) {
			MainCanvas.closeDialog();
			Item selectedItem = (Item) data;
			NetClient.getInstance().sendItemRequest((byte) 1, selectedItem.template.id, (byte) 1);
		}
		if (n == 1029) {
			this.dispatchSkillUse((Item) data, this.buyQuantity);
		}
		// Deleting messages rebuilds the chat list; initChat puts the world-chat row back once all
		// are gone.
		if (n == 1030) {
			if (this.selectedIndex != -1) {
				this.actionMenu.removeElementAt(this.selectedIndex);
				this.initChat();
				this.expanded = false;
				if (this.cursorX > this.maxScroll) {
					this.cursorX = this.maxScroll;
				}
				this.detailHeight = 0;
				this.targetDetailHeight = 0;
			}
		}
		if (n == 1031) {
			this.actionMenu.removeAllElements();
			this.initChat();
			this.expanded = false;
			if (this.cursorX > this.maxScroll) {
				this.cursorX = this.maxScroll;
			}
			this.detailHeight = 0;
			this.targetDetailHeight = 0;
		}
		// Reply and chat dialogs. An empty text only clears input; otherwise the text is sent to
		// the sender's id, or to -1 for world chat.
		if (n == 1032) {
			ChatMessage chat = (ChatMessage) data;
			MainCanvas.inputDialog.show(new StringBuffer("T\u00e1n g\u1eabu v\u1edbi ").append(chat.sender).toString(), new MenuItem("", this, 1034, data), new MenuItem(Strings.labelClose(), this, 1026, null), 0);
			MainCanvas.inputDialog.activate();
			if (MainCanvas.hasPointerEvents) {
				MainCanvas.inputDialog.textPanel.open();
			}
		}
		if (n == 1033) {
			ChatMessage chat = (ChatMessage) data;
			NetClient.getInstance().sendIntCommand((byte) 1, chat.id);
			FrameTimer.start();
		}
		if (n == 1034) {
			if (MainCanvas.inputDialog.textPanel.text.equals("")) {
				this.cleanup();
				return;
			}
			ChatMessage chat = (ChatMessage) data;
			NetClient.getInstance().send(chat.id, MainCanvas.inputDialog.textPanel.text);
			MainCanvas.closeDialog();
		}
		if (n == 1035) {
			MainCanvas.inputDialog.show("Chat th\u1ebf gi\u1edbi", new MenuItem("", this, 1036, data), new MenuItem(Strings.labelClose(), this, 1026, null), 0);
			MainCanvas.inputDialog.activate();
			if (MainCanvas.hasPointerEvents) {
				MainCanvas.inputDialog.textPanel.open();
			}
		}
		if (n == 1036) {
			if(MainCanvas.inputDialog.textPanel.text.equals("")) {
				this.cleanup();
				return;
			}
			NetClient.getInstance().send(-1, MainCanvas.inputDialog.textPanel.text);
			MainCanvas.closeDialog();
		}
		if (n == 1037) {
			Actor friendItem = (Actor) data;
			NetClient.getInstance().sendIntCommand((byte) 1, friendItem.userId);
			FrameTimer.start();
		}
		// Item moves send a request code with the row: 5 unequip, 4 equip, 1 to the chest, 0 out
		// of the chest, 6 to the bag, 7 delete. Bag rows subtract the 7 equipment rows.
		if (n == 1050) {
			NetClient.getInstance().request((byte) 5, (byte) this.selectedIndex);
			this.expanded = false;
			if (this.cursorX > this.maxScroll) {
				this.cursorX = this.maxScroll;
			}
			this.detailHeight = 0;
			this.targetDetailHeight = 0;
		}
		if (n == 1051) {
			// With a camera unit whose angle is above 360, equipping is refused with a notice.
			if(UnitManager.getCameraUnit() != null){
				if(UnitManager.getCameraUnit().angle > 360){
					MainCanvas.showMessage("Kh\u00f4ng th\u1ec3 quay tay khi kh\u00f4ng c\u1edfi qu\u1ea7n !");
				}else{
					NetClient.getInstance().request((byte) 4, (byte) (this.selectedIndex - 7));
				}
			}else{
				NetClient.getInstance().request((byte) 4, (byte) (this.selectedIndex - 7));
			}
			this.expanded = false;
			if (this.cursorX > this.maxScroll) {
				this.cursorX = this.maxScroll;
			}
			this.detailHeight = 0;
			this.targetDetailHeight = 0;
			layout();
		}
		if (n == 1052) {
			NetClient.getInstance().request((byte) 1, (byte) (this.selectedIndex - 7));
			this.expanded = false;
			if (this.cursorX > this.maxScroll) {
				this.cursorX = this.maxScroll;
			}
			this.detailHeight = 0;
			this.targetDetailHeight = 0;
		}
		if (n == 1053) {
			NetClient.getInstance().request((byte) 0, (byte) this.selectedIndex);
			this.expanded = false;
			if (this.cursorX > this.maxScroll) {
				this.cursorX = this.maxScroll;
			}
			this.detailHeight = 0;
			this.targetDetailHeight = 0;
		}
		if (n == 1054) {
			NetClient.getInstance().request((byte) 6, (byte) (this.selectedIndex - 7));
			this.expanded = false;
			if (this.cursorX > this.maxScroll) {
				this.cursorX = this.maxScroll;
			}
			this.detailHeight = 0;
			this.targetDetailHeight = 0;
		}
		if (n == 1055) {
			NetClient.getInstance().request((byte) 7, (byte) (this.selectedIndex - 7));
			this.expanded = false;
			if (this.cursorX > this.maxScroll) {
				this.cursorX = this.maxScroll;
			}
			this.detailHeight = 0;
			this.targetDetailHeight = 0;
		}
		if (n == 1056) {
			NetClient.getInstance().request((byte) 7, (byte) this.selectedIndex);
			this.expanded = false;
			if (this.cursorX > this.maxScroll) {
				this.cursorX = this.maxScroll;
			}
			this.detailHeight = 0;
			this.targetDetailHeight = 0;
		}
		if (n == 1057) {
			NetClient.getInstance().sendSlot((byte) this.selectedIndex);
			this.expanded = false;
			if (this.cursorX > this.maxScroll) {
				this.cursorX = this.maxScroll;
			}
			this.detailHeight = 0;
			this.targetDetailHeight = 0;
			this.layout();
		}
		if (n == 1058) {
			if (this.selectedIndex - 7 >= 0) {
				NetClient.getInstance().sendRemove((byte) (this.selectedIndex - 7));
				this.expanded = false;
				if (this.cursorX > this.maxScroll) {
					this.cursorX = this.maxScroll;
				}
				this.detailHeight = 0;
				this.targetDetailHeight = 0;
			}
		}
		if (n == 1059) {
			if (this.selectedIndex - 7 >= 0) {
				NetClient.getInstance().sendSell((byte) (this.selectedIndex - 7));
				this.expanded = false;
				if (this.cursorX > this.maxScroll) {
					this.cursorX = this.maxScroll;
				}
				this.detailHeight = 0;
				this.targetDetailHeight = 0;
			}
		}
		// Spending a stat point: 1060 uses one point, 1063 sends it and raises the shown value by
		// the stat's increase, and 1064 rebuilds the button, which remains only while points are
		// left.
		if (n == 1060) {
			if (this.quantityStep - 1 >= 0) {
				--this.quantityStep;
				this.onAction(1063, null);
			}
		}
		if (n == 1063) {
			NetClient.getInstance().sendUse((byte) this.selectedIndex);
			this.statBonuses[this.selectedIndex]++;
			this.amounts[this.selectedIndex] += this.levels[this.selectedIndex];
			this.onAction(1064, null);
		}
		if (n == 1064) {
			this.menuItems = new MenuList("cmd action 1-64");
			if (this.quantityStep > 0) {
				this.menuItems.addElement(new MenuItem("T\u0103ng", this, 1060, null));
			}
		}
		if (n == 1070) {
			FrameTimer.start();
			NetClient.getInstance().sendIntCommand((byte) 2, ((Actor) data).userId);
		}
		if (n == 1072) {
			this.enterMainScreen();
		}
		if (n == 1073) {
			Actor selectedFriend = (Actor) data;
			MainCanvas.inputDialog.show(new StringBuffer("T\u00e1n g\u1eabu v\u1edbi ").append(selectedFriend.nameTag).toString(), new MenuItem("", this, 1074, selectedFriend), new MenuItem(Strings.labelClose(), this, 1026, null), 0);
			MainCanvas.inputDialog.activate();
			if (MainCanvas.hasPointerEvents) {
				MainCanvas.inputDialog.textPanel.open();
			}
		}
		if (n == 1074) {
			if (MainCanvas.inputDialog.textPanel.text.equals("")) {
				this.cleanup();
				return;
			}
			Actor friendItem = (Actor) data;
			NetClient.getInstance().send(friendItem.userId, MainCanvas.inputDialog.textPanel.text);
			MainCanvas.closeDialog();
		}
		if (n == 1090) {
			NetClient.getInstance().send((byte) 0, ((Mail) data).id);
			MainCanvas.showMessage(Strings.msgSuccess());
		}
		if (n == 1091) {
			NetClient.getInstance().send((byte) 1, ((Mail) data).id);
			MainCanvas.showMessage(Strings.msgSuccess());
		}
		// Requests the chosen map's id, mapped from the row as in drawMonsterList.
		if (n == 1092) {
			FrameTimer.start();
			int bossCount = 0;
			for (int n4 = 0; n4 < Bounds.list.size(); ++n4) {
				if (((Monster) Bounds.list.elementAt(n4)).name.startsWith("Boss")) {
					++bossCount;
				}
			}
			// in mode 4 the selection counts from the end of the non-boss entries
			NetClient.getInstance().request(Bounds.get(Config.mode != 4 ? this.selectedIndex : Bounds.list.size() - bossCount + this.selectedIndex).id);
			this.layout();
		}
		if (n == 1093) {
			NetClient.getInstance().sendUnequip((byte) this.selectedIndex);
			this.expanded = false;
			if (this.cursorX > this.maxScroll) {
				this.cursorX = this.maxScroll;
			}
			this.detailHeight = 0;
			this.targetDetailHeight = 0;
		}
		// Room entry in two dialogs: room number (1095), then group (1096).
		if (n == 1094) {
			this.animating = true;
			MainCanvas.inputDialog = new InputDialog();
			MenuItem inputDialog = new MenuItem(Strings.labelOk(), MainCanvas.sidePanel, 1095, null);
			MainCanvas.inputDialog.show("Nh\u1eadp s\u1ed1 ph\u00f2ng", inputDialog, new MenuItem(Strings.labelClose(), this, 1027, null), 1);
			if (AppFlow.initialValue == 1) {
				MainCanvas.inputDialog.textPanel.label = "Nh\u1eadp s\u1ed1 ph\u00f2ng";
			}
			MainCanvas.inputDialog.activate();
			if (MainCanvas.hasPointerEvents) {
				MainCanvas.inputDialog.textPanel.open(true, inputDialog);
			}
		}
		if (n == 1095) {
			MainCanvas.closeDialog();
			if (MainCanvas.inputDialog.textPanel.text == null || MainCanvas.inputDialog.textPanel.text.equals("")) {
				this.cleanup();
				return;
			}
			int num1 = Integer.parseInt(MainCanvas.inputDialog.textPanel.text);
			MenuItem b = new MenuItem(Strings.labelOk(), MainCanvas.sidePanel, 1096, String.valueOf(num1));
			MainCanvas.inputDialog = new InputDialog();
			MainCanvas.inputDialog.show("Nh\u1eadp khu v\u1ef1c", b, new MenuItem(Strings.labelClose(), this, 1027, null), 1);
			MainCanvas.inputDialog.textPanel.label = "Nh\u1eadp khu v\u1ef1c";
			MainCanvas.inputDialog.activate();
			if (MainCanvas.hasPointerEvents) {
				MainCanvas.inputDialog.textPanel.open(false, b);
			}
		}
		if (n == 1096) {
			int n5 = Integer.parseInt((String) data);
			MainCanvas.closeDialog();
			if (MainCanvas.inputDialog.textPanel.text == null || MainCanvas.inputDialog.textPanel.text.equals("")) {
				this.cleanup();
				return;
			}
			// Example: room 12 and group 3 give 12003.
			int num = Integer.parseInt(MainCanvas.inputDialog.textPanel.text);
			// room and area are sent as one number: room * 1000 + area
			NetClient.getInstance().sendFindMatch((byte) 2, (byte) -1, String.valueOf(n5 * 1000 + num));
			FrameTimer.start();
		}
		if (n == 1988) {
			Item selectedItem = (Item) data;
			for (int i = 0; i < Actor.inventory.length; ++i) {
				if (Actor.inventory[i] != null && Actor.inventory[i] == selectedItem) {
					Actor.inventory[i].equipped = false;
				}
			}
		}
		// Picks a bag item for attaching: it is marked equipped, with its bag index as slot.
		if (n == 1097) {
			Item selectedItem = (Item) data;
			selectedItem.slot = this.selectedIndex - 7;
			selectedItem.equipped = true;
			// type 12 items go to the gem slots 1..3, anything else to slot 0
			if (selectedItem.template.type == 12) {
				if (Actor.equipped[1] == null) {
					Actor.equipped[1] = selectedItem;
				} else if (Actor.equipped[2] == null) {
					Actor.equipped[2] = selectedItem;
				} else {
					// With slots 1 and 2 taken, slot 3 is replaced and its previous item is
					// unmarked by 1988.
					if (Actor.equipped[3] != null) {
						this.onAction(1988, Actor.equipped[3]);
					}
					Actor.equipped[3] = selectedItem;
				}
			} else {
				if (Actor.equipped[0] != null) {
					this.onAction(1988, Actor.equipped[0]);
				}
				Actor.equipped[0] = selectedItem;
			}
			// Once an item and a first gem are chosen, the screen moves to tab 0 to show the
			// slots.
			if (Actor.equipped[0] != null && Actor.equipped[1] != null) {
				this.selectedTab = 0;
				this.savedTabs[this.currentTab] = 0;
				this.selectedIndex = this.savedSelections[this.selectedTab];
				if (this.currentTab == 19) {
					this.itemCount = Actor.equipped.length;
					this.layout();
				} else if (this.currentTab == 20) {
					if (this.selectedTab == 0) {
						this.itemCount = Actor.equipped.length;
					} else {
						this.setupItems();
					}
					this.layout();
				}
			}
			this.expanded = false;
			if (this.cursorX > this.maxScroll) {
				this.cursorX = this.maxScroll;
			}
			this.detailHeight = 0;
			this.targetDetailHeight = 0;
		}
		if (n == 70001) {
			this.expanded = false;
			if (this.cursorX > this.maxScroll) {
				this.cursorX = this.maxScroll;
			}
			this.detailHeight = 0;
			this.targetDetailHeight = 0;
			NetClient.getInstance().sendCheck(((FrameTimer)data).lives);
			FrameTimer.start();
		}
		if (n == 1098) {
			// Attaching needs slot 0 and at least one gem. Empty gem slots are sent as -1, and all
			// four slots are cleared afterwards.
			if(Actor.equipped[0] == null){
				MainCanvas.showMessage("Vui l\u00f2ng v\u00e0o h\u00e0nh trang, ch\u1ecdn v\u1eadt ph\u1ea9m c\u00f3 l\u1ed7 \u0111\u1ec3 \u0111\u00ednh ng\u1ecdc");
				return;
			}
			if((Actor.equipped[1] == null) && (Actor.equipped[2] == null) && (Actor.equipped[3] == null)){
				MainCanvas.showMessage("Vui l\u00f2ng v\u00e0o h\u00e0nh trang, ch\u1ecdn ng\u1ecdc \u0111\u1ec3 \u0111\u00ednh v\u00e0o v\u1eadt ph\u1ea9m");
				return;
			}
			NetClient.getInstance().send(Actor.equipped[0].slot, 
									(Actor.equipped[1] == null)? -1:Actor.equipped[1].slot, 
											(Actor.equipped[2] == null)? -1:Actor.equipped[2].slot, 
													(Actor.equipped[3] == null)? -1:Actor.equipped[3].slot);
			Actor.equipped = new Item[4];
			
			this.expanded = false;
			if (this.cursorX > this.maxScroll) {
				this.cursorX = this.maxScroll;
			}
			this.detailHeight = 0;
			this.targetDetailHeight = 0;
		}
		if (n == 1099) {
			// Removes the selected slot's item and unmarks it in the bag.
			Actor.inventory[Actor.equipped[this.selectedIndex].slot].equipped = false;
			Actor.equipped[this.selectedIndex] = null;
			
			this.expanded = false;
			if (this.cursorX > this.maxScroll) {
				this.cursorX = this.maxScroll;
			}
			this.detailHeight = 0;
			this.targetDetailHeight = 0;
		}
		// Detaching: a gem is removed from whichever slot holds it; any other item empties slot 0.
		if (n == 1100) {
			((Item) data).equipped = false;
			if(((Item) data).template.type == 12){
				for (int i = 0; i < Actor.equipped.length; i++) {
					if(Actor.equipped[i] != null){
						if(Actor.equipped[i] == data){
							if (Actor.equipped[i] != null) {
								this.onAction(1988, Actor.equipped[i]);
							}
							Actor.equipped[i] = null;
							break;
						}
					}
				}
			}else{
				if (Actor.equipped[0] != null) {
					this.onAction(1988, Actor.equipped[0]);
				}
				Actor.equipped[0] = null;
			}
			
			this.expanded = false;
			if (this.cursorX > this.maxScroll) {
				this.cursorX = this.maxScroll;
			}
			this.detailHeight = 0;
			this.targetDetailHeight = 0;
		}
		// Sends the chosen map's id with the inverse of its defeated flag.
		if (n == 1200) {
			for (int n3 = 0; n3 < Bounds.list.size(); ++n3) {
				((Monster) Bounds.list.elementAt(n3)).name.startsWith("Boss");
			}
			Monster bossItem = (Monster) Bounds.list.elementAt(selectedIndex);
			NetClient.getInstance().send(!bossItem.defeated, Bounds.get(this.selectedIndex).id);
			this.expanded = false;
			if (MainCanvas.hasPointerEvents) {
				this.selectedIndex = -1;
			}
		}
		// Sends the bet tier's index with the inverse of its flag.
		if (n == 1201) {
			NetClient.getInstance().request(!this.tabEnabled[this.selectedIndex], (byte) this.selectedIndex);
			this.expanded = false;
			if (MainCanvas.hasPointerEvents) {
				this.selectedIndex = -1;
			}
		}
		if (n == 1202) {
			NetClient.getInstance().sendLogout();
			MainCanvas.closeDialog();
		}
		this.cleanup();
	}


	
	/**
	 * Shows the members of inventoryList, with a header naming itemSlot's team, or the player's
	 * own team when itemSlot is null. With no list, the view is empty.
	 */
	public final void resetViewState()
	{
		if (inventoryList == null)
		{
			itemCount = 0;
			return;
		}
		itemCount = inventoryList.size();
		searchText = new StringBuffer().append(Strings.title()).append(' ').append(itemSlot != null ? itemSlot.name : Actor.current.clan.name).toString();
		cursorX = scrollOffset = 0;
		selectedIndex = 0;
		if (MainCanvas.hasPointerEvents)
		{
			selectedIndex = -1;
		}
		layout();
	}


	
	/**
	 * Clears drag, pointer and key state.
	 */
	private void cleanup()
	{
		dragging = false;
		MainCanvas.resetPointerState();
		MainCanvas.clearKeyHeld();
		MainCanvas.clearKeyFlags();
	}


	
	private static void dispatchSkillUse(Item item, int idx)
	{
		// Request type 0 is sent for a gold price and type 1 for a gem price; with neither
		// price positive nothing is sent, but the dialog still closes.
		if (item.goldPrice > 0)
		{
			NetClient.getInstance().sendItemRequest((byte)0, item.template.id, (byte)idx);
		}
		else if (item.gemPrice > 0)
		{
			NetClient.getInstance().sendItemRequest((byte)1, item.template.id, (byte)idx);
		}
		MainCanvas.closeDialog();
	}


	
	/**
	 * Opens the shop on screen 0 in the given mode.
	 */
	public final void setCategory(byte category)
	{
		commandCode = category;
		currentTab = 0;
		setLayout(0);
		setupMenu();
	}


	
	/**
	 * Opens the rankings on screen 18.
	 */
	public final void showBattleMenu()
	{
		currentTab = 18;
		setLayout(0);
		setupStageList();
	}


	
	/**
	 * One row per ranked player of the selected tab.
	 */
	private void setupStageList()
	{
		rowHeight = 24;
		itemCount = Actor.actorGrid[selectedTab].length;
		MathUtil.flush();
		layout();
	}


	
	/**
	 * Screen 2: chest and bag.
	 */
	public final void showBasicMenu()
	{
		currentTab = 2;
		setLayout(0);
		setupSubItems();
	}


	
	/**
	 * Screen 5: chest, bag, and equipment plus bag.
	 */
	public final void showSkillMenu()
	{
		currentTab = 5;
		setLayout(0);
		setupAllItems();
	}


	
	/**
	 * Builds the nine main menu labels, opens screen 23 and sizes the list for the remembered tab.
	 */
	public final void initMainMenu()
	{
		actionNames = (new String[] {
			"Tin nh\u1EAFn", "Th\u00F4ng tin", (BattleScreen.showLevelIcon ? "T\u1EAFt" : "B\u1EADt") + " icon", "\u0110\u1ED5i khu v\u1EF1c", "Ch\u1ECDn chi\u1EBFn tr\u01B0\u1EDDng", "Ch\u1ECDn ti\u1EC1n c\u01B0\u1EE3c", "Ch\u1EE9c n\u0103ng", (!BattleScreen.chatVisible ? "B\u1EADt" : "T\u1EAFt") + " t\u00E1n g\u1EABu", "Tho\u00E1t"
		});
		currentTab = 23;
		setLayout(0);
		if (selectedTab == 0)
		{
			// Main menu sub-tab 0 has 7 fixed rows ahead of the menu options; sub-tab 1 lists
			// the quick items, sub-tab 2 the chest; any other shows actionNames.
			itemCount = 7 + Actor.inventory.length;
		}
		else
		{
			if (selectedTab == 1)
			{
				itemCount = Actor.quickItems.length;
			}
			else if (selectedTab == 2)
			{
				itemCount = Actor.boxItems.length;
			}
			else
			{
				itemCount = actionNames.length;
			}
		}
		layout();
	}


	// The battle's side panel: sub-tab 0 lists the quick items, sub-tab 1 the settings rows (the
	// 8-label layout); row 2 has no action on the battle screen, so its label is empty.
	public final void initBattleMenu()
	{
		actionNames = (new String[] {
			(Actor.showNames ? "T\u1EAFt" : "B\u1EADt") + " t\u00EAn", AppFlow.active ? "T\u1EAFt \u00E2m thanh" : "B\u1EADt \u00E2m thanh", "", (Actor.showTouchAim ? "T\u1EAFt" : "B\u1EADt") + " k\u00E9o nh\u1EAFm", (!BattleScreen.chatVisible ? "B\u1EADt" : "T\u1EAFt") + " t\u00E1n g\u1EABu", "T\u0103ng \u00E2m l\u01B0\u1EE3ng", "Gi\u1EA3m \u00E2m l\u01B0\u1EE3ng", "Tho\u00E1t"
		});
		currentTab = 16;
		setLayout(0);
		itemCount = selectedTab == 0 ? Actor.quickItems.length : actionNames.length;
		layout();
	}


	
	/**
	 * Screen 6: the chat messages.
	 */
	public final void showOptions()
	{
		currentTab = 6;
		setLayout(0);
		initChat();
	}


	
	/**
	 * Screen 4 on the right side: equipment plus bag.
	 */
	public final void showSubMenu()
	{
		currentTab = 4;
		setLayout(1);
		setupItems();
	}


	
	/**
	 * Screen 17. Entries whose name starts with Boss are counted; mode 4 lists only those, and
	 * other modes list the rest.
	 */
	public final void showBossList()
	{
		currentTab = TAB_BOSS;
		setLayout(0);
		int b = 0;
		for (int i = 0; i < Bounds.list.size(); i++)
		{
			if (((Monster)Bounds.list.elementAt(i)).name.startsWith("Boss"))
			{
				b++;
			}
		}
		if (Config.mode != 4)
		{
			itemCount = Bounds.list.size() - b;
		}
		else
		{
			itemCount = b;
		}
		layout();
	}


	
	/**
	 * Screen 26 lists every map entry.
	 */
	public final void showCardList()
	{
		currentTab = 26;
		setLayout(0);
		itemCount = Bounds.list.size();
		layout();
	}


	
	/**
	 * Screen 27: one row per bet tier.
	 */
	public final void showStageList()
	{
		currentTab = 27;
		setLayout(0);
		itemCount = rankNames.length;
		layout();
	}


	
	/**
	 * Screen 8: the room list.
	 */
	public final void showRankList()
	{
		currentTab = 8;
		setLayout(0);
		itemCount = descLabel.size();
		layout();
	}


	
	/**
	 * Screen 28 for one player: a single open row with a chat button and the player's id as
	 * detail.
	 */
	public final void setPlayer(Actor card)
	{
		selectedActor = card;
		currentTab = 28;
		setLayout(0);
		itemCount = 1;
		expanded = true;
		if (selectedActor != null)
		{
			menuItems = new MenuList("cmd do fire player info");
			menuItems.addElement(new MenuItem("Chat", this, 1073, selectedActor));
			showMessage(new StringBuffer().append("|1|").append(selectedActor.userId).toString(), null);
		}
		selectedIndex = 0;
	}


	
	/**
	 * Opens the team screen. It sends packet -117, and when in a team also packet -119 and a list
	 * request, then starts on the first tab.
	 */
	public final void enterMainScreen()
	{
		currentTab = 21;
		NetClient connection = NetClient.getInstance();
		MathUtil.flush();
		Packet packet = new Packet((byte)-117);
		connection.connection.send(packet);
		if (Actor.current.clan != null && Actor.current.clan.id != -1)
		{
			NetClient connection2 = NetClient.getInstance();
			Packet packet2 = new Packet((byte)-119);
			connection2.connection.send(packet2);
			NetClient.getInstance().requestList((byte)0);
		}
		setLayout(0);
		selectedTab = 0;
		enterMenu();
		FrameTimer.start();
	}


	
	/**
	 * Team entry for the selected row. Rows 0 and 1 are fixed, so row 2 is entry 0 and the last
	 * valid row is length + 1.
	 */
	private ClanInfo getSelectedSkill()
	{
		if (selectedIndex < 2)
		{
			return null;
		}
		if (selectedIndex > itemSlots.length + 1)
		{
			return null;
		}
		return itemSlots[selectedIndex - 2];
	}


	
	/**
	 * Same offset for members, preferring inventoryList.
	 */
	private ClanMember getSelectedMember()
	{
		if (selectedIndex < 2)
		{
			return null;
		}
		if (selectedIndex > (inventoryList != null ? inventoryList.size() : altItemList.size()) + 1)
		{
			return null;
		}
		if (inventoryList != null)
		{
			return (ClanMember)inventoryList.elementAt(selectedIndex - 2);
		}
		return (ClanMember)altItemList.elementAt(selectedIndex - 2);
	}


	
	/**
	 * Detail for a member: name, role name (font 1 for roles 0 and 1, font 0 for role 2), join
	 * time, a rule and the contribution.
	 */
	private void showItemInfo(ClanMember member)
	{
		String text = new StringBuffer().append("|0|1|").append(member.name).toString();
		String colorTag = "\n|1|1|";
		if (member.role == 0)
		{
			colorTag = "\n|1|1|";
		}
		if (member.role == 1)
		{
			colorTag = "\n|1|1|";
		}
		if (member.role == 2)
		{
			colorTag = "\n|0|1|";
		}
		text = new StringBuffer().append(text).append(colorTag).append(ClanMember.roleName(member.role)).toString();
		text = new StringBuffer().append(text).append("\n|3|1|").append(member.joinTime).toString();
		text = new StringBuffer().append(text).append("\n--").toString();
		text = new StringBuffer().append(text).append("\n|3|").append(Strings.statusLabel()).append(": ").append(member.contribution).toString();
		showMessage(text, null);
		selectedItem = null;
	}


	
	/**
	 * Detail for a team message: title, role name of its style, the member whose id equals
	 * message.count, a rule and the body lines.
	 */
	private void showCardInfo(MessageItem message)
	{
		String text = new StringBuffer().append("|0|").append(message.title).toString();
		text = new StringBuffer().append(text).append("\n|1|").append(ClanMember.roleName(message.styleIndex)).toString();
		for (int i = 0; i < altItemList.size(); i++)
		{
			ClanMember member = (ClanMember)altItemList.elementAt(i);
			if (message.count == member.id)
			{
				text = new StringBuffer().append(text).append("\n|3|").append(Strings.groupLabel()).append(": ").append(member.name).toString();
				break;
			}
		}
		text = new StringBuffer().append(text).append("\n--").toString();
		for (int i = 0; i < message.lines.length; i++)
		{
			text = new StringBuffer().append(text).append("\n").append(message.lines[i]).toString();
		}
		showMessage(text, null);
	}


	
	/**
	 * Input dialog whose yes button, code 2004, sends the entered text with the team's icon id.
	 */
	private void showConfirmDialog()
	{
		MainCanvas.inputDialog.show(Strings.confirmTitle(), new MenuItem(Strings.yesLabel(), this, 2004, null), new MenuItem(Strings.noLabel(), this, 2005, null), 0);
		MainCanvas.inputDialog.textPanel.focused = true;
		MainCanvas.inputDialog.activate();
		if (MainCanvas.hasPointerEvents)
		{
			MainCanvas.inputDialog.textPanel.open();
		}
	}


	
	/**
	 * Team list for the second tab; with no data, itemCount stays 0 and layout is not run.
	 */
	private void refreshSkillList()
	{
		allowNone = false;
		itemCount = 0;
		if (equipSlots != null)
		{
			itemCount = equipSlots.length;
			layout();
		}
	}


	
	/**
	 * Resets the team screen's first tab. In a team it shows the message view with messages + 2
	 * rows; otherwise it shows the team list with a refresh request.
	 */
	public final void enterMenu()
	{
		BattleScreen.paused = false;
		rowHeight = 24;
		MathUtil.flush();
		itemCount = 2;
		if (Actor.current.clan != null)
		{
			hasSubList = true;
			showDetails = false;
			canInvite = false;
		}
		else
		{
			hasSubList = false;
			showDetails = false;
			canInvite = true;
		}
		if (Actor.current.clan != null)
		{
			itemCount = MessageItem.recentMessages.size() + 2;
		}
		updateMenuOptions();
		lastSelected = -1;
		if (Actor.current.clan == null)
		{
			statusLine = Strings.emptyHint();
			NetClient.getInstance().sendGuildMessage("");
		}
		selectedIndex = -1;
	}


	
	/**
	 * Sets the row count, header text and row-0 choice columns for the current team view, then
	 * clamps the scroll as layout does but keeps the selection.
	 */
	public final void updateMenuOptions()
	{
		MathUtil.flush();
		if (canInvite)
		{
			itemCount = itemSlots == null ? 2 : itemSlots.length + 2;
			searchText = Strings.searchHint();
		}
		else if (showDetails)
		{
			statusLine = "";
			itemCount = altItemList == null ? 2 : altItemList.size() + 2;
			searchText = Strings.title();
		}
		else if (hasSubList)
		{
			itemCount = MessageItem.recentMessages.size() + 2;
			searchText = Strings.historyTitle();
			statusLine = "";
		}
		// Choice columns: two without a team. In the message view, two or one by member count. In
		// the member view, two for ranks above 0, otherwise four or three by member count.
		if (Actor.current.clan == null)
		{
			itemLabels = new String[][] {
				Strings.labelsA(), Strings.labelsB()
			};
		}
		else
		{
			if (!showDetails)
			{
				if (altItemList.size() > 1)
				{
					itemLabels = new String[][] {
						Strings.labelsC(), Strings.labelsD()
					};
				}
				else
				{
					itemLabels = new String[][] {
						Strings.labelsD()
					};
				}
			}
			else
			{
				if (Actor.current.clanRole > 0)
				{
					itemLabels = new String[][] {
						Strings.labelsE(), Strings.labelsF()
					};
				}
				else if (altItemList.size() > 1)
				{
					itemLabels = new String[][] {
						Strings.labelsE(), Strings.labelsF(), Strings.labelsG(), Strings.labelsH()
					};
				}
				else
				{
					itemLabels = new String[][] {
						Strings.labelsE(), Strings.labelsG(), Strings.labelsH()
					};
				}
			}
		}
		maxScroll = itemCount * rowHeight - listHeight;
		if (maxScroll < 0)
		{
			maxScroll = 0;
		}
		if (scrollPositions != null && selectedTab <= scrollPositions.length - 1)
		{
			scrollOffset = cursorX = scrollPositions[selectedTab];
		}
		if (scrollOffset < 0)
		{
			cursorX = 0;
			scrollOffset = 0;
		}
		if (scrollOffset > maxScroll)
		{
			scrollOffset = cursorX = maxScroll;
		}
	}


	
	/**
	 * Member view of inventoryList with its own choice columns, scrolled to the top.
	 */
	public final void updateItemMenu()
	{
		MathUtil.flush();
		statusLine = "";
		itemCount = inventoryList == null ? 2 : inventoryList.size() + 2;
		searchText = Strings.title();
		if (Actor.current.clan == null)
		{
			itemLabels = new String[][] {
				Strings.labelsZero()
			};
		}
		else
		{
			if (Actor.current.clanRole > 0)
			{
				itemLabels = new String[][] {
					Strings.labelsE(), Strings.labelsF()
				};
			}
			else if (inventoryList.size() > 1)
			{
				itemLabels = new String[][] {
					Strings.labelsE(), Strings.labelsF(), Strings.labelsG(), Strings.labelsH()
				};
			}
			else
			{
				itemLabels = new String[][] {
					Strings.labelsE(), Strings.labelsG(), Strings.labelsH()
				};
			}
		}
		cursorX = scrollOffset = 0;
		if (!MainCanvas.hasPointerEvents)
		{
			selectedIndex = 0;
		}
		else
		{
			selectedIndex = -1;
		}
		layout();
	}


	
	/**
	 * Opens screen 7: loads the icons, takes the skill points and copies the base values. Bonuses
	 * reset only when opening from a closed panel; coming from another screen only re-runs layout.
	 */
	public final void showStatAllocation()
	{
		loadItemImages();
		quantityStep = MyMidlet.config.skillPoints;
		amounts = new int[6];
		for (int i = 0; i < 6; i++)
		{
			amounts[i] = quantities[i];
		}
		int prev = currentTab;
		currentTab = 7;
		itemCount = statNames.length;
		if (!active)
		{
			setLayout(0);
			layout();
			for (int i = 0; i < statBonuses.length; i++)
			{
				statBonuses[i] = 0;
			}
		}
		else if (prev != 7)
		{
			layout();
		}
	}


	
	/**
	 * Screen 15 with the given squad offers.
	 */
	public final void setChoiceList(MenuList list)
	{
		currentTab = 15;
		setLayout(0);
		choiceList = list;
		itemCount = choiceList.size();
		layout();
	}


	
	// Compares the item's stats with the equipped item of the same kind and stores the differences.
	private static boolean applySkillCombo(Item item)
	{
		for (int i = 0; i < Actor.equippedItems.length; i++)
		{
			if (Actor.equippedItems[i] != null && Actor.equippedItems[i].template.type == item.template.type)
			{
				if (item.options == null)
				{
					continue;
				}
				if (Actor.equippedItems[i].options == null)
				{
					continue;
				}
				ItemEffect equippedStats[] = Actor.equippedItems[i].options;
				ItemEffect bagStats[] = item.options;
				ItemEffect newStats[];
				// First pass: delta is the bag value minus the worn value of the same stat id, and
				// a stat the worn item lacks gets delta equal to its value. Example: bag 12
				// against worn 10 gives 2.
				for (int j = 0; j < bagStats.length; j++)
				{
					for (int k = 0; k < equippedStats.length; k++)
					{
						if (bagStats[j] == null || equippedStats[k] == null || bagStats[j].stat == null || equippedStats[k].stat == null)
						{
							continue;
						}
						if (bagStats[j].stat.id == equippedStats[k].stat.id)
						{
							bagStats[j].delta = bagStats[j].value - equippedStats[k].value;
							break;
						}
						if (k == equippedStats.length - 1)
						{
							bagStats[j].delta = bagStats[j].value;
						}
					}
				}
				newStats = copyStats(bagStats);
				// Second pass: each worn stat missing from the bag item is appended as a temporary
				// entry with delta -value, so the detail can show what would be lost.
				for (int j = 0; j < equippedStats.length; j++)
				{
					for (int k = 0; k < bagStats.length; k++)
					{
						if (bagStats[k] == null || equippedStats[j] == null || bagStats[k].stat == null || equippedStats[j].stat == null)
						{
							continue;
						}
						if (equippedStats[j].stat.id == bagStats[k].stat.id)
						{
							break;
						}
						if (k == bagStats.length - 1)
						{
							ItemEffect newStat;
							(newStat = new ItemEffect()).stat = equippedStats[j].stat;
							newStat.value = equippedStats[j].value;
							newStat.delta = -1 * equippedStats[j].value;
							newStat.temporary = true;
							ItemEffect tmp[] = new ItemEffect[newStats.length + 1];
							for (int l = 0; l < newStats.length; l++)
							{
								tmp[l] = new ItemEffect();
								tmp[l].stat = newStats[l].stat;
								tmp[l].value = newStats[l].value;
								tmp[l].delta = newStats[l].delta;
								tmp[l].temporary = newStats[l].temporary;
							}
							tmp[tmp.length - 1] = newStat;
							newStats = tmp;
						}
					}
				}
				item.options = copyStats(newStats);
				// Only the first worn item of the same type is compared.
				return true;
			}
		}
		return false;
	}


	
	/**
	 * Returns a copy without the first entry sharing stat's stat object, compared by reference;
	 * when none matches, the input array comes back unchanged. Example: removing index 1 of four
	 * gives entries 0, 2 and 3.
	 */
	private static ItemEffect[] removeStat(ItemEffect stats[], ItemEffect stat)
	{
		int idx = 0;
		for (int i = 0; i < stats.length; i++)
		{
			if (stats[i].stat == stat.stat)
			{
				idx = i;
				break;
			}
			if (i == stats.length - 1)
			{
				return stats;
			}
		}
		ItemEffect result[] = new ItemEffect[stats.length - 1];
		for (int i = 0; i < result.length; i++)
		{
			if (i < idx)
			{
				result[i] = stats[i];
			}
			else
			{
				result[i] = stats[i + 1];
			}
		}
		return result;
	}


	
	/**
	 * New entries with the same stat, value, delta and temporary flag, so edits to the copy leave
	 * the source entries untouched.
	 */
	private static ItemEffect[] copyStats(ItemEffect stats[])
	{
		ItemEffect copy[] = new ItemEffect[stats.length];
		for (int i = 0; i < stats.length; i++)
		{
			copy[i] = new ItemEffect();
			copy[i].stat = stats[i].stat;
			copy[i].value = stats[i].value;
			copy[i].delta = stats[i].delta;
			copy[i].temporary = stats[i].temporary;
		}
		return copy;
	}


	
	/**
	 * Same detail as showItemInfo, used for bag, chest, slot and trade items. Only temporary
	 * entries outside stat ids 15 to 17 are stripped before comparing.
	 */
	private void showSkillDetail(Item item)
	{
		String text = "";
		if (item.options != null)
		{
			ItemEffect stats[] = copyStats(item.options);
			for (int i = 0; i < item.options.length; i++)
			{
				if (item.options[i].stat.id != 15 && item.options[i].stat.id != 16 && item.options[i].stat.id != 17 && item.options[i].temporary)
				{
					stats = removeStat(stats, item.options[i]);
				}
			}
			item.options = copyStats(stats);
			boolean hasEquipped = applySkillCombo(item);
			for (int i = 0; i < item.options.length; i++)
			{
				if (item.options[i].stat.id == 15 || item.options[i].stat.id == 16 || item.options[i].stat.id == 17)
				{
					continue;
				}
				String line;
				if (!hasEquipped)
				{
					if ((line = item.options[i].label()).equals(""))
					{
						continue;
					}
					if (i != 0)
					{
						text = new StringBuffer().append(text).append('\n').toString();
					}
					text = new StringBuffer().append(text).append("|0|0|").append(line).toString();
				}
				else
				{
					if (item.options[i].temporary)
					{
						line = item.options[i].deltaLabel();
					}
					else if (item.options[i].delta != 0)
					{
						line = new StringBuffer().append(item.options[i].label()).append(" (").append(item.options[i].delta > 0 ? "+" : "").append(item.options[i].delta).append(')').toString();
					}
					else
					{
						line = item.options[i].label();
					}
					if (line.equals(""))
					{
						continue;
					}
					if (i != 0)
					{
						text = new StringBuffer().append(text).append('\n').toString();
					}
					if (item.options[i].delta > 0)
					{
						text = new StringBuffer().append(text).append("|1|0|").append(line).toString();
					}
					else if (item.options[i].delta < 0)
					{
						text = new StringBuffer().append(text).append("|7|0|").append(line).toString();
					}
					else
					{
						text = new StringBuffer().append(text).append("|0|0|").append(line).toString();
					}
				}
			}
		}
		text = new StringBuffer().append(text).append("\n|0|0|C\u1EA5p \u0111\u1ED9 y\u00EAu c\u1EA7u: ").append(item.template.levelReq).toString();
		text = new StringBuffer().append(text).append("\n--").toString();
		text = new StringBuffer().append(text).append("\n|3|").append(item.template.model).toString();
		showMessage(text, item);
	}


	
	/**
	 * Detail for a team: name, slogan wrapped to listWidth - 60, a rule, level, members over the
	 * maximum, and funds.
	 */
	private void showContactInfo(ClanInfo contact)
	{
		String text = new StringBuffer().append("|0|").append(contact.name).toString();
		String lines[] = Fonts.regular.wrap(contact.slogan, listWidth - 60);
		for (int i = 0; i < lines.length; i++)
		{
			text = new StringBuffer().append(text).append("\n|1|").append(lines[i]).toString();
		}
		text = new StringBuffer().append(text).append("\n--").toString();
		text = new StringBuffer().append(text).append("\n|0|").append(Strings.levelLabel()).append(": ").append(contact.level).toString();
		text = new StringBuffer().append(text).append("\n|0|").append(Strings.title()).append(": ").append(contact.memberCount).append("/").append(contact.maxMembers).toString();
		text = new StringBuffer().append(text).append("\n|3|").append(Strings.fundsLabel()).append(": ").append(Preferences.formatMoney(contact.exp)).toString();
		MathUtil.flush();
		showMessage(text, null);
	}


	
	/**
	 * Turns detail markup into wrapped lines and sizes the open row: 12 pixels per line, 33 more
	 * when there are buttons, plus one row. Example: 5 lines with buttons give 60 + 33 + 24 = 117
	 * and a target of 117 - 23 = 94. menuItems must be set before the call.
	 */
	private void showMessage(String text, Item item)
	{
		chatHeaders = Fonts.compact.wrap(text, contentWidth - 10);
		if (menuItems.size() > 0)
		{
			selectedHeight = chatHeaders.length * 12 + 33 + rowHeight;
		}
		else
		{
			selectedHeight = chatHeaders.length * 12 + rowHeight;
		}
		// An upgraded item adds 10 pixels and sets hasBonus, so drawPanel starts lower.
		if (item != null)
		{
			if (item.upgrade > 0)
			{
				selectedHeight += 10;
				hasBonus = true;
			}
			else
			{
				hasBonus = false;
			}
		}
		else
		{
			hasBonus = false;
		}
		buildMenuLabels();
		detailHeight = 0;
		targetDetailHeight = selectedHeight - (rowHeight - 1);
	}


	
	public static void logAction(int actionIndex, String extra)
	{
		if (extra == null || extra.equals(""))
		{
			new StringBuffer().append(Strings.actionPrefix()).append(' ').append(actionIndex);
			new StringBuffer().append(actionIndex);
			return;
		}
		new StringBuffer().append(Strings.actionPrefix()).append(' ').append(extra);
	}


	
	/**
	 * Replaces the text of one room list entry.
	 */
	public final void setItemLabel(int i, String label)
	{
		((Label)descLabel.elementAt(i)).text = label;
	}


	
	/**
	 * Creates the name picker if needed and starts it with the text typed in the input dialog.
	 */
	public final void openDetailView()
	{
		if (dialog == null)
		{
			dialog = new LevelPicker();
		}
		AccountInfo accountInfo;
		dialog.playerName = (accountInfo = MainCanvas.inputDialog.textPanel).text;
		dialog.init();
	}


	
	/**
	 * rowHeight is set after setLayout, which resets it to 24.
	 */
	public final void showUpgradeMenu()
	{
		currentTab = TAB_BUY_ITEMS;
		setLayout(0);
		rowHeight = 50;
		itemCount = inventoryItems.size();
		layout();
	}



    private void drawItemRows(Graphics graphics) {
        // Only the rows in view are drawn, as in drawLabelRows.
        int fromIndex = this.scrollOffset / this.rowHeight;
        int toIndex = (this.scrollOffset + this.listHeight) / this.rowHeight + 1;
        if (fromIndex < 0) {
            fromIndex = 0;
        }
        if (toIndex > this.inventoryItems.size()) {
            toIndex = this.inventoryItems.size();
        }
        graphics.setClip(this.panelX, this.panelY, this.listWidth, this.listHeight);
        graphics.translate(0, -this.scrollOffset);
        for (int j = fromIndex; j < toIndex; j++) {
            FrameTimer entry = (FrameTimer) this.inventoryItems.elementAt(j);
            int gfxHp = this.panelX;
            int gfxHp3 = this.panelY + (j * this.rowHeight);
            int gfxHp4 = this.rowHeight - 1;
            int gfxHp5 = this.panelX + 32;
            int gfxHp6 = this.panelY + (j * this.rowHeight);
            int gfxHp7 = this.listWidth - 32;
            int gfxHp8 = this.rowHeight - 1;
            Fonts font = Fonts.plain;
            // The selected row takes selectedHeight instead of one row height. Its clip is widened
            // by detailHeight so the expanded panel under it shows.
            if (j == this.selectedIndex) {
                gfxHp8 = this.selectedHeight;
                font = Fonts.plainInverse;
                graphics.setClip(2 + this.listX, gfxHp6, this.listWidth, gfxHp4 + this.detailHeight);
            }
            // Rows below the selected one are pushed down by detailHeight to make room for the
            // expanded panel.
            if (j > this.selectedIndex) {
                gfxHp3 += this.detailHeight;
                gfxHp6 += this.detailHeight;
            }
            graphics.setColor(j == this.selectedIndex ? 0x6095 : 0xB1DFF2);
            graphics.fillRect(2 + this.listX, gfxHp6, barWidth, gfxHp8);
            // One star per level, 10 pixels apart.
            for (int starIdx = 0; starIdx < entry.level; starIdx++) {
                graphics.drawRegion(MenuScreen.iconImage, 0, 14, 12, 14, 0, gfxHp + 9 + (starIdx * 10), gfxHp3 + 10, 3);
            }
            if (j != this.selectedIndex) {
                Fonts.bold.drawString(graphics, entry.name, this.panelX + defaultHeight, gfxHp6 + 1, 2);
            } else {
                Fonts.boldInverse.drawString(graphics, entry.name, this.panelX + defaultHeight, gfxHp6 + 1, 2);
            }
            // progress bar: the frame, then the filled left, middle and right segments
            int barX = this.panelX + defaultHeight - 50;
            int barY = gfxHp6 + 14;
            int progress = entry.timeLeft;
            BattleScreen.drawBarFrame(BattleScreen.barFrameLeft, BattleScreen.barFrameMiddle, BattleScreen.barFrameRight, barX, barY, 100, graphics);
            Image fillRight = BattleScreen.barFillRight;
            Image fillMiddle = BattleScreen.barFillMiddle;
            Image fillLeft = BattleScreen.barFillLeft;
            int filled = 0;
            // Middle pieces start at 15, 30, 45 and 60. Example: timeLeft 40 fills the left cap to
            // 15, a middle piece of 15 at x 15 and a piece of 10 at x 30.
            for (int step = 15; step <= 70; step += 15) {
                filled += 15;
                if (filled < progress) {
                    graphics.drawRegion(fillMiddle, 0, 0, progress - filled > 15 ? 15 : progress - filled, 7, 0, barX + filled, barY, 0);
                }
            }
            if (fillMiddle == BattleScreen.barFrameMiddle) {
                if (75 < progress) {
                    graphics.drawRegion(fillMiddle, 0, 0, progress - 75 > 10 ? 10 : progress - 75, 8, 0, barX + 75, barY, 0);
                }
            } else if (75 < progress) {
                graphics.drawRegion(fillMiddle, 0, 0, progress - 75 > 10 ? 10 : progress - 75, 7, 0, barX + 75, barY, 0);
            }
            if (progress > 0) {
                graphics.drawRegion(fillLeft, 0, 0, progress > 15 ? 15 : progress, 7, 0, barX, barY, 0);
            }
            if (85 < progress) {
                graphics.drawRegion(fillRight, 0, 0, progress - 85 > 15 ? 15 : progress - 85, 7, 0, barX + 85, barY, 0);
            }
            // Score over distance is centred under the bar, the coin count sits beside the diamond
            // on the right, and reward lines follow 12 pixels apart.
            Fonts.plainInverse.drawString(graphics, entry.score + "/" + entry.distance, this.panelX + (this.listWidth >> 1), gfxHp6 + 12, 2);
            font.drawString(graphics, String.valueOf(entry.coins), gfxHp5 + gfxHp7 - 17, gfxHp6 + 5, 1);
            graphics.drawImage(MenuScreen.diamondIcon, gfxHp5 + gfxHp7 - 16, gfxHp6 + 1, 0);
            for (int iterObj = 0; iterObj < entry.items.length; iterObj++) {
                font.drawString(graphics, entry.items[iterObj], this.panelX + defaultHeight, gfxHp6 + 24 + (iterObj * 12), 2);
            }
            if (j == this.selectedIndex) {
                drawPanel(graphics, 2 + this.listX, gfxHp6 + this.rowHeight - 1);
                // restore the list's transform and clip after the panel
                graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
                graphics.translate(-this.scrollX, 0);
                graphics.translate(this.listX, 0);
                graphics.setClip(-1000, -1000, 2000, 2000);
                graphics.setClip(this.panelX, this.panelY, this.listWidth, this.listHeight);
                graphics.translate(0, -this.scrollOffset);
            }
        }
    }



    /**
     * Screen 25 with one row per statTable entry.
     */
    public final void openSlots() {
        this.currentTab = 25;
        setLayout(0);
        this.itemCount = MenuScreen.statTable.length;
        layout();
    }



    /**
     * Only rows in view are drawn. Each row has a 34-pixel block coloured by levelTable, the
     * statTable value (hidden when -1), and the cost and reward numbers.
     */
    private void drawSlotRows(Graphics graphics) {
        graphics.setColor(0xFF0000);
        graphics.setClip(this.panelX, this.panelY, this.listWidth, this.listHeight);
        graphics.translate(0, -this.scrollOffset);
        for (int s = 0; s < MenuScreen.levelTable.length; s++) {
            int gfxHp91 = this.panelX + 36;
            int gfxHp92 = this.panelY + (s * this.rowHeight);
            int gfxHp93 = this.listWidth - 36;
            int gfxHp94 = this.rowHeight - 1;
            int gfxHp95 = this.panelX;
            int gfxHp96 = this.panelY + (s * this.rowHeight);
            int gfxHp97 = this.rowHeight - 1;
            if (gfxHp92 - this.scrollOffset > this.panelY + this.listHeight || gfxHp92 - this.scrollOffset < this.panelY - this.rowHeight) {
                continue;
            }
            graphics.setColor(s == this.selectedIndex ? 0xF9FF4A : 0xE7DFD2);
            graphics.fillRect(gfxHp91, gfxHp92, gfxHp93, gfxHp94);
            graphics.setColor(this.colorPalette[MenuScreen.levelTable[s]]);
            graphics.fillRect(gfxHp95, gfxHp96, 34, gfxHp97);
            if (MenuScreen.statTable[s] != -1) {
                // Colour index 1 uses the plain font for the value.
                if (MenuScreen.levelTable[s] != 1) {
                    Fonts.title.drawString(graphics, String.valueOf(MenuScreen.statTable[s]), gfxHp95 + 17, gfxHp92 + 6, 2);
                } else {
                    Fonts.plain.drawString(graphics, String.valueOf(MenuScreen.statTable[s]), gfxHp95 + 17, gfxHp92 + 6, 2);
                }
                Fonts.small.drawString(graphics, MenuScreen.costTable[s] + "/" + MenuScreen.rewardTable[s], gfxHp91 + 5, gfxHp92 + 6, 0);
            }
            if (s == this.selectedIndex) {
                drawPanel(graphics, 2 + this.listX, gfxHp92 + this.rowHeight - 1);
                // restore the list's transform and clip after the panel
                graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
                graphics.translate(-this.scrollX, 0);
                graphics.translate(this.listX, 0);
                graphics.setClip(-1000, -1000, 2000, 2000);
                graphics.setClip(this.panelX, this.panelY, this.listWidth, this.listHeight);
                graphics.translate(0, -this.scrollOffset);
            }
        }
    }



    /**
     * Trade list: the chosen side's items plus three fixed rows for the total, the lock and the
     * final step.
     */
    public final void setListMode(boolean listMode) {
        this.itemCount = (listMode ? this.myTradeList.size() : this.friendTradeList.size()) + 3;
        this.selectedIndex = (!MainCanvas.hasPointerEvents ? 0 : -1);
        layout();
    }



    /**
     * Starts a fresh trade on screen 24. It restores the tab labels, clears both lists, amounts
     * and flags, and sizes the current tab.
     */
    public final void resetPage() {
        this.currentTab = 24;
        this.tabLabels[this.currentTab] = MenuScreen.groupTabLabels;
        this.hideDetails = false;
        this.confirmPending = false;
        this.editing = false;
        this.myTradeList.removeAllElements();
        this.friendTradeList.removeAllElements();
        this.maxNameWidth = 0;
        this.openedPanel = 0;
        if (equals(MainCanvas.sidePanel)) {
            setLayout(0);
        }
        if (this.selectedTab == 0) {
            setupItems();
        }
        if (this.selectedTab == 1) {
            setListMode(true);
        }
        if (this.selectedTab == 2) {
            setListMode(false);
        }
    }



    /**
     * Trade row actions. Bag rows offer the item, and rows of the other side's list only show
     * details. In the own list, the last three rows enter gold, toggle the lock and confirm.
     */
    private void handleSelect() {
        MainCanvas.resetPointerState();
        if (this.selectedTab == 0 && equals(MainCanvas.sidePanel)) {
            openEquipMenu();
            return;
        }
        if (((this.selectedTab == 0 && equals(MainCanvas.sideItem)) || this.selectedTab == 2) && this.selectedIndex < this.itemCount - 3) {
            if (equals(MainCanvas.sideItem)) {
                this.selectedItem = (Item) MainCanvas.sideItem.friendTradeList.elementAt(this.selectedIndex);
            } else {
                this.selectedItem = (Item) MainCanvas.sidePanel.friendTradeList.elementAt(this.selectedIndex);
            }
            this.menuItems = new MenuList("");
            this.menuItems.addElement(new MenuItem(Strings.backLabel(), this, 8000, this.selectedItem));
            if (this.selectedItem != null) {
                showSkillDetail(this.selectedItem);
            }
        }
        if (this.selectedTab == 1) {
            if (this.selectedIndex == this.itemCount - 3) {
                if (this.confirmPending) {
                    return;
                }
                if (MainCanvas.activeDialog == null) {
                    MainCanvas.inputDialog = new InputDialog();
                    MainCanvas.inputDialog.show(Strings.inputTitle, new MenuItem(Strings.okLabel(), this, 7003, null), new MenuItem(Strings.backLabel(), this, 7005, null), 1);
                    MainCanvas.inputDialog.activate();
                    if (MainCanvas.hasPointerEvents) {
                        MainCanvas.inputDialog.textPanel.open();
                    }
                }
                return;
            }
            if (this.selectedIndex == this.itemCount - 2) {
                if (!this.hideDetails) {
                    // Locking sends 5; unlocking resets the trade and sends 3.
                    this.confirmPending = !this.confirmPending;
                    if (this.confirmPending) {
                        exitSelectMode();
                        NetClient.getInstance().send((byte) 5, -1, (byte) -1, -1);
                    } else {
                        resetPage();
                        FrameTimer.reset();
                        NetClient.getInstance().send((byte) 3, -1, (byte) -1, -1);
                    }
                } else {
                    this.hideDetails = false;
                }
                return;
            }
            if (this.selectedIndex == this.itemCount - 1) {
                // The final confirmation needs the lock, the editing flag and no earlier
                // confirmation.
                if (this.confirmPending && !this.hideDetails && this.editing) {
                    MainCanvas.showDialogWithButtons(Strings.confirmText, new MenuItem(Strings.yesLabel(), this, 7002, null), new MenuItem(Strings.noLabel(), this, 4005, null));
                }
            } else {
                if (this.confirmPending) {
                    return;
                }
                this.selectedItem = (Item) MainCanvas.sidePanel.myTradeList.elementAt(this.selectedIndex);
                this.menuItems = new MenuList("");
                this.menuItems.addElement(new MenuItem(Strings.backLabel(), this, 8000, this.selectedItem));
                if (this.selectedItem != null) {
                    showSkillDetail(this.selectedItem);
                }
            }
        }
    }



    /**
     * Trade list renderer. The last three rows are the total, the lock row with its button and the
     * final row; other rows are items of the chosen list.
     */
    private void drawList(Graphics graphics, boolean listMode) {
        graphics.setColor(0xFF0000);
        graphics.setClip(this.panelX, this.panelY, this.listWidth, this.listHeight);
        graphics.translate(0, -this.scrollOffset);
        Vector pool = listMode ? this.myTradeList : this.friendTradeList;
        for (int i = 0; i < this.itemCount; i++) {
            int GfxRow1 = this.panelX;
            int GfxRow3 = this.panelY + (i * this.rowHeight);
            int GfxRow4 = this.rowHeight - 1;
            int GfxRow5 = this.panelX + 32;
            int GfxRow6 = this.panelY + (i * this.rowHeight);
            int GfxRow8 = this.rowHeight - 1;
            if (i == this.selectedIndex && i < this.itemCount - 3) {
                GfxRow8 = this.selectedHeight;
                graphics.setClip(2 + this.listX, GfxRow6, this.listWidth, GfxRow4 + this.detailHeight);
            }
            if (i > this.selectedIndex) {
                GfxRow3 += this.detailHeight;
                GfxRow6 += this.detailHeight;
            }
            if (GfxRow6 - this.scrollOffset <= this.panelY + this.listHeight && GfxRow6 - this.scrollOffset >= this.panelY - this.rowHeight) {
                if (i == this.itemCount - 1) {
                    if (listMode) {
                        graphics.setColor(0xB1DFF2);
                        graphics.fillRect(2 + this.listX, GfxRow6, barWidth, GfxRow8);
                        if (!this.confirmPending) {
                            if (!this.editing) {
                                Fonts.plain.drawString(graphics, Strings.modePrefix + Strings.offSuffix, this.panelX + listWidth / 2, GfxRow6 + GfxRow8 / 2 - 4, 2);
                            } else {
                                Fonts.plain.drawString(graphics, Strings.modePrefix + Strings.onSuffix, this.panelX + listWidth / 2, GfxRow6 + GfxRow8 / 2 - 4, 2);
                            }
                        } else if (this.editing) {
                            graphics.setColor(0xB1DFF2);
                            graphics.fillRect(2 + this.listX, GfxRow6, barWidth, GfxRow8);
                            graphics.drawImage(i == this.selectedIndex ? BattleScreen.btnFocusImage : BattleScreen.btnImage, this.panelX + listWidth - 5, GfxRow6 + 2, MathUtil.anchorTopRight);
                            if (i == this.selectedIndex) {
                                Fonts.bold.drawString(graphics, Strings.actionLabel, this.panelX + listWidth - 22, GfxRow6 + 7, 2);
                            } else {
                                Fonts.boldDim.drawString(graphics, Strings.actionLabel, this.panelX + listWidth - 22, GfxRow6 + 7, 2);
                            }
                            Fonts.plain.drawString(graphics, Strings.modePrefix + Strings.onSuffix, this.panelX + 5, GfxRow6 + GfxRow8 / 2 - 4, 0);
                        } else {
                            Fonts.plain.drawString(graphics, Strings.modePrefix + Strings.offSuffix, this.panelX + listWidth / 2, GfxRow6 + GfxRow8 / 2 - 4, 2);
                        }
                    }
                } else if (i == this.itemCount - 2) {
                    if (listMode) {
                        graphics.setColor(0xB1DFF2);
                        graphics.fillRect(2 + this.listX, GfxRow6, barWidth, GfxRow8);
                        if (!this.hideDetails) {
                            if (!this.confirmPending) {
                                graphics.drawImage(i == this.selectedIndex ? BattleScreen.btnFocusImage : BattleScreen.btnImage, this.panelX + listWidth - 5, GfxRow6 + 2, MathUtil.anchorTopRight);
                                if (i == this.selectedIndex) {
                                    Fonts.bold.drawString(graphics, Strings.startLabel, this.panelX + listWidth - 22, GfxRow6 + 7, 2);
                                } else {
                                    Fonts.boldDim.drawString(graphics, Strings.startLabel, this.panelX + listWidth - 22, GfxRow6 + 7, 2);
                                }
                                Fonts.plain.drawString(graphics, Strings.statePrefix + Strings.offSuffix, this.panelX + 5, GfxRow6 + GfxRow8 / 2 - 4, 0);
                            } else {
                                graphics.drawImage(i == this.selectedIndex ? BattleScreen.btnFocusImage : BattleScreen.btnImage, this.panelX + listWidth - 5, GfxRow6 + 2, MathUtil.anchorTopRight);
                                if (i == this.selectedIndex) {
                                    Fonts.bold.drawString(graphics, Strings.stopLabel(), this.panelX + listWidth - 22, GfxRow6 + 7, 2);
                                } else {
                                    Fonts.boldDim.drawString(graphics, Strings.stopLabel(), this.panelX + listWidth - 22, GfxRow6 + 7, 2);
                                }
                                Fonts.plain.drawString(graphics, Strings.statePrefix + Strings.onSuffix, this.panelX + 5, GfxRow6 + GfxRow8 / 2 - 4, 0);
                            }
                        }
                    } else if (!this.editing) {
                        Fonts.boldDim.drawString(graphics, Strings.emptyText, this.panelX + listWidth / 2, GfxRow6 + GfxRow8 / 2 - 4, 2);
                    } else {
                        Fonts.boldDim.drawString(graphics, Strings.activeText, this.panelX + listWidth / 2, GfxRow6 + GfxRow8 / 2 - 4, 2);
                    }
                } else if (i == this.itemCount - 3) {
                    graphics.setColor(this.confirmPending ? 0x88D5FF : (i == this.selectedIndex ? 0x6095 : 0xB1DFF2));
                    graphics.fillRect(2 + this.listX, GfxRow6, barWidth, GfxRow8);
                    graphics.setColor(this.confirmPending ? 0x88D5FF : (i == this.selectedIndex ? 0x6095 : 0xB1DFF2));
                    graphics.fillRect(GfxRow1, GfxRow3, 32, GfxRow4);
                    graphics.drawImage(MenuScreen.moneyIcon, GfxRow1 + 16, GfxRow3 + GfxRow4 / 2, 3);
                    Fonts.small.drawString(graphics, Preferences.formatMoney((long) (listMode ? this.maxNameWidth : this.openedPanel)) + " " + Strings.unitLabel(), GfxRow5 + 5, GfxRow6 + 11, 0);
                    Fonts.title.drawString(graphics, Strings.totalTitle, GfxRow5 + 5, GfxRow6, 0);
                } else {
                    // An empty list ends drawing here.
                    if (pool.size() == 0) {
                        return;
                    }
                    graphics.setColor(this.confirmPending ? 0x88D5FF : (i == this.selectedIndex ? 0x6095 : 0xB1DFF2));
                    graphics.fillRect(2 + this.listX, GfxRow6, barWidth, GfxRow8);
                    graphics.setColor(this.confirmPending ? 0x88D5FF : (i == this.selectedIndex ? 0x6095 : 0xB1DFF2));
                    graphics.fillRect(GfxRow1, GfxRow3, 32, GfxRow4);
                    Fonts font = Fonts.plain;
                    if (i == this.selectedIndex) {
                        GfxRow8 = this.selectedHeight;
                        font = Fonts.title;
                        graphics.setClip(2 + this.listX, GfxRow6, this.listWidth, GfxRow4 + this.detailHeight);
                    }
                    Item item = (Item) pool.elementAt(i);
                    if (i > this.selectedIndex) {
                        GfxRow3 += this.detailHeight;
                        GfxRow6 += this.detailHeight;
                    }
                    // The colour reuses the bag row rules by row index.
                    graphics.setColor(i == this.selectedIndex ? 0x6095 : i < 7 ? 0xD9ECFF : (Actor.inventory[i - 7] == null ? 0xB1DFF2 : (Actor.inventory[i - 7].equipped ? 0xFFAA33 : (MainCanvas.sidePanel != null && (MainCanvas.sidePanel.currentTab == 19 || MainCanvas.sidePanel.currentTab == 20) && Actor.inventory[i - 7].equipped ? 0x88D5FF : 0xB1DFF2))));
                    graphics.fillRect(2 + this.listX, GfxRow6, barWidth, GfxRow8);
                    if (item != null && item.template != null) {
                        int spriteX = GfxRow1 + 16 + (item.template.type == 5 ? 5 : 0) + ((item.template.type == 10 || item.template.type == 12) ? -5 : 0);
                        int spriteY = GfxRow3 + GfxRow4 / 2;
                        ImageCache.drawSprite(graphics, item.template.iconId, spriteX, spriteY, 0, 3, true);
                        if (item.hasExpiry) {
                            drawCursor(graphics, this.listX + this.listWidth - 13, GfxRow3 + 2);
                            if (i == this.selectedIndex) {
                                Fonts.plainInverse.drawString(graphics, new StringBuffer(String.valueOf(item.expiryDays > 0 ? new StringBuffer(String.valueOf(item.expiryDays)).append("n").toString() : "")).append(item.expiryHours > 0 ? new StringBuffer(String.valueOf(item.expiryHours)).append("g").toString() : "").toString(), this.listX + this.listWidth - 24, GfxRow6 + 5, 1);
                            } else {
                                Fonts.plain.drawString(graphics, new StringBuffer(String.valueOf(item.expiryDays > 0 ? new StringBuffer(String.valueOf(item.expiryDays)).append("n").toString() : "")).append(item.expiryHours > 0 ? new StringBuffer(String.valueOf(item.expiryHours)).append("g").toString() : "").toString(), this.listX + this.listWidth - 24, GfxRow6 + 5, 1);
                            }
                        }
                    }
                    if (item != null && item.template != null) {
                        int nameShift = item.template.type == 5 ? 7 : 0;
                        font.drawString(graphics, item.template.name + (item.upgrade > 0 ? " +" + item.upgrade : ""), GfxRow5 + 5 + nameShift + (item.template.type == 5 ? 5 : 0), GfxRow6 + 5, 0);
                        if (item.quantity > 1) {
                            Fonts.title.drawString(graphics, String.valueOf(item.quantity), GfxRow1 + 23, GfxRow3 + 10, 0, Fonts.plain);
                        }
                        int wearFrame = (5 - (item.durability / 20));
                        if (wearFrame == 5) {
                            wearFrame = 4;
                        }
                        graphics.drawRegion(MenuScreen.bannerImage, 0, (wearFrame * 15), 15, 15, 0, this.panelX + this.listWidth + 3, GfxRow6 + GfxRow8 + 3, 40);
                    }
                    if (i == this.selectedIndex) {
                        drawItemEffects(graphics, GfxRow6, item);
                    }
                }
            }
        }
        resetTransform(graphics);
    }

	/**
	 * Stores the board id and name together.
	 */
	public static void setBoardTitle(byte id, String name) {
		boardId = id;
		boardTitle = name;
	}
}
