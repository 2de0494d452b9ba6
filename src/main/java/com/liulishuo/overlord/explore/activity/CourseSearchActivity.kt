/*
 * Implements a course search screen. Before a search, it shows recommended keywords fetched from
 * the server and locally stored history. Typing with the IME search key, or tapping a hot or
 * history item, all funnel into search(). That method records history, resets paging when the
 * keyword changes, and picks either a combined word-and-course query or a course-only query.
 * Results reach fillCoursePage, which drives paging through currentPage and the adapter's
 * load-more callbacks and swaps the pre-search layout for the result list. initView must run
 * before loadHotWords or any search, since those touch the lateinit adapters and dialog.
 */
package com.liulishuo.overlord.explore.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.constant.Source
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.ex.withLog
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.model.word.ExploreSearchWordResultModel
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.util.DensityUtils
import com.liulishuo.lingodarwin.ui.dialog.LoadingDialog
import com.liulishuo.lingodarwin.ui.layoutmanager.FlowLayoutManager
import com.liulishuo.lingodarwin.ui.layoutmanager.SpaceItemDecoration
import com.liulishuo.lingodarwin.ui.util.ScreenHelper
import com.liulishuo.overlord.course.api.CourseApi
import com.liulishuo.overlord.explore.ExploreLogger
import com.liulishuo.overlord.explore.R
import com.liulishuo.overlord.explore.adapter.HistoryWordAdapter
import com.liulishuo.overlord.explore.adapter.HotWordAdapter
import com.liulishuo.overlord.explore.adapter.SimpleCourseAdapter
import com.liulishuo.overlord.explore.api.OlServiceApi
import com.liulishuo.overlord.explore.model.CoursePageModel
import com.liulishuo.overlord.explore.model.RecommendCourseModel
import com.liulishuo.overlord.explore.utils.SearchHistoryManager
import com.liulishuo.overlord.explore.widget.SearchLoadMoreView
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.vocabulary.api.PronounceService
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import kotlinx.android.synthetic.main.explore_activity_course_search.*

/**
 * 搜索课程页面
 */
class CourseSearchActivity : BaseActivity() {

    private lateinit var hotWordAdapter: HotWordAdapter
    private lateinit var historyWordAdapter: HistoryWordAdapter
    private lateinit var searchResultAdapter: SimpleCourseAdapter
    // Page number of the next course request, 1-based. It is reset to 1 for a new keyword and
    // otherwise advanced from the server's reply in fillCoursePage.
    private var currentPage = 1
    // Last keyword searched. It is shared by requestCourses, the load-more listener, the word tap
    // handler and logging, so it must be set before any request is built.
    private var keyword = ""
    // Chooses which empty layout fillCoursePage shows on page 1. It is false after a combined
    // word-and-course search and true after a course-only request.
    private var hasWordResult = true
    // Non-cancelable, so the user cannot dismiss it while a first-page request runs. It is shown
    // in doOnSubscribe and hidden in doFinally.
    private lateinit var progressDialog: LoadingDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenHelper.setStatusBarColor(this,
                ContextCompat.getColor(this, R.color.lls_white))
        setContentView(R.layout.explore_activity_course_search)
        // Sets the page context that later doUmsAction and addCommonParams calls report under. It
        // is called before initView so every click action has it.
        initUmsContext("explore", "search_course")

        initView()
        // Runs after initView because the success handler writes into hotWordAdapter, which is
        // created there.
        loadHotWords()
    }

    private fun initView() {
        progressDialog = LoadingDialog.create(this)
        progressDialog.setCancelable(false)
        tvCancel.setOnClickListener {
            doUmsAction("click_cancel_search")
            finish()
            BehaviorTracker.trackClick(it)
        }
        tvClearHistory.setOnClickListener {
            // Hides the history section and empties the stored history. The section is only made
            // visible again by addHistoryWord or the next setupHistoryList.
            tvHistorySearch.visibility = View.GONE
            rvHistory.visibility = View.GONE
            tvClearHistory.visibility = View.GONE
            SearchHistoryManager.clear()
            BehaviorTracker.trackClick(it)
        }
        ivBack.setOnClickListener {
            // Acts as "back to search input" while results are showing and as close otherwise. The
            // reset restores the pre-search state: page 1, empty result list, word panel hidden
            // and an empty focused input.
            if (rvSearchResult.visibility == View.VISIBLE) {
                currentPage = 1
                searchResultAdapter.data.clear()
                searchResultAdapter.notifyDataSetChanged()
                rvSearchResult.visibility = View.GONE
                tvCourseTitle.visibility = View.GONE
                layoutBeforeSearch.visibility = View.VISIBLE
                tvCancel.visibility = View.VISIBLE
                ivBack.visibility = View.GONE
                controlWordViewVisibility(false)
                etSearch.setText("")
                etSearch.requestFocus()
            } else {
                finish()
            }
            BehaviorTracker.trackClick(it)
        }
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Caps input at 30 characters. Pasting 35 characters keeps the first 30 and puts
                // the cursor at index 30. The setText call re-enters this callback with length 30,
                // so the cap does not trigger a second time.
                if (s != null && s.length > 30) {
                    etSearch.setText(s.toString().substring(0, 30))
                    etSearch.setSelection(30)
                    ToastUtil.show(this@CourseSearchActivity, R.string.explore_search_word_over_size)
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideSoftKeyboard()
                // Surrounding whitespace is removed, so an input of only spaces is ignored instead
                // of searched.
                etSearch.text.toString().trim().trim().apply {
                    if (isNotEmpty()) {
                        doUmsAction("click_search_course_button", "keyword" to this)
                        search(this)
                    }
                }
            }
            // Returning false leaves the action unconsumed, so default IME handling still runs
            // after the search starts.
            false
        }
        etSearch.requestFocus()
        // The word panel starts hidden and non-clickable until a combined search fills it.
        controlWordViewVisibility(false)
        viewWordClickArea.setOnClickListener {
            // Opens the word detail for the current keyword field, not for the word text shown.
            // That only matches while keyword holds the last combined search.
            ExploreLogger.i("CourseSearchActivity", "dz[on word click: $keyword]")
            val pronounceService = ServiceLocator.getService(PronounceService::class.java)
            pronounceService.openWordDetail(this, keyword, 0)
            BehaviorTracker.trackClick(it)
        }
        setupHotWordList()
        setupHistoryList()
        setupSearchResultList()
    }

    private fun setupSearchResultList() {
        rvSearchResult.layoutManager = LinearLayoutManager(this)
        // Starts with an empty mutable list. fillCoursePage clears and appends into adapter.data
        // directly, then notifies.
        searchResultAdapter = SimpleCourseAdapter(arrayListOf(), false)
        searchResultAdapter.setLoadMoreView(SearchLoadMoreView())
        rvSearchResult.adapter = searchResultAdapter
        searchResultAdapter.onAttachedToRecyclerView(rvSearchResult)
        searchResultAdapter.setOnItemClickListener { _, _, position ->
            val item = searchResultAdapter.data[position] as RecommendCourseModel?
            if (item != null && item.courseId.isNotEmpty()) {
                doUmsAction("click_search_course_result", "position" to position, "course_id" to item.courseId)
                val courseApi = ServiceLocator.getService(CourseApi::class.java)
                val courseId = requireNotNull(item.courseId)
                courseApi.openCourse(this, courseId, "", Source.UmsPageSourceLesson.ExploreSearch.sourceValue)
            }
        }
        // Load-more reuses requestCourses with the current keyword and currentPage. This works
        // because fillCoursePage has already advanced currentPage past the page just shown.
        searchResultAdapter.setOnLoadMoreListener({
            requestCourses()
        }, rvSearchResult)
    }

    private fun setupHistoryList() {
        // Flow layout lets history chips of varying width wrap across lines, with 6dp spacing
        // between them.
        rvHistory.layoutManager = FlowLayoutManager()
        rvHistory.addItemDecoration(
                SpacingItemDecoration(
                        DensityUtils.dp2px(
                                6
                        )
                )
        )
        historyWordAdapter =
                HistoryWordAdapter(
                        R.layout.explore_item_history_word,
                        SearchHistoryManager.getHistory()
                )
        rvHistory.adapter = historyWordAdapter
        historyWordAdapter.onAttachedToRecyclerView(rvHistory)
        historyWordAdapter.setOnItemClickListener { _, _, position ->
            historyWordAdapter.data[position].name?.let {
                doUmsAction("click_search_recent", "position" to position, "keyword" to it)
                etSearch.setText(it)
                search(it)
            }
        }
        // The history header, list and clear button stay hidden when there is no stored history.
        if (historyWordAdapter.data.isNotEmpty()) {
            tvHistorySearch.visibility = View.VISIBLE
            rvHistory.visibility = View.VISIBLE
            tvClearHistory.visibility = View.VISIBLE
        }
    }

    private fun setupHotWordList() {
        hotWordAdapter = HotWordAdapter(R.layout.explore_item_hot_word, arrayListOf())
        // Hot keywords are laid out as a two-column grid.
        rvHot.layoutManager = GridLayoutManager(this, 2)
        rvHot.adapter = hotWordAdapter
        hotWordAdapter.onAttachedToRecyclerView(rvHot)
        hotWordAdapter.setOnItemClickListener { _, _, position ->
            hotWordAdapter.data[position].name?.let {
                doUmsAction("click_search_hot", "position" to position, "keyword" to it)
                etSearch.setText(it)
                search(it)
            }
        }
    }

    private fun requestCourses() {
        // Course-only query for the current keyword and page. It is used for the first page of
        // non-letter keywords and for every load-more page.
        DWApi.getOLService(OlServiceApi::class.java).queryCurriculums(keyword, currentPage)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.main())
                .withLog()
                .doOnSubscribe {
                    // The blocking dialog appears only for the first page. Later pages rely on the
                    // adapter's load-more view instead.
                    if (currentPage == 1) {
                        progressDialog.show()
                    }
                }
                .doFinally {
                    progressDialog.hide()
                }
                .subscribe({
                               // Marks this as a course-only result, so an empty first page shows
                               // the plain empty layout.
                               hasWordResult = true
                               fillCoursePage(it)
                               hideSoftKeyboard()
                           }, {
                               // On failure the load-more footer shows its failed state. No
                               // message is given for a failed first page.
                               searchResultAdapter.loadMoreFail()
                           })
                .addToCompositeDisposable(this)
    }

    private fun loadHotWords() {
        DWApi.getOLService(OlServiceApi::class.java).getRecommendedKeywords()
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.main())
                .subscribe({
                               // The hot section is shown only when the response has a non-null,
                               // non-empty word list. A null list, an empty list or a network
                               // error all hide the header, icon and grid.
                               it.words?.let { list ->
                                   if (list.isNotEmpty()) {
                                       hotWordAdapter.data.addAll(list)
                                       hotWordAdapter.notifyDataSetChanged()
                                       rvHot.visibility = View.VISIBLE
                                       tvHotSearch.visibility = View.VISIBLE
                                       ivHotSearch.visibility = View.VISIBLE
                                   } else {
                                       rvHot.visibility = View.GONE
                                       tvHotSearch.visibility = View.GONE
                                       ivHotSearch.visibility = View.GONE
                                   }
                               } ?: run {
                                   rvHot.visibility = View.GONE
                                   tvHotSearch.visibility = View.GONE
                                   ivHotSearch.visibility = View.GONE
                               }
                           }, {
                               rvHot.visibility = View.GONE
                               tvHotSearch.visibility = View.GONE
                               ivHotSearch.visibility = View.GONE
                           })
                .addToCompositeDisposable(this)
    }

    private fun search(keyword: String) {
        // The keyword is attached as a common parameter, so later tracked actions on this page
        // carry it.
        addCommonParams("keyword" to keyword)
        addHistoryWord(keyword)
        // Paging restarts only when the keyword changes. Repeating the same keyword keeps
        // currentPage for the course-only path, while searchWordAndCourse always resets it to 1.
        if (this.keyword != keyword) {
            currentPage = 1
        }
        this.keyword = keyword
        // Only keywords made purely of Latin letters, case-insensitive, also look up a word.
        // "Hello" becomes "hello" and takes the combined path. "hello world" (space), "apple2" or
        // Chinese text take the course-only path.
        if (keyword.toLowerCase().matches("[a-z]*".toRegex())) {
            searchWordAndCourse()
        } else {
            searchCourseOnly()
        }
    }

    private fun searchWordAndCourse() {
        // The combined search always fetches page 1, so it also resets paging here.
        currentPage = 1
        ExploreLogger.d("CourseSearchActivity", "dz[search word and course]")
        val wordSingle = ServiceLocator.getService(PronounceService::class.java)
                .searchWordForExplore(keyword)
        val courseSingle = DWApi.getOLService(OlServiceApi::class.java).queryCurriculums(keyword, currentPage)
        // Waits for both the word lookup and page 1 of the courses. If either fails, the error
        // branch runs and no partial result is shown.
        Single.zip(wordSingle, courseSingle, SearchResultZipper.instance)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.main())
                .withLog()
                .doOnSubscribe { progressDialog.show() }
                .doFinally { progressDialog.hide() }
                .subscribe({
                               ExploreLogger.d("CourseSearchActivity", "dz[searchWordAndCourse done!]")
                               // A later empty first page in fillCoursePage uses the "course empty
                               // with word" layout, since the word panel may still be showing.
                               hasWordResult = false
                               // When both the word and the courses are empty, a single empty view
                               // replaces the results and the word panel is hidden. Otherwise, an
                               // empty word still shows its own empty hint beside any courses.
                               if (it.first.word.isEmpty() && it.second.courses.isEmpty()) {
                                   fillEmptyWordAndCourseView()
                               } else {
                                   fillWordView(it.first)
                                   fillCoursePage(it.second)
                               }
                               hideSoftKeyboard()
                           }, {
                               ExploreLogger.logError("CourseSearchActivity", it, "dz[searchWordAndCourse error!]")
                               searchResultAdapter.loadMoreFail()
                           })
                .addToCompositeDisposable(this)
    }

    private fun searchCourseOnly() {
        ExploreLogger.d("CourseSearchActivity", "dz[search course only]")
        // Hides any word panel left from an earlier combined search before showing course results.
        controlWordViewVisibility(false)
        requestCourses()
    }

    private fun fillEmptyWordAndCourseView() {
        ExploreLogger.d("CourseSearchActivity", "dz[fillEmptyWordAndCourseView]")
        controlWordViewVisibility(false)
        tvCourseTitle.visibility = View.GONE
        // The results are cleared and the empty view is set on the adapter, so the list shows the
        // empty layout. loadMoreComplete settles the load-more footer state.
        searchResultAdapter.data.clear()
        searchResultAdapter.setEmptyView(R.layout.explore_layout_search_empty, rvSearchResult)
        searchResultAdapter.notifyDataSetChanged()
        searchResultAdapter.loadMoreComplete()
        doUmsAction("show_search_result_empty", "keyword" to keyword)

        rvSearchResult.visibility = View.VISIBLE
        ivBack.visibility = View.VISIBLE
        tvCancel.visibility = View.GONE
        layoutBeforeSearch.visibility = View.GONE
    }

    private fun fillWordView(data: ExploreSearchWordResultModel) {
        ExploreLogger.d("CourseSearchActivity", "dz[fillWordView]")
        controlWordViewVisibility(true)
        // An empty word keeps the panel's space with an empty hint and disables the tap area. The
        // tapped word would otherwise open details for nothing.
        if (data.word.isEmpty()) {
            tvEmptyWord.visibility = View.VISIBLE
            tvWord.visibility = View.INVISIBLE
            tvWordDes.visibility = View.INVISIBLE
            viewWordClickArea.visibility = View.INVISIBLE
            viewWordClickArea.isClickable = false
        } else {
            tvEmptyWord.visibility = View.GONE
            tvWord.text = data.word
            tvWordDes.text = data.description
        }
    }

    private fun controlWordViewVisibility(visibleAndClickable: Boolean) {
        ExploreLogger.d("CourseSearchActivity", "dz[controlWordViewVisibilityAndClick visibleAndClickable: $visibleAndClickable]")
        // All word panel views are toggled together, including the empty hint. fillWordView then
        // narrows which ones show.
        val visibility = if (visibleAndClickable) View.VISIBLE else View.GONE
        tvWordTitle.visibility = visibility
        tvWord.visibility = visibility
        tvWordDes.visibility = visibility
        ivDivider.visibility = visibility
        viewWordClickArea.visibility = visibility
        tvEmptyWord.visibility = visibility
        viewWordClickArea.isClickable = visibleAndClickable
    }

    private fun fillCoursePage(data: CoursePageModel) {
        // Page 1 replaces old results and chooses the empty layout. Later pages only append.
        if (currentPage == 1) {
            searchResultAdapter.data.clear()
            if (hasWordResult) {
                searchResultAdapter.setEmptyView(
                        R.layout.explore_layout_search_empty,
                        rvSearchResult
                )
            } else {
                searchResultAdapter.setEmptyView(
                        R.layout.explore_layout_search_course_empty_with_word,
                        rvSearchResult
                )
            }
        }
        // The next page comes from the server's page number, not a local counter. A reply for page
        // 1 makes the next load-more request page 2.
        currentPage = data.currentPage + 1
        searchResultAdapter.data.addAll(data.courses)
        searchResultAdapter.notifyDataSetChanged()
        // Compares the loaded count with the server total. With 20 loaded and a total of 20,
        // load-more ends. With 20 of 45, it completes and waits for the next scroll.
        if (searchResultAdapter.data.size >= data.total) {
            searchResultAdapter.loadMoreEnd()
        } else {
            searchResultAdapter.loadMoreComplete()
        }
        // The empty-result event fires when the server reports zero matching courses.
        if (data.total == 0) {
            doUmsAction("show_search_result_empty", "keyword" to keyword)
        }
        // Switches from the pre-search layout to the results. ivBack then takes the "back to
        // input" branch.
        rvSearchResult.visibility = View.VISIBLE
        tvCourseTitle.visibility = View.VISIBLE
        ivBack.visibility = View.VISIBLE
        tvCancel.visibility = View.GONE
        layoutBeforeSearch.visibility = View.GONE
    }

    private fun addHistoryWord(keyword: String) {
        SearchHistoryManager.addKeyword(keyword)
        // The check runs against the adapter's current list. The section appears once that list
        // holds at least one keyword.
        if (historyWordAdapter.data.isNotEmpty()) {
            tvHistorySearch.visibility = View.VISIBLE
            rvHistory.visibility = View.VISIBLE
            tvClearHistory.visibility = View.VISIBLE
        }
        historyWordAdapter.notifyDataSetChanged()
    }

    private fun hideSoftKeyboard() {
        val manager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hides the keyboard and clears focus, so the input stops holding focus once results show.
        // ivBack requests focus again.
        manager.hideSoftInputFromWindow(
                etSearch.windowToken,
                0
        )
        etSearch.clearFocus()
    }

    // Stateless zip function that pairs the word result with the course page. A single shared
    // instance serves every combined search.
    private class SearchResultZipper :
            BiFunction<ExploreSearchWordResultModel, CoursePageModel, Pair<ExploreSearchWordResultModel, CoursePageModel>> {
        override fun apply(
            t1: ExploreSearchWordResultModel,
            t2: CoursePageModel
        ): Pair<ExploreSearchWordResultModel, CoursePageModel> {
            return t1 to t2
        }

        companion object {
            val instance: SearchResultZipper =
                    SearchResultZipper()
        }
    }

    class SpacingItemDecoration(space: Int) : SpaceItemDecoration(space)

    companion object {
        /**
         * Entry point for opening this screen from any context.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, CourseSearchActivity::class.java))
        }
    }
}
