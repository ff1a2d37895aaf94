/*
 * Tests the player screen entirely on Robolectric's shadows and virtual clock. The openSong helper
 * reaches PlayActivity the way a user does: it registers every track's length with the shadow
 * MediaPlayer, taps a row in MainActivity, and returns a controller for the intent that was sent.
 * Some tests swap in a recording ad object before calling setup. Playback progress advances only
 * when idle() moves the paused main looper, so each assertion follows a chosen amount of virtual
 * time. The touch helper dispatches single motion events, centred vertically, at a given x.
 */
package com.talrezo.exomusiclyrics_kpopoffline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTypeface;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

    /**
     * Reads the WAV header and converts frames to milliseconds. For example, 220500 frames at
     * 44100 frames per second give 220500 × 1000 / 44100 = 5000 ms. The product uses long
     * arithmetic so it cannot overflow for long files. The relative path means the tests must run
     * with the project root as the working directory.
     */
    static int wavMillis(String name) throws Exception {
        AudioFileFormat format = AudioSystem.getAudioFileFormat(new File("src/main/res/raw/" + name + ".wav"));
        return (int) (format.getFrameLength() * 1000L / (long) format.getFormat().getFrameRate());
    }

    /** Robolectric plays no audio: tell its player the length of each track in res/raw. */
    static void registerTracks() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Each name is looked up as a raw resource id. The info is keyed by the resource URI,
        // which is how the shadow player identifies the data source for that resource. The 0
        // passed with each length is the preparation delay, so prepare finishes at once.
        for (String name : context.getResources().getStringArray(R.array.audios_mp3)) {
            int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
            DataSource track = DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + id);
            ShadowMediaPlayer.addMediaInfo(track, new ShadowMediaPlayer.MediaInfo(wavMillis(name), 0));
        }
    }

    /** Picks the row on the song list, as the user does; the player is not created yet. */
    static ActivityController<PlayActivity> openSong(int row) throws Exception {
        registerTracks();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf((GridView) main.findViewById(R.id.grdSounds)).performItemClick(row);
        // Returns an unstarted controller, so a test can replace fields such as startAppAd before
        // onCreate runs.
        return Robolectric.buildActivity(PlayActivity.class, shadowOf(main).getNextStartedActivity());
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static int icon(ImageView view) {
        // Reports which drawable resource the image was created from, so icon changes can be
        // compared against resource ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Uses the same down time and event time, with the y coordinate at the view's vertical
        // centre. Only x decides where on a seek bar the touch lands.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0));
    }

    @Test
    public void tabsSwitchBetweenLyricsAndTranslation() throws Exception {
        PlayActivity play = openSong(0).setup().get();
        // The backgrounds must be ColorDrawables for the background helper's cast; the selected
        // tab turns white and the other turns off-grey.
        int white = play.getResources().getColor(R.color.white);
        int offGrey = play.getResources().getColor(R.color.off_grey);
        play.translationTab.performClick();
        assertEquals(utilsApp.lyricsTranslation, text(play.contentText));
        assertEquals(white, background(play.translationTab));
        assertEquals(offGrey, background(play.romanizationTab));
        play.romanizationTab.performClick();
        assertEquals(utilsApp.lyrics, text(play.contentText));
        assertEquals(white, background(play.romanizationTab));
        assertEquals(offGrey, background(play.translationTab));
    }

    @Test
    public void playShowsProgressEvery100msAndPausePauses() throws Exception {
        PlayActivity play = openSong(2).setup().get();
        play.playButton.performClick();
        assertTrue(play.player.isPlaying());
        assertEquals(R.drawable.ic_pause_round, icon(play.playButton));
        // After 1.5 s of virtual time, the position is only checked to lie between 1 s and 2 s.
        // The bar copies it exactly, which shows the bar was last updated from the current
        // position. Remaining time is the duration minus the position, written as minutes and
        // seconds.
        idle(1500);
        int position = play.player.getCurrentPosition();
        assertTrue(position > 1000 && position < 2000);
        assertEquals(position, play.seekSong.getProgress());
        assertEquals("00:01", text(play.positionText));
        assertEquals("00:03", text(play.remainingText));
        play.playButton.performClick();
        assertFalse(play.player.isPlaying());
        assertEquals(R.drawable.ic_play_round, icon(play.playButton));
    }

    @Test
    public void dragSeeksButUpdatesDoNotAndATouchSeeksOnlyWhilePlaying() throws Exception {
        PlayActivity play = openSong(2).setup().get();
        // Flushes work posted during setup, so what follows starts from a prepared player at
        // position 0.
        idle(0);
        // Setting progress from code must not move the player; only a change made by the user may
        // seek.
        play.seekSong.setProgress(2000);
        assertEquals(0, play.player.getCurrentPosition());
        // A down and up at three quarters of the bar's width make the bar take a value in the
        // user's name, and the player follows it. The bar reading above 3000 shows this track is
        // longer than 4 s.
        touch(play.seekSong, MotionEvent.ACTION_DOWN, play.seekSong.getWidth() * 3 / 4f);
        touch(play.seekSong, MotionEvent.ACTION_UP, play.seekSong.getWidth() * 3 / 4f);
        idle(0);
        assertTrue(play.seekSong.getProgress() > 3000);
        assertEquals(play.seekSong.getProgress(), play.player.getCurrentPosition());

        play.seekSong.setProgress(1000);
        // While paused, a cancelled touch after setting the progress to 1000 leaves the player
        // where the earlier drag left it.
        touch(play.seekSong, MotionEvent.ACTION_CANCEL, 0);
        idle(0);
        assertTrue(play.player.getCurrentPosition() > 3000);

        play.playButton.performClick();
        // The same steps after pressing play do seek, putting the player exactly at the bar's
        // 1000.
        play.seekSong.setProgress(1000);
        touch(play.seekSong, MotionEvent.ACTION_CANCEL, 0);
        idle(0);
        assertEquals(1000, play.player.getCurrentPosition());
    }

    @Test
    public void textSizeStepsBy2pxWithin22And64() throws Exception {
        PlayActivity play = openSong(0).setup().get();
        float size = play.contentText.getTextSize();
        play.increaseButton.performClick();
        assertEquals(size + 2, play.contentText.getTextSize(), 0.01);
        // Forty steps of 2 px is more than enough to cross the whole range from 22 to 64, so the
        // size must clamp at the upper bound. The next decrease then shows that steps resume from
        // 64.
        for (int i = 0; i < 40; i++) play.increaseButton.performClick();
        assertEquals(64, play.contentText.getTextSize(), 0.01);
        play.decreaseButton.performClick();
        assertEquals(62, play.contentText.getTextSize(), 0.01);
        for (int i = 0; i < 40; i++) play.decreaseButton.performClick();
        assertEquals(22, play.contentText.getTextSize(), 0.01);
    }

    @Test
    public void repeatTogglesLooping() throws Exception {
        PlayActivity play = openSong(0).setup().get();
        play.repeatButton.performClick();
        assertTrue(play.player.isLooping());
        assertEquals(R.drawable.ic_repeat_on, icon(play.repeatButton));
        play.repeatButton.performClick();
        assertFalse(play.player.isLooping());
        assertEquals(R.drawable.ic_repeat_off, icon(play.repeatButton));
    }

    @Test
    public void endOfTrackResetsTheBarAndPausesUnlessRepeating() throws Exception {
        PlayActivity play = openSong(0).setup().get();
        play.playButton.performClick();
        // 500 ms before the real end, the tick already reports 0 remaining, clears the bar and
        // marks the screen paused without stopping the player. One more second of virtual time
        // runs past the end, and the player then stops with the play icon shown.
        idle(play.player.getDuration() - 500);
        assertEquals("00:00", text(play.remainingText));
        assertEquals(0, play.seekSong.getProgress());
        assertTrue(play.paused);
        idle(1000);
        assertFalse(play.player.isPlaying());
        assertEquals(R.drawable.ic_play_round, icon(play.playButton));

        PlayActivity repeating = openSong(0).setup().get();
        repeating.repeatButton.performClick();
        repeating.playButton.performClick();
        // With looping on, the same point still resets the bar but leaves paused false, and the
        // player keeps running past the end.
        idle(repeating.player.getDuration() - 500);
        assertEquals(0, repeating.seekSong.getProgress());
        assertFalse(repeating.paused);
        idle(1000);
        assertTrue(repeating.player.isPlaying());
        assertEquals(R.drawable.ic_pause_round, icon(repeating.playButton));
        // Calling the completion listener directly shows that it restores the play icon whatever
        // the looping state.
        shadowOf(repeating.player).invokeCompletionListener();
        assertEquals(R.drawable.ic_play_round, icon(repeating.playButton));
    }

    @Test
    public void backStopsAndReleasesAPlayingPlayerAndTellsTheAdSdk() throws Exception {
        ActivityController<PlayActivity> controller = openSong(0);
        StartActivityTest.RecordingAd ad = new StartActivityTest.RecordingAd();
        // The field is replaced before setup, so the activity passes its lifecycle and back
        // presses to the recording object and not to the one it built.
        controller.get().startAppAd = ad;
        PlayActivity play = controller.setup().get();
        play.playButton.performClick();
        MediaPlayer player = play.player;
        play.onBackPressed();
        // The shadow state END means release() was called; the field is also cleared so later
        // callbacks cannot touch the released player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertNull(play.player);
        assertTrue(play.isFinishing());
        assertTrue(ad.calls.contains("onBackPressed"));
    }

    @Test
    public void backWithAPausedPlayerReleasesItWhenTheScreenIsDestroyed() throws Exception {
        ActivityController<PlayActivity> controller = openSong(0);
        PlayActivity play = controller.setup().get();
        MediaPlayer player = play.player;
        play.onBackPressed();
        assertTrue(play.isFinishing());
        // Here back only finishes the activity. The paused player is released later, once the
        // controller drives the screen through pause, stop and destroy.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertNull(play.player);
    }

    private static String font(TextView view) {
        // Robolectric records the asset path a Typeface was created from as its family name, so
        // this returns the font file each custom view loaded.
        return ((ShadowTypeface) Shadow.extract(view.getTypeface())).getFontDescription().getFamilyName();
    }

    @Test
    public void fontViewsTakeTheirFontsFromAssets() throws Exception {
        PlayActivity play = openSong(0).setup().get();
        assertEquals(TextFontMain.class, play.songTitle.getClass());
        assertEquals("entsani.ttf", font(play.songTitle));
        assertEquals(TextFontBold.class, play.romanizationTab.getClass());
        assertEquals("Mali-Regular.ttf", font(play.romanizationTab));
        assertEquals(TextFont.class, play.contentText.getClass());
        assertEquals("Mali-Light.ttf", font(play.contentText));
    }
}
