/*
 * Picks the rewarded-ad provider from the configured ads-provider value. The value is upper-cased
 * and matched against AdsProvider, and an unknown name is logged and replaced by the key's
 * default. The resulting enum value selects the AdMob or AppLovin provider, each built with the
 * shared coroutine scope.
 */
package app.rewarded

import admob.AdMobRewardedProvider
import applovin.AppLovinRewardedProvider
import com.telriro.premiumhelper.Analytics
import com.telriro.premiumhelper.configuration.Configuration
import com.telriro.premiumhelper.configuration.Configuration.AdsProvider
import config.ConfigKeys
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

internal class RewardedProviderFactory(
    private val phScope: CoroutineScope,
    private val analytics: Analytics
) {

    fun createProvider(configuration: Configuration): RewardedProvider<*> {
        val key = ConfigKeys.PH_ADS_PROVIDER
        val adsProviderStr = configuration.getValue(configuration, key.key, key.default) as String

        val adsProvider = try {
            // Matching is case-insensitive, so "admob" and "AdMob" both resolve to ADMOB.
            AdsProvider.valueOf(adsProviderStr.uppercase())
        } catch (error: IllegalArgumentException) {
            Timber.e("Invalid remote value for for '${key.key}': $adsProviderStr. Returning key's default value.")
            // This fallback parse is not inside the try, so the key's default must be a valid
            // AdsProvider name.
            AdsProvider.valueOf((key.default as String).uppercase())
        }

        return when (adsProvider) {
            AdsProvider.ADMOB -> AdMobRewardedProvider(phScope, configuration, analytics)
            // The AppLovin provider receives only the scope, while configuration and analytics go
            // only to the AdMob provider.
            AdsProvider.APPLOVIN -> AppLovinRewardedProvider(phScope)
        }
    }
}
