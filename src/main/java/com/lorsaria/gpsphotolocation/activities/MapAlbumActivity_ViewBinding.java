/*
 * Looks up each view that MapAlbumActivity binds by id, stores it in the activity's fields, and
 * sends clicks on back, select-all and share to onViewClicked. unbind clears those fields and
 * detaches the listeners. It may run once only.
 */
package com.lorsaria.gpsphotolocation.activities;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsaria.gpsphotolocation.R;
import com.lorsaria.gpsphotolocation.utils.view.CustomRecyclerView;

public class MapAlbumActivity_ViewBinding implements Unbinder {
  private MapAlbumActivity target;

  /**
   * The clickable views are kept here so unbind can detach their listeners after the activity's
   * fields are nulled.
   */
  private View viewIvBack;

  private View viewCbSelectionAll;

  private View viewIvShare;

  public MapAlbumActivity_ViewBinding(final MapAlbumActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so layout errors show at bind time.
    target.rvLatLngImages = Utils.findRequiredViewAsType(source, R.id.rvLatLngImages, "field 'rvLatLngImages'", CustomRecyclerView.class);
    target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
    target.cvProgress = Utils.findRequiredViewAsType(source, R.id.cvProgress, "field 'cvProgress'", CardView.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
    viewIvBack = view;
    // The debouncing listener drops further clicks that arrive before the next main-thread cycle,
    // so a double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.cbSelectionAll, "field 'cbSelectionAll' and method 'onViewClicked'");
    target.cbSelectionAll = Utils.castView(view, R.id.cbSelectionAll, "field 'cbSelectionAll'", AppCompatCheckBox.class);
    viewCbSelectionAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivShare, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = Utils.castView(view, R.id.ivShare, "field 'ivShare'", AppCompatImageView.class);
    viewIvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MapAlbumActivity target = this.target;
    // A second unbind throws, because the first one sets target to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLatLngImages = null;
    target.llEmptyViewMain = null;
    target.cvProgress = null;
    target.ivBack = null;
    target.tvAddress = null;
    target.cbSelectionAll = null;
    target.ivShare = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewCbSelectionAll.setOnClickListener(null);
    viewCbSelectionAll = null;
    viewIvShare.setOnClickListener(null);
    viewIvShare = null;
  }
}
