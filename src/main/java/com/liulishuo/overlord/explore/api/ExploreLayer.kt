/*
 * Builds the explore feed as a singleton paging layer: init stores the page settings, observes the
 * host lifecycle and calls reload, which fetches the plan A/B flag before any page loads and
 * fetches the daily tip in parallel. Each loaded page of boxes reaches onContentLoaded, where it
 * is parsed into typed items and posted to the pagination callback on the main thread. The daily
 * tip is shared state guarded by the ExploreLayer monitor, so it is added exactly once at the
 * feed's end, whichever arrives last. A banner position recorded by setBannerIndex is refetched on
 * the next resume, and pausing cancels that fetch by its tag.
 */
package com.liulishuo.overlord.explore.api

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.gson.reflect.TypeToken
import com.liulishuo.defaults.GsonHelper
import com.liulishuo.dmp.model.DmpError
import com.liulishuo.dmp.network.NetworkRequest2
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.overlord.explore.ExploreLogger
import com.liulishuo.overlord.explore.R
import com.liulishuo.overlord.explore.model.DmpBaleCourseModel
import com.liulishuo.overlord.explore.model.DmpBannerModel
import com.liulishuo.overlord.explore.model.DmpCardAllModel
import com.liulishuo.overlord.explore.model.DmpCategoryAllModel
import com.liulishuo.overlord.explore.model.DmpDubbingCourseModel
import com.liulishuo.overlord.explore.model.DmpDubbingCourseWithVideoModel
import com.liulishuo.overlord.explore.model.DmpExtensionChunkModel
import com.liulishuo.overlord.explore.model.DmpOneDayOneWordModel
import com.liulishuo.overlord.explore.model.DmpRecommendCourse
import com.liulishuo.overlord.explore.model.DmpThemeCourseModel
import com.liulishuo.overlord.explore.model.ExploreDailyTip
import com.liulishuo.overlord.explore.model.ExploreItem
import com.liulishuo.overlord.explore.model.ResourceModel
import com.liulishuo.overlord.explore.utils.PaginationCallback
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

/**
 * Host fragments share this object's state, and clear() resets it.
 */
object ExploreLayer : BaseDmpPagingLayer(), LifecycleObserver {

    private const val TAG = "ExploreLayer"

    /**
     * Set by either daily tip handler; read when the last page arrives.
     */
    private var dailyTip: ExploreDailyTip? = null

    /**
     * Becomes true only after the plan A/B request finishes, whether it succeeded or failed.
     */
    private var planLoaded = false

    /**
     * Holds (index, boxType) for one banner refresh; a later setBannerIndex call overwrites an
     * earlier one.
     */
    private var pendingBannerIndex: Pair<Int, Int>? = null

    /**
     * Gates the boxes whose code is 11 in onContentLoaded.
     */
    private var isPlanModeEnable = false

    /**
     * The paginationCallback must be a BaseFragment, because the Rx subscriptions are cast to it
     * for disposal.
     */
    override fun init(moduleId: Int, pageName: String, paginationCallback: PaginationCallback, lifecycle: Lifecycle?) {
        this.moduleId = moduleId
        this.pageName = pageName
        this.paginationCallback = paginationCallback
        lifecycle?.addObserver(this)
        // Passing a null lifecycle still loads, but pause, resume and destroy handling never run.
        reload()
    }

    fun reload() {
        clear()
        // clear() has just reset planLoaded, so this call goes to loadPlanAb, which runs load()
        // when it finishes.
        if (planLoaded) {
            load()
        } else {
            loadPlanAb()
        }
        loadDailyTip()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        ExploreLogger.d(TAG, "cancel refresh banner request")
        // Uses the same tag that loadBannerAt sets on its request.
        NetworkRequest2.cancelByTag("refresh_banner_diva")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // A banner position is consumed once: it is fetched and then dropped.
        pendingBannerIndex?.let {
            loadBannerAt(it.first, it.second)
        }
        pendingBannerIndex = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroyView() {
        clear()
    }

    private fun loadBannerAt(index: Int, boxType: Int) {
        // Negative values mean no banner position is set, so no request is made.
        if (index < 0 || boxType < 0) return
        DmpLayer.fetchBox(boxType, pageName, DmpBannerModel::class.java, object: DmpLayer.ModelCallback<DmpBannerModel>{
            override fun onSuccess(model: DmpBannerModel?, boxId: Int, resourceId: Int, strategyId: Int) {
                // A null model is ignored silently and the banner keeps its old content.
                if (model != null) {
                    model.boxId = boxId
                    model.resourceId = resourceId
                    model.strategyId = strategyId
                    ExploreLogger.d(TAG, "insert banner to index of $index, content is $model")
                    // The callback updates the UI, so it is posted to the main thread.
                    mainHandler.post {
                        paginationCallback.onBannerLoaded(index, ExploreItem<ResourceModel>(model.getBoxByType(), model))
                    }
                }
            }

            override fun onError(errorResult: DmpError) {
                ExploreLogger.d(TAG, "refreshBannerFromDiva failed")
            }

        }).setTag("refresh_banner_diva")
    }

    /**
     * The success handler and the error handler both set dailyTip; only the success handler posts
     * the tip itself.
     */
    private fun loadDailyTip() {
        DWApi.getOLService(OlServiceApi::class.java).studyTip
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.ui())
                .subscribe(DailyTipConsumer, DailyTipErrorHandler).addToCompositeDisposable(paginationCallback as BaseFragment)
    }

    /**
     * The request is tied to the fragment's disposables, so disposing them also stops the
     * doFinally call to load().
     */
    private fun loadPlanAb() {
        ExploreLogger.d(TAG, "request plan ab")
        DWApi.getOLService(OlServiceApi::class.java).planABConfig
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.ui())
                .doFinally(PlanAbSuccessAction)
                .doOnError(PlanAbErrorConsumer)
                .subscribe({
                    // doFinally runs after this, so the flag is set before load() builds pages;
                    // a failed request loads them too, without plan mode.
                    isPlanModeEnable = it.isPlanModeEnable
                    ExploreLogger.d(TAG, "isPlanModeEnable: $isPlanModeEnable")
                }, RxErrorLogger)
                .addToCompositeDisposable(paginationCallback as BaseFragment)
    }

    /**
     * doFinally runs on success and on error, so the feed always loads, in plan mode only if the
     * flag came back true.
     */
    private object PlanAbSuccessAction : Action {
        override fun run() {
            planLoaded = true
            load()
        }
    }

    /**
     * The error handler for the subscription; it only logs, so a failed request does not crash.
     */
    private object RxErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            AppLogger.e("RxExtensions", t, "Single2.onError")
        }
    }

    private object PlanAbErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            ExploreLogger.d(TAG, "request plan ab error")
        }
    }

    private object DailyTipConsumer : Consumer<ExploreDailyTip> {
        override fun accept(t: ExploreDailyTip) {
            // Shares its lock with the end check in onContentLoaded, so the tip is either appended
            // to the last page or posted here, never both.
            synchronized(ExploreLayer) {
                dailyTip = t
                // If the pages already reached the end, the tip is posted alone, with item type
                // Int.MAX_VALUE so it sorts as the footer type.
                if (reachedEnd) {
                    mainHandler.post {
                        paginationCallback.onDataLoaded(mutableListOf(ExploreItem<ExploreDailyTip>(Int.MAX_VALUE, t)), reachedEnd, false)
                    }
                }
            }
        }

    }

    private object DailyTipErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            // Builds a fallback quote from string resources, so this runs only while the fragment
            // can resolve resources.
            with(paginationCallback as BaseFragment) {
                val defaultQuote = ExploreDailyTip.Quote(
                        getString(R.string.explore_default_quote_content),
                        getString(R.string.explore_default_quote_content_translated),
                        getString(R.string.explore_default_quote_author)
                )
                // Nothing is posted here; the fallback shows only if the end is reached after this
                // point.
                ExploreLayer.dailyTip = ExploreDailyTip("", defaultQuote)
            }
        }
    }

    /**
     * Resets the layer state so that the next reload asks for the plan flag again and shows no
     * stale banner.
     */
    override fun clear() {
        super.clear()
        planLoaded = false
        isPlanModeEnable = false
        pendingBannerIndex = null
    }

    fun setBannerIndex(index: Int, boxType: Int) {
        ExploreLogger.d(TAG, "refreshBannerIndex $index, $boxType")
        // The banner is fetched on the next ON_RESUME, not now.
        pendingBannerIndex = Pair(index, boxType)
    }

    /**
     * Each box must have at least one entry in contents, because only contents[0] is read.
     */
    override fun onContentLoaded(resultList: List<DmpLayer.ExploreBoxModel>, isLast: Boolean) {
        val list = mutableListOf<ExploreItem<out ResourceModel>>()
        for (model in resultList) {
            val contentStr: String = (model.contents[0] as DmpLayer.ExploreResourceModel)
                    .resourceContent ?: ""
            var content: ResourceModel? = null
            // A code with no branch below leaves content null, so that box is skipped and fill is
            // not called.
            when(mapErrorCode(model.boxId)) {
                1 -> {
                    content = GsonHelper.fromJson<DmpCategoryAllModel>(contentStr, object: TypeToken<DmpCategoryAllModel>() {}.type)
                    list.add(ExploreItem<DmpCategoryAllModel>(1, content))
                }
                2 -> {
                    // A banner's item type comes from the model itself, not from the fixed code.
                    content = GsonHelper.fromJson<DmpBannerModel>(contentStr, object: TypeToken<DmpBannerModel>() {}.type)
                    list.add(ExploreItem<DmpBannerModel>(content!!.getBoxByType(), content))
                }
                102 -> {
                    content = GsonHelper.fromJson<DmpDubbingCourseWithVideoModel>(contentStr, object: TypeToken<DmpDubbingCourseWithVideoModel>() {}.type)
                    // The !! needs the parse to return non-null; invalid models are parsed and
                    // filled but not listed.
                    if (content!!.isValid())
                        list.add(ExploreItem<DmpDubbingCourseWithVideoModel>(102, content))
                }
                7 -> {
                    content = GsonHelper.fromJson<DmpCardAllModel>(contentStr, object: TypeToken<DmpCardAllModel>() {}.type)
                    list.add(ExploreItem<DmpCardAllModel>(7, content))
                }
                8 -> {
                    content = GsonHelper.fromJson<DmpRecommendCourse>(contentStr, object: TypeToken<DmpRecommendCourse>() {}.type)
                    list.add(ExploreItem<DmpRecommendCourse>(8, content))
                }
                9 -> {
                    content = GsonHelper.fromJson<DmpThemeCourseModel>(contentStr, object: TypeToken<DmpThemeCourseModel>() {}.type)
                    if (content!!.isValid())
                        list.add(ExploreItem<DmpThemeCourseModel>(9, content))
                }
                10 -> {
                    content = GsonHelper.fromJson<DmpDubbingCourseModel>(contentStr, object: TypeToken<DmpDubbingCourseModel>() {}.type)
                    if (content!!.isValid())
                        list.add(ExploreItem<DmpDubbingCourseModel>(10, content))
                }
                11 -> {
                    // continue skips the box entirely, including fill, while plan mode is off.
                    if (!isPlanModeEnable) continue
                    content = GsonHelper.fromJson<DmpBaleCourseModel>(contentStr, object: TypeToken<DmpBaleCourseModel>() {}.type)
                    if (content!!.isValid())
                        list.add(ExploreItem<DmpBaleCourseModel>(11, content))
                }
                12 -> {
                    content = GsonHelper.fromJson<DmpExtensionChunkModel>(contentStr, object: TypeToken<DmpExtensionChunkModel>() {}.type)
                    list.add(ExploreItem<DmpExtensionChunkModel>(12, content))
                }
                13 -> {
                    content = GsonHelper.fromJson<DmpOneDayOneWordModel>(contentStr, object: TypeToken<DmpOneDayOneWordModel>() {}.type)
                    list.add(ExploreItem<DmpOneDayOneWordModel>(13, content))
                }
            }
            // Copies the tracking ids from the first entry into the parsed model, whether or not
            // it was listed.
            content?.fill((model.contents[0] as DmpLayer.ExploreResourceModel).strategyId,
                    (model.contents[0] as DmpLayer.ExploreResourceModel).resourceId,
                    model.boxId)
        }
        synchronized(ExploreLayer) {
            // For example, with 12 sub-boxes and loadedCount 12, reachedEnd becomes true and the
            // tip, if any, joins this page.
            reachedEnd = loadedCount >= allBoxes.subBoxes.size
            if (reachedEnd) {
                appendDailyTip(list)
            }
        }
        ExploreLogger.d(TAG, "paginationCallback.loadMore loadMoreEnd : $reachedEnd ")
        // isLast is passed as received; reachedEnd is the computed end-of-feed flag.
        mainHandler.post {
            paginationCallback.onDataLoaded(list, reachedEnd, isLast)
        }
    }

    /**
     * Does nothing while dailyTip is still null; DailyTipConsumer then posts it on arrival.
     */
    private fun appendDailyTip(list: MutableList<ExploreItem<out ResourceModel>>) {
        dailyTip?.run {
            list.add(ExploreItem(Int.MAX_VALUE, this))
        }
    }

}
