/*
 * Follows player state for one original-audio URL started by OriginAudioClickListener and keeps
 * the fragment's origin view in step. While the player still holds that URL and is playing, each
 * state change restarts the origin animation and refreshes the playing state. Once playback stops
 * or another URL is loaded, the listener removes itself and resets the origin view, so it reacts
 * to one playback only. The start of playback is reported as an ORIGIN_AUDIO play event.
 */
package com.liulishuo.lingodarwin.conversation.fragment

import android.view.View
import com.liulishuo.lingodarwin.center.data_event.PlayAudioMeta
import com.liulishuo.lingodarwin.center.data_event.helper.AudioPlayEventHelper
import com.liulishuo.lingodarwin.center.lingoplayer.LingoPlayer2
import com.liulishuo.lingodarwin.center.lingoplayer.PlaybackStateListener
import com.liulishuo.lingodarwin.conversation.ConversationLogger

class OriginAudioPlayerListener(private val tag: Any,
                                player: LingoPlayer2,
                                private val fragment: ChatFragment,
                                private val view: View) : PlaybackStateListener(player) {
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // The base listener handles the state change first, before the fragment is updated.
        super.onPlayerStateChanged(playWhenReady, playbackState)
        // The not-playing case and the other-URL case lead to the same teardown; the tag must be a
        // String or the cast throws.
        if (fragment.lingoPlayer()?.isCurrentUri(tag as String) == true) {
            if (fragment.lingoPlayer()?.isPlaying() == true) {
                fragment.startOriginAnimation()
                fragment.updateOriginPlayingState()
            } else {
                ConversationLogger.logInfo("ConversationFragment", "stopPlayerView: $view")
                fragment.lingoPlayer()?.removeListener(this)
                fragment.stopOriginPlaying()
                fragment.resetOriginView()
            }
        } else {
            ConversationLogger.logInfo("ConversationFragment", "stopPlayerView: $view")
            fragment.lingoPlayer()?.removeListener(this)
            fragment.stopOriginPlaying()
            fragment.resetOriginView()
        }
    }

    override fun onPlaybackStarted(position: Long) {
        super.onPlaybackStarted(position)
        AudioPlayEventHelper.reportPlayAudio(fragment.context, position,
                AudioPlayEventHelper.buildPlayAudioMeta(fragment.matchModel()?.scenarioId ?: "", PlayAudioMeta.AudioType.ORIGIN_AUDIO))
    }
}
