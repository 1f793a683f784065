/*
 * Base for the app's screens. A subclass supplies a layout id; onCreate sets that layout and binds
 * the views with ButterKnife, and onDestroy unbinds them. onStart and onStop add and remove the
 * class name in a static list shared by all screens. It also provides toast helpers that keep one
 * toast showing, window and status-bar helpers, an error dialog, and native string methods from
 * native-lib, which is loaded when the class is first used.
 */
package com.lorsaria.gpsphotolocation.activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Stays null when getLayoutResId returns null, which is why onDestroy checks it.
     */
    Unbinder unbinder;
    /**
     * Shared by every instance; it holds one entry per started screen. For example, if two started
     * instances of one class are both registered, stopping one removes a single matching name and
     * leaves one entry.
     */
    public static ArrayList<String> activeActivities = new ArrayList<>();
    /**
     * The last toast shown, cancelled before a new one is made so toasts never queue.
     */
    private Toast toast;
    /**
     * Set before the app opens another app, so coming back shows no app-open ad.
     */
    public static boolean skipAppOpenAd;

    static {
        // Runs when the class is first initialised; if the library cannot be loaded, the class
        // fails to initialise with UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    private void unregisterActivity() {
        activeActivities.remove(getClass().getName());
    }

    private void registerActivity() {
        activeActivities.add(getClass().getName());
    }

    /**
     * Returning null skips setContentView and view binding in onCreate.
     */
    protected abstract Integer getLayoutResId();

    /**
     * Joins the six native strings in this fixed order, so changing the order changes the result.
     */
    public String getGreeting() {
        return india() + welcome() + wold() + howareyou() + hello() + austelia();
    }

    public int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's status bar dimension by name; getIdentifier returns 0 when it is
        // absent, and the method then returns 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Sets or clears the given flag bits on the window. For example, with flags 0b0101, bits
     * 0b0100 and on set to false, the result is 0b0001.
     */
    public void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * When makeTextToShow is false, nothing happens at all, and a toast that is already showing is
     * not cancelled.
     */
    public void showToast(String message, boolean makeTextToShow, int duration) {
        if (!makeTextToShow)
            return;
        cancelToast();
        toast = Toast.makeText(this, message, duration);
        toast.show();
    }

    public void showToastWithGravity(String message, boolean makeTextToShow, int duration, int gravity) {
        if (!makeTextToShow)
            return;
        cancelToast();
        toast = Toast.makeText(this, message, duration);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    /**
     * Passes false to showToast, so no toast is ever shown.
     */
    public void showNoToast(String message) {
        showToast(message, false, Toast.LENGTH_SHORT);
    }

    public void showToastIf(String message, boolean makeTextToShow) {
        showToast(message, makeTextToShow, Toast.LENGTH_SHORT);
    }

    public void showToastCentered(String message) {
        showToastWithGravity(message, true, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    /**
     * A native method that is implemented by the 'native-lib' native library,
     * which is packaged with this application.
     */
    public native String india();

    public native String welcome();

    public native String wold();

    public native String howareyou();

    public native String hello();

    public native String austelia();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutResId is called twice, so it must return the same value both times.
        if (getLayoutResId() == null)
            return;
        setContentView(getLayoutResId());
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // No unbind happens when onCreate skipped binding for a null layout id.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so the list tracks started screens, not
        // created ones.
        registerActivity();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterActivity();
    }

    public void setWindowFullScreen(View toolbar) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // These are the flags that stay in effect: the layout is stable and extends behind the
        // status bar, and the status bar draws dark icons on its now transparent color.
        getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View
                        .SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Top padding equal to the status bar height keeps the toolbar's content below the bar;
        // left, right and bottom padding are reset to 0.
        toolbar.setPadding(0, getStatusBarHeight(this), 0, 0);
    }

    /**
     * Called after billing changed the premium state. PremiumUtils.isPremium() reads that state
     * from AppPref each time, so screens and ad slots follow it when they next show; nothing is
     * cached here.
     */
    protected void refreshPremiumState() {
    }

    /**
     * Called once a purchase is acknowledged. The ad slots hide themselves for premium users.
     */
    protected void applyAdFreeState() {
    }

    /**
     * A message with an OK button; closeScreen finishes this screen when it is dismissed.
     */
    public void showErrorDialog(String message, boolean closeScreen) {
        // The OK button has no listener of its own and only dismisses the dialog; the dismiss
        // listener also runs for a back press or an outside tap, so closeScreen applies to every
        // way of closing.
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(d -> {
                    if (closeScreen) finish();
                })
                .show();
    }

    /**
     * The toast reference is kept after cancelling and is replaced on the next show.
     */
    protected void cancelToast() {
        if (this.toast != null) {
            toast.cancel();
        }
    }
}
