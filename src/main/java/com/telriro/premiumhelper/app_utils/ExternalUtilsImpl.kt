/*
 * Implements the utility contract with Android platform calls, and most external launches log
 * failures instead of throwing. Choosers are started with a broadcast PendingIntent aimed at
 * ChooserReceiver, so the chosen target is reported back. The happy-moment variant also registers
 * a one-shot lifecycle listener that fires when the calling activity next resumes. Successful
 * launches notify PremiumHelper through onExternalActionOpened. isOnMainProcess builds on
 * getProcessName.
 */
package com.telriro.premiumhelper.app_utils

import android.app.Activity
import android.app.ActivityManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.os.Process
import android.provider.Settings
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.util.ActivityLifecycleCallbacksAdapter
import com.telriro.premiumhelper.util.ActivityLifecycleListener
import com.telriro.premiumhelper.util.ChooserReceiver
import com.telriro.premiumhelper.util.PackageUtils
import com.telriro.premiumhelper.util.PremiumHelperUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber
import java.lang.reflect.InvocationTargetException

class ExternalUtilsImpl : ExternalUtils {

    override fun setNightMode() {
        // Sets the app-wide AppCompat default, so started activities are recreated in the new
        // mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
    }

    override fun setDayMode() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }

    override fun getApplicationName(context: Context): String {
        return try {
            // A labelRes of 0 means the label is not a string resource, so the raw
            // nonLocalizedLabel is used; any exception yields an empty string.
            if (context.applicationInfo.labelRes == 0) {
                context.applicationInfo.nonLocalizedLabel.toString()
            } else {
                context.getString(context.applicationInfo.labelRes)
            }
        } catch (e: Exception) { "" }
    }

    override fun getApplicationIcon(context: Context): Int {
        return context.applicationInfo.icon
    }

    override fun getVersionName(context: Context): String {
        return PackageUtils.getAppVersionName(context)
    }

    override fun isPackageInstalled(context: Context, packageName: String): Boolean {
        // A package counts as installed when getPackageInfo returns non-null for its name.
        return PremiumHelperUtils.getPackageInfo(context, packageName) != null
    }

    override fun isPackageInstalled(context: Context, packageNames: List<String>): Boolean {
        // Stops at the first installed package found.
        return packageNames.any { isPackageInstalled(context, it) }
    }

    override fun createChooser(context: Context, intent: Intent, @StringRes title: Int) {
        // Resolves the string resource and then delegates to the String overload.
        createChooser(context, intent, context.getString(title))
    }

    override fun createChooser(context: Context, intent: Intent, title: String) {
        val senderIntent = Intent(context, ChooserReceiver::class.java)
        // From API 31 (S) a PendingIntent must state its mutability, so FLAG_MUTABLE is added for
        // the system to fill in the chosen component; FLAG_UPDATE_CURRENT reuses the single
        // request-code-0 intent and refreshes its extras.
        val flags =
            if ( VERSION.SDK_INT >= VERSION_CODES.S) PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
        val pendingIntent = PendingIntent.getBroadcast(context, 0, senderIntent, flags)
        // Passing the intentSender makes the system broadcast the user's pick to ChooserReceiver.
        context.startActivity(Intent.createChooser(intent, title, pendingIntent.intentSender))
    }

    override fun createChooserWithHappyMoment(
        appCompatActivity: AppCompatActivity,
        intent: Intent, title: String,
        happyMomentDelay: Int
    ) {

        // Uses the same chooser setup as createChooser, but started from the activity so its
        // resume can be watched below.
        val senderIntent = Intent(appCompatActivity, ChooserReceiver::class.java)
        val flags =
            if ( VERSION.SDK_INT >= VERSION_CODES.S) PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
        val pendingIntent = PendingIntent.getBroadcast(appCompatActivity, 0, senderIntent, flags)
        appCompatActivity.startActivity(Intent.createChooser(intent, title, pendingIntent.intentSender))

        // lateinit lets the callback refer to the listener that contains it, which is only
        // assigned after construction.
        lateinit var relaunchLifecycleListener: ActivityLifecycleListener
        relaunchLifecycleListener = ActivityLifecycleListener(
            appCompatActivity.javaClass,
            object : ActivityLifecycleCallbacksAdapter() {
                override fun onActivityResumed(activity: Activity) {
                    super.onActivityResumed(activity)
                    // Unregistering first makes this one-shot, so the happy moment shows on the
                    // first resume after the chooser and not on later resumes.
                    appCompatActivity.application.unregisterActivityLifecycleCallbacks(relaunchLifecycleListener)
                    PremiumHelper.getInstance()
                        .showHappyMoment(result = -1, activity = appCompatActivity, delay = happyMomentDelay)
                }

            }
        )
        appCompatActivity.application.registerActivityLifecycleCallbacks(relaunchLifecycleListener)
    }

    override fun getInstalledDate(context: Context): Long {
        // If the lookup fails, the current time is used, which makes getDaysSinceInstall return 0.
        return kotlin.runCatching {
            context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
        }.getOrElse {
            System.currentTimeMillis()
        }
    }

    override fun getDaysSinceInstall(context: Context): Int {
        // Whole days, truncated: 36 hours since install is 129600000 / 86400000 = 1.
        return ((System.currentTimeMillis() - getInstalledDate(context)) / (24 * 60 * 60 * 1000L)).toInt()
    }

    @Throws(
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    override fun getDestinationActivity(intent: Intent?): Class<out Activity?>? {
        // Returns null without logging when there is no intent or no extra.
        if (intent == null) return null

        val destination = intent.getStringExtra("dest_activity") ?: return null

        Timber.tag("PremiumHelper").d("dest_activity key identified in the intent. Value: $destination")

        return try {
            // initialize = false loads the class without running its static initializers, only to
            // test its type.
            val destinationClass = Class.forName(destination, false, javaClass.classLoader)
            if (Activity::class.java.isAssignableFrom(destinationClass)) {
                Timber.tag("PremiumHelper").d("dest_activity from intent is a valid activity. Returned to the caller.")

                // Removing the extra means a second call on the same intent returns null, so the
                // destination is consumed once.
                intent.removeExtra("dest_activity")

                @Suppress("UNCHECKED_CAST")
                destinationClass as Class<out Activity?>
            } else {
                Timber.tag("PremiumHelper")
                    .e("dest_activity Destination activity ($destination) sent in the intent is not an instance of [Activity]")
                null
            }
        } catch (e: ClassNotFoundException) {
            Timber.tag("PremiumHelper").e("dest_activity Destination activity ($destination) not found.")
            null
        }
    }

    override fun putDestActivityExtra(intent: Intent, destActivity: Class<out Activity?>): Intent {
        // Stores the fully qualified class name, the form Class.forName in getDestinationActivity
        // expects.
        return intent.putExtra("dest_activity", destActivity.name)
    }

    override fun openUrl(context: Context, url: String) {
        // onExternalActionOpened is reached only when startActivity did not throw; a missing
        // handler is logged and swallowed.
        runCatching {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            context.startActivity(intent)
            PremiumHelper.getInstance().onExternalActionOpened()
        }
            .onFailure { Timber.e(it) }
    }

    override fun openApplicationSettings(context: Context) {
        runCatching {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // The package: scheme points the settings screen at this app's own details page.
            intent.data = Uri.parse("package:" + context.packageName)
            context.startActivity(intent)
            PremiumHelper.getInstance().onExternalActionOpened()
        }
            .onFailure { Timber.e(it) }
    }

    override fun getProcessName(context: Context): String? {
        return runCatching {
            // Scans the running processes for this pid; the result is null when the list is null,
            // nothing matches, or the lookup throws.
            val pid = Process.myPid()
            (context
                .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).runningAppProcesses?.forEach {
                // runCatching and forEach are inline, so this return exits getProcessName directly
                // with the match.
                if (it.pid == pid) return it.processName
            }
            null
        }.getOrNull()
    }

    override fun openGooglePlay(activity: Activity, delay: Boolean) {
        // Lifecycle owners open the store in lifecycleScope, so a pending 500 ms delay is
        // cancelled if the activity is destroyed first; other activities open at once and ignore
        // delay.
        if (activity is LifecycleOwner) {
            activity.lifecycleScope.launch {
                if (delay) {
                    delay(500)
                }
                openGooglePlay(activity)
            }
        } else {
            openGooglePlay(activity)
        }
    }

    override fun openGooglePlay(context: Context) {
        try {
            // Tries the store app's URI first; only ActivityNotFoundException leads to the web
            // fallback, and other exceptions propagate.
            rateIntentForUrl("market://details", context.packageName).apply {
                context.startActivity(this)
                PremiumHelper.getInstance().onExternalActionOpened()
            }
        } catch (e: ActivityNotFoundException) {
            // Google Play application is not installed, will open the Google Play url in the browser:
            runCatching {
                rateIntentForUrl("https://play.google.com/store/apps/details", context.packageName).apply {
                    context.startActivity(this)
                    PremiumHelper.getInstance().onExternalActionOpened()
                }
            }.onFailure { exception ->
                Timber.tag("PremiumHelper").e(exception, "Failed to open google play")
            }
        }
    }

    override fun isOnMainProcess(context: Context): Boolean {
        return getProcessName(context).let {
            // A null or empty name counts as the main process, as does one equal to the package
            // name; "pkg:remote" for package "pkg" gives false.
            it.isNullOrEmpty() || it == context.packageName
        }
    }

    /**
     * Sub method to create an intent with flags for opening the Google Play page of an app.
     */
    private fun rateIntentForUrl(baseUrl: String, appPackageName: String): Intent {
        return Intent(
            Intent.ACTION_VIEW,
            Uri.parse(String.format("%s?id=%s", baseUrl, appPackageName))
        ).apply {
            // NEW_TASK allows starting from a non-activity context; NO_HISTORY, MULTIPLE_TASK and
            // NEW_DOCUMENT keep the store page in its own task that leaves no history entry.
            addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY
                        or Intent.FLAG_ACTIVITY_NEW_TASK
                        or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                        or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
            )
        }
    }
}
