/*
 * Launch screen that sets up shared state and then hands off after a delay. It reopens the
 * interstitial gate by setting status to "true" and starts loading interstitial slot 2, so an ad
 * may be ready when Start_Page's index button is tapped. It reads the "inst" flag that
 * DisclaimActivity writes, then after 3 s opens Start_Page if the flag is true, or the disclaimer
 * otherwise, and finishes itself. AppOpenManager does not show ads while this activity is current.
 */
package com.dorvatec.sunderkandaudio;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Splash extends Activity {
    public SharedPreferences sharedPreferences;
    public PreferenceManager preferenceManager;
    public boolean isInstalled = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        // The application context is cast to PreferenceManager, the Application subclass whose
        // status and ad slots the other screens share.
        preferenceManager=(PreferenceManager) getApplicationContext();
        preferenceManager.setStatus("true");
        preferenceManager.loadInterstitialAd2();

        sharedPreferences =android.preference.PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        isInstalled = sharedPreferences.getBoolean("inst", false);
        // Both branches wait 3000 ms on the main looper and then replace Splash; only the target
        // activity differs.
        if (isInstalled) {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent spl=new Intent(Splash.this,Start_Page.class);
                    startActivity(spl);
                    finish();
                }
            }, 3000);
        } else {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final Intent SplashIntent = new Intent(getApplicationContext(), DisclaimActivity.class);
                    SplashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(SplashIntent);
                    finish();
                }
            }, 3000);
        }
    }

}
