/*
 * Closes the activity when the rate flow completes: always after in-app review, otherwise only
 * when showExitAd returns true.
 */
package com.telriro.premiumhelper

import android.app.Activity
import com.telriro.premiumhelper.ui.rate.RateHelper

class RateFlowListener(
    private val activity: Activity,
    private val helper: PremiumHelper
) : RateHelper.OnRateFlowCompleteListener {
    override fun onRateFlowComplete(
        reviewUiShown: RateHelper.RateUi,
        z: Boolean
    ) {
        // The second flag argument is ignored; only the shown UI type decides.
        if (reviewUiShown == RateHelper.RateUi.IN_APP_REVIEW) {
            activity.finish()
        } else if (helper.adManager().showExitAd(activity)) {
            activity.finish()
        }
    }
}
