/*
 * Connects AdvanceCameraActivity's fields to the views of the layout passed in as source. For each
 * id the constructor either looks up and type-checks the view into a field, or also attaches a
 * debounced listener that forwards the tapped view to the activity's single onClick. That onClick
 * therefore receives all 19 clickable views and can tell them apart only by the view it gets. Each
 * clickable view is also held in a private field here, so that unbind, after nulling the
 * activity's 40 fields, can detach every listener.
 */
package com.lorsaria.gpsphotolocation.camera;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsaria.gpsphotolocation.R;
import com.lorsaria.gpsphotolocation.utils.view.AutoFitTextureView;
import com.tuyenmonkey.mkloader.MKLoader;

/**
 * Binds the 40 views of AdvanceCameraActivity and sends clicks on its capture, flash, review,
 * option and card buttons to its onClick. ivGallery, ivCardCamera and ivCloseGoogleOption have no field
 * and are bound for clicks only. unbind undoes all of this once.
 */
public class AdvanceCameraActivity_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind. Its null state is how a second unbind is detected.
     */
    private AdvanceCameraActivity target;

    /**
     * The views that got a click listener, kept so that unbind can detach it.
     */
    private View ivSettingsView;
    private View ivEditLocationView;
    /**
     * Holds a RelativeLayout rather than an image, because the whole rlRotate container is
     * clickable.
     */
    private View rlRotateView;
    private View tvNextView;
    private View ivSwapLayoutsView;
    private View ivImageMarkerView;
    private View ivToggleCameraView;
    private View ivCurrentLocationView;
    private View ivSaveLayoutView;
    /**
     * For the gallery, card camera and close-option views this is the only reference. Without it,
     * unbind could not reach their listeners.
     */
    private View ivGalleryView;
    private View tvLocationTag1View;
    private View ivAddPhotoView;
    private View ivMapView;
    private View ivCardCameraView;
    private View ivCaptureView;
    private View ivEditCardView;
    private View ivCloseGoogleOptionView;
    private View ivFlashView;
    private View ivCardGooglePhotosView;

    /**
     * Every lookup is required, so a layout without one of these ids, or with a view of another
     * class, throws here with the field name.
     */
    @UiThread
    public AdvanceCameraActivity_ViewBinding(final AdvanceCameraActivity target, View source) {
        // The listeners below capture the constructor parameter, not this field. They would keep
        // reaching the activity after unbind nulls the field, which is why unbind must also detach
        // them.
        this.target = target;

        // Scratch variable reused for each clickable view. The view is needed untyped for the
        // listener and typed for the field.
        View view;
        // findRequiredViewAsType does the lookup and the class check in one step for views that
        // take no click. The string only feeds the error message.
        target.coordinateLayout = Utils.findRequiredViewAsType(source, R.id.coordinateLayout, "field 'coordinateLayout'", CoordinatorLayout.class);
        // The field name differs from its id, texture, so renaming either side means updating this
        // line.
        target.mTextureView = Utils.findRequiredViewAsType(source, R.id.texture, "field 'mTextureView'", AutoFitTextureView.class);
        // Clickable views take two steps, findRequiredView then castView, because the same untyped
        // view also receives the listener. The description names both the field and onClick, so a
        // missing id points at both.
        view = Utils.findRequiredView(source, R.id.ivCapture, "field 'ivCapture' and method 'onClick'");
        target.ivCapture = Utils.castView(view, R.id.ivCapture, "field 'ivCapture'", AppCompatImageView.class);
        ivCaptureView = view;
        // Every listener calls the same onClick with the tapped view. A new button therefore needs
        // its own block like this one, and onClick must recognise its view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Both the id and the field keep the iv_toggle_camera spelling, while the private
        // reference is ivToggleCameraView.
        view = Utils.findRequiredView(source, R.id.iv_toggle_camera, "field 'iv_toggle_camera' and method 'onClick'");
        target.iv_toggle_camera = Utils.castView(view, R.id.iv_toggle_camera, "field 'iv_toggle_camera'", AppCompatImageView.class);
        ivToggleCameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The id is written iv_Flash, with a capital F, in both the lookup and the field name.
        view = Utils.findRequiredView(source, R.id.iv_Flash, "field 'iv_Flash' and method 'onClick'");
        target.iv_Flash = Utils.castView(view, R.id.iv_Flash, "field 'iv_Flash'", AppCompatImageView.class);
        ivFlashView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // llOptions and cvInnerCard get no listener, so taps on them never reach onClick.
        target.llOptions = Utils.findRequiredViewAsType(source, R.id.llOptions, "field 'llOptions'", LinearLayout.class);
        target.cvInnerCard = Utils.findRequiredViewAsType(source, R.id.cvInnerCard, "field 'cvInnerCard'", CardView.class);
        // ivEditCard and the ivSwapLayouts, ivMap, ivCurrentLocation, ivImageMarker and
        // ivEditLocation blocks after it all follow the same pattern. Each has a required lookup,
        // a cast to AppCompatImageView, a stored reference and a debounced forward to onClick.
        view = Utils.findRequiredView(source, R.id.ivEditCard, "field 'ivEditCard' and method 'onClick'");
        target.ivEditCard = Utils.castView(view, R.id.ivEditCard, "field 'ivEditCard'", AppCompatImageView.class);
        ivEditCardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivSwapLayouts, "field 'ivSwapLayouts' and method 'onClick'");
        target.ivSwapLayouts = Utils.castView(view, R.id.ivSwapLayouts, "field 'ivSwapLayouts'", AppCompatImageView.class);
        ivSwapLayoutsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivMap, "field 'ivMap' and method 'onClick'");
        target.ivMap = Utils.castView(view, R.id.ivMap, "field 'ivMap'", AppCompatImageView.class);
        ivMapView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivCurrentLocation, "field 'ivCurrentLocation' and method 'onClick'");
        target.ivCurrentLocation = Utils.castView(view, R.id.ivCurrentLocation, "field 'ivCurrentLocation'", AppCompatImageView.class);
        ivCurrentLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivImageMarker, "field 'ivImageMarker' and method 'onClick'");
        target.ivImageMarker = Utils.castView(view, R.id.ivImageMarker, "field 'ivImageMarker'", AppCompatImageView.class);
        ivImageMarkerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivEditLocation, "field 'ivEditLocation' and method 'onClick'");
        target.ivEditLocation = Utils.castView(view, R.id.ivEditLocation, "field 'ivEditLocation'", AppCompatImageView.class);
        ivEditLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // tvLocationTag1 is a text view that is also clickable. tvLocationTag2 and tvLocationTag3
        // just below are bound without a listener, so only the first tag responds to taps.
        view = Utils.findRequiredView(source, R.id.tvLocationTag1, "field 'tvLocationTag1' and method 'onClick'");
        target.tvLocationTag1 = Utils.castView(view, R.id.tvLocationTag1, "field 'tvLocationTag1'", AppCompatTextView.class);
        tvLocationTag1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvLocationTag2 = Utils.findRequiredViewAsType(source, R.id.tvLocationTag2, "field 'tvLocationTag2'", AppCompatTextView.class);
        target.tvLocationTag3 = Utils.findRequiredViewAsType(source, R.id.tvLocationTag3, "field 'tvLocationTag3'", AppCompatTextView.class);
        // Here the listener sits on a RelativeLayout, so a tap inside it that no clickable child
        // consumes reaches onClick with rlRotate's view.
        view = Utils.findRequiredView(source, R.id.rlRotate, "field 'rlRotate' and method 'onClick'");
        target.rlRotate = Utils.castView(view, R.id.rlRotate, "field 'rlRotate'", RelativeLayout.class);
        rlRotateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // tvNext is another clickable text view, cast to AppCompatTextView rather than an image
        // view.
        view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'onClick'");
        target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", AppCompatTextView.class);
        tvNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivAddPhoto, "field 'ivAddPhoto' and method 'onClick'");
        target.ivAddPhoto = Utils.castView(view, R.id.ivAddPhoto, "field 'ivAddPhoto'", AppCompatImageView.class);
        ivAddPhotoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // ivCardImage is display-only; the neighbouring ivCardGooglePhotos is the clickable one.
        target.ivCardImage = Utils.findRequiredViewAsType(source, R.id.ivCardImage, "field 'ivCardImage'", AppCompatImageView.class);
        view = Utils.findRequiredView(source, R.id.ivCardGooglePhotos, "field 'ivCardGooglePhotos' and method 'onClick'");
        target.ivCardGooglePhotos = Utils.castView(view, R.id.ivCardGooglePhotos, "field 'ivCardGooglePhotos'", AppCompatImageView.class);
        ivCardGooglePhotosView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The eight views from here to rlRotateAndNext are bound without listeners. Each view's
        // class in the layout must match the class given here, or the lookup throws.
        target.rlLocationLayout = Utils.findRequiredViewAsType(source, R.id.rlLocationLayout, "field 'rlLocationLayout'", RelativeLayout.class);
        target.llLocationDrag = Utils.findRequiredViewAsType(source, R.id.llLocationDrag, "field 'llLocationDrag'", LinearLayout.class);
        target.rlGoogleOptions = Utils.findRequiredViewAsType(source, R.id.rlGoogleOptions, "field 'rlGoogleOptions'", RelativeLayout.class);
        target.rlFullMap = Utils.findRequiredViewAsType(source, R.id.rlFullMap, "field 'rlFullMap'", RelativeLayout.class);
        target.llAddGooglePhoto = Utils.findRequiredViewAsType(source, R.id.llAddGooglePhoto, "field 'llAddGooglePhoto'", LinearLayout.class);
        target.ivFinalPreview = Utils.findRequiredViewAsType(source, R.id.ivFinalPreview, "field 'ivFinalPreview'", AppCompatImageView.class);
        target.rlCapturePickImage = Utils.findRequiredViewAsType(source, R.id.rlCapturePickImage, "field 'rlCapturePickImage'", RelativeLayout.class);
        target.rlRotateAndNext = Utils.findRequiredViewAsType(source, R.id.rlRotateAndNext, "field 'rlRotateAndNext'", RelativeLayout.class);
        // ivSaveLayout is clickable, while rlSaveImageAndData below has no listener.
        view = Utils.findRequiredView(source, R.id.ivSaveLayout, "field 'ivSaveLayout' and method 'onClick'");
        target.ivSaveLayout = Utils.castView(view, R.id.ivSaveLayout, "field 'ivSaveLayout'", AppCompatImageView.class);
        ivSaveLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rlSaveImageAndData = Utils.findRequiredViewAsType(source, R.id.rlSaveImageAndData, "field 'rlSaveImageAndData'", RelativeLayout.class);
        target.rlMain = Utils.findRequiredViewAsType(source, R.id.rlMain, "field 'rlMain'", RelativeLayout.class);
        target.rlSmallMap = Utils.findRequiredViewAsType(source, R.id.rlSmallMap, "field 'rlSmallMap'", RelativeLayout.class);
        target.ivPoweredByGoogleCard = Utils.findRequiredViewAsType(source, R.id.ivPoweredByGoogleCard, "field 'ivPoweredByGoogleCard'", AppCompatImageView.class);
        target.ivPoweredByGoogleFullView = Utils.findRequiredViewAsType(source, R.id.ivPoweredByGoogleFullView, "field 'ivPoweredByGoogleFullView'", AppCompatImageView.class);
        // The loader is checked against MKLoader, so replacing it in the layout with a different
        // progress view makes this lookup throw. progressBarForLoadMap below has the same
        // constraint.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", MKLoader.class);
        target.rlGridMap = Utils.findRequiredViewAsType(source, R.id.rlGridMap, "field 'rlGridMap'", RelativeLayout.class);
        // ivSettings is the last clickable view that also gets an activity field.
        view = Utils.findRequiredView(source, R.id.ivSettings, "field 'ivSettings' and method 'onClick'");
        target.ivSettings = Utils.castView(view, R.id.ivSettings, "field 'ivSettings'", AppCompatImageView.class);
        ivSettingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // ivTestPreview and progressBarForLoadMap close out the field bindings; the three lookups
        // after them bind clicks only.
        target.ivTestPreview = Utils.findRequiredViewAsType(source, R.id.ivTestPreview, "field 'ivTestPreview'", AppCompatImageView.class);
        target.progressBarForLoadMap = Utils.findRequiredViewAsType(source, R.id.progressBarForLoadMap, "field 'progressBarForLoadMap'", MKLoader.class);
        // These ids have no field on the activity; only their clicks are bound.
        view = Utils.findRequiredView(source, R.id.ivGallery, "method 'onClick'");
        ivGalleryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // As with ivGallery above, the description names only onClick, so a missing id is reported
        // against the method rather than a field.
        view = Utils.findRequiredView(source, R.id.ivCardCamera, "method 'onClick'");
        ivCardCameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivCloseGoogleOption, "method 'onClick'");
        ivCloseGoogleOptionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Clears every field set in the constructor and removes the listeners. It may run only once.
     */
    @Override
    public void unbind() {
        // Read into a local so the fields can still be cleared after this.target is nulled.
        AdvanceCameraActivity target = this.target;
        // A second call finds target null and throws, instead of nulling fields on an activity it
        // no longer tracks.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this block all 40 of the activity's view fields are null, so any activity code
        // that reads them after unbind gets null.
        target.coordinateLayout = null;
        target.mTextureView = null;
        target.ivCapture = null;
        target.iv_toggle_camera = null;
        target.iv_Flash = null;
        target.llOptions = null;
        target.cvInnerCard = null;
        target.ivEditCard = null;
        target.ivSwapLayouts = null;
        target.ivMap = null;
        target.ivCurrentLocation = null;
        target.ivImageMarker = null;
        target.ivEditLocation = null;
        target.tvLocationTag1 = null;
        target.tvLocationTag2 = null;
        target.tvLocationTag3 = null;
        target.rlRotate = null;
        target.tvNext = null;
        target.ivAddPhoto = null;
        target.ivCardImage = null;
        target.ivCardGooglePhotos = null;
        target.rlLocationLayout = null;
        target.llLocationDrag = null;
        target.rlGoogleOptions = null;
        target.rlFullMap = null;
        target.llAddGooglePhoto = null;
        target.ivFinalPreview = null;
        target.rlCapturePickImage = null;
        target.rlRotateAndNext = null;
        target.ivSaveLayout = null;
        target.rlSaveImageAndData = null;
        target.rlMain = null;
        target.rlSmallMap = null;
        target.ivPoweredByGoogleCard = null;
        target.ivPoweredByGoogleFullView = null;
        target.progressBar = null;
        target.rlGridMap = null;
        target.ivSettings = null;
        target.ivTestPreview = null;
        target.progressBarForLoadMap = null;

        // All 19 stored views are non-null here, because the constructor either set every one or
        // threw, and in that case no binding exists to unbind. Detaching the listeners stops taps
        // from reaching the activity, which the listeners still reference.
        ivSettingsView.setOnClickListener(null);
        ivSettingsView = null;
        ivEditLocationView.setOnClickListener(null);
        ivEditLocationView = null;
        rlRotateView.setOnClickListener(null);
        rlRotateView = null;
        tvNextView.setOnClickListener(null);
        tvNextView = null;
        ivSwapLayoutsView.setOnClickListener(null);
        ivSwapLayoutsView = null;
        ivImageMarkerView.setOnClickListener(null);
        ivImageMarkerView = null;
        ivToggleCameraView.setOnClickListener(null);
        ivToggleCameraView = null;
        ivCurrentLocationView.setOnClickListener(null);
        ivCurrentLocationView = null;
        ivSaveLayoutView.setOnClickListener(null);
        ivSaveLayoutView = null;
        // The three click-only views are detached in the same way as the others. These calls are
        // independent of each other, so their order does not matter.
        ivGalleryView.setOnClickListener(null);
        ivGalleryView = null;
        tvLocationTag1View.setOnClickListener(null);
        tvLocationTag1View = null;
        ivAddPhotoView.setOnClickListener(null);
        ivAddPhotoView = null;
        ivMapView.setOnClickListener(null);
        ivMapView = null;
        ivCardCameraView.setOnClickListener(null);
        ivCardCameraView = null;
        ivCaptureView.setOnClickListener(null);
        ivCaptureView = null;
        ivEditCardView.setOnClickListener(null);
        ivEditCardView = null;
        ivCloseGoogleOptionView.setOnClickListener(null);
        ivCloseGoogleOptionView = null;
        ivFlashView.setOnClickListener(null);
        ivFlashView = null;
        ivCardGooglePhotosView.setOnClickListener(null);
        // Nulling the stored reference as well drops the binding's last hold on the view.
        ivCardGooglePhotosView = null;
    }
}
