/*
 * Reports image loading: started, finished with a list, or none.
 */
package listener;

import java.util.ArrayList;

import model.ImageItem;

public interface ImageLoadListener {
    void showLoading();

    void onImagesLoaded(ArrayList<ImageItem> images);

    void onImagesEmpty();
}
