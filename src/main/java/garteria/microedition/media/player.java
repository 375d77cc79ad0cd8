/*
 * A music player MIDlet. It scans a saved folder on the memory card for .mp3, .m4a and .amr files,
 * lists them and plays the chosen one through an MMAPI Player. Three settings (the folder, a
 * numeric key field and the random mode) are kept in a three-record RecordStore: RmsOpen loads
 * them into the settings fields and RmsClose writes the fields back. Play stops the current song,
 * starts the new one, rebuilds the playback form and starts a one-second timer task. That task
 * counts down songtime and calls nextSong when it runs out. index and songCount are shared by the
 * list, the next/previous logic and the form, with list row 0 kept for a header.
 */
package garteria.microedition.media;

import java.util.Enumeration;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;
import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;

import teldetec.microedition.lcdui.MIDhack;

/**
 * One instance listens for the screen commands, the button items and the volume gauge.
 */
public class player extends MIDhack implements   CommandListener,
        ItemCommandListener, ItemStateListener {

    /**
     * Set in the constructor so the running instance can be reached statically.
     */
    public static player midlet;


    /**
     * Each Play creates a new Timer, and time is the countdown task that stopSong cancels.
     */
    public Timer timer;
    public TimerTask time;

    Display display;
    Displayable displayable;

    Form playf, setf;

    StringItem nextItem, prevItem, stopItem, playItem;

    Ticker songname;

    view list;


    ChoiceGroup randomChoice;

    TextField timeField, pathField, keyField;

    FileConnection fileConnection;

    Enumeration fileEnum;

    /**
     * After RmsOpen, path ends with '/', because file names are appended to it directly.
     */
    String path, key, recordStoreName;

    Command back, backCommand, next, stop, prev, play, okCommand;

    /**
     * index is the list row of the current song: 1..songCount, with row 0 as the header.
     */
    int songCount, index, loopIndex, randomMode, randomSongIndex,
            titlePrefixEnd;

    /**
     * Both are in seconds: totaltime is the song length and songtime is the seconds left, lowered
     * by one on each timer tick.
     */
    long songtime, totaltime;

    Alert errorAlert;

    Player player;

    Gauge gauge;

    VolumeControl volume;

    Random random;

    boolean shuffle;

    RecordStore rec;

    byte[] byte1, byte2, byte3;

    public player() {
        midlet = this;
        display = Display.getDisplay(midlet);

        // info reverses its characters, so a one-char array gives that same single letter as the
        // store name.
        recordStoreName = info(new char[]{'I'});

        songCount = 0;


        random = new Random();

        totaltime = 0L;
        songtime = 0L;

        // Interactive gauge with range 0..10 that starts at 5; itemStateChanged multiplies it by
        // 10 to get the volume.
        this.gauge = new Gauge("\u00c2m l\u01b0\u01a1\u0323ng", true, 10, 5);

        // Type 1 is EXCLUSIVE, and entry 0 is the choice that RmsOpen maps to shuffle on.
        this.randomChoice = new ChoiceGroup("Ng\u00e2\u0303u nhi\u00ean : ", 1);
        randomChoice.append("B\u00e2\u0323t", null);
        randomChoice.append("T\u0103\u0301t", null);

        // Constraint 131072 is UNEDITABLE; the timer task writes elapsed and total time here.
        this.timeField = new TextField("Th\u01a1\u0300i gian: ", null, 1024, 131072);

        this.pathField = new TextField("Th\u01b0 mu\u0323c pha\u0301t: ", null, 1024, 0);

        // Constraint 2 is NUMERIC, with at most 3 characters.
        this.keyField = new TextField("Phi\u0301m m\u01a1\u0309 Menu: ", null, 3, 2);


        this.list = new view("Cho\u0323n ba\u0300i ha\u0301t", 3);

        this.playf = new Form("Tri\u0300nh pha\u0301t nha\u0323c");

        this.setf = new Form("Ca\u0300i \u0111\u0103\u0323t");

        this.songname = new Ticker("Kh\u00f4ng co\u0301 ba\u0300i ha\u0301t na\u0300o - Mod ta\u0323i http://player-mod.example - Xem h\u01b0\u01a1\u0301ng d\u00e2\u0303n va\u0300 H\u00ea\u0323 s\u00f4\u0301 c\u0103n go\u0301c ca\u0301c b\u00ean d\u01b0\u01a1\u0301i !");

        // Appearance 2 is BUTTON; each button sends its default command to commandAction(Command,
        // Item).
        this.nextItem = new StringItem(null, "NEXT", 2);

        this.prevItem = new StringItem(null, "PREV", 2);

        this.stopItem = new StringItem(null, "STOP", 2);

        this.playItem = new StringItem(null, "PLAY", 2);


        // Defaults used when the record store is missing or unreadable; otherwise RmsOpen replaces
        // them.
        this.path = "E:/My Music/";

        this.key = "42";

        this.errorAlert = new Alert(null, null, null, AlertType.ERROR);


        // Command type 4 is SCREEN and type 7 is EXIT.
        this.okCommand = new Command("Ca\u0300i \u0110\u0103\u0323t", 4, 0);
        this.next = new Command("Next", 4, 0);
        this.prev = new Command("Prev", 4, 0);
        this.stop = new Command("Stop", 4, 0);
        this.play = new Command("Play", 4, 0);
        this.backCommand = new Command("Tr\u01a1\u0309 la\u0323i", 7, 0);

        playItem.setDefaultCommand(play);
        playItem.setItemCommandListener(this);

        stopItem.setDefaultCommand(stop);
        stopItem.setItemCommandListener(this);

        nextItem.setDefaultCommand(next);
        nextItem.setItemCommandListener(this);

        prevItem.setDefaultCommand(prev);
        prevItem.setItemCommandListener(this);


        // Cài đặt !
        setf.append(this.pathField);
        setf.append(this.keyField);
        setf.append(this.randomChoice);
        this.setf.addCommand(okCommand);
        this.setf.addCommand(backCommand);
        this.setf.setCommandListener(this);
        this.setf.append(recordStoreName + "\n - FB: Pham Minh Khoa\nhttps://social.example/minhkhoa\n - HD : Ca\u0301c ba\u0323n chuy\u00ea\u0309n h\u00ea\u0301t nha\u0323c va\u0300o th\u01b0 mu\u0323c My Music b\u00ean trong the\u0309 nh\u01a1\u0301 nhe\u0301 !");


        // Phát nhạc
        this.playf.setTicker(songname);
        this.playf.append(stopItem);
        this.playf.append(playItem);
        // Shows "0 / 0", because index and songCount are still zero at this point.
        this.playf.append(String.valueOf(index) + " / " + String.valueOf(songCount));
        this.playf.append(gauge);
        this.playf.addCommand(okCommand);
        this.playf.addCommand(backCommand);
        this.playf.setCommandListener(this);
        this.playf.append(" * HD : Ca\u0301c ba\u0323n ta\u0323o th\u01b0 mu\u0323c t\u00ean My Music trong the\u0309 nh\u01a1\u0301 r\u00f4\u0300i chuy\u00ea\u0309n h\u00ea\u0301t nha\u0323c va\u0300o \u0111o\u0301 , thi\u0300 m\u01a1\u0301i co\u0301 nha\u0323c ma\u0300 nghe nhe\u0301 ! \n * H\u00ea\u0323 s\u00f4\u0301 c\u0103n go\u0301c ma\u0300 mi\u0300nh bi\u00ea\u0301t\n1. Gun , Thor : 100 , 80 , 80\n2. AKA , iron , Loky , winter solider: 50 , 50 , 200\n3. ROKET : 80 , 50 , 200\n4. GA\u0300 : 50 , 20 , 100\n5. TZ : 50 , 10 , 100\n6. Ri\u0300u : 100 , 30 , 100\n7. Hulk , item \u0111a\u0323n tra\u0301i pha\u0301,Chong cho\u0301ng 2 : 100 , 0 , 100\n8. Item Bom pha\u0301 \u0111\u00e2\u0301t :\n90 , 70 , 90 \n9. Item bay : 80 , 0 , 100\n 10.Ultroll : 0 ,0, 100\n* \u00c2\u0301n gi\u01b0\u0303 phi\u0301m # \u0111\u00ea\u0309 chi\u0309nh a\u0301s , \n* Gi\u01b0\u0303 phi\u0301m go\u0323i \u0111\u00ea\u0309 chu\u0323p a\u0309nh.\n *Ta\u0301c gia\u0309: Pham Minh Khoa" + recordStoreName);

        // List
        this.list.addCommand(backCommand);
        this.list.setCommandListener(this);


        // Tải cài đặt !
        RmsOpen();
        getMusic();
    }

    public void startApp() {
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        // Saves the current field values before the app exits.
        RmsClose();
        notifyDestroyed();
    }

    public void commandAction(Command command, Displayable displayable) {
        // For entry "3. song.mp3", indexOf(". ") is 1, so titlePrefixEnd is 3 and filePath becomes
        // "song.mp3", which Play appends to path.
        if (command == List.SELECT_COMMAND) {
            index = list.getSelectedIndex();
            String entry = list.getString(index);
            titlePrefixEnd = entry.indexOf(". ") + 2;
            String filePath = entry.substring(titlePrefixEnd, entry.length());

            // Row 0 is the header and is never played.
            if (!entry.equals("Danh sa\u0301ch ba\u0300i ha\u0301t :")) {
                Play(filePath);
            }
        }

        // The parameter displayable hides the field; this.displayable is the screen remembered by
        // dis. From any other screen Back returns to playf, and from playf it goes to that
        // remembered screen.
        if (command == backCommand) {
            if (displayable != playf) {
                display.setCurrent(playf);
            } else {
                display.setCurrent(this.displayable);
            }
        }

        // On playf, OK opens the settings form. On settings it saves the fields, then reloads them
        // so path gets its slash and shuffle is recomputed. It then rescans the folder and shows
        // the alert before returning to playf.
        if (command == okCommand) {
            if (displayable == playf) {
                display.setCurrent(setf);
            } else {
                errorAlert.setString("\u0110a\u0303 l\u01b0u!");
                RmsClose();
                RmsOpen();
                getMusic();
                display.setCurrent(errorAlert, playf);
            }
        }
    }

    public void commandAction(Command command, Item item) {
        if (command == next) {
            nextSong();
        }

        if (command == stop) {
            stopSong();
        }

        if (command == prev) {
            prevSong();
        }

        // The PLAY button opens the song list; playback itself starts from a selection in that
        // list.
        if (command == play) {
            display.setCurrent(list);
        }
    }

    /**
     * Rebuilds the list with the header at row 0 and each matching file numbered from 1, so a list
     * row equals its song number. The extension check is case-sensitive. Any failure, such as a
     * missing folder, is swallowed, leaving only the header and songCount at 0.
     */
    public void getMusic() {
        try {
            list.deleteAll();
            list.append("Danh sa\u0301ch ba\u0300i ha\u0301t :", null);

            songCount = 0;
            fileConnection = (FileConnection) Connector.open("file:///" + path);
            fileEnum = fileConnection.list();
            while (fileEnum.hasMoreElements()) {
                String name = (String) fileEnum.nextElement();
                if (name.endsWith(".mp3") || name.endsWith(".m4a")
                        || name.endsWith(".amr")) {
                    songCount++;
                    // Inserting at songCount is the same as appending, because rows 0..songCount-1
                    // already exist.
                    list.insert(songCount, String.valueOf(songCount) + ". " + name, null);
                }
            }

        } catch (Exception e) {
        }
    }

    public void Play(String filePath) {
        // Cancels the previous countdown and releases the old player before a new one is created.
        stopSong();
        try {
            player = Manager.createPlayer("file:///" + path + filePath);
            player.start();
            // getDuration is in microseconds, so 215,000,000 becomes 215 seconds.
            songtime = player.getDuration() / 1000000L;
            totaltime = player.getDuration() / 1000000L;

            volume = (VolumeControl) ((Controllable) player).getControl("VolumeControl");
            gauge.setValue(volume.getLevel());
            // Starts the one-second countdown that later calls nextSong.
            autoNext();

            songname.setString(filePath);
            // Rebuilds the form from scratch, adding the prev/next buttons and the time field that
            // the first layout lacks.
            playf.deleteAll();
            playf.setTicker(songname);
            playf.append(prevItem);
            playf.append(nextItem);
            playf.append(stopItem);
            playf.append(playItem);
            playf.append(timeField);
            playf.append("Ba\u0300i ha\u0301t: " + String.valueOf(index) + " / " + String.valueOf(songCount));
            playf.append(gauge);

            playf.addCommand(okCommand);
            playf.addCommand(backCommand);

            // Volume changes reach itemStateChanged only after the first song starts, because the
            // listener is set here.
            playf.setItemStateListener(this);

            playf.append(" * HD : Ca\u0301c ba\u0323n ta\u0323o th\u01b0 mu\u0323c t\u00ean My Music trong the\u0309 nh\u01a1\u0301 r\u00f4\u0300i chuy\u00ea\u0309n h\u00ea\u0301t nha\u0323c va\u0300o \u0111o\u0301 , thi\u0300 m\u01a1\u0301i co\u0301 nha\u0323c ma\u0300 nghe nhe\u0301 ! \n * H\u00ea\u0323 s\u00f4\u0301 c\u0103n go\u0301c ma\u0300 mi\u0300nh bi\u00ea\u0301t\n1. Gun , Thor : 100 , 80 , 80\n2. AKA , iron , Loky , winter solider: 50 , 50 , 200\n3. ROKET : 80 , 50 , 200\n4. GA\u0300 : 50 , 20 , 100\n5. TZ : 50 , 10 , 100\n6. Ri\u0300u : 100 , 30 , 100\n7. Hulk , item \u0111a\u0323n tra\u0301i pha\u0301,Chong cho\u0301ng 2 : 100 , 0 , 100\n8. Item Bom pha\u0301 \u0111\u00e2\u0301t :\n90 , 70 , 90 \n9. Item bay : 80 , 0 , 100\n 10.Ultroll : 0 ,0, 100\n* \u00c2\u0301n gi\u01b0\u0303 phi\u0301m # \u0111\u00ea\u0309 chi\u0309nh a\u0301s , \n* Gi\u01b0\u0303 phi\u0301m go\u0323i \u0111\u00ea\u0309 chu\u0323p a\u0309nh.\n *Ta\u0301c gia\u0309: Pham Minh Khoa" + recordStoreName);

        } catch (Exception e) {
            // Any failure to create or start the player is shown as an error alert.
            errorAlert.setString(e.toString());
            display.setCurrent(errorAlert);
        }
    }

    public void nextSong() {
        // Sequential mode steps forward and wraps: with 5 songs, index 5 becomes 6 and then 1.
        // Shuffle picks any row 1..songCount, which needs songCount above 0 because nextInt
        // rejects a bound of zero.
        if (!shuffle) {
            index++;
            if (index > songCount) {
                index = 1;
            }
        } else {
            // entry 0 is the list header, songs are 1..songCount
            randomSongIndex = random.nextInt(songCount) + 1;
            index = Math.abs(randomSongIndex);
        }

        // Strips the "n. " prefix the same way commandAction does.
        String filePath = list.getString(index);
        titlePrefixEnd = filePath.indexOf(". ") + 2;
        filePath = filePath.substring(titlePrefixEnd, filePath.length());
        Play(filePath);
    }

    public void prevSong() {
        // Mirrors nextSong: index 1 becomes 0 and then wraps to songCount.
        if (!shuffle) {
            index--;
            if (index < 1) {
                index = songCount;
            }
        } else {
            // entry 0 is the list header, songs are 1..songCount
            randomSongIndex = random.nextInt(songCount) + 1;
            index = Math.abs(randomSongIndex);
        }

        String filePath = list.getString(index);
        titlePrefixEnd = filePath.indexOf(". ") + 2;
        filePath = filePath.substring(titlePrefixEnd, filePath.length());
        Play(filePath);
    }

    /**
     * Before the first song, time and player are null; the exception ends the try and is ignored,
     * as is any failure to stop.
     */
    public void stopSong() {
        try {
            time.cancel();
            player.stop();
            player.close();
            player = null;
        } catch (Exception e) {
        }
    }

    /**
     * Reads records 1..3 as path, key and random mode. On any failure, such as a first run with no
     * store, the current values stay.
     */
    public void RmsOpen() {
        try {
            rec = RecordStore.openRecordStore(recordStoreName, false);
            this.path = new String(rec.getRecord(1));
            this.key = new String(rec.getRecord(2));
            this.randomMode = Integer.parseInt(new String(rec.getRecord(3)));
            rec.closeRecordStore();
        } catch (Exception e) {
        }

        randomChoice.setSelectedIndex(randomMode, true);

        // Adds a missing trailing slash: "E:/Music" becomes "E:/Music/".
        if (!path.endsWith("/")) {
            path += "/";
        }

        pathField.setString(path);

        keyField.setString(key);

        // Re-read from the choice; shuffle is on only when entry 0 is selected, and it is matched
        // by that entry's label.
        randomMode = randomChoice.getSelectedIndex();

        if (randomChoice.getString(randomMode).equals("B\u00e2\u0323t")) {
            shuffle = true;
        } else {
            shuffle = false;
        }
    }

    /**
     * Saves the three fields into records 1..3, creating the store on first use.
     */
    public void RmsClose() {
        try {
            rec = RecordStore.openRecordStore(recordStoreName, true);
            // A new store gets three one-byte placeholder records, since record IDs start at 1 and
            // setRecord 1..3 needs existing IDs to overwrite.
            if (rec.getNumRecords() < 1) {
                loopIndex = 0;
                while (loopIndex < 3) {
                    rec.addRecord(new byte[1], 0, 1);
                    loopIndex++;
                }
            }
            byte1 = pathField.getString().getBytes();
            byte2 = keyField.getString().getBytes();
            byte3 = String.valueOf(randomChoice.getSelectedIndex()).getBytes();
            rec.setRecord(1, byte1, 0, byte1.length);
            rec.setRecord(2, byte2, 0, byte2.length);
            rec.setRecord(3, byte3, 0, byte3.length);
            rec.closeRecordStore();
        } catch (Exception e) {
        }
    }


    /**
     * Runs time every 1000 ms starting right away, on a new Timer for each song.
     */
    public void autoNext() {
        timer = new Timer();
        time = new time(this);
        timer.scheduleAtFixedRate(time, 0L, 1000L);
    }


    /**
     * Remembers the current screen so Back from playf can return to it.
     */
    public void dis(Displayable screen) {
        this.displayable = display.getCurrent();
        display.setCurrent(screen);
    }

    public void itemStateChanged(Item item) {
        try {

            // Maps gauge 0..10 to volume 0..100 by multiplying by 10; a gauge value of 10 gives
            // 100, which is lowered to 99. Items other than a Gauge fail the cast and are ignored.
            int level = ((Gauge) item).getValue();
            level *= 10;
            if (level == 100) {
                level = 99;
            }
            volume.setLevel(level);
            gauge.setLabel("\u00c2m l\u01b0\u01a1\u0323ng: " + volume.getLevel());
        } catch (Exception e) {
        }
    }



    // returns the characters in reverse order
    public static String info(char[] b) {
        // Example: {'a','b'} gives "ba".
        StringBuffer sb = new StringBuffer();
        int n = b.length - 1;
        for (int i = 0; i < b.length; i++) {
            sb.append(b[n - i]);
        }
        return new String(sb);
    }
}
