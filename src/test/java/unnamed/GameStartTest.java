package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.Test;

import garteria.microedition.media.Emulator;
import garteria.microedition.media.player;
import selnoVo.MyMidlet;

public class GameStartTest {
    @BeforeClass
    public static void start() throws Exception {
        GameRun.start();
    }

    @Test
    public void startsConnectedAndReachesTheLoginScreen() throws Exception {
        // Each received line reads as message id, payload byte count, then hex payload, so the
        // client's first message must be id 6 with one byte.
        assertTrue(GameRun.received().get(0).startsWith("6 1 "));
        assertTrue(GameRun.receivedId(-102));
        GameRun.tap(GameRun.homeItem("Ch\u1ecdn t\u00e0i kho\u1ea3n"));
        GameRun.waitUntil(() -> MainCanvas.currentScreen == AccountManager.getInstance());
        assertSame(AccountManager.getInstance(), MainCanvas.currentScreen);
    }

    @Test
    public void modKeysWorkOnTheGameCanvas() throws Exception {
        Display display = Display.getDisplay(MyMidlet.instance);
        // 42 is the MIDP code of the star key.
        GameRun.key("keyRepeated", 42);
        GameRun.waitUntil(() -> display.getCurrent() instanceof Form);
        Field playf = player.class.getDeclaredField("playf");
        playf.setAccessible(true);
        assertSame(playf.get(MyMidlet.instance), display.getCurrent());
        // Puts the canvas back on screen so the next key presses reach it.
        display.setCurrent(MainCanvas.instance);
        GameRun.waitUntil(() -> display.getCurrent() == MainCanvas.instance);

        File shots = Emulator.file("E:/Images");
        // mkdirs returns true only when it made the folder, which then holds 0 files; an existing
        // folder with 3 files gives before = 3, and 4 are expected after the press.
        int before = shots.mkdirs() ? 0 : shots.list().length;
        // 53 is the MIDP code of key 5, held here for 1100 ms.
        GameRun.press(53, 1100);
        assertEquals(before + 1, shots.list().length);
        // 35 is the MIDP code of the pound key.
        GameRun.press(35, 1100);
        GameRun.waitUntil(() -> display.getCurrent() instanceof Form);
        assertEquals("teldetec.microedition.lcdui.KeySettingsForm", display.getCurrent().getClass().getName());
    }
}
