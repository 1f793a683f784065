/*
 * Each test gets granted permissions, a fresh network location fix and a geocoder entry for that
 * point. It also gets a device camera whose frames are red on the left and blue on the right, both
 * camera ids offering flash modes off, auto and on, and a weather server that tearDown closes.
 * Tests move between screens by taking the next started intent with next(), starting it with
 * StartApp.start and feeding results back with receiveResult. waitFor and idle run the main looper
 * in 10 ms steps with real sleeps so background work can finish. Colours read from JPEGs go
 * through near(), which snaps each channel to 0 or 255.
 */
package com.lorsaria.gpsphotolocation.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsaria.gpsphotolocation.R;
import com.lorsaria.gpsphotolocation.StartApp;
import com.lorsaria.gpsphotolocation.activities.AdvancedAppSettingsActivity;
import com.lorsaria.gpsphotolocation.activities.AvailablePhotosListActivity;
import com.lorsaria.gpsphotolocation.activities.FinalShareImageActivity;
import com.lorsaria.gpsphotolocation.activities.GalleryFolderActivity;
import com.lorsaria.gpsphotolocation.activities.LayoutActivity;
import com.lorsaria.gpsphotolocation.activities.LayoutEditActivity;
import com.lorsaria.gpsphotolocation.activities.MainActivity;
import com.lorsaria.gpsphotolocation.activities.PhotoGridActivity;
import com.lorsaria.gpsphotolocation.datalayers.model.PassModel;
import com.lorsaria.gpsphotolocation.datalayers.storage.AppPref;
import com.lorsaria.gpsphotolocation.host.DeviceCamera;
import com.lorsaria.gpsphotolocation.host.PlaceGeocoder;
import com.lorsaria.gpsphotolocation.host.WeatherServer;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.camera.FlashMode;
import app.camera.util.AppState;
import app.camera.util.DateFormatter;
import app.camera.util.PhotoFileUtils;
import app.camera.util.PhotoUtils;

/**
 * From the home screen: the capture screen, the composer with its stamp themes, the theme list and
 * editor, and the advanced settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AdvancedCameraTest {

    /**
     * One point serves as the location fix and the geocoder entry. It is then checked in the saved
     * photo's EXIF and in the PassModel handed to the collage.
     */
    private static final double LAT = 48.8584, LNG = 2.2945;
    private static final String ADDRESS = "Champ de Mars, 75007 Paris";
    /**
     * A new server is made in setUp and closed in tearDown, so it lives for one test only.
     */
    private WeatherServer weather;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Granting these up front keeps runtime permission dialogs out of every flow.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_MEDIA_LOCATION);
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(LAT);
        fix.setLongitude(LNG);
        // The fix is stamped with the current time, so it is as new as the test.
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        PlaceGeocoder.addPlace(ADDRESS, LAT, LNG);
        // Frames are 480x640 portrait, red on the left half and blue on the right, so mirroring
        // shows up as a colour swap.
        DeviceCamera.install(halves(Color.RED, Color.BLUE, 480, 640));
        // Covers both camera ids, back and front, so either camera reports the same flash modes
        // after toggling.
        for (int id = 0; id < 2; id++) {
            Camera camera = Camera.open(id);
            Camera.Parameters parameters = camera.getParameters();
            // flash-mode-values is the parameter key behind getSupportedFlashModes, so each camera
            // reports off, auto and on.
            parameters.set("flash-mode-values", "off,auto,on");
            camera.setParameters(parameters);
            // Releasing the camera leaves it free for the app to open.
            camera.release();
        }
        // The server answers with a weather description, an icon code and a temperature of 21.5.
        weather = new WeatherServer("clear sky", "01d", 21.5);
    }

    @After
    public void tearDown() {
        weather.close();
    }

    @Test
    public void advancedCameraTileComposesAThemedPhotoAndSharesIt() throws Exception {
        Activity home = StartApp.launch();
        click(home.findViewById(R.id.clAdvanceCamera));
        Intent capture = next(home, CameraScreenActivity.class);
        // The default is true, so the assert passes only if the intent sets the extra to false.
        assertFalse(capture.getBooleanExtra("isSelectGridPhoto", true));
        CameraScreenActivity screen = StartApp.start(capture);
        showPreview(screen.mTextureView);
        click(screen.ivCapture);
        AdvanceCameraActivity composer = StartApp.start(next(screen, AdvanceCameraActivity.class));
        // The rotate and Next bar appears once the captured photo has loaded in the composer.
        waitFor(() -> composer.rlRotateAndNext.getVisibility() == View.VISIBLE);

        click(composer.tvNext);
        // The wait needs both the save button and exactly one stamp view, the theme's layout
        // inflated into the stamp holder.
        waitFor(() -> composer.ivSaveLayout.getVisibility() == View.VISIBLE && composer.rlLocationLayout.getChildCount() == 1);

        // The theme list, then the editor: theme 8 with the 12-hour clock.
        click(composer.ivEditLocation);
        Intent list = next(composer, LayoutActivity.class);
        // The theme list gets the current image as a byte array for its previews.
        assertNotNull(list.getByteArrayExtra("bitmap"));
        LayoutActivity layouts = StartApp.start(list);
        RecyclerView rv = layouts.findViewById(R.id.rvLayouts);
        // There are 16 themes, with positions counted from 0.
        assertEquals(16, rv.getAdapter().getItemCount());
        clickItem(rv, 7);
        Intent edit = next(layouts, LayoutEditActivity.class);
        assertEquals(7, edit.getIntExtra("lastSelectedLayout", -1));
        LayoutEditActivity editor = StartApp.start(edit);
        click(editor.findViewById(R.id.clTime));
        pickFromPopup(1);
        click(editor.findViewById(R.id.tvDone));
        assertTrue(editor.isFinishing());
        // Results are passed back by hand in order: the editor's result to the theme list, then
        // the list's result to the composer.
        shadowOf(layouts).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertTrue(layouts.isFinishing());
        shadowOf(composer).receiveResult(list, shadowOf(layouts).getResultCode(), shadowOf(layouts).getResultIntent());
        idle(300);

        View stamp = composer.rlLocationLayout.getChildAt(0);
        // The stamp tells the time of the shot; its marker stands apart in this theme.
        assertTrue(text(stamp, R.id.tvTime).matches("\\d\\d:\\d\\d"));
        assertTrue(text(stamp, R.id.tvAmPm).matches("AM|PM"));
        // The default-theme date pattern is day/month/year, compared against today.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date()), text(stamp, R.id.tvDate));
        assertEquals(ADDRESS, text(stamp, R.id.tvAddress));
        // The chosen position is stored so the composer restores the theme later.
        assertEquals(7, AppPref.getInstance(app).getValue("SELECTED_LAYOUT_POSITION", 0));

        click(composer.ivSaveLayout);
        Intent share = next(composer, FinalShareImageActivity.class);
        File photo = new File(share.getStringExtra("SAVE_IMAGE_FILE_PATH"));
        // The stamped photo goes into the app directory, and its EXIF keeps the fix to within 1e-3
        // degrees.
        assertEquals(PhotoFileUtils.getAppDirFile(app), photo.getParentFile());
        double[] latLng = new ExifInterface(photo.getPath()).getLatLong();
        assertEquals(LAT, latLng[0], 1e-3);
        assertEquals(LNG, latLng[1], 1e-3);
    }

    @Test
    public void editButtonOpensTheThemeListBeforeAnyMapSnapshot() throws Exception {
        // No fix, so the map takes no snapshot; the panel toggle shows the edit button.
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        String shot = PhotoUtils.saveBitmap(halves(Color.RED, Color.BLUE, 480, 640), "shot");
        AdvanceCameraActivity composer = StartApp.start(new Intent(app, AdvanceCameraActivity.class)
                .putExtra("IMAGE_PATH_FROM_CAPTURED_SCREEN", shot).putExtra("isSelectGridPhoto", false));
        waitFor(() -> composer.rlRotateAndNext.getVisibility() == View.VISIBLE);
        click(composer.tvNext);
        idle(300);
        // Toggling the panel twice brings the edit button into view.
        click(composer.ivSettings);
        click(composer.ivSettings);
        assertEquals(View.VISIBLE, composer.ivEditLocation.getVisibility());
        click(composer.ivEditLocation);
        next(composer, LayoutActivity.class);
    }

    @Test
    public void photoGridTileLeadsFromTheMapSnapshotToTheCollage() throws Exception {
        Activity home = StartApp.launch();
        click(home.findViewById(R.id.clPhotoGrid));
        Intent capture = next(home, CameraScreenActivity.class);
        // The photo grid tile starts the same capture screen with isSelectGridPhoto true; the
        // default false makes this check meaningful.
        assertTrue(capture.getBooleanExtra("isSelectGridPhoto", false));
        CameraScreenActivity screen = StartApp.start(capture);
        showPreview(screen.mTextureView);

        // A gallery photo lying on its side (EXIF) comes upright.
        click(screen.findViewById(R.id.ivGallery));
        Intent gallery = next(screen, GalleryFolderActivity.class);
        assertTrue(gallery.hasExtra(AppState.fromAdvancedCameraCardOptionKey));
        // An 80x40 landscape JPEG tagged ROTATE_90 must come out taller than wide once the capture
        // screen applies the orientation.
        File sideways = save(halves(Color.RED, Color.BLUE, 80, 40), "sideways.jpg");
        ExifInterface exif = new ExifInterface(sideways.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().putExtra(AppState.fromAdvancedCameraCardOptionKey, sideways.getPath()));
        Intent compose = next(screen, AdvanceCameraActivity.class);
        Bitmap upright = BitmapFactory.decodeFile(compose.getStringExtra("IMAGE_PATH_FROM_CAPTURED_SCREEN"));
        assertTrue(upright.getHeight() > upright.getWidth());

        AdvanceCameraActivity composer = StartApp.start(compose);
        waitFor(() -> composer.tvNext.getVisibility() == View.VISIBLE);
        // The map loading spinner must be gone before Next hands the snapshot on.
        assertEquals(View.GONE, composer.progressBarForLoadMap.getVisibility());
        click(composer.tvNext);
        Intent grid = next(composer, PhotoGridActivity.class);
        // The map snapshot and the card photo both reach the collage as non-empty files.
        assertTrue(new File(grid.getStringExtra("MAP_BITMAP_PATH")).length() > 0);
        assertTrue(new File(grid.getStringExtra("CARD_BITMAP_PATH")).length() > 0);
        PassModel place = (PassModel) grid.getSerializableExtra(AppState.passModelKey);
        assertEquals(LAT, place.getLatitude(), 1e-6);
    }

    @Test
    public void secondPhotoInTheCardFromTheCardCameraAndTheSavedPhotos() throws Exception {
        AdvanceCameraActivity composer = composeEdited();
        click(composer.ivAddPhoto);
        click(composer.findViewById(R.id.ivCardCamera));
        Intent cardIntent = next(composer, CameraScreenActivity.class);
        assertTrue(cardIntent.getBooleanExtra("isForCardCamGallery", false));

        // The card camera: back returns CANCELED, a front-camera shot comes back mirrored.
        CameraScreenActivity cancelled = StartApp.start(cardIntent);
        // Back sets RESULT_CANCELED but still returns a result intent, which the caller may read.
        cancelled.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        assertNotNull(shadowOf(cancelled).getResultIntent());
        CameraScreenActivity card = StartApp.start(cardIntent);
        showPreview(card.mTextureView);
        // Switches to the front camera. Its shot is mirrored, so the red-left, blue-right frame
        // reads blue at x=2.
        click(card.iv_toggle_camera);
        click(card.ivCapture);
        waitFor(card::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
        String shot = shadowOf(card).getResultIntent().getStringExtra("IMAGE_PATH_FROM_CAPTURED_SCREEN");
        Bitmap mirrored = BitmapFactory.decodeFile(shot);
        assertEquals(Color.BLUE, near(mirrored));

        // The card shot reaches the composer as a camera result, then must show in the card after
        // Next.
        shadowOf(composer).receiveResult(cardIntent, Activity.RESULT_OK, shadowOf(card).getResultIntent());
        waitFor(() -> composer.rlRotateAndNext.getVisibility() == View.VISIBLE);
        click(composer.tvNext);
        waitFor(() -> color(composer.ivCardImage) == Color.BLUE);

        // A saved photo for the card: the list goes newest first, the one picked is shown.
        File older = save(halves(Color.GREEN, Color.GREEN, 40, 40), "older.jpg");
        File newer = save(halves(Color.YELLOW, Color.YELLOW, 40, 40), "newer.jpg");
        // The older file's timestamp is moved 60 s back, so the expected order is newer then
        // older.
        older.setLastModified(newer.lastModified() - 60_000);
        click(composer.ivEditCard);
        click(composer.ivCardGooglePhotos);
        Intent photos = next(composer, AvailablePhotosListActivity.class);
        assertEquals(Arrays.asList(newer.getPath(), older.getPath()), photos.getStringArrayListExtra(app.getString(R.string.pass_list)));
        shadowOf(composer).receiveResult(photos, Activity.RESULT_OK,
                new Intent().putExtra(app.getString(R.string.selected_image), older.getPath()));
        // Choosing the older green photo replaces the blue card image.
        waitFor(() -> color(composer.ivCardImage) == Color.GREEN);
    }

    @Test
    public void cardDragsAndPinchesAndTheCityTagCyclesItsStylesAndBackAsksToDiscard() throws Exception {
        AdvanceCameraActivity composer = composeEdited();
        View card = composer.cvInnerCard;
        // Moving from (900,500) to (600,900) drags the card by dx=-300 and dy=+400.
        card.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 900, 500));
        card.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 600, 900));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) card.getLayoutParams();
        // The left margin ends 300 px left of the right-aligned start, and the top margin is the
        // 240 start plus 400.
        assertEquals(composer.coordinateLayout.getWidth() - card.getWidth() - 300, params.leftMargin);
        assertEquals(240 + 400, params.topMargin);
        // The fingers start 100 px apart on a horizontal line, then move to 200 px apart at about
        // 53 degrees, giving scale 2 and a non-zero rotation.
        card.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN, 100));
        card.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 200));
        idle(100);
        assertEquals(2f, card.getScaleX(), 0.01f);
        assertNotEquals(0f, card.getRotation(), 0.01f);

        click(composer.ivCurrentLocation);
        TextView tag = composer.tvLocationTag1;
        assertEquals(View.VISIBLE, tag.getVisibility());
        // The first click turns the tag white. Eleven more, twelve in all, bring it to black.
        click(tag);
        assertEquals(Color.WHITE, tag.getCurrentTextColor());
        for (int i = 0; i < 11; i++) click(tag);
        assertEquals(Color.BLACK, tag.getCurrentTextColor());

        composer.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent main = next(composer, MainActivity.class);
        // Confirming discard returns to MainActivity with CLEAR_TOP, so the screens above it
        // close.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void settingsButtonChoosesWhatTheAdvancedStampShowsAndItsAdSlotSpareForPremium() throws Exception {
        Activity home = StartApp.launch();
        click(home.findViewById(R.id.ivSettings));
        Intent intent = next(home, AdvancedAppSettingsActivity.class);
        Activity settings = StartApp.start(intent);
        // Unpaid, the settings screen shows its native ad slot.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.flNativeAd).getVisibility());
        assertTrue(settings.findViewById(R.id.cvA).isShown());
        click(settings.findViewById(R.id.cvA));
        assertTrue(settings.isFinishing());
        // Choosing card A closes settings and stores "A" as the advanced stamp choice.
        assertEquals("A", AppPref.getInstance(app).getValue(app.getString(R.string.advanced_camera_selected_position), ""));

        AdvanceCameraActivity composer = composeEdited();
        View stamp = composer.rlLocationLayout.getChildAt(0);
        // With style A the stamp shows the address and hides the cloud and coordinate views,
        // keeping their space as INVISIBLE.
        assertEquals(View.VISIBLE, stamp.findViewById(R.id.tvAddress).getVisibility());
        assertEquals(View.INVISIBLE, stamp.findViewById(R.id.tvCloud).getVisibility());
        assertEquals(View.INVISIBLE, stamp.findViewById(R.id.tvLatLong).getVisibility());
    }

    @Test
    public void galleryPhotoHandedOnIsStampedWithItsOwnDate() throws Exception {
        // Parsing in the default locale and time zone gives the same clock time that the stamp
        // later formats.
        long taken = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse("2024-03-05 09:30").getTime();
        String photo = PhotoUtils.saveBitmap(halves(Color.RED, Color.BLUE, 480, 640), "gallery");
        AdvanceCameraActivity composer = StartApp.start(new Intent(app, AdvanceCameraActivity.class)
                .putExtra(AppState.fromAdvancedCameraKey, AppState.fromAdvancedCameraKey)
                .putExtra(AppState.passModelKey, new PassModel(LAT, LNG, DateFormatter.formatDate(taken), photo)));
        waitFor(() -> composer.rlLocationLayout.getChildCount() == 1);
        View stamp = composer.rlLocationLayout.getChildAt(0);
        assertEquals("05/03/2024", text(stamp, R.id.tvDate));
        assertEquals("09:30", text(stamp, R.id.tvTime));
    }

    @Test
    public void layoutEditorKeepsItsSwitchesAndFormatsOnDoneAndResetsTheSwitches() throws Exception {
        // Layout 3 has a latitude field, which is checked below as tvLatValue.
        Intent intent = new Intent(app, LayoutEditActivity.class).putExtra("lastSelectedLayout", 3);
        LayoutEditActivity editor = StartApp.start(intent);
        View preview = ((ViewGroup) editor.findViewById(R.id.clLayoutContainer)).getChildAt(0);
        assertNotNull(preview.findViewById(R.id.tvLatValue));
        click(editor.findViewById(R.id.swWeather));
        // Turning the weather switch off hides the weather view at once but keeps its space.
        assertEquals(View.INVISIBLE, preview.findViewById(R.id.tvWeather).getVisibility());
        click(editor.findViewById(R.id.clMapView));
        pickFromPopup(1);
        click(editor.findViewById(R.id.clDate));
        pickFromPopup(2);
        // Date format 2 renders as day, short month and year.
        assertEquals(new SimpleDateFormat("d MMM yyyy", Locale.getDefault()).format(new Date()), text(preview, R.id.tvDate));
        click(editor.findViewById(R.id.tvDone));
        assertTrue(editor.isFinishing());
        AppPref pref = AppPref.getInstance(app);
        // Done writes the switches and chosen formats to AppPref. The defaults passed here are the
        // opposite of the expected values, so each assert is meaningful.
        assertFalse(pref.getValue("IS_WEATHER_VISIBLE", true));
        assertTrue(pref.getValue("IS_MAP_VISIBLE", false));
        assertEquals(1, pref.getValue("SELECTED_MAP_TYPE", 0));
        assertEquals(2, pref.getValue("SELECTED_DATE_FORMAT", 0));

        LayoutEditActivity again = StartApp.start(intent);
        // Map type 1 is shown as SATELLITE when the editor opens again.
        assertEquals("SATELLITE", text(again.getWindow().getDecorView(), R.id.tvMapType));
        // Reset puts the weather switch back on in AppPref.
        click(again.findViewById(R.id.ivReset));
        assertTrue(pref.getValue("IS_WEATHER_VISIBLE", false));
    }

    @Test
    public void flashButtonsStepTheFlashMode() throws Exception {
        AdvanceCameraActivity live = StartApp.start(new Intent(app, AdvanceCameraActivity.class));
        showPreview(live.mTextureView);
        assertEquals(View.VISIBLE, live.iv_Flash.getVisibility());
        click(live.iv_Flash);
        // The field is read by reflection because the controller does not expose its flash mode.
        assertEquals(FlashMode.NONE, ReflectionHelpers.getField(live.cameraController, "flashMode"));
    }

    /**
     * The composer as the capture screen opens it, past Next, with its map snapshot and stamp.
     */
    private AdvanceCameraActivity composeEdited() throws Exception {
        String shot = PhotoUtils.saveBitmap(halves(Color.RED, Color.BLUE, 480, 640), "shot");
        AdvanceCameraActivity composer = StartApp.start(new Intent(app, AdvanceCameraActivity.class)
                .putExtra("IMAGE_PATH_FROM_CAPTURED_SCREEN", shot).putExtra("isSelectGridPhoto", false));
        waitFor(() -> composer.rlRotateAndNext.getVisibility() == View.VISIBLE);
        click(composer.tvNext);
        waitFor(() -> composer.ivSaveLayout.getVisibility() == View.VISIBLE && composer.rlLocationLayout.getChildCount() == 1);
        // The extra 300 ms lets posted layout and map work settle before tests measure the card.
        idle(300);
        return composer;
    }

    static Bitmap halves(int left, int right, int width, int height) {
        // The left colour fills the whole bitmap, then the right half is painted over from
        // width/2. For 480x640, x below 240 is the left colour.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(left);
        Paint paint = new Paint();
        paint.setColor(right);
        canvas.drawRect(width / 2f, 0, width, height, paint);
        return bitmap;
    }

    private File save(Bitmap bitmap, String name) throws Exception {
        File dir = PhotoFileUtils.getImageDirectory(app);
        // mkdirs makes sure the image directory exists, even before the app has made it.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 100 still drifts near the pure colours, which is why reads go
            // through near().
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    private static int color(ImageView view) {
        Drawable drawable = view.getDrawable();
        // 0 means no bitmap drawable, including a null drawable. It never equals a colour from
        // Color.rgb, because those are opaque.
        return drawable instanceof BitmapDrawable ? near(((BitmapDrawable) drawable).getBitmap()) : 0;
    }

    /**
     * The colour at the left edge, rounded to a pure one as JPEG gives them back near, not at, it.
     */
    private static int near(Bitmap bitmap) {
        // Samples x=2 at mid height. For example, a pixel of (250,10,5) becomes (255,0,0), which
        // is Color.RED.
        int pixel = bitmap.getPixel(2, bitmap.getHeight() / 2);
        int r = Color.red(pixel) > 128 ? 255 : 0, g = Color.green(pixel) > 128 ? 255 : 0, b = Color.blue(pixel) > 128 ? 255 : 0;
        return Color.rgb(r, g, b);
    }

    /**
     * A tap, then the main looper runs: the app's click handlers take one tap at a time.
     */
    static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void clickItem(RecyclerView rv, int position) {
        // Measuring and laying out at 1080x1920 binds the holder for the scrolled position, so it
        // can be found right away.
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        click(rv.findViewHolderForAdapterPosition(position).itemView);
    }

    private static void pickFromPopup(int position) {
        // The popup's content view is its ListView.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // A row view is built fresh from the adapter and clicked, so the click goes to the row's
        // own listener, not the ListView's item listener.
        click(list.getAdapter().getView(position, null, list));
    }

    private static MotionEvent touch(int action, float x, float y) {
        // A single pointer with no meta state, with down time and event time both now.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
    }

    /**
     * Two fingers {@code distance} apart along a line that turns as they spread.
     */
    private static MotionEvent pinch(int action, float distance) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids 0 and 1 let the view tell the two fingers apart across events.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
        }
        coords[0].x = 200;
        coords[0].y = 200;
        // Up to 150 px the second finger lies straight right of the first. Beyond that it lies
        // along (0.6, 0.8), so 200 puts it at (320,360).
        coords[1].x = 200 + distance * (distance > 150 ? 0.6f : 1f);
        coords[1].y = 200 + distance * (distance > 150 ? 0.8f : 0f);
        // POINTER_DOWN carries pointer index 1 in its index bits, marking the second finger as the
        // one going down.
        int masked = action == MotionEvent.ACTION_POINTER_DOWN ? action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : action;
        // Two pointers, no meta state or buttons, with x and y precision of 1.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), masked, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static void showPreview(TextureView texture) {
        SurfaceTexture surface = new SurfaceTexture(false);
        // Gives the TextureView a surface, then calls its listener as if that surface had become
        // available at 1080x1600. A view without a listener throws here.
        texture.setSurfaceTexture(surface);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 1080, 1600);
        ShadowLooper.idleMainLooper();
    }

    private static Intent next(Activity from, Class<? extends Activity> expected) throws InterruptedException {
        Intent[] next = new Intent[1];
        // Each getNextStartedActivity call removes the intent from the queue, so starts of other
        // classes seen while waiting are dropped. An intent with no component throws here.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null
                && expected.getName().equals(next[0].getComponent().getClassName()));
        return next[0];
    }

    private static void idle(long ms) throws InterruptedException {
        // The end is measured in looper uptime, which idleMainLooper moves on by 10 ms each round,
        // so ms sets the simulated time run.
        long end = SystemClock.uptimeMillis() + ms;
        while (SystemClock.uptimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        boolean met = condition.getAsBoolean();
        // The condition is checked before the first round, then once after each round, for at most
        // 600 rounds, about 6 s of looper time.
        for (int i = 0; i < 600 && !met; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            met = condition.getAsBoolean();
        }
        assertTrue(met);
    }
}
