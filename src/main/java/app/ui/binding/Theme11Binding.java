/*
 * Wraps the layout_theme_11 layout, which shows a map image, an address block, date, time, weather
 * and a latitude-longitude line, in typed references. The inflate overloads inflate the layout,
 * attach it if asked and pass the root to bind, the one place where views are looked up. bind
 * checks each required view in sequence and stops at the first one missing, throwing with its
 * resource name; success yields an object whose fields never change. rootLayout repeats the root,
 * and two extra fields give the map image and address text under second names.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorsaria.gpsphotolocation.R;

import androidx.viewbinding.ViewBindings;

/**
 * The type Theme 11 binding.
 */
public final class Theme11Binding {
  /**
   * Root passed to bind, cast to LinearLayout there; rootLayout holds this same object.
   */
  private final LinearLayout rootView;

  /**
   * The Address layout.
   */
  public final ConstraintLayout addressLayout;

  /**
   * The Map bg.
   */
  public final AppCompatImageView mapBg;

  /**
   * The Map image.
   */
  public final AppCompatImageView mapImage;

  /**
   * The Map image background.
   */
  public final AppCompatImageView mapImageBackground;

  /**
   * The Weather icon.
   */
  public final AppCompatImageView weatherIcon;

  /**
   * The Root layout.
   */
  public final LinearLayout rootLayout;

  /**
   * The Time weather layout.
   */
  public final RelativeLayout timeWeatherLayout;

  /**
   * The Address text.
   */
  public final AppCompatTextView addressText;

  /**
   * The Address background.
   */
  public final AppCompatImageView addressBackground;

  /**
   * The Center text.
   */
  public final AppCompatTextView centerText;

  /**
   * The Date text.
   */
  public final AppCompatTextView dateText;

  /**
   * The Lat long text.
   */
  public final AppCompatTextView latLongText;

  /**
   * The Lat long background.
   */
  public final AppCompatTextView latLongBackground;

  /**
   * The Time text.
   */
  public final AppCompatTextView timeText;

  /**
   * The Weather text.
   */
  public final AppCompatTextView weatherText;

  /** mapImage and addressText again, under the names LayoutEditActivity uses. */
  public final AppCompatImageView mapTypeIcon;
  /**
   * Set from addressText in the constructor, so it is the same text view, not a separate lookup.
   */
  public final AppCompatTextView locationText;

  /**
   * Private so that every instance comes from bind with all its views present; sixteen views
   * arrive as arguments and the two alias fields are derived from them.
   */
  private Theme11Binding(LinearLayout rootView,
      ConstraintLayout addressLayout, AppCompatImageView mapBg,
      AppCompatImageView mapImage, AppCompatImageView mapImageBackground,
      AppCompatImageView weatherIcon, LinearLayout rootLayout,
      RelativeLayout timeWeatherLayout, AppCompatTextView addressText,
      AppCompatImageView addressBackground, AppCompatTextView centerText,
      AppCompatTextView dateText, AppCompatTextView latLongText,
      AppCompatTextView latLongBackground, AppCompatTextView timeText,
      AppCompatTextView weatherText) {
    this.rootView = rootView;
    this.addressLayout = addressLayout;
    this.mapBg = mapBg;
    this.mapImage = mapImage;
    this.mapImageBackground = mapImageBackground;
    this.weatherIcon = weatherIcon;
    this.rootLayout = rootLayout;
    this.timeWeatherLayout = timeWeatherLayout;
    this.addressText = addressText;
    this.addressBackground = addressBackground;
    this.centerText = centerText;
    this.dateText = dateText;
    this.latLongText = latLongText;
    this.latLongBackground = latLongBackground;
    this.timeText = timeText;
    this.weatherText = weatherText;
    // Aliases are copied from already assigned arguments, so mapTypeIcon and mapImage, and
    // locationText and addressText, are each one view under two names.
    this.mapTypeIcon = mapImage;
    this.locationText = addressText;
  }

  /**
   * Returns the view handed to bind, the same object as rootLayout.
   */
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate theme 11 binding.
   *
   * @param inflater the inflater
   * @return the theme 11 binding
   */
  public static Theme11Binding inflate(LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the three-argument overload is needed when layout
    // params should come from a container.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate theme 11 binding.
   *
   * @param inflater the inflater
   * @param parent   the parent
   * @param attachToParent the attach to parent
   * @return the theme 11 binding
   */
  public static Theme11Binding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the theme root for bind; the parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.layout_theme_11, parent, false);
    if (attachToParent) {
      // Calls addView on the parent without a null check, so attachToParent true needs a real
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind theme 11 binding.
   *
   * @param rootView the root view
   * @return the theme 11 binding
   */
  public static Theme11Binding bind(View rootView) {
    // Tracks the id being resolved; when a lookup fails and breaks out, this value identifies the
    // missing view for the exception below.
    int id;
    missingId: {
      id = R.id.clAddress;
      ConstraintLayout addressLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressLayout == null) {
        break missingId;
      }

      id = R.id.ivMapBg;
      AppCompatImageView mapBg = ViewBindings.findChildViewById(rootView, id);
      if (mapBg == null) {
        break missingId;
      }

      id = R.id.ivMapImage;
      AppCompatImageView mapImage = ViewBindings.findChildViewById(rootView, id);
      if (mapImage == null) {
        break missingId;
      }

      id = R.id.ivMapImageBackground;
      AppCompatImageView mapImageBackground = ViewBindings.findChildViewById(rootView, id);
      if (mapImageBackground == null) {
        break missingId;
      }

      id = R.id.ivWeatherIcon;
      AppCompatImageView weatherIcon = ViewBindings.findChildViewById(rootView, id);
      if (weatherIcon == null) {
        break missingId;
      }

      // Taken from rootView directly, so unlike the other views it cannot be absent and has no
      // check.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.rlTimeAndWeatherBg;
      RelativeLayout timeWeatherLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeWeatherLayout == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      AppCompatTextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      // The lookup result is cast to the declared field type through the generic return, so the
      // view with this id must be an AppCompatImageView or a subclass, or bind fails with a
      // ClassCastException.
      id = R.id.tvAddressBackground;
      AppCompatImageView addressBackground = ViewBindings.findChildViewById(rootView, id);
      if (addressBackground == null) {
        break missingId;
      }

      id = R.id.tvCenterText;
      AppCompatTextView centerText = ViewBindings.findChildViewById(rootView, id);
      if (centerText == null) {
        break missingId;
      }

      id = R.id.tvDate;
      AppCompatTextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.tvLatLong;
      AppCompatTextView latLongText = ViewBindings.findChildViewById(rootView, id);
      if (latLongText == null) {
        break missingId;
      }

      // This id must resolve to an AppCompatTextView; a view of another class here fails with a
      // ClassCastException, not with the missing-view message.
      id = R.id.tvLatLongBackground;
      AppCompatTextView latLongBackground = ViewBindings.findChildViewById(rootView, id);
      if (latLongBackground == null) {
        break missingId;
      }

      id = R.id.tvTime;
      AppCompatTextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.tvWeather;
      AppCompatTextView weatherText = ViewBindings.findChildViewById(rootView, id);
      if (weatherText == null) {
        break missingId;
      }

      // Runs only after all thirteen lookups succeed; several arguments share a type, so their
      // order must follow the constructor exactly or views land in the wrong fields without a
      // compile error.
      return new Theme11Binding((LinearLayout) rootView, addressLayout, mapBg, mapImage,
          mapImageBackground, weatherIcon, rootLayout, timeWeatherLayout, addressText,
          addressBackground, centerText, dateText, latLongText, latLongBackground, timeText,
          weatherText);
    }
    // The name comes out in package:type/entry form, so a missing tvCenterText yields a message
    // ending in package:id/tvCenterText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
