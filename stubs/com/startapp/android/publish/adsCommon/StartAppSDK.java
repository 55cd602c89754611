// Stand-in for the StartApp SDK's start-up call: there is no ad network to register with.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public final class StartAppSDK {

	private StartAppSDK() {
	}

	public static void init(Context context, String developerId, String appId, boolean returnAds) {
	}
}
