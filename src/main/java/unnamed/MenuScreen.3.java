package unnamed;

import selnoVo.MyMidlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Painting code for the menu screen: the header, the tab-specific list drawing and the item row drawing.
public final class MenuScreen implements Renderable {
    public int listX;
    public int index;
    public int panelWidth;
    public int panelHeight;
    private int rowHeight;
    private int cachedRowCount;
    public int cursorX;
    public int scrollOffset;
    private int cursorX2;
    private int cursorY;
    private int maxScroll;
    private int cursorIndex;
    private int scrollX;
    public static Image statBarImage = MainCanvas.loadResourceImage("/gui/stat.png");
    public int currentTab;
    public int selectedIndex2;
    private int cursorStep;
    private int[] levels2;
    private int[] indexes;
    public int[] itemCounts;
    public int[] levelCounts;
    public String[][][] tabLabels = {categoryLabels, categoryLabels, MenuScreen.menuLabelsB, emptyLabels, emptyLabels, MenuScreen.menuLabelsA, emptyLabels, emptyLabels, emptyLabels, emptyLabels, emptyLabels, emptyLabels, emptyLabels, emptyLabels, emptyLabels, emptyLabels,
            MenuScreen.menuLabelsC, emptyLabels, emptyLabels, buyLabels, sellLabels, dynamicLabels, emptyLabels, MenuScreen.menuLabelsD, MenuScreen.emptyTab, emptyLabels, emptyLabels, emptyLabels, emptyLabels, emptyLabels};
    public int itemCount;
    private int[] rowHeights;
    private Painter selectedItem;
    private Card itemSlot;
    public Painter[] lentPanels;
    private MenuItem cardView;
    private static Image activeTabImage;
    private static Image frameIcon;
    public static Image arrowIcon;
    public static Image goldIcon;
    public static Image cursorFlashImage;
    public byte pageIndex;
    public byte maxLevel;
    public static int barWidth;
    private static int defaultHeight;
    private int actionCursor = 0;
    private int panelX;
    private int panelY;
    public int panelWidth2;
    private int panelHeight2;
    private int selectedIndex;
    public boolean hasSubList;
    public boolean canScroll;
    private String[][] itemLabels;
    private int dragLastX;
    private Actor inventory;
    public LevelPicker dialog;
    public MenuList friendList;
    private int selectedHeight;
    public boolean hasSelectedPet;

    public final void paint(Graphics graphics) {
        // The Graphics may arrive with any translation left from earlier painting, so it is zeroed
        // first; every coordinate below is then relative to the screen shifted left by scrollX and
        // right by listX.
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        graphics.translate(-this.scrollX, 0);
        graphics.translate(this.listX, 0);
        // A clip far larger than any screen effectively removes clipping, so the header and footer
        // are not cut off by a clip left from a previous frame.
        graphics.setClip(-1000, -1000, 2000, 2000);
        // The frame is three nested rectangles, each inset by one pixel on every side, so a panel
        // narrower than 4 or shorter than 4 pixels gives a non-positive inner size and the
        // innermost fill draws nothing.
        final int bottom = this.panelHeight;
        final int width = this.panelWidth;
        final int left= this.listX;
        graphics.setColor(16498);
        graphics.fillRect(left, 0, width, bottom);
        graphics.setColor(29357);
        graphics.fillRect(left + 1, 1, width - 2, bottom - 2);
        graphics.setColor(7852020);
        graphics.fillRect(left + 2, 2, width - 4, bottom - 4);    

        graphics.setColor(40416);
        // Band behind the header text: it starts at y 30 and is 28 pixels tall, so every title is
        // drawn at y 38 or nearby to sit inside it.
        graphics.fillRect(this.listX + 1, 30, this.panelWidth - 2, 28);

        switch (this.currentTab) {
            case 0:
            case 1:
                // An index equal to the category count means the gear row beyond the categories,
                // which gets a fixed title instead of a per-category one; the list drawing below
                // uses the same boundary with the equality test.
                if (this.selectedIndex2 <= Actor.itemCategories.length - 1) {
                    String title = "Ch\u1ecdn m\u1ed9t v\u1eadt ph\u1ea9m";
                    // The page suffix is shown only when the category spans more than one page;
                    // levelCounts holds a zero-based page, so page 0 of 3 reads as "1/3".
                    if (this.itemCounts[this.selectedIndex2] > 1) {
                        title = String.valueOf(title) + " (Trang " + (this.levelCounts[this.selectedIndex2] + 1) + "/" + this.itemCounts[this.selectedIndex2] + ")";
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
                // This title alone is centred on half the panel width without adding listX, so it
                // lines up with the others only while listX is zero.
                Fonts.regular.drawString(graphics, "Ch\u1ecdn th\u00e0nh vi\u00ean", this.panelWidth >> 1, 38, 2);
                break;
            case 14:
                Fonts.regular.drawString(graphics, "Ch\u1ecdn m\u1ec7nh gi\u00e1", this.listX + (this.panelWidth >> 1), 38, 2);
                break;
            case 16:
                // The two checks are independent, and only index 1 breaks early; any other index
                // leaves the header band empty.
                if (this.selectedIndex2 == 0) {
                    Fonts.regular.drawString(graphics, "Ch\u1ecdn m\u1ed9t v\u1eadt ph\u1ea9m", this.listX + (this.panelWidth >> 1), 38, 2);
                }
                if (this.selectedIndex2 == 1) {
                    Fonts.regular.drawString(graphics, String.valueOf(Strings.rangeLabel()) + " " + MainCanvas.saveScreen.rangeFrom + "-" + MainCanvas.saveScreen.rangeTo, this.listX + (this.panelWidth >> 1), 38, 2);
                    break;
                }
                break;
            case 17:
            case 26:
                Fonts.regular.drawString(graphics, "Ch\u1ecdn b\u1ea3n \u0111\u1ed3 chi\u1ebfn \u0111\u1ea5u", this.listX + (this.panelWidth >> 1), 38, 2);
                break;
            case 18:
                Fonts.regular.drawString(graphics, "B\u1ea3ng x\u1ebfp h\u1ea1ng", this.listX + (this.panelWidth >> 1), 38, 2);
                break;
            case 21:
                if (this.selectedIndex2 == 0) {
                    // Team view: without a card only the no-team notice is shown; hasSubList
                    // switches to a message preview and canScroll chooses between the full
                    // description and the compact stats layout.
                    if (Actor.current.card == null) {
                        Fonts.highlight.drawString(graphics, Strings.noTeamText(), this.panelWidth2 / 2, 36, 2);
                    } else if (!this.hasSubList) {
                        if (!this.canScroll) {
                            final Card card = Actor.current.card;
                            if (Actor.current.card != null) {
                                Fonts.highlight.drawString(graphics, card.name, this.panelWidth / 2, 32, 2);
                                TextWrapper.drawWrapped(graphics, card.description, this.panelWidth2 - 5, this.rowHeight, Fonts.regular);
                            }
                        } else {
                            final Card card = Actor.current.card;
                            Fonts.highlight.drawString(graphics, card.name, 5, 32, 0);
                            Fonts.regular.drawString(graphics, String.valueOf(Strings.levelLabel()) + " " + card.level, this.panelWidth - 5, 32, 1);
                            Fonts.regular.drawString(graphics, String.valueOf(Strings.pointsLabel()) + ": " + card.score, 5, 44, 0);
                            Fonts.number.drawString(graphics, String.valueOf(card.count) + "/" + card.capacity, this.panelWidth - 5, 44, 1);
                        }
                    } else if (this.selectedIndex >= 2 && this.selectedIndex <= this.itemCount - 1) {
                        ((MessageItem) MessageItem.recentMessages.elementAt(this.selectedIndex - 2)).paint(graphics, 5, 32, true);
                    }
                }
                if (this.selectedIndex2 == 1) {
                    if (!this.hasSelectedPet) {
                        Fonts.highlight.drawString(graphics, Strings.emptySlotText(), this.panelWidth / 2, 37, 2);
                    } else {
                        final Card itemSlot = this.itemSlot;
                        Fonts.highlight.drawString(graphics, itemSlot.name, 5, 32, 0);
                        Fonts.regular.drawString(graphics, String.valueOf(Strings.pointsLabel()) + ": " + itemSlot.score, 5, 44, 0);
                        Fonts.number.drawString(graphics, String.valueOf(itemSlot.count) + "/" + itemSlot.capacity, this.panelWidth - 5, 44, 1);
                    }
                }
                if (this.selectedIndex2 == 2) {
                    // This branch reads the current card without a null check, so it relies on a
                    // card being present whenever index 2 is selected.
                    Fonts.highlight.drawString(graphics, Actor.current.card.name, 5, 32, 0);
                    Fonts.regular.drawString(graphics, String.valueOf(Strings.levelLabel()) + ": " + Actor.current.card.level, 5, 44, 0);
                    // pageIndex is zero-based and shown one higher, while maxLevel is shown as the
                    // total, giving "1/4" for the first of four pages.
                    Fonts.number.drawString(graphics, String.valueOf(Strings.pageLabel()) + " " + (this.pageIndex + 1) + "/" + this.maxLevel, this.panelWidth - 5, 44, 1);
                }
                if (this.selectedIndex2 == 3) {
                    // With no lent panels the header shows a purchase prompt instead of the in-use
                    // title; the list itself then shows its own empty notice.
                    if (this.lentPanels == null) {
                        Fonts.highlight.drawString(graphics, "V\u1eadt ph\u1ea9m h\u1ed7 tr\u1ee3 \u0111\u1ed9i", 5, 32, 0);
                        Fonts.regular.drawString(graphics, "Vui l\u00f2ng mua t\u1ea1i c\u1eeda h\u00e0ng", 5, 44, 0);
                        break;
                    }
                    Fonts.highlight.drawString(graphics, "V\u1eadt ph\u1ea9m h\u1ed7 tr\u1ee3 \u0111ang d\u00f9ng", this.panelWidth / 2, 35, 2);
                    break;
                }
                break;
            case 22:
                Fonts.regular.drawString(graphics, "Ho\u00e0n th\u00e0nh nhi\u1ec7m v\u1ee5 \u0111\u1ec3 nh\u1eadn th\u01b0\u1edfng", this.listX + (this.panelWidth >> 1), 38, 2);
                break;
            case 23:
                if (this.selectedIndex2 == 3) {
                    Fonts.regular.drawString(graphics, String.valueOf(Strings.modeLabel()) + " " + WorldScreen.screenMode, this.listX + (this.panelWidth >> 1), 38, 2);
                }
                break;
            case 24:
                // The key hints are drawn only when this instance is the side panel, and only for
                // the first two sub-tabs.
                if ((this.selectedIndex2 == 0 || this.selectedIndex2 == 1) && equals(MainCanvas.sidePanel)) {
                    Fonts.number.drawStringBordered(graphics, String.valueOf(Strings.moveHint) + ", " + Strings.selectHint, this.listX + (MenuScreen.barWidth >> 1), 32, 2, Fonts.plain);
                    Fonts.number.drawStringBordered(graphics, String.valueOf(Strings.menuHint) + ", " + Strings.backHint, this.listX + (MenuScreen.barWidth >> 1), 43, 2, Fonts.plain);
                    break;
                }
                break;
            case 25:
                if (this.selectedIndex2 == 0) {
                    Fonts.regular.drawString(graphics, "Ch\u1ecdn khu v\u1ef1c", this.listX + (this.panelWidth >> 1), 38, 2);
                    break;
                }
                break;
            case 27:
                Fonts.regular.drawString(graphics, "Ch\u1ecdn ti\u1ec1n c\u01b0\u1ee3c", this.listX + (this.panelWidth >> 1), 38, 2);
                break;
            case 28:
                if (this.inventory != null) {
                    Fonts.regular.drawString(graphics, this.inventory.name, this.listX + (this.panelWidth >> 1), 38, 2);
                    break;
                }
                break;
            case 29:
                Fonts.regular.drawString(graphics, MyMidlet.config.name, this.listX + (this.panelWidth >> 1), 38, 2);
                break;
        }
        // Footer strip 19 pixels tall along the bottom edge holding the coin and gold counters;
        // the icons are centred 10 and 11 pixels above the bottom and the text is vertically
        // centred against them.
        graphics.setColor(218230);
        graphics.fillRect(this.listX + 1, bottom - 20, this.panelWidth - 2, 19);
        graphics.drawImage(MenuScreen.arrowIcon, this.listX + 21, bottom - 10, 3);
        graphics.drawImage(MenuScreen.goldIcon, this.listX + 110, bottom - 11, 3);
        Fonts.currency.drawString(graphics, MyMidlet.config.coins, this.listX + 34, bottom - Fonts.currency.getHeight() / 2 - 10, 0);
        Fonts.currency.drawString(graphics, MyMidlet.config.gold, this.listX + 123, bottom - Fonts.currency.getHeight() / 2 - 10, 0);

        // The tab bar is drawn after the header and footer, so it paints over them where they
        // overlap.
        this.drawTabBar(graphics);
        // Any exception from a list painter is swallowed so the rest of the frame, the clip reset,
        // the card view and the dialog, still draws; a failing list just leaves its area partly
        // painted.
        try {
            switch (this.currentTab) {
                case 0:
                case 1:
                    // Equality with the category count selects the gear row, matching the header
                    // test above.
                    if (this.selectedIndex2 == Actor.itemCategories.length) {
                        this.drawGearRows(graphics);
                        break;
                    }
                    this.drawCategoryRows(graphics);
                    break;
                case 2:
                    if (this.selectedIndex2 == 0) {
                        this.drawShopRows(graphics);
                        break;
                    }
                    this.drawBagRows(graphics);
                    break;
                case 4:
                    this.drawGearRows(graphics);
                    break;
                case 5:
                    if (this.selectedIndex2 == 0) {
                        this.drawShopRows(graphics);
                        break;
                    }
                    if (this.selectedIndex2 == 1) {
                        this.drawBagRows(graphics);
                        break;
                    }
                    if (this.selectedIndex2 == 2) {
                        this.drawGearRows(graphics);
                        break;
                    }
                    break;
                case 6:
                    this.drawOverview(graphics);
                    break;
                case 7:
                    this.drawPotentialList(graphics);
                    break;
                case 8:
                    this.drawRoomList(graphics);
                    break;
                case 9:
                case 10:
                    this.drawPlayerList(graphics);
                    break;
                case 15:
                    this.drawInfoList(graphics);
                    break;
                case 16:
                    if (this.selectedIndex2 == 0) {
                        this.drawBagRows(graphics);
                        break;
                    }
                    this.drawDetailRows(graphics);
                    break;
                case 17:
                    this.drawMapList(graphics);
                    break;
                case 18:
                    this.drawRanking(graphics);
                    break;
                // For index 0 there is no break after the first call, so execution continues into
                // the index 1 test; with a single index only one of the two matches.
                case 19:
                    if (this.selectedIndex2 == 0) {
                        this.drawPrimaryRows(graphics);
                    }
                    if (this.selectedIndex2 == 1) {
                        this.drawSecondaryRows(graphics);
                        break;
                    }
                    break;
                case 20:
                    if (this.selectedIndex2 == 0) {
                        this.drawPrimaryRows(graphics);
                    }
                    if (this.selectedIndex2 == 1) {
                        this.drawSecondaryRows(graphics);
                    }
                    if (this.selectedIndex2 == 2) {
                        this.drawGearRows(graphics);
                        break;
                    }
                    break;
                // The sub-tab checks are separate ifs rather than an else chain, so each index
                // draws exactly one view only because the indices differ.
                case 21:
                    if (this.selectedIndex2 == 0) {
                        if (this.itemLabels == null) {
                            this.drawEquipment(graphics);
                        } else {
                            this.drawTabbedList(graphics);
                        }
                    }
                    if (this.selectedIndex2 == 1) {
                        this.drawEquipment(graphics);
                    }
                    if (this.selectedIndex2 == 2) {
                        this.drawEquipped(graphics);
                    }
                    if (this.selectedIndex2 == 3) {
                        this.paintItemList(graphics);
                        break;
                    }
                    break;
                case 22:
                    this.drawQuestRewards(graphics);
                    break;
                case 23:
                    if (this.selectedIndex2 == 0) {
                        this.drawGearRows(graphics);
                    } else if (this.selectedIndex2 == 1) {
                        this.drawBagRows(graphics);
                    } else if (this.selectedIndex2 == 2) {
                        this.drawShopRows(graphics);
                    } else {
                        this.drawDetailRows(graphics);
                    }
                    break;
                case 24:
                    if (this.selectedIndex2 == 0) {
                        // The side-panel instance draws gear rows on the first sub-tab, while
                        // other instances draw the plain list.
                        if (this.equals(MainCanvas.sidePanel)) {
                            this.drawGearRows(graphics);
                        } else {
                            this.drawList(graphics, false);
                        }
                    }
                    if (this.selectedIndex2 == 1) {
                        this.drawList(graphics, true);
                    }
                    if (this.selectedIndex2 == 2) {
                        this.drawList(graphics, false);
                    }
                    break;
                case 25:
                    this.drawRegionList(graphics);
                    break;
                case 26:
                    this.drawMapGrid(graphics);
                    break;
                case 27:
                    this.drawBetList(graphics);
                    break;
                case 28:
                    if (this.inventory != null) {
                        final Actor item = this.inventory;
                        final int x = this.panelX;
                        final int y = this.panelY;
                        final int rowSpan = this.rowHeight - 1;
                        final int textX = this.panelX + 32;
                        final int rowTop = this.panelY;
                        final Fonts plainFont = Fonts.plain;
                        graphics.setColor(11657202);
                        graphics.fillRect(2 + this.listX, rowTop, MenuScreen.barWidth - 4, bottom - rowTop);
                        // Avatar frame is reset to 0 before drawing, so the detail view always
                        // shows a still first frame.
                        item.animFrame = 0;
                        item.drawAvatar(graphics, x + 15, y + 45);
                        Fonts.heading.drawString(graphics, item.name, textX + 25, rowTop + 1, 0);
                        plainFont.drawString(graphics, item.getSubtitle(), textX + 15, rowTop + 12, 0);
                        // Status picks a 7x7 cell from the stat bar image: status 0 uses row 0, 1
                        // uses row 14, 2 uses row 7; other values draw no marker.
                        if (item.status == 0) {
                            graphics.drawRegion(MenuScreen.statBarImage, 0, 0, 7, 7, 0, x + 32 + 5, rowTop + 3, 0);
                        }
                        if (item.status == 1) {
                            graphics.drawRegion(MenuScreen.statBarImage, 0, 14, 7, 7, 0, x + 32 + 5, rowTop + 3, 0);
                        }
                        if (item.status == 2) {
                            graphics.drawRegion(MenuScreen.statBarImage, 0, 7, 7, 7, 0, x + 32 + 5, rowTop + 3, 0);
                        }
                        ImageCache.drawSprite(graphics, item.iconId, this.panelWidth2 - 10, rowTop + rowSpan / 2, 0, 3, true);
                        // A card with id 0 is treated as no card and is not drawn.
                        if (item.card != null && item.card.id != 0) {
                            item.drawCard(graphics, this.panelWidth2 - 28, rowTop + rowSpan / 2);
                        }
                        this.drawPanel(graphics, 2 + this.listX, rowTop + 50);
                        break;
                    }
                    break;
                case 29:
                    // The profile block is placed relative to the panel, starting 30 pixels above
                    // panelY; each stat row sits 17 pixels below the previous one, from rankY to
                    // counterY.
                    final int infoX = this.panelX + 42;
                    final Actor player = MyMidlet.config;
                    final int infoY = this.panelY - 30;
                    final Fonts titleFont = Fonts.regular;
                    final int titleX = infoX + 50;
                    final int titleY = infoY + 40;
                    final int anchor = 2;
                    titleFont.drawString(graphics, player.title, titleX, titleY, anchor);
                    ImageCache.drawSprite(graphics, player.iconId, infoX + 5, infoY + 45, 0, 0, false);
                    GameInit.drawTopBar(graphics, infoX + 25, infoY + 55);
                    graphics.drawImage(GameInit.barDivider, infoX + 4, infoY + 61, 0);
                    GameInit.drawBottomBar(graphics, infoX + 25, infoY + 68);
                    final Fonts valueFont = Fonts.number;
                    final Fonts borderFont = Fonts.plain;
                    final int rankY = infoY + 81;
                    graphics.drawRegion(GameInit.rankIcons, 0, 0, 16, 16, 0, infoX + 6, rankY, 0);
                    valueFont.drawStringBordered(graphics, String.valueOf(player.level), infoX + 27, rankY + 2, 0, borderFont);
                    final int scoreY = rankY + 17;
                    graphics.drawImage(GameInit.scoreIcon, infoX + 6, scoreY, 0);
                    valueFont.drawStringBordered(graphics, player.scoreText, infoX + 27, scoreY + 2, 0, borderFont);
                    final int coinsY = scoreY + 17;
                    graphics.drawImage(MenuScreen.arrowIcon, infoX + 6, coinsY, 0);
                    valueFont.drawStringBordered(graphics, MyMidlet.config.coins, infoX + 27, coinsY + 2, 0, borderFont);
                    final int goldY = coinsY + 17;
                    graphics.drawImage(MenuScreen.goldIcon, infoX + 6, goldY, 0);
                    valueFont.drawStringBordered(graphics, MyMidlet.config.gold, infoX + 27, goldY + 2, 0, borderFont);
                    final int counterY = goldY + 17;
                    graphics.drawImage(MenuScreen.cursorFlashImage, infoX + 6, counterY, 0);
                    valueFont.drawStringBordered(graphics, String.valueOf(Actor.counter) + "/" + Actor.counterMax, infoX + 27, counterY + 2, 0, borderFont);
                    break;
            }
        } catch (Exception ex) {
        }
        // Restore the clip before overlays so the card view and the dialog are not cut by the list
        // clip.
        MainCanvas.resetClip(graphics);
        // The card view is painted only when the horizontal scroll has settled on the cursor
        // index.
        if (this.scrollX == this.cursorIndex) {
            this.cardView.paint(graphics);
        }
        if (this.dialog != null && this.dialog.animating) {
            this.dialog.render(graphics);
        }
    }

    // Draws the team support items; the selected row is expanded and followed by its detail panel.
    private void paintItemList(final Graphics graphics) {
        graphics.setClip(this.panelX, this.panelY, this.panelWidth2, this.panelHeight2);
        // An empty list shows a centred notice instead of rows, offset up by half a medium-font
        // line height.
        if (this.itemCount == 0) {
            final Fonts noticeFont = Fonts.notice;
            final String message = "Ch\u01b0a c\u00f3 item \u0111\u1ed9i";
            final int centerX = this.panelX + this.panelWidth2 / 2;
            final int centerY = this.panelY + this.panelHeight2 / 2;
            final Fonts mediumFont = Fonts.medium;
            noticeFont.drawString(graphics, message, centerX, centerY - mediumFont.height / 2, 2);
            return;
        }
        // Rows are laid out in unscrolled coordinates and shifted up by scrollOffset as a whole.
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
                // The selected row gets a clip tall enough for the row plus dragLastX, so its
                // expanded content is cut at that height.
                graphics.setClip(2 + this.listX, textTop, this.panelWidth2, rowSpan + this.dragLastX);
            }
            int iconY = iconTop;
            int textY = textTop;
            // Rows after the selected one are pushed down by dragLastX to make room for the
            // expanded row.
            if (i > this.selectedIndex) {
                iconY = iconTop + this.dragLastX;
                textY = textTop + this.dragLastX;
            }
            graphics.setColor((i == this.selectedIndex) ? 24725 : 11657202);
            graphics.fillRect(2 + this.listX, textY, MenuScreen.barWidth, fillHeight);
            if (this.lentPanels != null) {
                // The icon moves 5 pixels left when the quantity is above 1, leaving room beside
                // it.
                ImageCache.drawSprite(graphics, this.lentPanels[i].item.iconId, rowX + 16 - ((this.lentPanels[i].quantity > 1) ? 5 : 0), iconY + rowSpan / 2, 0, 3, true);
                // Items of type 5 get their text indented by 7 pixels.
                final int textIndent = (this.lentPanels[i].item.type != 5) ? 0 : 7;
                final StringBuilder label = new StringBuilder(String.valueOf(this.lentPanels[i].item.name));
                // A plus level is appended only when positive, e.g. level 3 reads " +3"; zero or
                // less shows nothing.
                final String plusText = (this.lentPanels[i].plusLevel > 0) ? (" +" + this.lentPanels[i].plusLevel) : "";
                font.drawString(graphics, label.append(plusText).toString(), textX + textIndent, textY, 0);
                if (this.lentPanels[i].options != null) {
                    // Second line uses options[1], so an options array needs at least two entries.
                    font.drawString(graphics, this.lentPanels[i].options[1].getText(), textX + textIndent, textY + 11, 0);
                }
            }
            if (i == this.selectedIndex) {
                // The detail panel starts right below the selected row.
                this.drawPanel(graphics, 2 + this.listX, textY + this.rowHeight - 1);
                // drawPanel can leave its own translation and clip, so the base translation, list
                // clip and scroll offset are rebuilt in the same order as at the top of paint
                // before the following rows are drawn.
                graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
                graphics.translate(-this.scrollX, 0);
                graphics.translate(this.listX, 0);
                graphics.setClip(-1000, -1000, 2000, 2000);
                graphics.setClip(this.panelX, this.panelY, this.panelWidth2, this.panelHeight2);
                graphics.translate(0, -this.scrollOffset);
            }
        }
    }

}
