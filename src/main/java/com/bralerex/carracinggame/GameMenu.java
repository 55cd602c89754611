/*
 * Runs the main menu. It plays looping menu music and sets a custom font on the menu buttons. It
 * enables Continue only when the last row of the continue1 table has a CRASH value of 0. The table
 * is created if missing before each query, so the first run reads an empty table instead of
 * failing. The same check runs in onCreate, onStart and onRestart, each time opening and closing
 * its own database handle. Button handlers open the car, continue, score and help screens.
 */
package com.bralerex.carracinggame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

@SuppressLint("NewApi")
public class GameMenu extends Activity {
	MediaPlayer mpmenu;
	int score;
	int value;
	TextView menu;
	SQLiteDatabase db;
	Button newgame, continuegame, exit, highscore, help;
	/**
	 * The database file name; ModeActivity opens the same "carrace" file.
	 */
	final String DBNAME = "carrace";
	Cursor cr;
	/**
	 * CRASH of the last continue1 row. Starts at 2 so that an empty table leaves Continue disabled.
	 * It is only overwritten when a row exists, so it keeps the last value read.
	 */
	int crash = 2;
	LinearLayout group;
	RelativeLayout touch;
	LinearLayout layout, layout1, rate;
	LinearLayout moreapp;
	LinearLayout strip1, strip11;

	AdClass ad = new AdClass();
	
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ad.StartAppAds(this);
		
		setContentView(R.layout.gamemenu);
		// Locks the menu to portrait.
		GameMenu.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		layout = findViewById(R.id.AdMobAd);
		strip1 = ad.layout_strip(this);
		layout.addView(strip1);
		ad.AdMobBanner(this);
		// create returns a prepared player. It is paused in onPause, restarted in onStart and
		// onRestart, and released in onDestroy, after which it must not be used.
		mpmenu = MediaPlayer.create(GameMenu.this, R.raw.menu);
		mpmenu.start();
		newgame = findViewById(R.id.imageButton1);
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"VideoPhreak.ttf");
		newgame.setTypeface(typeface);
		highscore = findViewById(R.id.imageButton3);
		highscore.setTypeface(typeface);
		help = findViewById(R.id.imageButton4);
		help.setTypeface(typeface);
		continuegame = findViewById(R.id.imageButton2);
		// Kept disabled until the table check below decides.
		continuegame.setEnabled(false);
		continuegame.setTypeface(typeface);

		db = openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE, null);
		// Column order matters: ID is column 0, so getInt(1) reads CRASH.
		db.execSQL("CREATE TABLE IF NOT EXISTS continue1 ( "
				+ "ID INTEGER PRIMARY KEY AUTOINCREMENT, CRASH INTEGER,"
				+ "SCORE INTEGER,LEVEL INTEGER,"
				+ "FUELX INTEGER,FUELVAL INTEGER,SPEED INTEGER,"
				+ "BACKSPEED INTEGER,SPEEDCARBOOST INTEGER,"
				+ "SPEEDBACKBOOST INTEGER,X1 INTEGER,Y1 INTEGER,"
				+ "X2 INTEGER,Y2 INTEGER,X3 INTEGER,Y3 INTEGER,"
				+ "XP INTEGER,YP INTEGER,B2 INTEGER,"
				+ "B4 INTEGER,B_2 INTEGER,BACKGROUND INTEGER, CAR INTEGER);");

		// With no selection or order, the query returns every row, and moveToLast picks the final
		// one in cursor order.
		cr = db.query("continue1", null, null, null, null, null, null);
		if (cr.moveToLast()) {
			crash = cr.getInt(1);

		}
		// Only 0 enables Continue. For example, a last row with CRASH 1, or an empty table where
		// crash keeps its start value of 2, leaves it disabled.
		if (crash == 0) {

			continuegame.setEnabled(true);
			continuegame.setAlpha(1f);

		} else {
			continuegame.setEnabled(false);
		}
		cr.close();
		db.close();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onStart() {

		super.onStart();
		mpmenu.start();
		// Looping is switched on at the first start and stays on after that.
		if (!mpmenu.isLooping()) {
			mpmenu.setLooping(true);

		}
		// Dims the button before the re-check; the enabled branch restores full opacity.
		continuegame.setAlpha(0.5f);
		db = openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS continue1 ( "
				+ "ID INTEGER PRIMARY KEY AUTOINCREMENT, CRASH INTEGER,"
				+ "SCORE INTEGER,LEVEL INTEGER,"
				+ "FUELX INTEGER,FUELVAL INTEGER,SPEED INTEGER,"
				+ "BACKSPEED INTEGER,SPEEDCARBOOST INTEGER,"
				+ "SPEEDBACKBOOST INTEGER,X1 INTEGER,Y1 INTEGER,"
				+ "X2 INTEGER,Y2 INTEGER,X3 INTEGER,Y3 INTEGER,"
				+ "XP INTEGER,YP INTEGER,B2 INTEGER,"
				+ "B4 INTEGER,B_2 INTEGER,BACKGROUND INTEGER,CAR INTEGER);");

		cr = db.query("continue1", null, null, null, null, null, null);
		if (cr.moveToLast()) {
			crash = cr.getInt(1);

		}
		cr.close();
		db.close();
		// Same rule as in onCreate, but it sets the alpha in both branches.
		if (crash == 0) {

			continuegame.setEnabled(true);
			continuegame.setAlpha(1.0f);

		} else {
			continuegame.setEnabled(false);
			continuegame.setAlpha(.5f);
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onRestart() {
		// Android calls onStart after onRestart, so on a return this check runs twice.
		super.onRestart();
		mpmenu.start();
		if (!mpmenu.isLooping())
			mpmenu.setLooping(true);
		db = openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS continue1 ( "
				+ "ID INTEGER PRIMARY KEY AUTOINCREMENT, CRASH INTEGER,"
				+ "SCORE INTEGER,LEVEL INTEGER,"
				+ "FUELX INTEGER,FUELVAL INTEGER,SPEED INTEGER,"
				+ "BACKSPEED INTEGER,SPEEDCARBOOST INTEGER,"
				+ "SPEEDBACKBOOST INTEGER,X1 INTEGER,Y1 INTEGER,"
				+ "X2 INTEGER,Y2 INTEGER,X3 INTEGER,Y3 INTEGER,"
				+ "XP INTEGER,YP INTEGER,B2 INTEGER,"
				+ "B4 INTEGER,B_2 INTEGER,BACKGROUND INTEGER,CAR INTEGER);");

		cr = db.query("continue1", null, null, null, null, null, null);
		if (cr.moveToLast()) {
			crash = cr.getInt(1);

		}
		cr.close();
		db.close();
		if (crash == 0) {

			continuegame.setEnabled(true);
			continuegame.setAlpha(1.0f);

		} else {
			continuegame.setEnabled(false);
			continuegame.setAlpha(.5f);
		}
	}

	public void newgame(View v) {
		Intent i = new Intent(GameMenu.this, CarMode.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(i);
	}

	public void continuegame(View v) {
		Intent i = new Intent(GameMenu.this, CarContinueActivity.class);
		// Passes 1 under the key "continue" to the continue screen.
		i.putExtra("continue", 1);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(i);
	}

	public void score(View v) {
		
		// Requests an ad before the score screen is launched.
		ad.randomAdmobAds(this);
		
		
		Intent i = new Intent(GameMenu.this, ScoreActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(i);
	}

	public void help(View v) {
		Intent i = new Intent(GameMenu.this, HelpActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(i);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Pausing keeps the playback position, so the restart in onStart or onRestart resumes from
		// there.
		mpmenu.pause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mpmenu.release();
	}
	
	@Override
	public void onBackPressed() {
		// super finishes this activity, then Page1 is brought forward with CLEAR_TOP and
		// SINGLE_TOP.
		super.onBackPressed();
		startActivity(new Intent(getApplicationContext(), Page1.class)
		.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
		.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
	}
	
	
}
