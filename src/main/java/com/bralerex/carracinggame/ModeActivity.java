package com.bralerex.carracinggame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

/**
 * Mode picker. Swipes move the ViewFlipper and cycle set through 0..2, which selectmode maps to
 * mode 1..3.
 */
public class ModeActivity extends Activity {
	MediaPlayer modemenu;
	private float lastX;
	Cursor cr;
	SQLiteDatabase db;
	
	TextView points;
	TextView tx;
	ImageView select;
	ImageButton selectcar;

	Animation animblink;
	LinearLayout linear;
	
	LinearLayout layout;
	LinearLayout strip1;
	
	/**
	 * Written by background threads and read inside posted runnables. A posted runnable sees the
	 * value at the time it runs, not the time it was posted.
	 */
	static int value;
	volatile int i;
	/** The one hint thread; a touch starts another only when this one has ended. */
	Thread hint;
	int car, mode, background, score;
	int set;

	ImageView left, right;

	// to change the arrow images after
	// particular delay
	int imgval = 1;
	/**
	 * Arrow hints only react when imgval is 1 or 3. A swipe right lowers it and a swipe left
	 * raises it.
	 */
	private ViewFlipper viewFlipper;

	// Select Btn press count
	int selectcount = 0;
	
	AdClass ad = new AdClass();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ad.StartAppAds(this);
		
		setContentView(R.layout.mode);
		layout=findViewById(R.id.AdMobAd);
		strip1=ad.layout_strip(this);
		layout.addView(strip1);
		
		ad.AdMobBanner(ModeActivity.this);

		viewFlipper = findViewById(R.id.view_flipper);

		right = findViewById(R.id.right);
		left = findViewById(R.id.left);

		select = findViewById(R.id.select);

		linear = findViewById(R.id.lin);

		tx = findViewById(R.id.status);
		animblink = AnimationUtils.loadAnimation(this, R.anim.blink);

		modemenu = MediaPlayer.create(ModeActivity.this, R.raw.menu);

		selectcar = findViewById(R.id.select);

		if (getIntent().hasExtra("background")) {
			background = getIntent().getExtras().getInt("background");

		}
		if (getIntent().hasExtra("car")) {
			car = getIntent().getExtras().getInt("car");
		}

		// The background thread steps value from 0 to 10, 100 ms apart (about 1.1 s). View changes
		// are posted to the UI thread through linear.post. Setting the shared field i to 0 inside
		// a posted runnable restarts the loop, so the hint can repeat until the screen is destroyed.
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				for (i = 0; i <= 10 && !isDestroyed(); i++) {
					value = i;

					doFakeWork();

					linear.post(new Runnable() {
						@Override
						public void run() {
							if (value == 1 && imgval == 1) {
								left.setBackgroundResource(R.drawable.swipe_left);
							} else if (value == 2 && imgval == 1) {
								right.setBackgroundResource(R.drawable.blank);
								i = 0;
							} else {
								right.setBackgroundResource(R.drawable.swipe_right);
							}

							if (value == 1 && imgval == 3) {
								right.setBackgroundResource(R.drawable.swipe_right);
							} else if (value == 2 && imgval == 3) {
								left.setBackgroundResource(R.drawable.blank);
								i = 0;
							} else {
								left.setBackgroundResource(R.drawable.swipe_left);
							}
						}
					});
				}
			}
		};
		hint = new Thread(runnable);
		hint.start();

	}

	@Override
	protected void onStart() {
		super.onStart();

		SQLiteDatabase db = openOrCreateDatabase("carrace", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS continue1 ( "
				+ "ID INTEGER PRIMARY KEY AUTOINCREMENT, CRASH INTEGER,"
				+ "SCORE INTEGER,LEVEL INTEGER,"
				+ "FUELX INTEGER,FUELVAL INTEGER,SPEED INTEGER,"
				+ "BACKSPEED INTEGER,SPEEDCARBOOST INTEGER,"
				+ "SPEEDBACKBOOST INTEGER,X1 INTEGER,Y1 INTEGER,"
				+ "X2 INTEGER,Y2 INTEGER,X3 INTEGER,Y3 INTEGER,"
				+ "XP INTEGER,YP INTEGER,B2 INTEGER,"
				+ "B4 INTEGER,B_2 INTEGER,BACKGROUND INTEGER,CAR INTEGER);");
		// Sorted by score ascending, so the last row holds the highest SCORE (column 2).
		Cursor cr = db.query("continue1", null, null, null, null, null, "score");
		if (cr.moveToLast()) {

			score = cr.getInt(2);

		}
		cr.close();
		db.close();
		// set follows the mode that the flipper shows, also on a return to this screen: child 0 is
		// Desert (set 0), child 2 Forest and child 1 Night-City.
		set = (3 - viewFlipper.getDisplayedChild()) % 3;

		modemenu.start();							//starting Menu music

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		modemenu.start();

	}

	@Override
	protected void onPause() {
		super.onPause();
		modemenu.pause();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		modemenu.start();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		modemenu.release();
	}

	public void left() {

		// Wraps within 0..2: from 0, left gives 2.
		set--;
		if (set < 0)
			set = 2;

		if (set == 0) {

			tx.setText("Desert Mode");
		}
		if (set == 1) {
			tx.setText("Forest Mode");
		}
		if (set == 2) {
			tx.setText("Night-City Mode");
		}

	}

	public void right() {

		// Wraps within 0..2: from 2, right gives 0.
		set++;
		if (set > 2)
			set = 0;

		if (set == 0) {
			tx.setText("Desert Mode");
		}
		if (set == 1) {
			tx.setText("Forest Mode");
		}
		if (set == 2) {
			tx.setText("Night-City Mode");
		}

	}

	/**
	 * Maps set 0, 1, 2 to mode 1, 2, 3 before passing it on as an extra.
	 */
	public void selectmode(View v) {

		if (set == 0) {
			mode = 1;
		}
		if (set == 1) {

			mode = 2;
		}
		if (set == 2) {

			mode = 3;
		}
		// Paused, not stopped, so that the music can start again when this screen returns.
		modemenu.pause();

		Intent i = new Intent(ModeActivity.this, NewGameActivity.class);
		i.putExtra("car", car);
		i.putExtra("mode", mode);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(i);

	}

	private void doFakeWork() {
		try {
			// One 100 ms step of the arrow-hint loop.
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public boolean onTouchEvent(MotionEvent touchevent) {
		switch (touchevent.getAction()) {

		// A press starts a hint thread when the last one has ended, and records x for the swipe
		// test on release.
		case MotionEvent.ACTION_DOWN: {
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					for (i = 0; i <= 10 && !isDestroyed(); i++) {
						value = i;

						doFakeWork();

						linear.post(new Runnable() {
							@Override
							public void run() {
								if (value == 1 && imgval == 1)
									left.setBackgroundResource(R.drawable.swipe_left);
								else if (value == 2 && imgval == 1) {
									left.setBackgroundResource(R.drawable.blank);
									i = 0;
								} else if (value == 1 && imgval == 3)
									right.setBackgroundResource(R.drawable.swipe_right);
								else if (value == 2 && imgval == 3) {
									right.setBackgroundResource(R.drawable.blank);
									i = 0;
								}
							}
						});
					}
				}
			};
			if (!hint.isAlive()) {
				hint = new Thread(runnable);
				hint.start();
			}

			lastX = touchevent.getX();
			break;
		}

		case MotionEvent.ACTION_UP: {
			float currentX = touchevent.getX();

			// A swipe to the right shows the next child and calls left(). It is ignored while
			// child 0 is displayed.
			if (lastX < currentX) {

				// break leaves the switch, so imgval and set are not changed.
				if (viewFlipper.getDisplayedChild() == 0)
					break;
				imgval--;

				value = 1;

				// Next screen comes in from left.
				viewFlipper.setInAnimation(this, R.anim.right_in);
				// Current screen goes out from right.
				viewFlipper.setOutAnimation(this, R.anim.right_out);

				// Display next screen
				viewFlipper.showNext();
				left();

			}

			// A swipe to the left shows the previous child and calls right(). It is ignored while
			// child 1 is displayed.
			if (lastX > currentX) {

				if (viewFlipper.getDisplayedChild() == 1)
					break;

				// Next screen comes in from right.
				viewFlipper.setInAnimation(this, R.anim.left_in);
				// Current screen goes OUT from left.
				viewFlipper.setOutAnimation(this, R.anim.left_out);

				imgval++;
				value = 1;
				// Display previous screen.
				viewFlipper.showPrevious();
				right();
			}

			break;
		}
		}
		// Every touch event resets value to 1.
		value = 1;
		return false;
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();

		startActivity(new Intent(getApplicationContext(), CarMode.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
	}

}
