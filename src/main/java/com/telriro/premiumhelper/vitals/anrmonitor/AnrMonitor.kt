package com.telriro.premiumhelper.vitals.anrmonitor

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.telriro.premiumhelper.vitals.VitalsMonitor
import com.telriro.premiumhelper.vitals.watchdog.ANRWatchDog
import timber.log.Timber

/**
 * ANR Monitor implementation using ANRWatchDog.
 */
internal class AnrMonitor(private val watchDog: ANRWatchDog) : VitalsMonitor {
    companion object {
        const val DEFAULT_ANR_TIMEOUT = 3300
    }

    init {
        watchDog.setIgnoreDebugger(true)
    }

    override fun start() {
        // Set ANR listener to handle ANRs detected in background
        watchDog.setANRListener { error ->
            // We need to ensure process termination always happens
            try {
                Timber.e("ANR detected in background, exiting process.")

                FirebaseCrashlytics.getInstance().recordException(error)
                FirebaseCrashlytics.getInstance().sendUnsentReports()
                // The short pause gives sendUnsentReports time to upload. halt skips shutdown
                // hooks and finalizers, so nothing else runs after it.
                Thread.sleep(350)
                // Always kill the process - halt() is the most reliable method
                Runtime.getRuntime().halt(0)
            } catch (ex: Exception) {
                Timber.e(ex, "Failed to handle ANR")
                // Even if handling fails, we must kill the process
                Runtime.getRuntime().halt(0)
            }
        }

        // Pass the current default uncaught exception handler on to the watchdog
        watchDog.setUncaughtExceptionHandler(Thread.getDefaultUncaughtExceptionHandler())

        // Start watchdog
        Timber.d("Starting ANRWatchDog with exception handler: ${watchDog.uncaughtExceptionHandler?.javaClass?.simpleName}")
        // The default handler is read when start runs. A handler installed later is not passed to
        // the watchdog.
        watchDog.start()
    }

    override fun stop() {
        watchDog.setANRListener(null)
        watchDog.interrupt()
    }
}
