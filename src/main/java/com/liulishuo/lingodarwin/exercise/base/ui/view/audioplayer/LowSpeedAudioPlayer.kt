/*
 * Slow-speed variant of PrettyCircleAudioPlayer that also implements AudioPlayerView2 and draws
 * the volume_slow icons in a fill colour taken from the lsap_fill_color attribute. It overrides
 * the parent's reset, loadTintedFrame and buildAnimation so that the static icon and every
 * animation frame use that colour. start and stop forward to the parent's startAnimation and to
 * this reset. show and hide use the spring animations, and a disabled player is dimmed to 0.2
 * alpha.
 */
package com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import com.liulishuo.lingodarwin.exercise.ExerciseResources
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingodarwin.ui.util.DrawableTinter
import com.liulishuo.lingodarwin.ui.widget.PrettyCircleAudioPlayer
import com.liulishuo.lingoplayer.view.SeekProgressView
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class LowSpeedAudioPlayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : PrettyCircleAudioPlayer(context, attrs), AudioPlayerView2 {

    /**
     * This fallback colour is kept when no attributes are supplied or the attribute is absent;
     * reset and loadTintedFrame both read it.
     */
    private var fillColor: Int = -0x1

    init {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, ExerciseResources.Styleable.LowSpeedAudioPlayer)
            fillColor = typedArray.getInt(ExerciseResources.Styleable.LowSpeedAudioPlayer_lsap_fill_color, fillColor)
            typedArray.recycle()
        }
        // reset runs after fillColor has been read, so the initial icon gets the configured
        // colour.
        reset()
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

    override fun reset() {
        setImageResource(ExerciseResources.Drawables.ic_icon_glyhp_volume_slow_white_3_64)
        tintPlayer(fillColor)
    }

    override fun loadTintedFrame(@DrawableRes resId: Int): Drawable? {
        return DrawableTinter.tintByColor(context, resId, fillColor)
    }

    override fun buildAnimation() {
        // Uses the same frame pattern as the circle player: four 280 ms frames make a 1120 ms loop
        // that starts and ends on volume_slow_white_3, and a frame that fails to tint is skipped.
        // Unlike CircleAudioPlayer.start, this only installs the drawable and does not start it.
        val animationDrawable = AnimationDrawable()
        loadTintedFrame(ExerciseResources.Drawables.ic_icon_glyhp_volume_slow_white_3_64)?.let {
            animationDrawable.addFrame(it, 280)
        }
        loadTintedFrame(ExerciseResources.Drawables.ic_icon_glyhp_volume_slow_white_1_64)?.let {
            animationDrawable.addFrame(it, 280)
        }
        loadTintedFrame(ExerciseResources.Drawables.ic_icon_glyhp_volume_slow_white_2_64)?.let {
            animationDrawable.addFrame(it, 280)
        }
        loadTintedFrame(ExerciseResources.Drawables.ic_icon_glyhp_volume_slow_white_3_64)?.let {
            animationDrawable.addFrame(it, 280)
        }
        animationDrawable.isOneShot = false
        setImageDrawable(animationDrawable)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Padding is cleared after the parent handles the size change, so any padding present at
        // that point, including padding from the layout, is removed.
        setPadding(0, 0, 0, 0)
    }

    // use AnimHelper.animateIn/animateOut to implement show/hide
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
        // Same alpha-0 shortcut as the other players: there is nothing to animate, so completion
        // is reported at once. Neither path changes visibility.
        if (alpha == 0f) {
            callback.onComplete()
            return
        }
        AnimHelper.animateOut(
            this,
            AnimHelper.unsafeGetSpringSystem(),
            Runnable { callback.onComplete() }
        )
    }

    override fun start() {
        startAnimation()
    }

    override fun stop() {
        reset()
    }

    override fun setEnable(enable: Boolean) {
        isEnabled = enable
        // Alpha is 1 when enabled and 0.2 when disabled, so enabling a hidden player also makes it
        // visible.
        alpha = if (enable) 1f else 0.2f
    }

    override fun setOnControlClickListener(onClickListener: (AudioPlayerView2) -> Unit) {
        // Every click is reported to BehaviorTracker, but the caller's listener runs only while
        // the player is enabled.
        setOnClickListener {
            if (isEnabled) {
                onClickListener.invoke(this)
            }
            BehaviorTracker.reportClick(it)
        }
    }
}
