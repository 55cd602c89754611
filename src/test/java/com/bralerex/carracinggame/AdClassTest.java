/*
 * Runs AdClass against a started Page1 under Robolectric. It checks that a banner lands in the
 * strip AdClass builds and that a full-screen ad request ends in a StartApp or RevMob log entry.
 * It also checks that rating opens a store view and that the preference helpers keep each value's
 * type. Each test opens its own Page1 through Host, which also makes sounds playable.
 */
package com.bralerex.carracinggame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** AdClass: its ads through the stand-ins, and its saved values. */
@RunWith(RobolectricTestRunner.class)
public class AdClassTest {

	@Test
	public void bannersFillTheirStripAndAFailedFullScreenAdFallsBack() {
		Activity activity = Host.open(Page1.class);
		AdClass ads = new AdClass();
		// layout_strip returns the strip that AdMobBanner then fills; the banner must be the
		// strip's first child and the same object as ads.adView.
		LinearLayout strip = ads.layout_strip(activity);
		ads.AdMobBanner(activity);
		assertSame(ads.adView, strip.getChildAt(0));
		assertTrue(strip.getChildAt(0) instanceof AdView);

		// The log is cleared first, so only entries written after this request can count as a fall
		// back.
		ShadowLog.clear();
		ads.randomAdmobAds(activity);
		// Idling the main looper runs the posted ad callbacks before the log is read.
		Host.idle();
		boolean fellBack = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			fellBack |= item.tag.equals("StartApp") || item.tag.equals("RevMob");
		}
		assertTrue(fellBack);

		ads.rateMe(activity);
		Intent store = Host.started();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.bralerex.carracinggame", store.getDataString());
	}

	@Test
	public void savedValuesKeepTheirTypeAndDefaults() {
		Activity activity = Host.open(Page1.class);
		AdClass ads = new AdClass();
		assertEquals(0, ads.sharedPrefepenceReturning(activity, "level"));
		assertEquals("1.0", ads.sharedPrefepenceReturningString(activity, "version"));
		ads.sharedPrefepenceAcepting(activity, 7, "level");
		assertEquals(7, ads.sharedPrefepenceReturning(activity, "level"));

		ads.sharedPrefepenceAcceptingIntegerAndString(activity, "INT", "coins", "12");
		ads.sharedPrefepenceAcceptingIntegerAndString(activity, "string", "version", "2.5");
		ads.sharedPrefepenceAcceptingIntegerAndString(activity, "float", "speed", "3");
		assertEquals(12, ads.sharedPrefepenceReturningInteger(activity, "coins"));
		assertEquals("2.5", ads.sharedPrefepenceReturningString(activity, "version"));
		assertFalse(activity.getSharedPreferences("MyPref", 0).contains("speed"));
		try {
			// The lowercase tag is parsed as an integer too, so "12a" throws before anything is
			// written and coins still reads 12.
			ads.sharedPrefepenceAcceptingIntegerAndString(activity, "int", "coins", "12a");
			throw new AssertionError("a non-number was stored");
		} catch (NumberFormatException expected) {
			assertEquals(12, ads.sharedPrefepenceReturningInteger(activity, "coins"));
		}
	}
}
