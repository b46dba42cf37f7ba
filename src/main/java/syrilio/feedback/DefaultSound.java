package syrilio.feedback;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

/**
 * The feedback used when no other class is configured: the device's alert
 * sounds and vibration.
 */
public class DefaultSound implements Sound {

	/**
	 * Plays the info sound.
	 *
	 * @param display
	 *            the display of the game
	 */
	public void shot(Display display) {
		AlertType.INFO.playSound(display);
	}

	/**
	 * Plays the alarm sound and vibrates.
	 *
	 * @param display
	 *            the display of the game
	 */
	public void hit(Display display) {
		AlertType.ALARM.playSound(display);
		display.vibrate(200);
	}

	/**
	 * Vibrates shortly.
	 *
	 * @param display
	 *            the display of the game
	 */
	public void bounce(Display display) {
		display.vibrate(30);
	}

	/**
	 * Plays the warning sound.
	 *
	 * @param display
	 *            the display of the game
	 */
	public void basket(Display display) {
		AlertType.WARNING.playSound(display);
	}
}
