/*
 * Playback listener that stops a Lottie animation, rewinds it to its first frame and detaches
 * itself once the player has moved to another URI, reached the end or stopped playing.
 */
package com.liulishuo.overlord.vocabulary.fragment

import android.net.Uri
import com.airbnb.lottie.LottieAnimationView
import com.google.android.exoplayer2.Player
import com.liulishuo.lingodarwin.center.player.ProcessedAudioPlayer
import com.liulishuo.lingoplayer.PlaybackEventListener

class LottieResetListener(
    private val uri: Uri,
    private val player: ProcessedAudioPlayer,
    private val view: LottieAnimationView?
) :
    PlaybackEventListener() {
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        if (uri !== player.currentUri ||
            playbackState == Player.STATE_ENDED ||
            !player.isPlaying
        ) {
            view!!.cancelAnimation()
            view.progress = 0f
            // Removing itself from the underlying player means each registration resets the view
            // once.
            player.player.removeListener(this)
        }
    }
}
