/*
 * Wraps the views of the activity_process layout so callers get typed references instead of
 * repeated id lookups. Callers create an instance through one of the inflate overloads, which
 * inflate the layout, optionally attach it to a parent and then hand the root to bind. bind looks
 * up each required child in a fixed order and builds the object only when every one is present;
 * otherwise it throws with the resource name of the first id it could not find. Instances never
 * change after construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsaria.gpsphotolocation.R;
import com.xiaopo.flying.puzzle.SquarePuzzleView;
import com.telriro.ads.banner.PhShimmerBannerAdView;

import androidx.viewbinding.ViewBindings;

/**
 * The type Activity process binding.
 */
public final class ActivityProcessBinding {
  /**
   * Root of the inflated layout, cast to ConstraintLayout in bind, so a layout whose top element
   * is another type fails with a ClassCastException there.
   */
  private final ConstraintLayout rootView;

  /**
   * The Ad banner.
   */
  public final PhShimmerBannerAdView adBanner;

  /**
   * The Back icon.
   */
  public final AppCompatImageView backIcon;

  /**
   * The Puzzle list.
   */
  public final RecyclerView puzzleList;

  /**
   * The Puzzle view.
   */
  public final SquarePuzzleView puzzleView;

  /**
   * The Title text.
   */
  public final AppCompatTextView titleText;

  /**
   * The Toolbar.
   */
  public final Toolbar toolbar;

  /**
   * The Black text.
   */
  public final AppCompatTextView blackText;

  /**
   * The Grid color text.
   */
  public final AppCompatTextView gridColorText;

  /**
   * The Save text.
   */
  public final AppCompatTextView saveText;

  /**
   * The Toolbar title.
   */
  public final AppCompatTextView toolbarTitle;

  /**
   * The White text.
   */
  public final AppCompatTextView whiteText;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null; each field is therefore non-null for the life of the object.
   */
  private ActivityProcessBinding(ConstraintLayout rootView,
      AppCompatTextView titleText, PhShimmerBannerAdView adBanner,
      AppCompatImageView backIcon, SquarePuzzleView puzzleView,
      RecyclerView puzzleList, Toolbar toolbar,
      AppCompatTextView blackText, AppCompatTextView gridColorText,
      AppCompatTextView saveText, AppCompatTextView toolbarTitle,
      AppCompatTextView whiteText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.adBanner = adBanner;
    this.backIcon = backIcon;
    this.puzzleView = puzzleView;
    this.puzzleList = puzzleList;
    this.toolbar = toolbar;
    this.blackText = blackText;
    this.gridColorText = gridColorText;
    this.saveText = saveText;
    this.toolbarTitle = toolbarTitle;
    this.whiteText = whiteText;
  }

  /**
   * Returns the same view passed to bind, so callers such as an activity can hand it to
   * setContentView.
   */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate activity process binding.
   *
   * @param inflater the inflater
   * @return the activity process binding
   */
  public static ActivityProcessBinding inflate(LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the root gets no parent-derived layout
    // params; use the three-argument overload when a container is known.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate activity process binding.
   *
   * @param inflater the inflater
   * @param parent   the parent
   * @param attachToParent the attach to parent
   * @return the activity process binding
   */
  public static ActivityProcessBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params, with
    // attachToRoot false so that the return value is the layout root and not the parent.
    View root = inflater.inflate(R.layout.activity_process, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind activity process binding.
   *
   * @param rootView the root view
   * @return the activity process binding
   */
  public static ActivityProcessBinding bind(View rootView) {
    // Holds the id of the lookup in progress; on a break out of the labelled block it still holds
    // the first missing id, which the error message then names.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several views are missing the exception reports
      // the earliest one in this sequence.
      id = R.id.appCompatTextView;
      AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.banner;
      PhShimmerBannerAdView adBanner = (PhShimmerBannerAdView) ViewBindings.findChildViewById(rootView, id);
      if (adBanner == null) {
        break missingId;
      }

      id = R.id.ivBack;
      AppCompatImageView backIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.puzzle_view;
      SquarePuzzleView puzzleView = (SquarePuzzleView) ViewBindings.findChildViewById(rootView, id);
      if (puzzleView == null) {
        break missingId;
      }

      id = R.id.rvPuzzleList;
      RecyclerView puzzleList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (puzzleList == null) {
        break missingId;
      }

      id = R.id.tbMain;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvBlack;
      AppCompatTextView blackText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (blackText == null) {
        break missingId;
      }

      id = R.id.tvGridColor;
      AppCompatTextView gridColorText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (gridColorText == null) {
        break missingId;
      }

      id = R.id.tvSave;
      AppCompatTextView saveText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (saveText == null) {
        break missingId;
      }

      id = R.id.tvToolbarTitle;
      AppCompatTextView toolbarTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.tvWhite;
      AppCompatTextView whiteText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (whiteText == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the unchecked cast of rootView here is the
      // only check of the root's type.
      return new ActivityProcessBinding((ConstraintLayout) rootView, titleText, adBanner, backIcon,
          puzzleView, puzzleList, toolbar, blackText, gridColorText, saveText, toolbarTitle,
          whiteText);
    }
    // getResourceName gives the full name in package:type/entry form, for example
    // package:id/tvSave when only the save text is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
