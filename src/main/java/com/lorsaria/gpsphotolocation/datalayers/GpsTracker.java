package com.lorsaria.gpsphotolocation.datalayers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.CancellationSignal;

import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;

import app.camera.util.PopupDialogs;

/**
 * The device's last known position, read from the location manager when it is made; without one,
 * it asks the location manager for a fix.
 */
public class GpsTracker {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Context context;
    private Location location;

    @SuppressLint("MissingPermission")
    public GpsTracker(Context context) {
        this.context = context;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : PROVIDERS) {
                if (manager.isProviderEnabled(provider)) {
                    Location last = manager.getLastKnownLocation(provider);
                    if (last != null && (location == null || last.getTime() > location.getTime())) {
                        location = last;
                    }
                }
            }
            if (location == null) {
                // No stored fix: ask for one, which a later tracker then finds as the last known.
                for (String provider : PROVIDERS) {
                    if (manager.isProviderEnabled(provider)) {
                        LocationManagerCompat.getCurrentLocation(manager, provider, (CancellationSignal) null,
                                ContextCompat.getMainExecutor(context), fix -> {
                                    if (fix != null) location = fix;
                                });
                    }
                }
            }
        } catch (SecurityException ignored) {
            // No location permission: no position.
        }
    }

    public boolean canGetLocation() {
        return location != null;
    }

    public double getLatitude() {
        return location != null ? location.getLatitude() : 0.0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0.0;
    }

    /**
     * Offers the location settings; they come back to the activity as request 12.
     */
    public void showSettingsAlert() {
        PopupDialogs.showLocationTestDialog((Activity) context, 12);
    }
}
