package com.lorsaria.gpsphotolocation.host;

import android.graphics.Bitmap;
import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

/**
 * The device's camera for runs and tests: Robolectric's camera hands takePicture an empty JPEG,
 * this one hands it the JPEG of the picture that the run puts in front of the lens.
 */
@Implements(Camera.class)
public class DeviceCamera extends ShadowCamera {

    private static byte[] jpeg = new byte[0];

    @RealObject
    private Camera camera;

    /**
     * Gives the device a back and a front camera that see the picture.
     */
    public static void install(Bitmap picture) {
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
            info.orientation = 0;
            ShadowCamera.addCameraInfo(id, info);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        jpeg = out.toByteArray();
    }

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpegCallback) {
        if (shutter != null) shutter.onShutter();
        if (jpegCallback != null) jpegCallback.onPictureTaken(jpeg, camera);
    }

    @Resetter
    public static void reset() {
        jpeg = new byte[0];
        ShadowCamera.clearCameraInfo();
    }
}
