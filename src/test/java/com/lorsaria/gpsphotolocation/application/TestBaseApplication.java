package com.lorsaria.gpsphotolocation.application;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

/**
 * The host's part that Android does for the app and Robolectric does not: it creates the content
 * providers of the manifest. Robolectric uses this class, found by its name, as the application.
 */
public class TestBaseApplication extends BaseApplication {

    @Override
    public void onCreate() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.lorsaria.gpsphotolocation.com.squareup.picasso");
        super.onCreate();
    }
}
