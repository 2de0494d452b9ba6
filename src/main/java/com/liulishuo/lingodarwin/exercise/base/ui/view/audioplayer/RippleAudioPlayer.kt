/*
 * Frame-layout audio control that pairs an icon with a ripple view. Start shows the ripple and
 * runs an animated icon, and stop restores the idle icon and hides the ripple. The view starts
 * fully transparent and fades in or out on request, calling back when the fade ends, or at once if
 * it is already hidden. Progress and scrub calls go to the shared defaults.
 */
package com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.liulishuo.lingodarwin.exercise.ExerciseResources.ExerciseDrawableRes
import com.liulishuo.lingodarwin.exercise.ExerciseResources.IdRes2
import com.liulishuo.lingodarwin.exercise.ExerciseResources.LayoutRes2
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerView2.AudioCompleteCallback
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingodarwin.ui.widget.RippleView
import com.liulishuo.lingoplayer.view.SeekProgressView.ProgressViewListener
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class RippleAudioPlayer(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs),
        AudioPlayerView2 {

    private var icon: ImageView? = null

    private var rippleView: RippleView? = null

    init {
        // Both reset and start use non-null assertions, so this layout must contain the image and
        // ripple ids or construction fails.
        val view = LayoutInflater.from(context).inflate(LayoutRes2.ripple_audio_player_layout, this)
        icon = view.findViewById(IdRes2.image)
        rippleView = view.findViewById(IdRes2.ripple)
        reset()
        // The view begins transparent, so the first hide completes without fading; in the layout
        // editor it is made visible with the animated icon as a preview.
        alpha = 0f
        if (isInEditMode) {
            alpha = 1f
            icon?.setImageResource(ExerciseDrawableRes.darwin_ripple_audio_player)
        }
    }

    override fun updateProgress(position: Long, duration: Long, buffered: Long,
                                isAnimation: Boolean) {
        AudioPlayerView2.AudioPlayerDefaults.updateProgressDefault(this, position, duration, buffered, isAnimation)
    }

    override fun setOnScrubListener(listener: ProgressViewListener) {
        AudioPlayerView2.AudioPlayerDefaults.setScrubListenerDefault(this, listener)
    }

    override fun start() {
        rippleView!!.showOn(null)
        icon!!.setImageResource(ExerciseDrawableRes.darwin_ripple_audio_player)
        // The cast relies on the resource set just above being an animation drawable.
        val drawable = icon!!.drawable as AnimationDrawable
        drawable.start()
    }

    override fun stop() {
        reset()
    }

    override fun setEnable(enable: Boolean) {
        isEnabled = enable
    }

    override fun setOnControlClickListener(onClickListener: (AudioPlayerView2) -> Unit) {
        // Every click is forwarded to the listener and then reported to behavior tracking.
        setOnClickListener {
            onClickListener(this)
            BehaviorTracker.reportClick(it)
        }
    }

    private fun reset() {
        icon!!.setImageResource(
                ExerciseDrawableRes.darwin_ic_activity_audioripple3
        )
        rippleView!!.hide()
    }
    
    override fun setCanRedoReadQuestion(canRedo: Boolean) {
    }

    override fun show(callback: AudioCompleteCallback) {
        AnimHelper.fadeIn(this, AnimHelper.getSpringSystem()) { callback.onComplete() }
    }

    override fun hide(callback: AudioCompleteCallback) {
        // Zero alpha means the view is already hidden, so the callback fires immediately.
        if (alpha == 0f) {
            callback.onComplete()
            return
        }

        AnimHelper.fadeOut(this, AnimHelper.getSpringSystem()) {
            callback.onComplete()
        }
    }
}
