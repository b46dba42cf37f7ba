package syrilio.feedback;

import javax.microedition.lcdui.Display;

/**
 * Feedback for the events of the game. The canvas gives shot and hit
 * feedback when sound is on in the settings, the ball gives bounce and
 * basket feedback. Another implementation can be named in the JAD property
 * Feedback_class; it needs a public constructor without arguments.
 */
public interface Sound {

	/**
	 * Feedback for a shot.
	 *
	 * @param display
	 *            the display of the game
	 */
	void shot(Display display);

	/**
	 * Feedback for a hit.
	 *
	 * @param display
	 *            the display of the game
	 */
	void hit(Display display);

	/**
	 * Feedback for the ball bouncing off a wall or the floor.
	 *
	 * @param display
	 *            the display of the game
	 */
	void bounce(Display display);

	/**
	 * Feedback for the ball touching the basket.
	 *
	 * @param display
	 *            the display of the game
	 */
	void basket(Display display);
}
