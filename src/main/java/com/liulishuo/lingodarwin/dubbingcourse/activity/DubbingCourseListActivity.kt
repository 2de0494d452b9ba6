/*
 * Shows a two-column, paged grid of dubbing courses, filtered by a difficulty level and a tag
 * category chosen in a filter view. onCreate finds the views, sets up the adapter, then tries the
 * cached categories before the first fetch. fetchData loads a page of results and replaces the
 * list. loadMore appends the next page. Both share the difficulty, dubbingTag and page state. On
 * the first load the course request is zipped with a category request, and the categories are
 * cached. Changing either filter resets page to 1 and calls fetchData again.
 */
package com.liulishuo.lingodarwin.dubbingcourse.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.center.config.ApiHost
import com.liulishuo.lingodarwin.center.constant.Source
import com.liulishuo.lingodarwin.center.ex.RetryErrorConsumer
import com.liulishuo.lingodarwin.center.ex.retryByTrigger
import com.liulishuo.lingodarwin.center.modal.ErrorObserver
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.storage.AppPreferences
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.dubbingcourse.DubbingCourseResource
import com.liulishuo.lingodarwin.dubbingcourse.DubbingLogger
import com.liulishuo.lingodarwin.dubbingcourse.adapter.DubbingCourseListAdapter
import com.liulishuo.lingodarwin.dubbingcourse.model.DubbingCourseApi
import com.liulishuo.lingodarwin.dubbingcourse.models.DubbingCourseLevel
import com.liulishuo.lingodarwin.dubbingcourse.models.DubbingCourseModel
import com.liulishuo.lingodarwin.dubbingcourse.models.DubbingListFilterModel
import com.liulishuo.lingodarwin.dubbingcourse.models.DubbingListFilterModelResp
import com.liulishuo.lingodarwin.dubbingcourse.models.PagedModel
import com.liulishuo.lingodarwin.dubbingcourse.widget.DubbingListFilterView
import com.liulishuo.lingodarwin.dubbingcourse.widget.DubbingLoadingMoreView
import com.liulishuo.lingodarwin.ui.util.ScreenHelper
import com.liulishuo.lingodarwin.ui.widget.LoadingLayout
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction

class DubbingCourseListActivity : LightStatusBarActivity(), DubbingListFilterView.FilterCallback {

    companion object {
        /**
         * Sent with the page number in every course request. One request returns at most this many
         * courses.
         */
        private const val PAGE_SIZE = 20

        /**
         * These are the fixed difficulty options, and the first one is the default "all levels"
         * choice. They live in the companion object, so their selected flags outlive any single
         * activity instance.
         */
        private val filterModels: List<DubbingListFilterModel> = listOf(
            DubbingListFilterModel(DubbingCourseLevel.emptyLevelsLabel(), DubbingCourseLevel.allLevelsLabel(), true),
            DubbingListFilterModel(DubbingCourseLevel.level1Filter(), DubbingCourseLevel.beginnerLabel(), false),
            DubbingListFilterModel(DubbingCourseLevel.level2Filter(), DubbingCourseLevel.primaryLevelLabel(), false),
            DubbingListFilterModel(DubbingCourseLevel.level3To4Filter(), DubbingCourseLevel.intermediateLevelLabel(), false),
            DubbingListFilterModel(DubbingCourseLevel.level5To8Filter(), DubbingCourseLevel.advancedLevelLabel(), false)
        )

        fun launch(context: Context) {
            context.startActivity(Intent(context, DubbingCourseListActivity::class.java))
        }
    }

    private var adapter: DubbingCourseListAdapter? = null
    private var filterView: DubbingListFilterView? = null
    private var loadingView: LoadingLayout? = null
    private var mRecyclerView: RecyclerView? = null
    /**
     * Starts at the id of the first difficulty option, and each course request sends it as the
     * difficulty.
     */
    private var difficulty: String = filterModels.first().id
    /**
     * An empty tag means no tag filter. The "全部类型" category is mapped to this empty value in
     * onCategorySelected.
     */
    private var dubbingTag: String = ""
    /**
     * While this is true, createCourseRequest also fetches the categories, and the first
     * successful fetchData pushes both filter lists to the filter view. It is cleared when valid
     * cached categories are found or after that first success.
     */
    private var isFirstLoad = true
    /**
     * These are the tag categories for the filter view. When they are fetched, the first entry is
     * the selected "全部类型" entry added in createCourseRequest.
     */
    private val filterCategories: MutableList<DubbingListFilterModel> = ArrayList()
    /**
     * This is the next page to request, counting from 1. It goes up after each successful load and
     * is reset to 1 when a filter changes.
     */
    private var page = 1
    /**
     * Both request handles are kept so fetchData can cancel pending loads. Otherwise a late
     * response for old filters could replace or extend the new list.
     */
    private var listDisposable: Disposable? = null
    private var loadMoreDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(DubbingCourseResource.layout.activity_dubbing_course_list)
        ScreenHelper.setStatusBarColor(this, ContextCompat.getColor(this, DubbingCourseResource.color.lls_white))
        initUmsContext("dubbing", "dubbing_category")
        initView()
        setupRecyclerView()
        // The cache must be read before fetchData, because isFirstLoad decides whether the request
        // also fetches the categories.
        loadCategoriesFromCache()
        fetchData()
    }

    private fun initView() {
        findViewById<ImageView>(DubbingCourseResource.id.iv_back).setOnClickListener { v ->
            finish()
            BehaviorTracker.trackClick(v)
        }
        findViewById<TextView>(DubbingCourseResource.id.tv_upload).setOnClickListener { v ->
            doUmsAction(
                "click_upload_lesson",
                Pair("difficulty", difficulty),
                Pair("dubbing_tag", dubbingTag)
            )
            ToastUtil.showResText(this, DubbingCourseResource.string.dubbing_course_report_tips)
            BehaviorTracker.trackClick(v)
        }
        filterView = findViewById(DubbingCourseResource.id.dubbing_filter_view)
        filterView?.setCallback(this)
        mRecyclerView = findViewById(DubbingCourseResource.id.recyclerView)
        loadingView = findViewById(DubbingCourseResource.id.loadingLayout)
    }

    private fun setupRecyclerView() {
        mRecyclerView?.setHasFixedSize(true)
        val context: Context = this
        // The arguments are the context, two columns, orientation 1 (vertical) and no reverse
        // layout.
        val gridLayoutManager = GridLayoutManager(context, 2, 1, false)
        mRecyclerView?.layoutManager = gridLayoutManager
        adapter = DubbingCourseListAdapter(context)
        adapter?.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, position ->
            val item = adapter?.getItem(position)
            // The click is ignored unless the item at that position is a DubbingCourseModel.
            if (item != null && item is DubbingCourseModel) {
                doUmsAction(
                    "click_category_item",
                    Pair("position", position.toString()),
                    Pair("difficulty", difficulty),
                    Pair("dubbing_tag", dubbingTag),
                    Pair("lesson_id", item.lessonId)
                )
                DubbingCourseDetailActivity.launch(this, item.lessonId, Source.Dubbing.DubbingCategory.value)
            }
        })
        // mRecyclerView is set in initView, which onCreate runs first. If the view were missing,
        // the !! would throw here.
        adapter?.bindToRecyclerView(mRecyclerView!!)
        adapter?.setEmptyView(DubbingCourseResource.layout.view_dubbing_list_empty, mRecyclerView)
        adapter?.setLoadMoreView(DubbingLoadingMoreView())
        // The adapter calls this when the end of the list is reached, and loadMore then requests
        // the current page.
        adapter?.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            loadMore()
        }, mRecyclerView)
    }

    private fun loadCategoriesFromCache() {
        try {
            val json = AppPreferences.getString("extra_dubbing_course_course_category")
            // Gson returns null for a missing or empty string, so the elvis turns that case into
            // an empty list, and the cache is then treated as absent.
            val list: List<DubbingListFilterModel> = Gson().fromJson<List<DubbingListFilterModel>>(
                json,
                object : TypeToken<List<DubbingListFilterModel>>() {}.type
            ) ?: emptyList()
            val version = AppPreferences.getString("extra_dubbing_course_course_category_version", "")
            // cached categories are only reused when they were saved for the current API version
            if (!list.isNullOrEmpty() && version == ApiHost.getApiVersion()) {
                isFirstLoad = false
                filterCategories.addAll(list)
                // The selection is reset so that only the first cached category is selected.
                filterCategories.forEachIndexed { index, model ->
                    model.selected = index == 0
                }
                // The shared difficulty options are reset too, because their flags may still hold
                // an earlier instance's choice.
                filterModels.forEachIndexed { index, model ->
                    model.selected = index == 0
                }
                filterView?.setFilterData(filterModels.toMutableList(), filterCategories)
            } else {
                isFirstLoad = true
            }
        } catch (e: Exception) {
            DubbingLogger.debug("DubbingCourseListActivity", "error get category from local: $e")
            AppPreferences.putString("extra_dubbing_course_course_category", "")
            isFirstLoad = true
        }
    }

    private fun fetchData() {
        // Subscribing shows the full-screen loading state and hides the list.
        val request = createCourseRequest()
            .observeOn(SchedulerProvider.getMainScheduler())
            .doOnSubscribe { updateLoadingState(1, null) }
        // Any pending first-page or load-more request is cancelled before this one starts.
        listDisposable?.dispose()
        loadMoreDisposable?.dispose()
        // On failure the loading layout shows its error state, with a retry action that re-runs
        // this request.
        val disposable = request.retryByTrigger(object : RetryErrorConsumer() {
            override fun accept(e: Throwable?) {
                updateLoadingState(2) { retry() }
            }
        }).subscribeWith(object : ErrorObserver<PagedModel<DubbingCourseModel>>(false) {
            override fun onSuccess(t: PagedModel<DubbingCourseModel>) {
                if (isFirstLoad) {
                    // Here the categories have just been filled by the zipped request, so both
                    // filter lists are given to the view once.
                    filterView?.setFilterData(filterModels.toMutableList(), filterCategories)
                    isFirstLoad = false
                }
                // The page just loaded was the current one, so the next loadMore asks for the
                // following page. For example, page 1 loads and page becomes 2.
                page += 1
                updateLoadingState(3, null)
                // The load-more state is reset before the data is replaced, then marked as ended
                // when the server reports no more pages.
                setLoadMoreState(0)
                showCourses(t.items, false)
                // The list was replaced for a new filter, so it is scrolled back to the top.
                mRecyclerView?.smoothScrollToPosition(0)
                if (!t.hasMore) {
                    setLoadMoreState(3)
                }
            }
        })
        listDisposable = disposable
        addDisposable(disposable)
    }

    private fun loadMore() {
        // The request uses the current difficulty, tag and page. Subscribing shows the load-more
        // footer in its loading state.
        val disposable = createCourseRequest()
            .observeOn(SchedulerProvider.getMainScheduler())
            .doOnSubscribe { setLoadMoreState(1) }
            .subscribeWith(object : ErrorObserver<PagedModel<DubbingCourseModel>>() {
                override fun onSuccess(t: PagedModel<DubbingCourseModel>) {
                    page += 1
                    setLoadMoreState(0)
                    showCourses(t.items, true)
                    if (!t.hasMore) {
                        setLoadMoreState(3)
                    }
                }

                // page is left unchanged, so the next load-more attempt asks for the same page
                // again.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    setLoadMoreState(2)
                }
            })
        loadMoreDisposable = disposable
        addDisposable(disposable)
    }

    /**
     * 0 and 3 show the list, 1 shows the loading state, 2 shows the error state with [retry].
     */
    private fun updateLoadingState(state: Int, retry: (() -> Unit)?) {
        // Any state outside 0 to 3 leaves the views unchanged.
        when (state) {
            1 -> {
                loadingView?.showLoading()
                mRecyclerView?.visibility = View.GONE
            }
            2 -> {
                mRecyclerView?.visibility = View.GONE
                loadingView?.showLoadError()
                loadingView?.setRetryCallback(retry)
            }
            0, 3 -> {
                loadingView?.showSuccess()
                mRecyclerView?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Appending keeps the courses already shown, while replacing discards them, as needed for a
     * new filter.
     */
    fun showCourses(liveClasses: List<DubbingCourseModel>, isAppend: Boolean) {
        if (isAppend) {
            adapter?.addData(liveClasses)
        } else {
            adapter?.replaceData(liveClasses)
        }
    }

    /**
     * The adapter is left unchanged for any value other than 0, 2 and 3, including 1.
     */
    fun setLoadMoreState(state: Int) {
        when (state) {
            0 -> adapter?.loadMoreComplete()
            2 -> adapter?.loadMoreFail()
            3 -> adapter?.loadMoreEnd()
        }
    }

    private fun createCourseRequest(): Single<PagedModel<DubbingCourseModel>> {
        // The request reads difficulty, dubbingTag and page when it is built, so callers must
        // update them before calling.
        var courseList: Single<PagedModel<DubbingCourseModel>> = DWApi.getOLService(DubbingCourseApi::class.java)
            .getCourseList(difficulty, dubbingTag, page, PAGE_SIZE)
        val fetchCategory: Single<DubbingListFilterModelResp> = DWApi.getOLService(DubbingCourseApi::class.java)
            .getFilterCategories()
            .onErrorReturn { DubbingListFilterModelResp(emptyList()) }
        if (isFirstLoad) {
            // the first request also loads the categories and caches them for the current API version
            courseList = Single.zip(
                fetchCategory,
                courseList,
                BiFunction<DubbingListFilterModelResp, PagedModel<DubbingCourseModel>, PagedModel<DubbingCourseModel>> { category, pagedModel ->
                    if (category.list.isNotEmpty()) {
                        // A selected "all types" entry is put first. Its name must match the
                        // literal checked in onCategorySelected, which maps it to an empty tag.
                        filterCategories.add(DubbingListFilterModel("", "全部类型", true))
                        filterCategories.addAll(category.list)
                        // The API version is stored next to the JSON, so loadCategoriesFromCache
                        // only reuses categories saved under the current version.
                        AppPreferences.putString("extra_dubbing_course_course_category_version", ApiHost.getApiVersion())
                        AppPreferences.putString("extra_dubbing_course_course_category", Gson().toJson(filterCategories))
                    }
                    pagedModel
                }
            )
        }
        return courseList
    }

    override fun onLeftFilterClicked() {
        doUmsAction("click_select_difficulty", Pair("difficulty", difficulty), Pair("dubbing_tag", dubbingTag))
    }

    override fun onRightFilterClicked() {
        doUmsAction("click_select_tag", Pair("difficulty", difficulty), Pair("dubbing_tag", dubbingTag))
    }

    override fun onLevelSelected(model: DubbingListFilterModel) {
        // Picking the level that is already active does nothing and starts no new request.
        if (difficulty == model.id) {
            return
        }
        difficulty = model.id
        // The page is reset so fetchData asks for the first page of the new level.
        page = 1
        doUmsAction("select_course_difficulty", Pair("difficulty", difficulty), Pair("dubbing_tag", dubbingTag))
        fetchData()
    }

    override fun onCategorySelected(model: DubbingListFilterModel) {
        // The raw name is compared with the stored tag. Picking "全部类型" when the tag is already ""
        // does not match, so it still refetches.
        if (dubbingTag == model.name) {
            return
        }
        dubbingTag = if ("全部类型" == model.name) "" else model.name
        // The page is reset so fetchData asks for the first page of the new tag.
        page = 1
        doUmsAction("select_course_tag", Pair("difficulty", difficulty), Pair("dubbing_tag", dubbingTag))
        fetchData()
    }
}
