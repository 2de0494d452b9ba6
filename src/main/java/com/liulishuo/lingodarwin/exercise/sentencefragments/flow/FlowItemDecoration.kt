package com.liulishuo.lingodarwin.exercise.sentencefragments.flow

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.ui.util.DensityUtil

/**
 * Space below each chosen fragment, so wrapped rows of the flex list don't touch (the items keep
 * their own 5 dp right margin).
 */
class FlowItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val space = DensityUtil.dpToPx(context, 5f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = space
    }
}
