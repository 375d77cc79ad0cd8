package garteria.microedition.media;

import org.microemu.app.Headless;

/**
 * Starts a MIDlet in MicroEmulator with no window, in this JVM's class loader, so that tests reach
 * its statics, with the application properties of game.jad as ./run starts it; the file system root
 * is under the test JVM's user.home (set by the pom).
 */
public final class Emulator {
    private static boolean started;

    /**
     * Synchronized together with the started flag, so only the first call boots the emulator.
     * Later calls are ignored even when they name another class, so all test classes share that
     * one MIDlet.
     */
    public static synchronized void start(String midletClass) {
        if (!started) {
            Headless.main(new String[] {"--rms", "memory", "--impl", "org.microemu.cldc.file.FileSystem",
                    "--appclassloader", "system", "--propertiesjad", "game.jad", midletClass});
            started = true;
        }
    }

    /** A file under the emulated file system root, as file:/// + path names it. */
    public static java.io.File file(String path) {
        // Maps a device path onto disk: file("E:/Shots/x.png") is user.home +
        // "/.microemulator/filesystem/E:/Shots/x.png".
        return new java.io.File(System.getProperty("user.home") + "/.microemulator/filesystem/" + path);
    }

    /** Display.setCurrent takes effect on the emulator's event thread: waits up to two seconds. */
    public static void waitUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // 100 tries of 20 ms make two seconds. On timeout it returns without failing, so the
        // caller must assert afterwards.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(20);
        }
    }
}
