/*
 * Shows a study-result page with today's study time, this week's check-in days against the weekly
 * goal, and an optional continuous check-in card, then reveals them with staged spring animations
 * and background music. Both models come from the fragment arguments in onCreate, and later steps
 * read them from the fields. onViewCreated posts initViews, which fills the views through
 * assignViews and then starts the badge, card and bottom animations. A share event from the pool
 * can trigger a network check-in, which may raise continuousCheckin's checked count. A prize
 * dialog follows, and on a true result updateActionButtons rewires the buttons and plays the +1
 * day animation chain.
 */
package com.liulishuo.lingodarwin.checkin.fragment

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextSwitcher
import android.widget.TextView
import com.liulishuo.appconfig.core.AppConfig
import com.liulishuo.plugin.PluginManager
import com.liulishuo.lingodarwin.center.animation.toCompletable
import com.liulishuo.lingodarwin.center.scheduler.DWSchedulers
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.task.PriorityCallbackTask as EventCustomListener
import com.liulishuo.lingodarwin.center.task.Task
import com.liulishuo.lingodarwin.center.ex.addTo
import com.liulishuo.lingodarwin.center.ex.retryByTrigger
import com.liulishuo.lingodarwin.center.media.DWSoundPoolPlayer
import com.liulishuo.lingodarwin.center.modal.ModalSubscriber
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.center.util.StatusBarHelper
import com.liulishuo.lingodarwin.checkin.CheckinLogger
import com.liulishuo.lingodarwin.checkin.R
import com.liulishuo.lingodarwin.checkin.activity.ReachTargetActivity
import com.liulishuo.lingodarwin.checkin.api.ContinuousCheckin
import com.liulishuo.lingodarwin.checkin.api.StudyStatus
import com.liulishuo.lingodarwin.checkin.api.isCompleted
import com.liulishuo.lingodarwin.checkin.dialog.CheckInPrizeDialog
import com.liulishuo.lingodarwin.checkin.dialog.RewardDetailDialog
import com.liulishuo.lingodarwin.checkin.model.CheckinService
import com.liulishuo.lingodarwin.checkin.model.WechatCheckinResponse
import com.liulishuo.lingodarwin.roadmap.api.RoadMapApi
import com.liulishuo.lingodarwin.roadmap.api.SourceType
import com.liulishuo.lingodarwin.share.api.ShareApi
import com.liulishuo.lingodarwin.ui.animation.SpringAnimator2
import com.liulishuo.lingodarwin.ui.util.DimensionUtils
import com.liulishuo.lingodarwin.ui.widget.FlakeAnimator
import com.liulishuo.lingodarwin.ui.widget.GradientProgressBar
import com.liulishuo.lingodarwin.ui.widget.SegmentProgressBar
import com.liulishuo.lingodarwin.ui.widget.WeekTargetView
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.lingoplayer.util.UriUtil
import com.liulishuo.overlord.home.event.DailyCheckinShareEvent
import com.liulishuo.overlord.home.event.EventPool
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import com.liulishuo.ui.widget.NavigationBar
import rx.Completable
import rx.functions.Action0
import java.util.concurrent.TimeUnit

/**
 * Implements the task callback so the lazily built listener can deliver pool events for the share
 * key to callback.
 */
class ReachTargetSecondPageFragment : BaseFragment(), EventCustomListener.TaskCallback {
    /**
     * The same instance is added to the pool in onCreate and removed in onDestroy, so the pair
     * stays matched.
     */
    private val eventListener by lazy { EventCustomListener(this) }
    /**
     * Set in onCreate from the arguments; read later by initViews and showDrawPrizeDialog.
     */
    private lateinit var ccStudyStatusModel: StudyStatus
    /**
     * Null when the arguments hold no ContinuousCheckin; every circle check-in step checks for
     * null or skips work in that case.
     */
    private var continuousCheckin: ContinuousCheckin? = null
    private lateinit var rootView: ViewGroup
    private lateinit var navigationBar: NavigationBar
    /**
     * Created in assignViews only while an activity is attached, so it may still be null when
     * onDestroy releases it.
     */
    private var particlesView: FlakeAnimator? = null

    private val checkedImageView by lazy { rootView.findViewById<ImageView>(R.id.iv_checked) }

    private val descTv by lazy { rootView.findViewById<TextView>(R.id.tv_desc) }
    private val checkProgress by lazy { rootView.findViewById<SegmentProgressBar>(R.id.check_progress) }
    private val thisWeekDayTv by lazy { rootView.findViewById<TextView>(R.id.tv_this_week_day) }
    private val achieveWeekGoalIv by lazy { rootView.findViewById<ImageView>(R.id.iv_achieve_week_goal) }
    private val giftIv by lazy { rootView.findViewById<ImageView>(R.id.iv_gift) }
    private val weekCheckDescTv by lazy { rootView.findViewById<TextView>(R.id.week_check_desc) }
    private val shareBtn by lazy { rootView.findViewById<TextView>(R.id.share_btn) }
    private val giftTipTv by lazy { rootView.findViewById<TextView>(R.id.tv_gift_tip) }
    private val titleTv by lazy { rootView.findViewById<TextView>(R.id.tv_title) }
    private val cardView by lazy { rootView.findViewById<View>(R.id.card_view) }
    private val continueBtn by lazy { rootView.findViewById<Button>(R.id.continue_btn) }
    private val weekTargetView by lazy { rootView.findViewById<WeekTargetView>(R.id.week_target_view) }

    private val circleCheckinAchievedDaysView by lazy { rootView.findViewById<TextSwitcher>(R.id.circleCheckinAchievedDaysView) }
    private val circleCheckinCompleteTextView by lazy { rootView.findViewById<TextView>(R.id.circleCheckinCompleteTextView) }
    private val friendCircleCheckinAward by lazy { rootView.findViewById<TextView>(R.id.friendCircleCheckinAward) }
    private val circleCheckinProgress by lazy { rootView.findViewById<GradientProgressBar>(R.id.circleCheckinProgress) }
    private val circleCheckinTargetDaysView by lazy { rootView.findViewById<TextView>(R.id.circleCheckinTargetDaysView) }
    private val circleCheckinImageView by lazy { rootView.findViewById<ImageView>(R.id.circleCheckinImageView) }
    private val checkinDetailView by lazy { rootView.findViewById<TextView>(R.id.checkinDetailView) }
    private val friendCircleCardView by lazy { rootView.findViewById<View>(R.id.friendCircleCardView) }

    /**
     * Tied to the fragment lifecycle; it plays both the background music and the bubble sound.
     */
    private val player by lazy { DWSoundPoolPlayer(requireContext(), lifecycle) }
    private val plusOneTextView by lazy { rootView.findViewById<TextView>(R.id.plusOneTextView) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the views exist, so a share event can arrive at any time until
        // onDestroy.
        EventPool.instance.pool.addListener("event.home.daily.checkin.share", eventListener)
        // The cast throws if the serializable argument is missing or of another type, so callers
        // must always supply it.
        ccStudyStatusModel = requireArguments().getSerializable(STUDY_STATUS_MODEL) as StudyStatus
        // The safe cast leaves the field null when the parcelable is absent or is not a
        // ContinuousCheckin.
        continuousCheckin = requireArguments().getParcelable<Parcelable>(CC_MODEL) as? ContinuousCheckin
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_reach_target_second_page, container, false) as ViewGroup
        // When the switch is on, the dispatcher receives the inflated root and the view it returns
        // is used as the fragment view.
        return if (ThanosSwitch.isEnabled(this))
            ThanosFragmentDispatcher.notifyViewCreated(this, ThanosConfig.currentTime(), thanos_random_page_id_fragment_sakurajiang, rootView)
        else rootView
    }

    /**
     * Returns true only for the daily check-in share event, after passing it on to shareToChannel.
     * Every other id, or a null event, returns false.
     */
    override fun callback(event: Task?): Boolean {
        CheckinLogger.logDebug(TAG, "Checkin event $event")
        when (event?.id) {
            "event.home.daily.checkin.share" -> {
                val shareEvent = event as? DailyCheckinShareEvent
                // If the event is not a DailyCheckinShareEvent, channel becomes 0 and isShare
                // false, so shareToChannel does nothing.
                val channel = shareEvent?.channel ?: 0
                val isShare = shareEvent?.share ?: false
                shareToChannel(channel, isShare)
                return true
            }
        }
        return false
    }

    /**
     * Does nothing unless the host is a BaseActivity, isShare is true and the channel has prizes
     * enabled. The check-in request runs on the network scheduler and its result is handled on the
     * main thread. Its subscription is tied to this fragment through addTo.
     */
    private fun shareToChannel(channel: Int, isShare: Boolean) {
        val activity: BaseActivity = activity as? BaseActivity ?: return
        if (isShare && ShareApi.ShareChannel.isPrizeEnable(channel)) {
            DWApi.get().getService(CheckinService::class.java)
                    .wechatCheckin(channel).subscribeOn(DWSchedulers.networkScheduler())
                    .observeOn(DWSchedulers.main())
                    .subscribe(object : ModalSubscriber<WechatCheckinResponse>(activity, true) {
                        override fun onNext(response: WechatCheckinResponse) {
                            super.onNext(response)
                            val roadMapApi = PluginManager.safeGet(RoadMapApi::class.java)
                            // Roadmap state is cleared on each successful response, whether or not
                            // an award was given.
                            roadMapApi.clearState()
                            // Only a successful award counts as a check-in. For example, checked
                            // goes from 4 to 5, and the later circle animations read this raised
                            // value.
                            if (response.awardSuccess) {
                                continuousCheckin?.run {
                                    checked = checked.inc()
                                }
                            }
                            // The award flag is passed as showDrawPrizeDialog's isShare, so a
                            // failed award takes the branches that do not play the +1 animation.
                            showDrawPrizeDialog(activity, response.awardSuccess)
                        }
                    }).addTo(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navigationBar = rootView.findViewById(R.id.navigationBar)
        // Pushes the navigation bar down by the status bar height so it sits below the status bar.
        activity?.let {
            (navigationBar.layoutParams as ViewGroup.MarginLayoutParams).topMargin = StatusBarHelper.getStatusBarHeight(it)
        }
        // Posted so the views are filled and animated on a later turn of the main loop, after
        // onViewCreated returns.
        rootView.post { initViews() }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventPool.instance.pool.removeListener("event.home.daily.checkin.share", eventListener)
        // Safe-call because the animator is only created once assignViews has run with an activity
        // attached.
        particlesView?.release()
    }

    /**
     * Fills every card view from the study status and completes 300 ms after setup, which gives
     * the week view time before the entrance animations start. Views left INVISIBLE here are later
     * made visible by the animations, while GONE views stay hidden.
     */
    private fun assignViews(studyStatus: StudyStatus): Completable {
        return Completable.fromEmitter { emitter ->
            val context = requireContext()
            val achievedDays = studyStatus.achievedDaysThisWeek.size
            CheckinLogger.logDebug(TAG, "ccStudyStatusModel:$studyStatus")
            val weekDayFlags = buildWeekDayFlags(studyStatus)
            val targetDay = getMaxAchievedDay(studyStatus)
            weekTargetView.setupModel(WeekTargetView.WeekTargetModel(weekDayFlags, targetDay), true)
            // Integer division by 60, so studyTimeToday 1830 shows as 30 and 59 shows as 0.
            descTv.text = context.getString(R.string.study_30_min, studyStatus.studyTimeToday / 60, studyStatus.userGoal.studyTime / 60)
            checkProgress.setProgressMax(studyStatus.userGoal.studyDayPerWeek)
            checkProgress.setSegmentCount(studyStatus.userGoal.studyDayPerWeek)
            checkProgress.setProgress(studyStatus.achievedDaysThisWeek.size, false)
            // Example with a goal of 5 days: 5 achieved, goal met and not yet rewarded takes this
            // branch. 3 achieved and not rewarded takes the next one. An already rewarded week, or
            // 6 achieved days, falls to the else.
            if (achievedDays <= studyStatus.userGoal.studyDayPerWeek && studyStatus.goalAchievedThisWeek && !studyStatus.rewardedThisWeek) {
                thisWeekDayTv.text = context.getString(R.string.reach_target_this_week_check_day_achieve, studyStatus.achievedDaysThisWeek.size, studyStatus.userGoal.studyDayPerWeek)
                achieveWeekGoalIv.visibility = View.GONE
                checkProgress.visibility = View.INVISIBLE
            } else if (achievedDays <= studyStatus.userGoal.studyDayPerWeek && !studyStatus.rewardedThisWeek) {
                thisWeekDayTv.text = context.getString(R.string.reach_target_this_week_check_day, studyStatus.achievedDaysThisWeek.size, studyStatus.userGoal.studyDayPerWeek)
                checkProgress.visibility = View.INVISIBLE
                achieveWeekGoalIv.visibility = View.GONE
            } else {
                thisWeekDayTv.text = context.getString(R.string.reach_target_this_week_check_day_exceed, studyStatus.achievedDaysThisWeek.size, studyStatus.userGoal.studyDayPerWeek)
                achieveWeekGoalIv.visibility = View.INVISIBLE
                checkProgress.visibility = View.GONE
                // Hiding the gift icon with GONE keeps playCardAnimation from revealing it.
                giftIv.visibility = View.GONE
            }
            if (studyStatus.goalAchievedThisWeek) {
                weekCheckDescTv.visibility = View.GONE
                // INVISIBLE rather than GONE, so animateView can still reveal the button when
                // playBottomAnimation gets isRewarded true.
                continueBtn.visibility = View.INVISIBLE
            } else {
                weekCheckDescTv.text = context.getString(R.string.week_check_target, studyStatus.userGoal.studyDayPerWeek.toString())
                continueBtn.visibility = View.GONE
            }
            // Same condition as the first branch above, so the unlocked gift image appears only on
            // a week that is met and not yet rewarded.
            if (studyStatus.goalAchievedThisWeek && achievedDays <= studyStatus.userGoal.studyDayPerWeek && !studyStatus.rewardedThisWeek) {
                giftIv.setImageResource(R.drawable.darwin_image_gift_unlocked_32)
            }
            updateCircleCheckin(continuousCheckin)
            shareBtn.setOnClickListener {
                activity?.let {
                    (it as? UmsActionHost)?.doUmsAction("click_share")
                    // Clicking does nothing beyond the action log and click report when the
                    // daily-share config key has no URL.
                    val url = AppConfig.getSnapshot().getString("darwin.daily-share", null)
                    if (url != null)
                        PluginManager.safeGet(WebNavigator::class.java).openApp(it, url)
                }
                BehaviorTracker.reportClick(it)
            }
            activity?.let {
                val flameAnchorView = rootView.findViewById<View>(R.id.flack_particles_anchor)
                particlesView = FlakeAnimator(it, flameAnchorView, R.id.flack_particles_container)
                // Particles start 500 ms after setup, independently of the Completable's own
                // completion.
                rootView.postDelayed({ particlesView?.play() }, 500)
            }
            // This delayed callback is the only place the emitter completes, so the entrance
            // animations in initViews wait for it.
            weekTargetView.postDelayed({ emitter.onCompleted() }, 300)
        }
    }

    /**
     * Fills the continuous check-in card. A null checkin hides the whole card with GONE, so the
     * card animation skips it. Otherwise progress is shown as checked out of required.
     */
    private fun updateCircleCheckin(checkin: ContinuousCheckin?) {
        if (checkin == null) {
            friendCircleCheckinAward.visibility = View.GONE
            circleCheckinProgress.visibility = View.GONE
            circleCheckinAchievedDaysView.visibility = View.GONE
            circleCheckinCompleteTextView.visibility = View.GONE
            circleCheckinTargetDaysView.visibility = View.GONE
            circleCheckinImageView.visibility = View.GONE
            checkinDetailView.visibility = View.GONE
            friendCircleCardView.visibility = View.GONE
            return
        }
        circleCheckinProgress.setProgressMax(checkin.required)
        circleCheckinProgress.setProgress(checkin.checked, false)
        // The TextSwitcher needs its factory before setCurrentText or setText, which later steps
        // call for the day count.
        circleCheckinAchievedDaysView.setFactory {
            LayoutInflater.from(requireContext()).inflate(R.layout.view_continuous_achieved_days_view, null, false)
        }
        // Example: required 7 and checked 7 shows the finished count text and image as INVISIBLE,
        // so they appear with the card animation. Checked 4 shows 4 in the switcher plus the
        // target-days text.
        if (checkin.checked >= checkin.required) {
            circleCheckinCompleteTextView.visibility = View.INVISIBLE
            circleCheckinImageView.visibility = View.INVISIBLE
            circleCheckinAchievedDaysView.visibility = View.GONE
            circleCheckinTargetDaysView.visibility = View.GONE
            circleCheckinCompleteTextView.text = checkin.checked.toString()
        } else {
            circleCheckinCompleteTextView.visibility = View.GONE
            circleCheckinImageView.visibility = View.GONE
            circleCheckinAchievedDaysView.setCurrentText(checkin.checked.toString())
            circleCheckinTargetDaysView.text = getString(R.string.continuous_friend_circle_checkin_target_days, checkin.required)
        }
        checkinDetailView.setOnClickListener {
            // The dialog shows the award detail of the checkin captured when this card was filled.
            RewardDetailDialog(requireContext(), checkin.awardDetail).show()
            BehaviorTracker.reportClick(it)
        }
    }

    /**
     * Opens the prize dialog for the daily source. Only a true result updates the buttons; false,
     * null or an error leave them as they are.
     */
    private fun showDrawPrizeDialog(activity: BaseActivity, isShare: Boolean) {
        CheckInPrizeDialog.create(activity, SourceType.DAILY).subscribe(object : BaseSubscriber<Boolean?>() {
            override fun onNext(next: Boolean?) {
                super.onNext(next)
                if (next == true) {
                    // Reads continuousCheckin again at this point, so it includes a checked
                    // increment made in shareToChannel.
                    updateActionButtons(ccStudyStatusModel.goalAchievedThisWeek, continuousCheckin, isShare)
                }
            }
        }).addTo(this)
    }

    /**
     * The when branches are tested top to bottom, so a met weekly goal always wins over the
     * check-in state. The first branch that matches decides the share button label, where it
     * navigates, and whether the +1 day animation chain runs.
     */
    private fun updateActionButtons(goalAchievedThisWeek: Boolean, checkin: ContinuousCheckin?, isShare: Boolean) {
        giftTipTv.setText(R.string.day_draw_prize_success)
        when {
            goalAchievedThisWeek && isShare -> {
                shareBtn.setText(R.string.reach_target_next)
                shareBtn.setOnClickListener {
                    // A completed continuous check-in leads to the friend-circle page first;
                    // otherwise the flow goes straight to the weekly target page.
                    if (checkin != null && checkin.isCompleted()) {
                        (activity as? ReachTargetActivity)?.showFriendCircleCheckin(continuousCheckin!!, goalAchievedThisWeek)
                    } else {
                        (activity as? ReachTargetActivity)?.showWeeklyTargetReach()
                    }
                    BehaviorTracker.reportClick(it)
                }
                continueBtn.text = getString(R.string.share)
                continueBtn.visibility = View.VISIBLE
                continueBtn.setOnClickListener {
                    shareToWechat()
                    BehaviorTracker.reportClick(it)
                }
                // The animation runs only if the checkin was not already counted today, so a
                // repeated share does not animate a second +1.
                if (checkin != null && !checkin.checkedToday) {
                    animatePlusOneDayView()
                            .andThen(animateCircleProgress(checkin))
                            .andThen(updatePlusOneCount(checkin))
                            .subscribe(Action0 {
                                // Once the chain ends and the count has reached the required
                                // total, the switcher and target text give way to the finished
                                // count and image. translationY is reset because the card
                                // animation may have left an offset on them.
                                if (checkin.isCompleted()) {
                                    circleCheckinCompleteTextView.visibility = View.VISIBLE
                                    circleCheckinAchievedDaysView.visibility = View.GONE
                                    circleCheckinTargetDaysView.visibility = View.GONE
                                    circleCheckinCompleteTextView.translationY = 0f
                                    circleCheckinCompleteTextView.text = checkin.checked.toString()
                                    circleCheckinImageView.visibility = View.VISIBLE
                                    circleCheckinImageView.translationY = 0f
                                }
                            })
                            .addTo(this)
                }
            }

            // Goal met but no successful share: both buttons are rewired and no count animation is
            // played.
            goalAchievedThisWeek -> {
                shareBtn.setText(R.string.reach_target_next)
                shareBtn.setOnClickListener {
                    (activity as? ReachTargetActivity)?.showWeeklyTargetReach()
                    BehaviorTracker.reportClick(it)
                }
                continueBtn.visibility = View.VISIBLE
                continueBtn.text = getString(R.string.share)
                continueBtn.setOnClickListener {
                    shareToWechat()
                    BehaviorTracker.reportClick(it)
                }
            }

            // Goal not met, but the share raised the check-in to completion. The next button leads
            // to the friend-circle page, and the animation ends in the finished state without
            // checking checkedToday.
            isShare && checkin != null && checkin.isCompleted() -> {
                shareBtn.setText(R.string.reach_target_next)
                shareBtn.setOnClickListener {
                    (activity as? ReachTargetActivity)?.showFriendCircleCheckin(continuousCheckin!!, goalAchievedThisWeek)
                    BehaviorTracker.reportClick(it)
                }
                continueBtn.visibility = View.VISIBLE
                continueBtn.text = getString(R.string.share)
                continueBtn.setOnClickListener {
                    shareToWechat()
                    BehaviorTracker.reportClick(it)
                }
                animatePlusOneDayView()
                        .andThen(animateCircleProgress(checkin))
                        .andThen(updatePlusOneCount(checkin))
                        .subscribe(Action0 {
                            circleCheckinAchievedDaysView.visibility = View.GONE
                            circleCheckinTargetDaysView.visibility = View.GONE
                            circleCheckinCompleteTextView.text = checkin.checked.toString()
                            circleCheckinCompleteTextView.visibility = View.VISIBLE
                            circleCheckinImageView.visibility = View.VISIBLE
                        })
                        .addTo(this)
            }

            else -> {
                shareBtn.setText(R.string.share)
                shareBtn.setOnClickListener {
                    (activity as? UmsActionHost)?.doUmsAction("click_share")
                    shareToWechat()
                    BehaviorTracker.reportClick(it)
                }
                // Goal not met and the check-in not completed: the share button keeps sharing, and
                // a successful award still animates the count.
                if (isShare && checkin != null) {
                    animatePlusOneDayView()
                            .andThen(animateCircleProgress(checkin))
                            .andThen(updatePlusOneCount(checkin))
                            .subscribe()
                            .addTo(this)
                }
            }
        }
    }

    /**
     * Waits 1000 ms on the main scheduler, then floats the +1 label up 20 dp over 700 ms while the
     * bubble sound plays. It completes only when both have finished.
     */
    private fun animatePlusOneDayView(): Completable {
        // Deferred so the view animator is built at subscription time, after the timer, rather
        // than when the chain is assembled.
        return Completable.defer {
            val animator = plusOneTextView
                    .animate()
                    .translationYBy(-1 * DensityUtil.dip2px(requireContext(), 20f).toFloat())
                    .setDuration(700)
            animator.toCompletable()
        }
                .doOnSubscribe { plusOneTextView.visibility = View.VISIBLE }
                .doOnCompleted { plusOneTextView.visibility = View.GONE }
                .mergeWith(player.play(UriUtil.assetUri("bubble.aac")))
                .startWith(Completable.timer(1000, TimeUnit.MILLISECONDS, DWSchedulers.main()))
    }

    /**
     * A null checkin completes at once. Otherwise the Completable ends only when the progress
     * bar's animated update runs its completion callback.
     */
    private fun animateCircleProgress(checkin: ContinuousCheckin?): Completable {
        if (checkin == null) {
            return Completable.complete()
        }
        return Completable.fromEmitter { emitter ->
            circleCheckinProgress.setProgressInternal(checkin.checked, true, Runnable { emitter.onCompleted() })
        }
    }

    /**
     * Switches the day count to the new checked value and refreshes the target text, then holds
     * 500 ms on the main scheduler before finishing. A null checkin completes at once.
     */
    private fun updatePlusOneCount(checkin: ContinuousCheckin?): Completable {
        if (checkin == null) {
            return Completable.complete()
        }
        return Completable.fromAction {
            circleCheckinAchievedDaysView.setText(checkin.checked.toString())
            circleCheckinTargetDaysView.text = getString(R.string.continuous_friend_circle_checkin_target_days, checkin.required)
        }.andThen(Completable.timer(500, TimeUnit.MILLISECONDS, DWSchedulers.main()))
    }

    /**
     * Logs the share action and opens the configured daily-share URL. If there is no activity or
     * the key has no value, nothing opens.
     */
    private fun shareToWechat() {
        activity?.let {
            doUmsAction("click_share")
            val url = AppConfig.getSnapshot().getString("darwin.daily-share", null)
            if (url != null) {
                PluginManager.safeGet(WebNavigator::class.java).openApp(it, url)
            }
        }
    }

    // Day 0 stands for the last day of the week (index 6); days 1..6 map to index day - 1.
    private fun getMaxAchievedDay(studyStatus: StudyStatus): Int {
        // Starts at index 0, so an empty week gives 0. Example: achieved days 1 and 3 map to
        // indices 0 and 2 and give 2, while any 0 in the list gives 6.
        var maxAchievedDay = 0
        studyStatus.achievedDaysThisWeek.forEach {
            val day = it.toInt()
            if (day == 0) {
                maxAchievedDay = 6
                return@forEach
            }
            // Values above 6 are ignored, so the result stays within 0..6.
            if (day <= 6) {
                val reachedDayIndex = day - 1
                if (reachedDayIndex > maxAchievedDay) {
                    maxAchievedDay = reachedDayIndex
                }
            }
        }
        return maxAchievedDay
    }

    /**
     * Returns seven flags, one per index used by getMaxAchievedDay. Example: achieved days 2 and 0
     * set indices 1 and 6 and leave the rest false. Days above 6 are skipped.
     */
    private fun buildWeekDayFlags(studyStatus: StudyStatus): MutableList<Boolean> {
        val weekDayFlags = ArrayList<Boolean>(7)
        (1..7).forEach { _ ->
            weekDayFlags.add(false)
        }
        studyStatus.achievedDaysThisWeek.forEach {
            val day = it.toInt()
            if (day == 0) {
                weekDayFlags[6] = true
                return@forEach
            }
            if (day <= 6) {
                weekDayFlags[day - 1] = true
            }
        }
        return weekDayFlags
    }

    /**
     * Decides whether this is the unrewarded goal-met case, wires the navigation accordingly, and
     * starts the whole entrance sequence. It runs once from the post in onViewCreated.
     */
    private fun initViews() {
        val achievedDays = ccStudyStatusModel.achievedDaysThisWeek.size
        // Same test as the first branch in assignViews. Example: goal 5, achieved 5, met and not
        // rewarded gives true.
        val isRewarded = ccStudyStatusModel.goalAchievedThisWeek &&
                achievedDays <= ccStudyStatusModel.userGoal.studyDayPerWeek &&
                !ccStudyStatusModel.rewardedThisWeek

        if (isRewarded) {
            // In this case the navigation bar is hidden and the continue button becomes the way
            // forward.
            navigationBar.visibility = View.INVISIBLE
            continueBtn.setOnClickListener {
                (activity as? ReachTargetActivity)?.showWeeklyTargetReach()
                BehaviorTracker.reportClick(it)
            }
        } else {
            navigationBar.setStartMainIconClickListener {
                activity?.finish()
                BehaviorTracker.reportClick(it)
            }
        }
        // The badge starts as soon as assignViews completes, the cards 50 ms later and the bottom
        // buttons 100 ms later, all merged into one Completable. The background music starts when
        // that merged stage is subscribed. The subscription is held through addSubscription.
        addSubscription(assignViews(ccStudyStatusModel).andThen(
                playBadgeAnimation().mergeWith(playCardAnimation().startWith(
                        Completable.timer(50, TimeUnit.MILLISECONDS).observeOn(DWSchedulers.main()))).mergeWith(playBottomAnimation(isRewarded)
                        .startWith(Completable.timer(100, TimeUnit.MILLISECONDS).observeOn(DWSchedulers.main())))
                        .doOnSubscribe {
                            player.play(UriUtil.assetUri("bgm_excellent.aac")).retryByTrigger().addTo(this)
                        })
                .retryByTrigger())
    }

    /**
     * Slides the check image, title and description in from 20 dp below.
     */
    private fun playBadgeAnimation(): Completable {
        CheckinLogger.logInfo(TAG, "play badge anim")
        val translationY = DimensionUtils.dpToPx(context, 20f).toFloat()
        val badgeViews = listOf(checkedImageView, titleTv, descTv)
        return playViewsAnimation(badgeViews, translationY)
    }

    /**
     * Every card and circle check-in view is listed, but playViewsAnimation skips any view that
     * assignViews or updateCircleCheckin set to GONE.
     */
    private fun playCardAnimation(): Completable {
        CheckinLogger.logInfo(TAG, "play card anim")
        val translationY = DimensionUtils.dpToPx(context, 20f).toFloat()
        // The first entry, cardView, is the one whose spring end completes the card stage.
        val cardViews = listOf(
                cardView, weekTargetView, giftIv, thisWeekDayTv, weekCheckDescTv,
                checkProgress, achieveWeekGoalIv,
                friendCircleCardView,
                circleCheckinProgress, friendCircleCheckinAward,
                circleCheckinImageView, circleCheckinCompleteTextView, circleCheckinAchievedDaysView,
                circleCheckinTargetDaysView, checkinDetailView
        )
        return playViewsAnimation(cardViews, translationY)
    }

    /**
     * Starts the bottom springs and completes right away, without waiting for them. The gift tip
     * is animated only when sharing is available, and the continue button only in the rewarded
     * case.
     */
    private fun playBottomAnimation(isRewarded: Boolean): Completable {
        return Completable.fromAction {
            CheckinLogger.logInfo(TAG, "play bottom anim")
            animateView(shareBtn)
            if (PluginManager.safeGet(ShareApi::class.java).isShareAvailable()) {
                giftTipTv.let { animateView(it) }
            }
            if (isRewarded) {
                animateView(continueBtn)
            }
        }
    }

    /**
     * A view set to GONE is left alone. Any other view is made visible, offset 20 dp down, and
     * sprung back up on the next main-loop turn. Without a spring system the view stays offset.
     */
    private fun animateView(v: View) {
        if (v.visibility != View.GONE) {
            val translationY = DimensionUtils.dpToPx(context, 20f).toFloat()
            v.visibility = View.VISIBLE
            v.translationY = translationY
            v.post {
                (activity as? BaseActivity)?.springSystem?.let {
                    SpringAnimator2.create(it)
                        .setOffsetY(translationY)
                        .setTargets(v)
                        .setSpringConfig(950, 68, 0.0)
                        .animateIn()
                }
            }
        }
    }

    // Completes once the first view's spring animation ends, or right away when no spring system is available.
    private fun playViewsAnimation(views: List<View>, translationY: Float): Completable {
        return Completable.fromEmitter { emitter ->
            views.forEachIndexed { index, v ->
                if (v.visibility != View.GONE) {
                    v.translationY = translationY
                    v.visibility = View.VISIBLE
                    (activity as? BaseActivity)?.springSystem?.let {
                        SpringAnimator2.create(it)
                            .setOffsetY(translationY)
                            .setTargets(v)
                            .setSpringConfig(950, 68, 0.0)
                            .setEndAction { if (index == 0) emitter.onCompleted() }
                            .animateIn()
                    } ?: emitter.onCompleted()
                }
            }
        }
    }
}

/**
 * Bundle keys for the two arguments read in onCreate; the study status must be serializable and
 * the continuous check-in parcelable.
 */
private const val STUDY_STATUS_MODEL = "study_status_model"
private const val CC_MODEL = "continuous_checkin"
private const val TAG = "ReachTargetSecondPageFragment"
