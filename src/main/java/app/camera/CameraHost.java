/*
 * Services the camera controller needs from its owner: activity, preview texture and transform,
 * photo folder, and notices of saved photos and flash state.
 */
package app.camera;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;

import java.io.File;

public interface CameraHost {
  Activity getActivity();

  void onPhotoSaved(File photoFile);

  File getOutputDirectory();

  SurfaceTexture getPreviewTexture();
  void setPreviewTransform(Matrix transform);

  void onFlashModeChanged(FlashMode flashMode);

  void setFlashSupported(boolean supported);
}
