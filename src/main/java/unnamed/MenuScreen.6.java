package unnamed;

import selnoVo.MyMidlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen
implements Renderable {
    public int listX, panelWidth;
    private int rowHeight;
    private int cachedRowCount;
    public int cursorX, scrollOffset;
    private int cursorX2;
    private int cursorY;
    private int maxScroll;
    private int cursorIndex;
    private int scrollX;
    private static Image iconImage = MainCanvas.loadResourceImage("/gui/icon.png");
    public static Image statBarImage = MainCanvas.loadResourceImage("/gui/stat.png");
    public int currentTab;
	public int selectedIndex2;
    private int cursorStep;
    private int[] levels2;
    private String[][] currentItems;
    private int[] indexes;
	public int itemCount;
    private static Image emptySlotImage, selectedSlotImage, activeTabImage, frameIcon, frameImage, socketImage;
    public static int barWidth;
    private static int defaultHeight;
    private int actionCursor = 0;
	private int panelX, panelY;
	public int panelWidth2;
	private int panelHeight2;
    private int selectedIndex;
    private boolean allowNone;
    private int detailOffset;
    private int collapsedHeight;
    private boolean dragging;
    private int expandHeight;
    private int buyQuantity;
    private boolean resetScroll;
    public boolean expanded;
    static String[] actionNames;
    public ObjectList friendList, descLabel;
    private int selectedHeight;
    public boolean hasSelectedPet;

    private void drawLabelRows(final Graphics graphics) {
        // Only rows that overlap the visible window are drawn; last is one past the window so a
        // partly visible bottom row is included, then capped at the list size.
        int first = this.scrollOffset / this.rowHeight;
        int last = (this.scrollOffset + this.panelHeight2) / this.rowHeight + 1;
        if (first < 0) {
            first = 0;
        }

        if (last > this.descLabel.size()) {
            last = this.descLabel.size();
        }

        graphics.setClip(this.panelX, this.panelY, this.panelWidth2, this.panelHeight2);
        graphics.translate(0, -this.scrollOffset);

        for(int row = first; row < last; ++row) {
            RankEntry entry = (RankEntry)this.descLabel.elementAt(row);
            int left = this.panelX;
            int iconY = this.panelY + row * this.rowHeight;
            int rowSpan = this.rowHeight - 1;
            int textX = this.panelX + 32;
            int rowY = this.panelY + row * this.rowHeight;
            int barHeight = this.rowHeight - 1;
            FontStyle font = FontStyle.fontNormal;
            // The selected row gets its own clip that includes expandHeight, so its expanded
            // detail is not cut off by the next row's slot.
            if (row == this.selectedIndex) {
                barHeight = this.selectedHeight;
                font = FontStyle.fontHighlight;
                graphics.setClip(2 + this.listX, rowY, this.panelWidth2, rowSpan + this.expandHeight);
            }

            // Rows below the selection are pushed down by expandHeight so they sit below the
            // expanded row instead of under it.
            if (row > this.selectedIndex) {
                iconY += this.expandHeight;
                rowY += this.expandHeight;
            }

            graphics.setColor(row == this.selectedIndex && entry.id != -1 ? 24725 : 11657202);
            graphics.fillRect(2 + this.listX, rowY, barWidth, barHeight);
            // Entries with id -1 are drawn as plain text rows, except row 0, which still gets the
            // icon and label layout.
            if (entry.id == -1 && row != 0) {
                FontStyle.fontSmall.drawString(graphics, entry.name, this.panelX + 5, rowY + 5, 0);
            } else {
                try {
                    // The strip holds 14-pixel frames stacked vertically, chosen from the bottom
                    // by count; with a 70-pixel strip and count 1 the frame is 4 and the source y
                    // is 42. A count at or above the frame total gives a negative or out-of-range
                    // source region, so drawRegion throws and the catch falls back to the top
                    // frame.
                    int frame = iconImage.getHeight() / 14 - entry.count;
                    graphics.drawRegion(iconImage, 0, 14 * (frame - 1), 12, 14, 0, left + 10, iconY + 11, 3);
                } catch (Exception e) {
                        // Fallback for out-of-range counts: 0 * count is always 0, so this always
                        // draws the first frame.
                        graphics.drawRegion(iconImage, 0, 0 * entry.count, 12, 14, 0, left + 10, iconY + 11, 3);
                }

                FontStyle.fontLabel.drawString(graphics, entry.label, left + 21, rowY + 5, 0);
                font.drawString(graphics, entry.name, textX + 8, rowY + 5, 0);
                // The value column is shown only for entries with a real id.
                if (entry.id != -1) {
                    FontStyle.fontCount.drawString(graphics, String.valueOf(entry.value), this.panelX + this.panelWidth2 - 5, rowY + 5, 1, FontStyle.fontNormal);
                }
            }

            if (row == this.selectedIndex) {
                drawPanel(graphics, 2 + this.listX, rowY + this.rowHeight - 1);
                // drawPanel may leave the translation changed, so the origin is reset to absolute
                // and then rebuilt from scrollX, listX and scrollOffset in the same order the
                // caller set it up; skipping any step shifts every later row.
                graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
                graphics.translate(-this.scrollX, 0);
                graphics.translate(this.listX, 0);
                // The wide clip is set first so the following setClip is not narrowed by the
                // per-row clip set for the selected row.
                graphics.setClip(-1000, -1000, 2000, 2000);
                // Restores the list viewport clip after the selected row widened it to cover its
                // expanded height.
                graphics.setClip(this.panelX, this.panelY, this.panelWidth2, this.panelHeight2);
                graphics.translate(0, -this.scrollOffset);
            }
        }

    }

    /**
     * Draws every row of the selected card group without culling to the visible window, so cost
     * grows with the group size.
     */
    private void drawCardRows(final Graphics graphics) {
        graphics.setClip(this.panelX, this.panelY, this.panelWidth2, this.panelHeight2);
        graphics.translate(0, -this.scrollOffset);

        for(int row = 0; row < Card.rows[this.selectedIndex2].length; ++row) {
            Card card = Card.rows[this.selectedIndex2][row];
            int left = this.panelX;
            int iconY = this.panelY + row * this.rowHeight;
            int rowSpan = this.rowHeight - 1;
            int textX = this.panelX + 32;
            int rowY = this.panelY + row * this.rowHeight;
            int textWidth = this.panelWidth2 - 32;
            int barHeight = this.rowHeight - 1;
            FontStyle font = FontStyle.fontNormal;
            if (row == this.selectedIndex) {
                barHeight = this.selectedHeight;
                font = FontStyle.fontHighlight;
                graphics.setClip(2 + this.listX, rowY, this.panelWidth2, rowSpan + this.expandHeight);
            }

            if (row > this.selectedIndex) {
                iconY += this.expandHeight;
                rowY += this.expandHeight;
            }

            int color;
            // Colour priority is selection first, then the local owner's own card, then the top
            // three rows, then the default.
            if (row == this.selectedIndex) {
                color = 24725;
            } else if (card.ownerId == MyMidlet.config.ownerId) {
                color = 5373951;
            } else if (row < 3) {
                color = 16759377;
            } else {
                color = 11657202;
            }

            graphics.setColor(color);
            graphics.fillRect(2 + this.listX, rowY, barWidth, barHeight);
            if (row == this.selectedIndex && this.expanded) {
                card.hoverFrame = 0;
                card.drawExpanded(graphics, left + 15, iconY + 35);
            } else {
                card.draw(graphics, (float)(left + 15), (float)(iconY + 11));
            }

            FontStyle nameFont = row != this.selectedIndex ? FontStyle.fontDesc : FontStyle.fontDescSelected;
            nameFont.drawString(graphics, "" + card.slotNumber + ". " + card.name, textX + 15, rowY + 1, 0);
            int valueOffset = 25;
            // A non-zero extra value is drawn to the right, so the value text moves further left
            // to make room.
            if (card.extra != null && card.extra.extraValue != 0) {
                valueOffset = 40;
            }

            font.drawString(graphics, card.valueText, textX + textWidth - valueOffset, rowY + 12, 1);
            font.drawString(graphics, card.getValueText(), textX + 5, rowY + 12, 0);
            // States 0, 1 and 2 pick 7x7 cells at source y 0, 14 and 7 of the status strip; any
            // other state draws no marker.
            if (card.state == 0) {
                graphics.drawRegion(statBarImage, 0, 0, 7, 7, 0, left + 32 + 5, rowY + 3, 0);
            }

            if (card.state == 1) {
                graphics.drawRegion(statBarImage, 0, 14, 7, 7, 0, left + 32 + 5, rowY + 3, 0);
            }

            if (card.state == 2) {
                graphics.drawRegion(statBarImage, 0, 7, 7, 7, 0, left + 32 + 5, rowY + 3, 0);
            }

            IconDrawer.drawSprite(graphics, card.icon, this.panelWidth2 - 10, rowY + rowSpan / 2, 0, 3, true);
            if (card.extra != null && card.extra.extraValue != 0) {
                card.drawExtra(graphics, this.panelWidth2 - 28, rowY + rowSpan / 2);
            }

            if (row == this.selectedIndex) {
                drawPanel(graphics, 2 + this.listX, rowY + this.rowHeight - 1);
                graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
                graphics.translate(-this.scrollX, 0);
                graphics.translate(this.listX, 0);
                graphics.setClip(-1000, -1000, 2000, 2000);
                graphics.setClip(this.panelX, this.panelY, this.panelWidth2, this.panelHeight2);
                graphics.translate(0, -this.scrollOffset);
            }
        }

    }

    /**
     * With an empty friend list only a centred hint is drawn; itemCount is used as the row bound,
     * so it must not exceed friendList.size().
     */
    private void drawFriendRows(final Graphics graphics) {
        graphics.setClip(this.panelX, this.panelY, this.panelWidth2, this.panelHeight2);
        graphics.translate(0, -this.scrollOffset);
        if (this.friendList.size() == 0) {
            FontStyle.fontNormal.drawString(graphics, "Bạn có thể kết bạn bằng cách chọn", this.panelX + this.panelWidth2 / 2, this.panelY + this.panelHeight2 / 2 - 10, 2);
            FontStyle.fontNormal.drawString(graphics, "menu Kết bạn trong phòng chờ", this.panelX + this.panelWidth2 / 2, this.panelY + this.panelHeight2 / 2 + 10, 2);
        } else {
            for(int row = 0; row < this.itemCount; ++row) {
                Card card = (Card)this.friendList.elementAt(row);
                int left = this.panelX;
                int iconY = this.panelY + row * this.rowHeight;
                int rowSpan = this.rowHeight - 1;
                int textX = this.panelX + 32;
                int rowY = this.panelY + row * this.rowHeight;
                int barHeight = this.rowHeight - 1;
                FontStyle font = FontStyle.fontNormal;
                if (row == this.selectedIndex) {
                    barHeight = this.selectedHeight;
                    font = FontStyle.fontHighlight;
                    graphics.setClip(2 + this.listX, rowY, this.panelWidth2, rowSpan + this.expandHeight);
                }

                if (row > this.selectedIndex) {
                    iconY += this.expandHeight;
                    rowY += this.expandHeight;
                }

                graphics.setColor(row == this.selectedIndex ? 24725 : 11657202);
                graphics.fillRect(2 + this.listX, rowY, barWidth, barHeight);
                if (row == this.selectedIndex && this.expanded) {
                    card.hoverFrame = 0;
                    card.drawExpanded(graphics, left + 15, iconY + 35);
                } else {
                    card.draw(graphics, (float)left + 15.0F, (float)iconY + 11.0F);
                }

                FontStyle nameFont = row != this.selectedIndex ? FontStyle.fontDesc : FontStyle.fontDescSelected;
                nameFont.drawString(graphics, card.name, textX + 15, rowY + 1, 0);
                font.drawString(graphics, card.getValueText(), textX + 5, rowY + 12, 0);
                if (card.state == 0) {
                    graphics.drawRegion(statBarImage, 0, 0, 7, 7, 0, left + 32 + 5, rowY + 3, 0);
                }

                if (card.state == 1) {
                    graphics.drawRegion(statBarImage, 0, 14, 7, 7, 0, left + 32 + 5, rowY + 3, 0);
                }

                if (card.state == 2) {
                    graphics.drawRegion(statBarImage, 0, 7, 7, 7, 0, left + 32 + 5, rowY + 3, 0);
                }

                IconDrawer.drawSprite(graphics, card.icon, this.panelWidth2 - 10, rowY + rowSpan / 2, 0, 3, true);
                if (card.extra != null && card.extra.extraValue != 0) {
                    card.drawExtra(graphics, this.panelWidth2 - 28, rowY + rowSpan / 2);
                }

                if (row == this.selectedIndex) {
                    drawPanel(graphics, 2 + this.listX, rowY + this.rowHeight - 1);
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

    private void drawEquipRows(final Graphics graphics) {
        graphics.setClip(this.panelX, this.panelY, this.panelWidth2, this.panelHeight2);
        graphics.translate(0, -this.scrollOffset);
        graphics.setColor(0);

        for(int row = 0; row < this.itemCount; ++row) {
            int left = this.panelX;
            int iconY = this.panelY + row * this.rowHeight;
            int rowSpan = this.rowHeight - 1;
            int textX = this.panelX + 32;
            int rowY = this.panelY + row * this.rowHeight;
            int barHeight = this.rowHeight - 1;
            FontStyle font = FontStyle.fontNormal;
            if (row == this.selectedIndex) {
                barHeight = this.selectedHeight;
                font = FontStyle.fontSelected;
                graphics.setClip(2 + this.listX, rowY, this.panelWidth2, rowSpan + this.expandHeight);
            }

            if (row > this.selectedIndex) {
                iconY += this.expandHeight;
                rowY += this.expandHeight;
            }

            graphics.setColor(row == this.selectedIndex ? 24725 : 11657202);
            graphics.fillRect(2 + this.listX, rowY, barWidth, barHeight);
            // Empty slots still get their background bar but no icon or label.
            if (Card.equipSlots[row] != null) {
                // Kind 5 icons shift right by 5 and kinds 10 and 12 shift left by 5; this
                // equipment and bag layout must be kept in step.
                int iconX = left + 16 + (Card.equipSlots[row].template.kind == 5 ? 5 : 0) + (Card.equipSlots[row].template.kind != 10 && Card.equipSlots[row].template.kind != 12 ? 0 : -5);
                int iconCenterY = iconY + rowSpan / 2;
                IconDrawer.drawSprite(graphics, Card.equipSlots[row].template.iconId, iconX, iconCenterY, 0, 3, true);
                int labelShift = Card.equipSlots[row].template.kind == 5 ? 7 : 0;
                font.drawString(graphics, Card.equipSlots[row].template.label + (Card.equipSlots[row].bonus > 0 ? " +" + Card.equipSlots[row].bonus : ""), textX + 5 + labelShift + (Card.equipSlots[row].template.kind == 5 ? 5 : 0), rowY + 5, 0);
                if (Card.equipSlots[row].quantity > 1) {
                    FontStyle.fontCount.drawString(graphics, String.valueOf(Card.equipSlots[row].quantity), left + 23, iconY + 10, 0, FontStyle.fontNormal);
                }
            }

            // drawItemEffects also restores the translation and clip, so it must run after the
            // selected row even when the slot is empty.
            if (row == this.selectedIndex) {
                this.drawItemEffects(graphics, rowY, Card.equipSlots[row]);
            }
        }

    }

    private void drawStringRows(final Graphics graphics) {
        graphics.setClip(this.panelX, this.panelY, this.panelWidth2, this.panelHeight2);
        graphics.translate(0, -this.scrollOffset);
        graphics.setColor(0);
        // itemCount must not exceed actionNames.length, or actionNames[row] throws.
        if (actionNames.length != 0) {
            for(int row = 0; row < this.itemCount; ++row) {
                int rowSpan = rowHeight - 1;
                int rowY = this.panelY + row * rowHeight;
                int barHeight = rowHeight - 1;
                FontStyle font = FontStyle.fontItem;
                if (row == this.selectedIndex) {
                    barHeight = this.selectedHeight;
                    font = FontStyle.fontSelected;
                    graphics.setClip(2 + this.listX, rowY, this.panelWidth2, rowSpan + this.expandHeight);
                }

                if (row > this.selectedIndex) {
                    rowY += this.expandHeight;
                }

                graphics.setColor(row == this.selectedIndex ? 24725 : 11657202);
                graphics.fillRect(2 + this.listX, rowY, barWidth, barHeight);
                font.drawString(graphics, actionNames[row], this.panelX + (this.panelWidth2 >> 1), rowY + 5, 2);
                if (row == this.selectedIndex) {
                    drawPanel(graphics, 2 + this.listX, rowY + rowHeight - 1);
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

    private void drawBagRows(final Graphics graphics) {
        // Every exception in bag drawing is swallowed, so a bad row silently stops the rest of the
        // list from being drawn for that frame.
        try {
            graphics.setClip(this.panelX, this.panelY, this.panelWidth2, this.panelHeight2);
            graphics.translate(0, -this.scrollOffset);
            graphics.setColor(0);
            // An empty bag array shows one message line and draws no rows.
            if (Card.bagItems.length == 0) {
                FontStyle.fontNormal.drawString(graphics, "Balô bị hỏng cmnr!", this.panelX + 5, this.panelY + 5, 0);
                return;
            }

            for(int row = 0; row < this.itemCount; ++row) {
                int left = this.panelX;
                int iconY = this.panelY + row * this.rowHeight;
                int rowSpan = this.rowHeight - 1;
                int textX = this.panelX + 32;
                int rowY = this.panelY + row * this.rowHeight;
                int barHeight = this.rowHeight - 1;
                FontStyle font = FontStyle.fontNormal;
                if (row == this.selectedIndex) {
                    barHeight = this.selectedHeight;
                    font = FontStyle.fontSelected;
                    graphics.setClip(2 + this.listX, rowY, this.panelWidth2, rowSpan + this.expandHeight);
                }

                if (row > this.selectedIndex) {
                    iconY += this.expandHeight;
                    rowY += this.expandHeight;
                }

                graphics.setColor(row == this.selectedIndex ? 24725 : 11657202);
                graphics.fillRect(2 + this.listX, rowY, barWidth, barHeight);
                if (Card.bagItems[row] != null) {
                    int iconX = left + 16 + (Card.bagItems[row].template.kind == 5 ? 5 : 0) + (Card.bagItems[row].template.kind != 10 && Card.bagItems[row].template.kind != 12 ? 0 : -5);
                    int iconCenterY = iconY + rowSpan / 2;
                    IconDrawer.drawSprite(graphics, Card.bagItems[row].template.iconId, iconX, iconCenterY, 0, 3, true);
                    int labelShift = Card.bagItems[row].template.kind == 5 ? 7 : 0;
                    font.drawString(graphics, Card.bagItems[row].template.label + (Card.bagItems[row].bonus > 0 ? " +" + Card.bagItems[row].bonus : ""), textX + 5 + labelShift + (Card.bagItems[row].template.kind == 5 ? 5 : 0), rowY + 5, 0);
                    if (Card.bagItems[row].quantity > 1) {
                        FontStyle.fontBadge.drawString(graphics, String.valueOf(Card.bagItems[row].quantity), left + 23, iconY + 10, 0);
                    }
                }

                if (row == this.selectedIndex) {
                    this.drawItemEffects(graphics, rowY, Card.bagItems[row]);
                }
            }

        } catch (Exception e) {
        }
    }

    private void drawSkillSlotRows(final Graphics graphics) {
        graphics.setClip(this.panelX, this.panelY, this.panelWidth2, this.panelHeight2);
        graphics.translate(0, -this.scrollOffset);
        graphics.setColor(0);

        for(int row = 0; row < this.itemCount; ++row) {
            int left = this.panelX;
            int iconY = this.panelY + row * this.rowHeight;
            int rowSpan = this.rowHeight - 1;
            int textX = this.panelX + 32;
            int rowY = this.panelY + row * this.rowHeight;
            int barHeight = this.rowHeight - 1;
            FontStyle font = FontStyle.fontNormal;
            if (row == this.selectedIndex) {
                barHeight = this.selectedHeight;
                font = FontStyle.fontSelected;
                graphics.setClip(2 + this.listX, rowY, this.panelWidth2, rowSpan + this.expandHeight);
            }

            if (row > this.selectedIndex) {
                iconY += this.expandHeight;
                rowY += this.expandHeight;
            }

            graphics.setColor(row == this.selectedIndex ? 24725 : 11657202);
            graphics.fillRect(2 + this.listX, rowY, barWidth, barHeight);
            if (Card.skillSlots[row] != null) {
                IconDrawer.drawSprite(graphics, Card.skillSlots[row].template.iconId, left + 16, iconY + rowSpan / 2, 0, 3, true);
                int labelShift = Card.skillSlots[row].template.kind == 5 ? 7 : 0;
                font.drawString(graphics, Card.skillSlots[row].template.label + (Card.skillSlots[row].bonus > 0 ? " +" + Card.skillSlots[row].bonus : ""), textX + 5 + labelShift, rowY + 5, 0);
            }

            if (row == this.selectedIndex) {
                this.drawItemEffects(graphics, rowY, Card.skillSlots[row]);
            }
        }

    }

    /**
     * Sockets are drawn only while expanded: filled sockets show their stored icon id and the rest
     * show the empty socket image, each 14 pixels apart.
     */
    private void drawItemEffects(final Graphics graphics, final int y, final Item2 item) {
        int slotX = this.listX + 45;
        if (this.expanded && item != null && item.slotCount > 0) {
            for(int slot = 0; slot < item.slotCount; ++slot) {
                if (slot < item.slotIcons.size()) {
                    // Each slotIcons element must print as a decimal integer; otherwise parseInt
                    // throws NumberFormatException.
                    IconDrawer.drawSprite(graphics, Integer.parseInt(item.slotIcons.elementAt(slot).toString()), slotX, y + 18, 0, 0, true);
                } else {
                    graphics.drawImage(socketImage, slotX, y + 18, 0);
                }

                slotX += 14;
            }
        }

        drawPanel(graphics, 2 + this.listX, y + rowHeight - 1);
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        graphics.translate(-this.scrollX, 0);
        graphics.translate(this.listX, 0);
        // Unlike the row methods, no wide clip is set first, so this clip is intersected with
        // whatever clip is still active.
        graphics.setClip(this.panelX, this.panelY, this.panelWidth2, this.panelHeight2);
        graphics.translate(0, -this.scrollOffset);
    }

    private void drawHeaderTitle(final Graphics graphics) {
        graphics.setColor(14434);
        graphics.fillRect(this.listX + 1, 0, panelWidth - 2, 30);
       
        switch(this.currentTab) {
        case 0:
        case 1:
        case 2:
        case 5:
        case 16:
        case 18:
        case 19:
        case 20:
        case 21:
        case 23:
        case 24:
            int tabX = this.cursorStep;

            // Tabs are laid out left to right with a gap of cursorStep and width cachedRowCount;
            // the selected tab blinks, showing its highlight on 6 of every 8 frames.
            for(int tab = 0; tab < currentItems.length; ++tab) {
                graphics.setColor(tab == this.selectedIndex2 ? 6805896 : 16773296);
                if (tab == this.selectedIndex2 && MainCanvas.frameCounter % 8 > 1) {
                    // More than four tabs switches to the narrower tab images.
                    if (currentItems.length > 4) {
                        graphics.drawImage(MenuScreen.frameIcon, tabX, 2, 0);
                    } else {
                        graphics.drawImage(MenuScreen.selectedSlotImage, tabX, 2, 0);
                    }
                } else if (currentItems.length > 4) {
                    graphics.drawImage(MenuScreen.activeTabImage, tabX, 2, 0);
                } else {
                    graphics.drawImage(MenuScreen.emptySlotImage, tabX, 2, 0);
                }

                FontStyle font = FontStyle.fontCenter;
                // An empty second caption puts the first caption on one centred line; otherwise
                // both lines are stacked.
                if (!currentItems[tab][1].equals("")) {
                    font.drawString(graphics, currentItems[tab][0], tabX + this.cachedRowCount / 2, 4, 2);
                    font.drawString(graphics, currentItems[tab][1], tabX + this.cachedRowCount / 2, 15, 2);
                } else {
                    font.drawString(graphics, currentItems[tab][0], tabX + this.cachedRowCount / 2, 10, 2);
                }

                tabX = tabX + this.cursorStep + this.cachedRowCount;
            }

            return;
        case 4:
        	FontStyle.fontTitle.drawString(graphics, "Hành trang", this.listX + (barWidth>>1), 10, 2);
            return;
        case 6:
            FontStyle.fontTitle.drawString(graphics, Strings.tabTitle(), this.listX + (barWidth>>1), 10, 2);
            return;
        case 7:
            FontStyle.fontTitle.drawString(graphics, "Tiềm năng: " + this.buyQuantity + " điểm", this.listX + (barWidth>>1), 10, 2);
            return;
        case 8:
            FontStyle.fontTitle.drawString(graphics, "Danh sách phòng", this.listX + (barWidth>>1), 10, 2);
            return;
        case 9:
            FontStyle.fontTitle.drawString(graphics, "Bạn bè", this.listX + (barWidth>>1), 10, 2);
            return;
        case 10:
            FontStyle.fontTitle.drawString(graphics, "Bảng xếp hạng", this.listX + (barWidth>>1), 10, 2);
            return;
        case 11:
            FontStyle.fontTitle.drawString(graphics, "Nhiệm vụ", this.listX + (barWidth>>1), 10, 2);
            return;
        case 13:
            return;
        case 14:
            FontStyle.fontTitle.drawString(graphics, "Nạp tiền", this.listX + (barWidth>>1), 10, 2);
            return;
        case 15:
            FontStyle.fontTitle.drawString(graphics, "Biệt đội", this.listX + (barWidth>>1), 10, 2);
            return;
        case 17:
        	FontStyle.fontTitle.drawString(graphics, "Chọn map", this.listX + (barWidth>>1), 10, 2);
        	return;
        case 22:
            FontStyle.fontTitle.drawString(graphics, "Thành tích", this.listX + (barWidth>>1), 10, 2);
            return;
        case 25:
            // This case breaks instead of returning, which ends the switch just the same.
            FontStyle.fontTitle.drawString(graphics, Strings.modeTitle() + " " + WorldScreen.screenMode, this.listX + (barWidth>>1), 10, 2);
            break;
        case 26:
            FontStyle.fontTitle.drawString(graphics, "Chọn chiến trường", this.listX + (barWidth>>1), 10, 2);
            return;
        case 27:
            FontStyle.fontTitle.drawString(graphics, "Tiền cược", this.listX + (barWidth>>1), 10, 2);
            return;
        case 28:
        case 29:
            FontStyle.fontTitle.drawString(graphics, "Thông tin cá nhân", this.listX + (barWidth>>1), 10, 2);
            return;
        default:
            break;
        }
    }
    
    /**
     * Draws a white panel with a 1-pixel black border and rounded corners, built from two crossed
     * rectangles plus the corner sprite flipped or rotated for each corner.
     */
    public static void drawFrame(final Graphics graphics, final int x, final int y, final int width, final int height) {
        graphics.setColor(0);
        graphics.fillRect(x + 6, y, width - 14 + 1, height);
        graphics.fillRect(x, y + 6, width, height - 12 + 1);
        graphics.setColor(16777215);
        graphics.fillRect(x + 6, y + 1, width - 12, height - 2);
        graphics.fillRect(x + 1, y + 6, width - 2, height - 12);
        graphics.drawRegion(MenuScreen.frameImage, 0, 0, 7, 6, 0, x, y, 0);
        graphics.drawRegion(MenuScreen.frameImage, 0, 0, 7, 6, 2, x + width - 7, y, 0);
        graphics.drawRegion(MenuScreen.frameImage, 0, 0, 7, 6, 6, x, y + height - 7, 0);
        graphics.drawRegion(MenuScreen.frameImage, 0, 0, 7, 6, 3, x + width - 7, y + height - 6, 0);
 	}
    
    /**
     * Closes the menu: clears the side slot only if this menu holds it and resets drag and detail
     * state.
     */
    public final void hide() {
        if (MainCanvas.currentScreen instanceof GameMode) {
            MainCanvas.gameScene.modified = false;
        }
        
        if (this == MainCanvas.sideItem) {
            MainCanvas.sideItem = null;
        }
        
        MainCanvas.resetPointerState();
        this.collapsedHeight = 0;
        this.detailOffset = 0;
        this.dragging = false;
        // Leaving the pet skill view of tab 21 reloads the skill list and resets the scroll; with
        // pointer input nothing is selected (-1), otherwise row 0 is.
        if (this.currentTab == 21 && this.selectedIndex2 == 1 && this.hasSelectedPet) {
            this.hasSelectedPet = false;
            this.refreshSkillList();
            this.cursorX = 0;
            this.scrollOffset = 0;
            this.selectedIndex = MainCanvas.hasPointerEvents ? -1 : 0;
        } else {
            this.allowNone = false;
            this.resetScroll = true;
        }
	}


}
