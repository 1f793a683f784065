/*
 * Declares one contract for app- and device-level helpers: theme switching, reading the app's
 * label, icon, version and install date, checking installed packages, and launching choosers,
 * URLs, settings and the Play store. It also covers detecting the main process and carrying a
 * destination activity class name through an Intent extra.
 */
package com.telriro.premiumhelper.app_utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import java.lang.reflect.InvocationTargetException

/**
 * This class acts as a utility class where all the external functions (the functions relates to the device)
 * can be grouped and accessed easily.
 */
interface ExternalUtils {
    fun setNightMode()
    fun setDayMode()
    fun getApplicationName(context: Context): String
    fun getApplicationIcon(context: Context): Int
    fun getVersionName(context: Context): String
    fun isPackageInstalled(context: Context, packageName: String): Boolean
    /**
     * True when at least one listed package is installed; an empty list gives false.
     */
    fun isPackageInstalled(context: Context, packageNames: List<String>): Boolean
    fun createChooser(context: Context, intent: Intent, @StringRes title: Int)
    fun createChooser(context: Context, intent: Intent, title: String)
    /**
     * The happy-moment delay defaults to 0 and is passed on unchanged to the happy moment shown
     * when the calling activity resumes.
     */
    fun createChooserWithHappyMoment(
        appCompatActivity: AppCompatActivity,
        intent: Intent, title: String, happyMomentDelay: Int = 0
    )

    fun openUrl(context: Context, url: String)
    fun openApplicationSettings(context: Context)
    fun openGooglePlay(activity: Activity, delay: Boolean)
    fun openGooglePlay(context: Context)
    fun isOnMainProcess(context: Context): Boolean

    fun getInstalledDate(context: Context): Long
    fun getDaysSinceInstall(context: Context): Int

    @Throws(
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    /**
     * Works as a pair with putDestActivityExtra: that method writes a class name under
     * "dest_activity", and this one reads it back, giving null when the intent, the extra or a
     * matching Activity class is missing.
     */
    fun getDestinationActivity(intent: Intent?): Class<out Activity?>?
    fun putDestActivityExtra(intent: Intent, destActivity: Class<out Activity?>): Intent

    fun getProcessName(context: Context): String?
}
