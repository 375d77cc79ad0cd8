package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.Test;

import garteria.microedition.media.player;
import selnoVo.MyMidlet;
import teldetec.microedition.lcdui.Canvas;

public class GameStartTest {
    @BeforeClass
    public static void start() throws Exception {
        GameRun.start(null);
    }

    static MenuItem homeItem(String label) throws Exception {
        Field f = HomeScreen.class.getDeclaredField("menuItems");
        f.setAccessible(true);
        for (MenuItem item : (MenuItem[]) f.get(MainCanvas.gameScreen)) {
            if (item.label.equals(label)) {
                return item;
            }
        }
        throw new AssertionError(label);
    }

    @Test
    public void startsConnectedAndReachesTheLoginScreen() throws Exception {
        assertTrue(GameRun.received().get(0).startsWith("6 1 "));
        assertTrue(GameRun.receivedId(-102));
        GameRun.tap(homeItem("Ch\u1ecdn t\u00e0i kho\u1ea3n"));
        GameRun.waitUntil(() -> MainCanvas.currentScreen == AccountManager.getInstance());
        assertSame(AccountManager.getInstance(), MainCanvas.currentScreen);
    }

    @Test
    public void modKeysWorkOnTheGameCanvas() throws Exception {
        Display display = Display.getDisplay(MyMidlet.instance);
        GameRun.key("keyRepeated", 42);
        GameRun.waitUntil(() -> display.getCurrent() instanceof Form);
        Field playf = player.class.getDeclaredField("playf");
        playf.setAccessible(true);
        assertSame(playf.get(MyMidlet.instance), display.getCurrent());
        display.setCurrent(MainCanvas.instance);
        GameRun.waitUntil(() -> display.getCurrent() == MainCanvas.instance);

        Canvas.setkey = 35;
        Canvas.wait = 0;
        GameRun.key("keyPressed", 35);
        GameRun.key("keyReleased", 35);
        GameRun.waitUntil(() -> display.getCurrent() instanceof Form);
        assertEquals("teldetec.microedition.lcdui.KeySettingsForm", display.getCurrent().getClass().getName());
    }
}
