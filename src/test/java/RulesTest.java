/*
 * Checks the rules the jobs rest on by calling game objects directly once the menu is up:
 * ScoreTable's admission, ordering, saving and loading (also when the store cannot be opened),
 * where the hats stand after the swaps at level 13, how sprites restore the clip, and game over on
 * the last life.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStoreFullException;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;

/** The rules the jobs rest on: the high-score table, the hats' bookkeeping, lives and game over. */
public class RulesTest extends GameTestBase {

	@Test
	public void scoreTableKeepsBestPerNameAdmitsOnlyBeatersAndSavesInOrder() {
		toTitle();
		NameForm form = enterName("Ann");
		ScoreTable t = table();
		// Ann's 0 only ties the default rows, so it stays out; a later 3 is lower than Ann's 5, so
		// her row keeps the 5.
		t.submit(0);
		assertEquals("a new name that only ties the lowest row stays out", -1, t.indexOfName());
		t.submit(5);
		t.submit(3);
		assertEquals("Ann 5|Noname 0|Noname 0|Noname 0|Noname 0|Noname 0", rows(t));
		String[] names = {"Bob", "Cy", "Di", "Ed", "Flo"};
		// With i*2+1 the names get 1, 3, 5, 7 and 9; Di's 5 ties Ann's and is placed below it, and
		// the six rows push out the Noname rows.
		for (int i = 0; i < names.length; i++) {
			typeName(form, names[i]);
			t.submit(i * 2 + 1);
		}
		assertEquals("a tie goes after the older row", "Flo 9|Ed 7|Ann 5|Di 5|Cy 3|Bob 1", rows(t));
		// Gus's 1 ties Bob's 1 in the lowest row and stays out; a 2 beats it and takes that row.
		typeName(form, "Gus");
		t.submit(1);
		assertEquals("a tie with the lowest row stays out", -1, t.indexOfName());
		t.submit(2);
		assertEquals("Flo 9|Ed 7|Ann 5|Di 5|Cy 3|Gus 2", rows(t));
		// "ann" matches Ann's row; 8 beats 5, so the row moves up and takes the new spelling.
		typeName(form, "ann");
		t.submit(8);
		assertEquals("a name matches in any case and a higher score replaces its row",
				"Flo 9|ann 8|Ed 7|Di 5|Cy 3|Gus 2", rows(t));
		t.save();
		// A new table reads the saved store and must give the same rows.
		ScoreTable loaded = new ScoreTable(form, 176, 176, Font.getDefaultFont());
		assertEquals(rows(t), rows(loaded));

		Common host = (Common) MIDletBridge.getMicroEmulator();
		final RecordStoreManager store = host.getRecordStoreManager();
		// The proxy makes openRecordStore throw and passes every other call to the real manager;
		// finally puts the real manager back for later tests.
		host.setRecordStoreManager((RecordStoreManager) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {RecordStoreManager.class}, new InvocationHandler() {
			public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
				if (m.getName().equals("openRecordStore")) throw new RecordStoreFullException();
				return m.invoke(store, args);
			}
		}));
		try {
			assertEquals("a store that can't be opened gives the default rows",
					"Noname 0|Noname 0|Noname 0|Noname 0|Noname 0|Noname 0",
					rows(new ScoreTable(form, 176, 176, Font.getDefaultFont())));
		} finally {
			host.setRecordStoreManager(store);
		}
	}

	@Test
	public void afterTheSwapsEachSlotHoldsItsHatAndTheRabbitsHatIsFound() {
		toTitle();
		enterName("Ann");
		// Level 13 swaps left-right, left-right, left-middle, middle-right: the rabbit goes
		// from the left slot to the right, left, middle and right.
		call(canvas, "startLevel", new Integer(13));
		waitForPick();
		for (int i = 0; i < 3; i++) {
			// Slot i holds its hat at x = originX + 6 + 42*i, so slot 2 is at originX + 90, and
			// all hats are at y = originY + 40.
			assertEquals(canvas.originX + 6 + 42 * i, hats()[i].getX());
			assertEquals(canvas.originY + 40, hats()[i].getY());
		}
		assertEquals(2, rabbitSlot());
		pick(2);
		waitState("STATE_CORRECT", 3000);

		// A sprite made without a canvas paints its image and puts the clip back.
		Graphics g = Image.createImage(176, 176).getGraphics();
		// The clip set here must be the same after both sprites have painted.
		g.setClip(10, 20, 30, 40);
		Sprite sprite = new Sprite();
		sprite.setImage(hats()[0].getImage(), 1);
		sprite.paint(g);
		LoopSprite marker = new LoopSprite();
		marker.setSheet(hats()[0].getImage());
		marker.paint(g);
		assertEquals("10 20 30 40", g.getClipX() + " " + g.getClipY() + " " + g.getClipWidth() + " " + g.getClipHeight());
	}

	@Test
	public void losingTheLastLifeWithNoScoreEndsTheGameAndOpensTheMenu() {
		toTitle();
		enterName("Ann");
		newGame();
		// The lives are set to one directly; +2 modulo 3 also gives a wrong slot, so one miss ends
		// the game with score 0, which does not enter the table.
		canvas.livesBar.setValue(1);
		waitForPick();
		pick((rabbitSlot() + 2) % 3);
		waitState("STATE_WRONG", 3000);
		assertEquals(0, canvas.livesBar.getValue());
		waitState("STATE_GAME_OVER", 5000);
		waitState("STATE_MENU", 5000);
		assertEquals("score 0 does not enter the table", -1, table().indexOfName());
		assertFalse("the game is over: no Resume", menu().showFirstItem);
	}
}
