/*
 * Decides when an interstitial ad may be preloaded and shown, and feeds each show's outcome back
 * into capping and reloading. Process lifecycle observers track whether the app is in the
 * foreground and when it last came back to it. Activity callbacks track the resumed activity,
 * which preloading needs. showAd runs a fixed chain of gates before passing the request to the
 * loader with a wrapped callback; that callback's close and error handlers free the single pending
 * slot and start the next preload. Failed loads retry with exponential backoff, which resets on
 * success or when configuration is reloaded.
 */
package ads.interstitial

import android.app.Activity
import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.telriro.ads.AdError
import com.telriro.ads.AdType
import com.telriro.ads.InterstitialCallback
import com.telriro.premiumhelper.Analytics
import com.telriro.premiumhelper.Preferences
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.configuration.Configuration
import com.telriro.premiumhelper.performance.AdsLoadingPerformance
import com.telriro.premiumhelper.util.ActivityLifecycleCallbacksAdapter
import com.telriro.premiumhelper.util.InterstitialCappingType
import com.telriro.premiumhelper.util.TimeCapping
import config.ConfigKeys
import policy.CappingPolicy
import policy.CappingPolicyFactory
import reporting.AdErrorReporter
import stats.AdStats
import java.util.Locale
import kotlin.math.pow
import kotlin.math.roundToLong
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Android Interstitial Ad Manager
 */
class InterstitialManager(
    private val phScope: CoroutineScope,
    private val application: Application,
    private val configuration: Configuration,
    private val preferences: Preferences,
    private val analytics: Analytics
) : InterstitialAdManager, AdLoadingListener {
    private val adLoaderFactory: InterstitialAdLoader = InterstitialAdLoader(phScope, analytics)
    private val cappingPolicyFactory = CappingPolicyFactory()

    /**
     * Rebuilt in onConfigurationReady, so every use reads this field at call time instead of
     * holding on to an instance.
     */
    private var adLoader: AdLoaderInstance<*> = adLoaderFactory.create(configuration)
    private var cappingPolicy: CappingPolicy = cappingPolicyFactory.create(configuration)

    /**
     * Built on first use, so the persisted capping timestamp is read then; reloading configuration
     * does not rebuild it.
     */
    private val cappingLimitsLazy = lazy { createCappingLimits() }
    private val cappingLimits get() = cappingLimitsLazy.value

    /**
     * Exponent for the load retry backoff; set back to 0 by a successful load or a configuration
     * reload.
     */
    private var retryCount: Int = 0
    private var loadStartTime: Long = 0
    private var visibleActivity: Activity? = null

    /**
     * Stays null until the first process onStart, and showAd treats null the same as background.
     */
    private var inForeground: Boolean? = null // null for unknown
    /**
     * Despite its name, this holds the moment the app last returned to the foreground, and it is
     * set on every process start except the first; after a cold start it stays null.
     */
    private var lastBackgroundTime: Long? = null
    /**
     * Holds at most one in-flight show request; set under the lock in showAd and cleared by
     * resetRequest or a load failure.
     */
    private var pendingRequest: InterstitialCallback? = null

    init {
        registerActivityCallbacks()
        observeAppForeground()
        observeSessionCapping()
    }

    private fun observeAppForeground() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                // The first onStart only sees null and records nothing; each later one marks a
                // return from background.
                if (inForeground != null) {
                    lastBackgroundTime = System.currentTimeMillis()
                    Timber.d("[InterstitialManager] lastHotStartTime = $lastBackgroundTime")
                }

                inForeground = true
            }

            override fun onStop(owner: LifecycleOwner) {
                inForeground = false
            }
        })
    }

    private fun registerActivityCallbacks() {
        application.registerActivityLifecycleCallbacks(object: ActivityLifecycleCallbacksAdapter() {
            override fun onActivityResumed(activity: Activity) {
                if (visibleActivity != activity) {
                    visibleActivity = activity
                }
            }
            override fun onActivityPaused(activity: Activity) {
                // The delay lets a newly resumed activity replace visibleActivity first, so only
                // an activity still stored after 100 ms is cleared, and a quick transition does
                // not leave it null.
                phScope.launch {
                    delay(PAUSE_CHECK_DELAY)
                    if (visibleActivity == activity) {
                        visibleActivity = null
                    }
                }
            }
        })
    }

    fun onProviderInitCompleted() {
        Timber.d("[InterstitialManager] onAdsProviderInitCompleted")
        preCacheAd(Duration.ZERO)
    }

    /**
     * Swaps in a loader and capping policy built from the new configuration, and resets the
     * backoff so the next failure waits 2 s again.
     */
    fun onConfigurationReady() {
        Timber.d("[InterstitialManager] onConfigurationReady")
        adLoader = adLoaderFactory.create(configuration)
        cappingPolicy = cappingPolicyFactory.create(configuration)
        retryCount = 0
        preCacheAd(Duration.ZERO)
    }

    suspend fun awaitAd(timeout: Long): Any? = adLoader.awaitLoad(timeout)

    override fun onLoadingStarted() {
        Timber.d("[InterstitialManager] onLoadingStarted")
        // Start mark that reportLoadingFinished subtracts to get the load duration.
        loadStartTime = System.currentTimeMillis()
        AdsLoadingPerformance.getInstance().onStartInterstitialLoading()
    }

    override fun onLoadingFailed(activity: Activity, error: AdError.LoadingFailed) {
        reportLoadingFinished(false)
        AdErrorReporter.report(activity, "interstitial", error.message)

        // Clear the pending request so that a new show request is accepted
        pendingRequest = null

        // Retry loading with exponential backoff
        val nextRetry = 2.0.pow(++retryCount).roundToLong()
        // retryCount is incremented before the power is taken, so the first failure waits 2 s, the
        // second 4 s and the third 8 s.
        preCacheAd(nextRetry.seconds)
    }

    override fun onAdLoaded() {
        reportLoadingFinished(true)
        AdStats.onLoaded(PremiumHelper.getInstance().storage)
        retryCount = 0
    }

    /**
     * Checks premium status, loader readiness and capping only; unlike showAd, it does not check
     * foreground state, the fraud flag or a pending request.
     */
    override fun canShowAd(cappingType: InterstitialCappingType): Boolean =
        !preferences.isPremium() && (isAdReady() && cappingLimits.isCappingPassed(cappingType))

    override fun isAdReady(): Boolean = adLoader.isReady()

    /**
     * Gates run in this order and the first that fails reports its own AdError and returns without
     * showing.
     */
    override fun showAd(activity: Activity, requestCallback: InterstitialCallback) {
        Timber.d("[InterstitialManager] showInterstitialAd")

        if (preferences.isPremium()) {
            Timber.w("[InterstitialManager] User is Premium. Don't show ad for Premium users")
            requestCallback.onError(AdError.PremiumUser)
            return
        }

        // Only enforced when the config flag is on; otherwise an ad that is not ready still goes
        // to the loader.
        if (configuration.get(ConfigKeys.PH_PREVENT_AD_FRAUD) && !isAdReady()) {
            Timber.w("[InterstitialManager] Ad forbidden by AD Fraud")
            requestCallback.onError(AdError.AdFraud)
            return
        }

        if (!requestCallback.ignoreCappingCheck && !cappingLimits.isCappingPassed(requestCallback.cappingType)) {
            Timber.w("[InterstitialManager] Skip Ad. Capping time not passed")
            requestCallback.onError(AdError.CappingSkip)
            return
        }

        // A null value (no process start seen yet) is rejected here too.
        if (inForeground != true) {
            Timber.w("[InterstitialManager] Skip Ad. App is in background")
            requestCallback.onError(AdError.AppInBackground)
            return
        }

        val backgroundThreshold = configuration.get(ConfigKeys.PH_BACKGROUND_INTERSTITIAL_THRESHOLD)
        // With a threshold of 5000 and a return 3000 ms ago, 3000 <= 5000 rejects the show; with
        // no recorded return, Long.MAX_VALUE always passes.
        val backgroundTime = lastBackgroundTime?.let { System.currentTimeMillis() - it } ?: Long.MAX_VALUE
        if (backgroundTime <= backgroundThreshold) {
            Timber.w("[InterstitialManager] Skip Ad. Background threshold time not passed")
            requestCallback.onError(AdError.BackgroundThreshold)
            return
        }

        // Check and set happen under one lock, so of two concurrent calls only one claims the slot
        // and the other gets RequestInProgress.
        synchronized(this@InterstitialManager) {
            if (pendingRequest != null) {
                Timber.w("[InterstitialManager] Skip Ad. Previous request still in progress")
                requestCallback.onError(AdError.RequestInProgress)
                return
            }
            pendingRequest = requestCallback
        }

        // The wrapped callback lets the manager's bookkeeping run before the caller's own handler.
        adLoader.show(
            activity,
            adUnitId,
            this,
            wrapCallback(activity, requestCallback)
        )
    }

    /**
     * Read from the current policy on each access, so it follows a configuration reload.
     */
    private val adUnitId get() = cappingPolicy.adUnitId()

    private fun handleClick() {
        Timber.d("[InterstitialManager] onClick")
        analytics.onAdClick(AdType.INTERSTITIAL)
    }

    private fun handleClosed() {
        Timber.d("[InterstitialManager] onClosed")

        resetRequest()
        // Restarts the capping interval after each closed ad.
        cappingLimits.update()
        val cappingType = readCappingType()
        // Only GLOBAL capping persists this timestamp, which createCappingLimits reads when the
        // limits are first built.
        if (cappingType == Configuration.CappingType.GLOBAL) {
            // The capping timestamp is persisted only for GLOBAL capping
            preferences.put(
                PREF_INTERSTITIAL_CAPPING_TIMESTAMP,
                System.currentTimeMillis()
            )
        }
    }

    // Parses the configured capping type, falling back to the entry's default on an invalid value
    private fun readCappingType(): Configuration.CappingType {
        val entry = ConfigKeys.PH_INTERSTITIAL_CAPPING_TYPE
        val value = configuration.getValue(configuration, entry.key, entry.default) as String
        return try {
            // Locale.ROOT keeps the case mapping the same on every device locale, so "global"
            // always maps to GLOBAL.
            Configuration.CappingType.valueOf(value.uppercase(Locale.ROOT))
        } catch (e: IllegalArgumentException) {
            Timber.e("Invalid remote value for for '${entry.key}': $value. Returning key's default value.")
            Configuration.CappingType.valueOf((entry.default as String).uppercase(Locale.ROOT))
        }
    }

    private fun resetRequest() {
        pendingRequest = null
        preCacheAd(Duration.ZERO)
    }

    private fun handleError(
        activity: Activity,
        error: AdError
    ) {
        Timber.e("[InterstitialManager] onError: error=$error")

        // An error frees the pending slot and starts a new preload, as a close does.
        resetRequest()
        AdErrorReporter.report(activity, "interstitial", error.message)
    }


    private fun handleImpression() {
        Timber.d("[InterstitialManager] onImpression")
        AdStats.onImpression(PremiumHelper.getInstance().storage)
    }

    private fun reportLoadingFinished(success: Boolean) {
        val endTime = System.currentTimeMillis()
        val time = endTime - loadStartTime
        Timber.d("[InterstitialManager] onLoadingFinished:time=$time")
        AdsLoadingPerformance.getInstance().onEndInterstitialLoading(time)
    }

    private fun handleStartShow() {
        Timber.d("[InterstitialManager] onStartShow")
        AdStats.onShowStarted(PremiumHelper.getInstance().storage)
        analytics.onAdShow(AdType.INTERSTITIAL)
    }

    /**
     * The ad unit is read before the delay, so a delayed preload uses the unit that was current
     * when it was scheduled.
     */
    private fun preCacheAd(duration: Duration) {
        Timber.d("[InterstitialManager] preCacheAd. Delay = ${duration.inWholeMilliseconds}")

        val adUnitId = adUnitId
        phScope.launch {
            delay(duration.inWholeMilliseconds)

            // With no resumed activity when the delay ends, this preload is dropped and nothing
            // here schedules another.
            val visibleActivity = visibleActivity ?: return@launch
            adLoader.preload(
                visibleActivity,
                adUnitId,
                this@InterstitialManager
            )
        }
    }

    private fun observeSessionCapping() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                val cappingType = readCappingType()
                // At a process start with no active session, SESSION capping clears its limits so
                // the new session starts uncapped.
                if (cappingType == Configuration.CappingType.SESSION && !preferences.isSessionActive()) {
                    cappingLimits.reset()
                }
            }
        })
    }

    private fun wrapCallback(
        activity: Activity,
        callback: InterstitialCallback
    ): InterstitialCallback {
        // Keeps the caller's capping settings and show delay; each override runs the manager's
        // handler first and then forwards the same event to the caller.
        return object : InterstitialCallback(
            callback.ignoreCappingCheck,
            callback.cappingType,
            callback.showAdDelayMillis
        ) {
            override fun onError(error: AdError) {
                handleError(activity, error)
                callback.onError(error)
            }
            override fun onImpression() {
                handleImpression()
                callback.onImpression()
            }
            override fun onClosed() {
                handleClosed()
                callback.onClosed()
            }

            override fun onClick() {
                handleClick()
                callback.onClick()
            }

            override fun onStartShow() {
                handleStartShow()
                callback.onStartShow()
            }
        }
    }

    /**
     * Both timers start from the same persisted timestamp, and their intervals are passed as
     * lambdas that read configuration when invoked.
     */
    private fun createCappingLimits(): CappingLimits = CappingLimits(
        TimeCapping.ofSeconds(
            { interstitialCappingSeconds },
            preferences.get(PREF_INTERSTITIAL_CAPPING_TIMESTAMP, 0L),
            false
        ),
        TimeCapping.ofSeconds(
            { interstitialOnActionCappingSeconds },
            preferences.get(PREF_INTERSTITIAL_CAPPING_TIMESTAMP, 0L),
            false
        )
    )

    private val interstitialCappingSeconds get() = configuration[ConfigKeys.PH_INTERSTITIAL_CAPPING_SECONDS].toLong()

    private val interstitialOnActionCappingSeconds get() = configuration[ConfigKeys.PH_INTERSTITIAL_ON_ACTION_CAPPING_SECONDS].toLong()

    companion object {
        // Grace period before a paused activity stops counting as visible.
        private val PAUSE_CHECK_DELAY = 100.milliseconds
        private const val PREF_INTERSTITIAL_CAPPING_TIMESTAMP = "interstitial_capping_timestamp"
    }
}
