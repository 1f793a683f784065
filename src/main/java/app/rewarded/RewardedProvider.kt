/*
 * Base for rewarded-ad providers. showRewardedAd launches a coroutine that loads an ad through the
 * subclass's loadAd and, if an ad arrives, hands it to showAd. The coroutine runs in the
 * activity's lifecycle scope when the activity is a LifecycleOwner, and in phScope otherwise.
 * Subclasses mark a load with startLoading and finishLoading, which makes loadRewarded return null
 * while that load runs. They also store an earned reward through setPendingReward, and
 * deliverCallback reports it after the close event.
 */
package app.rewarded

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.telriro.ads.AdError
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Abstract class for ad providers that implements the basic interaction with rewarded ads.
 */
internal abstract class RewardedProvider<AdType>(
    private val phScope: CoroutineScope
) {

    private var pendingReward: RewardItem? = null

    private val isLoading: Boolean
        get() = loading.get()

    private var loading = AtomicBoolean(false)

    suspend fun loadRewarded(activity: Activity, adUnitId: String, loadingCallback: ShowListener): AdType? {
        Timber.d("[RewardedManager] loadRewarded:adUnitId=$adUnitId")
        // While a load is flagged, this returns null instead of starting a second load, and
        // showRewardedAd turns that null into AdNotLoaded.
        if (isLoading) {
            Timber.d("[RewardedManager] Rewarded Ad loading in progress")
            return null
        }
        return loadAd(activity, adUnitId, loadingCallback)
    }

    protected abstract suspend fun loadAd(activity: Activity, adUnitId: String, loadingCallback: ShowListener): AdType?

    protected abstract fun showAd(activity: Activity, adType: AdType, requestCallback: RewardedCallback)

    fun showRewardedAd(activity: Activity, adUnitId: String, loadingCallback: ShowListener, requestCallback: RewardedCallback) {

        ((activity as? LifecycleOwner)?.lifecycleScope ?: phScope).launch {
            try {
                val ad = loadRewarded(activity, adUnitId, loadingCallback)

                if (ad == null) {
                    requestCallback.onError(AdError.AdNotLoaded)
                    return@launch
                }
                showAd(activity, requestCallback = requestCallback, adType = ad)
            } catch (e: Exception) {
                // Any exception from loading or showing reaches the caller as an error built by
                // AdError.fromException.
                requestCallback.onError(AdError.fromException(e))
            }
        }
    }

    protected fun deliverCallback(requestCallback: RewardedCallback) {

        // onClosed is always sent first. A stored reward then follows once and is cleared, so a
        // later close does not repeat it.
        requestCallback.onClosed()
        pendingReward?.let {
            requestCallback.onRewardGranted(it)
            pendingReward = null
        }
    }

    protected fun finishLoading(ad: AdType?) {
        loading.set(false)
    }

    protected fun startLoading() {
        loading.set(true)
    }

    protected fun setPendingReward(reward: RewardItem) {
        pendingReward = reward
    }
}
