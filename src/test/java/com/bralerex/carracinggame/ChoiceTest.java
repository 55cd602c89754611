/*
 * Drives CarMode and ModeActivity with Host.swipe: a drag from x 250 to 50 moves to the next
 * choice, and one from 50 to 250 moves to the previous one. The score written to continue1 by
 * Host.saveRun decides which cars unlock. The chosen car goes on in the "car" extra to
 * ModeActivity, which adds a "mode" extra for NewGameActivity, and Host.started reads the newest
 * screen asked for. Further checks cover music after a stop and restart, and the single hint
 * thread each screen runs until it is destroyed.
 */
package com.bralerex.carracinggame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Car choice (CarMode) and mode choice (ModeActivity). */
@RunWith(RobolectricTestRunner.class)
public class ChoiceTest {

	@Test
	public void carChoiceSwipesToAnUnlockedCarAndSelectOpensModeChoice() {
		Host.saveRun(1, 16000);
		CarMode cars = Host.open(CarMode.class);
		assertEquals("Unlocked", cars.points.getText().toString());
		Host.swipe(cars, 250, 50);
		assertEquals("Unlocked", cars.points.getText().toString());
		assertTrue(cars.selectcar.isEnabled());

		cars.selectcar.performClick();
		Intent mode = Host.started();
		assertEquals("ModeActivity", Host.screen(mode));
		// The first left swipe shows the second car, so the extra is 2; car numbers start at 1.
		assertEquals(2, mode.getIntExtra("car", 0));

		cars.onBackPressed();
		assertEquals("GameMenu", Host.screen(Host.started()));
	}

	@Test
	public void carsUnlockOnlyOverTheirScore() {
		Host.saveRun(1, 15000);
		CarMode cars = Host.open(CarMode.class);
		Host.swipe(cars, 250, 50);
		// A saved 15000 is not over the 15000 the second car needs, so it stays locked and Select
		// is disabled.
		assertEquals("Score 15000 to Unlock", cars.points.getText().toString());
		assertFalse(cars.selectcar.isEnabled());

		// With 20001 saved, the second and third cars unlock, and the fourth, which needs 30000,
		// does not.
		Host.saveRun(1, 20001);
		cars = Host.open(CarMode.class);
		Host.swipe(cars, 250, 50);
		assertTrue(cars.selectcar.isEnabled());
		Host.swipe(cars, 250, 50);
		assertTrue(cars.selectcar.isEnabled());
		Host.swipe(cars, 250, 50);
		assertEquals("Score 30000 to Unlock", cars.points.getText().toString());
		assertFalse(cars.selectcar.isEnabled());
	}

	@Test
	public void carSwipesWalkTheFourCarsAndStopAtEachEnd() {
		Host.saveRun(1, 30001);
		CarMode cars = Host.open(CarMode.class);
		ViewFlipper flipper = cars.findViewById(R.id.view_flipper);
		Host.swipe(cars, 50, 250);
		assertEquals(0, flipper.getDisplayedChild());
		assertEquals(0, cars.set);
		// With all cars unlocked, left swipes show flipper children 3, 2 and then 1 while set
		// counts 1, 2, 3; the fourth swipe, at the last car, changes neither.
		int[] children = {3, 2, 1, 1};
		int[] sets = {1, 2, 3, 3};
		for (int i = 0; i < 4; i++) {
			Host.swipe(cars, 250, 50);
			assertEquals(children[i], flipper.getDisplayedChild());
			assertEquals(sets[i], cars.set);
		}
		cars.selectcar.performClick();
		// set 3 is sent as car 4, one more than set.
		assertEquals(4, Host.started().getIntExtra("car", 0));
		Host.swipe(cars, 50, 250);
		assertEquals(2, flipper.getDisplayedChild());
		assertEquals(2, cars.set);
	}

	@Test
	public void aChoiceReturnedToKeepsTheShownCarOrModeAndPlaysItsMusicAgain() {
		Host.saveRun(1, 16000);
		ActivityController<CarMode> carScreen = Host.launch(CarMode.class, new Intent(Host.app(), CarMode.class));
		CarMode cars = carScreen.get();
		Host.strict(cars.newmenu);
		Host.swipe(cars, 250, 50);
		cars.selectcar.performClick();
		// Stopping and restarting the screen must keep the shown car and leave the music playing;
		// the player is strict, so a call made in a state a device would reject leaves it in
		// error.
		carScreen.pause().stop().restart().resume();
		assertTrue(cars.newmenu.isPlaying());
		cars.selectcar.performClick();
		assertEquals(2, Host.started().getIntExtra("car", 0));

		ActivityController<ModeActivity> modeScreen = Host.launch(ModeActivity.class,
				new Intent(Host.app(), ModeActivity.class));
		ModeActivity modes = modeScreen.get();
		Host.strict(modes.modemenu);
		Host.swipe(modes, 250, 50);
		modes.selectcar.performClick();
		modeScreen.pause().stop().restart().resume();
		assertTrue(modes.modemenu.isPlaying());
		modes.selectcar.performClick();
		assertEquals(2, Host.started().getIntExtra("mode", 0));
	}

	@Test
	public void touchesShareOneHintThreadThatEndsWithItsScreen() throws Exception {
		for (Class<? extends Activity> screen : Arrays.asList(CarMode.class, ModeActivity.class)) {
			// A first copy loads the screen's resources, so that the next one starts as quickly as
			// on a device, well within its first hint loop.
			Host.launch(screen, new Intent(Host.app(), screen));
			Set<Thread> before = hintThreads(screen);
			ActivityController<? extends Activity> controller = Host.launch(screen, new Intent(Host.app(), screen));
			for (int n = 0; n < 3; n++) {
				// Each swipe here starts and ends at x 200, so no choice changes, yet three
				// touches must still leave only one new hint thread.
				Host.swipe(controller.get(), 200, 200);
			}
			Thread.sleep(50);
			Set<Thread> hints = hintThreads(screen);
			hints.removeAll(before);
			assertEquals(screen.getSimpleName(), 1, hints.size());
			controller.pause().stop().destroy();
			for (Thread hint : hints) {
				// After destroy the hint thread must finish within half a second.
				hint.join(500);
				assertFalse(screen.getSimpleName(), hint.isAlive());
			}
		}
	}

	/** The threads that are running a screen's hint loop. */
	private static Set<Thread> hintThreads(Class<?> screen) {
		Set<Thread> threads = new HashSet<>();
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : thread.getValue()) {
				// A frame from any nested or anonymous class of the screen, whose name is the
				// screen's name plus a dollar sign, puts the thread in the set.
				if (frame.getClassName().startsWith(screen.getName() + "$")) {
					threads.add(thread.getKey());
				}
			}
		}
		return threads;
	}

	@Test
	public void modeChoiceSwipesThroughTheModesAndStartsTheRaceWithCarAndMode() throws Exception {
		Host.saveRun(1, 20001);
		CarMode cars = Host.open(CarMode.class);
		Host.swipe(cars, 250, 50);
		Host.swipe(cars, 250, 50);
		cars.selectcar.performClick();
		// follow opens ModeActivity with the intent CarMode sent, so it carries car 3 from the two
		// left swipes.
		ModeActivity modes = (ModeActivity) Host.follow(Host.started());
		ViewFlipper flipper = modes.findViewById(R.id.view_flipper);
		assertEquals("Desert Mode", modes.tx.getText().toString());
		Host.swipe(modes, 50, 250);
		assertEquals(0, flipper.getDisplayedChild());
		assertEquals("Desert Mode", modes.tx.getText().toString());
		Host.swipe(modes, 250, 50);
		assertEquals("Forest Mode", modes.tx.getText().toString());
		Host.swipe(modes, 250, 50);
		assertEquals("Night-City Mode", modes.tx.getText().toString());
		Host.swipe(modes, 250, 50);
		// Night-City is the last of three modes, and another left swipe leaves it on flipper child
		// 1.
		assertEquals(1, flipper.getDisplayedChild());
		assertEquals("Night-City Mode", modes.tx.getText().toString());

		modes.selectcar.performClick();
		Intent race = Host.started();
		assertEquals("NewGameActivity", Host.screen(race));
		assertEquals(3, race.getIntExtra("car", 0));
		// Night-City goes out as mode 3, together with the car that came in.
		assertEquals(3, race.getIntExtra("mode", 0));

		Host.swipe(modes, 50, 250);
		assertEquals("Forest Mode", modes.tx.getText().toString());
		modes.selectcar.performClick();
		assertEquals(2, Host.started().getIntExtra("mode", 0));
		modes.onBackPressed();
		assertEquals("CarMode", Host.screen(Host.started()));
	}
}
