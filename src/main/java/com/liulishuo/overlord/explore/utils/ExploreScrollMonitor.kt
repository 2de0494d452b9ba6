/*
 * Sends exposure events for the explore feed's RecyclerView. attach registers this class as a
 * scroll listener and a lifecycle observer. Each pass walks the rows in the visible band, picks a
 * branch by view type, and calls the ExposureLogger for each row or nested card whose center is on
 * screen. Two lists of model hash codes carry state between passes: currentExposed is rebuilt each
 * pass, and lastExposed holds what was already logged and is pruned to currentExposed at the end.
 * As a result, tracked items log once while they stay visible and again after they leave and
 * return. Passes run on resume and on slow scrolls, and pause clears both lists.
 */
package com.liulishuo.overlord.explore.utils

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.center.util.DensityUtils
import com.liulishuo.overlord.explore.DubbingLogListener
import com.liulishuo.overlord.explore.ExploreLogger
import com.liulishuo.overlord.explore.adapter.DmpBaleCourseAdapter
import com.liulishuo.overlord.explore.adapter.DmpKingKongAdapter
import com.liulishuo.overlord.explore.adapter.DmpThemeCourseAdapter
import com.liulishuo.overlord.explore.adapter.DubbingCourseAdapter
import com.liulishuo.overlord.explore.adapter.ExploreMainAdapter
import com.liulishuo.overlord.explore.autoplay.AutoPlayLayout
import com.liulishuo.overlord.explore.model.BaleCourseModel
import com.liulishuo.overlord.explore.model.DMPCommercialCourse
import com.liulishuo.overlord.explore.model.DmpBaleCourseModel
import com.liulishuo.overlord.explore.model.DmpBannerModel
import com.liulishuo.overlord.explore.model.DmpCardAllModel
import com.liulishuo.overlord.explore.model.DmpCardModel
import com.liulishuo.overlord.explore.model.DmpCourseModel
import com.liulishuo.overlord.explore.model.DmpDubbingCourseModel
import com.liulishuo.overlord.explore.model.DmpExtensionChunkModel
import com.liulishuo.overlord.explore.model.DmpOneDayOneWordModel
import com.liulishuo.overlord.explore.model.DmpRecommendCourse
import com.liulishuo.overlord.explore.model.DmpThemeCourseModel
import com.liulishuo.overlord.explore.model.DubbingCourseSimpleModel
import com.liulishuo.overlord.explore.model.DubbingCourseVideoModel
import com.liulishuo.overlord.explore.model.ResourceModel
import com.liulishuo.overlord.explore.widget.ExploreExtensionChunkView
import com.liulishuo.overlord.explore.widget.ExploreOneDayOneWordView
import kotlin.math.abs

/**
 * Until attach sets recyclerView, compute does nothing. Until it sets exposureLogger, events are
 * dropped by the safe calls.
 */
class ExploreScrollMonitor : RecyclerView.OnScrollListener(), LifecycleObserver {

    companion object {
    }

    /**
     * Receives every exposure event. While it is null, the lists still update, so items counted in
     * that time are not logged later while they stay visible.
     */
    private var exposureLogger: ExposureLogger? = null

    private var recyclerView: RecyclerView? = null
    /**
     * Computed once when the object is built: screen height minus 50 dp. For example, a 2340 px
     * screen at density 3 gives 2190. It is the lower edge for both visibility checks.
     */
    private val screenBottom = DensityUtil.getScreenHeight(AppContext.getApp()) - DensityUtils.dp2px(50)

    /**
     * Hash codes already logged and still seen in the last pass. An item is logged only when its
     * hash code is missing here. Two models with equal hash codes share one entry.
     */
    private val lastExposed = arrayListOf<Int>()
    /**
     * Hash codes found centered in the current pass. The list is cleared when each pass starts and
     * read at the end to prune lastExposed.
     */
    private val currentExposed = arrayListOf<Int>()

    /**
     * Time of the previous onScrolled call, or 0 before the first one.
     */
    private var lastScrollTime = 0L
    /**
     * Set through setSpanOffset. While it is 0, adjustLogPosition never takes its span branch.
     */
    private var spanOffset = 0

    /**
     * Index in adapter.data of the first entry with itemType 103, 104 or 100, or -1 when none
     * matches. It is recomputed each pass.
     */
    private var firstModuleIndex: Int = -1
    /**
     * True when the first data entry has itemType 1. When false, adjustLogPosition adds one to
     * each index.
     */
    private var firstItemIsHeader = false

    fun setSpanOffset(offset: Int) {
        spanOffset = offset
    }

    /**
     * The fields are set before registering because scroll and resume callbacks read them as soon
     * as they fire.
     */
    fun attach(recyclerView: RecyclerView, lifecycle: Lifecycle, onVS2Log: ExposureLogger) {
        this.exposureLogger = onVS2Log
        this.recyclerView = recyclerView
        recyclerView.addOnScrollListener(this)
        lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pause() {
        currentExposed.clear()
        lastExposed.clear()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        compute()
        recyclerView?.post {
            compute()
        }
    }

    /**
     * Runs one exposure pass on the attached list. It is also public, so callers can force a pass.
     */
    fun compute() {
        recyclerView?.let(::reportVisibleItems)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Clamped to at least 1 ms, so the division below never divides by zero or by a negative
        // gap when the clock has not advanced.
        val deltaTime = (System.currentTimeMillis() - lastScrollTime).takeIf { it > 0 } ?: 1L
        val speed = abs(DensityUtils.px2dp(dy) / deltaTime)
        // Passes run only for slow, non-zero vertical motion. For example, 16 dp in 10 ms gives a
        // speed under 2 and computes, while 40 dp in 10 ms gives 4 and is skipped. A dy of 0 from
        // a horizontal-only scroll is also skipped.
        if (abs(speed) < 2 && abs(speed) > 0) {
            // Any throwable from a pass, such as a failed cast or index, is logged and swallowed,
            // so scrolling goes on.
            try {
                compute()
            } catch (ex: Throwable) {
                ExploreLogger.logError("ExploreScrollMonitor", ex, "computeCntForLog error")
            }
        }
        // Updated on every callback, including skipped ones, so the next delta is the gap between
        // consecutive callbacks.
        lastScrollTime = System.currentTimeMillis()
    }

    /**
     * Returns early when there is no layout manager. A layout manager that is not a
     * LinearLayoutManager, or an adapter that is not an ExploreMainAdapter, makes the casts throw.
     */
    private fun reportVisibleItems(rv: RecyclerView) {
        val layoutManager = rv.layoutManager as LinearLayoutManager? ?: return

        @Suppress("UNCHECKED_CAST")
        val adapter = rv.adapter as ExploreMainAdapter

        currentExposed.clear()
        // Recomputed on every pass so that adjustLogPosition sees the current data.
        firstItemIsHeader =
                adapter.data.firstOrNull()?.itemType == 1

        // A result of -1 turns off the spanOffset shift in adjustLogPosition for this pass.
        firstModuleIndex = adapter.data.indexOfFirst {
            it.itemType == 103 ||
                    it.itemType == 104 ||
                    it.itemType == 100

        }

        // Visits every child; childAdapterPosition includes headers, so headerLayoutCount is
        // subtracted below to index adapter.data.
        for (i in 0 until rv.childCount) {
            val childAdapterPosition = layoutManager.getPosition(rv.getChildAt(i))
            // The view type is read at the full adapter position, while data below is read at the
            // index with headers removed.
            val type = adapter.getItemViewType(childAdapterPosition)
            val view = rv.getChildAt(i)
            // Only rows with some part inside the band between the screen top and screenBottom
            // reach a branch.
            if (!isInUpperViewport(view)) {
                continue
            }
            val itemAdapterPosition = childAdapterPosition - adapter.headerLayoutCount
            // A negative index means the child is a header view, which has no data entry.
            if (itemAdapterPosition < 0) {
                continue
            }
            // Each branch casts the row's data to its model and skips the row on a mismatch. For
            // nested lists found by id, each centered child's model hash code goes into
            // currentExposed and is logged only if it is new to lastExposed.
            when (type) {
                1 -> {
                    // This branch records no hash code, so it logs on every pass that finds the
                    // row in the band.
                    reportKingKongCategories(adapter, itemAdapterPosition, view)
                }
                3, 4, 5, 6 -> {
                    // Banner view types 3 to 6 all share one handler. The whole row view is tested
                    // for centering.
                    reportBanner(itemAdapterPosition, adapter.data[itemAdapterPosition].data, view)
                }
                7 -> {
                    val item = adapter.data[itemAdapterPosition].data as? DmpCardAllModel ?: continue
                    val rvItem = view.findViewById<RecyclerView>(DubbingLogListener.ExploreIds.rvRecommendCourse) ?: continue
                    for (index in 0 until rvItem.childCount) {
                        val courseItemView = rvItem.getChildAt(index)
                        val linearLayoutManager = rvItem.layoutManager as LinearLayoutManager
                        val courseItemPosition = linearLayoutManager.getPosition(courseItemView)
                        // Indexed by adapter position, so the card matches the view even after
                        // the nested list is scrolled.
                        val courseModel = item.cards[courseItemPosition]
                        // A null entry in cards is never recorded or logged.
                        if (isCenterOnScreen(courseItemView) && courseModel != null) {
                            currentExposed.add(courseModel.hashCode())
                            if (!lastExposed.contains(courseModel.hashCode())) {
                                lastExposed.add(courseModel.hashCode())
                                // Card type 2 is logged as card_detail and any other type as
                                // card_big_pic. The nested position is used as the index.
                                exposureLogger?.onModuleItemShow(adjustLogPosition(itemAdapterPosition),
                                        if ((item.cards[courseItemPosition] as DmpCardModel).type == 2) "card_detail" else "card_big_pic",
                                        courseItemPosition,
                                        (item.cards[courseItemPosition] as DmpCardModel).targetUrl.toString(),
                                        "",
                                        boxId = item.boxId,
                                        resourceId = item.resourceId,
                                        strategyId = item.strategyId)
                            }
                        }
                    }
                }
                8 -> {
                    val item = adapter.data[itemAdapterPosition].data as? DmpRecommendCourse ?: continue
                    val rvItem = view.findViewById<RecyclerView>(DubbingLogListener.ExploreIds.rvRecommendCourse) ?: continue
                    // With moduleType 1 the last child is left out, so a list with 4 children
                    // checks children 0 to 2.
                    val clen = if (item.moduleType == 1) {
                        // vertical
                        rvItem.childCount - 1
                    } else {
                        rvItem.childCount
                    }
                    for (index in 0 until clen) {
                        val courseItemView = rvItem.getChildAt(index) ?: continue
                        // The nested position comes from the child's tag, not from the layout
                        // manager. Children without an Int tag are skipped.
                        val courseItemPosition = courseItemView.tag as? Int ?: continue
                        val courseModel = item.courses[courseItemPosition]
                        if (isCenterOnScreen(courseItemView) && courseModel != null) {
                            currentExposed.add(courseModel.hashCode())
                            if (!lastExposed.contains(courseModel.hashCode())) {
                                lastExposed.add(courseModel.hashCode())
                                // Logged as vertical or horiz by moduleType, with a null targetUrl
                                // sent as an empty string.
                                exposureLogger?.onModuleItemShow(adjustLogPosition(itemAdapterPosition),
                                        if (item.moduleType == 1) "vertical" else "horiz",
                                        courseItemPosition,
                                        (item.courses[courseItemPosition] as DMPCommercialCourse).targetUrl.orEmpty(),
                                        "",
                                        boxId = item.boxId,
                                        resourceId = item.resourceId,
                                        strategyId = item.strategyId)
                            }
                        }
                    }

                }
                9 -> {
                    val item = adapter.data[itemAdapterPosition].data as? DmpThemeCourseModel ?: continue
                    val rvItem = view.findViewById<RecyclerView>(DubbingLogListener.ExploreIds.rvThemeCourse) ?: continue
                    val themeCourseItemAdapter = rvItem.adapter as DmpThemeCourseAdapter
                    for (index in 0 until rvItem.childCount) {
                        val themeCourseItemView = rvItem.getChildAt(index)
                        val courseItemPosition =
                                rvItem.layoutManager?.getPosition(themeCourseItemView) ?: continue
                        val courseModel = themeCourseItemAdapter.data[courseItemPosition]
                        if (isCenterOnScreen(themeCourseItemView) && courseModel != null) {
                            currentExposed.add(courseModel.hashCode())
                            if (!lastExposed.contains(courseModel.hashCode())) {
                                lastExposed.add(courseModel.hashCode())
                                // The index and tabIndex come from the model itself rather than
                                // from its nested position. The courseId is sent as the object id.
                                exposureLogger?.onModuleItemShow(adjustLogPosition(itemAdapterPosition),
                                        "topic",
                                        (themeCourseItemAdapter.data[courseItemPosition] as DmpCourseModel).itemIndex,
                                        "",
                                        (themeCourseItemAdapter.data[courseItemPosition] as DmpCourseModel).courseId,
                                        tabIndex = (themeCourseItemAdapter.data[courseItemPosition] as DmpCourseModel).tabIndex,
                                        boxId = item.boxId,
                                        resourceId = item.resourceId,
                                        strategyId = item.strategyId)
                            }
                        }
                    }
                }
                11 -> {
                    val item = adapter.data[itemAdapterPosition].data as? DmpBaleCourseModel ?: continue
                    val rvItem = view.findViewById<RecyclerView>(DubbingLogListener.ExploreIds.rvBaleList) ?: continue
                    val baleAdapter = rvItem.adapter as DmpBaleCourseAdapter
                    // The last child of the bale list is never checked, and data is indexed by
                    // adapter position.
                    for (index in 0 until rvItem.childCount - 1) {
                        val themeCourseItemView = rvItem.getChildAt(index)
                        val baleItemPosition =
                                rvItem.layoutManager?.getPosition(themeCourseItemView) ?: continue
                        val courseModel = baleAdapter.data[baleItemPosition]
                        if (isCenterOnScreen(themeCourseItemView) && courseModel != null) {
                            currentExposed.add(courseModel.hashCode())
                            if (!lastExposed.contains(courseModel.hashCode())) {
                                lastExposed.add(courseModel.hashCode())
                                // Logged as bale, with the nested position as the index and the
                                // baleId (or an empty string) as the object id.
                                exposureLogger?.onModuleItemShow(adjustLogPosition(itemAdapterPosition),
                                        "bale",
                                        baleItemPosition,
                                        "",
                                        (baleAdapter.data[baleItemPosition] as BaleCourseModel).baleId.orEmpty(),
                                        boxId = item.boxId,
                                        resourceId = item.resourceId,
                                        strategyId = item.strategyId)
                            }
                        }
                    }
                }
                10, 100 -> {
                    val item = adapter.data[itemAdapterPosition].data as? DmpDubbingCourseModel ?: continue
                    val rvItem = view.findViewById<RecyclerView>(DubbingLogListener.ExploreIds.rvDubbing) ?: continue
                    val dubbingCourseAdapter = rvItem.adapter as DubbingCourseAdapter
                    for (index in 0 until rvItem.childCount) {
                        val themeCourseItemView = rvItem.getChildAt(index)
                        val dubbingItemPosition =
                                rvItem.layoutManager?.getPosition(themeCourseItemView) ?: continue
                        val courseModel = dubbingCourseAdapter.data[dubbingItemPosition]
                        if (isCenterOnScreen(themeCourseItemView) && courseModel != null) {
                            currentExposed.add(courseModel.hashCode())
                            if (!lastExposed.contains(courseModel.hashCode())) {
                                lastExposed.add(courseModel.hashCode())
                                // The hash code is already recorded at this point. A row past the
                                // end of courses therefore stays marked and is not checked again
                                // while it stays visible.
                                val courseId =
                                        (dubbingCourseAdapter.data[dubbingItemPosition] as DubbingCourseSimpleModel).lessonId
                                // only rows backed by one of the module's courses are logged
                                if (dubbingItemPosition <= item.courses.size - 1) {
                                    // Unlike the other list branches, the row is located again by
                                    // boxId. The position is the first data entry with this box,
                                    // not itemAdapterPosition. Here objectType is 2, while the
                                    // video row uses 1.
                                    exposureLogger?.onModuleItemShow(adjustLogPosition(findAdapterPositionByBoxId(item.boxId)),
                                            "dubbing",
                                            moduleIndex = dubbingItemPosition,
                                            boxId = item.boxId,
                                            resourceId = item.resourceId,
                                            strategyId = item.strategyId,
                                            targetUrl = "",
                                            objectId = courseId,
                                            objectType = "2")
                                }
                            }
                        }
                    }
                }
                104 -> {
                    val item = adapter.data[itemAdapterPosition].data as? DubbingCourseVideoModel ?: continue
                    val rvItem = view.findViewById<AutoPlayLayout>(DubbingLogListener.ExploreIds.video_view)
                            ?: continue
                    if (isCenterOnScreen(rvItem)) {
                        currentExposed.add(item.hashCode())
                        if (!lastExposed.contains(item.hashCode())) {
                            lastExposed.add(item.hashCode())
                            // A single video row logs once when its AutoPlayLayout is centered. It
                            // uses indexInModule as its index and its type as cardType.
                            exposureLogger?.onModuleItemShow(adjustLogPosition(findAdapterPositionByBoxId(item.boxId)),
                                    "dubbing",
                                    moduleIndex = item.indexInModule,
                                    targetUrl = item.targetUrl.orEmpty(),
                                    objectId = item.id,
                                    boxId = item.boxId,
                                    resourceId = item.resourceId,
                                    strategyId = item.strategyId,
                                    cardType = item.type.toString(),
                                    objectType = "1")
                        }
                    }
                }
                12 -> {
                    val item = adapter.data[itemAdapterPosition].data as? DmpExtensionChunkModel ?: continue
                    val rvItem = view.findViewById<ExploreExtensionChunkView>(DubbingLogListener.ExploreIds.extensionChunkView)
                            ?: continue
                    if (isCenterOnScreen(rvItem)) {
                        currentExposed.add(item.hashCode())
                        if (!lastExposed.contains(item.hashCode())) {
                            lastExposed.add(item.hashCode())
                            // Sends one event per picture, with its list index as moduleIndex. All
                            // of them go out together the first time the chunk view is centered.
                            item.pictures.forEachIndexed { index, picture ->
                                exposureLogger?.onModuleItemShow(adjustLogPosition(findAdapterPositionByBoxId(item.boxId)),
                                        "functions",
                                        moduleIndex = index,
                                        targetUrl = picture.targetUrl.orEmpty(),
                                        objectId = "",
                                        boxId = item.boxId,
                                        resourceId = item.resourceId,
                                        strategyId = item.strategyId,
                                        cardType = "",
                                        objectType = picture.style.toString())
                            }
                        }
                    }
                }
                13 -> {
                    val item = adapter.data[itemAdapterPosition].data as? DmpOneDayOneWordModel ?: continue
                    val rvItem = view.findViewById<ExploreOneDayOneWordView>(DubbingLogListener.ExploreIds.exploreOneDayOneWordView)
                            ?: continue
                    if (isCenterOnScreen(rvItem)) {
                        currentExposed.add(item.hashCode())
                        if (!lastExposed.contains(item.hashCode())) {
                            lastExposed.add(item.hashCode())

                            // The daily word row is a single object, so its index is always 0. It
                            // logs once per stretch of visibility.
                            exposureLogger?.onModuleItemShow(adjustLogPosition(findAdapterPositionByBoxId(item.boxId)),
                                    "daily_word",
                                    moduleIndex = 0,
                                    targetUrl = item.targetUrl,
                                    objectId = "",
                                    boxId = item.boxId,
                                    resourceId = item.resourceId,
                                    strategyId = item.strategyId,
                                    cardType = "",
                                    objectType = item.style.toString())
                        }
                    }
                }
                else -> {
                    // do nothing
                }
            }
        }
        // Drops hash codes not seen in this pass, so an item that left the band or the center
        // range logs again when it returns. The pruning is skipped if a branch throws, because the
        // whole pass aborts.
        val iterator = lastExposed.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (!currentExposed.contains(next)) {
                iterator.remove()
            }
        }
    }

    private fun reportBanner(itemAdapterPosition: Int, itemModel: Any?, view: View) {
        // Banner data of any other type is ignored.
        val item = itemModel as? DmpBannerModel ?: return
        if (isCenterOnScreen(view)) {
            currentExposed.add(item.hashCode())
            if (!lastExposed.contains(item.hashCode())) {
                lastExposed.add(item.hashCode())
                exposureLogger?.onBannerShow(adjustLogPosition(itemAdapterPosition),
                        targetUrl = item.targetUrl.toString(),
                        style = item.style,
                        boxId = item.boxId,
                        resourceId = item.resourceId,
                        strategyId = item.strategyId)
            }
        }
    }

    /**
     * Gives callers the same position numbering used in exposure logs. For example, with no header
     * and no span shift, a box at index 4 gives 5, and an unknown box gives -1 and then 0.
     */
    fun getLogPositionByBoxId(boxId: Int): Int {
        return adjustLogPosition(findAdapterPositionByBoxId(boxId))
    }

    /**
     * Scans adapter.data in order and returns the first matching index, or -1 when none matches.
     * It returns 0 before attach. Every entry checked before the match is cast to ResourceModel,
     * so data of another type throws.
     */
    private fun findAdapterPositionByBoxId(boxId: Int): Int {
        recyclerView?.let { adapter ->
            val adapterTmp = adapter.adapter as ExploreMainAdapter
            adapterTmp.data.forEachIndexed { index, r ->
                if ((r.data as ResourceModel).boxId == boxId) {
                    return index
                }
            }
            return -1
        }
        return 0
    }

    /**
     * Without a header row, indexes shift up by one. Past firstModuleIndex + spanOffset, they also
     * drop by spanOffset. For example, with firstModuleIndex 3, spanOffset 2 and no header, index
     * 6 is past 5 and gives 5, while index 5 gives 6. With a header, index 6 gives 4.
     */
    private fun adjustLogPosition(itemAdapterPosition: Int): Int {
        var position = itemAdapterPosition

        if (firstModuleIndex >= 0 && spanOffset > 0 && position > firstModuleIndex + spanOffset) {
            if (!firstItemIsHeader) {
                position++
            }
            position -= spanOffset
            return position
        }

        if (!firstItemIsHeader) {
            position++
        }
        return position
    }

    /**
     * Sends a single event with the target URLs of all category entries joined by commas. The URLs
     * come from the nested adapter's data, whether or not each entry is on screen. Nothing is sent
     * when the nested list or its adapter is missing. The row's data is cast to ResourceModel
     * without a check.
     */
    private fun reportKingKongCategories(adapter: ExploreMainAdapter, adapterPosition: Int, view: View) {
        val kingKongItem = adapter.data[adapterPosition].data as ResourceModel
        val rvItem = view.findViewById(DubbingLogListener.ExploreIds.rvTopCategory) as RecyclerView?
        val kingKongAdapter = rvItem?.adapter as? DmpKingKongAdapter
        val data = kingKongAdapter?.data
        if (data != null) {
            val targetUrlArray = data.map {
                it.targetUrl
            }.joinToString(",")
            exposureLogger?.onTopCategoryShow(targetUrlArray,
                    boxId = kingKongItem.boxId,
                    resourceId = kingKongItem.resourceId,
                    strategyId = kingKongItem.strategyId)
        }
    }

    /**
     * True when the view's top is above screenBottom, its bottom is below the screen top, and the
     * view and its ancestors are shown. For example, a view 400 tall with its top at -300 passes,
     * but with its top at -400 it fails.
     */
    private fun isInUpperViewport(view: View): Boolean {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val y: Int = location[1]
        return y < screenBottom && y > -view.measuredHeight && view.isShown
    }

    /**
     * The vertical center uses the on-screen y, but the horizontal center uses left, which is
     * relative to the parent. A nested child is therefore measured within its list. For example, a
     * child 300 wide at left 900 has x 1050 and passes on a 1080-wide screen, but at left 1000 it
     * fails. Both ranges include their ends.
     */
    private fun isCenterOnScreen(view: View): Boolean {
        val width = view.measuredWidth
        val height = view.measuredHeight
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val x = view.left + width / 2
        val y = location[1] + height / 2
        val screenBottom = screenBottom
        return y in 0..screenBottom && x in 0..DensityUtil.getScreenWidth()
    }
}
