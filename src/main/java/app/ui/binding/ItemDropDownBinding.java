package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorsaria.gpsphotolocation.R;

import androidx.viewbinding.ViewBindings;

/**
 * The type Item drop down binding.
 */
public final class ItemDropDownBinding {
  private final ConstraintLayout rootView;

  /**
   * The Item layout.
   */
  public final ConstraintLayout itemLayout;

  /**
   * The Item text.
   */
  public final AppCompatTextView itemText;

  /**
   * The Separator view.
   */
  public final View separatorView;

  /**
   * The Type text.
   */
  public final AppCompatTextView typeText;

  /**
   * Parameter order differs from field order. itemText and typeText share a type, so swapping them
   * compiles and binds the wrong view.
   */
  private ItemDropDownBinding(ConstraintLayout rootView,
      ConstraintLayout itemLayout, AppCompatTextView itemText,
      AppCompatTextView typeText, View separatorView) {
    this.rootView = rootView;
    this.itemLayout = itemLayout;
    this.itemText = itemText;
    this.typeText = typeText;
    this.separatorView = separatorView;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate item drop down binding.
   *
   * @param inflater the inflater
   * @param parent   the parent
   * @param attachToParent the attach to parent
   * @return the item drop down binding
   */
  public static ItemDropDownBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds to the parent only on request; attachToParent true with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.layout_item_drop_down, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind item drop down binding.
   *
   * @param rootView the root view
   * @return the item drop down binding
   */
  public static ItemDropDownBinding bind(View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException instead of the missing-view error. itemLayout and getRoot() are the
      // same object.
      ConstraintLayout itemLayout = (ConstraintLayout) rootView;

      id = R.id.tvDropDownItem;
      AppCompatTextView itemText = ViewBindings.findChildViewById(rootView, id);
      if (itemText == null) {
        break missingId;
      }

      id = R.id.tvDropDownType;
      AppCompatTextView typeText = ViewBindings.findChildViewById(rootView, id);
      if (typeText == null) {
        break missingId;
      }

      // Kept as a plain View with no cast, so any view class under this id is accepted.
      id = R.id.viewSeparatorLine;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      return new ItemDropDownBinding((ConstraintLayout) rootView, itemLayout, itemText, typeText,
          separatorView);
    }
    // Reached only through a break, with id still set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
