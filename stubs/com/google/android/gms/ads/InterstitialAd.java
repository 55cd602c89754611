// Stand-in for the AdMob SDK's full-screen ad. There is no ad network here: every load fails
// with no fill, reported to the listener on the main thread as the SDK does, so the listener set
// just after loadAd still hears of it.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class InterstitialAd {

	private String adUnitId;
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Log.i("AdMob", "interstitial " + adUnitId + ": failed to load, no fill");
				if (listener != null) {
					listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
				}
			}
		});
	}

	public void show() {
		Log.i("AdMob", "interstitial " + adUnitId + ": not loaded, nothing to show");
	}
}
