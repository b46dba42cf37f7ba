package syrilio;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

/**
 * The settings of the game, kept in one record of a record store.
 */
public class Settings {

	private static final String STORE = "settings";

	/**
	 * The game mode, one of the modes of BBCanvas.
	 */
	public int gamemode = BBCanvas.PRACTICE_MODE;

	/**
	 * Sound on or off.
	 */
	public boolean sound = true;

	/**
	 * true when the basket stays in place after a hit.
	 */
	public boolean fixedbasket;

	/**
	 * Gravity of the ball.
	 */
	public int gravity = 10;

	/**
	 * Stored code of the evaluation check.
	 */
	public String lastatan = "";

	/**
	 * Stored residue of the evaluation check.
	 */
	public String residue = "";

	/**
	 * Set by the evaluation check at each start; not stored.
	 */
	public boolean eval;

	/**
	 * Loads the stored settings; the defaults stay where none are stored.
	 */
	void load() {
		DataInputStream in = readRecord(STORE);
		if (in != null) {
			try {
				gamemode = in.readInt();
				sound = in.readBoolean();
				fixedbasket = in.readBoolean();
				gravity = in.readInt();
				lastatan = in.readUTF();
				residue = in.readUTF();
			} catch (IOException e) {
				// keeps what could be read
			}
		}
	}

	/**
	 * Stores the settings.
	 */
	void store() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			out.writeInt(gamemode);
			out.writeBoolean(sound);
			out.writeBoolean(fixedbasket);
			out.writeInt(gravity);
			out.writeUTF(lastatan);
			out.writeUTF(residue);
		} catch (IOException e) {
			// cannot happen in memory
		}
		writeRecord(STORE, bytes);
	}

	/**
	 * Reads the one record of a record store.
	 *
	 * @param name
	 *            the name of the record store
	 * @return the record, or null when there is none
	 */
	public static DataInputStream readRecord(String name) {
		try {
			RecordStore store = RecordStore.openRecordStore(name, false);
			try {
				return new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
			} finally {
				store.closeRecordStore();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Writes the one record of a record store. A failure leaves it unsaved.
	 *
	 * @param name
	 *            the name of the record store
	 * @param data
	 *            the record
	 */
	public static void writeRecord(String name, ByteArrayOutputStream data) {
		byte[] bytes = data.toByteArray();
		try {
			RecordStore store = RecordStore.openRecordStore(name, true);
			try {
				if (store.getNumRecords() == 0) {
					store.addRecord(bytes, 0, bytes.length);
				} else {
					store.setRecord(1, bytes, 0, bytes.length);
				}
			} finally {
				store.closeRecordStore();
			}
		} catch (Exception e) {
			// stays unsaved
		}
	}
}
