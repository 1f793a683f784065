/*
 * Logs a finished contest result's code and message, then runs the optional done action, if any.
 */
package com.telriro.premiumhelper

import com.telriro.ads.q_2
import timber.log.Timber

internal class ContestDoneCallback(private val onDone: (() -> Unit)?) : (q_2.c_2) -> Unit {
    override fun invoke(it: q_2.c_2) {
        Timber.d("On contest done. Code: ${it.code} Message: ${it.message}")
        onDone?.invoke()
    }
}
