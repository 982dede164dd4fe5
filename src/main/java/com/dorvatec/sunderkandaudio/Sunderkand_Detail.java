/*
 * Plays the Sunderkand audio parts stored as raw resources, with play/pause, previous/next, repeat
 * and a seek bar, while it rotates devotional images and shows banner and interstitial ads.
 * onCreate reads the starting part from the intent extras, creates and starts a MediaPlayer and
 * wires the buttons. After that, fields such as mediaPlayer, partIndex, paused, duration and
 * repeatEnabled hold the playback state, and the listeners, runnables and focus callback all read
 * and write them. progressRunnable ticks every 100 ms to refresh the seek bar, the time labels and
 * the play icon, and at the end of a track it either shows an interstitial or moves on through
 * playNextPart. stopAndFinish and onDestroy remove the pending ticks before they release the
 * player.
 */
package com.dorvatec.sunderkandaudio;

import android.content.ContentResolver;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import unnamed.AdListener;
import unnamed.AdRequestSpec;
import unnamed.AdSize;
import unnamed.AdsInitializer;
import unnamed.InitializationListener;
import unnamed.InitializationState;
import unnamed.LoadError;

public class Sunderkand_Detail extends AppCompatActivity implements
        AudioManager.OnAudioFocusChangeListener {

    /**
     * Current part number: 1 to 4 load "sunderkand_partN" and 5 loads the "hanuman" aarti. It
     * starts from the "fileno" extra and is changed by next, previous and playNextPart.
     */
    public int partIndex = 0;
    public PreferenceManager preferenceManager;
    /**
     * Player position and duration in milliseconds, kept as doubles and cast to int for the seek
     * bar.
     */
    public double currentPosition = 0;
    public double duration = 0;
    public AudioManager audioManager;
    public SeekBar seekBar;
    public Handler progressHandler = new Handler();
    /**
     * The last remaining-time text in mm:ss form; progressRunnable compares it with "00:00" to
     * detect the end of a track.
     */
    public String remainingTimeText = "00:00";
    public int resourceId = 0;
    /**
     * Starts true and is set false once onCreate starts playback; every progress tick picks the
     * play or pause icon from this flag.
     */
    public boolean paused = true;
    /**
     * When set, the end of a track moves on to the next part through playNextPart instead of
     * showing an interstitial.
     */
    public boolean repeatEnabled = false;
    public float leftLevel = 0f, rightLevel = 0f;

    public TextView titleText, positionText, remainingText;
    public String adhyayTitle = "";
    public String fileName = "";
    public int fileNumber = 0;
    public MediaPlayer mediaPlayer;
    public ImageView playButton, previousButton, nextButton, repeatButton;
    public ImageView photoView;
    public FrameLayout adContainer;

    public AdView adView;

    public int[] imageIds = new int[]{
            R.drawable.hanumanji,
            R.drawable.hanuman1,
            R.drawable.hanuman2,
            R.drawable.hanuman3,
            R.drawable.hanuman4,
            R.drawable.hanuman5,
            R.drawable.hanuman6,
            R.drawable.hanuman7,
            R.drawable.hanuman8,
            R.drawable.hanuman9,
            R.drawable.hanuman10,
            R.drawable.hanuman11
    };

    /**
     * Static bridge that the seek bar's touch listener calls.
     */
    public static void seekOnTouch(Sunderkand_Detail activity, View view) {
        activity.seekToProgress(view);
    }

    public final Handler imageHandler = new Handler();
    public int imageIndex = 1; // imageIds[0] is shown from onCreate on
    /**
     * Shows imageIds[imageIndex] and then advances the index, wrapping after the last entry: with
     * 12 images, showing index 11 leaves imageIndex at 12, which is reset to 0.
     */
    public Runnable imageRunnable = new Runnable() {
        public void run() {
            photoView.setImageResource(imageIds[imageIndex]);
            imageIndex++;
            if (imageIndex > imageIds.length - 1) {
                imageIndex = 0;
            }

            imageHandler.postDelayed(this, 1000 * 15); //1000 milliseconds = 1 second
        }
    };

    /**
     * Stops the ticks before releasing the player, because progressRunnable calls mediaPlayer
     * methods. Nulling the field makes the later null check in onDestroy skip a second release.
     */
    public void stopAndFinish() {
        progressHandler.removeCallbacks(progressRunnable);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        finish();
    }

    /**
     * Only flips the flag and the icon; the flag is read when progressRunnable detects the end of
     * a track.
     */
    public View.OnClickListener repeatListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!repeatEnabled) {
                repeatButton.setImageResource(R.drawable.ic_repeat_on);
                repeatEnabled = true;
            } else {
                repeatButton.setImageResource(R.drawable.ic_repeat_off);
                repeatEnabled = false;
            }
        }
    };

    public View.OnClickListener nextListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Advances only below 5, so it steps 3 to 4 ("sunderkand_part4") or 4 to 5 ("hanuman",
            // Hanuman Aarti); at 5 or above the tap does nothing.
            if (partIndex < 5) {
                partIndex += 1;

                if (partIndex == 5) {
                    resourceId = getResources().getIdentifier("hanuman", "raw",
                            getPackageName());
                    titleText.setText("Hanuman Aarti");

                } else {
                    resourceId = getResources().getIdentifier("sunderkand_part" + partIndex, "raw",
                            getPackageName());
                    titleText.setText("Adhyay " + partIndex);
                }
                Uri uri = new Uri.Builder()
                        .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                        .authority(getApplicationContext().getPackageName())
                        .appendPath(String.valueOf(resourceId))
                        .build();
                try {
                    // reset returns the player to the idle state, which MediaPlayer requires
                    // before setDataSource; prepare then loads the file synchronously before
                    // start.
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(Sunderkand_Detail.this, uri);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    playButton.setImageResource(R.drawable.ic_pause_round);
                    currentPosition = mediaPlayer.getCurrentPosition();
                    duration = mediaPlayer.getDuration();
                    seekBar.setMax((int) duration);
                    seekBar.setProgress((int) currentPosition);
                    // Schedules another progress tick for the new track.
                    progressHandler.postDelayed(progressRunnable, 100);
                    paused = false;
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
    };

    public View.OnClickListener previousListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Steps back only from above 1. From 7 it lands on 6 ("omhanumate"), from 6 it lands
            // on 5 ("hanuman"), and from 2 to 5 it lands on sunderkand parts 1 to 4.
            if (partIndex > 1) {
                partIndex -= 1;
                if (partIndex == 5) {
                    resourceId = getResources().getIdentifier("hanuman", "raw",
                            getPackageName());
                    titleText.setText("Hanuman Aarti");

                } else if (partIndex == 6) {
                    resourceId = getResources().getIdentifier("omhanumate", "raw",
                            getPackageName());
                    titleText.setText("Shri Hanumate Mantra");

                } else {
                    resourceId = getResources().getIdentifier("sunderkand_part" + partIndex, "raw",
                            getPackageName());
                    titleText.setText("Adhyay " + partIndex);
                }
                Uri uri = new Uri.Builder()
                        .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                        .authority(getApplicationContext().getPackageName())
                        .appendPath(String.valueOf(resourceId))
                        .build();
                try {
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(Sunderkand_Detail.this, uri);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    playButton.setImageResource(R.drawable.ic_pause_round);
                    currentPosition = mediaPlayer.getCurrentPosition();
                    duration = mediaPlayer.getDuration();
                    seekBar.setMax((int) duration);
                    seekBar.setProgress((int) currentPosition);
                    progressHandler.postDelayed(progressRunnable, 100);
                    paused = false;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public View.OnClickListener playPauseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Resumes from the player's current position and starts a new progress tick.
            if (paused) {
                mediaPlayer.start();
                playButton.setImageResource(R.drawable.ic_pause_round);
                paused = false;
                currentPosition = mediaPlayer.getCurrentPosition();
                seekBar.setProgress((int) currentPosition);
                progressHandler.postDelayed(progressRunnable, 100);
            } else {
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                }
                playButton.setImageResource(R.drawable.ic_play_round);
                paused = true;
                // Each user pause also asks the application object to show an interstitial ad.
                preferenceManager.showInterstitialAd(Sunderkand_Detail.this);
            }
        }
    };

    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            currentPosition = mediaPlayer.getCurrentPosition();
            seekBar.setProgress((int) currentPosition);
            double remainingTime = duration - currentPosition;
            // Formats the remaining milliseconds as minutes and leftover seconds: 125400 ms gives
            // 2 minutes and 125 - 120 = 5 seconds, so the text is "02:05". The text reads "00:00"
            // whenever less than 1000 ms remain.
            remainingTimeText = String.format("%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes((long) remainingTime),
                    TimeUnit.MILLISECONDS.toSeconds((long) remainingTime) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) remainingTime)));
            // tvDuration shows the position and tvElapsed the time left.
            positionText.setText(String.format("%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes((long) currentPosition),
                    TimeUnit.MILLISECONDS.toSeconds((long) currentPosition) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) currentPosition))));
            remainingText.setText(remainingTimeText);
            // The runnable reposts itself before the end check, so it keeps firing every 100 ms
            // while the track plays or is paused, until the track ends.
            progressHandler.postDelayed(this, 100);

            // Track has reached its end
            if (remainingTimeText.equals("00:00") && !mediaPlayer.isPlaying()) {
                // The text shows "00:00" for the last second, so the end is also that the player
                // has stopped. Every tick, queued or reposted, is taken off here.
                progressHandler.removeCallbacks(this);
                // This icon does not last, since paused is set true here and the block at the end
                // of the run then shows the play icon, unless playNextPart has cleared paused.
                playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_round));
                paused = true;
                seekBar.setProgress(0);
                // The repeat flag moves playback on to the next part rather than replaying the
                // same one; from part 5 playNextPart does nothing, so playback stops there.
                if (!repeatEnabled) {
                    preferenceManager.showInterstitialAd(Sunderkand_Detail.this);
                } else {
                    playNextPart();
                }
            }
            // Keeps the icon in step with paused on every tick, including when a permanent audio
            // focus loss sets paused outside the click listener.
            if (paused) {
                playButton.setImageResource(R.drawable.ic_play_round);
            } else {
                playButton.setImageResource(R.drawable.ic_pause_round);
            }
        }
    };

    /**
     * Same loading steps as the next button. It is called from progressRunnable after that
     * runnable has removed its own callbacks, so the post inside this method is what restarts the
     * ticks for the new track.
     */
    public void playNextPart() {
        if (partIndex < 5) {
            partIndex += 1;
            if (partIndex == 5) {
                resourceId = getResources().getIdentifier("hanuman", "raw",
                        getPackageName());
            } else {
                resourceId = getResources().getIdentifier("sunderkand_part" + partIndex, "raw",
                        getPackageName());
            }
            titleText.setText(partIndex == 5 ? "Hanuman Aarti" : "Adhyay " + partIndex);
            Uri uri = new Uri.Builder()
                    .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                    .authority(getApplicationContext().getPackageName())
                    .appendPath(String.valueOf(resourceId))
                    .build();
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(Sunderkand_Detail.this, uri);
                mediaPlayer.prepare();
                mediaPlayer.start();
                playButton.setImageResource(R.drawable.ic_pause_round);
                currentPosition = mediaPlayer.getCurrentPosition();
                duration = mediaPlayer.getDuration();
                seekBar.setMax((int) duration);
                seekBar.setProgress((int) currentPosition);
                progressHandler.postDelayed(progressRunnable, 100);
                paused = false;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Seeks to the bar's current progress only while audio is playing; while paused, touching the
     * bar does not call seekTo here.
     */
    public final void seekToProgress(View view) {
        if (mediaPlayer.isPlaying()) {
            SeekBar sb = (SeekBar) view;
            mediaPlayer.seekTo(sb.getProgress());
        }
    }

    public static AdSize getAdSize(AppCompatActivity activity) {
        // Adaptive ad size based on the screen width in dp
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, activity.getResources().getConfiguration().screenWidthDp);
    }

    /**
     * Initializes the ad SDK, then creates a banner AdView with the banner_id unit, adds it to
     * adContainer, sizes it to the screen width and starts loading it.
     */
    public void loadBannerAd() {

        AdsInitializer.initialize(this, new InitializationListener() {
            @Override
            public void onInitializationComplete(InitializationState initializationStatus) {
            }
        });

        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_id));

        adContainer.addView(adView);
        AdRequestSpec adRequest = new AdRequestSpec.Builder().build();

        AdSize adSize = getAdSize(this);
        adView.setAdSize(adSize);


        // Start loading the ad in the background.
        adView.loadAd(adRequest);
        // The banner is hidden when loading fails and shown when an ad arrives.
        adView.setAdListener(new AdListener() {
            @Override
            public void K() {
            }
            @Override
            public void onAdFailedToLoad(LoadError adError) {
                // Code to be executed when an ad request fails.
                adView.setVisibility(View.GONE);
            }
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
            @Override
            public void e() {
            }
            @Override
            public void p() {
            }
        });
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Only the gain case restarts the player, and only when paused is false. Because the
        // transient cases leave paused unchanged, they resume on gain. The duck case pauses too,
        // instead of lowering the volume.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // resume playback unless the user or a permanent loss paused it
                if (mediaPlayer != null && !paused) {
                    mediaPlayer.start();
                }
                break;
            // Permanent loss pauses until the user plays again, while transient losses only pause
            // the player until focus returns.
            case AudioManager.AUDIOFOCUS_LOSS:
                // pause playback
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                    paused = true;
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // pause playback
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // pause playback
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                }
                break;
        }
    }

    /**
     * Releases the player and finishes first, then lets the default back handling run.
     */
    @Override
    public void onBackPressed() {
        stopAndFinish();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.detail_sunderknd);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

        super.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Assumes the application object is this app's PreferenceManager, which holds the
        // interstitial ad used on pause and at the end of a track.
        preferenceManager = (PreferenceManager) getApplicationContext();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        adContainer = findViewById(R.id.ad_view_container);
        loadBannerAd();

        // Preloads the interstitial only if none is held yet, so repeated visits reuse the one
        // already loaded.
        if (preferenceManager.interstitialAd1 == null) {
            preferenceManager.loadInterstitialAd1();
        }

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Requests music-stream focus, so changes arrive in onAudioFocusChange until onDestroy
        // abandons it.
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        Intent intent = getIntent();
        adhyayTitle = intent.getStringExtra("Adhyay");
        fileName = intent.getStringExtra("filename");
        // The "fileno" extra must be a numeric string; Integer.parseInt throws
        // NumberFormatException for null or non-numeric text.
        fileNumber = Integer.parseInt(intent.getStringExtra("fileno"));

        resourceId = getResources().getIdentifier("" + fileName, "raw",
                getPackageName());

        // MediaPlayer.create returns an already prepared player, so getDuration and start can
        // follow without calling prepare.
        mediaPlayer = MediaPlayer.create(this, resourceId);
        // The first track comes from the "filename" extra, while partIndex comes from "fileno",
        // and next and previous count from that number.
        partIndex = fileNumber;

        photoView = findViewById(R.id.ivPhotos);
        titleText = findViewById(R.id.text_title);
        positionText = findViewById(R.id.tvDuration);
        remainingText = findViewById(R.id.tvElapsed);

        playButton = findViewById(R.id.ivPlay);
        previousButton = findViewById(R.id.ivPrevious);
        nextButton = findViewById(R.id.ivNext);
        repeatButton = findViewById(R.id.ivRepeate);
        seekBar = findViewById(R.id.seek_bar);

        titleText.setText(adhyayTitle);
        photoView.setImageResource(imageIds[0]);

        duration = mediaPlayer.getDuration();
        seekBar.setMax((int) duration);
        seekBar.setPadding(0, 0, 0, 0);
        // The touch listener returns false, so the SeekBar still handles the touch itself, moves
        // the thumb and reports the change to onProgressChanged.
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                seekOnTouch(Sunderkand_Detail.this, v);
                return false;
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The fromUser check keeps the setProgress calls made by progressRunnable from
                // seeking the player back to its own position on every tick.
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Starts playback at once and schedules the first progress tick and the first image
        // change, which comes 15 seconds later.
        mediaPlayer.start();
        playButton.setImageResource(R.drawable.ic_pause_round);
        paused = false;
        currentPosition = mediaPlayer.getCurrentPosition();
        seekBar.setProgress((int) currentPosition);
        progressHandler.postDelayed(progressRunnable, 100);
        imageHandler.postDelayed(imageRunnable, 1000 * 15);
        playButton.setOnClickListener(playPauseListener);
        repeatButton.setOnClickListener(repeatListener);
        previousButton.setOnClickListener(previousListener);
        nextButton.setOnClickListener(nextListener);
    }

    /** Called before the activity is destroyed, whether by back, rotation or the system. */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // The ticks are removed before the player is released and nulled, because a pending tick
        // would call methods on the null player.
        progressHandler.removeCallbacks(progressRunnable);
        imageHandler.removeCallbacks(imageRunnable);
        // Abandons the focus requested in onCreate, so focus callbacks stop reaching this
        // activity.
        audioManager.abandonAudioFocus(this);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}
