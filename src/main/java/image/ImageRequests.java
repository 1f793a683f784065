package image;

import android.app.Activity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Image loading into views, done by Glide.
 */
public class ImageRequests {

    public static RequestManager with(Activity activity) {
        return Glide.with(activity);
    }
}
