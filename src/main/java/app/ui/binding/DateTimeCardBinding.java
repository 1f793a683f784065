/*
 * Inflates layout_theme_1 and looks up seven child views by id, storing them in public final
 * fields so callers can fill in the stamp without their own lookups. inflate builds the view tree
 * and passes it to bind. bind looks up each id in a fixed order and either builds the binding or
 * throws, naming the first id it could not find. Instances are only created on that path, so every
 * field of a returned binding is non-null and points to a view inside getRoot().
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
 * Binding of layout_theme_1, the location stamp at layout index 0.
 */
public final class DateTimeCardBinding {
  /**
   * Root of the inflated tree, returned by getRoot. bind casts it to LinearLayout, so a different
   * root element in the layout ends in a ClassCastException.
   */
  private final LinearLayout rootView;

  /**
   * The Weather icon.
   */
  public final AppCompatImageView weatherIcon;

  /**
   * The row that holds tvLatLong, so hiding it hides only the coordinates.
   */
  public final LinearLayout cardOfDetails;

  /**
   * The Address text.
   */
  public final AppCompatTextView addressText;

  /**
   * The weather type (tvCloud).
   */
  public final AppCompatTextView weatherLabel;

  /**
   * The Date text.
   */
  public final AppCompatTextView dateText;

  /**
   * The temperature (tvTemperature).
   */
  public final AppCompatTextView weatherText;

  /**
   * The Time text.
   */
  public final AppCompatTextView timeText;

  /**
   * Private, because bind is the only caller and passes views only after each one has passed its
   * null check.
   */
  private DateTimeCardBinding(LinearLayout rootView, AppCompatImageView weatherIcon,
      LinearLayout cardOfDetails, AppCompatTextView addressText, AppCompatTextView weatherLabel,
      AppCompatTextView dateText, AppCompatTextView weatherText, AppCompatTextView timeText) {
    this.rootView = rootView;
    this.weatherIcon = weatherIcon;
    this.cardOfDetails = cardOfDetails;
    this.addressText = addressText;
    this.weatherLabel = weatherLabel;
    this.dateText = dateText;
    this.weatherText = weatherText;
    this.timeText = timeText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates layout_theme_1 with no parent; the caller adds the root where it is shown.
   *
   * @param inflater the inflater
   * @return the binding
   */
  public static DateTimeCardBinding inflate(LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the inflater returns the layout's own root, not
    // attached to anything yet.
    return bind(inflater.inflate(R.layout.layout_theme_1, null, false));
  }

  private static DateTimeCardBinding bind(View rootView) {
    // Set just before each lookup, so that when the labeled block is left early it still holds the
    // id whose view was missing.
    int id;
    // A failed lookup breaks out of this block, skips the return and reaches the throw below.
    // Lookups run in the order written, so if tvCloud and tvTime are both absent, only tvCloud is
    // reported.
    missingId: {
      id = R.id.ivWeatherIcon;
      AppCompatImageView weatherIcon = ViewBindings.findChildViewById(rootView, id);
      if (weatherIcon == null) {
        break missingId;
      }

      id = R.id.llCardOfDetails;
      LinearLayout cardOfDetails = ViewBindings.findChildViewById(rootView, id);
      if (cardOfDetails == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      AppCompatTextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.tvCloud;
      AppCompatTextView weatherLabel = ViewBindings.findChildViewById(rootView, id);
      if (weatherLabel == null) {
        break missingId;
      }

      id = R.id.tvDate;
      AppCompatTextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.tvTemperature;
      AppCompatTextView weatherText = ViewBindings.findChildViewById(rootView, id);
      if (weatherText == null) {
        break missingId;
      }

      id = R.id.tvTime;
      AppCompatTextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      return new DateTimeCardBinding((LinearLayout) rootView, weatherIcon, cardOfDetails,
          addressText, weatherLabel, dateText, weatherText, timeText);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the view instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
