package com.lorsaria.gpsphotolocation.datalayers.model;

import java.io.Serializable;

/**
 * A place and date handed from one screen to the next with the photo (or none) taken there.
 */
public class PassModel implements Serializable {

    private final double latitude;
    private final double longitude;
    private final String date;
    private final String imagePath;

    public PassModel(double latitude, double longitude, String date, String imagePath) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.date = date;
        this.imagePath = imagePath;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getDate() {
        return date;
    }

    public String getImagePath() {
        return imagePath;
    }
}
