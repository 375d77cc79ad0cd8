/*
 * Takes a new account through the game's screens. Making a character sends message -99, the
 * details form sends 43 only once all its fields are filled, and the login screen in register mode
 * sends -71. Each step taps or types into the real screen objects, reading private fields through
 * reflection. It then waits for the message id and decodes the payload in the order the game wrote
 * it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

public class AccountTest {
    @BeforeClass
    public static void start() throws Exception {
        GameRun.start("account.txt");
    }

    /**
     * getDeclaredField looks only at the object's own class, so a field declared in a superclass
     * is not found.
     */
    static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** The payload of the last message with this id the stand-in got, as a stream. */
    static DataInputStream lastSent(int id) throws Exception {
        // Callers wait for receivedId first, so a matching line exists; when several lines match,
        // the last one wins.
        String found = null;
        for (String line : GameRun.received()) {
            // The space after the id keeps id 4 from matching a line for 43.
            if (line.startsWith(id + " ")) {
                found = line;
            }
        }
        String[] parts = found.split(" ");
        // A line with no payload part gives an empty stream.
        String hex = parts.length > 2 ? parts[2] : "";
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            // Each pair of hex digits is one byte: "2a" gives 42, and "ff" gives 255, which the
            // cast turns into -1.
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new DataInputStream(new ByteArrayInputStream(data));
    }

    @Test
    public void newPlayerMakesACharacterAndSendsTheDetailsForm() throws Exception {
        GameRun.tap(GameRun.homeItem("Ch\u01a1i m\u1edbi"));
        GameRun.waitUntil(() -> MainCanvas.loadingScreen != null && MainCanvas.currentScreen == MainCanvas.loadingScreen);
        CharacterSelectScreen create = MainCanvas.loadingScreen;
        assertSame(create, MainCanvas.currentScreen);
        Thread.sleep(300);

        // name typed, the outfit row (1) tapped once, then "Bắt đầu"
        GameRun.type((AccountInfo) field(create, "nameField"), "Hero");
        int[] selections = (int[]) field(create, "selections");
        int outfit = selections[1];
        int panelX = (Integer) field(create, "panelX"), panelY = (Integer) field(create, "panelY"), panelWidth = (Integer) field(create, "panelWidth");
        // This point, worked out from the panel's position and width, lies on the outfit row's
        // control, and one tap advances the outfit.
        GameRun.tap(panelX + panelWidth - 92 + 38, panelY + 40 + 28 + 12);
        // The outfit wraps over five choices, so 4 goes back to 0.
        assertEquals((outfit + 1) % 5, selections[1]);
        // The parts are read before start, so the -99 payload can be checked against the values
        // current when it was sent.
        short head = Actor.current.headPart, leg = Actor.current.legPart, body = Actor.current.bodyPart;
        GameRun.tap((MenuItem) field(create, "startButton"));
        GameRun.waitUntil(() -> GameRun.receivedId(-99));
        DataInputStream sent = lastSent(-99);
        // The -99 payload is the name followed by the head, leg and body parts, each a short.
        assertEquals("Hero", sent.readUTF());
        assertEquals(head, sent.readShort());
        assertEquals(leg, sent.readShort());
        assertEquals(body, sent.readShort());

        // the details form (43) comes up; OK with empty fields only warns
        GameRun.waitUntil(() -> MainCanvas.infoScreen != null && MainCanvas.currentScreen == MainCanvas.infoScreen);
        RegistrationScreen form = MainCanvas.infoScreen;
        assertSame(form, MainCanvas.currentScreen);
        Thread.sleep(300);
        GameRun.tap((MenuItem) field(form, "okButton"));
        GameRun.waitUntil(() -> GameRun.dialogText().length() > 0);
        assertEquals("Vui l\u00f2ng \u0111i\u1ec1n \u0111\u1ea7y \u0111\u1ee7 th\u00f4ng tin", GameRun.dialogText());
        // The warning appears without message 43 being sent.
        assertFalse(GameRun.receivedId(43));
        MainCanvas.closeDialog();

        // The fields are typed in the order message 43 carries them, so values[i] is checked
        // against the i-th string read.
        String[] order = {"dayField", "monthField", "yearField", "addressField", "idCardField", "issueDateField", "issuePlaceField", "phoneField", "nameField"};
        String[] values = {"01", "02", "1990", "1 Street", "123456789", "01012005", "City", "0912345678", "Nguyen Van A"};
        for (int i = 0; i < order.length; i++) {
            GameRun.type((AccountInfo) field(form, order[i]), values[i]);
        }
        GameRun.tap((MenuItem) field(form, "okButton"));
        GameRun.waitUntil(() -> GameRun.receivedId(43));
        sent = lastSent(43);
        for (int i = 0; i < values.length; i++) {
            assertEquals(values[i], sent.readUTF());
        }

        // accepted (-71 true): back to the login screen, the device account forgotten
        AccountManager login = AccountManager.getInstance();
        GameRun.waitUntil(() -> MainCanvas.currentScreen == login);
        assertSame(login, MainCanvas.currentScreen);
        // After acceptance, the stored userAo preference is an empty string.
        assertEquals("", Preferences.getString("userAo"));

        // register mode of the login screen (its opener, GameInit's "Tắt tự đăng nhập", is on a
        // menu this build never shows): user, password, confirm, -71 sent
        login.enterRegisterMode();
        Thread.sleep(500);
        GameRun.type(login.userField, "hero1");
        GameRun.type(login.passField, "secret");
        GameRun.tap((MenuItem) field(login, "registerMenu"));
        GameRun.waitUntil(() -> GameRun.dialogText().indexOf("hero1") >= 0);
        GameRun.tap(MainCanvas.dialogManager.primary); // "Xác nhận"
        GameRun.waitUntil(() -> GameRun.receivedId(-71));
        sent = lastSent(-71);
        assertEquals("hero1", sent.readUTF());
        assertEquals("secret", sent.readUTF());
        // The -71 payload is the user name, the password and one empty string, with no bytes after
        // them.
        assertEquals("", sent.readUTF());
        assertEquals(0, sent.available());
        // Register mode ends after the send, and the login screen stays current.
        GameRun.waitUntil(() -> !(Boolean) field(login, "registerMode"));
        assertFalse((Boolean) field(login, "registerMode"));
        assertSame(login, MainCanvas.currentScreen);
    }
}

