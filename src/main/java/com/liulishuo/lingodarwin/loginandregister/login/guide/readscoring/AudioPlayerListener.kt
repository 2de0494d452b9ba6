/*
 * Reacts to playback events of the guide screen's audio player by switching the sentence play
 * button between its animated and reset states. It logs each state change and error.
 */
package com.liulishuo.lingodarwin.loginandregister.login.guide.readscoring

import android.graphics.drawable.AnimationDrawable
import com.google.android.exoplayer2.ExoPlaybackException
import com.liulishuo.lingodarwin.loginandregister.LoginLogger
import com.liulishuo.lingodarwin.loginandregister.R
import com.liulishuo.lingodarwin.ui.widget.GreenCircleAudioPlayer
import com.liulishuo.lingoplayer.LingoAudioPlayer
import com.liulishuo.lingoplayer.PlaybackEventListener

private const val TAG = "GuideReadScoringActivity"

class AudioPlayerListener(private val audioPlayer: LingoAudioPlayer,
                          private val activity: GuideReadScoringActivity) : PlaybackEventListener() {

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        LoginLogger.log(TAG, "onPlayerStateChanged, playWhenReady:$playWhenReady, playbackState:$playbackState")
        // The choice comes from the player's current playing flag, not from the callback
        // arguments, so any state that is not actively playing resets the button.
        if (audioPlayer.isPlaying) {
            LoginLogger.log(TAG, "audio is Playing")
            // Starts the widget's animation, then also starts its drawable when that drawable is
            // an AnimationDrawable.
            activity.findViewById<GreenCircleAudioPlayer>(R.id.ivPlaySentenceAudio).startAnimation()
            (activity.findViewById<GreenCircleAudioPlayer>(R.id.ivPlaySentenceAudio).drawable as? AnimationDrawable)?.start()
        } else {
            LoginLogger.log(TAG, "audio stop playing")
            activity.findViewById<GreenCircleAudioPlayer>(R.id.ivPlaySentenceAudio).reset()
        }
    }

    /**
     * Only logs the error together with the player's current playback state.
     */
    override fun onPlayerError(error: ExoPlaybackException) {
        LoginLogger.log(TAG, "onPlayerError, error:$error, playbackState:${audioPlayer.playbackState}")
    }
}
