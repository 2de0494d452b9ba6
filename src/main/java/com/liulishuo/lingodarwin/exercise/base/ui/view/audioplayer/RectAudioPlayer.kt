/*
 * Rectangular image-view player whose icon depends on canRedoReadQuestion: one drawable when redo
 * is allowed and a dismiss drawable when it is not. Clicks reach the caller only while the player
 * is enabled and redo is allowed. The view starts at alpha 0, enters with ScaleAlphaAnim after
 * making itself visible, and leaves with the spring animateOut, ending INVISIBLE. start reloads
 * the icon and runs it as an AnimationDrawable, and stop reloads it again.
 */
package com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.liulishuo.lingodarwin.exercise.ExerciseResources
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingodarwin.ui.anim.chain.ScaleAlphaAnim
import com.liulishuo.lingoplayer.view.SeekProgressView
import com.liulishuo.thanos.user.behavior.BehaviorTracker

open class RectAudioPlayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs), AudioPlayerView2 {

    /**
     * Defaults to true, so the normal icon shows and clicks pass through until
     * setCanRedoReadQuestion(false) is called.
     */
    private var canRedoReadQuestion = true

    init {
        reset()
        alpha = 0f
        if (isInEditMode) {
            alpha = 1f
        }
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

    override fun setCanRedoReadQuestion(canRedo: Boolean) {
        canRedoReadQuestion = canRedo
        updateIcon()
    }

    override fun show(callback: AudioPlayerView2.AudioCompleteCallback) {
        ScaleAlphaAnim.create(AnimHelper.unsafeGetSpringSystem())
            .addViews(this)
            .setStartAction(Runnable {
                visibility = View.VISIBLE
            })
            .setEndAction(Runnable {
                callback.onComplete()
            })
            .start()
    }

    override fun hide(callback: AudioPlayerView2.AudioCompleteCallback) {
        // The view is already transparent, so it is made INVISIBLE at once to match the end state
        // of the animated path before completion is reported.
        if (alpha == 0f) {
            visibility = View.INVISIBLE
            callback.onComplete()
        } else {
            AnimHelper.animateOut(this,
                AnimHelper.unsafeGetSpringSystem(),
                Runnable {
                    visibility = View.INVISIBLE
                    callback.onComplete()
                })
        }
    }

    override fun start() {
        // updateIcon loads a fresh drawable from the resource, and the next line casts it to
        // AnimationDrawable. The current icon resource must therefore be an animation drawable, or
        // the cast throws.
        updateIcon()
        (drawable as AnimationDrawable).start()
    }

    /**
     * Reloading the icon replaces the running drawable with a fresh one from the resource.
     */
    override fun stop() {
        reset()
    }

    override fun setEnable(enable: Boolean) {
        // Only the enabled flag changes; unlike the circle players, this one keeps its alpha when
        // disabled.
        isEnabled = enable
    }

    override fun setOnControlClickListener(onClickListener: (AudioPlayerView2) -> Unit) {
        setOnClickListener {
            if (isEnabled && canRedoReadQuestion) {
                onClickListener.invoke(this)
            }
            BehaviorTracker.reportClick(it)
        }
    }

    private fun updateIcon() {
        if (canRedoReadQuestion) {
            setImageResource(ExerciseResources.Drawables.darwin_rect_audio_player)
        } else {
            setImageResource(ExerciseResources.Drawables.darwin_rect_audio_player_dismiss)
        }
    }

    private fun reset() {
        updateIcon()
    }
}
