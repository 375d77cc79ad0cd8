package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class BattleStartTest {
    @BeforeClass
    public static void start() throws Exception {
        GameRun.start("battle.txt");
        GameRun.enterBattle();
    }

    @Test
    public void matchStartsTheBattleOnTheLoadedMap() throws Exception {
        assertSame(BattleScreen.instance, MainCanvas.currentScreen);
        assertTrue(GameRun.receivedId(12));
        // The map's one terrain piece got its image (126) and stands where the map file put it.
        assertEquals(1, Bounds.maps.size());
        ResourceLoader piece = (ResourceLoader) Bounds.maps.elementAt(0);
        assertNotNull(piece.image);
        assertEquals(40, piece.x);
        assertEquals(200, piece.y);
        assertEquals(400, piece.width);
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
        // The second turn's clock counts down from the length the first turn message carried; wind (25).
        int second = BattleScreen.turnTimer.countdown;
        assertTrue(second > 15 && second <= 25);
        Thread.sleep(1100);
        assertTrue(BattleScreen.turnTimer.countdown < second);
        assertEquals(3, BattleScreen.windX);
        // The battle paints: map, units, turn marker, clock, HUD.
        BattleScreen.instance.paint(Image.createImage(240, 320).getGraphics());
    }

    @Test
    public void leftSoftKeyOpensTheBagWhoseItemIsUsed() throws Exception {
        // The side panel, its quick items (tab 1): "Su dung" on the gun sends its slot (57).
        GameRun.press(-6, 120);
        GameRun.waitUntil(() -> MainCanvas.sidePanel.active && GameRun.panelInt("scrollX") == 0);
        assertEquals(23, MainCanvas.sidePanel.currentTab);
        SidePanelTest.tapTab(1);
        SidePanelTest.tapRow(0);
        SidePanelTest.tapAction("S\u1eed d\u1ee5ng");
        GameRun.waitUntil(() -> GameRun.count("57 ") > 0);
        assertEquals(1, GameRun.count("57 1 00"));
    }
}
