/*
 * Opens Page1, Exit, GameMenu and HelpActivity through Host and checks their layouts, the screens
 * their buttons and Back start, and what they store. Online and offline runs differ only by
 * Host.offline, which clears the active network so the screens take their offline layout. Exit's
 * rating dialog stores its answer under RATEME in the default preferences. GameMenu's Continue
 * button follows the rows Host.saveRun writes to continue1, and its music is checked across the
 * lifecycle.
 */
package com.bralerex.carracinggame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.revmob.ads.banner.RevMobBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Start, Exit, Game menu and Help screens. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

	@Test
	public void startScreenOnlineAddsTheAppWallAndStartOpensTheMenuWithAnAd() {
		Page1 page = Host.open(Page1.class);
		LinearLayout wall = page.findViewById(R.id.recyclerView_layout);
		assertEquals(View.VISIBLE, wall.getVisibility());
		// Online, the app wall gets exactly one child view.
		assertEquals(1, wall.getChildCount());
		assertEquals("Start", ((Button) page.findViewById(R.id.start)).getText().toString());

		page.findViewById(R.id.start).performClick();
		assertEquals("GameMenu", Host.screen(Host.started()));
		// Start loads a full-screen ad into one of the two interstitial fields, and either one
		// passes.
		assertTrue(page.ads.interstitial != null || page.ads.interstitial1 != null);

		page.onBackPressed();
		assertTrue(page.isFinishing());
		assertEquals("Exit", Host.screen(Host.started()));
	}

	@Test
	public void startScreenOfflineHasNoAppWall() {
		Host.offline();
		Page1 page = Host.open(Page1.class);
		assertEquals(View.GONE, page.findViewById(R.id.recyclerView_layout).getVisibility());
	}

	@Test
	public void exitScreenAsksToRateUntilAnsweredThenGoesHomeOrExits() {
		Exit exit = Host.open(Exit.class);
		assertEquals(View.VISIBLE, exit.findViewById(R.id.with_internet).getVisibility());
		// Online, the offline group is INVISIBLE rather than GONE, so it still keeps its space in
		// the layout.
		assertEquals(View.INVISIBLE, exit.findViewById(R.id.without_internet).getVisibility());
		assertEquals(1, ((LinearLayout) exit.findViewById(R.id.recyclerView_layout)).getChildCount());
		// The rate dialog shows on open while no answer is stored.
		Dialog rate = ShadowDialog.getLatestDialog();
		assertTrue(rate.isShowing());

		rate.findViewById(R.id.YES_button).performClick();
		Intent store = Host.started();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString().endsWith("details?id=com.bralerex.carracinggame"));
		assertFalse(rate.isShowing());
		// Yes opens the store page, closes the dialog and stores false under RATEME; the check
		// reads with a default of true, so a missing key fails it.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(exit).getBoolean("RATEME", true));

		exit.findViewById(R.id.home).performClick();
		Intent home = Host.started();
		assertEquals("Page1", Host.screen(home));
		// Home must carry exactly these two flags, which bring back the existing Page1 instead of
		// stacking a new one.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, home.getFlags());
		exit.findViewById(R.id.exit).performClick();
		assertTrue(exit.isFinishing());

		// Dialog tracking is reset, so a second Exit that shows nothing because RATEME is now
		// false gives null.
		ShadowDialog.reset();
		Host.open(Exit.class);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void exitScreenOfflineShowsItsOwnButtonsAndNoStoresTheAnswer() {
		Host.offline();
		Exit exit = Host.open(Exit.class);
		assertEquals(View.GONE, exit.findViewById(R.id.recyclerView_layout).getVisibility());
		assertEquals(View.INVISIBLE, exit.findViewById(R.id.with_internet).getVisibility());
		assertEquals(View.VISIBLE, exit.findViewById(R.id.without_internet).getVisibility());

		// No starts no screen but still stores false, so the question is not asked again.
		ShadowDialog.getLatestDialog().findViewById(R.id.NO_button).performClick();
		assertNull(Host.started());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(exit).getBoolean("RATEME", true));

		exit.findViewById(R.id.home1).performClick();
		assertEquals("Page1", Host.screen(Host.started()));
		exit.findViewById(R.id.exit1).performClick();
		assertTrue(exit.isFinishing());
	}

	@Test
	public void gameMenuPlaysMusicAndOpensEachScreen() {
		ActivityController<GameMenu> screen = Host.launch(GameMenu.class, new Intent(Host.app(), GameMenu.class));
		GameMenu menu = screen.get();
		assertTrue(menu.mpmenu.isPlaying());
		assertTrue(menu.mpmenu.isLooping());
		assertFalse(menu.continuegame.isEnabled());

		menu.newgame.performClick();
		assertEquals("CarMode", Host.screen(Host.started()));
		menu.highscore.performClick();
		assertEquals("ScoreActivity", Host.screen(Host.started()));
		menu.help.performClick();
		assertEquals("HelpActivity", Host.screen(Host.started()));
		menu.onBackPressed();
		assertEquals("Page1", Host.screen(Host.started()));
		// Destroying the screen must release the menu player, which leaves its shadow in the END
		// state.
		screen.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(menu.mpmenu).getState());
	}

	@Test
	public void continueIsEnabledOnlyWhenTheLastRunWasLeftWithoutACrash() {
		// No saved run gives a disabled button; rows with CRASH 1, 0 and 1 then give disabled,
		// enabled and disabled, so the latest row decides (here it also has the highest score).
		assertFalse(Host.open(GameMenu.class).continuegame.isEnabled());
		Host.saveRun(1, 500);
		assertFalse(Host.open(GameMenu.class).continuegame.isEnabled());
		Host.saveRun(0, 700);
		GameMenu menu = Host.open(GameMenu.class);
		assertTrue(menu.continuegame.isEnabled());
		menu.continuegame.performClick();
		Intent resume = Host.started();
		assertEquals("CarContinueActivity", Host.screen(resume));
		// Continue asks CarContinueActivity to restore the run by passing continue 1.
		assertEquals(1, resume.getIntExtra("continue", 0));
		Host.saveRun(1, 900);
		assertFalse(Host.open(GameMenu.class).continuegame.isEnabled());
	}

	@Test
	public void helpShowsHowToPlayWithTwoBannersAndBackGoesToTheMenu() {
		HelpActivity help = Host.open(HelpActivity.class);
		// Each ad container holds a LinearLayout whose first child is the banner view.
		LinearLayout admob = (LinearLayout) ((LinearLayout) help.findViewById(R.id.AdMobAd)).getChildAt(0);
		LinearLayout revmob = (LinearLayout) ((LinearLayout) help.findViewById(R.id.RevMobAd)).getChildAt(0);
		assertTrue(admob.getChildAt(0) instanceof AdView);
		assertTrue(revmob.getChildAt(0) instanceof RevMobBanner);
		assertTrue(text(help.getWindow().getDecorView()).contains("boost"));

		help.onBackPressed();
		assertTrue(help.isFinishing());
		assertEquals("GameMenu", Host.screen(Host.started()));
	}

	/**
	 * Collects text depth-first: a TextView, Buttons included, gives its own text without
	 * descending, and any other non-group view adds nothing.
	 */
	private static String text(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder all = new StringBuilder();
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				all.append(text(((android.view.ViewGroup) view).getChildAt(i)));
			}
		}
		return all.toString();
	}
}
