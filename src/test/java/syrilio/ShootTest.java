/*
 * JUnit tests that boot the emulated phone through Phone, open a game on a BBCanvas, then drive it
 * with key and pointer events and check the ball position, the score message and which feedback
 * calls were made. Thread.sleep gives the game loop time to move the ball between steps.
 */
package syrilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import syrilio.feedback.Sound;
import syrilio.game.Basket;

/**
 * Aiming, shooting, hits and their feedback on the running canvas.
 */
public class ShootTest {

	/**
	 * Feedback that records its calls, named in the JAD property.
	 */
	public static class Recorder implements Sound {
		/**
		 * Static, so the test can read the calls without a reference to whichever Recorder
		 * instance is in use; the test that uses it clears it before each check.
		 */
		static Vector<String> calls = new Vector<String>();

		public void shot(Display display) {
			calls.addElement("shot");
		}

		public void hit(Display display) {
			calls.addElement("hit");
		}

		public void bounce(Display display) {
			calls.addElement("bounce");
		}

		public void basket(Display display) {
			calls.addElement("basket");
		}
	}

	@Test
	public void keysAimAndShoot() throws Exception {
		Phone.start();
		BBCanvas canvas = Phone.newGame();
		Thread.sleep(300);
		int x = canvas.ball.x;
		// away from the basket on the right
		for (int i = 0; i < 8; i++) {
			// Eight rounds send twelve UP and four LEFT presses, aiming the shot up and to the
			// left.
			Phone.key(canvas, Canvas.UP);
			Phone.key(canvas, i % 2 == 0 ? Canvas.LEFT : Canvas.UP);
		}
		Phone.key(canvas, Canvas.FIRE);
		assertEquals("Shots: 1  Hits: 0", canvas.getGameModeObject().getMessage());
		Thread.sleep(200);
		// After 200 ms the ball must have travelled more than 10 pixels left of where it started.
		assertTrue(canvas.ball.x < x - 10);
	}

	@Test
	public void stylusStrokeShoots() throws Exception {
		Phone.start();
		BBCanvas canvas = Phone.newGame();
		Thread.sleep(300);
		int x = canvas.ball.x;
		int y = canvas.ball.y;
		// The stroke starts on the ball and is released 40 pixels left of it and 80 pixels above
		// it.
		canvas.pointerPressed(x, y);
		canvas.pointerDragged(x - 30, y - 60);
		canvas.pointerReleased(x - 40, y - 80);
		Thread.sleep(150);
		assertTrue(canvas.ball.x < x - 5);
		assertTrue(canvas.ball.y < y - 5);
	}

	@Test
	public void hitParksBallAndFirePlacesIt() throws Exception {
		Phone.start("Feedback_class: syrilio.ShootTest$Recorder");
		BBCanvas canvas = Phone.newGame();
		canvas.basket.setXY(canvas.basket.x, 20);
		// Puts the ball at the top of the play area, centred over the opening of the raised
		// basket, so a straight fall can score.
		canvas.ball.x = canvas.basket.basketx + canvas.basket.getBasketOpening() / 2;
		canvas.ball.y = 0;
		Recorder.calls.clear();
		Phone.key(canvas, Canvas.FIRE);
		// Polls up to 100 times at 20 ms, so it waits about two seconds at most for a hit.
		for (int i = 0; i < 100 && !Recorder.calls.contains("hit"); i++) {
			Thread.sleep(20);
		}
		assertEquals("Shots: 1  Hits: 1", canvas.getGameModeObject().getMessage());
		// A hit leaves the ball parked at the basket's height of 20 plus a third of the ball's
		// radius.
		assertEquals(20 + canvas.ball.radius / 3, canvas.ball.y);
		Phone.key(canvas, Canvas.FIRE);
		// The next FIRE puts the ball on the floor, one radius above playheight.
		assertEquals(canvas.playheight - canvas.ball.radius, canvas.ball.y);
		assertTrue(canvas.basket.y > canvas.playheight / 5);
		assertTrue(Recorder.calls.contains("shot"));
		// a shot from the floor away from the basket bounces without touching it
		Recorder.calls.clear();
		Phone.key(canvas, Canvas.FIRE);
		Thread.sleep(300);
		assertTrue(Recorder.calls.contains("bounce"));
		assertFalse(Recorder.calls.contains("basket"));
		// without a left image, a basket asked to face left faces right and draws
		Basket basket = new Basket(canvas, Display.getDisplay(Phone.midlet),
				0xffffff, null, null, 30, 0, 50, true);
		// Draws onto a 100 by 100 offscreen image and passes as long as no exception is thrown.
		basket.draw(Image.createImage(100, 100).getGraphics());
	}

	@Test
	public void missingFeedbackClassFallsBackToDefault() throws Exception {
		// The named class does not exist, so the canvas is expected to fall back to DefaultSound.
		Phone.start("Feedback_class: syrilio.NoSuchSound");
		// Reads the canvas's sound field by reflection.
		java.lang.reflect.Field sound = BBCanvas.class.getDeclaredField("sound");
		sound.setAccessible(true);
		assertEquals(syrilio.feedback.DefaultSound.class,
				sound.get(Phone.newGame()).getClass());
	}
}
