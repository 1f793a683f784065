/*
 * Provides static helpers for a camera app that geotags photos. Photos are saved as full-quality
 * JPEGs into directories that PhotoFileUtils supplies, and GPS EXIF tags are written as
 * degree/minute/second rationals. The same tags are read back through readExifLocation and
 * parseGpsCoordinate, which shareImageWithLocation turns into a map link. Other helpers transform
 * bitmaps (flip, rotate, mask, capture a view), post notifications, look up an address on a
 * background thread and then add a map marker on the UI thread, and check device state. The three
 * methods that launch another app's screen (both share methods and openAppSettings) call
 * PremiumUtils.onAppResume just before the launch.
 */
package app.camera.util;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentActivity;

import model.ImageItem;

import com.lorsaria.gpsphotolocation.R;
import com.lorsaria.gpsphotolocation.activities.SplashActivity;
import com.lorsaria.gpsphotolocation.application.BaseApplication;
import com.google.android.gms.maps.GoogleMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class PhotoUtils {

    /**
     * Writes the default display's size in pixels, as Display.getSize reports it, into the shared
     * AppState fields; when no window manager is available it returns early and leaves the earlier
     * values in place.
     */
    public static void storeScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) return;

        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        AppState.screenWidth = size.x;
        AppState.screenHeight = size.y;
    }

    /**
     * Each selected image becomes a content URI under the authority packageName + ".provider", so
     * the provider declared in the manifest must cover the files' directory.
     */
    public static void shareMultipleImages(Context context, ArrayList<ImageItem> selectedPath) {

        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND_MULTIPLE);

        String shareBody = "Here are some files.";
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareBody);
        sharingIntent.setType("image/jpeg");

        ArrayList<Uri> imageUri = new ArrayList<>();

        // A path that FileProvider cannot map is skipped silently, so the shared list can be
        // shorter than the selection or even empty, and the chooser still opens.
        for (ImageItem item : selectedPath) {
            try {
                File fileWithinMyDir = new File(item.getPath());
                imageUri.add(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", fileWithinMyDir));
            } catch (Exception ignored) {
            }
        }

        sharingIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUri);
        // The read grant is what lets the receiving app open the content URIs; without it the
        // target gets a permission error when it reads the stream.
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        PremiumUtils.onAppResume();

        context.startActivity(Intent.createChooser(sharingIntent, context.getString(R.string.share_app_msg)));
    }

    /**
     * Shares one image with a map link built from its EXIF GPS tags, or with no text when it has
     * none. An empty appPackage leaves the choice to the chooser; any other value sends the share
     * only to that app. Any failure ends the method with no chooser shown.
     */
    public static void shareImageWithLocation(Context context, String imagePath, String appPackage) {
        try {
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);

            String shareBody = "Here are some files.";
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareBody);
            sharingIntent.setType("image/jpeg");

            File imageFile = new File(imagePath);

            // Use FileProvider to get the Uri of the image
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", imageFile);

            String stringUrl = "";

            androidx.exifinterface.media.ExifInterface exif;
            // EXIF is parsed from the same content URI that is shared, through the content
            // resolver; try-with-resources closes the stream once the tags are loaded.
            try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
                exif = new androidx.exifinterface.media.ExifInterface(inputStream);
            }

            Location loc = readExifLocation(exif);

            // With latitude 48.8584 and longitude 2.2945 the link becomes
            // maps?q=loc:48.8584,2.2945, and the sign of each value comes from the EXIF reference
            // tags.
            if (loc != null)
                stringUrl = "https://maps.google.com/maps?q=loc:" + loc.getLatitude() + "," + loc.getLongitude();

            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);

            if (!stringUrl.isEmpty()) {
                // Text is attached only when a location was found, so a photo without GPS tags is
                // shared as a bare image.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, stringUrl + "\n\n" + context.getString(R.string.share_app_msg) + "\nhttps://play.google.com/store/apps/details?id=" + context.getPackageName());
            }

            // Grant read permission to the URI
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            if (!appPackage.isEmpty())
                sharingIntent.setPackage(appPackage);

            PremiumUtils.onAppResume();

            context.startActivity(Intent.createChooser(sharingIntent, ""));
        } catch (Exception ignored) {
        }
    }

    /**
     * Creates or updates the channel channelId on every call, then posts under notificationNum; a
     * second call with the same number replaces the earlier notification instead of adding
     * another.
     */
    public static void showNotification(Context context, String channelId, int notificationNum, String title, String message, Intent notificationIntent) {

        NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (mNotifyManager == null) return;

        PendingIntent notificationPendingIntent;
        // Both branches make the PendingIntent immutable; below Android S it is also one-shot, so
        // the tap intent can be sent only once. Request code 0 is used for every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            notificationPendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            notificationPendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        }
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        int notifColor = ContextCompat.getColor(context, R.color.colorPrimary);

        //ANDROID VERSION 8 NOTIF SETTINGS
        NotificationChannel mChannel;

        mChannel = new NotificationChannel(channelId, context.getString(R.string.scheduled_notification), NotificationManager.IMPORTANCE_DEFAULT);

        mChannel.setDescription(context.getString(R.string.scheduled_notification));

        mChannel.enableLights(true);
        mChannel.setLightColor(Color.BLUE);
        mChannel.enableVibration(true);
        mChannel.setShowBadge(true);
        mNotifyManager.createNotificationChannel(mChannel);

        NotificationCompat.Builder notBuilder = new NotificationCompat.Builder(context, channelId);

        notBuilder.setSmallIcon(R.drawable.ic_notification);

        notBuilder.setContentTitle(title).setContentText(message);

        //NOTIF STYLE
        notBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));

        notBuilder.setAutoCancel(true);
        notBuilder.setSound(soundUri);
        notBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
        notBuilder.setColor(notifColor);
        notBuilder.setContentIntent(notificationPendingIntent);

        //NOTIFY

        mNotifyManager.notify(notificationNum, notBuilder.build());
    }

    /**
     * Writes the bitmap as quality-100 JPEG to <temp dir>/<fileName>.jpg and overwrites any file
     * with that name. A write failure is swallowed, and the path is returned either way.
     */
    public static String saveBitmap(Bitmap bitmap, String fileName) {

        File dir = new File(PhotoFileUtils.getTempImageDir(BaseApplication.getInstance()).getAbsolutePath());

        // mkdir creates only the last element of a path, so these calls never build missing parent
        // directories.
        if (!PhotoFileUtils.getAppDirFile(BaseApplication.getInstance()).exists()) {
            PhotoFileUtils.getAppDirFile(BaseApplication.getInstance()).mkdir();
        }

        if (!dir.exists()) {
            dir.mkdir();
        }
        File image = new File(dir, fileName + ".jpg");

        try {
            OutputStream fout;
            fout = new FileOutputStream(image);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
            fout.flush();
            fout.close();

        } catch (Exception e) {

        }

        return image.getAbsolutePath();
    }

    /**
     * Saves to the app directory under a name like image_<millis>.jpg, adds GPS EXIF when possible
     * and asks the media scanner to index the file. It returns null for a null bitmap or when
     * saving throws.
     */
    public static File saveBitmapWithLocation(double lat, double lng, Bitmap bitmap, Context context) {

        if (bitmap == null)
            return null;

        try {
            OutputStream fOut = null;

            String name = "image_" + System.currentTimeMillis() + ".jpg";

            File filePath = new File(PhotoFileUtils.getAppDirFile(BaseApplication.getInstance()).getAbsolutePath());

            if (!filePath.isDirectory()) {
                filePath.mkdir();
            }

            File file = new File(PhotoFileUtils.getAppDirFile(BaseApplication.getInstance()).getAbsolutePath(),
                    name);

            // A file with that name exists only if two saves fall in the same millisecond; the
            // older one is replaced.
            if (file.exists())
                file.delete();

            fOut = new FileOutputStream(file);

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);

            fOut.flush();
            fOut.close();

            // Only latitude is tested, so a point exactly on the equator is saved with no GPS tags
            // even when the longitude is non-zero. A failure while writing EXIF is logged, and the
            // saved file is still returned.
            if (lat != 0) {
                try {
                    writeGpsExif(file, lat, lng);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // The scan broadcast makes the new file visible to gallery apps; the file stays on
            // disk even if no scanner reacts.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            context.sendBroadcast(mediaScanIntent);
            return file;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Location.convert gives degrees:minutes:seconds for the absolute value, which is rewritten as
     * EXIF rationals with fractional seconds dropped. For example, 48.8584 gives 48:51:30.24,
     * which becomes 48/1,51/1,30/1.
     */
    public static void writeGpsExif(File file, double lat, double lng) throws IOException {

        ExifInterface exif = new ExifInterface(file.getCanonicalPath());
        String latitude = Location.convert(Math.abs(lat), Location.FORMAT_SECONDS);
        String[] splitsLatt = latitude.split(":");
        String[] seconds = splitsLatt[2].split("\\.");

        // When the seconds field has no dot part, the whole field is used as it is.
        String seco = seconds.length == 0 ? splitsLatt[2] : seconds[0];
        latitude = splitsLatt[0] + "/1," + splitsLatt[1] + "/1," + seco + "/1";

        // The EXIF values hold magnitudes only, so the sign lives in the reference tag: N only for
        // latitude above zero, otherwise S, and zero counts as S.
        String latref = "S";

        if (lat > 0) {
            latref = "N";
        }

        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, latitude);
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, latref);

        String longitude = Location.convert(Math.abs(lng), Location.FORMAT_SECONDS);
        String[] splitLongi = longitude.split(":");
        String[] secondsL = splitLongi[2].split("\\.");

        longitude = splitLongi[0] + "/1," + splitLongi[1] + "/1," + (secondsL.length == 0 ? splitLongi[2] : secondsL[0]) + "/1";

        // Longitude follows the same rule: E only for values above zero, and W for zero or below.
        String longref = "W";

        if (lng > 0) {
            longref = "E";
        }

        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, longitude);
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, longref);

        // Nothing reaches the file until saveAttributes rewrites it with the new tags.
        exif.saveAttributes();
    }

    static boolean deleteDirectory(File path) {
        return deleteRecursive(path);
    }

    /**
     * Deletes files depth-first. The first file that cannot be deleted stops the walk with false
     * and leaves the remaining entries. Results from subdirectories and from the final delete of
     * path itself are ignored, so any walk that completes returns true.
     */
    private static boolean deleteRecursive(File path) {
        if (path != null && path.isDirectory()) {
            String[] list = path.list();
            if (list != null && list.length != 0) {
                for (int i = 0; i < list.length; i++) {

                    File temp = new File(path, list[i]);
                    if (temp.isDirectory()) {
                        deleteRecursive(temp);
                    } else {
                        boolean state = false;
                        try {
                            state = temp.delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                            return false;
                        }

                        if (!state) {
                            return false;
                        }
                    }
                }
            }
        }
        path.delete();
        return true;
    }

    /**
     * Splits at the dot and converts the fraction to minutes and seconds, truncating rather than
     * rounding. For example, "12.5" gives .5×60 = 30.0 minutes and .0×60 = 0 seconds, so the
     * result is 12°30'0''. Input without a dot, or null, throws inside the try and yields null.
     */
    public static String convertDecimalToDms(String decimal) {
        try {
            String[] val = decimal.replace(".", ";").split(";");

            float minutesDecimal = new Float("." + val[1]) * 60.00f;
            String[] min = new Float(minutesDecimal).toString().replace(".", ";").split(";");

            float secondsDecimal = new Float("." + min[1]) * 60.00f;
            String[] sec = new Float(secondsDecimal).toString().replace(".", ";").split(";");

            return val[0] + "\u00B0" + min[0] + "'" + sec[0] + "''";
        } catch (Exception ignored) {

        }
        return null;
    }

    /**
     * Does nothing when either coordinate is exactly 0 or there is no map. Geocoding runs on a new
     * thread because Geocoder lookups block, and the marker is then posted to the UI thread, since
     * the map must be changed there. The context must be an Activity for the cast to work.
     */
    public static void showLocationOnMap(Context context, GoogleMap mMap, double lat, double lng) {
        if (lat != 0 && lng != 0) {
            if (mMap != null) {
                //MAP
                new Thread(() -> {
                    String address = getAddressFromLocation(context, lat, lng);
                    ((Activity) context).runOnUiThread(new MapMarkerRunnable(lat, lng, address, mMap));
                }).start();
            }
        }
    }

    /**
     * The screen's pixel sizes are passed straight to measure as measure specs. A plain pixel
     * count carries the UNSPECIFIED mode bits, so the view chooses its own size and the bitmap
     * takes that measured size. A view that measures to zero in either dimension gets a blank
     * 100×100 bitmap instead.
     */
    public static Bitmap viewToBitmap(final Context context, final View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.buildDrawingCache();
        Bitmap bitmap;

        if (view.getMeasuredWidth() > 0 && view.getMeasuredHeight() > 0) {
            bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                    Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(100, //Width
                    100, //Height
                    Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    // Intent that opens the splash screen from a notification
    public static Intent createNotificationIntent(Context context) {
        // NEW_TASK together with CLEAR_TASK starts the splash screen as the root of a fresh task,
        // removing activities already in it. The boolean extra marks launches that came from a
        // notification.
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("notification", true);
        return intent;
    }

    /**
     * Returns the minutes until 11:00 today if that is still ahead, otherwise the minutes until
     * 23:00 today, or after 23:00 until 11:00 tomorrow. For example, 09:30 gives 90, 15:00 gives
     * 480 and 23:30 gives 690.
     */
    public static long getMinutesUntilNextWindow() {
        // Get current time
        Calendar now = Calendar.getInstance();

        // Define the start and end times for the window
        Calendar startTime = Calendar.getInstance();
        Calendar endTime = Calendar.getInstance();

        // Set start time to 11:00 AM today
        startTime.set(Calendar.HOUR_OF_DAY, 11);
        startTime.set(Calendar.MINUTE, 0);
        startTime.set(Calendar.SECOND, 0);

        // Set end time to 11:00 PM (23:00) today
        endTime.set(Calendar.HOUR_OF_DAY, 23);
        endTime.set(Calendar.MINUTE, 0);
        endTime.set(Calendar.SECOND, 0);

        // If the current time is before 11:00 AM, calculate the time until 11:00 AM today
        // Otherwise calculate the time until 11:00 PM today

        Date presentTime = now.getTime();
        Date startDate = startTime.getTime();
        Date endDate = endTime.getTime();

        // Calculate the time until the next window in milliseconds
        long diffToStart = startDate.getTime() - presentTime.getTime();
        long diffToEnd = endDate.getTime() - presentTime.getTime();

        long diff;

        // If current time is before the start time, use the start time
        if (diffToStart > 0) {
            diff = diffToStart;
        } else if (diffToEnd > 0) {
            // Otherwise use the end time
            diff = diffToEnd;
        } else {
            // After the end time, the start time tomorrow
            diff = diffToStart + TimeUnit.DAYS.toMillis(1);
        }

        // Convert milliseconds to minutes
        return TimeUnit.MILLISECONDS.toMinutes(diff);
    }

    /**
     * Returns null when reading the tags throws, when a parsed value is above 180, or when both
     * coordinates are zero. A photo tagged exactly at 0,0 is therefore treated the same as one
     * with no GPS tags.
     */
    public static Location readExifLocation(androidx.exifinterface.media.ExifInterface exifInterface) {
        double latitude = 0.0, longitude = 0.0;
        String lat = null, lon = null, latref = null, longref = null;

        try {
            lat = exifInterface.getAttribute(androidx.exifinterface.media.ExifInterface.TAG_GPS_LATITUDE);
            lon = exifInterface.getAttribute(androidx.exifinterface.media.ExifInterface.TAG_GPS_LONGITUDE);
            latref = exifInterface.getAttribute(androidx.exifinterface.media.ExifInterface.TAG_GPS_LATITUDE_REF);
            longref = exifInterface.getAttribute(androidx.exifinterface.media.ExifInterface.TAG_GPS_LONGITUDE_REF);
        } catch (Exception e) {

            return null;

        }

        if (!TextUtils.isEmpty(lat)) {
            latitude = parseGpsCoordinate(lat);

            // parseGpsCoordinate returns 999 when the degrees part cannot be parsed, so this bound
            // rejects malformed tags as well as out-of-range values.
            if (latitude > 180.0) {

                return null;

            }
        }

        if (!TextUtils.isEmpty(lon)) {
            longitude = parseGpsCoordinate(lon);

            if (longitude > 180.0) {

                return null;
            }
        }

        if (latitude == 0.0d && longitude == 0.0d) {

            return null;

        }


        // The reference tags only flip the sign. A missing reference leaves the value positive,
        // that is, north or east.
        if (!TextUtils.isEmpty(latref) && (latref.contains("S"))) {
            latitude = -latitude;
        }

        if (!TextUtils.isEmpty(longref) && (longref.contains("W"))) {
            longitude = -longitude;
        }

        if (latitude != 0.0d || longitude != 0.0d) {
            Location location = new Location("exif");
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            return location;
        } else {
            return null;
        }
    }

    /**
     * The source is scaled to the mask's size and drawn first. The mask is then drawn with DST_IN,
     * which keeps source pixels only where the mask is opaque and takes the mask's alpha, so the
     * result has the mask's size and shape. If the mask has no positive size, the unscaled source
     * is drawn onto a 100×100 canvas.
     */
    public static Bitmap applyResourceMask(Context context, Bitmap bitmap, int resource) {

        Bitmap backgroundBitmap = bitmap;
        Bitmap maskBitmap = BitmapFactory.decodeResource(context.getResources(), resource);

        if (maskBitmap.getWidth() > 0 && maskBitmap.getHeight() > 0)
            backgroundBitmap = Bitmap.createScaledBitmap(bitmap, maskBitmap.getWidth(), maskBitmap.getHeight(), true);

        Bitmap resultBitmap;
        try {
            resultBitmap = maskBitmap.getWidth() > 0 && maskBitmap.getHeight() > 0 ? Bitmap.createBitmap(maskBitmap.getWidth(), maskBitmap.getHeight(),
                    Bitmap.Config.ARGB_8888) : Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {

            resultBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        }

        Canvas mCanvas = new Canvas(resultBitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mCanvas.drawBitmap(backgroundBitmap, 0, 0, null);
        mCanvas.drawBitmap(maskBitmap, 0, 0, paint);
        paint.setXfermode(null);

        return resultBitmap;
    }

    /**
     * Pads topView with the top inset and bottomView with the bottom inset of the system bars and
     * display cutout combined, keeping the other padding sides. A null view falls back to the
     * activity's root content view. Returning CONSUMED stops the insets from reaching child views.
     */
    public static void applyWindowInsets(Activity activity, View topView, View bottomView) {
        ViewGroup parentLayout = activity.findViewById(android.R.id.content);

        if (parentLayout == null)
            return;

        View contentView = parentLayout.getChildAt(0);

        if (contentView == null)
            return;

        if (topView == null) {
            topView = contentView;
        }

        if (bottomView == null) {
            bottomView = contentView;
        }

        View finalTopView = topView;
        View finalBottomView = bottomView;

        ViewCompat.setOnApplyWindowInsetsListener(contentView, (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            finalTopView.setPadding(finalTopView.getPaddingLeft(), insets.top, finalTopView.getPaddingRight(), finalTopView.getPaddingBottom());
            finalBottomView.setPadding(finalBottomView.getPaddingLeft(), finalBottomView.getPaddingTop(), finalBottomView.getPaddingRight(), insets.bottom);

            return WindowInsetsCompat.CONSUMED;
        });
    }

    /**
     * Returns the first line of the first geocoder result, or the addressnotfound string. An empty
     * result list throws on get(0), and that exception falls back to the default as well. The
     * lookup blocks, so callers run it off the UI thread, as showLocationOnMap does.
     */
    public static String getAddressFromLocation(Context context, double latitude, double longitude) {

        String address = context.getString(R.string.addressnotfound);

        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);

            if (addresses != null) {
                Address returnAddress = addresses.get(0);
                address = returnAddress.getAddressLine(0);
            }

        } catch (Exception ignored) {

        }

        return address;
    }

    public static Bitmap flipHorizontal(Bitmap image) {
        Matrix matrix = new Matrix();
        // A scale of −1 on x mirrors the image left to right, and createBitmap shifts the result
        // back to origin 0. Null, empty images or a failure, including out-of-memory, return the
        // input unchanged.
        matrix.preScale(-1.0f, 1.0f);
        try {
            return image != null && image.getWidth() > 0 && image.getHeight() > 0 ? Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true) : image;
        } catch (OutOfMemoryError | Exception ignored) {

        }

        return image;
    }

    public static Bitmap rotateBitmap90(Bitmap image) {
        if (image == null) return null;

        try {
            Matrix matrix = new Matrix();
            // A 90-degree rotation turns the image clockwise and swaps its width and height, so
            // 400×300 becomes 300×400; any failure returns the original.
            matrix.setRotate(90);

            return image.getWidth() > 0 && image.getHeight() > 0 ? Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true) : image;
        } catch (Exception ignored) {

        }

        return image;
    }

    public static void hideKeyboard(FragmentActivity activity) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                    Activity.INPUT_METHOD_SERVICE);

            if (inputMethodManager != null) {
                // The keyboard is hidden through the focused view's window token, so nothing
                // happens when no view has focus.
                if (activity.getCurrentFocus() != null) {
                    inputMethodManager.hideSoftInputFromWindow(
                            activity.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isInternetConnected(Context context) {
        try {
            ConnectivityManager connMgr = null;
            try {
                // The application context is tried first, and the given context is used only if
                // that lookup throws. A network that is still connecting counts as connected.
                connMgr = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            if (connMgr != null) {
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo(); // Retrieves details about the currently active default data network
                if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // Only the network provider is checked, so a device with only GPS location turned on
        // reports false.
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static boolean isAppInstalled(Context context, String uri) {
        // True only when the package has a launcher activity; an installed package without one
        // counts as not installed.
        return context.getPackageManager().getLaunchIntentForPackage(uri) != null;
    }

    /**
     * Builds a toast centred on screen without showing it, so the caller must call show on the
     * result.
     */
    public static Toast makeCenteredToast(Context context, int resourceId, CharSequence message, int duration, Drawable backgroundDrawable, int iconRes, int textColor, PorterDuff.Mode mode) {
        Toast toast = Toast.makeText(context, message, duration);

        toast.setGravity(Gravity.CENTER, 0, 0);

        return toast;
    }

    public static void openAppSettings(Activity activity, int requestCode) {
        Intent localIntent = new Intent();
        localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        localIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));

        PremiumUtils.onAppResume();

        // A positive requestCode starts settings for a result, so the activity's onActivityResult
        // runs when the user returns; zero or a negative code starts settings without expecting a
        // result.
        if (requestCode > 0)
            activity.startActivityForResult(localIntent, requestCode);
        else
            activity.startActivity(localIntent);
    }

    /**
     * Parses EXIF "num/den,num/den,num/den" into decimal degrees. For example,
     * "48/1,51/1,3024/100" gives 48 + 51/60 + 30.24/3600 = 48.8584. If the degrees part fails, 999
     * is returned as a sentinel. If a later part fails, the sum of the parts parsed so far is
     * returned.
     */
    private static double parseGpsCoordinate(String dmsString) {
        double degrees = 999;
        try {
            String[] parts = dmsString.split(",", 3);

            String[] degreesParts = parts[0].split("/", 2);
            degrees = Double.valueOf(degreesParts[0]) / Double.valueOf(degreesParts[1]);

            String[] minutesParts = parts[1].split("/", 2);
            degrees += (Double.valueOf(minutesParts[0]) / Double.valueOf(minutesParts[1]) / 60);

            String[] secondsParts = parts[2].split("/", 2);
            degrees += (Double.valueOf(secondsParts[0]) / Double.valueOf(secondsParts[1]) / 3600);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return degrees;
    }

    public static Bitmap rotateBitmapByExif(Bitmap bitmap, String imagePath) throws IOException {

        //First scale image to required size not too large
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);

        androidx.exifinterface.media.ExifInterface ei = new androidx.exifinterface.media.ExifInterface(imagePath);
        int orientation = ei.getAttributeInt(androidx.exifinterface.media.ExifInterface.TAG_ORIENTATION, androidx.exifinterface.media.ExifInterface.ORIENTATION_NORMAL);

        int rotationAngle;
        // Only the three pure rotation tags are handled; mirrored, transposed and unknown
        // orientations all fall to 0 degrees.
        switch (orientation) {
            case androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_90:
                rotationAngle = 90;
                break;
            case androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_180:
                rotationAngle = 180;
                break;
            case androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_270:
                rotationAngle = 270;
                break;
            default:
                rotationAngle = 0;
                break;
        }

        Matrix actualMatrix = new Matrix();
        actualMatrix.postRotate(rotationAngle);

        return Bitmap.createBitmap(scaledBitmap, 0, 0,
                scaledBitmap.getWidth(), scaledBitmap.getHeight(), actualMatrix, true);
    }

    public static Bitmap loadOrientedBitmap(String path) {
        //LOADING BITMAP FROM FILE
        Bitmap bitmap = BitmapFactory.decodeFile(path);

        //ROTATE IF NECESSARY
        try {
            // If reading EXIF or rotating throws, the full-size, unrotated bitmap is returned, so
            // the result can differ in size from a successful call. A file that fails to decode
            // returns null.
            bitmap = rotateBitmapByExif(bitmap, path);
        } catch (Exception ignored) {
        }

        return bitmap;
    }

    public static String formatCoordinate(double latitude) {
        // The pattern has no required integer digit and rounds toward zero, so 48.8584 gives
        // "48.85", −2.2999 gives "-2.29" and 0.5 gives ".50". The decimal separator follows the
        // default locale.
        DecimalFormat decimalFormat = new DecimalFormat("##.00");
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        return decimalFormat.format(latitude);
    }

    public static void clearCache() {
        // Runs on the shared thread pool so that file deletion stays off the calling thread; calls
        // that overlap can run at the same time.
        new ClearCacheTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static class ClearCacheTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // The temp directory itself is removed along with its contents, and saveBitmap
            // recreates it on its next write.
            File cacheDir = new File(PhotoFileUtils.getTempImageDir(BaseApplication.getInstance()).getAbsolutePath());

            if (cacheDir.exists()) {
                deleteDirectory(cacheDir);
            }
            return null;
        }
    }
}
