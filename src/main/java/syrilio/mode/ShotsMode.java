package syrilio.mode;

import syrilio.SyriLio;

/**
 * X shots: the game is over when a set number of shots is used. The number
 * is read from the JAD property ShotsMode_shots.
 */
public class ShotsMode extends AbstractGameMode {

	private int maxShots = SyriLio.getIntProperty("ShotsMode_shots", 10);

	/**
	 * @return the name of this mode
	 */
	public static String getName() {
		return SyriLio.getProperty(11);
	}

	/**
	 * @return the name of this mode
	 */
	public String getModeName() {
		return ShotsMode.getName();
	}

	/**
	 * @return shots of the number allowed, and hits
	 */
	public String getMessage() {
		return SyriLio.getProperty(19) + shots + "/" + maxShots
				+ SyriLio.getProperty(20) + hits;
	}

	/**
	 * @return true when all shots are used
	 */
	public boolean isFinished() {
		return shots >= maxShots;
	}

	protected String getHighScoreString(String nameOrPosition) {
		return nameOrPosition + ": " + hits;
	}
}
