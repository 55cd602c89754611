/*
 * Exercises the crash screen and the high-score screen through the Host helpers. Each test opens a
 * screen, acts on its views, and then checks three things: the texts shown, the screen started
 * next, and the NAME and SCORE rows stored in the SCORES1 table.
 */
package com.bralerex.carracinggame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The crash screen (Crash) and the high scores (ScoreActivity). */
@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

	private static Crash crash(int score, int fuelx) {
		// Mode 2 and car 3 are fixed so the retry test can check that both reach the next race
		// unchanged.
		return Host.open(Crash.class, new Intent(Host.app(), Crash.class).putExtra("score", score)
				.putExtra("fuelx", fuelx).putExtra("mode", 2).putExtra("car", 3));
	}

	private static String text(Crash crash, int id) {
		return ((TextView) crash.findViewById(id)).getText().toString();
	}

	@Test
	public void crashShowsTheScoreAndSubmitSavesTheNameForTheHighScores() {
		Crash crash = crash(1200, 89);
		assertEquals("Your Score: 1200", text(crash, R.id.textviewscore));
		// With fuelx 89 the reason reads "You were good enough"; the next test shows that fuelx 90
		// gives "Fuel Empty" instead.
		assertEquals("You were good enough", text(crash, R.id.reason));

		// The padded input is saved as "Ann", so the name is trimmed before it is stored.
		crash.etname.setText("  Ann ");
		crash.ok.performClick();
		assertEquals("ScoreActivity", Host.screen(Host.started()));
		assertEquals(Arrays.asList("NAME=Ann SCORE=1200"), Host.rows("SCORES1", "NAME, SCORE"));

		crash.onBackPressed();
		assertTrue(crash.isFinishing());
		assertEquals("GameMenu", Host.screen(Host.started()));
	}

	@Test
	public void retrySavesEvenAnEmptyNameAndRacesAgainWithTheSameCarAndMode() {
		Crash crash = crash(300, 90);
		assertEquals("Fuel Empty", text(crash, R.id.reason));
		crash.retry.performClick();
		Intent race = Host.started();
		assertEquals("NewGameActivity", Host.screen(race));
		assertEquals(2, race.getIntExtra("mode", 0));
		assertEquals(3, race.getIntExtra("car", 0));
		// An empty name is still stored, and shows up as "NAME= ".
		assertEquals(Arrays.asList("NAME= SCORE=300"), Host.rows("SCORES1", "NAME, SCORE"));
	}

	@Test
	public void highScoresListTheSavedNamesBestFirstAndBackGoesToTheMenu() {
		Host.saveScore("Bo", 400);
		Host.saveScore("Cy", 9000);
		Host.saveScore("Al", 2500);
		ScoreActivity scores = Host.open(ScoreActivity.class);
		ListAdapter list = scores.list.getAdapter();
		assertEquals(3, list.getCount());
		// The rows come back best score first, 9000, 2500, 400, whatever order they were saved in,
		// each shown as the name, three spaces and the score.
		assertEquals("Cy   9000", list.getItem(0));
		assertEquals("Al   2500", list.getItem(1));
		assertEquals("Bo   400", list.getItem(2));

		scores.onBackPressed();
		assertTrue(scores.isFinishing());
		Intent menu = Host.started();
		assertEquals("GameMenu", Host.screen(menu));
		// These flags bring the existing menu to the front instead of stacking a new copy on top
		// of it.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, menu.getFlags());
	}
}
