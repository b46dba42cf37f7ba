package syrilio.mode;

import java.util.TimerTask;

/**
 * Starts the next shot of the demo mode when its wait period is over.
 */
class DemoModeClosure extends TimerTask {

	private DemoMode mode;

	DemoModeClosure(DemoMode mode) {
		this.mode = mode;
	}

	/**
	 * Lets the demo mode shoot.
	 */
	public void run() {
		mode.shoot();
	}
}
