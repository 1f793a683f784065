/*
 * Blocks a startup step until the ad manager finishes initializing, but only when the
 * async-initialization config flag is off; otherwise it returns at once.
 */
package com.telriro.premiumhelper

import com.telriro.premiumhelper.configuration.Configuration
import timber.log.Timber

internal class AdManagerAsyncInit(private val helper: PremiumHelper) {
    suspend fun run() {
        if (!helper.configFlags()[Configuration.AD_MANAGER_ASYNC_INITIALIZATION]) {
            Timber.tag("STARTUP_LOGS")
                .d("AdManager async init disabled. Waiting for initialization to complete")
            helper.adManager().awaitInitialization()
        }
    }
}
