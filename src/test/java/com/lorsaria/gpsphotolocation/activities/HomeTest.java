/*
 * Robolectric tests drive the home screen as a user would, through the launched MainActivity, and
 * check which screen or permission request each tap produces. Most tests launch the app through
 * StartApp and first drain the intent the launch itself started, so that later reads of the
 * started-activity queue see only the tap under test. Location state, granted permissions, the SDK
 * level and the default time zone are set up before the launch, and the SDK level and time zone
 * are restored afterwards because they are process-wide. The last test checks the WorkManager
 * reminder and the notification it posts.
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
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.lorsaria.gpsphotolocation.R;
import com.lorsaria.gpsphotolocation.StartApp;
import com.lorsaria.gpsphotolocation.camera.CameraActivity;
import com.lorsaria.gpsphotolocation.camera.CameraScreenActivity;
import com.lorsaria.gpsphotolocation.notification.workmanager.NotificationWorkStart;

import app.camera.util.PhotoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;


@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Every permission any tile asks for on either side of API 33, so granting all of them lets
     * each tile open its screen without a prompt.
     */
    private static final String[] ALL = {CAMERA, READ_MEDIA_IMAGES, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE,
            ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_MEDIA_LOCATION};

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Only the network provider is toggled, which is the provider the location checks in these
     * tests react to.
     */
    private void setLocationOn(boolean on) {
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
    }

    /**
     * Idles the main looper and sleeps 10 ms, up to 500 rounds (about five seconds), until the
     * condition holds; the sleep gives work on other threads time to finish, and the final assert
     * fails the test if the condition never became true.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns, so each call reads the
     * next one, and null means none is left.
     */
    private static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theLauncherOpensTheHomeScreenAndAsksForNotificationsOnce() throws Exception {
        Activity home = StartApp.launch();

        assertTrue(home instanceof MainActivity);
        assertEquals(View.VISIBLE, home.findViewById(R.id.clCamera).getVisibility());
        assertArrayEquals(new String[]{POST_NOTIFICATIONS}, shadowOf(home).getLastRequestedPermission().requestedPermissions);
        // The notification prompt is checked by its exact request code, so a change of that code
        // must be made here too.
        assertEquals(12, shadowOf(home).getLastRequestedPermission().requestCode);
    }

    @Test
    public void eachTileOpensItsScreenOnceAllowedWithLocationOn() throws Exception {
        shadowOf(app).grantPermissions(ALL);
        setLocationOn(true);
        MainActivity home = (MainActivity) StartApp.launch();
        // Discards whatever the launch started, so the intent read after each click belongs to
        // that tile.
        nextStarted(home);
        Object[][] tiles = {{R.id.clCamera, CameraActivity.class}, {R.id.clAdvanceCamera, CameraScreenActivity.class},
                {R.id.clPhotoGrid, CameraScreenActivity.class}, {R.id.clGallery, GalleryFolderActivity.class},
                {R.id.clAlbum, DisplaySaveImageActivity.class}, {R.id.ivMapGallery, YearWiseActivity.class}};
        for (Object[] tile : tiles) {
            home.findViewById((Integer) tile[0]).performClick();
            Intent opened = nextStarted(home);
            // Idles after reading the intent so any posted work from this click finishes before
            // the next tile is clicked.
            ShadowLooper.idleMainLooper();
            assertEquals(((Class<?>) tile[1]).getName(), opened.getComponent().getClassName());
            // The grid tile and the advanced camera tile open the same screen and differ only in
            // this extra; each default is the opposite of the expected value, so a missing extra
            // fails the check.
            if ((Integer) tile[0] == R.id.clPhotoGrid) assertTrue(opened.getBooleanExtra("isSelectGridPhoto", false));
            if ((Integer) tile[0] == R.id.clAdvanceCamera) assertFalse(opened.getBooleanExtra("isSelectGridPhoto", true));
        }
    }

    @Test
    public void withLocationOffTheTileOpensItsOwnScreenAfterTheLocationSettings() throws Exception {
        shadowOf(app).grantPermissions(ALL);
        setLocationOn(false);
        MainActivity home = (MainActivity) StartApp.launch();
        nextStarted(home);
        // The map's location dialog from the launch, left unanswered in the settings, is not
        // raised again by its own result.
        PhotoGridTest.clickButton(DialogInterface.BUTTON_POSITIVE);
        Intent mapSettings = nextStarted(home);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, mapSettings.getAction());
        shadowOf(home).receiveResult(mapSettings, Activity.RESULT_CANCELED, null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The photo grid, album and map tiles are not part of this loop.
        Object[][] tiles = {{R.id.clCamera, CameraActivity.class}, {R.id.clGallery, GalleryFolderActivity.class},
                {R.id.clAdvanceCamera, CameraScreenActivity.class}};
        for (Object[] tile : tiles) {
            // Location is switched off again on each pass because the previous pass left it on.
            setLocationOn(false);
            home.findViewById((Integer) tile[0]).performClick();
            PhotoGridTest.clickButton(DialogInterface.BUTTON_POSITIVE);
            Intent settings = nextStarted(home);
            assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
            // Location is turned on before the settings result arrives, the way a user enables it
            // in the settings, so the tile can continue to its screen.
            setLocationOn(true);
            shadowOf(home).receiveResult(settings, Activity.RESULT_CANCELED, null);
            // Four seconds of main-looper time lets any delayed step run before the started
            // intents are read.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
            Intent opened = nextStarted(home);
            while (opened != null && Settings.ACTION_LOCATION_SOURCE_SETTINGS.equals(opened.getAction())) opened = nextStarted(home);
            assertEquals(((Class<?>) tile[1]).getName(), opened.getComponent().getClassName());
        }
    }

    @Test
    public void aRefusedPermissionOffersTheAppSettingsAndTheTileOpensOnReturn() throws Exception {
        setLocationOn(true);
        MainActivity home = (MainActivity) StartApp.launch();
        nextStarted(home);

        home.findViewById(R.id.clCamera).performClick();
        // The camera tile on this SDK asks for the media-images permission and not the legacy
        // write permission.
        List<String> asked = java.util.Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.contains(READ_MEDIA_IMAGES));
        assertFalse(asked.contains(WRITE_EXTERNAL_STORAGE));
        String[] perms = asked.toArray(new String[0]);
        int[] refused = new int[perms.length];
        java.util.Arrays.fill(refused, android.content.pm.PackageManager.PERMISSION_DENIED);
        // Feeds a denial of every requested permission straight back with request code 1, which is
        // what brings up the app-settings explanation dialog.
        home.onRequestPermissionsResult(1, perms, refused);
        assertEquals(home.getString(R.string.camera_permission_text_1),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        PhotoGridTest.clickButton(DialogInterface.BUTTON_POSITIVE);
        Intent settings = nextStarted(home);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());

        // Permissions are granted while the user is away in the app settings, so returning from
        // there opens the camera directly.
        shadowOf(app).grantPermissions(ALL);
        shadowOf(home).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(CameraActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void belowApi33TheTilesAskForTheStorageSets() throws Exception {
        setLocationOn(true);
        MainActivity home = (MainActivity) StartApp.launch();
        nextStarted(home);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static field, so it is faked through reflection and restored in finally;
        // otherwise every later test in the process would run as API 29.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        try {
            home.findViewById(R.id.clGallery).performClick();
            ShadowLooper.idleMainLooper();
            List<String> asked = java.util.Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions);
            // Below API 33 the gallery tile asks for the legacy storage permission and not the
            // media-images one.
            assertTrue(asked.contains(READ_EXTERNAL_STORAGE));
            assertFalse(asked.contains(READ_MEDIA_IMAGES));

            // Granting the legacy storage pair and both location permissions is enough for the
            // second click to open the gallery.
            shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
            home.findViewById(R.id.clGallery).performClick();
            assertEquals(GalleryFolderActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void theMapSizeToggleAndBackInFullMapReturnToTheHalfMap() throws Exception {
        MainActivity home = (MainActivity) StartApp.launch();
        home.findViewById(R.id.ivFullHalfMap).performClick();
        // The first back press after switching to the full map only returns to the half map, so
        // the activity must not be finishing yet.
        home.onBackPressed();

        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void premiumButtonsFollowThePremiumState() throws Exception {
        MainActivity home = (MainActivity) StartApp.launch();
        nextStarted(home);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ivInApp).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ivTopImage).getVisibility());

        // The in-app button is visible and the top image hidden in the non-premium state, and that
        // button opens the subscription screen.
        home.findViewById(R.id.ivInApp).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(SubscriptionActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        home.findViewById(R.id.ivSettings).performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = nextStarted(home);
        assertEquals(AdvancedAppSettingsActivity.class.getName(), settings.getComponent().getClassName());
        // Opened from home, the settings screen gets no gallery flag, unlike the gallery's own
        // entry point.
        assertFalse(settings.hasExtra("IS_FOR_GALLERY"));
        home.findViewById(R.id.ivRateApp).performClick();
        ShadowLooper.idleMainLooper();
        // Accepting the rate-app dialog leads to the subscription screen in this state.
        PhotoGridTest.clickButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(SubscriptionActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void theDailyReminderIsScheduledOnceAndItsNotificationOpensTheApp() throws Exception {
        // A launch at 23:30 local time, twice: one reminder waits for 11:00 tomorrow.
        TimeZone zone = TimeZone.getDefault();
        // The raw offset is 23:30 minus the current UTC time of day, so local time becomes 23:30;
        // the offset can be negative, which SimpleTimeZone accepts.
        TimeZone.setDefault(new SimpleTimeZone((int) (TimeUnit.MINUTES.toMillis(23 * 60 + 30) - System.currentTimeMillis() % TimeUnit.DAYS.toMillis(1)), "late"));
        try {
            // From 23:30 to 11:00 the next day is 11.5 hours, i.e. 690 minutes, with one minute of
            // tolerance for the clock moving during the test.
            assertEquals(690, PhotoUtils.getMinutesUntilNextWindow(), 1);
            // Two launches must still leave exactly one reminder queued under the worker's
            // class-name tag.
            StartApp.launch();
            StartApp.launch();
        } finally {
            TimeZone.setDefault(zone);
        }
        List<WorkInfo> scheduled = WorkManager.getInstance(app).getWorkInfosByTag(NotificationWorkStart.class.getName()).get();
        assertEquals(1, scheduled.size());
        assertEquals(WorkInfo.State.ENQUEUED, scheduled.get(0).getState());

        // Runs the worker at once instead of waiting for the scheduled one, so the posted
        // notification can be checked.
        WorkManager.getInstance(app).enqueue(new OneTimeWorkRequest.Builder(NotificationWorkStart.class).build());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        idleUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification reminder = shadowOf(manager).getAllNotifications().get(0);
        // The saved intent shows where tapping the notification leads, including the flag that
        // marks the start as coming from a notification.
        Intent opens = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
        assertTrue(opens.getBooleanExtra("notification", false));
        assertNotNull(reminder.getSmallIcon());
    }
}
