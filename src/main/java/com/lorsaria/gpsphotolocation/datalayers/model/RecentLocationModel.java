/*
 * Holds one place chosen on the map: its coordinates, the address text and the search text, all
 * fixed when it is built.
 */
package com.lorsaria.gpsphotolocation.datalayers.model;

/**
 * A place picked on the map, kept as JSON in the RECENT_LOCATION preference.
 */
public class RecentLocationModel {

    private final double latitude;
    private final double longitude;
    private final String address;
    private final String query;

    /**
     * Values are stored as given and not checked, so a null address comes back from getAddress as
     * null.
     */
    public RecentLocationModel(double latitude, double longitude, String address, String query) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.query = query;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }
}
