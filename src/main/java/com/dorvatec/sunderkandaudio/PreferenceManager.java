/*
 * Application subclass that holds ad state and shared flags for the whole app. onCreate starts
 * both initializers, stores itself in instance, and creates AppOpenManager, which registers for
 * activity and process lifecycle events. It then opens the private "sunderkand_audio" preferences.
 * There are two interstitial slots: a load callback fills each one, and a failed load sets it to
 * null. The status string is a timed gate. Splash sets it to "true", and after an interstitial is
 * dismissed it becomes "false" until scheduleStatusReset restores it. Start_Page shows its
 * interstitial only while status is "true".
 */
package com.dorvatec.sunderkandaudio;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import unnamed.AdRequestSpec;
import unnamed.AdsInitializer;
import unnamed.FullScreenCallback;
import unnamed.InitializationListener;
import unnamed.InitializationState;
import unnamed.InterstitialAdHandle;
import unnamed.InterstitialLoadCallback;
import unnamed.LoadError;
import unnamed.ShowError;
import unnamed.StartupInitializer;

public class PreferenceManager extends Application {
    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;
    public InterstitialAdHandle interstitialAd1,interstitialAd2;
    public AppOpenManager appOpenManager;
    public String status;
    public PreferenceManager instance;

    /**
     * Posts to a Handler bound to the calling thread's looper. After 45000 ms (45 s), status goes
     * back to "true". It goes through instance, so onCreate must already have run.
     */
    public void scheduleStatusReset() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                instance.setStatus("true");
            }
        }, 45000);
    }

    /**
     * The load is asynchronous. interstitialAd1 keeps its previous value until the callback sets
     * it to the ad, or to null on failure.
     */
    public void loadInterstitialAd1() {
        AdRequestSpec adRequest = new AdRequestSpec.Builder().build();
        InterstitialAdHandle.load(this, getString(R.string.fullpage1), adRequest, new InterstitialLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadError adError) {
                interstitialAd1 = null;

            }
            @Override
            public void onAdLoaded(InterstitialAdHandle ad) {

                interstitialAd1 = ad;
            }
        });
    }
    public void loadInterstitialAd2() {
        AdRequestSpec adRequest = new AdRequestSpec.Builder().build();
        InterstitialAdHandle.load(this, getString(R.string.fullpage2), adRequest, new InterstitialLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadError adError) {
                interstitialAd2 = null;

            }
            @Override
            public void onAdLoaded(InterstitialAdHandle ad) {

                interstitialAd2 = ad;
            }
        });
    }
    /**
     * Shows slot 1 only when it holds an ad. onAdShowed clears the slot, so the same handle is not
     * shown from it again. Any exception is logged and swallowed.
     */
    public void showInterstitialAd(Activity context) {
        try {
            if (interstitialAd1 != null) {
                interstitialAd1.show(context);
                interstitialAd1.setFullScreenCallback(new FullScreenCallback() {
                    @Override
                    public void onAdShowed() {

                        interstitialAd1 = null;

                    }

                    @Override
                    public void onAdDismissed() {

                        // A dismissal closes the gate for 45 s, the same rule Start_Page applies
                        // after a slot 2 ad.
                        setStatus("false");
                        scheduleStatusReset();
                    }

                    @Override
                    public void onAdFailedToShow(ShowError p0) {

                    }
                });

            }
        } catch (Exception e) {
            Log.e("Error", String.valueOf(e));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        StartupInitializer.initialize(this);
        // instance must be set before anything calls scheduleStatusReset, because that method
        // dereferences it.
        instance=this;
        AdsInitializer.initialize(this, new InitializationListener() {
            @Override
            public void onInitializationComplete(InitializationState initializationStatus) {

            }
        });
        // AppOpenManager registers callbacks on this application in its constructor, so creating
        // it here means it sees every activity that starts later.
        appOpenManager = new AppOpenManager(this);
        sharedPreferences=getSharedPreferences("sunderkand_audio",MODE_PRIVATE);
        editor=sharedPreferences.edit();
        editor.apply();


    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
