/*
 * On each detected shake, shows a test ad, but only when the ad manager's provider is AppLovin.
 */
package com.telriro.premiumhelper

import com.telriro.premiumhelper.configuration.Configuration
import com.telriro.premiumhelper.util.ShakeDetector

class ShakeListener(private val helper: PremiumHelper) : ShakeDetector.ShakeDetectorListener {
    override fun onShakeDetected() {
        if (helper.adManager().adsProvider() == Configuration.AdsProvider.APPLOVIN) {
            helper.adManager().showTestAd()
        }
    }
}
