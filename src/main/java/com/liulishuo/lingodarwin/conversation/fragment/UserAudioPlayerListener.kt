/*
 * Follows player state for one user recording started by UserAudioClickListener. While the player
 * holds that URL and is playing, each state change marks the view as playing for its audioType,
 * makes it the active view and starts the animation. Once playback stops or another URL takes
 * over, the listener removes itself and resets that view, so it handles one playback only. The
 * start of playback is reported as a USER_AUDIO play event.
 */
package com.liulishuo.lingodarwin.conversation.fragment

import android.view.View
import com.liulishuo.lingodarwin.center.data_event.PlayAudioMeta
import com.liulishuo.lingodarwin.center.data_event.helper.AudioPlayEventHelper
import com.liulishuo.lingodarwin.center.lingoplayer.LingoPlayer2
import com.liulishuo.lingodarwin.center.lingoplayer.PlaybackStateListener
import com.liulishuo.lingodarwin.conversation.ConversationLogger

class UserAudioPlayerListener(private val tag: Any,
                              player: LingoPlayer2,
                              private val fragment: ChatFragment,
                              private val view: View,
                              private val audioType: Int) : PlaybackStateListener(player) {
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // The base listener handles the state change first, before the fragment is updated.
        super.onPlayerStateChanged(playWhenReady, playbackState)
        // The tag must be a String or this cast throws.
        if (fragment.lingoPlayer()?.isCurrentUri(tag as String) == true) {
            ConversationLogger.logInfo("ConversationFragment", "lingo player attached, isPlaying: ${fragment.lingoPlayer()?.isPlaying()}")
            if (fragment.lingoPlayer()?.isPlaying() == true) {
                fragment.markUserAudioPlaying(view, audioType)
                fragment.setActiveAudioView(view)
                fragment.startUserAudioAnimation()
            } else {
                fragment.lingoPlayer()?.removeListener(this)
                fragment.resetUserAudio(view, audioType)
                fragment.updateUserAudioState()
            }
        } else {
            ConversationLogger.logInfo("ConversationFragment", "lingo player not attached")
            fragment.lingoPlayer()?.removeListener(this)
            fragment.resetUserAudio(view, audioType)
            fragment.updateUserAudioState()
        }
    }

    override fun onPlaybackStarted(position: Long) {
        super.onPlaybackStarted(position)
        // The scenario id comes from the fragment's match model and falls back to an empty id when
        // the model or its scenarioId is missing.
        AudioPlayEventHelper.reportPlayAudio(fragment.context, position,
                AudioPlayEventHelper.buildPlayAudioMeta(fragment.matchModel()?.scenarioId ?: "", PlayAudioMeta.AudioType.USER_AUDIO))
    }
}
