/*
 * Copies views from an inflated camera layout into the activity's fields and sends clicks on four
 * of those views to the activity's single onClick method. The constructor looks up each view by
 * id, casting it where a field needs a specific type. It also keeps its own reference to every
 * clickable view so that unbind can remove those listeners later. The target field shows whether
 * bindings are live: it is set once here and cleared by the single allowed unbind call.
 */
package com.lorsaria.gpsphotolocation.camera;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsaria.gpsphotolocation.R;
import com.lorsaria.gpsphotolocation.utils.view.AutoFitTextureView;
import com.tuyenmonkey.mkloader.MKLoader;

public class CameraScreenActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind call is detected and rejected.
     */
    private CameraScreenActivity target;

    /**
     * Held apart from the activity's fields because listeners must be removed from these exact
     * views, and the gallery view has no activity field at all.
     */
    private View captureView;
    private View toggleCameraView;
    private View flashView;
    private View galleryView;

    public CameraScreenActivity_ViewBinding(CameraScreenActivity target, View view) {
        this.target = target;

        // The required-view lookups throw if the id is absent from the layout, and the quoted
        // description names the field in that error.
        target.mTextureView = Utils.findRequiredViewAsType(view, R.id.texture, "field 'mTextureView'", AutoFitTextureView.class);
        View capture = Utils.findRequiredView(view, R.id.ivCapture, "field 'ivCapture' and method 'onClick'");
        target.ivCapture = Utils.castView(capture, R.id.ivCapture, "field 'ivCapture'", AppCompatImageView.class);
        captureView = capture;
        // The debouncing listener ignores a repeat click that arrives before the previous click
        // has finished dispatching, so a double tap does not reach onClick twice.
        capture.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View toggleCamera = Utils.findRequiredView(view, R.id.iv_toggle_camera, "field 'iv_toggle_camera' and method 'onClick'");
        target.iv_toggle_camera = Utils.castView(toggleCamera, R.id.iv_toggle_camera, "field 'iv_toggle_camera'", AppCompatImageView.class);
        toggleCameraView = toggleCamera;
        toggleCamera.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View flash = Utils.findRequiredView(view, R.id.iv_Flash, "field 'iv_Flash' and method 'onClick'");
        target.iv_Flash = Utils.castView(flash, R.id.iv_Flash, "field 'iv_Flash'", AppCompatImageView.class);
        flashView = flash;
        flash.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.rlMain = Utils.findRequiredViewAsType(view, R.id.rlMain, "field 'rlMain'", RelativeLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", MKLoader.class);
        target.rlCapturePickImage = Utils.findRequiredViewAsType(view, R.id.rlCapturePickImage, "field 'rlCapturePickImage'", RelativeLayout.class);

        // Bound for its click only, so the activity never holds a reference to this view.
        View gallery = Utils.findRequiredView(view, R.id.ivGallery, "method 'onClick'");
        galleryView = gallery;
        gallery.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        CameraScreenActivity activity = target;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Cleared before the fields are nulled, so the instance already counts as unbound from
            // this point on.
            target = null;
            activity.mTextureView = null;
            activity.ivCapture = null;
            activity.iv_toggle_camera = null;
            activity.iv_Flash = null;
            activity.rlMain = null;
            activity.progressBar = null;
            activity.rlCapturePickImage = null;

            // Removing each listener drops the anonymous listener's reference to the activity,
            // which would otherwise stay reachable through the view.
            captureView.setOnClickListener(null);
            captureView = null;

            toggleCameraView.setOnClickListener(null);
            toggleCameraView = null;

            flashView.setOnClickListener(null);
            flashView = null;

            galleryView.setOnClickListener(null);
            galleryView = null;
        }
    }
}
