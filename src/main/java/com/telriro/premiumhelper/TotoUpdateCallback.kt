/*
 * On toto success, records initialization end, updates the toto config manager, and stores the
 * current time under toto_get_config_timestamp.
 */
package com.telriro.premiumhelper

import com.telriro.premiumhelper.performance.StartupPerformanceTracker

internal class TotoUpdateCallback(private val helper: PremiumHelper) : (Any) -> Unit {
    override fun invoke(it: Any) {
        StartupPerformanceTracker.getInstance().onTotoInitializationEnd()
        helper.totoConfigManager().update()
        helper.preferences().putLong("toto_get_config_timestamp", System.currentTimeMillis())
    }
}
