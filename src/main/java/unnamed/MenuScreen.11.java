package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Menu screen: draws the entry, slot and item rows and handles selecting a row.
public final class MenuScreen implements Renderable {
    public int PANEL_OFFSET;
    public int marginTop;
    public int marginBottom;
    private int surX;
    public int scrollLimit;
    public int scrollOffset;
    private int slideSpeed;
    private int slideX;

    private static Image iconImage = MainCanvas.loadResourceImage("/gui/icon.png");
    public int currentTab;
    public int selectedIndex2;

    private int[] levels2;
    private int[] indexes;

    public String[][][] tabLabels = {this.categoryLabels, this.categoryLabels, MenuScreen.menuLabelsB, this.emptyLabels, this.emptyLabels, MenuScreen.menuLabelsA, this.emptyLabels, this.emptyLabels, this.emptyLabels, this.emptyLabels, this.emptyLabels, this.emptyLabels, this.emptyLabels, this.emptyLabels, this.emptyLabels, this.emptyLabels, MenuScreen.menuLabelsC, this.emptyLabels, this.emptyLabels, this.buyLabels, this.sellLabels, this.dynamicLabels, this.emptyLabels, MenuScreen.menuLabelsD, MenuScreen.emptyTab, this.emptyLabels, this.emptyLabels, this.emptyLabels, this.emptyLabels, this.emptyLabels};

    private static Image bannerImage;
    public int itemCount;
    private Painter selectedItem;
    public static Image arrowIcon;
    public static Image goldIcon;
    public static int barWidth;
    private static int labelOffset;
    private int actionCursor = 0;
    private int panelX;
    private int panelY;
    public int panelWidth2;
    private int panelHeight2;
    private int selectedIndex;
    private int collapsedHeight;
    private int cycleCounter;
    private int dragStart;
    private int dragLastX;
    private int pendingRow;
    private MenuList menuItems;
    public MenuList applicationList;
    private int selectedHeight;
    private int[] colorPalette = {43520, 14743570, 14155776};
    public static int[] mapIds;
    public static int[] priceTableB;
    public static int[] priceTableC;
    public static int[] priceTableD;
    public MenuList inventoryItems = new MenuList("vMyGD");
    public MenuList friendGdLabel = new MenuList("vFriendGD");
    private boolean animating;
    public boolean eventPending;
    private boolean busyFlag;
    private static String[][] emptyTab;
    private int cursorRow;
    public int costTotal;

    private void drawItemRows(Graphics graphics) {
        // Only the rows that intersect the viewport are drawn. For example, with surX 40,
        // scrollOffset 100 and panelHeight2 200, rows 2 to 7 are drawn (toIndex 8 is exclusive),
        // with toIndex then capped at the list size.
        int fromIndex = this.scrollOffset / this.surX;
        int toIndex = (this.scrollOffset + this.panelHeight2) / this.surX + 1;
        if (fromIndex < 0) {
            fromIndex = 0;
        }
        if (toIndex > this.applicationList.size()) {
            toIndex = this.applicationList.size();
        }
        // The clip and the upward translation by scrollOffset let rows be placed at their
        // unscrolled list positions.
        graphics.setClip(this.panelX, this.panelY, this.panelWidth2, this.panelHeight2);
        graphics.translate(0, -this.scrollOffset);
        for (int j = fromIndex; j < toIndex; j++) {
            FrameTimer entry = (FrameTimer) this.applicationList.elementAt(j);
            int gfxHp = this.panelX;
            int gfxHp3 = this.panelY + (j * this.surX);
            int gfxHp4 = this.surX - 1;
            int gfxHp5 = this.panelX + 32;
            int gfxHp6 = this.panelY + (j * this.surX);
            int gfxHp7 = this.panelWidth2 - 32;
            int gfxHp8 = this.surX - 1;
            Fonts font = Fonts.plain;
            // The selected row takes selectedHeight instead of one row height. Its clip is widened
            // by dragLastX so the expanded panel under it shows.
            if (j == this.selectedIndex) {
                gfxHp8 = this.selectedHeight;
                font = Fonts.plainInverse;
                graphics.setClip(2 + this.PANEL_OFFSET, gfxHp6, this.panelWidth2, gfxHp4 + this.dragLastX);
            }
            // Rows below the selected one are pushed down by dragLastX to make room for the
            // expanded panel.
            if (j > this.selectedIndex) {
                gfxHp3 += this.dragLastX;
                gfxHp6 += this.dragLastX;
            }
            graphics.setColor(j == this.selectedIndex ? 0x6095 : 0xB1DFF2);
            graphics.fillRect(2 + this.PANEL_OFFSET, gfxHp6, barWidth, gfxHp8);
            for (int starIdx = 0; starIdx < entry.stars; starIdx++) {
                graphics.drawRegion(MenuScreen.iconImage, 0, 14, 12, 14, 0, gfxHp + 9 + (starIdx * 10), gfxHp3 + 10, 3);
            }
            if (j != this.selectedIndex) {
                Fonts.bold.drawString(graphics, entry.title, this.panelX + labelOffset, gfxHp6 + 1, 2);
            } else {
                Fonts.boldInverse.drawString(graphics, entry.title, this.panelX + labelOffset, gfxHp6 + 1, 2);
            }
            // progress bar: the frame, then the filled left, middle and right segments
            int barX = this.panelX + labelOffset - 50;
            int barY = gfxHp6 + 14;
            int progress = entry.progress;
            BattleScreen.drawBarFrame(BattleScreen.barFrameLeft, BattleScreen.barFrameMiddle, BattleScreen.barFrameRight, barX, barY, 100, graphics);
            Image fillRight = BattleScreen.barFillRight;
            Image fillMiddle = BattleScreen.barFillMiddle;
            Image fillLeft = BattleScreen.barFillLeft;
            int filled = 0;
            // The loop runs four times (filled = 15, 30, 45, 60), and each middle piece is cut to
            // the remaining progress. For example, progress 50 draws pieces at 15 and 30 (15 px
            // each) and at 45 (5 px), and none at 60.
            for (int step = 15; step <= 70; step += 15) {
                filled += 15;
                if (filled < progress) {
                    graphics.drawRegion(fillMiddle, 0, 0, progress - filled > 15 ? 15 : progress - filled, 7, 0, barX + filled, barY, 0);
                }
            }
            // The 75–85 piece is 10 px wide. Its height is 8 only when the fill image is the
            // frame's middle image, and 7 otherwise.
            if (fillMiddle == BattleScreen.barFrameMiddle) {
                if (75 < progress) {
                    graphics.drawRegion(fillMiddle, 0, 0, progress - 75 > 10 ? 10 : progress - 75, 8, 0, barX + 75, barY, 0);
                }
            } else if (75 < progress) {
                graphics.drawRegion(fillMiddle, 0, 0, progress - 75 > 10 ? 10 : progress - 75, 7, 0, barX + 75, barY, 0);
            }
            if (progress > 0) {
                graphics.drawRegion(fillLeft, 0, 0, progress > 15 ? 15 : progress, 7, 0, barX, barY, 0);
            }
            if (85 < progress) {
                graphics.drawRegion(fillRight, 0, 0, progress - 85 > 15 ? 15 : progress - 85, 7, 0, barX + 85, barY, 0);
            }
            Fonts.plainInverse.drawString(graphics, entry.current + "/" + entry.total, this.panelX + (this.panelWidth2 >> 1), gfxHp6 + 12, 2);
            font.drawString(graphics, String.valueOf(entry.reward), gfxHp5 + gfxHp7 - 17, gfxHp6 + 5, 1);
            graphics.drawImage(MenuScreen.goldIcon, gfxHp5 + gfxHp7 - 16, gfxHp6 + 1, 0);
            for (int iterObj = 0; iterObj < entry.lines.length; iterObj++) {
                font.drawString(graphics, entry.lines[iterObj], this.panelX + labelOffset, gfxHp6 + 24 + (iterObj * 12), 2);
            }
            if (j == this.selectedIndex) {
                // The detail panel is drawn just below the selected row and changes the
                // translation and clip. The following steps rebuild them from the origin.
                drawPanel(graphics, 2 + this.PANEL_OFFSET, gfxHp6 + this.surX - 1);
                // restore the list's transform and clip after the panel
                graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
                graphics.translate(-this.slideX, 0);
                graphics.translate(this.PANEL_OFFSET, 0);
                graphics.setClip(-1000, -1000, 2000, 2000);
                graphics.setClip(this.panelX, this.panelY, this.panelWidth2, this.panelHeight2);
                graphics.translate(0, -this.scrollOffset);
            }
        }
    }

    /**
     * Tab 25 is the slot list, and it has one row per entry in mapIds.
     */
    public final void openSlots() {
        this.currentTab = 25;
        setLayout(0);
        this.itemCount = MenuScreen.mapIds.length;
        layout();
    }

    private void drawSlotRows(Graphics graphics) {
        graphics.setColor(0xFF0000);
        graphics.setClip(this.panelX, this.panelY, this.panelWidth2, this.panelHeight2);
        graphics.translate(0, -this.scrollOffset);
        // Every slot row is visited, and rows fully outside the viewport (above by more than one
        // row, or below its bottom) are skipped.
        for (int s = 0; s < MenuScreen.priceTableB.length; s++) {
            int gfxHp91 = this.panelX + 36;
            int gfxHp92 = this.panelY + (s * this.surX);
            int gfxHp93 = this.panelWidth2 - 36;
            int gfxHp94 = this.surX - 1;
            int gfxHp95 = this.panelX;
            int gfxHp96 = this.panelY + (s * this.surX);
            int gfxHp97 = this.surX - 1;
            if (gfxHp92 - this.scrollOffset > this.panelY + this.panelHeight2 || gfxHp92 - this.scrollOffset < this.panelY - this.surX) {
                continue;
            }
            graphics.setColor(s == this.selectedIndex ? 0xF9FF4A : 0xE7DFD2);
            graphics.fillRect(gfxHp91, gfxHp92, gfxHp93, gfxHp94);
            // priceTableB[s] indexes colorPalette, so it must be 0, 1 or 2. A value of 1 also
            // switches the number to the plain font.
            graphics.setColor(this.colorPalette[MenuScreen.priceTableB[s]]);
            graphics.fillRect(gfxHp95, gfxHp96, 34, gfxHp97);
            // A mapIds entry of -1 leaves the slot without its number and count text.
            if (MenuScreen.mapIds[s] != -1) {
                if (MenuScreen.priceTableB[s] != 1) {
                    Fonts.title.drawString(graphics, String.valueOf(MenuScreen.mapIds[s]), gfxHp95 + 17, gfxHp92 + 6, 2);
                } else {
                    Fonts.plain.drawString(graphics, String.valueOf(MenuScreen.mapIds[s]), gfxHp95 + 17, gfxHp92 + 6, 2);
                }
                Fonts.small.drawString(graphics, MenuScreen.priceTableC[s] + "/" + MenuScreen.priceTableD[s], gfxHp91 + 5, gfxHp92 + 6, 0);
            }
            if (s == this.selectedIndex) {
                drawPanel(graphics, 2 + this.PANEL_OFFSET, gfxHp92 + this.surX - 1);
                // restore the list's transform and clip after the panel
                graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
                graphics.translate(-this.slideX, 0);
                graphics.translate(this.PANEL_OFFSET, 0);
                graphics.setClip(-1000, -1000, 2000, 2000);
                graphics.setClip(this.panelX, this.panelY, this.panelWidth2, this.panelHeight2);
                graphics.translate(0, -this.scrollOffset);
            }
        }
    }

    /**
     * Three fixed rows follow the items: the total row at itemCount-3, the start/stop row at
     * itemCount-2 and the mode row at itemCount-1. An empty list still has itemCount 3.
     */
    public final void setListMode(boolean listMode) {
        this.itemCount = (listMode ? this.inventoryItems.size() : this.friendGdLabel.size()) + 3;
        // On pointer devices nothing is preselected (-1). With keys the first row is focused.
        this.selectedIndex = (!MainCanvas.hasPointerEvents ? 0 : -1);
        layout();
    }

    /**
     * Tab 24 gets emptyTab as its labels. All flags, both lists and both totals are cleared before
     * the list for selectedIndex2 is rebuilt.
     */
    public final void resetPage() {
        this.currentTab = 24;
        this.tabLabels[this.currentTab] = MenuScreen.emptyTab;
        this.busyFlag = false;
        this.animating = false;
        this.eventPending = false;
        this.inventoryItems.removeAllElements();
        this.friendGdLabel.removeAllElements();
        this.cursorRow = 0;
        this.costTotal = 0;
        // Only the side panel instance has its layout reset here.
        if (equals(MainCanvas.sidePanel)) {
            setLayout(0);
        }
        if (this.selectedIndex2 == 0) {
            setupItems();
        }
        if (this.selectedIndex2 == 1) {
            setListMode(true);
        }
        if (this.selectedIndex2 == 2) {
            setListMode(false);
        }
    }

    /**
     * The row meaning depends on selectedIndex2, where 0 and 2 are friend/side lists and 1 is the
     * inventory list with its three fixed trailing rows.
     */
    private void handleSelect() {
        MainCanvas.resetPointerState();
        if (this.selectedIndex2 == 0 && equals(MainCanvas.sidePanel)) {
            refreshSelection();
            return;
        }
        // In mode 2, or mode 0 on the side item, the item comes from friendGdLabel of whichever
        // side instance this is. selectedIndex must be a valid index there.
        if ((this.selectedIndex2 == 0 && equals(MainCanvas.sideItem)) || this.selectedIndex2 == 2) {
            if (equals(MainCanvas.sideItem)) {
                this.selectedItem = (Painter) MainCanvas.sideItem.friendGdLabel.elementAt(this.selectedIndex);
            } else {
                this.selectedItem = (Painter) MainCanvas.sidePanel.friendGdLabel.elementAt(this.selectedIndex);
            }
            this.menuItems = new MenuList("");
            this.menuItems.addElement(new MenuItem(Strings.backLabel(), this, 8000, this.selectedItem));
            if (this.selectedItem != null) {
                showSkillDetail(this.selectedItem);
            }
        }
        if (this.selectedIndex2 == 1) {
            // The total row opens the input dialog, but not while running and only when no dialog
            // is already active. On pointer devices the text field is focused at once.
            if (this.selectedIndex == this.itemCount - 3) {
                if (this.animating) {
                    return;
                }
                if (MainCanvas.activeDialog == null) {
                    MainCanvas.inputDialog = new InputDialog();
                    MainCanvas.inputDialog.open(Strings.inputTitle, new MenuItem(Strings.okLabel(), this, 7003, null), new MenuItem(Strings.backLabel(), this, 7005, null), 1);
                    MainCanvas.inputDialog.show();
                    if (MainCanvas.hasPointerEvents) {
                        MainCanvas.inputDialog.field.activate();
                    }
                }
                return;
            }
            // The start/stop row toggles animating and sends 5 to start or 3 to stop. When
            // busyFlag is set, a press only clears the flag and sends nothing.
            if (this.selectedIndex == this.itemCount - 2) {
                if (!this.busyFlag) {
                    this.animating = !this.animating;
                    if (this.animating) {
                        exitSelectMode();
                        NetClient.getInstance().send((byte) 5, -1, (byte) -1, -1);
                    } else {
                        resetChatView();
                        FrameTimer.clearAll();
                        NetClient.getInstance().send((byte) 3, -1, (byte) -1, -1);
                    }
                } else {
                    this.busyFlag = false;
                }
                return;
            }
            // The mode row asks for confirmation only while running, not busy, and with an event
            // pending.
            if (this.selectedIndex == this.itemCount - 1) {
                if (this.animating && !this.busyFlag && this.eventPending) {
                    MainCanvas.showDialogWithButtons(Strings.confirmText, new MenuItem(Strings.yesLabel(), this, 7002, null), new MenuItem(Strings.noLabel(), this, 4005, null));
                }
            } else {
                // Item rows cannot be opened while running.
                if (this.animating) {
                    return;
                }
                this.selectedItem = (Painter) MainCanvas.sidePanel.inventoryItems.elementAt(this.selectedIndex);
                this.menuItems = new MenuList("");
                this.menuItems.addElement(new MenuItem(Strings.backLabel(), this, 8000, this.selectedItem));
                if (this.selectedItem != null) {
                    showSkillDetail(this.selectedItem);
                }
            }
        }
    }

    private void drawList(Graphics graphics, boolean listMode) {
        graphics.setColor(0xFF0000);
        graphics.setClip(this.panelX, this.panelY, this.panelWidth2, this.panelHeight2);
        graphics.translate(0, -this.scrollOffset);
        // The list shown is inventoryItems when listMode is true, otherwise friendGdLabel.
        // itemCount was set from its size plus three.
        Vector pool = listMode ? this.inventoryItems : this.friendGdLabel;
        for (int i = 0; i < this.itemCount; i++) {
            int GfxRow1 = this.panelX;
            int GfxRow3 = this.panelY + (i * this.surX);
            int GfxRow4 = this.surX - 1;
            int GfxRow5 = this.panelX + 32;
            int GfxRow6 = this.panelY + (i * this.surX);
            int GfxRow8 = this.surX - 1;
            // The expanded height and widened clip apply only to item rows, never to the three
            // fixed rows.
            if (i == this.selectedIndex && i < this.itemCount - 3) {
                GfxRow8 = this.selectedHeight;
                graphics.setClip(2 + this.PANEL_OFFSET, GfxRow6, this.panelWidth2, GfxRow4 + this.dragLastX);
            }
            if (i > this.selectedIndex) {
                GfxRow3 += this.dragLastX;
                GfxRow6 += this.dragLastX;
            }
            // Rows more than one row above the viewport or below its bottom are not drawn.
            if (GfxRow6 - this.scrollOffset <= this.panelY + this.panelHeight2 && GfxRow6 - this.scrollOffset >= this.panelY - this.surX) {
                // The mode row is filled only in list mode. The action button is shown only while
                // running with an event pending.
                if (i == this.itemCount - 1) {
                    if (listMode) {
                        graphics.setColor(0xB1DFF2);
                        graphics.fillRect(2 + this.PANEL_OFFSET, GfxRow6, barWidth, GfxRow8);
                        if (!this.animating) {
                            if (!this.eventPending) {
                                Fonts.plain.drawString(graphics, Strings.modePrefix + Strings.offSuffix, this.panelX + panelWidth2 / 2, GfxRow6 + GfxRow8 / 2 - 4, 2);
                            } else {
                                Fonts.plain.drawString(graphics, Strings.modePrefix + Strings.onSuffix, this.panelX + panelWidth2 / 2, GfxRow6 + GfxRow8 / 2 - 4, 2);
                            }
                        } else if (this.eventPending) {
                            graphics.setColor(0xB1DFF2);
                            graphics.fillRect(2 + this.PANEL_OFFSET, GfxRow6, barWidth, GfxRow8);
                            graphics.drawImage(i == this.selectedIndex ? BattleScreen.buttonSelected : BattleScreen.button, this.panelX + panelWidth2 - 5, GfxRow6 + 2, MathUtil.anchorRight);
                            if (i == this.selectedIndex) {
                                Fonts.bold.drawString(graphics, Strings.actionLabel, this.panelX + panelWidth2 - 22, GfxRow6 + 7, 2);
                            } else {
                                Fonts.boldDim.drawString(graphics, Strings.actionLabel, this.panelX + panelWidth2 - 22, GfxRow6 + 7, 2);
                            }
                            Fonts.plain.drawString(graphics, Strings.modePrefix + Strings.onSuffix, this.panelX + 5, GfxRow6 + GfxRow8 / 2 - 4, 0);
                        } else {
                            Fonts.plain.drawString(graphics, Strings.modePrefix + Strings.offSuffix, this.panelX + panelWidth2 / 2, GfxRow6 + GfxRow8 / 2 - 4, 2);
                        }
                    }
                } else if (i == this.itemCount - 2) {
                    if (listMode) {
                        graphics.setColor(0xB1DFF2);
                        graphics.fillRect(2 + this.PANEL_OFFSET, GfxRow6, barWidth, GfxRow8);
                        if (!this.busyFlag) {
                            if (!this.animating) {
                                graphics.drawImage(i == this.selectedIndex ? BattleScreen.buttonSelected : BattleScreen.button, this.panelX + panelWidth2 - 5, GfxRow6 + 2, MathUtil.anchorRight);
                                if (i == this.selectedIndex) {
                                    Fonts.bold.drawString(graphics, Strings.startLabel, this.panelX + panelWidth2 - 22, GfxRow6 + 7, 2);
                                } else {
                                    Fonts.boldDim.drawString(graphics, Strings.startLabel, this.panelX + panelWidth2 - 22, GfxRow6 + 7, 2);
                                }
                                Fonts.plain.drawString(graphics, Strings.statePrefix + Strings.offSuffix, this.panelX + 5, GfxRow6 + GfxRow8 / 2 - 4, 0);
                            } else {
                                graphics.drawImage(i == this.selectedIndex ? BattleScreen.buttonSelected : BattleScreen.button, this.panelX + panelWidth2 - 5, GfxRow6 + 2, MathUtil.anchorRight);
                                if (i == this.selectedIndex) {
                                    Fonts.bold.drawString(graphics, Strings.stopLabel(), this.panelX + panelWidth2 - 22, GfxRow6 + 7, 2);
                                } else {
                                    Fonts.boldDim.drawString(graphics, Strings.stopLabel(), this.panelX + panelWidth2 - 22, GfxRow6 + 7, 2);
                                }
                                Fonts.plain.drawString(graphics, Strings.statePrefix + Strings.onSuffix, this.panelX + 5, GfxRow6 + GfxRow8 / 2 - 4, 0);
                            }
                        }
                    } else if (!this.eventPending) {
                        Fonts.boldDim.drawString(graphics, Strings.emptyText, this.panelX + panelWidth2 / 2, GfxRow6 + GfxRow8 / 2 - 4, 2);
                    } else {
                        Fonts.boldDim.drawString(graphics, Strings.activeText, this.panelX + panelWidth2 / 2, GfxRow6 + GfxRow8 / 2 - 4, 2);
                    }
                } else if (i == this.itemCount - 3) {
                    graphics.setColor(this.animating ? 0x88D5FF : (i == this.selectedIndex ? 0x6095 : 0xB1DFF2));
                    graphics.fillRect(2 + this.PANEL_OFFSET, GfxRow6, barWidth, GfxRow8);
                    graphics.setColor(this.animating ? 0x88D5FF : (i == this.selectedIndex ? 0x6095 : 0xB1DFF2));
                    graphics.fillRect(GfxRow1, GfxRow3, 32, GfxRow4);
                    graphics.drawImage(MenuScreen.arrowIcon, GfxRow1 + 16, GfxRow3 + GfxRow4 / 2, 3);
                    Fonts.small.drawString(graphics, EffectLoader.formatNumber((long) (listMode ? this.cursorRow : this.costTotal)) + " " + Strings.unitLabel(), GfxRow5 + 5, GfxRow6 + 11, 0);
                    Fonts.title.drawString(graphics, Strings.totalTitle, GfxRow5 + 5, GfxRow6, 0);
                } else {
                    // An empty pool ends drawing here.
                    if (pool.size() == 0) {
                        return;
                    }
                    graphics.setColor(this.animating ? 0x88D5FF : (i == this.selectedIndex ? 0x6095 : 0xB1DFF2));
                    graphics.fillRect(2 + this.PANEL_OFFSET, GfxRow6, barWidth, GfxRow8);
                    graphics.setColor(this.animating ? 0x88D5FF : (i == this.selectedIndex ? 0x6095 : 0xB1DFF2));
                    graphics.fillRect(GfxRow1, GfxRow3, 32, GfxRow4);
                    Fonts font = Fonts.plain;
                    if (i == this.selectedIndex) {
                        GfxRow8 = this.selectedHeight;
                        font = Fonts.title;
                        graphics.setClip(2 + this.PANEL_OFFSET, GfxRow6, this.panelWidth2, GfxRow4 + this.dragLastX);
                    }
                    Painter item = (Painter) pool.elementAt(i);
                    if (i > this.selectedIndex) {
                        GfxRow3 += this.dragLastX;
                        GfxRow6 += this.dragLastX;
                    }
                    // Rows 0–6 use a fixed tint. From row 7 on, the colour follows Actor.slots[i -
                    // 7], so slots must cover every item row past the seventh.
                    graphics.setColor(i == this.selectedIndex ? 0x6095 : i < 7 ? 0xD9ECFF : (Actor.slots[i - 7] == null ? 0xB1DFF2 : (Actor.slots[i - 7].highlighted ? 0xFFAA33 : (MainCanvas.sidePanel != null && (MainCanvas.sidePanel.currentTab == 19 || MainCanvas.sidePanel.currentTab == 20) && Actor.slots[i - 7].marked ? 0x88D5FF : 0xB1DFF2))));
                    graphics.fillRect(2 + this.PANEL_OFFSET, GfxRow6, barWidth, GfxRow8);
                    if (item != null && item.template != null) {
                        // Sprites of kind 5 shift 5 px right, and kinds 10 and 12 shift 5 px left,
                        // to centre them in the 32 px icon cell.
                        int spriteX = GfxRow1 + 16 + (item.template.kind == 5 ? 5 : 0) + ((item.template.kind == 10 || item.template.kind == 12) ? -5 : 0);
                        int spriteY = GfxRow3 + GfxRow4 / 2;
                        ImageCache.drawSprite(graphics, item.template.spriteId, spriteX, spriteY, 0, 3, true);
                        if (item.listed) {
                            drawCursor(graphics, this.PANEL_OFFSET + this.panelWidth2 - 13, GfxRow3 + 2);
                            if (i == this.selectedIndex) {
                                // The price text joins the point price with "n" and the gold price
                                // with "g", each left out when not positive. For example, 30
                                // points and 0 gold gives "30n".
                                Fonts.plainInverse.drawString(graphics, new StringBuffer(String.valueOf(item.pointPrice > 0 ? new StringBuffer(String.valueOf(item.pointPrice)).append("n").toString() : "")).append(item.goldPrice > 0 ? new StringBuffer(String.valueOf(item.goldPrice)).append("g").toString() : "").toString(), this.PANEL_OFFSET + this.panelWidth2 - 24, GfxRow6 + 5, 1);
                            } else {
                                Fonts.plain.drawString(graphics, new StringBuffer(String.valueOf(item.pointPrice > 0 ? new StringBuffer(String.valueOf(item.pointPrice)).append("n").toString() : "")).append(item.goldPrice > 0 ? new StringBuffer(String.valueOf(item.goldPrice)).append("g").toString() : "").toString(), this.PANEL_OFFSET + this.panelWidth2 - 24, GfxRow6 + 5, 1);
                            }
                        }
                    }
                    if (item != null && item.template != null) {
                        int nameShift = item.template.kind == 5 ? 7 : 0;
                        font.drawString(graphics, item.template.name + (item.plusLevel > 0 ? " +" + item.plusLevel : ""), GfxRow5 + 5 + nameShift + (item.template.kind == 5 ? 5 : 0), GfxRow6 + 5, 0);
                        if (item.count > 1) {
                            Fonts.title.drawStringOutlined(graphics, String.valueOf(item.count), GfxRow1 + 23, GfxRow3 + 10, 0, Fonts.plain);
                        }
                        // Wear maps to a 15 px banner frame, 20 wear per step. Wear 100 gives
                        // frame 0, wear 40 gives frame 3, and wear below 20 gives 5, which is
                        // capped to 4, the last frame.
                        int wearFrame = (5 - (item.wear / 20));
                        if (wearFrame == 5) {
                            wearFrame = 4;
                        }
                        graphics.drawRegion(MenuScreen.bannerImage, 0, (wearFrame * 15), 15, 15, 0, this.panelX + this.panelWidth2 + 3, GfxRow6 + GfxRow8 + 3, 40);
                    }
                    if (i == this.selectedIndex) {
                        drawItemDetail(graphics, GfxRow6, item);
                    }
                }
            }
        }
        // The transform and clip are reset once after all rows.
        resetTransform(graphics);
    }

}
