/*
 * Runs the explore tab: a paged RecyclerView whose items come from ExploreLayer, which calls back
 * into this fragment with pages, banners and failures. initView wires the adapter, row spacing,
 * the search bar cross-fade, auto-play and the floating live view toggling, while
 * bindScrollMonitor turns on-screen modules into exposure events. Click callbacks log through
 * doUmsAction and open course, list and theme screens. Loading and refresh indicators stay on
 * until the first page or first failure arrives. onResume looks up a live stream for the floating
 * view; onPause stops auto-play and rebinds every row.
 */
package com.liulishuo.overlord.explore.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.constant.Source
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.util.AppRouter
import com.liulishuo.lingodarwin.center.util.DensityUtils
import com.liulishuo.lingodarwin.center.dmp.DmpClient
import com.liulishuo.lingodarwin.ui.util.makeGone
import com.liulishuo.lingodarwin.ui.util.makeVisible
import com.liulishuo.overlord.explore.ExploreLogger
import com.liulishuo.overlord.explore.R
import com.liulishuo.overlord.explore.activity.CourseSearchActivity
import com.liulishuo.overlord.explore.activity.ExploreBaleCourseListActivity
import com.liulishuo.overlord.explore.activity.SimpleCourseListActivity
import com.liulishuo.overlord.explore.activity.ThemeCourseDetailActivity
import com.liulishuo.overlord.explore.adapter.ExploreMainAdapter
import com.liulishuo.overlord.explore.api.ExploreLayer
import com.liulishuo.overlord.explore.dialog.BannerGuideDialog
import com.liulishuo.overlord.explore.autoplay.AutoPlayHelper
import com.liulishuo.overlord.explore.autoplay.AutoPlayLayout
import com.liulishuo.overlord.explore.model.DMPCommercialCourse
import com.liulishuo.overlord.explore.model.DmpBaleCourseModel
import com.liulishuo.overlord.explore.model.DmpBannerModel
import com.liulishuo.overlord.explore.model.DmpCourseModel
import com.liulishuo.overlord.explore.model.DmpThemeCourseModel
import com.liulishuo.overlord.explore.model.ExploreItem
import com.liulishuo.overlord.explore.model.ResourceModel
import com.liulishuo.overlord.explore.utils.DubbingItemFlattener
import com.liulishuo.overlord.explore.utils.ExploreScrollMonitor
import com.liulishuo.overlord.explore.utils.ExposureLogger
import com.liulishuo.overlord.explore.utils.PaginationCallback
import com.liulishuo.overlord.explore.utils.BannerClickListener
import com.liulishuo.overlord.explore.widget.ExploreStaticBannerView
import com.liulishuo.overlord.home.api.HomeApi
import com.liulishuo.overlord.home.api.HomeTabCallback
import com.liulishuo.overlord.live.api.LiveApi
import com.liulishuo.overlord.live.api.data.OLLiveStreamingResp
import com.liulishuo.overlord.course.api.CourseApi
import com.liulishuo.overlord.learning.api.LearningApi
import com.liulishuo.lingodarwin.popup.api.PopupApi
import com.liulishuo.plugin.ServiceLocator
import kotlinx.android.synthetic.main.explore_fragment_main.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class ExploreFragment : BaseFragment(com.liulishuo.overlord.explore.R.layout.explore_fragment_main),
    BannerClickListener, PaginationCallback, HomeTabCallback {

    /**
     * Finds which modules are on screen and maps boxIds to logged module indexes; compute is only
     * called after layout, via post, or on request.
     */
    private val scrollMonitor = ExploreScrollMonitor()
    /**
     * Assigned in initView, which onViewCreated runs before ExploreLayer.init, so every callback
     * below can use it.
     */
    private lateinit var mainAdapter: ExploreMainAdapter
    /**
     * Starts true, turns false in onResume and true again in onPause.
     */
    private var paused = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets the page context that every later doUmsAction call relies on, so it precedes
        // initView and the listeners it installs.
        initUmsContext("explore", "explore_tab")
        initView()
        bindScrollMonitor()
        // Registered last, because the callbacks it enables write into mainAdapter and the views
        // that initView has just set up.
        ExploreLayer.init(10008, "explore_tab", this, lifecycle)
    }

    override fun onVisibleChanged(hidden: Boolean) {
        // Popups are requested only when the tab turns visible, never on hide, and through
        // executeWhenActive like the login prompt.
        if (hidden) return
        executeWhenActive {
            ServiceLocator.get(PopupApi::class.java).show(fragmentManager, "explore", "explore_tab")
        }
    }

    private fun initView() {
        val layoutManager = LinearLayoutManager(context)
        rvExplore.layoutManager = layoutManager
        rvExplore.setItemViewCacheSize(100)
        mainAdapter = ExploreMainAdapter(ArrayList(), this)
        rvExplore.adapter = mainAdapter
        mainAdapter.bindToRecyclerView(rvExplore)
        // Load-more goes to the shared LoadMoreListener; with setPreLoadNumber(4) below, the
        // request fires as the list nears its last four items.
        mainAdapter.setOnLoadMoreListener(LoadMoreListener, rvExplore)
        // One action for both the icon and the text, so either logs click_search and opens the
        // same search screen.
        val openSearch = {
            doUmsAction("click_search")
            CourseSearchActivity.start(rvExplore.context)
        }
        rvExplore.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // getChildAdapterPosition gives -1 for a row without a position, which fails
                // childPos > 0 and gets no gap.
                val childPos = parent.getChildAdapterPosition(view)
                val dataIndex = childPos - 1
                val itemViewType = mainAdapter.getItemViewType(dataIndex)
                // 24dp above every row except position 0, the last row, or when the type at
                // childPos - 1 is 103. Example: itemCount 10 gives rows 1 to 8 a gap, and row 4
                // loses it if getItemViewType(3) is 103.
                if (childPos > 0 && itemViewType != 103 && childPos != mainAdapter.itemCount - 1) {
                    outRect.top = DensityUtils.dp2px(24)
                }
            }
        })
        swipeRefreshLayout.setOnRefreshListener(RefreshListener)
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.ol_fill_primary))
        swipeRefreshLayout.setProgressViewOffset(true,0, DensityUtils.dp2px(50))
        ivCourseSearch?.setOnClickListener(SearchClickListener(openSearch))
        txtSearch?.setOnClickListener(SearchTextClickListener(openSearch))
        mainAdapter.setPreLoadNumber(4)
        // Retry from the error view calls ExploreLayer.load, the same call as load-more, not
        // reload.
        lvLoading?.setRetryCallback { ExploreLayer.load() }
        // Both refresh and loading indicators start on until the first onDataLoaded or
        // hideLoading clears them.
        swipeRefreshLayout.isRefreshing = true
        lvLoading?.showLoading()
        rvExplore?.addOnChildAttachStateChangeListener(ChildAttachStateListener())
        rvExplore?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Fade fraction for the search bar: 0 with row 0 at the top, 1 once it has scrolled
            // 100dp up or out of view.
            private var alpha: Float = 0f
            private val scrollThresholdPx = DensityUtils.dp2px(100)
            // Scroll steps of 4px or less leave the floating live view as it is.
            private val scrollDeltaThreshold = 4
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // AutoPlayHelper gets the visible range only once scrolling stops, plus the
                // video_view id to search those rows for.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    AutoPlayHelper.onScrollIdle(
                        recyclerView,
                        R.id.video_view,
                        layoutManager.findFirstVisibleItemPosition(),
                        layoutManager.findLastVisibleItemPosition()
                    )
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val manager = recyclerView.layoutManager
                if (manager is LinearLayoutManager) {
                    val firstPosition = manager.findFirstVisibleItemPosition()
                    if (firstPosition == 0) {
                        val firstView = recyclerView.getChildAt(firstPosition)
                        // top is clamped to [-100dp, 0] and scaled to [0, 1]. Example with 100dp =
                        // 300px: top -150 gives alpha 0.5, top -450 clamps to -300 and gives 1, a
                        // positive top gives 0.
                        val offset = min(max(firstView.top, -scrollThresholdPx), 0)
                        alpha = -offset.toFloat() / scrollThresholdPx
                    } else {
                        // Once row 0 is not the first visible row, the bar is fully switched to
                        // the text.
                        alpha = 1.0f
                    }
                    // Icon and text cross-fade, their alphas always summing to 1.
                    ivCourseSearch?.alpha = 1 - alpha
                    txtSearch?.alpha = alpha
                }
                if (dy != 0) {
                    AutoPlayHelper.onScrolled(
                        layoutManager.findFirstVisibleItemPosition(),
                        layoutManager.findLastVisibleItemPosition(),
                        0.5f
                    )
                }
                // 检测exploreFloatActionView隐藏显示
                if (abs(dy) > scrollDeltaThreshold) {
                    if (dy > 0) {
                        // 向上滑动,隐藏exploreFloatActionView
                        exploreFloatActionView.hide()
                    } else {
                        // Scrolling back down by more than the threshold shows it again.
                        exploreFloatActionView.show()
                    }
                }
            }
        })
    }

    /**
     * Handles the first page, refreshes and later pages alike. flatten returns the rows to show
     * and, as second, a count passed to the scroll monitor as its span offset only when positive.
     */
    override fun onDataLoaded(
        multiItemSets: List<ExploreItem<out ResourceModel>>,
        isEnd: Boolean,
        isRefresh: Boolean
    ) {
        val wrapper = DubbingItemFlattener.flatten(multiItemSets)
        if (wrapper.second > 0) {
            scrollMonitor.setSpanOffset(wrapper.second)
        }
        if (isRefresh) {
            // A refresh replaces all rows, including banners inserted by onBannerLoaded.
            mainAdapter.setNewData(wrapper.first)
        } else {
            // Appends through the adapter, so the inserted rows are notified.
            mainAdapter.addData(wrapper.first)
        }
        // At the end, loadMoreEnd(true) stops further requests; otherwise loadMoreComplete lets
        // the next approach to the end ask again.
        if (isEnd) {
            ExploreLogger.d("ExploreFragment", "on load more end")
            mainAdapter.loadMoreEnd(true)
        } else {
            mainAdapter.loadMoreComplete()
            ExploreLogger.d("ExploreFragment", "on load more complete")
        }
        // Clears the indicators started in initView on every successful load.
        swipeRefreshLayout.isRefreshing = false
        if (lvLoading != null) {
            lvLoading.showContent()
        } else {
            ExploreLogger.e("ExploreFragment", "Explore lvLoading is null.")
        }
        // Exposure is computed after the new rows have been laid out and only while resumed, so a
        // page arriving in the background logs nothing then.
        rvExplore?.post {
            if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                scrollMonitor.compute()
            }
        }
        // Runs after every page, not only the first, so the guide or login check repeats on each
        // load.
        loadOrPromptLogin()
    }

    /**
     * Inserts a banner at a data index; existIndex, the first row with the same boxId, is only
     * logged. Positions 0 to data.size are accepted, size appending: with 5 rows, position 5
     * appends and 6 or -1 is dropped.
     */
    override fun onBannerLoaded(position: Int, multiItemSet: ExploreItem<out ResourceModel>) {
        val existIndex = mainAdapter.data.indexOfFirst {
            multiItemSet.data.boxId == it.data.boxId
        }
        ExploreLogger.d("ExploreFragment", "check existIndex is $existIndex, target index is $position")
        if (position <= mainAdapter.data.size && position >= 0) {
            mainAdapter.addData(position, multiItemSet)
        }
    }

    override fun onInitialLoadFailed() {
        // Only the first load shows the error view, whose retry calls ExploreLayer.load.
        lvLoading?.showError()
        swipeRefreshLayout.isRefreshing = false
    }

    override fun onLoadMoreFailed() {
        // Later-page failures keep the rows and only set the adapter's load-more state to failed.
        mainAdapter.loadMoreFail()
    }

    override fun openSimpleCourseList(title: String, data: ArrayList<DMPCommercialCourse>) {
        // Does nothing once detached, when context is null.
        context?.let { SimpleCourseListActivity.start(it, title, data) }
    }

    override fun openThemeCourse(index: Int, model: DmpThemeCourseModel) {
        context?.let { ThemeCourseDetailActivity.start(it, index, model) }
    }

    override fun openCourse(dmpCourse: DmpCourseModel) {
        // context is cast to BaseActivity unchecked, so the host activity must be one.
        ServiceLocator.get(CourseApi::class.java).openCourse(
            context as BaseActivity,
            dmpCourse.courseId,
            "",
            Source.UmsPageSourceLesson.Explore.sourceValue
        )
    }

    override fun refreshLearningPage(showGenerating: Boolean) {
        // Home is refreshed regardless; the learning refresh and optional study plan dialog need a
        // FragmentActivity host.
        ServiceLocator.get(HomeApi::class.java).refreshHome()
        (context as? FragmentActivity)?.let {
            ServiceLocator.get(LearningApi::class.java).refreshLearningData(it, "explore_bale")
            if (showGenerating) {
                ServiceLocator.get(LearningApi::class.java).showStudyPlanDialog(it)
            }
        }
    }

    override fun openBaleCourseList(dmpModel: DmpBaleCourseModel) {
        if (context == null) return
        ExploreBaleCourseListActivity.startBaleCourseList(requireActivity(), dmpModel)
            .subscribe({
                // Only result 501 with RESULT_OK refreshes; show_generating defaults to false when
                // the extra or the intent is missing. Errors go to BaleResultErrorLogger and the
                // subscription joins this fragment's composite disposable.
                if (it.requestCode == 501 &&
                    it.resultCode == Activity.RESULT_OK
                ) {
                    val showGenerating =
                        it.data?.getBooleanExtra("show_generating", false)
                            ?: false
                    refreshLearningPage(showGenerating)
                }
            }, BaleResultErrorLogger)
            .addToCompositeDisposable(this)
    }

    override fun recomputeExposure() {
        // On-demand exposure pass, without the post or RESUMED check used after loads.
        scrollMonitor.compute()
    }

    private fun bindScrollMonitor() {
        // Each exposure reported by the monitor becomes a doUmsAction event through this logger.
        scrollMonitor.attach(rvExplore, lifecycle, object : ExposureLogger {

            // Limits show_top_category to once per logger, that is once per created view, however
            // often the row reappears.
            private var topCategoryShown = false

            override fun onModuleItemShow(
                modulePosition: Int,
                moduleStyle: String,
                itemPosition: Int,
                uri: String,
                courseId: String,
                boxId: Int,
                resourceId: Int,
                strategyId: Int,
                tabIndex: Int?,
                resourceType: String,
                itemStyle: String
            ) {
                // Built as a map so tab_index is added only when present; a null tabIndex omits
                // the key instead of sending null.
                val map = mutableMapOf<String, Any>(
                    "module_index" to modulePosition,
                    "module_style" to moduleStyle,
                    "item_index" to itemPosition,
                    "uri" to uri,
                    "course_id" to courseId,
                    "boxId" to boxId,
                    "resourceId" to resourceId,
                    "strategyId" to strategyId,
                    "resource_type" to resourceType,
                    "item_style" to itemStyle
                )
                tabIndex?.let {
                    map["tab_index"] = it
                }
                doUmsAction("show_module_item", map)
            }

            override fun onBannerShow(
                position: Int,
                uri: String,
                moduleStyle: Int,
                boxId: Int,
                resourceId: Int,
                strategyId: Int
            ) {
                doUmsAction(
                    "show_explore_banner",
                    "module_index" to position,
                    "uri" to uri,
                    "module_style" to moduleStyle,
                    "boxId" to boxId,
                    "resourceId" to resourceId,
                    "strategyId" to strategyId
                )
            }

            override fun onTopCategoryShow(
                uri: String,
                boxId: Int,
                resourceId: Int,
                strategyId: Int
            ) {
                if (!topCategoryShown) {
                    doUmsAction(
                        "show_top_category",
                        "uri" to uri,
                        "boxId" to boxId,
                        "resourceId" to resourceId,
                        "strategyId" to strategyId
                    )
                    topCategoryShown = true
                }
            }

        })
    }

    override fun onModuleItemClick(
        moduleStyle: String,
        itemIndex: Int,
        uri: String,
        courseId: String,
        boxId: Int,
        resourceId: Int,
        strategyId: Int,
        tabIndex: Int?,
        resourceType: String,
        itemStyle: String
    ) {
        // module_index is looked up from the scroll monitor by boxId, not passed in by the caller;
        // tab_index is added only when non-null, as in onModuleItemShow.
        val map = mutableMapOf(
            "module_index" to scrollMonitor.getLogPositionByBoxId(boxId),
            "module_style" to moduleStyle,
            "item_index" to itemIndex,
            "uri" to uri,
            "course_id" to courseId,
            "boxId" to boxId,
            "strategyId" to strategyId,
            "resourceId" to resourceId,
            "resource_type" to resourceType,
            "item_style" to itemStyle
        )
        tabIndex?.let {
            map["tab_index"] = it
        }
        doUmsAction("click_module_item", map)
    }

    override fun onModuleMoreClick(
        moduleName: String,
        boxId: Int,
        moduleStyle: String
    ) {
        // module_index again comes from the monitor by boxId.
        doUmsAction(
            "click_module_item_more",
            "module_name" to moduleName,
            "module_index" to scrollMonitor.getLogPositionByBoxId(boxId),
            "module_style" to moduleStyle
        )
    }

    override fun onTopCategoryClick(
        position: Int,
        uri: String?,
        boxId: Int,
        resourceId: Int,
        strategyId: Int
    ) {
        // Here position is logged as given and uri may be null.
        doUmsAction(
            "click_top_category",
            "position" to position,
            "uri" to uri,
            "boxId" to boxId,
            "resourceId" to resourceId,
            "strategyId" to strategyId
        )
    }

    override fun onExploreBannerClick(
        uri: String?,
        moduleStyle: Int,
        boxId: Int,
        resourceId: Int,
        strategyId: Int
    ) {
        // Finds the clicked banner's data row by boxId; with no match nothing is logged, removed
        // or reported.
        val bannerIndex = mainAdapter.data.indexOfFirst {
            it.data.boxId == boxId
        }
        if (bannerIndex != -1) {
            doUmsAction(
                "click_explore_banner",
                "module_index" to scrollMonitor.getLogPositionByBoxId(boxId),
                "uri" to uri,
                "module_style" to moduleStyle,
                "boxId" to boxId,
                "resourceId" to resourceId,
                "strategyId" to strategyId
            )
            // Removed straight from data and notified by index; the row above, if any, is then
            // rebound with payload false. Example: a banner at 3 gives notifyItemRemoved(3) and
            // notifyItemChanged(2, false); at 0 only the removal.
            mainAdapter.data.removeAt(bannerIndex)
            mainAdapter.notifyItemRemoved(bannerIndex)
            if (bannerIndex != 0) {
                mainAdapter.notifyItemChanged(bannerIndex - 1, false)
            }
            DmpClient.reportClick(boxId, resourceId, strategyId)
            ExploreLayer.setBannerIndex(bannerIndex, boxId)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // context is checked first so requireNotNull below holds; only request 10001 with
        // RESULT_OK opens home.
        if (context == null) return
        if (resultCode == Activity.RESULT_OK && requestCode == 10001) {
            ServiceLocator.get(HomeApi::class.java).openHome(requireNotNull(context))
        }
    }

    private fun loadOrPromptLogin() {
        // If the guide cannot be shown, the login prompt runs instead; otherwise the guide is
        // anchored to the first banner row (item type 6) that is laid out. Each failed lookup
        // returns quietly with no retry.
        if (!BannerGuideDialog.canShowGuide()) {
            navigateToLogin()
        } else {
            executeWhenActive {
                // 获取banner item
                val bannerIndex = mainAdapter.data.indexOfFirst {
                    it.itemType == 6
                }
                if (bannerIndex < 0) {
                    return@executeWhenActive
                }
                val bannerModel =
                    mainAdapter.data.getOrNull(bannerIndex)?.data as? DmpBannerModel
                        ?: return@executeWhenActive
                // Header rows come before data rows, so the layout position is the data index plus
                // headerLayoutCount. Example: index 2 with one header is position 3.
                val pos = bannerIndex + mainAdapter.headerLayoutCount
                val linearLayoutManager = rvExplore.layoutManager as? LinearLayoutManager
                    ?: return@executeWhenActive
                // findViewByPosition is null for rows that are not laid out, so a banner scrolled
                // away gets no guide.
                val view = linearLayoutManager.findViewByPosition(pos)
                    ?: return@executeWhenActive
                (view as? ExploreStaticBannerView)?.run {
                    val bannerView = bannerImageView ?: return@executeWhenActive
                    // Posted so the dialog is shown after the image's pending layout pass.
                    bannerView.post {
                        BannerGuideDialog.showGuide(
                            requireFragmentManager(), bannerView, bannerModel,
                            {
                                // Only the click callback navigates, and only when targetUrl is
                                // non-null; all three log the url.
                                doUmsAction("show_explore_guide", "uri" to bannerModel.targetUrl)
                            }, {
                                doUmsAction("skip_explore_guide", "uri" to bannerModel.targetUrl)
                            }, {
                                doUmsAction("click_explore_guide", "uri" to bannerModel.targetUrl)
                                bannerModel.targetUrl?.run {
                                    AppRouter.navigate(this, bannerView.context)
                                }
                            })
                    }
                }
            }
        }
    }

    private fun notifyAdapterChanged() {
        mainAdapter.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        paused = false
        // Each resume fetches live streams; the handler swallows failures, so a failed fetch
        // leaves the floating view as it was.
        lifecycleScope.launch(CoroutineErrorHandler(CoroutineExceptionHandler.Key)) {
            val liveStreaming = ServiceLocator.get(LiveApi::class.java).fetchLiveStreaming()
            val exploreFloatingLiveStreaming =
                liveStreaming.liveStreaming?.firstOrNull {
                    val dismissed = exploreFloatActionView.isDismissed(it.id.toString())
                    it.streamingStatus == OLLiveStreamingResp.LiveStreamingStatusEnum.LIVING && !dismissed
                }
            if (exploreFloatingLiveStreaming == null) {
                exploreFloatActionView.makeGone()
            } else {
                // Binding needs a context, so a detached fragment leaves the view as it was.
                context?.let {
                    exploreFloatActionView.makeVisible()
                    exploreFloatActionView.bind(it, exploreFloatingLiveStreaming, this@ExploreFragment)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the global auto-play first, then marks paused and rebinds every row.
        AutoPlayLayout.stopAutoPlay()
        paused = true
        notifyAdapterChanged()
    }

    fun navigateToLogin() {
        // Also used by loadOrPromptLogin; the login screen opens only through executeWhenActive.
        executeWhenActive {
            ServiceLocator.get(HomeApi::class.java).openLogin(requireContext())
        }
    }

    companion object
}
