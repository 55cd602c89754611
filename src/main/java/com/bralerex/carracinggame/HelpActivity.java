/*
 * Shows the portrait help screen and fills its two ad containers with strips built by AdClass
 * before each banner call. Back finishes this screen and brings GameMenu forward.
 */
package com.bralerex.carracinggame;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.LinearLayout;

public class HelpActivity extends Activity {
	LinearLayout layout,layout1;						//creating a layout for admod and revMod
	LinearLayout strip1,strip11;
	
	
	AdClass ad=new AdClass();			//object creation and initialization for AdClass
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HelpActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.help);

		layout=findViewById(R.id.AdMobAd);		//finding layout in XML
		// Each container gets its own strip from layout_strip before its banner call.
		strip1=ad.layout_strip(this);
		layout.addView(strip1);
		ad.AdMobBanner1(this);
		
		layout1=findViewById(R.id.RevMobAd);		//finding layout in XML
		strip11=ad.layout_strip(this);
		layout1.addView(strip11);
		ad.RevMobBanner(this);
	}
	
	@Override
	public void onBackPressed() {
		// super finishes this activity; the flags reuse an existing GameMenu instead of stacking a
		// new one.
		super.onBackPressed();
		startActivity(new Intent(getApplicationContext(), GameMenu.class)
		.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
		.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
	}
	
}
