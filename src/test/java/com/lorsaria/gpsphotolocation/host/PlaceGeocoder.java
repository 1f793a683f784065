/*
 * Serves Geocoder lookups under Robolectric from one static list that tests fill with addPlace. A
 * reverse lookup returns the single closest listed place, and a name lookup returns listed places
 * whose first address line holds the query. The list is shared by every Geocoder instance until
 * reset empties it.
 */
package com.lorsaria.gpsphotolocation.host;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The platform geocoder for runs and tests: it knows the places a run adds, finds the nearest one
 * (within about 1 km) for a position, and the ones whose address holds the words searched for.
 */
@Implements(Geocoder.class)
public class PlaceGeocoder {

    /**
     * Insertion order sets the order of name-lookup results.
     */
    private static final List<Address> places = new ArrayList<>();

    public static void addPlace(String addressLine, double latitude, double longitude) {
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, addressLine);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        places.add(address);
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<>();
        Address nearest = null;
        for (Address place : places) {
            double d = Math.hypot(place.getLatitude() - latitude, place.getLongitude() - longitude);
            // 0.01 is in degrees, with latitude and longitude mixed. For example, a place at
            // (48.0, 2.0) and a query at (48.005, 2.004) give d = 0.0064, which is a hit. The
            // strict < keeps the first of equally near places, and maxResults is ignored, so at
            // most one place comes back.
            if (d < 0.01 && (nearest == null || d < Math.hypot(nearest.getLatitude() - latitude, nearest.getLongitude() - longitude))) {
                nearest = place;
            }
        }
        if (nearest != null) found.add(nearest);
        return found;
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) {
        List<Address> found = new ArrayList<>();
        for (Address place : places) {
            if (found.size() < maxResults && place.getAddressLine(0).toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT))) {
                found.add(place);
            }
        }
        return found;
    }

    @Resetter
    public static void reset() {
        places.clear();
    }
}
