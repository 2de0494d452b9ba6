/*
 * Runs a two-question feedback popup inside rootView: question A has three choices and question B
 * has a ten-point score, and either can come first, followed by a thanks panel. The caller picks
 * the order with switchToStateOne (A first) or switchToStateTwo (B first). Each of these sets
 * thanksShown, lays out the first question directly and parks the other panels offscreen to the
 * right. Choosing an answer logs it, locks that question's options and, 300 ms later, animates to
 * the other question or, once both are answered, to the thanks panel. thanksShown is the flag that
 * each animation method and click handler reads to decide which panel is current and where to go
 * next.
 */
package com.liulishuo.engzo.bell.business.userFeedback

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.liulishuo.engzo.bell.R
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.util.fromHtml
import com.liulishuo.lingodarwin.center.util.px
import com.liulishuo.lingodarwin.center.util.pxInt
import com.liulishuo.lingodarwin.ui.util.makeVisible
import com.liulishuo.thanos.user.behavior.BehaviorTracker

/**
 * rootView must contain every id looked up below, including both question panels, the thanks
 * panel, the shared container and the header text views.
 */
class FeedbackPopup(
    private val rootView: View,
    private val question: FeedbackQuestion,
    private val feedbackPopModel: FeedbackPopModel,
    private val finishListener: PopupListener,
    ums: UmsActionHost
) {
    /**
     * Receives the chosen option index and score, each tagged with the package type from
     * feedbackPopModel.
     */
    private val logger = FeedbackUmsTracker(ums)
    // true when question A is asked before question B
    private var thanksShown = false

    interface PopupListener {
        fun onFinish()
    }

    /**
     * Starts with question A. Because thanksShown is set first, animateToStateOne takes its
     * no-animation branch. Question B and the thanks panel are then staged offscreen so later
     * transitions can slide them in.
     */
    fun switchToStateOne() {
        thanksShown = true
        animateToStateOne()

        // post defers until the panel has been laid out, so width is real rather than zero.
        // translationX = width puts the panel one full width to the right and alpha 0 hides it
        // until a slide-in animates both back to 0 and 1.
        rootView.findViewById<ConstraintLayout>(R.id.feedback_b).post {
            rootView.findViewById<ConstraintLayout>(R.id.feedback_b).translationX =
                rootView.findViewById<ConstraintLayout>(R.id.feedback_b).width.toFloat()
            rootView.findViewById<ConstraintLayout>(R.id.feedback_b).makeVisible()
            rootView.findViewById<ConstraintLayout>(R.id.feedback_b).alpha = 0f
        }

        rootView.findViewById<ConstraintLayout>(R.id.feedback_thanks).post {
            rootView.findViewById<ConstraintLayout>(R.id.feedback_thanks).translationX =
                rootView.findViewById<ConstraintLayout>(R.id.feedback_thanks).width.toFloat()
            rootView.findViewById<ConstraintLayout>(R.id.feedback_thanks).makeVisible()
            rootView.findViewById<ConstraintLayout>(R.id.feedback_thanks).alpha = 0f
        }
    }

    /**
     * Starts with question B. Clearing thanksShown makes animateToStateTwo show B at once, and A
     * and the thanks panel are staged offscreen the same way as in switchToStateOne.
     */
    fun switchToStateTwo() {
        thanksShown = false
        animateToStateTwo()

        rootView.findViewById<ConstraintLayout>(R.id.feedback_a).post {
            rootView.findViewById<ConstraintLayout>(R.id.feedback_a).translationX =
                rootView.findViewById<ConstraintLayout>(R.id.feedback_a).width.toFloat()
            rootView.findViewById<ConstraintLayout>(R.id.feedback_a).makeVisible()
            rootView.findViewById<ConstraintLayout>(R.id.feedback_a).alpha = 0f
        }

        rootView.findViewById<ConstraintLayout>(R.id.feedback_thanks).post {
            rootView.findViewById<ConstraintLayout>(R.id.feedback_thanks).translationX =
                rootView.findViewById<ConstraintLayout>(R.id.feedback_thanks).width.toFloat()
            rootView.findViewById<ConstraintLayout>(R.id.feedback_thanks).makeVisible()
            rootView.findViewById<ConstraintLayout>(R.id.feedback_thanks).alpha = 0f
        }
    }

    /**
     * Shows question A and wires its three options. The slide-in branch runs when A follows B. The
     * direct branch runs when A comes first.
     */
    private fun animateToStateOne() {
        with(rootView) {
            if (!thanksShown) { // question B slides out, question A slides in
                // The height is captured once, so every frame subtracts the animated value from
                // the starting height instead of accumulating.
                val height = findViewById<ConstraintLayout>(R.id.feedback_question_container).height
                val layoutParams = findViewById<ConstraintLayout>(R.id.feedback_question_container).layoutParams
                // Animates from 0 to 62.pxInt(), the amount the container shrinks when moving from
                // question B's layout to question A's.
                val collapse = ValueAnimator.ofInt(0, 62.pxInt())
                collapse.addUpdateListener { valueAnimator ->
                    val v = valueAnimator.animatedValue as Int
                    // Inside run, layoutParams still refers to the captured local params object.
                    // Assigning it back to the view is what requests a new layout with the changed
                    // height.
                    findViewById<ConstraintLayout>(R.id.feedback_question_container)?.run {
                        layoutParams.height = height - v
                        this.layoutParams = layoutParams
                    }
                }
                // Question B leaves by sliding left by its own width while fading out.
                val animation1 = AnimatorSet().apply {
                    playTogether(
                        ObjectAnimator.ofFloat(
                            findViewById<ConstraintLayout>(R.id.feedback_b), View.TRANSLATION_X,
                            0f, -findViewById<ConstraintLayout>(R.id.feedback_b).width.toFloat()
                        ),
                        ObjectAnimator.ofFloat(findViewById<ConstraintLayout>(R.id.feedback_b), View.ALPHA, 0f)
                    )
                    // The slides and the text swap begin 100 ms after the height change starts.
                    startDelay = 100L
                }
                // Question A slides from its staged offscreen position back to 0 and fades in.
                val animation2 = AnimatorSet().apply {
                    playTogether(
                        ObjectAnimator.ofFloat(findViewById<ConstraintLayout>(R.id.feedback_a), View.TRANSLATION_X, 0f),
                        ObjectAnimator.ofFloat(findViewById<ConstraintLayout>(R.id.feedback_a), View.ALPHA, 1f)
                    )
                    startDelay = 100L
                }
                // The description fades out, swaps to question A's title at the end of the fade,
                // then fades back in, so the text change is never visible.
                val animation3 = AnimatorSet().apply {
                    playSequentially(
                        ObjectAnimator.ofFloat(findViewById<TextView>(R.id.desc), View.ALPHA, 1f, 0f).apply {
                            addListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator?) {
                                    findViewById<TextView>(R.id.desc).text = question.questionA.title
                                }
                            })
                        },
                        ObjectAnimator.ofFloat(findViewById<TextView>(R.id.desc), View.ALPHA, 0f, 1f)
                    )
                    startDelay = 100L
                }
                AnimatorSet().apply {
                    // An interpolator or duration set on the parent set is applied to all of its
                    // child animations, so each part uses the same 300 ms timing curve.
                    val animator = FeedbackAnimations.createFeedbackInterpolator()
                    setInterpolator(animator)
                    duration = 300L
                    playTogether(collapse, animation1, animation2, animation3)
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            super.onAnimationEnd(animation)
                            // The step label switches to "2 of 2" only after the whole transition
                            // has finished.
                            findViewById<TextView>(R.id.feedback_step).text =
                                context.getString(R.string.bell_feedback_step, 2, 2)
                        }
                    })
                    start()
                }
            } else { // question A is shown first
                // No animation here: A is made visible and given its final height directly.
                findViewById<ConstraintLayout>(R.id.feedback_a).makeVisible()
                val layoutParams = findViewById<ConstraintLayout>(R.id.feedback_question_container).layoutParams
                // 224 equals 286 − 62, so question A gets the same height whether it is shown
                // first or reached by collapsing from question B's 286.
                layoutParams.height = 224.pxInt()
                findViewById<ConstraintLayout>(R.id.feedback_question_container).layoutParams = layoutParams
                findViewById<TextView>(R.id.desc).text = question.questionA.title
                findViewById<TextView>(R.id.feedback_step).text = context.getString(R.string.bell_feedback_step, 1, 2)
            }
            // Each option view is paired with its question data. The list order fixes the reported
            // index: unhappy = 1, normal = 2, happy = 3.
            val options = listOf(
                Pair(findViewById<TextView>(R.id.unhappy), question.questionA.unhappy),
                Pair(findViewById<TextView>(R.id.normal), question.questionA.normal),
                Pair(findViewById<TextView>(R.id.happy), question.questionA.happy)
            )
            options.forEachIndexed { index, pair ->
                val view = pair.first
                val item = pair.second
                val iconSize = 28.5.px.toInt()
                view.text = item.desc
                view.applyIcon(item.defaultIcon, iconSize)
                // A tap marks the option green with its selected icon, then waits 300 ms so the
                // choice is visible before the panel moves on.
                view.setOnClickListener {
                    view.setTextColor(ContextCompat.getColor(view.context, R.color.ol_font_static_green))
                    view.applyIcon(item.selectedIcon, iconSize)
                    view.isSelected = !view.isSelected
                    view.postDelayed(
                        {
                            // When thanksShown is true, A came first, so B still needs an answer.
                            // Otherwise B is already done and the thanks panel follows.
                            if (thanksShown) {
                                animateToStateTwo()
                            } else {
                                animateToThanks()
                            }
                        },
                        300L
                    )
                    // Disables all three options after the first tap, so each question records a
                    // single answer.
                    options.forEach {
                        it.first.isClickable = false
                    }
                    logger.reportProgressChoose(index + 1, feedbackPopModel.packageType)
                    finishListener.onFinish()
                    BehaviorTracker.reportClick(it)
                }
            }
        }
    }

    /**
     * Sets a square icon above the text. setCompoundDrawables draws at the drawable's own bounds,
     * so the bounds must be set first. mutate keeps this bounds change from affecting other users
     * of the same drawable resource.
     */
    private fun TextView.applyIcon(@DrawableRes iconId: Int, sizeInPx: Int) {
        context.getDrawable(iconId)?.mutate()?.run {
            setBounds(0, 0, sizeInPx, sizeInPx)
            setCompoundDrawables(null, this, null, null)
        }
    }

    /**
     * Mirror of animateToStateOne for question B. When B follows A the container grows by
     * 62.pxInt(), and when B comes first it is shown at 286.
     */
    private fun animateToStateTwo() {
        with(rootView) {
            if (thanksShown) { // question A slides out, question B slides in
                val height = findViewById<ConstraintLayout>(R.id.feedback_question_container).height
                val layoutParams = findViewById<ConstraintLayout>(R.id.feedback_question_container).layoutParams
                val collapse = ValueAnimator.ofInt(0, 62.pxInt())
                collapse.addUpdateListener { valueAnimator ->
                    val v = valueAnimator.animatedValue as Int
                    findViewById<ConstraintLayout>(R.id.feedback_question_container)?.run {
                        // Adds the animated value to the starting height. For example, 224 plus 62
                        // reaches 286, the same height the direct branch sets.
                        layoutParams.height = height + v
                        this.layoutParams = layoutParams
                    }
                }
                val animation1 = AnimatorSet().apply {
                    playTogether(
                        ObjectAnimator.ofFloat(
                            findViewById<ConstraintLayout>(R.id.feedback_a), View.TRANSLATION_X,
                            0f, -findViewById<ConstraintLayout>(R.id.feedback_a).width.toFloat()
                        ),
                        ObjectAnimator.ofFloat(findViewById<ConstraintLayout>(R.id.feedback_a), View.ALPHA, 0f)
                    )
                    startDelay = 100L
                }
                val animation2 = AnimatorSet().apply {
                    playTogether(
                        ObjectAnimator.ofFloat(findViewById<ConstraintLayout>(R.id.feedback_b), View.TRANSLATION_X, 0f),
                        ObjectAnimator.ofFloat(findViewById<ConstraintLayout>(R.id.feedback_b), View.ALPHA, 1f)
                    )
                    startDelay = 100L
                }
                val animation3 = AnimatorSet().apply {
                    playSequentially(
                        ObjectAnimator.ofFloat(findViewById<TextView>(R.id.desc), View.ALPHA, 1f, 0f).apply {
                            addListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator?) {
                                    // Question B's title is parsed as HTML, unlike question A's,
                                    // which is set as plain text.
                                    findViewById<TextView>(R.id.desc).text = question.questionB.title.fromHtml()
                                }
                            })
                        },
                        ObjectAnimator.ofFloat(findViewById<TextView>(R.id.desc), View.ALPHA, 0f, 1f)
                    )
                    startDelay = 100L
                }
                AnimatorSet().apply {
                    interpolator = FeedbackAnimations.createFeedbackInterpolator()
                    duration = 300L
                    playTogether(collapse, animation1, animation2, animation3)
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            super.onAnimationEnd(animation)
                            findViewById<TextView>(R.id.feedback_step).text =
                                context.getString(R.string.bell_feedback_step, 2, 2)
                        }
                    })
                    start()
                }
            } else { // question B is shown first
                // B is shown first, so it appears without animation at its full height, with the
                // step label at "1 of 2".
                findViewById<ConstraintLayout>(R.id.feedback_b).makeVisible()
                val layoutParams = findViewById<ConstraintLayout>(R.id.feedback_question_container).layoutParams
                layoutParams.height = 286.pxInt()
                findViewById<ConstraintLayout>(R.id.feedback_question_container).layoutParams = layoutParams
                findViewById<TextView>(R.id.desc).text = question.questionB.title.fromHtml()
                findViewById<TextView>(R.id.feedback_step).text = context.getString(R.string.bell_feedback_step, 1, 2)
            }
            // Ten score views paired with the scores 1 to 10 that are reported when tapped.
            val options = listOf(
                Pair(findViewById<TextView>(R.id.feedback_b_1), 1),
                Pair(findViewById<TextView>(R.id.feedback_b_2), 2),
                Pair(findViewById<TextView>(R.id.feedback_b_3), 3),
                Pair(findViewById<TextView>(R.id.feedback_b_4), 4),
                Pair(findViewById<TextView>(R.id.feedback_b_5), 5),
                Pair(findViewById<TextView>(R.id.feedback_b_6), 6),
                Pair(findViewById<TextView>(R.id.feedback_b_7), 7),
                Pair(findViewById<TextView>(R.id.feedback_b_8), 8),
                Pair(findViewById<TextView>(R.id.feedback_b_9), 9),
                Pair(findViewById<TextView>(R.id.feedback_b_10), 10)
            )
            options.forEach { pair ->
                val view = pair.first
                val score = pair.second
                view.setOnClickListener {
                    // Unlike question A's options, a score only turns green and gets no icon.
                    view.isSelected = !view.isSelected
                    view.setTextColor(ContextCompat.getColor(context, R.color.ol_font_static_green))
                    view.postDelayed(
                        {
                            // When thanksShown is true, A was answered before B, so the thanks
                            // panel comes next. Otherwise question A is still pending.
                            if (thanksShown) {
                                animateToThanks()
                            } else {
                                animateToStateOne()
                            }
                        },
                        300L
                    )
                    // The score is logged before all ten options are disabled, so further taps on
                    // this question are ignored.
                    logger.reportScoreChoose(score, feedbackPopModel.packageType)
                    options.forEach {
                        it.first.isClickable = false
                    }
                    finishListener.onFinish()
                    BehaviorTracker.reportClick(it)
                }
            }
        }
    }

    /**
     * Slides the current question and its header off to the left while the thanks panel slides in
     * from the right.
     */
    private fun animateToThanks() {
        with(rootView) {
            val animationContent = AnimatorSet().apply {
                // When thanksShown is true, the order was A then B, so B is the panel on screen.
                // Otherwise A is.
                val target = if (thanksShown) {
                    findViewById<ConstraintLayout>(R.id.feedback_b)
                } else {
                    findViewById<ConstraintLayout>(R.id.feedback_a)
                }
                // The negative width moves the panel exactly one width to the left, fully out of
                // its slot.
                val value = -target.width.toFloat()

                // The title, description and step label move by the same offset as the panel, so
                // the whole header leaves together.
                playTogether(
                    ObjectAnimator.ofFloat(target, View.TRANSLATION_X, 0f, value),
                    ObjectAnimator.ofFloat(findViewById<TextView>(R.id.title), View.TRANSLATION_X, 0f, value),
                    ObjectAnimator.ofFloat(findViewById<TextView>(R.id.desc), View.TRANSLATION_X, 0f, value),
                    ObjectAnimator.ofFloat(findViewById<TextView>(R.id.feedback_step), View.TRANSLATION_X, 0f, value),
                    ObjectAnimator.ofFloat(target, View.ALPHA, 0f),
                    ObjectAnimator.ofFloat(findViewById<TextView>(R.id.title), View.ALPHA, 0f),
                    ObjectAnimator.ofFloat(findViewById<TextView>(R.id.desc), View.ALPHA, 0f),
                    ObjectAnimator.ofFloat(findViewById<TextView>(R.id.feedback_step), View.ALPHA, 0f)
                )
            }
            val animationThanks = AnimatorSet().apply {
                playTogether(
                    ObjectAnimator.ofFloat(findViewById<ConstraintLayout>(R.id.feedback_thanks), View.TRANSLATION_X, 0f),
                    ObjectAnimator.ofFloat(findViewById<ConstraintLayout>(R.id.feedback_thanks), View.ALPHA, 1f)
                )
            }
            AnimatorSet().apply {
                playTogether(animationContent, animationThanks)
                setDuration(300)
                interpolator = FeedbackAnimations.createFeedbackInterpolator()
                start()
            }
            // The finish listener is called 1000 ms after the transition starts. The thanks panel
            // therefore stays fully shown for about 700 ms after the 300 ms animation ends.
            findViewById<ConstraintLayout>(R.id.feedback_thanks).postDelayed(
                {
                    finishListener.onFinish()
                },
                1000L
            )
        }
    }
}
