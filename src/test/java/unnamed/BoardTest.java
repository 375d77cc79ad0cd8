package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import selnoVo.MyMidlet;

/**
 * From lobby.txt's lobby: the room list (-28) with a locked area, the board (Config): join, ready, chat, the owner
 * leaving, leave back to the lobby and its players, invite.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BoardTest {
    @BeforeClass
    public static void start() throws Exception {
        GameRun.start("lobby.txt", "board.txt");
        GameRun.tap(GameRun.homeItem("Ch\u01a1i m\u1edbi"));
        GameRun.waitUntil(() -> MainCanvas.currentScreen == MainCanvas.titleScreen && MainCanvas.titleScreen != null);
    }

    static void softKey(boolean left) throws Exception {
        // Taps the middle of the left or right button along the bottom edge.
        GameRun.tap(left ? GameScreen.buttonWidth / 2 : MainCanvas.screenWidth - GameScreen.buttonWidth / 2,
                MainCanvas.screenHeight - GameScreen.buttonHeight / 2);
    }

    /** A lobby NPC's "Chien dau" row (WorldScreen action 19) opens the team sizes; "1 VS 1" asks for that room list. */
    static void openRoomList() throws Exception {
        MainCanvas.titleScreen.onAction(19, null);
        GameRun.tapMenuItem(1);
        GameRun.waitUntil(() -> MainCanvas.sidePanel.currentTab == 8 && MainCanvas.sidePanel.active);
    }

    /** Moves the room list's selection down to the row with the down key, then fires. */
    static void pickRow(int row) throws Exception {
        Field selected = MenuScreen.class.getDeclaredField("selectedIndex");
        selected.setAccessible(true);
        // Down key -2, at most 12 presses; the assert below fails if the row was not reached.
        for (int i = 0; i < 12 && selected.getInt(MainCanvas.sidePanel) != row; i++) {
            GameRun.key("keyPressed", -2);
            Thread.sleep(100);
            GameRun.key("keyReleased", -2);
            Thread.sleep(100);
        }
        assertEquals(row, selected.getInt(MainCanvas.sidePanel));
        // -5 fires on the selected row.
        GameRun.key("keyPressed", -5);
        Thread.sleep(100);
        GameRun.key("keyReleased", -5);
    }

    /**
     * The last text box used, so each call waits for a new box rather than the one already filled.
     */
    static Object lastBox;

    /** Types into the phone's text box the game opened (a new one each prompt) and presses OK. */
    static void typeInTextBox(String text) throws Exception {
        final Display display = Display.getDisplay(MyMidlet.instance);
        GameRun.waitUntil(() -> display.getCurrent() instanceof TextBox && display.getCurrent() != lastBox);
        lastBox = display.getCurrent();
        ((TextBox) lastBox).setString(text);
        GameRun.pressCommand(Strings.okLabel());
    }

    @Test
    public void findAreaAsksRoomThenAreaNumber() throws Exception {
        openRoomList();
        // row 0 "find area": a room number, then an area number, both digits; sent as room * 1000 + area
        pickRow(0);
        typeInTextBox("12");
        typeInTextBox("3");
        GameRun.waitUntil(() -> GameRun.receivedId(12));
        // Room 12 and area 3 are sent as 12 * 1000 + 3 = 12003.
        assertEquals(1, GameRun.count("12 9 02ff00053132303033"));
        GameRun.waitUntil(() -> Display.getDisplay(MyMidlet.instance).getCurrent() == MainCanvas.instance);
        // -7 is the right soft key; here it closes the room list.
        GameRun.key("keyPressed", -7);
        GameRun.key("keyReleased", -7);
        GameRun.waitUntil(() -> !MainCanvas.sidePanel.active);
    }

    @Test
    public void joinLockedBoardGetReadyAndLeave() throws Exception {
        openRoomList();
        assertTrue(GameRun.receivedId(28));
        // Four rows, as listed below; the one at index 3 is board 2 of room 1.
        assertEquals(4, MainCanvas.sidePanel.descLabel.size());
        Label room = (Label) MainCanvas.sidePanel.descLabel.elementAt(3);
        assertEquals(1, room.roomId);
        assertEquals(2, room.boardId);
        assertEquals("1/4", room.playerCount);

        // rows: "find area", the area "Area 1", its "create board" row, board P1-2
        pickRow(3);
        GameRun.waitUntil(() -> GameRun.receivedId(8));
        // Four payload bytes, starting with room 1 and board 2 from the picked row.
        assertEquals(1, GameRun.count("8 4 01020000"));

        // locked: the password prompt opens the phone's text box; OK sends it (-28: B 3, U password)
        typeInTextBox("123");
        GameRun.waitUntil(() -> Display.getDisplay(MyMidlet.instance).getCurrent() == MainCanvas.instance);
        // After the text box, the game's own dialog still needs its secondary button.
        GameRun.tap(MainCanvas.inputDialog.secondary);
        GameRun.waitUntil(() -> MainCanvas.currentScreen == MainCanvas.saveScreen);
        assertEquals(1, GameRun.count("-28 6 030003313233"));

        Config board = MainCanvas.saveScreen;
        assertSame(board, MainCanvas.currentScreen);
        assertEquals("Board 2", MenuScreen.boardTitle);
        assertEquals(1, Config.roomId);
        assertEquals(4, board.maxPlayers);
        assertEquals(500, board.bet);
        assertEquals(2002, board.ownerId);
        assertEquals(1, BattleScreen.myIndex);
        assertEquals("friend", UnitManager.units[0].nameTag);

        // not the owner: the left key says "ready"; the owner then leaves and the board is ours
        GameRun.waitUntil(() -> MainCanvas.activeDialog == null);
        // the room list is still open over the board: the right soft key closes it
        GameRun.key("keyPressed", -7);
        GameRun.key("keyReleased", -7);
        GameRun.waitUntil(() -> !MainCanvas.sidePanel.active);
        final Object piece = Bounds.maps.elementAt(0);
        // Baseline count of image requests (126), compared after the map changes.
        int images = GameRun.count("126 ");
        softKey(true);
        // The owner's slot empties when the owner leaves.
        GameRun.waitUntil(() -> UnitManager.units[0] == null);
        assertEquals(1, GameRun.count("16 1 01"));
        assertTrue(UnitManager.units[1].ready);
        assertEquals(1001, board.ownerId);
        // Once the board is ours, the left button carries action 0.
        assertEquals(0, board.leftButton.action);
        Field chat = Config.class.getDeclaredField("chatLines");
        chat.setAccessible(true);
        assertTrue(((MenuList) chat.get(board)).contains("friend: see you"));
        // the random map (-6) is map 0: its image is in already, so its wait box closes without a request
        GameRun.waitUntil(() -> Bounds.maps.size() > 0 && Bounds.maps.elementAt(0) != piece && MainCanvas.activeDialog == null);
        assertTrue(Bounds.maps.elementAt(0) != piece);
        assertSame(null, MainCanvas.activeDialog);
        // No new image request: map 0's image was already loaded.
        assertEquals(images, GameRun.count("126 "));

        // leave: back to the lobby (67); an invitation comes, "yes" joins that board
        softKey(false);
        GameRun.waitUntil(() -> MainCanvas.currentScreen == MainCanvas.titleScreen && GameRun.dialogText().equals("friend invites you"));
        // Sent with an empty payload.
        assertEquals(1, GameRun.count("77 0"));
        assertSame(MainCanvas.titleScreen, MainCanvas.currentScreen);
        // the lobby's other players come back with it, and the answer to the walk on landing moves player2
        GameRun.waitUntil(() -> UnitManager.spawnedUnits[1] != null && UnitManager.spawnedUnits[1].posX == 180);
        assertEquals("player2", UnitManager.spawnedUnits[1].nameTag);
        assertEquals("player3", UnitManager.spawnedUnits[2].nameTag);
        GameRun.tap(MainCanvas.dialogManager.primary);
        // A second 8 for the same board: the invitation joins the board that was joined earlier.
        GameRun.waitUntil(() -> GameRun.count("8 4 01020000") == 2);
        assertEquals(2, GameRun.count("8 4 01020000"));
    }
}
