package adlib.common.core.callbacks;

/** Stand-in for the ad library's callback: told when an ad has been shown. */
public interface AdCallback {
    void onComplete();
}
