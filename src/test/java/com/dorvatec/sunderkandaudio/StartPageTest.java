/*
 * Exercises Start_Page: its native ad template, the share, other-apps and rate buttons, the exit
 * dialog, and how the index button works with the second interstitial and the application's
 * ad-pause status. Every test starts from a set-up activity and closes it afterwards.
 */
package com.dorvatec.sunderkandaudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import unnamed.InterstitialAdHandle;

@RunWith(HostRunner.class)
public class StartPageTest {
    private final ActivityController<Start_Page> controller =
            Robolectric.buildActivity(Start_Page.class).setup();
    private final Start_Page activity = controller.get();
    private final PreferenceManager app = (PreferenceManager) activity.getApplication();

    @After
    public void close() {
        // Closing leaves the app in the background again before the next test.
        Host.close(controller);
    }

    /**
     * Returns the intent the click started, or null if it has started none yet.
     */
    private Intent click(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void nativeAdIsBoundIntoTheTemplate() {
        View template = activity.findViewById(R.id.my_template);
        // A hidden shimmer and a visible ad layout show that the ad has been bound and is not
        // still loading.
        assertEquals(View.GONE, template.findViewById(R.id.shimmer_view_container).getVisibility());
        assertEquals(View.VISIBLE, template.findViewById(R.id.reladview).getVisibility());
        assertFalse(((TextView) template.findViewById(R.id.primary)).getText().toString().isEmpty());
        assertFalse(((TextView) template.findViewById(R.id.cta)).getText().toString().isEmpty());
    }

    @Test
    public void shareOurAppsAndRateUsSendTheirLinks() {
        // Both Share and Rate use this store link: the share text must end with its https form,
        // and Rate opens its http form.
        String store = "play.google.com/store/apps/details?id=com.dorvatec.sunderkandaudio";
        Intent share = click(R.id.btnSharepp);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://" + store));
        Intent ourApps = click(R.id.btnOurApp);
        assertEquals(Intent.ACTION_VIEW, ourApps.getAction());
        assertEquals("http://play.google.com/store/search?q=pub:Example+Publisher",
                ourApps.getDataString());
        Intent rate = click(R.id.btnRateus);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("http://" + store, rate.getDataString());
    }

    @Test
    public void backAsksBeforeExiting() {
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cancel only dismisses the dialog; OK finishes the activity.
        dialog.findViewById(R.id.dialogButtonCancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void indexShowsTheLoadedInterstitialThenOpensAndPausesAdsFor45Seconds() {
        // "true" lets an interstitial be shown. The ad must be loaded before the click, and
        // idle(0) completes the load.
        app.setStatus("true");
        app.loadInterstitialAd2();
        Host.idle(0);
        InterstitialAdHandle ad = app.interstitialAd2;
        assertNotNull(ad);
        // While an ad is ready, the click starts nothing; SunderkandA is started only after the ad
        // has run on the next idle.
        assertNull("the index waits for the ad", click(R.id.btnIndex));
        assertSame(ad, app.interstitialAd2);
        Host.idle(0);
        assertNull("an ad is shown once", app.interstitialAd2);
        assertEquals(SunderkandA.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Showing the ad sets the status to "false" for 45,000 ms: it is still "false" at 44,900
        // ms and "true" again 100 ms later.
        assertEquals("false", app.getStatus());
        Host.idle(44900);
        assertEquals("false", app.getStatus());
        Host.idle(100);
        assertEquals("true", app.getStatus());
    }

    @Test
    public void indexOpensAtOnceWhileAdsArePaused() {
        // With ads paused, the click starts SunderkandA at once and keeps the loaded ad for later.
        app.setStatus("false");
        app.loadInterstitialAd2();
        Host.idle(0);
        assertEquals(SunderkandA.class.getName(), click(R.id.btnIndex).getComponent().getClassName());
        assertNotNull("no ad was shown", app.interstitialAd2);
    }
}
