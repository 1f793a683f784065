/*
 * Startup step that hands remote config initialization to the helper.
 */
package com.telriro.premiumhelper

internal class RemoteConfigTask(private val helper: PremiumHelper) {
    suspend fun run() {
        helper.initRemoteConfig()
    }
}
