/*
 * Abstract HandleTouchScrollView base that turns off fading edges and overscroll and gives
 * subclasses overridable height and child-visibility checks.
 */
package com.liulishuo.overlord.corecourse.layout

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.liulishuo.overlord.corecourse.wdget.HandleTouchScrollView

abstract class FillScrollView(context: Context, attrs: AttributeSet) : HandleTouchScrollView(context, attrs) {

    init {
        isVerticalFadingEdgeEnabled = false
        isHorizontalFadingEdgeEnabled = false
        overScrollMode = View.OVER_SCROLL_NEVER
    }

    open fun getViewHeight() = height

    open fun isVisible(child: View): Boolean {
        val rect = Rect()
        child.getLocalVisibleRect(rect)
        // True when the child's visible part starts at its own top edge, so its top is not
        // scrolled out of view.
        return rect.top == 0
    }
}
