/*
 * Base vertical scroll container for fill exercises that turns off fading edges and overscroll in
 * its constructor. Subclasses can override how tall the view is taken to be and when a child
 * counts as visible.
 */
package com.liulishuo.lingodarwin.exercise.fill.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.liulishuo.lingodarwin.exercise.locating.widget.HandleTouchScrollView

abstract class FillScrollView(context: Context, attrs: AttributeSet) : HandleTouchScrollView(context, attrs) {

    init {
        isVerticalFadingEdgeEnabled = false
        isHorizontalFadingEdgeEnabled = false
        overScrollMode = View.OVER_SCROLL_NEVER
    }

    open fun getViewHeight() = height

    // A child counts as visible when its top edge is not clipped.
    open fun isVisible(child: View): Boolean {
        val rect = Rect()
        child.getLocalVisibleRect(rect)
        // getLocalVisibleRect reports the visible part in the child's own coordinates, so a top of
        // 0 means no rows at the top are hidden.
        return rect.top == 0
    }
}
