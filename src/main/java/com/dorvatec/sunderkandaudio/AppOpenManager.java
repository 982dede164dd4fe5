package com.dorvatec.sunderkandaudio;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.Date;

import unnamed.AdRequestSpec;
import unnamed.AppOpenAdHandle;
import unnamed.FullScreenCallback;
import unnamed.LoadError;
import unnamed.ShowError;

/** Loads and shows app open ads as activities change state. */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
  public AppOpenAdHandle appOpenAd = null;
  public AppOpenAdHandle.LoadCallback loadCallback;
  public Activity currentActivity;
  /**
   * Epoch milliseconds of the last successful load; 0 before any load.
   */
  public long loadTime = 0;
  public final PreferenceManager application;

  public AppOpenManager(PreferenceManager application) {
    this.application = application;
    // Activity callbacks keep currentActivity pointing at the activity that last started or
    // resumed, which loading and showing both use.
    this.application.registerActivityLifecycleCallbacks(this);
    ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
  }

  /** LifecycleObserver method that shows the app open ad when the app moves to foreground. */
  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  public void onStart() {
    // Keeps only the text after the last dot, e.g. "ui.Splash" gives "Splash"; a name without a
    // dot stays whole since lastIndexOf returns -1.
    String activityName=currentActivity.getLocalClassName().substring( currentActivity.getLocalClassName().lastIndexOf( "." )+ 1 );
    // No app open ad is shown over the splash or disclaimer screens.
    if (activityName.equals(Splash.class.getSimpleName())||activityName.equals(DisclaimActivity.class.getSimpleName())){
      Log.d("AppOpenManager","onStartSplash");
    }else {
      showAdIfAvailable();
      Log.d("AppOpenManager","onStart");
      Log.d("AppOpenManager","onStartNotSplash");
    }

  }

  /** Request an ad. */
  public void loadAd() {
    // Do not load an ad if an unexpired one is already available.
    if (isAdAvailable()) {
      return;
    }

    loadCallback =
        new AppOpenAdHandle.LoadCallback() {
          /**
           * Called when an app open ad has loaded.
           *
           * @param ad the loaded app open ad.
           */
          @Override
          public void onAdLoaded(AppOpenAdHandle ad) {
            appOpenAd = ad;
            // Starts the four-hour validity window checked by isAdAvailable.
            loadTime = (new Date()).getTime();

            super.onAdLoaded(ad);
          }

          /**
           * Called when an app open ad has failed to load.
           *
           * @param loadAdError the error.
           */
          @Override
          public void onAdFailedToLoad(LoadError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
          }
        };
    AdRequestSpec request = createAdRequest();
    // The ad unit id is read through currentActivity, so an activity must be current when this
    // runs.
    AppOpenAdHandle.load(
        this.application, currentActivity.getString(R.string.openads), request, 1, loadCallback);
  }

  /** Check if ad exists and can be shown. */
  public boolean isAdAvailable() {
    // An ad is usable for 4 hours after loading: 4 × 3,600,000 = 14,400,000 ms.
    return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
  }
  /** ActivityLifecycleCallback methods. */
  @Override
  public void onActivityCreated(Activity activity, Bundle bundle) {


  }

  @Override
  public void onActivityStarted(Activity activity) {
    currentActivity = activity;
  }

  @Override
  public void onActivityResumed(Activity activity) {
    currentActivity = activity;

  }

  @Override
  public void onActivityStopped(Activity activity) {}

  @Override
  public void onActivityPaused(Activity activity) {}

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

  @Override
  public void onActivityDestroyed(Activity activity) {
    Log.e("addissmissed","222222222");
    // Cleared so a destroyed activity is not held or used to show an ad.
    currentActivity = null;

  }

  /** Method that checks if the ad hasn't expired. */
  public final boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
    long dateDifference = (new Date()).getTime() - this.loadTime;
    long numMilliSecondsPerHour = 3600000;
    // Strictly less than, so an ad exactly numHours old counts as expired.
    return (dateDifference < (numMilliSecondsPerHour * numHours));
  }
  /**
   * Static, so the flag is shared by every AppOpenManager instance.
   */
  public static boolean isShowingAd = false;
  /** Shows the ad if one isn't already showing. */
  public void showAdIfAvailable() {

    if (!isShowingAd && isAdAvailable()) {
      Log.d("AppOpenManager", "Will show ad.");
      FullScreenCallback fullScreenContentCallback =
          new FullScreenCallback() {
            @Override
            public void onAdDismissed() {
              // Set the reference to null so isAdAvailable() returns false.

              appOpenAd = null;
              // Clearing the ad and the flag, then loading, prepares an ad for the next foreground
              // event.
              isShowingAd = false;
              Log.e("addissmissed","1111111");

            loadAd();
              super.onAdDismissed();
            }

            @Override
            public void onAdFailedToShow(ShowError adError) {


              super.onAdFailedToShow(adError);
            }

            @Override
            public void onAdShowed() {

              // Set only once the ad is on screen; a failed show leaves it false.
              isShowingAd = true;
              super.onAdShowed();
            }

            @Override
            public void onAdImpression() {

              super.onAdImpression();
            }
          };
      appOpenAd.setFullScreenCallback(fullScreenContentCallback);
      // Shows over whichever activity last started or resumed.
      appOpenAd.show(currentActivity);
    } else {

      Log.d("AppOpenManager", "Can not show ad.");
      // Requests an ad for a later foreground event when none could be shown now.
      loadAd();
      final Handler handler = new Handler(Looper.getMainLooper());
      // After 3000 ms the stored activity is cleared, whichever activity is current then.
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          currentActivity=null;
        }
      }, 3000);
    }
  }

  /** Creates and returns ad request. */
  public final AdRequestSpec createAdRequest() {
    return new AdRequestSpec.Builder().build();
  }
}
