/*
 * Tests the mantra screen, which replays one track a chosen number of times. With no count chosen
 * it plays once, and the 51 and 108 buttons take effect only while playing. The count resets after
 * the last play, a permanent focus loss pauses until Play is tapped, and recreating the screen
 * releases the old player and its two handler tasks.
 */
package com.dorvatec.sunderkandaudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.Button;
import android.widget.ImageView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(HostRunner.class)
public class SunderkandMantraTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<Sunderkand_Mantra> controller;
    private Sunderkand_Mantra activity;

    @After
    public void close() {
        // Each test calls open(), so controller is set before this runs.
        Host.close(controller);
    }

    private void open() throws Exception {
        // Registers the 3000 ms track lengths before the screen creates its player.
        Host.registerRawMedia(app);
        controller = Robolectric.buildActivity(Sunderkand_Mantra.class,
                new Intent(app, Sunderkand_Mantra.class).putExtra("Adhyay", "Mantra")
                        .putExtra("filename", "omhanumate").putExtra("fileno", "6")).setup();
        activity = controller.get();
    }

    private int playIcon() {
        return shadowOf(((ImageView) activity.findViewById(R.id.ivPlay)).getDrawable())
                .getCreatedFromResId();
    }

    @Test
    public void choosing51Or108WhileNotPlayingAsksForPlayAndChangesNothingUntilPlayIsTapped()
            throws Exception {
        open();
        // 3,100 ms is past the end of one 3000 ms play.
        Host.idle(Host.TRACK_MS + 100);
        assertFalse("with no count chosen it plays once", activity.mediaPlayer.isPlaying());
        Button b51 = activity.findViewById(R.id.btn_b51);
        Button b108 = activity.findViewById(R.id.btn_b108);
        int color = b51.getCurrentTextColor();
        b51.performClick();
        // While stopped, each tap only shows this toast: two taps give two toasts, and neither
        // sets a count nor recolours a button.
        assertEquals("Please Click on Play", ShadowToast.getTextOfLatestToast());
        b108.performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(0, activity.repeatTarget);
        assertEquals(color, b51.getCurrentTextColor());
        assertEquals(color, b108.getCurrentTextColor());
        activity.findViewById(R.id.ivPlay).performClick();
        // Once playing, the same tap sets the target.
        b108.performClick();
        assertEquals(108, activity.repeatTarget);
    }

    @Test
    public void with51ChosenItReplaysUntil51PlaysThenPausesAndCountsFromZero() throws Exception {
        open();
        Button b51 = activity.findViewById(R.id.btn_b51);
        // The screen starts playing on open, so the choice is taken: the chosen button turns white
        // and the other stays black.
        b51.performClick();
        assertEquals(Color.WHITE, b51.getCurrentTextColor());
        assertEquals(Color.BLACK, ((Button) activity.findViewById(R.id.btn_b108)).getCurrentTextColor());
        // 50 × 3000 + 100 = 150,100 ms, so fifty plays have ended and the 51st is under way.
        Host.idle(50L * Host.TRACK_MS + 100);
        assertEquals(50, activity.playCount);
        assertTrue(activity.mediaPlayer.isPlaying());
        // 3000 ms more ends the 51st play, so the screen pauses, counts from zero again and shows
        // the play icon.
        Host.idle(Host.TRACK_MS);
        assertFalse(activity.mediaPlayer.isPlaying());
        assertEquals(0, activity.playCount);
        assertEquals(R.drawable.ic_play_round, playIcon());
    }

    @Test
    public void permanentAudioFocusLossPausesUntilPlayIsTapped() throws Exception {
        open();
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(
                (AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        // Regained focus alone does not resume playing; only Play does.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(activity.mediaPlayer.isPlaying());
        activity.findViewById(R.id.ivPlay).performClick();
        assertTrue(activity.mediaPlayer.isPlaying());
    }

    @Test
    public void recreatingTheScreenReleasesTheOldPlayerAndItsTasks() throws Exception {
        open();
        // Held because recreate() replaces the controller's activity; the old one's handlers must
        // no longer hold its tasks.
        Sunderkand_Mantra gone = activity;
        MediaPlayer player = gone.mediaPlayer;
        controller.recreate();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertFalse(gone.progressHandler.hasCallbacks(gone.progressTask));
        assertFalse(gone.slideHandler.hasCallbacks(gone.slideshowTask));
    }
}
