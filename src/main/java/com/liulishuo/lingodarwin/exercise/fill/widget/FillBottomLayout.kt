/*
 * A vertical panel that sits at the bottom of its parent and moves up and down with Rebound
 * springs driven by SpringAnimator2. Each move first snaps y to a start position computed from the
 * parent's measured height and its own measured height. It then animates by an offset built from
 * submitHeight, its own height or translationY, always with spring config 500, 45. The parent must
 * be a measured ViewGroup, since every method casts it. setSubmitHeight should come before the
 * moves that use it.
 */
package com.liulishuo.lingodarwin.exercise.fill.widget

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import com.facebook.rebound.SpringSystem
import com.liulishuo.lingodarwin.ui.animation.SpringAnimator2

class FillBottomLayout : LinearLayout {

    /**
     * Pixel distance used by the slide and peek offsets; it stays 0 until setSubmitHeight is
     * called.
     */
    private var submitHeight: Int = 0

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    private fun init() {
        orientation = VERTICAL
    }

    fun setSubmitHeight(submitHeight: Int) {
        this.submitHeight = submitHeight
    }

    fun hideBelowParent() {
        // Puts the top edge at the parent's bottom, so the panel starts just below the visible
        // area.
        y = (parent as ViewGroup).measuredHeight.toFloat()
    }

    fun slideUp(springSystem: SpringSystem) {
        y = (parent as ViewGroup).measuredHeight.toFloat()
        // Makes the panel opaque before the spring moves it into view.
        alpha = 1f
        SpringAnimator2.create(springSystem)
            .setOffsetY(measuredHeight.toFloat() - submitHeight)
            .setTargets(this)
            .setSpringConfig(500, 45, 0.0)
            .animateIn()
    }

    /**
     * With a parent 1000px tall and the panel 300px, this is true only when y is exactly 700f.
     */
    fun isAtBottom() = y == (parent as ViewGroup).measuredHeight - measuredHeight.toFloat()

    fun slideDownThen(springSystem: SpringSystem, nextAction: () -> Unit) {
        // Translation is folded into the start y and taken off the offset. With parent 1000, panel
        // 300 and translationY 20, y becomes 720 and the offset is 280.
        y = (parent as ViewGroup).measuredHeight - measuredHeight + translationY
        SpringAnimator2.create(springSystem)
            .setNegativeOffsetY(measuredHeight - translationY)
            .setTargets(this)
            .setSpringConfig(500, 45, 0.0)
            .setEndAction(Runnable { nextAction() })
            .animateIn()
    }

    fun peekUpThen(springSystem: SpringSystem, nextAction: () -> Unit) {
        // Starts from the fully shown resting position. nextAction runs only from the spring's end
        // action.
        y = (parent as ViewGroup).measuredHeight - measuredHeight.toFloat()
        SpringAnimator2.create(springSystem)
            .setNegativeOffsetY(submitHeight.toFloat())
            .setTargets(this)
            .setSpringConfig(500, 45, 0.0)
            .setEndAction(Runnable { nextAction() })
            .animateIn()
    }

    fun peekDown(springSystem: SpringSystem) {
        // With parent 1000, panel 300 and submitHeight 80, the start y is 780, and the spring then
        // moves by 80.
        y = (parent as ViewGroup).measuredHeight - measuredHeight + submitHeight.toFloat()
        SpringAnimator2.create(springSystem)
            .setOffsetY(submitHeight.toFloat())
            .setTargets(this)
            .setSpringConfig(500, 45, 0.0)
            .animateIn()
    }
}
