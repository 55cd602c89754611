// Stand-in for the RevMob SDK: no ad network here, so banners are empty views and a
// full-screen ad shows nothing.
package com.revmob;

import android.app.Activity;
import android.util.Log;

import com.revmob.ads.banner.RevMobBanner;

public final class RevMob {

	private RevMob() {
	}

	public static RevMob start(Activity activity) {
		return new RevMob();
	}

	public RevMobBanner createBanner(Activity activity) {
		return new RevMobBanner(activity);
	}

	public void showFullscreen(Activity activity) {
		Log.i("RevMob", "full-screen ad: no ad network, nothing shown");
	}
}
