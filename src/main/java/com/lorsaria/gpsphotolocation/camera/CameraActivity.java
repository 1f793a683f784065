/*
 * Runs a camera screen that previews the camera, captures a photo, lets the user rotate it, and
 * then saves it together with a panel of map, address, coordinates and weather before opening a
 * share screen. At start-up the activity creates the camera controller, requests the map, reads a
 * GPS fix and resolves the address on a background thread; that result fills the text views,
 * triggers the weather request and places the map marker. Capture then moves through onPhotoSaved,
 * ProcessCapturedImageTask, a rotate/next step and a save step, where SaveImageTask renders the
 * rlSaveImageAndData layout into the final file. The steps share latitude and longitude, where 0.0
 * means no fix yet, as well as previewBitmap, captureDone and returningFromSettings.
 */
package com.lorsaria.gpsphotolocation.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorsaria.gpsphotolocation.R;
import com.lorsaria.gpsphotolocation.activities.AppSettingsActivity;
import com.lorsaria.gpsphotolocation.activities.BaseActivity;
import com.lorsaria.gpsphotolocation.activities.FinalShareImageActivity;
import com.lorsaria.gpsphotolocation.datalayers.GpsTracker;
import com.lorsaria.gpsphotolocation.datalayers.storage.AppPref;
import com.lorsaria.gpsphotolocation.utils.view.AutoFitTextureView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.kwabenaberko.openweathermaplib.implementation.OpenWeatherMapHelper;
import com.kwabenaberko.openweathermaplib.models.currentweather.CurrentWeather;
import com.tuyenmonkey.mkloader.MKLoader;
import com.telriro.premiumhelper.PremiumHelper;

import app.camera.CameraController;
import app.camera.CameraControllerFactory;
import app.camera.CameraHost;
import app.camera.FlashMode;

import app.camera.util.DateFormatter;
import util.MapHelper;
import app.camera.util.PhotoFileUtils;
import app.camera.util.PhotoUtils;

import image.ImageRequests;

import kotlinx.coroutines.Job;

import timber.log.Timber;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class CameraActivity extends BaseActivity implements OnMapReadyCallback, CameraHost {

    private static final String TAG = "CameraActivity";
    @BindView(R.id.texture)
    AutoFitTextureView mTextureView;
    @BindView(R.id.iv_Flash)
    AppCompatImageView iv_Flash;
    @BindView(R.id.iv_toggle_camera)
    AppCompatImageView iv_toggle_camera;
    @BindView(R.id.ivCapture)
    AppCompatImageView ivCapture;
    @BindView(R.id.ivFinalPreview)
    AppCompatImageView ivFinalPreview;
    @BindView(R.id.ivSettings)
    AppCompatImageView ivSettings;
    @BindView(R.id.tvRecapture)
    AppCompatTextView tvRecapture;
    @BindView(R.id.tvSave)
    AppCompatTextView tvSave;
    @BindView(R.id.tvCurrentAdd)
    AppCompatTextView tvCurrentAdd;
    @BindView(R.id.tvCurrentTimeStamp)
    AppCompatTextView tvCurrentTimeStamp;
    @BindView(R.id.rlMain)
    RelativeLayout rlMain;
    @BindView(R.id.rlCapturePickImage)
    RelativeLayout rlCapturePickImage;
    @BindView(R.id.rlFlash_Camera_Toggle)
    RelativeLayout rlFlash_Camera_Toggle;
    @BindView(R.id.progressBar)
    MKLoader progressBar;
    @BindView(R.id.rlSaveImageAndData)
    RelativeLayout rlSaveImageAndData;
    @BindView(R.id.iv_DisplayImage)
    ImageView iv_DisplayImage;
    @BindView(R.id.llSaveView)
    LinearLayout llSaveView;
    @BindView(R.id.rlRotateAndNext)
    RelativeLayout rlRotateAndNext;
    @BindView(R.id.rlRotate)
    RelativeLayout rlRotate;
    @BindView(R.id.cvMap)
    CardView cvMap;
    @BindView(R.id.tvNext)
    AppCompatTextView tvNext;
    @BindView(R.id.coordinateLayout)
    CoordinatorLayout coordinateLayout;
    @BindView(R.id.tvWeather)
    AppCompatTextView tvWeather;
    @BindView(R.id.tvTemp)
    AppCompatTextView tvTemp;
    @BindView(R.id.ivWeather)
    AppCompatImageView ivWeather;
    @BindView(R.id.llWeather)
    LinearLayout llWeather;
    @BindView(R.id.llLocationData)
    LinearLayout llLocationData;
    @BindView(R.id.tvDisplayLat)
    AppCompatTextView tvDisplayLat;
    @BindView(R.id.tvDisplayLng)
    AppCompatTextView tvDisplayLng;
    @BindView(R.id.tvDisplayLatDMS)
    AppCompatTextView tvDisplayLatDMS;
    @BindView(R.id.tvDisplayLngDMS)
    AppCompatTextView tvDisplayLngDMS;
    @BindView(R.id.llLatLngDms)
    LinearLayout llLatLngDms;
    @BindView(R.id.llAddress)
    LinearLayout llAddress;
    /**
     * Stays null until onMapReady delivers the map, so loadMapAsync only requests a map while this
     * is still null.
     */
    public GoogleMap googleMap;
    /**
     * Holds only the most recently started task, and that one is the only task onDestroy cancels.
     */
    AsyncTask currentTask;
    private GpsTracker gpsTracker;
    /**
     * onCreate sets its API key and metric units, so it must not be used before onCreate runs.
     */
    OpenWeatherMapHelper weatherHelper = new OpenWeatherMapHelper();
    private AppPref appPref;
    CameraController cameraController;
    /**
     * A value of 0.0 means no fix has been read yet. The retry runnable and onResume retry only
     * when both values are 0.0, but showMapLocation gives up when either one is 0.0.
     */
    double latitude = 0.0, longitude = 0.0;
    /**
     * SaveImageTask writes this on a background thread and reads it back in onPostExecute and
     * openShareScreen.
     */
    private File photoFile;
    /**
     * Set only by applySelectedPosition; when false, showMapLocation and onMapReady never draw a
     * marker.
     */
    private boolean mapEnabled;
    /**
     * The pending marker job from MapHelper; it is cancelled before a new one starts and again in
     * onPause, so only the latest request can call showPreviewImage.
     */
    private Job mapLocationTask;
    private Handler handler = new Handler();
    private Runnable locationRetryRunnable;
    /**
     * Set by openSettings and cleared in onResume, which then re-applies the layout chosen in
     * settings.
     */
    private boolean returningFromSettings;
    /**
     * Decoded from the saved capture and replaced by rotatePreview on each turn; recycleBitmap
     * frees it when the preview is dropped.
     */
    private Bitmap previewBitmap;
    /**
     * Set when Next is tapped and never cleared here; showPreviewImage re-shows the save view only
     * after this is set.
     */
    private boolean captureDone;

    /**
     * With more than one pointer, only ACTION_MOVE events reach the controller as zoom. With one
     * pointer, only ACTION_UP is forwarded to onTouch. Returning true consumes every event. This
     * listener is attached only on the startCamera path where the texture was not yet available.
     */
    private final View.OnTouchListener touchListener = (view, motionEvent) -> {
        int action = motionEvent.getAction();
        if (motionEvent.getPointerCount() > 1) {
            if (action == MotionEvent.ACTION_MOVE) {
                cameraController.onZoom(motionEvent);
            }
        } else {
            if (action == MotionEvent.ACTION_UP) {
                cameraController.onTouch(motionEvent);
            }
        }
        return true;
    };

    /**
     * Attached when startCamera finds the texture unavailable. Once the surface appears,
     * startCamera runs again and this time takes the branch that opens the camera.
     */
    private final TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int w, int h) {
            startCamera();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int w, int h) {
            cameraController.onSurfaceChanged(w, h);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            // Returning true lets the TextureView release the SurfaceTexture itself once it is
            // destroyed.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    };

    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_camera;
    }

    @Override
    public SurfaceTexture getPreviewTexture() {
        // Returns null while the view is unbound, so the controller has to handle a missing
        // texture.
        if (mTextureView == null) {
            return null;
        }
        return mTextureView.getSurfaceTexture();
    }

    public void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public File getOutputDirectory() {

        // The result of mkdirs is only logged, and the directory is returned even if it could not
        // be created.
        File dir = PhotoFileUtils.getTempImageDir(this);
        if (!dir.exists()) {
            boolean isDirectoryCreated = dir.mkdirs();
            Log.i(TAG, "Directory is created? " + isDirectoryCreated);
        }
        return dir;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onPhotoSaved(File file) {
        // Decodes the full file on the calling thread; if decoding yields null,
        // processCapturedBitmap returns without doing anything.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        processCapturedBitmap(bitmap);
        // Close Camera view as soon as the photo is captured.
        cameraController.release();
        ivCapture.setEnabled(false);
    }

    /**
     * Reads one fix from a new GpsTracker, then resolves the address on a new thread because
     * Geocoder blocks. The UI updates are posted back with runOnUiThread. This runs from onCreate,
     * the delayed retry, onResume and onActivityResult, and each call creates a new tracker and
     * thread.
     */
    public void startLocationTracking() {
        gpsTracker = new GpsTracker(this);

        if (gpsTracker.canGetLocation()) {
            this.latitude = gpsTracker.getLatitude();
            this.longitude = gpsTracker.getLongitude();

            new Thread() {
                @Override
                public void run() {
                    String resolvedAddress = reverseGeocode(latitude, longitude);
                    runOnUiThread(() -> updateAddressUi(resolvedAddress));
                }

                private void updateAddressUi(String resolvedAddress) {
                    // The marker is attempted whatever the address result is; everything else
                    // below needs a non-empty address.
                    showMapLocation();
                    // reverseGeocode returns the not-found string on failure, so this branch still
                    // runs in that case. Only a null address line gives an empty string here.
                    if (!resolvedAddress.isEmpty()) {
                        if (!isFinishing()) {
                            if (tvCurrentAdd != null)
                                tvCurrentAdd.setText(resolvedAddress);
                            // Display location info
                            if (tvCurrentTimeStamp != null) {
                                tvCurrentTimeStamp.setText(DateFormatter.formatDate(System.currentTimeMillis()));
                            }
                            setCoordinateTexts(latitude, longitude);
                            loadWeather(latitude, longitude);
                            // Turns on the drawing caches of the save layout and map card, so they
                            // can later be drawn into the saved image.
                            prepareSaveLayout();
                        }
                    } else {
                        onEmptyAddressHook();
                    }
                }
            }.start();
        } else {
            gpsTracker.showSettingsAlert();
        }
    }

    private void prepareSaveLayout() {
        if (!isFinishing()) {
            if (rlSaveImageAndData != null) {
                rlSaveImageAndData.setDrawingCacheEnabled(true);
            }
            if (cvMap != null) {
                cvMap.setDrawingCacheEnabled(true);
            }
            if (llLocationData != null) {
                llLocationData.setVisibility(View.VISIBLE);
            }
        }
    }

    private void onEmptyAddressHook() {
        // Nothing to do when no address was found.
    }

    private String reverseGeocode(double lat, double lng) {
        // The not-found text is the default. Any exception keeps it, for example
        // IndexOutOfBoundsException when get(0) is called on an empty result list.
        String resolvedAddress = getString(R.string.addressnotfound);
        Geocoder geocoder = new Geocoder(CameraActivity.this, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
            resolvedAddress = addresses.get(0).getAddressLine(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null address line becomes "", which makes the caller skip the UI update.
        return resolvedAddress == null ? "" : resolvedAddress;
    }

    // Start Camera Preview
    private void startCamera() {
        // The controller is created lazily only if onCreate has not already made it; onResume is
        // called on it on every call here.
        if (cameraController == null) {
            cameraController = CameraControllerFactory.create(this);
        }

        cameraController.onResume();
        if (mTextureView.isAvailable()) {
            // When the surface already exists, the camera opens straight away at the view's
            // current size. Otherwise the surfaceListener repeats this method later.
            cameraController.openCamera(mTextureView.getWidth(), mTextureView.getHeight());
        } else {
            mTextureView.setSurfaceTextureListener(surfaceListener);
            mTextureView.setOnTouchListener(touchListener);
        }
        // Re-enables the capture button that capturePhoto and ProcessCapturedImageTask disabled.
        setControlsEnabled(true);
    }

    @Override
    public void setPreviewTransform(Matrix transform) {

        // setTransform is a view call and must run on the UI thread, so it is posted there
        // whichever thread the controller calls from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTextureView.setTransform(transform);
            }
        });

    }

    @Override
    public void onFlashModeChanged(FlashMode flashMode) {
        if (flashMode == FlashMode.ALWAYS) {
            iv_Flash.setImageResource(R.drawable.ic_flash_on_white_24dp);
        } else if (flashMode == FlashMode.AUTOMATIC) {
            iv_Flash.setImageResource(R.drawable.ic_flash_auto_white_24dp);
        } else {
            iv_Flash.setImageResource(R.drawable.ic_flash_off_white_24dp);
        }
    }

    @Override
    public void setFlashSupported(boolean supported) {
        if (supported) {
            iv_Flash.setVisibility(View.VISIBLE);
        } else {
            iv_Flash.setVisibility(View.GONE);
        }
    }

    // Capture Image
    private void capturePhoto() {
        cameraController.takePicture();
        // Disabled so a second takePicture cannot start before the first result arrives;
        // startCamera enables it again.
        ivCapture.setEnabled(false);
    }

    private void showSaveView() {
        rlCapturePickImage.setVisibility(View.GONE);
        ivFinalPreview.setVisibility(View.VISIBLE);
        rlFlash_Camera_Toggle.setVisibility(View.GONE);
        llSaveView.setVisibility(View.VISIBLE);
        mTextureView.setVisibility(View.GONE);
        // Clears the not-found placeholder so it does not appear in the save view.
        if (tvCurrentAdd.getText().toString().equals(getString(R.string.addressnotfound))) {
            tvCurrentAdd.setText("");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Restarts map loading and tracking only when the result has request code 12 and location
        // services are now on.
        if (requestCode == 12 && PhotoUtils.isLocationEnabled(this)) {
            loadMapAsync();
            startLocationTracking();
        }
    }

    @OnClick({R.id.iv_Flash, R.id.iv_toggle_camera, R.id.ivSettings,
            R.id.ivCapture, R.id.tvSave, R.id.tvRecapture, R.id.rlRotate, R.id.tvNext})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_Flash:
                try {
                    cameraController.toggleFlash(iv_Flash);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_toggle_camera:
                cameraController.switchCamera();
                break;
            case R.id.ivSettings:
                openSettings();
                break;
            case R.id.ivCapture:
                capturePhoto();
                break;
            case R.id.rlRotate:
                rotatePreview();
                break;
            case R.id.tvNext:
                // Next leaves the rotate step for the save step; captureDone lets a later map
                // snapshot show the save view again.
                captureDone = true;
                rlRotateAndNext.setVisibility(View.GONE);
                llLocationData.setVisibility(View.VISIBLE);
                ivSettings.setVisibility(View.VISIBLE);
                showSaveView();
                break;
            case R.id.tvSave:
                startSaving();
                break;
            case R.id.tvRecapture:
                // Recapture drops the cached files and restarts the live camera.
                resetCaptureView(true);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // A visible rotate/next bar means a photo is waiting for confirmation. Back then returns
        // to the live camera and frees the preview bitmap instead of leaving the screen.
        if (rlRotateAndNext.getVisibility() == View.VISIBLE) {
            setControlsEnabled(true);
            startCamera();
            ivFinalPreview.setVisibility(View.GONE);
            recycleBitmap();
            mTextureView.setVisibility(View.VISIBLE);
            rlRotateAndNext.setVisibility(View.GONE);
            rlCapturePickImage.setVisibility(View.VISIBLE);
            llLocationData.setVisibility(View.VISIBLE);
            rlFlash_Camera_Toggle.setVisibility(View.VISIBLE);
            ivSettings.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
            // Runs after super.onBackPressed, so cached photos are cleared as the screen is being
            // left.
            PhotoUtils.clearCache();
        }

    }

    private void resetCaptureView(boolean startCamera) {
        // Clears cached files before the views change. openShareScreen passes false, so the camera
        // is not restarted while the screen is being left, and onResume restarts it on return.
        PhotoUtils.clearCache();

        rlFlash_Camera_Toggle.setVisibility(View.VISIBLE);
        rlCapturePickImage.setVisibility(View.VISIBLE);
        ivFinalPreview.setVisibility(View.GONE);
        llSaveView.setVisibility(View.GONE);

        if (startCamera) {
            startCamera();
        }

        mTextureView.setVisibility(View.VISIBLE);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // EdgeToEdge is enabled before super.onCreate so the window is set up before the layout is
        // inflated.
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        PhotoUtils.applyWindowInsets(this, null, null);
        appPref = AppPref.getInstance(this);
        // Created here so that onResume's startCamera finds an existing controller and does not
        // create a second one.
        cameraController = CameraControllerFactory.create(this);
        setControlsEnabled(true);

        // The key comes from the remote config's key entry; the string resource is the fallback key.
        String apiKey = PremiumHelper.getInstance().getConfiguration().get("weather_api_key", getString(R.string.OPEN_WEATHER_MAP_API_KEY));
        weatherHelper.setApiKey(apiKey);
        weatherHelper.setUnits("metric");
        loadMapAsync();
        startLocationTracking();
        applySelectedPosition();

        // Runs once, 2500 ms after creation, and retries map and tracking only if no fix has
        // arrived. onDestroy removes it.
        locationRetryRunnable = new Runnable() {
            @Override
            public void run() {
                if (latitude == 0.0 && longitude == 0.0) {
                    loadMapAsync();
                    startLocationTracking();
                }
            }
        };
        handler.postDelayed(locationRetryRunnable, 2500);
    }

    /**
     * Reads the stored layout code, defaulting to "MAW". Each case sets mapEnabled and shows its
     * own views. An unknown code leaves every info view hidden and keeps the previous mapEnabled
     * value.
     */
    private void applySelectedPosition() {
        hideAllInfoViews();
        String selectedPosition = appPref.getValue(getString(R.string.selected_position), "MAW");
        switch (selectedPosition) {
            case "MAW":
                mapEnabled = true;
                showMapAddressWeather();
                break;
            case "MA":
                mapEnabled = true;
                showMapAddressOnly();
                break;
            case "MW":
                mapEnabled = true;
                showMapAndWeather();
                break;
            case "AW":
                mapEnabled = false;
                showAddressAndWeather();
                break;
            case "MLW":
                mapEnabled = true;
                showMapLatLngWeather();
                break;
            case "L":
                mapEnabled = false;
                showLatLngDms();
                break;
            case "A":
                mapEnabled = false;
                showAddressOnly();
                break;
        }
    }

    /**
     * Resets all four panels first, because the address-only and coordinates-only cases make one
     * panel visible and rely on the others already being hidden.
     */
    private void hideAllInfoViews() {
        cvMap.setVisibility(View.GONE);
        llAddress.setVisibility(View.GONE);
        llWeather.setVisibility(View.GONE);
        llLatLngDms.setVisibility(View.GONE);
    }

    private void showAddressOnly() {
        llAddress.setVisibility(View.VISIBLE);
    }

    private void showAddressAndWeather() {
        llAddress.setVisibility(View.VISIBLE);
        llWeather.setVisibility(View.VISIBLE);
        cvMap.setVisibility(View.GONE);
    }

    private void showMapLatLngWeather() {
        cvMap.setVisibility(View.VISIBLE);
        llLatLngDms.setVisibility(View.VISIBLE);
        llWeather.setVisibility(View.VISIBLE);
        llAddress.setVisibility(View.GONE);
    }

    private void showMapAddressWeather() {
        cvMap.setVisibility(View.VISIBLE);
        llAddress.setVisibility(View.VISIBLE);
        llWeather.setVisibility(View.VISIBLE);
        llLatLngDms.setVisibility(View.GONE);
    }

    private void showMapAddressOnly() {
        cvMap.setVisibility(View.VISIBLE);
        llAddress.setVisibility(View.VISIBLE);
        llWeather.setVisibility(View.GONE);
        llLatLngDms.setVisibility(View.GONE);
    }

    private void showMapAndWeather() {
        cvMap.setVisibility(View.VISIBLE);
        llWeather.setVisibility(View.VISIBLE);
        llLatLngDms.setVisibility(View.GONE);
        llAddress.setVisibility(View.GONE);
    }

    private void showLatLngDms() {
        llLatLngDms.setVisibility(View.VISIBLE);
    }

    private void setCoordinateTexts(double latitude, double longitude) {
        // Only the decimal views are null-checked; the DMS views are assumed to be bound whenever
        // these are.
        if (tvDisplayLat != null && tvDisplayLng != null) {
            String lat = Location.convert(latitude, Location.FORMAT_DEGREES);
            String lng = Location.convert(longitude, Location.FORMAT_DEGREES);
            tvDisplayLat.setText(lat);
            tvDisplayLng.setText(lng);

            String latDms = PhotoUtils.convertDecimalToDms(String.valueOf(latitude));
            String lngDms = PhotoUtils.convertDecimalToDms(String.valueOf(longitude));

            // Only strictly positive values get N or E, so a latitude of exactly 0.0 is labelled
            // S. For example, -33.86 also gives S and 151.2 gives E.
            String latRef = latitude > 0 ? "N" : "S";
            String lngRef = longitude > 0 ? "E" : "W";

            tvDisplayLatDMS.setText(latDms + " " + latRef);
            tvDisplayLngDMS.setText(lngDms + " " + lngRef);
        }
    }

    private void loadWeather(double latitude, double longitude) {
        // The request is asynchronous. On success it uses the first weather entry, and on failure
        // it only logs.
        weatherHelper.getCurrentWeatherByGeoCoordinates(latitude, longitude, new OpenWeatherMapHelper.CurrentWeatherCallback() {
            @Override
            public void onSuccess(CurrentWeather currentWeather) {
                if (tvWeather != null) {
                    tvWeather.setText(currentWeather.getWeatherArray().get(0).getDescription());
                    double temperature = currentWeather.getMain().getTemp();
                    // Math.round returns a long that is stored as a double, so 21.4 becomes 21 and
                    // is displayed as "21.0 °C".
                    double roundOff = Math.round(temperature);
                    if (tvTemp != null) {
                        tvTemp.setText(String.valueOf(roundOff) + " °C");
                    }

                    String weatherIcon = currentWeather.getWeatherArray().get(0).getIcon().replace("\"", "").replace("\"", "");
                    // The icon code with quotes removed is looked up as a drawable named "ic_"
                    // plus that code; getIdentifier returns 0 when no such drawable exists.
                    int resourceId = getResources().getIdentifier("ic_" + weatherIcon, "drawable", getPackageName());
                    ivWeather.setImageResource(resourceId);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                Timber.e(throwable);
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap mMap) {
        // The map is stored even when no marker is drawn, so a later showMapLocation can use it.
        googleMap = mMap;
        // A marker is drawn only when the layout uses the map and either fine or coarse location
        // permission is granted.
        if (mapEnabled && googleMap != null && (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            showMapLocation();
        }
    }

    // Image Processing
    /**
     * <p>
     * Async Task to process the image before setting to the preview
     */
    private class ProcessCapturedImageTask extends AsyncTask<Bitmap, Void, Void> {
        /**
         * Starts as "" and is written on the background thread; onPostExecute reads it after the
         * work finishes.
         */
        String savedPath = "";

        @Override
        protected void onPreExecute() {
            // Shows the loader and locks the camera controls for the duration of the save.
            super.onPreExecute();
            showProgress();
            setControlsEnabled(false);
        }

        @Override
        protected Void doInBackground(Bitmap... bitmaps) {
            // Back-camera frames are saved as they are. Front-camera frames are mirrored
            // horizontally first, and if that path throws, the unmirrored frame is saved instead.
            // Each path then passes the file through fixImageRotation, whose returned path
            // replaces the first.
            if (cameraController.isBackCamera()) {
                savedPath = PhotoUtils.saveBitmap(bitmaps[0], String.valueOf(System.currentTimeMillis()));
                savedPath = PhotoFileUtils.fixImageRotation(CameraActivity.this, savedPath);
            } else {
                try {
                    savedPath = saveBitmapToStorage(bitmaps[0]);
                    savedPath = PhotoFileUtils.fixImageRotation(CameraActivity.this, savedPath);
                } catch (Exception e) {
                    savedPath = PhotoUtils.saveBitmap(bitmaps[0], String.valueOf(System.currentTimeMillis()));
                    savedPath = PhotoFileUtils.fixImageRotation(CameraActivity.this, savedPath);
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // Skips all UI work when the activity is closing, because the task can finish
                // after the user has left.
                if (isFinishing()) return;
                hideProgress();
                if (savedPath != null) {
                    ivFinalPreview.setVisibility(View.VISIBLE);
                    ImageRequests.with(CameraActivity.this)
                            .load(savedPath)
                            .into(ivFinalPreview);
                    recycleBitmap();
                    // The preview is decoded again from the rotation-fixed file, so rotatePreview
                    // turns the image that was actually saved.
                    previewBitmap = BitmapFactory.decodeFile(savedPath);
                    mTextureView.setVisibility(View.GONE);
                    // Switches to the rotate/next step and hides the live camera controls, which
                    // onBackPressed restores.
                    rlRotateAndNext.setVisibility(View.VISIBLE);
                    rlCapturePickImage.setVisibility(View.GONE);
                    llLocationData.setVisibility(View.GONE);
                    rlFlash_Camera_Toggle.setVisibility(View.GONE);
                    ivSettings.setVisibility(View.GONE);
                } else {
                    showToastIf(getString(R.string.no_camera_preview_available_alert), true);
                }
            } catch (Exception e) {
                showToastIf(getString(R.string.something_wrong), true);
            }
        }

    }

    private void processCapturedBitmap(Bitmap bitmapImage) {
        if (bitmapImage == null) {
            return;
        }
        // Runs on the thread pool instead of AsyncTask's serial default, so it does not wait
        // behind other tasks.
        currentTask = new ProcessCapturedImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bitmapImage);
    }

    private String saveBitmapToStorage(Bitmap bitmapImage) {
        // Used only for the front camera, where the frame is mirrored before it is written.
        Bitmap flipped = PhotoUtils.flipHorizontal(bitmapImage);
        return PhotoUtils.saveBitmap(flipped, String.valueOf(System.currentTimeMillis()));
    }

    /**
     * <p>
     * Async Task to save the image with its location data and open the share screen
     */
    private class SaveImageTask extends AsyncTask<Void, Void, Void> {
        /**
         * Captured on the UI thread in onPreExecute, because views must not be read from the
         * background thread.
         */
        Bitmap drawingCache;

        @Override
        protected Void doInBackground(Void... voids) {
            // Writes the rendered layout together with the current coordinates, and photoFile
            // receives the result.
            photoFile = PhotoUtils.saveBitmapWithLocation(latitude, longitude, drawingCache, CameraActivity.this);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (isFinishing()) return;
            hideProgress();
            // The share screen opens only when a file with a non-empty path was produced;
            // otherwise only the loader is hidden.
            if (photoFile != null && !photoFile.getAbsolutePath().isEmpty()) {
                openShareScreen();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Enables the cache before reading it, so getDrawingCache renders the layout's current
            // state.
            rlSaveImageAndData.setDrawingCacheEnabled(true);
            drawingCache = rlSaveImageAndData.getDrawingCache();
            showProgress();
        }
    }

    private void startSaving() {
        currentTask = new SaveImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void openSettings() {
        // The flag makes onResume re-apply whatever layout is chosen in settings.
        returningFromSettings = true;
        Intent intent = new Intent(this, AppSettingsActivity.class);
        intent.putExtra(getString(R.string.shared_intent_id), getString(R.string.from_camera));
        startActivity(intent);
    }

    private void openShareScreen() {
        if (photoFile != null) {
            // Turning the cache off discards the rendered image, so the next save renders the
            // layout again.
            rlSaveImageAndData.setDrawingCacheEnabled(false);
            resetCaptureView(false);
            PhotoUtils.clearCache();
            Intent intent = new Intent(this, FinalShareImageActivity.class);
            if (photoFile != null && photoFile.getPath() != null) {
                try {
                    intent.putExtra("SAVE_IMAGE_FILE_PATH", photoFile.getPath());
                    startActivity(intent);
                } catch (Exception e) {
                    showToastIf(getString(R.string.something_wrong), true);
                }
            } else {
                showToastIf(getString(R.string.something_wrong), true);
            }
        }
    }

    private void setControlsEnabled(boolean enabled) {
        if (rlMain != null) {
            // rlMain serves as the sign that the bound views exist; the three buttons themselves
            // are not null-checked.
            iv_Flash.setEnabled(enabled);
            ivCapture.setEnabled(enabled);
            iv_toggle_camera.setEnabled(enabled);
        }
    }

    private void recycleBitmap() {
        if (previewBitmap != null && !previewBitmap.isRecycled()) {
            previewBitmap.recycle();
            // Nulling the field lets the isRecycled check above handle repeated calls.
            previewBitmap = null;
        }
    }

    private void rotatePreview() {
        // Each tap turns the stored bitmap a further 90 degrees and reloads the preview from it,
        // so four taps return it to the start.
        previewBitmap = PhotoUtils.rotateBitmap90(previewBitmap);
        ImageRequests.with(this)
                .load(previewBitmap)
                .into(ivFinalPreview);
    }

    private void loadMapAsync() {
        // Requests the map only once it is known to be missing; onMapReady receives the result
        // asynchronously.
        if (googleMap == null) {
            MapsInitializer.initialize(getApplicationContext());
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
        }
    }

    private void cancelMapMarker() {
        if (mapLocationTask != null) {
            mapLocationTask.cancel(null);
        }
    }

    private void showMapLocation() {
        // Returns early when the layout has no map, the map is not ready yet, or the activity is
        // closing.
        if (!mapEnabled || googleMap == null || isFinishing()) {
            return;
        }
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        // Map settings apply even without a fix, but no marker is placed while either coordinate
        // is 0.0.
        if (latitude == 0.0 || longitude == 0.0) {
            return;
        }
        if (llSaveView != null) {
            // The save view is hidden while the marker is drawn; showPreviewImage shows it again
            // once the map bitmap arrives.
            llSaveView.setVisibility(View.GONE);
        }
        // Cancels any earlier marker job, so a stale request cannot overwrite the latest preview.
        cancelMapMarker();
        mapLocationTask = MapHelper.addLocationMarker(
                this,
                googleMap,
                latitude,
                longitude,
                true,
                this::showPreviewImage,
                marker -> {
                });
    }

    private void showPreviewImage(Bitmap bitmap) {
        // A null bitmap from MapHelper is ignored and leaves the previous image in place.
        if (bitmap == null) {
            return;
        }
        if (iv_DisplayImage != null) {
            iv_DisplayImage.setImageBitmap(bitmap);
        }
        // The save view comes back only after Next has been tapped and while the capture controls
        // are hidden, so it does not appear over the live camera.
        if (captureDone && rlCapturePickImage != null && rlCapturePickImage.getVisibility() != View.VISIBLE) {
            if (llSaveView != null) {
                llSaveView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the marker job so it cannot deliver a bitmap while the screen is paused.
        cancelMapMarker();
        Log.d(TAG, "[onPause]");
        if (cameraController != null)
            cameraController.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        hideProgress();
        // The camera is restarted on every resume, and tracking is retried if no fix has been read
        // yet.
        startCamera();
        if (latitude == 0.0 && longitude == 0.0) {
            loadMapAsync();
            startLocationTracking();
        }
        // After a return from settings, the layout is re-applied and the marker redrawn, and the
        // cache is dropped so the next save renders the new layout.
        if (returningFromSettings) {
            returningFromSettings = false;
            applySelectedPosition();
            showMapLocation();
            rlSaveImageAndData.setDrawingCacheEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        hideProgress();
        if (cameraController != null) {
            cameraController.onDestroy();
        }
        // Cancels only the task held in currentTask; isFinishing checks guard the UI work of any
        // task that still completes.
        if (currentTask != null) {
            if (!currentTask.isCancelled()) {
                currentTask.cancel(true);
            }
        }
        if (handler != null) {
            // Removes the pending retry so it cannot start tracking after the activity is
            // destroyed.
            handler.removeCallbacks(locationRetryRunnable);
        }

        super.onDestroy();
    }
}
