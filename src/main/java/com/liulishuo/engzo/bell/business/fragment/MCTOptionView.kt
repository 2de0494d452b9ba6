/*
 * Builds one tappable answer option for a multiple-choice screen by adding a TextView to the given
 * parent and coloring it through its own GradientDrawable. A tap toggles the view's selected
 * state, swaps between the selected and default colors and tells the listener. The show, reset and
 * deselect methods let the owner paint results afterwards. createAnimator fades one option back to
 * its default colors and resting position, and animateOptions springs a whole list of options into
 * place one after another.
 */
package com.liulishuo.engzo.bell.business.fragment

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.facebook.rebound.SpringSystem
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.model.activitydata.Answer
import com.liulishuo.lingodarwin.center.util.dp
import com.liulishuo.lingodarwin.ui.animation.StaggeredXSpringAnimator
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class MCTOptionView(ctx: Context, root: ViewGroup, val answer: Answer, private val colors: Colors) {
    /**
     * The cast requires the resource to inflate to a GradientDrawable, since setColor and color
     * below depend on it.
     */
    private val background = ContextCompat.getDrawable(
        ctx,
        R.drawable.bell_mct_option
    ) as GradientDrawable
    /**
     * With attachToRoot false, inflate returns the item itself rather than the parent; init then
     * adds it.
     */
    private val textView: TextView = LayoutInflater.from(ctx).inflate(
        R.layout.bell_mct_option_item,
        root,
        false
    ) as TextView
    var listener: OnOptionSelectListener? = null
    val isSelected: Boolean
        get() {
            return textView.isSelected
        }

    init {
        root.addView(textView)
        textView.background = background
        // Without mutate, setColor would change the shared state of every drawable loaded from
        // this resource and recolor the other options.
        background.mutate()

        textView.text = answer.text
        textView.setOnClickListener { v ->
            v.isSelected = !v.isSelected
            background.setColor(if (v.isSelected) colors.selectedColor else colors.defaultColor)
            listener?.onOptionSelected(this, v.isSelected)
            BehaviorTracker.reportClick(v)
        }
    }

    fun showCorrect() {
        background.setColor(colors.correctColor)
    }

    fun showFaded() {
        background.setColor(colors.fadeColor)
        textView.setTextColor(colors.fadeTvColor)
    }

    fun showCorrectText() {
        textView.setTextColor(colors.correctColor)
    }

    /**
     * Undoes every show, deselect and disableClick call, returning the option to the state it had
     * after init.
     */
    fun reset() {
        background.setColor(colors.defaultColor)
        textView.setTextColor(colors.defaultTvColor)
        textView.isSelected = false
        textView.isClickable = true
    }

    fun deselect() {
        textView.isSelected = false
        background.setColor(colors.defaultColor)
    }

    fun disableClick() {
        textView.isClickable = false
    }

    fun enableClick() {
        // Writes only when the view is not already clickable.
        textView.isClickable.takeIf { !it }?.let {
            textView.isClickable = true
        }
    }

    fun createAnimator(startDelay: Long): Animator {
        // Animating to zero returns the option to its resting position from any vertical offset it
        // was given.
        val trans = ObjectAnimator.ofFloat(textView, View.TRANSLATION_Y, 0f)
        // GradientDrawable.getColor exists only from API 24 on, so older versions start the fade
        // from the default color; for example, an option painted correctColor fades to
        // defaultColor over 300 ms.
        val startBackgroundColor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            background.color?.defaultColor ?: colors.defaultColor
        } else {
            colors.defaultColor
        }
        val backgroundColor = ValueAnimator.ofArgb(startBackgroundColor, colors.defaultColor).apply {
            addUpdateListener {
                background.setColor(it.animatedValue as Int)
            }
        }
        val textColor = ValueAnimator.ofArgb(textView.currentTextColor, colors.defaultTvColor).apply {
            addUpdateListener {
                textView.setTextColor(it.animatedValue as Int)
            }
        }
        return AnimatorSet().apply {
            this.startDelay = startDelay
            duration = 300
            playTogether(trans, backgroundColor, textColor)
        }
    }

    fun interface OnOptionSelectListener {
        fun onOptionSelected(option: MCTOptionView, selected: Boolean)
    }

    data class Colors(
        @ColorInt val correctColor: Int,
        @ColorInt val selectedColor: Int,
        @ColorInt val defaultColor: Int,
        @ColorInt val fadeColor: Int,
        @ColorInt val defaultTvColor: Int,
        @ColorInt val fadeTvColor: Int
    )

    companion object {
        private val padding = 12.dp

        fun animateOptions(
            spring: SpringSystem,
            options: List<MCTOptionView>,
            onEnd: () -> Unit
        ) {
            // Springs the text views of all options, in list order, through the staggered animator
            // set up with the 12 dp padding, and runs onEnd as its end action.
            StaggeredXSpringAnimator.create(spring, padding)
                .setEndAction(onEnd)
                .setTargetList(options.map {
                    it.textView
                })
                .setSpringConfig(800, 5, 2.0)
                .animateTo(0.0)
        }
    }
}
