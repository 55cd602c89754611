// Stand-in for the StartApp SDK's full-screen ad: no ad network here, so nothing is shown.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppAd {

	public StartAppAd(Context context) {
	}

	public static void disableSplash() {
	}

	public void showAd() {
		Log.i("StartApp", "full-screen ad: no ad network, nothing shown");
	}

	public void loadAd() {
	}
}
