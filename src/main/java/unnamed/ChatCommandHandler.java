/*
 * Decodes each server packet and applies it to the game's shared static state. handleMessage
 * switches on the packet id and reads each field in the order the server wrote it. The results go
 * into UnitManager, MainCanvas.sidePanel, Actor, BattleScreen, WorldScreen and Preferences, or are
 * passed to the GameCallback installed with setHandler. The connection callbacks and several cases
 * (login, chat, friends, alerts) call that callback without a null check, so setHandler has to run
 * before the connection opens. Several dialog buttons built while handling packets target this
 * same instance, and onAction turns those choices into reply packets. Two private helpers parse
 * the item catalogue and clan log records, and readItemTable also replays the copy cached in
 * Preferences.
 */
package unnamed;

import selnoVo.MyMidlet;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * One object is both the packet listener and the ActionHandler for the menu items it creates. A
 * button press on a prompt the server raised therefore comes back to onAction on the same instance
 * that built the prompt. That is why the cases pass this, not another handler, when they build
 * their yes, no and option entries.
 */
public final class ChatCommandHandler implements ActionHandler, MessageListener {

    public static Object lock = new Object();
    /**
     * Receives the events this class does not finish itself: login result, chat, friend lists,
     * alerts, kicks, ready changes and player info. It is static and used without a null check.
     * Before setHandler runs, the connection callbacks throw a NullPointerException to their
     * caller. A packet that forwards to it is abandoned by the catch at the bottom of
     * handleMessage, keeping whatever it had already read and stored.
     */
    private static GameCallback handler;
    /**
     * Created lazily by getInstance and handed back on every later call.
     */
    private static ChatCommandHandler instance;
    /**
     * Set when a battle starts (packet 20) and cleared by the next-turn packet (24). The loading
     * dialog is therefore closed at most once per battle, on its first turn. Later turns leave
     * whatever dialog is open alone.
     */
    private static boolean armyStarted = false;

    /**
     * Returns the shared instance, creating it on the first call; every later call returns that
     * same object.
     */
    public static ChatCommandHandler getInstance() {
        if (instance == null) {
            instance = new ChatCommandHandler();
        }
        return instance;
    }

    /**
     * Tells the callback first, then sends the opening packet, id -102, with nothing written to
     * its body. MathUtil.flush brackets the packet, before it is built and after it is closed.
     * onAction also calls it before building its reply packets.
     */
    public final void onConnectOK() {
        handler.onConnectOK();
        MathUtil.flush();
        // Only the id goes out. Like every outgoing packet in this class, it is closed after send,
        // never before, so the body is not released while the connection may still be reading it.
        Packet p = new Packet((byte) -102);
        NetClient.getInstance().connection.send(p);
        p.close();
        MathUtil.flush();
    }

    /**
     * Notifies the callback and flushes. No packet is sent and no field of this class changes.
     */
    public final void onConnectionFail() {
        handler.onConnectionFail();
        MathUtil.flush();
    }

    /**
     * Forwards to the callback without the flush the other two connection events perform.
     */
    public final void onDisconnected() {
        handler.onDisconnected();
    }

    /**
     * Parses the item catalogue in wire order and rebuilds BattleScreen.itemTypes and ItemTable
     * from it. The layout is: a version byte, a byte count of item types (each a UTF name plus one
     * ignored byte), a short count of templates, then one record per template. Packet -32 feeds it
     * fresh server bytes and -30 feeds it the copy saved under dataItem, so both sources must hold
     * exactly this layout. The template table is cleared before any record is read, so a stream
     * that ends early leaves only the templates parsed up to that point.
     */
    private static void readItemTable(DataInputStream input) throws IOException {
        // The version is written to Preferences before the rest of the catalogue is parsed. Packet
        // -30 later compares this stored value with the server's to decide whether the cached
        // bytes can be reused or a fresh copy must be requested.
        BattleScreen.itemVersion = input.readByte();
        Preferences.saveInt("vcItem", BattleScreen.itemVersion);
        ItemTable.templates.clear();

        // The type count is a signed byte, so it can be at most 127. A byte of 0x80 or above reads
        // as negative, the array allocation throws, and the whole parse stops.
        BattleScreen.itemTypes = new ItemType[input.readByte()];
        for (int i = 0; i < BattleScreen.itemTypes.length; i++) {
            BattleScreen.itemTypes[i] = new ItemType();
            // A type's id is simply its position in the stream, so the server's ordering of types
            // defines the ids other code sees.
            BattleScreen.itemTypes[i].id = i;
            BattleScreen.itemTypes[i].name = input.readUTF();
            // One byte per type is read and dropped only to keep the stream aligned for the next
            // name.
            input.readByte();
        }
        // The template count is a signed short. A count of zero leaves ItemTable empty after the
        // clear above.
        short size = input.readShort();
        MathUtil.flush();
        for (int i = 0; i < size; i++) {
            // Each template record is: type byte, ignored byte, name UTF, model UTF, ignored byte,
            // and then a byte and two shorts that are read inside the constructor call below.
            byte type = input.readByte();
            input.readByte();
            String name = input.readUTF();
            String model = input.readUTF();
            input.readByte();
            // Java evaluates arguments left to right, so the byte and the two shorts read inside
            // this call come off the stream in wire order. The template id is the loop index cast
            // to short, so record order defines ids here as well. Later lookups go through
            // ItemTable.get with the id written as a decimal string.
            ItemTable.add(new ItemTemplate((short) i, type, name, model, input.readByte(), input.readShort(),
                    input.readShort()));
        }
        MathUtil.flush();
    }

    /**
     * Parses one clan log record and passes it to MessageItem.addToRecent with position i: -1 from
     * the bulk list in -108, 0 from the single record in -106. Every record starts with an action
     * byte, a message id, a count int, a title, a style byte and a timestamp. Action 0 and action
     * 1 append more fields; action 2 and any other value add none. It also recomputes
     * BattleScreen.flagged. Exceptions are printed and swallowed here, so a caller reading several
     * records carries on from wherever this one stopped.
     */
    private static void readClanAction(Packet packet, int i) {
        try {
            MessageItem msgItem = new MessageItem();
            byte action = packet.input.readByte();
            msgItem.displayMode = action;
            msgItem.msgId = packet.input.readInt();
            msgItem.count = packet.input.readInt();
            msgItem.title = packet.input.readUTF();
            msgItem.styleIndex = packet.input.readByte();
            // The wire timestamp is offset by one billion before it is stored. For example, a wire
            // value of 500 becomes 1000000500.
            msgItem.timestamp = packet.input.readInt() + 1000000000;

            // Stays false except for an action 1 record whose flag byte is 1. It is passed
            // unchanged to addToRecent.
            boolean isServer = false;
            // Cleared before each record so that only this record's action decides it. Action 0
            // always sets it, action 1 only when its flag byte is 1, and action 2 only when the
            // current player's clanRole is 0. The screen checks after the branches can still clear
            // it.
            BattleScreen.flagged = false;
            if (action == 0) {
                String rawText = packet.input.readUTF();
                MathUtil.flush();
                BattleScreen.flagged = true;
                // Text wider than barWidth - 60 pixels is wrapped at barWidth - 10; otherwise it
                // stays one line. With barWidth 200, a 150 px message exceeds 140 and is wrapped
                // into lines of at most 190 px, while a 120 px message is kept whole.
                if (Fonts.regular.getWidth(rawText) > MenuScreen.barWidth - 60) {
                    msgItem.lines = Fonts.regular.wrap(rawText, MenuScreen.barWidth - 10);
                } else {
                    msgItem.lines = new String[]{rawText};
                }
                // The layout byte follows the text and is present only in action 0 records.
                msgItem.layoutStyle = packet.input.readByte();
            } else if (action == 1) {
                msgItem.progress = packet.input.readByte();
                msgItem.total = packet.input.readByte();
                // The assignment inside the condition gives isServer the result of the comparison,
                // true or false. The flag is raised only when the byte is 1.
                if (isServer = packet.input.readByte() == 1) {
                    BattleScreen.flagged = true;
                }
                // details is written only when the record's count field differs from the current
                // user's id; otherwise it keeps the new MessageItem's default. For example,
                // progress 3 of total 5 gives a single trainLabel entry, while 5 of 5 sets details
                // to null.
                if (msgItem.count != Actor.current.userId) {
                    if (msgItem.progress < msgItem.total) {
                        msgItem.details = new String[]{Strings.trainLabel()};
                    } else {
                        msgItem.details = null;
                    }
                }
            } else if (action == 2 && Actor.current.clanRole == 0) {
                BattleScreen.flagged = true;
                msgItem.details = new String[]{Strings.accept(), Strings.decline()};
            }
            // Whatever the branches set, the flag is cleared unless the battle screen is current
            // and the side panel is not already open on tab 21.
            if (MainCanvas.currentScreen != BattleScreen.instance) {
                BattleScreen.flagged = false;
            } else if (MainCanvas.sidePanel.active && MainCanvas.sidePanel.currentTab == 21) {
                BattleScreen.flagged = false;
            }

            // The record is added even when no branch matched its action value; such a record
            // carries only the common header fields.
            MessageItem.addToRecent(msgItem, i, isServer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches one received packet by its id. Each case reads its fields in the exact order the
     * server writes them, applies them and returns. An unknown id falls to the default and is
     * ignored with its body unread. Any exception is caught at the bottom and printed, whether an
     * EOFException from a short body, an index outside an array or a null unit, so a malformed
     * packet stops partway and keeps every change made before the failing read. The cases treat
     * packet.reader() as one sequential stream, each call continuing where the previous read
     * stopped.
     */
    @Override
    public final void handleMessage(Packet packet) {
        MathUtil.log(new StringBuffer(">>> nhan ").append(packet.id).toString());
        try {
            switch (packet.id) {
                // Profile of one player for the side panel. The six part shorts arrive as head,
                // mask, body, leg, back, weapon. The join packets (8, -98 sub 0 and 15) use head,
                // leg, body, mask, back, weapon instead, while the friend list (29) and the top
                // list (-57) use the order here.
                case -126: {
                    Actor actor = new Actor();
                    actor.userId = packet.reader().readInt();
                    actor.nameTag = packet.reader().readUTF();
                    actor.headPart = packet.reader().readShort();
                    actor.maskPart = packet.reader().readShort();
                    actor.bodyPart = packet.reader().readShort();
                    actor.legPart = packet.reader().readShort();
                    actor.backPart = packet.reader().readShort();
                    actor.weaponPart = packet.reader().readShort();
                    actor.exp = packet.reader().readInt();
                    // updateLevel runs after exp is set so the derived level matches the value
                    // just read. Every other case that reads exp follows the same order.
                    actor.updateLevel();
                    actor.kind = packet.reader().readByte();
                    // Only the clan icon is sent here, so this ClanInfo carries an icon id and
                    // default values for every other field.
                    actor.clan = new ClanInfo();
                    actor.clan.iconId = packet.reader().readShort();
                    MainCanvas.sidePanel.setPlayer(actor);
                    MainCanvas.sidePanel.resetLayout();
                    FrameTimer.reset();
                    return;
                }
                // Aim update for a battle unit. The short read second ends up in the unit's angle
                // fields, not in its HP. An empty slot is skipped after both reads, and the camera
                // moves only when the unit exists.
                case -122: {
                    byte index = packet.reader().readByte();
                    short hp = packet.reader().readShort();
                    if (UnitManager.units[index] != null) {
                        Actor actor = UnitManager.units[index];
                        actor.state = 4;
                        actor.turningAngle = true;
                        BattleScreen.cameraController.focusOn(index);
                        // The active unit and low-detail mode take the new angle at once. Every
                        // other unit gets only targetAngle, and its current angle keeps its old
                        // value.
                        if (UnitManager.getActiveUnit() == actor) {
                            actor.angle = hp;
                        } else if (Background.lowDetail) {
                            actor.angle = hp;
                        } else {
                            actor.targetAngle = hp;
                        }
                        // Runs on each of the three branches, so the aim frame follows whichever
                        // angle field was just changed.
                        actor.updateAimFrame();
                        return;
                    }
                    return;
                }
                case -121:
                    FrameTimer.reset();
                    // A two-panel layout is used only when the screen is more than twice the bar
                    // width. With barWidth 160, a 400 px screen gets the basic menu plus a new
                    // side MenuScreen with its sub menu. A 320 px screen is not greater than 320
                    // and gets only the skill menu.
                    if (MainCanvas.screenWidth > MenuScreen.barWidth << 1) {
                        MainCanvas.sidePanel.showBasicMenu();
                        MainCanvas.sidePanel.resetLayout();
                        MainCanvas.sideItem = new MenuScreen();
                        MainCanvas.sideItem.showSubMenu();
                        MainCanvas.sideItem.resetLayout();
                        return;
                    }
                    MainCanvas.sidePanel.showSkillMenu();
                    MainCanvas.sidePanel.resetLayout();
                    return;
                // List of lent items. A count of zero returns without touching lentPanels, so the
                // previous list stays as it was.
                case -119: {
                    byte count = packet.reader().readByte();
                    MathUtil.log(new StringBuffer("using = ").append(count).toString());
                    if (count != 0) {
                        MainCanvas.sidePanel.lentPanels = new Item[count];
                        for (int i = 0; i < count; i++) {
                            short templateId = packet.reader().readShort();
                            MainCanvas.sidePanel.lentPanels[i] = new Item();
                            // ItemTable is keyed by the template id's decimal string, the key
                            // format every item case in this method uses. A missing id presumably
                            // leaves the template null.
                            MainCanvas.sidePanel.lentPanels[i].template = ItemTable.get(String.valueOf(templateId));
                            byte optionCount = packet.reader().readByte();
                            MathUtil.log(new StringBuffer("option size= ").append(optionCount).toString());
                            // Options are pairs of a type byte and an unsigned short value. A type
                            // of -1 still consumes its value so the stream stays aligned, but its
                            // slot is left null, so the options array can hold null entries. An
                            // option count of zero leaves options unset.
                            if (optionCount != 0) {
                                ItemEffect[] options = new ItemEffect[optionCount];
                                for (int j = 0; j < optionCount; j++) {
                                    byte type = packet.reader().readByte();
                                    int value = packet.reader().readUnsignedShort();
                                    if (type != -1) {
                                        options[j] = new ItemEffect(type, value);
                                    }
                                }
                                MainCanvas.sidePanel.lentPanels[i].options = options;
                            }
                        }
                        return;
                    }
                    return;
                }
                // Priced item list for the side panel. Two header bytes go into infoRow and
                // infoRowCount before the count. Unlike -119, a count of zero here installs an
                // empty array instead of keeping the old list.
                case -118: {
                    MainCanvas.sidePanel.infoRow = packet.reader().readByte();
                    MainCanvas.sidePanel.infoRowCount = packet.reader().readByte();
                    byte count = packet.reader().readByte();
                    MathUtil.log(new StringBuffer("size= ").append(count).append(" max= ")
                            .append(MainCanvas.sidePanel.infoRowCount).toString());
                    MainCanvas.sidePanel.equippedItems = new Item[count];
                    for (int i = 0; i < count; i++) {
                        short templateId = packet.reader().readShort();
                        Item item = new Item();
                        item.template = ItemTable.get(String.valueOf(templateId));
                        item.goldPrice = packet.reader().readInt();
                        item.gemPrice = packet.reader().readInt();
                        // Display strings are built from the prices as they arrive. Anything that
                        // later changes goldPrice or gemPrice has to rebuild these texts as well,
                        // or the shown price will disagree with the stored one.
                        item.goldText = Preferences.formatMoney((long) item.goldPrice);
                        item.gemText = Preferences.formatMoney((long) item.gemPrice);
                        MathUtil.log(new StringBuffer("xu = ").append(item.goldPrice).append(" luong= ")
                                .append(item.gemPrice).toString());
                        byte optionCount = packet.reader().readByte();
                        MathUtil.log(new StringBuffer("option size= ").append(optionCount).toString());
                        if (optionCount != 0) {
                            item.options = new ItemEffect[optionCount];
                            for (int j = 0; j < optionCount; j++) {
                                byte type = packet.reader().readByte();
                                int value = packet.reader().readUnsignedShort();
                                if (type != -1) {
                                    item.options[j] = new ItemEffect(type, value);
                                }
                            }
                        }
                        MainCanvas.sidePanel.equippedItems[i] = item;
                    }
                    // The cursor and scroll position are reset only while tab 2 is selected, so
                    // the position on another tab is not moved by this refresh.
                    if (MainCanvas.sidePanel.selectedTab == 2) {
                        MainCanvas.sidePanel.resetSelection();
                        MainCanvas.sidePanel.cursorX = 0;
                        MainCanvas.sidePanel.scrollOffset = 0;
                    }
                    FrameTimer.reset();
                    return;
                }
                // Clan ranking list. A zero count returns and keeps the previous equipSlots array.
                // Each record holds: rank, id, name, slogan, icon short, member count and maximum
                // as signed bytes, one ignored UTF, exp, creation text, an unsigned level byte and
                // a status byte.
                case -117: {
                    byte count;
                    if ((count = packet.reader().readByte()) != 0) {
                        MainCanvas.sidePanel.equipSlots = new ClanInfo[count];
                        for (int i = 0; i < count; i++) {
                            ClanInfo clan = new ClanInfo();
                            clan.rank = packet.reader().readInt();
                            clan.id = packet.reader().readInt();
                            clan.name = packet.reader().readUTF();
                            clan.slogan = packet.reader().readUTF();
                            MathUtil.log(new StringBuffer("slogan = >").append(clan.slogan).append("<").toString());
                            // Only slogans of 80 characters or more get a shortSlogan: the first
                            // line of the slogan wrapped at width 80. Shorter or empty slogans
                            // leave shortSlogan unset, so display code has to fall back to the
                            // full slogan.
                            if (clan.slogan != null && !clan.slogan.equals("") && clan.slogan.length() >= 80) {
                                MathUtil.log("vo day");
                                clan.shortSlogan = Fonts.regular.wrap(clan.slogan, 80)[0];
                            }
                            clan.iconId = packet.reader().readShort();
                            clan.memberCount = packet.reader().readByte();
                            clan.maxMembers = packet.reader().readByte();
                            // This unused UTF sits between the member counts and the exp and must
                            // still be read to keep the record aligned. The -113 and -108 layouts
                            // carry a similar skipped string after the icon.
                            packet.reader().readUTF();
                            clan.exp = packet.reader().readInt();
                            clan.createdAt = packet.reader().readUTF();
                            clan.level = packet.reader().readUnsignedByte();
                            clan.status = packet.reader().readByte();
                            MainCanvas.sidePanel.equipSlots[i] = clan;
                        }
                        return;
                    }
                    return;
                }
                // Clan change for one player. The unit's clan id and icon are read only when a
                // unit with that player id is present. Then, if the current player has a clan, the
                // next int and short are read into it. How many fields are consumed therefore
                // depends on local state.
                case -114: {
                    MathUtil.log("UPDATE CLAND ID ");
                    int playerId = packet.reader().readInt();
                    Actor actor;
                    if ((actor = UnitManager.findUnitById(playerId)) != null) {
                        actor.clan = new ClanInfo();
                        actor.clanId = packet.reader().readInt();
                        actor.clan.iconId = packet.reader().readShort();
                    }
                    ClanInfo myClan;
                    if ((myClan = Actor.current.clan) != null) {
                        myClan.id = packet.reader().readInt();
                        myClan.iconId = packet.reader().readShort();
                    }
                    return;
                }
                // Clan search results. Unlike -117 there is no rank and the two member counts are
                // unsigned, so values up to 255 come through. An empty result shows the
                // noClanFound status and clears itemSlots. The three flags set afterwards are the
                // ones -108 checks: with canInvite left true, a following -108 calls enterMenu.
                case -113: {
                    FrameTimer.reset();
                    byte count = packet.reader().readByte();
                    MathUtil.log(new StringBuffer("clan = ").append(count).toString());
                    if (count != 0) {
                        MainCanvas.sidePanel.itemSlots = new ClanInfo[count];
                        MathUtil.log(new StringBuffer("clan search lent= ")
                                .append(MainCanvas.sidePanel.itemSlots.length).toString());
                        for (int i = 0; i < count; i++) {
                            ClanInfo clan = new ClanInfo();
                            clan.id = packet.reader().readInt();
                            clan.name = packet.reader().readUTF();
                            clan.slogan = packet.reader().readUTF();
                            clan.iconId = packet.reader().readShort();
                            packet.reader().readUTF();
                            clan.createdAt = packet.reader().readUTF();
                            clan.memberCount = packet.reader().readUnsignedByte();
                            clan.maxMembers = packet.reader().readUnsignedByte();
                            clan.exp = packet.reader().readInt();
                            MainCanvas.sidePanel.itemSlots[i] = clan;
                        }
                    } else {
                        MainCanvas.sidePanel.statusLine = Strings.noClanFound();
                        MainCanvas.sidePanel.itemSlots = null;
                    }
                    MainCanvas.sidePanel.canInvite = true;
                    MainCanvas.sidePanel.showDetails = false;
                    MainCanvas.sidePanel.hasSubList = false;
                    MainCanvas.sidePanel.updateMenuOptions();
                    return;
                }
                // Effect resource: an effect id followed by two length-prefixed blocks read with
                // Packet.readBlock. The first block goes to the effect's loader. The second is
                // decoded as an image for the same effect, so the server must send them in this
                // order.
                case -112: {
                    MathUtil.log("REIEVE eff data");
                    short effectId = packet.reader().readShort();
                    EffectLoader effectData = EffectFactory.getData(effectId);
                    effectData.load(Packet.readBlock(packet.reader()));
                    byte[] imageData = Packet.readBlock(packet.reader());
                    effectData.image = Image.createImage(imageData, 0, imageData.length);
                    return;
                }
                case -111:
                    // Arguments are evaluated left to right, so the text is read before the two
                    // ints.
                    BattleScreen.showInfo(packet.reader().readUTF(), packet.reader().readInt(),
                            packet.reader().readInt());
                    return;
                // Own clan details. A clan id of -1 means the player has no clan and leads to the
                // short branch at the end. Any other id fills Actor.current.clan, rebuilds the
                // member list, and reads the clan log before the trailing level byte.
                case -108: {
                    MathUtil.log("MY CLAN INFO");
                    FrameTimer.reset();
                    int clanId = packet.reader().readInt();
                    MathUtil.log(new StringBuffer("clanId= ").append(clanId).toString());
                    if (clanId != -1) {
                        // Setting clanShop to null makes the next clan shop packet (-103) build a
                        // fresh ClanShop, since it creates one only when this field is null.
                        MainCanvas.sidePanel.clanShop = null;
                        // The clan tab shows four label pairs while in a clan and two when not.
                        // Tab 21's labels point at the same array object, so editing dynamicLabels
                        // later also changes that tab.
                        MainCanvas.sidePanel.dynamicLabels = new String[][]{{"Bi\u1ec7t", "\u0111\u1ed9i"},
                                {"Top", "\u0111\u1ed9i"}, {"C\u1eeda", "h\u00e0ng"}, {"H\u1ed7", "tr\u1ee3"}};
                        MainCanvas.sidePanel.tabLabels[21] = MainCanvas.sidePanel.dynamicLabels;
                        if (Actor.current.clan == null) {
                            Actor.current.clan = new ClanInfo();
                        }
                        ClanInfo clan = Actor.current.clan;
                        clan.id = clanId;
                        clan.name = packet.reader().readUTF();
                        clan.slogan = packet.reader().readUTF();
                        clan.iconId = packet.reader().readShort();
                        packet.reader().readUTF();
                        clan.createdAt = packet.reader().readUTF();
                        // The unsigned count is both stored and used as the loop bound, so up to
                        // 255 members can be read.
                        int memberCount = clan.memberCount = packet.reader().readUnsignedByte();
                        MathUtil.log(new StringBuffer("curr Member= ").append(clan.memberCount)
                                .append("--------------------").toString());
                        clan.maxMembers = packet.reader().readUnsignedByte();
                        Actor.current.clanRole = packet.reader().readByte();
                        // A new list replaces any member list built earlier, so members from a
                        // previously viewed or left clan are dropped.
                        MainCanvas.sidePanel.altItemList = new MenuList("GameCanvas.panel.myMember ");
                        for (int i = 0; i < memberCount; i++) {
                            // The member record layout is shared with -107 and -105: id, head
                            // short, two ignored shorts, name, role byte, join time UTF, two
                            // ignored ints, contribution int, and one more int that becomes
                            // contributionText. contributionText is built from that last int, not
                            // from contribution.
                            ClanMember member = new ClanMember();
                            member.id = packet.reader().readInt();
                            member.head = packet.reader().readShort();
                            MathUtil.log(new StringBuffer("member head= ").append(member.head).toString());
                            packet.reader().readShort();
                            packet.reader().readShort();
                            member.name = packet.reader().readUTF();
                            member.role = packet.reader().readByte();
                            member.joinTime = packet.reader().readUTF();
                            packet.reader().readInt();
                            packet.reader().readInt();
                            member.contribution = packet.reader().readInt();
                            member.contributionText = Preferences.formatMoney(packet.reader().readInt());
                            MainCanvas.sidePanel.altItemList.addElement(member);
                        }
                        // Log records sit between the member list and the level byte. The level
                        // lands on the right byte only if every record matches the layout
                        // readClanAction expects.
                        int logCount = packet.reader().readUnsignedByte();
                        for (int i = 0; i < logCount; i++) {
                            readClanAction(packet, -1);
                        }
                        clan.level = packet.reader().readByte();
                        // enterMenu runs only when at least one of the three flags is set. -113
                        // leaves canInvite true and -105 leaves showDetails true; with all three
                        // false the data is stored without changing the view.
                        if (!MainCanvas.sidePanel.canInvite && !MainCanvas.sidePanel.showDetails
                                && !MainCanvas.sidePanel.hasSubList) {
                            return;
                        }
                        MainCanvas.sidePanel.enterMenu();
                        return;
                    }
                    // No clan: the tab labels shrink to two pairs, the player's clan and its
                    // recent messages are cleared, and both member lists are emptied when they
                    // exist.
                    MainCanvas.sidePanel.dynamicLabels = new String[][]{{"Bi\u1ec7t", "\u0111\u1ed9i"},
                            {"Top", "\u0111\u1ed9i"}};
                    MainCanvas.sidePanel.tabLabels[21] = MainCanvas.sidePanel.dynamicLabels;
                    Actor.current.clan = null;
                    MessageItem.recentMessages.removeAllElements();
                    if (MainCanvas.sidePanel.inventoryList != null) {
                        MainCanvas.sidePanel.inventoryList.removeAllElements();
                    }
                    if (MainCanvas.sidePanel.altItemList != null) {
                        MainCanvas.sidePanel.altItemList.removeAllElements();
                    }
                    // The menu is entered again only when the title screen is current.
                    if (MainCanvas.currentScreen == MainCanvas.titleScreen) {
                        MainCanvas.sidePanel.enterMenu();
                        return;
                    }
                    return;
                }
                // Incremental member change: action 0 adds a member, 1 removes one by id, and 2
                // replaces one in place. Actions 1 and 2 use altItemList directly, so they expect
                // a list already built by -108 or -105. Action 0 creates the list when it is
                // missing.
                case -107: {
                    byte action = packet.reader().readByte();
                    MathUtil.log(new StringBuffer("clan update action = ").append(action).toString());
                    if (action == 0) {
                        ClanMember member = new ClanMember();
                        member.id = packet.reader().readInt();
                        member.head = packet.reader().readShort();
                        packet.reader().readShort();
                        packet.reader().readShort();
                        member.name = packet.reader().readUTF();
                        member.role = packet.reader().readByte();
                        member.joinTime = packet.reader().readUTF();
                        packet.reader().readInt();
                        packet.reader().readInt();
                        member.contribution = packet.reader().readInt();
                        member.contributionText = Preferences.formatMoney(packet.reader().readInt());
                        if (MainCanvas.sidePanel.altItemList == null) {
                            MainCanvas.sidePanel.altItemList = new MenuList("ameCanvas.panel.myMember");
                        }
                        // A member whose id is already listed is ignored, so repeated add packets
                        // do not duplicate entries. The early return also skips updateMenuOptions.
                        int size = MainCanvas.sidePanel.altItemList.size();
                        for (int i = 0; i < size; i++) {
                            if (((ClanMember) MainCanvas.sidePanel.altItemList.elementAt(i)).id == member.id) {
                                return;
                            }
                        }
                        MainCanvas.sidePanel.altItemList.addElement(member);
                        MainCanvas.sidePanel.updateMenuOptions();
                        return;
                    }
                    if (action == 1) {
                        int memberId = packet.reader().readInt();
                        // Only the first entry with a matching id is removed, because the loop
                        // breaks after it.
                        int size = MainCanvas.sidePanel.altItemList.size();
                        for (int i = 0; i < size; i++) {
                            if (memberId == ((ClanMember) MainCanvas.sidePanel.altItemList.elementAt(i)).id) {
                                MainCanvas.sidePanel.altItemList.removeElementAt(i);
                                break;
                            }
                        }
                        // itemCount is decremented whether or not an entry matched the id.
                        MainCanvas.sidePanel.itemCount--;
                        MainCanvas.sidePanel.updateMenuOptions();
                        return;
                    }
                    if (action == 2) {
                        ClanMember member = new ClanMember();
                        member.id = packet.reader().readInt();
                        member.head = packet.reader().readShort();
                        packet.reader().readShort();
                        packet.reader().readShort();
                        member.name = packet.reader().readUTF();
                        member.role = packet.reader().readByte();
                        member.joinTime = packet.reader().readUTF();
                        packet.reader().readInt();
                        packet.reader().readInt();
                        member.contribution = packet.reader().readInt();
                        member.contributionText = Preferences.formatMoney(packet.reader().readInt());
                        int size = MainCanvas.sidePanel.altItemList.size();
                        for (int i = 0; i < size; i++) {
                            ClanMember old = (ClanMember) MainCanvas.sidePanel.altItemList.elementAt(i);
                            MathUtil.log(new StringBuffer("my ID= ").append(Actor.current.userId).append(" memID= ")
                                    .append(member.id).toString());
                            // The replacement takes the old entry's position i. When the changed
                            // member is the current user, the new role is copied to clanRole,
                            // which readClanAction checks to decide whether join requests get
                            // accept and decline choices.
                            if (old.id == member.id) {
                                if (Actor.current.userId == member.id) {
                                    Actor.current.clanRole = member.role;
                                    MathUtil.log(new StringBuffer("server tra ve role= ")
                                            .append(Actor.current.clanRole).toString());
                                }
                                MainCanvas.sidePanel.altItemList.removeElement(old);
                                MainCanvas.sidePanel.altItemList.insertElementAt(member, i);
                                return;
                            }
                        }
                        return;
                    }
                    return;
                }
                case -106:
                    // Single clan log record, passed with position 0. The menu is refreshed only
                    // while the clan tab with its sub list is showing.
                    FrameTimer.reset();
                    readClanAction(packet, 0);
                    if (MainCanvas.sidePanel.hasSubList && MainCanvas.sidePanel.currentTab == 21) {
                        MainCanvas.sidePanel.updateMenuOptions();
                    }
                    return;
                // Member list of a clan. Members of the player's own clan go to altItemList and
                // those of any other clan to inventoryList. The same id test is repeated for each
                // member and again at the end. Viewing another clan on tab 0 opens its details
                // with itemCount equal to members plus two: 10 members give 12. On tab 1 it sets
                // hasSelectedPet and resets the view state.
                case -105: {
                    FrameTimer.reset();
                    int clanId = packet.reader().readInt();
                    if (Actor.current.clan != null && Actor.current.clan.id == clanId) {
                        MainCanvas.sidePanel.altItemList = new MenuList(".panel.member");
                    } else {
                        MainCanvas.sidePanel.inventoryList = new MenuList(".panel.member");
                    }
                    byte count = packet.reader().readByte();
                    MathUtil.log(new StringBuffer("member lent====================================").append(count)
                            .toString());
                    for (int i = 0; i < count; i++) {
                        ClanMember member = new ClanMember();
                        member.id = packet.reader().readInt();
                        member.head = packet.reader().readShort();
                        packet.reader().readShort();
                        packet.reader().readShort();
                        member.name = packet.reader().readUTF();
                        member.role = packet.reader().readByte();
                        member.joinTime = packet.reader().readUTF();
                        packet.reader().readInt();
                        packet.reader().readInt();
                        member.contribution = packet.reader().readInt();
                        member.contributionText = Preferences.formatMoney(packet.reader().readInt());
                        if (Actor.current.clan != null && Actor.current.clan.id == clanId) {
                            MainCanvas.sidePanel.altItemList.addElement(member);
                        } else {
                            MainCanvas.sidePanel.inventoryList.addElement(member);
                        }
                    }
                    if (Actor.current.clan != null && Actor.current.clan.id == clanId) {
                        return;
                    }
                    if (MainCanvas.sidePanel.selectedTab == 0) {
                        MainCanvas.sidePanel.showDetails = true;
                        MainCanvas.sidePanel.canInvite = false;
                        MainCanvas.sidePanel.hasSubList = false;
                        MainCanvas.sidePanel.itemCount = MainCanvas.sidePanel.inventoryList.size() + 2;
                        MainCanvas.sidePanel.updateItemMenu();
                        return;
                    }
                    if (MainCanvas.sidePanel.selectedTab == 1) {
                        MainCanvas.sidePanel.hasSelectedPet = true;
                        MainCanvas.sidePanel.resetViewState();
                        return;
                    }
                    return;
                }
                // Clan shop and clan edits. Action 4 replaces the clan's icon and slogan and needs
                // Actor.current.clan to exist. Actions 1 and 3 rebuild the clan item list. Every
                // other action reads nothing more.
                case -103: {
                    FrameTimer.reset();
                    byte action = packet.reader().readByte();
                    MathUtil.log(new StringBuffer("cAction= ").append(action).toString());
                    if (action != 1 && action != 3) {
                        if (action == 4) {
                            Actor.current.clan.iconId = packet.reader().readShort();
                            Actor.current.clan.slogan = packet.reader().readUTF();
                            MathUtil.log(new StringBuffer("change slogan ").append(Actor.current.clan.slogan)
                                    .toString());
                        }
                        return;
                    }
                    MainCanvas.closeDialog();
                    // ClanItem.items is emptied first, so the contains check below sees only
                    // entries added earlier in this same packet.
                    ClanItem.items.removeAllElements();
                    ClanShop.level = packet.reader().readByte();
                    ClanShop.slots = packet.reader().readByte();
                    int count = packet.reader().readUnsignedByte();
                    for (int i = 0; i < count; i++) {
                        ClanItem item = new ClanItem();
                        item.iconId = packet.reader().readShort();
                        MathUtil.log(new StringBuffer("id icon = ").append(item.iconId).toString());
                        item.name = packet.reader().readUTF();
                        // A negative icon id replaces the sent name with ClanShop.defaultNames[i +
                        // 1]. The wire name has already been read, so the record stays aligned
                        // either way.
                        if (item.iconId < 0) {
                            item.name = ClanShop.defaultNames[i + 1];
                        }
                        item.price = packet.reader().readInt();
                        item.time = packet.reader().readInt();
                        // A repeated icon id within the packet updates the existing entry's name,
                        // price and time instead of adding a second entry.
                        if (!ClanItem.contains(item.iconId)) {
                            ClanItem.add(item);
                        } else {
                            ClanItem.find((byte) item.iconId).name = item.name;
                            ClanItem.find((byte) item.iconId).price = item.price;
                            ClanItem.find((byte) item.iconId).time = item.time;
                        }
                    }
                    // The shop object is created on first use, or after -108 dropped it, and is
                    // refreshed from ClanItem on every such packet. The detail view opens only
                    // while the player is in a clan.
                    if (MainCanvas.sidePanel.clanShop == null) {
                        MainCanvas.sidePanel.clanShop = new ClanShop();
                    }
                    MainCanvas.sidePanel.clanShop.refresh();
                    if (Actor.current.clan != null) {
                        MainCanvas.sidePanel.openDetailView();
                        return;
                    }
                    return;
                }
                case -99:
                    // Any open dialog is closed before a new character select screen is created
                    // and shown.
                    MainCanvas.closeDialog();
                    MainCanvas.loadingScreen = new CharacterSelectScreen();
                    MainCanvas.loadingScreen.show();
                    return;
                // World commands, selected by a sub-command byte. These cases index
                // UnitManager.spawnedUnits, whereas the battle packets index UnitManager.units.
                // The default sub-command returns with the rest of the body unread.
                case -98: {
                    byte subCommand = packet.reader().readByte();
                    MathUtil.log(new StringBuffer("SUB CMD= ").append(subCommand).toString());
                    switch (subCommand) {
                        case 0: {
                            // Join: the index byte selects the slot, and a fresh Actor replaces
                            // whatever was there. Fields arrive as user id, name, clan short, exp,
                            // then the head, leg, body, mask, back and weapon parts and a
                            // special-type byte.
                            byte index = packet.reader().readByte();
                            MathUtil.log(new StringBuffer("join index= ").append(index).toString());
                            Actor actor = new Actor();
                            UnitManager.spawnedUnits[index] = actor;
                            actor.userId = packet.reader().readInt();
                            actor.nameTag = packet.reader().readUTF();
                            actor.clanId = packet.reader().readShort();
                            actor.exp = packet.reader().readInt();
                            actor.updateLevel();
                            actor.headPart = packet.reader().readShort();
                            actor.legPart = packet.reader().readShort();
                            actor.bodyPart = packet.reader().readShort();
                            actor.maskPart = packet.reader().readShort();
                            actor.backPart = packet.reader().readShort();
                            actor.weaponPart = packet.reader().readShort();
                            actor.teamId = index;
                            actor.specialType = packet.reader().readByte();
                            // Flyers start airborne in state 2 and are not dropped to the ground
                            // further down. Every other actor starts falling until the ground
                            // search below places it.
                            if (actor.isFlyer()) {
                                actor.flying = true;
                                actor.state = 2;
                                actor.falling = false;
                            } else {
                                actor.falling = true;
                            }
                            MathUtil.log(new StringBuffer("joint id= ").append(actor.userId).append(", name=")
                                    .append(actor.nameTag).append(", exp=").append(actor.exp).append(" head= ")
                                    .append(actor.headPart).append(" leg= ").append(actor.legPart).append(" body=")
                                    .append(actor.bodyPart).append(" hat= ").append(actor.maskPart).append(" wp= ")
                                    .append(actor.weaponPart).append(" ??? isAvenger ").append(actor.specialType).toString());
                            // The joining actor is the local player when its id matches the
                            // logged-in config, which requires MyMidlet.config from the login
                            // packet (3). The local actor is marked premium. That flag later
                            // decides initGame, the position report to the server and the world
                            // setup at the end of this case.
                            if (actor.userId == MyMidlet.config.userId) {
                                ImageCache.clearSmallCache();
                                actor.premium = true;
                                WorldScreen.screenFlag = index;
                                MyMidlet.config.teamId = index;
                                actor.vipLevel = MyMidlet.config.vipLevel;
                                actor.selectedSlot = WorldScreen.selectNearestTarget();
                                Bounds.maps.removeAllElements();
                            }
                            // After the parts come, in order: ready flag, screen mode, clan id (-1
                            // means no clan, and then no icon short follows), point byte, and the
                            // spawn x and y.
                            actor.ready = packet.reader().readByte() == 1;
                            WorldScreen.screenMode = packet.reader().readByte();
                            MathUtil.log("UPDATE CLAND ID ");
                            int clanId;
                            if ((clanId = packet.reader().readInt()) != -1) {
                                actor.clan = new ClanInfo();
                                actor.clanId = clanId;
                                actor.clan.iconId = packet.reader().readShort();
                            }
                            actor.point = packet.reader().readByte();
                            short x = packet.reader().readShort();
                            short y = packet.reader().readShort();
                            MathUtil.log(new StringBuffer(String.valueOf(actor.nameTag))
                                    .append(" v\u1eeba v\u00e0o b\u00e0n point = ").append(actor.point).toString());
                            if (actor.premium) {
                                WorldScreen.initGame();
                            }
                            // Only actors belonging to other users are marked networked.
                            actor.networked = MyMidlet.config.userId != actor.userId;
                            if (actor.isFlyer()) {
                                actor.setPosition((int) x, (int) y);
                                actor.falling = false;
                            } else {
                                // search downwards for the first solid tile
                                int groundY;
                                // The search steps one unit at a time from the sent y and stops at
                                // the first tile with flag bit 4 set, or once y passes 1000. For
                                // example, spawn y 200 with solid ground at 260 places the actor
                                // at 260, standing in state 0.
                                for (groundY = y; (WorldScreen.mainMap.getTileFlags(x, groundY) & 4) == 0
                                        && groundY <= 1000; groundY++) {
                                }
                                // When nothing solid is found by 1000, the loop leaves groundY at
                                // 1001, and the actor keeps the sent y and stays falling.
                                if (groundY > 1000) {
                                    actor.setPosition((int) x, (int) y);
                                } else {
                                    actor.setPosition(x, groundY);
                                    if (actor.premium) {
                                        // Only the local actor reports its corrected ground
                                        // position to the server, through NetClient.sendMove.
                                        NetClient.getInstance().sendMove(x, groundY);
                                    }
                                    actor.state = 0;
                                    actor.falling = false;
                                }
                            }
                            // The local player's join brings up the world: BattleScreen.initWorld
                            // runs and the title screen is shown. Joins of other actors end
                            // without changing the screen.
                            if (actor.premium) {
                                BattleScreen.initWorld();
                                MainCanvas.titleScreen.show();
                                return;
                            }
                            return;
                        }
                        // Leave: when the slot holds the local actor, the whole world is torn
                        // down, meaning every slot, both maps, the NPC list and the small image
                        // cache. Any other actor only frees its own slot. A tip screen appears
                        // first if the title screen was showing.
                        case 1: {
                            byte index = packet.reader().readByte();
                            if (UnitManager.spawnedUnits[index] != null) {
                                if (UnitManager.spawnedUnits[index].premium) {
                                    MathUtil.log("remove all");
                                    if (MainCanvas.currentScreen == MainCanvas.titleScreen) {
                                        TipScreen.getInstance().show();
                                    }
                                    int length = UnitManager.spawnedUnits.length;
                                    for (int i = 0; i < length; i++) {
                                        if (UnitManager.spawnedUnits[i] != null) {
                                            UnitManager.spawnedUnits[i] = null;
                                        }
                                    }
                                    if (WorldScreen.mainMap != null) {
                                        WorldScreen.mainMap.clear();
                                    }
                                    if (WorldScreen.itemMap != null) {
                                        WorldScreen.itemMap.clear();
                                    }
                                    WorldScreen.npcList.removeAllElements();
                                    ImageCache.clearSmallCache();
                                    return;
                                }
                                UnitManager.spawnedUnits[index] = null;
                                return;
                            }
                            return;
                        }
                        case 2: {
                            byte index = packet.reader().readByte();
                            Actor actor;
                            // Packets naming the camera unit read no coordinates and change
                            // nothing.
                            if ((actor = UnitManager.spawnedUnits[index]) != UnitManager.getCameraUnit()) {
                                short x = packet.reader().readShort();
                                short y = packet.reader().readShort();
                                // sentX and sentY are recorded before the no-change test. When the
                                // actor already stands at the target nothing else happens.
                                // Otherwise flyers switch to state 1 toward the sent point, and
                                // walkers get a target from setSpawnedTarget.
                                actor.sentX = x;
                                actor.sentY = y;
                                if (actor.posX == x && actor.posY == y) {
                                    return;
                                }
                                if (actor.isFlyer()) {
                                    actor.state = 1;
                                    actor.sentX = x;
                                    actor.sentY = y;
                                    return;
                                }
                                UnitManager.setSpawnedTarget(index, x, y);
                                return;
                            }
                            return;
                        }
                        case 3:
                            // Arguments are evaluated left to right, so the index byte is read
                            // before the text.
                            WorldScreen.sendMessageTo(packet.reader().readByte(), packet.reader().readUTF());
                            return;
                        case 4: {
                            byte index = packet.reader().readByte();
                            if (UnitManager.spawnedUnits[index] != null) {
                                MainCanvas.titleScreen.onAction(2, UnitManager.spawnedUnits[index]);
                            }
                            return;
                        }
                        // Four parallel tables filled row by row. Each row is four bytes in the
                        // order stat, level, cost, reward. A count of 3 therefore consumes 12
                        // bytes, with row 1 starting at the fifth byte.
                        case 7: {
                            FrameTimer.reset();
                            byte count = packet.reader().readByte();
                            MenuScreen.statTable = new int[count];
                            MenuScreen.levelTable = new int[count];
                            MenuScreen.costTable = new int[count];
                            MenuScreen.rewardTable = new int[count];
                            for (int i = 0; i < count; i++) {
                                MenuScreen.statTable[i] = packet.reader().readByte();
                                MenuScreen.levelTable[i] = packet.reader().readByte();
                                MenuScreen.costTable[i] = packet.reader().readByte();
                                MenuScreen.rewardTable[i] = packet.reader().readByte();
                            }
                            MainCanvas.sidePanel.openSlots();
                            MainCanvas.sidePanel.resetLayout();
                            return;
                        }
                        // Trade exchange, selected by an action byte. Action 0 shows the player
                        // menu for an id. Action 1 resets the trade page when that player is in
                        // the world. Action 2 removes the item with the given slot from
                        // myTradeList. Action 6 delivers the partner's offer, and action 7 hides
                        // the side panel.
                        case 9: {
                            byte action = packet.reader().readByte();
                            MathUtil.log(new StringBuffer("server gui ve giao dich action = ").append(action)
                                    .toString());
                            if (action == 0) {
                                int playerId = packet.reader().readInt();
                                MainCanvas.titleScreen.showPlayerMenu(playerId);
                                return;
                            }
                            if (action == 1) {
                                int playerId = packet.reader().readInt();
                                if (UnitManager.findSpawnedById(playerId) != null) {
                                    MainCanvas.sidePanel.resetPage();
                                    MainCanvas.sidePanel.resetLayout();
                                    return;
                                }
                                return;
                            }
                            if (action == 2) {
                                byte slot = packet.reader().readByte();
                                int size = MainCanvas.sidePanel.myTradeList.size();
                                for (int i = 0; i < size; i++) {
                                    Item item;
                                    if ((item = (Item) MainCanvas.sidePanel.myTradeList.elementAt(i)).slot == slot) {
                                        MainCanvas.sidePanel.myTradeList.removeElement(item);
                                        return;
                                    }
                                }
                                return;
                            }
                            if (action == 6) {
                                // Edit mode and the partner list are reset in the side panel and,
                                // when present, the second panel before the new offer is read. The
                                // offer therefore replaces the previous one instead of extending
                                // it.
                                MainCanvas.sidePanel.editing = true;
                                if (MainCanvas.sideItem != null) {
                                    MainCanvas.sideItem.editing = true;
                                }
                                MainCanvas.sidePanel.friendTradeList.removeAllElements();
                                if (MainCanvas.sideItem != null) {
                                    MainCanvas.sideItem.friendTradeList.removeAllElements();
                                }
                                // The money int comes before the items and is stored into
                                // openedPanel once the list has been read.
                                int money = packet.reader().readInt();
                                int count = packet.reader().readUnsignedByte();
                                MathUtil.log(new StringBuffer("numC=").append(count).toString());
                                for (int i = 0; i < count; i++) {
                                    short templateId;
                                    // A template id of -1 marks an empty slot, and no further
                                    // fields follow it. item.slot is the position in the packet,
                                    // so slots keep their numbering across gaps.
                                    if ((templateId = packet.reader().readShort()) != -1) {
                                        Item item = new Item();
                                        item.template = ItemTable.get(String.valueOf(templateId));
                                        item.quantity = packet.reader().readByte();
                                        MathUtil.log(new StringBuffer("item quaitly= ").append(item.quantity).toString());
                                        item.upgrade = packet.reader().readByte();
                                        // Two UTF fields between upgrade and options are read and
                                        // discarded.
                                        packet.reader().readUTF();
                                        packet.reader().readUTF();
                                        item.slot = i;
                                        item.socketNames = new MenuList("");
                                        item.socketCount = 0;
                                        item.hasExpiry = false;
                                        byte optionCount;
                                        if ((optionCount = packet.reader().readByte()) != 0) {
                                            item.options = new ItemEffect[optionCount];
                                            for (int j = 0; j < optionCount; j++) {
                                                byte type = packet.reader().readByte();
                                                int value = packet.reader().readUnsignedShort();
                                                if (type != -1) {
                                                    item.options[j] = new ItemEffect(type, value);
                                                }
                                                // Option 15 is an hour count split into days and
                                                // hours: 50 gives 2 days and 2 hours.
                                                if (type == 15) {
                                                    item.hasExpiry = true;
                                                    item.expiryDays = value / 24;
                                                    item.expiryHours = value % 24;
                                                }
                                                // Each option 16 adds a socket. A non-zero value
                                                // names a gem template whose icon id is recorded,
                                                // while 0 counts an empty socket. Values 0, 120, 0
                                                // would give socketCount 3 and at most one icon
                                                // entry.
                                                if (type == 16) {
                                                    item.socketCount++;
                                                    ItemTemplate gem;
                                                    if (value != 0 && (gem = ItemTable.get(String.valueOf(value))) != null) {
                                                        item.socketNames.addElement(String.valueOf(gem.iconId));
                                                    }
                                                }
                                                if (type == 17) {
                                                    item.durability = value;
                                                }
                                            }
                                        }
                                        // Items go to the second panel when one exists and
                                        // otherwise to the side panel, matching where the lists
                                        // were cleared above.
                                        if (MainCanvas.sideItem == null) {
                                            MainCanvas.sidePanel.friendTradeList.addElement(item);
                                        } else {
                                            MainCanvas.sideItem.friendTradeList.addElement(item);
                                        }
                                    }
                                }
                                // Receiving the partner's offer clears the equipped flag of every
                                // inventory item and empties slotItems.
                                int length = Actor.inventory.length;
                                for (int i = 0; i < length; i++) {
                                    if (Actor.inventory[i] != null) {
                                        Actor.inventory[i].equipped = false;
                                    }
                                }
                                int activeLength = Actor.slotItems.length;
                                for (int i = 0; i < activeLength; i++) {
                                    Actor.slotItems[i] = null;
                                }
                                FrameTimer.reset();
                                // With a single panel, money goes to the side panel, and list mode
                                // is switched off only if tab 2 is selected. With a second panel,
                                // that panel gets both.
                                if (MainCanvas.sideItem == null) {
                                    MainCanvas.sidePanel.openedPanel = money;
                                    if (MainCanvas.sidePanel.selectedTab == 2) {
                                        MainCanvas.sidePanel.setListMode(false);
                                        return;
                                    }
                                    return;
                                }
                                MainCanvas.sideItem.setListMode(false);
                                MainCanvas.sideItem.openedPanel = money;
                                return;
                            }
                            // Action 7 hides the side panel only while it is visible.
                            if (action == 7) {
                                FrameTimer.reset();
                                if (MainCanvas.sidePanel.active) {
                                    MainCanvas.sidePanel.hide();
                                    return;
                                }
                            }
                            return;
                        }
                        // NPC list for the world, rebuilt from scratch. Each record holds an
                        // ignored byte, x, y, a template byte, then four shorts passed on as
                        // frames, frame width, frame height and speed. Template 6 records are read
                        // in full but not listed. The record's position in the packet, not the
                        // ignored byte, is the first constructor argument.
                        case 10: {
                            WorldScreen.npcList.removeAllElements();
                            byte count = packet.reader().readByte();
                            MathUtil.log(new StringBuffer("NPC size= ").append(count).toString());
                            for (int i = 0; i < count; i++) {
                                packet.reader().readByte();
                                short x = packet.reader().readShort();
                                short y = packet.reader().readShort();
                                byte template = packet.reader().readByte();
                                MathUtil.log(new StringBuffer("template = ").append(template).toString());
                                short frames = packet.reader().readShort();
                                short frameWidth = packet.reader().readShort();
                                short frameHeight = packet.reader().readShort();
                                short speed = packet.reader().readShort();
                                MathUtil.log(new StringBuffer("============= ").append(x).append(" == ")
                                        .append(frames).toString());
                                if (template != 6) {
                                    WorldScreen.npcList.addElement(new NpcEntry(i, x, y, template, frames, frameWidth,
                                            frameHeight, speed));
                                }
                            }
                            return;
                        }
                        // NPC dialog. It applies only when the addressed NPC is the one the camera
                        // unit's npc field refers to; otherwise the text and options stay unread.
                        // The menu starts with a fixed entry (code 19), followed by one entry per
                        // server option (code 8), all handled by the title screen.
                        case 12: {
                            byte npcId = packet.reader().readByte();
                            MathUtil.log(new StringBuffer("npc id= ").append(npcId).toString());
                            int size = WorldScreen.npcList.size();
                            for (int i = 0; i < size; i++) {
                                NpcEntry npc;
                                if ((npc = (NpcEntry) WorldScreen.npcList.elementAt(i)).npcId == npcId
                                        && npc.equals(UnitManager.getCameraUnit().npc)) {
                                    String text = packet.reader().readUTF();
                                    byte optionCount = packet.reader().readByte();
                                    MenuList menu = new MenuList("menu");
                                    menu.addElement(new MenuItem("Chi\u1ebfn \u0111\u1ea5u", MainCanvas.titleScreen, 19, null));
                                    for (int j = 0; j < optionCount; j++) {
                                        menu.addElement(new MenuItem(packet.reader().readUTF(), MainCanvas.titleScreen, 8, null));
                                    }
                                    // When a scroll menu is already open, the new one is
                                    // discarded, so one NPC dialog does not replace another. If
                                    // Actor.menuOpened was set, it is cleared and the selection
                                    // moves to the first entry.
                                    if (!MainCanvas.scrollMenu.active) {
                                        MainCanvas.scrollMenu.open(menu);
                                        int template = npc.template;
                                        int npcX = npc.x;
                                        int npcY = npc.y;
                                        MessageBox2.showWithResult(template, text);
                                        if (Actor.menuOpened) {
                                            Actor.menuOpened = false;
                                            MainCanvas.scrollMenu.selected = 0;
                                            return;
                                        }
                                    }
                                    return;
                                }
                            }
                            return;
                        }
                        // Ready flag for a world actor. For an empty slot the flag byte is left
                        // unread.
                        case 13: {
                            byte index = packet.reader().readByte();
                            if (UnitManager.spawnedUnits[index] != null) {
                                UnitManager.spawnedUnits[index].ready = packet.reader().readByte() == 1;
                                return;
                            }
                            return;
                        }
                        // Unlock lists, selected by an action byte. Action 0 first locks every
                        // Boss in Bounds.mapFiles, then unlocks those whose id appears in the
                        // packet, so anything not listed ends up locked. Action 3 disables the
                        // first rankNames.length tabs and enables the indexes sent.
                        case 14: {
                            int action;
                            if ((action = packet.reader().readByte()) == 0) {
                                byte count = packet.reader().readByte();
                                int size = Bounds.mapFiles.size();
                                for (int i = 0; i < size; i++) {
                                    ((Boss) Bounds.mapFiles.elementAt(i)).unlocked = false;
                                }
                                for (int i = 0; i < count; i++) {
                                    byte iconId = packet.reader().readByte();
                                    for (int j = 0; j < size; j++) {
                                        Boss icon;
                                        if ((icon = (Boss) Bounds.mapFiles.elementAt(j)).id == iconId) {
                                            icon.unlocked = true;
                                        }
                                    }
                                }
                                // The list view is opened unless tab 26 is already current, and
                                // the layout is reset only while the panel is hidden.
                                if (MainCanvas.sidePanel.currentTab != 26) {
                                    MainCanvas.sidePanel.showCardList();
                                }
                                if (!MainCanvas.sidePanel.active) {
                                    MainCanvas.sidePanel.resetLayout();
                                }
                            }
                            if (action == 3) {
                                byte count = packet.reader().readByte();
                                int length = MenuScreen.rankNames.length;
                                for (int i = 0; i < length; i++) {
                                    MainCanvas.sidePanel.tabEnabled[i] = false;
                                }
                                for (int i = 0; i < count; i++) {
                                    MainCanvas.sidePanel.tabEnabled[packet.reader().readByte()] = true;
                                }
                                if (MainCanvas.sidePanel.currentTab != 27) {
                                    MainCanvas.sidePanel.showStageList();
                                }
                                if (!MainCanvas.sidePanel.active) {
                                    MainCanvas.sidePanel.resetLayout();
                                }
                                return;
                            }
                            return;
                        }
                        // Refresh of a world actor without repositioning. Unlike sub 0, an
                        // existing Actor in the slot is reused, and no ready flag, screen mode,
                        // clan or coordinates follow the point byte.
                        case 15: {
                            byte index = packet.reader().readByte();
                            MathUtil.log(new StringBuffer("join index= ").append(index).toString());
                            if (UnitManager.spawnedUnits[index] == null) {
                                UnitManager.spawnedUnits[index] = new Actor();
                            }
                            Actor actor = UnitManager.spawnedUnits[index];
                            actor.userId = packet.reader().readInt();
                            actor.nameTag = packet.reader().readUTF();
                            actor.clanId = packet.reader().readShort();
                            actor.exp = packet.reader().readInt();
                            actor.updateLevel();
                            actor.headPart = packet.reader().readShort();
                            actor.legPart = packet.reader().readShort();
                            actor.bodyPart = packet.reader().readShort();
                            actor.maskPart = packet.reader().readShort();
                            actor.backPart = packet.reader().readShort();
                            actor.weaponPart = packet.reader().readShort();
                            actor.teamId = index;
                            actor.specialType = packet.reader().readByte();
                            if (actor.isFlyer()) {
                                actor.flying = true;
                                actor.state = 2;
                                actor.falling = false;
                            } else {
                                actor.falling = true;
                            }
                            MathUtil.log(new StringBuffer("joint id= ").append(actor.userId).append(", name=")
                                    .append(actor.nameTag).append(", exp=").append(actor.exp).append(" head= ")
                                    .append(actor.headPart).append(" leg= ").append(actor.legPart).append(" body=")
                                    .append(actor.bodyPart).append(" hat= ").append(actor.maskPart).append(" wp= ")
                                    .append(actor.weaponPart).append(" ??? isAvenger ").append(actor.specialType).toString());
                            if (actor.userId == MyMidlet.config.userId) {
                                actor.premium = true;
                                WorldScreen.screenFlag = index;
                                MyMidlet.config.teamId = index;
                                actor.vipLevel = MyMidlet.config.vipLevel;
                                // For the local player, the nearest target goes to the camera unit
                                // rather than to this actor.
                                UnitManager.getCameraUnit().selectedSlot = WorldScreen.selectNearestTarget();
                            }
                            actor.point = packet.reader().readByte();
                            actor.networked = MyMidlet.config.userId != actor.userId;
                            // For a flyer, the camera unit's targetY and lastSentY are set to its
                            // current y, and the refreshed actor stops falling. Other actors start
                            // falling.
                            if (actor.isFlyer()) {
                                Actor me = UnitManager.getCameraUnit();
                                me.targetY = me.posY;
                                me.lastSentY = (short) me.posY;
                                actor.falling = false;
                                return;
                            }
                            actor.falling = true;
                            return;
                        }
                        default:
                            return;
                    }
                }
                // Terrain piece updates. Action 1 clears Bounds.holeInfo. Action 0 replaces the
                // pixel data of listed map pieces; other actions read nothing more.
                case -92: {
                    MathUtil.log("LAY LAI CUC DATTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTT");
                    byte action;
                    if ((action = packet.reader().readByte()) == 1) {
                        Bounds.holeInfo.removeAllElements();
                    }
                    if (action == 0) {
                        byte count = packet.reader().readByte();
                        for (int i = 0; i < count; i++) {
                            // Each entry is a piece index short into Bounds.maps, an int pixel
                            // count, and that many ints. A piece of 100 pixels costs 2 + 4 + 400
                            // bytes. dirty is set after the data has been replaced.
                            short pieceIndex = packet.reader().readShort();
                            int length = packet.reader().readInt();
                            MathUtil.log(new StringBuffer("lent = ").append(length).toString());
                            ResourceLoader piece = (ResourceLoader) Bounds.maps.elementAt(pieceIndex);
                            piece.rgbData = new int[length];
                            for (int j = 0; j < length; j++) {
                                piece.rgbData[j] = packet.reader().readInt();
                            }
                            piece.dirty = true;
                        }
                        return;
                    }
                    return;
                }
                case -91: {
                    // Skill effects in battle, selected by an action byte. The timer is reset
                    // before any action runs.
                    byte action = packet.reader().readByte();
                    FrameTimer.reset();
                    if (action == 0) {
                        byte targetIndex = packet.reader().readByte();
                        byte sourceIndex = packet.reader().readByte();
                        Actor actor = UnitManager.units[targetIndex];
                        // Action 0: the target unit takes the source unit's look and HP, while a
                        // replacement Actor keeps the target's own parts, special type and max HP
                        // under the source's name. When either slot is empty, no swap happens.
                        if (UnitManager.units[sourceIndex] != null && UnitManager.units[targetIndex] != null) {
                            Actor source = UnitManager.units[sourceIndex];
                            actor.replaced = true;
                            actor.replacement = new Actor();
                            actor.replacement.headPart = actor.headPart;
                            actor.replacement.legPart = actor.legPart;
                            actor.replacement.bodyPart = actor.bodyPart;
                            actor.replacement.weaponPart = actor.weaponPart;
                            actor.replacement.maskPart = actor.maskPart;
                            actor.replacement.backPart = actor.backPart;
                            actor.replacement.specialType = actor.specialType;
                            actor.replacement.maxHp = actor.maxHp;
                            actor.replacement.nameTag = source.nameTag;
                            // The replacement's team depends on the viewer. If the local active
                            // unit is on the target's team, the replacement keeps the target's
                            // team; otherwise it takes the source's. -63 applies the same rule to
                            // units owned by a replaced unit.
                            if (UnitManager.getActiveUnit().team == actor.team) {
                                actor.replacement.team = actor.team;
                            } else {
                                actor.replacement.team = source.team;
                            }
                            actor.headPart = source.headPart;
                            actor.legPart = source.legPart;
                            actor.bodyPart = source.bodyPart;
                            actor.weaponPart = source.weaponPart;
                            actor.maskPart = source.maskPart;
                            actor.backPart = source.backPart;
                            actor.specialType = source.specialType;
                            actor.hp = source.hp;
                            actor.maxHp = source.maxHp;
                            // The HP bar spans 25 and uses integer division. For example, hp 300
                            // of 1200 gives 7500 / 1200, which truncates to 6.
                            actor.hpBarLength = source.hp * 25 / source.maxHp;
                        }
                        new Effect(actor.posX, actor.posY, (byte) 9);
                    }
                    if (action == 1) {
                        // Actions 1 to 3 set a mode flag on the local unit and open a two-entry
                        // menu. The first entry is the same in all three (code 1019). The second
                        // is specific to the mode (15002, 15004 or 15005) and carries the local
                        // unit. MainCanvas.menuScreen handles both entries.
                        UnitManager.units[BattleScreen.myIndex].targetMode = true;
                        MenuList menu = new MenuList("");
                        menu.addElement(new MenuItem("B\u1eafn", MainCanvas.menuScreen, 1019, null));
                        menu.addElement(new MenuItem("Ch\u1ecdn m\u1ee5c ti\u00eau", MainCanvas.menuScreen, 15002,
                                UnitManager.units[BattleScreen.myIndex]));
                        MainCanvas.scrollMenu.open(menu);
                    }
                    if (action == 2) {
                        UnitManager.units[BattleScreen.myIndex].cloneMode = true;
                        MenuList menu = new MenuList("");
                        menu.addElement(new MenuItem("B\u1eafn", MainCanvas.menuScreen, 1019, null));
                        menu.addElement(new MenuItem("Nh\u00e2n b\u1ea3n", MainCanvas.menuScreen, 15004,
                                UnitManager.units[BattleScreen.myIndex]));
                        MainCanvas.scrollMenu.open(menu);
                    }
                    if (action == 3) {
                        UnitManager.units[BattleScreen.myIndex].thunderMode = true;
                        MenuList menu = new MenuList("");
                        menu.addElement(new MenuItem("B\u1eafn", MainCanvas.menuScreen, 1019, null));
                        menu.addElement(new MenuItem("S\u1ea5m s\u00e9t", MainCanvas.menuScreen, 15005,
                                UnitManager.units[BattleScreen.myIndex]));
                        MainCanvas.scrollMenu.open(menu);
                    }
                    if (action == 4) {
                        // Action 4: one ignored byte, a hole size, then count points. More than
                        // one point switches the camera shake to type 4. Each point gets effect 17
                        // from the camera's y down to it, effect 9, a terrain hole of holeSize
                        // through handleTouch, and three capped particle effects with random
                        // values.
                        packet.reader().readByte();
                        byte holeSize = packet.reader().readByte();
                        byte count;
                        if ((count = packet.reader().readByte()) > 1) {
                            Camera.shakeType = 4;
                        }
                        short[] xs = new short[count];
                        short[] ys = new short[count];
                        for (int i = 0; i < count; i++) {
                            xs[i] = packet.reader().readShort();
                            ys[i] = packet.reader().readShort();
                            new Effect(xs[i], Camera.cameraY, xs[i], ys[i], (byte) 17);
                            new Effect(xs[i], ys[i], (byte) 9);
                            BattleScreen.terrain.handleTouch(xs[i], ys[i], holeSize);
                            BattleScreen.actionMenu.addCappedEffect(xs[i], ys[i], MathUtil.random(7),
                                    MathUtil.random(-11, -8), (byte) 3);
                            BattleScreen.actionMenu.addCappedEffect(xs[i], ys[i], MathUtil.random(6),
                                    MathUtil.random(-11, -7), (byte) 3);
                            BattleScreen.actionMenu.addCappedEffect(xs[i], ys[i], MathUtil.random(5),
                                    MathUtil.random(-11, -7), (byte) 3);
                        }
                    }
                    if (action == 5) {
                        // Action 5 opens its menu only when at least one valid target exists. A
                        // valid target is a living, non-NPC unit of another user, on the other
                        // team, with status 0 and a user id of at least -1000000. With no such
                        // unit nothing is shown.
                        int count = 0;
                        int length = UnitManager.units.length;
                        for (int i = 0; i < length; i++) {
                            if (UnitManager.units[i] != null) {
                                Actor me = UnitManager.units[BattleScreen.myIndex];
                                if (UnitManager.units[i].userId != me.userId && UnitManager.units[i].userId >= -1000000
                                        && UnitManager.units[i].status == 0 && !UnitManager.units[i].isNpc
                                        && UnitManager.units[i].hp > 0
                                        && UnitManager.units[i].team != me.team) {
                                    count++;
                                }
                            }
                        }
                        if (count != 0) {
                            UnitManager.units[BattleScreen.myIndex].disguiseMode = true;
                            MenuList menu = new MenuList("");
                            menu.addElement(new MenuItem("B\u1eafn", MainCanvas.menuScreen, 1019, null));
                            menu.addElement(new MenuItem("Gi\u1ea3 d\u1ea1ng", MainCanvas.menuScreen, 15000,
                                    UnitManager.units[BattleScreen.myIndex]));
                            MainCanvas.scrollMenu.open(menu);
                            return;
                        }
                        return;
                    }
                    return;
                }
                case -90: {
                    // Appearance change for one player. It is always written to Actor.current, and
                    // also to the camera unit when that unit's user id matches. The part order
                    // here is head, leg, body, hat, accessory, weapon.
                    int playerId = packet.reader().readInt();
                    short head = packet.reader().readShort();
                    short leg = packet.reader().readShort();
                    short body = packet.reader().readShort();
                    short hat = packet.reader().readShort();
                    short accessory = packet.reader().readShort();
                    short weapon = packet.reader().readShort();
                    Actor avatar = Actor.current;
                    avatar.headPart = head;
                    avatar.legPart = leg;
                    avatar.bodyPart = body;
                    avatar.maskPart = hat;
                    avatar.backPart = accessory;
                    avatar.weaponPart = weapon;
                    avatar.specialType = packet.reader().readByte();
                    if (avatar.isFlyer()) {
                        avatar.state = 2;
                    }
                    avatar = UnitManager.getCameraUnit();
                    if (avatar != null && playerId == avatar.userId) {
                        avatar.headPart = head;
                        avatar.legPart = leg;
                        avatar.bodyPart = body;
                        avatar.maskPart = hat;
                        avatar.backPart = accessory;
                        avatar.weaponPart = weapon;
                        avatar.specialType = Actor.current.specialType;
                        // The flyer test uses Actor.current's special type, which was just copied
                        // to the camera unit. Flyers stop falling and set the camera unit's y
                        // targets to its current y; all others resume falling.
                        if (Actor.current.isFlyer()) {
                            Actor.current.falling = false;
                            avatar.falling = false;
                            avatar.targetY = avatar.posY;
                            avatar.lastSentY = (short) avatar.posY;
                            return;
                        }
                        Actor.current.falling = true;
                        avatar.falling = true;
                    }
                    return;
                }
                case -89:
                    MainCanvas.showAgeHint = packet.reader().readByte() == 1;
                    return;
                case -71: {
                    // Account result. On failure the server's message is shown. On success the
                    // player is logged out, the saved name under userAo is cleared, and the
                    // account screen is shown again.
                    boolean success = packet.reader().readBoolean();
                    MathUtil.log(new StringBuffer("isRes= ").append(success).toString());
                    if (!success) {
                        MainCanvas.showMessage(packet.reader().readUTF());
                        return;
                    }
                    AccountManager.getInstance().logout();
                    Preferences.saveString("userAo", "");
                    MainCanvas.closeDialog();
                    AccountManager.getInstance().show();
                    return;
                }
                case -70: {
                    // Long message box. Type 0 adds only a close entry. Type 1 reads an action
                    // string and a label, and adds an entry that hands the string to the box with
                    // code 1000. Other types add no menu.
                    MathUtil.log("BIG MESSAGE .......................................");
                    MainCanvas.closeDialog();
                    MessageBox2.show(packet.reader().readUTF(), 100000);
                    byte type;
                    if ((type = packet.reader().readByte()) == 0) {
                        MenuList menu = new MenuList("menu");
                        menu.addElement(new MenuItem(Strings.close(), MessageBox2.current, 1001, null));
                        MainCanvas.scrollMenu.open(menu);
                    }
                    if (type == 1) {
                        String actionData = packet.reader().readUTF();
                        String label = packet.reader().readUTF();
                        MenuList menu = new MenuList("menu");
                        menu.addElement(new MenuItem(label, MessageBox2.current, 1000, actionData));
                        menu.addElement(new MenuItem(Strings.close(), MessageBox2.current, 1001, null));
                        MainCanvas.scrollMenu.open(menu);
                    }
                    return;
                }
                case -68: {
                    // Boss actions, selected by a type byte after the boss index. Types 0 and 2
                    // cast the boss to EffectActor, so they expect a unit that -63 created as one.
                    byte bossIndex = packet.reader().readByte();
                    byte type = packet.reader().readByte();
                    MathUtil.log(new StringBuffer("type boss= ").append(type).toString());
                    switch (type) {
                        case 0: {
                            if (UnitManager.units[bossIndex] != null) {
                                UnitManager.units[bossIndex].state = 20;
                                ((EffectActor) UnitManager.units[bossIndex]).startRecovery();
                                BattleScreen.cameraController.focusOn(bossIndex);
                            }
                            Sound.playMove();
                            // Type 0 carries a list of landing points. For each point the camera
                            // moves there (held from the first point), effect 29 and shake type 2
                            // are triggered, a type 61 bullet is added when the shot byte is
                            // non-zero, and a nested list of players is moved.
                            byte count = packet.reader().readByte();
                            MathUtil.log(new StringBuffer("n=").append(count).toString());
                            for (int i = 0; i < count; i++) {
                                byte hasShot = packet.reader().readByte();
                                short x = packet.reader().readShort();
                                short y = packet.reader().readShort();
                                BattleScreen.cameraController.moveTo(x, y);
                                if (i == 0) {
                                    BattleScreen.holdCamera();
                                }
                                Pool.add(new EffectFactory(29, x, y));
                                Camera.shakeType = 2;
                                if (hasShot != 0) {
                                    BattleScreen.shot.bullets.addElement(new Bullet((byte) 61, new short[]{x},
                                            new short[]{y}, bossIndex));
                                }
                                // number of players moved by this landing
                                byte movedCount = packet.reader().readByte();
                                for (int j = 0; j < movedCount; j++) {
                                    byte playerIndex = packet.reader().readByte();
                                    short px = packet.reader().readShort();
                                    short py = packet.reader().readShort();
                                    Actor actor;
                                    // Moved players are placed directly: x goes into sentX,
                                    // targetX and posX, and y into sentY and posY.
                                    if ((actor = UnitManager.units[playerIndex]) != null) {
                                        actor.sentX = px;
                                        actor.targetX = px;
                                        actor.posX = px;
                                        actor.sentY = py;
                                        actor.posY = py;
                                    }
                                }
                            }
                            return;
                        }
                        case 1: {
                            byte targetIndex = packet.reader().readByte();
                            if (UnitManager.units[bossIndex] != null && UnitManager.units[targetIndex] != null) {
                                UnitManager.units[bossIndex].faceTarget(UnitManager.units[targetIndex].posX);
                                UnitManager.units[bossIndex].state = 21;
                            }
                            Sound.playMove();
                            return;
                        }
                        case 2: {
                            // Type 2: the boss's angle is computed from the aim point minus the
                            // target's position; aim (120, 80) with the target at (100, 100) gives
                            // MathUtil.angle(20, -20). Home position and target slot are stored
                            // for state 22, and the camera is released even when the target slot
                            // is empty.
                            short homeX = packet.reader().readShort();
                            short homeY = packet.reader().readShort();
                            byte targetIndex = packet.reader().readByte();
                            short aimX = packet.reader().readShort();
                            short aimY = packet.reader().readShort();
                            EffectActor boss = (EffectActor) UnitManager.units[bossIndex];
                            boss.targetX = aimX;
                            boss.targetY = aimY;
                            Actor target;
                            if ((target = UnitManager.units[targetIndex]) != null) {
                                boss.angle = MathUtil.angle(aimX - target.posX, aimY - target.posY);
                                boss.faceTarget(target.posX);
                                boss.sentX = target.posX;
                                boss.sentY = target.posY;
                                boss.state = 22;
                                boss.homeX = homeX;
                                boss.homeY = homeY;
                                boss.targetSlot = targetIndex;
                            }
                            BattleScreen.releaseCamera();
                            return;
                        }
                        case 3:
                            BattleScreen.windX = packet.reader().readShort();
                            return;
                        default:
                            return;
                    }
                }
                case -67:
                    MainCanvas.menuScreen.show();
                    MainCanvas.sidePanel.hide();
                    FrameTimer.reset();
                    return;
                case -66: {
                    // Consumables after a turn, in two modes chosen by the flag byte. In mode 1,
                    // every non-type-12 slot item loses one. The first type-12 item loses five and
                    // any later type-12 item loses one, and items at or below zero are removed.
                    // Two type-12 items holding 7 each end with 2 and 6.
                    if (packet.reader().readByte() == 1) {
                        int hpItemCount = 0;
                        int length = Actor.slotItems.length;
                        for (int i = 0; i < length; i++) {
                            Item item;
                            if ((item = Actor.slotItems[i]) != null) {
                                if (item.template.type != 12) {
                                    item.quantity--;
                                    MathUtil.log(new StringBuffer("so luong bao hiem = ").append(item.quantity).toString());
                                    if (item.quantity <= 0) {
                                        MathUtil.log(new StringBuffer("vi tri thu ").append(i).append(" = null").toString());
                                        Actor.slotItems[i] = null;
                                    }
                                } else if (++hpItemCount == 1) {
                                    item.quantity -= 5;
                                    if (item.quantity <= 0) {
                                        Actor.slotItems[i] = null;
                                    }
                                } else {
                                    item.quantity--;
                                    if (item.quantity <= 0) {
                                        Actor.slotItems[i] = null;
                                    }
                                }
                            }
                        }
                        return;
                    }
                    // Other mode: if any slot item has type 15, type-12 items are spared. All
                    // other items lose one and are removed only when they land exactly on zero.
                    int guarded = 0;
                    int length = Actor.slotItems.length;
                    for (int i = 0; i < length; i++) {
                        Item item;
                        if ((item = Actor.slotItems[i]) != null && item.template.type == 15) {
                            guarded = 1;
                            break;
                        }
                    }
                    for (int i = 0; i < length; i++) {
                        Item item;
                        if ((item = Actor.slotItems[i]) != null) {
                            if (item.template.type != 12) {
                                if (--item.quantity == 0) {
                                    Actor.slotItems[i] = null;
                                }
                            } else if (guarded == 0 && --item.quantity == 0) {
                                Actor.slotItems[i] = null;
                            }
                        }
                    }
                    return;
                }
                case -64: {
                    // Move with silentMove set. Case 21 checks this flag and skips its sound for
                    // the unit, while this case plays the sound itself. Nothing in this class
                    // clears the flag.
                    byte index = packet.reader().readByte();
                    short x = packet.reader().readShort();
                    short y = packet.reader().readShort();
                    Actor actor = UnitManager.units[index];
                    actor.sentX = x;
                    actor.sentY = y;
                    actor.silentMove = true;
                    if (actor.posX == x && actor.posY == y) {
                        return;
                    }
                    UnitManager.setTargetPosition(index, x, y);
                    Sound.playMove();
                    return;
                }
                case -63: {
                    // Spawn of a boss or extra unit. One byte is ignored, then come the slot index
                    // and a user id. Ids -54 to -57 create EffectActor variants 1 to 4; any other
                    // id creates a plain Actor.
                    FrameTimer.reset();
                    packet.reader().readByte();
                    byte index = packet.reader().readByte();
                    int bossId;
                    Actor boss;
                    if ((bossId = packet.reader().readInt()) == -54) {
                        boss = new EffectActor((byte) 1);
                    } else if (bossId == -55) {
                        boss = new EffectActor((byte) 2);
                    } else if (bossId == -56) {
                        boss = new EffectActor((byte) 3);
                    } else if (bossId == -57) {
                        boss = new EffectActor((byte) 4);
                    } else {
                        boss = new Actor();
                    }
                    boss.teamId = index;
                    boss.userId = bossId;
                    boss.nameTag = packet.reader().readUTF();
                    boss.headPart = packet.reader().readShort();
                    boss.legPart = packet.reader().readShort();
                    boss.bodyPart = packet.reader().readShort();
                    boss.maskPart = packet.reader().readShort();
                    boss.backPart = packet.reader().readShort();
                    boss.weaponPart = packet.reader().readShort();
                    boss.posX = packet.reader().readShort();
                    boss.posY = packet.reader().readShort();
                    boss.maxHp = packet.reader().readShort();
                    byte spawnType = packet.reader().readByte();
                    MathUtil.log(new StringBuffer("BOSS TYPE=================================").append(spawnType)
                            .append(" hp = ").append(boss.maxHp).toString());
                    boss.initState(boss.posX, boss.posY, true, boss.facing, boss.maxHp, 1000);
                    // Negative user ids are NPCs on team 2. Others get a team by slot parity: slot
                    // 5 is team 1 and slot 4 is team 0, the same rule as the join packet 8.
                    if (boss.userId < 0) {
                        boss.isNpc = true;
                        boss.team = 2;
                    } else {
                        boss.team = (byte) (boss.teamId % 2 == 0 ? 0 : 1);
                    }
                    UnitManager.units[boss.teamId] = boss;
                    // Spawn type 0 drops the unit in. A marker is placed 30 px left of and 150 px
                    // above the landing point, and the unit starts 108 px above it with descendY
                    // set to the landing y. The camera is held on it and menuTimer is set to 100.
                    // A BattleScreen is created first if none exists.
                    if (spawnType == 0) {
                        Rider marker = new Rider(boss.posY);
                        marker.animFrame = 0;
                        marker.x = boss.posX - 30;
                        marker.y = boss.posY - 150;
                        if (MainCanvas.menuScreen == null) {
                            MainCanvas.menuScreen = new BattleScreen();
                        }
                        MainCanvas.menuScreen.markers.addElement(marker);
                        boss.descendY = boss.posY;
                        boss.descending = true;
                        boss.setPosition(boss.posX, boss.posY - 108);
                        if (BattleScreen.cameraController != null) {
                            BattleScreen.cameraController.moveTo(boss.posX, boss.posY);
                            BattleScreen.holdCamera();
                        }
                        MainCanvas.menuTimer = 100;
                    }
                    if (spawnType == 3) {
                        boss.startCarry(true);
                    }
                    if (spawnType == 4) {
                        boss.startSpecialAttack(true);
                    }
                    // Spawn type 10 reads a special type and an owner slot. With an owner, the
                    // unit joins the owner's team. When the owner is disguised, the viewer rule
                    // from -91 chooses between owner.team and the replacement's team.
                    if (spawnType == 10) {
                        boss.specialType = packet.reader().readByte();
                        byte ownerIndex;
                        if ((ownerIndex = packet.reader().readByte()) != -1) {
                            Actor owner;
                            if (!(owner = UnitManager.units[ownerIndex]).replaced) {
                                boss.team = owner.team;
                            } else if (UnitManager.getActiveUnit().team == owner.team) {
                                boss.team = owner.team;
                            } else {
                                boss.team = owner.replacement.team;
                            }
                            boss.state = 3;
                            return;
                        }
                    }
                    return;
                }
                case -62:
                    // Payment card data: two code lists split on newlines, each with its prompt.
                    // The mode-one menu gets four entries.
                    MainCanvas.currencyIndex = 0;
                    MainCanvas.goldCardCodes = MathUtil.split(packet.reader().readUTF(), "\n", 0);
                    MainCanvas.goldCardPrompt = packet.reader().readUTF();
                    MainCanvas.gemCardCodes = MathUtil.split(packet.reader().readUTF(), "\n", 0);
                    MainCanvas.gemCardPrompt = packet.reader().readUTF();
                    GameInit.menuItems[GameInit.MODE_ONE] = new String[]{Strings.shopLabel(),
                            Strings.specialShopLabel(), "N\u1ea1p v\u00e0ng", "N\u1ea1p ng\u1ecdc"};
                    return;
                case -60: {
                    // Large image pack, in three actions. Action 0 carries the server's version
                    // and name. Action 1 carries the version being downloaded and the image total.
                    // Action 2 carries one image and is handled only after loading has started.
                    byte action;
                    if ((action = packet.reader().readByte()) == 0) {
                        BattleScreen.serverBigVersion = packet.reader().readByte();
                        // When the bundled Big0.png resource can be loaded, the server version is
                        // saved as the local vcBig before being read back below.
                        if (MainCanvas.loadResourceImage("/Big0.png") != null) {
                            Preferences.saveInt("vcBig", BattleScreen.serverBigVersion);
                        }
                        MainCanvas.gameScreen.serverName = packet.reader().readUTF();
                        BattleScreen.bigVersion = Preferences.getInt("vcBig");
                        MathUtil.log(new StringBuffer("vBig= ").append(BattleScreen.serverBigVersion).append(" @@ ")
                                .append(MainCanvas.gameScreen.serverName).append(" @@ vcBig=")
                                .append(BattleScreen.bigVersion).toString());
                        ImageCache.reload();
                        HomeScreen.needsRefresh = true;
                        if (MainCanvas.currentScreen != AccountManager.getInstance()) {
                            MainCanvas.gameScreen.show();
                        }
                    }
                    if (action == 1) {
                        BattleScreen.bigVersion = packet.reader().readByte();
                        HomeScreen.totalImages = packet.reader().readShort();
                    }
                    if (action == 2 && HomeScreen.loadingStarted) {
                        String fileName = packet.reader().readUTF();
                        int length = packet.reader().readInt();
                        // The declared length must be non-negative and fit in the bytes left.
                        // Otherwise the IOException ends the packet through the outer catch, with
                        // nothing saved and the counter unchanged.
                        if (length < 0 || length > packet.reader().available()) {
                            throw new IOException("invalid image length");
                        }
                        byte[] data = new byte[length];
                        packet.reader().read(data, 0, length);
                        Preferences.saveBytes(fileName, data);
                        // Progress is the integer share of images received: 3 of 12 gives 25. If
                        // totalImages is still 0, the division throws after the file was saved.
                        // The final image stores the version and reloads everything.
                        HomeScreen.loadProgress = ++HomeScreen.loadCounter * 100 / HomeScreen.totalImages;
                        if (HomeScreen.loadCounter == HomeScreen.totalImages) {
                            Preferences.saveInt("vcBig", BattleScreen.bigVersion);
                            HomeScreen.dataLoaded = true;
                            ImageCache.reload();
                            HomeScreen.needsRefresh = true;
                            Background.loadBackground(0);
                            MainCanvas.gameScreen.show();
                        }
                        MathUtil.log(new StringBuffer("BIG IMAGE ").append(fileName).toString());
                        return;
                    }
                    return;
                }
                case -59: {
                    byte action = packet.reader().readByte();
                    // The config Actor is created when missing, so these fields can be stored
                    // before login. The login packet 3 installs a new config Actor, which does not
                    // carry them over.
                    if (MyMidlet.config == null) {
                        MyMidlet.config = new Actor();
                    }
                    Actor me = MyMidlet.config;
                    switch (action) {
                        case 0:
                            me.accountInfo = packet.reader().readUTF();
                            me.contactInfo = packet.reader().readUTF();
                            return;
                        case 1:
                            FrameTimer.reset();
                            me.vipType = packet.reader().readByte();
                            return;
                        case 2:
                            me.vipLevel = packet.reader().readUnsignedByte();
                            Config.refresh();
                            return;
                        case 3: {
                            int playerId = packet.reader().readInt();
                            int vipLevel = packet.reader().readUnsignedByte();
                            Actor actor;
                            if ((actor = UnitManager.findUnitById(playerId)) != null) {
                                actor.vipLevel = vipLevel;
                            }
                            Config.refresh();
                            return;
                        }
                        default:
                            return;
                    }
                }
                case -58: {
                    // Server-driven login: the name is saved under userAo, and a login is started
                    // with an empty password and a final byte of 1. autoLogin is set before the
                    // request goes out.
                    AccountManager.getInstance().autoLogin = true;
                    String userName = packet.reader().readUTF();
                    Preferences.saveString("userAo", userName);
                    NetClient.getInstance().login(userName, "", "3.7.1", (byte) 1);
                    MainCanvas.showTextPopup(Strings.pleaseWait());
                    return;
                }
                case -57: {
                    // Top lists. All category names come first (for tab 18, each with an empty
                    // second line), then the players of each category. Each player record is a
                    // rank followed by the -126 profile fields, with a topInfo string between the
                    // kind byte and the clan icon.
                    byte count = packet.reader().readByte();
                    MathUtil.log(new StringBuffer("nTop Name= ").append(count).toString());
                    Actor.actorGrid = new Actor[count][];
                    MainCanvas.sidePanel.tabLabels[18] = new String[count][];
                    for (int i = 0; i < count; i++) {
                        MainCanvas.sidePanel.tabLabels[18][i] = new String[2];
                        MainCanvas.sidePanel.tabLabels[18][i][0] = packet.reader().readUTF();
                        MainCanvas.sidePanel.tabLabels[18][i][1] = "";
                    }
                    for (int i = 0; i < count; i++) {
                        byte size = packet.reader().readByte();
                        MathUtil.log(new StringBuffer("i= ").append(i).append(" top size= ").append(size).toString());
                        Actor.actorGrid[i] = new Actor[size];
                        for (int j = 0; j < size; j++) {
                            Actor actor = new Actor();
                            actor.rank = packet.reader().readInt();
                            actor.userId = packet.reader().readInt();
                            actor.nameTag = packet.reader().readUTF();
                            actor.headPart = packet.reader().readShort();
                            actor.maskPart = packet.reader().readShort();
                            actor.bodyPart = packet.reader().readShort();
                            actor.legPart = packet.reader().readShort();
                            actor.backPart = packet.reader().readShort();
                            actor.weaponPart = packet.reader().readShort();
                            actor.exp = packet.reader().readInt();
                            actor.updateLevel();
                            actor.kind = packet.reader().readByte();
                            actor.topInfo = packet.reader().readUTF();
                            actor.clan = new ClanInfo();
                            actor.clan.iconId = packet.reader().readShort();
                            Actor.actorGrid[i][j] = actor;
                        }
                    }
                    MathUtil.log("doc het");
                    FrameTimer.reset();
                    MainCanvas.sidePanel.showBattleMenu();
                    MainCanvas.sidePanel.resetLayout();
                    return;
                }
                case -53: {
                    short length;
                    // Raw bytes: a signed short length, then that many single-byte reads. A
                    // negative length makes the allocation throw.
                    ImageCache.dataBytes = new byte[length = packet.reader().readShort()];
                    for (int i = 0; i < length; i++) {
                        ImageCache.dataBytes[i] = packet.reader().readByte();
                    }
                    return;
                }
                case -51:
                    BattleScreen.addChat(-1, packet.reader().readUTF());
                    return;
                case -47: {
                    // Choice prompt. Each option becomes a menu item handled here with code 1004,
                    // and onAction answers every one of them with the same one-byte reply.
                    MessageBox2.show(packet.reader().readUTF(), 100000);
                    byte count = packet.reader().readByte();
                    MathUtil.log(new StringBuffer("size=").append(count).toString());
                    MenuList menu = new MenuList("menu");
                    for (int i = 0; i < count; i++) {
                        menu.addElement(new MenuItem(packet.reader().readUTF(), this, 1004, new Item()));
                    }
                    MainCanvas.scrollMenu.open(menu);
                    if (FrameTimer.sessionReady) {
                        FrameTimer.reset();
                    }
                    if (MainCanvas.sidePanel.expanded) {
                        MainCanvas.sidePanel.exitSelectMode();
                    }
                    return;
                }
                case -46:
                    // Stat allocation. With flag 0 come the point total, six level bytes and six
                    // quantity shorts, filling fixed six-entry arrays.
                    if (packet.reader().readByte() == 0) {
                        MyMidlet.config.skillPoints = packet.reader().readShort();
                        for (int i = 0; i < 6; i++) {
                            MainCanvas.sidePanel.levels[i] = packet.reader().readByte();
                        }
                        for (int i = 0; i < 6; i++) {
                            MainCanvas.sidePanel.quantities[i] = packet.reader().readShort();
                        }
                        FrameTimer.reset();
                        MainCanvas.sidePanel.showStatAllocation();
                        if (!MainCanvas.sidePanel.active) {
                            MainCanvas.sidePanel.resetLayout();
                        }
                        return;
                    }
                    return;
                case -45: {
                    byte index = packet.reader().readByte();
                    short weapon = packet.reader().readShort();
                    Actor actor = UnitManager.units[index];
                    actor.changeWeapon(weapon);
                    // The icon is written to the slot BattleScreen.changedSlot already holds, so
                    // that index has to be set before this packet arrives.
                    Actor.quickIcons[BattleScreen.changedSlot] = packet.reader().readShort();
                    MathUtil.log(new StringBuffer("change gun index= ").append(index).append(" gun= ")
                            .append(actor.weaponPart).append(" index chang =").append(BattleScreen.changedSlot)
                            .append(" icon id= ").append(Actor.quickIcons[BattleScreen.changedSlot]).toString());
                    return;
                }
                case -43: {
                    // One page of a shop tab. sessionReady is cleared first; -47 and 10 reset the
                    // timer only while it is set.
                    FrameTimer.sessionReady = false;
                    byte tab;
                    // Tab 4 is folded onto tab 0, so a page for tab 4 overwrites tab 0's counts
                    // and items.
                    if ((tab = packet.reader().readByte()) == 4) {
                        tab = 0;
                    }
                    MathUtil.log(new StringBuffer("t Index= ").append(tab).toString());
                    MainCanvas.sidePanel.levelCounts[tab] = packet.reader().readByte();
                    MainCanvas.sidePanel.itemCounts[tab] = packet.reader().readByte();
                    int count = packet.reader().readUnsignedByte();
                    MathUtil.log(new StringBuffer("max page= ").append(MainCanvas.sidePanel.itemCounts[tab])
                            .append(" curr page= ").append(MainCanvas.sidePanel.levelCounts[tab])
                            .append(" item lent= ").append(count).toString());
                    Actor.itemGrid[tab] = new Item[count];
                    for (int i = 0; i < count; i++) {
                        short templateId = packet.reader().readShort();
                        Item item = new Item();
                        // An id of -1 gives an Item with no template and no further fields. Here
                        // an option count of -1 means no options, while 0 allocates an empty
                        // array. The other item readers test for 0 instead.
                        if (templateId != -1) {
                            item.template = ItemTable.get(String.valueOf(templateId));
                            item.goldPrice = packet.reader().readInt();
                            item.gemPrice = packet.reader().readInt();
                            item.goldText = Preferences.formatMoney((long) item.goldPrice);
                            item.gemText = Preferences.formatMoney((long) item.gemPrice);
                            byte optionCount;
                            if ((optionCount = packet.reader().readByte()) != -1) {
                                item.options = new ItemEffect[optionCount];
                                for (int j = 0; j < optionCount; j++) {
                                    byte type = packet.reader().readByte();
                                    int value = packet.reader().readUnsignedShort();
                                    if (type != -1) {
                                        item.options[j] = new ItemEffect(type, value);
                                    }
                                }
                            }
                        }
                        Actor.itemGrid[tab][i] = item;
                    }
                    MainCanvas.sidePanel.setupMenu();
                    MainCanvas.sidePanel.cursorX = 0;
                    MainCanvas.sidePanel.scrollOffset = 0;
                    return;
                }
                case -42:
                    // Quick-use items. Both arrays are sized by the count, so empty entries leave
                    // a null item and an icon of 0.
                    if (packet.reader().readByte() == 0) {
                        int count;
                        Actor.quickItems = new Item[count = packet.reader().readUnsignedByte()];
                        Actor.quickIcons = new int[count];
                        for (int i = 0; i < count; i++) {
                            short templateId;
                            if ((templateId = packet.reader().readShort()) != -1) {
                                Item item = new Item();
                                item.template = ItemTable.get(String.valueOf(templateId));
                                Actor.quickIcons[i] = item.template.iconId;
                                item.quantity = packet.reader().readByte();
                                item.upgrade = packet.reader().readByte();
                                packet.reader().readUTF();
                                packet.reader().readUTF();
                                item.socketNames = new MenuList("");
                                item.socketCount = 0;
                                item.hasExpiry = false;
                                byte optionCount;
                                if ((optionCount = packet.reader().readByte()) != 0) {
                                    item.options = new ItemEffect[optionCount];
                                    for (int j = 0; j < optionCount; j++) {
                                        byte type = packet.reader().readByte();
                                        int value = packet.reader().readUnsignedShort();
                                        if (type != -1) {
                                            item.options[j] = new ItemEffect(type, value);
                                        }
                                        if (type == 16) {
                                            item.socketCount++;
                                            ItemTemplate gem;
                                            if (value != 0 && (gem = ItemTable.get(String.valueOf(value))) != null) {
                                                item.socketNames.addElement(String.valueOf(gem.iconId));
                                            }
                                        }
                                        if (type == 17) {
                                            item.durability = value;
                                        }
                                    }
                                }
                                // The last field is the index of the inventory slot this quick
                                // item came from, and it drives the equipped flags below.
                                item.inventoryIndex = packet.reader().readByte();
                                Actor.quickItems[i] = item;
                            }
                        }
                        // Equipped flags are rebuilt from scratch: all are cleared, then each
                        // filled inventory slot named by a quick item's inventoryIndex is marked.
                        // A quick item with index 3 marks inventory[3]. -35 repeats the same pass
                        // after rebuilding the inventory.
                        int length = Actor.inventory.length;
                        for (int i = 0; i < length; i++) {
                            if (Actor.inventory[i] != null) {
                                Actor.inventory[i].equipped = false;
                            }
                        }
                        int quickCount = Actor.quickItems.length;
                        for (int i = 0; i < quickCount; i++) {
                            if (Actor.quickItems[i] != null) {
                                for (int j = 0; j < length; j++) {
                                    if (Actor.inventory[j] != null && Actor.quickItems[i].inventoryIndex == j) {
                                        Actor.inventory[j].equipped = true;
                                    }
                                }
                            }
                        }
                        // Operator precedence groups this as: (title screen and panel active and
                        // tab not 8), or (save screen and tab not 8).
                        if (MainCanvas.currentScreen == MainCanvas.titleScreen && MainCanvas.sidePanel.active
                                && MainCanvas.sidePanel.currentTab != 8
                                || MainCanvas.currentScreen == MainCanvas.saveScreen && MainCanvas.sidePanel.currentTab != 8) {
                            FrameTimer.reset();
                        }
                        BattleScreen.refreshEquipment();
                        return;
                    }
                    return;
                case -41: {
                    // Small icon image. A block that decodes replaces the sprite's image, and
                    // break leaves the switch. A block that fails to decode still sets the image,
                    // to null, because createImage returns null then.
                    MathUtil.log("RECIEVE ICON");
                    short iconId = packet.reader().readShort();
                    try {
                        byte[] data;
                        if ((data = Packet.readBlock(packet.reader())) != null) {
                            if (ImageCache.smallSprites != null && ImageCache.smallSprites[iconId] != null) {
                                ImageCache.smallSprites[iconId].image = createImage(data);
                            }
                            break;
                        }
                    } catch (Exception e) {
                        // fall back to the placeholder image below
                    }
                    // Reached only when readBlock returns null or throws. The sprite then gets a
                    // one-pixel placeholder image with alpha.
                    if (ImageCache.smallSprites != null && ImageCache.smallSprites[iconId] != null) {
                        ImageCache.smallSprites[iconId].image = Image.createRGBImage(new int[]{-2013265920}, 1, 1, true);
                    }
                    return;
                }
                case -40:
                // Bullet image for a weapon: gun id, bullet type, a short length and the bytes.
                // Weapon.pending counts images still expected since the battle start (20). When it
                // reaches zero, and the current screen is not menuScreen, the client reports
                // completion and starts the timer. With three missing guns, the third image
                // triggers this.
                case 0: {
                    short gunId = packet.reader().readShort();
                    byte bulletType = packet.reader().readByte();
                    MathUtil.log(new StringBuffer("get bull image id= ").append(gunId).toString());
                    short length = packet.reader().readShort();
                    MathUtil.log(new StringBuffer("idGun= ").append(gunId).append(" bullType= ").append(bulletType)
                            .toString());
                    byte[] data = new byte[length];
                    packet.reader().read(data, 0, length);
                    Weapon.images.addElement(new Weapon(gunId, Image.createImage(data, 0, length), bulletType));
                    if (--Weapon.pending == 0 && MainCanvas.currentScreen != MainCanvas.menuScreen) {
                        NetClient.getInstance().sendBulletsLoaded();
                        FrameTimer.start();
                    }
                    return;
                }
                case -38:
                    // Map data: the version and block are saved, then the block is read back from
                    // Preferences and parsed, the same path as a cached load in -30.
                    Preferences.saveInt("vcMap", packet.reader().readByte());
                    Preferences.saveBytes("dataMap", Packet.readBlock(packet.reader()));
                    Bounds.readMapFiles(new DataInputStream(new ByteArrayInputStream(Preferences.getBytes("dataMap"))));
                    BattleScreen.mapLoaded = true;
                    return;
                case -36: {
                    // Box contents. Action 0 sizes the array by the count, and -1 entries stay
                    // null.
                    byte action = packet.reader().readByte();
                    MathUtil.log(new StringBuffer("d Action= ").append(action).toString());
                    if (action == 0) {
                        int count = packet.reader().readUnsignedByte();
                        MathUtil.log(new StringBuffer("num box = ").append(count).toString());
                        Actor.boxItems = new Item[count];
                        for (int i = 0; i < count; i++) {
                            short templateId;
                            if ((templateId = packet.reader().readShort()) != -1) {
                                Item item = new Item();
                                item.template = ItemTable.get(String.valueOf(templateId));
                                item.quantity = packet.reader().readByte();
                                item.upgrade = packet.reader().readByte();
                                packet.reader().readUTF();
                                packet.reader().readUTF();
                                item.socketNames = new MenuList("");
                                item.socketCount = 0;
                                item.hasExpiry = false;
                                byte optionCount;
                                if ((optionCount = packet.reader().readByte()) != 0) {
                                    item.options = new ItemEffect[optionCount];
                                    for (int j = 0; j < optionCount; j++) {
                                        byte type = packet.reader().readByte();
                                        int value = packet.reader().readUnsignedShort();
                                        if (type != -1) {
                                            item.options[j] = new ItemEffect(type, value);
                                        }
                                        if (type == 16) {
                                            item.socketCount++;
                                            ItemTemplate gem;
                                            if (value != 0 && (gem = ItemTable.get(String.valueOf(value))) != null) {
                                                item.socketNames.addElement(String.valueOf(gem.iconId));
                                            }
                                        }
                                        if (type == 17) {
                                            item.durability = value;
                                        }
                                    }
                                }
                                Actor.boxItems[i] = item;
                            }
                        }
                        FrameTimer.reset();
                        return;
                    }
                    return;
                }
                case -35: {
                    // Inventory. Action 0 rebuilds it. Action 2 sets one slot's quantity and
                    // removes the item at zero, expecting that slot to be filled.
                    int action = packet.reader().readByte();
                    MathUtil.log(new StringBuffer("cAction= ").append(action).toString());
                    if (action == 0) {
                        int count = packet.reader().readUnsignedByte();
                        // The inventory has 20 slots, and entries land at their packet position,
                        // so gaps stay null. A count of 3 with -1 in the middle fills slots 0 and
                        // 2. A count above 20 runs past the array, and the packet stops there.
                        Actor.inventory = new Item[20];
                        MathUtil.log(new StringBuffer("numC=").append(count).toString());
                        for (int i = 0; i < count; i++) {
                            short templateId;
                            if ((templateId = packet.reader().readShort()) != -1) {
                                Item item = new Item();
                                item.template = ItemTable.get(String.valueOf(templateId));
                                item.quantity = packet.reader().readByte();
                                MathUtil.log(new StringBuffer("item quaitly= ").append(item.quantity).toString());
                                item.upgrade = packet.reader().readByte();
                                packet.reader().readUTF();
                                packet.reader().readUTF();
                                item.slot = i;
                                item.socketNames = new MenuList("");
                                item.socketCount = 0;
                                item.hasExpiry = false;
                                byte optionCount;
                                if ((optionCount = packet.reader().readByte()) != 0) {
                                    item.options = new ItemEffect[optionCount];
                                    for (int j = 0; j < optionCount; j++) {
                                        byte type = packet.reader().readByte();
                                        int value = packet.reader().readUnsignedShort();
                                        if (type != -1) {
                                            item.options[j] = new ItemEffect(type, value);
                                        }
                                        if (type == 15) {
                                            item.hasExpiry = true;
                                            item.expiryDays = value / 24;
                                            item.expiryHours = value % 24;
                                        }
                                        if (type == 16) {
                                            item.socketCount++;
                                            ItemTemplate gem;
                                            if (value != 0 && (gem = ItemTable.get(String.valueOf(value))) != null) {
                                                item.socketNames.addElement(String.valueOf(gem.iconId));
                                            }
                                        }
                                        if (type == 17) {
                                            item.durability = value;
                                        }
                                    }
                                }
                                Actor.inventory[i] = item;
                            }
                        }
                        int length = Actor.inventory.length;
                        for (int i = 0; i < length; i++) {
                            if (Actor.inventory[i] != null) {
                                Actor.inventory[i].equipped = false;
                            }
                        }
                        // This pass needs Actor.quickItems to exist, as -42 sets it.
                        int quickCount = Actor.quickItems.length;
                        for (int i = 0; i < quickCount; i++) {
                            if (Actor.quickItems[i] != null) {
                                for (int j = 0; j < length; j++) {
                                    if (Actor.inventory[j] != null && Actor.quickItems[i].inventoryIndex == j) {
                                        Actor.inventory[j].equipped = true;
                                    }
                                }
                            }
                        }
                        // slotItems is emptied every time the inventory is rebuilt.
                        for (int i = 0; i < Actor.slotItems.length; i++) {
                            Actor.slotItems[i] = null;
                        }
                        FrameTimer.reset();
                    }
                    if (action == 2) {
                        byte slot = packet.reader().readByte();
                        byte quantity = packet.reader().readByte();
                        Actor.inventory[slot].quantity = quantity;
                        if (quantity == 0) {
                            Actor.inventory[slot] = null;
                        }
                        FrameTimer.reset();
                        return;
                    }
                    return;
                }
                case -34: {
                    // Worn equipment. The avatar's special type, frame, weapon part and state are
                    // reset before the action byte is checked, so every action resets the pose,
                    // even one with no list.
                    byte action = packet.reader().readByte();
                    MathUtil.log(new StringBuffer("cAction= ").append(action).toString());
                    if (Actor.current == null) {
                        Actor.current = new Actor();
                    }
                    Actor avatar = Actor.current;
                    avatar.specialType = 0;
                    avatar.animFrame = 0;
                    avatar.weaponPart = -1;
                    avatar.state = 0;
                    if (action == 0) {
                        int count = packet.reader().readUnsignedByte();
                        MathUtil.log(new StringBuffer("num body = ").append(count).toString());
                        // Positions 0 to 5 map to head, leg, body, mask, back and weapon. Each
                        // filled slot copies its template's partId to Actor.current and, when
                        // present, to the camera unit. An empty slot (-1) sets that part to -1 on
                        // both.
                        Actor.equippedItems = new Item[count];
                        for (int i = 0; i < count; i++) {
                            short templateId = packet.reader().readShort();
                            MathUtil.log(new StringBuffer("template id= ").append(templateId).append(" i= ").append(i)
                                    .toString());
                            if (templateId != -1) {
                                Item item = new Item();
                                item.template = ItemTable.get(String.valueOf(templateId));
                                item.quantity = packet.reader().readByte();
                                item.upgrade = packet.reader().readByte();
                                packet.reader().readUTF();
                                packet.reader().readUTF();
                                item.socketNames = new MenuList("");
                                item.socketCount = 0;
                                item.hasExpiry = false;
                                byte optionCount;
                                if ((optionCount = packet.reader().readByte()) != 0) {
                                    item.options = new ItemEffect[optionCount];
                                    for (int j = 0; j < optionCount; j++) {
                                        byte type = packet.reader().readByte();
                                        int value = packet.reader().readUnsignedShort();
                                        if (type != -1) {
                                            item.options[j] = new ItemEffect(type, value);
                                        }
                                        if (type == 16) {
                                            item.socketCount++;
                                            ItemTemplate gem;
                                            if (value != 0 && (gem = ItemTable.get(String.valueOf(value))) != null) {
                                                item.socketNames.addElement(String.valueOf(gem.iconId));
                                            }
                                        }
                                        if (type == 17) {
                                            item.durability = value;
                                        }
                                    }
                                }
                                Actor.equippedItems[i] = item;
                                if (i == 0) {
                                    avatar.headPart = Actor.equippedItems[0].template.partId;
                                    Actor lobbyMe;
                                    if ((lobbyMe = UnitManager.getCameraUnit()) != null) {
                                        lobbyMe.headPart = avatar.headPart;
                                    }
                                }
                                if (i == 1) {
                                    avatar.legPart = Actor.equippedItems[1].template.partId;
                                    Actor lobbyMe;
                                    if ((lobbyMe = UnitManager.getCameraUnit()) != null) {
                                        lobbyMe.legPart = avatar.legPart;
                                    }
                                }
                                if (i == 2) {
                                    avatar.bodyPart = Actor.equippedItems[2].template.partId;
                                    Actor lobbyMe;
                                    if ((lobbyMe = UnitManager.getCameraUnit()) != null) {
                                        lobbyMe.bodyPart = avatar.bodyPart;
                                    }
                                }
                                if (i == 3) {
                                    avatar.maskPart = Actor.equippedItems[3].template.partId;
                                    Actor lobbyMe;
                                    if ((lobbyMe = UnitManager.getCameraUnit()) != null) {
                                        lobbyMe.maskPart = avatar.maskPart;
                                    }
                                }
                                if (i == 4) {
                                    Actor.current.backPart = Actor.equippedItems[4].template.partId;
                                    if (UnitManager.getCameraUnit() != null) {
                                        UnitManager.getCameraUnit().backPart = Actor.current.backPart;
                                    }
                                }
                                if (i == 5) {
                                    // Weapon templates with ids 391 to 397 inclusive show no
                                    // weapon part: template 395 sets -1, while template 398 uses
                                    // its partId.
                                    if (Actor.equippedItems[5].template.id >= 391 && Actor.equippedItems[5].template.id <= 397) {
                                        avatar.weaponPart = -1;
                                        Actor lobbyMe;
                                        if ((lobbyMe = UnitManager.getCameraUnit()) != null) {
                                            lobbyMe.weaponPart = -1;
                                        }
                                    } else {
                                        avatar.weaponPart = Actor.equippedItems[5].template.partId;
                                        Actor lobbyMe;
                                        if ((lobbyMe = UnitManager.getCameraUnit()) != null) {
                                            lobbyMe.weaponPart = avatar.weaponPart;
                                        }
                                    }
                                }
                            } else {
                                if (i == 0) {
                                    avatar.headPart = -1;
                                    Actor lobbyMe;
                                    if ((lobbyMe = UnitManager.getCameraUnit()) != null) {
                                        lobbyMe.headPart = -1;
                                    }
                                }
                                if (i == 1) {
                                    avatar.legPart = -1;
                                    Actor lobbyMe;
                                    if ((lobbyMe = UnitManager.getCameraUnit()) != null) {
                                        lobbyMe.legPart = -1;
                                    }
                                }
                                if (i == 2) {
                                    avatar.bodyPart = -1;
                                    Actor lobbyMe;
                                    if ((lobbyMe = UnitManager.getCameraUnit()) != null) {
                                        lobbyMe.bodyPart = -1;
                                    }
                                }
                                if (i == 3) {
                                    avatar.maskPart = -1;
                                    Actor lobbyMe;
                                    if ((lobbyMe = UnitManager.getCameraUnit()) != null) {
                                        lobbyMe.maskPart = -1;
                                    }
                                }
                                if (i == 4) {
                                    avatar.backPart = -1;
                                    Actor lobbyMe;
                                    if ((lobbyMe = UnitManager.getCameraUnit()) != null) {
                                        lobbyMe.backPart = -1;
                                    }
                                }
                                if (i == 5) {
                                    Actor.current.weaponPart = -1;
                                    Actor lobbyMe;
                                    if ((lobbyMe = UnitManager.getCameraUnit()) != null) {
                                        lobbyMe.weaponPart = -1;
                                    }
                                }
                            }
                        }
                        FrameTimer.reset();
                        return;
                    }
                    return;
                }
                case -32: {
                    // Fresh item catalogue. After parsing, the reader is reset and the whole body
                    // is saved under dataItem. The cached bytes therefore start with the version
                    // byte, and -30 can replay readItemTable on them unchanged.
                    MathUtil.log("doc item option");
                    readItemTable(packet.reader());
                    packet.reader().reset();
                    byte[] data = new byte[packet.reader().available()];
                    packet.reader().readFully(data);
                    Preferences.saveBytes("dataItem", data);
                    BattleScreen.itemsLoaded = true;
                    return;
                }
                case -31: {
                    // Fresh image, part and level data. The version is saved first, then three
                    // blocks are stored under their own keys and loaded from memory.
                    MathUtil.log("doc data");
                    Preferences.saveInt("vcData", packet.reader().readByte());
                    byte[] imgData = Packet.readBlock(packet.reader());
                    byte[] imgParts = Packet.readBlock(packet.reader());
                    byte[] imgLevels = Packet.readBlock(packet.reader());
                    MathUtil.log("doc het");
                    Preferences.saveBytes("dataImage", imgData);
                    Preferences.saveBytes("dataPart", imgParts);
                    Preferences.saveBytes("dataLevel", imgLevels);
                    ImageCache.loadRegionTable(imgData);
                    MainCanvas.loadPartData(imgParts);
                    MainCanvas.loadLevelData(imgLevels);
                    BattleScreen.dataLoaded = true;
                    return;
                }
                case -30:
                    // Version check after login. The stored versions for data, items and map are
                    // compared with the server's. A match loads from Preferences; a mismatch
                    // requests a fresh copy, answered by -31, -32 and -38. With stored map 5 and
                    // server map 6, requestMapData is sent and the map is parsed when -38 arrives.
                    BattleScreen.dataVersion = Preferences.getInt("vcData");
                    BattleScreen.itemVersion = Preferences.getInt("vcItem");
                    BattleScreen.mapVersion = Preferences.getInt("vcMap");
                    BattleScreen.serverDataVersion = packet.reader().readByte();
                    BattleScreen.serverItemVersion = packet.reader().readByte();
                    BattleScreen.serverMapVersion = packet.reader().readByte();
                    MathUtil.log(new StringBuffer("server load vMap= ").append(BattleScreen.serverMapVersion)
                            .append(" vItem= ").append(BattleScreen.serverItemVersion).append(" vData= ")
                            .append(BattleScreen.serverDataVersion).toString());
                    MathUtil.log(new StringBuffer("***************************************: Server ")
                            .append(BattleScreen.serverDataVersion).toString());
                    if (BattleScreen.serverMapVersion == BattleScreen.mapVersion) {
                        Bounds.readMapFiles(new DataInputStream(new ByteArrayInputStream(Preferences.getBytes("dataMap"))));
                        BattleScreen.mapLoaded = true;
                    } else {
                        NetClient.getInstance().requestMapData();
                    }
                    if (BattleScreen.serverDataVersion == BattleScreen.dataVersion) {
                        // With a matching data version, the three loaders are called with null
                        // instead of fresh bytes.
                        MainCanvas.loadPartData((byte[]) null);
                        ImageCache.loadRegionTable(null);
                        MainCanvas.loadLevelData((byte[]) null);
                        BattleScreen.dataLoaded = true;
                    } else {
                        NetClient.getInstance().requestGameData();
                    }
                    // The item check comes last. A mismatch returns right after the request and
                    // leaves itemsLoaded for -32 to set.
                    if (BattleScreen.serverItemVersion != BattleScreen.itemVersion) {
                        NetClient.getInstance().requestItemData();
                        return;
                    }
                    readItemTable(new DataInputStream(new ByteArrayInputStream(Preferences.getBytes("dataItem"))));
                    BattleScreen.itemsLoaded = true;
                    return;
                case -28: {
                    // Room list, or a password prompt when the first byte is 1, using codes 1006
                    // and 1007. Otherwise records are read until the body runs out.
                    MenuList rooms = new MenuList("rommList2");
                    if (packet.reader().readByte() == 1) {
                        MainCanvas.inputDialog.show("Nh\u1eadp m\u1eadt kh\u1ea9u c\u1ee7a ph\u00f2ng",
                                new MenuItem("", this, 1006, null), new MenuItem("", this, 1007, null), 0);
                        MainCanvas.inputDialog.activate();
                        if (MainCanvas.hasPointerEvents) {
                            MainCanvas.inputDialog.textPanel.open(false, null);
                        }
                        return;
                    }
                    byte group = -1;
                    Label search = new Label();
                    search.text = "T\u00ecm khu v\u1ef1c";
                    rooms.addElement(search);
                    // A room id of -1 starts a group. Its name label is added, the group number
                    // advances, and a create entry with boardId -1 for that group follows. Rooms
                    // take the current group, which is -1 before the first header. Header, room,
                    // room, header, room gives the rooms groups 0, 0 and 1.
                    while (packet.reader().available() > 0) {
                        Label room = new Label();
                        room.roomId = packet.reader().readByte();
                        MathUtil.log(new StringBuffer("id = ").append(room.roomId).toString());
                        if (room.roomId != -1) {
                            room.boardId = packet.reader().readByte();
                            room.mapId = packet.reader().readByte();
                            room.playerCount = new StringBuffer(String.valueOf(packet.reader().readByte()))
                                    .append("/").append(packet.reader().readByte()).toString();
                            room.money = packet.reader().readInt();
                            MathUtil.log(new StringBuffer("money room= ").append(room.money).toString());
                            // Room label: P, room id, dash, board id, a space, then the map name
                            // in parentheses on screens wider than 200 px. Map id 100 uses a fixed
                            // name. Room 3, board 7 on a 176 px screen gives P3-7 with a trailing
                            // space.
                            room.text = new StringBuffer("P").append(room.roomId).append("-").append(room.boardId)
                                    .append(" ")
                                    .append(MainCanvas.screenWidth <= 200 ? ""
                                            : new StringBuffer("(")
                                            .append(room.mapId == 100 ? "Ng\u1eabu nhi\u00ean"
                                                    : Bounds.findMapFile(room.mapId).name)
                                            .append(")").toString())
                                    .toString();
                            room.group = group;
                            rooms.addElement(room);
                            continue;
                        }
                        room.text = packet.reader().readUTF();
                        MathUtil.log(new StringBuffer("name= ").append(room.text).toString());
                        rooms.addElement(room);
                        group++;
                        Label create = new Label();
                        create.text = "T\u1ea1o khu v\u1ef1c";
                        create.group = group;
                        create.boardId = -1;
                        rooms.addElement(create);
                    }
                    MainCanvas.sidePanel.descLabel = rooms;
                    MainCanvas.sidePanel.showRankList();
                    MainCanvas.sidePanel.resetLayout();
                    // An existing battle screen is left and battle state is reset only after the
                    // list has been installed.
                    if (MainCanvas.menuScreen != null) {
                        MainCanvas.menuScreen.leave();
                        BattleScreen.resetState();
                    }
                    FrameTimer.reset();
                    return;
                }
                case -26: {
                    // Distribution details: the provider byte is kept in MyMidlet, and both values
                    // are saved to Preferences.
                    String agent = packet.reader().readUTF();
                    byte provider = packet.reader().readByte();
                    MathUtil.log(new StringBuffer("agent= ").append(agent).append(" provider= ").append(provider)
                            .toString());
                    MyMidlet.provider = provider;
                    Preferences.saveInt("provider", provider);
                    Preferences.saveString("agent", agent);
                    return;
                }
                case -25: {
                    // Yes/no confirmation. The request id travels as a decimal string to onAction
                    // code 1003, which sends it back to the server.
                    int requestId = packet.reader().readInt();
                    MainCanvas.showDialogWithButtons(packet.reader().readUTF(),
                            new MenuItem(Strings.yes(), this, 1003, String.valueOf(requestId)),
                            new MenuItem(Strings.no(), this, 1001, null));
                    return;
                }
                case -24: {
                    // One byte is ignored, and the cup total replaces the config's value.
                    packet.reader().readByte();
                    int cup = packet.reader().readInt();
                    MathUtil.log(new StringBuffer("curr CUP= ").append(cup).toString());
                    MyMidlet.config.cups = cup;
                    return;
                }
                case -23:
                    return;
                case -19: {
                    // Room rename. Each label index is roomId + boardIndex + 1, so room 2, board 3
                    // updates label 6.
                    MathUtil.log("Change room name");
                    byte count = packet.reader().readByte();
                    for (int i = 0; i < count; i++) {
                        byte roomId = packet.reader().readByte();
                        String name = packet.reader().readUTF();
                        byte boardIndex = packet.reader().readByte();
                        MainCanvas.sidePanel.setItemLabel(roomId + boardIndex + 1, name);
                    }
                    return;
                }
                case -14: {
                    MathUtil.log("BANG THANH TICH");
                    byte type = packet.reader().readByte();
                    MathUtil.log(new StringBuffer("TypE= ").append(type).toString());
                    // Type -1 carries the labels for menuItems[2], each lower-cased before it is
                    // stored.
                    if (type == -1) {
                        byte count = packet.reader().readByte();
                        GameInit.menuItems[2] = new String[count];
                        for (int i = 0; i < count; i++) {
                            GameInit.menuItems[2][i] = packet.reader().readUTF().toLowerCase();
                        }
                        return;
                    }
                    packet.reader().readByte();
                    packet.reader().readUTF();
                    MenuList achievements = new MenuList("thanh tich");
                    while (packet.reader().available() > 0) {
                        FriendEntry entry = new FriendEntry();
                        entry.id = packet.reader().readInt();
                        entry.name = packet.reader().readUTF();
                        entry.level = packet.reader().readByte();
                        packet.reader().readShort();
                        packet.reader().readUnsignedByte();
                        packet.reader().readByte();
                        packet.reader().readUnsignedByte();
                        for (int i = 0; i < 5; i++) {
                            packet.reader().readShort();
                        }
                        packet.reader().readUTF();
                        achievements.addElement(entry);
                    }
                    return;
                }
                case -12: {
                    // Clan shop list. Each entry gives id, name, gold and gem prices, level and
                    // type, and the list goes to the side panel as a choice list.
                    MathUtil.log("nhan shop biet doi");
                    MainCanvas.closeDialog();
                    byte count = packet.reader().readByte();
                    MathUtil.log(new StringBuffer("nCL+ ").append(count).toString());
                    MenuList clItems = new MenuList("clItems");
                    for (int i = 0; i < count; i++) {
                        Mail mItem = new Mail();
                        mItem.id = packet.reader().readByte();
                        mItem.name = packet.reader().readUTF();
                        MathUtil.log(new StringBuffer("name= ").append(mItem.name).toString());
                        mItem.goldPrice = packet.reader().readInt();
                        mItem.gemPrice = packet.reader().readInt();
                        mItem.level = packet.reader().readByte();
                        mItem.type = packet.reader().readByte();
                        clItems.addElement(mItem);
                    }
                    MainCanvas.sidePanel.setChoiceList(clItems);
                    MainCanvas.sidePanel.resetLayout();
                    return;
                }
                case -10:
                    // Eight item counts for the battle, one byte each, in fixed order.
                    for (int i = 0; i < 8; i++) {
                        BattleScreen.itemCounts[i] = packet.reader().readByte();
                        MathUtil.log(new StringBuffer("item num= ").append(BattleScreen.itemCounts[i]).toString());
                    }
                    return;
                case -6:
                    // Random map load, applied only when the battle screen is not current. The
                    // wait popup appears, map pieces are cleared, and the terrain loads the new
                    // map.
                    if (MainCanvas.currentScreen != MainCanvas.menuScreen) {
                        MathUtil.log("RANDOM MAP");
                        byte mapId = packet.reader().readByte();
                        MathUtil.log(new StringBuffer("tMID= ").append(mapId).toString());
                        MainCanvas.showTextPopup(Strings.pleaseWait());
                        Bounds.maps.removeAllElements();
                        if (MainCanvas.currentScreen == MainCanvas.menuScreen) {
                            MainCanvas.currentScreen = MainCanvas.saveScreen;
                        }
                        BattleScreen.terrain.loadMap(mapId);
                        System.gc();
                        return;
                    }
                    return;
                case 2:
                    // Logout and return to the account screen, with account data saved first.
                    AccountManager.getInstance().logout();
                    AccountManager.getInstance().save();
                    AccountManager.getInstance().show();
                    return;
                case 3: {
                    // Login success. The player-info request goes out before any parsing. The new
                    // config Actor replaces any previous one, and Actor.current takes its name and
                    // id. Three ints after the clan id are skipped.
                    NetClient.getInstance().requestPlayerInfo();
                    MathUtil.log("TOI DAY");
                    Actor me = new Actor();
                    MyMidlet.config = me;
                    me.userId = packet.reader().readInt();
                    me.nameTag = packet.reader().readUTF();
                    if (Actor.current == null) {
                        Actor.current = new Actor();
                    }
                    Actor.current.nameTag = me.nameTag;
                    Actor.current.userId = me.userId;
                    MathUtil.log(new StringBuffer("IDDB= ").append(me.userId).toString());
                    me.gold = packet.reader().readInt();
                    me.gems = packet.reader().readInt();
                    me.exp = packet.reader().readInt();
                    me.updateLevel();
                    me.cups = packet.reader().readInt();
                    me.clanId = packet.reader().readShort();
                    packet.reader().readInt();
                    packet.reader().readInt();
                    packet.reader().readInt();
                    me.goldText = Preferences.formatMoney((long) me.gold);
                    me.gemsText = Preferences.formatMoney((long) me.gems);
                    GameInit.initMenus();
                    // The battle unit array is created once, at UnitManager.unitCapacity, and
                    // reused on later logins.
                    if (UnitManager.units == null) {
                        UnitManager.units = new Actor[UnitManager.unitCapacity];
                    }
                    // The status byte means ready only when it is 0.
                    MyMidlet.ready = packet.reader().readByte() == 0;
                    // A player who is not ready yet (new) gets the training battle.
                    BattleScreen.trainingMode = !MyMidlet.ready;
                    Actor.chargeType = packet.reader().readByte();
                    Actor.chargeBonus = packet.reader().readByte();
                    // The callback runs last, so every static set above is already in place when
                    // it reads them.
                    handler.onLoginSuccess();
                    return;
                }
                case 4:
                    // Login failure: one byte is skipped and the message goes to the callback.
                    packet.reader().readByte();
                    handler.onLoginFail(packet.reader().readUTF());
                    return;
                case 5: {
                    MathUtil.log("CHAT TO");
                    // Private chat: id, sender and text are wrapped in a ChatMessage and handed to
                    // the callback.
                    ChatMessage chatMsg = new ChatMessage();
                    chatMsg.id = packet.reader().readInt();
                    chatMsg.sender = packet.reader().readUTF();
                    chatMsg.text = packet.reader().readUTF();
                    handler.onChatFrom(chatMsg);
                    return;
                }
                case 8: {
                    // Join of a battle room. The slot's parity decides the team, even 0 and odd 1,
                    // and the local player, matched by user id, records its slot as
                    // BattleScreen.myIndex. After the appearance fields come the room owner,
                    // maximum players and map id for saveScreen, then the clan id (-1 means no
                    // icon follows) and the point byte.
                    MathUtil.log("JOINT BOARD SUCCESS");
                    byte index = packet.reader().readByte();
                    MathUtil.log(new StringBuffer("join index= ").append(index).toString());
                    Actor actor = new Actor();
                    UnitManager.units[index] = actor;
                    actor.teamId = index;
                    actor.team = (byte) (index % 2 == 0 ? 0 : 1);
                    actor.userId = packet.reader().readInt();
                    actor.nameTag = packet.reader().readUTF();
                    actor.clanId = packet.reader().readShort();
                    actor.exp = packet.reader().readInt();
                    actor.updateLevel();
                    actor.headPart = packet.reader().readShort();
                    actor.legPart = packet.reader().readShort();
                    actor.bodyPart = packet.reader().readShort();
                    actor.maskPart = packet.reader().readShort();
                    actor.backPart = packet.reader().readShort();
                    actor.weaponPart = packet.reader().readShort();
                    actor.specialType = packet.reader().readByte();
                    if (actor.isFlyer()) {
                        actor.state = 2;
                    }
                    MathUtil.log(new StringBuffer("joint id= ").append(actor.userId).append(", name=").append(actor.nameTag)
                            .append(", exp=").append(actor.exp).append(" head= ").append(actor.headPart).append(" leg= ")
                            .append(actor.legPart).append(" body=").append(actor.bodyPart).append(" hat= ").append(actor.maskPart)
                            .append(" wp= ").append(actor.weaponPart).append(" ??? isAvenger ").append(actor.specialType)
                            .toString());
                    if (actor.userId == MyMidlet.config.userId) {
                        ImageCache.clearSmallCache();
                        BattleScreen.myIndex = index;
                        MyMidlet.config.teamId = index;
                        actor.vipLevel = MyMidlet.config.vipLevel;
                    }
                    MainCanvas.saveScreen.setOwner(packet.reader().readInt());
                    MainCanvas.saveScreen.maxPlayers = packet.reader().readByte();
                    MainCanvas.saveScreen.mapId = packet.reader().readByte();
                    MathUtil.log("UPDATE CLAND ID ");
                    int clanId;
                    if ((clanId = packet.reader().readInt()) != -1) {
                        actor.clan = new ClanInfo();
                        actor.clanId = clanId;
                        actor.clan.iconId = packet.reader().readShort();
                    }
                    actor.point = packet.reader().readByte();
                    MathUtil.log(new StringBuffer(String.valueOf(actor.nameTag))
                            .append(" v\u1eeba v\u00e0o b\u00e0n point = ").append(actor.point).toString());
                    return;
                }
                case 9: {
                    int startTime = packet.reader().readInt();
                    // The text is read and forwarded only when the title screen is not current; on
                    // it, the text stays unread.
                    if (MainCanvas.currentScreen != MainCanvas.titleScreen) {
                        handler.onServerInfo(packet.reader().readUTF(), startTime);
                    }
                    return;
                }
                case 10:
                    if (!packet.equals("")) {
                        handler.onServerAlert(packet.reader().readUTF());
                    }
                    // The timer is reset only while a session is ready; -43 clears that flag.
                    if (FrameTimer.sessionReady) {
                        FrameTimer.reset();
                    }
                    return;
                case 11: {
                    // Kick notice: an ignored short, the id of the removed player, and a message
                    // for the callback.
                    packet.reader().readShort();
                    int leaverID = packet.reader().readInt();
                    handler.onKicked(leaverID, packet.reader().readUTF());
                    MathUtil.log(new StringBuffer("NHAN M KICK id: ").append(leaverID).toString());
                    return;
                }
                case 14: {
                    // A player leaves the room. The new owner is set for everyone. If the leaver
                    // is the local player, every battle slot is cleared. Otherwise, on the battle
                    // screen, the leaver's unit is removed in mode 7 or set to state 5 in other
                    // modes, and the camera returns to the current player unless the battle has
                    // finished.
                    int playerId = packet.reader().readInt();
                    MathUtil.log(new StringBuffer("ID leave").append(playerId).toString());
                    int ownerId = packet.reader().readInt();
                    Config.removePlayer(playerId);
                    MainCanvas.saveScreen.setOwner(ownerId);
                    if (playerId == MyMidlet.config.userId) {
                        int length = UnitManager.units.length;
                        for (int i = 0; i < length; i++) {
                            UnitManager.units[i] = null;
                        }
                    } else {
                        if (MainCanvas.currentScreen == MainCanvas.menuScreen) {
                            int length = UnitManager.units.length;
                            for (int i = 0; i < length; i++) {
                                if (UnitManager.units[i] != null && playerId == UnitManager.units[i].userId) {
                                    if (Config.mode == 7) {
                                        UnitManager.units[i] = null;
                                        break;
                                    }
                                    UnitManager.units[i].state = 5;
                                    break;
                                }
                            }
                        }
                        if (Config.mode != 7 && MainCanvas.currentScreen == BattleScreen.instance
                                && !InputState.finished) {
                            BattleScreen.cameraController.focusOn(UnitManager.currentPlayer);
                        }
                    }
                    Config.refresh();
                    Sound.playEnd();
                    MathUtil.log(new StringBuffer("<< LeaveBoard ID : ").append(playerId).toString());
                    return;
                }
                case 16: {
                    // Ready state of one player, passed straight to the callback.
                    int playerId = packet.reader().readInt();
                    boolean ready = packet.reader().readBoolean();
                    handler.onReady(playerId, ready);
                    return;
                }
                case 19: {
                    // Bet change: an ignored short, the amount, and the room mode, which the
                    // battle start (20) and leave (14) cases read.
                    packet.reader().readShort();
                    int money = packet.reader().readInt();
                    Config.mode = packet.reader().readByte();
                    MainCanvas.saveScreen.setBet(money);
                    MathUtil.log(new StringBuffer("NHAN M - DAT TIEN CUOC: ").append(money).toString());
                    return;
                }
                case 20: {
                    // Pending bullet images are counted from zero for this battle. Each gun not
                    // yet in Weapon requests an image and adds one, and -40 counts them back down.
                    Weapon.pending = 0;
                    MathUtil.log("START ARMY");
                    byte mapID = packet.reader().readByte();
                    MathUtil.log(new StringBuffer("MAP ID= ").append(mapID).toString());
                    byte turn = packet.reader().readByte();
                    // Eight unit slots follow the map id and turn. An x of -1 marks an empty slot
                    // with no further fields. An occupied slot carries y, max HP, current HP (only
                    // in mode 5; otherwise current equals max) and real HP. An occupied slot is 10
                    // bytes in mode 5 and 8 elsewhere.
                    short[] xPos = new short[8];
                    short[] yPos = new short[8];
                    short[] maxHP = new short[8];
                    short[] currHP = new short[8];
                    short[] realHP = new short[8];
                    for (int i = 0; i < 8; i++) {
                        xPos[i] = packet.reader().readShort();
                        if (xPos[i] != -1) {
                            yPos[i] = packet.reader().readShort();
                            maxHP[i] = packet.reader().readShort();
                            if (Config.mode == 5) {
                                currHP[i] = packet.reader().readShort();
                            } else {
                                currHP[i] = maxHP[i];
                            }
                            realHP[i] = packet.reader().readShort();
                        } else {
                            yPos[i] = -1;
                        }
                        MathUtil.log(new StringBuffer("X= ").append(xPos[i]).append(" Y= ").append(yPos[i])
                                .append(" curr HP= ").append(currHP[i]).append(" max HP= ").append(maxHP[i]).toString());
                    }
                    packet.reader().readByte();
                    byte gunCount = packet.reader().readByte();
                    MathUtil.log(new StringBuffer("co tong cong ").append(gunCount).append(" loai sung").toString());
                    for (int i = 0; i < gunCount; i++) {
                        short gunId = packet.reader().readShort();
                        MathUtil.log(new StringBuffer("gun ID+ ").append(gunId).toString());
                        if (!Weapon.has(gunId)) {
                            NetClient.getInstance().requestBulletImage(gunId);
                            Weapon.pending++;
                        }
                    }
                    if (MainCanvas.menuScreen == null) {
                        MainCanvas.menuScreen = new BattleScreen();
                    }
                    MainCanvas.menuScreen.startBattle(turn, xPos, yPos, maxHP, currHP, realHP);
                    MainCanvas.scrollMenu.active = false;
                    BattleScreen.shot.reset();
                    armyStarted = true;
                    return;
                }
                case 21: {
                    // Unit move in battle. The sent coordinates are recorded, and a unit already
                    // at the point changes nothing else. Sound plays only for other players' units
                    // not flagged silentMove by -64.
                    byte index = packet.reader().readByte();
                    short x = packet.reader().readShort();
                    short y = packet.reader().readShort();
                    Actor actor = UnitManager.units[index];
                    actor.sentX = x;
                    actor.sentY = y;
                    if (actor.posX == x && actor.posY == y) {
                        return;
                    }
                    UnitManager.setTargetPosition(index, x, y);
                    if (index != BattleScreen.myIndex && !actor.silentMove) {
                        Sound.playMove();
                    }
                    return;
                }
                case 22:
                case 84: {
                    // Shot data. After type, critical, shooter index, bullet type, impact x and y
                    // and a target short come extra fields for some bullet types. Types 17 and 19
                    // add a weapon type byte; 14 and 40 an angle byte plus an ignored byte; 44, 45
                    // and 47 an angle byte. Then come power and the trajectory count.
                    FrameTimer.reset();
                    byte type = packet.reader().readByte();
                    MathUtil.log(new StringBuffer("TYPE SHOOT= ").append(type).toString());
                    byte critical = packet.reader().readByte();
                    MathUtil.log(new StringBuffer("FIRE ARMY critical= ").append(critical).toString());
                    byte index = packet.reader().readByte();
                    byte bulletType = packet.reader().readByte();
                    MathUtil.log(new StringBuffer("BULLET TYPE= ").append(bulletType).toString());
                    short iX = packet.reader().readShort();
                    short iY = packet.reader().readShort();
                    short targetIndex = packet.reader().readShort();
                    byte weaponType = 0;
                    if (bulletType == 17 || bulletType == 19) {
                        weaponType = packet.reader().readByte();
                    }
                    if (bulletType == 14 || bulletType == 40) {
                        InputState.angle = packet.reader().readByte();
                        packet.reader().readByte();
                    }
                    if (bulletType == 44 || bulletType == 45 || bulletType == 47) {
                        InputState.angle = packet.reader().readByte();
                        MathUtil.log(new StringBuffer("ANGLE= ").append(InputState.angle).toString());
                    }
                    byte power = packet.reader().readByte();
                    byte nTraj;
                    InputState.fireCount = nTraj = packet.reader().readByte();
                    MathUtil.log(new StringBuffer("NBULL= ").append(nTraj).toString());
                    short[][] xTrajectory = new short[nTraj][];
                    short[][] yTrajectory = new short[nTraj][];
                    short[][] xTrajectorySpecial = new short[nTraj][];
                    short[][] yTrajectorySpecial = new short[nTraj][];
                    for (int l = 0; l < nTraj; l++) {
                        short len = packet.reader().readShort();
                        MathUtil.log(new StringBuffer("LENT= ").append(len).toString());
                        short[] xTrajectoryS = new short[len];
                        short[] yTrajectoryS = new short[len];
                        short[] xTrajectoryF = new short[len];
                        short[] yTrajectoryF = new short[len];
                        // In type 0, the first point is two shorts and every later point is two
                        // signed bytes. Start (100, 200) with (3, -2) and (3, -1) gives (103, 198)
                        // then (106, 197), so one step moves at most 127. Type 1 sends every point
                        // as shorts; any other type leaves the points at zero.
                        if (type == 0) {
                            for (int m = 0; m < len; m++) {
                                if (m == 0) {
                                    xTrajectoryS[m] = packet.reader().readShort();
                                    yTrajectoryS[m] = packet.reader().readShort();
                                    xTrajectoryF[m] = xTrajectoryS[m];
                                    yTrajectoryF[m] = yTrajectoryS[m];
                                } else {
                                    // Bullet type 49 ends with an absolute point and a selected x
                                    // and y byte pair instead of a step. The pair is halved when
                                    // GameScreen.isReady() is true. break ends the point loop, and
                                    // a read error there is logged and also ends it.
                                    if (m == len - 1 && bulletType == 49) {
                                        try {
                                            xTrajectoryF[m] = packet.reader().readShort();
                                            yTrajectoryF[m] = packet.reader().readShort();
                                            Bullet.selectedX = packet.reader().readByte();
                                            Bullet.selectedY = packet.reader().readByte();
                                            if (GameScreen.isReady()) {
                                                Bullet.selectedX /= 2;
                                                Bullet.selectedY /= 2;
                                            }
                                            break;
                                        } catch (Exception e) {
                                            MathUtil.log("error");
                                            break;
                                        }
                                    }
                                    // later points are relative to the previous one
                                    xTrajectoryS[m] = packet.reader().readByte();
                                    yTrajectoryS[m] = packet.reader().readByte();
                                    xTrajectoryF[m] = (short) (xTrajectoryF[m - 1] + xTrajectoryS[m]);
                                    yTrajectoryF[m] = (short) (yTrajectoryF[m - 1] + yTrajectoryS[m]);
                                }
                                if (bulletType == 17) {
                                    MathUtil.log(new StringBuffer("xPaint= ").append(xTrajectoryF[m]).append("yPaint= ")
                                            .append(yTrajectoryF[m]).toString());
                                }
                            }
                        } else if (type == 1) {
                            for (int m = 0; m < len; m++) {
                                xTrajectoryF[m] = packet.reader().readShort();
                                yTrajectoryF[m] = packet.reader().readShort();
                            }
                        }
                        xTrajectory[l] = xTrajectoryF;
                        yTrajectory[l] = yTrajectoryF;
                        // Bullet type 48 adds a list of hit points after each trajectory, stored
                        // in the special arrays. Other types leave those entries null.
                        if (bulletType == 48) {
                            byte size;
                            short[] ixSpecial = new short[size = packet.reader().readByte()];
                            short[] iySpecial = new short[size];
                            for (int m = 0; m < size; m++) {
                                ixSpecial[m] = packet.reader().readShort();
                                iySpecial[m] = packet.reader().readShort();
                                MathUtil.log(new StringBuffer("xHit= ").append(ixSpecial[m]).toString());
                            }
                            xTrajectorySpecial[l] = ixSpecial;
                            yTrajectorySpecial[l] = iySpecial;
                        }
                    }
                    byte level = packet.reader().readByte();
                    MathUtil.log(new StringBuffer("type sieu cao= ").append(level).toString());
                    short lvXPos;
                    short lvYPos;
                    // Only levels 1 and 2 carry a super position. Any other level, 3 included,
                    // reads nothing more and uses -1, -1.
                    if (level != 1 && level != 2) {
                        lvXPos = -1;
                        lvYPos = -1;
                        if (level != 3) {
                            lvXPos = -1;
                            lvYPos = -1;
                        }
                    } else {
                        lvXPos = packet.reader().readShort();
                        lvYPos = packet.reader().readShort();
                        MathUtil.log(new StringBuffer("xsuper= ").append(lvXPos).append(" ysuper= ").append(lvYPos)
                                .toString());
                    }
                    // The shot is applied only when the shooter slot is filled, and by then the
                    // whole body has already been read.
                    if (UnitManager.units[index] != null) {
                        UnitManager.units[index].receiveShot(critical, index, iX, iY, bulletType, xTrajectory, yTrajectory,
                                power, weaponType, targetIndex, xTrajectorySpecial, yTrajectorySpecial, lvXPos, lvYPos);
                        if (MainCanvas.currentScreen == MainCanvas.menuScreen) {
                            Sound.playMove();
                        }
                        return;
                    }
                    return;
                }
                case 24: {
                    // Next turn. Input on the active unit is cleared, the per-turn effect list is
                    // replaced, and the turn manager moves to the next player. The first turn
                    // after a battle start also closes the dialog when the battle screen is
                    // showing.
                    MathUtil.log("NEXT TURN");
                    byte indexPlayer = packet.reader().readByte();
                    short nextX = packet.reader().readShort();
                    short nextY = packet.reader().readShort();
                    Actor.shotSent = false;
                    Actor me;
                    if ((me = UnitManager.getActiveUnit()) != null) {
                        me.force = 0.0F;
                        me.force2 = 0.0F;
                        MainCanvas.clearKeyHeld();
                        MainCanvas.resetPointerState();
                        MainCanvas.clearKeyFlags();
                    }
                    byte count;
                    // Two parallel arrays of the same length, with an index byte then a value
                    // short per entry.
                    BattleScreen.effectIndexes = new int[count = packet.reader().readByte()];
                    BattleScreen.effectValues = new int[count];
                    for (int i = 0; i < count; i++) {
                        BattleScreen.effectIndexes[i] = packet.reader().readByte();
                        BattleScreen.effectValues[i] = packet.reader().readShort();
                    }
                    BattleScreen.turnTimer.x = packet.reader().readByte();
                    BattleScreen.turnManager.setNextPlayer(indexPlayer, (int) nextX, (int) nextY);
                    BattleScreen.shot.cycleIndex = 0;
                    if (armyStarted) {
                        armyStarted = false;
                        if (MainCanvas.currentScreen == MainCanvas.menuScreen) {
                            MainCanvas.closeDialog();
                        }
                    }
                    // In training mode, the guide is told that a shot can be taken.
                    if (BattleScreen.trainingMode) {
                        TrainingGuide.shotReady = true;
                    }
                    return;
                }
                case 25: {
                    // Wind: two bytes passed to BattleScreen.setWind in wire order.
                    byte state = packet.reader().readByte();
                    byte phase = packet.reader().readByte();
                    BattleScreen.setWind((int) state, (int) phase);
                    MathUtil.log(new StringBuffer("Nhan Message: CHANGE WIND: ").append(state).append(" : ")
                            .append(phase).toString());
                    return;
                }
                case 26: {
                    // Item use: the unit in the slot applies the item id with the sent value.
                    byte index = packet.reader().readByte();
                    byte itemId = packet.reader().readByte();
                    short value = packet.reader().readShort();
                    MathUtil.log(new StringBuffer("USED ITEM = ").append(itemId).toString());
                    UnitManager.units[index].useItem(itemId, value);
                    return;
                }
                case 29: {
                    // Friend list. Each record uses the -126 profile layout, and the finished list
                    // goes to the callback.
                    MenuList fl = new MenuList("friendList");
                    byte fSize = packet.reader().readByte();
                    for (int i = 0; i < fSize; i++) {
                        Actor friend = new Actor();
                        friend.userId = packet.reader().readInt();
                        friend.nameTag = packet.reader().readUTF();
                        friend.headPart = packet.reader().readShort();
                        friend.maskPart = packet.reader().readShort();
                        friend.bodyPart = packet.reader().readShort();
                        friend.legPart = packet.reader().readShort();
                        friend.backPart = packet.reader().readShort();
                        friend.weaponPart = packet.reader().readShort();
                        friend.exp = packet.reader().readInt();
                        friend.updateLevel();
                        friend.kind = packet.reader().readByte();
                        friend.clan = new ClanInfo();
                        friend.clan.iconId = packet.reader().readShort();
                        fl.addElement(friend);
                    }
                    handler.onFriendList(fl);
                    FrameTimer.reset();
                    return;
                }
                case 32:
                    packet.reader().readByte();
                    return;
                case 33:
                    handler.onAddFriendResult(packet.reader().readByte());
                    return;
                case 36: {
                    MenuList sfl = new MenuList("searchList");
                    // Search results are read until the body runs out, with an id and then a name
                    // per entry.
                    while (packet.reader().available() > 0) {
                        FriendEntry friend = new FriendEntry();
                        friend.id = packet.reader().readInt();
                        friend.name = packet.reader().readUTF();
                        sfl.addElement(friend);
                    }
                    handler.onSearchResult(sfl);
                    return;
                }
                case 43: {
                    // The registration screen is created with the first index received. Later
                    // packets reuse that screen, and their index is only read.
                    MainCanvas.closeDialog();
                    byte dialogIndex = packet.reader().readByte();
                    if (MainCanvas.infoScreen == null) {
                        MainCanvas.infoScreen = new RegistrationScreen(dialogIndex);
                    }
                    MainCanvas.infoScreen.show();
                    return;
                }
                case 45:
                    handler.onAlert(packet.reader().readUTF());
                    return;
                case 47:
                    return;
                case 48:
                    handler.onNotice(packet.reader().readUTF());
                    return;
                case 50: {
                    // Battle result. A count of zero or less leaves the extra values empty.
                    // saveScreen prepares the return with a countdown of 5.
                    byte winningTeam = packet.reader().readByte();
                    short expBonus = packet.reader().readShort();
                    int moneyBonus = packet.reader().readInt();
                    short cupBonus = packet.reader().readShort();
                    short[] values = new short[0];
                    byte count;
                    if ((count = packet.reader().readByte()) > 0) {
                        values = new short[count];
                        for (int i = 0; i < count; i++) {
                            values[i] = packet.reader().readShort();
                        }
                    }
                    MainCanvas.menuScreen.showResult(winningTeam, expBonus, moneyBonus, cupBonus, values);
                    MainCanvas.saveScreen.prepareReturn();
                    MainCanvas.saveScreen.countdown = 5;
                    MathUtil.log(new StringBuffer("<< team Win ").append(winningTeam).append(" moneyBonus ")
                            .append(moneyBonus).toString());
                    Sound.playEnd();
                    return;
                }
                case 51: {
                    // HP update: an unsigned next HP, a pixel byte and a status. A unit moving
                    // from status 2 to 0 adds a message naming it. Status 2 freezes it with
                    // frozenTime 25 and its frame reset.
                    byte index = packet.reader().readByte();
                    MathUtil.log(new StringBuffer("who update HP= ").append(index).toString());
                    int nextHp = packet.reader().readUnsignedShort();
                    byte pixel = packet.reader().readByte();
                    byte status = packet.reader().readByte();
                    if (UnitManager.units[index] != null) {
                        Actor actor = UnitManager.units[index];
                        actor.insertGravityEffect(nextHp, pixel);
                        if (actor.status == 2 && status == 0) {
                            BattleScreen.messages.addElement(new StringBuffer(String.valueOf(actor.nameTag))
                                    .append(": C\u00e1m \u01a1n \u0111\u1ed3ng \u0111\u1ed9i \u0111\u00e3 c\u1ee9u m\u00ecnh!")
                                    .toString());
                        }
                        actor.status = status;
                        if (status == 2) {
                            actor.frozen = true;
                            actor.frozenFrame = 0;
                            actor.frozenTime = 25;
                        } else if (status == 3) {
                            UnitManager.getActiveUnit();
                        }
                        MathUtil.log(new StringBuffer("Nhan Message: UPDATE HP: ").append(index).append(" nextHP: ")
                                .append(nextHp).append(" pixel= ").append(pixel).toString());
                        return;
                    }
                    return;
                }
                case 52: {
                    // Bonus. The local player's gold and its text are replaced by the sent total,
                    // and the bonus display shows only on the battle screen.
                    int playerId = packet.reader().readInt();
                    MathUtil.log(new StringBuffer("whoBonus ").append(playerId).toString());
                    int money = packet.reader().readInt();
                    int gold = packet.reader().readInt();
                    if (playerId == MyMidlet.config.userId) {
                        MyMidlet.config.gold = gold;
                        MyMidlet.config.goldText = Preferences.formatMoney((long) gold);
                    }
                    if (MainCanvas.currentScreen == MainCanvas.menuScreen) {
                        BattleScreen.showBonus(money, playerId);
                    }
                    MathUtil.log(new StringBuffer("<< BonusMoney ID ").append(playerId).append(" Money ").append(money)
                            .toString());
                    return;
                }
                case 53:
                    MathUtil.log("UPDATE XY");
                    // Teleport: arguments are read left to right as index, x, y.
                    UnitManager.teleportUnit(packet.reader().readByte(), packet.reader().readShort(),
                            packet.reader().readShort());
                    return;
                case 59:
                    BattleScreen.setState(packet.reader().readByte());
                    return;
                case 63: {
                    // SMS prompt. The yes entry carries the content and number to onAction code
                    // 1000, which sends them on a new thread.
                    String text = packet.reader().readUTF();
                    String content = packet.reader().readUTF();
                    String number = packet.reader().readUTF();
                    SmsData smsData = new SmsData();
                    smsData.content = content;
                    smsData.number = number;
                    MainCanvas.showDialogWithButtons(text, new MenuItem(Strings.yes(), this, 1000, smsData),
                            new MenuItem(Strings.no(), this, 1001, null));
                    MathUtil.log(new StringBuffer("text: ").append(text).append("    data: ").append(content)
                            .append("    to: ").append(number).toString());
                    return;
                }
                case 71: {
                    // Player status change, forwarded to the callback before the config refresh.
                    int playerId = packet.reader().readInt();
                    byte status = packet.reader().readByte();
                    handler.onPlayerStatus(playerId, status);
                    Config.refresh();
                    return;
                }
                case 72: {
                    byte nItems = packet.reader().readByte();
                    MathUtil.log(new StringBuffer("nITEM BUY= ").append(nItems).toString());
                    byte[] ids = new byte[nItems];
                    byte[] quantities = new byte[nItems];
                    for (int i = 0; i < nItems; i++) {
                        ids[i] = packet.reader().readByte();
                        quantities[i] = packet.reader().readByte();
                    }
                    packet.reader().readInt();
                    packet.reader().readInt();
                    FrameTimer.reset();
                    return;
                }
                case 75: {
                    // Map change, ignored during a battle unless in training. Map images and
                    // pieces are cleared and memory is collected before the new map loads.
                    if (MainCanvas.currentScreen == MainCanvas.menuScreen && !BattleScreen.trainingMode) {
                        return;
                    }
                    byte mapId = packet.reader().readByte();
                    MathUtil.log(new StringBuffer("Map ID = ").append(mapId).toString());
                    Config.mapId = mapId;
                    Bounds.mapImage.removeAllElements();
                    Bounds.maps.removeAllElements();
                    System.gc();
                    BattleScreen.terrain.loadMap(mapId);
                    MathUtil.log("CLEAR MAP");
                    return;
                }
                case 76: {
                    // Room identity. The room id goes to Config, the board id and name to the
                    // board title, and the fourth byte sets Config.mode.
                    Config.roomId = packet.reader().readByte();
                    byte boardID = packet.reader().readByte();
                    String boardName = packet.reader().readUTF();
                    byte roomLevel;
                    Config.mode = roomLevel = packet.reader().readByte();
                    MathUtil.log(new StringBuffer("boardID= ").append(boardID).append(" boardName= ").append(boardName)
                            .append("roomleve= ").append(roomLevel).toString());
                    MenuScreen.setBoardTitle(boardID, boardName);
                    return;
                }
                case 78: {
                    if (packet.reader().readBoolean()) {
                        byte count = packet.reader().readByte();
                        MenuList findPlayerList = new MenuList("find player");
                        for (int i = 0; i < count; i++) {
                            FriendEntry entry = new FriendEntry();
                            entry.name = packet.reader().readUTF();
                            entry.id = packet.reader().readInt();
                            entry.level = packet.reader().readByte();
                            packet.reader().readInt();
                            packet.reader().readUnsignedByte();
                            packet.reader().readUnsignedByte();
                            for (int j = 0; j < 5; j++) {
                                packet.reader().readShort();
                            }
                            findPlayerList.addElement(entry);
                        }
                        MainCanvas.closeDialog();
                        return;
                    }
                    // With the flag false this is an invitation. The yes entry carries room, board
                    // and board name to onAction code 1002, which joins with an empty password.
                    MathUtil.log("Someone invite ");
                    String message = packet.reader().readUTF();
                    byte roomId = packet.reader().readByte();
                    byte boardId = packet.reader().readByte();
                    String boardName = packet.reader().readUTF();
                    Invitation invite = new Invitation();
                    invite.roomId = roomId;
                    invite.boardId = boardId;
                    invite.boardName = boardName;
                    MainCanvas.showDialogWithButtons(message, new MenuItem(Strings.yes(), this, 1002, invite),
                            new MenuItem(Strings.no(), this, 1001, null));
                    return;
                }
                case 80:
                    BattleScreen.setElement(packet.reader().readByte());
                    return;
                case 83:
                    // Return to the game menu: battle state is reset and all sounds stopped.
                    GameInit.getInstance().show();
                    BattleScreen.resetState();
                    Sound.stopAll();
                    return;
                case 86: {
                    String first = packet.reader().readUTF();
                    String second = packet.reader().readUTF();
                    byte value = packet.reader().readByte();
                    handler.onPlayerInfo(first, second, value);
                    MathUtil.log(new StringBuffer("B= ").append(second).toString());
                    return;
                }
                case 87: {
                    String myName = packet.reader().readUTF();
                    MathUtil.log(new StringBuffer("myName= ").append(myName).toString());
                    MyMidlet.config.nameTag = myName;
                    return;
                }
                case 88:
                    // Task list. inventoryItems is replaced before the flag byte is checked, so a
                    // non-zero flag leaves an empty list. Each entry holds lives, name, a wrapped
                    // description, level, score, distance, coins and stage.
                    MainCanvas.sidePanel.inventoryItems = new MenuList("");
                    if (packet.reader().readByte() == 0) {
                        byte count = packet.reader().readByte();
                        for (int i = 0; i < count; i++) {
                            FrameTimer questEntry = new FrameTimer();
                            questEntry.lives = packet.reader().readByte();
                            questEntry.name = packet.reader().readUTF();
                            questEntry.items = Fonts.tiny.wrap(packet.reader().readUTF(), MenuScreen.barWidth - 10);
                            questEntry.level = packet.reader().readByte();
                            questEntry.score = packet.reader().readInt();
                            questEntry.distance = packet.reader().readInt();
                            // The percent is score * 100 / distance, clamped to 0..100: 30 of 40
                            // gives 75, while 90 of 40 gives 225, which becomes 100. A distance of
                            // 0 throws and ends the packet.
                            questEntry.timeLeft = questEntry.score * 100 / questEntry.distance;
                            if (questEntry.timeLeft > 100) {
                                questEntry.timeLeft = 100;
                            }
                            if (questEntry.timeLeft < 0) {
                                questEntry.timeLeft = 0;
                            }
                            questEntry.coins = packet.reader().readInt();
                            questEntry.stage = packet.reader().readByte();
                            // The stage is stored one higher than sent, so a wire 0 shows as 1.
                            questEntry.stage++;
                            MainCanvas.sidePanel.inventoryItems.addElement(questEntry);
                        }
                    }
                    if (!MainCanvas.sidePanel.active) {
                        MainCanvas.sidePanel.showUpgradeMenu();
                        MainCanvas.sidePanel.resetLayout();
                    }
                    FrameTimer.reset();
                    return;
                case 89: {
                    // A gift or marker unit is placed in a battle slot as an NPC. The flag byte is
                    // true when it is 0; template 5 uses it for flipped, template 6 for invisible.
                    Actor gift = new Actor();
                    gift.teamId = packet.reader().readByte();
                    byte template = packet.reader().readByte();
                    gift.headPart = packet.reader().readShort();
                    gift.posX = packet.reader().readShort();
                    gift.posY = packet.reader().readShort();
                    boolean flip = packet.reader().readByte() == 0;
                    MathUtil.log(new StringBuffer("GIFT x= ").append(gift.posX).append(" gift Y= ").append(gift.posY)
                            .append("------------------------- index= ").append(gift.teamId).append(" head= ")
                            .append(gift.headPart).toString());
                    boolean other = MyMidlet.config.userId != gift.userId;
                    gift.initState(gift.posX, gift.posY, other, gift.facing, gift.maxHp, 1000);
                    gift.isNpc = true;
                    UnitManager.units[gift.teamId] = gift;
                    if (template == 5) {
                        gift.flipped = flip;
                    }
                    if (template == 6) {
                        gift.invisible = flip;
                    }
                    return;
                }
                case 92: {
                    short count;
                    // Tile id list for Bounds.solidTileIds, replaced as a whole.
                    Bounds.solidTileIds = new short[count = packet.reader().readShort()];
                    for (int i = 0; i < count; i++) {
                        Bounds.solidTileIds[i] = packet.reader().readShort();
                        MathUtil.log(new StringBuffer("is Destroy tile= ").append(Bounds.solidTileIds[i])
                                .toString());
                    }
                    return;
                }
                case 93: {
                    // Movement depends on the kind of unit. An EffectActor of kind 2 takes a new
                    // target only when it changed, and releases the camera. Units with a special
                    // type other than 0 and 9 move in state 1. Others walk via setUnitWalkTarget.
                    // The camera focuses on the unit in every case.
                    byte index = packet.reader().readByte();
                    short x = packet.reader().readShort();
                    short y = packet.reader().readShort();
                    Actor actor = UnitManager.units[index];
                    MathUtil.log(new StringBuffer("FLY  x= ").append(x).append(" y= ").append(y).append(" ?? ")
                            .append(actor.posX).append(" , ").append(actor.posY).toString());
                    if (actor instanceof EffectActor && actor.kind == 2) {
                        if (actor.sentX != x || actor.sentY != y) {
                            actor.sentX = x;
                            actor.sentY = y;
                            actor.state = 1;
                            BattleScreen.releaseCamera();
                        }
                    } else if (actor.specialType != 0 && actor.specialType != 9) {
                        if (index != MyMidlet.config.teamId && actor.sentX != x || actor.sentY != y) {
                            actor.state = 1;
                            actor.sentX = x;
                            actor.sentY = y;
                        }
                    } else {
                        UnitManager.setUnitWalkTarget(index, x, y);
                    }
                    BattleScreen.cameraController.focusOn(index);
                    if (MainCanvas.currentScreen == MainCanvas.menuScreen && (actor.specialType == 0 || actor.specialType == 9)
                            && (actor.sentX != x || actor.sentY != y)) {
                        Sound.playMove();
                    }
                    return;
                }
                case 95: {
                    MathUtil.log("CAPTURE");
                    // One byte is ignored after the index, and the unit is anchored.
                    byte index = packet.reader().readByte();
                    packet.reader().readByte();
                    UnitManager.units[index].anchor();
                    if (MainCanvas.currentScreen == MainCanvas.menuScreen) {
                        Sound.playMove();
                    }
                    return;
                }
                case 96: {
                    // Grab: the target is marked grabbed and stunned, and the attacker's grabState
                    // becomes 3.
                    byte attackerIndex = packet.reader().readByte();
                    byte targetIndex = packet.reader().readByte();
                    UnitManager.units[targetIndex].grabbed = true;
                    UnitManager.units[targetIndex].stunned = true;
                    UnitManager.units[attackerIndex].grabState = 3;
                    if (MainCanvas.currentScreen == MainCanvas.menuScreen) {
                        Sound.playMove();
                    }
                    return;
                }
                case 97: {
                    short expAdd = packet.reader().readShort();
                    MyMidlet.config.exp = packet.reader().readInt();
                    MyMidlet.config.updateLevel();
                    MathUtil.log(new StringBuffer("expAdd= ").append(expAdd).toString());
                    packet.reader().readByte();
                    if (MainCanvas.currentScreen == MainCanvas.menuScreen && expAdd == 0
                            && UnitManager.units[BattleScreen.myIndex] != null) {
                        UnitManager.units[BattleScreen.myIndex].showExpGain(expAdd);
                    }
                    return;
                }
                case 100: {
                    // The unit bursts and the camera is held.
                    byte index = packet.reader().readByte();
                    MathUtil.log(new StringBuffer("Lucky ").append(index).toString());
                    UnitManager.units[index].burst();
                    BattleScreen.holdCamera();
                    return;
                }
                case 103: {
                    // Full shop. Two panels are used when the screen is wider than twice the bar
                    // width. In the narrow layout, the label array gets one extra pair with fixed
                    // text at the end. Each tab is an id byte, a name (a newline splits it into
                    // two label lines), a page count and its items.
                    FrameTimer.reset();
                    MathUtil.log("SHOP EQUIP");
                    int wide = MainCanvas.screenWidth > MenuScreen.barWidth << 1 ? 1 : 0;
                    byte shopType = packet.reader().readByte();
                    int tabCount = packet.reader().readUnsignedByte();
                    MathUtil.log(new StringBuffer("num TS= ").append(tabCount).toString());
                    Actor.itemGrid = new Item[tabCount][];
                    MainCanvas.sidePanel.categoryLabels = new String[(wide != 0 ? 0 : 1) + tabCount][2];
                    if (wide == 0) {
                        MainCanvas.sidePanel.categoryLabels[tabCount] = new String[]{"H\u00e0nh", "Trang"};
                    }
                    MainCanvas.sidePanel.itemCounts = new int[tabCount];
                    MainCanvas.sidePanel.levelCounts = new int[tabCount];
                    MainCanvas.sidePanel.itemIds = new int[tabCount];
                    for (int i = 0; i < tabCount; i++) {
                        MainCanvas.sidePanel.itemIds[i] = packet.reader().readByte();
                        String tName = packet.reader().readUTF();
                        byte pages = packet.reader().readByte();
                        MainCanvas.sidePanel.itemCounts[i] = pages;
                        MathUtil.log(new StringBuffer("max page= ").append(pages).toString());
                        MainCanvas.sidePanel.levelCounts[i] = 0;
                        MathUtil.log(new StringBuffer("tName= ").append(tName).toString());
                        String[] parts;
                        // A name with one newline fills both label lines; one without a newline
                        // gets an empty second line. A name A\nB gives A and B, and a plain A
                        // gives A and an empty line.
                        if ((parts = MathUtil.split(tName, "\n", 0)).length == 2) {
                            MainCanvas.sidePanel.categoryLabels[i] = parts;
                        }
                        if (parts.length == 1) {
                            MainCanvas.sidePanel.categoryLabels[i][0] = parts[0];
                            MainCanvas.sidePanel.categoryLabels[i][1] = "";
                        }
                        int itemCount = packet.reader().readUnsignedByte();
                        MathUtil.log(new StringBuffer("so luong item= ").append(itemCount).toString());
                        Actor.itemGrid[i] = new Item[itemCount];
                        for (int j = 0; j < itemCount; j++) {
                            short templateId = packet.reader().readShort();
                            MathUtil.log(new StringBuffer("shop template id= ").append(templateId).toString());
                            // A -1 template leaves the slot null, but the option count byte still
                            // follows it.
                            if (templateId != -1) {
                                Item item = new Item();
                                Actor.itemGrid[i][j] = item;
                                item.template = ItemTable.get(String.valueOf(templateId));
                                item.goldPrice = packet.reader().readInt();
                                item.gemPrice = packet.reader().readInt();
                                item.goldText = Preferences.formatMoney((long) item.goldPrice);
                                item.gemText = Preferences.formatMoney((long) item.gemPrice);
                            }
                            byte optionCount = packet.reader().readByte();
                            MathUtil.log(new StringBuffer("option size= ").append(optionCount).toString());
                            if (optionCount != 0) {
                                Item item = Actor.itemGrid[i][j];
                                item.options = new ItemEffect[optionCount];
                                for (int k = 0; k < optionCount; k++) {
                                    byte type = packet.reader().readByte();
                                    int value = packet.reader().readUnsignedShort();
                                    if (type != -1) {
                                        item.options[k] = new ItemEffect(type, value);
                                    }
                                }
                            }
                        }
                    }
                    if (wide != 0) {
                        MainCanvas.sideItem = new MenuScreen();
                        MainCanvas.sideItem.tabLabels[7] = new String[][]{{""}};
                        MainCanvas.sideItem.showSubMenu();
                        MainCanvas.sideItem.resetLayout();
                    }
                    // Tabs 0 and 1 share one category label array.
                    MainCanvas.sidePanel.tabLabels[1] = MainCanvas.sidePanel.categoryLabels;
                    MainCanvas.sidePanel.tabLabels[0] = MainCanvas.sidePanel.categoryLabels;
                    MainCanvas.sidePanel.setCategory(shopType);
                    MainCanvas.sidePanel.resetLayout();
                    return;
                }
                case 105: {
                    // Currency for the local player. Both texts are rebuilt, and the two charge
                    // fields follow.
                    int gold = packet.reader().readInt();
                    int gems = packet.reader().readInt();
                    MathUtil.log(new StringBuffer("xu= ").append(gold).append(" luong= ").append(gems).toString());
                    MyMidlet.config.gold = gold;
                    MyMidlet.config.gems = gems;
                    MyMidlet.config.goldText = Preferences.formatMoney((long) gold);
                    MyMidlet.config.gemsText = Preferences.formatMoney((long) gems);
                    Actor.chargeType = packet.reader().readByte();
                    Actor.chargeBonus = packet.reader().readByte();
                    return;
                }
                case 106: {
                    byte mode = packet.reader().readByte();
                    byte modeValue = packet.reader().readByte();
                    // The second byte is passed first to setMode.
                    BattleScreen.setMode(modeValue, mode);
                    return;
                }
                case 107: {
                    byte phase = packet.reader().readByte();
                    byte direction = packet.reader().readByte();
                    // As in 106, the second byte is passed first.
                    BattleScreen.setDirection(direction, phase);
                    return;
                }
                case 108:
                    BattleScreen.setTurn(packet.reader().readByte());
                    return;
                case 109: {
                    // Time bombs, by action. Action 0 adds one at an int position with a power.
                    // Action 1 explodes it (mode 0) or defuses it (mode 1), then moves the camera
                    // to it. Action 2 sets its percent, action 3 removes it, and action 4 reads a
                    // new state only when the bomb is found.
                    MathUtil.log("DAT BOM HEN GIO");
                    byte action = packet.reader().readByte();
                    byte bombId = packet.reader().readByte();
                    if (action == 0) {
                        int x = packet.reader().readInt();
                        int y = packet.reader().readInt();
                        byte power = packet.reader().readByte();
                        MathUtil.log(new StringBuffer("bomb x= ").append(x).append(" bomb y= ").append(y).toString());
                        BattleScreen.addTimeBomb(new TimeBomb(bombId, x, y, power));
                    }
                    if (action == 1) {
                        MathUtil.log(new StringBuffer("BOM EXPLORE id=").append(bombId).toString());
                        byte mode;
                        if ((mode = packet.reader().readByte()) == 0) {
                            BattleScreen.explodeBomb((int) bombId);
                        }
                        if (mode == 1) {
                            MainCanvas.menuScreen.defuseBomb((int) bombId);
                        }
                        // If no bomb with that id remains in the list, the camera moves to (0, 0).
                        int bombX = 0;
                        int bombY = 0;
                        for (int i = 0; i < BattleScreen.timeBombs.size(); i++) {
                            TimeBomb bomb;
                            if ((bomb = (TimeBomb) BattleScreen.timeBombs.elementAt(i)).id == bombId) {
                                bombX = bomb.x;
                                bombY = bomb.y;
                                break;
                            }
                        }
                        BattleScreen.cameraController.moveTo(bombX, bombY);
                        Sound.playMove();
                    }
                    if (action == 2) {
                        byte percent = packet.reader().readByte();
                        for (int i = 0; i < BattleScreen.timeBombs.size(); i++) {
                            TimeBomb bomb;
                            if ((bomb = (TimeBomb) BattleScreen.timeBombs.elementAt(i)).id == bombId) {
                                bomb.percent = percent;
                                MathUtil.log(new StringBuffer("perCent= ").append(percent).toString());
                                break;
                            }
                        }
                    }
                    if (action == 3) {
                        for (int i = 0; i < BattleScreen.timeBombs.size(); i++) {
                            if (((TimeBomb) BattleScreen.timeBombs.elementAt(i)).id == bombId) {
                                BattleScreen.timeBombs.removeElementAt(i);
                                break;
                            }
                        }
                    }
                    if (action == 4) {
                        for (int i = 0; i < BattleScreen.timeBombs.size(); i++) {
                            TimeBomb bomb;
                            if ((bomb = (TimeBomb) BattleScreen.timeBombs.elementAt(i)).id == bombId) {
                                bomb.state = packet.reader().readByte();
                                return;
                            }
                        }
                        return;
                    }
                    return;
                }
                case 113: {
                    byte index = packet.reader().readByte();
                    byte angry = packet.reader().readByte();
                    MathUtil.log(new StringBuffer("angry= ").append(angry).toString());
                    if (UnitManager.units[index] != null) {
                        UnitManager.units[index].setTargetPower(angry);
                    }
                    return;
                }
                case 119: {
                    // Slot results. The side panel is hidden first. Mode 0 hands control to the
                    // title screen with code 32. Mode 1 reads nine items (template, quantity,
                    // options) and installs them.
                    byte sMode = packet.reader().readByte();
                    FrameTimer.reset();
                    if (MainCanvas.sidePanel.active) {
                        MainCanvas.sidePanel.hide();
                    }
                    if (sMode == 0) {
                        MainCanvas.titleScreen.onAction(32, null);
                    }
                    if (sMode == 1) {
                        Item[] items = new Item[9];
                        for (int j = 0; j < 9; j++) {
                            short tID = packet.reader().readShort();
                            byte qt = packet.reader().readByte();
                            if (tID != -1) {
                                items[j] = new Item();
                                items[j].template = ItemTable.get(String.valueOf(tID));
                                items[j].quantity = qt;
                            }
                            byte nOption;
                            if ((nOption = packet.reader().readByte()) != 0) {
                                Item item = items[j];
                                item.options = new ItemEffect[nOption];
                                for (int k = 0; k < nOption; k++) {
                                    byte opt = packet.reader().readByte();
                                    int val = packet.reader().readUnsignedShort();
                                    if (opt != -1) {
                                        item.options[k] = new ItemEffect(opt, val);
                                    }
                                    if (opt == 16) {
                                        item.socketCount++;
                                        ItemTemplate gem;
                                        if (val != 0 && (gem = ItemTable.get(String.valueOf(val))) != null) {
                                            item.socketNames.addElement(String.valueOf(gem.iconId));
                                        }
                                    }
                                    if (opt == 17) {
                                        item.durability = val;
                                    }
                                }
                            }
                        }
                        // The first item received is swapped into the selected slot. With
                        // selectedSlot 4, item 0 shows in slot 4 and item 4 in slot 0.
                        Item temp = items[0];
                        items[0] = items[MainCanvas.titleScreen.selectedSlot];
                        items[MainCanvas.titleScreen.selectedSlot] = temp;
                        MainCanvas.titleScreen.setSlotItems(items);
                        return;
                    }
                    return;
                }
                case 121:
                    packet.reader().readUTF();
                    packet.reader().readUTF();
                    return;
                case 122: {
                    // Login delay. The idle counter takes the sent seconds, and both clock fields
                    // start from the same current time.
                    MainCanvas.showTextPopup(Strings.pleaseWait());
                    short seconds = packet.reader().readShort();
                    MathUtil.log(new StringBuffer("second login = ").append(seconds).toString());
                    AccountManager.idleCounter = seconds;
                    long now;
                    AccountManager.nowMillis = now = System.currentTimeMillis();
                    AccountManager.lastTickMillis = now;
                    MainCanvas.closeDialog();
                    return;
                }
                case 123: {
                    // Team chat: the team tag is appended to the sender before the callback sees
                    // the message.
                    MathUtil.log("CHAT TO TEAM");
                    ChatMessage chatMsg = new ChatMessage();
                    chatMsg.sender = new StringBuffer(String.valueOf(packet.reader().readUTF())).append(" ")
                            .append(Strings.teamTag()).toString();
                    chatMsg.text = packet.reader().readUTF();
                    handler.onChatFrom(chatMsg);
                    return;
                }
                case 124: {
                    // The attacker turns using the defender's x and its own x.
                    byte attacker = packet.reader().readByte();
                    byte defender = packet.reader().readByte();
                    UnitManager.units[attacker].faceDirection(UnitManager.units[defender].posX, UnitManager.units[attacker].posX);
                    if (MainCanvas.currentScreen == MainCanvas.menuScreen) {
                        Sound.playMove();
                    }
                    return;
                }
                case 125:
                    packet.reader().readByte();
                    return;
                case 126:
                    // Material icons are skipped in low-memory mode, and the body is left unread.
                    if (!Config.lowMemory) {
                        short iconId = packet.reader().readShort();
                        short length = packet.reader().readShort();
                        MathUtil.log(new StringBuffer("Get material Icon ").append(iconId).append(" lent= ")
                                .append(length).toString());
                        byte[] data = new byte[length];
                        packet.reader().read(data, 0, length);
                        BattleScreen.terrain.onImageLoaded(iconId, Image.createImage(data, 0, length));
                        return;
                    }
                    return;
                default:
                    return;
            }
            // Reached through the break in the -41 case.
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Decodes an image and returns null instead of throwing when the bytes do not decode.
     */
    private static Image createImage(byte[] data) {
        try {
            return Image.createImage(data, 0, data.length);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Installs the callback used by the connection events and by forwarded packets, replacing any
     * earlier one.
     */
    public static void setHandler(GameCallback callback) {
        ChatCommandHandler.handler = callback;
    }

    /**
     * Handles menu choices built by handleMessage. Code 1000 sends an SMS, 1001 closes the dialog,
     * 1002 joins an invited board, 1003 confirms a request, 1004 answers a -47 prompt, 1005 drops
     * the current message box, 1006 sends a room password, and 1007 cancels it. The tests are
     * separate ifs on distinct values, so one code runs one branch.
     */
    public final void onAction(int action, Object data) {
        if (action == 1000) {
            SmsData sms = (SmsData) data;
            String content = sms.content;
            // The destination is an sms URL built from the number. The send runs on its own
            // thread, with two menu items targeting MyMidlet.instance (1000 and 1001) to report
            // the outcome.
            String address = new StringBuffer("sms://").append(sms.number).toString();
            MenuItem okItem = new MenuItem("", MyMidlet.instance, 1000, null);
            MenuItem failItem = new MenuItem("", MyMidlet.instance, 1001, null);
            new Thread(new SmsSender(content, address, okItem, failItem)).start();
        }
        if (action == 1001) {
            MainCanvas.closeDialog();
        }
        if (action == 1002) {
            Invitation invite = (Invitation) data;
            Config.roomId = invite.roomId;
            MenuScreen.setBoardTitle(invite.boardId, invite.boardName);
            // Joins with an empty password. The room and title are set first, so they are in place
            // when the join answer arrives.
            NetClient.getInstance().joinBoard(invite.roomId, invite.boardId, "");
        }
        if (action == 1003) {
            // The id came from String.valueOf in case -25, so parsing it back gives the same int.
            int requestId = Integer.parseInt((String) data);
            NetClient client = NetClient.getInstance();
            MathUtil.flush();
            Packet p = new Packet((byte) -25);
            try {
                // Reply -25: a byte 1, then the id.
                p.out.writeByte(1);
                p.out.writeInt(requestId);
            } catch (IOException e) {
                // in-memory stream
            }
            client.connection.send(p);
            p.close();
        }
        if (action == 1004) {
            NetClient client = NetClient.getInstance();
            MathUtil.flush();
            // Reply -47 with byte 0. The timer starts after sending, and the message box is
            // dropped.
            Packet p = new Packet((byte) -47);
            try {
                p.out.writeByte(0);
            } catch (IOException e) {
                // in-memory stream
            }
            client.connection.send(p);
            FrameTimer.start();
            p.close();
            MessageBox2.current = null;
        }
        if (action == 1005) {
            MessageBox2.current = null;
        }
        if (action == 1006) {
            // The password is trimmed and sent as sub-command 3 of packet -28, and a wait message
            // replaces the dialog.
            String password = MainCanvas.inputDialog.textPanel.text.trim();
            Packet p = new Packet((byte) -28);
            try {
                p.out.writeByte(3);
                p.out.writeUTF(password);
            } catch (IOException e) {
                // in-memory stream
            }
            NetClient.getInstance().connection.send(p);
            FrameTimer.start();
            p.close();
            MainCanvas.closeDialog();
            MainCanvas.showMessage(Strings.pleaseWait());
        }
        if (action == 1007) {
            // Cancelling the password prompt only resets the timer and closes the dialog; no
            // packet is sent.
            FrameTimer.reset();
            MainCanvas.closeDialog();
        }
    }
}
