/*
 * Builds and shows AlertDialogs through one shared method, show, which the public dialogs here and
 * PermissionHelper use. The builder gets null button listeners. Once the dialog is shown, bind
 * puts a click handler on each button that dismisses the dialog and then calls the given listener,
 * if there is one, with the button view. Each public method only picks the strings and the
 * listeners to pass.
 */
package app.camera.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.lorsaria.gpsphotolocation.R;

/**
 * The app's confirmation dialogs. Each button hands its own view to the listener given for it.
 */
public class PopupDialogs {

    /**
     * An empty or null title or message is left out; the positive button is always added, and the
     * negative one only when its label is non-null.
     */
    static AlertDialog show(Activity activity, String title, String message,
                            String positive, View.OnClickListener positiveListener,
                            String negative, View.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (!TextUtils.isEmpty(title)) builder.setTitle(title);
        if (!TextUtils.isEmpty(message)) builder.setMessage(message);
        builder.setPositiveButton(positive, null);
        if (negative != null) builder.setNegativeButton(negative, null);
        // AlertDialog creates its buttons when shown, so binding must come after this call; before
        // it, getButton returns null and no listener would be set.
        AlertDialog dialog = builder.show();
        bind(dialog, DialogInterface.BUTTON_POSITIVE, positiveListener);
        bind(dialog, DialogInterface.BUTTON_NEGATIVE, negativeListener);
        return dialog;
    }

    private static void bind(AlertDialog dialog, int which, View.OnClickListener listener) {
        View button = dialog.getButton(which);
        // A dialog built without a negative label has no such button, so there is nothing to bind.
        if (button == null) return;
        button.setOnClickListener(v -> {
            // Dismissing first means the listener runs with this dialog already closed; with a
            // null listener the button still closes it.
            dialog.dismiss();
            if (listener != null) listener.onClick(v);
        });
    }

    /**
     * Asks to turn location on; the location settings come back to the activity under requestCode.
     */
    public static void showLocationTestDialog(Activity activity, int requestCode) {
        // Settings opens the location settings for a result under requestCode; Cancel only closes
        // the dialog.
        show(activity, activity.getString(R.string.location_off_title), activity.getString(R.string.location_off_message),
                activity.getString(R.string.settings),
                v -> activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode),
                activity.getString(android.R.string.cancel), null);
    }

    public static void showNoInternetDialog(Activity activity) {
        // One OK button, which only closes the dialog.
        show(activity, activity.getString(R.string.no_internet_title), activity.getString(R.string.no_internet_message),
                activity.getString(android.R.string.ok), null, null, null);
    }

    public static void showRewardAdsDialog(Activity activity, View.OnClickListener premiumListener, View.OnClickListener watchAdListener) {
        show(activity, activity.getString(R.string.save_collage_title), activity.getString(R.string.save_collage_message),
                activity.getString(R.string.go_premium), premiumListener,
                activity.getString(R.string.watch_ad), watchAdListener);
    }

    public static void showKeepDiscardDialog(Activity activity, View.OnClickListener discardListener) {
        // A title with no message; Discard runs the listener, Keep only closes the dialog.
        show(activity, activity.getString(R.string.discard_changes_title), null,
                activity.getString(R.string.discard), discardListener,
                activity.getString(R.string.keep), null);
    }

    public static void showDiscardDialog(Activity activity, View.OnClickListener discardListener) {
        show(activity, activity.getString(R.string.discard_photo_title), null,
                activity.getString(R.string.discard), discardListener,
                activity.getString(android.R.string.cancel), null);
    }

    public static void showDeleteConfirmDialog(Activity activity, View.OnClickListener deleteListener) {
        show(activity, activity.getString(R.string.delete_title), activity.getString(R.string.delete_message),
                activity.getString(R.string.delete), deleteListener,
                activity.getString(android.R.string.cancel), null);
    }

    public static void showBackDialog(Activity activity, View.OnClickListener backListener, View.OnClickListener homeListener) {
        // Both buttons run a listener, each after the dialog has closed.
        show(activity, activity.getString(R.string.leave_title), null,
                activity.getString(R.string.back), backListener,
                activity.getString(R.string.home), homeListener);
    }
}
