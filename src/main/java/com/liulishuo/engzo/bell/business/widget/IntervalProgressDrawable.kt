/*
 * Draws a horizontal progress bar split into max equal segments, with a marker drawable between
 * segments wherever a key point sits and an end marker after the last segment. onBoundsChange
 * computes the shared segment width and, when an animated update is pending, starts an
 * ObjectAnimator on animatedWidth. draw paints every segment in the background colors first, then
 * paints the filled segments over them. setProgressAnimated stores the progress and either just
 * invalidates or reruns the layout to start the animation. Every shape uses one Paint whose color
 * is switched before each piece.
 */
package com.liulishuo.engzo.bell.business.widget

import com.liulishuo.lingodarwin.center.util.toPxInt
import com.liulishuo.lingodarwin.center.util.toPx
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.Property
import kotlin.LazyThreadSafetyMode

/**
 * 间隔进度 Drawable 进度为线性在制定间隔位置会加上位置图片
 */
class IntervalProgressDrawable : Drawable() {
    /* 进度最大值 */
    var max: Int = 1
        set(value) {
            // Values below 1 are rejected because onBoundsChange divides the free width by max.
            if (value < 1) {
                throw IllegalStateException("max must >= 1")
            }
            if (value != field) {
                field = value
                invalidateSelf()
            }
        }

    /* 进度值 */
    var progress: Int = 0
        /**
         * Changed only through setProgressAnimated, which checks the 0..max range.
         */
        private set

    /* 进度条颜色 */
    var progressColor: Int = Color.RED
        set(value) {
            if (value != field) {
                field = value
                invalidateSelf()
            }
        }

    /* 背景连接条颜色 */
    var secondaryColor: Int = 0
        set(value) {
            if (value != field) {
                field = value
                invalidateSelf()
            }
        }

    /* 连接条颜色 */
    var connectorColor: Int = 0
        set(value) {
            if (value != field) {
                field = value
                invalidateSelf()
            }
        }

    /* 进度条默认颜色 */
    var defaultColor: Int = Color.GRAY
        set(value) {
            if (value != field) {
                field = value
                invalidateSelf()
            }
        }

    /* 进度条间隙 */
    var gap: Float = 2.toPx()
        set(value) {
            if (value != field) {
                field = value
                invalidateSelf()
            }
        }

    /* 进度条高度 */
    var barHeight: Float = 6.toPx()
        set(value) {
            if (value != field) {
                field = value
                invalidateSelf()
            }
        }

    /* 配置 keyPoint 信息 */
    var keyPoints: List<KeyPointItem>? = null
        set(value) {
            // Compared with list equality, so changing an item's status in place does not go
            // through here; use updateKeyPointStatus for that.
            if (value != field) {
                field = value
                invalidateSelf()
            }
        }

    /* 未解锁标志 */
    var lockedDrawable: Drawable? = null
        set(value) {
            if (value != field) {
                field = value
                invalidateSelf()
            }
        }

    /* 已经解锁标志 */
    var unlockedDrawable: Drawable? = null
        set(value) {
            if (value != field) {
                field = value
                invalidateSelf()
            }
        }

    /* 已经完成标志 */
    var finishedDrawable: Drawable? = null
        set(value) {
            if (value != field) {
                field = value
                invalidateSelf()
            }
        }

    /* 结束标志 */
    var endDrawable: Drawable? = null
        set(value) {
            if (value != field) {
                field = value
                invalidateSelf()
            }
        }

    /* 动画时长 */
    var animDuration: Long = 300L

    /* 当前动画进行的宽度 */
    private var animatedWidth: Float = 0f

    /* 动画结束时要调用的方法 */
    private var animationEndAction: (() -> Unit)? = null

    /**
     * Both are set to the bounds height in onBoundsChange, so key point and end markers are
     * squares as tall as the bounds.
     */
    private var boundsHeight: Int = 0
    private var nodeSize: Int = 0

    /* 普通状态圆角 */
    private var cornerRadius: Float = 10.toPx()
    /* 关键节点的水平边距 */
    private var horizontalPadding: Int = 5.toPxInt()
    /* 末尾关键节点的水平边距 */
    private var endPadding: Int = 5.toPxInt()

    /* 是否处于动画状态 */
    private var animating: Boolean = false

    /* 当前运行的动画 */
    private var animator: ObjectAnimator? = null

    /* 矩形宽 */
    private var segmentWidth: Float = 0f

    /**
     * Shared by every draw step; each step sets its own color first, so no color carries over
     * between pieces.
     */
    private val paint: Paint = Paint().apply {
        style = Paint.Style.FILL
        isAntiAlias = true
        color = defaultColor
    }

    /**
     * SRC replaces the layer pixels under the mask outright, which turns the rounded corners under
     * it back into square corners in the same color.
     */
    private val xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)

    /**
     * @params animating 控制是否是动画状态
     * @params animationEndAction 动画结束之后要调用的函数
     *
     * 当这个值为 false 时 不需要填写 animationEndAction
     */
    fun setProgressAnimated(progress: Int, animating: Boolean = false, animationEndAction: (() -> Unit)? = null) {
        // Both 0 and max are accepted; anything outside throws before any state changes.
        if (progress < 0 || progress > max) {
            throw IllegalStateException("progress must <= max and > 0")
        }
        this.progress = progress
        this.animating = animating
        if (animating) {
            this.animationEndAction = animationEndAction
            // With empty bounds no layout exists yet, so animating stays true and the animation
            // starts in the next onBoundsChange.
            if (this.bounds.isEmpty) {
                invalidateSelf()
            } else {
                // Reruns the layout so that the animator for the segment at index progress - 1
                // starts from the current geometry.
                onBoundsChange(bounds)
            }
        } else {
            // Without animation, drawProgress fills all progress segments at full width on the
            // next draw.
            invalidateSelf()
        }
    }

    fun updateKeyPointStatus(position: Int, status: Int) {
        // Only the first item with that position is updated; if none matches, the drawable is
        // still redrawn unchanged.
        keyPoints?.find { it.position == position }?.status = status
        invalidateSelf()
    }

    /**
     * @params position 配置 drawable 的位置
     * 获取相应的 position 位置的偏移量
     *
     * [keyPoints] 的位置从第一项开始
     * 即第一项需要 position == 1
     */
    fun getOffsetForPosition(position: Int): Float {
        val crossed = keyPoints?.filter { it.position < position } ?: emptyList()
        // Returns the centre x of the marker that follows segment position - 1. With segmentWidth
        // 59.75, gap 2, nodeSize 20, padding 5 and no earlier key points, position 2 gives 61.75*2
        // - 2 + 5 + 10 = 136.5.
        return (segmentWidth + gap) * position - gap * (crossed.size + 1) + (nodeSize + horizontalPadding * 2) * crossed.size + horizontalPadding + nodeSize / 2
    }

    /**
     * Recomputes the layout from the bounds and, while animating is set, restarts the segment
     * animation.
     */
    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        boundsHeight = bounds.height()
        nodeSize = bounds.height()
        // Example without key points: width 300, max 4, gap 2 gives (300 - 6) / 4 = 73.5 per
        // segment.
        var width = bounds.width() - gap * (max - 1)
        val keyPoints = keyPoints
        if (keyPoints.isNullOrEmpty()) {
            width /= max
        } else {
            // Each key point takes a node plus padding on both sides, and the end marker takes a
            // node plus endPadding. With one key point, height 20 and padding 5: 294 - (30 + 20 +
            // 5) = 239, so 59.75 per segment.
            width -= (keyPoints.size) * (horizontalPadding * 2 + nodeSize) + nodeSize + endPadding
            width /= max
        }
        segmentWidth = width
        if (animating) {
            val startWidth = if (keyPoints.isNullOrEmpty()) {
                // 最开始的时候就是一个普通的小圆角矩形
                if (progress == 1 || progress == max) cornerRadius else 0f
            } else {
                // The animated segment has a rounded end when it touches a key point on either
                // side, matching the caps chosen in drawCurrentSegment.
                val lastKeyPoint = keyPoints.any { it.position == progress } || keyPoints.any { it.position == progress - 1 }
                // A rounded segment starts at cornerRadius width rather than 0, so its rounded end
                // is already visible on the first frame.
                if (progress == 1 || progress == max || lastKeyPoint) cornerRadius else 0f
            }
            // Listeners are removed before cancel so the old animator's callbacks cannot clear
            // animating or run the new animationEndAction.
            animator?.removeAllListeners()
            animator?.cancel()
            val animate = ObjectAnimator.ofFloat(this, animateProperty, startWidth, segmentWidth)
            animator = animate
            animate.duration = animDuration
            animate.addListener(object : AnimatorListenerAdapter() {
                // The end action runs only after a normal finish, not after a cancel.
                override fun onAnimationEnd(animation: Animator?) {
                    animating = false
                    animationEndAction?.invoke()
                }

                override fun onAnimationCancel(animation: Animator?) {
                    animating = false
                }
            })
            animate.start()
        }
    }

    /**
     * Background segments go first so the progress fill covers them.
     */
    override fun draw(canvas: Canvas) {
        drawSegments(canvas)
        drawProgress(canvas)
    }

    /**
     * 绘制整块矩阵的背景
     */
    private fun drawSegments(canvas: Canvas) {
        // Draws every segment in defaultColor with the gaps, key point markers and end marker,
        // whatever the progress.
        for (index in 0 until max) {
            // A key point at position p sits between segment p - 1 and segment p, so it counts for
            // segment p and every segment after it.
            val crossed = keyPoints?.filter { it.position <= index } ?: emptyList()
            /* 是否相邻是关键节点 */
            val hasNextPoint = keyPoints?.any { it.position == index + 1 } ?: false
            val hasCurrentPoint = keyPoints?.any { it.position == index } ?: false
            /* 左端 */
            val tl = index == 0 || hasCurrentPoint
            /* 右端 */
            val tr = index == max - 1 || hasNextPoint

            // Each crossed key point replaces one gap with node plus two paddings. With
            // segmentWidth 59.75 and a key point at 2, index 2 starts at 61.75*2 - 2 + 30 = 151.5.
            val leftPadding = (segmentWidth + gap) * index - gap * (crossed.size) + (nodeSize + horizontalPadding * 2) * (crossed.size)
            val roundLeftCap = tl && cornerRadius > 0
            val roundRightCap = tr && cornerRadius > 0
            val needDrawEndMark = index == max - 1

            canvas.save()
            canvas.translate(leftPadding, 0f)

            paint.color = defaultColor
            val bar = RectF(0f, (boundsHeight - barHeight) / 2f, segmentWidth, (boundsHeight + barHeight) / 2f)
            // Only the ends at the bar's start, at its finish or next to a key point get rounded
            // caps; the rest are plain rectangles.
            when {
                roundLeftCap && roundRightCap -> {
                    drawRoundedBar(canvas, null, bar)
                }
                roundLeftCap -> {
                    drawLeftCap(canvas, bar, segmentWidth)
                }
                roundRightCap -> {
                    drawRightCap(canvas, bar, segmentWidth)
                }
                else -> {
                    canvas.drawRect(bar, paint)
                }
            }

            paint.color = secondaryColor
            // The gap-wide strip after the bar is skipped only when the last segment is also
            // followed by a key point.
            if (!needDrawEndMark || !hasNextPoint) {
                canvas.drawRect(segmentWidth, (boundsHeight - barHeight) / 2f, segmentWidth + gap, (boundsHeight + barHeight) / 2f, paint)
            }

            if (hasNextPoint) {
                // The non-null assertion holds because hasNextPoint already found a match.
                val point = keyPoints!!.first { it.position == index + 1 }
                // Statuses other than the three known values draw no marker.
                val markDrawable = when (point.status) {
                    KeyPointStatus.LOCKED.value -> lockedDrawable
                    KeyPointStatus.UNLOCKED.value -> unlockedDrawable
                    KeyPointStatus.FINISHED.value -> finishedDrawable
                    else -> null
                }
                // Marker bounds are in the translated frame, so the marker starts
                // horizontalPadding past this segment's right edge.
                markDrawable?.setBounds((segmentWidth + horizontalPadding).toInt(),
                        0, (segmentWidth + horizontalPadding + nodeSize).toInt(), boundsHeight)
                markDrawable?.draw(canvas)
            }

            if (needDrawEndMark) {
                endDrawable?.setBounds((segmentWidth + horizontalPadding).toInt(),
                        0, (segmentWidth + horizontalPadding + nodeSize).toInt(), boundsHeight)
                endDrawable?.draw(canvas)
            }

            canvas.restore()
        }
    }

    /**
     * 绘制progress
     */
    private fun drawProgress(canvas: Canvas) {
        // While animating, the segment at index progress - 1 is left to drawCurrentSegment. For
        // example, progress 3 fills indices 0 and 1 here and animates index 2.
        val realFillCount = when {
            animating -> if (progress == 0) 0 else progress - 1
            else -> progress
        }
        for (index in 0 until realFillCount) {
            val crossed = keyPoints?.filter { it.position <= index } ?: emptyList()
            /* 是否相邻是关键节点 */
            val hasNextPoint = keyPoints?.any { it.position == index + 1 } ?: false
            val hasCurrentPoint = keyPoints?.any { it.position == index } ?: false
            /* 左端 */
            val tl = index == 0 || hasCurrentPoint
            /* 右端 */
            val tr = index == max - 1 || hasNextPoint

            val leftPadding = (segmentWidth + gap) * index - gap * (crossed.size) + (nodeSize + horizontalPadding * 2) * (crossed.size)
            val roundLeftCap = tl && cornerRadius > 0
            val roundRightCap = tr && cornerRadius > 0
            val needDrawEndMark = index == max - 1
            // The connector color goes only between two filled segments; the gap after the last
            // filled one keeps the background color.
            val drawLastSlithyMark = index < progress - 1 && !hasNextPoint

            canvas.save()
            canvas.translate(leftPadding, 0f)

            paint.color = progressColor
            val bar = RectF(0f, (boundsHeight - barHeight) / 2f, segmentWidth, (boundsHeight + barHeight) / 2f)
            when {
                roundLeftCap && roundRightCap -> {
                    drawRoundedBar(canvas, null, bar)
                }
                roundLeftCap -> {
                    drawLeftCap(canvas, bar, segmentWidth)
                }
                roundRightCap -> {
                    drawRightCap(canvas, bar, segmentWidth)
                }
                else -> {
                    canvas.drawRect(bar, paint)
                }
            }

            paint.color = connectorColor
            // Drawn over the secondaryColor strip that drawSegments painted in the same place.
            if (drawLastSlithyMark && !needDrawEndMark) {
                canvas.drawRect(segmentWidth, (boundsHeight - barHeight) / 2f, segmentWidth + gap, (boundsHeight + barHeight) / 2f, paint)
            }

            canvas.restore()
        }

        // Progress 0 has no segment to animate.
        if (animating && progress > 0) {
            drawCurrentSegment(canvas)
        }
    }

    /**
     * 绘制当前矩阵
     */
    private fun drawCurrentSegment(canvas: Canvas) {
        // Draws the segment at index progress - 1 at width animatedWidth, using the same placement
        // rule as drawProgress.
        val crossed = keyPoints?.filter { it.position < progress } ?: emptyList()
        /* 是否相邻是关键节点 */
        val hasCurrentPoint = keyPoints?.any { it.position == progress } ?: false
        val hasLastPoint = keyPoints?.any { it.position == progress - 1 } ?: false
        /* 左端 */
        val tl = progress == 1 || hasLastPoint
        /* 右端 */
        val tr = progress == max || hasCurrentPoint

        // Same offset formula as the other draw methods, with index progress - 1; key points with
        // position below progress match the position <= index rule used there.
        val leftPadding = (segmentWidth + gap) * (progress - 1) - gap * (crossed.size) + (nodeSize + horizontalPadding * 2) * (crossed.size)
        val roundLeftCap = tl && cornerRadius > 0
        val roundRightCap = tr && cornerRadius > 0

        paint.color = progressColor
        canvas.save()
        canvas.translate(leftPadding, 0f)
        // The bar grows from its left edge as animatedWidth moves toward segmentWidth.
        val bar = RectF(0f, (boundsHeight - barHeight) / 2f, animatedWidth, (boundsHeight + barHeight) / 2f)

        when {
            roundLeftCap && roundRightCap -> {
                drawRoundedBar(canvas, null, bar)
            }
            roundLeftCap -> {
                drawLeftCap(canvas, bar, animatedWidth)
            }
            roundRightCap -> {
                drawRightCap(canvas, bar, animatedWidth)
            }
            else -> {
                canvas.drawRect(bar, paint)
            }
        }

        canvas.restore()
    }

    /**
     * 绘制不完整的圆角矩阵
     * @params bar 原始需要绘制的矩阵
     * @params barWidth 表示矩阵宽度
     */
    private fun drawLeftCap(canvas: Canvas, bar: RectF, barWidth: Float) {
        // The mask covers everything from half the bar height to the right end, so only the left
        // end stays rounded.
        drawRoundedBar(canvas, RectF(barHeight / 2f, (boundsHeight - barHeight) / 2f, barWidth, (boundsHeight + barHeight) / 2f), bar)
    }

    /**
     * 绘制不完整的圆角矩阵
     * @params bar 原始需要绘制的矩阵
     * @params barWidth 表示矩阵宽度
     */
    private fun drawRightCap(canvas: Canvas, bar: RectF, barWidth: Float) {
        // Mirror of drawLeftCap: the mask stops half the bar height before the right end, so only
        // that end stays rounded.
        drawRoundedBar(canvas, RectF(0f, (boundsHeight - barHeight) / 2f, barWidth - barHeight / 2f, (boundsHeight + barHeight) / 2f), bar)
    }

    /**
     * 绘制圆角矩阵，masked 区域以 SRC 模式覆盖为直角
     */
    private fun drawRoundedBar(canvas: Canvas, masked: RectF?, bar: RectF) {
        // An offscreen layer keeps the SRC overwrite limited to what this call draws, instead of
        // erasing whatever is already on the canvas.
        val count = canvas.saveLayer(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(), null)
        canvas.drawRoundRect(bar, cornerRadius, cornerRadius, paint)
        if (masked != null) {
            // The xfermode is cleared right away because the paint is shared with every other draw
            // call.
            paint.xfermode = xfermode
            canvas.drawRect(masked, paint)
            paint.xfermode = null
        }
        canvas.restoreToCount(count)
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter) {
        // Applies only to shapes drawn with the shared paint; the marker drawables are drawn with
        // their own settings.
        paint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    /**
     * Created on first use; its setter is what ObjectAnimator calls on each frame.
     */
    private val animateProperty by lazy(LazyThreadSafetyMode.NONE) {
        object : Property<IntervalProgressDrawable, Float>(Float::class.java, "AnimateWidth") {
            override fun get(obj: IntervalProgressDrawable): Float {
                return obj.animatedWidth
            }

            override fun set(obj: IntervalProgressDrawable, value: Float) {
                // Invalidating on every value makes each animation frame redraw the growing
                // segment.
                obj.animatedWidth = value
                obj.invalidateSelf()
            }
        }
    }
}
