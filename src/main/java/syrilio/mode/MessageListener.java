package syrilio.mode;

/**
 * Receives the messages that tell the state of a game mode.
 */
public interface MessageListener {

	/**
	 * Called when the state of the game mode changes.
	 *
	 * @param s
	 *            the message to show
	 */
	void updateMessage(String s);
}
