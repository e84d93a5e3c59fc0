/*
 * Binds the player screen's views to its fields. `inject` looks up each view by resource id
 * through the ButterKnife finder and casts it to the field's declared type; `reset` sets the same
 * fields back to null. `inject` can only succeed after the activity's layout is set, because every
 * lookup is required. The quoted text with each id names the target field for the finder's failure
 * message.
 */
package com.garvalix.karim.FaresAbbad.quran.mp3.offline;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.garvalix.karim.FaresAbbad.quran.mp3.offline.helper.CustomTextItalic;
import com.garvalix.karim.FaresAbbad.quran.mp3.offline.helper.CustomTextMedium;

public class AudioPlayerActivity$$ViewInjector {
  /**
   * Each lookup uses `findRequiredView`, so an id missing from `source` stops injection at that
   * point instead of leaving a null field. A view whose class does not match the field type fails
   * at the cast. The lookups are independent, so their order carries no meaning.
   */
  public static void inject(ButterKnife.Finder finder, final com.garvalix.karim.FaresAbbad.quran.mp3.offline.AudioPlayerActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressBar'");
    target.progressBar = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.imgNext, "field 'nextImageView'");
    target.nextImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.imgPrevius, "field 'previousImageView'");
    target.previousImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.imgPlay, "field 'playImageView'");
    target.playImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.layMenuPop, "field 'menuPopLinearLayout'");
    target.menuPopLinearLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.layClick, "field 'clickLinearLayout'");
    target.clickLinearLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'titleCustomTextMedium'");
    target.titleCustomTextMedium = (CustomTextMedium) view;
    view = finder.findRequiredView(source, R.id.laySongDownLoad, "field 'songDownLoadLinearLayout'");
    target.songDownLoadLinearLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.txtDesc, "field 'descCustomTextItalic'");
    target.descCustomTextItalic = (CustomTextItalic) view;
    view = finder.findRequiredView(source, R.id.txtCount, "field 'countCustomTextMedium'");
    target.countCustomTextMedium = (CustomTextMedium) view;
    view = finder.findRequiredView(source, R.id.txtTitleSong, "field 'titleSongCustomTextItalic'");
    target.titleSongCustomTextItalic = (CustomTextItalic) view;
    // The ad banner is bound like any other view, so the layout must contain an `AdView` under
    // `adView` or injection fails.
    view = finder.findRequiredView(source, R.id.adView, "field 'adview'");
    target.adview = (AdView) view;
    view = finder.findRequiredView(source, R.id.songProgressBar, "field 'seekBar'");
    target.seekBar = (SeekBar) view;
    view = finder.findRequiredView(source, R.id.songCurrentDurationLabel, "field 'songCurrentDurationLabel'");
    target.songCurrentDurationLabel = (CustomTextMedium) view;
    view = finder.findRequiredView(source, R.id.songTotalDurationLabel, "field 'songTotalDurationLabel'");
    target.songTotalDurationLabel = (CustomTextMedium) view;
  }

  /**
   * Clears every field that `inject` assigned, one for one. A field added to `inject` needs a
   * matching line here, or the activity keeps a reference to that view.
   */
  public static void reset(com.garvalix.karim.FaresAbbad.quran.mp3.offline.AudioPlayerActivity target) {
    target.progressBar = null;
    target.nextImageView = null;
    target.previousImageView = null;
    target.playImageView = null;
    target.menuPopLinearLayout = null;
    target.clickLinearLayout = null;
    target.titleCustomTextMedium = null;
    target.songDownLoadLinearLayout = null;
    target.descCustomTextItalic = null;
    target.countCustomTextMedium = null;
    target.titleSongCustomTextItalic = null;
    target.adview = null;
    target.seekBar = null;
    target.songCurrentDurationLabel = null;
    target.songTotalDurationLabel = null;
  }
}
