package com.telriro.premiumhelper.vitals.anrmonitor

/**
 * Throwable with the given title and stack trace.
 */
internal class AnrMonitorException(
    title: String,
    stacktrace: Array<StackTraceElement>
) : Throwable(title) {
    init {
        // Replaces the trace captured at construction, so reports show the given frames instead of
        // where this object was created.
        stackTrace = stacktrace
    }
}
