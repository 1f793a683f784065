package com.telriro.premiumhelper.vitals

import com.telriro.premiumhelper.vitals.anrmonitor.AnrMonitor
import com.telriro.premiumhelper.vitals.crashmonitor.CrashMonitor

class VitalsManager(vararg monitors: VitalsMonitor) : VitalsMonitor {
    private val monitors = monitors

    override fun start() {
        // Only the first CrashMonitor is started early; any further ones start in array order with
        // the rest.
        val crashMonitor: CrashMonitor? = monitors.filterIsInstance<CrashMonitor>().firstOrNull()

        // Start the crash monitor first
        crashMonitor?.start()

        // Then start the remaining monitors
        monitors.forEach { monitor ->
            if (monitor == crashMonitor) {
                return@forEach
            }
            monitor.start()
            if (monitor is AnrMonitor && crashMonitor != null) {
                // Give ANR monitor a moment to start, then try to hook its thread
                Thread {
                    // If the watchdog thread has not started within 500 ms, the search finds
                    // nothing and is not retried.
                    Thread.sleep(500) // Wait for ANR monitor to start
                    findAndSetHandlerForAnrThread(crashMonitor)
                }.start()
            }
        }
    }

    /**
     * Looks for the ANR watchdog thread by name and lets the crash monitor
     * handle its uncaught exceptions. The thread may not be found.
     */
    private fun findAndSetHandlerForAnrThread(crashMonitor: CrashMonitor) {
        try {
            // Try to find ANR-related thread (watchdog thread)
            val anrThread = Thread.getAllStackTraces().keys.find { t ->
                t.name.contains("ANR") ||
                        t.name.contains("WatchDog")
            }
            if (anrThread != null) {
                crashMonitor.setHandlerForThread(anrThread)
            }
        } catch (e: Exception) {
            // Ignore errors
        }
    }

    override fun stop() {
        // Unlike start, stop keeps plain array order and gives the crash monitor no special place.
        monitors.forEach { monitor -> monitor.stop() }
    }
}
