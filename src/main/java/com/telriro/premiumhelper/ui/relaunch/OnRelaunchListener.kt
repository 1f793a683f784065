package com.telriro.premiumhelper.ui.relaunch

/**
 * Implemented by the main activity, which is told once per launch that start-up is over.
 */
interface OnRelaunchListener {
    fun onRelaunchComplete(result: RelaunchResult)
}
