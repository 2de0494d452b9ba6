/*
 * Image-view audio control that shows an idle icon, switches to an animated drawable while
 * playing, and returns to the idle icon on stop. It starts transparent and fades in or out on show
 * and hide, completing the callback when the fade ends. Clicks reach the listener only while the
 * view is enabled, and progress and scrub calls go to the shared defaults.
 */
package com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.liulishuo.lingodarwin.exercise.ExerciseResources.ExerciseDrawableRes
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerView2.AudioCompleteCallback
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingoplayer.view.SeekProgressView.ProgressViewListener
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class SimpleAudioPlayer(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs),
        AudioPlayerView2 {

    init {
        reset()
        // Starting at zero alpha lets hide complete at once if the view was never shown.
        alpha = 0f
    }

    override fun updateProgress(position: Long, duration: Long, buffered: Long,
                                isAnimation: Boolean) {
        AudioPlayerView2.AudioPlayerDefaults.updateProgressDefault(this, position, duration, buffered, isAnimation)
    }

    override fun setOnScrubListener(listener: ProgressViewListener) {
        AudioPlayerView2.AudioPlayerDefaults.setScrubListenerDefault(this, listener)
    }

    override fun show(callback: AudioCompleteCallback) {
        AnimHelper.fadeIn(this, AnimHelper.getSpringSystem()) { callback.onComplete() }
    }

    override fun hide(callback: AudioCompleteCallback) {
        // No fade runs on an already transparent view, but the callback still fires so callers are
        // not left waiting.
        if (alpha == 0f) {
            callback.onComplete()
            return
        }

        AnimHelper.fadeOut(this, AnimHelper.getSpringSystem()) {
            callback.onComplete()
        }
    }

    override fun start() {
        setImageResource(ExerciseDrawableRes.darwin_simple_audio_player)
        // This cast needs the resource just set to be an animation drawable.
        val drawable = drawable as AnimationDrawable
        drawable.start()
    }

    override fun stop() {
        reset()
    }

    override fun setEnable(enable: Boolean) {
        isEnabled = enable
    }

    override fun setOnControlClickListener(onClickListener: (AudioPlayerView2) -> Unit) {
        setOnClickListener {
            if (isEnabled) {
                onClickListener(this)
            }
            // Clicks are reported to tracking even while the view is disabled and the listener is
            // skipped.
            BehaviorTracker.reportClick(it)
        }
    }

    override fun setCanRedoReadQuestion(canRedo: Boolean) {
    }

    private fun reset() {
        setImageResource(
                ExerciseDrawableRes.darwin_ic_activity_audioripple3
        )
    }
}
