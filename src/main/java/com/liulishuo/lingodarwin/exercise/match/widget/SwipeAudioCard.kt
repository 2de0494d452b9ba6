/*
 * Implements the audio card as a centered icon that shows playback state. start swaps in an
 * animated drawable and runs it, and stop swaps back to the static volume icon. Clicks reach the
 * control listener only while the card is enabled. Progress and scrub calls go to the shared
 * AudioPlayerView2 defaults, and show, hide and setCanRedoReadQuestion do nothing.
 */
package com.liulishuo.lingodarwin.exercise.match.widget

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerView2
import com.liulishuo.lingoplayer.view.SeekProgressView
import com.liulishuo.thanos.user.behavior.BehaviorTracker

/**
 * attrs is non-nullable, so the card is only created through layout inflation.
 */
class SwipeAudioCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), AudioPlayerView2 {

    /**
     * Built in the initializer so the icon exists before any start or stop call. It is centered
     * and sized to its drawable.
     */
    private val imageView: AppCompatImageView = run {
        val lp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        lp.gravity = Gravity.CENTER
        AppCompatImageView(context).apply { addView(this, lp) }
    }

    override fun updateProgress(
        position: Long,
        duration: Long,
        buffer: Long,
        formatText: Boolean
    ) {
        AudioPlayerView2.AudioPlayerDefaults.updateProgressDefault(this, position, duration, buffer, formatText)
    }

    override fun setOnScrubListener(
        listener: SeekProgressView.ProgressViewListener
    ) {
        AudioPlayerView2.AudioPlayerDefaults.setScrubListenerDefault(this, listener)
    }

    override fun show(callback: AudioPlayerView2.AudioCompleteCallback) {
    }

    override fun hide(callback: AudioPlayerView2.AudioCompleteCallback) {
    }

    override fun start() {
        setImg(R.drawable.ic_match_audio_playing)
        // The playing resource must be an animation drawable, or this cast throws.
        val animationDrawable =
            imageView.drawable as AnimationDrawable
        animationDrawable.start()
    }

    override fun stop() {
        setImg(R.drawable.icon_glyhp_volume_wave_2_64)
    }

    override fun setEnable(enable: Boolean) {
        isEnabled = enable
        // Disabling multiplies the current alpha, so repeated calls compound: 1 becomes 0.6, then
        // 0.36. Enabling always returns it to 1.
        imageView.alpha =
            if (enable) 1f else imageView.alpha * 0.6f
    }

    override fun setCanRedoReadQuestion(
        canRedoReadQuestion: Boolean
    ) {
    }

    override fun setOnControlClickListener(onClickListener: (AudioPlayerView2) -> Unit) {
        // Replaces any earlier click listener. Taps are tracked even while the card is disabled.
        setOnClickListener { v ->
            if (isEnabled) {
                onClickListener.invoke(this)
            }
            BehaviorTracker.reportClick(v)
        }
    }

    private fun setImg(@DrawableRes res: Int) {
        imageView.setImageResource(res)
    }
}
