/*
 * Inflates layout_theme_16 and looks up four child views, the map image and the address, date and
 * time texts, into public final fields. inflate hands the new tree to bind, which either returns a
 * binding whose fields are all non-null or throws, naming the first id it could not find.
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
 * Binding of layout_theme_16, the location stamp at layout index 15.
 */
public final class HomeTopImageBinding {
  /**
   * Root of the inflated tree, kept for getRoot. It must be a LinearLayout or the cast in bind
   * fails.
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
   * The Time text.
   */
  public final AppCompatTextView timeText;

  /**
   * Only reached from bind, after all four views have been found.
   */
  private HomeTopImageBinding(LinearLayout rootView, AppCompatImageView mapTypeIcon,
      AppCompatTextView locationText, AppCompatTextView dateText, AppCompatTextView timeText) {
    this.rootView = rootView;
    this.mapTypeIcon = mapTypeIcon;
    this.locationText = locationText;
    this.dateText = dateText;
    this.timeText = timeText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates layout_theme_16 with no parent; the caller adds the root where it is shown.
   *
   * @param inflater the inflater
   * @return the binding
   */
  public static HomeTopImageBinding inflate(LayoutInflater inflater) {
    // No parent is given, so the root comes back detached.
    return bind(inflater.inflate(R.layout.layout_theme_16, null, false));
  }

  private static HomeTopImageBinding bind(View rootView) {
    // Holds the id being looked up, so the error below can name whichever view was missing.
    int id;
    // Leaving this block through a break means a lookup returned null. The return inside is
    // reached only when all four succeed.
    missingId: {
      id = R.id.ivMapImage;
      AppCompatImageView mapTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (mapTypeIcon == null) {
        break missingId;
      }

      // locationText is filled from the view with id tvAddress.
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

      id = R.id.tvTime;
      AppCompatTextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      return new HomeTopImageBinding((LinearLayout) rootView, mapTypeIcon, locationText, dateText,
          timeText);
    }
    // Converts the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
