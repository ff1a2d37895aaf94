/*
 * Opening screen with three text buttons: go to the song list, share the app, and open its store
 * page. When utilsApp says ads are active, onCreate initialises the ad SDK before the layout is
 * set and adds a bottom banner. In that case the song button shows a full-screen ad first and
 * opens MainActivity only after the ad is closed or fails to show. The song button dims on press
 * and onResume restores it, so a user returning from the list sees it at full opacity again.
 */
package com.talrezo.exomusiclyrics_kpopoffline;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public class StartActivity extends AppCompatActivity {

    public TextView goSongsText;
    /**
     * Full-screen ad handle that also receives this activity's pause and resume while ads are
     * active.
     */
    public StartAppAd startAppAd = new StartAppAd(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (utilsApp.isAdsActive()) {
            // Runs before setContentView and before the banner below is created, and only when ads
            // are active.
            StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);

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

        goSongsText = findViewById(R.id.txtGoSongs);
        goSongsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Half opacity as press feedback; onResume sets it back to 1.
                goSongsText.setAlpha(0.5f);

                if(utilsApp.isAdsActive()) {
                    // Navigation waits for the ad: adHidden and adNotDisplayed both open
                    // MainActivity, so the list opens whether or not an ad appears.
                    startAppAd.showAd(new AdDisplayListener() {
                        @Override
                        public void adHidden(Ad ad) {
                            Intent intent = new Intent(StartActivity.this, MainActivity.class);
                            StartActivity.this.startActivity(intent);
                        }

                        @Override
                        public void adDisplayed(Ad ad) {

                        }

                        @Override
                        public void adClicked(Ad ad) {

                        }

                        @Override
                        public void adNotDisplayed(Ad ad) {
                            Intent intent = new Intent(StartActivity.this, MainActivity.class);
                            StartActivity.this.startActivity(intent);
                        }
                    });
                }
                else {
                    Intent intent = new Intent(StartActivity.this, MainActivity.class);
                    StartActivity.this.startActivity(intent);
                }
            }
        });

        findViewById(R.id.txtGoShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared text is the app's store listing address built from its package name,
                // so it follows the installed app's id.
                String shareBody = "https://play.google.com/store/apps/details?id=" + getPackageName();
                String shareSubject = getResources().getString(R.string.app_name);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                // A chooser titled Share Via lets the user pick the app to share with.
                startActivity(Intent.createChooser(shareIntent, "Share Via"));
            }
        });

        findViewById(R.id.txtGoRate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW with the same store address opens it in whatever app handles that
                // kind of link.
                String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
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
        // Undoes the dimming from the click, since this runs when the user comes back from
        // MainActivity.
        goSongsText.setAlpha(1f);
        if (utilsApp.isAdsActive())
            startAppAd.onResume();
    }
}
