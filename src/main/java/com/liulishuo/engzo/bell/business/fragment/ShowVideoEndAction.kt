/*
 * A callback that shows the video view and the fragment's thumbnail image, and also hides the
 * thumbnail layout when expand is set.
 */
package com.liulishuo.engzo.bell.business.fragment

import android.view.View
import com.google.android.exoplayer2.ui.SimpleExoPlayerView

class ShowVideoEndAction(
        private val fragment: PhonemePracticeFragment,
        private val videoView: SimpleExoPlayerView,
        private val expand: Boolean
) : () -> Unit {
    override fun invoke() {
        videoView.visibility = View.VISIBLE

        fragment.thumbnailImage.visibility = View.VISIBLE
        if (expand) {
            // INVISIBLE keeps the layout's space, so the surrounding views do not shift.
            fragment.thumbnailLayout.visibility = View.INVISIBLE
        }
    }
}
