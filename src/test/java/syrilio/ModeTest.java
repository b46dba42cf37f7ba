/*
 * These tests play each game mode through the menu and check its message, how it ends and its high
 * score list, which is kept in the record store named after the mode's class.
 */
package syrilio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.util.Collections;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

import syrilio.mode.GameMode;
import syrilio.mode.ShotsMode;

/**
 * The game modes and their high score lists in the running game.
 */
public class ModeTest {

	// Chooses a mode from the menu and starts a new game.
	private static BBCanvas play(int mode) throws Exception {
		Phone.select(2);
		// The modes list is in the order practice, shots, time, demo, which matches the mode
		// constants.
		Phone.select(mode);
		return Phone.newGame();
	}

	@Test
	public void practiceCountsAndNeverEnds() throws Exception {
		// One allowed shot would end a shots game, so this shows the setting does not touch
		// practice.
		Phone.start("ShotsMode_shots: 1");
		BBCanvas canvas = play(BBCanvas.PRACTICE_MODE);
		Phone.key(canvas, Canvas.FIRE);
		Phone.key(canvas, Canvas.FIRE);
		// UP only aims, so the shot count stays at 2.
		Phone.key(canvas, Canvas.UP);
		assertEquals("Shots: 2  Hits: 0", canvas.getGameModeObject().getMessage());
		Thread.sleep(200);
		assertSame(canvas, Phone.current());
	}

	@Test
	public void shotsModeEndsWithNameEntryThenAlert() throws Exception {
		Phone.start("ShotsMode_shots: 1");
		BBCanvas canvas = play(BBCanvas.SHOTS_MODE);
		Phone.key(canvas, Canvas.FIRE);
		// the key after the last shot ends the game, FIRE too
		Phone.key(canvas, Canvas.FIRE);
		TextBox name = Phone.waitFor(TextBox.class);
		// After the wait the name box is still shown, so nothing replaces it.
		Thread.sleep(200);
		assertSame(name, Phone.current());
		assertEquals("Shots: 1/1  Hits: 0", canvas.getGameModeObject().getMessage());
		name.setString("Ann");
		Phone.command(name);
		// The entry is the name followed by ": " and the hits.
		assertEquals("Ann: 0", Phone.waitFor(List.class).getString(0));
		Phone.command(Phone.current());
		// the same result does not enter the list twice
		Phone.select(0);
		Phone.key(Phone.waitFor(BBCanvas.class), Canvas.UP);
		// saved makes isHighScore return -1, so the alert is shown instead of a second name entry.
		assertEquals("Game over", Phone.waitFor(Alert.class).getTitle());
	}

	@Test
	public void timeTrialEndsByItselfAndStopsInTheMenu() throws Exception {
		Phone.start("TimeMode_time: 2");
		BBCanvas canvas = play(BBCanvas.TIME_MODE);
		GameMode mode = canvas.getGameModeObject();
		Phone.key(canvas, Canvas.FIRE);
		// FIRE started the clock. Going to the menu must hold it, so after 1.5 s there are still 2
		// seconds left.
		Phone.command(canvas);
		Thread.sleep(1500);
		assertEquals("Time: 2  Hits: 0", mode.getMessage());
		Phone.select(0);
		Phone.key(Phone.waitFor(BBCanvas.class), Canvas.FIRE);
		// Two ticks take the clock from 2 to 0, which ends the game and asks for a name.
		Thread.sleep(2500);
		Phone.waitFor(TextBox.class);
		assertEquals("Time: 0  Hits: 0", mode.getMessage());
	}

	@Test
	public void demoShootsByItselfRoundAfterRound() throws Exception {
		Phone.start("DemoMode_waitperiod: 50", "Feedback_class: syrilio.ShootTest$Recorder");
		ShootTest.Recorder.calls.clear();
		play(BBCanvas.DEMO_MODE);
		// The loop waits up to 600 × 20 ms for two recorded shots. The stores were just cleared,
		// so sound is at its default of on.
		for (int i = 0; i < 600 && count("shot") < 2; i++) {
			Thread.sleep(20);
		}
		assertEquals(2, count("shot"));
		assertFalse(SyriLio.getSettings().gamemode == BBCanvas.DEMO_MODE);
	}

	private static int count(String call) {
		return Collections.frequency(ShootTest.Recorder.calls, call);
	}

	@Test
	public void highScoresBestFirstFiveKeptAcrossStarts() throws Exception {
		Phone.start();
		ShotsMode mode = new ShotsMode();
		// Ties go below earlier equal scores. The list grows to 3,3,2,1,1,0, is cut back to five,
		// and the last 0 gets position 5, so it is not entered.
		for (int hits : new int[] { 1, 3, 2, 0, 3, 1, 0 }) {
			// start clears saved, so every round can enter the list.
			mode.start();
			for (int i = 0; i < hits; i++) {
				mode.addHit();
			}
			mode.addHighScore("p" + hits);
		}
		String[] best = { "p3: 3", "p3: 3", "p2: 2", "p1: 1", "p1: 1" };
		assertArrayEquals(best, mode.getHighScore());
		Phone.restart();
		Phone.select(2);
		Phone.select(BBCanvas.SHOTS_MODE);
		// Entry 3 is High scores, which shows the list of the shots mode chosen just before.
		Phone.select(3);
		List list = Phone.waitFor(List.class);
		assertEquals(ShotsMode.getName(), list.getTitle());
		assertArrayEquals(best, new String[] { list.getString(0), list.getString(1),
				list.getString(2), list.getString(3), list.getString(4) });
	}
}
