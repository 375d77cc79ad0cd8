/*
 * Drives the start screen in two modes: a menu mode (inMenu true, entered through show) with play,
 * account, server and graphics buttons, and a data-download mode (entered through onEnter) that
 * shows a progress bar while loadProgress rises. buildMenu rebuilds the button array from stored
 * preferences each time either mode starts. onAction routes every button's command number to
 * login, server switching, graphics settings or exit. The server list lives in static arrays
 * shared with other screens; loadServerList fills them from the "MAlink" preference or from the
 * built-in config string. show and onEnter index serverNames with selectedServer, so the list must
 * be loaded before either runs.
 */
package unnamed;

import selnoVo.MyMidlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * Acts as its own action handler: every MenuItem built here is given this, so its command number
 * arrives in onAction.
 */
public final class HomeScreen extends GameScreen implements ActionHandler {

    /**
     * serverNames, serverHosts, serverPorts and serverFlags are parallel arrays of equal length,
     * where index i describes one server.
     */
    public static String[] serverNames;
    public static String[] serverHosts;
    public static short[] serverPorts;
    /**
     * Keyboard focus index into menuItems; it wraps at both ends in handleInput.
     */
    private static int selectedIndex;
    /**
     * Holds the fourth colon-separated field of each server entry.
     */
    private static byte[] serverFlags;
    /**
     * True when the last comma-separated config entry is exactly "0"; the built-in one-entry
     * string is a whole name:host:port:flag entry, so it yields false.
     */
    private static boolean lastServerFlag;
    private MenuItem[] menuItems;
    /**
     * Either 0 or 1, and equal to the number of extra buttons added for a stored account, which is
     * why the server button sits at index 2 + hasUser.
     */
    private int hasUser;
    /**
     * Comma-separated entries, each in the form name:host:port:flag.
     */
    private static String serverConfig = "Mobi Army 3:game.server.example:19150:0";
    /**
     * Index into the server arrays, set from the scroll menu selection in command 6.
     */
    public static int selectedServer;
    public boolean connecting = false;
    /**
     * True in menu mode and false while a download is pending; update drops the popup button once
     * it is true.
     */
    public static boolean dataLoaded;
    /**
     * Progress from 0 to 100, drawn as the fill width of a 100-pixel bar.
     */
    public static int loadProgress;
    public static int currentState;
    public static int loadCounter;
    /**
     * Ensures the data request in command 2 is sent once per download cycle.
     */
    public static boolean loadingStarted = false;
    /**
     * The download or cancel button shown in download mode; null once the data has loaded.
     */
    private MenuItem popupButton;
    public String serverName;
    /**
     * A value of -1 draws a spinner beside the server button; any other value picks a 7-pixel row
     * of statBarImage.
     */
    public static int selectedIconIndex = -1;
    /**
     * Switches paint, update and handleInput between menu mode and download mode.
     */
    public static boolean inMenu;
    public static int totalImages;
    public static boolean needsRefresh;

    /**
     * Sets hasUser to 1 when a non-empty armyUser name or any userAo bytes are stored, then lays
     * out 4 + hasUser buttons. With an account the order is play (3), new play (10100), account
     * (7), server (5), settings (8); without one it is play, account, server, settings. The server
     * button label is filled in by the callers.
     */
    private void buildMenu() {
        // Ch xem tk co ton tai
        String username;
        hasUser = 0;
        // A null or empty armyUser still counts as a user when userAo bytes exist.
        if ((username = Preferences.getString("armyUser")) == null) {
            if (Preferences.getBytes("userAo") != null) {
                hasUser = 1;
            }
        } else if (!username.equals("") || Preferences.getBytes("userAo") != null) {
            hasUser = 1;
        }
        // Xac dinh so .uong
        menuItems = new MenuItem[4 + hasUser];
        // Tinh to vi tri cua .uong
        int menuY = MainCanvas.halfHeight - 15 * menuItems.length + 28;
        for (int i = 0; i < menuItems.length; i++) {
            // Cau hinh nut
            switch (i) {
                case 0:
                    menuItems[0] = new MenuItem("", this, 3, null); // nut play
                    if (username == null) {
                        menuItems[0].label = "Ch\u01a1i m\u1edbi";
                        if (Preferences.getString("userAo") != null) {
                            menuItems[0].label = "Ch\u01a1i ti\u1ebfp";
                        }
                    } else if (username.equals("")) {
                        menuItems[0].label = "Ch\u01a1i m\u1edbi";
                        if (Preferences.getString("userAo") != null) {
                            menuItems[0].label = "Ch\u01a1i ti\u1ebfp";
                        }
                    } else {
                        menuItems[0].label = "Ch\u01a1i TK: " + username;
                        // Caps the name label at 23 characters and appends "...", so a long label
                        // ends up 26 characters long.
                        if (menuItems[0].label.length() > 23) {
                            menuItems[0].label = menuItems[0].label.substring(0, 23);
                            menuItems[0].label += "...";
                        }
                    }
                    break;
                case 1:
                    if (hasUser == 1) {
                        menuItems[1] = new MenuItem("", this, 10100, null); // dang nhap 1 click
                        menuItems[1].label = "Ch\u01a1i m\u1edbi";
                    } else {
                        menuItems[1] = new MenuItem("Ch\u1ecdn t\u00e0i kho\u1ea3n", this, 7, null); // doi nick
                    }
                    break;
                case 2:
                    if (hasUser == 1) {
                        menuItems[2] = new MenuItem("Ch\u1ecdn t\u00e0i kho\u1ea3n", this, 7, null); // doi nick
                    } else {
                        menuItems[2] = new MenuItem("", this, 5, null); // server
                    }
                    break;
                case 3:
                    if (hasUser == 1) {
                        menuItems[3] = new MenuItem("", this, 5, null); // server
                    } else {
                        menuItems[3] = new MenuItem("C\u1ea5u h\u00ecnh", this, 8, null); // cau hinh
                    }
                    break;
                case 4:
                    menuItems[4] = new MenuItem("C\u1ea5u h\u00ecnh", this, 8, null); // cau hinh
            }
            // Vi tri cua nut
            menuItems[i].y = menuY;
            menuItems[i].anchor = 1;
            menuItems[i].width = 160;
            menuItems[i].height = 80;
            // Centres the 160-pixel button horizontally, e.g. x = 40 on a 240-pixel-wide screen.
            menuItems[i].x = (MainCanvas.screenWidth - menuItems[i].width) / 2;
            menuY += 30;
        }
    }

    /**
     * On keyboard devices the first button gets focus and becomes the centre button; touch devices
     * start with no focus.
     */
    public HomeScreen() {
        System.getProperty("com.sonyericsson.imei");
        buildMenu();
        if (!MainCanvas.hasPointerEvents) {
            selectedIndex = 0;
            syncSelection();
        }
    }

    /**
     * Parses serverConfig, e.g. "Name:host:19150:0" gives the name, the host, port 19150 and flag
     * 0. It then writes the result to "MAlink" so that later loads read it back, and closes any
     * open dialog.
     */
    private static void loadServersFromConfig() {
        // Load host, port moi
        String rmsServer = serverConfig;
        MathUtil.flush();
        String[] servers = MathUtil.split(rmsServer.trim(), ",", 0);
        lastServerFlag = servers[servers.length - 1].equals("0");
        serverNames = new String[servers.length];
        serverHosts = new String[servers.length];
        serverPorts = new short[servers.length];
        serverFlags = new byte[servers.length];

        for (int i = 0; i < servers.length; i++) {
            // Each entry needs at least four colon-separated parts, and the port must fit a short
            // (at most 32767) or Short.parseShort throws.
            String[] parts = MathUtil.split(servers[i].trim(), ":", 0);
            serverNames[i] = parts[0];
            serverHosts[i] = parts[1];
            serverPorts[i] = Short.parseShort(parts[2]);
            serverFlags[i] = Byte.parseByte(parts[3].trim());
        }
        saveServerList();
        MainCanvas.closeDialog();
    }

    /**
     * In download mode the translation is reset and the screen is cleared to black; in menu mode
     * the scrolling background is drawn instead. While a dialog is active, only the version text
     * is drawn on top.
     */
    public final void paint(Graphics g) {
        if (!inMenu) {
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
            g.setColor(0);
            g.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        } else {
            Background.render(g);
        }
        // Ve phien ban
        Fonts.smallFont.drawString(g, "v3.7.1", MainCanvas.screenWidth - 2, 2, 1); // Ve dong chu "v3.7.1" phia tren goc phai man hinh
        if (MainCanvas.activeDialog == null) {
            if (inMenu) {
                int logoY = MainCanvas.halfHeight - 80;
                // Keeps the logo at or below y = 45, e.g. halfHeight 100 would give 20, which is
                // raised to 45.
                if (logoY < 45) {
                    logoY = 45;
                }
                g.drawImage(BattleScreen.logoImage, MainCanvas.halfWidth, logoY, 3);
                for (int i = 0; i < menuItems.length; i++) {
                    menuItems[i].paint(g);
                }
                g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
                if (selectedIconIndex == -1) {
                    MainCanvas.drawSpinner(5, menuItems[2 + hasUser].y + 11, g);
                    return;
                } else {
                    // Places the icon 10 pixels left of the centred label, e.g. a 240-pixel screen
                    // and a 100-pixel label give (140 >> 1) - 10 = 60.
                    g.drawRegion(MenuScreen.statBarImage, 0, selectedIconIndex * 7, 7, 7, 0, (MainCanvas.screenWidth - Fonts.measureFont.getWidth(menuItems[2 + hasUser].label) >> 1) - 10, menuItems[2 + hasUser].y + 9, 0);
                    return;
                }
            }
            if (!dataLoaded) {
                g.drawImage(BattleScreen.logoImage, MainCanvas.halfWidth, MainCanvas.halfHeight - 32, 3);
                if (loadingStarted) {
                    if (popupButton != null) {
                        popupButton.paint(g);
                    }
                    Fonts.textFont.drawString(g, "\u0110ang t\u1ea3i d\u1eef li\u1ec7u", MainCanvas.screenWidth / 2, MainCanvas.halfHeight + 24, 2);
                    // The frame and the fill share one position; the frame is drawn at full value
                    // 100, and the fill at loadProgress over it.
                    BattleScreen.drawProgressBar(BattleScreen.barFrameLeft, BattleScreen.barFrameMiddle, BattleScreen.barFrameRight, MainCanvas.screenWidth / 2 - 50, MainCanvas.halfHeight + 45, 100, 100, g);
                    BattleScreen.drawProgressBar(BattleScreen.barFillLeft, BattleScreen.barFillMiddle, BattleScreen.barFillRight, MainCanvas.screenWidth / 2 - 50, MainCanvas.halfHeight + 45, 100, loadProgress, g);
                    return;
                }
                // Shown before the download starts, naming the server the data comes from.
                Fonts.textFont.drawString(g, "T\u1ea3i " + serverName + " d\u1eef li\u1ec7u \u0111\u1ec3 ch\u01a1i", MainCanvas.halfWidth, MainCanvas.halfHeight + 24, 2);
                if (popupButton != null) {
                    popupButton.paint(g);
                }
            }
        }
    }

    /**
     * In download mode cameraX advances one step each frame, which scrolls the backdrop.
     */
    public final void update() {
        Background.moveFog();
        if (!MainCanvas.hasPointerEvents) {
            for (int i = 0; i < menuItems.length; i++) {
                menuItems[i].selected = (i == selectedIndex);
            }
        }
        if (!inMenu) {
            Camera.cameraX++;
            if (dataLoaded || loadProgress == 100) {
                popupButton = null;
            }
        }
        super.update();
    }

    private void syncSelection() {
        for (int i = 0; i < menuItems.length; i++) {
            if (i == selectedIndex) {
                menuItems[i].selected = true;
            } else {
                menuItems[i].selected = false;
            }
        }
        super.centerButton = menuItems[selectedIndex];
    }

    /**
     * Touch devices in download mode only check the popup button, then return after calling super.
     * On the menu path control falls through to the single super call at the end, so super runs
     * once on every path.
     */
    public final void handleInput() {
        if (MainCanvas.hasPointerEvents) {
            if (!inMenu) {
                if (popupButton != null && popupButton.isPressed()) {
                    popupButton.perform();
                }
                super.handleInput();
                return;
            }
            for (int i = 0; i < menuItems.length; i++) {
                if (menuItems[i] != null && menuItems[i].isPressed()) {
                    menuItems[i].perform();
                }
            }
        } else {
            // keyHeld[8] moves focus down and keyHeld[2] moves it up; each flag is cleared so that
            // one press moves focus by one button.
            if (MainCanvas.keyHeld[8]) {
                MainCanvas.keyHeld[8] = false;
                selectedIndex++;
                if (selectedIndex > menuItems.length - 1) {
                    selectedIndex = 0;
                }
                syncSelection();
            }
            if (MainCanvas.keyHeld[2]) {
                MainCanvas.keyHeld[2] = false;
                selectedIndex--;
                if (selectedIndex < 0) {
                    selectedIndex = menuItems.length - 1;
                }
                syncSelection();
            }
        }
        super.handleInput();
    }

    /**
     * Writes, in order, lastServerFlag as a boolean, the count as a byte, and then for each server
     * its UTF name, UTF host, short port and byte flag. loadServerList reads the same order, and
     * since readByte sign-extends, the count must stay below 128 to read back correctly.
     */
    private static void saveServerList() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            dos.writeBoolean(lastServerFlag);
            dos.writeByte(serverNames.length);
            for (int i = 0; i < serverNames.length; i++) {
                dos.writeUTF(serverNames[i]);
                dos.writeUTF(serverHosts[i]);
                dos.writeShort(serverPorts[i]);
                dos.writeByte(serverFlags[i]);
            }
            Preferences.saveBytes("MAlink", baos.toByteArray());
            dos.close();
        } catch (Exception ex) {
            Exception e = ex;
            e.printStackTrace();
        }
    }

    /**
     * When AppFlow.initialValue is five, six or seven, the built-in config is always used.
     * Otherwise the stored "MAlink" bytes are read, falling back to the config when none are
     * stored. A read error prints a stack trace and can leave the arrays partly filled.
     */
    public static void loadServerList() {
        if (AppFlow.initialValue == AppFlow.five || AppFlow.initialValue == AppFlow.six || AppFlow.initialValue == AppFlow.seven) {
            loadServersFromConfig();
        } else {
            byte[] data;
            if ((data = Preferences.getBytes("MAlink")) == null) {
                loadServersFromConfig();
            } else {
                ByteArrayInputStream bais = new ByteArrayInputStream(data);
                DataInputStream dis = new DataInputStream(bais);
                try {
                    lastServerFlag = dis.readBoolean();
                    int count;
                    serverNames = new String[count = dis.readByte()];
                    serverHosts = new String[count];
                    serverPorts = new short[count];
                    serverFlags = new byte[count];
                    for (int i = 0; i < count; i++) {
                        serverNames[i] = dis.readUTF();
                        serverHosts[i] = dis.readUTF();
                        serverPorts[i] = dis.readShort();
                        serverFlags[i] = dis.readByte();
                    }
                    dis.close();
                } catch (IOException ex) {
                    IOException e = ex;
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * buildMenu must run before the server label is set, because it replaces menuItems and may
     * change hasUser, which moves the server button.
     */
    public final void show() {
        Camera.cameraY = 0;
        Camera.cameraX = 0;
        buildMenu();
        AccountManager.userName = null;
        inMenu = true;
        Background.loadBackground(6);
        dataLoaded = true;
        menuItems[2 + hasUser].label = "M\u00e1y ch\u1ee7: " + serverNames[selectedServer];
        super.show();
    }

    /**
     * Each command number matches exactly one of the if blocks below, so only that branch runs.
     * Command 10100 is the one-click new play: it logs in with an empty device id and records the
     * server name as the user name.
     */
    public final void onAction(int cmd, Object data) {
        MathUtil.flush();
        if (cmd == 10100) {
            AccountManager.getInstance().show();
            AccountManager.ensureSession();
            MainCanvas.showTimedPopup(Strings.loadingText());
            NetClient.getInstance().loginWithDeviceId("");
            MathUtil.flush();
            AccountManager.userName = serverNames[selectedServer];
        }
        if (cmd == 1000) AccountManager.ensureSession();
        // Command 4 comes from the cancel button. It resets the counters, re-enters download mode
        // through MainCanvas.gameScreen.onEnter, and puts the centre key back on command 2.
        if (cmd == 1 || cmd == 4) {
            if (MainCanvas.gameScreen == null) {
                MainCanvas.gameScreen = new HomeScreen();
            }
            if (!inMenu) {
                BattleScreen.bannerOffset = -100;
            }
            loadCounter = 0;
            loadProgress = 0;
            MainCanvas.gameScreen.onEnter();
            loadingStarted = false;
            popupButton.selected = true;
            super.centerButton = new MenuItem("", this, 2, null);
        }
        // Swaps in a cancel button 65 pixels below centre and sends the request packet with
        // command byte -60; loadingStarted stops a repeated command 2 from sending it again.
        if (cmd == 2) {
            AccountManager.ensureSession();
            popupButton = new MenuItem("H\u1ee7y", this, 4, null);
            popupButton.x = MainCanvas.screenWidth / 2 - GameScreen.buttonWidth / 2;
            popupButton.y = MainCanvas.halfHeight + 65;
            super.centerButton = new MenuItem("", this, 4, null);
            if (!loadingStarted) {
                NetClient netClient = NetClient.getInstance();
                MathUtil.flush();
                Packet msg = new Packet((byte) -60);
                netClient.connection.send(msg);
                msg.close();
                if (!MainCanvas.hasPointerEvents) {
                    popupButton.selected = true;
                    super.centerButton = new MenuItem("", this, 4, null);
                }
                loadingStarted = true;
            }
        }
        // With neither a non-empty armyUser nor a non-empty userAo stored, this logs in with an
        // empty device id; otherwise it hands over to AccountManager.attemptLogin.
        if (cmd == 3) {
            MathUtil.flush();
            AccountManager.getInstance().show();
            boolean hasUsername;
            if (Preferences.getString("armyUser") == null) {
                hasUsername = false;
            } else {
                hasUsername = !Preferences.getString("armyUser").equals("");
            }
            boolean hasDeviceId;
            if (Preferences.getString("userAo") == null) {
                hasDeviceId = false;
            } else {
                hasDeviceId = !Preferences.getString("userAo").equals("");
            }
            if (!hasUsername && !hasDeviceId) {
                AccountManager.ensureSession();
                MainCanvas.showTimedPopup(Strings.loadingText());
                String userAo = Preferences.getString("userAo");
                if (userAo != null && !userAo.equals("")) {
                    AccountManager.getInstance().autoLogin = true;
                    NetClient.getInstance().login(userAo, "", "3.7.1", (byte) 1);
                    MainCanvas.showTimedPopup(Strings.loadingText());
                } else {
                    NetClient.getInstance().loginWithDeviceId("");
                    MathUtil.flush();
                }
            } else {
                AccountManager.getInstance().attemptLogin();
            }
        }
        if (cmd == 5) {
            if (AppFlow.initialValue == AppFlow.five || AppFlow.initialValue == AppFlow.six || AppFlow.initialValue == AppFlow.seven) {
                loadServersFromConfig();
            }
            // With only one server, no picker is opened.
            if (serverNames.length == 1) {
                return;
            }
            MenuList menu = new MenuList("");
            // Entries are added in server order, so the scroll menu's selected index equals the
            // server index that command 6 reads.
            for (int i = 0; i < serverNames.length; i++) {
                menu.addElement(new MenuItem(serverNames[i], this, 6, null));
            }
            MainCanvas.scrollMenu.open(menu);
        }
        // Drops any live connection and resets the icon to the spinner before pointing MyMidlet at
        // the new host and port. The menu is then rebuilt and the server button relabelled.
        if (cmd == 6) {
            selectedServer = MainCanvas.scrollMenu.selected;
            connecting = false;
            if (Connection.getInstance().connected) {
                Connection.getInstance().disconnect();
                selectedIconIndex = -1;
            }
            MyMidlet.host = serverHosts[selectedServer];
            MyMidlet.port = serverPorts[selectedServer];
            buildMenu();
            AccountManager.ensureSession();
            menuItems[2 + hasUser].label = "M\u00e1y ch\u1ee7: " + serverNames[selectedServer];
        }
        MenuList menu;
        if (cmd == 7) {
            AccountManager.getInstance().show();
        }
        if (cmd == 8) {
            // Preselects the current setting: a stored graphic value of 1 selects the first entry,
            // any other value selects the second.
            boolean lowQuality = Preferences.getInt("graphic") == 1;
            (menu = new MenuList("cau hinh")).addElement(new MenuItem("H\u00ecnh \u1ea3nh th\u1ea5p", this, 9, null));
            menu.addElement(new MenuItem("H\u00ecnh \u1ea3nh cao", this, 10, null));
            MainCanvas.scrollMenu.open(menu);
            if (lowQuality) {
                MainCanvas.scrollMenu.selected = 0;
            } else {
                MainCanvas.scrollMenu.selected = 1;
            }
        }
        // Commands 9 and 10 store graphic and effect as 1 or 0 and ask for a restart; the confirm
        // button's command 12 destroys the midlet.
        if (cmd == 9) {
            Preferences.saveInt("graphic", 1);
            Preferences.saveInt("effect", 1);
            MainCanvas.showConfirm("Vui l\u00f2ng kh\u1edfi \u0111\u1ed9ng l\u1ea1i game \u0111\u1ec3 thay \u0111\u1ed5i c\u1ea5u h\u00ecnh", new MenuItem(Strings.okLabel(), this, 12, null));
        }
        if (cmd == 10) {
            Preferences.saveInt("graphic", 0);
            Preferences.saveInt("effect", 0);
            MainCanvas.showConfirm("Vui l\u00f2ng kh\u1edfi \u0111\u1ed9ng l\u1ea1i game \u0111\u1ec3 thay \u0111\u1ed5i c\u1ea5u h\u00ecnh", new MenuItem(Strings.okLabel(), this, 12, null));
        }
        if (cmd == 11) {
            AccountManager.getInstance().show();
            AccountManager.ensureSession();
            MainCanvas.showTimedPopup(Strings.loadingText());
            String imei;
            // Without an IMEI, a fallback id is built from the current milliseconds, "a" and a
            // random number from 0 to 100, e.g. 123456 and 7 give "123456a7". The id is stored as
            // userAo, so the next buildMenu counts a user.
            if ((imei = AppFlow.getImei()) == null || imei.equals("")) {
                imei = System.currentTimeMillis() + "a" + MathUtil.random(0, 100);
            }
            Preferences.saveString("userAo", imei);
            NetClient.getInstance().loginWithDeviceId(imei);
            MathUtil.flush();
        }
        if (cmd == 12) {
            MyMidlet.destroyMidlet();
        }
    }

    /**
     * Enters download mode with every counter reset and a download button that fires command 2.
     */
    public final void onEnter() {
        Camera.cameraY = 0;
        Camera.cameraX = 0;
        this.buildMenu();
        inMenu = false;
        loadProgress = 0;
        dataLoaded = false;
        loadingStarted = false;
        loadCounter = 0;
        menuItems[2 + hasUser].label = "M\u00e1y ch\u1ee7: " + serverNames[selectedServer];
        if (!inMenu) {
            popupButton = new MenuItem("T\u1ea3i d\u1eef li\u1ec7u", this, 2, null);
            popupButton.selected = true;
            popupButton.x = MainCanvas.screenWidth / 2 - GameScreen.buttonWidth / 2;
            popupButton.y = MainCanvas.halfHeight + 45;
            // Keeps the button 26 pixels above the bottom edge, e.g. screenHeight 120 gives
            // halfHeight 60 and y = 105, which is lowered to 94.
            if (popupButton.y > MainCanvas.screenHeight - 26) {
                popupButton.y = MainCanvas.screenHeight - 26;
            }
        }
        if (!MainCanvas.hasPointerEvents) {
            selectedIndex = 0;
            syncSelection();
        }
        super.show();
    }
}
