/*
 * GridLayout that rebuilds its child list before each measure pass, so only non-GONE children take
 * cells. GONE children are kept in an insertion-ordered set, so they return in their earlier order
 * once visible again; newly added children go to the end.
 */
package com.liulishuo.lingodarwin.profile.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.gridlayout.widget.GridLayout
import com.liulishuo.lingodarwin.ui.util.children

class VSGridLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, style: Int = 0) :
    GridLayout(context, attributeSet, style) {

    private val childViews = linkedSetOf<View>()

    private var reattaching = false

    override fun onViewRemoved(child: View?) {
        super.onViewRemoved(child)
        // Skips the purge during the internal removeAllViews, which would otherwise empty the
        // remembered set.
        if (!reattaching) child?.let { childViews.remove(it) }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        reattachVisibleChildren()
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    // Re-adds only non-GONE children so hidden views take no grid cells
    private fun reattachVisibleChildren() {
        children.forEach { childViews.add(it) }

        reattaching = true
        removeAllViews()
        reattaching = false

        childViews
            .filter { view -> view.visibility != View.GONE }
            .forEach { addView(it) }
    }
}
