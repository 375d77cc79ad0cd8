/*
 * Checks how server messages show up in the client's interface, using the session started with
 * messages.txt. Class setup starts a new game from the home menu and waits for the title screen
 * and a camera unit before any test runs. Tests act through taps and direct action calls. They
 * read results from MainCanvas statics, by reflection on a private field, and from a stub Graphics
 * that records the glyphs the info font draws.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** Server alerts (10, 45) in the message box with their buttons, system chat lines on the chat banner, the clan's history. */
public class MessagesTest {
    @BeforeClass
    public static void start() throws Exception {
        GameRun.start("messages.txt");
        GameRun.tap(GameRun.homeItem("Ch\u01a1i m\u1edbi"));
        GameRun.waitUntil(() -> MainCanvas.currentScreen == MainCanvas.titleScreen && UnitManager.getCameraUnit() != null);
        Thread.sleep(500);
    }

    static BackgroundLayer banner() {
        // Returns the first BackgroundLayer among the open popups, or null if none is open.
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
        // The typed text is sent when the dialog's secondary button is tapped, and the reply sets
        // the dialog text that is awaited next.
        GameRun.pressCommandAfterTyping("xin chao");
        GameRun.tap(MainCanvas.inputDialog.secondary);
        GameRun.waitUntil(() -> GameRun.dialogText().equals("Ban da nhan qua"));
        // The sent chat must appear in the received log as exactly this encoded line.
        assertTrue(GameRun.received().contains("-98 11 03000878696e206368616f"));

        BackgroundLayer banner = banner();
        // The field messages is private, so reflection reads the banner's list, whose first entry
        // must be the system chat line.
        Field f = BackgroundLayer.class.getDeclaredField("messages");
        f.setAccessible(true);
        assertEquals("He thong: Bao tri luc 12h", ((MenuList) f.get(banner)).elementAt(0));
        // The alert adds nothing to the side panel's action menu.
        assertEquals(0, MainCanvas.sidePanel.actionMenu.size());

        assertSame(MainCanvas.dialogManager, MainCanvas.activeDialog);
        // A plain alert carries only an OK button, in the secondary slot, and tapping it clears
        // activeDialog.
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
        // This alert offers Download with action 1002 in the primary slot and a close button in
        // the tertiary slot.
        assertEquals("Download", box.primary.label);
        assertEquals(1002, box.primary.action);
        assertEquals(Strings.labelClose(), box.tertiary.label);
        GameRun.tap(box.tertiary);
        GameRun.waitUntil(() -> MainCanvas.activeDialog == null);
        assertNull(MainCanvas.activeDialog);
        // Closing the box leaves the title screen current.
        assertSame(MainCanvas.titleScreen, MainCanvas.currentScreen);
    }

    @Test
    public void clanHistoryRowShowsHowLongAgoItsLineCame() throws Exception {
        // the login's clan (-108) holds one chat line, sent at 700000000 + 1000000000 s
        GameRun.waitUntil(() -> MessageItem.recentMessages.size() == 1);
        MessageItem row = (MessageItem) MessageItem.recentMessages.elementAt(0);
        // Counts whole minutes since the line's timestamp: if the clock reads 1700003600 s, 3600 /
        // 60 gives 60, and the row should end with "60ph " plus the time suffix.
        long minutes = (System.currentTimeMillis() / 1000 - 1700000000L) / 60;
        List<Integer> drawn = glyphs(g -> row.paint(g, 0, 0, false));
        List<Integer> label = glyphs(g -> Fonts.infoFont.drawString(g, minutes + "ph " + Strings.timeSuffix(), 0, 0, 1));
        // Only the tail is compared, because the row draws other text in the same font before the
        // age.
        assertEquals(label, drawn.subList(drawn.size() - label.size(), drawn.size()));
    }

    /** The glyphs (their x in the font's sheet) that a paint draws in the info font, in order. */
    static List<Integer> glyphs(Consumer<Graphics> paint) {
        final List<Integer> xs = new ArrayList<Integer>();
        paint.accept(new Graphics() {
            public void drawRegion(Image image, int x, int y, int w, int h, int transform, int dx, int dy, int anchor) {
                // Draws from any other image, such as icons or other fonts, are ignored, so they
                // never shift the recorded sequence.
                if (image == Fonts.infoFont.image) {
                    xs.add(x);
                }
            }
        });
        return xs;
    }
}
