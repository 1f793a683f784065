/*
 * Routes uncaught exceptions and ANR reports to Crashlytics, analytics and a crash details screen,
 * then ends the process. uncaughtException sends AnrMonitorException to handleAnr and every other
 * throwable to handleCrash, and both branch on whether the process is in the foreground. A
 * foreground crash launches CrashDetailsActivity through showCrashActivity, which a companion flag
 * limits to one launch. Construction stores the application context in the companion and loads the
 * native library on a background coroutine; only after that load succeeds does a main-thread loop
 * start calling the native heartbeat once a second. handleNativeCrash reuses the stored context
 * and the same activity path, and stop ends the heartbeat and clears the context.
 */
package com.telriro.premiumhelper.vitals.crashmonitor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.vitals.CrashDetailsActivity
import com.telriro.premiumhelper.vitals.anrmonitor.AnrMonitorException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import kotlin.system.exitProcess

internal class CrashHandler(
    private val context: Context,
    private val firebaseCrashlytics: FirebaseCrashlytics
) : Thread.UncaughtExceptionHandler {
    /**
     * Used only for ANRs raised while the app is in the foreground.
     */
    private val anrHandler = AnrHandler(context)

    /**
     * State here is process-wide, so every CrashHandler instance shares the same stored context
     * and the same one-launch flag.
     */
    companion object {
        @Volatile
        private var isNativeLibraryLoaded = false

        @Volatile
        private var isShowingCrashActivity = false

        @Volatile
        private var applicationContext: Context? = null

        // RESUMED on the process lifecycle means an activity is resumed; a crash while the app
        // only runs services or has no visible activity counts as background.
        private fun isAppInForeground(): Boolean {
            return ProcessLifecycleOwner.get().lifecycle
                .currentState.isAtLeast(Lifecycle.State.RESUMED)
        }

        @Synchronized
        private fun isNativeLibraryLoaded(): Boolean = isNativeLibraryLoaded

        @Synchronized
        private fun setApplicationContext(context: Context?) {
            applicationContext = context
        }

        @JvmStatic
        external fun initializeNativeCrashHandling()

        // Whatever happens, the finally block starts a thread that ends the process two seconds
        // later, which gives the posted activity launch time to run. With no stored context,
        // before construction or after stop, or when in the background, only the log line is
        // written.
        @JvmStatic
        fun handleNativeCrash(crashReport: String) {
            try {
                Timber.e("Native crash detected:\n$crashReport")
                val context = applicationContext
                if (context != null && isAppInForeground()) {
                    // Posting moves the launch onto the main thread, since this method can run on
                    // whichever thread calls it.
                    Handler(Looper.getMainLooper()).post {
                        showCrashActivity(
                            context,
                            "native_crash",
                            crashReport,
                            Exception(crashReport),
                            shouldReportFirebase = true
                        )
                    }
                }
            } catch (e: Exception) {
                Timber.e(e, "Error handling native crash")
            } finally {
                //exit after delay
                Thread {
                    Thread.sleep(2000)
                    exitProcess(0)
                }.start()
            }
        }

        @Synchronized
        private fun showCrashActivity(
            context: Context,
            errorType: String,
            errorMessage: String,
            throwable: Throwable,
            shouldReportFirebase: Boolean = false,
        ) {
            // The flag is checked and set inside the synchronized method, so concurrent crash
            // paths start at most one CrashDetailsActivity; it is reset only when the launch
            // throws, which lets a later crash try the screen again.
            if (isShowingCrashActivity) return
            isShowingCrashActivity = true

            try {
                val crashIntent = Intent(context, CrashDetailsActivity::class.java).apply {
                    putExtra("should_report_firebase", shouldReportFirebase)
                    // NEW_TASK is required to start an activity from a non-activity context such
                    // as the application context, and CLEAR_TASK removes the task's existing
                    // activities so the crash screen stands alone.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    putExtra("error_type", errorType)
                    putExtra("error_message", errorMessage)
                    putExtra("stack_trace", throwable.stackTraceToString())
                }
                context.startActivity(crashIntent)
                Timber.d("Successfully started CrashDetailsActivity")
            } catch (e: Exception) {
                Timber.e(e, "Failed to start CrashDetailsActivity, falling back to direct restart")
                // Reset flag if activity launch failed
                isShowingCrashActivity = false
                // Try to restart the app directly if activity launch failed
                try {
                    // getLaunchIntentForPackage returns null when the package has no launcher
                    // activity; in that case, or if the restart itself throws, the process exits
                    // instead.
                    val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
                    if (launchIntent != null) {
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        context.startActivity(launchIntent)
                        Timber.d("Successfully restarted app directly")
                    } else {
                        Timber.e("Could not get launch intent, killing process")
                        exitProcess(0)
                    }
                } catch (de: Exception) {
                    Timber.e(de, "Failed to restart app, killing process")
                    exitProcess(0)
                }
            }
        }
    }

    /**
     * Bound to the main looper, so the heartbeat always runs on the main thread.
     */
    internal val mainHandler = Handler(Looper.getMainLooper())

    private val heartbeatRunnable = object : Runnable {
        override fun run() {
            try {
                // Each run calls the native heartbeat and then reposts itself, giving one beat per
                // 1000 ms; if the native call throws, the repost is skipped and the beats stop.
                updateMainThreadHeartbeat()
                mainHandler.postDelayed(this, 1000) // Update every second
            } catch (e: Exception) {
                Timber.e(e, "Failed to update heartbeat")
            }
        }
    }

    /**
     * SupervisorJob keeps a failure in one launched coroutine from cancelling the other.
     */
    private val applicationScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Declared above init because init's coroutine joins this job, and property initializers and
     * init blocks run in source order.
     */
    private val nativeLibraryLoadJob =  applicationScope.launch{
        loadNativeLibrary()
    }

    init {
        try {
            // Store the application context
            setApplicationContext(context.applicationContext)

            // Waiting for the load keeps the heartbeat from calling the external function before
            // its library is present.
            applicationScope.launch{
                nativeLibraryLoadJob.join()
                if (!isNativeLibraryLoaded()) {
                    Timber.w("Native library not loaded, ANR detection disabled")
                    return@launch
                }
                withContext(Dispatchers.Main) {
                    // Start the heartbeat to detect main thread ANR
                    mainHandler.post(heartbeatRunnable)
                    Timber.d("Started native ANR detection")
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "Failed to initialize native crash handling")
        }
    }
    /**
     * AnrMonitorException gives the event name Ph_anr_catch; any other throwable gives
     * Ph_crash_catch.
     */
    private val Throwable.analyticsReportType: String
        get() = if (this is AnrMonitorException) {
            "Ph_anr_catch"
        } else {
            "Ph_crash_catch"
        }

    /**
     * Clearing the context makes handleNativeCrash skip the crash screen, while handleCrash falls
     * back to the constructor's context.
     */
    @Synchronized
    fun stop() {
        mainHandler.removeCallbacks(heartbeatRunnable)
        // Clear the stored application context
        setApplicationContext(null)
    }

    /**
     * In the foreground the ANR goes to anrHandler with a default message when the exception has
     * none, and this method returns without ending the process.
     */
    private fun handleAnr(exception: AnrMonitorException) {
        if (isAppInForeground()) {
            anrHandler.handleAnr(
                "anr",
                exception.message ?: "PhANR: Application Not Responding"
            )
        } else {
            firebaseCrashlytics.apply {
                setCustomKey("error_type", "background_anr")
                log("Background ANR: ${exception.message}")
                recordException(exception)
                sendUnsentReports()
            }
            // halt ends the process at once without running shutdown hooks, so the asynchronous
            // record and upload get two seconds first.
            Thread.sleep(2000)
            Runtime.getRuntime().halt(0)
        }
    }

    private fun handleCrash(throwable: Throwable) {
        // Reports are written before the screen launch so they exist even if the launch fails; the
        // process then ends whatever the foreground state.
        logFatalCrash(throwable)
        logAnalyticsEvent(throwable)

        if (isAppInForeground()) {
            // Prefers the stored application context and falls back to one taken from the
            // constructor argument, which covers a context already cleared by stop.
            val context = applicationContext ?: this.context.applicationContext
            showCrashActivity(
                context = context!!,
                errorType = "crash",
                errorMessage = throwable.message ?: "Unknown crash",
                throwable = throwable
            )
        } else {
            Timber.e("App crashed in background")
        }
        exitProcess(0)
    }

    /**
     * Only Exception is caught. If handling fails, that failure is recorded and the process ends,
     * as it does after a handled crash.
     */
    override fun uncaughtException(t: Thread, error: Throwable) {
        try {
            Timber.e(
                "Crash on thread: ${t.name} (${t.id}) - Exception: ${error::class.simpleName}"
            )
            Timber.e("Thread state: ${t.state}, isDaemon: ${t.isDaemon}")
            Timber.e("Exception message: ${error.message}")

            when (error) {
                is AnrMonitorException -> {
                    Timber.d("Handling ANR exception from thread: ${t.name}")
                    handleAnr(error)
                }
                else -> {
                    Timber.d("Handling crash exception from thread: ${t.name}")
                    handleCrash(error)
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "Error handling crash")
            firebaseCrashlytics.recordException(e)
            exitProcess(0)
        }
    }

    /**
     * Implemented in the premiumhelper-native-crash library; calling it before that library is
     * loaded throws UnsatisfiedLinkError.
     */
    internal external fun updateMainThreadHeartbeat()

    private fun loadNativeLibrary() {
        try {
            // Catches Throwable because a missing or incompatible library raises
            // UnsatisfiedLinkError, an Error that a catch of Exception would let through.
            System.loadLibrary("premiumhelper-native-crash")
            isNativeLibraryLoaded = true
            Timber.d("Native crash library loaded")
        } catch (e: Throwable) {
            Timber.e(e, "Failed to load native crash library")
            isNativeLibraryLoaded = false
        }
    }

    private fun logAnalyticsEvent(throwable: Throwable) {
        PremiumHelper.getInstance().run {
            analytics.logEvent(
                name = throwable.analyticsReportType,
                bundle = Bundle().apply {
                    putString("error_type", throwable::class.simpleName)
                    putString("error_message", throwable.message ?: "Unknown crash")
                    // The default handler runs on the thread that threw, so this records the
                    // crashing thread's name.
                    putString("crash_thread", Thread.currentThread().name)

                }
            )
        }
    }

    private fun logFatalCrash(throwable: Throwable) {
        firebaseCrashlytics.apply {
            // Custom keys are set before recordException so they go with this report;
            // sendUnsentReports then asks Crashlytics to upload pending reports without waiting
            // for the next launch.
            setCustomKey("Fatal Crash", "Programmatic Crash Triggered")
            setCustomKey("crash_thread", Thread.currentThread().name)
            log("PhCrash: ${throwable.message ?: "Unknown crash"}")
            recordException(throwable)
            sendUnsentReports()
        }
    }
}
