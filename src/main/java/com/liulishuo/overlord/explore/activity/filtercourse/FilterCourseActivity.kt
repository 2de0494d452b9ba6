/*
 * Shows a list of courses fetched page by page from the OL service, with difficulty, sort and
 * learning-status filters. loadCourses keeps every fetched course in loadedCourses and the ones
 * matching the status filter in pendingCourses, then moves matches to the adapter in batches of
 * pageSize. When a server page yields too few matches, it chains further requests, up to maxPages
 * follow-ups, before it shows what it has or an empty view. Each filter selection resets page to 1
 * and increments queryId, so responses to an older query are ignored.
 */
package com.liulishuo.overlord.explore.activity.filtercourse

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.constant.Source
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.ui.util.ScreenHelper
import com.liulishuo.lingodarwin.ui.util.makeGone
import com.liulishuo.lingodarwin.ui.util.makeVisible
import com.liulishuo.lingodarwin.ui.widget.LoadingView
import com.liulishuo.overlord.explore.ExploreLogger
import com.liulishuo.overlord.explore.R
import com.liulishuo.overlord.explore.adapter.SimpleCourseAdapter
import com.liulishuo.overlord.explore.api.OlServiceApi
import com.liulishuo.overlord.explore.model.FilterItemModel
import com.liulishuo.overlord.explore.model.FilterModel
import com.liulishuo.overlord.explore.model.RecommendCourseModel
import com.liulishuo.overlord.explore.model.UserStatus
import com.liulishuo.overlord.explore.utils.translationThread
import com.liulishuo.overlord.explore.widget.CourseFilterView
import com.liulishuo.overlord.explore.widget.CourseLoadMoreView
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.overlord.course.api.CourseApi
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.NavigationBar

/**
 * ARouter opens this screen at this path and passes "key" and "name" as extras.
 */
@Route(path = "/course/list/old")
class FilterCourseActivity : BaseActivity(), CourseFilterView.FilterCallback {
    @Autowired(name = "key")
    @JvmField
    var key: String = ""

    @Autowired(name = "name")
    @JvmField
    var name: String = ""

    /**
     * This is the next server page to request; each successful response sets it to currentPage +
     * 1.
     */
    private var page: Int = 1
    /**
     * The query generation. Each response is compared with the value captured when its request
     * started, and a mismatch means a newer filter has superseded it.
     */
    private var queryId = 0
    private var difficulty: Int = 0
    private var sort: Int = 1
    /**
     * This is how many matching courses are shown per batch, not the server page size.
     */
    private val pageSize = 80
    private lateinit var courseAdapter: SimpleCourseAdapter

    /**
     * This caps the chained follow-up requests one loadCourses call may make: it starts at 0 and
     * gives up once maxRetries reaches 7, which is 8 requests in total.
     */
    private var maxPages = 7
    private var userStatus = UserStatus.UNSUPPORTED

    /**
     * These are status-matching courses fetched but not yet handed to the adapter.
     */
    private var pendingCourses = mutableListOf<RecommendCourseModel>()
    /**
     * This holds every course fetched for the current query, filtered or not, and is compared with
     * the server total to detect the end of the list.
     */
    private var loadedCourses = mutableListOf<RecommendCourseModel>()

    /**
     * When true, the next request shows the full-screen loading view. It is cleared when that
     * happens and set again after results or an error are shown, so chained follow-ups don't flash
     * the loader.
     */
    private var firstLoad = true

    private val api = DWApi.getOLService(OlServiceApi::class.java)
    private val filterSource = api.getCurriculumFilters()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before key is read below, because it fills key and name from the intent.
        ARouter.getInstance().inject(this)
        ScreenHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.lls_white))
        setContentView(R.layout.explore_activity_filter_course)
        // For example, "grammar_old" becomes "grammar". If "_old" appears only mid-string,
        // removeSuffix leaves the key unchanged.
        if (key.contains("_old")) {
            key = key.removeSuffix("_old")
        }
        initUmsContext("explore", "sub_category_page", "category_name" to key)
        initView()
        loadInitialData()
    }

    private fun initView() {
        // The "latest" key gets a fixed title; every other key shows the name passed in.
        if (key == "latest") {
            findViewById<NavigationBar>(R.id.navigationBar).setTitle(getString(R.string.explore_all_course))
        } else {
            findViewById<NavigationBar>(R.id.navigationBar).setTitle(name)
        }

        findViewById<NavigationBar>(R.id.navigationBar).setStartMainIconClickListener(View.OnClickListener { view ->
            finish()
            BehaviorTracker.reportClick(view)
        })

        // The retry on the error view re-requests the current page with a fresh retry count.
        findViewById<LoadingView>(R.id.llLoading).setRetryCallback {
            loadCourses()
        }

        findViewById<RecyclerView>(R.id.rvCourse).layoutManager = LinearLayoutManager(this)
        courseAdapter = SimpleCourseAdapter(ArrayList(), false)
        courseAdapter.setLoadMoreView(CourseLoadMoreView())
        findViewById<RecyclerView>(R.id.rvCourse).adapter = courseAdapter
        courseAdapter.onAttachedToRecyclerView(findViewById(R.id.rvCourse))

        // page was already advanced by the previous response, so this fetches the next server
        // page.
        courseAdapter.setOnLoadMoreListener({
            loadCourses()
        }, findViewById(R.id.rvCourse))

        // The clicked position indexes the adapter's data. Tracking is reported only when the
        // course has a non-empty id.
        courseAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val data = courseAdapter.data[position] as RecommendCourseModel?
            data?.let {
                doUmsAction("click_category_course", "position" to position, "course_id" to it.courseId)
                if (it.courseId.isNotEmpty()) {
                    ServiceLocator.getService(CourseApi::class.java)
                            .trackEvent(
                                    this as BaseActivity,
                                    requireNotNull(it.courseId),
                                    "",
                                    Source.UmsPageSourceLesson.ExploreFilterResult.sourceValue
                            )
                }
            }
        }
    }

    private fun loadInitialData() {
        // The filter options and the first course page load independently; a filter failure is
        // only logged and doesn't block the list.
        subscribeFilter()
        loadCourses()
    }

    private fun subscribeFilter() {
        filterSource.translationThread()
                .subscribe({ filterModel ->
                    bindFilter(filterModel)
                }, { err ->
                    ExploreLogger.logError(tagName, err, "error")
                }).addToCompositeDisposable(this)
    }

    /**
     * maxRetries counts chained follow-ups within one load. Calls from the UI use the default of
     * 0, so every scroll or retry starts a new budget.
     */
    private fun loadCourses(maxRetries: Int = 0) {
        val query = queryId
        DWApi.getOLService(OlServiceApi::class.java)
                .getFilteredCurriculums(key, difficulty, sort, page)
                .translationThread()
                .doOnSubscribe {
                    if (firstLoad) {
                        firstLoad = false
                        findViewById<LoadingView>(R.id.llLoading).showLoading()
                    }
                }
                .subscribe(success@{
                    // A filter changed after this request began, so the response is dropped.
                    if (query != queryId) return@success
                    // The first page of a query replaces whatever the previous query displayed.
                    if (page == 1) {
                        courseAdapter.data.clear()
                        clearCourseLists()
                    }
                    page = it.currentPage + 1
                    loadedCourses.addAll(it.courses)
                    pendingCourses.addAll(filterByStatus(it.courses))

                    var hasSuccess = false
                    // Once at least one batch of matches has built up, exactly pageSize of them
                    // are shown and the rest stay pending.
                    if (pendingCourses.size >= pageSize) {
                        firstLoad = true
                        hasSuccess = true
                        findViewById<View>(R.id.clEmptyView).makeGone()
                        findViewById<RecyclerView>(R.id.rvCourse).makeVisible()
                        findViewById<LoadingView>(R.id.llLoading).showContent()
                        courseAdapter.data.addAll(pendingCourses.subList(0, pageSize))
                        courseAdapter.notifyDataSetChanged()
                        // The leftover matches after the first pageSize stay queued for the next
                        // load-more or the final flush.
                        pendingCourses = pendingCourses.subList(pageSize, pendingCourses.size)
                        courseAdapter.loadMoreComplete()
                    }

                    // The chain stops when the server has no more courses or the follow-up budget
                    // is used up. Example: if each page of 20 has 5 matches, the 8th request
                    // (maxRetries 7) stops with 40 pending.
                    if (loadedCourses.size >= it.total || maxRetries == maxPages) {
                        if (!hasSuccess) {
                            // When nothing matched at all, the empty view is shown, with a tip
                            // chosen by the selected status. Otherwise the partial batch is shown,
                            // even though it is under pageSize.
                            if (courseAdapter.data.size == 0 && pendingCourses.size == 0) {
                                findViewById<View>(R.id.clEmptyView).makeVisible()
                                findViewById<RecyclerView>(R.id.rvCourse).makeGone()
                                if (userStatus == UserStatus.FINISHED) {
                                    findViewById<View>(R.id.clEmptyView).findViewById<TextView>(R.id.TvPageTip).setText(R.string.explore_no_learned_course)
                                } else if (userStatus == UserStatus.UNFINISHED) {
                                    findViewById<View>(R.id.clEmptyView).findViewById<TextView>(R.id.TvPageTip).setText(R.string.explore_no_learn_course)
                                }
                            } else {
                                findViewById<View>(R.id.clEmptyView).makeGone()
                                findViewById<RecyclerView>(R.id.rvCourse).makeVisible()
                                courseAdapter.data.addAll(pendingCourses)
                                pendingCourses.clear()
                                courseAdapter.notifyDataSetChanged()
                            }

                            // Marking success here stops the recursive fetch below.
                            firstLoad = true
                            hasSuccess = true
                            findViewById<LoadingView>(R.id.llLoading).showContent()
                        }
                        // When every course has been loaded, any remaining matches are flushed and
                        // load-more is disabled. Otherwise load-more stays enabled for the next
                        // scroll.
                        if (loadedCourses.size >= it.total) {
                            courseAdapter.data.addAll(pendingCourses)
                            pendingCourses.clear()
                            courseAdapter.notifyDataSetChanged()
                            courseAdapter.loadMoreEnd()
                        } else {
                            courseAdapter.loadMoreComplete()
                        }
                    }

                    // Not enough matching courses yet: fetch the next page
                    if (!hasSuccess) {
                        // Each chained call raises maxRetries by one, so the limit check above
                        // eventually ends the chain.
                        loadCourses(maxRetries + 1)
                    }
                }, error@{
                    if (query != queryId) return@error
                    firstLoad = true
                    // A failure before anything is shown replaces the screen with the retryable
                    // error view. A later failure keeps the list and marks only the load-more
                    // footer as failed.
                    if (page == 1 || courseAdapter.data.isEmpty()) {
                        findViewById<RecyclerView>(R.id.rvCourse).makeGone()
                        findViewById<View>(R.id.clEmptyView).makeGone()
                        findViewById<LoadingView>(R.id.llLoading).showError()
                    } else {
                        findViewById<LoadingView>(R.id.llLoading).showContent()
                    }
                    courseAdapter.loadMoreFail()
                }).addToCompositeDisposable(this)
    }

    /**
     * With UNSUPPORTED selected, every course passes. Otherwise only courses whose userStatus
     * equals the selected one are kept.
     */
    private fun filterByStatus(courses: List<RecommendCourseModel>): List<RecommendCourseModel> {
        return courses.filter {
            var result = true
            if (userStatus != UserStatus.UNSUPPORTED && it.userStatus != userStatus) {
                result = false
            }
            result
        }
    }

    /**
     * This resets both buffers so a new query doesn't count or show courses from the old one.
     */
    private fun clearCourseLists() {
        loadedCourses.clear()
        pendingCourses.clear()
    }

    override fun onLeftFilterClicked() {
        doUmsAction("click_select_difficulty")
    }

    override fun onCenterFilterClicked() {
        doUmsAction("click_select_hot")
    }

    /**
     * Only the difficulty and sort tabs report a click.
     */
    override fun onRightFilterClicked() {
    }

    /**
     * A leading "all" difficulty item with value 0 is added, which matches difficulty's initial 0.
     * The first sort and status items are marked selected, so both lists must have at least one
     * entry.
     */
    private fun bindFilter(filterModel: FilterModel) {
        filterModel.difficulty.add(0, FilterItemModel("", getString(R.string.explore_difficulty_all), 0, true))
        filterModel.sort.get(0).selected = true
        filterModel.status.get(0).selected = true
        findViewById<CourseFilterView>(R.id.courseFilterView).bindData(filterModel.difficulty, filterModel.sort, filterModel.status)
        findViewById<CourseFilterView>(R.id.courseFilterView).setCallback(this)
    }

    override fun onLeftItemSelected(model: FilterItemModel) {
        doUmsAction("select_course_difficulty", "difficulty" to model.value)
        // Resetting page makes the next response clear the old list, and incrementing queryId
        // makes any in-flight response be ignored.
        page = 1
        queryId++
        difficulty = model.value
        loadCourses()
    }

    override fun onCenterItemSelected(model: FilterItemModel) {
        doUmsAction("select_course_hot", "hot" to model.value)
        page = 1
        queryId++
        sort = model.value
        loadCourses()
    }

    override fun onRightItemSelected(model: FilterItemModel) {
        page = 1
        queryId++
        userStatus = Gson().fromJson(model.value.minus(1).toString(), UserStatus::class.java)
        loadCourses()
    }

    companion object Launcher {
        fun start(context: Context, key: String, name: String, source: String) {
            val intent = Intent(context, FilterCourseActivity::class.java)
            val bundle = Bundle()
            bundle.putString("key", key)
            bundle.putString("name", name)
            bundle.putString("categorySource", source)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
