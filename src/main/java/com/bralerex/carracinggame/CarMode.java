/*
 * Shows a car-selection screen where horizontal swipes move a ViewFlipper between cars, and the
 * best saved score decides which cars can be picked. onStart reads that score from the continue1
 * table and derives the selection index set from the child the flipper shows. Each swipe in
 * onTouchEvent flips the view, then calls left() or right() to step set and refresh the lock icon,
 * status text and select button. A background hint thread toggles swipe-arrow images through
 * runnables posted to the UI thread, sharing i, value and imgval with the touch handler, and
 * select() turns set into a car number for ModeActivity.
 */
package com.bralerex.carracinggame;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

public class CarMode extends Activity{

    LinearLayout layout;
    ImageButton selectcar;
    Button b;
    ImageView left;
    ImageView right;
    LinearLayout linear;
    ImageButton lock;
    Cursor cr;
    int mode;
    /**
     * Index of the car on show, 0 to 3; select() passes car set+1 on, and left() and right() keep
     * set in that range by wrapping.
     */
    int set;
    /**
     * Loop counter of the hint thread; it is volatile because the posted UI runnables reset it to
     * 0 from the main thread while the hint thread reads and increments it.
     */
    volatile int i;
    /** The one hint thread; a touch starts another only when this one has ended. */
    Thread hint;


    /**
     * Best SCORE loaded in onStart; a car unlocks only when this is strictly above its threshold,
     * so a score of exactly 15000 keeps car 2 locked.
     */
    int score;

    /**
     * Car number 1 to 4 that select() sends to ModeActivity.
     */
    int car;
    /**
     * Position counter moved by swipes: a leftward swipe adds one and a rightward swipe subtracts
     * one, and the hint runnables compare it with 1, 4 and 5 to choose which arrow to change.
     */
    int imgval;
    int selectcount;
    /**
     * Static, so every CarMode instance shares it; the hint thread writes its pass count here, and
     * the posted runnables read it only later on the UI thread, by which time onTouchEvent or the
     * next pass may have changed it.
     */
    static int value;
    TextView points;
    ImageView select;
    int background;
    /**
     * Sound replayed on each car change by left() and right(), and started again in onResume.
     */
    MediaPlayer mpacce;
    MediaPlayer newmenu;
    LinearLayout strip1;

    Animation animRotate;
    Animation animblink;


    /**
     * imgval starts at 1, the value that the first branches of both hint runnables test for.
     */
    public CarMode()
    {
        imgval=1;
        selectcount=0;
    }


    /**
     * X of the last ACTION_DOWN, compared with the ACTION_UP X to tell which way a swipe went.
     */
    private float lastX;
    private ViewFlipper viewFlipper;

    SQLiteDatabase db;
    /**
     * Each screen owns its own AdClass; layout_strip must run before AdMobBanner1, because the
     * banner is added to the strip that call creates.
     */
    AdClass ad = new AdClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ad.StartAppAds(this);

        setContentView(R.layout.newgame2);

        LinearLayout layout = findViewById(R.id.AdMobAd);
        LinearLayout strip= ad.layout_strip(this);
        layout.addView(strip);
        ad.AdMobBanner1(this);

        // Get ViewFlipper from the layout
        viewFlipper = findViewById(R.id.view_flipper);

        right=findViewById(R.id.right);
        left=findViewById(R.id.left);
        select=findViewById(R.id.select);

        lock=findViewById(R.id.lock);
        linear=findViewById(R.id.lin);
        animRotate=AnimationUtils.loadAnimation(this, R.anim.anim_rotate);
        animblink= AnimationUtils.loadAnimation(this, R.anim.blink);
        points=findViewById(R.id.points);

        newmenu=MediaPlayer.create(CarMode.this,R.raw.menu);
        mpacce=MediaPlayer.create(CarMode.this,R.raw.menuacceleration);

        selectcar=findViewById(R.id.select);

        // The background extra is optional; without it the field keeps its default 0.
        if(getIntent().hasExtra("background"))
        {
            Bundle BG=getIntent().getExtras();
            background=BG.getInt("background");
        }
        // background thread that toggles the swipe hint images
        Runnable runnable = new Runnable() {
            public void run() {
                // The loop counter is the field i, and the posted runnable can reset it to 0. That
                // restarts the loop, so the thread can keep toggling hints beyond eleven passes,
                // until the screen is destroyed. Each pass sleeps 100 ms, so a full run without
                // resets takes about 1.1 s.
                for( i = 0; i <=10 && !isDestroyed(); ) {
                    // Publishes the pass number for the runnable posted below, which reads it only
                    // when the UI thread gets to it.
                    value=i;
                    doFakeWork();
                    // Posting to linear runs the image changes on the UI thread, since views may
                    // only be touched there.
                    linear.post(new Runnable() {
                        @Override
                        public void run() {
                            // With imgval 1, pass 1 shows the left arrow, pass 2 blanks the right
                            // image and restarts the loop, and any other value shows the right
                            // arrow; when imgval is neither 1 nor 5, both else branches run, so
                            // both arrows show.
                            if(value==1&&imgval==1)
                            {
                                left.setBackgroundResource(R.drawable.swipe_left);
                            }
                            else if(value==2&&imgval==1)
                            {
                                right.setBackgroundResource(R.drawable.blank);
                                i=0;
                            }
                            else
                            {
                                right.setBackgroundResource(R.drawable.swipe_right);
                            }
                            // The same pattern mirrored for imgval 5: pass 1 shows the right
                            // arrow, pass 2 blanks the left image and restarts, and otherwise the
                            // left arrow shows.
                            if(value==1&&imgval==5)
                            {
                                right.setBackgroundResource(R.drawable.swipe_right);

                            }
                            else if(value==2&&imgval==5)
                            {
                                left.setBackgroundResource(R.drawable.blank);
                                i=0;
                            }
                            else
                            {
                                left.setBackgroundResource(R.drawable.swipe_left);
                            }
                        }

                    });
                    // A reset by the UI thread just before this increment makes the next pass use
                    // 1, and one just after it makes it use 0; either way the condition holds and
                    // the loop goes on.
                    i++;
                }
            }

        };

        hint = new Thread(runnable);
        hint.start();


    }

    @Override
    protected void onStart() {
        super.onStart();

        // Replays the rotate animation each time the screen becomes visible.
        viewFlipper.startAnimation(animRotate);


        // The local db and the cursor below shadow the fields of the same names, and both are
        // closed before this method ends.
        SQLiteDatabase db=openOrCreateDatabase("carrace", MODE_PRIVATE, null);

        // Created if absent so the query below also works on a first run; the column order puts
        // SCORE at index 2, after ID and CRASH.
        db.execSQL("CREATE TABLE IF NOT EXISTS continue1 ( ID INTEGER PRIMARY KEY AUTOINCREMENT, CRASH INTEGER,SCORE INTEGER," +
                "LEVEL INTEGER,FUELX INTEGER,FUELVAL INTEGER,SPEED INTEGER,BACKSPEED INTEGER,SPEEDCARBOOST INTEGER,SPEEDBACKBOOST INTEGER," +
                "X1 INTEGER,Y1 INTEGER,X2 INTEGER,Y2 INTEGER,X3 INTEGER,Y3 INTEGER,XP INTEGER,YP INTEGER,B2 INTEGER,B4 INTEGER,B_2 INTEGER,BACKGROUND INTEGER,CAR INTEGER);");
        // Rows sort by score ascending, so moveToLast lands on the best one; with rows of 12000
        // and 18000, score becomes 18000, which unlocks car 2 but not car 3.
        Cursor cr=db.query("continue1",null,null,null,null,null,"score");
        // On an empty table moveToLast returns false and score keeps its earlier value, 0 on the
        // first start.
        if(cr.moveToLast())
        {
            score=cr.getInt(2);
        }
        cr.close();
        db.close();

        // The selection follows the car that the flipper shows, also on a return to this screen:
        // child 0 is car 1 (set 0), and children 3, 2 and 1 are cars 2 to 4.
        set=(4-viewFlipper.getDisplayedChild())%4;
        // Menu music is started in onStart, onRestart and onResume; start on a player that is
        // already playing has no effect, so these calls do not stack.
        newmenu.start();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        newmenu.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both players are paused rather than stopped, so onResume can start them again.
        newmenu.pause();
        mpacce.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A released player cannot be started again, so this must stay the last use of both
        // players.
        newmenu.release();
        mpacce.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        newmenu.start();
        mpacce.start();
    }

    /**
     * Steps set down by one, wrapping 0 to 3, then sets the lock icon, text and select button for
     * that car: car 1 is always open, and cars 2 to 4 are half faded and disabled unless score is
     * above 15000, 20000 or 30000; with score 16000, set 1 is enabled and set 2 is not.
     */
    public void left(){
        set--;
        if(set<0){
            set=3;
        }
        if(set==0)
        {
            lock.setBackgroundResource(R.drawable.unlocked);
            points.setText("Unlocked");
            selectcar.setAlpha(1.0f);
            selectcar.setEnabled(true);mpacce.start();
        }
        if(set==1){
            selectcar.setAlpha(0.5f);

            lock.setBackgroundResource(R.drawable.lock);
            mpacce.start();
            points.setText("Score 15000 to Unlock");
            if(score>15000)
            {
                selectcar.setAlpha(1.0f);

                lock.setBackgroundResource(R.drawable.unlocked);
                selectcar.setEnabled(true);
                points.setText("Unlocked");
            }
            else
            {
                selectcar.setEnabled(false);
            }
        }
        if(set==2){
            selectcar.setAlpha(0.5f);

            lock.setBackgroundResource(R.drawable.lock);
            mpacce.start();
            points.setText("Score 20000 to Unlock");
            if(score>20000)
            {
                selectcar.setAlpha(1.0f);

                lock.setBackgroundResource(R.drawable.unlocked);
                selectcar.setEnabled(true);
                points.setText("Unlocked");
            }
            else
            {
                selectcar.setEnabled(false);
            }
        }
        if(set==3){
            selectcar.setAlpha(0.5f);

            lock.setBackgroundResource(R.drawable.lock);
            mpacce.start();
            points.setText("Score 30000 to Unlock");
            if(score>30000)
            {
                selectcar.setAlpha(1.0f);
                lock.setBackgroundResource(R.drawable.unlocked);
                selectcar.setEnabled(true);
                points.setText("Unlocked");
            }
            else
            {
                selectcar.setEnabled(false);
            }
        }

    }

    /**
     * Mirror of left(): steps set up by one, wrapping 3 to 0, and applies the same unlock rules
     * through an else-if chain, so only one branch runs.
     */
    public void right(){
        set++;
        if(set>3){
            set=0;
        }
        if(set==0)
        {
            lock.setBackgroundResource(R.drawable.unlocked);
            selectcar.setAlpha(1.0f);
            selectcar.setEnabled(true);
            points.setText("Unlocked");
            mpacce.start();
        }
        else if(set==1){
            selectcar.setAlpha(0.5f);

            lock.setBackgroundResource(R.drawable.lock);
            mpacce.start();
            points.setText("Score 15000 to Unlock");
            if(score>15000)
            {
                selectcar.setAlpha(1.0f);

                lock.setBackgroundResource(R.drawable.unlocked);
                selectcar.setEnabled(true);
                points.setText("Unlocked");
            }
            else
            {
                selectcar.setEnabled(false);
            }
        }
        else if(set==2){
            selectcar.setAlpha(0.5f);

            lock.setBackgroundResource(R.drawable.lock);
            mpacce.start();
            points.setText("Score 20000 to Unlock");
            if(score>20000)
            {
                selectcar.setAlpha(1.0f);

                lock.setBackgroundResource(R.drawable.unlocked);
                selectcar.setEnabled(true);
                points.setText("Unlocked");
            }
            else
            {
                selectcar.setEnabled(false);
            }
        }
        else if(set==3){
            selectcar.setAlpha(0.5f);

            lock.setBackgroundResource(R.drawable.lock);
            mpacce.start();
            points.setText("Score 30000 to Unlock");
            if(score>30000)
            {
                selectcar.setAlpha(1.0f);
                lock.setBackgroundResource(R.drawable.unlocked);
                selectcar.setEnabled(true);
                points.setText("Unlocked");
            }
            else
            {
                selectcar.setEnabled(false);
            }
        }

    }
    /**
     * Pauses the calling hint thread for 100 ms per pass; an interrupt is only printed, and the
     * loop goes on at once.
     */
    private void doFakeWork() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent touchevent) {
        switch (touchevent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // An ACTION_DOWN starts a hint thread when the last one has ended. It shares the
                // field i and the static value with the posted runnables.
                Runnable runnable = new Runnable() {
                    public void run() {
                        for( i = 0; i <=10 && !isDestroyed(); ) {
                            value=i;
                            doFakeWork();
                            linear.post(new Runnable() {
                                @Override
                                public void run() {
                                    // This version acts only at imgval 1 and 4: at 1 it blinks the
                                    // left arrow, shown on pass 1 and blanked on pass 2 with a
                                    // restart, at 4 it blinks the right arrow the same way, and at
                                    // any other imgval it changes nothing.
                                    if(value==1&&imgval==1)
                                    {
                                        left.setBackgroundResource(R.drawable.swipe_left);
                                    }
                                    else if(value==2&&imgval==1)
                                    {
                                        left.setBackgroundResource(R.drawable.blank);
                                        i=0;
                                    }
                                    else if(value==1&&imgval==4)
                                    {
                                        right.setBackgroundResource(R.drawable.swipe_right);
                                    }
                                    else if(value==2&&imgval==4)
                                    {
                                        right.setBackgroundResource(R.drawable.blank);
                                        i=0;
                                    }

                                }

                            });
                            i++;
                        }
                    }

                };

                if (!hint.isAlive()) {
                    hint = new Thread(runnable);
                    hint.start();
                }

                // Remembered so that ACTION_UP can compare it with the point where the finger
                // lifts.
                lastX = touchevent.getX();
                viewFlipper.startAnimation(animRotate);
                break;
            }
            case MotionEvent.ACTION_UP: {
                float currentX = touchevent.getX();
                // Finger moved right: the flipper shows the next child and left() lowers set; from
                // child 1 (set 3), showNext gives child 2 and left() gives set 2, which matches
                // the formula in onStart.
                if (lastX < currentX)
                {
                    // At child 0 the swipe is ignored; this break leaves the whole switch, so the
                    // rotate animation is skipped, but value is still set to 1.
                    if(viewFlipper.getDisplayedChild() == 0)
                        break;
                    imgval--;
                    value=1;
                    viewFlipper.setInAnimation(this, R.anim.right_in);
                    viewFlipper.setOutAnimation(this, R.anim.right_out);
                    viewFlipper.showNext();

                        left();

                }
                // Finger moved left: showPrevious and right() raise set, and the swipe is ignored
                // at child 1 (set 3); from child 0 (set 0) the flipper wraps to child 3 and
                // right() gives set 1.
                if (lastX > currentX)
                {
                        if(viewFlipper.getDisplayedChild() == 1)
                        break;

                    // Set the animation
                    viewFlipper.setInAnimation(this, R.anim.left_in);
                    viewFlipper.setOutAnimation(this, R.anim.left_out);
                    imgval++;
                    value=1;
                    // Show The Previous Screen
                    viewFlipper.showPrevious();
                    right();
                }
                // Also reached by a tap with no horizontal movement, which only replays the
                // animation.
                viewFlipper.startAnimation(animRotate);
                break;
            }

        }
        // Runs after every event, early breaks included, so the next posted hint runnable sees 1
        // unless the hint thread writes value first.
        value=1;
        return false;
    }


    /**
     * Maps set 0, 1, 2 or 3 to car 1, 2, 3 or 4 and sends it as the car extra to ModeActivity.
     */
    public void select(View v){
        if((set==0))
            car=1;
        if((set==1))
            car=2;
        if(set==2)
            car=3;
        if(set==3)
            car=4;

        // Paused, not stopped, so that the music can start again when this screen returns.
        newmenu.pause();
        Intent i=new Intent(this,ModeActivity.class);
        i.putExtra("car", car);
        // With both flags, an existing ModeActivity in this task is brought back and gets the
        // intent through onNewIntent, and the activities above it are finished.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); //to not create different intents
        startActivity(i);

    }


    @Override
    public void onBackPressed() {
        // super finishes this screen first; the GameMenu intent then reuses an existing GameMenu
        // and clears the activities above it.
        super.onBackPressed();
        Intent x=new Intent(getApplicationContext(), GameMenu.class);
        x.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);//to not create different intents
        startActivity(x);
    }



}
