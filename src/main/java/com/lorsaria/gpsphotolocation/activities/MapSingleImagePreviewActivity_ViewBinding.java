/*
 * Fills the preview activity's four view fields and attaches a debouncing listener to back and
 * delete that passes the clicked view to onViewClicked. The two clicked views are kept in this
 * object so unbind can still detach their listeners after it has nulled the activity's fields.
 */
package com.lorsaria.gpsphotolocation.activities;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsaria.gpsphotolocation.R;

/**
 * Binds the preview's views and routes clicks on back and delete to onViewClicked.
 */
public class MapSingleImagePreviewActivity_ViewBinding implements Unbinder {
  private MapSingleImagePreviewActivity target;

  /**
   * Kept for unbind; the activity's ivBack field is nulled first, so this is the only path left to
   * remove the listener.
   */
  private View viewIvBack;

  private View viewIvDelete;

  public MapSingleImagePreviewActivity_ViewBinding(final MapSingleImagePreviewActivity target, View source) {
    this.target = target;

    View view;
    // Looked up once as a View, then cast, so the same object fills ivBack and gets the listener.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
    viewIvBack = view;
    // Debounced: further clicks on any debounced view before the main thread runs the posted reset
    // are dropped, so a double tap on delete opens one confirm dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDelete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.ivDelete, "field 'ivDelete'", AppCompatImageView.class);
    viewIvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // flDelete and vpPreview have no clicks, so only their fields are set.
    target.flDelete = Utils.findRequiredViewAsType(source, R.id.flDelete, "field 'flDelete'", FrameLayout.class);
    target.vpPreview = Utils.findRequiredViewAsType(source, R.id.vpPreview, "field 'vpPreview'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MapSingleImagePreviewActivity target = this.target;
    // A second unbind throws here rather than failing on the already-null kept views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.ivDelete = null;
    target.flDelete = null;
    target.vpPreview = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvDelete.setOnClickListener(null);
    viewIvDelete = null;
  }
}
