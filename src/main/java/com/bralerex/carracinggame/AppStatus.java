package com.bralerex.carracinggame;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Online check shared by Page1 and Exit: online means the device has a connected network.
 */
public class AppStatus {

	private static AppStatus instance = new AppStatus();
	Context context;

	public static AppStatus getInstance(Context ctx) {
		instance.context = ctx.getApplicationContext();
		return instance;
	}

	public boolean isOnline() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}
}
