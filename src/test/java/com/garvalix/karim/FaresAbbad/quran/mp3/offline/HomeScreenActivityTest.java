/*
 * Starts the home screen twice and checks that the song list from resources is stored only once,
 * as one sub_cat row holding 114 songs. It also checks that the start button opens the list screen
 * and finishes home.
 */
package com.garvalix.karim.FaresAbbad.quran.mp3.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;

import com.garvalix.karim.FaresAbbad.quran.mp3.offline.database.DataBaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenActivityTest {

    @Test
    public void firstStartStoresTheSongListOnceAndItsControlOpensTheList() throws Exception {
        HomeScreenActivity home = Screens.home();
        // The second start finds the stored item and must not insert another row.
        Screens.home();
        DataBaseHandler handler = new DataBaseHandler(RuntimeEnvironment.getApplication());
        Cursor rows = handler.getReadableDatabase().rawQuery("SELECT * FROM sub_cat", null);
        assertEquals(1, rows.getCount());
        rows.close();
        // GetSubCat returns the stored JSON, whose song array holds all 114 shipped songs.
        assertEquals(114, handler.GetSubCat().getJSONArray("song").length());

        home.findViewById(R.id.btnStart).performClick();
        assertEquals(MusicListActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
