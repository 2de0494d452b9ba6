/*
 * Re-runs the fragment's visible elite tracking on the rv list each time scrolling comes to rest.
 */
package com.liulishuo.overlord.learning.home.mode.course

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.overlord.learning.R

class ScrollListener(
    private val view: View,
    private val fragment: CourseFragment
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, i: Int) {
        // State 0 is RecyclerView.SCROLL_STATE_IDLE, so tracking skips the dragging and settling
        // states.
        if (i == 0) {
            fragment.trackVisibleElite(view.findViewById<RecyclerView>(R.id.rv))
        }
    }
}
