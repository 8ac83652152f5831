import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet in MicroEmulator's headless host and plays it as a player would:
 * keys go in through the canvas, the name through the name form and its OK command.
 */
public abstract class GameTestBase {

	protected RabbitGuessMIDlet midlet;
	protected RabbitGameCanvas canvas;
	protected Display display;

	@Before
	public void startMIDlet() {
		// The system class loader option loads the MIDlet with the tests' own classes, so the cast
		// in attach is to the same class.
		Headless.main(new String[] {"--usesystemclassloader", "RabbitGuessMIDlet"});
		attach();
	}

	/** Takes the host's current MIDlet and its canvas. */
	protected void attach() {
		midlet = (RabbitGuessMIDlet) MIDletBridge.getCurrentMIDlet();
		display = Display.getDisplay(midlet);
		// Expects the canvas to be the current screen; any other displayable fails this cast.
		canvas = (RabbitGameCanvas) display.getCurrent();
	}

	@After
	public void endGameLoop() {
		// The run loop ends on this flag and the MIDlet quits; the next start waits for that.
		midlet.quitting = true;
		waitForMIDletEnd();
	}

	/** Waits until the host has moved on from this MIDlet (notifyDestroyed). */
	protected void waitForMIDletEnd() {
		waitFor("the MIDlet to end", 3000, new Condition() {
			// Any other current MIDlet, or none, counts as the end of this one.
			public boolean holds() { return MIDletBridge.getCurrentMIDlet() != midlet; }
		});
	}

	protected static Object get(Object owner, String name) {
		try {
			// getDeclaredField sees only the owner's own class, so an inherited field fails here
			// as an AssertionError.
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	protected static Object call(Object owner, String name, Object arg) {
		try {
			// Finds only a method taking a single int; arg must be an Integer, which invoke
			// unboxes.
			Method m = owner.getClass().getDeclaredMethod(name, new Class[] {int.class});
			m.setAccessible(true);
			return m.invoke(owner, new Object[] {arg});
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The value of the canvas's state constant of that name. */
	protected static int state(String name) {
		try {
			Field f = RabbitGameCanvas.class.getDeclaredField(name);
			f.setAccessible(true);
			// getInt(null) reads a static field; an instance field throws and fails the test.
			return f.getInt(null);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	protected interface Condition {
		boolean holds();
	}

	protected static void waitFor(String what, long ms, Condition c) {
		long end = System.currentTimeMillis() + ms;
		// A condition that already holds returns at once; otherwise it is polled every 10 ms until
		// ms have passed, and then the assertion fails.
		while (!c.holds()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			sleep(10);
		}
	}

	protected void waitState(final String name, long ms) {
		waitFor(name, ms, new Condition() {
			public boolean holds() { return canvas.getState() == state(name); }
		});
	}

	/** Waits for the blinking text to switch on or off. */
	protected void waitForBlink(String what) {
		// Takes the current value first; any change from it, on or off, ends the wait.
		final boolean blink = ((Boolean) get(canvas, "blinkOn")).booleanValue();
		waitFor(what, 1500, new Condition() {
			public boolean holds() { return ((Boolean) get(canvas, "blinkOn")).booleanValue() != blink; }
		});
	}

	protected static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** Presses and releases the key of a game action, held over a few frames. */
	protected void press(int gameAction) {
		// getKeyCode maps the game action to this canvas's own key code, so the press does not
		// rest on one key layout.
		pressKey(canvas.getKeyCode(gameAction));
	}

	protected void pressKey(int keyCode) {
		canvas.keyPressed(keyCode);
		// The pauses leave time for the game loop to see the key down and then up, so a press
		// lasts over a few frames.
		sleep(80);
		canvas.keyReleased(keyCode);
		sleep(80);
	}

	protected void toTitle() {
		waitState("STATE_TITLE", 5000);
	}

	/** From the title: Fire, the name typed into the form, OK; the menu opens. */
	protected NameForm enterName(String name) {
		// Must be called on the title screen, where Fire opens the name form.
		press(Canvas.FIRE);
		waitFor("the name form", 2000, new Condition() {
			public boolean holds() { return display.getCurrent() instanceof NameForm; }
		});
		NameForm form = (NameForm) display.getCurrent();
		typeName(form, name);
		// The state and the current screen are checked separately, since one may change before the
		// other.
		waitState("STATE_MENU", 2000);
		waitFor("the canvas again", 2000, new Condition() {
			public boolean holds() { return display.getCurrent() == canvas; }
		});
		return form;
	}

	/** Types the name into the form and gives its OK command. */
	protected static void typeName(NameForm form, String name) {
		((TextField) form.get(0)).setString(name);
		// Runs the form's own command handling, as pressing OK would.
		form.commandAction((Command) get(form, "okCommand"), form);
	}

	protected Menu menu() {
		return (Menu) get(canvas, "menu");
	}

	/** Moves down the menu to the item and fires it. */
	protected void choose(int item) {
		while (menu().selected != item) press(Canvas.DOWN);
		press(Canvas.FIRE);
	}

	protected ScoreTable table() {
		return (ScoreTable) get(canvas, "scoreTable");
	}

	/** The table's rows as "name score" joined with "|". */
	protected static String rows(ScoreTable t) {
		Vector entries = (Vector) get(t, "entries");
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < entries.size(); i++) {
			ScoreEntry e = (ScoreEntry) entries.elementAt(i);
			// Two rows give, for example, "Ann 5|Noname 0".
			sb.append(i == 0 ? "" : "|").append(e.name).append(' ').append(e.score);
		}
		return sb.toString();
	}

	protected int level() {
		return ((Integer) get(canvas, "level")).intValue();
	}

	protected boolean paused() {
		return ((Boolean) get(canvas, "paused")).booleanValue();
	}

	protected PathSprite[] hats() {
		return (PathSprite[]) get(canvas, "hats");
	}

	/** Waits until the hats have stopped and the markers show. */
	protected void waitForPick() {
		// 20 s covers the level intro and the whole shuffle before the markers show.
		waitFor("the markers", 20000, new Condition() {
			public boolean holds() {
				return ((Boolean) get(canvas, "inputPhase")).booleanValue()
						&& canvas.getState() == state("STATE_PLAYING");
			}
		});
	}

	/** The slot whose hat hides the rabbit. */
	protected int rabbitSlot() {
		// Slots are 0 to 2; if no hat hides the rabbit, the test fails.
		for (int i = 0; i < 3; i++) {
			if (hats()[i].hidesRabbit) return i;
		}
		throw new AssertionError("no hat hides the rabbit");
	}

	/** Moves the red frame right to the slot and fires. */
	protected void pick(int slot) {
		while (((Integer) get(canvas, "selectedIndex")).intValue() != slot) press(Canvas.RIGHT);
		press(Canvas.FIRE);
	}

	/** From the menu: New game, then its Level 1 screen. */
	protected void newGame() {
		// Item 1 is New game.
		choose(1);
		waitState("STATE_LEVEL_INTRO", 2000);
	}
}
