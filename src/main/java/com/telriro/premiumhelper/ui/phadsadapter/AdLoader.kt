package com.telriro.premiumhelper.ui.phadsadapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import com.telriro.premiumhelper.PremiumHelper
import nativeads.NativeAdSize
import nativeads.NativeAdStyle
import timber.log.Timber
import res.LayoutIds
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class AdLoader(
    private var activity: Activity,
    internal val adSettings: AdSettings,
    internal val preloadedAdsCount: Int = 0
) {

    private var bannerAdLayout: Int = LayoutIds.bannerAd

    internal var repeatInterval: Int = DEFAULT_REPEAT_INTERVAL
    private var adsEnabled: Boolean = true
    internal var showOneAdPerScreen: Boolean = false
    private var fixedAdPositions: Set<Int> = emptySet()
    internal var gridLayoutSpan: Int = 0
    // Filled on IO or Main while getAdView reads them on another thread.
    private val nativeAds: MutableList<View> = Collections.synchronizedList(mutableListOf())
    private val bannerAds: MutableList<View> = Collections.synchronizedList(mutableListOf())
    internal var adListener: AdListener? = null


    companion object {
        const val DEFAULT_REPEAT_INTERVAL = 33
        /**
         * Shared by every AdLoader, and only overwritten by instances that preload.
         */
        var preloadedAdsSize = 0
    }

    init {
        initAdSettings()
        validateAdsEnabled()

        if (isPreloadingAds()) preloadedAdsSize = preloadedAdsCount
    }

    private fun initAdSettings() {
        this.repeatInterval = adSettings.repeatInterval
        this.showOneAdPerScreen = adSettings.oneAdPerScreen
        this.fixedAdPositions = adSettings.fixedAdPositions
    }

    private fun initNativeAd() {
        loadNativeAd(0)
    }

    private fun loadBannerAd(loadedAdIndex: Int = 0) {
        // Loading is chained one ad at a time, and onAdsLoaded fires once, on Main, when the index
        // reaches this loader's own count.
        if (loadedAdIndex == preloadedAdsCount) {
            CoroutineScope(Dispatchers.Main).launch { adListener?.onAdsLoaded() }
            return
        }
        CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
            try {
                withContext(Dispatchers.Main) {
                    // Inflate the layout
                    val inflater = LayoutInflater.from(activity)
                    val adContainer = inflater.inflate(bannerAdLayout, null)
                    // Add adContainer to bannerAds list
                    bannerAds.add(adContainer)
                }
            } catch (e: Exception) {
                Timber.e("Failed to load ad: ${e.message}")
            } finally {
                // Recursively preload the next ad, if any
                loadBannerAd(loadedAdIndex + 1)
            }
        }
    }


    private fun loadNativeAd(loadedAdIndex: Int = 0) {
        if (loadedAdIndex == preloadedAdsCount) {
            CoroutineScope(Dispatchers.Main).launch { adListener?.onAdsLoaded() }
            return
        }



        CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
            try {
                val adFactory = PremiumHelper.getInstance().adManager.getNativeAdFactory()
                val result = adFactory.loadAd(
                    screenSize = NativeAdSize.SMALL,
                    attrs = NativeAdStyle.SHIMMER
                )
                nativeAds.add(result.getNativeAd().getView())

            } catch (e: Exception) {
                Timber.e("Failed to load ad: ${e.message}")
            } finally {
                loadNativeAd(loadedAdIndex + 1)
            }
        }
    }


    private suspend fun loadSingleBannerAdView(): View? {
        var adLayout: View? = null
        val job = CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
            try {
                withContext(Dispatchers.Main) {
                    val inflater = LayoutInflater.from(activity)
                    adLayout = inflater.inflate(bannerAdLayout, null)
                    // A zero MeasureSpec is UNSPECIFIED, so the view takes its own preferred size.
                    adLayout?.measure(0, 0)
                }
            } catch (e: Exception) {
                Timber.e("Failed to load ad: ${e.message}")
            }
        }

        // Suspends until the inflation job ends, so adLayout is set or still null when returned.
        job.join()

        return adLayout
    }
    private suspend fun loadSingleNativeAdView(): View? {
        return try {
            val adFactory = PremiumHelper.getInstance().adManager.getNativeAdFactory()
            val result = adFactory.loadAd(
                screenSize = NativeAdSize.SMALL,
                attrs = NativeAdStyle.SHIMMER
            )
            result.getNativeAd().getView()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * A count of 0 means each ad view is loaded on request instead of from a list.
     */
    private fun isPreloadingAds() = preloadedAdsCount != 0

    private fun validateAdsEnabled() {
        // Mode 0 needs a positive interval, mode 1 the one-per-screen flag, mode 2 at least one
        // fixed position; any other mode disables ads.
        adsEnabled = when (adSettings.adMode.type) {
            0 -> repeatInterval > 0

            1 -> showOneAdPerScreen

            2 -> fixedAdPositions.isNotEmpty()

            else -> false
        }
    }


    internal suspend fun getAdView(position: Int): View? {
        return when (adSettings.adType) {
            PhAdsAdapter.AdType.NATIVE -> {

                if (isPreloadingAds()) {
                    if (nativeAds.isEmpty()) return null
                    // Preloaded views are reused in a cycle; the empty check above keeps the
                    // modulo from dividing by zero.
                    nativeAds[position % nativeAds.size]
                } else {
                    loadSingleNativeAdView()
                }

            }

            PhAdsAdapter.AdType.BANNER -> {
                if (isPreloadingAds()) {
                    if (bannerAds.isEmpty()) return null
                    bannerAds[position % bannerAds.size]
                } else {
                    loadSingleBannerAdView()
                }

            }
        }
    }

    fun getItemCount(facadeItemCount: Int): Int {
        return if (!areAdsEnabled()) facadeItemCount
        else {
            // Repeating mode adds one slot per full repeatInterval of items; 10 items with
            // interval 3 give 13.
            facadeItemCount + if (this.isFixedPositionAds()) fixedAdPositions.size else facadeItemCount / repeatInterval
        }
    }

    fun getOriginalPosition(position: Int): Int {
        if (!areAdsEnabled()) {
            return position
        }

        if (isFixedPositionAds()) {
            return getFixedPositionPosition(position)
        }
        // Maps an adapter position back to a content index by subtracting the ad slots at or
        // before it; with repeatInterval 3, position 5 gives 5 - 6 / 4 = 4.
        return position - (position + 1) / (repeatInterval + 1)
    }

    fun getPhAdsPosition(position: Int): Int {
        if (!areAdsEnabled()) {
            return position
        }

        val adNumber = if (this.isFixedPositionAds()) {
            val smallerOrEQ = countIntegersSmallerOrEQThan(position)
            getTotalFixedPosAdsInRange(position + smallerOrEQ)
        } else {
            position / repeatInterval
        }
        return position + adNumber
    }

    fun isAdPosition(position: Int): Boolean {
        if (!areAdsEnabled()) {
            return false
        }
        if (isFixedPositionAds()) {
            return fixedAdPositions.contains(position)
        }
        // With repeatInterval 3 the ad slots are 3, 7, 11, so every (repeatInterval + 1)th row is
        // an ad.
        return (position + 1) % (repeatInterval + 1) == 0
    }

    fun isFilledPosition(position: Int): Boolean {
        return isAdPosition(position)
    }

    private fun getFixedPositionPosition(position: Int): Int {
        if (!areAdsEnabled()) {
            return position
        }
        val countSubZero = countIntegersSmallerThan(position)
        // Fixed mode subtracts the ad positions strictly below this one; with {2, 5}, position 6
        // gives 4.
        return position - countSubZero
    }



    fun isFixedPositionAds() = adSettings.adMode.type == 2

    fun isGridLayout() = gridLayoutSpan != 0

    fun setBannerAdLayout(bannerAdLayout: Int) {
        this.bannerAdLayout = bannerAdLayout
    }

    fun setGridLayoutSpan(gridLayoutSpan: Int) {
        this.gridLayoutSpan = gridLayoutSpan
    }

    /**
     * Checked on every call, so turning premium switches all position math back to identity.
     */
    private fun areAdsEnabled() = !PremiumHelper.getInstance().isPremium && adsEnabled

    private fun countIntegersSmallerOrEQThan(number: Int): Int {
        return fixedAdPositions.count { it <= number }
    }

    private fun countIntegersSmallerThan(number: Int): Int {
        return fixedAdPositions.count { it < number }
    }

    private fun getTotalFixedPosAdsInRange(range: Int): Int {
        var res = 0
        // The range is inclusive, so an ad sitting exactly at range is counted.
        for (i in 0..range) {
            if (fixedAdPositions.contains(i)) res += 1
        }
        return res
    }

    internal fun startPreloadingAds() {
        if (adSettings.adType == PhAdsAdapter.AdType.BANNER) {
            loadBannerAd(0)
        } else if (adSettings.adType == PhAdsAdapter.AdType.NATIVE) {
            initNativeAd()
        }
    }


    internal fun updateRepeatInterval(repeatInterval: Int) {
        this.repeatInterval = repeatInterval
    }

}
