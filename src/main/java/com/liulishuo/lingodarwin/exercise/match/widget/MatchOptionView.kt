/*
 * Provides the yes/no answer bar, which sits below the screen until it is slid in. Taps reach the
 * answer callback only while the view is enabled, and every tap is reported to the behavior
 * tracker either way. After the first layout the bar is disabled and moved down by its own height
 * plus its bottom margin. animateIn springs it back up, and slideOut moves it down by the same
 * distance. The highlight, fade and select methods restyle one button and dim the other as
 * feedback.
 */
package com.liulishuo.lingodarwin.exercise.match.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingodarwin.ui.animation.SpringAnimator2
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class MatchOptionView : LinearLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs
    ) {
        init()
    }

    /**
     * Receives true for the yes button and false for no. It stays null until setOnAnswerBlock is
     * called, and until then taps give no answer.
     */
    private var answerBlock: ((Boolean) -> Unit)? = null

    private lateinit var noBtn: TextView
    private lateinit var yesBtn: TextView

    private fun init() {
        LayoutInflater.from(context)
            .inflate(R.layout.match_option_view_layout, this)
        noBtn = rootView.findViewById(R.id.tv_no)
        yesBtn = rootView.findViewById(R.id.tv_yes)
        // Tracking runs even while the view is disabled, so reports include taps that gave no
        // answer.
        noBtn.setOnClickListener { v ->
            if (isEnabled) {
                answerBlock?.invoke(false)
            }
            BehaviorTracker.reportClick(v)
        }
        yesBtn.setOnClickListener { v ->
            if (isEnabled) {
                answerBlock?.invoke(true)
            }
            BehaviorTracker.reportClick(v)
        }
        // INVISIBLE rather than GONE, so the bar is still measured and has a real height in the
        // posted block.
        visibility = INVISIBLE
        // height is known only after layout; move below the bottom edge then show
        post {
            // Starts disabled, so taps do nothing until the view is enabled from outside.
            isEnabled = false
            dismiss()
            visibility = VISIBLE
        }
    }

    fun setOnAnswerBlock(onAnswerBlock: (Boolean) -> Unit) {
        this.answerBlock = onAnswerBlock
    }

    fun setButtonTexts(
        yesText: String,
        noText: String
    ) {
        yesBtn.text = yesText
        noBtn.text = noText
    }

    fun slideOut(callback: Runnable) {
        animateOut(callback)
    }

    fun highlightButton(
        isYes: Boolean,
        callback: Runnable
    ) {
        // The chosen button gets a white-on-right background with no elevation and plays the
        // correct animation. The callback runs at once rather than after that animation.
        val correct = if (isYes) yesBtn else noBtn
        val another = if (isYes) noBtn else yesBtn
        correct.alpha = 1f
        correct.setBackgroundResource(R.drawable.match_btn_right_bg)
        ViewCompat.setElevation(correct, 0f)
        correct.setTextColor(ContextCompat.getColor(context, R.color.white))
        AnimHelper.animateCorrect(correct, AnimHelper.getSpringSystem(), null)
        another.alpha = 0.2f
        callback.run()
    }

    fun fadeButton(isYes: Boolean, callback: Runnable) {
        val button = if (isYes) yesBtn else noBtn
        val another = if (isYes) noBtn else yesBtn
        another.alpha = 0.2f
        // Here the callback is handed to the incorrect animation instead of being run directly.
        AnimHelper.animateIncorrect(button, AnimHelper.getSpringSystem(), callback)
    }

    fun selectButton(
        isYes: Boolean,
        callback: Runnable
    ) {
        // Same styling as highlightButton, but without the correct animation.
        val clickedButton = if (isYes) yesBtn else noBtn
        val another = if (isYes) noBtn else yesBtn
        clickedButton.alpha = 1f
        clickedButton.setBackgroundResource(R.drawable.match_btn_right_bg)
        ViewCompat.setElevation(clickedButton, 0f)
        clickedButton.setTextColor(ContextCompat.getColor(context, R.color.white))
        another.alpha = 0.2f
        callback.run()
    }

    fun resetAndRun(callback: Runnable) {
        resetButtonBackgrounds()
        callback.run()
    }

    private fun resetButtonBackgrounds() {
        // Restores backgrounds and full alpha only. Text color and elevation set by highlight or
        // select stay as they are.
        yesBtn.setBackgroundResource(R.drawable.bg_match_btn_default)
        noBtn.setBackgroundResource(R.drawable.bg_match_btn_default)
        yesBtn.alpha = 1f
        noBtn.alpha = 1f
    }

    private fun dismiss() {
        // For example, a height of 120 px and a bottom margin of 24 px give a translationY of 144,
        // just out of view below. The parent must supply margin layout params, or the cast throws.
        val placeHolder = height.toFloat()
        val params =
            layoutParams as MarginLayoutParams
        translationY = placeHolder + params.bottomMargin
    }

    fun animateIn(callback: Runnable) {
        val placeHolder = height.toFloat()
        val params =
            layoutParams as MarginLayoutParams
        // Springs up from the same height-plus-margin offset that dismiss applies, and the
        // callback is the end action.
        SpringAnimator2.create(
            AnimHelper.getSpringSystem()
        )
            .setNegativeOffsetY(
                placeHolder +
                        params.bottomMargin
            )
            .setTargets(this)
            .setSpringConfig(500, 45, 0.0)
            .setEndAction(callback)
            .animateIn()
    }

    private fun animateOut(runnable: Runnable) {
        val placeHolder = height.toFloat()
        val params =
            layoutParams as MarginLayoutParams
        // Moves down by the height-plus-margin offset, ending out of view below.
        SpringAnimator2.create(
            AnimHelper.getSpringSystem()
        )
            .setOffsetY(
                placeHolder + params.bottomMargin
            )
            .setTargets(this)
            .setSpringConfig(500, 45, 0.0)
            .setEndAction(runnable)
            .animateIn()
    }
}
