package com.liulishuo.lingodarwin.ui.widget.particle

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import com.plattysoft.leonids.ParticleSystem

/**
 * Particles of one drawable (flakes, sparks) drawn over the activity, or over the view
 * `parentViewId` names. One-shot bursts use ParticleSystem's `oneShot`; [showOn] lets flakes fall
 * from a side of an anchor until [finish] / [stopEmitting], after the start delay set by
 * [setStartDelay] / [setStartOffset]. The setters return this flake, so they chain.
 */
class FallingFlake : ParticleSystem {

    private val timeToLive: Long

    private var startDelayMs = 0L

    private var emitterView: View? = null

    private var pendingStart: Runnable? = null

    constructor(
        activity: Activity,
        maxParticles: Int,
        @DrawableRes drawableRes: Int,
        timeToLive: Long
    ) : super(activity, maxParticles, drawableRes, timeToLive) {
        this.timeToLive = timeToLive
    }

    constructor(
        activity: Activity,
        maxParticles: Int,
        @DrawableRes drawableRes: Int,
        timeToLive: Long,
        @IdRes parentViewId: Int
    ) : super(
        activity.findViewById<ViewGroup>(parentViewId),
        maxParticles,
        activity.resources.getDrawable(drawableRes, activity.theme),
        timeToLive
    ) {
        this.timeToLive = timeToLive
    }

    override fun setScaleRange(minScale: Float, maxScale: Float): FallingFlake {
        super.setScaleRange(minScale, maxScale)
        return this
    }

    override fun setRotationSpeedRange(minRotationSpeed: Float, maxRotationSpeed: Float): FallingFlake {
        super.setRotationSpeedRange(minRotationSpeed, maxRotationSpeed)
        return this
    }

    /** Turning speed in degrees per second, as [setRotationSpeedRange]. */
    fun setRotationRange(minRotationSpeed: Float, maxRotationSpeed: Float): FallingFlake =
        setRotationSpeedRange(minRotationSpeed, maxRotationSpeed)

    override fun setSpeedByComponentsRange(
        speedMinX: Float,
        speedMaxX: Float,
        speedMinY: Float,
        speedMaxY: Float
    ): FallingFlake {
        super.setSpeedByComponentsRange(speedMinX, speedMaxX, speedMinY, speedMaxY)
        return this
    }

    /** Drift per ms along x and y (positive y falls), as [setSpeedByComponentsRange]. */
    fun setTranslationRange(minX: Float, maxX: Float, minY: Float, maxY: Float): FallingFlake =
        setSpeedByComponentsRange(minX, maxX, minY, maxY)

    override fun setFadeOut(milisecondsBeforeEnd: Long, interpolator: Interpolator): FallingFlake {
        super.setFadeOut(milisecondsBeforeEnd, interpolator)
        return this
    }

    /** Each flake fades out over the last [fadeOutMs] of its life, as [setFadeOut]. */
    fun setDuration(fadeOutMs: Long, interpolator: Interpolator): FallingFlake =
        setFadeOut(fadeOutMs, interpolator)

    /**
     * Where the flakes' clock starts: a negative offset holds the start back by that many ms (the
     * flakes of a rain are staggered this way); zero or more starts at once.
     */
    fun setStartOffset(offsetMs: Int): FallingFlake {
        startDelayMs = if (offsetMs < 0) -offsetMs.toLong() else 0L
        return this
    }

    /** Same as [setStartOffset]. */
    fun setStartDelay(offsetMs: Int): FallingFlake = setStartOffset(offsetMs)

    /**
     * Lets [particlesPerSecond] flakes fall from the [gravity] side of [emitter] until [finish],
     * after the start delay.
     */
    fun showOn(emitter: View, gravity: Int, particlesPerSecond: Int) {
        cancelPendingStart()
        val start = Runnable {
            pendingStart = null
            emit(emitter, gravity, particlesPerSecond, (Int.MAX_VALUE - timeToLive).toInt())
        }
        if (startDelayMs > 0) {
            emitterView = emitter
            pendingStart = start
            emitter.postDelayed(start, startDelayMs)
        } else {
            start.run()
        }
    }

    override fun stopEmitting() {
        cancelPendingStart()
        super.stopEmitting()
    }

    /** Same as [stopEmitting]: no new flakes; those falling finish their fall. */
    fun finish() = stopEmitting()

    override fun cancel() {
        cancelPendingStart()
        super.cancel()
    }

    private fun cancelPendingStart() {
        pendingStart?.let { emitterView?.removeCallbacks(it) }
        pendingStart = null
        emitterView = null
    }
}
