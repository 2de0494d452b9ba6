/*
 * Shows the user's speaking-training progress and reloads it from LabService on create, on a new
 * intent and on pull-to-refresh. fetchData drives the refresh spinner and hands each response to
 * renderResponse. That method fills the texts and animates the progress bar from its current value
 * to the done count. When the animation ends, it swaps between the progress group and the
 * completion icon with transitions. The single animator field is shared by successive renders and
 * by onDestroy, which cancel it so only one animation writes to the bar at a time.
 */
package com.liulishuo.lingodarwin.profile.speaking

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.ArcShape
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager

import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.image.loadImgFromRes
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.profile.R
import com.liulishuo.lingodarwin.profile.lab.LabService
import com.liulishuo.lingodarwin.profile.lab.SpeakTrainingResponse
import com.liulishuo.lingodarwin.profile.lab.isDone
import com.liulishuo.lingodarwin.session.api.SessionController
import com.liulishuo.lingodarwin.ui.util.StatusBarUtil
import com.liulishuo.lingodarwin.ui.util.safeClick
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker

import kotlinx.android.synthetic.main.activity_speaking_training.*

import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor

class SpeakingTrainingActivity : BaseActivity() {

    /**
     * Progress animation of the latest render, replaced on each render.
     */
    private var animator: ValueAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_speaking_training)
        initUmsContext("darwin", "speaking_training_entrance")

        initView()

        fetchData()
    }

    private fun initView() {
        // draw fill arc
        val shape = ShapeDrawable(ArcShape(0F, 180F))
        shape.paint.color = ContextCompat.getColor(this, R.color.purple)
        shape.paint.style = Paint.Style.FILL
        arc.background = shape

        StatusBarUtil.setStatusBarColorRes(this, R.color.purple)

        navigation.setStartMainIconClickListener {
            finish()
            BehaviorTracker.reportClick(it)
        }

        refresh.setColorSchemeResources(R.color.green)
        refresh.setOnRefreshListener { fetchData() }

        // Renders a default-constructed response first so the views hold values before the first
        // request returns. The later render animates from the bar's state at that point.
        renderResponse(SpeakTrainingResponse())

        help.safeClick {
            SpeakingScoreTipDialog(this@SpeakingTrainingActivity)
                    .showAnchoredTo(help)
            BehaviorTracker.reportClick(it)
        }

        this.start.safeClick {
            doUmsAction("start_training")
            ServiceLocator.get(SessionController::class.java).unregisterActivity(this)
            BehaviorTracker.reportClick(it)
        }

        practice.loadImgFromRes(R.drawable.darwin_image_speaking_practice)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // An existing instance that receives a new intent reloads its data rather than keeping the
        // old response.
        fetchData()
    }

    /**
     * Each call starts a new request. The spinner is shown on subscribe, and the subscription is
     * tied to the activity through addToCompositeDisposable.
     */
    private fun fetchData() {
        DWApi.getService(LabService::class.java)
                .speakTraining
                .observeOn(SchedulerProvider.mainScheduler())
                .doOnSubscribe { showRefreshing() }
                .doOnError { onRefreshFailed() }
                .subscribe(
                        {
                            renderResponse(it)
                            hideRefreshing()
                        },
                        {
                            // The UI side of a failure (stopping the spinner and showing a toast)
                            // already ran in doOnError, so this handler only logs the exception.
                            AppLogger.exception("RxExtensions", it, "Single2.onError")
                        }
                )
                .addToCompositeDisposable(this)
    }

    @SuppressLint("SetTextI18n")
    private fun renderResponse(eTT: SpeakTrainingResponse) {
        // set level
        if (eTT.seq.isNotBlank()) {
            // A blank seq leaves the level text as it was.
            level.text = getString(R.string.speaking_training_level, eTT.seq)
        }
        // set questions to answer
        count.text = getString(R.string.speaking_question_count, eTT.totalNum)
        progress_max.text = "/${eTT.totalNum}"

        // set progress bar and text
        //
        // 1. done: fade progress bar and show complete icon with fade animation
        // 2. active: fade complete icon and show progress bar

        if (eTT.isDone) {
            tip.setTextColor(ContextCompat.getColor(this, R.color.yellow_light))
            tip.text = getString(R.string.speaking_training_done_tips)
            start.setText(getString(R.string.re_start_training))
        } else {
            tip.setTextColor(ContextCompat.getColor(this, R.color.white_alpha_80_percent))
            tip.text = getString(R.string.speaking_training_tips)
            start.setText(getString(R.string.start_training))
        }

        // Converts the bar's current fraction back to a question count so the animation starts
        // where the bar is now. For example, progress 0.25 with totalNum 20 gives 5.
        val current = (progress.progress * eTT.totalNum).toInt()
        // bar animation duration (ms)
        val duration = if (eTT.totalNum > 0)
            // Duration scales with the distance moved, taking one second for the whole range. For
            // example, going from 5 to 15 of 20 takes 1000 × 10 / 20 = 500 ms.
            1000F * abs(eTT.doneNum - current) / eTT.totalNum
        else 0F

        // Cancelling a running animator also invokes its onAnimationEnd with the response it was
        // built for, before the new animator replaces it.
        this.animator?.cancel()
        this.animator = ValueAnimator.ofInt(current, eTT.doneNum)
                .setDuration(duration.toLong())
                .apply {
                    addUpdateListener {
                        val value = it.animatedValue as Int
                        // Maps the animated count back to a fraction for the bar and shows the
                        // same count as text.
                        progress.progress = value.toFloat() / eTT.totalNum
                        progress_current.text = "$value"
                    }
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            super.onAnimationEnd(animation)
                            // The visibility swap waits until the bar has reached its final value.
                            if (eTT.isDone) {
                                // set progress group to INVISIBLE to keep layout position
                                if (progress_group.isVisible) progress_group.visibility =
                                        View.INVISIBLE

                                // After this first transition finishes, a second delayed
                                // transition collapses the now-invisible group to GONE so the
                                // layout closes the gap.
                                val transition = AutoTransition().apply {
                                    addListener(object : TransitionListenerAdapter() {
                                        override fun onTransitionEnd(transition: Transition) {
                                            super.onTransitionEnd(transition)
                                            TransitionManager.beginDelayedTransition(
                                                    content_root)
                                            progress_group.visibility = View.GONE
                                        }
                                    })
                                }
                                // beginDelayedTransition must come before the visibility change so
                                // the transition records the starting layout and animates
                                // finish_iv appearing.
                                TransitionManager.beginDelayedTransition(
                                        content_root, transition
                                )

                                finish_iv.visibility = View.VISIBLE
                            } else if (finish_iv.isVisible) {
                                // Reached only when a not-done response arrives while the
                                // completion icon is showing. The progress group and icon are then
                                // swapped back.
                                TransitionManager.beginDelayedTransition(content_root)
                                progress_group.visibility = View.VISIBLE

                                finish_iv.visibility = View.INVISIBLE
                            }

                            // always update star view
                            star.updateStars(eTT.score)
                        }
                    })
                }
        this.animator?.start()

        // great count
        great_count.text = getString(R.string.speaking_great_count, eTT.ninetyNum, eTT.totalNum)

        // total practice
        total_practice.text = eTT.practiceNum.toString()

        // total time
        total_time.text = (if (eTT.studyTimeInSec < 60) {
            // Under a minute rounds up, so any practice shows as at least 1 minute (30 s gives 1,
            // 0 s gives 0). A minute or more rounds down (150 s gives 2).
            ceil(eTT.studyTimeInSec / 60F)
        } else {
            floor(eTT.studyTimeInSec / 60F)
        }).toInt().toString()
    }

    private fun showRefreshing() {
        refresh.isRefreshing = true
    }

    private fun onRefreshFailed() {
        // Stops the spinner here because the success callback, which calls hideRefreshing, will
        // not run.
        refresh.isRefreshing = false

        ToastUtil.showResText(this, R.string.refresh_failed)
    }

    private fun hideRefreshing() {
        refresh.isRefreshing = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the progress animation so its listeners do not update views after the activity
        // is destroyed.
        this.animator?.cancel()
    }

    companion object {
        /**
         * Launches the screen with a plain intent carrying no extras.
         */
        fun start(from: Activity) {
            val intent = Intent(from, SpeakingTrainingActivity::class.java)
            from.startActivity(intent)
        }
    }
}
