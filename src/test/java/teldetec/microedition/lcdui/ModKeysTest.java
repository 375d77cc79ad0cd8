/*
 * Drives the teldetec Canvas wrapper under the headless emulator. A key set as setkey opens
 * KeySettingsForm, whose OK stores the keys, the delay and the capture settings in a record store
 * that loadSettings reads back. The key set as jiekey writes the canvas to numbered PNG files, and
 * the NDAK form keeps two brightness gauges and the light level in step. Each test assigns the
 * static Canvas and ScreenCapture fields itself, so it starts from the values it chose.
 */
package teldetec.microedition.lcdui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

import com.nokia.mid.ui.DeviceControl;

import garteria.microedition.media.Emulator;
import teldetec.NDAK;

public class ModKeysTest {
    /**
     * The last key the wrapper handed on to the game's KeyPressed hook.
     */
    static int handedOn;

    static class Screen extends Canvas {
        /**
         * Capital K: the hook the wrapper calls for keys it does not keep for itself, while the
         * test calls the lower-case keyPressed.
         */
        protected void KeyPressed(int key) {
            handedOn = key;
        }

        protected void paint(Graphics g) {
            // Fills the whole canvas red, so the screenshot test can check one pixel for 0xff0000.
            g.setColor(0xff0000);
            g.fillRect(0, 0, getWidth(), getHeight());
        }
    }

    @BeforeClass
    public static void start() {
        Emulator.start("garteria.microedition.media.player");
    }

    @Test
    public void setKeyOpensKeySettingsWhichSaveAndLoad() throws Exception {
        Screen screen = new Screen();
        Canvas.setkey = 35;
        Canvas.jiekey = 99;
        Canvas.wait = 0;
        // 50 is neither setkey nor jiekey, so it is handed on unchanged.
        screen.keyPressed(50);
        assertEquals(50, handedOn);
        screen.keyPressed(35);
        screen.keyReleased(35);
        Emulator.waitUntil(() -> MIDhack.display.getCurrent() instanceof KeySettingsForm);
        KeySettingsForm form = (KeySettingsForm) MIDhack.display.getCurrent();
        ((TextField) form.get(2)).setString("E:/Shots/x_");
        ((TextField) form.get(3)).setString("7");
        ((TextField) form.get(4)).setString("11");
        ((TextField) form.get(5)).setString("250");
        ((TextField) form.get(6)).setString("6");
        // Fields 2 to 6 hold the file name, screenshot key, settings key, delay and compression,
        // in that order; OK saves them.
        form.commandAction(new Command("", Command.OK, 1), form);

        RecordStore rs = RecordStore.openRecordStore("\u0110e\u0323pTraiK\u00ea\u0323Tao.iNFO", false);
        byte[] record = rs.getRecord(1);
        rs.closeRecordStore();
        // Byte 3 of the record holds the screenshot key and byte 12 the compression level.
        assertEquals(7, record[3]);
        assertEquals(6, record[12]);
        Canvas.jiekey = Canvas.setkey = 0;
        Canvas.wait = 0;
        // The statics are zeroed first, so the asserts prove the values came from the stored
        // record.
        KeySettingsForm.loadSettings();
        assertEquals(7, Canvas.jiekey);
        assertEquals(11, Canvas.setkey);
        assertEquals(250, Canvas.wait);
        assertEquals(6, ScreenCapture.compression);
        assertEquals("E:/Shots/x_", ScreenCapture.fileName);

        RecordStore.deleteRecordStore("\u0110e\u0323pTraiK\u00ea\u0323Tao.iNFO");
        ScreenCapture.compression = 5;
        // With the store deleted, loadSettings sets compression to 1 whatever it held before, here
        // 5.
        KeySettingsForm.loadSettings();
        assertEquals(1, ScreenCapture.compression);
    }

    @Test
    public void fullScreenTogglesAndABadKeyLeavesTheFormShown() throws Exception {
        Screen screen = new Screen();
        KeySettingsForm form = new KeySettingsForm(screen);
        // A SCREEN command puts the canvas back as the current displayable.
        form.commandAction(new Command("", Command.SCREEN, 1), form);
        Emulator.waitUntil(() -> MIDhack.display.getCurrent() == screen);
        assertSame(screen, MIDhack.display.getCurrent());

        KeySettingsForm shown = form = new KeySettingsForm(screen);
        Emulator.waitUntil(() -> MIDhack.display.getCurrent() == shown);
        ((TextField) form.get(3)).setString("");
        try {
            // An empty key field makes OK throw NumberFormatException, and the form must stay
            // shown.
            form.commandAction(new Command("", Command.OK, 1), form);
        } catch (NumberFormatException expected) {
        }
        assertSame(form, MIDhack.display.getCurrent());
    }

    @Test
    public void screenshotKeyWritesAPng() throws Exception {
        File dir = Emulator.file("E:/Shots");
        dir.mkdirs();
        for (File old : dir.listFiles()) {
            old.delete();
        }
        Screen screen = new Screen();
        Canvas.jiekey = 42;
        Canvas.setkey = 35;
        Canvas.wait = 0;
        ScreenCapture.fileName = "E:/Shots/shot_";
        ScreenCapture.compression = 9;
        screen.keyPressed(42);
        screen.keyReleased(42);
        // Two presses with a wait of 0 give shot_0.png and then shot_1.png, so file numbers start
        // at 0 and go up by one per shot.
        screen.keyPressed(42);
        screen.keyReleased(42);
        File second = Emulator.file("E:/Shots/shot_1.png");
        assertTrue(second.exists());
        BufferedImage png = ImageIO.read(Emulator.file("E:/Shots/shot_0.png"));
        assertEquals(screen.getWidth(), png.getWidth());
        assertEquals(screen.getHeight(), png.getHeight());
        assertEquals(0xff0000, png.getRGB(3, 3) & 0xffffff);

        // A wait of 60000 stops the third press, right after the second, from writing shot_2.png.
        Canvas.wait = 60000;
        screen.keyPressed(42);
        screen.keyReleased(42);
        assertFalse(Emulator.file("E:/Shots/shot_2.png").exists());
    }

    @Test
    public void brightnessGaugesStayInStep() {
        NDAK form = new NDAK("t");
        Gauge fine = (Gauge) form.get(0), coarse = (Gauge) form.get(1);
        fine.setValue(73);
        // Fine 73 sets coarse to 73 / 10 = 7 and the light level to 73; coarse 7 then sets fine to
        // 7 * 10 = 70.
        form.itemStateChanged(fine);
        assertEquals(7, coarse.getValue());
        assertEquals(73, DeviceControl.lightLevel);
        coarse.setValue(7);
        form.itemStateChanged(coarse);
        assertEquals(70, fine.getValue());
        assertEquals(70, DeviceControl.lightLevel);
    }
}
