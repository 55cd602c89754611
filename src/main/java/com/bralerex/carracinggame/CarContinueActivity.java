/*
 * Runs a resumed lane-dodging race on a SurfaceView. The player's car sits near the bottom while
 * three traffic cars, the road background and roadside trees scroll down, and the player steers by
 * tilting or tapping. The view's onDraw is both renderer and game loop: it switches on the shared
 * static running flag between play, pause and a crash animation, and calls update() to advance
 * positions before asking for the next frame with invalidate(). On its first play frame it reads
 * the best stored score from SCORES1 to decide which cars are already unlocked, then lays the last
 * continue1 row over the default positions and speeds. The back-key dialog and crash() both write
 * the whole state back as a new continue1 row before leaving for Page1 or Crash.
 */
package com.bralerex.carracinggame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import java.util.Random;

/**
 * Owns the media players, the sensor registration and all game state as fields, which the inner
 * CarView reads and writes directly; its static fields are shared by every instance and are reset
 * by each new CarView.
 */
@SuppressLint("WrongCall")
public class CarContinueActivity extends Activity {
	public String name;
	/**
	 * Highest score in SCORES1 as last read; the queries order by score, so moveToLast lands on
	 * the best one.
	 */
	public int lastscore;
	/**
	 * Top-left corners of the three traffic cars and of the player (xp, yp). Car 1 also carries
	 * the fuel can and car 2 the coin, and every car is drawn carwidth by carheight.
	 */
	public int x1, y1, x2, y2, x3, y3, xp, yp;
	/**
	 * Per-frame pixel steps: speed moves traffic, backspeed scrolls the background, trees and
	 * bushes, and the two boost values add to each while boost is on.
	 */
	public int speed, backspeed, speedcarboost, speedbackboost;
	public Sensor sensor; // get accelerometer sensor
	/**
	 * Static, so every instance of this activity shares it; onStart assigns it before registering
	 * the listener.
	 */
	public static SensorManager sensorservice;
	public int mode, car, init = 0;
	/**
	 * position is the last accelerometer x reading, written by mySensorEventListener and read on
	 * each play frame to steer; tempx and tempy hold the last touch point.
	 */
	public float position, tempx, tempy;
	/**
	 * coin counts passes of car 2 from 0 to 8, and the coin is shown only at 8; scrx and scry
	 * place the floating score or speed-up popup.
	 */
	public int dx2, dy2, coin = 0, scry;
	/**
	 * scrval picks which popup bitmap onDraw shows: 0 none, 1 score100, 2 score200, 3 score500, 4
	 * speedup.
	 */
	int scrx, scrval;
	/**
	 * speedcount counts passes of car 3 and triggers a speed step in update() at 4; firecount
	 * alternates the two flame sizes while boosting.
	 */
	public int speedcount = 0, firecount = 0;
	public int bh_x, bh_y, bh_x2, bh_y2;
	/**
	 * tx1 to tx4 with t_y1 to t_y4 place the left column of trees, and tx5 to tx8 with t_y5 to
	 * t_y8 the right column; each runningtree method moves one left-right pair.
	 */
	public int tx1, tx2, tx3, tx4, tx5, tx6, tx7, tx8, t_y1, t_y2, t_y3, t_y4,
			t_y5, t_y6, t_y7, t_y8;
	/**
	 * running is 0 while playing, 1 while paused or while the exit dialog is open, and 2 during
	 * the crash animation. crashside records which way the player spins and crashcount counts its
	 * frames. spd is the speed step chosen by screen height.
	 */
	public static int running = 0, crashside = 0, crashcount = 0, spd = 0;
	/**
	 * b1 to b4 and b_1 to b_4 bound the two stacked background tiles. fuelx is fuel used: it grows
	 * 5 per passed car, and the run ends at 90. fuelval grows 10 per pass of car 2 and turns car 1
	 * into a fuel can at 20. level shortens the gap between respawned cars.
	 */
	public int b1, b2, b3, b4, b_1, b_2, b_3, b_4, continuegame, fuelval,
			fuelx, level, templevel, crash, score;
	/**
	 * Per-car unlock state: 0 locked, 1 unlock banner on screen, 2 already unlocked.
	 */
	public int car2locked = 0, car3locked = 0, car4locked = 0;
	/**
	 * carwidth and carheight size every car, with carheight about 5/3 of carwidth; dist is the
	 * base spacing between traffic cars and equals the screen height.
	 */
	public int carwidth, carheight, dist;
	/**
	 * height_ is minus the screen height, the starting top of the second background tile.
	 */
	private int width, height, height_;
	public int i;
	public boolean boostval = false;

	// for bitmap
	Bitmap bmp1, bmp2, bmp3, player, speedup, coinbmp, pause, pause1, score100,
			score200, score500, tree1, tree2, newcarunlocked;
	Bitmap back1, back2, back3, fire, fire2, boost, boost1, fuelbar1, fuelbar2,
			fuel, lft, rght;

	// for rect
	Rect rec1, rec2, rec3, rectplayer, scorerect, rectpause, rectpause1,
			speedrect, firerect, firerect2, right, left;
	Rect fuelbar_1, fuelbar_2, boost_1, newcarunlockedrect;
	Rect rectback1, rectback2, treerect, treerect1, treerect2, treerect3,
			treerect4, treerect5, treerect6, treerect7, bushrect, bushrect2;
	public int unlockedx, unlockedy;
	MediaPlayer mpcar, mpboost, mpeffect, mpfuel, mpcarpass, mpcrash;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The view is created here, but its first-frame setup waits for onDraw, when its measured
		// size is known.
		setContentView(new CarView(this));
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Each player is created once and released in onDestroy; the engine and effect loops start
		// at once.
		mpfuel = MediaPlayer.create(getApplicationContext(), R.raw.fuel);
		mpboost = MediaPlayer.create(getApplicationContext(), R.raw.carsound);
		mpcar = MediaPlayer.create(getApplicationContext(), R.raw.carsound);
		mpcarpass = MediaPlayer
				.create(getApplicationContext(), R.raw.bypass);
		mpcrash = MediaPlayer.create(getApplicationContext(), R.raw.crash);
		mpeffect = MediaPlayer.create(getApplicationContext(), R.raw.formula_1);

		mpcar.start();
		if (!mpcar.isLooping()) {
			mpcar.setLooping(true);
		}

		mpeffect.start();
		if (!mpeffect.isLooping()) {
			mpeffect.setLooping(true);
		}

	}

	// controlling activity lifecycle
	@Override
	protected void onStart() {
		super.onStart();
		mpcar.start();
		if (!mpcar.isLooping()) {
			mpcar.setLooping(true);
		}

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Extras are read only when present; on the first play frame the last continue1 row, if
		// there is one, overwrites car and mode again.
		if (getIntent().hasExtra("car")) {
			Bundle b = getIntent().getExtras();
			car = b.getInt("car");
			mode = b.getInt("mode");
		}

		sensorservice = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		sensor = sensorservice.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		if (sensor != null) {
			sensorservice.registerListener(mySensorEventListener, sensor,
					SensorManager.SENSOR_DELAY_GAME);
		} else {

			// Without an accelerometer, position stays 0, so onDraw never steers by tilt and only
			// taps move the car.
			position = 0;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Sounds pause with the activity. onStart restarts only the engine loop; the others
		// restart when gameplay calls start() on them again.
		mpfuel.pause();
		mpcar.pause();
		mpboost.pause();
		mpcrash.pause();
		mpeffect.pause();
	}

	// Stops the tilt updates that onStart registers.
	@Override
	protected void onStop() {
		super.onStop();
		sensorservice.unregisterListener(mySensorEventListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mpfuel.release();
		mpboost.release();
		mpcar.release();
		mpcarpass.release();
		mpcrash.release();
		mpeffect.release();

	}

	@SuppressLint({ "WrongCall", "DrawAllocation" })
	public class CarView extends SurfaceView implements View.OnTouchListener {

		// The unlock checks in onDraw use these fields; the first-frame setup declares local db
		// and cr of the same names, which hide them inside that block.
		SQLiteDatabase db;
		Cursor cr;
		final String DBNAME = "carrace";
		// Schema for saved games. Its column order fixes the cursor indexes used when restoring,
		// with index 0 being ID.
		final String stmt = "CREATE TABLE IF NOT EXISTS continue1 ( ID INTEGER PRIMARY KEY AUTOINCREMENT, CRASH INTEGER,SCORE INTEGER,LEVEL INTEGER,FUELX INTEGER,FUELVAL INTEGER,SPEED INTEGER,BACKSPEED INTEGER,SPEEDCARBOOST INTEGER,SPEEDBACKBOOST INTEGER,X1 INTEGER,Y1 INTEGER,X2 INTEGER,Y2 INTEGER,X3 INTEGER,Y3 INTEGER,XP INTEGER,YP INTEGER,B2 INTEGER,B4 INTEGER,B_2 INTEGER,BACKGROUND INTEGER, CAR INTEGER);";

		public CarView(Context context) {
			super(context);

			// Used only to pick a lane for each respawned car.
			rnd = new Random();
			holder = getHolder();
			// Only surfaceCreated acts: it locks the surface canvas and runs one onDraw on it, and
			// onDraw ends by calling invalidate() to ask for the next frame.
			holder.addCallback(new SurfaceHolder.Callback() {

				@Override
				public void surfaceDestroyed(SurfaceHolder holder) {

				}

				@Override
				public void surfaceCreated(SurfaceHolder holder) {
					Canvas c = holder.lockCanvas(null);
					onDraw(c);
					holder.unlockCanvasAndPost(c);
				}

				@Override
				public void surfaceChanged(SurfaceHolder holder, int format,
						int width, int height) {

				}

			});

			p = new Paint();

			// Traffic sprites. bmp3 always draws car 3, while car 1 and car 2 swap to the fuel and
			// coin bitmaps.
			bmp1 = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.car_2);
			bmp2 = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.car_3);
			bmp3 = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.car_1);
			pause = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.pause);
			pause1 = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.play);
			speedup = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.speedup);
			newcarunlocked = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.carunlocked1);
			boost = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.boostoff);
			boost1 = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.booston);
			fuel = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.fuel);
			fuelbar2 = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.rect2);
			fuelbar1 = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.fuel_tank_empty_new);
			back1 = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.desert);
			fire = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.fire_2);
			score100 = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.score100);
			score200 = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.score200);
			score500 = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.score500);
			tree1 = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.palm_tree_forest);
			tree2 = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.palm_tree_flipped);
			coinbmp = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.coins);

			// These statics outlive any one view, so each new view resets them.
			running = 0;

			crashside = 0;
			crashcount = 0;
			score = 0;
			crash = 0;
		}

		// Runs one frame for the current running state. State 0 draws, checks unlocks, popups,
		// tilt steering and collisions, then either starts the crash (state 2) or calls update().
		// State 1 redraws the last rectangles unchanged. State 2 spins the player out for 101
		// frames and then calls crash().
		@Override
		protected void onDraw(Canvas c) {
			super.onDraw(c);
			if (running == 0) {
				setBackgroundColor(Color.BLACK);
				p.setColor(Color.WHITE);
				// The measured size is read on each play frame, and height_ follows it.
				width = getMeasuredWidth();
				height = getMeasuredHeight();
				height_ = -height;
				// One-time setup on the first play frame: defaults from the screen size first,
				// then saved values over them.
				if (init == 0) {
					car2locked = 0;
					car3locked = 0;
					car4locked = 0;
					SQLiteDatabase db = openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE, null);
					db.execSQL("CREATE TABLE IF NOT EXISTS SCORES1 ( ID INTEGER PRIMARY KEY AUTOINCREMENT, NAME TEXT, SCORE INTEGER);");

					// Ordering by score puts the best score last, so moveToLast reads the highest;
					// an empty table leaves all three cars locked.
					Cursor cr = db.query("SCORES1", null, null, null, null, null,
							"score");

					if (cr.moveToLast()) {
						lastscore = cr.getInt(2);
						// Cars already unlocked by an earlier best are marked 2 so that no banner
						// shows for them; for example, a best of 22000 unlocks car 2 and car 3 but
						// not car 4.
						if (lastscore >= 30000) {
							car4locked = 2;
							car3locked = 2;
							car2locked = 2;
						} else if (lastscore >= 20000) {
							car3locked = 2;
							car2locked = 2;
						} else if (lastscore >= 15000) {
							car2locked = 2;
						}
					}
					cr.close();
					db.close();
					p.setTypeface(Typeface.createFromAsset(getAssets(),
							"scorefont.ttf"));
					dist = height;
					level = 50;
					fuelval = 0;
					fuelx = 0;
					b1 = 0;
					b2 = 0;
					b3 = width;
					b4 = height;
					b_1 = 0;
					b_2 = height_;
					b_3 = width;
					b_4 = 0;
					speedcount = 0;
					speedcarboost = 0;
					speedbackboost = 0;
					// Screen height picks the base speeds. For example, height 800 falls in the
					// middle band and gives speed 5, backspeed 9 and speed step spd 2.
					if (height < 700) {
						speed = 3;
						backspeed = 6;
						spd = 1;
					} else if (height >= 700 && height < 1000) {
						speed = 5;
						backspeed = 9;
						spd = 2;
					} else if (height >= 1000) {
						speed = 7;
						backspeed = 11;
						spd = 3;
					}
					// For example, width 480 gives carwidth 80 and carheight 80 + 53 = 133.
					carwidth = width / 6;
					carheight = carwidth + (carwidth * 2 / 3);
					// The player starts in the right lane, 30 px above the bottom edge.
					xp = width * 3 / 5;
					yp = height - carheight - 30;
					y1 = 0;
					// Traffic starts one screen apart in the left lane: y1 at 0, y2 at -height, y3
					// at -2*height.
					y2 = -dist;
					y3 = -(dist * 2);
					x1 = width * 1 / 5 + 10;
					x2 = width * 1 / 5 + 10;
					x3 = width * 1 / 5 + 10;
					dx2 = -70;
					dy2 = -100;
					// -100 keeps the popup off screen until scrval is set.
					scrx = -100;
					scry = -100;
					scrval = 0;
					bh_x = -10;
					bh_y = -100;
					tx1 = -10;
					// Trees start a quarter screen apart, at 1/8, 3/8, 5/8 and 7/8 of the height.
					t_y1 = height * 1 / 8;
					tx2 = -10;
					t_y2 = height * 3 / 8;
					tx3 = -10;
					t_y3 = height * 5 / 8;
					tx4 = -10;
					t_y4 = height * 7 / 8;
					// The right column and its bush start at 3/5 of the width.
					bh_x2 = width * 3 / 5;
					bh_y2 = -100;
					tx5 = width * 3 / 5;
					t_y5 = height * 1 / 8;
					tx6 = width * 3 / 5;
					t_y6 = height * 3 / 8;
					tx7 = width * 3 / 5;
					t_y7 = height * 5 / 8;
					tx8 = width * 3 / 5;
					t_y8 = height * 7 / 8;
					running = 0;
					crashside = 0;
					crashcount = 0;
					init = 1;

					// restore the last saved game state
					db = openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE, null);
					db.execSQL("CREATE TABLE IF NOT EXISTS SCORES1 ( ID INTEGER PRIMARY KEY AUTOINCREMENT, NAME TEXT, SCORE INTEGER);");
					// With no selection or order, moveToLast takes the last row the query returns;
					// each save appends a new row rather than updating one.
					cr = db.query("continue1", null, null, null, null, null,
							null);

					if (cr.moveToLast()) {
						// Indexes follow the continue1 column order, with 0 being ID. Adding or
						// reordering a column in the schema shifts every index here.
						crash = cr.getInt(1);
						score = cr.getInt(2);
						level = cr.getInt(3);
						fuelx = cr.getInt(4);
						fuelval = cr.getInt(5);
						speed = cr.getInt(6);
						backspeed = cr.getInt(7);
						speedcarboost = cr.getInt(8);
						speedbackboost = cr.getInt(9);
						x1 = cr.getInt(10);
						y1 = cr.getInt(11);
						x2 = cr.getInt(12);
						y2 = cr.getInt(13);
						x3 = cr.getInt(14);
						y3 = cr.getInt(15);
						xp = cr.getInt(16);
						yp = cr.getInt(17);
						// Only the top edges b2, b4 and b_2 are saved. b1, b3, b_1, b_3 and b_4
						// keep their defaults, and back() recomputes b_4 on the next step.
						b2 = cr.getInt(18);
						b4 = cr.getInt(19);
						b_2 = cr.getInt(20);
						mode = cr.getInt(21);
						car = cr.getInt(22);
					}
					cr.close();
					db.close();

					// An unknown car value falls back to the car1big bitmap, just as an unknown
					// mode falls back to the desert background.
					if (car == 1) {
						player = BitmapFactory.decodeResource(this.getResources(),
								R.drawable.car1big);
					} else if (car == 2) {
						player = BitmapFactory.decodeResource(this.getResources(),
								R.drawable.car2big);
					} else if (car == 3) {
						player = BitmapFactory.decodeResource(this.getResources(),
								R.drawable.car3big);
					} else if (car == 4) {
						player = BitmapFactory.decodeResource(this.getResources(),
								R.drawable.neon_1);

					} else {
						player = BitmapFactory.decodeResource(this.getResources(),
								R.drawable.car1big);
					}

					if (mode == 1) {

						back1 = BitmapFactory.decodeResource(this.getResources(),
								R.drawable.desert);
					} else if (mode == 2) {
						back1 = BitmapFactory.decodeResource(this.getResources(),
								R.drawable.forest_bg);
					} else if (mode == 3) {
						back1 = BitmapFactory.decodeResource(this.getResources(),
								R.drawable.city_night_with_objects);
					} else {
						back1 = BitmapFactory.decodeResource(this.getResources(),
								R.drawable.desert);
					}
				}

				// rectangle icons
				treerect = new Rect(tx1, t_y1, tx1 + (width * 2 / 5), t_y1
						+ tree1.getHeight());
				treerect1 = new Rect(tx2, t_y2, tx2 + (width * 2 / 5), t_y2
						+ tree1.getHeight());
				treerect2 = new Rect(tx3, t_y3, tx3 + (width * 2 / 5), t_y3
						+ tree1.getHeight());
				treerect3 = new Rect(tx4, t_y4, tx4 + (width * 2 / 5), t_y4
						+ tree1.getHeight());

				bushrect = new Rect(bh_x, bh_y, bh_x + (width * 2 / 5), bh_y
						+ tree1.getHeight());
				treerect4 = new Rect(tx5, t_y5, tx5 + (width * 2 / 5), t_y5
						+ tree1.getHeight());
				treerect5 = new Rect(tx6, t_y6, tx6 + (width * 2 / 5), t_y6
						+ tree1.getHeight());
				treerect6 = new Rect(tx7, t_y7, tx7 + (width * 2 / 5), t_y7
						+ tree1.getHeight());
				treerect7 = new Rect(tx8, t_y8, tx8 + (width * 2 / 5), t_y8
						+ tree1.getHeight());

				bushrect2 = new Rect(bh_x2, bh_y2, bh_x2 + (width * 2 / 5),
						bh_y2 + tree1.getHeight());

				// The boost and pause buttons sit in the bottom corners, about 95 and 100 px wide;
				// onTouchEvent tests the same bounds.
				boost_1 = new Rect(width - 100, height - 100, width - 5, height);
				fuelbar_1 = new Rect(width - 95, 30, width - 5, 80);
				// The fuel bar's right edge pulls left as fuelx grows. With width 480 it spans 390
				// to 473 at fuelx 0 and 390 to 428 at fuelx 45, and it reaches the left edge near
				// fuelx 83.
				fuelbar_2 = new Rect(width - 90, 45, width - (fuelx + 7), 75);
				rectpause = new Rect(5, height - 100, 105, height);
				rec1 = new Rect(x1, y1, x1 + carwidth, y1 + carheight);
				rec2 = new Rect(x2, y2, x2 + carwidth, y2 + carheight);
				rec3 = new Rect(x3, y3, x3 + carwidth, y3 + carheight);
				rectplayer = new Rect(xp, yp, xp + carwidth,
						yp + carheight);
				// The score popups are 50 by 30 px; the speed-up popup is 100 by 100 px and
				// centred on scrx.
				scorerect = new Rect(scrx, scry, scrx + 50, scry + 30);
				speedrect = new Rect(scrx - 50, scry, scrx + 50, scry + 100);
				// Two flame boxes under the player, 10 and 20 px tall, so that alternating them
				// makes the flame flicker.
				firerect = new Rect(xp + 10, yp + carheight, xp + 70, yp
						+ carheight + 10);
				firerect2 = new Rect(xp + 10, yp + carheight, xp + 70, yp
						+ carheight + 20);
				rectback1 = new Rect(b1, b2, b3, b4);
				rectback2 = new Rect(b_1, b_2, b_3, b_4);
				c.drawBitmap(back1, null, rectback1, null);
				c.drawBitmap(back1, null, rectback2, null);

				c.drawBitmap(player, null, rectplayer, null);
				// Car 1 shows as a fuel can once fuelval reaches 20, and car 2 shows as a coin
				// when coin is 8; the pickup tests below use the same conditions.
				if (fuelval >= 20) {
					c.drawBitmap(fuel, null, rec1, null);// fuel
				} else {
					c.drawBitmap(bmp1, null, rec1, null);
				}
				if (coin >= 8) {
					c.drawBitmap(coinbmp, null, rec2, null);
				} else {
					c.drawBitmap(bmp2, null, rec2, null);
				}
				c.drawBitmap(bmp3, null, rec3, null);

				// Trees and bushes are drawn only in mode 2, although they scroll in every mode.
				if (mode == 2) {
					c.drawBitmap(tree1, null, bushrect, null);
					c.drawBitmap(tree1, null, treerect, null);
					c.drawBitmap(tree1, null, treerect1, null);
					c.drawBitmap(tree1, null, treerect2, null);
					c.drawBitmap(tree1, null, treerect3, null);
					c.drawBitmap(tree2, null, bushrect2, null);
					c.drawBitmap(tree2, null, treerect4, null);
					c.drawBitmap(tree2, null, treerect5, null);
					c.drawBitmap(tree2, null, treerect6, null);
					c.drawBitmap(tree2, null, treerect7, null);
				}

				c.drawBitmap(fuelbar1, null, fuelbar_1, null);
				c.drawBitmap(fuelbar2, null, fuelbar_2, null);
				c.drawBitmap(pause, null, rectpause, null);

				// firecount flips on every frame, so the flame alternates between its short and
				// tall boxes.
				if (boostval) {
					c.drawBitmap(boost1, null, boost_1, null);
					if (firecount == 0) {
						c.drawBitmap(fire, null, firerect, null);
						firecount = 1;
					} else {
						c.drawBitmap(fire, null, firerect2, null);
						firecount = 0;
					}

				} else {
					c.drawBitmap(boost, null, boost_1, null);
				}

				// The red copy sits a little lower than the yellow one (44 px against 40 px at
				// height 800), which gives the score a shadow.
				p.setColor(Color.RED);
				p.setTextSize(20);
				c.drawText("score " + score, 0, height / 18, p);

				p.setColor(Color.YELLOW);
				p.setTextSize(20);
				c.drawText("score " + score, 0, height / 20, p);

				// Compares the live score with the best stored score. The banner starts (state 1)
				// only when this run is the first to cross the threshold, and it appears at
				// mid-screen. The highest threshold is tested first, and only for a car whose
				// flag is still 0.
				if (score >= 30000 && car4locked == 0) {

					db = openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE, null);
					db.execSQL(stmt);

					cr = db.query("SCORES1", null, null, null, null, null,
							"score");
					// With no rows in SCORES1, moveToLast fails and the flag stays 0, so the check
					// runs again on the next frame.
					if (cr.moveToLast()) {
						lastscore = cr.getInt(2);
						if (lastscore >= 30000) {
							car4locked = 2;
						} else {
							car4locked = 1;
							unlockedy = height / 2;
							unlockedx = width * 1 / 3;
						}

					}
					cr.close();
					db.close();

				} else if (score >= 20000 && car3locked == 0) {
					db = openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE, null);
					db.execSQL(stmt);

					cr = db.query("SCORES1", null, null, null, null, null,
							"score");
					if (cr.moveToLast()) {
						lastscore = cr.getInt(2);
						if (lastscore >= 20000) {
							car3locked = 2;
						} else {
							car3locked = 1;
							unlockedy = height / 2;
							unlockedx = width * 1 / 3;
						}

					}
					cr.close();
					db.close();

				} else if (score >= 15000 && car2locked == 0) {

					db = openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE, null);
					db.execSQL(stmt);

					cr = db.query("SCORES1", null, null, null, null, null,
							"score");
					if (cr.moveToLast()) {
						lastscore = cr.getInt(2);
						if (lastscore >= 15000) {
							car2locked = 2;
						} else {
							car2locked = 1;
							unlockedy = height / 2;
							unlockedx = width * 1 / 3;
						}

					}
					cr.close();
					db.close();
				}
				// Only one banner plays at a time, checked from car 2 upward. It rises 2 px a
				// frame from mid-screen, so at height 800 it stays about 200 frames before the
				// flag becomes 2.
				if (car2locked == 1) {
					newcarunlockedrect = new Rect(unlockedx, unlockedy, unlockedx
							+ (width * 2 / 6), unlockedy + (height * 2 / 10));
					c.drawBitmap(newcarunlocked, null, newcarunlockedrect, null);
					unlockedy = unlockedy - 2;
					if (unlockedy < 0) {
						car2locked = 2;
						unlockedy = -10;
					}
				} else if (car3locked == 1) {
					newcarunlockedrect = new Rect(unlockedx, unlockedy, unlockedx
							+ (width * 2 / 6), unlockedy + (height * 2 / 10));
					c.drawBitmap(newcarunlocked, null, newcarunlockedrect, null);
					unlockedy = unlockedy - 2;
					if (unlockedy < 0) {
						car3locked = 2;
						unlockedy = -10;
					}
				} else if (car4locked == 1) {
					newcarunlockedrect = new Rect(unlockedx, unlockedy, unlockedx
							+ (width * 2 / 6), unlockedy + (height * 2 / 10));
					c.drawBitmap(newcarunlocked, null, newcarunlockedrect, null);
					unlockedy = unlockedy - 2;
					if (unlockedy < 0) {
						car4locked = 2;
						unlockedy = -10;
					}
				}

				// The +100 popup moves up-left 5 px a frame, and the +200 and +500 popups move
				// up-right. Each is parked at -100 once it leaves the top or a side. The speed-up
				// popup only rises, 1 px a frame.
				if (scrval == 1) {
					c.drawBitmap(score100, null, scorerect, null);
					scrx = scrx - 5;
					scry = scry - 5;
					if (scrx < -50 || scry <= 0) {
						scrx = -100;
						scry = -100;
						scrval = 0;
					}
				} else if (scrval == 2) {
					c.drawBitmap(score200, null, scorerect, null);
					scrx = scrx + 5;
					scry = scry - 5;
					if (scrx > width || scry <= 0) {
						scrx = -100;
						scry = -100;
						scrval = 0;
					}

				} else if (scrval == 3) {
					c.drawBitmap(score500, null, scorerect, null);
					scrx = scrx + 5;
					scry = scry - 5;
					if (scrx > width || scry <= 0) {
						scrx = -100;
						scry = -100;
						scrval = 0;
					}
				} else if (scrval == 4) {
					c.drawBitmap(speedup, null, speedrect, null);
					scrx = scrx;
					scry = scry - 1;
					if (scrx > width || scry <= 0) {
						scrx = -100;
						scry = -100;
						scrval = 0;
					}
				}

				// tilt sensor steers the player
				if (position < 0 && xp <= width * 3 / 5) {

					// For example, a reading of 1.5 moves the car 9 px left and -1.5 moves it 9 px
					// right. The bounds are tested before the move, so the car can pass them by
					// one step.
					xp = xp - (int) (position * 6);
				} else if (position > 0 && xp >= (width * 1 / 5) + 10) {
					xp = xp - (int) (position * 6);
				}

				// player with fuel
				if (xp <= x1 + carwidth && xp + carwidth >= x1 && yp <= y1
						+ carheight && yp + carheight >= y1 && fuelval >= 20) {

					// A pickup restores the engine and effect sounds, pauses the low-fuel loop,
					// empties fuelx and fuelval, and respawns car 1 behind car 3 in a random lane
					// for 10 points.
					scrval = 2;
					scrx = xp;
					scry = yp;

					mpcar.start();
					mpeffect.start();
					mpfuel.pause();
					if (boostval) {
						mpboost.start();
					}

					fuelval = 0;
					fuelx = 0;
					// Respawn spacing: with dist 800 and level 50 the car lands 750 px above car
					// 3; each speed step raises level by 10 and closes the gap.
					y1 = y3 - (dist - level);

					score = score + 10;

					// nextInt(3) yields 0 to 2, which map to the three lanes; with width 480 that
					// gives x = 96, 192 or 288. Here lane 0 is width/5 exactly, while firstcar
					// adds 10.
					x1 = rnd.nextInt(3);
					if (x1 == 0) {
						x1 = width * 1 / 5;
					} else if (x1 == 1) {
						x1 = width * 2 / 5;
					} else if (x1 == 2) {
						x1 = width * 3 / 5;
					}
				}

				// player with coin
				if (xp <= x2 + carwidth && xp + carwidth >= x2 && yp <= y2
						+ carheight && yp + carheight >= y2 && coin >= 8) {
					// A coin is worth 500 points and respawns car 2 behind car 1, with coin reset
					// so that the count starts over.
					scrval = 3;
					scrx = xp;
					scry = yp;
					score = score + 500;

					coin = 0;
					y2 = y1 - (dist - level);
					x2 = rnd.nextInt(3);

					if (x2 == 0)
						x2 = width * 1 / 5;
					else if (x2 == 1)
						x2 = width * 2 / 5;
					else if (x2 == 2)
						x2 = width * 3 / 5;
				}

				// player with car
				if ((xp <= x1 + carwidth - 10) && (xp + carwidth - 10 >= x1)
						&& (yp <= y1 + carheight - 20)
						&& (yp + carheight - 20 >= y1)
						|| ((xp <= x2 + carwidth - 10) && xp + carwidth - 10 >= x2
								&& (yp <= y2 + carheight - 20)
								&& (yp + carheight - 20 >= y2))
						|| ((xp <= x3 + carwidth - 10) && xp + carwidth - 10 >= x3
								&& (yp <= y3 + carheight - 20)
								&& (yp + carheight - 20 >= y3)) || (fuelx >= 90)) {

					// The hit test trims 10 px horizontally and 20 px vertically from the overlap,
					// so grazing a car does not count; an empty tank (fuelx 90) takes the same
					// branch. Boost is cleared so the crash frames move at base speed.
					speedcarboost = 0;
					speedbackboost = 0;
					// Each on-screen car (y > 0) is pushed 10 px away from the player, and
					// crashside records whether the player was to its right (1) or left (2). When
					// several cars are tested, the last one sets crashside.
					if (xp > x1 && y1 > 0) {
						crashside = 1;
						x1 = x1 - 10;
					} else if (xp < x1 & y1 > 0) {
						crashside = 2;
						x1 = x1 + 10;
					}
					if (xp > x2 && y2 > 0) {
						crashside = 1;
						x2 = x2 - 10;
					} else if (xp < x2 & y2 > 0) {
						crashside = 2;
						x2 = x2 + 10;

					}

					if (xp > x3 && y3 > 0) {
						crashside = 1;
						x3 = x3 - 10;
					} else if (xp < x3 & y3 > 0) {
						crashside = 2;
						x3 = x3 + 10;

					}
					// An empty tank skips the spin-out and ends the run at once; the return stops
					// this frame before anything else is drawn or scheduled.
					if (fuelx >= 90) {
						crash();
						return;

					} else {
						mpcar.pause();
						mpeffect.pause();
						mpboost.pause();
						mpcarpass.pause();
						mpcrash.start();
					}

					// State 2 begins here, and crashcount restarts so that the spin angle and
					// frame count start from 0.
					running = 2;
					crashcount = 0;
					invalidate();
				} else {
					// Positions advance only after this frame's collision tests, so the next frame
					// tests the moved objects.
					update();
					invalidate();
				}

			} else if (running == 1) {

				// Paused: the rectangles from the last play or crash frame are redrawn as they
				// are, so nothing moves; the pause button shows the play bitmap.
				c.drawBitmap(back1, null, rectback1, null);
				c.drawBitmap(back1, null, rectback2, null);
				if (coin >= 8) {
					c.drawBitmap(coinbmp, null, rec2, null);
				} else {
					c.drawBitmap(bmp2, null, rec2, null);
				}
				if (fuelval >= 20) {
					c.drawBitmap(fuel, null, rec1, null);
				} else {
					c.drawBitmap(bmp1, null, rec1, null);
				}
				c.drawBitmap(bmp3, null, rec3, null);
				c.drawBitmap(player, null, rectplayer, null);

				if (mode == 2) {
					c.drawBitmap(tree1, null, bushrect, null);
					c.drawBitmap(tree1, null, treerect, null);
					c.drawBitmap(tree1, null, treerect1, null);
					c.drawBitmap(tree1, null, treerect2, null);
					c.drawBitmap(tree1, null, treerect3, null);
					c.drawBitmap(tree2, null, bushrect2, null);
					c.drawBitmap(tree2, null, treerect4, null);
					c.drawBitmap(tree2, null, treerect5, null);
					c.drawBitmap(tree2, null, treerect6, null);
					c.drawBitmap(tree2, null, treerect7, null);
				}

				c.drawBitmap(pause1, null, rectpause, null);
				c.drawBitmap(fuelbar1, null, fuelbar_1, null);
				c.drawBitmap(fuelbar2, null, fuelbar_2, null);

				if (boostval) {
					c.drawBitmap(boost1, null, boost_1, null);
				} else {
					c.drawBitmap(boost, null, boost_1, null);
				}

				p.setColor(Color.RED);
				p.setTextSize(20);
				c.drawText("score " + score, 0, height / 18, p);

				p.setColor(Color.YELLOW);
				p.setTextSize(20);
				c.drawText("score " + score, 0, height / 20, p);

			} else if (running == 2) {

				// The background and trees stop. Tree sizes now come from the bitmap size, and
				// bushes use a fixed 130 by 150 px instead of screen fractions.
				backspeed = 0;
				speedbackboost = 0;

				// rectangle icons
				treerect = new Rect(tx1, t_y1, tx1 + tree1.getWidth() - 10,
						t_y1 + tree1.getHeight());
				treerect1 = new Rect(tx2, t_y2, tx2 + tree1.getWidth() - 10,
						t_y2 + tree1.getHeight());
				treerect2 = new Rect(tx3, t_y3, tx3 + tree1.getWidth() - 10,
						t_y3 + tree1.getHeight());
				treerect3 = new Rect(tx4, t_y4, tx4 + tree1.getWidth() - 10,
						t_y4 + tree1.getHeight());

				treerect4 = new Rect(tx5, t_y5, tx5 + tree1.getWidth() - 10,
						t_y5 + tree1.getHeight());
				treerect5 = new Rect(tx6, t_y6, tx6 + tree1.getWidth() - 10,
						t_y6 + tree1.getHeight());
				treerect6 = new Rect(tx7, t_y7, tx7 + tree1.getWidth() - 10,
						t_y7 + tree1.getHeight());
				treerect7 = new Rect(tx8, t_y8, tx8 + tree1.getWidth() - 10,
						t_y8 + tree1.getHeight());

				bushrect = new Rect(bh_x, bh_y, bh_x + 130, bh_y + 150);
				bushrect2 = new Rect(bh_x2, bh_y2, bh_x2 + 130, bh_y2 + 150);
				boost_1 = new Rect(width - 100, height - 100, width - 5, height);
				fuelbar_1 = new Rect(width - 95, 30, width - 5, 80);
				fuelbar_2 = new Rect(width - 90, 45, width - (fuelx + 7), 75);
				rectpause = new Rect(5, height - 100, 105, height);
				rec1 = new Rect(x1, y1, x1 + carwidth, y1 + carheight);
				rec2 = new Rect(x2, y2, x2 + carwidth, y2 + carheight);
				rec3 = new Rect(x3, y3, x3 + carwidth, y3 + carheight);
				rectplayer = new Rect(xp, yp, xp + carwidth,
						yp + carheight);

				firerect = new Rect(xp + 10, yp + carheight, xp + 70, yp
						+ carheight + 10);
				firerect2 = new Rect(xp + 10, yp + carheight, xp + 70, yp
						+ carheight + 20);
				rectback1 = new Rect(b1, b2, b3, b4);
				rectback2 = new Rect(b_1, b_2, b_3, b_4);
				c.drawBitmap(back1, null, rectback1, null);
				c.drawBitmap(back1, null, rectback2, null);
				if (fuelval >= 20) {
					c.drawBitmap(fuel, null, rec1, null);// fuel
				} else {
					c.drawBitmap(bmp1, null, rec1, null);
				}
				if (coin >= 8) {
					c.drawBitmap(coinbmp, null, rec2, null);
				} else {
					c.drawBitmap(bmp2, null, rec2, null);
				}

				// The player drifts 2 px sideways and 3 px up each frame. It is drawn rotated by
				// crashcount degrees around a point near its middle, turning one more degree per
				// frame, in opposite directions for the two crash sides.
				if (crashside == 1) {
					xp = xp + 2;
					yp = yp - 3;
					c.save();
					c.rotate(-crashcount, xp + 50, yp + 100);
					c.drawBitmap(player, null, rectplayer, null);
					c.restore();
				} else {
					xp = xp - 2;
					yp = yp - 3;
					c.save();
					c.rotate((crashcount), xp + 50, yp + 100);
					c.drawBitmap(player, null, rectplayer, null);
					c.restore();
				}

				if (mode == 2) {
					c.drawBitmap(tree1, null, bushrect, null);
					c.drawBitmap(tree1, null, treerect, null);
					c.drawBitmap(tree1, null, treerect1, null);
					c.drawBitmap(tree1, null, treerect2, null);
					c.drawBitmap(tree1, null, treerect3, null);
					c.drawBitmap(tree2, null, bushrect2, null);
					c.drawBitmap(tree2, null, treerect4, null);
					c.drawBitmap(tree2, null, treerect5, null);
					c.drawBitmap(tree2, null, treerect6, null);
					c.drawBitmap(tree2, null, treerect7, null);
				}

				c.drawBitmap(fuelbar1, null, fuelbar_1, null);
				c.drawBitmap(fuelbar2, null, fuelbar_2, null);
				c.drawBitmap(bmp3, null, rec3, null);
				c.drawBitmap(pause, null, rectpause, null);

				if (boostval) {
					c.drawBitmap(boost1, null, boost_1, null);
				} else {
					c.drawBitmap(boost, null, boost_1, null);
				}

				p.setColor(Color.RED);
				p.setTextSize(20);
				c.drawText("score " + score, 0, height / 18, p);

				p.setColor(Color.YELLOW);
				p.setTextSize(20);
				c.drawText("score " + score, 0, height / 20, p);

				// Pickups still work while spinning out, using fixed 85 by 100 hit boxes; fuel is
				// worth 210 points here and a coin 500.
				if (xp <= x1 + 85 && xp + 85 >= x1 && yp <= y1 + 100
						&& yp + 100 >= y1 && fuelval >= 20) {
					mpcar.start();
					mpeffect.start();
					mpfuel.pause();
					if (boostval) {
						mpboost.start();
					}
					score = score + 200;
					fuelval = 0;
					fuelx = 0;
					y1 = y3 - (dist - level);

					score = score + 10;

					x1 = rnd.nextInt(3);
					if (x1 == 0)
						x1 = width * 1 / 5;
					else if (x1 == 1)
						x1 = width * 2 / 5;
					else if (x1 == 2)
						x1 = width * 3 / 5;

				}
				if (xp <= x2 + 85 && xp + 85 >= x2 && yp <= y2 + 100
						&& yp + 100 >= y2 && coin >= 8) {
					coin = 0;
					y2 = y1 - (dist - level);
					x2 = rnd.nextInt(3);
					score = score + 500;
					if (x2 == 0)
						x2 = width * 1 / 5;
					else if (x2 == 1)
						x2 = width * 2 / 5;
					else if (x2 == 2)
						x2 = width * 3 / 5;

				}

				// Traffic now moves up by speed each frame, so the cars recede while the player
				// spins.
				y1 = y1 - speed + speedcarboost;
				y2 = y2 - speed + speedcarboost;
				y3 = y3 - speed + speedcarboost;
				// After 101 frames crashcount passes 100 and crash() ends the run; until then
				// invalidate() keeps the animation going.
				crashcount++;
				if (crashcount > 100) {
					crash();

				} else {
					invalidate();
				}
			}

			// The crash state schedules its own frames above, so only play and pause request one
			// here.
			if (running != 2) {

				invalidate();
			}

		}

		// Advances one play step. It sets the boost extras by screen height, applies a speed step
		// after every fourth pass of car 3 and starts the low-fuel loop. It then scrolls the
		// background, trees and bushes and moves the three cars, which may add score and respawn
		// them.
		public void update() {

			if (boostval) {
				if (height < 700) {
					speedcarboost = 2;
					speedbackboost = 6;
				} else if (height >= 700 && height < 1000) {
					speedcarboost = 4;
					speedbackboost = 8;
				}

				else if (height >= 1000) {
					speedcarboost = 6;
					speedbackboost = 10;
				}
			} else {
				speedcarboost = 0;
				speedbackboost = 0;
			}
			// At height 800 (speed 5, spd 2), the first step gives speed 5 + 2 + 1 = 8 and
			// backspeed 12; from 8 on, each step adds only spd, giving 10, then 12. level grows by
			// 10 only while it is at most dist/3, so with dist 800 it stops at 270.
			if (speedcount == 4 && speed < 8) {
				scrval = 4;
				speed = speed + spd + 1;
				backspeed = backspeed + spd + 1;

				if (level <= dist / 3) {

					level = level + 10;

				}
				speedcount = 0;

			} else if (speedcount == 4 && speed >= 8) {
				scrval = 4;
				speed = speed + spd;
				backspeed = backspeed + spd;

				if (level <= dist / 3) {

					level = level + 10;

				}
				speedcount = 0;

			}
			// From fuelx 50, which is ten passes without refuelling, the fuel warning loops and
			// the engine pauses; a fuel pickup reverses both.
			if (fuelx >= 50) {
				mpfuel.start();
				mpcar.pause();
				if (boostval) {
					mpboost.pause();
				}
				if (!mpfuel.isLooping()) {
					mpfuel.setLooping(true);
				}
			}

			back();
			runningtree1();
			runningtree2();
			runningtree3();
			runningtree4();
			runningbush();
			firstcar();
			secondcar();
			thirdcar();
			invalidate();
		}

		// Moves the first left and right trees down at background speed. When the left one passes
		// the bottom, both restart just above the top, which keeps the pair level.
		public void runningtree1() {
			t_y1 = t_y1 + backspeed + speedbackboost;
			t_y5 = t_y5 + backspeed + speedbackboost;
			if (t_y1 >= height) {
				t_y1 = -tree1.getHeight();
				t_y5 = -tree2.getHeight();
			}

		}

		// Same as runningtree1, for the second pair of trees.
		public void runningtree2() {
			t_y2 = t_y2 + backspeed + speedbackboost;
			t_y6 = t_y6 + backspeed + speedbackboost;
			if (t_y2 >= height) {
				t_y2 = -tree1.getHeight();
				t_y6 = -tree2.getHeight();
			}

		}

		// Same as runningtree1, for the third pair of trees.
		public void runningtree3() {
			t_y3 = t_y3 + backspeed + speedbackboost;
			t_y7 = t_y7 + backspeed + speedbackboost;
			if (t_y3 >= height) {
				t_y3 = -tree1.getHeight();
				t_y7 = -tree2.getHeight();
			}

		}

		// Same as runningtree1, for the fourth pair of trees.
		public void runningtree4() {
			t_y4 = t_y4 + backspeed + speedbackboost;
			t_y8 = t_y8 + backspeed + speedbackboost;
			if (t_y4 >= height) {
				t_y4 = -tree1.getHeight();
				t_y8 = -tree2.getHeight();
			}

		}

		// Same wrap rule for the two bushes, which start 100 px above the screen.
		public void runningbush() {
			bh_y = bh_y + backspeed + speedbackboost;
			bh_y2 = bh_y2 + backspeed + speedbackboost;
			if (bh_y >= height) {
				bh_y = -tree1.getHeight();
				bh_y2 = -tree2.getHeight();
			}

		}

		// Scrolls two screen-high tiles. The first starts at 0 and the second directly above it at
		// -height, and b_4 = b2 keeps the second tile's bottom on the first tile's top. When the
		// second tile's top reaches 0, both snap back to the start layout, which is within one
		// step of where they were; at height 800 and backspeed 9 that takes 89 steps.
		public void back() {

			b2 = b2 + backspeed + speedbackboost;
			b4 = b4 + backspeed + speedbackboost;
			b_2 = b_2 + backspeed + speedbackboost;
			b_4 = b2;
			if (b_2 >= 0) {
				b1 = 0;
				b2 = 0;
				b3 = width;
				b4 = height;

				b_1 = 0;
				b_2 = height_;
				b_3 = width;
				b_4 = 0;

			}

		}

		// p draws all score text, holder is the surface used for the first frame, and rnd picks
		// lanes.
		Paint p;
		private SurfaceHolder holder;
		Random rnd;

		// Handles taps. The boost square toggles boost and its sound, the pause square toggles
		// between states 0 and 1, and taps between the lanes nudge the car 10 px. Returning false
		// declines the rest of each gesture, so each touch acts once, at its down point.
		@Override
		public boolean onTouchEvent(MotionEvent e) {

			tempx = e.getX();
			tempy = e.getY();
			if ((tempx > (width - 100)) && (tempy > (height - 100))
					&& (tempx < (width - 5)) && (tempy < (height))) {// boost_1
				// Boost can change only while playing, not while paused or crashing.
				if (boostval == true && running == 0) {
					mpboost.pause();
					boostval = false;
					invalidate();
				} else if (boostval == false && running == 0) {
					mpboost.start();
					if (!mpboost.isLooping()) {
						mpboost.setLooping(true);
					}

					boostval = true;
					invalidate();
				}
			}

			if ((tempx > (5)) && (tempy > (height - 100))
					&& (tempx < (105)) && (tempy < (height))) {// rectpause
				if (running == 0) {
					mpfuel.pause();
					mpboost.pause();
					mpcar.pause();
					mpeffect.pause();
					running = 1;
					invalidate();
				} else if (running == 1) {
					mpcar.start();
					mpeffect.start();

					running = 0;
					invalidate();
				}
			}
			// Taps in (width/5 + 10, width/2] move the car left and taps in (width/2, 4*width/5]
			// move it right; with width 480 these bands are 107 to 240 and 241 to 384. Taps on the
			// pause square fall left of both bands, so they do not steer.
			if ((tempx > (width * 1 / 5) + 10) && (tempx <= (width / 2))
					&& xp >= width * 1 / 5) {

				xp = xp - 10;

			}
			if ((tempx > (width / 2)) && (tempx <= ((width * 4 / 5)))
					&& (xp <= width * 3 / 5)) {

				xp = xp + 10;

			}

			return false;

		}

		// Moves car 1 down; once its top reaches the bottom edge it counts as passed. A pass
		// scores 100, or 200 with boost, shows a popup at the player, plays the pass sound, uses 5
		// more fuel and respawns the car behind car 3 in a random lane. An uncollected fuel can is
		// lost here, because fuelval resets.
		public void firstcar() {
			// updating y coordinate
			y1 = y1 + speed + speedcarboost;
			if (y1 >= height) {

				if (boostval) {
					scrval = 2;
					score = score + 200;

				} else {
					scrval = 1;
					score = score + 100;

				}
				scrx = xp;
				scry = yp;
				mpcarpass.start();

				y1 = y3 - (dist - level);

				if (fuelval >= 20) {
					fuelval = 0;
				}
				fuelx = fuelx + 5;

				x1 = rnd.nextInt(3);
				if (x1 == 0) {
					x1 = width * 1 / 5 + 10;
				} else if (x1 == 1) {
					x1 = width * 2 / 5;
				} else if (x1 == 2) {
					x1 = width * 3 / 5;
				}
			}
		}

		// Like firstcar, but respawns behind car 1. Each pass also adds 10 to fuelval and 1 to
		// coin, which wraps to 0 past 8, so one trip of car 2 in every nine shows the coin unless
		// it is collected first.
		public void secondcar() {
			// updating y coordinate
			y2 = y2 + speed + speedcarboost;

			if (y2 >= height) {

				if (boostval) {
					scrval = 2;
					score = score + 200;

				} else {
					scrval = 1;
					score = score + 100;

				}
				scrx = xp;
				scry = yp;
				mpcarpass.start();
				y2 = y1 - (dist - level);
				fuelval = fuelval + 10;
				fuelx = fuelx + 5;
				coin = coin + 1;
				if (coin > 8) {
					coin = 0;
				}
				x2 = rnd.nextInt(3);
				if (x2 == 0)
					x2 = width * 1 / 5 + 10;
				else if (x2 == 1)
					x2 = width * 2 / 5;
				else if (x2 == 2)
					x2 = width * 3 / 5;
			}
		}

		// Like firstcar, but respawns behind car 2. Each pass also counts toward speedcount, so
		// every fourth pass of car 3 triggers a speed step in update().
		public void thirdcar() {
			// updating y coordinate
			y3 = y3 + speed + speedcarboost;
			if (y3 >= height) {

				if (boostval) {
					scrval = 2;
					score = score + 200;

				} else {
					scrval = 1;
					score = score + 100;

				}
				scrx = xp;
				scry = yp;
				mpcarpass.start();
				y3 = y2 - (dist - level);
				fuelx = fuelx + 5;
				x3 = rnd.nextInt(3);
				if (x3 == 0)
					x3 = width * 1 / 5 + 10;
				else if (x3 == 1)
					x3 = width * 2 / 5;
				else if (x3 == 2)
					x3 = width * 3 / 5;
				speedcount = speedcount + 1;
			}
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return false;
		}

	}

	/**
	 * Stores only the x axis; the other axes and accuracy changes are ignored.
	 */
	public SensorEventListener mySensorEventListener = new SensorEventListener() {

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			position = event.values[0];
		}

	};

	/**
	 * Back sets running to 1, which freezes the game while the dialog is open. Yes saves and
	 * leaves for Page1; No resumes play. All other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == (KeyEvent.KEYCODE_BACK)) {

			running = 1;

			AlertDialog.Builder al = new AlertDialog.Builder(this);
			al.setMessage("Do u really want to Exit");
			al.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {

					Intent intent;
					intent = new Intent(getApplicationContext(),
							Page1.class);
					// CRASH 0 tells this save apart from the one crash() writes with CRASH 1.
					crash = 0;

					// save the current game state so it can be continued
					SQLiteDatabase db = openOrCreateDatabase("carrace",
							Context.MODE_PRIVATE, null);
					db.execSQL("CREATE TABLE IF NOT EXISTS continue1 ( ID INTEGER PRIMARY KEY AUTOINCREMENT, CRASH INTEGER,SCORE INTEGER,LEVEL INTEGER,FUELX INTEGER,FUELVAL INTEGER,SPEED INTEGER,BACKSPEED INTEGER,SPEEDCARBOOST INTEGER,SPEEDBACKBOOST INTEGER,X1 INTEGER,Y1 INTEGER,X2 INTEGER,Y2 INTEGER,X3 INTEGER,Y3 INTEGER,XP INTEGER,YP INTEGER,B2 INTEGER,B4 INTEGER,B_2 INTEGER,BACKGROUND INTEGER,CAR INTEGER);");
					// Every save appends a row; the loader reads the last row its query returns.
					ContentValues val = new ContentValues();
					val.put("CRASH", crash);
					val.put("SCORE", score);
					val.put("LEVEL", level);
					val.put("FUELX", fuelx);
					val.put("FUELVAL", fuelval);
					val.put("B2", b2);
					val.put("B4", b4);
					val.put("B_2", b_2);
					val.put("SPEED", speed);
					val.put("BACKSPEED", backspeed);
					val.put("SPEEDCARBOOST", speedcarboost);
					val.put("SPEEDBACKBOOST", speedbackboost);
					val.put("X1", x1);
					val.put("Y1", y1);
					val.put("X2", x2);
					val.put("Y2", y2);
					val.put("X3", x3);
					val.put("Y3", y3);
					val.put("XP", xp);
					val.put("YP", yp);
					val.put("BACKGROUND", mode);
					val.put("CAR", car);
					db.insert("continue1", null, val);

					db.close();

					if (mpfuel != null && mpfuel.isPlaying())
						mpfuel.stop();
					if (mpboost != null && mpboost.isPlaying())
						mpboost.stop();
					if (mpcar != null && mpcar.isPlaying())
						mpcar.stop();
					if (mpcarpass != null && mpcarpass.isPlaying())
						mpcarpass.stop();
					if (mpeffect != null && mpeffect.isPlaying())
						mpeffect.stop();

					// The bitmaps are recycled only after the next screen has been started, just
					// before finish(), because a recycled bitmap can no longer be drawn.
					startActivity(intent);
					if(bmp1!=null)bmp1.recycle();
					if(bmp2!=null)bmp2.recycle();
					if(bmp3!=null)bmp3.recycle();
					if(player!=null)player.recycle();
					if(pause1!=null)pause1.recycle();
					if(pause!=null)pause.recycle();
					if(boost!=null)boost.recycle();
					if(boost1!=null)boost1.recycle();
					if(back1!=null)back1.recycle();
					if(back2!=null)back2.recycle();
					if(back3!=null)back3.recycle();
					if(fuelbar1!=null)fuelbar1.recycle();
					if(fuelbar2!=null)fuelbar2.recycle();
					if(tree1!=null)tree1.recycle();
					if(tree2!=null)tree2.recycle();
					if(coinbmp!=null)coinbmp.recycle();
					finish();
				}
			});
			al.setNeutralButton("No", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// running returns to 0, so the next frame resumes play where it stopped.
					running = 0;

				}
			});

			al.show();
			return true;

		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Ends a run: stops the sounds, saves the state with CRASH 1, stops tilt updates and opens
	 * Crash with the final score, fuelx, mode and car.
	 */
	public void crash(){

		crash=1;
		mpfuel.stop();
		mpboost.stop();
		mpcar.stop();
		mpcrash.stop();
		mpeffect.stop();

		SQLiteDatabase db = openOrCreateDatabase("carrace", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS continue1 ( ID INTEGER PRIMARY KEY AUTOINCREMENT, CRASH INTEGER,SCORE INTEGER,LEVEL INTEGER,FUELX INTEGER,FUELVAL INTEGER,SPEED INTEGER,BACKSPEED INTEGER,SPEEDCARBOOST INTEGER,SPEEDBACKBOOST INTEGER,X1 INTEGER,Y1 INTEGER,X2 INTEGER,Y2 INTEGER,X3 INTEGER,Y3 INTEGER,XP INTEGER,YP INTEGER,B2 INTEGER,B4 INTEGER,B_2 INTEGER,BACKGROUND INTEGER, CAR INTEGER);");
		ContentValues val = new ContentValues();
		val.put("CRASH", crash);
		val.put("SCORE", score);
		val.put("LEVEL", level);
		val.put("FUELX", fuelx);
		val.put("FUELVAL", fuelval);
		val.put("B2", b2);
		val.put("B4", b4);
		val.put("B_2", b_2);
		val.put("SPEED", speed);
		val.put("BACKSPEED", backspeed);
		val.put("SPEEDCARBOOST", speedcarboost);
		val.put("SPEEDBACKBOOST", speedbackboost);
		val.put("X1", x1);
		val.put("Y1", y1);
		val.put("X2", x2);
		val.put("Y2", y2);
		val.put("X3", x3);
		val.put("Y3", y3);
		val.put("XP", xp);
		val.put("YP", yp);
		val.put("BACKGROUND", mode);
		val.put("CAR", car);
		db.insert("continue1", null, val);

		db.close();

		// The listener is removed here as well as in onStop, so tilt stops at once.
		if (sensor != null) {
			sensorservice.unregisterListener(mySensorEventListener);

		}
		// Crash receives the final score, fuel used, background mode and car.
		Intent i = new Intent(this, Crash.class);
		i.putExtra("score", score);

		i.putExtra("fuelx", fuelx);
		i.putExtra("mode", mode);
		i.putExtra("car", car);
		startActivity(i);
		if(bmp1!=null)bmp1.recycle();
		if(bmp2!=null)bmp2.recycle();
		if(bmp3!=null)bmp3.recycle();
		if(player!=null)player.recycle();
		if(pause1!=null)pause1.recycle();
		if(pause!=null)pause.recycle();
		if(boost!=null)boost.recycle();
		if(boost1!=null)boost1.recycle();
		if(back1!=null)back1.recycle();
		if(back2!=null)back2.recycle();
		if(back3!=null)back3.recycle();
		if(fuelbar1!=null)fuelbar1.recycle();
		if(fuelbar2!=null)fuelbar2.recycle();
		if(tree1!=null)tree1.recycle();
		if(tree2!=null)tree2.recycle();
		if(coinbmp!=null)coinbmp.recycle();
		finish();
	}
}
