package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import javax.microedition.rms.RecordStore;

/**
 * The saved settings and downloaded data, kept in RMS: each key is a record store holding one
 * record. Strings are stored with writeUTF, ints as their decimal string.
 */
public final class Preferences {
	public static byte[] getBytes(String key) {
		try {
			RecordStore store = RecordStore.openRecordStore(key, false);
			// Record 1 is the only record, and it is the first id a new store gets.
			byte[] data = store.getRecord(1);
			store.closeRecordStore();
			return data;
		} catch (Exception e) {
			return null;
		}
	}

	public static void saveBytes(String key, byte[] data) {
		try {
			RecordStore store = RecordStore.openRecordStore(key, true);
			// The first save adds record 1 and later saves overwrite it, so a store never holds
			// more than one record.
			if (store.getNumRecords() == 0) {
				store.addRecord(data, 0, data.length);
			} else {
				store.setRecord(1, data, 0, data.length);
			}
			store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getString(String key) {
		byte[] data = getBytes(key);
		try {
			return data == null ? null : new DataInputStream(new ByteArrayInputStream(data)).readUTF();
		} catch (Exception e) {
			return null;
		}
	}

	public static void saveString(String key, String value) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			// A null value throws here and is caught, so an empty record is saved, and getString
			// reads that back as null.
			new DataOutputStream(bytes).writeUTF(value);
		} catch (Exception e) {
		}
		saveBytes(key, bytes.toByteArray());
	}

	/** The saved int, or -1 if the key was never saved. */
	public static int getInt(String key) {
		String value = getString(key);
		// -1 also means never saved, so a saved -1 cannot be told apart. A non-numeric value
		// throws NumberFormatException.
		return value == null ? -1 : Integer.parseInt(value);
	}

	public static void saveInt(String key, int value) {
		saveString(key, String.valueOf(value));
	}

	/** Deletes every record store of the game: settings, account and downloaded data. */
	public static void clear() {
		// listRecordStores returns null when the suite has no stores, hence the null check.
		String[] names = RecordStore.listRecordStores();
		for (int i = 0; names != null && i < names.length; i++) {
			try {
				// A store that cannot be deleted is skipped, and the rest are still deleted.
				RecordStore.deleteRecordStore(names[i]);
			} catch (Exception e) {
			}
		}
	}

	/** 1234567 -> "1.234.567". */
	public static String formatMoney(long amount) {
		String digits = String.valueOf(amount < 0 ? -amount : amount);
		StringBuffer text = new StringBuffer(amount < 0 ? "-" : "");
		for (int i = 0; i < digits.length(); i++) {
			// A dot goes before each digit that starts a group of three from the right: 1234567
			// has 7 digits, so dots go before indexes 1 and 4.
			if (i > 0 && (digits.length() - i) % 3 == 0) {
				text.append('.');
			}
			text.append(digits.charAt(i));
		}
		return text.toString();
	}

	public static InputStream openResource(String path) {
		// As with getResourceAsStream, a missing resource gives null.
		return Preferences.class.getResourceAsStream(path);
	}
}
