/*
 * When clicked, passes a highlight's audio name and URL, together with the PlayAudioView and the
 * highlight, to PostQuizResultFragment's runBindHighlightAudio, then records the click with
 * BehaviorTracker.
 */
package com.liulishuo.engzo.bell.business.fragment

import android.view.View
import com.liulishuo.engzo.bell.business.model.ActivityAudio
import com.liulishuo.engzo.bell.business.model.PostQuizResultHighlight
import com.liulishuo.engzo.bell.business.widget.PlayAudioView
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class PlayAudioClickListener(
        private val audioView: PlayAudioView,
        private val audio: ActivityAudio,
        private val anchorView: View,
        private val fragment: PostQuizResultFragment,
        private val inlinedView: View,
        private val highlight: PostQuizResultHighlight
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The URL is read at click time, not at construction, so whatever audioUrl the audio holds
        // at that moment is used.
        val audioUrl = audio.audioUrl
        PostQuizResultFragment.runBindHighlightAudio(
                fragment,
                audioView,
                audio.name,
                audioUrl,
                highlight)

        // This runs only after the binding call returns, so if binding throws, the click is not
        // tracked.
        BehaviorTracker.trackClick(view)
    }
}
