/*
 * Renders a view into an ARGB_8888 bitmap, adding a frame copied from a nested LingoVideoView when
 * that video draws through a TextureView. The bitmap path runs findVideoView, then the offset
 * helpers, then drawVideoTexture. The offset helpers share the recursive accumulateOffset. The
 * rest of the file finds the window bounds of a text span and runs view animations.
 */
package com.liulishuo.lingodarwin.center.ex

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.Layout
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.widget.TextView

import androidx.core.view.ViewCompat

import com.liulishuo.lingoplayer.view.LingoVideoView

import rx.Completable

fun View.toBitmapByDrawCanvas(): Bitmap {
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    // The background is painted first, or plain white if there is none, so transparent areas are
    // not left clear in the bitmap.
    background?.draw(canvas) ?: canvas.drawColor(Color.WHITE)
    draw(canvas)
    (this as? ViewGroup)?.let {
        val videoView = findVideoView(it)
        videoView?.let { video ->
            canvas.save()
            // With the video itself as target, no parent ever matches, so getRelativeLeftIn(video)
            // sums offsets up to the root. drawVideoTexture places the frame at that root offset,
            // and this translation moves it back to the offset inside this group. Root offset 120
            // and group offset 40 give translate(-80), so the frame lands at 40.
            canvas.translate((video.getRelativeLeftIn(it) - video.getRelativeLeftIn(video)).toFloat(),
                    (video.getRelativeTopIn(it) - video.getRelativeTopIn(video)).toFloat())
            drawVideoTexture(video, canvas)
            canvas.restore()
        }
    }
    return bitmap
}

fun View.getRelativeLeftIn(target: ViewGroup): Int {
    return accumulateOffset(this, target, View::getLeft)
}

fun View.getRelativeTopIn(target: ViewGroup): Int {
    return accumulateOffset(this, target, View::getTop)
}

/**
 * Adds the view's own offset, then recurses through each parent until the parent equals target. If
 * the chain reaches a parent that is not a View first, the remainder counts as 0. Only layout
 * positions are summed; translation and scroll are not.
 */
private fun accumulateOffset(view: View, target: ViewGroup, offset: (View) -> Int): Int {
    return if (view.parent == target) {
        offset(view)
    } else {
        offset(view) + ((view.parent as? View)?.let { accumulateOffset(it, target, offset) }
                ?: 0)
    }
}

/**
 * Depth-first search that returns the first LingoVideoView in child order, including ones inside
 * nested groups, or null if there is none.
 */
private fun findVideoView(group: ViewGroup): LingoVideoView? {
    val count = group.childCount
    for (i in 0..count) {
        val child = group.getChildAt(i)
        if (child is LingoVideoView) {
            return child
        } else if (child is ViewGroup) {
            findVideoView(child)?.let {
                return it
            }
        }
    }
    return null
}

/**
 * Returns true only when a frame was drawn, which needs a TextureView surface with a bitmap
 * available; a SurfaceView or any other surface draws nothing. The full frame is scaled into a
 * rect of the measured size, placed at the view's offset from the root.
 */
private fun drawVideoTexture(videoView: LingoVideoView, canvas: Canvas): Boolean {
    val left = videoView.getRelativeLeftIn(videoView)
    val top = videoView.getRelativeTopIn(videoView)
    val frameRect = Rect(left, top, left + videoView.measuredWidth, top + videoView.measuredHeight)
    val imageRect = Rect(0, 0, videoView.measuredWidth, videoView.measuredHeight)
    return when (val surfaceView = videoView.videoSurfaceView) {
        is TextureView -> {
            val screenShot = surfaceView.bitmap ?: return false
            canvas.drawBitmap(screenShot, imageRect, frameRect, Paint())
            true
        }
        is SurfaceView -> {
            // Todo: Should handle surface view
            false
        }
        else -> {
            false
        }
    }
}

/**
 * Completes when the animator reports its end and never signals an error. The listener set here
 * replaces any listener the lambda put on the same animator.
 */
fun <T : View> T.toAnimatorCompletable(onGetAnimator: (T) -> ViewPropertyAnimator): Completable {
    return Completable.fromEmitter { emitter ->
        onGetAnimator(this)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    emitter.onCompleted()
                }
            })
            .start()
    }
}

/**
 * Returns the span's box in window coordinates, or an empty RectF before layout exists. Indices
 * are clamped to 0 and the text length, and the vertical bounds come only from the line that holds
 * start.
 */
fun TextView.findSpecificCharacterRect(desiredStart: Int, desiredEnd: Int): RectF {
    var start = desiredStart
    var end = desiredEnd
    if (start <= 0) start = 0
    if (end >= this.text.length) end = this.text.length
    val layout: Layout = this.layout ?: return RectF()
    val result = Rect()
    val x1: Float = layout.getPrimaryHorizontal(start)
    val x2: Float = layout.getPrimaryHorizontal(end)
    val line: Int = layout.getLineForOffset(start)
    layout.getLineBounds(line, result)

    val location = intArrayOf(0, 0)
    this.getLocationInWindow(location)
    // Adds the window y, subtracts the scroll and adds the top padding, which moves layout
    // coordinates into window coordinates.
    val offset = location[1] - this.scrollY + this.compoundPaddingTop
    result.top = result.top + offset
    result.bottom = result.bottom + offset
    result.left = result.left + (location[0] + x1 + this.compoundPaddingLeft - this.scrollX).toInt()
    // The width is x2 - x1: with x1 = 10 and x2 = 50 the rect is 40 pixels wide from the shifted
    // left edge.
    result.right = (result.left + x2 - x1).toInt()
    return RectF(result)
}

/**
 * Starts (x, y) away from the current translation at alpha 0, then animates back while fading in.
 * With translationY 0 and y = 50 the view starts at 50 and returns to 0.
 */
fun View.showTransAni(
        x: Float,
        y: Float,
        startDelay: Long = 100,
        duration: Long = 300,
        run: Runnable? = null
) {
    // Cancelling first makes an earlier run's cancel listener reset translation, so its target,
    // not a mid-slide position, is read as the new target.
    animate().cancel()
    val originalX: Float = translationX
    val originalY: Float = translationY
    translationX = translationX + x
    translationY = translationY + y
    alpha = 0f
    animate().alpha(1f)
            .translationX(originalX)
            .translationY(originalY)
            .setStartDelay(startDelay)
            .setDuration(duration)
            .setListener(object : AnimatorListenerAdapter() {
                // On cancel the translation snaps to the target, while alpha stays wherever the
                // fade stopped.
                override fun onAnimationCancel(animation: Animator?) {
                    translationX = originalX
                    translationY = originalY
                }
            })
            .withEndAction(run)
            .start()
}

/**
 * 为 View 添加 OnAttachStateChangeListener ，此listener会只工作一次，监听到View
 * attachToWindow 或者是已经 attachToWindow, 则执行 action 并当前的 View 做参数传入，
 * 监听到 attachToWindow 时先执行 removeOnAttachStateChangeListener, 再执行 action
 */
fun View.doOnAttachCompat(action: (view: View) -> Unit) {
    if (ViewCompat.isAttachedToWindow(this)) {
        action(this)
    } else {
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewDetachedFromWindow(view: View) {
            }

            override fun onViewAttachedToWindow(view: View) {
                removeOnAttachStateChangeListener(this)
                action(view)
            }
        })
    }
}

/** The view's laid-out width in pixels (0 before the first layout). */
val View.viewWidth: Int
    get() = width
