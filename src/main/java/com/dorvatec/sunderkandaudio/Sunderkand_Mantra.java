/*
 * Plays one raw audio track, named by intent extras, as soon as the screen opens, with a seek bar
 * and two time labels refreshed every 100 ms, a photo slideshow that advances every 15 s, and a
 * banner ad. The 51 and 108 buttons set repeatTarget, and the completion listener restarts the
 * track until playCount reaches it, then pauses and resets the round. The listeners, tasks and
 * focus callback all share the paused and playState flags with the player. Pausing and each
 * finished round show an interstitial held by the application object. onDestroy stops both tasks,
 * gives up audio focus and releases the player.
 */
package com.dorvatec.sunderkandaudio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;

import java.util.concurrent.TimeUnit;

import unnamed.AdListener;
import unnamed.AdRequestSpec;
import unnamed.AdSize;
import unnamed.AdsInitializer;
import unnamed.InitializationListener;
import unnamed.InitializationState;
import unnamed.LoadError;

/**
 * Plays a single mantra audio file with a 51/108 repeat counter, a progress bar,
 * a photo slideshow and a banner ad.
 * */

public class Sunderkand_Mantra extends AppCompatActivity implements AudioManager.OnAudioFocusChangeListener{

    /**
     * Created in onCreate from the raw resource named by the intent, and set to null once
     * releasePlayer or onDestroy releases it.
     */
    public MediaPlayer mediaPlayer;
    public SeekBar seekBar;
    public int startFileNumber = 0;
    public TextView titleView,positionView,remainingView;
    public Button button51,button108;
    public ImageView playImage,photoView;
    public AudioManager audioManager;
    public AdView adView;
    public FrameLayout adContainer;
    /**
     * Both are in milliseconds. duration is read once in onCreate and also becomes the seek bar
     * maximum, so progress values and player positions share one scale.
     */
    public double currentPosition = 0, duration = 0;
    public Handler progressHandler = new Handler();
    /**
     * Rebuilt by every progressTask tick, which compares it with "00:00" to tell that a round has
     * reached its end.
     */
    public String remainingTimeText = "00:00";
    public int resourceId = 0;
    public boolean paused = true, ready = false;
    public float leftVolume = 0, rightVolume = 0;
    public String chapterName = "";
    public String fileName = "";
    public int fileNumber = 0;
    /**
     * The application object, cast in onCreate, which loads and shows the interstitial ads.
     */
    public PreferenceManager preferenceManager;
    /**
     * The slideshow steps through these in order and wraps from the last back to the first.
     */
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
            R.drawable.hanuman11};
    public final Handler slideHandler = new Handler();
    public int imageIndex = 1; // imageIds[0] is shown from onCreate on
    /**
     * Stays 0 until a button is pressed. With 0, the first completion already fails playCount <
     * repeatTarget, so the track plays once and stops. With 51, completions 1 to 50 restart it and
     * the 51st ends the round, giving 51 plays.
     */
    public int repeatTarget = 0;
    /**
     * Completed plays in the current round, reset to 0 when the round ends.
     */
    public int playCount = 0;
    public int playState = 0;

    // Banner size adapted to the current screen width in dp.
    public static AdSize createAdSize(AppCompatActivity activity) {
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, activity.getResources().getConfiguration().screenWidthDp);
    }

    /**
     * Shows the image at imageIndex, then advances it. After index 11 is shown the index becomes
     * 12, which exceeds length - 1, so it wraps to 0. The task reposts itself every 15000 ms until
     * onDestroy removes it.
     */
    public Runnable slideshowTask = new Runnable() {
        @Override
        public void run() {
            photoView.setImageResource(imageIds[imageIndex]);
            imageIndex++;
            if (imageIndex > imageIds.length - 1) {
                imageIndex = 0;
            }
            slideHandler.postDelayed(this, 15000);
        }
    };

    public View.OnClickListener button51Listener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The choice is only accepted while playState is 1. playCount is not reset, so
            // choosing mid-round counts plays already finished toward the new target.
            if(playState==0)
            {
                Toast.makeText(getApplicationContext(),
                        "Please Click on Play", Toast.LENGTH_SHORT).show();
            }
            else
            {
                repeatTarget=51;
                // White marks the chosen count and black the other; the 108 listener does the
                // mirror image.
                button51.setTextColor(Color.WHITE);
                button108.setTextColor(Color.BLACK);
            }
        }
    };

    public View.OnClickListener button108Listener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if(playState==0)
            {
                Toast.makeText(getApplicationContext(),
                        "Please Click on Play", Toast.LENGTH_SHORT).show();
            }
            else
            {
                repeatTarget=108;
                button108.setTextColor(Color.WHITE);
                button51.setTextColor(Color.BLACK);
            }
        }
    };

    public View.OnClickListener playPauseListener = new View.OnClickListener() {
        @Override
        public void onClick(View view)
        {
            if(paused)
            {
                // Resumes from the paused position, or from the start after a finished round.
                mediaPlayer.start();
                playImage.setImageResource(R.drawable.ic_pause_round);
                paused = false;
                playState=1;
                currentPosition = mediaPlayer.getCurrentPosition();
                seekBar.setProgress((int)currentPosition);
                // progressTask removes itself when a round ends, so Play has to post it again to
                // get the bar and labels moving.
                progressHandler.postDelayed(progressTask, 100);
            }
            else
            {
                if(mediaPlayer!=null) {
                    mediaPlayer.pause();
                }
                playImage.setImageResource(R.drawable.ic_play_round);
                paused = true;
                // Every pause from this button offers an interstitial, not only the end of a
                // round.
                preferenceManager.showInterstitialAd(Sunderkand_Mantra.this);
            }
        }
    };

    /**
     * Called from the seek bar's touch listener. It seeks only while the track plays, and uses the
     * bar's progress at the moment of the touch.
     */
    public final void seekToProgress(View view){
        if(mediaPlayer.isPlaying()) {
            SeekBar sb = (SeekBar)view;
            mediaPlayer.seekTo(sb.getProgress());
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.mantra_sunderknd);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setSupportActionBar(findViewById(R.id.toolbar));
        // The manifest's application class must be PreferenceManager, or this cast throws
        // ClassCastException.
        preferenceManager = (PreferenceManager) getApplicationContext();
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Setting up the Adview and Interstitial Ads
        adContainer = findViewById(R.id.ad_view_container);
        loadBannerAd();
        // Loads an interstitial only when none is cached yet, so reopening this screen reuses an
        // ad that is already loaded.
        if (preferenceManager.interstitialAd1 == null) {
            preferenceManager.loadInterstitialAd1();

        }

        // Setting up the media player
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Registers this activity as the focus listener, so onAudioFocusChange can pause playback
        // for other apps.
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        chapterName = getIntent().getStringExtra("Adhyay");
        fileName = getIntent().getStringExtra("filename");
        // The fileno extra must be a decimal number. A missing or non-numeric value makes parseInt
        // throw NumberFormatException.
        fileNumber = Integer.parseInt(getIntent().getStringExtra("fileno"));
        // getIdentifier returns 0 when no raw resource has this name. The player and the
        // getDuration call below depend on the name matching a file in res/raw.
        resourceId = getResources().getIdentifier(""+fileName,"raw", getPackageName());
        mediaPlayer = MediaPlayer.create(this, resourceId);
        startFileNumber=fileNumber;
        /** Setting up UI for Sunderkand_Mantra Activity **/
        photoView = findViewById(R.id.ivPhotos);
        titleView = findViewById(R.id.text_title);
        positionView = findViewById(R.id.tvDuration);
        remainingView = findViewById(R.id.tvElapsed);
        playImage = findViewById(R.id.ivPlay);
        button51 = findViewById(R.id.btn_b51);
        button108 = findViewById(R.id.btn_b108);
        seekBar = findViewById(R.id.seek_bar);
        titleView.setText(chapterName);
        photoView.setImageResource(imageIds[0]);
        // Setting the bar's maximum to the track length in milliseconds makes one step of progress
        // equal one millisecond of audio.
        this.duration = mediaPlayer.getDuration();
        seekBar.setMax((int) duration);
        seekBar.setPadding(0,0,0,0);
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                seekToProgress(v);
                // Returning false leaves the event to the SeekBar itself, so dragging still works
                // and reaches onProgressChanged.
                return false;
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only changes made by the user seek. Progress set by progressTask therefore never
                // feeds back into the player.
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

        // Playback starts without a tap, so paused and playState are set to match right away.
        mediaPlayer.start();
        playImage.setImageResource(R.drawable.ic_pause_round);
        paused = false;
        currentPosition = mediaPlayer.getCurrentPosition();
        seekBar.setProgress((int)currentPosition);
        progressHandler.postDelayed(progressTask, 100);
        // imageIds[0] is already shown, so the first slide change comes after 15 s.
        slideHandler.postDelayed(slideshowTask, 15000);
        playImage.setOnClickListener(playPauseListener);
        button51.setOnClickListener(button51Listener);
        button108.setOnClickListener(button108Listener);
        // The 51/108 buttons only accept a choice while playState is 1. It is set here, on Play and
        // on each repeat, and cleared when the repeats finish or the player is released.
        playState=1;
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                // Counts the play that just finished before comparing it with the chosen target.
                playCount++;
                if(playCount<repeatTarget)
                {
                    // Restarts from the beginning, since a completed player starts over at
                    // position 0.
                    mp.start();
                    playImage.setImageResource(R.drawable.ic_pause_round);
                    paused = false;
                    playState=1;
                }
                else
                {
                    if (mp != null) {
                        mp.pause();
                    }
                    playImage.setImageResource(R.drawable.ic_play_round);
                    paused = true;
                    // Clearing playState makes the 51/108 buttons ask for Play again before a new
                    // target is accepted.
                    playState=0;
                    playCount=0;
                    preferenceManager.showInterstitialAd(Sunderkand_Mantra.this);

                }
            }
        });

    }

    /**
     * Used when Back is pressed: stops the ticks, stops and releases the player, then closes the
     * screen. onDestroy later finds mediaPlayer null and skips the second release.
     */
    public void releasePlayer() {

        progressHandler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            playState=0;
        }
        finish();
    }

        /* Initializes the ads SDK and loads an adaptive banner into the ad container. */

        public void loadBannerAd() {

            // The completion callback is empty, and the banner request below is sent right away
            // without waiting for it.
            AdsInitializer.initialize(this, new InitializationListener() {
                @Override
                public void onInitializationComplete(InitializationState status) {
                }
            });
            // The banner is built in code and added to the container from the layout. Its width
            // comes from createAdSize.
            adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.banner_id));
            adContainer.addView(adView);
            AdRequestSpec adRequest = new AdRequestSpec.Builder().build();
            AdSize adSize = createAdSize(this);
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void K() {

                }

                @Override
                public void e() {

                }

                @Override
                public void onAdFailedToLoad(LoadError error) {
                    // Hiding the failed banner keeps it from taking up space. onAdLoaded shows it
                    // again if a later load succeeds.
                    adView.setVisibility(View.GONE);

                }

                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);

                }

                @Override
                public void p() {

                }
            });
        }

    @Override
    public void onAudioFocusChange(int focusChange) {

        // Only a permanent loss sets paused. After a transient loss paused stays false, so the
        // next gain resumes playback. After a permanent loss it stays paused until the user
        // presses Play.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // resume playback unless the user or a permanent loss paused it
                if (mediaPlayer != null && !paused) {
                    mediaPlayer.start();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // Lost focus for an unbounded amount of time: pause until the user plays again
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                    paused = true;
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Lost focus for a short time: pause playback
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Playback could continue at a lower volume, but it is paused as well
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                }
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // releasePlayer already calls finish, before the default back handling runs.
        releasePlayer();
        super.onBackPressed();

    }

    public Runnable progressTask = new Runnable() {

        @Override
        public void run() {

            // Runs on the main thread every 100 ms, reading the live position into the bar and
            // both labels.
            currentPosition = mediaPlayer.getCurrentPosition();
            seekBar.setProgress((int)currentPosition);
            // The time left is shown in remainingView, and the position in positionView. For
            // example, a 185000 ms track at 65000 ms leaves 120000 ms, which shows as "02:00",
            // while the position shows as "01:05".
            double remainingTime = duration - currentPosition;
            remainingTimeText = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes((long)remainingTime),
                    TimeUnit.MILLISECONDS.toSeconds((long)remainingTime) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long)remainingTime)));

            positionView.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes((long)currentPosition),
                    TimeUnit.MILLISECONDS.toSeconds((long) currentPosition) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.
                                    toMinutes((long) currentPosition))));
            remainingView.setText(remainingTimeText);
            // The next tick is posted before the end check, so the task keeps running until the
            // round ends or releasePlayer removes it.
            progressHandler.postDelayed(this, 100);

            // The text becomes "00:00" once less than one second remains; once the player has also
            // stopped, the round is over: the ticks end and the bar resets to the start.
            if(remainingTimeText.equals("00:00") && !mediaPlayer.isPlaying()){
                progressHandler.removeCallbacks(this);
                playImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_round));
                paused=true;
                 seekBar.setProgress(0);
            }
            // Keeps the button icon in step with paused on every tick, so a pause caused by focus
            // loss also shows the play icon.
            if(paused)
            {
                playImage.setImageResource(R.drawable.ic_play_round);
            }
            else
            {
                playImage.setImageResource(R.drawable.ic_pause_round);
            }
        }
    };

    @Override
    public void onDestroy() {
        // The banner is destroyed before the player and tasks are cleaned up.
        if (adView != null) {
            adView.destroy();
        }
        // Back, rotation or the system: the player, the tasks and the focus go with the screen.
        progressHandler.removeCallbacks(progressTask);
        slideHandler.removeCallbacks(slideshowTask);
        // Gives up focus so this activity gets no further focus callbacks after it is gone.
        audioManager.abandonAudioFocus(this);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        super.onDestroy();
    }
}
