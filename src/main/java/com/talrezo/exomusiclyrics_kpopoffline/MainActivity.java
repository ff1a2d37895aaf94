/*
 * Shows the song list as a grid and hands the chosen song to the player screen. When ads are
 * active, onCreate first places a banner in the adCont layout. It then loads four string arrays of
 * titles, audio resource names, lyrics and translations, and binds only the titles to the grid. A
 * tap copies the entries at the tapped index into the static fields of utilsApp and starts
 * PlayActivity, which reads them there. So the arrays must share one order, and none may be
 * shorter than titles.
 */
package com.talrezo.exomusiclyrics_kpopoffline;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

public class MainActivity extends AppCompatActivity {

    public GridView songGrid;
    /**
     * Parallel to titles: index i of mp3Files, lyrics and lyricsTranslation belongs to the song
     * shown in grid cell i.
     */
    public String[] mp3Files;
    public String[] lyrics;
    public String[] lyricsTranslation;
    public String[] titles;
    public StartAppAd startAppAd = new StartAppAd(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        //Banner

        if(utilsApp.isAdsActive()) {
            RelativeLayout bannerContainer = findViewById(R.id.adCont);
            Banner startAppBanner = new Banner(this);
            // Wrap-content size plus the centre-horizontal and parent-bottom rules puts the banner
            // at the bottom middle of adCont.
            RelativeLayout.LayoutParams bannerParameters =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
            bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bannerContainer.addView(startAppBanner, bannerParameters);
        }



        getResources().getStringArray(R.array.audios_file);
        titles = getResources().getStringArray(R.array.audios_titles);
        mp3Files = getResources().getStringArray(R.array.audios_mp3);
        lyricsTranslation = getResources().getStringArray(R.array.audios_lyrics_translation);
        lyrics = getResources().getStringArray(R.array.audios_lyrics);
        songGrid = findViewById(R.id.grdSounds);

        songGrid.setAdapter(new twicemusicAdapter(this, titles));

        songGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Nothing travels in the Intent; PlayActivity reads these static fields in its
                // onCreate, so they must be set before startActivity.
                utilsApp.songTitle = titles[position];
                utilsApp.audioFile = mp3Files[position];
                utilsApp.lyrics = lyrics[position];
                utilsApp.lyricsTranslation = lyricsTranslation[position];

                Intent intent = new Intent(MainActivity.this, PlayActivity.class);
                MainActivity.this.startActivity(intent);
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
        if (utilsApp.isAdsActive())
            startAppAd.onResume();
    }

}
