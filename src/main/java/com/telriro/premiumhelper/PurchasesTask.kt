/*
 * Startup step that hands purchase initialization to the helper.
 */
package com.telriro.premiumhelper

internal class PurchasesTask(private val helper: PremiumHelper) {
    suspend fun run() {
        helper.initPurchases()
    }
}
