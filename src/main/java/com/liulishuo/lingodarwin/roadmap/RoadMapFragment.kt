/*
 * Drives the road-map screen as the view side of a presenter contract. RoadMapPresenter is created
 * in onViewCreated, fetches data and calls back into the show, hide and animate methods here,
 * which act on the layout the road-map switcher currently displays. Level changes are pull
 * gestures: the refresh header goes to the next level and the load-more footer to the previous
 * one, and a listener shared by both switcher children swaps them once the pull finishes. Most
 * animations freeze touches with hideSystemUi, restore them with showSystemUi when they end, and
 * then run a Runnable from the presenter, so guides, dialogs and transitions follow one another.
 * The performance upload and the study-duration upload share one atomic flag that decides which
 * status panel may change. The Completables for the hand and first-entrance transitions are meant
 * to be subscribed in order, and completeTransition ends the entrance.
 */
package com.liulishuo.lingodarwin.roadmap

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity

import com.liulishuo.lingodarwin.center.app.AppContext as DWApplicationContext
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.base.Action02
import com.liulishuo.lingodarwin.center.base.RecoverableTaskHost
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.config.ApiHost
import com.liulishuo.lingodarwin.center.dialog.virtualteacher.VirtualTeacherDialog
import com.liulishuo.lingodarwin.center.dialog.virtualteacher.VirtualTeacherMessage
import com.liulishuo.lingodarwin.center.ex.addTo
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.ex.subscribeWithLog
import com.liulishuo.lingodarwin.center.media.DWSoundPoolPlayer
import com.liulishuo.lingodarwin.checkin.api.AwardStatus
import com.liulishuo.lingodarwin.checkin.api.CheckinNavigator
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.lt.api.CertificateNavigator
import com.liulishuo.lingodarwin.roadmap.databinding.RoadMapLayoutBinding
import com.liulishuo.lingodarwin.roadmap.dialog.OverlordGuideDialog
import com.liulishuo.lingodarwin.roadmap.dialog.SkipGuideDialog
import com.liulishuo.lingodarwin.roadmap.dialog.StudyButtonGuideDialog
import com.liulishuo.lingodarwin.roadmap.dialog.StudyTimeGuideDialog
import com.liulishuo.lingodarwin.roadmap.dialog.UserPositionGuideDialog
import com.liulishuo.lingodarwin.roadmap.fragment.HandOfGodFragment
import com.liulishuo.lingodarwin.roadmap.fragment.LevelTestUnlockDialogFragment
import com.liulishuo.lingodarwin.roadmap.fragment.PtFirstEntranceFragment
import com.liulishuo.lingodarwin.roadmap.milestoneoutline.MilestoneOutlineFragment
import com.liulishuo.lingodarwin.roadmap.model.LatestEMISession
import com.liulishuo.lingodarwin.roadmap.model.LevelInfoModel
import com.liulishuo.lingodarwin.roadmap.model.ModeFlags
import com.liulishuo.lingodarwin.roadmap.model.NoOpRefreshListener
import com.liulishuo.lingodarwin.roadmap.model.UserMilestoneModel
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.chains.RoadMapTask
import com.liulishuo.lingodarwin.roadmap.widget.LevelRoadMapLayout
import com.liulishuo.lingodarwin.roadmap.widget.NewbieTaskFloatingView
import com.liulishuo.lingodarwin.roadmap.widget.RoadMapUnlockLayerCoverView
import com.liulishuo.lingodarwin.roadmap.widget.UserPositionView
import com.liulishuo.lingodarwin.session.api.SessionController
import com.liulishuo.lingodarwin.share.api.ShareApi
import com.liulishuo.lingodarwin.share.api.SharingBadgeItem
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingodarwin.ui.util.safeClick
import com.liulishuo.lingodarwin.ui.util.tryFreezeTouchEvent
import com.liulishuo.lingodarwin.ui.util.tryRestoreTouchEvent
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.lingoplayer.util.UriUtil
import com.liulishuo.overlord.home.api.HomeApi
import com.liulishuo.plugin.PluginManager
import com.liulishuo.profile.api.BadgeItem
import com.liulishuo.profile.api.NccNavigator
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import com.liulishuo.ui.widget.PopMessageLayout
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import rx.Completable
import rx.CompletableEmitter
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0
import rx.functions.Action1
import rx.functions.Func0
import rx.subjects.PublishSubject

/**
 * Implements RoadmapContract.RoadmapView. Most callbacks take a Runnable or callback and run it
 * when their visual step ends, which lets the presenter's chain move to its next step.
 */
class RoadMapFragment : BaseFragment(), RoadmapContract.RoadmapView {
    /**
     * Set by the teacher dialog's appear callback and cleared by its dismiss callback.
     * isUnlockPending returns it to the presenter.
     */
    private var isTeacherMessageShowing = false
    internal lateinit var binding: RoadMapLayoutBinding
    /**
     * Created by showPtEntrance and completed by completeTransition. Its subscriber sets it back
     * to null on completion, and while it is null completeTransition does nothing.
     */
    private var completionSubject: PublishSubject<Unit>? = null
    /**
     * True between onResume and onPause. While it is false, showTeacherMessage skips its dialog
     * and runs the runnable at once.
     */
    private var isPageActive = false
    /**
     * Main-thread handler for delayed UI work: the touch-restore fallback, the overlord guide
     * delay, the assessment sound and level-switch callbacks. onDestroy drops everything still
     * queued on it.
     */
    internal val handler: Handler by lazy { Handler(Looper.getMainLooper()) }
    private val mediaPlayer = DWSoundPoolPlayer(DWApplicationContext.getApp(), lifecycle)
    internal lateinit var presenter: RoadMapPresenter
    /**
     * Upload-panel flag shared by both uploads. Every performance state sets it, and so does the
     * study-duration uploading state. clearUploadInProgress clears it, and so do the duration
     * result states. While it is set, a duration uploading call is ignored and the retry button
     * does not retry.
     */
    private val subscribe = AtomicBoolean(false)
    /**
     * Tells a flag set by the duration upload apart from one set by the performance upload. The
     * duration result states go ahead only when the flag is clear or was set by the duration
     * upload.
     */
    private var studyDurationUploading = false
    /**
     * Added by showCompleteTransition. hideHandOfGod flies its avatar and removes it,
     * showPtEntrance reads its hand offset, and hidePtEntrance requires it to be set.
     */
    private var unlockFragment: HandOfGodFragment? = null
    private var newbieTaskView: NewbieTaskFloatingView? = null
    /**
     * Added by showPtEntrance and removed by hidePtEntrance, which requires it to be set.
     */
    private var transitionFragment: PtFirstEntranceFragment? = null
    /**
     * The layout most methods act on. setupRoadMapSwitcher first takes it from the switcher, and
     * refreshLevel and each level-swap callback point it at a new child. Many methods dereference
     * it with !!, so they may only run after onViewCreated.
     */
    private var roadMapLayout: LevelRoadMapLayout? = null
    private var isTouchLocked = false

    /**
     * Passed to VirtualTeacherDialog. The appear and dismiss callbacks each log an event and
     * toggle isTeacherMessageShowing, so the flag follows whether the dialog is on screen.
     */
    private val onMessageAppear: (Long, Int) -> Unit = { messageId, userMessageId ->
        doUmsAction("did_appear", "message_id" to messageId.toString(), "user_message_id" to userMessageId.toString())
        isTeacherMessageShowing = true
    }

    private val onMessageDismiss: (Long, Int) -> Unit = { messageId, duration ->
        doUmsAction("did_dismiss", Pair("message_id", messageId.toString()), Pair("duration", duration.toString()))
        isTeacherMessageShowing = false
    }

    /**
     * Only logs the tap, with the message id and the message type; no state changes.
     */
    private val onMessageTap: (Long, Int) -> Unit = { messageId, messageType ->
        doUmsAction("been_tapped", "message_id" to messageId.toString(), "message_type" to messageType.toString())
    }

    /**
     * Opens the login page only when the fragment was created with go_verify_course_code set; the
     * page's result comes back under request code 8.
     */
    private fun handleCourseCodeIntent(boolean: Boolean) {
        if (boolean) {
            openLoginWeb()
        }
    }

    private fun isNotPremium(): Boolean {
        val darwinPackage = PluginManager.safeGet(NccNavigator::class.java).getPackage()
        return darwinPackage?.premiumIcon?.isSubscribed() != true
    }

    private fun isEmiSubscribed(): Boolean {
        val darwinPackage = PluginManager.safeGet(NccNavigator::class.java).getPackage()
        if (darwinPackage != null) {
            if (darwinPackage.emi == null) {
                return false
            }
            return !darwinPackage.emi.isUnSubscribed()
        }
        return false
    }

    private fun isNotBoughtCourses(): Boolean {
        val darwinPackage = PluginManager.safeGet(NccNavigator::class.java).getPackage() ?: return true
        val liveClassInactive = if (darwinPackage.liveClass != null && darwinPackage.liveClass.bought) {
            darwinPackage.liveClass.isUnSubscribed()
        } else {
            true
        }
        val emiInactive = if (darwinPackage.emi != null && darwinPackage.emi.bought) {
            darwinPackage.emi.isUnSubscribed()
        } else {
            true
        }
        return liveClassInactive && emiInactive
    }

    /**
     * When Thanos tracking applies, the fragment returns whatever notifyViewCreated returns for
     * the inflated root, not the root itself; binding still refers to the inflated layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View? {
        binding = DataBindingUtil.inflate<RoadMapLayoutBinding>(inflater, R.layout.fragment_roadmap, container, false)
        val view: View = binding.root
        return if (ThanosSwitch.shouldTrack(this)) {
            ThanosFragmentDispatcher.notifyViewCreated(this, ThanosConfig.current(), R.id.thanos_random_page_id_fragment_sakurajiang, view)
        } else view
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // The login page opens before the presenter exists or any data is fetched. Its result
        // reaches presenter.forceRefresh through request code 8 in onActivityResult.
        handleCourseCodeIntent(requireArguments().getBoolean("go_verify_course_code"))
        presenter = RoadMapPresenter(requireContext(), this)
        // Must run before fetchData and before onStart, because both the presenter callbacks and
        // onStart dereference roadMapLayout, which this call assigns.
        setupRoadMapSwitcher()
        initUmsContext("darwin", "road_map", Pair("presale_entrance", 2.toString()))
        presenter.fetchData()
        // Each click logs its action first, then acts, then records the click with
        // BehaviorTracker.
        binding.switchToHomeImage.setOnClickListener { clickedView ->
            doUmsAction("click_return_to_study_page")
            PluginManager.safeGet(HomeApi::class.java).switchHomeTab()
            BehaviorTracker.trackClick(clickedView)
        }
        binding.joinGroupLayout.setOnClickListener { clickedView ->
            doUmsAction("click_add_group")
            presenter.openJoinGroup()
            BehaviorTracker.trackClick(clickedView)
        }
        presenter.refreshJoinGroupButton()
    }

    override fun onStart() {
        super.onStart()
        // When presenter.consumeLevelTestFinish() returns true the data is fetched again. On every
        // start, the user's milestone is then pushed to the layout, with the premium flag read
        // fresh from the package.
        if (presenter.consumeLevelTestFinish()) {
            presenter.fetchData()
        }
        val darwinPackage = PluginManager.safeGet(NccNavigator::class.java).getPackage()
        // A missing package or a missing premium icon both count as not premium here, as they do
        // in bindLevelInfo.
        val isPremium = darwinPackage?.premiumIcon?.isSubscribed() == true
        roadMapLayout!!.updateUserMilestone(presenter.getUserMilestone(), isPremium)
    }

    override fun onResume() {
        super.onResume()
        // isPageActive becomes true only after presenter.onResume returns. A teacher message
        // requested synchronously from presenter.onResume therefore still sees the page as
        // inactive, and its runnable runs without the dialog.
        roadMapLayout!!.onResume()
        presenter.onResume()
        isPageActive = true
    }

    override fun onPause() {
        super.onPause()
        isPageActive = false
        // updateRoadMap(false) always takes the clearing branch, so no level stays highlighted
        // while the page is paused.
        updateRoadMap(false)
    }

    override fun onDestroy() {
        // The presenter is detached first. Then every pending handler post is dropped, including
        // the two-second touch restore and the delayed guide dialog, so none of them runs after
        // destruction.
        presenter.detach()
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 goes to refreshIfNeeded, 0 to onSessionExit (the session page that
        // closeSessionPage finishes), and 8 to forceRefresh (the login page from openLoginWeb).
        // Each passes whether the result was RESULT_OK; any other code is ignored.
        if (1 == requestCode) {
            val handled = resultCode == Activity.RESULT_OK
            presenter.refreshIfNeeded(handled)
        } else if (requestCode == 0) {
            val handled = resultCode == Activity.RESULT_OK
            presenter.onSessionExit(handled)
        } else if (8 == requestCode) {
            presenter.forceRefresh(resultCode == Activity.RESULT_OK)
        }
    }

    override fun showRoadMapLoading() {
        roadMapLayout!!.showLoadingView()
    }

    override fun hideRoadMapLoading() {
        roadMapLayout!!.hideLoadingView()
    }

    /**
     * Touches freeze for the reveal animation. When it ends, touches return, the layout is set to
     * state 5 for the level, and only then does the optional callback run.
     */
    override fun switchLevelAnimated(level: Int, progress: Int, callback: Runnable?) {
        hideSystemUi()
        roadMapLayout!!.animateRoadMapVisibility(true, progress, object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                showSystemUi()
                roadMapLayout!!.setLevelState(5, level)
                if (callback != null) {
                    callback.run()
                }
            }
        })
    }

    /**
     * Exp is applied only after the progress animation ends, just before the callback.
     */
    override fun moveUserToLevelAnimated(level: Int, progress: Float, userProgress: Int, callback: Runnable) {
        hideSystemUi()
        roadMapLayout!!.animateRoadMapProgress(level, progress, object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                showSystemUi()
                roadMapLayout!!.setUserExp(userProgress)
                callback.run()
            }
        })
    }

    /**
     * Fades along the road. When the result is not passed, the next milestone target is also shown
     * before the callback runs.
     */
    override fun moveUserAlongRoad(isPassed: Boolean, userProgress: Int, callback: Runnable) {
        hideSystemUi()
        roadMapLayout!!.animateRoadMapFade(isPassed, object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                showSystemUi()
                roadMapLayout!!.setUserExp(userProgress)
                if (!isPassed) {
                    roadMapLayout!!.showNextMilestoneTarget()
                }
                callback.run()
            }
        })
    }

    override fun scrollToLevel(level: Int) {
        roadMapLayout!!.animateScrollTo(level, null)
    }

    override fun setLevelInfo(animated: Boolean, levelInfo: LevelInfoModel, progress: Int) {
        applyLevelResult(roadMapLayout, animated, levelInfo, progress)
    }

    /**
     * Animated: reveal the road, then set the state, refresh and report in the end listener. Not
     * animated: set the state and reveal at once. Both paths call refreshView before
     * onLevelResultShown.
     */
    private fun applyLevelResult(levelRoadMapLayout: LevelRoadMapLayout?, animated: Boolean, levelInfo: LevelInfoModel, progress: Int) {
        if (animated) {
            hideSystemUi()
            levelRoadMapLayout!!.animateRoadMapVisibility(true, progress, object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    showSystemUi()
                    roadMapLayout!!.setLevelState(5, levelInfo.mLevel)
                    presenter.refreshView()
                    presenter.onLevelResultShown()
                }
            })
            return
        }
        roadMapLayout!!.setLevelState(5, levelInfo.mLevel)
        levelRoadMapLayout!!.animateRoadMapVisibility(false, progress, null)
        presenter.refreshView()
        presenter.onLevelResultShown()
    }

    override fun runWhenSettled(runnable: Runnable?) {
        // Hands the runnable to the layout's own scroll, which is not the fragment's
        // scrollToUserPosition below.
        roadMapLayout!!.scrollToUserPosition(runnable)
    }

    override fun isUnlockPending(): Boolean {
        return this.isTeacherMessageShowing
    }

    override fun showTeacherMessage(message: VirtualTeacherMessage, runnable: Runnable?) {
        if (!this.isPageActive) {
            if (runnable != null) {
                runnable.run()
            }
            return
        }
        val dialog = VirtualTeacherDialog(requireActivity(), message, onMessageAppear, onMessageDismiss, onMessageTap, true, this)
        // The runnable runs on dismiss however the dialog is closed, so the presenter's chain goes
        // on after every teacher message.
        dialog.setOnDismissListener(DialogInterface.OnDismissListener { runnable?.run() })
        dialog.show()
    }

    override fun hideUserPositionGuide() {
        roadMapLayout!!.scrollToUserPosition(null)
    }

    override fun scrollToUserPosition(runnable: Runnable?) {
        // Targets the view at index 1 of the layout. The runnable runs right after smoothScrollTo
        // starts, not when scrolling ends. With no view or no scroll view, it runs at once.
        val milestoneView: View? = roadMapLayout!!.getLevelViewAt(1)
        val scrollView: NestedScrollView? = roadMapLayout!!.scrollView
        if (milestoneView != null && scrollView != null) {
            scrollView.post {
                scrollView.smoothScrollTo(0, milestoneView.top)
                runnable?.run()
            }
            return
        }
        if (runnable != null) {
            runnable.run()
        }
    }

    override fun completeMilestone(milestoneSeq: Int, callback: Runnable?) {
        hideSystemUi()
        // Posted to the layout's queue, so the stage animation starts only after work already
        // queued on the layout.
        roadMapLayout!!.post {
            roadMapLayout!!.animateToStage(milestoneSeq, Runnable {
                showSystemUi()
                if (callback != null) {
                    callback.run()
                }
            })
        }
    }

    override fun refreshWithCallback(animation: Boolean, callback: Runnable) {
        bindRefreshLayout(animation, callback)
    }

    override fun resetUserPosition() {
        roadMapLayout!!.resetRoadMap()
    }

    override fun resetMilestone(level: Int) {
        roadMapLayout!!.setRoadMapViewPosition(level)
    }

    override fun unlockMilestone(level: Int) {
        roadMapLayout!!.setRoadMapStage(level)
    }

    override fun unlockMilestoneAndNotify(milestoneSeq: Int) {
        hideSystemUi()
        // Unlike unlockMilestoneAnimated, completion goes straight to
        // presenter.onMilestoneUnlocked rather than to a callback from the caller.
        roadMapLayout!!.animateToStage(milestoneSeq, Runnable {
            showSystemUi()
            presenter.onMilestoneUnlocked()
        })
    }

    override fun unlockMilestoneAnimated(milestoneSeq: Int, callback: Runnable?) {
        hideSystemUi()
        roadMapLayout!!.animateToStage(milestoneSeq, Runnable {
            showSystemUi()
            if (callback != null) {
                callback.run()
            }
        })
    }

    override fun setStatus(status: Int, retryListener: Action02?) {
        binding.setStatus(status)
        binding.setRetryCallback(retryListener)
        // The button is disabled for status 1 and 2 and enabled for any other value; for example,
        // status 0 enables it and status 2 disables it.
        binding.studyBtn.isEnabled = status != 1 && status != 2
    }

    override fun showTargetStatus(level: Int, reached: Boolean) {
        // Reads the switcher's current child directly rather than roadMapLayout. During a level
        // swap, before the swap callback runs, the two can differ.
        binding.roadMapSwitcher.currentRoadMapLayout.setTargetStatus(level, reached)
    }

    override fun showCurrentStatus(level: Int, passed: Boolean) {
        binding.roadMapSwitcher.currentRoadMapLayout.setCurrentStatus(level, passed)
    }

    override fun showPremiumCover(runnable: Runnable?) {
        val context = context
        // Without a context no cover is shown and the runnable does not run. Otherwise the
        // runnable runs from the cover's onFinish.
        if (context != null) {
            val coverView = RoadMapUnlockLayerCoverView(context)
            coverView.setPremiumMotionListener(object : RoadMapUnlockLayerCoverView.CoverLayerListener {
                override fun onFinish() {
                    runnable?.run()
                }

                override fun onDetach() {}

                override fun onBlurReady() {}
            })
            coverView.showCover(activity)?.addToCompositeDisposable(this)
        }
    }

    override fun refreshLevel(levelInfoModel: LevelInfoModel, mode: ModeFlags, runnable: Runnable?) {
        // Re-reads the current child, re-attaches the classmate listener to it, binds the data,
        // scrolls to the user with the runnable, and re-installs the swipe listener with no
        // callback.
        roadMapLayout = binding.roadMapSwitcher.currentRoadMapLayout
        setClassmateClickListener()
        bindLevelInfo(roadMapLayout!!, levelInfoModel, mode)
        roadMapLayout!!.scrollToUserPosition(runnable)
        bindRefreshLayout(false, null)
    }

    fun showMilestoneOutline(level: Int, milestoneSeq: Int, milestoneId: String, milestoneLabel: String, shouldShowSkip: Boolean, roadmapPresenter: RoadmapContract.RoadmapPresenter?, callback: Runnable?) {
        val userMilestoneModel = roadmapPresenter?.getUserMilestone()
        // The first-milestone flag needs both the tapped milestone and the user's milestone to be
        // level 1, seq 1. Tapping (1,1) while the user is at (1,2) makes both flags false. Tapping
        // (2,3) with the user at (2,3) makes only isCurrentMilestone true. Without a user
        // milestone, both flags are false and progress is 0.
        val isFirstMilestone = (level == 1 && milestoneSeq == 1 && userMilestoneModel != null && (userMilestoneModel.seq == 1 && userMilestoneModel.level == 1))
        val isCurrentMilestone = (userMilestoneModel != null && (level == userMilestoneModel.level && milestoneSeq == userMilestoneModel.seq))
        MilestoneOutlineFragment.newInstance(level, milestoneSeq, milestoneId, milestoneLabel, isFirstMilestone, isCurrentMilestone, userMilestoneModel?.progress ?: 0.0f, roadmapPresenter?.getNccPackage()?.hifi).apply {
            // Closing the outline hands control back to the caller's callback.
            dismissCallback = {
                callback?.run()
            }
            umsReporter = this@RoadMapFragment
            skipCallback = {
                // Skipping the basics from the outline refetches data only when the user's current
                // milestone is level 1, seq 1. The view is refreshed once session preparation
                // completes.
                val isLevel1Milestone1 = (roadmapPresenter?.getMilestone()?.seq == 1 && roadmapPresenter?.getMilestone()?.level == 1)
                if (isLevel1Milestone1) {
                    roadmapPresenter?.fetchData()
                    // prepareSession is subscribed with only a completion action, so refreshView
                    // waits for session preparation to finish.
                    PluginManager.safeGet(SessionController::class.java).prepareSession().subscribe(Action0 { roadmapPresenter?.refreshView() })
                }
            }
        }.show(childFragmentManager, "MilestoneOutline")
    }

    override fun showMilestone(level: Int, milestoneSeq: Int, milestoneId: String, milestoneLabel: String, shouldShowSkip: Boolean, presenter: RoadmapContract.RoadmapPresenter, callback: Runnable?) {
        executeWhenActive {
            showMilestoneOutline(level, milestoneSeq, milestoneId, milestoneLabel, shouldShowSkip, presenter, callback)
        }
    }

    fun onLevelSelected(levelInfo: LevelInfoModel?, level: Int, animation: Boolean, outOfTotal: Boolean, callback: Runnable?) {
        // The presenter's loaded flag takes outOfTotal first, and while it is false the swipe
        // listener ignores pulls. Same level or no info: scroll to the user, run the callback,
        // then mark loaded. Another level: the presenter switches, and the callback also goes to
        // the swipe listener for the swap.
        presenter.setLevelInfoLoaded(outOfTotal)
        if (levelInfo == null || level == levelInfo.mLevel) {
            roadMapLayout!!.scrollToUserPosition(null)
            callback?.run()
            presenter.setLevelInfoLoaded(true)
            bindRefreshLayout(animation, null)
        } else {
            presenter.switchLevel(level, animation, callback)
            bindRefreshLayout(animation, callback)
        }
    }

    override fun requireHostActivity(): FragmentActivity {
        return requireActivity()
    }

    private fun bindRefreshLayout(animation: Boolean, callback: Runnable?) {
        // One listener instance is set on both switcher children, so whichever child is current
        // handles the gesture. A pull acts only when presenter.isLevelInfoLoaded() is true, and
        // each accepted pull re-installs the listener with a null callback.
        val disableSwipeListener = object : NoOpRefreshListener() {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                if (presenter.isLevelInfoLoaded()) {
                    presenter.goToNextLevel()
                    bindRefreshLayout(animation, null)
                }
            }

            override fun onLoadmore(refreshlayout: RefreshLayout) {
                if (presenter.isLevelInfoLoaded()) {
                    presenter.goToPreviousLevel()
                    bindRefreshLayout(animation, null)
                }
            }

            override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
                // Runs when a pull-to-refresh has fully settled and the presenter's loaded level
                // is not yet shown. The loaded level is bound to the hidden child, which slides in
                // from the top. The swap callback then releases the old child, makes the new one
                // roadMapLayout, marks the level loaded and restores the presenter's level info
                // before running the caller's callback.
                if (oldState == RefreshState.RefreshFinish && newState == RefreshState.None && !presenter.isLoadedLevelShown()) {
                    val newRoadmapLayout = binding.roadMapSwitcher.nextRoadMapLayout
                    val oldRoadmapLayout = binding.roadMapSwitcher.currentRoadMapLayout
                    val switchLevelCallback = object : Runnable {
                        override fun run() {
                            setClassmateClickListener()
                            oldRoadmapLayout.release()
                            roadMapLayout = newRoadmapLayout
                            presenter.setLevelInfoLoaded(true)
                            presenter.restoreLevelInfo()
                            callback?.run()
                            updateRoadMap(presenter.isInMilestoneState())
                        }
                    }
                    // ModeFlags(63) is used for every swapped-in level here and in reloadRoadMap.
                    bindLevelInfo(newRoadmapLayout, presenter.getLoadedLevelInfo(), ModeFlags(63))
                    binding.roadMapSwitcher.showNextSlideInTop(switchLevelCallback)
                    if (animation) {
                        newRoadmapLayout.scrollToUserPosition(null)
                    } else {
                        newRoadmapLayout.scrollToUserPosition(null)
                    }
                } else if (oldState == RefreshState.LoadFinish && newState == RefreshState.None && !presenter.isLoadedLevelShown()) {
                    val newRoadmapLayout = binding.roadMapSwitcher.nextRoadMapLayout
                    val oldRoadmapLayout = binding.roadMapSwitcher.currentRoadMapLayout
                    val switchLevelCallback = object : Runnable {
                        override fun run() {
                            setClassmateClickListener()
                            oldRoadmapLayout.release()
                            roadMapLayout = newRoadmapLayout
                            presenter.setLevelInfoLoaded(true)
                            presenter.restoreLevelInfo()
                            callback?.run()
                            updateRoadMap(presenter.isInMilestoneState())
                        }
                    }
                    bindLevelInfo(newRoadmapLayout, presenter.getLoadedLevelInfo(), ModeFlags(63))
                    binding.roadMapSwitcher.showNextSlideInBottom(switchLevelCallback)
                    if (animation) {
                        newRoadmapLayout.scrollToUserPosition(null)
                    } else {
                        newRoadmapLayout.scrollToPosition(0, 0, null)
                    }
                }
            }

            // Keeps the loading indicator centred in the bottom bar while the footer is dragged.
            override fun onFooterPulling(footer: RefreshFooter, percent: Float, offset: Int, footerHeight: Int, extendHeight: Int) {
                // Example: loading top 1800, container top 200, container height 1400 and loading
                // height 100 give 1800 − 200 − 700 + 50 = 950, so at percent 0.5 the view moves
                // 475 px. Integer division halves the heights before the multiply.
                val translationY =
                        binding.bottomLoadingView.top - binding.roadMapContainer.top - binding.roadMapContainer.height / 2 + binding.bottomLoadingView.height / 2
                binding.bottomLoadingView.translationY = translationY * percent
            }

            override fun onFooterReleasing(footer: RefreshFooter, percent: Float, offset: Int, footerHeight: Int, extendHeight: Int) {
                val translationY =
                        binding.bottomLoadingView.top - binding.roadMapContainer.top - binding.roadMapContainer.height / 2 + binding.bottomLoadingView.height / 2
                binding.bottomLoadingView.translationY = translationY * percent
            }

            // The footer animation's start and finish drive the bottom loading view, the same view
            // that showSwitchingLevel and hideSwitchingLevel use.
            override fun onFooterStartAnimator(footer: RefreshFooter, footerHeight: Int, extendHeight: Int) {
                binding.bottomLoadingView.startAnimation()
            }

            override fun onFooterFinish(footer: RefreshFooter, success: Boolean) {
                binding.bottomLoadingView.stopAnimation()
            }
        }
        binding.roadMapSwitcher.currentRoadMapLayout.setOnMultiPurposeListener(disableSwipeListener)
        binding.roadMapSwitcher.nextRoadMapLayout.setOnMultiPurposeListener(disableSwipeListener)
    }

    override fun showStudyButtonGuide(runnable: Runnable?) {
        // Touches freeze at once and are restored just before the dialog shows; the runnable runs
        // on dismiss.
        hideSystemUi()
        executeWhenActive {
            showSystemUi()
            val dialog = StudyButtonGuideDialog(requireActivity())
            dialog.init(binding.studyBtn)
            dialog.setOnDismissListener(DialogInterface.OnDismissListener {
                if (runnable != null) {
                    runnable.run()
                }
            })
            dialog.show()
        }
    }

    override fun showOverlordGuide(runnable: Runnable?) {
        // The dialog comes 500 ms later through the handler rather than executeWhenActive. Touches
        // stay frozen during the delay, and onDestroy drops the post if it comes first.
        hideSystemUi()
        handler.postDelayed({
            showSystemUi()
            val dialog = OverlordGuideDialog(requireActivity())
            dialog.init(binding.switchToHomeImage)
            dialog.setOnDismissListener(DialogInterface.OnDismissListener {
                if (runnable != null) {
                    runnable.run()
                }
            })
            dialog.show()
        }, 500L)
    }

    override fun showStudyTimeGuide(runnable: Runnable?) {
        executeWhenActive {
            val dialog = StudyTimeGuideDialog(requireActivity())
            dialog.init(binding.studyTimeLayout)
            dialog.setOnDismissListener(DialogInterface.OnDismissListener {
                if (runnable != null) {
                    runnable.run()
                }
            })
            dialog.show()
        }
    }

    override fun showUserPositionGuide(runnable: Runnable?) {
        // The guide needs a user position view that is not GONE and a scroll view. Without them,
        // the runnable runs immediately. The dialog is built from a post on the position view.
        val userPositionView: UserPositionView? = roadMapLayout!!.userPositionView
        val scrollView: NestedScrollView? = roadMapLayout!!.scrollView
        if (userPositionView != null && userPositionView.visibility != View.GONE && scrollView != null) {
            executeWhenActive {
                userPositionView.post {
                    val dialog = UserPositionGuideDialog(requireActivity(), scrollView)
                    dialog.init(userPositionView)
                    dialog.show()
                    dialog.setOnDismissListener(DialogInterface.OnDismissListener {
                        if (runnable != null) {
                            runnable.run()
                        }
                    })
                }
            }
            return
        }
        if (runnable != null) {
            runnable.run()
        }
    }

    override fun showNewTeacherRefresh(runnable: Runnable?) {
        hideSystemUi()
        roadMapLayout!!.playTeacherRefresh(Runnable {
            showSystemUi()
            if (runnable != null) {
                runnable.run()
            }
        })
    }

    override fun showJoinGroup() {
        doUmsAction("show_add_group")
        binding.joinGroupLayout.visibility = View.VISIBLE
    }

    override fun hideJoinGroup() {
        binding.joinGroupLayout.visibility = View.GONE
    }

    override fun showEmiSessionResult(session: LatestEMISession?, runnable: Runnable?) {
        // Only a non-null session schedules the runnable, 500 ms later on the main thread; with a
        // null session, the runnable is not called.
        if (session != null) {
            Completable.timer(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Action0 { runnable?.run() })
        }
    }

    override fun showEmiReport(session: LatestEMISession?, runnable: Runnable?) {
        // After 100 ms on the main thread the timer completes into LiveEntranceBinder, which gets
        // the fragment, the session and the runnable. A null session schedules nothing.
        if (session != null) {
            Completable.timer(100L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(LiveEntranceBinder(this, session, runnable))
        }
    }

    override fun showEmiEntrance(runnable: Runnable?) {
        // After 500 ms on the main thread, completion goes to ScrollListenerBinder with the
        // fragment and the runnable.
        Completable.timer(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(ScrollListenerBinder(this, runnable))
    }

    override fun setStudyDurationUploadStatus(status: Int, retryListener: Action02?) {
        // Status 0 is success, 1 is uploading and 2 is error with retry; any other value throws
        // IllegalArgumentException.
        when (status) {
            0 -> showStudyDurationUploadedSuccess()
            1 -> showStudyDurationUploading()
            2 -> showStudyDurationUploadedError(retryListener)
            else -> throw IllegalArgumentException("UNKNOWN uploading study duration status")
        }
    }

    override fun setPerformanceUploadStatus(status: Int, retryListener: Action02?) {
        when (status) {
            0 -> showPerformanceUploadedSucceed()
            1 -> showPerformanceUploading()
            2 -> showPerformanceUploaded(retryListener)
            else -> throw IllegalArgumentException("UNKNOWN uploading performance status")
        }
    }

    override fun clearUploadInProgress() {
        // Clearing the shared flag lets a later duration uploading state and the retry button act
        // again; the performance panel then animates out.
        this.subscribe.set(false)
        AnimHelper.animateOut(binding.performanceUploadLayout, AnimHelper.unsafeGetSpringSystem(), null)
    }

    private fun showPerformanceUploading() {
        // Sets the shared flag, which suppresses study-duration uploading calls until
        // clearUploadInProgress.
        this.subscribe.set(true)
        AnimHelper.animateShow(binding.performanceUploadLayout, AnimHelper.unsafeGetSpringSystem(), null)
        binding.performanceUploadLayout.visibility = View.VISIBLE
        binding.performanceUploadText.setTextColor(ContextCompat.getColor(requireContext(), R.color.sub))
        binding.performanceUploadText.setText(R.string.road_map_upload_performance_loading)
        binding.performanceUploadedImage.visibility = View.GONE
        binding.performanceUploadProgress.visibility = View.VISIBLE
        binding.performanceUploadText.setOnClickListener(null)
    }

    private fun showPerformanceUploaded(retryListener: Action02?) {
        // Error state: green text that calls retryListener on tap, with neither the tick nor the
        // spinner shown.
        this.subscribe.set(true)
        AnimHelper.animateShow(binding.performanceUploadLayout, AnimHelper.unsafeGetSpringSystem(), null)
        binding.performanceUploadLayout.visibility = View.VISIBLE
        binding.performanceUploadText.setText(R.string.road_map_upload_performance_error_and_retry)
        binding.performanceUploadText.setTextColor(ContextCompat.getColor(requireContext(), R.color.green))
        binding.performanceUploadText.setOnClickListener { retryListener?.call() }
        binding.performanceUploadedImage.visibility = View.GONE
        binding.performanceUploadProgress.visibility = View.GONE
    }

    private fun showPerformanceUploadedSucceed() {
        this.subscribe.set(true)
        AnimHelper.animateShow(binding.performanceUploadLayout, AnimHelper.unsafeGetSpringSystem(), null)
        binding.performanceUploadLayout.visibility = View.VISIBLE
        binding.performanceUploadText.setTextColor(ContextCompat.getColor(requireContext(), R.color.sub))
        binding.performanceUploadText.setText(R.string.road_map_upload_performance_succeed)
        binding.performanceUploadedImage.visibility = View.VISIBLE
        binding.performanceUploadProgress.visibility = View.GONE
        binding.performanceUploadText.setOnClickListener(null)
    }

    fun hideGroupingGuide() {
        val guideLayout = view?.findViewById<PopMessageLayout>(R.id.grouping_guide_popup)
        if (guideLayout != null) {
            guideLayout.visibility = View.GONE
        }
    }

    override fun updateRoadMap(highlight: Boolean) {
        // A level is highlighted only when highlight is true and the presenter has a displayed
        // level; every other case clears the highlight.
        val levelInfo = presenter.getDisplayedLevelInfo()
        val layout = binding.roadMapSwitcher.currentRoadMapLayout
        if (levelInfo != null && highlight) {
            layout.highlightLevel(levelInfo.mLevel)
        } else {
            layout.clearLevelHighlight()
        }
    }

    override fun setStudyButtonSession(levelInfo: LevelInfoModel?, level: Int) {
        binding.studyBtn.setStatus(5)
        // Each tap logs status 5 and goes through onLevelSelected with outOfTotal false, so pulls
        // are blocked until the level is marked loaded. The activity is registered with the
        // session controller in the callback.
        binding.studyBtn.safeClick(View.OnClickListener { view ->
            doUmsAction("click_study_btn", Pair("status", 5.toString()))
            onLevelSelected(levelInfo, level, true, false, Runnable {
                PluginManager.safeGet(SessionController::class.java).registerActivity(requireActivity())
            })
            BehaviorTracker.trackClick(view)
        })
    }

    private fun showStudyDurationUploading() {
        // Ignored while the flag is set, whether the performance panel or an earlier duration
        // upload set it, so only the first uploading call switches the panel.
        if (this.subscribe.get()) {
            return
        }
        this.subscribe.set(true)
        studyDurationUploading = true
        binding.studyTimeLayout.visibility = View.GONE
        binding.studyDurationUploadLayout.visibility = View.VISIBLE
        binding.studyDurationUploadProgress.visibility = View.VISIBLE
        binding.studyDurationUploadedImage.visibility = View.GONE
        binding.studyDurationUploadText.visibility = View.VISIBLE
        binding.studyDurationUploadText.setTextColor(ContextCompat.getColor(requireContext(), R.color.sub))
        binding.studyDurationUploadText.setText(R.string.road_map_upload_study_duration_progress)
        binding.studyDurationUploadText.setOnClickListener(null)
    }

    private fun showStudyDurationUploadedError(retryListener: Action02?) {
        // The event is tracked before the check, so it is logged even when the panel stays as it
        // is. The update is skipped only when a performance state set the flag. After a duration
        // upload, or with the flag clear, it goes ahead and clears the flag.
        PluginManager.safeGet(HomeApi::class.java).trackEvent("darwin_update_study_time_error")
        if (this.subscribe.get() && !studyDurationUploading) {
            return
        }
        this.subscribe.set(false)
        studyDurationUploading = false
        binding.studyTimeLayout.visibility = View.GONE
        binding.studyDurationUploadLayout.visibility = View.VISIBLE
        binding.studyDurationUploadProgress.visibility = View.GONE
        binding.studyDurationUploadedImage.visibility = View.GONE
        binding.studyDurationUploadText.visibility = View.VISIBLE
        binding.studyDurationUploadText.setTextColor(ContextCompat.getColor(requireContext(), R.color.green))
        binding.studyDurationUploadText.setText(R.string.road_map_upload_study_duration_error_and_retry)
        binding.studyDurationUploadText.setOnClickListener { retryListener?.call() }
    }

    private fun showStudyDurationUploadedSuccess() {
        // Same guard as the error state: tracked first, then skipped only when the flag belongs to
        // the performance upload; the panel then shows the tick without the spinner.
        PluginManager.safeGet(HomeApi::class.java).trackEvent("darwin_update_study_time_success")
        if (this.subscribe.get() && !studyDurationUploading) {
            return
        }
        this.subscribe.set(false)
        studyDurationUploading = false
        binding.studyTimeLayout.visibility = View.GONE
        binding.studyDurationUploadLayout.visibility = View.VISIBLE
        binding.studyDurationUploadProgress.visibility = View.GONE
        binding.studyDurationUploadedImage.visibility = View.VISIBLE
        binding.studyDurationUploadText.visibility = View.VISIBLE
        binding.studyDurationUploadText.setTextColor(ContextCompat.getColor(requireContext(), R.color.sub))
        binding.studyDurationUploadText.setText(R.string.road_map_upload_study_duration_succeed)
        binding.studyDurationUploadText.setOnClickListener(null)
    }

    override fun refreshLevelWithMode(levelInfo: LevelInfoModel, mode: ModeFlags) {
        // Binds in place on the current child without scrolling or re-attaching listeners, unlike
        // refreshLevel.
        val levelRoadMapLayout: LevelRoadMapLayout = binding.roadMapSwitcher.currentRoadMapLayout
        bindLevelInfo(levelRoadMapLayout, levelInfo, mode)
    }

    private fun bindLevelInfo(levelRoadMapLayout: LevelRoadMapLayout, levelInfoModel: LevelInfoModel?, modeFlags: ModeFlags) {
        val userRoadMapModel: UserMilestoneModel? = presenter.getUserMilestone()
        val darwinPackage = PluginManager.safeGet(NccNavigator::class.java).getPackage()
        // A missing package or a missing premium icon counts as not subscribed.
        val subscribed = darwinPackage?.premiumIcon?.isSubscribed() == true
        // levelInfoModel must not be null here. A null from getLoadedLevelInfo throws.
        levelRoadMapLayout.updateLevelInfo(requireContext(), userRoadMapModel, levelInfoModel!!, presenter.getCurrentState(), modeFlags, subscribed)
    }

    override fun showLevelTestUnlock(level: Int, dismissCallback: Runnable) {
        executeWhenActive {
            val dialog = LevelTestUnlockDialogFragment.newInstance(level)
                    .setOnDismissListener(DialogInterface.OnDismissListener { dismissCallback.run() })
            dialog.show(childFragmentManager, "LevelTestUnlockDialog")
        }
    }

    override fun showBadges(badgeList: List<BadgeItem>) {
        executeWhenActive {
            PluginManager.safeGet(NccNavigator::class.java).showBadges(requireActivity(), badgeList)
        }
    }

    override fun shareBadge(badgeItem: SharingBadgeItem) {
        executeWhenActive {
            PluginManager.safeGet(ShareApi::class.java).showBadgeDetail(requireActivity(), badgeItem, null, ShareApi.BadgeShareSource.ROAD_MAP)
        }
    }

    override fun setStudyButtonStart(levelInfo: LevelInfoModel?, level: Int, milestoneId: String, index: Int) {
        binding.studyBtn.setStatus(1)
        binding.studyBtn.safeClick(View.OnClickListener { view ->
            doUmsAction("click_study_btn", Pair("status", 1.toString()))
            onLevelSelected(levelInfo, level, true, false, Runnable {
                PluginManager.safeGet(SessionController::class.java).registerActivity(requireActivity())
            })
            BehaviorTracker.trackClick(view)
        })
    }

    override fun setStudyButtonCertificate(levelInfo: LevelInfoModel?, level: Int) {
        binding.studyBtn.setStatus(5)
        binding.studyBtn.safeClick(View.OnClickListener { view ->
            doUmsAction("click_study_btn", Pair("status", 5.toString()))
            onLevelSelected(levelInfo, level, true, false, Runnable {
                PluginManager.safeGet(CertificateNavigator::class.java).openCertificate(requireActivity(), level, 5)
            })
            BehaviorTracker.trackClick(view)
        })
    }

    override fun setStudyButtonReview(levelInfo: LevelInfoModel?, level: Int) {
        binding.studyBtn.setStatus(6)
        // Unlike the other study states, review and retry set a plain setOnClickListener.
        binding.studyBtn.setOnClickListener { view ->
            doUmsAction("click_study_btn", Pair("status", 6.toString()))
            onLevelSelected(levelInfo, level, true, false, Runnable {
                PluginManager.safeGet(CertificateNavigator::class.java).openCertificate(requireActivity(), level, 5)
            })
            BehaviorTracker.trackClick(view)
        }
    }

    override fun setStudyButtonRetry() {
        binding.studyBtn.setStatus(3)
        binding.studyBtn.setOnClickListener { view ->
            doUmsAction("click_study_btn", Pair("status", 3.toString()))
            // The retry is skipped while the shared upload flag is set.
            if (!this.subscribe.get()) {
                presenter.retryUploadPerformance()
            }
            BehaviorTracker.trackClick(view)
        }
    }

    override fun finish() {
        requireActivity().finish()
    }

    fun openLoginWeb() {
        val webNavigator = PluginManager.safeGet(WebNavigator::class.java)
        val activity: Activity = requireActivity()
        // The URL is the web host followed by /app_login. Request code 8 routes the result to
        // presenter.forceRefresh.
        val url = String.format("%s/app_login", ApiHost.getWebUrl())
        webNavigator.openForResult(activity, url, 8)
    }

    override fun showStudyTimeTarget(studyDuration: Int, targetDuration: Int, studyTimeRank: Int, reachedTarget: Boolean, awardStatus: Int): Boolean {
        // Example: 754 s studied against a 1200 s target gives 12 and 20 minutes, and
        // studyMinutesLength is 2. The method returns reachedTarget to its caller.
        val studyMinutes = toMinutes(studyDuration)
        val targetMinutes = toMinutes(targetDuration)
        val spannableString = SpannableString(getString(R.string.road_map_study_btn_time_target_format, studyMinutes, targetMinutes))
        val studyMinutesLength = studyMinutes.toString().length
        // The first studyMinutesLength characters are doubled in size. Example: 12 minutes enlarges the first two characters.
        spannableString.setSpan(RelativeSizeSpan(2.0f), 0, studyMinutesLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // When the target is reached the whole text turns green; otherwise only the first
        // studyMinutesLength characters take the dft colour.
        val color = if (reachedTarget) ContextCompat.getColor(requireContext(), R.color.green) else ContextCompat.getColor(requireContext(), R.color.dft)
        spannableString.setSpan(ForegroundColorSpan(color), 0, if (reachedTarget) spannableString.length else studyMinutesLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.studyStatusText.text = spannableString
        if (awardStatus == AwardStatus.AWARD_PENDING_STATUS.value) {
            binding.textBannerSwitcher.visibility = View.VISIBLE
            binding.textBannerSwitcher.setSwitcherViews(binding.textBannerSwitcher.buildItems(studyTimeRank, reachedTarget))
            binding.descText.visibility = View.GONE
        } else {
            binding.textBannerSwitcher.visibility = View.GONE
            binding.descText.visibility = View.VISIBLE
            val str = if (reachedTarget) {
                // A reached target shows the class rank only for ranks 1 to 50; rank 0 or 51 falls
                // back to the plain reached text.
                if (studyTimeRank in 1..50) {
                    getString(R.string.road_map_class_study_time_rank, studyTimeRank)
                } else {
                    getString(R.string.road_map_study_btn_reach_target)
                }
            } else {
                getString(R.string.road_map_study_btn_not_reach_target)
            }
            binding.descText.text = str
        }
        binding.taskBadgeImage.setImageResource(if (reachedTarget) R.drawable.ic_task_badge else R.drawable.ic_taskbadge_gray)
        // Hides the duration-upload panel, so this view replaces any upload status shown there.
        binding.studyDurationUploadLayout.visibility = View.GONE
        binding.studyTimeLayout.visibility = View.VISIBLE
        binding.studyTimeLayout.setOnClickListener { view ->
            doUmsAction("click_checkin", Pair("is_already_checked", "" + reachedTarget), Pair("duration_sec", studyDuration.toString()))
            val navigator = PluginManager.safeGet(CheckinNavigator::class.java)
            val requireActivity = requireActivity()
            navigator.showCheckinGuide(requireActivity)
            hideGroupingGuide()
            BehaviorTracker.trackClick(view)
        }
        return reachedTarget
    }

    // Anything between 1 and 59 seconds counts as one minute.
    fun toMinutes(seconds: Int): Int {
        // Examples: 0 s gives 0, 30 s and 59 s give 1, 60 s gives 1, and 125 s gives 2 by integer
        // division.
        return if (1 > seconds || 59 < seconds) seconds / 60 else 1
    }

    override fun showNewbieTask(boolean: Boolean, boolean1: Boolean, listenerView: View.OnClickListener?) {
        // The view reference is cached on the first call; until then hideNewbieTask does nothing.
        if (this.newbieTaskView == null) {
            this.newbieTaskView = binding.newbieTaskFloatingView
        }
        newbieTaskView!!.visibility = View.VISIBLE
        newbieTaskView!!.showGiftOrRedDot(boolean, boolean1)
        if (listenerView != null) {
            newbieTaskView?.safeClick(listenerView)
        }
    }

    override fun hideNewbieTask() {
        if (newbieTaskView != null) {
            newbieTaskView!!.visibility = View.GONE
        }
    }

    override fun showCompleteTransition(): Completable {
        return Completable.fromEmitter(Action1<CompletableEmitter> { completableEmitter ->
            val user = PluginManager.safeGet(LoginAndRegisterApi::class.java).getUser()
            // Each subscription builds a new hand fragment. Its width is the current child's width
            // and its height is the child's height minus the container's, for example 3000 − 1400
            // = 1600. The fragment replaces whatever is in fragmentContainer, and the Completable
            // completes when the fragment reports it is shown.
            val currentLevelView: LevelRoadMapLayout = binding.roadMapSwitcher.currentRoadMapLayout
            unlockFragment = HandOfGodFragment.newInstance(user.avatar.orEmpty(), currentLevelView.width, currentLevelView.height - binding.roadMapContainer.height)
            unlockFragment!!.setOnShownCallback {
                completableEmitter.onCompleted()
            }
            childFragmentManager.beginTransaction().replace(R.id.fragmentContainer, unlockFragment!!).commitAllowingStateLoss()
        })
    }

    override fun hideHandOfGod(): Completable {
        // Deferred, so the avatar's screen position is read at subscription rather than when
        // hideHandOfGod is called. The current child must have a user position view. Without a
        // hand fragment, the Completable completes immediately.
        return Completable.defer(Func0<Completable> {
            val location = IntArray(2)
            val currentRoadMapLayout: LevelRoadMapLayout = binding.roadMapSwitcher.currentRoadMapLayout
            val userPositionView: UserPositionView? = currentRoadMapLayout.userPositionView
            userPositionView!!.avatarView.getLocationOnScreen(location)
            val point = Point(location[0], location[1])
            if (unlockFragment != null) {
                unlockFragment!!.flyAvatar(point).andThen(Completable.fromAction(Action0 {
                    childFragmentManager.beginTransaction().remove(unlockFragment!!).commitAllowingStateLoss()
                }))
            } else {
                Completable.complete()
            }
        })
    }

    override fun showPtEntrance(level: Int, score: Int, passed: Boolean): Completable {
        // Logged when the Completable is created, even if it is never subscribed.
        doUmsAction("show_pt_entrance")
        return Completable.fromEmitter(Action1<CompletableEmitter> { completableEmitter ->
            val handTranslationY: Float = if (unlockFragment != null) unlockFragment!!.getHandTranslationY() else 0.0f
            transitionFragment = PtFirstEntranceFragment.newInstance(handTranslationY, level, score, passed, false)
            // Added rather than replaced, so it sits over the hand fragment. Completion waits for
            // completeTransition, and a completeTransition call that comes before this
            // subscription has no effect.
            childFragmentManager.beginTransaction().add(R.id.fragmentContainer, transitionFragment!!).commitAllowingStateLoss()
            completionSubject = PublishSubject.create()
            completionSubject!!.subscribe(object : Subscriber<Unit>() {
                override fun onCompleted() {
                    completableEmitter.onCompleted()
                    completionSubject = null
                }

                override fun onError(e: Throwable) {
                }

                override fun onNext(unit: Unit) {
                }
            })
        })
    }

    override fun hidePtEntrance(): Completable {
        // Needs both transition fragments. merge runs both exits in parallel and completes when
        // both have; the entrance fragment is removed once its pop message is out.
        return Completable.defer(Func0<Completable> {
            val hidePopMessage: Completable = transitionFragment!!.animateOutPopMessage().doOnCompleted(Action0 {
                childFragmentManager.beginTransaction().remove(transitionFragment!!).commitAllowingStateLoss()
            })
            val hideHand: Completable = unlockFragment!!.hideHand()
            Completable.merge(hidePopMessage, hideHand)
        })
    }

    override fun startUploadingState() {
        // Touches freeze for the upload, and the two-second fallback in hideSystemUi can restore
        // them before endUploadingState runs.
        this.isTouchLocked = true
        hideSystemUi()
    }

    override fun endUploadingState() {
        this.isTouchLocked = false
        showSystemUi()
    }

    override fun completeTransition() {
        if (completionSubject != null) {
            completionSubject!!.onCompleted()
        }
    }

    override fun showAssessmentReady(isAnim: Boolean, callback: Runnable?) {
        executeWhenActive {
            roadMapLayout!!.setRoadMapEnabled(isAnim, callback)
            if (isAnim) {
                // The pop sound plays only in the animated case.
                mediaPlayer.play(UriUtil.buildAssetUri("pop.aac")).subscribeWithLog().addTo(this)
            }
        }
    }

    override fun showAssessmentSuccess(milestoneLabel: String, runnable: Runnable?) {
        hideSystemUi()
        // After the animation the milestone complete screen opens; once it closes the touches
        // come back, the runnable runs and the road map is refreshed.
        roadMapLayout!!.startLoadingAnimation(MilestoneCompleteRunnable(this, milestoneLabel, runnable))
        // The ding plays 500 ms after the loading animation starts.
        handler.postDelayed({
            mediaPlayer.play(UriUtil.buildAssetUri("ding.aac")).subscribeWithLog().addTo(this)
        }, 500L)
    }

    /** The milestone complete screen (opened after the assessment's success) has closed. */
    internal fun onMilestoneCompleteClosed(milestoneLabel: String) {
        presenter.refreshAssessmentSucceed(milestoneLabel)
    }

    override fun showLevelTestGuide(animated: Boolean, levelInfo: LevelInfoModel?, exp: Int) {
        // The user is shown at the level test at the road's end, with their exp.
        if (levelInfo != null) {
            roadMapLayout!!.animateRoadMapVisibility(animated, exp, null)
        }
    }

    override fun showSwitchingLevel() {
        binding.bottomLoadingView.startAnimation()
    }

    override fun hideSwitchingLevel() {
        binding.bottomLoadingView.stopAnimation()
    }

    // The next level lies above (the refresh header), the previous one below (the load-more
    // footer); switchLevelView ends the pull, and the swipe listener swaps the layouts.
    override fun animateToPreviousLevel() {
        roadMapLayout!!.autoLoadmore()
    }

    override fun animateToNextLevel() {
        roadMapLayout!!.autoRefresh()
    }

    override fun showPreviousArrow(duration: Int, show: Boolean) {
        (roadMapLayout!!.refreshFooter as? View)?.animate()?.alpha(if (show) 1f else 0f)?.setDuration(duration.toLong())
    }

    override fun showNextArrow(duration: Int, show: Boolean) {
        (roadMapLayout!!.refreshHeader as? View)?.animate()?.alpha(if (show) 1f else 0f)?.setDuration(duration.toLong())
    }

    override fun switchLevelView(extraDelay: Boolean, callback: Runnable) {
        // Ending both the header and the footer pull lets whichever one is active reach its finish
        // state, which the swipe listener turns into a level swap. The callback is posted with the
        // same delay, 300 ms or 0.
        val delay = if (extraDelay) 300 else 0
        roadMapLayout!!.finishRefresh(delay, true)
        roadMapLayout!!.finishLoadmore(delay, true)
        handler.postDelayed(callback, delay.toLong())
    }

    override fun reloadRoadMap() {
        // Rebinds the displayed level in place on the current child. Without displayed level info,
        // nothing happens.
        val levelInfo = presenter.getDisplayedLevelInfo()
        if (levelInfo != null) {
            refreshLevelWithMode(levelInfo, ModeFlags(63))
        }
    }

    override fun closeSessionPage(callback: Runnable?) {
        // The session page is the one opened for request code 0 (see onActivityResult).
        requireActivity().finishActivity(0)
        callback?.run()
    }

    override fun scrollToMilestone(milestoneSeq: Int) {
        val milestoneView: View? = roadMapLayout!!.getLevelViewAt(milestoneSeq)
        val scrollView: NestedScrollView? = roadMapLayout!!.scrollView
        if (milestoneView != null && scrollView != null) {
            // Starts the scroll so the milestone's top reaches the top of the scroll view; no
            // callback is run.
            scrollView.post { scrollView.smoothScrollTo(0, milestoneView.top) }
        }
    }

    override fun animateMilestoneProgress(milestoneSeq: Int, progress: Float, exp: Int, callback: Runnable) {
        // Reuses moveUserToLevelAnimated, with the milestone seq as its level argument.
        moveUserToLevelAnimated(milestoneSeq, progress, exp, callback)
    }

    override fun showUploadSuccess() {
        showPerformanceUploadedSucceed()
    }

    override fun updateCertificate(scoreLevel: Int) {
        roadMapLayout!!.setTestResultLevel(scoreLevel)
    }

    override fun showLevelTestFinished(atMaxLevel: Boolean, exp: Int, callback: Runnable) {
        moveUserAlongRoad(atMaxLevel, exp, callback)
    }

    override fun showReachTarget(reachTarget: Boolean) {
        if (reachTarget) {
            roadMapLayout!!.playReachTargetAnimation(presenter.getCurrentState())
        } else {
            roadMapLayout!!.releaseReachTargetView()
        }
    }

    override fun hideAssessment() {
        roadMapLayout!!.stopLoadingAnimation(null)
    }

    // The first entrance's steps have no views of their own here: touches stay frozen from the
    // first step to the last, and each step shown is reported.
    override fun prepareSteps() {
        hideSystemUi()
    }

    override fun showStep(step: Int) {
        doUmsAction("show_guide_step", "step" to step.toString())
    }

    override fun finishSteps() {
        showSystemUi()
    }

    override fun showSkipBasicGuide(runnable: Runnable?) {
        executeWhenActive {
            // Without the road map's scroll view there is nothing to guide along; the chain goes on.
            val scrollView = roadMapLayout!!.scrollView
            if (scrollView == null) {
                runnable?.run()
                return@executeWhenActive
            }
            val dialog = SkipGuideDialog(requireActivity(), scrollView)
            dialog.init(binding.studyBtn)
            dialog.setOnDismissListener(DialogInterface.OnDismissListener {
                if (runnable != null) {
                    runnable.run()
                }
            })
            dialog.show()
        }
    }

    override fun showStudyBox(callback: Runnable) {
        executeWhenActive { callback.run() }
    }

    override fun asUmsHost(): UmsActionHost {
        return this
    }

    override fun executeTask(chain: RoadMapTask<Unit, Unit>): RecoverableTaskHost.Cancelable {
        return executeRecoverableTask(this, Unit, chain.task)
    }

    override fun runOnUi(callback: () -> Unit) {
        executeWhenActive(callback)
    }

    private fun setupRoadMapSwitcher() {
        // The factory supplies the two children the switcher alternates between during level
        // swaps; each reports its milestone clicks back to this fragment.
        binding.roadMapSwitcher.setFactory(RoadMapViewFactory(this))
        roadMapLayout = binding.roadMapSwitcher.currentRoadMapLayout
        setClassmateClickListener()
    }

    // Blocks touches during an animation and releases them again after two seconds at the latest.
    private fun hideSystemUi() {
        val activity = activity
        if (activity != null) {
            activity.tryFreezeTouchEvent()
            // The fallback restore is posted only once roadMapLayout exists. Before
            // setupRoadMapSwitcher, touches stay frozen until showSystemUi is called.
            if (roadMapLayout != null) {
                handler.postDelayed({ showSystemUi() }, 2000L)
            }
        }
    }

    /**
     * Does nothing without an activity. It can run twice for one freeze, because both the
     * animation end and the two-second fallback call it.
     */
    internal fun showSystemUi() {
        val activity = activity
        if (activity != null) {
            activity.tryRestoreTouchEvent()
        }
    }

    /**
     * Reports type 2 for a highlighted classmate and 1 otherwise. The listener is set on
     * roadMapLayout only, so it must be set again whenever that field changes.
     */
    private fun setClassmateClickListener() {
        roadMapLayout!!.setRoadMapViewClassmateOnClick(object : RoadMapView.ClassmateClickListener {
            override fun onClassmateClick(view: View?, highlighted: Boolean) {
                if (highlighted) {
                    doUmsAction("click_classmate_avatar", Pair("type", 2.toString()))
                } else {
                    doUmsAction("click_classmate_avatar", Pair("type", 1.toString()))
                }
            }
        })
    }

    companion object {
        /**
         * The flag is stored under go_verify_course_code and read in onViewCreated through
         * requireArguments, which throws if the fragment was created without arguments.
         */
        fun newInstance(courseCodeJump: Boolean): RoadMapFragment {
            val fragment = RoadMapFragment()
            val bundle = Bundle()
            bundle.putBoolean("go_verify_course_code", courseCodeJump)
            fragment.arguments = bundle
            return fragment
        }
    }
}
