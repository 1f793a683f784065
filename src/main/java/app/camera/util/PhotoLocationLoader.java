/*
 * Runs as an AsyncTask in three steps: onPreExecute shows the listener's loading state,
 * doInBackground scans the image directory off the main thread, and onPostExecute hands the places
 * to the listener and draws the markers. The addresses list is the only state carried from the
 * background step to the last one. It is filled in the same order as the places, so index i of one
 * belongs to index i of the other.
 */
package app.camera.util;

import android.app.Activity;
import android.os.AsyncTask;

import androidx.exifinterface.media.ExifInterface;

import com.google.android.gms.maps.GoogleMap;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import listener.ImageLoadListener;
import model.ImageItem;

/**
 * Reads the GPS position of each saved photo, groups the photos by place (two decimals, as the
 * album at a marker matches them) and puts a marker on the map for each place, all at once, in
 * place of the markers of an earlier load.
 */
public class PhotoLocationLoader extends AsyncTask<Void, Void, ArrayList<ImageItem>> {

    private final Activity activity;
    private final GoogleMap map;
    private final ImageLoadListener listener;
    /**
     * One address per place, in the order of places.values(); written in doInBackground and read
     * in onPostExecute, which AsyncTask runs only after doInBackground has returned.
     */
    private final ArrayList<String> addresses = new ArrayList<>();

    public PhotoLocationLoader(Activity activity, GoogleMap map, ImageLoadListener listener) {
        this.activity = activity;
        this.map = map;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.showLoading();
    }

    @Override
    protected ArrayList<ImageItem> doInBackground(Void... voids) {
        // A LinkedHashMap keeps the order in which places are first seen, which both the address
        // list and the marker loop depend on.
        Map<String, ImageItem> places = new LinkedHashMap<>();
        File[] files = PhotoFileUtils.getImageDirectory(activity).listFiles();
        // A missing or unreadable directory gives an empty result, which onPostExecute then
        // reports as empty.
        if (files == null) return new ArrayList<>();
        for (File file : files) {
            if (!file.isFile()) continue;
            try {
                android.location.Location location = PhotoUtils.readExifLocation(new ExifInterface(file.getPath()));
                if (location == null) continue;
                // Two photos whose formatted latitude and longitude match share a key, so the
                // second joins the first one's place, which keeps the first photo's exact
                // coordinates.
                String key = PhotoUtils.formatCoordinate(location.getLatitude()) + "," + PhotoUtils.formatCoordinate(location.getLongitude());
                ImageItem place = places.get(key);
                if (place == null) {
                    places.put(key, new ImageItem(file.getPath(), location.getLatitude(), location.getLongitude()));
                } else {
                    place.getImagePaths().add(file.getPath());
                }
            } catch (Exception ignored) {
                // Not a readable image: no position.
            }
        }
        for (ImageItem place : places.values()) {
            addresses.add(PhotoUtils.getAddressFromLocation(activity, Double.parseDouble(place.getLatitude()), Double.parseDouble(place.getLongitude())));
        }
        return new ArrayList<>(places.values());
    }

    @Override
    protected void onPostExecute(ArrayList<ImageItem> places) {
        // An empty result still reaches onImagesLoaded, right after onImagesEmpty.
        if (places.isEmpty()) listener.onImagesEmpty();
        listener.onImagesLoaded(places);
        map.clear();
        for (int i = 0; i < places.size(); i++) {
            double lat = Double.parseDouble(places.get(i).getLatitude());
            double lng = Double.parseDouble(places.get(i).getLongitude());
            // A place with a latitude or longitude of exactly 0 gets no marker, though it stays in
            // the list given to the listener.
            if (lat != 0 && lng != 0) new MapMarkerRunnable(lat, lng, addresses.get(i), map).run();
        }
    }
}
