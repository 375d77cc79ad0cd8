package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

/** Server alerts (10, 45) in the message box with their buttons, and system chat lines on the chat banner. */
public class MessagesTest {
    @BeforeClass
    public static void start() throws Exception {
        GameRun.start("messages.txt");
        GameRun.tap(GameRun.homeItem("Ch\u01a1i m\u1edbi"));
        // Waits for the camera unit, then half a second more before the tests tap.
        GameRun.waitUntil(() -> MainCanvas.currentScreen == MainCanvas.titleScreen && UnitManager.getCameraUnit() != null);
        Thread.sleep(500);
    }

    /**
     * The first BackgroundLayer among the popups, or null when none is up.
     */
    static BackgroundLayer banner() {
        for (Object o : MainCanvas.popupList) {
            if (o instanceof BackgroundLayer) {
                return (BackgroundLayer) o;
            }
        }
        return null;
    }

    @Test
    public void alertComesInABoxThatOkClosesAndSystemChatScrollsOnTheBanner() throws Exception {
        // the lobby's chat button (top right) opens the chat input
        GameRun.tap(MainCanvas.screenWidth - 17, 10);
        GameRun.pressCommandAfterTyping("xin chao");
        GameRun.tap(MainCanvas.inputDialog.secondary);
        GameRun.waitUntil(() -> GameRun.dialogText().equals("Ban da nhan qua"));
        assertTrue(GameRun.received().contains("-98 11 03000878696e206368616f"));

        BackgroundLayer banner = banner();
        Field f = BackgroundLayer.class.getDeclaredField("messages");
        f.setAccessible(true);
        // messages is private and read by reflection; element 0 must be the system line.
        assertEquals("He thong: Bao tri luc 12h", ((MenuList) f.get(banner)).elementAt(0));
        // The system chat line must not reach the side panel's action menu.
        assertEquals(0, MainCanvas.sidePanel.actionMenu.size());

        assertSame(MainCanvas.dialogManager, MainCanvas.activeDialog);
        assertEquals("OK", MainCanvas.dialogManager.secondary.label);
        GameRun.tap(MainCanvas.dialogManager.secondary);
        GameRun.waitUntil(() -> MainCanvas.activeDialog == null);
        assertNull(MainCanvas.activeDialog);
    }

    @Test
    public void downloadAlertOffersDownloadAndClose() throws Exception {
        // the NPC menu's "Xep hang" item sends the ranking request
        MainCanvas.titleScreen.onAction(17, null);
        GameRun.waitUntil(() -> GameRun.dialogText().equals("http://example.invalid/game.jad"));
        MessageBox box = MainCanvas.dialogManager;
        assertSame(box, MainCanvas.activeDialog);
        assertEquals("Download", box.primary.label);
        // The primary button carries action 1002.
        assertEquals(1002, box.primary.action);
        assertEquals(Strings.labelClose(), box.tertiary.label);
        GameRun.tap(box.tertiary);
        GameRun.waitUntil(() -> MainCanvas.activeDialog == null);
        assertNull(MainCanvas.activeDialog);
        assertSame(MainCanvas.titleScreen, MainCanvas.currentScreen);
    }
}
