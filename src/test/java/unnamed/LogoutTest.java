package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

import selnoVo.MyMidlet;

public class LogoutTest {
    @Test
    public void logoutReturnsToLoginAutoLoginRemembersExitEndsTheMidlet() throws Exception {
        // Started inside the test, not in @BeforeClass, with its own reply file.
        GameRun.start("logout.txt");
        // a new player: the device account the server names (-58) logs in and enters the lobby
        GameRun.tap(GameRun.homeItem("Ch\u01a1i m\u1edbi"));
        // One NPC in npcList marks the entry data of logout.txt as handled.
        GameRun.waitUntil(() -> MainCanvas.currentScreen == MainCanvas.titleScreen && WorldScreen.npcList.size() == 1);
        assertSame(MainCanvas.titleScreen, MainCanvas.currentScreen);
        assertEquals("player1", Preferences.getString("userAo"));
        assertTrue(GameRun.received().contains("1 19 0007706c617965723100000005332e372e3101"));

        // logout: the NPC of template 2 (a tap on it, then the action button) offers "Tài khoản" first,
        // and no "Sửa tất cả" (30) with nothing worn down and no chest list; "Tài khoản" closes the
        // connection, the login screen shows
        NpcEntry npc = (NpcEntry) WorldScreen.npcList.elementAt(0);
        GameRun.tap(npc.x - Camera.cameraX, npc.y - 20 - Camera.cameraY);
        GameRun.tap(MainCanvas.screenWidth - 20, MainCanvas.screenHeight - 17);
        GameRun.waitUntil(() -> MainCanvas.scrollMenu.active);
        assertEquals(Strings.accountMenuLabel(), ((MenuItem) MainCanvas.scrollMenu.items.elementAt(0)).label);
        // No item of the menu may carry action 30.
        for (int i = 0; i < MainCanvas.scrollMenu.items.size(); i++) {
            assertNotEquals(30, ((MenuItem) MainCanvas.scrollMenu.items.elementAt(i)).action);
        }
        GameRun.tapMenuItem(0);
        GameRun.waitUntil(() -> MainCanvas.currentScreen == AccountManager.getInstance());
        assertSame(AccountManager.getInstance(), MainCanvas.currentScreen);
        assertFalse(Connection.getInstance().connected);

        // back home (OK), the remembered device account plays on: auto login as player1
        GameRun.key("keyPressed", -5);
        GameRun.key("keyReleased", -5);
        GameRun.waitUntil(() -> MainCanvas.currentScreen == MainCanvas.gameScreen);
        GameRun.tap(GameRun.homeItem("Ch\u01a1i ti\u1ebfp"));
        // A second "1 " message is the auto login.
        GameRun.waitUntil(() -> GameRun.count("1 ") == 2 && MainCanvas.currentScreen == MainCanvas.titleScreen);
        assertTrue(GameRun.received().contains("1 20 0007706c61796572310001610005332e372e3101"));
        assertSame(MainCanvas.titleScreen, MainCanvas.currentScreen);

        // exit: the lobby menu (tap at the left edge), its fourth tab, down to the last row "Thoát", fire
        GameRun.tap(13, 33);
        GameRun.waitUntil(() -> MainCanvas.sidePanel.active && MainCanvas.sidePanel.currentTab == 23);
        int gap = GameRun.panelInt("tabGap");
        int width = GameRun.panelInt("tabWidth");
        // Centre of the fourth tab, with a gap before each tab: width 40 and gap 4 give x = 120 +
        // 16 + 20 = 156.
        GameRun.tap(3 * width + 4 * gap + width / 2, 14);
        GameRun.waitUntil(() -> MainCanvas.sidePanel.selectedTab == 3);
        // Nine steps down from the first row reach "Thoát", the last row; the pause lets each step
        // take.
        for (int i = 0; i < 9; i++) {
            GameRun.key("keyPressed", -2);
            GameRun.key("keyReleased", -2);
            Thread.sleep(120);
        }
        GameRun.key("keyPressed", -5);
        GameRun.key("keyReleased", -5);
        // worker is a static field of MyMidlet, read with get(null); null there marks the ended
        // MIDlet.
        Field worker = MyMidlet.class.getDeclaredField("worker");
        worker.setAccessible(true);
        GameRun.waitUntil(() -> worker.get(null) == null);
        assertNull(worker.get(null));
        assertFalse(Connection.getInstance().connected);
    }
}
