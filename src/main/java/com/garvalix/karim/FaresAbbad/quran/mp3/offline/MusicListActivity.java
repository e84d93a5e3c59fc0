/*
 * A screen that lists songs in a RecyclerView, with a banner ad, a popup menu and a back control.
 * onCreate binds the views and builds the adapter over the songItems list. It then reads the song
 * JSON from DataBaseHandler.GetSubCat on a background thread and passes the text back to the UI
 * thread. There, prepareSongData parses it into SongItem objects and appends them to that same
 * list. The adapter holds the list instance itself, so appending and notifying is how rows appear.
 * The popup menu offers sharing and store links. Both the back layout and the back key open
 * HomeScreenActivity and finish this screen.
 */
package com.garvalix.karim.FaresAbbad.quran.mp3.offline;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.garvalix.karim.FaresAbbad.quran.mp3.offline.CustomAdapter.SongAdapter;
import com.garvalix.karim.FaresAbbad.quran.mp3.offline.customItem.SimpleDividerItemDecoration;
import com.garvalix.karim.FaresAbbad.quran.mp3.offline.customItem.SongItem;
import com.garvalix.karim.FaresAbbad.quran.mp3.offline.database.DataBaseHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicListActivity extends AppCompatActivity implements View.OnClickListener {
    String mData;

    /**
     * Shared by reference with SongAdapter. It is only changed on the UI thread, inside
     * prepareSongData.
     */
    private ArrayList<SongItem> songItems = new ArrayList<>();
    DataBaseHandler handler;
    ProgressDialog dialog;
    @InjectView(R.id.layMenuPop)
    LinearLayout menuPopLinearLayout;
    @InjectView(R.id.laySong)
    LinearLayout songLinearLayout;
    @InjectView(R.id.layClick)
    LinearLayout clickLinearLayout;
    @InjectView(R.id.recycler_song)
    RecyclerView recycleView;
    @InjectView(R.id.adView)
    AdView adview;
    private SongAdapter songAdapter;

    Context context = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_list);
        // Must follow setContentView so the views exist. setListener and adview then rely on the
        // injected fields, so both must come after this call.
        ButterKnife.inject(this);
        setListener();
        /*Admob*/
        AdRequest adRequest = new AdRequest.Builder().build();
        adview.loadAd(adRequest);


        // Created before the background thread starts, because that thread reads it.
        handler = new DataBaseHandler(this);


        songAdapter = new SongAdapter(this, songItems);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recycleView.setLayoutManager(mLayoutManager);
        recycleView.setItemAnimator(new DefaultItemAnimator());
        recycleView.addItemDecoration(new SimpleDividerItemDecoration(this));
        recycleView.setAdapter(songAdapter);

        // The database read runs off the main thread. The result is posted back with runOnUiThread
        // because the list and adapter are only touched on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject songJsonObject = handler.GetSubCat();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        prepareSongData(songJsonObject.toString());
                    }
                });
            }
        }).start();


    }

    /**
     * Expects an object like {"song":[{"song_title":"X", ...}]}, which yields one item titled X.
     * optString turns missing keys into "", so partial entries still make items. The key
     * "song_sub_tile" is read exactly as spelled. A missing "song" array or malformed text throws
     * JSONException, which is printed. Items added before that point stay in the list. Each call
     * appends without clearing, so a second call would duplicate the rows.
     */
    private void prepareSongData(String mData) {

        try {
            JSONArray jsonArray = new JSONObject(mData).getJSONArray("song");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObjectSong = jsonArray.getJSONObject(i);
                String mTitle = jsonObjectSong.optString("song_title");
                String mSubTitle = jsonObjectSong.optString("song_sub_tile");
                String mSongUrl = jsonObjectSong.optString("song_url");
                String mSongCount = jsonObjectSong.optString("verses_status");
                String mSongDownLoad = jsonObjectSong.optString("download_status");
                SongItem songItem = new SongItem();
                songItem.setSongTitle(mTitle);
                songItem.setSongSubTitle(mSubTitle);
                songItem.setSongUrl(mSongUrl);
                songItem.setSongCount(mSongCount);
                songItem.setSongDownload(mSongDownLoad);
                songItems.add(songItem);
                // Notifying inside the loop refreshes the adapter after every single append.
                songAdapter.notifyDataSetChanged();

            }
        } catch (JSONException e) {
            e.printStackTrace();

        }

    }

    private void setListener() {
        menuPopLinearLayout.setOnClickListener(this);
        clickLinearLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The layClick view behaves like the back key and leads to the home screen.
        switch (view.getId()) {
            case R.id.layClick:
                Intent backIntent = new Intent(this, HomeScreenActivity.class);
                startActivity(backIntent);
                finish();
                break;
            case R.id.layMenuPop:

                PopupMenu popup = new PopupMenu(this, menuPopLinearLayout);
                //Inflating the Popup using xml file
                popup.getMenuInflater().inflate(R.menu.pop_menu, popup.getMenu());

                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.action_facebook:
                                String urlToShare = "https://www.facebook.com/example-page/";
                                // The explicit class name targets the Facebook app's share screen.
                                // When the app is not installed, startActivity throws. The
                                // exception is caught here and a toast is shown.
                                try {
                                    Intent mIntentFacebook = new Intent();
                                    mIntentFacebook.setClassName("com.facebook.katana",
                                            "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias");
                                    mIntentFacebook.setAction(Intent.ACTION_SEND);
                                    mIntentFacebook.setType("text/plain");
                                    mIntentFacebook.putExtra(Intent.EXTRA_TEXT,
                                            urlToShare);
                                    startActivity(mIntentFacebook);
                                } catch (Exception e) {

                                    e.printStackTrace();
                                    Toast.makeText(MusicListActivity.this, "Your phone didn't have Facebook App", Toast.LENGTH_LONG).show();

                                }

                                break;
                            case R.id.action_playstore:
                                Intent playStore = new Intent(Intent.ACTION_VIEW);
                                playStore.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
                                startActivity(playStore);
                                break;
                            case R.id.action_share:
                                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                                intent.setType("text/plain");
                                String shareBodyText = "Take a look at this amazing app: https://play.google.com/store/apps/developer?id=Example+Developer";
                                intent.putExtra(Intent.EXTRA_SUBJECT, "Subject/Title");
                                intent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
                                // The chooser lets the user pick which app receives the shared
                                // text.
                                startActivity(Intent.createChooser(intent, "Share with"));
                                break;
                            case R.id.action_store:
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.garvalix.karim.FaresAbbad.quran.mp3.offline"));
                                startActivity(i);
                                break;
                        }
                        // Returns true for every item, so unmatched ids are also reported as
                        // handled.
                        return true;
                    }
                });

                popup.show();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The home screen is started after the default back handling, so back always leads there.
        Intent backIntent = new Intent(this, HomeScreenActivity.class);
        startActivity(backIntent);
        finish();
    }

    /**
     * true creates and shows a new dialog. false dismisses the one stored by the last true call.
     * Calls must therefore pair, true before false, or dialog is still null.
     */
    private void showDialog(boolean check) {
        if (check) {
            dialog = ProgressDialog.show(this, "", "Loading.....");
            dialog.show();
        } else {
            dialog.dismiss();
        }
    }
}
