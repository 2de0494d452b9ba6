/*
 * Runs a speaking exercise screen. onCreate clears anything cached under the fixed performanceId
 * and has the presenter fetch data; the presenter reports download progress, failure or completion
 * through the view methods. showActivity then swaps in each exercise fragment wired to
 * eventListener, which caches the performance context and each later activity event and releases
 * the caller's callback once caching ends. While exerciseRunning is set, pauses and resumes add
 * suspend begin and end events; navigateToResult ends the run and opens the result screen.
 */
package com.liulishuo.lingodarwin.session.speaking

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.lingodarwin.cccore.agent.AgentCenter
import com.liulishuo.lingodarwin.center.ex.subscribeWithLog
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.dispatch.BaseExerciseActivity
import com.liulishuo.lingodarwin.dispatch.ProgressLoadingDialog
import com.liulishuo.lingodarwin.exercise.base.ActivityEventFactory
import com.liulishuo.lingodarwin.exercise.base.EventHandler
import com.liulishuo.lingodarwin.exercise.base.data.event.CCEvent
import com.liulishuo.lingodarwin.exercise.base.data.event.EventContext
import com.liulishuo.lingodarwin.exercise.base.ui.ExerciseViewFactory
import com.liulishuo.lingodarwin.session.R
import com.liulishuo.lingodarwin.session.SessionLogger
import com.liulishuo.lingodarwin.session.cache.entity.toActivityEvent
import com.liulishuo.lingodarwin.session.cache.entity.toPerformance
import com.liulishuo.lingodarwin.session.callback.NoteDialog
import com.liulishuo.lingodarwin.session.model.SessionActivityData
import com.liulishuo.lingodarwin.session.util.PerformanceIdConverter
import com.liulishuo.profile.api.NccNavigator

class SpeakingExerciseActivity : BaseExerciseActivity(), SpeakingContract.View {

    /**
     * Begin event of the last recorded pause, which resumeActivity and quit use to build the
     * matching end event. It is replaced only when another pause is recorded.
     */
    private var suspendBeginEvent: CCEvent? = null
    private val progressLoadingDialog: ProgressLoadingDialog by lazy { ProgressLoadingDialog(this) }
    /**
     * One id shared by the presenter, the cache writes, clearPerformance and the result screen.
     */
    private val performanceId = 5L

    /**
     * Lazy because eventListener is initialised after this property; an eager initialiser would
     * pass it before it was set.
     */
    private val presenter: SpeakingContract.DataProvider by lazy {
        SpeakingPresenter(this, this, this, agentManager, eventListener, performanceId)
    }

    private val eventListener = object : EventHandler {

        // Set in onPerformanceGenerated; an activity event that arrives first is not cached and
        // its callback runs at once.
        private lateinit var eventContext: EventContext

        // Once a context exists, converts the event under performanceId and caches it with the
        // stored performance. The callback waits until caching ends.
        override fun onEvent(event: CCEvent, callback: Runnable) {
            if (!this::eventContext.isInitialized) {
                SessionLogger.logDebug(TAG, "onActivityEventGenerated before performance, event: $event")
                callback.run()
                return
            }
            val activityEvent = event.toActivityEvent(performanceId)
            PerformanceIdConverter.cacheEvent(activityEvent, eventContext.toPerformance(performanceId))
                .observeOn(Schedulers2.main())
                .onErrorComplete(CacheEventErrorHandler)
                .doOnCompleted(CacheEventCallback(callback))
                .subscribeWithLog()
            SessionLogger.logDebug(TAG, "onActivityEventGenerated event: $event")
        }

        // Stores the context first, so events arriving while the performance is still being cached
        // are cached against it. A later call replaces it.
        override fun onPerformanceEvent(eventContext: EventContext, callback: Runnable) {
            SessionLogger.logDebug(TAG, "onPerformanceGenerated performance: $eventContext")
            this.eventContext = eventContext
            PerformanceIdConverter.cachePerformance(eventContext.toPerformance(performanceId))
                .observeOn(Schedulers2.main())
                .onErrorComplete(CachePerformanceErrorHandler)
                .doOnCompleted(CachePerformanceCallback(callback))
                .subscribeWithLog()
        }
    }

    /**
     * Requests removal of data cached under the same id before the presenter starts fetching.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        findViewById<ImageView>(R.id.pause_icon_view).setImageResource(R.drawable.icon_action_pause_gray_32)
        initUmsContext("darwin", "speaking_training_exercise")
        clearPerformance()
        presenter.fetchData()
    }

    override fun createPauseDialog(): Dialog {
        val dialog = NoteDialog(this, this)
        dialog.window?.setGravity(Gravity.START or Gravity.TOP)
        return dialog
    }

    override fun updateProgress(progress: Float) {
        progressLoadingDialog.show()
        progressLoadingDialog.showDownloadProgress(progress)
    }

    override fun showLoadFailed(callback: () -> Unit) {
        progressLoadingDialog.show()
        progressLoadingDialog.showDownloadFailed(callback)
    }

    /**
     * Turns on suspend recording: from here pauseActivity and resumeActivity add suspend events.
     */
    override fun onLoadCompleted() {
        progressLoadingDialog.showDownloadComplete()
        progressLoadingDialog.dismiss()
        setExerciseRunning(true)
    }

    /**
     * Builds the exercise view from the activity data, tags it with the session and activity ids,
     * and attaches eventListener so its events reach the cache. The factory result must be a
     * Fragment or the cast throws. commitAllowingStateLoss lets the swap run even after state is
     * saved.
     */
    override fun showActivity(agentCenter: AgentCenter, sessionId: String, activityData: SessionActivityData) {
        ExerciseViewFactory.create(activityData, activityData.config).apply {
            this.sessionId = sessionId
            this.activityId = activityData.activityId
            this.activityType = activityData.activityType
            attachEventHandler(eventListener)
        }.let {
            supportFragmentManager.beginTransaction().apply {
                setCustomAnimations(0, R.anim.cc_fragment_exit)
                replace(R.id.content_layout, it as Fragment, "current_fragment_tag")
                commitAllowingStateLoss()
            }
        }
    }

    /**
     * Stops suspend recording before finishing, so any later pauseActivity call adds no suspend
     * event.
     */
    override fun navigateToResult(key: String) {
        setExerciseRunning(false)
        finish()
        SpeakingExerciseResultActivity.start(this, key, performanceId)
    }

    /**
     * Asks before quitting. Confirm runs the base onFinish and then quit; cancel resumes the
     * exercise and closes the dialog.
     */
    override fun onFinish() {
        AlertDialog.Builder(this)
            .setMessage(R.string.collection_quit_tip)
            .setPositiveButton(R.string.confirm) { _, _ ->
                super.onFinish()
                quit()
            }
            .setNegativeButton(R.string.cancel) { dialog, _ ->
                dialogClickResume()
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Records a suspend begin only when the base class actually paused and the exercise is
     * running. The event is sent through the listener's default onEvent.
     */
    override fun pauseActivity(): Boolean {
        val hasPaused = super.pauseActivity()
        if (hasPaused && isActive()) {
            suspendBeginEvent = ActivityEventFactory.beginSuspendEvent(getCurrentActivityId()).apply {
                EventHandler.ExerciseEventListenerDefaults.onEvent(eventListener, this, null, 2, null)
            }
        }
        return hasPaused
    }

    override fun resumeActivity() {
        super.resumeActivity()
        // Pairs the stored begin event with a new end event. Without a recorded pause, only a log
        // line is written.
        if (isActive()) {
            suspendBeginEvent?.let {
                EventHandler.ExerciseEventListenerDefaults.onEvent(eventListener, ActivityEventFactory.endSuspendEvent(getCurrentActivityId(), it), null, 2, null)
            } ?: SessionLogger.logDebug(TAG, "resumeActivity suspendBeginEvent is null")
        }
    }

    companion object Launcher {
        private const val TAG = "SpeakingExerciseActivity"

        fun launch(from: Activity) {
            val intent = Intent(from, SpeakingExerciseActivity::class.java)
            from.startActivity(intent)
        }
    }

    /**
     * Closes any open suspend the same way resumeActivity does, then requests that the cache be
     * cleared and opens the NCC page.
     */
    private fun quit() {
        if (isActive()) {
            suspendBeginEvent?.let {
                val event = ActivityEventFactory.endSuspendEvent(getCurrentActivityId(), it)
                EventHandler.ExerciseEventListenerDefaults.onEvent(eventListener, event, null, 2, null)
            } ?: SessionLogger.logDebug(TAG, "dialogClickQuit suspendBeginEvent is null")
        }
        clearPerformance()
        ServiceLocator.getService(NccNavigator::class.java).openNccPage(this)
    }

    /**
     * Deletes what is cached under performanceId; this is used both on start and on quit.
     */
    private fun clearPerformance() {
        SessionLogger.logDebug(TAG, "clearPerformance")
        PerformanceIdConverter.deletePerformance(performanceId)
            .subscribeWithLog()
    }

    /**
     * False until onLoadCompleted, and false again after navigateToResult.
     */
    private var exerciseRunning = false

    /** On from the loaded session until its result: only then are suspends recorded. */
    private fun setExerciseRunning(running: Boolean) {
        exerciseRunning = running
    }

    private fun isExerciseStarted(): Boolean = exerciseRunning

    private fun isActive(): Boolean {
        return isExerciseStarted()
    }
}
