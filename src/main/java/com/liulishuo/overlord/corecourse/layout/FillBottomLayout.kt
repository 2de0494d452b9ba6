/*
 * Slides a vertical panel in and out at the bottom of its parent by setting y from the parent's
 * measured height, then passing an offset to a spring-driven PositionAnimator. submitHeight is
 * shared by slideUp, collapseWithAction and hideToSubmitHeight, so it should be set before they
 * run. Each animation method returns early when the view has no parent.
 */
package com.liulishuo.overlord.corecourse.layout

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.facebook.rebound.SpringSystem
import com.liulishuo.overlord.corecourse.migrate.animation.PositionAnimator
import android.widget.LinearLayout

class FillBottomLayout: LinearLayout {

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
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    private fun init() {
        // Set after the super constructor, so it overrides any orientation given in XML.
        orientation = LinearLayout.VERTICAL
    }

    private var submitHeight = 0

    fun setSubmitHeight(submitHeight: Int) {
        this.submitHeight = submitHeight
    }

    fun resetToBottom() {
        visibility = View.VISIBLE
        // Puts the top edge at the parent's bottom edge, e.g. a parent of 1000 px gives y = 1000;
        // with no ViewGroup parent, y falls back to 0.
        y = (parent as? ViewGroup)?.measuredHeight?.toFloat() ?: 0f
    }

    fun slideUp(springSystem: SpringSystem) {
        if (null == parent) {
            return
        }
        y = (parent as ViewGroup).measuredHeight.toFloat()
        // With parent 1000, own height 300 and submitHeight 100, the animator gets an offset of
        // 200.
        PositionAnimator.create(springSystem)
                .setOffsetY((measuredHeight - submitHeight).toFloat())
                .setTargets(this)
                .startSpring(500, 45, 0.0)
                .animateToEnd()
    }

    fun isFullyShown(): Boolean {
        // True only when y exactly equals parent height minus own height, so the two bottom edges
        // line up.
        return y == (parent as ViewGroup).measuredHeight - measuredHeight.toFloat()
    }

    fun expandWithAction(springSystem: SpringSystem, nextAction: () -> Unit) {
        if (null == parent) {
            return
        }
        // Snaps to the fully shown position first (1000 - 300 = 700), then runs nextAction when
        // the animator ends.
        y = (parent as ViewGroup).measuredHeight - measuredHeight.toFloat()
        PositionAnimator.create(springSystem)
                .setOffsetYInverse(measuredHeight.toFloat())
                .setTargets(this)
                .startSpring(500, 45, 0.0)
                .setOnEnd(FillBottomLayoutNextActionRunnable(nextAction))
                .animateToEnd()
    }

    fun collapseWithAction(springSystem: SpringSystem, nextAction: () -> Unit) {
        if (null == parent) {
            return
        }
        // Same start as expandWithAction, but submitHeight is the inverse offset.
        y = (parent as ViewGroup).measuredHeight - measuredHeight.toFloat()
        PositionAnimator.create(springSystem)
                .setOffsetYInverse(submitHeight.toFloat())
                .setTargets(this)
                .startSpring(500, 45, 0.0)
                .setOnEnd(FillBottomLayoutDoneRunnable(nextAction))
                .animateToEnd()
    }

    fun hideToSubmitHeight(springSystem: SpringSystem) {
        if (null == parent) {
            return
        }
        // Starts submitHeight below fully shown: 1000 - 300 + 100 = 800.
        y = (parent as ViewGroup).measuredHeight - measuredHeight.toFloat() + submitHeight
        PositionAnimator.create(springSystem)
                .setOffsetY(submitHeight.toFloat())
                .setTargets(this)
                .startSpring(500, 45, 0.0)
                .animateToEnd()
    }
}
