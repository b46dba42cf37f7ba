/*
 * These tests start the MIDlet in the emulator through Phone and use its screens as a user would.
 * Phone.start clears the record stores, while Phone.restart keeps them, so a test can check what
 * survives an exit and a new start.
 */
package syrilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.Test;
import org.microemu.MIDletBridge;

import syrilio.mode.ShotsMode;

/**
 * The MIDlet's menu and screens, through the running emulator.
 */
public class MenuTest {

	@Test
	public void newGameShowsBallBasketAndMessage() throws Exception {
		Phone.start();
		// The menu has six entries, Continue through Exit.
		assertEquals(6, Phone.waitFor(List.class).size());
		BBCanvas canvas = Phone.newGame();
		assertEquals(canvas.getWidth() / 2, canvas.ball.x);
		assertFalse(canvas.isPaused());
		Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
		canvas.paint(image.getGraphics());
		int[] pixel = new int[1];
		image.getRGB(pixel, 0, 1, canvas.ball.x, canvas.ball.y, 1, 1);
		// getRGB returns the alpha byte as well, so the mask keeps only the colour when it is
		// compared.
		assertEquals(0xfa6600, pixel[0] & 0xffffff);
		// The strip from playheight to the bottom is where the message line is drawn. More than 20
		// black pixels there means the text was painted.
		int[] line = new int[canvas.getWidth() * (canvas.getHeight() - canvas.playheight)];
		image.getRGB(line, 0, canvas.getWidth(), 0, canvas.playheight, canvas.getWidth(),
				canvas.getHeight() - canvas.playheight);
		int dark = 0;
		for (int p : line) {
			if ((p & 0xffffff) == 0) {
				dark++;
			}
		}
		assertTrue("message line drawn", dark > 20);
	}

	@Test
	public void settingsAndModeAreKeptAcrossStarts() throws Exception {
		Phone.start();
		Phone.select(4);
		Form form = Phone.waitFor(Form.class);
		((ChoiceGroup) form.get(0)).setSelectedFlags(new boolean[] { false, true });
		((TextField) form.get(1)).setString("7");
		Phone.command(form);
		Phone.select(2);
		Phone.select(BBCanvas.SHOTS_MODE);
		// Choosing demo mode after shots mode checks that the demo is not kept: after the restart,
		// shots mode is still the mode.
		Phone.select(2);
		Phone.select(BBCanvas.DEMO_MODE);
		// Exit calls destroyApp, which stores the settings before the new start reads them.
		Phone.restart();
		Settings settings = SyriLio.getSettings();
		assertFalse(settings.sound);
		assertTrue(settings.fixedbasket);
		assertEquals(7, settings.gravity);
		assertTrue(Phone.newGame().getGameModeObject() instanceof ShotsMode);
	}

	@Test
	public void leaveContinueAndExit() throws Exception {
		SyriLio midlet = Phone.start();
		BBCanvas canvas = Phone.newGame();
		// The canvas's first command is Back, which stops the game and shows the menu.
		Phone.command(canvas);
		Phone.waitFor(List.class);
		assertTrue(canvas.isPaused());
		Phone.select(0);
		assertFalse(Phone.waitFor(BBCanvas.class).isPaused());
		// the phone pauses the MIDlet
		midlet.pauseApp();
		assertTrue(canvas.isPaused());
		Phone.command(canvas);
		// Entry 5 is Exit, which destroys the MIDlet.
		Phone.select(5);
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}

	@Test
	public void layoutFromJadProperties() throws Exception {
		Phone.start("width: 150", "background: 00ff00", "basket_width: 30", "ball_width: 20",
				"textabove: 1");
		BBCanvas canvas = Phone.newGame();
		assertEquals(0x00ff00, canvas.getBackground());
		// A ball_width of 20 gives a radius of 10, and the basket sits at the right edge: 150 - 30
		// = 120. With textabove set, the play area takes the full height.
		assertEquals(10, canvas.ball.radius);
		assertEquals(30, canvas.basket.getBasketWidth());
		assertEquals(150 - 30, canvas.basket.x);
		assertEquals(canvas.getHeight(), canvas.playheight);
	}
}
