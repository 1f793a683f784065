/*
 * Shows the happy-moment dialog after a delay, then clears the app state's showing flag.
 */
package com.telriro.premiumhelper

import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.delay

internal class HappyMomentTask(
    private val delayMillis: Int,
    private val helper: PremiumHelper,
    private val activity: AppCompatActivity,
    private val style: Int,
    private val onShown: (() -> Unit)?,
) {
    suspend fun run() {
        delay(delayMillis.toLong())
        helper.happyMomentDialog().show(activity, style, onShown)
        // The flag stays set for a further 1000 ms after show() returns, and only then is cleared.
        delay(1000)
        helper.appState().setHappyMomentShowing(false)
    }
}
