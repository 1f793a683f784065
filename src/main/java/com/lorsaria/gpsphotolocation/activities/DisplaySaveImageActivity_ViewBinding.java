/*
 * Connects a DisplaySaveImageActivity to the views of its layout and later releases them, through
 * ButterKnife's Unbinder contract. The constructor looks up each required view by id inside the
 * source view and casts it to the type of the activity field it fills. For the back, select-all,
 * share and delete controls it also installs a debouncing click listener that forwards to the
 * activity's onViewClicked. Those four clickable views are kept in private fields so that unbind
 * can detach their listeners; unbind may run only once and clears every field the constructor set.
 */
package com.lorsaria.gpsphotolocation.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsaria.gpsphotolocation.R;
import com.lorsaria.gpsphotolocation.utils.view.CustomRecyclerView;
import com.tuyenmonkey.mkloader.MKLoader;

public class DisplaySaveImageActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null and uses that null to reject a second call.
   */
  private DisplaySaveImageActivity target;

  /**
   * This field and the three below exist only so unbind can remove the listener installed on each
   * view.
   */
  private View viewIvBack;

  private View viewCbSelectionAll;

  private View viewIvShare;

  private View viewIvDelete;

  public DisplaySaveImageActivity_ViewBinding(final DisplaySaveImageActivity target, View source) {
    this.target = target;

    // One local is reused for each clickable view, so the same instance fills the activity field,
    // the stored reference and the listener.
    View view;
    // findRequiredView throws if the layout lacks this id, and its message names the field and
    // method from the description string, so the layout and the activity fields must stay in step.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
    viewIvBack = view;
    // All four listeners call the same onViewClicked, which has to tell them apart by the clicked
    // view's id; the debouncing base class drops a click that arrives too soon after another one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Display-only views are found and cast in one step and get no listener, so no private
    // reference is kept for them.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.cbSelectionAll, "field 'cbSelectionAll' and method 'onViewClicked'");
    target.cbSelectionAll = Utils.castView(view, R.id.cbSelectionAll, "field 'cbSelectionAll'", AppCompatCheckBox.class);
    viewCbSelectionAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivShare, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = Utils.castView(view, R.id.ivShare, "field 'ivShare'", AppCompatImageView.class);
    viewIvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDelete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.ivDelete, "field 'ivDelete'", AppCompatImageView.class);
    viewIvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlToolbar = Utils.findRequiredViewAsType(source, R.id.rlToolbar, "field 'rlToolbar'", RelativeLayout.class);
    target.rvLatLngImages = Utils.findRequiredViewAsType(source, R.id.rvLatLngImages, "field 'rvLatLngImages'", CustomRecyclerView.class);
    target.ivEmptyImage = Utils.findRequiredViewAsType(source, R.id.ivEmptyImage, "field 'ivEmptyImage'", AppCompatImageView.class);
    target.pbLoader = Utils.findRequiredViewAsType(source, R.id.pbLoader, "field 'pbLoader'", ProgressBar.class);
    target.tvEmptyTitle = Utils.findRequiredViewAsType(source, R.id.tvEmptyTitle, "field 'tvEmptyTitle'", AppCompatTextView.class);
    target.tvEmptyDescription = Utils.findRequiredViewAsType(source, R.id.tvEmptyDescription, "field 'tvEmptyDescription'", AppCompatTextView.class);
    target.btnEmpty = Utils.findRequiredViewAsType(source, R.id.btnEmpty, "field 'btnEmpty'", AppCompatButton.class);
    target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", MKLoader.class);
    target.tvPleaseWait = Utils.findRequiredViewAsType(source, R.id.tvPleaseWait, "field 'tvPleaseWait'", AppCompatTextView.class);
    target.cvProgress = Utils.findRequiredViewAsType(source, R.id.cvProgress, "field 'cvProgress'", CardView.class);
  }

  @Override
  public void unbind() {
    DisplaySaveImageActivity target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields releases the views; any access to them after unbind sees
    // null.
    target.ivBack = null;
    target.tvTitle = null;
    target.cbSelectionAll = null;
    target.ivShare = null;
    target.ivDelete = null;
    target.rlToolbar = null;
    target.rvLatLngImages = null;
    target.ivEmptyImage = null;
    target.pbLoader = null;
    target.tvEmptyTitle = null;
    target.tvEmptyDescription = null;
    target.btnEmpty = null;
    target.llEmptyViewMain = null;
    target.progressBar = null;
    target.tvPleaseWait = null;
    target.cvProgress = null;

    // Each listener captured the activity as target, so removing it stops the views from keeping
    // the released activity reachable.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewCbSelectionAll.setOnClickListener(null);
    viewCbSelectionAll = null;
    viewIvShare.setOnClickListener(null);
    viewIvShare = null;
    viewIvDelete.setOnClickListener(null);
    viewIvDelete = null;
  }
}
