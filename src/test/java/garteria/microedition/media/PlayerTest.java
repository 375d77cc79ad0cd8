/*
 * Drives the music player midlet inside an emulator and checks its settings form, song list,
 * playback, volume and key handling. The one-time setup writes zero-filled files into two folders,
 * starts the midlet once, and keeps it in a static field that every test shares, so each test sets
 * the path and shuffle flag it relies on instead of trusting leftovers. Tests set the midlet's
 * fields and call its command, item and playback methods directly, and they wait on the emulator
 * for display changes that arrive asynchronously.
 */
package garteria.microedition.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.List;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

public class PlayerTest {
    /**
     * Shared by every test; the path, list, index and current player carry over from one test to
     * the next.
     */
    static player p;

    @BeforeClass
    public static void start() throws Exception {
        // Only the sizes matter: the playback test expects 2 for the 32000-byte a.mp3 and 1 for
        // the 16000-byte b.m4a. notes.txt is there to be left out of the song list, and c.amr sits
        // alone in a second folder for the settings test.
        song("E:/My Music/a.mp3", 32000);
        song("E:/My Music/b.m4a", 16000);
        song("E:/My Music/notes.txt", 10);
        song("E:/Other/c.amr", 1600);
        Emulator.start("garteria.microedition.media.player");
        p = player.midlet;
    }

    static void song(String path, int size) throws Exception {
        File f = Emulator.file(path);
        // Creates the folder chain inside the emulator's file area so that the stream can create
        // the new file.
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[size]);
        out.close();
    }

    @Test
    public void settingsAreSavedReadBackAndRebuildTheList() throws Exception {
        p.pathField.setString("E:/Other");
        p.keyField.setString("35");
        p.randomChoice.setSelectedIndex(1, true);
        // Pressing OK on the settings form saves three records to store "I" in this order: path,
        // key code, and the chosen shuffle index as text.
        p.commandAction(p.okCommand, p.setf);

        RecordStore rs = RecordStore.openRecordStore("I", false);
        assertEquals("E:/Other", new String(rs.getRecord(1)));
        assertEquals("35", new String(rs.getRecord(2)));
        assertEquals("1", new String(rs.getRecord(3)));
        rs.closeRecordStore();
        // The saved path gets a trailing slash, and picking index 1 turns shuffle off, while index
        // 0 below turns it on.
        assertEquals("E:/Other/", p.path);
        assertEquals(false, p.shuffle);
        // The header row plus c.amr, the only file in E:/Other.
        assertEquals(2, p.list.size());
        assertEquals("1. c.amr", p.list.getString(1));
        // The error alert also carries the save confirmation, and it appears asynchronously, so
        // the test waits for it.
        Emulator.waitUntil(() -> p.display.getCurrent() == p.errorAlert);
        assertSame(p.errorAlert, p.display.getCurrent());
        assertEquals("\u0110a\u0303 l\u01b0u!", p.errorAlert.getString());

        // Restores the music folder, key 42 and shuffle for the tests that follow.
        p.pathField.setString("E:/My Music/");
        p.keyField.setString("42");
        p.randomChoice.setSelectedIndex(0, true);
        p.commandAction(p.okCommand, p.setf);
        assertTrue(p.shuffle);
    }

    @Test
    public void songListHoldsTheAudioFilesNumberedUnderTheHeader() {
        p.path = "E:/My Music/";
        p.getMusic();
        // notes.txt is not counted, so only the two audio files follow the header, as rows 1. and
        // 2.
        assertEquals(2, p.songCount);
        assertEquals("Danh sa\u0301ch ba\u0300i ha\u0301t :", p.list.getString(0));
        assertTrue(p.list.getString(1).startsWith("1. "));
        assertTrue(p.list.getString(2).startsWith("2. "));
    }

    @Test
    public void aFolderThatCannotBeOpenedLeavesNoSongs() {
        p.path = "E:/My Music/";
        // Loading a good folder first shows that a failed open clears the earlier rows and leaves
        // only the header.
        p.getMusic();
        // "file:///" alone is a URL the emulator's file system refuses to open
        p.path = "";
        p.getMusic();
        assertEquals(1, p.list.size());
        assertEquals(0, p.songCount);
    }

    @Test
    public void viewSoftKeysMenuAndSelectFireTheCommands() {
        view v = new view("t", 3);
        final Command[] fired = new Command[1];
        v.setCommandListener(new CommandListener() {
            public void commandAction(Command c, Displayable d) {
                fired[0] = c;
            }
        });
        Command a = new Command("a", 4, 0), b = new Command("b", 7, 0), c = new Command("c", 4, 0);
        v.append("x", null);
        // Key -5 fires the list's select command even before any command is added.
        v.KeyPressed(-5);
        assertSame(List.SELECT_COMMAND, fired[0]);
        v.addCommand(a);
        v.addCommand(b);
        // While each key has a single command, -7 fires the type-7 command and -6 the type-4 one.
        v.KeyPressed(-7);
        assertSame(b, fired[0]);
        v.KeyPressed(-6);
        assertSame(a, fired[0]);
        v.addCommand(c);
        fired[0] = null;
        // After a second type-4 command is added, -6 fires nothing at first; after -1, a second -6
        // fires c.
        v.KeyPressed(-6);
        assertNull(fired[0]);
        v.KeyPressed(-1);
        v.KeyPressed(-6);
        assertSame(c, fired[0]);
    }

    @Test
    public void playingCountsDownWrapsAndStops() throws Exception {
        p.path = "E:/My Music/";
        p.shuffle = false;
        p.getMusic();
        // Row 2 holds the second song, because row 0 is the header, and selecting it sets index 2
        // and starts a new player.
        p.list.setSelectedIndex(2, true);
        p.commandAction(List.SELECT_COMMAND, p.list);
        assertEquals(2, p.index);
        Player playing = p.player;
        assertEquals(Player.STARTED, playing.getState());
        // The expected length depends on which file the listing put second: 2 for the 32000-byte
        // a.mp3 and 1 for the 16000-byte b.m4a.
        assertEquals(p.list.getString(2).endsWith("a.mp3") ? 2L : 1L, p.totaltime);

        // Cancelling the timer and pausing lets one tick be run by hand without a scheduled tick
        // also changing songtime.
        p.time.cancel();
        Thread.sleep(50);
        long left = p.songtime;
        new time(p).run();
        assertEquals(left - 1, p.songtime);
        // The field shows the elapsed time from before the decrement: with totaltime 2 and left 2,
        // it reads 0:0 / 0:2.
        assertEquals("0:" + (p.totaltime - left) + " / 0:" + p.totaltime, p.timeField.getString());

        // From the last row, next wraps to 1 and closes the previous player, and prev from 1 wraps
        // back to 2.
        p.nextSong();
        assertEquals(1, p.index);
        assertEquals(Player.CLOSED, playing.getState());
        p.prevSong();
        assertEquals(2, p.index);
        p.time.cancel();
        Thread.sleep(50);
        p.songtime = 0;
        // A tick with no time left moves to the next song, wrapping from 2 to 1.
        new time(p).run();
        assertEquals(1, p.index);

        p.gauge.setValue(10);
        p.itemStateChanged(p.gauge);
        // Gauge value 3 becomes volume 30, but 10, which would give 100, comes out as 99.
        assertEquals(99, p.volume.getLevel());
        p.gauge.setValue(3);
        p.itemStateChanged(p.gauge);
        assertEquals(30, p.volume.getLevel());

        p.shuffle = true;
        p.nextSong();
        // Shuffle picks only song rows, never the header at row 0.
        assertTrue(p.index >= 1 && p.index <= 2);

        playing = p.player;
        p.stopSong();
        // Stopping clears the reference and closes the player it held.
        assertNull(p.player);
        assertEquals(Player.CLOSED, playing.getState());
    }

    @Test
    public void aMissingSongShowsTheError() throws Exception {
        p.path = "E:/Nowhere/";
        // Playing a file in a folder that was never created puts the error alert up with a
        // non-empty message.
        p.Play("gone.mp3");
        Emulator.waitUntil(() -> p.display.getCurrent() == p.errorAlert);
        assertSame(p.errorAlert, p.display.getCurrent());
        assertTrue(p.errorAlert.getString().length() > 0);
    }

    @Test
    public void holdingTheMenuKeyOnAGameCanvasOpensThePlayer() throws Exception {
        canvas game = new canvas();
        p.keyField.setString("42");
        p.display.setCurrent(game);
        Emulator.waitUntil(() -> p.display.getCurrent() == game);
        // A repeated press of key 42 on a plain canvas brings up the player form, and Back returns
        // to that same canvas.
        game.keyRepeated(42);
        Emulator.waitUntil(() -> p.display.getCurrent() == p.playf);
        assertSame(p.playf, p.display.getCurrent());
        p.commandAction(p.backCommand, p.playf);
        Emulator.waitUntil(() -> p.display.getCurrent() == game);
        assertSame(game, p.display.getCurrent());
        assertNotNull(p.display.getCurrent());
    }
}
