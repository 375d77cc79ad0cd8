package unnamed;

import selnoVo.MyMidlet;
import javax.microedition.lcdui.Image;

public final class MenuScreen implements Renderable
{
	public boolean active;
	public int index;
	private int rowHeight;
	private int cachedRowCount;
	public int cursorX;
	public int scrollOffset;
	private int cursorX2;
	private int cursorY;
	private int maxScroll;
	private int scrollPositions[];
	private int cursorIndex;
	private int scrollX;
	public int currentTab;
	public int selectedIndex2;
	private int cursorStep;
	private int levels2[];
	public String categoryLabels[][] = {
		{
			"V\u1EADt", "ph\u1EA9m"
		},
		{
			"Trang", "b\u1ECB"
		},
		{
			"\u0110\u1EB7c", "bi\u1EC7t"
		},
		{
			"Bi\u1EC7t", "\u0111\u1ED9i"
		}
	};
	public int categoryTabs[];
	public String tabLabels[][][] = {
		categoryLabels,
		categoryLabels,
		MenuScreen.menuLabelsB,
		emptyLabels,
		emptyLabels,
		MenuScreen.menuLabelsA,
		emptyLabels,
		emptyLabels,
		emptyLabels,
		emptyLabels,
		emptyLabels,
		emptyLabels,
		emptyLabels,
		emptyLabels,
		emptyLabels,
		emptyLabels,
		MenuScreen.menuLabelsC,
		emptyLabels,
		emptyLabels,
		buyLabels,
		sellLabels,
		dynamicLabels,
		emptyLabels,
		MenuScreen.menuLabelsD,
		MenuScreen.emptyTab,
		emptyLabels,
		emptyLabels,
		emptyLabels,
		emptyLabels,
		emptyLabels
	};
	public int itemCount;
	private Item2 selectedItem;
	private Contact selectedContact;
	public Contact itemSlots[];
	public Contact equipSlots[];
	public ItemList inventoryList;
	public ItemList altItemList;
	private static Image activeTabImage;
	private static Image frameIcon;
	private static int frameCounter;
	private int actionCursor = 0;
	private int panelX;
	private int panelY;
	public int panelWidth2;
	private int panelHeight2;
	private int selectedIndex;
	private int lastSelected;
	private boolean allowNone;
	public boolean canInvite;
	public boolean hasSubList;
	public boolean canScroll;
	private int openGemSocketMenu;
	private boolean dragging;
	private String itemLabels[][];
	private String searchText = "";
	public String statusText = "";
	public static String rankNames[];
	private int dragStart;
	private int dragStartY;
	private int popupScroll;
	private int popupMaxScroll;
	private String statNames[] = {
		"Sinh l\u1EF1c", "Ph\u00F2ng th\u1EE7", "T\u1EA5n c\u00F4ng", "May m\u1EAFn", "\u0110\u1ED3ng \u0111\u1ED9i", "T\u1ED1c \u0111\u1ED9"
	};
	private Card inventory;
	private int openBagMenu;
	private int amounts[];
	private int statBonuses[] = new int[6];
	public boolean expanded;
	private int menuState;
	private ItemList menuItems;
	private byte commandCode;
	public Dialog2 dialog;
	static String actionNames[];
	public ItemList applicationList;
	public ItemList rankEntries;
	private ItemList choiceList;
	private String mapNames[];
	private int selectedHeight;
	private int contentWidth = barWidth - 2;
	public short quantities[] = new short[6];
	private boolean hasBonus;
	private int cursorRow;
	
	public final void resetViewState()
	{
		if (inventoryList == null)
		{
			itemCount = 0;
			return;
		}
		itemCount = inventoryList.size();
		// The header uses the selected contact's name, or the owner's session name when none is
		// selected; that session must then be non-null.
		searchText = new StringBuffer().append(Strings.title()).append(' ').append(selectedContact != null ? selectedContact.name : Card.owner.session.name).toString();
		cursorX = scrollOffset = 0;
		selectedIndex = 0;
		if (MainCanvas.hasPointerEvents)
		{
			// With pointer input nothing starts highlighted; key input starts on the first row.
			selectedIndex = -1;
		}
		layout();
	}
	
	private void cleanup()
	{
		dragging = false;
		MainCanvas.resetPointerState();
		MainCanvas.clearKeyHeld();
		MainCanvas.clearKeyFlags();
	}
	
	private static void dispatchSkillUse(Item2 item, int idx)
	{
		// Request type 0 is sent for an equipped item and type 1 for one in the bag; with neither
		// count positive nothing is sent, but the dialog still closes.
		if (item.equippedCount > 0)
		{
			Connection.getInstance().sendItemRequest((byte)0, item.info.id, (byte)idx);
		}
		else if (item.bagCount > 0)
		{
			Connection.getInstance().sendItemRequest((byte)1, item.info.id, (byte)idx);
		}
		MainCanvas.closeDialog();
	}
	
	public final void setCategory(byte category)
	{
		commandCode = category;
		currentTab = 0;
		setLayout(0);
		setupMenu();
	}
	
	public final void showBattleMenu()
	{
		currentTab = 18;
		setLayout(0);
		setupStageList();
	}
	
	private void setupStageList()
	{
		rowHeight = 24;
		itemCount = Card.labelRows[selectedIndex2].length;
		new StringBuffer().append(">>>> n top ").append(selectedIndex2).append(" = ").append(itemCount);
		Effects.clear();
		layout();
	}
	
	public final void showBasicMenu()
	{
		currentTab = 2;
		setLayout(0);
		setupItems();
	}
	
	public final void showSkillMenu()
	{
		currentTab = 5;
		setLayout(0);
		setupAllItems();
	}
	
	public final void initMainMenu()
	{
		// The labels are rebuilt on each call so the icon and chat toggle texts match the current
		// state.
		actionNames = (new String[] {
			"Tin nh\u1EAFn", "Th\u00F4ng tin", (BattleScreen.iconHidden ? "T\u1EAFt" : "B\u1EADt") + " icon", "\u0110\u1ED5i khu v\u1EF1c", "Ch\u1ECDn chi\u1EBFn tr\u01B0\u1EDDng", "Ch\u1ECDn ti\u1EC1n c\u01B0\u1EE3c", "Ch\u1EE9c n\u0103ng", (!BattleScreen.chatVisible ? "B\u1EADt" : "T\u1EAFt") + " t\u00E1n g\u1EABu", "Tho\u00E1t"
		});
		currentTab = 23;
		setLayout(0);
		if (selectedIndex2 == 0)
		{
			// Main menu sub-tab 0 has 7 fixed rows ahead of the menu options; sub-tab 1 lists
			// subOptions; any other shows actionNames.
			itemCount = 7 + Card.menuOptions.length;
		}
		else
		{
			if (selectedIndex2 == 1)
			{
				itemCount = Card.subOptions.length;
			}
			else
			{
				itemCount = actionNames.length;
			}
		}
		layout();
	}
	
	public final void showOptions()
	{
		currentTab = 6;
		setLayout(0);
		initChat();
	}
	
	public final void showSubMenu()
	{
		currentTab = 4;
		setLayout(1);
		setupSubItems();
	}
	
	public final void showBossList()
	{
		currentTab = 17;
		setLayout(0);
		int b = 0;
		// Counts monsters whose name starts with "Boss"; mode 4 lists only those, other modes list
		// the rest.
		for (int i = 0; i < MonsterList.monsters.size(); i++)
		{
			if (((Monster)MonsterList.monsters.elementAt(i)).name.startsWith("Boss"))
			{
				b++;
			}
		}
		if (GameMode.mode != 4)
		{
			itemCount = MonsterList.monsters.size() - b;
		}
		else
		{
			itemCount = b;
		}
		layout();
	}
	
	public final void showCardList()
	{
		currentTab = 26;
		setLayout(0);
		itemCount = MonsterList.monsters.size();
		layout();
	}
	
	public final void showStageList()
	{
		currentTab = 27;
		setLayout(0);
		itemCount = rankNames.length;
		layout();
	}
	
	public final void showRankList()
	{
		currentTab = 8;
		setLayout(0);
		itemCount = rankEntries.size();
		layout();
	}
	
	public final void setPlayer(Card card)
	{
		inventory = card;
		currentTab = 28;
		setLayout(0);
		itemCount = 1;
		expanded = true;
		if (inventory != null)
		{
			menuItems = new ItemList("cmd do fire player info");
			menuItems.addElement(new MenuCommand("Chat", this, 1073, inventory));
			showMessage(new StringBuffer().append("|1|").append(inventory.playerId).toString(), null);
		}
		selectedIndex = 0;
	}
	
	public final void enterMainScreen()
	{
		currentTab = 21;
		Connection connection = Connection.getInstance();
		Effects.clear();
		Packet packet = new Packet((byte)-117);
		connection.writer.send(packet);
		if (Card.owner.session != null && Card.owner.session.id != -1)
		{
			Connection connection2 = Connection.getInstance();
			Packet packet2 = new Packet((byte)-119);
			connection2.writer.send(packet2);
			Connection.getInstance().requestList((byte)0);
		}
		setLayout(0);
		selectedIndex2 = 0;
		enterMenu();
		GameController.reset();
	}
	
	/**
	 * selectedIndex 0 and 1 are the two header rows, so list entries start at index 2; anything
	 * outside 2 through length+1 yields null.
	 */
	private Contact getSelectedSkill()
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
	
	private Member getSelectedMember()
	{
		if (selectedIndex < 2)
		{
			return null;
		}
		// Uses inventoryList when set, else altItemList; one of them must be non-null here.
		if (selectedIndex > (inventoryList != null ? inventoryList.size() : altItemList.size()) + 1)
		{
			return null;
		}
		if (inventoryList != null)
		{
			return (Member)inventoryList.elementAt(selectedIndex - 2);
		}
		return (Member)altItemList.elementAt(selectedIndex - 2);
	}
	
	private void showItemInfo(Member member)
	{
		String text = new StringBuffer().append("|0|1|").append(member.name).toString();
		String colorTag = "\n|1|1|";
		if (member.kind == 0)
		{
			colorTag = "\n|1|1|";
		}
		if (member.kind == 1)
		{
			colorTag = "\n|1|1|";
		}
		if (member.kind == 2)
		{
			colorTag = "\n|0|1|";
		}
		text = new StringBuffer().append(text).append(colorTag).append(Member.kindName(member.kind)).toString();
		text = new StringBuffer().append(text).append("\n|3|1|").append(member.value).toString();
		text = new StringBuffer().append(text).append("\n--").toString();
		text = new StringBuffer().append(text).append("\n|3|").append(Strings.statusLabel()).append(": ").append(member.amount).toString();
		showMessage(text, null);
		selectedItem = null;
	}
	
	private void showCardInfo(Message message)
	{
		String text = new StringBuffer().append("|0|").append(message.title).toString();
		text = new StringBuffer().append(text).append("\n|1|").append(Member.kindName(message.kind)).toString();
		for (int i = 0; i < altItemList.size(); i++)
		{
			Member member = (Member)altItemList.elementAt(i);
			if (message.count == member.id)
			{
				text = new StringBuffer().append(text).append("\n|3|").append(Strings.groupLabel()).append(": ").append(member.ownerName).toString();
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
	
	private void showConfirmDialog()
	{
		MainCanvas.inputDialog.showDialogWithButtons(Strings.confirmTitle(), new MenuCommand(Strings.yesLabel(), this, 2004, null), new MenuCommand(Strings.noLabel(), this, 2005, null), 0);
		MainCanvas.inputDialog.accountInfo.visible = true;
		MainCanvas.inputDialog.show();
		if (MainCanvas.hasPointerEvents)
		{
			MainCanvas.inputDialog.accountInfo.refresh();
		}
	}
	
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
	
	public final void enterMenu()
	{
		BattleScreen.paused = false;
		rowHeight = 24;
		Effects.clear();
		itemCount = 2;
		// With a session the message history is shown; without one, invite mode is on and an empty
		// text is sent.
		if (Card.owner.session != null)
		{
			hasSubList = true;
			canScroll = false;
			canInvite = false;
		}
		else
		{
			hasSubList = false;
			canScroll = false;
			canInvite = true;
		}
		if (Card.owner.session != null)
		{
			itemCount = Message.recentMessages.size() + 2;
		}
		updateMenuOptions();
		// -1 means no row is selected, so the first input does not act on a stale row.
		lastSelected = -1;
		if (Card.owner.session == null)
		{
			statusText = Strings.emptyHint();
			Connection.getInstance().sendText("");
		}
		selectedIndex = -1;
	}
	
	public final void updateMenuOptions()
	{
		Effects.clear();
		if (canInvite)
		{
			itemCount = itemSlots == null ? 2 : itemSlots.length + 2;
			searchText = Strings.searchHint();
		}
		else if (canScroll)
		{
			statusText = "";
			itemCount = altItemList == null ? 2 : altItemList.size() + 2;
			searchText = Strings.title();
		}
		else if (hasSubList)
		{
			itemCount = Message.recentMessages.size() + 2;
			searchText = Strings.historyTitle();
			statusText = "";
		}
		if (Card.owner.session == null)
		{
			itemLabels = new String[][] {
				Strings.labelsA(), Strings.labelsB()
			};
		}
		else
		{
			// altItemList must be non-null whenever a session exists, since its size picks the
			// label set.
			if (!canScroll)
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
				if (Card.owner.pendingCount > 0)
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
		// Scroll range is the content height beyond the panel, clamped at 0 so short lists do not
		// scroll.
		maxScroll = itemCount * rowHeight - panelHeight2;
		if (maxScroll < 0)
		{
			maxScroll = 0;
		}
		// Restores the saved scroll position for the current sub-tab, then clamps it to 0 through
		// maxScroll.
		if (scrollPositions != null && selectedIndex2 <= scrollPositions.length - 1)
		{
			scrollOffset = cursorX = scrollPositions[selectedIndex2];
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
	
	public final void updateItemMenu()
	{
		Effects.clear();
		statusText = "";
		itemCount = inventoryList == null ? 2 : inventoryList.size() + 2;
		searchText = Strings.title();
		if (Card.owner.session == null)
		{
			itemLabels = new String[][] {
				Strings.labelsZero()
			};
		}
		else
		{
			if (Card.owner.pendingCount > 0)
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
	
	public final void showStatAllocation()
	{
		loadItemImages();
		// amounts copies quantities so edits can be cancelled; bonuses reset only when the menu
		// opens fresh, not when it is already active.
		openBagMenu = MyMidlet.config.bagCapacity;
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
	
	public final void setChoiceList(ItemList list)
	{
		currentTab = 15;
		setLayout(0);
		choiceList = list;
		itemCount = choiceList.size();
		layout();
	}
	
	// Compares the item's stats with the equipped item of the same kind and stores the differences.
	private static boolean applySkillCombo(Item2 item)
	{
		for (int i = 0; i < Card.equippedCards.length; i++)
		{
			if (Card.equippedCards[i] != null && Card.equippedCards[i].info.kind == item.info.kind)
			{
				if (item.stats == null)
				{
					continue;
				}
				if (Card.equippedCards[i].stats == null)
				{
					continue;
				}
				ItemEffect equippedStats[] = Card.equippedCards[i].stats;
				ItemEffect bagStats[] = item.stats;
				ItemEffect newStats[];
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
						// Reached only when no earlier equipped stat matched this id, so the bag
						// stat is new and its whole value counts as the gain.
						if (k == equippedStats.length - 1)
						{
							bagStats[j].delta = bagStats[j].value;
						}
					}
				}
				// Stats present only on the equipped card are appended to this copy, so bagStats
				// stays the same length while the inner loop scans it.
				newStats = copyStats(bagStats);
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
						// The equipped stat is missing from the item, so a temporary entry with a
						// negative delta marks the loss. Example: equipped luck 5 not on the item
						// gives delta -5.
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
				// Temporary entries stay in item.stats; showSkillDetail strips them before calling
				// this again, so repeated views do not pile up duplicates.
				item.stats = copyStats(newStats);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns stats unchanged when no entry shares the same stat object; otherwise returns a new
	 * array one shorter without the first match. Matching is by reference, not by id.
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
	
	private void showSkillDetail(Item2 item)
	{
		String text = "";
		if (item.stats != null)
		{
			ItemEffect stats[] = copyStats(item.stats);
			for (int i = 0; i < item.stats.length; i++)
			{
				// Drops temporary entries left by an earlier comparison, except ids 15, 16 and 17,
				// which are kept and never listed below.
				if (item.stats[i].stat.id != 15 && item.stats[i].stat.id != 16 && item.stats[i].stat.id != 17 && item.stats[i].temporary)
				{
					stats = removeStat(stats, item.stats[i]);
				}
			}
			item.stats = copyStats(stats);
			boolean hasEquipped = applySkillCombo(item);
			for (int i = 0; i < item.stats.length; i++)
			{
				if (item.stats[i].stat.id == 15 || item.stats[i].stat.id == 16 || item.stats[i].stat.id == 17)
				{
					continue;
				}
				String line;
				if (!hasEquipped)
				{
					// Without an equipped counterpart, plain labels are shown; empty labels are
					// skipped entirely.
					if ((line = item.stats[i].label()).equals(""))
					{
						continue;
					}
					// The newline goes before every line but index 0, so if entry 0 is skipped,
					// the text can still start with a newline.
					if (i != 0)
					{
						text = new StringBuffer().append(text).append('\n').toString();
					}
					text = new StringBuffer().append(text).append("|0|0|").append(line).toString();
				}
				else
				{
					if (item.stats[i].temporary)
					{
						line = item.stats[i].deltaLabel();
					}
					else if (item.stats[i].delta != 0)
					{
						line = new StringBuffer().append(item.stats[i].label()).append(" (").append(item.stats[i].delta > 0 ? "+" : "").append(item.stats[i].delta).append(')').toString();
					}
					else
					{
						line = item.stats[i].label();
					}
					if (line.equals(""))
					{
						continue;
					}
					if (i != 0)
					{
						text = new StringBuffer().append(text).append('\n').toString();
					}
					// The colour tag follows the sign of the delta: positive gets tag 1, negative
					// tag 7, zero the default tag 0.
					if (item.stats[i].delta > 0)
					{
						text = new StringBuffer().append(text).append("|1|0|").append(line).toString();
					}
					else if (item.stats[i].delta < 0)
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
		text = new StringBuffer().append(text).append("\n|0|0|C\u1EA5p \u0111\u1ED9 y\u00EAu c\u1EA7u: ").append(item.info.requiredLevel).toString();
		text = new StringBuffer().append(text).append("\n--").toString();
		text = new StringBuffer().append(text).append("\n|3|").append(item.info.title).toString();
		showMessage(text, item);
	}
	
	private void showContactInfo(Contact contact)
	{
		String text = new StringBuffer().append("|0|").append(contact.name).toString();
		String lines[] = FontStyle.regular.wrap(contact.description, panelWidth2 - 60);
		for (int i = 0; i < lines.length; i++)
		{
			text = new StringBuffer().append(text).append("\n|1|").append(lines[i]).toString();
		}
		text = new StringBuffer().append(text).append("\n--").toString();
		text = new StringBuffer().append(text).append("\n|0|").append(Strings.levelLabel()).append(": ").append(contact.level).toString();
		text = new StringBuffer().append(text).append("\n|0|").append(Strings.title()).append(": ").append(contact.memberCount).append("/").append(contact.memberLimit).toString();
		text = new StringBuffer().append(text).append("\n|3|").append(Strings.fundsLabel()).append(": ").append(TextUtil.format(contact.funds)).toString();
		Effects.clear();
		showMessage(text, null);
	}
	
	/**
	 * Wraps the text into mapNames and sizes the popup. menuItems must be non-null before this
	 * call; 33 extra pixels are reserved when it has commands, and 10 more when the item carries a
	 * bonus.
	 */
	private void showMessage(String text, Item2 item)
	{
		mapNames = FontStyle.compact.wrap(text, contentWidth - 10);
		if (menuItems.size() > 0)
		{
			selectedHeight = mapNames.length * 12 + 33 + rowHeight;
		}
		else
		{
			selectedHeight = mapNames.length * 12 + rowHeight;
		}
		if (item != null)
		{
			if (item.bonus > 0)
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
		popupScroll = 0;
		// Scroll limit is the popup height less one row. Example: 5 wrapped lines, no commands,
		// rowHeight 24 gives height 84 and limit 61.
		popupMaxScroll = selectedHeight - (rowHeight - 1);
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
	
	public final void setItemLabel(int i, String label)
	{
		((RankEntry)rankEntries.elementAt(i)).label = label;
	}
	
	public final void openDetailView()
	{
		if (dialog == null)
		{
			dialog = new Dialog2();
		}
		AccountInfo accountInfo;
		dialog.playerName = (accountInfo = MainCanvas.inputDialog.accountInfo).name;
		dialog.init();
	}
	
	public final void showUpgradeMenu()
	{
		currentTab = 22;
		setLayout(0);
		rowHeight = 50;
		itemCount = applicationList.size();
		layout();
	}
}
