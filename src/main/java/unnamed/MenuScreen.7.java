package unnamed;

import selnoVo.MyMidlet;
import javax.microedition.lcdui.Image;

/**
 * Side menu that slides in from hiddenX and shows a scrollable list of rows for one of many menu
 * types. When a row is chosen, an info panel opens under it with a command list. update() runs
 * once per frame and drives every animation and the delayed action for the chosen row.
 */
public final class MenuScreen implements ActionHandler {
    public boolean visible;
    public int posX;
    public int posY;
    private int rowHeight;
    public int scrollTarget;
    public int scrollPos;
    private int scrollRemainder;
    private int scrollDelta;
    private int maxScroll;
    private int[] tabScroll;
    private int slideTarget;
    private int slidePos;
    public int menuType;
    public int currentTab;
    private int[] tabX;
    private int[] tabY;
    public int[] pageCount;
    public int[] currentPage;
    /**
     * Indexed by menuType, so entry n supplies the tab titles for menuType n. Keep the order in
     * step with the menuType values used in update().
     */
    public String[][][] tabTitles = {shopTabTitles, shopTabTitles, MenuScreen.equipTabTitles, defaultTabTitles,
            defaultTabTitles, MenuScreen.profileTabTitles, defaultTabTitles, defaultTabTitles, defaultTabTitles,
            defaultTabTitles, defaultTabTitles, defaultTabTitles, defaultTabTitles, defaultTabTitles, defaultTabTitles,
            defaultTabTitles, MenuScreen.settingTabTitles, defaultTabTitles, defaultTabTitles, upgradeTabTitles,
            itemTabTitles, clanTabTitles, defaultTabTitles, MenuScreen.mainTabTitles, MenuScreen.eventTabTitles,
            defaultTabTitles, defaultTabTitles, defaultTabTitles, defaultTabTitles, defaultTabTitles};
    public int itemCount;
    private int[] tabSelection;
    private ShopItem selectedShopItem;
    private GuildInfo selectedGuild;
    public GuildInfo[] guilds;
    public MenuList otherMembers;
    public MenuList guildMembers;
    public ShopItem[] guildShopItems;
    public ShopItem[] guildItems;
    public byte page;
    public byte pageTotal;
    private int busyCount = 0;
    private int dragStartY;
    public int hiddenX;
    private int viewHeight;
    private int selected;
    private int subSelected;
    public boolean showingGuilds;
    public boolean showingMessages;
    public boolean showingMembers;
    private boolean dragging;
    private int fireDelay;
    private int velocity;
    private GuildMessage selectedMessage;
    private int slideDelta;
    private int slideRemainder;
    private boolean canTurnPage;
    private boolean entryLocked;
    private int infoScroll;
    private int infoScrollTarget;
    public MenuList mails = new MenuList("");
    public static Image[] levelImages;
    private int infoX;
    private int potentialPoints;
    private boolean closing;
    public boolean infoShown;
    private int infoScrollDelta;
    private int infoScrollRemainder;
    private int tapCooldown;
    private MenuList commands;
    private byte shopMode;
    public SubMenu subMenu;
    boolean hasBuyTab = false;
    boolean hasSellTab = false;
    boolean hasTradeTab = false;
    boolean hasBoostTab = false;
    static String[] settingLabels;
    public MenuList tasks;
    public MenuList friends;
    public MenuList rooms;
    private GuildMember selectedMember;
    private MenuList squads;
    private String[] infoLines;
    private int infoHeight;
    public int[] tabIds;
    public boolean memberTab;
    public static int[] mapIds;
    private int frameCount;

    /**
     * Per-frame step. It eases the info panel, slide and scroll positions, turns pages when the
     * list is dragged past either end, and runs the action for the chosen row once fireDelay
     * counts down to zero.
     */
    public final void update() {
        // eased scrolling of the info panel
        if (selected == -1) {
            infoScrollTarget = 0;
            infoScroll = 0;
        } else if (infoShown && infoScroll != infoScrollTarget) {
            // Fixed-point easing. Four times the gap is added to a remainder, and the position
            // moves by remainder/16, so each frame closes about a quarter of the gap. For a gap of
            // 100: 400 is added, the position moves 25, and 400 & 15 leaves a remainder of 0. The
            // low 4 bits carry the sub-pixel part to the next frame.
            infoScrollDelta = infoScrollTarget - infoScroll << 2;
            infoScrollRemainder += infoScrollDelta;
            infoScroll += infoScrollRemainder >> 4;
            infoScrollRemainder &= 0xf;
        }
        if (MainCanvas.hasPointerEvents && tapCooldown > 0) {
            tapCooldown--;
        }
        // dragging past either end of the list turns the page
        if (pageTotal > 1 && canTurnPage && !Notice.visible) {
            if (scrollPos < -50) {
                canTurnPage = false;
                if (page <= 0) {
                    NetClient.getInstance().requestPage((byte) (pageTotal - 1));
                } else {
                    NetClient.getInstance().requestPage((byte) (page - 1));
                }
            } else if (scrollPos > maxScroll + 50) {
                canTurnPage = false;
                if (page >= pageTotal - 1) {
                    NetClient.getInstance().requestPage((byte) 0);
                } else {
                    NetClient.getInstance().requestPage((byte) (page + 1));
                }
            }
        }
        // Same wrap-around paging, but per shop tab, using that tab's own page count and tabIds
        // entry. It applies only while this menu is the side panel and the tab is a real shop tab.
        if (menuType == 0 && canTurnPage && equals(MainCanvas.sidePanel) && currentTab < Actor.shopTabs.length
                && pageCount[currentTab] > 1 && !Notice.visible && pageCount[currentTab] > 1) {
            if (scrollPos < -50) {
                canTurnPage = false;
                if (currentPage[currentTab] <= 0) {
                    NetClient.getInstance().requestTabPage((byte) tabIds[currentTab],
                            (byte) (pageCount[currentTab] - 1));
                } else {
                    NetClient.getInstance().requestTabPage((byte) tabIds[currentTab],
                            (byte) (currentPage[currentTab] - 1));
                }
            } else if (scrollPos > maxScroll + 50) {
                canTurnPage = false;
                if (currentPage[currentTab] >= pageCount[currentTab] - 1) {
                    NetClient.getInstance().requestTabPage((byte) tabIds[currentTab], (byte) 0);
                } else {
                    NetClient.getInstance().requestTabPage((byte) tabIds[currentTab],
                            (byte) (currentPage[currentTab] + 1));
                }
            }
        }
        if (slidePos != slideTarget && !dragging) {
            // Same easing as above, but shifted by 3 instead of 4, so the slide closes about half
            // the gap per frame. A gap of 100 gives a move of 50.
            slideDelta = slideTarget - slidePos << 2;
            slideRemainder += slideDelta;
            slidePos += slideRemainder >> 3;
            slideRemainder &= 0xf;
        }
        // Snaps the last few pixels, because the easing step shrinks toward zero and would
        // otherwise never land exactly on the target.
        if (Math.abs(slideTarget - slidePos) < 10) {
            slidePos = slideTarget;
        }
        // Closing only retargets the slide. The menu becomes invisible later, once the slide has
        // reached hiddenX.
        if (closing) {
            closing = false;
            slideTarget = hiddenX;
        }
        // Hidden only when both target and position are within 10 of hiddenX and nothing is
        // counted in busyCount. For menuType 7, the level images are dropped when the menu hides.
        if (slideTarget >= hiddenX - 10 && slidePos >= hiddenX - 10 && busyCount == 0) {
            visible = false;
            if (menuType == 7) {
                levelImages = null;
            }
        }
        // Fling scrolling. Each frame moves the scroll by velocity/100, then keeps 90% of the
        // velocity. Below 100 in either direction the step would be zero, so the velocity is
        // cleared. For example, 1000 moves 10 and leaves 900.
        if (velocity != 0 && !dragging) {
            scrollTarget += velocity / 100;
            // At either end only the target is clamped. scrollPos is left for the easing below to
            // bring back, which produces the settle-back after overscroll.
            if (scrollTarget < 0) {
                scrollTarget = 0;
            } else if (scrollTarget > maxScroll) {
                scrollTarget = maxScroll;
            } else {
                scrollPos = scrollTarget;
            }
            velocity = velocity * 9 / 10;
            if (velocity < 100 && velocity > -100) {
                velocity = 0;
            }
        }
        if (scrollPos != scrollTarget && !dragging) {
            scrollDelta = scrollTarget - scrollPos << 2;
            scrollRemainder += scrollDelta;
            scrollPos += scrollRemainder >> 4;
            scrollRemainder &= 0xf;
        }
        // Remembers the scroll of each tab separately, so that switching tabs can restore it.
        tabScroll[currentTab] = scrollPos;
        // menuType 28 always shows the info panel for row 0 and takes no row actions.
        if (menuType == 28) {
            infoShown = true;
            selected = 0;
            return;
        }
        if (!Notice.visible) {
            if (subMenu != null && subMenu.active) {
                subMenu.update();
                return;
            }
            // The action for a chosen row is delayed by fireDelay frames and runs on the frame the
            // count reaches zero. The current selection is saved for the tab at that moment.
            if (fireDelay > 0) {
                fireDelay--;
                if (fireDelay == 0) {
                    tabSelection[currentTab] = selected;
                    new StringBuffer("DO FIRE AT ").append(selected);
                    MathUtil.debugLog();
                    switch (menuType) {
                        case 0:
                        case 1:
                            // In shop menus, the tab index one past the last shop tab is the card
                            // tab.
                            if (currentTab == Actor.shopTabs.length) {
                                showCardMenu();
                                break;
                            }
                            if (selected != -1 && selected < itemCount) {
                                commands = new MenuList("cmd do fire shop");
                                selectedShopItem = Actor.shopTabs[currentTab][selected];
                                // shopMode 1 offers bulk quantities (1, 10, 50) for
                                // single-currency items. shopMode 0 offers a single buy. Items
                                // priced in both gold and gems get one command per currency in
                                // either mode.
                                if (shopMode == 1 && selectedShopItem != null) {
                                    if (selectedShopItem.goldPrice > 0 && selectedShopItem.gemPrice > 0) {
                                        commands.addElement(new MenuItem(new StringBuffer(String.valueOf(Strings.buyLabel()))
                                                .append(" ").append(Strings.gemLabel()).toString(), this, 1101,
                                                selectedShopItem));
                                        commands.addElement(new MenuItem(new StringBuffer(String.valueOf(Strings.buyLabel()))
                                                .append(" ").append(Strings.goldLabel()).toString(), this, 1102,
                                                selectedShopItem));
                                    } else {
                                        commands.addElement(new MenuItem(new StringBuffer(String.valueOf(Strings.buyLabel()))
                                                .append(" 1").toString(), this, 1020, selectedShopItem));
                                        commands.addElement(new MenuItem(new StringBuffer(String.valueOf(Strings.buyLabel()))
                                                .append(" 10").toString(), this, 1021, selectedShopItem));
                                        commands.addElement(new MenuItem(new StringBuffer(String.valueOf(Strings.buyLabel()))
                                                .append(" 50").toString(), this, 1022, selectedShopItem));
                                    }
                                }
                                if (shopMode == 0 && selectedShopItem != null) {
                                    if (selectedShopItem.goldPrice > 0 && selectedShopItem.gemPrice > 0) {
                                        commands.addElement(new MenuItem(new StringBuffer(String.valueOf(Strings.buyLabel()))
                                                .append(" ").append(Strings.gemLabel()).toString(), this, 1101,
                                                selectedShopItem));
                                        commands.addElement(new MenuItem(new StringBuffer(String.valueOf(Strings.buyLabel()))
                                                .append(" ").append(Strings.goldLabel()).toString(), this, 1102,
                                                selectedShopItem));
                                    } else {
                                        commands.addElement(new MenuItem(Strings.buyLabel(), this, 1020, selectedShopItem));
                                    }
                                }
                                showItemInfo(selectedShopItem);
                            }
                            break;
                        case 2:
                            if (currentTab == 0) {
                                showBuyMenu();
                                break;
                            }
                            if (currentTab == 1) {
                                showBagMenu();
                            }
                            break;
                        case 4:
                            showCardMenu();
                            break;
                        case 5:
                            if (currentTab == 0) {
                                showBuyMenu();
                                break;
                            }
                            if (currentTab == 1) {
                                showBagMenu();
                                break;
                            }
                            showCardMenu();
                            break;
                        case 6:
                            if (selected != -1) {
                                Mail mail = (Mail) mails.elementAt(selected);
                                commands = new MenuList("cmd do fire mail");
                                // Row 0 of the mail list is handled differently and only offers
                                // Chat. Other rows get reply and delete. A friend request is added
                                // unless the sender is "ADMIN".
                                if (selected > 0) {
                                    commands.addElement(new MenuItem(Strings.replyLabel(), this, 1030, null));
                                    commands.addElement(new MenuItem(Strings.deleteAllLabel(), this, 1031, null));
                                    commands.addElement(new MenuItem(Strings.deleteLabel(), this, 1032, mail));
                                    if (!mail.sender.equals("ADMIN")) {
                                        commands.addElement(new MenuItem(Strings.friendRequestLabel(), this, 1033, mail));
                                    }
                                } else {
                                    commands.addElement(new MenuItem("Chat", this, 1035, null));
                                }
                                showInfo(new StringBuffer("|0|1|").append(mail.title).toString(), null);
                            }
                            break;
                        case 7:
                            if (selected != -1 && selected < itemCount) {
                                // With no points left, only the alert is shown and no command list
                                // is built.
                                if (potentialPoints <= 0) {
                                    MainCanvas.showAlert("B\u1ea1n h\u00e3y ti\u1ebfp t\u1ee5c chi\u1ebfn \u0111\u1ea5u \u0111\u1ec3 c\u00f3 th\u00eam \u0111i\u1ec3m ti\u1ec1m n\u0103ng.");
                                    break;
                                }
                                commands = new MenuList("cmd dofire level");
                                if (potentialPoints > 0) {
                                    commands.addElement(new MenuItem("T\u0103ng", this, 1060, null));
                                }
                                if (potentialPoints > 0) {
                                    showInfo("", null);
                                }
                            }
                            break;
                        case 8:
                            BattleEngine.waitingRoom = false;
                            infoShown = false;
                            if (scrollTarget > maxScroll) {
                                scrollTarget = maxScroll;
                            }
                            infoScrollTarget = 0;
                            infoScroll = 0;
                            if (selected != -1) {
                                // Row 0 of the room list is a separate entry handled through
                                // action 1094, not a room.
                                if (selected == 0) {
                                    perform(1094, (Object) null);
                                    break;
                                }
                                RoomEntry room;
                                // A roomId of -1 marks a row that is not a room and does nothing.
                                // A boardId of -1 sends a room action for the area. Any other
                                // boardId joins that board directly.
                                if ((room = (RoomEntry) rooms.elementAt(selected)).roomId != -1) {
                                    if (room.boardId == -1) {
                                        NetClient.getInstance().roomAction((byte) 1, room.areaId, null);
                                    }
                                    new StringBuffer(String.valueOf(Strings.roomLabel())).append(" ").append(room.boardId);
                                    RoomState.roomId = room.roomId;
                                    RoomState.areaId = room.areaId;
                                    if (room.boardId != -1) {
                                        NetClient.getInstance().joinRoom(room.roomId, room.boardId, "");
                                    }
                                    Notice.showWaiting();
                                }
                            }
                            break;
                        case 9:
                            if (selected != -1) {
                                commands = new MenuList("cmd do fire friend");
                                Actor friend = (Actor) friends.elementAt(selected);
                                commands.addElement(new MenuItem("Chat", this, 1073, friend));
                                commands.addElement(new MenuItem(Strings.removeFriendLabel(), this, 1070, friend));
                                Actor friendInfo = (Actor) friends.elementAt(selected);
                                showInfo(new StringBuffer("|1|").append(friendInfo.name).toString(), null);
                            }
                            break;
                        case 10:
                            if (selected != -1) {
                                commands = new MenuList("cmd do fire top player");
                                commands.addElement(new MenuItem("T\u00e1n g\u1eabu", this, 1073, null));
                                commands.addElement(new MenuItem(Strings.addFriendLabel(), this, 1071, null));
                                showInfo("", null);
                            }
                            break;
                        case 14:
                            if (selected != -1) {
                                commands = new MenuList("command fire money");
                                // Row 3 gets a different label, but it uses the same action 1094
                                // as the other rows.
                                if (selected == 3) {
                                    commands.addElement(new MenuItem("\u0110\u1ed5i", this, 1084, null));
                                } else {
                                    commands.addElement(new MenuItem("N\u1ea1p ti\u1ec1n", this, 1084, null));
                                }
                                showInfo("", null);
                            }
                            break;
                        case 15:
                            if (selected != -1) {
                                commands = new MenuList("cmd do fire biet doi");
                                Squad squad;
                                // A squad is bought by its primaryId when set, otherwise by
                                // secondaryId. If both are -1, no buy command is offered.
                                if ((squad = (Squad) squads.elementAt(selected)).primaryId != -1) {
                                    commands.addElement(new MenuItem(Strings.buyLabel(), this, 1090, squad));
                                } else if (squad.secondaryId != -1) {
                                    commands.addElement(new MenuItem(Strings.buyLabel(), this, 1091, squad));
                                }
                                String text = new StringBuffer(String.valueOf("")).append("|0|1|").append(squad.name)
                                        .toString();
                                String textWithTime = new StringBuffer(String.valueOf(text)).append("\n|0|1|Th\u1eddi gian: ")
                                        .append(squad.hours).append(" gi\u1edd").toString();
                                String textWithLine = new StringBuffer(String.valueOf(textWithTime)).append("\n--").toString();
                                showInfo(new StringBuffer(String.valueOf(textWithLine))
                                        .append("\n|3|C\u1ea5p \u0111\u1ed9 y\u00eau c\u1ea7u: ").append(squad.requiredLevel)
                                        .toString(), null);
                            }
                            break;
                        case 16:
                            if (currentTab == 0) {
                                showBagMenu();
                                break;
                            }
                            if (selected != -1 && selected < itemCount) {
                                // Two settings layouts exist. With 8 labels, the list has no
                                // billing row. The 9-row list below adds billing at row 0 and
                                // shifts every other option down by one, so both switches must be
                                // edited together.
                                if (settingLabels.length == 8) {
                                    switch (selected) {
                                        case 0:
                                            Actor.showNames = !Actor.showNames;
                                            refreshLayout();
                                            break;
                                        case 1:
                                            AudioControl.toggleMusic();
                                            refreshLayout();
                                            break;
                                        case 2:
                                            MainCanvas.mainHandler.perform(1003, (Object) null);
                                            infoShown = false;
                                            if (scrollTarget > maxScroll) {
                                                scrollTarget = maxScroll;
                                            }
                                            infoScrollTarget = 0;
                                            infoScroll = 0;
                                            refreshLayout();
                                            break;
                                        case 3:
                                            Actor.dragMode = !Actor.dragMode;
                                            // The stored flag is the inverse of dragMode: 1 when
                                            // drag mode is off.
                                            MathUtil.setFlag("drag", !Actor.dragMode ? 1 : 0);
                                            infoShown = false;
                                            if (scrollTarget > maxScroll) {
                                                scrollTarget = maxScroll;
                                            }
                                            infoScrollTarget = 0;
                                            infoScroll = 0;
                                            refreshLayout();
                                            break;
                                        case 4:
                                            BattleEngine.chatVisible = !BattleEngine.chatVisible;
                                            MathUtil.setFlag("drawchat", !BattleEngine.chatVisible ? 1 : 0);
                                            exitSelectMode();
                                            refreshLayout();
                                            break;
                                        case 5:
                                            // Volume is kept in the range 1 to 10. Stepping down
                                            // never reaches 0.
                                            if (++Actor.volume > 10) {
                                                Actor.volume = 10;
                                            }
                                            refreshLayout();
                                            AudioControl.applyVolume();
                                            break;
                                        case 6:
                                            if (--Actor.volume <= 0) {
                                                Actor.volume = 1;
                                            }
                                            refreshLayout();
                                            AudioControl.applyVolume();
                                            break;
                                        case 7:
                                            MainCanvas.mainHandler.perform(1005, (Object) null);
                                            infoShown = false;
                                            if (scrollTarget > maxScroll) {
                                                scrollTarget = maxScroll;
                                            }
                                            infoScrollTarget = 0;
                                            infoScroll = 0;
                                            refreshLayout();
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                }
                                switch (selected) {
                                    case 0:
                                        // Only the first available billing tab, in the order buy,
                                        // sell, trade, boost, is opened.
                                        if (hasBuyTab) {
                                            MainCanvas.mainHandler.perform(15000, Billing.getProviders());
                                        } else if (hasSellTab) {
                                            MainCanvas.mainHandler.perform(15002, Billing.getProviders());
                                        } else if (hasTradeTab) {
                                            MainCanvas.mainHandler.perform(15004, Billing.getProviders());
                                        } else if (hasBoostTab) {
                                            MainCanvas.mainHandler.perform(15005, Billing.getProviders());
                                        }
                                        infoShown = false;
                                        if (scrollTarget > maxScroll) {
                                            scrollTarget = maxScroll;
                                        }
                                        infoScrollTarget = 0;
                                        infoScroll = 0;
                                        refreshLayout();
                                        break;
                                    case 1:
                                        Actor.showNames = !Actor.showNames;
                                        refreshLayout();
                                        break;
                                    case 2:
                                        AudioControl.toggleMusic();
                                        refreshLayout();
                                        break;
                                    case 3:
                                        MainCanvas.mainHandler.perform(1003, (Object) null);
                                        infoShown = false;
                                        if (scrollTarget > maxScroll) {
                                            scrollTarget = maxScroll;
                                        }
                                        infoScrollTarget = 0;
                                        infoScroll = 0;
                                        refreshLayout();
                                        break;
                                    case 4:
                                        Actor.dragMode = !Actor.dragMode;
                                        MathUtil.setFlag("drag", !Actor.dragMode ? 1 : 0);
                                        infoShown = false;
                                        if (scrollTarget > maxScroll) {
                                            scrollTarget = maxScroll;
                                        }
                                        infoScrollTarget = 0;
                                        infoScroll = 0;
                                        refreshLayout();
                                        break;
                                    case 5:
                                        BattleEngine.chatVisible = !BattleEngine.chatVisible;
                                        MathUtil.setFlag("drawchat", !BattleEngine.chatVisible ? 1 : 0);
                                        exitSelectMode();
                                        refreshLayout();
                                        break;
                                    case 6:
                                        if (++Actor.volume > 10) {
                                            Actor.volume = 10;
                                        }
                                        refreshLayout();
                                        AudioControl.applyVolume();
                                        break;
                                    case 7:
                                        if (--Actor.volume <= 0) {
                                            Actor.volume = 1;
                                        }
                                        refreshLayout();
                                        AudioControl.applyVolume();
                                        break;
                                    case 8:
                                        MainCanvas.mainHandler.perform(1005, (Object) null);
                                        infoShown = false;
                                        if (scrollTarget > maxScroll) {
                                            scrollTarget = maxScroll;
                                        }
                                        infoScrollTarget = 0;
                                        infoScroll = 0;
                                        refreshLayout();
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        case 17:
                            if (selected != -1) {
                                commands = new MenuList("cmd do fire map");
                                commands.addElement(new MenuItem(Strings.okLabel(), this, 1092, null));
                                infoLines = null;
                                buildInfoLines();
                                // The map info panel height is 54, plus 33 when there are
                                // commands, plus one row. The scroll target sits one row minus one
                                // pixel above the bottom of that panel.
                                infoHeight = 54 + (commands.size() > 0 ? 33 : 0) + rowHeight;
                                infoScroll = 0;
                                infoScrollTarget = infoHeight - (rowHeight - 1);
                            }
                            break;
                        case 18:
                            if (selected != -1) {
                                commands = new MenuList("cmd do fire top player");
                                Actor player = Actor.topPlayers[currentTab][selected];
                                commands.addElement(new MenuItem("T\u00e1n g\u1eabu", this, 1073, player));
                                commands.addElement(new MenuItem(Strings.viewInfoLabel(), this, 1037, player));
                                showInfo("", null);
                            }
                            break;
                        case 19:
                            if (currentTab == 0) {
                                showEquipMenu();
                            }
                            if (currentTab == 1) {
                                showUpgradeMenu();
                            }
                            break;
                        case 20:
                            if (currentTab == 0) {
                                showEquipMenu();
                            }
                            if (currentTab == 1) {
                                showUpgradeMenu();
                            }
                            if (currentTab == 2) {
                                showCardMenu();
                            }
                            break;
                        case 21:
                            {
                                new StringBuffer("vo day currTabIndex= ").append(currentTab);
                                MathUtil.debugLog();
                                if (currentTab == 0) {
                                    if (Actor.localPlayer.guild == null) {
                                        // Without a guild, row 0 carries sub-choices picked by
                                        // subSelected: join the shown guild, create a guild by
                                        // name, or confirm creation. The input is cleared on touch
                                        // devices so typing starts empty.
                                        if (selected == 0) {
                                            MathUtil.debugLog();
                                            exitSelectMode();
                                            selected = -1;
                                            if (MainCanvas.sidePanel.showingMembers) {
                                                if (subSelected == 0) {
                                                    perform(4004, selectedGuild);
                                                }
                                            } else if (subSelected == 0) {
                                                MainCanvas.inputDialog.show(Strings.newGuildLabel(),
                                                        new MenuItem(Strings.okLabel(), this, 2006,
                                                                MainCanvas.inputDialog.content.getText()),
                                                        new MenuItem(Strings.cancelLabel(), this, 2005, null), 0);
                                                MainCanvas.inputDialog.content.editable = true;
                                                MainCanvas.inputDialog.update();
                                                if (MainCanvas.hasPointerEvents) {
                                                    MainCanvas.inputDialog.content.clear();
                                                }
                                            } else if (subSelected == 1) {
                                                Notice.showWaiting();
                                                MainCanvas.showConfirm(Strings.createGuildConfirmLabel(),
                                                        new MenuItem(Strings.yesLabel(), this, 6002, null),
                                                        new MenuItem(Strings.noLabel(), this, 6003, null));
                                            }
                                        } else if (selected != -1) {
                                            // Row 1 is the second fixed header row. It requests
                                            // the guild list, and only does so while guilds are
                                            // being shown.
                                            if (selected == 1) {
                                                if (showingGuilds) {
                                                    NetClient.getInstance().sendGuildMessage("");
                                                    exitSelectMode();
                                                    Notice.showWaiting();
                                                }
                                            } else if (showingGuilds) {
                                                selectedGuild = getSelectedGuild();
                                                if (selectedGuild != null) {
                                                    commands = new MenuList("");
                                                    commands.addElement(new MenuItem(Strings.joinLabel(), this, 4004, selectedGuild));
                                                    commands.addElement(new MenuItem(Strings.viewLabel(), this, 4001, selectedGuild));
                                                    showGuildInfo(selectedGuild);
                                                }
                                            } else if (showingMembers) {
                                                selectedMember = getSelectedMember();
                                                if (selectedMember != null) {
                                                    commands = new MenuList("");
                                                    commands.addElement(new MenuItem(Strings.cancelLabel(), this, 8000, selectedGuild));
                                                    showMemberInfo(selectedMember);
                                                }
                                            }
                                        }
                                    } else if (selected == 0) {
                                        MathUtil.debugLog();
                                        exitSelectMode();
                                        if (showingMessages) {
                                            MathUtil.debugLog();
                                            if (subSelected == 0) {
                                                if (guildMembers.size() > 1) {
                                                    MainCanvas.inputDialog.show(Strings.guildNoticeLabel(),
                                                            new MenuItem(Strings.okLabel(), this, 2007, null),
                                                            new MenuItem(Strings.cancelLabel(), this, 2005, null), 0);
                                                    MainCanvas.inputDialog.content.editable = true;
                                                    MainCanvas.inputDialog.update();
                                                    if (MainCanvas.hasPointerEvents) {
                                                        MainCanvas.inputDialog.content.clear();
                                                    }
                                                } else {
                                                    otherMembers = null;
                                                    showingGuilds = false;
                                                    showingMembers = true;
                                                    showingMessages = false;
                                                    // The two fixed header rows are counted in itemCount
                                                    // in addition to the list entries.
                                                    itemCount = guildMembers.size() + 2;
                                                    updateMenuOptions();
                                                }
                                            }
                                            if (subSelected == 1) {
                                                otherMembers = null;
                                                showingGuilds = false;
                                                showingMembers = true;
                                                showingMessages = false;
                                                itemCount = guildMembers.size() + 2;
                                                updateMenuOptions();
                                            }
                                        } else if (showingMembers) {
                                            new StringBuffer("isMember cSelect= ").append(subSelected);
                                            MathUtil.debugLog();
                                            if (subSelected == 0) {
                                                showingGuilds = false;
                                                showingMembers = false;
                                                showingMessages = true;
                                                itemCount = GuildMessage.inbox.size() + 2;
                                                updateMenuOptions();
                                            }
                                            if (subSelected == 1) {
                                                // With other members present, leaving asks for
                                                // confirmation first. A sole member leaves at once.
                                                if (guildMembers.size() > 1) {
                                                    MainCanvas.showConfirm("B\u1ea1n c\u00f3 mu\u1ed1n r\u1eddi \u0111\u1ed9i kh\u00f4ng?",
                                                            new MenuItem(Strings.yesLabel(), this, 1202, null),
                                                            new MenuItem(Strings.noLabel(), this, 1026, null));
                                                } else {
                                                    leaveGuild();
                                                }
                                            }
                                            if (subSelected == 2) {
                                                if (guildMembers.size() > 1) {
                                                    leaveGuild();
                                                } else {
                                                    NetClient.getInstance().sendGuildRequest((byte) 3, (short) -1, null, (byte) 0);
                                                }
                                            }
                                            if (subSelected == 3) {
                                                NetClient.getInstance().sendGuildRequest((byte) 3, (short) -1, null, (byte) 0);
                                            }
                                        }
                                    } else if (selected == 1) {
                                        if (showingGuilds) {
                                            NetClient.getInstance().sendGuildMessage("");
                                        }
                                    } else if (showingGuilds) {
                                        selectedGuild = getSelectedGuild();
                                        if (selectedGuild != null) {
                                            commands = new MenuList("");
                                            commands.addElement(new MenuItem(Strings.viewLabel(), this, 4001, selectedGuild));
                                            showGuildInfo(getSelectedGuild());
                                        }
                                    } else if (showingMembers) {
                                        MathUtil.debugLog();
                                        selectedMember = getSelectedMember();
                                        if (selectedMember != null) {
                                            commands = new MenuList("");
                                            MathUtil.debugLog();
                                            if (otherMembers != null) {
                                                commands.addElement(new MenuItem(Strings.cancelLabel(), this, 8000, null));
                                                MathUtil.debugLog();
                                            } else if (guildMembers != null) {
                                                MathUtil.debugLog();
                                                new StringBuffer("my role= ").append(Actor.localPlayer.role);
                                                MathUtil.debugLog();
                                                // Commands depend on role and rank. Lower numbers
                                                // mean higher role: role 0 can also demote and kick,
                                                // and the master transfer is offered only to members
                                                // ranked below the local player.
                                                if (Actor.localPlayer.ownerId == selectedMember.memberId || Actor.localPlayer.role == 2) {
                                                    commands.addElement(new MenuItem(Strings.cancelLabel(), this, 8000, selectedMember));
                                                }
                                                if (Actor.localPlayer.role < 2 && Actor.localPlayer.ownerId != selectedMember.memberId) {
                                                    if (selectedMember.rank == 0 || selectedMember.rank == 1) {
                                                        commands.addElement(new MenuItem(Strings.cancelLabel(), this, 8000, selectedMember));
                                                    }
                                                    if (selectedMember.rank == 2) {
                                                        MathUtil.debugLog();
                                                        commands.addElement(new MenuItem(Strings.upPositionLabel(), this, 5002, selectedMember));
                                                    }
                                                    if (Actor.localPlayer.role == 0) {
                                                        commands.addElement(new MenuItem(Strings.downPositionLabel(), this, 5001, selectedMember));
                                                        if (selectedMember.rank == 1) {
                                                            commands.addElement(new MenuItem(Strings.kickLabel(), this, 5003, selectedMember));
                                                        }
                                                    }
                                                }
                                                if (Actor.localPlayer.role < selectedMember.rank) {
                                                    commands.addElement(new MenuItem(Strings.transferMasterLabel(), this, 5004, selectedMember));
                                                }
                                            }
                                            showMemberInfo(selectedMember);
                                        }
                                    } else if (showingMessages) {
                                        selectedMessage = getSelectedMessage();
                                        if (selectedMessage != null) {
                                            new StringBuffer("curr Mess type= ").append(selectedMessage.status);
                                            MathUtil.debugLog();
                                            // Messages with status 0 can be cancelled. Status 2
                                            // messages with details are answered yes or no by
                                            // subSelected, and then the selection is cleared.
                                            if (selectedMessage.status == 0) {
                                                commands = new MenuList("");
                                                commands.addElement(new MenuItem(Strings.cancelLabel(), this, 8000, selectedMessage));
                                                if (selectedMessage.details == null) {
                                                    showMessageInfo(selectedMessage);
                                                }
                                            } else if (selectedMessage.status == 2 && selectedMessage.details != null) {
                                                if (subSelected == 0) {
                                                    NetClient.getInstance().answerGuildMessage(selectedMessage.msgId, (byte) 1);
                                                    exitSelectMode();
                                                    selected = -1;
                                                } else if (subSelected == 1) {
                                                    NetClient.getInstance().answerGuildMessage(selectedMessage.msgId, (byte) 0);
                                                    exitSelectMode();
                                                    selected = -1;
                                                }
                                            }
                                        }
                                    }
                                    updateGuildList();
                                }
                                if (currentTab == 1 && selected != -1 && selected < itemCount) {
                                    if (!memberTab) {
                                        // An index outside the guild array gives null, so nothing
                                        // is shown.
                                        selectedGuild = selected < 0 ? null : selected > guilds.length - 1 ? null : guilds[selected];
                                        if (selectedGuild != null) {
                                            commands = new MenuList("");
                                            commands.addElement(new MenuItem(Strings.viewLabel(), this, 4001, selectedGuild));
                                            commands.addElement(new MenuItem(Strings.cancelLabel(), this, 8000, null));
                                            showGuildInfo(selectedGuild);
                                        }
                                    } else {
                                        // Members come from otherMembers when that list is set,
                                        // otherwise from guildMembers. An index outside the list
                                        // gives null.
                                        selectedMember = selected < 0 ? null
                                                : selected > (otherMembers != null ? otherMembers : guildMembers).size() - 1 ? null
                                                : otherMembers != null ? (GuildMember) otherMembers.elementAt(selected)
                                                : (GuildMember) guildMembers.elementAt(selected);
                                        commands = new MenuList("");
                                        commands.addElement(new MenuItem(Strings.cancelLabel(), this, 8000, null));
                                        showMemberInfo(selectedMember);
                                    }
                                }
                                if (currentTab == 2) {
                                    new StringBuffer("select= ").append(selected);
                                    MathUtil.debugLog();
                                    if (selected != -1 && selected < itemCount) {
                                        commands = new MenuList("cmd do fire shop");
                                        selectedShopItem = guildShopItems[selected];
                                        if (selectedShopItem != null) {
                                            // Guild shop command 6000 is shown when goldPrice is
                                            // set, and 6001 when gemPrice is set.
                                            if (selectedShopItem.goldPrice > 0) {
                                                commands.addElement(new MenuItem(new StringBuffer(String.valueOf(Strings.buyLabel()))
                                                        .append(" ").append(Strings.gemLabel()).toString(), this, 6000,
                                                        selectedShopItem));
                                            }
                                            if (selectedShopItem.gemPrice > 0) {
                                                commands.addElement(new MenuItem(new StringBuffer(String.valueOf(Strings.buyLabel()))
                                                        .append(" ").append(Strings.goldLabel()).toString(), this, 6001,
                                                        selectedShopItem));
                                            }
                                        }
                                        showItemInfo(selectedShopItem);
                                    }
                                }
                                if (currentTab == 3 && selected != -1 && selected < itemCount) {
                                    commands = new MenuList("cmd do fire shop");
                                    selectedShopItem = guildItems[selected];
                                    if (selectedShopItem != null) {
                                        commands.addElement(new MenuItem(Strings.cancelLabel(), this, 8000, selectedShopItem));
                                    }
                                    showItemInfo(selectedShopItem);
                                }
                                break;
                            }
                        case 22:
                            {
                                new StringBuffer("select= ").append(selected);
                                MathUtil.debugLog();
                                Notice notice;
                                if (selected != -1 && selected < itemCount
                                        && (notice = (Notice) tasks.elementAt(selected)) != null) {
                                    // Status 1 unlocks entry and status 0 locks it. Both offer the
                                    // receive command, and other statuses show nothing.
                                    if (notice.status == 1) {
                                        commands = new MenuList("");
                                        commands.addElement(new MenuItem(Strings.receiveLabel(), this, 70001, notice));
                                        entryLocked = false;
                                        showInfo("", null);
                                        break;
                                    }
                                    if (notice.status == 0) {
                                        entryLocked = true;
                                        commands = new MenuList("");
                                        commands.addElement(new MenuItem(Strings.receiveLabel(), this, 70001, notice));
                                        showInfo("", null);
                                    }
                                }
                                break;
                            }
                        case 23:
                            if (currentTab == 0) {
                                showCardMenu();
                                break;
                            }
                            if (currentTab == 1) {
                                showBagMenu();
                                break;
                            }
                            if (currentTab == 2) {
                                showBuyMenu();
                                break;
                            }
                            if (selected != -1 && selected < itemCount) {
                                switch (selected) {
                                    case 0:
                                        showOptions();
                                        break;
                                    case 1:
                                        // Switches this panel to menuType 29 in place, with an
                                        // empty list until it is filled.
                                        menuType = 29;
                                        setLayout(0);
                                        itemCount = 0;
                                        break;
                                    case 2:
                                        BattleEngine.showHelp = !BattleEngine.showHelp;
                                        infoShown = false;
                                        if (scrollTarget > maxScroll) {
                                            scrollTarget = maxScroll;
                                        }
                                        infoScrollTarget = 0;
                                        infoScroll = 0;
                                        refreshLayout();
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
                                            // The graphics label reflects the stored "graphic"
                                            // setting, where 1 means high. The sound item appears
                                            // only when the app flow has left its idle start
                                            // state.
                                            int highGraphics = Preferences.getSetting("graphic") == 1 ? 1 : 0;
                                            MenuList settingsMenu;
                                            (settingsMenu = new MenuList("menu rpg"))
                                                    .addElement(new MenuItem(highGraphics != 0 ? "\u0110\u1ed3 h\u1ecda cao"
                                                    : "\u0110\u1ed3 h\u1ecda th\u1ea5p", MainCanvas.settingsHandler, 28, null));
                                            if (AppFlow.stateStart != AppFlow.stateIdle) {
                                                settingsMenu.addElement(new MenuItem(AppFlow.soundEnabled ? "T\u1eaft \u00e2m thanh"
                                                        : "B\u1eadt \u00e2m thanh", MainCanvas.settingsHandler, 27, null));
                                            }
                                            settingsMenu.addElement(new MenuItem("Di\u1ec5n \u0111\u00e0n", MainCanvas.settingsHandler, 26, null));
                                            MainCanvas.scrollMenu.setChoiceList(settingsMenu);
                                            exitSelectMode();
                                            break;
                                        }
                                    case 7:
                                        BattleEngine.chatVisible = !BattleEngine.chatVisible;
                                        MathUtil.setFlag("drawchat", !BattleEngine.chatVisible ? 1 : 0);
                                        exitSelectMode();
                                        refreshLayout();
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
                            handleEventTab();
                            break;
                        case 25:
                            if (selected != -1 && selected < itemCount) {
                                // The server is switched only when the chosen entry's map id
                                // differs from the current one. The layout is refreshed either
                                // way.
                                if (mapIds[selected] != GameScreen.mapID) {
                                    MainCanvas.showTextPopup(Strings.switchingServerLabel());
                                    NetClient.getInstance().selectServer(selected);
                                }
                                MainCanvas.sidePanel.refreshLayout();
                            }
                            break;
                        case 26:
                            if (selected != -1) {
                                perform(1200, (Object) null);
                            }
                            break;
                        case 27:
                            if (selected != -1) {
                                perform(1201, (Object) null);
                            }
                            break;
                        default:
                            break;
                    }
                    // keep the selected row inside the visible area
                    if (selected != -1 && infoShown) {
                        if (selected * rowHeight + infoHeight > scrollPos + viewHeight) {
                            scrollTarget = scrollPos + (selected * rowHeight + infoHeight - scrollPos - viewHeight);
                        }
                        if (selected * rowHeight < scrollPos) {
                            scrollTarget = scrollPos + (selected * rowHeight - scrollPos);
                        }
                    }
                }
            }
        }
    }
}
