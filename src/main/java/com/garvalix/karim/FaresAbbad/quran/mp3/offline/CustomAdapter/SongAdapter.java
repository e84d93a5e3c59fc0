/*
 * Shows song items in a RecyclerView. Each row shows a title, subtitle, verse count and a download
 * status, which comes from looking for a file named like the title in a folder on external
 * storage. A tap requests an interstitial ad, starts AudioPlayerActivity with the chosen item, the
 * whole list and its position, then finishes the hosting activity. A long press opens a share
 * chooser with fixed text. The context must be an Activity, because the click handler casts it in
 * order to finish it.
 */
package com.garvalix.karim.FaresAbbad.quran.mp3.offline.CustomAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.garvalix.karim.FaresAbbad.quran.mp3.offline.AudioPlayerActivity;
import com.garvalix.karim.FaresAbbad.quran.mp3.offline.Common;
import com.garvalix.karim.FaresAbbad.quran.mp3.offline.R;
import com.garvalix.karim.FaresAbbad.quran.mp3.offline.customItem.SongItem;
import com.garvalix.karim.FaresAbbad.quran.mp3.offline.helper.CustomTextItalic;
import com.garvalix.karim.FaresAbbad.quran.mp3.offline.helper.CustomTextMedium;

import java.io.File;
import java.util.ArrayList;

public class SongAdapter extends RecyclerView.Adapter<SongAdapter.MyViewHolder> {

    /**
     * Rows index into this list by adapter position, its size is the item count, and the whole
     * list is passed to the player.
     */
    private ArrayList<SongItem> songItems;
    /**
     * Folder under the external storage root, fixed when the adapter is built; checkSongExists
     * lists it again on every call.
     */
    private final File songFolder;
    /**
     * Used to start activities, build the ad and read the ad unit id, so it must outlive the
     * adapter's use.
     */
    Context context;

    public SongAdapter(Context context,ArrayList<SongItem> songItemsList) {
        this.context=context;
        this.songItems = songItemsList;
        songFolder = new File(Environment.getExternalStorageDirectory() + "/SheikhFaresAbbad");
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // inflating recycler item view
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        SongItem songItem = songItems.get(position);

        // setting labels
        holder.songTitleCustomTextItalic.setText(songItem.getSongTitle());
        holder.songDescCustomTextItalic.setText(songItem.getSongSubTitle());
        // The count is joined onto a fixed English prefix, so a count of 7 shows "Verses: 7".
        holder.vercountCustomTextMedium.setText("Verses: "+songItem.getSongCount());
        if (songItem.getSongDownload().equals("0")){
            holder.downLoadCustomTextMedium.setText("لم يتم تحميل بعد");
        }
        // The folder lookup sets the label on both branches, so it replaces whatever the "0"
        // download flag set just above; this lists the folder once per bound row.
        if (checkSongExists(songItems.get(position).getSongTitle())) {
            holder.downLoadCustomTextMedium.setText("تم تحميل");
        } else {
            holder.downLoadCustomTextMedium.setText("لم يتم تحميل بعد");
        }
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener(){


            @Override
            public boolean onLongClick(View v) {

                // share the app link on long click
                final Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                String shareBodyText ="Take a look at this amazing app: https://play.google.com/store/apps/developer?id=Example+Apps";
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject/Title");
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
                context.startActivity(Intent.createChooser(sendIntent, "Share with"));

                // Returning false reports the long press as not consumed.
                return false;
            }});


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // open the player with the selected song, using the local file if it was downloaded
                Intent in = new Intent(context, AudioPlayerActivity.class);

                // The ad loads asynchronously and shows itself once loaded, so the player launch
                // below does not wait for it.
                showAdmob();

                in.putExtra("song_title", songItems.get(position).getSongTitle());
                // This uses the same exact-name lookup as the label. The local path, however, is
                // built from the folder held by a new Common instance plus the title, not from
                // songFolder above.
                if(checkSongExists(songItems.get(position).getSongTitle())){
                    in.putExtra("song_url",new Common(context).songFolder.getAbsolutePath() + "/"+ songItems.get(position).getSongTitle());
                }else {
                    in.putExtra("song_url", songItems.get(position).getSongUrl());
                }
                // The ArrayList goes through the Serializable overload, so every SongItem in it
                // must be serializable when the intent is sent.
                in.putExtra("list",songItems);
                in.putExtra("position",position);
                in.putExtra("song_desc", songItems.get(position).getSongSubTitle());
                in.putExtra("song_count", songItems.get(position).getSongCount());

                context.startActivity(in);
                ((Activity) context).finish();
            }
        });
    }


    @Override
    public int getItemCount() {
        return songItems.size();
    }


    /**
     * Holds the four text views of one row, looked up once per inflated view so that binding does
     * not repeat findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        CustomTextItalic songTitleCustomTextItalic,songDescCustomTextItalic;
        CustomTextMedium vercountCustomTextMedium,downLoadCustomTextMedium;

        public MyViewHolder(View view) {
            super(view);
            songTitleCustomTextItalic = view.findViewById(R.id.txtTitle);
            songDescCustomTextItalic = view.findViewById(R.id.txtSongDesc);
            vercountCustomTextMedium = view.findViewById(R.id.txtVersesCount);
            downLoadCustomTextMedium = view.findViewById(R.id.txtDownLoad);
        }
    }

    /**
     * Returns true when a file in the folder is named exactly as the title, the name that
     * downloads are saved under. Returns false if the folder is missing or cannot be listed.
     */
    private boolean checkSongExists(String songTitle) {
        if (songFolder.exists()) {
            File sdSong[] = songFolder.listFiles();
            if (sdSong != null) {
                for (int i = 0; i < sdSong.length; i++) {
                    File myFile = sdSong[i];
                    String myFinalSongs = myFile.getName();
                    // The match is case-sensitive and includes any extension, so the title
                    // "Al-Fatiha" does not match a file named "Al-Fatiha.mp3".
                    if (songTitle.equals(myFinalSongs)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Creates a new interstitial on each call, starts the load, then attaches a listener that
     * shows the ad once it has loaded; no reference is kept, so each tap makes a separate request.
     */
    public void showAdmob() {
        final InterstitialAd mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.admobId));
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        mInterstitialAd.loadAd(adRequestBuilder.build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });
    }
}
