/*
 * Looks up MainActivity's views in the inflated layout, stores nine of them in the activity's
 * fields and puts a debouncing click listener on thirteen, each listener forwarding the clicked
 * view to target.onViewClicked. Four views (clPhotoGrid, ivFullHalfMap, ivInApp, ivMap_view_demo)
 * get both a field and a listener. The views with a listener are also kept in this object's own
 * fields, because unbind nulls the activity's fields before it removes the listeners. After unbind
 * the activity's bound fields are null and no bound view calls back into it.
 */
package com.lorsaria.gpsphotolocation.activities;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsaria.gpsphotolocation.R;

/**
 * Binds the views of MainActivity and sends clicks on the tiles, the toolbar buttons, the map
 * buttons and the map-permission panel to its onViewClicked. unbind undoes all of this once.
 */
public class MainActivity_ViewBinding implements Unbinder {

    /**
     * Set in the constructor and nulled by the first unbind; unbind uses that null to tell a first
     * call from a repeat.
     */
    private MainActivity target;

    /**
     * The views that got a click listener, kept so that unbind can detach it.
     */
    private View clAlbumView;
    private View clCameraView;
    private View tvSkipMapDemoView;
    private View tvAllowMapDemoView;
    private View ivMapViewDemoView;
    private View ivSettingsView;
    private View ivMapGalleryView;
    private View ivFullHalfMapView;
    private View ivRateAppView;
    private View ivInAppView;
    private View clAdvanceCameraView;
    private View clGalleryView;
    private View clPhotoGridView;

    /**
     * Every lookup is required, so a layout without one of these ids, or with a view of another
     * class, throws here with the field name.
     */
    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        // The listeners below capture the final parameter, not this field, which is why unbind
        // must detach them: nulling this field alone would leave each view still pointing at the
        // activity.
        this.target = target;

        // Reused for each clicked view; it holds the looked-up view while the field, the kept
        // reference and the listener are all set from it.
        View view;
        // Views with no click go through findRequiredViewAsType, which looks up and casts in one
        // call.
        target.tvNoImages = Utils.findRequiredViewAsType(source, R.id.tvNoImages, "field 'tvNoImages'", AppCompatTextView.class);
        target.rlToolbar = Utils.findRequiredViewAsType(source, R.id.rlToolbar, "field 'rlToolbar'", RelativeLayout.class);
        target.rlProgress = Utils.findRequiredViewAsType(source, R.id.rlProgress, "field 'rlProgress'", RelativeLayout.class);
        target.rlInstructionsForMapView = Utils.findRequiredViewAsType(source, R.id.rlInstructionsForMapView, "field 'rlInstructionsForMapView'", RelativeLayout.class);
        // Views with both a field and a click are looked up once as a plain View, then cast for
        // the field; the message names both uses, so a missing id reports what needed it.
        view = Utils.findRequiredView(source, R.id.clPhotoGrid, "field 'clPhotoGrid' and method 'onViewClicked'");
        target.clPhotoGrid = Utils.castView(view, R.id.clPhotoGrid, "field 'clPhotoGrid'", ConstraintLayout.class);
        // Keeps the uncast reference for unbind, which nulls the activity's clPhotoGrid field
        // before it detaches this listener.
        clPhotoGridView = view;
        // DebouncingOnClickListener drops further clicks on any debounced view that arrive before
        // the main thread runs the reset it posts after a click, so a quick double tap calls
        // onViewClicked once; the clicked view is passed on so the one shared method can tell the
        // thirteen views apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivFullHalfMap, "field 'ivFullHalfMap' and method 'onViewClicked'");
        target.ivFullHalfMap = Utils.castView(view, R.id.ivFullHalfMap, "field 'ivFullHalfMap'", AppCompatImageView.class);
        ivFullHalfMapView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // ivTopImage is only a field; no listener is set on it, so no reference to it is kept
        // here.
        target.ivTopImage = Utils.findRequiredViewAsType(source, R.id.ivTopImage, "field 'ivTopImage'", AppCompatImageView.class);
        view = Utils.findRequiredView(source, R.id.ivInApp, "field 'ivInApp' and method 'onViewClicked'");
        target.ivInApp = Utils.castView(view, R.id.ivInApp, "field 'ivInApp'", AppCompatImageView.class);
        ivInAppView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The id, the activity field and the kept reference are named differently here
        // (ivMap_view_demo and ivMapViewDemoView); unbind must use the kept one.
        view = Utils.findRequiredView(source, R.id.ivMap_view_demo, "field 'ivMap_view_demo' and method 'onViewClicked'");
        target.ivMap_view_demo = Utils.castView(view, R.id.ivMap_view_demo, "field 'ivMap_view_demo'", AppCompatImageView.class);
        ivMapViewDemoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These ids have no field on the activity; only their clicks are bound.
        view = Utils.findRequiredView(source, R.id.clAlbum, "method 'onViewClicked'");
        clAlbumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.clCamera, "method 'onViewClicked'");
        clCameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvSkipMapDemo, "method 'onViewClicked'");
        tvSkipMapDemoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvAllowMapDemo, "method 'onViewClicked'");
        tvAllowMapDemoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivSettings, "method 'onViewClicked'");
        ivSettingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivMapGallery, "method 'onViewClicked'");
        ivMapGalleryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivRateApp, "method 'onViewClicked'");
        ivRateAppView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.clAdvanceCamera, "method 'onViewClicked'");
        clAdvanceCameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.clGallery, "method 'onViewClicked'");
        clGalleryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Clears every field set in the constructor and removes the listeners. It may run only once.
     */
    @Override
    public void unbind() {
        // Read into a local first so the activity's fields can still be cleared after this.target
        // is set to null.
        MainActivity target = this.target;
        // A second call stops here, before touching the kept views, which the first call already
        // nulled and which would otherwise fail with a NullPointerException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the nine activity fields the constructor set, so the activity drops its references
        // to the layout's views.
        target.tvNoImages = null;
        target.rlToolbar = null;
        target.rlProgress = null;
        target.rlInstructionsForMapView = null;
        target.clPhotoGrid = null;
        target.ivFullHalfMap = null;
        target.ivTopImage = null;
        target.ivInApp = null;
        target.ivMap_view_demo = null;

        // Each listener is removed before its kept reference is dropped, since once the reference
        // is null there is no way back to the view, and a listener left in place would still call
        // the activity on a click.
        clAlbumView.setOnClickListener(null);
        clAlbumView = null;
        clCameraView.setOnClickListener(null);
        clCameraView = null;
        tvSkipMapDemoView.setOnClickListener(null);
        tvSkipMapDemoView = null;
        tvAllowMapDemoView.setOnClickListener(null);
        tvAllowMapDemoView = null;
        ivMapViewDemoView.setOnClickListener(null);
        ivMapViewDemoView = null;
        ivSettingsView.setOnClickListener(null);
        ivSettingsView = null;
        ivMapGalleryView.setOnClickListener(null);
        ivMapGalleryView = null;
        ivFullHalfMapView.setOnClickListener(null);
        ivFullHalfMapView = null;
        ivRateAppView.setOnClickListener(null);
        ivRateAppView = null;
        ivInAppView.setOnClickListener(null);
        ivInAppView = null;
        clAdvanceCameraView.setOnClickListener(null);
        clAdvanceCameraView = null;
        clGalleryView.setOnClickListener(null);
        clGalleryView = null;
        // The order of these pairs does not matter, as long as each of the thirteen kept views
        // gets setOnClickListener(null) before it is nulled.
        clPhotoGridView.setOnClickListener(null);
        clPhotoGridView = null;
    }
}
