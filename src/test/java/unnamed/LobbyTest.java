package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.Test;

import selnoVo.MyMidlet;

public class LobbyTest {
    @BeforeClass
    public static void start() throws Exception {
        GameRun.start("lobby.txt");
        GameRun.tap(GameRun.homeItem("Ch\u01a1i m\u1edbi"));
        // Two NPCs in npcList mark the lobby entry data of lobby.txt as handled.
        GameRun.waitUntil(() -> MainCanvas.currentScreen == MainCanvas.titleScreen && WorldScreen.npcList.size() == 2);
    }

    /** The last walk request (21: S x, S y) the stand-in got, as "x,y", or null. */
    static String lastWalk() throws Exception {
        String walk = null;
        for (String line : GameRun.received()) {
            // Lines look like "21 4 <x: 4 hex><y: 4 hex>"; for example, "21 4 007800c0" gives
            // "120,192". The last matching line wins.
            if (line.startsWith("21 4 ")) {
                walk = Integer.parseInt(line.substring(5, 9), 16) + "," + Integer.parseInt(line.substring(9, 13), 16);
            }
        }
        return walk;
    }

    /** The text of the chat bubble (MessageBox3) shown over this unit, or null. */
    static String bubbleOver(Actor unit) throws Exception {
        Field target = MessageBox3.class.getDeclaredField("target");
        Field lines = MessageBox3.class.getDeclaredField("lines");
        target.setAccessible(true);
        lines.setAccessible(true);
        for (int i = 0; i < MainCanvas.popupList.size(); i++) {
            Object box = MainCanvas.popupList.elementAt(i);
            if (box instanceof MessageBox3 && target.get(box) == unit) {
                // Joined with single spaces, without trimming.
                return String.join(" ", (String[]) lines.get(box));
            }
        }
        return null;
    }

    @Test
    public void walkMeetOthersChatAndOpenAnNpcMenu() throws Exception {
        final Actor me = UnitManager.getCameraUnit();
        final Actor player2 = UnitManager.spawnedUnits[1];
        assertEquals(1001, me.userId);
        assertEquals("player2", player2.nameTag);
        assertEquals("player3", UnitManager.spawnedUnits[2].nameTag);
        GameRun.waitUntil(() -> (me.posX + ",192").equals(lastWalk()));
        assertEquals("120,192", lastWalk());

        // walk left with the key, then right with the touch arrow at the bottom left
        GameRun.key("keyPressed", -3);
        Thread.sleep(300);
        GameRun.key("keyReleased", -3);
        GameRun.waitUntil(() -> (me.posX + ",192").equals(lastWalk()));
        final int left = me.posX;
        assertTrue(left < 120);
        assertEquals(left + ",192", lastWalk());
        // The bottom-left touch arrow, 17 pixels above the canvas bottom, pressed and released
        // like tap() without the last pause.
        MainCanvas.instance.pointerPressed(50, MainCanvas.screenHeight - 17);
        Thread.sleep(150);
        MainCanvas.instance.pointerReleased(50, MainCanvas.screenHeight - 17);
        GameRun.waitUntil(() -> me.posX > left && (me.posX + ",192").equals(lastWalk()));
        assertTrue(me.posX > left);
        assertEquals(me.posX + ",192", lastWalk());
        // the answer to a walk: player2 walks to 180
        GameRun.waitUntil(() -> player2.posX == 180);
        assertEquals(180, player2.posX);

        // lobby chat: the chat icon (top right) opens the dialog; the server relays the line back
        final Display display = Display.getDisplay(MyMidlet.instance);
        GameRun.tap(MainCanvas.screenWidth - 15, 10);
        GameRun.waitUntil(() -> display.getCurrent() instanceof TextBox);
        ((TextBox) display.getCurrent()).setString("xin chao");
        GameRun.pressCommand(Strings.okLabel());
        GameRun.waitUntil(() -> display.getCurrent() == MainCanvas.instance);
        // After OK the game's own input dialog is still up; its secondary button sends the line.
        assertSame(MainCanvas.inputDialog, MainCanvas.activeDialog);
        GameRun.tap(MainCanvas.inputDialog.secondary);
        GameRun.waitUntil(() -> bubbleOver(me) != null);
        assertTrue(GameRun.received().contains("-98 11 03000878696e206368616f"));
        assertEquals("xin chao", bubbleOver(me));
        assertNull(MainCanvas.activeDialog);
        // the menu of NPC 1 in that answer waits until NPC 1 is the chosen one
        assertFalse(MainCanvas.scrollMenu.active);
        // player3 left with that answer
        assertNull(UnitManager.spawnedUnits[2]);
        assertSame(player2, UnitManager.spawnedUnits[1]);

        // NPC 1 (its data came with the entry): tap it, then the action button (bottom right)
        NpcEntry npc = (NpcEntry) WorldScreen.npcList.elementAt(1);
        // World to screen: the NPC position minus the camera offset, 20 pixels above its y.
        GameRun.tap(npc.x - Camera.cameraX, npc.y - 20 - Camera.cameraY);
        assertSame(npc, me.npc);
        Thread.sleep(300);
        GameRun.tap(MainCanvas.screenWidth - 20, MainCanvas.screenHeight - 17);
        GameRun.waitUntil(() -> MainCanvas.scrollMenu.active);
        // The menu request goes out when the action button is pressed.
        assertTrue(GameRun.received().contains("-98 3 0b0005"));
        assertEquals(2, MainCanvas.scrollMenu.items.size());
        assertEquals("Doi qua", ((MenuItem) MainCanvas.scrollMenu.items.elementAt(1)).label);
        assertEquals("Ban muon gi?", String.join(" ", MessageBox2.current.lines).trim());
    }
}
