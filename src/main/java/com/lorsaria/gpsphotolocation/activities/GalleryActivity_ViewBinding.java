/*
 * Binds GalleryActivity to its layout and later releases it. The constructor fills the activity's
 * view fields by id and type, and for eight tap targets (map card, timestamp, save view, lat/lng
 * tap text, tap-here text, settings, rotate and next) it installs debouncing listeners that all
 * forward to onViewClicked. Six of those also fill an activity field; rotate and next are kept
 * only in this class. unbind clears the twenty-five activity fields, then detaches and forgets the
 * eight listeners, and may be called only once.
 */
package com.lorsaria.gpsphotolocation.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsaria.gpsphotolocation.R;

public class GalleryActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it is set to null by unbind, which uses that null to refuse a second call.
   */
  private GalleryActivity target;

  /**
   * This field and the seven below are held only so unbind can remove each view's listener.
   */
  private View viewCvMap;

  private View viewTvCurrentTimeStamp;

  private View viewLlSaveView;

  private View viewTvTapHere;

  private View viewTvForLatLngTap;

  private View viewIvSettings;

  private View viewRlRotate;

  private View viewTvNext;

  public GalleryActivity_ViewBinding(final GalleryActivity target, View source) {
    this.target = target;

    // One local is reused for every clickable view, so the found instance feeds the field, the
    // stored reference and the listener.
    View view;
    target.ivFinalPreview = Utils.findRequiredViewAsType(source, R.id.ivFinalPreview, "field 'ivFinalPreview'", AppCompatImageView.class);
    // Views that are both fields and click targets are found first and cast second; castView
    // throws if the layout's view is not of the named class, so cvMap must be a CardView.
    view = Utils.findRequiredView(source, R.id.cvMap, "field 'cvMap' and method 'onViewClicked'");
    target.cvMap = Utils.castView(view, R.id.cvMap, "field 'cvMap'", CardView.class);
    viewCvMap = view;
    // Every listener in this constructor calls the same onViewClicked, so that method must tell
    // them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCurrentAdd = Utils.findRequiredViewAsType(source, R.id.tvCurrentAdd, "field 'tvCurrentAdd'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.tvCurrentTimeStamp, "field 'tvCurrentTimeStamp' and method 'onViewClicked'");
    target.tvCurrentTimeStamp = Utils.castView(view, R.id.tvCurrentTimeStamp, "field 'tvCurrentTimeStamp'", AppCompatTextView.class);
    viewTvCurrentTimeStamp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llLocationData = Utils.findRequiredViewAsType(source, R.id.llLocationData, "field 'llLocationData'", LinearLayout.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tvSave, "field 'tvSave'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.llSaveView, "field 'llSaveView' and method 'onViewClicked'");
    target.llSaveView = Utils.castView(view, R.id.llSaveView, "field 'llSaveView'", LinearLayout.class);
    viewLlSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The id iv_Add and the field ivAdd differ in spelling; the description names the field, so a
    // missing-view error points at ivAdd.
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_Add, "field 'ivAdd'", AppCompatImageView.class);
    target.llWeather = Utils.findRequiredViewAsType(source, R.id.llWeather, "field 'llWeather'", LinearLayout.class);
    target.rlSaveImageAndData = Utils.findRequiredViewAsType(source, R.id.rlSaveImageAndData, "field 'rlSaveImageAndData'", RelativeLayout.class);
    target.iv_DisplayImage = Utils.findRequiredViewAsType(source, R.id.iv_DisplayImage, "field 'iv_DisplayImage'", ImageView.class);
    target.llAddress = Utils.findRequiredViewAsType(source, R.id.llAddress, "field 'llAddress'", LinearLayout.class);
    target.tvDisplayLat = Utils.findRequiredViewAsType(source, R.id.tvDisplayLat, "field 'tvDisplayLat'", AppCompatTextView.class);
    target.tvDisplayLng = Utils.findRequiredViewAsType(source, R.id.tvDisplayLng, "field 'tvDisplayLng'", AppCompatTextView.class);
    target.tvDisplayLatDMS = Utils.findRequiredViewAsType(source, R.id.tvDisplayLatDMS, "field 'tvDisplayLatDMS'", AppCompatTextView.class);
    target.tvDisplayLngDMS = Utils.findRequiredViewAsType(source, R.id.tvDisplayLngDMS, "field 'tvDisplayLngDMS'", AppCompatTextView.class);
    target.llLatLngDms = Utils.findRequiredViewAsType(source, R.id.llLatLngDms, "field 'llLatLngDms'", LinearLayout.class);
    // llAddDms is cast to RelativeLayout while llLatLngDms is a LinearLayout, so each view in the
    // layout must be of the class named here, whatever its id suggests.
    target.llAddDms = Utils.findRequiredViewAsType(source, R.id.llAddDms, "field 'llAddDms'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tvForLatLngTap, "field 'tvForLatLngTap' and method 'onViewClicked'");
    target.tvForLatLngTap = Utils.castView(view, R.id.tvForLatLngTap, "field 'tvForLatLngTap'", AppCompatTextView.class);
    viewTvForLatLngTap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Display-only views from here to the next clickable one get no listener and need no stored
    // reference.
    target.cvProgress = Utils.findRequiredViewAsType(source, R.id.cvProgress, "field 'cvProgress'", CardView.class);
    target.rlRotateAndNext = Utils.findRequiredViewAsType(source, R.id.rlRotateAndNext, "field 'rlRotateAndNext'", RelativeLayout.class);
    target.rlGalleryViewForAdvancedCamera = Utils.findRequiredViewAsType(source, R.id.rlGalleryViewForAdvancedCamera, "field 'rlGalleryViewForAdvancedCamera'", RelativeLayout.class);
    target.ivImageFoeAdvancedCamera = Utils.findRequiredViewAsType(source, R.id.ivImageFoeAdvancedCamera, "field 'ivImageFoeAdvancedCamera'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.tvTapHere, "field 'tvTapHere' and method 'onViewClicked'");
    target.tvTapHere = Utils.castView(view, R.id.tvTapHere, "field 'tvTapHere'", AppCompatTextView.class);
    viewTvTapHere = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSettings, "field 'ivSettings' and method 'onViewClicked'");
    target.ivSettings = Utils.castView(view, R.id.ivSettings, "field 'ivSettings'", AppCompatImageView.class);
    viewIvSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Rotate and next have no activity field, so the description names only the method and the
    // view is kept just for unbind.
    view = Utils.findRequiredView(source, R.id.rlRotate, "method 'onViewClicked'");
    viewRlRotate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNext, "method 'onViewClicked'");
    viewTvNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    GalleryActivity target = this.target;
    // A second call throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each activity field releases the views; code that runs after unbind will see null.
    target.ivFinalPreview = null;
    target.cvMap = null;
    target.tvCurrentAdd = null;
    target.tvCurrentTimeStamp = null;
    target.llLocationData = null;
    target.tvSave = null;
    target.llSaveView = null;
    target.ivAdd = null;
    target.llWeather = null;
    target.rlSaveImageAndData = null;
    target.iv_DisplayImage = null;
    target.llAddress = null;
    target.tvDisplayLat = null;
    target.tvDisplayLng = null;
    target.tvDisplayLatDMS = null;
    target.tvDisplayLngDMS = null;
    target.llLatLngDms = null;
    target.llAddDms = null;
    target.tvForLatLngTap = null;
    target.cvProgress = null;
    target.rlRotateAndNext = null;
    target.rlGalleryViewForAdvancedCamera = null;
    target.ivImageFoeAdvancedCamera = null;
    target.tvTapHere = null;
    target.ivSettings = null;

    // Listeners captured the activity as target, so detaching all eight stops the views from
    // keeping the released activity reachable.
    viewCvMap.setOnClickListener(null);
    viewCvMap = null;
    viewTvCurrentTimeStamp.setOnClickListener(null);
    viewTvCurrentTimeStamp = null;
    viewLlSaveView.setOnClickListener(null);
    viewLlSaveView = null;
    viewTvForLatLngTap.setOnClickListener(null);
    viewTvForLatLngTap = null;
    viewTvTapHere.setOnClickListener(null);
    viewTvTapHere = null;
    viewIvSettings.setOnClickListener(null);
    viewIvSettings = null;
    viewRlRotate.setOnClickListener(null);
    viewRlRotate = null;
    viewTvNext.setOnClickListener(null);
    viewTvNext = null;
  }
}
