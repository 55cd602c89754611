/*
 * Shows the exit screen that Page1 opens on back. It reads a stored "RATEME" flag, and while that
 * flag is true it opens a full-screen rating dialog over the screen. It then picks one of two
 * panes by connectivity: online shows the with_internet pane and adds a more-apps strip, offline
 * shows the without_internet pane and hides the ad container. The home buttons bring Page1 forward
 * and the exit buttons finish this activity.
 */
package com.bralerex.carracinggame;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import mobmatrix.justinappwall.mmsdk.moreapps.JustInMoreApps;

public class Exit extends Activity
{
    
	Dialog dialog;
	LinearLayout layout_ad, strip_ad;
	AdClass ads = new AdClass();
	/**
	 * Starts true but is always replaced in onCreate by the stored flag.
	 */
	boolean isfirest = true;
	SharedPreferences pref;
	JustInMoreApps justInMoreApps =new JustInMoreApps();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ads.StartAppAds(this);
		setContentView(R.layout.exit);

		pref = PreferenceManager.getDefaultSharedPreferences(this);
		// The default true makes the dialog appear when the key was never written. Both dialog
		// buttons store false, so the dialog returns on every visit until one of them is tapped.
		isfirest = pref.getBoolean("RATEME", true);
		if(isfirest)
		customDailog();

		if (AppStatus.getInstance(this).isOnline()) {
			findViewById(R.id.with_internet).setVisibility(View.VISIBLE);
			findViewById(R.id.without_internet).setVisibility(View.INVISIBLE);
			justInMoreApps.MoreAppWall(this, "ASB");
			layout_ad = findViewById(R.id.recyclerView_layout);
			// The strip comes from the more-apps helper and is added only on the online branch.
			strip_ad = justInMoreApps.layout_recycle(this);
			layout_ad.addView(strip_ad);
		}

		else {
			layout_ad = findViewById(R.id.recyclerView_layout);
			layout_ad.setVisibility(View.GONE);
			findViewById(R.id.with_internet).setVisibility(View.INVISIBLE);
			findViewById(R.id.without_internet).setVisibility(View.VISIBLE);
		}
		
		
		findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// CLEAR_TOP with SINGLE_TOP: if Page1 is already in the task, the activities above
				// it are removed and the existing instance gets the intent instead of a new one
				// being created.
				startActivity(new Intent(getApplicationContext(), Page1.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
				
			}
		});

		findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		
		
		// home1 and exit1 do the same as home and exit, so each pane has working buttons.
		findViewById(R.id.home1).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), Page1.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
				
			}
		});

		findViewById(R.id.exit1).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	/**
	 * The body is empty and super is not called, so the back key does nothing here.
	 */
	@Override
	public void onBackPressed() {
		
	}
	
	public void customDailog() {
		// The full-screen theme and the ColorDrawable(0) background, which is fully transparent,
		// leave only the dialogbox layout visible.
		dialog = new Dialog(this, android.R.style.Theme_NoTitleBar_Fullscreen);
		// requestFeature must run before setContentView, or the window throws.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(R.layout.dialogbox);
		dialog.findViewById(R.id.NO_button).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						// commit writes the flag synchronously, before the dialog is dismissed.
						SharedPreferences.Editor editor = pref.edit();
						editor.putBoolean("RATEME", false);
						editor.commit();
						
						dialog.dismiss();
					}
				});

		dialog.findViewById(R.id.YES_button).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The rating call runs first, and then the flag is cleared.
						ads.rateMe(Exit.this);

						SharedPreferences.Editor editor = pref.edit();
						editor.putBoolean("RATEME", false);
						editor.commit();
						dialog.dismiss();
					}
				});

		// Not cancelable, so back and outside taps cannot close it and only the two buttons
		// dismiss it.
		dialog.setCancelable(false);
		dialog.show();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
}
