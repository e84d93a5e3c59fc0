/*
 * Holds one song's five text fields and carries them through a Parcel. A list of songs can
 * therefore go into an intent's extras and be read back as SongItem objects.
 */
package com.garvalix.karim.FaresAbbad.quran.mp3.offline.customItem;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One song of the list, as MusicListActivity reads it from the stored JSON. Parcelable, so the
 * whole list travels to the player in the intent's extras.
 */
public class SongItem implements Parcelable {
    private String songTitle;
    private String songSubTitle;
    private String songUrl;
    /**
     * Stored as text, not a number: the list passes "286" for the second song in the song_count
     * extra.
     */
    private String songCount;
    private String songDownload;

    public SongItem() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other silently swaps fields.
     */
    protected SongItem(Parcel in) {
        songTitle = in.readString();
        songSubTitle = in.readString();
        songUrl = in.readString();
        songCount = in.readString();
        songDownload = in.readString();
    }

    /**
     * getParcelableArrayListExtra and other Parcel readers look up this field by name to rebuild
     * items, so it must stay public, static and named CREATOR.
     */
    public static final Creator<SongItem> CREATOR = new Creator<SongItem>() {
        @Override
        public SongItem createFromParcel(Parcel in) {
            return new SongItem(in);
        }

        @Override
        public SongItem[] newArray(int size) {
            return new SongItem[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the item carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(songTitle);
        dest.writeString(songSubTitle);
        dest.writeString(songUrl);
        dest.writeString(songCount);
        dest.writeString(songDownload);
    }

    public String getSongTitle() {
        return songTitle;
    }

    public void setSongTitle(String songTitle) {
        this.songTitle = songTitle;
    }

    public String getSongSubTitle() {
        return songSubTitle;
    }

    public void setSongSubTitle(String songSubTitle) {
        this.songSubTitle = songSubTitle;
    }

    public String getSongUrl() {
        return songUrl;
    }

    public void setSongUrl(String songUrl) {
        this.songUrl = songUrl;
    }

    public String getSongCount() {
        return songCount;
    }

    public void setSongCount(String songCount) {
        this.songCount = songCount;
    }

    public String getSongDownload() {
        return songDownload;
    }

    public void setSongDownload(String songDownload) {
        this.songDownload = songDownload;
    }
}
