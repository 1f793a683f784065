/*
 * Holds a Handler bound to the main thread's Looper together with the resource provider, data
 * source and settings passed to the constructor; the shown code only stores them.
 */
package app.core;

import settings.AppSettings;

import android.os.Handler;
import android.os.Looper;

import data.DataSource;

import resources.ResourceProvider;

public final class MainDispatcher {
    /**
     * Bound to the main Looper, so work posted here runs on the UI thread whatever thread built
     * the dispatcher.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ResourceProvider provider;
    private final DataSource dataSource;
    private final AppSettings store;

    public MainDispatcher(ResourceProvider provider, DataSource dataSource, AppSettings store) {
        this.provider = provider;
        this.dataSource = dataSource;
        this.store = store;
    }
}
