/*
 * Runs a routed transfer exercise session: a presenter loads the session, drives the progress
 * dialog and hands each exercise activity here to be shown as a fragment. Every fragment reports
 * to one EventHandler, which caches activity events and performances through
 * PerformanceIdConverter under the single performanceId. Each caching stream runs the fragment's
 * callback on completion, even after a logged error. quitEnabled gates suspend tracking: it turns
 * on when loading ends and off when the session completes, and while it is on, suspends and
 * resumes are recorded as paired events. The cache for that id is cleared on create and on a
 * confirmed quit, and the id is passed to the result screen.
 */
package com.liulishuo.lingodarwin.session.transfer

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.liulishuo.lingodarwin.cccore.agent.AgentCenter
import com.liulishuo.lingodarwin.center.ex.retryByTrigger
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.dispatch.BaseExerciseActivity
import com.liulishuo.lingodarwin.dispatch.ProgressLoadingDialog
import com.liulishuo.lingodarwin.exercise.base.EventHandler
import com.liulishuo.lingodarwin.exercise.base.ActivityEventFactory
import com.liulishuo.lingodarwin.exercise.base.data.event.CCEvent
import com.liulishuo.lingodarwin.exercise.base.data.event.EventContext
import com.liulishuo.lingodarwin.exercise.base.ui.ExerciseViewFactory
import com.liulishuo.lingodarwin.session.SessionLogger
import com.liulishuo.lingodarwin.session.SessionResources
import com.liulishuo.lingodarwin.session.cache.entity.toActivityEvent
import com.liulishuo.lingodarwin.session.cache.entity.toPerformance
import com.liulishuo.lingodarwin.session.callback.NoteDialog
import com.liulishuo.lingodarwin.session.model.SessionActivityData
import com.liulishuo.lingodarwin.session.util.PerformanceIdConverter

@Route(
    path = "/darwin/commercial_special"
)
class TransferExerciseActivity : BaseExerciseActivity(), TransferContract.View {

    companion object

    private val progressLoadingDialog by lazy {
        ProgressLoadingDialog(this)
    }

    /**
     * Built on first use, so it reads milestoneId and performanceId at that moment; onCreate
     * injects the route extras before fetchData first touches it.
     */
    private val presenter: TransferContract.Presenter by lazy {
        SessionTransferPresenter(this, this, agentManager, activityEventListener, performanceId, milestoneId)
    }

    @Autowired(name = "milestone_id")
    @JvmField
    var milestoneId: String = ""

    @Autowired(name = "diva_strategy_id")
    @JvmField
    var divaStrategyId: String = ""

    @Autowired(name = "source")
    @JvmField
    var routeSource: String = ""

    /**
     * Fixed key for every cache write, for the delete in clearPerformance and for the result
     * launch.
     */
    private var performanceId: Long = 8L

    /**
     * Shared by every fragment shown; it keeps the latest EventContext so that later activity
     * events are cached against that performance.
     */
    private val activityEventListener = object : EventHandler {
        private lateinit var eventContext: EventContext

        override fun onEvent(
            event: CCEvent,
            callback: Runnable
        ) {
            // Events that arrive before any onPerformanceEvent have no context to pair with, so
            // they are logged and acknowledged without caching.
            if (!this::eventContext.isInitialized) {
                SessionLogger.logDebug("TransferExerciseActivity", "onEvent without performance, event: $event")
                callback.run()
                return
            }
            // Errors are logged and turned into completion, so the callback attached by
            // doOnCompleted runs whether or not caching succeeds; observeOn delivers it on the
            // main thread.
            PerformanceIdConverter.cacheEvent(
                event.toActivityEvent(performanceId),
                eventContext.toPerformance(performanceId)
            )
                .observeOn(Schedulers2.main())
                .onErrorComplete(CacheEventErrorHandler)
                .doOnCompleted(CacheEventCompletion(callback))
                .retryByTrigger()

            SessionLogger.logDebug("TransferExerciseActivity", "onActivityEventGenerated event: $event")
        }

        override fun onPerformanceEvent(
            eventContext: EventContext,
            callback: Runnable
        ) {
            SessionLogger.logDebug("TransferExerciseActivity", "onPerformanceGenerated performance: $eventContext")
            // Stored before caching starts, so onEvent pairs every later event with this context.
            this.eventContext = eventContext
            PerformanceIdConverter.cachePerformance(
                eventContext.toPerformance(performanceId)
            )
                .observeOn(Schedulers2.main())
                .onErrorComplete(CachePerformanceErrorHandler)
                .doOnCompleted(CachePerformanceCompletion(callback))
                .retryByTrigger()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must precede any use of presenter, which copies milestoneId; after injection the field
        // holds the milestone_id extra when one is present.
        ARouter.getInstance().inject(this)

        findViewById<ImageView>(SessionResources.ResourceIds.pause_icon_view)
            .setImageResource(SessionResources.drawable.icon_action_pause_gray_32)

        initUmsContext("darwin", "trial_training_exercise")

        // Deletes whatever is stored under performanceId, then the presenter starts fetching the
        // session.
        clearPerformance()
        presenter.fetchData()
    }

    /**
     * The pause dialog is anchored to the top-start corner of its window.
     */
    override fun createPauseDialog(): Dialog = NoteDialog(this, this).apply {
        window?.setGravity(Gravity.START or Gravity.TOP)
    }

    override fun updateProgress(percent: Float) {
        progressLoadingDialog.show()
        progressLoadingDialog.showDownloadProgress(percent)
    }

    /**
     * Shows the dialog in its download-failed state and passes onCancel to it.
     */
    override fun showLoading(onCancel: () -> Unit) {
        progressLoadingDialog.show()
        progressLoadingDialog.showDownloadFailed(onCancel)
    }

    /**
     * Loading is over at this point, so quitting and suspend tracking are enabled from here on.
     */
    override fun hideLoading() {
        progressLoadingDialog.showDownloadComplete()
        progressLoadingDialog.dismiss()
        setQuitEnabled(true)
    }

    /**
     * Builds the fragment for this activity's data, tags it with the session and activity ids, and
     * attaches the shared listener so its events reach the cache.
     */
    override fun showActivity(agentCenter: AgentCenter, sessionId: String, activityData: SessionActivityData) {
        val fragment = ExerciseViewFactory.create(activityData, activityData.config)
        fragment.apply {
            this.sessionId = sessionId
            this.activityId = activityData.activityId
            this.activityType = activityData.activityType
            attachEventHandler(activityEventListener)
        }
        // Replaces the previous exercise in content_layout and animates only its exit;
        // commitAllowingStateLoss lets this run even after state is saved, and the change is then
        // lost if the activity is recreated.
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(0, SessionResources.anim.cc_fragment_exit)
            .replace(SessionResources.ResourceIds.content_layout, fragment as Fragment, "current_fragment_tag")
            .commitAllowingStateLoss()
    }

    override fun onSessionComplete(key: String) {
        // Turned off first, so no suspend is recorded while the result screen launches and this
        // activity finishes.
        setQuitEnabled(false)
        TransferExerciseResultActivity.launch(
            this, milestoneId, key, performanceId, divaStrategyId, routeSource)
        finish()
    }

    override fun onFinish() {
        // Asks for confirmation. Confirming logs the current index and total, finishes through the
        // base class and then calls quit; cancelling resumes the exercise.
        AlertDialog.Builder(this)
            .setMessage(SessionResources.StringRes2.collection_quit_tip)
            .setPositiveButton(SessionResources.StringRes2.confirm) { _, _ ->
                doUmsAction(
                    "click_quit_exercise",
                    "current_index" to presenter.getActivityIndex(),
                    "total" to presenter.getActivityCount()
                )
                super.onFinish()
                quit()
            }
            .setNegativeButton(SessionResources.StringRes2.cancel) { dialog, _ ->
                dialogClickResume()
                dialog.dismiss()
            }
            .show()
    }

    override fun onSuspend(): Boolean {
        // A begin event is opened only when the base class accepts the suspend and quitEnabled is
        // on; it is kept for the matching end event.
        val suspendActivity = super.onSuspend()
        if (suspendActivity && isSuspendAllowed()) {
            suspendBeginEvent = ActivityEventFactory.beginSuspendEvent(getCurrentActivityId())
            suspendBeginEvent?.let {
                EventHandler.ExerciseEventListenerDefaults.onEvent(activityEventListener, it, null, 2, null)
            }
        }
        return suspendActivity
    }

    override fun resumeActivity() {
        super.resumeActivity()
        // Closes an open suspend with an end event built from its begin event, then clears it so a
        // later resume cannot send a second end.
        if (isSuspendAllowed()) {
            suspendBeginEvent?.let {
                val resumeEvent = ActivityEventFactory.endSuspendEvent(getCurrentActivityId(), it)
                EventHandler.ExerciseEventListenerDefaults.onEvent(activityEventListener, resumeEvent, null, 2, null)
                suspendBeginEvent = null
            } ?: SessionLogger.logDebug("TransferExerciseActivity", "resumeActivity suspendBeginEvent is null")
        }
    }

    private fun quit() {
        //退出当前activity，恢复时需要补足 event
        if (isSuspendAllowed()) {
            suspendBeginEvent?.let {
                val resumeEvent = ActivityEventFactory.endSuspendEvent(getCurrentActivityId(), it)
                EventHandler.ExerciseEventListenerDefaults.onEvent(activityEventListener, resumeEvent, null, 2, null)
            } ?: SessionLogger.logDebug("TransferExerciseActivity", "dialogClickQuit suspendBeginEvent is null")
        }
        clearPerformance()
    }

    /**
     * Begin event of the suspend that is still open, or null; onSuspend sets it and only
     * resumeActivity clears it.
     */
    private var suspendBeginEvent: CCEvent? = null

    private fun clearPerformance() {
        SessionLogger.logDebug("TransferExerciseActivity", "clearPerformance")
        PerformanceIdConverter.deletePerformance(performanceId)
            .retryByTrigger()
    }

    private var quitEnabled = false

    /** On from the loaded session until its result: only then are suspends recorded. */
    private fun setQuitEnabled(enabled: Boolean) {
        quitEnabled = enabled
    }

    private fun canSuspend(): Boolean = quitEnabled

    private fun isSuspendAllowed(): Boolean = canSuspend()
}
