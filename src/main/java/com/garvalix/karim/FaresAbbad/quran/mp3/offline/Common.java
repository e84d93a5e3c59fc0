/*
 * Helpers bound to one Context that handle downloaded audio in a fixed external-storage folder and
 * the playback notification. Files are checked and located by title. Durations are read from file
 * metadata. A file can be registered in MediaStore and made a system default sound. Connectivity
 * is checked. A media-style notification is posted whose buttons send action intents to MyService.
 * getLocalPath builds exactly the path that checkSongExists scans for, so the two agree on file
 * names. buildNotification and removeNotification share notification id 100, so a removal cancels
 * whatever notification was last posted.
 */
package com.garvalix.karim.FaresAbbad.quran.mp3.offline;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v7.app.NotificationCompat;
import android.widget.RemoteViews;

import com.garvalix.karim.FaresAbbad.quran.mp3.offline.customItem.SongItem;

import java.io.File;
import java.io.IOException;

public class Common {
	private final String LOG_TAG = "NotificationService";
	private Context context;

	public RemoteViews getViews() {
		return views;
	}

	public void setViews(RemoteViews views) {
		this.views = views;
	}

	private RemoteViews views,bigViews;

	/**
	 * Set once in the constructor. Nothing here creates the folder, which is why checkSongExists
	 * first tests that it exists.
	 */
	public final File songFolder;

	public static String action = "com.phone.state";
	Notification status;

	public Common(Context context) {
		this.context = context;
		songFolder=new File(Environment.getExternalStorageDirectory() + "/SheikhFaresAbbad");
	}
	
	public enum PlaybackStatus{
		PLAYING,
		PAUSED
	}

	/**
	 * True when a file in the song folder is named exactly as the given title, the name that
	 * downloads are saved under. A missing folder, an unreadable listing (null) or an empty
	 * folder gives false.
	 */
	public boolean checkSongExists(String mTitle) {
		File[] sdSong;
		if (songFolder.exists()) {
			sdSong = songFolder.listFiles();
			if (sdSong != null) {
				for (int i = 0; i < sdSong.length; i++) {
					File mFile = sdSong[i];
					String mFinalSongs = mFile.getName();
					if (mTitle.equals(mFinalSongs)) {
						return true;
					}
				}

			}
		}
		return false;
	}



	/**
	 * Joins the folder and title with "/". For title "a.mp3" this gives "<external
	 * root>/SheikhFaresAbbad/a.mp3". It does not check that the file is there.
	 */
	public String getLocalPath(String title) {


		return songFolder.getAbsolutePath() + "/" + title;
	}

	/**
	 * Parses the path as a Uri and reads the duration entry, which MediaMetadataRetriever reports
	 * in milliseconds. If a file has no duration entry, extractMetadata yields null and
	 * Integer.parseInt throws.
	 */
	public int getDuration(String path) {
		Uri uri = Uri.parse(path);
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		mmr.setDataSource(context, uri);
		String durationStr = mmr
				.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
		// release() declares IOException, which is why it is wrapped. The duration string has
		// already been read at this point.
		try {
			mmr.release();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return Integer.parseInt(durationStr);
	}

	/**
	 * The ringtone file must already exist under the song folder. If it does not, nothing is
	 * written. The context parameter shadows the field and is the one used here. Returns true
	 * only once the ringtone is set.
	 */
	public boolean setRingtone(final SongItem songItem, Context context,
			String set, final int type) {
		// The title alone locates the file, so the title must match the downloaded file's name.
		final File newringtone = new File(getLocalPath(songItem.getSongTitle()));
		if (newringtone.exists()) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, newringtone.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, songItem.getSongTitle());
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");

			// At most one flag is added, chosen by set. For example, "is_alarm" puts
			// IS_ALARM=true. An unrecognized value adds no flag, but the row is still inserted and
			// the default is still replaced.
			switch (set) {
			case "is_ringtone":
				values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
				break;

			case "is_notification":
				values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
				break;

			case "is_alarm":
				values.put(MediaStore.Audio.Media.IS_ALARM, true);
				break;

			case "is_music":
				values.put(MediaStore.Audio.Media.IS_MUSIC, true);
				break;

			default:
				break;
			}

			// Any existing row for the same path is deleted first, so that repeated calls leave
			// one entry instead of duplicates. Failures are printed and give false.
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(newringtone.getAbsolutePath());
			try {
				context.getContentResolver().delete(uri,
						MediaStore.MediaColumns.DATA + "=?", new String[]{newringtone.getAbsolutePath()});
				Uri newUri = context.getContentResolver().insert(uri, values);
				// type picks which default is replaced: a RingtoneManager type constant supplied
				// by the caller. It is independent of set, so callers must pass a matching pair.
				RingtoneManager.setActualDefaultRingtoneUri(context.getApplicationContext(), type, newUri);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Returns true if any one of Wi-Fi, mobile or the active network reports connected. Each is
	 * checked in that order, and the first hit ends the search. The per-type lookups can return
	 * null, for example on a device without that radio, hence the null checks.
	 */
	public boolean isNetworkConnected() {
		boolean isConnected = false;

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo connectivityActiveNetwork = cm.getActiveNetworkInfo();
		NetworkInfo connectivityWifi = cm
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo connectivityMobile = cm
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		if ((connectivityWifi != null && connectivityWifi.isConnected())) {
			isConnected = true;
		} else if ((connectivityMobile != null && connectivityMobile
				.isConnected())) {
			isConnected = true;
		} else if (connectivityActiveNetwork != null
				&& connectivityActiveNetwork.isConnected()) {
			isConnected = true;
		}
		return isConnected;
	}

	/**
	 * The status picks the middle button's icon, label and intent. The title reads
	 * "title(subTitle)", so "A" and "B" show as "A(B)". The compact view shows actions 0, 1 and 2:
	 * previous, play/pause and next. Close appears only when the notification is expanded. The
	 * notification is ongoing, so the user cannot swipe it away; removeNotification clears it.
	 */
	public void buildNotification(PlaybackStatus playbackStatus,
	                                       MediaSessionCompat mediaSession, String title, String subTitle) {

		// If the status is null, neither branch runs. The button then keeps the pause icon and
		// gets a null intent.
		int notificationAction = android.R.drawable.ic_media_pause;//needs to be initialized
		PendingIntent play_pauseAction = null;

		//Build a new notification according to the current state of the MediaPlayer
		if (playbackStatus == PlaybackStatus.PLAYING) {
			notificationAction = android.R.drawable.ic_media_pause;
			//create the pause action
			play_pauseAction = playbackAction(1);
		} else if (playbackStatus == PlaybackStatus.PAUSED) {
			notificationAction = android.R.drawable.ic_media_play;
			//create the play action
			play_pauseAction = playbackAction(0);
		}

		// The large icon is decoded again on every call.
		Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),
				R.mipmap.ic_home);

		NotificationCompat.Builder notificationBuilder = (NotificationCompat.Builder) new NotificationCompat.Builder(context)
				.setShowWhen(false)
				.setOngoing(true)
				.setStyle(new NotificationCompat.MediaStyle()
						.setMediaSession(mediaSession.getSessionToken())
						.setShowActionsInCompactView(0, 1, 2))
				.setColor(context.getResources().getColor(R.color.colorPrimary))
				.setLargeIcon(largeIcon)
				.setSmallIcon(R.mipmap.ic_home)
				.setContentTitle(title + "(" + subTitle + ")")
				.addAction(android.R.drawable.ic_media_previous, "previous", playbackAction(3))
				.addAction(notificationAction, playbackStatus == PlaybackStatus.PLAYING ? "pause" : "play", play_pauseAction)
				.addAction(android.R.drawable.ic_media_next, "next", playbackAction(2))
				.addAction(R.drawable.delete, "close", playbackAction(4));

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Reusing id 100 replaces the earlier notification instead of adding a second one.
		notificationManager.notify(100, notificationBuilder.build());
	}
	public void removeNotification() {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(100);
	}

	
	/**
	 * Maps 0 to play, 1 to pause, 2 to next, 3 to previous and 4 to close. Each becomes a
	 * PendingIntent that starts MyService with the matching Constants.ACTION string. Any other
	 * number returns null. The request code is the action number itself, and the flags are 0.
	 */
	private PendingIntent playbackAction(int actionNumber) {
		Intent playbackAction = new Intent(context, MyService.class);
		switch (actionNumber) {
		case 0:
			// Play
			playbackAction.setAction(Constants.ACTION.PLAY_ACTION);
			return PendingIntent.getService(
					context, actionNumber, playbackAction, 0);
		case 1:
			// Pause
			playbackAction.setAction(Constants.ACTION.ACTION_PAUSE);
			return PendingIntent.getService(
					context, actionNumber, playbackAction, 0);
		case 2:
			// Next track
			playbackAction.setAction(Constants.ACTION.NEXT_ACTION);
			return PendingIntent.getService(
					context, actionNumber, playbackAction, 0);
		case 3:
			// Previous track
			playbackAction.setAction(Constants.ACTION.PREV_ACTION);
			return PendingIntent.getService(
					context, actionNumber, playbackAction, 0);
		case 4:
			// Close
			playbackAction.setAction(Constants.ACTION.CLOSE_ACTION);
			return PendingIntent.getService(
					context, actionNumber, playbackAction, 0);
		default:
			break;
		}
		return null;
	}
}
