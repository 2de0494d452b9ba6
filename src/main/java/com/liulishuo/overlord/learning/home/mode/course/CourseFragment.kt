/*
 * Shows the learning home's course tab: a three-column list of free courses below two header
 * views, one with today's study time, check-in streak, reward progress, study-partner card and
 * banner, and one with a horizontal row of elite courses. The CourseViewModel shared across the
 * activity drives the screen through values observed in onViewCreated: reload state, daily tip,
 * study time, elite page, free-course page events, scroll and guide notices, and a bot entry
 * model. The adapter and both headers are lazy, so their first access in onViewCreated inflates
 * them and attaches the headers in order. Clicks send a tracking event and then open the course,
 * and long presses open a delete dialog that calls back into the view model. First-run guides run
 * as a chain: elite guide, speaking guide, then bot step, each gated by a flag in
 * LearningNetworkGuard.
 */
package com.liulishuo.overlord.learning.home.mode.course

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.lingodarwin.api.AppApi
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.constant.Source
import com.liulishuo.lingodarwin.center.dmp.DmpClient
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.util.AppRouter
import com.liulishuo.lingodarwin.center.util.PageTimer
import com.liulishuo.lingodarwin.center.util.dp2px
import com.liulishuo.lingodarwin.pt.api.PtNavigator
import com.liulishuo.lingodarwin.ui.util.clicks
import com.liulishuo.lingodarwin.ui.util.makeGone
import com.liulishuo.lingodarwin.ui.util.makeVisible
import com.liulishuo.lingodarwin.ui.util.safeClickWithCallback
import com.liulishuo.lingodarwin.ui.widget.LoadMoreFooter
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.overlord.checkin.api.CheckinNavigator
import com.liulishuo.overlord.course.api.CourseApi
import com.liulishuo.overlord.home.api.HomeApi
import com.liulishuo.overlord.learning.LearningLogger
import com.liulishuo.overlord.learning.R
import com.liulishuo.overlord.learning.api.LearningApi
import com.liulishuo.overlord.learning.prefs.LearningNetworkGuard
import com.liulishuo.overlord.learning.home.LearningHomeFragment
import com.liulishuo.overlord.learning.home.network.StudyPartnerApi
import com.liulishuo.overlord.learning.home.dialog.AwardExplainDialog
import com.liulishuo.overlord.learning.home.model.CourseLinkParser
import com.liulishuo.overlord.learning.home.model.CourseLinkType
import com.liulishuo.overlord.learning.home.model.EliteCoursePage
import com.liulishuo.overlord.learning.home.model.FreeCoursePage
import com.liulishuo.overlord.learning.home.model.LearningDailyTip
import com.liulishuo.overlord.learning.home.model.PartnerStatus
import com.liulishuo.overlord.learning.home.model.PartnerStudyStatus
import com.liulishuo.overlord.learning.home.model.StudyPartnerModel
import com.liulishuo.overlord.learning.home.model.StudyTimeModel
import com.liulishuo.overlord.learning.home.model.StudyTimeUtil
import com.liulishuo.overlord.learning.home.widget.LearningPinnedSwitcher
import com.liulishuo.overlord.tracking.Tracker
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.overlord.learning.home.model.CourseItem
import kotlinx.android.synthetic.main.learning_fragment_home_course.*
import kotlinx.android.synthetic.main.learning_fragment_home_course.view.*
import kotlinx.android.synthetic.main.learning_view_header_elite_courses.view.*
import kotlinx.android.synthetic.main.learning_view_header_study_time.view.*
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * Expects to sit inside LearningHomeFragment. Every parent lookup uses a safe cast, so under
 * another parent the switcher style, tracking and home refresh calls do nothing, and the free-page
 * check counts as true.
 */
class CourseFragment : BaseFragment(R.layout.learning_fragment_home_course) {

    /**
     * Scoped to the activity rather than this fragment, so other fragments of the same activity
     * get the same instance, and its state outlives this fragment's view.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(CourseViewModel::class.java)
    }

    /**
     * Positions in the elite row already reported as shown. It is cleared whenever a new elite
     * page arrives, so each position is reported at most once per page; trackVisibleEliteCourses
     * reads and fills it.
     */
    private val reportedElitePositions = mutableSetOf<Int>()

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            // Vertical deltas at or below this many pixels are ignored, so small jitters do not
            // flip the floating button back and forth.
            private val scrollThreshold = 4

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The cast works because the GridLayoutManager set below is a LinearLayoutManager
                // subclass.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                // The switcher style changes only while adapter position 0, the study-time header,
                // is still on screen; once scrolled past it the last style stays. Example: an
                // offset of 300 px on a screen where 94 dp is 282 px picks White, and 200 px picks
                // Green.
                if (layoutManager.findFirstVisibleItemPosition() == 0) {
                    (parentFragment as? LearningHomeFragment)?.setSwitcherStyle(
                        if (recyclerView.computeVerticalScrollOffset() > 94.dp2px()) {
                            LearningPinnedSwitcher.SwitcherStyle.White
                        } else {
                            LearningPinnedSwitcher.SwitcherStyle.Green
                        }
                    )
                }
                // Example: dy 10 hides the floating button, dy -10 shows it, and dy 3 leaves it as
                // it is.
                if (abs(dy) > scrollThreshold) {
                    if (dy > 0) {
                        floatingBtn.hideButton()
                    } else {
                        floatingBtn.showButton()
                    }
                }
            }
        })

        // Pull-to-refresh only asks the view model to reload; the spinner is turned off by the
        // isReloading observer below, not here.
        swipeRefreshLayout.setOnRefreshListener {
            viewModel.reloadData()
        }
        swipeRefreshLayout.setColorSchemeColors(
            ContextCompat.getColor(requireContext(), R.color.ol_fill_primary)
        )
        // The first argument scales the spinner as it appears; it then travels from the top edge
        // down to 50 dp.
        swipeRefreshLayout.setProgressViewOffset(
            true,
            0,
            50.dp2px()
        )

        val itemDecoration = CourseGridSpacingDecoration()
        recyclerView.addItemDecoration(itemDecoration)

        // Three columns per row. The scroll listener above reads offsets through the
        // LinearLayoutManager base type because of this grid.
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        // This first access of the lazy adapter also inflates both header views and adds them to
        // the adapter.
        recyclerView.adapter = adapter
        adapter.setLoadMoreView(LoadMoreFooter())
        adapter.disableLoadMoreIfNotFullPage(recyclerView)
        // Load more starts switched off. The listener below asks the view model for the next
        // free-course page, and the result comes back through freeCoursePageEvent.
        adapter.setEnableLoadMore(false)
        adapter.setOnLoadMoreListener(
            {
                viewModel.loadMoreFreeCourses()
            },
            recyclerView
        )

        studyTimeHeaderView.apply {
            // Clicks on the study-time area are throttled to one per 800 ms. Each opens the
            // check-in reward with the latest study-time value, and does nothing until that value
            // has arrived or while the fragment has no context.
            vStudyTimeArea.clicks().throttleFirst(
                800L,
                TimeUnit.MILLISECONDS
            )
                .subscribe {
                    this@CourseFragment.context?.let { activityContext ->
                        viewModel.studyTimeInfo.value?.let { studyTimeInfo ->
                            ServiceLocator.get(CheckinNavigator::class.java)
                                .showCheckinReward(
                                    activityContext,
                                    studyTimeInfo.checkinNum,
                                    studyTimeInfo.checkinNumLongest
                                )
                        }
                    }
                }
        }

        // view model
        with(viewModel) {
            // Mirrors the reload flag onto the pull-to-refresh spinner, including reloads started
            // outside the swipe gesture.
            this.isReloading.observe {
                swipeRefreshLayout.isRefreshing = it
            }

            this.dailyTip.observe {
                bindDailyTip(it)
            }

            this.studyTimeInfo.observe {
                studyTimeHeaderView.bindStudyTime(it)
            }

            // A new elite page restarts exposure tracking, replaces the row's data and hides the
            // whole section, title included, when the list is empty. The floating button is
            // recomputed because the most recent course may have changed.
            this.eliteCoursePage.observe {
                this@CourseFragment.reportedElitePositions.clear()
                (eliteCourseHeaderView.rv.adapter as? EliteCourseAdapter)?.setNewData(it.courses)
                if (it.courses.isEmpty()) {
                    eliteCourseHeaderView.eliteCoursesTitleContainer.makeGone()
                    eliteCourseHeaderView.rv.makeGone()
                } else {
                    eliteCourseHeaderView.eliteCoursesTitleContainer.makeVisible()
                    eliteCourseHeaderView.rv.makeVisible()
                }
                this@CourseFragment.updateFloatingButton()
            }

            // Page 0 replaces the free list and may start the first-run guide chain; later pages
            // are appended. Any state other than LoadSuccess is treated as a failed load-more, a
            // failed first page included.
            this.freeCoursePageEvent.observe {
                when (it) {
                    is LoadState.LoadSuccess -> {
                        if (it.page == 0) {
                            adapter.replaceCourses(it.pageData)
                            this@CourseFragment.checkEliteCourseGuide()
                        } else {
                            adapter.appendCourses(it.pageData)
                        }
                    }
                    else -> {
                        adapter.loadMoreFail()
                    }
                }

                // hasLoadGuide only moves from false to true, on the first page event of any kind;
                // a null value is left untouched.
                if (this.hasLoadGuide.value == false) {
                    this.hasLoadGuide.value = true
                }
                this@CourseFragment.updateFloatingButton()
            }

            this.notifyScrollTop.observe {
                recyclerView.scrollToPosition(0)
            }

            this.notifyEnsureCourseGuide.observe {
                this@CourseFragment.checkEliteCourseGuide()
            }

            // A valid bot model hides the daily tip line and shows the bot entry llPTGuide in its
            // place. An invalid one hides the entry and rebinds the daily tip, but only once a tip
            // has arrived. The llPTGuide null check skips all of this when that view is absent.
            this.botModel.observe {
                if (it.isValid() && llPTGuide != null) {
                    this@CourseFragment.doUmsAction(
                        "show_bot_entrance",
                        "uri" to it.targetUrl
                    )
                    studyTimeHeaderView?.let {
                        it.tvPinDailyTips.makeGone()
                    }

                    // The click reads the current bot model rather than the one this observer
                    // received. It reports the click to tracking and to DmpClient, with missing
                    // resource or strategy ids sent as 0, hides the entry, then navigates to the
                    // target URL.
                    llPTGuide?.setOnClickListener {
                        // 上报埋点uri
                        viewModel.botModel.value?.let { dmpBotModel ->
                            this@CourseFragment.doUmsAction(
                                "click_bot_entrance",
                                "uri" to dmpBotModel.targetUrl
                            )
                            DmpClient.reportClick(
                                dmpBotModel.boxId,
                                dmpBotModel.resourceId ?: 0,
                                dmpBotModel.strategyId ?: 0
                            )
                            it.makeGone()
                            AppRouter.navigate(
                                dmpBotModel.targetUrl,
                                this@CourseFragment.requireContext()
                            )
                        }
                        BehaviorTracker.trackClick(it)
                    }

                    // Only styles 1 and 2 are handled; any other value leaves the entry's
                    // visibility, height and text as they were.
                    when (it.style) {
                        /**
                         * 不需要进度条，仅需要展示文图
                         */
                        1 -> {
                            llPTGuide?.let { ll ->
                                ll.makeVisible()
                                ll.pbPt?.makeGone()
                                ll.tvCourseDesc?.text = it.title
                                val layoutParams = ll.layoutParams
                                // Height is set in dp converted to pixels and written back through
                                // the layout params so the new size takes effect.
                                layoutParams.height = 44.dp2px()
                                ll.layoutParams = layoutParams
                            }
                        }
                        /**
                         * 需要进度条，图文展示
                         */
                        2 -> {
                            llPTGuide?.let { ll ->
                                ll.makeVisible()
                                ll.pbPt?.makeVisible()
                                // progressBar is assigned as given; the bar's own maximum decides
                                // how full it looks.
                                ll.pbPt?.progress = it.progressBar
                                ll.tvCourseDesc?.text = it.title
                                val layoutParams = ll.layoutParams
                                layoutParams.height = 54.dp2px()
                                ll.layoutParams = layoutParams
                            }
                        }
                    }
                } else {
                    viewModel.dailyTip.value?.let {
                        llPTGuide?.makeGone()
                        this@CourseFragment.bindDailyTip(it)
                    }
                }
            }
        }
    }

    /**
     * Built on first use from onViewCreated; requireContext means it must not be touched before
     * the fragment is attached. The three lambdas route a free-course click, a long press with
     * course and position, and the explore entry back into this fragment.
     */
    private val adapter by lazy {
        val adapter = FreeCourseAdapter(
            this.requireContext(),
            this.parentFragment as? UmsActionHost,
            { course -> recordFreeClick(course) },
            { course, position -> showDeleteFreeCourseConfirmDialog(course, position) },
            { switchToExplorePage() }
        )
        // Headers are added study time first, then elite courses, so adapter positions 0 and 1 are
        // these two views above the free courses.
        adapter.addHeaderView(studyTimeHeaderView)
        adapter.addHeaderView(eliteCourseHeaderView)
        // Turning off clipping on the header container lets header content draw outside its
        // bounds.
        adapter.headerLayout.clipChildren = false
        adapter.headerLayout.clipToPadding = false
        return@lazy adapter
    }

    private val studyTimeHeaderView by lazy {
        // Inflated without a parent view, so the adapter becomes its parent when added as a
        // header.
        return@lazy LayoutInflater.from(
            this@CourseFragment.context
        ).let {
            return@let it.inflate(
                R.layout.learning_view_header_study_time,
                null
            )
        }
    }

    /**
     * Horizontal row of elite courses. Both the adapter's click callback and its item click
     * listener call recordEliteClick, and a long press opens the delete dialog shared with free
     * courses.
     */
    private val eliteCourseHeaderView by lazy {
        return@lazy LayoutInflater.from(
            this@CourseFragment.requireContext()
        ).inflate(
            R.layout.learning_view_header_elite_courses,
            null
        ).apply {
            this.rv.layoutManager = LinearLayoutManager(
                context, LinearLayoutManager.HORIZONTAL, false
            )
            val eliteCourseAdapter = EliteCourseAdapter(
                { course -> recordEliteClick(course) },
                { course, position -> showDeleteFreeCourseConfirmDialog(course, position) }
            )
            eliteCourseAdapter.setOnItemClickListener { _, _, position ->
                eliteCourseAdapter.getItem(position)?.let { course ->
                    recordEliteClick(course)
                }
            }
            this.rv.adapter = eliteCourseAdapter
            this.rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Exposure tracking runs when scrolling settles or a drag starts. It is posted so
                // it runs after this callback, reading visible positions from the current layout.
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE,
                        RecyclerView.SCROLL_STATE_DRAGGING -> {
                            recyclerView.post {
                                trackVisibleEliteCourses(recyclerView)
                            }
                        }
                        else -> {
                        }
                    }
                    super.onScrollStateChanged(recyclerView, newState)
                }
            })
        }
    }

    /**
     * Forwards tracking events to the parent when it implements UmsActionHost; otherwise the event
     * is dropped.
     */
    override fun doUmsAction(
        action: String,
        vararg list: Pair<String, Any?>
    ) {
        (parentFragment as? UmsActionHost)?.doUmsAction(action, *list)
    }

    /**
     * Last step of the guide chain. The block runs through executeWhenActiveWithToken under this
     * token, and it only asks the parent home fragment to open home; no dialog is built here.
     */
    fun showBotGuideDialog() {
        executeWhenActiveWithToken("closure.bot_guide_dialog") {
            refreshHostPage()
        }
    }

    fun refreshHostPage() {
        (parentFragment as? LearningHomeFragment)?.openHome()
    }

    /**
     * Each resume reports the main page timer and refetches the partner status, so the partner
     * card reflects changes made on other screens.
     */
    override fun onResume() {
        super.onResume()
        PageTimer.instance.page("main").report()
        loadStudyPartner()
    }

    /**
     * The result is bound on the main thread. Errors are only logged, which leaves the card as it
     * was last bound, and the subscription is tied to this fragment's disposables.
     */
    private fun loadStudyPartner() {
        DWApi.getOLService(StudyPartnerApi::class.java)
            .studyPartnerStatus
            .observeOn(SchedulerProvider.main())
            .subscribe({
                bindStudyPartner(it)
            }, {
                LearningLogger.w("CourseFragment", "Single2.onError")
            }).addToCompositeDisposable(this)
    }

    /**
     * A null model changes nothing. When shown, both head images are hidden first, and then one is
     * made visible by status: the round avatar for the NORMOL status, the fixed group image for
     * any other.
     */
    private fun bindStudyPartner(
        partnerModel: StudyPartnerModel?
    ) {
        partnerModel?.let { model ->
            if (model.isShow) {
                studyTimeHeaderView.llPartnerRoot.visibility = View.VISIBLE
                studyTimeHeaderView.vStubLine.visibility = View.VISIBLE
                studyTimeHeaderView.ivPartnerHead.visibility = View.GONE
                studyTimeHeaderView.ivPartnerRoundHead.visibility = View.GONE
                // Day and hour are read once per bind, and the click listener below uses these
                // values, not the time of the click.
                val dayOfYear: Int = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
                val hour: Int = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
                studyTimeHeaderView.llPartnerRoot.setOnClickListener {
                    // Once the card has been opened today, the red dot stays hidden
                    if (hour > 2) {
                        LearningNetworkGuard.putInt("sp.key.PARTNER_RED_DOT_LAST_TIME", dayOfYear)
                    }
                    studyTimeHeaderView.ivPartnerRedDot.visibility = View.GONE
                    BehaviorTracker.trackClick(it)
                }
                when (model.status) {
                    PartnerStatus.NORMOL.value -> {
                        // The dot and tip text show only when the stored day differs from today
                        // and it is 3 a.m. or later. Example: stored day 120 and today 121 at
                        // 08:00 shows the tip and dot; at 01:00 the server content shows instead.
                        // The default 0 never equals a day of year, which starts at 1.
                        if (dayOfYear != (LearningNetworkGuard.getInt
                                ("sp.key.PARTNER_RED_DOT_LAST_TIME", 0)) && hour > 2) {
                            studyTimeHeaderView.tvPartnerStatus.text =
                                getString(R.string.learning_partner_status_tips)
                            studyTimeHeaderView.ivPartnerRedDot.visibility = View.VISIBLE
                        } else {
                            studyTimeHeaderView.tvPartnerStatus.text = model.content
                            studyTimeHeaderView.ivPartnerRedDot.visibility = View.GONE
                        }
                        studyTimeHeaderView.ivPartnerRoundHead.visibility = View.VISIBLE
                        studyTimeHeaderView.ivPartnerRoundHead.loadImgFromNetWork(model.avatar)
                    }
                    else -> {
                        studyTimeHeaderView.tvPartnerStatus.text =
                            getString(R.string.learning_partner_status_invite)
                        studyTimeHeaderView.ivPartnerHead.visibility = View.VISIBLE
                        studyTimeHeaderView.ivPartnerHead.setImageResource(R.drawable.learning_ic_fix_partner_group_head)
                        //标识红点逻辑 将时间标识存入sp（1-366天）。
                        LearningNetworkGuard.putInt(
                            "sp.key.PARTNER_RED_DOT_LAST_TIME",
                            dayOfYear
                        )
                    }
                }
                // Missing status values fall back to the values of the UNKNOW constants in the
                // tracking event.
                doUmsAction(
                    "show_study_partner",
                    "status" to (model.status ?: PartnerStatus.UNKNOW.value),
                    "studyStatus" to (model.studyStatus ?: PartnerStudyStatus.STATUS_UNKNOW.value)
                )
            } else {
                // INVISIBLE keeps the stub line's space in the layout while the partner card is
                // removed.
                studyTimeHeaderView.llPartnerRoot.visibility = View.GONE
                studyTimeHeaderView.vStubLine.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * The tip line is shown only when a bot model exists and is invalid; before any bot model
     * arrives the line is left as it was. The quote always goes to the adapter.
     */
    private fun bindDailyTip(tip: LearningDailyTip) {
        viewModel.botModel.value?.let {
            if (!it.isValid()) {
                studyTimeHeaderView?.let {
                    it.tvPinDailyTips?.makeVisible()
                    it.tvPinDailyTips?.text = tip.content
                }
            }
        }
        adapter.showDailyQuote(tip.quote)
    }

    /**
     * The feature flag is checked first. Otherwise the view model's most recent course decides the
     * action: elite and free courses both report click_from 0 and start their own flow, and any
     * other value, null included, hides the button.
     */
    private fun updateFloatingButton() {
        if (!LearningNetworkGuard.isCourseFloatingBtnEnabled()) {
            floatingBtn.makeGone()
            return
        }
        val curCourse = viewModel.getRecentCourse()
        when (curCourse) {
            is EliteCoursePage.EliteCourse -> {
                floatingBtn.setCourse(
                    curCourse
                ) {
                    doCourseUmsAction(curCourse,
                        "click_go_study",
                        "click_from" to 0
                    )
                    startEliteCourse(curCourse)
                }
            }
            is FreeCoursePage.FreeCourse -> {
                floatingBtn.setCourse(
                    curCourse
                ) {
                    doCourseUmsAction(curCourse,
                        "click_go_study",
                        "click_from" to 0
                    )
                    startFreeCourseLearning(curCourse)
                }
            }
            else -> {
                floatingBtn.makeGone()
            }
        }
    }

    /**
     * A null model leaves the header unchanged. Check-in days show the check mark and report
     * progress 1 of 1 to HomeApi; otherwise the gauge shows minutes studied against minutes
     * required, both converted by StudyTimeUtil.secondsToMinutes, and the same pair is reported.
     */
    private fun View.bindStudyTime(studyTimeModel: StudyTimeModel?) {
        if (studyTimeModel == null) {
            return
        }
        if (studyTimeModel.hasCheckin) {
            this@bindStudyTime.imgPinLearningTodayChecked.makeVisible()
            this@bindStudyTime.gpbPinDaily.makeGone()
            ServiceLocator.get(HomeApi::class.java).updateStudyProgress(
                this@CourseFragment.requireActivity(),
                1,
                1
            )
        } else {
            this@bindStudyTime.imgPinLearningTodayChecked.makeGone()
            this@bindStudyTime.gpbPinDaily.makeVisible()
            this@bindStudyTime.gpbPinDaily.run {
                this.progressMax = StudyTimeUtil.secondsToMinutes(studyTimeModel.requireStudyTime)
                this.setProgress(StudyTimeUtil.secondsToMinutes(studyTimeModel.studyTime), true)
            }
            ServiceLocator.get(HomeApi::class.java).updateStudyProgress(
                this@CourseFragment.requireActivity(),
                StudyTimeUtil.secondsToMinutes(studyTimeModel.studyTime),
                StudyTimeUtil.secondsToMinutes(studyTimeModel.requireStudyTime)
            )
        }
        this@bindStudyTime.tvPinLearningTimeNum.makeVisible()
        this@bindStudyTime.tvPinLearningTimeNum.text =
            StudyTimeUtil.secondsToMinutes(studyTimeModel.studyTime).toString()
        this@bindStudyTime.tvPinLearningTimeTotal.makeVisible()
        this@bindStudyTime.tvPinLearningTimeTotal.text =
            getString(
                R.string.learning_time_total,
                StudyTimeUtil.secondsToMinutes(studyTimeModel.requireStudyTime)
            )
        // Type 1 shows the check-in count with its suffix, using a placeholder for a negative
        // count. Any other type shows speakingForce without the suffix. In both cases a non-empty
        // showTitle replaces the default title string.
        if (studyTimeModel.type == 1) {
            if (studyTimeModel.checkinNum < 0) {
                this@bindStudyTime.tvPinLearningDaysNum.text =
                    getString(R.string.learning_days_count_place_holder)
            } else {
                this@bindStudyTime.tvPinLearningDaysNum.text = studyTimeModel.checkinNum.toString()
            }
            this@bindStudyTime.tvPinLearningDaysTitle.text =
                if (studyTimeModel.showTitle.isNotEmpty()) {
                    studyTimeModel.showTitle
                } else {
                    getString(
                        R.string.learning_days_count
                    )
                }
            this@bindStudyTime.tvPinLearningDaysSuffix.makeVisible()
        } else {
            this@bindStudyTime.tvPinLearningDaysTitle.text =
                if (studyTimeModel.showTitle.isNotEmpty()) {
                    studyTimeModel.showTitle
                } else {
                    getString(
                        R.string.learning_speaking_force
                    )
                }
            this@bindStudyTime.tvPinLearningDaysNum.text = studyTimeModel.speakingForce.toString()
            this@bindStudyTime.tvPinLearningDaysSuffix.makeGone()
        }
        // Each bind replaces the area's click listener and captures this model's check-in counts.
        // The click reports click_study_data before opening the reward.
        this@bindStudyTime.vStudyTimeArea.setOnClickListener {
            doUmsAction("click_study_data")
            context?.let { context ->
                ServiceLocator.get(CheckinNavigator::class.java)
                    .showCheckinReward(
                        context,
                        studyTimeModel.checkinNum,
                        studyTimeModel.checkinNumLongest
                    )
            }
            BehaviorTracker.trackClick(it)
        }
        // The banner shows only when its first two components, taken here as the picture and jump
        // URLs, are both non-empty. The image loaded is banner.background, and the click navigates
        // to the jump URL.
        val banner = studyTimeModel.banner
        if (banner != null) {
            val (picUrl, jumpUrl) = banner
            if (picUrl.isNotEmpty() && jumpUrl.isNotEmpty()) {
                this@bindStudyTime.imgBanner.makeVisible()
                this@bindStudyTime.imgBanner.loadImgFromNetWork(banner.background)
                this@bindStudyTime.imgBanner.setOnClickListener {
                    AppRouter.navigate(jumpUrl, this@bindStudyTime.context)
                    BehaviorTracker.trackClick(it)
                }
            } else {
                this@bindStudyTime.imgBanner.makeGone()
            }
        } else {
            this@bindStudyTime.imgBanner.makeGone()
        }
        // The reward strip is bound last, from the same model.
        this.bindRewardProgress(studyTimeModel)
    }

    /**
     * Three states come from the progress list. Null or empty hides both the banner and the reward
     * strip. A reached first entry shows the seven-day strip. Otherwise the banner shows the first
     * entry's content. Each non-empty case sends its show event on every bind.
     */
    private fun View.bindRewardProgress(studyTimeModel: StudyTimeModel) {
        val progress = studyTimeModel.progress
        when {
            progress.isNullOrEmpty() -> {
                this@bindRewardProgress.ltPinBanner.visibility = View.GONE
                this@bindRewardProgress.ltPinRewards.visibility = View.GONE
            }
            progress.first().reached -> {
                doUmsAction("show_motivate_progress")
                this@bindRewardProgress.ltPinBanner.visibility = View.GONE
                this@bindRewardProgress.ltPinRewards.visibility = View.VISIBLE
                this@bindRewardProgress.ltPinRewards.tvHelp.safeClickWithCallback {
                    doUmsAction("click_motivate_progress_question")
                    showRewardExplainDialog()
                }
                // Cells match progress entries by index; cells past the list's end are hidden, and
                // entries beyond seven are ignored. Example: a five-entry list shows days 1 to 5
                // and hides 6 and 7, and an unreached day 4 with no bonus shows the text 4.
                // reached is checked before hasBonus, so a reached day with a bonus shows as
                // checked.
                this@bindRewardProgress.ltPinRewards.run {
                    listOf(
                        tvDay1, tvDay2, tvDay3, tvDay4, tvDay5, tvDay6, tvDay7
                    )
                }.forEachIndexed { index, view ->
                    progress.getOrNull(index)?.let {
                        view.visibility = View.VISIBLE
                        when {
                            // 已完成
                            it.reached -> {
                                view.text = null
                                view.setBackgroundResource(R.drawable.learning_bg_pin_reward_checked)
                            }
                            // 有奖励
                            it.hasBonus -> {
                                view.text = null
                                view.setBackgroundResource(R.drawable.learning_bg_pin_reward_gift)
                            }
                            // 未完成
                            else -> {
                                view.text = (index + 1).toString()
                                view.setBackgroundResource(R.drawable.learning_bg_pin_reward_unchecked)
                            }
                        }
                    } ?: run {
                        view.visibility = View.GONE
                    }
                }
            }
            else -> {
                val reward = progress.first()
                doUmsAction("show_motivate")
                this@bindRewardProgress.ltPinRewards.visibility = View.GONE
                this@bindRewardProgress.ltPinBanner.visibility = View.VISIBLE
                this@bindRewardProgress.ltPinBanner.tvTip.text = reward.content
                this@bindRewardProgress.ltPinBanner.setOnClickListener {
                    doUmsAction("click_motivate_question")
                    showRewardExplainDialog()
                    BehaviorTracker.trackClick(it)
                }
            }
        }
        LearningLogger.d("CourseFragment", "setRewardProgress $studyTimeModel")
    }

    /**
     * Returns early while a reload is in progress. Guides run when the parent LearningHomeFragment
     * is on its free page, or when there is no such parent. If the elite row has a first course
     * the chain starts at the elite guide; otherwise it starts at the speaking guide.
     */
    private fun checkEliteCourseGuide() {
        if (viewModel.isReloading.value == true) {
            return
        }

        if ((parentFragment as? LearningHomeFragment)?.isFreePage() != false) {
            (eliteCourseHeaderView.rv.adapter as? EliteCourseAdapter)?.let {
                val course: EliteCoursePage.EliteCourse? = it.getItem(0)
                if (course != null) {
                    showEliteCourseGuide(course)
                    return
                }
            }
            showSpeakingCourseGuide()
        }
    }

    /**
     * Runs at most once, according to the stored flag, and marks the flag before acting. It hides
     * the floating button, scrolls the row to its start and queues the speaking guide for when the
     * fragment is active. Once the flag is set it does nothing, so the chain ends here.
     */
    private fun showEliteCourseGuide(course: EliteCoursePage.EliteCourse) {
        val rv = eliteCourseHeaderView.rv
        val layoutManager: LinearLayoutManager? = rv.layoutManager as? LinearLayoutManager
        if (layoutManager != null && !LearningNetworkGuard.isEliteCourseGuideShown()) {
            LearningNetworkGuard.markEliteCourseGuideShown()
            floatingBtn.hideButton()
            layoutManager.scrollToPosition(0)
            this@CourseFragment.executeWhenActive {
                showSpeakingCourseGuide()
            }
            LearningLogger.d("CourseFragment", "showEliteCourseGuide")
        }
    }

    /**
     * Needs a first free course; without one nothing runs, not even the bot step. The first time,
     * it marks its flag, scrolls the list to adapter position 1 and queues the bot step. After
     * that it goes straight to the bot step.
     */
    fun showSpeakingCourseGuide() {
        val course: FreeCoursePage.FreeCourse? = adapter.getCourse(0)
        if (course != null) {
            val layoutManager: GridLayoutManager? = recyclerView.layoutManager as? GridLayoutManager
            if (layoutManager != null) {
                if (!LearningNetworkGuard.isFreeCourseGuideShown()) {
                    LearningNetworkGuard.markFreeCourseGuideShown()
                    layoutManager.scrollToPosition(1)
                    this@CourseFragment.executeWhenActive {
                        showBotGuideDialog()
                    }
                    LearningLogger.d("CourseFragment", "showSpeakingCourseGuide")
                } else {
                    showBotGuideDialog()
                }
            }
        }
    }

    /**
     * Does nothing unless the activity is a BaseActivity. A DarwinTe course starts the login flow
     * instead of opening.
     */
    private fun startEliteCourse(course: EliteCoursePage.EliteCourse) {
        (requireActivity() as? BaseActivity)?.let {
            if (course.isCourseTypeDarwinTe()) {
                ServiceLocator.get(AppApi::class.java).startLoginFlow(it)
            } else {
                // Each course records that it was studied, then opens as its link says: the
                // free talk in the web page, the placement test here, the others by the app's
                // router.
                val type = LearningApi.EliteCourseType.values().firstOrNull { t -> t.value == course.courseType }
                when (val linkType = CourseLinkParser.parse(course.linkUrl)) {
                    is CourseLinkType.DarwinFreetalk -> {
                        ServiceLocator.get(LearningApi::class.java)
                            .markEliteCourseTimestamp(
                                LearningApi.EliteCourseType.DarwinFreetalk,
                                linkType.url
                            )
                        ServiceLocator.get(WebNavigator::class.java)
                            .open(it, linkType.url, false)
                    }
                    is CourseLinkType.DarwinPTLink -> {
                        ServiceLocator.get(LearningApi::class.java)
                            .markEliteCourseTimestamp(
                                LearningApi.EliteCourseType.DarwinPT, linkType.url
                            )
                        ServiceLocator.get(PtNavigator::class.java).startPt(
                            it,
                            13.toString()
                        )
                    }
                    is CourseLinkType -> {
                        // The course is stamped only when its courseType matches an
                        // EliteCourseType value; navigation happens either way.
                        type?.let { t ->
                            ServiceLocator.get(LearningApi::class.java).markEliteCourseTimestamp(t, course.linkUrl)
                        }
                        AppRouter.navigate(course.linkUrl, it)
                    }
                    else -> {
                        // Reached when the parser returns no link type; the course is neither
                        // stamped nor opened.
                        LearningLogger.w("CourseFragment", "unknown course")
                    }
                }
            }
        }
    }

    /**
     * click_from tells the entry point apart: 2 for the free list, 1 for the elite row, 0 for the
     * floating button.
     */
    private fun recordFreeClick(course: FreeCoursePage.FreeCourse) {
        doCourseUmsAction(course,
            "click_go_study",
            "click_from" to 2
        )
        startFreeCourseLearning(course)
    }

    private fun recordEliteClick(course: EliteCoursePage.EliteCourse) {
        doCourseUmsAction(course,
            "click_go_study",
            "click_from" to 1
        )
        startEliteCourse(course)
    }

    /**
     * Without a course id the course opens through its action URL, if it has one. With an id,
     * CourseApi opens it using the Other lesson source. Hosts that are not a BaseActivity do
     * nothing.
     */
    private fun startFreeCourseLearning(course: FreeCoursePage.FreeCourse) {
        requireActivity().let {
            if (it is BaseActivity) {
                if (course.courseId.isNullOrEmpty()) {
                    course.actionUrl?.let { aurl ->
                        AppRouter.navigate(aurl, it)
                    }
                } else {
                    ServiceLocator.get(CourseApi::class.java).openCourse(
                        it,
                        course.courseId,
                        null,
                        Source.UmsPageSourceLesson.Other.sourceValue
                    )
                }
                LearningLogger.d("CourseFragment", "learnCourse $course")
            }
        }
    }

    /**
     * Free courses without a course id go to removeChildCourse, and all others go to removeCourse.
     * The dialog appears for every free course, and for an elite course that is free talk or not
     * barred from removal. Other elite courses only send the long-press event.
     */
    private fun showDeleteFreeCourseConfirmDialog(courseItem: CourseItem, position: Int) {
        doCourseUmsAction(courseItem,
            "long_press_my_course",
            "position" to position
        )
        // An elite course whose subscription status is present and not DISABLE cannot be removed
        val banCancelable = courseItem is EliteCoursePage.EliteCourse && courseItem.subscriptionInfo?.let {
            EliteCoursePage.EliteCourse.SubscriptionInfo.SubscriptionStatus.DISABLE.value != it.subscriptionStatus
        } == true

        val runnable = when (courseItem) {
            is EliteCoursePage.EliteCourse -> Runnable {
                viewModel.removeCourse(courseItem)
                doCourseUmsAction(courseItem,
                    "click_confirm_delete_course",
                    "position" to position
                )
            }
            is FreeCoursePage.FreeCourse -> Runnable {
                if (courseItem.courseId.isNullOrEmpty()) {
                    viewModel.removeChildCourse(courseItem)
                } else {
                    viewModel.removeCourse(courseItem)
                }
                doCourseUmsAction(courseItem,
                    "click_confirm_delete_course",
                    "position" to position
                )
            }
            else -> {
                // Items of neither type return here after the long-press event only.
                return
            }
        }

        // Cancelling reports the cancel event only. Confirming reports the confirm event, then
        // runs the removal runnable.
        val showDialog: () -> Unit = {
            AlertDialog.Builder(requireActivity())
                .setMessage(R.string.learning_remove_course_message)
                .setCancelable(true)
                .setPositiveButton(R.string.learning_remove_course_del) { _, _ ->
                    doCourseUmsAction(courseItem,
                        "click_confirm_delete_course",
                        "position" to position
                    )
                    runnable.run()
                }
                .setNegativeButton(R.string.cancel) { _, _ ->
                    doCourseUmsAction(courseItem,
                        "click_cancel_delete_course",
                        "position" to position
                    )
                }
                .show()
        }
        // Free talk elite courses reach the dialog even when banCancelable is true.
        when (courseItem) {
            is EliteCoursePage.EliteCourse -> {
                if (courseItem.isCourseTypeDarwinFreetalk() || !banCancelable) {
                    showDialog()
                }
            }
            else -> {
                showDialog()
            }
        }

        LearningLogger.d("CourseFragment", "showDeleteFreeCourseConfirmDialog $courseItem")
    }

    /**
     * Called through the adapter's third callback; HomeApi performs the tab switch.
     */
    private fun switchToExplorePage() {
        val homeApi = ServiceLocator.get(HomeApi::class.java)
        homeApi.switchToExplore(requireContext())
        LearningLogger.d("CourseFragment", "switchToExplorePage")
    }

    /**
     * Shown with the fragment manager that holds this fragment and handed the view model, so the
     * dialog works on the same data. Nothing is shown when that manager is null.
     */
    private fun showRewardExplainDialog() {
        fragmentManager?.let { transaction ->
            val awardExplainDialog = AwardExplainDialog()
            awardExplainDialog.courseViewModel = viewModel
            awardExplainDialog.show(transaction, "awardExplainDialog")
        }
        LearningLogger.d("CourseFragment", "showRewardExplainDialog")
    }

    /**
     * Reports each visible position once per page. Example: with 0 and 1 already reported and 0 to
     * 2 visible, only 2 is sent. A -1 at either end means nothing is laid out, so the method
     * returns. Positions without data are neither sent nor marked, so they can be reported later.
     */
    private fun trackVisibleEliteCourses(view: RecyclerView) {
        val firstVisibleIndex =
            (view.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        val lastVisibleIndex =
            (view.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        if (firstVisibleIndex == -1 || lastVisibleIndex == -1) {
            return
        }
        val range = firstVisibleIndex..lastVisibleIndex
        range.forEach { position ->
            if (reportedElitePositions.contains(position)) {
                return@forEach
            }
            (view.adapter as EliteCourseAdapter).data.getOrNull(position)?.let { course ->
                doCourseUmsAction(course,
                    "show_elite_courses",
                    "position" to position
                )
                reportedElitePositions.add(position)
            }
        }
    }
}
