/*
 * Stores itself in a static field for getInstance, then plants a Timber debug tree, records the
 * screen size through PhotoUtils and registers a RelaunchCoordinator. WorkManager gets a
 * configuration with only default settings.
 */
package com.lorsaria.gpsphotolocation.application;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.telriro.premiumhelper.ui.relaunch.RelaunchCoordinator;

import app.camera.util.PhotoUtils;
import timber.log.Timber;

/**
 * The app's process-wide state. WorkManager is initialised on demand with this configuration.
 */
public class BaseApplication extends Application implements Configuration.Provider {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
        Timber.plant(new Timber.DebugTree());
        PhotoUtils.storeScreenSize(this);
        new RelaunchCoordinator(this).register();
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
