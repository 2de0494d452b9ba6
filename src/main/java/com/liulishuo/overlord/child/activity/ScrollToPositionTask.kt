/*
 * Runnable that smooth-scrolls the list to the player's current window index, reusing the
 * activity's scroller.
 */
package com.liulishuo.overlord.child.activity

import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.SimpleExoPlayer

class ScrollToPositionTask(
    private val recyclerView: RecyclerView,
    private val player: SimpleExoPlayer,
    private val activity: ChildVideoLessonActivity
) : Runnable {

    override fun run() {
        // It does nothing when the activity is finishing or the RecyclerView has no layout manager
        // yet.
        if (activity.isFinishing) {
            return
        }
        val layoutManager = recyclerView.layoutManager
        if (layoutManager != null) {
            val scroller = activity.scroller
            scroller.targetPosition = player.currentWindowIndex
            layoutManager.startSmoothScroll(scroller)
        }
    }

}
