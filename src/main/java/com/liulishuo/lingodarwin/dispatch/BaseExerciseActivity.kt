/*
 * Provides the base screen for exercise sessions. `onCreate` sets window flags, the analytics
 * context, sound effects, the layout and its views, then registers the activity with its own
 * `AgentCenter`. When the centre holds an "ExerciseDispatch" agent that is a `BaseDispatcher`, its
 * activity list and index drive lesson progress, the current activity id and dispatch after a
 * download. Pausing is one flag guarding `agentManager.pause` and `resume`, so repeated calls
 * forward only once. The pause icon, the back key and `onPause` pause the session; `onResume` and
 * the dialog's continue and cancel choices resume it. Subclasses supply the pause dialog and may
 * replace view lookups, the countdown agent and finishing.
 */
package com.liulishuo.lingodarwin.dispatch

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.CallSuper
import com.liulishuo.lingodarwin.center.analytics.AnalyticsCenter
import com.liulishuo.lingodarwin.cccore.agent.AgentCenter
import com.liulishuo.lingodarwin.cccore.builder.EventReporter
import com.liulishuo.lingodarwin.cccore.builder.ToggleBuilder
import com.liulishuo.lingodarwin.cccore.config.ImplHolder
import com.liulishuo.lingodarwin.course.assets.AssetManager
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.ExerciseContext
import com.liulishuo.lingodarwin.exercise.base.PauseableActivity
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.agent.NormalCountDownAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityData
import com.liulishuo.lingodarwin.exercise.base.entity.CountDownEntity
import com.liulishuo.lingodarwin.exercise.base.ui.ConfigurableDialogFragment
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingodarwin.ui.widget.CircleCountDownView
import com.liulishuo.magicprogresswidget.MagicProgressBar
import com.liulishuo.thanos.user.behavior.BehaviorTracker

abstract class BaseExerciseActivity :
    PauseableActivity(),
    EventReporter<ToggleBuilder>,
    AnalyticsCenter.AnalyticsListener,
    CountDownCallback,
    CommonProgressAgent.ProgressListener,
    ExerciseContext {

    companion object {

        private const val TAG = "BaseExerciseActivity"
    }

    /**
     * Set in `initView`, so reading it before `onCreate` has run throws for an uninitialised
     * lateinit.
     */
    lateinit var countDownAgent: NormalCountDownAgent
    /**
     * This activity is its progress listener, so progress reports arrive in `onProgress`.
     */
    protected lateinit var progressAgent: CommonProgressAgent
    private lateinit var soundEffectManager: SoundEffectManager
    private var pauseDialog: Dialog? = null
    /**
     * False from the start of `gotoDownload` until its assets report success.
     */
    open var isDownloaded: Boolean = false

    /**
     * This is the only pause state; `pauseActivity` and `resumeActivity` flip it and forward to
     * the agents only on a change.
     */
    private var paused: Boolean = false

    protected val isPaused: Boolean
        get() = paused

    protected lateinit var iconGroupView: ViewGroup
    /**
     * Null when the layout lacks a favourite view; only this class assigns it.
     */
    protected var favoriteLayout: ViewGroup? = null
        private set
    private lateinit var lessonProgressView: MagicProgressBar
    /**
     * Passed as "activity_source" when the UMS context is set up in `onCreate`.
     */
    open val source = "session"

    override fun getSoundEffectManager(): SoundEffectManager = soundEffectManager

    override fun getAgent(): AgentCenter = agentManager

    /**
     * One centre per activity; `onDestroy` stops its agents and releases its chains and
     * assemblers.
     */
    protected val agentManager: AgentCenter = AgentCenter()

    /**
     * Overriding layouts must still contain the ids `initView` looks up, or `initView` fails.
     */
    protected open val layoutId: Int
        get() = R.layout.activity_base_exercise

    override fun onCreate(savedInstanceState: Bundle?) {
        // These flags are set before `super.onCreate`. The keyboard resizes the content, and the
        // content may lay out under the status bar; the existing flags are kept by OR-ing.
        if (window != null) {
            window.run {
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                decorView.systemUiVisibility =
                    decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
        }
        super.onCreate(savedInstanceState)
        initUmsContext("darwin", "darwin_activity", "activity_source" to source)
        soundEffectManager = SoundEffectManager().apply {
            initPlayer(this@BaseExerciseActivity, lifecycle)
        }
        // The content view must exist before `initView` looks up its views, and the views exist
        // before the agent centre is set up.
        setContentView(layoutId)
        initView()
        agentManager.setupAssemblers()
        agentManager.removeUmsAction(this)
        agentManager.addAssembler(this)
    }

    protected open fun initView() {
        iconGroupView = findViewById(R.id.icon_group_view)
        favoriteLayout = findFavoriteLayout()
        lessonProgressView = findViewById(R.id.lesson_progress)
        // The pause icon pauses first and then shows the dialog, the same order the back key uses.
        findViewById<View>(R.id.pause_icon_view).setOnClickListener {
            onPauseIconClicked(it)
            BehaviorTracker.reportClick(it)
        }
        val countView = findViewById<CircleCountDownView>(R.id.count_down)
        countDownAgent = createCountDownAgent(CountDownEntity(countView))
        progressAgent = CommonProgressAgent()
        progressAgent.progressListener = this
        // Removed again as the first step of `onDestroy`.
        AnalyticsCenter.getInstance().addListener(this)
    }

    open fun createCountDownAgent(countDownEntity: CountDownEntity): NormalCountDownAgent {
        return NormalCountDownAgent(countDownEntity)
    }

    override fun showPauseDialogIfAlive() {
        // Guards against showing a dialog fragment on an activity that is already destroyed.
        if (isDestroyed.not()) {
            showPauseDialog()
        }
    }

    @SuppressLint("WrongViewCast")
    override fun getRootLayout(): View {
        return findViewById(R.id.root_layout)
    }

    protected open fun findFavoriteLayout(): ViewGroup? {
        return findViewById(R.id.favorite_layout)
    }

    protected open fun onPauseIconClicked(view: View) {
        pauseActivity()
        showPauseDialog()
    }

    override fun onProgress(progress: Int) {
        // `progress` is added to the items of all activities before the dispatcher's index.
        // Example: lessons with 3, 5 and 4 items, `mIndex` 1 and progress 2 give start 3, total 12
        // and a bar at 5/12 ≈ 0.42. Activities without a lesson add nothing.
        val dispatcher = agentManager.getAgent("ExerciseDispatch") as? BaseDispatcher ?: return
        var start = 0
        var total = 0
        dispatcher.activityList.forEachIndexed { index, activityData ->
            activityData.lesson?.let {
                total += it.itemCount()
                if (index < dispatcher.mIndex) {
                    start += it.itemCount()
                }
            }
        }
        lessonProgressView.setPercent((start + progress).toFloat() / total)
    }

    override fun onPause() {
        super.onPause()
        // Every trip to the background pauses the session through the overridable `onSuspend`.
        onSuspend()
    }

    /** Leaving the screen suspends the exercise; true when it is paused. */
    open fun onSuspend(): Boolean = pauseActivity()

    open fun resumeFromSuspend() {
        resumeActivity()
    }

    /** Suspending counts once the exercises are dispatched; before that there is nothing to suspend. */
    open fun isSuspendSupported(): Boolean = agentManager.getAgent("ExerciseDispatch") != null

    override fun onResume() {
        super.onResume()
        // A visible pause dialog keeps the session paused after returning, until the user chooses
        // continue, quit or cancel.
        if (pauseDialog == null || !pauseDialog!!.isShowing) {
            resumeFromSuspend()
        }
    }

    override fun onTerminate() {
        // do nothing
    }

    override fun onDestroy() {
        AnalyticsCenter.getInstance().removeListener(this)
        super.onDestroy()
        ImplHolder.release()
        agentManager.stopAllAgents()
        agentManager.releaseChains()
        agentManager.releaseAssemblers()
        ExerciseLogger.debug(TAG, "onDestroy")
        AssetManager.cancel()
        soundEffectManager.release()
        AnimHelper.stopAllSprings()
    }

    /**
     * Calling this again while paused neither pauses the agents twice nor changes the result,
     * which is true after every call.
     */
    override fun pauseActivity(): Boolean {
        ExerciseLogger.debug(TAG, "pauseActivity")
        if (!paused) {
            paused = true
            agentManager.pause()
        }
        return paused
    }

    override fun resumeExercise() {
        resumeActivity()
    }

    @CallSuper
    protected open fun resumeActivity() {
        if (paused) {
            paused = false
            agentManager.resume()
        }
    }

    // The pause dialogs' continue (onIdle) and quit (onFinish) choices.
    override fun onIdle() {
        dialogClickResume()
    }

    override fun onFinish() {
        dialogClickQuit()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Back is handled on key-up only and always consumed. A fragment gets first chance;
        // otherwise the exercise pauses and shows the pause dialog (with double-back off it closes).
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            if (!handleFragmentOnBackPressed()) {
                if (!doubleBackEnabled) {
                    finishActivity()
                    return true
                }
                pauseActivity()
                showPauseDialog()
            }
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * On by default, so back pauses behind the dialog rather than leaving.
     */
    private var doubleBackEnabled = true

    /** Off: one back press leaves the screen instead of pausing it behind the pause dialog. */
    fun setDoubleBackEnabled(enabled: Boolean) {
        doubleBackEnabled = enabled
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Drops the saved fragment state under both the support and platform keys, so a recreated
        // activity does not restore fragments such as the dialog fragments shown here.
        outState.remove("android:support:fragments")
        outState.remove("android:fragments")
    }

    /**
     * Called on every `showPauseDialog`, so it should return a new dialog each time.
     */
    abstract fun createPauseDialog(): Dialog

    open fun dismissDialogs() {
        // Only the most recently created pause dialog is dismissed; the download dialog is not
        // touched.
        pauseDialog?.dismiss()
    }

    open fun dialogClickResume() {
        resumeActivity()
    }

    open fun dialogClickQuit() {
        finishActivity()
    }

    /**
     * This does not pause by itself; callers pause first. Each call builds a new dialog and
     * fragment, and cancelling the dialog resumes the session.
     */
    protected open fun showPauseDialog() {
        ExerciseLogger.debug(TAG, "showPauseDialog")
        val dialogFragment = ConfigurableDialogFragment()
        pauseDialog = createPauseDialog()
        dialogFragment.setDialog(pauseDialog!!, cancelListener = DialogInterface.OnCancelListener {
            resumeActivity()
        })
        dialogFragment.showDialog(supportFragmentManager)
    }

    protected fun getCurrentActivityId(): String {
        // Returns "0" when there is no dispatcher, when the agent is not a `BaseDispatcher`, or
        // when the dispatcher has no current activity.
        val dispatcher = (agentManager.getAgent("ExerciseDispatch") ?: return "0") as? BaseDispatcher ?: return "0"
        return dispatcher.currentActivity?.activityId ?: "0"
    }

    override fun report(action: String, umsMap: MutableMap<String, String>, formatter: ToggleBuilder?) {
        // do nothing
    }

    /**
     * Back with double-back off, the dialog's quit choice and a cancelled download all leave
     * through here.
     */
    open fun finishActivity() {
        finish()
    }

    open fun startTipAskActivity(imagePath: String, needAnswer: Boolean = false, switchCode: Int? = null) {
        // do nothing
    }

    /**
     * Shows the asset dialog in a fragment and loads the activity's assets. Back on that dialog
     * runs `cancelCallback` and then finishes the screen. On success it runs `successCallback` if
     * given, otherwise it re-dispatches the dispatcher's current index.
     */
    fun gotoDownload(
        activityData: ActivityData,
        successCallback: Runnable? = null,
        cancelCallback: Runnable? = null
    ) {
        val consecutiveOrBuilder = AssetDispatch.create(this)
        consecutiveOrBuilder.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                cancelCallback?.run()
                finishActivity()
                true
            } else
                false
        }
        val dialogFragment = ConfigurableDialogFragment()
        dialogFragment.setDialog(consecutiveOrBuilder)
        dialogFragment.showDialog(supportFragmentManager)
        isDownloaded = false
        consecutiveOrBuilder.loadAssets(
            activityData.assets.toSet().toList(),
            object : AssetDispatch.FetchListener {
                override fun onError() {
                    doUmsAction("extra_download_failed")
                }

                override fun onSuccess() {
                    ExerciseLogger.debug(TAG, "onSuccess,successCallback:$successCallback")
                    isDownloaded = true
                    when {
                        successCallback != null -> successCallback.run()
                        else -> {
                            ExerciseLogger.debug(TAG, "onSuccess dispatchTo")
                            // Without a `BaseDispatcher` a successful download only sets
                            // `isDownloaded`.
                            val dispatcher =
                                (
                                    agentManager.getAgent("ExerciseDispatch")
                                        ?: return
                                    ) as? BaseDispatcher ?: return
                            dispatcher.dispatchActivity(dispatcher.mIndex)
                        }
                    }
                }
            }
        )
        doUmsAction("extra_download")
    }

    class DuplicateSetupPreBlockException : Exception()
}
