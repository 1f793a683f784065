/*
 * Runs the optional done action when a full-screen ad is dismissed or fails to show, so the caller
 * continues either way.
 */
package com.telriro.premiumhelper

import com.telriro.ads.FullScreenContentError
import com.telriro.ads.FullScreenContentCallback

class FullScreenAdCallback(private val onDone: (() -> Unit)?) : FullScreenContentCallback() {
    override fun onAdFailedToShowFullScreenContent(error: FullScreenContentError) {
        onDone?.invoke()
    }

    override fun onAdDismissedFullScreenContent() {
        onDone?.invoke()
    }
}
