package app.camera.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks and requests, and the rationale dialog shown after a refusal.
 */
public class PermissionHelper {

    private static AlertDialog dialog;

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * True when the system would still show its request for at least one of the permissions,
     * false once the user has refused them for good (then only the app settings can grant them).
     */
    public static boolean shouldShowPermissionRationale(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public static void showPermissionDialog(Activity activity, String title, String message,
                                            View.OnClickListener okListener, View.OnClickListener cancelListener) {
        // A text given as the title alone is shown as the message, so that it is read whole.
        boolean textOnly = TextUtils.isEmpty(message);
        dialog = PopupDialogs.show(activity, textOnly ? null : title, textOnly ? title : message,
                activity.getString(android.R.string.ok), okListener,
                activity.getString(android.R.string.cancel), cancelListener);
    }

    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
