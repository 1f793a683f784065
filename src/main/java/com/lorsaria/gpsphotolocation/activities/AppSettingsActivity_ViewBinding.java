/*
 * Connects the views of an AppSettingsActivity layout to that activity's fields and sends their
 * clicks to its onViewClicked. The constructor looks up each view by id under source and stores it
 * in the target's field. For the eleven cards and the back image it also adds a debouncing click
 * listener and keeps that view in a field here. unbind must then run exactly once: it nulls the
 * target's fields, removes the twelve listeners and drops the target, and a second call throws
 * IllegalStateException.
 */
package com.lorsaria.gpsphotolocation.activities;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsaria.gpsphotolocation.R;

public class AppSettingsActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields were filled; unbind sets it to null, and a null value is how a
   * repeated unbind is detected.
   */
  private AppSettingsActivity target;

  /**
   * Each ...ClickView field keeps the exact view that received a listener, so unbind can detach it
   * even after it has nulled the matching field on the target.
   */
  private View mawClickView;

  private View mlwClickView;

  private View maClickView;

  private View mwClickView;

  private View awClickView;

  private View aClickView;

  private View lClickView;

  private View gmaClickView;

  private View gmlClickView;

  private View gaClickView;

  private View glClickView;

  private View backClickView;

  public AppSettingsActivity_ViewBinding(final AppSettingsActivity target, View source) {
    this.target = target;

    // Reused for each clickable view in turn; it holds the found view between findRequiredView,
    // castView and setOnClickListener.
    View view;
    // findRequiredViewAsType throws an exception that names the quoted field when the id is
    // missing under source or the view has another type, so a layout change fails here at bind
    // time.
    target.ivMAW = Utils.findRequiredViewAsType(source, R.id.ivMAW, "field 'ivMAW'", AppCompatImageView.class);
    // The lookup and the cast are separate steps so that one View object is both stored in cvMAW
    // and kept in mawClickView for its listener.
    view = Utils.findRequiredView(source, R.id.cvMAW, "field 'cvMAW' and method 'onViewClicked'");
    target.cvMAW = Utils.castView(view, R.id.cvMAW, "field 'cvMAW'", CardView.class);
    mawClickView = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier one is still
    // pending, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every listener here calls the same method, so the activity must tell the views apart by
        // clickedView.getId().
        target.onViewClicked(clickedView);
      }
    });
    target.ivMLW = Utils.findRequiredViewAsType(source, R.id.ivMLW, "field 'ivMLW'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.cvMLW, "field 'cvMLW' and method 'onViewClicked'");
    target.cvMLW = Utils.castView(view, R.id.cvMLW, "field 'cvMLW'", CardView.class);
    mlwClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.ivMA = Utils.findRequiredViewAsType(source, R.id.ivMA, "field 'ivMA'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.cvMA, "field 'cvMA' and method 'onViewClicked'");
    target.cvMA = Utils.castView(view, R.id.cvMA, "field 'cvMA'", CardView.class);
    maClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.ivMW = Utils.findRequiredViewAsType(source, R.id.ivMW, "field 'ivMW'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.cvMW, "field 'cvMW' and method 'onViewClicked'");
    target.cvMW = Utils.castView(view, R.id.cvMW, "field 'cvMW'", CardView.class);
    mwClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.ivAW = Utils.findRequiredViewAsType(source, R.id.ivAW, "field 'ivAW'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.cvAW, "field 'cvAW' and method 'onViewClicked'");
    target.cvAW = Utils.castView(view, R.id.cvAW, "field 'cvAW'", CardView.class);
    awClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.ivA = Utils.findRequiredViewAsType(source, R.id.ivA, "field 'ivA'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.cvA, "field 'cvA' and method 'onViewClicked'");
    target.cvA = Utils.castView(view, R.id.cvA, "field 'cvA'", CardView.class);
    aClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.ivL = Utils.findRequiredViewAsType(source, R.id.ivL, "field 'ivL'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.cvL, "field 'cvL' and method 'onViewClicked'");
    target.cvL = Utils.castView(view, R.id.cvL, "field 'cvL'", CardView.class);
    lClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.ivGMA = Utils.findRequiredViewAsType(source, R.id.ivGMA, "field 'ivGMA'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.cvGMA, "field 'cvGMA' and method 'onViewClicked'");
    target.cvGMA = Utils.castView(view, R.id.cvGMA, "field 'cvGMA'", CardView.class);
    gmaClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.ivGML = Utils.findRequiredViewAsType(source, R.id.ivGML, "field 'ivGML'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.cvGML, "field 'cvGML' and method 'onViewClicked'");
    target.cvGML = Utils.castView(view, R.id.cvGML, "field 'cvGML'", CardView.class);
    gmlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.ivGA = Utils.findRequiredViewAsType(source, R.id.ivGA, "field 'ivGA'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.cvGA, "field 'cvGA' and method 'onViewClicked'");
    target.cvGA = Utils.castView(view, R.id.cvGA, "field 'cvGA'", CardView.class);
    gaClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.ivGL = Utils.findRequiredViewAsType(source, R.id.ivGL, "field 'ivGL'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.cvGL, "field 'cvGL' and method 'onViewClicked'");
    target.cvGL = Utils.castView(view, R.id.cvGL, "field 'cvGL'", CardView.class);
    glClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The back image gets a listener, while ivMAW and the other image fields are only assigned.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // These two layouts and the title have no listener, so unbind only nulls them and has nothing
    // to detach.
    target.llCamera = Utils.findRequiredViewAsType(source, R.id.llCamera, "field 'llCamera'", LinearLayout.class);
    target.llGallery = Utils.findRequiredViewAsType(source, R.id.llGallery, "field 'llGallery'", LinearLayout.class);
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
  }

  /**
   * Releases every reference to views and to the target so the destroyed activity's view tree is
   * no longer held.
   */
  @Override
  public void unbind() {
    AppSettingsActivity target = this.target;
    // The local copy is taken and this.target is nulled before any clearing, so a second call
    // always stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMAW = null;
    target.cvMAW = null;
    target.ivMLW = null;
    target.cvMLW = null;
    target.ivMA = null;
    target.cvMA = null;
    target.ivMW = null;
    target.cvMW = null;
    target.ivAW = null;
    target.cvAW = null;
    target.ivA = null;
    target.cvA = null;
    target.ivL = null;
    target.cvL = null;
    target.ivGMA = null;
    target.cvGMA = null;
    target.ivGML = null;
    target.cvGML = null;
    target.ivGA = null;
    target.cvGA = null;
    target.ivGL = null;
    target.cvGL = null;
    target.ivBack = null;
    target.llCamera = null;
    target.llGallery = null;
    target.tvToolbarTitle = null;

    // The anonymous listeners hold the target, so removing them keeps the views from referencing
    // the activity; the listeners are detached through the fields here because the target's own
    // fields are already null.
    mawClickView.setOnClickListener(null);
    mawClickView = null;
    mlwClickView.setOnClickListener(null);
    mlwClickView = null;
    maClickView.setOnClickListener(null);
    maClickView = null;
    mwClickView.setOnClickListener(null);
    mwClickView = null;
    awClickView.setOnClickListener(null);
    awClickView = null;
    aClickView.setOnClickListener(null);
    aClickView = null;
    lClickView.setOnClickListener(null);
    lClickView = null;
    gmaClickView.setOnClickListener(null);
    gmaClickView = null;
    gmlClickView.setOnClickListener(null);
    gmlClickView = null;
    gaClickView.setOnClickListener(null);
    gaClickView = null;
    glClickView.setOnClickListener(null);
    glClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
