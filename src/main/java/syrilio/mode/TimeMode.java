package syrilio.mode;

import syrilio.SyriLio;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Time trial: as many hits as possible in a set time, read in seconds from
 * the JAD property TimeMode_time. The clock runs from the first shot and
 * ends the game by itself.
 */
public class TimeMode extends AbstractGameMode {

	private int time = SyriLio.getIntProperty("TimeMode_time", 60);

	// seconds left
	private int seconds = time;

	private Timer timer;

	/**
	 * @return the name of this mode
	 */
	public static String getName() {
		return SyriLio.getProperty(13);
	}

	/**
	 * @return the name of this mode
	 */
	public String getModeName() {
		return TimeMode.getName();
	}

	/**
	 * @return the seconds left and the hits
	 */
	public String getMessage() {
		return SyriLio.getProperty(23) + seconds + SyriLio.getProperty(20) + hits;
	}

	/**
	 * @return true, the clock ends the game
	 */
	public boolean isTimeBased() {
		return true;
	}

	/**
	 * @return true when the time is up
	 */
	public boolean isFinished() {
		return seconds <= 0;
	}

	/**
	 * Starts a new game with the full time; the clock waits for the first
	 * shot.
	 */
	public void start() {
		pause();
		seconds = time;
		super.start();
	}

	/**
	 * Stops the clock until the next shot.
	 */
	public void pause() {
		if (timer != null) {
			timer.cancel();
		}
		timer = null;
	}

	/**
	 * Counts a shot and sets the clock going.
	 */
	public void addShot() {
		if (timer == null && seconds > 0) {
			timer = new Timer();
			timer.scheduleAtFixedRate(new TimerTask() {
				public void run() {
					tick();
				}
			}, 1000, 1000);
		}
		super.addShot();
	}

	// One second has passed.
	private void tick() {
		if (--seconds <= 0) {
			pause();
		}
		update();
	}

	protected String getHighScoreString(String nameOrPosition) {
		return nameOrPosition + ": " + hits;
	}
}
