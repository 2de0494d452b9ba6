package com.liulishuo.lingodarwin.session.widget.bottomsheet

import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.math.abs

/**
 * The sheet behavior of [ViewPagerBottomSheetDialog]: the sheet opens at the collapsed height (its
 * half-expanded state, above the peek height), takes a drag only past [dragThreshold] pixels, and
 * re-resolves its scrolling child when the pager's page changes.
 */
class ViewPagerBottomSheetBehavior<V : View> : BottomSheetBehavior<V>() {

    var dragThreshold = 0
    private var collapsedHeight = 0
    private var downY = 0f
    private var sheet: V? = null

    fun setCollapsedHeight(height: Int) {
        collapsedHeight = height
        sheet?.requestLayout()
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: V, layoutDirection: Int): Boolean {
        val firstLayout = sheet == null
        sheet = child
        if (collapsedHeight in 1 until parent.height) {
            isFitToContents = false
            halfExpandedRatio = collapsedHeight.toFloat() / parent.height
            if (firstLayout) state = STATE_HALF_EXPANDED
        }
        return super.onLayoutChild(parent, child, layoutDirection)
    }

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) downY = event.y
        if (event.actionMasked == MotionEvent.ACTION_MOVE && abs(event.y - downY) < dragThreshold) return false
        return super.onInterceptTouchEvent(parent, child, event)
    }

    // BottomSheetBehavior finds the sheet's scrolling child on layout.
    fun updateScrollingChild() {
        sheet?.requestLayout()
    }
}
