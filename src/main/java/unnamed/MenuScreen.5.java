package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen implements Renderable {
    // ---- image path ----
    private static final String STAT_BAR    = "/gui/stat.png";

    // ---- menu tab ids ----
    public static final int TAB_BOSS          = 17;
    public static final int TAB_BUY_ITEMS     = 22;

    // Layout
    public int listX;
    public int index;
    public int panelWidth;
    private int rowHeight;
    private int cachedRowCount;
    public int scrollOffset;
    private int cursorX2;
    private int cursorY;
    private int maxScroll;
    private int cursorIndex;
    private int scrollX;

    // Pre-built UI images
    public static Image statBarImage = MainCanvas.loadResourceImage(STAT_BAR);

    // Tab bar
    public int currentTab;
    public int selectedIndex2;
    private int[] levels2;
    private int[] indexes;
    public String[][] categoryLabels = {{"Vật", "phẩm"}, {"Trang", "bị"}, {"Đặc", "biệt"},
            {"Biệt", "đội"}};
    public int[] itemCounts;
    public int[] levelCounts;
    public String[][] dynamicLabels;
    private static Image bannerImage;

    // List
    public int itemCount;
    private int[] rowHeights;
    private static Image emptySlotImage;
    private static Image selectedSlotImage;
    private static Image lockedSlotImage;
    private static Image activeTabImage;
    private static Image frameIcon;
    public static Image arrowIcon;
    public static Image goldIcon;
    private static Image headerIcon;
    public static Image cursorFlashImage;
    private static Image cursorImage;
    public static int barWidth;

    // Expansion / detail panel
    private int panelX;
    private int panelY;
    public int panelWidth2;
    private int panelHeight2;
    private int selectedIndex;
    private boolean locked;
    private int listBaseY;
    private int dragStart;
    private int dragStartY;
    private int dragLastX;

    public MenuList actionMenu = new MenuList("");
    private String[] statNames = {"Sinh lực", "Phòng thủ", "Tấn công", "May mắn", "Đồng đội", "Tốc độ"};
    public static Image[] cachedImages;

    // Item data
    private int[] amounts;
    private int[] statBonuses = new int[6];
    public boolean expanded;

    // Misc / content
    private String[] chatLines;
    private MenuList menuItems;
    private String[][] detailRows;
    private MenuList choiceList;
    private String[] mapNames;

    private int selectedHeight;
    /**
     * This is initialised from the static barWidth when the object is constructed, so a later
     * change to barWidth does not update it.
     */
    private int contentWidth = MenuScreen.barWidth - 2;
    public byte[] levels = new byte[6];
    private boolean hasBonus;

    // ---- detail panel drawn under the selected row ----
    private void drawPanel(Graphics graphics, int left, int top) {
        // The 10-pixel shift for hasBonus is applied before the expanded check, although it only
        // changes where the panel is drawn.
        if (hasBonus) top += 10;
        if (!this.expanded) return;
        switch (this.currentTab) {
            case 11:
                return;
            case TAB_BOSS: {
                int k = 0;
                for (int i = 0; i < Bounds.mobs.size(); i++) {
                    if (((Boss) Bounds.mobs.elementAt(i)).name.startsWith("Boss"))
                        k++;
                }
                // In game mode 4 only the trailing entries whose names start with "Boss" can be
                // selected, so selectedIndex is shifted past the others. For example, with 10 mobs
                // of which 3 are bosses, selectedIndex 1 maps to element 8.
                Boss b = (Boss) Bounds.mobs.elementAt(Config.gameMode != 4 ? this.selectedIndex : Bounds.mobs.size() - k + this.selectedIndex);
                drawBox(graphics, left + (this.panelWidth >> 1) - 50, top, 100, 50);
                graphics.setClip(left + (this.panelWidth >> 1) - 48, top + 2, 96, 46);
                ImageCache.drawSprite(graphics, b.iconId, left + (this.panelWidth >> 1), top + 25, 0, 3, false);
                // The boss sprite's clip must be undone here, so the clip is restored to the
                // scrolled list panel before the slot row is drawn.
                graphics.setClip(this.panelX, this.panelY + this.scrollOffset, this.panelWidth2, this.panelHeight2);
                this.listBaseY = top + 62;
                int n;
                if (this.menuItems == null || (n = this.menuItems.size()) == 0) return;
                // The n slots, each 42 wide, are spaced evenly with n+1 equal gaps. For example, a
                // panel width of 200 with 3 slots gives a gap of (200-126)/4 = 18, so the slots
                // sit at x = 18, 78 and 138. If the slots are wider than the panel, the gap
                // becomes negative.
                this.dragStart = (this.panelWidth - n * 42) / (n + 1);
                int x = this.dragStart;
                for (int i = 0; i < n; ++i) {
                    if (i == this.dragStartY)
                        graphics.drawImage(selectedSlotImage, x, this.listBaseY, 0);
                    else
                        graphics.drawImage(emptySlotImage, x, this.listBaseY, 0);
                    // A label with one line is centred vertically in the slot at +8. A label with
                    // several lines stacks them at 10-pixel intervals starting from +2.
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
                if (this.mapNames == null) return;
                int divX = 2 + contentWidth;
                if (left <= 0 || top <= 0) return;
                int lastRow = -1;
                for (int i = 0; i < this.mapNames.length; ++i) {
                    // A line starting with "--" is drawn as a one-pixel white divider halfway down
                    // its 12-pixel text row, and its text is never drawn.
                    if (this.mapNames[i].startsWith("--")) {
                        graphics.setColor(16777215);
                        graphics.fillRect(left + 10, top + 3 + i * 12 + 6, divX - 20, 1);
                        continue;
                    }
                    Fonts f = Fonts.defaultFont;
                    int align = 2;
                    String text = this.mapNames[i];
                    // "|font|text" or "|font|align|text" selects font and alignment
                    if (this.mapNames[i].startsWith("|")) {
                        String[] parts = MathUtil.split(this.mapNames[i], "|", 0);
                        if (parts.length == 3) text = parts[2];
                        if (parts.length == 4) {
                            text  = parts[3];
                            // parseInt throws NumberFormatException on a non-numeric field, which
                            // would abort drawing the whole frame.
                            align = Integer.parseInt(parts[2]);
                        }
                        // The font index is kept in lastRow for later lines, so lines without a
                        // "|" prefix keep the font chosen by the most recent prefixed line. Before
                        // any prefix appears, the value -1 selects defaultFont.
                        lastRow = Integer.parseInt(parts[1]);
                    }
                    // An index that matches none of these cases, such as 6, falls back to
                    // defaultFont.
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
                    if (align == 2)
                        f.drawString(graphics, text, left + this.contentWidth / 2, top + 3 + i * 12, align);
                    else if (align == 1)
                        f.drawString(graphics, text, left + this.contentWidth - 10, top + 3 + i * 12, align);
                    else
                        f.drawString(graphics, text, left + 10, top + 3 + i * 12, align);
                }
                this.listBaseY = top + this.mapNames.length * 12 + 8;
                // This path assumes menuItems is non-null, unlike the boss case, which checks it
                // first. detailRows must have at least as many rows as menuItems has items.
                int n = this.menuItems.size();
                this.dragStart = (divX - n * 42) / (n + 1);
                int x = left + this.dragStart;
                for (int i = 0; i < n; ++i) {
                    if (this.currentTab == TAB_BUY_ITEMS) {
                        // In the buy-items tab a locked state overrides the selection highlight on
                        // every slot.
                        if (this.locked)
                            graphics.drawImage(lockedSlotImage, x, this.listBaseY, 0);
                        else if (i == this.dragStartY)
                            graphics.drawImage(selectedSlotImage, x, this.listBaseY, 0);
                        else
                            graphics.drawImage(emptySlotImage, x, this.listBaseY, 0);
                    } else if (i == this.dragStartY) {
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
        graphics.setClip(this.panelX, this.panelY, this.panelWidth2, this.panelHeight2);
        // The pull hints are shown only for this instance when it is the side panel, has pointer
        // input, and its category has more than one page. The spinner appears once the list is
        // dragged more than 50 pixels past either end.
        if (this.equals(MainCanvas.sidePanel) && this.itemCounts[this.selectedIndex2] > 1 && MainCanvas.hasPointerEvents) {
            if (this.scrollOffset < -50) {
                MainCanvas.drawSpinner(this.panelX + this.panelWidth2 / 2, this.panelY + 30, graphics);
            } else if (this.scrollOffset < 0) {
                Fonts.plainFont.drawString(graphics, Strings.pullDownHint(),
                    this.panelX + this.panelWidth2 / 2, this.panelY + 15, 2);
            } else if (this.maxScroll >= 0) {
                if (this.scrollOffset > this.maxScroll + 50) {
                    MainCanvas.drawSpinner(this.panelX + this.panelWidth2 / 2,
                        this.panelY + this.panelHeight2 - 30, graphics);
                } else if (this.scrollOffset > this.maxScroll) {
                    Fonts.plainFont.drawString(graphics, Strings.pullUpHint(),
                        this.panelX + this.panelWidth2 / 2,
                        this.panelY + this.panelHeight2 - 25, 2);
                }
            }
        }
        graphics.translate(0, -this.scrollOffset);
        graphics.setColor(0);

        if (Actor.categoryItems[this.selectedIndex2] == null || Actor.categoryItems[this.selectedIndex2].length == 0) return;

        for (int i = 0; i < this.itemCount; ++i) {
            int x = this.panelX;
            int y = this.panelY + i * this.rowHeight;
            int h = this.rowHeight - 1;
            int clipX = this.panelX + 28;
            int clipY = this.panelY + i * this.rowHeight;
            int clipW = this.panelWidth2 - 28;
            int clipH = this.rowHeight - 1;
            Fonts normalFont   = Fonts.plainFont;

            if (i == this.selectedIndex) {
                clipH = this.selectedHeight;
                normalFont = Fonts.selectedFont;
                // The selected row's clip is extended by dragLastX so that its expanded detail
                // panel can draw below the row. Rows after it are pushed down by the same amount.
                graphics.setClip(2 + this.listX, clipY, this.panelWidth2, h + this.dragLastX);
            }
            // This shift makes room for the expanded panel and must use the same dragLastX that
            // was added to the clip above.
            if (i > this.selectedIndex) {
                y  += this.dragLastX;
                clipY += this.dragLastX;
            }
            graphics.setColor(i == this.selectedIndex ? 0x6095 : 0xB1DFF2);
            graphics.fillRect(2 + this.listX, clipY, barWidth, clipH);

            // itemCount may be larger than the category array, and rows past the end of the array
            // are drawn as empty bars.
            if (i < Actor.categoryItems[this.selectedIndex2].length) {
                Item2 itm = Actor.categoryItems[this.selectedIndex2][i];
                if (itm != null && itm.template != null) {
                    ImageCache.drawSprite(graphics, itm.template.iconId,
                        x + 14 + (itm.template.type == 5 ? 5 : 0), y + h / 2, 0, 3, true);
                    int shopItemTextOffset = 0;
                    if (itm.template.type == 5) shopItemTextOffset = 7;
                    normalFont.drawString(graphics, itm.template.name,
                        clipX + 5 + shopItemTextOffset + (itm.template.type == 5 ? 5 : 0), clipY + 5, 0);
                    if (itm.quantity > 0) {
                        Fonts.selectedFont.drawOutlined(graphics, String.valueOf(itm.quantity), x + 23, y + 10, 0, Fonts.plainFont);
                    }
                    if (itm.price > 0) {
                        Fonts.selectedFont.drawOutlined(graphics, itm.priceLabel, clipX + clipW - 22, clipY + 7, 1, Fonts.plainFont);
                        graphics.drawImage(arrowIcon, clipX + clipW - 19, clipY + 5, 0);
                        // The second gold price line is shown only on the selected row, because
                        // only that row is tall enough to hold it.
                        if (itm.goldPrice > 0 && this.selectedIndex == i) {
                            Fonts.selectedFont.drawOutlined(graphics, itm.goldPriceLabel, clipX + clipW - 22, clipY + 22, 1, Fonts.plainFont);
                            graphics.drawImage(goldIcon, clipX + clipW - 19, clipY + 21, 0);
                        }
                    } else if (itm.goldPrice > 0) {
                        Fonts.selectedFont.drawOutlined(graphics, itm.goldPriceLabel, clipX + clipW - 22, clipY + 7, 1, Fonts.plainFont);
                        graphics.drawImage(goldIcon, clipX + clipW - 19, clipY + 6, 0);
                    }
                    if (i == this.selectedIndex) {
                        this.drawPanel(graphics, 2 + this.listX, clipY + this.rowHeight - 1);
                        // After drawPanel the Graphics state is rebuilt from zero: the absolute
                        // translation is cleared, then the horizontal scroll and list offset are
                        // reapplied, the clip is reset to the panel, and the vertical scroll is
                        // applied again. The following rows depend on this restored state.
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
    }

    // ---- blinking marker for items with a time limit ----
    private static void drawCursor(Graphics graphics, int x, int y) {
        // The blink alternates every 6 frames, on a 12-frame cycle.
        if (MainCanvas.frameCounter % 12 < 6) {
            graphics.drawImage(cursorImage, x, y, 0);
        } else {
            graphics.drawImage(cursorFlashImage, x - 10, y + 8, 0);
        }
    }

    // ---- list row renderer: inventory type ----
    private void drawInventoryRows(Graphics graphics) {
        graphics.setClip(this.panelX, this.panelY, this.panelWidth2, this.panelHeight2);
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
                graphics.setClip(2 + this.listX, clipY, this.panelWidth2, h + this.dragLastX);
            }
            // the first 7 rows are equipped items, the rest come from the bag
            Item2 slotItem;
            // Row indexes 0 to 6 are equipment slots, and slots beyond equippedItems.length are
            // empty. Rows from index 7 onward map to bagItems[i - 7], so bagItems must hold at
            // least itemCount - 7 entries.
            if (i < 7) {
                slotItem = (i > Actor.equippedItems.length - 1) ? null : Actor.equippedItems[i];
            } else {
                slotItem = Actor.bagItems[i - 7];
            }
            if (i > this.selectedIndex) {
                y  += this.dragLastX;
                clipY += this.dragLastX;
            }
            int rowColor = 0xB1DFF2;
            if (i == this.selectedIndex) {
                rowColor = 0x6095;
            } else if (i < 7) {
                rowColor = 0xD9ECFF;
            } else if (Actor.bagItems[i - 7] != null) {
                if (Actor.bagItems[i - 7].highlighted) {
                    rowColor = 0xFFAA33;
                } else if (MainCanvas.sidePanel != null && (MainCanvas.sidePanel.currentTab == 19 || MainCanvas.sidePanel.currentTab == 20)
                        && Actor.bagItems[i - 7].selected) {
                    rowColor = 0x88D5FF;
                }
            }
            graphics.setColor(rowColor);
            graphics.fillRect(2 + this.listX, clipY, barWidth, clipH);

            if (slotItem != null && slotItem.template != null) {
                ImageCache.drawSprite(graphics, slotItem.template.iconId,
                    x + 16 + (slotItem.template.type == 5 ? 5 : 0)
                        + (slotItem.template.type != 10 && slotItem.template.type != 12 ? 0 : -5),
                    y + h / 2, 0, 3, true);

                if (slotItem.expires) {
                    drawCursor(graphics, this.listX + this.panelWidth2 - 13, y + 2);
                    if (i == this.selectedIndex) {
                        // The remaining time is shown as days followed by "n" and hours followed
                        // by "g", and a zero part is left out. For example, 2 days and 0 hours
                        // shows as "2n".
                        Fonts.highlightFont.drawString(graphics,
                            (slotItem.daysLeft > 0 ? slotItem.daysLeft + "n" : "") + (slotItem.hoursLeft > 0 ? slotItem.hoursLeft + "g" : ""),
                            this.listX + this.panelWidth2 - 24, clipY + 5, 1);
                    } else {
                        Fonts.plainFont.drawString(graphics,
                            (slotItem.daysLeft > 0 ? slotItem.daysLeft + "n" : "") + (slotItem.hoursLeft > 0 ? slotItem.hoursLeft + "g" : ""),
                            this.listX + this.panelWidth2 - 24, clipY + 5, 1);
                    }
                }
            }

            if (slotItem != null && slotItem.template != null) {
                int shopItemTextOffset = 0;
                if (slotItem.template.type == 5) shopItemTextOffset = 7;
                normalFont.drawString(graphics,
                    slotItem.template.name + (slotItem.upgradeLevel > 0 ? " +" + slotItem.upgradeLevel : ""),
                    clipX + 5 + shopItemTextOffset + (slotItem.template.type == 5 ? 5 : 0), clipY + 5, 0);

                if (slotItem.quantity > 1) {
                    Fonts.selectedFont.drawOutlined(graphics, String.valueOf(slotItem.quantity), x + 23, y + 10, 0, Fonts.plainFont);
                }
                // Durability is shown in steps of 20, one 15-pixel sprite row per step. For
                // example, durability 100 gives row 0, durability 45 gives row 3, and durability 0
                // would give row 5, which is clamped to 4.
                int gemRow = 5 - slotItem.durability / 20;
                if (gemRow == 5) gemRow = 4;
                // Anchor 40 is TOP|RIGHT, and the marker is placed to the right of the panel, 3
                // pixels below the bottom of the row.
                graphics.drawRegion(bannerImage, 0, gemRow * 15, 15, 15, 0,
                    this.panelX + this.panelWidth2 + 3, clipY + clipH + 3, 40);
            }
            if (i == this.selectedIndex) {
                this.drawItemDetail(graphics, clipY, slotItem);
            }
        }
    }

    // ---- list row renderer: mail type ----
    private void drawEntryRows(Graphics graphics) {
        graphics.setClip(this.panelX, this.panelY, this.panelWidth2, this.panelHeight2);
        graphics.translate(0, -this.scrollOffset);
        graphics.setColor(0);

        for (int i = 0; i < this.itemCount; ++i) {
            int h = this.rowHeight - 1;
            int clipX = this.panelX + 28;
            int clipY = this.panelY + i * this.rowHeight;
            int clipW = this.panelWidth2 - 28;
            int clipH = this.rowHeight - 1;
            Fonts normalFont   = Fonts.plainFont;

            if (i == this.selectedIndex) {
                clipH = this.selectedHeight;
                normalFont = Fonts.selectedFont;
                graphics.setClip(2 + this.listX, clipY, this.panelWidth2, h + this.dragLastX);
            }
            if (i > this.selectedIndex) {
                clipY += this.dragLastX;
            }
            graphics.setColor(i == this.selectedIndex ? 0x6095 : 0xB1DFF2);
            graphics.fillRect(2 + this.listX, clipY, barWidth, clipH);

            // choiceList must contain at least itemCount Mail entries.
            Mail mail = (Mail) this.choiceList.elementAt(i);
            normalFont.drawString(graphics, mail.title, this.panelX + 5, clipY + 5, 0);

            if (mail.price > 0) {
                Fonts.priceFont.drawString(graphics, String.valueOf(mail.price), clipX + clipW - 22, clipY + 7, 1);
                graphics.drawImage(arrowIcon, clipX + clipW - 19, clipY + 5, 0);
            } else if (mail.goldPrice > 0) {
                Fonts.priceFont.drawString(graphics, String.valueOf(mail.goldPrice), clipX + clipW - 22, clipY + 7, 1);
                graphics.drawImage(goldIcon, clipX + clipW - 19, clipY + 6, 0);
            }
            if (i == this.selectedIndex) {
                this.drawPanel(graphics, 2 + this.listX, clipY + this.rowHeight - 1);
                graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
                graphics.translate(-this.scrollX, 0);
                graphics.translate(this.listX, 0);
                graphics.setClip(-1000, -1000, 2000, 2000);
                graphics.setClip(this.panelX, this.panelY, this.panelWidth2, this.panelHeight2);
                graphics.translate(0, -this.scrollOffset);
            }
        }
    }

    // ---- list row renderer: friend list ----
    private void drawQueueRows(Graphics graphics) {
        graphics.setClip(this.panelX, this.panelY, this.panelWidth2, this.panelHeight2);
        graphics.translate(0, -this.scrollOffset);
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
                graphics.setClip(2 + this.listX, clipY, this.panelWidth2, h + this.dragLastX);
            }
            if (i > this.selectedIndex) {
                y  += this.dragLastX;
                clipY += this.dragLastX;
            }
            graphics.setColor(i == this.selectedIndex ? 0x6095 : 0xB1DFF2);
            graphics.fillRect(2 + this.listX, clipY, barWidth, clipH);

            if (this.actionMenu.size() > 0) {
                // The first row has a header icon and a fixed price label, and its text is
                // indented to 30 pixels instead of 5.
                if (i == 0) {
                    graphics.drawImage(headerIcon, x + 2, y + 2, 0);
                    Fonts.selectedFont.drawOutlined(graphics, "10", this.panelX + barWidth - 30, y + 5, 0, Fonts.plainFont);
                    graphics.drawImage(goldIcon, this.panelX + barWidth - 21, y + 6, 0);
                }
                normalFont.drawString(graphics, ((Friend) this.actionMenu.elementAt(i)).name,
                    x + (i == 0 ? 30 : 5), clipY + (i == 0 ? 5 : 1), 0);

                // second line is hidden while this row's panel is open
                if (i != this.selectedIndex || !this.expanded) {
                    // chatLines must have an entry for every row in actionMenu.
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
                graphics.setClip(this.panelX, this.panelY, this.panelWidth2, this.panelHeight2);
                graphics.translate(0, -this.scrollOffset);
            }
        }
    }

    // ---- item image loader ----
    public static void loadItemImages() {
        // Loading is lazy and runs only once. Calling unloadItemImages releases the six stat
        // icons, and the next call here loads them again.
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
        graphics.setClip(this.panelX, this.panelY, this.panelWidth2, this.panelHeight2);
        graphics.translate(0, -this.scrollOffset);
        // One row is drawn per stat name. amounts, levels and statBonuses must each have at least
        // six entries, one for each name.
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
                graphics.setClip(2 + this.listX, clipY, this.panelWidth2, h + this.dragLastX);
            }
            if (i > this.selectedIndex) {
                y  += this.dragLastX;
                clipY += this.dragLastX;
            }
            graphics.setColor(i == this.selectedIndex ? 0x6095 : 0xB1DFF2);
            graphics.fillRect(2 + this.listX, clipY, barWidth, clipH);

            // If the icons are not loaded, a row is drawn without its icon instead of failing.
            if (cachedImages != null && cachedImages[i] != null) {
                graphics.drawImage(cachedImages[i], x + 15, y + 11, Graphics.HCENTER | Graphics.VCENTER);
            }
            normalFont.drawString(graphics, this.statNames[i], clipX + 5, clipY + 5, 0);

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
                graphics.setClip(this.panelX, this.panelY, this.panelWidth2, this.panelHeight2);
                graphics.translate(0, -this.scrollOffset);
            }
        }
    }

}
