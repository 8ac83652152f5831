import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Font;

import org.junit.Test;

/** The rules the jobs rest on: the high-score table, the hats' bookkeeping, lives and game over. */
public class RulesTest extends GameTestBase {

	@Test
	public void scoreTableKeepsBestPerNameAdmitsOnlyBeatersAndSavesInOrder() {
		toTitle();
		NameForm form = enterName("Ann");
		ScoreTable t = table();
		t.submit(0);
		assertEquals("a new name that only ties the lowest row stays out", -1, t.indexOfName());
		t.submit(5);
		t.submit(3);
		assertEquals("Ann 5|Noname 0|Noname 0|Noname 0|Noname 0|Noname 0", rows(t));
		String[] names = {"Bob", "Cy", "Di", "Ed", "Flo"};
		for (int i = 0; i < names.length; i++) {
			typeName(form, names[i]);
			t.submit(i * 2 + 1);
		}
		assertEquals("a tie goes after the older row", "Flo 9|Ed 7|Ann 5|Di 5|Cy 3|Bob 1", rows(t));
		typeName(form, "Gus");
		t.submit(1);
		assertEquals("a tie with the lowest row stays out", -1, t.indexOfName());
		t.submit(2);
		assertEquals("Flo 9|Ed 7|Ann 5|Di 5|Cy 3|Gus 2", rows(t));
		typeName(form, "ann");
		t.submit(8);
		assertEquals("a name matches in any case and a higher score replaces its row",
				"Flo 9|ann 8|Ed 7|Di 5|Cy 3|Gus 2", rows(t));
		t.save();
		ScoreTable loaded = new ScoreTable(form, 176, 176, Font.getDefaultFont());
		assertEquals(rows(t), rows(loaded));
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
			assertEquals(canvas.originX + 6 + 42 * i, hats()[i].getX());
			assertEquals(canvas.originY + 40, hats()[i].getY());
		}
		assertEquals(2, rabbitSlot());
		pick(2);
		waitState("STATE_BONUS_WAIT", 3000);
	}

	@Test
	public void losingTheLastLifeWithNoScoreEndsTheGameAndOpensTheMenu() {
		toTitle();
		enterName("Ann");
		newGame();
		canvas.livesBar.setValue(1);
		waitForPick();
		pick((rabbitSlot() + 2) % 3);
		waitState("STATE_ROUND_DONE", 3000);
		assertEquals(0, canvas.livesBar.getValue());
		waitState("STATE_WAIT_ANSWER", 5000);
		waitState("STATE_CREDITS", 5000);
		assertEquals("score 0 does not enter the table", -1, table().indexOfName());
		assertFalse("the game is over: no Resume", menu().hasTitle);
	}
}
