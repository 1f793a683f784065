/*
 * On toto failure, records the end of toto initialization for startup tracking and sets the shared
 * boolean flag to false.
 */
package com.telriro.premiumhelper

import com.telriro.premiumhelper.performance.StartupPerformanceTracker
import com.telriro.premiumhelper.util.PHResult
import kotlin.jvm.internal.Ref

internal class TotoFailureCallback(private val flag: Ref.BooleanRef) : (PHResult.Failure) -> Unit {
    override fun invoke(it: PHResult.Failure) {
        StartupPerformanceTracker.getInstance().onTotoInitializationEnd()
        flag.element = false
    }
}
