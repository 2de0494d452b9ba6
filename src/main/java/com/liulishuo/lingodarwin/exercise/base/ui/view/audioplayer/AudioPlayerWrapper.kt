/*
 * Adapts a PrettyCircleAudioPlayer to AudioPlayerView2 by forwarding each call to the wrapped
 * widget, which starts fully transparent and is revealed by show. Progress, scrub and redo calls
 * do nothing, so only visibility, the playing animation, the enabled state and clicks reach the
 * widget. The class is open, so a subclass can replace the show and hide behaviour.
 */
package com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer

import android.widget.ImageView
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingodarwin.ui.widget.PrettyCircleAudioPlayer
import com.liulishuo.lingoplayer.view.SeekProgressView
import com.liulishuo.thanos.user.behavior.BehaviorTracker

open class AudioPlayerWrapper(private val audioPlayer: PrettyCircleAudioPlayer) : AudioPlayerView2 {

    init {
        audioPlayer.scaleType = ImageView.ScaleType.CENTER_CROP
        // Starting at alpha 0 is what lets hide treat a player that was never shown as already
        // hidden.
        audioPlayer.alpha = 0f
    }

    override fun setCanRedoReadQuestion(canRedo: Boolean) {
    }

    override fun updateProgress(
        currPosition: Long,
        totalDuration: Long,
        readPosition: Long,
        scrollEnd: Boolean
    ) {
        AudioPlayerView2.AudioPlayerDefaults.updateProgressDefault(
            this,
            currPosition,
            totalDuration,
            readPosition,
            scrollEnd
        )
    }

    override fun setOnScrubListener(listener: SeekProgressView.ProgressViewListener) {
        AudioPlayerView2.AudioPlayerDefaults.setScrubListenerDefault(this, listener)
    }

    override fun show(callback: AudioPlayerView2.AudioCompleteCallback) {
        AnimHelper.animateIn(
            audioPlayer, AnimHelper.unsafeGetSpringSystem(),
            Runnable { callback.onComplete() }
        )
    }

    override fun hide(callback: AudioPlayerView2.AudioCompleteCallback) {
        // An alpha of exactly 0 means the player was never shown or has already faded out, so the
        // callback fires at once instead of waiting for an animation with nothing to do.
        if (audioPlayer.alpha == 0f) {
            callback.onComplete()
        } else {
            AnimHelper.animateOut(
                audioPlayer,
                AnimHelper.unsafeGetSpringSystem(),
                Runnable { callback.onComplete() }
            )
        }
    }

    override fun start() {
        audioPlayer.startAnimation()
    }

    override fun stop() {
        audioPlayer.reset()
    }

    override fun setEnable(enable: Boolean) {
        audioPlayer.isEnabled = enable
        audioPlayer.updateAlphaByEnabled()
    }

    override fun setOnControlClickListener(onClickListener: (AudioPlayerView2) -> Unit) {
        // The click is reported to BehaviorTracker even while the player is disabled; only the
        // caller's listener is gated on isEnabled.
        audioPlayer.setOnClickListener {
            if (audioPlayer.isEnabled) {
                onClickListener.invoke(this)
            }
            BehaviorTracker.reportClick(it)
        }
    }
}
