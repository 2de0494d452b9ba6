/*
 * Shows the courses of one category in a list, narrowed by a difficulty filter sent to the server
 * and a study-status filter applied on the device. The filter options are fetched first, and each
 * selection resets paging and starts a new query. Each query is tagged with a generation number so
 * that replies to an older selection are ignored. Because status filtering drops items,
 * loadCourses keeps requesting further pages and buffers the matches until it has a full batch to
 * show, all results are in, or a request limit is hit.
 */
package com.liulishuo.overlord.explore.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.constant.Source
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.util.dp2px
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.ui.util.makeGone
import com.liulishuo.lingodarwin.ui.util.makeVisible
import com.liulishuo.lingodarwin.ui.widget.decoration.EdgeSpacingDecoration
import com.liulishuo.overlord.course.api.CourseApi
import com.liulishuo.overlord.explore.R
import com.liulishuo.overlord.explore.adapter.SimpleCourseAdapterV2
import com.liulishuo.overlord.explore.api.OlServiceApi
import com.liulishuo.overlord.explore.model.FilterItemModel
import com.liulishuo.overlord.explore.model.FilterModel
import com.liulishuo.overlord.explore.model.RecommendCourseModel
import com.liulishuo.overlord.explore.model.UserStatus
import com.liulishuo.overlord.explore.utils.translationThread
import com.liulishuo.overlord.explore.widget.CourseFilterViewV2
import com.liulishuo.overlord.explore.widget.CourseLoadMoreView
import kotlinx.android.synthetic.main.explore_fragment_filter_course.*

class FilterCourseFragment : BaseFragment() {

    // Value sent to the server as the difficulty filter; 0 matches the "all" item added in
    // bindFilterView.
    private var difficulty = 0
    // Number of status-matching courses shown per batch; any surplus stays in courses for the next
    // batch.
    private val pageSize = 80
    private val sort = 2
    private lateinit var courseAdapter: SimpleCourseAdapterV2
    // Next page to request; set to 1 on a filter change, then taken from the server's reply plus
    // one.
    private var currentPage = 1
    // Query generation: raised on every filter change and captured by each request, so late
    // replies from an earlier selection are dropped.
    private var queryId = 0
    // When a follow-up chain reaches this requestPage, loading counts as finished even if the
    // total has not been reached.
    private var maxPage = 7
    private var category = ""
    // Buffer of received courses that match the status filter but are not shown yet.
    private var courses = mutableListOf<RecommendCourseModel>()
    // Every course received for the current query, matching or not; compared with the server's
    // total to detect the end.
    private var allCourses = mutableListOf<RecommendCourseModel>()
    // True when no request chain is showing the loading view; the first request of a chain sets it
    // false and shows loading, and success or error sets it back to true.
    private var pageLoaded = true
    // UNSUPPORTED turns the status filter off, so filterByStatus keeps every course.
    private var userStatus = UserStatus.UNSUPPORTED

    // Must be called before the view is created, since both the analytics context and every course
    // request read category.
    fun setCategory(category: String) {
        this.category = category
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.explore_fragment_filter_course, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUmsContext("explore", "sub_category_page", "category_name" to category)
        initRecyclerView(requireContext())
        loadInitialFilter()
    }

    private fun initRecyclerView(context: Context) {
        // Retry, the load-more listener and the filter callbacks are the places that call
        // loadCourses.
        loadingView.setRetryCallback { loadCourses() }
        rvCourse.layoutManager = LinearLayoutManager(context)
        rvCourse.setHasFixedSize(true)
        rvCourse.addItemDecoration(
            EdgeSpacingDecoration.newBuilder()
                .setOrientation(1)
                .setSpacing(20.dp2px())
                .setIncludeEdge(false)
                .build()
        )
        courseAdapter = SimpleCourseAdapterV2()
        courseAdapter.setLoadMoreView(CourseLoadMoreView())
        rvCourse.adapter = courseAdapter
        courseAdapter.onAttachedToRecyclerView(rvCourse)
        courseAdapter.setOnLoadMoreListener({ loadCourses() }, rvCourse)
        // A click on an item with an empty courseId is only logged. Otherwise the course opens,
        // which requires the hosting context to be a BaseActivity.
        courseAdapter.setOnItemClickListener { _, _, position ->
            courseAdapter.data[position]?.run {
                doUmsAction(
                    "click_category_course",
                    "position" to position,
                    "course_id" to courseId
                )
                if (courseId.isNotEmpty()) {
                    val courseService = ServiceLocator.get(CourseApi::class.java)
                    courseService.openCourse(
                        context as BaseActivity,
                        requireNotNull(this.courseId),
                        "",
                        Source.UmsPageSourceLesson.ExploreFilterResult.sourceValue
                    )
                }
            }
        }
    }

    private fun loadInitialFilter() {
        fetchFilter()
    }

    // Retries immediately on error, with no delay and no limit, until the filters arrive.
    private fun fetchFilter() {
        DWApi.getOLService(OlServiceApi::class.java)
            .getCurriculumFilters()
            .translationThread()
            .subscribe(
                {
                    bindFilterView(it)
                },
                {
                    fetchFilter()
                }
            )
            .addToCompositeDisposable(this)
    }

    private fun bindFilterView(filter: FilterModel) {
        courseFilterViewV2.setCallback(object : CourseFilterViewV2.Callback2 {
            override fun onLeftFilterToggled() {
                doUmsAction("click_select_difficulty")
            }

            override fun onRightFilterToggled() {
                doUmsAction("click_select_attitude")
            }

            override fun onLeftItemSelected(model: FilterItemModel) {
                doUmsAction(
                    "select_course_difficulty",
                    "difficulty" to model.value
                )
                // Resetting to page 1 makes the next reply clear the adapter and the buffers;
                // bumping queryId makes any reply still in flight be discarded.
                currentPage = 1
                queryId++
                difficulty = model.value
                loadCourses()
            }

            override fun onRightItemSelected(model: FilterItemModel) {
                currentPage = 1
                queryId++
                userStatus = Gson().fromJson(((model.value - 1).toString()), UserStatus::class.java)
                doUmsAction(
                    "click_course_attitude",
                    "study_status" to userStatus.ordinal
                )
                loadCourses()
            }
        })
        // Prepends a selected "all" difficulty with value 0, which matches the initial difficulty
        // field.
        filter.difficulty.add(0, FilterItemModel("", getString(R.string.explore_difficulty_all), 0, true))
        // Marks the first status option as selected; the status list must not be empty or this
        // index throws.
        filter.status[0].selected = true
        courseFilterViewV2.setFilterData(filter.difficulty, filter.status)
    }

    // requestPage counts follow-up requests in one chain, starting at 0. Example: the reply to
    // page 1 holds 50 courses, 30 of them match, and the total is 200, so it recurses with 1. Page
    // 2 adds 60 more matches, giving 90, so 80 are shown and 10 stay buffered.
    private fun loadCourses(requestPage: Int = 0) {
        val query = queryId
        DWApi.getOLService(OlServiceApi::class.java)
            .getFilteredCurriculums(category, difficulty, sort, currentPage)
            .translationThread()
            .doOnSubscribe {
                if (pageLoaded) {
                    pageLoaded = false
                    loadingView.showLoading()
                }
            }
            .subscribe(
                success@{
                    // A reply for an older filter selection is ignored.
                    if (query != queryId) return@success
                    if (currentPage == 1) {
                        courseAdapter.data.clear()
                        clearCourseLists()
                    }
                    currentPage = it.currentPage + 1
                    allCourses.addAll(it.courses)
                    courses.addAll(filterByStatus(it.courses))
                    var result = false
                    // Once a full batch is buffered, show exactly pageSize items and keep the
                    // remainder for the next load-more.
                    if (courses.size >= pageSize) {
                        pageLoaded = true
                        clEmptyView.makeGone()
                        rvCourse.makeVisible()
                        loadingView.showContent()
                        courseAdapter.data.addAll(courses.subList(0, pageSize))
                        courseAdapter.notifyDataSetChanged()
                        // The buffer becomes the unshown tail, so those items lead the next batch.
                        courses = courses.subList(pageSize, courses.size)
                        result = true
                        courseAdapter.loadMoreComplete()
                    }
                    // End of data: either every course has been received or the follow-up limit
                    // was reached.
                    if (allCourses.size >= it.total || requestPage == maxPage) {
                        // No batch was shown in this reply. Show whatever is buffered, or the
                        // empty view if nothing has ever matched.
                        if (!result) {
                            if (courseAdapter.data.size == 0 && courses.size == 0) {
                                clEmptyView.makeVisible()
                                rvCourse.makeGone()
                                clEmptyView.findViewById<TextView>(R.id.TvPageTip).setText(R.string.explore_filter_course_no)
                            } else {
                                clEmptyView.makeGone()
                                rvCourse.makeVisible()
                                courseAdapter.data.addAll(courses)
                                courseAdapter.notifyDataSetChanged()
                            }
                            pageLoaded = true
                            loadingView.showContent()
                        } else if (courses.isNotEmpty()) {
                            courseAdapter.data.addAll(courses)
                            courseAdapter.notifyDataSetChanged()
                        }
                        courseAdapter.loadMoreEnd()
                        result = true
                    }
                    // Still short of a batch and not at the end, so fetch the next page in the
                    // same chain.
                    if (!result) {
                        loadCourses(requestPage + 1)
                    }
                },
                error@{
                    if (query != queryId) return@error
                    pageLoaded = true
                    // With nothing on screen, the list is replaced by the error view, whose retry
                    // calls loadCourses. Otherwise the list stays and the adapter marks load-more
                    // as failed.
                    if (currentPage == 1 || courseAdapter.data.isEmpty()) {
                        rvCourse.makeGone()
                        loadingView.showError(R.string.explore_filter_course_no)
                    } else {
                        loadingView.showContent()
                    }
                    courseAdapter.loadMoreFail()
                }
            ).addToCompositeDisposable(this)
    }

    private fun filterByStatus(source: List<RecommendCourseModel>): List<RecommendCourseModel> {
        // Keeps every course while the status is UNSUPPORTED; otherwise keeps only courses with
        // the selected status.
        return source.filter {
            userStatus == UserStatus.UNSUPPORTED || it.userStatus == userStatus
        }
    }

    private fun clearCourseLists() {
        allCourses.clear()
        courses.clear()
    }
}
