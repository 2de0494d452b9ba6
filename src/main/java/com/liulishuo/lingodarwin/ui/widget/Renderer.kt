/*
 * Renders a Lottie animation onto a Surface from its own background HandlerThread. Setters called
 * from the UI thread only post work to that thread through setAnimationEndListener, which drops
 * the work unless the looper is running; tasks given to the constructor run once, when the looper
 * is prepared. The drawable's invalidations are held to about 60 frames a second. Each frame
 * clears the surface, fills the background and stretches the composition over the whole canvas.
 * Quitting releases the surface and marks the thread dead, after which nothing more is posted.
 */
package com.liulishuo.lingodarwin.ui.widget

import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.HandlerThread
import android.os.Process
import android.os.SystemClock
import android.view.Surface
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.value.LottieValueCallback
import com.liulishuo.lingodarwin.ui.UiLog

internal class Renderer(
    pendingTasks: List<() -> Unit>,
    private val compositionHolder: LottieIntValueCallback?,
    private val logger: (String) -> Unit
) : HandlerThread("render", Process.THREAD_PRIORITY_BACKGROUND), ILottieView, Drawable.Callback {

    private enum class Status {
        PENDING, RUNNING, DIED
    }

    private var surface: Surface? = null

    private val sourceRect = RectF()
    private val targetRect = RectF()
    private val drawMatrix = Matrix()

    private val clearPaint: Paint = Paint().apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }
    private var backgroundColor = Color.parseColor("#374052")

    private val lottieDrawable: LottieDrawable = LottieDrawable().apply {
        setSafeMode(true)
    }

    private var lastUpdateTime: Long = 0

    private val pendingTasks = pendingTasks.toMutableList()

    private var status = Status.PENDING

    /**
     * A new Handler is made on each read, and it is null before onLooperPrepared or after release,
     * so every post does nothing at those times.
     */
    private val handler: Handler?
        get() = if (looper != null && isAlive && status == Status.RUNNING) {
            Handler(looper)
        } else {
            null
        }

    private var frameIntervalMs = 1000.0 / 60

    @WorkerThread
    override fun invalidateDrawable(who: Drawable) {
        logger("invalidateDrawable")
        // Draws at once if a frame interval has passed since the last immediate draw, and
        // otherwise defers by the remainder, e.g. 10 ms elapsed against 16.67 posts a draw about 6
        // ms later.
        val t = (SystemClock.uptimeMillis() - lastUpdateTime).toDouble()
        if (t >= frameIntervalMs) {
            drawDrawable(who as? LottieDrawable)
            lastUpdateTime = SystemClock.uptimeMillis()
        } else {
            handler?.postDelayed({
                drawDrawable(who as? LottieDrawable)
            }, (frameIntervalMs - t).toLong())
        }
    }

    @WorkerThread
    override fun unscheduleDrawable(who: Drawable, what: Runnable) {
        logger("unscheduleDrawable")
    }

    @WorkerThread
    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
        logger("scheduleDrawable")
    }

    @WorkerThread
    fun invalidate() = drawDrawable(lottieDrawable)

    @WorkerThread
    fun drawDrawable(drawable: LottieDrawable?) {
        logger("invalidate")
        drawToSurface(drawable, surface)
    }

    @WorkerThread
    private fun drawToSurface(drawable: LottieDrawable?, surface: Surface?) {
        drawable ?: return
        surface ?: return
        // If locking fails, the frame is skipped and nothing is posted.
        val canvas = try {
            surface.lockCanvas(null)
        } catch (e: Exception) {
            UiLog.errorWithThrowable("SimpleLottieTextureView", e, "lock canvas error")
            return
        }
        canvas ?: return
        // CLEAR wipes the previous frame before the background color is laid down.
        canvas.drawPaint(clearPaint)
        canvas.drawColor(backgroundColor)
        drawable.composition?.let { composition ->
            canvas.save()
            // 将 composition 拉伸绘制到整个画布
            val bounds = composition.bounds
            sourceRect.set(
                0f, 0f, bounds.width().toFloat(), bounds.height().toFloat()
            )
            targetRect.set(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat())
            // FILL scales each axis separately, so the composition's aspect ratio is not kept.
            drawMatrix.setRectToRect(sourceRect, targetRect, Matrix.ScaleToFit.FILL)
            canvas.concat(drawMatrix)

            drawable.draw(canvas)
            canvas.restore()
        }

        try {
            surface.unlockCanvasAndPost(canvas)
        } catch (e: Exception) {
            UiLog.errorWithThrowable("SimpleLottieTextureView", e, "unlock canvas error")
        }
    }

    /**
     * Status becomes RUNNING before the constructor's tasks run, so any of them that post through
     * handler are not dropped.
     */
    override fun onLooperPrepared() {
        status = Status.RUNNING
        pendingTasks.forEach { it() }
        pendingTasks.clear()
    }

    override fun destroy() {
        quitSafely()
    }

    override fun quit(): Boolean {
        logger("quit")
        // Unlike quitSafely, this drops pending frames and tasks and releases the surface on the
        // calling thread.
        handler?.removeCallbacksAndMessages(null)
        release()
        return super.quit()
    }

    override fun quitSafely(): Boolean {
        logger("quitSafely")
        // Release runs on the render thread, after the tasks that are already queued.
        val renderHandler = handler
        if (renderHandler == null || !renderHandler.post { release() }) {
            release()
        }
        return super.quitSafely()
    }

    private fun release() {
        logger("release")
        surface?.release()
        surface = null
        // DIED makes the handler getter return null, so later setters do nothing.
        status = Status.DIED
    }

    @UiThread
    override fun setSurface(surface: Surface) {
        // The surface is swapped on the render thread, and the current frame is then drawn to it.
        setAnimationEndListener {
            this.surface = surface
            invalidate()
        }
    }


    @UiThread
    override fun setComposition(composition: LottieComposition, autoPlay: Boolean) {
        logger("setComposition")
        setAnimationEndListener {
            lottieDrawable.setComposition(composition)
            // A repeat count of -1 loops without end, and mode 1 restarts each cycle; setting the
            // callback routes the drawable's invalidations to invalidateDrawable here.
            lottieDrawable.setRepeatCount(-1)
            lottieDrawable.setRepeatMode(1)
            lottieDrawable.callback = this

            // Each entry from getKeyframes gets compositionHolder as its COLOR value callback.
            compositionHolder?.getKeyframes()?.forEach {
                lottieDrawable.addValueCallback(it, LottieProperty.COLOR, compositionHolder as LottieValueCallback<Int>?)

            }

            if (autoPlay) {
                lottieDrawable.playAnimation()
            }

            invalidate()
        }
    }

    @UiThread
    override fun clearComposition() {
        setAnimationEndListener {
            lottieDrawable.stop()
            lottieDrawable.clearComposition()
        }
    }

    @UiThread
    override fun setBackgroundColor(color: Int) {
        setAnimationEndListener {
            backgroundColor = color
            invalidate()
        }
    }

    override fun startAnimation() {
        setAnimationEndListener {
            lottieDrawable.playAnimation()
        }
    }

    override fun stopAnimation() {
        setAnimationEndListener {
            lottieDrawable.stop()
        }
    }

    override fun setAnimationEndListener(task: () -> Unit) {
        handler?.post(task)
    }


}
