package com.bralerex.carracinggame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The Android host's part of a run: playable sounds, started screens, idled looper, drawn frames
 * and touches, and the saved rows that a test starts from.
 */
final class Host {

	private Host() {
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Under Robolectric MediaPlayer.create gives null until a source has media info. */
	static void playableSounds() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** Lets the player keep a device's state rules: a call in the wrong state leaves an error. */
	static void strict(MediaPlayer player) {
		shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
	}

	static void offline() {
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
	}

	/** Starts a screen as the system would, and lets its posted work run. */
	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return launch(screen, intent).get();
	}

	/** Starts a screen as open does, and keeps its controller to take it through its lifecycle. */
	static <T extends Activity> ActivityController<T> launch(Class<T> screen, Intent intent) {
		playableSounds();
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		idle();
		return controller;
	}

	static <T extends Activity> T open(Class<T> screen) {
		return open(screen, new Intent(app(), screen));
	}

	/** Opens the screen that the intent names. */
	static Activity follow(Intent intent) throws ClassNotFoundException {
		return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen that the last startActivity asked for, or null; the older ones are dropped. */
	static Intent started() {
		Intent newest = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		return newest;
	}

	static String screen(Intent intent) {
		return intent.getComponent().getClassName().replaceAll(".*\\.", "");
	}

	/** Draws a view as the device's rendering would, and returns the picture. */
	static Bitmap draw(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	static void touch(Object target, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		if (target instanceof Activity) {
			((Activity) target).dispatchTouchEvent(event);
		} else {
			((View) target).dispatchTouchEvent(event);
		}
	}

	static void tap(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
	}

	/** A swipe across a screen, from x to x. */
	static void swipe(Activity activity, float fromX, float toX) {
		touch(activity, MotionEvent.ACTION_DOWN, fromX, 200);
		touch(activity, MotionEvent.ACTION_UP, toX, 200);
	}

	static SQLiteDatabase db() {
		return app().openOrCreateDatabase("carrace", Context.MODE_PRIVATE, null);
	}

	/** A saved run in continue1, as the race writes it at its end. */
	static void saveRun(int crash, int score) {
		ContentValues row = new ContentValues();
		row.put("CRASH", crash);
		row.put("SCORE", score);
		insert("continue1", "CREATE TABLE IF NOT EXISTS continue1 ( ID INTEGER PRIMARY KEY AUTOINCREMENT, CRASH INTEGER,SCORE INTEGER,LEVEL INTEGER,FUELX INTEGER,FUELVAL INTEGER,SPEED INTEGER,BACKSPEED INTEGER,SPEEDCARBOOST INTEGER,SPEEDBACKBOOST INTEGER,X1 INTEGER,Y1 INTEGER,X2 INTEGER,Y2 INTEGER,X3 INTEGER,Y3 INTEGER,XP INTEGER,YP INTEGER,B2 INTEGER,B4 INTEGER,B_2 INTEGER,BACKGROUND INTEGER,CAR INTEGER);", row);
	}

	/** A high score in SCORES1, as Crash writes it. */
	static void saveScore(String name, int score) {
		ContentValues row = new ContentValues();
		row.put("NAME", name);
		row.put("SCORE", score);
		insert("SCORES1", "CREATE TABLE IF NOT EXISTS SCORES1 ( ID INTEGER PRIMARY KEY AUTOINCREMENT, NAME TEXT, SCORE INTEGER);", row);
	}

	/** Inserts a row, creating its table with the game's own statement if it is not there yet. */
	private static void insert(String table, String create, ContentValues row) {
		SQLiteDatabase db = db();
		db.execSQL(create);
		db.insert(table, null, row);
		db.close();
	}

	/** Rows of a table, as "column=value" lists. */
	static java.util.List<String> rows(String table, String columns) {
		java.util.List<String> rows = new java.util.ArrayList<>();
		SQLiteDatabase db = db();
		android.database.Cursor cursor = db.rawQuery("SELECT " + columns + " FROM " + table + " ORDER BY ID", null);
		while (cursor.moveToNext()) {
			StringBuilder row = new StringBuilder();
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				row.append(i == 0 ? "" : " ").append(cursor.getColumnName(i)).append('=').append(cursor.getString(i));
			}
			rows.add(row.toString());
		}
		cursor.close();
		db.close();
		return rows;
	}
}
