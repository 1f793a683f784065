/*
 * Binds FinalShareImageActivity to its layout: one preview image field plus six tap targets (back,
 * three share apps, more and album), whose debouncing listeners all call onViewClicked. The
 * activity has no fields for the tap targets, so they are kept only as private references here,
 * which lets unbind detach their listeners. unbind may run once and throws if called again.
 */
package com.lorsaria.gpsphotolocation.activities;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsaria.gpsphotolocation.R;

public class FinalShareImageActivity_ViewBinding implements Unbinder {
  private FinalShareImageActivity target;

  private View viewIvBack;

  private View viewIvWhatsApp;

  private View viewIvInstaGram;

  private View viewIvFaceBook;

  private View viewIvMore;

  private View viewIvAlbum;

  public FinalShareImageActivity_ViewBinding(final FinalShareImageActivity target, View source) {
    this.target = target;

    View view;
    // The preview is the only view this binding writes into the activity.
    target.ivImgPreview = Utils.findRequiredViewAsType(source, R.id.ivImgPreview, "field 'ivImgPreview'", AppCompatImageView.class);
    // The description names only the method, because this view fills no activity field; a missing
    // id still throws.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    viewIvBack = view;
    // All six listeners forward to the same method, which tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivWhatsApp, "method 'onViewClicked'");
    viewIvWhatsApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivInstaGram, "method 'onViewClicked'");
    viewIvInstaGram = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivFaceBook, "method 'onViewClicked'");
    viewIvFaceBook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivMore, "method 'onViewClicked'");
    viewIvMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivAlbum, "method 'onViewClicked'");
    viewIvAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    FinalShareImageActivity target = this.target;
    // A second unbind fails here, before anything is changed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImgPreview = null;

    // Removing each listener drops the activity reference captured as target, and nulling the
    // field lets this binding forget the view.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvWhatsApp.setOnClickListener(null);
    viewIvWhatsApp = null;
    viewIvInstaGram.setOnClickListener(null);
    viewIvInstaGram = null;
    viewIvFaceBook.setOnClickListener(null);
    viewIvFaceBook = null;
    viewIvMore.setOnClickListener(null);
    viewIvMore = null;
    viewIvAlbum.setOnClickListener(null);
    viewIvAlbum = null;
  }
}
