/*
 * Runs a guided setup flow that alternates full-screen videos, read from files in the study guide
 * directory, with typed text lines and fragments that collect a goal type, a target level, a
 * weekly plan and a reminder choice. Before each video starts, currentState is set, so the single
 * player listener knows which step to run when that video ends. Fragments report back through the
 * public on...Chosen and onReminderSet methods, and text steps are chained with typeWordText
 * callbacks and postDelayed timers. Two child activities take part: a product chooser under
 * request 1 and an oath screen under request 2, both answered in deliverActivityResult. The flow
 * ends by launching the course and finishing.
 */
package com.liulishuo.overlord.corecourse.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.liulishuo.lingodarwin.center.constant.AppConstants
import com.liulishuo.lingodarwin.center.media.CouchPlayer
import com.liulishuo.lingodarwin.center.media.MediaPlayer2
import com.liulishuo.lingodarwin.center.media.UriPlayableSource
import com.liulishuo.magicprogresswidget.MagicProgressBar
import com.liulishuo.overlord.corecourse.CCCacheHelper
import com.liulishuo.overlord.corecourse.R
import com.liulishuo.overlord.corecourse.api.CCCourseModel
import com.liulishuo.overlord.corecourse.fragment.IdentifyGoalFragment
import com.liulishuo.overlord.corecourse.fragment.LevelTargetFragment
import com.liulishuo.overlord.corecourse.fragment.PlanSelectFragment
import com.liulishuo.overlord.corecourse.fragment.SetStudyReminderFragment
import com.liulishuo.overlord.corecourse.migrate.BaseLMFragmentActivity
import com.liulishuo.overlord.corecourse.migrate.HandlerFragment
import com.liulishuo.overlord.corecourse.migrate.MineGoalResponse
import com.liulishuo.overlord.corecourse.migrate.SchedulerProvider
import com.liulishuo.overlord.corecourse.migrate.TypeTextView
import com.liulishuo.overlord.corecourse.migrate.player.MediaSourceProvider
import com.liulishuo.overlord.corecourse.model.goal.Goal
import com.liulishuo.overlord.corecourse.model.goal.Product
import com.liulishuo.overlord.corecourse.view.ScalableExoVideoView
import io.reactivex.Observable
import java.io.File
import java.io.Serializable
import java.util.concurrent.TimeUnit

/**
 * 选课逻辑的新版流程, 所有的信息在这里收集, 包括 目的, 目标, 每周学习计划
 */
class CCStudyVideoGuideV2Activity : BaseLMFragmentActivity() {

    /**
     * Holds the one fragment shown in fragment_container. Each show replaces the old one. The
     * field is not cleared after removal, so a later remove targets the same instance again.
     */
    private var currentFragment: HandlerFragment? = null

    /**
     * Set from the reminder fragment's choice in onReminderSet, then read by showReminderResult to
     * pick between the two closing videos.
     */
    private var reminderSet: Boolean = false

    /**
     * Read from the "goal" extra. Its currentLevel is passed to the level fragment and logged in
     * onLevelTargetChosen.
     */
    private var goalResponse: MineGoalResponse? = null

    private var courseModel: CCCourseModel? = null

    /**
     * Stays 0 when the course model or its package model is absent. It is passed to
     * PlanSelectFragment.
     */
    private var remainDays: Int = 0

    private lateinit var videoPlayer: MediaPlayer2
    /**
     * onComplete dispatches on currentState, which was set just before the video started, so the
     * step that runs belongs to the video that just ended. For -1 or stateGoalSet no branch
     * matches and nothing happens.
     */
    private val videoPlayerListener = object : MediaPlayer2.PlayerListenerAdapter() {
        override fun onComplete(fromStop: Boolean) {
            when (currentState) {
                stateIntro -> {
                    playGoalUnsetVideo()
                }
                stateGoalUnset -> {
                    showGoalPrompt()
                }
                statePlan -> {
                    prepareForChoosePlan()
                }
                stateReminder -> {
                    showReminderSetup()
                }
                stateReminderSet -> {
                    exitToCourse()
                }
            }
        }
    }
    private lateinit var videoView: ScalableExoVideoView

    private lateinit var previousWordTv: TypeTextView
    private lateinit var currentWordTv: TypeTextView
    private lateinit var nextWordTv: TypeTextView

    /**
     * Stays -1 until playIntroVideo. Afterwards it moves through 0, 1, 2, 4 and 5 in that order.
     * Value 3 is never assigned.
     */
    private var currentState = -1
    private val stateIntro = 0
    private val stateGoalUnset = 1
    private val statePlan = 2
    @Suppress("unused")
    private val stateGoalSet = 3
    private val stateReminder = 4
    private val stateReminderSet = 5

    /**
     * All videos live under CC_STUDY_GUIDE_DIR. The two 05 files are alternatives, and
     * showReminderResult picks one by reminderSet.
     */
    private val introVideoPath = AppConstants.CC_STUDY_GUIDE_DIR + File.separator + "01_intro.mp4"
    private val goalUnsetVideoPath = AppConstants.CC_STUDY_GUIDE_DIR + File.separator + "02_goalunset.mp4"
    private val planVideoPath = AppConstants.CC_STUDY_GUIDE_DIR + File.separator + "03_plan.mp4"
    private val reminderVideoPath = AppConstants.CC_STUDY_GUIDE_DIR + File.separator + "04_reminder.mp4"
    private val reminderSetVideoPath = AppConstants.CC_STUDY_GUIDE_DIR + File.separator + "05_reminderset.mp4"
    private val reminderUnsetVideoPath = AppConstants.CC_STUDY_GUIDE_DIR + File.separator + "05_reminderunset.mp4"

    /**
     * Starts at 1 and is replaced in onGoalTypeChosen. It is passed to the level fragment and to
     * the oath activity.
     */
    private var goalType = 1
    private var goalDesc = ""

    /**
     * Copied from the chosen Goal in handleStudyDayTotal. It is later passed to the oath activity.
     */
    private var studyDayTotal = 0
    private var targetLevel = 0

    private lateinit var progressBar: MagicProgressBar

    override fun getLayoutId(): Int {
        return R.layout.activity_cc_study_video_guide_v2
    }

    /**
     * Reads the extras, keeps the screen on in full screen, and creates the player. initView reads
     * the lateinit videoPlayer, so this must have run before it.
     */
    override fun loadData2(bundle: Bundle?) {
        super.loadData2(bundle)
        initUmsContext("cc", "study_video_guide_v2")
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        goalResponse = intent.getSerializableExtra("goal") as MineGoalResponse?
        courseModel = intent.getSerializableExtra("course_model") as CCCourseModel?
        courseModel?.let {
            if (it.packageModel != null) {
                val packageModel = it.packageModel!!
                remainDays = packageModel.remainDays.toInt()
            }
        }
        videoPlayer = CouchPlayer(this, "study guide for video")
        videoPlayer.addListener(videoPlayerListener)
        // Registering the player as a lifecycle observer lets it receive this activity's lifecycle
        // events.
        lifecycle.addObserver(videoPlayer)
    }


    override fun initView() {
        super.initView()

        bindViews()
        // The cast holds because loadData2 always creates a CouchPlayer.
        videoView.player = (videoPlayer as CouchPlayer).getPlayer()
        videoView.setUseController(false)

        playIntroVideo()
    }

    fun bindViews() {
        videoView = findViewById(R.id.video_view) as ScalableExoVideoView
        progressBar = findViewById(R.id.progress_bar) as MagicProgressBar

        previousWordTv = findViewById(R.id.previous_word_tv) as TypeTextView
        currentWordTv = findViewById(R.id.current_word_tv) as TypeTextView
        nextWordTv = findViewById(R.id.next_word_tv) as TypeTextView
    }


    private fun playVideo(path: String) {

        val file = File(path)
        // If the file is absent, nothing is started and the old source stays. The state's
        // end-of-video step then runs at once, so the flow moves on.
        val u = if (file.exists()) Uri.fromFile(file) else null

        if (null != u) {
            val mediaSource = MediaSourceProvider.createMediaSource(u)
            videoPlayer.setSource(UriPlayableSource(u, mediaSource, "Marlo video"))
            videoPlayer.start()
            // Records the path of the video now playing. It is only set when the file exists.
            videoView.tag = path
        } else {
            videoPlayerListener.onComplete(false)
        }
    }

    private fun playIntroVideo() {
        currentState = stateIntro
        playVideo(introVideoPath)
    }

    private fun playGoalUnsetVideo() {
        currentState = stateGoalUnset
        playVideo(goalUnsetVideoPath)
    }

    private fun showGoalPrompt() {
        videoView.visibility = View.INVISIBLE

        val str = getString(R.string.study_video_guide_word_i_want)
        typeWordText(currentWordTv, false, str) {
            currentWordTv.setOnTypeViewListener(null)
            nextWordTv.setText(R.string.study_video_guide_word_improve_english)

            showGoalTypeFragment()
        }
    }

    private fun showGoalTypeFragment() {
        currentFragment = IdentifyGoalFragment.newInstance(this) as HandlerFragment
        showCurrentFragment()
    }

    /**
     * Called by the goal fragment. It maps type 1 to 5 to an analytics name, so 3 logs
     * goal_type=study and 7 logs the else name. After the formatted line is typed, one second
     * later the lines shift up: previous takes current, current takes the "improve English" line
     * staged in showGoalPrompt, and next is cleared. The progress bar then moves to 25%.
     */
    fun onGoalTypeChosen(goalType: Int, goalStr: String) {
        val goalTypeName = when (goalType) {
            1 -> "trip"
            2 -> "work"
            3 -> "study"
            4 -> "child"
            5 -> "habits"
            else -> "unkown"
        }
        doUmsAction("choose_goal_type", "goal_type" to goalTypeName)

        removeCurrentFragment()

        this.goalType = goalType
        val str = getString(R.string.study_video_guide_word_i_want_format, goalStr)
        typeWordText(currentWordTv, true, str) {
            postDelayed(1000) {
                previousWordTv.text = currentWordTv.text
                currentWordTv.text = nextWordTv.text
                nextWordTv.text = null

                prepareLevelTarget()
                progressBar.setSmoothPercent(0.25f, 500L)
            }
        }
    }

    /**
     * Starts one more second after the shift, so the text is cleared about two seconds after
     * typing ends. The level fragment opens only when the new line is fully typed.
     */
    private fun prepareLevelTarget() {
        postDelayed(1000) {
            previousWordTv.text = null
            nextWordTv.text = null
            val str = getString(R.string.study_video_guide_word_improve_through_study)

            typeWordText(currentWordTv, false, str) {
                showLevelFragment()
            }
        }
    }

    private fun showLevelFragment() {
        currentFragment = LevelTargetFragment.create(this, goalResponse!!.currentLevel, goalType) as HandlerFragment
        showCurrentFragment()
    }

    /**
     * Called by the level fragment. It logs both levels and types the description over up to 10
     * lines. After typing, the plan video starts at 800 ms but becomes visible at 1000 ms, so its
     * first 200 ms play behind the hidden view.
     */
    fun onLevelTargetChosen(targetLevel: Int, desc: String) {
        doUmsAction("confirm_level",
                "level" to "$targetLevel",
                "current_level" to "${goalResponse!!.currentLevel}")
        this.targetLevel = targetLevel
        goalDesc = desc
        removeCurrentFragment()

        currentWordTv.setMaxLines(10)
        typeWordText(currentWordTv, false, goalDesc) {
            progressBar.setSmoothPercent(0.5f, 500L)

            postDelayed(800) {
                playPlanVideo()
            }

            postDelayed(1000) {
                setWordsVisibility(View.INVISIBLE)
                videoView.visibility = View.VISIBLE
            }
        }
    }

    private fun playPlanVideo() {
        currentState = statePlan
        playVideo(planVideoPath)
    }

    /**
     * Runs when the plan video ends. The first typed line moves to the previous slot before the
     * per-week line is typed, and the plan fragment opens one second after that.
     */
    private fun prepareForChoosePlan() {
        videoView.visibility = View.INVISIBLE
        clearWordTexts()
        setWordsVisibility(View.VISIBLE)

        // The text is set directly and then typed again with the same string through resumeTyping.
        currentWordTv.text = getString(R.string.study_video_guide_word_study_persist)
        val str = getString(R.string.study_video_guide_word_study_persist)
        typeWordText(currentWordTv, false, str) {
            previousWordTv.text = currentWordTv.text
            val str2 = getString(R.string.study_video_guide_word_study_per_week)

            typeWordText(currentWordTv, false, str2) {
                postDelayed(1000) {
                    showPlanFragment()
                }
            }
        }
    }

    private fun showPlanFragment() {
        // The field remainDays goes to the fragment, while handleStudyDayTotal compares against
        // the remainDay value the fragment reports back.
        currentFragment = PlanSelectFragment.createInstance(this, targetLevel, remainDays) as HandlerFragment?
        showCurrentFragment()
    }

    /**
     * Called by the plan fragment. It logs days per week and types the confirmation. One second
     * later it decides between the product chooser and the reminder video, and moves the progress
     * bar to 75%.
     */
    fun onPlanChosen(goal: Goal, remainDay: Int, product: Product) {
        doUmsAction("choose_day_per_week", "day" to "${goal.studyDayPerWeek}")
        val str = getString(R.string.study_video_guide_word_study_per_week_complete_format, goal.studyDayPerWeek)
        typeWordText(currentWordTv, true, str) {
            postDelayed(1000) {
                handleStudyDayTotal(goal, remainDay, product)
                progressBar.setSmoothPercent(0.75f, 500L)
            }
        }
    }

    /**
     * If the plan needs more days than remain, a product is chosen first. For example, a total of
     * 90 against 60 remaining opens the chooser, while 60 against 60 goes straight to the reminder
     * video.
     */
    private fun handleStudyDayTotal(goal: Goal, remainDay: Int, product: Product) {
        studyDayTotal = goal.studyDayTotal
        if (studyDayTotal > remainDay) {
            startChooseProduct(product, remainDay, studyDayTotal)
        } else {
            playReminderVideo()
        }
    }

    /**
     * Uses request code 1. deliverActivityResult plays the reminder video for any result code, so
     * both branches of handleStudyDayTotal reach the same step.
     */
    private fun startChooseProduct(product: Product, remainDay: Int, studyDayTotal: Int) {
        val intent = Intent(this, ChooseProductV2Activity::class.java)
        intent.putExtra("product", product as Serializable)
        intent.putExtra("remain_day", remainDay)
        intent.putExtra("study_day_total", studyDayTotal)
        startActivityForResult(intent,
                1)
    }

    /**
     * Removes the plan fragment and hides the text, so the reminder video plays alone. Its end
     * leads to showReminderSetup.
     */
    private fun playReminderVideo() {
        removeCurrentFragment()
        setWordsVisibility(View.INVISIBLE)
        currentState = stateReminder
        videoView.visibility = View.VISIBLE
        playVideo(reminderVideoPath)
    }

    /**
     * Runs when the reminder video ends. It shows the two tip lines together with the reminder
     * fragment.
     */
    private fun showReminderSetup() {
        videoView.visibility = View.INVISIBLE;
        clearWordTexts()
        setWordsVisibility(View.VISIBLE)

        currentWordTv.setText(R.string.set_reminder_v2_first_tip)
        nextWordTv.setAlpha(1f)
        nextWordTv.setText(R.string.set_reminder_v2_second_tip)
        currentFragment = SetStudyReminderFragment.newInstance(this) as HandlerFragment
        showCurrentFragment()
    }

    /**
     * Called by the reminder fragment. It fills the progress bar, stores the choice, and starts
     * the oath screen one second later.
     */
    fun onReminderSet(setReminder: Boolean) {
        progressBar.setSmoothPercent(1f, 500L)

        reminderSet = setReminder
        postDelayed(1000) {
            startTargetOath()
        }
    }

    private fun startTargetOath() {
        setWordsVisibility(View.INVISIBLE)
        clearWordTexts()
        removeCurrentFragment()
        startStudyTargetOath(this, goalType, targetLevel, studyDayTotal)
    }

    /**
     * Uses request code 2. Only RESULT_OK continues to the closing video; any other result
     * finishes this activity.
     */
    private fun startStudyTargetOath(activity: CCStudyVideoGuideV2Activity, goalTypeExtra: Int, level: Int, dayTotal: Int) {
        val intent = Intent(activity, StudyTargetOathActivity::class.java)
        intent.putExtra("goal_type", goalTypeExtra)
        intent.putExtra("target_level", level)
        intent.putExtra("study_day_total", dayTotal)
        activity.startActivityForResult(intent,
                2)
    }

    /**
     * The closing video runs under stateReminderSet, so its end calls exitToCourse.
     */
    private fun showReminderResult() {
        currentState = stateReminderSet
        videoView.visibility = View.VISIBLE
        if (reminderSet) {

            playVideo(reminderSetVideoPath)
        } else {
            playVideo(reminderUnsetVideoPath)
        }
    }

    /**
     * courseModel may be null here, because the companion starter accepts a null model.
     */
    private fun exitToCourse() {
        CCCacheHelper().launchVariations(this, courseModel, true)
        finish()
    }

    /**
     * Request codes other than 1 and 2 are ignored.
     */
    override fun deliverActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.deliverActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            1 -> playReminderVideo()
            2 -> if (resultCode == RESULT_OK) {
                showReminderResult()
            } else {
                finish()
            }
        }
    }

    /**
     * replace keeps at most one fragment in the container, and only an exit animation is set.
     * commitAllowingStateLoss lets the commit go through even after state was saved. If
     * currentFragment is null, the transaction is begun but never committed.
     */
    private fun showCurrentFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(0, R.anim.cc_fragment_exit)
        currentFragment?.let {
            transaction.replace(R.id.fragment_container,
                    it)
            transaction.commitAllowingStateLoss()
        }
    }

    private fun removeCurrentFragment() {
        currentFragment?.let {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.remove(it).commitAllowingStateLoss()
        }
    }

    /**
     * Back presses are ignored, so the flow is left only through the finish calls in exitToCourse
     * or after a non-OK oath result.
     */
    override fun onBackPressed() {
        return
    }

    /**
     * Waits on the computation scheduler and runs the action on the default scheduler. The
     * subscription is passed to addDisposable rather than kept here.
     */
    private fun postDelayed(delay: Long, action: () -> Unit) {
        addDisposable(Observable.timer(delay, TimeUnit.MILLISECONDS)
                .subscribeOn(SchedulerProvider.getComputationScheduler())
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .subscribe {
                    action()
                })
    }

    /**
     * Installs a one-shot listener. In onTypeEnd the listener is cleared before the callback runs.
     * prepareForChoosePlan's callback starts a new typing pass on the same view, and if the clear
     * came after the callback, it would wipe that new listener and the second callback would never
     * fire.
     */
    private fun typeWordText(view: TypeTextView, bigger: Boolean, text: String, callback: () -> Unit) {
        view.setOnTypeViewListener(object : TypeTextView.OnTypeViewListener {
            override fun onTypeStart() {

            }

            override fun onTypeEnd() {
                view.setOnTypeViewListener(null)
                callback()
            }
        })

        // A bigger pass animates the text with typeText. Otherwise resumeTyping is used. Both get the
        // same 120 value.
        if (bigger) {
            view.typeText(text, 120)
        } else {
            view.resumeTyping(text, 120)
        }
    }

    private fun clearWordTexts() {
        previousWordTv.text = null
        currentWordTv.text = null
        nextWordTv.text = null
    }

    /**
     * Applies the same visibility to all three word lines, which always appear or hide together.
     */
    private fun setWordsVisibility(visibility: Int) {
        previousWordTv.setVisibility(visibility)
        currentWordTv.setVisibility(visibility)
        nextWordTv.setVisibility(visibility)
    }

    /**
     * Entry point for the flow. The extra keys "goal" and "course_model" match what loadData2
     * reads. goal is required, while courseModel may be null.
     */
    companion object {
        fun startActivity(
            context: Context,
            goal: MineGoalResponse,
            courseModel: CCCourseModel?
        ) {
            val intent = Intent(context, CCStudyVideoGuideV2Activity::class.java)
            intent.putExtra("goal", goal as Serializable)
            intent.putExtra("course_model", courseModel as Serializable?)
            context.startActivity(intent)
        }
    }
}
