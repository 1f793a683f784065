/*
 * Detects nothing itself; given an error type and message, it starts CrashDetailsActivity in a
 * fresh task with extras that make that activity report to Firebase, waits briefly, and then halts
 * the process. If starting that activity throws, it instead starts the package's launcher
 * activity, and it halts whether or not that works.
 */
package com.telriro.premiumhelper.vitals.crashmonitor

import android.content.Context
import android.content.Intent
import com.telriro.premiumhelper.vitals.CrashDetailsActivity
import java.util.concurrent.atomic.AtomicBoolean
import timber.log.Timber

/**
 * ANR handler for detected ANRs
 * Shows CrashDetailsActivity for a detected ANR.
 */
internal class AnrHandler(private val context: Context) {
    /**
     * Never reset, so after the first call every later call on this instance is ignored, even if
     * the process somehow survives.
     */
    private val isHandlingAnr = AtomicBoolean(false)

    /**
     * Handle an ANR once: shows CrashDetailsActivity, or relaunches the app if that fails,
     * then halts the process.
     *
     * @param errorType The error type
     * @param message The error message describing the ANR
     */
    fun handleAnr(errorType: String, message: String) {
        // compareAndSet lets only the first caller through; concurrent or repeated callers return
        // at once.
        if (!isHandlingAnr.compareAndSet(false, true)) return

        try {
            val appContext = context.applicationContext
            val intent = Intent(appContext, CrashDetailsActivity::class.java).apply {
                // NEW_TASK is required when starting from an application context; CLEAR_TASK
                // removes the task's existing activities before the details screen starts.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION)
                putExtra("error_type", errorType)
                putExtra("error_message", message)
                // These keys match the ones CrashDetailsActivity reads in onCreate and
                // reportToFirebase.
                putExtra("should_report_firebase", true)
            }

            appContext.startActivity(intent)
            Timber.d("Successfully started CrashDetailsActivity for ANR")
            // The short pause gives the start request time to be dispatched before halt ends the
            // process without running shutdown hooks.
            Thread.sleep(300)
            Runtime.getRuntime().halt(0)
        } catch (e: Exception) {
            Timber.e(e, "Failed to handle ANR with CrashDetailsActivity, restarting app directly")
            try {
                val appContext = context.applicationContext
                appContext.packageManager.getLaunchIntentForPackage(appContext.packageName)?.apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    appContext.startActivity(this)
                    Timber.d("Successfully restarted app directly for ANR")
                    Thread.sleep(300)
                } ?: Timber.e("Could not get launch intent for ANR handling")
            } catch (restartError: Exception) {
                Timber.e(restartError, "Failed to restart app for ANR")
            }
            // Reached whether the relaunch succeeded, found no launch intent, or threw.
            Runtime.getRuntime().halt(0)
        }
    }
}
