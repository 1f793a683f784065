package com.lorsaria.gpsphotolocation.host;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * The platform's MediaStore.Images.Media for runs and tests: getBitmap reads the photo's pixels,
 * where Robolectric's hands back a blank 100 x 100 bitmap.
 */
@Implements(MediaStore.Images.Media.class)
public class DevicePhotos {

    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
