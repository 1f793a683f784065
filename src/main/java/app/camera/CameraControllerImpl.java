/*
 * Drives the android.hardware.Camera API for a host that supplies the activity, the preview
 * texture and the output folder. openCamera opens the back or front camera and picks a preview
 * size capped at 1920x1080. updateCameraParameters then sets orientation, the preview scale
 * matrix, focus, picture size and flash before the preview starts. onResume must run before any
 * capture, because it creates the callback handler and a background thread. takePicture delivers
 * JPEG bytes to onPictureTaken, which queues a file write on that thread, and the saved file is
 * passed back through the handler to host.onPhotoSaved; onPause tears this chain down.
 */
package app.camera;

import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.widget.ImageView;

import com.lorsaria.gpsphotolocation.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import app.camera.util.PhotoFileUtils;

public class CameraControllerImpl implements CameraController, Camera.PictureCallback,
    Camera.AutoFocusCallback {
  /**
   * Log tag, also reached by the static SaveImageTask through getTag.
   */
  private final static String TAG = "r";

  private CameraHost host;
  /**
   * Runs SaveImageTask writes and exists only between startBackgroundThread and
   * stopBackgroundThread, so onPictureTaken depends on a prior onResume.
   */
  private Handler backgroundHandler;
  private HandlerThread backgroundThread;
  /**
   * A non-null value marks the resumed state; onResume and onPause both test it, so repeated calls
   * of either do nothing.
   */
  private CallbackHandler callbackHandler;

  private Camera camera;
  private MediaRecorder mediaRecorder;

  private Size previewSize;
  /**
   * Finger spacing from the previous zoom event. It starts at 0, so unless the two fingers
   * coincide, the first two-finger event zooms in one step.
   */
  float pinchDistance = 0.0f;
  private volatile boolean previewStarted = false;
  private volatile boolean useBackCamera = true;
  private volatile boolean enabled = true;

  private List<Size> previewSizes;
  /**
   * Last surface size, stored even when no camera is open; switchCamera reopens with it and
   * updateCameraParameters computes the preview scale from it.
   */
  private int surfaceWidth, surfaceHeight;

  private FlashMode flashMode;

  /**
   * Display rotation in degrees (0, 90, 180 or 270) and an orientation flag, both written by
   * computeDisplayOrientation and read afterwards in updateCameraParameters.
   */
  int displayRotation = 0;
  boolean portrait = true;
  /**
   * Counts consecutive failed Camera.open calls and is reset to 0 on success.
   */
  private int openRetries = 0;

  public CameraControllerImpl(CameraHost host) {
    this.host = host;
    flashMode = FlashMode.AUTOMATIC;
  }

  static String getTag() {
    return TAG;
  }

  /**
   * Computes the display size in the camera sensor's frame and stores the closest supported entry
   * of previewSizes in previewSize, so previewSizes must already be loaded. Width and height swap
   * when the sensor's mounting angle and the display rotation differ by 90 degrees.
   */
  private void chooseOptimalSize() {

    int deviceRotation = PhotoFileUtils.getDisplayRotation(host.getActivity());
    Camera.CameraInfo info = new Camera.CameraInfo();
    Camera.getCameraInfo(useBackCamera ? Camera.CameraInfo.CAMERA_FACING_BACK
        : Camera.CameraInfo.CAMERA_FACING_FRONT, info);

    boolean swappedDimensions = false;
    switch (deviceRotation) {
      case Surface.ROTATION_0:
      case Surface.ROTATION_180:
        if (info.orientation == 90 || info.orientation == 270) {
          swappedDimensions = true;
        }
        break;
      case Surface.ROTATION_90:
      case Surface.ROTATION_270:
        if (info.orientation == 0 || info.orientation == 180) {
          swappedDimensions = true;
        }
        break;
    }

    Point displaySize = new Point();
    host.getActivity().getWindowManager().getDefaultDisplay().getSize(displaySize);
    int rotatedPreviewWidth = displaySize.x;
    int rotatedPreviewHeight = displaySize.y;
    if (swappedDimensions) {
      rotatedPreviewWidth = displaySize.y;
      rotatedPreviewHeight = displaySize.x;
    }

    // Example: at ROTATION_0 with sensor orientation 90 on a 1080x2280 display, the sizes swap to
    // 2280x1080 and these caps reduce that to 1920x1080.
    rotatedPreviewWidth = rotatedPreviewWidth > 1920 ? 1920 : rotatedPreviewWidth;
    rotatedPreviewHeight = rotatedPreviewHeight > 1080 ? 1080 : rotatedPreviewHeight;

    previewSize = PhotoFileUtils.getOptimalPreviewSize(previewSizes,
        rotatedPreviewWidth, rotatedPreviewHeight);
  }

  /**
   * Fills info for the current camera, records displayRotation and portrait as side effects, and
   * returns the angle for Camera.setDisplayOrientation; updateCameraParameters relies on all three
   * results.
   */
  private int computeDisplayOrientation(Camera.CameraInfo info) {

    Camera.getCameraInfo(useBackCamera ? Camera.CameraInfo.CAMERA_FACING_BACK
        : Camera.CameraInfo.CAMERA_FACING_FRONT, info);
    int deviceRotation = PhotoFileUtils.getDisplayRotation(host.getActivity());

    portrait = true;
    switch (deviceRotation) {
      case Surface.ROTATION_0:
        this.displayRotation = 0;
        portrait = true;
        break;
      case Surface.ROTATION_90:
        this.displayRotation = 90;
        portrait = false;
        break;
      case Surface.ROTATION_180:
        this.displayRotation = 180;
        portrait = true;
        break;
      case Surface.ROTATION_270:
        this.displayRotation = 270;
        portrait = false;
        break;
    }

    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
      // Front cameras sum the two angles and negate the result, back cameras subtract. Example:
      // front sensor 270 at rotation 90 gives (360 - 0) % 360 = 0; back sensor 90 at rotation 0
      // gives 90.
      return (360 - (info.orientation + displayRotation) % 360) % 360;
    } else {
      return (info.orientation - displayRotation + 360) % 360;
    }
  }

  @Override
  public void onAutoFocus(boolean success, Camera camera) {

  }


  /**
   * Euclidean distance between pointers 0 and 1, so the event must carry at least two pointers.
   */
  private float getFingerSpacing(MotionEvent event) {
    float x = event.getX(0) - event.getX(1);
    float y = event.getY(0) - event.getY(1);
    return (float) Math.sqrt(x * x + y * y);
  }

  /**
   * Stops the preview and frees the hardware; the null check lets it run with no camera open.
   */
  private void releaseCamera() {
    if (camera != null) {
      camera.stopPreview();
      camera.release();
      camera = null;
    }
  }

  /**
   * Frees the recorder, then calls camera.lock to reclaim the camera for this object; any
   * exception along the way is printed and ignored.
   */
  private void releaseRecorder() {
    try {
      if (mediaRecorder != null) {
        mediaRecorder.reset();
        mediaRecorder.release();
        mediaRecorder = null;
        camera.lock();
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Maps ALWAYS to on, AUTOMATIC to auto and every other value to off, then tells the host the
   * mode and that flash is supported. Without flash support, parameters stay unchanged and the
   * host only learns that flash is unavailable. With no open camera it returns at once, and
   * updateCameraParameters applies the stored mode later.
   */
  private void applyFlashMode(FlashMode flashMode) {
    if (camera == null) {
      return;
    }

    Camera.Parameters parameters = camera.getParameters();
    boolean flashSupported = PhotoFileUtils.supportsFlash(parameters);
    if (flashSupported) {
      if (flashMode == FlashMode.ALWAYS) {
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
      } else if (flashMode == FlashMode.AUTOMATIC) {
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
      } else {
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
      }

      camera.setParameters(parameters);

      host.onFlashModeChanged(flashMode);
      host.setFlashSupported(true);
    } else {
      host.setFlashSupported(false);
    }
  }

  /**
   * Its no-argument Handler constructor binds it to the looper of the thread that created it (the
   * thread calling onResume), so onPhotoSaved runs there and not on the background thread.
   */
  private static class CallbackHandler extends Handler {
    CameraHost host;

    public CallbackHandler(CameraHost host) {
      this.host = host;
    }

    /**
     * Called from onPause so that a save finishing later no longer reaches the host; the resulting
     * exception in handleMessage is caught.
     */
    public void clearHost() {
      host = null;
    }

    @Override
    public void handleMessage(Message inputMessage) {
      super.handleMessage(inputMessage);

      if (inputMessage == null) {
        return;
      }

      // Code 1 carries the saved File in obj; other codes are ignored, and exceptions from the
      // host call are swallowed.
      switch (inputMessage.what) {
        case 1:
          try {
            if (inputMessage.obj != null) {
              host.onPhotoSaved((File) inputMessage.obj);
            }
          } catch (Exception ex) {

          }
          break;
        default:
          break;
      }
    }
  }

  /**
   * Writes one JPEG buffer to its file and, only on success, posts the file to the callback
   * handler; on failure the error is printed and the host receives no message.
   */
  private static class SaveImageTask implements Runnable {
    private final byte[] data;
    private final File file;
    private CallbackHandler handler;

    public SaveImageTask(CallbackHandler handler, byte[] data, File file) {
      this.handler = handler;
      this.data = data;
      this.file = file;
    }

    @Override
    public void run() {
      FileOutputStream output = null;
      Message message;
      try {
        Log.d(getTag(), "Output path=" + file.getAbsolutePath());
        output = new FileOutputStream(file);
        output.write(data);

        message = handler.obtainMessage();
        message.what = 1;
        message.obj = file;

        // Closing before sending means the file is complete when the host reads it; the later
        // close in finally then has no effect.
        output.close();

        handler.sendMessage(message);

      } catch (Exception ex2) {
        ex2.printStackTrace();
      } finally {
        if (output != null) {
          try {
            output.close();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    }
  }

  /**
   * Starts a thread only if none exists, so repeated calls share one thread.
   */
  private void startBackgroundThread() {
    if (backgroundThread == null) {
      backgroundThread = new HandlerThread("CameraBackground");
      backgroundThread.start();
      backgroundHandler = new Handler(backgroundThread.getLooper());
    }
  }

  private void stopBackgroundThread() {
    Log.d(TAG, "[stopBackgroundThread]");
    if (backgroundThread != null) {
      // quitSafely lets save tasks already queued run before the looper stops, and join waits for
      // them to finish.
      backgroundThread.quitSafely();
      try {
        backgroundThread.join();
        backgroundThread = null;
        backgroundHandler = null;
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onSurfaceChanged(final int width, final int height) {

    // The size is recorded even without a camera; with one open, the preview size is chosen again
    // and all parameters are reapplied.
    surfaceWidth = width;
    surfaceHeight = height;

    if (camera == null) {
      return;
    }

    chooseOptimalSize();
    updateCameraParameters();
  }

  @Override
  public void takePicture() {
    if (camera != null) {
      try {
        // Passing this as the JPEG callback routes the image to onPictureTaken; errors from
        // takePicture are dropped and nothing is saved.
        camera.takePicture(null, null, this);
      } catch (Exception ex) {
        //ignored if error
      }
    }
  }

  @Override
  public void release() {
    closeCamera();
  }

  @Override
  public void switchCamera() {
    // The current camera is closed before the facing flag flips, and it reopens with the last
    // known surface size.
    closeCamera();
    useBackCamera = !useBackCamera;
    openCamera(surfaceWidth, surfaceHeight);
  }

  /**
   * Opens the camera for the current facing, selects a preview size, applies parameters and starts
   * the preview on the host's texture. A failure after opening releases the camera and leaves it
   * null.
   */
  @Override
  public void openCamera(int width, int height) {

    surfaceWidth = width;
    surfaceHeight = height;

    try {
      if (useBackCamera) {
        camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
      } else {
        camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
      }
      openRetries = 0;
    } catch (RuntimeException e) {
      e.printStackTrace();
      releaseCamera();
      openRetries++;
      if(openRetries == 3) {
        System.exit(0);
      }
      onResume();
      openCamera(surfaceWidth, surfaceHeight);
    }

    if (camera != null) {

      try {
        // previewSizes has to be loaded before chooseOptimalSize, which picks from it.
        previewSizes = camera.getParameters().getSupportedPreviewSizes();
        chooseOptimalSize();
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }

    try {
      // Parameters, including the preview size, are set before the texture is attached and the
      // preview starts.
      updateCameraParameters();

      camera.setPreviewTexture(host.getPreviewTexture());
      camera.startPreview();
      previewStarted = true;
    } catch (Exception ex) {

      releaseCamera();
      Log.d(TAG, "Error while opening camera");
    }
  }

  /**
   * Changes zoom by one level per event: up when the fingers spread compared with the last event,
   * down when they close, clamped to 0..getMaxZoom. Example: spacing 300 after 280 at level 4 of
   * 10 gives 5. Equal spacing keeps the level but still writes the parameters.
   */
  @Override
  public void onZoom(MotionEvent event) {
    if (camera == null) {
      return;
    }

    try {
      int mZoomMax = camera.getParameters().getMaxZoom();
      int mZoom = camera.getParameters().getZoom();

      float newDist = getFingerSpacing(event);
      if (newDist > pinchDistance) {
        if (mZoom < mZoomMax) {
          mZoom++;
        }
      } else if (newDist < pinchDistance) {
        if (mZoom > 0) {
          mZoom--;
        }
      }
      pinchDistance = newDist;

      Camera.Parameters params = camera.getParameters();
      params.setZoom(mZoom);
      camera.setParameters(params);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  @Override
  public boolean isBackCamera() {
    return useBackCamera;
  }

  @Override
  public void onTouch(MotionEvent event) {

  }

  @Override
  public void toggleFlash(ImageView flashView) {
    if (flashMode == FlashMode.NONE) {
      flashMode = FlashMode.ALWAYS;
      flashView.setImageResource(R.drawable.ic_flash_on_white_24dp);
    } else if (flashMode == FlashMode.ALWAYS) {
      flashMode = FlashMode.AUTOMATIC;
      flashView.setImageResource(R.drawable.ic_flash_auto_white_24dp);
    } else {
      flashMode = FlashMode.NONE;
      flashView.setImageResource(R.drawable.ic_flash_off_white_24dp);
    }

    Log.d(TAG, "changeFlashMode: flashMode=" + flashMode.name());
    applyFlashMode(flashMode);
  }

  /**
   * Drops the host, so no method that reads host may be called afterwards.
   */
  @Override
  public void onDestroy() {
    host = null;
  }

  /**
   * Acts only while resumed, in a fixed order: the recorder is released while the camera still
   * exists, because releaseRecorder locks it; then the camera closes, stopping the thread drains
   * queued saves, and finally the handler is detached from the host.
   */
  @Override
  public void onPause() {

    if (callbackHandler != null) {
      releaseRecorder();
      closeCamera();
      stopBackgroundThread();
      callbackHandler.clearHost();
      callbackHandler = null;
    }
  }

  /**
   * The write is posted to backgroundHandler, so onResume must have run first. The file is named
   * after the current time in milliseconds plus .jpg, inside the host's output directory.
   */
  @Override
  public void onPictureTaken(byte[] data, Camera camera) {
    backgroundHandler.post(new SaveImageTask(callbackHandler, data, new File(host.getOutputDirectory(), System.currentTimeMillis() + ".jpg")));
  }

  @Override
  public void onResume() {
    // Creates the callback handler on the calling thread and starts the background thread; while
    // already resumed it does nothing.
    if (callbackHandler == null) {
      callbackHandler = new CallbackHandler(host);
      startBackgroundThread();
    }
  }

  /**
   * Stops the preview and frees the camera; calling it with no camera open does nothing beyond
   * logging.
   */
  public void closeCamera() {
    Log.d(TAG, "[closeCamera]");
    if (camera != null) {
      camera.stopPreview();
      camera.release();
      camera = null;
    }
  }

  /**
   * Builds one Parameters object for the open camera and commits it once; previewSize must already
   * be set by chooseOptimalSize. It also sets the display orientation and the host's preview
   * transform, then reapplies the flash mode, which commits parameters a second time inside
   * applyFlashMode.
   */
  public void updateCameraParameters() {
    if (camera == null) {
      return;
    }

    Camera.Parameters param = camera.getParameters();

    PhotoFileUtils.isPortrait(host.getActivity());
    Log.d(TAG, "onMesure set camera preview size width=" + previewSize.width + " Height=" + previewSize.height);

    param.setPreviewSize(previewSize.width, previewSize.height);

    // computeDisplayOrientation fills this object, and its orientation is read below; if that call
    // throws, rotation falls back to 0.
    Camera.CameraInfo info = new Camera.CameraInfo();

    int rotation;
    try {
      rotation = computeDisplayOrientation(info);
    } catch (Exception ex) {
      ex.printStackTrace();
      rotation = 0;
    }

    camera.setDisplayOrientation(rotation);
    // JPEG rotation: front cameras add the display rotation, back cameras subtract it. Example:
    // back sensor 90 at display 270 gives (90 + 360 - 270) % 360 = 180.
    if (!useBackCamera) {
      param.setRotation((info.orientation + 360 + displayRotation) % 360);
    } else {
      param.setRotation((info.orientation + 360 - displayRotation) % 360);
    }

    float maxSize, minSize;

    if (surfaceWidth > surfaceHeight) {
      maxSize = surfaceWidth;
      minSize = surfaceHeight;
    } else {
      maxSize = surfaceHeight;
      minSize = surfaceWidth;
    }

    // Both ratios are long side over short side, so the landscape-shaped preview size compares
    // directly with the surface in either orientation.
    float screenRatio = maxSize / minSize;
    float cameraPreviewRatio = previewSize.width / (float) previewSize.height;

    // Enlarges one axis so the preview keeps its aspect ratio over the surface; equal ratios leave
    // both at 1. Example: a portrait 1080x2280 surface with a 1920x1080 preview has 1.78 < 2.11,
    // so newWidth = 2280 / 1.78, truncated to 1282, and scaleX = 1282 / 1080 ≈ 1.19.
    float scaleX = 1, scaleY = 1;
    if (portrait && cameraPreviewRatio > screenRatio) {
      float newHeight = (float) previewSize.width / previewSize.height * surfaceWidth;
      scaleY = (float) ((int) newHeight) / surfaceHeight;
    } else if (portrait && cameraPreviewRatio < screenRatio) {
      float newWidth = surfaceHeight / ((float) previewSize.width / previewSize.height);
      scaleX = (float) ((int) newWidth) / surfaceWidth;
    } else if (!portrait && cameraPreviewRatio < screenRatio) {
      float newHeight = surfaceWidth / ((float) previewSize.width / previewSize.height);
      scaleY = (float) ((int) newHeight) / surfaceHeight;
    } else if (!portrait && cameraPreviewRatio > screenRatio) {
      float newWidth = (float) previewSize.width / previewSize.height * surfaceHeight;
      scaleX = (float) ((int) newWidth) / surfaceWidth;
    }

    Matrix matrix = new Matrix();
    matrix.setScale(scaleX, scaleY);
    host.setPreviewTransform(matrix);

    // Continuous picture focus is preferred and continuous video is the fallback; otherwise the
    // camera's current focus mode stays.
    if (host.getActivity().getPackageManager().hasSystemFeature(
        PackageManager.FEATURE_CAMERA_AUTOFOCUS)) {
      List<String> focusModes = param.getSupportedFocusModes();
      if (focusModes != null) {
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
          param.setFocusMode(android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
          param.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
      }
    }

    try {
      // Takes the first entry of the comma-separated size list and splits it on x into width and
      // height, so "4000x3000" gives 4000 and 3000; only number format errors are caught.
      String sizeString = param.get("picture-size-values");
      String[] parts = sizeString.split(",");
      String firstSize = parts[0];
      param.setPictureSize(Integer.valueOf(firstSize.split("x")[0]), Integer.valueOf(firstSize.split("x")[1]));

    } catch (NumberFormatException nfe) {
      nfe.printStackTrace();
    }

    try {
      // Any exception from committing the parameters is ignored.
      camera.setParameters(param);
    } catch (Exception ex) {

    }

    applyFlashMode(flashMode);

    previewStarted = true;
  }
}
