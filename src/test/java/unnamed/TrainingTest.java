package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

import selnoVo.MyMidlet;

/** A new player's battle runs the training guide page by page; going back to the base shows a tip. */
public class TrainingTest {
    static String[] hints;

    @BeforeClass
    public static void start() throws Exception {
        GameRun.start("training.txt");
        GameRun.tap(GameRun.homeItem("Ch\u01a1i m\u1edbi"));
        GameRun.waitUntil(() -> MainCanvas.currentScreen == MainCanvas.titleScreen && MainCanvas.titleScreen != null
                && !MyMidlet.ready);
        Field f = TrainingGuide.class.getDeclaredField("touchHints");
        f.setAccessible(true);
        // touchHints is static, so it is read once with a null target.
        hints = (String[]) f.get(null);
    }

    static TrainingGuide guide() throws Exception {
        Field f = BattleScreen.class.getDeclaredField("guide");
        f.setAccessible(true);
        return BattleScreen.instance == null ? null : (TrainingGuide) f.get(BattleScreen.instance);
    }

    /** Waits for the guide's page with hint i and closes it with its OK button. */
    static void page(final int step, final int hint) throws Exception {
        GameRun.waitUntil(() -> guide().step == step && GameRun.dialogText().equals(hints[hint].trim()));
        assertEquals(step, guide().step);
        assertEquals(hints[hint].trim(), GameRun.dialogText());
        GameRun.tap(MainCanvas.dialogManager.secondary);
    }

    /** Holds the pointer on (x, y) for a while (the on-screen move buttons walk while held). */
    static void press(int x, int y) throws Exception {
        // Called directly rather than as a tap, so the pointer stays down for 300 ms.
        MainCanvas.instance.pointerPressed(x, y);
        Thread.sleep(300);
        MainCanvas.instance.pointerReleased(x, y);
        Thread.sleep(200);
    }

    @Test
    public void guideStepsThroughItsPagesThenATipOnTheWayBack() throws Exception {
        assertTrue(BattleScreen.trainingMode);
        MainCanvas.titleScreen.onAction(19, null);
        GameRun.tapMenuItem(0);
        GameRun.waitUntil(() -> MainCanvas.currentScreen == BattleScreen.instance && guide() != null);
        assertFalse(guide().finished);

        page(0, 0);
        page(1, 1);
        // Page 1: walk left, then right, with the move buttons the guide points at.
        GameRun.waitUntil(() -> MainCanvas.activeDialog == null);
        // The left button is 17 px in from the left, then the one at 49, both 17 px above the
        // bottom.
        press(17, GameScreen.screenHeight - 17);
        press(49, GameScreen.screenHeight - 17);
        page(2, 2);
        page(3, 3);
        // Page 3: aim up.
        GameRun.waitUntil(() -> MainCanvas.activeDialog == null);
        // -1 is the up key.
        GameRun.press(-1, 300);
        page(4, 4);
        // Page 4: charge and fire.
        GameRun.waitUntil(() -> MainCanvas.activeDialog == null);
        GameRun.key("keyPressed", -5);
        // The key stays down until 22 has been sent; only then is it released.
        GameRun.waitUntil(() -> GameRun.receivedId(22));
        GameRun.key("keyReleased", -5);
        assertTrue(GameRun.receivedId(22));

        // 83 ends the training: the tip screen shows while the base (67) is asked for, then the lobby.
        GameRun.waitUntil(() -> GameRun.receivedId(67) && MainCanvas.currentScreen == MainCanvas.titleScreen);
        assertSame(MainCanvas.titleScreen, MainCanvas.currentScreen);
        Field f = TipScreen.class.getDeclaredField("messageLines");
        f.setAccessible(true);
        StringBuffer shown = new StringBuffer();
        // Lines are joined with single spaces to match the message as one string.
        for (String line : (String[]) f.get(null)) {
            shown.append(shown.length() == 0 ? "" : " ").append(line.trim());
        }
        assertEquals(TipScreen.messages[TipScreen.messageIndex], shown.toString());
    }
}
