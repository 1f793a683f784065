package com.google.android.gms.maps;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Maps' GoogleMap: keeps the markers, polylines, camera and map type of one
 * SupportMapFragment and draws them plainly (no tiles): a solid background per map type, a line
 * per polyline and a dot (or the marker's bitmap) per marker, placed by a Web-Mercator projection
 * around the camera target at the camera zoom. Bearing and tilt are kept but not drawn.
 */
public final class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    /** Width in dp of the whole world at zoom 0, as with 256-dp map tiles. */
    private static final float WORLD_DP = 256f;
    private static final float DOT_RADIUS_DP = 8f;
    private static final float TAP_RADIUS_DP = 24f;
    private static final int SNAPSHOT_DEFAULT_SIZE = 512;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    private static final class Line {
        final List<LatLng> points;
        final float width;
        final int color;

        Line(PolylineOptions options) {
            points = new ArrayList<>(options.getPoints());
            width = options.getWidth();
            color = options.getColor();
        }
    }

    private final SupportMapFragment fragment;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final Map<Marker, BitmapDescriptor> markers = new LinkedHashMap<>();
    private final Map<Polyline, Line> polylines = new LinkedHashMap<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
    private int mapType = MAP_TYPE_NORMAL;
    private Marker infoWindowMarker;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;

    GoogleMap(SupportMapFragment fragment) {
        this.fragment = fragment;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition(), options.getTitle(),
                this::removeMarker, this::showInfoWindow);
        markers.put(marker, options.getIcon());
        changed();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this::removePolyline);
        polylines.put(polyline, new Line(options));
        changed();
        return polyline;
    }

    /** Moves the camera at once; the stand-in does not animate. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /**
     * Any zoom is kept as given here, whereas a real map holds the zoom between its minimum and
     * maximum levels.
     */
    public void moveCamera(CameraUpdate update) {
        camera = update.position;
        changed();
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        infoWindowMarker = null;
        changed();
    }

    public void setMapType(int type) {
        mapType = type;
        changed();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** The stand-in draws no position of its own. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /**
     * Draws the map into a bitmap of the fragment view's size (512 x 512 while the view has no
     * size) and hands it to the callback on the main looper.
     */
    public void snapshot(SnapshotReadyCallback callback) {
        mainHandler.post(() -> {
            View view = fragment.getView();
            int width = view != null && view.getWidth() > 0 ? view.getWidth() : SNAPSHOT_DEFAULT_SIZE;
            int height = view != null && view.getHeight() > 0 ? view.getHeight() : SNAPSHOT_DEFAULT_SIZE;
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            draw(new Canvas(bitmap), width, height);
            callback.onSnapshotReady(bitmap);
        });
    }

    private void removeMarker(Marker marker) {
        markers.remove(marker);
        if (infoWindowMarker == marker) {
            infoWindowMarker = null;
        }
        changed();
    }

    private void removePolyline(Polyline polyline) {
        polylines.remove(polyline);
        changed();
    }

    private void showInfoWindow(Marker marker) {
        if (markers.containsKey(marker)) {
            infoWindowMarker = marker;
            changed();
        }
    }

    private void changed() {
        View view = fragment.getView();
        if (view != null) {
            view.invalidate();
        }
    }

    boolean handlesTaps() {
        return mapClickListener != null || markerClickListener != null;
    }

    /**
     * A tap on the fragment's view: the topmost marker near it is clicked (by default it shows
     * its title and the camera centres on it), otherwise the map click listener gets the position.
     */
    void tap(float x, float y, int width, int height) {
        float density = density();
        List<Marker> topFirst = new ArrayList<>(markers.keySet());
        for (int i = topFirst.size() - 1; i >= 0; i--) {
            Marker marker = topFirst.get(i);
            float[] point = project(marker.getPosition(), width, height);
            Bitmap icon = markers.get(marker).getBitmap();
            float centreY = icon != null ? point[1] - icon.getHeight() / 2f : point[1];
            if (Math.hypot(x - point[0], y - centreY) <= TAP_RADIUS_DP * density) {
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                    infoWindowMarker = marker;
                    camera = new CameraPosition(marker.getPosition(), camera.zoom, camera.tilt, camera.bearing);
                    changed();
                }
                return;
            }
        }
        // A tap away from markers leaves an open info window showing in this stub, whereas on a
        // real map such a tap closes it.
        if (mapClickListener != null) {
            mapClickListener.onMapClick(unproject(x, y, width, height));
        }
    }

    void draw(Canvas canvas, int width, int height) {
        float density = density();
        canvas.drawColor(backgroundColor());

        Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        for (Line line : polylines.values()) {
            if (line.points.isEmpty()) {
                continue;
            }
            Path path = new Path();
            float[] start = project(line.points.get(0), width, height);
            path.moveTo(start[0], start[1]);
            for (int i = 1; i < line.points.size(); i++) {
                float[] point = project(line.points.get(i), width, height);
                path.lineTo(point[0], point[1]);
            }
            linePaint.setColor(line.color);
            linePaint.setStrokeWidth(line.width);
            canvas.drawPath(path, linePaint);
        }

        Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (Map.Entry<Marker, BitmapDescriptor> entry : markers.entrySet()) {
            float[] point = project(entry.getKey().getPosition(), width, height);
            Bitmap icon = entry.getValue().getBitmap();
            if (icon != null) {
                canvas.drawBitmap(icon, point[0] - icon.getWidth() / 2f, point[1] - icon.getHeight(), null);
            } else {
                dotPaint.setStyle(Paint.Style.FILL);
                dotPaint.setColor(Color.RED);
                canvas.drawCircle(point[0], point[1], DOT_RADIUS_DP * density, dotPaint);
                dotPaint.setStyle(Paint.Style.STROKE);
                dotPaint.setStrokeWidth(2f * density);
                dotPaint.setColor(Color.WHITE);
                canvas.drawCircle(point[0], point[1], DOT_RADIUS_DP * density, dotPaint);
            }
        }

        if (infoWindowMarker != null && infoWindowMarker.getTitle() != null) {
            drawInfoWindow(canvas, infoWindowMarker, width, height, density);
        }
    }

    private void drawInfoWindow(Canvas canvas, Marker marker, int width, int height, float density) {
        float[] point = project(marker.getPosition(), width, height);
        Bitmap icon = markers.get(marker).getBitmap();
        float top = icon != null ? point[1] - icon.getHeight() : point[1] - DOT_RADIUS_DP * density;
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(14f * density);
        String title = marker.getTitle();
        float pad = 6f * density;
        float textWidth = textPaint.measureText(title);
        float bottom = top - pad;
        RectF box = new RectF(point[0] - textWidth / 2f - pad, bottom - textPaint.getTextSize() - 2 * pad,
                point[0] + textWidth / 2f + pad, bottom);
        Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        boxPaint.setColor(Color.WHITE);
        canvas.drawRoundRect(box, pad, pad, boxPaint);
        canvas.drawText(title, box.left + pad, box.bottom - pad - textPaint.descent(), textPaint);
    }

    private int backgroundColor() {
        switch (mapType) {
            case MAP_TYPE_NORMAL:
                return 0xffe8e4da;
            case MAP_TYPE_SATELLITE:
                return 0xff3d4f36;
            case MAP_TYPE_TERRAIN:
                return 0xffd6e3bd;
            case MAP_TYPE_HYBRID:
                return 0xff34454f;
            default:
                return 0xfff5f5f5;
        }
    }

    private float density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    private double worldSize() {
        return WORLD_DP * density() * Math.pow(2, camera.zoom);
    }

    private float[] project(LatLng position, int width, int height) {
        double world = worldSize();
        double x = (mercatorX(position.longitude) - mercatorX(camera.target.longitude)) * world + width / 2.0;
        double y = (mercatorY(position.latitude) - mercatorY(camera.target.latitude)) * world + height / 2.0;
        return new float[]{(float) x, (float) y};
    }

    private LatLng unproject(float x, float y, int width, int height) {
        double world = worldSize();
        double mx = mercatorX(camera.target.longitude) + (x - width / 2.0) / world;
        double my = mercatorY(camera.target.latitude) + (y - height / 2.0) / world;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
        return new LatLng(latitude, mx * 360.0 - 180.0);
    }

    private static double mercatorX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    private static double mercatorY(double latitude) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
