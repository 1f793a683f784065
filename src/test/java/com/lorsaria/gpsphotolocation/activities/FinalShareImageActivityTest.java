/*
 * Robolectric tests for FinalShareImageActivity, the screen that receives a saved photo's path,
 * shows it, and offers share, album and back actions. setUp writes a green 200x300 photo through
 * PhotoUtils.saveBitmapWithLocation. Each test then calls open(), which starts the screen with
 * that path, dismisses the delayed ad dialog and waits until the preview has a drawable.
 * sharedBy() clicks one share button and unwraps the chooser the activity started, so tests can
 * check the target package, action, stream URI and text. install() registers fake apps so that a
 * share target is found or reported missing.
 */
package com.lorsaria.gpsphotolocation.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;

import androidx.appcompat.app.AlertDialog;

import com.lorsaria.gpsphotolocation.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import app.camera.util.PhotoUtils;

@RunWith(RobolectricTestRunner.class)
public class FinalShareImageActivityTest {

    private Application app;
    private File photo;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The coordinates are written into the photo, and the map link checked later is expected
        // to carry them; the first test only checks the first three decimals, 48.858.
        Bitmap picture = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GREEN);
        photo = PhotoUtils.saveBitmapWithLocation(48.8584, 2.2945, picture, app);
    }

    /** Opens the screen as the camera does; an unpaid user gets the ad after 400 ms, and closes it. */
    private FinalShareImageActivity open() throws InterruptedException {
        Intent intent = new Intent(app, FinalShareImageActivity.class).putExtra("SAVE_IMAGE_FILE_PATH", photo.getPath());
        FinalShareImageActivity share = Robolectric.buildActivity(FinalShareImageActivity.class, intent).setup().get();
        // Setup alone shows no dialog, so the ad has to come from a delayed post.
        assertNull(ShadowDialog.getLatestDialog());
        // Advances the main looper's fake clock by 400 ms, which runs the delayed post that shows
        // the ad.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        android.app.AlertDialog ad = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // The preview is filled after setup. This polls at most 200 times, idling the main looper
        // and sleeping 10 ms each time, which is about 2 s of real time, before asserting that it
        // loaded.
        for (int i = 0; i < 200 && share.ivImgPreview.getDrawable() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertNotNull(share.ivImgPreview.getDrawable());
        return share;
    }

    /**
     * Registers the package together with an activity named "<package>.Main" that has a
     * MAIN/LAUNCHER filter, so the package is visible both as installed and as launchable.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    /**
     * Returns the intent wrapped inside the chooser, or null if the click started no activity.
     * Each started intent must be a chooser, otherwise the assertion fails.
     */
    private Intent sharedBy(FinalShareImageActivity share, int button) {
        share.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        if (chooser == null) return null;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void sharesThePhotoWithItsMapAndStoreLinksOrSaysTheAppIsMissing() throws Exception {
        install("com.facebook.lite");
        FinalShareImageActivity share = open();

        // WhatsApp is not installed, so nothing is started and a centred "not available" toast is
        // shown instead.
        assertNull(sharedBy(share, R.id.ivWhatsApp));
        assertEquals(app.getString(R.string.application_not_available), ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());

        // Facebook Lite was installed above, so its share intent is pinned to that package.
        assertEquals("com.facebook.lite", sharedBy(share, R.id.ivFaceBook).getPackage());

        // The More button leaves the package unset, so the system chooser can offer every app. It
        // shares the photo as a content URI, with text that runs from the map link to this app's
        // store link.
        Intent more = sharedBy(share, R.id.ivMore);
        assertNull(more.getPackage());
        assertEquals(Intent.ACTION_SEND, more.getAction());
        assertEquals("content", ((Uri) more.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        String text = more.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("https://maps.google.com/maps?q=loc:48.858"));
        assertTrue(text, text.endsWith("https://play.google.com/store/apps/details?id=" + app.getPackageName()));
    }

    @Test
    public void aPhotoTakenWithoutAFixIsSharedWithoutTheLinks() throws Exception {
        // Without a fix the camera saves the photo with latitude 0, which writes no GPS tags.
        photo = PhotoUtils.saveBitmapWithLocation(0, 0, BitmapFactory.decodeFile(photo.getPath()), app);
        Intent more = sharedBy(open(), R.id.ivMore);
        assertNotNull(more);
        assertEquals(Intent.ACTION_SEND, more.getAction());
        assertEquals("content", ((Uri) more.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        // Without GPS tags the text extra is missing altogether, not just empty.
        assertNull(more.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void albumAndTheBackDialogLeaveTheShareScreen() throws Exception {
        FinalShareImageActivity share = open();
        // Album opens DisplaySaveImageActivity with a FROM_SHARE_SCREEN extra and CLEAR_TOP, so
        // the activities above it in the task are removed.
        share.findViewById(R.id.ivAlbum).performClick();
        Intent album = shadowOf(share).getNextStartedActivity();
        assertEquals(DisplaySaveImageActivity.class.getName(), album.getComponent().getClassName());
        assertTrue(album.hasExtra("FROM_SHARE_SCREEN"));
        assertTrue((album.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // In the back-press dialog, the negative button goes home to MainActivity with CLEAR_TOP,
        // and the positive button only finishes this screen.
        share.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Intent home = shadowOf(share).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        share.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(share.isFinishing());
    }
}
