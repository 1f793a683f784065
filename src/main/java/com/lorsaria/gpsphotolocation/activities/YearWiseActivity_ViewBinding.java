/*
 * Looks up the four views of YearWiseActivity's layout by id and assigns them to the activity's
 * fields. It also attaches to ivBack a debounced listener that forwards the tapped view to
 * onViewClicked. unbind reverses both steps and may run only once.
 */
package com.lorsaria.gpsphotolocation.activities;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsaria.gpsphotolocation.R;

/**
 * Binds the month list's views and routes the back click to onViewClicked.
 */
public class YearWiseActivity_ViewBinding implements Unbinder {
  private YearWiseActivity target;

  /**
   * Kept only so that unbind can remove the listener.
   */
  private View viewIvBack;

  public YearWiseActivity_ViewBinding(final YearWiseActivity target, View source) {
    this.target = target;

    View view;
    // This lookup is required: a missing id throws here, and the description names both the field
    // and the method in the message.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
    viewIvBack = view;
    // The debouncing listener drops a tap that arrives while a previous one is still pending, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvMonths = Utils.findRequiredViewAsType(source, R.id.rvMonths, "field 'rvMonths'", RecyclerView.class);
    target.pbLoader = Utils.findRequiredViewAsType(source, R.id.pbLoader, "field 'pbLoader'", ProgressBar.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    YearWiseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.rvMonths = null;
    target.pbLoader = null;
    target.tvEmpty = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
