/*
 * Toggles playback of the original-text audio when its view is clicked, reading the audio URL from
 * the view's tag. If that URL is already playing, the click stops the player. Otherwise it loads
 * and starts the URL, registers an OriginAudioPlayerListener to follow later state changes, starts
 * the origin animation and stops any ongoing recording. The ums action and click tracking run on
 * every click, even when the view has no tag.
 */
package com.liulishuo.lingodarwin.conversation.fragment

import android.view.View
import com.liulishuo.lingodarwin.conversation.ConversationLogger
import com.liulishuo.lingodarwin.conversation.R
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.WaveformView

internal class OriginAudioClickListener(private val fragment: ChatFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val eText = fragment.originTextView()?.text.toString()
        fragment.doUmsAction("original_play", "english_text" to eText)
        // The tag must be a String; any other type throws ClassCastException at the cast, and a
        // null tag skips playback entirely.
        view.tag?.let { tag ->
            val audioUrl = tag as String
            ConversationLogger.logInfo("ConversationFragment", "origin audioUrl: $audioUrl")
            if (audioUrl.isNotEmpty()) {
                // Both checks are needed: when the same URL is loaded but paused, the code falls
                // through to reload and restart it rather than stopping.
                if (fragment.lingoPlayer()?.isCurrentUri(audioUrl) == true
                        && fragment.lingoPlayer()?.isPlaying() == true) {
                    ConversationLogger.logInfo("ConversationFragment", "player listener stop()")
                    fragment.lingoPlayer()?.stop()
                } else {
                    fragment.lingoPlayer()?.loadUrl(audioUrl)
                    fragment.lingoPlayer()?.start()
                    fragment.lingoPlayer()?.addListener(OriginAudioPlayerListener(tag, fragment.lingoPlayer()!!, fragment, view))
                    fragment.startOriginAnimation()
                    // playing audio interrupts an ongoing recording
                    if (fragment.recordControlView()?.isRecording() == true) {
                        fragment.recordControlView()?.findViewById<WaveformView>(R.id.convr_lingo_stop)?.performClick()
                        fragment.setRecordStopped(true)
                    }
                }
            }
        }
        // report the click to user behavior tracking
        BehaviorTracker.trackClick(view)
    }
}
