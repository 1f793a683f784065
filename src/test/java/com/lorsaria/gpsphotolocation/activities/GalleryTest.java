/*
 * End-to-end Robolectric tests for the gallery flow: browsing device albums, reading or choosing a
 * photo's location on a map, previewing the stamped photo, saving it, and passing it on to the
 * share screen or the camera. setUp grants permissions, sets a fresh last known network fix at
 * HERE, registers three named places with PlaceGeocoder, and installs MediaLibrary as the
 * MediaStore provider. photo() writes a JPEG into DCIM and adds its row to MediaLibrary, so it
 * must be called before an album screen queries. Robolectric records started intents instead of
 * launching them, so next() and returnResult() rebuild each started screen and deliver each result
 * by hand. waitFor() and idle() drive the main looper while sleeping briefly in real time, so
 * background work can post back.
 */
package com.lorsaria.gpsphotolocation.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.gson.Gson;
import com.lorsaria.gpsphotolocation.R;
import com.lorsaria.gpsphotolocation.StartApp;
import com.lorsaria.gpsphotolocation.camera.AdvanceCameraActivity;
import com.lorsaria.gpsphotolocation.datalayers.model.PassModel;
import com.lorsaria.gpsphotolocation.datalayers.model.RecentLocationModel;
import com.lorsaria.gpsphotolocation.datalayers.storage.AppPref;
import com.lorsaria.gpsphotolocation.host.PlaceGeocoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.camera.util.AppState;
import app.camera.util.PhotoFileUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    private static final String RIVOLI = "12 Rue de Rivoli, Paris";
    private static final String LOUVRE = "Louvre Pyramid, Paris";
    private static final String EIFFEL = "Eiffel Tower, Champ de Mars, Paris";
    /**
     * HERE is the device's last known fix and the RIVOLI place. LOUVRE lies 0.004 degrees of
     * longitude west of it. EIFFEL_AT is both a geocoded place and the EXIF position given to some
     * photos.
     */
    private static final double[] HERE = {48.8606, 2.3376}, EIFFEL_AT = {48.8584, 2.2945};

    private Application app;
    private LocationManager locationManager;

    /** The device's photo library: one row per photo, newest first. */
    public static class MediaLibrary extends ContentProvider {
        /**
         * Static, so it outlives each activity and each test; setUp clears it. Each row holds a
         * file path, a bucket id and a bucket name, in that order.
         */
        static final List<String[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
            rows.forEach(cursor::addRow);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * The write operations return null or 0 and change nothing.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted before any screen starts, so the screens find these permissions already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_MEDIA_LOCATION);
        locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(HERE[0]);
        here.setLongitude(HERE[1]);
        // The fix is timestamped with the current time, so it is recent when the screens ask for
        // the last known location.
        here.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        PlaceGeocoder.addPlace(RIVOLI, HERE[0], HERE[1]);
        PlaceGeocoder.addPlace(LOUVRE, HERE[0], HERE[1] - 0.004);
        PlaceGeocoder.addPlace(EIFFEL, EIFFEL_AT[0], EIFFEL_AT[1]);
        // The rows are static, so photos added by an earlier test would otherwise show up here.
        MediaLibrary.rows.clear();
        // Registering under MediaStore.AUTHORITY sends the screens' MediaStore image queries to
        // MediaLibrary.
        Robolectric.setupContentProvider(MediaLibrary.class, MediaStore.AUTHORITY);
    }

    @Test
    public void aDevicePhotoWithoutPositionIsGeotaggedWithAPlaceSearchedOnTheMap() throws Exception {
        // A photo with no EXIF position, so the gallery screen has to ask for a place.
        photo("Holiday", 1, null);
        Activity home = StartApp.launch();
        click(home, R.id.clGallery);
        GalleryFolderActivity folder = next(home, GalleryFolderActivity.class);
        RecyclerView albums = folder.findViewById(R.id.rvAllImages);
        waitFor(() -> albums.getChildCount() == 1);
        assertEquals("Holiday", text(albums.getChildAt(0), R.id.title));
        albums.getChildAt(0).performClick();
        AlbumGalleryActivity album = next(folder, AlbumGalleryActivity.class);
        assertEquals("Holiday", text(album.getWindow().getDecorView(), R.id.tvToolbarTitle));
        RecyclerView photos = album.findViewById(R.id.rvAllImages);
        waitFor(() -> photos.getChildCount() == 1);
        photos.getChildAt(0).performClick();

        GalleryActivity gallery = next(album, GalleryActivity.class);
        // The tap-for-location prompt appears once the gallery has found that the photo has no
        // position.
        waitFor(() -> gallery.findViewById(R.id.tvForLatLngTap).getVisibility() == View.VISIBLE);
        click(gallery, R.id.tvNext);
        click(gallery, R.id.tvForLatLngTap);
        RecentLocationActivity recent = next(gallery, RecentLocationActivity.class);
        click(recent, R.id.tvNewLocation);
        CustomMapActivity map = next(recent, CustomMapActivity.class);
        ((EditText) map.findViewById(R.id.edtData)).setText("eiffel");
        click(map, R.id.ivSearch);
        AutocompleteActivity search = next(map, AutocompleteActivity.class);
        // The result list is reached by its position in the view tree, which is the second child
        // of the content view's first child. A change to that layout breaks this lookup.
        ListView results = (ListView) ((ViewGroup) ((ViewGroup) search.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        waitFor(() -> results.getCount() == 1);
        results.performItemClick(null, 0, 0);
        // Results travel back in the reverse order the screens were started: search to map, map to
        // recent places, recent places to gallery.
        returnResult(search, map);
        waitFor(() -> marker(map) != null && EIFFEL.equals(marker(map).getTitle()));
        click(map, R.id.ivDone);
        returnResult(map, recent);
        returnResult(recent, gallery);

        waitFor(() -> gallery.findViewById(R.id.llSaveView).getVisibility() == View.VISIBLE);
        assertEquals(EIFFEL, text(gallery.getWindow().getDecorView(), R.id.tvCurrentAdd));
        click(gallery, R.id.llSaveView);
        // Saving happens in the background, so this polls until the gallery has queued the share
        // screen.
        waitFor(() -> shadowOf(gallery).peekNextStartedActivity() != null);
        Intent share = shadowOf(gallery).getNextStartedActivity();
        assertEquals(FinalShareImageActivity.class.getName(), share.getComponent().getClassName());
        File file = new File(share.getStringExtra("SAVE_IMAGE_FILE_PATH"));
        // The saved file lands in the app's own photo directory. Its EXIF position comes from the
        // place picked on the map, to within 1e-3 degrees.
        assertEquals(PhotoFileUtils.getAppDirFile(app), file.getParentFile());
        ExifInterface saved = new ExifInterface(file);
        assertEquals(EIFFEL_AT[0], saved.getLatLong()[0], 1e-3);
        assertEquals(EIFFEL_AT[1], saved.getLatLong()[1], 1e-3);
        // The picture holds the photo and its stamp only.
        assertEquals(gallery.findViewById(R.id.ivFinalPreview).getHeight(), BitmapFactory.decodeFile(file.getPath()).getHeight());
    }

    @Test
    public void albumsShowWhenEmptyAndRelayTheCardPickToTheCamera() throws Exception {
        // This static list of image paths is cleared so that paths from earlier tests cannot fill
        // the screens.
        GalleryFolderActivity.imagePaths.clear();
        for (Class<? extends Activity> screen : List.of(GalleryFolderActivity.class, AlbumGalleryActivity.class)) {
            // Both screens are built without extras and with an empty MediaLibrary, and each must
            // show the "no images found" empty view.
            Activity empty = Robolectric.buildActivity(screen).setup().get();
            waitFor(() -> empty.findViewById(R.id.llEmptyViewMain).getVisibility() == View.VISIBLE);
            assertEquals(app.getString(R.string.no_images_found), text(empty.getWindow().getDecorView(), R.id.tvEmptyTitle));
        }

        photo("Camera", 1, null);
        String second = photo("Camera", 2, null);
        // Card-pick mode is signalled by an extra whose key and value are the same constant.
        Intent pick = new Intent(app, GalleryFolderActivity.class)
                .putExtra(AppState.fromAdvancedCameraCardOptionKey, AppState.fromAdvancedCameraCardOptionKey);
        GalleryFolderActivity folder = Robolectric.buildActivity(GalleryFolderActivity.class, pick).setup().get();
        RecyclerView albums = folder.findViewById(R.id.rvAllImages);
        waitFor(() -> albums.getChildCount() == 1);
        albums.getChildAt(0).performClick();
        ShadowActivity.IntentForResult request = shadowOf(folder).getNextStartedActivityForResult();
        // In this mode the album is started for a result with request code 13, not with a plain
        // start.
        assertEquals(13, request.requestCode);
        AlbumGalleryActivity album = Robolectric.buildActivity(AlbumGalleryActivity.class, request.intent).setup().get();
        RecyclerView photos = album.findViewById(R.id.rvAllImages);
        waitFor(() -> photos.getChildCount() == 2);
        // The second cell is photo2, whose path the folder screen must return under the same key
        // with RESULT_OK, finishing itself.
        photos.getChildAt(1).performClick();
        returnResult(album, folder);
        assertTrue(folder.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(folder).getResultCode());
        assertEquals(second, shadowOf(folder).getResultIntent().getStringExtra(AppState.fromAdvancedCameraCardOptionKey));
    }

    @Test
    public void theExifPlaceIsShownInTheStyleChosenInSettingsAndTheDateCanBeEdited() throws Exception {
        // Selects the "GL" stamp style before the gallery reads the setting.
        AppPref.getInstance(app).setValue(app.getString(R.string.gallery_selected_position), "GL");
        String path = photo("Trips", 1, EIFFEL_AT);
        ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class,
                new Intent(app, GalleryActivity.class).putExtra(app.getString(R.string.shared_image_path_to_gallery), path)).setup();
        GalleryActivity gallery = controller.get();
        View screen = gallery.getWindow().getDecorView();
        waitFor(() -> EIFFEL.equals(text(screen, R.id.tvCurrentAdd)));
        // The EXIF latitude is shown with four decimals. The longitude in degrees-minutes-seconds
        // ends with E because 2.2945 is positive.
        assertEquals("48.8584", text(screen, R.id.tvDisplayLat));
        assertTrue(text(screen, R.id.tvDisplayLngDMS).endsWith("E"));
        assertEquals(View.GONE, gallery.findViewById(R.id.cvMap).getVisibility());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.llLatLngDms).getVisibility());
        ImageView mapImage = gallery.findViewById(R.id.iv_DisplayImage);
        assertNull(mapImage.getDrawable());

        ImageView preview = gallery.findViewById(R.id.ivFinalPreview);
        // Before rotation the preview is wider than it is tall, and after the rotate click it is
        // taller than it is wide.
        waitFor(() -> preview.getDrawable() != null && preview.getDrawable().getIntrinsicWidth() > preview.getDrawable().getIntrinsicHeight());
        click(gallery, R.id.rlRotate);
        waitFor(() -> preview.getDrawable() != null && preview.getDrawable().getIntrinsicWidth() < preview.getDrawable().getIntrinsicHeight());

        click(gallery, R.id.ivSettings);
        AppSettingsActivity settings = next(gallery, AppSettingsActivity.class);
        assertEquals(app.getString(R.string.from_gallery), settings.getIntent().getStringExtra(app.getString(R.string.shared_intent_id)));
        // The gallery is paused and stopped as if settings covered it, then restarted. Choosing
        // the GMA style is expected to take effect on that restart: the map image loads, the map
        // and address rows show, and the DMS row hides.
        controller.pause().stop();
        click(settings, R.id.cvGMA);
        assertTrue(settings.isFinishing());
        controller.restart().resume();
        waitFor(() -> mapImage.getDrawable() != null);
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.cvMap).getVisibility());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.llAddress).getVisibility());
        assertEquals(View.GONE, gallery.findViewById(R.id.llLatLngDms).getVisibility());

        click(gallery, R.id.tvCurrentTimeStamp);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 2 is March, and the label shows "05 Mar
        // 2021".
        dialog.updateDate(2021, 2, 5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("05 Mar 2021", text(screen, R.id.tvCurrentTimeStamp));
        click(gallery, R.id.tvNext);
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.llSaveView).getVisibility());
    }

    @Test
    public void inAdvancedCameraModeThePhotoGoesToTheCameraWithItsPlace() throws Exception {
        String withPlace = photo("Trips", 1, EIFFEL_AT);
        String without = photo("Trips", 2, null);
        // Advanced-camera mode, again signalled by an extra whose key and value are the same
        // constant.
        GalleryFolderActivity folder = Robolectric.buildActivity(GalleryFolderActivity.class, new Intent(app, GalleryFolderActivity.class)
                .putExtra(AppState.fromAdvancedCameraKey, AppState.fromAdvancedCameraKey)).setup().get();
        RecyclerView albums = folder.findViewById(R.id.rvAllImages);
        waitFor(() -> albums.getChildCount() == 1);
        albums.getChildAt(0).performClick();
        AlbumGalleryActivity album = next(folder, AlbumGalleryActivity.class);
        RecyclerView photos = album.findViewById(R.id.rvAllImages);
        waitFor(() -> photos.getChildCount() == 2);

        // The first cell is the photo with EXIF. The gallery hands it straight to
        // AdvanceCameraActivity, flagged needTobRotate, with the EXIF latitude and the file path,
        // and then finishes.
        photos.getChildAt(0).performClick();
        GalleryActivity exif = next(album, GalleryActivity.class);
        waitFor(() -> shadowOf(exif).peekNextStartedActivity() != null);
        Intent camera = shadowOf(exif).getNextStartedActivity();
        assertEquals(AdvanceCameraActivity.class.getName(), camera.getComponent().getClassName());
        assertTrue(camera.hasExtra(AppState.fromAdvancedCameraKey) && camera.getBooleanExtra("needTobRotate", false));
        PassModel pass = (PassModel) camera.getSerializableExtra(AppState.passModelKey);
        assertEquals(EIFFEL_AT[0], pass.getLatitude(), 1e-3);
        assertEquals(withPlace, pass.getImagePath());
        assertTrue(exif.isFinishing());

        // With the provider off, the photo without a position makes the gallery offer location
        // settings. The provider is turned back on before the cancelled result returns, so loading
        // can finish.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        photos.getChildAt(1).performClick();
        GalleryActivity gallery = next(album, GalleryActivity.class);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowActivity.IntentForResult locationSettings = shadowOf(gallery).getNextStartedActivityForResult();
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(gallery).receiveResult(locationSettings.intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> gallery.findViewById(R.id.cvProgress).getVisibility() == View.GONE);
        click(gallery, R.id.tvNext);
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.tvTapHere).getVisibility());
        click(gallery, R.id.tvTapHere);
        ShadowActivity.IntentForResult pickPlace = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(RecentLocationActivity.class.getName(), pickPlace.intent.getComponent().getClassName());
        // Recent places send the coordinates back as strings. The camera then gets those
        // coordinates and no needTobRotate extra.
        shadowOf(gallery).receiveResult(pickPlace.intent, Activity.RESULT_OK, new Intent()
                .putExtra("lat", "48.8606").putExtra("lng", "2.3376").putExtra("shared_add", RIVOLI));
        camera = shadowOf(gallery).getNextStartedActivity();
        assertFalse(camera.hasExtra("needTobRotate"));
        pass = (PassModel) camera.getSerializableExtra(AppState.passModelKey);
        assertEquals(HERE[1], pass.getLongitude(), 1e-6);
        assertEquals(without, pass.getImagePath());
    }

    @Test
    public void theMapMarksTapsAndKeepsSixRecentPlacesWithoutRepeats() throws Exception {
        List<RecentLocationModel> stored = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            // Six stored places, with RIVOLI, at HERE, in the middle, and "Old place i" at (i, i)
            // for the others.
            stored.add(i == 2 ? new RecentLocationModel(HERE[0], HERE[1], RIVOLI, "") : new RecentLocationModel(i, i, "Old place " + i, ""));
        }
        String json = new Gson().toJson(stored);
        AppPref.getInstance(app).setValue("RECENT_LOCATION", json);

        // The provider is off when the map starts, so it first offers location settings. The
        // marker appears only after the provider is back on and the cancelled result is delivered.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        CustomMapActivity gpsPlace = Robolectric.buildActivity(CustomMapActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowActivity.IntentForResult locationSettings = shadowOf(gpsPlace).getNextStartedActivityForResult();
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(gpsPlace).receiveResult(locationSettings.intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> marker(gpsPlace) != null);
        click(gpsPlace, R.id.ivDone);
        assertEquals(RIVOLI, shadowOf(gpsPlace).getResultIntent().getStringExtra("shared_add"));
        // RIVOLI is already among the stored places, so picking it leaves the stored JSON exactly
        // as it was.
        assertEquals(json, AppPref.getInstance(app).getValue("RECENT_LOCATION", ""));

        CustomMapActivity tapped = Robolectric.buildActivity(CustomMapActivity.class).setup().get();
        waitFor(() -> marker(tapped) != null);
        View mapView = ((SupportMapFragment) tapped.getSupportFragmentManager().findFragmentById(R.id.map)).getView();
        // Converts 0.004 degrees of longitude to screen pixels at zoom 15, where the world is 256
        // * density * 2^15 pixels wide. At density 1 that is 0.004/360*256*32768, about 93.2 px
        // left of the centre, which is where LOUVRE was placed.
        float x = mapView.getWidth() / 2f - (float) (0.004 / 360 * 256 * Resources.getSystem().getDisplayMetrics().density * Math.pow(2, 15));
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, mapView.getHeight() / 2f, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, mapView.getHeight() / 2f, 0));
        waitFor(() -> LOUVRE.equals(marker(tapped).getTitle()));
        click(tapped, R.id.ivDone);
        assertEquals(Activity.RESULT_OK, shadowOf(tapped).getResultCode());
        assertEquals(HERE[1] - 0.004, Double.parseDouble(shadowOf(tapped).getResultIntent().getStringExtra("lng")), 1e-4);
        RecentLocationModel[] recent = new Gson().fromJson(AppPref.getInstance(app).getValue("RECENT_LOCATION", ""), RecentLocationModel[].class);
        // A new place is appended at the end and the oldest entry, "Old place 0", is dropped, so
        // the list stays at six.
        assertEquals(6, recent.length);
        assertEquals("Old place 1", recent[0].getAddress());
        assertEquals(LOUVRE, recent[5].getAddress());

        CustomMapActivity cancelled = Robolectric.buildActivity(CustomMapActivity.class).setup().get();
        click(cancelled, R.id.ivBack);
        assertTrue(cancelled.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());

        // The list shows the newest place first, so the LOUVRE place that was stored last appears
        // in the top row.
        RecentLocationActivity list = Robolectric.buildActivity(RecentLocationActivity.class).setup().get();
        RecyclerView places = list.findViewById(R.id.rvRecentLocation);
        waitFor(() -> places.getChildCount() == 6);
        assertEquals(LOUVRE, text(places.getChildAt(0), R.id.tvAddress));
        places.getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals(LOUVRE, shadowOf(list).getResultIntent().getStringExtra("shared_add"));
        assertEquals(HERE[0], Double.parseDouble(shadowOf(list).getResultIntent().getStringExtra("lat")), 1e-6);
    }

    /**
     * Writes a 200x100 JPEG into DCIM/album. Its red channel is 60 * number, so photos in the same
     * album differ. EXIF coordinates are added after the JPEG is written, and only when place is
     * not null. The album name serves as both bucket id and bucket name.
     */
    private static String photo(String album, int number, double[] place) throws IOException {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), album);
        dir.mkdirs();
        File file = new File(dir, "photo" + number + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(60 * number, 140, 200));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        if (place != null) {
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setLatLong(place[0], place[1]);
            exif.saveAttributes();
        }
        MediaLibrary.rows.add(new String[]{file.getPath(), album, album});
        return file.getPath();
    }

    /**
     * Reads the map screen's private selectedMarker field by reflection. It is null until the
     * screen has placed a marker.
     */
    private static Marker marker(CustomMapActivity map) {
        return ReflectionHelpers.getField(map, "selectedMarker");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Idles before the click so pending layout and posts settle, and idles again after it so the
     * click's effects run.
     */
    private static void click(Activity activity, int id) throws InterruptedException {
        idle();
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Pops the next started intent, which removes it from the queue, checks its target class, and
     * builds the activity with that same intent, so its extras arrive intact.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Hands the finished activity's result to the activity that started it. */
    private static void returnResult(Activity from, Activity to) throws InterruptedException {
        assertTrue(from.isFinishing());
        // The target matches the result to its request through from's own launch intent, so from
        // must have been built with the intent that target started.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle();
    }

    private static void idle() throws InterruptedException {
        // Advances the main looper's fake clock by 20 ms, then sleeps 5 ms of real time so
        // background threads can post their results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Thread.sleep(5);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 10 s of real time. The final assertion fails the test if the condition
        // never held.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && !condition.getAsBoolean(); ) {
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
