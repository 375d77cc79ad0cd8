package unnamed;
import javax.microedition.lcdui.Image;

public final class MenuScreen implements ActionHandler {
    public int index;

    private int cursorIndex;
    private int tabOffset;
    public static Image statBarImage = MainCanvas.loadImage("/gui/stat.png");
    public int selectedIndex2;
    private int[] goodLevels;
    public String[][] categoryLabels = {{"V\u1eadt", "ph\u1ea9m"}, {"Trang", "b\u1ecb"}, {"\u0110\u1eb7c", "bi\u1ec7t"},
            {"Bi\u1ec7t", "\u0111\u1ed9i"}};

    public int itemCount;
    private Item2 selectedItem;
    private int selectedIndex;
    private int menuX;
    private int buyQuantity;
    private int menuY;
    private int momentumDelta;
    private int menuWidth;
    private int extraOffset;
    private MenuList menuItems;
    private String[][] detailRows;

    private void openGemSocketMenu() {
        // Each open*Menu method does nothing unless the index is in range and the slot holds an
        // item. A null slot leaves menuItems unchanged.
        if (this.selectedIndex != -1 && this.selectedIndex < this.itemCount
                && Actor.gemSockets[this.selectedIndex] != null) {
            this.menuItems = new MenuList("");
            this.menuItems.addElement(new MenuItem("Nh\u1eadp ng\u1ecdc", this, 2002, null));
            this.menuItems.addElement(new MenuItem("H\u1ee7y nh\u1eadp", this, 2003, null));
            showSkillDetail(Actor.gemSockets[this.selectedIndex]);
        }
    }

    private void openStorageMenu() {
        if (this.selectedIndex != -1 && this.selectedIndex < this.itemCount
                && Actor.storage[this.selectedIndex] != null) {
            this.menuItems = new MenuList("cmd do fire inventory");
            this.menuItems.addElement(new MenuItem("L\u1ea5y ra", this, 1053, null));
            showSkillDetail(Actor.storage[this.selectedIndex]);
        }
    }

    private void openBagMenu() {
        if (this.selectedIndex != -1 && this.selectedIndex < this.itemCount && Actor.bag[this.selectedIndex] != null) {
            this.menuItems = new MenuList("cmd do fire balo");
            // Inside a battle, a bag item can be used; outside one it can only be deleted.
            if (MainCanvas.currentScreen instanceof BattleScreen) {
                this.menuItems.addElement(new MenuItem("S\u1eed d\u1ee5ng", this, 1057, null));
            } else {
                this.menuItems.addElement(new MenuItem("X\u00f3a", this, 1056, null));
            }
            showSkillDetail(Actor.bag[this.selectedIndex]);
        }
    }

    private void openAttachGemMenu() {
        if (this.selectedIndex != -1 && this.selectedIndex < this.itemCount
                && Actor.attached[this.selectedIndex] != null) {
            this.menuItems = new MenuList("");
            this.menuItems.addElement(new MenuItem("\u0110\u00ednh ng\u1ecdc", this, 1098, null));
            this.menuItems.addElement(new MenuItem("H\u1ee7y \u0111\u00ednh", this, 1099, null));
            showSkillDetail(Actor.attached[this.selectedIndex]);
        }
    }

    private void buildMenuLabels() {
        // One wrapped caption is built per menu entry, at width 36, so detailRows always lines up
        // with menuItems by index.
        detailRows = new String[menuItems.size()][];
        for (int row = 0; row < menuItems.size(); ++row) {
            MenuItem entry = (MenuItem) menuItems.elementAt(row);
            detailRows[row] = Fonts.bodyFont.wrap(entry.caption, 36);
        }
    }

    private void openEquipMenu() {
        if (this.selectedIndex != -1 && this.selectedIndex < this.itemCount) {
            // Indexes below 7 are equipped slots. From 7 upward they map into inventory at
            // selectedIndex - 7, so index 7 is inventory[0].
            if (this.selectedIndex < 7) {
                if (Actor.equipped[this.selectedIndex] != null) {
                    this.menuItems = new MenuList("cmd o fire my equip");
                    this.menuItems.addElement(new MenuItem("Th\u00e1o ra", this, 1050, null));
                    this.menuItems.addElement(new MenuItem("S\u1eed d\u1ee5ng", this, 1093, null));
                    Item2 item = Actor.equipped[this.selectedIndex];
                    String text = "";
                    if (item.stats != null) {
                        for (int idx = 0; idx < item.stats.length; ++idx) {
                            String part;
                            // Codes 15, 16 and 17 are left out of the text, matching the filter in
                            // showItemInfo.
                            if (item.stats[idx].kind.code != 15
                                    && item.stats[idx].kind.code != 16
                                    && item.stats[idx].kind.code != 17) {
                                part = item.stats[idx].describe();
                                if (!part.equals("")) {
                                    // The first listed stat gets no leading newline. If stat 0 is
                                    // skipped or describes to "", the text starts with "\n".
                                    if (idx == 0) {
                                        text = new StringBuffer(String.valueOf(text)).append("|0|").append(0)
                                                .append("|").append(part).toString();
                                    } else {
                                        text = new StringBuffer(String.valueOf(text)).append("\n|0|").append(0)
                                                .append("|").append(part).toString();
                                    }
                                }
                            }
                        }
                    }
                    // The level requirement and the "--" divider are always added. They appear
                    // even when the item has no stats, and then the text begins with "\n".
                    String withLevel = new StringBuffer(String.valueOf(text))
                            .append("\n|0|").append(0).append("|")
                            .append("C\u1ea5p \u0111\u1ed9 y\u00eau c\u1ea7u: ").append(item.info.levelReq)
                            .toString();
                    String withDash = new StringBuffer(String.valueOf(withLevel)).append("\n")
                            .append("--").toString();
                    // The line tagged |3| carries info.value after the divider. showItemInfo
                    // builds the same footer.
                    showMessage(new StringBuffer(String.valueOf(withDash)).append("\n|3|")
                            .append(item.info.value).toString(), item);
                }
            } else if (Actor.inventory[this.selectedIndex - 7] != null) {
                this.menuItems = new MenuList("cmd do fire my equip");
                // Side panel kinds 19 and 20 lead to the gem and attach options. Kind 24 offers
                // only the tooltip action, and any other panel gets the equip, store and sell
                // actions.
                if (MainCanvas.sidePanel != null && (MainCanvas.sidePanel.kind == 19
                        || MainCanvas.sidePanel.kind == 20)) {
                    Item2 item;
                    // Opened items offer neither equip nor use. Type 12 never gets equip, and
                    // types 12, 14 and 15 get the gem-insert action (2000) in place of use.
                    if (!(item = Actor.inventory[this.selectedIndex - 7]).opened) {
                        if (item.info.type != 12) {
                            this.menuItems.addElement(new MenuItem("Trang b\u1ecb", this, 1051, null));
                        }
                        if (item.info.type != 12 && item.info.type != 14 && item.info.type != 15) {
                            this.menuItems.addElement(new MenuItem("S\u1eed d\u1ee5ng", this, 1059, null));
                        } else {
                            this.menuItems.addElement(new MenuItem("Nh\u1eadp ng\u1ecdc", this, 2000, item));
                        }
                    }
                    // An item that is already attached in any of slots 0 to 3 offers only detach
                    // (1100), whatever its other state.
                    if (item == Actor.attached[0]) {
                        this.menuItems.addElement(new MenuItem("H\u1ee7y \u0111\u00ednh", this, 1100, item));
                    } else if (item == Actor.attached[1]) {
                        this.menuItems.addElement(new MenuItem("H\u1ee7y \u0111\u00ednh", this, 1100, item));
                    } else if (item == Actor.attached[2]) {
                        this.menuItems.addElement(new MenuItem("H\u1ee7y \u0111\u00ednh", this, 1100, item));
                    } else if (item == Actor.attached[3]) {
                        this.menuItems.addElement(new MenuItem("H\u1ee7y \u0111\u00ednh", this, 1100, item));
                    } else if (!item.sealed && item.info.type != 10) {
                        if (!item.opened) {
                            // Attaching is offered while a free socket remains, or always for type
                            // 12.
                            if (item.maxSockets - item.sockets.size() > 0 || item.info.type == 12) {
                                this.menuItems.addElement(new MenuItem("\u0110\u00ednh ng\u1ecdc", this, 1097, Actor.inventory[this.selectedIndex - 7]));
                            }
                        } else {
                            this.menuItems.addElement(new MenuItem("\u0110\u00f3ng", this, 2001, null));
                        }
                    }
                } else if (MainCanvas.sidePanel != null && MainCanvas.sidePanel.kind == 24) {
                    this.menuItems.addElement(new MenuItem(Strings.tooltip, this, 7000, Actor.inventory[this.selectedIndex - 7]));
                } else {
                    Item2 item;
                    if ((item = Actor.inventory[this.selectedIndex - 7]).info.type == 10) {
                        // Items with id 220 or 221 can be put in the bag even when bound, but only
                        // while the bag holds fewer than 2 of that id. For any other unbound item
                        // countItemsOfType returns -1, so the limit always passes.
                        if ((!item.bound || item.info.id == 220 || item.info.id == 221)
                                && countItemsOfType(item.info.id) < 2) {
                            this.menuItems.addElement(new MenuItem("C\u1ea5t v\u00e0o bal\u00f4", this, 1054, null));
                        }
                    } else if (item.info.type == 5) {
                        this.menuItems.addElement(new MenuItem("Trang b\u1ecb", this, 1051, null));
                        if ((!item.bound || item.info.id == 220 || item.info.id == 221)
                                && countItemsOfType(item.info.id) < 2) {
                            this.menuItems.addElement(new MenuItem("C\u1ea5t v\u00e0o bal\u00f4", this, 1054, null));
                        }
                    } else {
                        this.menuItems.addElement(new MenuItem("Trang b\u1ecb", this, 1051, null));
                    }
                    this.menuItems.addElement(new MenuItem("C\u1ea5t v\u00e0o r\u01b0\u01a1ng", this, 1052, null));
                    // sidePanel is dereferenced here without a null check, unlike the two branches
                    // above. Panel kinds 0 and 1 offer sell; all other kinds offer use.
                    if (MainCanvas.sidePanel.kind != 1 && MainCanvas.sidePanel.kind != 0) {
                        this.menuItems.addElement(new MenuItem("S\u1eed d\u1ee5ng", this, 1059, null));
                    } else {
                        this.menuItems.addElement(new MenuItem("B\u00e1n", this, 1058, null));
                    }
                }
                showSkillDetail(Actor.inventory[this.selectedIndex - 7]);
            }
        }
    }

    // Counts bag items with id 220 or 221; any other id gives -1.
    private static int countItemsOfType(int id) {
        if (id != 220 && id != 221) {
            return -1;
        } else {
            int count220 = 0;
            int count221 = 0;
            for (int k = 0; k < Actor.bag.length; ++k) {
                if (Actor.bag[k] != null) {
                    if (Actor.bag[k].info.id == 220) {
                        ++count220;
                    }
                    if (Actor.bag[k].info.id == 221) {
                        ++count221;
                    }
                }
            }
            if (id == 220) {
                return count220;
            } else if (id == 221) {
                return count221;
            } else {
                return -1;
            }
        }
    }

    private Item2 getSelectedItem() {
        if (selectedIndex == -1) {
            return null;
        } else {
            // selectedIndex2 chooses the slot array and selectedIndex the entry. The method
            // returns null only when nothing is selected; an in-range but empty slot also yields
            // null.
            return Actor.slots[selectedIndex2][selectedIndex];
        }
    }

    private void showItemInfo(Item2 item) {

        String text = "";
        if (item.stats != null) {

            StatEntry[] filtered = copyStats(item.stats);

            // Relative stats are stripped from the copy before the combo is applied, so a reopened
            // item does not keep relative entries from an earlier view.
            for (int idx = 0; idx < item.stats.length; ++idx) {
                if (item.stats[idx].relative) {
                    filtered = removeStat(filtered, item.stats[idx]);
                }
            }

            // The item's own stats array is replaced here. The view therefore changes the item,
            // not just the text.
            item.stats = copyStats(filtered);

            // When this returns true, the display below shows each stat's amount as a signed
            // suffix and colours it. Otherwise it uses plain describe() text.
            boolean comboApplied = MenuScreen.applySkillCombo(item);

            for (int idx = 0; idx < item.stats.length; ++idx) {

                if (item.stats[idx].kind.code != 15
                        && item.stats[idx].kind.code != 16
                        && item.stats[idx].kind.code != 17) {

                    String sica;
                    if (!comboApplied) {
                        if (!(sica = item.stats[idx].describe()).equals("")) {
                            // Same rule as in the equipped branch: only index 0 omits the newline,
                            // so a skipped first stat leaves a leading line break.
                            if (idx != 0) {
                                text = new StringBuffer(String.valueOf(text)).append("\n").toString();
                            }
                            text = new StringBuffer(String.valueOf(text)).append("|0|").append(0).append("|")
                                    .append(sica).toString();
                        }
                    } else {

                        // Relative stats show only their scaled description and no amount suffix,
                        // but they are still coloured by the sign of amount.
                        if (item.stats[idx].relative) {
                            sica = item.stats[idx].describeScaled();
                        } else if (item.stats[idx].amount != 0) {
                            // A positive amount gets an explicit "+"; a negative one already
                            // carries its "-". For example, 5 gives " (+5)" and -3 gives " (-3)".
                            sica = new StringBuffer(String.valueOf(item.stats[idx].describe())).append(" (")
                                    .append(item.stats[idx].amount > 0 ? "+" : "")
                                    .append(item.stats[idx].amount).append(")").toString();
                        } else {
                            sica = item.stats[idx].describe();
                        }
                        if (!sica.equals("")) {
                            if (idx != 0) {
                                text = new StringBuffer(String.valueOf(text)).append("\n").toString();
                            }
                            // Colour code: 1 for a raised value, 7 for a lowered one, 0 otherwise
                            if (item.stats[idx].amount > 0) {
                                text = new StringBuffer(String.valueOf(text)).append("|1|").append(0).append("|")
                                        .append(sica).toString();
                            } else if (item.stats[idx].amount < 0) {
                                text = new StringBuffer(String.valueOf(text)).append("|7|").append(0).append("|")
                                        .append(sica).toString();
                            } else {
                                text = new StringBuffer(String.valueOf(text)).append("|0|").append(0).append("|")
                                        .append(sica).toString();
                            }
                        }
                    }
                }
            }
        }

        String withLevel = new StringBuffer(String.valueOf(text)).append("\n|0|").append(0).append("|")
                .append("C\u1ea5p \u0111\u1ed9 y\u00eau c\u1ea7u: ").append(item.info.levelReq).toString();
        String withDash = new StringBuffer(String.valueOf(withLevel)).append("\n").append("--").toString();
        showMessage(new StringBuffer(String.valueOf(withDash)).append("\n|3|").append(item.info.value).toString(), item);
    }

}
