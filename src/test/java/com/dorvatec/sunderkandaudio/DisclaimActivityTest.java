/*
 * Drives the terms screen: the checkbox toggles whether Allow is enabled, Allow stores "inst" as
 * true and moves on to Start_Page, and Cancel just finishes.
 */
package com.dorvatec.sunderkandaudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(HostRunner.class)
public class DisclaimActivityTest {
    private final SharedPreferences prefs = android.preference.PreferenceManager
            .getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    /**
     * JUnit builds a new test instance per method, so each test gets its own freshly set-up
     * activity.
     */
    private final ActivityController<DisclaimActivity> controller =
            Robolectric.buildActivity(DisclaimActivity.class).setup();
    private final DisclaimActivity activity = controller.get();

    @Test
    public void allowIsEnabledOnlyWhileTickedAndStoresTheAcceptance() {
        View allow = activity.findViewById(R.id.tv_allow);
        View terms = activity.findViewById(R.id.checkterm);
        assertFalse(allow.isEnabled());
        terms.performClick();
        assertTrue(allow.isEnabled());
        // A second tap unticks the box and disables Allow again; the third tap ticks it before
        // Allow is pressed.
        terms.performClick();
        assertFalse(allow.isEnabled());
        terms.performClick();
        allow.performClick();
        // This is the flag Splash reads to skip the terms on later runs, as AppStartTest checks.
        assertTrue(prefs.getBoolean("inst", false));
        assertEquals(Start_Page.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        Host.close(controller);
    }

    @Test
    public void cancelFinishesAndStoresNothing() {
        // Ticking first shows that Cancel stores nothing even with the box ticked on screen.
        activity.findViewById(R.id.checkterm).performClick();
        activity.findViewById(R.id.tv_cancel).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(prefs.contains("inst"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        Host.close(controller);
    }
}
