/*
 * Shows the start screen. When online, it starts an app wall and adds its strip to
 * recyclerView_layout; offline, it hides that container. Start requests an ad and opens GameMenu.
 * Back finishes this screen and opens the Exit screen.
 */
package com.bralerex.carracinggame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import mobmatrix.justinappwall.mmsdk.AppWall.JustInAppWall;

public class Page1 extends Activity {

	RelativeLayout main_relative;
	LinearLayout strip;

	AdClass ads = new AdClass();

	int flag_menu_idea = 0;
	LinearLayout custom_menu, layout_ad, strip_ad;

	JustInAppWall justInAppWall = new JustInAppWall();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ads.StartAppAds(this);

		setContentView(R.layout.page1);
		main_relative = findViewById(R.id.main_relative);

		// The strip is added only when online; the offline branch uses GONE, so the hidden
		// container takes no space.
		if (AppStatus.getInstance(this).isOnline()) {
			justInAppWall.StartAppWall(this, "ASB");
			layout_ad = findViewById(R.id.recyclerView_layout);
			strip_ad = justInAppWall.layout_recycle(this);
			layout_ad.addView(strip_ad);

		}

		else {

			findViewById(R.id.recyclerView_layout).setVisibility(View.GONE);
		}
		
		
		findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ads.randomAdmobAds(Page1.this);

				// No flags are set here, unlike the other menu launches, so GameMenu is started
				// plainly.
				startActivity(new Intent(getApplicationContext(), GameMenu.class));
				
			}
		});
		
		
		
		
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void onBackPressed() {
		// super finishes Page1 first, then Exit opens; Exit's home buttons start Page1 again.
		super.onBackPressed();

		Intent intent = new Intent(getApplicationContext(), Exit.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

}
