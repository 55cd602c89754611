// Stand-in for the AdMob SDK's banner view: there is no ad network here, so the banner is an
// empty view that AdClass can add to its strip.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {

	private AdSize adSize;
	private String adUnitId;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/** Takes the room of its ad size, as the SDK's banner does, so that the layout around it stays. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		AdSize size = adSize == null ? AdSize.BANNER : adSize;
		int width = size.width < 0 ? MeasureSpec.getSize(widthMeasureSpec)
				: resolveSize((int) (size.width * density), widthMeasureSpec);
		setMeasuredDimension(width, resolveSize((int) (size.height * density), heightMeasureSpec));
	}

	public void loadAd(AdRequest request) {
		Log.i("AdMob", "banner " + adUnitId + " (" + adSize + "): no ad network, stays empty");
	}
}
