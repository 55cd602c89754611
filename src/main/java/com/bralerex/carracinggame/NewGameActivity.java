/*
 * Runs the racing screen: an inner SurfaceView draws a scrolling road, three traffic cars, fuel
 * and coin pickups, roadside trees, a fuel gauge and the score, and each onDraw pass asks for the
 * next with invalidate. All game state lives in fields of the activity, which the view reads and
 * changes; running selects whether a pass plays, shows a still paused frame or animates a crash.
 * The lifecycle methods own the sounds and the accelerometer listener that steers the car, and
 * touches toggle boost and pause or step the car sideways. A crash or a confirmed exit appends a
 * snapshot row to the continue1 table, opens the next screen and finishes the activity.
 */
package com.bralerex.carracinggame;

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
import android.view.Window;
import android.view.WindowManager;

import java.util.Random;

public class NewGameActivity extends Activity {
	/**
	 * Game state read by onDraw and onTouchEvent: 0 plays and advances the scene, 1 draws a still
	 * paused frame, 2 plays the crash animation, and 6 is set while the exit dialog is open; 6
	 * matches no draw branch, so nothing moves.
	 */
	public static int running = 0;
	/**
	 * Side the player spins toward after a hit: 1 when the player was right of the car it hit, so
	 * it drifts right and rotates negatively; any other value drifts left.
	 */
	public static int crashside = 0;
	/**
	 * Frames elapsed in the crash animation, also used as the rotation angle in degrees; once it
	 * passes 100, crash() ends the run.
	 */
	public static int crashcount = 0;
	/**
	 * Counts toward a fuel pickup: each pass of the second car adds 10, and from 20 upward the
	 * first traffic slot is drawn and collected as fuel instead of a car.
	 */
	public int fuelval;
	/**
	 * Fuel used, grown by 5 whenever any traffic car leaves the bottom; it shortens the gauge bar,
	 * starts the warning sound at 50 and ends the run at 90, so 18 passes without refuelling empty
	 * the tank.
	 */
	public int fuelx;
	/**
	 * Car chosen by the launching intent, 1 to 4; any other value, including the 0 left when no
	 * extra is given, draws the first car image.
	 */
	public int car;
	/**
	 * Background chosen by the intent: 2 is the forest and also turns on the roadside trees, 3 the
	 * night city, anything else the desert.
	 */
	public int mode;
	public int speed;
	public int templevel;
	/**
	 * Pixels per frame that the background and trees scroll; each starting size sets it above
	 * speed, e.g. 9 against 5.
	 */
	public int backspeed;
	/**
	 * Set to the view height; it is the starting gap between traffic cars and the base from which
	 * level is subtracted when a car is respawned.
	 */
	public int dist;
	/**
	 * Speed step picked from the screen height (1, 2 or 3); it is static, so it keeps its value
	 * until the next setup pass.
	 */
	public static int spd = 0;
	/**
	 * Narrows the gap between respawned cars: a car re-enters dist - level above the car it
	 * follows; it starts at 50 and grows by 10 per speed-up while level <= dist/3.
	 */
	public int level;
	/**
	 * 0 until the first onDraw has measured the view and set up the run; setup then sets it to 1
	 * so it happens once per activity.
	 */
	public int init = 0;
	/**
	 * Passes of the third car since the last speed-up; update raises the speed when it reaches 4.
	 */
	public int speedcount = 0;
	/**
	 * Extra pixels per frame added while boost is on; update sets both from the view height and
	 * zeroes them when boost is off, and a collision zeroes them too.
	 */
	public int speedcarboost;
	public int speedbackboost;
	SQLiteDatabase db;
	Cursor cr;
	Bitmap newcarunlocked;
	Rect newcarunlockedrect;
	public int unlockedx;
	public int unlockedy;
	/**
	 * Highest score in SCORES1 at the last read: the query sorts ascending by score, so the last
	 * row holds it, and column 2 is SCORE after ID and NAME.
	 */
	public int lastscore;
	MediaPlayer mpfuel;
	MediaPlayer mpcarpass;
	MediaPlayer mpcar;
	MediaPlayer mpboost;
	MediaPlayer mpcrash;
	MediaPlayer mpeffect;
	/**
	 * Lower background rect as left, top, right, bottom; it starts as the full view.
	 */
	public int b1;
	public int b3;
	public int b2;
	public int b4;
	/**
	 * Upper background copy, kept directly above the lower one so the two tile as they scroll.
	 */
	public int b_1;
	public int b_3;
	public int b_2;
	public int b_4;
	/**
	 * Stored in the CRASH column: crash() writes 1, while an exit through the back dialog writes
	 * 0.
	 */
	public int crash = 0;
	public int continuegame;
	/**
	 * Flips between 0 and 1 on each boosted frame to switch between the short and the tall flame
	 * rect.
	 */
	public int firecount = 0;
	/**
	 * Unlock state per car: 0 not yet reached, 1 while the unlock banner rises, 2 when finished or
	 * already unlocked by the stored best score.
	 */
	public int car2locked = 0;
	public int car3locked = 0;
	public int car4locked = 0;
	/**
	 * Passes of the second car; at 8 that slot is drawn and collected as a coin worth 500, and a
	 * ninth pass wraps it to 0.
	 */
	public int coin = 0;
	public int score = 0;
	public boolean boostval = false;
	public String name;
	Bitmap coinbmp;
	Bitmap score500;
	Bitmap score200;
	Bitmap score100;
	Bitmap bmp1;
	Bitmap bmp2;
	Bitmap bmp3;
	Bitmap pause;
	Bitmap pause1;
	Bitmap speedup;
	Rect rec1;
	Rect rec2;
	Rect rec3;
	Rect boost_1;
	Bitmap boost;
	Bitmap boost1;
	Rect rectpause;
	Rect rectpause1;
	Bitmap lft;
	Bitmap rght;
	Rect scorerect;
	Rect speedrect;
	Rect left;
	Rect right;
	final String DBNAME = "carrace";
	/**
	 * Run before every SCORES1 query so the query has a table even in a new database; its column
	 * order ID, NAME, SCORE is what makes getInt(2) the score.
	 */
	final String stmt = "CREATE TABLE IF NOT EXISTS SCORES1 ( ID INTEGER PRIMARY KEY AUTOINCREMENT, NAME TEXT, SCORE INTEGER);";
	private int width;
	private int height;
	/**
	 * Negative view height, used as the starting top of the upper background copy.
	 */
	private int height_;
	String str;
	Bitmap player;
	Bitmap tree1;
	Bitmap tree2;
	Rect treerect;
	Rect treerect1;
	Rect treerect2;
	Rect treerect3;
	Rect treerect4;
	Rect treerect5;
	Rect treerect6;
	Rect treerect7;
	Rect bushrect;
	Rect bushrect2;
	Rect firerect;
	Rect firerect2;
	/**
	 * Car size in pixels: a sixth of the width, and 5/3 of that in height; e.g. width 480 gives 80
	 * by 133.
	 */
	public int carwidth;
	public int carheight;
	/**
	 * Player's top-left corner; xp changes with tilt and touch, yp only during the crash
	 * animation.
	 */
	public int xp;
	public int yp;
	Rect rectplayer;
	Rect rectback1;
	Rect rectback2;
	Bitmap back1;
	Bitmap back2;
	Bitmap back3;
	public float tempx;
	public float tempy;
	/**
	 * Roadside sprite positions: tx1-tx4 and bh_x form the left column at x -10, tx5-tx8 and bh_x2
	 * the right column at 3/5 of the width; each right sprite restarts together with its left
	 * partner.
	 */
	public int tx1, t_y1, tx2, t_y2, tx3, t_y3, tx4, t_y4, bh_x, bh_y, tx5,
			t_y5, tx6, t_y6, tx7, t_y7, tx8, t_y8, bh_x2, bh_y2;
	public int i;
	/**
	 * Top-left corners of the three traffic slots; slot 1 may show fuel and slot 2 a coin, while
	 * slot 3 always shows a car.
	 */
	public int x1, x2, x3, y1, y2, y3;
	public int dx2, dy2;
	/**
	 * Anchor of the floating popup; -100 parks it off the view.
	 */
	int scrx;
	public int scry;
	/**
	 * Which popup is floating: 0 none, 1 the 100 image, 2 the 200 image, 3 the 500 image, 4 the
	 * speed-up image.
	 */
	int scrval;
	Rect fuelbar_1;
	Rect fuelbar_2;
	Bitmap fuelbar1;
	Bitmap fuelbar2;
	Bitmap fire;
	Bitmap fire2;
	Bitmap fuel;

	// Sensor variable

	public static SensorManager sensorservice;
	public Sensor sensor;
	/**
	 * Last accelerometer x reading; negative values steer right and positive ones left, and it
	 * stays 0 when there is no accelerometer.
	 */
	public float position;

	// user define sensor Listener

	public SensorEventListener mySensorEventListener = new SensorEventListener() {
		public void onSensorChanged(SensorEvent event) {
			// Only the x axis is kept; onDraw applies it on its next pass.
			position = event.values[0];
		}

		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view's constructor decodes the bitmaps and resets the static counters, so this has
		// to run before any drawing.
		setContentView(new CarView(this));
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// All players are created here, but only the engine and effect sounds start in onStart;
		// the others start on game events.
		mpfuel = MediaPlayer.create(this, R.raw.fuel);
		mpboost = MediaPlayer.create(this, R.raw.boost);
		mpcar = MediaPlayer.create(this, R.raw.carsound);
		mpcarpass = MediaPlayer.create(this, R.raw.bypass);
		mpcrash = MediaPlayer.create(this, R.raw.crash);
		mpeffect = MediaPlayer.create(this, R.raw.formula_1);
	}

	protected void onStart() {
		super.onStart();
		mpcar.start();
		// Looping is turned on after start so the engine sound repeats for the whole run; pausing
		// in onPause and onStop keeps the flag for the next onStart.
		if (!mpcar.isLooping()) {
			mpcar.setLooping(true);
		}
		mpeffect.start();
		if (!mpeffect.isLooping()) {
			mpeffect.setLooping(true);
		}
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Without a car extra, car and mode keep their current values, 0 in a new activity, which
		// selects the default car and the desert.
		if (getIntent().hasExtra("car")) {
			Bundle extras = getIntent().getExtras();
			car = extras.getInt("car");
			mode = extras.getInt("mode");
			
		}
		// Registered on every start and removed in onStop and crash(), so tilt steers only while
		// the screen is in use.
		sensorservice = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensor = sensorservice.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if(sensor != null){
			sensorservice.registerListener(mySensorEventListener,
					sensor, SensorManager.SENSOR_DELAY_GAME);
		}else{
			position = 0;
		}
		
		
	}

	protected void onPause() {
		super.onPause();
		// Sounds are paused rather than stopped so onStart can restart them; the sensor stays
		// registered until onStop.
		mpfuel.pause();
		mpcar.pause();
		mpboost.pause();
		mpcrash.pause();
		mpeffect.pause();

	}

	protected void onDestroy() {
		super.onDestroy();
		// Every player is released here, so no sound can be used after this method.
		mpfuel.stop();
		mpboost.stop();
		mpcar.stop();
		mpcrash.stop();
		mpeffect.stop();
		mpfuel.release();
		mpboost.release();
		mpcar.release();
		mpcarpass.release();
		mpcrash.release();
		mpeffect.release();

	}

	// Pauses rather than stops, so that onStart can play the engine and effect sounds again, and
	// stops the tilt updates that onStart registers.
	protected void onStop() {
		super.onStop();
		mpfuel.pause();
		mpboost.pause();
		mpcar.pause();
		mpcrash.pause();
		mpeffect.pause();
		sensorservice.unregisterListener(mySensorEventListener);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
			// Setting 6 freezes the game behind the dialog, since onDraw has no branch for it; the
			// No button sets 0 again and play resumes.
			running = 6;
			AlertDialog.Builder al = new AlertDialog.Builder(this);
			al.setMessage("Do u really want to Exit");
			al.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {

					Intent intent = new Intent(getApplicationContext(),
							Page1.class);

					// The exit snapshot is marked CRASH 0, while crash() marks its row 1.
					crash = 0;

					SQLiteDatabase db = openOrCreateDatabase(DBNAME, MODE_PRIVATE, null);
					// The table is created on demand with the same columns as in crash(), and each
					// confirmed exit appends one more row.
					db.execSQL("CREATE TABLE IF NOT EXISTS continue1 ( ID INTEGER PRIMARY KEY AUTOINCREMENT, CRASH INTEGER,SCORE INTEGER,LEVEL INTEGER,FUELX INTEGER,FUELVAL INTEGER,SPEED INTEGER,BACKSPEED INTEGER,SPEEDCARBOOST INTEGER,SPEEDBACKBOOST INTEGER,X1 INTEGER,Y1 INTEGER,X2 INTEGER,Y2 INTEGER,X3 INTEGER,Y3 INTEGER,XP INTEGER,YP INTEGER,B2 INTEGER,B4 INTEGER,B_2 INTEGER,BACKGROUND INTEGER,CAR INTEGER);");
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
					// Only sounds that are playing are stopped, so the sound players are left
					// ready for release in onDestroy.
					if(mpfuel!=null&&mpfuel.isPlaying()){
						mpfuel.stop();}
						if(mpboost!=null&&mpboost.isPlaying()){
							mpboost.stop();}
							if(mpcar!=null&&mpcar.isPlaying()){
								mpcar.stop();		 }
								if(mpcarpass!=null&&mpcarpass.isPlaying()){
									mpcarpass.stop();		 }
									if(mpeffect!=null&&mpeffect.isPlaying()){
										mpeffect.stop();}

										startActivity(intent);


										// Bitmaps are recycled after the next screen is started
										// and before finish, so nothing may draw them after this
										// point.
										if (bmp1 != null)
											bmp1.recycle();
										if (bmp2 != null)
											bmp2.recycle();
										if (bmp3 != null)
											bmp3.recycle();
										if (player != null)
											player.recycle();
										if (pause1 != null)
											pause1.recycle();
										if (pause != null)
											pause.recycle();
										if (boost != null)
											boost.recycle();
										if (boost1 != null)
											boost1.recycle();
										if (back1 != null)
											back1.recycle();
										if (back2 != null)
											back2.recycle();
										if (back3 != null)
											back3.recycle();
										if (fuelbar1 != null)
											fuelbar1.recycle();
										if (fuelbar2 != null)
											fuelbar2.recycle();
										if (tree1 != null)
											tree1.recycle();
										if (tree2 != null)
											tree2.recycle();
										if (coinbmp != null)
											coinbmp.recycle();
										finish();

					 }
			 });
			al.setNeutralButton("No", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					running = 0;

				}
			});
			al.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Draws and advances the game: onDraw is the frame step and update the movement step, and both
	 * read and write the activity's fields.
	 */
	public class CarView extends SurfaceView implements View.OnTouchListener {
		Paint p;
		/**
		 * Picks the lane for each respawned traffic car.
		 */
		Random rnd = new Random();
		private SurfaceHolder holder;

		public CarView(Context context) {
			super(context);
			this.holder = getHolder();
			this.holder.addCallback(new SurfaceHolder.Callback() {
				
				public void surfaceDestroyed(SurfaceHolder holder) {

				}

				
				// Draws the first frame as soon as the surface exists; each later frame is
				// requested by invalidate at the end of onDraw.
				public void surfaceCreated(SurfaceHolder holder) {
					Canvas c = holder.lockCanvas(null);
					onDraw(c);
					holder.unlockCanvasAndPost(c);
				}

				
				public void surfaceChanged(SurfaceHolder holder, int format,
						int width, int height) {

				}
			});

			// Bitmaps decoded here are stored in activity fields, which the exit path and crash()
			// recycle.
			p = new Paint();
			bmp1 = BitmapFactory.decodeResource(getResources(), R.drawable.car_2);
			bmp2 = BitmapFactory.decodeResource(getResources(), R.drawable.car_3);
			bmp3 = BitmapFactory.decodeResource(getResources(), R.drawable.car_1);
			pause = BitmapFactory.decodeResource(getResources(),R.drawable.pause);
			pause1 = BitmapFactory.decodeResource(getResources(),
					R.drawable.play);
			speedup = BitmapFactory.decodeResource(getResources(),
					R.drawable.speedup);
			newcarunlocked = BitmapFactory.decodeResource(getResources(),
					R.drawable.carunlocked1);
			boost = BitmapFactory.decodeResource(getResources(),R.drawable.boostoff);
			boost1 = BitmapFactory.decodeResource(getResources(), R.drawable.booston);
			fuel = BitmapFactory.decodeResource(getResources(),R.drawable.fuel);
			fuelbar2 = BitmapFactory.decodeResource(getResources(),R.drawable.rect2);
			fuelbar1 = BitmapFactory.decodeResource(getResources(),R.drawable.fuel_tank_empty_new);
			back1 = BitmapFactory.decodeResource(getResources(), R.drawable.desert);
			fire = BitmapFactory.decodeResource(getResources(), R.drawable.fire_2);
			score100 = BitmapFactory.decodeResource(getResources(),
					R.drawable.score100);
			score200 = BitmapFactory.decodeResource(getResources(),
					R.drawable.score200);
			score500 = BitmapFactory.decodeResource(getResources(),
					R.drawable.score500);
			tree1 = BitmapFactory.decodeResource(getResources(),
					R.drawable.palm_tree_forest);
			tree2 = BitmapFactory.decodeResource(getResources(),
					R.drawable.palm_tree_flipped);
			 coinbmp=BitmapFactory.decodeResource(getResources(), R.drawable.coins);
		 
		
			// These static fields outlive the activity, so each new view resets them.
			running = 0;
			crashside = 0;
			crashcount = 0;
			score = 0;
			crash = 0;

		}

		protected void onDraw(Canvas c) {
			super.onDraw(c);

			setBackgroundColor(Color.BLACK);
			p.setColor(Color.WHITE);
			
			// Size is read on every pass, but the setup below uses it only on the first pass,
			// while init is 0.
			width = this.getMeasuredWidth();
			height = this.getMeasuredHeight();
			height_ = -height;
			
			if (init == 0) {

				 

				car2locked = 0;
				car3locked = 0;
				car4locked = 0;
				// Reads the best stored score and marks cars already unlocked, so no banner
				// repeats for them; e.g. a best of 22000 marks cars 2 and 3 as done and leaves car
				// 4 at 0.
				db = openOrCreateDatabase(DBNAME, MODE_PRIVATE, null);
				db.execSQL(stmt);
				cr = db.query("SCORES1", null, null, null, null, null, "score");

				if (cr.moveToLast()) {
					lastscore = cr.getInt(2);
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

				if (car == 1) {
					player = BitmapFactory.decodeResource(getResources(),
							R.drawable.car1big);
				} else if (car == 2) {
					player = BitmapFactory.decodeResource(getResources(),
							R.drawable.car2big);
				} else if (car == 3) {
					player = BitmapFactory.decodeResource(getResources(),
							R.drawable.car3big);
				} else if (car == 4) {
					player = BitmapFactory.decodeResource(getResources(),
							R.drawable.neon_1);
				} else {
					player = BitmapFactory.decodeResource(getResources(),
							R.drawable.car1big);
				}
				if (mode == 1) {
					back1 = BitmapFactory.decodeResource(getResources(),R.drawable.desert);
				} else if (mode == 2) {
					back1 =	BitmapFactory.decodeResource(getResources(),R.drawable.forest_bg);
				} else if (mode == 3) {
					back1 = BitmapFactory.decodeResource(getResources(),R.drawable.city_night_with_objects);
				}else {
					back1 = BitmapFactory.decodeResource(getResources(),R.drawable.desert);
				}
				p.setTypeface(Typeface.createFromAsset(getAssets(),
						"scorefont.ttf"));
				// Because dist equals the height, the cars start one screen apart: y1 is 0, y2 is
				// -height and y3 is -2 times the height.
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
				
				
				// Starting speed scales with the screen height; e.g. height 800 gives speed 5,
				// backspeed 9 and a step of 2.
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
				speedcount = 0;
				speedcarboost = 0;
				speedbackboost = 0;
				
				carwidth = width / 6;
				carheight = carwidth + (carwidth * 2 / 3);
				// The player starts at 3/5 of the width, the right lane, 30 px above the bottom.
				xp = width * 3 / 5;
				yp = height - carheight - 30;
				y1 = 0;
				y2 = -dist;

				y3 = -(dist * 2);

				// All three traffic cars start in the left lane at width/5 + 10, stacked one above
				// another.
				x1 = (width * 1 / 5 + 10);
				x2 = (width * 1 / 5 + 10);
				x3 = (width * 1 / 5 + 10);
				dx2 = -70;
				dy2 = -100;

				scrx = -100;
				scry = -100;
				scrval = 0;

				// The trees start spread over 1/8, 3/8, 5/8 and 7/8 of the height, and the two
				// bushes start above the top.
				bh_x = -10;
				bh_y = -100;
				tx1 = -10;
				t_y1 = height * 1 / 8;
				tx2 = -10;
				t_y2 = height * 3 / 8;
				tx3 = -10;
				t_y3 = height * 5 / 8;
				tx4 = -10;
				t_y4 = height * 7 / 8;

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
			}
			
			// Rects are rebuilt on every pass from the current coordinates, so moving a sprite
			// only needs its fields changed.
			treerect = new Rect(tx1, t_y1, tx1
					+ (width * 2 / 5), t_y1 + tree1.getHeight());
			treerect1 = new Rect(tx2, t_y2, tx2
					+ (width * 2 / 5), t_y2 + tree1.getHeight());
			treerect2 = new Rect(tx3, t_y3, tx3
					+ (width * 2 / 5), t_y3 + tree1.getHeight());
			treerect3 = new Rect(tx4, t_y4, tx4
					+ (width * 2 / 5), t_y4 + tree1.getHeight());
			bushrect = new Rect(bh_x, bh_y, bh_x + (width * 2 / 5), bh_y
					+ tree1.getHeight());
			treerect4 = new Rect(tx5, t_y5, tx5
					+ (width * 2 / 5), t_y5 + tree1.getHeight());
			treerect5 = new Rect(tx6, t_y6, tx6
					+ (width * 2 / 5), t_y6 + tree1.getHeight());
			treerect6 = new Rect(tx7, t_y7, tx7
					+ (width * 2 / 5), t_y7 + tree1.getHeight());
			treerect7 = new Rect(tx8, t_y8, tx8
					+ (width * 2 / 5), t_y8 + tree1.getHeight());
			
			bushrect2 = new Rect(bh_x2, bh_y2, bh_x2 + (width * 2 / 5),
					bh_y2 + tree1.getHeight());

			// The drawn boost button fills the bottom-right fifth of the width and tenth of the
			// height; the touch area in onTouchEvent is a separate fixed 100 px square.
			boost_1 = new Rect(width - (width / 5), height - (height / 10)
					, width , height);

			// Gauge frame at the top right; the bar's right edge is width-(fuelx+7), so at fuelx 0
			// it is 83 px wide and it vanishes at fuelx 83.
			fuelbar_1 = new Rect(width-95,30,width-5,80);
			 fuelbar_2 = new Rect(width-90,45,width-(fuelx+7),75);
			 rectpause=new Rect(0,height-(height/10),width*1/5,height);
			 rec1 = new Rect(x1, y1, x1 + carwidth, y1 + carheight);
			rec2 = new Rect(x2, y2, x2 + carwidth, y2 + carheight);
			rec3 = new Rect(x3, y3, x3 + carwidth, y3 + carheight);
			rectplayer = new Rect(xp, yp, xp + carwidth, yp + carheight);
			scorerect = new Rect(scrx, scry, scrx + 50, scry + 30);
			speedrect = new Rect(scrx-50, scry, scrx + 50, scry + 100);
			// Two flame heights, 10 and 20 px below the car, which firecount alternates while
			// boosting.
			firerect = new Rect(xp+10, yp+carheight, xp+carwidth-10,yp+carheight+10);
			firerect2 = new Rect(xp+10, yp+carheight, xp+carwidth-10,yp+carheight+20);
			rectback1 = new Rect(b1, b2, b3,
					b4);
			rectback2 = new Rect(b_1, b_2,
					b_3, b_4);

			// Playing: draw the scene, then handle unlocks, popups, tilt, pickups and collisions,
			// and finally advance the scene or enter the crash state.
			if (running == 0) {

				// Both background copies draw back1, so the upper image continues the lower one.
				c.drawBitmap(back1, null, rectback1, null);
				c.drawBitmap(back1, null, rectback2, null);
				c.drawBitmap(player, null, rectplayer, null);
	    		 // From fuelval 20 the first slot shows the fuel can, and the pickup test below
	    		 // only accepts it then.
	    		 if (fuelval >= 20){
		    			 c.drawBitmap(fuel, null, rec1, null);}
		    		 else{
		    			 c.drawBitmap(bmp1, null, rec1, null);
		    		 }
	    		if (coin >= 8){
	    			 c.drawBitmap(coinbmp, null, rec2, null);}
	    		 else{
	    		c.drawBitmap(bmp2, null, rec2, null);
	    		 }
				c.drawBitmap(bmp3, null, rec3, null);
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
				
				// The flame swaps height every frame by toggling firecount.
				if (boostval) {
					c.drawBitmap(boost1, null, boost_1, null);
					if (firecount == 0) {
						c.drawBitmap(fire, null, firerect, null);
						firecount = 1;
					} else {
						
						c.drawBitmap(fire, null, firerect2, null);
						firecount = 0;
					}
				} else
					c.drawBitmap(boost, null, boost_1, null);

				// The score is drawn twice, red and then yellow slightly higher, leaving a red
				// edge under the yellow text.
				p.setColor(Color.RED);
				p.setTextSize(20);
				c.drawText("score " + score, 0, height / 18, p);
				p.setColor(Color.YELLOW);
				p.setTextSize(20);
				c.drawText("score " + score, 0, height / 20, p);
 
		        // Compares this run with the best stored score, highest threshold first. A car's flag
		        // becomes 1 when this run has reached its score and the stored best has not; a car
		        // whose flag is already 1 or 2 is not started again.
		        if (score >= 30000 && car4locked == 0) {
					// When SCORES1 is empty, moveToLast fails and the flag stays 0, so this check
					// runs again on the next pass.
					db = openOrCreateDatabase(DBNAME, MODE_PRIVATE, null);
					db.execSQL(stmt);
					cr = db.query("SCORES1", null, null, null, null, null,
							"score");

					if (cr.moveToLast()) {
						lastscore = cr.getInt(2);
						if (lastscore >= 30000) {
							car4locked = 2;
						} else {
							car4locked = 1;
							unlockedy = height / 2;
							unlockedx = width*1/3;

						}
					}
					cr.close();
					db.close();
				} else if (score >= 20000 && car3locked == 0) {
					db = openOrCreateDatabase(DBNAME, MODE_PRIVATE, null);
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
							unlockedx = width*1/3;

						}
					}
					cr.close();
					db.close();
				} else if (score >= 15000 && car2locked == 0) {
					db = openOrCreateDatabase(DBNAME, MODE_PRIVATE, null);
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
							unlockedx = width*1/3;

						}
					}
					cr.close();
					db.close();
				}
				// One banner shows at a time, checked from car 2 upward; it starts mid-screen and
				// rises 2 px per frame until it passes the top, e.g. about 200 frames for height
				// 800.
				if (car2locked == 1) {
					newcarunlockedrect = new Rect(unlockedx, unlockedy, unlockedx + (width * 2 / 6),
							unlockedy + (height*2/10));
					c.drawBitmap(newcarunlocked, null, newcarunlockedrect, null);
					unlockedy = unlockedy - 2;
					if (unlockedy < 0) {
						car2locked = 2;
						unlockedy = -10;
					}
				} else if (car3locked == 1) {
					newcarunlockedrect = new Rect(unlockedx, unlockedy, unlockedx + (width*2/6),
							unlockedy + (height*2/10));
					c.drawBitmap(newcarunlocked, null, newcarunlockedrect, null);
					unlockedy = unlockedy - 2;
					if (unlockedy < 0) {
						car3locked = 2;
						unlockedy = -10;
					}
				} else if (car4locked == 1) {
					newcarunlockedrect = new Rect(unlockedx, unlockedy, unlockedx + (width*2/6),
							unlockedy + (height*2/10));
					c.drawBitmap(newcarunlocked, null, newcarunlockedrect, null);
					unlockedy = unlockedy - 2;
					if (unlockedy < 0) {
						car4locked = 2;
						unlockedy = -10;
					}
				}

				// Each popup rises 5 px per frame (100 also drifts left, 200 and 500 drift right,
				// and speed-up rises 1 px) and is parked once it leaves the view.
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
				}

				else if (scrval == 3) {
					c.drawBitmap(score500, null, scorerect, null);
					scrx = scrx + 5;
					scry = scry - 5;

					if (scrx > width || scry <= 0) {
						scrx = -100;
						scry = -100;
						scrval = 0;
					}
				}else if (scrval == 4) {
					c.drawBitmap(speedup, null, speedrect, null);
					scrx = scrx ;
					scry = scry - 1;

					if (scrx > width || scry <= 0) {
						scrx = -100;
						scry = -100;
						scrval = 0;
					}
				}
				
				// Tilt moves xp by six times the reading, e.g. -2.5 moves it 15 px right; each
				// direction stops once xp reaches its outer lane, so one step can overshoot it.
				if(position < 0 && xp <= width * 3 / 5){

					xp = xp - (int)(position * 6);

				}else if(position > 0 && xp >= width * 1 / 5 +10 ){

					xp = xp - (int)(position *6 );

				}

				// Fuel pickup: a plain box overlap with slot 1 while it shows fuel; it runs before
				// the crash test and moves slot 1 above the screen first.
				if (xp <= (x1 + carwidth) && (xp + carwidth) >= (x1)
						&& (yp <= (y1 + carheight))
						&& ((yp + carheight) >= (y1)) && fuelval >= 20) {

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

					// The refuelled slot goes dist - level above car 3, e.g. 800 - 50 = 750 px
					// above it.
					y1 = y3 - (dist - level);
					score = score + 10;
		
					// Lane chosen from three columns at 1/5, 2/5 and 3/5 of the width; e.g. width
					// 480 gives 96, 192 or 288.
					x1 = rnd.nextInt(3);
					if (x1 == 0) {
						x1 = width * 1 / 5 ;
					} else if (x1 == 1) {
						x1 = width * 2 / 5 ;
					} else if (x1 == 2) {

						x1 = width * 3 / 5 ;
					} 
					
				}
				
				// Coin pickup: box overlap with slot 2 while it shows a coin, worth 500, after
				// which the slot respawns above car 1.
				if (xp <= (x2 + carwidth) && (xp + carwidth) >= (x2)
						&& (yp <= (y2 + carheight))
						&& ((yp + carheight) >= (y2)) && coin >= 8) {

					scrval = 3;
					scrx = xp;
					scry = yp;

					score = score + 500;
					coin = 0;

					y2 = y1 - (dist - level);
		
					x2 = rnd.nextInt(3);

					if (x2 == 0) {
						x2 = width * 1 / 5 ;
					} else if (x2 == 1) {
						x2 = width * 2 / 5 ;
					} else if (x2 == 2) {

						x2 = width * 3 / 5 ;
					} 
					
				}
				
				// Crash test: overlap with any traffic box shrunk by 10 px across and 20 px down,
				// or an empty tank at fuelx 90; && binds tighter than ||, so each car's four
				// checks group together.
				if (xp <= x1 + carwidth - 10 && xp + carwidth - 10 >= x1
						&& yp <= y1 + carheight - 20 && yp + carheight - 20 >= y1
						|| xp <= x2 + carwidth - 10 && xp + carwidth - 10 >= x2
						&& yp <= y2 + carheight - 20 && yp + carheight - 20 >= y2 
						|| xp <= x3 + carwidth - 10 && xp + carwidth - 10 >= x3
						&& yp <= y3 + carheight - 20
						&& yp + carheight - 20 >= y3 || fuelx >= 90) {

					speedbackboost = 0;
					speedcarboost = 0;
					crash = 1;

					// Each car on screen (y > 0) is pushed 10 px away from the player and
					// crashside records the side; when several cars match, the last one decides.
					if (xp > x1 && y1 > 0 ) {
						crashside = 1;
						x1 = x1 - 10;
						
					} else if (xp < x1 & y1 > 0){

						crashside = 2;
						x1 = x1 + 10;
						
					}
					if (xp > x2 && y2 > 0  ) {
						crashside = 1;
						x2 = x2 - 10;
						
					} else if (xp < x2 & y2 > 0) {
						crashside = 2;
						x2 = x2 + 10;
						
					}
					if (xp > x3 &&  y3 > 0 ) {
						crashside = 1;
						x3 = x3 - 10;
						
					} else if (xp < x3 & y3 > 0) {
						crashside = 2;
						x3 = x3 + 10;

					}
           
					// An empty tank ends the run at once with no spin; return skips the rest of
					// the pass after the activity has finished.
					if (fuelx >= 90) {
					
						crash();
						return;
					} else {
						// The driving sounds pause and the crash sound plays for the spin.
						mpcar.pause();
						mpeffect.pause();
						mpboost.pause();
						mpcarpass.pause();
						mpcrash.start();
					}

					running = 2;
					crashcount = 0;

					invalidate();

				} else {

					// No collision: move everything one step and request the next frame.
					update();
					invalidate();

				}

			} else if (running == 1) {

				// Paused: draws the scene with the play icon and never calls update, so nothing
				// moves while the end-of-pass invalidate keeps redrawing it.
				c.drawBitmap(back1, null, rectback1, null);
				c.drawBitmap(back1, null, rectback2, null);
				if (coin >= 8){
	    			 c.drawBitmap(coinbmp, null, rec2, null);}
	    		 else{
	    		c.drawBitmap(bmp2, null, rec2, null);
	    		 }
	    		 if (fuelval >= 20){
	    			c.drawBitmap(fuel, null, rec1, null);}
	    		 else{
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
           
				if (boostval)

					c.drawBitmap(boost1, null, boost_1, null);

				else
					c.drawBitmap(boost, null, boost_1, null);

				p.setColor(Color.RED);
				p.setTextSize(20);
				c.drawText("score " + score, 0, height / 18, p);
				p.setColor(Color.YELLOW);
				p.setTextSize(20);
				c.drawText("score " + score, 0, height / 20, p);

			} else if (running == 2) {
				// Crash animation: the road stops scrolling, the traffic drifts back up by speed
				// per frame, and the player car slides sideways and spins.
				backspeed = 0;
				speedbackboost = 0;
				bmp1 = BitmapFactory.decodeResource(getResources(),
						R.drawable.car_2);
				bmp2 = BitmapFactory.decodeResource(getResources(),
						R.drawable.car_3);
				bmp3 = BitmapFactory.decodeResource(getResources(),
						R.drawable.car_1);
				pause = BitmapFactory.decodeResource(getResources(),
						R.drawable.pause);
				pause1 = BitmapFactory.decodeResource(getResources(),
						R.drawable.play);
				speedup = BitmapFactory.decodeResource(getResources(),
						R.drawable.speedup);
				newcarunlocked = BitmapFactory.decodeResource(getResources(),
						R.drawable.carunlocked1);
				
				boost = BitmapFactory
						.decodeResource(getResources(), R.drawable.boostoff);

				boost1 = BitmapFactory.decodeResource(getResources(),
						R.drawable.booston);

				fuel = BitmapFactory
						.decodeResource(getResources(), R.drawable.fuel);
				fuelbar2 = BitmapFactory.decodeResource(getResources(),R.drawable.rect2);
				fuelbar1 = BitmapFactory.decodeResource(getResources(),
						R.drawable.fuel_tank_empty_new);

				fire = BitmapFactory.decodeResource(getResources(),
						R.drawable.fire_2);

				score100 = BitmapFactory.decodeResource(getResources(),
						R.drawable.score100);
				score200 = BitmapFactory.decodeResource(getResources(),
						R.drawable.score200);
				score500 = BitmapFactory.decodeResource(getResources(),
						R.drawable.score500);
				tree1 = BitmapFactory.decodeResource(getResources(),
						R.drawable.palm_tree_forest);
				tree2 = BitmapFactory.decodeResource(getResources(),
						R.drawable.palm_tree_flipped);
				 coinbmp=BitmapFactory.decodeResource(getResources(), R.drawable.coins);
				
				if (car == 1) {
					player = BitmapFactory.decodeResource(getResources(),
							R.drawable.car1big);
				} else if (car == 2) {
					player = BitmapFactory.decodeResource(getResources(),
							R.drawable.car2big);
				} else if (car == 3) {
					player = BitmapFactory.decodeResource(getResources(),
							R.drawable.car3big);
				} else if (car == 4) {
					player = BitmapFactory.decodeResource(getResources(),
							R.drawable.neon_1);
				} else {
					player = BitmapFactory.decodeResource(getResources(),
							R.drawable.car1big);
				}

				rectback1 = new Rect(b1, b2, b3,
						b4);

				c.drawBitmap(back1, null, rectback1, null);

				c.drawBitmap(back1, null, rectback2, null);

				if (fuelval >= 20) {

					c.drawBitmap(fuel, null, rec1, null);
				}
 
	else {

					c.drawBitmap(bmp1, null, rec1, null);
				}
				 if (coin >= 8){
		    			 c.drawBitmap(coinbmp, null, rec2, null);}
		    		 else{
		    		c.drawBitmap(bmp2, null, rec2, null);
		    		 }
				// The rotation pivots 50 px right of and 100 px below xp and yp, and turns by
				// crashcount degrees, so the spin grows by one degree per frame.
				if (crashside == 1) {
					xp = xp + 2;
					yp = yp - 3;
					c.save();
					c.rotate( -crashcount,(xp + 50),yp + 100);
					c.drawBitmap(player, null, rectplayer, null);
					c.restore();

				} else {
					xp = xp - 2;
					yp = yp - 3;
					c.save();
					c.rotate( crashcount,(xp + 50),yp + 100);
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
				} else
					c.drawBitmap(boost, null, boost_1, null);

				p.setColor(Color.RED);
				p.setTextSize(20);
				c.drawText("score " + score, 0, height / 18, p);
				p.setColor(Color.YELLOW);
				p.setTextSize(20);
				c.drawText("score " + score, 0, height / 20, p);

// Pickups still count during the spin, using a fixed 85 by 100 px box instead of the car size;
// fuel here adds 210 in all.
if ( xp <= x1 + 85 && xp + 85 >= x1
						&& yp <= y1 + 100 && yp + 100 >= y1 && fuelval >= 20) {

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
					if (x1 == 0) {
						x1 = width * 1 / 5 ;
					} else if (x1 == 1) {
						x1 = width * 2 / 5 ;
					} else if (x1 == 2) {

						x1 = width * 3 / 5 ;
					}
				}
				
				 if (xp <= x2 + 85 && xp + 85 >= x2 && yp <= y2 + 100
						 && yp + 100 >= y2 && coin >= 8) {

					score = score + 500;
					coin = 0;
					y2 = y1 - (dist - level);

					x2 = rnd.nextInt(3);
					
					if (x2 == 0) {
						x2 = width * 1 / 5 ;
					} else if (x2 == 1) {
						x2 = width * 2 / 5 ;
					} else if (x2 == 2) {

						x2 = width * 3 / 5 ;
					}
				}

				// speedcarboost was zeroed at the collision, so the traffic moves up by exactly
				// speed per frame.
				y1 = y1 - speed +speedcarboost; 
				y2 = y2 - speed +speedcarboost;
				y3 = y3 - speed + speedcarboost;

				// After 101 frames the sounds stop and crash() saves the run and leaves; until
				// then this branch requests its own redraw.
				crashcount++;
				if(crashcount > 100){
					mpfuel.stop();
					mpboost.stop();
					mpcar.stop();
					mpcrash.stop();
					mpeffect.stop();
					crash();
				}else{
					invalidate();	
				}
				
			}
			// State 2 already requests its own frames and must stop once crash() has run, so it is
			// left out here.
			if (running != 2) {
				invalidate();
			}

		}

		public void update() {

			// Boost amounts scale with the screen height, in the same bands as the starting speed.
			if (boostval) {
				
				if (height < 700) {
					speedcarboost = 2;
					speedbackboost = 6;
					
				} else if (height >= 700 && height <1000) {
					speedcarboost = 4;
					speedbackboost = 8;
					
				} else if (height >= 1000) {
					speedcarboost = 6;
					speedbackboost = 10;
				
				}
				
			} else {
				speedcarboost = 0;
				speedbackboost = 0;
			}
			// Every 4 passes of car 3, speed rises by spd+1 below 8 and by spd from 8 up; e.g.
			// height 800 (spd 2) goes 5, 8, 10, 12, with backspeed 9, 12, 14, 16.
			if (speedcount == 4 && speed < 8) {
				scrval = 4;	
				speed = speed + spd + 1;
				backspeed = backspeed + spd + 1;
				if (level <= dist / 3) {
					level = level + 10;
				}
				speedcount = 0;
			}else if(speedcount == 4 && speed >= 8){
				scrval = 4;	
				speed = speed + spd ;
				backspeed = backspeed + spd;
				if (level <= dist / 3) {
					level = level + 10;
				}
				speedcount = 0;
			}
			
			// From fuelx 50 the looping fuel warning replaces the engine sound; the next fuel
			// pickup pauses it and restarts the engine.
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
			// Order matters: firstcar respawns above y3, secondcar above the new y1 and thirdcar
			// above the new y2, keeping the three cars queued.
			back();

			runningtree1();
			runningtree2();
			runningtree3();
			runningtree4();
			runningbush();
			firstcar();
			secondcar();
			thirdcar();
			

		}

		public void runningtree1() {
			// Moves one left and one right sprite at scroll speed; both restart just above the top
			// when the left one leaves the bottom.
			t_y1 = t_y1 + backspeed + speedbackboost;
			t_y5 = t_y5 + backspeed +speedbackboost;
			if (t_y1 >= height) {
				t_y1 = -tree1.getHeight();
				t_y5 = -tree2.getHeight();
			}
		}

		public void runningtree2() {
			t_y2 = t_y2 + backspeed + speedbackboost;
			t_y6 = t_y6 + backspeed +speedbackboost ;
			if (t_y2 >= height) {
				t_y2 = -tree1.getHeight();
				t_y6 = -tree2.getHeight();	
			}
		}

		public void runningtree3() {
			t_y3 = t_y3 + backspeed + speedbackboost;
			t_y7 = t_y7 + backspeed + speedbackboost;
			if (t_y3 >= height) {
				t_y3 = -tree1.getHeight();
				t_y7 = -tree2.getHeight();	
			}

		}
		public void runningtree4() {
			t_y4 = t_y4 + backspeed + speedbackboost;
			t_y8 = t_y8 + backspeed + speedbackboost;
			if (t_y4 >= height) {
				t_y4 = -tree1.getHeight();
				t_y8 = -tree2.getHeight();
			}

		}
		public void runningbush() {

			// The bushes start at -100, above the top, and then scroll and restart like the tree
			// pairs.
			bh_y = bh_y + backspeed + speedbackboost;
			bh_y2 = bh_y2 + backspeed +speedbackboost;

			if (bh_y >= height) {
				bh_y = -tree1.getHeight();
				bh_y2 = -tree2.getHeight();
			}
		}

		// scrolls the two stacked background rects and resets them once the upper one reaches the top
		public void back() {
			b2 = b2 + backspeed + speedbackboost;
			b4 = b4 + backspeed + speedbackboost;
			b_2 = b_2 + backspeed + speedbackboost;
			
			// b_4 follows the lower copy's top, so the upper copy always ends where the lower one
			// starts.
			b_4 = b2;
			// Resets once the upper copy covers the view; e.g. height 800 and backspeed 9 reset
			// after 89 frames, since -800 + 9 × 89 = 1.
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

		public boolean onTouch(View v, MotionEvent event) {

			return false;
		}

		public boolean onTouchEvent(MotionEvent e) {

			tempx = e.getX();
			tempy = e.getY();
			// A 95 by 100 px square at the bottom right toggles boost while playing, and starts or
			// pauses its looping sound.
			if(tempx> (width-100) && tempy>(height-100) 
					&& tempx<(width-5) && tempy < height){
				if (boostval && running == 0) {

					mpboost.pause();
					boostval = false;
					invalidate();

				} else if(!boostval && running == 0){

					mpboost.start();	
					if (!mpboost.isLooping()) {
						mpboost.setLooping(true);
					}

					boostval = true;
					invalidate();

				}
			}
			// The square from x 5 to 105 at the bottom toggles pause; pausing silences every loop,
			// while resuming restarts only the engine and effect.
			if(tempx> (5) && tempy>(height-100) 
					&& tempx<(105) && tempy < height) {
				
				if (running == 0) {

					mpfuel.pause();
					mpboost.pause();
					mpcar.pause();
					mpeffect.pause();
					
					running = 1;
					invalidate();

				} else if(running == 1){

					mpcar.start();	
					mpeffect.start();	
					
					running = 0;
					invalidate();

				}
			}
			// Taps in the band left of the middle step the car 10 px left and taps right of it
			// step it 10 px right, each bounded by the outer lane.
			if (tempx > width*1/5+10
					&& tempx <= width / 2 && xp >= width*1/5)
				xp = xp - 10;
			if (tempx > width / 2
					&& tempx <= (width * 4 / 5) && xp <= (width * 3 / 5))
				xp = xp + 10;


			// Returning false on the down event means the view gets no later events of that
			// gesture, so each touch acts once.
			return false;

		}

		public void firstcar() {

			// Moves slot 1 down; once it leaves the bottom it scores 100, or 200 with boost, shows
			// the popup at the player, adds 5 to fuelx and respawns above car 3.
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
				// A fuel can that passes unclaimed is lost, since fuelval resets and must climb
				// back to 20.
				if (fuelval >= 20) {

					fuelval = 0;
				}
				fuelx = fuelx + 5;

				x1 = rnd.nextInt(3);
				if (x1 == 0) {
					x1 = width * 1 / 5 + 10;
				} else if (x1 == 1) {
					x1 = width * 2 / 5 ;
				} else if (x1 == 2) {
					x1 = width * 3 / 5 ;
				} 
				
			}
		}

		public void secondcar() {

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

				// Each pass adds 10 toward fuel and one coin; coin wraps from 9 to 0, so the coin
				// appears once coin reaches 8 and stays until it is taken or passes.
				fuelval = fuelval + 10;
				fuelx = fuelx + 5;

				coin = coin + 1;
				if (coin > 8) {
					coin = 0;
				}

				x2 = rnd.nextInt(3);
				if (x2 == 0) {
					x2 = width * 1 / 5 + 10 ;
				} else if (x2 == 1) {
					x2 = width * 2 / 5 ;
				} else if (x2 == 2) {
					x2 = width * 3 / 5 ;
				} 
				
			}
		}

		public void thirdcar() {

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
				if (x3 == 0) {
					x3 = width * 1 / 5 + 10;
				} else if (x3 == 1) {
					x3 = width * 2 / 5 ;
				} else if (x3 == 2) {
					x3 = width * 3 / 5 ;
				} 
				// Only passes of this car count toward the speed-up.
				speedcount = speedcount + 1;
		
			}

		}
		
	}

	/**
	 * Ends the run: marks it crashed, stops all sounds, appends the snapshot row, stops steering,
	 * opens the Crash screen with score, fuelx, mode and car, recycles the bitmaps and finishes;
	 * both callers in onDraw stop drawing after it.
	 */
	public void crash() {

		crash = 1;

		mpfuel.stop();
		mpboost.stop();
		mpcar.stop();
		mpcrash.stop();
		mpeffect.stop();

		SQLiteDatabase db = openOrCreateDatabase(DBNAME, MODE_PRIVATE,
				null);
		// Same columns as the exit path, so a row can be appended whichever path created the
		// table.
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
		// Steering stops here so no tilt updates arrive while the activity leaves, before onStop
		// also unregisters.
		if(sensor != null){
		sensorservice.unregisterListener(mySensorEventListener);
		}
		Intent intent = new Intent(this, Crash.class);
		intent.putExtra("score", score);
		intent.putExtra("fuelx", fuelx);
		intent.putExtra("mode", mode);
		intent.putExtra("car", car);

		startActivity(intent);


		if (bmp1 != null)
			bmp1.recycle();
		if (bmp2 != null)
			bmp2.recycle();
		if (bmp3 != null)
			bmp3.recycle();
		if (player != null)
			player.recycle();
		if (pause1 != null)
			pause1.recycle();
		if (pause != null)
			pause.recycle();
		
		if (boost != null)
			boost.recycle();
		if (boost1 != null)
			boost1.recycle();
		if (back1 != null)
			back1.recycle();
		if (back2 != null)
			back2.recycle();
		if (back3 != null)
			back3.recycle();
		if (fuelbar1 != null)
			fuelbar1.recycle();
		if (fuelbar2 != null)
			fuelbar2.recycle();
		if (tree1 != null)
			tree1.recycle();
		if (tree2 != null)
			tree2.recycle();
		if (coinbmp != null)
			coinbmp.recycle();
		finish();

	}
}
