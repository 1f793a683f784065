package com.lorsaria.gpsphotolocation.activities;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorsaria.gpsphotolocation.R;
import com.lorsaria.gpsphotolocation.camera.AdvanceCameraActivity;
import com.lorsaria.gpsphotolocation.datalayers.model.PassModel;
import com.lorsaria.gpsphotolocation.datalayers.storage.AppPref;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import listener.BitmapCallback;
import app.camera.util.AppState;
import app.camera.util.DateFormatter;
import util.MapHelper;
import app.camera.util.PhotoUtils;
import app.camera.util.PopupDialogs;

import kotlinx.coroutines.Job;

/**
 * Shows a chosen image with its location as a map, address or DMS text, and either saves the
 * composed layout or, for images arriving with AppState.fromAdvancedCameraKey, hands them on to
 * AdvanceCameraActivity. A latitude or longitude of exactly 0.0 is treated throughout as no
 * location.
 */
public class GalleryActivity extends BaseActivity implements OnMapReadyCallback {
    @BindView(R.id.tvSave)
    AppCompatTextView tvSave;
    @BindView(R.id.llSaveView)
    LinearLayout llSaveView;
    @BindView(R.id.tvCurrentTimeStamp)
    AppCompatTextView tvCurrentTimeStamp;
    @BindView(R.id.ivSettings)
    AppCompatImageView ivSettings;
    @BindView(R.id.iv_Add)
    AppCompatImageView ivAdd;
    @BindView(R.id.ivFinalPreview)
    AppCompatImageView ivFinalPreview;
    @BindView(R.id.cvMap)
    CardView cvMap;
    @BindView(R.id.iv_DisplayImage)
    ImageView iv_DisplayImage;
    @BindView(R.id.llWeather)
    LinearLayout llWeather;
    @BindView(R.id.llLatLngDms)
    LinearLayout llLatLngDms;
    @BindView(R.id.llAddress)
    LinearLayout llAddress;
    @BindView(R.id.llAddDms)
    RelativeLayout llAddDms;
    @BindView(R.id.tvForLatLngTap)
    AppCompatTextView tvForLatLngTap;
    @BindView(R.id.tvCurrentAdd)
    AppCompatTextView tvCurrentAdd;
    @BindView(R.id.tvDisplayLat)
    AppCompatTextView tvDisplayLat;
    @BindView(R.id.tvDisplayLng)
    AppCompatTextView tvDisplayLng;
    @BindView(R.id.tvDisplayLatDMS)
    AppCompatTextView tvDisplayLatDMS;
    @BindView(R.id.tvDisplayLngDMS)
    AppCompatTextView tvDisplayLngDMS;
    @BindView(R.id.cvProgress)
    CardView cvProgress;
    @BindView(R.id.ivImageFoeAdvancedCamera)
    AppCompatImageView ivImageFoeAdvancedCamera;
    @BindView(R.id.tvTapHere)
    AppCompatTextView tvTapHere;
    @BindView(R.id.rlGalleryViewForAdvancedCamera)
    RelativeLayout rlGalleryViewForAdvancedCamera;
    @BindView(R.id.llLocationData)
    LinearLayout llLocationData;
    @BindView(R.id.rlSaveImageAndData)
    RelativeLayout rlSaveImageAndData;

    @BindView(R.id.rlRotateAndNext)
    RelativeLayout rlRotateAndNext;

    private boolean returningFromSettings;
    private String imagePath;
    private boolean fromSharedImage;
    private Bitmap previewBitmap;
    private File savedFile;
    private GoogleMap googleMap;
    private double latitude = 0.0, longitude = 0.0;
    private String address = "";
    private boolean locationMissing;
    private boolean nextClicked;
    private String imageDate;
    private int day;
    private int month;
    private int year;
    private boolean imageSaved;
    private AsyncTask task;
    private Job mapTask;
    private boolean mapMode;
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
            datePicker.setSpinnersShown(true);
            datePicker.setCalendarViewShown(false);
            datePicker.setMaxDate(System.currentTimeMillis());
            year = selectedYear;
            // DatePicker months are zero-based, so this is stored one-based and setDateText
            // subtracts 1 again. Picking March gives selectedMonth = 2, month = 3, and
            // calendar.set(year, 2, day).
            month = selectedMonth + 1;
            day = selectedDay;
            setDateText(year, month, day);
        }
    };


    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_gallery;
    }

    /**
     * This method is used to set Set selected text date
     *
     * @param year  Receives the year in numeric format
     * @param month Receives the month in numeric format
     * @param day   Receives the day in numeric format
     */
    public void setDateText(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day);
        // Locale.US keeps English month abbreviations whatever the device language. Day 5 of month
        // 3 renders as "05 Mar" followed by the four-digit year.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        tvCurrentTimeStamp.setText(sdf.format(calendar.getTime()));
    }

    /**
     * This is an override method is the life cycle method of android
     *
     * @param requestCode Receives the integer value
     * @param resultCode  Receives the integer value
     * @param data        Receives the intent's value
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 90 is the code pickLocation passes to the location dialog; whatever the result,
            // picking is retried, and it shows the dialog again if location is still off.
            case 90:
                pickLocation();
                break;
            // 4 is the RecentLocationActivity request from pickLocation; a cancelled pick leaves
            // the current coordinates as they were.
            case 4:
                if (resultCode == RESULT_OK) {
                    handleIntentExtras(data);
                }
        }
    }

    /**
     * This is an override method of the android life cycle method
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * This method is used to initialize Activity elements
     *
     * @param savedInstanceState It contains bundle data
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        PhotoUtils.applyWindowInsets(this, null, null);
        // INVISIBLE rather than GONE keeps the block's layout space until Next reveals it.
        llLocationData.setVisibility(View.INVISIBLE);
        llWeather.setVisibility(View.GONE);
        // The image is loaded off the UI thread. Each UI step is posted back with runOnUiThread
        // and so runs after onCreate returns, by which time applyDisplayMode below has set
        // mapMode.
        task = new LoadIntentTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // The composed layout is captured as the saved image through its drawing cache.
        // shareSavedImage turns it off after a save, and SaveImageTask turns it back on.
        rlSaveImageAndData.setDrawingCacheEnabled(true);
        applyDisplayMode();
        rlRotateAndNext.setVisibility(View.VISIBLE);

        if (!PhotoUtils.isLocationEnabled(this)) {
            PopupDialogs.showLocationTestDialog(this, 12);
        }

    }

    /**
     * This method is called when activity has been terminated
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // task holds whichever task was started last, the load or a save, so only that one is
        // cancelled.
        if (task != null && !task.isCancelled()) {
            task.cancel(true);
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        // Markers are only drawn in the two map modes, and only when either location permission is
        // granted.
        if (mapMode) {
            if (googleMap != null) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    updateMap();
                }
            }

        }
    }

    /**
     * This method is useful when Activity paused state has been attached
     */
    @Override
    protected void onPause() {
        super.onPause();
        cancelMapTask();
    }

    /**
     * This method is useful when Activity resume state has been attached
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (returningFromSettings) {
            returningFromSettings = false;
            applyDisplayMode();
            if (mapMode) {
                updateMap();
            }
        }

        // shareSavedImage hides the save button before opening the share screen; this shows it
        // again when the user comes back.
        if (imageSaved) {
            llSaveView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This method is used to handle click events for Ui views
     *
     * @param view It receives the view
     */
    @OnClick({R.id.tvTapHere, R.id.llSaveView, R.id.tvCurrentTimeStamp, R.id.ivSettings, R.id.cvMap, R.id.tvForLatLngTap, R.id.rlRotate, R.id.tvNext})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.tvTapHere:
            case R.id.tvForLatLngTap:
            case R.id.cvMap:
                pickLocation();
                break;
            case R.id.ivSettings:
                openSettings();
                break;
            case R.id.rlRotate:
                rotateImage();
                break;
            case R.id.llSaveView:
                startSave();
                break;
            case R.id.tvNext:
                nextClicked = true;
                // Images arriving with AppState.fromAdvancedCameraKey switch to the
                // advanced-camera preview. The tap prompt appears only when the image had no EXIF
                // location, since one with a location has already been handed on.
                if (fromSharedImage) {
                    rlRotateAndNext.setVisibility(View.GONE);
                    rlGalleryViewForAdvancedCamera.setVisibility(View.VISIBLE);
                    if (previewBitmap != null) {
                        com.bumptech.glide.Glide.with(this).load(previewBitmap).into(ivImageFoeAdvancedCamera);
                    }
                    if (locationMissing) {
                        tvTapHere.setVisibility(View.VISIBLE);
                    } else {
                        tvTapHere.setVisibility(View.GONE);
                    }
                } else {
                    rlRotateAndNext.setVisibility(View.GONE);
                    llLocationData.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tvCurrentTimeStamp:
                pickDate();
                break;
            default:
                break;
        }
    }

    /**
     * This method is used to apply the gallery display mode saved in preferences
     */
    private void applyDisplayMode() {
        AppPref appPref = AppPref.getInstance(this);
        // Everything is hidden first so switching modes leaves none of the previous mode's views.
        // The default "GMA" is map with address. An unknown value leaves all views hidden and
        // mapMode unchanged.
        hideAllViews();
        String mode = appPref.getValue(getString(R.string.gallery_selected_position), "GMA");
        switch (mode) {
            case "GL":
                showLatLngDms();
                break;
            case "GA":
                showAddressOnly();
                break;
            case "GML":
                showMapWithDms();
                break;
            case "GMA":
                showMapWithAddress();
                break;
        }
    }

    /**
     * This method is used to hide all UI view in Activity
     */
    private void hideAllViews() {
        cvMap.setVisibility(View.GONE);
        llAddress.setVisibility(View.GONE);
        llWeather.setVisibility(View.GONE);
        llLatLngDms.setVisibility(View.GONE);
        tvForLatLngTap.setVisibility(View.GONE);

    }

    /**
     * This method is used to save image on sdcard with its related longitude and latitude
     */
    private void startSave() {
        task = new SaveImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * This method is used to show map with address
     */
    private void showMapWithAddress() {
        mapMode = true;
        cvMap.setVisibility(View.VISIBLE);
        llAddress.setVisibility(View.VISIBLE);
    }

    /**
     * This method is used to show only the address
     */
    private void showAddressOnly() {
        mapMode = false;
        llAddress.setVisibility(View.VISIBLE);
    }

    /**
     * This method is used to show map with dms format
     */
    private void showMapWithDms() {
        mapMode = true;
        cvMap.setVisibility(View.VISIBLE);
        llLatLngDms.setVisibility(View.VISIBLE);
    }

    /**
     * This method is used to show latitude longitude in dms format without map
     */
    private void showLatLngDms() {
        mapMode = false;
        llLatLngDms.setVisibility(View.VISIBLE);
    }

    /**
     * This method is used to show the hint for picking a location and hide the save view
     */
    private void showTapHint() {
        tvForLatLngTap.setVisibility(View.VISIBLE);
        hideSaveView();
    }

    /**
     * This method is used to show progress bar on UI
     */
    private void showProgressBar() {
        if (cvProgress != null) {
            cvProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This method is used to refresh address in case of changed location
     */
    private void refreshAddressView() {
        // Clears a stale "address not found" message before a new location is shown. The save
        // button is offered only once Next has been pressed.
        if (tvCurrentAdd.getText().toString().equals(getString(R.string.addressnotfound))) {
            tvCurrentAdd.setText("");
        }
        if (nextClicked) {
            llSaveView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @return Returns the latitude
     */
    static double getLatitude(GalleryActivity galleryActivity) {
        return galleryActivity.latitude;
    }

    /**
     * @return Returns the longitude
     */
    static double getLongitude(GalleryActivity galleryActivity) {
        return galleryActivity.longitude;
    }

    /**
     * @return Returns the saved photo's File
     */
    static File getSavedFile(GalleryActivity galleryActivity) {
        return galleryActivity.savedFile;
    }

    /**
     * This method is used to set photo File which has been taken photo File
     */
    static void setSavedFile(GalleryActivity galleryActivity, File file) {
        galleryActivity.savedFile = file;
    }

    /**
     * This method is used to hide save view UI views
     */
    private void hideSaveView() {
        llSaveView.setVisibility(View.GONE);
    }

    /**
     * This method is used to hide progress bar from UI
     */
    private void hideProgressBar() {
        if (cvProgress != null) {
            cvProgress.setVisibility(View.GONE);
        }
    }

    /**
     * This method is used to handle some intent's extras that is receives from another activities
     */
    private void handleIntentExtras(Intent data) {
        if (data != null) {
            if (fromSharedImage) {
                // Coordinates arrive as strings; a non-numeric value makes parseDouble throw
                // NumberFormatException. A missing extra keeps the previous value.
                if (data.hasExtra(getString(R.string.lat))) {
                    latitude = Double.parseDouble(data.getStringExtra(getString(R.string.lat)));
                }
                if (data.hasExtra(getString(R.string.lng))) {
                    longitude = Double.parseDouble(data.getStringExtra(getString(R.string.lng)));
                }
                // Shared images never show the map here; the picked location goes straight to the
                // advanced camera without the rotate flag.
                openAdvancedCamera(latitude, longitude, imageDate, imagePath, false);

            } else {
                if (data.hasExtra(getString(R.string.lat))) {
                    latitude = Double.parseDouble(data.getStringExtra(getString(R.string.lat)));
                }
                if (data.hasExtra(getString(R.string.lng))) {
                    longitude = Double.parseDouble(data.getStringExtra(getString(R.string.lng)));
                }
                if (data.hasExtra(getString(R.string.shared_add))) {
                    if (tvCurrentAdd != null) {
                        address = data.getStringExtra(getString(R.string.shared_add));
                        tvCurrentAdd.setText(address);
                    }
                }
                // Both values must be non-zero, so a point on the equator or the prime meridian is
                // not displayed.
                if (latitude != 0 && longitude != 0) {
                    ivSettings.setVisibility(View.VISIBLE);
                    if (tvForLatLngTap.getVisibility() == View.VISIBLE) {
                        tvForLatLngTap.setVisibility(View.GONE);
                    }
                    showCoordinates(latitude, longitude);
                    refreshAddressView();
                    if (mapMode) {
                        // In map mode the save button stays hidden until the marker bitmap
                        // arrives, and then shows only if Next was already pressed.
                        ivAdd.setVisibility(View.GONE);
                        llSaveView.setVisibility(View.GONE);
                        // Only the newest marker task is kept in mapTask; the earlier one goes
                        // through cancelMapTask before being replaced.
                        cancelMapTask();
                        mapTask = MapHelper.addLocationMarker(this, googleMap, latitude, longitude, true,
                                new BitmapCallback() {
                                    @Override
                                    public void onBitmapReady(Bitmap bitmap) {
                                        if (bitmap != null) {
                                            if (iv_DisplayImage != null) {
                                                iv_DisplayImage.setImageBitmap(bitmap);
                                            }
                                            if (nextClicked) {
                                                if (llSaveView != null) {
                                                    llSaveView.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        }
                                    }
                                }, marker -> {});
                    }
                }
            }
        }
    }

    /**
     * This method is used to open date picker dialog
     */
    private void openDatePicker() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Kept zero-based here because DatePickerDialog expects that; onDateSet overwrites the
        // field with a one-based value.
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);
        DatePickerDialog dpd = new DatePickerDialog(this, dateSetListener, year, month, day);
        dpd.getDatePicker().setMaxDate(System.currentTimeMillis());
        dpd.show();
    }

    /**
     * This method is used to open date picker
     */
    private void pickDate() {
        openDatePicker();
    }

    /**
     * This method is used to show all coordinates
     *
     * @param lat Receives the latitude value in double
     * @param lng Receives the longitude value in double
     */
    private void showCoordinates(double lat, double lng) {

        String latDegrees = Location.convert(lat, Location.FORMAT_DEGREES);
        String lngDegrees = Location.convert(lng, Location.FORMAT_DEGREES);
        tvDisplayLat.setText(latDegrees);
        tvDisplayLng.setText(lngDegrees);
        String latDms = PhotoUtils.convertDecimalToDms(String.valueOf(lat));
        String lngDms = PhotoUtils.convertDecimalToDms(String.valueOf(lng));
        // Hemisphere letter only; the DMS text itself gets the signed value. Exactly 0 shows "S"
        // or "W". For example, -33.86 gives "S".
        String latHemisphere = lat > 0 ? "N" : "S";
        String lngHemisphere = lng > 0 ? "E" : "W";
        tvDisplayLatDMS.setText(latDms + " " + latHemisphere);
        tvDisplayLngDMS.setText(lngDms + " " + lngHemisphere);

    }

    /**
     * This method is used to update the changed location
     *
     * @param lat Receives the latitude value in double
     * @param lng Receives the longitude value in double
     */
    private void updateLocation(double lat, double lng) {
        // Runs before the fields change, so the old "address not found" text is cleared for the
        // new point.
        refreshAddressView();
        latitude = lat;
        longitude = lng;
        // The address lookup runs on its own thread; fetchAddress posts the result back to the UI
        // thread because views may only be touched there.
        new Thread(() -> fetchAddress(lat, lng)).start();
        showCoordinates(latitude, longitude);
        if (mapMode) {
            updateMap();
        }
    }

    /**
     * This method is used to show the current location on the map
     */
    private void updateMap() {
        if (googleMap != null) {
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            googleMap.getUiSettings().setMapToolbarEnabled(false);
            // Removes the previous marker before a new one is added.
            googleMap.clear();
            if (latitude != 0.0 && longitude != 0.0) {
                cancelMapTask();
                mapTask = MapHelper.addLocationMarker(this, googleMap, latitude, longitude, true,
                        new BitmapCallback() {
                            @Override
                            public void onBitmapReady(Bitmap bitmap) {
                                if (bitmap != null) {
                                    if (iv_DisplayImage != null) {
                                        iv_DisplayImage.setImageBitmap(bitmap);
                                    }
                                    if (nextClicked) {
                                        if (llSaveView != null) {
                                            llSaveView.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                        }, marker -> {});
            }
            // Tapping the map opens the location picker instead of using the tapped point.
            googleMap.setOnMapClickListener(this::onMapTapped);
        }
    }

    /**
     * This method is used to fetch address for current location
     */
    private void fetchAddress(double lat, double lng) {
        // Written on the background thread started by updateLocation and read on the UI thread by
        // updateAddressText.
        address = PhotoUtils.getAddressFromLocation(this, lat, lng);
        runOnUiThread(this::updateAddressText);
    }

    /**
     * This method is used update address in case of location changed
     */
    private void updateAddressText() {
        try {
            tvCurrentAdd.setText(address);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is handle click events of map on UI (fragment)
     *
     * @param latLng Contains latitude and longitude value in bundle data
     */
    private void onMapTapped(LatLng latLng) {
        pickLocation();
    }

    /**
     * This method is used to load image from path
     *
     * @param imagePath Receives the image file path in string
     */
    private void loadImageFromPath(String imagePath) {
        Uri uri = Uri.fromFile(new File(imagePath));
        try {
            previewBitmap = MediaStore.Images.Media.getBitmap(getApplicationContext()
                    .getContentResolver(), uri);
            com.bumptech.glide.Glide.with(this).load(previewBitmap).into(ivFinalPreview);
        } catch (OutOfMemoryError | Exception e) {
            showNoToast(getString(R.string.oops_image_not_found));
            finish();
        }
        try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
            File file = new File(imagePath);
            String date = DateFormatter.formatDate(file.lastModified());
            // Kept in a field so handleIntentExtras can pass the same date to the advanced camera
            // later.
            imageDate = DateFormatter.formatDate(file.lastModified());
            Location location = PhotoUtils.readExifLocation(new ExifInterface(inputStream));
            // For shared images, an EXIF location hands the image straight to the advanced camera
            // with the rotate flag; without one, the user must pick a location after Next.
            if (fromSharedImage) {
                if (location != null) {
                    locationMissing = false;
                    openAdvancedCamera(location.getLatitude(), location.getLongitude(), date, imagePath, true);
                } else {
                    locationMissing = true;
                }
            } else {
                if (!date.isEmpty()) {
                    tvCurrentTimeStamp.setText(date);
                } else {
                    tvCurrentTimeStamp.setText(getString(R.string.edit_date));
                }
                // The EXIF location wins. Otherwise coordinates already held are reused, and
                // failing both the user is asked to tap for a location.
                if (location != null) {
                    ivSettings.setVisibility(View.VISIBLE);
                    updateLocation(location.getLatitude(), location.getLongitude());
                } else {
                    if (latitude != 0.0 && longitude != 0.0) {
                        ivSettings.setVisibility(View.VISIBLE);
                        updateLocation(latitude, longitude);
                    } else {
                        showTapHint();
                    }
                }
            }
        } catch (IOException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * This method is used to rotate image
     */
    private void rotateImage() {
        // previewBitmap stays null if decoding failed.
        if (previewBitmap == null) {
            return;
        }
        previewBitmap = PhotoUtils.rotateBitmap90(previewBitmap);
        com.bumptech.glide.Glide.with(this).load(previewBitmap).into(ivFinalPreview);
    }

    /**
     * This method is used to open advance camera
     */
    private void openAdvancedCamera(double latitude, double longitude, String date, String imagePath, boolean needToBeRotate) {
        Intent intent = new Intent(this, AdvanceCameraActivity.class);
        // loadIntentImage checks only that this key is present; its value is the key string
        // itself.
        intent.putExtra(AppState.fromAdvancedCameraKey, AppState.fromAdvancedCameraKey);
        PassModel passModel = new PassModel(latitude, longitude, date, imagePath);
        // The flag is added only when true, never set to false.
        if (needToBeRotate) {
            intent.putExtra("needTobRotate", true);
        }
        intent.putExtra(AppState.passModelKey, passModel);
        // CLEAR_TOP and finish() keep this screen off the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * This method is used to open setting activity
     */
    private void openSettings() {
        // Makes onResume reapply the display mode, which may have changed in settings.
        returningFromSettings = true;
        Intent intent = new Intent(this, AppSettingsActivity.class);
        intent.putExtra(getString(R.string.shared_intent_id), getString(R.string.from_gallery));
        startActivity(intent);
    }

    /**
     * This method is used to pick location
     */
    private void pickLocation() {
        if (PhotoUtils.isLocationEnabled(this)) {
            Intent intent = new Intent(this, RecentLocationActivity.class);
            startActivityForResult(intent, 4);
        } else {
            PopupDialogs.showLocationTestDialog(this, 90);
        }
    }

    /**
     * This is a method which is called in background and loads intent's data for initialization of data
     */
    private class LoadIntentTask extends AsyncTask<Void, Void, Void> {
        /**
         * Only reads the intent; all view work it triggers is posted to the UI thread.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            GalleryActivity.runLoadIntent(GalleryActivity.this);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            GalleryActivity.onLoadFinished(GalleryActivity.this);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GalleryActivity.onLoadStarted(GalleryActivity.this);
        }
    }

    /**
     * This task saves the drawn image with its location in background and then opens the share screen
     */
    private class SaveImageTask extends AsyncTask<Void, Void, Void> {
        Bitmap drawingCache;

        @Override
        protected Void doInBackground(Void... voids) {
            GalleryActivity.setSavedFile(GalleryActivity.this, PhotoUtils.saveBitmapWithLocation(getLatitude(GalleryActivity.this), getLongitude(GalleryActivity.this), drawingCache, GalleryActivity.this));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            GalleryActivity.onLoadFinished(GalleryActivity.this);
            // The share screen opens only when a non-empty path was saved.
            if (GalleryActivity.getSavedFile(GalleryActivity.this) != null && !GalleryActivity.getSavedFile(GalleryActivity.this).getAbsolutePath().isEmpty()) {
                GalleryActivity.onSaveFinished(GalleryActivity.this);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The cache is taken here on the UI thread because views cannot be read in
            // doInBackground. Re-enabling it lets a second save work after shareSavedImage turned
            // it off.
            rlSaveImageAndData.setDrawingCacheEnabled(true);
            drawingCache = rlSaveImageAndData.getDrawingCache();
            GalleryActivity.onLoadStarted(GalleryActivity.this);
        }
    }

    /**
     * This method loads the image passed in the intent
     *
     * @see LoadIntentTask#doInBackground(Void...)
     */
    static void runLoadIntent(GalleryActivity galleryActivity) {
        galleryActivity.loadIntentImage();
    }

    /**
     * This method hides the progress bar when a background task has finished
     *
     * @see LoadIntentTask#onPostExecute(Void)
     */
    static void onLoadFinished(GalleryActivity galleryActivity) {
        galleryActivity.hideProgressBar();
    }

    /**
     * This method shows the progress bar when a background task starts
     *
     * @see LoadIntentTask#onPreExecute()
     */
    static void onLoadStarted(GalleryActivity galleryActivity) {
        galleryActivity.showProgressBar();
    }

    /**
     * This method opens the share screen for the saved image
     *
     * @see SaveImageTask#onPostExecute(Void)
     */
    static void onSaveFinished(GalleryActivity galleryActivity) {
        galleryActivity.shareSavedImage();
    }

    /**
     * This method is used to loads intent image
     */
    private void loadIntentImage() {
        Intent intent = getIntent();
        // An intent with AppState.fromAdvancedCameraKey takes the shared-image route, which never
        // initialises the map. Any other intent needs the image path extra or the screen closes.
        if ((getIntent() != null && getIntent().hasExtra(AppState.fromAdvancedCameraKey))) {
            if (intent.hasExtra(getString(R.string.shared_image_path_to_gallery))) {
                imagePath = intent.getStringExtra(getString(R.string.shared_image_path_to_gallery));
                runOnUiThread(this::loadSharedImage);
            } else {
                runOnUiThread(this::showImageNotFound);
            }
        } else if (intent.hasExtra(getString(R.string.shared_image_path_to_gallery))) {
            imagePath = intent.getStringExtra(getString(R.string.shared_image_path_to_gallery));
            runOnUiThread(this::loadGalleryImage);
        } else {
            runOnUiThread(this::showImageNotFoundOnLaunch);
        }
    }

    /**
     * This method is used to show which is called when image is not found while passing share intent
     */
    private void showImageNotFound() {
        showNoToast(getString(R.string.oops_image_not_found));
        finish();
    }

    /**
     * This method is used to load image from sdcard of device
     */
    private void loadGalleryImage() {
        if (!imagePath.isEmpty()) {
            // The map is requested before the image loads so onMapReady can draw the marker once
            // coordinates are known.
            initMap();
            if (ivSettings != null) {
                ivSettings.setVisibility(View.GONE);
                loadImageFromPath(imagePath);
            }
        }
    }

    /**
     * This method is used to show if image is not found on launch
     */
    private void showImageNotFoundOnLaunch() {
        showNoToast(getString(R.string.oops_image_not_found));
        finish();
    }

    /**
     * This method is used to load image from image path mentioned
     */
    private void loadSharedImage() {
        if (!imagePath.isEmpty()) {
            fromSharedImage = true;
            loadImageFromPath(imagePath);
        }
    }

    /**
     * This method is used to initialize support map fragment and its elements
     */
    private void initMap() {
        // Requests the map only once; onMapReady stores it.
        if (googleMap == null) {
            MapsInitializer.initialize(this);
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
        }
    }

    /**
     * This method is used to cancel the currently running map task
     */
    private void cancelMapTask() {
        if (mapTask != null) {
            mapTask.cancel(null);
        }
    }


    /**
     * This method is used to share the saved photo with address and lat lng
     */
    private void shareSavedImage() {
        if (savedFile != null) {

            {
                rlSaveImageAndData.setDrawingCacheEnabled(false);
                hideSaveView();
                // Lets onResume show the save button again after the share screen closes.
                imageSaved = true;
                PhotoUtils.clearCache();
                if (savedFile != null && savedFile.getPath() != null) {
                    try {
                        Intent intent = new Intent(GalleryActivity.this, FinalShareImageActivity.class);
                        intent.putExtra("SAVE_IMAGE_FILE_PATH", savedFile.getAbsolutePath());
                        startActivity(intent);
                    } catch (Exception e) {
                        showToastIf(getString(R.string.something_wrong), true);
                    }
                } else {
                    showToastIf(getString(R.string.something_wrong), true);
                }
            }
        }
    }
}
