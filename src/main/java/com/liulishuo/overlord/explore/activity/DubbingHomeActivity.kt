/*
 * Shows a DMP module's dubbing boxes as a paged list and logs clicks and exposures through
 * doUmsAction. onCreate attaches DubbingHomeAdapter to the RecyclerView and lets its load-more
 * trigger call the nested DubbingHomeLayer. It binds the scroll monitor with this activity as its
 * listener, then starts the layer with the route's module id and this activity as its
 * PaginationCallback. The layer parses each page of boxes and posts it to onDataLoaded. That
 * method replaces or extends the adapter's data, settles load-more and asks the monitor to
 * recompute what is on screen.
 */
package com.liulishuo.overlord.explore.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.reflect.TypeToken
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.defaults.GsonHelper
import com.liulishuo.overlord.explore.R
import com.liulishuo.overlord.explore.adapter.DubbingHomeAdapter
import com.liulishuo.overlord.explore.api.BaseDmpPagingLayer
import com.liulishuo.overlord.explore.api.DmpLayer
import com.liulishuo.overlord.explore.model.DmpDubbingBannerModel
import com.liulishuo.overlord.explore.model.DmpDubbingCourseModel
import com.liulishuo.overlord.explore.model.ExploreItem
import com.liulishuo.overlord.explore.model.ResourceModel
import com.liulishuo.overlord.explore.utils.DubbingExposureListener
import com.liulishuo.overlord.explore.utils.DubbingScrollMonitor
import com.liulishuo.overlord.explore.utils.PaginationCallback

/**
 * The dubbing library's home: the DMP boxes of its module (route parameter "resource") as dubbing
 * course lists and banners, with their clicks and exposures reported.
 */
@Route(path = "/dubbingcoursedmp/home")
class DubbingHomeActivity : BaseActivity(), PaginationCallback, DubbingExposureListener {

    /**
     * Handed to the adapter at construction; pages reach the adapter through setNewData and
     * addData rather than through edits to this list here.
     */
    private val items = mutableListOf<ExploreItem<ResourceModel>>()
    private val adapter = DubbingHomeAdapter(items)
    private val scrollMonitor = DubbingScrollMonitor()
    private val layer = DubbingHomeLayer()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initUmsContext("dubbing", "dubbing_home")
        setContentView(R.layout.dubbing_home_activity)
        val recyclerView = findViewById<RecyclerView>(R.id.rvDubbingHome)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // Reaching the list's end asks the layer for its next page; results return through this
        // activity's PaginationCallback methods.
        adapter.setOnLoadMoreListener({ layer.load() }, recyclerView)
        scrollMonitor.bind(recyclerView, lifecycle, this)
        // Without the "resource" extra the module id is 0.
        layer.init(intent.getIntExtra(KEY_RESOURCE, 0), "dubbing_home", this, lifecycle)
    }

    override fun onDestroy() {
        layer.clear()
        super.onDestroy()
    }

    /**
     * Nothing to do here: banners reach the adapter with the rest of their page in onDataLoaded.
     */
    override fun onBannerLoaded(position: Int, item: ExploreItem<out ResourceModel>) {
    }

    /**
     * The cast only changes the static element type to fit the adapter's
     * ExploreItem<ResourceModel> list; with erased generics nothing is checked when it runs.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onDataLoaded(items: List<ExploreItem<out ResourceModel>>, reachedEnd: Boolean, isFirstPage: Boolean) {
        val page = items as List<ExploreItem<ResourceModel>>
        // The first page replaces the data with a mutable copy; every later page is appended.
        if (isFirstPage) adapter.setNewData(page.toMutableList()) else adapter.addData(page)
        // At the end the footer shows its end state and stops asking for pages; otherwise
        // load-more is ready for the next page.
        if (reachedEnd) adapter.loadMoreEnd() else adapter.loadMoreComplete()
        // New rows can appear on screen without a scroll, so exposure is computed again after each
        // page.
        scrollMonitor.compute()
    }

    /**
     * A failed first page and a failed later page both put the footer into its fail state.
     */
    override fun onInitialLoadFailed() {
        adapter.loadMoreFail()
    }

    override fun onLoadMoreFailed() {
        adapter.loadMoreFail()
    }

    /**
     * Logs a course click with the same fields as the show_course exposure in onItemExposed, so
     * clicks and shows line up by box, resource and strategy.
     */
    fun umsClickCourse(
        position: Int, lessonId: String, boxId: Int, resourceId: Int, strategyId: Int,
        type: String, itemStyle: String
    ) {
        doUmsAction(
            "click_course", "position" to position, "lesson_id" to lessonId, "box_id" to boxId,
            "resource_id" to resourceId, "strategy_id" to strategyId, "type" to type,
            "item_style" to itemStyle
        )
    }

    /**
     * A banner page turn changes what is visible without scrolling, so exposure is computed again.
     */
    fun onBannerPageSelected() {
        scrollMonitor.compute()
    }

    fun onBannerClicked(targetUrl: String, boxId: Int, resourceId: Int, strategyId: Int) {
        doUmsAction(
            "click_banner", "target_url" to targetUrl, "box_id" to boxId,
            "resource_id" to resourceId, "strategy_id" to strategyId
        )
    }

    override fun onItemExposed(
        position: Int, lessonId: String, boxId: Int, resourceId: Int, strategyId: Int,
        type: String, itemStyle: String
    ) {
        doUmsAction(
            "show_course", "position" to position, "lesson_id" to lessonId, "box_id" to boxId,
            "resource_id" to resourceId, "strategy_id" to strategyId, "type" to type,
            "item_style" to itemStyle
        )
    }

    override fun onBannerExposed(targetUrl: String, boxId: Int, resourceId: Int, strategyId: Int) {
        doUmsAction(
            "show_banner", "target_url" to targetUrl, "box_id" to boxId,
            "resource_id" to resourceId, "strategy_id" to strategyId
        )
    }

    /** Turns the module's boxes into the adapter's course lists (100) and banners (101). */
    private class DubbingHomeLayer : BaseDmpPagingLayer() {
        /**
         * Reads only the first content of each box, as an ExploreResourceModel, and lets
         * mapErrorCode(boxId) choose its type. Code 100 parses a dubbing course that is listed
         * only if isValid; code 101 parses a banner that is always listed. A null parse or any
         * other code skips the box through continue. For example, boxes coded 100, 7 and 101 give
         * a page of one course and one banner.
         */
        override fun onContentLoaded(resultList: List<DmpLayer.ExploreBoxModel>, isFirstPage: Boolean) {
            val list = mutableListOf<ExploreItem<out ResourceModel>>()
            for (model in resultList) {
                val resource = model.contents[0] as DmpLayer.ExploreResourceModel
                val contentStr = resource.resourceContent ?: ""
                val content: ResourceModel = when (mapErrorCode(model.boxId)) {
                    100 -> GsonHelper.fromJson<DmpDubbingCourseModel>(contentStr, object : TypeToken<DmpDubbingCourseModel>() {}.type)
                        ?.also { if (it.isValid()) list.add(ExploreItem(100, it)) } ?: continue
                    101 -> GsonHelper.fromJson<DmpDubbingBannerModel>(contentStr, object : TypeToken<DmpDubbingBannerModel>() {}.type)
                        ?.also { list.add(ExploreItem(101, it)) } ?: continue
                    else -> continue
                }
                // fill gives the model its strategy, resource and box ids; it also runs for a
                // course that failed isValid and was left out of the list.
                content.fill(resource.strategyId, resource.resourceId, model.boxId)
            }
            // Compares loadedCount with the sub box count: 6 loaded of 10 leaves more to load,
            // while 10 of 10 ends the list.
            reachedEnd = loadedCount >= allBoxes.subBoxes.size
            // Posted to mainHandler with the values already computed, so onDataLoaded changes the
            // adapter from that handler's thread.
            mainHandler.post { paginationCallback.onDataLoaded(list, reachedEnd, isFirstPage) }
        }
    }

    companion object {
        private const val KEY_RESOURCE = "resource"

        /**
         * launch makes the same call; neither puts an extra on the Intent, so the module id falls
         * back to 0.
         */
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, DubbingHomeActivity::class.java))
        }

        @JvmStatic
        fun launch(context: Context) = start(context)
    }
}
