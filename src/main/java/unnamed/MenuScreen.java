package unnamed;
import javax.microedition.lcdui.Image;

// Tabbed side panel menu used for the bag, chest, equipment, gem and team screens.
public final class MenuScreen implements ActionHandler {
	public boolean active;
	public int listX;
	public int index;
	public int panelWidth;
	public int panelHeight;
	private int rowHeight;
	private int tabWidth;
	public int cursorX;
	public int scrollOffset;
	private int scrollMin;
	private int scrollTarget;
	private int maxScroll;
	private int[] scrollPositions;
	private int cursorIndex;
	private int scrollX;
	private static Image iconImage = MainCanvas.loadResourceImage("/gui/icon.png");
	public static Image statBarImage = MainCanvas.loadResourceImage("/gui/stat.png");
	public int currentTab;
	public int selectedTab;
	private int tabGap;
	// remembered selected tab for each tab set, -1 when none
	private int[] savedTabs;
	private String[][] currentTabs;
	private int[] indexes;
	public String[][] categoryLabels = {{"V\u1eadt", "ph\u1ea9m"}, {"Trang", "b\u1ecb"}, {"\u0110\u1eb7c", "bi\u1ec7t"},
			{"Bi\u1ec7t", "\u0111\u1ed9i"}};
	public int[] itemCounts;
	public int[] levelCounts;
	private static String[][] storageTabs = {{"R\u01b0\u01a1ng", "\u0110\u1ed3"}, {"Ba l\u00f4", ""}, {"H\u00e0nh", "Trang"}};
	private static String[][] chestBagTabs = {{"R\u01b0\u01a1ng", "\u0110\u1ed3"}, {"Ba l\u00f4", ""}};
	private static String[][] bagFunctionTabs = {{"Ba l\u00f4", ""}, {"Ch\u1ee9c", "N\u0103ng"}};
	private static String[][] equipmentTabs = {{"Trang", "b\u1ecb"}, {"Ba l\u00f4", ""}, {"R\u01b0\u01a1ng", "\u0110\u1ed3"},
			{"Ch\u1ee9c", "N\u0103ng"}};
	private String[][] emptyLabels = {{"", ""}};
	private String[][] gemLabels = {{"\u0110\u00ednh", "ng\u1ecdc"}, {"Nh\u1eadp", "ng\u1ecdc"}};
	private String[][] gemLuggageLabels = {{"\u0110\u00ednh", "ng\u1ecdc"}, {"Nh\u1eadp", "ng\u1ecdc"}, {"H\u00e0nh", "Trang"}};
	public String[][] dynamicLabels;
	// tab labels for each tab set, indexed by currentTab
	public String[][][] tabLabels = {categoryLabels, categoryLabels, MenuScreen.chestBagTabs, emptyLabels, emptyLabels,
			MenuScreen.storageTabs, emptyLabels, emptyLabels, emptyLabels, emptyLabels, emptyLabels, emptyLabels,
			emptyLabels, emptyLabels, emptyLabels, emptyLabels, MenuScreen.bagFunctionTabs, emptyLabels, emptyLabels,
			gemLabels, gemLuggageLabels, dynamicLabels, emptyLabels, MenuScreen.equipmentTabs,
			MenuScreen.groupTabLabels, emptyLabels, emptyLabels, emptyLabels, emptyLabels, emptyLabels};
	private static Image bannerImage;
	public int itemCount;
	// remembered selected item for each tab of the current set
	private int[] savedSelections;
	private Item2 selectedItem;
	private Card itemSlot;
	public Card[] itemSlots;
	public Card[] equipSlots;
	public MenuList inventoryList;
	public MenuList altItemList;
	public Item2[] equippedItems;
	public Item2[] lentPanels;
	private MenuItem cardView;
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
	public byte infoRow;
	public byte infoRowCount;
	public static int barWidth;
	private static int defaultHeight;
	// 0 = panel on the left side, 1 = panel on the right side
	private int side = 0;
	private int panelX;
	private int panelY;
	public int listWidth;
	private int listHeight;
	public MessageBox2 scrollbar;
	private int selectedIndex;
	private int lastSelected;
	private boolean allowNone;
	public boolean canInvite;
	public boolean hasSubList;
	public boolean showDetails;
	private int pressX;
	private int pressY;
	private int[] recentPositions = new int[3];
	private boolean dragging;
	private boolean hadMomentum;
	private int cycleCounter;
	private int flingVelocity;
	private MessageItem currentCard;
	private String[][] itemLabels;
	private String statusLine = "";
	public String searchText = "";
	public int chatIndex;
	private int moveDelta;
	private int moveVelocity;
	private boolean locked;
	public static String[] rankNames;
	public boolean[] tabEnabled = new boolean[4];
	private boolean hasBonus;
	private int dragStart;
	private int listBaseY;
	private int dragStartY;
	private int dragLastX;
	private int openGemSocketMenu;
	public MenuList actionMenu = new MenuList("");
	private String[] statNames = {"Sinh l\u1ef1c", "Ph\u00f2ng th\u1ee7", "T\u1ea5n c\u00f4ng", "May m\u1eafn",
			"\u0110\u1ed3ng \u0111\u1ed9i", "T\u1ed1c \u0111\u1ed9"};
	public static Image[] cachedImages;
	private Actor selectedActor;
	private int buyQuantity;
	private int quantityStep;
	private int[] amounts;
	private int[] statBonuses = new int[6];
	private boolean resetScroll;
	public boolean expanded;
	private int detailOffset;
	private int collapsedHeight;
	public boolean animating;
	private int pendingSelect;
	private String[] chatLines;
	private MenuList menuItems;
	private String[][] detailRows;
	private byte commandCode;
	public LevelPicker dialog;
	boolean hasBuyTab = false;
	boolean hasSellTab = false;
	boolean hasGiftTab = false;
	boolean hasBoostTab = false;
	static String[] actionNames;
	public MenuList inventoryItems;
	public MenuList friendList;
	public MenuList descLabel;
	private ItemEntry popup;
	private MenuList detailList;
	private String[] chatHeaders;
	private int selectedHeight;
	private int contentWidth = MenuScreen.barWidth - 2;
	public int[] itemIds;
	public short[] quantities = new short[6];
	public byte[] levels = new byte[6];
	private boolean pressed;
	public boolean hasSelectedPet;
	public static String currencyName;
	private int[] colorPalette = {43520, 14743570, 14155776};
	public static int[] statTable;
	public static int[] levelTable;
	public static int[] costTable;
	public static int[] rewardTable;
	public MenuList myTradeList = new MenuList("vMyGD");
	public MenuList friendTradeList = new MenuList("vFriendGD");
	private boolean confirmPending;
	public boolean editing;
	private boolean hideDetails;
	private static String[][] groupTabLabels;
	private int maxNameWidth;
	public int openedPanel;

	static {
		(new String[1][])[0] = new String[]{"Khu", "V\u1ef1c"};
		(new String[1][])[0] = new String[]{"B\u1ea3n", "\u0111\u1ed3"};
		bannerImage = MainCanvas.loadResourceImage("/gui2/22.png");
		barWidth = 176;
		defaultHeight = 88;
		rankNames = new String[]{"0", "100-1000", "1000-10000", "10000-50000"};
		actionNames = new String[]{"", "Ch\u1ecdn chi\u1ebfn tr\u01b0\u1eddng", "Ch\u1ecdn ti\u1ec1n c\u01b0\u1ee3c",
				"Tho\u00e1t"};
		groupTabLabels = new String[][]{Strings.groupNames, Strings.subNames, Strings.extraNames};
	}

	public MenuScreen() {
		this.initSavedTabs();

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
		// One saved entry per tab set, so the array must match tabLabels in length.
		this.savedTabs = new int[tabLabels.length];
		for (int i = 0; i < this.savedTabs.length; i++) {
			this.savedTabs[i] = -1;
		}
	}

	// resets panel geometry, tab data and scroll state for the given side
	public void setLayout(int mode) {
		selectedTab = 0;
		// A tab set opened again returns to the tab last chosen in it; -1 means it was never
		// chosen, so tab 0 is used.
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
			scrollX = listWidth;
			cursorIndex = 0;
			listX = 0;
		} else if (this.side == 1) {
			listWidth = panelWidth - 4;
			panelX = MainCanvas.screenWidth - listWidth;
			panelY = 60;
			listHeight = panelHeight - 81;
			listX = panelX - 2;
			// On the right side scrollX starts past the left edge of the screen, while cursorIndex
			// holds the panel's resting x.
			scrollX = -(MainCanvas.screenWidth + panelWidth);
			cursorIndex = MainCanvas.screenWidth - panelWidth;
		}

		// currentTab must be a valid index into tabLabels; sets that share emptyLabels get a
		// single blank tab.
		currentTabs = tabLabels[currentTab];
		if (currentTabs.length > 4) {
			tabWidth = 35;
		} else {
			tabWidth = 42;
		}
		// Spacing between and around tabs: with panelWidth 176 and 4 tabs of 42, (176 - 168) / 5 =
		// 1 pixel; more than 4 tabs use 35-pixel tabs so 5 still fit.
		tabGap = (panelWidth - currentTabs.length * tabWidth) / (currentTabs.length + 1);
		// Both per-tab arrays are sized to the current tab set, so selectedTab must stay below
		// currentTabs.length before indexing them.
		savedSelections = new int[currentTabs.length];
		scrollPositions = new int[currentTabs.length];
		for (int i = 0; i < currentTabs.length; i++) {
			// With a pointer nothing starts selected (-1); with keys only, the first row starts
			// selected.
			savedSelections[i] = MainCanvas.hasPointerEvents ? -1 : 0;
		}

		// Tab sets 19 and 20 keep the four chosen actors; every other set releases them and clears
		// each one's selected flag.
		if (currentTab != 19 && currentTab != 20) {
			if (Actor.equippedActors[0] != null) {
				Actor.actorFlags[Actor.equippedActors[0].slot].selected = false;
				Actor.equippedActors[0] = null;
			}

			if (Actor.equippedActors[1] != null) {
				Actor.actorFlags[Actor.equippedActors[1].slot].selected = false;
				Actor.equippedActors[1] = null;
			}

			if (Actor.equippedActors[2] != null) {
				Actor.actorFlags[Actor.equippedActors[2].slot].selected = false;
				Actor.equippedActors[2] = null;
			}

			if (Actor.equippedActors[3] != null) {
				Actor.actorFlags[Actor.equippedActors[3].slot].selected = false;
				Actor.equippedActors[3] = null;
			}
		}
	}

	public final void resetLayout() {
		selectedHeight = rowHeight;
		pendingSelect = -1;
		buyQuantity = 1;
		if (MainCanvas.hasPointerEvents) {
			cardView.posX = 156;
			cardView.posY = 3;
		} else {
			cardView.posX = MainCanvas.screenWidth - 19;
			cardView.posY = MainCanvas.screenHeight - 19;
		}
		active = true;
		resetScroll = false;
	}

	// handles key and pointer input for tab switching and the current tab
	public final void processInput() {
		if (resetScroll || !this.active || FrameTimer.paused) {
			return;
		}

		// While the picker dialog is animating it receives all input, and the held and pressed
		// keys are cleared so they do not also act on the menu.
		if (dialog != null && dialog.animating) {
			dialog.handleInput();

			MainCanvas.clearKeyHeld();
			MainCanvas.clearKeyFlags();
			return;
		}

		// Key 13 toggles: it collapses an expanded row, otherwise it goes to openPanel.
		if (MainCanvas.keyHeld[13]) {
			if (expanded) {
				exitSelectMode();
			} else {
				openPanel();
			}

			MainCanvas.clearKeyHeld();
			return;
		}
		// A row is only expanded if one is selected; selectedIndex -1 means nothing to expand.
		if ((MainCanvas.keyHeld[12] || MainCanvas.keyHeld[5]) && !expanded && selectedIndex != -1) {
			expanded = true;
			cycleCounter = 1;
			openGemSocketMenu = 0;
			dragLastX = 0;
			dragStartY = 0;
			MainCanvas.clearKeyHeld();
		}

		// Without pointer events tab switching is skipped while allowNone is set; with pointer
		// events it always runs.
		if (!MainCanvas.hasPointerEvents && !allowNone || MainCanvas.hasPointerEvents) {
			MenuScreen screen = this;
			int prevIndex = this.selectedTab;

			if (!expanded) {
				if (MainCanvas.keyHeld[6]) {
					this.selectedTab++;
					// Going past the last tab wraps to 0, unless a side item panel exists, in
					// which case the cursor stays on the last tab and control passes to that
					// panel.
					if (this.selectedTab >= currentTabs.length) {
						if (MainCanvas.sideItem != null) {
							this.selectedTab = currentTabs.length - 1;
							MainCanvas.useAltControl = true;
						} else {
							this.selectedTab = 0;
						}

					}
					selectedIndex = savedSelections[this.selectedTab];
					this.savedTabs[currentTab] = this.selectedTab;
					MainCanvas.keyHeld[6] = false;
				}
				if (MainCanvas.keyHeld[4]) {
					this.selectedTab--;
					if (this.selectedTab < 0) {
						this.selectedTab = currentTabs.length - 1;
					}
					// Moving left always hands control back from the side item panel.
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
					// Tab i spans from i * tabWidth plus (i + 1) gaps, matching the tabGap
					// spacing, and sits in a 25-pixel strip at the top of the panel.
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
				switch (screen.currentTab) {
					case 0: {
						// setupMenu moves the horizontal scroll, so the old scrollX is put back to
						// keep the panel where it was.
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
							screen.itemCount = Actor.actorList.length;
							screen.layout();
						}
						break;

					case 5:
						screen.setupAllItems();
						break;

					case 16:
						if (screen.selectedTab == 0) {
							screen.itemCount = Actor.actorList.length;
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
							screen.itemCount = Actor.equippedActors.length;
						} else {
							screen.itemCount = Actor.reserveActors.length;
						}
						screen.layout();
						break;

					case 20:
						if (screen.selectedTab == 0) {
							screen.itemCount = Actor.equippedActors.length;
						} else if (screen.selectedTab == 1) {
							screen.itemCount = Actor.reserveActors.length;
						} else {
							screen.setupItems();
						}
						screen.layout();
						break;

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
							// The lent list may be null, in which case the tab stays empty with
							// itemCount 0.
							if (screen.lentPanels != null) {
								screen.itemCount = screen.lentPanels.length;

								new StringBuffer("currListLent= ").append(screen.lentPanels.length);
								MathUtil.reset();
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
							screen.itemCount = Actor.actorList.length;
						} else if (screen.selectedTab == 2) {
							screen.itemCount = Actor.actorGroups.length;
						} else {
							screen.itemCount = MenuScreen.actionNames.length;
						}
						screen.layout();
						break;

					case 24:
						if (screen.selectedTab == 0) {
							// Which list the first group tab shows depends on whether this
							// instance is the side panel or the side item.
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

				screen.selectedIndex = screen.savedSelections[screen.selectedTab];

				// Changing tab collapses any expanded row and clamps cursorX to the new maxScroll.
				if (screen.expanded) {
					screen.expanded = false;
					screen.openGemSocketMenu = 0;
					screen.dragLastX = 0;

					if (screen.cursorX > screen.maxScroll) {
						screen.cursorX = screen.maxScroll;
					}
				}

				// All key and pointer state is cleared so the same press does not also act on the
				// new tab.
				MainCanvas.clearKeyFlags();
				MainCanvas.clearKeyHeld();
				MainCanvas.resetPointerState();
			}
		}

		switch (currentTab) {
			case 21:
				handleInput();
				if (this.selectedTab == 0) {
					if (selectedIndex == -1) {
						lastSelected = -1;
						return;
					}

					// On the first tab of set 21, left and right move lastSelected within the
					// chosen row and wrap at both ends; row 0 wraps over indexes, message rows
					// over the card's details.
					if (indexes != null) {
						if (MainCanvas.keyHeld[4]) {
							currentCard = this.getSelectedCard();
							lastSelected--;
							if (this.selectedIndex == 0) {
								if (lastSelected < 0) {
									lastSelected = indexes.length - 1;
								}
							}
							// Message rows start at index 2; a card without details does not move
							// lastSelected within a range.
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
		// Rows 0 and 1 are fixed entries, so message n is on row n + 2; rows past the last message
		// give null.
		if (selectedIndex < 2) {
			return null;
		}
		if (selectedIndex > MessageItem.recentMessages.size() + 1) {
			return null;
		}
		return (MessageItem) MessageItem.recentMessages.elementAt(selectedIndex - 2);
	}

	private void updateSelectionFromPointer() {
		if (selectedTab == 0 && currentTab == 21) {
			if (selectedIndex == -1) {
				return;
			}

			int cy = 0;
			if (selectedIndex == 0) {
				// Row 0 centres its entries in the list: the left edge is the list centre minus
				// half of the entries' total width, and the pointer offset divided by tabWidth
				// gives the entry.
				cy = panelX + listWidth / 2 - itemLabels.length * tabWidth / 2;
				lastSelected = (MainCanvas.pointerX - cy) / tabWidth;
			} else {
				currentCard = this.getSelectedCard();
				if (currentCard != null) {
					if (currentCard.details != null) {
						// Detail buttons are 40 pixels wide and right-aligned 2 pixels from the
						// list edge.
						cy = panelX + listWidth - 2 - currentCard.details.length * 40;
						lastSelected = (MainCanvas.pointerX - cy) / 40;
					}
					if (currentCard.displayMode == 2) {
						MathUtil.reset();
						selectedHeight = rowHeight;
					}
				}
			}

			// A tap left of the first entry selects none (-1).
			if (MainCanvas.pointerX < cy) {
				lastSelected = -1;
			}
		}
	}

	// collapses an expanded row back to its resting state
	public final void exitSelectMode() {
		// Tab sets 28 and 29 close the panel instead of collapsing the row.
		if (currentTab != 28 && currentTab != 29) {
			MainCanvas.pointerReleased = false;
			expanded = false;

			// maxScroll can be smaller once the row is collapsed, so cursorX is clamped to it.
			if (cursorX > maxScroll) {
				cursorX = maxScroll;
			}
			openGemSocketMenu = 0;
			dragLastX = 0;
			return;
		}
		MainCanvas.pointerReleased = false;
		openPanel();
	}

	private void prepareItemList() {
		if (currentTab == 21 && selectedTab == 0) {
			allowNone = false;
			new StringBuffer("select= ").append(selectedIndex);
			MathUtil.reset();

			// Row 0 lists every label in order, so indexes becomes 0..n-1.
			if (selectedIndex == 0) {
				indexes = new int[itemLabels.length];
				int i = 0;
				while (i < indexes.length) {
					// The right side is evaluated before i++ takes effect on the index, so
					// indexes[i] gets i and then i is incremented.
					indexes[i] = i++;
				}
				allowNone = true;
				return;
			}
			if (selectedIndex == 1) {
				allowNone = false;
				return;
			}
			// When canInvite is set the previous indexes and allowNone = false are kept.
			if (canInvite) {
				return;
			}
			if (selectedIndex > 0) {
				indexes = new int[1];
				allowNone = true;
			}
		}
	}
}
