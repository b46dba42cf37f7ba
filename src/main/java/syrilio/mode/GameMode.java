package syrilio.mode;

/**
 * A game mode counts shots and hits, tells when the game is finished and
 * keeps a high score list.
 */
public interface GameMode {

	/**
	 * Sets the listener that gets the messages of this mode.
	 *
	 * @param listener
	 *            the listener, or null for none
	 */
	void setMessageListener(MessageListener listener);

	/**
	 * @return the message that tells the state of the game
	 */
	String getMessage();

	/**
	 * @return the name of this mode
	 */
	String getModeName();

	/**
	 * Starts a new game.
	 */
	void start();

	/**
	 * Pauses the game.
	 */
	void pause();

	/**
	 * Counts a shot.
	 */
	void addShot();

	/**
	 * Counts a hit.
	 */
	void addHit();

	/**
	 * @return true when the game can end without any user action
	 */
	boolean isTimeBased();

	/**
	 * @return true when the game is over
	 */
	boolean isFinished();

	/**
	 * @return the position the current result takes in the high score list,
	 *         or -1 when it does not enter it
	 */
	int isHighScore();

	/**
	 * @return the entries of the high score list, best first
	 */
	String[] getHighScore();

	/**
	 * Puts the current result into the high score list.
	 *
	 * @param name
	 *            the player's name
	 */
	void addHighScore(String name);
}
