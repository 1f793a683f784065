/*
 * Holds one location reading, with coordinates, time, place text and weather details, as a
 * Serializable object that can be passed whole between screens or streams.
 */
package com.lorsaria.gpsphotolocation.datalayers.model;

import java.io.Serializable;

public class LocationData implements Serializable {
    /**
     * Boxed types, so after the no-argument constructor the coordinates and time are null rather
     * than zero.
     */
    Double lat, lon;
    Long time;
    String Location, weatherIconPath, weatherType;
    /**
     * A primitive, so an unset temperature reads 0.0 and cannot be told apart from a real zero
     * reading.
     */
    double temperature;

    public LocationData() {
    }

    public LocationData(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public Double getLat() {
        return lat;
    }

    public String getLocation() {
        return Location;
    }

    public Double getLon() {
        return lon;
    }

    public double getTemperature() {
        return temperature;
    }

    public Long getTime() {
        return time;
    }

    public String getWeatherIconPath() {
        return weatherIconPath;
    }

    public String getWeatherType() {
        return weatherType;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setWeatherIconPath(String weatherIconPath) {
        this.weatherIconPath = weatherIconPath;
    }

    public void setWeatherType(String weatherType) {
        this.weatherType = weatherType;
    }
}
