/*
 * Registers a ShakeListener on the shake detector only in debug mode with shake ads enabled.
 */
package com.telriro.premiumhelper

internal class ShakeListenerSetup(private val helper: PremiumHelper) {
    suspend fun run() {
        if (helper.isDebugMode() && helper.adManager().isShakeAdEnabled()) {
            helper.shakeDetector().addShakeListener(ShakeListener(helper))
        }
    }
}
