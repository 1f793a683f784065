/*
 * Runs the home screen: a map of the places where saved photos were taken, plus tiles that open
 * the camera, camera screen, gallery, album and year view, each behind a runtime-permission check
 * and, except the album, a location check. Each tile picks one of three permission sets by API
 * level (33 and up, 29 to 32, older) and then opens its screen, raises the location dialog under a
 * code, or requests permissions under a code. onRequestPermissionsResult and onActivityResult
 * dispatch on those codes to finish the same flows, and both end with a shared check that hides
 * the map instructions once the map permissions are held. Delayed launches are posted on uiHandler
 * through the single delayedAction field, which onPause, onBackPressed and a tap on the demo image
 * cancel. The map arrives asynchronously in onMapReady, which starts the marker loader that
 * onResume restarts on later returns.
 */
package com.lorsaria.gpsphotolocation.activities;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.ACCESS_MEDIA_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorsaria.gpsphotolocation.R;
import com.lorsaria.gpsphotolocation.camera.CameraActivity;
import com.lorsaria.gpsphotolocation.camera.CameraScreenActivity;
import com.lorsaria.gpsphotolocation.notification.workmanager.NotificationWorkStart;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.telriro.premiumhelper.ui.relaunch.OnRelaunchListener;
import com.telriro.premiumhelper.ui.relaunch.RelaunchResult;

import app.camera.util.AppState;
import app.camera.util.PermissionHelper;
import app.camera.util.PhotoFileUtils;
import app.camera.util.PhotoLocationLoader;
import app.camera.util.PhotoUtils;
import app.camera.util.PopupDialogs;
import app.camera.util.PremiumUtils;

import model.ImageItem;
import listener.ImageLoadListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The three interfaces supply the callbacks. showLoading, onImagesLoaded and onImagesEmpty serve
 * image loads, onMapReady receives the map requested in initMap, and onRelaunchComplete asks for
 * the notification permission.
 */
public class MainActivity extends BaseActivity implements ImageLoadListener, OnMapReadyCallback, OnRelaunchListener {

    /**
     * Shown when the batch passed to onImagesLoaded is empty, and hidden when it has items.
     */
    @BindView(R.id.tvNoImages)
    AppCompatTextView tvNoImages;

    @BindView(R.id.rlToolbar)
    RelativeLayout rlToolbar;

    /**
     * Visible from showLoading until onImagesLoaded runs.
     */
    @BindView(R.id.rlProgress)
    RelativeLayout rlProgress;

    /**
     * Explains the map permissions. showMapInstructions and a tap on the demo image show it. Skip
     * hides it, and so does any permission or activity result once the map permissions are held.
     */
    @BindView(R.id.rlInstructionsForMapView)
    RelativeLayout rlInstructionsForMapView;

    @BindView(R.id.clPhotoGrid)
    ConstraintLayout clPhotoGrid;

    /**
     * Null until onMapReady stores it. initMap and onResume test for that.
     */
    public GoogleMap googleMap;
    /**
     * Holds the last marker task so that loadPhotoMarkers can tell whether one is still pending or
     * running.
     */
    private AsyncTask<?, ?, ?> markerLoader;

    /**
     * The icon shows the mode a tap switches to: ic_half_map while the map is full, ic_full_map
     * while it is half.
     */
    @BindView(R.id.ivFullHalfMap)
    AppCompatImageView ivFullHalfMap;

    /**
     * Visible only for premium users, and only in half-map mode.
     */
    @BindView(R.id.ivTopImage)
    AppCompatImageView ivTopImage;

    /**
     * Shown to non-premium users and hidden for premium ones on each onResume.
     */
    @BindView(R.id.ivInApp)
    AppCompatImageView ivInApp;

    /**
     * Visible while the map permissions are missing. It is hidden once they are held and location
     * is on.
     */
    @BindView(R.id.ivMap_view_demo)
    AppCompatImageView ivMap_view_demo;

    /**
     * Requested only on API 33 and up, from onRelaunchComplete.
     */
    private final String[] notificationPermissions = {POST_NOTIFICATIONS};


    /**
     * Used on API 29 to 32. cameraAndStoragePermissions29 is the legacy camera set plus
     * ACCESS_MEDIA_LOCATION. galleryPermissions29 and storageLocationPermissions29 list the same
     * five permissions, so a check with either one passes or fails alike.
     */
    private final String[] cameraAndStoragePermissions29 = {CAMERA, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION, ACCESS_MEDIA_LOCATION};
    private final String[] galleryPermissions29 = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_MEDIA_LOCATION};
    private final String[] storageLocationPermissions29 = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_MEDIA_LOCATION};


    /**
     * Each legacy set is its API 29 counterpart without ACCESS_MEDIA_LOCATION. A legacy set is
     * therefore contained in the 29 set, so every "29 set or legacy set" test below passes exactly
     * when the legacy set alone is held.
     */
    private final String[] cameraPermissionsLegacy = {CAMERA, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION};
    private final String[] galleryPermissionsLegacy = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
    private final String[] mapPermissionsLegacy = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};

    /**
     * READ_MEDIA_IMAGES takes the place of the two storage permissions. galleryPermissions33 and
     * mapPermissions33 hold the same four entries, which is why code 7 results, checked against
     * the gallery sets, agree with the map sets requested under that code.
     */
    private final String[] cameraPermissions33 = {CAMERA, READ_MEDIA_IMAGES, ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION, ACCESS_MEDIA_LOCATION};
    private final String[] galleryPermissions33 = {READ_MEDIA_IMAGES, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_MEDIA_LOCATION};
    private final String[] mapPermissions33 = {READ_MEDIA_IMAGES, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_MEDIA_LOCATION};


    /**
     * Created while the activity is constructed, which happens on the main thread, so its posted
     * runnables run on the UI thread.
     */
    private final Handler uiHandler = new Handler();
    /**
     * openCameraScreen reads this when it runs, which can be after a permission or location round
     * trip. The value from the last tapped tile wins.
     */
    private boolean selectGridPhoto = false;
    /**
     * Reset to false on every onResume, so full-map mode never survives leaving the screen.
     */
    private boolean isFullMap = false;
    /**
     * One slot shared by the 2-second showMapInstructions post from onCreate and the 4-second
     * launches in onActivityResult. removeCallbacks cancels only the runnable this field holds at
     * that moment.
     */
    private Runnable delayedAction;

    /**
     * The null check keeps repeated calls from asking for a second map. getMapAsync later hands
     * the map to onMapReady.
     */
    private void initMap() {
        if (googleMap == null) {
            MapsInitializer.initialize(getApplicationContext());
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
        }
    }

    /**
     * Runs from the 2-second post in onCreate. The panel is shown when either test fails: the API
     * 33 set on 33 and up, or the 29 or legacy set on any level. Removing delayedAction drops any
     * copy of the runnable that is still pending.
     */
    private void showMapInstructions() {
        if (rlInstructionsForMapView != null) {
            if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU && !PermissionHelper.hasPermissions(this, mapPermissions33)) {
                rlInstructionsForMapView.setVisibility(View.VISIBLE);//Show when Permission Not granted
                uiHandler.removeCallbacks(delayedAction);
            }

            if ((VERSION.SDK_INT >= VERSION_CODES.Q && !PermissionHelper.hasPermissions(this, storageLocationPermissions29)) ||
                    !PermissionHelper.hasPermissions(this, mapPermissionsLegacy)) {
                rlInstructionsForMapView.setVisibility(View.VISIBLE);//Show when Permission Not granted
                uiHandler.removeCallbacks(delayedAction);
            }
        }
    }

    /**
     * Returning false lets the map also do its default marker handling, centering the camera and
     * opening the info window, after the album has been started.
     */
    private boolean onMarkerClicked(Marker marker) {
        openMapAlbum(marker);
        return false;
    }

    /**
     * When PermissionHelper reports that no rationale should be shown, the app settings screen is
     * opened instead of asking again. requestCode travels with it so that returning lands in
     * onActivityResult under the same code.
     */
    private void retryPermissionRequest(String[] perms, int requestCode, View btn) {

        // The request code is kept so that both paths return to a matching case: the settings
        // screen returns through onActivityResult, and a fresh request returns through
        // onRequestPermissionsResult.
        if (!PermissionHelper.shouldShowPermissionRationale(this, perms)) {
            PhotoUtils.openAppSettings(this, requestCode);
        } else {
            PermissionHelper.requestPermissions(this, perms, requestCode);
        }
    }

    // ==================== PERMISSION CHECKS ====================

    private void checkAdvancedCamera() {
        // Shared by the photo-grid tile and the advanced camera tile. When the permissions are
        // held and location is on, it goes straight to CameraScreenActivity. When location is off,
        // it raises the dialog under 16 (API 33 and up) or 14 (older); onActivityResult handles
        // both with a delayed openCameraScreen. Missing permissions are requested under 13. Below
        // 33 that means the legacy set, even on 29 to 32, where the 29 set is also accepted.
        if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU) {
            if (PermissionHelper.hasPermissions(this, cameraPermissions33)) {
                if (PhotoUtils.isLocationEnabled(this)) openCameraScreen();
                else PopupDialogs.showLocationTestDialog(this, 16);
            } else PermissionHelper.requestPermissions(this, cameraPermissions33, 13);
        } else if ((VERSION.SDK_INT >= VERSION_CODES.Q && PermissionHelper.hasPermissions(this, cameraAndStoragePermissions29)) ||
                PermissionHelper.hasPermissions(this, cameraPermissionsLegacy)) {
            if (PhotoUtils.isLocationEnabled(this)) openCameraScreen();
            else PopupDialogs.showLocationTestDialog(this, 14);
        } else
            PermissionHelper.requestPermissions(this, cameraPermissionsLegacy, 13);
    }

    private void checkGalleryPermission() {
        // On API 33 and up, if the 33 set fails, the next branch still tries the 29 and legacy
        // sets before asking. Location-off dialogs use 11, and requests use 2.
        if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU && PermissionHelper.hasPermissions(this, galleryPermissions33)) {
            if (PhotoUtils.isLocationEnabled(this)) openGalleryFolder();
            else PopupDialogs.showLocationTestDialog(this, 11);
        } else if ((VERSION.SDK_INT >= VERSION_CODES.Q && PermissionHelper.hasPermissions(this, galleryPermissions29)) ||
                PermissionHelper.hasPermissions(this, galleryPermissionsLegacy)) {
            if (PhotoUtils.isLocationEnabled(this)) openGalleryFolder();
            else PopupDialogs.showLocationTestDialog(this, 11);
        } else PermissionHelper.requestPermissions(this, VERSION.SDK_INT >= VERSION_CODES.TIRAMISU ? galleryPermissions33 : galleryPermissionsLegacy, 2);
    }

    private void checkAlbumPermission() {
        // The album needs no location check. Only missing permissions stop it, and they are
        // requested under 99.
        if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU && PermissionHelper.hasPermissions(this, mapPermissions33)) {
            openDisplaySaveImage();
        } else if ((VERSION.SDK_INT >= VERSION_CODES.Q && PermissionHelper.hasPermissions(this, storageLocationPermissions29)) ||
                PermissionHelper.hasPermissions(this, mapPermissionsLegacy)) {
            openDisplaySaveImage();
        } else PermissionHelper.requestPermissions(this, VERSION.SDK_INT >= VERSION_CODES.TIRAMISU ? mapPermissions33 : mapPermissionsLegacy, 99);
    }

    /**
     * Permissions use request code 1. Location dialog results come back as 10.
     */
    public void checkCameraPermission() {
        // Also reached from onActivityResult case 111, whenever the API 33 set is not held.
        if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU && PermissionHelper.hasPermissions(this, cameraPermissions33)) {
            if (PhotoUtils.isLocationEnabled(this)) openCamera();
            else PopupDialogs.showLocationTestDialog(this, 10);
        } else if ((VERSION.SDK_INT >= VERSION_CODES.Q && PermissionHelper.hasPermissions(this, cameraAndStoragePermissions29)) ||
                PermissionHelper.hasPermissions(this, cameraPermissionsLegacy)) {
            if (PhotoUtils.isLocationEnabled(this)) openCamera();
            else PopupDialogs.showLocationTestDialog(this, 10);
        } else PermissionHelper.requestPermissions(this, VERSION.SDK_INT >= VERSION_CODES.TIRAMISU ? cameraPermissions33 : cameraPermissionsLegacy, 1);
    }

    // ==================== OPEN ACTIVITIES ====================

    private void openCameraScreen() {
        // The grid choice travels as the "isSelectGridPhoto" boolean extra.
        Intent intent = new Intent(this, CameraScreenActivity.class);
        intent.putExtra("isSelectGridPhoto", selectGridPhoto);
        startActivity(intent);
    }

    private void openMapAlbum(Marker marker) {
        // The keys and the from_main value come from string resources, so the receiving activity
        // has to read the same resource strings. Coordinates are passed through
        // PhotoUtils.formatCoordinate, and the marker title is passed under shared_add.
        Intent intent = new Intent(this, MapAlbumActivity.class);
        intent.putExtra(getString(R.string.shared_intent_id), getString(R.string.from_main));
        intent.putExtra(getString(R.string.lat), PhotoUtils.formatCoordinate(marker.getPosition().latitude));
        intent.putExtra(getString(R.string.lng), PhotoUtils.formatCoordinate(marker.getPosition().longitude));
        intent.putExtra(getString(R.string.shared_add), marker.getTitle());
        startActivity(intent);
    }

    private void openCamera() {
        Intent intent = new Intent(this, CameraActivity.class);
        startActivity(intent);
    }

    private void openDisplaySaveImage() {
        Intent intent = new Intent(this, DisplaySaveImageActivity.class);
        startActivity(intent);
    }

    private void openGalleryFolder() {
        Intent intent = new Intent(this, GalleryFolderActivity.class);
        startActivity(intent);
    }

    private void openYearWise() {
        Intent intent = new Intent(this, YearWiseActivity.class);
        startActivity(intent);
    }

    /**
     * Only the flag, the icon and the top image change here. On leaving full mode, the top image
     * comes back only for premium users. The method is called from the icon tap and from
     * onBackPressed.
     */
    private void toggleMapSize() {
        if (!isFullMap) {
            ivFullHalfMap.setImageResource(R.drawable.ic_half_map);
            ivTopImage.setVisibility(View.GONE);
            isFullMap = true;
        } else {
            isFullMap = false;
            ivFullHalfMap.setImageResource(R.drawable.ic_full_map);

            if (PremiumUtils.isPremium()) ivTopImage.setVisibility(View.VISIBLE);
            else ivTopImage.setVisibility(View.GONE);
        }
    }

    private void showPermissionRationale(int requestCode, String title, String message, String[] perms) {
        // Closes any dialog PermissionHelper already has up before opening the next one. OK hands
        // the same perms and requestCode to retryPermissionRequest, so the answer comes back under
        // the original code. No does nothing. Every caller in this class passes an empty message.
        PermissionHelper.dismissDialog();

        PermissionHelper.showPermissionDialog(
                this,
                title,
                message,
                okBtn -> retryPermissionRequest(perms, requestCode, okBtn),
                btnNo -> { /* cancel */ }
        );
    }

    // ==================== INIT ====================
    private void scheduleNotificationWork() {

        // The delay is worked out afresh on each call. With KEEP, a reminder that is already
        // queued keeps its earlier delay, and this request is dropped.
        long delayMinutes = PhotoUtils.getMinutesUntilNextWindow();

        OneTimeWorkRequest workRequest =
                new OneTimeWorkRequest.Builder(NotificationWorkStart.class)
                        .setInitialDelay(
                                delayMinutes,
                                TimeUnit.MINUTES
                        )
                        .build();

        // One pending reminder: a new onCreate, also after a configuration change, keeps it.
        WorkManager.getInstance(getApplicationContext())
                .enqueueUniqueWork("daily_reminder", ExistingWorkPolicy.KEEP, workRequest);
    }

    private void init() {
        // Called last in onCreate, after the map and permission setup.
        scheduleNotificationWork();
    }


    // ==================== OVERRIDES ====================

    @Override
    protected Integer getLayoutResId() {
        // The ids bound with @BindView above are looked up in this layout.
        return R.layout.activity_main_new_ui;
    }

    @Override
    public void showLoading() {
        // The shared list is cleared only when rlProgress is bound. Clearing here and appending in
        // onImagesLoaded leaves the list holding the images of the latest load.
        if (rlProgress != null) {
            rlProgress.setVisibility(View.VISIBLE);
            AppState.items.clear();
        }
    }

    @Override
    public void onImagesLoaded(ArrayList<ImageItem> images) {

        // A finishing activity skips both the shared-list update and the view changes.
        if (isFinishing()) return;

        // Appends to the shared list. Loading is over, with or without places.
        AppState.items.addAll(images);
        if (rlProgress != null) rlProgress.setVisibility(View.GONE);

        // Visibility follows this call's batch, not the total in AppState.items. For example, with
        // five items already in the list and an empty batch, the no-images text is shown.
        if (images == null || images.isEmpty()) {
            // No data → immediately finish loading
            if (tvNoImages != null) tvNoImages.setVisibility(View.VISIBLE);
        } else if (tvNoImages != null) tvNoImages.setVisibility(View.GONE);
    }


    /**
     * Leaves the screen unchanged. The no-images text is set only in onImagesLoaded.
     */
    @Override
    public void onImagesEmpty() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The codes here come from PhotoUtils.openAppSettings (via retryPermissionRequest) or from
        // PopupDialogs.showLocationTestDialog. Some numbers differ from
        // onRequestPermissionsResult: here 12 is the year-view location dialog, and 13 arrives
        // from the camera-screen settings screen and from the location dialog raised in case 111.
        // Arrow cases don't fall through.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case 1 -> {
                // Back from the settings screen after a camera rationale. If the permissions are
                // still missing, nothing happens and the user must tap the tile again.
                if ((VERSION.SDK_INT >= VERSION_CODES.TIRAMISU && PermissionHelper.hasPermissions(this, cameraPermissions33)) ||
                        (VERSION.SDK_INT >= VERSION_CODES.Q && PermissionHelper.hasPermissions(this, cameraAndStoragePermissions29)) ||
                        PermissionHelper.hasPermissions(this, cameraPermissionsLegacy)) {
                    if (PhotoUtils.isLocationEnabled(this)) openCamera();
                    else PopupDialogs.showLocationTestDialog(this, 10);
                }
            }

            case 2 -> {
                if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU && PermissionHelper.hasPermissions(this, galleryPermissions33)) {
                    if (PhotoUtils.isLocationEnabled(this)) openGalleryFolder();
                    else PopupDialogs.showLocationTestDialog(this, 11);
                } else if ((VERSION.SDK_INT >= VERSION_CODES.Q && PermissionHelper.hasPermissions(this, galleryPermissions29)) ||
                        PermissionHelper.hasPermissions(this, galleryPermissionsLegacy)) {
                    if (PhotoUtils.isLocationEnabled(this)) openGalleryFolder();
                    else PopupDialogs.showLocationTestDialog(this, 11);
                } else {
                    // Unlike case 1, still-missing permissions lead to checkGalleryPermission,
                    // which requests them again under 2.
                    checkGalleryPermission();
                }
            }

            case 7 -> {
                // The year view was requested with the map sets. The gallery sets tested here hold
                // the same permissions. If they are still missing, nothing happens.
                if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU && PermissionHelper.hasPermissions(this, galleryPermissions33)) {
                    if (PhotoUtils.isLocationEnabled(this)) openYearWise();
                    else
                        PopupDialogs.showLocationTestDialog(this, 12);
                } else if ((VERSION.SDK_INT >= VERSION_CODES.Q && PermissionHelper.hasPermissions(this, galleryPermissions29)) ||
                        PermissionHelper.hasPermissions(this, galleryPermissionsLegacy)) {
                    if (PhotoUtils.isLocationEnabled(this)) openYearWise();
                    else
                        PopupDialogs.showLocationTestDialog(this, 12);
                }
            }

            case 99 -> {
                if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU && PermissionHelper.hasPermissions(this, mapPermissions33)) {
                    openDisplaySaveImage();
                } else if ((VERSION.SDK_INT >= VERSION_CODES.Q && PermissionHelper.hasPermissions(this, storageLocationPermissions29)) ||
                        PermissionHelper.hasPermissions(this, mapPermissionsLegacy)) {
                    openDisplaySaveImage();
                } else {
                    // Still missing leads to checkAlbumPermission, which requests again under 99.
                    checkAlbumPermission();
                }
            }

            case 111 -> {
                // Only the API 33 set is tested directly. Otherwise checkCameraPermission runs the
                // full check, which may open the camera or request again under 1. The location
                // dialog raised here uses 13, which case 13 below handles by opening the camera
                // screen.
                if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU && PermissionHelper.hasPermissions(this, cameraPermissions33)) {
                    if (PhotoUtils.isLocationEnabled(this)) openCamera();
                    else PopupDialogs.showLocationTestDialog(this, 13);
                } else {
                    checkCameraPermission();
                }
            }

            case 13 -> {
                // Reached after the settings screen for the camera-screen permissions, and after
                // the location dialog from case 111. It opens the camera screen without a location
                // test.
                if ((VERSION.SDK_INT >= VERSION_CODES.TIRAMISU && PermissionHelper.hasPermissions(this, cameraPermissions33)) ||
                        (VERSION.SDK_INT >= VERSION_CODES.Q && PermissionHelper.hasPermissions(this, cameraAndStoragePermissions29)) ||
                        PermissionHelper.hasPermissions(this, cameraPermissionsLegacy)) {
                    openCameraScreen();
                }
            }

            case 10 -> {
                // delayedAction is replaced even when location is still off, so later cancels
                // target this runnable. The launch runs 4000 ms after the result unless onPause,
                // back or a demo-image tap removes it first.
                delayedAction = this::openCamera;
                if (PhotoUtils.isLocationEnabled(this)) {
                    uiHandler.postDelayed(delayedAction, 4000);
                }
            }

            case 12 -> {
                // Year view after the location dialog from the map-gallery tile or case 7, with
                // the same 4-second delay.
                delayedAction = this::openYearWise;
                if (PhotoUtils.isLocationEnabled(this)) {
                    uiHandler.postDelayed(delayedAction, 4000);
                }
            }

            case 11 -> {
                // Gallery after the location dialog from checkGalleryPermission or case 2.
                delayedAction = this::openGalleryFolder;
                if (PhotoUtils.isLocationEnabled(this)) {
                    uiHandler.postDelayed(delayedAction, 4000);
                }
            }

            case 14, 16 -> {
                // Both camera-screen dialog codes, 14 from the older branch and 16 from API 33,
                // end in the same delayed openCameraScreen.
                delayedAction = this::openCameraScreen;
                if (PhotoUtils.isLocationEnabled(this)) {
                    uiHandler.postDelayed(delayedAction, 4000);
                }
            }

            case 15 -> {
                // Result of the map location dialog. It raises no dialog of its own, and the
                // trailing check below skips the dialog for 15, so the user is not asked twice in
                // a row.
                if ((VERSION.SDK_INT >= VERSION_CODES.TIRAMISU && PermissionHelper.hasPermissions(this, mapPermissions33))
                        || (PermissionHelper.hasPermissions(this, mapPermissions33))) {
                    rlInstructionsForMapView.setVisibility(View.GONE);
                    if (PhotoUtils.isLocationEnabled(this))
                        ivMap_view_demo.setVisibility(View.GONE);
                }
                if ((VERSION.SDK_INT >= VERSION_CODES.Q && PermissionHelper.hasPermissions(this, storageLocationPermissions29))
                        || (PermissionHelper.hasPermissions(this, mapPermissionsLegacy))) {
                    rlInstructionsForMapView.setVisibility(View.GONE);
                    if (PhotoUtils.isLocationEnabled(this))
                        ivMap_view_demo.setVisibility(View.GONE);
                }
            }

            default -> {
                // No-op
            }
        }
        // Runs after every result code, unknown ones included. Once the map permissions are held,
        // the instructions are hidden. If location is off, the location dialog is raised again
        // with code 15, but not on that dialog's own result, which the user has just answered.
        if ((VERSION.SDK_INT >= VERSION_CODES.TIRAMISU && PermissionHelper.hasPermissions(this, mapPermissions33))) {
            rlInstructionsForMapView.setVisibility(View.GONE);
            if (PhotoUtils.isLocationEnabled(this))
                ivMap_view_demo.setVisibility(View.GONE);
            else if (requestCode != 15) PopupDialogs.showLocationTestDialog(this, 15);

        } else if ((VERSION.SDK_INT >= VERSION_CODES.Q && PermissionHelper.hasPermissions(this, storageLocationPermissions29))
                || (PermissionHelper.hasPermissions(this, mapPermissionsLegacy))) {
            rlInstructionsForMapView.setVisibility(View.GONE);
            if (PhotoUtils.isLocationEnabled(this))
                ivMap_view_demo.setVisibility(View.GONE);
            else if (requestCode != 15) PopupDialogs.showLocationTestDialog(this, 15);
        }
    }

    @Override
    public void onBackPressed() {
        // Removed first so that a pending launch or instructions post cannot fire after the user
        // has backed out.
        uiHandler.removeCallbacks(delayedAction);
        // In full-map mode back returns to the half map instead of leaving. Otherwise finishAffinity closes this activity and those below it in the task.
        if (isFullMap) {
            toggleMapSize();
        } else {
            finishAffinity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);

        PhotoUtils.applyWindowInsets(this, null, null);

        initMap();

        // Starting the slot as showMapInstructions lets onPause, back and a demo-image tap cancel
        // the 2-second post the same way they cancel the later launches.
        delayedAction = this::showMapInstructions;

        // With the map permissions held, only location matters: when it is on, the demo image is
        // hidden; when it is off, dialog 15 is raised. Without them, the demo image is shown and
        // the instructions appear 2000 ms later. The operators group as (Q and 29 set) or legacy
        // set.
        if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU && PermissionHelper.hasPermissions(this, mapPermissions33)) {
            if (PhotoUtils.isLocationEnabled(this))
                ivMap_view_demo.setVisibility(View.GONE);
            else PopupDialogs.showLocationTestDialog(this, 15);
        } else if (VERSION.SDK_INT >= VERSION_CODES.Q && PermissionHelper.hasPermissions(this, storageLocationPermissions29)
                || PermissionHelper.hasPermissions(this, mapPermissionsLegacy)) {
            if (PhotoUtils.isLocationEnabled(this))
                ivMap_view_demo.setVisibility(View.GONE);
            else PopupDialogs.showLocationTestDialog(this, 15);
        } else {
            uiHandler.postDelayed(delayedAction, 2000);
            ivMap_view_demo.setVisibility(View.VISIBLE);
        }
        init();
    }

    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {

        // Stored before the permission test, so onResume calls loadPhotoMarkers on later returns
        // even when this method returned early.
        this.googleMap = googleMap;

        boolean hasFine = PermissionHelper.hasPermission(this, ACCESS_FINE_LOCATION);
        boolean hasCoarse = PermissionHelper.hasPermission(this, ACCESS_COARSE_LOCATION);

        // Without either location permission, the map keeps its default type, gets no click
        // listener and shows no markers.
        if (!hasFine && !hasCoarse) return;

        googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);

        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.getUiSettings().setMapToolbarEnabled(false);

        googleMap.setOnMarkerClickListener(this::onMarkerClicked);
        loadPhotoMarkers();
    }

    /**
     * Marks the places of the saved photos on the map; runs again on each return to this screen,
     * unless a load is still running.
     */
    private void loadPhotoMarkers() {
        // A task that is PENDING or RUNNING blocks a new one. A FINISHED task is replaced.
        if (markerLoader != null && markerLoader.getStatus() != AsyncTask.Status.FINISHED) return;
        // THREAD_POOL_EXECUTOR lets the task run beside other AsyncTasks instead of queuing on the
        // default serial executor. The map is passed in, so this runs only after onMapReady.
        markerLoader = new PhotoLocationLoader(this, googleMap, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A launch cancelled here is not posted again on resume. Coming back leaves the user on
        // the map screen.
        uiHandler.removeCallbacks(delayedAction);
    }

    @Override
    public void onRelaunchComplete(@NonNull RelaunchResult result) {
        // POST_NOTIFICATIONS is a runtime permission only from API 33. Code 12 has no case in
        // onRequestPermissionsResult, so only the trailing check there runs, and it may raise
        // location dialog 15. The result argument is not read.
        if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU) {
            PermissionHelper.requestPermissions(this, notificationPermissions, 12);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, perms, grantResults);
        // Runs on every permission result, before the switch and whatever the code.
        PhotoFileUtils.copyLegacyImages(this);

        switch (requestCode) {

            case 1 -> {
                List<String> grantedPermissions = new ArrayList<>();

                // If the request is interrupted, Android delivers empty arrays, which grant
                // nothing, so the count check below needs at least one answer. Every case below
                // counts the same way.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        grantedPermissions.add(perms[i]);
                    }
                }

                // The request succeeds only when every answer is a grant. For example, five
                // requested and four granted gives 4 ≠ 5, so the rationale is shown; an empty
                // answer fails the length test and also shows it.
                if (grantResults.length > 0 && grantedPermissions.size() == grantResults.length) {
                    if (PhotoUtils.isLocationEnabled(this)) openCamera();
                    else PopupDialogs.showLocationTestDialog(this, 10);
                } else {
                    // The retry set follows the current API level. On 29 to 32 the rationale
                    // retries with cameraAndStoragePermissions29, which is larger than the legacy
                    // set checkCameraPermission requested.
                    if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU) {
                        showPermissionRationale(requestCode,
                                getString(R.string.camera_permission_text_1),
                                "",
                                cameraPermissions33);
                    } else if (VERSION.SDK_INT >= VERSION_CODES.Q) {
                        showPermissionRationale(requestCode,
                                getString(R.string.camera_permission_text_1),
                                "",
                                cameraAndStoragePermissions29);
                    } else {
                        showPermissionRationale(requestCode,
                                getString(R.string.camera_permission_text_1),
                                "",
                                cameraPermissionsLegacy);
                    }
                }
            }

            case 2 -> {
                List<String> grantedPermissions = new ArrayList<>();

                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        grantedPermissions.add(perms[i]);
                    }
                }

                // Same all-granted test as case 1. Location off raises the gallery dialog under
                // 11.
                if (grantResults.length > 0 && grantedPermissions.size() == grantResults.length) {
                    if (PhotoUtils.isLocationEnabled(this)) openGalleryFolder();
                    else PopupDialogs.showLocationTestDialog(this, 11);
                } else {

                    if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU) {
                        showPermissionRationale(
                                requestCode,
                                getString(R.string.date_filter_gallery_permission_1),
                                "",
                                galleryPermissions33
                        );
                    } else if (VERSION.SDK_INT >= VERSION_CODES.Q) {
                        showPermissionRationale(
                                requestCode,
                                getString(R.string.date_filter_gallery_permission_1),
                                "",
                                galleryPermissions29
                        );
                    } else {
                        showPermissionRationale(
                                requestCode,
                                getString(R.string.date_filter_gallery_permission_1),
                                "",
                                galleryPermissionsLegacy
                        );
                    }

                }
            }

            case 7 -> {
                List<String> grantedPermissions = new ArrayList<>();

                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        grantedPermissions.add(perms[i]);
                    }
                }

                // The request came from the map-gallery tile with the map sets. The gallery sets
                // offered in the rationale list the same permissions.
                if (grantResults.length > 0 && grantedPermissions.size() == grantResults.length) {
                    if (PhotoUtils.isLocationEnabled(this)) openYearWise();
                    else
                        PopupDialogs.showLocationTestDialog(this, 12);
                } else {
                    if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU) {
                        showPermissionRationale(
                                requestCode,
                                getString(R.string.date_filter_gallery_permission_1),
                                "",
                                galleryPermissions33
                        );
                    } else if (VERSION.SDK_INT >= VERSION_CODES.Q) {
                        showPermissionRationale(
                                requestCode,
                                getString(R.string.date_filter_gallery_permission_1),
                                "",
                                galleryPermissions29
                        );
                    } else {
                        showPermissionRationale(
                                requestCode,
                                getString(R.string.date_filter_gallery_permission_1),
                                "",
                                galleryPermissionsLegacy
                        );
                    }
                }
            }

            case 99 -> {
                List<String> grantedPermissions = new ArrayList<>();

                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        grantedPermissions.add(perms[i]);
                    }
                }

                // The album opens without a location check, matching checkAlbumPermission.
                if (grantResults.length > 0 && grantedPermissions.size() == grantResults.length) {
                    openDisplaySaveImage();
                } else {
                    if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU) {
                        showPermissionRationale(
                                requestCode,
                                getString(R.string.storage_permission_text_1),
                                "",
                                mapPermissions33
                        );
                    } else if (VERSION.SDK_INT >= VERSION_CODES.Q) {
                        showPermissionRationale(
                                requestCode,
                                getString(R.string.storage_permission_text_1),
                                "",
                                storageLocationPermissions29
                        );
                    } else {
                        showPermissionRationale(
                                requestCode,
                                getString(R.string.storage_permission_text_1),
                                "",
                                mapPermissionsLegacy
                        );
                    }
                }
            }

            case 13 -> {
                List<String> grantedPermissions = new ArrayList<>();

                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        grantedPermissions.add(perms[i]);
                    }
                }

                // Location off raises dialog 14, which onActivityResult turns into a delayed
                // openCameraScreen.
                if (grantResults.length > 0 && grantedPermissions.size() == grantResults.length) {
                    if (PhotoUtils.isLocationEnabled(this)) openCameraScreen();
                    else PopupDialogs.showLocationTestDialog(this, 14);
                } else {
                    if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU) {
                        showPermissionRationale(
                                requestCode,
                                getString(R.string.camera_permission_text_1),
                                "",
                                cameraPermissions33
                        );
                    } else if (VERSION.SDK_INT >= VERSION_CODES.Q) {
                        showPermissionRationale(
                                requestCode,
                                getString(R.string.camera_permission_text_1),
                                "",
                                cameraAndStoragePermissions29
                        );
                    } else {
                        showPermissionRationale(
                                requestCode,
                                getString(R.string.camera_permission_text_1),
                                "",
                                cameraPermissionsLegacy
                        );
                    }
                }
            }

            case 111 -> {
                List<String> grantedPermissions = new ArrayList<>();

                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        grantedPermissions.add(perms[i]);
                    }
                }

                // Location off raises the dialog under 13, which onActivityResult case 13 handles
                // by opening the camera screen.
                if (grantResults.length > 0 && grantedPermissions.size() == grantResults.length) {
                    if (PhotoUtils.isLocationEnabled(this)) openCamera();
                    else PopupDialogs.showLocationTestDialog(this, 13);
                } else {
                    if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU) {
                        showPermissionRationale(
                                requestCode,
                                getString(R.string.camera_permission_text_1),
                                "",
                                cameraPermissions33
                        );
                    } else if (VERSION.SDK_INT >= VERSION_CODES.Q) {
                        showPermissionRationale(
                                requestCode,
                                getString(R.string.camera_permission_text_1),
                                "",
                                cameraAndStoragePermissions29
                        );
                    } else {
                        showPermissionRationale(
                                requestCode,
                                getString(R.string.camera_permission_text_1),
                                "",
                                cameraPermissionsLegacy
                        );
                    }
                }
            }

            case 15 -> {

                // Decides by the permissions held now, not by grantResults. When they are missing,
                // the rationale carries mapPermissionsLegacy whatever the API level. Location off
                // raises dialog 15 here, and the trailing check does not repeat it, because it
                // reacts only to 12 and 99.
                if ((VERSION.SDK_INT >= VERSION_CODES.TIRAMISU && PermissionHelper.hasPermissions(this, mapPermissions33))) {
                    rlInstructionsForMapView.setVisibility(View.GONE);

                    if (PhotoUtils.isLocationEnabled(this))
                        ivMap_view_demo.setVisibility(View.GONE);
                    else PopupDialogs.showLocationTestDialog(this, 15);

                } else if ((VERSION.SDK_INT >= VERSION_CODES.Q && PermissionHelper.hasPermissions(this, storageLocationPermissions29))
                        || (PermissionHelper.hasPermissions(this, mapPermissionsLegacy))) {
                    rlInstructionsForMapView.setVisibility(View.GONE);

                    if (PhotoUtils.isLocationEnabled(this))
                        ivMap_view_demo.setVisibility(View.GONE);
                    else PopupDialogs.showLocationTestDialog(this, 15);
                } else {
                    showPermissionRationale(
                            requestCode,
                            getString(R.string.map_demo_permission_text_1),
                            "",
                            mapPermissionsLegacy
                    );
                }
            }
        }

        // Same trailing check as in onActivityResult, run after every permission result regardless
        // of requestCode. The other cases raise their own dialog, so the location dialog is raised here
        // only after the notification and album answers.
        if ((VERSION.SDK_INT >= VERSION_CODES.TIRAMISU && PermissionHelper.hasPermissions(this, mapPermissions33))) {
            rlInstructionsForMapView.setVisibility(View.GONE);
            if (PhotoUtils.isLocationEnabled(this))
                ivMap_view_demo.setVisibility(View.GONE);
            else if (requestCode == 12 || requestCode == 99) PopupDialogs.showLocationTestDialog(this, 15);

        } else if ((VERSION.SDK_INT >= VERSION_CODES.Q && PermissionHelper.hasPermissions(this, storageLocationPermissions29))
                || (PermissionHelper.hasPermissions(this, mapPermissionsLegacy))) {
            rlInstructionsForMapView.setVisibility(View.GONE);

            if (PhotoUtils.isLocationEnabled(this))
                ivMap_view_demo.setVisibility(View.GONE);
            else if (requestCode == 12 || requestCode == 99) PopupDialogs.showLocationTestDialog(this, 15);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The icon goes back to the half-map state along with the flag. The premium block below
        // then sets the top image.
        isFullMap = false;
        ivFullHalfMap.setImageResource(R.drawable.ic_full_map);

        Log.d("MainActivity" , "onResume: activityResumeTriggerrrr");
        // Cleared on every resume before markers may reload.
        AppState.isLoading = false;
        // The first load starts from onMapReady. This restarts it on later returns, and
        // loadPhotoMarkers skips it while a load is still running.
        if (googleMap != null) loadPhotoMarkers();
        if (PremiumUtils.isPremium()) {

            ivInApp.setVisibility(View.GONE);

            ivTopImage.setVisibility(View.VISIBLE);
        } else {
            ivInApp.setVisibility(View.VISIBLE);

            ivTopImage.setVisibility(View.GONE);
        }
    }

    /**
     * In library modules R.id values are not compile-time constants, and lint flags a switch on
     * them.
     */
    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.clAlbum, R.id.clCamera, R.id.tvSkipMapDemo, R.id.tvAllowMapDemo, R.id.ivMap_view_demo, R.id.ivSettings, R.id.ivMapGallery, R.id.ivFullHalfMap, R.id.ivRateApp, R.id.ivInApp, R.id.clAdvanceCamera, R.id.clGallery, R.id.clPhotoGrid})
    public void onViewClicked(View view) {
        // Each id in the @OnClick list has its own case. Arrow cases don't fall through.
        switch (view.getId()) {
            case R.id.clGallery -> checkGalleryPermission();
            case R.id.clAlbum -> checkAlbumPermission();
            case R.id.clCamera -> checkCameraPermission();
            case R.id.clPhotoGrid -> {
                // Set before the check, because openCameraScreen reads the field when it
                // eventually runs.
                selectGridPhoto = true;
                checkAdvancedCamera();
            }
            case R.id.clAdvanceCamera -> {
                selectGridPhoto = false;
                checkAdvancedCamera();
            }
            case R.id.ivMapGallery -> {
                // Set on every tap, before the permission check and whether or not the year view
                // opens.
                AppState.isWatchingAd = true;
                // The year view is guarded by the map sets. Missing permissions are requested
                // under 7, and location off raises dialog 12.
                if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU && PermissionHelper.hasPermissions(this, mapPermissions33)) {
                    if (PhotoUtils.isLocationEnabled(this))
                        openYearWise();
                    else PopupDialogs.showLocationTestDialog(this, 12);

                } else if ((VERSION.SDK_INT >= VERSION_CODES.Q && PermissionHelper.hasPermissions(this, storageLocationPermissions29)) ||
                        PermissionHelper.hasPermissions(this, mapPermissionsLegacy)) {
                    if (PhotoUtils.isLocationEnabled(this))
                        openYearWise();
                    else PopupDialogs.showLocationTestDialog(this, 12);

                } else PermissionHelper.requestPermissions(this, VERSION.SDK_INT >= VERSION_CODES.TIRAMISU ? mapPermissions33 : mapPermissionsLegacy, 7);

            }
            case R.id.ivFullHalfMap -> toggleMapSize();
            case R.id.ivRateApp -> PremiumUtils.showPurchaseDialog(getSupportFragmentManager());
            case R.id.ivInApp -> PremiumUtils.showPremiumScreen(this, "main_screen");
            case R.id.ivSettings -> PremiumUtils.openSettings(this);
            case R.id.ivMap_view_demo -> {
                // Cancels the pending 2-second post and shows the instructions at once instead.
                if (delayedAction != null) uiHandler.removeCallbacks(delayedAction);
                if (rlInstructionsForMapView != null)
                    rlInstructionsForMapView.setVisibility(View.VISIBLE);
            }
            case R.id.tvAllowMapDemo -> requestMapDemoPermission();
            case R.id.tvSkipMapDemo -> {
                // Only hides the panel. The next onCreate without the map permissions shows it
                // again after the 2-second delay.
                if (rlInstructionsForMapView != null)
                    rlInstructionsForMapView.setVisibility(View.GONE);
            }
        }
    }

    private void requestMapDemoPermission() {
        // The answer comes back to case 15 of onRequestPermissionsResult, which hides the
        // instructions or shows the map rationale.
        if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU) {
            PermissionHelper.requestPermissions(this, mapPermissions33, 15);
        } else if (VERSION.SDK_INT >= VERSION_CODES.Q) {
            PermissionHelper.requestPermissions(this, storageLocationPermissions29, 15);
        } else {
            PermissionHelper.requestPermissions(this, mapPermissionsLegacy, 15);
        }
    }
}
