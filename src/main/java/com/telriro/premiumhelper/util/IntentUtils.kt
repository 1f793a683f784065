/*
 * Hands the intent and destination class to the PremiumHelper singleton's intent helper and
 * returns its result.
 */
package com.telriro.premiumhelper.util

import android.content.Intent
import com.telriro.premiumhelper.PremiumHelper

internal fun Intent.putDestActivityExtra(destActivity: Class<*>): Intent {
    return PremiumHelper.getInstance().intentHelper.putDestActivityExtra(this, destActivity)
}
