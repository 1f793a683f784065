/*
 * Runs as a WorkManager Worker and posts one reminder notification through PhotoUtils, using the
 * reminder title and message strings and an intent that PhotoUtils builds for the app.
 */
package com.lorsaria.gpsphotolocation.notification.workmanager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.lorsaria.gpsphotolocation.R;

import app.camera.util.PhotoUtils;

/**
 * The daily reminder: posts a notification that opens the app.
 */
public class NotificationWorkStart extends Worker {

    public NotificationWorkStart(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        PhotoUtils.showNotification(context, "daily_reminder", 1,
                context.getString(R.string.reminder_title), context.getString(R.string.reminder_message),
                PhotoUtils.createNotificationIntent(context));
        // Success is returned once showNotification returns, so WorkManager does not run this work
        // again.
        return Result.success();
    }
}
