/*
 * Scroll view that treats a strip of bottomCoveredHeight pixels at its bottom as hidden.
 * CourseLayout children count as visible only above that strip, and the reported view height
 * leaves it out.
 */
package com.liulishuo.overlord.corecourse.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

class FillSubjectScrollView(context: Context, attrs: AttributeSet) : FillScrollView(context, attrs) {

    private var bottomCoveredHeight = 0

    fun setBottomCoveredHeight(height: Int) {
        bottomCoveredHeight = height
    }

    fun increaseBottomCoveredHeight(delta: Int) {
        bottomCoveredHeight += delta
    }

    fun decreaseBottomCoveredHeight(delta: Int) {
        bottomCoveredHeight -= delta
    }

    override fun isVisible(child: View): Boolean {
        return if (child is CourseLayout) {
            // The child's bottom is relative to its parent, so the parent's top is added. For
            // example, 300 + 100 = 400 against 500 − 150 = 350 means the child is not visible.
            child.bottom + (child.parent as ViewGroup).top <= this.bottom - bottomCoveredHeight
        } else {
            super.isVisible(child)
        }
    }

    override fun getViewHeight(): Int {
        return this.height - bottomCoveredHeight
    }
}
