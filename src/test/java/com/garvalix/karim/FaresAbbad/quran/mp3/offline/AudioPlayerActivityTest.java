/*
 * Drives the player screen and its service under Robolectric. It covers timed preparation, the
 * play, previous and next controls with wrap-around, and the network gate for songs not stored
 * locally. It also covers the notification's four actions, the download and ringtone dialog with
 * its permissions and media store, and the header menu and back navigation. Each test gets a
 * player on the first song from Screens and reads the service's state through screens.service and
 * the screen's views. Tests idle before asserting, so the states MyService sends have reached the
 * screen.
 */
package com.garvalix.karim.FaresAbbad.quran.mp3.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerActivityTest {
    /**
     * Its service field gives the bound MyService, and its screen field drives the player through
     * its lifecycle.
     */
    private final Screens screens = new Screens();
    private final Context app = RuntimeEnvironment.getApplication();

    private static String text(AudioPlayerActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource the play button's drawable was created from, which tells ic_play apart
     * from ic_pause.
     */
    private static int icon(AudioPlayerActivity player) {
        return shadowOf(((ImageView) player.findViewById(R.id.imgPlay)).getDrawable()).getCreatedFromResId();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void playsTheSongWithSeekBarAndTimes() throws Exception {
        AudioPlayerActivity player = screens.player(0);
        // From here on every source reports a length of 120,000 ms and takes 1,000 ms to prepare.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(120_000, 1_000));
        player.findViewById(R.id.imgNext).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Right after the click the song is still preparing, so the progress bar shows and nothing
        // plays.
        assertEquals(View.VISIBLE, player.findViewById(R.id.progressbar).getVisibility());
        assertFalse(screens.service.get().isPlaying());

        // After 4,200 ms the song was prepared at 1,000 ms and has then played for 3,200 ms. The
        // labels show 120 s as 2:00 and 3 s as 0:03, and the bar's progress is 3,200 × 100 /
        // 120,000 = 2 after integer division.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4_200));
        assertEquals(View.GONE, player.findViewById(R.id.progressbar).getVisibility());
        assertTrue(screens.service.get().isPlaying());
        assertEquals(R.drawable.ic_pause, icon(player));
        assertEquals("2:00", text(player, R.id.songTotalDurationLabel));
        assertEquals("0:03", text(player, R.id.songCurrentDurationLabel));
        SeekBar bar = (SeekBar) player.findViewById(R.id.songProgressBar);
        assertEquals(2, bar.getProgress());

        // Progress 50 of 100 maps to 50 × 120,000 / 100 = 60,000 ms, which the service seeks to
        // once the drag ends.
        bar.setProgress(50);
        player.onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(60_000, screens.service.get().getPosn());
    }

    @Test
    public void controlsToggleAndMoveThroughTheListWrapping() throws Exception {
        AudioPlayerActivity player = screens.player(0);
        // The first song is already playing, so this click pauses it.
        player.findViewById(R.id.imgPlay).performClick();
        Screens.idle();
        assertFalse(screens.service.get().isPlaying());
        assertEquals(R.drawable.ic_play, icon(player));
        int paused = screens.service.get().getPosn();
        // Takes the screen through stop and restart and hands the next service start to the
        // service by hand. Afterwards the song must still be paused at the same position.
        screens.screen.pause().stop().restart();
        screens.deliver(shadowOf(player.getApplication()).getNextStartedService());
        screens.screen.resume();
        Screens.idle();
        assertFalse(screens.service.get().isPlaying());
        assertEquals(paused, screens.service.get().getPosn());
        assertEquals(R.drawable.ic_play, icon(player));
        player.findViewById(R.id.imgPlay).performClick();
        Screens.idle();
        assertTrue(screens.service.get().isPlaying());

        // Previous from the first song wraps to the last one, 114; next then wraps back to
        // position 0 and keeps playing.
        player.findViewById(R.id.imgPrevius).performClick();
        Screens.idle();
        assertEquals("114 An-Nas", text(player, R.id.txtTitle));
        assertEquals("(Mankind)", text(player, R.id.txtDesc));
        player.findViewById(R.id.imgNext).performClick();
        Screens.idle();
        assertEquals("001 Al-Fatiha", text(player, R.id.txtTitleSong));
        assertEquals(0, screens.service.get().getSongPosn());
        assertTrue(screens.service.get().isPlaying());
    }

    @Test
    public void controlsWaitForANetworkWhenTheSongIsNotLocal() throws Exception {
        AudioPlayerActivity player = screens.player(0);
        // Removes the active, Wi-Fi and mobile networks, leaving none at all.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        player.findViewById(R.id.imgNext).performClick();
        Screens.idle();
        // With no network and the first song not stored, next leaves position 0; once that song is
        // stored, the same click moves on.
        assertEquals(0, screens.service.get().getSongPosn());

        Screens.downloaded("001 Al-Fatiha");
        player.findViewById(R.id.imgNext).performClick();
        Screens.idle();
        assertEquals(1, screens.service.get().getSongPosn());
    }

    @Test
    public void notificationActionsWorkThroughTheServiceAndThePlayerFollows() throws Exception {
        AudioPlayerActivity player = screens.player(0);
        // Reads notification id 100. Its actions are, in order, previous, play or pause, next and
        // close, as the deliveries below show.
        Notification shown = shadowOf(notifications()).getNotification(100);
        assertEquals(4, shown.actions.length);

        screens.deliver(shadowOf(shown.actions[1].actionIntent).getSavedIntent());
        assertFalse(screens.service.get().isPlaying());
        assertEquals(R.drawable.ic_play, icon(player));
        // Re-read after pausing, so the second delivery uses the rebuilt notification's action and
        // resumes playback.
        shown = shadowOf(notifications()).getNotification(100);
        screens.deliver(shadowOf(shown.actions[1].actionIntent).getSavedIntent());
        assertTrue(screens.service.get().isPlaying());
        assertEquals(R.drawable.ic_pause, icon(player));

        screens.deliver(shadowOf(shown.actions[2].actionIntent).getSavedIntent());
        assertEquals("002 Al-Baqara", text(player, R.id.txtTitle));
        screens.deliver(shadowOf(shown.actions[0].actionIntent).getSavedIntent());
        assertEquals("001 Al-Fatiha", text(player, R.id.txtTitle));

        screens.deliver(shadowOf(shown.actions[3].actionIntent).getSavedIntent());
        assertNull(shadowOf(notifications()).getNotification(100));
        assertFalse(screens.service.get().isPlaying());
        assertEquals(R.drawable.ic_play, icon(player));
        assertTrue(shadowOf(screens.service.get()).isStoppedBySelf());
    }

    /**
     * Tapping the download area opens the options dialog, whose rows the tests then click.
     */
    private Dialog openDialog(AudioPlayerActivity player) {
        player.findViewById(R.id.laySongDownLoad).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** The system's answer to the open permission request, delivered as Android delivers it. */
    private static void answer(AudioPlayerActivity player, String[] permissions, int[] results) {
        // Builds the extras that Activity.dispatchRequestPermissionsResult reads; request code 0
        // is the one the screen asks with.
        Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        ReflectionHelpers.callInstanceMethod(Activity.class, player, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, 0), ClassParameter.from(Intent.class, data));
    }

    @Test
    public void downloadAsksForPermissionsAndEnqueuesTheSong() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        AudioPlayerActivity player = screens.player(0);
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        openDialog(player).findViewById(R.id.layAudioDownload).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(player).getLastRequestedPermission();
        assertEquals(0, asked.requestCode);

        // Zeros mean PERMISSION_GRANTED, so every permission but the second is granted.
        int[] results = new int[asked.requestedPermissions.length];
        results[1] = PackageManager.PERMISSION_DENIED;
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(asked.requestedPermissions[1], true);
        // With a rationale to show, the screen asks again and explains why by toast.
        answer(player, asked.requestedPermissions, results);
        ShadowActivity.PermissionsRequest again = shadowOf(player).getLastRequestedPermission();
        assertNotSame(asked, again);
        assertEquals("All permissions are necessary, please select allow button from permission dialog.",
                ShadowToast.getTextOfLatestToast());
        // denied with "don't ask again": Android answers at once, so asking again would loop
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(asked.requestedPermissions[1], false);
        answer(player, asked.requestedPermissions, results);
        assertSame(again, shadowOf(player).getLastRequestedPermission());
        assertEquals(0, shadowOf(downloads).getRequestCount());

        shadowOf(player.getApplication()).grantPermissions(asked.requestedPermissions);
        // Robolectric's DownloadManager refuses folders other than the standard ones from SDK 29
        // on, whatever the target; a device lets this app (target 25, legacy storage) through.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            openDialog(player).findViewById(R.id.layAudioDownload).performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        // The id DownloadManager returned, kept in the screen's downloadReference field, finds the
        // enqueued request.
        long id = ReflectionHelpers.getField(player, "downloadReference");
        DownloadManager.Request request = shadowOf(downloads).getRequest(id);
        assertEquals("https://example.com/quran/001.mp3", shadowOf(request).getUri().toString());
        // The file lands in the SheikhFaresAbbad folder under the song's title, with nothing after
        // it.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/SheikhFaresAbbad/001 Al-Fatiha"));

        Screens.downloaded("001 Al-Fatiha");
        openDialog(player).findViewById(R.id.layAudioDownload).performClick();
        assertEquals("Already Downloaded", ShadowToast.getTextOfLatestToast());
        // Once the song is stored it is not enqueued again, so the count stays 1.
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void setsTheDownloadedSongAsRingtoneNotificationOrAlarm() throws Exception {
        AudioPlayerActivity player = screens.player(0);
        // Before the song is downloaded, the ringtone row only shows a toast.
        openDialog(player).findViewById(R.id.layAudioSong).performClick();
        assertEquals("Download first.", ShadowToast.getTextOfLatestToast());

        Screens.downloaded("001 Al-Fatiha");
        // Registers Media under the authority "media", so the screen's inserts into the audio
        // store reach it.
        Robolectric.setupContentProvider(Media.class, "media");
        openDialog(player).findViewById(R.id.layAudioNotify).performClick();
        assertEquals("Successfully set as a Notification Ringtone", ShadowToast.getTextOfLatestToast());
        assertTrue(Media.inserted.getAsString("_data").endsWith("/SheikhFaresAbbad/001 Al-Fatiha"));
        assertTrue(Media.inserted.getAsBoolean("is_notification"));
        // Media.insert answers with id 7, so the default notification sound points at that row.
        assertTrue(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_NOTIFICATION)
                .toString().endsWith("/audio/media/7"));
        openDialog(player).findViewById(R.id.layAudioAlarm).performClick();
        assertEquals("Successfully set as a Ringtone", ShadowToast.getTextOfLatestToast());

        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // With WRITE_SETTINGS refused, the screen sends the user to the system page that grants it
        // instead of setting a ringtone.
        shadowOf(ops).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        openDialog(player).findViewById(R.id.layAudioSong).performClick();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(player).getNextStartedActivity().getAction());
    }

    /** The host's media store: it keeps the last row that the app registers. */
    public static class Media extends ContentProvider {
        /**
         * Static so the test can read it after the screen's insert; each insert overwrites it.
         */
        static ContentValues inserted;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return "audio/mpeg"; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            inserted = values;
            return ContentUris.withAppendedId(uri, 7);
        }
    }

    @Test
    public void headerMenuAndBack() throws Exception {
        AudioPlayerActivity player = screens.player(0);
        // The header's back control opens the list and finishes the player. Back starts the list
        // too, and the menu is then checked on a fresh player.
        player.findViewById(R.id.layClick).performClick();
        assertEquals(MusicListActivity.class.getName(),
                shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        assertTrue(player.isFinishing());

        player = screens.player(0);
        player.onBackPressed();
        assertEquals(MusicListActivity.class.getName(),
                shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        MusicListActivityTest.assertMenu(screens.player(0));
    }
}
