package com.bralerex.carracinggame;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * High score screen. Lists the names and scores that Crash saves in SCORES1, best first.
 */
public class ScoreActivity extends Activity {
	final String DBNAME = "carrace";
	ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score);
		list = findViewById(R.id.scorelist);
	}

	@Override
	protected void onStart() {
		super.onStart();
		SQLiteDatabase db = openOrCreateDatabase(DBNAME, MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS SCORES1 ( ID INTEGER PRIMARY KEY AUTOINCREMENT, NAME TEXT, SCORE INTEGER);");
		// Column 1 is NAME and 2 is SCORE, as Crash writes them.
		Cursor cr = db.query("SCORES1", null, null, null, null, null, "SCORE DESC");
		ArrayList<String> rows = new ArrayList<String>();
		while (cr.moveToNext()) {
			rows.add(cr.getString(1) + "   " + cr.getInt(2));
		}
		cr.close();
		db.close();
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	@Override
	public void onBackPressed() {
		// Back finishes this screen and returns to the existing GameMenu, as HelpActivity does.
		super.onBackPressed();
		startActivity(new Intent(getApplicationContext(), GameMenu.class)
		.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
		.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
	}
}
