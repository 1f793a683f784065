/*
 * Drives the app under Robolectric the way a device launcher does. launch asks the package manager
 * for the launcher activity, and start builds each activity through its whole setup and then
 * drains the main looper. The start test then prints the visible view tree and renders the front
 * window into a PNG. launch and start are static so that other tests, such as AlbumsTest, can
 * reuse them to reach the home screen.
 */
package com.lorsaria.gpsphotolocation;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: plays the host's part. It starts the launcher activity by its
 * MAIN/LAUNCHER intent, follows the activities it starts, prints the screen's visible views and
 * writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Starts the app from its launcher and returns the activity that ends up in front.
     */
    public static Activity launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Only the first match is used; if the manifest declares no launcher activity, get(0)
        // throws.
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        intent.setClassName(launchers.get(0).activityInfo.packageName, launchers.get(0).activityInfo.name);
        Activity activity = start(intent);
        Intent next;
        // The queue of the activity in front is drained in turn, and each activity it starts
        // becomes the new front, so the loop ends with the last activity that started nothing
        // more.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            // Intents without a component, such as implicit ones for other apps, are printed and
            // skipped instead of being built.
            if (next.getComponent() == null) {
                System.out.println("Not an activity of the app: " + next);
                continue;
            }
            activity = start(next);
        }
        return activity;
    }

    /**
     * Starts the activity the intent names, as the host does, and lets the main looper run.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws Exception {
        // The class is looked up from the intent's component name, so an intent with no component
        // fails here with a NullPointerException.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idling runs the work that the activity posted during setup, so callers see its state
        // after those posts.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        System.out.println("In front: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        print(root, "");
        // Each size is at least one pixel because createBitmap rejects a width or height of zero,
        // which a window that was never laid out would have.
        Bitmap screen = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The path is relative to the working directory, and the target folder must already exist
        // or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/screen.png");
    }

    private static void print(View view, String indent) {
        // A view that is invisible or gone is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Ids that are unset or not positive are printed without a name, so getResourceEntryName
        // is only asked about positive ids.
        String id = view.getId() != View.NO_ID && view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // For example, a TextView with id tvTitle showing Home, two levels deep, prints as four
        // spaces, then TextView #tvTitle "Home".
        System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
