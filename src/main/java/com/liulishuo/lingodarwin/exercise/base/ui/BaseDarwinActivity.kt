/*
 * Base screen for exercise flows: it sets up the shared views, the count-down and progress agents
 * and an AgentCenter that runs the exercise agents, and it ties the agents' start, pause, resume
 * and teardown to the activity lifecycle. Pause requests from the pause icon, and in dispatch mode
 * from the back key or onPause, go through pauseActivity, which pauses the agents once and shows a
 * dialog. Resuming or cancelling that dialog calls resumeActivity, and quitting it finishes the
 * screen. Lesson progress is worked out from the "ExerciseDispatch" agent's activity list.
 * gotoDownload shows a download dialog and turns dispatch mode off until the download succeeds.
 */
package com.liulishuo.lingodarwin.exercise.base.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.annotation.CallSuper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.liulishuo.brick.event.EventParams
import com.liulishuo.lingodarwin.cccore.agent.Agent
import com.liulishuo.lingodarwin.cccore.agent.AgentCenter
import com.liulishuo.lingodarwin.cccore.audio.AudioPoolHolder
import com.liulishuo.lingodarwin.cccore.ums.AgentUmsConfig
import com.liulishuo.lingodarwin.cccore.ums.UmsAssembler
import com.liulishuo.lingodarwin.course.assets.AssetLoader
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.ExerciseResources
import com.liulishuo.lingodarwin.exercise.base.ExerciseContext
import com.liulishuo.lingodarwin.exercise.base.PauseableActivity
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.agent.NormalCountDownAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityData
import com.liulishuo.lingodarwin.exercise.base.entity.CountDownPresenter
import com.liulishuo.lingodarwin.exercise.base.ui.view.dialog.DownloadDialog
import com.liulishuo.lingodarwin.ui.dialog.DialogManager
import com.liulishuo.lingodarwin.ui.widget.CircleCountDownView
import com.liulishuo.magicprogresswidget.MagicProgressBar

@Suppress("unused")
abstract class BaseDarwinActivity : PauseableActivity(), UmsAssembler<AgentUmsConfig>, DialogListener,
        NormalProgressAgent.OnProgressListener, ExerciseContext {
    companion object {
        const val SUBSYSTEM_CATEGORY = "BaseDarwinActivity"

        const val CURRENT_FRAGMENT_TAG: String = "current_fragment_tag"
    }

    /**
     * Sent as the "activity_source" parameter of the tracking event fired in onCreate.
     */
    open val activitySource: String = "session"

    /**
     * Read once in onCreate; a replacement layout must still contain every view id that initView
     * and getRootLayout look up.
     */
    protected open fun getLayoutId(): Int = ExerciseResources.ExerciseLayoutIds.activity_base_darwin

    override fun getSoundEffectPlayer() = soundEffectManager

    /**
     * Started in onCreate, paused and resumed together with the pause dialog, and stopped, cleared
     * and released in onDestroy.
     */
    protected val agentCenter: AgentCenter = AgentCenter()

    override fun getExerciseAgentCenter(): AgentCenter = agentCenter

    /**
     * Assigned in initView, so reading it before onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var countDownAgent: NormalCountDownAgent

    protected lateinit var progressAgent: NormalProgressAgent

    protected lateinit var soundEffectManager: SoundEffectManager

    // While true, the back key and onPause open the pause dialog
    open var isDispatchMode = false

    protected lateinit var iconGroupView: ViewGroup

    private lateinit var lessonProgressView: MagicProgressBar

    @SuppressLint("WrongViewCast")
    override fun getRootLayout(): View = findViewById<View>(ExerciseResources.ExerciseViewIds.root_layout)

    /**
     * Set by pauseActivity and cleared only by resumeActivity, so the agents are paused and the
     * dialog is shown once even when the back key and onPause both ask for a pause.
     */
    protected var hasPause: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        super.onCreate(savedInstanceState)
        //触发进入 darwin 页面的 tracker
        trackEvent("darwin", "darwin_activity",
                EventParams("activity_source", activitySource))
        // Created and attached before initView runs, so an overriding initView can already use
        // getSoundEffectPlayer.
        soundEffectManager = SoundEffectManager()
        soundEffectManager.attach(this, lifecycle)
        setContentView(getLayoutId())
        @Suppress("LeakingThis")
        initView()
        // Runs after initView, so the count-down and progress agents already exist when the center
        // starts.
        agentCenter.start()
        agentCenter.setEventTracker(this)
        agentCenter.setUmsAssembler(this)
    }

    /**
     * Yields an empty string when the dispatch agent is missing, is not an ExerciseDispatchAgent,
     * or has no current activity.
     */
    protected fun getCurrentActivityId(): String {
        val dispatchAgent = agentCenter.getAgent<Agent>("ExerciseDispatch")
        return if (dispatchAgent is ExerciseDispatchAgent) {
            dispatchAgent.currentActivity?.activityId
                    ?: ""
        } else {
            ""
        }
    }

    /**
     * Empty, so the activity adds nothing to the agents' UMS data unless a subclass overrides it.
     */
    override fun assembleUmsData(action: String, umsMap: MutableMap<String, String>, config: AgentUmsConfig?) {
    }

    /**
     * 这里初始化所有绑定id和点击事件
     */
    protected open fun initView() {
        iconGroupView = findViewById(ExerciseResources.ExerciseViewIds.icon_group_view)
        lessonProgressView = findViewById(ExerciseResources.ExerciseViewIds.lesson_progress)
        findViewById<View>(ExerciseResources.ExerciseViewIds.pause_icon_view).setOnClickListener { onPauseViewClick(it) }
        val countDownPresenter = CountDownPresenter(findViewById<CircleCountDownView>(ExerciseResources.ExerciseViewIds.count_down))
        countDownAgent = NormalCountDownAgent(countDownPresenter)
        progressAgent = NormalProgressAgent()
        progressAgent.setOnProgressListener(this)
    }

    protected open fun onPauseViewClick(view: View) {
        pauseActivity()
    }

    /**
     * Counts lesson items of all activities and of those before currentIndex. Example: item counts
     * 3, 5, 2 with currentIndex 1 and innerIndex 2 give sum 10 and before 3, so the percent is
     * 0.5. Activities without lessonData add nothing. When sum is 0 the bar is left unchanged
     * rather than dividing by zero.
     */
    override fun onProgressChange(innerIndex: Int) {
        val dispatchAgent = agentCenter.getAgent<Agent>("ExerciseDispatch")
        if (dispatchAgent is ExerciseDispatchAgent) {
            var sum = 0
            var before = 0
            dispatchAgent.activities.forEachIndexed { index, activityData ->
                activityData.lessonData?.run {
                    sum += itemCount
                    if (index < dispatchAgent.currentIndex) {
                        before += itemCount
                    }
                }
            }
            if (sum > 0) {
                lessonProgressView.percent = (before + innerIndex).toFloat() / sum
            }
        }
    }

    /**
     * The hasPause guard keeps this from showing a second dialog if the back key has already
     * paused the exercise.
     */
    override fun onPause() {
        super.onPause()
        if (isDispatchMode) {
            pauseActivity()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the shared audio pool, then the agents, open dialogs, pending asset downloads
        // and sound effects.
        AudioPoolHolder.instance.release()
        agentCenter.stop()
        agentCenter.clear()
        agentCenter.release()
        DialogManager.dismissAll()
        ExerciseLogger.log(SUBSYSTEM_CATEGORY, "onDestroy")
        AssetLoader.downloader.cancel()
        soundEffectManager.release()
    }

    /**
     * Returns true only when this call did the pausing; false tells the caller the request changed
     * nothing.
     */
    override fun pauseActivity(): Boolean {
        ExerciseLogger.log(SUBSYSTEM_CATEGORY, "pauseActivity")
        if (!hasPause) {
            agentCenter.pause()
            showPauseDialog()
            hasPause = true
            return true
        }
        // 本次动作未成功消耗掉
        return false
    }

    protected open fun showPauseDialog() {
        ExerciseLogger.log(SUBSYSTEM_CATEGORY, "showPauseDialog")
        BaseDialogFragment().apply {
            // Cancelling the dialog resumes the exercise just like the resume button.
            setup(createPauseDialog(),
                    cancelListener = DialogInterface.OnCancelListener {
                        resumeActivity()
                    })
        }.show(supportFragmentManager)
    }

    abstract fun createPauseDialog(): Dialog

    override fun dialogClickResume() {
        resumeActivity()
    }

    override fun dialogClickQuit() {
        interruptExercise()
    }

    /**
     * Overrides must call through, or hasPause stays true and every later pause request is
     * ignored.
     */
    @CallSuper
    protected open fun resumeActivity() {
        hasPause = false
        agentCenter.resume()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only the key-up of back is consumed here; the key-down still goes to the default
        // dispatch.
        if (isDispatchMode && event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            pauseActivity()
            return true
        } else return super.dispatchKeyEvent(event)
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // Drops saved fragment state under both the framework and support keys, so fragments such
        // as the pause dialog are not restored when the activity is recreated.
        outState?.remove("android:support:fragments")
        outState?.remove("android:fragments")
    }

    /**
     * Default quit just finishes the activity; both the pause dialog's quit and the download
     * dialog's back key end up here.
     */
    open fun interruptExercise() {
        finish()
    }

    /**
     * 弹窗,
     * @param successCallback if not null,will run it,else will call dispatchTo current activity
     * @param cancelCallback if not null,will run it
     */
    fun gotoDownload(activityData: ActivityData, successCallback: Runnable? = null, cancelCallback: Runnable? = null) {
        val dialog = DownloadDialog.factory.create(this)
        // Back on the download dialog runs cancelCallback first and then quits the exercise.
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                cancelCallback?.run()
                interruptExercise()
                return@setOnKeyListener true
            }
            false
        }
        val baseDialog = BaseDialogFragment()
        baseDialog.setup(dialog)
        baseDialog.show(supportFragmentManager)
        // Off while downloading so the back key and onPause do not open the pause dialog; only
        // onSuccess turns it back on, so after a failure it stays off.
        isDispatchMode = false
        // downloadItems is nested; it is flattened and null entries are dropped before loading.
        dialog.load(activityData.downloadItems.flatten().filterNotNull(), object : DownloadDialog.Callback {
            override fun onDownloadFailed() {
                trackEvent("extra_download_failed")
            }

            override fun onSuccess() {
                ExerciseLogger.log(SUBSYSTEM_CATEGORY, "onSuccess,successCallback:$successCallback")
                isDispatchMode = true
                if (successCallback != null) {
                    successCallback.run()
                } else {
                    ExerciseLogger.log(SUBSYSTEM_CATEGORY, "onSuccess dispatchTo")
                    (agentCenter.getAgent<Agent>("ExerciseDispatch") as? ExerciseDispatchAgent)?.apply {
                        dispatchTo(currentIndex)
                    }
                }
            }
        })
        trackEvent("extra_download")
    }

    class DuplicateSetupPreBlockException : Exception()
}
