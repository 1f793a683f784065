/*
 * Lets the user draw a route on a Google map, then place pin stickers over a snapshot of it, and
 * returns the result as the path of a PNG file. The screen has two phases. In draw mode each map
 * tap adds a PolylineModel to points. drawLine then adds a segment from the previous point and
 * moves the end marker, and undo/redo shift points between points and redoPoints while removing or
 * redrawing segments. The first Done tap switches to pin-style mode and asks for a map snapshot;
 * the second merges the sticker layer over that snapshot, saves it to the cache and finishes with
 * its path.
 */
package com.lorsaria.gpsphotolocation.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.lorsaria.gpsphotolocation.R;
import com.lorsaria.gpsphotolocation.datalayers.model.PassModel;
import com.lorsaria.gpsphotolocation.datalayers.model.PolylineModel;
import com.lorsaria.gpsphotolocation.datalayers.storage.AppPref;
import com.lorsaria.gpsphotolocation.utils.view.CustomRecyclerView;
import com.lorsaria.gpsphotolocation.utils.views.ColorPickerView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.xiaopo.flying.sticker.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import adapters.ColorListAdapter;
import adapters.PinStyleAdapter;

import app.camera.util.AppState;
import app.camera.util.PhotoUtils;

import listeners.ColorClickListener;
import listeners.PinClickListener;

import colorpicker.ColorPickerHelper;

import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;

/**
 * Registered as the listener for its own buttons, the colour palette adapter and the pin-style
 * adapter, so all user input comes back through onClick, onColorClick and onPinClick.
 */
public class MapEditActivity extends BaseActivity implements ColorClickListener, View.OnClickListener, PinClickListener {

    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.tvDone)
    AppCompatTextView tvDone;
    @BindView(R.id.svPinStyle)
    StickerView svPinStyle;
    @BindView(R.id.cvMapBitmap)
    CardView cvMapBitmap;
    @BindView(R.id.ivMap)
    AppCompatImageView ivMap;
    @BindView(R.id.ivUndo)
    AppCompatImageView ivUndo;
    @BindView(R.id.ivRedo)
    AppCompatImageView ivRedo;
    @BindView(R.id.sbSize)
    AppCompatSeekBar sbSize;
    @BindView(R.id.rvColorPattern)
    CustomRecyclerView rvColorPattern;
    @BindView(R.id.rvPinStyle)
    CustomRecyclerView rvPinStyle;
    @BindView(R.id.clPinStyle)
    ConstraintLayout clPinStyle;
    @BindView(R.id.clDrawLine)
    ConstraintLayout clDrawLine;
    @BindView(R.id.ivColorPicker)
    AppCompatImageView ivColorPicker;
    @BindView(R.id.tvTitle)
    AppCompatTextView tvTitle;
    @BindView(R.id.rlMap)
    RelativeLayout rlMap;


    /**
     * Stays null until the map fragment's async callback delivers it; undo and redo pass it to
     * drawLine and updateLastMarker as it is.
     */
    public GoogleMap map;
    /**
     * Every tapped point in order, each keeping the colour and width it was drawn with. Once it
     * holds at least one point, polylines always has exactly one entry fewer, since the first
     * point adds only a marker.
     */
    private ArrayList<PolylineModel> points = new ArrayList<>();
    private ArrayList<Polyline> polylines = new ArrayList<>();
    /**
     * Used as a stack: undo pushes the removed point on top, redo pops from the top, and any new
     * map tap clears it.
     */
    private ArrayList<PolylineModel> redoPoints = new ArrayList<>();
    private List<Sticker> stickerItems = new ArrayList<>(4);

    /**
     * A value of 0 here means no location was passed; configureMap treats either coordinate being
     * 0 that way.
     */
    private double passedLatitude = 0, passedLongitude = 0;
    /**
     * lineWidth starts at 5 to match the seek bar's starting progress set in setupSizeSeekBar.
     */
    private int selectedColor = Color.RED, lineWidth = 5;
    private Bitmap mapBitmap = null;

    private MarkerOptions firstMarkerOptions = new MarkerOptions(), lastMarkerOptions = new MarkerOptions();
    private Marker firstMarker = null, lastMarker = null;
    private Bitmap pinBitmap = null;
    private ColorListAdapter colorPatternAdapter;
    private PinStyleAdapter pinStyleAdapter;
    private SupportMapFragment mapFragment;

    private int[] pinStyleResIds = {
            R.drawable.ic_pin_style_1,
            R.drawable.ic_pin_style_2,
            R.drawable.ic_pin_style_3,
            R.drawable.ic_pin_style_4,
            R.drawable.ic_pin_style_5,
            R.drawable.ic_pin_style_6,
            R.drawable.ic_pin_style_7,
            R.drawable.ic_pin_style_8,
            R.drawable.ic_pin_style_9,
            R.drawable.ic_pin_style_10,
            R.drawable.ic_pin_style_11,
            R.drawable.ic_pin_style_12,
            R.drawable.ic_pin_style_13,
            R.drawable.ic_pin_style_14,
            R.drawable.ic_pin_style_15,
            R.drawable.ic_pin_style_16,
            R.drawable.ic_pin_style_17,
            R.drawable.ic_pin_style_18,
            R.drawable.ic_pin_style_19,
            R.drawable.ic_pin_style_20,
            R.drawable.ic_pin_style_21,
            R.drawable.ic_pin_style_22,
            R.drawable.ic_pin_style_23,
            R.drawable.ic_pin_style_24,
            R.drawable.ic_pin_style_25
    };

    private int[] colorResIds = {
            R.color.color_1,
            R.color.color_2,
            R.color.color_3,
            R.color.color_4,
            R.color.color_5,
            R.color.color_6,
            R.color.color_7,
            R.color.color_8,
            R.color.color_9,
            R.color.color_10,
            R.color.color_11,
            R.color.color_13,
            R.color.color_14
    };


    /**
     * The new point must already be the last entry of points, because the segment runs from the
     * second-to-last point to latLng. For example, with points [A, B] it draws A→B and moves the
     * end marker to B. With a single point it draws no segment and only places the start marker.
     */
    private void drawLine(GoogleMap googleMap, LatLng latLng, int selectedColor, int lineWidth) {
        if (points.size() >= 2) {
            PolylineModel lastPoint = points.get(points.size() - 2);

            // geodesic(true) makes the segment follow the shortest path over the earth's surface
            // instead of a straight line on the flat map projection.
            Polyline polyline = googleMap.addPolyline(new PolylineOptions()
                    .add(new LatLng(lastPoint.getLatitude(), lastPoint.getLongitude()), latLng)
                    .width(lineWidth)
                    .color(selectedColor)
                    .geodesic(true));
            polylines.add(polyline);

            updateLastMarker(googleMap);
            // From this point at least one segment exists, so undo is shown as available.
            ivUndo.setColorFilter(ContextCompat.getColor(MapEditActivity.this, R.color.black));

        } else if (points.size() == 1) {

            PolylineModel firstPoint = points.get(0);
            firstMarkerOptions
                    .position(new LatLng(firstPoint.getLatitude(), firstPoint.getLongitude()))
                    .icon(BitmapDescriptorFactory.fromBitmap(pinBitmap));
            firstMarker = googleMap.addMarker(firstMarkerOptions);

        }
    }


    /**
     * Removes the old end marker before adding a new one, so at most one end marker is ever on the
     * map. After undo leaves one point, the end marker sits on the same spot as the start marker.
     */
    private void updateLastMarker(GoogleMap googleMap) {
        if (lastMarker != null) {
            lastMarker.remove();
        }

        PolylineModel lastPoint = points.get(points.size() - 1);
        lastMarkerOptions
                .position(new LatLng(lastPoint.getLatitude(), lastPoint.getLongitude()))
                .icon(BitmapDescriptorFactory.fromBitmap(pinBitmap));

        lastMarker = googleMap.addMarker(lastMarkerOptions);
    }


    /**
     * If the extra is missing, the coordinates stay 0, which configureMap reads as no location.
     */
    private void readPassedLocation() {

        if (getIntent() == null || !getIntent().hasExtra(AppState.passModelKey))
            return;

        PassModel passModel = (PassModel) getIntent().getSerializableExtra(AppState.passModelKey);
        passedLatitude = passModel.getLatitude();
        passedLongitude = passModel.getLongitude();
    }


    /**
     * The map arrives later through getMapAsync; until then map is null and onDoneClick ignores
     * the first Done tap.
     */
    private void setupMap() {
        if (map == null) {
            MapsInitializer.initialize(getApplicationContext());
            mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentEditMap);
            mapFragment.getMapAsync(googleMap -> onMapReady(googleMap));
        }
    }

    /**
     * If neither fine nor coarse location permission is granted, configureMap is skipped, so the
     * map keeps its default type and never gets a tap listener for drawing.
     */
    private void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        configureMap(map);
    }


    /**
     * Each tap adds another sticker and leaves the existing ones in place; position indexes
     * pinStyleResIds in the same order the adapter was given.
     */
    @Override
    public void onPinClick(int position) {
        Drawable drawable = ContextCompat.getDrawable(this, pinStyleResIds[position]);
        svPinStyle.addSticker(new DrawableSticker(drawable));
    }

    /**
     * Only segments drawn after this call use the new colour; existing points keep the colour
     * stored in their PolylineModel.
     */
    @Override
    public void onColorClick(int position) {
        selectedColor = ContextCompat.getColor(this, colorResIds[position]);
    }

    /**
     * Commits the colour held in the dialog's one-element array; Cancel skips this, so changes
     * made in the picker are dropped.
     */
    private void applyPickedColor(int[] selectedColor, Dialog dialog, View view) {

        this.selectedColor = selectedColor[0];
        dialog.dismiss();

    }

    /**
     * A null snapshot leaves mapBitmap null, and the second Done tap then does nothing.
     */
    private void showMapBitmap(Bitmap snapshot) {
        if (snapshot == null) return;

        mapBitmap = snapshot;
        ivMap.setImageBitmap(snapshot);
    }


    /**
     * The picked colour lives in a one-element array so the listener and OK handler can change it;
     * this.selectedColor changes only on OK.
     */
    private void showColorPicker(Context context) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dailog_color_picker);


        final int[] selectedColor = {this.selectedColor};


        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

        Window window = dialog.getWindow();
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Overrides the MATCH_PARENT width set just above with 90% of the screen width, e.g.
            // 1080 − 1080/10 = 972 pixels.
            layoutParams.width = AppState.screenWidth - AppState.screenWidth / 10;
            window.setAttributes(layoutParams);
        }
        ColorPickerView colorPickerView = dialog.findViewById(R.id.colorPickerView);
        AppCompatImageView ivColorPicker = dialog.findViewById(R.id.ivCursorColorPicker);
        AppCompatSeekBar sbColorPicker = dialog.findViewById(R.id.sbColorPicker);
        RelativeLayout rlColorView = dialog.findViewById(R.id.rlColorView);
        AppCompatTextView tvOk = dialog.findViewById(R.id.tvOk);
        AppCompatTextView tvCancel = dialog.findViewById(R.id.tvCancel);
        tvOk.setOnClickListener(v -> applyPickedColor(selectedColor, dialog, v));
        tvCancel.setOnClickListener(v -> dialog.dismiss());
        // The dialog is shown before the pre-draw listener is added so its views get laid out and
        // rlColorView has a real height when the listener fires.
        dialog.show();
        rlColorView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                // The listener removes itself so the picker is built only once. Returning false
                // cancels that one frame's drawing, and the next frame draws with the picker set
                // up.
                rlColorView.getViewTreeObserver().removeOnPreDrawListener(this);
                int colorViewHeight = rlColorView.getHeight();

                sbColorPicker.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_color_picker_seekbar));

                // ColorPickerHelper gets the measured height of the colour area, which is only
                // known after layout; this is why it is built inside onPreDraw.
                ColorPickerHelper colorPickerHelper = new ColorPickerHelper(context, ivColorPicker, colorPickerView, sbColorPicker, colorViewHeight);
                colorPickerHelper.setInitialColor(MapEditActivity.this.selectedColor)
                        .setOnColorChangeListener(new ColorPickerHelper.ColorChangeListener() {
                            @Override
                            public void onColorChanged(int color) {
                                selectedColor[0] = color;
                            }


                        }).build();
                return false;
            }
        });
    }


    private void setClickListeners() {
        ivBack.setOnClickListener(this);
        tvDone.setOnClickListener(this);
        ivUndo.setOnClickListener(this);
        ivRedo.setOnClickListener(this);
        ivColorPicker.setOnClickListener(this);
    }

    /**
     * Sets the default colour and decodes the pin bitmap before the map is set up, since drawLine
     * and updateLastMarker use pinBitmap for every marker. Undo and redo start grey because there
     * is nothing to undo or redo yet.
     */
    private void init() {
        selectedColor = ContextCompat.getColor(this, R.color.color_6);
        pinBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_pin_for_map);

        readPassedLocation();
        setClickListeners();
        setupMap();
        setupColorPalette();
        setupPinStyles();
        showDrawLineMode();
        setupSizeSeekBar();
        ivUndo.setColorFilter(ContextCompat.getColor(this, R.color.gray));
        ivRedo.setColorFilter(ContextCompat.getColor(this, R.color.gray));
    }

    private void setupPinStyles() {
        pinStyleAdapter = new PinStyleAdapter(this, pinStyleResIds, this);
        rvPinStyle.setAdapter(pinStyleAdapter);
    }

    private void setupColorPalette() {
        colorPatternAdapter = new ColorListAdapter(this, colorResIds, this);
        rvColorPattern.setAdapter(colorPatternAdapter);

    }

    /**
     * Works in two steps keyed on cvMapBitmap's visibility. The first tap hides the drawing tools,
     * shows the pin-style panel and requests a snapshot. The second tap saves the merged image and
     * returns the file's absolute path under the MAP_BITMAP_PATH extra with RESULT_OK.
     */
    private void onDoneClick() {
        if (cvMapBitmap.getVisibility() == View.VISIBLE) {
            // Create bitmap from sticker
            Bitmap stickerBitmap = svPinStyle.createBitmap();

            // Merge bitmaps
            if (mapBitmap != null && mapBitmap.getWidth() > 0 && mapBitmap.getHeight() > 0) {
                Bitmap finalBitmap = mergeBitmaps(mapBitmap, stickerBitmap);
                // The current time in milliseconds is used as the file name in the app cache
                // directory.
                File tempFile = new File(getCacheDir(), System.currentTimeMillis() + ".png");
                try (OutputStream out = new FileOutputStream(tempFile)) {
                    finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    e.printStackTrace();
                    // On a write failure the activity stays open and sets no result.
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra("MAP_BITMAP_PATH", tempFile.getAbsolutePath());
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            // No snapshot can be taken before the map is ready.
            if (map == null) return;
            tvTitle.setText(getString(R.string.pin_style));
            tvDone.setText(getString(R.string.done));
            cvMapBitmap.setVisibility(View.VISIBLE);
            clDrawLine.setVisibility(View.GONE);
            clPinStyle.setVisibility(View.VISIBLE);
            ivUndo.setVisibility(View.GONE);
            ivRedo.setVisibility(View.GONE);
            // The snapshot callback is not requested once the activity is finishing, since its
            // result could no longer be shown.
            if (isFinishing()) return;

            map.snapshot(snapshot -> showMapBitmap(snapshot));
        }

    }

    /**
     * The overlay is drawn unscaled at the top-left corner over a same-size copy of the
     * background. The overlay is recycled; the background is not, since ivMap still shows it.
     */
    public static Bitmap mergeBitmaps(Bitmap background, Bitmap overlay) {
        // Create a new bitmap with the same size as the background
        Bitmap result = Bitmap.createBitmap(background.getWidth(), background.getHeight(), background.getConfig());

        // Create a canvas to draw on
        Canvas canvas = new Canvas(result);

        // Draw the background bitmap on the canvas
        canvas.drawBitmap(background, new Matrix(), null);

        // Draw the overlay bitmap on the canvas
        canvas.drawBitmap(overlay, 0, 0, null);

        // Release the overlay to free up memory
        overlay.recycle();

        return result;
    }

    /**
     * Starts the draw-line phase; the map snapshot card stays hidden until the first Done tap.
     */
    private void showDrawLineMode() {
        clPinStyle.setVisibility(View.GONE);
        clDrawLine.setVisibility(View.VISIBLE);
        cvMapBitmap.setVisibility(View.GONE);
    }

    private void configureMap(GoogleMap map) {
        if (map == null) return;

        // The stored index picks the map type: 0 normal, 1 satellite, 2 hybrid; any other value
        // leaves the map's current type unchanged.
        int selectedIndex = AppPref.getInstance(this).getValue("SELECTED_MAP_TYPE", 0);

        if (selectedIndex == 0) {
            map.setMapType(com.google.android.gms.maps.GoogleMap.MAP_TYPE_NORMAL);
        } else if (selectedIndex == 1) {
            map.setMapType(com.google.android.gms.maps.GoogleMap.MAP_TYPE_SATELLITE);
        } else if (selectedIndex == 2) {
            map.setMapType(com.google.android.gms.maps.GoogleMap.MAP_TYPE_HYBRID);
        }

        map.getUiSettings().setMapToolbarEnabled(false);

        // Without a passed location the method stops here, so no tap listener is registered and no
        // line can be drawn.
        if (passedLatitude == 0 || passedLongitude == 0) return;

        PhotoUtils.showLocationOnMap(this, map, passedLatitude, passedLongitude);

        map.setOnMapClickListener(new com.google.android.gms.maps.GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // The point stores the colour and width in effect at tap time, so redo can draw it
                // the same way later.
                points.add(new PolylineModel(
                        latLng.latitude,
                        latLng.longitude,
                        selectedColor,
                        lineWidth
                ));
                // A new point starts a new branch, so the undone points can no longer be redone.
                redoPoints.clear();
                ivRedo.setColorFilter(ContextCompat.getColor(MapEditActivity.this, R.color.gray));
                drawLine(map, latLng, selectedColor, lineWidth);
            }
        });
    }

    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_map_edit;
    }

    /**
     * Sends each registered button to its action by view id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.ivBack) {
            onBackPressed();

        } else if (id == R.id.tvDone) {
            onDoneClick();
        } else if (id == R.id.ivUndo) {
            undo();

        } else if (id == R.id.ivRedo) {
            redo();
        } else if (id == R.id.ivColorPicker) {
            showColorPicker(this);
        }
    }


    /**
     * The first point can never be undone, since size must be above 1. For example, with [A, B,
     * C], undo moves C onto redoPoints, puts the end marker on B and removes the B→C segment. With
     * two points left, undo stays black; one more undo leaves [A] and greys it.
     */
    public void undo() {
        int size = points.size();
        if (size > 1) {
            PolylineModel lastPoint = points.remove(size - 1);
            redoPoints.add(lastPoint);

            updateLastMarker(map);

            // The last polyline is the segment that ended at the removed point, because polylines
            // stays one entry shorter than points.
            Polyline lastPolyline = polylines.get(polylines.size() - 1);
            lastPolyline.remove();
            polylines.remove(polylines.size() - 1);
            ivUndo.setColorFilter(ContextCompat.getColor(MapEditActivity.this, R.color.black));
            ivRedo.setColorFilter(ContextCompat.getColor(MapEditActivity.this, R.color.black));

            if (points.size() == 1) {
                ivUndo.setColorFilter(ContextCompat.getColor(MapEditActivity.this, R.color.gray));
            }
        }

    }

    /**
     * Puts the most recently undone point back and redraws its segment with its own stored colour
     * and width rather than the current selection. Redo greys out once the stack is empty.
     */
    public void redo() {
        int size = redoPoints.size();
        if (size > 0) {
            PolylineModel lastPoint = redoPoints.remove(size - 1);
            points.add(lastPoint);

            lastPoint = points.get(points.size() - 1);

            LatLng latLng = new LatLng(lastPoint.getLatitude(), lastPoint.getLongitude());


            drawLine(map, latLng, lastPoint.getPolylineColor(), lastPoint.getPolylineSize());

            ivUndo.setColorFilter(ContextCompat.getColor(MapEditActivity.this, R.color.black));
            ivRedo.setColorFilter(ContextCompat.getColor(MapEditActivity.this, R.color.black));

            if (redoPoints.isEmpty()) {
                ivRedo.setColorFilter(ContextCompat.getColor(MapEditActivity.this, R.color.gray));
            }
        }
    }

    /**
     * The width changes only when the user lets go of the thumb, not while dragging. A progress of
     * 2 or less is clamped to 3 and the bar is moved back, e.g. releasing at 1 gives lineWidth 3.
     */
    private void setupSizeSeekBar() {
        sbSize.setProgress(5);
        sbSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                if (progress > 2) {
                    lineWidth = progress;
                } else {
                    lineWidth = 3;
                    sbSize.setProgress(3);
                }
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // EdgeToEdge.enable is called before super.onCreate; init runs after it and uses the
        // @BindView fields throughout.
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);

        PhotoUtils.applyWindowInsets(this, null, null);
        init();
    }
}
