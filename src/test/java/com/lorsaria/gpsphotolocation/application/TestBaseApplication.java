package com.lorsaria.gpsphotolocation.application;

import com.lorsaria.gpsphotolocation.datalayers.storage.AppPref;
import com.lorsaria.gpsphotolocation.host.DeviceCamera;
import com.lorsaria.gpsphotolocation.host.PlaceGeocoder;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import app.camera.util.AppState;
import butterknife.internal.DebouncingOnClickListener;

/**
 * The host's part that Android does for the app and Robolectric does not: it creates the content
 * providers of the manifest; and as each test is a new launch of the app in the same JVM, it gives
 * it what a new process has: no AppPref instance of an earlier application and no FileProvider roots
 * of its folders (FileProvider caches them), empty AppState lists, a device that knows no place and
 * has no camera yet (Robolectric does not reset custom shadows),
 * and ButterKnife's click debouncing enabled (a click of an earlier test left it waiting on its old
 * looper). Robolectric uses this class, found by its name, as the application.
 */
public class TestBaseApplication extends BaseApplication {

    @Override
    public void onCreate() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.lorsaria.gpsphotolocation.com.squareup.picasso");
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.setStaticField(AppPref.class, "instance", null);
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        AppState.items.clear();
        AppState.objects.clear();
        com.android.billingclient.api.PaidUser.reset();
        PlaceGeocoder.reset();
        DeviceCamera.reset();
        super.onCreate();
    }
}
