package com.kwabenaberko.openweathermaplib.models.currentweather;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Replacement for the weather library's CurrentWeather: the current-weather JSON, read by Gson. */
public class CurrentWeather {
    @SerializedName("weather")
    private List<Weather> weatherArray;

    @SerializedName("main")
    private Main main;

    public List<Weather> getWeatherArray() {
        return weatherArray;
    }

    public Main getMain() {
        return main;
    }
}
