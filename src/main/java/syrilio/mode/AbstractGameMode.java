package syrilio.mode;

import syrilio.Settings;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Base of the game modes: counts shots and hits, sends the messages to the
 * listener and keeps the high score list of the mode in a record store.
 */
public abstract class AbstractGameMode implements GameMode {

	// Number of entries in a high score list
	private static final int HIGHSCORE_SIZE = 5;

	private MessageListener listener;

	protected int shots;

	protected int hits;

	// true when the current result is in the high score list
	private boolean saved;

	// hits of the list entries (Integer) and their texts, best first
	private Vector scores;

	private Vector entries;

	/**
	 * Sets the listener that gets the messages of this mode.
	 *
	 * @param listener
	 *            the listener, or null for none
	 */
	public void setMessageListener(MessageListener listener) {
		this.listener = listener;
	}

	/**
	 * Sends the current message to the listener.
	 */
	protected void update() {
		MessageListener current = listener;
		if (current != null) {
			current.updateMessage(getMessage());
		}
	}

	/**
	 * Starts a new game: no shots and hits yet.
	 */
	public void start() {
		shots = 0;
		hits = 0;
		saved = false;
		update();
	}

	/**
	 * Pauses the game. Modes without a clock have nothing to pause.
	 */
	public void pause() {
	}

	/**
	 * Counts a shot.
	 */
	public void addShot() {
		shots++;
		update();
	}

	/**
	 * Counts a hit.
	 */
	public void addHit() {
		hits++;
		update();
	}

	/**
	 * @return false, the game ends by user action only
	 */
	public boolean isTimeBased() {
		return false;
	}

	/**
	 * Returns the entry of the high score list for the current result.
	 *
	 * @param nameOrPosition
	 *            the player's name
	 * @return the text of the entry
	 */
	protected abstract String getHighScoreString(String nameOrPosition);

	/**
	 * @return the position the current result takes in the high score list,
	 *         or -1 when it does not enter it or is in it already
	 */
	public int isHighScore() {
		if (saved) {
			return -1;
		}
		loadHighScore();
		int position = 0;
		while (position < scores.size()
				&& ((Integer) scores.elementAt(position)).intValue() >= hits) {
			position++;
		}
		return position < HIGHSCORE_SIZE ? position : -1;
	}

	/**
	 * @return the entries of the high score list, best first
	 */
	public String[] getHighScore() {
		loadHighScore();
		String[] list = new String[entries.size()];
		entries.copyInto(list);
		return list;
	}

	/**
	 * Puts the current result into the high score list and stores the list.
	 * A result enters the list once.
	 *
	 * @param name
	 *            the player's name
	 */
	public void addHighScore(String name) {
		int position = isHighScore();
		if (position < 0) {
			return;
		}
		scores.insertElementAt(new Integer(hits), position);
		entries.insertElementAt(getHighScoreString(name), position);
		if (scores.size() > HIGHSCORE_SIZE) {
			scores.removeElementAt(HIGHSCORE_SIZE);
			entries.removeElementAt(HIGHSCORE_SIZE);
		}
		saved = true;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			out.writeInt(scores.size());
			for (int i = 0; i < scores.size(); i++) {
				out.writeInt(((Integer) scores.elementAt(i)).intValue());
				out.writeUTF((String) entries.elementAt(i));
			}
		} catch (IOException e) {
			// cannot happen in memory
		}
		Settings.writeRecord(getClass().getName(), bytes);
	}

	// Reads the list of this mode once.
	private void loadHighScore() {
		if (scores != null) {
			return;
		}
		scores = new Vector();
		entries = new Vector();
		DataInputStream in = Settings.readRecord(getClass().getName());
		if (in != null) {
			try {
				for (int count = in.readInt(); count > 0; count--) {
					scores.addElement(new Integer(in.readInt()));
					entries.addElement(in.readUTF());
				}
			} catch (IOException e) {
				// keeps what could be read
			}
		}
	}
}
