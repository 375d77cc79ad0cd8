package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

public class SettingsTest {
    @BeforeClass
    public static void start() throws Exception {
        // Every step below runs against the replies scripted in lobby.txt.
        GameRun.start("lobby.txt");
    }

    @Test
    public void graphicsAndChatSettingsAreSavedAndReadOnTheNextStart() throws Exception {
        // home screen "Cấu hình": low graphics, saved, then the restart notice
        GameRun.tap(GameRun.homeItem("C\u1ea5u h\u00ecnh"));
        GameRun.waitUntil(() -> MainCanvas.scrollMenu.active);
        assertEquals("H\u00ecnh \u1ea3nh th\u1ea5p", ((MenuItem) MainCanvas.scrollMenu.items.elementAt(0)).label);
        GameRun.tapMenuItem(0);
        GameRun.waitUntil(() -> MainCanvas.activeDialog != null);
        assertEquals(1, Preferences.getInt("graphic"));
        assertNotNull(MainCanvas.activeDialog);
        // The setting is stored at once but applied only on the next start, so the running game
        // keeps full detail until the fresh MainCanvas below.
        assertFalse(Background.lowDetail);
        MainCanvas.closeDialog(); // its only button quits the MIDlet

        // lobby main menu (left soft key), tab "Chức năng", row 7 "Tắt tán gẫu"
        GameRun.tap(GameRun.homeItem("Ch\u01a1i m\u1edbi"));
        GameRun.waitUntil(() -> MainCanvas.titleScreen != null && MainCanvas.currentScreen == MainCanvas.titleScreen);
        assertSame(MainCanvas.titleScreen, MainCanvas.currentScreen);
        Thread.sleep(500);
        // -6 is the left soft key that opens the menu; each -4 (right) moves one tab along.
        GameRun.press(-6, 200);
        GameRun.press(-4, 200);
        GameRun.press(-4, 200);
        GameRun.press(-4, 200);
        MenuScreen panel = MainCanvas.sidePanel;
        assertTrue(panel.active);
        assertEquals(23, panel.currentTab);
        assertEquals("T\u1eaft t\u00e1n g\u1eabu", MenuScreen.actionNames[7]);
        int x = GameRun.panelInt("panelX") + 20, y = GameRun.panelInt("panelY"), row = GameRun.panelInt("rowHeight");
        // row 2 "Bật icon" shows the clan badge, one over each clan player (player2's: colour 8, a plain
        // 12x6 box), a second tap hides it
        assertEquals("B\u1eadt icon", MenuScreen.actionNames[2]);
        int badge = LevelPicker.colorPalette[8];
        assertEquals(0, GameRun.pixels(MainCanvas.titleScreen, badge));
        // Row 2's centre, moved up by the panel's scroll. With a row height of 24 and no scroll,
        // this is y + 60.
        GameRun.tap(x, y + 2 * row + row / 2 - panel.cursorX);
        GameRun.waitUntil(() -> GameRun.pixels(MainCanvas.titleScreen, badge) > 0);
        // Exactly 72 pixels means one 12x6 badge and nothing else on screen in that colour.
        assertEquals(12 * 6, GameRun.pixels(MainCanvas.titleScreen, badge));
        GameRun.tap(x, y + 2 * row + row / 2 - panel.cursorX);
        GameRun.waitUntil(() -> GameRun.pixels(MainCanvas.titleScreen, badge) == 0);
        assertEquals(0, GameRun.pixels(MainCanvas.titleScreen, badge));
        // Dragging up 120 px scrolls row 7 into reach; chat is still on before that row is tapped.
        GameRun.drag(x, y + 130, y + 10);
        assertTrue(BattleScreen.chatVisible);
        GameRun.tap(x, y + 7 * row + row / 2 - panel.cursorX);
        GameRun.waitUntil(() -> !BattleScreen.chatVisible);
        assertFalse(BattleScreen.chatVisible);
        assertEquals(1, Preferences.getInt("drawchat"));

        // the next start: a fresh MainCanvas reads the record store into the statics
        BattleScreen.chatVisible = true;
        new MainCanvas();
        assertTrue(Background.lowDetail);
        assertFalse(BattleScreen.chatVisible);
    }
}
