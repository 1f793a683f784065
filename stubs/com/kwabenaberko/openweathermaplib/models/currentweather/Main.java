package com.kwabenaberko.openweathermaplib.models.currentweather;

/** Replacement for the weather library's Main: the JSON's {@code main} block. */
public class Main {
    private double temp;

    /** In the units asked for ("metric": Celsius). */
    public double getTemp() {
        return temp;
    }
}
