/*
 * Settings entry that opens subscription management when tapped. It shows itself only to premium
 * users, and only when the configuration flag allows it.
 */
package com.telriro.premiumhelper.ui.preferences.common

import android.content.Context
import android.util.AttributeSet
import com.telriro.premiumhelper.ui.preferences.PremiumPreference
import helper.Configuration

class ManageSubscriptionsPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : PremiumPreference(context, attrs) {

    init {
        // Premium-only mode is turned off here, and visibility is set in onPremiumStatusChanged
        // instead.
        getPreferenceHelper().setPremiumOnly(false)

        setOnPreferenceClickListener { onManageSubscriptionsClick(context) }
    }

    private fun onManageSubscriptionsClick(context: Context): Boolean {
        com.telriro.premiumhelper.PremiumHelper.getInstance().getSubscriptionManager().openManageSubscriptions(context)
        // Returning true tells the preference framework that the click was handled.
        return true
    }

    // Shown only to premium users, and only when enabled in the configuration
    override fun onPremiumStatusChanged(isPremium: Boolean) {
        val prefs = com.telriro.premiumhelper.PremiumHelper.getInstance().getConfigProvider()
        val showManageSubscriptionsItem = prefs.get(Configuration.PH_SHOW_MANAGE_SUBSCRIPTIONS_SETTINGS_ITEM)

        setVisible(isPremium && showManageSubscriptionsItem)
    }
}
