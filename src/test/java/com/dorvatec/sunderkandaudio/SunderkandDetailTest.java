/*
 * Tests the audio detail screen over Robolectric's shadow player, with Host making each raw track
 * 3000 ms long before every test. It covers play and pause, walking parts 1 to 4 and the Aarti
 * with next and previous, and a track's end with repeat off and on. It also checks the time
 * labels, the photo change and audio focus. Leaving or recreating the screen must release its
 * player, the runnables of both handlers and its audio focus.
 */
package com.dorvatec.sunderkandaudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.TextView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(HostRunner.class)
public class SunderkandDetailTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<Sunderkand_Detail> controller;
    private Sunderkand_Detail activity;

    @Before
    public void registerTracks() throws Exception {
        // Registered before each open so that the player gets a known duration; a test may still
        // override one track afterwards.
        Host.registerRawMedia(app);
    }

    @After
    public void close() {
        // Skipped when the test has already destroyed the screen itself, as the back test does.
        if (!controller.get().isDestroyed()) {
            Host.close(controller);
        }
    }

    /**
     * Starts the screen with the same three extras the index sends.
     */
    private void open(String title, String fileName, String fileNo) {
        controller = Robolectric.buildActivity(Sunderkand_Detail.class,
                new Intent(app, Sunderkand_Detail.class).putExtra("Adhyay", title)
                        .putExtra("filename", fileName).putExtra("fileno", fileNo)).setup();
        activity = controller.get();
    }

    private static DataSource track(int rawId) {
        // Must match the URI Host registers, which is built from the app's package name and the
        // raw id.
        return DataSource.toDataSource("android.resource://com.dorvatec.sunderkandaudio/" + rawId);
    }

    private void assertPlaying(String title, int rawId) {
        assertEquals(title, ((TextView) activity.findViewById(R.id.text_title)).getText().toString());
        assertEquals(track(rawId), shadowOf(activity.mediaPlayer).getDataSource());
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_pause_round, icon(R.id.ivPlay));
    }

    /** The screen is gone: its player, both runnables and its audio focus are let go. */
    private void assertReleased(Sunderkand_Detail gone, MediaPlayer player) {
        // END is the shadow player's state after release().
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertFalse(gone.progressHandler.hasCallbacks(gone.progressRunnable));
        assertFalse(gone.imageHandler.hasCallbacks(gone.imageRunnable));
        // The activity itself is the focus listener, so the abandoned listener must be that same
        // object.
        assertSame(gone, shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE))
                .getLastAbandonedAudioFocusListener());
    }

    private int icon(int id) {
        // Compares drawables by the resource id each was created from.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void playsTheChosenPartPausesAndPlaysAndReleasesOnBack() {
        open("Adhyay 2", "sunderkand_part2", "2");
        assertPlaying("Adhyay 2", R.raw.sunderkand_part2);
        activity.findViewById(R.id.ivPlay).performClick();
        assertFalse(activity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_play_round, icon(R.id.ivPlay));
        activity.findViewById(R.id.ivPlay).performClick();
        assertPlaying("Adhyay 2", R.raw.sunderkand_part2);
        // Kept before back, because back sets the field to null.
        MediaPlayer player = activity.mediaPlayer;
        activity.onBackPressed();
        assertNull(activity.mediaPlayer);
        assertTrue(activity.isFinishing());
        // The release is checked only once the screen has been destroyed.
        Host.close(controller);
        assertReleased(activity, player);
    }

    @Test
    public void recreatingTheScreenReleasesTheOldOne() {
        open("Adhyay 1", "sunderkand_part1", "1");
        MediaPlayer player = activity.mediaPlayer;
        // recreate() gives the controller a new activity, while activity still points at the old
        // one, which is then checked for release.
        controller.recreate();
        assertReleased(activity, player);
        assertTrue(controller.get().mediaPlayer.isPlaying());
    }

    @Test
    public void nextAndPreviousWalkThePartsAndTheAartiAndStopAtTheEnds() {
        open("Adhyay 4", "sunderkand_part4", "4");
        // From part 4, next moves to the Aarti, and a second next stays there because the Aarti is
        // last.
        activity.findViewById(R.id.ivNext).performClick();
        assertPlaying("Hanuman Aarti", R.raw.hanuman);
        activity.findViewById(R.id.ivNext).performClick();
        assertPlaying("Hanuman Aarti", R.raw.hanuman);
        activity.findViewById(R.id.ivPrevious).performClick();
        assertPlaying("Adhyay 4", R.raw.sunderkand_part4);
        // From part 4, three taps reach part 1 and the fourth stays there, so the lower end stops
        // too.
        for (int i = 0; i < 4; i++) {
            activity.findViewById(R.id.ivPrevious).performClick();
        }
        assertPlaying("Adhyay 1", R.raw.sunderkand_part1);
    }

    @Test
    public void theEndOfATrackShowsAnInterstitialOrWithRepeatOnPlaysTheNextPart() {
        open("Adhyay 4", "sunderkand_part4", "4");
        PreferenceManager preferences = (PreferenceManager) activity.getApplication();
        assertNotNull(preferences.interstitialAd1);
        // 3,100 ms outlasts the 3,000 ms track. With repeat off, the title stays on Adhyay 4, the
        // button shows play, and the loaded interstitial is used.
        Host.idle(Host.TRACK_MS + 100);
        assertEquals("Adhyay 4", text(R.id.text_title));
        assertEquals(R.drawable.ic_play_round, icon(R.id.ivPlay));
        assertNull("the interstitial was shown", preferences.interstitialAd1);
        // A newly loaded ad is still held a second later, so the finished track showed an ad only
        // once.
        preferences.loadInterstitialAd1();
        Host.idle(1000);
        assertNotNull("and asked for only once", preferences.interstitialAd1);
        activity.findViewById(R.id.ivRepeate).performClick();
        assertEquals(R.drawable.ic_repeat_on, icon(R.id.ivRepeate));
        // With repeat on, the next track end moves on to the Aarti and keeps playing.
        activity.findViewById(R.id.ivPlay).performClick();
        Host.idle(Host.TRACK_MS + 100);
        assertPlaying("Hanuman Aarti", R.raw.hanuman);
        activity.findViewById(R.id.ivRepeate).performClick();
        assertEquals(R.drawable.ic_repeat_off, icon(R.id.ivRepeate));
    }

    @Test
    public void showsElapsedAndRemainingTimeAndChangesThePhotoAfter15Seconds() {
        // Overrides the registered 3000 ms, so part 3 lasts 125,400 ms and the labels can be read
        // mid-track.
        ShadowMediaPlayer.addMediaInfo(track(R.raw.sunderkand_part3),
                new ShadowMediaPlayer.MediaInfo(125400, 0));
        open("Adhyay 3", "sunderkand_part3", "3");
        assertEquals(R.drawable.hanumanji, icon(R.id.ivPhotos));
        Host.idle(15000);
        assertEquals(R.drawable.hanuman1, icon(R.id.ivPhotos));
        // At 15,000 + 50,600 = 65,600 ms, tvDuration shows the elapsed 01:05 and tvElapsed the
        // remaining 00:59 (125,400 − 65,600 = 59,800 ms). Both are cut to whole seconds.
        Host.idle(50600);
        assertEquals("01:05", text(R.id.tvDuration));
        assertEquals("00:59", text(R.id.tvElapsed));
    }

    @Test
    public void audioFocusLossPausesUntilPlayTransientLossPausesAndGainStarts() {
        open("Adhyay 1", "sunderkand_part1", "1");
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(
                (AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;
        // A transient loss only pauses, and the next gain resumes playing.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(activity.mediaPlayer).getState());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(activity.mediaPlayer.isPlaying());
        // A permanent loss keeps the player paused even after focus returns, until Play is tapped.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        // Lets the screen update the play icon.
        Host.idle(100);
        assertEquals(R.drawable.ic_play_round, icon(R.id.ivPlay));
        assertFalse(activity.mediaPlayer.isPlaying());
        activity.findViewById(R.id.ivPlay).performClick();
        assertPlaying("Adhyay 1", R.raw.sunderkand_part1);
    }
}
