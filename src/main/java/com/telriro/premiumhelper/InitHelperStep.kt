/*
 * Initializes the ad manager, then signals that helper initialization is complete.
 */
package com.telriro.premiumhelper

internal class InitHelperStep(private val helper: PremiumHelper) {
    suspend fun run() {
        helper.initAdManager()
        helper.onInitializationComplete()
    }
}
