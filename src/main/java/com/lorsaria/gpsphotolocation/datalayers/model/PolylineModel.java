/*
 * Holds one polyline point together with the color and stroke size used to draw it.
 */
package com.lorsaria.gpsphotolocation.datalayers.model;

public class PolylineModel {

    double longitude;
    double latitude;
    /**
     * Color and size are plain ints, and nothing here checks or converts their range.
     */
    int polylineColor;
    int polylineSize;


    /**
     * Takes latitude before longitude, even though the fields declare longitude first, so callers
     * must pass arguments in this order.
     */
    public PolylineModel(double latitude, double longitude, int polylineColor, int polylineSize) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.polylineColor = polylineColor;
        this.polylineSize = polylineSize;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getPolylineColor() {
        return polylineColor;
    }

    public int getPolylineSize() {
        return polylineSize;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPolylineColor(int polylineColor) {
        this.polylineColor = polylineColor;
    }

    public void setPolylineSize(int polylineSize) {
        this.polylineSize = polylineSize;
    }
}
