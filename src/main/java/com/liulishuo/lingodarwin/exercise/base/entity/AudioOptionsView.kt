/*
 * Shows a horizontal row of square TextView options labelled A to D by position and animates them
 * through an exercise round on one shared spring system. setOptionCounts creates or removes
 * children and puts each one in a small, blank, disabled state. offsetOptionsY and animateEntrance
 * slide the row in from below. revealOption then labels each option and enables it.
 * onAnswerSelected or animateAnswerReveal plays the result. Clicks reach OptionClickListener as
 * the child's index, and releaseSprings stops every running spring and resets the options.
 */
package com.liulishuo.lingodarwin.exercise.base.entity

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.facebook.rebound.SpringSystem
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingodarwin.ui.animation.SpringAnimator
import com.liulishuo.lingodarwin.ui.animation.SpringAnimator2
import com.liulishuo.lingodarwin.ui.animation.SpringAnimatorFactory
import com.liulishuo.lingodarwin.ui.animation.WidthOffsetAnim
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class AudioOptionsView : FrameLayout {

    private var optionCount: Int = 0
    private val optionLayoutRes: Int
    private val springSystem: SpringSystem
    var onOptionClickListener: OptionClickListener? = null
    /**
     * Index drawn with highlight colours by revealOption; -1 matches no option, because indices
     * start at 0.
     */
    var hightlightIndex = -1
    private val onClickListener: View.OnClickListener

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        springSystem = AnimHelper.getSpringSystem()
        optionLayoutRes = R.layout.btn_cc_audio_option
        // One listener is shared by every option; indexOfChild turns the clicked view into its
        // position, which is also its label index.
        onClickListener = View.OnClickListener { view ->
            val index = indexOfChild(view)
            if (onOptionClickListener != null) {
                onOptionClickListener!!.onOptionClick(index)
            }
            BehaviorTracker.reportClick(view)
        }
        // In the layout editor, four options are created and shifted down so the preview shows the
        // pre-entrance state.
        if (isInEditMode) {
            setOptionCounts(4)
            offsetOptionsY()
        }
    }

    /**
     * Brings childCount to exactly optionCount. For example, with 2 children and a count of 4, it
     * inflates 2 more into this view; with 4 children and a count of 2, it removes the children at
     * 2 and 3. Every remaining option is then reset.
     */
    fun setOptionCounts(optionCount: Int) {
        this.optionCount = optionCount
        if (optionCount - childCount > 0) {
            for (i in 0 until optionCount - childCount) {
                View.inflate(context, optionLayoutRes, this)
            }
        } else {
            removeViews(optionCount, childCount - optionCount)
        }
        for (i in 0 until optionCount) {
            resetOption(i)
        }
    }

    fun releaseSprings() {
        // Iterating over a copy keeps the loop independent of the spring system's own collection
        // while springs are destroyed.
        for (s in ArrayList(springSystem.getAllSprings())) {
            s.destroy()
        }
        for (i in 0 until childCount) {
            // Resets are posted, so they run on the view's message queue after this call returns
            // rather than inside it.
            post { resetOption(i) }
        }
    }

    /**
     * The disabled state set here is what revealOption uses to tell an unrevealed option from a
     * revealed one. The cast requires the option layout's root to be a TextView.
     */
    fun resetOption(index: Int) {
        val tv = getChildAt(index) as TextView
        tv.text = ""
        tv.setBackgroundResource(R.drawable.btn_cc_audio_option_enable)
        tv.alpha = 1f
        tv.scaleX = 0.33f
        tv.scaleY = 0.33f
        tv.isEnabled = false
        tv.setOnClickListener(onClickListener)
    }

    fun revealOption(index: Int) {
        val tv = getChildAt(index) as TextView
        // Already revealed: repeated calls do nothing until resetOption disables it again.
        if (tv.isEnabled) {
            return
        }
        tv.text = optionLabels[index]
        if (index != hightlightIndex) {
            tv.setTextColor(resources.getColor(R.color.cc_audio_option_text_enable))
            tv.setBackgroundResource(R.drawable.btn_cc_audio_option_enable)
        } else {
            tv.setTextColor(resources.getColor(R.color.cc_audio_option_text_highlight))
            tv.setBackgroundResource(R.drawable.btn_cc_audio_option_highlight)
        }
        // The spring starts at 0.33, the same scale resetOption leaves the option at, so it grows
        // from its hidden size to full size.
        SpringAnimatorFactory
                .create(springSystem)
                .setTargets(tv)
                .setSpringConfig(400, 60, 0.0)
                .setCurrentValue(0.33f)
                .animateTo(1.0)
        tv.isEnabled = true
    }

    fun onAnswerSelected(correct: Boolean, index: Int, runnable: Runnable) {
        // A negative index means there is no option to animate, so the callback runs at once.
        if (index < 0) {
            runnable.run()
            return
        }
        val tv = getChildAt(index) as TextView
        // A correct pick is recoloured and springs from 0.83. A wrong pick gets a stiff,
        // low-friction WidthOffsetAnim. Either way, the runnable fires when that one animation
        // ends.
        if (correct) {
            tv.setTextColor(resources.getColor(R.color.white))
            tv.setBackgroundResource(R.drawable.btn_cc_audio_option_right)
            tv.text = optionLabels[index]
            SpringAnimatorFactory
                    .create(springSystem)
                    .setTargets(tv)
                    .setSpringConfig(500, 20, 0.0)
                    .setEndAction(runnable)
                    .setCurrentValue(0.83f)
                    .animateIn()
        } else {
            WidthOffsetAnim.create(springSystem)
                    .setTargets(tv)
                    .setSpringConfig(1000, 5, 0.0)
                    .setEndAction(runnable)
                    .animateIn()
        }
        // 不选的项目
        for (i in 0 until optionCount) {
            // The other options fade from 1 to 0.2 in parallel and carry no end action, so they do
            // not affect when the runnable runs.
            if (i != index) {
                SpringAnimator.create(springSystem).setTargets(getChildAt(i))
                        .setSpringConfig(500, 60, 0.0)
                        .setCurrentValue(1f)
                        .animateTo(0.2)
            }
        }
    }

    /**
     * Moves every option to the first child's y plus 189dp in pixels, which is the same offset
     * animateEntrance springs back from. This needs at least one child.
     */
    fun offsetOptionsY() {
        val y = getChildAt(0).y
        val offsetY = DensityUtil.dpToPx(context, slideDistance)
        for (i in 0 until optionCount) {
            getChildAt(i).y = y + offsetY
        }
    }

    fun animateEntrance(runnable: Runnable) {
        val offsetY = DensityUtil.dpToPx(context, slideDistance)
        // Options start with delays of 80, 100, 150 and 80. The runnable is attached only to the
        // last option, so it can fire before the third option, which starts latest, has settled.
        for (i in 0 until optionCount) {
            if (i == optionCount - 1) {
                SpringAnimator2.create(springSystem)
                        .setOffsetY(offsetY.toFloat())
                        .setTargets(getChildAt(i))
                        .setSpringConfig(400, 60, 0.0)
                        .setEndAction(runnable)
                        .setDelay(optionDelays[i])
                        .animateIn()
            } else {
                SpringAnimator2.create(springSystem).setOffsetY(offsetY.toFloat()).setTargets(getChildAt(i))
                        .setSpringConfig(400, 60, 0.0)
                        .setDelay(optionDelays[i])
                        .animateIn()
            }
        }
    }

    /**
     * Loops over childCount rather than optionCount. Only the child at correctIndex carries
     * endCallable, after a delay of 500; if no child has that index, endCallable is never run.
     */
    fun animateAnswerReveal(transY: Float, destTransX: Float, correctIndex: Int, endCallable: Runnable) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            ViewCompat.setElevation(child, 0f)
            if (i == correctIndex) {
                child.scaleX = 1f
                child.scaleY = 1f
                child.alpha = 1f
                val tv = child as TextView
                tv.setTextColor(resources.getColor(R.color.white))
                child.setBackgroundResource(R.drawable.btn_cc_audio_option_right)
                tv.text = optionLabels[i]
                SpringAnimator2.create(springSystem).setOffsetY(transY)
                        .setOffsetX(destTransX)
                        .setTargets(child)
                        .setSpringConfig(500, 60, 0.0)
                        .setEndAction(endCallable)
                        .setDelay(500)
                        .animateIn()
            } else {
                // The other options fade from whatever alpha they currently have down to 0.
                SpringAnimator.create(springSystem).setTargets(child)
                        .setSpringConfig(500, 60, 0.0)
                        .setCurrentValue(child.alpha)
                        .animateTo(0.0)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Each option is measured as an exact square of 60dp. The total width is count × size +
        // (count − 1) × gap + horizontal padding. For example, four options give 240 + 45 dp plus
        // padding, and three options give 180 + 100 dp. The specs from the parent are not
        // consulted.
        val optionSizePx = DensityUtil.dpToPx(context, optionSize)
        // Exactly four options use the 15dp gap; any other count uses 50dp.
        val gapPx = DensityUtil.dpToPx(context, if (optionCount == 4) gap else smallGap)
        for (i in 0 until optionCount) {
            val child = getChildAt(i)
            val widthSpec = View.MeasureSpec.makeMeasureSpec(optionSizePx, View.MeasureSpec.EXACTLY)
            val heightSpec = View.MeasureSpec.makeMeasureSpec(optionSizePx, View.MeasureSpec.EXACTLY)
            child.measure(widthSpec, heightSpec)
        }
        val widthSize = optionSizePx * optionCount + gapPx * (optionCount - 1) + paddingLeft + paddingRight
        val heightSize = optionSizePx + paddingTop + paddingBottom
        val widthSpec = View.MeasureSpec.makeMeasureSpec(widthSize, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(heightSize, View.MeasureSpec.EXACTLY)
        setMeasuredDimension(widthSpec, heightSpec)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Children keep their previous positions unless this view's bounds changed.
        if (!changed) {
            return
        }
        val gapPx = DensityUtil.dpToPx(context, if (optionCount == 4) gap else smallGap)
        var start = 0
        for (i in 0 until optionCount) {
            val child = getChildAt(i)
            val width = child.measuredWidth
            val height = child.measuredHeight
            // Options are placed left to right from x 0 at the top edge, each one starting after
            // the previous option's width plus the gap.
            child.layout(start, 0, start + width, 0 + height)
            start += width + gapPx
        }
    }

    interface OptionClickListener {
        fun onOptionClick(index: Int)
    }

    /**
     * Sizes and distances are in dp and go through DensityUtil.dpToPx before use. Labels and
     * delays are looked up by option index.
     */
    private companion object {
        private val optionSize = 60f
        private val smallGap = 50f
        private val gap = 15f
        private val optionLabels = arrayOf("A", "B", "C", "D")
        private val slideDistance = 189f
        private val optionDelays = intArrayOf(80, 100, 150, 80)
    }
}
