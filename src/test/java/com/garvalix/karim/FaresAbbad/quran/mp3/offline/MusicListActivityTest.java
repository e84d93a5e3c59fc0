/*
 * Checks the list screen built from the stored songs: each row's texts and download label, and the
 * tap that opens the player with the chosen song and the whole list. It also checks the long press
 * and header menu that share and open store pages, and the way back home. assertMenu is shared
 * with the player tests, since both screens carry the same header menu.
 */
package com.garvalix.karim.FaresAbbad.quran.mp3.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garvalix.karim.FaresAbbad.quran.mp3.offline.customItem.SongItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MusicListActivityTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsEachSongWithItsDownloadLabel() throws Exception {
        // Only the second song is marked as downloaded, so the first row shows the not-downloaded
        // label and the second row the downloaded one.
        Screens.downloaded("002 Al-Baqara");
        MusicListActivity list = Screens.list();
        assertEquals(114, Screens.rows(list).getAdapter().getItemCount());
        View first = Screens.rows(list).getChildAt(0);
        assertEquals("001 Al-Fatiha", text(first, R.id.txtTitle));
        assertEquals("The Opening", text(first, R.id.txtSongDesc));
        assertEquals("Verses: 7", text(first, R.id.txtVersesCount));
        assertEquals("لم يتم تحميل بعد", text(first, R.id.txtDownLoad));
        assertEquals("تم تحميل", text(Screens.rows(list).getChildAt(1), R.id.txtDownLoad));
    }

    @Test
    public void tapOpensThePlayerWithTheSongAndTheWholeList() throws Exception {
        Screens.downloaded("002 Al-Baqara");
        MusicListActivity list = Screens.list();
        Screens.rows(list).getChildAt(1).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(AudioPlayerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("002 Al-Baqara", open.getStringExtra("song_title"));
        assertEquals("The Cow", open.getStringExtra("song_desc"));
        assertEquals("286", open.getStringExtra("song_count"));
        // For a downloaded song the url extra is the local file in the song folder, not the web
        // address.
        assertTrue(open.getStringExtra("song_url").endsWith("/SheikhFaresAbbad/002 Al-Baqara"));
        assertEquals(1, open.getIntExtra("position", -1));
        // The list travels as parcelled SongItems, and the last of the 114 still has its web url.
        ArrayList<SongItem> songs = open.getParcelableArrayListExtra("list");
        assertEquals("https://example.com/quran/114.mp3", songs.get(113).getSongUrl());
        assertTrue(list.isFinishing());
    }

    @Test
    public void longPressSharesTheApp() throws Exception {
        MusicListActivity list = Screens.list();
        // A long press on a row opens the system chooser titled "Share with".
        Screens.rows(list).getChildAt(0).performLongClick();
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share with", chooser.getStringExtra(Intent.EXTRA_TITLE));
    }

    @Test
    public void headerMenuSharesAndOpensTheStorePages() throws Exception {
        MusicListActivity list = Screens.list();
        assertMenu(list);
    }

    /** The four items of the header menu, on the list or the player. */
    static void assertMenu(android.app.Activity screen) {
        View menu = screen.findViewById(R.id.layMenuPop);
        menu.performClick();
        Screens.clickMenuItem(R.id.action_share);
        assertEquals("Share with", shadowOf(screen).getNextStartedActivity().getStringExtra(Intent.EXTRA_TITLE));
        menu.performClick();
        Screens.clickMenuItem(R.id.action_playstore);
        assertTrue(shadowOf(screen).getNextStartedActivity().getDataString().contains("/store/apps/developer"));
        menu.performClick();
        Screens.clickMenuItem(R.id.action_store);
        assertTrue(shadowOf(screen).getNextStartedActivity().getDataString()
                .endsWith("details?id=com.garvalix.karim.FaresAbbad.quran.mp3.offline"));
        // From here Robolectric's startActivity throws for an intent that no installed activity
        // handles, so the Facebook item has to fall back to its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        menu.performClick();
        Screens.clickMenuItem(R.id.action_facebook);
        assertEquals("Your phone didn't have Facebook App", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The header's back control and the Back key both start the home screen and finish the list.
     */
    @Test
    public void backLeadsToTheHomeScreen() throws Exception {
        MusicListActivity list = Screens.list();
        list.findViewById(R.id.layClick).performClick();
        assertEquals(HomeScreenActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertTrue(list.isFinishing());

        list = Screens.list();
        list.onBackPressed();
        assertEquals(HomeScreenActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertTrue(list.isFinishing());
    }
}
