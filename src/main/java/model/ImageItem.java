package model;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * A saved photo. The home map's loader also uses one per place: then path is the first photo
 * taken there, imagePaths holds all of them and latitude/longitude the place.
 */
public class ImageItem {

    /**
     * Newest file first.
     */
    public static final Comparator<ImageItem> COMPARATOR =
            (a, b) -> Long.compare(new File(b.path).lastModified(), new File(a.path).lastModified());

    public String path;
    public boolean selected;
    private String latitude;
    private String longitude;
    private final ArrayList<String> imagePaths = new ArrayList<>();

    public ImageItem(String path) {
        this.path = path;
    }

    public ImageItem(String path, double latitude, double longitude) {
        this(path);
        this.latitude = String.valueOf(latitude);
        this.longitude = String.valueOf(longitude);
        imagePaths.add(path);
    }

    public String getPath() {
        return path;
    }

    /**
     * Items are files on this device, so the adapters load them by path.
     */
    public android.net.Uri getUri() {
        return null;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The photo handed back with a pick: its path.
     */
    public String getShareBmp() {
        return path;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public ArrayList<String> getImagePaths() {
        return imagePaths;
    }
}
