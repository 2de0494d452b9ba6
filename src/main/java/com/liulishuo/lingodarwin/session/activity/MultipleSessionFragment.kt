/*
 * Shows the sessions a learner can choose from and drives the loading and resource download of the
 * chosen one. On view creation it checks session info through SessionController and may show an
 * expiry dialog. Only after that stream completes does it ask a presenter, picked lazily from
 * login state and sessionFrom, to bind session data. The presenter then calls back through the
 * SessionView methods to show loading, errors, download progress and finally the item list, which
 * showSessionItems renders from its first item. The shared downloadInProgress flag decides whether
 * leaving needs confirmation, and registered event listeners reload the list or finish the host
 * activity.
 */
package com.liulishuo.lingodarwin.session.activity

import android.content.Context
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.base.RxManager
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.task.PriorityCallbackTask
import com.liulishuo.lingodarwin.center.task.Task
import com.liulishuo.lingodarwin.center.ex.addTo
import com.liulishuo.lingodarwin.center.ex.retryByTrigger
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWorkWithRes
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.center.util.StatusBarHelper
import com.liulishuo.lingodarwin.hostbridge.HostBridge
import com.liulishuo.lingodarwin.session.R
import com.liulishuo.lingodarwin.session.SessionLogger
import com.liulishuo.lingodarwin.session.SessionTypeMapper
import com.liulishuo.lingodarwin.session.api.SessionCodes
import com.liulishuo.lingodarwin.session.api.SessionController
import com.liulishuo.lingodarwin.session.api.SessionItem
import com.liulishuo.lingodarwin.session.api.SessionState
import com.liulishuo.lingodarwin.session.cache.MultipleSessionDummyGuideCache
import com.liulishuo.lingodarwin.session.cache.SessionCache
import com.liulishuo.lingodarwin.session.callback.AssignmentVipDialog
import com.liulishuo.lingodarwin.session.callback.SessionPackageListener
import com.liulishuo.lingodarwin.session.callback.ProbationReceiveDialog
import com.liulishuo.lingodarwin.session.event.EventTracker
import com.liulishuo.lingodarwin.session.event.FreeTalkCompleteEvent
import com.liulishuo.lingodarwin.session.event.OrderSuccessEvent
import com.liulishuo.lingodarwin.session.event.SessionCompleteEvent
import com.liulishuo.lingodarwin.session.presenter.ExerciseSessionPresenter
import com.liulishuo.lingodarwin.session.presenter.SessionListPresenter
import com.liulishuo.lingodarwin.session.presenter.SessionPreloadPresenter
import com.liulishuo.lingodarwin.session.util.SessionCacheManager
import com.liulishuo.lingodarwin.session.widget.AssignmentMultipleSessionHeaderView
import com.liulishuo.lingodarwin.session.widget.GuideDialog
import com.liulishuo.lingodarwin.session.widget.MultipleSessionHeaderView
import com.liulishuo.lingodarwin.session.widget.SessionChooserPopupWindow
import com.liulishuo.lingodarwin.ui.dialog.DialogBuilder
import com.liulishuo.lingodarwin.ui.util.safeClick
import com.liulishuo.lingodarwin.ui.widget.FixedMagicProgressBar
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.overlord.home.api.HomeApi
import com.liulishuo.overlord.learning.api.LearningApi
import com.liulishuo.plugin.PluginManager
import com.liulishuo.profile.api.NCCPackage
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import android.graphics.drawable.Drawable
import com.liulishuo.lingodarwin.center.app.AppContext as DWApplicationContext
import com.liulishuo.lingodarwin.session.SessionResources
import com.liulishuo.lingodarwin.session.contract.SessionContract
import com.liulishuo.ui.widget.NavigationBar
import rx.functions.Func1

import kotlinx.android.synthetic.main.fragment_multiple_session.*

import java.util.concurrent.TimeUnit
import kotlin.math.min

import rx.Completable

/**
 * Implements both the presenter's view contract and the event-task callback, so presenter results
 * and event-bus events both arrive here on the fragment.
 */
class MultipleSessionFragment : BaseFragment(), PriorityCallbackTask.TaskCallback, SessionContract.SessionView {
    /**
     * Starts at 256 and is replaced in onViewCreated from the "session_from_key" argument. Both
     * the lazy presenter and the button and chooser setup read it afterwards.
     */
    private var sessionFrom: Int = 256
    private var courseType: Int = 1
    /**
     * Derived in onViewCreated by SessionTypeMapper from sessionFrom and courseType. It is then
     * the key for every SessionController call here: fetchSessionInfo, checkProgress,
     * deleteProgress and hasCompleted.
     */
    private var performanceId: Long = 1
    /**
     * Built on the first showExitDialog call and reused after that. onDestroyView dismisses it so
     * it does not outlive the view.
     */
    private var exitDialog: AlertDialog? = null
    private var exitConfirmed = false
    /**
     * Assigned in onViewCreated before the first fetch. Calling reloadSession or showSessionList
     * before that throws UninitializedPropertyAccessException.
     */
    private lateinit var fetchListener: SessionContract.SessionDataListener
    /**
     * Holds the onStart runnable from the latest showSessionItems call. Most start-button click
     * handlers run whatever is stored here at click time.
     */
    private var onStartCallback: Runnable? = null
    /**
     * Supplied by the presenter through bindLifecycle. It is paused while the exit dialog is up
     * and resumed when that dialog is cancelled or dismissed with the negative button.
     */
    private var stateListener: SessionContract.PauseResumeListener? = null
    /**
     * One PriorityCallbackTask wrapping this fragment, registered for three event IDs in
     * registerEventListeners.
     */
    private var eventCustomListener: PriorityCallbackTask? = null

    /**
     * True while the session resources are being downloaded.
     */
    private var downloadInProgress = false

    /**
     * Created on first use and then reused. Each buildRecyclerAndHeader call only swaps its data
     * and header.
     */
    private val sessionDetailAdapter by lazy {
        SessionDetailAdapter()
    }

    private var headerView: MultipleSessionHeaderView? = null
    /**
     * Header views keyed by the TypeClassifier result: 0 for milestone tests, 2 for homework and 1
     * otherwise. Inflated headers are reused when the selected session type repeats.
     */
    private val headerViewCache = mutableMapOf<Int, MultipleSessionHeaderView>()

    /**
     * Read from the "session_expired" argument. It only takes effect for business courses
     * (courseType 16), where it disables the start button with the session_expired text.
     */
    private var sessionExpired: Boolean = false

    /**
     * Chosen on first access. A logged-in host gets SessionListPresenter. Otherwise
     * SessionPreloadPresenter is used when sessionFrom is a success code, and
     * ExerciseSessionPresenter when it is not. sessionFrom is read at that moment, so first access
     * must come after onViewCreated or the default 256 decides. All three presenters receive the
     * same argument values, with 256 and 1 as fallbacks.
     */
    private val presenter: SessionContract.SessionProvider by lazy {
        if (PluginManager.safeGet(HostBridge::class.java).isHostLoggedIn(requireContext())) {
            SessionListPresenter(requireContext(), this, getUmsActionHost(), this,
                    arguments?.getInt("session_from_key") ?: 256, arguments?.getString("specific_session_id"), arguments?.getInt("course_type") ?: 1)
        } else {
            if (SessionCodes.isSuccessCode(sessionFrom)) {
                SessionPreloadPresenter(requireContext(), this, getUmsActionHost(), this,
                        arguments?.getInt("session_from_key") ?: 256, arguments?.getString("specific_session_id"), arguments?.getInt("course_type") ?: 1)
            } else {
                ExerciseSessionPresenter(requireContext(), this, getUmsActionHost(), this,
                        arguments?.getInt("session_from_key") ?: 256, arguments?.getString("specific_session_id"), arguments?.getInt("course_type") ?: 1)
            }

        }
    }

    private var errorShown = true

    /**
     * Inflates the layout after setting the UMS page context. When ThanosSwitch is on for this
     * fragment, it returns whatever ThanosFragmentDispatcher.notifyViewCreated gives back for the
     * inflated view instead of the view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        initUmsContext("darwin", "darwin_multiple_session")
        val view = inflater.inflate(R.layout.fragment_multiple_session, container, false)

        return if (ThanosSwitch.isEnabled(this)) {
            ThanosFragmentDispatcher.notifyViewCreated(this, ThanosConfig.current(), R.id.thanos_random_page_id_fragment_sakurajiang, view)
        } else {
            view
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses the same argument keys and defaults as newInstance writes, so a fragment built
        // without arguments behaves as sessionFrom 256 and courseType 1.
        sessionFrom = arguments?.getInt("session_from_key", 256) ?: 256
        courseType = arguments?.getInt("course_type") ?: 1
        performanceId = SessionTypeMapper.mapSessionType(sessionFrom, courseType)

        sessionExpired = arguments?.getBoolean("session_expired") ?: false
        // Acts only when the host is a SessionActivity. Before the activity sees the data, the
        // listener stamps the fragment's current courseType on it and saves the session's last
        // timestamp. It then records the course entry.
        fetchListener = object : SessionContract.SessionDataListener {
            override fun onSessionData(sessionData: SessionData) {
                if (this@MultipleSessionFragment.activity is SessionActivity) {
                    sessionData.courseType = this@MultipleSessionFragment.courseType
                    SessionCacheManager.saveLastTimestamp(sessionData.id)
                    (this@MultipleSessionFragment.activity as SessionActivity).onSessionDataLoaded(sessionData)
                    reportCourseEntry()
                }
            }
        }

        // The presenter is only asked for data once the session-info check has completed. The
        // EmptyCallback tag marks this first fetch, while reloads use DefaultCallback.
        loadSessionDetail {
            fetchSession(fetchListener, EmptyCallback())
        }
        setupNavigation()
        registerEventListeners()
    }

    /**
     * Marks the elite-course timestamp for course types 1 (DarwinCore), 11 (DarwinTe) and 16
     * (DarwinBE). Types 11 and 16 also need a "pack_id" argument, and any other type marks
     * nothing. Independently, sessionFrom 256 also refreshes the home screen.
     */
    private fun reportCourseEntry() {
        when (courseType) {
            1 -> {
                PluginManager.safeGet(LearningApi::class.java).markEliteCourseTimestamp(LearningApi.EliteCourseType.DarwinCore, null)
            }
            11 -> {
                arguments?.getString("pack_id")?.let {
                    PluginManager.safeGet(LearningApi::class.java).markEliteCourseTimestamp(LearningApi.EliteCourseType.DarwinTe, it)
                }
            }
            16 -> {
                arguments?.getString("pack_id")?.let {
                    PluginManager.safeGet(LearningApi::class.java).markEliteCourseTimestamp(LearningApi.EliteCourseType.DarwinBE, it)
                }
            }
        }
        if (sessionFrom == 256) {
            PluginManager.safeGet(HomeApi::class.java).refreshHome()
        }
    }

    /**
     * Errors are turned into SessionState.Done by ErrorFallbackFunc, so onCompleted still runs and
     * the session fetch starts even when the info request fails. The subscription is tied to this
     * fragment through addTo.
     */
    private fun loadSessionDetail(onLoaded: () -> Unit) {
        PluginManager.safeGet(SessionController::class.java)
                .fetchSessionInfo(arguments?.getString("specific_session_id"), null, performanceId)
                .observeOn(Schedulers2.mainThread())
                .onErrorReturn(ErrorFallbackFunc)
                .subscribe(object : BaseSubscriber<SessionState>() {
                    override fun onNext(cacheValidity: SessionState) {
                        // Only a Countdown state shows a dialog; every other state passes through
                        // silently.
                        if (cacheValidity is SessionState.Countdown) {
                            showExpiredDialog(cacheValidity.expiresInSec)
                        }
                    }

                    override fun onCompleted() {
                        onLoaded()
                    }

                })
                .addTo(this)
    }

    /**
     * Converts seconds to whole hours with integer division, truncating. For example, 7300 s gives
     * 7300/60 = 121, then 121/60 = 2 hours in the message.
     */
    private fun showExpiredDialog(expiresInSec: Int) {
        AlertDialog.Builder(requireContext())
                .setPositiveButton(R.string.confirm, null)
                .setMessage(getString(R.string.multiple_session_expired, expiresInSec / 60 / 60))
                .show()
    }

    /**
     * Unregisters the event listeners and closes any open exit dialog together with the view, so
     * neither touches synthetic views after they are gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        unregisterEventListeners()
        exitDialog?.dismiss()
    }

    /**
     * Re-binds the presenter with a DefaultCallback tag. A null sessionId leaves the choice of
     * session to the presenter.
     */
    fun reloadSession(sessionId: String?) {
        fetchSession(fetchListener, DefaultCallback(), sessionId)
    }

    private fun loadThumbnail(item: SessionItem) {
        sessionThumb.loadImgFromNetWorkWithRes(
                item.backgroundImageUri,
                R.color.gray_light
        )
    }

    /**
     * Pushes the navigation bar below the status bar by setting its top margin to the status bar
     * height. It also makes the back icon behave like onBackPressed and links the background
     * offset to list scrolling.
     */
    private fun setupNavigation() {
        val statusBarHeight = StatusBarHelper.getStatusBarHeight(requireContext())
        val lp = navigationBar.layoutParams as ConstraintLayout.LayoutParams
        lp.topMargin = statusBarHeight
        navigationBar.layoutParams = lp

        navigationBar.setStartMainIconClickListener {
            if (downloadInProgress) {
                showExitDialog()
            } else {
                finishSessionActivity()
            }
            BehaviorTracker.trackClick(it)
        }

        // Scrolls the background with the list until the header's guide top is reached, then holds
        // it there. With a guide top of 300, a scroll of 120 gives translationY -120, and a scroll
        // of 500 is capped at -300. Without a header the cap is 0, so the background stays put.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val maxValue: Float = headerView?.getGuideTop() ?: 0f
                val currentScrollY = recyclerView.computeVerticalScrollOffset().toFloat()
                val scrollValue = if (currentScrollY > maxValue) {
                    -maxValue
                } else {
                    -currentScrollY
                }
                multiSessionBg.translationY = scrollValue

            }
        })
    }

    /**
     * Prefers the host activity as the UMS host and falls back to this fragment.
     */
    private fun getUmsActionHost(): UmsActionHost? {
        return if (activity is UmsActionHost) {
            activity as UmsActionHost
        } else this@MultipleSessionFragment
    }

    /**
     * Always consumes the back press. While a download runs it asks for confirmation; otherwise it
     * finishes the session activity at once.
     */
    override fun onBackPressed(): Boolean {
        if (downloadInProgress) {
            showExitDialog()
        } else {
            finishSessionActivity()
        }
        return true
    }

    /**
     * Resets exitConfirmed on every showing and creates the dialog only once. Showing the dialog
     * pauses stateListener. Cancel and back-dismiss resume it, while Exit sets exitConfirmed and
     * finishes the activity.
     */
    private fun showExitDialog() {
        exitConfirmed = false
        if (exitDialog == null) {
            exitDialog = AlertDialog.Builder(requireContext())
                    .setMessage(R.string.if_want_exit_session)
                    .setNegativeButton(R.string.cancel) { _, _ ->
                        stateListener?.onResume()
                    }
                    .setOnCancelListener {
                        stateListener?.onResume()
                    }
                    .setPositiveButton(R.string.exit) { _, _ ->
                        exitConfirmed = true
                        finishSessionActivity()
                    }
                    .create()
        }
        exitDialog?.show()
        stateListener?.onPause()
    }

    /**
     * Does nothing unless the host is a SessionActivity. It then finishes through
     * finishWithSessionCheck with false.
     */
    private fun finishSessionActivity() {
        if (activity is SessionActivity) {
            (activity as SessionActivity).finishWithSessionCheck(false)
        }
    }

    /**
     * Stores the listener that the exit dialog pauses and resumes.
     */
    override fun bindLifecycle(listener: SessionContract.PauseResumeListener) {
        stateListener = listener
    }

    /**
     * Only logs and forwards to the presenter. Accessing presenter here is what triggers its lazy
     * creation on the first fetch.
     */
    private fun fetchSession(listener: SessionContract.SessionDataListener,
                             tag: SessionContract.SessionTag, sessionId: String? = null) {
        SessionLogger.logDebug("DarwinLoadingActivity", "fetchSession")
        presenter.bindSession(listener, tag, sessionId)
    }

    /**
     * The real list is hidden and a placeholder icon is shown until showSessionItems swaps them back.
     */
    override fun showLoadingView() {
        view?.visibility = View.VISIBLE
        loadingLayout.showLoading()
        bottomLayout.visibility = View.INVISIBLE
        recyclerView.visibility = View.GONE
        fakeSessionIconView.visibility = View.VISIBLE
    }

    /**
     * Shows the error state of loadingLayout, with callback as its retry action. It hides the real
     * list behind the placeholder icon and scrolls the list back to the top.
     */
    override fun runAfterDelay(delay: Int, callback: (() -> Unit)?) {
        loadingLayout.showError()
        loadingLayout.setRetryCallback(callback)
        errorShown = true
        recyclerView.visibility = View.GONE
        fakeSessionIconView.visibility = View.VISIBLE
        recyclerView.scrollToPosition(0)
    }

    /**
     * Switches the bottom bar into download mode. The progress bar and text appear, the start
     * button and navigation end icon hide, and a visible chooser button is dimmed to alpha 0.2 and
     * disabled. It also turns off unhappy feedback on the header and sets downloadInProgress so
     * that leaving now asks for confirmation.
     */
    override fun hideLoadingView() {
        progressBar.visibility = View.VISIBLE
        downloadProgressTextView.visibility = View.VISIBLE
        startStudyButton.visibility = View.GONE
        navigationBar.setEndMainIconVisible(View.GONE)
        if (chooseOtherSessionButton.visibility != View.GONE) {
            chooseOtherSessionButton.alpha = 0.2f
            chooseOtherSessionButton.isEnabled = false
        }

        headerView?.disableUnhappyFeedback()
        downloadInProgress = true
    }

    /**
     * Turns the progress text into a tappable retry prompt after a failed download and clears
     * downloadInProgress, so back exits directly. A tap disables the text to block repeated taps,
     * shows the downloading text and logs retry_download. The connectivity check is then posted.
     */
    override fun runAfterLayout(onRetry: (() -> Unit)?) {
        downloadProgressTextView.isEnabled = true
        downloadProgressTextView.visibility = View.VISIBLE
        downloadProgressTextView.setText(R.string.cc_loading_lesson_download_res_failed_and_retry)
        downloadProgressTextView.setOnClickListener { it ->
            downloadProgressTextView.isEnabled = false
            downloadProgressTextView.setText(R.string.cc_loading_lesson_downloading)
            getUmsActionHost()?.doUmsAction("retry_download")
            // Runs after the current click finishes. With an active connected network it invokes
            // onRetry; otherwise it re-enters runAfterLayout to show the failure prompt again.
            it.post {
                fun checkConnection(context: Context): Boolean? {
                    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                    val activeNetwork: NetworkInfo?
                    activeNetwork = cm?.activeNetworkInfo
                    // A missing ConnectivityManager or no active network yields null, which the
                    // caller treats the same as false.
                    return activeNetwork?.isConnected
                }
                if (checkConnection(requireContext()) == true) {
                    onRetry?.invoke()
                } else {
                    runAfterLayout(onRetry)
                }
            }
            BehaviorTracker.trackClick(it)
        }
        downloadInProgress = false
    }

    override fun resetDownloadState() {
        downloadInProgress = false
    }

    override fun hideErrorView() {
        loadingLayout.showSuccess()
    }

    /**
     * Ignores values below the bar's current percent, so progress only moves forward. At 0.6, a
     * call with 0.5 is dropped and 0.7 animates smoothly. progressBar is read as nullable because
     * the synthetic view may be gone when a late update arrives.
     */
    override fun setProgress(percent: Float) {
        val fixedMagicProgressBar: FixedMagicProgressBar? = progressBar
        fixedMagicProgressBar?.let {
            if (percent < it.percent) {
                return
            }
            it.setSmoothPercent(percent)
            SessionLogger.logDebug("DarwinLoadingActivity", "percent:$percent")
        }
    }

    /**
     * Sets up the navigation bar's end icon that switches between dummy and real mode.
     * @param onSwitchModeListener Switch from dummy/real mode to another mode
     */
    private fun setupStartButtonForItem(item: SessionItem, dummy: Boolean, onSwitchModeListener: SessionContract.ScreenToggleListener?) {
        val closeDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.darwin_ic_record_close)!!
        val openDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.darwin_ic_record_open)!!
        // Sets the initial icon from the dummy flag. true shows the close drawable and false the
        // open drawable, unless RecordIconUpdater hides the icon for this item.
        val updateStartButton = RecordIconUpdater(item, closeDrawable, openDrawable)
        updateStartButton(dummy)

        // The same two drawable instances go to the click listener, which later compares the
        // current icon against recordCloseDrawable by equality to decide which way to toggle.
        navigationBar.setEndMainIconClickListener(
                DummyClickListener(closeDrawable, updateStartButton, onSwitchModeListener)
        )
    }

    /**
     * Explanation types 11, 20 and 21 get a start button that opens content directly and returns
     * early. Every other item asks SessionController whether progress exists, to pick the button
     * text, and sets colours and the click action by item kind.
     */
    private fun setupStartButtonWithCallback(item: SessionItem, onDeadlineExpired: ((SessionItem) -> Unit)?) {
        if (item.explanationType == 11 ||
                item.explanationType == 20 ||
                item.explanationType == 21
        ) {
            startStudyButton.setText(R.string.start_study)
            startStudyButton.setBackgroundResource(if (item.hasPremiumIcon == true) R.drawable.btn_golden else R.drawable.btn_green)
            context?.let {
                startStudyButton.setTextColor(if (item.hasPremiumIcon == true) ContextCompat.getColor(it, R.color.font_golden) else ContextCompat.getColor(it, R.color.white))
                progressBar.setFillColor(if (item.hasPremiumIcon == true) ContextCompat.getColor(it, R.color.golden) else ContextCompat.getColor(it, R.color.green))
            }
            // 11 opens freetalk.url and 20 opens learnMethod.url in WebNavigator, logging a
            // warning when the object or its url is null. 21 routes alix.url through ARouter and
            // silently skips a null url.
            startStudyButton.safeClick { v ->
                when (item.explanationType) {
                    11 -> {
                        item.freetalk?.let {
                            val url = it.url
                            if (url != null) {
                                getUmsActionHost()?.doUmsAction("start_freetalk", "freetalk_url" to url)
                                PluginManager.safeGet(WebNavigator::class.java).open(context, url, false)
                            } else {
                                SessionLogger.logWarn("DarwinLoadingActivity", "freetalk is null")
                            }

                        } ?: SessionLogger.logWarn("DarwinLoadingActivity", "freetalk is null")
                    }
                    20 -> {
                        item.learnMethod?.let {
                            val url = it.url
                            if (url != null) {
                                getUmsActionHost()?.doUmsAction("start_learning_method", "learning_method_url" to url)
                                PluginManager.safeGet(WebNavigator::class.java).open(context, url, false)
                            } else {
                                SessionLogger.logWarn("DarwinLoadingActivity", "learning_method is null")
                            }

                        } ?: SessionLogger.logWarn("DarwinLoadingActivity", "learning_method is null")
                    }
                    21 -> {
                        item.alix?.url?.let { url ->
                            val uri = Uri.parse(url)
                            ARouter.getInstance()
                                    .build(uri)
                                    .navigation()
                        }
                    }
                }
                BehaviorTracker.trackClick(v)
            }
            return
        } else {
            // The text is set when checkProgress answers on the main thread. Colours and the click
            // handler below are applied synchronously, without waiting for it.
            PluginManager.safeGet(SessionController::class.java).checkProgress(item.key, performanceId)
                    .observeOn(Schedulers2.mainThread())
                    .subscribe(object : BaseSubscriber<Boolean>() {
                        override fun onNext(started: Boolean) {
                            super.onNext(started)
                            if (isBusinessCourseType(courseType) && sessionExpired) {
                                startStudyButton.setText(R.string.session_expired)
                                startStudyButton.isEnabled = false
                            } else {
                                // Checked in order, so a started milestone test shows the
                                // milestone continue text, not the generic one. An unstarted
                                // homework item (explanation type 15) gets the assignment start
                                // text.
                                when {
                                    started == true && item.isMilestoneTest ->
                                        startStudyButton.setText(R.string.milestone_test_pause_continue)
                                    started == true && item.explanationType == 15 ->
                                        startStudyButton.setText(R.string.session_assignment_continue_study)
                                    started == true ->
                                        startStudyButton.setText(R.string.session_pause_continue)
                                    item.isMilestoneTest -> startStudyButton.setText(R.string.start_test)
                                    item.explanationType == 15 -> startStudyButton.setText(R.string.session_assignment_start_study)
                                    else -> startStudyButton.setText(R.string.start_study)
                                }
                            }
                        }

                        // On failure the button falls back to the plain start_study text.
                        override fun onError(e: Throwable) {
                            super.onError(e)
                            startStudyButton.setText(R.string.start_study)
                        }
                    })
                    .addTo(this@MultipleSessionFragment)
            if (item.isMilestoneTest) {
                startStudyButton.setBackgroundResource(R.drawable.selector_btn_yellow)
                context?.let {
                    startStudyButton.setTextColor(ContextCompat.getColor(it, R.color.white))
                    progressBar.setFillColor(ContextCompat.getColor(it, R.color.level_test_yellow))
                }
                startStudyButton.safeClick { v ->
                    onStartCallback?.run()
                    BehaviorTracker.trackClick(v)
                }
            } else if (item.explanationType == 15) {
                startStudyButton.setBackgroundResource(R.drawable.btn_golden)
                context?.let {
                    startStudyButton.setTextColor(ContextCompat.getColor(it, R.color.font_golden))
                    progressBar.setFillColor(ContextCompat.getColor(it, R.color.golden))
                }
                // The homework deadline check applies only when sessionFrom is 256. expiredAtSec
                // is converted to milliseconds, for example 1,700,000,000 s becomes
                // 1,700,000,000,000 ms. A missing homework or expiry gives 0, so the deadline
                // counts as already passed.
                startStudyButton.setOnClickListener { v ->
                    if (sessionFrom == 256) {
                        val systemTimeMs = System.currentTimeMillis()
                        val expiredTimeMs = (item.homework?.expiredAtSec ?: 0L) * 1000

                        if (systemTimeMs > expiredTimeMs) {
                            // A non-cancellable dialog whose confirm button hands the item to
                            // onDeadlineExpired. The return then skips onStartCallback, so the
                            // session does not start.
                            AlertDialog.Builder(requireContext())
                                    .setTitle(R.string.session_assignment_expired_title)
                                    .setMessage(R.string.session_assignment_expired_message)
                                    .setPositiveButton(R.string.session_assignment_expired_confirm) { _, _ ->
                                        onDeadlineExpired?.invoke(item)
                                    }
                                    .setCancelable(false)
                                    .show()
                            BehaviorTracker.trackClick(v)
                            return@setOnClickListener
                        }

                    }
                    onStartCallback?.run()
                    BehaviorTracker.trackClick(v)
                }

            } else {
                // Non-milestone, non-homework items of a business course marked expired get a
                // disabled button and no click action.
                if (isBusinessCourseType(courseType) && sessionExpired) {
                    startStudyButton.setText(R.string.session_expired)
                    startStudyButton.isEnabled = false
                } else {
                    startStudyButton.setBackgroundResource(if (item.hasPremiumIcon == true) R.drawable.btn_golden else R.drawable.btn_green)
                    context?.let {
                        startStudyButton.setTextColor(if (item.hasPremiumIcon == true) ContextCompat.getColor(it, R.color.font_golden) else ContextCompat.getColor(it, R.color.white))
                        progressBar.setFillColor(ContextCompat.getColor(it, if (item.hasPremiumIcon == true) R.color.golden else R.color.green))
                    }

                    startStudyButton.safeClick { v ->
                        onStartCallback?.run()
                        BehaviorTracker.trackClick(v)
                    }
                }
            }

        }

    }

    /**
     * Prepare the bottom bar and inject some logic (popup)
     * @param currentSession should be [sessionList][0]
     * @param onSwitchModeListener Only use for popup
     */
    private fun setupBottomBar(currentSession: SessionItem,
                               sessionList: List<SessionItem>,
                               dummy: Boolean,
                               onStart: Runnable?,
                               onSwitchModeListener: SessionContract.ScreenToggleListener?) {

        bottomLayout.visibility = View.VISIBLE

        // The chooser button is shown only for a success-code sessionFrom and a non-milestone
        // current session.
        if (SessionCodes.isSuccessCode(sessionFrom) && !currentSession.isMilestoneTest) {
            chooseOtherSessionButton.visibility = View.VISIBLE
        } else {
            chooseOtherSessionButton.visibility = View.GONE
        }

        // Status 2 shows the multiple_session_tourism_buy_pack text and opens preSaleWebPage.
        // Status 3 shows trial text and opens the trial dialog when possible. Any other status
        // uses setupStartButtonWithCallback. In the first two branches, an expired business course
        // disables the button instead.
        when (currentSession.subscriptionStatus) {
            2 -> {
                if (isBusinessCourseType(courseType) && sessionExpired) {
                    startStudyButton.setText(R.string.session_expired)
                    startStudyButton.isEnabled = false
                } else {
                    if (currentSession.explanationType == 15) {
                        startStudyButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.font_golden))
                        startStudyButton.setBackgroundResource(R.drawable.btn_golden_normal)
                    } else {
                        startStudyButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                        startStudyButton.setBackgroundResource(R.drawable.selector_btn_yellow)
                    }
                    startStudyButton.setText(R.string.multiple_session_tourism_buy_pack)

                    // With no preSaleWebPage, the click only writes a debug log; no page opens.
                    startStudyButton.safeClick { v ->
                        val preSaleWebPage = currentSession.preSaleWebPage
                        if (preSaleWebPage != null) {
                            getUmsActionHost()?.doUmsAction(
                                    "click_purchase",
                                    "session_key" to currentSession.key,
                                    "pre_sale_web_page" to preSaleWebPage
                            )
                            PluginManager.safeGet(WebNavigator::class.java).open(context, preSaleWebPage, false)
                        } else {
                            SessionLogger.logDebug("DarwinLoadingActivity", "currentSession.preSaleWebPage is null,but currentSession.subscriptionStatus is not buy")
                        }
                        BehaviorTracker.trackClick(v)
                    }
                }
            }
            3 -> {
                if (isBusinessCourseType(courseType) && sessionExpired) {
                    startStudyButton.setText(R.string.session_expired)
                    startStudyButton.isEnabled = false
                } else {

                    if (currentSession.explanationType == 15) {
                        startStudyButton.setText(R.string.session_assignment_limited_time_free)
                        startStudyButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.font_golden))
                        startStudyButton.setBackgroundResource(R.drawable.btn_golden_normal)
                    } else {
                        startStudyButton.setBackgroundResource(R.drawable.selector_btn_yellow)
                        startStudyButton.setText(R.string.multiple_session_tourism_trial)
                        startStudyButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                    }
                    // The trial dialog needs both a trial and a SessionActivity host. If either is
                    // missing, the click falls back to onStartCallback.
                    val sessionActivity = activity as? SessionActivity
                    if (currentSession.trial != null && sessionActivity != null) {
                        startStudyButton.safeClick { v ->
                            openTrialSession(sessionActivity, currentSession.trial
                                    ?: throw NullPointerException(), currentSession)
                            BehaviorTracker.trackClick(v)
                        }
                    } else {
                        startStudyButton.safeClick { v ->
                            onStartCallback?.run()
                            BehaviorTracker.trackClick(v)
                        }
                    }
                }

            }
            else -> {
                SessionLogger.logDebug("DarwinLoadingActivity", "currentSession.subscriptionStatus is :" + currentSession.subscriptionStatus)
                // When the homework deadline has passed, the list is reloaded starting from the
                // presenter's current first item.
                setupStartButtonWithCallback(currentSession) {
                    val item = presenter.getSessionItems().firstOrNull()
                    reloadSession(item?.key)
                }
            }
        }
        // With more than one session, the chooser opens a popup. With one or none, the button is
        // dimmed to alpha 0.2 and only toasts that there are no other lessons.
        if (sessionList.size > 1) {
            chooseOtherSessionButton.setOnClickListener { v ->
                getUmsActionHost()?.doUmsAction("click_other_sessions")
                val popupWindow =
                        SessionChooserPopupWindow(requireContext(), sessionList, DensityUtil.getScreenWidth(requireContext()) - DensityUtil.dip2px(requireContext(), 80f), getUmsActionHost(), this@MultipleSessionFragment.lifecycle)
                popupWindow.setSelectListener(object : SessionChooserPopupWindow.SessionSelectListener {
                    override fun onItemSelected(sessionItem: SessionItem) {
                        getUmsActionHost()?.doUmsAction("click_session_item", "session_key" to sessionItem.key)
                        // Picking an item re-renders the whole screen with that item on top,
                        // keeping the current dummy flag and toggle listener.
                        showSessionList(sessionItem, dummy, onSwitchModeListener)
                    }
                })
                // 点击"取消"按钮
                popupWindow.setCancelListener(object : SessionChooserPopupWindow.SessionCancelListener {
                    override fun onCancel() {
                        getUmsActionHost()?.doUmsAction("cancel_other_sessions", "from" to "1")
                    }
                })
                // 点击空白处
                popupWindow.setOnDismissListener {
                    getUmsActionHost()?.doUmsAction("cancel_other_sessions", "from" to "2")
                }
                // Raises the popup by the part of the decor view below the visible display frame.
                // For example, a decor height of 2340 px and a visible bottom of 2214 px give an
                // offset of 126 px. Without an activity, window or decor view the offset is 0.
                val offsetBottom = activity?.run {
                    val localWindow = window
                    var afterMakeBottom = 0
                    localWindow?.let { _ ->
                        val decorView = localWindow.decorView
                        decorView?.let { _ ->
                            val visualViewHeight = decorView.height
                            val rect = Rect()
                            decorView.getWindowVisibleDisplayFrame(rect)
                            val visibleBottom = rect.bottom
                            afterMakeBottom = visualViewHeight - visibleBottom
                        }
                    }
                    return@run afterMakeBottom
                } ?: 0
                popupWindow.showAtLocation(view, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, offsetBottom)
                BehaviorTracker.trackClick(v)
            }
        } else {
            chooseOtherSessionButton.alpha = 0.2f
            chooseOtherSessionButton.setOnClickListener {
                ToastUtil.show(requireContext(), R.string.cc_loading_no_other_lessons)
                BehaviorTracker.trackClick(it)
            }
        }
    }

    /**
     * The activity is cast to Context, RxManager and UmsActionHost; a BaseActivity that is not all
     * three will throw.
     */
    private fun openTrialSession(activity: BaseActivity, trial: NCCPackage.Trial, currentSession: SessionItem) {
        // Homework items (explanation type 15) open AssignmentVipDialog, whose success callback
        // logs and reloads from the first item. The click itself is logged right after the dialog
        // animates in. Other items open ProbationReceiveDialog and reload once a package is
        // received.
        if (currentSession.explanationType == 15) {
            AssignmentVipDialog(
                    activity as Context,
                    trial,
                    activity as RxManager,
                    activity as UmsActionHost,
                    {
                        doUmsAction("obtain_trial_homework", "session_key" to currentSession.key)
                        val item = presenter.getSessionItems().firstOrNull()
                        reloadSession(item?.key)
                    }).animateIn()

            doUmsAction("click_to_show_trial_homework_dialog", "session_key" to currentSession.key)
        } else {
            ProbationReceiveDialog.create(activity, trial, object : SessionPackageListener {
                override fun onPackageReceived(nccPackage: NCCPackage) {
                    // Only course type 11 logs the obtain_trial_te_pack action, but the reload
                    // happens for every course type.
                    if (11 == currentSession.courseType) {
                        doUmsAction("obtain_trial_te_pack", "session_key" to currentSession.key)
                    }

                    val item = presenter.getSessionItems().firstOrNull()
                    reloadSession(item?.key)
                }
            }).show()
        }
    }

    /**
     * Moves the given item to the top of the session list and shows the list again.
     * @param sessionItem item to show on top
     */
    private fun showSessionList(sessionItem: SessionItem, dummy: Boolean, onSwitchModeListener: SessionContract.ScreenToggleListener?) {
        // The screen takes the selected item's course type, so section labels and business checks
        // follow the new selection.
        courseType = sessionItem.courseType
        // change session list display
        val itemlist = presenter.getSessionItems().apply {
            val targetIndex = indexOfFirst {
                TextUtils.equals(it.key, sessionItem.key)
            }
            if (targetIndex != -1) {
                add(0, removeAt(targetIndex))
            }

            if (targetIndex != 0 && size > 1) {
                add(removeAt(1))
            }
        }
        // Passed as onStart, so pressing start binds fetchListener to the selected key instead of
        // the presenter's default start action.
        val bindSessionKeyCallback = Runnable {
            presenter.bindListener(sessionItem.key, fetchListener)
        }
        showSessionItems(itemlist, dummy, onSwitchModeListener, bindSessionKeyCallback, fetchListener)
    }

    /**
     * Waits 100 ms, plays the header's tourism guide animation (an empty Completable when there is
     * no header) and then may show the dummy-mode guide. The guide appears once per cache state,
     * only for success-code sessionFrom, non-milestone and non-homework items. It is marked shown
     * before the dialog opens.
     */
    private fun showHeaderGuide(sessionItem: SessionItem) {
        val headerAnimation = headerView?.showTourismGuide(sessionItem) ?: Completable.complete()
        val showGuide = Completable.fromAction {
            if (!MultipleSessionDummyGuideCache.instance.isDummyGuideShown() && SessionCodes.isSuccessCode(sessionFrom) &&
                    !sessionItem.isMilestoneTest && sessionItem.explanationType != 15) {
                MultipleSessionDummyGuideCache.instance.markDummyGuideShown()
                val location = IntArray(2)
                navigationBar.endMainIconView.getLocationOnScreen(location)
                context?.let {
                    val dummyGuide = GuideDialog(it).also { popup ->
                        popup.setup(this@MultipleSessionFragment.navigationBar.endMainIconView,
                                null, this@MultipleSessionFragment.getString(R.string.multiple_session_dummy_guide))
                    }
                    dummyGuide.show()
                }
            }
        }
        // observeOn moves the animation and the guide dialog onto the main thread after the timer
        // fires. The subscription is tied to the fragment through addTo.
        Completable.timer(100, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers2.mainThread())
                .andThen(headerAnimation)
                .andThen(showGuide)
                .subscribe()
                .addTo(this)
    }

    /**
     * Convert data(SessionItem, List[SessionItem]) to UI
     */
    override fun showSessionItems(sessionList: List<SessionItem>, dummy: Boolean, c: SessionContract.ScreenToggleListener?, onStart: Runnable, fetchListener: SessionContract.SessionDataListener) {
        // Swaps the placeholder icon for the real list and brings back the start button over the
        // progress text.
        onStartCallback = onStart
        downloadLayout.visibility = View.VISIBLE
        downloadProgressTextView.visibility = View.GONE
        startStudyButton.visibility = View.VISIBLE
        recyclerView.visibility = View.VISIBLE
        fakeSessionIconView.visibility = View.GONE

        // An empty list still gets the visibility switch above but leaves buttons, header and list
        // contents as they were.
        val item = sessionList.firstOrNull()
        item?.let {
            courseType = it.courseType
            // Order matters: buildRecyclerAndHeader assigns headerView, which the following bind
            // call and showHeaderGuide both use.
            setupStartButtonForItem(it, dummy, c)
            setupBottomBar(it, sessionList, dummy, onStart, c)
            buildRecyclerAndHeader(it)
            loadThumbnail(it)
            // The header's action promotes the second item to the top through showSessionList and
            // does nothing when fewer than two items exist.
            headerView?.bind(getUmsActionHost(), presenter.getSuggestionTip(), it) {
                val items = presenter.getSessionItems()
                if (items.size > 1) {
                    showSessionList(items[1], dummy, c)
                }
            }
            showHeaderGuide(it)
            // Logs -1 as tipType when the presenter has no suggestion tip.
            this.doUmsAction("show_push_tip", "tipType" to (presenter.getSuggestionTip()?.type ?: -1),
                    "isDummyMode" to dummy, "rawIndex" to it.rawIndex)
        }

        // Adds the recommended item's key to the common ums params
        sessionList.firstOrNull { it.isRecommend }?.run {
            getUmsActionHost()?.addCommonParams("recommend_key" to key)
        }
    }

    /**
     * Asks the user to confirm switching. On the positive button it deletes stored progress for
     * performanceId and runs callable once deletion completes. Either button returns false from
     * the click handler.
     */
    override fun runOnSessionEnd(callable: Runnable) {
        DialogBuilder.create(this@MultipleSessionFragment.context)
                .setButtonClickListener(object : DialogBuilder.DialogClickListener {
                    override fun onClick(positive: Boolean, v: View?): Boolean {
                        if (positive) {
                            PluginManager.safeGet(SessionController::class.java).deleteProgress(performanceId)
                                    .observeOn(Schedulers2.mainThread())
                                    .doOnCompleted { callable.run() }
                                    .retryByTrigger()
                        }
                        return false
                    }
                })
                .setTitleText(R.string.multiple_session_switch_session_title)
                .setContentText(R.string.multiple_session_switch_session_content)
                .show()
    }

    /**
     * Uses alpha, not visibility, so the view keeps its layout while appearing or disappearing.
     */
    override fun hideEmptyView() {
        view?.alpha = 1.0f
    }

    override fun showEmptyView() {
        view?.alpha = 0.0f
    }

    /**
     * An order success reloads starting from the current first item. A free talk completion
     * finishes the host activity. A session completion reloads with no specific id. Other task IDs
     * are ignored.
     */
    override fun callback(task: Task?): Boolean {
        val eventid = FreeTalkCompleteEvent.ID
        val orderSuccessid = OrderSuccessEvent.ID
        val completeid = SessionCompleteEvent.ID

        val orderSuccess = orderSuccessid == task?.id
        if (orderSuccess) {
            val item = presenter.getSessionItems().firstOrNull()
            reloadSession(item?.key)
        } else if (eventid == task?.id) {
            finishSessionActivity()
        } else if (completeid == task?.id) {
            reloadSession(null)
        }
        // Transmit the message
        return false
    }

    /**
     * One task instance wrapping this fragment is added for all three event IDs. Nothing is
     * registered when EventTracker.impl is null.
     */
    private fun registerEventListeners() {
        eventCustomListener = PriorityCallbackTask(this)
        EventTracker.impl?.apply {
            addTask(OrderSuccessEvent.ID, eventCustomListener)
            addTask(FreeTalkCompleteEvent.ID, eventCustomListener)
            addTask(SessionCompleteEvent.ID, eventCustomListener)
        }
    }

    /**
     * Runs from onDestroyView, passing the same listener instance and the same three event IDs to
     * addTaskFirst.
     */
    private fun unregisterEventListeners() {
        EventTracker.impl?.apply {
            addTaskFirst(OrderSuccessEvent.ID, eventCustomListener)
            addTaskFirst(FreeTalkCompleteEvent.ID, eventCustomListener)
            addTaskFirst(SessionCompleteEvent.ID, eventCustomListener)
        }
    }

    /**
     * Each call installs a new LinearLayoutManager and replaces the adapter's data and header with
     * those built for item.
     */
    private fun buildRecyclerAndHeader(item: SessionItem) {
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        sessionDetailAdapter.setNewData(buildDetailItems(item))
        sessionDetailAdapter.setHeaderView(createHeaderView(item))
        recyclerView.adapter = sessionDetailAdapter
    }

    /**
     * Milestone and normal headers are inflated only on a cache miss. A homework item (explanation
     * type 15) that is not a milestone gets a new AssignmentMultipleSessionHeaderView on every
     * call. The !! below throws if an inflated layout root is not a MultipleSessionHeaderView.
     */
    private fun createHeaderView(item: SessionItem): MultipleSessionHeaderView {
        val value = TypeClassifier(0, 2, 1).invoke(item)
        val header: MultipleSessionHeaderView? = headerViewCache[value].let { header ->
            if (header == null && value == 0) {
                layoutInflater.inflate(R.layout.view_milestone_test_multiple_session_header, null)
                        as? MultipleSessionHeaderView
            } else if (item.explanationType == 15) {
                AssignmentMultipleSessionHeaderView(requireContext())
            } else if (header == null) {
                layoutInflater.inflate(R.layout.view_multiple_session_header, null)
                        as? MultipleSessionHeaderView
            } else {
                header
            }
        }

        headerViewCache[value] = header!!
        headerView = header
        return header
    }

    /**
     * Builds up to six sections in a fixed order, each only when its source is non-empty. Lists
     * keep at most three entries, and the third is wrapped in and_so_on when more exist. For
     * example, expressions [a,b,c,d,e] become [a, b, and_so_on(c)], while [a,b,c] stay as they
     * are.
     */
    private fun buildDetailItems(item: SessionItem): MutableList<SessionDetailAdapter.SessionDetailItem> {
        val items = mutableListOf<SessionDetailAdapter.SessionDetailItem>()

        if (!item.subTitle.isNullOrBlank()) {
            items.add(SessionDetailAdapter.SessionDetailItem(
                    getString(R.string.multiple_session_course_content_label), listOf(item.subTitle)))
        }

        if (!item.expressions.isNullOrEmpty()) {
            items.add(SessionDetailAdapter.SessionDetailItem(
                    getString(R.string.multiple_session_hifi_expressions),
                    item.expressions.subList(0, min(3, item.expressions.size))
                            .mapIndexed { index, expression ->
                                if (index == 2 && item.expressions.size > 3) {
                                    requireContext().getString(R.string.and_so_on, expression.en)
                                } else {
                                    expression.en
                                }
                            }))
        }

        if (!item.words.isNullOrEmpty()) {
            // Words are joined into one line with full-width commas instead of a list. One word
            // gives "w1", three give "w1，w2，w3", and five give "w1，w2，" followed by and_so_on(w3);
            // words past the third add nothing.
            var wordText = ""
            item.words.forEachIndexed { index, word ->
                wordText += if (index == 2 && item.words.size > 3) {
                    getString(R.string.and_so_on, word.word)
                } else if (index == item.words.size - 1 && index < 3) {
                    word.word
                } else {
                    if (index < 2) {
                        word.word + "，"
                    } else {
                        ""
                    }
                }
            }
            items.add(SessionDetailAdapter.SessionDetailItem(
                    getString(R.string.multiple_session_words_label),
                    listOf(wordText)))
        }

        if (!item.knowledgePoints.isNullOrEmpty()) {
            items.add(SessionDetailAdapter.SessionDetailItem(
                    getString(R.string.multiple_session_knowledge_label),
                    item.knowledgePoints.subList(0, min(3, item.knowledgePoints.size))
                            .mapIndexed { index, knowledgePoint ->
                                if (index == 2 && item.knowledgePoints.size > 3) {
                                    requireContext().getString(R.string.and_so_on, knowledgePoint.title)
                                } else {
                                    knowledgePoint.title
                                }
                            }))
        }

        if (!item.phrases.isNullOrEmpty()) {
            items.add(SessionDetailAdapter.SessionDetailItem(
                    getString(R.string.multiple_session_tourism_phase_label),
                    item.phrases.subList(0, min(3, item.phrases.size))
                            .mapIndexed { index, phrase ->
                                if (index == 2 && item.phrases.size > 3) {
                                    requireContext().getString(R.string.and_so_on, phrase.en)
                                } else {
                                    phrase.en
                                }
                            }))
        }

        // The oral label switches to the business variant only for course type 16.
        if (!item.orals.isNullOrEmpty()) {
            items.add(SessionDetailAdapter.SessionDetailItem(
                    getString(
                            if (isBusinessCourseType(courseType)) {
                                R.string.multiple_session_business_oral_label
                            } else {
                                R.string.multiple_session_tourism_oral_label
                            }
                    ),
                    item.orals.subList(0, min(3, item.orals.size))
                            .mapIndexed { index, oral ->
                                if (index == 2 && item.orals.size > 3) {
                                    requireContext().getString(R.string.and_so_on, oral.en)
                                } else {
                                    oral.en
                                }
                            }))
        }

        // Cultural tips show their zh text, while the other sections use en text or titles.
        if (!item.culturalTips.isNullOrEmpty()) {
            items.add(SessionDetailAdapter.SessionDetailItem(
                    if (isBusinessCourseType(courseType)) {
                        getString(R.string.multiple_session_business_cultural_tips_label)
                    } else {
                        getString(R.string.multiple_session_tourism_cultural_tips_label)
                    },
                    item.culturalTips.subList(0, min(3, item.culturalTips.size))
                            .mapIndexed { index, tip ->
                                if (index == 2 && item.culturalTips.size > 3) {
                                    requireContext().getString(R.string.and_so_on, tip.zh)
                                } else {
                                    tip.zh
                                }
                            }))
        }

        return items
    }

    private fun isBusinessCourseType(courseType: Int): Boolean {
        return courseType == 16
    }

    /**
     * Produces a new SessionDetailAdapter on each invoke.
     */
    private object ModelFactory : () -> SessionDetailAdapter {
        override fun invoke() = SessionDetailAdapter()
    }

    /**
     * The milestone check runs first, so a milestone item with explanation type 15 is classified
     * as a milestone, not as homework.
     */
    private class TypeClassifier(private val typeMilestoneTest: Int, private val typeHomework: Int, private val typeNormal: Int) : (SessionItem) -> Int {
        override fun invoke(session: SessionItem): Int = when {
            session.isMilestoneTest -> typeMilestoneTest
            // explanation type 15 marks a homework session
            session.explanationType == 15 -> typeHomework
            else -> typeNormal
        }
    }

    /**
     * Maps any error to SessionState.Done, which lets the fetchSessionInfo stream complete
     * normally.
     */
    private object ErrorFallbackFunc : Func1<Throwable, SessionState.Done> {
        override fun call(error: Throwable): SessionState.Done = SessionState.Done
    }

    /**
     * On click it logs whether the icon differs from the close drawable, then asks whether the
     * session for performanceId is complete. If it is, the toggle waits for runOnSessionEnd's
     * confirmation and progress deletion. A false or null answer, or an error, toggles
     * immediately.
     */
    private inner class DummyClickListener(private val recordCloseDrawable: Drawable, private val recordIconUpdater: RecordIconUpdater, private val screenToggleListener: SessionContract.ScreenToggleListener?) : View.OnClickListener {
        private inner class ToggleSubscriber(private val dummyAction: ToggleDummyAction) : BaseSubscriber<Boolean?>() {
            override fun onNext(t: Boolean?) {
                super.onNext(t)
                if (t == true) {
                    runOnSessionEnd(ToggleRunnable())
                } else {
                    dummyAction.toggle()
                }
            }

            override fun onError(error: Throwable) {
                super.onError(error)
                dummyAction.toggle()
            }

            private inner class ToggleRunnable : Runnable {
                override fun run() {
                    dummyAction.toggle()
                }

            }
        }

        private inner class ToggleDummyAction : () -> Unit {
            override fun invoke() {
                toggle()
            }

            /**
             * Reads the current end icon to decide the direction. The close drawable turns dummy
             * mode off, showing the open icon and stopping auto-play. Any other icon turns it on.
             * A toast reports the new mode.
             */
            fun toggle() {
                val navigationBar = requireView().findViewById<NavigationBar>(SessionResources.ResourceIds.navigationBar)
                if (navigationBar.endMainIcon == recordCloseDrawable) {
                    recordIconUpdater(false)
                    screenToggleListener?.setAutoPlay(false)
                    ToastUtil.show(DWApplicationContext.getApp(), SessionResources.StringRes2.multiple_session_dummy_close)
                } else {
                    recordIconUpdater(true)
                    screenToggleListener?.setAutoPlay(true)
                    ToastUtil.show(DWApplicationContext.getApp(), SessionResources.StringRes2.multiple_session_dummy_open)
                }
            }

        }

        override fun onClick(view: View) {
            val umsAction = getUmsActionHost()
            if (umsAction != null) {
                val navigationBar = requireView().findViewById<NavigationBar>(SessionResources.ResourceIds.navigationBar)
                umsAction.doUmsAction("click_dummy", "current_dummy" to (navigationBar.endMainIcon != recordCloseDrawable).toString())
            }

            val dummyAction = ToggleDummyAction()
            val subscription = PluginManager.safeGet(SessionController::class.java)
                .hasCompleted(performanceId)
                .observeOn(Schedulers2.mainThread())
                .subscribe(ToggleSubscriber(dummyAction))
            subscription.addTo(this@MultipleSessionFragment)
            BehaviorTracker.instance.click(view)
        }

    }

    /**
     * Hides the end icon for items that cannot toggle: a non-success sessionFrom, homework
     * (explanation type 15) or a milestone test. Otherwise open=true shows the close drawable and
     * false the open drawable.
     */
    private inner class RecordIconUpdater(private val currentSession: SessionItem, private val recordCloseDrawable: Drawable, private val recordOpenDrawable: Drawable) : (Boolean) -> Unit {
        override fun invoke(open: Boolean) {
            // explanation type 15 marks a homework session
            if (SessionCodes.isSuccessCode(sessionFrom).not() || currentSession.explanationType == 15 || currentSession.isMilestoneTest) {
                requireView().findViewById<NavigationBar>(SessionResources.ResourceIds.navigationBar).setEndMainIcon(null)
                return
            }

            if (open) {
                requireView().findViewById<NavigationBar>(SessionResources.ResourceIds.navigationBar).setEndMainIcon(recordCloseDrawable)
            } else {
                requireView().findViewById<NavigationBar>(SessionResources.ResourceIds.navigationBar).setEndMainIcon(recordOpenDrawable)
            }
        }

    }

    /**
     * Marker tag for fetches started by reloadSession, while EmptyCallback marks the initial fetch
     * from onViewCreated.
     */
    private class DefaultCallback : SessionContract.SessionTag

    private class EmptyCallback : SessionContract.SessionTag

    companion object {

        /**
         * Writes exactly the argument keys that onViewCreated, the lazy presenter and
         * reportCourseEntry read back.
         */
        fun newInstance(sessionId: String?, courseType: Int, sessionFrom: Int, packId: String?,
                        sessionExpried: Boolean): MultipleSessionFragment {
            val fragment = MultipleSessionFragment()
            val bundle = Bundle()
            bundle.putString("specific_session_id", sessionId)
            bundle.putInt("course_type", courseType)
            bundle.putInt("session_from_key", sessionFrom)

            bundle.putString("pack_id", packId)
            bundle.putBoolean("session_expired", sessionExpried)
            fragment.arguments = bundle
            return fragment
        }
    }

}
