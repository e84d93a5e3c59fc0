/*
 * Plays a list handed over by a bound caller and keeps the media notification in step with it. The
 * player binds through LocalBinder, calls setList and setCurrentPosition, and then calls playSong.
 * The MediaPlayer prepares asynchronously, and onPrepared starts it and shows the notification.
 * The notification's buttons come back as start commands whose action picks play, pause, next,
 * previous or close. Every change is reported through the Messenger that a start intent carried.
 * setList must come before any call that indexes songs, and the prepared flag gates the calls
 * MediaPlayer accepts only once prepared.
 */
package com.garvalix.karim.FaresAbbad.quran.mp3.offline;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;

import com.garvalix.karim.FaresAbbad.quran.mp3.offline.customItem.SongItem;

import java.util.ArrayList;

/**
 * Plays the player's list with a MediaPlayer, shows the media notification while a song plays or
 * is paused, and reports its state to the player's Messenger as the strings that
 * AudioPlayerActivity.MessageHandler handles.
 */
public class MyService extends Service implements MediaPlayer.OnPreparedListener {
    private static final String TAG = "MyService";

    private final IBinder binder = new LocalBinder();
    private MediaPlayer player;
    private MediaSessionCompat mediaSession;
    private Common common;
    /**
     * Null until a start intent brings the MESSENGER extra; until then send drops every state.
     */
    private Messenger messenger;
    private ArrayList<SongItem> songs;
    // No screen holds -1, so the first connection hands over the list and plays.
    private int songPosn = -1;
    /**
     * True from onPrepared until the next reset; while it is false, start and seek do nothing and
     * getDur and getPosn return 0.
     */
    private boolean prepared;

    public class LocalBinder extends Binder {
        public MyService getService() {
            return MyService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        common = new Common(this);
        mediaSession = new MediaSessionCompat(this, TAG);
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
    }

    /**
     * Keeps the player's Messenger and carries out the notification's actions.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (intent.hasExtra("MESSENGER")) {
                messenger = intent.getParcelableExtra("MESSENGER");
            }
            String action = intent.getAction();
            if (Constants.ACTION.PLAY_ACTION.equals(action)) {
                start();
            } else if (Constants.ACTION.ACTION_PAUSE.equals(action)) {
                pausePlayer();
            } else if (Constants.ACTION.NEXT_ACTION.equals(action)) {
                playNext();
            } else if (Constants.ACTION.PREV_ACTION.equals(action)) {
                playPrev();
            } else if (Constants.ACTION.CLOSE_ACTION.equals(action)) {
                // Clearing prepared keeps a later play action from starting the reset player;
                // "close" is sent before the service stops itself.
                player.reset();
                prepared = false;
                common.removeNotification();
                send("close");
                stopSelf();
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        player.release();
        mediaSession.release();
        super.onDestroy();
    }

    public int getSongPosn() {
        return songPosn;
    }

    public void setList(ArrayList<SongItem> songs) {
        this.songs = songs;
    }

    public void setCurrentPosition(int position) {
        songPosn = position;
    }

    /**
     * Prepares the current song, from the song folder when it was downloaded, else from its url.
     */
    public void playSong() {
        SongItem song = songs.get(songPosn);
        // reset returns the MediaPlayer to its idle state, the only one in which setDataSource is
        // allowed, and prepared stays false until onPrepared runs.
        player.reset();
        prepared = false;
        try {
            // A copy in the song folder, looked up by title, wins over streaming from songUrl.
            if (common.checkSongExists(song.getSongTitle())) {
                player.setDataSource(common.getLocalPath(song.getSongTitle()));
            } else {
                player.setDataSource(song.getSongUrl());
            }
            // prepareAsync returns at once, so these three states reach the player while the song
            // is still loading; show_seek_bar follows later from onPrepared.
            player.prepareAsync();
            send("show_progress");
            send("next_prev");
            send("update_position");
        } catch (Exception e) {
            Log.e(TAG, e + "");
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        prepared = true;
        mediaPlayer.start();
        send("show_seek_bar");
        showNotification(Common.PlaybackStatus.PLAYING);
    }

    public void playNext() {
        // Wraps around: with 114 songs, position 113 steps to 114, which becomes 0.
        songPosn++;
        if (songPosn >= songs.size()) songPosn = 0;
        playSong();
    }

    public void playPrev() {
        // Wraps the other way: 0 steps to -1, which becomes songs.size() - 1, so 113 for 114
        // songs.
        songPosn--;
        if (songPosn < 0) songPosn = songs.size() - 1;
        playSong();
    }

    public void pausePlayer() {
        if (player.isPlaying()) {
            player.pause();
            send("pause");
            showNotification(Common.PlaybackStatus.PAUSED);
        }
    }

    public void start() {
        // A play request that arrives while the song is still preparing is ignored; onPrepared
        // starts playback instead.
        if (prepared) {
            player.start();
            send("play");
            showNotification(Common.PlaybackStatus.PLAYING);
        }
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public int getDur() {
        return prepared ? player.getDuration() : 0;
    }

    public int getPosn() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public void seek(int position) {
        if (prepared) player.seekTo(position);
    }

    private void showNotification(Common.PlaybackStatus status) {
        SongItem song = songs.get(songPosn);
        common.buildNotification(status, mediaSession, song.getSongTitle(), song.getSongSubTitle());
    }

    private void send(String state) {
        if (messenger == null) return;
        Message message = Message.obtain();
        message.obj = state;
        try {
            messenger.send(message);
        } catch (RemoteException e) {
            Log.e(TAG, e + "");
        }
    }
}
