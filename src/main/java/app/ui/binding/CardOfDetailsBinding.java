package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.lorsaria.gpsphotolocation.R;

/**
 * Binding of layout_theme_13, the location stamp at layout index 12.
 */
public final class CardOfDetailsBinding {
  private final FrameLayout rootView;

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
   * The Lat long weather text (tvLatLong), which the camera fills with the coordinates.
   */
  public final AppCompatTextView latLongWeatherText;

  /**
   * The Time text.
   */
  public final AppCompatTextView timeText;

  private CardOfDetailsBinding(FrameLayout rootView, AppCompatImageView mapTypeIcon,
      AppCompatTextView locationText, AppCompatTextView dateText,
      AppCompatTextView latLongWeatherText, AppCompatTextView timeText) {
    this.rootView = rootView;
    this.mapTypeIcon = mapTypeIcon;
    this.locationText = locationText;
    this.dateText = dateText;
    this.latLongWeatherText = latLongWeatherText;
    this.timeText = timeText;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates layout_theme_13 with no parent; the caller adds the root where it is shown.
   *
   * @param inflater the inflater
   * @return the binding
   */
  public static CardOfDetailsBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.layout_theme_13, null, false));
  }

  private static CardOfDetailsBinding bind(View rootView) {
    int id;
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

      id = R.id.tvLatLong;
      AppCompatTextView latLongWeatherText = ViewBindings.findChildViewById(rootView, id);
      if (latLongWeatherText == null) {
        break missingId;
      }

      id = R.id.tvTime;
      AppCompatTextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      return new CardOfDetailsBinding((FrameLayout) rootView, mapTypeIcon, locationText, dateText,
          latLongWeatherText, timeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
