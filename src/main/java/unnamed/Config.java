package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import selnoVo.MyMidlet;

/**
 * The board (waiting room) before a battle: the players in UnitManager.units by slot, who owns the
 * board, the map, the bet and the board chat. The owner starts the battle, the others say they are
 * ready. After a battle the buttons wait countdown seconds (prepareReturn).
 */
public final class Config extends GameScreen implements ActionHandler {
	// Room level of the board: 7 is a boss board, 5 sends the units' current hp at the start.
	public static byte mode;
	public static byte mapId;
	public static byte roomId;
	public static int areaId;
	public static boolean lowMemory;
	public static boolean exitRequested;
	public static boolean dirtyFlag;
	public static boolean inputBlocked;
	public byte maxPlayers;
	public int ownerId;
	public int bet;
	public int countdown;
	public boolean modified;
	// level range of the board, shown in the side panel's function tab; no message read sets it
	public int rangeFrom;
	public int rangeTo;
	private long lastSecond;
	private MenuList chatLines = new MenuList("board chat");

	/**
	 * Action 2 leaves the board, and it stays allowed during the countdown.
	 */
	public Config() {
		rightButton = new MenuItem(Strings.exitLabel(), this, 2, null);
	}

	/**
	 * Works on MainCanvas.saveScreen, not on a given board. The owner's start button sends action
	 * 0 (start the battle); everyone else's, same label, sends action 1 (toggle ready).
	 */
	public static void refresh() {
		Config board = MainCanvas.saveScreen;
		if (board.ownerId == MyMidlet.config.userId) {
			board.leftButton = new MenuItem(Strings.startLabel, board, 0, null);
		} else {
			board.leftButton = new MenuItem(Strings.startLabel, board, 1, null);
		}
	}

	/**
	 * The slot of the player, or -1 when no slot holds that id.
	 */
	public static int indexOfPlayer(int playerId) {
		for (int i = 0; i < UnitManager.units.length; i++) {
			if (UnitManager.units[i] != null && UnitManager.units[i].userId == playerId) {
				return i;
			}
		}
		return -1;
	}

	// Only the board's slots are cleared; a unit in a running battle stays.
	public static void removePlayer(int playerId) {
		int index = indexOfPlayer(playerId);
		if (index != -1 && MainCanvas.currentScreen == MainCanvas.saveScreen) {
			UnitManager.units[index] = null;
		}
	}

	public static void resetPlayer(int playerId) {
		int index = indexOfPlayer(playerId);
		if (index != -1) {
			UnitManager.units[index].ready = false;
		}
	}

	/** Keys the lobby uses as controls (soft/arrow/fire codes, digits, * and #) do not open the chat. */
	public static boolean isBlocked(int keyCode) {
		// Below 0 are the soft, arrow and fire keys; 48 to 57 are '0' to '9', 35 is '#' and 42 is
		// '*'.
		return keyCode < 0 || keyCode >= 48 && keyCode <= 57 || keyCode == 35 || keyCode == 42;
	}

	public static void updatePlayerState(int playerId, boolean ready) {
		int index = indexOfPlayer(playerId);
		if (index != -1) {
			UnitManager.units[index].ready = ready;
		}
	}

	/**
	 * The left button is rebuilt, since start versus ready depends on who owns the board.
	 */
	public final void setOwner(int playerId) {
		ownerId = playerId;
		refresh();
	}

	public final void setBet(int money) {
		bet = money;
	}

	/**
	 * Starts the second count now, so the first countdown step comes a full second later.
	 */
	public final void prepareReturn() {
		for (int i = 0; i < UnitManager.units.length; i++) {
			if (UnitManager.units[i] != null) {
				UnitManager.units[i].ready = false;
			}
		}
		lastSecond = System.currentTimeMillis();
	}

	// Board chat: the last four lines are shown.
	public final void logAction(int playerId, String text) {
		int index = indexOfPlayer(playerId);
		chatLines.addElement(index == -1 ? text : UnitManager.units[index].nameTag + ": " + text);
		// Keeps at most four lines by dropping the oldest.
		if (chatLines.size() > 4) {
			chatLines.removeElementAt(0);
		}
	}

	public final void update() {
		long now = System.currentTimeMillis();
		// At most one step per call: if 2.5 seconds pass between frames, the count still drops by
		// only 1.
		if (countdown > 0 && now - lastSecond >= 1000L) {
			lastSecond = now;
			countdown--;
		}
	}

	public final void paint(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, screenWidth, screenHeight);
		int rowHeight = Fonts.regular.getHeight() + 4;
		// Map 100, or a map with no file, shows no name.
		Fonts.regular.drawString(g, "P" + roomId + " " + (mapId == 100 || Bounds.findMapFile(mapId) == null ? "" : Bounds.findMapFile(mapId).name) + " " + bet, screenWidth / 2, 4, 2);
		for (int i = 0; i < maxPlayers && i < UnitManager.units.length; i++) {
			Actor player = UnitManager.units[i];
			// Row 1 starts one row below the title, at 8 + rowHeight.
			int y = 8 + rowHeight * (i + 1);
			if (player != null) {
				// "*" marks the owner (never also "+"), "+" a ready player.
				String state = player.userId == ownerId ? "*" : (player.ready ? "+" : "");
				Fonts.regular.drawString(g, (i + 1) + ". " + player.nameTag + " " + state, 8, y, 0);
			} else {
				Fonts.regular.drawString(g, (i + 1) + ". -", 8, y, 0);
			}
		}
		for (int i = 0; i < chatLines.size(); i++) {
			// Lines stack upward from 30 pixels above the bottom, the newest lowest.
			Fonts.regular.drawString(g, (String) chatLines.elementAt(i), 8, screenHeight - 30 - rowHeight * (chatLines.size() - i), 0);
		}
		super.paint(g);
	}

	public final void onAction(int action, Object data) {
		// While counting down only leaving works; start and ready are ignored.
		if (countdown > 0 && action != 2) {
			return;
		}
		if (action == 0) {
			NetClient.getInstance().sendStart();
		}
		if (action == 1) {
			Packet p = new Packet((byte) 16);
			try {
				// Asks for the opposite of this player's current ready state.
				p.out.writeBoolean(!UnitManager.units[BattleScreen.myIndex].ready);
			} catch (IOException e) {
			}
			NetClient.getInstance().connection.send(p);
			p.close();
		}
		if (action == 2) {
			NetClient.getInstance().sendLeave();
			GameInit.getInstance().show();
		}
	}
}
