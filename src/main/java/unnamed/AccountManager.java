/*
 * Runs the login screen as a lazily created singleton built around two AccountInfo text fields
 * (user, password) and soft-key MenuItems whose integer ids route back into onAction, one branch
 * per id. The constructor restores saved credentials from Preferences and sets autoLogin when a
 * "userAo" value is stored. Each frame, update counts idleCounter down to retry attemptLogin,
 * sends a logout packet once BattleScreen reports a pending exit, and otherwise swaps the soft
 * keys between the login and register layouts. handleInput cycles focus with keys 2 and 8, and
 * paint repositions and draws the fields. Login, registration and account requests go out as
 * NetClient packets after ensureSession has connected.
 */
package unnamed;

import selnoVo.MyMidlet;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import garteria.microedition.media.player;

public final class AccountManager extends GameScreen implements ActionHandler {
    /**
     * Filled from the "armyUser" preference in the constructor and written back by save and action
     * 2008.
     */
    public AccountInfo userField;
    public AccountInfo passField;
    /**
     * Index of the focused field: 0 user, 1 password. Value 2 unfocuses both in updateSelection,
     * but key navigation only cycles 0 and 1.
     */
    private int selectedField;
    private int fieldX;
    private int fieldWidth;
    private int menuY;
    private int buttonY;
    private int bottomY;
    private boolean paused;
    private boolean ready;
    private String phoneNumber = "";
    private int textX;
    private int baseY;
    /**
     * Starts far above the screen so the constructor can derive menuY and buttonY from it, then is
     * set to 0. paint translates by -scrollY, and update clamps any positive value back to 0.
     */
    private int scrollY = -1500;
    private MenuItem loginMenu;
    private MenuItem registerMenu;
    public static AccountManager instance;
    private MenuItem loginButton;
    private MenuItem menuButton;
    private MenuItem registerButton;
    private MenuItem cancelButton;
    /**
     * True only when the user field is empty and a non-empty "userAo" value is stored;
     * attemptLogin recomputes it before each login.
     */
    public boolean autoLogin = false;
    /**
     * Chooses which soft-key pair update installs: registerMenu/loginMenu when true,
     * registerButton/cancelButton when false.
     */
    private boolean registerMode;
    private int[] fieldPositions = new int[2];
    /**
     * Seconds left before update retries attemptLogin on its own; 0 disables the countdown.
     */
    public static short idleCounter;
    /**
     * Time of the last idleCounter decrement, compared against nowMillis so the countdown steps
     * about once per second regardless of frame rate.
     */
    public static long lastTickMillis;
    public static long nowMillis;
    /**
     * Set once the logout packet has been sent from update.
     */
    public static boolean loggingOut;
    public static int mode;
    /**
     * Server name chosen in Renderer, drawn at the top-right corner by paint.
     */
    public static String userName = "";
    public static boolean loginDone;

    public static AccountManager getInstance() {
        if (instance == null)
            instance = new AccountManager();

        return instance;
    }

    /**
     * Clears MainCanvas.renderer and moves the fields to their layoutFields positions before the
     * screen is shown, then drops the splash logo image so it can be collected.
     */
    public final void show() {
        MainCanvas.renderer = null;
        layoutFields();
        super.show();
        Renderer.logoImage = null;
    }

    public AccountManager() {
        if (BattleScreen.actionMenu == null)
            BattleScreen.actionMenu = new EffectManager();
        // The effect and the Effect below are created at -100,-100, outside the visible area.
        BattleScreen.actionMenu.addEffectAt(-100.0F, -100.0F, (byte)19);
        BattleScreen.scriptList = new MenuList("GameScr.exs");
        new Effect(-100, -100, (byte)0);
        this.baseY = MainCanvas.halfHeight - 30;
        // Worked from scrollY = -1500: menuY = -1440, buttonY = -1320 and fieldPositions[0] =
        // -1359. buttonY is overwritten again further down.
        this.menuY = this.scrollY + 60;
        this.buttonY = this.menuY + 120;
        this.fieldPositions[0] = this.buttonY - 39;
        this.fieldPositions[1] = -1450;
        Bounds.mapHeight = MainCanvas.screenHeight;
        // Narrow screens get a 140-pixel field. fieldX is ((width - fieldWidth) >> 1) + 29, since
        // subtraction binds before the shift: 240 wide gives (80 >> 1) + 29 = 69, and 176 wide
        // gives (36 >> 1) + 29 = 47.
        this.fieldWidth = MainCanvas.screenWidth >= 200 ? 160 : 140;
        this.fieldX = (MainCanvas.screenWidth - this.fieldWidth >> 1) + 29;
        // Id 10021 leads to resetToLoginMode; id 1002 opens the registration confirmation after
        // checking both fields.
        this.loginMenu = new MenuItem(Strings.loginModeLabel(), this, 10021, null);
        this.registerMenu = new MenuItem(Strings.registerLabel(), this, 1002, null);
        this.userField = new AccountInfo();
        this.userField.y = MainCanvas.halfHeight - GameScreen.hudHeight - 9;
        this.userField.width = this.fieldWidth;
        this.userField.height = GameScreen.hudHeight + 2;
        this.userField.focused = true;
        this.userField.inputMode = 0;
        this.userField.label = Strings.userHintMain() + "/" + Strings.userHintAlt();
        this.passField = new AccountInfo();
        this.passField.y = MainCanvas.halfHeight - 4;
        this.passField.width = this.fieldWidth;
        this.passField.height = GameScreen.hudHeight + 2;
        this.passField.focused = false;
        // The user field uses input mode 0 and the password field mode 2; how each mode behaves is
        // up to AccountInfo.
        this.passField.inputMode = 2;
        this.passField.label = Strings.passwordHint();
        // Restores the credentials stored under "armyUser" and "armyPass", the same keys that save
        // writes.
        this.userField.setText(Preferences.getString("armyUser"));
        this.passField.setText(Preferences.getString("armyPass"));
        mode = 1;
        this.layoutFields();
        this.bottomY = MainCanvas.screenWidth >= 200 ? this.baseY - 30 : this.userField.y - 20;
        this.selectedField = 0;
        this.loginButton = new MenuItem(Strings.loginLabel(), this, 1000, null);
        this.menuButton = new MenuItem("Menu", this, 1001, null);
        // Only touch devices get explicit button coordinates. The login and menu buttons move to
        // baseY + 110 only when GameScreen.screenHeight is at least 200.
        if (MainCanvas.hasPointerEvents) {
            this.loginButton.x = MainCanvas.screenWidth / 2 + 8;
            this.menuButton.x = MainCanvas.screenWidth / 2 - GameScreen.buttonWidth - 8;
            if (GameScreen.screenHeight >= 200) {
                this.loginButton.y = this.baseY + 110;
                this.menuButton.y = this.baseY + 110;
            }

            this.loginMenu.x = MainCanvas.screenWidth / 2 + 3;
            this.loginMenu.y = this.baseY + 110;
            this.registerMenu.x = MainCanvas.screenWidth / 2 - 84;
            this.registerMenu.y = this.menuButton.y;
        }

        if (!MainCanvas.hasPointerEvents)
            super.centerButton = new MenuItem(Strings.selectLabel(), this, 1010, null);

        this.ready = true;
        this.buttonY = this.bottomY + 2;
        this.scrollY = 0;
        // On keypad devices the right soft key is the focused field's own command. Touch devices
        // have no right button here.
        if (MainCanvas.hasPointerEvents)
            super.rightButton = null;
        else
            super.rightButton = this.userField.command;

        // Id 2008 saves the credentials and enters the game screen; id 1003 opens the
        // account-request input. These two become the default centre and left keys, and update
        // restores them whenever registerMode is false.
        this.registerButton = new MenuItem(Strings.okLabel(), this, 2008, null);
        this.registerButton.x = MainCanvas.screenWidth / 2 - 84;
        this.registerButton.y = this.loginButton.y;
        this.cancelButton = new MenuItem(Strings.requestLabel(), this, 1003, null);
        this.cancelButton.x = MainCanvas.screenWidth / 2 + 3;
        this.cancelButton.y = this.loginButton.y;
        super.centerButton = this.registerButton;
        super.leftButton = this.cancelButton;
        // buttonY is the vertical centre of the logo drawn in paint. It is 30 above baseY on
        // screens at least 200 wide, otherwise 30 above the user field.
        this.buttonY = MainCanvas.screenWidth >= 200 ? this.baseY - 30 : this.userField.y - 30;
        if (Preferences.getString("userAo") == null || Preferences.getString("userAo").equals(""))
            this.autoLogin = false;
        else
            this.autoLogin = true;
    }

    /**
     * Connects to the host and port held in MyMidlet only when no connection is open, so every
     * send path can call it first.
     */
    public static void ensureSession() {
        if (!Connection.getInstance().connected)
            Connection.getInstance().connect(MyMidlet.host, MyMidlet.port);
    }

    /**
     * Routes the text through action 1014, which wraps it in a packet.
     */
    private void sendLoginText(String text) {
        this.onAction(1014, text);
    }

    public final void attemptLogin() {
        String user = this.userField.text.toLowerCase().trim();
        String pass = this.passField.text.trim();
        // A typed user name always turns autoLogin off. It only stays on when the user field is
        // empty and "userAo" is stored.
        if (user != null && !user.equals("") || Preferences.getString("userAo") == null || Preferences.getString("userAo").equals(""))
            this.autoLogin = false;
        else
            this.autoLogin = true;

        if (this.autoLogin) {
            // a stored account logs in with a placeholder password
            user = Preferences.getString("userAo");
            pass = "a";
        }

        MathUtil.log(new StringBuffer().append("user = ").append(user).toString());
        // A manual login with an empty password sends nothing and moves focus to the password
        // field. In auto mode the password is "a", so this case never arises there.
        if (user != null && pass != null && !user.equals(""))
            if (pass.equals("")) {
                this.selectedField = 1;
                this.userField.focused = false;
                this.passField.focused = true;
                if (!MainCanvas.hasPointerEvents)
                    super.rightButton = this.passField.command;
            } else {
                ensureSession();
                // The last byte is 1 for a stored-account login and 0 for a typed one.
                NetClient.getInstance().login(user, pass, "3.7.1", (byte)(this.autoLogin ? 1 : 0));
                MathUtil.log(new StringBuffer().append("dang nhap user=").append(user).toString());
                MainCanvas.showTimedPopup(Strings.waitText());
                this.selectedField = 0;
                // Only a manual login resets focus. In auto mode resetToLoginMode would call
                // attemptLogin again.
                if (!this.autoLogin)
                    this.resetToLoginMode();
            }
    }

    /**
     * With autoLogin set, this re-runs attemptLogin instead of resetting. That call ends without
     * coming back here while autoLogin stays true, so the two cannot loop.
     */
    private void resetToLoginMode() {
        if (this.autoLogin) {
            this.attemptLogin();
        } else {
            this.registerMode = false;
            this.passField.focused = false;
            this.userField.focused = true;
        }
    }

    public final void update() {
        // The wait popup stays up while the countdown runs. If lastTickMillis is old, the first
        // decrement happens on the very next frame. For example, idleCounter = 3 fires the login
        // on roughly the third decrement.
        if (idleCounter > 0) {
            MainCanvas.showTimedPopup(Strings.waitText());
            if ((nowMillis = System.currentTimeMillis()) - lastTickMillis >= 1000L) {
                if (--idleCounter == 0)
                    getInstance().attemptLogin();

                lastTickMillis = nowMillis;
            }
        }

        // A pending exit sends a bare packet of type -37 and clears all three BattleScreen flags
        // so it goes out only once. That frame skips the field and base-class updates.
        if (BattleScreen.hasPendingExit()) {
            NetClient client = NetClient.getInstance();
            MathUtil.flush();
            Packet packet = new Packet((byte)-37);
            client.connection.send(packet);
            packet.close();
            loggingOut = true;
            BattleScreen.exitPending = false;
            BattleScreen.logoutPending = false;
            BattleScreen.closePending = false;
        } else {
            if (this.scrollY > 0)
                this.scrollY = 0;

            // Suppresses both fields' redraw flags before their update while logging in
            // automatically outside register mode.
            if (this.autoLogin && !this.registerMode) {
                this.userField.needsRedraw = false;
                this.passField.needsRedraw = false;
            }

            this.userField.update();
            this.passField.update();
            if (MainCanvas.hasPointerEvents)
                if (this.registerMode) {
                    super.centerButton = this.registerMenu;
                    super.leftButton = this.loginMenu;
                } else {
                    super.centerButton = this.registerButton;
                    super.leftButton = this.cancelButton;
                }
            else
                if (this.registerMode) {
                    super.centerButton = this.registerMenu;
                    super.leftButton = this.loginMenu;
                } else {
                    super.centerButton = this.registerButton;
                    super.leftButton = this.cancelButton;
                }

            // Runs only on frames without a pending exit.
            super.update();
        }
    }

    /**
     * Keys reach only the focused field, and only when no dialog is active. The base class still
     * sees every key.
     */
    public final void onKey(int key) {
        if (MainCanvas.activeDialog == null)
            if (this.selectedField == 0)
                this.userField.handleKey(key);
            else
                this.passField.handleKey(key);

        super.onKey(key);
    }

    public final void paint(Graphics g) {
        // The panel is 184 wide, or 152 on screens 184 pixels wide or less. textX centres it: 240
        // wide gives 120 - 92 = 28, which puts both fields at x = 38.
        int panelWidth = 184;
        if (panelWidth >= MainCanvas.screenWidth)
            panelWidth = 152;

        this.textX = MainCanvas.screenWidth / 2 - panelWidth / 2;
        int contentY = this.baseY;
        // The fields are repositioned on every paint relative to baseY, which overrides the
        // positions from the constructor and layoutFields.
        this.userField.x = this.textX + 10;
        this.userField.y = contentY + 20;
        this.passField.x = this.textX + 10;
        this.passField.y = contentY + 55;
        // Advanced by one on every paint before the background is drawn.
        Camera.cameraX += 1;
        g.translate(0, -this.scrollY);
        Background.render(g);

        int popupWidth = MainCanvas.screenWidth >= 200 ? 180 : 160;
        // An active dialog hides the panel, logo and fields. The name, version and base-class
        // buttons are still drawn.
        if (MainCanvas.activeDialog == null) {
            drawPopup(g, this.textX, this.baseY - 10, popupWidth, 105);
            g.drawImage(BattleScreen.logoImage, MainCanvas.screenWidth / 2, this.buttonY, 3);
            this.userField.paint(g);
            this.passField.paint(g);
        }

        Fonts.regular.drawString(g, userName, MainCanvas.screenWidth - 5, 5, 1);
        Fonts.regular.drawString(g, "3.7.1", 5, 5, 0);
        MainCanvas.resetClip(g);
        super.paint(g);
    }

    /**
     * Maps selectedField onto the focus flags of the two fields.
     */
    private void updateSelection() {
        if (this.selectedField == 0) {
            this.userField.focused = true;
            this.passField.focused = false;
        }

        if (this.selectedField == 1) {
            this.userField.focused = false;
            this.passField.focused = true;
        }

        if (this.selectedField == 2) {
            this.userField.focused = false;
            this.passField.focused = false;
        }
    }

    public final void handleInput() {
        // Keeps the right soft key in step with whichever field has focus, since key or pointer
        // focus changes may have moved it.
        if (!MainCanvas.hasPointerEvents) {
            if (this.userField.focused)
                super.rightButton = this.userField.command;
            else
                super.rightButton = this.passField.command;
        }

        // ready is set at the end of the constructor. Up (key 2) and down (key 8) cycle
        // selectedField between 0 and 1 with wrap-around, and held keys are cleared so one press
        // moves focus once.
        if (this.ready) {
            if (MainCanvas.keyHeld[2]) {
                this.selectedField--;
                if (this.selectedField < 0)
                    this.selectedField = 1;

                this.updateSelection();
                GameScreen.clearKeys();
            }

            if (MainCanvas.keyHeld[8]) {
                this.selectedField++;
                if (this.selectedField > 1)
                    this.selectedField = 0;
                GameScreen.clearKeys();
                this.updateSelection();
            }
        }

        // Once action 1009 sets paused, base-class input stops. Nothing in this class clears the
        // flag again.
        if (!this.paused)
            super.handleInput();
    }

    /**
     * Parks the user field off the left edge and the password field off the right edge. paint puts
     * both back on screen on its next call.
     */
    private void layoutFields() {
        this.userField.x = -this.fieldX;
        this.passField.x = MainCanvas.screenWidth + this.fieldX;
        this.userField.focused = true;
        this.passField.focused = false;
    }

    /**
     * Leaves register mode with the user field focused, then re-shows the screen through show.
     */
    public final void logout() {
        this.registerMode = false;
        this.passField.focused = false;
        this.userField.focused = true;
        this.show();
    }

    public final void save() {
        Preferences.saveString("armyUser", this.userField.text.trim());
        Preferences.saveString("armyPass", this.passField.text.trim());
    }

    public final void enterRegisterMode() {
        MainCanvas.closeDialog();
        this.registerMode = true;
        this.passField.focused = false;
        this.userField.focused = true;
    }

    /**
     * Dispatches by id through independent if blocks, so exactly one branch matches and only 1004
     * can return early. Ids come from MenuItems built with this screen as handler.
     */
    public final void onAction(int id, Object arg) {
        if (id == 10020)
            MainCanvas.closeDialog();

        // Id 10019 is the Yes choice of the logout prompt built for id 3000.
        if (id == 10019) {
            MainCanvas.closeDialog();
            Connection.getInstance().disconnect();
            this.registerMode = false;
            this.passField.focused = false;
            this.userField.focused = true;
            this.show();
        }

        // With a stored "userAo" value this logs in as that account with an empty password and
        // flag 1. Without one it logs in by device id with an empty argument.
        if (id == 2002) {
            ensureSession();
            MainCanvas.showTimedPopup(Strings.waitText());
            String saved;
            if ((saved = Preferences.getString("userAo")) != null && !saved.equals("")) {
                getInstance().autoLogin = true;
                NetClient.getInstance().login(saved, "", "3.7.1", (byte)1);
                MainCanvas.showTimedPopup(Strings.waitText());
            } else {
                NetClient.getInstance().loginWithDeviceId("");
            }
        }

        if (id == 2001) {
            MainCanvas.closeDialog();
        }

        if (id == 1000)
            this.attemptLogin();

        // Both fields must be non-empty before the confirmation dialog opens. Confirm leads to
        // 4000 here; Cancel sends 8882 to MainCanvas.instance.
        if (id == 1002) {
            if (this.userField.text.equals("")) {
                MainCanvas.showMessage(Strings.emptyUserText());
            } else {
                this.userField.text.toCharArray();
                if (this.passField.text.equals("")) {
                    MainCanvas.showMessage(Strings.emptyPasswordText());
                } else {
                    MainCanvas.dialogManager
                            .setMessage(Strings.registerConfirmText() + Strings.userLabel() + ": "
                                    + this.userField.text + "\n" + Strings.passwordLabel()
                                    + ": " + this.passField.text,
                                    new MenuItem(Strings.confirmLabel(), this, 4000, null),
                                    null,
                                    new MenuItem(Strings.cancelLabel(),
                                            MainCanvas.instance, 8882, null));

                    // Making the dialog active also stops key routing in onKey and field drawing
                    // in paint.
                    MainCanvas.activeDialog = MainCanvas.dialogManager;
                }
            }
        }

        // On this screen it asks for account text, with OK as 1004 and Close as 1005. From any
        // other screen it sends MyMidlet.config.accountInfo straight through 1014.
        if (id == 1003) {
            if (MainCanvas.currentScreen == instance) {
                MainCanvas.inputDialog.show(Strings.userHintAlt() + "/"
                        + Strings.userHintMain(), new MenuItem("", this, 1004, null),
                        new MenuItem(Strings.closeLabel(), this, 1005, null), 3);
                MainCanvas.inputDialog.activate();
                if (MainCanvas.hasPointerEvents)
                    MainCanvas.inputDialog.textPanel.open();
            } else {
                this.sendLoginText(MyMidlet.config.accountInfo);
            }
        }

        if (id == 1004) {
            String text;
            // Empty input is ignored and the dialog stays open.
            if ((text = MainCanvas.inputDialog.textPanel.text).equals(""))
                return;

            this.sendLoginText(text);
        }

        if (id == 1005)
            MainCanvas.closeDialog();

        if (id == 1006) {
            if (!this.phoneNumber.equals(""))
                try {
                    ((player) MyMidlet.instance).platformRequest("tel:" + this.phoneNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            else {
                // Connects first when needed, then sends a type-85 packet carrying byte 5 and an
                // empty UTF string.
                if (!Connection.getInstance().connected) {
                    MainCanvas.showTextPopup(Strings.connectingText());
                    ensureSession();
                } else {
                    MainCanvas.showTextPopup(Strings.waitText());
                }

                NetClient client = NetClient.getInstance();
                String text = "";
                Packet packet = new Packet((byte)85);

                try {
                    packet.out.writeByte(5);
                    packet.out.writeUTF(text);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                client.connection.send(packet);
            }
        }

        // Wipes every stored preference, including the saved credentials and server index.
        if (id == 1007)
            Preferences.clear();

        if (id == 1008)
            if (HomeScreen.inMenu)
                MainCanvas.gameScreen.show();
            else
                MainCanvas.gameScreen.onEnter();

        // Saves under the same keys as save, then enters the game screen in the same way as 1008.
        if (id == 2008) {
            Preferences.saveString("armyUser", this.userField.text.trim());
            Preferences.saveString("armyPass", this.passField.text.trim());
            if (HomeScreen.inMenu)
                MainCanvas.gameScreen.show();
            else
                MainCanvas.gameScreen.onEnter();
        }

        if (id == 1001) {
            MenuList menu = new MenuList("menu");
            menu.addElement(new MenuItem(Strings.registerLabel(), this, 1002, null));
            menu.addElement(new MenuItem(Strings.clearDataLabel(), this, 1007, null));
            // The server entry appears only when more than one server name is loaded.
            if (HomeScreen.serverNames.length > 1)
                menu.addElement(new MenuItem(Strings.serverLabel(), this, 1008, null));
            MainCanvas.scrollMenu.open(menu);
        }

        if (id == 1009)
            this.paused = true;

        if (id == 1014) {
            String loginCmd = (String)arg;
            if (!Connection.getInstance().connected)
                ensureSession();

            MainCanvas.showTextPopup(Strings.waitText());
            NetClient client = NetClient.getInstance();
            // A null argument is sent as an empty UTF string in a type -61 packet.
            if (loginCmd == null)
                loginCmd = "";

            Packet packet = new Packet((byte)-61);

            try {
                packet.out.writeUTF(loginCmd);
            } catch (Exception e) {
                e.printStackTrace();
            }

            client.connection.send(packet);
        }

        if (id == 1015)
            MainCanvas.showMessage(Strings.noticeText());

        if (id == 1016) {
            this.selectedField = 1;
            this.userField.focused = false;
            this.passField.focused = true;
            if (MainCanvas.hasPointerEvents)
                super.rightButton = null;
            else
                super.rightButton = this.passField.command;

            MainCanvas.closeDialog();
        }

        // Like 1016 and 1019, this moves focus to the password field; 1018 also clears the stored
        // password text.
        if (id == 1018) {
            MainCanvas.closeDialog();
            this.selectedField = 1;
            this.passField.setText("");
            this.userField.focused = false;
            this.passField.focused = true;
            if (MainCanvas.hasPointerEvents)
                super.rightButton = null;
            else
                super.rightButton = this.passField.command;
        }

        if (id == 1019) {
            MainCanvas.closeDialog();
            this.selectedField = 1;
            this.userField.focused = false;
            this.passField.focused = true;
            if (MainCanvas.hasPointerEvents)
                super.rightButton = null;
            else
                super.rightButton = this.passField.command;
        }

        if (id == 8882)
            MainCanvas.closeDialog();

        // Registration sends a type -71 packet with the user name, the password and the stored
        // "userAo" value, or an empty string when none is stored. Afterwards it stores the pair
        // under "user" and "pass", separate from the "armyUser"/"armyPass" keys, even if the send
        // threw.
        if (id == 4000) {
            String username = this.userField.text;
            MainCanvas.showTextPopup(Strings.connectingText());
            ensureSession();
            MainCanvas.showTextPopup(Strings.waitText());
            NetClient client = NetClient.getInstance();
            String password = this.passField.text;
            String saved = Preferences.getString("userAo");
            MathUtil.flush();

            try {
                Packet packet = new Packet((byte)-71);
                packet.out.writeUTF(username);
                packet.out.writeUTF(password);
                if (saved != null && !saved.equals(""))
                    packet.out.writeUTF(saved);
                else
                    packet.out.writeUTF("");

                client.connection.send(packet);
                packet.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            Preferences.saveString("user", username);
            Preferences.saveString("pass", this.passField.text);
        }

        if (id == 10021)
            this.resetToLoginMode();

        if (id == 3000)
            MainCanvas.showDialogWithButtons(Strings.logoutPrompt(),
                    new MenuItem(Strings.yesLabel(), this, 10019, null),
                    new MenuItem(Strings.noLabel(), this, 10020, null));

        // Drops the connection and opens the screen in register mode.
        if (id == 3001) {
            Connection.getInstance().disconnect();
            this.enterRegisterMode();
            this.show();
        }

        // The dialog's buttons go to GameInit with ids 1007 and 1012, so its OK does not reach the
        // 1007 branch here.
        if (id == 3002) {
            GameInit screen = GameInit.getInstance();
            MainCanvas.inputDialog = new InputDialog();
            MainCanvas.inputDialog.show(screen.accountLabels[0],
                    new MenuItem("", screen, 1007, null),
                    new MenuItem(Strings.closeLabel(), screen, 1012, null), 2);
            MainCanvas.inputDialog.activate();
            if (MainCanvas.hasPointerEvents)
                MainCanvas.inputDialog.textPanel.open();
        }

        // Sends a bare packet of type 2 and returns to this screen.
        if (id == 3003) {
            NetClient client = NetClient.getInstance();
            MathUtil.flush();
            Packet pkt = null;

            try {
                pkt = new Packet((byte)2);
                client.connection.send(pkt);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                pkt.close();
            }

            this.show();
        }

    }
}
