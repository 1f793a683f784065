/*
 * Wraps the layout_theme_10 layout, a card of location, date, time and weather details, in typed
 * references. Callers inflate through one of the overloads, which end in bind; bind resolves every
 * required child in a fixed order and either returns a fully populated object or throws naming the
 * first missing id. The root LinearLayout is exposed twice, as the root and as rootLayout, and the
 * map image and address text are also exposed under second field names; each pair refers to one
 * view, so a change made through either name shows in both.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.lorsaria.gpsphotolocation.R;

import androidx.viewbinding.ViewBindings;

/**
 * The type Theme 10 binding.
 */
public final class Theme10Binding {
  /**
   * Layout root as passed to bind; bind casts it to LinearLayout, so a layout with another
   * top-level type fails there with a ClassCastException.
   */
  private final LinearLayout rootView;

  /**
   * The Card layout.
   */
  public final ConstraintLayout cardLayout;

  /**
   * The First guideline.
   */
  public final Guideline firstGuideline;

  /**
   * The Second guideline.
   */
  public final Guideline secondGuideline;

  /**
   * The Bottom bg.
   */
  public final AppCompatImageView bottomBg;

  /**
   * The Center bottom bg.
   */
  public final AppCompatImageView centerBottomBg;

  /**
   * The Center top bg.
   */
  public final AppCompatImageView centerTopBg;

  /**
   * The Image container.
   */
  public final AppCompatImageView imageContainer;

  /**
   * The Map image.
   */
  public final AppCompatImageView mapImage;

  /**
   * The Top bottom bg.
   */
  public final AppCompatImageView topBottomBg;

  /**
   * The Weather icon.
   */
  public final AppCompatImageView weatherIcon;

  /**
   * The Root layout.
   */
  public final LinearLayout rootLayout;

  /**
   * The Address text.
   */
  public final AppCompatTextView addressText;

  /**
   * The Am pm text.
   */
  public final AppCompatTextView amPmText;

  /**
   * The Date text.
   */
  public final AppCompatTextView dateText;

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
   * Set to the same object as addressText in the constructor, never looked up separately.
   */
  public final AppCompatTextView locationText;

  /**
   * Private so that only bind can build an instance, after it has checked all views but the root
   * for null; the constructor takes nineteen views and derives the two alias fields itself.
   */
  private Theme10Binding(LinearLayout rootView, ConstraintLayout cardLayout,
      Guideline firstGuideline, Guideline secondGuideline,
      AppCompatImageView bottomBg, AppCompatImageView centerBottomBg,
      AppCompatImageView centerTopBg, AppCompatImageView imageContainer,
      AppCompatImageView mapImage, AppCompatImageView topBottomBg,
      AppCompatImageView weatherIcon, LinearLayout rootLayout,
      AppCompatTextView addressText, AppCompatTextView amPmText,
      AppCompatTextView dateText, AppCompatTextView latText,
      AppCompatTextView longText, AppCompatTextView timeText,
      AppCompatTextView weatherText) {
    this.rootView = rootView;
    this.cardLayout = cardLayout;
    this.firstGuideline = firstGuideline;
    this.secondGuideline = secondGuideline;
    this.bottomBg = bottomBg;
    this.centerBottomBg = centerBottomBg;
    this.centerTopBg = centerTopBg;
    this.imageContainer = imageContainer;
    this.mapImage = mapImage;
    this.topBottomBg = topBottomBg;
    this.weatherIcon = weatherIcon;
    this.rootLayout = rootLayout;
    this.addressText = addressText;
    this.amPmText = amPmText;
    this.dateText = dateText;
    this.latText = latText;
    this.longText = longText;
    this.timeText = timeText;
    this.weatherText = weatherText;
    // Assigned after the primary fields so the aliases refer to the same objects; setting an image
    // or text through mapTypeIcon or locationText therefore changes mapImage or addressText.
    this.mapTypeIcon = mapImage;
    this.locationText = addressText;
  }

  /**
   * Returns the view given to bind; rootLayout returns this same object.
   */
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate theme 10 binding.
   *
   * @param inflater the inflater
   * @return the theme 10 binding
   */
  public static Theme10Binding inflate(LayoutInflater inflater) {
    // Same as calling the three-argument overload with no parent and attachToParent false, so the
    // root's layout params are not taken from any container.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate theme 10 binding.
   *
   * @param inflater the inflater
   * @param parent   the parent
   * @param attachToParent the attach to parent
   * @return the theme 10 binding
   */
  public static Theme10Binding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent, when given, serves only to build layout params; attachToRoot stays false so that
    // inflate returns the theme root itself, which bind needs.
    View root = inflater.inflate(R.layout.layout_theme_10, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, because addView is called on
      // it without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind theme 10 binding.
   *
   * @param rootView the root view
   * @return the theme 10 binding
   */
  public static Theme10Binding bind(View rootView) {
    // Holds the id currently being looked up; breaking out of the labelled block keeps that value,
    // so the message after the block names exactly the view that was missing.
    int id;
    missingId: {
      // findChildViewById is generic, so each assignment casts to the declared type; a view with
      // the right id but the wrong class gives a ClassCastException rather than the missing-view
      // error.
      id = R.id.clCardOfDetails;
      ConstraintLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      // Both guidelines are required too, even though they draw nothing; removing either from the
      // layout makes bind throw.
      id = R.id.guideline;
      Guideline firstGuideline = ViewBindings.findChildViewById(rootView, id);
      if (firstGuideline == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline secondGuideline = ViewBindings.findChildViewById(rootView, id);
      if (secondGuideline == null) {
        break missingId;
      }

      id = R.id.ivBottomBg;
      AppCompatImageView bottomBg = ViewBindings.findChildViewById(rootView, id);
      if (bottomBg == null) {
        break missingId;
      }

      id = R.id.ivCenterBottomBg;
      AppCompatImageView centerBottomBg = ViewBindings.findChildViewById(rootView, id);
      if (centerBottomBg == null) {
        break missingId;
      }

      id = R.id.ivCenterTopBg;
      AppCompatImageView centerTopBg = ViewBindings.findChildViewById(rootView, id);
      if (centerTopBg == null) {
        break missingId;
      }

      id = R.id.ivImageContainerView;
      AppCompatImageView imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.ivMapImage;
      AppCompatImageView mapImage = ViewBindings.findChildViewById(rootView, id);
      if (mapImage == null) {
        break missingId;
      }

      id = R.id.ivTopBottomBg;
      AppCompatImageView topBottomBg = ViewBindings.findChildViewById(rootView, id);
      if (topBottomBg == null) {
        break missingId;
      }

      id = R.id.ivWeatherIcon;
      AppCompatImageView weatherIcon = ViewBindings.findChildViewById(rootView, id);
      if (weatherIcon == null) {
        break missingId;
      }

      // Not looked up but taken from rootView itself, so it can never be missing and needs no null
      // check.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.tvAddress;
      AppCompatTextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.tvAmPm;
      AppCompatTextView amPmText = ViewBindings.findChildViewById(rootView, id);
      if (amPmText == null) {
        break missingId;
      }

      id = R.id.tvDate;
      AppCompatTextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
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

      // Reached only when all seventeen lookups found their view; the order of arguments must
      // match the constructor's parameter list exactly, since several share a type and a swap
      // would still compile.
      return new Theme10Binding((LinearLayout) rootView, cardLayout, firstGuideline,
          secondGuideline, bottomBg, centerBottomBg, centerTopBg, imageContainer, mapImage,
          topBottomBg, weatherIcon, rootLayout, addressText, amPmText, dateText, latText, longText,
          timeText, weatherText);
    }
    // For example, if tvLat is absent, id equals R.id.tvLat at the break and the message ends with
    // package:id/tvLat; resource names follow the package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
