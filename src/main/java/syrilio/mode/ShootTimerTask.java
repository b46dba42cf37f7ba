package syrilio.mode;

import syrilio.BBCanvas;

import java.util.Random;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

/**
 * One shot of the demo mode: each run presses one key on the canvas, first
 * some aiming keys, then FIRE, then the mode waits for the next shot.
 */
class ShootTimerTask extends TimerTask {

	private DemoMode mode;

	// aiming keys still to press
	private int ups;

	private int sides;

	private int side;

	private boolean fired;

	ShootTimerTask(DemoMode mode) {
		this.mode = mode;
		Random random = DemoMode.randomOf(mode);
		ups = 4 + random.nextInt(8);
		sides = random.nextInt(8);
		side = random.nextInt(2) == 0 ? Canvas.LEFT : Canvas.RIGHT;
	}

	/**
	 * Presses the next key, or hands back to the mode after FIRE.
	 */
	public void run() {
		BBCanvas canvas = DemoMode.canvasOf(mode);
		if (ups > 0) {
			ups--;
			canvas.handleKeyPressed(Canvas.UP);
		} else if (sides > 0) {
			sides--;
			canvas.handleKeyPressed(side);
		} else if (!fired) {
			fired = true;
			canvas.handleKeyPressed(Canvas.FIRE);
		} else {
			mode.waitForShot();
		}
	}
}
