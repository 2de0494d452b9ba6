/*
 * Shows a feedback popup over a dimming backdrop. launch passes the serializable model as an extra
 * and suppresses the window transition. onCreate fades the backdrop in, slides the question panel
 * into place, then hands the model, questions and container to FeedbackPopupController and reports
 * the popup as shown. A backdrop tap, a back press and the controller's own callback all close
 * through finishActivity, which reverses both animations and calls finish only when they end. The
 * model is also written in onSaveInstanceState so a recreated activity can restore it.
 */
package com.liulishuo.engzo.bell.business.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.userFeedback.FeedbackAnimations
import com.liulishuo.engzo.bell.business.userFeedback.FeedbackPopModel
import com.liulishuo.engzo.bell.business.userFeedback.FeedbackPopStore
import com.liulishuo.engzo.bell.business.userFeedback.FeedbackPopupController
import com.liulishuo.engzo.bell.business.userFeedback.FeedbackQuestion
import com.liulishuo.engzo.bell.business.userFeedback.FeedbackUmsTracker
import com.liulishuo.engzo.bell.business.userFeedback.QuestionA
import com.liulishuo.engzo.bell.business.userFeedback.QuestionAItem
import com.liulishuo.engzo.bell.business.userFeedback.QuestionB
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import kotlinx.android.synthetic.main.activity_bell_feedback.*

class FeedbackPopActivity : BaseActivity() {
    private lateinit var feedbackPopModel: FeedbackPopModel
    private var popupController: FeedbackPopupController? = null
    // Set once the exit animation starts; later taps or back presses during the 300 ms exit return
    // early, so the close is reported once and only one exit animation runs.
    private var exiting = false

    companion object {
        private const val KEY_MODEL = "model"

        fun launch(context: Activity, feedbackPopModel: FeedbackPopModel) {
            val intent = Intent(context, FeedbackPopActivity::class.java)
                .apply {
                    putExtra(KEY_MODEL, feedbackPopModel)
                }
            // Zero enter and exit animation resources mean no window transition plays, leaving the
            // popup's own fade and slide as the only visible motion; finish does the same with
            // overridePendingTransition(0, 0).
            val option = ActivityOptions.makeCustomAnimation(context, 0, 0)
            context.startActivity(intent, option.toBundle())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bell_feedback)
        option_container.setOnClickListener {
            finishActivity()
            BehaviorTracker.trackViewClick(it)
        }
        // Posting waits until the container has been laid out, so the animators act on measured
        // views.
        option_container.post {
            // The ARGB animator has no target object, so its update listener applies each
            // interpolated color to the backdrop by hand.
            ObjectAnimator.ofArgb(
                    *intArrayOf(
                            ContextCompat.getColor(this, R.color.transparent),
                            ContextCompat.getColor(this, R.color.black_alpha_70_percent)
                    )
            ).apply {
                addUpdateListener {
                    option_container.setBackgroundColor(it.animatedValue as Int)
                }
            }.let { bgAnimator ->
                ObjectAnimator.ofFloat(
                        feedback_question_container, View.TRANSLATION_Y, 0.toFloat()
                ).let { layoutAnimator ->
                    buildAnimatorSet(bgAnimator, layoutAnimator)
                }.start()
            }
        }

        // On first creation the model comes from the launch extras; after recreation it is read
        // from savedInstanceState, where onSaveInstanceState put it.
        feedbackPopModel = (savedInstanceState ?: intent.extras).getSerializable(
                KEY_MODEL) as FeedbackPopModel

        val questionA = QuestionA(
                getString(R.string.bell_feedback_a),
                QuestionAItem(
                        getString(R.string.bell_feedback_unhappy),
                        R.drawable.bell_ic_feedback_unhappy_normal,
                        R.drawable.bell_ic_feedback_unhappy_selected
                ),
                QuestionAItem(
                        getString(R.string.bell_feedback_normal),
                        R.drawable.bell_ic_feedback_neutral_normal,
                        R.drawable.bell_ic_feedback_neutral_selected
                ),
                QuestionAItem(
                        getString(R.string.bell_feedback_happy),
                        R.drawable.bell_ic_feedback_high_normal,
                        R.drawable.bell_ic_feedback_high_selected
                )
        )
        val question = FeedbackQuestion(
                questionA,
                QuestionB(
                        getString(R.string.bell_feedback_b)
                ),
                2
        )

        initUmsContext("lesson", "homepage_study")

        // The controller gets finishActivity as its close callback, so closes it triggers share
        // the same guard and exit animation.
        val controller = FeedbackPopupController(
                feedbackPopModel, this as UmsActionHost, question, option_container,
                { finishActivity() }
        )
        popupController = controller
        controller.start()
        val tracker = FeedbackUmsTracker(this)
        tracker.reportPopupShow(feedbackPopModel.popupNumber)
        FeedbackPopStore.markPopped()
    }

    private fun finishActivity() {
        if (exiting) return
        exiting = true
        // A null controller or one not yet finished counts as an early dismissal and is reported
        // as a close; a finished controller is not.
        if (popupController?.isFinished() != true) {
            FeedbackUmsTracker(this).reportPopupClose()
        }

        val bgAnimator: ValueAnimator = ObjectAnimator.ofArgb(
            *intArrayOf(
                ContextCompat.getColor(this, R.color.black_alpha_70_percent),
                ContextCompat.getColor(this, R.color.transparent)
            )
        ).apply {
            addUpdateListener {
                option_container.setBackgroundColor(it.animatedValue as Int)
            }
        }

        // Moves the panel down by its own current height, which pushes it below its resting
        // position while the backdrop fades to transparent.
        val layoutAnimator = ObjectAnimator.ofFloat(
            feedback_question_container, View.TRANSLATION_Y,
            feedback_question_container.height.toFloat()
        )

        val animatorSet = buildAnimatorSet(bgAnimator, layoutAnimator)
        // finish runs only after both exit animators end, so the popup stays on screen for the
        // whole 300 ms exit.
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                finish()
            }
        })
        animatorSet.start()
    }

    override fun onBackPressed() {
        finishActivity()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the model under the same KEY_MODEL that onCreate reads back from
        // savedInstanceState after recreation.
        outState.putSerializable(KEY_MODEL, feedbackPopModel)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    // Both the enter and exit paths build their set here, so they share one duration and
    // interpolator, which are applied to both animators together.
    private fun buildAnimatorSet(
            bgAnimator: ValueAnimator,
            layoutAnimator: ValueAnimator
    ) = AnimatorSet().also {
        it.playTogether(bgAnimator, layoutAnimator)
        it.duration = 300 // ms
        it.interpolator = FeedbackAnimations.createFeedbackInterpolator()
    }

    override fun unifiedTransition(): Boolean = false
}
