/*
 * Holds the action strings that the notification buttons send to the service, a foreground
 * notification id, and a loader for the default album-art bitmap.
 */
package com.garvalix.karim.FaresAbbad.quran.mp3.offline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Constants {

	public interface ACTION {
		public static String MAIN_ACTION = "com.marothiatechs.customnotification.action.main";
		public static String INIT_ACTION = "com.marothiatechs.customnotification.action.init";
		public static String PREV_ACTION = "com.marothiatechs.customnotification.action.prev";
		public static String PLAY_ACTION = "com.marothiatechs.customnotification.action.play";

		public static String NEXT_ACTION = "com.marothiatechs.customnotification.action.next";
		public static String CLOSE_ACTION = "com.marothiatechs.customnotification.action.close";
		public static String ACTION_PAUSE = "com.marothiatechs.customnotification.action.ACTION_PAUSE";
		public static String STOPFOREGROUND_ACTION = "com.marothiatechs.customnotification.action.stopforeground";
		public static String ACTION_STOP = "com.marothiatechs.customnotification.action.ACTION_STOP";
	}

	public interface NOTIFICATION_ID {
		public static int FOREGROUND_SERVICE = 101;
	}

	/**
	 * Decodes the drawable with default options. Any Error, such as OutOfMemoryError, or any
	 * Exception while decoding is swallowed and gives null, so callers must handle a null bitmap.
	 */
	public static Bitmap getDefaultAlbumArt(Context context) {
		Bitmap bm = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		try {
			bm = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ic_music_player, options);
		} catch (Error ee) {
		} catch (Exception e) {
		}
		return bm;
	}
}
