/*
 * Startup step that hands testy config initialization to the helper.
 */
package com.telriro.premiumhelper

internal class TestyConfigTask(private val helper: PremiumHelper) {
    suspend fun run() {
        helper.initTestyConfig()
    }
}
