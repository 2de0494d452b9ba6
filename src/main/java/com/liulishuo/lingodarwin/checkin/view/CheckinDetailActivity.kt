/*
 * Shows the user's check-in page: a header with today's status, the weekly goal, class ranking,
 * streak counts and a friend-circle streak, placed above a list of monthly check-in records that
 * asks for more when scrolled to its end. onCreate builds the presenter, registers for share
 * events, wires up the list and the loading and refresh layouts, and then asks the presenter for
 * data. The presenter answers through the CheckinDataListener callbacks, which fill headerView and
 * the adapter. The latest StudyStatus is kept so that a later share event can pass it on with the
 * reward request. refresh_layout.isRefreshing decides whether loading, content and error states
 * appear as the pull-to-refresh spinner or as the full-page loading_layout.
 */
package com.liulishuo.lingodarwin.checkin.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.liulishuo.appconfig.core.AppConfig
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.center.task.PriorityCallbackTask as EventCustomListener
import com.liulishuo.lingodarwin.center.task.Task
import com.liulishuo.lingodarwin.center.ex.addTo
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.rx.Schedulers2
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.util.HtmlUtils
import com.liulishuo.lingodarwin.checkin.CheckinLogger
import com.liulishuo.lingodarwin.checkin.R
import com.liulishuo.lingodarwin.checkin.api.ContinuousCheckin
import com.liulishuo.lingodarwin.checkin.api.StudyStatus
import com.liulishuo.lingodarwin.checkin.api.isCompleted
import com.liulishuo.lingodarwin.checkin.callback.CheckinCallbacks
import com.liulishuo.lingodarwin.checkin.dialog.CheckInPrizeDialog
import com.liulishuo.lingodarwin.checkin.dialog.RewardDetailDialog
import com.liulishuo.lingodarwin.checkin.model.AwardRule
import com.liulishuo.lingodarwin.checkin.model.CheckInRecordModel
import com.liulishuo.lingodarwin.checkin.model.CheckinService
import com.liulishuo.lingodarwin.checkin.model.DailyRank
import com.liulishuo.lingodarwin.checkin.model.GroupingInfo
import com.liulishuo.lingodarwin.checkin.model.toWechatCheckinSource
import com.liulishuo.lingodarwin.checkin.presenter.CheckinDetailPresenter
import com.liulishuo.lingodarwin.roadmap.api.SourceType
import com.liulishuo.lingodarwin.share.api.ShareApi
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.ui.util.onceLayoutThen
import com.liulishuo.lingodarwin.ui.widget.LoadMoreFooter
import com.liulishuo.lingodarwin.ui.widget.WeekTargetView
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.overlord.home.event.DailyCheckinShareEvent
import com.liulishuo.overlord.home.event.EventPool
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import kotlinx.android.synthetic.main.activity_checkin_detail.*
import kotlinx.android.synthetic.main.checkin_header_view.view.*
import java.util.Calendar
import java.util.GregorianCalendar

class CheckinDetailActivity : LightStatusBarActivity(), EventCustomListener.TaskCallback,
    CheckinCallbacks.CheckinDataListener {
    /**
     * Inflated in initViews but attached to the adapter only in onDataLoaded, so the update
     * methods fill it before it becomes visible.
     */
    lateinit var headerView: View
    /**
     * Set in onCreate; every call goes through ?. so nothing runs if it is still null.
     */
    private var presenter: CheckinCallbacks.CheckinActionListener? = null
    private lateinit var checkinAdapter: CheckInMonthAdapter
    /**
     * Holds the status from the last onDataLoaded; it stays null until the first successful load,
     * and shareCheckin receives null in that case.
     */
    private var studyStatus: StudyStatus? = null
    /**
     * Lazy, so the same instance is used for addListener and both removeListener calls; removal
     * needs that identical object.
     */
    private val eventListener by lazy {
        EventCustomListener(this)
    }

    companion object {
        /**
         * Opens the page with a slide up from the bottom; finish() plays the matching slide-out.
         */
        fun start(from: Activity) {
            from.startActivity(Intent(from, CheckinDetailActivity::class.java))
            from.overridePendingTransition(R.anim.activity_bottom_in, R.anim.none)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_checkin_detail)
        presenter = CheckinDetailPresenter(this, this)
        // Paired with removeListener in finish() and onDestroy(). The key string must match the one checked in
        // callback().
        EventPool.instance.pool.addListener("event.home.daily.checkin.share", eventListener)
        // initViews must run before loadCheckinData, because loading touches refresh_layout and
        // loading_layout and needs the presenter created above.
        initViews()
        loadCheckinData()
        initUmsContext("darwin", "checkin_page")
    }

    override fun finish() {
        super.finish()
        // The share listener is removed here as well as in onDestroy, so share events stop reaching this
        // page as soon as it starts closing.
        EventPool.instance.pool.removeListener("event.home.daily.checkin.share", eventListener)
        // Exit animation that pairs with activity_bottom_in in start().
        overridePendingTransition(R.anim.none, R.anim.checkin_detail_bottom_out)
    }

    override fun onDestroy() {
        // Also covers the case where the activity is destroyed without finish() being called, such
        // as a configuration change.
        EventPool.instance.pool.removeListener("event.home.daily.checkin.share", eventListener)
        super.onDestroy()
    }

    protected override fun unifiedTransition(): Boolean {
        return false
    }

    private fun initViews() {
        DensityUtil.fitStatusBar(navigation_bar)
        // The navigation bar's back icon acts like the system back button and records the click.
        navigation_bar.setStartMainIconClickListener(View.OnClickListener { v ->
            onBackPressed()
            BehaviorTracker.instance.trackClick(v)
        })
        rv_checkin.setHasFixedSize(true)
        rv_checkin.setLayoutManager(LinearLayoutManager(this))
        checkinAdapter = CheckInMonthAdapter(this)
        // When the first page of items does not fill the list, the adapter does not fire
        // load-more.
        checkinAdapter.disableLoadMoreIfNotFullPage(rv_checkin)
        // Asks the presenter for more history starting from the year and month of the last record
        // already in the adapter.
        checkinAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            presenter?.onProgressChanged(
                    checkinAdapter.data.last().year,
                    checkinAdapter.data.last().month
            )
        }, rv_checkin)
        checkinAdapter.setLoadMoreView(LoadMoreFooter())
        rv_checkin.setAdapter(checkinAdapter)
        // Pre-fills the pool for view type 0 with five holders, matching the limit of 5 set on the
        // next line. This means the first scroll can reuse month views instead of inflating them.
        val recycledViewPool = rv_checkin.recycledViewPool
        recycledViewPool.setMaxRecycledViews(0, 5)
        (0..4).forEach { recycledViewPool.putRecycledView(checkinAdapter.createViewHolder(rv_checkin, 0)) }
        // Inflated against rv_checkin with attachToRoot false, so it gets list layout params but
        // is added only through setHeaderView.
        headerView = LayoutInflater.from(this).inflate(R.layout.checkin_header_view, rv_checkin, false)
        // The error-state retry repeats a full-page load; pull-to-refresh reloads with refresh =
        // true instead.
        loading_layout.setRetryCallback { loadCheckinData() }
        refresh_layout.setColorSchemeResources(R.color.green)
        refresh_layout.setOnRefreshListener { loadCheckinData(true) }
        // Stays hidden until showContent reveals it after the first successful load.
        refresh_layout.visibility = View.GONE
    }

    /**
     * With refresh = true the current content stays and only the spinner turns; otherwise
     * showLoading decides what to show. The presenter's reply then reaches onDataLoaded or
     * onCheckinFailed.
     */
    fun loadCheckinData(refresh: Boolean = false) {
        if (refresh) {
            refresh_layout.isRefreshing = true
        } else {
            showLoading()
        }
        presenter?.onRefresh()
    }

    // 初始化页面信息
    override fun onDataLoaded(
        rankingToday: DailyRank?,
        rankingYesterday: DailyRank?,
        checkinDataThisMonth: List<CheckInRecordModel>,
        checkedToday: Boolean,
        todayStudyMin: Int,
        consecutiveCheckInDays: Int,
        totalCheckInDays: Int,
        ccStudyStatusModel: StudyStatus,
        groupingInfo: GroupingInfo?,
        continuousCheckinInFriendCircle: ContinuousCheckin?,
        awardRule: AwardRule
    ) {
        // Logs the two streak counts as strings.
        doUmsAction(
            "get_check_days",
            "consecutive_checked_days" to "$consecutiveCheckInDays",
            "total_checked_days" to "$totalCheckInDays"
        )
        // Order matters: the status is stored first for later share events, and every header
        // section is filled before the header is attached. The scroll listener is set up after
        // that, because it measures the attached header.
        setStudyStatus(ccStudyStatusModel)
        setCheckinData(checkinDataThisMonth)
        updateHeaderStatus(
            checkedToday,
            todayStudyMin,
            ccStudyStatusModel
        )
        updateWeekProgress(ccStudyStatusModel)
        updateRanking(rankingToday, rankingYesterday, awardRule)
        updateContinuityDays(consecutiveCheckInDays, totalCheckInDays)
        updateContinuousCheckin(continuousCheckinInFriendCircle)
        checkinAdapter.setHeaderView(headerView)
        setUpScrollListener()
        // backgroundView is bound to whether today is checked.
        backgroundView.bind(this, checkedToday)
        showContent()
    }

    private fun setStudyStatus(status: StudyStatus) {
        studyStatus = status
    }

    // 处理打卡分享结果的回调
    override fun callback(event: Task?): Boolean {
        CheckinLogger.logDebug("CheckinDetail", "Checkin event $event")
        when (event?.id) {
            "event.home.daily.checkin.share" -> {
                val shareEvent = event as? DailyCheckinShareEvent
                val channel = shareEvent?.channel ?: 0
                val shared = shareEvent?.share ?: false
                shareCheckin(channel, shared, studyStatus)
                return true
            }
        }
        return false
    }

    private fun shareCheckin(channel: Int, shared: Boolean, studyStatus: StudyStatus?) {
        // Requests only when the user actually shared and the channel is prize-enabled. The source
        // sent is always WECHAT_CIRCLE, whichever channel was used. The request runs on the io
        // scheduler, its result arrives on the main thread, and the subscription is registered
        // with this activity through addTo.
        if (shared && ShareApi.ShareChannel.isPrizeEnable(channel)) {
            DWApi
                .get()
                .getService(CheckinService::class.java)
                .wechatCheckin(ShareApi.ShareChannel.WECHAT_CIRCLE.toWechatCheckinSource())
                .subscribeOn(Schedulers2.io())
                .observeOn(Schedulers2.main())
                .subscribe(CheckinSubscriber(this, studyStatus, this, true))
                .addTo(this)
        }
    }

    // 更新header的状态
    private fun updateHeaderStatus(
            checkedToday: Boolean,
            todayStudyMin: Int,
            studyStatus: StudyStatus
    ) {
        // Both conditions are needed: if the user checked in but has not met today's goal, the
        // page still shows the unchecked badge and text.
        if (checkedToday && studyStatus.goalAchievedToday) {
            headerView.iv_badge.setImageResource(R.drawable.darwin_image_dailycheck_big)
            headerView.tv_checkin_status.setText(R.string.checkin_today_checked)
        } else {
            headerView.iv_badge.setImageResource(R.drawable.darwin_image_dailyuncheck_big)
            headerView.tv_checkin_status.setText(R.string.checkin_today_not_checked)
        }
        // studyTime is divided by 60 with integer division, so 1800 shows as 30 and 90 as 1.
        // userGoal must be non-null here and in the other week methods.
        headerView.tv_study_min.text =
                getString(
                        R.string.checkin_today_study_min,
                        todayStudyMin,
                        studyStatus.userGoal!!.studyTime / 60
                )
        headerView.tips.text =
                getString(R.string.checkin_tips, studyStatus.userGoal!!.studyTime / 60)
        val rewardedToday = studyStatus.rewardedToday
        if (checkedToday && studyStatus.goalAchievedToday) {
            headerView.share_btn.setOnClickListener { view ->
                val config = AppConfig.getSnapshot().getString("darwin.daily-share", null)
                if (config != null) {
                    ServiceLocator.get(WebNavigator::class.java)
                            .open(this, config, false)
                }
                BehaviorTracker.instance.trackClick(view)
            }
            headerView.share_btn.visibility = View.VISIBLE
            // An unclaimed daily reward shows the award icon and the longer share label; once it
            // is rewarded, the simple label is used.
            if (rewardedToday) {
                headerView.daily_award_icon.visibility = View.GONE
                headerView.share_btn.setText(R.string.checkin_today_share_simple)
            } else {
                headerView.daily_award_icon.visibility = View.VISIBLE
                headerView.share_btn.setText(R.string.checkin_today_share)
            }
        } else {
            headerView.share_btn.visibility = View.GONE
            headerView.daily_award_icon.visibility = View.GONE
        }
    }

    // 更新周目标区域
    private fun updateWeekProgress(studyStatus: StudyStatus) {
        // Shifts the clock back by the goal's day-start hour so the day changes at that hour. With
        // dayBeginAtHour 4, Tuesday 02:00 becomes Monday 22:00, so Monday stays highlighted.
        val calendar = GregorianCalendar()
        calendar.add(Calendar.HOUR, -studyStatus.userGoal!!.dayBeginAtHour)

        // Builds the seven-day Monday-first flags and today's index from the shifted calendar.
        val model = WeekTargetView.WeekTargetModel(studyStatus.achievedDaysThisWeek.toWeekBooleans(), calendar.get(Calendar.DAY_OF_WEEK).toWeekIndex())
        headerView.week_target_view.setData(model, true)

        // When the week goal is met, the segmented progress is hidden with INVISIBLE, which keeps
        // its space, and the finished image replaces the gift.
        if (studyStatus.goalAchievedThisWeek) {
            headerView.reach_week_goal_iv.visibility = View.VISIBLE
            headerView.iv_gift.visibility = View.GONE
            headerView.check_progress.visibility = View.INVISIBLE
        } else {
            headerView.reach_week_goal_iv.visibility = View.GONE
            headerView.iv_gift.visibility = View.VISIBLE
            headerView.check_progress.visibility = View.VISIBLE
            // There is one segment per required day, and the filled count is the number of
            // achieved days. With a goal of 5 and achieved days [1, 3], 2 of 5 segments are
            // filled.
            with(headerView.check_progress) {
                progressMax = studyStatus.userGoal!!.studyDayPerWeek
                setSegmentCount(studyStatus.userGoal!!.studyDayPerWeek)
                setProgress(studyStatus.achievedDaysThisWeek.size, false)
                visibility = View.VISIBLE
            }
        }

        updateWeekReward(studyStatus)
        headerView.tv_this_week_day.text = HtmlUtils.fromHtml(getString(R.string.checkin_this_week_days, studyStatus.achievedDaysThisWeek.size, studyStatus.userGoal!!.studyDayPerWeek))
        headerView.week_check_desc.text = getString(R.string.checkin_week_check_target, studyStatus.userGoal!!.studyDayPerWeek)
    }

    /**
     * The branches are checked in this order: first an unclaimed weekly reward, then a make-up
     * check-in if any day this week or last week can be covered, then the "rewarded" tip. If none
     * of these apply, every element is hidden.
     */
    private fun updateWeekReward(studyStatus: StudyStatus) {
        val textView = headerView.weekly_gift_rewarded_tip
        val lottieView = headerView.weekly_giftbox
        val button = headerView.weekly_supply_or_reward_btn
        if (studyStatus.goalAchievedThisWeek && !studyStatus.rewardedThisWeek) {
            textView.visibility = View.GONE
            lottieView.visibility = View.VISIBLE
            button.visibility = View.VISIBLE
            button.setText(R.string.week_goal_reward)
            button.setOnClickListener(WeeklyClickListener(this))
        } else if (studyStatus.achievedDataThisWeek.any { it.canCover } || studyStatus.checkinDataLastWeek.any { it.canCover }) {
            textView.visibility = View.GONE
            lottieView.visibility = View.GONE
            button.visibility = View.VISIBLE
            button.setText(R.string.supply_checkin)
            button.setOnClickListener(SupplyClickListener(this, studyStatus))
        } else {
            if (studyStatus.rewardedThisWeek) {
                textView.visibility = View.VISIBLE
                button.visibility = View.GONE
                lottieView.visibility = View.GONE
            } else {
                textView.visibility = View.GONE
                button.visibility = View.GONE
                lottieView.visibility = View.GONE
            }
        }
    }

    /**
     * On a true result, runs onSuccess and then reloads in refresh mode. A false result does
     * nothing, and errors go to PrizeErrorAction.instance.
     */
    fun showCheckinDialog(type: SourceType, onSuccess: () -> Unit) {
        CheckInPrizeDialog.create(this, type)
            .subscribe({
                if (it) {
                    onSuccess()
                    loadCheckinData(true)
                }
            }, PrizeErrorAction.instance)
    }

    // 更新朋友圈连续打卡区域
    private fun updateContinuousCheckin(continuousCheckin: ContinuousCheckin?) {
        // Without friend-circle data, the whole section is hidden and the rest of the method is
        // skipped.
        if (continuousCheckin == null) {
            headerView.circle_punch_container.visibility = View.GONE
            return
        }
        headerView.circle_punch_container.visibility = View.VISIBLE
        headerView.circle_punch_activity_detail.visibility = View.VISIBLE

        // Each click opens a new detail dialog for the awardDetail captured from this load.
        headerView.circle_punch_activity_detail.setOnClickListener { view ->
            RewardDetailDialog(this, continuousCheckin.awardDetail).show()
            BehaviorTracker.instance.trackClick(view)
        }

        // When completed, the full icon is shown with the checked count. Otherwise a "checked of
        // required" text is shown, for example 3 of 7, and the progress bar uses required as its
        // max in both cases.
        if (continuousCheckin.isCompleted()) {
            headerView.circle_punch_days.visibility = View.GONE
            headerView.circle_punch_full_icon.visibility = View.VISIBLE
            headerView.circle_punch_full_tv.visibility = View.VISIBLE
            headerView.circle_punch_full_tv.text = continuousCheckin.checked.toString()
        } else {
            headerView.circle_punch_days.visibility = View.VISIBLE
            headerView.circle_punch_days.text =
                    getString(R.string.continuous_friend_circle_checkin_days, continuousCheckin.checked, continuousCheckin.required)
            headerView.circle_punch_full_icon.visibility = View.GONE
            headerView.circle_punch_full_tv.visibility = View.GONE
        }
        headerView.circle_punch_progress.progressMax = continuousCheckin.required
        headerView.circle_punch_progress.setProgress(continuousCheckin.checked, false)
        // The make-up button in this section is always hidden.
        headerView.circle_punch_supply_btn.visibility = View.GONE
    }

    // 更新班级排名区域
    private fun updateRanking(
            rankingToday: DailyRank?,
            rankingYesterday: DailyRank?,
            awardRule: AwardRule
    ) {
        val classRankingView = headerView.ranking_view
        // The section is hidden only when both days lack a current entry. A missing rank otherwise
        // shows as 0: if today is null and yesterday's rank is 3, the view shows 0 and 3.
        if (rankingToday?.current == null && rankingYesterday?.current == null) {
            classRankingView.visibility = View.GONE
        } else {
            classRankingView.visibility = View.VISIBLE
            classRankingView.setDialogContent(awardRule)
            classRankingView.setTodayRanking(rankingToday?.current?.rank ?: 0)
            classRankingView.setYesterdayRanking(rankingYesterday?.current?.rank ?: 0)
            classRankingView.bindAwardStatus(rankingYesterday?.awardStatus ?: 0, this, this)
            classRankingView.bindTodayRank(classRankingView.context, rankingToday, this)
        }
    }

    // 更新连续打卡和累计打卡
    private fun updateContinuityDays(
            consecutiveCheckInDays: Int,
            totalCheckInDays: Int
    ) {
        headerView.continuity_days.text = consecutiveCheckInDays.toString()
        headerView.total_days.text = totalCheckInDays.toString()
    }

    /**
     * Keeps corner_mask_view at the bottom edge of the header's today block as the list scrolls,
     * clamped at 0. With a block height of 300, an offset of 120 gives 180, and an offset of 400
     * gives 0.
     */
    private fun setUpScrollListener() {
        val scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val offset = rv_checkin.computeVerticalScrollOffset()
                var translationY = -offset.toFloat() + headerView.checkin_header_today_root.height
                translationY = if (translationY < 0) {
                    0f
                } else {
                    translationY
                }
                corner_mask_view.translationY = translationY
            }
        }
        // Waits for the header's first layout so the height is non-zero, then places the mask and
        // applies the current offset once.
        headerView.onceLayoutThen {
            corner_mask_view.visibility = View.VISIBLE
            corner_mask_view.translationY = headerView.checkin_header_today_root.height.toFloat()
            scrollListener.onScrolled(rv_checkin, 0, 0)
        }
        // onDataLoaded runs on every load, so old listeners are cleared first to stop them
        // stacking up.
        rv_checkin.clearOnScrollListeners()
        rv_checkin.addOnScrollListener(scrollListener)
    }

    private fun setCheckinData(checkinData: List<CheckInRecordModel>) {
        // Replaces the whole list with this month's records.
        checkinAdapter.setNewData(checkinData)
    }

    /**
     * The page is appended and load-more is marked complete, so the next scroll to the end can
     * request another page.
     */
    override fun onHistoryLoaded(checkinHistory: List<CheckInRecordModel>) {
        checkinAdapter.addData(checkinHistory)
        checkinAdapter.loadMoreComplete()
        doUmsAction("load_more_checkin", "is_contain_next" to "true")
    }

    /**
     * The page is appended and load-more is ended through onCheckinStarted, so no further pages
     * are requested.
     */
    override fun onHistoryUpdated(checkinHistory: List<CheckInRecordModel>) {
        checkinAdapter.addData(checkinHistory)
        onCheckinStarted()
        doUmsAction("load_more_checkin", "is_contain_next" to "false")
    }

    override fun onCheckinStarted() {
        checkinAdapter.loadMoreEnd()
    }

    /**
     * Puts the load-more footer into its failed state.
     */
    override fun onCheckinSucceeded() {
        checkinAdapter.loadMoreFail()
    }

    private fun showLoading() {
        // If a refresh spinner is already showing, it is only stopped and the full-page loading
        // view is not shown.
        if (refresh_layout.isRefreshing) {
            refresh_layout.isRefreshing = false
        } else {
            refresh_layout.visibility = View.GONE
            loading_layout.showLoading()
        }
    }

    /**
     * A failed pull-to-refresh keeps the current content and shows a toast. A failed full-page
     * load hides the list and shows the error view, whose retry calls loadCheckinData.
     */
    override fun onCheckinFailed() {
        if (refresh_layout.isRefreshing) {
            refresh_layout.isRefreshing = false
            ToastUtil.show(this,
                    R.string.checkin_fail
            )
        } else {
            refresh_layout.visibility = View.GONE
            loading_layout.showError()
        }
    }

    private fun showContent() {
        // After a pull-to-refresh only the spinner stops; after a full-page load the list is
        // revealed.
        if (refresh_layout.isRefreshing) {
            refresh_layout.isRefreshing = false
        } else {
            refresh_layout.visibility = View.VISIBLE
            loading_layout.showContent()
        }
    }

    // 0 表示周日，1~6 表示周一到周六；结果下标 0~6 对应周一到周日
    private fun List<Int>.toWeekBooleans(): List<Boolean> {
        val result = ArrayList<Boolean>(7)
        (0..6).forEach { result.add(false) }
        forEach {
            when {
                it == 0 -> {
                    result[6] = true
                }
                it <= 6 -> {
                    result[it - 1] = true
                }
            }
        }
        return result
    }

    /**
     * Maps Calendar.DAY_OF_WEEK to the Monday-first index used by toWeekBooleans, with any other
     * value treated as Sunday (6).
     */
    private fun Int.toWeekIndex(): Int {
        return when (this) {
            Calendar.MONDAY -> 0
            Calendar.TUESDAY -> 1
            Calendar.WEDNESDAY -> 2
            Calendar.THURSDAY -> 3
            Calendar.FRIDAY -> 4
            Calendar.SATURDAY -> 5
            Calendar.SUNDAY -> 6
            else -> 6
        }
    }
}
