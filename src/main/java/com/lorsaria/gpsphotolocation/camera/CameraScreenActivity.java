/*
 * Runs a camera screen that acts as CameraHost for a factory-made CameraController: it supplies
 * the preview texture, an output directory and the activity, and it reacts to the photo-saved,
 * transform and flash callbacks. Startup goes onCreate, init, readIntentExtras, startPreview, and
 * onResume calls startPreview again. A capture goes takePicture, onPhotoSaved, SaveBitmapTask on a
 * worker thread, then handleCapturedImage, which returns the path to the caller or opens
 * AdvanceCameraActivity. Gallery picks for card or grid requests return through onActivityResult
 * into the same steps. The intent flags isForCardCam and isSelectGridPhoto choose among these
 * branches.
 */
package com.lorsaria.gpsphotolocation.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorsaria.gpsphotolocation.R;
import com.lorsaria.gpsphotolocation.activities.BaseActivity;
import com.lorsaria.gpsphotolocation.activities.GalleryFolderActivity;
import com.lorsaria.gpsphotolocation.utils.view.AutoFitTextureView;
import com.tuyenmonkey.mkloader.MKLoader;

import app.camera.CameraController;
import app.camera.CameraControllerFactory;
import app.camera.CameraHost;
import app.camera.FlashMode;
import app.camera.util.AppState;
import app.camera.util.PhotoFileUtils;
import app.camera.util.PhotoUtils;

import java.io.File;

public class CameraScreenActivity extends BaseActivity implements CameraHost {

    private static final String TAG = "CameraScreenActivity";
    @BindView(R.id.texture)
    AutoFitTextureView mTextureView;
    @BindView(R.id.ivCapture)
    AppCompatImageView ivCapture;
    @BindView(R.id.iv_toggle_camera)
    AppCompatImageView iv_toggle_camera;
    @BindView(R.id.iv_Flash)
    AppCompatImageView iv_Flash;
    @BindView(R.id.rlMain)
    RelativeLayout rlMain;
    @BindView(R.id.progressBar)
    MKLoader progressBar;
    /**
     * Created in init and recreated by startPreview only if null. onPause and onDestroy check it
     * for null, while the click handlers and callbacks assume it is set.
     */
    CameraController cameraController;
    @BindView(R.id.rlCapturePickImage)
    RelativeLayout rlCapturePickImage;
    //We are calling this flag to check from where we launch camera screen activity.
    //If its true we are launching camera screen activity from advance camera activity card option
    private boolean isForCardCam = false;
    /**
     * Read only when the isForCardCamGallery extra is absent. It is forwarded to the gallery and
     * to AdvanceCameraActivity. In onActivityResult it sends a picked file through the save task
     * instead of straight to handleCapturedImage.
     */
    private boolean isSelectGridPhoto = false;
    /**
     * Holds the most recent save task so onDestroy can cancel it.
     */
    AsyncTask saveTask;
    /**
     * With two or more pointers, a move (ACTION_MOVE) zooms. With one pointer, a lift (ACTION_UP)
     * is passed on as a tap. Returning true consumes every event, so the rest of each gesture keeps
     * arriving here.
     */
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int action = motionEvent.getAction();
            if (motionEvent.getPointerCount() > 1) {
                if (action == MotionEvent.ACTION_MOVE) {
                    cameraController.onZoom(motionEvent);
                }
            } else if (action == MotionEvent.ACTION_UP) {
                cameraController.onTouch(motionEvent);
            }
            return true;
        }
    };

    /**
     * startPreview installs this only when the texture is not ready. onSurfaceTextureAvailable
     * calls startPreview again, which now finds the texture available and opens the camera at its
     * size. The touch listener is attached only on that waiting branch.
     */
    private final TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            startPreview();
        }

        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            cameraController.onSurfaceChanged(width, height);
        }

        // Returning true lets the TextureView release the SurfaceTexture itself; nothing here
        // stops the camera at that point.
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            return true;
        }

        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    };

    /**
     * A non-null rlMain is taken as the sign that the views are bound; the three buttons are not
     * null-checked themselves.
     */
    private void setCaptureButtonsEnabled(boolean enabled) {
        if (rlMain != null) {
            iv_Flash.setEnabled(enabled);
            ivCapture.setEnabled(enabled);
            iv_toggle_camera.setEnabled(enabled);
        }
    }

    /**
     * Only the presence of isForCardCamGallery counts, not its value, and it takes priority: when
     * both extras are present, isSelectGridPhoto stays false.
     */
    private void readIntentExtras() {
        if (getIntent().hasExtra("isForCardCamGallery")) {
            isForCardCam = true;
        } else if (getIntent().hasExtra("isSelectGridPhoto")) {
            isSelectGridPhoto = getIntent().getBooleanExtra("isSelectGridPhoto", false);
        }

        setCaptureButtonsEnabled(true);
        startPreview();
    }

    private String saveMirroredBitmap(Bitmap bitmap) {
        return PhotoUtils.saveBitmap(PhotoUtils.flipHorizontal(bitmap), String.valueOf(System.currentTimeMillis()));
    }

    /**
     * A null bitmap is dropped without a task, so neither the progress bar nor handleCapturedImage
     * runs. The thread-pool executor lets the task run alongside other AsyncTasks instead of
     * queuing on the default serial executor.
     */
    private void saveBitmapAsync(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        saveTask = new SaveBitmapTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bitmap);
    }

    private void applyTextureTransform(Matrix matrix) {
        mTextureView.setTransform(matrix);
    }

    /**
     * The card and grid cases start the gallery for a result with request code 13, which
     * onActivityResult matches. Otherwise it is a plain launch with no result. The extra's name
     * and value are the same key string.
     */
    private void openGallery() {
        Intent imgIntent = new Intent(this, GalleryFolderActivity.class);
        imgIntent.putExtra("isSelectGridPhoto", isSelectGridPhoto);
        if (isForCardCam || isSelectGridPhoto) {
            imgIntent.putExtra(AppState.fromAdvancedCameraCardOptionKey, AppState.fromAdvancedCameraCardOptionKey);
            startActivityForResult(imgIntent, 13);
        } else {
            imgIntent.putExtra(AppState.fromAdvancedCameraKey, AppState.fromAdvancedCameraKey);
            startActivity(imgIntent);
        }
    }

    /**
     * Only null is rejected, so the empty string that SaveBitmapTask starts with still counts as a
     * path. For a card-camera request the path is returned and this screen finishes. Otherwise
     * AdvanceCameraActivity is started and this screen is not finished.
     */
    private void handleCapturedImage(String justCapturedFileName) {
        if (justCapturedFileName != null) {
            if (isForCardCam) {
                Intent intent = new Intent();
                intent.putExtra("IMAGE_PATH_FROM_CAPTURED_SCREEN", justCapturedFileName);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                Intent intent_pickImage = new Intent(this, AdvanceCameraActivity.class);
                intent_pickImage.putExtra("IMAGE_PATH_FROM_CAPTURED_SCREEN", justCapturedFileName);
                intent_pickImage.putExtra("isSelectGridPhoto", isSelectGridPhoto);
                startActivity(intent_pickImage);
            }
        } else {
            showToastIf(getString(R.string.no_camera_preview_available_alert), true);
        }
    }

    /**
     * Called on create, on resume and when the surface appears. Each call reuses the controller,
     * calls its onResume, opens the camera now or waits for the surface, and then re-enables the
     * capture buttons.
     */
    private void startPreview() {
        if (cameraController == null) {
            cameraController = CameraControllerFactory.create(this);
        }

        cameraController.onResume();

        if (mTextureView.isAvailable()) {
            cameraController.openCamera(mTextureView.getWidth(), mTextureView.getHeight());
        } else {
            mTextureView.setSurfaceTextureListener(surfaceListener);
            mTextureView.setOnTouchListener(touchListener);
        }
        setCaptureButtonsEnabled(true);
    }

    /**
     * The capture button is disabled right after the request, so another tap cannot start a second
     * capture until a later startPreview re-enables it.
     */
    private void capturePhoto() {
        cameraController.takePicture();
        ivCapture.setEnabled(false);
    }

    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_camera_screen;
    }


    /**
     * ivGallery is handled here although no field is bound to it. A failing flash toggle is
     * printed and swallowed, so it does not end the activity.
     */
    @OnClick({R.id.ivCapture, R.id.ivGallery, R.id.iv_toggle_camera, R.id.iv_Flash})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivCapture:
                capturePhoto();
                break;

            case R.id.ivGallery:
                openGallery();
                break;

            case R.id.iv_toggle_camera:
                cameraController.switchCamera();
                break;

            case R.id.iv_Flash:
                try {
                    cameraController.toggleFlash(iv_Flash);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * The controller is created here unconditionally. readIntentExtras then ends by calling
     * startPreview, which reuses it.
     */
    private void init() {
        cameraController = CameraControllerFactory.create(this);
        readIntentExtras();
    }

    /**
     * Hide Progress bar
     */
    public void hideProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Show progress bar
     */
    public void showProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns null before the views are bound; getSurfaceTexture may also return null until the
     * texture becomes available.
     */
    @Override
    public SurfaceTexture getPreviewTexture() {
        if (mTextureView == null) {
            return null;
        }
        return mTextureView.getSurfaceTexture();
    }

    /**
     * Creates the temp image directory if it is missing. A failed mkdirs is only logged, and the
     * directory is returned either way.
     */
    @Override
    public File getOutputDirectory() {
        File mediaDir = PhotoFileUtils.getTempImageDir(this);
        if (!mediaDir.exists()) {
            boolean isDirCreated = mediaDir.mkdirs();
            Log.i(TAG, "Directory is created? " + isDirCreated);
        }
        return mediaDir;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Loads the written file with its orientation applied, hands it to the save task and releases
     * the camera. The capture button stays off until the preview restarts.
     */
    @Override
    public void onPhotoSaved(File filepath) {
        Bitmap bitmap = PhotoUtils.loadOrientedBitmap(filepath.getAbsolutePath());
        saveBitmapAsync(bitmap);
        cameraController.release();
        ivCapture.setEnabled(false);
    }

    @Override
    public void setPreviewTransform(Matrix matrix) {
        // A TextureView has to be changed on the UI thread. Posting through runOnUiThread lets
        // this callback arrive from any thread, and it runs at once when already on the UI thread.
        runOnUiThread(() -> applyTextureTransform(matrix));
    }

    @Override
    public void onFlashModeChanged(FlashMode flashMode) {
        // ALWAYS shows the on icon, AUTOMATIC the auto icon, and any other mode, null included,
        // the off icon.
        if (flashMode == FlashMode.ALWAYS) {
            iv_Flash.setImageResource(R.drawable.ic_flash_on_white_24dp);
        } else if (flashMode == FlashMode.AUTOMATIC) {
            iv_Flash.setImageResource(R.drawable.ic_flash_auto_white_24dp);
        } else {
            iv_Flash.setImageResource(R.drawable.ic_flash_off_white_24dp);
        }
    }

    @Override
    public void setFlashSupported(boolean supported) {
        if (supported) {
            iv_Flash.setVisibility(View.VISIBLE);
        } else {
            iv_Flash.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 13 is the gallery launch from openGallery. For a grid photo, the picked file is
        // loaded and saved through the same steps as a capture; otherwise its path goes straight
        // to handleCapturedImage.
        if (requestCode == 13 && resultCode == RESULT_OK) {
            if (data != null) {
                String filepath = data.getStringExtra(AppState.fromAdvancedCameraCardOptionKey);
                if (filepath != null) {
                    if (isSelectGridPhoto) {
                        Bitmap bitmap = PhotoUtils.loadOrientedBitmap(filepath);
                        saveBitmapAsync(bitmap);
                        cameraController.release();
                        ivCapture.setEnabled(false);
                    } else handleCapturedImage(filepath);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A card-camera caller gets an explicit RESULT_CANCELED when the user backs out.
        if (isForCardCam) {
            setResult(Activity.RESULT_CANCELED, new Intent());
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Edge-to-edge is enabled before super.onCreate, and init runs last, after the window
        // insets are applied.
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        PhotoUtils.applyWindowInsets(this, null, null);
        init();
    }

    /**
     * doInBackground runs on a worker thread, while onPreExecute and onPostExecute run on the UI
     * thread. savedPath, which starts as an empty string, carries the result from one to the
     * other.
     */
    private class SaveBitmapTask extends AsyncTask<Bitmap, Void, Void> {

        String savedPath = "";

        @Override
        protected Void doInBackground(Bitmap... bitmaps) {
            // Shots from a camera other than the back one are mirrored before saving. If
            // mirroring, saving or the rotation fix throws, the original bitmap is saved instead.
            // Every branch names the file by the current time in milliseconds and keeps the path
            // that fixImageRotation returns.
            if (!cameraController.isBackCamera()) {
                try {
                    savedPath = saveMirroredBitmap(bitmaps[0]);
                    savedPath = PhotoFileUtils.fixImageRotation(CameraScreenActivity.this, savedPath);
                } catch (Exception e) {
                    savedPath = PhotoUtils.saveBitmap(bitmaps[0], String.valueOf(System.currentTimeMillis()));
                    savedPath = PhotoFileUtils.fixImageRotation(CameraScreenActivity.this, savedPath);
                }
            } else {
                savedPath = PhotoUtils.saveBitmap(bitmaps[0], String.valueOf(System.currentTimeMillis()));
                savedPath = PhotoFileUtils.fixImageRotation(CameraScreenActivity.this, savedPath);
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressBar();
            // The buttons stay disabled during the save; handleCapturedImage does not re-enable
            // them.
            setCaptureButtonsEnabled(false);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            hideProgressBar();
            handleCapturedImage(savedPath);
        }
    }

    @Override
    public void onDestroy() {
        hideProgressBar();
        if (cameraController != null) {
            cameraController.onDestroy();
        }

        // cancel(true) may interrupt the worker. A cancelled AsyncTask gets onCancelled instead of
        // onPostExecute, so no hand-off runs after destroy.
        if (saveTask != null && !saveTask.isCancelled()) {
            saveTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "[onPause]");
        if (cameraController != null) {
            cameraController.onPause();
        }
        // The preview view is forced back to visible on pause, whatever hid it.
        if (mTextureView.getVisibility() != View.VISIBLE) {
            mTextureView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        hideProgressBar();
        // Restarting the preview here resumes the controller and reopens the camera once the
        // texture is ready, after onPause or the release in onPhotoSaved.
        startPreview();
    }


}
