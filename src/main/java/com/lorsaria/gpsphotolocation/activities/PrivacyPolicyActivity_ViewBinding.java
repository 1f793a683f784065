/*
 * Looks up the three views of the policy screen into PrivacyPolicyActivity's fields and puts a
 * debouncing listener on ivBack that forwards to onViewClicked. That view is also kept here, so
 * unbind can remove the listener after the field is cleared.
 */
package com.lorsaria.gpsphotolocation.activities;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsaria.gpsphotolocation.R;

/**
 * Binds the policy screen's views and routes the back click to onViewClicked.
 */
public class PrivacyPolicyActivity_ViewBinding implements Unbinder {
  private PrivacyPolicyActivity target;

  /**
   * Kept so unbind can detach the listener after target.ivBack is nulled.
   */
  private View viewIvBack;

  public PrivacyPolicyActivity_ViewBinding(final PrivacyPolicyActivity target, View source) {
    this.target = target;

    View view;
    // Found once as a View, then cast, so the field and the listener share one object; the message
    // names both the field and the method if the id is absent.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title and the WebView get no clicks, so each is a single find-and-cast.
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    PrivacyPolicyActivity target = this.target;
    // Throws on a second call, before the already-null viewIvBack is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvToolbarTitle = null;
    target.webView = null;

    // Removing the listener cuts the view's path back to the activity, which the anonymous
    // listener holds through the captured target.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
