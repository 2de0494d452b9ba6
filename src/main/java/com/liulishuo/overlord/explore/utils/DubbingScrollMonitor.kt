/*
 * Reports exposure of dubbing list items (videos, banners and horizontal course cards) to a
 * DubbingExposureListener while a RecyclerView backed by DubbingHomeAdapter scrolls. bind must run
 * first; until then compute does nothing. Each pass collects the hashes of the items on screen. It
 * reports only those not yet in loggedHashes, then drops logged hashes that are no longer visible,
 * so an item is reported again after it leaves and comes back. Passes run on resume and on slow
 * scrolls, and pause clears both sets so every visible item is reported again after resuming.
 */
package com.liulishuo.overlord.explore.utils

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.center.util.DensityUtils
import com.liulishuo.lingodarwin.ui.widget.AutoScrollViewPager
import com.liulishuo.overlord.explore.ExploreLogger
import com.liulishuo.overlord.explore.R
import com.liulishuo.overlord.explore.adapter.DubbingCourseAdapter
import com.liulishuo.overlord.explore.adapter.DubbingHomeAdapter
import com.liulishuo.overlord.explore.adapter.ImagePagerAdapter
import com.liulishuo.overlord.explore.autoplay.AutoPlayLayout
import com.liulishuo.overlord.explore.model.DubbingCourseVideoModel
import com.liulishuo.overlord.explore.model.ExploreItem
import com.liulishuo.overlord.explore.model.ResourceModel
import kotlin.math.abs

/** Told of each dubbing course and banner the list shows. */
interface DubbingExposureListener {
    /**
     * For videos, position is the index inside the module and itemStyle is "1". For course cards,
     * position is the index in the horizontal list, type is empty and itemStyle is "2".
     */
    fun onItemExposed(position: Int, lessonId: String, boxId: Int, resourceId: Int, strategyId: Int, type: String, itemStyle: String)
    /**
     * Called only for banners whose targetUrl is non-null.
     */
    fun onBannerExposed(targetUrl: String, boxId: Int, resourceId: Int, strategyId: Int)
}

class DubbingScrollMonitor : RecyclerView.OnScrollListener(), LifecycleObserver {

    /**
     * Starts at 0, so the first scroll's interval is huge and its speed is tiny but non-zero,
     * which still triggers a pass.
     */
    private var lastScrollTime: Long = 0
    private var recyclerView: RecyclerView? = null
    private var scrollOffset: Int = 0
    /**
     * Models are compared by hashCode only, so two models with equal hashes count as one
     * already-reported item.
     */
    private val loggedHashes = ArrayList<Int>()
    private val visibleHashes = ArrayList<Int>()

    private var logListener: DubbingExposureListener? = null

    fun setScrollOffset(offset: Int) {
        this.scrollOffset = offset
    }

    /**
     * Registers this object both as the scroll listener and as the lifecycle observer, and keeps
     * the list so compute can reach it later.
     */
    fun bind(recyclerView: RecyclerView, lifecycle: Lifecycle, onVS2Log: DubbingExposureListener) {
        logListener = onVS2Log
        this.recyclerView = recyclerView
        recyclerView.addOnScrollListener(this)
        lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pause() {
        // Clearing loggedHashes makes the next pass after resume report everything on screen
        // again.
        loggedHashes.clear()
        visibleHashes.clear()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        compute()
    }

    fun compute() {
        recyclerView?.let {
            reportVisibleItems(it)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Clamped to at least 1 ms so the speed division never divides by zero when two callbacks
        // share a timestamp.
        val diff = (System.currentTimeMillis() - lastScrollTime).let { if (it <= 0L) 1L else it }
        // Speed is the converted dy per millisecond. For example, 30 units over 20 ms gives 1.5,
        // which is below 2, so a pass runs; dy of 0 gives 0 and no pass runs.
        val speed = abs(DensityUtils.toFloat(dy) / diff)
        // Only recompute exposures while the list scrolls slowly
        if (abs(speed) < 2 && abs(speed) > 0) {
            // Errors from a pass, such as failed casts, are logged instead of escaping the scroll
            // callback.
            runCatching {
                compute()
            }.onFailure {
                ExploreLogger.logError(
                    "ExploreScrollMonitor",
                    it,
                    "computeCntForLog error"
                )
            }
        }
        // Updated after the check, so the next diff measures the time between two scroll
        // callbacks.
        lastScrollTime = System.currentTimeMillis()
    }

    private fun reportVisibleItems(recyclerView: RecyclerView) {
        // Returns only when no layout manager is set.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager? ?: return
        val adapter = recyclerView.adapter as DubbingHomeAdapter
        // Rebuilt on every pass; the pruning loop at the end depends on it holding only this
        // pass's items.
        visibleHashes.clear()
        for (index in 0 until recyclerView.childCount) {
            val childPosition =
                layoutManager.getPosition(recyclerView.getChildAt(index))
            val viewType = adapter.getItemViewType(childPosition)
            val itemView = recyclerView.getChildAt(index)
            // Attached children can still be off screen, so they are filtered out before any
            // lookup.
            if (!isViewOnScreen(itemView)) {
                continue
            }
            when (viewType) {
                // video item
                104 -> {
                    val videoView: AutoPlayLayout? =
                            itemView.findViewById<AutoPlayLayout>(R.id.video_view)
                    if (videoView != null && videoView.visibility == View.VISIBLE) {
                        // Adapter positions include header views, so the data index subtracts
                        // them. For example, one header and child position 5 give data[4].
                        val realPosition = childPosition - adapter.headerLayoutCount
                        val dmpDubbingLevelsItem =
                                adapter.data[realPosition] as ExploreItem<DubbingCourseVideoModel>
                        val level = dmpDubbingLevelsItem.data
                        val exploreId = dmpDubbingLevelsItem.data as ResourceModel
                        // Recorded even when the item was already logged, so the pruning step
                        // keeps its hash.
                        visibleHashes.add(level.hashCode())
                        if (!loggedHashes.contains(level.hashCode())) {
                            loggedHashes.add(level.hashCode())
                            logListener?.onItemExposed(
                                level.indexInModule,
                                level.id,
                                exploreId.boxId,
                                exploreId.resourceId,
                                exploreId.strategyId,
                                level.type.toString(),
                                "1"
                            )
                        }
                    }
                }

                // banner item
                101 -> {
                    val viewPager: AutoScrollViewPager =
                            itemView.findViewById<AutoScrollViewPager>(R.id.autoBanner)
                    val imageAdapter = viewPager.adapter as ImagePagerAdapter
                    // Folds the pager index into the image list. For example, currentItem 7 with 3
                    // images gives image 1.
                    val currentItem = viewPager.currentItem % imageAdapter.size
                    val bannerModel = imageAdapter.getItem(currentItem)
                    bannerModel?.let { banner ->
                        visibleHashes.add(banner.hashCode())
                        if (!loggedHashes.contains(banner.hashCode())) {
                            loggedHashes.add(banner.hashCode())
                            val dmpDubbingBannerItem =
                                    adapter.data[childPosition - adapter.headerLayoutCount] as ExploreItem<ResourceModel>
                            val exploreId = dmpDubbingBannerItem.data
                            // A banner without targetUrl is still marked as logged, but no
                            // callback is made.
                            banner.targetUrl?.let {
                                logListener?.onBannerExposed(
                                    it,
                                    exploreId.boxId,
                                    exploreId.resourceId,
                                    exploreId.strategyId
                                )
                            }
                        }
                    }
                }

                // horizontal course list
                100 -> {
                    val horizontalRv: RecyclerView =
                            itemView.findViewById<RecyclerView>(R.id.rvDubbing)
                    val courseAdapter = horizontalRv.adapter as DubbingCourseAdapter
                    for (inner in 0 until horizontalRv.childCount) {
                        val child = horizontalRv.getChildAt(inner)
                        // Children are skipped when the inner list has no layout manager.
                        val position = horizontalRv.layoutManager?.getPosition(child) ?: continue
                        val tag = courseAdapter.data[position]
                        // Only cards whose centre point is on screen count as visible.
                        if (isViewCentered(child)) {
                            if (tag != null) {
                                visibleHashes.add(tag.hashCode())
                            }
                            if (tag != null && !loggedHashes.contains(tag.hashCode())) {
                                loggedHashes.add(tag.hashCode())
                                val dubbingLessonId =
                                        tag.lessonId
                                // The box, resource and strategy ids come from the outer row's
                                // model, not from the course card.
                                val dmpDubbingLevelsItem =
                                        adapter.data[childPosition - adapter.headerLayoutCount] as ExploreItem<ResourceModel>
                                val exploreId = dmpDubbingLevelsItem.data
                                logListener?.onItemExposed(
                                    position,
                                    dubbingLessonId,
                                    exploreId.boxId,
                                    exploreId.resourceId,
                                    exploreId.strategyId,
                                    "",
                                    "2"
                                )
                            }
                        }
                    }
                }

                else -> {
                }
            }
        }
        // Forget items that are no longer visible so they are logged again when they reappear
        val loggedChild = loggedHashes.iterator()
        // Uses the iterator's remove so the list can shrink during the loop without a
        // concurrent-modification error.
        while (loggedChild.hasNext()) {
            val loggedHash = loggedChild.next()
            if (!visibleHashes.contains(loggedHash)) {
                loggedChild.remove()
            }
        }
    }

    /**
     * True when any vertical part of the view is on screen. For example, a view 200 tall at y =
     * -150 still shows its bottom 50 and counts.
     */
    private fun isViewOnScreen(view: View): Boolean {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val yPosition = location[1]
        return yPosition < DensityUtil.getScreenHeight(view.context) &&
                yPosition > -view.measuredHeight &&
                view.isShown
    }

    private fun isViewCentered(view: View): Boolean {
        val viewWidth = view.measuredWidth
        val viewHeight = view.measuredHeight
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // X uses view.left, which is relative to the parent, while Y uses the on-screen position,
        // so the horizontal test is measured from the inner list's left edge.
        val viewX = view.left + viewWidth / 2
        val viewY = location[1] + viewHeight / 2
        val screenHeight = DensityUtil.getScreenHeight(view.context)
        val screenWidth = DensityUtil.getScreenWidth()
        // Both ranges are inclusive, so a centre lying exactly on a screen edge still counts.
        return viewY in 0..screenHeight && viewX in 0..screenWidth
    }

}
