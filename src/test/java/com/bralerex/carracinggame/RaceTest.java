/*
 * Plays NewGameActivity and CarContinueActivity frame by frame. The Race helper opens a screen,
 * takes the CarView it shows and calls draw onto an offscreen bitmap, so each draw is one game
 * step. Meanwhile the screen's public int fields are read and set by reflection to shape the
 * state. Tests cover car and background colours, scoring, steering by taps and tilt, fuel, coins,
 * the wreck, the Back dialog, and saving a run to continue1 and restoring it. start and GAMES run
 * a check on both screens, the continued one restored from a fresh race.
 */
package com.bralerex.carracinggame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The race (NewGameActivity), its continuation (CarContinueActivity) and their CarView. */
@RunWith(RobolectricTestRunner.class)
public class RaceTest {

	/** One race screen, its CarView and the picture its frames are drawn on. */
	private static final class Race {
		final Activity game;
		final View view;
		final Bitmap picture;
		final Canvas canvas;

		Race(Class<? extends Activity> screen, Intent intent) {
			game = Host.open(screen, intent);
			view = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
			picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			canvas = new Canvas(picture);
			frames(1);
		}

		void frames(int n) {
			for (int i = 0; i < n; i++) {
				// The invalidated flag is cleared before each draw, so afterwards it tells whether
				// the last draw asked for another; requested relies on this.
				shadowOf(view).clearWasInvalidated();
				view.draw(canvas);
			}
		}

		/** Draws up to n frames, each only while the last one asked for another, as a device does. */
		void requested(int n) {
			// Stops as soon as the last frame asked for no redraw, so a screen that has ended its
			// loop draws nothing more.
			for (int i = 0; i < n && shadowOf(view).wasInvalidated(); i++) {
				frames(1);
			}
		}

		/** Draws frames until the game state field reaches the value, at most 1000. */
		void until(String field, int value) {
			// The field is checked before each draw and must reach the value exactly; a value that
			// is stepped over runs all 1000 frames and fails the assertion.
			for (int i = 0; i < 1000 && get(field) != value; i++) {
				view.draw(canvas);
			}
			assertEquals(field, value, get(field));
		}

		void tap(float x, float y) {
			Host.tap(view, x, y);
		}

		/** Taps the road left of its middle n times, one step left each. */
		void steerLeft(int n) {
			for (int i = 0; i < n; i++) {
				// A tap in the left third moves the player 10 pixels left, as tiltAndTapsSteer
				// shows.
				tap(view.getWidth() / 3, 200);
			}
		}

		int get(String field) {
			try {
				return game.getClass().getField(field).getInt(game);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}

		void set(String field, int value) {
			try {
				game.getClass().getField(field).setInt(game, value);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}

		int pixel(int x, int y) {
			return picture.getPixel(x, y);
		}

		/** Presses and releases Back, as the device hands the key to the screen. */
		void back() {
			game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}

		/** Leaves the race through Back and Yes, and continues it as GameMenu does. */
		Race leaveAndContinue() {
			back();
			// Yes on the exit dialog saves the run with CRASH 0 and finishes the race; idling runs
			// the posted work before the continuation opens.
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			Host.idle();
			return new Race(CarContinueActivity.class,
					new Intent(Host.app(), CarContinueActivity.class).putExtra("continue", 1));
		}
	}

	/** A game screen of either kind, fresh or continued, one frame drawn. */
	private static Race start(Class<? extends Activity> game) {
		// The continued kind always restores a fresh car 1, mode 1 race that was left through Back
		// and Yes after its first frame.
		Race race = new Race(NewGameActivity.class, race(1, 1));
		return game == NewGameActivity.class ? race : race.leaveAndContinue();
	}

	private static final List<Class<? extends Activity>> GAMES = Arrays.asList(NewGameActivity.class,
			CarContinueActivity.class);

	private static Intent race(int car, int mode) {
		return new Intent(Host.app(), NewGameActivity.class).putExtra("car", car).putExtra("mode", mode);
	}

	@Test
	public void raceDrawsThePickedCarAndModeScoresPassedCarsAndEndsInCrashAfterTheWreck() {
		Race race = new Race(NewGameActivity.class, race(2, 2));
		int xp = race.get("xp");
		int yp = race.get("yp");
		// The pixel 20 right of and 40 below (xp, yp) must have car 2's colour, and the road
		// middle 100 above the player must have mode 2's background.
		assertEquals(Color.parseColor("#F57C00"), race.pixel(xp + 20, yp + 40));
		assertEquals(Color.parseColor("#1B5E20"), race.pixel(race.view.getWidth() / 2, yp - 100));

		race.until("score", 100);
		assertEquals(5, race.get("fuelx"));

		// Eight steps left lead into a collision, after which running becomes 2.
		race.steerLeft(8);
		race.until("running", 2);
		// The Crash screen is not started at the collision but only after the wreck frames, here
		// within 101 more.
		assertNull(Host.started());
		race.frames(101);
		Intent crash = Host.started();
		assertEquals("Crash", Host.screen(crash));
		assertEquals(100, crash.getIntExtra("score", -1));
		assertEquals(5, crash.getIntExtra("fuelx", -1));
		assertEquals(2, crash.getIntExtra("mode", -1));
		assertEquals(2, crash.getIntExtra("car", -1));
		// The race ends by saving a CRASH 1 row with its score, background and car.
		assertEquals(Arrays.asList("CRASH=1 SCORE=100 BACKGROUND=2 CAR=2"),
				Host.rows("continue1", "CRASH, SCORE, BACKGROUND, CAR"));
		assertTrue(race.game.isFinishing());
	}

	@Test
	public void boostDoublesThePassScoreAndPauseHoldsTheRace() {
		Race race = new Race(NewGameActivity.class, race(1, 1));
		int width = race.view.getWidth();
		int height = race.view.getHeight();
		// Tapping the bottom right corner turns on boost, and tapping the bottom left one pauses.
		race.tap(width - 50, height - 50);
		race.frames(10);
		int y1 = race.get("y1");
		race.tap(50, height - 50);
		race.frames(10);
		assertEquals(y1, race.get("y1"));
		race.tap(width - 50, height - 50);
		// While paused, running is 1 and the boost corner does not resume the race; the pause
		// corner does, after which one frame moves y1 by 5.
		assertEquals(1, race.get("running"));
		race.tap(50, height - 50);
		race.frames(1);
		assertEquals(y1 + 5, race.get("y1"));
		race.until("score", 200);
	}

	@Test
	public void tiltAndTapsSteer() {
		SensorManager sensors = (SensorManager) Host.app().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		Race race = new Race(NewGameActivity.class, race(1, 1));
		int xp = race.get("xp");
		race.steerLeft(1);
		assertEquals(xp - 10, race.get("xp"));
		race.tap(race.view.getWidth() * 2 / 3, 200);
		assertEquals(xp, race.get("xp"));
		// A tilt with an x value of 2 moves the player 12 pixels left on the next frame.
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {2, 0, 0}).build());
		race.frames(1);
		assertEquals(xp - 12, race.get("xp"));
	}

	@Test
	public void fuelCansRefillAndCoinsAdd500() {
		Race race = new Race(NewGameActivity.class, race(1, 1));
		race.set("fuelval", 20);
		// With fuelval 20 and fuelx 40, collecting fuel brings fuelx to 0 and score to 10; the
		// coin set to 8 later adds 500, making 510, while running stays 0.
		race.set("fuelx", 40);
		race.set("coin", 8);
		race.steerLeft(8);
		race.until("fuelx", 0);
		assertEquals(10, race.get("score"));
		race.until("coin", 0);
		assertEquals(510, race.get("score"));
		assertEquals(0, race.get("running"));
	}

	@Test
	public void anEmptyTankEndsTheRunAtOnceWithFuelEmpty() throws Exception {
		int ends = 0;
		for (Class<? extends Activity> game : GAMES) {
			Race race = start(game);
			// fuelx 90 is an empty tank: the next frame starts Crash at once, with no wreck
			// frames.
			race.set("fuelx", 90);
			race.frames(1);
			Intent end = Host.started();
			assertEquals(90, end.getIntExtra("fuelx", -1));
			race.requested(101);
			assertNull(game.getSimpleName(), Host.started());
			// Only CRASH 1 rows are counted, since the continued run also has the CRASH 0 row that
			// Back and Yes saved; each game adds one.
			assertEquals(++ends, Host.rows("continue1 WHERE CRASH = 1", "ID").size());
			Crash crash = (Crash) Host.follow(end);
			assertEquals("Fuel Empty", ((TextView) crash.findViewById(R.id.reason)).getText().toString());
		}
	}

	@Test
	public void theWreckSpinsOnlyThePlayerOnEitherSide() {
		for (int steps : new int[] {8, 13}) {
			Race race = new Race(NewGameActivity.class, race(1, 1));
			race.steerLeft(steps);
			race.until("running", 2);
			race.frames(20);
			// Eight steps left crash on side 1 and thirteen on side 2, as the static crashside
			// records.
			assertEquals(steps == 8 ? 1 : 2, NewGameActivity.crashside);
			// After twenty wreck frames the canvas must be back to no transform and its single
			// base save, so every rotation is undone.
			assertTrue(race.canvas.getMatrix().isIdentity());
			assertEquals(1, race.canvas.getSaveCount());
		}
	}

	@Test
	public void theWreckKeepsTheRaceBackgroundOverTheWholeRoad() {
		Race race = new Race(NewGameActivity.class, race(1, 3));
		race.steerLeft(8);
		race.until("running", 2);
		race.frames(20);
		int x = race.view.getWidth() / 2;
		int night = Color.parseColor("#1A237E");
		// b2 above 1 keeps the second checked row below the first, so both the top row and the one
		// under b2 must show mode 3's background.
		assertTrue(race.get("b2") > 1);
		assertEquals(night, race.pixel(x, 1));
		assertEquals(night, race.pixel(x, race.get("b2") + 1));
	}

	@Test
	public void theHitThirdCarIsNudged() {
		for (Class<? extends Activity> game : GAMES) {
			Race race = start(game);
			// Speed 0, with the first two cars moved off to y -500, leaves only the third car to
			// hit on the next frame; it is placed at the player's height, 20 to the left.
			race.set("speed", 0);
			race.set("y1", -500);
			race.set("y2", -500);
			race.set("y3", race.get("yp"));
			race.set("x3", race.get("xp") - 20);
			int x2 = race.get("x2");
			race.frames(1);
			assertEquals(game.getSimpleName(), 2, race.get("running"));
			// The hit pushes the third car to 30 left of the player, 10 further than before, and
			// leaves the second car where it was.
			assertEquals(game.getSimpleName(), race.get("xp") - 30, race.get("x3"));
			assertEquals(game.getSimpleName(), x2, race.get("x2"));
		}
	}

	@Test
	public void newCarBannersRiseOnceForEachCarFromTheHighestScoreDown() {
		Host.saveScore("best", 25000);
		for (Class<? extends Activity> game : GAMES) {
			Race race = start(game);
			// With a best score of 25000 in SCORES1, cars 2 and 3 start in state 2, as after their
			// banners, and car 4 in state 0, so no banner rises for any of them.
			assertEquals(game.getSimpleName(), Arrays.asList(2, 2, 0),
					Arrays.asList(race.get("car2locked"), race.get("car3locked"), race.get("car4locked")));
		}
		Host.db().execSQL("DELETE FROM SCORES1");
		Host.saveScore("best", 1000);
		for (Class<? extends Activity> game : GAMES) {
			Race race = start(game);
			race.set("speed", 0);
			for (int car = 2; car <= 4; car++) {
				// The car number picks its threshold, 15000, 20000 or 30000 for cars 2 to 4; one
				// frame at that score starts the banner in state 1, which ends in state 2 with
				// unlockedy back at -10.
				race.set("score", new int[] {0, 0, 15000, 20000, 30000}[car]);
				race.frames(1);
				assertEquals(game.getSimpleName(), 1, race.get("car" + car + "locked"));
				race.until("car" + car + "locked", 2);
				assertEquals(-10, race.get("unlockedy"));
			}
		}
	}

	@Test
	public void backAsksToExitNoResumesYesSavesTheRunThatContinueRestores() throws Exception {
		Race race = new Race(NewGameActivity.class, race(4, 3));
		race.until("score", 100);
		race.back();
		assertFalse(race.game.isFinishing());
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do u really want to Exit", shadowOf(ask).getMessage().toString());
		int y1 = race.get("y1");
		race.frames(5);
		assertEquals(y1, race.get("y1"));
		ask.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		Host.idle();
		race.frames(5);
		assertEquals(y1 + 15, race.get("y1"));

		Race resumed = race.leaveAndContinue();
		assertTrue(race.game.isFinishing());
		assertEquals(Arrays.asList("CRASH=0 SCORE=100 Y1=" + (y1 + 15) + " BACKGROUND=3 CAR=4"),
				Host.rows("continue1", "CRASH, SCORE, Y1, BACKGROUND, CAR"));
		assertEquals(100, resumed.get("score"));
		// The restored y1 is 18 over its value before the pause: 15 from the five frames saved
		// with the run, plus 3 from the one frame Race draws on opening.
		assertEquals(y1 + 18, resumed.get("y1"));
		assertEquals(Color.parseColor("#00E5FF"),
				resumed.pixel(resumed.get("xp") + 20, resumed.get("yp") + 40));
		resumed.back();
		assertFalse(resumed.game.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		Host.idle();
		resumed.set("fuelx", 90);
		resumed.frames(1);
		Intent end = Host.started();
		assertEquals("Crash", Host.screen(end));
		assertEquals(100, end.getIntExtra("score", -1));
		assertEquals(3, end.getIntExtra("mode", -1));
		assertEquals(4, end.getIntExtra("car", -1));
		// The continued run adds its CRASH 1 row after the saved CRASH 0 row rather than changing
		// it.
		assertEquals(Arrays.asList("CRASH=0 CAR=4", "CRASH=1 CAR=4"), Host.rows("continue1", "CRASH, CAR"));
	}

	@Test
	public void aRaceSentToTheBackgroundLetsGoOfTiltAndPlaysAgainWhenItComesBack() throws Exception {
		SensorManager sensors = (SensorManager) Host.app().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		List<String> stages = new ArrayList<>();
		// A proxy records the name of each lifecycle callback; add returns true, so the handler
		// returns null either way.
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] {Application.ActivityLifecycleCallbacks.class},
				(proxy, method, args) -> stages.add(method.getName()) ? null : null));
		for (Class<? extends Activity> game : GAMES) {
			ActivityController<? extends Activity> controller = Host.launch(game, new Intent(Host.app(), game));
			// The tilt listener is a public field, while the engine player is read with
			// getDeclaredField, which also finds non-public fields.
			SensorEventListener tilt = (SensorEventListener) game.getField("mySensorEventListener").get(controller.get());
			MediaPlayer engine = (MediaPlayer) game.getDeclaredField("mpcar").get(controller.get());
			Host.strict(engine);
			assertTrue(shadowOf(sensors).hasListener(tilt));
			controller.pause().stop();
			// Stopping must unregister the tilt listener, and restarting must register it again
			// and play the engine.
			assertTrue(game.getSimpleName(), stages.contains("onActivityStopped"));
			assertFalse(game.getSimpleName(), shadowOf(sensors).hasListener(tilt));
			controller.restart().resume();
			assertTrue(shadowOf(sensors).hasListener(tilt));
			assertTrue(game.getSimpleName(), engine.isPlaying());
			stages.clear();
		}
	}

	@Test
	public void aPausedContinuedRunDrawsACarWhereTheCoinIsNotYetDue() {
		Race race = start(CarContinueActivity.class);
		race.set("speed", 0);
		race.set("y2", 100);
		race.set("coin", 5);
		race.frames(1);
		race.tap(50, race.view.getHeight() - 50);
		race.frames(1);
		assertEquals(1, race.get("running"));
		// 140 is y2 plus 40, the offset used for the player's car, so this pixel belongs to the
		// second car drawn while paused.
		assertEquals(Color.parseColor("#388E3C"), race.pixel(race.get("x2") + 20, 140));
	}
}
