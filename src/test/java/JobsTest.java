/*
 * Each test starts from the MIDlet's own launch in the base class's setup and plays as a user
 * would: keys go to the canvas, the name goes through the form and the OK command, and menu items
 * are reached with choose. The test then asserts the canvas state, reflected fields, the current
 * Displayable and the record store. The game runs on its own thread, so every step waits, with a
 * time limit, for the state it expects. Menu item 0 is Resume and shows only during a game; items
 * 1 to 6 are New game, High scores, Controls, How to play, Credits and Quit.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.MIDletEntry;
import org.microemu.app.launcher.Launcher;

/** One test for each job of the game, J1 to J14, from the MIDlet's own start. */
public class JobsTest extends GameTestBase {

	@Test
	public void j01StartShowsLogoThenPresentsThenBlinkingTitle() throws Exception {
		long t0 = System.currentTimeMillis();
		waitState("STATE_PRESENTS", 3000);
		long t1 = System.currentTimeMillis();
		toTitle();
		long t2 = System.currentTimeMillis();
		// t0 is taken after setup has returned, so the logo's time runs from there to
		// STATE_PRESENTS; the wide bounds allow for thread timing around about one second.
		assertTrue("logo for about 1 s: " + (t1 - t0), t1 - t0 > 700 && t1 - t0 < 2500);
		assertTrue("Presents for about 1 s: " + (t2 - t1), t2 - t1 > 800 && t2 - t1 < 2500);
		waitForBlink("Press Fire to Start to blink");
		// The host pauses and resumes the MIDlet: the game goes on where it was.
		MIDletAccess host = MIDletBridge.getMIDletAccess(midlet);
		// The host pauses and then restarts the MIDlet; afterwards the same canvas must be current
		// and still on the title.
		host.pauseApp();
		host.startApp();
		assertSame(canvas, display.getCurrent());
		assertEquals(state("STATE_TITLE"), canvas.getState());
	}

	@Test
	public void j02FireOnTitleAsksTheNameAndAnEmptyNameBecomesPlayer() {
		toTitle();
		// The form is filled with an empty string and OK is given; getPlayerName then answers the
		// default "Player".
		NameForm form = enterName("");
		assertEquals("Enter your name:", ((TextField) form.get(0)).getLabel());
		assertEquals("OK", ((Command) get(form, "okCommand")).getLabel());
		assertEquals("Player", form.getPlayerName());
	}

	@Test
	public void j03MenuWrapsAtBothEndsAndFireRunsTheItem() {
		toTitle();
		enterName("Ann");
		// Coming from the title, the menu hides Resume, so the selection starts at 1, UP from 1
		// wraps to 6 and DOWN from 6 wraps back to 1; one more DOWN reaches item 2, High scores.
		assertFalse(menu().showFirstItem);
		assertEquals(1, menu().selected);
		press(Canvas.UP);
		assertEquals(6, menu().selected);
		press(Canvas.DOWN);
		assertEquals(1, menu().selected);
		press(Canvas.DOWN);
		press(Canvas.FIRE);
		waitState("STATE_HIGH_SCORES", 1000);
	}

	@Test
	public void j04PlayShowsLevelShuffleAndScoresRightAndWrongPicks() {
		toTitle();
		enterName("Ann");
		newGame();
		assertEquals(1, level());
		// newGame has already waited for STATE_LEVEL_INTRO, so more than 2500 ms until
		// STATE_PLAYING shows that the Level 1 screen stays up for about 3 s.
		long t0 = System.currentTimeMillis();
		waitState("STATE_PLAYING", 5000);
		assertTrue("Level 1 for 3 s", System.currentTimeMillis() - t0 > 2500);
		assertEquals("the left hat lifts off the rabbit", PathSprite.MODE_IDLE, hats()[0].mode);
		// pathDelay is 100 at level 1 and 90 at level 2, so the hats move faster as the level
		// rises.
		assertEquals(100, hats()[0].pathDelay);
		waitForPick();
		// The frame starts at slot 0; LEFT wraps it to slot 2 and RIGHT wraps it back to 0.
		press(Canvas.LEFT);
		assertEquals(2, ((Integer) get(canvas, "selectedIndex")).intValue());
		press(Canvas.RIGHT);
		assertEquals(0, ((Integer) get(canvas, "selectedIndex")).intValue());
		pick(rabbitSlot());
		waitState("STATE_CORRECT", 3000);
		assertEquals(1, canvas.score);
		waitState("STATE_LEVEL_INTRO", 5000);
		assertEquals(2, level());
		waitForPick();
		assertEquals(90, hats()[0].pathDelay);
		// Adding one modulo 3 always gives a slot without the rabbit, for example rabbit in slot 2
		// gives slot 0.
		pick((rabbitSlot() + 1) % 3);
		waitState("STATE_WRONG", 3000);
		// A wrong pick takes one life, from 3 to 2, and the level and score stay as they were.
		assertEquals(2, canvas.livesBar.getValue());
		waitState("STATE_LEVEL_INTRO", 5000);
		assertEquals(2, level());
		assertEquals(1, canvas.score);
	}

	@Test
	public void j05GameOverEntersAndSavesTheScoreThenShowsTheTable() throws Exception {
		toTitle();
		enterName("Ann");
		newGame();
		waitForPick();
		pick(rabbitSlot());
		// After one correct pick (score 1), three wrong picks use up all three lives; the third
		// leads to STATE_GAME_OVER.
		for (int life = 0; life < 3; life++) {
			waitState("STATE_LEVEL_INTRO", 5000);
			waitForPick();
			pick((rabbitSlot() + 1) % 3);
			waitState("STATE_WRONG", 3000);
		}
		waitState("STATE_GAME_OVER", 5000);
		waitState("STATE_HIGH_SCORES", 5000);
		// Ann's row comes first, followed by the default Noname rows; the store holds six records,
		// as the table has six rows.
		assertTrue(rows(table()).startsWith("Ann 1|Noname 0"));
		RecordStore rs = RecordStore.openRecordStore("rg.hsc", false);
		assertEquals(6, rs.getNumRecords());
		rs.closeRecordStore();
		// After 300 ms the table is still shown, so it waits for Fire; after Fire the menu has no
		// Resume because the game is over.
		sleep(300);
		assertEquals("the table waits for Fire", state("STATE_HIGH_SCORES"), canvas.getState());
		press(Canvas.FIRE);
		waitState("STATE_MENU", 1000);
		assertFalse(menu().showFirstItem);
	}

	@Test
	public void j06HighScoresShowTheTableWhichOutlivesARestart() throws Exception {
		toTitle();
		enterName("Ann");
		// The score of 5 is put in and saved directly, without playing a game.
		table().submit(5);
		table().save();
		choose(2);
		waitState("STATE_HIGH_SCORES", 1000);
		assertEquals(6, table().count());
		assertEquals(0, table().indexOfName());
		press(Canvas.FIRE);
		waitState("STATE_MENU", 1000);

		// The entry lets the launcher start the game again after Quit (item 6) ends it.
		Launcher.addMIDletEntry(new MIDletEntry("RabbitGuessMIDlet", RabbitGuessMIDlet.class));
		choose(6);
		waitFor("the launcher", 3000, new Condition() {
			public boolean holds() { return MIDletBridge.getCurrentMIDlet() instanceof Launcher; }
		});
		Launcher launcher = (Launcher) MIDletBridge.getCurrentMIDlet();
		// CMD_LAUNCH is a private static field, read by reflection and fired against the
		// launcher's current screen.
		Field launch = Launcher.class.getDeclaredField("CMD_LAUNCH");
		launch.setAccessible(true);
		launcher.commandAction((Command) launch.get(null), Display.getDisplay(launcher).getCurrent());
		waitFor("the game again", 3000, new Condition() {
			public boolean holds() { return MIDletBridge.getCurrentMIDlet() instanceof RabbitGuessMIDlet; }
		});
		// The fields still point at the ended MIDlet, so attach binds them to the new instance.
		attach();
		toTitle();
		enterName("Ann");
		// Ann's 5 came back from the record store after the restart.
		assertTrue(rows(table()).startsWith("Ann 5|Noname 0"));
		Launcher.removeMIDletEntries();
	}

	@Test
	public void j07GameControlsShowTheKeyTable() {
		toTitle();
		enterName("Ann");
		choose(3);
		waitState("STATE_CONTROLS", 1000);
		press(Canvas.FIRE);
		waitState("STATE_MENU", 1000);
	}

	@Test
	public void j08HowToPlayShowsTheIntroAlertThenTheMenu() throws Exception {
		toTitle();
		enterName("Ann");
		choose(4);
		waitFor("the alert", 1000, new Condition() {
			public boolean holds() { return display.getCurrent() instanceof Alert; }
		});
		Alert alert = (Alert) display.getCurrent();
		assertEquals(Strings.getString(Strings.INTRO_TEXT), alert.getString());
		assertEquals(Alert.FOREVER, alert.getTimeout());
		// getCommandListener is not public, so it is called by reflection; the alert's listener
		// then gets DISMISS_COMMAND, as from a user.
		java.lang.reflect.Method listener = Displayable.class.getDeclaredMethod("getCommandListener", new Class[0]);
		listener.setAccessible(true);
		((CommandListener) listener.invoke(alert, new Object[0])).commandAction(Alert.DISMISS_COMMAND, alert);
		waitFor("the menu again", 1000, new Condition() {
			public boolean holds() { return display.getCurrent() == canvas; }
		});
		assertEquals(state("STATE_MENU"), canvas.getState());
	}

	@Test
	public void j09CreditsScrollOverTheLogoUntilFire() {
		toTitle();
		enterName("Ann");
		choose(5);
		waitState("STATE_CREDITS", 1000);
		// The starting y is recorded; scrolling moves the text up, so the test waits for y to drop
		// by more than 5.
		final int y = ((Integer) get(canvas, "creditsY")).intValue();
		waitFor("the credits to scroll", 1000, new Condition() {
			public boolean holds() { return ((Integer) get(canvas, "creditsY")).intValue() < y - 5; }
		});
		press(Canvas.FIRE);
		waitState("STATE_MENU", 1000);
	}

	@Test
	public void j10HashPausesTheHatsAndHashGoesOn() {
		toTitle();
		enterName("Ann");
		newGame();
		waitState("STATE_PLAYING", 5000);
		// The raw key code of '#' is sent, not a game action; while the game is paused the hats' y
		// stays the same for 1.5 s.
		pressKey('#');
		assertTrue(paused());
		final int lifted = hats()[0].getY();
		sleep(1500);
		assertEquals("the hats stop", lifted, hats()[0].getY());
		waitForBlink("Paused to blink");
		pressKey('#');
		assertFalse(paused());
		waitFor("the hats to come down", 3000, new Condition() {
			public boolean holds() { return hats()[0].getY() != lifted; }
		});
	}

	@Test
	public void j11StarOpensTheMenuWithResumeWhichGoesBack() {
		toTitle();
		enterName("Ann");
		newGame();
		waitState("STATE_PLAYING", 5000);
		// During play, '*' opens the menu with Resume shown and selected, so the wrap from item 6
		// lands on 0 rather than 1.
		pressKey('*');
		waitState("STATE_MENU", 1000);
		assertTrue(menu().showFirstItem);
		assertEquals(0, menu().selected);
		press(Canvas.UP);
		assertEquals(6, menu().selected);
		press(Canvas.DOWN);
		assertEquals(0, menu().selected);
		press(Canvas.FIRE);
		waitState("STATE_PLAYING", 1000);
	}

	@Test
	public void j12WinningLevel100ShowsYouWinCreditsThenTheTable() {
		toTitle();
		enterName("Ann");
		// The private startLevel(int) is called by reflection to jump to level 100; a correct pick
		// there goes to STATE_WIN and then to the credits.
		call(canvas, "startLevel", new Integer(100));
		waitForPick();
		pick(rabbitSlot());
		waitState("STATE_CORRECT", 3000);
		waitState("STATE_WIN", 5000);
		waitState("STATE_CREDITS", 5000);
		sleep(300);
		assertEquals("the credits wait for Fire", state("STATE_CREDITS"), canvas.getState());
		press(Canvas.FIRE);
		waitState("STATE_HIGH_SCORES", 1000);
		assertEquals(0, table().indexOfName());
	}

	@Test
	public void j13QuitPausesAndEndsTheMIDlet() {
		toTitle();
		enterName("Ann");
		// UP wraps from item 1 to Quit, item 6.
		press(Canvas.UP);
		press(Canvas.FIRE);
		waitForMIDletEnd();
		assertTrue(paused());
	}

	@Test
	public void j14HostDestroyIsRefusedUnlessUnconditional() throws Exception {
		toTitle();
		enterName("Ann");
		newGame();
		waitState("STATE_PLAYING", 5000);
		// A conditional destroy must throw MIDletStateChangeException; the game pauses and stays
		// the host's current MIDlet.
		try {
			midlet.destroyApp(false);
			fail("a conditional destroy is refused");
		} catch (MIDletStateChangeException expected) {
		}
		assertTrue(paused());
		assertSame(midlet, MIDletBridge.getCurrentMIDlet());
		pressKey('#');
		assertFalse("the game goes on", paused());
		// An unconditional destroy does not throw and leaves the game paused.
		midlet.destroyApp(true);
		assertTrue(paused());
	}
}
