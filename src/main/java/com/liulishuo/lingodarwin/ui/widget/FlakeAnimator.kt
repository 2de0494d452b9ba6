/*
 * Shows a burst of six falling flakes at the bottom of an anchor view, one flake per drawable in
 * flakeResIds, each with a randomized first argument and shared rotation, scale, translation and
 * timing settings. play() creates the flakes and stores them in flakes, and release() uses that
 * array to finish and cancel them.
 */
package com.liulishuo.lingodarwin.ui.widget

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateInterpolator
import androidx.annotation.IdRes
import com.liulishuo.lingodarwin.ui.R
import com.liulishuo.lingodarwin.ui.widget.particle.FallingFlake
import kotlin.random.Random

/**
 * 下落雪花动画控制器
 *
 * 使用示例：
 * ```
 *   val animator = FlakeAnimator(this, anchor, R.id.viewId)
 *   animator.play()
 *
 *   animator.release()
 * ```
 */
class FlakeAnimator(
    private val activity: Activity,
    private val anchorView: View,
    @IdRes private val anchorId: Int
) {

    /**
     * release() writes this flag and play() reads it before creating each flake, so a release from
     * another thread stops further flakes from being created.
     */
    @Volatile
    private var released = false

    /**
     * Each slot holds the flake created with the drawable at the same index; release() skips any
     * slot that play() never filled.
     */
    private val flakes = arrayOfNulls<FallingFlake>(6)

    private var flakeResIds = listOf(
        R.drawable.bg_flake1,
        R.drawable.bg_flake2,
        R.drawable.bg_flake3,
        R.drawable.bg_flake4,
        R.drawable.bg_flake5,
        R.drawable.bg_flake6
    )

    fun play() {
        for (i in 0..5) {
            if (released) break
            // Random.nextInt(15, 20) excludes its upper bound, so this argument is between 15 and
            // 19.
            val flake = FallingFlake(activity, Random.nextInt(15, 20), flakeResIds[i], 3000, anchorId)
                .setRotationRange(360f, 720f)
                .setScaleRange(1f, 2.2f)
                .setTranslationRange(-0.2f, 0.2f, -0.0f, 0.6f)
                .setDuration(300, AccelerateInterpolator())
                .setStartDelay(i * -500)
            flake.showOn(anchorView, Gravity.BOTTOM, 30)
            flakes[i] = flake
        }
    }

    fun release() {
        released = true
        flakes.forEach {
            it?.finish()
            it?.cancel()
        }
    }
}
