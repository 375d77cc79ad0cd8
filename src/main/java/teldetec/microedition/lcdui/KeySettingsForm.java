/*
 * Settings form for the capture key, set key, response wait, compression level and save path,
 * stored in class-wide statics that other code reads. It persists them as one record store entry:
 * a 13-byte header followed by the UTF-8 path. loadSettings restores the values from that record
 * or, if reading fails, from application properties. Constructing the form shows it at once, and
 * commandAction saves the values or toggles full screen before always returning to the parent
 * canvas.
 */
package teldetec.microedition.lcdui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import teldetec.NDAK;

final class KeySettingsForm extends NDAK implements CommandListener {
    private TextField fileField;
    private TextField keyCaptureField;
    private TextField setKeyField;
    private TextField waitField;
    private TextField compressionField;
    private Canvas parentCanvas;
    /**
     * The flag is static, so the full-screen state carries over between form instances; starting
     * at true means the first toggle turns full screen off.
     */
    private static boolean fullScreen = true;

    KeySettingsForm(Canvas canvas) {
        super("\u0110\u1eb7t ph\u00edm");
        append(fileField = new TextField("L\u01b0u a\u0309nh (B\u00f4\u0323 Nh\u01a1\u0301 Ma\u0301y)", ScreenCapture.fileName, 4096,
                TextField.ANY));
        append(keyCaptureField = new TextField("Ph\u00edm ch\u1ee5p: ", String
                .valueOf(Canvas.jiekey), 20, TextField.NUMERIC));
        append(setKeyField = new TextField("\u0110\u1eb7t ph\u00edm: ", String
                .valueOf(Canvas.setkey), 20, TextField.NUMERIC));
        append(waitField = new TextField("Th\u1eddi gian \u0111a\u0301p \u01b0\u0301ng: ", String
                .valueOf(Canvas.wait), 10, TextField.NUMERIC));
        append(compressionField = new TextField("M\u1ee9c n\u00e9n: ", String
                .valueOf(ScreenCapture.compression), 1, TextField.NUMERIC));
        addCommand(new Command("L\u01b0u", Command.OK, 1));
        addCommand(new Command("Hu\u1ef7", Command.CANCEL, 1));
        addCommand(new Command("Full m\u00e0n h\u00ecnh", Command.SCREEN, 1));
        setCommandListener(this);

        parentCanvas = canvas;
        MIDhack.display.setCurrent(this);
    }

    public static void loadSettings() {
        try {
            // Passing false opens an existing store only; if it does not exist the call throws and
            // the property fallback below runs.
            RecordStore recordstore = RecordStore.openRecordStore("\u0110e\u0323pTraiK\u00ea\u0323Tao.iNFO", false);
            // Record layout: bytes 0–3 capture key, 4–7 set key, 8–11 wait, each big-endian; byte
            // 12 compression; byte 13 onward the UTF-8 path.
            byte[] info = recordstore.getRecord(1);
            Canvas.jiekey = readInt(info, 0);
            Canvas.setkey = readInt(info, 4);
            Canvas.wait = readInt(info, 8);
            ScreenCapture.compression = info[12];
            ScreenCapture.fileName = new String(info, 13, info.length - 13, "utf-8");
            recordstore.closeRecordStore();
        } catch (Throwable t) {
            try {
                ScreenCapture.compression = 1;
                // The first missing or non-numeric property stops the remaining assignments
                // without error, and values already set are kept.
                Canvas.jiekey = Integer.parseInt(MIDhack.midlet.getAppProperty("jiejie"));
                Canvas.setkey = Integer.parseInt(MIDhack.midlet.getAppProperty("jieset"));
                Canvas.wait = Integer.parseInt(MIDhack.midlet.getAppProperty("jietime"));
                String midletName = MIDhack.midlet.getAppProperty("MIDlet-1");
                // For MIDlet-1 "Game,/icon.png,Main", the MIDlet name part is "Game" and the path
                // becomes jiedir + "Game_PhotoUser_".
                ScreenCapture.fileName = MIDhack.midlet.getAppProperty("jiedir") +
                        midletName.substring(0, midletName.indexOf(',')) + "_PhotoUser_";
            } catch (Throwable t1) {
            }
        }
        System.out.println(Canvas.jiekey + "  " + Canvas.setkey + "  " + ScreenCapture.fileName);
    }

    private static void writeInt(int i, byte[] b, int index) {
        // Big-endian: 258 is written as bytes 0, 0, 1, 2.
        b[index++] = (byte) (i >> 24);
        b[index++] = (byte) (i >> 16);
        b[index++] = (byte) (i >> 8);
        b[index] = (byte) i;
    }

    private static int readInt(byte data[], int index) {
        // Masking with 0xff stops negative bytes from sign-extending; bytes 0, 0, 1, 2 read back
        // as 258.
        return ((data[index++] & 0xff) << 24) | ((data[index++] & 0xff) << 16) |
                ((data[index++] & 0xff) << 8) | (data[index] & 0xff);
    }

    public final void commandAction(Command command, Displayable displayable) {
        int appDB;
        if ((appDB = command.getCommandType()) == Command.OK) {
            KeySettingsForm kforms = this;
            RecordStore recordstore;

            // These parses are outside the try, so a non-numeric key throws out of commandAction
            // before the form returns to the canvas.
            Canvas.jiekey = Integer.parseInt(kforms.keyCaptureField.getString());
            Canvas.setkey = Integer.parseInt(kforms.setKeyField.getString());
            ScreenCapture.fileName = kforms.fileField.getString();

            try {
                recordstore = RecordStore.openRecordStore("\u0110e\u0323pTraiK\u00ea\u0323Tao.iNFO", true);
                byte pathBytes[];
                // The buffer is the path length plus the 13-byte header, so the path's byte count
                // is known from the record length alone.
                byte[] info = new byte[(pathBytes = kforms.fileField.getString()
                        .getBytes("utf-8")).length + 13];

                System.arraycopy(pathBytes, 0, info, 13, pathBytes.length);

                writeInt(Canvas.jiekey, info, 0);
                writeInt(Canvas.setkey, info, 4);
                // Wait and compression are parsed inside the try; a bad entry here skips saving,
                // but the keys and file name above are already updated in memory.
                Canvas.wait = Integer.parseInt(kforms.waitField.getString());
                writeInt((int) Canvas.wait, info, 8);
                ScreenCapture.compression = Integer.parseInt(kforms.compressionField.getString());
                info[12] = (byte) ScreenCapture.compression;

                // The entry is assumed to be record 1, the first one added to a fresh store: it is
                // overwritten if any record exists, otherwise added.
                if (recordstore.getNumRecords() > 0) {
                    recordstore.setRecord(1, info, 0, info.length);
                } else {
                    recordstore.addRecord(info, 0, info.length);
                }
                recordstore.closeRecordStore();
            } catch (Throwable t) {
            }
        } else if (appDB == Command.SCREEN) {
            // Cancel and any other command type fall through without changes and just return to
            // the canvas.
            fullScreen = !fullScreen;
            parentCanvas.setFullScreenMode(fullScreen);
        }
        // These references are dropped after every command, and the parent canvas shown by the
        // last line becomes current.
        fileField = null;
        keyCaptureField = null;
        setKeyField = null;
        compressionField = null;
        MIDhack.display.setCurrent(parentCanvas);
    }
}
