/*
 * A row holder that can host the shared LingoVideoView. Attaching adds the view to the row root
 * and hides the play button, detaching reverses both steps, and getVideoView returns the attached
 * view or null.
 */
package com.liulishuo.lingodarwin.review.fragment

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingoplayer.view.LingoVideoView
import com.liulishuo.lingodarwin.review.R

internal class VideoViewHolder(private val view: View) : BaseViewHolder(view) {

    private var videoView: LingoVideoView? = null

    fun getVideoView(): LingoVideoView? {
        return videoView
    }

    /**
     * itemView must be a ViewGroup, and addView rejects a child that still has a parent, so the
     * view must first be detached from any other row.
     */
    fun attachVideoView(videoView: LingoVideoView) {
        (itemView as ViewGroup).addView(videoView)
        getView<View>(R.id.play_btn).visibility = View.INVISIBLE
        this.videoView = videoView
    }

    fun detachVideoView(videoView: LingoVideoView) {
        (itemView as ViewGroup).removeView(videoView)
        getView<View>(R.id.play_btn).visibility = View.VISIBLE
        this.videoView = null
    }
}
