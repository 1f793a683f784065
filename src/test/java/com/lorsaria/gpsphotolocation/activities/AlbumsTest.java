/*
 * Drives the photo album screens from end to end under Robolectric with native graphics. Each test
 * saves real photos through PhotoUtils with chosen coordinates and file times, then starts screens
 * from the launcher through StartApp or builds them directly. It clicks, long-presses and taps
 * through lists, dialogs and the chooser. Helpers idle the main looper after each action, poll for
 * loading that finishes later with waitUntil, and follow started intents by building the next
 * activity. Sharing is checked from the chooser's stream URIs, and deleting is checked from the
 * files left on disk.
 */
package com.lorsaria.gpsphotolocation.activities;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.ACCESS_MEDIA_LOCATION;
import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.lorsaria.gpsphotolocation.R;
import com.lorsaria.gpsphotolocation.StartApp;
import com.lorsaria.gpsphotolocation.host.PlaceGeocoder;
import com.lorsaria.gpsphotolocation.utils.view.ZoomableImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.camera.util.AppState;
import app.camera.util.PhotoUtils;
import model.ImageItem;

/** The saved photos album, the preview, photos by month and at a marker, the picker. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumsTest {
    /**
     * One day in milliseconds; photos are dated whole days apart so that their order by
     * modification time is clear.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Taken once per test instance, and JUnit makes a new instance for each test, so all photos in
     * a test are dated against the same moment.
     */
    private final long now = System.currentTimeMillis();

    @Before
    public void setUp() throws Exception {
        // Granted up front so that screens which check these permissions do not take their denied
        // path.
        shadowOf(app).grantPermissions(READ_MEDIA_IMAGES, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_MEDIA_LOCATION);
        // An enabled network provider lets location lookups in the shadow LocationManager find a
        // provider.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    /** A photo saved as the camera saves it, dated at time. */
    private String photo(double lat, double lng, long time) throws Exception {
        // Sleeps briefly so that two photos saved back to back are not made in the same
        // millisecond.
        Thread.sleep(2);
        // The sides are unequal, 40 by 30, so the preview test can tell when the loaded photo has
        // been set.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = PhotoUtils.saveBitmapWithLocation(lat, lng, bitmap, app);
        // The date is set after saving because ImageItem.COMPARATOR orders photos by modification
        // time; if setLastModified fails, the test fails here.
        assertTrue(file.setLastModified(time));
        return file.getPath();
    }

    @Test
    public void albumTileListsSavedPhotosNewestFirstToShareSelectAllAndDelete() throws Exception {
        String old = photo(48.85, 2.35, now - 3 * DAY);
        String mid = photo(48.85, 2.35, now - 2 * DAY);
        // The third photo is the newest, so the album must list last, mid and then old.
        String last = photo(0, 0, now - DAY);
        Activity home = StartApp.launch();
        click(home.findViewById(R.id.clAlbum));
        DisplaySaveImageActivity album = next(home, DisplaySaveImageActivity.class);
        // The list is filled after setup returns, so the test polls until the adapter is set.
        waitUntil(() -> album.adapter != null);
        assertEquals(Arrays.asList(last, mid, old), paths(album.images));

        // A long press on position 0 (last) starts selection with that photo, and a tap on
        // position 2 (old) adds it, so sharing gives last and old but not mid.
        longPress(item(album.rvLatLngImages, 0));
        click(item(album.rvLatLngImages, 2));
        click(album.ivShare);
        // names sorts the file names, so the order of the shared stream does not matter.
        assertEquals(names(last, old), shared(album));

        // Select all marks every photo before delete, and confirm presses the dialog's positive
        // button.
        click(album.cbSelectionAll);
        click(album.ivDelete);
        confirm();
        // All three files must be gone from disk, and the list must then show its empty view with
        // the no-images title.
        assertFalse(new File(old).exists() || new File(mid).exists() || new File(last).exists());
        assertEquals(View.VISIBLE, album.llEmptyViewMain.getVisibility());
        assertEquals("No images found", album.tvEmptyTitle.getText().toString());
        // With nothing selected, back finishes the album.
        click(album.ivBack);
        assertTrue(album.isFinishing());
    }

    @Test
    public void albumSelectionHoldsOnlyWhatIsMarkedAndOnceClearedATapOpensThePreview() throws Exception {
        // The older photo is saved first, and after sorting position 0 holds newer.
        photo(1, 1, now - 2 * DAY);
        String newer = photo(1, 1, now - DAY);
        ActivityController<DisplaySaveImageActivity> controller = Robolectric.buildActivity(DisplaySaveImageActivity.class).setup();
        DisplaySaveImageActivity album = controller.get();
        waitUntil(() -> album.adapter != null);

        // Long-pressing 0 selects newer and long-pressing 1 adds the older photo; a second long
        // press on 1 removes it again, so only newer is shared.
        longPress(item(album.rvLatLngImages, 0));
        longPress(item(album.rvLatLngImages, 1));
        longPress(item(album.rvLatLngImages, 1));
        click(album.ivShare);
        assertEquals(names(newer), shared(album));

        // While photos are selected, back clears the selection and does not finish the activity.
        click(album.ivBack);
        assertFalse(album.isFinishing());
        tapOpensPreview(controller);

        // Checking select all and then unchecking it clears every mark, and that must end
        // selection as well, so a plain tap opens the preview.
        longPress(item(album.rvLatLngImages, 0));
        click(album.cbSelectionAll);
        click(album.cbSelectionAll);
        tapOpensPreview(controller);

        // A second long press on the only marked photo unmarks it and must also end selection.
        longPress(item(album.rvLatLngImages, 0));
        longPress(item(album.rvLatLngImages, 0));
        tapOpensPreview(controller);
    }

    /**
     * Taps position 1, expects this album to have started a preview, then pauses and resumes the
     * album as returning to it from the preview would.
     */
    private void tapOpensPreview(ActivityController<DisplaySaveImageActivity> controller) {
        click(item(controller.get().rvLatLngImages, 1));
        next(controller.get(), MapSingleImagePreviewActivity.class);
        controller.pause().resume();
    }

    @Test
    public void previewOpensAtTheTappedPhotoZoomsAndDeletesIt() throws Exception {
        String older = photo(1, 1, now - 2 * DAY);
        String newer = photo(1, 1, now - DAY);
        DisplaySaveImageActivity album = Robolectric.buildActivity(DisplaySaveImageActivity.class).setup().get();
        waitUntil(() -> album.adapter != null);
        // Position 1 is the older photo, so the preview must open on page 1 of 2.
        click(item(album.rvLatLngImages, 1));
        MapSingleImagePreviewActivity preview = next(album, MapSingleImagePreviewActivity.class);
        // The shared AppState.objects list must be empty once the preview has started.
        assertTrue(AppState.objects.isEmpty());
        assertEquals(2, preview.adapter.getCount());
        assertEquals(1, preview.vpPreview.getCurrentItem());
        // Delete shows here because the preview came from the saved album; when it comes from a
        // month album, delete is gone, as the month test checks.
        assertEquals(View.VISIBLE, preview.flDelete.getVisibility());

        ZoomableImageView image = null;
        // ViewPager keeps neighbouring pages as children; the current page is the one whose left
        // edge equals the pager's scroll offset.
        for (int i = 0; i < preview.vpPreview.getChildCount(); i++) {
            View page = preview.vpPreview.getChildAt(i);
            if (page.getLeft() == preview.vpPreview.getScrollX()) image = page.findViewById(R.id.ivImage);
        }
        ZoomableImageView photo = image;
        // Waits until the 40 by 30 photo is set and the view has a width, so the fitted matrix is
        // final before the taps.
        waitUntil(() -> {
            Drawable d = photo.getDrawable();
            return d != null && d.getIntrinsicWidth() != d.getIntrinsicHeight() && photo.getWidth() > 0;
        });
        float fitted = scale(photo);
        long t = SystemClock.uptimeMillis();
        // Two taps at 50,50: down at t and up at t+50, then down at t+150 and up at t+200, with
        // the second tap's down time also at t+150, so the gesture detector reads them as a double
        // tap.
        int[][] taps = {{0, MotionEvent.ACTION_DOWN}, {50, MotionEvent.ACTION_UP}, {150, MotionEvent.ACTION_DOWN}, {200, MotionEvent.ACTION_UP}};
        for (int[] tap : taps) {
            photo.dispatchTouchEvent(MotionEvent.obtain(t + (tap[0] < 150 ? 0 : 150), t + tap[0], tap[1], 50, 50, 0));
        }
        // A double tap from the fitted state zooms to 2, so the x scale of the matrix is twice the
        // fitted one, within 0.01.
        assertEquals(2 * fitted, scale(photo), 0.01f);

        // Deleting on page 1 removes only the older file and leaves one page.
        click(preview.ivDelete);
        confirm();
        assertFalse(new File(older).exists());
        assertTrue(new File(newer).exists());
        assertEquals(1, preview.adapter.getCount());
    }

    @Test
    public void mapGalleryTileGroupsPhotosByMonthAndAMonthOpensItsPhotos() throws Exception {
        // A photo an earlier version left in the shared Pictures folder, copied when the home gets
        // a permission answer.
        File legacy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "GPS Photo Location");
        // Saved with time 0, then moved into the legacy folder and dated 10 January 2024.
        File january = new File(photo(0, 0, 0));
        assertTrue(legacy.mkdirs() && january.renameTo(new File(legacy, january.getName())));
        assertTrue(new File(legacy, january.getName()).setLastModified(time(2024, Calendar.JANUARY, 10)));
        String march10 = photo(0, 0, time(2024, Calendar.MARCH, 10));
        String march20 = photo(0, 0, time(2024, Calendar.MARCH, 20));
        MainActivity home = (MainActivity) StartApp.launch();
        // The permission answer is passed straight to the home, with POST_NOTIFICATIONS granted.
        home.onRequestPermissionsResult(12, new String[]{POST_NOTIFICATIONS}, new int[]{PackageManager.PERMISSION_GRANTED});
        click(home.findViewById(R.id.ivMapGallery));
        YearWiseActivity months = next(home, YearWiseActivity.class);
        waitUntil(() -> months.rvMonths.getAdapter() != null);
        // Two months are expected: March 2024 with two photos and January 2024 with the copied
        // one, with March at position 0.
        assertEquals(2, months.rvMonths.getAdapter().getItemCount());
        View march = item(months.rvMonths, 0);
        assertEquals("March 2024", ((TextView) march.findViewById(R.id.tvMonth)).getText().toString());
        assertEquals("2 photos", ((TextView) march.findViewById(R.id.tvCount)).getText().toString());

        click(march);
        MapAlbumActivity album = next(months, MapAlbumActivity.class);
        assertTrue(AppState.objects.isEmpty());
        waitUntil(() -> album.imageAdapter != null);
        // The month album is titled with the month, not an address, and lists 20 March before 10
        // March.
        assertEquals("March 2024", album.tvAddress.getText().toString());
        assertEquals(Arrays.asList(march20, march10), paths(album.imageList));
        click(item(album.rvLatLngImages, 1));
        MapSingleImagePreviewActivity preview = next(album, MapSingleImagePreviewActivity.class);
        assertEquals(1, preview.vpPreview.getCurrentItem());
        // When the preview is opened from a month album, delete is hidden.
        assertEquals(View.GONE, preview.flDelete.getVisibility());
    }

    @Test
    public void aMarkerOpensThePhotosTakenThereToSelectAllShareAndPreview() throws Exception {
        // Places that EXIF holds exactly, to whole seconds.
        LatLng[] spots = {new LatLng(8.8525, 2.3525), new LatLng(8.855, 2.355)};
        // Gives the first spot this address, so the title of the marker's album can be checked
        // against it.
        PlaceGeocoder.addPlace("1 Harbour Road", 8.8525, 2.3525);
        String first = photo(8.8525, 2.3525, now - 2 * DAY);
        String second = photo(8.855, 2.355, now - DAY);
        // Two more photos at other places, which must not appear in this marker's album.
        photo(48.8566, 12.3522, now);
        photo(0, 0, now);
        MainActivity home = (MainActivity) StartApp.launch();
        // Back to the home while it still reads its photos.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        View map = home.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        MapAlbumActivity album = null;
        // Markers exist only once the home has read its photos, so the loop tries up to 100 times:
        // it idles, centres the camera on each spot in turn at zoom 17, taps the centre of the
        // map, and stops once a tap starts an activity.
        for (int i = 0; i < 100 && album == null; i++) {
            Thread.sleep(50);
            idle();
            home.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(spots[i % 2], 17f));
            long t = SystemClock.uptimeMillis();
            map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, map.getWidth() / 2f, map.getHeight() / 2f, 0));
            map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, map.getWidth() / 2f, map.getHeight() / 2f, 0));
            // peek leaves the intent in the queue, so next can still take it.
            if (shadowOf(home).peekNextStartedActivity() != null) album = next(home, MapAlbumActivity.class);
        }
        assertNotNull(album);
        assertEquals("8.85", album.getIntent().getStringExtra(app.getString(R.string.lat)));
        // The same latitude text is expected whichever spot was tapped, and the two nearby spots
        // must form one marker that holds both photos.
        assertEquals(2, AppState.items.size());
        MapAlbumActivity place = album;
        waitUntil(() -> place.imageAdapter != null);
        assertEquals("1 Harbour Road", album.tvAddress.getText().toString());
        // Sorted because this test does not check the order of photos within a marker.
        List<String> found = paths(album.imageList);
        Collections.sort(found);
        assertEquals(Arrays.asList(first, second), found);

        // Here a second long press on the same photo leaves it selected, so exactly that photo is
        // shared.
        longPress(item(album.rvLatLngImages, 0));
        longPress(item(album.rvLatLngImages, 0));
        click(album.ivShare);
        assertEquals(names(album.imageList.get(0).getPath()), shared(album));

        // Select all shares both photos; unchecking it again ends selection, so the tap that
        // follows opens the preview.
        click(album.cbSelectionAll);
        click(album.ivShare);
        assertEquals(names(first, second), shared(album));
        click(album.cbSelectionAll);
        click(item(album.rvLatLngImages, 0));
        next(album, MapSingleImagePreviewActivity.class);
    }

    @Test
    public void photoListReturnsThePickedPhotoAndShowsNoSpinnerWhenEmpty() throws Exception {
        String older = photo(1, 1, now - 2 * DAY);
        String newer = photo(1, 1, now - DAY);
        AvailablePhotosListActivity picker = picker(newer, older);
        waitUntil(() -> picker.photoAdapter != null);
        assertEquals(2, picker.photoAdapter.getItemCount());
        // Position 1 is the older photo; the picker must finish with RESULT_OK and return its path
        // under both the selected_image key and shareBmp.
        click(item(picker.rvImages, 1));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(older, result.getStringExtra(app.getString(R.string.selected_image)));
        assertEquals(older, result.getStringExtra("shareBmp"));

        // With no paths the list is empty, and once loading is over its empty view must show the
        // image, not the loader.
        AvailablePhotosListActivity empty = picker();
        waitUntil(() -> empty.photoAdapter != null);
        assertEquals(View.VISIBLE, empty.llEmptyViewMain.getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.pbLoader).getVisibility());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.ivEmptyImage).getVisibility());
    }

    /** Started as AdvanceCameraActivity starts it: the photo paths, newest first. */
    private AvailablePhotosListActivity picker(String... paths) {
        Intent intent = new Intent(app, AvailablePhotosListActivity.class)
                .putStringArrayListExtra(app.getString(R.string.pass_list), new ArrayList<>(Arrays.asList(paths)));
        return Robolectric.buildActivity(AvailablePhotosListActivity.class, intent).setup().get();
    }

    /**
     * Noon on the given day in the default time zone; month is the 0-based Calendar constant.
     */
    private static long time(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, 12, 0, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Moves the main looper's clock on by 100 ms, running work that was posted or that falls due
     * by then.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Polls up to 200 times, 50 ms apart, idling the looper each time, which is about 10 seconds;
     * then it asserts, so a condition that never holds fails the test.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * performClick runs the listener at once, and idling then runs anything it posted.
     */
    private static void click(View view) {
        view.performClick();
        idle();
    }

    private static void longPress(View view) {
        view.performLongClick();
        idle();
    }

    /**
     * Idles first so the list lays out its items; a position with no bound holder gives null and a
     * NullPointerException.
     */
    private static View item(RecyclerView list, int position) {
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Takes the most recent dialog; it must be an AppCompat AlertDialog or the cast throws.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Reads the x scale of the image matrix; with no rotation this is the photo's scale on screen.
     */
    private static float scale(ZoomableImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Starts the next activity of that type that from started, skipping others. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Skipped intents are removed from the queue, so a later next or shared call cannot see
        // them.
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName())));
        assertNotNull(type.getSimpleName() + " not started", intent);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static List<String> paths(List<ImageItem> items) {
        List<String> paths = new ArrayList<>();
        for (ImageItem item : items) paths.add(item.getPath());
        return paths;
    }

    /**
     * Sorted so that comparisons ignore order.
     */
    private static List<String> names(String... paths) {
        List<String> names = new ArrayList<>();
        for (String path : paths) names.add(new File(path).getName());
        Collections.sort(names);
        return names;
    }

    /** The file names shared through the chooser, as content URIs of the app's FileProvider. */
    private List<String> shared(Activity activity) {
        // Takes the next started intent, which must be a chooser wrapping a SEND_MULTIPLE whose
        // EXTRA_STREAM holds the photos.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        List<String> names = new ArrayList<>();
        // Each URI must be a content URI under the package's .provider authority, and its last
        // segment is taken as the file name.
        for (Uri uri : send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)) {
            assertEquals("content", uri.getScheme());
            assertEquals(app.getPackageName() + ".provider", uri.getAuthority());
            names.add(uri.getLastPathSegment());
        }
        Collections.sort(names);
        return names;
    }
}
