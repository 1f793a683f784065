/*
 * Inflates layout_theme_8 and looks up seven child views: map image, address, AM/PM, date,
 * coordinates, time and weather. inflate hands the new tree to bind. bind checks each id in a
 * fixed order and returns a binding whose fields are all non-null, or throws, naming the first id
 * it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.lorsaria.gpsphotolocation.R;

/**
 * Binding of layout_theme_8, the location stamp at layout index 7.
 */
public final class Layout8Binding {
  /**
   * Root of the inflated tree, returned by getRoot. bind casts it to LinearLayout.
   */
  private final LinearLayout rootView;

  /**
   * The Map type icon.
   */
  public final AppCompatImageView mapTypeIcon;

  /**
   * The Location text.
   */
  public final AppCompatTextView locationText;

  /**
   * The Am pm text.
   */
  public final AppCompatTextView amPmText;

  /**
   * The Date text.
   */
  public final AppCompatTextView dateText;

  /**
   * The Lat long text.
   */
  public final AppCompatTextView latLongText;

  /**
   * The Time text.
   */
  public final AppCompatTextView timeText;

  /**
   * The Weather text.
   */
  public final AppCompatTextView weatherText;

  /**
   * Private, called only by bind after all seven views have passed their null checks.
   */
  private Layout8Binding(LinearLayout rootView, AppCompatImageView mapTypeIcon,
      AppCompatTextView locationText, AppCompatTextView amPmText, AppCompatTextView dateText,
      AppCompatTextView latLongText, AppCompatTextView timeText, AppCompatTextView weatherText) {
    this.rootView = rootView;
    this.mapTypeIcon = mapTypeIcon;
    this.locationText = locationText;
    this.amPmText = amPmText;
    this.dateText = dateText;
    this.latLongText = latLongText;
    this.timeText = timeText;
    this.weatherText = weatherText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates layout_theme_8 with no parent; the caller adds the root where it is shown.
   *
   * @param inflater the inflater
   * @return the binding
   */
  public static Layout8Binding inflate(LayoutInflater inflater) {
    // With no parent passed, the caller must add the root to a container to show it.
    return bind(inflater.inflate(R.layout.layout_theme_8, null, false));
  }

  private static Layout8Binding bind(View rootView) {
    // Updated before every lookup, so when a lookup fails it identifies that view.
    int id;
    // Breaking out of this block is the only way to reach the throw. With tvAmPm and tvWeather
    // both missing, the message names tvAmPm, because it is checked first.
    missingId: {
      id = R.id.ivMapImage;
      AppCompatImageView mapTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (mapTypeIcon == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      AppCompatTextView locationText = ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      id = R.id.tvAmPm;
      // AM/PM is a separate view from tvTime in this layout, so each must exist for binding to
      // succeed.
      AppCompatTextView amPmText = ViewBindings.findChildViewById(rootView, id);
      if (amPmText == null) {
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

      // If the layout's root element is not a LinearLayout, this cast throws ClassCastException.
      return new Layout8Binding((LinearLayout) rootView, mapTypeIcon, locationText, amPmText,
          dateText, latLongText, timeText, weatherText);
    }
    // getResourceName gives the package:type/name form of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
