/*
 * Watches rows as they attach to the list: if a row's video_view has the same source as the global
 * current AutoPlayLayout, auto-play is stopped; detach events are ignored.
 */
package com.liulishuo.overlord.explore.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.overlord.explore.R
import com.liulishuo.overlord.explore.autoplay.AutoPlayLayout

class ChildAttachStateListener : RecyclerView.OnChildAttachStateChangeListener {
    override fun onChildViewAttachedToWindow(view: View) {
        view.findViewById<AutoPlayLayout?>(R.id.video_view)?.let {
            if (AutoPlayLayout.currentLayout() != null) {
                if (it.mDataSource != null && AutoPlayLayout.currentLayout()?.mDataSource != null) {
                    // Runs only when a current layout exists and both data sources are set; rows
                    // without a video_view are skipped.
                    if (it.mDataSource!!.isSameSource(AutoPlayLayout.currentLayout()!!.mDataSource!!.currentKey()) &&
                        AutoPlayLayout.currentLayout() != null
                    ) {
                        AutoPlayLayout.stopAutoPlay()
                    }
                }
            }
        }
    }

    override fun onChildViewDetachedFromWindow(view: View) {
    }
}
