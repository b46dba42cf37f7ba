package syrilio;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts the MIDlet in the headless emulator with file record
 * stores under a temporary home, and works its screens as a user does.
 */
class Phone {

	static {
		try {
			File home = File.createTempFile("bball", "home");
			home.delete();
			home.mkdirs();
			System.setProperty("user.home", home.getPath());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	static SyriLio midlet;

	/**
	 * Starts the MIDlet with empty record stores and the given JAD lines.
	 */
	static SyriLio start(String... jad) throws Exception {
		exit();
		deleteStores(new File(System.getProperty("user.home"), ".microemulator"));
		return restart(jad);
	}

	/**
	 * Ends a running MIDlet as Exit does and starts it again; the record
	 * stores are kept.
	 */
	static SyriLio restart(String... jad) throws Exception {
		exit();
		File file = File.createTempFile("bball", ".jad");
		try (FileWriter out = new FileWriter(file)) {
			for (String line : jad) {
				out.write(line + "\n");
			}
		}
		Headless.main(new String[] { "--appclassloader", "system", "--rms", "file",
				"--propertiesjad", file.getPath(), "syrilio.SyriLio" });
		midlet = (SyriLio) MIDletBridge.getCurrentMIDlet();
		waitFor(List.class);
		return midlet;
	}

	private static void exit() {
		if (midlet != null && MIDletBridge.getCurrentMIDlet() == midlet) {
			midlet.destroyApp(true);
			midlet.notifyDestroyed();
		}
	}

	private static void deleteStores(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				deleteStores(f);
				f.delete();
			}
		}
	}

	static Displayable current() {
		return Display.getDisplay(midlet).getCurrent();
	}

	/**
	 * Waits until a screen of the type is shown and returns it.
	 */
	static <T> T waitFor(Class<T> type) throws InterruptedException {
		for (int i = 0; i < 200 && !type.isInstance(current()); i++) {
			Thread.sleep(20);
		}
		if (!type.isInstance(current())) {
			throw new AssertionError("shown: " + current() + ", not a " + type.getSimpleName());
		}
		return type.cast(current());
	}

	/**
	 * Chooses an entry of the list shown.
	 */
	static void select(int index) throws InterruptedException {
		List list = waitFor(List.class);
		list.setSelectedIndex(index, true);
		midlet.commandAction(List.SELECT_COMMAND, list);
		leave(list);
	}

	// Waits until the screen is replaced.
	private static void leave(Displayable screen) throws InterruptedException {
		for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == midlet && current() == screen; i++) {
			Thread.sleep(20);
		}
	}

	/**
	 * Fires the first command of a screen, as its soft key does.
	 */
	static void command(Displayable screen) throws Exception {
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		Command first = (Command) ((Vector<?>) commands.invoke(screen)).elementAt(0);
		midlet.commandAction(first, screen);
		leave(screen);
	}

	/**
	 * From the menu: New game; returns the canvas.
	 */
	static BBCanvas newGame() throws InterruptedException {
		select(1);
		return waitFor(BBCanvas.class);
	}

	/**
	 * Presses the key of a game action on the canvas.
	 */
	static void key(BBCanvas canvas, int action) {
		canvas.keyPressed(canvas.getKeyCode(action));
	}

	/**
	 * Runs paint on the canvas.
	 */
	static void paint(Canvas canvas) {
		canvas.repaint();
		canvas.serviceRepaints();
	}
}
