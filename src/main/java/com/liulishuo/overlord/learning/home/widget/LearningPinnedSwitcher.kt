/*
 * Shows a pinned bar with two mode tabs, where which is 0 for free mode and 1 for plan mode, over
 * a background colour it paints itself. A tab click sets which; its setter marks the selected tab,
 * switches style to Green or Transparent with no animation, restyles the tabs and calls the
 * listener that selectMode registered. Assigning style directly runs animateStyleChange, which
 * blends the title text colour and bgColor and invalidates so onDraw repaints. selectMode must run
 * to show the tabs and register the listener, and disable hides them and drops it.
 */
package com.liulishuo.overlord.learning.home.widget

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.liulishuo.lingodarwin.center.util.toPx
import com.liulishuo.lingodarwin.center.util.toPxInt
import com.liulishuo.lingodarwin.ui.util.getColor
import com.liulishuo.lingodarwin.ui.util.makeGone
import com.liulishuo.lingodarwin.ui.util.makeVisible
import com.liulishuo.overlord.learning.LearningResource
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class LearningPinnedSwitcher @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    enum class SwitcherStyle {
        Green, White, Transparent
    }

    /**
     * The colours are resolved once, when the view is created, and reused by every restyle and
     * animation.
     */
    private val white = getColor(LearningResource.colorRes.white)

    private val green = getColor(LearningResource.colorRes.ol_fill_primary)

    private val black = getColor(LearningResource.colorRes.black)

    private val darkTeal = getColor(LearningResource.colorRes.ol_fill_static_dark_teal)

    private val transparent = getColor(LearningResource.colorRes.transparent)

    private var switcherChangedListener: ((which: Int) -> Unit)? = null

    var which: Int = 0
        set(value) {
            // Because which starts at 0, selecting free mode first changes nothing, so neither the
            // restyle nor the listener runs.
            if (field != value) {
                field = value
                // Exactly one tab is selected: the free tab for 0, and the plan tab for any other
                // value.
                findViewById<TextView>(LearningResource.idRes.tvFreeModeSwitch).isSelected =
                    value == 0
                findViewById<TextView>(LearningResource.idRes.tvPlanModeSwitch).isSelected =
                    findViewById<TextView>(LearningResource.idRes.tvFreeModeSwitch).isSelected.not()
                // a mode switch applies the new style without animation
                animationDuration = 0L
                // This triggers the style setter, which reads animationDuration while it is still
                // 0. The style setter also refreshes the tabs once before the call below.
                style = if (value == 0) {
                    SwitcherStyle.Green
                } else {
                    SwitcherStyle.Transparent
                }
                updateModeSwitchViews()
                // The listener is called only after the views show the new mode.
                switcherChangedListener?.invoke(value)
                // Restoring the duration makes later direct style assignments animate again.
                animationDuration = 250L
            }
        }

    var style: SwitcherStyle = SwitcherStyle.Green
        set(value) {
            if (field != value) {
                val oldValue = field
                field = value
                animateStyleChange(oldValue, value)
                updateModeSwitchViews()
            }
        }

    /**
     * bgColor starts green to match the default Green style, and the style animator rewrites it on
     * each frame.
     */
    private var bgColor = green

    private val colorEvaluator by lazy { ColorArgbEvaluator() }

    init {
        View.inflate(context, LearningResource.layoutRes.learning_view_pinned, this)
        // ViewGroups skip onDraw by default, and without this call bgColor would never be painted.
        setWillNotDraw(false)
        clipToPadding = false
        // Tapping free mode hides the more icon, and tapping plan mode shows it; both taps report
        // the click for tracking.
        findViewById<TextView>(LearningResource.idRes.tvFreeModeSwitch).setOnClickListener {
            which = 0
            findViewById<ImageView>(LearningResource.idRes.imgMore).makeGone()
            BehaviorTracker.reportClick(it)
        }
        findViewById<TextView>(LearningResource.idRes.tvPlanModeSwitch).setOnClickListener {
            which = 1
            findViewById<ImageView>(LearningResource.idRes.imgMore).makeVisible()
            BehaviorTracker.reportClick(it)
        }
    }

    /**
     * Goes through callOnClick, so a programmatic selection takes the same path as a user tap,
     * including the click report.
     */
    fun selectMode(
        planMode: Boolean,
        onSwitcherChanged: (mode: Int) -> Unit
    ) {
        findViewById<FrameLayout>(LearningResource.idRes.llModeSwitchContainer).makeVisible()
        switcherChangedListener = onSwitcherChanged
        if (planMode) {
            findViewById<TextView>(LearningResource.idRes.tvPlanModeSwitch).callOnClick()
        } else {
            findViewById<TextView>(LearningResource.idRes.tvFreeModeSwitch).callOnClick()
        }
    }

    /**
     * With the listener cleared, later changes to which still restyle the bar but notify no one.
     */
    fun disable() {
        findViewById<ImageView>(LearningResource.idRes.imgMore).makeGone()
        findViewById<FrameLayout>(LearningResource.idRes.llModeSwitchContainer).makeGone()
        switcherChangedListener = null
    }

    fun getHighlightView(): View {
        return findViewById<FrameLayout>(LearningResource.idRes.llModeSwitchContainer)
    }

    private fun updateModeSwitchViews() {
        // For plan mode the anchor slides 66 (converted with toPxInt) to the right, and for free
        // mode it slides back to 0.
        val (selectedView, unselectedView, offsetX) = if (which == 0) {
            findViewById<View>(LearningResource.idRes.vSwitchBtnAnchor)
                .animate()
                .translationX(0f)
                .setDuration(150L)
                .start()
            Triple(
                findViewById<TextView>(LearningResource.idRes.tvFreeModeSwitch),
                findViewById<TextView>(LearningResource.idRes.tvPlanModeSwitch),
                0f
            )
        } else {
            Triple(
                findViewById<TextView>(LearningResource.idRes.tvPlanModeSwitch),
                findViewById<TextView>(LearningResource.idRes.tvFreeModeSwitch),
                66.toPxInt().toFloat()
            )
        }
        selectedView.alpha = 1f
        // Green style gives green selected text and white unselected text at 0.6 alpha.
        // Transparent gives black selected text and white unselected text at 0.6. White gives
        // black for both tabs, with unselected text at 0.25.
        val selectedTextColor = when (style) {
            SwitcherStyle.White -> black
            SwitcherStyle.Green -> green
            SwitcherStyle.Transparent -> black
        }
        selectedView.setTextColor(selectedTextColor)
        val unselectedViewTextAlpha = when (style) {
            SwitcherStyle.White -> 0.25f
            SwitcherStyle.Green -> 0.6f
            SwitcherStyle.Transparent -> 0.6f
        }
        unselectedView.alpha = unselectedViewTextAlpha
        val unselectedViewTextColor = when (style) {
            SwitcherStyle.White -> black
            SwitcherStyle.Green -> white
            SwitcherStyle.Transparent -> white
        }
        unselectedView.setTextColor(unselectedViewTextColor)
        findViewById<View>(LearningResource.idRes.vSwitchBtnAnchor)
            .animate()
            .translationX(offsetX)
            .start()
        // The white style gets the black more icon, so the icon stays visible on a light
        // background.
        if (style == SwitcherStyle.White) {
            findViewById<ImageView>(LearningResource.idRes.imgMore).setImageResource(LearningResource.drawableRes.learning_ic_more_black)
        } else {
            findViewById<ImageView>(LearningResource.idRes.imgMore).setImageResource(LearningResource.drawableRes.learning_ic_more_white)
        }
    }

    /**
     * Read only when the animator is built, so changing it does not affect an animation that is
     * already running.
     */
    private var animationDuration: Long = 250L

    /**
     * The running animator is kept so that a newer style change can cancel it before it finishes.
     */
    private var styleAnimator: ValueAnimator? = null

    /**
     * Elevation jumps straight to 2 (via toPx) for White and to 0 otherwise, without animating.
     * Only the colours are interpolated.
     */
    private fun animateStyleChange(from: SwitcherStyle, to: SwitcherStyle) {
        elevation = if (to == SwitcherStyle.White) {
            2.toPx().toFloat()
        } else {
            0f
        }

        // first: title text color, second: background color
        val resetBgColorStyle: (style: SwitcherStyle) -> Pair<Int, Int> = { style ->
            val startTitleTextColor = white
            val (startBgFromColor, startBgToColor) = when (style) {
                // Green maps to (white, green), White to (black, white) and Transparent to (white,
                // transparent).
                SwitcherStyle.Green -> {
                    Pair(startTitleTextColor, green)
                }
                SwitcherStyle.White -> {
                    Pair(black, startTitleTextColor)
                }
                SwitcherStyle.Transparent -> {
                    Pair(startTitleTextColor, transparent)
                }
            }
            Pair(startBgFromColor, startBgToColor)
        }

        // The animation starts from the fixed colours of the old style, not from wherever a
        // cancelled animation stopped. Going from Green to White at fraction 0.5, for example, the
        // title is halfway from white to black and the background is halfway from green to white.
        val (startBgFromColor, startBgToColor) = resetBgColorStyle(from)
        val (endBgFromColor, endBgToColor) = resetBgColorStyle(to)

        // Each frame blends both colours by animatedFraction. It then invalidates, so onDraw fills
        // the bar with the new bgColor.
        val updateListener = ValueAnimator.AnimatorUpdateListener { animation ->
            val fraction = animation.animatedFraction
            findViewById<TextView>(LearningResource.idRes.tvPinTitle)
                .setTextColor(
                    colorEvaluator.evaluateColor(
                        fraction,
                        startBgFromColor,
                        endBgFromColor
                    )
                )
            bgColor = colorEvaluator.evaluateColor(fraction, startBgToColor, endBgToColor)
            invalidate()
        }
        styleAnimator?.cancel()
        val animator = ValueAnimator()
        styleAnimator = animator
        // When the duration is 0, the animator finishes on the target colours right away.
        animator.duration = animationDuration
        animator.setFloatValues(0f, 1f)
        animator.addUpdateListener(updateListener)
        animator.start()
    }

    /**
     * View draws its children after onDraw, so the tab and title views appear on top of this fill.
     */
    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(bgColor)
        super.onDraw(canvas)
    }

    /**
     * Each call replaces the previous click listener. The callback runs before the click is
     * reported.
     */
    fun setMoreClickCallback(cb: () -> Unit) {
        findViewById<ImageView>(LearningResource.idRes.imgMore).setOnClickListener {
            cb.invoke()
            BehaviorTracker.reportClick(it)
        }
    }

    private class ColorArgbEvaluator: ArgbEvaluator() {
        /**
         * ArgbEvaluator.evaluate returns Any, and the cast lets callers pass and receive plain Int
         * colours.
         */
        fun evaluateColor(fraction: Float, startValue: Int, endValue: Int): Int {
            return evaluate(fraction, startValue, endValue) as Int
        }
    }
}
