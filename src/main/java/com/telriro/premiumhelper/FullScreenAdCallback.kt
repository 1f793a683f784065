package com.telriro.premiumhelper

import com.telriro.ads.k_2
import com.telriro.ads.t_2

class FullScreenAdCallback(private val onDone: (() -> Unit)?) : t_2() {
    /**
     * Both failure and dismissal run onDone, so the caller resumes either way.
     */
    override fun onAdFailedToShowFullScreenContent(error: k_2) {
        onDone?.invoke()
    }

    override fun onAdDismissedFullScreenContent() {
        onDone?.invoke()
    }
}
