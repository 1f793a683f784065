/*
 * Gates rewarded-ad show requests and passes them to a provider chosen from the configuration,
 * with a capping policy that supplies the ad unit id. A request is refused for premium users and
 * while an earlier request is still pending. Otherwise it is stored in pendingCallback and handed
 * to the provider inside a wrapper, so that each ad event is logged or sent to analytics before it
 * reaches the caller. A close, an error or a loading failure clears pendingCallback, which lets
 * the next request proceed. As the loading listener, it times each load and reports the duration
 * to loading-performance tracking.
 */
package app.rewarded

import android.app.Activity
import android.app.Application
import capping.CappingPolicyFactory
import com.telriro.ads.AdError
import com.telriro.ads.AdFormat
import com.telriro.premiumhelper.Analytics
import com.telriro.premiumhelper.Preferences
import com.telriro.premiumhelper.configuration.Configuration
import com.telriro.premiumhelper.performance.AdsLoadingPerformance
import errors.AdErrorReporter
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

/**
 * A class responsible for managing Rewarded ads.
 */
class RewardedManager(
    private val phScope: CoroutineScope,
    private val application: Application,
    private val configuration: Configuration,
    private val preferences: Preferences,
    private val analytics: Analytics
) : LoadingListener, ShowListener {

    private val factory = RewardedProviderFactory(
        phScope,
        analytics
    )
    private val settingsFactory = CappingPolicyFactory()

    /**
     * Provider and settings are built here and replaced in onConfigurationReady, and
     * showRewardedAd uses whichever instances are current when it is called.
     */
    private var provider = factory.createProvider(configuration)
    private var settings = settingsFactory.create(configuration)

    /**
     * Non-null from the moment a request is accepted until close, error or loading failure, and
     * acts as the single-request lock in showRewardedAd.
     */
    private var pendingCallback: RewardedCallback? = null

    private fun getAdUnitId(): String {
        return settings.getRewardedAdUnitId()
    }

    override fun onLoadingStarted() {
        Timber.d("[RewardedManager] onLoadingStarted")
        // The start time that onLoadingFinished subtracts: a start at 1000 ms and a finish at 1350
        // ms reports 350.
        loadStartTime = System.currentTimeMillis()
        AdsLoadingPerformance.getInstance().onStartLoadingRewardedAd()
    }

    /**
     * Written only by onLoadingStarted and read only by onLoadingFinished.
     */
    private var loadStartTime: Long = 0

    override fun onLoadingFailed(activity: Activity, error: AdError.LoadFailed) {
        // A failed load still reports its elapsed time before the error is reported.
        onLoadingFinished(false)
        AdErrorReporter.report(
            activity,
            "rewarded",
            error.message
        )
        // Clears the pending request so that a later showRewardedAd is not rejected with
        // RequestInProgress.
        pendingCallback = null
    }

    private fun onLoadingFinished(success: Boolean) {
        val loadTime = System.currentTimeMillis() - loadStartTime
        Timber.d("[RewardedManager] onLoadingFinished:time=$loadTime")
        AdsLoadingPerformance.getInstance().onEndLoadingRewardedAd(loadTime)
    }

    override fun onLoadingFinished() {
        onLoadingFinished(true)
    }

    override fun showRewardedAd(
        activity: Activity,
        requestCallback: RewardedCallback
    ) {
        Timber.d("[RewardedManager] showRewardedAd")
        // The premium check runs before the lock, so a premium user never occupies
        // pendingCallback.
        if (preferences.isPremium()) {
            Timber.w("[RewardedManager] User is Premium. Don't show ad for Premium users")
            requestCallback.onError(AdError.PremiumUser)
            return
        }

        // Check and set happen under the manager's monitor, so when two calls race only one is
        // stored and the other gets RequestInProgress.
        synchronized(this@RewardedManager) {
            if (pendingCallback != null) {
                Timber.w("[RewardedManager] Skip Ad. Previous request still in progress")
                requestCallback.onError(AdError.RequestInProgress)
                return
            }
            pendingCallback = requestCallback
        }

        // Passes this manager as the loading listener, so load timing comes back here, and passes
        // a wrapped callback, so bookkeeping runs before the caller sees each event.
        provider.showRewardedAd(activity, getAdUnitId(), this, wrapCallback(activity, requestCallback))
    }

    /**
     * Each wrapper method runs the manager's handler first and then forwards the same event. As a
     * result, pendingCallback is already cleared when the caller's onClosed or onError runs, and a
     * new request started from there is accepted.
     */
    private fun wrapCallback(activity: Activity, callback: RewardedCallback) : RewardedCallback {
        return object : RewardedCallback{
            override fun onClosed() {
                onAdClosed(activity)
                callback.onClosed()
            }

            override fun onRewardGranted(rewardItem: RewardItem) {
                this@RewardedManager.onRewardGranted(rewardItem)
                callback.onRewardGranted(rewardItem)
            }

            override fun onClick() {
                onAdClicked()
                callback.onClick()
            }

            override fun onError(error: AdError) {
                onAdError(activity, error)
                callback.onError(error)
            }

            override fun onImpression() {
                onAdImpression()
                callback.onImpression()
            }

            override fun onStartShow() {
                onAdStartShow(activity)
                callback.onStartShow()
            }
        }
    }

    private fun onAdStartShow(activity: Activity) {
        Timber.d("[RewardedManager] onStartShow")
        analytics.onAdShown(
            AdFormat.REWARDED
        )
    }

    private fun onAdClicked() {
        Timber.d("[RewardedManager] onClick")
        analytics.onAdClick(
            AdFormat.REWARDED
        )
    }

    private fun onAdImpression() {
        Timber.d("[RewardedManager] onImpression")
    }

    private fun onAdClosed(activity: Activity) {
        Timber.d("[RewardedManager] onClosed")
        clearCallback(activity)
    }

    private fun onAdError(activity: Activity, error: AdError) {
        Timber.e("[RewardedManager] onError: error=$error")
        clearCallback(activity)
        AdErrorReporter.report(activity, "rewarded", error.message)
    }

    /**
     * Releases the single-request lock and is reached from both onAdClosed and onAdError.
     */
    private fun clearCallback(activity: Activity) {
        pendingCallback = null
    }

    private fun onRewardGranted(reward: RewardItem) {
        Timber.i("[RewardedManager] onRewardGranted: $reward")
    }

    fun onProviderInitCompleted() {
        Timber.d("[RewardedManager] onAdsProviderInitCompleted")
    }

    /**
     * Replaces provider and settings. A request already in flight keeps running on the provider
     * instance it was started with.
     */
    fun onConfigurationReady() {
        Timber.d("[RewardedManager] onConfigurationReady")
        this.provider = factory.createProvider(configuration)
        this.settings = settingsFactory.create(configuration)
    }
}
