/*
 * Every request goes through the one NetClient that getInstance creates on first use, and its
 * connection field must be set before the first request. Each request method makes a fresh Packet
 * with one of the id constants and writes its fields into p.out. post then hands the packet to
 * connection.send and closes it. postByte and postInt serve requests with a single value, and
 * requests with no fields send the id alone. Overloads of send and request are told apart only by
 * their parameter types.
 */
package unnamed;

import java.io.IOException;

/**
 * Builds and sends the client's requests: one method per request, each writes its arguments in
 * order (byte/short/int/UTF; the texts that callers leave null go as "") into a Packet and hands it to connection. A request
 * answered by a server message of the same number uses that number; every other request has its
 * own id, all listed here.
 */
public class NetClient {
	// Answered by the server message of the same number.
	public static final byte IMAGE = 126;
	/**
	 * Ids are bytes, so the server numbers above 127 appear here as their negative byte values.
	 */
	public static final byte BULLET_IMAGE = -40;
	public static final byte MAP_DATA = -38;
	public static final byte GAME_DATA = -31;
	public static final byte ITEM_DATA = -32;
	public static final byte DEVICE_LOGIN = -58;
	public static final byte JOIN_BOARD = 8;
	public static final byte MOVE = 21;
	public static final byte ACHIEVEMENTS = -14;
	public static final byte RANKING = -57;
	public static final byte MISSIONS = 88;
	public static final byte SHOP = 103;
	public static final byte TAB_PAGE = -43;
	// Own ids.
	public static final byte LOGIN = 1;
	public static final byte INIT = 6;
	public static final byte POLL = 7;
	public static final byte FIND_MATCH = 12;
	public static final byte TRADE = 13;
	public static final byte INT_COMMAND = 15;
	public static final byte COMMAND = 17;
	public static final byte GUILD_REQUEST = 18;
	public static final byte ITEM_REQUEST = 23;
	public static final byte MEMBER = 27;
	public static final byte FRIENDS = 29;
	public static final byte CLAN = 30;
	public static final byte CLAN_JOIN = 31;
	public static final byte QUICK_SLOTS = 34;
	public static final byte PRIVATE_CHAT = 35;
	public static final byte GUILD_MESSAGE = 37;
	public static final byte GUILD_ANSWER = 38;
	public static final byte REQUEST = 39;
	public static final byte BOSS = 40;
	public static final byte TAB = 41;
	public static final byte BOSS_STATE = 42;
	public static final byte COMBINE = 44;
	public static final byte PAGE = 46;
	public static final byte LIST = 49;
	public static final byte TUTORIAL = 54;
	public static final byte SERVER = 55;
	public static final byte CHECK = 56;
	public static final byte SLOT = 57;
	public static final byte REMOVE = 58;
	public static final byte SELL = 60;
	public static final byte USE = 61;
	public static final byte UNEQUIP = 62;
	public static final byte DROP = 64;
	public static final byte PLACE = 65;
	public static final byte DESTINATION = 66;
	public static final byte BASE = 67;
	public static final byte CHALLENGE = 68;
	public static final byte PLAYER_INFO = 69;
	public static final byte SPECIAL_SHOP = 70;
	public static final byte BULLETS_LOADED = 73;
	public static final byte CAPTURE = 74;
	public static final byte LEAVE = 77;
	public static final byte LOGOUT = 82;
	public static final byte RETIRE = 91;
	public static final byte START = 94;
	public static final byte STAT_A = 98;
	public static final byte STAT_B = 99;
	public static final byte STAT_C = 101;
	public static final byte VISIT = 104;
	/**
	 * Created on the first getInstance call and returned to every later caller.
	 */
	private static NetClient instance;
	/**
	 * post calls send on it directly, so any request made while it is null throws
	 * NullPointerException.
	 */
	public Connection connection;

	public static NetClient getInstance() {
		if (instance == null) {
			instance = new NetClient();
		}
		return instance;
	}

	/**
	 * The packet is closed right after sending, so each request method builds a new one and none
	 * is reused.
	 */
	private void post(Packet p) {
		this.connection.send(p);
		p.close();
	}

	/** A request whose payload is one byte. */
	private void postByte(byte id, int value) {
		Packet p = new Packet(id);
		// The payload is written to an in-memory buffer, so the empty catch has nothing in
		// practice to handle.
		try {
			p.out.writeByte(value);
		} catch (IOException e) {
		}
		this.post(p);
	}

	/** A request whose payload is one int. */
	private void postInt(byte id, int value) {
		Packet p = new Packet(id);
		try {
			p.out.writeInt(value);
		} catch (IOException e) {
		}
		this.post(p);
	}

	public void disconnect() {
		this.connection.disconnect();
	}

	/** Slots as template ids, -1 for an empty slot. */
	public void send(Item[] slots) {
		Packet p = new Packet(QUICK_SLOTS);
		try {
			// The count goes as one byte, so only its low 8 bits reach the server.
			p.out.writeByte(slots.length);
			for (int i = 0; i < slots.length; i++) {
				p.out.writeShort(slots[i] == null ? -1 : slots[i].template.id);
			}
		} catch (IOException e) {
		}
		this.post(p);
	}

	/**
	 * user, password and version are written without the null-to-empty mapping, so none of them
	 * may be null.
	 */
	public void login(String user, String password, String version, byte autoLogin) {
		Packet p = new Packet(LOGIN);
		try {
			p.out.writeUTF(user);
			p.out.writeUTF(password);
			p.out.writeUTF(version);
			p.out.writeByte(autoLogin);
		} catch (IOException e) {
		}
		this.post(p);
	}

	public void loginWithDeviceId(String deviceId) {
		Packet p = new Packet(DEVICE_LOGIN);
		try {
			p.out.writeUTF(deviceId);
		} catch (IOException e) {
		}
		this.post(p);
	}

	public void init(byte provider) {
		this.postByte(INIT, provider);
	}

	/**
	 * Sends the id alone, with an empty payload.
	 */
	public void poll() {
		this.post(new Packet(POLL));
	}

	/**
	 * roomId and boardId are the pair a Label row carries for a board.
	 */
	public void joinBoard(byte roomId, byte boardId, String password) {
		Packet p = new Packet(JOIN_BOARD);
		try {
			p.out.writeByte(roomId);
			p.out.writeByte(boardId);
			// A null password is written as "", because writeUTF cannot take null.
			p.out.writeUTF(password == null ? "" : password);
		} catch (IOException e) {
		}
		this.post(p);
	}

	public void sendFindMatch(byte mode, byte areaId, String key) {
		Packet p = new Packet(FIND_MATCH);
		try {
			p.out.writeByte(mode);
			p.out.writeByte(areaId);
			p.out.writeUTF(key == null ? "" : key);
		} catch (IOException e) {
		}
		this.post(p);
	}

	/**
	 * Payload is byte, int, byte, int, which is 10 bytes in this order.
	 */
	public void sendAction(byte action, int playerId, byte slot, int value) {
		Packet p = new Packet(TRADE);
		try {
			p.out.writeByte(action);
			p.out.writeInt(playerId);
			p.out.writeByte(slot);
			p.out.writeInt(value);
		} catch (IOException e) {
		}
		this.post(p);
	}

	public void sendIntCommand(byte action, int id) {
		Packet p = new Packet(INT_COMMAND);
		try {
			p.out.writeByte(action);
			p.out.writeInt(id);
		} catch (IOException e) {
		}
		this.post(p);
	}

	/**
	 * Payload is three ints, 12 bytes in all.
	 */
	public void sendCommand(int type, int index, int subIndex) {
		Packet p = new Packet(COMMAND);
		try {
			p.out.writeInt(type);
			p.out.writeInt(index);
			p.out.writeInt(subIndex);
		} catch (IOException e) {
		}
		this.post(p);
	}

	/**
	 * Field order is action, icon id as a short, text (null becomes ""), then page.
	 */
	public void sendGuildRequest(byte action, short iconId, String text, byte page) {
		Packet p = new Packet(GUILD_REQUEST);
		try {
			p.out.writeByte(action);
			p.out.writeShort(iconId);
			p.out.writeUTF(text == null ? "" : text);
			p.out.writeByte(page);
		} catch (IOException e) {
		}
		this.post(p);
	}

	/**
	 * writeShort keeps the low 16 bits of templateId, so 70000 is sent as 4464.
	 */
	public void sendItemRequest(byte action, int templateId, byte amount) {
		Packet p = new Packet(ITEM_REQUEST);
		try {
			p.out.writeByte(action);
			p.out.writeShort(templateId);
			p.out.writeByte(amount);
		} catch (IOException e) {
		}
		this.post(p);
	}

	/**
	 * The action must be passed as a byte. A second argument of type int matches none of the
	 * two-argument overloads and does not compile.
	 */
	public void send(int memberId, byte action) {
		Packet p = new Packet(MEMBER);
		try {
			p.out.writeInt(memberId);
			p.out.writeByte(action);
		} catch (IOException e) {
		}
		this.post(p);
	}

	/**
	 * Payload is action int, text (null becomes ""), then clan id int.
	 */
	public void send(int action, String text, int clanId) {
		Packet p = new Packet(CLAN);
		try {
			p.out.writeInt(action);
			p.out.writeUTF(text == null ? "" : text);
			p.out.writeInt(clanId);
		} catch (IOException e) {
		}
		this.post(p);
	}

	/**
	 * The single-int overload sends a CLAN_JOIN request carrying only the clan id.
	 */
	public void send(int clanId) {
		this.postInt(CLAN_JOIN, clanId);
	}

	/**
	 * Unlike the clan overload, text is written as given, so it must not be null.
	 */
	public void send(int playerId, String text) {
		Packet p = new Packet(PRIVATE_CHAT);
		try {
			p.out.writeInt(playerId);
			p.out.writeUTF(text);
		} catch (IOException e) {
		}
		this.post(p);
	}

	/**
	 * text must not be null, since it is passed straight to writeUTF.
	 */
	public void sendGuildMessage(String text) {
		Packet p = new Packet(GUILD_MESSAGE);
		try {
			p.out.writeUTF(text);
		} catch (IOException e) {
		}
		this.post(p);
	}

	/**
	 * Payload is the message id as an int, then the accept byte.
	 */
	public void answerGuildMessage(int messageId, byte accept) {
		Packet p = new Packet(GUILD_ANSWER);
		try {
			p.out.writeInt(messageId);
			p.out.writeByte(accept);
		} catch (IOException e) {
		}
		this.post(p);
	}

	/**
	 * The byte-pair overload sends REQUEST, while request(int) sends BOSS and request(boolean,
	 * byte) sends TAB.
	 */
	public void request(byte type, byte index) {
		Packet p = new Packet(REQUEST);
		try {
			p.out.writeByte(type);
			p.out.writeByte(index);
		} catch (IOException e) {
		}
		this.post(p);
	}

	public void request(int bossId) {
		this.postInt(BOSS, bossId);
	}

	/**
	 * writeBoolean writes one byte, 1 for true and 0 for false, before the tab byte.
	 */
	public void request(boolean enable, byte tab) {
		Packet p = new Packet(TAB);
		try {
			p.out.writeBoolean(enable);
			p.out.writeByte(tab);
		} catch (IOException e) {
		}
		this.post(p);
	}

	/**
	 * Payload is the alive flag as one byte, then the boss id as an int.
	 */
	public void send(boolean alive, int bossId) {
		Packet p = new Packet(BOSS_STATE);
		try {
			p.out.writeBoolean(alive);
			p.out.writeInt(bossId);
		} catch (IOException e) {
		}
		this.post(p);
	}

	/**
	 * Payload is the four slot ints in argument order, 16 bytes.
	 */
	public void send(int slot0, int slot1, int slot2, int slot3) {
		Packet p = new Packet(COMBINE);
		try {
			p.out.writeInt(slot0);
			p.out.writeInt(slot1);
			p.out.writeInt(slot2);
			p.out.writeInt(slot3);
		} catch (IOException e) {
		}
		this.post(p);
	}

	public void requestPage(byte page) {
		this.postByte(PAGE, page);
	}

	/**
	 * Unlike requestPage, this names a tab as well, and the reply comes under the same number,
	 * -43.
	 */
	public void requestTabPage(byte tab, byte page) {
		Packet p = new Packet(TAB_PAGE);
		try {
			p.out.writeByte(tab);
			p.out.writeByte(page);
		} catch (IOException e) {
		}
		this.post(p);
	}

	public void requestList(byte type) {
		this.postByte(LIST, type);
	}

	/**
	 * Payload is the step byte, then the value int.
	 */
	public void requestTutorial(byte step, int value) {
		Packet p = new Packet(TUTORIAL);
		try {
			p.out.writeByte(step);
			p.out.writeInt(value);
		} catch (IOException e) {
		}
		this.post(p);
	}

	/**
	 * The server number goes as a full int through postInt.
	 */
	public void selectServer(int server) {
		this.postInt(SERVER, server);
	}

	public void sendCheck(int id) {
		this.postInt(CHECK, id);
	}

	/**
	 * The inventory requests here (slot, remove, sell, use, unequip) each send just the index byte
	 * under their own id.
	 */
	public void sendSlot(byte index) {
		this.postByte(SLOT, index);
	}

	public void sendRemove(byte index) {
		this.postByte(REMOVE, index);
	}

	public void sendSell(byte index) {
		this.postByte(SELL, index);
	}

	public void sendUse(byte index) {
		this.postByte(USE, index);
	}

	public void sendUnequip(byte index) {
		this.postByte(UNEQUIP, index);
	}

	/**
	 * x and y are narrowed to shorts, so only -32768..32767 survives; 40000 arrives as -25536.
	 */
	public void sendMove(int x, int y) {
		Packet p = new Packet(MOVE);
		try {
			p.out.writeShort(x);
			p.out.writeShort(y);
		} catch (IOException e) {
		}
		this.post(p);
	}

	/**
	 * Parameters are already shorts, so nothing is narrowed here, unlike sendMove.
	 */
	public void sendDrop(short x, short y) {
		Packet p = new Packet(DROP);
		try {
			p.out.writeShort(x);
			p.out.writeShort(y);
		} catch (IOException e) {
		}
		this.post(p);
	}

	public void sendPlace(short x, short y) {
		Packet p = new Packet(PLACE);
		try {
			p.out.writeShort(x);
			p.out.writeShort(y);
		} catch (IOException e) {
		}
		this.post(p);
	}

	/**
	 * Same layout as sendMove, under its own id 66.
	 */
	public void sendDestination(int x, int y) {
		Packet p = new Packet(DESTINATION);
		try {
			p.out.writeShort(x);
			p.out.writeShort(y);
		} catch (IOException e) {
		}
		this.post(p);
	}

	/**
	 * The reply to id 126 carries the same number.
	 */
	public void requestImage(short id) {
		Packet p = new Packet(IMAGE);
		try {
			p.out.writeShort(id);
		} catch (IOException e) {
		}
		this.post(p);
	}

	public void requestBulletImage(short gunId) {
		Packet p = new Packet(BULLET_IMAGE);
		try {
			p.out.writeShort(gunId);
		} catch (IOException e) {
		}
		this.post(p);
	}

	/**
	 * This and the data and list requests below have no payload; each is answered by the server
	 * message with the same number.
	 */
	public void requestMapData() {
		this.post(new Packet(MAP_DATA));
	}

	public void requestGameData() {
		this.post(new Packet(GAME_DATA));
	}

	public void requestItemData() {
		this.post(new Packet(ITEM_DATA));
	}

	public void requestAchievements() {
		this.post(new Packet(ACHIEVEMENTS));
	}

	/** The reply (29) is the friend list, as with the other lists whose reply id is the request id. */
	public void requestFriends() {
		this.post(new Packet(FRIENDS));
	}

	public void requestRanking() {
		this.post(new Packet(RANKING));
	}

	public void requestMissions() {
		this.post(new Packet(MISSIONS));
	}

	public void requestShop() {
		this.post(new Packet(SHOP));
	}

	public void requestBase() {
		this.post(new Packet(BASE));
	}

	public void requestChallenge() {
		this.post(new Packet(CHALLENGE));
	}

	public void requestPlayerInfo() {
		this.post(new Packet(PLAYER_INFO));
	}

	public void requestSpecialShop() {
		this.post(new Packet(SPECIAL_SHOP));
	}

	/**
	 * Sends the id alone, with an empty payload.
	 */
	public void sendBulletsLoaded() {
		this.post(new Packet(BULLETS_LOADED));
	}

	public void sendCapture() {
		this.post(new Packet(CAPTURE));
	}

	public void sendLeave() {
		this.post(new Packet(LEAVE));
	}

	/**
	 * Sends the id alone. The socket stays open until disconnect is called.
	 */
	public void sendLogout() {
		this.post(new Packet(LOGOUT));
	}


	public void sendRetire() {
		this.post(new Packet(RETIRE));
	}

	public void sendStart() {
		this.post(new Packet(START));
	}

	public void sendStatA() {
		this.post(new Packet(STAT_A));
	}

	public void sendStatB() {
		this.post(new Packet(STAT_B));
	}

	public void sendStatC() {
		this.post(new Packet(STAT_C));
	}


	/**
	 * Like the other requests in this group, only the VISIT id is sent.
	 */
	public void sendVisit() {
		this.post(new Packet(VISIT));
	}
}
