/*
 * Puts the unlock cover view into the host activity's content frame once its blur is ready, and
 * takes it out again on detach. onFinish and onDetach each run the optional callback.
 */
package com.liulishuo.lingodarwin.roadmap

import android.widget.FrameLayout
import com.liulishuo.lingodarwin.roadmap.widget.RoadMapUnlockLayerCoverView

class CoverViewCallback(
    private val coverView: RoadMapUnlockLayerCoverView,
    private val fragment: RoadMapFragment,
    private val callback: Runnable?
) : RoadMapUnlockLayerCoverView.CoverLayerListener {
    override fun onFinish() {
        callback?.run()
    }

    override fun onBlurReady() {
        // Each missing link from the fragment's activity down to the content frame returns
        // silently, so a fragment no longer attached to an activity shows no cover.
        val activity = this.fragment.activity ?: return
        val window = activity.window ?: return
        val decorView = window.decorView ?: return
        val content = decorView.findViewById<FrameLayout>(android.R.id.content) ?: return
        content.addView(this.coverView)
    }

    override fun onDetach() {
        // The callback still runs when a null link in this chain skipped the removal.
        fragment.activity
            ?.window
            ?.decorView
            ?.findViewById<FrameLayout>(android.R.id.content)
            ?.removeView(this.coverView)
        callback?.run()
    }
}
