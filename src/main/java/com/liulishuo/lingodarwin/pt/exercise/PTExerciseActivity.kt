/*
 * Runs the placement test on screen: the activity builds an ExercisePresenter with itself as view
 * and exercise context. It then carries out the presenter's calls by swapping the content area
 * between exercise, rest, warm-up, loading and completed fragments, or by showing a download
 * panel, dialogs and animations. currentFragment and dialog are the shared state. The first
 * decides what the is-in checks report; the second keeps at most one quit or detain dialog open
 * and keeps the presenter paused on resume. onCreate must inject extras, bind views and create the
 * presenter before starting it. Results open either a native result screen or a web report, and
 * then the activity finishes.
 */
package com.liulishuo.lingodarwin.pt.exercise

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.liulishuo.lingodarwin.center.analytics.AnalyticsCenter
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.defaults.GsonHelper
import com.liulishuo.lingodarwin.center.util.toRouter
import com.liulishuo.lingodarwin.cccore.agent.AgentCenter
import com.liulishuo.lingodarwin.cccore.config.ImplHolder
import com.liulishuo.lingodarwin.exercise.base.ExerciseContext
import com.liulishuo.lingodarwin.exercise.base.PauseableActivity
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.agent.TestCountDownAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityData
import com.liulishuo.lingodarwin.exercise.base.entity.CountDownEntity
import com.liulishuo.lingodarwin.exercise.base.ui.BaseCCFragment
import com.liulishuo.lingodarwin.exercise.base.ui.ExerciseViewFactory
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.pt.PtResource
import com.liulishuo.overlord.corecourse.activity.PTResultActivity
import com.liulishuo.lingodarwin.pt.dialog.PTDetainDialog
import com.liulishuo.lingodarwin.pt.model.PTDetainModel
import com.liulishuo.lingodarwin.pt.model.PTResultEntityModel
import com.liulishuo.lingodarwin.pt.route.PtLogger
import com.liulishuo.lingodarwin.ui.dialog.DialogBuilder
import com.liulishuo.lingodarwin.ui.widget.CircleCountDownView
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.magicprogresswidget.MagicProgressBar
import com.liulishuo.overlord.home.api.HomeApi
import com.liulishuo.overlord.learning.api.LearningApi
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.ShowWordAnimationDialog
import com.liulishuo.appconfig.core.AppConfig
import com.liulishuo.lingodarwin.pt.fragment.PTCompletedFragment
import com.liulishuo.lingodarwin.pt.fragment.PTEndWarmUpFragment
import com.liulishuo.lingodarwin.pt.fragment.PTLoadingFragment
import com.liulishuo.lingodarwin.pt.fragment.PTRestFragment

@Route(path = "/pt/countdown")
class PTExerciseActivity : PauseableActivity(), AnalyticsCenter.AnalyticsListener, ExerciseContext,
    PTExerciseContract.View {
    /**
     * Created in onCreate; most view callbacks and click handlers forward to it, so it must exist
     * before any UI event arrives.
     */
    lateinit var presenter: ExercisePresenter
    private lateinit var soundEffectManager: SoundEffectManager
    /**
     * Last dialog opened by showConfirm, showQuitDialog or showDetain; while it is showing it
     * blocks new dialogs and keeps onResume from resuming the presenter.
     */
    private var dialog: Dialog? = null

    /**
     * Sent to analytics and to the report; onCreate replaces an empty value with "-1".
     */
    @Autowired(name = "pt_presale_entrance")
    @JvmField
    var presaleEntrance: String = ""

    /**
     * Passed on to the web report only when non-empty.
     */
    @Autowired(name = "closePTReport")
    @JvmField
    var closePtReport: String = ""

    /**
     * Only startForResult puts this extra; other launchers leave it false. When true, the report
     * is opened with from "newUser".
     */
    @Autowired(name = "isNewUser")
    @JvmField
    var isNewUser: Boolean = false

    private lateinit var topBarMask: View
    private lateinit var contentLayout: View
    private lateinit var downloadLayout: View
    private lateinit var stopView: ImageButton
    private lateinit var progressBar: MagicProgressBar
    private lateinit var retryTv: TextView
    private lateinit var downloadTv: TextView
    private lateinit var downloadMpb: MagicProgressBar
    private lateinit var countDownLayout: CircleCountDownView
    private lateinit var skipWarmUpBtn: Button

    /**
     * Sequence number handed to each detain dialog: 1 for the first, then 2, and so on. It
     * advances only when a dialog is actually created.
     */
    private var detainIndex = 1

    /**
     * Still set after removeCurrentFragment takes the fragment off screen, so isInWarmUp, isInPart
     * and isTerminalFragment keep seeing the last screen shown.
     */
    private var currentFragment: BaseFragment? = null

    /**
     * Shows one exercise. The factory's fragment must be a BaseCCFragment, because a null or
     * another type makes the casts below throw. The fragment gets the activity id and type before
     * it is placed.
     */
    override fun loadActivity(agentCenter: AgentCenter, data: ActivityData) {
        // Turns the count-down and progress bar back on, since exercise screens use them.
        setContentVisible(true)
        currentFragment = ExerciseViewFactory.factory.create(data, data.config)
                as BaseFragment?
        (currentFragment as BaseCCFragment<*>).activityId = data.activityId
        (currentFragment as BaseCCFragment<*>).activityType = data.activityType

        showCurrentFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before presaleEntrance and isNewUser are read below.
        ARouter.getInstance().inject(this)

        // Keeps the screen on for as long as the test is open.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        soundEffectManager = SoundEffectManager().apply {
            initPlayer(this@PTExerciseActivity, lifecycle)
        }

        // Binds the views that createPresenter needs; countDownLayout is lateinit and would throw
        // if it were read first.
        initView()

        presenter = createPresenter().apply {
            loadDetainModel()
        }

        // Turns an absent or empty entrance into "-1" before it goes into the analytics context,
        // e.g. "" becomes "-1".
        if (TextUtils.isEmpty(presaleEntrance)) {
            presaleEntrance = "-1"
        }
        initUmsContext(
            "darwin", "darwin_activity",
            "activity_source" to "pt",
            "presale_entrance" to presaleEntrance
        )
        PtLogger.info("PTExerciseActivity", "isNewuser : $isNewUser")
        AnalyticsCenter.getInstance().addListener(this)

        ServiceLocator.getService(LearningApi::class.java)
            .markEliteCourseTimestamp(LearningApi.EliteCourseType.DarwinPT, null)

        // Starts the flow last, once views, sound effects, the analytics context and the listener
        // are all in place.
        presenter.start()
    }

    override fun onPause() {
        super.onPause()
        presenter.pause()
    }

    override fun onResume() {
        super.onResume()
        // A dialog that is showing keeps the test paused; the presenter resumes only after the
        // user answers. E.g. coming back from the background with the quit dialog open does not
        // resume it here.
        if (dialog == null || dialog?.isShowing != true) {
            presenter.resume()
        }
    }

    /**
     * Wires the presenter to this activity as view and exercise context, with a count-down agent
     * that drives the on-screen circle; isNewUser is passed on as read from the extras.
     */
    private fun createPresenter(): ExercisePresenter {
        val agentCenter = AgentCenter()
        val countDownAgent = CountDownEntity(countDownLayout).let {
            TestCountDownAgent(it)
        }
        return ExercisePresenter(this, PtExerciseProvider(this), this, agentCenter, countDownAgent, true, this,
            isNewUser
        )
    }

    private fun initView() {
        setContentView(PtResource.layout.activity_pt_exercise)
        bindViews()
        // A clickable mask consumes touches, so they do not reach views under the top bar.
        topBarMask.setClickable(true)
        // Logs a quit when a rest screen is current, logs the pause with the part label, and then
        // takes the same path as the system back key.
        stopView.setOnClickListener {
            (currentFragment as? PTRestFragment)?.doUmsAction("pt_partcompleted_quit")
            doUmsAction("click_pause", "part_index" to presenter.getPartLabel())
            presenter.onBackPressed()
            BehaviorTracker.onViewClick(it)
        }

        // Skipping the warm-up hides the button and jumps straight to the warm-up end screen.
        skipWarmUpBtn.setOnClickListener {
            doUmsAction("olpt_skip_warmup", "part_index" to presenter.getPartLabel())
            hideSkipWarmUp()
            showWarmUpPart()

            BehaviorTracker.onViewClick(it)
        }
    }

    private fun bindViews() {
        topBarMask = findViewById(PtResource.id.top_bar_mask)
        contentLayout = findViewById(PtResource.id.content_layout)
        progressBar = findViewById(PtResource.id.lesson_progress)
        downloadLayout = findViewById(PtResource.id.download_layout)
        retryTv = findViewById(PtResource.id.retry_tv)
        downloadTv = findViewById(PtResource.id.download_tv)
        downloadMpb = findViewById(PtResource.id.download_mpb)
        countDownLayout = findViewById(PtResource.id.count_down)
        stopView = findViewById(PtResource.id.stop_view)
        skipWarmUpBtn = findViewById(PtResource.id.btn_skip_warm_up)
    }

    /**
     * Resolves the string resource and reuses the error panel of showDownloadError.
     */
    override fun showDownloadErrorRes(textRes: Int, retryCallback: Runnable) {
        showDownloadError(getString(textRes), retryCallback)
    }

    /**
     * Replaces all content with the download panel in its error state. The retry text is the only
     * control and runs retryCallback. Until another screen hides the panel, isDownloadErrorShown
     * returns true.
     */
    fun showDownloadError(content: String, retryCallback: Runnable) {
        removeCurrentFragment()

        countDownLayout.visibility = View.GONE
        progressBar.visibility = View.GONE

        contentLayout.visibility = View.GONE
        downloadLayout.visibility = View.VISIBLE

        retryTv.visibility = View.VISIBLE
        retryTv.setOnClickListener {
            doAction("retry_download", null)
            retryCallback.run()
            BehaviorTracker.onViewClick(it)
        }

        downloadMpb.visibility = View.GONE

        downloadTv.text = content
    }

    /**
     * Shows the warm-up end screen. The count-down ends INVISIBLE here and keeps its layout space,
     * where other non-exercise screens leave it GONE.
     */
    fun showWarmUpPart() {
        doUmsAction("pt_view_part", "part_index" to "warm_up")
        setContentVisible(false)
        countDownLayout.visibility = View.INVISIBLE
        progressBar.visibility = View.GONE
        currentFragment = PTEndWarmUpFragment.newInstance()
        showCurrentFragment()
    }

    override fun showPart(partIndex: Int, continueCallback: Runnable) {
        // The part label is built from the index, e.g. partIndex 2 logs "part2".
        doUmsAction("pt_view_part", "part_index" to "part$partIndex")
        setContentVisible(false)

        // The rest screen holds continueCallback and runs it when the user carries on.
        currentFragment = PTRestFragment.newInstance(partIndex).apply {
            setContinueAction(continueCallback)
        }
        showCurrentFragment()
    }

    override fun showPartRest(part: Int, continueCallback: Runnable) {
        showPart(part, continueCallback)
    }

    override fun showWarmUpEnd() {
        showWarmUpPart()
    }

    override fun showPartEnd() {
        showCompletedFragment()
    }

    override fun hideRest() {
        hideSkipWarmUp()
    }

    /**
     * True only while the warm-up end screen is currentFragment, even after a download panel has
     * removed it from the screen.
     */
    override fun isInWarmUp(): Boolean = currentFragment is PTEndWarmUpFragment

    override fun isInPart(): Boolean = currentFragment is PTRestFragment

    /** The warm-up starts over: its progress is emptied. */
    override fun resetWarmUp() {
        progressBar.percent = 0f
    }

    /** Paused is the presenter's agents' state; leaving that state without resuming quits the test. */
    override fun setPaused(paused: Boolean) {
        if (paused) presenter.pause() else finishWithResult(false)
    }

    override fun doBeforeFinish() {
        // Dismisses the last dialog, if there is one, before the activity finishes.
        dialog?.dismiss()
    }

    override fun showHint(textRes: Int) {
        ToastUtil.showResText(this, textRes)
    }

    override fun doWhenReady(action: () -> Unit) {
        // Posts to the root view's message queue, so the action runs on a later main-thread turn;
        // it is dropped if the activity has begun finishing by then.
        getRootLayout().post { if (!isFinishing) action() }
    }

    override fun hideLoading() {
        downloadLayout.visibility = View.GONE
    }

    override fun delayThen(delayTime: Int, callback: Runnable) {
        // delayTime is in seconds and negative values count as zero: 3 posts after 3000 ms, while
        // -2 runs on the next turn. The callback is skipped once the activity is finishing.
        getRootLayout().postDelayed({ if (!isFinishing) callback.run() }, maxOf(delayTime, 0) * 1000L)
    }

    override fun showActivity(activityData: ActivityData, delayTime: Int, callback: Runnable) {
        // The callback simply runs after the delay, through delayThen.
        delayThen(delayTime, callback)
    }

    override fun showResult(result: PTResultEntityModel, forcibly: Boolean) {
        // Only startForResultFromFragment sets this extra, so every other launch opens the web
        // report.
        if (intent.getBooleanExtra("pt_need_native_result", false)) {
            openNativeResult(result, forcibly)
        } else {
            // New users are reported with from "newUser"; for others the from parameter is left
            // out.
            showReport(
                this,
                result,
                presaleEntrance,
                if (isNewUser) "newUser" else null,
                closePtReport
            )
        }
        // After either result screen opens, the home page is refreshed and this activity closes
        // with the exit animation.
        ServiceLocator.getService(HomeApi::class.java).refreshHome()
        overridePendingTransition(0, PtResource.anim.cc_fragment_exit)
        finish()
    }

    /**
     * Converts the result by serialising it to JSON and parsing that into the other model, so
     * values carry over by JSON field name.
     */
    private fun openNativeResult(result: PTResultEntityModel, forcibly: Boolean) {
        // corecourse's result screen reads the same result fields from its own model.
        PTResultActivity.start(this, GsonHelper.fromJson(GsonHelper.toJson(result),
            com.liulishuo.overlord.corecourse.model.PTResultEntityModel::class.java), null)
    }

    /**
     * Shows the end-of-test screen with the count-down and progress bar hidden.
     */
    fun showCompletedFragment() {
        setContentVisible(false)

        currentFragment = PTCompletedFragment.newInstance()
        showCurrentFragment()
    }

    fun showLoadingFragment() {
        setContentVisible(false)
        currentFragment = PTLoadingFragment.newInstance()
        showCurrentFragment()
    }

    /**
     * Every screen change passes through here: the fragment replaces whatever is in
     * content_layout, with an exit animation. commitAllowingStateLoss lets this run after state
     * has been saved, e.g. when a delayed callback fires while in the background. Nothing happens
     * once the activity is finishing.
     */
    private fun showCurrentFragment() {
        if (isFinishing) {
            PtLogger.warn("ExeriseActivity", "want to go fragment but is finishing currently.")
            return
        }

        currentFragment?.let {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.setCustomAnimations(0, PtResource.anim.cc_fragment_exit)
            transaction.replace(PtResource.id.content_layout, it)
            transaction.commitAllowingStateLoss()
        }
    }

    /**
     * Takes the fragment off screen but keeps currentFragment set, so the is-in checks still
     * report it.
     */
    private fun removeCurrentFragment() {
        currentFragment?.let {
            supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Dropping the saved fragment state means a recreated activity restores no old fragments;
        // the new instance starts empty and onCreate builds the flow again.
        super.onSaveInstanceState(outState)

        // Remove the "android:support:fragments" key from the saved instance state of the activity
        outState.remove("android:support:fragments")

        // Remove the "android:fragments" key from the saved instance state of the activity
        outState.remove("android:fragments")
    }

    /**
     * Always shows the content area and hides the download panel; the flag only decides the
     * count-down and the progress bar. Hiding them also switches the window to fullscreen.
     */
    private fun setContentVisible(visiable: Boolean) {
        contentLayout.visibility = View.VISIBLE
        downloadLayout.visibility = View.GONE

        if (visiable) {
            countDownLayout.visibility = View.VISIBLE
            progressBar.visibility = View.VISIBLE
        } else {
            progressBar.visibility = View.GONE
            countDownLayout.visibility = View.GONE

            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
    }

    /**
     * Switches to the download panel in its progress state: text set, bar reset to 0, retry
     * hidden.
     */
    override fun showDownloading(textRes: Int) {
        countDownLayout.visibility = View.GONE
        progressBar.visibility = View.GONE
        removeCurrentFragment()

        // Fades in only when the panel was not already visible, so repeated calls do not replay
        // the 200 ms fade.
        if (downloadLayout.visibility != View.VISIBLE) {
            downloadLayout.startAnimation(AlphaAnimation(0f, 1f).apply {
                duration = 200
            })
        }

        contentLayout.visibility = View.GONE
        downloadLayout.visibility = View.VISIBLE

        retryTv.visibility = View.GONE
        downloadTv.visibility = View.VISIBLE
        downloadMpb.visibility = View.VISIBLE

        downloadTv.setText(textRes)
        downloadMpb.percent = 0f
    }

    /**
     * Uses the same panel as showDownloading but without the fade. The bar animates to the ratio,
     * e.g. 3 of 12 gives 0.25.
     */
    override fun showProgress(textRes: Int, current: Int, total: Int) {
        countDownLayout.visibility = View.GONE
        progressBar.visibility = View.GONE
        removeCurrentFragment()

        contentLayout.visibility = View.GONE
        downloadLayout.visibility = View.VISIBLE

        retryTv.visibility = View.GONE
        downloadTv.visibility = View.VISIBLE
        downloadMpb.visibility = View.VISIBLE

        downloadTv.setText(textRes)
        downloadMpb.setSmoothPercent(current / total.toFloat())
    }

    /**
     * Clears the content area and plays a word animation dialog with the given sound;
     * continueCallback runs when the animation ends, unless the activity is finishing.
     */
    fun showStageAnimation(
        activityData: ActivityData,
        audioResId: Int,
        continueCallback: Runnable
    ) {
        contentLayout.visibility = View.VISIBLE
        downloadLayout.visibility = View.GONE
        removeCurrentFragment()

        ShowWordAnimationDialog.Builder(this).setAudioRes(audioResId).setAnimationListener(object : ShowWordAnimationDialog.OnAnimationEndListener {
            override fun onAnimationEnd() {
                if (!isFinishing) {
                    continueCallback.run()
                }
            }
        }).build().apply {
            show()
        }
    }

    /**
     * Like showStageAnimation, except that the callback runs even when the activity is finishing.
     */
    fun showFinishAnimation(callback: () -> Unit) {
        contentLayout.visibility = View.VISIBLE
        downloadLayout.visibility = View.GONE
        removeCurrentFragment()

        ShowWordAnimationDialog.Builder(this).setAudioRes(-1).setAnimationListener {
            callback()
        }.build().show()
    }

    /**
     * super is not called, so the back key is handled only by the presenter.
     */
    override fun onBackPressed() {
        presenter.onBackPressed()
    }

    /**
     * Ignored once the activity has been destroyed.
     */
    fun onBackKeyPressed() {
        if (!isDestroyed) presenter.onBackPressed()
    }

    /**
     * Unregisters from analytics and releases sound, implementation holders and the presenter, all
     * before the base teardown.
     */
    override fun onDestroy() {
        AnalyticsCenter.getInstance().removeListener(this)
        soundEffectManager.release()
        ImplHolder.release()
        presenter.detach()
        super.onDestroy()
    }

    /**
     * Always reports the back event as handled.
     */
    fun onHandleBack(): Boolean {
        presenter.onBackPressed()
        return true
    }

    override fun doAction(action: String, params: Map<String, Any>?) {
        doUmsAction(action, params)
    }

    @SuppressLint("WrongViewCast")
    override fun getRootLayout(): View {
        return findViewById<View>(PtResource.id.root_layout)
    }

    override fun onTerminate() {
    }

    fun onPreDestroyHook() {
        // do nothing
    }

    override fun showSkipWarmUp() {
        skipWarmUpBtn.visibility = View.VISIBLE
    }

    fun hideSkipWarmUp() {
        skipWarmUpBtn.visibility = View.GONE
    }

    /**
     * True only in the error state from showDownloadError, the one path that leaves both the panel
     * and the retry text visible.
     */
    fun isDownloadErrorShown(): Boolean {
        if (downloadLayout.visibility == View.VISIBLE
            && retryTv.visibility == View.VISIBLE
        ) {
            return true
        }
        return false
    }

    /**
     * False for exercise, loading, warm-up end and completed screens. True for anything else,
     * including a rest screen or no fragment at all.
     */
    val isTerminalFragment: Boolean
        get() {
            return when (currentFragment) {
                is BaseCCFragment<*>,
                is PTLoadingFragment,
                is PTEndWarmUpFragment,
                is PTCompletedFragment -> false
                else -> true
            }
        }

    override fun updateProgress(current: Int, total: Int) {
        // Fraction of the test done, e.g. 5 of 20 sets 0.25.
        progressBar.percent = current / total.toFloat()
    }

    /**
     * Opens the pause confirmation unless a dialog is already showing; lastTime picks which tips
     * text appears. The positive button resumes, the negative one quits, and cancelling counts as
     * resuming.
     */
    override fun showConfirm(
        lastTime: Boolean,
        resumeCallback: (() -> Unit)?,
        quitCallback: (() -> Unit)?
    ) {
        if (dialog?.isShowing == true) return

        dialog = DialogBuilder.create(this).apply {
            this.setTitleText(PtResource.string.pt_cc_quit_dialog_title)
            val tips = if (lastTime) PtResource.string.pt_cc_quit_last_time_tips else PtResource.string.pt_cc_quit_first_time_tips
            this.setContentText(tips)
            this.setPositiveText(PtResource.string.pt_cc_quit_dialog_exit)
            this.setNegativeText(PtResource.string.pt_cc_quit_dialog_continue)
            this.setButtonClickListener(object : DialogBuilder.DialogClickListener {
                override fun onClick(
                    isPositiveButton: Boolean,
                    view: View?
                ): Boolean {
                    if (isPositiveButton) {
                        doUmsAction("click_alert_paused_resume", "part_index" to presenter.getPartLabel())
                        resumeCallback?.invoke()
                    } else {
                        doUmsAction("click_alert_paused_quit", "part_index" to presenter.getPartLabel())
                        quitCallback?.invoke()
                    }
                    return false
                }
            })
            this.setOnCancelListener {
                resumeCallback?.invoke()
            }
            this.show()
        }
    }

    override fun showQuitDialog(
        resumeCallback: (() -> Unit)?,
        quitCallback: (() -> Unit)?
    ) {
        // Same single-dialog guard as showConfirm. The opening is logged with the part label
        // before the dialog is built.
        if (dialog?.isShowing == true) return

        val partIndex = presenter.getPartLabel()
        doUmsAction("open_warmup_quit", "part_index" to partIndex)
        dialog = DialogBuilder.create(this).apply {
            this.setContentText(PtResource.string.pt_cc_warm_up_exit_dialog_title)
            this.setPositiveText(PtResource.string.exit)
            this.setNegativeText(PtResource.string.pt_cc_warm_up_exit_dialog_cancel)
            this.setButtonClickListener(object : DialogBuilder.DialogClickListener {
                override fun onClick(isPositiveButton: Boolean, view: View?): Boolean {
                    if (isPositiveButton) {
                        doUmsAction("click_alert_paused_resume", "part_index" to presenter.getPartLabel())
                        resumeCallback?.invoke()
                    } else {
                        doUmsAction("click_alert_paused_quit", "part_index" to presenter.getPartLabel())
                        quitCallback?.invoke()
                    }
                    return false
                }
            })
            this.setOnCancelListener {
                resumeCallback?.invoke()
            }
            this.show()
        }
    }

    override fun showDetain(
        detainModel: PTDetainModel,
        type: Int,
        positiveCallback: () -> Unit,
        negativeCallback: () -> Unit
    ) {
        // Only one dialog at a time; when this call is blocked, detainIndex does not advance.
        if (dialog?.isShowing == true) return

        // Links inside the dialog are opened through the router helper.
        dialog = PTDetainDialog(this, type, detainIndex++, detainModel, positiveCallback, negativeCallback) {
            it.toRouter(this)
        }.apply {
            show()
        }
    }

    override fun getSoundEffectManager(): SoundEffectManager {
        return soundEffectManager
    }

    override fun getAgent(): AgentCenter {
        return presenter.agentCenter
    }

    /**
     * Sets RESULT_OK for success and RESULT_CANCELED otherwise, then closes.
     */
    fun finishWithResult(isSucceed: Boolean) {
        setResult(if (isSucceed) Activity.RESULT_OK else Activity.RESULT_CANCELED)
        finish()
    }

    companion object {

        /**
         * FLAG_ACTIVITY_FORWARD_RESULT passes this activity's result on to whoever started the
         * caller. isNewUser is not put, so it stays false.
         */
        fun start(activity: Activity, isForFirstTime: Boolean, presaleEntrance: String) {
            val intent = Intent(activity, PTExerciseActivity::class.java).apply {
                putExtras(
                    Bundle().apply {
                        putBoolean("pt_for_first_time", isForFirstTime)
                        putString("pt_presale_entrance", presaleEntrance)
                    }
                )
                flags = Intent.FLAG_ACTIVITY_FORWARD_RESULT
            }
            activity.startActivity(intent)
        }

        @JvmStatic
        fun startForResult(
            activity: Activity,
            isForFirstTime: Boolean,
            isNewUser: Boolean,
            presaleEntrance: String,
            requestCode: Int
        ) {
            val intent = Intent(activity, PTExerciseActivity::class.java).apply {
                putExtras(
                    Bundle().apply {
                        putBoolean("pt_for_first_time", isForFirstTime)
                        putBoolean("isNewUser", isNewUser)
                        putString("pt_presale_entrance", presaleEntrance)
                    }
                )
            }
            activity.startActivityForResult(intent, requestCode)
        }

        @JvmStatic
        fun showPTReport(context: Context, result: PTResultEntityModel, presaleEntrance: String) {
            showReport(context, result, presaleEntrance)
        }

        /**
         * Opens the web report. id and entrance are always sent; from is added only when not null,
         * and closePTReport only when non-empty. E.g. from "newUser" with an empty closePTReport
         * yields id, presale_entrance and from. The URL is resolved from the app config key, and
         * the user profile is refreshed afterwards.
         */
        fun showReport(
            context: Context,
            result: PTResultEntityModel,
            presaleEntrance: String,
            from: String? = null,
            closePTReport: String? = null
        ) {
            val params = mutableMapOf("id" to result.id, "presale_entrance" to presaleEntrance)
            if (from != null) {
                params["from"] = from
            }
            if (!closePTReport.isNullOrEmpty()) {
                params["closePTReport"] = closePTReport
            }
            val url = AppConfig.getSnapshot().resolveUrl("overlord.PTReport", params)
            PtLogger.debug("PTExerciseActivity", "Pt report web url:$url")
            ServiceLocator.getService(WebNavigator::class.java).openApp(context, url)

            // 刷新一下用户信息
            ServiceLocator.getService(LoginAndRegisterApi::class.java).refreshUser()
        }

        @JvmStatic
        fun startForResultFromFragment(
            fragment: Fragment,
            isForFirstTime: Boolean,
            presaleEntrance: String,
            requestCode: Int
        ) {
            val intent = Intent(fragment.requireContext(), PTExerciseActivity::class.java).apply {
                putExtras(
                    Bundle().apply {
                        putBoolean("pt_for_first_time", isForFirstTime)
                        putBoolean("pt_need_native_result", true)
                        putString("pt_presale_entrance", presaleEntrance)
                    }
                )
            }
            fragment.startActivityForResult(intent, requestCode)
        }
    }
}
