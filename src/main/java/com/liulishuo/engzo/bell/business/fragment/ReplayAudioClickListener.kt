/*
 * Handles a replay click exactly as PlayAudioClickListener does: the audio name, URL and highlight
 * go to PostQuizResultFragment's runBindHighlightAudio with the PlayAudioView, and the click is
 * then tracked.
 */
package com.liulishuo.engzo.bell.business.fragment

import android.view.View
import com.liulishuo.engzo.bell.business.model.ActivityAudio
import com.liulishuo.engzo.bell.business.model.PostQuizResultHighlight
import com.liulishuo.engzo.bell.business.widget.PlayAudioView
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class ReplayAudioClickListener(
        private val audioView: PlayAudioView,
        private val audio: ActivityAudio,
        private val anchorView: View,
        private val fragment: PostQuizResultFragment,
        private val inlinedView: View,
        private val highlight: PostQuizResultHighlight
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val audioUrl = audio.audioUrl

        PostQuizResultFragment.runBindHighlightAudio(
                fragment,
                audioView,
                audio.name,
                audioUrl,
                highlight)

        // Tracking follows the binding call, so if binding throws, the click is never recorded.
        BehaviorTracker.trackClick(view)
    }
}
