/*
 * Captures or receives a photo and turns it into a location-stamped image. A photo comes from the
 * CameraController, from a file path, or from a PassModel in the intent; SaveBitmapTask saves it
 * on a worker thread, and loadPreviewImage shows it with rotate and Next. proceedToEdit then shows
 * the stamp. A GpsTracker fix or the PassModel coordinates go through a worker-thread Geocoder
 * lookup into LocationSaveTask, which fills the shared LocationData, fetches weather, and inflates
 * one of sixteen stamp layouts. Once a GoogleMap has coordinates, MapHelper delivers a snapshot
 * that is cropped, cached and shown, and ScreenshotTask saves the composed view for sharing. Most
 * behaviour is steered by shared flags such as isGooglePhotoMode, mapInCard, cardMode, isGridMode
 * and the stamp* switches.
 */
package com.lorsaria.gpsphotolocation.camera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lorsaria.gpsphotolocation.R;
import com.lorsaria.gpsphotolocation.activities.AvailablePhotosListActivity;
import com.lorsaria.gpsphotolocation.activities.BaseActivity;
import com.lorsaria.gpsphotolocation.activities.FinalShareImageActivity;
import com.lorsaria.gpsphotolocation.activities.GalleryFolderActivity;
import com.lorsaria.gpsphotolocation.activities.LayoutActivity;
import com.lorsaria.gpsphotolocation.activities.MainActivity;
import com.lorsaria.gpsphotolocation.activities.PhotoGridActivity;
import com.lorsaria.gpsphotolocation.datalayers.GpsTracker;
import com.lorsaria.gpsphotolocation.datalayers.model.AllLayoutModel;
import com.lorsaria.gpsphotolocation.datalayers.model.LocationData;
import com.lorsaria.gpsphotolocation.datalayers.model.PassModel;
import com.lorsaria.gpsphotolocation.datalayers.storage.AppPref;
import com.lorsaria.gpsphotolocation.utils.view.AutoFitTextureView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;
import com.kwabenaberko.openweathermaplib.implementation.OpenWeatherMapHelper;
import com.kwabenaberko.openweathermaplib.models.currentweather.CurrentWeather;
import com.tuyenmonkey.mkloader.MKLoader;

import listener.BitmapCallback;
import app.camera.CameraController;
import app.camera.CameraControllerFactory;
import app.camera.CameraHost;
import app.camera.FlashMode;
import app.camera.util.AppState;
import app.camera.util.DateFormatter;
import util.MapHelper;
import app.camera.util.PhotoFileUtils;
import app.camera.util.PhotoUtils;
import app.camera.util.PopupDialogs;
import app.camera.util.PermissionHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import kotlinx.coroutines.Job;

/**
 * Acts as the CameraHost for its CameraController: the controller asks it for the preview texture
 * and output directory, and reports saved photos, preview transforms and flash state back through
 * the overridden callbacks.
 */
public class AdvanceCameraActivity extends BaseActivity implements CameraHost {

    private static final String TAG = AdvanceCameraActivity.class.getSimpleName();
    /**
     * Set up in init with a key and metric units, so the temperatures fetchWeather stores are in
     * Celsius, matching formatTemperature's resource.
     */
    OpenWeatherMapHelper weatherHelper = new OpenWeatherMapHelper();
    /**
     * Holds whichever AsyncTask was started last, either SaveBitmapTask or ScreenshotTask;
     * onDestroy cancels it if it is not already cancelled.
     */
    AsyncTask backgroundTask;
    /**
     * Created in init by the factory and created again in startCamera if it is null; it is
     * released after a photo is saved or when a PassModel supplies the image.
     */
    CameraController cameraController;
    @BindView(R.id.coordinateLayout)
    CoordinatorLayout coordinateLayout;
    @BindView(R.id.texture)
    AutoFitTextureView mTextureView;
    @BindView(R.id.ivCapture)
    AppCompatImageView ivCapture;
    @BindView(R.id.iv_toggle_camera)
    AppCompatImageView iv_toggle_camera;
    @BindView(R.id.iv_Flash)
    AppCompatImageView iv_Flash;
    @BindView(R.id.llOptions)
    LinearLayout llOptions;
    @BindView(R.id.cvInnerCard)
    CardView cvInnerCard;
    @BindView(R.id.ivEditCard)
    AppCompatImageView ivEditCard;
    @BindView(R.id.ivSwapLayouts)
    AppCompatImageView ivSwapLayouts;
    @BindView(R.id.ivMap)
    AppCompatImageView ivMap;
    @BindView(R.id.ivCurrentLocation)
    AppCompatImageView ivCurrentLocation;
    @BindView(R.id.ivImageMarker)
    AppCompatImageView ivImageMarker;
    @BindView(R.id.ivEditLocation)
    AppCompatImageView ivEditLocation;
    @BindView(R.id.tvLocationTag1)
    AppCompatTextView tvLocationTag1;
    @BindView(R.id.tvLocationTag2)
    AppCompatTextView tvLocationTag2;
    @BindView(R.id.tvLocationTag3)
    AppCompatTextView tvLocationTag3;

    @BindView(R.id.rlRotate)
    RelativeLayout rlRotate;
    @BindView(R.id.tvNext)
    AppCompatTextView tvNext;

    @BindView(R.id.ivAddPhoto)
    AppCompatImageView ivAddPhoto;
    @BindView(R.id.ivCardImage)
    AppCompatImageView ivCardImage;
    @BindView(R.id.ivCardGooglePhotos)
    AppCompatImageView ivCardGooglePhotos;

    @BindView(R.id.rlLocationLayout)
    RelativeLayout rlLocationLayout;

    @BindView(R.id.llLocationDrag)
    LinearLayout llLocationDrag;

    @BindView(R.id.rlGoogleOptions)
    RelativeLayout rlGoogleOptions;

    @BindView(R.id.rlFullMap)
    RelativeLayout rlFullMap;
    @BindView(R.id.llAddGooglePhoto)
    LinearLayout llAddGooglePhoto;


    @BindView(R.id.ivFinalPreview)
    AppCompatImageView ivFinalPreview;


    @BindView(R.id.rlCapturePickImage)
    RelativeLayout rlCapturePickImage;

    @BindView(R.id.rlRotateAndNext)
    RelativeLayout rlRotateAndNext;

    @BindView(R.id.ivSaveLayout)
    AppCompatImageView ivSaveLayout;

    @BindView(R.id.rlSaveImageAndData)
    RelativeLayout rlSaveImageAndData;


    @BindView(R.id.rlMain)
    RelativeLayout rlMain;

    @BindView(R.id.rlSmallMap)
    RelativeLayout rlSmallMap;


    @BindView(R.id.ivPoweredByGoogleCard)
    AppCompatImageView ivPoweredByGoogleCard;
    @BindView(R.id.ivPoweredByGoogleFullView)
    AppCompatImageView ivPoweredByGoogleFullView;


    @BindView(R.id.progressBar)
    MKLoader progressBar;

    @BindView(R.id.rlGridMap)
    RelativeLayout rlGridMap;

    @BindView(R.id.ivSettings)
    AppCompatImageView ivSettings;

    @BindView(R.id.ivTestPreview)
    AppCompatImageView ivTestPreview;

    @BindView(R.id.progressBarForLoadMap)
    MKLoader progressBarForLoadMap;

    /**
     * Set by onCardMapReady and onFullMapReady; initMapFragments returns early once both are
     * non-null, so the fragments are looked up only until both maps have arrived.
     */
    public GoogleMap cardMap;
    public GoogleMap fullMap;

    /**
     * Bitmap decoded from a photo picked for the card, either in Google-photo mode in
     * loadPreviewImage or from request 5; refreshPreviewViews shows it while isGooglePhotoUsed is
     * true.
     */
    Bitmap loadedBitmap;

    /**
     * Cache path of the latest map snapshot; in grid mode proceedToEdit passes it to
     * PhotoGridActivity as MAP_BITMAP_PATH.
     */
    private String mapPath;
    private String mapSnapshotPath;

    /**
     * Built by fetchAddressName as city, a comma and country, and emptied when the lookup fails;
     * showLocationTag leaves the tag text alone while it is empty.
     */
    private String locationName = "";
    private boolean isCameraModeExtra;

    private boolean isLocationAuto = true;
    /**
     * The first touch on cvInnerCard moves it from its end-aligned place to explicit margins;
     * clearing this flag makes that move happen only once.
     */
    private boolean isInnerCardDraggable = true;
    /**
     * File written by ScreenshotTask; openShareScreen passes its absolute path on, so it must be
     * set before the share screen opens.
     */
    private File cardImageFile;
    private AppPref appPref;
    private int[] themeColors = {R.color.black, R.color.white, R.color.trans_more};
    /**
     * Current location-tag style, 1 to 12. applyNextTagStyle moves to the next style and wraps
     * from 12 back to 1.
     */
    private int tagStyle = 1;
    /**
     * Flipped by the ivCurrentLocation button; it tracks whether the draggable location tag is
     * shown.
     */
    private boolean isLocationShown;
    private boolean isMarkerOn;
    /**
     * True between a tap on ivAddPhoto and a tap on ivMap; while true, preview, rotate, swap and
     * Next work on cardPreviewBitmap and cardMode instead of the map layout.
     */
    private boolean isGooglePhotoMode;
    /**
     * Set when a saved photo is chosen through request 5 and cleared by proceedToEdit in card
     * mode; refreshPreviewViews then shows loadedBitmap and the powered-by badge.
     */
    private boolean isGooglePhotoUsed;
    /**
     * Set once the card camera is chosen; from then on openGallery asks for a result (request 13)
     * instead of starting the gallery plainly.
     */
    private boolean resultWanted;
    private boolean sharePending;
    private Map<String, Object> weakCache1;
    private Map<String, Object> weakCache2;

    private String currentAddress = "";
    /**
     * The one model that every update*Views method reads: time comes from init or the PassModel
     * date, the address and coordinates from LocationSaveTask, and the weather fields from
     * fetchWeather.
     */
    private LocationData locationData = new LocationData();
    /**
     * Mirrors rlLocationLayout's visibility as last set by toggleLocationPanel.
     */
    private boolean isLocationPanelOpen = true;
    /**
     * Taken from the "isSelectGridPhoto" extra. When true, the map loads into the grid map and
     * Next hands over to PhotoGridActivity instead of showing the final view.
     */
    private boolean isGridMode = false;
    private Dialog dialog = null;
    private boolean isDialogShown = false;
    /**
     * Created again by startLocationFetch and initGridMapFragment each time they run.
     */
    private GpsTracker gpsTracker;
    /**
     * True when the intent carried a PassModel. applySelectedPosition then uses the gallery
     * position, and loadPreviewImage skips the rotate step unless the "needTobRotate" extra is
     * present.
     */
    private boolean hasPassedModel;
    /**
     * Set by proceedToEdit outside grid mode; while true, back shows the discard dialog instead of
     * leaving.
     */
    private boolean isFinalView;

    /**
     * Set in proceedToEdit; once true, back opens MainActivity instead of finishing normally.
     */
    private boolean isPreviewShown;
    /**
     * These four are written only by showStampParts. Each update method ANDs its flag with the
     * matching AppPref switch, while date and time depend on AppPref alone.
     */
    private boolean stampMap = true;
    private boolean stampAddress = true;
    private boolean stampWeather = true;
    private boolean stampLatLong = true;
    /**
     * Sixteen entries in theme order, one per layout_theme resource, appended by loadLayoutModels.
     */
    ArrayList<AllLayoutModel> layoutModels = new ArrayList<>();
    private SupportMapFragment cardMapFragment;
    private SupportMapFragment fullMapFragment;

    /**
     * mapInCard is toggled by swap in map mode and cardMode in Google-photo mode. Leaving
     * Google-photo mode resets mapInCard to true.
     */
    private boolean mapInCard = true;
    private boolean cardMode = true;
    /**
     * Raw PassModel date string, kept so grid mode can pass it on in a new PassModel.
     */
    private String date = "";
    /**
     * A value of 0.0 means no fix yet: the location fetches fill it from GpsTracker only then, and
     * applyMapSettings snapshots only when both coordinates are non-zero.
     */
    double latitude = 0.0;
    double longitude = 0.0;
    /**
     * Path of the last non-Google preview file, recorded in loadPreviewImage.
     */
    private String imagePath;

    /**
     * Full 12-hour time with marker, for example 14:05 becomes "02:05 PM", used by layouts that
     * have a single time view.
     */
    SimpleDateFormat amPmTimeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
    /**
     * Time without the marker; themes 1, 7 and 9 pair it with amPmFormat in tvAmPm, so 14:05 shows
     * as "02:05" and "PM".
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm", Locale.getDefault());
    SimpleDateFormat amPmFormat = new SimpleDateFormat("a", Locale.getDefault());
    SimpleDateFormat time24Format = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * Decoded from the saved or passed photo; rotatePreview replaces it, and recyclePreviewBitmap
     * frees it before a new decode.
     */
    private Bitmap previewBitmap;

    /**
     * Bitmap Glide produced in Google-photo mode; it is what rotatePreview turns and what cardMode
     * places in the card or the full view.
     */
    private Bitmap cardPreviewBitmap;

    /**
     * Latest raw map snapshot; grid mode needs it before Next proceeds, and openLayoutEditor sends
     * it as PNG bytes.
     */
    private Bitmap screenshotBitmap;

    /**
     * Circle crop of the snapshot, used by the map image of themes 1, 2, 6, 8, 10 and 13.
     */
    private Bitmap fullMapBitmap;

    /**
     * Rounded-square crop of the snapshot, used by the map image of every other theme.
     */
    private Bitmap cardMapBitmap;

    private boolean gridMapJobStarted = false;
    /**
     * Snapshot job returned by MapHelper.addLocationMarker; each new job replaces the old one
     * after releaseMapJob cancels it.
     */
    private Job mapJob;
    /**
     * Set by openLayoutEditor and cleared in onResume, which then re-applies the selected position.
     */
    private boolean layoutEditPending;
    /**
     * Cancels the running snapshot job without clearing the reference, so onResume can still see
     * that it was cancelled and restart the grid map.
     */
    private void releaseMapJob() {

        if (mapJob != null) {
            mapJob.cancel(null);
        }

    }

    /**
     * The grid map's snapshot is saved: Next can lead on to the collage.
     */
    private void onGridMapSnapshot() {
        progressBarForLoadMap.setVisibility(View.GONE);
        // Next stays hidden while the grid snapshot loads; it appears only here, once mapPath has
        // been written.
        tvNext.setVisibility(View.VISIBLE);
    }

    /**
     * Puts the matching crop into the layout's ivMapImage. For example, theme 5 takes the rounded
     * square and theme 6 the circle. Layouts without that view are skipped, and the crop is
     * whatever exists at call time, which is why applyMapSettings calls this again when a snapshot
     * lands.
     */
    private void updateMapImage(View view, int theme) {

        ImageView ivMapImage = view.findViewById(R.id.ivMapImage);
        if (ivMapImage == null) {
            return;
        }

        // The global map switch and the position's stampMap must both allow the map; otherwise the
        // view keeps its space but turns invisible.
        if (AppPref.getInstance(this).getValue("IS_MAP_VISIBLE", true) && stampMap) {

            ivMapImage.setVisibility(View.VISIBLE);

            Bitmap bitmap;

            switch (theme) {
                case 1:
                case 2:
                case 6:
                case 8:
                case 10:
                case 13:

                    bitmap = getFullMapBitmap();
                    break;

                default:
                    bitmap = getCardMapBitmap();
                    break;
            }

            Glide.with(this).load(bitmap).into(ivMapImage);

        } else {

            ivMapImage.setVisibility(View.INVISIBLE);
        }

    }


    /**
     * State after a capture: the photo preview with rotate and Next replaces the live camera and
     * capture controls, and the card stays hidden until proceedToEdit.
     */
    private void showFinalPreviewState() {
        ivFinalPreview.setVisibility(View.VISIBLE);

        cvInnerCard.setVisibility(View.INVISIBLE);

        mTextureView.setVisibility(View.GONE);
        rlRotateAndNext.setVisibility(View.VISIBLE);
        rlCapturePickImage.setVisibility(View.GONE);
    }

    /**
     * Replaces the single child of rlLocationLayout with the layout chosen by
     * SELECTED_LAYOUT_POSITION, where position n inflates layout_theme_(n+1), then fills each part
     * from locationData. Keeping exactly one child matters because fetchWeather and
     * applyMapSettings refresh getChildAt(0).
     */
    private void inflateLocationLayout() {
        int theme = AppPref.getInstance(this).getValue("SELECTED_LAYOUT_POSITION", 0);

        rlLocationLayout.removeAllViews();

        // This first inflation is what remains when the stored position lies outside 0 to 15, so
        // such values fall back to the first theme.
        View rootView = LayoutInflater.from(this).inflate(R.layout.layout_theme_1, rlLocationLayout, false);

        switch (theme) {
            case 0:

                rootView = LayoutInflater.from(this).inflate(R.layout.layout_theme_1, rlLocationLayout, false);
                break;

            case 1:

                rootView = LayoutInflater.from(this).inflate(R.layout.layout_theme_2, rlLocationLayout, false);
                break;

            case 2:

                rootView = LayoutInflater.from(this).inflate(R.layout.layout_theme_3, rlLocationLayout, false);
                break;


            case 3:

                rootView = LayoutInflater.from(this).inflate(R.layout.layout_theme_4, rlLocationLayout, false);
                break;

            case 4:

                rootView = LayoutInflater.from(this).inflate(R.layout.layout_theme_5, rlLocationLayout, false);
                break;

            case 5:

                rootView = LayoutInflater.from(this).inflate(R.layout.layout_theme_6, rlLocationLayout, false);
                break;


            case 6:

                rootView = LayoutInflater.from(this).inflate(R.layout.layout_theme_7, rlLocationLayout, false);
                break;


            case 7:

                rootView = LayoutInflater.from(this).inflate(R.layout.layout_theme_8, rlLocationLayout, false);
                break;

            case 8:

                rootView = LayoutInflater.from(this).inflate(R.layout.layout_theme_9, rlLocationLayout, false);
                break;


            case 9:

                rootView = LayoutInflater.from(this).inflate(R.layout.layout_theme_10, rlLocationLayout, false);
                break;

            case 10:

                rootView = LayoutInflater.from(this).inflate(R.layout.layout_theme_11, rlLocationLayout, false);
                break;

            case 11:

                rootView = LayoutInflater.from(this).inflate(R.layout.layout_theme_12, rlLocationLayout, false);
                break;

            case 12:

                rootView = LayoutInflater.from(this).inflate(R.layout.layout_theme_13, rlLocationLayout, false);
                break;

            case 13:

                rootView = LayoutInflater.from(this).inflate(R.layout.layout_theme_14, rlLocationLayout, false);
                break;


            case 14:

                rootView = LayoutInflater.from(this).inflate(R.layout.layout_theme_15, rlLocationLayout, false);
                break;
            case 15:

                rootView = LayoutInflater.from(this).inflate(R.layout.layout_theme_16, rlLocationLayout, false);
                break;
        }

        rlLocationLayout.addView(rootView);

        // Theme 1 splits the date into day, month and year views; all others use a single tvDate.
        if (theme == 1) {

            updateDateViewsThreeParts(rootView);
        } else {
            updateDateViews(rootView);
        }

        // Time, address, lat/long and weather are each filled separately, so each can be hidden
        // independently by its own switches.
        updateTimeViews(rootView, theme);

        updateAddressView(rootView);
        updateLatLongViews(rootView, theme);
        updateWeatherViews(rootView);

        // Theme 0 gets no map image; every other theme does, using the crop updateMapImage picks.
        if (theme != 0) {
            updateMapImage(rootView, theme);
        }

    }

    /**
     * The themes name their coordinate views differently, so they fall into three groups. Theme 5
     * is in none of them and keeps whatever its layout defines.
     */
    private void updateLatLongViews(View rootView, int theme) {

        switch (theme) {
            case 0:
            case 1:
            case 2:
            case 6:
            case 7:
            case 10:
            case 12:
            case 14:
            case 15:

                TextView tvLatLong = rootView.findViewById(R.id.tvLatLong);
                if (tvLatLong == null) {
                    return;
                }

                // As with the map, the global switch and stampLatLong must both be on, and hidden
                // views stay INVISIBLE so the layout does not shift.
                if (AppPref.getInstance(this).getValue("IS_LAT_LONG_VISIBLE", true) && stampLatLong) {

                    tvLatLong.setVisibility(View.VISIBLE);
                    tvLatLong.setText(getString(
                            R.string.layout1LatlongTextFormat,
                            locationData.getLat(),
                            locationData.getLon()
                    ));
                } else {

                    tvLatLong.setVisibility(View.INVISIBLE);
                }
                break;

            case 3:
            case 4:
            case 13:

                // These themes show latitude and longitude as separate title and value pairs, each
                // value formatted with the two-decimal string resource.
                TextView tvLatValue = rootView.findViewById(R.id.tvLatValue);
                TextView tvLatTitle = rootView.findViewById(R.id.tvLatTitle);
                TextView tvLongValue = rootView.findViewById(R.id.tvLongValue);
                TextView tvLongTitle = rootView.findViewById(R.id.tvLongTitle);

                if (tvLatValue == null) {
                    return;
                }

                if (AppPref.getInstance(this).getValue("IS_LAT_LONG_VISIBLE", true) && stampLatLong) {

                    tvLatValue.setVisibility(View.VISIBLE);
                    tvLatTitle.setVisibility(View.VISIBLE);
                    tvLongValue.setVisibility(View.VISIBLE);
                    tvLongTitle.setVisibility(View.VISIBLE);

                    tvLatValue.setText(getString(
                            R.string.stringWith2DecimalPoint,
                            locationData.getLat()
                    ));

                    tvLongValue.setText(getString(
                            R.string.stringWith2DecimalPoint,
                            locationData.getLon()
                    ));


                } else {

                    tvLatValue.setVisibility(View.INVISIBLE);
                    tvLatTitle.setVisibility(View.INVISIBLE);
                    tvLongValue.setVisibility(View.INVISIBLE);
                    tvLongTitle.setVisibility(View.INVISIBLE);
                }

                break;

            case 8:
            case 9:
            case 11:

                // Themes 8, 9 and 11 put each coordinate in its own view with the label inside the
                // string resource.
                TextView tvLat = rootView.findViewById(R.id.tvLat);
                TextView tvLong = rootView.findViewById(R.id.tvLong);

                if (AppPref.getInstance(this).getValue("IS_LAT_LONG_VISIBLE", true) && stampLatLong) {

                    tvLat.setVisibility(View.VISIBLE);
                    tvLong.setVisibility(View.VISIBLE);

                    tvLat.setText(getString(R.string.lat2DecimalPoint, locationData.getLat()));
                    tvLong.setText(getString(R.string.long2DecimalPoint, locationData.getLon()));

                } else {

                    tvLat.setVisibility(View.INVISIBLE);
                    tvLong.setVisibility(View.INVISIBLE);

                }

                break;
        }

    }

    /**
     * SELECTED_DATE_FORMAT 0, 1 and 2 give "dd/MM/yyyy", "dd-MM-yyyy" and "dd MMM yyyy"; day 5 of
     * month 3 shows as 05/03, 05-03 or 05 Mar plus the year. Any other value leaves the layout's
     * text unchanged.
     */
    private void updateDateViews(View rootView) {

        TextView tvDate = rootView.findViewById(R.id.tvDate);
        if (tvDate == null) {
            return;
        }

        if (AppPref.getInstance(this).getValue("IS_DATE_VISIBLE", true)) {

            tvDate.setVisibility(View.VISIBLE);

            if (AppPref.getInstance(this).getValue("SELECTED_DATE_FORMAT", 0) == 0) {

                tvDate.setText(formatDate(locationData.getTime(), "dd/MM/yyyy"));

            } else if (AppPref.getInstance(this).getValue("SELECTED_DATE_FORMAT", 0) == 1) {
                tvDate.setText(formatDate(locationData.getTime(), "dd-MM-yyyy"));
            } else if (AppPref.getInstance(this).getValue("SELECTED_DATE_FORMAT", 0) == 2) {
                tvDate.setText(formatDate(locationData.getTime(), "dd MMM yyyy"));
            }

        } else {

            tvDate.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Same choice as updateDateViews split over three views: formats 0 and 1 both give a numeric
     * month, and format 2 gives the short month name. A layout lacking any of the three views is
     * left untouched.
     */
    private void updateDateViewsThreeParts(View rootView) {

        TextView tvDate = rootView.findViewById(R.id.tvDate);
        TextView tvMonth = rootView.findViewById(R.id.tvMonth);
        TextView tvYear = rootView.findViewById(R.id.tvYear);

        if (tvDate == null) {
            return;
        }

        if (tvMonth == null) {
            return;
        }

        if (tvYear == null) {
            return;
        }

        if (AppPref.getInstance(this).getValue("IS_DATE_VISIBLE", true)) {

            tvDate.setVisibility(View.VISIBLE);
            tvMonth.setVisibility(View.VISIBLE);
            tvYear.setVisibility(View.VISIBLE);

            if (AppPref.getInstance(this).getValue("SELECTED_DATE_FORMAT", 0) == 0) {

                tvDate.setText(formatDate(locationData.getTime(), "dd"));
                tvMonth.setText(formatDate(locationData.getTime(), "MM"));
                tvYear.setText(formatDate(locationData.getTime(), "yyyy"));

            } else if (AppPref.getInstance(this).getValue("SELECTED_DATE_FORMAT", 0) == 1) {

                tvDate.setText(formatDate(locationData.getTime(), "dd"));
                tvMonth.setText(formatDate(locationData.getTime(), "MM"));
                tvYear.setText(formatDate(locationData.getTime(), "yyyy"));

            } else if (AppPref.getInstance(this).getValue("SELECTED_DATE_FORMAT", 0) == 2) {

                tvDate.setText(formatDate(locationData.getTime(), "dd"));
                tvMonth.setText(formatDate(locationData.getTime(), "MMM"));
                tvYear.setText(formatDate(locationData.getTime(), "yyyy"));

            }

        } else {

            tvDate.setVisibility(View.INVISIBLE);

            tvMonth.setVisibility(View.INVISIBLE);

            tvYear.setVisibility(View.INVISIBLE);
        }

    }


    /**
     * Shows the address line that LocationSaveTask stored in locationData, so the text is only as
     * current as the last lookup.
     */
    private void updateAddressView(View rootView) {

        TextView tvAddress = rootView.findViewById(R.id.tvAddress);


        if (tvAddress == null) {
            return;
        }

        if (AppPref.getInstance(this).getValue("IS_LOCATION_VISIBLE", true) && stampAddress) {

            tvAddress.setVisibility(View.VISIBLE);
            tvAddress.setText(locationData.getLocation());
        } else {

            tvAddress.setVisibility(View.INVISIBLE);
        }

    }


    /**
     * Format 0 is 24-hour and 1 is 12-hour with the marker. Themes 1, 7 and 9 then rewrite tvTime,
     * because their marker has its own view tvAmPm.
     */
    private void updateTimeViews(View rootView, int theme) {

        TextView tvTime = rootView.findViewById(R.id.tvTime);
        if (tvTime == null) {
            return;
        }

        if (AppPref.getInstance(this).getValue("IS_TIME_VISIBLE", true)) {

            tvTime.setVisibility(View.VISIBLE);

            if (AppPref.getInstance(this).getValue("SELECTED_TIME_FORMAT", 0) == 0) {
                tvTime.setText(time24Format.format(this.locationData.getTime()));

            } else if (AppPref.getInstance(this).getValue("SELECTED_TIME_FORMAT", 0) == 1) {
                tvTime.setText(amPmTimeFormat.format(this.locationData.getTime()));

            }
        } else {

            tvTime.setVisibility(View.INVISIBLE);
        }


        if (theme == 1 || theme == 7 || theme == 9) {

            TextView tvAmPm = rootView.findViewById(R.id.tvAmPm);
            if (tvAmPm == null) {
                return;
            }

            // With the time hidden the marker goes too, and the early return leaves tvTime as the
            // first block set it.
            if (!AppPref.getInstance(this).getValue("IS_TIME_VISIBLE", true)) {

                tvAmPm.setVisibility(View.INVISIBLE);
                return;
            }

            if (AppPref.getInstance(this).getValue("SELECTED_TIME_FORMAT", 0) == 0) {

                tvAmPm.setVisibility(View.INVISIBLE);

                tvTime.setText(time24Format.format(this.locationData.getTime()));


            } else if (AppPref.getInstance(this).getValue("SELECTED_TIME_FORMAT", 0) == 1) {
                tvAmPm.setVisibility(View.VISIBLE);

                tvTime.setText(timeFormat.format(this.locationData.getTime()));
                tvAmPm.setText(amPmFormat.format(this.locationData.getTime()));
            }


        }

    }

    /**
     * Each weather view is optional because only some themes carry them, so each is null-checked.
     * The icon is looked up by name as "ic_" plus the icon code from the weather response, so a
     * drawable with that name must be bundled for it to show.
     */
    private void updateWeatherViews(View rootView) {

        ImageView ivWeatherIcon = rootView.findViewById(R.id.ivWeatherIcon);
        TextView tvTemperature = rootView.findViewById(R.id.tvTemperature);
        TextView tvCloud = rootView.findViewById(R.id.tvCloud);
        TextView tvWeather = rootView.findViewById(R.id.tvWeather);

        if (AppPref.getInstance(this).getValue("IS_WEATHER_VISIBLE", true) && stampWeather) {

            if (ivWeatherIcon != null) {
                ivWeatherIcon.setVisibility(View.VISIBLE);
                ivWeatherIcon.setImageResource(getResources()
                        .getIdentifier("ic_" + locationData.getWeatherIconPath(), "drawable", getPackageName()));
            }

            if (tvTemperature != null) {
                tvTemperature.setVisibility(View.VISIBLE);
                tvTemperature.setText(formatTemperature(locationData.getTemperature()));
            }

            if (tvWeather != null) {
                tvWeather.setVisibility(View.VISIBLE);
                tvWeather.setText(formatTemperature(locationData.getTemperature()) + " " + locationData.getWeatherType());
            }

            if (tvCloud != null) {
                tvCloud.setVisibility(View.VISIBLE);
                tvCloud.setText(locationData.getWeatherType());
            }

        } else {

            if (ivWeatherIcon != null) {
                ivWeatherIcon.setVisibility(View.INVISIBLE);
            }

            if (tvTemperature != null) {
                tvTemperature.setVisibility(View.INVISIBLE);
            }

            if (tvWeather != null) {
                tvWeather.setVisibility(View.INVISIBLE);
            }

            if (tvCloud != null) {
                tvCloud.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * The Double passes through its string form into a float for the resource's format argument,
     * for example 21.0 becomes "21.0" and then 21.0f.
     */
    private String formatTemperature(Double temperature) {
        return getString(R.string.temperature_with_celsius, Float.parseFloat("" + temperature));
    }

    /**
     * Builds a new formatter for each call in the device locale; used for the date parts, for
     * example pattern "MMM" gives the short month name.
     */
    public String formatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    public void scheduleLocationFetch() {
        // The no-argument Handler binds to the calling thread's looper, which is the UI thread for
        // every caller here, so startLocationFetch runs there 200 ms later.
        new Handler().postDelayed(this::startLocationFetch, 200);
    }

    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_advance_camera;
    }

    /**
     * Sends two-finger moves to the controller's zoom and single-finger lifts to its touch
     * handling; returning true consumes every event on the texture.
     */
    private final View.OnTouchListener cameraTouchListener = new View.OnTouchListener() {
        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View view, MotionEvent motionEvent) {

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
        }
    };

    /**
     * Ties the camera to the TextureView's surface: a surface becoming available starts the
     * camera, and size changes go to the controller.
     */
    private final TextureView.SurfaceTextureListener textureListener = new TextureView.SurfaceTextureListener() {

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            cameraController.onSurfaceChanged(width, height);
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Returning true lets the TextureView release the SurfaceTexture itself once it is
            // destroyed.
            return true;
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            startCamera();
        }
    };


    public Bitmap getFullMapBitmap() {
        return fullMapBitmap;
    }


    /**
     * Produces a square of side equal to the bitmap's width, masked to a circle. The rounded rect
     * is drawn first, and SRC_IN then keeps bitmap pixels only where that shape was painted.
     */
    public Bitmap cropToCircle(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int srcLeft = (width - bitmap.getWidth()) / 2;
        // srcLeft is always 0, and srcTop centres the square vertically. For a 400 x 600 snapshot,
        // srcTop = (600 - 400) / 2 = 100, so the source rect is (0, 100, 400, 500).
        int srcTop = (height - bitmap.getWidth()) / 2;
        int srcRight = srcLeft + bitmap.getWidth();
        int srcBottom = srcTop + bitmap.getWidth();

        if (width <= 0 && height <= 0) return null;

        Bitmap croppedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getWidth(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(croppedBitmap);

        final Paint paint = new Paint();

        final Rect dstRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getWidth());
        paint.setAntiAlias(true);
        paint.setColor(0xff424242);

        // Corner radii equal to the full side are larger than half the side, which turns the
        // rounded rect into a full circle.
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getWidth()), bitmap.getWidth(), bitmap.getWidth(), paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        Rect cropRect = new Rect(srcLeft, srcTop, srcRight, srcBottom);
        canvas.drawBitmap(bitmap, cropRect, dstRect, paint);

        return croppedBitmap;
    }


    public Bitmap getCardMapBitmap() {
        return cardMapBitmap;
    }

    /**
     * Same centred square source as cropToCircle, but masked with a fixed 20 px corner radius
     * instead of a circle.
     */
    public Bitmap cropToRoundedSquare(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int srcLeft = (width - bitmap.getWidth()) / 2;
        int srcTop = (height - bitmap.getWidth()) / 2;
        int srcRight = srcLeft + bitmap.getWidth();
        int srcBottom = srcTop + bitmap.getWidth();

        if (width <= 0 && height <= 0) return null;

        Bitmap croppedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getWidth(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(croppedBitmap);

        final Paint paint = new Paint();

        final Rect dstRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getWidth());
        paint.setAntiAlias(true);
        paint.setColor(0xff424242);

        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getWidth()), 20, 20, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        Rect cropRect = new Rect(srcLeft, srcTop, srcRight, srcBottom);
        canvas.drawBitmap(bitmap, cropRect, dstRect, paint);

        return croppedBitmap;
    }

    /**
     * Gives the controller the texture's SurfaceTexture, or null when the view is not bound.
     */
    @Override
    public SurfaceTexture getPreviewTexture() {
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


    /**
     * The controller writes captures here; the directory is created on demand, and the result of
     * mkdirs is only logged.
     */
    @Override
    public File getOutputDirectory() {
        File tempDir = PhotoFileUtils.getTempImageDir(this);
        // Create the directory if it doesn't exist.
        if (!tempDir.exists()) {
            boolean dirCreateStatus = tempDir.mkdirs();
            Log.i(TAG, "Directory is created? " + dirCreateStatus);
        }
        return tempDir;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Decodes the controller's file and hands it to SaveBitmapTask, then releases the camera and
     * disables capture so no second shot starts while the first is processed.
     */
    @Override
    public void onPhotoSaved(File file) {
        processBitmapAsync(BitmapFactory.decodeFile(file.getAbsolutePath()));
        cameraController.release();
        ivCapture.setEnabled(false);
    }

    private void processBitmapAsync(Bitmap capturedBitmap) {
        // A file that fails to decode ends the flow here, without progress or a preview.
        if (capturedBitmap == null) return;
        backgroundTask = new SaveBitmapTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, capturedBitmap);
    }

    /**
     * Applies the controller's matrix on the UI thread, which view changes need whatever thread
     * the callback arrives on.
     */
    @Override
    public void setPreviewTransform(final Matrix matrix) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTextureView.setTransform(matrix);
            }
        });
    }

    /**
     * ALWAYS shows the "on" icon, AUTOMATIC the "auto" icon, and any other mode the "off" icon.
     */
    @Override
    public void onFlashModeChanged(FlashMode flashMode) {
        if (flashMode == FlashMode.ALWAYS) {
            iv_Flash.setImageResource(R.drawable.ic_flash_on_white_24dp);
            return;
        }
        if (flashMode == FlashMode.AUTOMATIC) {
            iv_Flash.setImageResource(R.drawable.ic_flash_auto_white_24dp);
            return;
        }
        iv_Flash.setImageResource(R.drawable.ic_flash_off_white_24dp);
    }

    @Override
    public void setFlashSupported(boolean isSupported) {
        if (isSupported) {
            iv_Flash.setVisibility(View.VISIBLE);
            return;
        }
        iv_Flash.setVisibility(View.GONE);
    }

    /**
     * Saves the captured bitmap off the UI thread. Front-camera shots go through saveBitmapToFile,
     * which mirrors them, while back-camera shots are saved as they are. Each path then passes
     * through fixImageRotation, and onPostExecute hands the resulting path to loadPreviewImage on
     * the UI thread.
     */
    private class SaveBitmapTask extends AsyncTask<Bitmap, Void, Void> {
        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs after it.
         */
        String modifiedImagePath = "";

        @Override
        protected Void doInBackground(Bitmap... bitmaps) {
            Bitmap capturedBitmap = bitmaps[0];
            if (!cameraController.isBackCamera()) {

                try {

                    modifiedImagePath = saveBitmapToFile(bitmaps[0]);

                    modifiedImagePath = PhotoFileUtils.fixImageRotation(AdvanceCameraActivity.this, modifiedImagePath);

                } catch (Exception e) {

                    // If mirroring, saving or rotation throws, the shot is saved again unmirrored
                    // under a new timestamp name.
                    modifiedImagePath = PhotoUtils.saveBitmap(bitmaps[0], String.valueOf(System.currentTimeMillis()));
                    modifiedImagePath = PhotoFileUtils.fixImageRotation(AdvanceCameraActivity.this, modifiedImagePath);

                }

            } else {

                modifiedImagePath = PhotoUtils.saveBitmap(capturedBitmap, String.valueOf(System.currentTimeMillis()));
                modifiedImagePath = PhotoFileUtils.fixImageRotation(AdvanceCameraActivity.this, modifiedImagePath);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            hideProgress();
            loadPreviewImage(modifiedImagePath);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
            // Capture, flash and camera toggle stay disabled from here until startCamera enables
            // them again.
            setCaptureButtonsEnabled(false);
        }
    }

    /**
     * Shows a saved photo. A null path only shows a toast. In Google-photo mode the picture
     * becomes the card candidate and waits for Next, while otherwise it replaces previewBitmap. A
     * passed-in model without "needTobRotate" goes straight to proceedToEdit; other photos show
     * the rotate/Next preview.
     */
    private void loadPreviewImage(String filePath) {

        if (filePath != null) {
            ivTestPreview.setVisibility(View.VISIBLE);
            ivFinalPreview.setVisibility(View.INVISIBLE);
            if (isGooglePhotoMode) {

                loadedBitmap = BitmapFactory.decodeFile(filePath);
                Glide.with(this).load(loadedBitmap).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                        // The Glide result is kept so rotatePreview and proceedToEdit can work on
                        // the same bitmap that is shown.
                        cardPreviewBitmap = bitmapDrawable.getBitmap();

                        rlCapturePickImage.setVisibility(View.GONE);

                        ivPoweredByGoogleCard.setVisibility(View.INVISIBLE);
                        ivPoweredByGoogleFullView.setVisibility(View.INVISIBLE);
                        mTextureView.setVisibility(View.GONE);
                        rlRotateAndNext.setVisibility(View.VISIBLE);
                        rlLocationLayout.setVisibility(View.GONE);

                        // Returning false lets Glide still put the drawable into ivTestPreview.
                        return false;
                    }
                }).into(ivTestPreview);

            } else {

                // The old preview is freed before the new decode so two full-size bitmaps are not
                // held at once.
                recyclePreviewBitmap();

                previewBitmap = BitmapFactory.decodeFile(filePath);

                imagePath = filePath;

                if (hasPassedModel && !getIntent().hasExtra("needTobRotate")) {

                    proceedToEdit();

                } else {
                    Glide.with(this).load(filePath).into(ivTestPreview);
                    showFinalPreviewState();
                }
            }

        } else {
            showToastIf(getString(R.string.no_camera_preview_available_alert), true);
        }

    }


    /**
     * ScreenshotTask reads the cache right after this; onResume turns it off again so the next
     * save renders the current layout.
     */
    public void enableDrawingCache() {
        rlSaveImageAndData.setDrawingCacheEnabled(true);
    }

    private void setCaptureButtonsEnabled(boolean enable) {

        // rlMain stands in for the bound views; before binding nothing is touched.
        if (rlMain != null) {

            iv_Flash.setEnabled(enable);
            ivCapture.setEnabled(enable);
            iv_toggle_camera.setEnabled(enable);
        }
    }

    /**
     * Appends one model per theme in order with the flag each is constructed with; init calls it
     * once, so the list holds sixteen entries.
     */
    private void loadLayoutModels() {

        layoutModels.add(new AllLayoutModel(R.layout.layout_theme_1, false));
        layoutModels.add(new AllLayoutModel(R.layout.layout_theme_2, true));
        layoutModels.add(new AllLayoutModel(R.layout.layout_theme_3, true));
        layoutModels.add(new AllLayoutModel(R.layout.layout_theme_4, false));
        layoutModels.add(new AllLayoutModel(R.layout.layout_theme_5, false));
        layoutModels.add(new AllLayoutModel(R.layout.layout_theme_6, true));
        layoutModels.add(new AllLayoutModel(R.layout.layout_theme_7, true));
        layoutModels.add(new AllLayoutModel(R.layout.layout_theme_8, false));
        layoutModels.add(new AllLayoutModel(R.layout.layout_theme_9, false));
        layoutModels.add(new AllLayoutModel(R.layout.layout_theme_10, true));
        layoutModels.add(new AllLayoutModel(R.layout.layout_theme_11, true));
        layoutModels.add(new AllLayoutModel(R.layout.layout_theme_12, false));
        layoutModels.add(new AllLayoutModel(R.layout.layout_theme_13, false));
        layoutModels.add(new AllLayoutModel(R.layout.layout_theme_14, true));
        layoutModels.add(new AllLayoutModel(R.layout.layout_theme_15, true));
        layoutModels.add(new AllLayoutModel(R.layout.layout_theme_16, false));
    }

    /**
     * Keeps the tag's previous text when no place name is known.
     */
    private void showLocationTag() {

        if (!locationName.isEmpty()) {

            tvLocationTag1.setText(locationName);
        }
    }

    /**
     * Each call returns a listener with its own state, so the card, the tag and the final preview
     * drag and zoom independently. One finger drags, a second finger more than 10 px away switches
     * to zoom and rotate, and a touch lifted within 200 ms counts as a click.
     */
    private View.OnTouchListener createDragTouchListener() {
        return new View.OnTouchListener() {
            int width;
            int height;
            float scale;
            private long startTime;
            float dX = 0;
            float dY = 0;
            float x = 0;
            float y = 0;
            float rotation = 0;
            private static final int NONE = 0;
            private static final int DRAG = 1;
            private static final int ZOOM = 2;
            private int mode = NONE;
            private float oldDist = 1f;
            private float downAngle = 0f;
            private float lastAngle = 0f;
            private float currentAngle = 0f;

            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent event) {

                // The views using this listener sit in a RelativeLayout, so their params are cast
                // to that type and moved through margins.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();

                // ACTION_MASK removes the pointer index, so a second finger is recognised as
                // ACTION_POINTER_DOWN whichever pointer it is.
                int action = event.getAction() & MotionEvent.ACTION_MASK;
                switch (action) {
                    case MotionEvent.ACTION_POINTER_DOWN:

                        // Starting finger distance and angle form the baseline for the scale ratio
                        // and rotation during ZOOM.
                        oldDist = pointerDistance(event);
                        downAngle = pointerAngle(event);
                        if (oldDist > 10f) {
                            mode = ZOOM;
                        }
                        lastAngle = pointerAngle(event);

                        break;

                    case MotionEvent.ACTION_DOWN:

                        startTime = Calendar.getInstance().getTimeInMillis();

                        layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();

                        if (view.getId() == R.id.cvInnerCard && isInnerCardDraggable) {

                            isInnerCardDraggable = false;

                            // The first drag of the card pins it by margins: flush right at the
                            // container width minus the card width, for example 1080 - 400 = 680,
                            // and 240 px down. The end-alignment rule is then removed so the
                            // margins govern.
                            layoutParams.leftMargin = coordinateLayout.getWidth() - cvInnerCard.getWidth();
                            layoutParams.topMargin = 240;
                            layoutParams.rightMargin = 0;
                            layoutParams.bottomMargin = 0;
                            view.setLayoutParams(layoutParams);

                            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);

                        }

                        width = layoutParams.width;
                        height = layoutParams.height;

                        // Offset between the finger and the view's margins, so the grabbed point
                        // stays under the finger. A finger at raw x 800 on a margin of 680 gives
                        // dX 120, and moving to 900 sets the margin to 780.
                        dX = event.getRawX() - layoutParams.leftMargin;
                        dY = event.getRawY() - layoutParams.topMargin;

                        mode = DRAG;

                        break;

                    case MotionEvent.ACTION_UP:

                        long endTime = Calendar.getInstance().getTimeInMillis();
                        // A down and up within 200 ms counts as a tap, and performClick then
                        // triggers the view's click handler, such as the tag's style cycle.
                        if (endTime - startTime < 200) {
                            view.performClick();
                        }

                        mode = NONE;

                        break;

                    case MotionEvent.ACTION_MOVE:

                        if (mode == DRAG) {

                            x = event.getRawX();
                            y = event.getRawY();

                            // keep the view away from the top and bottom of the screen
                            if (y < AppState.screenHeight - 200 && y > 300) {
                                // On a 1920 px tall screen a move applies only while the finger is
                                // between y 300 and y 1720.
                                layoutParams.leftMargin = (int) (x - dX);
                                layoutParams.topMargin = (int) (y - dY);
                                layoutParams.rightMargin = 0;
                                layoutParams.bottomMargin = 0;
                                view.setLayoutParams(layoutParams);
                            }

                        } else if (mode == ZOOM && view.getWidth() > 400 && view.getHeight() > 400
                                && event.getPointerCount() == 2) {

                            currentAngle = pointerAngle(event);
                            rotation = currentAngle - lastAngle;
                            x = event.getRawX();
                            y = event.getRawY();

                            float newDist = pointerDistance(event);
                            if (newDist > 10f) {
                                // Scale is the ratio of the current to the starting finger
                                // distance times the current scale. With oldDist 200, newDist 300
                                // and scale 1, the result is 1.5; results of 0.6 or below are
                                // ignored.
                                float newScale = newDist / oldDist * view.getScaleX();
                                if (newScale > 0.6) {
                                    scale = newScale;
                                    view.setScaleX(newScale);
                                    view.setScaleY(newScale);
                                }
                            }

                            // The angle change since the second finger went down is applied at
                            // once through a zero-length animation.
                            view.animate().rotationBy(rotation).setDuration(0).setInterpolator(new LinearInterpolator()).start();

                            x = event.getRawX();
                            y = event.getRawY();
                            layoutParams.leftMargin = (int) (x - dX + scale);
                            layoutParams.topMargin = (int) (y - dY + scale);
                            layoutParams.rightMargin = 0;
                            layoutParams.bottomMargin = 0;
                            view.setLayoutParams(layoutParams);
                        }
                        break;
                }

                // The container is redrawn after every event so the moved or scaled view repaints.
                coordinateLayout.invalidate();
                return true;
            }
        };
    }

    /**
     * Straight-line distance between pointers 0 and 1, for example offsets of 3 and 4 give 5;
     * callers use it only when two pointers are down.
     */
    private float pointerDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Angle of the line from pointer 1 to pointer 0 in degrees, from atan2, so between -180 and
     * 180.
     */
    private float pointerAngle(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Edge-to-edge is enabled before super.onCreate, and init, which uses the bound views,
        // runs after it.
        androidx.activity.EdgeToEdge.enable(this);

        super.onCreate(savedInstanceState);
        PhotoUtils.applyWindowInsets(this, null, null);
        init();
    }

    /**
     * Hides progress, lets the controller clean up, and cancels the last background task with
     * interruption before the activity goes.
     */
    @Override
    public void onDestroy() {
        hideProgress();
        if (cameraController != null) {
            cameraController.onDestroy();
        }
        if (backgroundTask != null && !backgroundTask.isCancelled()) {
            backgroundTask.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * Pausing cancels the snapshot job, which onResume may restart in grid mode, and pauses the
     * camera. The texture is hidden while options, preview or the save area are up, and shown
     * otherwise.
     */
    @Override
    public void onPause() {
        super.onPause();

        releaseMapJob();

        if (cameraController != null) {
            cameraController.onPause();
        }

        if (llOptions.getVisibility() == View.VISIBLE || ivTestPreview.getVisibility() == View.VISIBLE
                || rlSaveImageAndData.getVisibility() == View.VISIBLE) {

            mTextureView.setVisibility(View.GONE);

        } else {

            if (mTextureView.getVisibility() != View.VISIBLE) {

                mTextureView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * sharePending and layoutEditPending are one-shot flags consumed here. Turning the drawing cache off
     * discards the old capture, so the next save renders the card again.
     */
    @Override
    public void onResume() {
        super.onResume();
        hideProgress();

        if (sharePending) {

            sharePending = false;
            rlSaveImageAndData.setDrawingCacheEnabled(false);

        } else if (layoutEditPending) {

            layoutEditPending = false;
            applySelectedPosition();
            rlSaveImageAndData.setDrawingCacheEnabled(false);

        }

        // The camera restarts only while the capture controls are on screen, so returning to an
        // edit screen leaves it closed.
        if (rlCapturePickImage.getVisibility() == View.VISIBLE) {
            mTextureView.setVisibility(View.VISIBLE);
            startCamera();
        }

        // A grid snapshot job cancelled by onPause is started again with a new grid map load.
        if (mapJob != null && mapJob.isCancelled() && gridMapJobStarted && isGridMode) {
            timber.log.Timber.d("Job was cancelled due to background state. Restarting the map for grid path.");
            startMapLoadDelayed();
        }

    }

    /**
     * In the final view the first back press asks to discard. exitOnDiscard clears isFinalView and
     * calls back again; isPreviewShown is still true then, so it opens MainActivity.
     */
    @Override
    public void onBackPressed() {
        // Any pending snapshot job is cancelled whichever way back goes.
        releaseMapJob();
        if (isFinalView) {
            PopupDialogs.showDiscardDialog(this, view -> exitOnDiscard(view));
            return;
        }
        if (isPreviewShown) {
            openMainActivity();
            PhotoUtils.clearCache();
            return;
        }
        super.onBackPressed();
        PhotoUtils.clearCache();
    }

    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP removes activities stacked above an existing MainActivity instead of adding
        // another on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Sets up preferences, the camera controller, weather settings and the start-up visibility,
     * then routes by intent extras. The stamp's time is now unless a PassModel brings a date.
     */
    private void init() {
        appPref = AppPref.getInstance(this);
        // The stamp's time defaults to now; a PassModel date can replace it in handleIntentExtras.
        locationData.setTime(System.currentTimeMillis());

        // The controller exists before handleIntentExtras, because every route through it either
        // releases or starts the camera.
        cameraController = CameraControllerFactory.create(this);

        // The weather key is read under "weather_api_key", with the bundled
        // OPEN_WEATHER_MAP_API_KEY string as the default.
        final String API_KEY = com.telriro.premiumhelper.PremiumHelper.getInstance().getConfiguration()
                .get("weather_api_key", getString(R.string.OPEN_WEATHER_MAP_API_KEY));
        // The weather API key and metric units are set once here, before any fetchWeather call.
        weatherHelper.setApiKey(API_KEY);
        weatherHelper.setUnits("metric");

        rlFullMap.setVisibility(View.INVISIBLE);
        cvInnerCard.setVisibility(View.INVISIBLE);
        ivAddPhoto.setVisibility(View.VISIBLE);
        // The map button starts in its selected look, since the map layout, not Google-photo mode,
        // is the default.
        ivMap.setBackground(getDrawable(R.drawable.drawable_back_location_selected));
        ivMap.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);

        gridMapJobStarted = false;

        // Initialize WeakHashMap
        weakCache2 = new WeakHashMap<>();
        weakCache1 = new WeakHashMap<>();

        // Intent routing runs before the drag listeners are attached and the layout list is
        // filled.
        handleIntentExtras();

        // The card and the tag each get a fresh listener with independent drag state.
        cvInnerCard.setOnTouchListener(createDragTouchListener());
        tvLocationTag1.setOnTouchListener(createDragTouchListener());

        loadLayoutModels();

    }

    /**
     * Picks one of three starts: a PassModel with image, coordinates and date; a ready file from
     * the capture screen; or the live camera. Grid mode is then read from its own extra and, when
     * set, starts the grid map load.
     */
    private void handleIntentExtras() {

        if (getIntent() != null && getIntent().hasExtra(AppState.passModelKey)) {

            PassModel passModel = (PassModel) getIntent().getSerializableExtra(AppState.passModelKey);

            latitude = passModel.getLatitude();
            longitude = passModel.getLongitude();

            // The address lookup runs on a worker thread; fetchAddressName updates locationName
            // before it returns, so the tag then gets the new name on the UI thread.
            new Thread(() -> {
                fetchAddressName(latitude, longitude);
                runOnUiThread(() -> tvLocationTag1.setText(locationName));
            }).start();

            // On a parse failure the date string is still kept, but the stamp time stays at the
            // time init set.
            date = passModel.getDate();
            try {
                // The gallery sends the date as DateFormatter writes it.
                locationData.setTime(new SimpleDateFormat(DateFormatter.PATTERN, Locale.getDefault()).parse(date).getTime());
            } catch (Exception ignored) {
            }
            ivAddPhoto.setVisibility(View.VISIBLE);

            // Must be set before loadPreviewImage so that call can skip the preview and go
            // straight to proceedToEdit.
            hasPassedModel = true;

            loadPreviewImage(new File(passModel.getImagePath()).getAbsolutePath());

            // A passed-in photo needs no live camera, so it is released and capture stays
            // disabled.
            cameraController.release();
            ivCapture.setEnabled(false);

        } else if (getIntent() != null && getIntent().hasExtra("IMAGE_PATH_FROM_CAPTURED_SCREEN")) {

            String filePath = getIntent().getStringExtra("IMAGE_PATH_FROM_CAPTURED_SCREEN");

            loadPreviewImage(filePath);

        } else {

            // Only the live-camera route enables capture and opens the camera here.
            setCaptureButtonsEnabled(true);
            startCamera();
        }

        if (getIntent().hasExtra("isSelectGridPhoto")) {
            isGridMode = getIntent().getBooleanExtra("isSelectGridPhoto", false);
        }

        if (isGridMode) {
            startMapLoadDelayed();
        }

    }

    /**
     * Runs only when both coordinates are still 0.0: it schedules a GPS fetch and readies the card
     * and full maps.
     */
    private void loadMapIfLocationMissing() {
        if (latitude == 0.0 && longitude == 0.0) {
            scheduleLocationFetch();
            initMapFragments();
        }
    }

    /**
     * The grid map loads 200 ms later with a spinner shown and Next hidden; onGridMapSnapshot
     * reverses both.
     */
    private void startMapLoadDelayed() {

        progressBarForLoadMap.setVisibility(View.VISIBLE);
        tvNext.setVisibility(View.GONE);
        new Handler().postDelayed(this::initGridMapFragment, 200);
    }

    /**
     * Frees the bitmap's memory and drops the field so it is not reused after recycling.
     */
    private void recyclePreviewBitmap() {
        if (previewBitmap != null && !previewBitmap.isRecycled()) {
            previewBitmap.recycle();
            previewBitmap = null;
        }
    }

    /**
     * Opens the camera straight away if the texture is ready, sized to the view. Otherwise the
     * listeners are attached, and onSurfaceTextureAvailable calls back into this method. Capture
     * buttons are re-enabled either way.
     */
    private void startCamera() {

        if (cameraController == null) {
            cameraController = CameraControllerFactory.create(this);
        }
        cameraController.onResume();

        if (mTextureView.isAvailable()) {
            cameraController.openCamera(mTextureView.getWidth(), mTextureView.getHeight());
        } else {
            mTextureView.setSurfaceTextureListener(textureListener);
            mTextureView.setOnTouchListener(cameraTouchListener);
        }
        setCaptureButtonsEnabled(true);
    }


    /**
     * Turns the shown bitmap by 90 degrees and keeps the result in its field, so Next uses the
     * rotated picture; four taps bring it back to the start.
     */
    private void rotatePreview() {


        if (isGooglePhotoMode) {

            cardPreviewBitmap = PhotoUtils.rotateBitmap90(cardPreviewBitmap);
            Glide.with(this).load(cardPreviewBitmap).into(ivTestPreview);

        } else {
            previewBitmap = PhotoUtils.rotateBitmap90(previewBitmap);
            Glide.with(this).load(previewBitmap).into(ivTestPreview);
        }


    }

    /**
     * Mirrors front-camera shots left to right before saving under a timestamp name; a failed save
     * returns null.
     */
    private String saveBitmapToFile(Bitmap bitmap) {

        Bitmap mirroredBitmap = PhotoUtils.flipHorizontal(bitmap);
        try {
            return PhotoUtils.saveBitmap(mirroredBitmap, String.valueOf(System.currentTimeMillis()));
        } catch (Exception e) {
            return null;
        }
    }

    private void showEditedLayout() {

        // The stamp flags are set from the chosen position before the location fetch, because
        // LocationSaveTask inflates the layout with them.
        applySelectedPosition();
        rlCapturePickImage.setVisibility(View.GONE);
        ivFinalPreview.setVisibility(View.VISIBLE);
        // The save button follows the swap button, which applyMapSettings hides until a snapshot
        // exists.
        ivSaveLayout.setVisibility(ivSwapLayouts.getVisibility());

        mTextureView.setVisibility(View.GONE);

        cvInnerCard.setVisibility(View.VISIBLE);
        scheduleLocationFetch();
        initMapFragments();

        // The full-size photo becomes draggable and zoomable like the card.
        ivFinalPreview.setOnTouchListener(createDragTouchListener());

    }

    /**
     * Next's handler. Grid mode waits for a map snapshot, then opens PhotoGridActivity with the
     * map path, the preview saved under a new name and a PassModel without an image path.
     * Otherwise it shows the final view: map mode through showEditedLayout, and Google-photo mode
     * by placing the two pictures according to cardMode.
     */
    private void proceedToEdit() {

        if (isGridMode) {

            if (screenshotBitmap != null) {
                Intent intent = new Intent(this, PhotoGridActivity.class);
                PassModel passModel = new PassModel(latitude, longitude, date, null);
                intent.putExtra("MAP_BITMAP_PATH", mapPath);
                intent.putExtra("CARD_BITMAP_PATH", PhotoUtils.saveBitmap(previewBitmap, String.valueOf(System.currentTimeMillis())));
                intent.putExtra(AppState.passModelKey, passModel);
                startActivity(intent);
            }
            return;
        }

        isPreviewShown = true;
        rlRotateAndNext.setVisibility(View.GONE);
        ivTestPreview.setVisibility(View.GONE);

        if (!isGooglePhotoMode) {

            showEditedLayout();
            ivFinalPreview.setRotation(0);
            Glide.with(this).load(previewBitmap).into(ivFinalPreview);
            ivPoweredByGoogleFullView.setVisibility(View.INVISIBLE);

        } else {

            cvInnerCard.setVisibility(View.VISIBLE);
            llOptions.setVisibility(View.VISIBLE);

            if (rlLocationLayout.getVisibility() == View.VISIBLE) {
                ivEditLocation.setVisibility(View.VISIBLE);
            }

            ivFinalPreview.setRotation(0);
            applySelectedPosition();

            // In card mode the new picture goes into the small card over the original photo;
            // otherwise the two swap places.
            if (cardMode) {

                isGooglePhotoUsed = false;
                ivPoweredByGoogleCard.setVisibility(View.INVISIBLE);
                ivPoweredByGoogleFullView.setVisibility(View.INVISIBLE);
                Glide.with(this).load(cardPreviewBitmap).into(ivCardImage);
                Glide.with(this).load(previewBitmap).into(ivFinalPreview);

            } else {

                ivPoweredByGoogleCard.setVisibility(View.INVISIBLE);
                ivPoweredByGoogleFullView.setVisibility(View.INVISIBLE);
                Glide.with(this).load(cardPreviewBitmap).into(ivFinalPreview);
                Glide.with(this).load(previewBitmap).into(ivCardImage);
            }

            ivFinalPreview.setVisibility(View.VISIBLE);
        }

        isFinalView = true;
    }

    /**
     * Redraws the edit view after a swap or mode change. Map mode puts the map in the card or the
     * full view according to mapInCard and reapplies the map settings. Google-photo mode puts the
     * chosen picture in the card or full view according to cardMode, using loadedBitmap with its
     * badge when a saved photo was used.
     */
    private void refreshPreviewViews() {

        showProgress();

        if (mTextureView.getVisibility() == View.VISIBLE) {
            mTextureView.setVisibility(View.GONE);
        }

        if (!isGooglePhotoMode) {

            if (mapInCard) {

                rlFullMap.setVisibility(View.INVISIBLE);
                ivFinalPreview.setVisibility(View.VISIBLE);
                ivFinalPreview.setImageBitmap(previewBitmap);
                ivPoweredByGoogleFullView.setVisibility(View.INVISIBLE);
                ivCardImage.setVisibility(View.INVISIBLE);
                ivPoweredByGoogleCard.setVisibility(View.INVISIBLE);
                rlSmallMap.setVisibility(View.VISIBLE);
                // Progress here is hidden by applyMapSettings only when it has coordinates to
                // snapshot.
                applyMapSettings(cardMap);

            } else {

                ivFinalPreview.setVisibility(View.INVISIBLE);
                ivPoweredByGoogleFullView.setVisibility(View.INVISIBLE);
                rlSmallMap.setVisibility(View.INVISIBLE);
                rlFullMap.setVisibility(View.VISIBLE);
                ivCardImage.setVisibility(View.VISIBLE);
                ivCardImage.setImageBitmap(previewBitmap);
                ivPoweredByGoogleCard.setVisibility(View.INVISIBLE);
                applyMapSettings(fullMap);
            }

        } else if (cardMode) {

            rlFullMap.setVisibility(View.INVISIBLE);
            ivFinalPreview.setVisibility(View.VISIBLE);
            ivFinalPreview.setImageBitmap(previewBitmap);
            ivPoweredByGoogleFullView.setVisibility(View.INVISIBLE);

            if (!isGooglePhotoUsed) {
                ivPoweredByGoogleCard.setVisibility(View.INVISIBLE);
                ivCardImage.setImageBitmap(cardPreviewBitmap);
            } else {
                Glide.with(this).load(loadedBitmap).into(ivCardImage);
                ivPoweredByGoogleCard.setVisibility(View.VISIBLE);
            }

            ivSaveLayout.setVisibility(ivSwapLayouts.getVisibility());
            hideProgress();

        } else {

            ivFinalPreview.setVisibility(View.VISIBLE);
            rlSmallMap.setVisibility(View.INVISIBLE);
            ivCardImage.setVisibility(View.VISIBLE);

            if (!isGooglePhotoUsed) {
                ivPoweredByGoogleFullView.setVisibility(View.INVISIBLE);
                ivFinalPreview.setImageBitmap(cardPreviewBitmap);
            } else {
                Glide.with(this).load(loadedBitmap).into(ivFinalPreview);
                ivPoweredByGoogleFullView.setVisibility(View.VISIBLE);
                ivPoweredByGoogleCard.setVisibility(View.INVISIBLE);
            }

            ivSaveLayout.setVisibility(ivSwapLayouts.getVisibility());
            ivCardImage.setImageBitmap(previewBitmap);
            hideProgress();
        }

        ivSaveLayout.setVisibility(ivSwapLayouts.getVisibility());
    }

    /**
     * The map snapshot in screenshotBitmap, once one has arrived, is sent as PNG bytes (empty
     * before), and result 5051 re-inflates the location layout. layoutEditPending makes onResume re-apply
     * the selected position.
     */
    private void openLayoutEditor() {
        layoutEditPending = true;

        Intent intent = new Intent(AdvanceCameraActivity.this, LayoutActivity.class);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        if (screenshotBitmap != null) screenshotBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        intent.putExtra("bitmap", stream.toByteArray());
        startActivityForResult(intent, 5051);
    }

    /**
     * Marks a share as pending, so onResume drops the drawing cache on return; the caller has
     * already checked cardImageFile.
     */
    private void openShareScreen() {
        sharePending = true;
        PhotoUtils.clearCache();

        Intent i = new Intent(AdvanceCameraActivity.this, FinalShareImageActivity.class);
        i.putExtra("SAVE_IMAGE_FILE_PATH", cardImageFile.getAbsolutePath());
        startActivity(i);
    }

    @OnClick({R.id.ivSettings, R.id.ivEditLocation, R.id.rlRotate, R.id.tvNext, R.id.ivSwapLayouts, R.id.ivImageMarker,
            R.id.iv_toggle_camera, R.id.ivCurrentLocation, R.id.ivSaveLayout, R.id.ivGallery, R.id.tvLocationTag1,
            R.id.ivAddPhoto, R.id.ivMap, R.id.ivCardCamera, R.id.ivCapture, R.id.ivEditCard, R.id.ivCloseGoogleOption,
            R.id.iv_Flash, R.id.ivCardGooglePhotos})
    void onClick(View view) {

        // ButterKnife routes every listed view here; ids without a case fall through with no
        // action.
        switch (view.getId()) {

            case R.id.ivGallery:

                openGallery();

                break;

            case R.id.ivEditCard:

                showGoogleOptions();

                break;

            case R.id.ivSwapLayouts:

                ivSaveLayout.setVisibility(ivSwapLayouts.getVisibility());

                // Swap toggles cardMode in Google-photo mode and mapInCard otherwise, and
                // refreshPreviewViews redraws the result.
                if (isGooglePhotoMode) {

                    cardMode = !cardMode;

                } else {

                    mapInCard = !mapInCard;

                }

                refreshPreviewViews();
                break;

            case R.id.ivSaveLayout:

                startSaveLayout();

                break;

            case R.id.ivMap:

                // The map button acts only as the way out of Google-photo mode: it restores the
                // map look, resets mapInCard to true and redraws.
                if (isGooglePhotoMode) {
                    ivMap.setBackground(getDrawable(R.drawable.drawable_back_location_selected));
                    ivMap.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);

                    closeGoogleOptions(true);

                    llAddGooglePhoto.setBackground(getDrawable(R.drawable.drawable_back_location_unselcted));
                    ivAddPhoto.setBackground(null);
                    ivAddPhoto.setColorFilter(null);
                    ivAddPhoto.setImageResource(R.drawable.ic_add_photo_alternate);
                    isGooglePhotoMode = false;
                    mapInCard = true;
                    refreshPreviewViews();
                }

                break;

            case R.id.ivCurrentLocation:

                if (!isLocationShown) {
                    isLocationShown = true;

                    ivCurrentLocation.setBackground(getDrawable(R.drawable.drawable_back_location_selected));
                    ivCurrentLocation.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);

                    tvLocationTag1.setVisibility(View.VISIBLE);

                    // The tag is pinned to the left edge 50 px below the options bar each time it
                    // is shown.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvLocationTag1.getLayoutParams();

                    layoutParams.leftMargin = 0;
                    layoutParams.topMargin = llOptions.getHeight() + 50;

                    tvLocationTag1.setLayoutParams(layoutParams);
                } else {

                    isLocationShown = false;
                    ivCurrentLocation.setBackground(null);
                    ivCurrentLocation.setColorFilter(null);
                    ivCurrentLocation.setImageResource(R.drawable.ic_edit_location);

                    tvLocationTag1.setVisibility(View.GONE);
                }

                break;

            case R.id.ivImageMarker:
                if (!isMarkerOn) {
                    isMarkerOn = true;

                    ivImageMarker.setBackground(getDrawable(R.drawable.drawable_back_location_selected));
                    ivImageMarker.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);

                } else {

                    isMarkerOn = false;

                    ivImageMarker.setBackground(getDrawable(R.drawable.drawable_back_location_unselcted));
                    ivImageMarker.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN);

                }

                break;

            case R.id.ivEditLocation:

                openLayoutEditor();
                break;

            case R.id.tvLocationTag1:

                applyNextTagStyle();
                break;

            case R.id.ivSettings:

                toggleLocationPanel();

                break;

            case R.id.rlRotate:

                rotatePreview();

                break;

            case R.id.tvNext:

                proceedToEdit();

                break;

            case R.id.ivAddPhoto:
                // Entering Google-photo mode hides both maps, puts a placeholder in the card and
                // opens the source options panel; a second tap does nothing until ivMap leaves the
                // mode.
                if (!isGooglePhotoMode) {
                    isGooglePhotoMode = true;

                    ivAddPhoto.setBackground(getDrawable(R.drawable.drawable_back_location_selected));
                    ivAddPhoto.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
                    rlFullMap.setVisibility(View.INVISIBLE);
                    rlSmallMap.setVisibility(View.INVISIBLE);

                    ivCardImage.setVisibility(View.VISIBLE);
                    ivCardImage.setImageResource(R.drawable.ic_no_image);
                    ivMap.setBackground(null);
                    ivMap.setColorFilter(null);
                    ivMap.setImageResource(R.drawable.ic_default_map);

                    rlGoogleOptions.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ivCardCamera:

                closeGoogleOptions(false);

                // The edit controls are hidden while the card camera is open; a cancelled result
                // 15 shows them again.
                llOptions.setVisibility(View.GONE);
                ivEditLocation.setVisibility(View.GONE);
                ivFinalPreview.setVisibility(View.GONE);
                cvInnerCard.setVisibility(View.GONE);

                resultWanted = true;
                openCameraForCard();

                break;

            case R.id.ivCloseGoogleOption:

                closeGoogleOptions(false);

                break;

            case R.id.ivCardGooglePhotos:

                closeGoogleOptions(false);
                openSavedPhotos();

                break;

            case R.id.iv_Flash:

                cameraController.toggleFlash(iv_Flash);

                break;

        }

    }

    /**
     * Opens the capture screen in card mode; the result comes back as request 15 with
     * IMAGE_PATH_FROM_CAPTURED_SCREEN.
     */
    private void openCameraForCard() {
        Intent intent = new Intent(this, CameraScreenActivity.class);
        intent.putExtra("isForCardCamGallery", true);
        startActivityForResult(intent, 15);
    }

    /**
     * Offers the saved photos, newest first, for the card; the pick comes back as request 5.
     */
    private void openSavedPhotos() {
        ArrayList<String> paths = new ArrayList<>();
        File[] files = PhotoFileUtils.getImageDirectory(this).listFiles(File::isFile);
        if (files != null) {
            // The comparator is reversed, compare(b, a), so the newest modification time comes
            // first.
            Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File file : files) {
                paths.add(file.getAbsolutePath());
            }
        }
        Intent intent = new Intent(this, AvailablePhotosListActivity.class);
        intent.putStringArrayListExtra(getString(R.string.pass_list), paths);
        startActivityForResult(intent, 5);
    }

    /**
     * After the card camera has been chosen, the gallery is started for request 13 with the
     * card-option key; otherwise it is a plain start with the advanced-camera key.
     */
    private void openGallery() {
        Intent intent = new Intent(this, GalleryFolderActivity.class);
        if (resultWanted) {

            intent.putExtra(AppState.fromAdvancedCameraCardOptionKey, AppState.fromAdvancedCameraCardOptionKey);
            startActivityForResult(intent, 13);
        } else {

            intent.putExtra(AppState.fromAdvancedCameraKey, AppState.fromAdvancedCameraKey);
            startActivity(intent);
        }
    }

    /**
     * True leaves Google-photo styling: the panel and the edit-card button go, and add-photo gets
     * its plain icon. False closes only the panel, keeps the edit-card button, and marks the
     * add-photo row as chosen.
     */
    private void closeGoogleOptions(boolean restoreAddPhoto) {

        if (restoreAddPhoto) {

            rlGoogleOptions.setVisibility(View.GONE);
            ivEditCard.setVisibility(View.GONE);
            ivAddPhoto.setBackground(null);
            ivAddPhoto.setColorFilter(null);
            ivAddPhoto.setImageResource(R.drawable.ic_add_photo_alternate);

        } else {

            rlGoogleOptions.setVisibility(View.GONE);
            ivEditCard.setVisibility(View.VISIBLE);
            llAddGooglePhoto.setBackground(getDrawable(R.drawable.drawable_back_location_selected));

        }

    }

    private void startSaveLayout() {

        showProgress();
        // Progress appears at once; ScreenshotTask shows it again and hides it when the save
        // finishes.
        backgroundTask = new ScreenshotTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * PassModel entries use the gallery position (default "GA"), others the camera position
     * (default "AW"), both chosen in AdvancedAppSettingsActivity; the stamp inflated next shows
     * the parts they name. Codes not listed do nothing. isCameraModeExtra is true for "MA", "MAW",
     * "MW", "MLW" and "NONEC".
     */
    private void applySelectedPosition() {

        if (hasPassedModel) {

            String selectedPosition = appPref.getValue(getString(R.string.advanced_gallery_selected_position), "GA");

            switch (selectedPosition) {
                case "NONEG":

                    hideAllStampParts();
                    break;

                case "GL":

                    showLatLongOnly();
                    break;

                case "GA":

                    showAddressOnly();
                    break;
            }

        } else {

            String selectedPosition = appPref.getValue(getString(R.string.advanced_camera_selected_position), "AW");

            switch (selectedPosition) {

                case "AW":

                    isCameraModeExtra = false;

                    showAddressAndWeather();

                    break;

                case "MA":

                    isCameraModeExtra = true;

                    showMapAddressOnly();
                    break;

                case "A":

                    isCameraModeExtra = false;
                    showAddressOnly();
                    break;

                case "MAW":

                    isCameraModeExtra = true;

                    showMapAddressWeather();
                    break;

                case "MW":

                    isCameraModeExtra = true;

                    showMapAndWeather();
                    break;

                case "MLW":

                    isCameraModeExtra = true;

                    showMapLatLongWeather();
                    break;

                case "L":

                    isCameraModeExtra = false;

                    showLatLongOnly();
                    break;

                case "NONEC":

                    isCameraModeExtra = true;
                    hideAllStampParts();
                    break;

            }
        }

    }

    /**
     * The stamp parts that the chosen position lets show, as its letters say: M map, A address,
     * W weather, L lat/long. The AppPref switches still apply on top.
     */
    private void showStampParts(boolean map, boolean address, boolean weather, boolean latLong) {
        // Example: position "MLW" calls this with map, weather and lat/long on and address off, so
        // updateAddressView hides tvAddress even when IS_LOCATION_VISIBLE is true.
        stampMap = map;
        stampAddress = address;
        stampWeather = weather;
        stampLatLong = latLong;
    }

    private void showMapLatLongWeather() {
        showStampParts(true, false, true, true);
    }

    private void showMapAndWeather() {
        showStampParts(true, false, true, false);
    }

    private void showMapAddressWeather() {
        showStampParts(true, true, true, false);
    }

    private void hideAllStampParts() {
        showStampParts(false, false, false, false);
    }

    private void showLatLongOnly() {
        showStampParts(false, false, false, true);
    }

    private void showAddressAndWeather() {
        showStampParts(false, true, true, false);
    }

    private void showMapAddressOnly() {
        showStampParts(true, true, false, false);
    }

    private void showAddressOnly() {
        showStampParts(false, true, false, false);
    }

    /**
     * Only the coordinates are copied into locationData; address and weather are set separately.
     */
    private void setLocation(double latitude, double longitude) {

        locationData.setLon(longitude);
        locationData.setLat(latitude);
    }

    /**
     * Requests current weather for the point and, unless the activity is finishing, stores the
     * rounded temperature, the first entry's icon code with quotes removed and its description,
     * then refreshes only the current layout's weather views. For example 21.6 is stored as 22.0.
     * A failed request changes nothing.
     */
    private void fetchWeather(double latitude, double longitude) {

        weatherHelper.getCurrentWeatherByGeoCoordinates(latitude, longitude, new OpenWeatherMapHelper.CurrentWeatherCallback() {
            @Override
            public void onSuccess(CurrentWeather currentWeather) {
                if (!isFinishing()) {
                    double temp = Math.round(currentWeather.getMain().getTemp());
                    locationData.setTemperature(temp);

                    String iconPath = currentWeather.getWeatherArray().get(0).getIcon().replace("\"", "");
                    iconPath = iconPath.replace("\"", "");
                    locationData.setWeatherIconPath(iconPath);

                    locationData.setWeatherType(currentWeather.getWeatherArray().get(0).getDescription());
                    // Weather can arrive before any layout is inflated, in which case only the
                    // model is updated and the next inflate shows it.
                    if (rlLocationLayout != null && rlLocationLayout.getChildCount() > 0) {
                        updateWeatherViews(rlLocationLayout.getChildAt(0));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        });

    }

    /**
     * Request codes: 5 saved photo chosen, 15 card camera, 5051 layout editor (re-inflated
     * whatever the result), 12 location settings, 13 gallery pick for the card.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 5) {

            if (resultCode == Activity.RESULT_OK) {

                if (data != null) {

                    if (data.hasExtra(getString(R.string.selected_image))) {
                        isGooglePhotoUsed = true;
                        loadedBitmap = BitmapFactory.decodeFile(data.getStringExtra(getString(R.string.selected_image)));
                        // The picked photo goes wherever the new picture currently sits: the card
                        // with its badge in card mode, otherwise the full view.
                        if (cardMode) {

                            ivPoweredByGoogleCard.setVisibility(View.VISIBLE);
                            Glide.with(this).load(loadedBitmap).into(ivCardImage);

                        } else {

                            ivPoweredByGoogleFullView.setVisibility(View.VISIBLE);
                            Glide.with(this).load(loadedBitmap).into(ivFinalPreview);
                        }

                    }
                }
            }
        } else if (requestCode == 15) {

            if (resultCode == Activity.RESULT_OK) {

                if (data != null) {

                    if (data.hasExtra("IMAGE_PATH_FROM_CAPTURED_SCREEN")) {

                        String selectedFilePath = data.getStringExtra("IMAGE_PATH_FROM_CAPTURED_SCREEN");
                        loadPreviewImage(selectedFilePath);

                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {

                // A cancelled card-camera capture brings back everything the ivCardCamera click
                // hid, including the source options panel.
                rlGoogleOptions.setVisibility(View.VISIBLE);
                llOptions.setVisibility(View.VISIBLE);
                ivEditLocation.setVisibility(View.VISIBLE);
                ivFinalPreview.setVisibility(View.VISIBLE);
                cvInnerCard.setVisibility(View.VISIBLE);

            }

        } else if (requestCode == 5051) {

            // Re-inflated whatever the result, so stamp choices made in the editor show at once.
            inflateLocationLayout();

        } else if (requestCode == 12) {

            // Once location is on, edit mode opens four seconds later if the activity is not
            // finishing, and a map load starts if no coordinates are known yet.
            if (PhotoUtils.isLocationEnabled(this)) {

                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (isFinishing()) return;

                        proceedToEdit();
                        loadMapIfLocationMissing();

                    }
                }, 4000);

            }

        } else if (requestCode == 13) {

            if (resultCode == Activity.RESULT_OK) {

                if (data != null) {

                    if (data.hasExtra(AppState.fromAdvancedCameraCardOptionKey)) {

                        String selectedFilePath = data.getStringExtra(AppState.fromAdvancedCameraCardOptionKey);
                        loadPreviewImage(selectedFilePath);
                    }
                }
            }

        }
    }

    private void showGoogleOptions() {

        rlGoogleOptions.setVisibility(View.VISIBLE);

    }

    /**
     * Takes GpsTracker's fix only while latitude is still 0.0, so coordinates from a PassModel
     * win. The address lookup then runs on a new thread; without location access the tracker shows
     * its settings alert.
     */
    private void startLocationFetch() {

        gpsTracker = new GpsTracker(this);
        if (gpsTracker.canGetLocation()) {
            if (latitude == 0.0) {

                latitude = gpsTracker.getLatitude();
                longitude = gpsTracker.getLongitude();
            }

            new Thread(this::fetchAddressInBackground).start();
        } else {
            gpsTracker.showSettingsAlert();
        }
    }

    private void fetchAddressInBackground() {
        // Runs on the worker thread started by startLocationFetch; the geocoder call blocks there,
        // and the result is handed to LocationSaveTask on the UI thread.
        String newLocationName = fetchAddressName(latitude, longitude);
        runOnUiThread(new LocationSaveTask(this, newLocationName));
    }

    /**
     * Finds the card and full map fragments by id and asks each for its GoogleMap asynchronously;
     * the two callbacks may arrive in either order.
     */
    public void initMapFragments() {
        if (cardMap != null && fullMap != null) {
            // Both maps are already initialized
            return;
        }

        MapsInitializer.initialize(getApplicationContext());

        cardMapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.card_map);

        fullMapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fullMap);

        cardMapFragment.getMapAsync(this::onCardMapReady);

        fullMapFragment.getMapAsync(this::onFullMapReady);

    }


    private void onCardMapReady(GoogleMap googleMap) {
        cardMap = googleMap;

        // Settings and snapshot are applied only with fine or coarse location permission;
        // otherwise the map is just stored.
        if (cardMap != null &&
                (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            applyMapSettings(cardMap);
        }
    }

    private void onFullMapReady(GoogleMap googleMap) {
        fullMap = googleMap;

        if (fullMap != null &&
                (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            applyMapSettings(fullMap);
        }
    }

    /**
     * Sets map type 0, 1 or 2 to normal, satellite or hybrid; other values keep the current type.
     * With non-zero coordinates it hides swap and save, centres the map, and replaces any running
     * job with a new snapshot job. Without coordinates nothing more happens and progress stays up.
     */
    private void applyMapSettings(GoogleMap map) {
        if (map == null) return;

        int mapType = AppPref.getInstance(this).getValue("SELECTED_MAP_TYPE", 0);
        if (mapType == 0) {
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        } else if (mapType == 1) {
            map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        } else if (mapType == 2) {
            map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        }

        map.getUiSettings().setMapToolbarEnabled(false);
        if (latitude != 0.0 && longitude != 0.0) {

            ivSaveLayout.setVisibility(View.GONE);
            ivSwapLayouts.setVisibility(View.GONE);
            PhotoUtils.showLocationOnMap(this, map, latitude, longitude);

            releaseMapJob();
            mapJob = MapHelper.addLocationMarker(this, map, latitude, longitude, true,
                    new BitmapCallback() {
                        @Override
                        public void onBitmapReady(Bitmap bitmap) {
                            if (bitmap != null) {

                                // The same snapshot serves three uses: the raw bitmap for the
                                // layout editor and grid, the two crops for the stamp themes, and
                                // a PNG copy in the cache.
                                screenshotBitmap = bitmap;

                                if (screenshotBitmap.getWidth() <= 0 || screenshotBitmap.getHeight() <= 0)
                                    return;

                                fullMapBitmap = cropToCircle(screenshotBitmap);
                                cardMapBitmap = cropToRoundedSquare(screenshotBitmap);

                                // A fixed cache name, so each snapshot overwrites the previous
                                // file.
                                File file = new File(getCacheDir(), "mapBitmap.png");

                                try (OutputStream out = new FileOutputStream(file)) {

                                    screenshotBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                mapPath = file.getAbsolutePath();

                                // A blank 100 x 100 PNG is written next to the map snapshot each
                                // time. mapSnapshotPath still receives the map file's path, not this
                                // one.
                                Bitmap emptyBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
                                File emptyFile = new File(getCacheDir(), "emptyBitmap.png");
                                try (OutputStream out = new FileOutputStream(emptyFile)) {

                                    emptyBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                mapSnapshotPath = file.getAbsolutePath();

                                // View changes are posted to the UI thread and skipped if the
                                // activity is finishing by then.
                                runOnUiThread(() -> {

                                    if (isFinishing()) {
                                        return;
                                    }

                                    // The options bar and edit button show only once a snapshot
                                    // exists.
                                    if (llOptions != null && llOptions.getVisibility() != View.VISIBLE) {
                                        llOptions.setVisibility(View.VISIBLE);
                                        ivEditLocation.setVisibility(View.VISIBLE);
                                    }

                                    if (!isGooglePhotoMode) {
                                        // With mapInCard the snapshot fills the small card and the
                                        // photo stays full size. Otherwise the snapshot takes the
                                        // full view.
                                        if (mapInCard) {
                                            if (ivCardImage != null) {
                                                Glide.with(AdvanceCameraActivity.this).asBitmap().load(bitmap).into(ivCardImage);
                                                ivCardImage.setVisibility(View.VISIBLE);
                                                rlSmallMap.setVisibility(View.INVISIBLE);
                                            }
                                        } else {
                                            if (ivFinalPreview != null) {
                                                Glide.with(AdvanceCameraActivity.this).asBitmap().load(bitmap).into(ivFinalPreview);
                                                ivFinalPreview.setVisibility(View.VISIBLE);
                                                rlFullMap.setVisibility(View.INVISIBLE);
                                            }
                                        }
                                    }

                                    // Swap and save, hidden when the job started, come back now
                                    // that there is a map image to swap or save.
                                    if (ivSwapLayouts != null) {
                                        ivSwapLayouts.setVisibility(View.VISIBLE);
                                    }

                                    if (ivSaveLayout != null) {
                                        ivSaveLayout.setVisibility(View.VISIBLE);
                                    }

                                    // The stamp's map image is refreshed now that the crops exist.
                                    if (rlLocationLayout.getChildCount() > 0) {

                                        updateMapImage(rlLocationLayout.getChildAt(0), AppPref.getInstance(AdvanceCameraActivity.this).getValue("SELECTED_LAYOUT_POSITION", 0));
                                    }

                                });
                            }

                        }
                    },
                    marker -> {
                    });

            // Progress is hidden once the job starts, not when the snapshot arrives.
            hideProgress();
        }


    }

    /**
     * Same fix rule as startLocationFetch, but the map comes from the gridMap fragment, which is
     * stored in the cardMapFragment field, and is handed to setupGridMap.
     */
    private void initGridMapFragment() {

        gpsTracker = new GpsTracker(this);
        if (gpsTracker.canGetLocation()) {
            if (latitude == 0.0) {

                latitude = gpsTracker.getLatitude();
                longitude = gpsTracker.getLongitude();
            }

            MapsInitializer.initialize(getApplicationContext());

            cardMapFragment = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.gridMap);

            cardMapFragment.getMapAsync(this::setupGridMap);
        } else {
            gpsTracker.showSettingsAlert();
        }
    }

    /**
     * Unlike the card and full maps, the grid map needs both fine and coarse permission. Without
     * both, no snapshot is taken and gridMapJobStarted stays false.
     */
    private void setupGridMap(GoogleMap googleMap) {


        // Map type and toolbar handling match applyMapSettings.
        if (PermissionHelper.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                && PermissionHelper.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {

            int mapType = AppPref.getInstance(this).getValue("SELECTED_MAP_TYPE", 0);
            if (mapType == 0) {
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            } else if (mapType == 1) {
                googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            } else if (mapType == 2) {
                googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            }

            googleMap.getUiSettings().setMapToolbarEnabled(false);


            if (rlGridMap != null) {

                rlGridMap.setVisibility(View.VISIBLE);

            }

            // The snapshot handling matches applyMapSettings, except that the UI step is only
            // onGridMapSnapshot revealing Next.
            releaseMapJob();
            // The snapshot is stored and written to mapPath, which proceedToEdit later passes to
            // PhotoGridActivity.
            mapJob = MapHelper.addLocationMarker(this, googleMap, latitude, longitude, true,
                    new BitmapCallback() {
                        @Override
                        public void onBitmapReady(Bitmap bitmap) {
                            if (bitmap != null) {

                                screenshotBitmap = bitmap;

                                if (screenshotBitmap.getWidth() <= 0 || screenshotBitmap.getHeight() <= 0)
                                    return;

                                fullMapBitmap = cropToCircle(screenshotBitmap);
                                cardMapBitmap = cropToRoundedSquare(screenshotBitmap);

                                File file = new File(getCacheDir(), "mapBitmap.png");

                                try (OutputStream out = new FileOutputStream(file)) {

                                    screenshotBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                mapPath = file.getAbsolutePath();

                                Bitmap emptyBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
                                File emptyFile = new File(getCacheDir(), "emptyBitmap.png");
                                try (OutputStream out = new FileOutputStream(emptyFile)) {

                                    emptyBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                mapSnapshotPath = file.getAbsolutePath();
                                runOnUiThread(AdvanceCameraActivity.this::onGridMapSnapshot);
                            }

                        }
                    },
                    marker -> {
                    });

            // gridMapJobStarted marks that a grid snapshot job was started; onResume uses it to restart a
            // job cancelled in the background.
            if (mapJob != null) {

                gridMapJobStarted = true;
            }

        }
    }

    /**
     * Reverse-geocodes one result and returns its first address line. As a side effect it sets
     * locationName to city, a comma and country, where the city falls back from locality to
     * sub-locality to sub-admin area to admin area. Any exception, including an empty result list,
     * empties locationName and hides the tag; the return value then stays the "address not found"
     * string unless the address line was already read.
     */
    private String fetchAddressName(double lat, double lon) {
        String address = getString(R.string.addressnotfound);

        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(lat, lon, 1);

            address = addresses.get(0).getAddressLine(0);
            String city = addresses.get(0).getLocality();

            if (city != null && !city.isEmpty()) {

            } else {

                city = addresses.get(0).getSubLocality();
                if (city != null && !city.isEmpty()) {

                } else {

                    city = addresses.get(0).getSubAdminArea();
                    if (city != null && !city.isEmpty()) {

                    } else {

                        city = addresses.get(0).getAdminArea();
                    }
                }
            }

            String country = addresses.get(0).getCountryName();
            locationName = city + "," + country;
        } catch (Exception e) {

            locationName = "";
            runOnUiThread(this::hideLocationTag);
            e.printStackTrace();
        }
        return address;
    }

    /**
     * Clears the final-view flag first, so the repeated back press skips the dialog and, with
     * isPreviewShown set, goes to MainActivity.
     */
    private void exitOnDiscard(View view) {
        isFinalView = false;
        onBackPressed();

    }

    /**
     * Each style method sets tagStyle itself, so this switch only picks the successor. Styles set
     * just the attributes they name, so others carry over: the shadow from style 2 or 3 stays
     * until style 1 clears it.
     */
    private void applyNextTagStyle() {

        switch (tagStyle) {

            case 1:

                applyStyleTwo();

                break;

            case 2:

                applyStyleThree();

                break;

            case 3:

                applyStyleFour();

                break;

            case 4:

                applyStyleFive();

                break;

            case 5:

                applyStyleSix();

                break;

            case 6:

                applyStyleSeven();

                break;

            case 7:

                applyStyleEight();

                break;

            case 8:

                applyStyleNine();

                break;

            case 9:

                applyStyleTen();

                break;

            case 10:

                applyStyleEleven();

                break;

            case 11:

                applyStyleTwelve();

                break;

            case 12:

                applyStyleOne();

                break;
        }

    }

    /**
     * The only style that clears the shadow layer, and the one the cycle returns to after style
     * 12.
     */
    private void applyStyleOne() {

        tagStyle = 1;

        tvLocationTag1.setShadowLayer(0, 0, 0, 0);
        tvLocationTag1.setTextColor(ContextCompat.getColor(this, R.color.black));
        tvLocationTag1.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.back_location_tag_1));
        Typeface typeface = ResourcesCompat.getFont(this, R.font.medium);
        tvLocationTag1.setTypeface(typeface, Typeface.NORMAL);
        tvLocationTag1.setAllCaps(true);
    }

    private void applyStyleTwo() {


        tagStyle = 2;

        tvLocationTag1.setTextColor(ContextCompat.getColor(this, R.color.white));
        tvLocationTag1.setShadowLayer(1, 1, 1, ContextCompat.getColor(this, R.color.black));
        tvLocationTag1.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.back_location_tag_2));
        tvLocationTag1.setAllCaps(true);
    }

    private void applyStyleThree() {


        tagStyle = 3;

        tvLocationTag1.setTextColor(ContextCompat.getColor(this, R.color.white));
        tvLocationTag1.setShadowLayer(1, 1, 1, ContextCompat.getColor(this, R.color.black));
        Typeface londrinaTypeFace = ResourcesCompat.getFont(this, R.font.londrina);
        tvLocationTag1.setTypeface(londrinaTypeFace, Typeface.BOLD);
        tvLocationTag1.setBackgroundDrawable(null);
        tvLocationTag1.setAllCaps(true);


    }

    private void applyStyleFour() {


        tagStyle = 4;

        tvLocationTag1.setTextColor(ContextCompat.getColor(this, R.color.color_tumeric));
        Typeface typeface = ResourcesCompat.getFont(this, R.font.londrina);
        tvLocationTag1.setTypeface(typeface, Typeface.BOLD);
        tvLocationTag1.setBackgroundDrawable(null);
        tvLocationTag1.setAllCaps(true);


    }

    private void applyStyleFive() {


        tagStyle = 5;

        tvLocationTag1.setTextColor(ContextCompat.getColor(this, R.color.black));
        tvLocationTag1.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.back_location_tag_1));
        Typeface typeface = ResourcesCompat.getFont(this, R.font.playball_regular);
        tvLocationTag1.setTypeface(typeface, Typeface.NORMAL);
        tvLocationTag1.setAllCaps(true);

    }

    private void applyStyleSix() {


        tagStyle = 6;

        tvLocationTag1.setTextColor(ContextCompat.getColor(this, R.color.white));
        tvLocationTag1.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.back_location_tag_2));
        Typeface typeface = ResourcesCompat.getFont(this, R.font.playball_regular);
        tvLocationTag1.setTypeface(typeface, Typeface.NORMAL);
        tvLocationTag1.setAllCaps(true);
    }

    private void applyStyleSeven() {


        tagStyle = 7;

        tvLocationTag1.setTextColor(ContextCompat.getColor(this, R.color.black));
        tvLocationTag1.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.back_location_tag_1));
        Typeface typeface = ResourcesCompat.getFont(this, R.font.fasterone);
        tvLocationTag1.setTypeface(typeface, Typeface.NORMAL);
        tvLocationTag1.setAllCaps(true);
    }

    private void applyStyleEight() {


        tagStyle = 8;

        tvLocationTag1.setTextColor(ContextCompat.getColor(this, R.color.white));
        tvLocationTag1.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.back_location_tag_2));
        Typeface typeface = ResourcesCompat.getFont(this, R.font.fasterone);
        tvLocationTag1.setTypeface(typeface, Typeface.NORMAL);
        tvLocationTag1.setAllCaps(true);
    }

    private void applyStyleNine() {

        tagStyle = 9;

        tvLocationTag1.setTextColor(ContextCompat.getColor(this, R.color.black));

        tvLocationTag1.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.back_location_tag_1));
        Typeface typeface = ResourcesCompat.getFont(this, R.font.oleoscriptswashsaps_regular);
        tvLocationTag1.setAllCaps(false);
        tvLocationTag1.setTypeface(typeface, Typeface.NORMAL);
    }

    private void applyStyleTen() {


        tagStyle = 10;

        tvLocationTag1.setTextColor(ContextCompat.getColor(this, R.color.white));
        tvLocationTag1.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.back_location_tag_2));
        tvLocationTag1.setAllCaps(false);
        Typeface typeface = ResourcesCompat.getFont(this, R.font.oleoscriptswashsaps_regular);
        tvLocationTag1.setTypeface(typeface, Typeface.NORMAL);
    }

    private void applyStyleEleven() {

        tagStyle = 11;

        tvLocationTag1.setTextColor(ContextCompat.getColor(this, R.color.black));
        tvLocationTag1.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.back_location_tag_1));
        Typeface typeface = ResourcesCompat.getFont(this, R.font.dohyeon_regular);
        tvLocationTag1.setTypeface(typeface, Typeface.NORMAL);
        tvLocationTag1.setAllCaps(true);
    }

    /**
     * All-caps is not set here, so the tag keeps style 11's all-caps setting.
     */
    private void applyStyleTwelve() {

        tagStyle = 12;

        tvLocationTag1.setTextColor(ContextCompat.getColor(this, R.color.white));
        tvLocationTag1.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.back_location_tag_2));
        Typeface typeface = ResourcesCompat.getFont(this, R.font.dohyeon_regular);
        tvLocationTag1.setTypeface(typeface, Typeface.NORMAL);

    }

    /**
     * The settings button looks selected while the panel is hidden; showing the panel brings back
     * the edit-location button.
     */
    private void toggleLocationPanel() {

        if (rlLocationLayout.getVisibility() == View.VISIBLE) {
            isLocationPanelOpen = false;
            rlLocationLayout.setVisibility(View.GONE);
            ivEditLocation.setVisibility(View.GONE);
            ivSettings.setBackground(getDrawable(R.drawable.drawable_back_location_selected));
            ivSettings.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
        } else {
            isLocationPanelOpen = true;
            rlLocationLayout.setVisibility(View.VISIBLE);
            ivEditLocation.setVisibility(View.VISIBLE);
            ivSettings.setBackground(null);
            ivSettings.setColorFilter(null);
            ivSettings.setImageResource(R.drawable.ic_all_layout);

        }
    }

    /**
     * Posted from fetchAddressName's failure path; the null check covers views that are not bound.
     */
    private void hideLocationTag() {
        if (tvLocationTag1 != null) {
            tvLocationTag1.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the UI thread after the worker-thread address lookup. inflateLocationLayout reads
     * locationData, so the address and coordinates must be stored before it. Weather arrives later
     * and refreshes only the current layout. The map is centred and snapshotted here if it was
     * not yet.
     */
    private static class LocationSaveTask implements Runnable {
        private final AdvanceCameraActivity activity;
        private final String address;

        LocationSaveTask(AdvanceCameraActivity activity, String address) {
            this.activity = activity;
            this.address = address;
        }

        @Override
        public void run() {
            if (activity.isFinishing()) {
                return;
            }
            // The address is stored before inflateLocationLayout so updateAddressView reads the
            // new text.
            activity.locationData.setLocation(address);
            activity.setLocation(activity.latitude, activity.longitude);
            activity.fetchWeather(activity.latitude, activity.longitude);
            activity.showLocationTag();
            activity.inflateLocationLayout();
            // A map that was ready before the fix came had nothing to snapshot.
            if (activity.screenshotBitmap == null) {
                activity.applyMapSettings(activity.mapInCard ? activity.cardMap : activity.fullMap);
            }
        }
    }

    /**
     * Saves the composed edit view. The drawing cache is read on the UI thread in onPreExecute,
     * with the edit-location button hidden so it is not in the image. The bitmap is then saved
     * with the coordinates in the background, and the share screen opens if a file with a
     * non-empty path came back.
     */
    private class ScreenshotTask extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            ivEditLocation.setVisibility(View.GONE);

            enableDrawingCache();
            // The bitmap is taken on the UI thread because it comes from the view; only the file
            // write runs in the background.
            bitmap = rlSaveImageAndData.getDrawingCache();
            showProgress();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            cardImageFile = PhotoUtils.saveBitmapWithLocation(latitude, longitude, bitmap, AdvanceCameraActivity.this);
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            if (isFinishing()) {

                return;
            }

            hideProgress();

            // No share screen opens without a saved file, but the edit button returns either way.
            if (cardImageFile != null && !cardImageFile.getAbsolutePath().isEmpty()) {
                openShareScreen();
            }

            ivEditLocation.setVisibility(View.VISIBLE);
        }
    }


}
