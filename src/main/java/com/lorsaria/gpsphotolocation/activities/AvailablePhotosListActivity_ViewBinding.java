/*
 * Connects the back image, the image list, the empty view and the progress card to
 * AvailablePhotosListActivity's fields, and forwards back-image taps to its onViewClicked. unbind
 * clears those fields and the listener and may run only once.
 */
package com.lorsaria.gpsphotolocation.activities;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsaria.gpsphotolocation.R;
import com.lorsaria.gpsphotolocation.utils.view.CustomRecyclerView;

public class AvailablePhotosListActivity_ViewBinding implements Unbinder {
  private AvailablePhotosListActivity target;

  /**
   * Keeps the back image so unbind can remove its listener after the target's ivBack has been
   * nulled.
   */
  private View backView;

  public AvailablePhotosListActivity_ViewBinding(final AvailablePhotosListActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws an exception naming ivBack if the layout lacks that id, so a missing view fails at
    // bind time.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The list, empty view and progress card are only assigned and get no listener.
    target.rvImages = Utils.findRequiredViewAsType(source, R.id.rvImages, "field 'rvImages'", CustomRecyclerView.class);
    target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
    target.cvProgress = Utils.findRequiredViewAsType(source, R.id.cvProgress, "field 'cvProgress'", CardView.class);
  }

  @Override
  public void unbind() {
    AvailablePhotosListActivity target = this.target;
    // A second unbind throws, because this.target is nulled on the line after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.rvImages = null;
    target.llEmptyViewMain = null;
    target.cvProgress = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
