/*
 * Binds MusicListActivity's five view fields and clears them again. inject looks up each id in
 * source through the ButterKnife finder. findRequiredView fails when the view is absent. The found
 * view is cast to the field's type, so an id pointing at a different widget type throws
 * ClassCastException. reset sets all five fields to null. inject only works once the layout
 * holding these ids is in place.
 */
package com.garvalix.karim.FaresAbbad.quran.mp3.offline;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;

public class MusicListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MusicListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layMenuPop, "field 'menuPopLinearLayout'");
    target.menuPopLinearLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.laySong, "field 'songLinearLayout'");
    target.songLinearLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.layClick, "field 'clickLinearLayout'");
    target.clickLinearLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.recycler_song, "field 'recycleView'");
    target.recycleView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.adView, "field 'adview'");
    target.adview = (AdView) view;
  }

  public static void reset(MusicListActivity target) {
    target.menuPopLinearLayout = null;
    target.songLinearLayout = null;
    target.clickLinearLayout = null;
    target.recycleView = null;
    target.adview = null;
  }
}
