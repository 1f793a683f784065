package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

/** Replacement for the Places SDK's Place: a place found by the Geocoder search. */
public final class Place {
    /** The place fields a search may ask for. */
    public enum Field {
        ADDRESS,
        LAT_LNG
    }

    private final String address;
    private final LatLng latLng;

    /** Either value is null when its field was not asked for. */
    public Place(String address, LatLng latLng) {
        this.address = address;
        this.latLng = latLng;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
