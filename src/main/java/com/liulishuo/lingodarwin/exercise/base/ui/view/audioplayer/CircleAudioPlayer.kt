/*
 * Image view that draws a circular speaker icon tinted gray_dark and implements AudioPlayerView2
 * on itself. It starts hidden at alpha 0, springs in on show and out on hide. While playing, start
 * swaps the static icon for a looping four-frame AnimationDrawable, and stop and init restore the
 * static icon through reset. A disabled player drops to 0.2 alpha, and clicks reach the caller
 * only while it is enabled.
 */
package com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.liulishuo.lingodarwin.exercise.ExerciseResources
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingodarwin.ui.util.DrawableTinter
import com.liulishuo.lingoplayer.view.SeekProgressView
import com.liulishuo.thanos.user.behavior.BehaviorTracker

/**
 * 圆形播放头
 */
class CircleAudioPlayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs), AudioPlayerView2 {

    init {
        reset()
        alpha = 0f
        // In the layout editor the view is made opaque so the icon can be seen, and reset runs a
        // second time.
        if (isInEditMode) {
            alpha = 1f
            reset()
        }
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
            this,
            AnimHelper.unsafeGetSpringSystem(),
            Runnable {
                callback.onComplete()
            }
        )
    }

    override fun hide(callback: AudioPlayerView2.AudioCompleteCallback) {
        // Alpha 0 means the view was never shown or is already hidden, so the callback fires
        // immediately and visibility is left as it is; only the animated path below ends in GONE.
        if (alpha == 0f) {
            callback.onComplete()
            return
        }
        AnimHelper.animateOut(
            this,
            AnimHelper.unsafeGetSpringSystem(),
            Runnable {
                // After the fade-out the view is set GONE so it no longer takes layout space.
                visibility = GONE
                callback.onComplete()
            }
        )
    }

    override fun start() {
        // A new drawable is built from freshly tinted frames on every start. A frame whose icon
        // fails to load is skipped, so the loop can have fewer than four frames. Each frame lasts
        // 280 ms, so four frames make a 1120 ms cycle. The loop starts and ends on volume_gray_3,
        // so that icon shows for 560 ms across each wrap.
        val animationDrawable = AnimationDrawable()
        loadTintedIcon(ExerciseResources.Drawables.ic_icon_glyhp_volume_gray_3_64)?.let {
            animationDrawable.addFrame(it, 280)
        }
        loadTintedIcon(ExerciseResources.Drawables.ic_icon_glyhp_volume_gray_1_64)?.let {
            animationDrawable.addFrame(it, 280)
        }
        loadTintedIcon(ExerciseResources.Drawables.ic_icon_glyhp_volume_gray_2_64)?.let {
            animationDrawable.addFrame(it, 280)
        }
        loadTintedIcon(ExerciseResources.Drawables.ic_icon_glyhp_volume_gray_3_64)?.let {
            animationDrawable.addFrame(it, 280)
        }
        // With isOneShot false the frames repeat until stop replaces the drawable through reset.
        animationDrawable.isOneShot = false
        setImageDrawable(animationDrawable)
        (drawable as AnimationDrawable).start()
    }

    override fun stop() {
        reset()
    }

    override fun setEnable(enable: Boolean) {
        isEnabled = enable
        // A disabled player stays visible at 0.2 alpha. Enabling sets alpha to 1, which also
        // overrides the alpha of 0 left by a hidden state.
        alpha = if (enable) 1f else 0.2f
    }

    override fun setOnControlClickListener(onClickListener: (AudioPlayerView2) -> Unit) {
        setOnClickListener {
            if (isEnabled) {
                onClickListener.invoke(this)
            }
            BehaviorTracker.reportClick(it)
        }
    }

    private fun reset() {
        setImageResource(ExerciseResources.Drawables.ic_icon_glyhp_volume_gray_3_64)
        applyTint()
    }

    /**
     * The tint is applied to the wrapped current drawable, so this must run after setImageResource
     * to affect the newly loaded icon.
     */
    private fun applyTint() {
        val vectorDrawable = DrawableCompat.wrap(drawable)
        DrawableCompat.setTint(
            vectorDrawable,
            ContextCompat.getColor(context, ExerciseResources.Colors.gray_dark)
        )
    }

    /**
     * 加载按 gray_dark 着色的图标
     */
    private fun loadTintedIcon(@DrawableRes resId: Int): Drawable? {
        return DrawableTinter.tintByColorRes(context, resId, ExerciseResources.Colors.gray_dark)
    }
}
