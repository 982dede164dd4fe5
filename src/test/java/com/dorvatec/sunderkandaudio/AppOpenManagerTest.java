/*
 * Checks the app-open ad cycle kept by the application's AppOpenManager. An ad is loaded while
 * Start_Page is up, shown when the app returns from the background, then replaced by a freshly
 * loaded one. It also checks that Splash and DisclaimActivity cause no load, and that an ad loaded
 * four hours earlier is dropped for a new one instead of shown.
 */
package com.dorvatec.sunderkandaudio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import unnamed.AppOpenAdHandle;

@RunWith(HostRunner.class)
public class AppOpenManagerTest {
    /**
     * The manager lives on the application, so it holds its state across every activity a test
     * builds.
     */
    private final AppOpenManager manager =
            ((PreferenceManager) RuntimeEnvironment.getApplication()).appOpenManager;

    /** The app goes to the background and comes back to the foreground over the activity. */
    private static void returnTo(ActivityController<? extends Activity> controller) {
        controller.pause().stop();
        // Waiting 1000 ms outlasts ProcessLifecycleOwner's 700 ms delay, so the app counts as
        // backgrounded and the return is seen as it coming back to the foreground.
        Host.idle(1000);
        controller.restart().resume();
        // idle(0) runs the work posted on resume, such as showing the ad.
        Host.idle(0);
    }

    @Test
    public void overStartPageAnAdIsLoadedThenShownOnTheNextReturnThenClearedAndLoadedAgain() {
        ActivityController<Start_Page> controller = Robolectric.buildActivity(Start_Page.class).setup();
        Host.idle(0);
        AppOpenAdHandle first = manager.appOpenAd;
        assertNotNull(first);
        // A null callback means the handle has not been shown yet; showing it sets one.
        assertNull("not shown yet", first.callback);
        returnTo(controller);
        assertNotNull("shown", first.callback);
        assertNotNull(manager.appOpenAd);
        assertNotSame("cleared on dismissal and loaded again", first, manager.appOpenAd);
        assertFalse(AppOpenManager.isShowingAd);
        Host.close(controller);
    }

    @Test
    public void noAdIsLoadedOverSplashOrTheTerms() {
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
        Host.idle(0);
        assertNull(manager.appOpenAd);
        ActivityController<DisclaimActivity> terms =
                Robolectric.buildActivity(DisclaimActivity.class).setup();
        // Splash is taken down before the return, so only the terms screen is in the foreground
        // when the app comes back.
        splash.pause().stop().destroy();
        returnTo(terms);
        assertNull(manager.appOpenAd);
        Host.close(terms);
    }

    @Test
    public void anAdLoadedOver4HoursAgoIsNotShownButReplaced() {
        ActivityController<Start_Page> controller = Robolectric.buildActivity(Start_Page.class).setup();
        Host.idle(0);
        AppOpenAdHandle stale = manager.appOpenAd;
        // 4 × 3,600,000 ms = 14,400,000 ms, so the ad counts as loaded four hours ago by the time
        // the app returns.
        manager.loadTime = new Date().getTime() - 4 * 3600000L;
        returnTo(controller);
        assertNull("not shown", stale.callback);
        assertNotSame(stale, manager.appOpenAd);
        assertNotNull(manager.appOpenAd);
        Host.close(controller);
    }
}
