package app.camera.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import callbacks.SaveCallback;

/**
 * The app's photo directories, camera sizes and image files.
 */
public class PhotoFileUtils {

    private static final String APP_DIR = "GPS Photo Location";

    /**
     * Where saved photos go, and where the albums read them.
     */
    public static File getAppDirFile(Context context) {
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), APP_DIR);
    }

    public static File getImageDirectory(Context context) {
        return getAppDirFile(context);
    }

    /**
     * Captures waiting for review; PhotoUtils.clearCache empties it.
     */
    public static File getTempImageDir(Context context) {
        return new File(getAppDirFile(context), ".temp");
    }

    /**
     * Copies the photos that earlier versions saved in the shared Pictures folder into the app
     * directory, once each.
     */
    public static void copyLegacyImages(Context context) {
        File[] legacy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), APP_DIR).listFiles();
        if (legacy == null) return;
        File dir = getAppDirFile(context);
        dir.mkdirs();
        for (File file : legacy) {
            File copy = new File(dir, file.getName());
            if (!file.isFile() || copy.exists()) continue;
            try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            } catch (Exception e) {
                copy.delete();
            }
            // The copy keeps the original's date, by which the albums sort and group it.
            copy.setLastModified(file.lastModified());
        }
    }

    /**
     * Turns the pixels as the file's EXIF orientation says and rewrites the file upright. Returns
     * the path, or null when the file can't be read.
     */
    public static String fixImageRotation(Context context, String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            if (degrees == 0) return path;
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            try (OutputStream out = new FileOutputStream(path)) {
                rotated.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            return path;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Draws the view and writes it as a JPEG; onSuccess comes on the main thread once the file is
     * written.
     */
    public static void saveViewAsJpeg(View view, File file, int quality, SaveCallback callback) {
        callback.onStart();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        new Thread(() -> {
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            } catch (Exception e) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(callback::onSuccess);
        }).start();
    }

    public static int getDisplayRotation(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay().getRotation();
    }

    public static boolean isPortrait(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean supportsFlash(Camera.Parameters parameters) {
        List<String> modes = parameters.getSupportedFlashModes();
        return modes != null && modes.contains(Camera.Parameters.FLASH_MODE_ON);
    }

    /**
     * The size whose aspect ratio is closest to width:height, the larger one on a tie.
     */
    public static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int width, int height) {
        if (sizes == null || sizes.isEmpty()) return null;
        double target = (double) Math.max(width, height) / Math.max(1, Math.min(width, height));
        Camera.Size best = sizes.get(0);
        double bestDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double diff = Math.abs((double) Math.max(size.width, size.height) / Math.max(1, Math.min(size.width, size.height)) - target);
            if (diff < bestDiff || (diff == bestDiff && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }
}
