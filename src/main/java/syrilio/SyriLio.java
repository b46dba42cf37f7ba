package syrilio;

import syrilio.mode.DemoMode;
import syrilio.mode.GameMode;
import syrilio.mode.PracticeMode;
import syrilio.mode.ShotsMode;
import syrilio.mode.TimeMode;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: shows the menu, the game canvas and the screens for game
 * mode, high scores, settings and the player's name.
 */
public class SyriLio extends MIDlet implements CommandListener {

	// The texts of the game. 12 is the demo mode's name, 21 and 22 the text
	// and title of the game-over alert.
	private static final String[] TEXTS = { "Continue", "New game",
			"Game mode", "High scores", "Settings", "Exit", "Menu", "OK",
			"Sound", "Fixed basket", "Practice", "X shots", "Demo",
			"Time trial", "Gravity", "BBall", "Your name", "Evaluation",
			"This is an evaluation version.", "Shots: ", "  Hits: ",
			"The game is over.", "Game over", "Time: " };

	private static SyriLio instance;

	private static Settings settings;

	private Display display;

	private BBCanvas canvas;

	private List menu;

	private List modes;

	private Form settingsForm;

	private ChoiceGroup options;

	private TextField gravity;

	private TextBox nameBox;

	private Command back;

	private Command ok;

	/**
	 * Creates the MIDlet.
	 */
	public SyriLio() {
		instance = this;
	}

	/**
	 * Reads an application property as a decimal number.
	 *
	 * @param name
	 *            the name of the property
	 * @param def
	 *            the value when the property is unset or no number
	 * @return the value
	 */
	public static int getIntProperty(String name, int def) {
		return getIntProperty(name, def, 10);
	}

	/**
	 * Reads an application property as a number.
	 *
	 * @param name
	 *            the name of the property
	 * @param def
	 *            the value when the property is unset or no number
	 * @param radix
	 *            the radix of the number
	 * @return the value
	 */
	public static int getIntProperty(String name, int def, int radix) {
		try {
			return Integer.parseInt(instance.getAppProperty(name).trim(), radix);
		} catch (Exception e) {
			return def;
		}
	}

	/**
	 * @return the settings of the game
	 */
	public static Settings getSettings() {
		return settings;
	}

	/**
	 * Returns a text of the game.
	 *
	 * @param index
	 *            the number of the text
	 * @return the text
	 */
	public static String getProperty(int index) {
		return TEXTS[index];
	}

	protected void startApp() {
		if (canvas != null) {
			return;
		}
		settings = new Settings();
		settings.load();
		MyMath.atan(0);
		display = Display.getDisplay(this);
		back = new Command(getProperty(6), Command.BACK, 1);
		ok = new Command(getProperty(7), Command.OK, 1);
		menu = new List(getProperty(15), Choice.IMPLICIT, new String[] {
				getProperty(0), getProperty(1), getProperty(2),
				getProperty(3), getProperty(4), getProperty(5) }, null);
		menu.setCommandListener(this);
		modes = new List(getProperty(2), Choice.IMPLICIT, new String[] {
				PracticeMode.getName(), ShotsMode.getName(),
				TimeMode.getName(), DemoMode.getName() }, null);
		modes.setCommandListener(this);
		canvas = new BBCanvas(this, display, menu);
		canvas.addCommand(back);
		canvas.setCommandListener(this);
		if (settings.eval) {
			display.setCurrent(new Alert(getProperty(17), getProperty(18),
					null, AlertType.INFO), menu);
		} else {
			display.setCurrent(menu);
		}
	}

	protected void pauseApp() {
		canvas.stop();
	}

	protected void destroyApp(boolean unconditional) {
		canvas.destroy();
		settings.store();
	}

	/**
	 * Stops the game and asks for the player's name for the high score list.
	 */
	public void showName() {
		canvas.stop();
		nameBox = new TextBox(getProperty(16), "", 16, TextField.ANY);
		nameBox.addCommand(ok);
		nameBox.setCommandListener(this);
		display.setCurrent(nameBox);
	}

	/**
	 * Handles the commands of all screens.
	 *
	 * @param c
	 *            the command
	 * @param d
	 *            the screen it came from
	 */
	public void commandAction(Command c, Displayable d) {
		if (d == menu) {
			switch (menu.getSelectedIndex()) {
			case 0:
				canvas.start();
				break;
			case 1:
				canvas.restart();
				break;
			case 2:
				modes.setSelectedIndex(canvas.getGameMode(), true);
				display.setCurrent(modes);
				break;
			case 3:
				showHighScore();
				break;
			case 4:
				showSettings();
				break;
			default:
				destroyApp(true);
				notifyDestroyed();
			}
		} else if (d == modes) {
			canvas.setGameMode(modes.getSelectedIndex());
			display.setCurrent(menu);
		} else if (d == settingsForm) {
			settings.sound = options.isSelected(0);
			settings.fixedbasket = options.isSelected(1);
			try {
				settings.gravity = Integer.parseInt(gravity.getString());
			} catch (NumberFormatException e) {
				// keeps the gravity
			}
			settings.store();
			display.setCurrent(menu);
		} else if (d == nameBox) {
			canvas.getGameModeObject().addHighScore(nameBox.getString());
			showHighScore();
		} else {
			// the canvas or the high score list
			canvas.stop();
			display.setCurrent(menu);
		}
	}

	// Shows the high score list of the current mode.
	private void showHighScore() {
		GameMode mode = canvas.getGameModeObject();
		List list = new List(mode.getModeName(), Choice.IMPLICIT,
				mode.getHighScore(), null);
		list.addCommand(back);
		list.setCommandListener(this);
		display.setCurrent(list);
	}

	// Shows the settings for editing.
	private void showSettings() {
		settingsForm = new Form(getProperty(4));
		options = new ChoiceGroup(null, Choice.MULTIPLE, new String[] {
				getProperty(8), getProperty(9) }, null);
		options.setSelectedIndex(0, settings.sound);
		options.setSelectedIndex(1, settings.fixedbasket);
		gravity = new TextField(getProperty(14), String.valueOf(settings.gravity), 3,
				TextField.NUMERIC);
		settingsForm.append(options);
		settingsForm.append(gravity);
		settingsForm.addCommand(ok);
		settingsForm.setCommandListener(this);
		display.setCurrent(settingsForm);
	}
}
