/*
 * Shows the full, filterable list of child video lessons and opens a lesson when one is tapped.
 * onCreate builds the adapter and views, then fetchData loads the filter lists and page 1
 * together. Picking a theme or difficulty stores its id, and requestFirstPage reloads page 1 with
 * both ids. Scrolling to the end calls loadMore, which asks for currentPage. These three requests
 * share themeId, difficultyId and currentPage, each successful lesson response sets currentPage to
 * its own page plus one, and every subscription is handed to addDisposable.
 */
package com.liulishuo.overlord.child.activity

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.rx.SchedulerProvider
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.ui.util.ScreenHelper
import com.liulishuo.overlord.child.ChildLogger
import com.liulishuo.overlord.child.R
import com.liulishuo.overlord.child.adapter.ChildVideoLessonAdapter
import com.liulishuo.overlord.child.api.ChildService
import com.liulishuo.overlord.child.bean.ChildLessonBean
import com.liulishuo.overlord.child.bean.ChildVideoFilterBean
import com.liulishuo.overlord.child.bean.ChildVideoLessonListBean
import com.liulishuo.overlord.child.bean.ConditionModelBean
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import kotlinx.android.synthetic.main.activity_child_all_video_lesson.*

/**
 * 视频课全部列表页
 */
class ChildAllVideoLessonActivity : BaseActivity() {

    // Set to this in onCreate and used as the Context for the layout manager.
    private lateinit var context: BaseActivity
    private lateinit var adapter: ChildVideoLessonAdapter

    // Updated to the list size after each appended page.
    private var loadedCount = 0
    // Chosen filter ids, where null means no filter; the filter click handlers set them and
    // fetchData clears them.
    private var themeId: String? = null
    private var difficultyId: String? = null
    // Next page that loadMore will request; after page 1 has loaded it is 2.
    private var currentPage = 1

    private val api = DWApi.get(ChildService::class.java)

    // Built once with the activity, so a retry through fetchData subscribes to this same Single
    // again.
    private val filterObservable = api.getVideoFilters()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_child_all_video_lesson)
        context = this
        ScreenHelper.setStatusBarColor(
            this,
            ContextCompat.getColor(
                this,
                R.color.white
            )
        )
        // The adapter has to exist before initView attaches it to the RecyclerView.
        setupAdapter(savedInstanceState)
        initView()

        initUmsContext("learning", "all_kids_song_page")
        doUmsAction("show_all_kids_song_page")
    }

    private fun setupAdapter(savedInstanceState: Bundle?) {
        adapter =
            ChildVideoLessonAdapter(
                R.layout.item_child_video_lesson,
                arrayListOf()
            )
        adapter.onItemClickListener =
            object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                    view: View,
                    i: Int
                ) {
                    // Items are ChildLessonBean, and the tapped lesson's theme and id go to the
                    // next screen so it can open that video.
                    val videoLesson = adapter.getItem(i) as ChildLessonBean
                    val args =
                        Bundle().apply {
                            putString("child_lesson_theme", videoLesson.themeId)
                            putString("recommend_video_id", videoLesson.id)
                        }
                    launchActivity(ChildVideoLessonActivity::class.java, args)
                }
            }
    }

    private fun initView() {
        rvVideoLesson.layoutManager = LinearLayoutManager(context)

        rvVideoLesson.adapter = adapter
        adapter.bindToRecyclerView(rvVideoLesson)

        adapter.setLoadMoreView(ChildLoadMoreView())
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener { loadMore() }, rvVideoLesson)
        // Load more stays off while the first page does not fill the screen, and bindLessons later
        // turns it on or off from the total.
        adapter.disableLoadMoreIfNotFullPage()
        ctbToolBar
            .leftIcon.setOnClickListener { v ->
                doUmsAction("click_exit")
                onBackPressed()
                BehaviorTracker.trackClick(v)
            }

        // Retrying from the error view reruns the whole first load, filters included.
        lvLoading.setRetryCallback {
            fetchData()
        }
        fetchData()
    }

    // Appends the next page for the current filters. For example, with total 25 and 10 items per
    // page, currentPage is 2 after page 1. Page 2 brings the list to 20 items and calls
    // loadMoreComplete, and page 3 brings it to 25 and calls loadMoreEnd, which stops further
    // calls.
    private fun loadMore() {
        ChildLogger.warn(TAG, "dz[load more and current page is: %d]", currentPage)
        val loadMoreObservable = api.getVideoLessons(themeId, difficultyId, currentPage)
            .compose(SchedulerProvider.applySchedulers())
            .doOnSuccess {
                currentPage = it.currentPage + 1
                adapter.data.addAll(it.data)
                loadedCount = adapter.data.size
                // Same rule as bindLessons: stop once the list holds total items.
                if (it.total <= adapter.data.size) {
                    adapter.loadMoreEnd()
                } else {
                    adapter.loadMoreComplete()
                }
                adapter.notifyDataSetChanged()
            }
            .doOnError {
                // currentPage is left unchanged here, so the next attempt asks for the same page.
                adapter.loadMoreFail()
            }
            .subscribe({}, {})
        addDisposable(loadMoreObservable)
    }

    private fun fetchData() {
        lvLoading.load()
        // The first load asks for page 1 with no theme or difficulty. The filters are bound anew
        // from the server's lists, so the ids chosen before are cleared to match them.
        themeId = null
        difficultyId = null
        // merge emits the two results in whichever order they arrive, so doOnNext tells them apart
        // by type. A failure in either one shows the error view, and doOnComplete fires only after
        // both have succeeded.
        val disposable = io.reactivex.Single.merge(filterObservable, api.getVideoLessons(null, null, 1))
            .compose(SchedulerProvider.applySchedulers())
            .doOnError {
                ChildLogger.debug(TAG, "fetch data error:%s", it)
                lvLoading.loadError()
            }
            .doOnNext {
                when (it) {
                    is ChildVideoFilterBean -> {
                        ChildLogger.warn(TAG, "ChildVideoFilterBean:%s", it.toString())
                        bindFilter(it)
                    }
                    is ChildVideoLessonListBean -> {
                        ChildLogger.warn(TAG, "ChildVideoLessonListBean:%s", it.toString())
                        currentPage = it.currentPage + 1
                        bindLessons(it)
                    }
                }
            }
            .doOnComplete {
                ChildLogger.warn(TAG, "fetch data complete!")
                lvLoading.loadSuccess()
            }
            .subscribe({}, {})
        addDisposable(disposable)
    }

    // Reloads page 1 after a filter change and keeps both chosen ids; the list is replaced, not
    // appended to.
    private fun requestFirstPage() {
        lvLoading.load()
        val disposable = api.getVideoLessons(
            themeId,
            difficultyId,
            1
        )
            .compose(SchedulerProvider.applySchedulers())
            .doOnSuccess {
                lvLoading.loadSuccess()
                currentPage = it.currentPage + 1
                bindLessons(it)
                // Posted so the scroll runs after the new data has been laid out.
                rvVideoLesson.post {
                    rvVideoLesson.smoothScrollToPosition(0)
                }
            }
            .doOnError {
                lvLoading.loadError()
            }
            .subscribe({}, {})
        addDisposable(disposable)
    }

    // Fills both filter rows from the server lists and installs their click handlers; this runs
    // again on each fetchData and replaces the earlier handlers.
    private fun bindFilter(filterBean: ChildVideoFilterBean) {
        fcvFilter.bindFilters(
            getString(R.string.filter_difficult),
            filterBean.difficulties,
            getString(R.string.filter_theme),
            filterBean.themes
        )
        fcvFilter.themeAdapter.onItemClickListener =
            object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                    view: View,
                    i: Int
                ) {
                    val selectTheme = adapter.getItem(i) as ConditionModelBean
                    themeId = selectTheme.id
                    doUmsAction(
                        "choose_one_theme",
                        "key" to selectTheme.title
                    )
                    fcvFilter.setThemeFilter(selectTheme.title)
                    // Only the tapped theme is marked selected, and every other item is cleared.
                    adapter.data.let { list ->
                        list.forEach {
                            (it as ConditionModelBean).selected = it.id == selectTheme.id
                        }
                    }
                    adapter.notifyDataSetChanged()
                    // The difficulty id kept from earlier choices is sent along with the new
                    // theme.
                    requestFirstPage()
                }
            }
        fcvFilter.difficultyAdapter
            .onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                i: Int
            ) {
                val selectDifficulty = adapter.getItem(i) as ConditionModelBean
                // Mirrors the theme handler: it stores the id, updates the label and selection,
                // and reloads page 1 with both ids.
                difficultyId = selectDifficulty.id
                doUmsAction(
                    "choose_one_difficulty",
                    "key" to selectDifficulty.title
                )
                fcvFilter.setDifficultyFilter(selectDifficulty.title)
                adapter.data.let { list ->
                    list.forEach {
                        (it as ConditionModelBean).selected = it.id == selectDifficulty.id
                    }
                }
                adapter.notifyDataSetChanged()
                requestFirstPage()
            }
        }
    }

    // Replaces the list with a single page and shows the empty view and sends show_null when the
    // page has no items. Load more is enabled only while total exceeds the number of items shown,
    // so total 10 with 10 items shown disables it.
    private fun bindLessons(lessons: ChildVideoLessonListBean) {
        if (lessons.data.isNullOrEmpty()) {
            doUmsAction("show_null")
            llEmpty.visibility = View.VISIBLE
        } else {
            llEmpty.visibility = View.GONE
        }
        adapter.setNewData(lessons.data)
        if (lessons.total <= adapter.data.size) {
            adapter.setEnableLoadMore(false)
        } else {
            adapter.setEnableLoadMore(true)
        }
        adapter.notifyDataSetChanged()
    }

    companion object {
        private const val TAG = "ChildAllVideoLessonActivity"
    }
}
