package com.kwabenaberko.openweathermaplib.models.currentweather;

/** Replacement for the weather library's Weather: one entry of the JSON's {@code weather} array. */
public class Weather {
    private String description;
    private String icon;

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }
}
