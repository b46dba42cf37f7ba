/*
 * Runs a demo game mode that keeps no score and never finishes. It waits a configurable period, 5
 * s by default, then starts a repeating shot task every 300 ms, swapping in a fresh Timer at each
 * phase change. pause cancels and drops the timer, and waitForShot creates a new one.
 */
package syrilio.mode;

import syrilio.BBCanvas;
import syrilio.SyriLio;

import java.util.Random;
import java.util.Timer;

public class DemoMode extends AbstractGameMode {

	private BBCanvas canvas;
	
	private Timer timer = new Timer();
	private Random random = new Random(System.currentTimeMillis());

	// 5 seconds wait until next shot
	private int waitPeriod = 5000;
	
	public DemoMode(BBCanvas canvas) {
		super();
		this.canvas = canvas;
		this.waitPeriod = SyriLio.getIntProperty("DemoMode_waitperiod", waitPeriod);
	}
	
	public static String getName() {
		return SyriLio.getProperty(12);
	}
	
	public String getModeName() {
		return DemoMode.getName();
	}
	
	public void start() {
		this.waitForShot();
		this.update();
	}
  
  public void addShot() {}
  public void addHit() {}
	
	protected void waitForShot() {
		if (this.timer != null)
			this.timer.cancel();
		this.timer = new Timer();
		// One-shot task that fires after waitPeriod milliseconds.
		this.timer.schedule(new DemoModeClosure(this), this.waitPeriod);
		this.update();
	}
	
	protected void shoot() {
		// Shoots on a new timer: this runs in a task of the old one, and MicroEmulator's timer
		// then waits without running what that task schedules.
		this.timer.cancel();
		this.timer = new Timer();
		// Starts at once and repeats every 300 ms until the timer is cancelled; it expects timer
		// to be non-null, as left by waitForShot.
		this.timer.scheduleAtFixedRate(new ShootTimerTask(this), 0, 300);
		this.update();
	}
	
	public String getMessage() {
		return DemoMode.getName();
	}

	public boolean isFinished() {
		return false;
	}
	
	private final String[] highScore = {}; 

	protected String getHighScoreString(String nameOrPosition) {
		return nameOrPosition;
	}

	public int isHighScore() {
		return -1;
	}
	
	public String[] getHighScore() {
		return this.highScore;
	}

	public void pause() {
		if (this.timer!=null)
			this.timer.cancel();
		// Null tells waitForShot there is nothing to cancel.
		this.timer = null;
	}

	/**
	 * These static accessors give other classes in the package the private canvas and random.
	 */
	static BBCanvas canvasOf(DemoMode mode) {
		return mode.canvas;
	}

	static Random randomOf(DemoMode mode) {
		return mode.random;
	}
	
}
