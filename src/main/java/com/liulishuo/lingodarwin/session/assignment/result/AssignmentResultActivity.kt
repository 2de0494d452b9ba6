/*
 * Shows the result screen after an assignment session. The activity reads its launch extras
 * lazily, passes them to AssignmentResultPresenter, and acts as that presenter's view. onCreate
 * asks the presenter to load and upload the performance. The overridden view methods then drive
 * the loading layout, fill the coin labels, and run a chained animation sequence while touches are
 * blocked. Tapping the continue area opens the report screen with a shared-element transition;
 * leaving goes through hideLoading, which notifies the road map service before finishing.
 */
package com.liulishuo.lingodarwin.session.assignment.result

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.core.view.ViewCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.center.media.DWSoundPoolPlayer
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.roadmap.api.ResultType
import com.liulishuo.lingodarwin.roadmap.api.RoadMapApi
import com.liulishuo.lingodarwin.session.SessionResources
import com.liulishuo.lingodarwin.session.SessionTypeMapper
import com.liulishuo.lingodarwin.session.activity.SessionReportActivity
import com.liulishuo.lingodarwin.session.api.NCCSessionResultContent
import com.liulishuo.lingodarwin.session.assignment.data.remote.AssignmentReport
import com.liulishuo.lingodarwin.session.contract.SessionResultContract
import com.liulishuo.lingodarwin.session.widget.AnimationSequence
import com.liulishuo.lingodarwin.session.widget.AnimationStep
import com.liulishuo.lingodarwin.session.widget.CoinLabelAnimation
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingodarwin.ui.widget.LoadingLayout
import com.liulishuo.lingoplayer.util.UriUtil
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.SafeLottieAnimationView

class AssignmentResultActivity : LightStatusBarActivity(), SessionResultContract.SessionResultView<AssignmentReport> {
    /**
     * Each launch extra is read on first access and falls back to the given default when absent;
     * the keys must match those written by Launcher.start.
     */
    private val sessionFrom: Int by lazy { intent.getIntExtra("extra_session_from", 256) }
    /**
     * A CoinWrapper must be supplied under this key, because the non-null cast throws on first
     * access otherwise, which is at the first coin binding or report launch.
     */
    private val coinWrapper: CoinWrapper by lazy { intent.getParcelableExtra<Parcelable>("extra_coin_wrapper") as CoinWrapper }
    private val courseType: Int by lazy { intent.getIntExtra("extra_course_type", 1) }
    /**
     * Derived from source and course type through SessionTypeMapper, so reading it forces both of
     * those lazy extras.
     */
    private val performanceId: Long by lazy { SessionTypeMapper.mapSessionType(sessionFrom, courseType) }
    private val sessionId: String? by lazy { intent.getStringExtra("extra_session_id") }

    private val screenWidth: Int by lazy { DensityUtil.getScreenWidth(this) }
    /**
     * Sound player bound to the activity lifecycle; the summary step and every CoinLabelAnimation
     * share it.
     */
    private val player by lazy { DWSoundPoolPlayer(this, lifecycle) }

    /**
     * Created on first use, with this activity passed in three argument positions alongside the
     * mapped performance id.
     */
    private val presenter by lazy { AssignmentResultPresenter(this, performanceId, this, this) }

    /**
     * Set at most once, on the first continue tap on API levels above 21, and unregistered in
     * onDestroy.
     */
    private var receiver: BroadcastReceiver? = null

    /**
     * First step: slides the summary image in from one screen width to the left and the text from
     * one screen width to the right, each springing back to its laid-out position. For example, an
     * image at x=40 on a 1080 px screen starts at -1040. Only the image's end callback advances
     * the sequence, so the text can still be moving when the next step begins.
     */
    private val summaryAnimation = object : AnimationStep {
        override fun startAnimation(onEnd: (() -> Unit)?) {
            AnimHelper.moveTo(
                    findViewById<ImageView>(SessionResources.ResourceIds.session_result_summary_image),
                    springSystem,
                    findViewById<ImageView>(SessionResources.ResourceIds.session_result_summary_image).x.toInt() - screenWidth,
                    findViewById<ImageView>(SessionResources.ResourceIds.session_result_summary_image).y.toInt(),
                    findViewById<ImageView>(SessionResources.ResourceIds.session_result_summary_image).x.toInt(),
                    findViewById<ImageView>(SessionResources.ResourceIds.session_result_summary_image).y.toInt(),
                    Runnable { findViewById<ImageView>(SessionResources.ResourceIds.session_result_summary_image).visibility = View.VISIBLE },
                    Runnable { onEnd?.invoke() }
            )

            AnimHelper.moveTo(
                    findViewById<TextView>(SessionResources.ResourceIds.session_result_summary_text),
                    springSystem,
                    findViewById<TextView>(SessionResources.ResourceIds.session_result_summary_text).x.toInt() + screenWidth,
                    findViewById<TextView>(SessionResources.ResourceIds.session_result_summary_text).y.toInt(),
                    findViewById<TextView>(SessionResources.ResourceIds.session_result_summary_text).x.toInt(),
                    findViewById<TextView>(SessionResources.ResourceIds.session_result_summary_text).y.toInt(),
                    Runnable { findViewById<TextView>(SessionResources.ResourceIds.session_result_summary_text).visibility = View.VISIBLE },
                    null
            )

            // The sound starts only once the returned stream is subscribed.
            player.play(UriUtil.buildAssetUri("bgm_excellent.aac")).subscribe()
        }
    }

    /**
     * Advances after a fixed 1000 ms delay, not when the Lottie animation completes.
     */
    private val perfectAnimation = object : AnimationStep {
        override fun startAnimation(onEnd: (() -> Unit)?) {
            findViewById<SafeLottieAnimationView>(SessionResources.ResourceIds.lottieView).visibility = View.VISIBLE
            findViewById<SafeLottieAnimationView>(SessionResources.ResourceIds.lottieView).setAnimation(SessionResources.RawRes.ani_perfect)
            findViewById<SafeLottieAnimationView>(SessionResources.ResourceIds.lottieView).playAnimation()
            findViewById<SafeLottieAnimationView>(SessionResources.ResourceIds.lottieView).postDelayed(Runnable { onEnd?.invoke() }, 1000)
        }
    }

    /**
     * Reveals all three views at once and ends synchronously, so the divider step follows
     * immediately.
     */
    private val expAnimation = object : AnimationStep {
        override fun startAnimation(onEnd: (() -> Unit)?) {
            findViewById<ImageView>(SessionResources.ResourceIds.session_result_exp_image).visibility = View.VISIBLE
            findViewById<TextView>(SessionResources.ResourceIds.session_result_exp_title).visibility = View.VISIBLE
            findViewById<TextView>(SessionResources.ResourceIds.tv_no_exp).visibility = View.VISIBLE

            onEnd?.invoke()
        }
    }

    private val dividerAnimation = object : AnimationStep {
        override fun startAnimation(onEnd: (() -> Unit)?) {
            // The sequence advances from popIn's end callback; the divider is made transparent and
            // visible only after popIn has been started.
            AnimHelper.popIn(findViewById<View>(SessionResources.ResourceIds.session_result_exp_divider), springSystem, 0, null, Runnable { onEnd?.invoke() })

            findViewById<View>(SessionResources.ResourceIds.session_result_exp_divider).alpha = 0.0f
            findViewById<View>(SessionResources.ResourceIds.session_result_exp_divider).visibility = View.VISIBLE
        }
    }

    /**
     * Runs one CoinLabelAnimation per coin label in order. This step's onEnd is handed to the
     * inner sequence, so the outer sequence finishes only after the last label. Labels hidden by
     * bindCoinLabel still get a step.
     */
    private val coinAnimation = object : AnimationStep {
        override fun startAnimation(onEnd: (() -> Unit)?) {
            val correct = findViewById<TextView>(SessionResources.ResourceIds.session_result_correct_score)
            val record = findViewById<TextView>(SessionResources.ResourceIds.session_result_record_score)
            val streak = findViewById<TextView>(SessionResources.ResourceIds.session_result_combo_score)
            val sprint = findViewById<TextView>(SessionResources.ResourceIds.session_result_quick_answer_score)

            val animations = listOf<AnimationStep>(
                    CoinLabelAnimation(player, correct, springSystem),
                    CoinLabelAnimation(player, record, springSystem),
                    CoinLabelAnimation(player, streak, springSystem),
                    CoinLabelAnimation(player, sprint, springSystem)
            )
            AnimationSequence(animations, onEnd).start()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(SessionResources.LayoutRes2.activity_assignment_result)

        // Tags tracking for this page with the session id, which may be null if the extra was
        // absent.
        initUmsContext("darwin", "homework_result",
                "darwin_session_id" to sessionId
        )

        // Results come back through the view methods below, such as showResultDetail, clearResult
        // and the loading states.
        presenter.loadAndUploadPerformance()

        // Each tap launches the report screen again if the presenter already has a report; before
        // that, the tap only runs the API-level branch.
        findViewById<View>(SessionResources.ResourceIds.session_result_screen_click_continue)
                .setOnClickListener { view ->
                    startReportActivity()

                    // Above API 21, this screen stays under the report and closes when the
                    // report's finish action arrives. On API 21 and lower, it closes at once
                    // through hideLoading.
                    if (Build.VERSION.SDK_INT > 21) {
                        // This guard keeps repeated taps from registering more receivers.
                        if (receiver == null) {
                            // Finish when SessionReportActivity sends its broadcast
                            receiver = object : BroadcastReceiver() {
                                override fun onReceive(context: Context?, intent: Intent?) {
                                    finish()
                                }
                            }.also {
                                LocalBroadcastManager.getInstance(this)
                                        .registerReceiver(it, IntentFilter(SessionReportActivity.getFinishAction(this)))
                            }
                        }
                    } else {
                        hideLoading()
                    }
                    BehaviorTracker.trackClick(view)
                }
    }

    /**
     * Does nothing while presenter.report is null. Otherwise it passes the report, coins, source
     * and session id on, pairing the summary image and text with their transition names so that
     * both carry over into the report screen.
     */
    private fun startReportActivity() {
        presenter.report?.let {
            AssignmentReportActivity.startWithReport(
                    this, it, coinWrapper, sessionFrom, sessionId,
                    ActivityOptionsCompat.makeSceneTransitionAnimation(
                            this,
                            Pair(findViewById<ImageView>(SessionResources.ResourceIds.session_result_summary_image), ViewCompat.getTransitionName(findViewById<ImageView>(SessionResources.ResourceIds.session_result_summary_image))),
                            Pair(findViewById<TextView>(SessionResources.ResourceIds.session_result_summary_text), ViewCompat.getTransitionName(findViewById<TextView>(SessionResources.ResourceIds.session_result_summary_text)))
                    ).toBundle()
            )
        }
    }

    override fun showLoading() {
        findViewById<LoadingLayout>(SessionResources.ResourceIds.loadingLayout).visibility = View.VISIBLE
        findViewById<LoadingLayout>(SessionResources.ResourceIds.loadingLayout).showLoading()
    }

    /**
     * Shows the error state and wires the layout's retry button to the given callback.
     */
    override fun showRetry(retry: () -> Unit) {
        findViewById<LoadingLayout>(SessionResources.ResourceIds.loadingLayout).visibility = View.VISIBLE
        findViewById<LoadingLayout>(SessionResources.ResourceIds.loadingLayout).showError()
        findViewById<LoadingLayout>(SessionResources.ResourceIds.loadingLayout).setRetryCallback { retry() }
    }

    /**
     * Makes the loading layout visible but switches it to its content state.
     */
    override fun showError() {
        findViewById<LoadingLayout>(SessionResources.ResourceIds.loadingLayout).visibility = View.VISIBLE
        findViewById<LoadingLayout>(SessionResources.ResourceIds.loadingLayout).showContent()
    }

    /**
     * Delegates to showRetry, so the runnable runs only when the user presses retry.
     */
    override fun runWhenReady(runnable: () -> Unit) = showRetry(runnable)

    /**
     * Both arguments are ignored; the labels come from the coinWrapper launch extra alone.
     */
    override fun showResultDetail(nccResult: NCCSessionResultContent, assignmentReport: AssignmentReport) {
        bindCoinLabels()
    }

    /**
     * The time-bonus label is filled from streakRewardCoin, not timeCoin; timeCoin feeds the
     * comprehension label.
     */
    private fun bindCoinLabels() {
        val correctCoinLabel = findViewById<TextView>(SessionResources.ResourceIds.session_result_correct_score)
        bindCoinLabel(correctCoinLabel, getString(SessionResources.StringRes2.ncc_session_result_coin_label_comprehension), coinWrapper.timeCoin)

        val recordCoinLabel = findViewById<TextView>(SessionResources.ResourceIds.session_result_record_score)
        bindCoinLabel(recordCoinLabel, getString(SessionResources.StringRes2.ncc_session_result_coin_label_record), coinWrapper.recordCoin)

        val streakCoinLabel = findViewById<TextView>(SessionResources.ResourceIds.session_result_combo_score)
        bindCoinLabel(streakCoinLabel, getString(SessionResources.StringRes2.ncc_session_result_coin_label_streak), coinWrapper.streakCoin)

        val timeCoinLabel = findViewById<TextView>(SessionResources.ResourceIds.session_result_quick_answer_score)
        bindCoinLabel(timeCoinLabel, getString(SessionResources.StringRes2.ncc_session_result_coin_label_time_bonus), coinWrapper.streakRewardCoin)
    }

    /**
     * Zero or negative coins hide the label with GONE, so it takes no space. For example,
     * recordCoin 0 removes the record row, while 5 formats the label and 5 into the shared format
     * string. A positive value never resets visibility.
     */
    private fun bindCoinLabel(tv: TextView, label: String, coin: Int) {
        if (coin <= 0) {
            tv.visibility = View.GONE
        } else {
            tv.text = getString(SessionResources.StringRes2.ncc_session_result_coin_text_format, label, coin)
        }
    }

    /**
     * Starts the result presentation. Touch is disabled first; after 500 ms the five steps run in
     * order, and touch is re-enabled only from the final callback. A step that never calls its
     * onEnd therefore leaves the window untouchable.
     */
    override fun clearResult() {
        // Block touches while the result animations run
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        val animations = listOf(summaryAnimation, perfectAnimation, expAnimation, dividerAnimation, coinAnimation)
        findViewById<SafeLottieAnimationView>(SessionResources.ResourceIds.lottieView).postDelayed(Runnable {
            AnimationSequence(animations) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            }.start()
        }, 500)
    }

    /**
     * super is not called, so back does nothing once both ccEvents and report exist. While either
     * is null, back notifies and finishes through hideLoading.
     */
    override fun onBackPressed() {
        if (presenter.ccEvents == null || presenter.report == null) {
            hideLoading()
        }
    }


    /**
     * Also the exit path for back and for taps on API 21 and lower. It reports ResultType.SESSION
     * with false to RoadMapApi, then finishes.
     */
    override fun hideLoading() {
        ServiceLocator.get(RoadMapApi::class.java).notifyResult(false, ResultType.SESSION)
        finish()
    }

    /**
     * Unregisters only when a continue tap created a receiver.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver!!)
        }
    }

    companion object Launcher {
        /**
         * Builds an explicit intent carrying the four extras that the lazy properties above read.
         */
        fun start(context: Context, coinWrapper: CoinWrapper, sessionId: String, sessionFrom: Int, courseType: Int) {
            Intent().apply {
                this.setClass(context, AssignmentResultActivity::class.java)
                putExtra("extra_coin_wrapper", coinWrapper)
                putExtra("extra_session_id", sessionId)
                putExtra("extra_session_from", sessionFrom)
                putExtra("extra_course_type", courseType)
            }.also {
                context.startActivity(it)
            }
        }
    }
}
