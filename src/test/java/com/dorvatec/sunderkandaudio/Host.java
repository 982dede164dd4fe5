package com.dorvatec.sunderkandaudio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import java.lang.reflect.Field;
import java.time.Duration;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part that a device does itself: it knows how long each raw track is (Robolectric's
 * MediaPlayer reads no file) and takes a closed activity down before the next one comes up.
 */
public final class Host {
    public static final int TRACK_MS = 3000;

    private Host() {
    }

    public static void registerRawMedia(Context context) throws IllegalAccessException {
        for (Field raw : R.raw.class.getFields()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                    + context.getPackageName() + "/" + raw.getInt(null)),
                    new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));
        }
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Pauses, stops and destroys the activity, then lets ProcessLifecycleOwner's 700 ms delay run
     * out, so that the app is in the background again (ProcessLifecycleOwner is sandbox-wide).
     */
    public static void close(ActivityController<? extends Activity> controller) {
        controller.pause().stop().destroy();
        idle(1000);
    }
}
