package com.liulishuo.lingodarwin.exercise.fill.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

/**
 * The scroll view of the fill subject. The option area overlays its bottom, and the submit button
 * covers a little more while it is shown: the covered height is left out of what counts as visible.
 */
class FillSubjectScrollView(context: Context, attrs: AttributeSet) : FillScrollView(context, attrs) {

    private var bottomCoveredHeight = 0

    fun setBottomCoveredHeight(height: Int) {
        bottomCoveredHeight = height
    }

    fun coverBottom(height: Int) {
        bottomCoveredHeight += height
    }

    fun releaseBottomCover(height: Int) {
        bottomCoveredHeight -= height
    }

    override fun isVisible(child: View): Boolean {
        return if (child is FillWordView) {
            // The word's bottom in the scrolled content must lie above the covered strip.
            child.bottom + (child.parent as ViewGroup).top - scrollY <= height - bottomCoveredHeight
        } else {
            super.isVisible(child)
        }
    }

    override fun getViewHeight(): Int = height - bottomCoveredHeight
}
