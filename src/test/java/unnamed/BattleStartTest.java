package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// in this order: the second test leaves the battle
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BattleStartTest {
    @BeforeClass
    public static void start() throws Exception {
        GameRun.start("battle.txt");
        GameRun.enterBattle();
    }

    @Test
    public void a_matchStartsTheBattleOnTheLoadedMap() throws Exception {
        assertSame(BattleScreen.instance, MainCanvas.currentScreen);
        assertTrue(GameRun.receivedId(12));
        // The map's one terrain piece got its image (126) and stands where the map file put it.
        assertEquals(1, Bounds.maps.size());
        ResourceLoader piece = (ResourceLoader) Bounds.maps.elementAt(0);
        assertNotNull(piece.image);
        assertEquals(40, piece.x);
        assertEquals(200, piece.y);
        assertEquals(400, piece.width);
        // 120, 200 is where the local unit stands, inside the piece that spans x 40 to 440.
        assertTrue(BattleScreen.terrain.hitTest(120, 200));
        // The units stand where message 20 put them, with its hit points, on the ground.
        Thread.sleep(500);
        Actor me = UnitManager.units[0];
        Actor enemy = UnitManager.units[1];
        assertEquals(120, me.posX);
        assertEquals(200, me.posY);
        assertEquals(360, enemy.posX);
        assertEquals(200, enemy.posY);
        assertEquals(1000, enemy.hp);
        assertEquals(0, BattleScreen.myIndex);
        assertTrue(UnitManager.isCurrentPlayerLocal());
        // The first turn's clock counts down from the length its message carried; wind (25).
        int first = BattleScreen.turnTimer.countdown;
        // The clock has run a little since the turn began, so only a range is checked.
        assertTrue(first > 15 && first <= 25);
        // More than a second, so at least one tick must have passed.
        Thread.sleep(1100);
        assertTrue(BattleScreen.turnTimer.countdown < first);
        assertEquals(3, BattleScreen.windX);
        // The battle paints: map, units, turn marker, clock, HUD.
        BattleScreen.instance.paint(Image.createImage(240, 320).getGraphics());
    }

    @Test
    public void b_leftSoftKeyOpensTheBattlePanel() throws Exception {
        // The left soft key opens the battle's own side panel (tab 16).
        GameRun.press(-6, 120);
        MenuScreen panel = MainCanvas.sidePanel;
        // Keys and taps wait until the panel has settled at scrollX 0.
        GameRun.waitUntil(() -> panel.active && GameRun.panelInt("scrollX") == 0);
        assertEquals(16, panel.currentTab);
        // Keys under it work the panel only: no walk (21), no turn of the barrel, no shot (22).
        Actor me = UnitManager.units[0];
        int angle = me.angle, moves = GameRun.count("21 ");
        GameRun.press(BattleTurnTest.UP, 400);
        GameRun.press(BattleTurnTest.RIGHT, 400);
        GameRun.press(BattleTurnTest.FIRE, 800);
        assertEquals(angle, me.angle);
        assertEquals(moves, GameRun.count("21 "));
        // No shot has been sent in this class's run, so any 22 would have come from these keys.
        assertFalse(GameRun.receivedId(22));
        // "Ba lô" lists the quick items: "Sử dụng" on the gun sends its slot (57).
        SidePanelTest.tapTab(0);
        SidePanelTest.tapRow(0);
        SidePanelTest.tapAction("S\u1eed d\u1ee5ng");
        GameRun.waitUntil(() -> GameRun.count("57 ") > 0);
        // One payload byte, 00.
        assertEquals(1, GameRun.count("57 1 00"));
        // "Chức năng": row 3 turns touch aiming on and keeps it ("drag" 0) for the next start.
        SidePanelTest.tapTab(1);
        assertEquals(8, panel.itemCount);
        int x = GameRun.panelInt("panelX") + 20, y = GameRun.panelInt("panelY"), row = GameRun.panelInt("rowHeight");
        assertEquals("B\u1eadt k\u00e9o nh\u1eafm", MenuScreen.actionNames[3]);
        // The middle of row 3, shifted by the panel's cursorX.
        GameRun.tap(x, y + 3 * row + row / 2 - panel.cursorX);
        GameRun.waitUntil(() -> Actor.showTouchAim);
        assertEquals(0, Preferences.getInt("drag"));
        // The last row leaves the battle as the board's own leave does (77), back to the lobby.
        GameRun.drag(x, y + 130, y + 10);
        GameRun.tap(x, y + 7 * row + row / 2 - panel.cursorX);
        GameRun.waitUntil(() -> GameRun.receivedId(77) && MainCanvas.currentScreen == MainCanvas.titleScreen);
        assertTrue(GameRun.receivedId(77));
        assertSame(MainCanvas.titleScreen, MainCanvas.currentScreen);
        GameRun.waitUntil(() -> !panel.active);
        assertFalse(panel.active);
        // Cleared first, so only the stored "drag" setting can turn it back on in the new canvas.
        Actor.showTouchAim = false;
        new MainCanvas();
        assertTrue(Actor.showTouchAim);
    }
}
