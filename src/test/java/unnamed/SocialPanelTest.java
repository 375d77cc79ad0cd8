package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** Side panel tabs filled from server replies: friends, top lists, clans (search, members), the chat list. */
public class SocialPanelTest {
    static MenuScreen panel;

    @BeforeClass
    public static void start() throws Exception {
        GameRun.start("social.txt");
        GameRun.tap(GameRun.homeItem("Ch\u01a1i m\u1edbi"));
        GameRun.waitUntil(() -> MainCanvas.currentScreen == MainCanvas.titleScreen && UnitManager.getCameraUnit() != null);
        panel = MainCanvas.sidePanel;
    }

    static Object field(String name) throws Exception {
        Field f = MenuScreen.class.getDeclaredField(name);
        f.setAccessible(true);
        // Reads MainCanvas.sidePanel at call time rather than the panel cached in start.
        return f.get(MainCanvas.sidePanel);
    }

    /** Taps row i of the open panel list and waits for its command bar. */
    static void tapRow(int i) throws Exception {
        MenuScreen p = MainCanvas.sidePanel;
        final Object before = field("menuItems");
        // after a command the panel still counts the pointer as dragging, so the next tap may only end that drag
        for (int tries = 0; tries < 4 && !(p.expanded && (Integer) field("selectedIndex") == i && field("menuItems") != before); tries++) {
            if (p.expanded) {
                // a tap beside the command bar folds the open row first
                GameRun.tap(40, 60 + i * 24 + 12 - p.cursorX);
            }
            GameRun.tap(40, 60 + i * 24 + 12 - p.cursorX);
            // Polls every 100 ms, for up to 1 s per tap.
            for (int w = 0; w < 10 && !(p.expanded && (Integer) field("selectedIndex") == i && field("menuItems") != before); w++) {
                Thread.sleep(100);
            }
        }
        assertTrue(p.expanded && (Integer) field("selectedIndex") == i);
        Thread.sleep(200);
    }

    /** Taps command i of the expanded row's command bar (42x24 buttons, dragStart apart). */
    static void tapCommand(int i) throws Exception {
        MenuScreen p = MainCanvas.sidePanel;
        int gap = (Integer) field("dragStart");
        // x starts at listX; each 42-wide button's centre is 21 px in from its left edge.
        GameRun.tap(p.listX + gap + i * (gap + 42) + 21, (Integer) field("listBaseY") - p.cursorX + 12);
    }

    static MenuItem command(int i) throws Exception {
        return (MenuItem) ((MenuList) field("menuItems")).elementAt(i);
    }

    /** Draws the panel once off screen, as the canvas does, so a row that cannot be drawn fails here. */
    static void paintPanel() {
        MainCanvas.sidePanel.paint(Image.createImage(240, 320).getGraphics());
    }

    /** The right soft key folds an open row, then closes the panel (the panel spans the whole 176 px screen). */
    static void closePanel() throws Exception {
        // Up to 3 presses, since the first may only fold an open row.
        for (int tries = 0; tries < 3 && MainCanvas.sidePanel.active; tries++) {
            GameRun.key("keyPressed", -7);
            Thread.sleep(150);
            GameRun.key("keyReleased", -7);
            Thread.sleep(300);
        }
        assertTrue(!MainCanvas.sidePanel.active);
    }

    /** Waits for the server's alert (message 10) and taps its OK. */
    static void closeAlert(String text) throws Exception {
        GameRun.waitUntil(() -> GameRun.dialogText().equals(text));
        assertEquals(text, GameRun.dialogText());
        // The alert's OK is its secondary button.
        GameRun.tap(MainCanvas.dialogManager.secondary);
        GameRun.waitUntil(() -> MainCanvas.activeDialog == null);
    }

    static boolean sent(String line) throws Exception {
        // Matches any line received so far, not only the latest: the log keeps all of them, as the
        // two counted 37 lines show.
        return GameRun.received().contains(line);
    }

    @Test
    public void friendsTabShowsTheListAndItsCommandsSendRequests() throws Exception {
        // the NPC menu's "Ban be" item
        MainCanvas.titleScreen.onAction(16, null);
        GameRun.waitUntil(() -> panel.active && panel.currentTab == 9);
        assertTrue(GameRun.receivedId(29));
        assertEquals(2, panel.itemCount);
        assertEquals("carol", ((Actor) panel.friendList.elementAt(1)).nameTag);
        paintPanel();

        tapRow(1);
        assertEquals(Strings.removeFriendLabel(), command(1).label);
        tapCommand(1);
        // The add requests below send a friend id with 01 in the first byte; this remove sends 02.
        GameRun.waitUntil(() -> sent("15 5 02000007d3"));
        assertTrue(sent("15 5 02000007d3"));
        closeAlert("Da xong");

        // Chat with a friend: private message 35 (id, text); the reply (5) lands in the chat tab
        tapRow(0);
        assertEquals("Chat", command(0).label);
        tapCommand(0);
        GameRun.waitUntil(() -> MainCanvas.activeDialog == MainCanvas.inputDialog);
        GameRun.pressCommandAfterTyping("chao");
        GameRun.tap(MainCanvas.inputDialog.secondary);
        GameRun.waitUntil(() -> GameRun.receivedId(35));
        assertTrue(sent("35 10 000007d200046368616f"));
        GameRun.waitUntil(() -> panel.actionMenu.size() == 2);
        assertEquals("bob", ((ChatMessage) panel.actionMenu.elementAt(1)).sender);
        closePanel();

        // the unread count icon of the lobby opens the chat tab
        assertEquals(1, panel.chatIndex);
        // The unread icon sits 15 px in from the right edge and 35 px down.
        GameRun.tap(MainCanvas.screenWidth - 15, 35);
        GameRun.waitUntil(() -> panel.active && panel.currentTab == 6 && field("chatLines") != null);
        assertEquals(2, panel.itemCount);
        assertEquals("chao lai", ((String[]) field("chatLines"))[1]);
        paintPanel();
        tapRow(1);
        assertEquals(1032, command(2).action);
        assertEquals(Strings.replyLabel(), command(2).label);
        assertEquals(Strings.friendRequestLabel(), command(3).label);
        tapCommand(3);
        GameRun.waitUntil(() -> sent("15 5 01000007d2"));
        assertTrue(sent("15 5 01000007d2"));
        closeAlert("Da xong");
        closePanel();
    }

    @Test
    public void topListTabShowsTheRowsAndAddsAFriend() throws Exception {
        // the NPC menu's "Xep hang" item
        MainCanvas.titleScreen.onAction(17, null);
        GameRun.waitUntil(() -> panel.active && panel.currentTab == 18);
        assertTrue(GameRun.receivedId(-57));
        assertEquals("Cao thu", panel.tabLabels[18][0][0]);
        assertEquals(2, panel.itemCount);
        assertEquals("4000 cup", Actor.actorGrid[0][1].topInfo);
        paintPanel();
        tapRow(1);
        assertEquals(Strings.addFriendLabel(), command(1).label);
        tapCommand(1);
        GameRun.waitUntil(() -> sent("15 5 01000007d3"));
        assertTrue(sent("15 5 01000007d3"));
        closeAlert("Da xong");
        closePanel();
    }

    @Test
    public void clanTabWithoutAClanListsClansJoinsAndShowsMembers() throws Exception {
        // the clan state of the login (-108, no clan) came in the lobby: it already asked for the clan search (37)
        GameRun.waitUntil(() -> sent("37 2 0000"));
        // Exactly one so far, so the menu item's search below must be the second.
        assertEquals(1, GameRun.count("37 "));
        // the NPC menu's "Biet doi" item: top clans (-117) and an empty search (37)
        MainCanvas.titleScreen.onAction(15, null);
        GameRun.waitUntil(() -> panel.active && panel.itemSlots != null && GameRun.count("37 ") == 2);
        assertTrue(GameRun.receivedId(-117));
        // Both 37 requests are the same empty search.
        assertEquals(2, GameRun.count("37 2 0000"));
        assertEquals(21, panel.currentTab);
        assertEquals(4, panel.itemCount);
        assertEquals("Ho Bac", panel.itemSlots[1].name);
        paintPanel();

        tapRow(2);
        assertEquals(Strings.joinLabel(), command(0).label);
        tapCommand(0);
        GameRun.waitUntil(() -> MainCanvas.activeDialog == MainCanvas.dialogManager);
        assertEquals(Strings.labelAccept(), MainCanvas.dialogManager.primary.label);
        GameRun.tap(MainCanvas.dialogManager.primary);
        GameRun.waitUntil(() -> GameRun.receivedId(30));
        assertTrue(sent("30 10 000000020000000001f5"));
        // Accepting closes the dialog as it sends the join.
        assertSame(null, MainCanvas.activeDialog);

        tapRow(3);
        tapCommand(1);
        GameRun.waitUntil(() -> panel.inventoryList != null && panel.showDetails);
        assertTrue(sent("31 4 000001f6"));
        assertEquals(4, panel.itemCount);
        assertEquals("Ho Con", ((ClanMember) panel.inventoryList.elementAt(1)).name);
        assertNotNull(panel.searchText);
        paintPanel();
        closePanel();
    }
}
