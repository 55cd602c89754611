/*
 * Starts the app's launcher screen the way the system would and prints the screen's visible texts
 * depth-first. It then draws the window into target/start.png. The screen class is taken from the
 * package manager's launch intent, not named in the code.
 */
package com.bralerex.carracinggame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/**
 * Starts the game as its launcher does, prints the screen's texts and writes its picture to
 * target/start.png. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		android.content.Context app = Host.app();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// If the launcher component is not an Activity, asSubclass throws a ClassCastException and
		// the run stops.
		Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Host.open(screen, launch);
		View root = activity.getWindow().getDecorView();
		System.out.println(screen.getSimpleName() + ":");
		print(root);
		Bitmap picture = Host.draw(root);
		// The path is relative to the working directory, so the target folder must already exist
		// or opening the stream fails.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			// PNG is lossless, so the quality value of 100 has no effect.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: target/start.png");
	}

	private static void print(View view) {
		// A view that is not visible is skipped together with all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
