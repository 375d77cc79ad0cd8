/*
 * Drives the login flow against the replies in login.txt, started once for both tests.
 * enterAccount fills the account screen and confirms it, returning to the game screen, where a
 * home item named after that user starts the login. The first test shows that an empty password
 * sends nothing and moves focus to the password field, and that a full one sends the login and
 * fills the profile, camera unit and clan tab. The second shows that a refused login leaves a
 * dialog with its reason and keeps the player out of the lobby.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import selnoVo.MyMidlet;

public class LoginTest {
    @BeforeClass
    public static void start() throws Exception {
        GameRun.start("login.txt");
    }

    /** Types the account on the "Chọn tài khoản" screen and confirms it (centre key: OK saves it). */
    static void enterAccount(String user, String pass) throws Exception {
        GameRun.waitUntil(() -> MainCanvas.currentScreen == AccountManager.getInstance());
        AccountManager.getInstance().userField.setText(user);
        AccountManager.getInstance().passField.setText(pass);
        GameRun.key("keyPressed", -5);
        GameRun.key("keyReleased", -5);
        // The next homeItem lookup depends on being back on this screen, where the item labelled
        // with the saved user appears.
        GameRun.waitUntil(() -> MainCanvas.currentScreen == MainCanvas.gameScreen);
    }

    @Test
    public void accountLoginSendsUserAndPasswordAndShowsTheProfile() throws Exception {
        // a user without password: nothing is sent, the password field gets the focus
        int logins = GameRun.count("1 ");
        GameRun.tap(GameRun.homeItem("Ch\u1ecdn t\u00e0i kho\u1ea3n"));
        enterAccount("Alice", "");
        GameRun.tap(GameRun.homeItem("Ch\u01a1i TK: Alice"));
        GameRun.waitUntil(() -> MainCanvas.currentScreen == AccountManager.getInstance());
        Thread.sleep(500);
        assertSame(AccountManager.getInstance(), MainCanvas.currentScreen);
        assertTrue(AccountManager.getInstance().passField.focused);
        // Equal counts of lines starting with "1 " mean no login message, id 1, went out.
        assertEquals(logins, GameRun.count("1 "));

        // with the password the login goes out (the user in lower case, the password as typed, not auto) and the lobby shows the profile
        AccountManager.getInstance().passField.setText("Secret");
        GameRun.key("keyPressed", -5);
        GameRun.key("keyReleased", -5);
        GameRun.waitUntil(() -> MainCanvas.currentScreen == MainCanvas.gameScreen);
        GameRun.tap(GameRun.homeItem("Ch\u01a1i TK: Alice"));
        // Waits until the lobby screen both exists and is the one shown.
        GameRun.waitUntil(() -> MainCanvas.currentScreen == MainCanvas.titleScreen && MainCanvas.titleScreen != null);
        assertSame(MainCanvas.titleScreen, MainCanvas.currentScreen);
        // Id 1 with 23 payload bytes, so the exact hex pins the whole login payload.
        assertTrue(GameRun.received().contains("1 23 0005616c69636500065365637265740005332e372e3100"));
        assertEquals("player1", MyMidlet.config.nameTag);
        assertEquals("1.000", MyMidlet.config.goldText);
        assertEquals("10", MyMidlet.config.gemsText);
        assertEquals("Alice", Preferences.getString("armyUser"));
        // The player's own unit sits in spawnedUnits at the team index the config holds.
        Actor me = UnitManager.spawnedUnits[MyMidlet.config.teamId];
        assertNotNull(me);
        assertEquals(1001, me.userId);
        assertTrue(me.premium);
        // Message 69 is also sent once the login succeeds.
        assertTrue(GameRun.receivedId(69));
        // the clan state (-108, no clan) follows the login: the clan tab gets its labels
        GameRun.waitUntil(() -> MainCanvas.sidePanel.tabLabels[21] != null);
        assertEquals(2, MainCanvas.sidePanel.tabLabels[21].length);
    }

    @Test
    public void loginFailureShowsItsReasonAndStaysOut() throws Exception {
        GameRun.tap(GameRun.homeItem("Ch\u1ecdn t\u00e0i kho\u1ea3n"));
        enterAccount("Bob", "Wrong");
        GameRun.tap(GameRun.homeItem("Ch\u01a1i TK: Bob"));
        // Waits for the refusal dialog to carry any text before checking it.
        GameRun.waitUntil(() -> GameRun.dialogText().length() > 0);
        assertEquals("Sai m\u1eadt kh\u1ea9u", GameRun.dialogText());
        assertTrue(MainCanvas.currentScreen != MainCanvas.titleScreen);
        // The centre key dismisses the dialog, leaving no active dialog.
        GameRun.key("keyPressed", -5);
        GameRun.key("keyReleased", -5);
        GameRun.waitUntil(() -> MainCanvas.activeDialog == null);
        assertFalse(MainCanvas.activeDialog != null);
    }
}
