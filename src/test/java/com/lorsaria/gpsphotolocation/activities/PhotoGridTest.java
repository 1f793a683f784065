/*
 * Robolectric tests of the collage screen PhotoGridActivity, which is started with a map snapshot
 * path, a photo path and a PassModel. Results are checked by reading the colour at the centre of
 * each PuzzleView piece. The helpers write solid-colour PNGs, run the main looper under a
 * real-time limit, tap cells, pick layouts from the list and press dialog buttons. Every test
 * begins with start(), which waits until the photo is drawn in cell 1. The tests cover the map
 * editor round trip, saving for unpaid and paid users, the offline and paywall dialogs, switching
 * layouts, filling an empty cell from the picker, the background colour and leaving for the home
 * screen.
 */
package com.lorsaria.gpsphotolocation.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.PaidUser;
import com.lorsaria.gpsphotolocation.R;
import com.lorsaria.gpsphotolocation.StartApp;
import com.lorsaria.gpsphotolocation.datalayers.model.PassModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import app.camera.util.AppState;
import app.camera.util.PhotoFileUtils;
import app.camera.util.PhotoUtils;
import puzzle.PuzzleView;

/**
 * NATIVE graphics mode makes Bitmap and Canvas really draw, so the pixels read back from the views
 * and the saved JPEG are the painted colours.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoGridTest {
    /**
     * Cells are compared with == against these, which works because the test images are solid
     * fills saved as lossless PNG.
     */
    private static final int BLUE = Color.BLUE, RED = Color.RED;

    /** Idles the main looper, moving the clock on, until done holds or ms of real time pass. */
    static void await(BooleanSupplier done, long ms) {
        // The deadline is wall-clock time, while idleFor moves the looper's simulated clock on by
        // 50 ms a round. The 20 ms park gives background image loads real time to finish. The
        // method never asserts, so a caller that needs the condition checks it afterwards.
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            LockSupport.parkNanos(20_000_000);
        }
    }

    /**
     * Opens the file, decodes it and closes the stream. The result is null when the bytes are no
     * image BitmapFactory can read.
     */
    static Bitmap decode(String path) throws Exception {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * Writes an opaque PNG of width by width*2/3 with integer division, overwriting any file
     * already there. For example, 3000 gives 3000x2000 and 300 gives 300x200.
     */
    static File png(int colour, int width, File file) throws Exception {
        Bitmap b = Bitmap.createBitmap(width, width * 2 / 3, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Starts the collage with the extras AdvanceCameraActivity.proceedToEdit sends: a blue map
     * snapshot, large so that it loads after the small red photo, and the photo.
     */
    static PhotoGridActivity start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The 300x200 photo is much smaller than the 3000x2000 map PNG, so it decodes first, which
        // checks that slot order does not depend on load order.
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(RED);
        Intent intent = new Intent(app, PhotoGridActivity.class)
                .putExtra("MAP_BITMAP_PATH", png(BLUE, 3000, new File(app.getCacheDir(), "mapBitmap.png")).getAbsolutePath())
                .putExtra("CARD_BITMAP_PATH", PhotoUtils.saveBitmap(photo, String.valueOf(System.currentTimeMillis())))
                .putExtra(AppState.passModelKey, new PassModel(48.8584, 2.2945, "01/02/2024", null));
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out before the wait below.
        PhotoGridActivity grid = Robolectric.buildActivity(PhotoGridActivity.class, intent).setup().get();
        // If the photo never shows, start still returns after 5 s, and the test's later colour
        // checks fail instead.
        await(() -> cell(grid, 1) == RED, 5000);
        return grid;
    }

    static PuzzleView puzzle(PhotoGridActivity grid) {
        return grid.findViewById(R.id.puzzle_view);
    }

    /** The colour in the middle of cell i. */
    static int cell(PhotoGridActivity grid, int i) {
        // Bounds are in PuzzleView coordinates, so the centre is the pixel that the piece's image
        // covers.
        Rect bounds = puzzle(grid).getPuzzlePieces().get(i).getBounds();
        return MapEditTest.pixel(puzzle(grid), bounds.centerX(), bounds.centerY());
    }

    static void tapCell(PhotoGridActivity grid, int i) {
        // Runs 200 ms of pending main-looper work first, so the tap uses the pieces' current
        // layout and two taps in a row are spaced apart in looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Rect bounds = puzzle(grid).getPuzzlePieces().get(i).getBounds();
        MapEditTest.tap(puzzle(grid), bounds.centerX(), bounds.centerY());
    }

    static void pickLayout(PhotoGridActivity grid, int position) {
        RecyclerView list = grid.findViewById(R.id.rvPuzzleList);
        // Scrolling only requests a layout; the holder is bound once the looper runs, hence the
        // wait. If it never binds, the next line throws a NullPointerException.
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null, 1000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static void clickButton(int which) {
        // The latest dialog may be a platform or an AndroidX AlertDialog, so both casts are
        // handled. Any other dialog type throws ClassCastException.
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getButton(which)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(which)).performClick();
        // Idling runs the work the button click posted, such as starting an activity or running
        // the save.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the map editor from the map cell, edits the map there and brings the result back. */
    static void editMapCell(PhotoGridActivity grid) throws Exception {
        // The map cell takes two taps before the editor intent is read from the for-result queue.
        tapCell(grid, 0);
        tapCell(grid, 0);
        ShadowActivity.IntentForResult editor = shadowOf(grid).getNextStartedActivityForResult();
        // Robolectric records the same start in both queues. Popping it here keeps it from being
        // taken later for the album intent or breaking the null checks after Save.
        assertEquals(editor.intent, shadowOf(grid).getNextStartedActivity());
        assertEquals(16, editor.requestCode);
        assertEquals(48.8584, ((PassModel) editor.intent.getSerializableExtra(AppState.passModelKey)).getLatitude(), 0);
        // Delivers RESULT_OK with the map editor's result to the activity's onActivityResult,
        // keyed by the request intent.
        shadowOf(grid).receiveResult(editor.intent, Activity.RESULT_OK, MapEditTest.editAndReturn(editor.intent));
        // Nothing but the screen holds the image's load while it runs.
        System.gc();
        // Cell 0 changing away from blue shows that the edited map has replaced the snapshot. The
        // assert afterwards fails the test if that never happened within 3 s.
        await(() -> cell(grid, 0) != BLUE, 3000);
        assertNotEquals(BLUE, cell(grid, 0));
    }

    /** The JPEG that Save wrote to the album directory, after checking that the album opened. */
    static Bitmap savedCollage(PhotoGridActivity grid) throws Exception {
        // Saving may finish off the main thread, so this waits up to 3 s for the album activity to
        // start.
        await(() -> shadowOf(grid).peekNextStartedActivity() != null, 3000);
        Intent album = shadowOf(grid).getNextStartedActivity();
        assertEquals(DisplaySaveImageActivity.class.getName(), album.getComponent().getClassName());
        assertTrue(album.hasExtra("FROM_SHARE_SCREEN"));
        // Only files named image_ followed by digits and .jpg count. Exactly one must exist, so a
        // second save or a leftover file fails the test. listFiles gives null if the directory is
        // missing.
        File[] saved = PhotoFileUtils.getImageDirectory(grid).listFiles((dir, name) -> name.matches("image_\\d+\\.jpg"));
        assertEquals(1, saved.length);
        return decode(saved[0].getPath());
    }

    @Test
    public void unpaidUserSavesTheCollageWithAnEditedMapAfterTheRewardedAd() throws Exception {
        PhotoGridActivity grid = start();
        // An unpaid user sees the banner.
        assertEquals(View.VISIBLE, grid.findViewById(R.id.banner).getVisibility());
        // The map goes to the map cell 0 and the photo to cell 1, whichever loads first.
        assertEquals(BLUE, cell(grid, 0));
        editMapCell(grid);

        grid.findViewById(R.id.tvSave).performClick();
        // The negative button closes the dialog without starting anything, which the null check
        // proves.
        clickButton(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(grid).peekNextStartedActivity());
        clickButton(DialogInterface.BUTTON_POSITIVE);
        Bitmap collage = savedCollage(grid);
        // The map is sampled in the upper-left quarter and the photo at the bottom centre, which
        // matches a layout with the map above the photo. The thresholds allow for JPEG drift.
        int map = collage.getPixel(collage.getWidth() / 4, collage.getHeight() / 4);
        int photo = collage.getPixel(collage.getWidth() / 2, collage.getHeight() * 3 / 4);
        // Red and green both above 200 means the edited map's light colour, not the blue snapshot.
        assertTrue(Color.red(map) > 200 && Color.green(map) > 200);
        assertTrue(Color.red(photo) > 200 && Color.green(photo) < 60);
    }

    @Test
    public void paidUserSavesAtOnce() throws Exception {
        // The acknowledged yearly subscription is set before launch, so the app reads a premium
        // state before the grid opens.
        PaidUser.subscribe("yearly_premium", true);
        StartApp.launch();
        PhotoGridActivity grid = start();
        editMapCell(grid);

        grid.findViewById(R.id.tvSave).performClick();
        // A paid user gets no ad dialog; Save goes straight to writing the collage.
        assertNull(ShadowDialog.getLatestDialog());
        savedCollage(grid);
    }

    @Test
    public void saveWithoutInternetShowsTheNoInternetDialogAndOtherwiseOffersThePaywall() throws Exception {
        PhotoGridActivity grid = start();
        ConnectivityManager connectivity = grid.getSystemService(ConnectivityManager.class);
        // The current network is kept so it can be restored for the second half of the test.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // No active network makes the app treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        grid.findViewById(R.id.tvSave).performClick();
        assertEquals(grid.getString(R.string.no_internet_message),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        // With the network back, Save shows its dialog, and the positive button leads to the
        // paywall instead of the ad.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        grid.findViewById(R.id.tvSave).performClick();
        clickButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(SubscriptionActivity.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void layoutsPickerBackgroundAndBack() throws Exception {
        PhotoGridActivity grid = start();
        pickLayout(grid, 11);
        // Layout 11 has four pieces. The wait also needs the red photo to be redrawn in cell 1
        // after the pieces are rebuilt.
        await(() -> puzzle(grid).getPuzzlePieces().size() == 4 && cell(grid, 1) == RED, 3000);
        assertEquals(BLUE, cell(grid, 0));
        // Only two paths are stored, so the fourth piece starts empty.
        assertFalse(puzzle(grid).getPuzzlePieces().get(3).isFilled());

        // An empty cell past the stored paths takes a photo from the picker.
        tapCell(grid, 3);
        ShadowActivity.IntentForResult pick = shadowOf(grid).getNextStartedActivityForResult();
        // Request code 94 and ACTION_PICK identify the gallery picker request.
        assertEquals(94, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = png(Color.GREEN, 300, new File(grid.getCacheDir(), "picked.png"));
        // The picked image comes back as a file Uri in the result's data, as a gallery app returns
        // it.
        shadowOf(grid).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        System.gc();
        await(() -> cell(grid, 3) == Color.GREEN, 3000);
        assertTrue(puzzle(grid).getPuzzlePieces().get(3).isFilled());

        // Slot 2 has no path, so its load fails; the next layout still gets its pieces.
        pickLayout(grid, 6);
        // Layout 6 has three pieces. The map and photo keep slots 0 and 1.
        await(() -> puzzle(grid).getPuzzlePieces().size() == 3 && cell(grid, 0) == BLUE, 3000);
        assertEquals(RED, cell(grid, 1));

        grid.findViewById(R.id.tvBlack).performClick();
        // The pixel at (2,2) lies outside every piece, so it shows the puzzle background.
        assertEquals(Color.BLACK, MapEditTest.pixel(puzzle(grid), 2, 2));
        grid.findViewById(R.id.tvWhite).performClick();
        assertEquals(Color.WHITE, MapEditTest.pixel(puzzle(grid), 2, 2));

        grid.findViewById(R.id.ivBack).performClick();
        // Back asks for confirmation first; the positive button opens the home screen.
        clickButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
    }
}
