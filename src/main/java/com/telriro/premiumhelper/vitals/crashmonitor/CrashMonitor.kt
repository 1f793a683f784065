/*
 * Installs CrashHandler as the process's crash handler and keeps it installed on every thread.
 * start enables Crashlytics collection, saves the previous default handler, sets CrashHandler on
 * each live thread and as the default, then starts a daemon executor that repeats the per-thread
 * pass every five seconds. Threads started later are covered by the default handler until the next
 * pass sets it on them directly. stop shuts the executor down, restores the saved default and
 * stops the CrashHandler.
 */
package com.telriro.premiumhelper.vitals.crashmonitor

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.telriro.premiumhelper.vitals.VitalsMonitor
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import timber.log.Timber

internal class CrashMonitor(
    val context: Context,
) : VitalsMonitor {

    /**
     * Saved in start only so stop can put it back; CrashHandler does not pass crashes on to it.
     */
    private var mDefaultHandler: Thread.UncaughtExceptionHandler? = null
    private var crashHandler: CrashHandler? = null
    private var threadMonitor: ScheduledExecutorService? = null

    override fun start() {

        try {
            FirebaseCrashlytics.getInstance().apply {
                this.setCrashlyticsCollectionEnabled(true)
                this.setCustomKey("native_crash_handling", "enabled")
            }
            // Created before any handler is assigned, because setHandlerForAllThreads compares
            // against and assigns this field.
            crashHandler = CrashHandler(context, FirebaseCrashlytics.getInstance())
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler()
            // A thread's own handler takes precedence over the default, so setting it per thread
            // overrides handlers other code placed on individual threads.
            setHandlerForAllThreads()
            Thread.setDefaultUncaughtExceptionHandler(crashHandler)
            startThreadMonitoring()
        } catch (e: Exception) {
            Timber.e(e, "Failed to setup crash handler")
            // halt ends the process at once without running shutdown hooks, so the app does not
            // continue after a failed setup.
            Runtime.getRuntime().halt(0)
        }
    }

    private fun setHandlerForAllThreads() {
        // Climbs to the root thread group so the enumeration covers threads outside the current
        // thread's group.
        var topGroup: ThreadGroup? = Thread.currentThread().threadGroup
        while (topGroup?.parent != null) {
            topGroup = topGroup.parent
        }

        topGroup?.let { group ->
            var estimatedSize = group.activeCount() * 2
            while (true) {
                val threads = arrayOfNulls<Thread>(estimatedSize)
                val actualSize = group.enumerate(threads, true)
                if (actualSize != estimatedSize) {
                    for (i in 0 until actualSize) {
                        threads[i]?.let { thread ->
                            try {
                                // Skips threads that already use this handler, so repeated passes
                                // only touch new or reassigned threads; a refused assignment is
                                // logged and the pass goes on.
                                if (thread.uncaughtExceptionHandler != crashHandler) {
                                    thread.uncaughtExceptionHandler = crashHandler
                                    // Log when we set handler for critical threads
                                    if (thread.name.contains("ANR") || thread.name.contains("WatchDog")) {
                                        Timber.d("Set crash handler for thread: ${thread.name}")
                                    }
                                }
                            } catch (e: Exception) {
                                Timber.w(e, "Failed to set handler for thread: ${thread.name}")
                            }
                        }
                    }
                    break
                }
                estimatedSize *= 2
            }
        }
    }

    private fun startThreadMonitoring() {
        threadMonitor = Executors.newSingleThreadScheduledExecutor { r ->
            Thread(r, "CrashMonitor-ThreadWatcher").apply {
                // Daemon so the watcher thread does not keep the process alive.
                isDaemon = true
            }
        }
        
        // First pass after 1 second, then 5 seconds after each pass finishes; the catch matters
        // because an exception escaping a scheduled task cancels all later runs.
        threadMonitor?.scheduleWithFixedDelay(
            {
                try {
                    setHandlerForAllThreads()
                } catch (e: Exception) {
                    Timber.w(e, "Failed to update thread handlers")
                }
            },
            1,
            5,
            TimeUnit.SECONDS
        )
    }

    fun setHandlerForThread(thread: Thread) {
        try {
            // Does nothing before start or after stop, when crashHandler is null.
            crashHandler?.let { handler ->
                thread.uncaughtExceptionHandler = handler
                Timber.d("Manually set crash handler for thread: ${thread.name}")
            }
        } catch (e: Exception) {
            Timber.w(e, "Failed to manually set handler for thread: ${thread.name}")
        }
    }

    override fun stop() {
        // shutdown lets a running pass finish but schedules no more; threads that already received
        // crashHandler keep it as their own handler.
        threadMonitor?.shutdown()
        Thread.setDefaultUncaughtExceptionHandler(mDefaultHandler)
        crashHandler?.stop()
        mDefaultHandler = null
        crashHandler = null
        threadMonitor = null
    }
}
