/*
 * Contract for a camera component: lifecycle calls, preview sizing, pinch zoom, touch input, flash
 * cycling, photo capture and switching between front and back cameras.
 */
package app.camera;

import android.view.MotionEvent;
import android.widget.ImageView;

public interface CameraController {
  void openCamera(int width, int height);
  void onSurfaceChanged(int width, int height);
  void onResume();
  void onPause();
  void onDestroy();
  void release();

  void onZoom(MotionEvent event);
  void onTouch(MotionEvent event);
  void toggleFlash(ImageView view);
  void takePicture();

  void switchCamera();
  boolean isBackCamera();
}
