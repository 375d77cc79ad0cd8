package unnamed;

import selnoVo.MyMidlet;

/**
 * Routes every menu command of this screen through handleEvent by numeric code; each branch below
 * is a separate if, so a branch that re-enters handleEvent runs its target branch inside the same
 * call.
 */
public final class MenuScreen implements ActionHandler {
	public int currentTab;
	public int cursorX;
	private int maxScroll;
	private int scrollY;
	public int cursorIndex;
	public int selectedIndex2;
	private int[] indexes;
	private int[] rowOffsets;
	public String[][] categoryLabels = {{"V\u1eadt", "ph\u1ea9m"}, {"Trang", "b\u1ecb"}, {"\u0110\u1eb7c", "bi\u1ec7t"},
			{"Bi\u1ec7t", "\u0111\u1ed9i"}};
	public int itemCount;
	private int[] rowHeights;
	private Painter selectedItem;
	private Card card;
	private int actionCursor = 0;
	private int selectedIndex;
	public String statusText = "";
	public boolean[] rowFlags = new boolean[4];
	private int selectedHeight;
	private int dragStart;
	private int dragLastX;
	public MenuList actionMenu = new MenuList("");
	private int buyQuantity;
	private int openBagMenu;
	private int[] amounts;
	private int[] statBonuses = new int[6];
	public boolean expanded;
	public boolean confirmed;
	private MenuList menu;
	public LevelPicker dialog;
	private int scrollStep;
	public byte[] levels = new byte[6];
	private boolean animating;
	private boolean busyFlag;
	private int cursorRow;

	/**
	 * n is the command code and data is the object attached to the MenuItem that fired it;
	 * branches cast data to the type they expect, so a code sent with the wrong data type throws
	 * ClassCastException.
	 */
	public final void handleEvent(int n, Object data) {
		MathUtil.reset();
		// Adding an item to the side panel inventory: blocked while animating, and an item whose
		// id is already in the panel list is rejected rather than added twice.
		if (n == 7000) {
			if (this.animating) {
				canvas.showMessage(Lang.msgNoFreeSlot);
				return;
			}
			Painter selectedItem = (Painter) data;
			for (int i = 0; i < canvas.sidePanel.inventoryItems.size(); i++) {
				if (((Painter) canvas.sidePanel.inventoryItems.elementAt(i)).id == selectedItem.id) {
					canvas.showMessage(Lang.msgAlreadyOwned);
					return;
				}
			}
			// A stack of more than one asks for a quantity first; the OK button routes to 7004,
			// which validates and adds the copy, so nothing is added or sent here.
			if (selectedItem.count > 1) {
				canvas.inputDialog.show(Lang.msgQuantityPrompt, new MenuItem(Lang.labelOk(), this, 7004, null), new MenuItem(Lang.labelCancel(), this, 7005, null), 1);
				canvas.inputDialog.textBox.active = true;
				canvas.inputDialog.display();
				if (canvas.hasPointerEvents) {
					canvas.inputDialog.textBox.focus();
				}
				return;
			}
			// The copy carries template, owner and id but keeps the default count, and that count
			// is what gets sent.
			Painter copy = new Painter();
			copy.template = selectedItem.template;
			copy.owner = selectedItem.owner;
			copy.id = selectedItem.id;
			canvas.sidePanel.inventoryItems.addElement(copy);
			NetClient.getInstance().send((byte) 2, -1, (byte) copy.id, copy.count);
			this.exitSelectMode();
		}
		if (n == 7001) {
			Painter selectedItem = (Painter) data;
			canvas.sidePanel.inventoryItems.removeElement(selectedItem);
			if (canvas.sidePanel.selectedIndex2 == 1) {
				canvas.sidePanel.layout(true);
			}
			// Removal is reported to the server with quantity -1 after the local list is updated.
			NetClient.getInstance().send((byte) 4, -1, (byte) selectedItem.id, -1);
		}
		if (n == 7002) {
			this.busyFlag = true;
			canvas.closeDialog();
			NetClient.getInstance().send((byte) 7, -1, (byte) -1, -1);
			this.refreshList();
		}
		// Parsing failure and oversized values both close the dialog and reset the text cursor so
		// the next prompt starts clean.
		if (n == 7003) {
			int value;
			try {
				value = Integer.parseInt(canvas.inputDialog.textBox.getText());
			} catch (Exception ex) {
				canvas.showMessage(Lang.msgInvalidNumber);
				canvas.closeDialog();
				canvas.inputDialog.textBox.cursor = 0;
				return;
			}
			if (value > MyMidlet.config.maxQuantity) {
				canvas.showMessage(Lang.msgAmountTooLarge);
				canvas.closeDialog();
				canvas.inputDialog.textBox.cursor = 0;
				return;
			}
			// The accepted quantity is stored in cursorRow and sent with item id -1.
			this.cursorRow = value;
			NetClient.getInstance().send((byte) 2, -1, (byte) -1, value);
			canvas.closeDialog();
			canvas.inputDialog.textBox.cursor = 0;
			this.exitSelectMode();
		}
		if (n == 7004) {
			// selection indexes from 7 on address the bag items
			if (this.selectedIndex == -1 || this.selectedIndex < 7) {
				return;
			}
			if (Actor.bagItems[this.selectedIndex - 7] == null) {
				return;
			}
			Painter binItem = Actor.bagItems[this.selectedIndex - 7];
			int value;
			try {
				value = Integer.parseInt(canvas.inputDialog.textBox.getText());
			} catch (Exception ex) {
				canvas.showMessage(Lang.msgInvalidQuantity);
				canvas.closeDialog();
				canvas.inputDialog.textBox.cursor = 0;
				return;
			}
			// The quantity must be between 1 and the stack count; for example a stack of 5 accepts
			// 1 to 5 and rejects 0 or 6.
			if (value <= 0 || value > binItem.count) {
				canvas.showMessage(Lang.msgInvalidQuantity);
				canvas.closeDialog();
				canvas.inputDialog.textBox.cursor = 0;
				return;
			}
			// The panel gets a new object with the chosen count, so the bag stack itself is left
			// unchanged.
			Painter copy2 = new Painter();
			copy2.template = binItem.template;
			copy2.count = value;
			copy2.id = binItem.id;
			copy2.owner = binItem.owner;
			canvas.sidePanel.inventoryItems.addElement(copy2);
			System.out.println(new StringBuffer("quantity ").append(copy2.id).append(" ,so luong=").append(copy2.count).toString());
			NetClient.getInstance().send((byte) 2, -1, (byte) copy2.id, copy2.count);
			canvas.closeDialog();
			canvas.inputDialog.textBox.cursor = 0;
			this.exitSelectMode();
		}
		if (n == 7005) {
			canvas.closeDialog();
			this.exitSelectMode();
		}
		if (n == 6002) {
			canvas.inputDialog.show(Lang.titleBuy(), new MenuItem("", this, 1006, null), new MenuItem("", this, 1007, null), 0);
			canvas.inputDialog.display();
			if (canvas.hasPointerEvents) {
				canvas.inputDialog.textBox.focus();
			}
		}
		if (n == 6003) {
			FrameTimer.stop();
			canvas.closeDialog();
		}
		// Buy and sell here always use quantity 1 for the selected item's template.
		if (n == 6000) {
			MathUtil.reset();
			NetClient.getInstance().send((byte) 0, this.selectedItem.template.id, (byte) 1);
			this.exitSelectMode();
		}
		if (n == 6001) {
			NetClient.getInstance().send((byte) 1, this.selectedItem.template.id, (byte) 1);
			this.exitSelectMode();
		}
		if (n == 8000) {
			this.exitSelectMode();
		}
		// Codes 5001 to 5004 send the same request with sub-codes 0, 1, 2 and -1.
		if (n == 5001) {
			ItemEntry slotItem = (ItemEntry) data;
			NetClient.getInstance().send(slotItem.id, (byte) 0);
			this.exitSelectMode();
		}
		if (n == 5002) {
			ItemEntry slotItem = (ItemEntry) data;
			NetClient.getInstance().send(slotItem.id, (byte) 1);
			this.exitSelectMode();
		}
		if (n == 5003) {
			ItemEntry slotItem = (ItemEntry) data;
			NetClient.getInstance().send(slotItem.id, (byte) 2);
			this.exitSelectMode();
		}
		if (n == 5004) {
			ItemEntry slotItem = (ItemEntry) data;
			NetClient.getInstance().send(slotItem.id, (byte) -1);
			this.exitSelectMode();
		}
		if (n == 4000) {
			Card cardItem = (Card) data;
			if (cardItem != null) {
				canvas.closeDialog();
				this.expanded = false;
				this.exitSelectMode();
				NetClient.getInstance().send(2, null, cardItem.id);
			}
		}
		if (n == 4001) {
			Card cardItem = (Card) data;
			if (cardItem != null) {
				FrameTimer.start();
				this.statusText = Lang.msgSuccess();
				NetClient.getInstance().send(cardItem.id);
			}
			this.exitSelectMode();
		}
		// The confirm dialog passes the card to both buttons, so 4000 sends for it and 4005 only
		// closes.
		if (n == 4004) {
			canvas.showDialogWithButtons(new StringBuffer(String.valueOf(Lang.labelSendRequest())).append(this.card.name).toString(), new MenuItem(Lang.labelAccept(), this, 4000, card), new MenuItem(Lang.labelCancel(), this, 4005, card));
		}
		if (n == 4005) {
			canvas.closeDialog();
			this.exitSelectMode();
		}
		if (n == 2007) {
			String text = canvas.inputDialog.textBox.getText();
			// These checks compare string references with ==, so only the same empty-string
			// instance counts as empty here; a distinct empty string is sent on.
			if (text == null || text == "") {
				return;
			}
			FrameTimer.start();
			NetClient.getInstance().send(0, text, -1);
			canvas.closeDialog();
		}
		if (n == 2006) {
			String text = canvas.inputDialog.textBox.getText();
			if (text == null || text == "") {
				return;
			}
			FrameTimer.start();
			canvas.closeDialog();
			NetClient.getInstance().sendText(text);
		}
		if (n == 2004) {
			if (canvas.inputDialog.textBox.getText() == "") {
				canvas.showMessage(Lang.msgEnterMessage());
			} else {
				String text = canvas.inputDialog.textBox.getText();
				if (text == null || text == "") {
					return;
				}
				byte b = -1;
				NetClient.getInstance().send((byte) 4, (short) Actor.template.detail.code, text, b);
				canvas.closeDialog();
			}
		}
		if (n == 2005) {
			canvas.closeDialog();
		}
		// This reset block (collapse, clamp cursorX to maxScroll, clear drag state) recurs in most
		// branches below so the list is not left scrolled past its end after it changes.
		if (n == 2002) {
			NetClient.getInstance().send(Actor.slots);
			this.expanded = false;
			if (this.cursorX > this.maxScroll) {
				this.cursorX = this.maxScroll;
			}
			this.dragLastX = 0;
			this.dragStart = 0;
		}
		if (n == 2003) {
			// Unequipping a slot clears the equipped flag of the first bag item with the same
			// template id before emptying the slot.
			Painter slotItem;
			if (this.selectedIndex == -1) {
				return;
			}
			for (int n2 = 0; n2 < Actor.bagItems.length; ++n2) {
				if ((slotItem = Actor.bagItems[n2]) != null && slotItem.template.id == Actor.slots[this.selectedIndex].template.id) {
					slotItem.equipped = false;
					break;
				}
			}
			Actor.slots[this.selectedIndex] = null;
			this.expanded = false;
			if (this.cursorX > this.maxScroll) {
				this.cursorX = this.maxScroll;
			}
			this.dragLastX = 0;
			this.dragStart = 0;
		}
		if (n == 2001) {
			this.expanded = false;
			if (this.cursorX > this.maxScroll) {
				this.cursorX = this.maxScroll;
			}
			this.dragLastX = 0;
			this.dragStart = 0;
		}
		if (n == 2000) {
			Painter slotItem = (Painter) data;
			// The item goes into the first empty slot; if none is free the slot array is unchanged
			// but the item is not marked equipped.
			for (int n2 = 0; n2 < Actor.slots.length; ++n2) {
				if (Actor.slots[n2] == null) {
					Actor.slots[n2] = slotItem;
					Actor.slots[n2].equipped = true;
					break;
				}
			}
			this.expanded = false;
			if (this.cursorX > this.maxScroll) {
				this.cursorX = this.maxScroll;
			}
			this.dragLastX = 0;
			this.dragStart = 0;
		}
		if (n == 1000) {
			canvas.saveScreen.handleEvent(1013, (Object) null);
		}
		if (n == 1001) {
			this.dispatchSkillUse(this.selectedItem, 1);
		}
		if (n == 1002) {
			canvas.closeDialog();
		}
		if (n == 1003) {
			this.dispatchSkillUse(this.getSelectedItem(), this.buyQuantity);
		}
		if (n == 1004) {
			this.dispatchSkillUse(this.getSelectedItem(), this.buyQuantity);
		}
		if (n == 1006) {
			if (canvas.inputDialog.textBox.getText() == "") {
				canvas.showMessage(Lang.msgEnterName());
			} else {
				if (this.dialog == null) {
					this.dialog = new LevelPicker();
				}
				this.dialog.playerName = canvas.inputDialog.textBox.getText();
				NetClient.getInstance().send((byte) 1, (short) -1, null, (byte) 0);
			}
			canvas.closeDialog();
			FrameTimer.stop();
		}
		if (n == 1007) {
			canvas.closeDialog();
			FrameTimer.stop();
		}
		if (n == 1009) {
			this.refreshList();
		}
		// 1020 to 1022 preset 1, 10 or 50 and then run the 1028 confirmation with the same data.
		if (n == 1020) {
			this.buyQuantity = 1;
			this.handleEvent(1028, data);
		}
		if (n == 1021) {
			this.buyQuantity = 10;
			this.handleEvent(1028, data);
		}
		if (n == 1022) {
			this.buyQuantity = 50;
			this.handleEvent(1028, data);
		}
		if (n == 1026) {
			canvas.closeDialog();
		}
		if (n == 1027) {
			this.confirmed = false;
			canvas.closeDialog();
		}
		// Gold price wins over gem price; the total is the unit price times the quantity, for
		// example 200 gold times 10 gives "2000" plus the gold unit.
		if (n == 1028) {
			canvas.closeDialog();
			String price = "";
			Painter selectedItem = (Painter) data;
			if (selectedItem.goldPrice > 0) {
				price = new StringBuffer(String.valueOf(selectedItem.goldPrice * this.buyQuantity)).append(" ").append(Lang.unitGold()).toString();
			} else if (selectedItem.gemPrice > 0) {
				price = new StringBuffer(String.valueOf(selectedItem.gemPrice * this.buyQuantity)).append(" ").append(Lang.unitGem()).toString();
			}
			// An item with neither price is bought straight away without a confirmation dialog.
			if (price.equals("")) {
				NetClient.getInstance().send((byte) 0, selectedItem.template.id, (byte) this.buyQuantity);
			} else {
				String itemDesc = (this.buyQuantity > 1) ? new StringBuffer(String.valueOf(this.buyQuantity)).append(" v\u1eadt ph\u1ea9m ").append(selectedItem.template.name).toString() : new StringBuffer("v\u1eadt ph\u1ea9m ").append(selectedItem.template.name).toString();
				canvas.showDialogWithButtons(new StringBuffer(String.valueOf(Lang.msgPrefix())).append(itemDesc).append(Lang.msgMiddle()).append(price).append(Lang.msgSuffix()).toString(), new MenuItem(Lang.labelAccept(), this, 1029, data), new MenuItem(Lang.labelCancel(), this, 1026, null));
			}
		}
		if (n == 1101) {
			canvas.closeDialog();
			Painter selectedItem = (Painter) data;
			NetClient.getInstance().send((byte) 0, selectedItem.template.id, (byte) 1);
		}
		if (n == 1102) {
			canvas.closeDialog();
			Painter selectedItem = (Painter) data;
			NetClient.getInstance().send((byte) 1, selectedItem.template.id, (byte) 1);
		}
		if (n == 1029) {
			this.dispatchSkillUse((Painter) data, this.buyQuantity);
		}
		// Removing a chat entry needs a selection; both this and clear-all rebuild the chat view
		// afterwards.
		if (n == 1030) {
			if (this.selectedIndex != -1) {
				this.actionMenu.removeElementAt(this.selectedIndex);
				this.initChat();
				this.expanded = false;
				if (this.cursorX > this.maxScroll) {
					this.cursorX = this.maxScroll;
				}
				this.dragLastX = 0;
				this.dragStart = 0;
			}
		}
		if (n == 1031) {
			this.actionMenu.removeAllElements();
			this.initChat();
			this.expanded = false;
			if (this.cursorX > this.maxScroll) {
				this.cursorX = this.maxScroll;
			}
			this.dragLastX = 0;
			this.dragStart = 0;
		}
		if (n == 1032) {
			ChatMessage chat = (ChatMessage) data;
			canvas.inputDialog.show(new StringBuffer("T\u00e1n g\u1eabu v\u1edbi ").append(chat.sender).toString(), new MenuItem("", this, 1034, data), new MenuItem(Lang.labelClose(), this, 1026, null), 0);
			canvas.inputDialog.display();
			if (canvas.hasPointerEvents) {
				canvas.inputDialog.textBox.focus();
			}
		}
		if (n == 1033) {
			ChatMessage chat = (ChatMessage) data;
			NetClient.getInstance().send((byte) 1, chat.id);
			FrameTimer.start();
		}
		// An empty reply just cleans up and leaves the dialog as it is.
		if (n == 1034) {
			if (canvas.inputDialog.textBox.getText().equals("")) {
				this.cleanup();
				return;
			}
			ChatMessage chat = (ChatMessage) data;
			NetClient.getInstance().send(chat.id, canvas.inputDialog.textBox.getText());
			canvas.closeDialog();
		}
		if (n == 1035) {
			canvas.inputDialog.show("Chat th\u1ebf gi\u1edbi", new MenuItem("", this, 1036, data), new MenuItem(Lang.labelClose(), this, 1026, null), 0);
			canvas.inputDialog.display();
			if (canvas.hasPointerEvents) {
				canvas.inputDialog.textBox.focus();
			}
		}
		if (n == 1036) {
			if(canvas.inputDialog.textBox.getText().equals("")) {
				this.cleanup();
				return;
			}
			NetClient.getInstance().send(-1, canvas.inputDialog.textBox.getText());
			canvas.closeDialog();
		}
		if (n == 1037) {
			Actor friendItem = (Actor) data;
			NetClient.getInstance().send((byte) 1, friendItem.id);
			FrameTimer.start();
		}
		if (n == 1050) {
			NetClient.getInstance().request((byte) 5, (byte) this.selectedIndex);
			this.expanded = false;
			if (this.cursorX > this.maxScroll) {
				this.cursorX = this.maxScroll;
			}
			this.dragLastX = 0;
			this.dragStart = 0;
		}
		if (n == 1051) {
			// With a camera unit whose angle is above 360 the request is refused with a message;
			// with no camera unit it is always sent.
			if(UnitManager.getCameraUnit() != null){
				if(UnitManager.getCameraUnit().angle > 360){
					canvas.showMessage("Kh\u00f4ng th\u1ec3 quay tay khi kh\u00f4ng c\u1edfi qu\u1ea7n !");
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
			this.dragLastX = 0;
			this.dragStart = 0;
			layout();
		}
		if (n == 1052) {
			NetClient.getInstance().request((byte) 1, (byte) (this.selectedIndex - 7));
			this.expanded = false;
			if (this.cursorX > this.maxScroll) {
				this.cursorX = this.maxScroll;
			}
			this.dragLastX = 0;
			this.dragStart = 0;
		}
		if (n == 1053) {
			NetClient.getInstance().request((byte) 0, (byte) this.selectedIndex);
			this.expanded = false;
			if (this.cursorX > this.maxScroll) {
				this.cursorX = this.maxScroll;
			}
			this.dragLastX = 0;
			this.dragStart = 0;
		}
		if (n == 1054) {
			NetClient.getInstance().request((byte) 6, (byte) (this.selectedIndex - 7));
			this.expanded = false;
			if (this.cursorX > this.maxScroll) {
				this.cursorX = this.maxScroll;
			}
			this.dragLastX = 0;
			this.dragStart = 0;
		}
		if (n == 1055) {
			NetClient.getInstance().request((byte) 7, (byte) (this.selectedIndex - 7));
			this.expanded = false;
			if (this.cursorX > this.maxScroll) {
				this.cursorX = this.maxScroll;
			}
			this.dragLastX = 0;
			this.dragStart = 0;
		}
		if (n == 1056) {
			NetClient.getInstance().request((byte) 7, (byte) this.selectedIndex);
			this.expanded = false;
			if (this.cursorX > this.maxScroll) {
				this.cursorX = this.maxScroll;
			}
			this.dragLastX = 0;
			this.dragStart = 0;
		}
		if (n == 1057) {
			NetClient.getInstance().sendSlot((byte) this.selectedIndex);
			this.expanded = false;
			if (this.cursorX > this.maxScroll) {
				this.cursorX = this.maxScroll;
			}
			this.dragLastX = 0;
			this.dragStart = 0;
			this.refreshList();
		}
		if (n == 1058) {
			if (this.selectedIndex - 7 >= 0) {
				NetClient.getInstance().sendRemove((byte) (this.selectedIndex - 7));
				this.expanded = false;
				if (this.cursorX > this.maxScroll) {
					this.cursorX = this.maxScroll;
				}
				this.dragLastX = 0;
				this.dragStart = 0;
			}
		}
		if (n == 1059) {
			if (this.selectedIndex - 7 >= 0) {
				NetClient.getInstance().sendSell((byte) (this.selectedIndex - 7));
				this.expanded = false;
				if (this.cursorX > this.maxScroll) {
					this.cursorX = this.maxScroll;
				}
				this.dragLastX = 0;
				this.dragStart = 0;
			}
		}
		// Each step consumes one point from openBagMenu and then runs 1063, which sends the use
		// and raises the local bonus and amount for the selected stat.
		if (n == 1060) {
			if (this.openBagMenu - 1 >= 0) {
				--this.openBagMenu;
				this.handleEvent(1063, (Object) null);
			}
		}
		if (n == 1063) {
			NetClient.getInstance().sendUse((byte) this.selectedIndex);
			// The amount grows by the level value of that stat, so a level of 3 adds 3 per point.
			this.statBonuses[this.selectedIndex]++;
			this.amounts[this.selectedIndex] += this.levels[this.selectedIndex];
			this.handleEvent(1064, (Object) null);
		}
		// The menu only offers another increase while points remain.
		if (n == 1064) {
			this.menu = new MenuList("cmd action 1-64");
			if (this.openBagMenu > 0) {
				this.menu.addElement(new MenuItem("T\u0103ng", this, 1060, null));
			}
		}
		if (n == 1070) {
			FrameTimer.start();
			NetClient.getInstance().send((byte) 2, ((Actor) data).id);
		}
		if (n == 1072) {
			this.enterMainScreen();
		}
		if (n == 1073) {
			Actor selectedFriend = (Actor) data;
			canvas.inputDialog.show(new StringBuffer("T\u00e1n g\u1eabu v\u1edbi ").append(selectedFriend.name).toString(), new MenuItem("", this, 1074, selectedFriend), new MenuItem(Lang.labelClose(), this, 1026, null), 0);
			canvas.inputDialog.display();
			if (canvas.hasPointerEvents) {
				canvas.inputDialog.textBox.focus();
			}
		}
		if (n == 1074) {
			if (canvas.inputDialog.textBox.getText().equals("")) {
				this.cleanup();
				return;
			}
			Actor friendItem = (Actor) data;
			NetClient.getInstance().send(friendItem.id, canvas.inputDialog.textBox.getText());
			canvas.closeDialog();
		}
		if (n == 1090) {
			NetClient.getInstance().send((byte) 0, ((Mail) data).id);
			canvas.showMessage(Lang.msgSuccess());
		}
		if (n == 1091) {
			NetClient.getInstance().send((byte) 1, ((Mail) data).id);
			canvas.showMessage(Lang.msgSuccess());
		}
		if (n == 1092) {
			FrameTimer.start();
			// Entries whose name starts with "Boss" are counted so the mode 4 index can skip past
			// the others.
			int bossCount = 0;
			for (int n4 = 0; n4 < Bounds.bosses.size(); ++n4) {
				if (((Boss) Bounds.bosses.elementAt(n4)).name.startsWith("Boss")) {
					++bossCount;
				}
			}
			// in mode 4 the selection counts from the end of the non-boss entries
			NetClient.getInstance().request(Bounds.get(Config.mode != 4 ? this.selectedIndex : Bounds.bosses.size() - bossCount + this.selectedIndex).id);
			this.refreshList();
		}
		if (n == 1093) {
			NetClient.getInstance().sendUnequip((byte) this.selectedIndex);
			this.expanded = false;
			if (this.cursorX > this.maxScroll) {
				this.cursorX = this.maxScroll;
			}
			this.dragLastX = 0;
			this.dragStart = 0;
		}
		// A fresh InputDialog is built for each prompt; the OK buttons route to the side panel's
		// handler, not this one.
		if (n == 1094) {
			this.confirmed = true;
			canvas.inputDialog = new InputDialog();
			MenuItem inputDialog = new MenuItem(Lang.labelOk(), canvas.sidePanel, 1095, null);
			canvas.inputDialog.show("Nh\u1eadp s\u1ed1 ph\u00f2ng", inputDialog, new MenuItem(Lang.labelClose(), this, 1027, null), 1);
			if (AppFlow.stateStart == 1) {
				canvas.inputDialog.textBox.title = "Nh\u1eadp s\u1ed1 ph\u00f2ng";
			}
			canvas.inputDialog.display();
			if (canvas.hasPointerEvents) {
				canvas.inputDialog.textBox.setMode(true, inputDialog);
			}
		}
		if (n == 1095) {
			canvas.closeDialog();
			if (canvas.inputDialog.textBox.getText() == null || canvas.inputDialog.textBox.getText().equals("")) {
				this.cleanup();
				return;
			}
			int num1 = Integer.parseInt(canvas.inputDialog.textBox.getText());
			MenuItem b = new MenuItem(Lang.labelOk(), canvas.sidePanel, 1096, String.valueOf(num1));
			canvas.inputDialog = new InputDialog();
			canvas.inputDialog.show("Nh\u1eadp khu v\u1ef1c", b, new MenuItem(Lang.labelClose(), this, 1027, null), 1);
			canvas.inputDialog.textBox.title = "Nh\u1eadp khu v\u1ef1c";
			canvas.inputDialog.display();
			if (canvas.hasPointerEvents) {
				canvas.inputDialog.textBox.setMode(false, b);
			}
		}
		if (n == 1096) {
			// The room number entered first travels as the button's data string; with room 12 and
			// area 3 the sent value is 12003.
			int n5 = Integer.parseInt((String) data);
			canvas.closeDialog();
			if (canvas.inputDialog.textBox.getText() == null || canvas.inputDialog.textBox.getText().equals("")) {
				this.cleanup();
				return;
			}
			int num = Integer.parseInt(canvas.inputDialog.textBox.getText());
			// room and area are sent as one number: room * 1000 + area
			NetClient.getInstance().send((byte) 2, (byte) -1, String.valueOf(n5 * 1000 + num));
			FrameTimer.start();
		}
		if (n == 1988) {
			Painter selectedItem = (Painter) data;
			// Matching is by reference, so only that exact bag item loses its equipped flag.
			for (int i = 0; i < Actor.bagItems.length; ++i) {
				if (Actor.bagItems[i] != null && Actor.bagItems[i] == selectedItem) {
					Actor.bagItems[i].equipped = false;
				}
			}
		}
		if (n == 1097) {
			Painter selectedItem = (Painter) data;
			// The stored slot is the bag index, since bag selections start at 7.
			selectedItem.slot = this.selectedIndex - 7;
			selectedItem.equipped = true;
			// type 12 items go to the gem slots 1..3, anything else to slot 0
			if (selectedItem.template.type == 12) {
				if (Actor.equipped[1] == null) {
					Actor.equipped[1] = selectedItem;
				} else if (Actor.equipped[2] == null) {
					Actor.equipped[2] = selectedItem;
				} else {
					// When all three gem slots are taken, the third is replaced and its previous
					// item is released.
					if (Actor.equipped[3] != null) {
						this.handleEvent(1988, Actor.equipped[3]);
					}
					Actor.equipped[3] = selectedItem;
				}
			} else {
				if (Actor.equipped[0] != null) {
					this.handleEvent(1988, Actor.equipped[0]);
				}
				Actor.equipped[0] = selectedItem;
			}
			// Once a main item and at least one gem are placed, the view jumps back to the first
			// row so the combination can be confirmed.
			if (Actor.equipped[0] != null && Actor.equipped[1] != null) {
				this.selectedIndex2 = 0;
				this.indexes[this.cursorIndex] = 0;
				this.selectedIndex = this.rowHeights[this.selectedIndex2];
				if (this.cursorIndex == 19) {
					this.itemCount = Actor.equipped.length;
					this.layout();
				} else if (this.cursorIndex == 20) {
					if (this.selectedIndex2 == 0) {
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
			this.dragLastX = 0;
			this.dragStart = 0;
		}
		if (n == 70001) {
			this.expanded = false;
			if (this.cursorX > this.maxScroll) {
				this.cursorX = this.maxScroll;
			}
			this.dragLastX = 0;
			this.dragStart = 0;
			NetClient.getInstance().sendCheck(((FrameTimer)data).id);
			FrameTimer.start();
		}
		if (n == 1098) {
			if(Actor.equipped[0] == null){
				canvas.showMessage("Vui l\u00f2ng v\u00e0o h\u00e0nh trang, ch\u1ecdn v\u1eadt ph\u1ea9m c\u00f3 l\u1ed7 \u0111\u1ec3 \u0111\u00ednh ng\u1ecdc");
				return;
			}
			// Combining needs the main item in slot 0 and at least one gem; missing gem slots are
			// sent as -1.
			if((Actor.equipped[1] == null) && (Actor.equipped[2] == null) && (Actor.equipped[3] == null)){
				canvas.showMessage("Vui l\u00f2ng v\u00e0o h\u00e0nh trang, ch\u1ecdn ng\u1ecdc \u0111\u1ec3 \u0111\u00ednh v\u00e0o v\u1eadt ph\u1ea9m");
				return;
			}
			NetClient.getInstance().send(Actor.equipped[0].slot, 
									(Actor.equipped[1] == null)? -1:Actor.equipped[1].slot, 
											(Actor.equipped[2] == null)? -1:Actor.equipped[2].slot, 
													(Actor.equipped[3] == null)? -1:Actor.equipped[3].slot);
			// After sending, the local selection is replaced by four empty slots.
			Actor.equipped = new Painter[4];
			
			this.expanded = false;
			if (this.cursorX > this.maxScroll) {
				this.cursorX = this.maxScroll;
			}
			this.dragLastX = 0;
			this.dragStart = 0;
		}
		if (n == 1099) {
			// The equipped entry's slot indexes the bag to clear its flag before the entry is
			// removed.
			Actor.bagItems[Actor.equipped[this.selectedIndex].slot].equipped = false;
			Actor.equipped[this.selectedIndex] = null;
			
			this.expanded = false;
			if (this.cursorX > this.maxScroll) {
				this.cursorX = this.maxScroll;
			}
			this.dragLastX = 0;
			this.dragStart = 0;
		}
		if (n == 1100) {
			((Painter) data).equipped = false;
			// A gem is cleared from whichever slot holds it; any other item clears slot 0.
			if(((Painter) data).template.type == 12){
				for (int i = 0; i < Actor.equipped.length; i++) {
					if(Actor.equipped[i] != null){
						if(Actor.equipped[i] == data){
							if (Actor.equipped[i] != null) {
								this.handleEvent(1988, Actor.equipped[i]);
							}
							Actor.equipped[i] = null;
							break;
						}
					}
				}
			}else{
				if (Actor.equipped[0] != null) {
					this.handleEvent(1988, Actor.equipped[0]);
				}
				Actor.equipped[0] = null;
			}
			
			this.expanded = false;
			if (this.cursorX > this.maxScroll) {
				this.cursorX = this.maxScroll;
			}
			this.dragLastX = 0;
			this.dragStart = 0;
		}
		if (n == 1200) {
			for (int n3 = 0; n3 < Bounds.bosses.size(); ++n3) {
				((Boss) Bounds.bosses.elementAt(n3)).name.startsWith("Boss");
			}
			// The boss is looked up by the raw selected index, without the mode 4 offset used in
			// 1092.
			Boss bossItem = (Boss) Bounds.bosses.elementAt(selectedIndex);
			NetClient.getInstance().send(!bossItem.dead, Bounds.get(this.selectedIndex).id);
			this.expanded = false;
			// On touch devices the selection is cleared after acting so the next tap starts
			// without a highlighted row.
			if (canvas.hasPointerEvents) {
				this.selectedIndex = -1;
			}
		}
		if (n == 1201) {
			NetClient.getInstance().request(!this.rowFlags[this.selectedIndex], (byte) this.selectedIndex);
			this.expanded = false;
			if (canvas.hasPointerEvents) {
				this.selectedIndex = -1;
			}
		}
		if (n == 1202) {
			NetClient.getInstance().sendLogout();
			canvas.closeDialog();
		}
		// Runs after every code, including unknown ones, except branches that return early and
		// already clean up themselves.
		this.cleanup();
	}

}
