package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorsaria.gpsphotolocation.R;
import com.xiaopo.flying.puzzle.SquarePuzzleView;

import androidx.viewbinding.ViewBindings;

/**
 * The type Item puzzle binding.
 */
public final class ItemPuzzleBinding {
  private final FrameLayout rootView;

  /**
   * The Line layout.
   */
  public final FrameLayout lineLayout;

  /**
   * The Content layout.
   */
  public final FrameLayout contentLayout;

  /**
   * The Puzzle view.
   */
  public final SquarePuzzleView puzzleView;

  /**
   * Parameters are positional; lineLayout and contentLayout share a type, so swapping them
   * compiles and binds the wrong view.
   */
  private ItemPuzzleBinding(FrameLayout rootView, FrameLayout lineLayout,
      FrameLayout contentLayout, SquarePuzzleView puzzleView) {
    this.rootView = rootView;
    this.lineLayout = lineLayout;
    this.contentLayout = contentLayout;
    this.puzzleView = puzzleView;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate item puzzle binding.
   *
   * @param inflater the inflater
   * @param parent   the parent
   * @param attachToParent the attach to parent
   * @return the item puzzle binding
   */
  public static ItemPuzzleBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds to the parent only on request; attachToParent true with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.item_puzzle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind item puzzle binding.
   *
   * @param rootView the root view
   * @return the item puzzle binding
   */
  public static ItemPuzzleBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.flLine;
      FrameLayout lineLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (lineLayout == null) {
        break missingId;
      }

      // The root itself, so this field and getRoot() hold the same object. It sets no id, so it
      // can never be the view named in the error.
      FrameLayout contentLayout = (FrameLayout) rootView;

      id = R.id.puzzle;
      SquarePuzzleView puzzleView = (SquarePuzzleView) ViewBindings.findChildViewById(rootView, id);
      if (puzzleView == null) {
        break missingId;
      }

      return new ItemPuzzleBinding((FrameLayout) rootView, lineLayout, contentLayout, puzzleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
