/*
 * Shows the outcome of a finished session and then replays it as a chain of animations. A
 * presenter, built with this activity as its view, loads and uploads the performance.
 * showResultDetail fills the views from the accuracy, exp history, coins and tips, and assigns the
 * two steps that depend on report data. clearResult then hides everything, blocks touch and, after
 * 500 ms, hands the non-null steps to AnimationSequence, whose final callback restores touch and
 * shows the continue hint. accuracyConfig is the shared state: updateAccuracy fills it, the
 * summary step reads its sound, and onContinue passes it to SessionReportActivity with a
 * shared-element transition.
 */
package com.liulishuo.lingodarwin.session.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.ViewCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.transition.TransitionManager
import com.liulishuo.lingodarwin.api.AppApi
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.center.crash.CrashHelper
import com.liulishuo.lingodarwin.center.ex.subscribeWithLog
import com.liulishuo.lingodarwin.center.media.DWSoundPoolPlayer
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.center.util.PrefsUtil
import com.liulishuo.lingodarwin.roadmap.api.ResultType
import com.liulishuo.lingodarwin.roadmap.api.RoadMapApi
import com.liulishuo.lingodarwin.session.R
import com.liulishuo.lingodarwin.session.SessionTypeMapper
import com.liulishuo.lingodarwin.session.api.NCCSessionResultContent
import com.liulishuo.lingodarwin.session.api.SessionController
import com.liulishuo.lingodarwin.session.api.StudyQuality
import com.liulishuo.lingodarwin.session.api.SuggestionTip
import com.liulishuo.lingodarwin.session.contract.AccuracyConfig
import com.liulishuo.lingodarwin.session.contract.CoinModel
import com.liulishuo.lingodarwin.session.contract.SessionResultContract
import com.liulishuo.lingodarwin.session.model.SessionReportModel
import com.liulishuo.lingodarwin.session.presenter.SessionResultPresenter
import com.liulishuo.lingodarwin.session.widget.AnimationSequence
import com.liulishuo.lingodarwin.session.widget.AnimationStep
import com.liulishuo.lingodarwin.session.widget.CoinLabelAnimation
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingodarwin.ui.dialog.DialogBuilder
import com.liulishuo.lingodarwin.ui.util.onceLayoutThen
import com.liulishuo.lingodarwin.ui.widget.GradientProgressBar
import com.liulishuo.lingoplayer.util.UriUtil
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.PopMessageLayout
import com.liulishuo.ui.widget.SafeLottieAnimationView

/**
 * Implements SessionResultContract.SessionResultView for SessionReportModel. Every overridden view
 * method here touches views directly, so each one must run on the main thread.
 */
class SessionResultActivity : LightStatusBarActivity(), SessionResultContract.SessionResultView<SessionReportModel> {

    /**
     * Built from intent extras in onCreate. The four per-category counts feed the coin labels, and
     * totalCoin is forwarded to SessionReportActivity in onContinue.
     */
    private lateinit var coinModel: CoinModel
    /**
     * Created in onCreate. Its report, sessionResult, ccEvents, banner and isFullAccuracy are read
     * when the steps, back handling and onContinue run, so they see whatever the presenter holds
     * at that moment.
     */
    private lateinit var presenter: SessionResultPresenter
    /**
     * Assigned by updateCorrectnessTip during showResultDetail. While it is null, clearResult
     * filters it out of the step list, and it does the same with showTipStep.
     */
    private var correctnessTipStep: AnimationStep? = null
    /**
     * Assigned only in refreshShowTip, which showResultDetail calls only when no correctness or
     * practice tip was shown, so after one showResultDetail call at most one of the two tip areas
     * fades in.
     */
    private var showTipStep: AnimationStep? = null
    /**
     * Finishes this activity when SessionReportActivity sends its finish action. It is registered
     * once in onContinue and unregistered in onDestroy.
     */
    private var receiver: BroadcastReceiver? = null
    /**
     * Read when the activity object is constructed; the summary step starts its image and text
     * this far off each side of the screen.
     */
    private val screenWidthOffset = DensityUtil.getScreenWidth()
    /**
     * Holds defaults until updateAccuracy overwrites them. The sound URI starts null, so the
     * summary step stays silent if no accuracy range matched.
     */
    private val accuracyConfig = AccuracyConfig("", R.drawable.bg_good_en, R.raw.ani_excellent, 0, 0, null)
    /**
     * Construction time, which finish uses to report how many whole seconds the screen was open.
     */
    private val startTime = System.currentTimeMillis()
    /**
     * Created on first use and given the lifecycle. It is shared by the summary sound, the exp
     * sound and every CoinLabelAnimation.
     */
    private val player by lazy { DWSoundPoolPlayer(this, lifecycle) }
    /**
     * Replaced in onCreate by the intent extra, which falls back to this same value. The value 257
     * is the one that offers the fail-close button and routes back to the exit dialog.
     */
    private var sessionFrom = 256
    /**
     * Read from the intent in onCreate. For the value 16, the exp views, the divider step and the
     * no-exp text are skipped, and the first coin label gets a larger margin.
     */
    private var courseType = 1
    /**
     * Computed in onCreate from sessionFrom and courseType via SessionTypeMapper, then passed to
     * the presenter and to saveProgress in the exit dialog.
     */
    private var performanceId = 1L

    /**
     * Slides the summary image in from the left and the text in from the right, both ending at
     * their laid-out positions. Only the image's move invokes endAction, so the step ends when the
     * image arrives, whatever the text is doing.
     */
    private val summaryStep = object : AnimationStep {
        override fun startAnimation(endAction: (() -> Unit)?) {
            val summaryImage = findViewById<ImageView>(R.id.session_result_summary_image)
            // The start x is the current x minus the screen width: x 200 with a width of 1080
            // starts at -880. The first Runnable makes the image visible, and the second ends the
            // step.
            AnimHelper.moveTo(summaryImage, springSystem,
                    summaryImage.x.toInt() - screenWidthOffset, summaryImage.y.toInt(),
                    summaryImage.x.toInt(), summaryImage.y.toInt(),
                    Runnable { findViewById<ImageView>(R.id.session_result_summary_image).visibility = View.VISIBLE },
                    Runnable { endAction?.invoke() })
            val summaryText = findViewById<TextView>(R.id.session_result_summary_text)
            AnimHelper.moveTo(summaryText, springSystem,
                    summaryText.x.toInt() + screenWidthOffset, summaryText.y.toInt(),
                    summaryText.x.toInt(), summaryText.y.toInt(),
                    Runnable { findViewById<TextView>(R.id.session_result_summary_text).visibility = View.VISIBLE },
                    null)
            // updateAccuracy sets this for each matched accuracy range; it stays null only when no
            // range matched.
            val soundUri = accuracyConfig.soundEffectUri
            if (soundUri != null) {
                player.play(soundUri).subscribeWithLog()
            }
        }
    }

    /**
     * Fades in the circle and the percentage text, and replays the circle's fill from zero to the
     * value updateAccuracy stored. The step ends when the fill completes.
     */
    private val correctRateStep = object : AnimationStep {
        override fun startAnimation(endAction: (() -> Unit)?) {
            val correctRateCircle = findViewById<GradientProgressBar>(R.id.session_result_correct_rate_circle)
            correctRateCircle.alpha = 0f
            correctRateCircle.visibility = View.VISIBLE
            val correctRateText = findViewById<TextView>(R.id.session_result_correct_rate_text)
            correctRateText.alpha = 0f
            correctRateText.visibility = View.VISIBLE
            AnimHelper.popIn(correctRateCircle, springSystem, 0, null, null)
            AnimHelper.popIn(correctRateText, springSystem, 0, null, null)
            // updateAccuracy already set this without animation, for example 75 for accuracy 0.75.
            // It is read back, reset to 0 and then animated up to 75.
            val progress = correctRateCircle.progress
            correctRateCircle.setProgressInternal(0, false, null)
            correctRateCircle.setProgressInternal(progress, true, Runnable { endAction?.invoke() })
        }
    }

    private val studyDataStep = object : AnimationStep {
        override fun startAnimation(endAction: (() -> Unit)?) {
            val report = presenter.report
            // Checked when the step runs, not when the list is built, so it follows the
            // presenter's report at that time; without studyQuality the step ends at once.
            if (report?.studyQuality == null) {
                endAction?.invoke()
            } else {
                AnimHelper.fadeIn(findViewById<TextView>(R.id.show_study_data), springSystem,
                        Runnable { endAction?.invoke() })
                val showStudyData = findViewById<TextView>(R.id.show_study_data)
                showStudyData.alpha = 0f
                showStudyData.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Shows and plays the background animation chosen by updateAccuracy, and ends the step after a
     * fixed 1000 ms, whatever the animation's own length.
     */
    private val lottieStep = object : AnimationStep {
        override fun startAnimation(endAction: (() -> Unit)?) {
            val lottieView = findViewById<SafeLottieAnimationView>(R.id.session_result_lottie_view)
            lottieView.visibility = View.VISIBLE
            lottieView.playAnimation()
            lottieView.postDelayed(Runnable { endAction?.invoke() }, 1000L)
        }
    }

    /**
     * For full accuracy, scales the crown in and then wobbles it before ending; otherwise the step
     * ends at once.
     */
    private val crownStep = object : AnimationStep {
        override fun startAnimation(endAction: (() -> Unit)?) {
            if (presenter.isFullAccuracy) {
                val crown = findViewById<ImageView>(R.id.session_result_perfect_crown)
                crown.visibility = View.VISIBLE
                AnimHelper.scaleIn(crown, springSystem, Runnable {
                    AnimHelper.wobble(findViewById<ImageView>(R.id.session_result_perfect_crown), springSystem,
                            Runnable { endAction?.invoke() })
                })
            } else {
                endAction?.invoke()
            }
        }
    }

    /**
     * Picks one of three outcomes: count up the gained exp, show a no-exp message, or just end.
     * Counting needs getNoExpStringRes to return 0 and the exp text to be non-empty; explanation
     * types 10 and 12 go straight to the no-exp message.
     */
    private val expStep = object : AnimationStep {
        override fun startAnimation(endAction: (() -> Unit)?) {
            val noExpStringRes = getNoExpStringRes()
            if (noExpStringRes == 0) {
                val expText = findViewById<TextView>(R.id.session_result_exp_text)
                // The text is non-empty only if updateExpFromHistory wrote it or the layout
                // supplies one. For course 16 the step ends here without showing anything.
                if (expText.text.toString().isNotEmpty()) {
                    if (!isSpecialCourse(courseType)) {
                        findViewById<ImageView>(R.id.session_result_exp_image).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.session_result_exp_title).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.session_result_exp_plus).visibility = View.VISIBLE
                        try {
                            // Parses the number written by updateExpFromHistory, for example 25,
                            // and animates the text from 0 to 25 over one second. A negative gain
                            // such as -5 counts downward.
                            val exp = expText.text.toString().toInt()
                            val animator = ValueAnimator.ofInt(0, exp)
                            animator.duration = 1000L
                            animator.addUpdateListener { anim ->
                                val animatedValue = anim.animatedValue as? Int
                                if (animatedValue != null) {
                                    findViewById<TextView>(R.id.session_result_exp_text).text = animatedValue.toString()
                                }
                            }
                            animator.addListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    // The step ends when the count finishes; the sound started
                                    // below is not awaited.
                                    endAction?.invoke()
                                }
                            })
                            expText.visibility = View.VISIBLE
                            animator.start()
                            player.play(UriUtil.buildAssetUri("ex_gained.aac")).subscribeWithLog()
                        } catch (e: Exception) {
                            // a non-numeric exp text skips the counting animation
                        }
                    } else {
                        endAction?.invoke()
                    }
                    return
                }
            }
            // Reached for explanation types 10 and 12, or when there is no exp text. Course 16
            // shows nothing here but still ends the step.
            if (!isSpecialCourse(courseType)) {
                showNoExp(noExpStringRes)
            }
            endAction?.invoke()
        }
    }

    /**
     * Fades in the divider below the exp area. getDividerStep leaves this step out for course 16,
     * where updateExpViews has already set the divider to GONE.
     */
    private val dividerStep = object : AnimationStep {
        override fun startAnimation(endAction: (() -> Unit)?) {
            AnimHelper.fadeIn(findViewById<View>(R.id.session_result_exp_divider), springSystem,
                    Runnable { endAction?.invoke() })
            val expDivider = findViewById<View>(R.id.session_result_exp_divider)
            expDivider.alpha = 0f
            expDivider.visibility = View.VISIBLE
        }
    }

    /**
     * Runs the four coin-label animations in their own AnimationSequence, handing it this step's
     * endAction as its completion.
     */
    private val coinsStep = object : AnimationStep {
        override fun startAnimation(endAction: (() -> Unit)?) {
            // All four labels are passed in, even those that bindCoinLabel set to GONE for a coin
            // of 0 or less.
            val coinAnimations = listOf(
                    CoinLabelAnimation(player, findViewById<TextView>(R.id.session_result_correct_score), springSystem),
                    CoinLabelAnimation(player, findViewById<TextView>(R.id.session_result_record_score), springSystem),
                    CoinLabelAnimation(player, findViewById<TextView>(R.id.session_result_combo_score), springSystem),
                    CoinLabelAnimation(player, findViewById<TextView>(R.id.session_result_quick_answer_score), springSystem))
            AnimationSequence(coinAnimations, endAction).start()
        }
    }

    /**
     * Fades in the suggestion tip only when the report's tip has a non-empty description.
     * refreshTip has already set its text and made it INVISIBLE.
     */
    private val tipStep = object : AnimationStep {
        override fun startAnimation(endAction: (() -> Unit)?) {
            val description = presenter.report?.tip?.description
            // An empty description passes refreshTip's null check and leaves the layout INVISIBLE,
            // but the step ends here, so that tip never appears.
            if (description.isNullOrEmpty()) {
                endAction?.invoke()
            } else {
                AnimHelper.fadeIn(findViewById<PopMessageLayout>(R.id.session_result_tip_layout), springSystem,
                        Runnable { endAction?.invoke() })
                val tipLayout = findViewById<PopMessageLayout>(R.id.session_result_tip_layout)
                tipLayout.alpha = 0f
                tipLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Reads the extras, builds the coin model and the presenter, and starts loading. The continue
     * area only acts once the presenter holds ccEvents, sessionResult and report; see onContinue.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before setContentView adds content; after that,
        // requestFeature throws.
        requestActivityTransitions()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_session_result)
        val sessionId = intent.getStringExtra(EXTRA_SESSION_ID)
        // A missing extra keeps 256. A missing course type gives 1, for which isSpecialCourse is
        // false.
        sessionFrom = intent.getIntExtra(EXTRA_SESSION_FROM, sessionFrom)
        courseType = intent.getIntExtra(EXTRA_COURSE_TYPE, 1)
        performanceId = SessionTypeMapper.mapSessionType(sessionFrom, courseType)
        // A missing session id is logged as an empty string rather than null.
        initUmsContext("darwin", "session_result", Pair("darwin_session_id", sessionId ?: ""))
        coinModel = createCoinModel()
        // The activity fills three constructor slots; sessionId is null when the extra is missing.
        presenter = SessionResultPresenter(this, this, this, sessionId, performanceId)
        // The presenter calls back into this view through showLoading, showRetry, showResultDetail
        // and clearResult (which starts the result animation).
        presenter.loadAndUploadPerformance()
        // Before results exist, the tap is still tracked but onContinue does nothing.
        findViewById<View>(R.id.session_result_screen_click_continue).setOnClickListener { view ->
            onContinue()
            BehaviorTracker.trackClick(view)
        }
    }

    /**
     * For course 16 only, moves the first coin label down to a 30 dp top margin. It is called from
     * hideAllResultViews, before any step shows the label.
     */
    private fun updateCorrectScoreMargin(course: Int) {
        if (isSpecialCourse(course)) {
            val correctScore = findViewById<TextView>(R.id.session_result_correct_score)
            // If the parent does not give the view ConstraintLayout params, the margin change is
            // skipped.
            val layoutParams = correctScore.layoutParams as? ConstraintLayout.LayoutParams
            if (layoutParams != null) {
                layoutParams.topMargin = DensityUtil.dp2px(this, 30f)
            }
        }
    }

    /**
     * Course 16 uses GONE, so the exp block takes no space and never appears. Other courses use
     * INVISIBLE, so the space is kept for expStep and dividerStep to reveal later; tv_no_exp is
     * left as it is for them.
     */
    private fun updateExpViews(course: Int) {
        if (isSpecialCourse(course)) {
            findViewById<ImageView>(R.id.session_result_exp_image).visibility = View.GONE
            findViewById<TextView>(R.id.session_result_exp_title).visibility = View.GONE
            findViewById<TextView>(R.id.session_result_exp_plus).visibility = View.GONE
            findViewById<TextView>(R.id.session_result_exp_text).visibility = View.GONE
            findViewById<View>(R.id.session_result_exp_divider).visibility = View.GONE
            findViewById<TextView>(R.id.tv_no_exp).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.session_result_exp_title).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.session_result_exp_image).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.session_result_exp_plus).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.session_result_exp_text).visibility = View.INVISIBLE
            findViewById<View>(R.id.session_result_exp_divider).visibility = View.INVISIBLE
        }
    }

    private fun requestActivityTransitions() {
        // Content transitions exist from API 21 on, and onContinue uses scene transitions only
        // above 21.
        if (Build.VERSION.SDK_INT >= 21) {
            // 13: Window.FEATURE_CONTENT_TRANSITIONS
            window.requestFeature(13)
        }
    }

    /**
     * Unregisters the finish receiver if onContinue registered one. It is never registered when
     * results are missing or on API 21 and below.
     */
    override fun onDestroy() {
        super.onDestroy()
        val broadcastReceiver = receiver
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)
        }
    }

    /**
     * Loading state: the spinner is visible; the tip, the retry button and the fail-close button
     * are hidden. onBackPressed ignores back while this spinner's own flag is visible.
     */
    override fun showLoading() {
        val loading = findViewById<LinearLayout>(R.id.session_result_loading)
        loading.visibility = View.VISIBLE
        loading.findViewById<ProgressBar>(R.id.progressbar).visibility = View.VISIBLE
        loading.findViewById<TextView>(R.id.tips_tv).visibility = View.INVISIBLE
        loading.findViewById<TextView>(R.id.retry_btn).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.session_result_fail_close).visibility = View.INVISIBLE
    }

    /**
     * Failure state: replaces the spinner with the failure text and a retry button that runs the
     * given retry. Each call replaces the previous click listener.
     */
    override fun showRetry(retry: () -> Unit) {
        val loading = findViewById<LinearLayout>(R.id.session_result_loading)
        loading.visibility = View.VISIBLE
        loading.findViewById<ProgressBar>(R.id.progressbar).visibility = View.INVISIBLE
        loading.findViewById<TextView>(R.id.tips_tv).visibility = View.VISIBLE
        loading.findViewById<TextView>(R.id.tips_tv).text = getString(R.string.ncc_session_result_failed_info)
        loading.findViewById<TextView>(R.id.retry_btn).visibility = View.VISIBLE
        loading.findViewById<TextView>(R.id.retry_btn).text = getString(R.string.ncc_session_result_click_to_retry)
        loading.findViewById<TextView>(R.id.retry_btn).setOnClickListener { view ->
            retry.invoke()
            doUmsAction("retry_upload")
            BehaviorTracker.trackClick(view)
        }
        // Only for sessionFrom 257 is a close button offered. It leads to the same exit dialog
        // that back uses for that value.
        if (sessionFrom == 257) {
            findViewById<ImageView>(R.id.session_result_fail_close).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.session_result_fail_close).setOnClickListener { view ->
                showExitDialog()
                BehaviorTracker.trackClick(view)
            }
        }
    }

    /** The report has come (BaseResultPresenter.saveReport): the loading goes. */
    override fun showError() = hideLoading()

    /** A failed upload is tried again when the learner asks for it. */
    override fun runWhenReady(runnable: () -> Unit) = showRetry(runnable)

    /**
     * On confirm, saves progress for performanceId and calls finish right after the save is
     * subscribed.
     */
    private fun showExitDialog() {
        DialogBuilder.create(this).setPositiveText(R.string.session_result_exit_dialog_exit_button)
                .setButtonClickListener(object : DialogBuilder.DialogClickListener {
                    override fun onClick(okClicked: Boolean, view: View): Boolean {
                        if (okClicked) {
                            ServiceLocator.get(SessionController::class.java).saveProgress(performanceId)
                                    .subscribeWithLog()
                            finish()
                        }
                        return false
                    }
                }).setTitleText(R.string.session_result_exit_dialog_title)
                .setContentText(R.string.session_result_exit_dialog_content).show()
    }

    /**
     * Hides the fail-close button with GONE and the loading panel with INVISIBLE. The progress bar
     * keeps its own visibility flag, and that flag is what onBackPressed reads.
     */
    override fun hideLoading() {
        findViewById<ImageView>(R.id.session_result_fail_close).visibility = View.GONE
        findViewById<LinearLayout>(R.id.session_result_loading).visibility = View.INVISIBLE
    }

    /**
     * Fills every result view from the loaded data before clearResult plays them. The tip and
     * study-quality views read presenter.report, not the report argument.
     */
    override fun showResultDetail(nccResult: NCCSessionResultContent, report: SessionReportModel) {
        // Must come first: it sets accuracyConfig, the summary views and the circle progress that
        // correctRateStep later animates.
        updateAccuracy(nccResult.accuracy)
        // Without history, the exp text keeps its layout value, and expStep judges that value by
        // whether it is empty.
        if (!isHistoryExpEmpty(nccResult)) {
            updateExpFromHistory(nccResult.historyExp)
        }
        // This must run before clearResult, because it assigns correctnessTipStep. When
        // that field is still null the step is filtered out.
        val showStudyQuality = updateCorrectnessTip(report, nccResult.accuracy)
        // Coins are bound here, so the GONE set for a missing coin survives hideIfShown in
        // clearResult.
        bindCoins()
        refreshTip(presenter.report?.tip)
        // The study-quality tip is set up only when no correctness or practice tip was shown.
        if (showStudyQuality) {
            refreshShowTip(presenter.report?.studyQuality)
        }
    }

    /**
     * Shows a one-time tip for a high accuracy; returns true when no tip is shown.
     */
    private fun updateCorrectnessTip(report: SessionReportModel, accuracy: Float): Boolean {
        // Branches in order: a one-time correctness tip for explanation type 2 at accuracy 0.9 or
        // more; otherwise the view is hidden, unless a one-time practice tip applies for type 9 at
        // 0.85 or more. For example, type 9 at 0.88 with the practice flag unset shows the
        // practice tip and sets the flag, so the next such result hides the view.
        var tipShown = false
        if (!PrefsUtil.getInstance().getBoolean("key.session.result.correctness_tip_shown", false)
                && report.explanationType == 2 && accuracy >= 0.9) {
            doUmsAction("show_correctness_tip")
            findViewById<TextView>(R.id.reachCorrectRateTipView).text = getString(R.string.session_result_correctness_tip)
            PrefsUtil.getInstance().putBoolean("key.session.result.correctness_tip_shown", true)
            tipShown = true
        } else if (PrefsUtil.getInstance().getBoolean("key.session.result.practice_tip_shown", false)
                || report.explanationType != 9 || !(accuracy >= 0.85)) {
            // Type 2 with its flag already set lands here and, not being type 9, hides the view. A
            // NaN accuracy also lands here, because !(accuracy >= 0.85) is true for it.
            findViewById<TextView>(R.id.reachCorrectRateTipView).visibility = View.GONE
        } else {
            doUmsAction("show_practice_tip")
            findViewById<TextView>(R.id.reachCorrectRateTipView).text = getString(R.string.session_result_practice_tip)
            PrefsUtil.getInstance().putBoolean("key.session.result.practice_tip_shown", true)
            tipShown = true
        }
        if (tipShown) {
            // The tip view's visibility is not changed in the branch that shows a tip; this step
            // makes it visible at alpha 0 as it fades in.
            correctnessTipStep = object : AnimationStep {
                override fun startAnimation(endAction: (() -> Unit)?) {
                    AnimHelper.fadeIn(findViewById<TextView>(R.id.reachCorrectRateTipView), springSystem,
                            Runnable { endAction?.invoke() })
                    val tipView = findViewById<TextView>(R.id.reachCorrectRateTipView)
                    tipView.alpha = 0f
                    tipView.visibility = View.VISIBLE
                }
            }
        } else {
            // A step that ends at once keeps the slot in clearResult's list filled, so it is not
            // filtered out but adds no animation.
            correctnessTipStep = object : AnimationStep {
                override fun startAnimation(endAction: (() -> Unit)?) {
                    endAction?.invoke()
                }
            }
        }
        return !tipShown
    }

    /**
     * Returns null for course 16, so filterNotNull drops the divider from the sequence.
     */
    private fun getDividerStep(): AnimationStep? {
        return if (isSpecialCourse(courseType)) null else dividerStep
    }

    /**
     * Starts the replay: views are hidden, touch is blocked, and after 500 ms the non-null steps
     * are passed to AnimationSequence in the listed order. Only the final callback re-enables
     * touch and shows the click hint.
     */
    override fun clearResult() {
        hideAllResultViews()
        disableTouch()
        // The tip step fields are read now, so showResultDetail must already have assigned them; a
        // step assigned later does not join this run.
        val steps = listOf(summaryStep, correctRateStep, correctnessTipStep, studyDataStep, showTipStep,
                lottieStep, crownStep, expStep, getDividerStep(), coinsStep, tipStep).filterNotNull()
        // The delay is posted through the lottie view, so the sequence starts on the main thread.
        findViewById<SafeLottieAnimationView>(R.id.session_result_lottie_view).postDelayed({
            AnimationSequence(steps) {
                enableTouch()
                findViewById<TextView>(R.id.session_result_click_hint).visibility = View.VISIBLE
            }.start()
        }, 500L)
    }

    /**
     * Back never reaches the default handler. It is ignored once ccEvents and report both exist,
     * and while the spinner's own flag is visible.
     */
    override fun onBackPressed() {
        if (presenter.ccEvents != null && presenter.report != null) {
            return
        }
        val progressBar = findViewById<LinearLayout>(R.id.session_result_loading).findViewById<ProgressBar>(R.id.progressbar)
        // Outside loading, sessionFrom 257 asks for confirmation first; any other value leaves the
        // session at once.
        if (progressBar.visibility != View.VISIBLE) {
            if (sessionFrom == 257) {
                showExitDialog()
            } else {
                exitSession()
            }
        }
    }

    /**
     * Logs the stay time in whole seconds: 95400 ms since construction gives "95". Every call to
     * finish, whether from back, the dialog, onContinue or the receiver, sends this event.
     */
    override fun finish() {
        super.finish()
        doUmsAction("session_result_report_stay",
                "duration" to ((System.currentTimeMillis() - startTime) / 1000).toString())
    }

    /**
     * Notifies the road map with false for a SESSION result and tells the app that the session
     * finished, then closes this screen.
     */
    private fun exitSession() {
        ServiceLocator.get(RoadMapApi::class.java).notifyStudyResult(false, ResultType.SESSION)
        ServiceLocator.get(AppApi::class.java).onSessionFinished()
        finish()
    }

    /**
     * Does nothing until the presenter holds ccEvents, sessionResult and report; banner may be
     * null and is passed along as it is.
     */
    private fun onContinue() {
        val ccEvents = presenter.ccEvents
        val nccSessionResultContent = presenter.sessionResult
        val sessionReportModel = presenter.report
        val bannerListModel = presenter.banner
        if (ccEvents != null && nccSessionResultContent != null && sessionReportModel != null) {
            doUmsAction("click_continue", Pair("has_upload_successfully", "true"))
            // Opens SessionReportActivity with the result data, accuracyConfig and the total coin;
            // the bundle carries transition options, or is null.
            val gotoKnowledge = { bundle: Bundle? ->
                SessionReportActivity.launch(this, ccEvents.sessionId, nccSessionResultContent, sessionReportModel,
                        accuracyConfig, coinModel.totalCoin, bundle, sessionFrom, ccEvents.sessionTimestampUsec,
                        bannerListModel, courseType)
            }
            // On API 21 and below, the report opens without shared elements and this screen
            // finishes at once. Above 21, this screen stays open under the transition until the
            // report broadcasts its finish action.
            if (Build.VERSION.SDK_INT <= 21) {
                gotoKnowledge(null)
                finish()
            } else {
                // The null check keeps repeated taps from registering a second receiver.
                if (receiver == null) {
                    val finishReceiver = object : BroadcastReceiver() {
                        override fun onReceive(context: Context, intent: Intent) {
                            finish()
                        }
                    }
                    LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver,
                            IntentFilter(SessionReportActivity.getFinishAction(this)))
                    receiver = finishReceiver
                }
                val summaryImage = findViewById<ImageView>(R.id.session_result_summary_image)
                val summaryText = findViewById<TextView>(R.id.session_result_summary_text)
                val perfectCrown = findViewById<ImageView>(R.id.session_result_perfect_crown)
                var pairs = arrayOf(
                        androidx.core.util.Pair<View, String?>(summaryImage, ViewCompat.getTransitionName(summaryImage)),
                        androidx.core.util.Pair<View, String?>(summaryText, ViewCompat.getTransitionName(summaryText)),
                        androidx.core.util.Pair<View, String?>(perfectCrown, ViewCompat.getTransitionName(perfectCrown)))
                if (!presenter.isFullAccuracy) {
                    // the crown only takes part in the transition for a full accuracy
                    pairs = pairs.sliceArray(0..1)
                }
                gotoKnowledge(ActivityOptionsCompat.makeSceneTransitionAnimation(this, *pairs).toBundle())
            }
        }
    }

    // 16: WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, blocks touches while the result animates
    private fun disableTouch() {
        window.setFlags(16, 16)
    }

    /**
     * Clears the flag set by disableTouch. It is called only from clearResult's final callback, so
     * touch stays blocked until every step has ended.
     */
    private fun enableTouch() {
        window.clearFlags(16)
    }

    /**
     * Maps accuracy to a summary look: below 0.6 is nice try, 0.6 up to 0.8 is good, 0.8 up to 1
     * is excellent, and exactly 1 is perfect. A Float is compared with Double literals, so 0.6f,
     * which widens to slightly above 0.6, counts as good.
     */
    private fun updateAccuracy(accuracy: Float) {
        val config = accuracyConfig
        if (accuracy < 0.6) {
            config.summaryImageId = R.drawable.bg_nice_try_en
            config.summaryText = getString(R.string.ncc_session_result_summary_nice_try)
            config.lottieBackgroundId = R.raw.ani_nice_try
            config.soundEffectUri = UriUtil.buildAssetUri("bgm_nice_try.aac")
        } else if (accuracy >= 0.6 && accuracy < 0.8) {
            config.summaryImageId = R.drawable.bg_good_en
            config.summaryText = getString(R.string.ncc_session_result_summary_good)
            config.lottieBackgroundId = R.raw.ani_good
            config.soundEffectUri = UriUtil.buildAssetUri("bgm_good.aac")
        } else if (accuracy >= 0.8 && accuracy < 1) {
            config.summaryImageId = R.drawable.bg_excellent_en
            config.summaryText = getString(R.string.ncc_session_result_summary_excellent)
            config.lottieBackgroundId = R.raw.ani_excellent
            config.soundEffectUri = UriUtil.buildAssetUri("bgm_excellent.aac")
        } else if (accuracy == 1.0f) {
            config.summaryImageId = R.drawable.bg_perfect_en
            config.summaryText = getString(R.string.ncc_session_result_summary_perfect)
            config.lottieBackgroundId = R.raw.ani_perfect
            config.soundEffectUri = UriUtil.buildAssetUri("bgm_perfect_crown.aac")
        } else {
            // Only NaN or a value above 1 reaches this branch. The config keeps its earlier
            // values, and the views below still use them.
            CrashHelper.crashIfTestVersion(AccuracyIllegalException("accuracy($accuracy) not match any cases."))
        }
        findViewById<ImageView>(R.id.session_result_summary_image).setImageResource(config.summaryImageId)
        findViewById<TextView>(R.id.session_result_summary_text).text = config.summaryText
        findViewById<SafeLottieAnimationView>(R.id.session_result_lottie_view).setAnimation(config.lottieBackgroundId)
        findViewById<SafeLottieAnimationView>(R.id.session_result_lottie_view).playAnimation()
        // Truncates to an int percent: 0.756 gives 75, and 0.999 gives 99, so only exactly 1 shows
        // 100.
        accuracyConfig.accuracyValue = (accuracy * 100).toInt()
        // Set without animation; correctRateStep replays it from 0.
        findViewById<GradientProgressBar>(R.id.session_result_correct_rate_circle).setProgressInternal(accuracyConfig.accuracyValue, false, null)
        findViewById<TextView>(R.id.session_result_correct_rate_text).text =
                getString(R.string.ncc_session_result_correct_rate, accuracyConfig.accuracyValue)
    }

    /**
     * The exp gained is the difference between the last two history entries.
     */
    private fun updateExpFromHistory(historyExp: IntArray) {
        // For example, [120, 150, 175] gives 175 - 150 = 25, a single entry [40] gives 40, and an
        // empty array gives 0, though showResultDetail skips empty history.
        val length = historyExp.size
        var exp = 0
        if (length > 0) {
            exp = historyExp[length - 1]
            if (length > 1) {
                exp -= historyExp[length - 2]
            }
        }
        // expValue travels to the report screen inside accuracyConfig; the text is what expStep
        // parses.
        accuracyConfig.expValue = exp
        findViewById<TextView>(R.id.session_result_exp_text).text = exp.toString()
    }

    /**
     * Shows the exp icon and title with the no-exp text. With res 0, the text view keeps its
     * current text.
     */
    private fun showNoExp(@StringRes noExpStringRes: Int) {
        findViewById<ImageView>(R.id.session_result_exp_image).visibility = View.VISIBLE
        findViewById<TextView>(R.id.session_result_exp_title).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_no_exp).visibility = View.VISIBLE
        if (noExpStringRes != 0) {
            findViewById<TextView>(R.id.tv_no_exp).setText(noExpStringRes)
        }
    }

    /**
     * Explanation type 10 gives study_pack_no_exp and 12 gives study_no_exp. Any other value, or a
     * missing report, gives 0, which lets expStep try the count-up.
     */
    private fun getNoExpStringRes(): Int {
        val explanationType = presenter.report?.explanationType
        if (explanationType != null && explanationType == 10) {
            return R.string.study_pack_no_exp
        }
        if (explanationType == null || explanationType != 12) {
            return 0
        }
        return R.string.study_no_exp
    }

    /**
     * A null array counts as empty, so updateExpFromHistory never receives null.
     */
    private fun isHistoryExpEmpty(nccResult: NCCSessionResultContent): Boolean {
        val historyExp = nccResult.historyExp
        return historyExp == null || historyExp.isEmpty()
    }

    /**
     * Each label gets its own count from coinModel, in the same view order that coinsStep
     * animates.
     */
    private fun bindCoins() {
        bindCoinLabel(findViewById(R.id.session_result_correct_score),
                getString(R.string.ncc_session_result_coin_label_comprehension), coinModel.correctCoin)
        bindCoinLabel(findViewById(R.id.session_result_record_score),
                getString(R.string.ncc_session_result_coin_label_record), coinModel.recordCoin)
        bindCoinLabel(findViewById(R.id.session_result_combo_score),
                getString(R.string.ncc_session_result_coin_label_streak), coinModel.streakCoin)
        bindCoinLabel(findViewById(R.id.session_result_quick_answer_score),
                getString(R.string.ncc_session_result_coin_label_time_bonus), coinModel.quickAnswerCoin)
    }

    /**
     * A coin of 0 or less, including the -1 default for a missing extra, hides the label with
     * GONE; otherwise the label and a count such as 12 are formatted together. A GONE label is
     * never made visible again here.
     */
    private fun bindCoinLabel(textView: TextView, label: String, coin: Int) {
        if (coin <= 0) {
            textView.visibility = View.GONE
        } else {
            textView.text = getString(R.string.ncc_session_result_coin_text_format, label, coin)
        }
    }

    /**
     * A missing extra becomes -1, which bindCoinLabel treats as no coin.
     */
    private fun createCoinModel(): CoinModel {
        return CoinModel(intent.getIntExtra(EXTRA_TOTAL_COIN, -1), intent.getIntExtra(EXTRA_COMPREHENSION_COIN, -1),
                intent.getIntExtra(EXTRA_RECORD_COIN, -1), intent.getIntExtra(EXTRA_STREAK_COIN, -1),
                intent.getIntExtra(EXTRA_TIME_BONUS_COIN, -1))
    }

    /**
     * Puts the result views into their state before animation. INVISIBLE keeps layout space, so
     * the positions the steps read stay fixed; the exp views and the coin margin follow
     * courseType.
     */
    private fun hideAllResultViews() {
        findViewById<SafeLottieAnimationView>(R.id.session_result_lottie_view).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.session_result_summary_image).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.session_result_summary_text).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.session_result_perfect_crown).visibility = View.INVISIBLE
        findViewById<GradientProgressBar>(R.id.session_result_correct_rate_circle).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.session_result_correct_rate_text).visibility = View.INVISIBLE
        updateExpViews(courseType)
        updateCorrectScoreMargin(courseType)
        hideIfShown(findViewById<TextView>(R.id.session_result_correct_score))
        hideIfShown(findViewById<TextView>(R.id.session_result_record_score))
        hideIfShown(findViewById<TextView>(R.id.session_result_combo_score))
        hideIfShown(findViewById<TextView>(R.id.session_result_quick_answer_score))
        findViewById<TextView>(R.id.session_result_click_hint).visibility = View.INVISIBLE
    }

    /**
     * Keeps GONE views GONE, so a coin label with no coin stays out of the layout during and after
     * the replay.
     */
    private fun hideIfShown(view: View) {
        if (view.visibility != View.GONE) {
            view.visibility = View.INVISIBLE
        }
    }

    /**
     * With a non-null description, the text is set and the layout kept INVISIBLE for tipStep. A
     * null tip or description removes the layout with GONE.
     */
    private fun refreshTip(tip: SuggestionTip?) {
        if (tip != null) {
            val description = tip.description
            if (description != null) {
                findViewById<TextView>(R.id.session_result_tip_desc).text = description
                val tipLayout = findViewById<PopMessageLayout>(R.id.session_result_tip_layout)
                tipLayout.visibility = View.INVISIBLE
                // The 54 dp arrow offset is applied inside onceLayoutThen, and invalidate follows
                // so the layout redraws with it.
                tipLayout.onceLayoutThen {
                    findViewById<PopMessageLayout>(R.id.session_result_tip_layout)
                            .setArrowOffset(DensityUtil.dp2px(this@SessionResultActivity, 54f))
                    findViewById<PopMessageLayout>(R.id.session_result_tip_layout).invalidate()
                }
                return
            }
        }
        findViewById<PopMessageLayout>(R.id.session_result_tip_layout).visibility = View.GONE
    }

    /**
     * With studyQuality present, prepares the tip title, the study-data line and the icon that
     * expands an explanation; without it, both views are GONE. showTipStep is assigned in both
     * cases and checks studyQuality again when it runs.
     */
    private fun refreshShowTip(studyQuality: StudyQuality?) {
        if (studyQuality != null) {
            val showTipLayout = findViewById<PopMessageLayout>(R.id.session_result_show_tip_layout)
            showTipLayout.visibility = View.INVISIBLE
            showTipLayout.onceLayoutThen {
                findViewById<PopMessageLayout>(R.id.session_result_show_tip_layout)
                        .setArrowOffset(DensityUtil.dp2px(this@SessionResultActivity, 54f))
                findViewById<PopMessageLayout>(R.id.session_result_show_tip_layout).invalidate()
            }
            findViewById<TextView>(R.id.session_result_show_tip_title).text = studyQuality.description
            findViewById<TextView>(R.id.show_study_data).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.show_study_data).text =
                    getString(R.string.show_study_data, studyQuality.play, studyQuality.record)
            // Clicking the icon hides it and shows the explanation inside a delayed transition on
            // the root layout, with two icons spliced into the text.
            findViewById<ImageView>(R.id.show_tip_icon).setOnClickListener { view ->
                TransitionManager.beginDelayedTransition(findViewById<ConstraintLayout>(R.id.root_layout))
                findViewById<ImageView>(R.id.show_tip_icon).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.session_result_show_tip_explain).visibility = View.VISIBLE
                val explain = SpannableString(getString(R.string.show_tip_explain))
                // icons replace the placeholder characters at fixed positions of the explanation
                val volumeIcon = getDrawableWithBounds(R.drawable.ic_icon_glyhp_volume_gray_3_16)
                if (volumeIcon != null) {
                    // The ranges 12..13 and 24..25 each replace one character of the
                    // show_tip_explain string, so the text must keep those positions in
                    // every locale.
                    explain.setSpan(ImageSpan(volumeIcon, DynamicDrawableSpan.ALIGN_BASELINE), 12, 13, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                }
                val recordIcon = getDrawableWithBounds(R.drawable.icon_glyhp_record_gray_16)
                if (recordIcon != null) {
                    explain.setSpan(ImageSpan(recordIcon, DynamicDrawableSpan.ALIGN_BASELINE), 24, 25, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                }
                findViewById<TextView>(R.id.session_result_show_tip_explain).text = explain
                BehaviorTracker.trackClick(view)
            }
        } else {
            findViewById<PopMessageLayout>(R.id.session_result_show_tip_layout).visibility = View.GONE
            findViewById<TextView>(R.id.show_study_data).visibility = View.GONE
        }
        showTipStep = object : AnimationStep {
            override fun startAnimation(endAction: (() -> Unit)?) {
                val report = presenter.report
                if (report?.studyQuality == null) {
                    endAction?.invoke()
                } else {
                    AnimHelper.fadeIn(findViewById<PopMessageLayout>(R.id.session_result_show_tip_layout), springSystem,
                            Runnable { endAction?.invoke() })
                    val showTipLayout = findViewById<PopMessageLayout>(R.id.session_result_show_tip_layout)
                    showTipLayout.alpha = 0f
                    showTipLayout.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * ImageSpan draws the drawable within its bounds, so the bounds are set to the intrinsic size.
     * A missing resource returns null, and the placeholder character then stays as text.
     */
    private fun getDrawableWithBounds(@DrawableRes drawableRes: Int): Drawable? {
        val drawable = AppCompatResources.getDrawable(this, drawableRes) ?: return null
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        return drawable
    }

    /**
     * Only courseType 16 counts. It controls the exp visibility, the divider step, the no-exp
     * message and the coin margin.
     */
    private fun isSpecialCourse(course: Int): Boolean {
        return course == 16
    }

    companion object {
        private const val EXTRA_SESSION_ID = "session_id"
        private const val EXTRA_TOTAL_COIN = "total_coin"
        private const val EXTRA_COMPREHENSION_COIN = "comprehension_coin"
        private const val EXTRA_RECORD_COIN = "record_coin"
        private const val EXTRA_STREAK_COIN = "streak_coin"
        private const val EXTRA_TIME_BONUS_COIN = "time_bonus_coin"
        private const val EXTRA_SESSION_FROM = "extra_session_from"
        private const val EXTRA_COURSE_TYPE = "extra_course_type"

        /**
         * Packs every value that onCreate and createCoinModel read back under the private keys,
         * then starts this activity from the given context.
         */
        fun launch(context: Context, totalCoin: Int, comprehensionCoin: Int, recordCoin: Int, streakCoin: Int,
                   timeBonusCoin: Int, sessionId: String, sessionFrom: Int, courseType: Int) {
            val intent = Intent()
            intent.setClass(context, SessionResultActivity::class.java)
            intent.putExtra(EXTRA_TOTAL_COIN, totalCoin)
            intent.putExtra(EXTRA_COMPREHENSION_COIN, comprehensionCoin)
            intent.putExtra(EXTRA_RECORD_COIN, recordCoin)
            intent.putExtra(EXTRA_STREAK_COIN, streakCoin)
            intent.putExtra(EXTRA_TIME_BONUS_COIN, timeBonusCoin)
            intent.putExtra(EXTRA_SESSION_ID, sessionId)
            intent.putExtra(EXTRA_SESSION_FROM, sessionFrom)
            intent.putExtra(EXTRA_COURSE_TYPE, courseType)
            context.startActivity(intent)
        }
    }
}
