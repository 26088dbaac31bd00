package com.lorrivio.account;

import java.io.File;
import java.util.Date;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.Keys;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import org.junit.Assert;
import org.microemu.MIDletBridge;

/**
 * Starts TableMidlet in MicroEmulator's Headless host, each start in a class loader of its own as
 * a phone starts a new process, with record stores in files under user.home, and works its
 * screens as a user does.
 */
final class Phone {

	/** Starts the MIDlet, after closing one still running; a fresh phone has no record stores. */
	static void start(boolean fresh) throws Exception {
		MIDlet running = MIDletBridge.getCurrentMIDlet();
		if (running != null && running.getClass().getName().equals(TableMidlet.class.getName())) {
			MIDletBridge.getMIDletAccess(running).destroyApp(true);
			MIDletBridge.notifyDestroyed();
		}
		if (fresh) {
			delete(new File(System.getProperty("user.home"), ".microemulator"));
		}
		final MIDlet before = MIDletBridge.getCurrentMIDlet();
		new Thread(() -> org.microemu.app.Headless.main(new String[] { "--rms", "file", "--appclassloader", "relaxed",
				"--appclasspath", new File("target/classes").getAbsolutePath(), "com.lorrivio.account.TableMidlet" })).start();
		long end = System.currentTimeMillis() + 20000;
		// started once its first screen after the splash is up
		while (MIDletBridge.getCurrentMIDlet() == before || screen() == null || text(screen()).equals("MainCanvas")) {
			Assert.assertTrue("the MIDlet did not start", System.currentTimeMillis() < end);
			sleep(50);
		}
	}

	private static void delete(File file) {
		File[] files = file.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			delete(files[i]);
		}
		file.delete();
	}

	static Displayable screen() {
		MIDlet midlet = MIDletBridge.getCurrentMIDlet();
		// a MIDlet that is still starting has no context or display yet; making one here would race its own
		org.microemu.MIDletContext context = MIDletBridge.getMIDletContext(midlet);
		org.microemu.DisplayAccess display = context == null ? null : context.getMIDletAccess().getDisplayAccess();
		return display == null ? null : display.getDisplay().getCurrent();
	}

	/** What the user reads first on a screen: an alert's text, a title, else the screen's class name. */
	static String text(Displayable screen) {
		if (screen instanceof Alert) {
			return ((Alert) screen).getString();
		}
		return screen.getTitle() != null ? screen.getTitle() : screen.getClass().getSimpleName();
	}

	/**
	 * Waits until the current screen's text starts with the given one and the app's own threads have
	 * ended, and returns that screen. A thread shows its screen before it hides the progress, when a
	 * key still does nothing, or shows it again at its end.
	 */
	static Displayable waitFor(String start) {
		long end = System.currentTimeMillis() + 20000;
		Displayable screen = settled();
		while (screen == null || !text(screen).startsWith(start) || busy()) {
			if (System.currentTimeMillis() > end) {
				Assert.fail("waited for " + start + ", saw " + (screen == null ? null : text(screen)));
			}
			sleep(50);
			screen = settled();
		}
		return screen;
	}

	static boolean busy() {
		ClassLoader app = MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
		return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getClass().getClassLoader() == app && t.isAlive());
	}

	/** The current screen once the host's event thread has carried out the screen changes asked so far. */
	static Displayable settled() {
		if (screen() == null) {
			return null;
		}
		final Object done = new Object();
		synchronized (done) {
			Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(() -> {
				synchronized (done) {
					done.notify();
				}
			});
			try {
				done.wait(5000);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		return screen();
	}

	/** Presses the soft key with this label on the screen that shows the given text. */
	static void press(String screenText, String label) {
		Keys.press(waitFor(screenText), label);
	}

	static void key(String screenText, int gameAction) {
		Keys.key(waitFor(screenText), gameAction);
	}

	/** Opens the menu item at this index, as FIRE on an IMPLICIT list does. */
	static void select(String screenText, int index) {
		Keys.select((List) waitFor(screenText), index);
	}

	/** Moves the menu's selection right to the item at this index (收入 支出 汇总 留言 帮助 系统) and presses FIRE. */
	static void openMenu(int index) {
		for (int i = menuSelection(); i != index; i = (i + 1) % 6) {
			key("GameCanvas", javax.microedition.lcdui.Canvas.RIGHT);
		}
		key("GameCanvas", javax.microedition.lcdui.Canvas.FIRE);
	}

	/** The index of the menu item that is selected. */
	static int menuSelection() {
		java.util.Vector items = (java.util.Vector) field(field(waitFor("GameCanvas"), "view"), "items");
		int selected = 0;
		while (!((Boolean) field(items.elementAt(selected), "pressed")).booleanValue()) {
			selected++;
		}
		return selected;
	}

	static Item item(String screenText, String label) {
		Form form = (Form) waitFor(screenText);
		for (int i = 0; i < form.size(); i++) {
			// the host keeps a DateField's label in a field of its own
			if (label.equals(form.get(i) instanceof DateField ? field(form.get(i), "label") : form.get(i).getLabel())) {
				return form.get(i);
			}
		}
		throw new AssertionError("no field " + label + " on " + text(form));
	}

	/** Types into the text fields of the form with the given text: label, text, label, text... */
	static void fill(String screenText, String... labelsAndTexts) {
		for (int i = 0; i < labelsAndTexts.length; i += 2) {
			((TextField) item(screenText, labelsAndTexts[i])).setString(labelsAndTexts[i + 1]);
		}
	}

	static void date(String screenText, String label, Date date) {
		((DateField) item(screenText, label)).setDate(date);
	}

	/** Texts of the items on the form or list with the given text. */
	static String contents(String screenText) {
		Displayable screen = waitFor(screenText);
		StringBuffer sb = new StringBuffer();
		if (screen instanceof List) {
			List list = (List) screen;
			for (int i = 0; i < list.size(); i++) {
				sb.append(list.getString(i)).append('\n');
			}
		} else {
			Form form = (Form) screen;
			for (int i = 0; i < form.size(); i++) {
				sb.append(form.get(i) instanceof javax.microedition.lcdui.StringItem
						? ((javax.microedition.lcdui.StringItem) form.get(i)).getText() : form.get(i).getLabel()).append('\n');
			}
		}
		return sb.toString();
	}

	/** Reads a field of the app's object, or a static one when the target is a class. */
	static Object field(Object target, String name) {
		try {
			Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass();
			while (!java.util.Arrays.stream(c.getDeclaredFields()).anyMatch(f -> f.getName().equals(name))) {
				c = c.getSuperclass();
			}
			java.lang.reflect.Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(target instanceof Class ? null : target);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The rows the income or expense list shows: date and amount, after the header row. */
	static String rows(String screenText) {
		String[][] rows = (String[][]) field(field(waitFor(screenText).getClass(), "listView"), "rows");
		StringBuffer sb = new StringBuffer();
		for (int i = 1; i < rows.length; i++) {
			sb.append(rows[i][0].trim()).append(' ').append(rows[i][1]).append('\n');
		}
		return sb.toString();
	}

	/**
	 * Moves in the income or expense list as a MIDP host does for UP or DOWN inside a CustomItem:
	 * by calling its traverse. MicroEmulator 2.0.4 never focuses a CustomItem, so its keys don't.
	 */
	static void traverse(String screenText, int direction) throws Exception {
		Object list = field(waitFor(screenText).getClass(), "listView");
		java.lang.reflect.Method m = list.getClass().getDeclaredMethod("traverse", int.class, int.class, int.class, int[].class);
		m.setAccessible(true);
		m.invoke(list, direction, 0, 0, new int[4]);
	}

	/** The records the day view shows: amount and description. */
	static String records(String screenText) {
		java.util.Vector records = (java.util.Vector) field(waitFor(screenText), "records");
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < records.size(); i++) {
			sb.append(field(records.elementAt(i), "amount")).append(' ').append(field(records.elementAt(i), "name")).append('\n');
		}
		return sb.toString();
	}

	/** Waits until the condition holds, as a user waits for the screen to change. */
	static void until(String what, java.util.function.BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			Assert.assertTrue("waited for " + what, System.currentTimeMillis() < end);
			sleep(50);
		}
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
