/*
 * Gates performance-event sending on the PH_SEND_PERFORMANCE_EVENTS configuration flag.
 */
package com.telriro.premiumhelper.performance

import com.telriro.premiumhelper.PremiumHelper
import config.ConfigKeys

open class BaseTracker {

    private fun isEnabled(): Boolean {
        return PremiumHelper.getInstance().configuration.get(ConfigKeys.PH_SEND_PERFORMANCE_EVENTS)
    }

    /**
     * Reads the flag on each call; when it is false, doSendEvent is skipped, not queued.
     */
    fun sendEvent(doSendEvent: () -> Unit) {
        if (isEnabled()) {
            doSendEvent.invoke()
        }
    }
}
