package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen implements ActionHandler {
    public int listX;
    public int listMode;
    public int listParam;
    private int rowHeight;
    private int cachedRowCount;
    public int targetScroll;
    public int scrollOffset;
    private int maxScroll;
    private int cursorIndex;
    private int scrollX;
    private static Image iconImage = MainCanvas.loadResourceImage("/gui/icon.png");
    public int pageIndex;
    private int[] levels2;
    private int[] indexes;
    public int itemCount;
    public Card[] itemSlots;
    public Card[] equipSlots;
    public MenuList inventoryList;
    public MenuList altItemList;
    public Painter[] equippedItems;
    public static Image arrowIcon;
    public static Image goldIcon;
    public byte maxLevel;
    public static int barWidth;
    private int panelX;
    private int panelY;
    public int panelWidth2;
    private int panelHeight2;
    private int selectedIndex;
    private int lastSelected;
    public boolean canInvite;
    public boolean hasSubList;
    public boolean canScroll;
    private String[][] itemLabels;
    private String searchText = "";
    public String statusText = "";
    public static String[] rankNames;
    public boolean[] rowFlags = new boolean[4];
    private int dragLastX;
    private int selectedHeight;
    public boolean hasSelectedPet;

    private void drawEquipped(Graphics g) {
        g.setClip(this.panelX, this.panelY, this.panelWidth2, this.panelHeight2);
        // Pull hints shown when the list is dragged past its ends
        if (this.maxLevel > 1 && MainCanvas.hasPointerEvents) {
            if (this.scrollOffset < -50) {
                MainCanvas.drawSpinner(this.panelX + (this.panelWidth2 / 2), this.panelY + 30, g);
            } else if (this.scrollOffset < 0) {
                BitmapFont.normalFont.drawString(g, Strings.hintUp(), this.panelX + (this.panelWidth2 / 2), this.panelY + 15, 2);
            } else if (this.maxScroll >= 0) {
                if (this.scrollOffset > this.maxScroll + 50) {
                    MainCanvas.drawSpinner(this.panelX + (this.panelWidth2 / 2), (this.panelY + this.panelHeight2) - 30, g);
                } else if (this.scrollOffset > this.maxScroll) {
                    BitmapFont.normalFont.drawString(g, Strings.hintDown(), this.panelX + (this.panelWidth2 / 2), (this.panelY + this.panelHeight2) - 25, 2);
                }
            }
        }
        g.translate(0, -this.scrollOffset);
        g.setColor(0);
        if (this.equippedItems == null) {
            BitmapFont.titleFont.drawString(g, Strings.loadingText(), this.panelX + (this.panelWidth2 / 2), (this.panelY + (this.panelHeight2 / 2)) - (BitmapFont.metrics.height / 2), 2);
            return;
        }
        for (int j = 0; j < this.itemCount; j++) {
            int colState = this.panelX;
            int deltaX = this.panelY + (j * this.rowHeight);
            int sliderX = this.rowHeight - 1;
            int textX = this.panelX + 28;
            int deltaY = this.panelY + (j * this.rowHeight);
            int allowScroll = this.panelWidth2 - 28;
            int screenHeight = this.rowHeight - 1;
            BitmapFont useFont = BitmapFont.normalFont;
            if (j == this.selectedIndex) {
                screenHeight = this.selectedHeight;
                useFont = BitmapFont.selectedFont;
                g.setClip(2 + this.listX, deltaY, this.panelWidth2, sliderX + this.dragLastX);
            }
            if (j > this.selectedIndex) {
                deltaX += this.dragLastX;
                deltaY += this.dragLastX;
            }
            g.setColor(j == this.selectedIndex ? 24725 : 11657202);
            g.fillRect(2 + this.listX, deltaY, barWidth, screenHeight);
            if (j < this.equippedItems.length) {
                Painter cardActor = equippedItems[j];
                if (cardActor != null && cardActor.def != null) {
                    IconDrawer.drawSprite(g, cardActor.def.iconId, (colState + 14) - (cardActor.count > 1 ? 8 : 0), (deltaX + (sliderX / 2)), 0, 3, true);
                    int rankOffset = this.equippedItems[j].def.category != 5 ? 0 : 7;
                    useFont.drawString(g, this.equippedItems[j].def.name + (this.equippedItems[j].bonus > 0 ? " +" + this.equippedItems[j].bonus : ""), textX + rankOffset, deltaY, 0);
                    if (this.equippedItems[j].statEntries != null) {
                        useFont.drawString(g, this.equippedItems[j].statEntries[1].format(), textX + rankOffset, deltaY + 11, 0);
                    }
                    if (cardActor.badgeA > 0) {
                        BitmapFont.selectedFont.drawStringOutlined(g, cardActor.iconA, (textX + allowScroll) - 22, deltaY + 7, 1, BitmapFont.normalFont);
                        g.drawImage(arrowIcon, (textX + allowScroll) - 19, deltaY + 5, 0);
                        if (cardActor.badgeB > 0 && this.selectedIndex == j) {
                            BitmapFont.selectedFont.drawStringOutlined(g, cardActor.iconB, (textX + allowScroll) - 22, deltaY + 22, 1, BitmapFont.normalFont);
                            g.drawImage(goldIcon, (textX + allowScroll) - 19, deltaY + 21, 0);
                        }
                    } else if (cardActor.badgeB > 0) {
                        BitmapFont.selectedFont.drawStringOutlined(g, cardActor.iconB, (textX + allowScroll) - 22, deltaY + 7, 1, BitmapFont.normalFont);
                        g.drawImage(goldIcon, (textX + allowScroll) - 19, deltaY + 6, 0);
                    }
                    if (j == this.selectedIndex) {
                        drawPanel(g, 2 + this.listX, deltaY + this.rowHeight - 1);
                        resetTransform(g);
                        g.translate(-this.scrollX, 0);
                        g.translate(this.listX, 0);
                        g.setClip(-1000, -1000, 2000, 2000);
                        g.setClip(this.panelX, this.panelY, this.panelWidth2, this.panelHeight2);
                        g.translate(0, -this.scrollOffset);
                    }
                }
            }
        }
    }

    private void drawShop(Graphics g) {
        g.setClip(this.panelX, this.panelY, this.panelWidth2, this.panelHeight2);
        g.translate(-this.scrollX, -this.scrollOffset);
        g.setColor(0);
        if ((this.equipSlots == null && !this.hasSelectedPet) || (this.equipSlots != null && this.equipSlots.length == 0) || (this.inventoryList == null && this.hasSelectedPet)) {
            BitmapFont.titleFont.drawString(g, Strings.loadingText(), this.panelX + (this.panelWidth2 / 2), (this.panelY + (this.panelHeight2 / 2)) - (BitmapFont.metrics.height / 2), 2);
            return;
        }
        for (int k = 0; k < this.itemCount; k++) {
            int colState2 = this.panelX;
            int deltaX2 = this.panelY + (k * this.rowHeight);
            int textX2 = this.rowHeight - 1;
            int textX1 = this.panelX + 24;
            int deltaY2 = this.panelY + (k * this.rowHeight);
            int allowScroll2 = this.panelWidth2 - 24;
            int screenHeight2 = this.rowHeight - 1;
            // Only rows inside the visible panel are drawn
            if (deltaY2 - this.scrollOffset <= this.panelY + this.panelHeight2 && deltaY2 - this.scrollOffset >= this.panelY - this.rowHeight) {
                BitmapFont useFont2 = BitmapFont.normalFont;
                BitmapFont dimFont = BitmapFont.smallFont;
                if (k == this.selectedIndex) {
                    screenHeight2 = this.selectedHeight;
                    useFont2 = BitmapFont.selectedFont;
                    dimFont = BitmapFont.smallSelectedFont;
                    g.setClip(2 + this.listX, deltaY2, this.panelWidth2, textX2 + this.dragLastX);
                }
                if (k > this.selectedIndex) {
                    deltaX2 += this.dragLastX;
                    deltaY2 += this.dragLastX;
                }
                int rowColor;
                if (k == this.selectedIndex) {
                    rowColor = 24725;
                } else if (Actor.focus.target != null && this.equipSlots[k].id == Actor.focus.target.id) {
                    rowColor = 5373951;
                } else if (k < 3) {
                    rowColor = 16759377;
                } else {
                    rowColor = 11657202;
                }
                if (this.hasSelectedPet) {
                    if (k == this.selectedIndex) {
                        rowColor = 24725;
                    } else {
                        rowColor = 11657202;
                    }
                }
                g.setColor(rowColor);
                g.fillRect(2 + this.listX, deltaY2, barWidth, screenHeight2);
                if (!this.hasSelectedPet) {
                    if (this.equipSlots != null) {
                        if (this.equipSlots.length == 0) {
                            continue;
                        }
                        if (this.equipSlots[k].iconId >= 0) {
                            IconDrawer.drawSprite(g, this.equipSlots[k].iconId, colState2 + 12, (deltaX2 + (textX2 / 2)), 0, 3, true);
                        } else {
                            // Negative icon ids are drawn as a color swatch
                            g.setColor(0);
                            if (Palette.colors[-this.equipSlots[k].iconId] == 0) {
                                g.setColor(16777215);
                            }
                            g.fillRect((((colState2 + 12) - 7) - 1), ((deltaY2 - 1) + 8), 14, 8);
                            g.setColor(Palette.colors[-this.equipSlots[k].iconId]);
                            g.fillRect((colState2 + 12) - 7, deltaY2 + 8, 12, 6);
                        }
                        dimFont.drawString(g, new StringBuffer().append(this.equipSlots[k].level).append(".").append(this.equipSlots[k].name).toString(), textX1 + 5, deltaY2, 0);
                        useFont2.drawString(g, new StringBuffer().append(this.equipSlots[k].label).append("...").toString(), textX1 + 5, deltaY2 + 11, 0);
                        useFont2.drawString(g, new StringBuffer().append(Strings.unitSuffix()).append(" ").append(this.equipSlots[k].tier).append("+").append(this.equipSlots[k].percent).append("%").toString(), (textX1 + allowScroll2) - 5, deltaY2 + 11, 1);
                    }
                } else {
                    ItemEntry row = this.inventoryList != null ? (ItemEntry) this.inventoryList.elementAt(k) : (ItemEntry) this.altItemList.elementAt(k);
                    LevelPart part0 = MainCanvas.levelParts[59];
                    IconDrawer.drawSprite(g, part0.frames[Actor.frameTable[0][0][0]].frameId, colState2 + part0.frames[Actor.frameTable[0][0][0]].dx, ((deltaX2 + 3) + part0.frames[Actor.frameTable[0][0][0]].dy), 0, 0, true);
                    LevelPart part = MainCanvas.levelParts[row.typeId];
                    IconDrawer.drawSprite(g, part.frames[Actor.frameTable[0][0][0]].frameId, colState2 + part.frames[Actor.frameTable[0][0][0]].dx, ((deltaX2 + 3) + part.frames[Actor.frameTable[0][0][0]].dy), 0, 0, true);
                    BitmapFont font = BitmapFont.smallFont;
                    if (row.rarity == 0) {
                        font = k != this.selectedIndex ? BitmapFont.dimFont : BitmapFont.highlightFont;
                    } else if (row.rarity == 1) {
                        font = k != this.selectedIndex ? BitmapFont.warnFont : BitmapFont.highlightFont;
                    } else if (row.rarity == 2) {
                        font = k != this.selectedIndex ? BitmapFont.alertFont : BitmapFont.highlightFont;
                    }
                    font.drawString(g, row.name, textX1 + 5, deltaY2, 0);
                    useFont2.drawString(g, row.desc, textX1 + 5, deltaY2 + 11, 0);
                    useFont2.drawString(g, new StringBuffer().append(row.amount).append(" ").append(Strings.unitSuffix2()).toString(), (textX1 + allowScroll2) - 3, deltaY2, 1);
                }
                if (k == this.selectedIndex) {
                    drawPanel(g, 2 + this.listX, deltaY2 + this.rowHeight - 1);
                    resetTransform(g);
                    g.translate(-this.scrollX, 0);
                    g.translate(this.listX, 0);
                    g.setClip(-1000, -1000, 2000, 2000);
                    g.setClip(this.panelX, this.panelY, this.panelWidth2, this.panelHeight2);
                    g.translate(0, -this.scrollOffset);
                }
            }
        }
    }

    private void drawTabbedList(Graphics g) {
        try {
            g.setClip(this.panelX, this.panelY, this.panelWidth2, this.panelHeight2);
            g.translate(-this.scrollX, -this.scrollOffset);
            g.setColor(0);
            int temp = (this.panelX + (this.panelWidth2 / 2)) - (((this.itemLabels.length * this.cachedRowCount) / 2));
            // Only the tab row and the header row exist: show the status message
            if (this.itemCount == 2) {
                BitmapFont.titleFont.drawString(g, this.statusText, this.panelX + (this.panelWidth2 / 2), (this.panelY + 24 + (this.panelHeight2 / 2)) - (BitmapFont.metrics.height / 2), 2);
                if (this.hasSubList && this.altItemList.size() == 1) {
                    for (int findScroll = 0; findScroll < Strings.helpLines().length; findScroll++) {
                        BitmapFont.smallFont.drawString(g, Strings.helpLines()[findScroll], this.panelX + (this.panelWidth2 / 2), ((this.panelY + 24 + (this.panelHeight2 / 2)) - (((Strings.helpLines().length * 12) / 2))) + (findScroll * 12), 2);
                    }
                }
            }
            for (int canAppend = 0; canAppend < this.itemCount; canAppend++) {
                int deltaX3 = this.panelX;
                int deltaY3 = this.panelY + (canAppend * this.rowHeight);
                int screenHeight3 = this.rowHeight - 1;
                int textX3 = this.panelX + 24;
                int deltaY4 = this.panelY + (canAppend * this.rowHeight);
                int allowScroll3 = this.panelWidth2 - 24;
                int screenHeight4 = this.rowHeight - 1;
                if (deltaY4 - this.scrollOffset <= this.panelY + this.panelHeight2 && deltaY4 - this.scrollOffset >= this.panelY - this.rowHeight) {
                    // Row 0 holds the tabs
                    if (canAppend == 0) {
                        for (int column = 0; column < this.itemLabels.length; column++) {
                            g.setColor(column == this.lastSelected && canAppend == this.selectedIndex ? 24725 : 11657202);
                            g.fillRect(temp + (column * this.cachedRowCount), deltaY4, this.cachedRowCount - 1, 23);
                            for (int line = 0; line < this.itemLabels[column].length; line++) {
                                (column == this.lastSelected && canAppend == this.selectedIndex ? BitmapFont.selectedTabFont : BitmapFont.normalFont)
                                        .drawString(g, this.itemLabels[column][line], temp + (column * this.cachedRowCount) + (this.cachedRowCount / 2), this.panelY + (line * 11), 2);
                            }
                        }
                        continue;
                    }
                    if (canAppend == 1) {
                        g.setColor(canAppend == this.selectedIndex ? 24725 : 11657202);
                        g.fillRect(this.panelX, deltaY4, this.panelWidth2, screenHeight4);
                        if (this.searchText != null) {
                            (canAppend == this.selectedIndex ? BitmapFont.highlightFont : BitmapFont.smallFont).drawString(g, this.searchText, this.panelX + 5, deltaY4 + 6, 0);
                        }
                        if (this.canScroll) {
                            (canAppend == this.selectedIndex ? BitmapFont.highlightFont : BitmapFont.smallFont).drawString(g, Strings.unitSuffix2(), (this.panelX + this.panelWidth2) - 5, deltaY4 + 6, 1);
                        }
                    } else {
                        BitmapFont font2 = BitmapFont.normalFont;
                        if (canAppend == this.selectedIndex) {
                            screenHeight4 = this.selectedHeight;
                            font2 = BitmapFont.selectedFont;
                            g.setClip(2 + this.listX, deltaY4, this.panelWidth2, screenHeight3 + this.dragLastX);
                        }
                        if (canAppend > this.selectedIndex) {
                            deltaY3 += this.dragLastX;
                            deltaY4 += this.dragLastX;
                        }
                        g.setColor(canAppend == this.selectedIndex ? 24725 : 11657202);
                        g.fillRect(2 + this.listX, deltaY4, barWidth, screenHeight4);
                        if (this.canInvite) {
                            if (this.itemSlots != null) {
                                if (this.itemSlots.length == 0) {
                                    continue;
                                }
                                if (this.itemSlots[canAppend - 2] != null) {
                                    if (this.itemSlots[canAppend - 2].iconId >= 0) {
                                        IconDrawer.drawSprite(g, this.itemSlots[canAppend - 2].iconId, deltaX3 + 12, deltaY3 + (screenHeight3 / 2), 0, 3, true);
                                    } else {
                                        g.setColor(0);
                                        if (Palette.colors[-this.itemSlots[canAppend - 2].iconId] == 0) {
                                            g.setColor(16777215);
                                        }
                                        g.fillRect((((deltaX3 + 12) - 7) - 1), ((deltaY4 - 1) + 8), 14, 8);
                                        g.setColor(Palette.colors[-this.itemSlots[canAppend - 2].iconId]);
                                        g.fillRect((deltaX3 + 12) - 7, deltaY4 + 8, 12, 6);
                                    }
                                    font2.drawString(g, this.itemSlots[canAppend - 2].name, textX3 + 5, deltaY4, 0);
                                    font2.drawString(g, this.itemSlots[canAppend - 2].description, textX3 + 5, deltaY4 + 11, 0);
                                    font2.drawString(g, new StringBuffer().append(this.itemSlots[canAppend - 2].progress).append("/").append(this.itemSlots[canAppend - 2].goal).toString(), (textX3 + allowScroll3) - 5, deltaY4, 1);
                                }
                            }
                        } else if (this.canScroll) {
                            ItemEntry row2 = this.inventoryList != null ? (ItemEntry) this.inventoryList.elementAt(canAppend - 2) : (ItemEntry) this.altItemList.elementAt(canAppend - 2);
                            LevelPart part2 = MainCanvas.levelParts[59];
                            IconDrawer.drawSprite(g, part2.frames[Actor.frameTable[0][0][0]].frameId, deltaX3 + part2.frames[Actor.frameTable[0][0][0]].dx, ((deltaY3 + 3) + part2.frames[Actor.frameTable[0][0][0]].dy), 0, 0, true);
                            LevelPart part1 = MainCanvas.levelParts[row2.typeId];
                            IconDrawer.drawSprite(g, part1.frames[Actor.frameTable[0][0][0]].frameId, deltaX3 + part1.frames[Actor.frameTable[0][0][0]].dx, ((deltaY3 + 3) + part1.frames[Actor.frameTable[0][0][0]].dy), 0, 0, true);
                            BitmapFont font3 = BitmapFont.smallFont;
                            if (row2.rarity == 0) {
                                font3 = canAppend != this.selectedIndex ? BitmapFont.dimFont : BitmapFont.highlightFont;
                            } else if (row2.rarity == 1) {
                                font3 = canAppend != this.selectedIndex ? BitmapFont.warnFont : BitmapFont.highlightFont;
                            } else if (row2.rarity == 2) {
                                font3 = canAppend != this.selectedIndex ? BitmapFont.alertFont : BitmapFont.highlightFont;
                            }
                            font3.drawString(g, row2.name, textX3 + 5, deltaY4, 0);
                            font2.drawString(g, row2.desc, textX3 + 5, deltaY4 + 11, 0);
                            font2.drawString(g, TextUtil.formatAmount(row2.amount), (textX3 + allowScroll3) - 3, deltaY4, 1);
                        } else if (this.hasSubList && MessageItem.recentMessages.size() != 0) {
                            MessageItem msg = (MessageItem) MessageItem.recentMessages.elementAt(canAppend - 2);
                            msg.paint(g, deltaX3, deltaY3, canAppend == this.selectedIndex);
                            if (msg.details != null) {
                                // Buttons are right-aligned, 40 pixels each
                                int startX2 = ((this.panelX + this.panelWidth2) - 2) - (msg.details.length * 40);
                                for (int dict = 0; dict < msg.details.length; dict++) {
                                    if (canAppend == this.selectedIndex) {
                                        if (dict == this.lastSelected) {
                                            g.drawImage(BattleScreen.btnFocusImage, startX2 + (dict * 40) + 20, deltaY4 + (screenHeight4 / 2), 3);
                                            BitmapFont.normalFont.drawString(g, msg.details[dict], startX2 + (dict * 40) + 20, deltaY4 + 6, 2);
                                        } else {
                                            g.drawImage(BattleScreen.btnImage, startX2 + (dict * 40) + 20, deltaY4 + (screenHeight4 / 2), 3);
                                            BitmapFont.normalFont.drawString(g, msg.details[dict], startX2 + (dict * 40) + 20, deltaY4 + 6, 2);
                                        }
                                    } else {
                                        g.drawImage(BattleScreen.btnImage, startX2 + (dict * 40) + 20, deltaY4 + (screenHeight4 / 2), 3);
                                        BitmapFont.normalFont.drawString(g, msg.details[dict], startX2 + (dict * 40) + 20, deltaY4 + 6, 2);
                                    }
                                }
                            }
                        }
                        if (canAppend == this.selectedIndex) {
                            drawPanel(g, 2 + this.listX, deltaY4 + this.rowHeight - 1);
                            resetTransform(g);
                            g.translate(-this.scrollX, 0);
                            g.translate(this.listX, 0);
                            g.setClip(-1000, -1000, 2000, 2000);
                            g.setClip(this.panelX, this.panelY, this.panelWidth2, this.panelHeight2);
                            g.translate(0, -this.scrollOffset);
                        }
                    }
                }
            }
            resetTransform(g);
            return;
        } catch (Exception e) {
            return;
        }
    }

    private static void resetTransform(Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
    }

    private void drawEquipment(Graphics g) {
        g.setClip(this.panelX, this.panelY, this.panelWidth2, this.panelHeight2);
        g.translate(0, -this.scrollOffset);
        g.setColor(0);
        for (int i = 0; i < Actor.items.length; i++) {
            int colState = this.panelX;
            int deltaX = this.panelY + (i * this.rowHeight);
            int sliderX = this.rowHeight - 1;
            int textX = this.panelX + 32;
            int deltaY = this.panelY + (i * this.rowHeight);
            int screenHeight = this.rowHeight - 1;
            BitmapFont useFont = BitmapFont.normalFont;
            if (i == this.selectedIndex) {
                screenHeight = this.selectedHeight;
                useFont = BitmapFont.highlightFont;
                g.setClip(2 + this.listX, deltaY, this.panelWidth2, sliderX + this.dragLastX);
            }
            if (i > this.selectedIndex) {
                deltaX += this.dragLastX;
                deltaY += this.dragLastX;
            }
            g.setColor(i == this.selectedIndex ? 24725 : 11657202);
            g.fillRect(2 + this.listX, deltaY, barWidth, screenHeight);
            if (Actor.items[i] != null) {
                IconDrawer.drawSprite(g, Actor.items[i].def.iconId, colState + 16, deltaX + (sliderX / 2), 0, 3, true);
                useFont.drawString(g, Actor.items[i].def.name + (Actor.items[i].bonus > 0 ? " +" + Actor.items[i].bonus : ""), textX + 5 + (Actor.items[i].def.category == 5 ? 7 : 0), deltaY + 5, 0);
                if (Actor.items[i].count > 1) {
                    BitmapFont.selectedFont.drawStringOutlined(g, String.valueOf(Actor.items[i].count), colState + 21, deltaX + 10, 0, BitmapFont.normalFont);
                }
            }
            if (i == this.selectedIndex) {
                drawItemSlot(g, deltaY, Actor.items[i]);
            }
        }
    }

    private void drawMonsterList(Graphics g) {
        g.setClip(this.panelX, this.panelY, this.panelWidth2, this.panelHeight2);
        g.translate(0, -this.scrollOffset);
        g.setColor(0);
        for (int i = 0; i < this.itemCount; i++) {
            int sliderX = this.rowHeight - 1;
            int deltaY = this.panelY + (i * this.rowHeight);
            int screenHeight = this.rowHeight - 1;
            BitmapFont useFont = BitmapFont.normalFont;
            if (i == this.selectedIndex) {
                screenHeight = this.selectedHeight;
                useFont = BitmapFont.selectedFont;
                g.setClip(2 + this.listX, deltaY, this.panelWidth2, sliderX + this.dragLastX);
            }
            if (i > this.selectedIndex) {
                deltaY += this.dragLastX;
            }
            g.setColor(i == this.selectedIndex ? 24725 : 11657202);
            g.fillRect(2 + this.listX, deltaY, barWidth, screenHeight);
            int totalBoss = 0;
            for (int mstId = 0; mstId < Bounds.list.size(); mstId++) {
                if (((Boss) Bounds.list.elementAt(mstId)).name.startsWith("Boss")) {
                    totalBoss++;
                }
            }
            // In mode 4 only the boss entries at the end of the list are shown
            Boss mstInfo = (Boss) Bounds.list.elementAt(Config.mode != 4 ? i : (Bounds.list.size() - totalBoss) + i);
            useFont.drawString(g, mstInfo.name, this.panelX + 5, deltaY + 5, 0);
            useFont.drawString(g, new StringBuffer().append(mstInfo.level).append("m x").append(mstInfo.count).append("m").toString(), (this.panelX + this.panelWidth2) - 5, deltaY + 5, 1);
            if (i == this.selectedIndex) {
                drawPanel(g, 2 + this.listX, deltaY + this.rowHeight - 1);
                resetTransform(g);
                g.translate(-this.scrollX, 0);
                g.translate(this.listX, 0);
                g.setClip(-1000, -1000, 2000, 2000);
                g.setClip(this.panelX, this.panelY, this.panelWidth2, this.panelHeight2);
                g.translate(0, -this.scrollOffset);
            }
        }
    }

    private void drawBossList(Graphics g) {
        g.setClip(this.panelX, this.panelY, this.panelWidth2, this.panelHeight2);
        g.translate(0, -this.scrollOffset);
        g.setColor(0);
        for (int i = 0; i < this.itemCount; i++) {
            int deltaX = this.panelX;
            int deltaY = this.panelY + (i * this.rowHeight);
            int deltaY2 = this.panelY + (i * this.rowHeight);
            int screenHeight = this.rowHeight - 1;
            BitmapFont useFont = BitmapFont.normalFont;
            if (i == this.selectedIndex) {
                useFont = BitmapFont.selectedFont;
            }
            if (i > this.selectedIndex) {
                deltaY += this.dragLastX;
                deltaY2 += this.dragLastX;
            }
            g.setColor(i == this.selectedIndex ? 24725 : 11657202);
            g.fillRect(2 + this.listX, deltaY2, barWidth, screenHeight);
            // The result of this scan is not used
            for (int mstId = 0; mstId < Bounds.list.size(); mstId++) {
                ((Boss) Bounds.list.elementAt(mstId)).name.startsWith("Boss");
            }
            Boss mstInfo = (Boss) Bounds.list.elementAt(i);
            if (mstInfo.defeated) {
                g.drawRegion(iconImage, 0, 0, 12, 14, 0, deltaX + 10, deltaY + 11, 3);
            }
            useFont.drawString(g, mstInfo.name, this.panelX + 20, deltaY2 + 5, 0);
            useFont.drawString(g, new StringBuffer().append(mstInfo.level).append("m x").append(mstInfo.count).append("m").toString(), (this.panelX + this.panelWidth2) - 5, deltaY2 + 5, 1);
        }
    }

    private void drawRowLabels(Graphics g) {
        g.setClip(this.panelX, this.panelY, this.panelWidth2, this.panelHeight2);
        g.translate(0, -this.scrollOffset);
        g.setColor(0);
        for (int i = 0; i < this.itemCount; i++) {
            int deltaX = this.panelX;
            int deltaY = this.panelY + (i * this.rowHeight);
            int deltaY2 = this.panelY + (i * this.rowHeight);
            int screenHeight = this.rowHeight - 1;
            BitmapFont useFont = BitmapFont.normalFont;
            if (i == this.selectedIndex) {
                useFont = BitmapFont.selectedFont;
            }
            if (i > this.selectedIndex) {
                deltaY += this.dragLastX;
                deltaY2 += this.dragLastX;
            }
            g.setColor(i == this.selectedIndex ? 24725 : 11657202);
            g.fillRect(2 + this.listX, deltaY2, barWidth, screenHeight);
            // The result of this scan is not used
            for (int bsId = 0; bsId < Bounds.list.size(); bsId++) {
                ((Boss) Bounds.list.elementAt(bsId)).name.startsWith("Boss");
            }
            if (this.rowFlags[i]) {
                g.drawRegion(iconImage, 0, 0, 12, 14, 0, deltaX + 10, deltaY + 11, 3);
            }
            useFont.drawString(g, rankNames[i], this.panelX + 20, deltaY2 + 5, 0);
        }
    }
}
