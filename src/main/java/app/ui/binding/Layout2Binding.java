/*
 * Inflates layout_theme_2 and looks up nine child views into public final fields. Besides the map
 * image and address, these are separate views for AM/PM, date, month, year, time, coordinates and
 * weather. inflate passes the detached tree to bind. bind checks each id in turn and either builds
 * the binding with every field non-null or throws for the first id it could not find. The lookups
 * have no other order dependency, and a binding never changes after it is built.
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
 * Binding of layout_theme_2, the location stamp at layout index 1.
 */
public final class Layout2Binding {
  /**
   * Inflated root, exposed through getRoot. bind casts it to LinearLayout.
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
   * The Day text.
   */
  public final AppCompatTextView dayText;

  /**
   * The Lat long text.
   */
  public final AppCompatTextView latLongText;

  /**
   * The Month text.
   */
  public final AppCompatTextView monthText;

  /**
   * The Time text.
   */
  public final AppCompatTextView timeText;

  /**
   * The Weather text.
   */
  public final AppCompatTextView weatherText;

  /**
   * The Year text.
   */
  public final AppCompatTextView yearText;

  /**
   * Private, and called only by bind once all nine lookups have returned views.
   */
  private Layout2Binding(LinearLayout rootView, AppCompatImageView mapTypeIcon,
      AppCompatTextView locationText, AppCompatTextView amPmText, AppCompatTextView dayText,
      AppCompatTextView latLongText, AppCompatTextView monthText, AppCompatTextView timeText,
      AppCompatTextView weatherText, AppCompatTextView yearText) {
    this.rootView = rootView;
    this.mapTypeIcon = mapTypeIcon;
    this.locationText = locationText;
    this.amPmText = amPmText;
    this.dayText = dayText;
    this.latLongText = latLongText;
    this.monthText = monthText;
    this.timeText = timeText;
    this.weatherText = weatherText;
    this.yearText = yearText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates layout_theme_2 with no parent; the caller adds the root where it is shown.
   *
   * @param inflater the inflater
   * @return the binding
   */
  public static Layout2Binding inflate(LayoutInflater inflater) {
    // Inflates with no parent, so the caller must add getRoot() to a container before it is shown.
    return bind(inflater.inflate(R.layout.layout_theme_2, null, false));
  }

  private static Layout2Binding bind(View rootView) {
    // Updated before every lookup, so after a break it names the view that was missing.
    int id;
    // Each null check breaks out of this block. Control reaches the throw only through such a
    // break, and the return only when all nine lookups succeed.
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
      AppCompatTextView amPmText = ViewBindings.findChildViewById(rootView, id);
      if (amPmText == null) {
        break missingId;
      }

      id = R.id.tvDate;
      // The field named dayText is filled from id tvDate. In this layout, month and year come from
      // their own ids below.
      AppCompatTextView dayText = ViewBindings.findChildViewById(rootView, id);
      if (dayText == null) {
        break missingId;
      }

      id = R.id.tvLatLong;
      AppCompatTextView latLongText = ViewBindings.findChildViewById(rootView, id);
      if (latLongText == null) {
        break missingId;
      }

      id = R.id.tvMonth;
      AppCompatTextView monthText = ViewBindings.findChildViewById(rootView, id);
      if (monthText == null) {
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

      id = R.id.tvYear;
      AppCompatTextView yearText = ViewBindings.findChildViewById(rootView, id);
      if (yearText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so a layout whose root element is another type
      // fails with ClassCastException, not the missing-view error.
      return new Layout2Binding((LinearLayout) rootView, mapTypeIcon, locationText, amPmText,
          dayText, latLongText, monthText, timeText, weatherText, yearText);
    }
    // getResourceName gives the id's package:type/name form for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
