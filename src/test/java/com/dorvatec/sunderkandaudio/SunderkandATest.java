/*
 * Tests the index screen. Each entry opens the detail or mantra screen with its title, file name
 * and number as extras, and an entry waits for a loaded interstitial when ads are allowed. A
 * banner is added, and back or the home button finish the screen.
 */
package com.dorvatec.sunderkandaudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import com.google.android.gms.ads.AdView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(HostRunner.class)
public class SunderkandATest {
    private final ActivityController<SunderkandA> controller =
            Robolectric.buildActivity(SunderkandA.class).setup();
    private final SunderkandA activity = controller.get();
    private final PreferenceManager app = (PreferenceManager) activity.getApplication();

    @After
    public void close() {
        Host.close(controller);
    }

    private Intent click(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachEntryOpensItsScreenWithItsExtras() {
        // "false" pauses ads, so every click starts its screen at once and the loop can read each
        // intent in turn.
        app.setStatus("false");
        // Each row holds the button, the screen it opens, and the expected "Adhyay", "filename"
        // and "fileno" extras; the Mantra row alone opens Sunderkand_Mantra.
        Object[][] entries = {
                {R.id.btnAdhyay1, Sunderkand_Detail.class, "Adhyay 1", "sunderkand_part1", "1"},
                {R.id.btnAdhyay2, Sunderkand_Detail.class, "Adhyay 2", "sunderkand_part2", "2"},
                {R.id.btnAdhyay3, Sunderkand_Detail.class, "Adhyay 3", "sunderkand_part3", "3"},
                {R.id.btnAdhyay4, Sunderkand_Detail.class, "Adhyay 4", "sunderkand_part4", "4"},
                {R.id.btnAarti, Sunderkand_Detail.class, "Aarti", "hanuman", "5"},
                {R.id.btnMantra, Sunderkand_Mantra.class, "Mantra", "omhanumate", "6"}};
        for (Object[] entry : entries) {
            Intent intent = click((Integer) entry[0]);
            assertEquals(((Class<?>) entry[1]).getName(), intent.getComponent().getClassName());
            assertEquals(entry[2], intent.getStringExtra("Adhyay"));
            assertEquals(entry[3], intent.getStringExtra("filename"));
            assertEquals(entry[4], intent.getStringExtra("fileno"));
        }
    }

    @Test
    public void entryShowsTheLoadedInterstitialThenOpensAndPausesAds() {
        app.setStatus("true");
        // Resuming the index loads the first interstitial, so one is ready before any click.
        assertNotNull("loaded on resume", app.interstitialAd1);
        // The click shows the ad first and starts nothing; idle(0) runs it, which clears the
        // handle and then starts the detail screen.
        assertNull("the entry waits for the ad", click(R.id.btnAdhyay1));
        Host.idle(0);
        assertNull(app.interstitialAd1);
        assertEquals("Adhyay 1",
                shadowOf(activity).getNextStartedActivity().getStringExtra("Adhyay"));
        assertEquals("false", app.getStatus());
    }

    @Test
    public void bannerIsAddedToItsContainer() {
        ViewGroup container = activity.findViewById(R.id.ad_view_container);
        // Exactly one child, and it must be the AdView.
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof AdView);
    }

    @Test
    public void backAndHomeFinishIt() {
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // A second instance covers the home case, since the first is already finishing; it is torn
        // down here because @After closes only the first.
        ActivityController<SunderkandA> other = Robolectric.buildActivity(SunderkandA.class).setup();
        assertTrue(other.get().onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(other.get().isFinishing());
        other.pause().stop().destroy();
    }
}
