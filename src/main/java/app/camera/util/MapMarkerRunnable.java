package app.camera.util;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Adds a marker titled with the resolved address and animates the camera onto it. Must run on the
 * UI thread, which is why showLocationOnMap posts it there.
 */
class MapMarkerRunnable implements Runnable {

    final double latitude;
    final double longitude;
    final String title;
    final GoogleMap map;

    MapMarkerRunnable(double latitude, double longitude, String title, GoogleMap map) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.title = title;
        this.map = map;
    }

    @Override
    public void run() {
        MarkerOptions markerOptions = new MarkerOptions()
                .position(new LatLng(latitude, longitude))
                .title(title)
                .icon(BitmapDescriptorFactory.defaultMarker());

        final Marker marker = map.addMarker(markerOptions);

        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(marker.getPosition())  // Sets the center of the map to the marker
                .zoom(17f)                      // Sets the zoom
                .bearing(90)                    // Sets the orientation of the camera to east
                .tilt(40)                       // Sets the tilt of the camera to 40 degrees
                .build();                       // Creates a CameraPosition from the builder

        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));


    }
}
