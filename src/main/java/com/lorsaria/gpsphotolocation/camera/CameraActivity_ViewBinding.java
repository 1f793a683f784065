/*
 * Connects the views of a CameraActivity layout to the activity's fields and sends clicks on eight
 * of them to the activity's onClick, then reverses both in unbind. The constructor looks up every
 * id under the given root view, and a required lookup throws if a view is missing or has the wrong
 * type, so a layout without one of these ids fails at binding time. Views that get a click
 * listener are also kept in private fields. unbind nulls the activity's fields first and still
 * needs those views to detach their listeners. Each instance binds once and can be unbound at most
 * once.
 */
package com.lorsaria.gpsphotolocation.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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
 * Implements Unbinder so the owner can release every binding made here with a single unbind call.
 */
public class CameraActivity_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind. unbind uses it both as the activity whose fields it
     * clears and as the flag that the bindings are still live.
     */
    private CameraActivity target;

    /**
     * Plain View references to the eight clickable views. They are held apart from the typed
     * activity fields so their listeners can still be removed after those fields are nulled.
     */
    private View ivCaptureView;
    private View ivToggleCameraView;
    private View ivFlashView;
    private View tvRecaptureView;
    private View tvSaveView;
    private View ivSettingsView;
    private View rlRotateView;
    private View tvNextView;

    /**
     * Fills target's fields from views found under source. For each clickable view, one plain-View
     * lookup gives a single reference that is cast for the field, stored here and given a
     * listener. A missing id throws midway, and the fields already assigned stay set.
     */
    public CameraActivity_ViewBinding(final CameraActivity target, View source) {
        this.target = target;

        // The description string is only used in the exception message when the lookup fails.
        target.mTextureView = Utils.findRequiredViewAsType(source, R.id.texture, "field 'mTextureView'", AutoFitTextureView.class);
        // Two steps: find the view as a plain View, then castView checks that it is an
        // AppCompatImageView before it is assigned to ivCapture.
        View view = Utils.findRequiredView(source, R.id.ivCapture, "field 'ivCapture' and method 'onClick'");
        target.ivCapture = Utils.castView(view, R.id.ivCapture, "field 'ivCapture'", AppCompatImageView.class);
        ivCaptureView = view;
        // The debouncing listener drops clicks that follow one another too quickly, so a rapid
        // double tap reaches the activity only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every bound click goes to the same onClick with the clicked view, so the
                // activity has to tell the sources apart from v.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_toggle_camera, "field 'iv_toggle_camera' and method 'onClick'");
        target.iv_toggle_camera = Utils.castView(view, R.id.iv_toggle_camera, "field 'iv_toggle_camera'", AppCompatImageView.class);
        ivToggleCameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_Flash, "field 'iv_Flash' and method 'onClick'");
        target.iv_Flash = Utils.castView(view, R.id.iv_Flash, "field 'iv_Flash'", AppCompatImageView.class);
        ivFlashView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views bound from here on without a listener need only one typed lookup and are not kept
        // in this class.
        target.rlMain = Utils.findRequiredViewAsType(source, R.id.rlMain, "field 'rlMain'", RelativeLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", MKLoader.class);
        target.ivFinalPreview = Utils.findRequiredViewAsType(source, R.id.ivFinalPreview, "field 'ivFinalPreview'", AppCompatImageView.class);
        view = Utils.findRequiredView(source, R.id.tvRecapture, "field 'tvRecapture' and method 'onClick'");
        target.tvRecapture = Utils.castView(view, R.id.tvRecapture, "field 'tvRecapture'", AppCompatTextView.class);
        tvRecaptureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvSave, "field 'tvSave' and method 'onClick'");
        target.tvSave = Utils.castView(view, R.id.tvSave, "field 'tvSave'", AppCompatTextView.class);
        tvSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvCurrentAdd = Utils.findRequiredViewAsType(source, R.id.tvCurrentAdd, "field 'tvCurrentAdd'", AppCompatTextView.class);
        target.tvCurrentTimeStamp = Utils.findRequiredViewAsType(source, R.id.tvCurrentTimeStamp, "field 'tvCurrentTimeStamp'", AppCompatTextView.class);
        target.ivWeather = Utils.findRequiredViewAsType(source, R.id.ivWeather, "field 'ivWeather'", AppCompatImageView.class);
        target.tvWeather = Utils.findRequiredViewAsType(source, R.id.tvWeather, "field 'tvWeather'", AppCompatTextView.class);
        target.tvTemp = Utils.findRequiredViewAsType(source, R.id.tvTemp, "field 'tvTemp'", AppCompatTextView.class);
        target.llLocationData = Utils.findRequiredViewAsType(source, R.id.llLocationData, "field 'llLocationData'", LinearLayout.class);
        target.rlSaveImageAndData = Utils.findRequiredViewAsType(source, R.id.rlSaveImageAndData, "field 'rlSaveImageAndData'", RelativeLayout.class);
        target.llSaveView = Utils.findRequiredViewAsType(source, R.id.llSaveView, "field 'llSaveView'", LinearLayout.class);
        target.rlCapturePickImage = Utils.findRequiredViewAsType(source, R.id.rlCapturePickImage, "field 'rlCapturePickImage'", RelativeLayout.class);
        target.rlFlash_Camera_Toggle = Utils.findRequiredViewAsType(source, R.id.rlFlash_Camera_Toggle, "field 'rlFlash_Camera_Toggle'", RelativeLayout.class);
        target.cvMap = Utils.findRequiredViewAsType(source, R.id.cvMap, "field 'cvMap'", CardView.class);
        target.iv_DisplayImage = Utils.findRequiredViewAsType(source, R.id.iv_DisplayImage, "field 'iv_DisplayImage'", ImageView.class);
        target.llAddress = Utils.findRequiredViewAsType(source, R.id.llAddress, "field 'llAddress'", LinearLayout.class);
        target.tvDisplayLat = Utils.findRequiredViewAsType(source, R.id.tvDisplayLat, "field 'tvDisplayLat'", AppCompatTextView.class);
        target.tvDisplayLng = Utils.findRequiredViewAsType(source, R.id.tvDisplayLng, "field 'tvDisplayLng'", AppCompatTextView.class);
        target.tvDisplayLatDMS = Utils.findRequiredViewAsType(source, R.id.tvDisplayLatDMS, "field 'tvDisplayLatDMS'", AppCompatTextView.class);
        target.tvDisplayLngDMS = Utils.findRequiredViewAsType(source, R.id.tvDisplayLngDMS, "field 'tvDisplayLngDMS'", AppCompatTextView.class);
        target.llLatLngDms = Utils.findRequiredViewAsType(source, R.id.llLatLngDms, "field 'llLatLngDms'", LinearLayout.class);
        target.llWeather = Utils.findRequiredViewAsType(source, R.id.llWeather, "field 'llWeather'", LinearLayout.class);
        target.coordinateLayout = Utils.findRequiredViewAsType(source, R.id.coordinateLayout, "field 'coordinateLayout'", CoordinatorLayout.class);
        view = Utils.findRequiredView(source, R.id.ivSettings, "field 'ivSettings' and method 'onClick'");
        target.ivSettings = Utils.castView(view, R.id.ivSettings, "field 'ivSettings'", AppCompatImageView.class);
        ivSettingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlRotate, "field 'rlRotate' and method 'onClick'");
        target.rlRotate = Utils.castView(view, R.id.rlRotate, "field 'rlRotate'", RelativeLayout.class);
        rlRotateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'onClick'");
        target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", AppCompatTextView.class);
        tvNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The final lookup; like the other layout-only views it gets no listener.
        target.rlRotateAndNext = Utils.findRequiredViewAsType(source, R.id.rlRotateAndNext, "field 'rlRotateAndNext'", RelativeLayout.class);
    }

    /**
     * Clears everything the constructor set: it nulls the activity's view fields, then detaches
     * and drops the eight listeners.
     */
    @Override
    public void unbind() {
        CameraActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else, so the once-only check above holds even if a later step
        // throws.
        this.target = null;

        // Nulling these lets the views be collected once the layout is gone, even if the activity
        // object itself lives on.
        target.mTextureView = null;
        target.ivCapture = null;
        target.iv_toggle_camera = null;
        target.iv_Flash = null;
        target.rlMain = null;
        target.progressBar = null;
        target.ivFinalPreview = null;
        target.tvRecapture = null;
        target.tvSave = null;
        target.tvCurrentAdd = null;
        target.tvCurrentTimeStamp = null;
        target.ivWeather = null;
        target.tvWeather = null;
        target.tvTemp = null;
        target.llLocationData = null;
        target.rlSaveImageAndData = null;
        target.llSaveView = null;
        target.rlCapturePickImage = null;
        target.rlFlash_Camera_Toggle = null;
        target.cvMap = null;
        target.iv_DisplayImage = null;
        target.llAddress = null;
        target.tvDisplayLat = null;
        target.tvDisplayLng = null;
        target.tvDisplayLatDMS = null;
        target.tvDisplayLngDMS = null;
        target.llLatLngDms = null;
        target.llWeather = null;
        target.coordinateLayout = null;
        target.ivSettings = null;
        target.rlRotate = null;
        target.tvNext = null;
        target.rlRotateAndNext = null;

        // Each anonymous listener captures the final target parameter. A view that outlives this
        // binding would keep the activity reachable until its listener is removed here.
        ivCaptureView.setOnClickListener(null);
        ivCaptureView = null;
        ivToggleCameraView.setOnClickListener(null);
        ivToggleCameraView = null;
        ivFlashView.setOnClickListener(null);
        ivFlashView = null;
        tvRecaptureView.setOnClickListener(null);
        tvRecaptureView = null;
        tvSaveView.setOnClickListener(null);
        tvSaveView = null;
        ivSettingsView.setOnClickListener(null);
        ivSettingsView = null;
        rlRotateView.setOnClickListener(null);
        rlRotateView = null;
        tvNextView.setOnClickListener(null);
        tvNextView = null;
    }
}
