/*
 * Looks up fifteen views of MapEditActivity's layout and stores each, cast to its declared class,
 * in the activity's fields; unbind nulls the same fifteen and drops the activity. No view
 * references are held here beyond the activity itself.
 */
package com.lorsaria.gpsphotolocation.activities;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsaria.gpsphotolocation.R;
import com.lorsaria.gpsphotolocation.utils.view.CustomRecyclerView;
import com.xiaopo.flying.sticker.StickerView;

/**
 * Binds the views of MapEditActivity. It wires no clicks: the activity sets its own listeners in
 * setClickListeners.
 */
public class MapEditActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind.
   */
  private MapEditActivity target;

  /**
   * Every lookup is required, so a layout without one of these ids, or with another view type
   * there, throws here with the field name.
   */
  public MapEditActivity_ViewBinding(MapEditActivity target, View source) {
    // Stored only so unbind can reach the activity; nothing else here reads it.
    this.target = target;

    // Each lookup searches source for the id and casts to the given class; the quoted text is what
    // the exception names if either step fails, e.g. a layout where ivBack is a plain ImageView
    // fails the cast to AppCompatImageView.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
    target.tvDone = Utils.findRequiredViewAsType(source, R.id.tvDone, "field 'tvDone'", AppCompatTextView.class);
    // svPinStyle must be the sticker library's StickerView in the layout for the cast to pass.
    target.svPinStyle = Utils.findRequiredViewAsType(source, R.id.svPinStyle, "field 'svPinStyle'", StickerView.class);
    target.cvMapBitmap = Utils.findRequiredViewAsType(source, R.id.cvMapBitmap, "field 'cvMapBitmap'", CardView.class);
    target.ivMap = Utils.findRequiredViewAsType(source, R.id.ivMap, "field 'ivMap'", AppCompatImageView.class);
    target.ivUndo = Utils.findRequiredViewAsType(source, R.id.ivUndo, "field 'ivUndo'", AppCompatImageView.class);
    target.ivRedo = Utils.findRequiredViewAsType(source, R.id.ivRedo, "field 'ivRedo'", AppCompatImageView.class);
    target.sbSize = Utils.findRequiredViewAsType(source, R.id.sbSize, "field 'sbSize'", AppCompatSeekBar.class);
    // Both lists must be the project's CustomRecyclerView; a stock RecyclerView at either id would
    // fail the cast.
    target.rvColorPattern = Utils.findRequiredViewAsType(source, R.id.rvColorPattern, "field 'rvColorPattern'", CustomRecyclerView.class);
    target.rvPinStyle = Utils.findRequiredViewAsType(source, R.id.rvPinStyle, "field 'rvPinStyle'", CustomRecyclerView.class);
    target.clPinStyle = Utils.findRequiredViewAsType(source, R.id.clPinStyle, "field 'clPinStyle'", ConstraintLayout.class);
    target.clDrawLine = Utils.findRequiredViewAsType(source, R.id.clDrawLine, "field 'clDrawLine'", ConstraintLayout.class);
    target.ivColorPicker = Utils.findRequiredViewAsType(source, R.id.ivColorPicker, "field 'ivColorPicker'", AppCompatImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", AppCompatTextView.class);
    target.rlMap = Utils.findRequiredViewAsType(source, R.id.rlMap, "field 'rlMap'", RelativeLayout.class);
  }

  /**
   * This may run only once. target is nulled on the first call, so a second call throws.
   */
  @Override
  public void unbind() {
    // The local copy lets the activity's fields be cleared after this.target is nulled.
    MapEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here; a view added there needs a matching line
    // here, or the activity keeps it after unbind.
    target.ivBack = null;
    target.tvDone = null;
    target.svPinStyle = null;
    target.cvMapBitmap = null;
    target.ivMap = null;
    target.ivUndo = null;
    target.ivRedo = null;
    target.sbSize = null;
    target.rvColorPattern = null;
    target.rvPinStyle = null;
    target.clPinStyle = null;
    target.clDrawLine = null;
    target.ivColorPicker = null;
    target.tvTitle = null;
    target.rlMap = null;
  }
}
