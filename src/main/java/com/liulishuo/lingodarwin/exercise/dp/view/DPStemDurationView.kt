/*
 * Draws a bar for a stem's audio whose width grows with the audio length, with an optional "more"
 * button and an audio icon. updateDurationView sets the seconds label, enabled states and click
 * handlers. It also splits the row between durationTvContainer and space through complementary
 * horizontal weights. playAudioAnimation and showAudioIdleIcon only swap the icon drawable. The
 * layout is inflated in init, so every findViewById lookup depends on that inflation.
 */
package com.liulishuo.lingodarwin.exercise.dp.view

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible

import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.exercise.ExerciseResources
import com.liulishuo.thanos.user.behavior.BehaviorTracker

import kotlin.math.roundToInt

class DPStemDurationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * This is the weight of the shortest bar: the ratio of the 65 dp size to the widest the bar
     * may be, which is the screen width less 96 dp. For example, with 195 px for 65 dp and 792 px
     * available, the weight is about 0.25. It is computed once, on first use.
     */
    private val durationViewMinWeight: Float by lazy {
        val maxDurationTvWidth = DensityUtil.getScreenWidth() - DensityUtil.dip2px(context, 16F + 80F)
        DensityUtil.dip2px(context, 65F) / maxDurationTvWidth.toFloat()
    }

    init {
        View.inflate(context, ExerciseResources.LayoutRes.view_dialogue_practice_duration, this)
    }

    fun playAudioAnimation() {
        findViewById<ImageView>(ExerciseResources.IdRes.audioIcon).setImageResource(ExerciseResources.ExerciseDrawableRes.darwin_bubble_audio_player)
        (findViewById<ImageView>(ExerciseResources.IdRes.audioIcon).drawable as? AnimationDrawable)?.start()
    }

    fun showAudioIdleIcon() {
        findViewById<ImageView>(ExerciseResources.IdRes.audioIcon).setImageResource(ExerciseResources.ExerciseDrawableRes.icon_glyhp_audio_left_dark_3_24)
    }

    fun updateDurationView(
        durationMillis: Int,
        showMore: Boolean,
        disabled: Boolean,
        onMoreClickListener: () -> Unit,
        onAudioClickListener: () -> Unit
    ) {
        // When hidden, "more" is made INVISIBLE rather than GONE, so it keeps its space. Clicking
        // it hides it before the callback runs, so it fires once until this method shows it again.
        // Each call replaces the listener.
        findViewById<TextView>(ExerciseResources.IdRes.more).visibility = if (showMore) {
            findViewById<TextView>(ExerciseResources.IdRes.more).isEnabled = !disabled
            findViewById<TextView>(ExerciseResources.IdRes.more).setOnClickListener {
                findViewById<TextView>(ExerciseResources.IdRes.more).isInvisible = true
                onMoreClickListener()
                BehaviorTracker.reportClick(it)
            }
            View.VISIBLE
        } else {
            View.INVISIBLE
        }

        val durationSeconds = toDurationSeconds(durationMillis)

        // The weight rises linearly from the minimum at 1 s to 1 at 10 s. For example, 6 s with a
        // minimum of 0.25 gives 5/9 × 0.75 + 0.25 ≈ 0.67.
        val durationNewWeight = when {
            durationSeconds <= 1 -> durationViewMinWeight
            durationSeconds >= 10 -> 1F
            else -> ((durationSeconds - 1) / 9F * (1 - durationViewMinWeight) + durationViewMinWeight)
        }

        findViewById<TextView>(ExerciseResources.IdRes.durationTv)?.text = context.getString(ExerciseResources.StringRes.present_dialogue_seconds, durationSeconds)

        // Assigning layoutParams again is what makes the view lay out with the new weight.
        findViewById<LinearLayout>(ExerciseResources.IdRes.durationTvContainer)?.layoutParams =
            (findViewById<LinearLayout>(ExerciseResources.IdRes.durationTvContainer)?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                this.horizontalWeight = durationNewWeight
            }
        findViewById<LinearLayout>(ExerciseResources.IdRes.durationTvContainer)?.run { isEnabled = !disabled }
        findViewById<LinearLayout>(ExerciseResources.IdRes.durationTvContainer)?.setOnClickListener(AudioClickListener(onAudioClickListener))
        findViewById<Space>(ExerciseResources.IdRes.space)?.layoutParams =
            (findViewById<Space>(ExerciseResources.IdRes.space)?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                // The space takes the rest of the row. At full width it gets a near-zero weight
                // rather than 0.
                this.horizontalWeight = if (durationNewWeight == 1F) 0.00001F else 1 - durationNewWeight
            }
    }

    /**
     * Anything under 1000 ms, zero and negatives included, counts as 1 s. Other values round to
     * the nearest second, with halves rounding up: 1499 gives 1 and 1500 gives 2.
     */
    private fun toDurationSeconds(millis: Int) = if (millis < 1000) 1 else (millis / 1000F).roundToInt()

    /**
     * This listener runs the audio callback first and then reports the click for the tapped view.
     */
    private class AudioClickListener(private val onAudioClickListener: () -> Unit) : View.OnClickListener {
        override fun onClick(view: View) {
            onAudioClickListener()
            BehaviorTracker.reportClick(view)
        }
    }
}
