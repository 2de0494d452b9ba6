/*
 * Runs a two-part level test as an exercise screen. onCreate reads the level, part and flags from
 * the launching intent and opens a loading dialog for the current part. That dialog reports back
 * through LevelTestFlowListener, whose onStartPart plays a part countdown and then registers a
 * Part1Agent or Part2Agent with the agent manager. Those agents drive LevelTestFlowController,
 * which swaps exercise fragments into the content layout, caches activities and finally posts the
 * performance. A successful post opens LevelTestSuccessActivity and finishes without a quit
 * report, while the quit paths cancel the task on LtEventBus and finish, which does report a quit.
 */
package com.liulishuo.lingodarwin.lt.activity

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.liulishuo.lingodarwin.app.AppLog
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.util.safeShow
import com.liulishuo.lingodarwin.dispatch.BaseExerciseActivity
import com.liulishuo.lingodarwin.exercise.base.agent.NormalCountDownAgent
import com.liulishuo.lingodarwin.exercise.base.agent.TestCountDownAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityData
import com.liulishuo.lingodarwin.exercise.base.data.isAllAssetAvailable
import com.liulishuo.lingodarwin.exercise.base.entity.CountDownEntity
import com.liulishuo.lingodarwin.exercise.base.ui.ConfigurableDialogFragment
import com.liulishuo.lingodarwin.exercise.base.ui.ExerciseViewFactory
import com.liulishuo.lingodarwin.lt.R
import com.liulishuo.lingodarwin.lt.api.LevelTestApi
import com.liulishuo.lingodarwin.lt.cache.LevelRecord
import com.liulishuo.lingodarwin.lt.event.LevelTestEvent
import com.liulishuo.lingodarwin.lt.event.LtEventBus
import com.liulishuo.lingodarwin.lt.model.LevelTestPerformance
import com.liulishuo.lingodarwin.lt.model.LevelTestPostResultResponse
import com.liulishuo.lingodarwin.lt.model.TestActivity
import com.liulishuo.lingodarwin.lt.widget.LevelTestDialog
import com.liulishuo.lingodarwin.lt.widget.TransitionDialog
import com.liulishuo.lingodarwin.roadmap.api.RoadMapApi
import com.liulishuo.lingodarwin.ui.dialog.DialogBuilder
import com.liulishuo.lingodarwin.ui.widget.CircleCountDownView
import com.liulishuo.magicprogresswidget.MagicProgressBar
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.PartCountDownDialog
import rx.android.schedulers.AndroidSchedulers

class LevelTestActivity : BaseExerciseActivity() {
    /**
     * Read from the "level_status" extra (default 0) and only handed on unchanged to the success
     * screen.
     */
    private var levelStatus = 0
    /**
     * From the "is_redo" extra; forwarded to the success screen.
     */
    private var isRedo = false
    /**
     * When the intent sets "from_part2", the test opens at part 2 instead of part 1.
     */
    private var fromPart2 = false
    /**
     * Built in onCreate for the current level, before the first dialog load receives it; filled by
     * showTestActivities and cleared when a Part2Agent is built.
     */
    private lateinit var levelTestCache: LevelRecord
    /**
     * Reset to 0 at the start of each part and reported as quit_question_position when the user
     * quits.
     */
    private var mIndex = 0
    /**
     * From the "level_seq" extra (default 1); keys the cache, goes with the posted result and is
     * passed to the success screen.
     */
    private var level = 1
    /**
     * Either 1 or 2 here: set from the intent, then overwritten by onStartPart; reported as
     * part_index on quit.
     */
    private var partIndex = 1
    private val pageName = "lt"

    // Cleared once the result has been submitted, so finish() no longer reports a quit.
    private var shouldReportQuit = true
    /**
     * One controller instance is shared by the loading dialog and the part agents, so its
     * testActivities field is what Part2Agent is built from.
     */
    val levelTestListener: LevelTestFlow = LevelTestFlowController()

    inner class LevelTestFlowController : LevelTestFlow {
        // Stays null until assigned; while it is null, onStartPart builds a Part1Agent even for
        // part 2.
        override var testActivities: ArrayList<TestActivity>? = null

        override fun showActivity(activityData: ActivityData) {
            // Assets may be missing; then the data goes to gotoDownload instead of building a
            // fragment that cannot play.
            if (activityData.isAllAssetAvailable()) {
                val fragment = ExerciseViewFactory.create(activityData, activityData.config)
                // The countdown length is taken from each activity's config before its fragment is
                // shown.
                countDownAgent.durationMs = activityData.config.countdownDurationMillSecond
                fragment.activityId = activityData.activityId
                fragment.activityType = activityData.activityType
                val beginTransaction = supportFragmentManager.beginTransaction()
                // Only an exit animation is set; the incoming fragment appears with none.
                beginTransaction.setCustomAnimations(0, R.anim.cc_fragment_exit)
                beginTransaction.replace(R.id.content_layout, fragment)
                // Committing with state loss keeps the swap from throwing after the activity has
                // saved its state, at the cost that the change may not survive a restore.
                beginTransaction.commitAllowingStateLoss()
                return
            }
            gotoDownload(activityData)
        }

        override fun removeFragment() {
            // Does nothing when the content layout holds no fragment.
            val findFragmentById = supportFragmentManager.findFragmentById(R.id.content_layout)
            if (findFragmentById != null) {
                val beginTransaction = supportFragmentManager.beginTransaction()
                beginTransaction.remove(findFragmentById)
                beginTransaction.commitAllowingStateLoss()
            }
        }

        override fun submitPerformance(levelTestPerformance: LevelTestPerformance) {
            // Pausing on back stays off while the result is posted, so the user cannot pause
            // during submission; it is not turned back on here on success or error.
            setDoubleBackEnabled(false)
            // Callbacks run on the main thread because they open dialogs and activities. Each call
            // makes a new subscriber holding the same performance, so a retry resends identical
            // data.
            DWApi.getService(LevelTestApi::class.java).postLevelTestResult(level, levelTestPerformance).observeOn(AndroidSchedulers.mainThread()).subscribe(PerformanceSubscriber(levelTestPerformance))
        }

        inner class PerformanceSubscriber(private val performance: LevelTestPerformance) : BaseSubscriber<LevelTestPostResultResponse>() {
            /**
             * Fixed request code for the success screen; this activity finishes right after
             * starting it.
             */
            private val requestCode = 1

            override fun onNext(t: LevelTestPostResultResponse) {
                super.onNext(t)
                navigateToSuccess(t)
            }

            /**
             * A failed post shows a retry/ignore dialog. Retry calls submitPerformance again with
             * the same performance. Ignore cancels the task with quit_for_start and finishes, and
             * since shouldReportQuit is still true, the quit is reported.
             */
            override fun onError(e: Throwable) {
                super.onError(e)
                val dialog = DialogBuilder.create(this@LevelTestActivity)
                dialog.setTitleText(R.string.level_test_network_error_title).setContentText(R.string.level_test_network_error_content).setPositiveText(R.string.level_test_network_error_retry).setNegativeText(R.string.level_test_network_error_ignore).setButtonClickListener(object : DialogBuilder.DialogClickListener {
                    override fun onClick(isPositive: Boolean, view: View?): Boolean {
                        if (isPositive) {
                            this@LevelTestFlowController.submitPerformance(performance)
                        } else {
                            val levelTestEvent = LevelTestEvent()
                            levelTestEvent.setAction(LevelTestEvent.LevelTestAction.quit_for_start)
                            LtEventBus.getBus().cancelTask(levelTestEvent)
                            this@LevelTestActivity.finish()
                        }
                        return false
                    }
                })
                // Touching outside cannot dismiss it, so the user must pick retry or ignore.
                dialog.setCanceledOnTouchOutside(false)
                dialog.safeShow(this@LevelTestActivity)
            }

            private fun navigateToSuccess(levelTestPostResultResponse: LevelTestPostResultResponse) {
                val intent = Intent(this@LevelTestActivity, LevelTestSuccessActivity::class.java)
                intent.putExtra("level_status", levelStatus)
                intent.putExtra("score_level", levelTestPostResultResponse.scoreLevel)
                intent.putExtra("best_score_level", levelTestPostResultResponse.bestScoreLevel)
                intent.putExtra("level", level)
                intent.putExtra("created_at", levelTestPostResultResponse.createdAt)
                intent.putExtra("is_redo", isRedo)
                this@LevelTestActivity.startActivityForResult(intent, requestCode)
                // Cleared before finish(), so the overridden finish skips the road map quit report
                // on success.
                shouldReportQuit = false
                this@LevelTestActivity.finish()
            }
        }

        override fun showTestActivities(testActivityList: ArrayList<TestActivity>) {
            // Nothing is displayed here; the list is only stored in the level's cache.
            levelTestCache.cacheTests(testActivityList)
        }

        // Shows the break between parts. It hides the countdown and pause icon, resets the
        // progress bar to 0 and turns off pausing on back. "Next" reloads the dialog for part 2;
        // "next time" cancels the task with quit_for_continue and finishes.
        override fun showCountDownDialog() {
            val dialog = TransitionDialog.create(this@LevelTestActivity)
            findViewById<CircleCountDownView>(R.id.count_down).visibility = View.GONE
            findViewById<MagicProgressBar>(R.id.lesson_progress).setPercent(0.0f)
            findViewById<View>(R.id.pause_icon_view).visibility = View.GONE
            setDoubleBackEnabled(false)
            dialog.setNextClickListener(View.OnClickListener { view ->
                if (!isFinishing) {
                    dialog.dismiss()
                    showLevelDialog(2)
                    doUmsAction("continue_lt_part2")
                }
                BehaviorTracker.reportClick(view)
            })
            dialog.setNextTimeClickListener(View.OnClickListener { view ->
                if (!isFinishing) {
                    dialog.dismiss()
                    val levelTestEvent = LevelTestEvent()
                    levelTestEvent.setAction(LevelTestEvent.LevelTestAction.quit_for_continue)
                    LtEventBus.getBus().cancelTask(levelTestEvent)
                    finish()
                    doUmsAction("quit_lt_part1")
                }
                BehaviorTracker.reportClick(view)
            })
            // Back cannot dismiss it; only the two buttons leave this dialog.
            dialog.setCancelable(false)
            dialog.show()
        }
    }

    /**
     * Receives the loading dialog's outcome. Each showLevelDialog call creates a fresh instance.
     */
    inner class LevelTestFlowListener : LevelTestDialog.Listener {
        /**
         * A load failure quits the same way as ignoring a failed submission: quit_for_start, then
         * finish.
         */
        override fun onError() {
            val levelTestEvent = LevelTestEvent()
            levelTestEvent.setAction(LevelTestEvent.LevelTestAction.quit_for_start)
            LtEventBus.getBus().cancelTask(levelTestEvent)
            finish()
        }

        override fun onStartPart(i: Int, levelTest: LevelTest) {
            partIndex = i
            // Pausing on back is turned on again only once a part starts, after the loading dialog
            // had turned it off.
            setDoubleBackEnabled(true)
            findViewById<View>(R.id.pause_icon_view).visibility = View.VISIBLE
            // Only parts 1 and 2 have a description; any other number passes 0 as the resource id.
            val descRes = when (i) {
                1 -> R.string.part_1_desc
                2 -> R.string.part_2_desc
                else -> 0
            }
            PartCountDownDialog.Builder(this@LevelTestActivity).setPart(i).setDescResId(descRes).setCallback(object : PartCountDownDialog.AnimationEndListener {
                override fun onAnimationEnd() {
                    // The animation ends asynchronously, so the activity may already be finishing
                    // by then.
                    if (!isFinishing) {
                        mIndex = 0
                        val testActivities = levelTestListener.testActivities
                        // For example, i = 2 with testActivities set builds a Part2Agent and
                        // clears the cache; i = 2 with testActivities null, or i = 1, builds a
                        // Part1Agent.
                        val partAgent: PartAgent = if (i != 1 && testActivities != null) {
                            Part2Agent(levelTest, testActivities, levelTestListener).also { levelTestCache.clear() }
                        } else {
                            Part1Agent(levelTest, levelTestListener)
                        }
                        // The agents are cleared first so agents from an earlier part never stay
                        // registered; the part agent (the dispatcher) comes before the progress
                        // agent, with the countdown set last, and start() runs only once they
                        // are all in.
                        agentManager.stopAllAgents()
                        agentManager.addAgent(partAgent)
                        agentManager.addAgent(progressAgent)
                        agentManager.setCountDownAgent(countDownAgent)
                        partAgent.start()
                    }
                }
            }).create().show()
        }
    }

    // The page's name goes to the analytics context as its activity source.
    override val source: String
        get() = pageName

    /**
     * Layout providing content_layout, count_down, lesson_progress and pause_icon_view used above.
     */
    override val layoutId: Int
        get() = R.layout.activity_lt_exercise

    /**
     * The intent must be read before the cache is built, since LevelRecord takes the level, and
     * the cache must exist before the dialog loads.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        readIntentExtras()
        levelTestCache = LevelRecord(level)
        showLevelDialog(partIndex)
    }

    override fun createCountDownAgent(countDownEntity: CountDownEntity): NormalCountDownAgent {
        // Exercises in this test use the test variant of the countdown agent.
        return TestCountDownAgent(countDownEntity)
    }

    private fun readIntentExtras() {
        val intent = getIntent()
        if (intent == null) {
            AppLog.w("LevelTestActivity", "dz[get Data From Intent is null!]")
            finish()
        }
        fromPart2 = intent.getBooleanExtra("from_part2", false)
        // For example, from_part2 = true gives partIndex 2, so onCreate loads part 2 directly.
        partIndex = if (fromPart2) 2 else 1
        level = intent.getIntExtra("level_seq", 1)
        isRedo = intent.getBooleanExtra("is_redo", false)
        levelStatus = intent.getIntExtra("level_status", 0)
    }

    /**
     * Every quit path goes through here, so each reports the quit to the road map service found
     * through ServiceLocator, unless a successful submission has cleared the flag.
     */
    override fun finish() {
        if (shouldReportQuit) {
            ServiceLocator.get(RoadMapApi::class.java).onLevelTestQuit()
        }
        super.finish()
    }

    private fun showLevelDialog(i: Int) {
        // Pausing on back stays off while a part is loading; onStartPart turns it back on.
        setDoubleBackEnabled(false)
        val levelTestDialog = LevelTestDialog.create(this)
        // The back key is consumed on both down and up, but finishes only on up, so one press
        // finishes once; other keys pass through.
        levelTestDialog.setOnKeyListener(DialogInterface.OnKeyListener { _, keyCode, event ->
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return@OnKeyListener false
            }
            if (event.action == KeyEvent.ACTION_UP) {
                finish()
            }
            true
        })
        levelTestDialog.bindHost(this)
        val configurableDialogFragment = ConfigurableDialogFragment()
        configurableDialogFragment.setDialog(levelTestDialog)
        // The dialog is hosted in a dialog fragment and shown before load starts fetching the
        // part.
        configurableDialogFragment.showDialog(supportFragmentManager)
        // Passes the part number, the cache, the shared controller and a new flow listener, which
        // later calls onStartPart or onError.
        levelTestDialog.load(level, i, levelTestCache, levelTestListener, LevelTestFlowListener())
    }

    /**
     * After the base quit handling, the running task is cancelled with quit_for_start.
     */
    override fun dialogClickQuit() {
        super.dialogClickQuit()
        val levelTestEvent = LevelTestEvent()
        levelTestEvent.setAction(LevelTestEvent.LevelTestAction.quit_for_start)
        LtEventBus.getBus().cancelTask(levelTestEvent)
    }

    override fun createPauseDialog(): Dialog {
        // The buttons are swapped in meaning: the positive button carries the "cancel" text and
        // resumes, while the negative one confirms the quit.
        val dialog = DialogBuilder.create(this).setTitleText(R.string.level_test_quit_title).setNegativeText(R.string.level_test_quit_confirm).setPositiveText(R.string.level_test_quit_cancel).setButtonClickListener(object : DialogBuilder.DialogClickListener {
            override fun onClick(isPositive: Boolean, view: View?): Boolean {
                if (isPositive) {
                    resumeExercise()
                    doUmsAction("back_to_level_test", Pair("category", "cc"), Pair("page_name", "confirm_quit_level_test"))
                } else {
                    // The quit event records where the user stopped, e.g. quitting early in part 2
                    // gives quit_question_position "0" and part_index "2".
                    doUmsAction("quit_level_test", Pair("category", "cc"), Pair("page_name", "confirm_quit_level_test"), Pair("quit_question_position", mIndex.toString()), Pair("part_index", partIndex.toString()))
                    dialogClickQuit()
                }
                return false
            }
        })
        // Cancelling the dialog counts as choosing to stay, so the exercise resumes.
        dialog.setOnCancelListener { resumeExercise() }
        dialog.setContentText(R.string.level_test_quit_tips)
        return dialog
    }
}
