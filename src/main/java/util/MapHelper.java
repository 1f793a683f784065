package util;

import android.app.Activity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import app.camera.util.PhotoUtils;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.JobKt;
import listener.BitmapCallback;

/**
 * Marks a place on a map, titled with its address, centres the map on it and, when asked, takes
 * a snapshot of the map for the photo stamp. The returned job cancels what has not happened yet.
 */
public class MapHelper {

    public interface MarkerCallback {
        void onMarkerAdded(Marker marker);
    }

    public static CompletableJob addLocationMarker(Activity activity, GoogleMap map, double latitude, double longitude,
                                                   boolean takeSnapshot, BitmapCallback bitmapCallback, MarkerCallback markerCallback) {
        CompletableJob job = JobKt.Job(null);
        new Thread(() -> {
            // Geocoder blocks, so the address is looked up here and the map is used on the UI thread.
            String address = PhotoUtils.getAddressFromLocation(activity, latitude, longitude);
            activity.runOnUiThread(() -> {
                if (job.isCancelled() || activity.isFinishing()) return;
                LatLng position = new LatLng(latitude, longitude);
                Marker marker = map.addMarker(new MarkerOptions().position(position).title(address));
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15f));
                markerCallback.onMarkerAdded(marker);
                if (!takeSnapshot) {
                    job.complete();
                    return;
                }
                map.snapshot(bitmap -> {
                    if (job.isCancelled()) return;
                    bitmapCallback.onBitmapReady(bitmap);
                    job.complete();
                });
            });
        }).start();
        return job;
    }
}
