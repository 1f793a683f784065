/*
 * Wraps the layout_theme_12 layout, a details card with map image, address, date, time, weather
 * and separate latitude and longitude text, in typed references. Callers go through an inflate
 * overload that ends in bind, which looks up each required child in order and throws naming the
 * first missing id. The map image and address text are also exposed under a second name each,
 * referring to the same views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorsaria.gpsphotolocation.R;

import androidx.viewbinding.ViewBindings;

/**
 * The type Theme 12 binding.
 */
public final class Theme12Binding {
  /**
   * Layout root given to bind and cast to LinearLayout there; another root type makes bind fail
   * with a ClassCastException.
   */
  private final LinearLayout rootView;

  /**
   * The Card layout.
   */
  public final ConstraintLayout cardLayout;

  /**
   * The Map image.
   */
  public final AppCompatImageView mapImage;

  /**
   * The Weather icon.
   */
  public final AppCompatImageView weatherIcon;

  /**
   * The Address text.
   */
  public final AppCompatTextView addressText;

  /**
   * The Date text.
   */
  public final AppCompatTextView dateText;

  /**
   * The I am here text.
   */
  public final AppCompatTextView iAmHereText;

  /**
   * The Lat text.
   */
  public final AppCompatTextView latText;

  /**
   * The Long text.
   */
  public final AppCompatTextView longText;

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
   * The same object as addressText, assigned in the constructor.
   */
  public final AppCompatTextView locationText;

  /**
   * Private so instances come only from bind, where all ten child views have been found; the
   * constructor adds the two alias fields itself.
   */
  private Theme12Binding(LinearLayout rootView, ConstraintLayout cardLayout,
      AppCompatImageView mapImage, AppCompatImageView weatherIcon,
      AppCompatTextView addressText, AppCompatTextView dateText,
      AppCompatTextView iAmHereText, AppCompatTextView latText,
      AppCompatTextView longText, AppCompatTextView timeText,
      AppCompatTextView weatherText) {
    this.rootView = rootView;
    this.cardLayout = cardLayout;
    this.mapImage = mapImage;
    this.weatherIcon = weatherIcon;
    this.addressText = addressText;
    this.dateText = dateText;
    this.iAmHereText = iAmHereText;
    this.latText = latText;
    this.longText = longText;
    this.timeText = timeText;
    this.weatherText = weatherText;
    // Copies references, not views, so writing through mapTypeIcon or locationText changes what
    // mapImage or addressText show.
    this.mapTypeIcon = mapImage;
    this.locationText = addressText;
  }

  /**
   * Returns the view originally passed to bind.
   */
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate theme 12 binding.
   *
   * @param inflater the inflater
   * @return the theme 12 binding
   */
  public static Theme12Binding inflate(LayoutInflater inflater) {
    // Equivalent to the three-argument overload with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate theme 12 binding.
   *
   * @param inflater the inflater
   * @param parent   the parent
   * @param attachToParent the attach to parent
   * @return the theme 12 binding
   */
  public static Theme12Binding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; attachToRoot is false so inflate returns the theme
    // root that bind expects.
    View root = inflater.inflate(R.layout.layout_theme_12, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind theme 12 binding.
   *
   * @param rootView the root view
   * @return the theme 12 binding
   */
  public static Theme12Binding bind(View rootView) {
    // Keeps the id under lookup so the code after the labelled block can report which view was
    // missing.
    int id;
    missingId: {
      id = R.id.clCardOfDetails;
      ConstraintLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.ivMapImage;
      AppCompatImageView mapImage = ViewBindings.findChildViewById(rootView, id);
      if (mapImage == null) {
        break missingId;
      }

      id = R.id.ivWeatherIcon;
      AppCompatImageView weatherIcon = ViewBindings.findChildViewById(rootView, id);
      if (weatherIcon == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      AppCompatTextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.tvDate;
      AppCompatTextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      // Required like every other child; a layout variant without this text makes bind throw even
      // if the caller never uses it.
      id = R.id.tvIamHere;
      AppCompatTextView iAmHereText = ViewBindings.findChildViewById(rootView, id);
      if (iAmHereText == null) {
        break missingId;
      }

      id = R.id.tvLat;
      AppCompatTextView latText = ViewBindings.findChildViewById(rootView, id);
      if (latText == null) {
        break missingId;
      }

      id = R.id.tvLong;
      AppCompatTextView longText = ViewBindings.findChildViewById(rootView, id);
      if (longText == null) {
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

      // Built only after all nine lookups succeed; argument order must match the constructor,
      // since most views share the AppCompatTextView type.
      return new Theme12Binding((LinearLayout) rootView, cardLayout, mapImage, weatherIcon,
          addressText, dateText, iAmHereText, latText, longText, timeText, weatherText);
    }
    // Gives the name in package:type/entry form, for example package:id/tvLong when only the
    // longitude text is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
