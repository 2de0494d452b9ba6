/*
 * Starts six falling-flake particle emitters from an anchor view, one for each flake drawable,
 * with staggered start offsets. The emitters are stored in a fixed array so that stop can halt new
 * emission while flakes already falling finish. release also cancels the emitters and sets a flag
 * that stops play from creating more. An observer on the activity lifecycle calls release on
 * ON_DESTROY.
 */
package com.liulishuo.engzo.bell.business.widget

import android.view.View
import android.view.animation.AccelerateInterpolator
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.liulishuo.engzo.bell.R
import com.liulishuo.lingodarwin.ui.widget.particle.FallingFlake
import kotlin.random.Random

class FlakeRain(
    private val activity: FragmentActivity,
    private val anchor: View,
    @IdRes private val anchorId: Int
) {
    /**
     * Slot i holds the emitter built from flakeResIds[i].
     */
    private val flakeViews = arrayOfNulls<FallingFlake>(6)

    /**
     * Volatile so that a release made on another thread is seen by the loop in play.
     */
    @Volatile
    private var released = false

    init {
        activity.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    release()
                }
            }
        })
    }

    private val flakeResIds = listOf(
        R.drawable.bell_bg_flake1,
        R.drawable.bell_bg_flake2,
        R.drawable.bell_bg_flake3,
        R.drawable.bell_bg_flake4,
        R.drawable.bell_bg_flake5,
        R.drawable.bell_bg_flake6
    )

    fun play() {
        flakeResIds.forEachIndexed { index, id ->
            if (released) {
                // A non-local return that leaves play entirely, not just this iteration, so no
                // further emitters are created once the rain is released.
                return
            }

            val duration = 3000L
            // Random.nextInt(15, 20) yields 15 to 19. The fade lasts duration / 10 = 300 ms, and
            // the start offset is -500 times the index, for example -1000 for the third flake.
            val flakeV = FallingFlake(
                activity, Random.nextInt(15, 20), id, duration, anchorId
            )
                .setRotationSpeedRange(360F, 720F)
                .setScaleRange(1f, 2.2f)
                .setSpeedByComponentsRange(-0.2f, 0.2f, -0.0f, 0.6f)
                .setFadeOut(duration / 10, AccelerateInterpolator())
                .setStartOffset(-500 * index)
            flakeV.emit(anchor, 80, 30)

            flakeViews[index] = flakeV
        }
    }

    fun release() {
        released = true
        flakeViews.forEach {
            it?.stopEmitting()
            // stopEmitting is called before cancel, so the emitter stops producing flakes before
            // it is cancelled.
            it?.cancel()
        }
    }

    fun stop() {
        flakeViews.forEach {
            it?.stopEmitting()
        }
    }
}
