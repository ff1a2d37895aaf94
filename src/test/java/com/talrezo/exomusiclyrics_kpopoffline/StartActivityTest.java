/*
 * Tests the start screen, and checks that every screen passes its lifecycle to the ad SDK. A fresh
 * StartActivity is built from the manifest's launch intent each time, and the intent it sends is
 * read from the shadow. The default ad's showAd reports that no ad was displayed. RecordingAd
 * instead reports its ad as hidden straight away and logs each call. The two ad paths that lead to
 * the song list can therefore both be tested without waiting for anything.
 */
package com.talrezo.exomusiclyrics_kpopoffline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    static final String STORE_LINK =
            "https://play.google.com/store/apps/details?id=com.talrezo.exomusiclyrics_kpopoffline";

    /** Records what the screens tell the ad SDK; its interstitial is shown and then hidden. */
    static class RecordingAd extends StartAppAd {
        /**
         * Calls are logged in order, so a test can compare the whole sequence and not just check
         * that a call happened.
         */
        final List<String> calls = new ArrayList<>();

        RecordingAd() {
            // The base constructor ignores its context, so null is accepted.
            super(null);
        }

        @Override
        public void showAd(AdDisplayListener listener) {
            calls.add("showAd");
            // Hiding the ad synchronously lets the screen's after-ad step run inside showAd, so
            // the next started activity can be checked right after the click.
            listener.adHidden(new Ad());
        }

        @Override
        public void onPause() {
            calls.add("onPause");
        }

        @Override
        public void onResume() {
            calls.add("onResume");
        }

        @Override
        public void onBackPressed() {
            calls.add("onBackPressed");
        }
    }

    /** Opens the manifest's launcher activity as the launcher does, before it is created. */
    static ActivityController<StartActivity> launcher() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.talrezo.exomusiclyrics_kpopoffline");
        // Fails early if the manifest's launcher is no longer StartActivity, since every test here
        // assumes it is.
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(StartActivity.class, launch);
    }

    static Intent nextStarted(Activity activity) {
        // Takes the intent off the shadow's queue, so each intent can be read only once.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startScreenShowsItsButtonsAndBanner() {
        StartActivity start = launcher().setup().get();
        assertEquals("Songs", ((TextView) start.findViewById(R.id.txtGoSongs)).getText().toString());
        assertEquals("Share", ((TextView) start.findViewById(R.id.txtGoShare)).getText().toString());
        assertEquals("Rate", ((TextView) start.findViewById(R.id.txtGoRate)).getText().toString());
        ViewGroup adCont = start.findViewById(R.id.adCont);
        // The banner is added in code as the first child of the adCont container.
        assertTrue(adCont.getChildAt(0) instanceof Banner);
    }

    @Test
    public void songsDimsAndOpensListWhenNoAdIsShown() {
        ActivityController<StartActivity> controller = launcher().setup();
        StartActivity start = controller.get();
        start.goSongsText.performClick();
        // The button is dimmed to half opacity while the list opens. After the screen goes through
        // stop, restart and resume, it is back at full opacity.
        assertEquals(0.5f, start.goSongsText.getAlpha(), 0);
        assertEquals(MainActivity.class.getName(), nextStarted(start).getComponent().getClassName());
        // Drives the screen as the user returning from the list would: pause, stop, restart, start
        // and resume.
        controller.pause().stop().restart().start().resume();
        assertEquals(1f, start.goSongsText.getAlpha(), 0);
    }

    @Test
    public void songsOpensListWhenTheShownAdIsHidden() {
        ActivityController<StartActivity> controller = launcher();
        RecordingAd ad = new RecordingAd();
        controller.get().startAppAd = ad;
        StartActivity start = controller.setup().get();
        start.goSongsText.performClick();
        assertTrue(ad.calls.contains("showAd"));
        assertEquals(MainActivity.class.getName(), nextStarted(start).getComponent().getClassName());
    }

    @Test
    public void shareOffersTheStoreLinkInAChooser() {
        StartActivity start = launcher().setup().get();
        start.findViewById(R.id.txtGoShare).performClick();
        Intent chooser = nextStarted(start);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The share intent travels inside the chooser as its EXTRA_INTENT, and the subject is the
        // app name.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(STORE_LINK, share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(start.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void rateViewsTheStoreLink() {
        StartActivity start = launcher().setup().get();
        start.findViewById(R.id.txtGoRate).performClick();
        Intent view = nextStarted(start);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(STORE_LINK, view.getDataString());
    }

    @Test
    public void adsAreActiveAndEveryScreenAddsTheBannerAndPassesItsLifecycle() throws Exception {
        assertTrue(utilsApp.isAdsActive());
        PlayActivityTest.registerTracks();
        // PlayActivity is built here without the song list, so it is given a track name from
        // res/raw whose length registerTracks has already told the shadow player.
        utilsApp.audioFile = "morning_rain";
        for (Class<? extends Activity> screen : List.of(StartActivity.class, MainActivity.class, PlayActivity.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen);
            RecordingAd ad = new RecordingAd();
            // Screens are built with no intent, so the field must be public and named startAppAd
            // in all three classes. Setting it before setup makes onCreate use the recording
            // object.
            screen.getField("startAppAd").set(controller.get(), ad);
            controller.setup().pause();
            ViewGroup adCont = controller.get().findViewById(R.id.adCont);
            assertTrue(screen.getSimpleName(), adCont.getChildAt(0) instanceof Banner);
            // Setup followed by pause must leave exactly onResume then onPause. Any extra ad call
            // during the start lifecycle, or a missing one, fails the test for that screen.
            assertEquals(screen.getSimpleName(), List.of("onResume", "onPause"), ad.calls);
        }
    }
}
