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
 * job's own reply lines (a file under src/test/resources, or null), points the game at it through the
 * "server" setting, and starts selnoVo.MyMidlet in MicroEmulator up to its home screen.
 */
public final class GameRun {
    static File log;

    public static void start(String jobReplies) throws Exception {
        ServerSocket probe = new ServerSocket(0);
        final int port = probe.getLocalPort();
        probe.close();
        log = new File("target/standin-" + port + ".log");
        final File replies = new File("target/replies-" + port + ".txt");
        String lines = new String(Files.readAllBytes(new File("stubs/standin/replies.txt").toPath()), "UTF-8");
        if (jobReplies != null) {
            lines += new String(Files.readAllBytes(new File("src/test/resources/" + jobReplies).toPath()), "UTF-8");
        }
        Files.write(replies.toPath(), lines.getBytes("UTF-8"));
        new Thread() {
            public void run() {
                try {
                    GameServer.main(new String[] {String.valueOf(port), replies.getPath(), log.getPath()});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
        System.setProperty("server", "127.0.0.1:" + port);
        Emulator.start("selnoVo.MyMidlet");
        waitUntil(() -> MainCanvas.currentScreen != null && MainCanvas.currentScreen == MainCanvas.gameScreen);
    }

    /** The ids of the messages the stand-in got, in order. */
    public static List<String> received() throws Exception {
        return log.exists() ? Files.readAllLines(log.toPath()) : java.util.Collections.<String>emptyList();
    }

    public static boolean receivedId(int id) throws Exception {
        for (String line : received()) {
            if (line.startsWith(id + " ")) {
                return true;
            }
        }
        return false;
    }

    /** A key callback of the game canvas as the phone calls it: "keyPressed", "keyReleased" or "keyRepeated". */
    public static void key(String callback, int keyCode) throws Exception {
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
        MainCanvas.instance.pointerPressed(x, y);
        Thread.sleep(150);
        MainCanvas.instance.pointerReleased(x, y);
        Thread.sleep(150);
    }

    public static void tap(MenuItem item) throws Exception {
        tap(item.x + item.width / 2, item.y + GameScreen.buttonHeight / 2);
    }

    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
        }
    }
}
