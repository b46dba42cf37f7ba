package syrilio;

import syrilio.feedback.DefaultSound;
import syrilio.feedback.Sound;
import syrilio.game.BBall;
import syrilio.game.Basket;
import syrilio.mode.DemoMode;
import syrilio.mode.GameMode;
import syrilio.mode.MessageListener;
import syrilio.mode.PracticeMode;
import syrilio.mode.ShotsMode;
import syrilio.mode.TimeMode;

import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas on which the basket, bball and all tools are placed.
 */
public class BBCanvas extends Canvas  implements MessageListener {
	/**
	 * Parameter value to indicate practice mode
	 */
	public static final int PRACTICE_MODE = 0;
	/**
	 * Parameter value to indicate X shots mode
	 */
	public static final int SHOTS_MODE = 1;
	/**
	 * Parameter value to indicate time trial mode
	 */
	public static final int TIME_MODE = 2;

	/**
	 * Parameter value to indicate demo mode
	 */
	public static final int DEMO_MODE = 3;


	private SyriLio midlet;

	private Display display;

	private Displayable previous;

	private int width;

	private int height;

	private boolean textAbove;

	private boolean paused;

	Basket basket;

	public BBall ball;

	private boolean needsFullRedraw;

	private boolean doubleBuffered;

	private boolean aiming;

	private int startX, startY, endX, endY;

	private int prevX1, prevY1, prevX2, prevY2;

	public int playheight;

	private int background;

	private String message;

	private String shownMessage;

	private int gameMode;

	private GameMode gameModeObject = new PracticeMode();

	private boolean hitPending;

	private Random random = new Random(System.currentTimeMillis());

	private Sound sound;

	private Image backgroundImage;

	private int bgX;

	private int bgY;

	private static String ICON_PATH = "/icons/";

	/**
	 * Create a new Canvas. The width, background color, basket and ball sizes
	 * and the feedback class are read as MIDlet properties. If the class
	 * for the feedback could not be found or loaded the default feedback is
	 * used and no exception is thrown.
	 *
	 * @param midlet
	 *            the midlet for callback
	 * @param display
	 *            the display to place this on
	 * @param previous
	 *            previous displayable to return to
	 */
	public BBCanvas(SyriLio midlet, Display display, Displayable previous) {
		this.midlet = midlet;
		this.display = display;
		this.previous = previous;
		// The width property can override the canvas width. The height is always the canvas
		// height.
		width = SyriLio.getIntProperty("width", getWidth());
		height = getHeight();
		// Read as hexadecimal RGB. The default is white.
		background = SyriLio.getIntProperty("background", 0xffffff, 16);

		paused = true;

		// A missing property, an unknown class, a failed instantiation or a class that is not a
		// Sound all fall back to DefaultSound.
		try {
			sound = (Sound) Class.forName(
					midlet.getAppProperty("Feedback_class")).newInstance();
		} catch (Exception e) {
			sound = new DefaultSound();
		}

		// 0 means not configured. Sizes then follow the width: up to 120 gives 26, up to 160 gives
		// 40, wider gives 52. The icon file names carry this number.
		int basket_width = SyriLio.getIntProperty("basket_width", 0);
		if (basket_width == 0) {
			basket_width = 26;
			if (width > 120) {
				basket_width = 40;
			}
			if (width > 160) {
				basket_width = 52;
			}
		}
		// Ball sizes follow the same thresholds: 16, 24 or 32.
		int ball_width = SyriLio.getIntProperty("ball_width", 0);
		if (ball_width == 0) {
			ball_width = 16;
			if (width > 120) {
				ball_width = 24;
			}
			if (width > 160) {
				ball_width = 32;
			}
		}

		// A value of -1 means the property is not set. Then screens under 90 pixels high show the
		// text above.
		if (SyriLio.getIntProperty("textabove", -1) == -1)
			textAbove = height < 90; // heuristics...
		else
			textAbove = SyriLio.getIntProperty("textabove", 0) != 0;

		// With the text below, one default-font line is reserved under the play area.
		if (textAbove)
			playheight = height;
		else
			playheight = height - Font.getDefaultFont().getHeight();

		String basket = "basket";
		String icon_string = ".png";
		// Two-colour displays use the bw icons and other non-colour displays the gray icons.
		if (this.display.numColors() == 2) {
			ICON_PATH += "bw/";
		} else if (!this.display.isColor()) {
			ICON_PATH += "gray/";
		}

		// The basket starts at half the play height, with separate right and left images.
		this.basket = new Basket(this, this.display, background, ICON_PATH
				+ basket + "r" + basket_width + icon_string, ICON_PATH
				+ basket + "l" + basket_width + icon_string, basket_width,
				width, playheight >> 1, false);

		ball = new BBall(this, this.display, background, ICON_PATH + "bball"
				+ ball_width + icon_string, ball_width, width, playheight,
				this.basket, this.sound);

		try {
			backgroundImage = Image.createImage(ICON_PATH + "background"
					+ icon_string);
			if (backgroundImage != null) {
				// Centres the image in the play area. The offsets go negative when the image is
				// larger.
				bgX = ((width - backgroundImage.getWidth()) >> 1);
				bgY = ((playheight - backgroundImage.getHeight()) >> 1);
			}
		} catch (Exception e) {
			// No background image found, that's OK!
		}

		doubleBuffered = isDoubleBuffered();

		// setGameMode does nothing when the mode equals the current one (initially 0, practice),
		// so the listener and message are also set below for that case.
		setGameMode(SyriLio.getSettings().gamemode);

		gameModeObject.setMessageListener(this);
		setMessage(gameModeObject.getMessage());
	}

	/**
	 * returns the associated GameMode.
	 *
	 * @return the gamemode
	 */
	public GameMode getGameModeObject() {
		return gameModeObject;
	}

	/**
	 * returns integer representation of the gamemode (PRACTICE, SHOTS, TIME, DEMO).
	 *
	 * @return the current game mode
	 */
	public int getGameMode() {
		return gameMode;
	}

	/**
	 * Sets game mode. The game mode is an integer which stands for practice,
	 * shots, time trial or demo; respective values are
	 * PRACTICE_MODE, SHOTS_MODE, TIME_MODE, DEMO_MODE.
	 */
	public void setGameMode(int mode) {
		// Choosing the current mode again keeps the existing mode object and its state.
		if (gameMode != mode) {
			pause();
			gameMode = mode;

			if (gameModeObject != null) {
				// Detaches the old mode so it no longer sends messages to this canvas.
				gameModeObject.setMessageListener(null);
			}

			switch (mode) {
			case BBCanvas.PRACTICE_MODE:
				gameModeObject = new PracticeMode();
				break;
			case BBCanvas.SHOTS_MODE:
				gameModeObject = new ShotsMode();
				break;
			case BBCanvas.TIME_MODE:
				gameModeObject = new TimeMode();
				break;
			case BBCanvas.DEMO_MODE:
				gameModeObject = new DemoMode(this);
				break;

			default:
				gameModeObject = new PracticeMode();
			}
			gameModeObject.setMessageListener(this);
			setMessage(gameModeObject.getMessage());
			// don't save demo mode as default
			if (mode != DEMO_MODE) {
				SyriLio.getSettings().gamemode = mode;
			}
		}
	}

	/**
	 * called from the game mode on updates.
	 * @param s the message to show
	 */
	public void updateMessage(String s) {
		setMessage(s);
		/*
		 * time based modes can finish without any user action, so check
		 * for the end of the game here.
		 */
		if (gameModeObject.isTimeBased()) {
			checkGameFinished();
		}
	}

	/**
	 * Returns the color which is used as background color for the game.
	 *
	 * @return an integer representing the (RGB) color.
	 */
	public int getBackground() {
		return background;
	}

	/**
	 * Updates the display after changes in the game. Clears the old ball and
	 * aim line (or the whole screen), draws the background image, message,
	 * ball, basket and borders, the aim line while aiming, and handles a hit.
	 */
	protected void paint(Graphics g) {
		// A double-buffered canvas clears the whole screen each frame. Otherwise only the last aim
		// line and the ball are erased. Clearing shownMessage forces the message to be drawn
		// again.
		if (doubleBuffered || needsFullRedraw) {
			g.setColor(background);
			g.fillRect(0, 0, width, height);
			needsFullRedraw = false;
			shownMessage = null;
		} else {
			if (aiming) {
				g.setColor(background);
				// Erases the line at its previously drawn position, because endX/endY may have
				// moved since then.
				g.drawLine(prevX1, prevY1, prevX2, prevY2);
			}
			ball.clear(g);
		}
		if (backgroundImage != null) {
			g.drawImage(backgroundImage, bgX , bgY , Graphics.LEFT | Graphics.TOP);
		}
		g.setColor(0);
		drawMessage(g);
		ball.draw(g);
		basket.draw(g);
		g.drawLine(0, playheight - 1, width, playheight - 1);
		g.drawLine(width, 0, width, playheight - 1);
		if (aiming) {
			g.setColor(0);
			g.drawLine(startX, startY, endX, endY);
			prevX1 = startX;
			prevY1 = startY;
			prevX2 = endX;
			prevY2 = endY;
		}
		// On a hit the ball is paused and parked in the basket opening. hitPending stays set until
		// FIRE or a tap calls resetBall().
		if (ball.checkTreffer() != 0) {
			addHit();

			pause();

			int bucket = basket.baskety + (ball.radius / 3);

			if (basket.left) {
				ball.setXY((basket.getBasketWidth() - (basket.getBasketOpening() >> 1)), bucket);
			} else {

				ball.setXY(basket.basketx + ((basket.getBasketOpening() >> 1)), bucket);
			}
			repaint();
		}
	}

	private void drawMessage(Graphics g) {
		// Compares references, so the text is redrawn only when a different String object was set.
		// With the text above, it lies inside the play area and is drawn every frame.
		if ((shownMessage != message) || textAbove) {
			int fontheight = g.getFont().getHeight();
			// Blanks the previous text's width before drawing, so longer old text leaves no
			// trailing characters.
			if (shownMessage != null && shownMessage != message) {
				g.setColor(background);
				if (textAbove) {
					g.fillRect(5, 1, g.getFont().stringWidth(shownMessage),
							fontheight);
				} else {
					g.fillRect(5, playheight, g.getFont().stringWidth(
							shownMessage), fontheight);
				}
				g.setColor(0);
			}
			shownMessage = message;
			if (textAbove) {
				g.drawString(message, 5, 1, Graphics.LEFT | Graphics.TOP);
			} else {
				g.drawString(message, 5, playheight, Graphics.LEFT | Graphics.TOP);
			}
		}
	}

	/**
	 * Sets the message on the screen that tells the current state of the game.
	 *
	 * @param theMessage
	 *            the message to show
	 */
	public void setMessage(String theMessage) {
		message = theMessage;
		repaint();
	}

	/**
	 * Adds a shot to the game and plays the shot feedback if sound is
	 * enabled in the settings.
	 *
	 */
	public void addShot() {
		gameModeObject.addShot();
		if (SyriLio.getSettings().sound) {
			sound.shot(display);
		}
	}

	/**
	 * Adds a hit to the game and plays the hit feedback if sound is
	 * enabled in the settings.
	 *
	 */
	public void addHit() {
		hitPending = true;
		gameModeObject.addHit();
		if (SyriLio.getSettings().sound) {
			sound.hit(display);
		}
	}

	/**
	 * checks the game mode for finished.
	 * If finished and game would result in high score ask
	 * for the players name. Otherwise just show the result message.
	 */
	public void checkGameFinished() {
		if (gameModeObject.isFinished()) {
			// A value of zero or more means the result qualifies for the high score list.
			if (gameModeObject.isHighScore() >= 0) {
				midlet.showName();
			} else {
				String text = SyriLio.getProperty(21);
				Alert alert = new Alert(SyriLio.getProperty(22));
				alert.setString(text);
				alert.setType(AlertType.INFO);
				alert.setTimeout(Alert.FOREVER);
				pause();
				display.setCurrent(alert, previous);
				needsFullRedraw = true; // ensure full redraw after next start()
			}
		}
	}

	/**
	 * Changes the side of the basket.
	 */
	private void toggleBasketSide() {
		basket.setLeft(!basket.left);
		// Puts the basket flush against the right or left edge.
		if (!basket.left) {
			basket.setXY(width - basket.getBasketWidth(), basket.y);
		} else {
			basket.setXY(0, basket.y);
		}

	}

	/**
	 * Moves the basket (unless it is fixed) and puts the ball at a random
	 * position on the bottom of the play area after a hit.
	 */
	private void resetBall() {
		/*
		 * Swap basket side and move it randomly unless the basket is fixed
		 */
		if (!SyriLio.getSettings().fixedbasket) {
			toggleBasketSide();
			// Moves the basket to a random height around the middle of the play area. The long
			// cast keeps the product from overflowing. nextInt() covers the whole int range, so
			// the offset is about -playheight/4 to +playheight/4; with playheight 160 the y ends
			// up between about 40 and 120.
			basket.setXY(basket.x , (playheight >> 1) + (int)((long) random.nextInt() * playheight / 4L / Integer.MAX_VALUE));
			needsFullRedraw = true;
		}
		ball.y = playheight - ball.radius;
		// Random x in 0..(width - basket width). The shift binds after the subtraction, so the
		// centre is (width - basketWidth) / 2. With width 176 and basket 52 the range is about
		// 0..124 around 62, before clamping.
		ball.x = (int) ((long) random.nextInt()
				* (width - basket.getBasketWidth()) / Integer.MAX_VALUE / 2L
				+ (width - basket.getBasketWidth() >> 1));
		if (ball.x < ball.radius) {
			ball.x = ball.radius;
		}
		// Keeps the whole ball clear of the basket's side of the screen.
		if (ball.x > width - basket.getBasketWidth() - 2 * ball.radius) {
			ball.x = width - basket.getBasketWidth() - 2 * ball.radius;
		}
		if (basket.left) {
			// Coordinates above assume a right-hand basket, so with a left basket the ball is
			// moved right past it.
			ball.x += basket.getBasketWidth(); // correction for left basket
		}
		repaint();
	}

	/**
	 * Method for handling of key pressed events. The events are translated to
	 * game actions and then forwarded to handleKeyPressed(int action).
	 *
	 * @param keycode
	 *            the keycode that occured
	 */
	public void keyPressed(int keycode) {
		handleKeyPressed(getGameAction(keycode));
	}

	/**
	 * Method for handling key pressed events for aim pointing. Any action
	 * starts aim pointing by setting aiming to true and also stopping the
	 * ball, so the player can aim without time pressure. The direction keys
	 * move the aim line until FIRE is pressed. After FIRE has been pressed
	 * aiming is set to false and a new shot is fired in the specified
	 * direction. After a hit FIRE places the ball for the next shot.
	 *
	 * @param action
	 *            the game action that was derived from the keycode
	 *
	 */
	public void handleKeyPressed(int action) {
		// Non-time-based modes end only through user action, so the end is checked on every key
		// press. A finished game takes no more actions, so FIRE cannot return to the canvas.
		checkGameFinished();
		if (action != 0 && !gameModeObject.isFinished()) {
			// The first action starts aiming from the ball's position. This is skipped after a hit
			// so that FIRE can place the ball instead.
			if (!hitPending && !aiming) {
				pause();
				ball.setVelocity(0, 0);
				startX = ball.x;
				startY = ball.y;
				endX = startX;
				endY = startY;
				aiming = true;
			}
			// Step size for aiming is 3/8 of the radius, e.g. radius 16 moves the line end 6
			// pixels.
			int step = (3 * ball.radius) >> 3;
			switch (action) {
			case Canvas.UP:
				endY -= step;
				break;
			case Canvas.LEFT:
				endX -= step;
				break;
			case Canvas.RIGHT:
				endX += step;
				break;
			case Canvas.DOWN:
				endY += step;
				break;
			case Canvas.FIRE:
				if (hitPending) {
					resetBall();
					hitPending = false;
				} else {
					aiming = false;
					repaint();
					// The vector from the ball to the line end sets the direction. The third
					// argument is 4 here and 6 for stylus strokes.
					ball.setVelocity(endX - startX, endY
							- startY, 4);
					// start() clears hitPending and requests a full redraw before the shot is
					// counted.
					start();
					addShot();
				}
			}
			repaint();
		}
	}

	/**
	 * Handles pointer actions, swipes with the pen/stylus are transferred into
	 * the game as firing the ball. During a stroke the ball is stopped and the
	 * line is shown.
	 *
	 * @param x
	 *            The x coordinate of the point that belongs to this event.
	 * @param y
	 *            The y coordinate of the point that belongs to this event.
	 */
	protected void pointerPressed(int x, int y) {
		// A tap after a hit places the ball. Otherwise aiming starts only when the tap is on the
		// ball.
		if (hitPending) {
			resetBall();
			hitPending = false;
		} else if (ball.inside(x, y)) {
			pause();
			ball.setVelocity(0, 0);
			startX = ball.x;
			startY = ball.y;
			endX = startX;
			endY = startY;
			aiming = true;
		}
	}

	/**
	 * Updates the aim line while the pen / stylus is dragged.
	 *
	 * @param x
	 *            The x coordinate of the point that belongs to this event.
	 * @param y
	 *            The y coordinate of the point that belongs to this event.
	 */
	protected void pointerDragged(int x, int y) {
		if (aiming) {
			endX = x;
			endY = y;
			repaint();
		}
	}

	/**
	 * Handles pointer actions, swipes with the pen / stylus are transferred
	 * into the game as firing the ball. During a stroke the ball is stopped and
	 * the line is shown. The ball is only fired when the stroke ends, until
	 * then we are just aiming.
	 *
	 * @param x
	 *            The x coordinate of the point that belongs to this event.
	 * @param y
	 *            The y coordinate of the point that belongs to this event.
	 *
	 */
	protected void pointerReleased(int x, int y) {
		if (aiming) {
			endX = x;
			endY = y;
			aiming = false;
			repaint();
		    ball.setVelocity(endX - startX, endY
					- startY, 6);
		    start();
			addShot();
		}
	}

	void destroy() {
		pause();
	}

	boolean isPaused() {
		return paused;
	}

	/**
	 * Pauses the game and stops the ball.
	 *
	 */
	void pause() {
		paused = true;
		ball.stop();
		repaint();
	}

	/**
	 * Stops the game.
	 * Pauses the ball and the game mode.
	 */
	void stop() {
		pause();
		gameModeObject.pause();
	}

	/**
	 * Starts the game. This canvas is shown, the ball is started and a full
	 * redraw is requested.
	 *
	 */
	void start() {
		hitPending = false;
		paused = false;
		display.setCurrent(this);
		ball.start();
		needsFullRedraw = true;
		repaint();
	}

	/**
	 * Restarts the game per se. The game mode is started, the ball is reset to
	 * the initial position.
	 *
	 */
	void restart() {
		// Restart centres the ball at rest and applies the current gravity setting.
		ball.x = width >> 1;
		ball.y = playheight >> 1;
		ball.setVelocity(0, 0);
		ball.setGravity(SyriLio.getSettings().gravity);
		gameModeObject.start();
		aiming = false;
		start();
	}

}
