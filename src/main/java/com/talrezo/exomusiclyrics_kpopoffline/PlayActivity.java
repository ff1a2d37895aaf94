/*
 * Plays one song from the app's raw resources and shows its lyrics, with a seek bar, elapsed and
 * remaining time, text-size buttons and a loop toggle. onCreate reads the song chosen on the
 * previous screen from utilsApp, creates the MediaPlayer and wires every control. The play button
 * starts a ProgressUpdater loop that polls the player every 100 ms through the shared handler. The
 * inner listener classes and the updater all work on the activity's public fields, and the player
 * field doubles as the stop signal: once it is null, the updater and the seek helper do nothing.
 */
package com.talrezo.exomusiclyrics_kpopoffline;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.concurrent.TimeUnit;

public class PlayActivity extends AppCompatActivity{

    public MediaPlayer player;
    public ImageView playButton;
    public ImageView decreaseButton;
    public ImageView increaseButton;
    public ImageView repeatButton;
    public TextView contentText;
    public TextView songTitle;
    public TextView romanizationTab;
    public TextView translationTab;
    public TextView positionText;
    public TextView remainingText;
    /**
     * Mirrors player.setLooping; ProgressUpdater reads it to decide the paused state at the end of
     * the track.
     */
    public boolean repeating = false;
    /**
     * Both sizes are in pixels, as returned by TextView.getTextSize, before conversion to sp.
     */
    public float textSize = 0;
    public float previousTextSize = 0;
    public int audioResId = 0;
    /**
     * Formatted mm:ss; the value 00:00 is what ProgressUpdater treats as the end of the track.
     */
    public String remainingTime = "00:00";
    /**
     * True until the first play press; the play button uses it to choose between start and pause.
     */
    public boolean paused = true;
    public SeekBar seekSong;
    public Handler handler = new Handler();
    /**
     * Both in milliseconds, the unit MediaPlayer reports and the seek bar's progress uses.
     */
    public double currentPosition = 0;
    public double duration = 0;
    public Runnable progressUpdater = new ProgressUpdater(this);
    public StartAppAd startAppAd = new StartAppAd(this);

    /**
     * Static bridge that lets SeekTouchListener reach the private seek helper.
     */
    public static void handleSeekTouch(PlayActivity playActivity, View v) {
        playActivity.seekToSliderPosition(v);
    }

    /**
     * Seeks to the bar's progress, read as milliseconds, only while the player exists and is
     * playing; moves made while paused reach the player through SeekBarListener instead.
     */
    private void seekToSliderPosition(View v) {
        if (player != null && player.isPlaying())
            player.seekTo(((SeekBar) v).getProgress());

    }

    public static float pixelsToSp(Context context, float px) {
        // Dividing by scaledDensity turns pixels into sp: 48 px at a scaledDensity of 2 gives 24
        // sp.
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return px / scaledDensity;
    }

    /**
     * The player is stopped and released here only if it is playing when back is pressed; a paused
     * one is released in onDestroy.
     */
    public void onBackClick() {
        if (player != null){
            if (player.isPlaying()){
                player.stop();
                player.release();
                // Clearing the field makes onDestroy skip a second release and stops
                // ProgressUpdater at its next tick.
                player = null;
            }
        }
        this.finish();
        if (utilsApp.isAdsActive())
            startAppAd.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // onBackClick runs first so playback stops before the superclass handles the back press.
        onBackClick();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_play);

        //Banner
        if(utilsApp.isAdsActive()) {
            RelativeLayout bannerContainer = findViewById(R.id.adCont);
            Banner startAppBanner = new Banner(this);
            RelativeLayout.LayoutParams bannerParameters =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
            bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bannerContainer.addView(startAppBanner, bannerParameters);
        }

        // Turns the audio name chosen in MainActivity into a raw resource id; getIdentifier
        // returns 0 when no raw resource has that name.
        audioResId = getResources().getIdentifier(utilsApp.audioFile, "raw", getPackageName());
        player = MediaPlayer.create(this, audioResId);

        contentText = findViewById(R.id.tvContent);
        songTitle = findViewById(R.id.txtSongTitle);
        romanizationTab = findViewById(R.id.txtRomanization);
        translationTab = findViewById(R.id.txtTranslation);
        positionText = findViewById(R.id.tvDuration);
        remainingText = findViewById(R.id.tvElapsed);
        playButton = findViewById(R.id.ivPlay);
        increaseButton = findViewById(R.id.ivInc);
        decreaseButton = findViewById(R.id.ivDec);
        repeatButton = findViewById(R.id.ivRepeate);

        songTitle.setText(utilsApp.songTitle);
        // The romanized lyrics show first; the two tabs below swap the text and mark the active
        // tab white.
        contentText.setText(utilsApp.lyrics);

        romanizationTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contentText.setText(utilsApp.lyrics);
                romanizationTab.setBackgroundColor(getResources().getColor(R.color.white));
                translationTab.setBackgroundColor(getResources().getColor(R.color.off_grey));
            }
        });

        translationTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contentText.setText(utilsApp.lyricsTranslation);
                romanizationTab.setBackgroundColor(getResources().getColor(R.color.off_grey));
                translationTab.setBackgroundColor(getResources().getColor(R.color.white));
            }
        });

        // Using the duration in ms as the bar's maximum makes bar progress and player position the
        // same unit, so each can be passed to the other unchanged.
        duration = player.getDuration();
        //initialize seek bar
        seekSong = findViewById(R.id.seek_bar);
        seekSong.setMax((int) duration);

        seekSong.setPadding(0,0,0,0);
        // handle seek
        seekSong.setOnTouchListener(new SeekTouchListener(this));

        // Seeks on every user move of the bar, playing or paused; the touch listener seeks too,
        // but only while playing.
        seekSong.setOnSeekBarChangeListener(new SeekBarListener(this));

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // From paused, playback starts, the bar jumps to the current position and the
                // updater is scheduled after 100 ms; otherwise the player pauses and the icon
                // returns to play.
                if (paused) {
                    player.start();
                    currentPosition = player.getCurrentPosition();
                    seekSong.setProgress((int) currentPosition);
                    handler.postDelayed(progressUpdater, 100);
                    playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_round));
                    paused = false;
                } else {
                    player.pause();
                    playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_round));
                    paused = true;
                }
            }
        });

        increaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getTextSize is in pixels, so growth stops once the text reaches 64 px. The later
                // setTextSize call wins and sets (px + 2) / scaledDensity sp: 40 px at a
                // scaledDensity of 2 becomes 21 sp, which draws at 42 px.
                if (contentText.getTextSize() < 64) {
                    previousTextSize = contentText.getTextSize();
                    textSize = previousTextSize + 2;
                    contentText.setTextSize(textSize);
                    float textSizeInSp = pixelsToSp(getApplicationContext(), textSize);
                    contentText.setTextSize(textSizeInSp);
                }
            }
        });

        decreaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same steps as the increase button in the other direction: shrinking stops at 22
                // px or below, and 40 px at a scaledDensity of 2 becomes 19 sp, which draws at 38
                // px.
                if (contentText.getTextSize() > 22) {
                    previousTextSize = contentText.getTextSize();
                    textSize = previousTextSize - 2;
                    contentText.setTextSize(textSize);
                    float textSizeInSp = pixelsToSp(getApplicationContext(), textSize);
                    contentText.setTextSize(textSizeInSp);
                }
            }
        });

        repeatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flag, icon and player looping change together so the icon and ProgressUpdater
                // agree with the player.
                if(repeating){
                    repeating = false;
                    repeatButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_repeat_off));
                    player.setLooping(false);
                }
                else {
                    repeating = true;
                    repeatButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_repeat_on));
                    player.setLooping(true);
                }
            }
        });

        // On completion only the icon changes; paused and the bar are left to ProgressUpdater.
        player.setOnCompletionListener(new CompletionListener(this));

    }

    @Override
    public void onPause() {
        super.onPause();
        if (utilsApp.isAdsActive())
            startAppAd.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (utilsApp.isAdsActive())
            startAppAd.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also ends ProgressUpdater, which stops rescheduling once player is null.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Polls the player every 100 ms, moves the seek bar and shows the position and the time left.
     * Rescheduling stops once player is null.
     */
    public class ProgressUpdater implements Runnable {
        public final PlayActivity activity;

        public ProgressUpdater(PlayActivity activity) {

            this.activity = activity;
        }

        /**
         * The null check ends the loop: after release the task does no work and is not reposted.
         */
        public void run() {

            if (activity.player != null) {
                activity.currentPosition = activity.player.getCurrentPosition();
                activity.seekSong.setProgress((int) activity.currentPosition);


                // Time left in ms, split into minutes and leftover seconds: 125,400 ms gives 2
                // minutes and 125 - 120 = 5 seconds, shown as 02:05.
                double remain = activity.duration - activity.currentPosition;
                activity.remainingTime = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes((long) remain),
                        TimeUnit.MILLISECONDS.toSeconds((long) remain) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) remain)));

                activity.positionText.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes((long) activity.currentPosition),
                        TimeUnit.MILLISECONDS.toSeconds((long) activity.currentPosition) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) activity.currentPosition))));
                activity.remainingText.setText(activity.remainingTime);

                // Reposted before the end check, so polling goes on past the end of the track for
                // as long as the player exists.
                activity.handler.postDelayed(this, 100);
                // Less than one second left formats as 00:00. The bar is reset to 0, and paused is
                // set to false when looping, since a looping player restarts by itself, or to true
                // so the next press calls start again.
                if (activity.remainingTime.equals("00:00")) {
                    if (activity.repeating) {
                        activity.playButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_play_round));
                        activity.paused = false;
                        activity.seekSong.setProgress(0);
                    } else {
                        activity.playButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_pause_round));
                        activity.paused = true;
                        activity.seekSong.setProgress(0);
                    }

                }
                // The icon is set from paused on every tick, so it overrides the icons chosen just
                // above.
                if (activity.paused)
                    activity.playButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_play_round));
                else
                    activity.playButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_pause_round));
            }
        }
    }

    public class SeekTouchListener implements View.OnTouchListener {
        public final PlayActivity activity;

        public SeekTouchListener(PlayActivity activity) {

            this.activity = activity;
        }

        /**
         * Returning false leaves the event unconsumed, so the seek bar still handles the drag
         * itself.
         */
        public boolean onTouch(View v, MotionEvent event) {

            PlayActivity.handleSeekTouch(activity, v);
            return false;
        }
    }

    public class CompletionListener implements MediaPlayer.OnCompletionListener {
        public final PlayActivity activity;

        public CompletionListener(PlayActivity activity) {

            this.activity = activity;
        }


        public void onCompletion(MediaPlayer mediaPlayer) {
            activity.playButton.setImageResource(R.drawable.ic_play_round);
        }
    }

    public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        public final PlayActivity activity;

        public SeekBarListener(PlayActivity activity) {

            this.activity = activity;
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // Only user moves seek; progress set by ProgressUpdater also fires this callback and
            // would otherwise seek the player to where it already is.
            if (fromUser) {
                activity.player.seekTo(progress);
            }

        }
    }
}
