package com.telriro.premiumhelper.ui.phadsadapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Adapter for RecyclerView that shows ad views every N items.
 * Use adapter.destroy() to unregister it from the wrapped adapter.
 */
@SuppressLint("CheckResult", "NotifyDataSetChanged")
class PhAdsAdapter(
    internal val adLoader: AdLoader, // зацепка за AdLoader
    adapter: RecyclerView.Adapter<*>, // зацепка на адаптер
    val recyclerView: RecyclerView // зацепка на рекайкер вью
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    AdListener {

    private var gridItemLayoutHeight = 0
    private val dataObserver = AdapterDataObserver()
    private var repeatIntervalUpdate = false

    @Suppress("UNCHECKED_CAST")
    private val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder> =
        adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>

    init {
        adLoader.adListener = this
        // Preloading starts only when a nonzero preload count is configured.
        if (adLoader.preloadedAdsCount != 0) {
            adLoader.startPreloadingAds() // загрузить зависимые объекты
        }
        if (adLoader.showOneAdPerScreen) { // нужно показать на экран только одно объявление ?
            // This interval holds only until the first non-ad bind measures the screen and
            // replaces it.
            adLoader.updateRepeatInterval(AdLoader.DEFAULT_REPEAT_INTERVAL) // обновить интервал между объявлениями
            repeatIntervalUpdate = true // флаг на обновление информации интервала
        }
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {
            adLoader.setGridLayoutSpan(
                layoutManager.spanCount
            )
        }
        // Calls super so the wrapped adapter is left untouched here; the override below would
        // unregister an observer that is not registered yet.
        super.setHasStableIds(adapter.hasStableIds()) // берем настройку стабильных айди у исходного адаптера
        adapter.apply {
            registerAdapterDataObserver(dataObserver) // подписались на наблюдение за датой
        }

        // Any purchase result rebinds every row, recomputing count and positions.
        PremiumHelper.getInstance().purchaseResultEvents.observe { purchase ->
            // повтор подгрузки данных
            notifyDataSetChanged()

        }

    }

    /**
     * Get the height of recyclerView or nearest scrollable parent
     *
     * @param view recyclerView
     * @return height of scrollable view
     */
    internal fun getScrollViewHeight(view: RecyclerView): Int {
        val scrollViewInHierarchy = getScrollViewInHierarchy(view)
        return if (scrollViewInHierarchy != null) {
            scrollViewInHierarchy.height
        } else {
            view.height
        }
    }

    private fun getScrollViewInHierarchy(view: View): FrameLayout? {

        val parent = view.parent
        if (parent is ScrollView || parent is NestedScrollView) {
            // ScrollView and NestedScrollView both extend FrameLayout, so this cast holds.
            return parent as FrameLayout
        } else {
            // Stops at the root; the caller then falls back to the RecyclerView's own height.
            if (parent == view.rootView) {
                return null
            }
            return getScrollViewInHierarchy(parent as View)
        }
    }

    private fun getAdItemId(position: Int): Int {
        // Ad ids count up from Int.MIN_VALUE, away from the ids the wrapped adapter gives its rows.
        return Int.MIN_VALUE + position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        if (viewType == ITEM_TYPE_ADS) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.ad_item, parent, false)
            return AdRecyclerViewHolder(view)
        }
        val holder = adapter.onCreateViewHolder(parent, viewType)
        // грид-лейаут и высота элемента еще не измерена ?
        if (adLoader.isGridLayout && gridItemLayoutHeight == 0) {
            // высчитываем размеры вьюшки
            holder.itemView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            // UNSPECIFIED specs give the item's natural height; grid ad containers are later sized
            // to it so ads match row height.
            gridItemLayoutHeight = holder.itemView.measuredHeight

            // Posted because notifying the adapter while RecyclerView is computing a layout
            // throws.
            recyclerView.post {
                for (i in 0..adLoader.gridLayoutSpan) {
                    notifyItemChanged(i)
                }
            }
        }

        return holder

    }

    override fun getItemCount(): Int {
        return adLoader.getItemCount(adapter.itemCount)
    }

    /**
     * Get item id: a filled ad position returns an id from getAdItemId, any other position
     * returns the wrapped adapter's id for the original position.
     */
    override fun getItemId(position: Int): Long {
        // Ids are reported only when the wrapped adapter has stable ids.
        if (!adapter.hasStableIds()) {
            return RecyclerView.NO_ID
        }
        if (adLoader.isFilledPosition(position)) {
            return getAdItemId(position).toLong()
        }
        return adapter.getItemId(adLoader.getOriginalPosition(position))
    }

    override fun getItemViewType(position: Int): Int {
        return if (adLoader.isAdPosition(position)) {
            ITEM_TYPE_ADS
        } else adapter.getItemViewType(
            adLoader.getOriginalPosition(position)
        )
    }

    override fun onAdsLoaded() {
        var i = 0
        // Refreshes one slot per preloaded ad, stepping by the interval: interval 5 and three ads
        // touch positions 0, 5 and 10.
        while (i < adLoader.repeatInterval * AdLoader.preloadedAdsSize) {
            notifyItemChanged(i)
            i += adLoader.repeatInterval
        }
    }

    /**
     * RecyclerView binds through the payloads overload, so all binding happens there.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {}

    override fun onBindViewHolder(
        viewHolder: ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {

        val itemViewType = getItemViewType(position)

        if (itemViewType == ITEM_TYPE_ADS) {
            // Holds because ITEM_TYPE_ADS always creates an AdRecyclerViewHolder.
            val adHolder = viewHolder as AdRecyclerViewHolder
            val container = adHolder.containerView
            if (adLoader.isGridLayout && gridItemLayoutHeight != 0) {
                val layoutParams = container.layoutParams
                layoutParams.height = gridItemLayoutHeight
                container.layoutParams = layoutParams
            }
            // The ad's number among the slots: with interval 5 the slots 5, 11 and 17 use ads 0, 1
            // and 2; fixed-position ads always reuse ad 0.
            val adIndex = if (!adLoader.isFixedPositionAds) {
                position / (adLoader.repeatInterval + 1)
            } else {
                0
            }

            // getAdView runs off the main thread; the view is only attached on Main, and only while
            // the container is still bound to this position.
            container.tag = position
            CoroutineScope(Dispatchers.Default).launch {
                try {
                    val adView = adLoader.getAdView(adIndex)

                    withContext(Dispatchers.Main) {

                            if ( container != null && adView != null && container.tag == position ) {

                                // A view can have only one parent; addView throws if the ad view
                                // is still attached to an earlier container.
                                if (adView.parent != null) {
                                    (adView.parent as ViewGroup).removeView(adView)
                                }




                                // Width is fixed to the container and height is unconstrained, so
                                // the ad takes its natural height.
                                adView.measure(

                                    MeasureSpec.makeMeasureSpec(
                                        container.width,
                                        MeasureSpec.EXACTLY
                                    ),
                                    MeasureSpec.makeMeasureSpec(
                                        0,
                                        MeasureSpec.UNSPECIFIED
                                    )
                                )
                                adView.layout(
                                    0, 0,
                                    container.measuredWidth,
                                    container.measuredHeight
                                )

                                container.removeAllViews()
                                container.addView(adView)


                        }
                    }
                } catch (e: Exception) {

                    // A failed ad leaves its container empty instead of crashing the list.
                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace()
                }
            }


        } else {
            // Cleared before use so only one pre-draw listener is ever added.
            if (repeatIntervalUpdate) {
                repeatIntervalUpdate = false
                viewHolder.itemView.viewTreeObserver
                    .addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                        override fun onPreDraw(): Boolean {
                            // The listener removes itself, so the interval is recomputed once,
                            // from the first real item's measured height.
                            viewHolder.itemView.viewTreeObserver
                                .removeOnPreDrawListener(this)
                            var spanCount = 1
                            if (adLoader.isGridLayout) {
                                spanCount = adLoader.gridLayoutSpan
                            }
                            val itemHeight = viewHolder.itemView.height

                            // высота родительского скрол вью или самого рекайклера
                            val scrollViewHeight = getScrollViewHeight(recyclerView)
                            // Worked example: a 1000 px scroll view with 300 px items gives
                            // ceil(3.33) = 4 rows; with span 2 that is 8 items, minus 1 gives an
                            // interval of 7.
                            val rows = Math.ceil(
                                scrollViewHeight.toDouble() / itemHeight.toDouble()
                            ).toInt()
                            var itemsOnScreen = rows * spanCount
                            itemsOnScreen -= 1 // remove already shown item on the recyclerView
                            // An item as tall as the screen would leave 0, and the position math
                            // divides by the interval.
                            adLoader.updateRepeatInterval(itemsOnScreen.coerceAtLeast(1))
                            // Posted so the full refresh runs outside the pre-draw pass.
                            recyclerView.post {

                                notifyDataSetChanged()
                            }
                            // Returning true lets the current frame draw.
                            return true
                        }
                    })
            }
            try {

                // List positions include ad slots; the wrapped adapter only knows its own
                // positions.
                val originalPosition = adLoader.getOriginalPosition(position)

                // A row that throws while binding is hidden rather than propagating the exception;
                // a reused holder is shown again before its next bind.
                viewHolder.itemView.visibility = View.VISIBLE
                adapter.onBindViewHolder(viewHolder, originalPosition, payloads)
            } catch ( e : Exception ){
                // не удалось привязать данные — скрываем элемент
                viewHolder.itemView.visibility = View.GONE
            }
        }

    }

    /**
     * Ad holders were created here; every other holder goes back to the wrapped adapter.
     */
    override fun onFailedToRecycleView(viewHolder: ViewHolder): Boolean {
        return if (viewHolder is AdRecyclerViewHolder) {
            super.onFailedToRecycleView(viewHolder)
        } else adapter.onFailedToRecycleView(viewHolder)
    }

    override fun onViewAttachedToWindow(viewHolder: ViewHolder) {
        if (viewHolder is AdRecyclerViewHolder) {
            super.onViewAttachedToWindow(viewHolder)
        } else adapter.onViewAttachedToWindow(viewHolder)
    }

    override fun onViewDetachedFromWindow(viewHolder: ViewHolder) {
        if (viewHolder is AdRecyclerViewHolder) {
            super.onViewDetachedFromWindow(viewHolder)
        } else adapter.onViewDetachedFromWindow(viewHolder)
    }

    override fun onViewRecycled(viewHolder: ViewHolder) {
        if (viewHolder is AdRecyclerViewHolder) {
            // A recycled holder has no valid adapter position; its ad views are always removed.
            viewHolder.containerView.removeAllViews()
            super.onViewRecycled(viewHolder)
        } else adapter.onViewRecycled(viewHolder)
    }

    /**
     * RecyclerView.Adapter.setHasStableIds throws while observers are registered, so our observer
     * is removed from the wrapped adapter first and re-added afterwards.
     */
    override fun setHasStableIds(stableIds: Boolean) {
        super.setHasStableIds(stableIds)
        adapter.apply {
            unregisterAdapterDataObserver(dataObserver)
            setHasStableIds(stableIds)
            registerAdapterDataObserver(dataObserver)
        }
    }

    /**
     * Unregister [PhAdsAdapter]'s [AdapterDataObserver] from the wrapped adapter.
     */
    fun destroy() {
        // unregisterAdapterDataObserver throws for an observer that is not registered.
        if (adapter.hasObservers()) {
            adapter.unregisterAdapterDataObserver(dataObserver)
        }
    }

    class AdRecyclerViewHolder(view: View) : ViewHolder(view) {
        val containerView: ViewGroup

        init {
            containerView = view.rootView as ViewGroup
        }
    }

    enum class AdType {
        NATIVE, BANNER
    }

    private inner class AdapterDataObserver : RecyclerView.AdapterDataObserver() {
        override fun onChanged() =
            notifyDataSetChanged()

        @SuppressLint("NotifyDataSetChanged")
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            try {
                for (position in positionStart until positionStart + itemCount) {
                    notifyItemChanged(adLoader.getPhAdsPosition(position))
                }
            } catch (e: Exception) {
                // If a position cannot be mapped past ad slots, everything is refreshed instead.
                notifyDataSetChanged()
                Timber.e(e)
            }
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            try {
                var newPositionStart: Int
                newPositionStart = adLoader.getPhAdsPosition(positionStart)
                // The inserted rows include the ad slots that the new items add.
                notifyItemRangeInserted(
                    newPositionStart,
                    getItemCount() - adLoader.getItemCount(adapter.itemCount - itemCount)
                )
            } catch (e: Exception) {
                notifyDataSetChanged()
                Timber.e(e)
            }
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            // Moves are not mapped around ad slots; a full refresh is used.
            notifyDataSetChanged()
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            try {
                if (positionStart + itemCount < adapter.itemCount) {
                    // The removed rows include the ad slots that the removed items took with them.
                    notifyItemRangeRemoved(
                        adLoader.getPhAdsPosition(positionStart),
                        adLoader.getItemCount(adapter.itemCount + itemCount) - getItemCount()
                    )
                } else {
                    notifyDataSetChanged()
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    companion object {
        /**
         * Must differ from every view type the wrapped adapter returns, or its rows would be
         * treated as ads.
         */
        private const val ITEM_TYPE_ADS = 777
    }
}
