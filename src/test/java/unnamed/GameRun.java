package unnamed;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import garteria.microedition.media.Emulator;
import standin.GameServer;

/**
 * Starts the stand-in server on a free port of 127.0.0.1 with the shipped reply file followed by a
 * test's own reply files (under src/test/resources, in their order), points the game at it through the
 * "server" setting, and starts selnoVo.MyMidlet in MicroEmulator up to its home screen.
 */
public final class GameRun {
    static File log;

    public static void start(String... replyFiles) throws Exception {
        ServerSocket probe = new ServerSocket(0);
        final int port = probe.getLocalPort();
        probe.close();
        log = new File("target/standin-" + port + ".log");
        log.delete(); // the stand-in appends, and an earlier run may have had this port
        final File replies = new File("target/replies-" + port + ".txt");
        // The shipped replies come first, then each test file in argument order. The files are
        // joined exactly as they are, so each must end with a line break or its last line runs
        // into the next file's first.
        String lines = new String(Files.readAllBytes(new File("stubs/standin/replies.txt").toPath()), "UTF-8");
        for (String replyFile : replyFiles) {
            lines += new String(Files.readAllBytes(new File("src/test/resources/" + replyFile).toPath()), "UTF-8");
        }
        Files.write(replies.toPath(), lines.getBytes("UTF-8"));
        // GameServer.main runs on its own thread so this one goes on to start the emulator; any
        // exception it throws is only printed, and the run still waits for the home screen.
        new Thread() {
            public void run() {
                try {
                    GameServer.main(new String[] {String.valueOf(port), replies.getPath(), log.getPath()});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
        // Set before Emulator.start so the setting is already in place when the game runs.
        System.setProperty("server", "127.0.0.1:" + port);
        Emulator.start("selnoVo.MyMidlet");
        // The null check keeps the wait from ending while currentScreen and gameScreen are both
        // still null.
        waitUntil(() -> MainCanvas.currentScreen != null && MainCanvas.currentScreen == MainCanvas.gameScreen);
    }

    /** The ids of the messages the stand-in got, in order. */
    public static List<String> received() throws Exception {
        return log.exists() ? Files.readAllLines(log.toPath()) : java.util.Collections.<String>emptyList();
    }

    public static boolean receivedId(int id) throws Exception {
        for (String line : received()) {
            // The space after the id keeps id 1 from matching lines of 10, 12 and so on.
            if (line.startsWith(id + " ")) {
                return true;
            }
        }
        return false;
    }

    /** A key callback of the game canvas as the phone calls it: "keyPressed", "keyReleased" or "keyRepeated". */
    public static void key(String callback, int keyCode) throws Exception {
        // Searches for the callback from MainCanvas upward, and the first declared one wins. The
        // loop stops at the class directly under Canvas; that class gets the last try and throws
        // NoSuchMethodException if it lacks the callback too.
        Class<?> c = MainCanvas.class;
        while (c.getSuperclass() != javax.microedition.lcdui.Canvas.class) {
            try {
                java.lang.reflect.Method m = c.getDeclaredMethod(callback, int.class);
                m.setAccessible(true);
                m.invoke(MainCanvas.instance, keyCode);
                return;
            } catch (NoSuchMethodException e) {
                c = c.getSuperclass();
            }
        }
        java.lang.reflect.Method m = c.getDeclaredMethod(callback, int.class);
        m.setAccessible(true);
        m.invoke(MainCanvas.instance, keyCode);
    }

    /** A tap on the canvas, handled by the game loop. */
    public static void tap(int x, int y) throws Exception {
        // The pauses keep press and release apart so the game loop sees them as two events.
        MainCanvas.instance.pointerPressed(x, y);
        Thread.sleep(150);
        MainCanvas.instance.pointerReleased(x, y);
        Thread.sleep(150);
    }

    public static void tap(MenuItem item) throws Exception {
        // Taps the item's horizontal centre and half a GameScreen.buttonHeight below its top; the
        // item's own height is not used.
        tap(item.x + item.width / 2, item.y + GameScreen.buttonHeight / 2);
    }

    /**
     * Polls every 50 ms, at most 200 times (about 10 s), and returns without failing when time
     * runs out; callers assert the state afterwards.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
        }
    }

    /** Taps item i of the open scroll menu (the strip of 60x60 cells at the bottom), once it has slid in. */
    public static void tapMenuItem(int i) throws Exception {
        final ScrollMenu menu = MainCanvas.scrollMenu;
        waitUntil(() -> menu.active && !menu.isScrolledOut());
        // Centre of cell i, shifted by the strip's scroll: with originX 0, itemWidth 60 and
        // scrollX 0, item 2 is tapped at x 150.
        tap(menu.originX + i * menu.itemWidth - ScrollMenu.scrollX + menu.itemWidth / 2, menu.originY + menu.itemHeight / 2);
    }

    /** The text of the message box (MainCanvas.dialogManager), lines joined with spaces, or "" when no box is up. */
    public static String dialogText() throws Exception {
        // Only the dialogManager box counts; any other active dialog gives "".
        if (MainCanvas.activeDialog != MainCanvas.dialogManager) {
            return "";
        }
        java.lang.reflect.Field f = MessageBox.class.getDeclaredField("lines");
        f.setAccessible(true);
        String[] lines = (String[]) f.get(MainCanvas.dialogManager);
        StringBuffer text = new StringBuffer();
        // A null lines array gives ""; each line is trimmed before joining.
        for (int i = 0; lines != null && i < lines.length; i++) {
            text.append(i == 0 ? "" : " ").append(lines[i].trim());
        }
        return text.toString();
    }

    /** The home screen's menu item with this label. */
    public static MenuItem homeItem(String label) throws Exception {
        java.lang.reflect.Field f = HomeScreen.class.getDeclaredField("menuItems");
        f.setAccessible(true);
        for (MenuItem item : (MenuItem[]) f.get(MainCanvas.gameScreen)) {
            if (item != null && item.label.equals(label)) { // null while the screen fills its items
                return item;
            }
        }
        throw new AssertionError(label);
    }

    /** Fires the command with this label on the lcdui screen now shown (a TextBox, a Form), as its soft key does. */
    public static void pressCommand(String label) throws Exception {
        final javax.microedition.lcdui.Display display = javax.microedition.lcdui.Display.getDisplay(selnoVo.MyMidlet.instance);
        // getCommands and getCommandListener are not public on Displayable, hence the reflection
        // below.
        waitUntil(() -> !(display.getCurrent() instanceof MainCanvas));
        javax.microedition.lcdui.Displayable screen = display.getCurrent();
        java.lang.reflect.Method commands = javax.microedition.lcdui.Displayable.class.getDeclaredMethod("getCommands");
        java.lang.reflect.Method listener = javax.microedition.lcdui.Displayable.class.getDeclaredMethod("getCommandListener");
        commands.setAccessible(true);
        listener.setAccessible(true);
        for (Object c : (java.util.Vector<?>) commands.invoke(screen)) {
            // The first command whose label matches is fired straight through the screen's
            // listener.
            if (((javax.microedition.lcdui.Command) c).getLabel().equals(label)) {
                ((javax.microedition.lcdui.CommandListener) listener.invoke(screen)).commandAction((javax.microedition.lcdui.Command) c, screen);
                return;
            }
        }
        throw new AssertionError("no command " + label);
    }

    /** Taps a text field of the game (AccountInfo), types the text into the TextBox it opens and presses OK. */
    public static void type(AccountInfo field, String text) throws Exception {
        final javax.microedition.lcdui.Display display = javax.microedition.lcdui.Display.getDisplay(selnoVo.MyMidlet.instance);
        // Taps the centre of the field; the TextBox it opens is filled and confirmed, then the
        // wait is for the canvas to be back.
        tap(field.x + field.width / 2, field.y + field.height / 2);
        waitUntil(() -> display.getCurrent() instanceof javax.microedition.lcdui.TextBox);
        ((javax.microedition.lcdui.TextBox) display.getCurrent()).setString(text);
        pressCommand(Strings.okLabel());
        waitUntil(() -> display.getCurrent() == MainCanvas.instance);
    }
    /** Types the text into the TextBox a game text field has opened and presses OK. */
    public static void pressCommandAfterTyping(String text) throws Exception {
        final javax.microedition.lcdui.Display display = javax.microedition.lcdui.Display.getDisplay(selnoVo.MyMidlet.instance);
        waitUntil(() -> display.getCurrent() instanceof javax.microedition.lcdui.TextBox);
        ((javax.microedition.lcdui.TextBox) display.getCurrent()).setString(text);
        pressCommand(Strings.okLabel());
        waitUntil(() -> display.getCurrent() == MainCanvas.instance);
    }

    /**
     * From the home screen through the lobby into a battle (reply lines of battle.txt): "Chơi mới",
     * then the lobby's play menu (WorldScreen action 19) and its first entry, any mode (action 23,
     * message 12); waits until the battle screen shows and the first turn (24) has been handed on.
     */
    public static void enterBattle() throws Exception {
        tap(homeItem("Ch\u01a1i m\u1edbi"));
        waitUntil(() -> MainCanvas.currentScreen == MainCanvas.titleScreen && MainCanvas.titleScreen != null);
        MainCanvas.titleScreen.onAction(19, null);
        // Entry 0 is marked selected and performed directly, without a tap on the strip.
        MainCanvas.scrollMenu.selected = 0;
        ((MenuItem) MainCanvas.scrollMenu.items.elementAt(0)).perform();
        waitUntil(() -> MainCanvas.currentScreen == BattleScreen.instance && BattleScreen.instance != null
                && BattleScreen.canControl);
    }

    /** A finger drag on the canvas from (x, y0) to (x, y1) in steps of 10 pixels, one per game frame or so. */
    public static void drag(int x, int y0, int y1) throws Exception {
        MainCanvas.instance.pointerPressed(x, y0);
        Thread.sleep(100);
        // Steps of at most 10 towards y1, the last one shortened so y lands on y1 exactly. For
        // example, 0 to 25 drags at 0, 10 and 20, then at 25 below; y0 == y1 skips the loop.
        for (int y = y0; y != y1; y += y1 > y0 ? Math.min(10, y1 - y) : Math.max(-10, y1 - y)) {
            MainCanvas.instance.pointerDragged(x, y);
            Thread.sleep(60);
        }
        MainCanvas.instance.pointerDragged(x, y1);
        Thread.sleep(300);
        MainCanvas.instance.pointerReleased(x, y1);
        Thread.sleep(300);
    }

    /** A key held for holdMillis, then released. */
    public static void press(int keyCode, long holdMillis) throws Exception {
        key("keyPressed", keyCode);
        Thread.sleep(holdMillis);
        key("keyReleased", keyCode);
        Thread.sleep(200);
    }

    /** How many messages the stand-in got whose line starts with prefix ("<id> <length> <hex>"). */
    public static int count(String prefix) throws Exception {
        // The prefix should end with a space, as in "1 ", or id 1 also counts 10, 12 and so on.
        int n = 0;
        for (String line : received()) {
            n += line.startsWith(prefix) ? 1 : 0;
        }
        return n;
    }

    /** How many pixels of a frame of this screen have this colour (0xRRGGBB). */
    public static int pixels(GameScreen screen, int color) {
        // Paints one frame off-screen at full canvas size.
        javax.microedition.lcdui.Image frame = javax.microedition.lcdui.Image.createImage(MainCanvas.screenWidth, MainCanvas.screenHeight);
        screen.paint(frame.getGraphics());
        int[] rgb = new int[frame.getWidth() * frame.getHeight()];
        frame.getRGB(rgb, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
        int n = 0;
        for (int p : rgb) {
            // The alpha byte is masked off, so color compares as 0xRRGGBB.
            n += (p & 0xffffff) == color ? 1 : 0;
        }
        return n;
    }

    /** An int field of the side panel (MenuScreen), private ones included. */
    public static int panelInt(String name) throws Exception {
        // getDeclaredField finds only fields declared on MenuScreen itself, not inherited ones.
        java.lang.reflect.Field f = MenuScreen.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.getInt(MainCanvas.sidePanel);
    }
}
