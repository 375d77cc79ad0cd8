package unnamed;

import selnoVo.MyMidlet;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ChatCommandHandler implements ActionHandler, MessageListener {

    public static Object lock = new Object();
    private static GameCallback handler;
    private static ChatCommandHandler instance;
    private static boolean armyStarted = false;

    public static ChatCommandHandler getInstance() {
        if (instance == null) {
            instance = new ChatCommandHandler();
        }
        return instance;
    }

    public final void sendRequest() {
        handler.onConnectOK();
        MathUtil.trace();
        Packet p = new Packet((byte) -102);
        NetClient.getInstance().connection.send(p);
        p.send();
        MathUtil.trace();
    }

    public final void onShow() {
        handler.onConnectionFail();
        MathUtil.trace();
    }

    public final void onHide() {
        handler.onDisconnected();
    }

    private static void readItemTable(DataInputStream input) throws IOException {
        BattleScreen.itemVersion = input.readByte();
        Preferences.saveInt("vcItem", BattleScreen.itemVersion);
        ItemTable.templates.clear();

        BattleScreen.itemTypes = new ItemType[input.readByte()];
        for (int i = 0; i < BattleScreen.itemTypes.length; i++) {
            BattleScreen.itemTypes[i] = new ItemType();
            BattleScreen.itemTypes[i].id = i;
            BattleScreen.itemTypes[i].name = input.readUTF();
            input.readByte();
        }
        short size = input.readShort();
        MathUtil.trace();
        for (int i = 0; i < size; i++) {
            byte type = input.readByte();
            input.readByte();
            String name = input.readUTF();
            String model = input.readUTF();
            input.readByte();
            ItemTable.add(new ItemTemplate((short) i, type, name, model, input.readByte(), input.readShort(),
                    input.readShort()));
        }
        MathUtil.trace();
    }

    private static void readClanAction(Packet packet, int i) {
        try {
            MessageItem msgItem = new MessageItem();
            byte action = packet.input.readByte();
            msgItem.displayMode = action;
            msgItem.msgId = packet.input.readInt();
            msgItem.count = packet.input.readInt();
            msgItem.title = packet.input.readUTF();
            msgItem.styleIndex = packet.input.readByte();
            msgItem.timestamp = packet.input.readInt() + 1000000000;

            boolean isServer = false;
            BattleScreen.flagged = false;
            if (action == 0) {
                String rawText = packet.input.readUTF();
                MathUtil.trace();
                BattleScreen.flagged = true;
                if (Fonts.regular.stringWidth(rawText) > MenuScreen.barWidth - 60) {
                    msgItem.lines = Fonts.regular.wrapText(rawText, MenuScreen.barWidth - 10);
                } else {
                    msgItem.lines = new String[]{rawText};
                }
                msgItem.layoutStyle = packet.input.readByte();
            } else if (action == 1) {
                msgItem.progress = packet.input.readByte();
                msgItem.total = packet.input.readByte();
                if (isServer = packet.input.readByte() == 1) {
                    BattleScreen.flagged = true;
                }
                if (msgItem.count != Actor.myAvatar.id) {
                    if (msgItem.progress < msgItem.total) {
                        msgItem.details = new String[]{Strings.trainLabel()};
                    } else {
                        msgItem.details = null;
                    }
                }
            } else if (action == 2 && Actor.myAvatar.clanRole == 0) {
                BattleScreen.flagged = true;
                msgItem.details = new String[]{Strings.accept(), Strings.decline()};
            }
            if (MainCanvas.currentScreen != BattleScreen.instance) {
                BattleScreen.flagged = false;
            } else if (MainCanvas.sidePanel.isOpen && MainCanvas.sidePanel.tab == 21) {
                BattleScreen.flagged = false;
            }

            MessageItem.add(msgItem, i, isServer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void handleMessage(Packet packet) {
        MathUtil.log(new StringBuffer(">>> nhan ").append(packet.id).toString());
        try {
            switch (packet.id) {
                case -126: {
                    Actor actor = new Actor();
                    actor.id = packet.reader().readInt();
                    actor.name = packet.reader().readUTF();
                    actor.head = packet.reader().readShort();
                    actor.hat = packet.reader().readShort();
                    actor.body = packet.reader().readShort();
                    actor.leg = packet.reader().readShort();
                    actor.accessory = packet.reader().readShort();
                    actor.weapon = packet.reader().readShort();
                    actor.exp = packet.reader().readInt();
                    actor.refreshLevel();
                    actor.kind = packet.reader().readByte();
                    actor.card = new Card();
                    actor.card.iconId = packet.reader().readShort();
                    MainCanvas.sidePanel.showPlayer(actor);
                    MainCanvas.sidePanel.open();
                    FrameTimer.hide();
                    return;
                }
                case -122: {
                    byte index = packet.reader().readByte();
                    short hp = packet.reader().readShort();
                    if (UnitManager.players[index] != null) {
                        Actor actor = UnitManager.players[index];
                        actor.action = 4;
                        actor.hit = true;
                        BattleScreen.cameraController.follow(index);
                        if (UnitManager.getMyPlayer() == actor) {
                            actor.hp = hp;
                        } else if (Background.fastMode) {
                            actor.hp = hp;
                        } else {
                            actor.lastY = hp;
                        }
                        actor.onHit();
                        return;
                    }
                    return;
                }
                case -121:
                    FrameTimer.hide();
                    if (MainCanvas.screenWidth > MenuScreen.barWidth << 1) {
                        MainCanvas.sidePanel.initEquipWide();
                        MainCanvas.sidePanel.open();
                        MainCanvas.sideItem = new MenuScreen();
                        MainCanvas.sideItem.initEquipSide();
                        MainCanvas.sideItem.open();
                        return;
                    }
                    MainCanvas.sidePanel.initEquip();
                    MainCanvas.sidePanel.open();
                    return;
                case -119: {
                    byte count = packet.reader().readByte();
                    MathUtil.log(new StringBuffer("using = ").append(count).toString());
                    if (count != 0) {
                        MainCanvas.sidePanel.usingItems = new Item[count];
                        for (int i = 0; i < count; i++) {
                            short templateId = packet.reader().readShort();
                            MainCanvas.sidePanel.usingItems[i] = new Item();
                            MainCanvas.sidePanel.usingItems[i].template = ItemTable.get(String.valueOf(templateId));
                            byte optionCount = packet.reader().readByte();
                            MathUtil.log(new StringBuffer("option size= ").append(optionCount).toString());
                            if (optionCount != 0) {
                                ItemEffect[] options = new ItemEffect[optionCount];
                                for (int j = 0; j < optionCount; j++) {
                                    byte type = packet.reader().readByte();
                                    int value = packet.reader().readUnsignedShort();
                                    if (type != -1) {
                                        options[j] = new ItemEffect(type, value);
                                    }
                                }
                                MainCanvas.sidePanel.usingItems[i].options = options;
                            }
                        }
                        return;
                    }
                    return;
                }
                case -118: {
                    MainCanvas.sidePanel.slotCount = packet.reader().readByte();
                    MainCanvas.sidePanel.maxSlots = packet.reader().readByte();
                    byte count = packet.reader().readByte();
                    MathUtil.log(new StringBuffer("size= ").append(count).append(" max= ")
                            .append(MainCanvas.sidePanel.maxSlots).toString());
                    MainCanvas.sidePanel.chestItems = new Item[count];
                    for (int i = 0; i < count; i++) {
                        short templateId = packet.reader().readShort();
                        Item item = new Item();
                        item.template = ItemTable.get(String.valueOf(templateId));
                        item.goldPrice = packet.reader().readInt();
                        item.gemPrice = packet.reader().readInt();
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
                        MainCanvas.sidePanel.chestItems[i] = item;
                    }
                    if (MainCanvas.sidePanel.mode == 2) {
                        MainCanvas.sidePanel.refreshChest();
                        MainCanvas.sidePanel.cursor = 0;
                        MainCanvas.sidePanel.scroll = 0;
                    }
                    FrameTimer.hide();
                    return;
                }
                case -117: {
                    byte count;
                    if ((count = packet.reader().readByte()) != 0) {
                        MainCanvas.sidePanel.topClans = new Card[count];
                        for (int i = 0; i < count; i++) {
                            Card clan = new Card();
                            clan.rank = packet.reader().readInt();
                            clan.id = packet.reader().readInt();
                            clan.name = packet.reader().readUTF();
                            clan.slogan = packet.reader().readUTF();
                            MathUtil.log(new StringBuffer("slogan = >").append(clan.slogan).append("<").toString());
                            if (clan.slogan != null && !clan.slogan.equals("") && clan.slogan.length() >= 80) {
                                MathUtil.log("vo day");
                                clan.shortSlogan = Fonts.regular.wrapText(clan.slogan, 80)[0];
                            }
                            clan.iconId = packet.reader().readShort();
                            clan.memberCount = packet.reader().readByte();
                            clan.maxMembers = packet.reader().readByte();
                            packet.reader().readUTF();
                            clan.exp = packet.reader().readInt();
                            clan.createdAt = packet.reader().readUTF();
                            clan.level = packet.reader().readUnsignedByte();
                            clan.status = packet.reader().readByte();
                            MainCanvas.sidePanel.topClans[i] = clan;
                        }
                        return;
                    }
                    return;
                }
                case -114: {
                    MathUtil.log("UPDATE CLAND ID ");
                    int playerId = packet.reader().readInt();
                    Actor actor;
                    if ((actor = UnitManager.findById(playerId)) != null) {
                        actor.card = new Card();
                        actor.clanId = packet.reader().readInt();
                        actor.card.iconId = packet.reader().readShort();
                    }
                    Card myClan;
                    if ((myClan = Actor.myAvatar.card) != null) {
                        myClan.id = packet.reader().readInt();
                        myClan.iconId = packet.reader().readShort();
                    }
                    return;
                }
                case -113: {
                    FrameTimer.hide();
                    byte count = packet.reader().readByte();
                    MathUtil.log(new StringBuffer("clan = ").append(count).toString());
                    if (count != 0) {
                        MainCanvas.sidePanel.foundClans = new Card[count];
                        MathUtil.log(new StringBuffer("clan search lent= ")
                                .append(MainCanvas.sidePanel.foundClans.length).toString());
                        for (int i = 0; i < count; i++) {
                            Card clan = new Card();
                            clan.id = packet.reader().readInt();
                            clan.name = packet.reader().readUTF();
                            clan.slogan = packet.reader().readUTF();
                            clan.iconId = packet.reader().readShort();
                            packet.reader().readUTF();
                            clan.createdAt = packet.reader().readUTF();
                            clan.memberCount = packet.reader().readUnsignedByte();
                            clan.maxMembers = packet.reader().readUnsignedByte();
                            clan.exp = packet.reader().readInt();
                            MainCanvas.sidePanel.foundClans[i] = clan;
                        }
                    } else {
                        MainCanvas.sidePanel.notice = Strings.noClanFound();
                        MainCanvas.sidePanel.foundClans = null;
                    }
                    MainCanvas.sidePanel.clanListMode = true;
                    MainCanvas.sidePanel.memberListMode = false;
                    MainCanvas.sidePanel.clanLogMode = false;
                    MainCanvas.sidePanel.refreshClanView();
                    return;
                }
                case -112: {
                    MathUtil.log("REIEVE eff data");
                    short effectId = packet.reader().readShort();
                    Preferences effectData = EffectFactory.getData(effectId);
                    effectData.load(MathUtil.readByteArray(packet));
                    byte[] imageData = MathUtil.readByteArray(packet);
                    effectData.image = Image.createImage(imageData, 0, imageData.length);
                    return;
                }
                case -111:
                    BattleScreen.showInfo(packet.reader().readUTF(), packet.reader().readInt(),
                            packet.reader().readInt());
                    return;
                case -108: {
                    MathUtil.log("MY CLAN INFO");
                    FrameTimer.hide();
                    int clanId = packet.reader().readInt();
                    MathUtil.log(new StringBuffer("clanId= ").append(clanId).toString());
                    if (clanId != -1) {
                        MainCanvas.sidePanel.clanShop = null;
                        MainCanvas.sidePanel.clanTabs = new String[][]{{"Bi\u1ec7t", "\u0111\u1ed9i"},
                                {"Top", "\u0111\u1ed9i"}, {"C\u1eeda", "h\u00e0ng"}, {"H\u1ed7", "tr\u1ee3"}};
                        MainCanvas.sidePanel.tabTitles[21] = MainCanvas.sidePanel.clanTabs;
                        if (Actor.myAvatar.card == null) {
                            Actor.myAvatar.card = new Card();
                        }
                        Card clan = Actor.myAvatar.card;
                        clan.id = clanId;
                        clan.name = packet.reader().readUTF();
                        clan.slogan = packet.reader().readUTF();
                        clan.iconId = packet.reader().readShort();
                        packet.reader().readUTF();
                        clan.createdAt = packet.reader().readUTF();
                        int memberCount = clan.memberCount = packet.reader().readUnsignedByte();
                        MathUtil.log(new StringBuffer("curr Member= ").append(clan.memberCount)
                                .append("--------------------").toString());
                        clan.maxMembers = packet.reader().readUnsignedByte();
                        Actor.myAvatar.clanRole = packet.reader().readByte();
                        MainCanvas.sidePanel.myMembers = new MenuList("GameCanvas.panel.myMember ");
                        for (int i = 0; i < memberCount; i++) {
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
                            MainCanvas.sidePanel.myMembers.addElement(member);
                        }
                        int logCount = packet.reader().readUnsignedByte();
                        for (int i = 0; i < logCount; i++) {
                            readClanAction(packet, -1);
                        }
                        clan.level = packet.reader().readByte();
                        if (!MainCanvas.sidePanel.clanListMode && !MainCanvas.sidePanel.memberListMode
                                && !MainCanvas.sidePanel.clanLogMode) {
                            return;
                        }
                        MainCanvas.sidePanel.showMyClan();
                        return;
                    }
                    MainCanvas.sidePanel.clanTabs = new String[][]{{"Bi\u1ec7t", "\u0111\u1ed9i"},
                            {"Top", "\u0111\u1ed9i"}};
                    MainCanvas.sidePanel.tabTitles[21] = MainCanvas.sidePanel.clanTabs;
                    Actor.myAvatar.card = null;
                    MessageItem.messages.removeAllElements();
                    if (MainCanvas.sidePanel.otherMembers != null) {
                        MainCanvas.sidePanel.otherMembers.removeAllElements();
                    }
                    if (MainCanvas.sidePanel.myMembers != null) {
                        MainCanvas.sidePanel.myMembers.removeAllElements();
                    }
                    if (MainCanvas.currentScreen == ServerScreen.getInstance()) {
                        MainCanvas.sidePanel.showNoClan();
                        return;
                    }
                    return;
                }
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
                        if (MainCanvas.sidePanel.myMembers == null) {
                            MainCanvas.sidePanel.myMembers = new MenuList("ameCanvas.panel.myMember");
                        }
                        int size = MainCanvas.sidePanel.myMembers.size();
                        for (int i = 0; i < size; i++) {
                            if (((ClanMember) MainCanvas.sidePanel.myMembers.elementAt(i)).id == member.id) {
                                return;
                            }
                        }
                        MainCanvas.sidePanel.myMembers.addElement(member);
                        MainCanvas.sidePanel.refreshClanView();
                        return;
                    }
                    if (action == 1) {
                        int memberId = packet.reader().readInt();
                        int size = MainCanvas.sidePanel.myMembers.size();
                        for (int i = 0; i < size; i++) {
                            if (memberId == ((ClanMember) MainCanvas.sidePanel.myMembers.elementAt(i)).id) {
                                MainCanvas.sidePanel.myMembers.removeElementAt(i);
                            }
                        }
                        MainCanvas.sidePanel.rowCount--;
                        MainCanvas.sidePanel.refreshClanView();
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
                        int size = MainCanvas.sidePanel.myMembers.size();
                        for (int i = 0; i < size; i++) {
                            ClanMember old = (ClanMember) MainCanvas.sidePanel.myMembers.elementAt(i);
                            MathUtil.log(new StringBuffer("my ID= ").append(Actor.myAvatar.id).append(" memID= ")
                                    .append(member.id).toString());
                            if (old.id == member.id) {
                                if (Actor.myAvatar.id == member.id) {
                                    Actor.myAvatar.clanRole = member.role;
                                    MathUtil.log(new StringBuffer("server tra ve role= ")
                                            .append(Actor.myAvatar.clanRole).toString());
                                }
                                MainCanvas.sidePanel.myMembers.removeElement(old);
                                MainCanvas.sidePanel.myMembers.insertElementAt(member, i);
                                return;
                            }
                        }
                        return;
                    }
                    return;
                }
                case -106:
                    FrameTimer.hide();
                    readClanAction(packet, 0);
                    if (MainCanvas.sidePanel.clanLogMode && MainCanvas.sidePanel.tab == 21) {
                        MainCanvas.sidePanel.refreshClanView();
                    }
                    return;
                case -105: {
                    FrameTimer.hide();
                    int clanId = packet.reader().readInt();
                    if (Actor.myAvatar.card != null && Actor.myAvatar.card.id == clanId) {
                        MainCanvas.sidePanel.myMembers = new MenuList(".panel.member");
                    } else {
                        MainCanvas.sidePanel.otherMembers = new MenuList(".panel.member");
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
                        if (Actor.myAvatar.card != null && Actor.myAvatar.card.id == clanId) {
                            MainCanvas.sidePanel.myMembers.addElement(member);
                        } else {
                            MainCanvas.sidePanel.otherMembers.addElement(member);
                        }
                    }
                    if (Actor.myAvatar.card != null && Actor.myAvatar.card.id == clanId) {
                        return;
                    }
                    if (MainCanvas.sidePanel.mode == 0) {
                        MainCanvas.sidePanel.memberListMode = true;
                        MainCanvas.sidePanel.clanListMode = false;
                        MainCanvas.sidePanel.clanLogMode = false;
                        MainCanvas.sidePanel.rowCount = MainCanvas.sidePanel.otherMembers.size() + 2;
                        MainCanvas.sidePanel.showMemberList();
                        return;
                    }
                    if (MainCanvas.sidePanel.mode == 1) {
                        MainCanvas.sidePanel.showMembersPopup = true;
                        MainCanvas.sidePanel.showMemberPopup();
                        return;
                    }
                    return;
                }
                case -103: {
                    FrameTimer.hide();
                    byte action = packet.reader().readByte();
                    MathUtil.log(new StringBuffer("cAction= ").append(action).toString());
                    if (action != 1 && action != 3) {
                        if (action == 4) {
                            Actor.myAvatar.card.iconId = packet.reader().readShort();
                            Actor.myAvatar.card.slogan = packet.reader().readUTF();
                            MathUtil.log(new StringBuffer("change slogan ").append(Actor.myAvatar.card.slogan)
                                    .toString());
                        }
                        return;
                    }
                    MainCanvas.hideDialog();
                    ClanItem.items.removeAllElements();
                    ClanShop.level = packet.reader().readByte();
                    ClanShop.slots = packet.reader().readByte();
                    int count = packet.reader().readUnsignedByte();
                    for (int i = 0; i < count; i++) {
                        ClanItem item = new ClanItem();
                        item.iconId = packet.reader().readShort();
                        MathUtil.log(new StringBuffer("id icon = ").append(item.iconId).toString());
                        item.name = packet.reader().readUTF();
                        if (item.iconId < 0) {
                            item.name = ClanShop.defaultNames[i + 1];
                        }
                        item.price = packet.reader().readInt();
                        item.time = packet.reader().readInt();
                        if (!ClanItem.contains(item.iconId)) {
                            ClanItem.add(item);
                        } else {
                            ClanItem.find((byte) item.iconId).name = item.name;
                            ClanItem.find((byte) item.iconId).price = item.price;
                            ClanItem.find((byte) item.iconId).time = item.time;
                        }
                    }
                    if (MainCanvas.sidePanel.clanShop == null) {
                        MainCanvas.sidePanel.clanShop = new ClanShop();
                    }
                    MainCanvas.sidePanel.clanShop.refresh();
                    if (Actor.myAvatar.card != null) {
                        MainCanvas.sidePanel.showClanShop();
                        return;
                    }
                    return;
                }
                case -99:
                    MainCanvas.hideDialog();
                    MainCanvas.eventScreen = new EventScreen();
                    MainCanvas.eventScreen.show();
                    return;
                case -98: {
                    byte subCommand = packet.reader().readByte();
                    MathUtil.log(new StringBuffer("SUB CMD= ").append(subCommand).toString());
                    switch (subCommand) {
                        case 0: {
                            byte index = packet.reader().readByte();
                            MathUtil.log(new StringBuffer("join index= ").append(index).toString());
                            Actor actor = new Actor();
                            UnitManager.lobbyPlayers[index] = actor;
                            actor.id = packet.reader().readInt();
                            actor.name = packet.reader().readUTF();
                            actor.clanId = packet.reader().readShort();
                            actor.exp = packet.reader().readInt();
                            actor.refreshLevel();
                            actor.head = packet.reader().readShort();
                            actor.leg = packet.reader().readShort();
                            actor.body = packet.reader().readShort();
                            actor.hat = packet.reader().readShort();
                            actor.accessory = packet.reader().readShort();
                            actor.weapon = packet.reader().readShort();
                            actor.index = index;
                            actor.avenger = packet.reader().readByte();
                            if (actor.isOnBoard()) {
                                actor.flying = true;
                                actor.state = 2;
                                actor.falling = false;
                            } else {
                                actor.falling = true;
                            }
                            MathUtil.log(new StringBuffer("joint id= ").append(actor.id).append(", name=")
                                    .append(actor.name).append(", exp=").append(actor.exp).append(" head= ")
                                    .append(actor.head).append(" leg= ").append(actor.leg).append(" body=")
                                    .append(actor.body).append(" hat= ").append(actor.hat).append(" wp= ")
                                    .append(actor.weapon).append(" ??? isAvenger ").append(actor.avenger).toString());
                            if (actor.id == MyMidlet.config.id) {
                                ImageCache.clear();
                                actor.isMe = true;
                                WorldScreen.myIndex = index;
                                MyMidlet.config.index = index;
                                actor.vipLevel = MyMidlet.config.vipLevel;
                                actor.lobbyInfo = WorldScreen.newLobbyInfo();
                                MonsterList.pieces.removeAllElements();
                            }
                            actor.ready = packet.reader().readByte() == 1;
                            WorldScreen.zone = packet.reader().readByte();
                            MathUtil.log("UPDATE CLAND ID ");
                            int clanId;
                            if ((clanId = packet.reader().readInt()) != -1) {
                                actor.card = new Card();
                                actor.clanId = clanId;
                                actor.card.iconId = packet.reader().readShort();
                            }
                            actor.point = packet.reader().readByte();
                            short x = packet.reader().readShort();
                            short y = packet.reader().readShort();
                            MathUtil.log(new StringBuffer(String.valueOf(actor.name))
                                    .append(" v\u1eeba v\u00e0o b\u00e0n point = ").append(actor.point).toString());
                            if (actor.isMe) {
                                WorldScreen.resetView();
                            }
                            actor.isOther = MyMidlet.config.id != actor.id;
                            if (actor.isOnBoard()) {
                                actor.place((int) x, (int) y);
                                actor.falling = false;
                            } else {
                                // search downwards for the first solid tile
                                int groundY;
                                for (groundY = y; (WorldScreen.tileMap.getTile(x, groundY) & 4) == 0
                                        && groundY <= 1000; groundY++) {
                                }
                                if (groundY > 1000) {
                                    actor.place((int) x, (int) y);
                                } else {
                                    actor.place(x, groundY);
                                    if (actor.isMe) {
                                        NetClient.getInstance().sendMove(x, groundY);
                                    }
                                    actor.action = 0;
                                    actor.falling = false;
                                }
                            }
                            if (actor.isMe) {
                                BattleScreen.initWorld();
                                MainCanvas.worldScreen.show();
                                return;
                            }
                            return;
                        }
                        case 1: {
                            byte index = packet.reader().readByte();
                            if (UnitManager.lobbyPlayers[index] != null) {
                                if (UnitManager.lobbyPlayers[index].isMe) {
                                    MathUtil.log("remove all");
                                    if (MainCanvas.currentScreen == MainCanvas.worldScreen) {
                                        LobbyScreen.getInstance().show();
                                    }
                                    int length = UnitManager.lobbyPlayers.length;
                                    for (int i = 0; i < length; i++) {
                                        if (UnitManager.lobbyPlayers[i] != null) {
                                            UnitManager.lobbyPlayers[i] = null;
                                        }
                                    }
                                    if (WorldScreen.tileMap != null) {
                                        WorldScreen.tileMap.clear();
                                    }
                                    if (WorldScreen.objectLayer != null) {
                                        WorldScreen.objectLayer.clear();
                                    }
                                    WorldScreen.npcs.removeAllElements();
                                    ImageCache.clear();
                                    return;
                                }
                                UnitManager.lobbyPlayers[index] = null;
                                return;
                            }
                            return;
                        }
                        case 2: {
                            byte index = packet.reader().readByte();
                            Actor actor;
                            if ((actor = UnitManager.lobbyPlayers[index]) != UnitManager.getMyLobbyPlayer()) {
                                short x = packet.reader().readShort();
                                short y = packet.reader().readShort();
                                actor.targetX = x;
                                actor.targetY = y;
                                if (actor.x == x && actor.y == y) {
                                    return;
                                }
                                if (actor.isOnBoard()) {
                                    actor.action = 1;
                                    actor.targetX = x;
                                    actor.targetY = y;
                                    return;
                                }
                                UnitManager.moveLobbyPlayer(index, x, y);
                                return;
                            }
                            return;
                        }
                        case 3:
                            WorldScreen.showChat(packet.reader().readByte(), packet.reader().readUTF());
                            return;
                        case 4: {
                            byte index = packet.reader().readByte();
                            if (UnitManager.lobbyPlayers[index] != null) {
                                MainCanvas.worldScreen.showAction(2, UnitManager.lobbyPlayers[index]);
                            }
                            return;
                        }
                        case 7: {
                            FrameTimer.hide();
                            byte count = packet.reader().readByte();
                            MenuScreen.eventIds = new int[count];
                            MenuScreen.eventTypes = new int[count];
                            MenuScreen.eventStates = new int[count];
                            MenuScreen.eventRewards = new int[count];
                            for (int i = 0; i < count; i++) {
                                MenuScreen.eventIds[i] = packet.reader().readByte();
                                MenuScreen.eventTypes[i] = packet.reader().readByte();
                                MenuScreen.eventStates[i] = packet.reader().readByte();
                                MenuScreen.eventRewards[i] = packet.reader().readByte();
                            }
                            MainCanvas.sidePanel.showEventList();
                            MainCanvas.sidePanel.open();
                            return;
                        }
                        case 9: {
                            byte action = packet.reader().readByte();
                            MathUtil.log(new StringBuffer("server gui ve giao dich action = ").append(action)
                                    .toString());
                            if (action == 0) {
                                int playerId = packet.reader().readInt();
                                MainCanvas.worldScreen.openTrade(playerId);
                                return;
                            }
                            if (action == 1) {
                                int playerId = packet.reader().readInt();
                                if (UnitManager.findLobbyPlayerById(playerId) != null) {
                                    MainCanvas.sidePanel.showTrade();
                                    MainCanvas.sidePanel.open();
                                    return;
                                }
                                return;
                            }
                            if (action == 2) {
                                byte slot = packet.reader().readByte();
                                int size = MainCanvas.sidePanel.tradeItems.size();
                                for (int i = 0; i < size; i++) {
                                    Item item;
                                    if ((item = (Item) MainCanvas.sidePanel.tradeItems.elementAt(i)).slot == slot) {
                                        MainCanvas.sidePanel.tradeItems.removeElement(item);
                                        return;
                                    }
                                }
                                return;
                            }
                            if (action == 6) {
                                MainCanvas.sidePanel.inventoryDirty = true;
                                if (MainCanvas.sideItem != null) {
                                    MainCanvas.sideItem.inventoryDirty = true;
                                }
                                MainCanvas.sidePanel.inventoryItems.removeAllElements();
                                if (MainCanvas.sideItem != null) {
                                    MainCanvas.sideItem.inventoryItems.removeAllElements();
                                }
                                int money = packet.reader().readInt();
                                int count = packet.reader().readUnsignedByte();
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
                                                    item.extraValue = value;
                                                }
                                            }
                                        }
                                        if (MainCanvas.sideItem == null) {
                                            MainCanvas.sidePanel.inventoryItems.addElement(item);
                                        } else {
                                            MainCanvas.sideItem.inventoryItems.addElement(item);
                                        }
                                    }
                                }
                                int length = Actor.inventory.length;
                                for (int i = 0; i < length; i++) {
                                    if (Actor.inventory[i] != null) {
                                        Actor.inventory[i].equipped = false;
                                    }
                                }
                                int activeLength = Actor.activeItems.length;
                                for (int i = 0; i < activeLength; i++) {
                                    Actor.activeItems[i] = null;
                                }
                                FrameTimer.hide();
                                if (MainCanvas.sideItem == null) {
                                    MainCanvas.sidePanel.tradeMoney = money;
                                    if (MainCanvas.sidePanel.mode == 2) {
                                        MainCanvas.sidePanel.refreshInventory(false);
                                        return;
                                    }
                                    return;
                                }
                                MainCanvas.sideItem.refreshInventory(false);
                                MainCanvas.sideItem.tradeMoney = money;
                                return;
                            }
                            if (action == 7) {
                                FrameTimer.hide();
                                if (MainCanvas.sidePanel.isOpen) {
                                    MainCanvas.sidePanel.close();
                                    return;
                                }
                            }
                            return;
                        }
                        case 10: {
                            WorldScreen.npcs.removeAllElements();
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
                                    WorldScreen.npcs.addElement(new Npc(i, x, y, template, frames, frameWidth,
                                            frameHeight, speed));
                                }
                            }
                            return;
                        }
                        case 12: {
                            byte npcId = packet.reader().readByte();
                            MathUtil.log(new StringBuffer("npc id= ").append(npcId).toString());
                            int size = WorldScreen.npcs.size();
                            for (int i = 0; i < size; i++) {
                                Npc npc;
                                if ((npc = (Npc) WorldScreen.npcs.elementAt(i)).id == npcId
                                        && npc.equals(UnitManager.getMyLobbyPlayer().targetNpc)) {
                                    String text = packet.reader().readUTF();
                                    byte optionCount = packet.reader().readByte();
                                    MenuList menu = new MenuList("menu");
                                    menu.addElement(new MenuItem("Chi\u1ebfn \u0111\u1ea5u", MainCanvas.worldScreen, 19, null));
                                    for (int j = 0; j < optionCount; j++) {
                                        menu.addElement(new MenuItem(packet.reader().readUTF(), MainCanvas.worldScreen, 8, null));
                                    }
                                    if (!MainCanvas.scrollMenu.visible) {
                                        MainCanvas.scrollMenu.show(menu);
                                        int template = npc.template;
                                        int npcX = npc.x;
                                        int npcY = npc.y;
                                        Dialog2.showNpcText(template, text);
                                        if (Actor.autoSelectFight) {
                                            Actor.autoSelectFight = false;
                                            MainCanvas.scrollMenu.selectedIndex = 0;
                                            return;
                                        }
                                    }
                                    return;
                                }
                            }
                            return;
                        }
                        case 13: {
                            byte index = packet.reader().readByte();
                            if (UnitManager.lobbyPlayers[index] != null) {
                                UnitManager.lobbyPlayers[index].ready = packet.reader().readByte() == 1;
                                return;
                            }
                            return;
                        }
                        case 14: {
                            int action;
                            if ((action = packet.reader().readByte()) == 0) {
                                byte count = packet.reader().readByte();
                                int size = MonsterList.icons.size();
                                for (int i = 0; i < size; i++) {
                                    ((MapIcon) MonsterList.icons.elementAt(i)).unlocked = false;
                                }
                                for (int i = 0; i < count; i++) {
                                    byte iconId = packet.reader().readByte();
                                    for (int j = 0; j < size; j++) {
                                        MapIcon icon;
                                        if ((icon = (MapIcon) MonsterList.icons.elementAt(j)).id == iconId) {
                                            icon.unlocked = true;
                                        }
                                    }
                                }
                                if (MainCanvas.sidePanel.tab != 26) {
                                    MainCanvas.sidePanel.showMapIcons();
                                }
                                if (!MainCanvas.sidePanel.isOpen) {
                                    MainCanvas.sidePanel.open();
                                }
                            }
                            if (action == 3) {
                                byte count = packet.reader().readByte();
                                int length = MenuScreen.avatarTemplates.length;
                                for (int i = 0; i < length; i++) {
                                    MainCanvas.sidePanel.ownedAvatars[i] = false;
                                }
                                for (int i = 0; i < count; i++) {
                                    MainCanvas.sidePanel.ownedAvatars[packet.reader().readByte()] = true;
                                }
                                if (MainCanvas.sidePanel.tab != 27) {
                                    MainCanvas.sidePanel.showAvatars();
                                }
                                if (!MainCanvas.sidePanel.isOpen) {
                                    MainCanvas.sidePanel.open();
                                }
                                return;
                            }
                            return;
                        }
                        case 15: {
                            byte index = packet.reader().readByte();
                            MathUtil.log(new StringBuffer("join index= ").append(index).toString());
                            if (UnitManager.lobbyPlayers[index] == null) {
                                UnitManager.lobbyPlayers[index] = new Actor();
                            }
                            Actor actor = UnitManager.lobbyPlayers[index];
                            actor.id = packet.reader().readInt();
                            actor.name = packet.reader().readUTF();
                            actor.clanId = packet.reader().readShort();
                            actor.exp = packet.reader().readInt();
                            actor.refreshLevel();
                            actor.head = packet.reader().readShort();
                            actor.leg = packet.reader().readShort();
                            actor.body = packet.reader().readShort();
                            actor.hat = packet.reader().readShort();
                            actor.accessory = packet.reader().readShort();
                            actor.weapon = packet.reader().readShort();
                            actor.index = index;
                            actor.avenger = packet.reader().readByte();
                            if (actor.isOnBoard()) {
                                actor.falling = true;
                            } else {
                                actor.flying = true;
                                actor.state = 2;
                                actor.falling = false;
                            }
                            MathUtil.log(new StringBuffer("joint id= ").append(actor.id).append(", name=")
                                    .append(actor.name).append(", exp=").append(actor.exp).append(" head= ")
                                    .append(actor.head).append(" leg= ").append(actor.leg).append(" body=")
                                    .append(actor.body).append(" hat= ").append(actor.hat).append(" wp= ")
                                    .append(actor.weapon).append(" ??? isAvenger ").append(actor.avenger).toString());
                            if (actor.id == MyMidlet.config.id) {
                                actor.isMe = true;
                                WorldScreen.myIndex = index;
                                MyMidlet.config.index = index;
                                actor.vipLevel = MyMidlet.config.vipLevel;
                                UnitManager.getMyLobbyPlayer().lobbyInfo = WorldScreen.newLobbyInfo();
                            }
                            actor.point = packet.reader().readByte();
                            actor.isOther = MyMidlet.config.id != actor.id;
                            if (actor.isOnBoard()) {
                                Actor me = UnitManager.getMyLobbyPlayer();
                                me.baseY = me.y;
                                me.drawY = (short) me.y;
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
                case -92: {
                    MathUtil.log("LAY LAI CUC DATTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTT");
                    byte action;
                    if ((action = packet.reader().readByte()) == 1) {
                        MonsterList.holes.removeAllElements();
                    }
                    if (action == 0) {
                        byte count = packet.reader().readByte();
                        for (int i = 0; i < count; i++) {
                            short pieceIndex = packet.reader().readShort();
                            int length = packet.reader().readInt();
                            MathUtil.log(new StringBuffer("lent = ").append(length).toString());
                            MapPiece piece = (MapPiece) MonsterList.pieces.elementAt(pieceIndex);
                            piece.data = new int[length];
                            for (int j = 0; j < length; j++) {
                                piece.data[j] = packet.reader().readInt();
                            }
                            piece.loaded = true;
                        }
                        return;
                    }
                    return;
                }
                case -91: {
                    byte action = packet.reader().readByte();
                    FrameTimer.hide();
                    if (action == 0) {
                        byte targetIndex = packet.reader().readByte();
                        byte sourceIndex = packet.reader().readByte();
                        Actor actor = UnitManager.players[targetIndex];
                        if (UnitManager.players[sourceIndex] != null && UnitManager.players[targetIndex] != null) {
                            Actor source = UnitManager.players[sourceIndex];
                            actor.disguised = true;
                            actor.original = new Actor();
                            actor.original.head = actor.head;
                            actor.original.leg = actor.leg;
                            actor.original.body = actor.body;
                            actor.original.weapon = actor.weapon;
                            actor.original.hat = actor.hat;
                            actor.original.accessory = actor.accessory;
                            actor.original.avenger = actor.avenger;
                            actor.original.maxHealth = actor.maxHealth;
                            actor.original.name = source.name;
                            if (UnitManager.getMyPlayer().team == actor.team) {
                                actor.original.team = actor.team;
                            } else {
                                actor.original.team = source.team;
                            }
                            actor.head = source.head;
                            actor.leg = source.leg;
                            actor.body = source.body;
                            actor.weapon = source.weapon;
                            actor.hat = source.hat;
                            actor.accessory = source.accessory;
                            actor.avenger = source.avenger;
                            actor.health = source.health;
                            actor.maxHealth = source.maxHealth;
                            actor.healthBar = source.health * 25 / source.maxHealth;
                        }
                        new Explosion(actor.x, actor.y, (byte) 9);
                    }
                    if (action == 1) {
                        UnitManager.players[BattleScreen.myIndex].targetMode = true;
                        MenuList menu = new MenuList("");
                        menu.addElement(new MenuItem("B\u1eafn", MainCanvas.menuScreen, 1019, null));
                        menu.addElement(new MenuItem("Ch\u1ecdn m\u1ee5c ti\u00eau", MainCanvas.menuScreen, 15002,
                                UnitManager.players[BattleScreen.myIndex]));
                        MainCanvas.scrollMenu.show(menu);
                    }
                    if (action == 2) {
                        UnitManager.players[BattleScreen.myIndex].cloneMode = true;
                        MenuList menu = new MenuList("");
                        menu.addElement(new MenuItem("B\u1eafn", MainCanvas.menuScreen, 1019, null));
                        menu.addElement(new MenuItem("Nh\u00e2n b\u1ea3n", MainCanvas.menuScreen, 15004,
                                UnitManager.players[BattleScreen.myIndex]));
                        MainCanvas.scrollMenu.show(menu);
                    }
                    if (action == 3) {
                        UnitManager.players[BattleScreen.myIndex].thunderMode = true;
                        MenuList menu = new MenuList("");
                        menu.addElement(new MenuItem("B\u1eafn", MainCanvas.menuScreen, 1019, null));
                        menu.addElement(new MenuItem("S\u1ea5m s\u00e9t", MainCanvas.menuScreen, 15005,
                                UnitManager.players[BattleScreen.myIndex]));
                        MainCanvas.scrollMenu.show(menu);
                    }
                    if (action == 4) {
                        packet.reader().readByte();
                        byte holeSize = packet.reader().readByte();
                        byte count;
                        if ((count = packet.reader().readByte()) > 1) {
                            Camera.shake = 4;
                        }
                        short[] xs = new short[count];
                        short[] ys = new short[count];
                        for (int i = 0; i < count; i++) {
                            xs[i] = packet.reader().readShort();
                            ys[i] = packet.reader().readShort();
                            new Explosion(xs[i], Camera.topY, xs[i], ys[i], (byte) 17);
                            new Explosion(xs[i], ys[i], (byte) 9);
                            BattleScreen.mapManager.makeHole(xs[i], ys[i], holeSize);
                            BattleScreen.particles.spawn(xs[i], ys[i], MathUtil.randomSpread(7),
                                    MathUtil.randomRange(-11, -8), (byte) 3);
                            BattleScreen.particles.spawn(xs[i], ys[i], MathUtil.randomSpread(6),
                                    MathUtil.randomRange(-11, -7), (byte) 3);
                            BattleScreen.particles.spawn(xs[i], ys[i], MathUtil.randomSpread(5),
                                    MathUtil.randomRange(-11, -7), (byte) 3);
                        }
                    }
                    if (action == 5) {
                        int count = 0;
                        int length = UnitManager.players.length;
                        for (int i = 0; i < length; i++) {
                            if (UnitManager.players[i] != null) {
                                Actor me = UnitManager.players[BattleScreen.myIndex];
                                if (UnitManager.players[i].id != me.id && UnitManager.players[i].id >= -1000000
                                        && UnitManager.players[i].status == 0 && !UnitManager.players[i].isNpc
                                        && UnitManager.players[i].health > 0
                                        && UnitManager.players[i].team != me.team) {
                                    count++;
                                }
                            }
                        }
                        if (count != 0) {
                            UnitManager.players[BattleScreen.myIndex].disguiseMode = true;
                            MenuList menu = new MenuList("");
                            menu.addElement(new MenuItem("B\u1eafn", MainCanvas.menuScreen, 1019, null));
                            menu.addElement(new MenuItem("Gi\u1ea3 d\u1ea1ng", MainCanvas.menuScreen, 15000,
                                    UnitManager.players[BattleScreen.myIndex]));
                            MainCanvas.scrollMenu.show(menu);
                            return;
                        }
                        return;
                    }
                    return;
                }
                case -90: {
                    int playerId = packet.reader().readInt();
                    short head = packet.reader().readShort();
                    short leg = packet.reader().readShort();
                    short body = packet.reader().readShort();
                    short hat = packet.reader().readShort();
                    short accessory = packet.reader().readShort();
                    short weapon = packet.reader().readShort();
                    Actor avatar = Actor.myAvatar;
                    avatar.head = head;
                    avatar.leg = leg;
                    avatar.body = body;
                    avatar.hat = hat;
                    avatar.accessory = accessory;
                    avatar.weapon = weapon;
                    avatar.avenger = packet.reader().readByte();
                    if (avatar.isOnBoard()) {
                        avatar.state = 2;
                    }
                    UnitManager.getMyLobbyPlayer();
                    if (avatar != null && playerId == avatar.id) {
                        avatar.head = head;
                        avatar.leg = leg;
                        avatar.body = body;
                        avatar.hat = hat;
                        avatar.accessory = accessory;
                        avatar.weapon = weapon;
                        avatar.avenger = Actor.myAvatar.avenger;
                        if (Actor.myAvatar.isOnBoard()) {
                            Actor.myAvatar.falling = false;
                            avatar.falling = false;
                            avatar.baseY = avatar.y;
                            avatar.drawY = (short) avatar.y;
                            return;
                        }
                        Actor.myAvatar.falling = true;
                        avatar.falling = true;
                    }
                    return;
                }
                case -89:
                    MainCanvas.showEventIcon = packet.reader().readByte() == 1;
                    return;
                case -71: {
                    boolean success = packet.reader().readBoolean();
                    MathUtil.log(new StringBuffer("isRes= ").append(success).toString());
                    if (!success) {
                        MainCanvas.showMessage(packet.reader().readUTF());
                        return;
                    }
                    Accounts.getInstance().reset();
                    Preferences.saveString("userAo", "");
                    MainCanvas.hideDialog();
                    Session.getInstance().showLogin();
                    return;
                }
                case -70: {
                    MathUtil.log("BIG MESSAGE .......................................");
                    MainCanvas.hideDialog();
                    Dialog2.showText(packet.reader().readUTF(), 100000);
                    byte type;
                    if ((type = packet.reader().readByte()) == 0) {
                        MenuList menu = new MenuList("menu");
                        menu.addElement(new MenuItem(Strings.close(), Dialog2.actionHandler, 1001, null));
                        MainCanvas.scrollMenu.show(menu);
                    }
                    if (type == 1) {
                        String actionData = packet.reader().readUTF();
                        String label = packet.reader().readUTF();
                        MenuList menu = new MenuList("menu");
                        menu.addElement(new MenuItem(label, Dialog2.actionHandler, 1000, actionData));
                        menu.addElement(new MenuItem(Strings.close(), Dialog2.actionHandler, 1001, null));
                        MainCanvas.scrollMenu.show(menu);
                    }
                    return;
                }
                case -68: {
                    byte bossIndex = packet.reader().readByte();
                    byte type = packet.reader().readByte();
                    MathUtil.log(new StringBuffer("type boss= ").append(type).toString());
                    switch (type) {
                        case 0: {
                            if (UnitManager.players[bossIndex] != null) {
                                UnitManager.players[bossIndex].action = 20;
                                ((EffectActor) UnitManager.players[bossIndex]).startRecovery();
                                BattleScreen.cameraController.follow(bossIndex);
                            }
                            Effects.playMove();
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
                                Camera.shake = 2;
                                if (hasShot != 0) {
                                    BattleScreen.bulletManager.shots.addElement(new Shot((byte) 61, new short[]{x},
                                            new short[]{y}, bossIndex));
                                }
                                // from here on the same variable holds the number of moved players
                                bossIndex = packet.reader().readByte();
                                for (int j = 0; j < bossIndex; j++) {
                                    byte playerIndex = packet.reader().readByte();
                                    short px = packet.reader().readShort();
                                    short py = packet.reader().readShort();
                                    Actor actor;
                                    if ((actor = UnitManager.players[playerIndex]) != null) {
                                        actor.targetX = px;
                                        actor.baseX = px;
                                        actor.x = px;
                                        actor.targetY = py;
                                        actor.y = py;
                                    }
                                }
                            }
                            return;
                        }
                        case 1: {
                            byte targetIndex = packet.reader().readByte();
                            if (UnitManager.players[bossIndex] != null && UnitManager.players[targetIndex] != null) {
                                UnitManager.players[bossIndex].faceTo(UnitManager.players[targetIndex].x);
                                UnitManager.players[bossIndex].action = 21;
                            }
                            Effects.playMove();
                            return;
                        }
                        case 2: {
                            short homeX = packet.reader().readShort();
                            short homeY = packet.reader().readShort();
                            byte targetIndex = packet.reader().readByte();
                            short aimX = packet.reader().readShort();
                            short aimY = packet.reader().readShort();
                            EffectActor boss = (EffectActor) UnitManager.players[bossIndex];
                            boss.aimX = aimX;
                            boss.aimY = aimY;
                            Actor target;
                            if ((target = UnitManager.players[targetIndex]) != null) {
                                boss.angle = MathUtil.angleOf(aimX - target.x, aimY - target.y);
                                boss.faceTo(target.x);
                                boss.targetX = target.x;
                                boss.targetY = target.y;
                                boss.action = 22;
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
                    MainCanvas.sidePanel.close();
                    FrameTimer.hide();
                    return;
                case -66: {
                    if (packet.reader().readByte() == 1) {
                        int hpItemCount = 0;
                        int length = Actor.activeItems.length;
                        for (int i = 0; i < length; i++) {
                            Item item;
                            if ((item = Actor.activeItems[i]) != null) {
                                if (item.template.type != 12) {
                                    item.quantity--;
                                    MathUtil.log(new StringBuffer("so luong bao hiem = ").append(item.quantity).toString());
                                    if (item.quantity <= 0) {
                                        MathUtil.log(new StringBuffer("vi tri thu ").append(i).append(" = null").toString());
                                        Actor.activeItems[i] = null;
                                    }
                                } else if (++hpItemCount == 1) {
                                    item.quantity -= 5;
                                    if (item.quantity <= 0) {
                                        Actor.activeItems[i] = null;
                                    }
                                } else {
                                    item.quantity--;
                                    if (item.quantity <= 0) {
                                        Actor.activeItems[i] = null;
                                    }
                                }
                            }
                        }
                        return;
                    }
                    int guarded = 0;
                    int length = Actor.activeItems.length;
                    for (int i = 0; i < length; i++) {
                        Item item;
                        if ((item = Actor.activeItems[i]) != null && item.template.type == 15) {
                            guarded = 1;
                            break;
                        }
                    }
                    for (int i = 0; i < length; i++) {
                        Item item;
                        if ((item = Actor.activeItems[i]) != null) {
                            if (item.template.type != 12) {
                                if (--item.quantity == 0) {
                                    Actor.activeItems[i] = null;
                                }
                            } else if (guarded == 0 && --item.quantity == 0) {
                                Actor.activeItems[i] = null;
                            }
                        }
                    }
                    return;
                }
                case -64: {
                    byte index = packet.reader().readByte();
                    short x = packet.reader().readShort();
                    short y = packet.reader().readShort();
                    Actor actor = UnitManager.players[index];
                    actor.targetX = x;
                    actor.targetY = y;
                    actor.silentMove = true;
                    if (actor.x == x && actor.y == y) {
                        return;
                    }
                    UnitManager.moveTo((int) index, x, y);
                    Effects.playMove();
                    return;
                }
                case -63: {
                    FrameTimer.hide();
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
                    boss.index = index;
                    boss.id = bossId;
                    boss.name = packet.reader().readUTF();
                    boss.head = packet.reader().readShort();
                    boss.leg = packet.reader().readShort();
                    boss.body = packet.reader().readShort();
                    boss.hat = packet.reader().readShort();
                    boss.accessory = packet.reader().readShort();
                    boss.weapon = packet.reader().readShort();
                    boss.x = packet.reader().readShort();
                    boss.y = packet.reader().readShort();
                    boss.maxHealth = packet.reader().readShort();
                    byte spawnType = packet.reader().readByte();
                    MathUtil.log(new StringBuffer("BOSS TYPE=================================").append(spawnType)
                            .append(" hp = ").append(boss.maxHealth).toString());
                    boss.place(boss.x, boss.y, true, boss.facing, boss.maxHealth, 1000);
                    if (boss.id < 0) {
                        boss.isNpc = true;
                        boss.team = 2;
                    } else {
                        boss.team = (byte) (boss.index % 2 == 0 ? 0 : 1);
                    }
                    UnitManager.players[boss.index] = boss;
                    if (spawnType == 0) {
                        Marker marker = new Marker(boss.y);
                        marker.frame = 0;
                        marker.x = boss.x - 30;
                        marker.y = boss.y - 150;
                        if (MainCanvas.menuScreen == null) {
                            MainCanvas.menuScreen = new BattleScreen();
                        }
                        MainCanvas.menuScreen.markers.addElement(marker);
                        boss.dropY = boss.y;
                        boss.dropping = true;
                        boss.place(boss.x, boss.y - 108);
                        if (BattleScreen.cameraController != null) {
                            BattleScreen.cameraController.moveTo(boss.x, boss.y);
                            BattleScreen.holdCamera();
                        }
                        MainCanvas.effectTimer = 100;
                    }
                    if (spawnType == 3) {
                        boss.startRise();
                    }
                    if (spawnType == 4) {
                        boss.startSink();
                    }
                    if (spawnType == 10) {
                        boss.avenger = packet.reader().readByte();
                        byte ownerIndex;
                        if ((ownerIndex = packet.reader().readByte()) != -1) {
                            Actor owner;
                            if (!(owner = UnitManager.players[ownerIndex]).disguised) {
                                boss.team = owner.team;
                            } else if (UnitManager.getMyPlayer().team == owner.team) {
                                boss.team = owner.team;
                            } else {
                                boss.team = owner.original.team;
                            }
                            boss.state = 3;
                            return;
                        }
                    }
                    return;
                }
                case -62:
                    MainCanvas.chargeIndex = 0;
                    MainCanvas.chargeOptions = Fonts.split(packet.reader().readUTF(), "\n");
                    MainCanvas.chargeSyntax = packet.reader().readUTF();
                    MainCanvas.cardOptions = Fonts.split(packet.reader().readUTF(), "\n");
                    MainCanvas.cardSyntax = packet.reader().readUTF();
                    ServerScreen.menuTexts[ServerScreen.chargeMenuIndex] = new String[]{Strings.smsCharge(),
                            Strings.cardCharge(), "N\u1ea1p v\u00e0ng", "N\u1ea1p ng\u1ecdc"};
                    return;
                case -60: {
                    byte action;
                    if ((action = packet.reader().readByte()) == 0) {
                        BattleScreen.serverBigVersion = packet.reader().readByte();
                        if (MainCanvas.loadResource("/Big0.png") != null) {
                            Preferences.saveInt("vcBig", BattleScreen.serverBigVersion);
                        }
                        MainCanvas.homeScreen.notice = packet.reader().readUTF();
                        BattleScreen.bigVersion = Preferences.loadInt("vcBig");
                        MathUtil.log(new StringBuffer("vBig= ").append(BattleScreen.serverBigVersion).append(" @@ ")
                                .append(MainCanvas.homeScreen.notice).append(" @@ vcBig=")
                                .append(BattleScreen.bigVersion).toString());
                        ImageCache.reload();
                        HomeScreen.needsRefresh = true;
                        if (MainCanvas.currentScreen != Session.getInstance()) {
                            MainCanvas.homeScreen.show();
                        }
                    }
                    if (action == 1) {
                        BattleScreen.bigVersion = packet.reader().readByte();
                        HomeScreen.totalImages = packet.reader().readShort();
                    }
                    if (action == 2 && HomeScreen.downloading) {
                        String fileName = packet.reader().readUTF();
                        int length = packet.reader().readInt();
                        if (length < 0 || length > packet.reader().available()) {
                            throw new IOException("invalid image length");
                        }
                        byte[] data = new byte[length];
                        packet.reader().read(data, 0, length);
                        Preferences.saveBytes(fileName, data);
                        HomeScreen.progressPercent = ++HomeScreen.loadedImages * 100 / HomeScreen.totalImages;
                        if (HomeScreen.loadedImages == HomeScreen.totalImages) {
                            Preferences.saveInt("vcBig", BattleScreen.bigVersion);
                            HomeScreen.downloadDone = true;
                            ImageCache.reload();
                            HomeScreen.needsRefresh = true;
                            Background.load(0);
                            MainCanvas.homeScreen.show();
                        }
                        MathUtil.log(new StringBuffer("BIG IMAGE ").append(fileName).toString());
                        return;
                    }
                    return;
                }
                case -59: {
                    byte action = packet.reader().readByte();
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
                            FrameTimer.hide();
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
                            if ((actor = UnitManager.findById(playerId)) != null) {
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
                    Session.getInstance().autoLogin = true;
                    String userName = packet.reader().readUTF();
                    Preferences.saveString("userAo", userName);
                    NetClient.getInstance().login(userName, "", "3.7.1", (byte) 1);
                    MainCanvas.showLoading(Strings.pleaseWait());
                    return;
                }
                case -57: {
                    byte count = packet.reader().readByte();
                    MathUtil.log(new StringBuffer("nTop Name= ").append(count).toString());
                    Actor.topPlayers = new Actor[count][];
                    MainCanvas.sidePanel.tabTitles[18] = new String[count][];
                    for (int i = 0; i < count; i++) {
                        MainCanvas.sidePanel.tabTitles[18][i] = new String[2];
                        MainCanvas.sidePanel.tabTitles[18][i][0] = packet.reader().readUTF();
                        MainCanvas.sidePanel.tabTitles[18][i][1] = "";
                    }
                    for (int i = 0; i < count; i++) {
                        byte size = packet.reader().readByte();
                        MathUtil.log(new StringBuffer("i= ").append(i).append(" top size= ").append(size).toString());
                        Actor.topPlayers[i] = new Actor[size];
                        for (int j = 0; j < size; j++) {
                            Actor actor = new Actor();
                            actor.rankValue = packet.reader().readInt();
                            actor.id = packet.reader().readInt();
                            actor.name = packet.reader().readUTF();
                            actor.head = packet.reader().readShort();
                            actor.hat = packet.reader().readShort();
                            actor.body = packet.reader().readShort();
                            actor.leg = packet.reader().readShort();
                            actor.accessory = packet.reader().readShort();
                            actor.weapon = packet.reader().readShort();
                            actor.exp = packet.reader().readInt();
                            actor.refreshLevel();
                            actor.kind = packet.reader().readByte();
                            actor.topInfo = packet.reader().readUTF();
                            actor.card = new Card();
                            actor.card.iconId = packet.reader().readShort();
                            Actor.topPlayers[i][j] = actor;
                        }
                    }
                    MathUtil.log("doc het");
                    FrameTimer.hide();
                    MainCanvas.sidePanel.showTopList();
                    MainCanvas.sidePanel.open();
                    return;
                }
                case -53: {
                    short length;
                    ImageCache.mapping = new byte[length = packet.reader().readShort()];
                    for (int i = 0; i < length; i++) {
                        ImageCache.mapping[i] = packet.reader().readByte();
                    }
                    return;
                }
                case -51:
                    BattleScreen.addChat(-1, packet.reader().readUTF());
                    return;
                case -47: {
                    Dialog2.showText(packet.reader().readUTF(), 100000);
                    byte count = packet.reader().readByte();
                    MathUtil.log(new StringBuffer("size=").append(count).toString());
                    MenuList menu = new MenuList("menu");
                    for (int i = 0; i < count; i++) {
                        menu.addElement(new MenuItem(packet.reader().readUTF(), this, 1004, new Item()));
                    }
                    MainCanvas.scrollMenu.show(menu);
                    if (FrameTimer.visible) {
                        FrameTimer.hide();
                    }
                    if (MainCanvas.sidePanel.busy) {
                        MainCanvas.sidePanel.closePopup();
                    }
                    return;
                }
                case -46:
                    if (packet.reader().readByte() == 0) {
                        MyMidlet.config.skillPoints = packet.reader().readShort();
                        for (int i = 0; i < 6; i++) {
                            MainCanvas.sidePanel.attributeLevels[i] = packet.reader().readByte();
                        }
                        for (int i = 0; i < 6; i++) {
                            MainCanvas.sidePanel.attributeValues[i] = packet.reader().readShort();
                        }
                        FrameTimer.hide();
                        MainCanvas.sidePanel.showAttributes();
                        if (!MainCanvas.sidePanel.isOpen) {
                            MainCanvas.sidePanel.open();
                        }
                        return;
                    }
                    return;
                case -45: {
                    byte index = packet.reader().readByte();
                    short weapon = packet.reader().readShort();
                    Actor actor = UnitManager.players[index];
                    actor.setWeapon(weapon);
                    Actor.quickIcons[BattleScreen.changedSlot] = packet.reader().readShort();
                    MathUtil.log(new StringBuffer("change gun index= ").append(index).append(" gun= ")
                            .append(actor.weapon).append(" index chang =").append(BattleScreen.changedSlot)
                            .append(" icon id= ").append(Actor.quickIcons[BattleScreen.changedSlot]).toString());
                    return;
                }
                case -43: {
                    FrameTimer.visible = false;
                    byte tab;
                    if ((tab = packet.reader().readByte()) == 4) {
                        tab = 0;
                    }
                    MathUtil.log(new StringBuffer("t Index= ").append(tab).toString());
                    MainCanvas.sidePanel.currentPages[tab] = packet.reader().readByte();
                    MainCanvas.sidePanel.maxPages[tab] = packet.reader().readByte();
                    int count = packet.reader().readUnsignedByte();
                    MathUtil.log(new StringBuffer("max page= ").append(MainCanvas.sidePanel.maxPages[tab])
                            .append(" curr page= ").append(MainCanvas.sidePanel.currentPages[tab])
                            .append(" item lent= ").append(count).toString());
                    Actor.shopItems[tab] = new Item[count];
                    for (int i = 0; i < count; i++) {
                        short templateId = packet.reader().readShort();
                        Item item = new Item();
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
                        Actor.shopItems[tab][i] = item;
                    }
                    MainCanvas.sidePanel.refreshShopPage();
                    MainCanvas.sidePanel.cursor = 0;
                    MainCanvas.sidePanel.scroll = 0;
                    return;
                }
                case -42:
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
                                            item.extraValue = value;
                                        }
                                    }
                                }
                                item.inventoryIndex = packet.reader().readByte();
                                Actor.quickItems[i] = item;
                            }
                        }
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
                        if (MainCanvas.currentScreen == ServerScreen.getInstance() && MainCanvas.sidePanel.isOpen
                                && MainCanvas.sidePanel.tab != 8
                                || MainCanvas.currentScreen == MainCanvas.boardScreen && MainCanvas.sidePanel.tab != 8) {
                            FrameTimer.hide();
                        }
                        BattleScreen.refreshEquipment();
                        return;
                    }
                    return;
                case -41: {
                    MathUtil.log("RECIEVE ICON");
                    short iconId = packet.reader().readShort();
                    try {
                        byte[] data;
                        if ((data = MathUtil.readByteArray(packet)) != null) {
                            if (ImageCache.icons != null && ImageCache.icons[iconId] != null) {
                                ImageCache.icons[iconId].image = createImage(data);
                            }
                            break;
                        }
                    } catch (Exception e) {
                        // fall back to the placeholder image below
                    }
                    if (ImageCache.icons != null && ImageCache.icons[iconId] != null) {
                        ImageCache.icons[iconId].image = Image.createRGBImage(new int[]{-2013265920}, 1, 1, true);
                    }
                    return;
                }
                case -40:
                case 0: {
                    short gunId = packet.reader().readShort();
                    byte bulletType = packet.reader().readByte();
                    MathUtil.log(new StringBuffer("get bull image id= ").append(gunId).toString());
                    short length = packet.reader().readShort();
                    MathUtil.log(new StringBuffer("idGun= ").append(gunId).append(" bullType= ").append(bulletType)
                            .toString());
                    byte[] data = new byte[length];
                    packet.reader().read(data, 0, length);
                    Bullet.images.addElement(new Bullet(gunId, Image.createImage(data, 0, length), bulletType));
                    if (--Bullet.pending == 0 && MainCanvas.currentScreen != MainCanvas.menuScreen) {
                        NetClient.getInstance().sendBulletsLoaded();
                        FrameTimer.show();
                    }
                    return;
                }
                case -38:
                    Preferences.saveInt("vcMap", packet.reader().readByte());
                    Preferences.saveBytes("dataMap", Packet.readBlock(packet.reader()));
                    MonsterList.load(new DataInputStream(new ByteArrayInputStream(Preferences.loadBytes("dataMap"))));
                    BattleScreen.mapLoaded = true;
                    return;
                case -36: {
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
                                            item.extraValue = value;
                                        }
                                    }
                                }
                                Actor.boxItems[i] = item;
                            }
                        }
                        FrameTimer.hide();
                        return;
                    }
                    return;
                }
                case -35: {
                    int action = packet.reader().readByte();
                    MathUtil.log(new StringBuffer("cAction= ").append(action).toString());
                    if (action == 0) {
                        int count = packet.reader().readUnsignedByte();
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
                                            item.extraValue = value;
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
                        for (int i = 0; i < Actor.activeItems.length; i++) {
                            Actor.activeItems[i] = null;
                        }
                        FrameTimer.hide();
                    }
                    if (action == 2) {
                        byte slot = packet.reader().readByte();
                        byte quantity = packet.reader().readByte();
                        Actor.inventory[slot].quantity = quantity;
                        if (quantity == 0) {
                            Actor.inventory[slot] = null;
                        }
                        FrameTimer.hide();
                        return;
                    }
                    return;
                }
                case -34: {
                    byte action = packet.reader().readByte();
                    MathUtil.log(new StringBuffer("cAction= ").append(action).toString());
                    if (Actor.myAvatar == null) {
                        Actor.myAvatar = new Actor();
                    }
                    Actor avatar = Actor.myAvatar;
                    avatar.avenger = 0;
                    avatar.animFrame = 0;
                    avatar.weapon = -1;
                    avatar.action = 0;
                    if (action == 0) {
                        int count = packet.reader().readUnsignedByte();
                        MathUtil.log(new StringBuffer("num body = ").append(count).toString());
                        Actor.bodyItems = new Item[count];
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
                                            item.extraValue = value;
                                        }
                                    }
                                }
                                Actor.bodyItems[i] = item;
                                if (i == 0) {
                                    avatar.head = Actor.bodyItems[0].template.partId;
                                    Actor lobbyMe;
                                    if ((lobbyMe = UnitManager.getMyLobbyPlayer()) != null) {
                                        lobbyMe.head = avatar.head;
                                    }
                                }
                                if (i == 1) {
                                    avatar.leg = Actor.bodyItems[1].template.partId;
                                    Actor lobbyMe;
                                    if ((lobbyMe = UnitManager.getMyLobbyPlayer()) != null) {
                                        lobbyMe.leg = avatar.leg;
                                    }
                                }
                                if (i == 2) {
                                    avatar.body = Actor.bodyItems[2].template.partId;
                                    Actor lobbyMe;
                                    if ((lobbyMe = UnitManager.getMyLobbyPlayer()) != null) {
                                        lobbyMe.body = avatar.body;
                                    }
                                }
                                if (i == 3) {
                                    avatar.hat = Actor.bodyItems[3].template.partId;
                                    Actor lobbyMe;
                                    if ((lobbyMe = UnitManager.getMyLobbyPlayer()) != null) {
                                        lobbyMe.hat = avatar.hat;
                                    }
                                }
                                if (i == 4) {
                                    Actor.myAvatar.accessory = Actor.bodyItems[4].template.partId;
                                    if (UnitManager.getMyLobbyPlayer() != null) {
                                        UnitManager.getMyLobbyPlayer().accessory = Actor.myAvatar.accessory;
                                    }
                                }
                                if (i == 5) {
                                    if (Actor.bodyItems[5].template.id >= 391 && Actor.bodyItems[5].template.id <= 397) {
                                        avatar.weapon = -1;
                                        Actor lobbyMe;
                                        if ((lobbyMe = UnitManager.getMyLobbyPlayer()) != null) {
                                            lobbyMe.weapon = -1;
                                        }
                                    } else {
                                        avatar.weapon = Actor.bodyItems[5].template.partId;
                                        Actor lobbyMe;
                                        if ((lobbyMe = UnitManager.getMyLobbyPlayer()) != null) {
                                            lobbyMe.weapon = avatar.weapon;
                                        }
                                    }
                                }
                            } else {
                                if (i == 0) {
                                    avatar.head = -1;
                                    Actor lobbyMe;
                                    if ((lobbyMe = UnitManager.getMyLobbyPlayer()) != null) {
                                        lobbyMe.head = -1;
                                    }
                                }
                                if (i == 1) {
                                    avatar.leg = -1;
                                    Actor lobbyMe;
                                    if ((lobbyMe = UnitManager.getMyLobbyPlayer()) != null) {
                                        lobbyMe.leg = -1;
                                    }
                                }
                                if (i == 2) {
                                    avatar.body = -1;
                                    Actor lobbyMe;
                                    if ((lobbyMe = UnitManager.getMyLobbyPlayer()) != null) {
                                        lobbyMe.body = -1;
                                    }
                                }
                                if (i == 3) {
                                    avatar.hat = -1;
                                    Actor lobbyMe;
                                    if ((lobbyMe = UnitManager.getMyLobbyPlayer()) != null) {
                                        lobbyMe.hat = -1;
                                    }
                                }
                                if (i == 4) {
                                    avatar.accessory = -1;
                                    Actor lobbyMe;
                                    if ((lobbyMe = UnitManager.getMyLobbyPlayer()) != null) {
                                        lobbyMe.accessory = -1;
                                    }
                                }
                                if (i == 5) {
                                    Actor.myAvatar.weapon = -1;
                                    Actor lobbyMe;
                                    if ((lobbyMe = UnitManager.getMyLobbyPlayer()) != null) {
                                        lobbyMe.weapon = -1;
                                    }
                                }
                            }
                        }
                        FrameTimer.hide();
                        return;
                    }
                    return;
                }
                case -32: {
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
                    MathUtil.log("doc data");
                    Preferences.saveInt("vcData", packet.reader().readByte());
                    byte[] imgData = Packet.readBlock(packet.reader());
                    byte[] imgParts = Packet.readBlock(packet.reader());
                    byte[] imgLevels = Packet.readBlock(packet.reader());
                    MathUtil.log("doc het");
                    Preferences.saveBytes("dataImage", imgData);
                    Preferences.saveBytes("dataPart", imgParts);
                    Preferences.saveBytes("dataLevel", imgLevels);
                    ImageCache.load(imgData);
                    MainCanvas.loadParts(imgParts);
                    MainCanvas.loadLevels(imgLevels);
                    BattleScreen.dataLoaded = true;
                    return;
                }
                case -30:
                    BattleScreen.dataVersion = Preferences.loadInt("vcData");
                    BattleScreen.itemVersion = Preferences.loadInt("vcItem");
                    BattleScreen.mapVersion = Preferences.loadInt("vcMap");
                    BattleScreen.serverDataVersion = packet.reader().readByte();
                    BattleScreen.serverItemVersion = packet.reader().readByte();
                    BattleScreen.serverMapVersion = packet.reader().readByte();
                    MathUtil.log(new StringBuffer("server load vMap= ").append(BattleScreen.serverMapVersion)
                            .append(" vItem= ").append(BattleScreen.serverItemVersion).append(" vData= ")
                            .append(BattleScreen.serverDataVersion).toString());
                    MathUtil.log(new StringBuffer("***************************************: Server ")
                            .append(BattleScreen.serverDataVersion).toString());
                    if (BattleScreen.serverMapVersion == BattleScreen.mapVersion) {
                        MonsterList.load(new DataInputStream(new ByteArrayInputStream(Preferences.loadBytes("dataMap"))));
                        BattleScreen.mapLoaded = true;
                    } else {
                        NetClient.getInstance().requestMapData();
                    }
                    if (BattleScreen.serverDataVersion == BattleScreen.dataVersion) {
                        MainCanvas.loadParts((byte[]) null);
                        ImageCache.load(null);
                        MainCanvas.loadLevels((byte[]) null);
                        BattleScreen.dataLoaded = true;
                    } else {
                        NetClient.getInstance().requestGameData();
                    }
                    if (BattleScreen.serverItemVersion != BattleScreen.itemVersion) {
                        NetClient.getInstance().requestItemData();
                        return;
                    }
                    readItemTable(new DataInputStream(new ByteArrayInputStream(Preferences.loadBytes("dataItem"))));
                    BattleScreen.itemsLoaded = true;
                    return;
                case -28: {
                    MenuList rooms = new MenuList("rommList2");
                    if (packet.reader().readByte() == 1) {
                        MainCanvas.inputDialog.setup("Nh\u1eadp m\u1eadt kh\u1ea9u c\u1ee7a ph\u00f2ng",
                                new MenuItem("", this, 1006, null), new MenuItem("", this, 1007, null), 0);
                        MainCanvas.inputDialog.show();
                        if (MainCanvas.hasPointerEvents) {
                            MainCanvas.inputDialog.inputField.openKeyboard(false, null);
                        }
                        return;
                    }
                    byte group = -1;
                    Label search = new Label();
                    search.text = "T\u00ecm khu v\u1ef1c";
                    rooms.addElement(search);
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
                            room.text = new StringBuffer("P").append(room.roomId).append("-").append(room.boardId)
                                    .append(" ")
                                    .append(MainCanvas.screenWidth <= 200 ? ""
                                            : new StringBuffer("(")
                                            .append(room.mapId == 100 ? "Ng\u1eabu nhi\u00ean"
                                                    : MonsterList.getMap(room.mapId).name)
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
                    MainCanvas.sidePanel.roomList = rooms;
                    MainCanvas.sidePanel.showRoomList();
                    MainCanvas.sidePanel.open();
                    if (MainCanvas.menuScreen != null) {
                        MainCanvas.menuScreen.leave();
                        BattleScreen.resetState();
                    }
                    FrameTimer.hide();
                    return;
                }
                case -26: {
                    String agent = packet.reader().readUTF();
                    byte provider = packet.reader().readByte();
                    MathUtil.log(new StringBuffer("agent= ").append(agent).append(" provider= ").append(provider)
                            .toString());
                    MyMidlet.provider = provider;
                    MathUtil.saveSetting("provider", provider);
                    MathUtil.saveSetting("agent", agent);
                    return;
                }
                case -25: {
                    int requestId = packet.reader().readInt();
                    MainCanvas.showConfirm(packet.reader().readUTF(),
                            new MenuItem(Strings.yes(), this, 1003, String.valueOf(requestId)),
                            new MenuItem(Strings.no(), this, 1001, null));
                    return;
                }
                case -24: {
                    packet.reader().readByte();
                    int cup = packet.reader().readInt();
                    MathUtil.log(new StringBuffer("curr CUP= ").append(cup).toString());
                    MyMidlet.config.cup = cup;
                    return;
                }
                case -23:
                    return;
                case -19: {
                    MathUtil.log("Change room name");
                    byte count = packet.reader().readByte();
                    for (int i = 0; i < count; i++) {
                        byte roomId = packet.reader().readByte();
                        String name = packet.reader().readUTF();
                        byte boardIndex = packet.reader().readByte();
                        MainCanvas.sidePanel.setRoomName(roomId + boardIndex + 1, name);
                    }
                    return;
                }
                case -14: {
                    MathUtil.log("BANG THANH TICH");
                    byte type = packet.reader().readByte();
                    MathUtil.log(new StringBuffer("TypE= ").append(type).toString());
                    if (type == -1) {
                        byte count = packet.reader().readByte();
                        ServerScreen.menuTexts[2] = new String[count];
                        for (int i = 0; i < count; i++) {
                            ServerScreen.menuTexts[2][i] = packet.reader().readUTF().toLowerCase();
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
                            ((short[]) null)[i] = packet.reader().readShort();
                        }
                        packet.reader().readUTF();
                        achievements.addElement(entry);
                    }
                    return;
                }
                case -12: {
                    MathUtil.log("nhan shop biet doi");
                    MainCanvas.hideDialog();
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
                    MainCanvas.sidePanel.showClanItems(clItems);
                    MainCanvas.sidePanel.open();
                    return;
                }
                case -10:
                    for (int i = 0; i < 8; i++) {
                        BattleScreen.itemCounts[i] = packet.reader().readByte();
                        MathUtil.log(new StringBuffer("item num= ").append(BattleScreen.itemCounts[i]).toString());
                    }
                    return;
                case -6:
                    if (MainCanvas.currentScreen != MainCanvas.menuScreen) {
                        MathUtil.log("RANDOM MAP");
                        byte mapId = packet.reader().readByte();
                        MathUtil.log(new StringBuffer("tMID= ").append(mapId).toString());
                        MainCanvas.showLoading(Strings.pleaseWait());
                        MonsterList.pieces.removeAllElements();
                        if (MainCanvas.currentScreen == MainCanvas.menuScreen) {
                            MainCanvas.currentScreen = MainCanvas.boardScreen;
                        }
                        BattleScreen.mapManager.loadMap(mapId);
                        System.gc();
                        return;
                    }
                    return;
                case 2:
                    Accounts.getInstance().reset();
                    Accounts.getInstance().store();
                    Session.logout();
                    return;
                case 3: {
                    NetClient.getInstance().requestPlayerInfo();
                    MathUtil.log("TOI DAY");
                    Actor me = new Actor();
                    MyMidlet.config = me;
                    me.id = packet.reader().readInt();
                    me.name = packet.reader().readUTF();
                    Actor.myAvatar.name = me.name;
                    Actor.myAvatar.id = me.id;
                    MathUtil.log(new StringBuffer("IDDB= ").append(me.id).toString());
                    me.gold = packet.reader().readInt();
                    me.gems = packet.reader().readInt();
                    me.exp = packet.reader().readInt();
                    me.refreshLevel();
                    me.cup = packet.reader().readInt();
                    me.clanId = packet.reader().readShort();
                    packet.reader().readInt();
                    packet.reader().readInt();
                    packet.reader().readInt();
                    me.goldText = Preferences.formatMoney((long) me.gold);
                    me.gemsText = Preferences.formatMoney((long) me.gems);
                    ServerScreen.onLogin();
                    if (UnitManager.players == null) {
                        UnitManager.players = new Actor[UnitManager.capacity];
                    }
                    MyMidlet.ready = packet.reader().readByte() == 0;
                    Actor.chargeType = packet.reader().readByte();
                    Actor.chargeBonus = packet.reader().readByte();
                    handler.onLoginSuccess();
                    return;
                }
                case 4:
                    packet.reader().readByte();
                    handler.onLoginFail(packet.reader().readUTF());
                    return;
                case 5: {
                    MathUtil.log("CHAT TO");
                    ChatMessage chatMsg = new ChatMessage();
                    chatMsg.senderId = packet.reader().readInt();
                    chatMsg.senderName = packet.reader().readUTF();
                    chatMsg.text = packet.reader().readUTF();
                    handler.onChatFrom(chatMsg);
                    return;
                }
                case 8: {
                    MathUtil.log("JOINT BOARD SUCCESS");
                    byte index = packet.reader().readByte();
                    MathUtil.log(new StringBuffer("join index= ").append(index).toString());
                    Actor actor = new Actor();
                    UnitManager.players[index] = actor;
                    actor.team = (byte) (index % 2 == 0 ? 0 : 1);
                    actor.id = packet.reader().readInt();
                    actor.name = packet.reader().readUTF();
                    actor.clanId = packet.reader().readShort();
                    actor.exp = packet.reader().readInt();
                    actor.refreshLevel();
                    actor.head = packet.reader().readShort();
                    actor.leg = packet.reader().readShort();
                    actor.body = packet.reader().readShort();
                    actor.hat = packet.reader().readShort();
                    actor.accessory = packet.reader().readShort();
                    actor.weapon = packet.reader().readShort();
                    actor.avenger = packet.reader().readByte();
                    if (actor.isOnBoard()) {
                        actor.state = 2;
                    }
                    MathUtil.log(new StringBuffer("joint id= ").append(actor.id).append(", name=").append(actor.name)
                            .append(", exp=").append(actor.exp).append(" head= ").append(actor.head).append(" leg= ")
                            .append(actor.leg).append(" body=").append(actor.body).append(" hat= ").append(actor.hat)
                            .append(" wp= ").append(actor.weapon).append(" ??? isAvenger ").append(actor.avenger)
                            .toString());
                    if (actor.id == MyMidlet.config.id) {
                        ImageCache.clear();
                        BattleScreen.myIndex = index;
                        MyMidlet.config.index = index;
                        actor.vipLevel = MyMidlet.config.vipLevel;
                    }
                    MainCanvas.boardScreen.setOwner(packet.reader().readInt());
                    MainCanvas.boardScreen.maxPlayers = packet.reader().readByte();
                    MainCanvas.boardScreen.mapId = packet.reader().readByte();
                    MathUtil.log("UPDATE CLAND ID ");
                    int clanId;
                    if ((clanId = packet.reader().readInt()) != -1) {
                        actor.card = new Card();
                        actor.clanId = clanId;
                        actor.card.iconId = packet.reader().readShort();
                    }
                    actor.point = packet.reader().readByte();
                    MathUtil.log(new StringBuffer(String.valueOf(actor.name))
                            .append(" v\u1eeba v\u00e0o b\u00e0n point = ").append(actor.point).toString());
                    return;
                }
                case 9: {
                    int startTime = packet.reader().readInt();
                    if (MainCanvas.currentScreen != ServerScreen.getInstance()) {
                        handler.onServerInfo(packet.reader().readUTF(), startTime);
                    }
                    return;
                }
                case 10:
                    if (!packet.equals("")) {
                        handler.onServerAlert(packet.reader().readUTF());
                    }
                    if (FrameTimer.visible) {
                        FrameTimer.hide();
                    }
                    return;
                case 11: {
                    packet.reader().readShort();
                    int leaverID = packet.reader().readInt();
                    handler.onKicked(leaverID, packet.reader().readUTF());
                    MathUtil.log(new StringBuffer("NHAN M KICK id: ").append(leaverID).toString());
                    return;
                }
                case 14: {
                    int playerId = packet.reader().readInt();
                    MathUtil.log(new StringBuffer("ID leave").append(playerId).toString());
                    int ownerId = packet.reader().readInt();
                    Config.removePlayer(playerId);
                    MainCanvas.boardScreen.setOwner(ownerId);
                    if (playerId == MyMidlet.config.id) {
                        int length = UnitManager.players.length;
                        for (int i = 0; i < length; i++) {
                            UnitManager.players[i] = null;
                        }
                    } else {
                        if (MainCanvas.currentScreen == MainCanvas.menuScreen) {
                            int length = UnitManager.players.length;
                            for (int i = 0; i < length; i++) {
                                if (UnitManager.players[i] != null && playerId == UnitManager.players[i].id) {
                                    if (Config.roomLevel == 7) {
                                        UnitManager.players[i] = null;
                                        break;
                                    }
                                    UnitManager.players[i].action = 5;
                                    break;
                                }
                            }
                        }
                        if (Config.roomLevel != 7 && MainCanvas.currentScreen == BattleScreen.instance
                                && !UnitManager.isFinished()) {
                            BattleScreen.cameraController.follow(UnitManager.currentIndex);
                        }
                    }
                    Config.refresh();
                    Effects.playEnd();
                    MathUtil.log(new StringBuffer("<< LeaveBoard ID : ").append(playerId).toString());
                    return;
                }
                case 16: {
                    int playerId = packet.reader().readInt();
                    boolean ready = packet.reader().readBoolean();
                    handler.onReady(playerId, ready);
                    return;
                }
                case 19: {
                    packet.reader().readShort();
                    int money = packet.reader().readInt();
                    Config.roomLevel = packet.reader().readByte();
                    MainCanvas.boardScreen.setBet(money);
                    MathUtil.log(new StringBuffer("NHAN M - DAT TIEN CUOC: ").append(money).toString());
                    return;
                }
                case 20: {
                    Bullet.pending = 0;
                    MathUtil.log("START ARMY");
                    byte mapID = packet.reader().readByte();
                    MathUtil.log(new StringBuffer("MAP ID= ").append(mapID).toString());
                    byte turn = packet.reader().readByte();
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
                            if (Config.roomLevel == 5) {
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
                        if (!Bullet.has(gunId)) {
                            NetClient.getInstance().requestBulletImage(gunId);
                            Bullet.pending++;
                        }
                    }
                    if (MainCanvas.menuScreen == null) {
                        MainCanvas.menuScreen = new BattleScreen();
                    }
                    MainCanvas.menuScreen.startBattle(turn, xPos, yPos, maxHP, currHP, realHP);
                    MainCanvas.scrollMenu.visible = false;
                    Trajectory.reset();
                    armyStarted = true;
                    return;
                }
                case 21: {
                    byte index = packet.reader().readByte();
                    short x = packet.reader().readShort();
                    short y = packet.reader().readShort();
                    Actor actor = UnitManager.players[index];
                    actor.targetX = x;
                    actor.targetY = y;
                    if (actor.x == x && actor.y == y) {
                        return;
                    }
                    UnitManager.moveTo((int) index, x, y);
                    if (index != BattleScreen.myIndex && !actor.silentMove) {
                        Effects.playMove();
                    }
                    return;
                }
                case 22:
                case 84: {
                    FrameTimer.hide();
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
                        Trajectory.angle = packet.reader().readByte();
                        packet.reader().readByte();
                    }
                    if (bulletType == 44 || bulletType == 45 || bulletType == 47) {
                        Trajectory.angle = packet.reader().readByte();
                        MathUtil.log(new StringBuffer("ANGLE= ").append(Trajectory.angle).toString());
                    }
                    byte power = packet.reader().readByte();
                    byte nTraj;
                    Trajectory.bulletCount = nTraj = packet.reader().readByte();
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
                        if (type == 0) {
                            for (int m = 0; m < len; m++) {
                                if (m == 0) {
                                    xTrajectoryS[m] = packet.reader().readShort();
                                    yTrajectoryS[m] = packet.reader().readShort();
                                    xTrajectoryF[m] = xTrajectoryS[m];
                                    yTrajectoryF[m] = yTrajectoryS[m];
                                } else {
                                    if (m == len - 1 && bulletType == 49) {
                                        try {
                                            xTrajectoryF[m] = packet.reader().readShort();
                                            yTrajectoryF[m] = packet.reader().readShort();
                                            Shot.offsetX = packet.reader().readByte();
                                            Shot.offsetY = packet.reader().readByte();
                                            if (DeviceInfo.isSmallScreen()) {
                                                Shot.offsetX /= 2;
                                                Shot.offsetY /= 2;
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
                    if (UnitManager.players[index] != null) {
                        UnitManager.players[index].fire(critical, index, iX, iY, bulletType, xTrajectory, yTrajectory,
                                power, weaponType, targetIndex, xTrajectorySpecial, yTrajectorySpecial, lvXPos, lvYPos);
                        if (MainCanvas.currentScreen == MainCanvas.menuScreen) {
                            Effects.playMove();
                        }
                        return;
                    }
                    return;
                }
                case 24: {
                    MathUtil.log("NEXT TURN");
                    byte indexPlayer = packet.reader().readByte();
                    short nextX = packet.reader().readShort();
                    short nextY = packet.reader().readShort();
                    Actor.turnEnded = false;
                    Actor me;
                    if ((me = UnitManager.getMyPlayer()) != null) {
                        me.velocityX = 0.0F;
                        me.velocityY = 0.0F;
                        MainCanvas.resetKeys();
                        MainCanvas.resetPointer();
                        MainCanvas.resetAim();
                    }
                    BattleScreen.turnManager.nextTurn(indexPlayer, (int) nextX, (int) nextY);
                    byte count;
                    BattleScreen.effectIndexes = new int[count = packet.reader().readByte()];
                    BattleScreen.effectValues = new int[count];
                    for (int i = 0; i < count; i++) {
                        BattleScreen.effectIndexes[i] = packet.reader().readByte();
                        BattleScreen.effectValues[i] = packet.reader().readShort();
                    }
                    BattleScreen.turnInfo.value = packet.reader().readByte();
                    BattleScreen.bulletManager.step = 0;
                    if (armyStarted) {
                        armyStarted = false;
                        if (MainCanvas.currentScreen == MainCanvas.menuScreen) {
                            MainCanvas.hideDialog();
                        }
                    }
                    if (BattleScreen.trainingMode) {
                        Hint.enabled = true;
                    }
                    return;
                }
                case 25: {
                    byte state = packet.reader().readByte();
                    byte phase = packet.reader().readByte();
                    BattleScreen.setWind((int) state, (int) phase);
                    MathUtil.log(new StringBuffer("Nhan Message: CHANGE WIND: ").append(state).append(" : ")
                            .append(phase).toString());
                    return;
                }
                case 26: {
                    byte index = packet.reader().readByte();
                    byte itemId = packet.reader().readByte();
                    short value = packet.reader().readShort();
                    MathUtil.log(new StringBuffer("USED ITEM = ").append(itemId).toString());
                    UnitManager.players[index].useItem(itemId, value);
                    return;
                }
                case 29: {
                    MenuList fl = new MenuList("friendList");
                    byte fSize = packet.reader().readByte();
                    for (int i = 0; i < fSize; i++) {
                        Actor friend = new Actor();
                        friend.id = packet.reader().readInt();
                        friend.name = packet.reader().readUTF();
                        friend.head = packet.reader().readShort();
                        friend.hat = packet.reader().readShort();
                        friend.body = packet.reader().readShort();
                        friend.leg = packet.reader().readShort();
                        friend.accessory = packet.reader().readShort();
                        friend.weapon = packet.reader().readShort();
                        friend.exp = packet.reader().readInt();
                        friend.refreshLevel();
                        friend.kind = packet.reader().readByte();
                        friend.card = new Card();
                        friend.card.iconId = packet.reader().readShort();
                        fl.addElement(friend);
                    }
                    handler.onFriendList(fl);
                    FrameTimer.hide();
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
                    MainCanvas.hideDialog();
                    byte dialogIndex = packet.reader().readByte();
                    if (MainCanvas.guideScreen == null) {
                        MainCanvas.guideScreen = new GuideScreen(dialogIndex);
                    }
                    MainCanvas.guideScreen.show();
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
                    MainCanvas.boardScreen.prepareReturn();
                    MainCanvas.boardScreen.countdown = 5;
                    MathUtil.log(new StringBuffer("<< team Win ").append(winningTeam).append(" moneyBonus ")
                            .append(moneyBonus).toString());
                    Effects.playEnd();
                    return;
                }
                case 51: {
                    byte index = packet.reader().readByte();
                    MathUtil.log(new StringBuffer("who update HP= ").append(index).toString());
                    int nextHp = packet.reader().readUnsignedShort();
                    byte pixel = packet.reader().readByte();
                    byte status = packet.reader().readByte();
                    if (UnitManager.players[index] != null) {
                        Actor actor = UnitManager.players[index];
                        actor.updateHp(nextHp, pixel);
                        if (actor.status == 2 && status == 0) {
                            BattleScreen.messages.addElement(new StringBuffer(String.valueOf(actor.name))
                                    .append(": C\u00e1m \u01a1n \u0111\u1ed3ng \u0111\u1ed9i \u0111\u00e3 c\u1ee9u m\u00ecnh!")
                                    .toString());
                        }
                        actor.status = status;
                        if (status == 2) {
                            actor.frozen = true;
                            actor.frozenFrame = 0;
                            actor.frozenTime = 25;
                        } else if (status == 3) {
                            UnitManager.getMyPlayer();
                        }
                        MathUtil.log(new StringBuffer("Nhan Message: UPDATE HP: ").append(index).append(" nextHP: ")
                                .append(nextHp).append(" pixel= ").append(pixel).toString());
                        return;
                    }
                    return;
                }
                case 52: {
                    int playerId = packet.reader().readInt();
                    MathUtil.log(new StringBuffer("whoBonus ").append(playerId).toString());
                    int money = packet.reader().readInt();
                    int gold = packet.reader().readInt();
                    if (playerId == MyMidlet.config.id) {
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
                    UnitManager.setPosition(packet.reader().readByte(), packet.reader().readShort(),
                            packet.reader().readShort());
                    return;
                case 59:
                    BattleScreen.setState(packet.reader().readByte());
                    return;
                case 63: {
                    String text = packet.reader().readUTF();
                    String content = packet.reader().readUTF();
                    String number = packet.reader().readUTF();
                    SmsData smsData = new SmsData();
                    smsData.content = content;
                    smsData.number = number;
                    MainCanvas.showConfirm(text, new MenuItem(Strings.yes(), this, 1000, smsData),
                            new MenuItem(Strings.no(), this, 1001, null));
                    MathUtil.log(new StringBuffer("text: ").append(text).append("    data: ").append(content)
                            .append("    to: ").append(number).toString());
                    return;
                }
                case 71: {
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
                    FrameTimer.hide();
                    return;
                }
                case 75: {
                    if (MainCanvas.currentScreen == MainCanvas.menuScreen && !BattleScreen.trainingMode) {
                        return;
                    }
                    byte mapId = packet.reader().readByte();
                    MathUtil.log(new StringBuffer("Map ID = ").append(mapId).toString());
                    Config.mapId = mapId;
                    MonsterList.objects.removeAllElements();
                    MonsterList.pieces.removeAllElements();
                    System.gc();
                    BattleScreen.mapManager.loadMap(mapId);
                    MathUtil.log("CLEAR MAP");
                    return;
                }
                case 76: {
                    Config.roomId = packet.reader().readByte();
                    byte boardID = packet.reader().readByte();
                    String boardName = packet.reader().readUTF();
                    byte roomLevel;
                    Config.roomLevel = roomLevel = packet.reader().readByte();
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
                                ((short[]) null)[j] = packet.reader().readShort();
                            }
                            findPlayerList.addElement(entry);
                        }
                        MainCanvas.hideDialog();
                        return;
                    }
                    MathUtil.log("Someone invite ");
                    String message = packet.reader().readUTF();
                    byte roomId = packet.reader().readByte();
                    byte boardId = packet.reader().readByte();
                    String boardName = packet.reader().readUTF();
                    Invitation invite = new Invitation();
                    invite.roomId = roomId;
                    invite.boardId = boardId;
                    invite.boardName = boardName;
                    MainCanvas.showConfirm(message, new MenuItem(Strings.yes(), this, 1002, invite),
                            new MenuItem(Strings.no(), this, 1001, null));
                    return;
                }
                case 80:
                    BattleScreen.setElement(packet.reader().readByte());
                    return;
                case 83:
                    ServerScreen.getInstance().show();
                    BattleScreen.resetState();
                    Effects.stopAll();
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
                    MyMidlet.config.name = myName;
                    return;
                }
                case 88:
                    MainCanvas.sidePanel.quests = new MenuList("");
                    if (packet.reader().readByte() == 0) {
                        byte count = packet.reader().readByte();
                        for (int i = 0; i < count; i++) {
                            FrameTimer questEntry = new FrameTimer();
                            questEntry.id = packet.reader().readByte();
                            questEntry.title = packet.reader().readUTF();
                            questEntry.lines = Fonts.tiny.wrapText(packet.reader().readUTF(), MenuScreen.barWidth - 10);
                            questEntry.level = packet.reader().readByte();
                            questEntry.progress = packet.reader().readInt();
                            questEntry.target = packet.reader().readInt();
                            questEntry.percent = questEntry.progress * 100 / questEntry.target;
                            if (questEntry.percent > 100) {
                                questEntry.percent = 100;
                            }
                            if (questEntry.percent < 0) {
                                questEntry.percent = 0;
                            }
                            questEntry.reward = packet.reader().readInt();
                            questEntry.status = packet.reader().readByte();
                            questEntry.status++;
                            MainCanvas.sidePanel.quests.addElement(questEntry);
                        }
                    }
                    if (!MainCanvas.sidePanel.isOpen) {
                        MainCanvas.sidePanel.showQuests();
                        MainCanvas.sidePanel.open();
                    }
                    FrameTimer.hide();
                    return;
                case 89: {
                    Actor gift = new Actor();
                    gift.index = packet.reader().readByte();
                    byte template = packet.reader().readByte();
                    gift.head = packet.reader().readShort();
                    gift.x = packet.reader().readShort();
                    gift.y = packet.reader().readShort();
                    boolean flip = packet.reader().readByte() == 0;
                    MathUtil.log(new StringBuffer("GIFT x= ").append(gift.x).append(" gift Y= ").append(gift.y)
                            .append("------------------------- index= ").append(gift.index).append(" head= ")
                            .append(gift.head).toString());
                    boolean other = MyMidlet.config.id != gift.id;
                    gift.place(gift.x, gift.y, other, gift.facing, gift.maxHealth, 1000);
                    gift.isNpc = true;
                    UnitManager.players[gift.index] = gift;
                    if (template == 5) {
                        gift.setFacing(flip);
                    }
                    if (template == 6) {
                        gift.setHidden(flip);
                    }
                    return;
                }
                case 92: {
                    short count;
                    MonsterList.destroyedTiles = new short[count = packet.reader().readShort()];
                    for (int i = 0; i < count; i++) {
                        MonsterList.destroyedTiles[i] = packet.reader().readShort();
                        MathUtil.log(new StringBuffer("is Destroy tile= ").append(MonsterList.destroyedTiles[i])
                                .toString());
                    }
                    return;
                }
                case 93: {
                    byte index = packet.reader().readByte();
                    short x = packet.reader().readShort();
                    short y = packet.reader().readShort();
                    Actor actor = UnitManager.players[index];
                    MathUtil.log(new StringBuffer("FLY  x= ").append(x).append(" y= ").append(y).append(" ?? ")
                            .append(actor.x).append(" , ").append(actor.y).toString());
                    if (actor instanceof EffectActor && actor.bossType == 2) {
                        if (actor.targetX != x || actor.targetY != y) {
                            actor.targetX = x;
                            actor.targetY = y;
                            actor.action = 1;
                            BattleScreen.releaseCamera();
                        }
                    } else if (actor.avenger != 0 && actor.avenger != 9) {
                        if (index != MyMidlet.config.index && actor.targetX != x || actor.targetY != y) {
                            actor.action = 1;
                            actor.targetX = x;
                            actor.targetY = y;
                        }
                    } else {
                        UnitManager.flyTo(index, x, y);
                    }
                    BattleScreen.cameraController.follow(index);
                    if (MainCanvas.currentScreen == MainCanvas.menuScreen && (actor.avenger == 0 || actor.avenger == 9)
                            && (actor.targetX != x || actor.targetY != y)) {
                        Effects.playMove();
                    }
                    return;
                }
                case 95: {
                    MathUtil.log("CAPTURE");
                    byte index = packet.reader().readByte();
                    packet.reader().readByte();
                    UnitManager.players[index].capture();
                    if (MainCanvas.currentScreen == MainCanvas.menuScreen) {
                        Effects.playMove();
                    }
                    return;
                }
                case 96: {
                    byte attackerIndex = packet.reader().readByte();
                    byte targetIndex = packet.reader().readByte();
                    UnitManager.players[targetIndex].grabbed = true;
                    UnitManager.players[targetIndex].stunned = true;
                    UnitManager.players[attackerIndex].grabState = 3;
                    if (MainCanvas.currentScreen == MainCanvas.menuScreen) {
                        Effects.playMove();
                    }
                    return;
                }
                case 97: {
                    short expAdd = packet.reader().readShort();
                    MyMidlet.config.exp = packet.reader().readInt();
                    MyMidlet.config.refreshLevel();
                    MathUtil.log(new StringBuffer("expAdd= ").append(expAdd).toString());
                    packet.reader().readByte();
                    if (MainCanvas.currentScreen == MainCanvas.menuScreen && expAdd == 0
                            && UnitManager.players[BattleScreen.myIndex] != null) {
                        UnitManager.players[BattleScreen.myIndex].addExp(expAdd);
                    }
                    return;
                }
                case 100: {
                    byte index = packet.reader().readByte();
                    MathUtil.log(new StringBuffer("Lucky ").append(index).toString());
                    UnitManager.players[index].playLucky();
                    BattleScreen.holdCamera();
                    return;
                }
                case 103: {
                    FrameTimer.hide();
                    MathUtil.log("SHOP EQUIP");
                    int wide = MainCanvas.screenWidth > MenuScreen.barWidth << 1 ? 1 : 0;
                    byte shopType = packet.reader().readByte();
                    int tabCount = packet.reader().readUnsignedByte();
                    MathUtil.log(new StringBuffer("num TS= ").append(tabCount).toString());
                    Actor.shopItems = new Item[tabCount][];
                    MainCanvas.sidePanel.shopTabs = new String[(wide != 0 ? 0 : 1) + tabCount][2];
                    if (wide == 0) {
                        MainCanvas.sidePanel.shopTabs[tabCount] = new String[]{"H\u00e0nh", "Trang"};
                    }
                    MainCanvas.sidePanel.maxPages = new int[tabCount];
                    MainCanvas.sidePanel.currentPages = new int[tabCount];
                    MainCanvas.sidePanel.tabIds = new int[tabCount];
                    for (int i = 0; i < tabCount; i++) {
                        MainCanvas.sidePanel.tabIds[i] = packet.reader().readByte();
                        String tName = packet.reader().readUTF();
                        byte pages = packet.reader().readByte();
                        MainCanvas.sidePanel.maxPages[i] = pages;
                        MathUtil.log(new StringBuffer("max page= ").append(pages).toString());
                        MainCanvas.sidePanel.currentPages[i] = 0;
                        MathUtil.log(new StringBuffer("tName= ").append(tName).toString());
                        String[] parts;
                        if ((parts = MathUtil.split(tName, "\n", 0)).length == 2) {
                            MainCanvas.sidePanel.shopTabs[i] = parts;
                        }
                        if (parts.length == 1) {
                            MainCanvas.sidePanel.shopTabs[i][0] = parts[0];
                            MainCanvas.sidePanel.shopTabs[i][1] = "";
                        }
                        int itemCount = packet.reader().readUnsignedByte();
                        MathUtil.log(new StringBuffer("so luong item= ").append(itemCount).toString());
                        Actor.shopItems[i] = new Item[itemCount];
                        for (int j = 0; j < itemCount; j++) {
                            short templateId = packet.reader().readShort();
                            MathUtil.log(new StringBuffer("shop template id= ").append(templateId).toString());
                            if (templateId != -1) {
                                Item item = new Item();
                                Actor.shopItems[i][j] = item;
                                item.template = ItemTable.get(String.valueOf(templateId));
                                item.goldPrice = packet.reader().readInt();
                                item.gemPrice = packet.reader().readInt();
                                item.goldText = Preferences.formatMoney((long) item.goldPrice);
                                item.gemText = Preferences.formatMoney((long) item.gemPrice);
                            }
                            byte optionCount = packet.reader().readByte();
                            MathUtil.log(new StringBuffer("option size= ").append(optionCount).toString());
                            if (optionCount != 0) {
                                Item item = Actor.shopItems[i][j];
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
                        MainCanvas.sideItem.tabTitles[7] = new String[][]{{""}};
                        MainCanvas.sideItem.initEquipSide();
                        MainCanvas.sideItem.open();
                    }
                    MainCanvas.sidePanel.tabTitles[1] = MainCanvas.sidePanel.shopTabs;
                    MainCanvas.sidePanel.tabTitles[0] = MainCanvas.sidePanel.shopTabs;
                    MainCanvas.sidePanel.showShop(shopType);
                    MainCanvas.sidePanel.open();
                    return;
                }
                case 105: {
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
                    BattleScreen.setMode(modeValue, mode);
                    return;
                }
                case 107: {
                    byte phase = packet.reader().readByte();
                    byte direction = packet.reader().readByte();
                    BattleScreen.setDirection(direction, phase);
                    return;
                }
                case 108:
                    BattleScreen.setTurn(packet.reader().readByte());
                    return;
                case 109: {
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
                        Effects.playMove();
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
                    if (UnitManager.players[index] != null) {
                        UnitManager.players[index].setAngry(angry);
                    }
                    return;
                }
                case 119: {
                    byte sMode = packet.reader().readByte();
                    FrameTimer.hide();
                    if (MainCanvas.sidePanel.isOpen) {
                        MainCanvas.sidePanel.close();
                    }
                    if (sMode == 0) {
                        MainCanvas.worldScreen.cancelCombine();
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
                                        item.extraValue = val;
                                    }
                                }
                            }
                        }
                        Item temp = items[0];
                        items[0] = items[MainCanvas.worldScreen.selectedSlot];
                        items[MainCanvas.worldScreen.selectedSlot] = temp;
                        MainCanvas.worldScreen.showCombineResult(items);
                        return;
                    }
                    return;
                }
                case 121:
                    packet.reader().readUTF();
                    packet.reader().readUTF();
                    return;
                case 122: {
                    MainCanvas.showLoading(Strings.pleaseWait());
                    short seconds = packet.reader().readShort();
                    MathUtil.log(new StringBuffer("second login = ").append(seconds).toString());
                    Session.waitSeconds = seconds;
                    long now;
                    Session.waitStart = now = System.currentTimeMillis();
                    Session.lastTick = now;
                    MainCanvas.hideDialog();
                    return;
                }
                case 123: {
                    MathUtil.log("CHAT TO TEAM");
                    ChatMessage chatMsg = new ChatMessage();
                    chatMsg.senderName = new StringBuffer(String.valueOf(packet.reader().readUTF())).append(" ")
                            .append(Strings.teamTag()).toString();
                    chatMsg.text = packet.reader().readUTF();
                    handler.onChatFrom(chatMsg);
                    return;
                }
                case 124: {
                    byte attacker = packet.reader().readByte();
                    byte defender = packet.reader().readByte();
                    UnitManager.players[attacker].strike(UnitManager.players[defender].x, UnitManager.players[attacker].x);
                    if (MainCanvas.currentScreen == MainCanvas.menuScreen) {
                        Effects.playMove();
                    }
                    return;
                }
                case 125:
                    packet.reader().readByte();
                    return;
                case 126:
                    if (!Config.lowMemory) {
                        short iconId = packet.reader().readShort();
                        short length = packet.reader().readShort();
                        MathUtil.log(new StringBuffer("Get material Icon ").append(iconId).append(" lent= ")
                                .append(length).toString());
                        byte[] data = new byte[length];
                        packet.reader().read(data, 0, length);
                        BattleScreen.mapManager.setMaterialIcon(iconId, Image.createImage(data, 0, length));
                        return;
                    }
                    return;
                default:
                    return;
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    private static Image createImage(byte[] data) {
        try {
            return Image.createImage(data, 0, data.length);
        } catch (Exception e) {
            return null;
        }
    }

    public static void setHandler(GameCallback callback) {
        ChatCommandHandler.handler = callback;
    }

    public final void perform(int action, Object data) {
        if (action == 1000) {
            SmsData sms = (SmsData) data;
            String content = sms.content;
            String address = new StringBuffer("sms://").append(sms.number).toString();
            MenuItem okItem = new MenuItem("", MyMidlet.smsHandler, 1000, null);
            MenuItem failItem = new MenuItem("", MyMidlet.smsHandler, 1001, null);
            new Thread(new SmsSender(content, address, okItem, failItem)).start();
        }
        if (action == 1001) {
            MainCanvas.hideDialog();
        }
        if (action == 1002) {
            Invitation invite = (Invitation) data;
            Config.roomId = invite.roomId;
            MenuScreen.setBoardTitle(invite.boardId, invite.boardName);
            NetClient.getInstance().joinBoard(invite.roomId, invite.boardId, "");
        }
        if (action == 1003) {
            int requestId = Integer.parseInt((String) data);
            NetClient client = NetClient.getInstance();
            MathUtil.trace();
            Packet p = new Packet((byte) -25);
            try {
                p.output.writeByte(1);
                p.output.writeInt(requestId);
            } catch (IOException e) {
                // in-memory stream
            }
            client.connection.send(p);
            p.send();
        }
        if (action == 1004) {
            NetClient client = NetClient.getInstance();
            MathUtil.trace();
            Packet p = new Packet((byte) -47);
            try {
                p.output.writeByte(0);
            } catch (IOException e) {
                // in-memory stream
            }
            client.connection.send(p);
            FrameTimer.show();
            p.send();
            Dialog2.actionHandler = null;
        }
        if (action == 1005) {
            Dialog2.actionHandler = null;
        }
        if (action == 1006) {
            String password = MainCanvas.inputDialog.inputField.text.trim();
            Packet p = new Packet((byte) -28);
            try {
                p.output.writeByte(3);
                p.output.writeUTF(password);
            } catch (IOException e) {
                // in-memory stream
            }
            NetClient.getInstance().connection.send(p);
            FrameTimer.show();
            p.send();
            MainCanvas.hideDialog();
            MainCanvas.showMessage(Strings.pleaseWait());
        }
        if (action == 1007) {
            FrameTimer.hide();
            MainCanvas.hideDialog();
        }
    }
}
