/*
 * Lets a player build a new character. It picks random starting head, body and weapon choices,
 * then shows a preview actor, a name field and three option rows, and sends the result to the
 * server. Every choice change follows the same steps: advance and wrap the index in selections,
 * write part ids onto Actor.current through setPart, then rebuild statValues. The body choice also
 * sets leg, back and mask from rows 4, 3 and 5 of options. selectedRow ties input together: -1
 * means the name field has focus, and 0–2 means a highlighted option row. Pointer devices change
 * rows by tapping, and keypad devices move selectedRow with up/down and cycle it through event
 * 1001.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class CharacterSelectScreen extends GameScreen implements ActionHandler {
    /**
     * Top-left corner of the 176x176 popup, centred on screen in the constructor. Every row,
     * button, label and the preview are placed as offsets from it.
     */
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    private AccountInfo nameField;
    private MenuItem startButton;
    /**
     * -1 while the name field has focus, otherwise the highlighted option row 0–2. Keys reach the
     * name field only at -1, and event 1001 does nothing at -1.
     */
    private int selectedRow;
    /**
     * Current index into options rows 0–2, in the head, body, weapon order that setPart uses. The
     * body index also picks the statValues row and the entries taken from options rows 3–5.
     */
    private int[] selections = new int[3];
    /**
     * Part ids per choice. Rows 0–2 are the selectable head, body and weapon lists. Rows 3, 4 and
     * 5 are never selected directly; they are indexed with the body choice, so they must stay as
     * long as row 1 (5 entries).
     */
    private int[][] options = new int[][]{
            new int[]{0, 6, 11, 16, 21},
            new int[]{8, 2, 17, 22, 12},
            new int[]{57, 27, 54},
            new int[]{10, 4, 20, 25, 15},
            new int[]{7, 1, 18, 23, 13},
            new int[]{9, 3, 19, 24, 14}
    };
    /**
     * Indexed by weapon choice and added to column 2 of the current body's stat row. rowCostsB
     * does the same for column 5.
     */
    private int[] rowCostsA = new int[]{280, 125, 70};
    private int[] rowCostsB = new int[]{280, 250, 350};
    /**
     * Indexed by weapon choice and used only for the label drawn above the preview.
     */
    private int[] ammoCounts = new int[]{1, 2, 3};
    /**
     * One stat row per body choice, with six columns drawn as icons in paint. These are only the
     * base values, because every change rebuilds the table before adding the weapon bonuses.
     */
    private int[][] statValues = new int[][]{
            new int[]{400, 0, 0, 0, 0, 0},
            new int[]{0, 20, 0, 0, 0, 0},
            new int[]{0, 0, 20, 0, 0, 0},
            new int[]{0, 0, 0, 40, 0, 0},
            new int[]{0, 0, 0, 0, 40, 0}
    };
    /**
     * Labels for option rows 0–2. Their lengths bound the random start choices, and each matches
     * the length of the same options row (5, 5, 3).
     */
    private static String[][] optionNames = new String[][]{
            new String[]{"Tóc xanh", "Tóc đen", "Tóc cam", "Tóc lá cây", "Tóc xanh dạ"},
            new String[]{"SWAT", "SAS", "SEAL", "DELTA", "CYBER"},
            new String[]{"AT", "K98", "MG42"}
    };

    /**
     * Writes a part id onto the Actor.current field chosen by row: 0 sets head, 1 sets body, 2
     * sets weapon. Any other row changes nothing.
     */
    private static void setPart(short value, int personaId) {
        MathUtil.flush();
        if (personaId == 0) {
            Actor.current.headPart = value;
        }

        if (personaId == 1) {
            Actor.current.bodyPart = value;
        }

        if (personaId == 2) {
            Actor.current.weaponPart = value;
        }

    }

    public CharacterSelectScreen() {
        panelWidth = 176;
        panelHeight = 176;
        // Centres the panel. The subtraction binds before >>, so a 240-wide screen gives (240 -
        // 176) >> 1 = 32. panelY is then raised 6 px.
        panelX = GameScreen.screenWidth - panelWidth >> 1;
        panelY = GameScreen.screenHeight - panelHeight >> 1;
        panelY -= 6;
        // A fresh actor serves as the preview and as the source of the part ids sent on event
        // 1000.
        Actor.current = new Actor();
        Actor.current.state = 0;
        // Random start choices, bounded by each row's label count.
        selections[0] = MathUtil.random(0, optionNames[0].length);
        selections[1] = MathUtil.random(0, optionNames[1].length);
        selections[2] = MathUtil.random(0, optionNames[2].length);

        for (int i = 0; i < 3; i++) {
            int choice = selections[i];
            short partId = (short) options[i][choice];
            setPart(partId, i);
            // The body choice also drives leg, back and mask, so these three always follow the
            // chosen body.
            if (i == 1) {
                Actor.current.legPart = (short) options[4][choice];
                Actor.current.backPart = (short) options[3][choice];
                Actor.current.maskPart = (short) options[5][choice];
                StringBuffer log = new StringBuffer(">>> body=");
                log.append(Actor.current.bodyPart).append(", leg=").append(Actor.current.legPart);
                MathUtil.flush();
            }
        }

        // The table is rebuilt from base values before the bonuses are added, because += on the
        // previous table would stack bonuses. Example: body 2 with weapon 0 gives column 2 = 20 +
        // 280 = 300 and column 5 = 0 + 280 = 280.
        statValues = new int[][]{
                new int[]{400, 0, 0, 0, 0, 0},
                new int[]{0, 20, 0, 0, 0, 0},
                new int[]{0, 0, 20, 0, 0, 0},
                new int[]{0, 0, 0, 40, 0, 0},
                new int[]{0, 0, 0, 0, 40, 0}
        };
        statValues[selections[1]][2] += rowCostsA[selections[2]];
        statValues[selections[1]][5] += rowCostsB[selections[2]];
        // Preview anchor. paint centres the bubble here and draws the ammo label 60 px above it.
        Actor.current.posX = panelX + 43;
        Actor.current.posY = panelY + 110;
        nameField = new AccountInfo();
        nameField.x = panelX + 16;
        nameField.y = panelY + 10;
        nameField.width = 138;
        nameField.height = GameScreen.hudHeight + 2;
        nameField.label = "Tên nhân vật";
        nameField.focused = true;
        selectedRow = -1;
        // The left soft button; onAction event 1000 sends the character to the server.
        startButton = new MenuItem("Bắt đầu", this, 1000, null);
        startButton.x = MainCanvas.screenWidth / 2 - 38;
        // Places the button 3 px under the panel when its 24 px height still fits, otherwise pins
        // it to the bottom edge. Example: a height of 220 gives panelY = 22 - 6 = 16, and 16 + 176
        // + 27 = 219 ≤ 220, so y = 195.
        if (panelY + panelHeight + 24 + 3 <= GameScreen.screenHeight) {
            startButton.y = panelY + panelHeight + 3;
        } else {
            startButton.y = GameScreen.screenHeight - 24;
        }

        leftButton = startButton;
        // Keypad devices need a center button (event 1001) to cycle the highlighted row. Pointer
        // devices tap the rows instead.
        if (!MainCanvas.hasPointerEvents) {
            centerButton = new MenuItem("", this, 1001, null);
        }

        statValues = new int[][]{
                new int[]{400, 0, 0, 0, 0, 0},
                new int[]{0, 20, 0, 0, 0, 0},
                new int[]{0, 0, 20, 0, 0, 0},
                new int[]{0, 0, 0, 40, 0, 0},
                new int[]{0, 0, 0, 0, 40, 0}
        };
        statValues[selections[1]][2] += rowCostsA[selections[2]];
        statValues[selections[1]][5] += rowCostsB[selections[2]];
    }

    /**
     * Sets the right soft button before super.show() makes this the current screen. Pointer
     * devices get a logout button (event 2000) in the top-left corner, while keypad devices reuse
     * the name field's own command.
     */
    public final void show() {
        MenuScreen.loadItemImages();
        if (MainCanvas.hasPointerEvents) {
            rightButton = new MenuItem(Strings.getLogoutLabel(), this, 2000, null);
            rightButton.style = MenuItem.cornerStyle;
            rightButton.x = 5;
            rightButton.y = 5;
        } else {
            rightButton = nameField.command;
        }

        super.show();
    }

    /**
     * While the name field has focus, each key goes to the field first and the right button is
     * re-read from it; then the base handler runs.
     */
    public final void onKey(int keyCode) {
        if (selectedRow == -1) {
            nameField.handleKey(keyCode);
            rightButton = nameField.command;
        }

        super.onKey(keyCode);
    }

    public final void update() {
        Actor.current.updateAI();
        nameField.update();
        if (MainCanvas.hasPointerEvents) {
            // A tap inside the name field opens it and clears tapPending, so the same tap is not
            // handled again.
            if (MainCanvas.isPointerInRect(nameField.x, nameField.y, nameField.width, nameField.height) && MainCanvas.tapPending) {
                nameField.open();
                MainCanvas.tapPending = false;
            }

            // On release, a hit on one of the three row buttons cycles that row and returns at
            // once, before super.update(). Each button is 76x24 at x = panelX + 84, with rows 28
            // px apart starting at panelY + 40. A release anywhere else clears the highlight.
            if (MainCanvas.pointerReleased) {
                selectedRow = -1;
                int y = panelY + 40;

                // i advances at the bottom of the body while y advances in the loop header, so row
                // i is tested at y = panelY + 40 + 28i.
                for (int i = 0; i < 3; y += 28) {
                    if (MainCanvas.isPointerInRect(panelX + panelWidth - 92, y, 76, 24)) {
                        // Clears the pointer flags so the same release is not processed twice.
                        MainCanvas.resetPointerState();
                        selections[i]++;
                        // Wraps past the last option back to 0.
                        if (selections[i] > options[i].length - 1) {
                            selections[i] = 0;
                        }

                        short partId = (short) options[i][selections[i]];
                        MathUtil.flush();
                        setPart(partId, i);
                        if (i == 1) {
                            Actor.current.legPart = (short) options[4][selections[i]];
                            Actor.current.backPart = (short) options[3][selections[i]];
                            Actor.current.maskPart = (short) options[5][selections[i]];
                            StringBuffer log = new StringBuffer(">>> body=");
                            log.append(Actor.current.bodyPart).append(", leg=").append(Actor.current.legPart);
                            MathUtil.flush();
                        }

                        statValues = new int[][]{
                                new int[]{400, 0, 0, 0, 0, 0},
                                new int[]{0, 20, 0, 0, 0, 0},
                                new int[]{0, 0, 20, 0, 0, 0},
                                new int[]{0, 0, 0, 40, 0, 0},
                                new int[]{0, 0, 0, 0, 40, 0}
                        };
                        statValues[selections[1]][2] += rowCostsA[selections[2]];
                        statValues[selections[1]][5] += rowCostsB[selections[2]];
                        return;
                    }

                    ++i;
                }
            } else if (MainCanvas.pointerPressed) {
                int y = panelY + 40;

                for (int i = 0; i < 3; y += 28) {
                    if (MainCanvas.isPointerInRect(panelX + panelWidth - 92, y, 76, 24)) {
                        selectedRow = i;
                        return;
                    }

                    ++i;
                }

                selectedRow = -1;
            }
        } else {
            // Key 2 moves focus up through -1, 0, 1, 2, wrapping from -1 to 2. At -1 the name
            // field gets focus and its command becomes the right button; on a row the right button
            // becomes logout.
            if (MainCanvas.keyHeld[2]) {
                // Clearing held keys makes one press move exactly one step.
                MainCanvas.clearKeyHeld();
                --selectedRow;
                if (selectedRow < -1) {
                    selectedRow = 2;
                }

                if (selectedRow == -1) {
                    nameField.focused = true;
                    rightButton = nameField.command;
                } else {
                    rightButton = new MenuItem(Strings.getLogoutLabel(), this, 2000, null);
                    nameField.focused = false;
                }
            }

            // Key 8 moves focus down, wrapping from 2 back to the name field at -1.
            if (MainCanvas.keyHeld[8]) {
                MainCanvas.clearKeyHeld();
                ++selectedRow;
                if (selectedRow > 2) {
                    selectedRow = -1;
                }

                if (selectedRow == -1) {
                    nameField.focused = true;
                    rightButton = nameField.command;
                } else {
                    rightButton = new MenuItem(Strings.getLogoutLabel(), this, 2000, null);
                    nameField.focused = false;
                }
            }
        }

        super.update();
    }

    public final void paint(Graphics g) {
        Background.render(g);
        // Resets any translation so panel coordinates are absolute screen pixels.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        GameScreen.drawPopup(g, panelX, panelY, panelWidth, panelHeight);
        // Anchor 3 is HCENTER|VCENTER, which centres the bubble on the actor position.
        g.drawImage(Actor.bubbleImage, Actor.current.posX, Actor.current.posY, 3);
        Actor.current.drawBody(g, Actor.current.posX, Actor.current.posY);
        Fonts.textFont.drawString(g, new StringBuffer("Số đạn: ").append(ammoCounts[selections[2]]).toString(), Actor.current.posX, Actor.current.posY - 60, 2);
        int rowY = panelY + 40;

        int i;
        for (i = 0; i < 3; rowY += 28) {
            // The highlighted row uses the selected button images; its label is drawn 54 px left
            // of the panel's right edge.
            if (selectedRow == i) {
                MenuItem.drawButton(GameScreen.btnLeftSelected, GameScreen.btnMidSelected, GameScreen.btnRightSelected, panelX + panelWidth - 92, rowY, 76, g);
            } else {
                MenuItem.drawButton(GameScreen.btnLeft, GameScreen.btnMid, GameScreen.btnRight, panelX + panelWidth - 92, rowY, 76, g);
            }

            int textX = panelX + panelWidth;
            Fonts.textFont.drawString(g, optionNames[i][selections[i]], textX - 54, rowY + 7, 2);
            ++i;
        }

        int statX = panelX + 15;

        for (i = 0; i < MenuScreen.cachedImages.length; ++i) {
            g.drawImage(MenuScreen.cachedImages[i], statX, rowY, 0);
            Fonts.textFont.drawString(g, String.valueOf(statValues[selections[1]][i]), statX + 25, rowY + 6, 0);
            if (i == 2) {
                statX = panelX + 15;
                rowY += 24;
            } else {
                statX += 53;
            }
        }

        nameField.paint(g);
        super.paint(g);
    }

    /**
     * Dispatches button and dialog events by id, testing each id separately.
     */
    public final void onAction(int eventId, Object data) {
        MathUtil.flush();
        // 10020 and 10019 are the No and Yes buttons of the logout confirmation built for event
        // 2000.
        if (eventId == 10020) {
            MainCanvas.closeDialog();
        }

        if (eventId == 10019) {
            Connection.getInstance().disconnect();
            MainCanvas.closeDialog();
            AccountManager.getInstance().logout();
        }

        if (eventId == 2000) {
            // With auto login on, logout first asks for confirmation; otherwise it disconnects and
            // logs out at once.
            if (AccountManager.getInstance().autoLogin) {
                MainCanvas.showDialogWithButtons(Strings.getConfirmMessage(), new MenuItem(Strings.getYesLabel(), this, 10019, null), new MenuItem(Strings.getNoLabel(), this, 10020, null));
            } else {
                Connection.getInstance().disconnect();
                AccountManager.getInstance().logout();
            }
        }

        // Sends the trimmed name and the preview actor's six part ids as packet -99. The write
        // order name, head, leg, body, wing, weapon, balo is the layout the receiver reads.
        // Exceptions are printed, and the packet is closed in finally either way.
        if (eventId == 1000) {
            MainCanvas.showTimedPopup(Strings.getSavedMessage());
            String name = nameField.text.trim();
            NetClient client = NetClient.getInstance();
            short head = Actor.current.headPart;
            short leg = Actor.current.legPart;
            short body = Actor.current.bodyPart;
            short wing = Actor.current.backPart;
            short weapon = Actor.current.weaponPart;
            short balo = Actor.current.maskPart;
            MathUtil.flush();
            Packet packet = new Packet((byte) -99);

            try {
                packet.out.writeUTF(name);
                packet.out.writeShort(head);
                packet.out.writeShort(leg);
                packet.out.writeShort(body);
                packet.out.writeShort(wing);
                packet.out.writeShort(weapon);
                packet.out.writeShort(balo);
                StringBuffer log = new StringBuffer("name= ");
                log.append(name).append(" head").append(head).append(" leg ").append(leg).append(" body").append(body)
                        .append(" wing").append(wing).append("weapon ").append(weapon).append(" balo ").append(balo);
                MathUtil.flush();
                client.connection.send(packet);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                packet.close();
            }
        }

        // Keypad row cycle. It is ignored while the name field has focus; otherwise it runs the
        // same steps as a tapped row in update.
        if (eventId == 1001) {
            if (selectedRow == -1) {
                return;
            }

            StringBuffer log = (new StringBuffer("select=")).append(selectedRow);
            MathUtil.flush();
            ++selections[selectedRow];
            if (selections[selectedRow] > options[selectedRow].length - 1) {
                selections[selectedRow] = 0;
            }

            short partId = (short) options[selectedRow][selections[selectedRow]];
            setPart(partId, selectedRow);
            if (selectedRow == 1) {
                Actor.current.legPart = (short) options[4][selections[selectedRow]];
                Actor.current.backPart = (short) options[3][selections[selectedRow]];
                Actor.current.maskPart = (short) options[5][selections[selectedRow]];
                log = (new StringBuffer(">>> body=")).append(Actor.current.bodyPart);
                log.append(", leg=").append(Actor.current.legPart);
                MathUtil.flush();
            }

            statValues = new int[][]{
                    new int[]{400, 0, 0, 0, 0, 0},
                    new int[]{0, 20, 0, 0, 0, 0},
                    new int[]{0, 0, 20, 0, 0, 0},
                    new int[]{0, 0, 0, 40, 0, 0},
                    new int[]{0, 0, 0, 0, 40, 0}
            };
            statValues[selections[1]][2] += rowCostsA[selections[2]];
            statValues[selections[1]][5] += rowCostsB[selections[2]];
        }

    }
}
