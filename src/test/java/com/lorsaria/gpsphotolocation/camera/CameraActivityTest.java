package com.lorsaria.gpsphotolocation.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.exifinterface.media.ExifInterface;

import com.lorsaria.gpsphotolocation.R;
import com.lorsaria.gpsphotolocation.StartApp;
import com.lorsaria.gpsphotolocation.activities.AppSettingsActivity;
import com.lorsaria.gpsphotolocation.activities.FinalShareImageActivity;
import com.lorsaria.gpsphotolocation.host.DeviceCamera;
import com.lorsaria.gpsphotolocation.host.PlaceGeocoder;
import com.lorsaria.gpsphotolocation.host.WeatherServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.camera.util.PhotoFileUtils;

/**
 * CopyingCamera extends DeviceCamera, so it keeps DeviceCamera's takePicture, which hands over the
 * installed JPEG, and adds copying parameters on top.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraActivityTest.CopyingCamera.class)
public class CameraActivityTest {

    /**
     * The expected DMS strings are derived from these values: 48.8584 gives 0.8584 × 60 = 51.504,
     * so 51 minutes, and 0.504 × 60 = 30.24, so 30 seconds. 2.2945 gives 17.67 minutes, so 17
     * minutes and 40 seconds.
     */
    private static final double LAT = 48.8584, LNG = 2.2945;
    private static final String ADDRESS = "Champ de Mars, 75007 Paris";

    /**
     * The device camera with a flash (off when opened) and a zoom, handing out and taking copies
     * of its parameters as a real one does; it keeps the camera that shows the preview.
     */
    @Implements(Camera.class)
    public static class CopyingCamera extends DeviceCamera {
        /**
         * Set by startPreview and cleared only by the release of that same camera. After a switch
         * to the front camera it points at the new camera, even if the old one is released later.
         */
        static Camera live;
        @RealObject
        private Camera self;

        @Implementation
        protected static Camera open(int id) {
            Camera camera = ShadowCamera.open(id);
            // kept() is ShadowCamera's own stored parameter set. Writing to it here seeds flash
            // and zoom support before the activity first calls getParameters.
            Camera.Parameters kept = ((CopyingCamera) Shadow.extract(camera)).kept();
            kept.set("flash-mode", "off");
            kept.set("zoom-supported", "true");
            kept.set("max-zoom", "10");
            return camera;
        }

        private Camera.Parameters kept() {
            return super.getParameters();
        }

        @Implementation
        @Override
        protected Camera.Parameters getParameters() {
            // A fresh Parameters object tied to the real camera, built through reflection. It is
            // filled from the flattened kept set, so edits to it stay invisible until
            // setParameters copies them back.
            Camera.Parameters copy = ReflectionHelpers.callConstructor(Camera.Parameters.class,
                    ReflectionHelpers.ClassParameter.from(Camera.class, self));
            copy.unflatten(kept().flatten());
            return copy;
        }

        @Implementation
        @Override
        protected void setParameters(Camera.Parameters parameters) {
            // Only this copy-back changes what the camera holds, so a test reading
            // live.getParameters() sees just the settings the activity actually applied.
            kept().unflatten(parameters.flatten());
        }

        @Implementation
        @Override
        protected void startPreview() {
            super.startPreview();
            live = self;
        }

        @Implementation
        @Override
        protected void release() {
            super.release();
            if (live == self) live = null;
        }
    }

    private Application app;
    private LocationManager locationManager;
    private WeatherServer weather;

    @Before
    public void setUp() throws Exception {
        // Serves fixed weather: 21.5 degrees here is expected to appear as "22.0 °C" on the stamp.
        // tearDown closes it after every test.
        weather = new WeatherServer("clear sky", "01d", 21.5);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_MEDIA_LOCATION);
        locationManager = app.getSystemService(LocationManager.class);
        setLocation(true);
        PlaceGeocoder.addPlace(ADDRESS, LAT, LNG);
        // Left half red, right half blue.
        DeviceCamera.install(AdvancedCameraTest.halves(Color.RED, Color.BLUE, 480, 640));
    }

    @After
    public void tearDown() {
        weather.close();
    }

    /**
     * With on false, both providers are disabled and the GPS last-known fix is cleared, so the
     * activity finds no location at all.
     */
    private void setLocation(boolean on) {
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(LAT);
        fix.setLongitude(LNG);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, on ? fix : null);
    }

    @Test
    public void photoFromTheCameraTileLandsInTheAppDirectoryWithItsPlaceAndOpensTheShareScreen() throws Exception {
        Activity home = StartApp.launch();
        home.findViewById(R.id.clCamera).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), started.getComponent().getClassName());
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, started).setup().get();
        showPreview(camera);
        // Proves that showPreview led the activity to open a camera and start its preview on the
        // supplied surface.
        assertTrue(shadowOf(CopyingCamera.live).isPreviewing());

        // The stamp, in the default layout (map, address, weather).
        waitFor(() -> "clear sky".contentEquals(camera.tvWeather.getText()) && camera.iv_DisplayImage.getDrawable() != null);
        assertEquals(ADDRESS, camera.tvCurrentAdd.getText().toString());
        assertEquals("22.0 °C", camera.tvTemp.getText().toString());
        assertTrue(camera.tvCurrentTimeStamp.getText().length() > 0);
        assertVisible(camera, true, true, true, false);

        AdvancedCameraTest.click(camera.ivCapture);
        waitFor(() -> camera.rlRotateAndNext.getVisibility() == View.VISIBLE);
        AdvancedCameraTest.click(camera.rlRotate);
        waitFor(() -> camera.ivFinalPreview.getDrawable() != null);
        AdvancedCameraTest.click(camera.tvNext);
        waitFor(() -> camera.llSaveView.getVisibility() == View.VISIBLE);
        AdvancedCameraTest.click(camera.tvSave);
        // peek rather than get, so the share intent is still queued for the read that follows.
        waitFor(() -> shadowOf(camera).peekNextStartedActivity() != null);

        Intent share = shadowOf(camera).getNextStartedActivity();
        assertEquals(FinalShareImageActivity.class.getName(), share.getComponent().getClassName());
        File photo = new File(share.getStringExtra("SAVE_IMAGE_FILE_PATH"));
        assertEquals(PhotoFileUtils.getAppDirFile(camera), photo.getParentFile());
        // The position must be written into the saved file's EXIF, within 0.001 degrees of the
        // fix.
        double[] latLng = new ExifInterface(photo.getPath()).getLatLong();
        assertEquals(LAT, latLng[0], 0.001);
        assertEquals(LNG, latLng[1], 0.001);
        // Turned a quarter right, the red half is on top; the stamp's band darkens the bottom and
        // its card shows the map.
        Bitmap saved = BitmapFactory.decodeFile(photo.getPath());
        int w = saved.getWidth(), h = saved.getHeight();
        assertColor(Color.RED, saved.getPixel(5, 5));
        assertColor(Color.RED, saved.getPixel(w - 5, 5));
        // Bottom-right was blue, and the stamp band must pull its blue channel under 0x90.
        assertTrue(Color.blue(saved.getPixel(w - 5, h - 5)) < 0x90);
        // A point a tenth of the width in and an eighth of the height up is expected to fall on
        // the map card, which must be light in all three channels.
        int map = saved.getPixel(w / 10, h - h / 8);
        assertTrue(Integer.toHexString(map), Color.red(map) > 0xC0 && Color.green(map) > 0xC0 && Color.blue(map) > 0xC0);
    }

    @Test
    public void flashCyclesOffOnAutoOnTheCameraItselfAcrossASwitchAndPinchZooms() throws Exception {
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, new Intent(app, CameraActivity.class)).setup().get();
        showPreview(camera);
        // The camera opened with flash "off", yet the screen starts on "auto". The activity must
        // therefore have written "auto" back through setParameters. The cycle seen here is auto,
        // then off, then on.
        assertFlash(camera, R.drawable.ic_flash_auto_white_24dp, "auto");
        AdvancedCameraTest.click(camera.iv_Flash);
        assertFlash(camera, R.drawable.ic_flash_off_white_24dp, "off");
        AdvancedCameraTest.click(camera.iv_Flash);
        assertFlash(camera, R.drawable.ic_flash_on_white_24dp, "on");

        AdvancedCameraTest.click(camera.iv_toggle_camera);
        // install gives id 1 front facing, and CAMERA_FACING_FRONT is 1, so the last opened id
        // shows the toggle reached the front camera.
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        // The flash choice survives the switch and is applied to the newly opened camera before it
        // cycles on to auto.
        assertFlash(camera, R.drawable.ic_flash_on_white_24dp, "on");
        AdvancedCameraTest.click(camera.iv_Flash);
        assertFlash(camera, R.drawable.ic_flash_auto_white_24dp, "auto");

        // The first pinch sets the starting distance of 100. Widening to 200 should reach zoom 2,
        // and narrowing back to 150 should drop it to 1.
        pinch(camera.mTextureView, 100);
        pinch(camera.mTextureView, 200);
        assertEquals(2, CopyingCamera.live.getParameters().getZoom());
        pinch(camera.mTextureView, 150);
        assertEquals(1, CopyingCamera.live.getParameters().getZoom());

        // The front camera's photo is mirrored: the red half is now on the right.
        AdvancedCameraTest.click(camera.ivCapture);
        waitFor(() -> camera.ivFinalPreview.getDrawable() != null);
        AdvancedCameraTest.click(camera.tvNext);
        AdvancedCameraTest.click(camera.tvSave);
        waitFor(() -> shadowOf(camera).peekNextStartedActivity() != null);
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(camera).getNextStartedActivity().getStringExtra("SAVE_IMAGE_FILE_PATH"));
        assertColor(Color.BLUE, saved.getPixel(5, 5));
        assertColor(Color.RED, saved.getPixel(saved.getWidth() - 5, 5));
    }

    /** A near-square screen held sideways, as a foldable's inner screen. */
    @Test
    @Config(qualifiers = "w880dp-h800dp-land")
    public void sidewaysThePreviewKeepsTheCameraShapeAndFillsTheSurface() throws Exception {
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, new Intent(app, CameraActivity.class)).setup().get();
        showPreview(camera);
        // The surface is narrower than the 4:3 preview, so the preview takes the surface's height
        // and is cropped at the sides.
        float[] scale = new float[9];
        // getTransform(null) returns a new matrix holding the TextureView's transform. An X scale
        // above 1 means the preview is stretched wider than the surface.
        camera.mTextureView.getTransform(null).getValues(scale);
        Camera.Size preview = CopyingCamera.live.getParameters().getPreviewSize();
        // Worked case: on a hypothetical surface of 1100 by 1000, a 4:3 preview needs an X scale
        // of 1.333 / 1.1 ≈ 1.21. That scale times 1.1 gives back 1.333, the camera's shape.
        assertEquals((float) preview.width / preview.height,
                scale[Matrix.MSCALE_X] * camera.mTextureView.getWidth() / camera.mTextureView.getHeight(), 0.01);
        assertEquals(1, scale[Matrix.MSCALE_Y], 0);
    }

    @Test
    public void stampSettingsChosenFromTheCameraAreKeptAndApplied() throws Exception {
        // The controller is kept so the camera can be paused, stopped and later restarted around
        // the settings screen, as happens on a real device.
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, new Intent(app, CameraActivity.class)).setup();
        CameraActivity camera = controller.get();
        waitFor(() -> camera.tvDisplayLatDMS.getText().length() > 0);
        AdvancedCameraTest.click(camera.ivSettings);
        Intent started = shadowOf(camera).getNextStartedActivity();
        assertEquals(AppSettingsActivity.class.getName(), started.getComponent().getClassName());
        // This extra makes the settings screen show the camera section and hide the gallery one,
        // as the next checks confirm.
        assertEquals("from_camera", started.getStringExtra("shared_intent_id"));
        controller.pause().stop();
        AppSettingsActivity settings = Robolectric.buildActivity(AppSettingsActivity.class, started).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.llCamera).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.llGallery).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ivMAW).getVisibility());
        // Picking this layout card saves the choice and closes the settings screen.
        AdvancedCameraTest.click(settings.findViewById(R.id.cvMLW));
        assertTrue(settings.isFinishing());

        // The camera must reread the stored layout on return: map and weather stay, the address is
        // hidden and the lat/lng block is shown.
        controller.restart().resume();
        ShadowLooper.idleMainLooper();
        assertVisible(camera, true, false, true, true);
        assertEquals("48.8584", camera.tvDisplayLat.getText().toString());
        assertEquals("48°51'30'' N", camera.tvDisplayLatDMS.getText().toString());
        assertEquals("2°17'40'' E", camera.tvDisplayLngDMS.getText().toString());

        // Reopening settings must show the new choice selected and the old default unselected.
        AppSettingsActivity again = Robolectric.buildActivity(AppSettingsActivity.class, started).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.ivMLW).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.ivMAW).getVisibility());
    }

    @Test
    public void withLocationOffTheCameraOpensLocationSettingsAndStampsOnReturn() throws Exception {
        setLocation(false);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, new Intent(app, CameraActivity.class)).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(12, settings.requestCode);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());

        setLocation(true);
        // The result is CANCELED, yet the test expects the camera to check location again and
        // stamp, since location is now on.
        shadowOf(camera).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> ADDRESS.contentEquals(camera.tvCurrentAdd.getText()));
    }

    @Test
    public void withLocationOnButNoStoredFixTheCameraAsksForOneAndStampsItOnItsRetry() throws Exception {
        // The fix is saved before the stored one is cleared, so it can be delivered later as a
        // live update.
        Location fix = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, new Intent(app, CameraActivity.class)).setup().get();

        // The device finds its place a second later, as it was asked to.
        assertTrue(!shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        // Advances the main looper by one second before the update arrives, covering the
        // activity's retry delay.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        shadowOf(locationManager).simulateLocation(fix);
        waitFor(() -> ADDRESS.contentEquals(camera.tvCurrentAdd.getText()));
    }

    private static void assertVisible(CameraActivity camera, boolean map, boolean address, boolean weather, boolean latLng) {
        assertEquals(map, camera.cvMap.getVisibility() == View.VISIBLE);
        assertEquals(address, camera.llAddress.getVisibility() == View.VISIBLE);
        assertEquals(weather, camera.llWeather.getVisibility() == View.VISIBLE);
        assertEquals(latLng, camera.llLatLngDms.getVisibility() == View.VISIBLE);
    }

    private static void assertFlash(CameraActivity camera, int icon, String mode) {
        Bitmap shown = ((BitmapDrawable) camera.iv_Flash.getDrawable()).getBitmap();
        Bitmap expected = BitmapFactory.decodeResource(camera.getResources(), icon);
        // The icon check compares one pixel of the shown bitmap with the decoded resource. The
        // mode check reads the live camera, so an icon change without setParameters fails.
        assertEquals(expected.getPixel(24, 24), shown.getPixel(24, 24));
        assertEquals(mode, CopyingCamera.live.getParameters().getFlashMode());
    }

    private static void assertColor(int expected, int actual) {
        // JPEG compression (quality 90 in install, then the saved file) shifts colours slightly,
        // so each channel may differ by up to 39.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40 && Math.abs(Color.green(expected) - Color.green(actual)) < 40);
    }

    /** What the display does once the preview's surface exists. */
    private static void showPreview(CameraActivity activity) {
        // Robolectric never creates the TextureView's surface, so one is set and the activity's
        // listener is called by hand with the view's size.
        SurfaceTexture surface = new SurfaceTexture(false);
        activity.mTextureView.setSurfaceTexture(surface);
        activity.mTextureView.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, activity.mTextureView.getWidth(), activity.mTextureView.getHeight());
        ShadowLooper.idleMainLooper();
    }

    /** Two fingers moving to the given distance apart. */
    private static void pinch(View view, float distance) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            // Fingers sit at x = 50 and x = 50 + distance on the same row, so their spacing equals
            // distance.
            coords[i].x = 50 + i * distance;
            coords[i].y = 100;
        }
        // A single two-pointer ACTION_MOVE with no DOWN, which is enough to move the scale gesture
        // between calls.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds, each advancing the main looper 10 ms and sleeping 10 ms of real time.
        // The sleep lets background threads such as the weather fetch and the file write finish.
        // The final assert fails the test if the condition never holds.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
