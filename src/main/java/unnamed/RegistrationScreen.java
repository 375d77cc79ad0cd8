/*
 * Runs a nine-field registration form that collects the player's personal and identity details and
 * sends them to the server in a single packet. The constructor creates the fields and, when
 * sampleMode is 1, fills them with sample values. paint lays the fields out again on every call,
 * so the positions set in the constructor are only provisional. Key focus is shared state:
 * focusIndex chooses which field's focused flag updateFocus sets, handleInput moves it with keys 2
 * and 8, and onKey sends keystrokes to the focused field. Button action 1 checks that every field
 * is filled and sends packet 43; action 2 disconnects and shows the game screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class RegistrationScreen extends GameScreen implements ActionHandler {
    private AccountInfo nameField;      // Họ và tên
    private AccountInfo dayField ;      // Ngày
    private AccountInfo monthField ;    // Tháng
    private AccountInfo yearField;      // Năm
    private AccountInfo addressField;   // Địa chỉ
    private AccountInfo idCardField;    // CMND
    private AccountInfo issueDateField; // Ngày cấp
    private AccountInfo issuePlaceField;// Nơi cấp
    private AccountInfo phoneField;     // Số điện thoại
    /**
     * Index into the focus order used by updateFocus: 0 name, 1 day, 2 month, 3 year, 4 address, 5
     * ID card, 6 issue date, 7 issue place, 8 phone. The on-screen order differs, because phone is
     * drawn at the top.
     */
    private int focusIndex;

    private MenuItem exitButton;
    private MenuItem okButton;

    /**
     * The initial 130 is overwritten to 5 in the constructor and recomputed in paint whenever no
     * dialog is open.
     */
    private int formLeft, formTop = 130;

    @Override
    public final void show() {
        if (MainCanvas.hasPointerEvents) {
            // On pointer devices focus is set to -1 without calling updateFocus, so the focused
            // flags keep their current values. A later down press moves focus to 0, and an up
            // press wraps it to 8.
            this.focusIndex = -1;
        } else {
            this.focusIndex = 0;
            this.updateFocus();
        }
        super.show();
    }

    public RegistrationScreen(byte sampleMode) {
        this.phoneField = new AccountInfo();
        phoneField.inputMode = 1;
        phoneField.width = 220;
        phoneField.height = GameScreen.hudHeight + 2;
        phoneField.label = "Số điện thoại/ địa chỉ email";
        // Only sampleMode 1 prefills the fields; with any other value they keep whatever text
        // AccountInfo starts with.
        if(sampleMode == 1) phoneField.setText("01234567890");

        this.nameField = new AccountInfo();
        nameField.width = 220;
        nameField.height = GameScreen.hudHeight + 2;
        // Name starts focused, matching focusIndex 0.
        nameField.focused = true;
        nameField.label = "Họ và tên";
        if(sampleMode == 1) nameField.setText("Nguyễn Văn A");
        nameField.inputMode = 0;

        this.dayField  = new AccountInfo();
        dayField.inputMode = 1;
        dayField.width = 70;
        dayField.height = GameScreen.hudHeight + 2;
        dayField.label = "Ngày sinh";
        if(sampleMode == 1) dayField.setText("01");

        this.monthField  = new AccountInfo();
        monthField.inputMode = 1;
        monthField.width = 70;
        monthField.height = GameScreen.hudHeight + 2;
        monthField.label = "Tháng sinh";
        if(sampleMode == 1) monthField.setText("01");

        this.yearField   = new AccountInfo();
        yearField.inputMode = 1;
        yearField.width = 70;
        yearField.height = GameScreen.hudHeight + 2;
        yearField.label = "Năm sinh";
        if(sampleMode == 1) yearField.setText("1990");

        this.addressField= new AccountInfo();
        addressField.inputMode = 0;
        addressField.width = 220;
        addressField.height = GameScreen.hudHeight + 2;
        addressField.label = "Địa chỉ đăng ký thường trú";
        if(sampleMode == 1) addressField.setText("123 đường số 1, Quận 1, TP.HCM");

        this.idCardField = new AccountInfo();
        idCardField.inputMode = 1;
        idCardField.width = 220;
        idCardField.height = GameScreen.hudHeight + 2;
        idCardField.label = "Số Chứng minh nhân dân hoặc số hộ chiếu";
        if(sampleMode == 1) idCardField.setText("123456789");

        this.issueDateField = new AccountInfo();
        issueDateField.inputMode = 1;
        issueDateField.width = 220;
        issueDateField.height = GameScreen.hudHeight + 2;
        issueDateField.label = "Ngày cấp";
        if(sampleMode == 1) issueDateField.setText("01/01/2005");

        this.issuePlaceField = new AccountInfo();
        issuePlaceField.inputMode = 0;
        issuePlaceField.width = 220;
        issuePlaceField.height = GameScreen.hudHeight + 2;
        issuePlaceField.label = "Nơi cấp";
        if(sampleMode == 1) issuePlaceField.setText("TP.HCM");

        this.focusIndex = 0;

        int height = 20;
        // 8 * 20 + 24 = 184. On screens no wider than 184 the value drops to 152, and it is used
        // to centre formLeft: a 240-pixel screen gives 120 - 92 = 28.
        int popupHeight = 8 * height + 24;
        if (popupHeight >= MainCanvas.screenWidth) {
            popupHeight = 152;
        }
        this.formLeft = MainCanvas.screenWidth / 2 - popupHeight / 2;
        this.formTop = 5;
        this.nameField.x = this.formLeft + 10;
        this.nameField.y = this.formTop + 20;

        // The ids 1 and 2 given to the buttons are the actionId values that onAction switches on.
        this.okButton = new MenuItem(Strings.getConfirmLabel(), this, 1, null);
        this.okButton.x = 260;
        this.okButton.y = MainCanvas.screenHeight - 60;
        this.exitButton = new MenuItem("Thoát", this, 2, null);
        this.exitButton.x = 260;
        this.exitButton.y = MainCanvas.screenHeight - 30;
        // On narrow screens the two buttons sit side by side on one row. A width of 240 puts OK at
        // x 40 and Exit at x 130, both 25 pixels above the bottom.
        if (MainCanvas.screenWidth < 250) {
            this.okButton.x = MainCanvas.screenWidth / 2 - 80;
            this.exitButton.x = MainCanvas.screenWidth / 2 + 10;
            this.exitButton.y = this.okButton.y = MainCanvas.screenHeight - 25;
        }
        // These slots are assigned again in every update, so any other value placed in them is
        // replaced on the next frame.
        super.centerButton = this.okButton;
        super.leftButton = this.exitButton;

    }

    @Override
    public final void update() {
        // Each field's own update runs every frame, whether or not it has focus.
        this.nameField.update();
        this.dayField.update();
        this.monthField.update();
        this.yearField.update();
        this.addressField.update();
        this.idCardField.update();
        this.issuePlaceField.update();
        this.phoneField.update();
        this.issueDateField.update();

        super.centerButton = this.okButton;
        super.leftButton = this.exitButton;
    }

    @Override
    public final void paint(Graphics g) {
        Background.render(g);
        // All drawing depends on monthField having a label, which the constructor always sets.
        if (this.monthField.label != null) {
            // While a dialog is active the form is not drawn, but the version badge, the age
            // notice and super.paint still are.
            if (MainCanvas.activeDialog == null) {
                this.formLeft = 5;
                // Screens narrower than 260 centre the 240-wide popup, so a width of 240 gives
                // formLeft 0. formTop centres the 233-high popup: a height of 320 gives 43.
                if (MainCanvas.screenWidth < 260) {
                    this.formLeft = (MainCanvas.screenWidth - 240) / 2;
                }
                this.formTop = (MainCanvas.screenHeight - 233) / 2;
                GameScreen.drawPopup(g, this.formLeft, this.formTop, 240, 233);

                // Rows are chained 30 pixels apart from phone at formTop + 15: name +45, the
                // day/month/year row +75, address +105, ID card +135, issue date +165, issue place
                // +195. In the date row each field is 70 wide with a 75 step, leaving a 5-pixel
                // gap.
                this.phoneField.x = this.formLeft + 10;
                this.phoneField.y = this.formTop + 15;
                this.nameField.x = this.phoneField.x;
                this.nameField.y = this.phoneField.y + 30;
                this.dayField.x = this.formLeft + 10;
                this.dayField.y = this.nameField.y + 30;
                this.monthField.x = this.dayField.x + 75;
                this.monthField.y = this.dayField.y;
                this.yearField.x = this.monthField.x + 75;
                this.yearField.y = this.monthField.y;
                this.addressField.x = this.nameField.x;
                this.addressField.y = this.dayField.y + 30;
                this.idCardField.x = this.nameField.x;
                this.idCardField.y = this.addressField.y + 30;
                this.issueDateField.x = this.nameField.x;
                this.issueDateField.y = this.idCardField.y + 30;
                this.issuePlaceField.x = this.nameField.x;
                this.issuePlaceField.y = this.issueDateField.y + 30;

                // The paint order does not follow the layout order: phone sits at the top but is
                // painted last.
                this.nameField.paint(g);
                this.dayField.paint(g);
                this.monthField.paint(g);
                this.yearField.paint(g);
                this.addressField.paint(g);
                this.idCardField.paint(g);
                this.issueDateField.paint(g);
                this.issuePlaceField.paint(g);
                this.phoneField.paint(g);

                // Only screens narrower than 176 get extra name and birth labels, drawn 35 pixels
                // to the left of their fields.
                if (MainCanvas.screenWidth < 176) {
                    Fonts.labelFont.drawString(g, Strings.getNameLabel() + ":", this.nameField.x - 35, this.nameField.y + 7, 0);
                    Fonts.labelFont.drawString(g, Strings.getBirthLabel() + ":", this.dayField.x - 35, this.dayField.y + 7, 0);
                    Fonts.labelFont.drawString(g, "Máy chủ: " + null, MainCanvas.screenWidth / 2, this.dayField.y + 32, 2);
                }
            }

            String version = "3.7.1";
            // The badge rectangle runs from screenWidth - 40 to screenWidth - 4, and the version
            // text is anchored at screenWidth - 22 inside it.
            g.setColor(0x82BCAD);
            g.fillRect(MainCanvas.screenWidth - 40, 4, 36, 11);
            Fonts.versionFont.drawString(g, version, MainCanvas.screenWidth - 22, 4, 2);
            MainCanvas.resetClip(g);
            // Wide screens show the under-18 playtime notice as three lines at x 260, to the right
            // of the popup. Narrower screens show it as two lines at half the screen width.
            if (MainCanvas.screenWidth > 250) {
                Fonts.bodyFont.drawString(g, "Dưới 18 tuổi", 260, 10, 0, Fonts.textColor);
                Fonts.bodyFont.drawString(g, "chỉ có thể chơi", 260, 25, 0, Fonts.textColor);
                Fonts.bodyFont.drawString(g, "180 phút 1 ngày", 260, 40, 0, Fonts.textColor);
            } else {
                Fonts.bodyFont.drawString(g, "Dưới 18 tuổi chỉ có thể chơi", MainCanvas.screenWidth / 2, 5, 2, Fonts.textColor);
                Fonts.bodyFont.drawString(g, "180 phút 1 ngày", MainCanvas.screenWidth / 2, 15, 2, Fonts.textColor);
            }
            // super.paint runs last, so whatever it draws appears over the form.
            super.paint(g);
        }
    }

    private void updateFocus() {
        // Every flag is cleared first, so at most one field ends up focused. An index outside 0..8
        // leaves them all cleared.
        this.nameField.focused = false;
        this.dayField.focused  = false;
        this.monthField.focused= false;
        this.yearField.focused = false;
        this.addressField.focused = false;
        this.idCardField.focused = false;
        this.issueDateField.focused = false;
        this.issuePlaceField.focused = false;
        this.phoneField.focused = false;

        switch (this.focusIndex) {
            case 0: this.nameField.focused = true; break;
            case 1: this.dayField.focused  = true; break;
            case 2: this.monthField.focused= true; break;
            case 3: this.yearField.focused = true; break;
            case 4: this.addressField.focused = true; break;
            case 5: this.idCardField.focused = true; break;
            case 6: this.issueDateField.focused = true; break;
            case 7: this.issuePlaceField.focused = true; break;
            case 8: this.phoneField.focused = true; break;
        }
    }

    @Override
    public final void handleInput() {
        if (!MainCanvas.hasPointerEvents) {
            // On key-only devices the right soft button becomes the focused field's command. The
            // checks run in order, so if several flags were set the first match wins.
            if (this.nameField.focused) {
                super.rightButton = this.nameField.command;
            } else if (this.dayField.focused) {
                super.rightButton = this.dayField.command;
            } else if (this.monthField.focused) {
                super.rightButton = this.monthField.command;
            } else if (this.yearField.focused) {
                super.rightButton = this.yearField.command;
            } else if (this.addressField.focused) {
                super.rightButton = this.addressField.command;
            } else if (this.idCardField.focused) {
                super.rightButton = this.idCardField.command;
            } else if (this.issueDateField.focused) {
                super.rightButton = this.issueDateField.command;
            } else if (this.issuePlaceField.focused) {
                super.rightButton = this.issuePlaceField.command;
            } else if (this.phoneField.focused) {
                super.rightButton = this.phoneField.command;
            }
        }

        // Key 2 moves focus up and key 8 moves it down, both wrapping around 0..8. Key 2 is
        // checked first, so when both are held only the upward move happens.
        if (MainCanvas.keyHeld[2]) {
            focusIndex--;
            if(focusIndex < 0) focusIndex = 8;
            this.updateFocus();
        }else if (MainCanvas.keyHeld[8]) {
            focusIndex++;
            if(focusIndex > 8) focusIndex = 0;
            this.updateFocus();
        }

        // Clearing the held state stops the same press from moving focus again on the next call.
        if (MainCanvas.keyHeld[2] || MainCanvas.keyHeld[8]) {
            MainCanvas.clearKeyHeld();
        }

        super.handleInput();
    }

    @Override
    public final void onAction(int actionId, Object info) {
        switch (actionId) {
            case 1: {
                AccountInfo dayField;
                AccountInfo monthField;
                AccountInfo yearField;
                AccountInfo addressField;
                AccountInfo idCardField;
                AccountInfo issueDateField;
                AccountInfo issuePlaceField;
                AccountInfo phoneField;
                AccountInfo nameField;
                // Every one of the nine texts must be non-empty. The checks stop at the first
                // empty field, and any empty field leads to the fill-in-all-fields message instead
                // of a send.
                if(!(dayField = this.dayField).text.equals("") && !(monthField = this.monthField).text.equals("") && !(yearField = this.yearField).text.equals("") && !(addressField = this.addressField).text.equals("") && !(idCardField = this.idCardField).text.equals("") && !(issueDateField = this.issueDateField).text.equals("") && !(issuePlaceField = this.issuePlaceField).text.equals("") && !(phoneField = this.phoneField).text.equals("") && !(nameField = this.nameField).text.equals("")) {
                    // The submit popup is shown before the packet is built, so it appears even if
                    // sending fails.
                    MainCanvas.showTimedPopup(Strings.getSubmitMessage());
                    NetClient netClient = NetClient.getInstance();
                    String dayText = (dayField = this.dayField).text;
                    String monthText = (monthField = this.monthField).text;
                    String yearText = (yearField = this.yearField).text;
                    String addressText = (addressField = this.addressField).text;
                    String idCardText = (idCardField = this.idCardField).text;
                    String issueDateText = (issueDateField = this.issueDateField).text;
                    String issuePlaceText = (issuePlaceField = this.issuePlaceField).text;
                    String phoneText = (phoneField = this.phoneField).text;
                    String nameText = (nameField = this.nameField).text;
                    // Send the information to the server
                    String dayValue = dayText;
                    String monthValue = monthText;
                    String yearValue = yearText;
                    String addressValue = addressText;
                    String idCardValue = idCardText;
                    String issueDateValue = issueDateText;
                    String issuePlaceValue = issuePlaceText;
                    String phoneValue = phoneText;
                    String nameValue = nameText;
                    NetClient client = netClient;
                     Packet packet = null;
                    try {
                        // Packet 43 carries nine strings in this fixed order (day, month, year,
                        // address, ID card, issue date, issue place, phone, name), and the
                        // receiver must read them in the same order. writeUTF writes each string
                        // with a length prefix.
                        packet = new Packet((byte) 43);
                        packet.out.writeUTF(dayValue);
                        packet.out.writeUTF(monthValue);
                        packet.out.writeUTF(yearValue);
                        packet.out.writeUTF(addressValue);
                        packet.out.writeUTF(idCardValue);
                        packet.out.writeUTF(issueDateValue);
                        packet.out.writeUTF(issuePlaceValue);
                        packet.out.writeUTF(phoneValue);
                        packet.out.writeUTF(nameValue);
                        client.connection.send(packet);
                         // The break leaves the switch only after the finally block has closed the
                         // packet.
                         break;
                    }
                    catch (Exception e) {
                        // A failed send is only printed; the user is told nothing beyond the popup
                        // already shown.
                        e.printStackTrace();
                    }
                    finally {
                        packet.close();
                    }
                } else {
                    MainCanvas.showMessage("Vui lòng điền đầy đủ thông tin");
                }
                break;
            }
            case 2: {

                // Exit drops the connection before returning to the game screen.
                Connection.getInstance().disconnect();
                MainCanvas.gameScreen.show();
                break;
            }
        }
    }

    @Override
    public final void onKey(int keyCode) {
        // A keystroke goes to one field only. The check order here puts issue place and phone
        // before issue date, which matters only if more than one flag is set. super.onKey then
        // receives every key.
        if (this.nameField.focused) {
            this.nameField.handleKey(keyCode);
        } else if (this.dayField.focused) {
            this.dayField.handleKey(keyCode);
        } else if (this.monthField.focused) {
            this.monthField.handleKey(keyCode);
        } else if (this.yearField.focused) {
            this.yearField.handleKey(keyCode);
        } else if (this.addressField.focused) {
            this.addressField.handleKey(keyCode);
        } else if (this.idCardField.focused) {
            this.idCardField.handleKey(keyCode);
        } else if (this.issuePlaceField.focused) {
            this.issuePlaceField.handleKey(keyCode);
        } else if (this.phoneField.focused) {
            this.phoneField.handleKey(keyCode);
        } else if (this.issueDateField.focused) {
            this.issueDateField.handleKey(keyCode);
        }
        super.onKey(keyCode);
    }
}
