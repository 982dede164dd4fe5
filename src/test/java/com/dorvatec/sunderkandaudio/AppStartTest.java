/*
 * Checks where Splash leads after its 3 s delay: to the terms screen until the "inst" preference
 * is true, then to Start_Page.
 */
package com.dorvatec.sunderkandaudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(HostRunner.class)
public class AppStartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a fresh Splash and checks that nothing starts at 2,900 ms but the splash is finishing
     * by 3,000 ms, then returns the class the app started. Reading the started intent consumes it,
     * so each call sees only its own splash's intent.
     */
    private String splashLeadsTo() {
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
        Host.idle(2900);
        assertNull("the splash shows for 3 s", shadowOf(app).getNextStartedActivity());
        Host.idle(100);
        assertTrue(splash.get().isFinishing());
        Host.close(splash);
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashOpensTermsOnFirstRunAndStartPageOnceAccepted() {
        assertEquals(DisclaimActivity.class.getName(), splashLeadsTo());
        // Marks the terms as accepted; the next splash reads this flag.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("inst", true).apply();
        assertEquals(Start_Page.class.getName(), splashLeadsTo());
    }
}
