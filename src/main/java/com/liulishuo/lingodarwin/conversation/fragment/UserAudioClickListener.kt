/*
 * Toggles playback of a user recording when its audio view is clicked, taking the URL from the
 * view's tag. If that URL is current and playing, the player stops. Otherwise it loads and starts
 * the URL, registers a UserAudioPlayerListener carrying the audioType, marks the view active and
 * stops any ongoing recording. An empty URL instead resets that view and refreshes the user audio
 * state, while a missing tag leads to nothing beyond logging.
 */
package com.liulishuo.lingodarwin.conversation.fragment

import android.view.View
import com.liulishuo.lingodarwin.conversation.ConversationLogger
import com.liulishuo.lingodarwin.conversation.R
import com.liulishuo.lingodarwin.conversation.widget.ConversationAudioView
import com.liulishuo.ui.widget.WaveformView

class UserAudioClickListener(private val fragment: ChatFragment) : ConversationAudioView.AudioClickListener {
    override fun onAudioClick(view: View, audioType: Int) {
        ConversationLogger.logInfo("ConversationFragment", "onAudioClick, view: $view, audioType: $audioType")
        // Only audioType 2 is logged as a play_peer_record action; every other type plays without
        // it.
        if (audioType == 2) {
            fragment.doUmsAction("play_peer_record")
        }
        // The tag must be a String; any other type throws ClassCastException at the cast.
        view.tag?.let { tag ->
            val audioUrl = tag as String
            ConversationLogger.logInfo("ConversationFragment", "user audioUrl: $audioUrl")
            if (audioUrl.isNotEmpty()) {
                if (fragment.lingoPlayer()?.isCurrentUri(audioUrl) == true
                        && fragment.lingoPlayer()?.isPlaying() == true) {
                    ConversationLogger.logInfo("ConversationFragment", "player listener stop()")
                    fragment.lingoPlayer()?.stop()
                } else {
                    ConversationLogger.logInfo("ConversationFragment", "player listener start()")
                    fragment.lingoPlayer()?.loadUrl(audioUrl)
                    fragment.lingoPlayer()?.start()
                    fragment.lingoPlayer()?.addListener(UserAudioPlayerListener(tag, fragment.lingoPlayer()!!, fragment, view, audioType))
                    fragment.setActiveAudioView(view)
                    // playing audio interrupts an ongoing recording
                    if (fragment.recordControlView()?.isRecording() == true) {
                        fragment.recordControlView()?.findViewById<WaveformView>(R.id.convr_lingo_stop)?.performClick()
                        fragment.setRecordStopped(true)
                    }
                }
            } else {
                fragment.resetUserAudio(view, audioType)
                fragment.updateUserAudioState()
            }
        }
    }
}
