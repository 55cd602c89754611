/*
 * Shows the end-of-race screen: it reads the score, fuel level, mode and car from the launching
 * intent, shows the score and a reason line, and can save an entered name with the score. Both
 * buttons first insert a row into SCORES1 through writetofile(); scoremethod() then opens
 * ScoreActivity, while retrymethod() restarts NewGameActivity with the same mode and car. onCreate
 * also sets up a banner and one randomly chosen full-screen ad.
 */
package com.bralerex.carracinggame;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

public class Crash extends Activity {
    Button ok;
    Button share;
    Button retry;
    LinearLayout layout;
    LinearLayout strip1;
    LinearLayout strip11;
    LinearLayout layout1;
    /**
     * The same database file that CarMode reads its best score from.
     */
    final String DBNAME = "carrace";
    String extStorageDirectory;
    TextView scoretext;
    TextView reasontext;
    ImageView reasontext1;
    TextView textview;
    TextView titletext;
    int score=0;
    int fuelx;
    int car;
    int mode;
    String name;
    EditText etname;
    FileOutputStream fo;
    int val;
    SQLiteDatabase db;
    Cursor cr;
    private Bitmap bmImg;
    /**
     * JPEG bytes of the splash drawable, filled in onCreate.
     */
    public byte[] image;
    AdClass ad=new AdClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ad.StartAppAds(this);

        setContentView(R.layout.crash);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        LinearLayout layout = findViewById(R.id.AdMobAd);
        LinearLayout strip= ad.layout_strip(this);
        layout.addView(strip);
        ad.AdMobBanner(this);

        // Shows one of the two full-screen AdMob units at random; if it fails, AdClass falls back
        // to a random StartApp or RevMob ad.
        ad.randomAdmobAds(this);
        extStorageDirectory = Environment.getExternalStorageDirectory().toString();

        bmImg = BitmapFactory.decodeResource(getResources(), R.drawable.splash);

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bmImg.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        image = bos.toByteArray();

        scoretext = findViewById(R.id.textviewscore);
        textview = findViewById(R.id.textView1);
        reasontext = findViewById(R.id.reason);
        reasontext1 = findViewById(R.id.reason1);
        etname = findViewById(R.id.editText1);
        ok = findViewById(R.id.enterscorebutton);
        retry = findViewById(R.id.retrybutton);

        textview.setTypeface(Typeface.createFromAsset(getAssets(), "scorefont.ttf"));
        ok.setTypeface(Typeface.createFromAsset(getAssets(), "scorefont.ttf"));
        retry.setTypeface(Typeface.createFromAsset(getAssets(), "scorefont.ttf"));
        scoretext.setTypeface(Typeface.createFromAsset(getAssets(), "scorefont.ttf"));
        reasontext.setTypeface(Typeface.createFromAsset(getAssets(), "scoreboard.ttf"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Score and fuelx are read only when a score extra is present; otherwise both stay 0.
        if(getIntent().hasExtra("score")) {
            Bundle b = getIntent().getExtras();
            score = b.getInt("score");
            fuelx = b.getInt("fuelx");
        }

        scoretext.setText("Your Score: " + score);
        if (getIntent().hasExtra("mode")) {

        }
        Bundle m = getIntent().getExtras();
        // getInt returns 0 for a missing key, so a missing mode or car extra becomes 0.
        mode = m.getInt("mode");
        car =m.getInt("car");
        // A fuelx of 90 or more counts as an empty tank: 95 shows Fuel Empty, and 89 shows the
        // other message.
        if(fuelx>=90)
        {
            reasontext.setText("Fuel Empty");
        }
        else
        {
            reasontext.setText("You were good enough");
        }
    }

    public void scoremethod(View v){
        // Trimmed so that spaces around the name are not saved; an empty field saves an empty
        // name.
        name = etname.getText().toString().trim();
        writetofile();
        Intent x=new Intent(getApplicationContext(), ScoreActivity.class);
        x.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);//to not create different intents
        startActivity(x);
    }

    public void retrymethod(View v)
    {
        name=etname.getText().toString().trim();
        // The score is saved before the race restarts, so every retry also adds a row.
        writetofile();
        Intent x=new Intent(getApplicationContext(), NewGameActivity.class);
        x.putExtra("mode",mode);
        x.putExtra("car",car);
        x.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); //to not create different intents
        startActivity(x);
    }

    /**
     * Each call inserts a new row, so saving twice stores two rows; the local db and val shadow
     * the fields of the same names.
     */
    public void writetofile() {
        SQLiteDatabase db=openOrCreateDatabase(DBNAME,MODE_PRIVATE,null);
        db.execSQL("CREATE TABLE IF NOT EXISTS SCORES1 ( ID INTEGER PRIMARY KEY AUTOINCREMENT, NAME TEXT, SCORE INTEGER);");
        ContentValues val=new ContentValues();
        val.put("NAME",name);
        val.put("SCORE",score);
        // insert signals a failure by returning -1 instead of throwing.
        db.insert("SCORES1",null,val);
        db.close();
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen first; the GameMenu intent then reuses an existing GameMenu
        // and clears the activities above it.
        super.onBackPressed();
        Intent x=new Intent(getApplicationContext(),GameMenu.class);
        x.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); //to not create different intents
        startActivity(x);
    }


}
