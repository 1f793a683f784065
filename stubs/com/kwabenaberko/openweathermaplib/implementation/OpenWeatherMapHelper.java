package com.kwabenaberko.openweathermaplib.implementation;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.kwabenaberko.openweathermaplib.models.currentweather.CurrentWeather;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Replacement for the weather library's OpenWeatherMapHelper: fetches the current weather with
 * {@code GET <base>weather?lat=..&lon=..&units=..&appid=..} on a background thread and answers on
 * the main thread. The base URL (ending in '/') is the system property
 * {@value #BASE_URL_PROPERTY}, by default {@value #DEFAULT_BASE_URL}.
 */
public class OpenWeatherMapHelper {
    public static final String BASE_URL_PROPERTY = "openweathermap.base_url";
    public static final String DEFAULT_BASE_URL = "https://api.openweathermap.org/data/2.5/";
    private static final int TIMEOUT_MS = 15000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String apiKey = "";
    private String units;

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public void getCurrentWeatherByGeoCoordinates(double latitude, double longitude, CurrentWeatherCallback callback) {
        String query = "weather?lat=" + BigDecimal.valueOf(latitude).toPlainString()
                + "&lon=" + BigDecimal.valueOf(longitude).toPlainString()
                + (units != null ? "&units=" + encode(units) : "")
                + "&appid=" + encode(apiKey);
        // The property is read on each request, so changing it moves later calls, while the
        // library itself offers no such setting.
        String url = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL) + query;
        new Thread(() -> {
            try {
                CurrentWeather weather = new Gson().fromJson(get(url), CurrentWeather.class);
                mainHandler.post(() -> callback.onSuccess(weather));
            } catch (Exception e) {
                mainHandler.post(() -> callback.onFailure(e));
            }
        }, "OpenWeatherMapHelper").start();
    }

    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                InputStream error = connection.getErrorStream();
                throw new IOException("Weather request failed: HTTP " + code
                        + (error != null ? " " + read(error) : ""));
            }
            return read(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public interface CurrentWeatherCallback {
        void onSuccess(CurrentWeather currentWeather);

        void onFailure(Throwable throwable);
    }
}
