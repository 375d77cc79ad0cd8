package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Recharge (card and SMS): the screens send what the user typed; nothing is ever paid. */
public class RechargeTest {
    @BeforeClass
    public static void start() throws Exception {
        GameRun.start("recharge.txt");
        GameRun.tap(GameRun.homeItem("Ch\u01a1i m\u1edbi"));
        GameRun.waitUntil(() -> MainCanvas.currentScreen == MainCanvas.titleScreen && MainCanvas.titleScreen != null);
    }

    @Test
    public void topUpCardSendsTheTypedCodes() throws Exception {
        // The MODE_ONE menu has four rows, the shop first.
        String[] rows = GameInit.menuItems[GameInit.MODE_ONE];
        assertEquals(4, rows.length);
        assertEquals(Strings.shopLabel(), rows[0]);
        // "Nap vang" (gold top-up): GameInit's recharge row 2, and a lobby NPC's row (WorldScreen action 13)
        MainCanvas.titleScreen.onAction(13, null);
        // Item 0 shows the card guide in the message box, and item 1 opens the card input.
        GameRun.tapMenuItem(0);
        GameRun.waitUntil(() -> GameRun.dialogText().equals("Gold card guide"));
        assertEquals("Gold card guide", GameRun.dialogText());
        GameRun.tap(MainCanvas.dialogManager.secondary);
        GameRun.waitUntil(() -> MainCanvas.activeDialog == null);

        MainCanvas.titleScreen.onAction(13, null);
        GameRun.tapMenuItem(1);
        GameRun.waitUntil(() -> MainCanvas.activeDialog == MainCanvas.inputDialog);
        InputDialog card = MainCanvas.inputDialog;
        // The serial field (optionPanel) must have the focus when the dialog opens.
        assertTrue(card.optionPanel.focused);
        GameRun.type(card.optionPanel, "00");
        GameRun.type(card.textPanel, "1234");
        GameRun.tap(card.secondary);
        GameRun.waitUntil(() -> GameRun.dialogText().startsWith("Card refused"));
        // -62: UTF serial "00", UTF code "1234", byte 0 (gold)
        assertTrue(GameRun.received().contains("-62 11 0002303000043132333400"));

        // the SMS offer: "yes" tries to send it; the phone cannot, so the player is told it failed
        assertEquals("Card refused. Top up by SMS?", GameRun.dialogText());
        // The primary button accepts the SMS offer.
        GameRun.tap(MainCanvas.dialogManager.primary);
        GameRun.waitUntil(() -> GameRun.dialogText().equals(Strings.getEventMessage1001()));
        assertEquals(Strings.getEventMessage1001(), GameRun.dialogText());
    }
}
