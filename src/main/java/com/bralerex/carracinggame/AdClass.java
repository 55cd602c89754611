package com.bralerex.carracinggame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.revmob.RevMob;
import com.revmob.ads.banner.RevMobBanner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.Random;

/**
 * Holds the ad views and the shared preference helpers. layout_strip must run before AdMobBanner,
 * AdMobBanner1 or RevMobBanner, because those add their view to the layout it creates.
 */
public class AdClass {

    AdView adView;
    String AD_UNIT_ID = "YOUR_ADMOB_BANNER_UNIT_ID";
    AdView adView1;
    String AD_UNIT_ID1 = "YOUR_ADMOB_BANNER_UNIT_ID_1";
    InterstitialAd interstitial;
    String AD_UNIT_ID_full_page = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    InterstitialAd interstitial1;
    String AD_UNIT_ID_full_page1 = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID_1";
    LinearLayout layout;
    RevMob revmob;
    RevMobBanner banner;

    public static final String developer_ID = "YOUR_STARTAPP_DEVELOPER_ID";
    public static final String app_ID = "YOUR_STARTAPP_APP_ID";

    private StartAppAd startAppAd;

    Context c;

    //Ad LinearLayout to contain the Google Admob ads
    public LinearLayout layout_strip(Context context){
        // Only layout_strip uses this field; the other methods take their own Context parameter.
        c=context;
        Log.d("TASG", "entered layout code");
        layout=new LinearLayout(c);
        // The strip spans the parent's full width and is only as tall as the banner inside it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);
        layout.setOrientation(LinearLayout.HORIZONTAL);

        return layout;
    }


    //google smart banner ad added to the ad strip
    public void AdMobBanner(Context c) {
        adView = new AdView(c);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AD_UNIT_ID);
        // This needs layout to be set by layout_strip first.
        layout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }
    //google standard banner ad added to the ad strip
    public void AdMobBanner1(Context c) {
        adView1 = new AdView(c);
        adView1.setAdSize(AdSize.BANNER);
        adView1.setAdUnitId(AD_UNIT_ID1);
        layout.addView(adView1);
        AdRequest adRequest1= new AdRequest.Builder().build();
        adView1.loadAd(adRequest1);
    }

    //google full screen ad, shown as soon as it loads; falls back to randomAds on failure
    public void AdMobInterstitial(Context c, final Activity activity){
        interstitial = new InterstitialAd(c);
        interstitial.setAdUnitId(AD_UNIT_ID_full_page);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        // The ad shows itself from onAdLoaded, so callers have no separate show step. On a load
        // failure control passes to randomAds, so one call can end in a StartApp or RevMob full
        // screen ad instead.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitial.show();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                randomAds(activity);
            }
        });
    }
    //second google full screen ad unit, with the same fallback on failure
    public void AdMobInterstitial1(Context c, final Activity activity) {
        interstitial1 = new InterstitialAd(c);
        interstitial1.setAdUnitId(AD_UNIT_ID_full_page1);
        AdRequest adRequest= new AdRequest.Builder().build();
        interstitial1.loadAd(adRequest);
        // This listener matches the one in AdMobInterstitial but serves the second unit.
        interstitial1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitial1.show();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                randomAds(activity);
            }
        });
    }

    //method to randomly choose one of the two Google Admob Fullscreen Ads above
    public void randomAdmobAds(Activity activity){
        Random random= new Random();
        // nextInt(2) returns only 0 or 1, so each unit is picked about half the time.
        int choice=random.nextInt(2);
        switch(choice){
            case 0:
                AdMobInterstitial(activity, activity);
                break;
            case 1:
                AdMobInterstitial1(activity, activity);
                break;
        }
    }

    //dynamic ad(for emergency situations when google ads fail to load)
    //StartApp FullscreenAd dynamically called
    //RevMob Fullscreen Ad dynamically called
    public void randomAds(Activity activity){
        Random random= new Random();
        // This is an even split between StartApp and RevMob. Case 0 runs StartAppAds first so the
        // splash ad is disabled before the full page ad.
        int choice=random.nextInt(2);
        switch(choice){
            case 0:
                StartAppAds(activity);
                StartAppFullPage(activity);
                break;
            case 1:
                RevMobFullPageAd(activity);
                break;
        }
    }

    //RevMob Banner Ad added to the ad strip
    public void RevMobBanner(Activity activity) {
        // RevMob.start runs on every call, before the banner is created from its result.
        revmob = RevMob.start(activity);
        banner = revmob.createBanner(activity);
        layout.addView(banner);
    }

    //RevMob Fullscreen Ad, when called; shows the add on the same screen
    public void RevMobFullPageAd(Activity activity){
        revmob = RevMob.start(activity);
        revmob.showFullscreen(activity);
    }

    //initializes the StartApp SDK and disables its splash ad
    public void StartAppAds(Activity activity) {
        startAppAd = new StartAppAd(activity);
        StartAppSDK.init(activity, developer_ID, app_ID, false);
        StartAppAd.disableSplash();
    }

    //StartApp FullScreenAd
    public void StartAppFullPage(Activity activity){
        // Each call makes a fresh StartAppAd and initializes the SDK again, so this works even if
        // StartAppAds never ran.
        startAppAd = new StartAppAd(activity);
        StartAppSDK.init(activity, developer_ID, app_ID, false);
        startAppAd.showAd();
        startAppAd.loadAd();
    }

    //Rate me method
    public void rateMe(Activity activity){
        // This opens the store listing for this app's own package name, for example
        // ".../details?id=com.bralerex.carracinggame".
        Intent rateMe_intent=new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+activity.getApplicationContext().getPackageName()));
        activity.startActivity(rateMe_intent);
    }

    //method to reduce the number of codes repeatation manually
    public void repetativeLines(int code_number, Context c, Activity activity, Class destination_activity){
        // Codes 1 to 3 all just start destination_activity. Code 4 initializes StartApp with true
        // as its last argument where every other call passes false. Any other code does nothing,
        // and c is never read.
        switch(code_number){
            case 1:
                Intent intent1= new Intent(activity, destination_activity);
                activity.startActivity(intent1);
                break;
            case 2:
                Intent intent2= new Intent(activity, destination_activity);
                activity.startActivity(intent2);
                break;
            case 3:
                Intent intent3=new Intent(activity, destination_activity);
                activity.startActivity(intent3);
                break;
            case 4:
                StartAppSDK.init(activity, developer_ID, app_ID, true);
                break;

        }
    }


    //accepting value in SharedPreference function
    public void sharedPrefepenceAcepting(Activity activity, int value, String string_value){
        // Every helper here uses the same "MyPref" file. commit writes to storage before
        // returning.
        SharedPreferences sharedPreferences= activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= sharedPreferences.edit();
        editor.putInt(string_value, value);
        editor.commit();
    }
    //returning value from SharedPreference function
    //if value not found then by default return '0'
    public int sharedPrefepenceReturning(Activity activity, String string_value){
        int value;
        SharedPreferences sharedPreferences= activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // A missing key returns 0, so it can't be told apart from a stored 0.
        value= sharedPreferences.getInt(string_value, 0);
        return value;
    }
    //accepting string/integer value from SharedPreference function
    public void sharedPrefepenceAcceptingIntegerAndString(Activity current_class_name, String name_of_dataType, String key, String enter_value){
        SharedPreferences sharedPreferences= current_class_name.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        // The type name is matched case-insensitively, so "INT" and "Int" both work. Names other
        // than "int" or "string" write nothing.
        switch(name_of_dataType.toLowerCase()){
            case "int":
                // A non-numeric enter_value, for example "12a", throws NumberFormatException
                // before anything is saved.
                int value=Integer.parseInt(enter_value);
                editor.putInt(key, value);
                editor.commit();
                break;
            case "string":
                editor.putString(key, enter_value);
                editor.commit();
                break;
        }
    }
    //returning integer value from SharedPreference function
    //returns "0" if nothing found for the given key
    public int sharedPrefepenceReturningInteger(Activity current_class_name, String string_key){
        SharedPreferences sharedPreferences= current_class_name.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // A key saved through the "string" case makes getInt throw ClassCastException.
        return sharedPreferences.getInt(string_key, 0);
    }

    //returns String value from SharedPreference function
    //returns "1.0" by default if there is noting there on given key
    public String sharedPrefepenceReturningString(Activity current_class_name, String string_key){
        SharedPreferences sharedPreferences= current_class_name.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // When the key is absent this returns "1.0", not null or an empty string.
        return sharedPreferences.getString(string_key, "1.0");
    }

}
