package com.telriro.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for full-screen ads (ads are not rebuilt): a dialog holding a grey placeholder labelled
 * "Ad" and a Close button. The callers check premium before showing one.
 */
public final class AdPlaceholder {
    private static final int HEIGHT_DP = 300;

    private AdPlaceholder() {
    }

    /** The grey box labelled "Ad" that every ad placeholder shows. */
    public static TextView label(Context context) {
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.DKGRAY);
        label.setBackgroundColor(Color.LTGRAY);
        return label;
    }

    public static void showInterstitial(Activity activity) {
        show(activity, null);
    }

    /** Runs {@code onReward} when the placeholder is closed. */
    public static void showRewarded(Activity activity, Runnable onReward) {
        show(activity, onReward);
    }

    private static void show(Activity activity, Runnable onClose) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        TextView label = label(activity);
        label.setTextSize(32);
        label.setHeight(Math.round(HEIGHT_DP * activity.getResources().getDisplayMetrics().density));
        new AlertDialog.Builder(activity)
                .setView(label)
                .setCancelable(false)
                .setPositiveButton("Close", (dialog, which) -> {
                    if (onClose != null) {
                        onClose.run();
                    }
                })
                .show();
    }
}
