/*
 * Tests the song list screen. They check that its grid shows one card per title, that its adapter
 * reuses rows, and that tapping a row fills utilsApp's static fields and opens PlayActivity. Each
 * test builds MainActivity through its full start lifecycle. The last test also starts the intent
 * the list sent, to check that the player picks up those fields.
 */
package com.talrezo.exomusiclyrics_kpopoffline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Reads the title shown on a row; every row layout must contain a TextView with this id.
     */
    private static String rowTitle(View row) {
        return ((TextView) row.findViewById(R.id.txtTwicemusicName)).getText().toString();
    }

    @Test
    public void gridShowsOneSquareCardRowPerTitle() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Resources res = main.getResources();
        String[] titles = res.getStringArray(R.array.audios_titles);
        // The screen uses one position across the titles and these four arrays, so each array must
        // have exactly as many entries as there are titles.
        for (int array : new int[] {R.array.audios_mp3, R.array.audios_file, R.array.audios_lyrics,
                R.array.audios_lyrics_translation})
            assertEquals(titles.length, res.getStringArray(array).length);

        GridView grid = main.findViewById(R.id.grdSounds);
        assertEquals(titles.length, grid.getAdapter().getCount());
        // Child 0 exists only because setup has already laid out the grid; the title check below
        // relies on it being the row for position 0.
        View row = grid.getChildAt(0);
        assertEquals(SquareCardView.class, row.getClass());
        assertEquals(titles[0], rowTitle(row));
        // A card's height is 30% of its width, with the fraction dropped: a row 1000 px wide must
        // be 300 px high.
        assertEquals((int) (row.getWidth() * 0.3), row.getHeight());
    }

    @Test
    public void adapterReusesARecycledRow() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = main.findViewById(R.id.grdSounds);
        ListAdapter adapter = grid.getAdapter();
        View row = adapter.getView(0, null, grid);
        // When the old row is passed back as convertView, the adapter must rebind and return that
        // same view for position 1 rather than inflate a new one.
        assertSame(row, adapter.getView(1, row, grid));
        assertEquals(main.titles[1], rowTitle(row));
    }

    @Test
    public void pickingASongOpensThePlayerWithItsTextsAndAudio() throws Exception {
        // The tracks must be registered before PlayActivity is built, or the shadow player has no
        // length for the track it loads.
        PlayActivityTest.registerTracks();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The shadow click runs the grid's item-click listener for position 1, just as a tap on
        // that row would.
        shadowOf((GridView) main.findViewById(R.id.grdSounds)).performItemClick(1);
        assertEquals(main.titles[1], utilsApp.songTitle);
        assertEquals(main.mp3Files[1], utilsApp.audioFile);
        assertEquals(main.lyrics[1], utilsApp.lyrics);
        assertEquals(main.lyricsTranslation[1], utilsApp.lyricsTranslation);

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), next.getComponent().getClassName());
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, next).setup().get();
        assertEquals(main.titles[1], play.songTitle.getText().toString());
        assertEquals(main.lyrics[1], play.contentText.getText().toString());
        // The duration comes from what registerTracks told the shadow player, so it matches the
        // real length of that track's WAV file.
        assertEquals(PlayActivityTest.wavMillis(main.mp3Files[1]), play.player.getDuration());
    }
}
