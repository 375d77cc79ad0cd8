package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

import selnoVo.MyMidlet;

public class ServerListTest {
    @BeforeClass
    public static void start() throws Exception {
        // a build with two servers in its list (the shipped list has one, which opens no menu)
        Field f = HomeScreen.class.getDeclaredField("serverConfig");
        f.setAccessible(true);
        // Set before GameRun.start so the home screen is built from this two-server list; going by
        // the asserts below, each comma-separated entry starts with name, host and port.
        f.set(null, "Server A:host.a.example:19150:0,Server B:host.b.example:19151:0");
        GameRun.start();
    }

    /**
     * True when the home screen has an item with this label; homeItem's AssertionError means none.
     */
    static boolean label(String label) throws Exception {
        try {
            GameRun.homeItem(label);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    @Test
    public void pickedServerIsSavedShownAndConnected() throws Exception {
        // With nothing saved yet, server 0 is the selected one.
        assertEquals(0, Preferences.getInt("svselect"));
        GameRun.tap(GameRun.homeItem("M\u00e1y ch\u1ee7: Server A"));
        // the second cell, above the soft-key bar the strip's lower half covers
        final ScrollMenu menu = MainCanvas.scrollMenu;
        GameRun.waitUntil(() -> menu.active && !menu.isScrolledOut());
        // 10 pixels below the strip's top instead of its centre.
        GameRun.tap(menu.originX + menu.itemWidth + menu.itemWidth / 2, menu.originY + 10);
        // A second -102 marks the new session, and the item label follows the pick.
        GameRun.waitUntil(() -> GameRun.count("-102 ") == 2 && label("M\u00e1y ch\u1ee7: Server B"));
        assertEquals(1, Preferences.getInt("svselect"));
        assertEquals(1, HomeScreen.selectedServer);
        assertEquals("host.b.example", MyMidlet.host);
        assertEquals(19151, MyMidlet.port);
        assertTrue(label("M\u00e1y ch\u1ee7: Server B"));
        // the new session (to the -Dserver stand-in all the same) says hello again
        assertTrue(Connection.getInstance().connected);
        assertEquals(2, GameRun.count("-102 "));
    }
}
