/*
 * Copies twenty-six views from the inflated source into LayoutEditActivity's fields and clears
 * them all again in unbind. The constructor must run on a fully inflated layout before the
 * activity reads any of these fields. After unbind every field is null, so the activity must not
 * use them then.
 */
package com.lorsaria.gpsphotolocation.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsaria.gpsphotolocation.R;

/**
 * Binds the views of LayoutEditActivity. It has no @OnClick methods, so no listener is set here:
 * the activity registers itself as the click listener.
 */
public class LayoutEditActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; it is the only state this class keeps.
   */
  private LayoutEditActivity target;

  /**
   * Every lookup is required, so a layout without one of these ids throws here with the field
   * name instead of leaving a null field.
   */
  public LayoutEditActivity_ViewBinding(LayoutEditActivity target, View source) {
    // Stored first, so unbind can reach the activity later.
    this.target = target;

    // Lookups run top to bottom, so the first missing id throws and every field after it stays
    // unassigned.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
    // Checked as FrameLayout: the view with this id must be a FrameLayout or a subclass, or the
    // lookup throws IllegalStateException.
    target.clLayoutContainer = Utils.findRequiredViewAsType(source, R.id.clLayoutContainer, "field 'clLayoutContainer'", FrameLayout.class);
    // ivLayout and ivReset must likewise be AppCompatImageView instances.
    target.ivLayout = Utils.findRequiredViewAsType(source, R.id.ivLayout, "field 'ivLayout'", AppCompatImageView.class);
    target.ivReset = Utils.findRequiredViewAsType(source, R.id.ivReset, "field 'ivReset'", AppCompatImageView.class);
    // A view here that is not an AppCompatTextView fails the type check.
    target.tvDone = Utils.findRequiredViewAsType(source, R.id.tvDone, "field 'tvDone'", AppCompatTextView.class);
    target.tvMapView = Utils.findRequiredViewAsType(source, R.id.tvMapView, "field 'tvMapView'", AppCompatTextView.class);
    // ConstraintLayout rows; each must be that class or a subclass.
    target.clMapView = Utils.findRequiredViewAsType(source, R.id.clMapView, "field 'clMapView'", ConstraintLayout.class);
    target.tvMapType = Utils.findRequiredViewAsType(source, R.id.tvMapType, "field 'tvMapType'", AppCompatTextView.class);
    target.ivMapViewArrow = Utils.findRequiredViewAsType(source, R.id.ivMapViewArrow, "field 'ivMapViewArrow'", AppCompatImageView.class);
    // Each switch must be a SwitchCompat; a view of another class with this id fails the type
    // check.
    target.swLocation = Utils.findRequiredViewAsType(source, R.id.swLocation, "field 'swLocation'", SwitchCompat.class);
    target.clDate = Utils.findRequiredViewAsType(source, R.id.clDate, "field 'clDate'", ConstraintLayout.class);
    target.ivDateArrow = Utils.findRequiredViewAsType(source, R.id.ivDateArrow, "field 'ivDateArrow'", AppCompatImageView.class);
    target.swDate = Utils.findRequiredViewAsType(source, R.id.swDate, "field 'swDate'", SwitchCompat.class);
    target.swTime = Utils.findRequiredViewAsType(source, R.id.swTime, "field 'swTime'", SwitchCompat.class);
    target.tvSelectedDateFormat = Utils.findRequiredViewAsType(source, R.id.tvSelectedDateFormat, "field 'tvSelectedDateFormat'", AppCompatTextView.class);
    target.clTime = Utils.findRequiredViewAsType(source, R.id.clTime, "field 'clTime'", ConstraintLayout.class);
    target.ivTimeArrow = Utils.findRequiredViewAsType(source, R.id.ivTimeArrow, "field 'ivTimeArrow'", AppCompatImageView.class);
    target.tvSelectedTimeFormat = Utils.findRequiredViewAsType(source, R.id.tvSelectedTimeFormat, "field 'tvSelectedTimeFormat'", AppCompatTextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", AppCompatTextView.class);
    target.swMapView = Utils.findRequiredViewAsType(source, R.id.swMapView, "field 'swMapView'", SwitchCompat.class);
    target.swLatLong = Utils.findRequiredViewAsType(source, R.id.swLatLong, "field 'swLatLong'", SwitchCompat.class);
    // Only TextView is required here, so any TextView subclass, AppCompatTextView included,
    // passes.
    target.tvLatLong = Utils.findRequiredViewAsType(source, R.id.tvLatLong, "field 'tvLatLong'", TextView.class);
    target.swWeather = Utils.findRequiredViewAsType(source, R.id.swWeather, "field 'swWeather'", SwitchCompat.class);
    // Plain View fields need no cast.
    target.viewLine1 = Utils.findRequiredView(source, R.id.viewLine1, "field 'viewLine1'");
    target.viewLine4 = Utils.findRequiredView(source, R.id.viewLine4, "field 'viewLine4'");
    target.viewLine5 = Utils.findRequiredView(source, R.id.viewLine5, "field 'viewLine5'");
  }

  /**
   * This may run only once. target is nulled on the first call, so a second call throws.
   */
  @Override
  public void unbind() {
    // Read into a local so the fields can still be cleared after this.target is nulled.
    LayoutEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity holds none of the bound views.
    target.ivBack = null;
    target.clLayoutContainer = null;
    target.ivLayout = null;
    target.ivReset = null;
    target.tvDone = null;
    target.tvMapView = null;
    target.clMapView = null;
    target.tvMapType = null;
    target.ivMapViewArrow = null;
    target.swLocation = null;
    target.clDate = null;
    target.ivDateArrow = null;
    target.swDate = null;
    target.swTime = null;
    target.tvSelectedDateFormat = null;
    target.clTime = null;
    target.ivTimeArrow = null;
    target.tvSelectedTimeFormat = null;
    target.tvTime = null;
    target.swMapView = null;
    target.swLatLong = null;
    target.tvLatLong = null;
    target.swWeather = null;
    target.viewLine1 = null;
    target.viewLine4 = null;
    // The last field cleared; now every field the constructor set is null again.
    target.viewLine5 = null;
  }
}
