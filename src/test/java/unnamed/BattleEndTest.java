package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** After the local shot the turn goes to the other player, who uses an item and dies; the result, then the board. */
public class BattleEndTest {
    @BeforeClass
    public static void start() throws Exception {
        GameRun.start("battleend.txt");
        GameRun.tap(GameRun.homeItem("Ch\u01a1i m\u1edbi"));
        GameRun.waitUntil(() -> MainCanvas.currentScreen == MainCanvas.titleScreen && MainCanvas.titleScreen != null);
        // The lobby's play menu (action 19), its first entry: any mode.
        MainCanvas.titleScreen.onAction(19, null);
        GameRun.tapMenuItem(0);
        GameRun.waitUntil(() -> MainCanvas.currentScreen == BattleScreen.instance && BattleScreen.instance != null
                && UnitManager.isCurrentPlayerLocal() && BattleScreen.turnTimer.visible);
    }

    @Test
    public void turnItemDeathResultThenBoard() throws Exception {
        assertSame(BattleScreen.instance, MainCanvas.currentScreen);
        // Hold fire until the shot goes out.
        GameRun.key("keyPressed", -5);
        GameRun.waitUntil(() -> GameRun.receivedId(22));
        GameRun.key("keyReleased", -5);
        assertTrue(GameRun.receivedId(22));

        final Actor enemy = UnitManager.units[1];
        GameRun.waitUntil(() -> !BattleScreen.phaseMessage.equals(""));
        // 24: the turn is the enemy's; 26: it used item 5; 51: its HP fell to 0, so it died.
        assertEquals(1, UnitManager.currentPlayer);
        assertFalse(UnitManager.isCurrentPlayerLocal());
        assertTrue(enemy.usingItem);
        assertEquals(5, enemy.pendingItem);
        assertEquals(5, enemy.state);
        assertEquals(0, enemy.hp);
        // 50: team 0 (the local player's) won, with the exp, money and cup shown.
        String result = BattleScreen.phaseMessage;
        // The money text comes from Preferences.formatMoney, so the check follows that format
        // rather than a fixed string.
        assertTrue(result, result.startsWith("Th\u1eafng") && result.indexOf("exp +25") > 0
                && result.indexOf(Preferences.formatMoney(500)) > 0 && result.indexOf("cup +3") > 0);
        assertFalse(BattleScreen.turnTimer.visible);

        // The board takes over, its buttons held for the countdown, nobody ready.
        GameRun.waitUntil(() -> MainCanvas.currentScreen == MainCanvas.saveScreen);
        assertSame(MainCanvas.saveScreen, MainCanvas.currentScreen);
        assertTrue(MainCanvas.saveScreen.countdown > 0);
        assertFalse(UnitManager.units[0].ready);
        // Action 0 taken while the countdown runs must send no start request.
        MainCanvas.saveScreen.onAction(0, null);
        assertFalse(GameRun.receivedId(NetClient.START));
    }
}
