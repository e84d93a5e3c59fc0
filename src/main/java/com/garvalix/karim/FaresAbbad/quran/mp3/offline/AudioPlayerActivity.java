/*
 * Runs the playback screen for one track out of a list. It starts and binds `MyService`, passing a
 * `Messenger` so that state strings can come back to `MessageHandler`, and drives play, pause,
 * next and previous through the bound service. Track data arrives as intent extras in `onCreate`.
 * `onServiceConnected` then uses the shared `position` and `action` fields to decide whether to
 * hand over the list and start a track. A 100 ms self-reposting task copies the service's duration
 * and position into the seek bar and time labels; pause, close, a seek touch and destroy all stop
 * it. A dialog offers downloading the current track or setting the downloaded file as ringtone,
 * notification or alarm tone.
 */
package com.garvalix.karim.FaresAbbad.quran.mp3.offline;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mukesh.permissions.AppPermissions;
import com.garvalix.karim.FaresAbbad.quran.mp3.offline.customItem.SongItem;
import com.garvalix.karim.FaresAbbad.quran.mp3.offline.customItem.Utilities;
import com.garvalix.karim.FaresAbbad.quran.mp3.offline.helper.CustomTextItalic;
import com.garvalix.karim.FaresAbbad.quran.mp3.offline.helper.CustomTextMedium;

import java.util.ArrayList;
import java.util.List;

public class AudioPlayerActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {


    /**
     * The same code goes to `requestPermission` and is matched in `onRequestPermissionsResult`, so
     * the two must stay equal.
     */
    private static final int ALL_REQUEST_CODE = 0;
    /**
     * Checked as one set before a download, and requested again as a whole set after a denial.
     */
    private static final String[] ALL_PERMISSIONS = {
            Manifest.permission.INTERNET,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE};
    /**
     * `ButterKnife.inject` in `onCreate` fills each annotated field through the generated
     * injector, so all of them are null before that call.
     */
    @InjectView(R.id.progressbar)
    LinearLayout progressBar;
    @InjectView(R.id.imgNext)
    ImageView nextImageView;
    @InjectView(R.id.imgPrevius)
    ImageView previousImageView;
    @InjectView(R.id.imgPlay)
    ImageView playImageView;
    @InjectView(R.id.layMenuPop)
    LinearLayout menuPopLinearLayout;
    @InjectView(R.id.layClick)
    LinearLayout clickLinearLayout;
    @InjectView(R.id.txtTitle)
    CustomTextMedium titleCustomTextMedium;
    @InjectView(R.id.laySongDownLoad)
    LinearLayout songDownLoadLinearLayout;
    @InjectView(R.id.txtDesc)
    CustomTextItalic descCustomTextItalic;
    @InjectView(R.id.txtCount)
    CustomTextMedium countCustomTextMedium;
    @InjectView(R.id.txtTitleSong)
    CustomTextItalic titleSongCustomTextItalic;
    @InjectView(R.id.adView)
    AdView adview;
    @InjectView(R.id.songProgressBar)
    SeekBar seekBar;
    @InjectView(R.id.songCurrentDurationLabel)
    CustomTextMedium songCurrentDurationLabel;
    @InjectView(R.id.songTotalDurationLabel)
    CustomTextMedium songTotalDurationLabel;
    /**
     * Assigned in `onServiceConnected` and null until the first bind completes. The seek bar
     * handlers check for null; the button handlers check `musicBound` instead.
     */
    MyService mvService;
    AppPermissions mRuntimePermission;
    String mSongUrl;
    private ArrayList<SongItem> songItems;
    /**
     * True from the end of `onServiceConnected` until disconnect, a close message or `onDestroy`.
     * While it is false, the buttons only rebind through `startMusic`.
     */
    private boolean musicBound;
    /**
     * Created with the activity on the main thread and used only to run `mUpdateTimeTask`.
     * Removing its callbacks is how the progress loop is stopped.
     */
    private Handler mHandler = new Handler();
    private Common mCommon;
    private Utilities utils;
    private String mTitle;
    String mDesc, mCount;
    /**
     * Index into `songItems` of the track this screen shows. It starts from the intent extra, is
     * shifted by a pending next or prev on connect, and follows the service on `update_position`.
     */
    private int position;
    /**
     * Pending command read by the next `onServiceConnected`. The next and prev buttons set it
     * before a rebind, and it keeps its last value afterwards, so a later reconnect can shift the
     * index again.
     */
    private String action = "play";
    /**
     * Id returned by `DownloadManager.enqueue` for the most recent download.
     */
    private long downloadReference;
    private Ringtone ringtone;


    @Override
    protected void onStart() {
        super.onStart();
        // Starts and binds the service each time the screen becomes visible, so
        // `onServiceConnected` runs again and resyncs the controls with whatever the service is
        // playing.
        startMusic();
    }

    private void startMusic() {
        // A fresh handler and `Messenger` are made on every call and handed over in the
        // `MESSENGER` extra. `MessageHandler` runs on the main thread because it is created here.
        MessageHandler messageHandler = new MessageHandler();
        Intent playIntent = new Intent(this, MyService.class);
        playIntent.putExtra("MESSENGER", new Messenger(messageHandler));
        // `startService` keeps the service alive after the screen unbinds. `bindService` with
        // `BIND_AUTO_CREATE` delivers the binder to `serviceConnection`, creating the service if
        // needed.
        startService(playIntent);
        bindService(playIntent, serviceConnection, BIND_AUTO_CREATE);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio);
        // Must follow `setContentView`, since every required lookup searches the layout just set.
        // All view fields used below depend on this call.
        ButterKnife.inject(this);
        mCommon = new Common(this);
        // On Android 6.0 and later, asks once for phone-state access at launch under its own
        // request code, 123, separate from the download permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!checkIfAlreadyhavePermission(Manifest.permission.READ_PHONE_STATE)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        123);
            }
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("Player");
        // Banner Ad
        AdRequest adRequest = new AdRequest.Builder().build();
        adview.loadAd(adRequest);
        seekBar.setOnSeekBarChangeListener(this);
        setListener();
        utils = new Utilities();
        // `songItems` and `position` are needed by `onServiceConnected` and by every playback
        // command, so this screen expects to be opened with these extras. For example, a
        // description "X" is shown as "(X)" and a count of 7 as "Verses: 7".
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mTitle = extras.getString("song_title");
            mDesc = extras.getString("song_desc");
            mCount = extras.getString("song_count");
            mSongUrl = extras.getString("song_url");
            titleCustomTextMedium.setText(mTitle);
            titleSongCustomTextItalic.setText(mTitle);
            descCustomTextItalic.setText("(" + mDesc + ")");
            countCustomTextMedium.setText("Verses: " + mCount);
            songItems = extras.getParcelableArrayList("list");
            position = extras.getInt("position");
        }
    }

    /**
     * Returns true only for `PERMISSION_GRANTED`; any other result counts as missing.
     */
    private boolean checkIfAlreadyhavePermission(String Permission) {
        int result = ContextCompat.checkSelfPermission(this, Permission);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs on `show_seek_bar`: it shows the pause icon and starts the progress loop. Any exception
     * is printed and dropped.
     */
    private void setSeekBar() {
        try {
            playImageView.setImageResource(R.drawable.ic_pause);
            updateProgressBar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts one run of the task 100 ms from now; the task reposts itself after that.
     * `onStopTrackingTouch` removes pending runs before calling this so that only one chain of
     * updates runs.
     */
    public void updateProgressBar() {
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /* #################################          SET LISTENER        ###################################################*/
    private void setListener() {
        // Sends the three layout rows to `onClick`. The play and next entries here are replaced by
        // the listeners set below, because a view holds only one click listener.
        menuPopLinearLayout.setOnClickListener(this);
        clickLinearLayout.setOnClickListener(this);
        songDownLoadLinearLayout.setOnClickListener(this);
        playImageView.setOnClickListener(this);
        nextImageView.setOnClickListener(this);
        // When bound, toggles pause and start from the service's playing state. When not bound, it
        // only rebinds, and `onServiceConnected` then acts on the current `action`.
        playImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (musicBound) {
                    if (mvService.isPlaying()) performAction("pause");
                    else {
                        performAction("start");
                    }
                } else {
                    startMusic();
                }
            }
        });

        nextImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recorded before any rebind, so an unbound tap makes `onServiceConnected` advance
                // `position` by one with wrap-around. When bound, the service moves itself.
                action = "next";
                if (musicBound) {
                    performAction("next");
                } else {
                    startMusic();
                }
            }
        });

        previousImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as next, but a rebind moves `position` back by one, wrapping from 0 to the
                // last index.
                action = "prev";
                if (musicBound) {
                    performAction("prev");
                } else {
                    startMusic();
                }

            }
        });
    }

    /**
     * A command runs only when `checkSongExists` reports the title of the track at the service's
     * current index, or when the network is connected; otherwise the tap has no effect. Next and
     * prev leave the icon to later service messages, while pause and start set it here. An unknown
     * command string does nothing.
     */
    private void performAction(String next) {
        if (mCommon.checkSongExists(songItems.get(mvService.getSongPosn()).getSongTitle()) || mCommon.isNetworkConnected()) {
            switch (next) {
                case "next":
                    mvService.playNext();
                    break;
                case "prev":
                    mvService.playPrev();
                    break;
                case "pause":
                    mvService.pausePlayer();
                    playImageView.setImageResource(R.drawable.ic_play);
                    break;
                case "start":
                    mvService.start();
                    playImageView.setImageResource(R.drawable.ic_pause);
                    break;
            }
        }
    }

    /* #################################          OnClick        ###################################################*/
    @Override
    public void onClick(View view) {
        // With the listeners set in `setListener`, only the back row, the menu row and the
        // download row reach this method.
        switch (view.getId()) {
            case R.id.layClick:
                // Opens the list screen and finishes this one, the same way `onBackPressed` does.
                Intent backIntent = new Intent(this, MusicListActivity.class);
                startActivity(backIntent);
                finish();
                break;
            case R.id.layMenuPop:
                PopupMenu popup = new PopupMenu(this, menuPopLinearLayout);
                //inflating menu from xml resource
                popup.getMenuInflater().inflate(R.menu.pop_menu, popup.getMenu());
                //adding click listener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Each menu item hands off to an external activity through an intent; none
                        // of them changes playback.
                        switch (item.getItemId()) {
                            case R.id.action_share:
                                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                                intent.setType("text/plain");
                                String shareBodyText = "Take a look at this amazing app: https://play.google.com/store/apps/developer?id=Example+Developer";
                                intent.putExtra(Intent.EXTRA_SUBJECT, "Subject/Title");
                                intent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
                                startActivity(Intent.createChooser(intent, "Share with"));
                                break;
                            case R.id.action_playstore:
                                Intent playStore = new Intent(Intent.ACTION_VIEW);
                                playStore.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
                                startActivity(playStore);
                                break;
                            case R.id.action_store:
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.garvalix.karim.FaresAbbad.quran.mp3.offline"));
                                startActivity(i);
                                break;
                            case R.id.action_facebook:
                                String urlToShare = "https://www.facebook.com/example-recitations-page/";
                                // `startActivity` throws when the named share component is not
                                // installed. The catch turns that into a toast instead of a crash.
                                try {
                                    Intent mIntentFacebook = new Intent();
                                    mIntentFacebook.setClassName("com.facebook.katana",
                                            "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias");
                                    mIntentFacebook.setAction(Intent.ACTION_SEND);
                                    mIntentFacebook.setType("text/plain");
                                    mIntentFacebook.putExtra(Intent.EXTRA_TEXT, urlToShare);
                                    startActivity(mIntentFacebook);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(AudioPlayerActivity.this, "Your phone didn't have Facebook App", Toast.LENGTH_LONG).show();
                                }
                                break;
                        }
                        // Returns true for every item, so the click is consumed even for an id not
                        // listed.
                        return true;
                    }
                });
                popup.show();

                break;
            case R.id.laySongDownLoad:
                showPop();
                break;
        }

    }

    /**
     * Builds a dialog with four rows, and each row's handler dismisses the dialog after its
     * action. If building the dialog fails, the error is printed and nothing is shown.
     */
    private void showPop() {
        try {
            final Dialog dialog = new Dialog(this, R.style.customDialog);
            dialog.setContentView(R.layout.show_item_dialog);
            LinearLayout audioDownLoadLayout = dialog.findViewById(R.id.layAudioDownload);
            LinearLayout audioSongLayout = dialog.findViewById(R.id.layAudioSong);
            LinearLayout audioNotifyLayout = dialog.findViewById(R.id.layAudioNotify);
            LinearLayout audioAlarmLayout = dialog.findViewById(R.id.layAudioAlarm);


            /*
             *  Download Audio
             * */
            audioDownLoadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skips the download when `checkSongExists` finds `mTitle`. Otherwise, on
                    // Android 6.0 and later, it downloads only if every permission in
                    // `ALL_PERMISSIONS` is held; if not, it asks, and `onRequestPermissionsResult`
                    // starts the download after approval.
                    if (mCommon.checkSongExists(mTitle)) {
                        Toast.makeText(AudioPlayerActivity.this, "Already Downloaded", Toast.LENGTH_LONG).show();
                    } else {
                        mRuntimePermission = new AppPermissions(AudioPlayerActivity.this);
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            if (mRuntimePermission.hasPermission(ALL_PERMISSIONS)) {
                                file_download(mSongUrl);
                            } else {
                                mRuntimePermission.requestPermission(AudioPlayerActivity.this, ALL_PERMISSIONS, ALL_REQUEST_CODE);
                            }
                        } else {
                            file_download(mSongUrl);
                        }
                    }
                    dialog.dismiss();
                }
            });

            /*
            *  Audio as Ringtone
            * */
            audioSongLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The key string and the `RingtoneManager` type together choose which system
                    // tone `setTone` writes.
                    setTone("is_ringtone", RingtoneManager.TYPE_RINGTONE, "Successfully set as a Phone Ringtone");
                    dialog.dismiss();
                }
            });

            /*
            *  Audio as Notification
            * */
            audioNotifyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTone("is_notification", RingtoneManager.TYPE_NOTIFICATION, "Successfully set as a Notification Ringtone");
                    dialog.dismiss();
                }
            });

            /*
            *  Audio as Alarm
            * */
            audioAlarmLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTone("is_alarm", RingtoneManager.TYPE_ALARM, "Successfully set as a Ringtone");
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works only when `checkSongExists` finds `mTitle`. The tone is taken from the item at the
     * service's current index, so `mTitle` and that index must refer to the same track. On Android
     * 6.0 and later, writing the tone needs `Settings.System.canWrite`. Without it, the user is
     * sent to the write-settings screen and must tap again after granting.
     */
    private void setTone(String isRingtone, int typeRingtone, String message) {
        if (mCommon.checkSongExists(mTitle)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(this)) {
                    if (mCommon.setRingtone(songItems.get(mvService.getSongPosn()), this, isRingtone, typeRingtone))
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    // The `package:` URI opens the write-settings page for this app rather than
                    // the general list.
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            } else {
                if (mCommon.setRingtone(songItems.get(mvService.getSongPosn()), this, isRingtone, typeRingtone))
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        } else
            Toast.makeText(this, "Download first.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, explicitly reopens the list screen and finishes this
        // one.
        super.onBackPressed();
        Intent backIntent = new Intent(this, MusicListActivity.class);
        startActivity(backIntent);
        finish();
    }

    /**
     * One shared instance is used for every bind and unbind; `unbindService` must receive this
     * same object.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        // Runs once the bind completes. If the service is already on the same index as this
        // screen and its track is loaded, it is left playing or paused and only the UI is synced.
        // Otherwise the list is handed over and a track is started according to the pending
        // action. The wrap-around keeps the index in range. With 5 items, "next" from 4 gives 0
        // and "prev" from 0 gives 4.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MyService.LocalBinder binder = (MyService.LocalBinder) service;
            mvService = binder.getService();

            if (mvService.getSongPosn() != position) {
                mvService.setList(songItems);
                switch (action) {
                    case "play":
                        mvService.setCurrentPosition(position);
                        mvService.playSong();
                        break;
                    case "next":
                        position++;
                        if (position >= songItems.size()) position = 0;
                        mvService.setCurrentPosition(position);
                        mvService.playSong();
                        break;
                    case "prev":
                        position--;
                        if (position < 0) position = songItems.size() - 1;
                        mvService.setCurrentPosition(position);
                        mvService.playSong();
                        break;
                }
            } else {
                if (mvService.isPlaying() || mvService.getDur() > 0) {
                    setController();
                    updateProgressBar();
                } else {
                    // Same index, but not playing and with no duration yet: the track is started
                    // again without handing over the list or reading `action`.
                    mvService.playSong();
                }
            }
            // Set last, so the buttons use `mvService` only after the logic above has run.
            musicBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Only clears the flag; `mvService` keeps its last reference.
            musicBound = false;
        }
    };


    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
    }

    /**
     * Stops the loop while the thumb is dragged, so the loop does not move the thumb back under
     * the finger.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (mvService != null) {
            mHandler.removeCallbacks(mUpdateTimeTask);
        }
    }

    /**
     * Converts the thumb position to milliseconds with `progressToTimer`, seeks, and restarts the
     * loop. The duration is cast to int, which covers up to about 24.8 days of milliseconds.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mvService != null) {
            mHandler.removeCallbacks(mUpdateTimeTask);
            long totalDuration = mvService.getDur();
            int currentPosition = utils.progressToTimer(seekBar.getProgress(), (int) totalDuration);
            mvService.seek(currentPosition);
            updateProgressBar();
        }
    }

    /**
     * Handles state strings sent by the service through the `Messenger`; `message.obj` must be a
     * String, and unknown values are ignored.
     */
    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            String state = (String) message.obj;
            switch (state) {
                case "show_progress":
                    setController();
                    // Shows the loading row while a track is prepared; `show_seek_bar` hides it
                    // and starts the progress loop.
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case "show_seek_bar":
                    setController();
                    progressBar.setVisibility(View.GONE);
                    setSeekBar();
                    break;
                case "play":
                case "pause":
                    setPlayPauseController(state);
                    break;
                case "update_position":
                    // Keeps `position` in step with the service, so a later rebind takes the
                    // same-index branch in `onServiceConnected`.
                    position = mvService.getSongPosn();
                    break;
                case "close":
                    setPlayPauseController(state);
                    // Unbinds only if still bound, then clears the flag so that `onDestroy` does
                    // not unbind a second time.
                    if (musicBound) unbindService(serviceConnection);
                    musicBound = false;
                    break;
                case "next_prev":
                    setController();
                    // Reloads the title, subtitle and `mSongUrl` for the service's new index, so
                    // download and tone actions follow the track now playing.
                    setViews(mvService.getSongPosn());
                    break;
            }
        }
    }

    /**
     * Reads the service every 100 ms and reposts only while the duration is above zero; at zero
     * the chain ends until `updateProgressBar` runs again. Example: at 65000 of 260000 ms, both
     * labels are formatted by `milliSecondsToTimer`, and the bar receives
     * `getProgressPercentage(65000, 260000)`.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            long totalDuration = mvService.getDur();
            if (totalDuration > 0) {
                long currentDuration = mvService.getPosn();
                songTotalDurationLabel.setText(utils.milliSecondsToTimer(totalDuration));
                songCurrentDurationLabel.setText(utils.milliSecondsToTimer(currentDuration));
                int progress = utils.getProgressPercentage(currentDuration, totalDuration);
                seekBar.setProgress(progress);
                mHandler.postDelayed(this, 100);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds without stopping the service. Because it was also started with `startService`,
        // playback can continue after this screen is gone.
        if (musicBound) {
            unbindService(serviceConnection);
            musicBound = false;
        }
        // Drops the pending update so the task does not touch the views or `mvService` after
        // destruction.
        if (mHandler != null) {
            mHandler.removeCallbacks(mUpdateTimeTask);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a playing ringtone when the screen leaves the foreground; a failure is printed and
        // ignored.
        if (ringtone != null && ringtone.isPlaying()) {
            try {
                ringtone.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Queues `url` with `DownloadManager` over Wi-Fi or mobile data but not while roaming. The
     * file goes into a folder in public external storage and is named exactly `mTitle`, with no
     * extension added here. The system notification stays visible after completion.
     */
    public void file_download(String url) {
        DownloadManager mgr = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        Uri downloadUri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false).setTitle(mTitle).setDescription(mTitle)
                .setDestinationInExternalPublicDir("/SheikhFaresAbbad", mTitle).setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The returned id is kept only in `downloadReference`; completion is not tracked in this
        // class.
        downloadReference = mgr.enqueue(request);
    }


    /**
     * Only ALL_REQUEST_CODE is handled. A DENIED entry requests everything again while Android may
     * still ask for a denied one. Only a result with no DENIED entry starts the download, and that
     * includes an empty array.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case ALL_REQUEST_CODE: {
                List<Integer> permissionResults = new ArrayList<>();
                for (int grantResult : grantResults) {
                    permissionResults.add(grantResult);
                }

                if (permissionResults.contains(PackageManager.PERMISSION_DENIED)) {
                    boolean canAsk = false;
                    for (String permission : permissions) {
                        canAsk |= ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
                    }
                    if (canAsk)
                        mRuntimePermission.requestPermission(this, ALL_PERMISSIONS, ALL_REQUEST_CODE);
                    // The toast appears on every denial, whether or not a new request was sent.
                    Toast.makeText(this, "All permissions are necessary, please select allow button from permission dialog.", Toast.LENGTH_SHORT).show();
                } else {
                    file_download(mSongUrl);
                }
            }
            return;
        }
    }


    /**
     * Mirrors the service state on the button: pause icon while playing, play icon otherwise. It
     * needs `mvService` to be set.
     */
    private void setController() {
        if (mvService.isPlaying()) {
            playImageView.setImageResource(R.drawable.ic_pause);
        } else {
            playImageView.setImageResource(R.drawable.ic_play);
        }
    }

    /**
     * `close` is treated like `pause`: the progress loop stops and the play icon is shown. `play`
     * restarts the loop.
     */
    private void setPlayPauseController(String action) {
        switch (action) {
            case "play":
                updateProgressBar();
                playImageView.setImageResource(R.drawable.ic_pause);
                break;
            case "pause":
            case "close":
                mHandler.removeCallbacks(mUpdateTimeTask);
                playImageView.setImageResource(R.drawable.ic_play);
                break;
        }
    }

    /**
     * Refreshes the title, URL and subtitle from `songItems` at the given index. The verse count
     * label is left as it was set in `onCreate`.
     */
    private void setViews(int position){
        mTitle = songItems.get(position).getSongTitle();
        mSongUrl = songItems.get(position).getSongUrl();
        Log.i("mSongItem:", "onClick: " + songItems.get(position).getSongTitle());
        titleCustomTextMedium.setText(songItems.get(position).getSongTitle());
        titleSongCustomTextItalic.setText(songItems.get(position).getSongTitle());
        descCustomTextItalic.setText("(" + songItems.get(position).getSongSubTitle() + ")");
    }
}
