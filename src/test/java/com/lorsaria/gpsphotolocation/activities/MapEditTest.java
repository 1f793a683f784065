/*
 * Robolectric tests for the map editor, which draws a coloured route on a map by taps and then
 * captures the map with a pin style as an image file. Native graphics mode is used so that views
 * draw real pixels, and every check reads colours from bitmaps drawn from the map view. The shared
 * helpers start the editor with a known place and location permission, tap at view coordinates,
 * draw views and count coloured pixels, so that route colour, width, undo and redo can be measured
 * directly. editAndReturn runs the full two-step Done flow and hands back the result intent, which
 * the file test decodes.
 */
package com.lorsaria.gpsphotolocation.activities;

import static com.lorsaria.gpsphotolocation.activities.PhotoGridTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.SupportMapFragment;
import com.lorsaria.gpsphotolocation.R;
import com.lorsaria.gpsphotolocation.datalayers.model.PassModel;
import com.lorsaria.gpsphotolocation.datalayers.storage.AppPref;
import com.lorsaria.gpsphotolocation.host.PlaceGeocoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.camera.util.AppState;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapEditTest {

    /** Starts the editor as PhotoGridActivity does, with location granted, and waits for the place marker. */
    static MapEditActivity start(Intent intent) {
        // Location is granted before the activity is built because setup() runs the whole
        // lifecycle at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Registers the place name at the same coordinates that editorIntent passes, so the editor
        // can resolve that place.
        PlaceGeocoder.addPlace("Champ de Mars, Paris", 48.8584, 2.2945);
        MapEditActivity a = Robolectric.buildActivity(MapEditActivity.class, intent).setup().get();
        // The editor is ready once the map exists and a red marker is drawn at the centre of the
        // map view; this waits up to five seconds for both.
        await(() -> a.map != null && pixel(mapView(a), mapView(a).getWidth() / 2, mapView(a).getHeight() / 2) == Color.RED, 5000);
        return a;
    }

    static View mapView(MapEditActivity a) {
        return ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.fragmentEditMap)).getView();
    }

    /**
     * Sends a down and an up 10 ms apart at one point, then idles the main looper so the click
     * handling the tap triggers has run before the caller checks pixels.
     */
    static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Bitmap draw(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    static int pixel(View v, int x, int y) {
        return draw(v).getPixel(x, y);
    }

    static Intent editorIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), MapEditActivity.class)
                .putExtra(AppState.passModelKey, new PassModel(48.8584, 2.2945, "01/02/2024", null));
    }

    static int colour(int res) {
        return RuntimeEnvironment.getApplication().getColor(res);
    }

    /** Pixels of the colour in column x, i.e. the width of a level line crossing it. */
    static int thickness(Bitmap map, int x, int colour) {
        int n = 0;
        for (int y = 0; y < map.getHeight(); y++) {
            n += map.getPixel(x, y) == colour ? 1 : 0;
        }
        return n;
    }

    @Test
    public void drawsTheRouteInThePaletteOrPickedColourAndWidthWithUndoAndRedo() throws Exception {
        // Map type 1 is stored before the start so that the editor opens with that map type.
        AppPref.getInstance(RuntimeEnvironment.getApplication()).setValue("SELECTED_MAP_TYPE", 1);
        MapEditActivity a = start(editorIntent());
        View map = mapView(a);
        // The place is marked in the centre of a satellite map.
        assertEquals(Color.RED, pixel(map, map.getWidth() / 2, map.getHeight() / 2));
        assertEquals(0xff3d4f36, pixel(map, 2, 2));
        RecyclerView palette = a.findViewById(R.id.rvColorPattern);
        palette.scrollToPosition(5);
        await(() -> palette.findViewHolderForAdapterPosition(5) != null, 1000);
        // Palette entry 5 shows its border at start, and the first route below is drawn in
        // color_6.
        assertEquals(View.VISIBLE, palette.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.ivBorder).getVisibility());

        tap(map, 30, 60);
        tap(map, 290, 60);
        // Taps at x 30 and 290 on row 60 join into a line, so its midpoint at x 160 takes the
        // route colour.
        assertEquals(colour(R.color.color_6), pixel(map, 160, 60));

        palette.scrollToPosition(0);
        await(() -> palette.findViewHolderForAdapterPosition(0) != null, 1000);
        palette.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivColors).performClick();
        tap(map, 290, 230);
        // The segment runs from (290, 60) to (290, 230), so its midpoint at (290, 145) takes
        // color_1, the palette entry picked just before.
        assertEquals(colour(R.color.color_1), pixel(map, 290, 145));

        a.findViewById(R.id.ivColorPicker).performClick();
        await(() -> false, 200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View area = dialog.findViewById(R.id.colorPickerView);
        tap(area, area.getWidth() / 3f, 0);
        dialog.findViewById(R.id.tvOk).performClick();
        View size = a.findViewById(R.id.sbSize);
        // Tapping the size bar at its right end sets the largest width before the next point is
        // added.
        tap(size, size.getWidth() - 1, size.getHeight() / 2f);
        tap(map, 30, 230);
        int green = pixel(map, 160, 230);
        assertTrue(Color.green(green) > 200 && Color.red(green) == 0 && Color.blue(green) == 0);
        // The segment from (290, 230) to (30, 230) crosses column 160 at more than three times the
        // width of the first route.
        assertTrue(thickness(draw(map), 160, green) > 3 * thickness(draw(map), 160, colour(R.color.color_6)));

        a.findViewById(R.id.ivUndo).performClick();
        // After undo the point at (160, 230) shows the same colour the corner pixel showed
        // earlier, so that segment is gone.
        assertEquals(0xff3d4f36, pixel(map, 160, 230));
        a.findViewById(R.id.ivRedo).performClick();
        assertEquals(green, pixel(map, 160, 230));
        // A new point after an undo leaves nothing to redo.
        a.findViewById(R.id.ivUndo).performClick();
        tap(map, 30, 140);
        a.findViewById(R.id.ivRedo).performClick();
        // After the undo the route ends at (290, 230), and the new tap at (30, 140) starts a fresh
        // segment; (30, 185) lies between (30, 230) and (30, 140), so its unchanged colour shows
        // that redo did not bring the undone point back.
        assertEquals(0xff3d4f36, pixel(map, 30, 185));
    }

    /** Draws a route, takes the map with Done, adds pin style 1 and returns the result of the second Done. */
    static Intent editAndReturn(Intent intent) throws Exception {
        MapEditActivity a = start(intent);
        View map = mapView(a);
        tap(map, 30, 60);
        tap(map, 290, 60);
        a.findViewById(R.id.tvDone).performClick();
        // The first Done puts the captured map into ivMap; the pin list is used only after that.
        await(() -> ((ImageView) a.findViewById(R.id.ivMap)).getDrawable() != null, 2000);
        RecyclerView pins = a.findViewById(R.id.rvPinStyle);
        await(() -> pins.findViewHolderForAdapterPosition(0) != null, 1000);
        pins.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivPin).performClick();
        a.findViewById(R.id.tvDone).performClick();
        assertTrue(a.isFinishing());
        // The map shown until the screen closes can still be drawn.
        draw(a.getWindow().getDecorView());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent();
    }

    @Test
    public void doneTwiceReturnsTheMapWithItsRouteAndPinsAsAFile() throws Exception {
        // create() alone stops before the map is ready, which is the case the early Done must
        // handle.
        MapEditActivity early = Robolectric.buildActivity(MapEditActivity.class, editorIntent()).create().get();
        // Done before the map is ready stays on the route step.
        early.findViewById(R.id.tvDone).performClick();
        // The captured-map card stays hidden, showing that the early Done did not move on to the
        // pin step.
        assertEquals(View.GONE, early.findViewById(R.id.cvMapBitmap).getVisibility());

        Bitmap edited = PhotoGridTest.decode(editAndReturn(editorIntent()).getStringExtra("MAP_BITMAP_PATH"));
        assertTrue(thickness(edited, 160, colour(R.color.color_6)) > 0);
        Bitmap pin = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.drawable.ic_pin_style_1);
        // The pin is drawn at the image centre, where the marker was, so the centre pixel of the
        // file matches the centre pixel of pin style 1.
        assertEquals(pin.getPixel(pin.getWidth() / 2, pin.getHeight() / 2), edited.getPixel(edited.getWidth() / 2, edited.getHeight() / 2));
    }
}
