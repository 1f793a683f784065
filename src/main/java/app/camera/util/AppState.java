package app.camera.util;

import java.util.ArrayList;
import java.util.List;

import model.ImageItem;

/**
 * State and hand-off values shared between screens for the life of the process.
 */
public class AppState {

    public static final String fromAdvancedCameraKey = "fromAdvancedCamera";
    public static final String fromAdvancedCameraCardOptionKey = "fromAdvancedCameraCardOption";
    public static final String passModelKey = "passModel";

    public static int screenWidth;
    public static int screenHeight;

    /**
     * The home map's places with their photos, filled by the photo loader.
     */
    public static ArrayList<ImageItem> items = new ArrayList<>();
    /**
     * A list handed to the next screen, which takes it and clears it.
     */
    public static List<Object> objects = new ArrayList<>();

    public static boolean isLoading;
    public static boolean isWatchingAd;
}
