/*
 * Prepares the secret screen and initializes app state, then builds a secret screen manager from
 * the app context, config and shake detector.
 */
package com.telriro.premiumhelper

import com.telriro.premiumhelper.ui.settings.secret.PhSecretScreenManager

internal class SecretScreenInit(private val helper: PremiumHelper) {
    suspend fun run(): PhSecretScreenManager {
        helper.prepareSecretScreen()
        helper.appState().initialize()

        return PhSecretScreenManager(
            helper.appContext(),
            helper.appConfig(),
            helper.shakeDetector()
        )
    }
}
