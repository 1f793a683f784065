/*
 * Inflates layout_theme_4 and looks up nine child views into public final fields. Here the
 * coordinates are split into a latitude label and value and a longitude label and value, next to
 * the map image, address, date, time and weather. inflate hands the detached tree to bind. bind
 * checks the ids in order and returns a binding with every field non-null, or throws naming the
 * first id it could not find.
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
 * Binding of layout_theme_4, the location stamp at layout index 3.
 */
public final class Layout4Binding {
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
   * The Date text.
   */
  public final AppCompatTextView dateText;

  /**
   * The Latitude label.
   */
  public final AppCompatTextView latitudeLabel;

  /**
   * The Latitude value.
   */
  public final AppCompatTextView latitudeValue;

  /**
   * The Longitude label.
   */
  public final AppCompatTextView longitudeLabel;

  /**
   * The Longitude value.
   */
  public final AppCompatTextView longitudeValue;

  /**
   * The Time text.
   */
  public final AppCompatTextView timeText;

  /**
   * The Weather text.
   */
  public final AppCompatTextView weatherText;

  /**
   * Private. bind calls it only once all nine lookups have returned views, so no field is ever
   * null.
   */
  private Layout4Binding(LinearLayout rootView, AppCompatImageView mapTypeIcon,
      AppCompatTextView locationText, AppCompatTextView dateText, AppCompatTextView latitudeLabel,
      AppCompatTextView latitudeValue, AppCompatTextView longitudeLabel,
      AppCompatTextView longitudeValue, AppCompatTextView timeText, AppCompatTextView weatherText) {
    this.rootView = rootView;
    this.mapTypeIcon = mapTypeIcon;
    this.locationText = locationText;
    this.dateText = dateText;
    this.latitudeLabel = latitudeLabel;
    this.latitudeValue = latitudeValue;
    this.longitudeLabel = longitudeLabel;
    this.longitudeValue = longitudeValue;
    this.timeText = timeText;
    this.weatherText = weatherText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates layout_theme_4 with no parent; the caller adds the root where it is shown.
   *
   * @param inflater the inflater
   * @return the binding
   */
  public static Layout4Binding inflate(LayoutInflater inflater) {
    // Inflates without a parent, so the caller decides where the root is attached.
    return bind(inflater.inflate(R.layout.layout_theme_4, null, false));
  }

  private static Layout4Binding bind(View rootView) {
    // Assigned before each lookup, so after an early exit it holds the id that was not found.
    int id;
    // Every null check breaks out of this block. The return at its end runs only if all nine views
    // exist, and otherwise control falls to the throw.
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

      id = R.id.tvDate;
      AppCompatTextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.tvLatTitle;
      // The title and value views for each coordinate are separate ids (tvLatTitle, tvLatValue,
      // tvLongTitle, tvLongValue), so each is checked on its own.
      AppCompatTextView latitudeLabel = ViewBindings.findChildViewById(rootView, id);
      if (latitudeLabel == null) {
        break missingId;
      }

      id = R.id.tvLatValue;
      AppCompatTextView latitudeValue = ViewBindings.findChildViewById(rootView, id);
      if (latitudeValue == null) {
        break missingId;
      }

      id = R.id.tvLongTitle;
      AppCompatTextView longitudeLabel = ViewBindings.findChildViewById(rootView, id);
      if (longitudeLabel == null) {
        break missingId;
      }

      id = R.id.tvLongValue;
      AppCompatTextView longitudeValue = ViewBindings.findChildViewById(rootView, id);
      if (longitudeValue == null) {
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

      // If the layout's root is not a LinearLayout, this cast throws ClassCastException instead of
      // the missing-view error.
      return new Layout4Binding((LinearLayout) rootView, mapTypeIcon, locationText, dateText,
          latitudeLabel, latitudeValue, longitudeLabel, longitudeValue, timeText, weatherText);
    }
    // getResourceName maps the numeric id to its package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
