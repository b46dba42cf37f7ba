package syrilio.mode;

import syrilio.SyriLio;

/**
 * Practice: counts shots and hits and never ends.
 */
public class PracticeMode extends AbstractGameMode {

	/**
	 * @return the name of this mode
	 */
	public static String getName() {
		return SyriLio.getProperty(10);
	}

	/**
	 * @return the name of this mode
	 */
	public String getModeName() {
		return PracticeMode.getName();
	}

	/**
	 * @return shots and hits
	 */
	public String getMessage() {
		return SyriLio.getProperty(19) + shots + SyriLio.getProperty(20) + hits;
	}

	/**
	 * @return false, practice never ends
	 */
	public boolean isFinished() {
		return false;
	}

	protected String getHighScoreString(String nameOrPosition) {
		return nameOrPosition + ": " + hits + "/" + shots;
	}
}
