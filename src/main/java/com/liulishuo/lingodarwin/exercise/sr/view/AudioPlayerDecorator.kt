/*
 * Wraps a PrettyCircleAudioPlayer so that showing and hiding it also animates an optional anchor
 * view with spring animations. Show animates the anchor in and then defers to the base show. Hide
 * either completes at once when the player is already fully transparent, or animates the anchor
 * and the player out, and only the player's animation end sets it GONE and reports completion.
 */
package com.liulishuo.lingodarwin.exercise.sr.view

import android.view.View
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerView2
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerWrapper
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingodarwin.ui.widget.PrettyCircleAudioPlayer

class AudioPlayerDecorator(val audioPlayer: PrettyCircleAudioPlayer, private val anchorView: View?) : AudioPlayerWrapper(
    audioPlayer
) {
    override fun show(callback: AudioPlayerView2.AudioCompleteCallback) {
        // With a null anchor, only the base show runs.
        anchorView?.let {
            AnimHelper.animateIn(it, AnimHelper.getSpringSystem(), null)
        }
        super.show(callback)
    }

    override fun hide(callback: AudioPlayerView2.AudioCompleteCallback) {
        // Zero alpha counts as already hidden: the callback runs synchronously, nothing animates
        // and visibility is left unchanged.
        if (audioPlayer.alpha == 0f) {
            callback.onComplete()
        } else {
            anchorView?.let {
                AnimHelper.animateOut(it, AnimHelper.getSpringSystem(), null)
            }
            // Completion comes only from the player's animation end, so the caller does not wait
            // on the anchor's animation.
            AnimHelper.animateOut(
                audioPlayer,
                AnimHelper.getSpringSystem(),
                Runnable {
                    audioPlayer.visibility = View.GONE
                    callback.onComplete()
                }
            )
        }
    }
}
