package utils;

/**
 * Whether ads are shown; billing turns it off once premium is bought.
 */
public class AdState {
    public static boolean showAds = true;
}
